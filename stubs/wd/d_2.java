// Stand-in for FirebaseRemoteConfigSettings (firebase-config, not served) and its Builder (a_2).
package wd;

public final class d_2 {

    public final long minimumFetchIntervalInSeconds;

    public d_2(a_2 builder) {
        this.minimumFetchIntervalInSeconds = builder.interval;
    }

    public static final class a_2 {
        long interval = 43200L;

        /** setMinimumFetchIntervalInSeconds. */
        public a_2 a(long seconds) {
            interval = seconds;
            return this;
        }
    }
}
