/*
 * Shows the statement of one exercise in two HTML header views built from intent extras, and
 * closes when the content area is tapped or back is pressed. onCreate hides the question, option,
 * submit and hint areas, then checks the session. If the user is not logged in, it sends them to
 * LoginActivity through AppController; otherwise it loads the user's details from SQLite. It then
 * copies each extra named after an EXOS_ENONCEE_TABLE_ROW label plus "_enonce" into the matching
 * slot of tbl_enonceValues, and renders slots 2, 6 and 7.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;

import java.util.HashMap;

public class ExosDetailActivity extends AppCompatActivity  implements View.OnClickListener {
    Context this_context;
    Activity this_activity;
    private LinearLayout button_content_id;
    private TextView mTotalScoreTextView;
    private TextView mQuestionTextView;
    private TextView mHintTextView;
    private ScrollView mScrollableContentView;
    private LinearLayout mHintContentView;
    private TextView mSubmitButtonView;
    private TextView mQuestionNumberTextView;
    private LinearLayout mOptionContainerView;
    TextView headerTextView_1;
    TextView headerTextView_2;

    private SQLiteHandler db;
    private SessionManager2 sessionManager2;

    private String mTextualUserInputStr;
    private String mSelectedIndexOrderStr;
    private String mOptionIndexOrderStr;
    private String mImage;
    private String mActivityStateStr;

    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";

    /**
     * Same length as the label array, so index ee in one matches ee in the other. Slots with no
     * matching extra stay null, and the string concatenation below then shows the word null.
     */
    String[] tbl_enonceValues = new String[AppConfig.EXOS_ENONCEE_TABLE_ROW.length];
    String[] tbl_rowLabel_eonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;

    private TextView mCountDownTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_exos_quest_view);

        headerTextView_1 = (TextView) findViewById(R.id.headerTextView_1);
        headerTextView_2 = (TextView) findViewById(R.id.headerTextView_2);
        headerTextView_2.setVisibility(View.VISIBLE);
        mOptionContainerView = (LinearLayout) findViewById(R.id.option_container_area_id);
        mOptionContainerView.setVisibility(View.GONE);
        mSubmitButtonView = (TextView) findViewById(R.id.submit_button_id);
        mSubmitButtonView.setVisibility(View.GONE);
        mQuestionNumberTextView = (TextView) findViewById(R.id.question_no_id);
        mTotalScoreTextView = (TextView) findViewById(R.id.total_score_id);
        mQuestionTextView = (TextView) findViewById(R.id.question_text_id);
        mQuestionTextView.setVisibility(View.GONE);
        mHintTextView = (TextView) findViewById(R.id.hint_text_box_id);
        mScrollableContentView = (ScrollView) findViewById(R.id.vscroll_content_area_id);
        mHintContentView = (LinearLayout) findViewById(R.id.hint_content_box_id);
        mHintContentView.setVisibility(View.GONE);


        button_content_id = (LinearLayout) findViewById(R.id.button_content_id);
        // Tapping anywhere in the content area goes through onClick, which acts like the back key.
        findViewById(R.id.content_area_id).setOnClickListener(this);

        this_context = this;

        db = new SQLiteHandler(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());

        // check login status
        sessionManager2.checkLoggedIn();

        // IS_LOGGEDING is read right after checkLoggedIn; if this branch is skipped, the user
        // fields keep their empty defaults.
        if (sessionManager2.IS_LOGGEDING) {

            // Fetching user details from sqlite
            HashMap<String, String> logged_User = db.getUserDetails();

            // HashMap.get returns null for any key that the stored details lack.
            userName = logged_User.get("Nom");
            userSurname = logged_User.get("Prenom");
            userEmail = logged_User.get("E_Mail");
            userId = logged_User.get("id");
        } else {

            // onCreate does not return after logging out, so the header rendering below still
            // runs.
            Intent myIntent = new Intent(this_context, LoginActivity.class);

            //logout user and go to login activity
            AppController.logoutUser(this_context, myIntent, this_activity, sessionManager2);
        }

        // getting Enonce Exos information from the intent extras
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            for (int ee = 0; ee < tbl_enonceValues.length; ee++) {
                // Each extra key is the column label followed by "_enonce"; a present key with a
                // null value gives the empty string default.
                if (extras.containsKey(tbl_rowLabel_eonce[ee] + "_enonce")) {
                    tbl_enonceValues[ee] = extras.getString(tbl_rowLabel_eonce[ee] + "_enonce", "");
                }
            }
        }
        // html header text 1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The label array needs at least eight entries, because slots 2, 6 and 7 are read.
            // Android N and later use the flag overload of Html.fromHtml, while older versions
            // take the one-argument form.
            headerTextView_1.setText(Html.fromHtml(
                    "<div class=\"container\"><strong>" + tbl_enonceValues[2] + "</strong></div>" +
                            "<p class=\"container\">" + tbl_enonceValues[6] + "</p>",
                    Html.FROM_HTML_MODE_LEGACY));

        } else {
            headerTextView_1.setText(
                    Html.fromHtml("<div class=\"container\"><strong>" + tbl_enonceValues[2] + "</strong></div>" +
                            "<p class=\"container\">" + tbl_enonceValues[6] + "</p>"));
        }

        // html header text 2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            headerTextView_2.setText(Html.fromHtml(
                    "<p class=\"container\">" + tbl_enonceValues[7] + "</p>",
                    Html.FROM_HTML_MODE_LEGACY));

        } else {
            headerTextView_2.setText(
                    Html.fromHtml("" +
                            "<p class=\"container\">" + tbl_enonceValues[7] + "</p>"));
        }
    }

    @Override
    public void onClick(View view) {

        // Any click routed here finishes the screen exactly as the back key does.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports connected; with no network,
        // getActiveNetworkInfo returns null and the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
