// Stands in for the QuadFlask colour picker's AbsCustomSlider: a 0..1 slider tied to a ColorPickerView.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;

public abstract class AbsCustomSlider extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    protected ColorPickerView colorPicker;

    public AbsCustomSlider(Context context) {
        super(context);
        setMax(100);
        setOnSeekBarChangeListener(this);
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    /** Moves the slider to the value the colour has. */
    public abstract void setColor(int color);

    protected abstract void onValueChanged(float value);

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && colorPicker != null) {
            onValueChanged(progress / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
