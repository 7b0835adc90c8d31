package responses;

/**
 * Receives the text of a server answer, or of the failure.
 */
public interface StringResponseListener {
    void onSuccess(String response);

    void onFail(String errorResponse);
}
