// Stand-in for FirebaseRemoteConfigInfo (firebase-config, not served): a is the last fetch time, b the last fetch status (-1 success, 0 no fetch yet, 1 failure, 2 throttled).
package xd;

public final class l_2 {

    public final long a;
    public final int b;

    public l_2(long fetchTimeMillis, int lastFetchStatus) {
        this.a = fetchTimeMillis;
        this.b = lastFetchStatus;
    }
}
