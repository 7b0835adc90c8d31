// Stand-in for FirebaseRemoteConfig (firebase-config, not served): the service's values come from the asset remote_config_defaults.json, already fetched and activated when created (status success); a fetch completes at once and activates them again.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FirebaseRemoteConfig {

    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;
    public static final int LAST_FETCH_STATUS_THROTTLED = 2;

    private static FirebaseRemoteConfig instance;
    private static Context instanceContext;

    /** What the remote config service answers to a fetch: the defaults file, read when created. */
    public final Map<String, String> remoteValues = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    /** The last fetch: a successful one when created, as on a device where the app has run before. */
    private FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo(System.currentTimeMillis(), LAST_FETCH_STATUS_SUCCESS);
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig(Context context) {
        try (InputStream in = context.getAssets().open("remote_config_defaults.json")) {
            JSONObject values = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                remoteValues.put(key, values.getString(key));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("remote_config_defaults.json", e);
        }
        activated.putAll(remoteValues);
    }

    /** The remote config of the default app. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instanceContext != context) {
            instance = new FirebaseRemoteConfig(context);
            instanceContext = context;
        }
        return instance;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Stores the settings; done at once. */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** The last fetch's time and status. */
    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    /** Takes the service's values; the task's result tells whether they changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        boolean changed = !activated.equals(remoteValues);
        activated.clear();
        activated.putAll(remoteValues);
        info = new FirebaseRemoteConfigInfo(System.currentTimeMillis(), LAST_FETCH_STATUS_SUCCESS);
        return Tasks.forResult(changed);
    }

    /** "" when the key has no value. */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }

    /** 0 when the key has no value. */
    public synchronized long getLong(String key) {
        String value = activated.get(key);
        return value == null ? 0L : Long.parseLong(value.trim());
    }

    /** false when the key has no value. */
    public synchronized boolean getBoolean(String key) {
        String value = activated.get(key);
        return value != null && Boolean.parseBoolean(value.trim());
    }
}
