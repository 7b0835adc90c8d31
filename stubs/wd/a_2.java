// Stand-in for the body of FirebaseRemoteConfig.setConfigSettingsAsync (firebase-config, not served): stores the settings on the config.
package wd;

import java.util.concurrent.Callable;

public final class a_2 implements Callable<Void> {

    private final b_2 config;
    private final d_2 settings;

    public a_2(b_2 config, d_2 settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.settings = settings;
        return null;
    }
}
