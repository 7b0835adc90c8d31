// Stands in for the QuadFlask colour picker's LightnessSlider (f7.c_2): sets the lightness of the wheel.
package f7;

import android.content.Context;
import android.graphics.Color;

public final class c_2 extends a_2 {
    public c_2(Context context) {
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
