/*
 * Checks how notifications are fetched and stored and how the notification list behaves: rows
 * saved to the Room database, system notifications posted, the last title and time saved in
 * preferences, rows opened by type, and the list reloaded on a broadcast. The database is only
 * touched through onWorker, which runs each query on a separate thread and waits for its answer.
 * Tests seed rows with store, start the list activity or hand a JSON body straight to
 * LoadNotificationsCallback, and then poll with until while the main looper drains.
 */
package com.telsaza.telsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.CategoryActivity;
import com.telsaza.telsaza.activities.LoadNotificationsCallback;
import com.telsaza.telsaza.activities.NotificationActivity;
import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.activities.TopicSubscriptionActivity;
import com.telsaza.telsaza.models.db.NotificationDao;
import com.telsaza.telsaza.models.db.NotificationModel;
import com.telsaza.telsaza.ui.post.PostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.callback.BaseActivity;
import app.core.PrefsManager;

/** Issue 10, jobs 1 and 2: fetching and storing notifications, and the notification list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    private AnalyticsApplication app;
    /**
     * The notification DAO taken from the application's static database.
     */
    private NotificationDao dao;
    /**
     * The preferences behind PrefsManager, read after the singleton reset so they belong to this
     * test's instance.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestBackend.start();
        PrefsManager.instance = null;
        app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
        dao = AnalyticsApplication.database.notificationDao();
        prefs = PrefsManager.getInstance(app).prefs;
    }

    @After
    public void tearDown() {
        PrefsManager.instance = null;
    }

    /**
     * Runs the work on a new single-thread executor and blocks on its result, so database calls
     * run off the main thread and any failure reaches the test wrapped in an ExecutionException.
     */
    private static <T> T onWorker(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Polls up to 500 times, draining the main looper and then sleeping 10 ms, which is roughly
     * five seconds of real time, and fails the test if the condition never holds.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Ids are derived from the row id, so for id 1 the question id is "41", the category id "51"
     * and the post id "61"; the tests below assert on these numbers.
     */
    private void store(int id, String type, String time, boolean synced) throws Exception {
        NotificationModel model = new NotificationModel();
        model.setId(id);
        model.setTitle("Stored " + id);
        model.setType(type);
        model.setQuestionId("4" + id);
        model.setCategoryId("5" + id);
        model.setPostId("6" + id);
        model.setTime(time);
        model.setSynced(synced);
        onWorker(() -> {
            dao.insert(model);
            return null;
        });
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void openingTheListFetchesStoresAndShowsTheNotifications() throws Exception {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The last notification title is written at the end of a fetch, so its presence means the
        // fetch has run.
        until(() -> prefs.getString("LAST_NOTIFICATION", null) != null);

        // The seed's four notifications for everyone; the one for "ann" is not this user's.
        List<NotificationModel> stored = onWorker(dao::getAll);
        // Four rows are stored, all marked synced after the fetch.
        assertEquals(4, stored.size());
        for (NotificationModel model : stored) {
            assertTrue(model.isSynced());
        }
        // The stored time is the newest time among the fetched notifications.
        assertEquals("2024-03-04 08:00:00", prefs.getString("LAST_NOTIFICATION_TIME", null));
        assertEquals(4, shown().size());
        assertEquals("Choose the topics you follow", prefs.getString("LAST_NOTIFICATION", null));
        // The helper's broadcast reloaded the list.
        until(() -> activity.getAdapter() != null && activity.getAdapter().getItemCount() == 4);
    }

    @Test
    public void fetchOverwritesOnlySyncedRowsAndKeepsTheLatestParsableTime() throws Exception {
        // Row 10 is synced and row 11 is not, and the stored last time starts at 2020-05-05.
        store(10, "1", "2020-01-01 00:00:00", true);
        store(11, "1", "2020-01-01 00:00:00", false);
        prefs.edit().putString("LAST_NOTIFICATION_TIME", "2020-05-05 05:05:05").commit();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        // Hands the callback a response body directly: two ids already stored, one time in another
        // format and one time older than the stored time.
        new LoadNotificationsCallback(activity).onSuccess("{\"notifications\": ["
                + "{\"notificationData\": {\"id\": 10, \"title\": \"New\", \"type\": \"2\", \"time\": \"2021-01-01 10:00:00\"}},"
                + "{\"notificationData\": {\"id\": 11, \"title\": \"Changed\", \"time\": \"2022-01-01 10:00:00\"}},"
                + "{\"notificationData\": {\"id\": 12, \"title\": \"Bad time\", \"time\": \"01/02/2023\"}},"
                + "{\"notificationData\": {\"id\": 13, \"title\": \"Older\", \"time\": \"2011-01-01 00:00:00\"}}]}");
        // Three notifications are posted, that is 11, 12 and 13; 10 is not, as it is marked
        // existing.
        until(() -> shown().size() == 3);

        NotificationModel synced = onWorker(() -> dao.getById(10));
        assertEquals("New", synced.getTitle());
        assertTrue(synced.isExisting());
        // Row 11 keeps its own title because a fetch does not overwrite rows that are not synced.
        assertEquals("Stored 11", onWorker(() -> dao.getById(11)).getTitle());
        // An unparsable time still stores its row; an older time does not move the stored one back.
        assertEquals("Bad time", onWorker(() -> dao.getById(12)).getTitle());
        // The time becomes 2022, the newest time that can be parsed: the 2023 time in another
        // format is skipped and the 2011 time is older than the stored one.
        assertEquals("2022-01-01 10:00:00", prefs.getString("LAST_NOTIFICATION_TIME", null));
        // Only rows neither read nor existing are shown (10 is existing); the newest becomes the last one.
        assertEquals("Stored 11", prefs.getString("LAST_NOTIFICATION", null));
    }

    /**
     * Taps the middle of a row with a down and an up event 20 ms apart, then drains the looper so
     * that the click handler has run.
     */
    private void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The 800dp-high screen qualifier gives the list room to lay out all five seeded rows as
     * children, which the row taps need.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void theListMarksRowsReadOpensEachTypeAndReloadsOnAPush() throws Exception {
        // Unsynced rows with the seed's ids: the fetch leaves them as they are.
        store(1, "1", "2024-01-05 00:00:00", false);
        // These rows are not synced, so the fetch that runs when the list opens leaves their
        // titles and ids as stored.
        store(2, "2", "2024-01-04 00:00:00", false);
        store(3, "3", "2024-01-03 00:00:00", false);
        store(4, "4", "2024-01-02 00:00:00", false);
        store(6, "0", "2024-01-01 00:00:00", false);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewNotifications);
        // Opening the list marks every shown row as read.
        until(() -> list.getChildCount() == 5);
        for (NotificationModel model : onWorker(dao::getAll)) {
            assertTrue(model.isRead());
        }

        ShadowActivity shadow = shadowOf(activity);
        // Rows sort newest time first, so row 0 is id 1 of type 1, which opens the question page
        // with question id 41.
        tapRow(list, 0);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(QuestionPage.class.getName(), intent.getComponent().getClassName());
        assertEquals(41, intent.getIntExtra("id", 0));
        // Row 1 is id 2 of type 2, which opens the category screen with category 52 and the row's
        // title.
        tapRow(list, 1);
        intent = shadow.getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(52, intent.getIntExtra("CATEGORY_ID", 0));
        assertEquals("Stored 2", intent.getStringExtra("TITLE"));
        // Row 2 is id 3 of type 3, which opens the post with category 53 and post id 63.
        tapRow(list, 2);
        intent = shadow.getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(53, intent.getIntExtra("CATEGORY_ID", 0));
        assertEquals(63, intent.getIntExtra("POST_ID", 0));
        tapRow(list, 3);
        assertEquals(TopicSubscriptionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Row 4 is of type 0, which starts no activity but is still tracked.
        tapRow(list, 4);
        assertNull(shadow.getNextStartedActivity());
        // Every tap is an analytics event, type 0 included.
        assertEquals(5, app.getTracker().getHits().stream().filter(hit -> "Notification".equals(hit.get("&cd"))).count());

        // A new row followed by the callback broadcast reloads the list to six items, and the
        // reload does not mark the new row read.
        store(7, "1", "2024-02-01 00:00:00", false);
        app.sendBroadcast(new Intent("notification_callback"));
        until(() -> activity.getAdapter().getItemCount() == 6);
        assertFalse(onWorker(() -> dao.getById(7)).isRead());

        // The saved-posts link opens a web address through an ACTION_VIEW intent.
        activity.findViewById(R.id.tvSavedPosts).performClick();
        intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.learn-portal.example/saved-posts/", intent.getDataString());
    }
}
