/*
 * Holds one quiz submission: the quiz id and a map from question id to chosen answer id,
 * serialized by Gson under the keys quiz_id and user_answers. Equality and hashing both use the
 * two fields.
 */
package com.telsaza.telsaza.quiz;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public final class QuizScorePojo implements Serializable {

    @SerializedName("quiz_id")
    private final String quizId;

    @SerializedName("user_answers")
    private final Map<String, Integer> userAnswers;

    public QuizScorePojo(String quizId, Map<String, Integer> userAnswers) {
        this.quizId = quizId;
        this.userAnswers = userAnswers;
    }

    @Override
    public String toString() {
        return new StringBuilder("QuizScorePojo(quizId=").append(this.quizId).append(", userAnswers=").append(this.userAnswers).append(')').toString();
    }

    @Override
    public int hashCode() {
        // The id hash is multiplied by 31 before the map hash is added. Both fields are
        // dereferenced here, so both must be non-null before the object is hashed.
        return this.userAnswers.hashCode() + (this.quizId.hashCode() * 31);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuizScorePojo)) {
            return false;
        }
        QuizScorePojo quizScorePojo = (QuizScorePojo) obj;
        // Objects.equals lets null fields compare equal. Map equality goes by entries, so the
        // order in which answers were put does not matter.
        return Objects.equals(this.quizId, quizScorePojo.quizId) && Objects.equals(this.userAnswers, quizScorePojo.userAnswers);
    }
}
