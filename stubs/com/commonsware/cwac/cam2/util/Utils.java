// Stands in for cwac-cam2's Utils: its environment check fails when no camera can be used.
package com.commonsware.cwac.cam2.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class Utils {
    public static void validateEnvironment(Context context, boolean failIfNoPermission) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            throw new IllegalStateException("App is running on device that lacks a camera");
        }
        if (failIfNoPermission && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new IllegalStateException("We do not have the CAMERA permission");
        }
    }
}
