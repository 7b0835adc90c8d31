package app.editor;

import android.content.DialogInterface;

import java.util.Map;

import filter.FilterResultCallback;

/** OK of the topic filter dialog: hands the checked states to the page's filter callback. */
public final class FilterOkListener implements DialogInterface.OnClickListener {
    public final FilterResultCallback callback;
    public final Map<String, Boolean> checkedStates;

    public FilterOkListener(FilterResultCallback callback, Map<String, Boolean> checkedStates) {
        this.callback = callback;
        this.checkedStates = checkedStates;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onFilterChosen(checkedStates);
    }
}
