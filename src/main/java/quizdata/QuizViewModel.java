package quizdata;

import androidx.lifecycle.ViewModel;

/**
 * The quiz screen's data: the repository survives screen rotation with it.
 */
public final class QuizViewModel extends ViewModel {
    public final QuizRepository repository = new QuizRepository();
}
