/*
 * A Serializable Gson model of the quiz list: quizzes, each with an id, a title and questions, and
 * each question with its answers and the user's choice. userAnswer holds the id of the chosen
 * Answer, and QuizScoreFragment matches it against Answer.id. userAnswer is the only field with a
 * setter, so passing the list on as a whole carries the user's answers with it.
 */
package com.telsaza.telsaza.quiz;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The quiz list: the TOP_MODEL intent extra, or the server's answer to the quiz list request. The user's
 * answers live in the questions (-1 = not answered).
 */
public final class QuizTopLevelModel implements Serializable {

    private List<QuizPojo> quizzes;

    public List<QuizPojo> getQuizzes() {
        return quizzes;
    }

    public static final class QuizPojo implements Serializable {
        private int id;
        private String title;
        private List<Question> questions;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<Question> getQuestions() {
            return questions;
        }

        public static final class Question implements Serializable {
            private int id;
            private String text;
            /**
             * Gson reads user_answer. When the JSON has no such key, the -1 set by the field
             * initializer stays, because this class has an implicit no-arg constructor that Gson
             * runs; so -1 marks an unanswered question.
             */
            @SerializedName("user_answer")
            private int userAnswer = -1;
            private List<Answer> answers;

            public int getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            public int getUserAnswer() {
                return userAnswer;
            }

            public void setUserAnswer(int userAnswer) {
                this.userAnswer = userAnswer;
            }

            public List<Answer> getAnswers() {
                return answers;
            }

            public static final class Answer implements Serializable {
                private int id;
                private String text;
                /**
                 * Gson reads is_correct. Several answers may carry it, and QuizScoreFragment lists
                 * all of them as the correct answer.
                 */
                @SerializedName("is_correct")
                private boolean correct;

                public int getId() {
                    return id;
                }

                public String getText() {
                    return text;
                }

                public boolean isCorrect() {
                    return correct;
                }
            }
        }
    }
}
