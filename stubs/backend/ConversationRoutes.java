// Stands in for the app's server: the routes of conversations (audio files).
package backend;

final class ConversationRoutes {

    /** The conversations' audio (the whole conversation and each person's lines), served from data/audio. */
    static void register(BackendServer server) {
        server.on("GET", "/media/audio/", BackendServer.files("audio", "audio/wav"));
    }
}
