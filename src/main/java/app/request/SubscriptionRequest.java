package app.request;

/**
 * The periodic topic-subscription sync (CategoryActivity): ServerHit.subscribe posts it for the stored
 * user, naming the app whose topics the user follows.
 */
public final class SubscriptionRequest {
    public final String app = "science_app";
}
