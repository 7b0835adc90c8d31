/*
 * Thank-you screen whose Go Back button closes the activity.
 */
package com.telsaza.telsaza.activities;

import android.os.Bundle;
import android.view.View;

import com.telsaza.science.R;

import app.callback.BaseActivity;

public class ThankYouActivity extends BaseActivity implements View.OnClickListener {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_thank_you);

    // The button gets its own lambda, so the activity's onClick is not attached to it.
    findViewById(R.id.btnGoBack).setOnClickListener(view -> finish());
  }

  @Override
  public void onClick(View v) {
  }
}
