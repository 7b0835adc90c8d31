package com.telsaza.telsaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

/**
 * The start command's host side (README): launches the launcher activity, or the one named by
 * -Dstart.activity with the extras of -Dstart.extras ("NAME=text;NAME=int:5"; ACTION=... sets the intent's
 * action, PREF.NAME=text or PREF.NAME=int:5 a stored preference, NAME=json:CLASS:{...} a Serializable
 * extra read by Gson), lets the main looper run,
 * prints the texts visible on the screen and, where the host draws (graphics mode NATIVE), saves
 * target/screen.png. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // Must come before the activity starts: its first requests may go out during creation, and
        // this also sets backend.port for the redirect.
        TestBackend.start();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            // Restricting the launcher query to the app's own package keeps other apps' launcher
            // activities out of the resolution.
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ApplicationProvider.getApplicationContext().getPackageName());
            name = ApplicationProvider.getApplicationContext().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name;
        }
        // Each pair is split at its first '=' only, so a value may itself contain '='. An empty
        // property gives one empty pair, which has no '=' and is skipped. For example,
        // "PREF.level=int:5" stores the int 5 under "level".
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.equals("ACTION")) {
                intent.setAction(value);
            } else if (key.startsWith("PREF.")) {
                // key.substring(5) drops "PREF.". commit() writes at once, so the activity sees
                // the value when it is created.
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(
                        ApplicationProvider.getApplicationContext()).edit();
                if (value.startsWith("int:")) {
                    prefs.putInt(key.substring(5), Integer.parseInt(value.substring(4))).commit();
                } else {
                    prefs.putString(key.substring(5), value).commit();
                }
            } else if (value.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("json:")) {
                // For "json:com.x.Item:{...}", the search starts after "json:", so the class name
                // is the text up to the next colon and the JSON is everything after it.
                int colon = value.indexOf(':', 5);
                intent.putExtra(key, (Serializable) new Gson().fromJson(value.substring(colon + 1),
                        Class.forName(value.substring(5, colon))));
            } else {
                intent.putExtra(key, value);
            }
        }
        // asSubclass throws when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        intent.setClassName(ApplicationProvider.getApplicationContext(), name);
        // setup() takes the activity through create, start, resume and visible before the looper
        // is drained.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // 150 rounds of idle plus a 20 ms sleep give the backend's threads about three seconds of
        // real time to post their answers to the main looper.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("=== " + name + (activity.isFinishing() ? " (finished)" : "") + " ===");
        if (activity.getTitle() != null) {
            System.out.println("[title] " + activity.getTitle());
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // A zero width means no layout took place, and only the NATIVE graphics mode draws real
        // pixels. The target folder must already exist.
        if (root.getWidth() > 0 && "NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[picture] " + png.getAbsolutePath());
        }
    }

    /**
     * Depth-first walk that prints TextViews, including their subclasses, in tree order. isShown()
     * also checks the ancestors, so a hidden group ends the walk for its whole subtree.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so empty input fields still show their prompt.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("[" + view.getClass().getSimpleName() + "] " + shown);
            }
        } else if (view instanceof WebView) {
            System.out.println("[WebView] " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
