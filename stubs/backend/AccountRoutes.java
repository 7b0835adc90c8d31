// Stands in for the app's server: the routes of payments (profile, maths registration, topics, premium).
package backend;

final class AccountRoutes {

    static void register(BackendServer server) {
    }
}
