// Stands in for the QuadFlask colour picker's LightnessSlider: sets the lightness of the wheel.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

public final class LightnessSlider extends AbsCustomSlider {
    public LightnessSlider(Context context) {
        super(context);
    }

    @Override
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        setProgress(Math.round(hsv[2] * 100));
    }

    @Override
    protected void onValueChanged(float value) {
        colorPicker.setLightness(value);
    }
}
