package app.callback;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.activities.QuestionsListPage;
import com.telsaza.telsaza.models.ObjectModel;

import app.core.DialogHelper;

/**
 * Kind 0 opens the question's page: target is the QuestionAdapter, extra the ObjectModel. Any
 * other kind is the template dialog's negative button: target is the ConfirmCallback, extra the
 * Dialog, which is closed before the callback's onCancel is told.
 */
public final class NegativeClickListener implements View.OnClickListener {
    public final Object target;
    public final Object extra;
    public final int kind;

    public NegativeClickListener(Object target, Object extra, int kind) {
        this.target = target;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                QuestionsListPage.QuestionAdapter adapter = (QuestionsListPage.QuestionAdapter) target;
                ObjectModel question = (ObjectModel) extra;
                Intent intent = new Intent(adapter.context, QuestionPage.class);
                intent.putExtra("id", question.getId().intValue());
                adapter.context.startActivity(intent);
                break;
            }

            default:
                ((Dialog) extra).dismiss();
                ((DialogHelper.ConfirmCallback) target).onCancel();
                break;
        }
    }
}
