package analytics;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /** Sends an event hit (category, action, label) from the named screen to the tracker. */
    public static void sendEvent(Tracker tracker, String screenName, String category, String action, String label) {
        tracker.setScreenName(screenName);
        Map<String, String> event = new HashMap<>();
        event.put("&t", "event");
        event.put("&ec", category);
        event.put("&ea", action);
        event.put("&el", label);
        tracker.send(event);
    }
}
