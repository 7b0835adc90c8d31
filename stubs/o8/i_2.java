// Stand-in for GoogleAnalytics (play-services-analytics, not served): the analytics instance whose service context trackers are built on.
package o8;

import com.google.android.gms.internal.gtm.zzbv;

public final class i_2 {

    public final zzbv d;

    public i_2(zzbv serviceContext) {
        this.d = serviceContext;
    }
}
