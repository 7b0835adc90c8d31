/*
 * Acts on a tapped toolbar option: SHARE runs the app-share helper, and every other option opens
 * the activity class that the option names.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.models.ToolbarOption;

import kotlin.jvm.internal.Intrinsics;
import share.ShareHelper;

public final class ToolbarOptionClickListener implements View.OnClickListener {

    public final ToolbarOption option;
    public final BaseActivity context;

    public ToolbarOptionClickListener(ToolbarOption option, BaseActivity context) {

        this.option = option;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {

        ToolbarOption option = this.option;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(option, "$option");
        Intrinsics.checkNotNullParameter(context, "this$0");
        // SHARE is the only option handled without starting an activity.
        if (option == ToolbarOption.SHARE)
            ShareHelper.shareApp(context);
        else {
            Intent intent = new Intent(context.getApplicationContext(), option.getActivityClass());
            // SINGLE_TOP reuses the target activity when it is already on top of the stack,
            // instead of stacking a copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
