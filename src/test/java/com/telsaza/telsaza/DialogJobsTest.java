/*
 * Robolectric tests that drive the dialog helpers against a plain themed activity and check their
 * texts, button defaults, callbacks and started intents. Each test shows a dialog through a static
 * helper and fetches it with latest(), which drains the main looper first. It then taps views by
 * id through click(), which drains the looper again so that dismissals and started activities are
 * visible to the assertions. Callback calls are recorded in order in the shared calls list, so a
 * test can compare the whole sequence across several dialogs.
 */
package com.telsaza.telsaza;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ItemAdapter;
import app.callback.BottomNavClickListener;
import app.core.DialogHelper;
import app.core.PrefsManager;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {

    private AppCompatActivity activity;
    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test
     * and only holds markers appended by the callback below.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The callback only appends a marker, so a test proves which path ran and how often by
     * comparing the list. For example, a positive tap followed by a negative tap gives [confirm,
     * cancel].
     */
    private final DialogHelper.ConfirmCallback callback = new DialogHelper.ConfirmCallback() {
        @Override
        public void onConfirm() {
            calls.add("confirm");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    @Before
    public void setUp() {
        // The theme is set on the activity before setup() so that views created during onCreate,
        // and dialogs later built on this activity, use AppTheme. Setting it after setup() would
        // come too late for views already inflated.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    /**
     * Idles the main looper first so that work posted by show() has run, then returns the dialog
     * Robolectric recorded most recently, or null if none was shown since the last reset.
     */
    private static Dialog latest() {
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Casts the view found by id to TextView. An id absent from the dialog makes the test throw
     * instead of failing an assertion.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener at once, but anything the listener posts, such as a dismiss
     * or a started activity, is only visible after the looper is idled.
     */
    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void confirmDialogFillsEmptyTextsWithDefaultsAndReachesBothCallbacks() {
        // An empty message, a null positive text and an empty negative text exercise the
        // fallbacks: "Confirm?", the ok string and the dismiss string.
        DialogHelper.showConfirmDialog(activity, "", null, "", callback);
        AlertDialog dialog = (AlertDialog) latest();
        assertEquals("Confirm?", text(dialog, android.R.id.message));
        assertEquals(activity.getString(R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.dismiss), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive tap must close the dialog and append "confirm".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // This second dialog passes explicit texts, and its negative tap appends "cancel". The
        // final list of exactly [confirm, cancel] shows that each button reached its own callback
        // once.
        DialogHelper.showConfirmDialog(activity, "Delete it?", "Yes", "No", callback);
        dialog = (AlertDialog) latest();
        assertEquals("Delete it?", text(dialog, android.R.id.message));
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("confirm", "cancel"), calls);
    }

    @Test
    public void noDialogIsShownOnAFinishingScreen() {
        // Marks the activity as finishing, then clears the recorded dialogs so latest() can only
        // return something shown by the four calls below.
        activity.finish();
        ShadowDialog.reset();
        DialogHelper.showConfirmDialog(activity, "t", "y", "n", callback);
        DialogHelper.showSavedPostDialog(activity, "t", "m", "y", "n", 1, 2);
        DialogHelper.showTemplateDialog(activity, "t", "m", "y", "n", callback);
        DialogHelper.showPrivacyDialog(activity, "m");
        // Null proves that none of the four helpers showed a dialog on a finishing activity.
        assertNull(latest());
    }

    @Test
    public void savedPostDialogShowsItsTextsClosesOpensAndSharesThePost() {
        // The heading and the negative text are given while the message and positive text are
        // empty. The message stays empty, but the positive button falls back to
        // saved_post_positive.
        DialogHelper.showSavedPostDialog(activity, "Saved!", "", "", "Later", 1, 42);
        Dialog dialog = latest();
        assertEquals("Saved!", text(dialog, R.id.tvPostHeading));
        assertEquals("", text(dialog, R.id.tvPostMessage));
        assertEquals("Later", text(dialog, R.id.btnNegative));
        assertEquals(activity.getString(R.string.saved_post_positive), text(dialog, R.id.btnPositive));

        // Each share icon starts an ACTION_SEND intent aimed at a fixed app package. With the type
        // argument 1, the shared text uses the question path and the last argument, 42, as the id.
        click(dialog, R.id.ivWhatsapp);
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("https://www.learning.example/question/42/", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        click(dialog, R.id.ivFacebook);
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("https://www.learning.example/question/42/", facebook.getStringExtra(Intent.EXTRA_TEXT));

        // Positive closes the dialog and starts NotificationActivity. Each getNextStartedActivity
        // call consumes one recorded intent, so the share intents above are already gone.
        click(dialog, R.id.btnPositive);
        assertFalse(dialog.isShowing());
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An empty heading falls back to saved_post_heading. With type 3, the shared text switches
        // to the post path with id 7.
        DialogHelper.showSavedPostDialog(activity, "", "Kept for later", "Open", "", 3, 7);
        dialog = latest();
        assertEquals(activity.getString(R.string.saved_post_heading), text(dialog, R.id.tvPostHeading));
        assertEquals("Kept for later", text(dialog, R.id.tvPostMessage));
        assertEquals("Open", text(dialog, R.id.btnPositive));
        click(dialog, R.id.ivWhatsapp);
        assertEquals("https://www.learning.example/post/7/",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        click(dialog, R.id.btnNegative);
        assertFalse(dialog.isShowing());

        // The cross only closes the dialog. The null result holds because every earlier intent was
        // already consumed, so none was started by this tap.
        DialogHelper.showSavedPostDialog(activity, "", "", "", "", 2, 7);
        dialog = latest();
        click(dialog, R.id.ivCross);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void templateDialogConfirmsOrCancelsAndClosesAndItsCrossOnlyCloses() {
        // Positive confirms and closes. With every text empty, the second dialog's positive falls
        // back to the ok string, and negative cancels. The third dialog's cross leaves the list at
        // two entries, so the cross calls neither callback.
        DialogHelper.showTemplateDialog(activity, "Heads up", "Read this", "Go", "Stop", callback);
        Dialog dialog = latest();
        assertEquals("Heads up", text(dialog, R.id.tvPostHeading));
        assertEquals("Read this", text(dialog, R.id.tvPostMessage));
        assertEquals("Stop", text(dialog, R.id.btnNegative));
        click(dialog, R.id.btnPositive);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("confirm"), calls);

        DialogHelper.showTemplateDialog(activity, "", "", "", "", callback);
        dialog = latest();
        assertEquals(activity.getString(R.string.ok), text(dialog, R.id.btnPositive));
        click(dialog, R.id.btnNegative);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("confirm", "cancel"), calls);

        DialogHelper.showTemplateDialog(activity, "", "", "", "", callback);
        dialog = latest();
        click(dialog, R.id.ivCross);
        assertFalse(dialog.isShowing());
        assertEquals(2, calls.size());
    }

    @Test
    public void privacyDialogRendersItsHtmlAndClosesWithItsCross() {
        // The message is parsed as HTML. The bold tag disappears from the text and becomes exactly
        // one StyleSpan over "Terms".
        DialogHelper.showPrivacyDialog(activity, "<b>Terms</b> apply");
        Dialog dialog = latest();
        CharSequence message = ((TextView) dialog.findViewById(R.id.tvPostMessage)).getText();
        assertEquals("Terms apply", message.toString());
        assertEquals(1, ((Spanned) message).getSpans(0, message.length(), StyleSpan.class).length);
        click(dialog, R.id.ivCross);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginCountInfoReportsBothCountersWithZeroForAMissingOne() {
        // Each reported line ends with the platform line separator. Both counters read 0 while
        // their preference keys are absent.
        String separator = System.getProperty("line.separator");
        assertEquals(" Google login count: 0" + separator + " Facebook login count: 0" + separator,
                DialogHelper.loginCountInfo(activity));
        // commit() writes synchronously, so the next loginCountInfo call already sees 3 and 1.
        PrefsManager.getInstance(activity).prefs.edit().putInt("GOOGLE_SIGN_IN_COUNT", 3).putInt("FB_SIGN_IN_COUNT", 1).commit();
        assertEquals(" Google login count: 3" + separator + " Facebook login count: 1" + separator,
                DialogHelper.loginCountInfo(activity));
    }

    @Test
    public void itemRowTapSelectsItsPositionAndARowWithoutOneIsIgnored() {
        // The list is set as the activity's content and the looper is idled so that it is laid out
        // and has child rows to tap.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ItemAdapter adapter = new ItemAdapter(Arrays.asList("a", "b", "c"));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(getMainLooper()).idle();

        // Tapping the second row sets selectedPosition to 1 and marks only that row as selected.
        list.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, adapter.selectedPosition);
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());

        // A holder created directly but never bound has no adapter position, so its tap is ignored
        // and the selection stays at 1.
        adapter.onCreateViewHolder(list, 0).itemView.performClick();
        assertEquals(1, adapter.selectedPosition);
    }

    @Test
    public void cancelButtonDismissesItsDialogAndTellsItsHandler() {
        // The listener dismisses its dialog and forwards to the wrapped CancelClickListener, which
        // calls onCancel once. The second run passes a null handler: the dialog still closes, and
        // the list size stays at 1.
        Dialog dialog = new Dialog(activity);
        dialog.show();
        Button cancel = new Button(activity);
        cancel.setOnClickListener(new BottomNavClickListener(dialog, new DialogHelper.CancelClickListener(callback), 2));
        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("cancel"), calls);

        dialog.show();
        cancel.setOnClickListener(new BottomNavClickListener(dialog, null, 2));
        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, calls.size());
    }
}
