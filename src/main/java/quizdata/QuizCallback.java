package quizdata;

/**
 * The outcome of a quiz server call.
 */
public interface QuizCallback {
    void onSuccess();

    void onError(String message);
}
