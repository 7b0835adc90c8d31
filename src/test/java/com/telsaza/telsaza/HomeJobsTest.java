/*
 * Robolectric tests for the home screen, category pages, subscription timing, sibling posts, the
 * post page and registration, all answered by the local test backend. loadedHome waits until the
 * home has built three parent groups. texts flattens a view tree into its visible strings, row
 * finds one direct child by its text, and started consumes the next started intent and checks its
 * target class. Preferences and the remote-config singleton are static state, so setUp and
 * tearDown reset them around each test.
 */
package com.telsaza.telsaza;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.callback.BottomNavClickListener;
import app.callback.CategoriesResponseHandler;
import app.core.PrefsManager;

import com.google.gson.Gson;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.AskQuestionActivity;
import com.telsaza.telsaza.activities.CategoryActivity;
import com.telsaza.telsaza.activities.MainActivity;
import com.telsaza.telsaza.activities.QuestionsListPage;
import com.telsaza.telsaza.activities.RegisterActivity;
import com.telsaza.telsaza.activities.SiblingPostsActivity;
import com.telsaza.telsaza.activities.ThankYouActivity;
import com.telsaza.telsaza.models.CategoryChildModel;
import com.telsaza.telsaza.models.RemConfigModel;
import com.telsaza.telsaza.ui.post.PostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The application context, used for preferences, strings and intents.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        TestBackend.start();
        // Drops the static PrefsManager so that each test reads preferences through a fresh
        // instance.
        PrefsManager.instance = null;
    }

    @After
    public void tearDown() {
        // RemConfigModel.instance outlives a single test, so its subscribe interval is set back to
        // 0 to keep a value set by subscribes from leaking into later tests.
        RemConfigModel.instance.setTopicSubscribeCounter(0);
    }

    /**
     * TestBackend.waitFor reports whether the condition came true, and a false result fails the
     * test here.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        assertTrue(TestBackend.waitFor(done));
    }

    /**
     * Collects depth first, in child order, the text of every TextView. Buttons extend TextView,
     * so they are collected too, and the children of a TextView are never visited.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Only direct children are checked, and the first exact text match wins. A missing row throws
     * an AssertionError naming the text.
     */
    private static TextView row(ViewGroup layout, String text) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return (TextView) child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Reads the raw cached answer saved under science_init_json, or null when nothing is cached.
     */
    private String cache() {
        return PrefsManager.getInstance(context).prefs.getString("science_init_json", null);
    }

    private MainActivity loadedHome() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three parent views mean the server answer has been rendered, since setup() also sends
        // the request.
        idleUntil(() -> home.parentViews != null && home.parentViews.size() == 3);
        return home;
    }

    private Intent started(android.app.Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsAndCachesTheServerGroupsAndIgnoresAnswersThatAreNoArray() throws Exception {
        MainActivity home = loadedHome();
        assertEquals(View.GONE, home.progressFrame.getVisibility());
        // The flattened list puts each group name before its children, followed by the fixed rows.
        // The green buttons list one entry per group plus Maths. The cache holds the raw JSON
        // array.
        assertEquals(List.of("Physics", "Motion", "Energy", "Chemistry", "Atoms", "Explore", "Go premium",
                "All questions", "Ask a question", "Our website"), texts(home.subCategoriesLayout));
        assertEquals(List.of("Physics", "Chemistry", "Explore", "Maths"), texts(home.greenButtonsLayout));
        String cached = cache();
        assertTrue(cached.startsWith("[") && cached.contains("\"Atoms\""));

        // An object answer and text that is not JSON are both ignored. The home keeps its 10 rows,
        // and the cache is unchanged.
        CategoriesResponseHandler handler = new CategoriesResponseHandler(home);
        handler.onResponse("{\"detail\":\"maintenance\"}");
        handler.onResponse("not json");
        assertEquals(10, texts(home.subCategoriesLayout).size());
        assertEquals(cached, cache());
    }

    @Test
    public void cachedGroupsShowAtOnceWhileTheRequestStillGoesOut() throws Exception {
        // The seeded cache is shown during create() alone, before any server answer arrives, with
        // the progress frame already hidden. Once the request completes, the server groups replace
        // the cached ones.
        PrefsManager.getInstance(context).prefs.edit().putString("science_init_json",
                "[{\"name\":\"Cached\",\"children\":[{\"id\":5,\"name\":\"Old link\",\"title\":\"Old\"}]}]").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(List.of("Cached", "Old link"), texts(home.subCategoriesLayout));
        assertEquals(View.GONE, home.progressFrame.getVisibility());

        idleUntil(() -> texts(home.subCategoriesLayout).contains("Physics"));
        assertFalse(texts(home.subCategoriesLayout).contains("Cached"));
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void jumpButtonsScrollToTheirGroupTheTopButtonBackAndMathsOpensCategory399() throws Exception {
        MainActivity home = loadedHome();
        shadowOf(getMainLooper()).idle();
        // The small screen makes the content taller than the viewport. The expected scroll is the
        // second group's top, plus the group layout's own top, minus 30.
        int target = home.parentViews.get(1).getTop() + home.subCategoriesLayout.getTop() - 30;
        assertTrue(target > 0);

        home.greenButtonsLayout.getChildAt(1).performClick();
        // One second lets the smooth scroll finish, and computeScroll applies the scroller's final
        // position before the check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.scrollView.computeScroll();
        assertEquals(target, home.scrollView.getScrollY());

        home.findViewById(R.id.fabMoveToTop).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.scrollView.computeScroll();
        assertEquals(0, home.scrollView.getScrollY());

        // The fourth green button, Maths, opens CategoryActivity with id 399 and its title.
        home.greenButtonsLayout.getChildAt(3).performClick();
        Intent maths = started(home, CategoryActivity.class);
        assertEquals(399, maths.getIntExtra("CATEGORY_ID", 0));
        assertEquals("Maths", maths.getStringExtra("TITLE"));
    }

    @Test
    public void childLinksRouteByIdAndLinkAfterAnAnalyticsEvent() throws Exception {
        MainActivity home = loadedHome();
        ViewGroup rows = home.subCategoriesLayout;

        // The Motion row opens category 12. The last analytics hit carries Motion as its event
        // label under the &el key.
        row(rows, "Motion").performClick();
        Intent category = started(home, CategoryActivity.class);
        assertEquals(12, category.getIntExtra("CATEGORY_ID", 0));
        assertEquals("Motion", category.getStringExtra("TITLE"));
        List<Map<String, String>> hits = ((AnalyticsApplication) home.getApplication()).getTracker().getHits();
        assertEquals("Motion", hits.get(hits.size() - 1).get("&el"));

        // The fixed rows open registration, the question list and the ask screen with the
        // ASK_NEW_QUESTION extra. The website row sends an ACTION_VIEW intent with a URL.
        row(rows, "Go premium").performClick();
        started(home, RegisterActivity.class);
        row(rows, "All questions").performClick();
        started(home, QuestionsListPage.class);
        row(rows, "Ask a question").performClick();
        assertEquals("ASK_NEW_QUESTION", started(home, AskQuestionActivity.class).getStringExtra("EDIT_DELETE_TYPE"));
        row(rows, "Our website").performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.learning.example/", web.getDataString());

        // Only id -1 with a link is routed by the link: an id wins over a link, an empty link opens the page.
        Gson gson = new Gson();
        new BottomNavClickListener(home, gson.fromJson("{\"id\":7,\"title\":\"T\",\"link\":\"premium\"}",
                CategoryChildModel.class), 0).onClick(rows);
        assertEquals(7, started(home, CategoryActivity.class).getIntExtra("CATEGORY_ID", 0));
        new BottomNavClickListener(home, gson.fromJson("{\"id\":-1,\"title\":\"T\",\"link\":\"\"}",
                CategoryChildModel.class), 0).onClick(rows);
        assertEquals(-1, started(home, CategoryActivity.class).getIntExtra("CATEGORY_ID", 0));
    }

    private CategoryActivity categoryPage(Intent intent) {
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    @Test
    public void categoryPageShowsTheHeadingAndGroupsOfItsId() throws Exception {
        // With id 12 and a title, the heading becomes visible after loading. The adapter then
        // holds two groups: the second is Laws, and the second child of the first is Velocity.
        CategoryActivity page = categoryPage(new Intent(context, CategoryActivity.class)
                .putExtra("CATEGORY_ID", 12).putExtra("TITLE", "Motion"));
        idleUntil(() -> page.headingView.getVisibility() == View.VISIBLE);
        assertEquals("Motion", page.headingView.getText().toString());
        assertEquals(View.GONE, page.progressBarFrame.getVisibility());
        ExpandableListAdapter groups = page.contentsListView.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals("Laws", ((Map<?, ?>) groups.getGroup(1)).get("name"));
        assertEquals("Velocity", ((Map<?, ?>) groups.getChild(0, 1)).get("name"));
    }

    @Test
    public void categoryPageWithoutTitleOrIdShowsItsToastAndLoadsNothing() throws Exception {
        // A missing title shows the title_empty toast, and a missing id shows one with the default
        // -1. Even after 500 ms, neither page has a heading, a visible progress frame or an
        // adapter.
        CategoryActivity noTitle = categoryPage(new Intent(context, CategoryActivity.class).putExtra("CATEGORY_ID", 12));
        assertEquals(context.getString(R.string.title_empty), ShadowToast.getTextOfLatestToast());
        CategoryActivity noId = categoryPage(new Intent(context, CategoryActivity.class).putExtra("TITLE", "Motion"));
        assertEquals("categoryid =-1", ShadowToast.getTextOfLatestToast());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        for (CategoryActivity page : List.of(noTitle, noId)) {
            assertEquals(View.GONE, page.progressBarFrame.getVisibility());
            assertEquals("", page.headingView.getText().toString());
            assertNull(page.contentsListView.getExpandableListAdapter());
        }
    }

    /**
     * Sets the interval, saves a social login username and clears the logs before opening a
     * category page without extras. The request counts as sent if the ServerHit log mentions
     * topic-subscription, and the helper then waits for the backend to log a subscribe body
     * containing syncs.
     */
    private boolean subscribes(long interval) throws InterruptedException {
        RemConfigModel.instance.setTopicSubscribeCounter(interval);
        PrefsManager.getInstance(context).saveString("SOCIAL_LOGIN_USERNAME", "ann");
        ShadowLog.reset();
        Robolectric.buildActivity(CategoryActivity.class).setup();
        boolean sent = ShadowLog.getLogsForTag("ServerHit").stream().anyMatch(log -> log.msg.contains("topic-subscription"));
        if (sent) {
            idleUntil(() -> ShadowLog.getLogsForTag("ServerHit").stream()
                    .anyMatch(log -> log.msg.startsWith("subscribe: {") && log.msg.contains("\"syncs\"")));
        }
        return sent;
    }

    @Test
    public void subscriptionGoesOutOnTheFirstCategoryPageAndEveryIntervalAfter() throws Exception {
        // An interval of 0 sends nothing. With the launch counter reset to 0 and an interval of 5,
        // pages 1 to 6 give true, false, false, false, false, true: the first page sends, and then
        // every fifth page after it.
        assertFalse(subscribes(0));
        context.getSharedPreferences("apprater", 0).edit().putLong("launch_count_subscription", 0).commit();
        List<Boolean> sent = new ArrayList<>();
        for (int page = 1; page <= 6; page++) {
            sent.add(subscribes(5));
        }
        assertEquals(List.of(true, false, false, false, false, true), sent);
    }

    @Test
    public void siblingPostsOpenTheirPostOrTheirCategoryForPostIdMinusOne() throws Exception {
        // Category 12 has four sibling rows. The second opens post 102, and the last, All of
        // Motion, opens the category itself with its title.
        SiblingPostsActivity page = Robolectric.buildActivity(SiblingPostsActivity.class,
                new Intent(context, SiblingPostsActivity.class).putExtra("CATEGORY_ID", 12)).setup().get();
        idleUntil(() -> page.siblingPostLayout.getChildCount() == 4);
        assertEquals("Motion", page.headingText.getText().toString());
        assertEquals(List.of("Speed", "Velocity", "Newton's laws", "All of Motion"), texts(page.siblingPostLayout));
        assertEquals(View.GONE, page.progressBarFrame.getVisibility());

        page.siblingPostLayout.getChildAt(1).performClick();
        Intent post = started(page, PostActivity.class);
        assertEquals(12, post.getIntExtra("CATEGORY_ID", 0));
        assertEquals(102, post.getIntExtra("POST_ID", 0));

        page.siblingPostLayout.getChildAt(3).performClick();
        Intent category = started(page, CategoryActivity.class);
        assertEquals(12, category.getIntExtra("CATEGORY_ID", 0));
        assertEquals("Motion", category.getStringExtra("TITLE"));
    }

    @Test
    public void postPageShowsThePostItIsOpenedFor() throws Exception {
        // Once loading completes, the heading and body show post 102's texts and the progress bar
        // is gone.
        PostActivity page = Robolectric.buildActivity(PostActivity.class, new Intent(context, PostActivity.class)
                .putExtra("CATEGORY_ID", 12).putExtra("POST_ID", 102)).setup().get();
        idleUntil(() -> page.headingText.getText().length() > 0);
        assertEquals("Velocity", page.headingText.getText().toString());
        assertEquals("Velocity is speed in a given direction.", page.postText.getText().toString());
        assertEquals(View.GONE, page.progressBar.getVisibility());
    }

    @Test
    public void registrationAsksForEveryFieldThenSendsThemAndThanks() throws Exception {
        // With only the name and email filled in, submit shows the fill_all_fields toast and stays
        // enabled. After the phone is added, the form is sent, the page finishes and
        // ThankYouActivity starts.
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.etName)).setText("Ann");
        ((EditText) page.findViewById(R.id.etEmail)).setText("ann@example.com");
        Button submit = page.findViewById(R.id.btnSubmitForm);
        submit.performClick();
        assertEquals(context.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isEnabled());

        ((EditText) page.findViewById(R.id.etPhone)).setText("9876543210");
        submit.performClick();
        idleUntil(page::isFinishing);
        started(page, ThankYouActivity.class);
    }
}
