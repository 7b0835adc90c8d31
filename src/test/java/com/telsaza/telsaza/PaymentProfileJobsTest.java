/*
 * Runs the payment landing, payment form, profile, maths registration, topic subscription and
 * web-page screens under Robolectric against TestBackend, with a signed-in user written to the
 * default shared preferences before each test. Each test builds an activity, clicks its views and
 * idles the main looper so that posted work runs. It then uses idleUntil to wait for replies that
 * arrive from the backend threads. PaymentManager.state and PrefsManager.instance are static, so
 * setUp resets them to keep one test's billing or preference state out of the next, and tearDown
 * resets the night mode that the dark-mode switch changes. The backend's user record can change
 * during the run, so checks read the current name, email and mobile from it instead of fixed
 * strings.
 */
package com.telsaza.telsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;

import app.core.PrefsManager;
import backend.LoginRoutes;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.MathsRegisterActivity;
import com.telsaza.telsaza.activities.PaymentLandingActivity;
import com.telsaza.telsaza.activities.PaymentTelsazaActivity;
import com.telsaza.telsaza.activities.PremiumWebViewActivity;
import com.telsaza.telsaza.activities.ProfileActivity;
import com.telsaza.telsaza.activities.ThankYouActivity;
import com.telsaza.telsaza.activities.TopicSubscriptionActivity;
import com.telsaza.telsaza.billing.UserType;
import com.telsaza.telsaza.models.RemConfigModel;
import com.telsaza.telsaza.others.SimpleWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import payment.PaymentManager;

/** Issue 11: payments, profile, maths registration, topic subscriptions, web pages. */
@RunWith(RobolectricTestRunner.class)
public class PaymentProfileJobsTest {

    /**
     * The billing response code for a client with no service connection. Every billing call in
     * these tests gets this code, and it is compared as a number embedded in toast and dialog text
     * such as "Payment: " followed by the code.
     */
    private static final int DISCONNECTED = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
    /**
     * The Robolectric application context, used to resolve string resources, the default
     * preferences and the connectivity service.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Started before any activity is built, so requests that an activity sends during setup
        // have a server to reach.
        TestBackend.start();
        // Clearing the cached singleton makes the next getInstance build a fresh PrefsManager for
        // this test's application instead of reusing one tied to an earlier test.
        PrefsManager.instance = null;
        // State 0 is the value in which the payment form lets a start click go ahead, as the form
        // test shows, so each test begins from it.
        PaymentManager.state = 0;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The username and API key make the backend accept requests as the seeded user. Tests that
        // need a refused request overwrite the key with a wrong value.
        prefs.edit().putString("SOCIAL_LOGIN_USERNAME", "asha").putString("SOCIAL_LOGIN_API_KEY", "5f0c2a9e41b7").apply();
    }

    @After
    public void tearDown() {
        // The profile test's dark-mode switch changes the process-wide default night mode, and
        // that setting would otherwise carry into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Wraps TestBackend.waitFor in an assertion, so a condition that never turns true fails the
     * test here instead of letting later checks run on stale views.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        assertTrue(TestBackend.waitFor(done));
    }

    /** Other tests may rename the user on the backend stand-in, which keeps its data for the run. */
    private static String serverName() {
        // Looks up the user by username in the backend store each time it is called, so a name
        // changed earlier in the run still matches. It throws if the user or its name field is
        // absent.
        return LoginRoutes.findUser("username", "asha").get("name").getAsString();
    }

    private static String text(Activity activity, int id) {
        // Works for EditText fields as well, since EditText is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets handlers, toasts and dialogs that the click posted run
        // before the caller asserts. It does not wait for backend threads.
        shadowOf(getMainLooper()).idle();
    }

    private void submitShows(MathsRegisterActivity maths, int message) {
        // Idling first delivers callbacks posted by earlier changes, such as a Spinner's
        // item-selected event after setSelection, so the submit checks the latest field values.
        shadowOf(getMainLooper()).idle();
        maths.findViewById(R.id.btnSubmitForm).performClick();
        // The click is expected to fail one local check, and that check's message must be the
        // latest toast.
        assertEquals(context.getString(message), toast());
    }

