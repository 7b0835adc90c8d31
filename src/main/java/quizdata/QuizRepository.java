package quizdata;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telsaza.telsaza.quiz.QuizTopLevelModel;
import com.telsaza.telsaza.utils.ServerHit;

import app.core.ApiUrls;

/**
 * The quizzes of the signed-in user, as the server last sent them.
 */
public final class QuizRepository {
    public static final String QUIZ_LIST_URL = ApiUrls.BASE_URL + "v1/quiz/?";

    public QuizTopLevelModel topModel;

    /** Fetches the quiz list into topModel, then reports to the callback. */
    public void loadQuizzes(Context context, QuizCallback callback) {
        StringRequest request = new StringRequest(QUIZ_LIST_URL + ApiUrls.buildAuthQuery(context), response -> {
            try {
                topModel = new Gson().fromJson(response, QuizTopLevelModel.class);
            } catch (JsonParseException e) {
                callback.onError(String.valueOf(e.getMessage()));
                return;
            }
            callback.onSuccess();
        }, error -> callback.onError(String.valueOf(error.getMessage())));
        ServerHit.COMPANION.addToRequestQueue(request, context);
    }
}
