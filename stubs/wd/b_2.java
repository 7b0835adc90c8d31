// Stand-in for FirebaseRemoteConfig (firebase-config, not served): the service's values come from the asset remote_config_defaults.json, already fetched and activated when created (status -1); a fetch completes at once and activates them again.
package wd;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

public final class b_2 {

    /** The executor remote config work runs on (here: at once, on the calling thread). */
    public final Executor b = Runnable::run;
    /** What the remote config service answers to a fetch: the defaults file, read when created. */
    public final Map<String, String> remoteValues = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    /** The last fetch: a successful one when created, as on a device where the app has run before. */
    private xd.l_2 info = new xd.l_2(System.currentTimeMillis(), -1);
    /** Set by setConfigSettingsAsync (wd.a_2). */
    public volatile d_2 settings;

    b_2(Context context) {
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

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** getInfo: the last fetch's time and status. */
    public synchronized xd.l_2 e() {
        return info;
    }

    /** fetchAndActivate: takes the service's values; the task's result tells whether they changed. */
    public synchronized Task<Boolean> b() {
        boolean changed = !activated.equals(remoteValues);
        activated.clear();
        activated.putAll(remoteValues);
        info = new xd.l_2(System.currentTimeMillis(), -1);
        return Tasks.forResult(changed);
    }

    /** getString ("" when the key has no value). */
    public synchronized String g(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }

    /** getLong (0 when the key has no value). */
    public synchronized long f(String key) {
        String value = activated.get(key);
        return value == null ? 0L : Long.parseLong(value.trim());
    }

    /** getBoolean (false when the key has no value). */
    public synchronized boolean d(String key) {
        String value = activated.get(key);
        return value != null && Boolean.parseBoolean(value.trim());
    }
}
