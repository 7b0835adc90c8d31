/*
 * Runs the quiz flow inside one container. onCreate shows a QuizFragment built from the Intent's
 * TOP_MODEL extra, and showQuiz stacks a QuizQuestionFragment on top of it. onQuizResult pops that
 * screen and then either stacks a QuizScoreFragment or shows a snackbar, depending on the
 * QuizState. submitQuiz turns the quiz's answers into a QuizScorePojo and posts it through
 * ServerHit's API service. onQuizReset clears every answer, pops the top screen and reopens the
 * questions. The quizFragment field is the only path by which list refreshes reach the adapter.
 */
package com.telsaza.telsaza.ui.quiz;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import app.callback.BaseActivity;
import logging.LogTag;
import network.ResponseObserver;
import quizdata.QuizCallback;
import quizdata.QuizViewModel;
import quizdata.ResponseHandler;
import quizscreens.QuizFragment;
import quizscreens.QuizQuestionFragment;
import util.SnackbarUtils;

import com.telsaza.science.R;
import com.telsaza.telsaza.quiz.QuizDetailViewModel;
import com.telsaza.telsaza.quiz.QuizScorePojo;
import com.telsaza.telsaza.quiz.QuizTopLevelModel;
import com.telsaza.telsaza.utils.ServerHit;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class QuizActivity extends BaseActivity implements QuizFragment.OnQuizActionListener, QuizQuestionFragment.OnSubmitListener, QuizScoreFragment.OnScoreActionListener {

    /**
     * Anchor view for snackbars. It is null until onCreate runs.
     */
    public FrameLayout container;
    /**
     * Assigned only when onCreate runs without saved state. After recreation it stays null, so the
     * adapter refreshes below are skipped.
     */
    public QuizFragment quizFragment;
    /**
     * Obtained from ViewModelProvider, so it outlives configuration changes. submitQuiz uses it
     * for its repository check and log tag.
     */
    public QuizViewModel viewModel;

    // Bit 1 of defaultsMask selects the default container, bit 2 forces adding to the back stack.
    public static void replaceFragment(QuizActivity quizActivity, Fragment fragment, boolean addToBackStack, int defaultsMask) {
        // Both masks passed in this class, 7 and 5, have bit 1 set, so the fragment always goes
        // into R.id.container.
        int containerId = (defaultsMask & 1) != 0 ? R.id.container : 0;
        // Mask 7 has bit 2, so the score screen goes on the back stack even though its caller
        // passes false. Mask 5 lacks bit 2, so showQuiz's true is used as given.
        if ((defaultsMask & 2) != 0) {
            addToBackStack = true;
        }
        FragmentManager fragmentManager = quizActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added rather than replacing the current one. The screen below stays
        // attached, and popping the back stack reveals it again.
        transaction.add(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onQuizDataChanged() {
        QuizFragment quizFragment;
        RecyclerView.Adapter adapter;
        // Covers the case where the list fragment was never assigned or its adapter is not set
        // yet.
        if ((quizFragment = this.quizFragment) != null && (adapter = quizFragment.adapter) != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onQuizReset(QuizTopLevelModel.QuizPojo quizPojo) {
        // -1 is the value RecQuizAdapter counts as unanswered, so the list row shows the quiz as
        // not attempted.
        List<QuizTopLevelModel.QuizPojo.Question> questions = quizPojo.getQuestions();
        if (questions != null) {
            for (QuizTopLevelModel.QuizPojo.Question question : questions) {
                question.setUserAnswer(-1);
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The current top screen is popped before showQuiz pushes a fresh question screen, so each
        // reset replaces one entry instead of adding to it.
        fragmentManager.popBackStack();
        showQuiz(quizPojo);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.quiz_activity);
        this.container = (FrameLayout) findViewById(R.id.container);
        this.viewModel = new ViewModelProvider(this).get(QuizViewModel.class);
        // This runs only on first creation. After recreation the fragment manager restores the
        // list fragment itself.
        if (bundle == null) {
            Intent intent = getIntent();
            boolean hasTopModel = true;
            BaseBundle extras;
            // Missing intent, missing extras and a missing key all lead to the same null-argument
            // branch.
            if (intent == null || (extras = intent.getExtras()) == null || !extras.containsKey("TOP_MODEL")) {
                hasTopModel = false;
            }
            QuizFragment quizFragment;
            if (hasTopModel) {
                Intent topModelIntent = getIntent();
                Object serializable;
                BaseBundle topModelExtras;
                if (topModelIntent != null && (topModelExtras = topModelIntent.getExtras()) != null) {
                    serializable = topModelExtras.get("TOP_MODEL");
                } else {
                    serializable = null;
                }
                // A value of any other type becomes null. In every case QuizFragment receives
                // param1, possibly null.
                QuizTopLevelModel quizTopLevelModel = serializable instanceof QuizTopLevelModel ? (QuizTopLevelModel) serializable : null;
                quizFragment = new QuizFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("param1", quizTopLevelModel);
                quizFragment.setArguments(bundle2);
            } else {
                quizFragment = new QuizFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("param1", null);
                quizFragment.setArguments(bundle3);
            }
            this.quizFragment = quizFragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, quizFragment);
            transaction.commit();
        }
    }

    @Override
    public void onQuizResult(QuizTopLevelModel.QuizPojo quizPojo, QuizDetailViewModel.QuizState quizState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The question screen is popped before the result is handled, even when quizState is null.
        fragmentManager.popBackStack();
        if (quizState != null) {
            // Ordinal 0 has no questions; 1 and 2 show the score, 1 for a quiz that was already answered.
            int ordinal = quizState.ordinal();
            if (ordinal == 0) {
                FrameLayout frameLayout = this.container;
                if (frameLayout != null) {
                    String string = getString(R.string.no_questions);
                    SnackbarUtils.showSnackbar(frameLayout, string, Snackbar.LENGTH_LONG);
                }
            } else if (ordinal == 1) {
                replaceFragment(this, QuizScoreFragment.COMPANION.newInstance(quizPojo, true), false, 7);
                FrameLayout frameLayout2 = this.container;
                if (frameLayout2 != null) {
                    String string2 = getString(R.string.quiz_already_answered);
                    SnackbarUtils.showSnackbar(frameLayout2, string2, Snackbar.LENGTH_LONG);
                }
            } else if (ordinal == 2) {
                // false marks a quiz being scored right after submission, as opposed to the
                // already-answered case above.
                replaceFragment(this, QuizScoreFragment.COMPANION.newInstance(quizPojo, false), false, 7);
            }
        }
    }

    @Override
    public void submitQuiz(QuizTopLevelModel.QuizPojo quizPojo) {
        QuizViewModel quizViewModel = this.viewModel;
        if (quizViewModel != null) {
            QuizCallback callback = new QuizCallback() {
                @Override
                public void onError(String message) {
                }

                @Override
                public void onSuccess() {
                    // The list is refreshed after a successful submit so its rows show the new
                    // answer state.
                    QuizFragment quizFragment = QuizActivity.this.quizFragment;
                    if (quizFragment != null) {
                        RecyclerView.Adapter adapter = quizFragment.adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            };
            List<QuizTopLevelModel.QuizPojo.Question> questions = quizPojo.getQuestions();
            // A quiz without a question list submits nothing.
            if (questions != null) {
                HashMap<String, Integer> userAnswers = new HashMap<>();
                for (QuizTopLevelModel.QuizPojo.Question question : questions) {
                    // Keys are question ids as strings; values are the chosen answer id, or -1 if
                    // unanswered. For example, question 12 answered with 3 becomes "12" -> 3. A
                    // repeated question id keeps the last answer.
                    String questionId = String.valueOf(question.getId());
                    int userAnswer = question.getUserAnswer();
                    userAnswers.put(questionId, userAnswer);
                    Log.d(LogTag.of(quizViewModel), "Key: " + questionId + "  value: " + userAnswer);
                }
                QuizScorePojo quizScorePojo = new QuizScorePojo(String.valueOf(quizPojo.getId()), userAnswers);
                // Throws if the repository is null, even though the request goes through the
                // ServerHit instance rather than the repository.
                Objects.requireNonNull(quizViewModel.repository);
                ServerHit serverHit = ServerHit.COMPANION.getInstance();
                ResponseHandler responseHandler = new ResponseHandler(callback);
                serverHit.apiService.submitQuizScore(quizScorePojo).enqueue(new ResponseObserver(responseHandler));
            }
        }
    }

    @Override
    public void showQuiz(QuizTopLevelModel.QuizPojo quizPojo) {
        Fragment quizQuestionFragment = new QuizQuestionFragment();
        Bundle bundle = new Bundle();
        // putSerializable requires QuizPojo to be Serializable. The question fragment receives the
        // quiz under the key quiz_pojo.
        bundle.putSerializable("quiz_pojo", quizPojo);
        quizQuestionFragment.setArguments(bundle);
        // Mask 5 selects R.id.container. The true argument puts the screen on the back stack, so
        // onQuizResult's pop removes it.
        replaceFragment(this, quizQuestionFragment, true, 5);
    }
}
