// Stands in for the app's server: the routes of notifications (the user's notification list).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class NotificationRoutes {

    static void register(BackendServer server) {
        JsonArray notifications = BackendServer.loadData("notifications").getAsJsonObject().getAsJsonArray("notifications");
        // GET v1/user-notification/?username=..&api_key=..&format=json: the notifications for everyone
        // (no "user") and those for the user asking, as {"notifications": [{"notificationData": {...}}]}.
        server.on("GET", "/api/v1/user-notification/", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement item : notifications) {
                JsonElement user = item.getAsJsonObject().get("user");
                if (user == null || user.getAsString().equals(request.username())) {
                    list.add(item);
                }
            }
            JsonObject body = new JsonObject();
            body.add("notifications", list);
            return BackendServer.Response.ok(body);
        });
    }
}
