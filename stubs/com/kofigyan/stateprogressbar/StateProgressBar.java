// Stands in for com.kofigyan.stateprogressbar.StateProgressBar (library not served): a step bar View holding its current state.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Three circles are always drawn here, so FOUR or FIVE highlight none, and the XML attributes
     * are ignored; the library sets its maximum through setMaxStateNumber or those attributes.
     */
    private static final int MAX_STATES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentStateNumber = 1;
    private boolean checkStateCompleted;

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** States before the current one are drawn as done. */
    public void checkStateCompleted(boolean checkStateCompleted) {
        this.checkStateCompleted = checkStateCompleted;
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentStateNumber = stateNumber.getValue();
        invalidate();
    }

    public int getCurrentStateNumber() {
        return currentStateNumber;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) MAX_STATES;
        float radius = Math.min(step, getHeight()) / 3f;
        for (int state = 1; state <= MAX_STATES; state++) {
            boolean done = checkStateCompleted && state < currentStateNumber;
            paint.setColor(state == currentStateNumber ? Color.rgb(21, 101, 192) : done ? Color.rgb(46, 125, 50) : Color.LTGRAY);
            canvas.drawCircle(step * (state - 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
