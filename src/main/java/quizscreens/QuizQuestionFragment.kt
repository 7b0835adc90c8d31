/*
 * Builds one row per question of the quiz passed in "quiz_pojo", each with a RadioGroup of
 * RadioButtons created for its answers. A click writes the answer's id into the question's
 * userAnswer and calls onQuizDataChanged on the activity, so the list behind can redraw. Submit
 * hands the same QuizPojo, answers included, to the activity's OnSubmitListener and then opens the
 * result in FINISHED state. The activity has to implement both listener interfaces, since both are
 * reached by casts.
 */
package quizscreens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telsaza.science.R
import com.telsaza.telsaza.quiz.QuizDetailViewModel
import com.telsaza.telsaza.quiz.QuizTopLevelModel

/**
 * The questions of the quiz in argument "quiz_pojo", each with its answers to choose from. A choice is
 * kept in the question at once; Submit sends the answers and shows the result.
 */
class QuizQuestionFragment : Fragment() {

    interface OnSubmitListener {
        fun submitQuiz(quizPojo: QuizTopLevelModel.QuizPojo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_quiz_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment was created without arguments.
        val quizPojo = requireArguments().getSerializable("quiz_pojo") as QuizTopLevelModel.QuizPojo
        val listener = activity as QuizFragment.OnQuizActionListener
        view.findViewById<TextView>(R.id.tvQuizTitle)!!.text = quizPojo.title
        val questionsLayout = view.findViewById<LinearLayout>(R.id.llQuestions)!!
        for (question in quizPojo.questions.orEmpty()) {
            val row = layoutInflater.inflate(R.layout.quiz_question_row, questionsLayout, false)
            row.findViewById<TextView>(R.id.tvQuestion)!!.text = question.text
            val answersGroup = row.findViewById<RadioGroup>(R.id.rgAnswers)!!
            for (answer in question.answers.orEmpty()) {
                val button = RadioButton(requireContext())
                // RadioGroup.check works by view id, so each created button needs an id of its
                // own, which generateViewId supplies.
                button.id = View.generateViewId()
                button.text = answer.text
                answersGroup.addView(button)
                // Restores an earlier choice, for example when this screen is opened again,
                // because userAnswer holds the chosen answer's id.
                if (answer.id == question.userAnswer) answersGroup.check(button.id)
                button.setOnClickListener {
                    // The choice is kept in the question object rather than the view, so it is
                    // part of the quizPojo that submitQuiz receives and survives the view being
                    // rebuilt.
                    question.userAnswer = answer.id
                    listener.onQuizDataChanged()
                }
            }
            questionsLayout.addView(row)
        }
        view.findViewById<Button>(R.id.btnSubmit)!!.setOnClickListener {
            (activity as OnSubmitListener).submitQuiz(quizPojo)
            // The result opens as FINISHED straight after submitQuiz returns, without waiting for
            // any server answer.
            listener.onQuizResult(quizPojo, QuizDetailViewModel.QuizState.FINISHED)
        }
    }
}
