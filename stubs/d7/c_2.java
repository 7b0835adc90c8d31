// Stands in for the QuadFlask colour picker's ColorPickerDialogBuilder (d7.c_2): an AlertDialog builder holding the wheel and its sliders.
package d7;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

public final class c_2 {
    public final AlertDialog.Builder a;
    public final LinearLayout b;
    public final ColorPickerView c;
    public f7.c_2 d;
    public f7.b_2 e;
    /** Up to five initial colours; none is set unless the caller sets one. */
    public final Integer[] g = new Integer[5];

    public c_2(Context context) {
        a = new AlertDialog.Builder(context);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        b.setPadding(padding, padding, padding, padding);
        c = new ColorPickerView(context);
        b.addView(c, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        a.setView(b);
    }

    /** The slot of the initial colour to select: the last set one before the first empty slot, else 0. */
    public int c(Integer[] colors) {
        int start = 0;
        for (int i = 0; i < colors.length && colors[i] != null; i++) {
            start = i;
        }
        return start;
    }

    /** The initial colour to select, white when none is set. */
    public int b(Integer[] colors) {
        Integer color = colors[c(colors)];
        return color == null ? Color.WHITE : color;
    }

    /** A dimension resource in whole pixels. */
    public static int a(Context context, int dimenRes) {
        return (int) (context.getResources().getDimension(dimenRes) + 0.5f);
    }
}
