// Stands in for the QuadFlask colour picker's ColorPickerView: a colour wheel that reports the colour touched.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;

/**
 * A square view, sized from its width alone, that picks a colour only when a touch is lifted over
 * the wheel; the new colour then goes to the attached sliders and every listener. The sliders push
 * lightness and opacity back through setLightness and setAlphaValue, which rebuild selectedColor
 * and keep its hue.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER }

    /** Told the colour when a touch on the wheel ends. */
    private final ArrayList<OnColorSelectedListener> listeners = new ArrayList<>();
    /** The initial colours and the slot selected among them. */
    public Integer[] initialColors;
    public int colorSelection;

    private ColorWheelRenderer renderer = new ColorWheelRenderer();
    private int density = 10;
    private float lightness = 1f;
    private float alpha = 1f;
    private int selectedColor = Color.WHITE;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    /** Selects color; the wheel takes its lightness and opacity. */
    public void setInitialColor(int color, boolean updateText) {
        selectedColor = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        lightness = hsv[2];
        alpha = Color.alpha(color) / 255f;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.setColorPicker(this);
        slider.setColor(selectedColor);
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.setColorPicker(this);
        slider.setColor(selectedColor);
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        hsv[2] = lightness;
        selectedColor = Color.HSVToColor(Color.alpha(selectedColor), hsv);
        invalidate();
    }

    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
        selectedColor = (Math.round(alpha * 255) << 24) | (selectedColor & 0xffffff);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas, Math.min(getWidth(), getHeight()), density, lightness, alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Integer color = renderer.colorAt(event.getX(), event.getY(), Math.min(getWidth(), getHeight()), density, lightness, alpha);
            if (color != null) {
                selectedColor = color;
                if (lightnessSlider != null) {
                    lightnessSlider.setColor(color);
                }
                if (alphaSlider != null) {
                    alphaSlider.setColor(color);
                }
                for (OnColorSelectedListener listener : listeners) {
                    listener.onColorSelected(color);
                }
                invalidate();
            }
        }
        return true;
    }
}
