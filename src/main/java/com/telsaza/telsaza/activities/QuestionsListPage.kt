/*
 * Shows a list of questions that grows as the user scrolls down. onCreate sets up the list and
 * fetches the first page. After that, onScroll notices when the bottom row is visible and calls
 * loadQuestions again, which follows the next link held in the last parsed QuestionModel. Each
 * response is appended to questions, the full unfiltered list, and applyFilter copies into the
 * adapter only the rows whose topics are switched on in topicFilters. The adapter renders each
 * row's HTML content in a WebView and, while drawing, enables the row's first topic in
 * topicFilters when that map exists.
 */
package com.telsaza.telsaza.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import app.callback.BaseActivity
import app.callback.DialogClickListener
import app.callback.NegativeClickListener
import app.callback.QuestionWriteAnswerClickListener
import app.callback.ShareOrSignInClickListener
import com.android.volley.Response
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.telsaza.science.R
import com.telsaza.telsaza.models.ObjectModel
import com.telsaza.telsaza.models.QuestionModel
import app.core.ApiUrls
import app.core.ImageLoader
import filter.FilterResultCallback
import logging.TAG
import com.android.volley.toolbox.JsonObjectRequest
import com.telsaza.telsaza.utils.ServerHit
import org.json.JSONObject
import com.android.volley.DefaultRetryPolicy
import app.editor.ActionBarStyler
import app.editor.WebViewHelper
import util.showSnackbar

class QuestionsListPage : BaseActivity(), AbsListView.OnScrollListener {

    var listView: ListView? = null
    var adapter: QuestionAdapter? = null
    lateinit var activity: QuestionsListPage
    private var coordinatorView: View? = null
    /**
     * Most recent parsed page; its meta.next and meta.total drive paging and the status text, and
     * null means no page has arrived yet.
     */
    private var questionModel: QuestionModel? = null
    /**
     * Maps a topic name to its enabled flag; while this is null, applyFilter shows every question.
     */
    @JvmField var topicFilters: MutableMap<String, Boolean>? = null
    /**
     * Holds firstVisibleItem + visibleItemCount at the moment the last load started, so one bottom
     * position triggers only one request; starting at 0 also stops the empty list (0 + 0 == 0
     * rows) from loading.
     */
    private var lastLoadedIndex = DEFAULT_INDEX

    /**
     * Every question fetched so far, across all pages and unfiltered; the adapter holds only a
     * filtered copy.
     */
    @JvmField val questions = ArrayList<ObjectModel>()
    @JvmField var filterCallback = FilterResultCallback(this)


    fun loadQuestions() {
        // The first request, or any request while no question is held, builds the start URL with
        // the auth query and a page size of 10; later requests append the server's relative next
        // path to BASE_URL.
        val url =
                if (questionModel == null || questions.size == 0) {
                    Log.d(ApiUrls.TAG, "URL HIT: ${ApiUrls.questionQueryUrl}${ApiUrls.buildAuthQuery(applicationContext)}&limit=10")
                    ApiUrls.questionQueryUrl + ApiUrls.buildAuthQuery(applicationContext) + "&limit=10"
                }
                else ApiUrls.BASE_URL + (questionModel?.meta?.next)

        // Each response replaces questionModel, so paging continues from the newest page, while
        // its objects are appended to the earlier pages rather than replacing them.
        val questionResponseListener = Response.Listener<JSONObject> { response ->
            questionModel = Gson().fromJson(response.toString(), QuestionModel::class.java)
            Log.d(TAG, "get Questions response: $response")

            // consume the response
            if (questionModel?.objects != null && (questionModel?.objects?.size ?: 0) > 0) {
                if (questionModel != null && questionModel?.objects != null) {
                    questions.addAll(questionModel!!.objects)
                }
            }

            // Re-filtering the whole accumulated list keeps the adapter in step with both the new
            // rows and the current topic switches.
            applyFilter(questions, topicFilters)
            coordinatorView?.showSnackbar("Done.", Snackbar.LENGTH_SHORT)
        }
        val noticeErrorListener = Response.ErrorListener { error ->
            coordinatorView?.showSnackbar(getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG)
            Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show()
            Log.e(TAG, error.toString())
        }
        val jsonObjectRequest = JsonObjectRequest(url, questionResponseListener, noticeErrorListener)
        // Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        // activity is lateinit and is read here and in the error Toast, so onCreate must assign it
        // before the first call.
        ServerHit.addToRequestQueue(jsonObjectRequest, activity)
    }

