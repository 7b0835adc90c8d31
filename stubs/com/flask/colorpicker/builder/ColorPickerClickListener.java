// Stands in for the QuadFlask colour picker's ColorPickerClickListener: told the chosen colour when OK is pressed.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /** Does nothing unless a listener overrides it (the app's own listener is empty). */
    default void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
    }
}
