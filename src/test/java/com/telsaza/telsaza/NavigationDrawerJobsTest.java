/*
 * Builds the home screen under Robolectric to check its navigation drawer: the header filled from
 * stored profile values, the drawer opening and closing together with its toggle arrow, and the
 * analytics hit sent by a home link. The preferences singleton is dropped before the class runs
 * and after each test, so values saved in one test do not leak into the next. The header values
 * are saved through PrefsManager before the activity is built, because the header reads them
 * during setup.
 */
package com.telsaza.telsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.MainActivity;
import com.telsaza.telsaza.others.NavHeaderUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.core.PrefsManager;

/** Issue 6 on the home screen: the navigation drawer and the analytics events of its links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class NavigationDrawerJobsTest {

    /**
     * The running test application, cast so that its analytics tracker can be read back.
     */
    private AnalyticsApplication app;

    @BeforeClass
    public static void forgetPrefsOfEarlierTests() {
        // Drops a singleton left behind by test classes that ran earlier, before the first test
        // here saves into it.
        PrefsManager.instance = null;
    }

    @Before
    public void setUp() {
        TestBackend.start();
        // The setup cast needs the manifest's application class to be AnalyticsApplication.
        app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        PrefsManager.instance = null;
    }

    /** Runs the drawer's slide as screen frames would. */
    private static void settle(NavHeaderUpdater nav) {
        // One hundred 16 ms frames advance 1.6 s of main-looper time; computeScroll on each frame
        // moves the drawer's slide forward, so open and close finish within the loop.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            nav.drawerLayout.computeScroll();
        }
    }

    @Test
    public void theDrawerOpensAndClosesInSyncWithItsToggleAndItsHeaderShowsTheStoredProfile() throws Exception {
        // Copies a bundled drawable into the app's files directory, so the stored picture link
        // points at a real local image file.
        File picture = new File(app.getFilesDir(), "me.png");
        try (InputStream in = app.getResources().openRawResource(R.drawable.image_error);
             FileOutputStream out = new FileOutputStream(picture)) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop after the last full or
            // partial buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // Saved before the activity is built, because the header is filled while the activity is
        // set up.
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.saveString("PERSON_NAME", "Asha Rao");
        prefs.saveString("PERSON_EMAIL", "asha@example.com");
        prefs.saveString("PERSON_PROFILE_PIC_LINK", picture.getAbsolutePath());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHeaderUpdater nav = home.navigationHelper;
        assertEquals("Asha Rao", nav.nameView.getText().toString());
        assertEquals("asha@example.com", nav.emailView.getText().toString());
        // A stored picture turns the header texts gray.
        assertEquals(app.getColor(R.color.nav_header_text_color_gray), nav.nameView.getCurrentTextColor());
        // The avatar arrives some time after setup, so the test polls up to 100 times, 50 ms
        // apart, draining the looper each time, until a drawable is set.
        for (int i = 0; i < 100 && nav.avatarView.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(nav.avatarView.getDrawable());

        // Progress 0 is the hamburger arrow of a closed drawer and 1 is its fully turned form, so
        // it tracks the drawer's state.
        assertEquals(0f, nav.drawerToggle.getDrawerArrowDrawable().getProgress(), 0.01f);
        // The home menu item toggles the drawer: the first click opens it and the second closes
        // it.
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(nav);
        assertTrue(nav.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(1f, nav.drawerToggle.getDrawerArrowDrawable().getProgress(), 0.01f);
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(nav);
        assertFalse(nav.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(0f, nav.drawerToggle.getDrawerArrowDrawable().getProgress(), 0.01f);
    }

    @Test
    public void withoutAStoredPictureTheHeaderTextsAreWhite() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no picture stored, the header text keeps the white color instead of the gray one.
        assertEquals(app.getColor(R.color.white), home.navigationHelper.emailView.getCurrentTextColor());
    }

    @Test
    public void aHomeLinkSendsItsEventToTheTrackerOnce() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView link = null;
        // Home links come in asynchronously, so the test keeps advancing the looper by 50 ms and
        // sleeping 10 ms, for at most 1000 rounds, until a view with id item exists in the
        // subcategory layout.
        for (int i = 0; i < 1000 && link == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            link = home.subCategoriesLayout.findViewById(R.id.item);
        }
        assertNotNull(link);
        link.performClick();

        // The started intent is read from the application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        List<Map<String, String>> hits = app.getTracker().getHits();
        // One click gives exactly one hit, so the event is not sent twice.
        assertEquals(1, hits.size());
        Map<String, String> hit = hits.get(0);
        // In the analytics hit the keys carry the hit type, screen name, event category, action,
        // label and tracking id; the label must equal the title extra the link opened with.
        assertEquals("event", hit.get("&t"));
        assertEquals("Home", hit.get("&cd"));
        assertEquals("Bottom nav", hit.get("&ec"));
        assertEquals("click", hit.get("&ea"));
        assertEquals(opened.getStringExtra("TITLE"), hit.get("&el"));
        assertEquals(app.getString(R.string.ga_trackingId), hit.get("&tid"));
    }
}
