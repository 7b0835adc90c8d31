// Stands in for the app's server: the routes of home (categories, category posts, sibling posts, search).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class HomeRoutes {

    static void register(BackendServer server) {
        JsonObject data = BackendServer.loadData("home").getAsJsonObject();
        JsonArray registrations = new JsonArray();

        // One path serves the home groups (for the home id) and each category's contents; the app
        // re-reads the text as UTF-8, so the answer names no charset (Volley then reads ISO-8859-1).
        server.on("GET", "/api/v1/category/for-app-updated-new/", request -> {
            String id = request.segment(0);
            JsonElement answer = data.get("homeId").getAsString().equals(id)
                    ? data.get("home") : data.getAsJsonObject("categories").get(String.valueOf(id));
            if (answer == null) {
                return BackendServer.Response.error(404, "no category " + id);
            }
            return BackendServer.Response.bytes(200, "application/json",
                    BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        });

        // Premium registration (sent as PUT by the app's authorised request): name, email,
        // mobile_number and user.pk are required and kept.
        BackendServer.Handler register = request -> {
            JsonObject body = request.json();
            if (body == null || !body.has("name") || !body.has("email") || !body.has("mobile_number")
                    || !body.has("user") || !body.getAsJsonObject("user").has("pk")) {
                return BackendServer.Response.error(400, "name, email, mobile_number and user.pk are required");
            }
            body.addProperty("id", registrations.size() + 1);
            registrations.add(body);
            return BackendServer.Response.json(201, body);
        };
        server.on("POST", "/api/v1/premium-user/", register);
        server.on("PUT", "/api/v1/premium-user/", register);
    }
}
