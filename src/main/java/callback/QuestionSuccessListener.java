/*
 * Volley success listener for a question request. It maps the JSON to an ObjectModel with Gson and
 * writes it into the page's views: it loads the profile picture, joins the topic names, renders
 * the question HTML in a WebView and hands the answers to QuestionPage.addAnswers.
 */
package callback;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.models.ObjectModel;
import com.telsaza.telsaza.models.Topic;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.ApiUrls;
import app.core.ImageLoader;
import app.editor.WebViewHelper;

/**
 * Fills a QuestionPage from the loaded question: poster, date, topics, the question text and its
 * answers, then hides the loading views.
 */
public final class QuestionSuccessListener implements Response.Listener<JSONObject> {
    public final QuestionPage page;

    public QuestionSuccessListener(QuestionPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // The JSONObject is turned back into text so Gson can map it onto the model.
        ObjectModel question = new Gson().fromJson(response.toString(), ObjectModel.class);
        page.progressBarFrame.setVisibility(View.GONE);
        page.progressBar.setVisibility(View.GONE);

        page.posterName.setText(question.getPosterName());
        page.postDate.setText(question.getPostDate());
        new ImageLoader().loadImage(page, question.getProfilePicLink(), page.posterProfilePic);

        List<String> topicNames = new ArrayList<>();
        // Null topics count as none, which hides the topic row below; two topics named A and B
        // show as "A, B".
        if (question.getTopics() != null) {
            for (Topic topic : question.getTopics()) {
                topicNames.add(topic.getName());
            }
        }
        page.questionConnectionText.setText(TextUtils.join(", ", topicNames));
        page.questionConnectionLayout.setVisibility(topicNames.isEmpty() ? View.GONE : View.VISIBLE);

        WebViewHelper.configureWebView(page.questionWebView);
        StringBuilder html = new StringBuilder();
        // The HTML is assembled in order: the head from WebViewHelper, the question's own content,
        // then the scripts. The base URL lets relative links in the content resolve against
        // ApiUrls.BASE_URL.
        WebViewHelper.buildHeadHtml(html);
        html.append(question.getContent());
        WebViewHelper.buildScriptsHtml(html);
        page.questionWebView.loadDataWithBaseURL(ApiUrls.BASE_URL, html.toString(), "text/html", "UTF-8", null);

        // A null answer list becomes empty, so the count shows zero and addAnswers still gets a
        // list.
        List<ObjectModel> answers = question.getAnswers() == null ? new ArrayList<ObjectModel>() : question.getAnswers();
        // num_answers is a format string that takes the count, so three answers fill in 3.
        page.numAnswersText.setText(page.getString(R.string.num_answers, answers.size()));
        QuestionPage.addAnswers(page, answers);
    }
}
