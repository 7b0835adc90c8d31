// Stands in for the QuadFlask colour picker's ColorWheelRenderer: the colour at each point of the wheel, and its drawing.
package com.flask.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ColorWheelRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The colour at (x, y) of a wheel filling a size x size square, or null outside the wheel: the
     * angle gives the hue and the distance from the centre the saturation, each in density steps.
     */
    public Integer colorAt(float x, float y, int size, int density, float lightness, float alpha) {
        float radius = size / 2f;
        float dx = x - radius;
        float dy = y - radius;
        float distance = (float) Math.hypot(dx, dy) / radius;
        if (radius <= 0 || distance > 1f) {
            return null;
        }
        int ring = Math.min(density - 1, (int) (distance * density));
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        int sector = Math.min(density - 1, (int) (angle / 360f * density));
        float[] hsv = {sector * 360f / density, ring / (float) Math.max(1, density - 1), lightness};
        return Color.HSVToColor(Math.round(alpha * 255), hsv);
    }

    /** Draws one round swatch per ring and sector. */
    public void draw(Canvas canvas, int size, int density, float lightness, float alpha) {
        float radius = size / 2f;
        for (int ring = 0; ring < density; ring++) {
            for (int sector = 0; sector < density; sector++) {
                double angle = Math.toRadians((sector + 0.5) * 360 / density);
                float distance = (ring + 0.5f) / density * radius;
                float x = radius + (float) (Math.cos(angle) * distance);
                float y = radius + (float) (Math.sin(angle) * distance);
                Integer color = colorAt(x, y, size, density, lightness, alpha);
                if (color != null) {
                    paint.setColor(color);
                    canvas.drawCircle(x, y, radius / density / 2f, paint);
                }
            }
        }
    }
}
