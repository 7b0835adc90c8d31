// Stands in for the QuadFlask colour picker's ColorPickerClickListener (d7.a_2): told the chosen colour when OK is pressed.
package d7;

import android.content.DialogInterface;

public interface a_2 {
    /** Does nothing unless a listener overrides it (the app's own listener is empty). */
    default void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
    }
}
