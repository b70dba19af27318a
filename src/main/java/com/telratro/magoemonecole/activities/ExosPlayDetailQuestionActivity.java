/*
 * Shows one exercise question in read-only review mode: a statement header, the question text, and
 * the answer options with the learner's posted choices marked and, when allowed, the correct ones
 * highlighted. onCreate checks the session, then unpacks the question, its answers and the posted
 * answers from the launching intent's extras. It builds the correct-label list with initializeKeys
 * and then the option views with initializeOptions. Option views are check boxes when more than
 * one answer is correct, radio buttons when exactly one is, and a text field when the question has
 * at most one answer; they sit in a vertical list in portrait or a two-column table in landscape,
 * and existing views of the same type are reused. For homework statements the correct answers stay
 * hidden until the current time passes a deadline string from the statement, and the options end
 * up disabled, leaving a back button as the only action.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.LevelListDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Activity that is its own click listener and its own check-change listener for every option
 * button it creates. Its methods share state through fields: the answer table, the correct and
 * selected label lists and the ';'-separated order string of checked positions. Each option view
 * gets a position id, rep_1 to rep_10, and both the callbacks and the reuse code look views up by
 * that id, so positions beyond the tenth get no id and no case in those switches.
 */
public class ExosPlayDetailQuestionActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private boolean onCreateInvoked = false;

    Context this_context;
    Activity this_activity;

    TextView headerTextView;
    HashMap<String, ArrayList<DataModel>> arrayListQuestion;
    TextView userNameSurnameView;
    TextView userEmailView;
    ImageView userImgProfilView;

    private SQLiteHandler db;
    private SessionManager2 sessionManager2;
    private DataBaseManager exosScoreManager;

    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";
    String idExosPlayOffLine = "0";
    String idExosPlayOnLine = "0";
    String idOperateur_exosPlay = "0";
    /**
     * One slot per statement column name in AppConfig.EXOS_ENONCEE_TABLE_ROW, filled from extras
     * keyed "<name>_enonce". Slots 2 and 6 feed the header, slot 8 is compared with the homework
     * type constant and slot 18 with the current time; slots whose key is absent stay null.
     */
    String[] tbl_enonceValues = new String[AppConfig.EXOS_ENONCEE_TABLE_ROW.length];
    String[] tbl_rowLabel_eonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;

    String idQuestion = "";
    String labelQuestion = "";
    String descriptionQuestion = "";
    String titreQuestion = "";
    /**
     * Count of answers from the extras; it selects the widget kind and bounds the reading loop, so
     * values above 10 reach option positions that have no view id.
     */
    int nombreReponse = 0;
    /**
     * Count of posted answers announced by the extras; it bounds the loop that reads
     * labelReponsePostee<i> and idReponsePostee<i>.
     */
    int nombreReponsePostee = 0;
    /**
     * Number of answers whose type is "Vraie"; it grows while answers are read and is also the
     * next free slot in arrayListQuestionReponseVraie.
     */
    int nombreReponseVraie = 0;
    /**
     * Answer table indexed [field][answer]: row 0 holds the id, row 1 the type, row 2 the label
     * and row 3 the description, so at most 100 answers fit and rows 4 to 9 are never written.
     */
    String[][] arrayListQuestionReponse = new String[10][100];
    /**
     * Labels of correct answers packed from slot 0 in the order they were read; only the first
     * nombreReponseVraie slots are meaningful.
     */
    String[] arrayListQuestionReponseVraie = new String[100];

    private String mActivityStateStr;
    private MediaPlayer mediaPlayer;
    private boolean mHintButtonState = false;
    private boolean mHintButtonPressed = false;
    private boolean mIsTextualQuestion = false;
    private boolean mFirstTimeLaunch =  false;
    private boolean etatAbonnement = false;
    private ScrollView mScrollableContentView;
    private LinearLayout mOptionContainerView, mHintContentView;
    private ArrayList<RadioButton> mVirtualRadioGrpList;
    private EditText mTextOptionView;
    private TextView mQuestionTextView, mHintTextView, mTotalScoreTextView, mQuestionNumberTextView, mCountDownTextView,mSubmitButtonView;
    private Button mShowHintButtonView;
    private ImageView mHintImageView;
    private ImageButton mImageRedirectButtonView;
    /**
     * mSelectedIndexOrderStr holds the 1-based display positions of checked options separated by
     * ';', for example "2;5"; mOptionIndexOrderStr holds the shuffled answer indexes, for example
     * "2;0;1", where position i shows answer label arrayListQuestionReponse[2][index].
     */
    private String mTextualUserInputStr, mSelectedIndexOrderStr, mOptionIndexOrderStr, mImage;
    /**
     * Correct and selected answers as labels and ids; options are matched against the label lists
     * by exact text, so two answers with the same label mark each other.
     */
    private ArrayList<String> mCorrectAnswerListId, mCorrectAnswerListLabel, mSelectedAnswerListId, mSelectedAnswerListLabel;

    /**
     * Order matters here: the views must be found before listeners are attached, the selected
     * lists must be filled before initializeKeys and initializeOptions run, and the header text is
     * set last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_exos_quest_view);

        // Every option-building method uses mOptionContainerView as the parent of the option
        // views, and the hint views receive the correct answer for text questions.
        headerTextView = (TextView) findViewById(R.id.headerTextView_1);

        mOptionContainerView = (LinearLayout) findViewById(R.id.option_container_area_id);
        mSubmitButtonView = (TextView) findViewById(R.id.submit_button_id);
        mShowHintButtonView = (Button) findViewById(R.id.show_hint_button_id);
        mQuestionNumberTextView = (TextView) findViewById(R.id.question_no_id);
        mTotalScoreTextView = (TextView) findViewById(R.id.total_score_id);
        mQuestionTextView = (TextView) findViewById(R.id.question_text_id);
        mHintTextView = (TextView) findViewById(R.id.hint_text_box_id);

        mImageRedirectButtonView = (ImageButton) findViewById(R.id.image_redirect_button_id);

        mScrollableContentView = (ScrollView) findViewById(R.id.vscroll_content_area_id);
        mHintContentView = (LinearLayout) findViewById(R.id.hint_content_box_id);
        mVirtualRadioGrpList = new ArrayList<>();
        this_context=this;

        // Must run after the lookups above because it dereferences mSubmitButtonView and
        // mShowHintButtonView.
        setClickListenersOnButtons();

        //OPEN
        exosScoreManager = new DataBaseManager(this.getApplicationContext(), "db_exercice_score.db", 1, "t_exercice_score", AppConfig.EXOS_SCORE_TABLE_ROW, 0);
        exosScoreManager = exosScoreManager.open();

        // A logged-in user's name, surname, email and id come from the local user table. Otherwise
        // the logout helper gets an intent for LoginActivity; onCreate does not return there and
        // keeps building the screen either way.
        db = new SQLiteHandler(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());
        sessionManager2.checkLoggedIn();
        if (sessionManager2.IS_LOGGEDING) {
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");

            // The user id also becomes the default operator id, and an idOperateur_exosPlay extra
            // read later replaces it.
            idOperateur_exosPlay = userId = user.get("id");
        } else {
            Intent in_User = new Intent(this_context, LoginActivity.class);
            AppController.logoutUser(this_context,in_User,this_activity,sessionManager2);
        }

        // The lists are created on first use and emptied if they already hold entries, so answers
        // posted for an earlier question do not carry over.
        if (mSelectedAnswerListLabel == null) {
            mSelectedAnswerListLabel = new ArrayList<>();
        }else if(mSelectedAnswerListLabel.size()>0) {
            mSelectedAnswerListLabel.clear();
        }
        if (mSelectedAnswerListId == null) {
            mSelectedAnswerListId = new ArrayList<>();
        }else if(mSelectedAnswerListId.size()>0) {
            mSelectedAnswerListId.clear();
        }
        Bundle extras = getIntent().getExtras();

        // Each value is read only when its key is present, so a missing key keeps the field
        // default ("0", "" or 0) instead of the getString fallback.
        if (extras != null) {

            if (extras.containsKey("idOperateur_exosPlay")) {
                idOperateur_exosPlay = extras.getString("idOperateur_exosPlay","0");
            }
            if (extras.containsKey("idExosPlayOnLine")) {
                idExosPlayOnLine = extras.getString("idExosPlayOnLine","0");
            }
            if (extras.containsKey("idExosPlayOffLine")) {
                idExosPlayOffLine = extras.getString("idExosPlayOffLine","0");
            }
            // The key is the column name followed by "_enonce"; for a column named "x" the extra
            // "x_enonce" fills the matching slot.
            for (int i = 0; i < tbl_enonceValues.length; i++) {
                if (extras.containsKey(tbl_rowLabel_eonce[i]+"_"+"enonce")) {
                    tbl_enonceValues[i] = extras.getString(tbl_rowLabel_eonce[i]+"_"+"enonce","");
                }
            }


            if (extras.containsKey("idQuestion")) {
                idQuestion = extras.getString("idQuestion","");
            }
            if (extras.containsKey("labelQuestion")) {
                labelQuestion = extras.getString("labelQuestion","");
            }
            if (extras.containsKey("descriptionQuestion")) {
                descriptionQuestion = extras.getString("descriptionQuestion","");
            }
            if (extras.containsKey("titreQuestion")) {
                titreQuestion = extras.getString("titreQuestion","");
            }

            // Answer i arrives as idReponse<i>, typeReponse<i>, labelReponse<i> and
            // descriptionReponse<i> and lands in column i of the answer table.
            if (extras.containsKey("nombreReponse")) {
                nombreReponse = extras.getInt("nombreReponse",0);

                for (int i =0;i < nombreReponse;i++) {
                    if (extras.containsKey("idReponse"+i)) {
                        arrayListQuestionReponse[0][i] = extras.getString("idReponse"+i,"");
                    }
                    if (extras.containsKey("typeReponse"+i)) {
                        arrayListQuestionReponse[1][i] = extras.getString("typeReponse"+i,"");
                    }
                    if (extras.containsKey("labelReponse"+i)) {
                        arrayListQuestionReponse[2][i]= extras.getString("labelReponse"+i,"");
                        // The type comparison is exact and case-sensitive. With types ["Vraie",
                        // other, "Vraie"], labels 0 and 2 go into slots 0 and 1 and
                        // nombreReponseVraie ends at 2.
                        if (arrayListQuestionReponse[1][i].equals("Vraie")) {
                            arrayListQuestionReponseVraie[nombreReponseVraie]= arrayListQuestionReponse[2][i];
                            nombreReponseVraie++;
                        }
                    }
                    if (extras.containsKey("descriptionReponse"+i)) {
                        arrayListQuestionReponse[3][i] = extras.getString("descriptionReponse"+i,"");
                    }
                }
            }
            // Posted labels and ids are added only if not already present, so a repeated posted
            // answer counts once in the selected lists.
            if (extras.containsKey("nombreReponsePostee")) {
                nombreReponsePostee = extras.getInt("nombreReponsePostee",0);
                for (int i =0;i < nombreReponsePostee;i++) {
                    if (extras.containsKey("labelReponsePostee"+i)) {
                        if (!mSelectedAnswerListLabel.contains(extras.getString("labelReponsePostee"+i,""))) {
                            mSelectedAnswerListLabel.add(extras.getString("labelReponsePostee"+i,""));
                        }
                    }
                    if (extras.containsKey("idReponsePostee"+i)) {
                        if (!mSelectedAnswerListId.contains(extras.getString("idReponsePostee"+i,""))) {
                            mSelectedAnswerListId.add(extras.getString("idReponsePostee"+i,""));
                        }
                    }
                }
            }
        }

        // initializeKeys must come first because initializeOptions reads the correct-label count
        // to choose between check boxes, radio buttons and the text field.
        initializeKeys(nombreReponseVraie);
        initializeOptions(nombreReponse);

        // Resets the order string after the options are built, which drops any positions recorded
        // by check-change callbacks fired while posted answers were being pre-checked.
        mSelectedIndexOrderStr = "";

        // initializeOptions ends in disableOptions, which shows the hint area and enables the hint
        // button; this call disables the button again, so the hint area stays visible while its
        // button cannot be pressed.
        disableHintButtonComponents();
        mHintButtonPressed = false;

        // Html.fromHtml with a mode flag exists from Android N; older releases use the
        // single-argument form, and both receive the same markup built from statement slots 2 and
        // 6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            headerTextView.setText(Html.fromHtml("<div class=\"container\"><strong>" + tbl_enonceValues[2] + "</strong></div><p class=\"container\">" + tbl_enonceValues[6] + "</p>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            headerTextView.setText(Html.fromHtml("<div class=\"container\"><strong>" + tbl_enonceValues[2] + "</strong></div><p class=\"container\">" + tbl_enonceValues[6] + "</p>"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mQuestionTextView.setText(Html.fromHtml(("<strong>" + labelQuestion + "</strong>"), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mQuestionTextView.setText(Html.fromHtml("<strong>" + labelQuestion + "</strong>"));
        }
    }

    /**
     * Only the submit id is handled; the hint button is registered with this listener too, but a
     * tap on it matches no case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button_id:
                onSubmitButtonClicked();
                break;
        }
    }

    /**
     * Calls the base back handling directly, so pressing the "RETOUR" button behaves like the
     * system back key and closes the screen.
     */
    private void onSubmitButtonClicked() {
        super.onBackPressed();
    }

    /**
     * Disables option positions 0 up to nombreReponse - 1 through their rep ids when there are
     * several answers, otherwise the text field. In both cases it then reveals the hint area,
     * which makes the screen read-only once the options are built.
     */
    private void disableOptions() {

        if (nombreReponse > 1) {
            for (int i = 0; i < nombreReponse; i++) {
                CompoundButton optionToDisable = null;

                // Position i maps to id rep_{i+1}; from position 10 on no case matches and the
                // view stays null.
                switch (i) {
                    case 0:
                        optionToDisable = mOptionContainerView.findViewById(R.id.rep_1);
                        break;
                    case 1:
                        optionToDisable = mOptionContainerView.findViewById(R.id.rep_2);
                        break;
                    case 2:
                        optionToDisable = mOptionContainerView.findViewById(R.id.rep_3);
                        break;
                    case 3:
                        optionToDisable = mOptionContainerView.findViewById(R.id.rep_4);
                        break;
                    case 4:
                        optionToDisable = mOptionContainerView.findViewById(R.id.rep_5);
                        break;
                    case 5:
                        optionToDisable = mOptionContainerView.findViewById(R.id.rep_6);
                        break;
                    case 6:
                        optionToDisable = mOptionContainerView.findViewById(R.id.rep_7);
                        break;
                    case 7:
                        optionToDisable = mOptionContainerView.findViewById(R.id.rep_8);
                        break;
                    case 8:
                        optionToDisable = mOptionContainerView.findViewById(R.id.rep_9);
                        break;
                    case 9:
                        optionToDisable = mOptionContainerView.findViewById(R.id.rep_10);
                        break;


                }
                // The null check skips positions without a view, for example when no option
                // widgets were built because no answer was marked correct.
                if (optionToDisable != null) {
                    optionToDisable.setEnabled(false);
                }
            }

        } else {
            // Reached when nombreReponse is 0 or 1, where initializeOptions has assigned
            // mTextOptionView.
            mTextOptionView.setEnabled(false);
        }
        // Runs after disabling, so the hint area and hint button become active only once the
        // options are locked.
        enableHintButtonComponents();
    }

    /**
     * mHintButtonState mirrors the button's enabled state; this method leaves the hint content's
     * visibility unchanged.
     */
    private void disableHintButtonComponents() {
        mShowHintButtonView.setEnabled(false);
        mHintButtonState = false;
    }

    /**
     * Also makes the hint content visible; disableHintButtonComponents does not hide it again.
     */
    private void enableHintButtonComponents() {
        mHintContentView.setVisibility(View.VISIBLE);
        mShowHintButtonView.setEnabled(true);
        mHintButtonState = true;
    }

    /**
     * Copies the first nombreCorrectResponse labels from the packed correct-label array into
     * mCorrectAnswerListLabel, replacing any earlier content. With a count of 0 the list ends
     * empty.
     */
    private void initializeKeys(int nombreCorrectResponse) {
        String[] tempArray = new String[nombreCorrectResponse];
        for (int i = 0; i < nombreCorrectResponse; i++) {
            tempArray[i] = arrayListQuestionReponseVraie[i];
        }

        if(mCorrectAnswerListLabel == null){
            mCorrectAnswerListLabel = new ArrayList<>();
        }else if(mCorrectAnswerListLabel.size()>0) {
            mCorrectAnswerListLabel.clear();
        }

        mCorrectAnswerListLabel.addAll(Arrays.asList(tempArray));
    }

    /**
     * Builds the option views for the current question. With more than one answer, the answers are
     * shuffled and shown as check boxes (several correct) or radio buttons (one correct); with
     * zero correct answers nothing is built. With at most one answer it shows a text field holding
     * the first posted label and puts the correct answer in the hint box. It finishes by
     * relabelling the submit button and disabling the options.
     */
    private void initializeOptions(int nombreReponse) {
        int mNumberOfCorrectAnswers = mCorrectAnswerListLabel.size();
        int mNumberOfSelectedAnswers = mSelectedAnswerListLabel.size();

        // Reads which option widgets already sit in the container and how many, so matching views
        // can be reused instead of rebuilt.
        Bundle container = getOptionContainerProperties();
        int existingNumberOfQChildView = container.getInt("ExistingChildCount");
        String existingResponseTypeOfQChildView = container.getString("ExistingChildType");

        if (nombreReponse > 1) {
            // Leaving a textual question drops the text-field reference because the option
            // builders remove it from the container.
            if (mIsTextualQuestion) {
                mIsTextualQuestion = false;
                mTextOptionView = null;
            }

            // A full permutation of 0 .. nombreReponse - 1; for 3 answers it may return "2;0;1",
            // showing answer 2 first.
            mOptionIndexOrderStr = randomize(nombreReponse, nombreReponse);

            String[] indexArray = mOptionIndexOrderStr.split(";");

            // The current orientation decides between the vertical portrait list and the
            // two-column landscape table.
            int orientation = getResources().getConfiguration().orientation;
            // Check boxes allow several choices and are used when more than one answer is correct;
            // one correct answer gives radio buttons. A count of 0 builds nothing.
            if (mNumberOfCorrectAnswers > 1) {
                if (existingResponseTypeOfQChildView.equals("CheckBox")) {
                    reuseAddCheckBoxOptions(indexArray, orientation, existingNumberOfQChildView);
                } else {
                    addNewCheckBoxOptions(indexArray, orientation);
                }
            } else if (mNumberOfCorrectAnswers == 1) {
                if (existingResponseTypeOfQChildView.equals("RadioButton")) {
                    reuseAddRadioButtonOptions(indexArray, orientation, existingNumberOfQChildView);
                } else {
                    addNewRadioButtonOptions(indexArray, orientation);
                }
            }
        } else {
            mIsTextualQuestion = true;

            // Only the first posted label is shown, because a textual question holds a single
            // typed answer.
            if (mNumberOfSelectedAnswers > 0) {
                mTextualUserInputStr = mSelectedAnswerListLabel.get(0);
            } else {
                mTextualUserInputStr = "";
            }

            // An existing text field is reused and cleared of its hint; any other content is
            // replaced by a new field.
            if ((existingNumberOfQChildView == 1) && existingResponseTypeOfQChildView.equals("EditText")) {
                mTextOptionView = (EditText) mOptionContainerView.getChildAt(0);
                mTextOptionView.setText(mTextualUserInputStr);
                mTextOptionView.setHint("");
            } else {
                addNewEditTextOption("", mTextualUserInputStr + "");
            }

            // The textual path expects at least one answer marked "Vraie"; get(0) on an empty list
            // throws IndexOutOfBoundsException.
            String correctResponse = mCorrectAnswerListLabel.get(0);
            // Homework statements keep the answer hidden while the formatted current time is not
            // later than statement slot 18. The comparison is on strings, which follows time order
            // because the pattern's fields are fixed-width and run from year down to second,
            // provided slot 18 uses the same pattern.
            if(Constantes.typeEnonceeExos_Devoir.equalsIgnoreCase(tbl_enonceValues[8]) && (DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime())+"").compareToIgnoreCase(tbl_enonceValues[18])<=0){
                mHintTextView.setText("Réponse non disponible pour l'instant");
            }else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mHintTextView.setText(Html.fromHtml(getString(R.string.default_textual_question_answer_text, correctResponse), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mHintTextView.setText(Html.fromHtml(getString(R.string.default_textual_question_answer_text, correctResponse)));
                }
            }
        }
        // In this review screen the submit button only reads "RETOUR" and leads back.
        mSubmitButtonView.setText("RETOUR");
        // Runs after the views exist so there is something to disable; it also opens the hint
        // area.
        disableOptions();
    }

    /**
     * Replaces the container's content with freshly created check boxes in display order. Each
     * option's label comes from answer index sequenceArray[i], while its view id comes from the
     * display position i, so rep_1 is whatever answer is shown first.
     */
    private void addNewCheckBoxOptions(String[] sequenceArray, int orientation) {

        // Starts from an empty container so old options or a text field do not remain beside the
        // new boxes.
        if (mOptionContainerView.getChildCount() > 0) {
            mOptionContainerView.removeAllViews();
        }
        final int noOfOptions = sequenceArray.length;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The counter is advanced inside the body, so i == j after the increment marks the
            // last option.
            for (int i = 0, j = noOfOptions; i < j; ) {
                // Converts a shuffled index from the order string into a column of the answer
                // table; with order "2;0;1" position 0 shows label arrayListQuestionReponse[2][2].
                int index = Integer.parseInt(sequenceArray[i]);
                String option = arrayListQuestionReponse[2][index];

                CheckBox tempChkBxObj = createCheckBoxOption(option);
                RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                tempParams.leftMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                tempParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);

                // The first box gets the full top margin; each later box gets the smaller margin
                // and is placed below the box of the previous position by id.
                switch (i) {
                    case 0:
                        tempChkBxObj.setId(R.id.rep_1);
                        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 1:
                        tempChkBxObj.setId(R.id.rep_2);
                        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        tempParams.addRule(RelativeLayout.BELOW, R.id.rep_1);
                        break;
                    case 2:
                        tempChkBxObj.setId(R.id.rep_3);
                        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        tempParams.addRule(RelativeLayout.BELOW, R.id.rep_2);
                        break;
                    case 3:
                        tempChkBxObj.setId(R.id.rep_4);
                        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        tempParams.addRule(RelativeLayout.BELOW, R.id.rep_3);
                        break;
                    case 4:
                        tempChkBxObj.setId(R.id.rep_5);
                        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        tempParams.addRule(RelativeLayout.BELOW, R.id.rep_4);
                        break;
                    case 5:
                        tempChkBxObj.setId(R.id.rep_6);
                        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        tempParams.addRule(RelativeLayout.BELOW, R.id.rep_5);
                        break;
                    case 6:
                        tempChkBxObj.setId(R.id.rep_7);
                        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        tempParams.addRule(RelativeLayout.BELOW, R.id.rep_6);
                        break;
                    case 7:
                        tempChkBxObj.setId(R.id.rep_8);
                        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        tempParams.addRule(RelativeLayout.BELOW, R.id.rep_7);
                        break;
                    case 8:
                        tempChkBxObj.setId(R.id.rep_9);
                        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        tempParams.addRule(RelativeLayout.BELOW, R.id.rep_8);
                        break;
                    case 9:
                        tempChkBxObj.setId(R.id.rep_10);
                        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        tempParams.addRule(RelativeLayout.BELOW, R.id.rep_9);
                        break;
                }

                // After the increment, i == j only for the last option, which alone gets a bottom
                // margin.
                i++;
                if (i == j) {
                    tempParams.bottomMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                }

                // A posted answer shows drawable level 1 and is checked. The id has already been
                // set, so the check-change callback it fires can map the box to its position.
                if (mSelectedAnswerListLabel.contains(option)) {
                    LevelListDrawable tmpDrawble = (LevelListDrawable) tempChkBxObj.getBackground();
                    tmpDrawble.setLevel(1);
                    // An exception raised while checking, including one from the check-change
                    // callback that setChecked fires synchronously, is caught and ignored here.
                    try {
                        tempChkBxObj.setChecked(true);
                    }catch (Exception e){

                    }
                }
                // Correct answers are revealed unless the statement is homework and its deadline
                // string is still at or after the current time. They move to level 2; this runs
                // after the selection marking, so a correct posted answer ends at level 2.
                if(!Constantes.typeEnonceeExos_Devoir.equalsIgnoreCase(tbl_enonceValues[8]) || (DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime())+"").compareToIgnoreCase(tbl_enonceValues[18])>0){

                    if (mCorrectAnswerListLabel.contains(option)) {
                         LevelListDrawable tmpDrawble = (LevelListDrawable) tempChkBxObj.getBackground();
                        tmpDrawble.setLevel(2);
                    }
                }
                // Added with RelativeLayout parameters built above, including the margins and the
                // rule that places it below the previous box.
                mOptionContainerView.addView(tempChkBxObj, tempParams);
            }

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape builds a table whose stretched columns split each row evenly; its id lets
            // the reuse code find it again.
            TableLayout tempOptTableLayout = new TableLayout(this);
            tempOptTableLayout.setId(R.id.option_table_layout);
            tempOptTableLayout.setStretchAllColumns(true);

            RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            TableRow tableRowObj = null;

            for (int i = 0, j = noOfOptions; i < j; ) {
                int index = Integer.parseInt(sequenceArray[i]);
                String option = arrayListQuestionReponse[2][index];

                // A new row starts at every even position, giving two options per row: positions
                // 0-1, 2-3 and so on.
                if (i % 2 == 0) {
                    tableRowObj = new TableRow(this);
                    tempOptTableLayout.addView(tableRowObj, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                CheckBox checkBoxObj = createCheckBoxOption(option);
                // Zero width with stretched columns lets the table give both cells of a row equal
                // width.
                TableRow.LayoutParams checkBoxParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);

                switch (i) {
                    case 0:
                        checkBoxObj.setId(R.id.rep_1);
                        checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        checkBoxParams.leftMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 1:
                        checkBoxObj.setId(R.id.rep_2);
                        checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 2:
                        checkBoxObj.setId(R.id.rep_3);
                        checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        checkBoxParams.leftMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 3:
                        checkBoxObj.setId(R.id.rep_4);
                        checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 4:
                        checkBoxObj.setId(R.id.rep_5);
                        checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 5:
                        checkBoxObj.setId(R.id.rep_6);
                        checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 6:
                        checkBoxObj.setId(R.id.rep_7);
                        checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 7:
                        checkBoxObj.setId(R.id.rep_8);
                        checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 8:
                        checkBoxObj.setId(R.id.rep_9);
                        checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 9:
                        checkBoxObj.setId(R.id.rep_10);
                        checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                }

                // After the increment, i == j marks the last option; the bottom margin goes on its
                // row, not on the box.
                i++;
                if (i == j) {
                    TableLayout.LayoutParams p = (TableLayout.LayoutParams) tableRowObj.getLayoutParams();
                    p.bottomMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);

                }

                // In this layout a posted answer only gets the level 1 highlight; the box is not
                // checked.
                if (mSelectedAnswerListLabel.contains(option)) {
                    LevelListDrawable tmpDrawble = (LevelListDrawable) checkBoxObj.getBackground();
                    tmpDrawble.setLevel(1);
                }
                // Same homework-deadline condition as in portrait for revealing the correct
                // answers at level 2.
                if(!Constantes.typeEnonceeExos_Devoir.equalsIgnoreCase(tbl_enonceValues[8]) || (DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime())+"").compareToIgnoreCase(tbl_enonceValues[18])>0){
                    if (mCorrectAnswerListLabel.contains(option)) {
                        LevelListDrawable tmpDrawble = (LevelListDrawable) checkBoxObj.getBackground();
                        tmpDrawble.setLevel(2);
                    }
                }

                tableRowObj.addView(checkBoxObj, checkBoxParams);
            }

            // The table enters the container only after all rows are filled.
            mOptionContainerView.addView(tempOptTableLayout, tempParams);
        }
    }

    /**
     * Every box created here reports to this activity's onCheckedChanged, so its id must be a rep
     * id for the change to be recorded.
     */
    private CheckBox createCheckBoxOption(String optionText) {
        CheckBox chkBoxObj = new CheckBox(this);
        setOptionButtonProperties(chkBoxObj, optionText);
        chkBoxObj.setOnCheckedChangeListener(this);

        return chkBoxObj;
    }

    /**
     * Resets the button to the option style. It installs a new level-list background at level 0,
     * so calling it on a reused button clears any earlier highlight.
     */
    private void setOptionButtonProperties(CompoundButton btnObj, String optionText) {
        btnObj.setText(optionText);
        btnObj.setTextColor(Color.BLACK);
        btnObj.setGravity(Gravity.CENTER);
        // The cast requires R.drawable.option_level_list to be a level-list drawable; levels 0, 1
        // and 2 select the plain, posted and correct looks used in this class.
        LevelListDrawable mDrawable = (LevelListDrawable) androidx.core.content.ContextCompat.getDrawable(this,R.drawable.option_level_list);
        mDrawable.setLevel(0);
        btnObj.setBackground(mDrawable);
        btnObj.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        // The dimension resource is read in pixels and applied with COMPLEX_UNIT_PX so no second
        // density scaling happens.
        btnObj.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimensionPixelSize(R.dimen.question_option_text_size));
    }

    /**
     * Maps a button's rep id to its 1-based display position, rep_1 to 1 up to rep_10 to 10; any
     * other id leaves 0 and is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton btnObj, boolean isChecked) {
        int optIndex =0;
        switch (btnObj.getId()) {
            case R.id.rep_1:
                optIndex = 1;
                break;
            case R.id.rep_2:
                optIndex = 2;
                break;
            case R.id.rep_3:
                optIndex = 3;
                break;
            case R.id.rep_4:
                optIndex = 4;
                break;
            case R.id.rep_5:
                optIndex = 5;
                break;
            case R.id.rep_6:
                optIndex = 6;
                break;
            case R.id.rep_7:
                optIndex = 7;
                break;
            case R.id.rep_8:
                optIndex = 8;
                break;
            case R.id.rep_9:
                optIndex = 9;
                break;
            case R.id.rep_10:
                optIndex = 10;
                break;

        }
        // Checking records the position, unchecking removes it; the button view is passed only on
        // removal because that path also updates its label and background.
        if (optIndex > 0) {
            if (isChecked)
                addSelectedAnswer("buttonView", optIndex);
            else
                removeSelectedAnswer(btnObj, optIndex);
        }
    }

    /**
     * Records a checked position in the order string. With one correct answer the string is
     * replaced, for example "3"; with several, the position is appended, so "2" becomes "2;5" when
     * position 5 is checked. The selected-label list is not changed here, and with no correct
     * answers nothing happens.
     */
    private void addSelectedAnswer(String type, int optionIndex) {
        int noOfCorrectAns = mCorrectAnswerListLabel.size();

        if (noOfCorrectAns == 1) {
            mSelectedIndexOrderStr = String.valueOf(optionIndex);
        } else if (noOfCorrectAns > 1) {
            if (mSelectedIndexOrderStr.trim().length() > 0) {
                mSelectedIndexOrderStr += ";" + optionIndex;
            } else {
                mSelectedIndexOrderStr = String.valueOf(optionIndex);
            }

        }
    }

    /**
     * Undoes a check. It removes the button's current text from the selected labels, drops its
     * position from the order string when several answers are correct, and sets the background
     * back to level 0, which also clears a correct-answer highlight.
     */
    private void removeSelectedAnswer(CompoundButton btnObj, int optionIndex) {

        int noOfCorrectAns = mCorrectAnswerListLabel.size();
        String tmpUserAnsText = btnObj.getText().toString();
        // Matching is by label text, so it must run before setOptionButtonProperties changes the
        // text of a reused button.
        mSelectedAnswerListLabel.remove(tmpUserAnsText);

        if (noOfCorrectAns > 1) {
            String optIndex = String.valueOf(optionIndex);

            // With "3;1;4", removing 4 matches the end and deletes ";4", giving "3;1"; removing 1
            // deletes "1;", giving "3;4". A string without ';' holds a single position and is
            // emptied.
            if (mSelectedIndexOrderStr.contains(";")) {
                if (mSelectedIndexOrderStr.endsWith(optIndex)) {
                    mSelectedIndexOrderStr = mSelectedIndexOrderStr.replace(";" + optIndex, "");
                } else {
                    mSelectedIndexOrderStr = mSelectedIndexOrderStr.replace(optIndex + ";", "");
                }
            } else {
                mSelectedIndexOrderStr = "";
            }
        }
        LevelListDrawable tmpDrawble = (LevelListDrawable) btnObj.getBackground();
        tmpDrawble.setLevel(0);
    }

    /**
     * Updates an existing check-box list or table in place for a new question. It relabels and
     * re-enables the boxes at the first existingChildCount positions, creates boxes for extra
     * positions, and removes boxes left over from a longer earlier question. Reused and new boxes
     * get no posted or correct highlighting here.
     */
    private void reuseAddCheckBoxOptions(String[] sequenceArray, int orientation, int existingChildCount) {
        final int noOfOptions = sequenceArray.length;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            for (int i = 0, j = noOfOptions; i < j; i++) {
                int index = Integer.parseInt(sequenceArray[i]);
                String option = arrayListQuestionReponse[2][index];

                // Positions that already have a box are relabelled; positions past the old count
                // need a new box.
                if (i < existingChildCount) {
                    CheckBox tempChkBxObj = null;
                   switch (i) {
                        case 0:
                            tempChkBxObj = mOptionContainerView.findViewById(R.id.rep_1);
                            break;
                        case 1:
                            tempChkBxObj = mOptionContainerView.findViewById(R.id.rep_2);
                            break;
                        case 2:
                            tempChkBxObj = mOptionContainerView.findViewById(R.id.rep_3);
                            break;
                        case 3:
                            tempChkBxObj = mOptionContainerView.findViewById(R.id.rep_4);
                            break;
                        case 4:
                            tempChkBxObj = mOptionContainerView.findViewById(R.id.rep_5);
                            break;
                        case 5:
                            tempChkBxObj = mOptionContainerView.findViewById(R.id.rep_6);
                            break;
                        case 6:
                            tempChkBxObj = mOptionContainerView.findViewById(R.id.rep_7);
                            break;
                        case 7:
                            tempChkBxObj = mOptionContainerView.findViewById(R.id.rep_8);
                            break;
                        case 8:
                            tempChkBxObj = mOptionContainerView.findViewById(R.id.rep_9);
                            break;
                        case 9:
                            tempChkBxObj = mOptionContainerView.findViewById(R.id.rep_10);
                            break;

                    }
                    // Unchecking fires onCheckedChanged, which runs removeSelectedAnswer on the
                    // old label before it is replaced below.
                    if (tempChkBxObj.isChecked()) {
                        tempChkBxObj.setChecked(false);
                    }
                    tempChkBxObj.setEnabled(true);
                    // Gives the reused box the new label and a fresh level-0 background.
                    setOptionButtonProperties(tempChkBxObj, option);
                } else {
                    CheckBox tempChkBxObj = createCheckBoxOption(option);
                    RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    tempParams.leftMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);


                    tempParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);


                    switch (i) {
                        case 0:
                            tempChkBxObj.setId(R.id.rep_1);
                            tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 1:
                            tempChkBxObj.setId(R.id.rep_2);
                            tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            tempParams.addRule(RelativeLayout.BELOW, R.id.rep_1);
                            break;
                        case 2:
                            tempChkBxObj.setId(R.id.rep_3);
                            tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            tempParams.addRule(RelativeLayout.BELOW, R.id.rep_2);
                            break;
                        case 3:
                            tempChkBxObj.setId(R.id.rep_4);
                            tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            tempParams.addRule(RelativeLayout.BELOW, R.id.rep_3);
                            break;
                        case 4:
                            tempChkBxObj.setId(R.id.rep_5);
                            tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            tempParams.addRule(RelativeLayout.BELOW, R.id.rep_4);
                            break;
                        case 5:
                            tempChkBxObj.setId(R.id.rep_6);
                            tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            tempParams.addRule(RelativeLayout.BELOW, R.id.rep_5);
                            break;
                        case 6:
                            tempChkBxObj.setId(R.id.rep_7);
                            tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            tempParams.addRule(RelativeLayout.BELOW, R.id.rep_6);
                            break;
                        case 7:
                            tempChkBxObj.setId(R.id.rep_8);
                            tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            tempParams.addRule(RelativeLayout.BELOW, R.id.rep_7);
                            break;
                        case 8:
                            tempChkBxObj.setId(R.id.rep_9);
                            tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            tempParams.addRule(RelativeLayout.BELOW, R.id.rep_8);
                            break;
                        case 9:
                            tempChkBxObj.setId(R.id.rep_10);
                            tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            tempParams.addRule(RelativeLayout.BELOW, R.id.rep_9);
                            break;
                    }
                    // Only the last new box gets the bottom margin; a reused last box keeps its
                    // old margins.
                    if ((i + 1) == j) {
                        tempParams.bottomMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                    }

                    mOptionContainerView.addView(tempChkBxObj, tempParams);
                }
            }

            // Repeatedly removes the view at index noOfOptions while later views shift down. With
            // 5 old boxes and 3 new options it removes index 3 twice, leaving 3 boxes.
            if (noOfOptions < existingChildCount) {
                for (int i = noOfOptions, j = existingChildCount; j > i; j--) {
                    mOptionContainerView.removeViewAt(i);
                }
            }

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Assumes the landscape table built earlier is in the container; the boxes are looked
            // up inside it by id.
            TableLayout tempOptTableLayout = (TableLayout) mOptionContainerView.findViewById(R.id.option_table_layout);

            TableRow tableRowObj = null;

            for (int i = 0, j = noOfOptions; i < j; i++) {
                int index = Integer.parseInt(sequenceArray[i]);
                String option = arrayListQuestionReponse[2][index];

                // The row of the last reused box is remembered so that new boxes can fill its free
                // cell.
                if (i < existingChildCount) {
                    CheckBox tempChkBxObj = null;
                    switch (i) {
                        case 0:
                            tempChkBxObj = tempOptTableLayout.findViewById(R.id.rep_1);
                            break;
                        case 1:
                            tempChkBxObj = tempOptTableLayout.findViewById(R.id.rep_2);
                            break;
                        case 2:
                            tempChkBxObj = tempOptTableLayout.findViewById(R.id.rep_3);
                            break;
                        case 3:
                            tempChkBxObj = tempOptTableLayout.findViewById(R.id.rep_4);
                            break;
                        case 4:
                            tempChkBxObj = tempOptTableLayout.findViewById(R.id.rep_5);
                            break;
                        case 5:
                            tempChkBxObj = tempOptTableLayout.findViewById(R.id.rep_6);
                            break;
                        case 6:
                            tempChkBxObj = tempOptTableLayout.findViewById(R.id.rep_7);
                            break;
                        case 7:
                            tempChkBxObj = tempOptTableLayout.findViewById(R.id.rep_8);
                            break;
                        case 8:
                            tempChkBxObj = tempOptTableLayout.findViewById(R.id.rep_9);
                            break;
                        case 9:
                            tempChkBxObj = tempOptTableLayout.findViewById(R.id.rep_10);
                            break;

                    }
                    if (tempChkBxObj.isChecked()) {
                        tempChkBxObj.setChecked(false);
                    }
                    tempChkBxObj.setEnabled(true);
                    setOptionButtonProperties(tempChkBxObj, option);

                    // A reused box inside the table has a TableRow parent; that row is where the
                    // next new box goes if it has room.
                    if (tempChkBxObj.getParent() instanceof TableRow) {
                        tableRowObj = (TableRow) tempChkBxObj.getParent();
                    }
                } else {
                    // A row already holding two boxes is full, so a new row is appended to the
                    // table. This relies on tableRowObj being set by a reused box at an earlier
                    // position.
                    if (tableRowObj.getChildCount() == 2) {
                        tableRowObj = new TableRow(this);
                        tempOptTableLayout.addView(tableRowObj, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }


                    CheckBox checkBoxObj = createCheckBoxOption(option);
                    TableRow.LayoutParams checkBoxParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);

                    switch (i) {
                        case 0:
                            checkBoxObj.setId(R.id.rep_1);
                            checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            checkBoxParams.leftMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 1:
                            checkBoxObj.setId(R.id.rep_2);
                            checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 2:
                            checkBoxObj.setId(R.id.rep_3);
                            checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            checkBoxParams.leftMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 3:
                            checkBoxObj.setId(R.id.rep_4);
                            checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 4:
                            checkBoxObj.setId(R.id.rep_5);
                            checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 5:
                            checkBoxObj.setId(R.id.rep_6);
                            checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 6:
                            checkBoxObj.setId(R.id.rep_7);
                            checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 7:
                            checkBoxObj.setId(R.id.rep_8);
                            checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 8:
                            checkBoxObj.setId(R.id.rep_9);
                            checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 9:
                            checkBoxObj.setId(R.id.rep_10);
                            checkBoxParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            checkBoxParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                    }
                    if ((i + 1) == j) {
                        TableLayout.LayoutParams p = (TableLayout.LayoutParams) tableRowObj.getLayoutParams();
                        p.bottomMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);

                    }

                    tableRowObj.addView(checkBoxObj, checkBoxParams);
                }
            }

            // Trims the boxes beyond the new option count, removing rows that end up empty.
            removeExtraChildViewsOnTable(existingChildCount, noOfOptions, tempOptTableLayout);
        }
    }

    /**
     * Walks the rows in order with a running total of cells. Once the total passes noOfOptions, it
     * removes cells from the current row until the total equals noOfOptions, and deletes rows left
     * empty. With old rows of 2, 2 and 1 cells and 2 options, the first row stays, the second
     * loses both cells and is removed, and the third loses its only cell and is removed, leaving
     * one row of 2.
     */
    private void removeExtraChildViewsOnTable(int existingChildCount, int noOfOptions, TableLayout tempOptTableLayout) {
        if (noOfOptions < existingChildCount) {
            TableRow tempTableRowObj = null;
            int count = 0;
            // j is the live row count and is lowered when a row is removed, so the loop never
            // reads past the table.
            for (int i = 0, j = tempOptTableLayout.getChildCount(); i < j; i++) {
                tempTableRowObj = (TableRow) tempOptTableLayout.getChildAt(i);
                count += tempTableRowObj.getChildCount();
                // (count - 1) % 2 targets the second cell first and then the first cell; in a
                // one-cell row count - 1 is even, so index 0 is taken.
                for (; count > noOfOptions; count--) {
                    tempTableRowObj.removeView(tempTableRowObj.getChildAt((count - 1) % 2));
                }
                //Removes the entire row if it contains no elements
                if (tempTableRowObj.getChildCount() == 0) {
                    tempOptTableLayout.removeView(tempTableRowObj);
                    // Stepping i back offsets the loop increment, so the row that shifts into this
                    // index is examined next.
                    i--;
                    j--;
                }
            }
        }
    }

    /**
     * Replaces the container's content with freshly created radio buttons, using the same
     * position-to-id scheme as the check boxes. Portrait places them in one vertical RadioGroup;
     * landscape places them two per row in a table.
     */
    private void addNewRadioButtonOptions(String[] sequenceArray, int orientation) {

        if (mOptionContainerView.getChildCount() > 0) {
            mOptionContainerView.removeAllViews();
        }

        final int noOfOptions = sequenceArray.length;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The group id identifies the radio container; the reuse code takes the container's
            // first child as this group.
            RadioGroup mRadioGroupObj = new RadioGroup(this);
            mRadioGroupObj.setId(R.id.rad_group_option);
            mRadioGroupObj.setOrientation(LinearLayout.VERTICAL);
            mRadioGroupObj.setGravity(Gravity.CENTER_HORIZONTAL);

            RadioGroup.LayoutParams mRadioGroupParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRadioGroupParams.leftMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
            mRadioGroupParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
            mRadioGroupParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
            mRadioGroupParams.bottomMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);


            // Each button shows answer label sequenceArray[i] and takes the rep id of display
            // position i.
            for (int i = 0; i < noOfOptions; i++) {
                int index = Integer.parseInt(sequenceArray[i]);
                String option = arrayListQuestionReponse[2][index];

                RadioButton radBtnObj = createRadioButtonOption(option);
                RadioGroup.LayoutParams tempParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                switch (i) {
                    case 0:
                        radBtnObj.setId(R.id.rep_1);
                        break;
                    case 1:
                        radBtnObj.setId(R.id.rep_2);
                        tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 2:
                        radBtnObj.setId(R.id.rep_3);
                        tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 3:
                        radBtnObj.setId(R.id.rep_4);
                        tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 4:
                        radBtnObj.setId(R.id.rep_5);
                        tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 5:
                        radBtnObj.setId(R.id.rep_6);
                        tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 6:
                        radBtnObj.setId(R.id.rep_7);
                        tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 7:
                        radBtnObj.setId(R.id.rep_8);
                        tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 8:
                        radBtnObj.setId(R.id.rep_9);
                        tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 9:
                        radBtnObj.setId(R.id.rep_10);
                        tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;

                }
                // A posted answer gets level 1 and is checked before the button joins the group. A
                // RadioGroup keeps one checked child, so if several posted labels match, the last
                // one added stays checked.
                if (mSelectedAnswerListLabel.contains(option)) {
                    LevelListDrawable tmpDrawble = (LevelListDrawable) radBtnObj.getBackground();
                    tmpDrawble.setLevel(1);
                    // Exceptions raised while checking, including from the synchronous
                    // check-change callback, are ignored.
                    try {
                        radBtnObj.setChecked(true);
                    }catch (Exception e){

                    }
                }
                // The homework-deadline rule decides whether the correct answer is raised to level
                // 2, after any selection highlight.
                if(!Constantes.typeEnonceeExos_Devoir.equalsIgnoreCase(tbl_enonceValues[8]) || (DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime())+"").compareToIgnoreCase(tbl_enonceValues[18])>0){
                    if (mCorrectAnswerListLabel.contains(option)) {
                        LevelListDrawable tmpDrawble = (LevelListDrawable) radBtnObj.getBackground();
                        tmpDrawble.setLevel(2);

                    }
                }
                mRadioGroupObj.addView(radBtnObj, tempParams);
            }
            // The group is attached with 16dp margins on all sides once every button is inside it.
            mOptionContainerView.addView(mRadioGroupObj, mRadioGroupParams);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape radio buttons sit in table rows, not in a RadioGroup, so checking one does
            // not uncheck the others.
            TableLayout tempOptTableLayout = new TableLayout(this);
            tempOptTableLayout.setId(R.id.option_table_layout);
            tempOptTableLayout.setStretchAllColumns(true);

            RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            TableRow tableRowObj = null;

            for (int i = 0; i < noOfOptions; i++) {
                int index = Integer.parseInt(sequenceArray[i]);
                String option = arrayListQuestionReponse[2][index];

                // Even positions start a new row, so each row holds at most two buttons.
                if (i % 2 == 0) {
                    tableRowObj = new TableRow(this);
                    tempOptTableLayout.addView(tableRowObj, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                RadioButton radBtnObj = createRadioButtonOption(option);
                TableRow.LayoutParams btnParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);

                switch (i) {
                    case 0:
                        radBtnObj.setId(R.id.rep_1);
                        btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        btnParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 1:
                        radBtnObj.setId(R.id.rep_2);
                        btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 2:
                        radBtnObj.setId(R.id.rep_3);
                        btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        btnParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 3:
                        radBtnObj.setId(R.id.rep_4);
                        btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 4:
                        radBtnObj.setId(R.id.rep_5);
                        btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 5:
                        radBtnObj.setId(R.id.rep_6);
                        btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 6:
                        radBtnObj.setId(R.id.rep_7);
                        btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 7:
                        radBtnObj.setId(R.id.rep_8);
                        btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 8:
                        radBtnObj.setId(R.id.rep_9);
                        btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 9:
                        radBtnObj.setId(R.id.rep_10);
                        btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                }

                // The last position puts the bottom margin on its row's table parameters.
                if ((i + 1) == noOfOptions) {
                    TableLayout.LayoutParams p = (TableLayout.LayoutParams) tableRowObj.getLayoutParams();
                    p.bottomMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                }
                // Posted answers are highlighted and checked here as in portrait.
                if (mSelectedAnswerListLabel.contains(option)) {
                    LevelListDrawable tmpDrawble = (LevelListDrawable) radBtnObj.getBackground();
                    tmpDrawble.setLevel(1);
                    try {
                        radBtnObj.setChecked(true);
                    }catch (Exception e){

                    }
                }
                if(!Constantes.typeEnonceeExos_Devoir.equalsIgnoreCase(tbl_enonceValues[8]) || (DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime())+"").compareToIgnoreCase(tbl_enonceValues[18])>0){
                    if (mCorrectAnswerListLabel.contains(option)) {
                        LevelListDrawable tmpDrawble = (LevelListDrawable) radBtnObj.getBackground();
                        tmpDrawble.setLevel(2);
                    }
                }
                // The button lands in the row created at the last even position.
                tableRowObj.addView(radBtnObj, btnParams);
            }
            mOptionContainerView.addView(tempOptTableLayout, tempParams);
        }

    }

    /**
     * Each radio button created here reports to this activity's onCheckedChanged and starts at
     * drawable level 0.
     */
    private RadioButton createRadioButtonOption(String optionText) {
        RadioButton optionObj;
        optionObj = new RadioButton(this);
        setOptionButtonProperties(optionObj, optionText);
        optionObj.setOnCheckedChangeListener(this);

        return optionObj;
    }

    /**
     * Radio-button counterpart of reuseAddCheckBoxOptions: relabels and re-enables existing
     * buttons, adds buttons for extra positions and removes surplus ones, without posted or
     * correct highlighting.
     */
    private void reuseAddRadioButtonOptions(String[] sequenceArray, int orientation, int noOfChildren) {

        final int noOfOptions = sequenceArray.length;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait reuse takes the container's first child as the RadioGroup built by
            // addNewRadioButtonOptions.
            RadioGroup radioGroup = (RadioGroup) mOptionContainerView.getChildAt(0);
            for (int i = 0; i < noOfOptions; i++) {
                int index = Integer.parseInt(sequenceArray[i]);
                String option = arrayListQuestionReponse[2][index];

                // Positions below the old count reuse their button by rep id; later positions get
                // new buttons added to the group.
                if (i < noOfChildren) {

                    RadioButton radBtnObj = null;
                    switch (i) {
                        case 0:
                            radBtnObj = radioGroup.findViewById(R.id.rep_1);
                            break;
                        case 1:
                            radBtnObj = radioGroup.findViewById(R.id.rep_2);
                            break;
                        case 2:
                            radBtnObj = radioGroup.findViewById(R.id.rep_3);
                            break;
                        case 3:
                            radBtnObj = radioGroup.findViewById(R.id.rep_4);
                            break;
                        case 4:
                            radBtnObj = radioGroup.findViewById(R.id.rep_5);
                            break;
                        case 5:
                            radBtnObj = radioGroup.findViewById(R.id.rep_6);
                            break;
                        case 6:
                            radBtnObj = radioGroup.findViewById(R.id.rep_7);
                            break;
                        case 7:
                            radBtnObj = radioGroup.findViewById(R.id.rep_8);
                            break;
                        case 8:
                            radBtnObj = radioGroup.findViewById(R.id.rep_9);
                            break;
                        case 9:
                            radBtnObj = radioGroup.findViewById(R.id.rep_10);
                            break;

                    }
                    // Clearing the check fires removeSelectedAnswer with the old label before the
                    // text is replaced.
                    if (radBtnObj.isChecked()) {
                        radBtnObj.setChecked(false);
                    }
                    radBtnObj.setEnabled(true);
                    setOptionButtonProperties(radBtnObj, option);
                } else {
                    // New buttons get the smaller top margin except at position 0, matching
                    // addNewRadioButtonOptions.
                    RadioButton radBtnObj = createRadioButtonOption(option);
                    RadioGroup.LayoutParams tempParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    switch (i) {
                        case 0:
                            radBtnObj.setId(R.id.rep_1);
                            break;
                        case 1:
                            radBtnObj.setId(R.id.rep_2);
                            tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 2:
                            radBtnObj.setId(R.id.rep_3);
                            tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 3:
                            radBtnObj.setId(R.id.rep_4);
                            tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 4:
                            radBtnObj.setId(R.id.rep_5);
                            tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 5:
                            radBtnObj.setId(R.id.rep_6);
                            tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 6:
                            radBtnObj.setId(R.id.rep_7);
                            tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 7:
                            radBtnObj.setId(R.id.rep_8);
                            tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 8:
                            radBtnObj.setId(R.id.rep_9);
                            tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 9:
                            radBtnObj.setId(R.id.rep_10);
                            tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                    }
                    radioGroup.addView(radBtnObj, tempParams);
                }
            }

            // Removes the view at index noOfOptions repeatedly until the group is down to
            // noOfOptions buttons.
            if (noOfOptions < noOfChildren) {
                for (int i = noOfOptions, j = noOfChildren; j > i; j--) {
                    radioGroup.removeViewAt(i);
                }
            }

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape reuse looks up the table by its id and finds the buttons inside it.
            TableLayout tempOptTableLayout = (TableLayout) mOptionContainerView.findViewById(R.id.option_table_layout);

            TableRow tableRowObj = null;

            for (int i = 0, j = noOfOptions; i < j; i++) {
                int index = Integer.parseInt(sequenceArray[i]);
                String option = arrayListQuestionReponse[2][index];

                if (i < noOfChildren) {
                    RadioButton radBtnObj = null;

                    switch (i) {
                        case 0:
                            radBtnObj = tempOptTableLayout.findViewById(R.id.rep_1);
                            break;
                        case 1:
                            radBtnObj = tempOptTableLayout.findViewById(R.id.rep_2);
                            break;
                        case 2:
                            radBtnObj = tempOptTableLayout.findViewById(R.id.rep_3);
                            break;
                        case 3:
                            radBtnObj = tempOptTableLayout.findViewById(R.id.rep_4);
                            break;
                        case 4:
                            radBtnObj = tempOptTableLayout.findViewById(R.id.rep_5);
                            break;
                        case 5:
                            radBtnObj = tempOptTableLayout.findViewById(R.id.rep_6);
                            break;
                        case 6:
                            radBtnObj = tempOptTableLayout.findViewById(R.id.rep_7);
                            break;
                        case 7:
                            radBtnObj = tempOptTableLayout.findViewById(R.id.rep_8);
                            break;
                        case 8:
                            radBtnObj = tempOptTableLayout.findViewById(R.id.rep_9);
                            break;
                        case 9:
                            radBtnObj = tempOptTableLayout.findViewById(R.id.rep_10);
                            break;
                    }
                    if (radBtnObj.isChecked()) {
                        radBtnObj.setChecked(false);
                    }
                    radBtnObj.setEnabled(true);
                    setOptionButtonProperties(radBtnObj, option);

                    // Tracks the row of the last reused button so new buttons can fill its second
                    // cell.
                    if (radBtnObj.getParent() instanceof TableRow) {
                        tableRowObj = (TableRow) radBtnObj.getParent();
                    }
                } else {
                    // A full two-button row forces a new row; a row with one button takes the next
                    // new button.
                    if (tableRowObj.getChildCount() == 2) {
                        tableRowObj = new TableRow(this);
                        tempOptTableLayout.addView(tableRowObj, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    RadioButton radBtnObj = createRadioButtonOption(option);
                    TableRow.LayoutParams btnParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);

                    switch (i) {
                        case 0:
                            radBtnObj.setId(R.id.rep_1);
                            btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            btnParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 1:
                            radBtnObj.setId(R.id.rep_2);
                            btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 2:
                            radBtnObj.setId(R.id.rep_3);
                            btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            btnParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 3:
                            radBtnObj.setId(R.id.rep_4);
                            btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 4:
                            radBtnObj.setId(R.id.rep_5);
                            btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 5:
                            radBtnObj.setId(R.id.rep_6);
                            btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 6:
                            radBtnObj.setId(R.id.rep_7);
                            btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 7:
                            radBtnObj.setId(R.id.rep_8);
                            btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 8:
                            radBtnObj.setId(R.id.rep_9);
                            btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 9:
                            radBtnObj.setId(R.id.rep_10);
                            btnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                    }

                    if ((i + 1) == j) {
                        TableLayout.LayoutParams p = (TableLayout.LayoutParams) tableRowObj.getLayoutParams();
                        p.bottomMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                    }

                    tableRowObj.addView(radBtnObj, btnParams);
                }
            }
            // The arguments follow the helper's order: old count first, then new count.
            removeExtraChildViewsOnTable(noOfChildren, noOfOptions, tempOptTableLayout);

        }
    }

    /**
     * Clears the container and shows a single disabled, centered text field with id text_option,
     * which getOptionContainerProperties detects for later reuse. The second argument, when not
     * null, becomes the field's text.
     */
    private void addNewEditTextOption(String hintText, String emptyString) {
        mOptionContainerView.removeAllViews();
        mTextOptionView = new EditText(this);
        mTextOptionView.setId(R.id.text_option);
        mTextOptionView.setHint(hintText);
        mTextOptionView.setHintTextColor(ContextCompat.getColor(this_context,R.color.textOptionHintTextLightGreen500));
        // Input flags for a multi-line, capitalized name-style entry without suggestions; they
        // have no visible effect while the field is disabled.
        mTextOptionView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mTextOptionView.setBackground(androidx.core.content.ContextCompat.getDrawable(this,R.drawable.textual_input_box_shape));
        mTextOptionView.setTextColor(Color.BLACK);
        mTextOptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimensionPixelSize(R.dimen.question_option_text_size));

        if (emptyString != null) {
            mTextOptionView.setText(emptyString);
        }

        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
        tempParams.bottomMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
        tempParams.leftMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);
        tempParams.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.marg_16dp);

        mTextOptionView.setGravity(Gravity.CENTER);
        // The field is display-only in this review screen.
        mTextOptionView.setEnabled(false);
        mOptionContainerView.addView(mTextOptionView, tempParams);
    }

    /**
     * Returns elementCount distinct numbers from 0 to maxNo - 1 in random order, joined by ';'.
     * Each draw is checked against the numbers already placed and repeated on a clash, so
     * elementCount must not exceed maxNo or the loop cannot finish. With maxNo = elementCount = 3
     * it might draw 1, 1, 0, 2 and return "1;0;2".
     */
    private String randomize(int maxNo, int elementCount) {
        StringBuilder builderObj = new StringBuilder();
        Random rand = new Random();

        int randomNo;
        String numStr;

        // The loop counter moves only when a new number is placed: a clash does i-- and the shared
        // i++ cancels it.
        for (int i = 0; i < elementCount; ) {
            randomNo = rand.nextInt(maxNo);
            numStr = builderObj.toString();

            // The builder is split again on each draw to get the numbers placed so far; splitting
            // the empty start string yields one empty entry, which matches no number.
            List<String> tmpIndexList = Arrays.asList(numStr.split(";"));

            // Comparing whole split entries keeps 1 and 10 apart, which a plain substring test on
            // the joined string would not.
            if (tmpIndexList.contains(String.valueOf(randomNo))) {
                i--;
            } else {
                builderObj.append(randomNo);

                // A separator follows every number except the last, so the result has no trailing
                // ';'.
                if (i + 1 < elementCount) {
                    builderObj.append(";");
                }
            }
            i++;
        }
        numStr = builderObj.toString();

        return numStr;
    }

    /**
     * Reports the option widgets currently in the container as a Bundle with "ExistingChildCount"
     * and "ExistingChildType". The count is the number of rep_1 to rep_10 ids found; the type is
     * "CheckBox" or "RadioButton" from the rep_2 view, "EditText" with count 1 when only the text
     * field exists, and "" otherwise. Four check boxes give ("CheckBox", 4).
     */
    private Bundle getOptionContainerProperties() {

        String optionType = "";
        int numberOfOptions = 0;
        View tempOpt = null;

        // findViewById searches the whole subtree, so buttons inside a RadioGroup or table rows
        // are counted too.
        if (mOptionContainerView.findViewById(R.id.rep_1) != null) {
            // The type is read from the rep_2 view; with a single option rep_2 is absent and the
            // type stays "", which makes initializeOptions build new views.
            tempOpt = mOptionContainerView.findViewById(R.id.rep_2);

            if (tempOpt instanceof CheckBox) {
                optionType = "CheckBox";
            } else if (tempOpt instanceof RadioButton) {
                optionType = "RadioButton";
            }
            numberOfOptions++;
        }

        // Positions are counted independently, so a gap in the ids does not stop the count.
        if (mOptionContainerView.findViewById(R.id.rep_2) != null) {
            numberOfOptions++;
        }

        if (mOptionContainerView.findViewById(R.id.rep_3) != null) {
            numberOfOptions++;
        }

        if (mOptionContainerView.findViewById(R.id.rep_4) != null) {
            numberOfOptions++;
        }
        if (mOptionContainerView.findViewById(R.id.rep_5) != null) {
            numberOfOptions++;
        }
        if (mOptionContainerView.findViewById(R.id.rep_6) != null) {
            numberOfOptions++;
        }
        if (mOptionContainerView.findViewById(R.id.rep_7) != null) {
            numberOfOptions++;
        }
        if (mOptionContainerView.findViewById(R.id.rep_8) != null) {
            numberOfOptions++;
        }
        if (mOptionContainerView.findViewById(R.id.rep_9) != null) {
            numberOfOptions++;
        }
        if (mOptionContainerView.findViewById(R.id.rep_10) != null) {
            numberOfOptions++;
        }



        // The text field is checked only when no option buttons were found, so a container never
        // reports both.
        if (numberOfOptions == 0) {

            if (mOptionContainerView.findViewById(R.id.text_option) != null) {
                optionType = "EditText";
                numberOfOptions++;
            }
        }

        // The keys used here are the ones initializeOptions reads back.
        Bundle mBundle = new Bundle();
        mBundle.putInt("ExistingChildCount", numberOfOptions);
        mBundle.putString("ExistingChildType", optionType);

        return mBundle;
    }

    /**
     * Delegates to the default back handling, which the submit button also triggers.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reports whether the active network exists and is connected; without an active network it
     * returns false.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Both buttons route to onClick, which dispatches by view id.
     */
    private void setClickListenersOnButtons() {
        mSubmitButtonView.setOnClickListener(this);
        mShowHintButtonView.setOnClickListener(this);
    }

}
