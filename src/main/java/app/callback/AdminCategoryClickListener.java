/*
 * Opens the category screen for the id typed on the admin screen. The id and a fixed title go in
 * as intent extras, and the activity starts only after the id has parsed.
 */
package app.callback;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telsaza.telsaza.activities.AdminActivity;
import com.telsaza.telsaza.activities.CategoryActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AdminCategoryClickListener implements View.OnClickListener {

    public final AdminActivity activity;

    public AdminCategoryClickListener(final AdminActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        final AdminActivity activity = this.activity;
        // Throws if the listener was built with a null activity, before any intent is made.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        final Intent intent = new Intent(activity, CategoryActivity.class);
        EditText categoryEditText = activity.categoryEditText;
        // The text must parse as an int. Empty or non-numeric text, or a missing field, which
        // becomes "null", is rejected and nothing opens.
        try {
            intent.putExtra("CATEGORY_ID", Integer.parseInt(String.valueOf(categoryEditText == null ? null : categoryEditText.getText())));
        } catch (NumberFormatException e) {
            if (categoryEditText != null) categoryEditText.setError("Enter a category id");
            return;
        }
        // The title is a fixed label, added only once the id extra has been set, so a started
        // category screen gets both extras.
        intent.putExtra("TITLE", "Test Post");
        activity.startActivity(intent);
    }
}
