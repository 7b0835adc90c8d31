// Stand-in for FirebaseRemoteConfigInfo (firebase-config, not served): the last fetch's time and status (FirebaseRemoteConfig.LAST_FETCH_STATUS_*).
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigInfo {

    private final long fetchTimeMillis;
    private final int lastFetchStatus;

    FirebaseRemoteConfigInfo(long fetchTimeMillis, int lastFetchStatus) {
        this.fetchTimeMillis = fetchTimeMillis;
        this.lastFetchStatus = lastFetchStatus;
    }

    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }
}
