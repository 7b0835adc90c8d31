/*
 * Stores the toolbar option picked in a spinner on the shared RemConfigModel instance on each
 * selection.
 */
package app.callback;

import android.view.View;
import android.widget.AdapterView;

import com.telsaza.telsaza.models.RemConfigModel;
import com.telsaza.telsaza.models.ToolbarOption;

import java.util.List;

public final class ToolbarOptionSelectedListener implements AdapterView.OnItemSelectedListener {

    public final List<ToolbarOption> options;

    public ToolbarOptionSelectedListener(List<? extends ToolbarOption> list) {

        // The unchecked cast only fixes the element type for reads; the same list reference is
        // kept.
        options = (List<ToolbarOption>) list;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        // position indexes options directly, so the spinner items must follow that list's order.
        ToolbarOption option = options.get(position);
        RemConfigModel.instance.setToolbarOption(option);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
