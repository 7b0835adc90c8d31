// Stands in for the QuadFlask colour picker's AlphaSlider: sets the opacity of the wheel's colours.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

public final class AlphaSlider extends AbsCustomSlider {
    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    public void setColor(int color) {
        setProgress(Math.round(Color.alpha(color) * 100 / 255f));
    }

    @Override
    protected void onValueChanged(float value) {
        colorPicker.setAlphaValue(value);
    }
}
