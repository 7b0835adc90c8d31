// Stands in for the QuadFlask colour picker's AlphaSlider (f7.b_2): sets the opacity of the wheel's colours.
package f7;

import android.content.Context;
import android.graphics.Color;

public final class b_2 extends a_2 {
    public b_2(Context context) {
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
