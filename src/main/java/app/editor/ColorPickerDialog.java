/*
 * Assembles a flower-style color wheel dialog by setting the fields of a ColorPickerDialogBuilder
 * directly, in this order: renderer and density, the selection listener and buttons, the initial
 * color, then the lightness and alpha sliders. The alert dialog is created and shown last. The
 * callback receives every wheel selection as it happens, so it may run several times per dialog.
 * Neither button adds any action beyond the dialog's own closing.
 */
package app.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.builder.ColorWheelRendererBuilder;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;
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
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(activityContext);
        builder.alertDialogBuilder.setTitle("Choose color");
        ColorWheelRenderer renderer = ColorWheelRendererBuilder.getRenderer(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.colorPickerView.setRenderer(renderer);
        builder.colorPickerView.setDensity(12);
        OnColorSelectedListener selectedListener = new OnColorSelectedListener() {
            @Override
            public final void onColorSelected(int selectedColor) {
                // toHexString gives no "#" and no leading zeros. Opaque red 0xFFFF0000 becomes
                // "ffff0000", while 0x0AFF0000 becomes the seven digits "aff0000". The callback
                // gets this same string.
                Log.d("c", "onColorSelected: 0x" + Integer.toHexString(selectedColor));
                callback.onColorChosen(Integer.toHexString(selectedColor));
            }
        };
        builder.colorPickerView.addOnColorSelectedListener(selectedListener);
        ColorPickerClickListener okListener = new ColorPickerClickListener() {};
        builder.setPositiveButton("ok", okListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        };
        // The color has already reached the callback when it was selected, so pressing cancel does
        // not undo it.
        builder.alertDialogBuilder.setNegativeButton("cancel", cancelListener);

        // Select the initial color on the wheel
        Context dialogContext = builder.alertDialogBuilder.getContext();
        ColorPickerView pickerView = builder.colorPickerView;
        Integer[] initialColors = builder.initialColor;
        // getStartOffset picks which slot of the initial colors array is selected. The picker view
        // receives both the whole array and that index.
        int selectedIndex = builder.getStartOffset(initialColors);
        pickerView.initialColors = initialColors;
        pickerView.colorSelection = selectedIndex;
        Integer initialColor = initialColors[selectedIndex];
        // If the selected slot is null, white is used.
        pickerView.setInitialColor(initialColor == null ? Color.WHITE : initialColor, true);

        // Lightness slider
        LinearLayout.LayoutParams lightnessParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ColorPickerDialogBuilder.getDimensionAsPx(dialogContext, R.dimen.default_slider_height));
        (builder.lightnessSlider = new LightnessSlider(dialogContext)).setLayoutParams(lightnessParams);
        // Each slider is appended to the picker container, linked to the wheel and given the
        // builder's start color, so both sliders begin matched to the wheel.
        builder.pickerContainer.addView(builder.lightnessSlider);
        builder.colorPickerView.setLightnessSlider(builder.lightnessSlider);
        builder.lightnessSlider.setColor(builder.getStartColor(builder.initialColor));

        // Alpha slider
        LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ColorPickerDialogBuilder.getDimensionAsPx(dialogContext, R.dimen.default_slider_height));
        (builder.alphaSlider = new AlphaSlider(dialogContext)).setLayoutParams(alphaParams);
        builder.pickerContainer.addView(builder.alphaSlider);
        builder.colorPickerView.setAlphaSlider(builder.alphaSlider);
        builder.alphaSlider.setColor(builder.getStartColor(builder.initialColor));

        // The dialog is created only after every listener, color and slider above is in place.
        builder.alertDialogBuilder.create().show();
    }

    public interface ColorCallback {
        void onColorChosen(String hex);
    }
}