    /**
     * Only the nullness of the questions argument is checked; the rows always come from the
     * activity's own questions list. A null map, or one with no true value, shows every question.
     */
    fun applyFilter(questions: List<ObjectModel>?, filters: Map<String, Boolean>?) {
        adapter?.apply {
            val filteredQuestions: MutableList<ObjectModel> = if (questions == null) ArrayList()
            else if (filters == null) ArrayList(this@QuestionsListPage.questions)
            else {
                val filterEnabled = filters.any { it.value }
                if (!filterEnabled) ArrayList(this@QuestionsListPage.questions)
                else {
                    val timeJustBeforeFiltering = System.currentTimeMillis()

                    val filteredCount = this@QuestionsListPage.questions.size

                    val items = ArrayList<ObjectModel>(filteredCount)

                    // Example: with filters {Physics=true, Chemistry=false}, a question tagged
                    // [Chemistry, Physics] is kept because one topic maps to true, while one
                    // tagged only [Chemistry], or only with topics absent from the map, is
                    // dropped.
                    this@QuestionsListPage.questions.forEach { question ->
                        if (question.topics.any { filters[it.name] == true }) items.add(question)
                    }

                    val timeJustAfterFiltering = System.currentTimeMillis()
                    Log.d(this@QuestionsListPage.TAG, "filtering took = ${timeJustAfterFiltering - timeJustBeforeFiltering} ms")
                    items
                }
            }
            // The adapter receives a fresh list on each call, so later additions to questions do
            // not appear until applyFilter runs again.
            this.items = filteredQuestions
        }
        adapter?.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions_list_page)
        // Assigned before anything that reads activity, because the adapter, the menu listener and
        // loadQuestions all use it.
        activity = this@QuestionsListPage
        coordinatorView = findViewById(R.id.coordinatorlayout)
        listView = findViewById<View>(R.id.listQuestions) as ListView
        listView?.setOnScrollListener(this)

        (ActionBarStyler()).makeStatusBarTransparent(activity)

        // set adapter
        adapter = QuestionAdapter(activity)
        listView?.adapter = adapter

