/*
 * Two separate click actions share one class, chosen by kind. One shares a question link as plain
 * text through a chooser; the other starts Google sign-in after checking the network and counting
 * the attempt.
 */
package app.callback;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.QuestionsListPage;
import com.telsaza.telsaza.feature.login.LoginActivity;
import com.telsaza.telsaza.models.ObjectModel;

import app.core.PrefsManager;
import network.NetworkUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 shares a question link: target is the ObjectModel, extra is the QuestionsListPage. Any
 * other kind starts Google sign-in: target is the LoginActivity, extra is the GoogleSignInClient.
 */
public final class ShareOrSignInClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object extra;

    public ShareOrSignInClickListener(final Object obj, final Object obj2, final int kind) {

        this.kind = kind;
        target = obj;
        extra = obj2;
    }

    @Override
    public final void onClick(View v) {

        switch (kind) {
        case 0:
            ObjectModel model = (ObjectModel) target;
            QuestionsListPage context = (QuestionsListPage) extra;
            Intrinsics.checkNotNullParameter(model, "$questionModel");
            Intrinsics.checkNotNullParameter(context, "this$0");
            // The link is a fixed question URL with the model's id and a trailing slash appended;
            // a null id would show as "null".
            String message = "https://www.learning.example/question/" + model.getId() + '/';
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            // The chooser makes the user pick a target app each time instead of reusing a default.
            context.startActivity(Intent.createChooser(shareIntent, "Share with"));
            break;
        default:
            LoginActivity loginActivity = (LoginActivity) target;
            GoogleSignInClient signInClient = (GoogleSignInClient) extra;
            Intrinsics.checkNotNullParameter(loginActivity, "this$0");
            Intrinsics.checkNotNullParameter(signInClient, "$googleSignInClient");
            // When offline, only a toast is shown: no counter change, loading flag or sign-in
            // intent.
            if (!NetworkUtils.isOnline((loginActivity.getApplicationContext()))) {
                String string = loginActivity.getString(R.string.please_check);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.please_check)");
                Toast.makeText(loginActivity, string, Toast.LENGTH_SHORT).show();
            } else {
                PrefsManager prefsManager = loginActivity.prefsManager;
                if (prefsManager != null) {
                    // Counts sign-in attempts in preferences, starting from 0 when the key is
                    // absent; skipped if the activity has no PrefsManager.
                    prefsManager.prefs.edit().putInt("GOOGLE_SIGN_IN_COUNT", prefsManager.prefs.getInt("GOOGLE_SIGN_IN_COUNT", 0) + 1).apply();
                }
                // The loading flag and the start time are set before the sign-in screen launches.
                loginActivity.getViewModel().loading.setValue(Boolean.TRUE);
                loginActivity.signInStartTime = System.currentTimeMillis();
                Intent signInIntent = signInClient.getSignInIntent();

                // The result comes back to the LoginActivity's onActivityResult with
                // LoginActivity.REQUEST_CODE.
                loginActivity.startActivityForResult(signInIntent, LoginActivity.REQUEST_CODE);
            }
        }
    }
}
