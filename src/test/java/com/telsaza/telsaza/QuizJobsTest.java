/*
 * Robolectric tests of the quiz screens. Each test opens QuizActivity in one of two ways: with a
 * parsed TOP_MODEL extra, which fills the list at once, or with no extra, which makes the screen
 * load its quizzes from the local test server started in setUp. Helpers drive the UI the way a
 * user would, through touch events on list rows and clicks on radio buttons. They read back row
 * texts, the fragment shown in R.id.container and the answers the server has stored. Loading runs
 * off the main thread, so tests poll with idleUntil, which alternates main-looper idling with
 * short real sleeps, before they assert.
 */
package com.telsaza.telsaza;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.telsaza.science.R;
import com.telsaza.telsaza.quiz.QuizTopLevelModel;
import com.telsaza.telsaza.ui.quiz.QuizActivity;
import com.telsaza.telsaza.ui.quiz.QuizScoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.PrefsManager;
import quizscreens.QuizFragment;
import quizscreens.QuizQuestionFragment;

/** The quiz jobs (issue 14): lists from the TOP_MODEL extra or the backend stand-in (seed quiz.json). */
@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    /** Quiz 1: two of three answered; 2: one of three; 3: all answered, two correct; 4: one unanswered question. */
    private static final String TOP_MODEL = "{\"quizzes\":["
            + quiz(1, "Partly", q(11, 111, true) + "," + q(12, 121, false) + "," + q(13, -1, true)) + ","
            + quiz(2, "Begun", q(21, 211, true) + "," + q(22, -1, true) + "," + q(23, -1, true)) + ","
            + quiz(3, "Done", q(31, 311, true) + "," + q(32, 321, true) + "," + q(33, 331, false)) + ","
            + quiz(4, "Single", q(41, -1, true)) + "]}";

    private Context app;
    private String user;

    @Before
    public void setUp() {
        // Runs before any activity is opened, because an activity opened without TOP_MODEL starts
        // loading from the server as soon as it is set up.
        TestBackend.start();
        app = ApplicationProvider.getApplicationContext();
        // Clearing the singleton makes getInstance build a new PrefsManager for this test's
        // context instead of reusing the one from an earlier test.
        PrefsManager.instance = null;
        PrefsManager prefs = PrefsManager.getInstance(app);
        // A user of its own per test: the stand-in keeps each user's submitted answers.
        user = "quiz-" + System.nanoTime();
        prefs.saveString("SOCIAL_LOGIN_USERNAME", user);
        prefs.saveString("SOCIAL_LOGIN_API_KEY", "k");
    }

    @Test
    public void listShowsTheServersQuizzesWithTheirQuestionCounts() {
        QuizActivity activity = open(null);
        RecyclerView list = list(activity);
        // The rows come from the server in the background, so they appear only after polling; the
        // seed has three quizzes.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("Cells", row(list, 0, R.id.tvMessage));
        // With no answers given, a row shows the plain question count, using the singular for
        // exactly one.
        assertEquals("3 questions", row(list, 0, R.id.tvQuizInfo));
        assertEquals("1 question", row(list, 1, R.id.tvQuizInfo));
        assertEquals("0 questions", row(list, 2, R.id.tvQuizInfo));
        assertEquals(View.INVISIBLE, rowView(list, 0).findViewById(R.id.imgCheck).getVisibility());
    }

    @Test
    public void listStatusFollowsTheAnswersOfTheTopModel() {
        RecyclerView list = list(open(topModel()));
        // Quiz 1 holds answers 111, 121 and -1, so two of its three questions are answered and one
        // remains; quiz 2 has one of three, so two remain.
        assertEquals("1 question remaining", row(list, 0, R.id.tvQuizInfo));
        assertEquals("2 questions remaining", row(list, 1, R.id.tvQuizInfo));
        // Two of three correct: 200 / 3 truncates to 66.
        assertEquals("66% correct", row(list, 2, R.id.tvQuizInfo));
        // Only the fully answered quiz shows the check mark.
        assertEquals(View.VISIBLE, rowView(list, 2).findViewById(R.id.imgCheck).getVisibility());
        assertEquals(View.INVISIBLE, rowView(list, 0).findViewById(R.id.imgCheck).getVisibility());
        // A quiz with no answer at all shows its plain count, not a remaining count.
        assertEquals("1 question", row(list, 3, R.id.tvQuizInfo));
    }

    @Test
    public void answersAreSubmittedScoredAndShownInTheList() {
        QuizActivity activity = open(null);
        RecyclerView list = list(activity);
        idleUntil(() -> list.getChildCount() == 3);
        // Row 0 is Cells, with three questions, so this tap opens its question screen.
        tap(list, 0);
        View questions = top(activity, QuizQuestionFragment.class).getView();
        answer(questions, "Nucleus").performClick();
        answer(questions, "Vacuole").performClick();
        questions.findViewById(R.id.btnSubmit).performClick();
        // Submission reaches the server asynchronously, so this polls until the second answer is
        // stored.
        idleUntil(() -> storedAnswers().contains(121));
        // Nucleus was stored as 111 and Vacuole as 121.
        assertEquals(Arrays.asList(111, 121, -1), storedAnswers());

        // The third question stays unanswered: sent as -1, scored wrong.
        List<String> score = scoreTexts(activity);
        assertTrue(score.toString(), score.contains("Your result"));
        // One correct of three: 100 / 3 truncates to 33.
        assertTrue(score.contains("1 of 3 correct (33%)"));
        assertTrue(score.contains("Your answer: Vacuole"));
        assertTrue(score.contains("Correct answer: Mitochondria"));
        assertTrue(score.contains("Your answer: Not answered"));
        activity.onBackPressed();
        settle();
        assertTrue(top(activity, Fragment.class) instanceof QuizFragment);
        // After going back, the row counts the two submitted answers.
        assertEquals("1 question remaining", row(list, 0, R.id.tvQuizInfo));

        // The stand-in kept the answers: a new screen reads the same status from it.
        RecyclerView reloaded = list(open(null));
        idleUntil(() -> reloaded.getChildCount() == 3);
        assertEquals("1 question remaining", row(reloaded, 0, R.id.tvQuizInfo));
    }

    @Test
    public void answeredQuizOpensItsScoreWithSnackbarAndResetOpensItAgain() {
        QuizActivity activity = open(topModel());
        RecyclerView list = list(activity);
        // Row 2 is quiz 3, which is fully answered, so the tap goes straight to its earlier score
        // rather than to its questions.
        tap(list, 2);
        List<String> score = scoreTexts(activity);
        assertTrue(score.contains("Your earlier result"));
        assertTrue(score.contains("2 of 3 correct (66%)"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("You have already answered this quiz."));

        RecyclerView rows = scoreList(activity);
        // The reset button sits in the last row of the score list.
        rowView(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.btnReset).performClick();
        settle();
        View questions = top(activity, QuizQuestionFragment.class).getView();
        for (RadioButton button : radios(questions, new ArrayList<>())) {
            assertFalse(button.getText().toString(), button.isChecked());
        }
        // With its answers cleared, the row falls back to the plain count.
        assertEquals("3 questions", row(list, 2, R.id.tvQuizInfo));
        // The score screen is gone with the reset: back leads to the list.
        activity.onBackPressed();
        settle();
        assertTrue(top(activity, Fragment.class) instanceof QuizFragment);
    }

    @Test
    public void quizWithoutQuestionsOnlyShowsItsSnackbar() {
        QuizActivity activity = open(null);
        RecyclerView list = list(activity);
        idleUntil(() -> list.getChildCount() == 3);
        // Row 2 of the server's list is the quiz with zero questions.
        tap(list, 2);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("This quiz has no questions yet."));
        assertTrue(top(activity, Fragment.class) instanceof QuizFragment);
        // No fragment transaction was pushed, so the tap only showed the message.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void partlyAnsweredQuizReopensWithItsChoicesAndEachChoiceUpdatesTheList() {
        QuizActivity activity = open(topModel());
        RecyclerView list = list(activity);
        tap(list, 1);
        View questions = top(activity, QuizQuestionFragment.class).getView();
        // Choices from the top model are restored: question 21 had answer 211, question 22 none.
        assertTrue(answer(questions, "a211").isChecked());
        assertFalse(answer(questions, "a221").isChecked());
        // A click without submitting already counts in the list: two remaining becomes one.
        answer(questions, "a221").performClick();
        settle();
        assertEquals("1 question remaining", row(list, 1, R.id.tvQuizInfo));
        activity.onBackPressed();
        settle();
        assertTrue(top(activity, Fragment.class) instanceof QuizFragment);
    }

    @Test
    public void unreachableServerShowsTheLoadFailure() throws Exception {
        String port = System.getProperty("backend.port");
        // Port 0 asks the system for a free port; the socket closes at the end of the try, which
        // leaves that port with nothing listening, so the screen's request fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("backend.port", String.valueOf(socket.getLocalPort()));
        }
        try {
            QuizActivity activity = open(null);
            idleUntil(() -> texts(activity.getWindow().getDecorView()).contains("Could not load the quizzes."));
            assertTrue(texts(activity.getWindow().getDecorView()).contains("Could not load the quizzes."));
            assertEquals(0, list(activity).getChildCount());
        } finally {
            // Restores the property so later tests reach the test server again.
            System.setProperty("backend.port", port);
        }
    }

    // --- helpers ---

    private static String quiz(int id, String title, String questions) {
        // The title goes into the JSON unescaped, so it must not contain quotes or backslashes.
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"questions\":[" + questions + "]}";
    }

    /** A question with two answers, a{id}1 and a{id}2; the first is correct when firstCorrect. */
    private static String q(int id, int userAnswer, boolean firstCorrect) {
        // Answer ids are the question id with 1 or 2 appended, e.g. question 12 gives answers 121
        // and 122; a user_answer of -1 marks the question as unanswered.
        return "{\"id\":" + id + ",\"text\":\"q" + id + "\",\"user_answer\":" + userAnswer + ",\"answers\":["
                + "{\"id\":" + id + "1,\"text\":\"a" + id + "1\",\"is_correct\":" + firstCorrect + "},"
                + "{\"id\":" + id + "2,\"text\":\"a" + id + "2\",\"is_correct\":" + !firstCorrect + "}]}";
    }

    /** The answers the stand-in keeps for this test's user, for the questions of quiz "Cells". */
    private List<Integer> storedAnswers() {
        // Queries the server directly with the username this test saved, without going through the
        // UI.
        try (InputStream in = new URL("http://127.0.0.1:" + System.getProperty("backend.port")
                + "/api/v1/quiz/?username=" + user).openStream()) {
            QuizTopLevelModel stored = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    QuizTopLevelModel.class);
            List<Integer> answers = new ArrayList<>();
            // Reads only the first quiz, which the seed lists as Cells.
            for (QuizTopLevelModel.QuizPojo.Question question : stored.getQuizzes().get(0).getQuestions()) {
                answers.add(question.getUserAnswer());
            }
            return answers;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static QuizTopLevelModel topModel() {
        return new Gson().fromJson(TOP_MODEL, QuizTopLevelModel.class);
    }

    private QuizActivity open(QuizTopLevelModel topModel) {
        Intent intent = new Intent(app, QuizActivity.class);
        // Without the extra, the activity loads its quizzes from the server instead.
        if (topModel != null) {
            intent.putExtra("TOP_MODEL", topModel);
        }
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its views exist before settle runs.
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView list(QuizActivity activity) {
        return activity.findViewById(R.id.rvQuizzes);
    }

    private static void settle() {
        // Five 20 ms steps advance the paused main looper by 100 ms in total, running tasks posted
        // or delayed within that span.
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void idleUntil(BooleanSupplier done) {
        // Each round idles the main looper, then sleeps 10 ms of real time so work on other
        // threads can finish. After 1000 rounds it stops without failing and leaves that to the
        // caller's assertions.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more settle lets UI work triggered by the met condition run.
        settle();
    }

    private static View rowView(RecyclerView list, int position) {
        // RecyclerView binds only rows in view, so the list is scrolled and laid out first;
        // otherwise findViewByPosition would return null for an off-screen row.
        list.scrollToPosition(position);
        settle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) rowView(list, position).findViewById(id)).getText().toString();
    }

    /** A tap on the row as the user makes it: down and up at its centre, through the list's touch listener. */
    private static void tap(RecyclerView list, int position) {
        View row = rowView(list, position);
        // Row bounds are relative to the list, which matches the coordinates the list's
        // dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sent 50 ms after the down event, the up event keeps the gesture a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static RecyclerView scoreList(QuizActivity activity) {
        return top(activity, QuizScoreFragment.class).getView().findViewById(R.id.rvScore);
    }

    /** The texts of every row of the score screen, scrolled to one by one. */
    private static List<String> scoreTexts(QuizActivity activity) {
        RecyclerView rows = scoreList(activity);
        List<String> found = new ArrayList<>();
        // Each row is scrolled into view before it is read, since unbound rows have no views.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            found.addAll(texts(rowView(rows, i)));
        }
        return found;
    }

    private static <T extends Fragment> T top(QuizActivity activity, Class<T> type) {
        // Returns whatever fragment occupies the container now; the cast throws ClassCastException
        // for a different type, so a wrong screen fails the test.
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /**
     * Depth-first: adds to found and returns it, so callers can pass a new list and iterate the
     * result.
     */
    private static List<RadioButton> radios(View view, List<RadioButton> found) {
        if (view instanceof RadioButton) {
            found.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                radios(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static RadioButton answer(View questions, String text) {
        for (RadioButton button : radios(questions, new ArrayList<>())) {
            // Exact text match; the first button in depth-first order wins.
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no answer " + text);
    }

    /**
     * Buttons, radio buttons and other TextView subclasses count too, so under the decor view this
     * also picks up snackbar messages.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
