/*
 * Screen for a single question, its answers and their comments, plus an editor for writing a new
 * answer. onCreate reads the question id and the writeAnswer flag from the intent, binds the
 * views, and queues the question request whose listeners receive this activity. addAnswers builds
 * one view per answer and starts a separate comments request for each. Submitting an answer posts
 * JSON and appends the returned answer through addAnswers. Some activity results restart the page,
 * and a back press may show the app rater.
 */
package com.telsaza.telsaza.activities;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import app.editor.EditorToolbar;
import app.editor.WebViewHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.telsaza.science.R;
import com.telsaza.telsaza.models.ObjectModel;
import com.telsaza.telsaza.models.RemConfigModel;
import com.telsaza.telsaza.utils.ServerHit;

import listeners.AnswerErrorListener;

import strings.StringHelper;

import core.AnswerSuccessListener;
import app.core.ApiUrls;
import core.CommentsErrorListener;
import core.CommentsSuccessListener;
import app.core.ImageLoader;
import app.core.AuthorizedPostRequest;
import app.core.PrefsManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import app.callback.BaseActivity;
import app.callback.CommentSubmitListener;
import app.callback.CommentsRenderer;
import app.callback.DeleteAnswerClickListener;
import callback.EditAnswerClickListener;
import app.callback.QuestionLoadErrorListener;
import callback.QuestionSuccessListener;
import callback.ScrollToBottomRunnable;

import permissions.PermissionRequester;

import org.json.JSONException;
import org.json.JSONObject;

import com.telsaza.telsaza.others.AppRater;

import com.android.volley.DefaultRetryPolicy;

public class QuestionPage extends BaseActivity {

  public static final int NONE = 0;
  public final String logTag = QuestionPage.class.getSimpleName();
  /**
   * Question id from the "id" extra. It is used in the question URL, in submitted answers and when
   * the page reloads.
   */
  public int questionId;
  /**
   * Set to this in onCreate. addAnswers uses page.activity as the context for inflating views and
   * reading prefs, so it must be set before answers are added.
   */
  public QuestionPage activity;

  public ProgressBar progressBar;
  public FrameLayout progressBarFrame;

  public ImageView posterProfilePic;
  public TextView posterName;
  public TextView postDate;
  public WebView questionWebView;
  public TextView questionConnectionText;
  public LinearLayout questionConnectionLayout;


  public Button answerButton;
  public Button shareButton;
  public Button submitAnswerButton;

  public TextView numAnswersText;

  public LinearLayout answersLayout;
  public LinearLayout writeAnswerLayout;

  // For Rich Editor
  public RichEditor editor;
  public EditorToolbar richEditorHelper;
  public View parentLayout;
  /**
   * Given to the editor toolbar in onCreate, so results arriving in onRequestPermissionsResult
   * reach the editor's permission requests.
   */
  public PermissionRequester permissionHelper = new PermissionRequester();

  /**
   * Reloads by restarting rather than refreshing views in place. Finishing this instance and
   * starting a new one with the same id fetches the question, answers and comments again.
   */
  public final void reloadPage() {
    finish();
    startActivity(new Intent(this, QuestionPage.class).putExtra("id", questionId));
  }

