/*
 * Exercises the questions area under Robolectric against TestBackend: the paged question list and
 * its topic filter, the question page with its answers and comments, the ask and edit form, the
 * rating prompt and search, all signed in through PrefsManager as user 71. The helpers build
 * activities, wait for backend replies by polling conditions, then inspect adapters, child
 * layouts, toasts and started intents. Several actions end by finishing the page and starting a
 * new QuestionPage for the same id. Tests follow these by checking the started intent and opening
 * a fresh page, not by reusing the old one. Changes a test makes on the backend, such as deleted
 * answers, new comments and a new question, are read back later in the same test.
 */
package com.telsaza.telsaza;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.android.volley.NetworkDispatcher;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.AskQuestionActivity;
import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.activities.QuestionsListPage;
import com.telsaza.telsaza.models.ObjectModel;
import com.telsaza.telsaza.models.RemConfigModel;
import com.telsaza.telsaza.models.Topic;
import com.telsaza.telsaza.others.SearchResultsPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.core.PrefsManager;

/** The jobs of the questions area (issue 8), against the backend stand-in, signed in as "ann" (user 71). */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

    private Context app;

    @Before
    public void setUp() {
        TestBackend.start();
        app = ApplicationProvider.getApplicationContext();
        // Clearing the singleton makes login below create a PrefsManager for this test's
        // application.
        PrefsManager.instance = null;
        login("k-ann-7");
    }

    /**
     * Writes through the PrefsManager instance that getInstance returns. Calling it with a wrong
     * key partway through a test makes later requests fail while the open pages stay as they are.
     */
    private void login(String apiKey) {
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.saveString("SOCIAL_LOGIN_USERNAME", "ann");
        prefs.saveString("SOCIAL_LOGIN_API_KEY", apiKey);
        prefs.saveInt("USER_ID", 71);
    }

    /**
     * Unlike the helper in the payment test, this one ignores waitFor's result, so a timeout falls
     * through to the next assertion. The final idle runs callbacks posted just after the condition
     * turned true.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        TestBackend.waitFor(done);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock 200 ms at a time, for at most 50 steps (10 simulated
     * seconds). It is meant for delayed main-thread work and does not wait for backend threads.
     */
    private static void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /**
     * Searches the view tree depth-first for any TextView whose text contains the given text, so
     * partial matches count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so equals and contains checks fail
        // cleanly instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private QuestionsListPage loadedList() throws InterruptedException {
        QuestionsListPage page = Robolectric.buildActivity(QuestionsListPage.class).setup().get();
        // An adapter with at least one row marks the first page's arrival.
        idleUntil(() -> page.getAdapter().getCount() > 0);
        return page;
    }

    /**
     * Finds a row by question id, not position, since new questions can change the order. It
     * builds a fresh row view from the adapter and throws if the id is not listed.
     */
    private static View row(QuestionsListPage page, int id) {
        List<ObjectModel> items = page.getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return page.getAdapter().getView(i, null, page.getListView());
            }
        }
        throw new AssertionError("no row for question " + id);
    }

    private QuestionPage start(int id) {
        // Builds the page for a question id without waiting for any reply.
        return Robolectric.buildActivity(QuestionPage.class, new Intent(app, QuestionPage.class).putExtra("id", id)).setup().get();
    }

    private QuestionPage open(int id) throws InterruptedException {
        QuestionPage page = start(id);
        // The first answer view marks a loaded page, so open suits only questions that have
        // answers.
        idleUntil(() -> page.answersLayout.getChildCount() > 0);
        return page;
    }

    private static View answer(QuestionPage page, int index) {
        return page.answersLayout.getChildAt(index);
    }

    private static ViewGroup comments(QuestionPage page) {
        // The comment container of the first answer.
        return answer(page, 0).findViewById(R.id.layoutComments);
    }

    private static void assertReopens(Activity page, int id) {
        // Takes the next started intent off the queue, so each call checks a different start.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(QuestionPage.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("id", 0));
    }

    private static long volleyDispatchers() {
        // Counts the live Volley dispatcher threads, used to see whether loading another page made
        // a new request queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void listLoadsTenPagesOnAndOpensAQuestion() throws Exception {
        QuestionsListPage page = loadedList();
        assertEquals(10, page.questions.size());
        long dispatchers = volleyDispatchers();
        // The first visible item is 0 with 10 visible out of 10, which reaches the end of the list
        // and asks for the next page.
        page.onScroll(page.getListView(), 0, 10, 10);
        idleUntil(() -> page.questions.size() > 10);
        // The next page goes through the app's one request queue: no new dispatcher threads.
        assertEquals(dispatchers, volleyDispatchers());
        int total = page.questions.size();
        // Scrolling to the end again once every question is loaded shows the count as "All
        // questions loaded", followed by the total twice. That message is checked after simulated
        // time passes, not after a reply.
        page.onScroll(page.getListView(), 0, total, total);
        settleUntil(() -> shows(page.getWindow().getDecorView(), "All questions loaded"));
        assertTrue(shows(page.getWindow().getDecorView(), "All questions loaded " + total + "/" + total));

        // Question 1's row shows poster, date and topic label, and clicking it opens its
        // QuestionPage.
        View row = row(page, 1);
        assertEquals("Ben Das", text(row, R.id.txtPosterName));
        assertEquals("2024-03-01", text(row, R.id.txtPostDate));
        assertEquals("Physics", text(row, R.id.tvlabel));
        row.performClick();
        assertReopens(page, 1);
    }

    @Test
    public void aWrongApiKeyLoadsNoQuestions() throws Exception {
        login("wrong");
        QuestionsListPage page = Robolectric.buildActivity(QuestionsListPage.class).setup().get();
        // Any toast marks the failed load, and its text names Volley's AuthFailureError.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(0, page.questions.size());
        assertTrue(toast().contains("AuthFailureError"));
    }

    private AlertDialog openFilter(QuestionsListPage page) {
        // onCreateOptionsMenu is called on a PopupMenu's menu to get the badge item's action view,
        // and clicking that view opens the topic dialog.
        PopupMenu popup = new PopupMenu(page, page.getListView());
        page.onCreateOptionsMenu(popup.getMenu());
        popup.getMenu().findItem(R.id.badgeMain).getActionView().performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView topics = dialog.getListView();
        // Each row is built once through the adapter before the dialog is handed to the test.
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            topics.getAdapter().getView(i, null, topics);
        }
        return dialog;
    }

    private static int position(ListView list, String topic) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches a topic by the item's toString and throws if no item matches.
            if (topic.equals(list.getAdapter().getItem(i).toString())) {
                return i;
            }
        }
        throw new AssertionError("no topic " + topic);
    }

    @Test
    public void filterShowsEachQuestionWithACheckedTopicOnceAndCancelKeepsTheChoice() throws Exception {
        QuestionsListPage page = loadedList();
        AlertDialog dialog = openFilter(page);
        ListView topics = dialog.getListView();
        // Physics and Maths start checked, and clicking each one unchecks it.
        for (String topic : new String[]{"Physics", "Maths"}) {
            assertTrue(topics.isItemChecked(position(topics, topic)));
            topics.performItemClick(null, position(topics, topic), 0);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is already true reduces idleUntil to one idle of the main looper.
        idleUntil(() -> true);
        Set<Integer> ids = new HashSet<>();
        for (ObjectModel question : page.getAdapter().getItems()) {
            // add returns false on a repeat, so each question must appear once. Each must also
            // carry Chemistry or Biology among its topics.
            assertTrue(ids.add(question.getId()));
            boolean checked = false;
            for (Topic topic : question.getTopics()) {
                checked |= topic.getName().equals("Chemistry") || topic.getName().equals("Biology");
            }
            assertTrue(checked);
        }
        // Question 8 stays and question 1 goes, since the filter removes question 1's topics.
        assertTrue(ids.contains(8));
        assertFalse(ids.contains(1));

        dialog = openFilter(page);
        topics = dialog.getListView();
        // The reopened dialog shows Physics unchecked, so the applied choice persists.
        assertFalse(topics.isItemChecked(position(topics, "Physics")));
        topics.performItemClick(null, position(topics, "Physics"), 0);
        // Cancelling after toggling Physics keeps its filter false and leaves the list as it was.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> true);
        assertEquals(Boolean.FALSE, page.topicFilters.get("Physics"));
        assertEquals(ids.size(), page.getAdapter().getCount());
    }

    @Test
    public void rowShareSendsTheLinkAndAnswerOpensTheEditor() throws Exception {
        QuestionsListPage page = loadedList();
        View row = row(page, 1);
        row.findViewById(R.id.btnShare).performClick();
        // Sharing starts a chooser whose wrapped send intent carries the question's link.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.learning.example/question/1/", send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.btnAnswer).performClick();
        // The answer button opens the question with writeAnswer set, and a page built from that
        // intent shows the answer form.
        Intent answer = shadowOf(page).getNextStartedActivity();
        assertTrue(answer.getBooleanExtra("writeAnswer", false));
        QuestionPage question = Robolectric.buildActivity(QuestionPage.class, answer).setup().get();
        assertEquals(View.VISIBLE, question.writeAnswerLayout.getVisibility());
    }

    @Test
    public void questionPageShowsAnswersAndCommentsWithEditsOnlyOnOwnOnes() throws Exception {
        QuestionPage page = open(1);
        assertEquals("Ben Das", page.posterName.getText().toString());
        assertEquals(2, page.answersLayout.getChildCount());
        // Comments load after the answers, so the test waits for both of them.
        idleUntil(() -> comments(page).getChildCount() == 2);
        // The first answer belongs to the signed-in user and shows edit. The second does not, and
        // its delete is hidden.
        assertEquals(View.VISIBLE, answer(page, 0).findViewById(R.id.btnEdit).getVisibility());
        assertEquals(View.GONE, answer(page, 1).findViewById(R.id.btnDelete).getVisibility());
        View bens = comments(page).getChildAt(0);
        View anns = comments(page).getChildAt(1);
        assertEquals("Ben Das - Thanks, that helps.", text(bens, R.id.txtComment));
        assertEquals(View.GONE, bens.findViewById(R.id.ivEditComment).getVisibility());
        assertEquals(View.VISIBLE, anns.findViewById(R.id.ivDeleteComment).getVisibility());

        // Question 999 does not exist, so the page closes with unable_to_load.
        QuestionPage missing = start(999);
        idleUntil(missing::isFinishing);
        assertEquals(app.getString(R.string.unable_to_load), toast());
    }

    @Test
    public void postingAnAnswerRefusesEmptyAddsItAndKeepsTheFormOnFailure() throws Exception {
        // start is used, not open, in case question 5 has no answers. The answer-count text marks
        // the load instead.
        QuestionPage page = start(5);
        idleUntil(() -> page.numAnswersText.getText().length() > 0);
        int before = page.answersLayout.getChildCount();
        // Submitting an empty editor is refused with a toast and nothing is sent.
        page.answerButton.performClick();
        page.submitAnswerButton.performClick();
        assertEquals(app.getString(R.string.answer_cant_be_empty), toast());
        page.editor.setHtml("<p>Forty two.</p>");
        page.submitAnswerButton.performClick();
        // A sent answer adds one view and empties the editor.
        idleUntil(() -> page.answersLayout.getChildCount() > before);
        assertEquals(before + 1, page.answersLayout.getChildCount());
        assertEquals("", page.editor.getHtml());

        // After a refused post the form stays visible with its text, the answer count is unchanged
        // and the submit button is enabled again.
        login("wrong");
        page.answerButton.performClick();
        page.editor.setHtml("<p>Again.</p>");
        page.submitAnswerButton.performClick();
        idleUntil(() -> app.getString(R.string.something_went_wrong).equals(toast()));
        assertEquals(View.VISIBLE, page.writeAnswerLayout.getVisibility());
        assertEquals("<p>Again.</p>", page.editor.getHtml());
        assertEquals(before + 1, page.answersLayout.getChildCount());
        assertTrue(page.submitAnswerButton.isEnabled());
    }

    private static void confirm() {
        // Presses OK on the latest confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletingAndEditingAnAnswerReachTheServerAndReload() throws Exception {
        QuestionPage page = open(4);
        assertEquals(2, page.answersLayout.getChildCount());
        // With the wrong key the delete is refused and the page stays open.
        login("wrong");
        answer(page, 0).findViewById(R.id.btnDelete).performClick();
        confirm();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.something_went_wrong), toast());
        assertFalse(page.isFinishing());

        // With the right key the delete succeeds, closes the page and reopens question 4.
        login("k-ann-7");
        answer(page, 0).findViewById(R.id.btnDelete).performClick();
        confirm();
        idleUntil(page::isFinishing);
        assertEquals(app.getString(R.string.answer_deleted), toast());
        assertReopens(page, 4);

        QuestionPage reloaded = open(4);
        assertEquals(1, reloaded.answersLayout.getChildCount());
        answer(reloaded, 0).findViewById(R.id.btnEdit).performClick();
        // Editing starts the ask form for a result, and the form is built from that same intent.
        Intent edit = shadowOf(reloaded).getNextStartedActivityForResult().intent;
        AskQuestionActivity form = Robolectric.buildActivity(AskQuestionActivity.class, edit).setup().get();
        // The form opens with the answer's HTML as its text.
        assertEquals("<p>Light drives photosynthesis.</p>", form.contentEditText.getText().toString());
        form.contentEditText.setText("<p>Light gives the energy.</p>");
        form.submitButton.performClick();
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Handing RESULT_OK back to the page makes it reopen question 4.
        shadowOf(reloaded).receiveResult(edit, Activity.RESULT_OK, null);
        assertReopens(reloaded, 4);
        QuestionPage edited = open(4);
        // The edited answer's WebView was loaded with data that contains the new text.
        assertTrue(shadowOf(answer(edited, 0).<android.webkit.WebView>findViewById(R.id.webViewAnswer))
                .getLastLoadDataWithBaseURL().data.contains("Light gives the energy."));
    }

    @Test
    public void commentsArePostedEditedAndDeleted() throws Exception {
        QuestionPage page = open(2);
        // Waits for both seeded comments before posting a third.
        idleUntil(() -> comments(page).getChildCount() >= 2);
        View form = answer(page, 0);
        // An empty comment is refused with a toast before any request.
        form.findViewById(R.id.btnSubmitComment).performClick();
        assertEquals(app.getString(R.string.empty_comment), toast());
        ((EditText) form.findViewById(R.id.editComment)).setText("Nice example");
        form.findViewById(R.id.btnSubmitComment).performClick();
        // Posting closes the page and reopens question 2.
        idleUntil(page::isFinishing);
        assertReopens(page, 2);

        QuestionPage posted = open(2);
        idleUntil(() -> shows(comments(posted), "Ann Rao - Nice example"));
        assertTrue(shows(comments(posted), "Ann Rao - Nice example"));
        // Editing the first comment opens a dialog filled with its text. Text that is only spaces
        // is refused and the dialog stays open.
        comments(posted).getChildAt(0).findViewById(R.id.ivEditComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.etComment);
        assertEquals("For example H2O.", text.getText().toString());
        text.setText("  ");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertTrue(dialog.isShowing());
        text.setText("For example CO2.");
        // Valid text closes the dialog, and the update then closes and reopens the page.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(posted::isFinishing);
        assertEquals(app.getString(R.string.comment_updated), toast());
        assertReopens(posted, 2);

        QuestionPage edited = open(2);
        idleUntil(() -> shows(comments(edited), "For example CO2."));
        // Deleting the second comment removes "Or O2." while the edited and the new comment
        // remain.
        comments(edited).getChildAt(1).findViewById(R.id.ivDeleteComment).performClick();
        confirm();
        idleUntil(edited::isFinishing);
        assertEquals(app.getString(R.string.comment_deleted), toast());
        QuestionPage after = open(2);
        idleUntil(() -> shows(comments(after), "Nice example"));
        assertTrue(shows(comments(after), "For example CO2."));
        assertFalse(shows(comments(after), "Or O2."));
    }

    @Test
    public void leavingAfterTheLaunchLimitAsksForARating() throws Exception {
        // A launch count equal to the limit gives no prompt on leaving, while one above it shows
        // the rating dialog. The count is written into the "apprater" preferences before each page
        // is opened.
        long limit = RemConfigModel.instance.getLaunchCountLimit();
        app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", limit).commit();
        QuestionPage page = open(1);
        page.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());

        app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", limit + 1).commit();
        QuestionPage again = open(1);
        again.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.rate_app_title)));
    }

    @Test
    public void askingAQuestionSubmitsItAndAFailedSubmitIsReported() throws Exception {
        Intent intent = new Intent(app, AskQuestionActivity.class).putExtra("EDIT_DELETE_TYPE", "ASK_NEW_QUESTION");
        AskQuestionActivity form = Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
        // An empty question is refused by the server. The form stays open and the submit button is
        // enabled again.
        form.submitButton.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.something_went_wrong), toast());
        assertFalse(form.isFinishing());
        assertTrue(form.submitButton.isEnabled());

        form.contentEditText.setText("How fast does light travel?");
        form.submitButton.performClick();
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new question heads the reloaded list.
        assertEquals("How fast does light travel?", loadedList().questions.get(0).getContent());
    }

    private SearchResultsPage search(String query) {
        // A search intent carries the query under SearchManager.QUERY, the way the search
        // framework delivers it.
        Intent intent = new Intent(Intent.ACTION_SEARCH).setClass(app, SearchResultsPage.class)
                .putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchResultsPage.class, intent).setup().get();
    }

    @Test
    public void searchPagesThroughResultsAndOpensOne() throws Exception {
        SearchResultsPage page = search("is");
        idleUntil(() -> page.resultsAdapter.getCount() > 0);
        // The query "is" fills the first page with 5 results. On page 1 only next is clickable.
        assertEquals(5, page.resultsAdapter.getCount());
        assertFalse(page.prevButton.isClickable());
        assertTrue(page.nextButton.isClickable());
        // Page 2 holds fewer results, which the changed count shows. On page 2 only previous is
        // clickable.
        page.nextButton.performClick();
        idleUntil(() -> page.resultsAdapter.getCount() != 5);
        assertEquals(2, page.currentPage);
        assertTrue(page.prevButton.isClickable());
        assertFalse(page.nextButton.isClickable());
        page.prevButton.performClick();
        idleUntil(() -> page.resultsAdapter.getCount() == 5);
        int id = page.resultsAdapter.items.get(0).getId();
        // Clicking the first result opens the question with that result's id.
        page.searchResultsList.performItemClick(null, 0, 0);
        assertReopens(page, id);
    }

    @Test
    public void searchButtonsWaitForAReplyAndAFailedSearchCloses() throws Exception {
        // With no query both buttons stay unclickable, since no reply has arrived.
        SearchResultsPage idle = Robolectric.buildActivity(SearchResultsPage.class).setup().get();
        assertFalse(idle.prevButton.isClickable());
        assertFalse(idle.nextButton.isClickable());

        // A blank query draws a ClientError and closes the page.
        SearchResultsPage failed = search(" ");
        idleUntil(failed::isFinishing);
        assertTrue(failed.isFinishing());
        assertTrue(toast().contains("ClientError"));
    }
}
