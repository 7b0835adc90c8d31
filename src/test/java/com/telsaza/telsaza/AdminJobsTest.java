/*
 * Robolectric tests drive the admin screen. Each test seeds values into the preferences behind
 * PrefsManager and into FileHelper.nextClickCount, then opens the screen with open(). open() runs
 * the activity lifecycle and then drains the main looper. After clicks, the tests read the results
 * back from text views, the clipboard, started intents and preferences. setUp clears
 * PrefsManager.instance so the preferences belong to this test's application. tearDown resets that
 * singleton, the RemConfigModel toolbar option and the static click counter, because these statics
 * outlive a single test.
 */
package com.telsaza.telsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.AdminActivity;
import com.telsaza.telsaza.activities.CategoryActivity;
import com.telsaza.telsaza.activities.ColorCheckerActivity;
import com.telsaza.telsaza.helpers.FileHelper;
import com.telsaza.telsaza.models.RemConfigModel;
import com.telsaza.telsaza.models.ToolbarOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.core.PrefsManager;

/** Issue 10, jobs 3 and 4: the device token and the admin screen. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {

    private AnalyticsApplication app;
    /**
     * These are the preferences of the PrefsManager singleton; the screen shows what is written
     * here before it opens.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestBackend.start();
        // Clearing the singleton first makes getInstance below bind to this test's application
        // instead of one left by an earlier test.
        PrefsManager.instance = null;
        app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
        prefs = PrefsManager.getInstance(app).prefs;
    }

    @After
    public void tearDown() {
        PrefsManager.instance = null;
        // The spinner test changes the shared toolbar option, so it is put back to NOTIFICATION
        // for later tests.
        RemConfigModel.instance.setToolbarOption(ToolbarOption.NOTIFICATION);
        // The counter is static and both the tests and the save button change it, so it is zeroed
        // here.
        FileHelper.nextClickCount = 0;
    }

    /**
     * setup() takes the activity through create, start and resume; the idle then runs anything the
     * screen posted, so its views hold their final text.
     */
    private AdminActivity open() {
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(AdminActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets work posted by the click handler finish before the test checks
     * the result.
     */
    private void click(AdminActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This reads the first item of the primary clip; if nothing was copied the clip is null and
     * the test fails with an exception.
     */
    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void theTokenIsShownAndCopied() {
        AdminActivity activity = open();
        // The token is read from the same messaging instance the screen uses, so the label and the
        // copied text can both be compared with it.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals("TOKEN: " + token, text(activity, R.id.tvToken));
        click(activity, R.id.btnCopyToken);
        assertEquals(token, clipboard());
    }

    @Test
    public void theScreenShowsTheStoredValuesAndAPushRefreshesTheLastNotification() {
        prefs.edit().putString("SOCIAL_LOGIN_USERNAME", "ann").putString("SOCIAL_LOGIN_API_KEY", "k1")
                .putInt("NEXT_CLICK_COUNT", 3).putBoolean("IS_APP_TYPE_SENT_TO_SERVER", true)
                .putString("FACEBOOK_KEYHASH", "hash=").commit();
        // The static counter (2) and the stored one (3) differ, so the test can show that the
        // editable field shows FileHelper.nextClickCount while the current-value label shows the
        // preference.
        FileHelper.nextClickCount = 2;
        AdminActivity activity = open();

        assertEquals("ann", text(activity, R.id.etUserName));
        assertEquals("k1", text(activity, R.id.etApiKey));
        assertEquals("2", text(activity, R.id.etNextClickCounter));
        assertEquals("3", text(activity, R.id.tvNextClickCounterCurrent));
        // One app start; the last fetched remote config is applied before the first screen.
        assertEquals("1" + System.lineSeparator() + "launch count subscription: 0", text(activity, R.id.tvLaunchCount));
        assertTrue(text(activity, R.id.tvRemoteConfigs).contains("cache_version: 1"));
        assertEquals("App type sent to server: true", text(activity, R.id.tvAppTypeSentToServer));
        assertEquals("hash=", text(activity, R.id.tvFBKeyHash));
        assertTrue(text(activity, R.id.tvRemoteConfigs).contains("Toolbar Option: notification"));
        assertEquals("No last notification found.", text(activity, R.id.tvLastNoti));

        // The notification is stored first; the notification_callback broadcast then makes the
        // open screen re-read it, and the idle lets the receiver run.
        prefs.edit().putString("LAST_NOTIFICATION", "Hello").commit();
        app.sendBroadcast(new Intent("notification_callback"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Last Notification: Hello", text(activity, R.id.tvLastNoti));
    }

    @Test
    public void theButtonsCopyClearOpenAndSave() throws Exception {
        prefs.edit().putString("FACEBOOK_KEYHASH", "hash=").putString("LAST_NOTIFICATION", "Hello").commit();
        File chats = new File(app.getFilesDir(), "telsaza/audio/singlechats/a.mp3");
        File audio = new File(app.getFilesDir(), "telsaza/audio/b.mp3");
        // mkdirs also creates telsaza/audio, the parent of b.mp3; the && chain fails if any step
        // returns false, including when a file already exists.
        assertTrue(chats.getParentFile().mkdirs() && chats.createNewFile() && audio.createNewFile());
        AdminActivity activity = open();

        click(activity, R.id.btnCopyFBKeyHash);
        assertEquals("hash=", clipboard());
        click(activity, R.id.btnClearAudioCache);
        assertFalse(chats.exists() || audio.exists());
        click(activity, R.id.btnCopyLastNoti);
        assertEquals("Hello", clipboard());
        click(activity, R.id.btnClearLastNoti);
        assertEquals("No last notification found.", text(activity, R.id.tvLastNoti));
        // Clearing stores an empty string rather than removing the key, so the null default is not
        // returned.
        assertEquals("", prefs.getString("LAST_NOTIFICATION", null));

        click(activity, R.id.btnColorAnimator);
        assertEquals(ColorCheckerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An empty category id is refused on the field and opens nothing.
        click(activity, R.id.btnCat);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Enter a category id", ((EditText) activity.findViewById(R.id.etCat)).getError().toString());
        ((EditText) activity.findViewById(R.id.etCat)).setText("12");
        click(activity, R.id.btnCat);
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        // The id is typed as text and arrives as an int extra: "12" becomes 12.
        assertEquals(12, category.getIntExtra("CATEGORY_ID", 0));
        assertEquals("Test Post", category.getStringExtra("TITLE"));

        ((EditText) activity.findViewById(R.id.etUserName)).setText("bob");
        ((EditText) activity.findViewById(R.id.etApiKey)).setText("k2");
        ((EditText) activity.findViewById(R.id.etNextClickCounter)).setText("9");
        click(activity, R.id.btnSave);
        assertEquals("bob", PrefsManager.getInstance(app).getSocialLoginUsername());
        assertEquals("k2", PrefsManager.getInstance(app).getSocialLoginApiKey());
        assertEquals(9, PrefsManager.getInstance(app).getNextClickCount());
        // Save writes both the preference and the static counter.
        assertEquals(9, FileHelper.nextClickCount);
        // A counter that is not a number leaves the stored one; the other fields are still saved.
        ((EditText) activity.findViewById(R.id.etNextClickCounter)).setText("");
        ((EditText) activity.findViewById(R.id.etUserName)).setText("cy");
        click(activity, R.id.btnSave);
        assertEquals("cy", PrefsManager.getInstance(app).getSocialLoginUsername());
        assertEquals(9, PrefsManager.getInstance(app).getNextClickCount());

        Spinner spinner = activity.findViewById(R.id.spinnerRightTopOption);
        // Spinner positions follow the enum ordinals, so this selects SHARE; the idle delivers the
        // selection callback that updates RemConfigModel.
        spinner.setSelection(ToolbarOption.SHARE.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ToolbarOption.SHARE, RemConfigModel.instance.getToolbarOption());
    }
}
