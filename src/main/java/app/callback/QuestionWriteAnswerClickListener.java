package app.callback;

import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.activities.QuestionsListPage;
import com.telsaza.telsaza.models.ObjectModel;

import s1.k_2;

/**
 * Opens the question's own page with its answer editor requested.
 */
public final class QuestionWriteAnswerClickListener implements View.OnClickListener {

    public final QuestionsListPage.QuestionAdapter holder;
    public final ObjectModel model;

    public QuestionWriteAnswerClickListener(QuestionsListPage.QuestionAdapter holder, ObjectModel model) {

        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {

        QuestionsListPage.QuestionAdapter questionAdapter = holder;
        ObjectModel questionModel = model;
        k_2.k(questionAdapter, "this$0");
        k_2.k(questionModel, "$questionModel");
        Intent intent1 = new Intent(questionAdapter.context, QuestionPage.class);
        Number id = questionModel.getId();
        k_2.j(id, "questionModel.id");
        // intValue narrows the Number. A value outside int range or with a fraction is not carried
        // over exactly.
        intent1.putExtra("id", id.intValue());
        // This flag tells QuestionPage the user chose to write an answer, not just to read.
        intent1.putExtra("writeAnswer", true);
        questionAdapter.context.startActivity(intent1);
    }
}