        coordinatorView?.showSnackbar(getString(R.string.loading_questions), Snackbar.LENGTH_INDEFINITE)
        // Starting from an empty list makes loadQuestions build the first-page URL.
        questions.clear()
        adapter?.notifyDataSetChanged()
        loadQuestions()

    }


    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (view != null && view.id == R.id.listQuestions) {
            val lastItemIndex = firstVisibleItem + visibleItemCount
            // Example: first visible 5 with 5 visible and 10 rows gives 10 == 10, so the bottom is
            // reached; once the next page arrives there are 20 rows and the trigger moves to 20.
            if ((lastItemIndex) == (totalItemCount)) {
                if (lastLoadedIndex != lastItemIndex) {
                    Log.d("Last", "Last")
                    lastLoadedIndex = lastItemIndex
                    // Total reported by the server, or 0 before any page carrying meta has
                    // arrived.
                    val countTotal = if (questionModel == null || questionModel?.meta == null) 0 else questionModel?.meta?.total ?: 0
                    // A missing next link means the server has no more pages, so only the final
                    // count is shown and no request is made.
                    if (questionModel?.meta?.next == null) {
                        findViewById<View>(R.id.coordinatorlayout)?.showSnackbar("${getString(R.string.all_questions_loaded)} $countTotal/$countTotal", Snackbar.LENGTH_LONG)
                        return
                    }
                    // Example: a limit of 10 with a total of 7 reports 7/7.
                    val limit = (questionModel?.meta?.limit ?: 10).let { /* guard if count total is lower than limit */if (it > countTotal) countTotal else it }
                    val strStatus: String = "${getString(R.string.loading_more_questions)} $limit/$countTotal"
                    findViewById<View>(R.id.coordinatorlayout)?.showSnackbar(strStatus, Snackbar.LENGTH_INDEFINITE)
                    loadQuestions()


                }
            }
        }
    }

    override fun getReceiver(): android.content.BroadcastReceiver = receiver
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        val item: MenuItem = menu.findItem(R.id.badgeMain)
        item.setActionView(R.layout.actionbar_filter_layout)
        // The custom action view replaces the default menu item click, so the listener is attached
        // to that view directly.
        item.actionView?.setOnClickListener(DialogClickListener(activity, DEFAULT_INDEX))
        return true
    }

    override fun onPause() {
        super.onPause()
        try {
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class QuestionAdapter(@JvmField val context: Context) : BaseAdapter() {

        /**
         * Filtered rows, replaced as a whole by applyFilter; getView reads only this list, never
         * the activity's questions.
         */
        var items: List<ObjectModel> = ArrayList()

        override fun getCount(): Int {
            val count = items.size
            return count
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        /**
         * Ids are row positions in the current filtered list.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Recycled rows are reused, so every view field below is set again for each position
            // to avoid showing a previous row's data.
            val view: View = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.question_item, parent, false)
            val posterProfilePic = view.findViewById<View>(R.id.imgPosterProfilePic) as ImageView
            val item: ObjectModel = items[position]
            ImageLoader().loadImage(this@QuestionsListPage, item.authorImage, posterProfilePic)

            val lbl = view.findViewById<View>(R.id.tvlabel) as TextView

            // Only the first topic is shown as the label; rows without topics hide it.
            if (item.topics != null && item.topics.size > 0) {
                // the first topic of every shown question is enabled in the filter
                if (topicFilters?.containsKey(item.topics[0].name) != true) {
                    // This runs only when topicFilters is non-null, and it skips names already
                    // present, so a topic switched off stays off.
                    topicFilters?.put(item.topics[0].name, true)
                }
                lbl.text = item.topics[0].name
                lbl.visibility = View.VISIBLE
            } else {
                lbl.visibility = View.GONE
            }
            (view.findViewById<View>(R.id.txtPosterName) as TextView).text = item.authorName
            (view.findViewById<View>(R.id.txtPostDate) as TextView).text = item.date

            val webView = view.findViewById<View>(R.id.webViewPageQuestion) as WebView
            val topBar = view.findViewById<View>(R.id.progressBarTop)
            val topContainer = view.findViewById<View>(R.id.llTop) as ViewGroup
            WebViewHelper.configureWebView(webView)


            // The page is the head markup, then the question's own HTML, then the scripts; using
            // BASE_URL as the base lets relative links in the content resolve against the server.
            val htmlLoad = java.lang.StringBuilder()
            WebViewHelper.buildHeadHtml(htmlLoad)
            htmlLoad.append(item.content)
            WebViewHelper.buildScriptsHtml(htmlLoad)
            // Setting an empty WebViewClient makes link navigation load inside this WebView
            // instead of being handed to another app.
            val client = object : WebViewClient() {}
            webView.webViewClient = client
            webView.loadDataWithBaseURL(ApiUrls.BASE_URL, htmlLoad.toString(), "text/html", "UTF-8", null)
            val attachmentsLinearLayout = view.findViewById<View>(R.id.layoutAttachments) as LinearLayout
            (attachmentsLinearLayout.setVisibility(View.GONE))
            // Row click, answer and share each get a listener bound to this row's item.
            view.setOnClickListener((NegativeClickListener(this, item, 0)))
            val ansBtn = view.findViewById<Button>(R.id.btnAnswer)
            ansBtn?.setOnClickListener(QuestionWriteAnswerClickListener(this, item))
            val shareBtn = view.findViewById<Button>(R.id.btnShare)
            shareBtn?.setOnClickListener(ShareOrSignInClickListener(item, activity, 0))
            return view
        }

    }

    private var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    companion object {
        /**
         * Initial value of lastLoadedIndex and the index passed to the filter menu's click
         * listener.
         */
        val DEFAULT_INDEX = 0
    }
}
