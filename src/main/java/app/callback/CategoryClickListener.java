/*
 * Action 0 opens the category screen for one fixed category with a fixed title; any other action
 * dismisses the dialog passed as target.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.activities.CategoryActivity;
import com.telsaza.telsaza.activities.MainActivity;

public final class CategoryClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                Intent intent = new Intent(mainActivity.activity, CategoryActivity.class);
                // Id and title are hard-wired here instead of read from a model, unlike the
                // bottom-nav listener, which passes the tapped item's values.
                intent.putExtra("CATEGORY_ID", 399);
                intent.putExtra("TITLE", "Maths");
                mainActivity.activity.startActivity(intent);
                break;
            }

            default:
                ((Dialog) target).dismiss();
                break;
        }
    }

    public CategoryClickListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }
}
