package analytics;

import java.util.HashMap;
import java.util.Map;

import o8.h_2;

public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /** Sends an event hit (category, action, label) from the named screen to the tracker. */
    public static void sendEvent(h_2 tracker, String screenName, String category, String action, String label) {
        tracker.setScreenName(screenName);
        Map<String, String> event = new HashMap<>();
        event.put("&t", "event");
        event.put("&ec", category);
        event.put("&ea", action);
        event.put("&el", label);
        tracker.send(event);
    }
}
