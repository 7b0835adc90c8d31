// Stands in for the QuadFlask colour picker's OnColorSelectedListener: told the colour touched on the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
