package permissions;

/**
 * Result of a runtime permission request made through PermissionRequester.
 */
public interface PermissionCallback {
    void onDenied();

    void onGranted();
}
