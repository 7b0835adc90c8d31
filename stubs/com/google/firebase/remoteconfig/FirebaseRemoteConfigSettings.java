// Stand-in for FirebaseRemoteConfigSettings (firebase-config, not served) and its Builder.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

    public final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.interval;
    }

    public static final class Builder {
        long interval = 43200L;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // A negative value is kept here, unlike Firebase, which throws
            // IllegalArgumentException.
            interval = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
