/*
 * Lists the conversations of a post passed in the intent, for users with a social login. The
 * heading is the post title, one row is inflated per conversation, and the icon is chosen by the
 * ConversationEnum extra. Each row's click goes to SiblingItemClickListener with the post and that
 * row's index. Users without a social login are sent to the OTP login screen, their stored prefs
 * are cleared and this activity closes.
 */
package com.telsaza.telsaza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telsaza.science.R;
import com.telsaza.telsaza.loginflow.LoginWithOTPActivity;
import com.telsaza.telsaza.models.ConversationEnum;
import com.telsaza.telsaza.models.ConversationInfo;
import com.telsaza.telsaza.models.PostModel;

import java.util.List;

import app.core.PrefsManager;

import app.callback.BaseActivity;
import callback.SiblingItemClickListener;

public class SiblingPostsConversationsActivity extends BaseActivity {
    public LinearLayout postsLayout;

    public TextView headingText;
    // Next category
    public LinearLayout nextCategoryLayout;

    // ConversationEnum
    public ConversationEnum conversationType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sibling_conversations_posts);
        // ATLEAST FOR THIS ACTIVITY PHONE SHOULD BE VALID SOCIAL LOGIN!!!!!
        if (PrefsManager.getInstance(this).hasSocialLogin()) {

            getIntent().getExtras();

            headingText = findViewById(R.id.txtPostHeading);
            postsLayout = findViewById(R.id.llSiblingPost);
            nextCategoryLayout = findViewById(R.id.llNextCategory);


            // Rows are built only when a postModel extra is present. Otherwise the layouts are
            // bound but left untouched.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("postModel")) {
                // The type comes from its own extra. If that extra is absent the cast yields null,
                // the comparison below fails, and every row gets the play icon.
                conversationType = (ConversationEnum) getIntent().getExtras().getSerializable("ConversationEnum");
                PostModel postModel = (PostModel) (getIntent().getExtras().getSerializable("postModel"));

                // Existing rows are cleared so that only this post's conversations are shown.
                postsLayout.removeAllViews();

                headingText.setText(postModel.getTitle());

                List<ConversationInfo> recordings = postModel.getConversations();

                // A null conversation list adds no rows. The next-category section is still hidden
                // afterwards.
                if (recordings != null) {
                    for (int i = 0; i < recordings.size(); i++) {
                        View siblingItemText = getLayoutInflater().inflate(R.layout.sibling_list_item_recording, null);
                        TextView text = siblingItemText.findViewById(R.id.item_text);
                        ImageView item_icon = siblingItemText.findViewById(R.id.ivIcon);
                        // Rows opened from the record button on a post show a mic icon; every
                        // other type shows a play icon.
                        if (conversationType == ConversationEnum.FROM_RECORD_BUTTON_ON_POST) {
                            item_icon.setImageResource(R.drawable.ic_mic);
                        } else
                            item_icon.setImageResource(R.drawable.ic_play);

                        text.setText(recordings.get(i).getText());

                        postsLayout.addView(siblingItemText);

                        // clicklistener to open that child post, in simple way.
                        siblingItemText.setOnClickListener(new SiblingItemClickListener(this, postModel, i));
                    }
                }
                nextCategoryLayout.setVisibility(View.GONE);

            }
        } else {
            // Navigation to login is started before the prefs are cleared. finish then removes
            // this screen from the back stack.
            Toast.makeText(this, getString(R.string.login_again), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginWithOTPActivity.class));
            PrefsManager.getInstance(this).clear();
            finish();
        }
    }
}
