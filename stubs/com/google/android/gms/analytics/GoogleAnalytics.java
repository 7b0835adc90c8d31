// Stand-in for GoogleAnalytics (play-services-analytics, not served): one analytics instance per application, making its trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** A new tracker for the tracking id; hits can be sent from now on. */
    public synchronized Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
