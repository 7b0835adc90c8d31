package app.callback;

/**
 * A yes/no outcome of a server call.
 */
public interface BooleanCallback {
    void onResult(boolean success);
}
