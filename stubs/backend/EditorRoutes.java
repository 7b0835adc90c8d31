// Stands in for the app's server: the routes of the editor (question and answer uploads).
package backend;

final class EditorRoutes {

    static void register(BackendServer server) {
    }
}
