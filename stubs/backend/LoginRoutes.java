// Stands in for the app's server: the routes of login (OTP service, social login, profile update).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The OTP service (www.otp-service.example/api/regenerate_otp/ and verify_otp/, form bodies) makes, keeps and
 * checks one-time codes per mobile number; a right code logs the mobile's user in (made on first use). Social
 * login finds or makes the user of an e-mail address. The profile update stores the onboarding answers on the
 * user the Authorization header names. Users and codes start from data/login.json.
 */
public final class LoginRoutes {

    /** verify_otp's "code", as the app's R.integer.CODE_SUCCESS / CODE_OTP_EXPIRED read it. */
    static final int CODE_SUCCESS = 200, CODE_OTP_EXPIRED = 410, CODE_OTP_WRONG = 401;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final JsonArray USERS = new JsonArray();
    /** Per mobile number: {"otp", "expires_at" (epoch ms)}. */
    private static final Map<String, JsonObject> OTPS = new HashMap<>();
    private static long otpValidMillis;

    private LoginRoutes() {
    }

    /** The code the OTP service last sent to this mobile number and has not used up yet, or null. */
    public static synchronized String currentOtp(String mobile) {
        JsonObject entry = OTPS.get(mobile);
        return entry == null ? null : entry.get("otp").getAsString();
    }

    /** The user (as stored) with this field value, or null. */
    public static synchronized JsonObject findUser(String field, String value) {
        for (JsonElement user : USERS) {
            JsonElement own = user.getAsJsonObject().get(field);
            if (own != null && !own.isJsonNull() && own.getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    static void register(BackendServer server) {
        JsonObject data = BackendServer.loadData("login").getAsJsonObject();
        otpValidMillis = data.get("otp_valid_seconds").getAsLong() * 1000;
        USERS.addAll(data.getAsJsonArray("users"));
        for (JsonElement otp : data.getAsJsonArray("otps")) {
            OTPS.put(otp.getAsJsonObject().get("mobile").getAsString(), otp.getAsJsonObject());
        }
        server.on("POST", "/api/regenerate_otp/", LoginRoutes::regenerateOtp);
        server.on("POST", "/api/verify_otp/", LoginRoutes::verifyOtp);
        server.on("POST", "/api/v1/social-login-app/", LoginRoutes::socialLogin);
        server.on("POST", "/api/v2/update-profile/", LoginRoutes::updateProfile);
    }

    private static synchronized BackendServer.Response regenerateOtp(BackendServer.Request request) {
        String mobile = request.form().get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return BackendServer.Response.error(400, "mobile is required");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("otp", String.format("%06d", RANDOM.nextInt(1_000_000)));
        entry.addProperty("expires_at", System.currentTimeMillis() + otpValidMillis);
        OTPS.put(mobile, entry);
        System.out.println("backend: OTP for " + mobile + " is " + entry.get("otp").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("sent", true);
        return BackendServer.Response.ok(answer);
    }

    private static synchronized BackendServer.Response verifyOtp(BackendServer.Request request) {
        Map<String, String> form = request.form();
        String mobile = form.get("mobile");
        JsonObject entry = mobile == null ? null : OTPS.get(mobile);
        JsonObject answer = new JsonObject();
        if (entry == null || !entry.get("otp").getAsString().equals(form.get("otp"))) {
            answer.addProperty("code", CODE_OTP_WRONG);
        } else if (entry.get("expires_at").getAsLong() < System.currentTimeMillis()) {
            answer.addProperty("code", CODE_OTP_EXPIRED);
        } else {
            OTPS.remove(mobile);
            JsonObject user = findUser("mobile", mobile);
            if (user == null) {
                user = newUser("mobile", mobile);
            }
            for (String field : new String[]{"name", "email", "office_email", "gender", "profile_pic_link"}) {
                if (form.get(field) != null && !form.get(field).isEmpty()) {
                    user.addProperty(field, form.get(field));
                }
            }
            answer = login(user);
            answer.addProperty("code", CODE_SUCCESS);
        }
        return BackendServer.Response.ok(answer);
    }

    private static synchronized BackendServer.Response socialLogin(BackendServer.Request request) {
        JsonObject body = request.json();
        if (body == null || !body.has("email") || body.get("email").getAsString().isEmpty()) {
            return BackendServer.Response.error(400, "email is required");
        }
        JsonObject user = findUser("email", body.get("email").getAsString());
        if (user == null) {
            user = newUser("email", body.get("email").getAsString());
        }
        for (String field : new String[]{"name", "social_id", "profile_pic_link"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                user.add(field, body.get(field));
            }
        }
        return BackendServer.Response.ok(login(user));
    }

    private static synchronized BackendServer.Response updateProfile(BackendServer.Request request) {
        JsonObject user = findUser("username", String.valueOf(request.username()));
        if (user == null || !user.get("api_key").getAsString().equals(request.apiKey())) {
            return BackendServer.Response.error(401, "not logged in");
        }
        JsonObject profile = request.json();
        if (profile == null) {
            return BackendServer.Response.error(400, "profile is required");
        }
        user.add("profile", profile);
        if (profile.has("name")) {
            user.add("name", profile.get("name"));
        }
        if (profile.has("email")) {
            user.add("email", profile.get("email"));
        }
        return BackendServer.Response.ok(profile);
    }

    private static JsonObject newUser(String field, String value) {
        JsonObject user = new JsonObject();
        int id = USERS.size() + 1;
        user.addProperty("user_id", id);
        user.addProperty("username", "user" + id);
        user.addProperty("api_key", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty(field, value);
        USERS.add(user);
        return user;
    }

    private static JsonObject login(JsonObject user) {
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"username", "api_key", "user_id", "name", "email"}) {
            if (user.has(field)) {
                answer.add(field, user.get(field));
            }
        }
        return answer;
    }
}
