package permissions;

/**
 * What the editor is handed to ask for permissions; PermissionRequester implements it.
 */
public interface PermissionHandler {
}