    private static String toast() {
        // Returns null when no toast has been shown since the last ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void paymentLandingShowsOldPriceBuysUnpaidAndStoresThePurchaseState() throws Exception {
        // The old price is set on the shared RemConfigModel instance before the activity is built.
        // 3999 must render as "₹3999/year" with the strike-through flag set on its paint.
        RemConfigModel.instance.setOldPrice(3999);
        PaymentLandingActivity landing = Robolectric.buildActivity(PaymentLandingActivity.class).setup().get();
        TextView oldPrice = landing.findViewById(R.id.tvOldPrice);
        assertEquals("₹3999/year", oldPrice.getText().toString());
        // The strike-through flag is tested as a single bit, because the paint carries other flags
        // as well.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // No store answers: the store price keeps the layout text.
        assertEquals(context.getString(R.string.store_price), text(landing, R.id.tvNewPrice));

        // With no billing connection, buying leaves state at 0, gives a non-OK result and keeps
        // the user FREE.
        click(landing, R.id.btnBuyNow);
        assertEquals(0, PaymentManager.state);
        assertTrue(PaymentManager.INSTANCE.getPaymentResult().getValue().getResponseCode() != BillingClient.BillingResponseCode.OK);
        assertEquals(UserType.FREE, PrefsManager.getInstance(context).getUserType());

        // Only a test may make the user paid: a purchased ad-free subscription hides the buy section.
        PaymentManager.INSTANCE.updatePurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"ad_free_version_2999\",\"purchaseState\":0,\"purchaseTime\":0}", "")));
        // Idling runs any main-thread work the purchase update posted, before the stored user type
        // and the buy section's visibility are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(UserType.AD_FREE, PrefsManager.getInstance(context).getUserType());
        assertEquals(View.GONE, landing.findViewById(R.id.relBuyNow).getVisibility());

        // An empty list turns the user back to FREE and shows the buy section again, so the type
        // follows the latest purchase list and does not stay paid once set.
        PaymentManager.INSTANCE.updatePurchases(Collections.emptyList());
        shadowOf(getMainLooper()).idle();
        assertEquals(UserType.FREE, PrefsManager.getInstance(context).getUserType());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.relBuyNow).getVisibility());
    }

    @Test
    public void paymentFormPrefillsStartsOnlyWhenIdleAndShowsHistory() {
        // The details are stored before the activity is built, because the form fills its fields
        // during setup.
        prefs.edit().putString("PERSON_NAME", "Asha Rao").putString("PERSON_EMAIL", "asha@example.com")
                .putString("PERSON_MOBILE_NO", "9800000001").apply();
        PaymentTelsazaActivity form = Robolectric.buildActivity(PaymentTelsazaActivity.class).setup().get();
        assertEquals("Asha Rao", text(form, R.id.nameBox));
        assertEquals("asha@example.com", text(form, R.id.emailBox));
        assertEquals("9800000001", text(form, R.id.phoneBox));

        // With state 1 a start click shows no toast. The reset clears earlier toasts, so the null
        // result comes from this click alone.
        PaymentManager.state = 1;
        ShadowToast.reset();
        click(form, R.id.start);
        assertNull(toast());

        // With state 0 the click starts a payment, which fails with the disconnected code and
        // leaves the state back at 0.
        PaymentManager.state = 0;
        click(form, R.id.start);
        assertTrue(toast().startsWith("Payment: " + DISCONNECTED));
        assertEquals(0, PaymentManager.state);

        // The history dialog opens without idling. It carries the same code in its title and an
        // empty list, shown as "[]", as its message.
        form.findViewById(R.id.history).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Info: " + DISCONNECTED,
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("[]", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void profileShowsCachedThenServerProfileAndFollowsUserType() throws Exception {
        // The cached name and the AD_FREE type are stored before any profile screen exists, so the
        // offline screen can show only these values.
        prefs.edit().putString("PERSON_NAME", "Cached Name").putInt("USER_TYPE", UserType.AD_FREE.getValue()).apply();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline part.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the screen shows the cached name and the stored premium state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ProfileActivity offline = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Cached Name", text(offline, R.id.tvUserName));
        // The stored AD_FREE type shows the premium state, though the store reports no subscription.
        assertEquals(context.getString(R.string.premium_member), text(offline, R.id.userInfo));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.cvSubscription).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.premiumCardView).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Only create runs at first, so the cached name can be checked before start and resume let
        // the server profile replace it.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).create();
        ProfileActivity profile = controller.get();
        assertEquals("Cached Name", text(profile, R.id.tvUserName));
        controller.start().resume().visible();
        idleUntil(() -> text(profile, R.id.tvUserName).equals(serverName()));
        String serverEmail = LoginRoutes.findUser("username", "asha").get("email").getAsString();
        assertEquals(serverEmail, text(profile, R.id.etUserEmail));
        // The email from the server is shown in a field that cannot take focus.
        assertFalse(profile.findViewById(R.id.etUserEmail).isFocusable());
        // The server's name is written back into PERSON_NAME, so later screens start with it as
        // the cached value.
        assertEquals(serverName(), prefs.getString("PERSON_NAME", null));

        // A further screen built after the server fetch shows the free state and hides the
        // subscription card. Its premium card starts PaymentLandingActivity.
        ProfileActivity free = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(context.getString(R.string.free_member), text(free, R.id.userInfo));
        assertEquals(View.GONE, free.findViewById(R.id.cvSubscription).getVisibility());
        free.findViewById(R.id.premiumCardView).performClick();
        assertEquals(PaymentLandingActivity.class.getName(),
                shadowOf(free).getNextStartedActivity().getComponent().getClassName());

        ((SwitchCompat) free.findViewById(R.id.switchDarkMode)).setChecked(true);
        // Checking the switch sets the night mode to YES and unchecking it sets NO, not
        // FOLLOW_SYSTEM.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        ((SwitchCompat) free.findViewById(R.id.switchDarkMode)).setChecked(false);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aProfileFetchOrSaveTheServerRefusesShowsTheErrorToastAndClosesTheSpinner() throws Exception {
        // With a wrong key the server refuses both the profile fetch and the save.
        prefs.edit().putString("SOCIAL_LOGIN_API_KEY", "wrong").apply();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The refused fetch alone raises the error toast, with no click needed.
        idleUntil(() -> context.getString(R.string.some_error).equals(toast()));

        ((EditText) profile.findViewById(R.id.etUserEmail)).setText("asha@example.com");
        ((EditText) profile.findViewById(R.id.etPhone)).setText("9800000009");
        // Resetting here means the wait below can only be satisfied by the save's toast, not by
        // the one left over from the fetch.
        ShadowToast.reset();
        click(profile, R.id.btnSaveProfile);
        // The latest dialog after the click is the progress spinner. It must be showing while the
        // request runs and be dismissed once the refusal arrives.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        idleUntil(() -> context.getString(R.string.some_error).equals(toast()));
        assertFalse(spinner.isShowing());
    }

    @Test
    public void profileSaveChecksEmailAndPhoneThenSavesToTheServer() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The test waits for the server's name so that the email field holds the server's address
        // before it is read.
        idleUntil(() -> text(profile, R.id.tvUserName).equals(serverName()));
        // No stored name hid the name at first; the server's name shows it again.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvUserName).getVisibility());
        EditText email = profile.findViewById(R.id.etUserEmail);
        EditText phone = profile.findViewById(R.id.etPhone);
        // The server's email is kept so a valid address can be put back after the invalid tries.
        String serverEmail = email.getText().toString();

        // Email checks run first: a bad format sets one error and an address with "+" sets
        // another. Each error lands on the field itself, not in a toast.
        email.setText("not-an-address");
        click(profile, R.id.btnSaveProfile);
        assertEquals(context.getString(R.string.enter_correct_email), email.getError().toString());
        email.setText("asha+1@example.com");
        click(profile, R.id.btnSaveProfile);
        assertEquals(context.getString(R.string.plus_not_allowed), email.getError().toString());
        email.setText(serverEmail);
        // A five-digit number fails the phone check once the email is valid again. The screen
        // stays open after every failed check.
        phone.setText("98000");
        click(profile, R.id.btnSaveProfile);
        assertEquals(context.getString(R.string.phone_number_validation), phone.getError().toString());
        assertFalse(profile.isFinishing());

        // This is the backend's live user object, so the save below changes it in place. Its
        // mobile is kept and restored in finally, so later tests see the old value even if an
        // assertion fails.
        JsonObject user = LoginRoutes.findUser("username", "asha");
        String mobile = user.get("mobile").getAsString();
        // The padded number is stored as "9800000009", which shows the spaces are trimmed before
        // sending.
        phone.setText(" 9800000009 ");
        click(profile, R.id.btnSaveProfile);
        try {
            // A successful save closes the screen and leaves profile_updated as the latest toast.
            idleUntil(profile::isFinishing);
            assertEquals(context.getString(R.string.profile_updated), toast());
            assertEquals("9800000009", user.get("mobile").getAsString());
        } finally {
            user.addProperty("mobile", mobile);
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both fields are valid, so only the missing network can stop the save. The save shows
        // check_internet and the screen stays open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ProfileActivity offline = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) offline.findViewById(R.id.etUserEmail)).setText(serverEmail);
        ((EditText) offline.findViewById(R.id.etPhone)).setText("9800000009");
        click(offline, R.id.btnSaveProfile);
        assertEquals(context.getString(R.string.check_internet), toast());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void mathsRegistrationChecksEachFieldInOrderThenPostsAndThanks() throws Exception {
        // The activity runs setup in full so its spinners exist before the form is submitted.
        ActivityController<MathsRegisterActivity> controller = Robolectric.buildActivity(MathsRegisterActivity.class).setup();
        MathsRegisterActivity maths = controller.get();
        shadowOf(getMainLooper()).idle();
        // Each submit shows the first check that fails. Fixing one field at a time walks the
        // order: name, email, email format, phone, phone length, class, class type, topics.
        submitShows(maths, R.string.name_empty);
        maths.nameEdit.setText("Asha");
        submitShows(maths, R.string.email_empty);
        maths.emailEdit.setText("asha@");
        submitShows(maths, R.string.invalid_email);
        maths.emailEdit.setText("asha@example.com");
        submitShows(maths, R.string.phone_empty);
        maths.phoneEdit.setText("98000");
        submitShows(maths, R.string.numer_error);
        maths.phoneEdit.setText("9800000001");
        // The selected class is cleared directly, so the class check fails whatever the spinner's
        // first selection stored.
        maths.selectedClass = null;
        submitShows(maths, R.string.select_class);
        ((Spinner) maths.findViewById(R.id.spinnerClass)).setSelection(3);
        // Selecting position 3 sets selectedClass to "Class 9" once submitShows has idled, and the
        // next failing check is the class type.
        submitShows(maths, R.string.select_class_type);
        assertEquals("Class 9", maths.selectedClass);
        ((Spinner) maths.findViewById(R.id.spinnerOnlineOffline)).setSelection(1);
        // Position 1 of the second spinner passes the class-type check, leaving only the topics
        // check.
        submitShows(maths, R.string.enter_topics);

        // Without credentials the server refuses the post.
        prefs.edit().remove("SOCIAL_LOGIN_API_KEY").apply();
        // With topics filled, every local check passes and the form is posted.
        maths.topicsEdit.setText("Trigonometry");
        maths.findViewById(R.id.btnSubmitForm).performClick();
        idleUntil(() -> context.getString(R.string.something_went_wrong).equals(toast()));
        // A refused post keeps the form open, so the same form can be sent again without refilling
        // it.
        assertFalse(maths.isFinishing());

        // Once the key is restored, the same submit succeeds, closes the form and starts
        // ThankYouActivity.
        prefs.edit().putString("SOCIAL_LOGIN_API_KEY", "5f0c2a9e41b7").apply();
        maths.findViewById(R.id.btnSubmitForm).performClick();
        idleUntil(maths::isFinishing);
        assertEquals(ThankYouActivity.class.getName(), shadowOf(maths).getNextStartedActivity().getComponent().getClassName());

        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        // The go-back button only closes the thank-you screen.
        thanks.findViewById(R.id.btnGoBack).performClick();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void topicSubscriptionsLoadAndArePostedWhenLeavingAfterAChange() throws Exception {
        ActivityController<TopicSubscriptionActivity> controller = Robolectric.buildActivity(TopicSubscriptionActivity.class).setup();
        TopicSubscriptionActivity topics = controller.get();
        // The adapter is set only after the topics arrive, so its presence marks the reply.
        idleUntil(() -> topics.topicsList.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = topics.topicsList.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Passing null as the convert view builds fresh child views of group 0. Their checked
        // state reflects the loaded subscriptions: Algebra off, Geometry on.
        CheckBox algebra = (CheckBox) adapter.getChildView(0, 0, false, null, topics.topicsList);
        CheckBox geometry = (CheckBox) adapter.getChildView(0, 1, false, null, topics.topicsList);
        assertEquals("Algebra", algebra.getText().toString());
        assertFalse(algebra.isChecked());
        assertTrue(geometry.isChecked());

        // Leaving without a change posts nothing.
        ShadowToast.reset();
        // Pausing is what triggers the post. With the change flag still false, a pause and resume
        // must leave it false.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertFalse(topics.subscriptionsChanged);

        // Clicking the box both toggles it and sets the change flag.
        algebra.performClick();
        assertTrue(topics.subscriptionsChanged);
        // Pausing with the flag set posts the subscriptions. Success shows subscriptions_updated
        // and clears the flag, so a later pause would not post the same change again.
        controller.pause();
        idleUntil(() -> context.getString(R.string.subscriptions_updated).equals(toast()));
        assertFalse(topics.subscriptionsChanged);
    }

    @Test
    public void premiumPageClosesOnTheReturnUrlAndSimpleWebViewGoesBackFirst() {
        PremiumWebViewActivity premium = Robolectric.buildActivity(PremiumWebViewActivity.class).setup().get();
        WebView webView = premium.findViewById(R.id.webView);
        // The activity loads the premium page with the without_navbar=1 query on its own start.
        assertEquals("https://www.learn-portal.example/premium/?without_navbar=1", shadowOf(webView).getLastLoadedUrl());
        // The page loads the link itself and consumes it, so the WebView does not load it again.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("https://www.learn-portal.example/pay/")));
        assertEquals("https://www.learn-portal.example/pay/", shadowOf(webView).getLastLoadedUrl());
        assertFalse(premium.isFinishing());
        // A link to the accountstax path is treated as the return address and finishes the
        // activity.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("https://www.learn-portal.example/accountstax/"));
        assertTrue(premium.isFinishing());

        SimpleWebView simple = Robolectric.buildActivity(SimpleWebView.class).setup().get();
        // While the history can go back, pressing back goes back in the WebView once and keeps the
        // activity open.
        shadowOf(simple.webView).setCanGoBack(true);
        simple.onBackPressed();
        assertFalse(simple.isFinishing());
        assertEquals(1, shadowOf(simple.webView).getGoBackInvocations());
        // With no history left, pressing back finishes the activity.
        shadowOf(simple.webView).setCanGoBack(false);
        simple.onBackPressed();
        assertTrue(simple.isFinishing());
    }

    private static WebResourceRequest request(String url) {
        // A minimal main-frame GET request with a user gesture. Only the URL varies between calls,
        // and the other answers are fixed.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
