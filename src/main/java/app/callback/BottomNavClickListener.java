/*
 * Serves three click roles, chosen by the action code, with target and extra typed per role. A
 * home bottom-nav item logs an analytics event and opens a screen picked from its category model.
 * A list row forwards its adapter position. A dialog cancel button dismisses the dialog and
 * notifies its handler. Passing objects that don't match the action fails with a
 * ClassCastException in onClick.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telsaza.telsaza.AnalyticsApplication;
import com.telsaza.telsaza.activities.AskQuestionActivity;
import com.telsaza.telsaza.activities.CategoryActivity;
import com.telsaza.telsaza.activities.MainActivity;
import com.telsaza.telsaza.activities.QuestionsListPage;
import com.telsaza.telsaza.activities.RegisterActivity;
import com.telsaza.telsaza.models.CategoryChildModel;

import adapters.ItemAdapter;
import analytics.AnalyticsHelper;
import app.core.DialogHelper;
import dialogs.DialogCancelHandler;

public final class BottomNavClickListener implements View.OnClickListener {
    public final Object target;
    public final Object extra;
    /**
     * 0 is the bottom-nav item, 1 the list row, and any other value the dialog cancel.
     */
    public final int action;

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                CategoryChildModel categoryChildModel = (CategoryChildModel) extra;
                AnalyticsHelper.sendEvent(
                        ((AnalyticsApplication) mainActivity.getApplication()).getTracker(),
                        "Home",
                        "Bottom nav",
                        "click",
                        categoryChildModel.getTitle()
                );
                // A real category id, or id -1 with no link, opens the category screen; only id -1
                // with a link reaches the link checks. For example, id 12 with link "premium"
                // still opens the category screen, while id -1 with "Premium" opens registration
                // because the match ignores case.
                if (!(categoryChildModel.getId().intValue() == -1) || TextUtils.isEmpty(categoryChildModel.getLink())) {
                    Intent intent = new Intent(mainActivity.activity, CategoryActivity.class);
                    intent.putExtra("CATEGORY_ID", categoryChildModel.getId());
                    intent.putExtra("TITLE", categoryChildModel.getTitle());
                    mainActivity.activity.startActivity(intent);
                } else if (categoryChildModel.getLink().equalsIgnoreCase("premium")) {
                    Intent intent = new Intent(mainActivity.activity, RegisterActivity.class);
                    mainActivity.activity.startActivity(intent);
                } else if (categoryChildModel.getLink().equalsIgnoreCase("question_list")) {
                    Intent intent = new Intent(mainActivity.activity, QuestionsListPage.class);
                    mainActivity.activity.startActivity(intent);
                } else if (categoryChildModel.getLink().equalsIgnoreCase("create_question")) {
                    Intent intent = new Intent(mainActivity.activity, AskQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("EDIT_DELETE_TYPE", "ASK_NEW_QUESTION");
                    intent.putExtras(bundle);
                    mainActivity.activity.startActivity(intent);
                } else {
                    // Any other link is handed to the system as a view intent, so a web address
                    // opens in whatever app handles it; a link that no app handles makes
                    // startActivity throw.
                    v.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(categoryChildModel.getLink()))
                    );
                }
                break;
            }
            case 1: {
                RecyclerView.ViewHolder holder = (ItemAdapter.ItemViewHolder) target;
                ItemAdapter adapter = (ItemAdapter) extra;
                Integer intT = holder.getAdapterPosition();
                // -1 means the holder has no position
                if (intT.intValue() == RecyclerView.NO_POSITION) {
                    intT = null;
                }
                // Turning NO_POSITION into null means a row tapped while detached or being removed
                // triggers nothing.
                if (intT != null) {
                    adapter.onItemClicked(intT);
                    break;
                }
                break;
            }
            default: {
                Dialog dialog = (Dialog) target;
                DialogHelper.CancelClickListener cancelClickListener = (DialogHelper.CancelClickListener) extra;
                dialog.dismiss();
                // Dismissal always happens first. The cancel listener is optional and, when given,
                // must also be a DialogCancelHandler or the cast throws.
                if (cancelClickListener != null) {
                    ((DialogCancelHandler) cancelClickListener).onDismissed(false, false, false, true);
                    break;
                }
                break;
            }
        }
    }

    public BottomNavClickListener(final Object target, final Object extra, final int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }
}
