/*
 * Shows a list of quizzes in a RecyclerView and passes taps to the hosting activity. onViewCreated
 * takes the quizzes from the serialized "param1" argument first. If there is none, it uses the
 * repository in the activity-scoped QuizViewModel, and if that holds nothing either, it asks the
 * repository to load them and shows a snackbar on failure. showQuizzes wraps the chosen model's
 * quizzes in a RecQuizAdapter kept in adapter, which the back-stack listener and the activity use
 * to redraw the rows. openQuiz asks QuizDetailViewModel for an open state and calls showQuiz when
 * there is none, onQuizResult otherwise, so the hosting activity has to implement
 * OnQuizActionListener.
 */
package quizscreens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.telsaza.science.R
import com.telsaza.telsaza.quiz.QuizDetailViewModel
import com.telsaza.telsaza.quiz.QuizTopLevelModel
import com.telsaza.telsaza.ui.quiz.RecQuizAdapter
import quizdata.QuizCallback
import quizdata.QuizViewModel
import util.showSnackbar

/**
 * The list of quizzes: the top model of argument "param1", or, without one, the quizzes the server
 * sends. A tap opens the quiz's questions, or its result when it has no questions or is fully answered.
 */
class QuizFragment : Fragment() {

    /** The list's RecQuizAdapter, once the quizzes are there; the activity refreshes it when answers change. */
    @JvmField
    var adapter: RecyclerView.Adapter<*>? = null

    /** The list is under the other quiz screens: it is refreshed whenever one of them opens or closes. */
    private val refresh = FragmentManager.OnBackStackChangedListener { adapter?.notifyDataSetChanged() }

    /**
     * The hosting activity's callbacks: openQuiz and QuizQuestionFragment call showQuiz and
     * onQuizResult to move between screens, and each chosen answer calls onQuizDataChanged.
     */
    interface OnQuizActionListener {
        fun showQuiz(quizPojo: QuizTopLevelModel.QuizPojo)

        fun onQuizResult(quizPojo: QuizTopLevelModel.QuizPojo, quizState: QuizDetailViewModel.QuizState?)

        fun onQuizDataChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_quiz, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain rvQuizzes; without it the !! throws as soon as the view is
        // created.
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvQuizzes)!!
        // Added here and removed in onDestroyView, so the listener only lives while this view
        // exists and never refreshes a destroyed list.
        parentFragmentManager.addOnBackStackChangedListener(refresh)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Clicks come from a touch listener rather than from the adapter, so the reported position
        // indexes the adapter's quizzes list directly.
        recyclerView.addOnItemTouchListener(RecQuizAdapter.RecyclerTouchListener(requireContext(), recyclerView,
            object : RecQuizAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Rows exist only after showQuizzes has set adapter to a RecQuizAdapter, so a
                    // tap on a row can rely on this cast.
                    openQuiz((adapter as RecQuizAdapter).quizzes[position])
                }

                override fun onLongClick(view: View) {}
            }))
        // The argument takes priority: a model passed in is shown even when the repository already
        // holds one.
        val topModel = arguments?.getSerializable("param1") as QuizTopLevelModel?
        val repository = ViewModelProvider(requireActivity())[QuizViewModel::class.java].repository
        if (topModel != null) {
            showQuizzes(recyclerView, topModel)
        } else if (repository.topModel != null) {
            showQuizzes(recyclerView, repository.topModel)
        } else {
            // The server is asked only when neither source has a model; the callback can arrive
            // after this view is gone.
            repository.loadQuizzes(requireContext(), object : QuizCallback {
                override fun onSuccess() {
                    // getView() is null once the view was destroyed, so a late answer does not
                    // attach an adapter to a discarded RecyclerView.
                    if (getView() != null) showQuizzes(recyclerView, repository.topModel)
                }

                override fun onError(message: String) {
                    // The server's message is not shown; the user sees a fixed text and the list
                    // stays empty.
                    getView()?.showSnackbar(getString(R.string.quiz_load_failed), Snackbar.LENGTH_LONG)
                }
            })
        }
    }

    override fun onDestroyView() {
        parentFragmentManager.removeOnBackStackChangedListener(refresh)
        super.onDestroyView()
    }

    /**
     * Each call builds a new adapter; null quizzes become an empty list, so a model without
     * quizzes shows no rows instead of failing.
     */
    private fun showQuizzes(recyclerView: RecyclerView, topModel: QuizTopLevelModel) {
        val quizAdapter = RecQuizAdapter(topModel.quizzes.orEmpty())
        adapter = quizAdapter
        recyclerView.adapter = quizAdapter
    }

    private fun openQuiz(quizPojo: QuizTopLevelModel.QuizPojo) {
        val listener = activity as OnQuizActionListener
        // Scoped to this fragment, not the activity, so this QuizDetailViewModel is separate from
        // any the activity holds; a null state opens the questions, any other state goes to the
        // result.
        val state = ViewModelProvider(this)[QuizDetailViewModel::class.java].openState(quizPojo)
        if (state == null) listener.showQuiz(quizPojo) else listener.onQuizResult(quizPojo, state)
    }
}
