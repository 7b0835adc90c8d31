// Stands in for the app's server: the routes of quizzes (quiz list and score submit).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class QuizRoutes {

    static void register(BackendServer server) {
        JsonObject data = BackendServer.loadData("quiz").getAsJsonObject();
        // user -> question id -> the answer id the user last submitted
        Map<String, Map<String, Integer>> answersByUser = new HashMap<>();

        // The quizzes with the asking user's submitted answers (user_answer, -1 when none).
        server.on("GET", "/api/v1/quiz/", request -> {
            Map<String, Integer> answers = answersByUser.getOrDefault(request.username(), new HashMap<>());
            JsonObject answer = data.deepCopy();
            for (JsonElement quiz : answer.getAsJsonArray("quizzes")) {
                for (JsonElement question : quiz.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject item = question.getAsJsonObject();
                    item.addProperty("user_answer", answers.getOrDefault(item.get("id").getAsString(), -1));
                }
            }
            return BackendServer.Response.ok(answer);
        });

        // A submission {quiz_id, user_answers: {question id: answer id or -1}}: kept for the user and
        // scored against the seed's correct answers.
        server.on("POST", "/api/v1/quiz-score/", request -> {
            JsonObject body = request.json();
            if (body == null || !body.has("quiz_id") || !body.has("user_answers")) {
                return BackendServer.Response.error(400, "quiz_id and user_answers are required");
            }
            JsonObject quiz = null;
            for (JsonElement item : data.getAsJsonArray("quizzes")) {
                if (item.getAsJsonObject().get("id").getAsString().equals(body.get("quiz_id").getAsString())) {
                    quiz = item.getAsJsonObject();
                }
            }
            if (quiz == null) {
                return BackendServer.Response.error(404, "no quiz " + body.get("quiz_id").getAsString());
            }
            // Every question of the quiz must be answered with one of its answer ids or -1.
            JsonObject userAnswers = body.getAsJsonObject("user_answers");
            Map<String, Integer> chosenAnswers = new HashMap<>();
            int score = 0;
            int total = 0;
            for (JsonElement question : quiz.getAsJsonArray("questions")) {
                String questionId = question.getAsJsonObject().get("id").getAsString();
                if (!userAnswers.has(questionId)) {
                    return BackendServer.Response.error(400, "no answer for question " + questionId);
                }
                int chosen = userAnswers.get(questionId).getAsInt();
                boolean known = chosen == -1;
                total++;
                for (JsonElement option : question.getAsJsonObject().getAsJsonArray("answers")) {
                    JsonObject answer = option.getAsJsonObject();
                    if (answer.get("id").getAsInt() == chosen) {
                        known = true;
                        if (answer.get("is_correct").getAsBoolean()) {
                            score++;
                        }
                    }
                }
                if (!known) {
                    return BackendServer.Response.error(400, "question " + questionId + " has no answer " + chosen);
                }
                chosenAnswers.put(questionId, chosen);
            }
            answersByUser.computeIfAbsent(request.username(), user -> new HashMap<>()).putAll(chosenAnswers);
            JsonObject result = new JsonObject();
            result.addProperty("quiz_id", quiz.get("id").getAsInt());
            result.addProperty("score", score);
            result.addProperty("total", total);
            return BackendServer.Response.ok(result);
        });
    }
}
