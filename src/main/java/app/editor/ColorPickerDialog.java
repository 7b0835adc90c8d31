package app.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.telsaza.science.R;

/**
 * Builds and shows a wheel color picker. Each selection is logged in hex and handed to the callback.
 */
public final class ColorPickerDialog {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    public static void showColorPicker(Context activityContext, ColorCallback callback) {
        d7.c_2 builder = new d7.c_2(activityContext);
        builder.a.setTitle("Choose color");
        e7.c_2 renderer = d7.d_2.a(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.c.setRenderer(renderer);
        builder.c.setDensity(12);
        c7.c_2 selectedListener = new c7.c_2() {
            @Override
            public final void a(int selectedColor) {
                // Opaque red, for example, logs "onColorSelected: 0xffff0000". toHexString
                // includes the alpha byte and drops leading zeros.
                Log.d("c", "onColorSelected: 0x" + Integer.toHexString(selectedColor));
                callback.onColorChosen(Integer.toHexString(selectedColor));
            }
        };
        builder.c.R.add(selectedListener);
        d7.a_2 okListener = new d7.a_2() {};
        builder.a.setPositiveButton("ok", new d7.b_2(builder, okListener));
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        };
        builder.a.setNegativeButton("cancel", cancelListener);

        // Select the initial color on the wheel
        Context dialogContext = builder.a.getContext();
        ColorPickerView pickerView = builder.c;
        Integer[] initialColors = builder.g;
        // selectedIndex must lie inside initialColors. A null slot falls back to -1, which as an
        // ARGB int is opaque white.
        int selectedIndex = builder.c(initialColors);
        pickerView.H = initialColors;
        pickerView.I = selectedIndex;
        Integer initialColor = initialColors[selectedIndex];
        pickerView.c(initialColor == null ? -1 : initialColor, true);

        // Lightness slider
        LinearLayout.LayoutParams lightnessParams = new LinearLayout.LayoutParams(-1,
                d7.c_2.a(dialogContext, R.dimen.default_slider_height));
        (builder.d = new f7.c_2(dialogContext)).setLayoutParams(lightnessParams);
        // Each slider is added to the layout, linked to the picker, then given the starting color.
        // The lightness slider is added first.
        builder.b.addView(builder.d);
        builder.c.setLightnessSlider(builder.d);
        builder.d.setColor(builder.b(builder.g));

        // Alpha slider
        LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(-1,
                d7.c_2.a(dialogContext, R.dimen.default_slider_height));
        (builder.e = new f7.b_2(dialogContext)).setLayoutParams(alphaParams);
        builder.b.addView(builder.e);
        builder.c.setAlphaSlider(builder.e);
        builder.e.setColor(builder.b(builder.g));

        // The dialog is shown last so it opens with both sliders already in place.
        builder.a.create().show();
    }

    public interface ColorCallback {
        void onColorChosen(String hex);
    }
}
