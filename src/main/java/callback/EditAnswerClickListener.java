/*
 * Launches AskQuestionActivity in its EDIT_ANSWER mode for one answer of a QuestionPage. It passes
 * the answer's id and current content as extras and starts the activity for a result.
 */
package callback;

import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.activities.AskQuestionActivity;
import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.models.ObjectModel;

/**
 * Opens the answer's text for editing; the page reloads when the edit comes back (request code 4).
 */
public final class EditAnswerClickListener implements View.OnClickListener {
    public final QuestionPage page;
    public final ObjectModel answer;

    public EditAnswerClickListener(QuestionPage page, ObjectModel answer) {
        this.page = page;
        this.answer = answer;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(page, AskQuestionActivity.class);
        intent.putExtra("EDIT_DELETE_TYPE", "EDIT_ANSWER");
        // intValue() unboxes the id, so the answer must have a non-null id; AskQuestionActivity
        // reads it back with getIntExtra, default 0.
        intent.putExtra("id", answer.getId().intValue());
        intent.putExtra("content", answer.getContent());
        // Request code 4 lets QuestionPage tell this result apart from those of its other
        // requests.
        page.startActivityForResult(intent, 4);
    }
}
