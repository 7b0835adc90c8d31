// Stands in for the app's server: the routes of payments (profile, maths registration, topics, premium).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The profile of the user the Authorization header names (the users of LoginRoutes: name, email, mobile,
 * user_type), that user's topic subscriptions (groups from data/account.json) and the maths class
 * registrations. A wrong or missing key is answered 401.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject data = BackendServer.loadData("account").getAsJsonObject();
        JsonArray groups = data.getAsJsonArray("topic_groups");
        Map<String, Set<Integer>> subscriptions = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("subscriptions").entrySet()) {
            Set<Integer> ids = new HashSet<>();
            entry.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
            subscriptions.put(entry.getKey(), ids);
        }
        JsonArray registrations = new JsonArray();

        server.on("GET", "/api/v1/user-profile/", request -> {
            JsonObject user = user(request);
            return user == null ? unauthorized() : BackendServer.Response.ok(profile(user));
        });

        // The save sends {"email", "mobile_no", "user_app"}; the e-mail must be an address without '+'.
        server.on("POST", "/api/v1/user-profile/", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return unauthorized();
            }
            JsonObject body = request.json();
            String email = body == null || !body.has("email") ? "" : body.get("email").getAsString();
            if (!email.matches("[^@+\\s]+@[^@+\\s]+\\.[^@+\\s]+") || !body.has("mobile_no")) {
                return BackendServer.Response.error(400, "a valid email and mobile_no are required");
            }
            synchronized (LoginRoutes.class) {
                user.addProperty("email", email);
                user.addProperty("mobile", body.get("mobile_no").getAsString());
            }
            return BackendServer.Response.ok(profile(user));
        });

        // The groups with each topic's "subscribed" state for the user.
        server.on("GET", "/api/v1/topics/", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return unauthorized();
            }
            Set<Integer> mine = subscriptions.getOrDefault(user.get("username").getAsString(), new HashSet<>());
            JsonArray answer = groups.deepCopy();
            for (JsonElement group : answer) {
                for (JsonElement topic : group.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = topic.getAsJsonObject();
                    item.addProperty("subscribed", mine.contains(item.get("id").getAsInt()));
                }
            }
            return BackendServer.Response.ok(answer);
        });

        // {"topics": [{"id", "name", "subscribed"}, ...]}: the subscribed ones become the user's topics.
        server.on("POST", "/api/v1/topics/", request -> {
            JsonObject user = user(request);
            JsonObject body = request.json();
            if (user == null) {
                return unauthorized();
            }
            if (body == null || !body.has("topics")) {
                return BackendServer.Response.error(400, "topics are required");
            }
            Set<Integer> mine = new HashSet<>();
            for (JsonElement topic : body.getAsJsonArray("topics")) {
                JsonObject item = topic.getAsJsonObject();
                if (item.has("subscribed") && item.get("subscribed").getAsBoolean()) {
                    mine.add(item.get("id").getAsInt());
                }
            }
            subscriptions.put(user.get("username").getAsString(), mine);
            return BackendServer.Response.ok(body);
        });

        // Maths class registration (the app's authorised request sends PUT).
        BackendServer.Handler registerMaths = request -> {
            JsonObject body = request.json();
            if (user(request) == null) {
                return unauthorized();
            }
            for (String field : new String[]{"name", "email", "mobile_number", "classes", "type_of_class", "topics", "user"}) {
                if (body == null || !body.has(field) || body.get(field).isJsonNull()) {
                    return BackendServer.Response.error(400, field + " is required");
                }
            }
            body.addProperty("id", registrations.size() + 1);
            registrations.add(body);
            return BackendServer.Response.json(201, body);
        };
        server.on("POST", "/api/v1/premium-user-maths/", registerMaths);
        server.on("PUT", "/api/v1/premium-user-maths/", registerMaths);
    }

    /** The user the request's name and key belong to, or null. */
    private static JsonObject user(BackendServer.Request request) {
        JsonObject user = LoginRoutes.findUser("username", String.valueOf(request.username()));
        return user != null && user.get("api_key").getAsString().equals(request.apiKey()) ? user : null;
    }

    /** The user as the app's UserProfile reads it. */
    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        synchronized (LoginRoutes.class) {
            profile.add("name", user.get("name"));
            profile.add("email", user.get("email"));
            profile.add("mobile_no", user.get("mobile"));
            profile.add("profile_pic_link", user.get("profile_pic_link"));
            profile.addProperty("user_type", user.has("user_type") ? user.get("user_type").getAsInt() : 0);
        }
        return profile;
    }

    private static BackendServer.Response unauthorized() {
        return BackendServer.Response.error(401, "wrong or missing ApiKey");
    }
}
