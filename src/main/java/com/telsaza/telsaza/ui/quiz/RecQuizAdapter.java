/*
 * Binds quizzes to card rows. Each row shows the title and, computed from the questions' user
 * answers, one of three texts: the correct percentage, the count still unanswered, or the total
 * question count. RecyclerTouchListener sits on the RecyclerView and feeds touch events over a
 * child to a GestureDetector. A completed single tap reports the view and its adapter position
 * through onItemClick. A long press is detected by GestureListener and reported through
 * onLongClick. Attempted classifies each quiz as not, partly or fully answered to pick the row
 * text and check icon.
 */
package com.telsaza.telsaza.ui.quiz;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telsaza.science.R;
import com.telsaza.telsaza.quiz.QuizTopLevelModel;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class RecQuizAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null whenever getItemCount runs, even though onBindViewHolder checks it.
     */
    public List<QuizTopLevelModel.QuizPojo> quizzes;

    public static final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        public GestureDetector gestureDetector;

        public OnItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener onItemClickListener) {
            this.listener = onItemClickListener;
            // The gesture listener gets the same click listener, because long presses are reported
            // from inside the detector rather than from onInterceptTouchEvent.
            this.gestureDetector = new GestureDetector(context, new GestureListener(recyclerView, onItemClickListener));
        }

        @Override 
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // Only events over a child reach the detector, because of the short-circuit order. Its
            // onTouchEvent returns true on the up event of a single tap, since onSingleTapUp
            // returns true.
            if (childView != null && this.listener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
                // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a child
                // that is not bound to an adapter position.
                this.listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
            }
            // Returning false never intercepts, so the RecyclerView and its rows still receive
            // every event. For the same reason onTouchEvent below is not called for these
            // gestures.
            return false;
        }

        @Override 
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        @Override 
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Accepts single taps; a long press over a child is reported to the listener.
         */
        static final class GestureListener extends GestureDetector.SimpleOnGestureListener {
            private final RecyclerView recyclerView;

            private final OnItemClickListener listener;

            GestureListener(RecyclerView recyclerView, OnItemClickListener listener) {
                this.recyclerView = recyclerView;
                this.listener = listener;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true here is what makes the detector's onTouchEvent report the tap to
                // onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                // The long press fires from the detector's timer with the down event, so the child
                // under that point is looked up again here.
                View childView = this.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView != null && this.listener != null) {
                    this.listener.onLongClick(childView);
                }
            }
        }
    }

    public final class QuizViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shown only for fully answered quizzes.
         */
        public final ImageView checkImage;

        public final TextView messageView;

        public final TextView quizInfoView;

        public QuizViewHolder(View view) {
            super(view);
            this.messageView = (TextView) view.findViewById(R.id.tvMessage);
            this.quizInfoView = (TextView) view.findViewById(R.id.tvQuizInfo);
            CardView cardView = (CardView) view.findViewById(R.id.card);
            this.checkImage = (ImageView) view.findViewById(R.id.imgCheck);
        }
    }

    public RecQuizAdapter(List<QuizTopLevelModel.QuizPojo> list) {
        this.quizzes = list;
    }

    @Override 
    public int getItemCount() {
        // Throws if quizzes is null.
        return this.quizzes.size();
    }

    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QuizViewHolder quizViewHolder = (QuizViewHolder) viewHolder;
        Attempted attempted;
        // With a null list the holder keeps whatever it showed before.
        if (this.quizzes != null) {
            QuizTopLevelModel.QuizPojo quizPojo = this.quizzes.get(position);
            quizViewHolder.messageView.setText(quizPojo.getTitle());
            // A quiz whose question list is null makes binding throw.
            Iterator questionIterator = ((List) Objects.requireNonNull(quizPojo.getQuestions())).iterator();
            int correctCount = 0;
            int answeredCount = 0;
            while (questionIterator.hasNext()) {
                QuizTopLevelModel.QuizPojo.Question question = (QuizTopLevelModel.QuizPojo.Question) questionIterator.next();
                // -1 is the unanswered marker, set by QuizActivity.onQuizReset.
                if (question.getUserAnswer() != -1) {
                    answeredCount += 1;
                }
                Iterator answerIterator = ((List) Objects.requireNonNull(question.getAnswers())).iterator();
                // The loop stops only after a correct match, so each question adds at most one to
                // correctCount.
                while (true) {
                    if (!answerIterator.hasNext()) {
                        break;
                    }
                    QuizTopLevelModel.QuizPojo.Question.Answer answer = (QuizTopLevelModel.QuizPojo.Question.Answer) answerIterator.next();
                    if (question.getUserAnswer() != -1) {
                        if (question.getUserAnswer() == answer.getId()) {
                            if (answer.isCorrect()) {
                                correctCount += 1;
                                break;
                            }
                        }
                    }
                }
            }
            // Example: 4 questions, 3 answered, 2 of them correctly. correctPercent is 200 / 4 =
            // 50, the state is PARTIALLY, and 1 remains, so the singular string is used.
            int totalCount = quizPojo.getQuestions().size();
            // Integer division truncates, so 2 of 3 correct gives 66. With zero questions the
            // division is skipped and the result is 0.
            int correctPercent = totalCount > 0 ? (correctCount * 100) / totalCount : 0;
            // answeredCount is checked first, so a quiz with zero questions counts as NONE, not
            // FULLY. It then shows the plural total string with 0.
            if (answeredCount == 0) {
                attempted = Attempted.NONE;
            } else if (answeredCount == totalCount) {
                attempted = Attempted.FULLY;
            } else {
                attempted = Attempted.PARTIALLY;
            }
            Attempted attempted2 = Attempted.FULLY;
            if (attempted == attempted2) {
                // Elsewhere View.INVISIBLE hides the check but keeps its
                // space, so rows stay aligned.
                quizViewHolder.checkImage.setVisibility(View.VISIBLE);
                TextView infoView = quizViewHolder.quizInfoView;
                // The percentage is taken over all questions. Only this fully answered branch
                // shows it.
                infoView.setText(infoView.getContext().getString(R.string.correctness_percent, new Object[]{Integer.valueOf(correctPercent)}));
                return;
            }
            ImageView imageView = quizViewHolder.checkImage;
            if (attempted == Attempted.PARTIALLY) {
                imageView.setVisibility(View.INVISIBLE);
                // At least one question is answered and at least one is not, so remainingCount is
                // 1 or more here.
                int remainingCount = totalCount - answeredCount;
                if (remainingCount == 1) {
                    TextView infoView = quizViewHolder.quizInfoView;
                    infoView.setText(infoView.getContext().getString(R.string.question_remaing_one_only, new Object[]{Integer.valueOf(remainingCount)}));
                    return;
                }
                TextView infoView = quizViewHolder.quizInfoView;
                infoView.setText(infoView.getContext().getString(R.string.questions_remaing, new Object[]{Integer.valueOf(remainingCount)}));
                return;
            }
            // Reached only for NONE: no answers yet, so the total question count is shown.
            imageView.setVisibility(View.INVISIBLE);
            if (totalCount == 1) {
                TextView infoView = quizViewHolder.quizInfoView;
                infoView.setText(infoView.getContext().getString(R.string.question_size_one_only, new Object[]{Integer.valueOf(totalCount)}));
                return;
            }
            TextView infoView = quizViewHolder.quizInfoView;
            infoView.setText(infoView.getContext().getString(R.string.questions_size, new Object[]{Integer.valueOf(totalCount)}));
        }
    }

    @Override 
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches row views itself.
        return new QuizViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardlayout_quiz_list_row, viewGroup, false));
    }

    /**
     * Implemented by the screen hosting the list and passed to RecyclerTouchListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view);
    }

    public enum Attempted {
        PARTIALLY,
        FULLY,
        NONE
    }
}
