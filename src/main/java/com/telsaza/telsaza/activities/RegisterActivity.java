/*
 * Sends a premium registration form to the server as one JSON body. onCreate binds the three
 * fields and the submit button. onClick checks the fields, builds the body with the stored user
 * id, disables the button and queues an AuthorizedPostRequest, handing this screen to the request
 * and to its success and error listeners. The outcome comes back through onResult, the
 * ServerHit.StatusCallback method, which re-enables the button and then either opens
 * ThankYouActivity and closes this screen or shows a failure toast.
 */
package com.telsaza.telsaza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telsaza.science.R;
import com.telsaza.telsaza.utils.ServerHit;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.BaseActivity;
import app.core.ApiUrls;
import app.core.AuthorizedPostRequest;
import app.core.PrefsManager;
import app.core.StatusErrorListener;
import app.core.SuccessListener;

/**
 * Premium registration: the name, e-mail and phone are sent to ApiUrls.premiumUserUrl with the
 * user's id; ThankYouActivity opens when the server accepts them.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ServerHit.StatusCallback {
    public EditText nameEdit, emailEdit, phoneEdit;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        nameEdit = findViewById(R.id.etName);
        emailEdit = findViewById(R.id.etEmail);
        phoneEdit = findViewById(R.id.etPhone);
        submitButton = findViewById(R.id.btnSubmitForm);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // The fields are trimmed first, so a field holding only spaces counts as empty and nothing
        // is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
            params.put("email", email);
            params.put("mobile_number", phone);
            // The body reads {"name":…, "email":…, "mobile_number":…, "user":{"pk":id}}. A
            // JSONException is only logged, and the request still goes out with the keys put
            // before it.
            params.put("user", new JSONObject().put("pk", PrefsManager.getInstance(this).getUserId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The button stays disabled until onResult, so repeated taps cannot queue duplicate
        // registrations.
        submitButton.setEnabled(false);
        ServerHit.Companion.addToRequestQueue(new AuthorizedPostRequest(ApiUrls.premiumUserUrl, params, this,
                new SuccessListener(this), new StatusErrorListener(this)), this);
    }

    @Override
    public void onResult(boolean success) {
        submitButton.setEnabled(true);
        if (success) {
            startActivity(new Intent(getApplicationContext(), ThankYouActivity.class));
            finish();
        } else {
            Toast.makeText(this, getString(R.string.registration_failed), Toast.LENGTH_LONG).show();
        }
    }
}
