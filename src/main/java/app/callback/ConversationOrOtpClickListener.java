/*
 * Handles two unrelated clicks, with the behavior chosen by the type each constructor fixes. The
 * generic fields owner, first, second and index change meaning with the type. For type 0 they hold
 * a ConversationActivity, a user list, the clicked view and a list position. For type 1 they hold
 * a SecondOTPFragment, a country code, a mobile number and a flag index, which are carried into
 * navigation.
 */
package app.callback;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.ConversationActivity;
import com.telsaza.telsaza.loginflow.SecondOTPFragment;
import com.telsaza.telsaza.models.User;

import java.util.List;

// Type 0 selects a user in a ConversationActivity; any other type returns from SecondOTPFragment to FirstFragment.
public final class ConversationOrOtpClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object first;
    public final int index;
    public final Object second;

    /**
     * The list must contain User objects, and index must be a valid position in it, or the click
     * throws when it reads the user.
     */
    public ConversationOrOtpClickListener(ConversationActivity activity, List list, int index, View view) {
        type = 0;
        owner = activity;
        first = list;
        this.index = index;
        second = view;
    }

    /**
     * Note the argument order: the country code goes into first and the mobile number into second,
     * matching the casts in onClick.
     */
    public ConversationOrOtpClickListener(SecondOTPFragment fragment, String countryCode, String mobileNumber, int flagIndex) {
        type = 1;
        owner = fragment;
        first = countryCode;
        second = mobileNumber;
        index = flagIndex;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ConversationActivity activity = (ConversationActivity) this.owner;
                List users = (List) this.first;
                View clickedView = (View) this.second;
                // The selected id is stored even when the layout is null, so the selection holds
                // even if no highlight is drawn.
                activity.selectedUserId = ((User) users.get(index)).getId();
                LinearLayout usersLayout = activity.usersLayout;
                if (usersLayout != null) {
                    // The highlight uses the view stored by the constructor, not the view passed
                    // into onClick.
                    activity.highlightSelectedUser(usersLayout, clickedView);
                }

                return;
            default:
                SecondOTPFragment secondOTPFragment = (SecondOTPFragment) owner;
                String countryCode = (String) first;
                String mobileNumber = (String) second;

                NavController navController = NavHostFragment.findNavController(secondOTPFragment);
                // These three keys are exactly what the FirstFragment destination receives as its
                // arguments.
                Bundle bundle = new Bundle();
                bundle.putString("key_country_code", countryCode);
                bundle.putString("key_mobile_number", mobileNumber);
                bundle.putInt("key_flag_index", index);
                // popUpTo FirstFragment with inclusive true removes the existing FirstFragment
                // entry and everything above it, including this OTP screen, before the new
                // FirstFragment is added. As a result, back does not return here and only one
                // FirstFragment stays on the stack. With single-top off, a new instance is always
                // created to receive the bundle.
                navController.navigate(R.id.FirstFragment, bundle,
                        new NavOptions.Builder()
                                .setLaunchSingleTop(false)
                                .setPopUpTo(R.id.FirstFragment, true)
                                .build());

                break;
        }


    }
}
