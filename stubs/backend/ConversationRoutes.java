// Stands in for the app's server: the routes of conversations (audio files).
package backend;

final class ConversationRoutes {

    static void register(BackendServer server) {
    }
}
