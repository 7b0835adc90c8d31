package com.telsaza.telsaza.activities

/** Told when a topic is checked or unchecked: marks the screen's subscriptions as changed. */
class TopicCheckedListener(private val loadListener: TopicsLoadListener) : () -> Unit {
    override fun invoke() {
        loadListener.activity.subscriptionsChanged = true
    }
}
