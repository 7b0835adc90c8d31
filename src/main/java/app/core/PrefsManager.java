/*
 * Wraps the app's default shared preferences. Login credentials, profile fields, the user type and
 * various counters are stored under fixed string keys and read back with fixed defaults. One
 * instance is created on first use and reused, so every caller reads and writes the same
 * preferences. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telsaza.telsaza.billing.UserType;
import com.telsaza.telsaza.models.UserProfile;

// helper class to manage our preferences
public final class PrefsManager {

    /**
     * Created on the first getInstance call and kept from then on; later calls ignore the context
     * they pass.
     */
    public static PrefsManager instance;
    public SharedPreferences prefs;

    public PrefsManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    /**
     * An unknown user type code falls back to FREE, so a saved profile always stores a valid type.
     */
    public static void saveUserProfile(Context context, UserProfile userProfile) {
        PrefsManager prefsManager = getInstance(context);
        prefsManager.saveString("PERSON_NAME", userProfile.getName());
        prefsManager.saveString("PERSON_EMAIL", userProfile.getEmail());
        prefsManager.saveString("PERSON_PROFILE_PIC_LINK", userProfile.getProfilePicLink());
        prefsManager.saveString("PERSON_MOBILE_NO", userProfile.getMobileNo());

        int userType = userProfile.getUserType();
        UserType type = (UserType) UserType.valueMap.get(userType);
        if (type == null) type = UserType.FREE;
        saveUserType(context, type);
    }

    public static void saveUserType(Context context, UserType userType) {
        PrefsManager prefsManager = getInstance(context);
        prefsManager.saveInt("USER_TYPE", userType.getValue());
    }

    public final String getPersonName() {
        return prefs.getString("PERSON_NAME", null);
    }

    public final String getPersonEmail() {
        return prefs.getString("PERSON_EMAIL", null);
    }

    public final String getPersonProfilePicLink() {
        return prefs.getString("PERSON_PROFILE_PIC_LINK", null);
    }

    public final String getSocialLoginApiKey() {
        return prefs.getString("SOCIAL_LOGIN_API_KEY", null);
    }

    public final String getSocialLoginUsername() {
        return prefs.getString("SOCIAL_LOGIN_USERNAME", null);
    }

    /**
     * -1 means no user id has been stored.
     */
    public final int getUserId() {
        return prefs.getInt("USER_ID", -1);
    }

    /**
     * When nothing is stored, this returns FREE's value. It has no fallback, though: a stored code
     * missing from valueMap comes back as null.
     */
    public final UserType getUserType() {
        int type = prefs.getInt("USER_TYPE", UserType.FREE.getValue());
        return (UserType) UserType.valueMap.get(type);
    }

    public final int getNextClickCount() {
        return prefs.getInt("NEXT_CLICK_COUNT", 0);
    }

    public final String getLoginIssueRequest() {
        return prefs.getString("LOGIN_ISSUE_REQUEST_OFFLINE", null);
    }

    public final String getFacebookKeyHash() {
        return prefs.getString("FACEBOOK_KEYHASH", "N/A");
    }

    public final String getString(String key) {
        return prefs.getString(key, null);
    }

    public final void saveInt(String key, int val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public final void saveBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public final void saveString(String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * Removes every key, including the login credentials, so hasSocialLogin returns false
     * afterwards.
     */
    public final void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * All three values are required: a non-blank username, a stored user id and a non-blank API
     * key. For example, a username and key with no USER_ID still give false, and values made only
     * of whitespace count as blank.
     */
    public final boolean hasSocialLogin() {
        String apiKey = getSocialLoginApiKey();
        String name = getSocialLoginUsername();
        if (name == null || name.trim().isEmpty()) return false;
        if (getUserId() == -1) return false;
        return apiKey != null && !apiKey.trim().isEmpty();
    }
}
