// Stands in for the QuadFlask colour picker's ColorWheelRendererBuilder (d7.d_2): the renderer for a wheel type.
package d7;

import com.flask.colorpicker.ColorPickerView;

public final class d_2 {
    /** Both wheel types are drawn as a flower of round swatches here. */
    public static e7.c_2 a(ColorPickerView.WHEEL_TYPE type) {
        return new e7.c_2();
    }
}
