/*
 * Serves two click roles, picked by kind. Kind 0 opens the question list's topic filter: it builds
 * a topic-to-checked map, mirrors it into parallel label and flag arrays for a multi-choice
 * dialog, and gives that map to the choice and OK listeners along with the page's filter callback.
 * Any other kind closes the Dialog passed as target.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.QuestionsListPage;
import com.telsaza.telsaza.models.ObjectModel;
import com.telsaza.telsaza.models.Topic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.editor.CheckedChoiceListener;
import app.editor.DismissClickListener;
import app.editor.FilterOkListener;
import filter.FilterResultCallback;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * 0 means target is a QuestionsListPage; any other value means target is a Dialog.
     */
    public final int kind;
    public final Object target;

    public DialogClickListener(Object obj, int kind) {

        this.kind = kind;
        target = obj;
    }

    @Override
    public final void onClick(View v) {

        switch (kind) {
        case 0:
            QuestionsListPage questionsListPage = (QuestionsListPage) target;
            Intrinsics.checkNotNullParameter(questionsListPage, "this$0");
            QuestionsListPage mActivity = questionsListPage.activity;

            Toast.makeText(mActivity, "Filter icon clicked", Toast.LENGTH_SHORT).show();

            // Without a saved selection every topic of the loaded questions starts out checked. A
            // saved selection is copied, so toggles count only when OK hands them back.
            Map<String, Boolean> topicHashMap = questionsListPage.topicFilters == null ? null
                    : new LinkedHashMap<>(questionsListPage.topicFilters);
            if (topicHashMap == null) {
                topicHashMap = new LinkedHashMap<>();
                ArrayList<ObjectModel> filteredModels = questionsListPage.questions;
                if (filteredModels != null) {
                    for (ObjectModel objectModel : filteredModels) {
                        if (objectModel.getTopics() != null) {
                            for (Topic topic : objectModel.getTopics()) {
                                String name = topic.getName();
                                Intrinsics.checkNotNullExpressionValue(name, "topic.name");
                                // A topic named by several questions keeps one entry, at the
                                // position where it was first seen.
                                topicHashMap.put(name, Boolean.TRUE);
                            }
                        }
                    }
                }
            }

            final FilterResultCallback filterResultCallback = questionsListPage.filterCallback;

            // Both arrays are sized from the same map and filled by two passes over its entry set;
            // a LinkedHashMap keeps insertion order, so index i of labels and flags names the same
            // topic. For example, Algebra=true and Physics=false give labels [Algebra, Physics]
            // and flags [true, false].
            final boolean[] booleans = new boolean[topicHashMap.size()];
            final CharSequence[] charSequences = new CharSequence[topicHashMap.size()];
            final Map<String, Boolean> finalTopicHashMap = topicHashMap;

            int index = 0;
            for (Map.Entry<String, Boolean> entries : topicHashMap.entrySet()) {
                charSequences[index] = entries.getKey();
                index += 1;
            }

            index = 0;
            for (Map.Entry<String, Boolean> entries : topicHashMap.entrySet()) {
                booleans[index] = entries.getValue();
                index += 1;
            }

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(questionsListPage);

            alertBuilder.setTitle("Filter Subjects");
            alertBuilder.setMultiChoiceItems(charSequences, booleans,
                    new CheckedChoiceListener(finalTopicHashMap, charSequences));

            // The OK listener gets the same map instance that the choice listener above received.
            alertBuilder.setPositiveButton(R.string.ok, new FilterOkListener(filterResultCallback, finalTopicHashMap));

            alertBuilder.setNegativeButton(R.string.cancel, new DismissClickListener());
            final Dialog dialog = alertBuilder.create();
            try {
                // Shows the dialog only while the page is neither destroyed nor finishing; an
                // exception from showing is printed and swallowed.
                if ((!questionsListPage.isDestroyed()) && !questionsListPage.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // Any kind other than 0 casts target to Dialog, so such a listener must be built with a
        // Dialog.
        default:
            ((Dialog) target).dismiss();
        }
    }
}
