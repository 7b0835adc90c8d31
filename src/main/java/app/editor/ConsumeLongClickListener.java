/*
 * Long-click listener that returns true, so every long click counts as handled and no default
 * long-press action runs.
 */
package app.editor;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    public final static ConsumeLongClickListener INSTANCE = new ConsumeLongClickListener();
    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
