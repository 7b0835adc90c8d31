package app.editor;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telsaza.telsaza.activities.MainActivity;

/**
 * Click on the logo of the custom action bar: back to the home screen, closing the screens above it.
 */
public final class LogoClickListener implements View.OnClickListener {
    public final ActionBarStyler styler;
    public final AppCompatActivity activity;
    public final int kind;

    public LogoClickListener(ActionBarStyler styler, AppCompatActivity activity, int kind) {
        this.styler = styler;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
