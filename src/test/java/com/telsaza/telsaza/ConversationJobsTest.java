/*
 * Robolectric tests cover four conversation screens: the list of a post's conversations, playback
 * with speaker selection and an end overlay, recording with permission, countdown and saving, and
 * the page of saved recordings. postIntent builds a post from POST with Gson and passes it with a
 * conversation mode and index 0, the same extras the list page puts on the intent it starts. The
 * tests read activity fields directly. idleFor moves the paused main looper's clock, and waitFor
 * polls for results that arrive from other threads. Saved recordings live in the database, which
 * these tests read and write only on single-thread executors.
 */
package com.telsaza.telsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.ConversationActivity;
import com.telsaza.telsaza.activities.RecordedConversationsActivity;
import com.telsaza.telsaza.activities.SiblingPostsConversationsActivity;
import com.telsaza.telsaza.helpers.AudioFilesHelper;
import com.telsaza.telsaza.loginflow.LoginWithOTPActivity;
import com.telsaza.telsaza.models.ConversationEnum;
import com.telsaza.telsaza.models.PostModel;
import com.telsaza.telsaza.models.db.UserRecordings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.core.PrefsManager;

/** Issue 13: conversations of a post, playback, recording and the recordings page. */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobsTest {

    private static final String AUDIO = "https://www.learnhub.example/media/audio/";
    /**
     * This is one post with one conversation and two speakers, Ann (id 7) and Bob (id 8), each
     * with an audio file; the tests check titles, ids and icons against these values.
     */
    private static final String POST = "{\"title\":\"At the shop\",\"conversations\":[{\"text\":\"Buying bread\",\"audioUrl\":\""
            + AUDIO + "conversation1.wav\",\"chats\":{\"users\":[{\"id\":7,\"name\":\"Ann\",\"audioUrl\":\"" + AUDIO
            + "conversation1_user1.wav\"},{\"id\":8,\"name\":\"Bob\",\"audioUrl\":\"" + AUDIO + "conversation1_user2.wav\"}]}}]}";

    @Before
    public void setUp() {
        TestBackend.start();
        // This is cleared so PrefsManager binds to this test's application.
        PrefsManager.instance = null;
        // The host's player knows no real media: every source plays for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * This saves a user name, API key and user id, which the conversations page accepts as logged
     * in (compare the first part of the list test).
     */
    private static void login() {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveString("SOCIAL_LOGIN_USERNAME", "ann");
        prefs.saveString("SOCIAL_LOGIN_API_KEY", "key");
        prefs.saveInt("USER_ID", 7);
    }

    /**
     * It polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each round
     * so results posted from other threads are delivered; the final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * This advances the paused main looper's clock and runs every timer and delayed post due
     * within that time, such as progress updates and the countdown.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent postIntent(Class<?> screen, ConversationEnum type) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ConversationEnum", type)
                .putExtra("postModel", new Gson().fromJson(POST, PostModel.class)).putExtra("index", 0);
    }

    /**
     * It waits until the screen has a media player or has flagged a media issue, then requires the
     * player, so a media issue fails here rather than later.
     */
    private static ConversationActivity openConversation(ConversationEnum type) throws InterruptedException {
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                postIntent(ConversationActivity.class, type)).setup().get();
        waitFor(() -> activity.mediaPlayer != null || activity.hasMediaIssue);
        assertNotNull(activity.mediaPlayer);
        return activity;
    }

    /**
     * Robolectric records the resource a drawable was created from, so icons are compared by
     * resource id.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void conversationsPageNeedsLoginThenListsAndOpensConversations() {
        // A stray preference is stored before the page opens without a login; the page must clear
        // it, show login_again, start the OTP login and finish.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).saveString("other", "x");
        SiblingPostsConversationsActivity out = Robolectric.buildActivity(SiblingPostsConversationsActivity.class,
                postIntent(SiblingPostsConversationsActivity.class, ConversationEnum.FROM_PLAY_BUTTON_ON_POST)).setup().get();
        assertEquals(out.getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginWithOTPActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertNull(PrefsManager.getInstance(out).getString("other"));
        assertTrue(out.isFinishing());

        login();
        for (ConversationEnum type : new ConversationEnum[]{ConversationEnum.FROM_RECORD_BUTTON_ON_POST, ConversationEnum.FROM_PLAY_BUTTON_ON_POST}) {
            SiblingPostsConversationsActivity page = Robolectric.buildActivity(SiblingPostsConversationsActivity.class,
                    postIntent(SiblingPostsConversationsActivity.class, type)).setup().get();
            assertEquals("At the shop", page.headingText.getText().toString());
            assertEquals(1, page.postsLayout.getChildCount());
            assertEquals("Buying bread", ((TextView) page.postsLayout.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
            // The same row shows a microphone in record mode and a play icon in play mode.
            assertEquals(type == ConversationEnum.FROM_RECORD_BUTTON_ON_POST ? R.drawable.ic_mic : R.drawable.ic_play,
                    icon(page.postsLayout.getChildAt(0).findViewById(R.id.ivIcon)));
            page.postsLayout.getChildAt(0).performClick();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(type, opened.getSerializableExtra("ConversationEnum"));
            // The row passes the mode through unchanged, plus the tapped conversation's position,
            // 0.
            assertEquals(0, opened.getIntExtra("index", -1));
        }
    }

    @Test
    public void conversationSelectsPeoplePlaysAndOffersTheOverlayAtTheEnd() throws Exception {
        ConversationActivity activity = openConversation(ConversationEnum.FROM_PLAY_BUTTON_ON_POST);
        assertEquals(2, activity.usersLayout.getChildCount());
        // Tapping the second speaker selects Bob (id 8) and deselects Ann.
        activity.usersLayout.getChildAt(1).performClick();
        assertEquals(8, activity.selectedUserId);
        assertTrue(activity.usersLayout.getChildAt(1).isSelected());
        assertFalse(activity.usersLayout.getChildAt(0).isSelected());

        activity.playPauseIcon.performClick();
        assertTrue(activity.isPlaying);
        assertEquals(R.drawable.ic_pause, icon(activity.playPauseIcon));
        // After 400 ms of the one-second track, the progress bar must have moved.
        idleFor(400);
        assertTrue(activity.progressBar.getProgress() > 0);
        activity.playPauseIcon.performClick();
        assertFalse(activity.isPlaying);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, icon(activity.playPauseIcon));

        // Playing again and idling 1500 ms runs past the one-second track. Completion resets
        // progress to 0, brings back the play icon and shows the overlay.
        activity.playPauseIcon.performClick();
        idleFor(1500);
        assertFalse(activity.isPlaying);
        assertEquals(0, activity.progressBar.getProgress());
        assertEquals(R.drawable.ic_play, icon(activity.playPauseIcon));
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        // Replay closes the overlay and restarts playback; after the next end, back on the new
        // overlay finishes the screen.
        overlay.findViewById(R.id.ivReplay).performClick();
        assertFalse(overlay.isShowing());
        assertTrue(activity.isPlaying && activity.mediaPlayer.isPlaying());

        idleFor(1500);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordingAsksTheMicrophoneSelectsCountsDownRecordsAndStops() throws Exception {
        ConversationActivity activity = openConversation(ConversationEnum.FROM_RECORD_BUTTON_ON_POST);
        // With no permission granted, the first tap asks for RECORD_AUDIO.
        activity.findViewById(R.id.llRecord).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denied result is delivered by hand: no toast is shown and the screen stays ready to
        // record.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.readyToRecord);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.llRecord).performClick();
        // With the permission granted and nobody selected, the tap only toasts select_person and
        // leaves the selection at -1.
        assertEquals(activity.getString(R.string.select_person), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, activity.selectedUserId);

        ShadowToast.reset();
        activity.findViewById(R.id.llRecord).performClick();
        // The next tap selects the first speaker, id 7, without a toast and opens the countdown
        // dialog.
        assertEquals(7, activity.selectedUserId);
        assertTrue(activity.usersLayout.getChildAt(0).isSelected());
        assertNull(ShadowToast.getTextOfLatestToast());
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        // After 1.2 s the countdown reads 2; by 3.7 s in total the dialog is closed and a recorder
        // exists.
        idleFor(1200);
        assertEquals("2", ((TextView) countdown.findViewById(R.id.tvCountDown)).getText().toString());
        idleFor(2500);
        assertFalse(countdown.isShowing());
        assertNotNull(activity.recorder);
        assertEquals(activity.getString(R.string.stop_recording), activity.recordLabel.getText().toString());

        // Tapping again stops recording: the recorder becomes null, the label and icon go back,
        // and the row is saved off the main thread, hence waitFor.
        activity.findViewById(R.id.llRecord).performClick();
        assertNull(activity.recorder);
        assertEquals(activity.getString(R.string.record), activity.recordLabel.getText().toString());
        assertEquals(R.drawable.ic_mic, icon(activity.recordIcon));
        waitFor(() -> recordings().length == 1);
        // The saved row takes the conversation's text as its title.
        assertEquals("Buying bread", recordings()[0].getTitle());
    }

    @Test
    public void recordingWarnsOfAMissingDownloadAndToastsOnAMediaIssue() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConversationActivity activity = openConversation(ConversationEnum.FROM_RECORD_BUTTON_ON_POST);
        activity.usersLayout.getChildAt(1).performClick();
        // With Bob selected, deleting the downloaded audio makes the record tap toast
        // audio_download_issue and show a dialog.
        new AudioFilesHelper().deleteAllFiles();
        activity.findViewById(R.id.llRecord).performClick();
        assertEquals(activity.getString(R.string.audio_download_issue), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ConversationActivity broken = openConversation(ConversationEnum.FROM_RECORD_BUTTON_ON_POST);
        // hasMediaIssue is set by hand; a record tap then only toasts media_issue, keeps the
        // screen ready and leaves the selection at -1.
        broken.hasMediaIssue = true;
        broken.findViewById(R.id.llRecord).performClick();
        assertEquals(broken.getString(R.string.media_issue), ShadowToast.getTextOfLatestToast());
        assertTrue(broken.readyToRecord);
        assertEquals(-1, broken.selectedUserId);
    }

    @Test
    public void recordingsPageListsAndDeletesOnYesOnly() throws Exception {
        // Two empty files serve as recording files; one is deleted through the page and the other
        // must survive.
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kept.3gp");
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.3gp");
        assertTrue(kept.createNewFile() && gone.createNewFile());
        // The rows are inserted on a worker with createdAt 1 for Kept and 2 for Gone; the page
        // lists Gone, the later one, first.
        Executors.newSingleThreadExecutor().submit(() -> {
            insert("Kept", kept, 1);
            insert("Gone", gone, 2);
        }).get();
        RecordedConversationsActivity page = Robolectric.buildActivity(RecordedConversationsActivity.class).setup().get();
        waitFor(() -> page.recordingsLayout.getChildCount() == 2);
        assertEquals("Gone", ((TextView) page.recordingsLayout.getChildAt(0).findViewById(R.id.item_text)).getText().toString());

        // A long press opens a confirm dialog; its negative button must leave both rows in place.
        page.recordingsLayout.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The 100 ms idle gives any delete a chance to run before the rows are counted.
        idleFor(100);
        assertEquals(2, recordings().length);

        page.recordingsLayout.getChildAt(0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.delete_recording), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The positive button removes Gone's row and its file, while Kept and its file stay.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> page.recordingsLayout.getChildCount() == 1);
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals("Kept", recordings()[0].getTitle());

        // Tapping the remaining row opens the conversation screen in FROM_RECORDING_LIST mode.
        // There the recording and the conversation audio play together, and the play/pause icon
        // stops both.
        page.recordingsLayout.getChildAt(0).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ConversationEnum.FROM_RECORDING_LIST, opened.getSerializableExtra("ConversationEnum"));
        ConversationActivity playback = Robolectric.buildActivity(ConversationActivity.class, opened).setup().get();
        waitFor(() -> playback.recordingPlayer != null && playback.recordingPlayer.isPlaying());
        assertTrue(playback.isPlaying && playback.mediaPlayer.isPlaying());
        playback.playPauseIcon.performClick();
        assertFalse(playback.recordingPlayer.isPlaying() || playback.mediaPlayer.isPlaying());
    }

    /**
     * This builds a row pointing at the given file with the conversation's audio URL; the tests
     * call it on a worker like their other database calls.
     */
    private static void insert(String title, File file, long createdAt) {
        UserRecordings row = new UserRecordings();
        row.setTitle(title);
        row.setAudioUrl(AUDIO + "conversation1.wav");
        row.setFilePath(file.getPath());
        row.setCreatedAt(createdAt);
        AnalyticsApplication.database.userRecordingsDao().insert(row);
    }

    /**
     * It reads all rows on a worker and blocks for them; failures become AssertionError, so
     * callers such as the lambdas given to waitFor need no throws clause.
     */
    private static UserRecordings[] recordings() {
        try {
            return Executors.newSingleThreadExecutor().submit(
                    () -> AnalyticsApplication.database.userRecordingsDao().getAll().toArray(new UserRecordings[0])).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