  /**
   * Appends one answer_item view per answer to answersLayout, in list order. It serves both the
   * loaded answers and a freshly posted one. Each view gets its own comment submit listener and
   * its own comments request, so three answers cause three comment requests. An empty list adds
   * nothing.
   */
  public static void addAnswers(QuestionPage page, List<ObjectModel> answers) {

    for (int i = 0; i < answers.size(); i++) {

      ObjectModel ach = answers.get(i);

      View v = LayoutInflater.from(page.activity).inflate(R.layout.answer_item, null);
      ((TextView) v.findViewById(R.id.txtPosterName)).setText(ach.getPosterName());
      ((TextView) v.findViewById(R.id.txtPostDate)).setText(ach.getPostDate());

      // Edit and delete are offered only when the answer's user id equals the signed-in user's id.
      // For anyone else both buttons are set to GONE.
      if (ach.getUserId() == PrefsManager.getInstance(page.activity).getUserId()) {
        ((Button) (v.findViewById(R.id.btnEdit))).setOnClickListener(new EditAnswerClickListener(page, ach));
        ((Button) (v.findViewById(R.id.btnDelete))).setOnClickListener(new DeleteAnswerClickListener(page, ach));
      } else {
        ((Button) (v.findViewById(R.id.btnEdit))).setVisibility(View.GONE);
        ((Button) (v.findViewById(R.id.btnDelete))).setVisibility(View.GONE);
      }

      // Code to display answer in webview in the list of answers
      WebView webView = v.findViewById(R.id.webViewAnswer);

      WebViewHelper.configureWebView(webView);
      // The answer HTML sits between the shared head markup and script markup. It is loaded with
      // the site base URL so that relative links and resources in the content resolve.
      StringBuilder html = new StringBuilder();
      WebViewHelper.buildHeadHtml(html);
      html.append(ach.getContent());
      WebViewHelper.buildScriptsHtml(html);
      webView.loadDataWithBaseURL("https://www.learn-portal.example/", html.toString(), "text/html", "UTF-8", null);
      ImageLoader imageLoader = new ImageLoader();
      imageLoader.loadImage(page, ach.getProfilePicLink(), (ImageView) v.findViewById(R.id.imgAnswerPosterProfilePic));

      // code to submit comments.
      Button submitCommentButton = v.findViewById(R.id.btnSubmitComment);

      submitCommentButton.setOnClickListener(new CommentSubmitListener(page, v, ach));
      // The instance returned by getInstance is not kept; the comment request is queued through
      // the companion.
      ServerHit.Companion companion = ServerHit.Companion;
      companion.getInstance();
      int answerId = ach.getAnswerId();

      // One renderer is shared by the success and error listeners, so either outcome is applied to
      // this answer's own view.
      CommentsRenderer commentsRenderer = new CommentsRenderer(page, v, ach);
      Log.d(ApiUrls.TAG, "URL HIT: " + ApiUrls.commentsUrl + ApiUrls.buildAuthQuery(page));
      // Comments are filtered per answer by appending answer_id to the authenticated comments URL.
      // For example, answer 42 ends with "&answer_id=42".
      String commentsUrl = ApiUrls.commentsUrl + ApiUrls.buildAuthQuery(page) + "&answer_id=" + answerId;

      companion.addToRequestQueue(new StringRequest(commentsUrl, new CommentsSuccessListener(commentsRenderer), new CommentsErrorListener(commentsRenderer)), page);
      page.answersLayout.addView(v);
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Every result goes to the editor toolbar first, for its own request codes, before this page
    // checks its reload codes.
    richEditorHelper.handleActivityResult(requestCode, resultCode, data, this, editor);
    // Only a successful result with request code 4 or 5 reloads the page. Any other code, or a
    // cancelled result, leaves the page as it is.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 4:
          reloadPage();
          break;
        case 5:
          reloadPage();
          break;
      }
    }
  }

  @Override
  public final void onBackPressed() {

    super.onBackPressed();

    SharedPreferences preferences = getSharedPreferences("apprater", MODE_PRIVATE);
    // A missing launch_count reads as 0.
    long launchCount = preferences.getLong("launch_count", 0);

    // The rater shows only when the count is strictly above the remote-config limit. With a limit
    // of 5, a count of 6 shows it and 5 does not.
    if (launchCount > RemConfigModel.instance.getLaunchCountLimit()) {
      // The shared AppRater is created on first need and reused on later back presses.
      if (AppRater.instance == null) {
        AppRater.instance = new AppRater();
      }
      AppRater.instance.show(QuestionPage.this);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_question_page);

    Context context = getApplicationContext();
    activity = this;

    // A missing id extra gives 0, which is still used in the question URL.
    questionId = getIntent().getIntExtra("id", 0);
    // When true, the answer editor opens at the very end of onCreate, once the editor is set up.
    boolean shouldOpenAnswerEditorDirectly = getIntent().getBooleanExtra("writeAnswer", false);

    progressBarFrame = (FrameLayout) findViewById(R.id.progressBarFrame);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.theme_color), PorterDuff.Mode.SRC_IN);

    posterProfilePic = (ImageView) findViewById(R.id.imgPosterProfilePic);
    posterName = (TextView) findViewById(R.id.txtPosterName);
    questionConnectionText = (TextView) findViewById(R.id.tvQuestionConnection);
    questionConnectionLayout = (LinearLayout) findViewById(R.id.llQuestionConnection);

    postDate = (TextView) findViewById(R.id.txtPostDate);

    questionWebView = findViewById(R.id.webViewQuestion);
    LinearLayout attachmentsLayout = (LinearLayout) findViewById(R.id.layoutAttachments);
    ImageButton swipeLeftButton = (ImageButton) findViewById(R.id.btnSwipeLeft);
    ImageButton swipeRightButton = (ImageButton) findViewById(R.id.btnSwipeRight);
    ImageView attachmentImageView = (ImageView) findViewById(R.id.imgAttachment);

    answerButton = (Button) findViewById(R.id.btnAnswer);
    shareButton = (Button) findViewById(R.id.btnShare);

    numAnswersText = (TextView) findViewById(R.id.txtNumAnswers);

    answersLayout = (LinearLayout) findViewById(R.id.layoutAnswers);
    writeAnswerLayout = findViewById(R.id.layoutWriteAnswer);
    EditText writeAnswerEditText = findViewById(R.id.editWriteAnswer);
    submitAnswerButton = (Button) findViewById(R.id.btnSubmitAnswer);

    getAppBar().setBackEnabled(true);

    // Load the question and its answers
    progressBarFrame.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    // The URL is built as base + id + "/?" + auth query. For example, id 17 gives base + "17/?" +
    // auth.
    String questionUrl = ApiUrls.getQuestionUrl() + Integer.toString(questionId) + "/?" + ApiUrls.buildAuthQuery(getApplicationContext());
    Log.d(logTag, "getAndShowQuestionAndAnswers: QuestionUrl = " + questionUrl);
    Request request = new JsonObjectRequest(questionUrl, new QuestionSuccessListener(this), new QuestionLoadErrorListener(this));
    // Each attempt gets a 30 second timeout, with Volley's default retry count and backoff
    // multiplier.
    request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    ServerHit.Companion.addToRequestQueue(request, activity);

    submitAnswerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The HTML is cleaned before the emptiness check. Content that cleans down to nothing is
        // refused with a toast, and no request is sent.
        String myHtml = EditorToolbar.getCleanHtml(editor);

        if (StringHelper.isEmpty(myHtml)) {
          Toast.makeText(getApplicationContext(), getString(R.string.answer_cant_be_empty), Toast.LENGTH_SHORT).show();
        } else {
          // The button is disabled while the post is in flight to block duplicate submissions.
          // Both callback outcomes enable it again.
          submitAnswerButton.setEnabled(false);
          JSONObject json = new JSONObject();
          // The body carries the HTML content, the social-login username as author, and the
          // question id as a string.
          try {
            json.put("content", myHtml);
            json.put("author", PrefsManager.getInstance(getApplicationContext()).getSocialLoginUsername());
            json.put("question", Integer.toString(questionId));
          } catch (JSONException e) {
            Log.e(logTag, "JSONException WTF??");
          }
          Log.d(logTag, json.toString());
          ServerHit.Companion companion = ServerHit.Companion;
          companion.getInstance();
          QuestionPage page = activity;
          // The success and error listeners both report through this one callback, using the
          // success flag.
          ServerHit.AnswerCallback callback = new ServerHit.AnswerCallback() {
            @Override
            public void onResult(boolean success, ObjectModel answer) {
              // On success the new answer is appended in place through addAnswers, which also
              // starts its comment request, and the editor is hidden and cleared; the page is not
              // reloaded.
              if (success) {
                submitAnswerButton.setEnabled(true);
                writeAnswerLayout.setVisibility(View.GONE);

                List<ObjectModel> newAnswer = new ArrayList<>(1);
                newAnswer.add(answer);
                addAnswers(QuestionPage.this, newAnswer);
                editor.setHtml("");
              } else {
                // The editor stays open with the answer, so the user can submit it again.
                submitAnswerButton.setEnabled(true);
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
              }
            }
          };
          Log.d(ApiUrls.TAG, "URL HIT: " + ApiUrls.answerSubmitUrl);
          String answerUrl = ApiUrls.answerSubmitUrl;
          companion.addToRequestQueue(new AuthorizedPostRequest(answerUrl, json, page,
              new AnswerSuccessListener(callback), new AnswerErrorListener(callback)), page);
        }
      }
    });

    // Shows the editor section and then scrolls to the bottom. post queues the scroll on the
    // ScrollView's message queue, so it runs after the visibility change has been handled.
    answerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Show the answer editor
        writeAnswerLayout.setVisibility(View.VISIBLE);

        // Scroll to the bottom of the page
        ((ScrollView) findViewById(R.id.scrollView))
            .post(new ScrollToBottomRunnable(QuestionPage.this));
      }
    });

    parentLayout = findViewById(R.id.parentLayoutViewGroup);
    // The editor is bound and set up only here, after both click listeners are attached. Those
    // listeners read editor only when clicked.
    editor = findViewById(R.id.editor);

    richEditorHelper = new EditorToolbar();
    richEditorHelper.setupEditor(this, editor, parentLayout, permissionHelper);
    // Reuses the answer button's own handler. It runs last, once the listener and the editor are
    // both in place.
    if (shouldOpenAnswerEditorDirectly) answerButton.performClick();
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Forwards permission results to the same requester the editor toolbar was given.
    permissionHelper.handleResult(requestCode, permissions, grantResults);
  }
}
