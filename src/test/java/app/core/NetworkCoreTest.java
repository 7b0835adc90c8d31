/*
 * Robolectric tests that send requests through ServerHit's queue and request classes to a local
 * TestBackend and check what arrived. Before each test three routes are registered. One echoes the
 * method, host, path, query, Authorization header and body as JSON, one fails with status 500, and
 * one answers 200 with an HTML page. Credentials come from PrefsManager, whose cached instance is
 * cleared each time, and login() stores them. Each test waits until a callback fills an
 * AtomicReference before asserting.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;
import backend.CoreRoutes;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.telsaza.telsaza.TestBackend;
import com.telsaza.telsaza.utils.ServerHit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {
    private static final String ECHO = "https://www.learnhub.example/api/test-echo/";
    private static final String FAIL = "https://www.learnhub.example/api/test-fail/";
    private static final String HTML = "https://www.learnhub.example/api/test-html/";

    private Activity activity;

    @Before
    public void setUp() {
        // The "*" method lets PUT and POST reach the same route, and the tests below send both.
        BackendServer server = TestBackend.start();
        // Answers with what arrived, so the tests see the requests as the server does.
        server.on("*", "/api/test-echo/", request -> {
            JsonObject echo = new JsonObject();
            echo.addProperty("method", request.method);
            echo.addProperty("host", request.host);
            echo.addProperty("path", request.path);
            echo.addProperty("query", request.query.toString());
            echo.addProperty("auth", request.header("Authorization"));
            echo.addProperty("body", request.body);
            return BackendServer.Response.ok(echo);
        });
        server.on("*", "/api/test-fail/", request -> BackendServer.Response.error(500, "broken"));
        server.on("*", "/api/test-html/", request -> BackendServer.Response.bytes(200, "text/html",
                "<html><head></head><body>maintenance</body></html>".getBytes()));
        // Clearing the cached instance makes getInstance build a new one, so a login stored by an
        // earlier test is not carried over.
        PrefsManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void login() {
        PrefsManager.getInstance(activity).saveString("SOCIAL_LOGIN_USERNAME", "ann");
        PrefsManager.getInstance(activity).saveString("SOCIAL_LOGIN_API_KEY", "k1");
    }

    /**
     * A callback that stores null would never end the wait, which is why every callback here
     * stores a string, object, boolean or status code.
     */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        TestBackend.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void serverHitRequestReachesTheStandInWithTheAuthQuery() throws Exception {
        login();
        AtomicReference<String> answer = new AtomicReference<>();
        // The id "7" is added to the URL as a path segment with a trailing slash, and the query
        // carries the stored username and key plus format=json.
        ServerHit.Companion.getServerHitQueue().request(ECHO, "7", answer::set);
        JSONObject echo = new JSONObject(await(answer));
        assertEquals("www.learnhub.example", echo.getString("host"));
        assertEquals("/api/test-echo/7/", echo.getString("path"));
        assertEquals("{username=ann, api_key=k1, format=json}", echo.getString("query"));
    }

    @Test
    public void authorizedRequestsCarryTheStoredCredentials() throws Exception {
        login();
        AtomicReference<JSONObject> put = new AtomicReference<>();
        // AuthorizedPostRequest goes out as PUT with the JSON object as its body, as the echoed
        // method shows.
        ServerHit.Companion.addToRequestQueue(new AuthorizedPostRequest(ECHO, new JSONObject().put("content", "hi"),
                activity, put::set, error -> { }), activity);
        assertEquals("PUT", await(put).getString("method"));
        // The header has the form "ApiKey username:key", here "ApiKey ann:k1".
        assertEquals("ApiKey ann:k1", put.get().getString("auth"));
        assertEquals("hi", new JSONObject(put.get().getString("body")).getString("content"));

        AtomicReference<JSONObject> post = new AtomicReference<>();
        // AuthorizedGetRequest goes out as POST with its string argument "{}" as the body.
        ServerHit.Companion.addToRequestQueue(new AuthorizedGetRequest(ECHO + "3/", activity, "{}", post::set,
                error -> { }), activity);
        assertEquals("POST", await(post).getString("method"));
        assertEquals("{}", post.get().getString("body"));
        assertEquals("ApiKey ann:k1", post.get().getString("auth"));
    }

    @Test
    public void missingCredentialsAreSentAsNullAndTrackedHeadersAreCounted() throws Exception {
        ServerHit hit = ServerHit.Companion.getInstance();
        // Compared with the count read before, so earlier use of this instance does not matter:
        // the two tracked requests add exactly 2.
        int before = hit.headerRequestCount;
        AtomicReference<JSONObject> first = new AtomicReference<>();
        AtomicReference<JSONObject> second = new AtomicReference<>();
        ServerHit.Companion.addToRequestQueue(new TrackedAuthorizedRequest(ECHO, new JSONObject(), activity, hit,
                first::set, error -> { }), activity);
        // Waiting for the first answer before queuing the second keeps the two requests in order.
        await(first);
        ServerHit.Companion.addToRequestQueue(new TrackedAuthorizedRequest(ECHO, new JSONObject(), activity, hit,
                second::set, error -> { }), activity);
        assertEquals("ApiKey null:null", await(second).getString("auth"));
        assertEquals(before + 2, hit.headerRequestCount);
    }

    @Test
    public void statusListenersReportTheOutcomeToEveryBooleanCallback() throws Exception {
        login();
        AtomicReference<Boolean> posted = new AtomicReference<>();
        // The same callback is given to both the success listener and the error listener, so it
        // receives true on success and false on failure.
        ServerHit.PostCommentCallback onPosted = posted::set;
        ServerHit.Companion.addToRequestQueue(new AuthorizedPostRequest(ECHO, new JSONObject(), activity,
                new SuccessListener(onPosted), new StatusErrorListener(onPosted)), activity);
        assertTrue(await(posted));

        AtomicReference<Boolean> deleted = new AtomicReference<>();
        ServerHit.DeleteCallback onDeleted = deleted::set;
        // FAIL answers 500, so the error listener reports false.
        ServerHit.Companion.addToRequestQueue(new AuthorizedGetRequest(FAIL, activity, "{}",
                new SuccessListener(onDeleted), new StatusErrorListener(onDeleted)), activity);
        assertFalse(await(deleted));

        AtomicReference<Boolean> login = new AtomicReference<>();
        ServerHit.LoginStatusCallback onLogin = login::set;
        // LoginStatusErrorListener is checked the same way with a login-status callback.
        ServerHit.Companion.addToRequestQueue(new AuthorizedPostRequest(FAIL, new JSONObject(), activity,
                new SuccessListener(onLogin), new LoginStatusErrorListener(onLogin)), activity);
        assertFalse(await(login));
    }

    @Test
    public void aFailedLoginIssueReportIsKeptOfflineButAnHtmlPageIsNot() throws Exception {
        AtomicReference<Boolean> done = new AtomicReference<>();
        // The HTML page ends in the error branch, which is the only branch that sets done to true.
        ServerHit.Companion.addToRequestQueue(new AuthorizedPostRequest(HTML, new JSONObject(), activity,
                response -> done.set(false), error -> {
                    new LoginIssueErrorListener(activity, "cannot log in").onErrorResponse(error);
                    done.set(true);
                }), activity);
        assertTrue(await(done));
        // A page answer is not kept as a login issue to send later.
        assertNull(PrefsManager.getInstance(activity).getLoginIssueRequest());

        AtomicReference<Boolean> failed = new AtomicReference<>();
        ServerHit.Companion.addToRequestQueue(new AuthorizedPostRequest(FAIL, new JSONObject(), activity,
                response -> failed.set(false), error -> {
                    new LoginIssueErrorListener(activity, "cannot log in").onErrorResponse(error);
                    failed.set(true);
                }), activity);
        assertTrue(await(failed));
        // A 500 failure keeps the issue text and stores 0 under LOGIN_ISSUE_REQ_CODE; the -1
        // default would show that nothing was stored.
        assertEquals("cannot log in", PrefsManager.getInstance(activity).getLoginIssueRequest());
        assertEquals(0, PrefsManager.getInstance(activity).prefs.getInt("LOGIN_ISSUE_REQ_CODE", -1));
    }

    @Test
    public void deviceTokenIsRegisteredForTheStoredUserAndARejectedCallFails() throws Exception {
        login();
        ServerHit hit = ServerHit.Companion.getInstance();
        // Tasks.forResult gives a task that has already completed, so onComplete can be called
        // directly with the token.
        new FcmTokenCompleteListener(activity, hit).onComplete(Tasks.forResult("token-1"));
        // Registration is asynchronous, so the test waits until the backend has recorded the
        // token.
        TestBackend.waitFor(() -> CoreRoutes.devices.get("token-1") != null);
        assertEquals("ann", CoreRoutes.devices.get("token-1").get("user").getAsString());

        AtomicReference<Integer> rejected = new AtomicReference<>();
        // Calls apiService directly with an empty token; the backend rejects it with 400, which
        // arrives through onFailure's networkResponse.
        hit.apiService.registerFcmToken(new ServerHit.FCMPojo("", "ann")).enqueue(new ServerHit.Callback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // 0 marks an unexpected success, so the 400 assertion fails instead of the wait
                // going on.
                rejected.set(0);
            }

            @Override
            public void onFailure(VolleyError error) {
                rejected.set(error.networkResponse.statusCode);
            }
        });
        assertEquals(400, (int) await(rejected));
    }
}
