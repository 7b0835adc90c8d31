/*
 * Walks the personal-details onboarding in PersonalDetailsActivity, whose navigation host moves
 * from a details step to a school or non-school step and then to a pin-code step as the floating
 * action button is pressed. Each press either shows a validation toast and stays on the step, or
 * moves to the next destination and advances the StateProgressBar. The last press sends the
 * profile to TestBackend. The tests read the saved profile back from the backend's user record and
 * check that the activity closes into MainActivity, or stays open when the server refuses. setUp
 * rebuilds the activity for each test after committing the signed-in user, so every test starts on
 * step 1.
 */
package com.telsaza.telsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;

import app.core.PrefsManager;

import backend.LoginRoutes;

import com.google.gson.JsonObject;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.MainActivity;
import com.telsaza.telsaza.loginflow.details.PersonalDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 12, job 4: the personal-details onboarding (Details -> School or NonSchool -> PinCode). */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsJobsTest {

    /**
     * These fields are set again by setUp for each test, and the helpers all act on this one
     * activity and its nav controller.
     */
    private SharedPreferences prefs;
    private PersonalDetailsActivity screen;
    private NavController nav;

    @Before
    public void setUp() {
        TestBackend.start();
        PrefsManager.instance = null; // a fresh application per test
        // PreferenceManager's default preferences are the store that the sign-in values below are
        // written to.
        prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
        // the seeded user of stubs/backend/data/login.json is logged in
        prefs.edit().putString("SOCIAL_LOGIN_USERNAME", "asha").putString("SOCIAL_LOGIN_API_KEY", "5f0c2a9e41b7")
                .putInt("USER_ID", 1).commit();
        // The activity is built only after commit has written the sign-in values, so it starts
        // with the user signed in.
        screen = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        // The nav controller of the host fragment gives the current destination id, which the
        // tests compare against each step's fragment id.
        nav = Navigation.findNavController(screen, R.id.nav_host_fragment_content_personal_details);
    }

    /**
     * Presses the action button and idles so validation, navigation and toasts finish before any
     * checks.
     */
    private void next(String toast) {
        screen.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null argument skips the toast check, because a successful step can leave an older
        // toast as the latest one.
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private int step() {
        // The number is 1, 2 or 3 for the details, topic or class, and pin-code steps.
        return ((StateProgressBar) screen.findViewById(R.id.stateProgressBar)).getCurrentStateNumber();
    }

    /**
     * Fills a valid name and email, picks the given school radio button and advances to step 2.
     */
    private void fillStepOne(int schoolChoice) {
        type(R.id.etFullName, "Asha");
        type(R.id.etEmail, "asha.r@example.com");
        screen.findViewById(schoolChoice).performClick();
        next(null);
    }

    private JsonObject sendPinCode() throws InterruptedException {
        // The first press with an empty pin code must be refused before a valid one is typed.
        next("Please enter pincode.");
        type(R.id.etPincode, "560001");
        next(null);
        // The send goes to the backend thread, so the test waits until the activity finishes, then
        // checks that MainActivity was started.
        LoginJobsTest.idleUntil(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Returns the profile object the backend stored for the user, for the caller to check
        // field by field.
        return LoginRoutes.findUser("username", "asha").getAsJsonObject("profile");
    }

    @Test
    public void notInSchoolGoesThroughTopicsAndPinCodeThenHomeAndLaterStartsGoStraightHome() throws Exception {
        assertEquals(1, step());
        // Checks run in this order: name empty, email empty, email format, then school choice.
        next("Name cannot be empty");
        type(R.id.etFullName, "Asha");
        next("Email cannot be empty");
        type(R.id.etEmail, "asha@example");
        next("Email format is not correct");
        // A subdomain, digits, hyphens and capitals are a valid address: the next check speaks.
        type(R.id.etEmail, "Asha@Mail-2.example.co.in");
        next("Select are you in school or not.");
        // A second valid address replaces the first. This is the address the stored profile must
        // carry.
        type(R.id.etEmail, "asha.r@example.com");
        next("Select are you in school or not.");
        // Without a school choice the screen stays on the details fragment.
        assertEquals(R.id.DetailsFragment, nav.getCurrentDestination().getId());

        screen.findViewById(R.id.radioNo).performClick();
        next(null);
        assertEquals(R.id.NonSchoolFragment, nav.getCurrentDestination().getId());
        assertEquals(2, step());
        // The entered first name shows in the greeting on the non-school step.
        assertEquals("Hey Asha!", ((TextView) screen.findViewById(R.id.tvLearnerNonSchool)).getText().toString());
        next("Please select at least one item");
        CheckBox excel = screen.findViewById(R.id.checkBoxExcel);
        CheckBox tally = screen.findViewById(R.id.checkBoxTally);
        // Excel is clicked once and Tally twice, leaving Tally unchecked. Only Excel therefore
        // reaches the server, as the selectedItems check shows.
        excel.performClick();
        tally.performClick();
        tally.performClick();
        next(null);
        assertEquals(R.id.PinCodeFragment, nav.getCurrentDestination().getId());
        assertEquals(3, step());
        assertEquals("Hey Asha!", ((TextView) screen.findViewById(R.id.tvLearner)).getText().toString());

        JsonObject profile = sendPinCode();
        // The non-school path stores "Passed out" as the class type and an empty class.
        assertEquals("Passed out", profile.get("class_type").getAsString());
        assertEquals("", profile.get("inClass").getAsString());
        assertEquals("[\"Excel\"]", profile.get("selectedItems").toString());
        assertEquals("560001", profile.get("pinCode").getAsString());
        assertEquals("asha.r@example.com", profile.get("email").getAsString());
        // A successful send stores this message under the profile-update key.
        assertEquals("No profile updating needed", prefs.getString("SOCIAL_PROFILE_UPDATE_KEY", null));

        // With that key stored, a new activity finishes at once and starts MainActivity, skipping
        // the onboarding.
        PersonalDetailsActivity again = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inSchoolPicksOneClassAndSendsItWithoutTopics() throws Exception {
        fillStepOne(R.id.radioYes);
        assertEquals(R.id.SchoolFragment, nav.getCurrentDestination().getId());
        assertEquals("Hey Asha!", ((TextView) screen.findViewById(R.id.tvLearner)).getText().toString());
        next("Select class.");
        CheckBox eight = screen.findViewById(R.id.checkBox8);
        CheckBox nine = screen.findViewById(R.id.checkBox9);
        // The class boxes act as a single choice: checking 9 unchecks 8.
        eight.performClick();
        nine.performClick();
        assertFalse("one class at a time", eight.isChecked());
        // Unchecking the only checked class leaves none, so the step refuses again with "Select
        // class.".
        nine.performClick();
        next("Select class.");
        nine.performClick();
        next(null);
        assertEquals(R.id.PinCodeFragment, nav.getCurrentDestination().getId());

        JsonObject profile = sendPinCode();
        // The school path stores "School" with the chosen class and sends no topics and an empty
        // school name.
        assertEquals("School", profile.get("class_type").getAsString());
        assertEquals("Class 9", profile.get("inClass").getAsString());
        assertEquals("", profile.get("schoolName").getAsString());
        assertEquals(0, profile.getAsJsonArray("selectedItems").size());
    }

    @Test
    public void aRefusedProfileUpdateKeepsTheUserOnThePinCodeStep() throws Exception {
        // The wrong key makes the server refuse the profile update at the final step.
        prefs.edit().putString("SOCIAL_LOGIN_API_KEY", "wrong").commit();
        fillStepOne(R.id.radioNo);
        ((CheckBox) screen.findViewById(R.id.checkBoxFinance)).performClick();
        next(null);
        type(R.id.etPincode, "560001");
        next(null);
        // A refusal gives no event to wait for, so the loop idles the looper and sleeps about a
        // second in all to give the reply time to arrive.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After the refusal the activity stays open and the profile-update key is never written.
        assertFalse(screen.isFinishing());
        assertFalse(prefs.contains("SOCIAL_PROFILE_UPDATE_KEY"));
    }
}
