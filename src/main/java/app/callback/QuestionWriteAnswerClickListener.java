/*
 * Opens the question page for one question in answer-writing mode. It uses the adapter's context
 * to start the page and the model's id as its key.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.activities.QuestionsListPage;
import com.telsaza.telsaza.models.ObjectModel;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionWriteAnswerClickListener implements View.OnClickListener {

    /**
     * The adapter supplies the context that builds and starts the intent.
     */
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
        // Throws if the adapter or the model was null when the listener was created.
        Intrinsics.checkNotNullParameter(questionAdapter, "this$0");
        Intrinsics.checkNotNullParameter(questionModel, "$questionModel");
        Intent intent1 = new Intent(questionAdapter.context, QuestionPage.class);
        Number id = questionModel.getId();
        Intrinsics.checkNotNullExpressionValue(id, "questionModel.id");
        // The id, held as a Number, is sent as its int value under "id", with writeAnswer set to
        // true.
        intent1.putExtra("id", id.intValue());
        intent1.putExtra("writeAnswer", true);
        questionAdapter.context.startActivity(intent1);
    }
}
