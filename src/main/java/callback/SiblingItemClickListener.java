/*
 * Opens ConversationActivity for one conversation of a post. It passes the post, the
 * conversation's index and the list screen's conversationType, which ConversationActivity reads
 * back as its ConversationEnum extra.
 */
package callback;

import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.activities.ConversationActivity;
import com.telsaza.telsaza.activities.SiblingPostsConversationsActivity;
import com.telsaza.telsaza.models.PostModel;

/**
 * Opens the conversation at index of the post, the way the list was opened (play or record).
 */
public final class SiblingItemClickListener implements View.OnClickListener {
    public final SiblingPostsConversationsActivity activity;
    public final PostModel postModel;
    public final int index;

    public SiblingItemClickListener(SiblingPostsConversationsActivity activity, PostModel postModel, int index) {
        this.activity = activity;
        this.postModel = postModel;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ConversationActivity.class);
        // conversationType is read at click time, not when the listener was created.
        intent.putExtra("ConversationEnum", activity.conversationType);
        intent.putExtra("postModel", postModel);
        // ConversationActivity looks the conversation up as
        // postModel.getConversations().get(index), so index must be within that list.
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }
}
