// Stand-in for Firebase Remote Config's component (RemoteConfigComponent): one remote config per namespace of an app.
package wd;

import java.util.HashMap;
import java.util.Map;

public final class i_2 {

    private final rb.d_2 app;
    private final Map<String, b_2> configs = new HashMap<>();

    public i_2(rb.d_2 app) {
        this.app = app;
    }

    public synchronized b_2 a(String namespace) {
        return configs.computeIfAbsent(namespace, n -> new b_2(app.context));
    }
}
