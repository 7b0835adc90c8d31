// Stand-in for the Google Analytics Tracker (play-services-analytics, not served): keeps its settings and records every hit it is sent.
package o8;

import com.google.android.gms.internal.gtm.zzbv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class h_2 {

    /** Automatic activity tracking. */
    public boolean a;
    public final zzbv serviceContext;
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());
    private boolean initialized;
    private boolean exceptionReporting;

    public h_2(zzbv serviceContext, String trackingId) {
        this.serviceContext = serviceContext;
        params.put("&tid", trackingId);
    }

    /** Initializes the tracker; hits can be sent from now on. */
    public void zzX() {
        initialized = true;
    }

    /** Enables exception reporting (uncaught exceptions are not reported by this stand-in). */
    public void g() {
        exceptionReporting = true;
    }

    /** Enables advertising id collection. */
    public void f() {
        params.put("&ate", "1");
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    /** Records the hit, merged with the tracker's own parameters. */
    public void send(Map<String, String> hit) {
        if (!initialized) {
            throw new IllegalStateException("Tracker not initialized");
        }
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        hits.add(merged);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
