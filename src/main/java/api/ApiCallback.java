package api;

import responses.StringResponseListener;

/**
 * A StringResponseListener whose failure method is named onFailure.
 */
public interface ApiCallback extends StringResponseListener {
    void onFailure(String message);

    @Override
    default void onFail(String errorResponse) {
        onFailure(errorResponse);
    }
}
