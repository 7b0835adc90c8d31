// Stand-in for FirebaseApp (the default Firebase app; the Firebase services cannot be reached here): the running application, its options and its components.
package rb;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class d_2 {

    private static d_2 instance;

    public final Context context;
    public final Options c;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private d_2(Context context) {
        this.context = context;
        int bucketId = context.getResources().getIdentifier("google_storage_bucket", "string", context.getPackageName());
        this.c = new Options(bucketId == 0 ? null : context.getString(bucketId));
    }

    /** The default app of the running application (the real one is set up by its init provider). */
    public static synchronized d_2 d() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process", e);
        }
        if (instance == null || instance.context != application) {
            instance = new d_2(application);
        }
        return instance;
    }

    /** Checks that the app is not deleted; the default app is never deleted here. */
    public void a() {
    }

    /** The app's component of the given type; only remote config (wd.i_2) is offered. */
    public synchronized <T> T b(Class<T> type) {
        if (type != wd.i_2.class) {
            throw new IllegalArgumentException("No component " + type.getName());
        }
        return type.cast(components.computeIfAbsent(type, t -> new wd.i_2(this)));
    }

    /** The app's options: f is the storage bucket (string google_storage_bucket, or null). */
    public static final class Options {
        public final String f;

        Options(String storageBucket) {
            this.f = storageBucket;
        }
    }
}
