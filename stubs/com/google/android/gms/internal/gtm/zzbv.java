// Stand-in for Google Analytics' internal service context (play-services-analytics, not served): one per process, holding the GoogleAnalytics instance.
package com.google.android.gms.internal.gtm;

import android.content.Context;

public final class zzbv {

    private static zzbv instance;

    public final Context context;
    private final o8.i_2 analytics;

    private zzbv(Context context) {
        this.context = context;
        this.analytics = new o8.i_2(this);
    }

    public static synchronized zzbv zzg(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new zzbv(context.getApplicationContext());
        }
        return instance;
    }

    /** The GoogleAnalytics instance of this process. */
    public o8.i_2 zzc() {
        return analytics;
    }
}
