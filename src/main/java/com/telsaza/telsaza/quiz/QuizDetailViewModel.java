package com.telsaza.telsaza.quiz;

import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * Decides where a quiz opens from the list: its questions, or a result (QuizState).
 */
public final class QuizDetailViewModel extends ViewModel {

    /** Ordinal 0: the quiz has no questions; 1: every question was answered before; 2: just submitted. */
    public enum QuizState {
        NO_QUESTIONS,
        ALREADY_ANSWERED,
        FINISHED
    }

    /** The state a quiz opens in, or null when its questions are to be answered. */
    public QuizState openState(QuizTopLevelModel.QuizPojo quizPojo) {
        List<QuizTopLevelModel.QuizPojo.Question> questions = quizPojo.getQuestions();
        if (questions == null || questions.isEmpty()) {
            return QuizState.NO_QUESTIONS;
        }
        for (QuizTopLevelModel.QuizPojo.Question question : questions) {
            if (question.getUserAnswer() == -1) {
                return null;
            }
        }
        return QuizState.ALREADY_ANSWERED;
    }
}
