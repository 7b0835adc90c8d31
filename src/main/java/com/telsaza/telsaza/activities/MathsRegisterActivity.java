/*
 * Runs a sign-up form for paid maths classes. Two spinners are filled from fixed lists and given
 * listeners that receive this activity. The submit check reads selectedClass and classType, which
 * only those listeners can set, because nothing in this class assigns them after their initial
 * values. Name and email are prefilled from stored values. Four text blocks are rendered from
 * inline HTML through ListTagHandler and styled alike. Submitting checks the fields in a fixed
 * order, then posts a JSON body through the shared request queue. One callback then opens
 * ThankYouActivity on success or shows an error toast.
 */
package com.telsaza.telsaza.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.BaseActivity;
import app.callback.MathsRegisterSecondSpinnerListener;
import app.callback.MathsRegisterSpinnerListener;
import app.core.ApiUrls;
import app.core.AuthorizedPostRequest;
import app.core.PrefsManager;
import app.core.ProgressLoader;
import app.core.StatusErrorListener;
import app.core.SuccessListener;

import com.telsaza.science.R;
import com.telsaza.telsaza.utils.ServerHit;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class MathsRegisterActivity extends BaseActivity {
  public EditText nameEdit, emailEdit, phoneEdit, topicsEdit;
  public Button submitButton;
  public Spinner classSpinner, onlineOfflineSpinner;
  public ArrayList<String> mClassList;
  public ArrayList<String> onlineOfflineList;
  /**
   * Holds the chosen delivery option; the placeholder "---------" counts as no choice at submit
   * time.
   */
  public String classType;
  /**
   * Stays null until a class is picked; a null or empty value blocks submission.
   */
  public String selectedClass = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_maths);

    nameEdit = (EditText) findViewById(R.id.etName);
    emailEdit = (EditText) findViewById(R.id.etEmail);
    phoneEdit = (EditText) findViewById(R.id.etPhone);
    topicsEdit = (EditText) findViewById(R.id.etTopicsHeWantsTodo);
    submitButton = (Button) findViewById(R.id.btnSubmitForm);
    classSpinner = (Spinner) findViewById(R.id.spinnerClass);
    onlineOfflineSpinner = (Spinner) findViewById(R.id.spinnerOnlineOffline);
    // Seven entries, Class 6 to Class 12; spinner position i shows mClassList.get(i).
    mClassList = new ArrayList<>();
    mClassList.add("Class 6");
    mClassList.add("Class 7");
    mClassList.add("Class 8");
    mClassList.add("Class 9");
    mClassList.add("Class 10");
    mClassList.add("Class 11");
    mClassList.add("Class 12");

    ArrayAdapter<String> adapter = new ArrayAdapter<>(MathsRegisterActivity.this, android.R.layout.simple_spinner_item, mClassList);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    classSpinner.setAdapter(adapter);
    classSpinner.setOnItemSelectedListener(new MathsRegisterSpinnerListener(this));

    onlineOfflineList = new ArrayList<>();
    // The first entry is a placeholder, and submit rejects it by comparing text
    // case-insensitively.
    onlineOfflineList.add("---------");
    onlineOfflineList.add("Online");
    onlineOfflineList.add("Face to Face to Lake View (Springfield)");

    ArrayAdapter<String> adapter1 = new ArrayAdapter<>(MathsRegisterActivity.this, android.R.layout.simple_spinner_item, onlineOfflineList);
    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    onlineOfflineSpinner.setAdapter(adapter1);
    onlineOfflineSpinner.setOnItemSelectedListener(new MathsRegisterSecondSpinnerListener(this));

    // Only non-empty stored values are copied into the fields.
    if (!TextUtils.isEmpty(PrefsManager.getInstance(this).getPersonName())) {
      nameEdit.setText(PrefsManager.getInstance(this).getPersonName());
    }
    if (!TextUtils.isEmpty(PrefsManager.getInstance(this).getPersonEmail())) {
      emailEdit.setText(PrefsManager.getInstance(this).getPersonEmail());
    }
    TextView needHelp = findViewById(R.id.tvNeedHelpMaths);
    TextView authorInfo = findViewById(R.id.tvDavneetInfo);
    TextView whyTakeClasses = findViewById(R.id.tvWhyTakeClasses);
    TextView fees = findViewById(R.id.tvFees);

    // The null argument means no image getter. ListTagHandler adds line breaks and bullets for ul
    // and li whenever the framework passes those tags to it.
    needHelp.setText(Html.fromHtml("<div class=\"sub-heading\">\n" +
        "                <p>Learn personally from Arjun Mehta, the author of Learnwell Maths live. This coaching will help you clear any specific doubts which you have in any chapter. You can ask about any specific question or personally and clear them faster.</p>\n" +
        "                <p>We will also give you tips and guidance to help you score good marks in Maths. Assignments to be completed before next class would also be given on request to the interested students</p>\n" +
        "              </div>", null, new ListTagHandler()));
    authorInfo.setText(Html.fromHtml("<div class=\"aboutAuthor_content\">\n" +
        "          <div class=\"aboutAuthor_text\">Arjun Mehta is an alumni of IIT Kanpur, having scored 99% in CBSE Maths Class 12. He is the author and content creator of Learnwell Maths. All maths content and videos at www.learnwell.example has been prepared by his help\n" +
        "          </div>\n" +
        "        </div>", null, new ListTagHandler()), TextView.BufferType.SPANNABLE);

    // BufferType.SPANNABLE keeps the result as a spannable, so spans such as the one for the
    // register anchor stay on the text.
    whyTakeClasses.setText(Html.fromHtml("<div class=\"premiumDescription col-md-8 col-md-offset-2\" style=\"font-size: 16px;line-height: 2;\">\n" +
        "            <hr>\n" +
        "            <h2>Why take the class?</h2>\n" +
        "            <p>Is there any topic which you are not understanding?</p>\n" +
        "            <p>Have doubts in some questions? Don't know how to approach them?</p>\n" +
        "            <p>The tution teacher/class teacher doesn't answer your doubts?</p>\n" +
        "            <p>Want more marks in your exams?</p>\n" +
        "            <p>Then take the <a href=\"#register\">class now.</a></p>\n" +
        "        </div>", null, new ListTagHandler()), TextView.BufferType.SPANNABLE);

    fees.setText(Html.fromHtml("<article class=\"col-lg-10\">\n" +
        "        <h2>Fees for class?</h2>\n" +
        "        <ul>\n" +
        "          <li>Rs 1000 per hour for Class 6-10 Maths</li>\n" +
        "          <li>Rs 1500 per hour for Class 11, 12 Maths</li>\n" +
        "        </ul>\n" +
        "        <p>Classes can be taken online or in our center at Lake View, Springfield</p>\n" +
        "      </article>", null, new ListTagHandler()), TextView.BufferType.SPANNABLE);

    applyTextStyle(needHelp);
    applyTextStyle(authorInfo);
    applyTextStyle(whyTakeClasses);
    applyTextStyle(fees);

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The else-if chain stops at the first failed check, so each toast names one problem. For
        // example, an empty name together with a bad email reports only the name.
        boolean canCreatePost = true;
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
          canCreatePost = false;
          Toast.makeText(MathsRegisterActivity.this, getString(R.string.name_empty), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
          canCreatePost = false;
          Toast.makeText(MathsRegisterActivity.this, getString(R.string.email_empty), Toast.LENGTH_LONG).show();
        } else if (!(Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString().trim())).matches()) {
          canCreatePost = false;
          Toast.makeText(MathsRegisterActivity.this, getString(R.string.invalid_email), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
          canCreatePost = false;
          Toast.makeText(MathsRegisterActivity.this, getString(R.string.phone_empty), Toast.LENGTH_LONG).show();
        } else if (phoneEdit.getText().toString().trim().length() != 10) {
          canCreatePost = false;
          Toast.makeText(MathsRegisterActivity.this, getString(R.string.numer_error), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(selectedClass)) {
          canCreatePost = false;
          Toast.makeText(MathsRegisterActivity.this, getString(R.string.select_class), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(classType) || classType.equalsIgnoreCase("---------")) {
          canCreatePost = false;
          Toast.makeText(MathsRegisterActivity.this, getString(R.string.select_class_type), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(topicsEdit.getText().toString())) {
          canCreatePost = false;
          Toast.makeText(MathsRegisterActivity.this, getString(R.string.enter_topics), Toast.LENGTH_LONG).show();
        }
        if (canCreatePost) {
          // The loader is shown before the request and hidden in the callback, whatever the
          // outcome.
          final ProgressLoader progressLoader = new ProgressLoader();
          progressLoader.show(MathsRegisterActivity.this, null, null);
          JSONObject params = new JSONObject();
          // If a put throws, the catch only logs, and the request below still goes out with
          // whatever was already added.
          try {
            params.put("topics", topicsEdit.getText().toString());
            params.put("classes",selectedClass);
            params.put("type_of_class", classType);
            params.put("email", emailEdit.getText().toString().trim());
            params.put("mobile_number", phoneEdit.getText().toString().trim());
            params.put("name", nameEdit.getText().toString());
            JSONObject object = new JSONObject();
            // The user goes in as a nested object with a single "pk" entry holding the stored user
            // id.
            object.put("pk", PrefsManager.getInstance(MathsRegisterActivity.this).getUserId());
            params.put("user", object);
          } catch (JSONException e) {
            e.printStackTrace();
          }


          ServerHit.Companion companion = ServerHit.Companion;
          companion.getServerHitQueue();
          // One callback serves both the success and the failure listener, so both outcomes arrive
          // in onResult as a boolean.
          ServerHit.StatusCallback callback = new ServerHit.StatusCallback() {
                @Override
                public void onResult(boolean success) {
                  progressLoader.hide();
                  if (success) {
                    // An empty Bundle is attached, so ThankYouActivity gets no extras; finish()
                    // removes this form so Back does not return to it.
                    Intent intent = new Intent(getApplicationContext(), ThankYouActivity.class);
                    Bundle bundle = new Bundle();
                    startActivity(intent.putExtras(bundle));
                    finish();
                  } else {
                    Toast.makeText(MathsRegisterActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                  }
                }
              };
          Log.d(ApiUrls.logTag, "URL HIT: " + ApiUrls.premiumMathsUrl);
          String url = ApiUrls.premiumMathsUrl;
          SuccessListener successListener = new SuccessListener(callback);
          StatusErrorListener failureListener = new StatusErrorListener(callback);
          // The post is added to the shared queue with this activity passed both to the request
          // and to the queue call.
          companion.addToRequestQueue(new AuthorizedPostRequest(url, params, MathsRegisterActivity.this, successListener, failureListener), MathsRegisterActivity.this);
        }
      }
    });
  }

  public void applyTextStyle(TextView view) {
    // The font is loaded from assets on every call, once for each styled view.
    Typeface Volkhov = Typeface.createFromAsset(getAssets(), "NotoSans-Regular.ttf");

    view.setTypeface(Volkhov);
    view.setTextSize(16f);
    // setLineSpacing takes extra pixels and then a multiplier, so this adds 1.68 px per line and
    // keeps the normal line height.
    view.setLineSpacing(1.68f, 1);
   }

  /**
   * Scrolls the form to its bottom. The View parameter gives it the signature of a layout onClick
   * handler.
   */
  public void registerScroll(View view) {

    ((ScrollView) findViewById(R.id.scrollView)).fullScroll(ScrollView.FOCUS_DOWN);
  }

  //Helper class to handle the ul and li HTML tags
  public final class ListTagHandler implements Html.TagHandler {

    /**
     * Adds a newline before each li with a tab and bullet, and a newline after each closing ul.
     * Two items A and B therefore become "\n\t•A\n\t•B\n" in the output.
     */
    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
      if (tag.equals("ul") && !opening) output.append("\n");
      if (tag.equals("li") && opening) output.append("\n\t•");
    }
  }
}
