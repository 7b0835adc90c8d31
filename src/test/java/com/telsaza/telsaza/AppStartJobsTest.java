/*
 * Robolectric tests cover what the application sets up at start and how the shared screen base
 * behaves. At start these include the Room database and its 1-to-2 migration, the default fonts,
 * remote config values, topic subscriptions and the free user state. On the screen base they cover
 * the push receiver tied to resume and pause, the back control, the toolbar option and purchase
 * handling. The tests share statics: AnalyticsApplication.database, RemConfigModel.instance,
 * PaymentManager.INSTANCE and PrefsManager.instance. For that reason PrefsManager is reset around
 * every test, and the purchase test puts back a no-op listener and an empty purchase list at its
 * end. Database calls go through onWorker, which runs them on a separate thread and blocks until
 * they return.
 */
package com.telsaza.telsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telsaza.telsaza.activities.ThankYouActivity;
import com.telsaza.telsaza.billing.UserType;
import com.telsaza.telsaza.models.RemConfigModel;
import com.telsaza.telsaza.models.ToolbarOption;
import com.telsaza.telsaza.models.db.NotificationDao;
import com.telsaza.telsaza.models.db.NotificationModel;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.core.PrefsManager;
import payment.PaymentManager;

/** Issue 6: the application start, the screen bases and the toolbar option (the drawer: NavigationDrawerJobsTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AppStartJobsTest {

    private AnalyticsApplication app;

    /**
     * This runs once before the class, so a PrefsManager left by another test class does not bring
     * its old context into these tests.
     */
    @BeforeClass
    public static void forgetPrefsOfEarlierTests() {
        PrefsManager.instance = null;
    }

    @Before
    public void setUp() {
        app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
        // This drains whatever the application start posted to the main looper before a test
        // inspects the state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // PrefsManager keeps the first context it is given; the next test has a new application.
        PrefsManager.instance = null;
    }

    /**
     * The work runs on a new single-thread executor and get() blocks for its result; an exception
     * thrown in the work comes back wrapped in ExecutionException.
     */
    private static <T> T onWorker(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void appStartBuildsTheDatabaseFontsRemoteConfigTopicsAndLeavesTheUserFree() throws Exception {
        // This is the name of the database file the application opened at start.
        assertEquals("telsaza-db", AnalyticsApplication.database.getOpenHelper().getDatabaseName());
        NotificationDao dao = AnalyticsApplication.database.notificationDao();
        NotificationModel model = new NotificationModel();
        model.setId(7);
        model.setUrl("https://www.learnhub.example/n/7");
        onWorker(() -> {
            dao.insert(model);
            return null;
        });
        assertEquals("https://www.learnhub.example/n/7", onWorker(() -> dao.getById(7)).getUrl());

        // Robolectric's typeface shadow records the family a typeface was built from; here it
        // shows that both the default and sans-serif typefaces were replaced with NotoSans.
        ShadowTypeface font = Shadow.extract(Typeface.DEFAULT);
        assertEquals("NotoSans-Regular.ttf", font.getFontDescription().getFamilyName());
        ShadowTypeface sans = Shadow.extract(Typeface.SANS_SERIF);
        assertEquals("NotoSans-Regular.ttf", sans.getFontDescription().getFamilyName());

        // The values of the remote config stand-in's defaults file.
        RemConfigModel model1 = RemConfigModel.instance;
        assertTrue(model1.isUpToDate());
        assertEquals(5L, model1.getLaunchCountLimit());
        assertEquals(2999L, model1.getProductCost());
        assertEquals(ToolbarOption.NOTIFICATION, model1.getToolbarOption());

        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().containsAll(Arrays.asList("universe", "science_app")));

        // With no purchase, the billing client is not connected and the user stays FREE.
        // Boolean.TRUE.equals accepts both a null and a false purchase state.
        assertFalse(PaymentManager.INSTANCE.getBillingClient().isReady());
        assertEquals(UserType.FREE, PrefsManager.getInstance(app).getUserType());
        assertFalse(Boolean.TRUE.equals(PaymentManager.INSTANCE.getPurchaseState().getValue()));
    }

    @Test
    public void migrationOneToTwoAddsTheUrlColumnAndKeepsTheRows() throws Exception {
        // The open database is closed and its file deleted, so a version-1 file can be written in
        // its place with plain SQLite.
        AnalyticsApplication.database.close();
        File file = app.getDatabasePath("telsaza-db");
        app.deleteDatabase("telsaza-db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // This is the version-1 schema: NotificationModel has no url column, which the migration
        // must add while keeping the rows.
        v1.execSQL("CREATE TABLE NotificationModel (id INTEGER NOT NULL, title TEXT, type TEXT, questionId TEXT, "
                + "categoryId TEXT, postId TEXT, time TEXT, read INTEGER NOT NULL, synced INTEGER NOT NULL, "
                + "existing INTEGER NOT NULL, PRIMARY KEY(id))");
        v1.execSQL("CREATE TABLE UserRecordings (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, audioUrl TEXT, "
                + "title TEXT, filePath TEXT, createdAt INTEGER NOT NULL)");
        v1.execSQL("INSERT INTO NotificationModel VALUES (3, 'Old', '1', '12', NULL, NULL, '2020-01-01 10:00:00', 0, 1, 0)");
        // setVersion sets SQLite's user_version, which Room reads to choose the migration from 1.
        v1.setVersion(1);
        v1.close();

        // Calling onCreate again reopens the database, which upgrades this version-1 file.
        app.onCreate();
        NotificationModel old = onWorker(() -> AnalyticsApplication.database.notificationDao().getById(3));
        assertEquals("Old", old.getTitle());
        assertTrue(old.isSynced());
        // The old row keeps its title and synced flag (stored as 1), while the added url column
        // reads back null.
        assertNull(old.getUrl());
    }

    @Test
    public void remoteCacheVersionClearsCachedDataOnlyWhenNewerAndIsAlwaysStored() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        PrefsManager prefs = PrefsManager.getInstance(app);

        // Case one: the stored cache version is 3 and the remote one is 4. Because 4 is newer, the
        // cached science_init_json must be removed.
        prefs.prefs.edit().putLong("CACHE_VERSION", 3).putString("science_init_json", "[]").apply();
        config.remoteValues.put("cache_version", "4");
        // " Share " still maps to SHARE, which shows the value is trimmed and matched regardless
        // of case.
        config.remoteValues.put("toolbar_option", " Share ");
        config.fetchAndActivate();
        // applyRemoteConfig is called directly on the activated values instead of waiting for the
        // start flow.
        app.applyRemoteConfig(config);
        assertNull(prefs.prefs.getString("science_init_json", null));
        assertEquals(4L, RemConfigModel.instance.getCacheVersion(app));
        assertEquals(ToolbarOption.SHARE, RemConfigModel.instance.getToolbarOption());

        prefs.prefs.edit().putString("science_init_json", "[]").apply();
        // Case two: the remote value 2 is older than the stored 4. The cached JSON stays, but 2 is
        // still stored as the cache version, and the unknown toolbar value calendar falls back to
        // NOTIFICATION.
        config.remoteValues.put("cache_version", "2");
        config.remoteValues.put("toolbar_option", "calendar");
        config.fetchAndActivate();
        app.applyRemoteConfig(config);
        assertEquals("[]", prefs.prefs.getString("science_init_json", null));
        assertEquals(2L, RemConfigModel.instance.getCacheVersion(app));
        assertEquals(ToolbarOption.NOTIFICATION, RemConfigModel.instance.getToolbarOption());
    }

    /**
     * This scans the application's receivers for this exact instance with a filter holding
     * notification_callback; comparing by identity keeps other receivers from matching.
     */
    private static boolean registered(BroadcastReceiver receiver) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() == receiver && wrapper.getIntentFilter().hasAction("notification_callback")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aScreenListensForPushesOnlyWhileResumedAndItsBackControlGoesBack() {
        ActivityController<ThankYouActivity> controller = Robolectric.buildActivity(ThankYouActivity.class).setup();
        ThankYouActivity screen = controller.get();
        assertTrue(registered(screen.getReceiver()));
        // Pausing removes the receiver and resuming adds it back, so the rest of the test runs on
        // a resumed screen.
        controller.pause();
        assertFalse(registered(screen.getReceiver()));
        controller.resume();

        // Without setBackEnabled the home item is no back control.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertFalse(screen.isFinishing());
        screen.getAppBar().setBackEnabled(true);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    /**
     * This is a depth-first search for the first TextView whose text equals the string exactly.
     * contentEquals also matches spanned text, and the method returns null when nothing matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TextView toolbarOptionOf(ThankYouActivity screen, ToolbarOption option) {
        shadowOf(Looper.getMainLooper()).idle();
        // The option's toString is the label shown on the toolbar, so the button is found by its
        // text rather than by an id.
        TextView button = findText(screen.getWindow().getDecorView(), option.toString());
        assertNotNull(button);
        return button;
    }

    @Test
    public void theToolbarOptionOpensItsScreenOrSharesTheApp() {
        RemConfigModel.instance.setToolbarOption(ToolbarOption.NOTIFICATION);
        ThankYouActivity screen = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        toolbarOptionOf(screen, ToolbarOption.NOTIFICATION).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.telsaza.telsaza.activities.NotificationActivity", opened.getComponent().getClassName());
        // SINGLE_TOP means a notification screen that is already on top is reused rather than
        // opened again.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        RemConfigModel.instance.setToolbarOption(ToolbarOption.SHARE);
        screen = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        toolbarOptionOf(screen, ToolbarOption.SHARE).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in the chooser's EXTRA_INTENT; the typed getParcelableExtra
        // form needs API 33.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
    }

    @Test
    public void onlyAPurchasedAdFreeSubscriptionMakesTheUserPaid() throws JSONException {
        // A one-element array lets the lambda record the last value it was given.
        Boolean[] told = new Boolean[1];
        PaymentManager.INSTANCE.setPurchaseListener(paid -> {
            told[0] = paid;
            return kotlin.Unit.INSTANCE;
        });
        // The listener reports false for the ad-free product with state 4 and for another product
        // with state 0. Only the ad-free product with state 0 reports true.
        PaymentManager.INSTANCE.updatePurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"ad_free_version_2999\",\"purchaseState\":4,\"purchaseToken\":\"t1\"}", "")));
        assertFalse(told[0]);
        PaymentManager.INSTANCE.updatePurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"other\",\"purchaseState\":0,\"purchaseToken\":\"t2\"}", "")));
        assertFalse(told[0]);
        PaymentManager.INSTANCE.updatePurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"ad_free_version_2999\",\"purchaseState\":0,\"purchaseToken\":\"t3\"}", "")));
        assertTrue(told[0]);
        // The listener is told at once, while the observable purchase state is read only after the
        // main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PaymentManager.INSTANCE.getPurchaseState().getValue());
        // A no-op listener and an empty purchase list replace this test's ones, so the singleton
        // does not carry them into later tests.
        PaymentManager.INSTANCE.setPurchaseListener(paid -> kotlin.Unit.INSTANCE);
        PaymentManager.INSTANCE.updatePurchases(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
