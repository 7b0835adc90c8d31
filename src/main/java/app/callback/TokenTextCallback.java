/*
 * When the task succeeds, shows its result, cast to String, as the token line on the admin screen.
 */
package app.callback;

import android.widget.TextView;

import com.telsaza.telsaza.activities.AdminActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.jvm.internal.Intrinsics;

public final class TokenTextCallback implements OnSuccessListener<Object> {

    public final AdminActivity activity;

    public TokenTextCallback(final AdminActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {

        final AdminActivity activity = this.activity;
        String token = (String) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        TextView textView = activity.tokenText;
        // The text view may not exist yet; then the token is dropped without error.
        if (textView != null) {
            textView.setText("TOKEN: " + token);
        }
    }
}
