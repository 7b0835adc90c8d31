/*
 * Robolectric tests for the rich-text editor on the question page, its image and file uploads to
 * the local test backend, and the colour screens. openQuestionPage opens the page and marks the
 * editor's HTML as loaded, and lastScript reads the last script that reached the editor. Uploads
 * run off the main thread, so idleUntil repeatedly advances the clock, drains the main looper and
 * waits in real time until a condition holds. uploads() names the app-files folder where the
 * backend stores uploaded files, and tests check that it stays empty or missing after failures.
 */
package com.telsaza.telsaza;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.test.core.app.ApplicationProvider;

import com.commonsware.cwac.cam2.CameraActivity;
import com.flask.colorpicker.ColorPickerView;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.ColorCheckerActivity;
import com.telsaza.telsaza.activities.MainActivity;
import com.telsaza.telsaza.activities.QuestionPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.core.PrefsManager;
import app.editor.ActionBarStyler;
import app.editor.EditorToolbar;
import jp.wasabeef.richeditor.RichEditor;

/** The jobs of the rich-text editor on the question page, the uploads and the colour screens. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    private QuestionPage page;
    private RichEditor editor;

    @Before
    public void setUp() {
        // The backend is started before each test. Clearing the static PrefsManager singleton
        // makes the next getInstance build a fresh one instead of reusing one from an earlier
        // test. Disallowing invalid image data makes decoding of non-image bytes fail, which the
        // unreadable-picture test relies on.
        TestBackend.start();
        PrefsManager.instance = null;
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    private void openQuestionPage() {
        // The page is opened for question id 1, and the editor is looked up from the created page.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), QuestionPage.class).putExtra("id", 1);
        page = Robolectric.buildActivity(QuestionPage.class, intent).setup().get();
        editor = page.findViewById(R.id.editor);
        // The editor page has loaded: from now on its scripts run at once.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
    }

    /**
     * Returns the script most recently evaluated on the editor's WebView, or null if none has
     * been.
     */
    private String lastScript() {
        return shadowOf(editor).getLastEvaluatedJavascript();
    }

    /**
     * Tries up to 1000 times. Each pass advances Robolectric's clock by 10 ms, runs whatever
     * background threads have posted to the main looper, then sleeps 20 ms of real time so worker
     * threads make progress. That allows roughly 30 s before the final assertion fails, and an
     * interrupt becomes an AssertionError.
     */
    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            SystemClock.sleep(10);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static File uploads() {
        return new File(ApplicationProvider.getApplicationContext().getFilesDir(), "uploads");
    }

    /**
     * Writes size zero bytes. Only the length matters to the tests, for example 600 * 1024 =
     * 614400 bytes.
     */
    private static File write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void eachToolbarButtonAppliesItsFormat() {
        openQuestionPage();
        // The two arrays are parallel: the button at index i must produce the script at index i,
        // so adding a button means adding its script at the same index.
        int[] buttons = {R.id.action_undo, R.id.action_redo, R.id.action_bold, R.id.action_italic,
                R.id.action_subscript, R.id.action_superscript, R.id.action_strikethrough, R.id.action_underline,
                R.id.action_heading1, R.id.action_heading6, R.id.action_indent, R.id.action_outdent,
                R.id.action_align_left, R.id.action_align_center, R.id.action_align_right, R.id.action_blockquote,
                R.id.action_bullets, R.id.action_number_list};
        String[] scripts = {"undo()", "redo()", "setBold()", "setItalic()", "setSubscript()", "setSuperscript()",
                "setStrikeThrough()", "setUnderline()", "setHeading('1')", "setHeading('6')", "setIndent()",
                "setOutdent()", "setJustifyLeft()", "setJustifyCenter()", "setJustifyRight()", "setBlockquote()",
                "setBullets()", "setNumbers()"};
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            // The whole call is compared, including the javascript:RE. prefix and the trailing
            // semicolon.
            assertEquals("javascript:RE." + scripts[i] + ";", lastScript());
        }
    }

    @Test
    public void colourButtonsOpenTheSwatchGridAndATappedSwatchColoursTheTextOrTheBackground() {
        openQuestionPage();
        // The script is captured before each click so that the background case can prove no new
        // script was run.
        for (int button : new int[]{R.id.action_txt_color, R.id.action_bg_color}) {
            String script = lastScript();
            page.findViewById(button).performClick();
            AlertDialog grid = ShadowAlertDialog.getLatestAlertDialog();
            GridView swatches = (GridView) shadowOf(grid).getView();
            assertEquals(page.getResources().getStringArray(R.array.colors).length, swatches.getCount());
            // This taps the fifth swatch, which the test expects to be #D32F2F. Text colour
            // evaluates a setTextColor script, while background colour leaves the last script
            // unchanged and sets the WebView background instead. The grid dialog closes in both
            // cases.
            swatches.performItemClick(null, 4, 4);
            if (button == R.id.action_txt_color) {
                assertTrue(lastScript().endsWith("setTextColor('#D32F2F');"));
            } else {
                assertEquals(script, lastScript());
                assertEquals(Color.parseColor("#D32F2F"), shadowOf(editor).getBackgroundColor());
            }
            assertFalse(grid.isShowing());
        }
    }

    @Test
    public void takePhotoUploadsThePictureAndAppendsItsImage() {
        openQuestionPage();
        // With the permissions granted and a camera feature present, the first chooser item goes
        // straight to the camera activity without a permission request.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        page.findViewById(R.id.action_insert_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // The intent started for result is replayed into a real CameraActivity. Tapping its first
        // content child returns RESULT_OK and leaves Image.jpg in the page's cache folder.
        Intent cameraIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(page.getCacheDir(), "Image.jpg").isFile());

        // Delivering the camera result starts the upload and shows a progress dialog, which is
        // captured at once. After the image appears, the cached picture has been deleted, the
        // progress has reached 100 and the dialog is closed.
        shadowOf(page).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        idleUntil(() -> editor.getHtml() != null && editor.getHtml().contains("<img"));
        assertFalse(new File(page.getCacheDir(), "Image.jpg").exists());
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        // Extracts the single-quoted src value. It must point to an existing file under
        // uploads/images, the alt text carries the picture's name, and the clean HTML keeps no
        // width.
        String src = editor.getHtml().replaceAll("(?s).*src='([^']*)'.*", "$1");
        File uploaded = new File(Uri.parse(src).getPath());
        assertTrue(uploaded.isFile());
        assertTrue(uploaded.getPath().startsWith(new File(uploads(), "images").getPath()));
        assertTrue(editor.getHtml().contains("alt='Image.jpg'"));
        assertFalse(EditorToolbar.getCleanHtml(editor).contains("width"));
    }

    @Test
    public void deniedPermissionsOrACancelledCameraDoNothingAndAnUnreadablePictureIsReported() throws IOException {
        openQuestionPage();
        page.findViewById(R.id.action_insert_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(page).getNextStartedActivity(); // the system's permission dialog
        // Denying both permissions in the result means no camera activity is started.
        int requestCode = shadowOf(page).getLastRequestedPermission().requestCode;
        page.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(page).getNextStartedActivity());

        // Non-image bytes are written where the camera would leave its picture. A cancelled result
        // leaves the file in place and opens no new dialog, so the latest dialog is still the
        // chooser.
        File picture = new File(page.getCacheDir(), "Image.jpg");
        Files.write(picture.toPath(), "not a picture".getBytes());
        Dialog chooser = ShadowDialog.getLatestDialog();
        page.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(picture.exists());
        assertEquals(chooser, ShadowDialog.getLatestDialog());

        // RESULT_OK with null data makes the page decode the cached file. Decoding fails because
        // invalid image data was disallowed in setUp, so the page shows an error toast, the latest
        // dialog is closed and no uploads folder is created.
        page.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("Unable to process Image.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(uploads().exists());
    }

    /** A gallery provider that names its pictures but gives no file path (no _data column). */
    public static final class PathlessProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"pic.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aGalleryPictureWithoutAFilePathIsReported() {
        openQuestionPage();
        // Registering under the gallery.test authority makes the content URI below resolve to this
        // provider. The page must show its generic error toast and upload nothing.
        Robolectric.setupContentProvider(PathlessProvider.class, "gallery.test");
        page.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertEquals("Some error occurred.", ShadowToast.getTextOfLatestToast());
        assertFalse(uploads().exists());
    }

    @Test
    public void attachedFileUploadsAndItsEscapedNameIsLinked() throws IOException {
        openQuestionPage();
        page.findViewById(R.id.action_insert_file).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(3, chooser.requestCode);
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", picker.getType());
        assertArrayEquals(new String[]{"application/*", "text/*"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

        // The name contains < and >, and the file is 614400 bytes. After the upload, the link text
        // is HTML-escaped, and the file behind the href has the same length, so the whole content
        // was stored.
        File file = write(new File(page.getCacheDir(), "notes <1>.txt"), 600 * 1024);
        page.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        idleUntil(() -> editor.getHtml() != null && editor.getHtml().contains("question-file"));
        assertTrue(editor.getHtml().contains(">notes &lt;1&gt;.txt</a>"));
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        String href = editor.getHtml().replaceAll("(?s).*href='([^']*)'.*", "$1");
        assertEquals(file.length(), new File(Uri.parse(href).getPath()).length());
    }

    @Test
    public void cancelStopsAFileUploadAndAFailedUploadToastsItsError() throws IOException {
        openQuestionPage();
        // A 32 MiB file, 33554432 bytes, keeps the upload running long enough for the Cancel tap
        // to land first. Cancelling closes the dialog, shows the cancelled toast, leaves the
        // editor HTML null and leaves no file under uploads.
        File file = write(new File(page.getCacheDir(), "big.pdf"), 32 * 1024 * 1024);
        page.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        progress.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(progress.isShowing());
        idleUntil(() -> "The operation was cancelled.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(editor.getHtml());
        assertTrue(!uploads().exists() || Files.walk(uploads().toPath()).noneMatch(p -> p.toFile().isFile()));

        // A file that does not exist makes the upload fail. The error toast names gone.pdf, and
        // its progress dialog is closed.
        page.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file.getParent(), "gone.pdf"))));
        ProgressDialog failed = (ProgressDialog) ShadowDialog.getLatestDialog();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("gone.pdf"));
        assertFalse(failed.isShowing());
    }

    @Test
    public void loadedImagesGetTheirFixedSizeAndTheCleanHtmlDropsIt() {
        openQuestionPage();
        // An editor with no content yields an empty clean string. restoreImageSizes writes the
        // HTML with width 120 and height 200 added to the img, and getCleanHtml strips both while
        // keeping the class and src in place.
        assertEquals("", EditorToolbar.getCleanHtml(editor));
        EditorToolbar.restoreImageSizes(editor, "<p><img class='question-images' src='a.png'></p>");
        assertTrue(editor.getHtml().startsWith("<p><img width='120' height='200' class='question-images'"));
        String clean = EditorToolbar.getCleanHtml(editor);
        assertTrue(clean.startsWith("<p><img class='question-images'"));
        assertFalse(clean.contains("width"));
        assertTrue(clean.endsWith("src='a.png'></p>"));
    }

    @Test
    public void colourCheckerShowsSavesOnlyParseableCodesAndTheWheelFillsTheField() {
        // The three colours are saved before the screen is built, so it shows the stored primary
        // in its field and as its action bar's background.
        PrefsManager prefs = PrefsManager.getInstance(ApplicationProvider.getApplicationContext());
        prefs.saveString("primaryColor", "#3F51B5");
        prefs.saveString("accentColor", "#FF4081");
        prefs.saveString("darkColor", "#303F9F");
        ColorCheckerActivity checker = Robolectric.buildActivity(ColorCheckerActivity.class).setup().get();
        assertEquals("#3F51B5", checker.primaryColorEdit.getText().toString());
        View bar = checker.getSupportActionBar().getCustomView();
        assertEquals(Color.parseColor("#3F51B5"), ((ColorDrawable) bar.getBackground()).getColor());

        // A valid code is saved, and both the preview and the custom bar are repainted green.
        checker.primaryColorEdit.setText("#00FF00");
        checker.generateButton.performClick();
        assertEquals("#00FF00", prefs.getString("primaryColor"));
        assertEquals(Color.GREEN, ((ColorDrawable) checker.colorPreviewView.getBackground()).getColor());
        bar = checker.getSupportActionBar().getCustomView();
        assertEquals(Color.GREEN, ((ColorDrawable) bar.getBackground()).getColor());

        // "#12345" has five hex digits, which Color.parseColor rejects because it needs six or
        // eight, so the stored dark colour stays #303F9F.
        checker.darkColorEdit.setText("#12345");
        checker.generateButton.performClick();
        assertEquals("#303F9F", prefs.getString("darkColor"));

        // A long click on the field opens the picker dialog, and its wheel is found by searching
        // the dialog's view tree. It is measured and laid out at 400 by 400 so that the touch
        // coordinates below map onto it. The chosen colour is written to the field as lowercase
        // ARGB.
        EditText field = checker.accentColorEdit;
        field.performLongClick();
        ColorPickerView wheel = findWheel(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        wheel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        wheel.layout(0, 0, 400, 400);
        // A touch right of the centre, at the rim: hue 0, full saturation.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 390, 200, 0));
        assertEquals("#ffff0000", field.getText().toString());
    }

    /**
     * A depth-first search that returns the first ColorPickerView in child order, or null if the
     * tree has none.
     */
    private static ColorPickerView findWheel(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void customBarShowsTheLogoThatLeadsHome() {
        // After the styler runs, the custom action bar holds the logo. Tapping it starts
        // MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        ColorCheckerActivity screen = Robolectric.buildActivity(ColorCheckerActivity.class).setup().get();
        new ActionBarStyler().makeStatusBarTransparent(screen);
        View logo = screen.getSupportActionBar().getCustomView().findViewById(R.id.logoActionBar);
        assertNotNull(logo);
        logo.performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
