// Stands in for the app's server: the routes of the network core (FCM token registration, login-issue report, saved-post limit, topic-subscription sync).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CoreRoutes {

    /** Registered device tokens: token -> user (JSON null when sent without one). */
    public static final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Login-issue reports and saved-post-limit reports, in arrival order. */
    public static final JsonArray loginIssues = new JsonArray();
    public static final JsonArray savedPostLimits = new JsonArray();
    /** Topic-subscription syncs per user name. */
    public static final Map<String, Integer> subscriptionSyncs = new LinkedHashMap<>();

    static void register(BackendServer server) {
        server.on("POST", "/api/v1/fcm-device/", request -> {
            JsonObject body = request.json();
            if (body == null || !body.has("registration_id") || body.get("registration_id").isJsonNull()
                    || body.get("registration_id").getAsString().isEmpty()) {
                return BackendServer.Response.error(400, "registration_id is required");
            }
            JsonObject device = new JsonObject();
            device.add("registration_id", body.get("registration_id"));
            device.add("user", body.get("user"));
            devices.put(body.get("registration_id").getAsString(), device);
            return BackendServer.Response.json(201, device);
        });
        server.on("*", "/api/v1/android-login-issues-new/", request -> store(loginIssues, request));
        server.on("*", "/api/v1/saved-post-limit-exceeded/", request -> store(savedPostLimits, request));
        server.on("POST", "/api/v1/topic-subscription/", request -> {
            String user = request.username();
            if (user == null || "null".equals(user)) {
                return BackendServer.Response.error(401, "no user");
            }
            JsonObject body = request.json();
            int syncs = subscriptionSyncs.merge(user, 1, Integer::sum);
            JsonObject answer = new JsonObject();
            answer.addProperty("user", user);
            answer.add("app", body == null ? null : body.get("app"));
            answer.addProperty("syncs", syncs);
            return BackendServer.Response.ok(answer);
        });
    }

    /** Keeps a report (its JSON body and the user it came from) and answers it with its id. */
    private static BackendServer.Response store(JsonArray reports, BackendServer.Request request) {
        JsonObject body = request.json();
        if (body == null) {
            return BackendServer.Response.error(400, "a JSON body is required");
        }
        JsonObject report = body.deepCopy();
        report.addProperty("id", reports.size() + 1);
        report.addProperty("reported_by", request.username());
        reports.add(report);
        return BackendServer.Response.json(201, report);
    }
}
