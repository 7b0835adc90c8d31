// Stands in for cwac-cam2's environment check (e6.b_2, Utils.validateEnvironment): fails when no camera can be used.
package e6;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class b_2 {
    public static void a(Context context, boolean failIfNoPermission) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            throw new IllegalStateException("App is running on device that lacks a camera");
        }
        if (failIfNoPermission && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new IllegalStateException("We do not have the CAMERA permission");
        }
    }
}
