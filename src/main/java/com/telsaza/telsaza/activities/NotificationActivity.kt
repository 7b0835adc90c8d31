/*
 * Lists the stored notifications, marks them read and sends each tap to a screen chosen by the
 * notification's type. onCreate asks the server for fresh notifications, sets up the list, then
 * starts a main-thread coroutine that loads rows from the database on the IO dispatcher, saves
 * them as read and only then builds the adapter and the tap handler. pushReceiver reloads the rows
 * on a broadcast and refreshes the same adapter. The notifications field is shared by the first
 * load, the tap handler and the receiver, so a tap always reads the list loaded most recently.
 */
package com.telsaza.telsaza.activities

import adapters.NotificationAdapter
import analytics.AnalyticsHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.BaseActivity
import base.SavedPostsClickListener
import com.telsaza.science.R
import com.telsaza.telsaza.AnalyticsApplication
import com.telsaza.telsaza.models.db.NotificationModel
import com.telsaza.telsaza.ui.post.PostActivity
import com.telsaza.telsaza.ui.quiz.RecQuizAdapter
import com.telsaza.telsaza.utils.ServerHit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationActivity : BaseActivity() {

    var recyclerView: RecyclerView? = null
    var adapter: NotificationAdapter? = null
    /**
     * Starts empty, so a tap or adapter built before any load sees no rows; it is replaced by each
     * load, and taps index it by adapter position.
     */
    var notifications: List<NotificationModel>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        // Shows the saved-posts link, which is hidden in the layout by default on other screens
        // using it.
        val tvSavedPosts = findViewById<View>(R.id.tvSavedPosts) as TextView
        tvSavedPosts.apply {
            visibility = View.VISIBLE
            setOnClickListener(SavedPostsClickListener(this@NotificationActivity))
        }


        // The answer is stored and shown by LoadNotificationsCallback, whose broadcast reloads the list.
        ServerHit.getInstance().getNotifications(LoadNotificationsCallback(this))

        recyclerView = findViewById<View>(R.id.recyclerViewNotifications) as RecyclerView
        recyclerView?.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()

        // Runs on Main so that views and the adapter are touched on the UI thread; each database
        // call is moved to IO with withContext.
        GlobalScope.launch(Dispatchers.Main) {
            val database = AnalyticsApplication.database
            if (database != null) {
                // A null result becomes an empty list; if there is no database at all the field
                // keeps its previous value.
                notifications = withContext(Dispatchers.IO) {
                    database.notificationDao().getAll()
                } ?: emptyList()
            }

            // Mark every loaded notification as read and persist it
            notifications?.let {
                // Each update is its own IO switch and is awaited before the next, so N
                // notifications mean N sequential update calls before the list appears.
                for (notificationModel in it) {
                    notificationModel.setRead(true)
                    withContext(Dispatchers.IO) {
                        database?.notificationDao()?.update(notificationModel)
                    }
                }
            }

            // The adapter is built after the rows are marked read, so it receives the updated
            // models.
            adapter = NotificationAdapter(notifications)
            recyclerView?.adapter = adapter
            recyclerView?.let { rv ->
                rv.addOnItemTouchListener(RecQuizAdapter.RecyclerTouchListener(this@NotificationActivity, rv, object : RecQuizAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        val model = notifications?.get(position)
                        val context: Context = this@NotificationActivity
                        // A null type or type "0" opens nothing, but the analytics event below is
                        // still sent. For example, type "2" with category id "15" opens
                        // CategoryActivity with CATEGORY_ID 15 and the title.
                        if (model != null && model.getType() != null && !model.getType().equals("0")) {
                            if (model.getType().equals("1")) {
                                val intent = Intent(context, QuestionPage::class.java)
                                intent.putExtra("id", Integer.parseInt(model.getQuestionId()))
                                context.startActivity(intent)
                            } else if (model.getType().equals("2")) {
                                val intent = Intent(context, CategoryActivity::class.java)
                                intent.putExtra("CATEGORY_ID", Integer.parseInt(model.getCategoryId()))
                                intent.putExtra("TITLE", model.getTitle())
                                context.startActivity(intent)
                            } else if (model.getType().equals("3")) {
                                val intent = Intent(context, PostActivity::class.java)
                                intent.putExtra("CATEGORY_ID", Integer.parseInt(model.getCategoryId()))
                                intent.putExtra("POST_ID", Integer.parseInt(model.getPostId()))
                                context.startActivity(intent)
                            } else if (model.getType().equals("4")) {
                                val intent = Intent(context, TopicSubscriptionActivity::class.java)
                                context.startActivity(intent)
                            }
                        }

                        // Sent for every tap, including ones that open no screen; the label is
                        // null when no model was found.
                        AnalyticsHelper.sendEvent(
                            (application as AnalyticsApplication).tracker,
                            "Notification",
                            "Notification list",
                            "Click",
                            model?.getTitle()
                        )
                    }

                    override fun onLongClick(view: View?) {}
                }))
            }
        }

    }

    /**
     * Assigns the reloaded list to both the field and the adapter so that tap positions keep
     * matching the rows shown, then scrolls toward the end of the list.
     */
    override val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            GlobalScope.launch(Dispatchers.Main) {
                notifications = withContext(Dispatchers.IO) {
                    AnalyticsApplication.database?.notificationDao()?.fetchAll()
                }
                adapter?.notifications = notifications
                adapter?.notifyDataSetChanged()
                notifications?.size?.let { recyclerView?.smoothScrollToPosition(it) }
            }
        }
    }

    companion object {
        const val ZERO = 0
    }
}
