/*
 * Shows a quiz's result as a list. newInstance puts the quiz and the already-answered flag into
 * the arguments, and onViewCreated reads them back to build the adapter. Row 0 is the header with
 * the number of correct answers and the percentage, the next rows show one question each, and the
 * last row holds the Reset button. A tap on Reset hands the quiz to the host activity.
 */
package com.telsaza.telsaza.ui.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsaza.science.R
import com.telsaza.telsaza.quiz.QuizTopLevelModel

/**
 * The result of a quiz: a header with the score, a card per question with the user's and the correct
 * answer, and a footer whose Reset button clears the answers and opens the quiz again.
 */
class QuizScoreFragment : Fragment() {

    /**
     * The host activity must implement this interface; the footer casts activity to it, so a host
     * that does not implement it throws ClassCastException when Reset is tapped.
     */
    interface OnScoreActionListener {
        fun onQuizReset(quizPojo: QuizTopLevelModel.QuizPojo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_quiz_score, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvScore)!!
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Reads the arguments that newInstance stored; a fragment created any other way has no
        // arguments, and requireArguments throws IllegalStateException.
        recyclerView.adapter = ScoreAdapter(requireArguments().getSerializable(ARG_QUIZ) as QuizTopLevelModel.QuizPojo,
            requireArguments().getBoolean(ARG_ALREADY_ANSWERED))
    }

    /** Rows: the HEADER, an ITEM per question, the FOOTER (view type = Type ordinal). */
    private inner class ScoreAdapter(val quizPojo: QuizTopLevelModel.QuizPojo, val alreadyAnswered: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * A quiz with null questions shows only the header and the footer, with a score of 0 of 0
         * and 0 percent.
         */
        private val questions = quizPojo.questions.orEmpty()

        /**
         * Adds two rows: with 3 questions there are 5 rows, the header at 0, the questions at 1 to
         * 3 and the footer at 4.
         */
        override fun getItemCount() = questions.size + 2

        /**
         * Position 0 is checked first; since there are always at least 2 rows, the header and the
         * footer never fall on the same position.
         */
        override fun getItemViewType(position: Int) = when (position) {
            0 -> Type.HEADER
            itemCount - 1 -> Type.FOOTER
            else -> Type.ITEM
        }.ordinal

        /**
         * The view type is the Type ordinal, so Type.values()[viewType] gives back the entry whose
         * value is the layout to inflate. The holder is a bare anonymous one, and the views are
         * looked up again on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(Type.values()[viewType].value, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (Type.values()[getItemViewType(position)]) {
                Type.HEADER -> {
                    val correct = questions.count { isCorrect(it) }
                    // Integer division rounds down: 2 of 3 correct gives 200 / 3 = 66 percent. An
                    // empty list gives 0 instead of dividing by zero.
                    val percent = if (questions.isNotEmpty()) correct * 100 / questions.size else 0
                    view.findViewById<TextView>(R.id.tvScoreTitle)!!
                        .setText(if (alreadyAnswered) R.string.quiz_score_earlier else R.string.quiz_score_title)
                    view.findViewById<TextView>(R.id.tvScore)!!.text =
                        getString(R.string.quiz_score, correct, questions.size, percent)
                }
                Type.ITEM -> {
                    // position - 1 skips the header, so row 1 shows questions[0].
                    val question = questions[position - 1]
                    val answers = question.answers.orEmpty()
                    // An unanswered question keeps -1, which matches no answer unless one has id
                    // -1; chosen is then null and the not-answered text is shown instead.
                    val chosen = answers.firstOrNull { it.id == question.userAnswer }
                    view.findViewById<TextView>(R.id.tvQuestion)!!.text = question.text
                    view.findViewById<TextView>(R.id.tvYourAnswer)!!.text =
                        getString(R.string.quiz_your_answer, chosen?.text ?: getString(R.string.quiz_not_answered))
                    // Lists every answer marked correct, joined with joinToString's default ", "
                    // separator; if none is marked, the text after the label is empty.
                    view.findViewById<TextView>(R.id.tvCorrectAnswer)!!.text =
                        getString(R.string.quiz_correct_answer, answers.filter { it.isCorrect }.joinToString { it.text })
                }
                Type.FOOTER -> view.findViewById<Button>(R.id.btnReset)!!.setOnClickListener {
                    (activity as OnScoreActionListener).onQuizReset(quizPojo)
                }
            }
        }
    }

    companion object {
        @JvmField
        val COMPANION = this

        private const val ARG_QUIZ = "quiz_pojo"
        private const val ARG_ALREADY_ANSWERED = "already_answered"

        /** A question counts as correct when the chosen answer is one marked correct (as in RecQuizAdapter). */
        private fun isCorrect(question: QuizTopLevelModel.QuizPojo.Question) =
            question.answers.orEmpty().any { it.id == question.userAnswer && it.isCorrect }

        /**
         * The quiz and the flag go into the arguments Bundle, so they are there again when the
         * system recreates the fragment.
         */
        fun newInstance(quizPojo: QuizTopLevelModel.QuizPojo, alreadyAnswered: Boolean): Fragment {
            val fragment = QuizScoreFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_QUIZ, quizPojo)
            bundle.putBoolean(ARG_ALREADY_ANSWERED, alreadyAnswered)
            fragment.arguments = bundle
            return fragment
        }
    }
}
