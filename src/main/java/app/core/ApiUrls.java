/*
 * Holds the server endpoint addresses the app calls, each built by adding a path to BASE_URL, plus
 * a helper that builds an authentication query string from the stored social-login credentials.
 * Addresses ending in "?" are prefixes that expect a query string, such as buildAuthQuery's
 * result, to be added after them. The other addresses are fixed paths. The two getters write each
 * address to the debug log as they hand it out.
 */
package app.core;

import android.content.Context;
import android.util.Log;

public final class ApiUrls {

    public static final String BASE_URL = "https://www.learnhub.example/api/";
    public static final String TAG = ApiUrls.class.getSimpleName();
    public static final String logTag = TAG;

    /**
     * These fields are not final, so any code can point an endpoint at another address at runtime,
     * and every later reader gets the new value.
     */
    public static String socialLoginUrl = BASE_URL + "v1/social-login-app/";
    public static String categoryUrl = BASE_URL + "v1/category/for-app-updated-new/";

    public static String POST_COMMENT = BASE_URL + "v1/comment-of/";
    /**
     * Ends in "?" so a query can follow it directly, for example commentsUrl +
     * buildAuthQuery(context).
     */
    public static String commentsUrl = BASE_URL + "v1/comments/?";
    public static String questionUrl = BASE_URL + "v1/question/";
    public static String questionQueryUrl = BASE_URL + "v1/question/?";
    public static String answerSubmitUrl = BASE_URL + "v1/answer/";
    /**
     * The search term goes right after "q=", so it is added to the address exactly as the caller
     * passes it.
     */
    public static String searchUrl = BASE_URL + "search/?q=";
    public static String notificationUrl = BASE_URL + "v1/user-notification/?";
    public static String loginIssueUrl = BASE_URL + "v1/android-login-issues-new/";
    public static String savedPostLimitUrl = BASE_URL + "v1/saved-post-limit-exceeded/";

    /**
     * These share their paths with questionUrl, answerSubmitUrl and POST_COMMENT.
     */
    public static String questionDetailUrl = BASE_URL + "v1/question/";
    public static String answerDetailUrl = BASE_URL + "v1/answer/";
    public static String commentOfDetailUrl = BASE_URL + "v1/comment-of/";
    public static String deleteQuestionUrl = BASE_URL + "v1/delete-question/";
    public static String DELETE_ANSWER = BASE_URL + "v1/delete-answer/";
    public static String DELETE_COMMENT = BASE_URL + "v1/delete-comment/";

    public static String premiumUserUrl = BASE_URL + "v1/premium-user/";
    public static String premiumMathsUrl = BASE_URL + "v1/premium-user-maths/";

    public static String getQuestionUrl() {
        String TAG1 = TAG;
        Log.d(TAG1, "URL HIT: " + questionUrl);
        return questionUrl;
    }

    public static String getSocialLoginUrl() {
        String TAG1 = TAG;
        Log.d(TAG1, "URL HIT: " + socialLoginUrl);
        return socialLoginUrl;
    }

    /**
     * Fills the format with the stored username and key, so username "u1" and key "k1" give
     * "username=u1&api_key=k1&format=json". If nothing is stored, String.format writes the word
     * "null" in place of each missing value.
     */
    public static String buildAuthQuery(Context context) {
        String LOGIN_FORMAT = "username=%s&api_key=%s&format=json";
        PrefsManager manager = PrefsManager.getInstance(context);
        String authQuery = String.format(LOGIN_FORMAT, manager.getSocialLoginUsername(), manager.getSocialLoginApiKey());
        return authQuery;
    }
}
