/*
 * Activity that verifies a one-time password for a user whose details arrive as intent extras.
 * Submitting runs VerifyOtpTask, which posts the details and the typed OTP as a form to the verify
 * endpoint and stores the reply's "code". Back on the main thread, a success code returns
 * RESULT_OK with result=1 and closes the page, and an expired code clears the input. Any other
 * code shows an error toast. The resend link runs RegenerateOtpTask with the mobile number and
 * email.
 */
package com.telsaza.telsaza.others;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.telsaza.science.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPPage extends AppCompatActivity {

    public EditText otpEditText;
    public Button submitButton;
    /**
     * Holds this activity so the tasks' callbacks can use it as the Toast context.
     */
    public OTPPage activity;
    public String mobile, userEmail, officeEmail, userName, profilePicLink,isUserNew;
    public int gender;
    public TextView resendText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otppage);
        activity = this;
        otpEditText = (EditText) findViewById(R.id.edit_otp);
        submitButton = (Button) findViewById(R.id.button_submit_otp);
        resendText = (TextView) findViewById(R.id.textResendOTP);
        // OR keeps the paint flags already set and adds underlining.
        resendText.setPaintFlags(resendText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Intent intent = getIntent();
        resendText.setText("here");
        userName = intent.getStringExtra("name");
        userEmail = intent.getStringExtra("email");
        // When the extra is absent, gender is -1.
        gender = intent.getIntExtra("gender", -1);
        profilePicLink = intent.getStringExtra("profilePicLink");
        mobile = intent.getStringExtra("mobile");
        // Without this extra officeEmail stays null, and VerifyOtpTask then sends it as an empty
        // value.
        if(intent.hasExtra("officeEmail"))
            officeEmail = intent.getStringExtra("officeEmail");
        isUserNew = intent.getStringExtra("isUserNew");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = otpEditText.getText().toString();
                // Only 0 maps to "m". Every other value, including the -1 default, is sent as "f".
                String gender_s = (gender == 0) ? "m" : "f";
                Log.d("gyr", "Verifying OTP: " + otp);
                // The arguments are positional. doInBackground reads them by index: 0 name, 1
                // email, 2 gender, 3 picture link, 4 mobile, 5 office email, 6 otp, 7 new-user
                // flag, so both orders must change together.
                new VerifyOtpTask().execute(userName, userEmail, gender_s, profilePicLink, mobile,
                        officeEmail, otp, isUserNew);
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegenerateOtpTask regenerateOtpTask = new RegenerateOtpTask();
                // The task runs in the background; its onPostExecute shows the toast once the
                // resend request has been answered. On a failure nothing is shown.
                regenerateOtpTask.execute(mobile, userEmail);
            }
        });
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(128,0,128)));
    }

    /**
     * doInBackground returns 0 when a reply was read and parsed, -1 on a URL, I/O or JSON failure,
     * and 2 when no OTP was given. The server's own code is kept in responseCode for
     * onPostExecute.
     */
    public final class VerifyOtpTask extends AsyncTask {
        public String name, email, gender, profilePicLink, mobile, officeEmail, otp, isUserNew;
        /**
         * This initial value stays until a reply's "code" is parsed. onPostExecute reads it only
         * when the result is 0.
         */
        public int responseCode = -13124;
        @Override
        public final Object doInBackground(Object[] params) {
            name = (String) params[0];
            email = (String) params[1];
            gender = (String) params[2];
            profilePicLink = (String) params[3];
            mobile = (String) params[4];
            officeEmail = (String) params[5];
            otp = (String) params[6];
            isUserNew = (String) params[7];
            // A null OTP skips the request entirely. onPostExecute shows nothing for this result.
            if(otp == null)
                return 2;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://www.otp-service.example/api/verify_otp/");
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument
                        (url.openConnection());
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                String body = "";
                Log.d("gyr", "Connected: " + otp);
                // Each value passed to URLEncoder.encode must be non-null, because encode rejects
                // null; the optional extras are sent empty when absent.
                body += "name="+ URLEncoder.encode(name, "UTF-8");
                body += "&email="+ URLEncoder.encode(email, "UTF-8");
                body += "&office_email="+ URLEncoder.encode(officeEmail == null ? "" : officeEmail, "UTF-8");
                body += "&gender="+ URLEncoder.encode(gender, "UTF-8");
                body += "&profile_pic_link=" + URLEncoder.encode(profilePicLink == null ? "" : profilePicLink, "UTF-8");
                body += "&mobile=" + URLEncoder.encode(mobile, "UTF-8");
                body += "&otp=" + URLEncoder.encode(otp, "UTF-8");
                body += "&is_new_user="+ URLEncoder.encode(isUserNew == null ? "" : isUserNew, "UTF-8");
                // The body is form-encoded as key=value pairs joined by "&". For example, a name
                // "A B" is sent as name=A+B, because URLEncoder turns spaces into "+".
                OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream());
                osw.write(body);
                osw.flush();
                osw.close();
                // For HTTP error statuses, getInputStream throws IOException, so those replies end
                // in the -1 path below.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                while((line = br.readLine()) != null) {
                    builder.append(line + "\n");
                }
                br.close();
                String responseString = builder.toString();
                Log.d("gyr", "Response: " + responseString);
                JSONObject response = new JSONObject(responseString);
                // A reply without an integer "code" throws JSONException and returns -1, leaving
                // responseCode at its initial value.
                this.responseCode = response.getInt("code");
            } catch(MalformedURLException e) {
                e.printStackTrace();
                Log.e("gyr", e.getMessage());
                return -1;
            } catch(IOException e) {
                e.printStackTrace();
                Log.e("gyr", e.getMessage());
                return -1;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("gyr", e.getMessage());
                return -1;
            } finally {
                // The finally block runs on every exit, including the early returns in the catch
                // blocks, so the connection is always released.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return 0;
        }

        @Override
        public final void onPostExecute(Object o) {
            // Results -1 and 2 fall through with no message to the user.
            int result = (Integer) o;
            if(result == 0) {
                // The server's code is compared with values from integer resources, not with
                // constants in this class.
                if(responseCode == getResources().getInteger(R.integer.CODE_SUCCESS)) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", 1);
                    // The caller that started this page for a result receives RESULT_OK and the
                    // extra "result" = 1.
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else if(responseCode == getResources().getInteger(R.integer.CODE_OTP_EXPIRED)) {
                    // An expired OTP only clears the field, with no toast, so the user must tap
                    // the resend link for a new one.
                    otpEditText.setText("");
                } else {
                    // Every code other than success or expired is reported as an incorrect OTP.
                    Toast.makeText(activity, "The OTP is incorrect. Please try again.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Sends the resend request and returns 1 once the server has answered, or -1 on an I/O
     * failure. Only the reply's status is read: reading it is what sends the request.
     */
    public final class RegenerateOtpTask extends AsyncTask {
        public String mobile, email;
        @Override
        public final Object doInBackground(Object[] params) {
            // The order matches execute(mobile, userEmail) in onCreate. A null value makes
            // URLEncoder.encode throw before anything is written.
            mobile = (String) params[0];
            email = (String) params[1];
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://www.otp-service.example/api/regenerate_otp/");
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument
                        (url.openConnection());
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                String body = "";
                body += "mobile=" + URLEncoder.encode(mobile, "UTF-8");
                body += "&email=" + URLEncoder.encode(email, "UTF-8");
                OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream());
                osw.write(body);
                osw.flush();
                osw.close();
                urlConnection.getResponseCode();
            } catch(MalformedURLException e) {
                e.printStackTrace();
                Log.e("gyr", e.getMessage());
                return -1;
            } catch(IOException e) {
                e.printStackTrace();
                Log.e("gyr", e.getMessage());
                return -1;
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            return 1;
        }

        @Override
        public final void onPostExecute(Object o) {
            // Only 1, returned after the server answered, shows the toast.
            if((Integer) o == 1) {
                Toast.makeText(activity, "A new OTP has been sent to your phone.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
