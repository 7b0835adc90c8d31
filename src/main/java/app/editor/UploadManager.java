package app.editor;

import android.content.Context;

public final class UploadManager {
    public static final int defaultValue;
    public Context context;
    public yd.h_2 storageRef;
    public yd.v_2 uploadService;

    static {
        defaultValue = 0;
    }

    /**
     * Does nothing when no upload has been started.
     */
    public final void cancel() {
        yd.p_2 task = uploadService;
        if (task != null) {
            task.G(new int[]{256, 32},
                    true
            );
        }
    }

    /**
     * The listeners cast these interfaces to concrete classes, so implementations must match those
     * casts.
     */
    public interface ImageUploadCallback { }

    public interface FileUploadCallback { }
}
