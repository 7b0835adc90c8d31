/*
 * Keeps a shared map in step with a multi-choice dialog, keyed by each item's text.
 */
package app.editor;

import android.content.DialogInterface;

import java.util.Map;

public final class CheckedChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final Map checkedStates;
    public final CharSequence[] items;

    public CheckedChoiceListener(Map map, CharSequence[] sequences) {
        this.checkedStates = map;
        this.items = sequences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Toggling an item again overwrites its entry with the new checked state.
        this.checkedStates.put(this.items[which].toString(), isChecked);
    }
}
