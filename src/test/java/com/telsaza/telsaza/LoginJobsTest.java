/*
 * Drives the login screen, the OTP login flow and the OTP page under Robolectric, checking both
 * the screens and what ends up in shared preferences. Before each test, setUp starts TestBackend
 * and drops the preferences singleton. Each test then builds its activity, clicks views or hands
 * back activity results and typed codes, and calls idleUntil to wait for background work before it
 * asserts. Server-side facts, such as a user's api key or the live OTP for a number, are read back
 * through LoginRoutes and compared with what the app stored.
 */
package com.telsaza.telsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;

import app.core.PrefsManager;

import backend.LoginRoutes;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.telsaza.science.R;
import com.telsaza.telsaza.feature.login.LoginActivity;
import com.telsaza.telsaza.loginflow.LoginWithOTPActivity;
import com.telsaza.telsaza.loginflow.details.PersonalDetailsActivity;
import com.telsaza.telsaza.others.OTPPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Issue 12, jobs 1-3: the login screen, the OTP login and the OTP page. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Default shared preferences of the test application, which the login code writes its
     * counters, keys and user id into.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Started before any activity is built, so that network calls made during setup have a
        // server to reach.
        TestBackend.start();
        PrefsManager.instance = null; // a fresh application per test
        // Read after the singleton reset, so that assertions look at the same default preferences
        // file the fresh PrefsManager will use.
        prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
    }

    /**
     * Waits first for the condition, which may be met off the main thread, and then drains the
     * main looper so that callbacks posted by that work have run before the caller asserts.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        TestBackend.waitFor(done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the most recent dialog is still showing, then returns the text of its message
     * view, so each call checks the dialog opened by the click just before it.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tvPostMessage)).getText().toString();
    }

    @Test
    public void loginScreenShowsTermsAndPrivacyAndSignsInWithGoogleThroughTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the terms link opens a dialog whose message holds the terms text.
        login.findViewById(R.id.tvTerms).performClick();
        String terms = dialogText();
        assertTrue(terms.contains("Brightlearn Terms of Service"));
        // No literal paragraph tag in the text means the markup was turned into styled text rather
        // than shown raw.
        assertFalse("HTML is rendered", terms.contains("<p"));
        login.findViewById(R.id.tvPrivacy).performClick();
        assertTrue(dialogText().contains("Learnly Privacy Policy"));

        login.findViewById(R.id.btnGoogleSignIn).performClick();
        // The Google button must launch the sign-in screen for a result under the activity's own
        // request code, or the later receiveResult would not reach its handler.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivity.REQUEST_CODE, signIn.requestCode);
        // Each tap is counted in preferences; one tap here gives a count of 1.
        assertEquals(1, prefs.getInt("GOOGLE_SIGN_IN_COUNT", 0));
        assertEquals(Boolean.TRUE, login.getViewModel().loading.getValue());
        assertTrue(login.signInStartTime > 0);

        Intent result = new Intent();
        // Builds a successful sign-in result for a made-up account and returns it under the intent
        // that was started above.
        result.putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account("ravi@example.com", "com.google")));
        result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        // The activity finishes only after the server round trip, so the wait is on isFinishing
        // rather than on the looper alone.
        idleUntil(login::isFinishing);
        assertEquals(PersonalDetailsActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored key equals the key the backend holds for that email, which shows the app
        // signed in through the server and kept its answer.
        assertEquals(LoginRoutes.findUser("email", "ravi@example.com").get("api_key").getAsString(),
                prefs.getString("SOCIAL_LOGIN_API_KEY", null));
        assertNotEquals(-1, prefs.getInt("USER_ID", -1));
    }

    @Test
    public void googleSignInOfflineOnlyToastsAndACancelledSignInStopsLoading() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The current network info is kept so that it can be restored later; setting null makes
        // the device look offline.
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.findViewById(R.id.btnGoogleSignIn).performClick();
        // Offline, the click only shows the check-connection toast: no sign-in screen is started
        // and no count is written.
        assertEquals(login.getString(R.string.please_check), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertFalse(prefs.contains("GOOGLE_SIGN_IN_COUNT"));
        // Loading stays null, not false, because the offline path never touches it.
        assertNull(login.getViewModel().loading.getValue());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        login.findViewById(R.id.btnGoogleSignIn).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.progressLogin).getVisibility());
        // A cancelled sign-in comes back with no data intent at all.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling must reset loading to false and hide the progress bar, and it shows the
        // failure toast without saving any social login username.
        assertEquals(Boolean.FALSE, login.getViewModel().loading.getValue());
        assertEquals(View.GONE, login.findViewById(R.id.progressLogin).getVisibility());
        assertEquals(login.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("SOCIAL_LOGIN_USERNAME"));
    }

    @Test
    public void facebookCountsItsAttemptsAndSetsTheSignInFlag() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnFacebookSignIn).performClick();
        login.findViewById(R.id.btnFacebookSignIn).performClick();
        // Two taps give a count of 2, so every tap is counted, not only the first.
        assertEquals(2, prefs.getInt("FB_SIGN_IN_COUNT", 0));
        assertEquals(Boolean.TRUE, login.getViewModel().facebookSignIn.getValue());
    }

    @Test
    public void otpLoginChangesNumberKeepingItAndLogsInWithTheRightCode() throws Exception {
        LoginWithOTPActivity screen = Robolectric.buildActivity(LoginWithOTPActivity.class).setup().get();
        // The controller of the OTP screen's nav host is used to follow which step is showing.
        NavController nav = Navigation.findNavController(screen, R.id.nav_host_fragment_login_otp);
        ((EditText) screen.findViewById(R.id.etCountryCode)).setText("+91");
        ((EditText) screen.findViewById(R.id.etMobileNumber)).setText("9811111111");
        // Sending the OTP for country code plus number moves to the code step once the backend has
        // answered.
        screen.findViewById(R.id.btnSendOtp).performClick();
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.SecondOTPFragment);
        // The backend keys its codes by the joined number, here the country code followed by the
        // ten digits.
        assertNotNull(LoginRoutes.currentOtp("+919811111111"));

        // "change number": a fresh number step, prefilled, and nothing left above it
        screen.findViewById(R.id.tvChangeNumber).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.FirstFragment, nav.getCurrentDestination().getId());
        // No back stack entry above the first step means "change number" replaced the code step
        // instead of stacking a new step on it.
        assertNull(nav.getPreviousBackStackEntry());
        assertEquals("9811111111", ((EditText) screen.findViewById(R.id.etMobileNumber)).getText().toString());
        assertEquals("+91", ((EditText) screen.findViewById(R.id.etCountryCode)).getText().toString());

        // A second send issues a fresh code for the same number.
        screen.findViewById(R.id.btnSendOtp).performClick();
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.SecondOTPFragment);
        // The wrong code is picked to differ from the real one: if the live code is 000000 it
        // types 111111, otherwise 000000.
        String otp = LoginRoutes.currentOtp("+919811111111");
        ((EditText) screen.findViewById(R.id.etOtp)).setText(otp.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btnVerifyOtp).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // A wrong code only toasts and stores no api key.
        assertEquals(screen.getString(R.string.otp_incorrect), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("SOCIAL_LOGIN_API_KEY"));

        ((EditText) screen.findViewById(R.id.etOtp)).setText(otp);
        screen.findViewById(R.id.btnVerifyOtp).performClick();
        // The right code logs in, stores the backend's api key and a positive user id, and then
        // moves on to the personal details screen.
        idleUntil(screen::isFinishing);
        assertEquals(LoginRoutes.findUser("mobile", "+919811111111").get("api_key").getAsString(),
                prefs.getString("SOCIAL_LOGIN_API_KEY", null));
        assertTrue(prefs.getInt("USER_ID", -1) > 0);
        assertEquals(PersonalDetailsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The backend drops a code once it has been accepted, so the same code cannot be used
        // again.
        assertNull("a used code is gone", LoginRoutes.currentOtp("+919811111111"));
    }

    /**
     * Builds the OTP page from a full launch intent and removes each named extra, so a test can
     * launch it without optional ones; the mobile number is the one the backend sends codes to.
     */
    private static OTPPage otpPage(String mobile, String... absentExtras) {
        // Gender goes in as an int and the new-user flag as the string "1", in the types the page
        // is launched with.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OTPPage.class)
                .putExtra("name", "Meera").putExtra("email", "meera@example.com").putExtra("gender", 1)
                .putExtra("profilePicLink", "").putExtra("mobile", mobile).putExtra("isUserNew", "1");
        for (String name : absentExtras) {
            intent.removeExtra(name);
        }
        return Robolectric.buildActivity(OTPPage.class, intent).setup().get();
    }

    @Test
    public void otpPageResendsAndReturnsResultOneForTheRightCode() throws Exception {
        // The optional picture link and new-user flag may be absent from the launching intent.
        OTPPage page = otpPage("+919822222222", "profilePicLink", "isUserNew");
        // Launched without the picture link and the new-user flag, the page still resends: the
        // resend tap returns before any toast, and the toast appears only once the network call is
        // done.
        page.resendText.performClick();
        assertNull("the tap does not wait for the network", ShadowToast.getLatestToast());
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("A new OTP has been sent to your phone.", ShadowToast.getTextOfLatestToast());
        // The code the backend now holds for the number is the one to type in.
        String otp = LoginRoutes.currentOtp("+919822222222");
        assertNotNull(otp);

        page.otpEditText.setText(otp);
        page.submitButton.performClick();
        // A correct code finishes the page with RESULT_OK and an extra "result" of 1, and the
        // backend's user record now carries the name from the launching intent.
        idleUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("result", 0));
        assertEquals("Meera", LoginRoutes.findUser("mobile", "+919822222222").get("name").getAsString());
    }

    @Test
    public void otpPageClearsAnExpiredCodeAndToastsAWrongOne() throws Exception {
        OTPPage page = otpPage("+919800000002");
        // The page answers this submission by emptying the code field and showing no toast, the
        // expired-code path named by the test.
        page.otpEditText.setText("482913");
        page.submitButton.performClick();
        idleUntil(() -> page.otpEditText.getText().length() == 0);
        assertEquals("", page.otpEditText.getText().toString());
        assertNull(ShadowToast.getLatestToast());

        // A wrong code for the same number toasts the incorrect message and leaves the page open.
        page.otpEditText.setText("000001");
        page.submitButton.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The OTP is incorrect. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
