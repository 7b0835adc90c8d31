// Stands in for the app's server: the routes of conversations (audio files).
package backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

final class ConversationRoutes {

    /** The conversations' audio (the whole conversation and each person's lines), served from data/audio. */
    static void register(BackendServer server) {
        Path folder = Paths.get("stubs", "backend", "data", "audio");
        server.on("GET", "/media/audio/", request -> {
            String name = request.segment(0);
            Path file = name == null ? null : folder.resolve(name).normalize();
            if (file == null || !file.getParent().equals(folder.normalize()) || !Files.isRegularFile(file)) {
                return BackendServer.Response.error(404, "no audio " + name);
            }
            return BackendServer.Response.bytes(200, "audio/wav", Files.readAllBytes(file));
        });
    }
}
