package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.LevelListDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.AsyncDownloadFile;
import com.telratro.magoemonecole.model.DataModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the submit, hint and audio buttons and as the checked-change
 * listener for every option view. The fields below hold the parsed question, the shuffled display
 * order and the running selection, and the callbacks read and change them in turn.
 */
public class ExosPlayActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    TextView userEmailView,userNameSurnameView;
    ImageView userImgProfilView;

    /**
     * Holds whichever option views are current: a RadioGroup, a TableLayout with id
     * option_table_layout, loose CheckBoxes or a single EditText. getOptionContainerProperties
     * inspects it so the builders can reuse views instead of recreating them.
     */
    private LinearLayout mOptionContainerView;
    /**
     * Radio buttons seen by manageVirtualRadioGroup, which unchecks all but the latest one. This
     * gives one-at-a-time behaviour even in landscape, where the buttons sit in TableRows rather
     * than in a RadioGroup.
     */
    private ArrayList<RadioButton> mVirtualRadioGrpList;
    /**
     * Its displayed text is compared with the submit and next string resources in
     * onSubmitButtonClicked to decide whether a press scores or advances. Changing the label
     * therefore changes the behaviour.
     */
    private TextView mSubmitButtonView;
    private Button mShowHintButtonView;
    private TextView mQuestionNumberTextView;
    private TextView mTotalScoreTextView;
    private TextView mQuestionTextView;
    private LinearLayout mHintContentView;
    private TextView mHintTextView;
    private ImageButton mImageRedirectButtonView;
    private EditText mTextOptionView;
    private TextView mCountDownTextView;
    private ScrollView mScrollableContentView;

    /**
     * Hold answer texts rather than ids. mCorrectAnswerListLabel is filled by initializeKeys from
     * the answers typed "Vraie", mSelectedAnswerListLabel by the checked-state callbacks, and
     * scoring compares the two by label.
     */
    private ArrayList<String> mCorrectAnswerListLabel,
            mSelectedAnswerListLabel,mCorrectAnswerListId,mSelectedAnswerListId;

    /**
     * Semicolon-separated shuffle from randomize, e.g. "2;0;1". Display position i, shown by view
     * rep_(i+1), holds the answer column given by the i-th entry, so rep_1 shows answer 2 here.
     * revealAnswers reads this string back.
     */
    private String mOptionIndexOrderStr;
    /**
     * One-based display positions of the checked options. For several correct answers they are
     * joined by semicolons in check order (e.g. "3;1"); for one correct answer only the single
     * current position is kept.
     */
    private String mSelectedIndexOrderStr;
    private String mTextualUserInputStr;
    /**
     * Set by enableHintButtonComponents after a wrong or partial first try in practice mode. While
     * it is true, the next submit saves the answer and reveals instead of offering another try;
     * disableHintButtonComponents clears it.
     */
    private boolean mHintButtonState = false;
    /**
     * Set by onShowHintButtonClicked and reset in onCreate.
     */
    private boolean mHintButtonPressed = false;
    /**
     * True when the question has fewer than two answers and is answered by typing into
     * mTextOptionView.
     */
    private boolean mIsTextualQuestion = false;
    private boolean mFirstTimeLaunch = false;

    TextView headerTextView;

    /**
     * Created by onCreateDialog for id 0 and updated by the download's progress callback, so it
     * exists only after showDialog(0) has run.
     */
    private ProgressDialog pDialog;

    private MediaPlayer mediaPlayer;

    private boolean etatAbonnement = false;

    private SessionManager2 sessionManager2;
    private boolean onCreateInvoked = false;

    Context this_context;
    Activity this_activity;
    private SQLiteHandler db; // SQLite local database handler


    String userId = "", userName = "", userSurname = "", userEmail="";

    /**
     * Both stay "0" when the launching Intent does not carry them. They are forwarded to the next
     * question and stored in every score row.
     */
    String idExosPlayOffLine ="0", idExosPlayOnLine ="0";

    /**
     * Filled from the extras. idQuestion also names the audio file in onCreate, onPostExecute and
     * onClick.
     */
    String idQuestion = "", labelQuestion="", descriptionQuestion="", titreQuestion="";

    /**
     * nombreReponse is how many numbered answers the extras claim. nombreReponseVraie counts those
     * typed "Vraie" and doubles as the next write position in arrayListQuestionReponseVraie.
     */
    int nombreReponse = 0, nombreReponseVraie = 0;

    private String mImage;
    private String mActivityStateStr;

    /**
     * Values parallel to AppConfig.EXOS_ENONCEE_TABLE_ROW, read from "<label>_enonce" extras.
     * Index 2 and index 6 fill the header, index 8 is compared with the homework type, and index
     * 18 is compared with the current time as a timestamp string.
     */
    String[] tbl_enonceValues = new String[AppConfig.EXOS_ENONCEE_TABLE_ROW.length];

    String[] tbl_rowLabel_eonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;

    // rows: 0 = id, 1 = type, 2 = label, 3 = description; columns: one per answer
    String[][] arrayListQuestionReponse = new String[10][100];

    /**
     * Labels of the correct answers in the order they appear in the extras. Only the first
     * nombreReponseVraie slots are filled, and at most 100 fit.
     */
    String[] arrayListQuestionReponseVraie = new String[100]; HashMap<String, ArrayList<DataModel>> arrayListQuestion;

    /**
     * Checks the session, reads the extras and builds the option views, then starts the audio.
     * Every later callback depends on the arrays and lists filled here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById lookups below, or they all return null.
        setContentView(R.layout.content_exos_quest_view);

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



        // Starts empty; manageVirtualRadioGroup adds buttons as the user picks them.
        mVirtualRadioGrpList = new ArrayList<>();

        // Wiring happens before any early exit, so the three buttons respond even when the user is
        // sent to login.
        setClickListenersOnButtons();


        this_context = this;
        // Local SQLite handler; it is read here only for the logged-in user's details.
        db = new SQLiteHandler(getApplicationContext());

        sessionManager2 = new SessionManager2(getApplicationContext());
        // A user who is not logged in is sent through logoutUser to LoginActivity and the question
        // set-up is skipped. The audio step at the end of this method still runs, with idQuestion
        // still empty.
        sessionManager2.checkLoggedIn();
        if (!sessionManager2.IS_LOGGEDING){

            Intent intent = new Intent(this_context, LoginActivity.class);
            AppController.logoutUser(this_context,intent,this_activity,sessionManager2);
        }
        else {

            // Keys "Nom", "Prenom", "E_Mail" and "id" come from the local user table. Of these,
            // only userId is later written, into each score row.
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            Bundle bundle = getIntent().getExtras();

            // Without extras every field keeps its default, so the question has no answers and
            // becomes a text question with no correct label.
            if (bundle != null) {

                if (bundle.containsKey("idExosPlayOnLine")) {
                    idExosPlayOnLine = bundle.getString("idExosPlayOnLine", "0");
                }
                if (bundle.containsKey("idExosPlayOffLine")) {
                    idExosPlayOffLine = bundle.getString("idExosPlayOffLine", "0");
                }

                // Each statement field is looked up under its label plus "_enonce".
                // loadNextQuestion writes them back under the same keys, so the statement travels
                // unchanged from question to question. A missing key leaves its slot null.
                for (int i=0; i<tbl_enonceValues.length;i++) {
                    if (bundle.containsKey("" + tbl_rowLabel_eonce[i] + "_enonce")) {
                        tbl_enonceValues[i] = bundle.getString("" + tbl_rowLabel_eonce[i] + "_enonce", "");
                    }
                }

                if (bundle.containsKey("idQuestion")) {
                    idQuestion = bundle.getString("idQuestion", "");
                }
                if (bundle.containsKey("labelQuestion")) {
                    labelQuestion = bundle.getString("labelQuestion", "");
                }
                if (bundle.containsKey("descriptionQuestion")) {
                    descriptionQuestion = bundle.getString("descriptionQuestion", "");
                }
                if (bundle.containsKey("titreQuestion")) {
                    titreQuestion = bundle.getString("titreQuestion", "");
                }

                // Answers are numbered from 0, and an answer is stored only when all four of its
                // keys exist; otherwise its column stays null and is skipped by label lookups.
                // Example: three answers where only answers 1 and 2 are typed "Vraie" give
                // nombreReponseVraie 2, with those two labels in slots 0 and 1 of
                // arrayListQuestionReponseVraie.
                if (bundle.containsKey("nombreReponse")) {

                    nombreReponse = bundle.getInt("nombreReponse", 0);

                    for (int i = 0; i < nombreReponse; i++) {

                        if (bundle.containsKey("idReponse" + i)
                                && bundle.containsKey("typeReponse" + i)
                                && bundle.containsKey("labelReponse" + i)
                                && bundle.containsKey("descriptionReponse" + i)) {

                            // Row 0 holds the answer id; saveAnswers later stores it next to the
                            // chosen text.
                            arrayListQuestionReponse[0][i] = bundle.getString("idReponse" + i, "");

                            arrayListQuestionReponse[1][i] = bundle.getString("typeReponse" + i, "");

                            // Row 2 holds the visible label. Views, scoring and id lookups all
                            // work from this row.
                            arrayListQuestionReponse[2][i] = bundle.getString("labelReponse" + i, "");

                            // Case-sensitive match: any other type, including "vraie" in lower
                            // case, counts as a wrong answer.
                            if(arrayListQuestionReponse[1][i].equals("Vraie")){
                                arrayListQuestionReponseVraie[nombreReponseVraie] = arrayListQuestionReponse[2][i];
                                nombreReponseVraie++;
                            }

                            // Row 3 holds the description, which nothing in this activity
                            // displays.
                            arrayListQuestionReponse[3][i] = bundle.getString("descriptionReponse" + i, "");
                        }
                    }
                }
            }

            // Order matters: initializeOptions reads the size of mCorrectAnswerListLabel to choose
            // radio buttons or checkboxes, so the keys must be built first.
            initializeKeys(nombreReponseVraie);
            initializeOptions(nombreReponse);

            // Every question starts with an empty selection, so the submit check sees zero chosen
            // options until the user picks one.
            if (mSelectedAnswerListId == null )
                mSelectedAnswerListId = new ArrayList<>();
            else {
                if (mSelectedAnswerListId.size() > 0)
                    mSelectedAnswerListId.clear();
            }

            if (mSelectedAnswerListLabel == null )
                mSelectedAnswerListLabel = new ArrayList<>();
            else {
                if (mSelectedAnswerListLabel.size() > 0)
                    mSelectedAnswerListLabel.clear();
            }

            // No positions are chosen yet; addSelectedAnswer appends to this string.
            mSelectedIndexOrderStr = "";

            // The hint state begins cleared, so the first submit in practice mode counts as a
            // first try.
            disableHintButtonComponents();

            mHintButtonPressed = false;

            // The fromHtml overload that takes a flag exists only from API 24, so older devices
            // use the one-argument form. Both branches render the same markup built from statement
            // fields 2 and 6.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                headerTextView.setText(Html.fromHtml("<div class=\"container\"><strong>"+tbl_enonceValues[2]+"</strong></div><p class=\"container\">"+tbl_enonceValues[6]+"</p>",
                        Html.FROM_HTML_MODE_LEGACY));
            } else {

                headerTextView.setText(Html.fromHtml("<div class=\"container\"><strong>"+tbl_enonceValues[2]+"</strong></div><p class=\"container\">"+tbl_enonceValues[6]+"</p>"));
            }

            // Same version split, here for the question label with a rule under it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                mQuestionTextView.setText(Html.fromHtml("<strong>"+labelQuestion+"<hr></strong>",
                        Html.FROM_HTML_MODE_LEGACY));
            } else {

                mQuestionTextView.setText(Html.fromHtml("<strong>"+labelQuestion+"<hr></strong>"));
            }
        }

        // Online, the file is downloaded first and played in onPostExecute. Offline,
        // AsyncDownloadFile.PlayFileLocal receives the same URL string at once.
        String fileUrl = AppConfig.ROOT_LINK+"/audioQuestion/audioQuestion_"+idQuestion+".mp3";

        if (isInternetConnected()) {

            new DownloadFileFromURL().execute(fileUrl);
        } else {
            AsyncDownloadFile.PlayFileLocal(this_context, "" + fileUrl);
        }

    }

    /**
     * Streams one URL into the app's internal files directory, reporting percent progress to
     * pDialog. When done it hands over to playback, whatever the outcome of the download.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Triggers onCreateDialog(0), which builds and shows pDialog before any progress
            // update can arrive.
            showDialog(0);
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first argument is used.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // The content length is read from this connection, while the bytes come from a
                // separate openStream call below.
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);


                // The local file name is the URL itself, flattened: spaces, dots, slashes, colons,
                // parentheses and commas become underscores, accents are stripped, percent signs
                // and hyphens are dropped, and ".mp3" is appended. Example: the tail
                // "audioQuestion/audioQuestion_5.mp3" becomes "audioQuestion_audioQuestion_5_mp3",
                // stored under that name plus ".mp3".
                String strLink = url.toString();

                ContextWrapper cw = new ContextWrapper(this_context);
                // getFilesDir is the app's private internal storage, so no storage permission is
                // involved.
                File directory = cw.getFilesDir();

                strLink = strLink.replaceAll("[ .-/:(),]", "_");

                // NFD splits an accented letter into its base letter plus a combining mark, and
                // the next line deletes the marks, so "é" becomes "e".
                strLink = Normalizer.normalize(strLink, Normalizer.Form.NFD);
                strLink = strLink.replaceAll("[\\p{InCombiningDiacriticalMarks}]+", "");
                // Hyphens are removed here because the character class two lines up does not
                // replace them.
                strLink = strLink.replaceAll("[%-]", "");

                // Output stream
                File imageDir = new File(directory, ""+strLink+".mp3");
                // Opening the stream this way overwrites any earlier file with the same name.
                OutputStream output = new FileOutputStream(imageDir+"");

                // Copies in 1 KB chunks. After each chunk it publishes total*100/length as a whole
                // percent, e.g. 51 200 of 204 800 bytes gives 25.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(""+(int)((total*100)/lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {

            }

            // Errors are caught and ignored above, so this always returns null, and onPostExecute
            // then tries playback whether or not the download finished.
            return null;
        }

        /**
         * Updating progress bar
         * */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            dismissDialog(0);

            String fileUrl = AppConfig.ROOT_LINK+"/audioQuestion/audioQuestion_"+idQuestion+".mp3";

            // Playback is requested after the dialog is gone, with the same URL string that
            // onCreate builds.
            AsyncDownloadFile.PlayFileLocal(this_context, "" + fileUrl);

        }

    }

    /**
     * Only id 0, the download progress dialog, is supported; any other id yields no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Patientez SVP! chargement image…");
                pDialog.setIndeterminate(false);
                // A determinate 0 to 100 bar matching the percent strings sent by publishProgress.
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Cancelling only closes the dialog; the download task is not cancelled with it.
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Dispatches by view id: submit scores or advances, the hint button sets its flag, and the
     * image button replays the question audio.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.submit_button_id:
                onSubmitButtonClicked();
                break;
            case R.id.show_hint_button_id:
                onShowHintButtonClicked();
                break;
            case R.id.image_redirect_button_id:

                // Replay goes straight to PlayFileLocal; no new download is made here.
                String fileUrl = AppConfig.ROOT_LINK+"/audioQuestion/audioQuestion_"+idQuestion+".mp3";

                AsyncDownloadFile.PlayFileLocal(this_context, "" + fileUrl);

                break;
        }

    }

    /**
     * Static and independent of the activity's fields. It posts the nbrData rows held in
     * nbrDataOnLine to AppConfig.URL_ADD_SCORE and, if the server reports no search error, imports
     * each returned item into table tblName of dataBaseName through
     * SavItemsController.importeItem_2.
     */
    public static void GetListExosScoreOnLine(final Context context, final HashMap<String, String> nbrDataOnLine,
                                              final int dataBaseVersion, final String dataBaseName,
                                              final String[] tbl_rowLabel,
                                              final String tblName,final String idItem, final String idExosPlayOnLine){

        // The user cannot cancel it; both the success listener and the error listener dismiss it.
        final ProgressDialog loading = ProgressDialog.show(
                context,"Patienter SVP...","Envoie en cours...",
                false,false);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_SCORE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                loading.dismiss();

                try {
                    // A body that is not JSON throws here and ends in the outer catch's toast.
                    JSONObject jObj = new JSONObject(response);

                    // The four status fields are read up front, so a missing one throws
                    // JSONException and lands in the outer catch.
                    boolean error_search = jObj.getBoolean("error_search");

                    // these fields must be present, a missing one aborts parsing
                    jObj.getBoolean("error_add");

                    jObj.getString("error_msg_search");

                    // When error_search is true, this add message, not the search message, is the
                    // one shown.
                    String errorMsg = jObj.getString("error_msg_add");

                    // Check for error node in json
                    if (!error_search) {

                        // Each element of "item" becomes one local row.
                        JSONArray jsonMainNode = jObj.getJSONArray("item");

                        // Parsing Application Json Array
                        for (int i = 0; i < jsonMainNode.length(); i++){

                            String[] itemDetails = null;

                            try {

                                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                                // The row follows tbl_rowLabel: slot 0 is forced to "0", slot 5 is
                                // set to idItem instead of being read, and every other slot is
                                // read from the JSON field named by that label. A missing field
                                // aborts just that item with a toast.
                                itemDetails = new String[tbl_rowLabel.length];

                                itemDetails[0] = "0";

                                for (int j=1;j<itemDetails.length;j++){

                                    if(j == 5) {

                                        itemDetails[j] = idItem;

                                    } else {

                                        itemDetails[j] = jsonChildNode.getString(""+tbl_rowLabel[j]);
                                    }


                                }

                                SavItemsController.importeItem_2(context, ""+dataBaseName, dataBaseVersion, tbl_rowLabel, itemDetails,
                                        tblName, "ByTrialEntry", 4, 0);


                            } catch (JSONException e) {

                                // Only this item is skipped; the loop goes on with the next one.
                                Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
                            }

                        }

                    } else {

                        // Error in search
                        Toast.makeText(context,errorMsg, Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e1) {

                    // Reached when the response is not JSON or lacks one of the status fields.
                    Toast.makeText(context,"Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }
            }
        },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loading.dismiss();

                        // Network and HTTP failures both get this generic connection message.
                        Toast.makeText(context,"Erreur! Problème de connexion", Toast.LENGTH_LONG).show();

                    }
                }) {

            // Flattens the rows into form fields named "<label>_<row>", skipping label index 5,
            // plus "action_<row>" = "Ajouter" for each row and one "idExosPlay". Example: with
            // nbrData "2" and eight labels, each row gives 7 fields plus its action, so 2 × 8 + 1
            // = 17 entries are sent.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> mapP = new HashMap<>();

                // A missing nbrData turns into the string "null" through the concatenation, which
                // parseInt rejects with NumberFormatException.
                int nbrD = Integer.parseInt(""+nbrDataOnLine.get("nbrData"));

                for (int i=0;i<nbrD;i++) {

                    for (int j=0;j<tbl_rowLabel.length;j++){

                        if(j != 5) {

                            // A missing cell is sent as the text "null", again because of the
                            // string concatenation.
                            mapP.put(tbl_rowLabel[j] + "_" + i, "" + nbrDataOnLine.get(tbl_rowLabel[j] + "_" + i));
                        }

                    }

                    mapP.put("action_" + i, "Ajouter");
                }

                // One session id covers every row in the request.
                mapP.put("idExosPlay",""+idExosPlayOnLine);
                return mapP;
            }

        };

// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");

    }


    /**
     * Works in two phases keyed on the button text. On submit it scores the selection into
     * pointsEarned (0, 1, or a fraction when several answers are correct), saves answers when the
     * rules below allow, then either offers a second try (practice mode, first attempt, not fully
     * right) or reveals, locks the options and switches the button to next. On next it restores
     * the label and moves on.
     */
    private void onSubmitButtonClicked() {

        String buttonAction = mSubmitButtonView.getText().toString();

        int totalNoOfCorrectAnswers = mCorrectAnswerListLabel.size();

        int totalNoOfSelectedAnswers = mSelectedAnswerListLabel.size();

        double pointsEarned = 0.0;

        // Choice questions need at least one checked option; a text question is scored even when
        // its field is empty.
        if (totalNoOfSelectedAnswers == 0 && !mIsTextualQuestion)
            Toast.makeText(this, R.string.no_option_selected, Toast.LENGTH_SHORT).show();
        else {

            if (buttonAction.equals(getString(R.string.submit_button_text))) {

                // With zero correct answers neither branch runs and pointsEarned stays 0.
                if (totalNoOfCorrectAnswers == 1) {

                    if(!mIsTextualQuestion) {

                        // The selection list holds at most one label here, because
                        // addSelectedAnswer clears it before adding; equality therefore means that
                        // one label is exactly the correct one.
                        pointsEarned = mCorrectAnswerListLabel.equals(mSelectedAnswerListLabel) ? 1 : 0;

                        // Looks up the selected label's column to fetch its answer id. Null
                        // columns never match; if no column matches, u stays 0 and answer 0's id
                        // is used; with duplicate labels the first column wins.
                        int u = 0;

                        for (int i = 0; i < arrayListQuestionReponse[2].length; i++) {

                            if (mSelectedAnswerListLabel.get(0).equals(arrayListQuestionReponse[2][i])) {

                                u = i;

                                break;
                            }
                        }

                        // Answers are saved on the final try (mHintButtonState), on a correct
                        // answer, or always for homework. A wrong first try in practice mode is
                        // not recorded.
                        if (mHintButtonState || pointsEarned == 1.0
                                || tbl_enonceValues[8].equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)) {

                            saveAnswers("" + idExosPlayOffLine, "" + idExosPlayOnLine,
                                    "" + mSelectedAnswerListLabel.get(0), "" + arrayListQuestionReponse[0][u]);

                        }

                    } else {

                        // The typed text is trimmed and compared case-insensitively, so " Paris "
                        // against "paris" scores 1.
                        String strAnswer = mCorrectAnswerListLabel.get(0);

                        mTextualUserInputStr = mTextOptionView.getText().toString().trim();

                        pointsEarned = mTextualUserInputStr.equalsIgnoreCase(strAnswer) ? 1 : 0;


                        if (mHintButtonState || pointsEarned == 1.0
                                || tbl_enonceValues[8].equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)) {

                            // The typed text is saved together with the id of answer column 0.
                            saveAnswers("" + idExosPlayOffLine, "" + idExosPlayOnLine,
                                    "" + mTextOptionView.getText().toString().trim(),
                                    "" + arrayListQuestionReponse[0][0]);

                        }
                    }

                } else if (totalNoOfCorrectAnswers > 1) {

                    // The score is hits divided by the larger of the correct count and the
                    // selected count, so choosing extra options costs points. Example with A, B
                    // and C correct: choosing A, B, D gives 2/3; A, B, C, D gives 3/4; exactly A,
                    // B, C gives 1.
                    double operand = 0;

                    // Row 0 holds answer ids and row 1 the labels, both in selection order. i ends
                    // as the number selected and bounds the save loop.
                    String[][] strArray = new String[2][mSelectedAnswerListLabel.size()];

                    int i = 0;

                    for (String strLabel : mSelectedAnswerListLabel) {

                        if (mCorrectAnswerListLabel.contains(strLabel))
                            operand++;

                        int u = 0;

                        // Same column lookup as in the single-answer case: the first matching
                        // label wins, and u stays 0 when none matches.
                        for (int j = 0; j < arrayListQuestionReponse[2].length; j++) {

                            if (strLabel.equals(arrayListQuestionReponse[2][j])) {

                                u = j;

                                break;
                            }
                        }

                        strArray[0][i] = arrayListQuestionReponse[0][u];

                        strArray[1][i] = strLabel;

                        i++;
                    }

                    pointsEarned = (double) operand / ((totalNoOfCorrectAnswers > totalNoOfSelectedAnswers) ?
                            totalNoOfCorrectAnswers : totalNoOfSelectedAnswers);

                    // When saving is allowed, one score row is written per selected option, right
                    // or wrong.
                    if (mHintButtonState || pointsEarned == 1.0
                            || tbl_enonceValues[8].equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)) {

                        for (int j = 0; j < i; j++) {

                            saveAnswers("" + idExosPlayOffLine, "" + idExosPlayOnLine,
                                    strArray[1][j], strArray[0][j]);

                        }

                    }
                }


                // First try in practice mode. A full score reveals and locks at once. Anything
                // less only gives feedback and sets mHintButtonState, leaving the options editable
                // and the button on submit, so the next press is the final try.
                if (!mHintButtonState && !tbl_enonceValues[8].equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)) {

                    if (pointsEarned == 1.0) {

                        // A text question's answer needs no reveal when it was typed correctly.
                        if (!mIsTextualQuestion) {

                            revealAnswers();
                        }

                        Toast.makeText(this, R.string.correct_answer,
                                Toast.LENGTH_SHORT).show();

                        // Sounds are looked up by raw resource name. Each feedback creates a new
                        // MediaPlayer and stores it in the same field.
                        mediaPlayer = MediaPlayer.create(this, getResources()
                                .getIdentifier("yes", "raw", this.getPackageName()));

                        mediaPlayer.start();

                        // From now on a press advances to the next question.
                        mSubmitButtonView.setText(R.string.next_button_text);

                        if (mIsTextualQuestion) {

                            mTextOptionView.setEnabled(false);
                        } else {

                            disableOptions();
                        }

                    } else if (pointsEarned >= 0.0 && pointsEarned < 1.0) {

                        // Zero and partial scores get different messages and sounds, but both lead
                        // to the second try.
                        if (pointsEarned == 0.0) {

                            Toast.makeText(this, R.string.wrong_answer_hint,
                                    Toast.LENGTH_SHORT).show();

                            mediaPlayer = MediaPlayer.create(this, getResources()
                                    .getIdentifier("no", "raw", this.getPackageName()));

                            mediaPlayer.start();

                        } else if (pointsEarned > 0.0 && pointsEarned < 1.0) {

                            Toast.makeText(this, R.string.partially_correct_answer_hint,
                                    Toast.LENGTH_SHORT).show();

                            mediaPlayer = MediaPlayer.create(this, getResources()
                                    .getIdentifier("lose", "raw", this.getPackageName()));

                            mediaPlayer.start();

                        }

                        // Sets mHintButtonState so the next submit is treated as the final try.
                        enableHintButtonComponents();
                    }

                } else {

                    // The "yyyy-MM-dd HH:mm:ss" format sorts lexically in time order, so a string
                    // comparison with tbl_enonceValues[18] works as a time check as long as that
                    // value uses the same zero-padded format.
                    String todayTimeValue = "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime());

                    // Homework answered on time only gets a neutral "saved" notice; the score is
                    // not shown to the user.
                    if(Constantes.typeEnonceeExos_Devoir.equalsIgnoreCase(tbl_enonceValues[8])
                            && todayTimeValue.compareToIgnoreCase(tbl_enonceValues[18]) <= 0){

                        Toast.makeText(this, "Réponse enregistrée",
                                Toast.LENGTH_SHORT).show();

                        mediaPlayer = MediaPlayer.create(this, getResources()
                                .getIdentifier("yes", "raw", this.getPackageName()));

                        mediaPlayer.start();

                    }  else if (pointsEarned == 1.0) {

                        // Correct, either on the final practice try or on homework answered after
                        // its time.
                        Toast.makeText(this, R.string.correct_answer,
                                Toast.LENGTH_SHORT).show();

                        mediaPlayer = MediaPlayer.create(this, getResources()
                                .getIdentifier("yes", "raw", this.getPackageName()));

                        mediaPlayer.start();

                    } else if (pointsEarned >= 0.0 && pointsEarned < 1.0) {

                        // On this path wrong and partial answers get the "again" messages, since
                        // no further try follows.
                        if (pointsEarned == 0.0) {

                            Toast.makeText(this, R.string.wrong_answer_again,
                                    Toast.LENGTH_SHORT).show();

                            mediaPlayer = MediaPlayer.create(this, getResources()
                                    .getIdentifier("no", "raw", this.getPackageName()));

                            mediaPlayer.start();

                        } else if (pointsEarned > 0.0 && pointsEarned < 1.0) {

                            Toast.makeText(this, R.string.partially_correct_answer_again,
                                    Toast.LENGTH_SHORT).show();

                            mediaPlayer = MediaPlayer.create(this, getResources()
                                    .getIdentifier("lose", "raw", this.getPackageName()));

                            mediaPlayer.start();

                        }

                    }

                    // && binds tighter than ||, so this reads (late homework) or (a choice
                    // question) or (a wrong text answer). Choice questions always get the correct
                    // options highlighted here, while a correct text answer is not restated.
                    if(Constantes.typeEnonceeExos_Devoir.equalsIgnoreCase(tbl_enonceValues[8])

                            && todayTimeValue.compareToIgnoreCase(tbl_enonceValues[18]) > 0

                            || !mIsTextualQuestion

                            || (mIsTextualQuestion && pointsEarned < 1.0)){

                        // A failure while revealing is shown as a toast instead of stopping this
                        // step, so the button still switches and the options still lock.
                        try{

                            revealAnswers();

                        } catch (Exception e) {

                            Toast.makeText(this, e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }


                    }

                    // The question is now closed; the next press takes the else branch below.
                    mSubmitButtonView.setText(R.string.next_button_text);



                    if (mIsTextualQuestion) {

                        mTextOptionView.setEnabled(false);
                    } else {

                        disableOptions();
                    }
                }


            } else {

                // Restores the label before leaving; loadNextQuestion then finishes this activity.
                if (buttonAction.equals(getString(R.string.next_button_text))) {

                    mSubmitButtonView.setText(R.string.submit_button_text);

                    loadNextQuestion();
                }

            }
        }
    }

    /**
     * Passes only the statement fields and the two exercise-session ids to ExosQuestionActivity.
     * Calling finish removes this screen from the back stack, so back cannot return to an answered
     * question.
     */
    private void loadNextQuestion() {

        Intent i = new Intent(getApplicationContext(), ExosQuestionActivity.class);

        for (int u=0; u<tbl_rowLabel_eonce.length;u++) {

            i.putExtra(tbl_rowLabel_eonce[u] + "_enonce", tbl_enonceValues[u]);
        }

        i.putExtra("idExosPlayOffLine", idExosPlayOffLine);
        i.putExtra("idExosPlayOnLine", idExosPlayOnLine);

        startActivity(i);
        finish();
    }

    /**
     * Builds one score row: two "0" slots, the answer text, the online session id, the answer id,
     * the offline session id, the user id and the current time. These values are matched position
     * by position to AppConfig.EXOS_SCORE_TABLE_ROW and inserted into t_exercice_score of
     * db_exercice_score.db at version 1.
     */
    private void saveAnswers(String idExosPlayOffLine, String idExosPlayOnLine,String proposition, String mId) {

        // Every row gets the time of the save call, in the same format used for the homework time
        // check.
        String today = "" + android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime());

        String[] tbl_itemsValues = new String[]{"0","0", proposition, idExosPlayOnLine, mId,
                idExosPlayOffLine, userId, ""+today};

        String[] tbl_rowLabel = AppConfig.EXOS_SCORE_TABLE_ROW;

        String tblName = "t_exercice_score";

        String dataBaseName = "" + "db_exercice_score.db";

        int db_newVersionNo = 1;

        // Each call inserts a single row, so a multi-answer submit performs one insert per
        // selected option.
        SavItemsController.savItems_2(this_context, this_activity, dataBaseName, db_newVersionNo, tblName, tbl_rowLabel, tbl_itemsValues,
                "ByTrialEntry", 0, 0, "insert", false);
    }

    /**
     * Locks the answer views once the question is closed. With two or more answers it looks up
     * rep_1 to rep_n inside the container; only the first ten positions have ids.
     */
    private void disableOptions() {

        if (nombreReponse > 1) {

            for (int i = 0; i < nombreReponse; i++) {
                CompoundButton compoundButton = null;

                switch (i + 1) {

                    case 1:
                        compoundButton = (CompoundButton) mOptionContainerView.findViewById(R.id.rep_1);
                        break;

                    case 2:
                        compoundButton = (CompoundButton) mOptionContainerView.findViewById(R.id.rep_2);
                        break;

                    case 3:
                        compoundButton = (CompoundButton) mOptionContainerView.findViewById(R.id.rep_3);
                        break;

                    case 4:
                        compoundButton = (CompoundButton) mOptionContainerView.findViewById(R.id.rep_4);
                        break;

                    case 5:
                        compoundButton = (CompoundButton) mOptionContainerView.findViewById(R.id.rep_5);
                        break;

                    case 6:
                        compoundButton = (CompoundButton) mOptionContainerView.findViewById(R.id.rep_6);
                        break;

                    case 7:
                        compoundButton = (CompoundButton) mOptionContainerView.findViewById(R.id.rep_7);
                        break;

                    case 8:
                        compoundButton = (CompoundButton) mOptionContainerView.findViewById(R.id.rep_8);
                        break;

                    case 9:
                        compoundButton = (CompoundButton) mOptionContainerView.findViewById(R.id.rep_9);
                        break;

                    case 10:
                        compoundButton = (CompoundButton) mOptionContainerView.findViewById(R.id.rep_10);
                        break;

                }

                compoundButton.setEnabled(false);

            }
        } else {

            // A text question locks its input field instead.
            mTextOptionView.setEnabled(false);
        }
    }

    /**
     * Highlights correct choices by walking the display positions, turning each one through
     * mOptionIndexOrderStr into its answer column, and setting level 2 on the view when that label
     * is correct. Text questions instead show the correct text in the hint view. Example: with
     * order "2;0;1" and answer 0 correct, position 1 matches and rep_2 is highlighted.
     */
    private void revealAnswers() {

        int totalNoOfCorrectAnswers = mCorrectAnswerListLabel.size();

        if (nombreReponse > 1) {

            int answerCounter = 0;

            // Must split the same string that built the views, or the wrong positions would be
            // lit.
            String[] randomizedIndexArray = mOptionIndexOrderStr.split(";");

            for (int i = 0; i < nombreReponse; i++) {

                CompoundButton compoundButton = null;

                int answerIndex = Integer.parseInt(randomizedIndexArray[i]);

                String strAnswer = arrayListQuestionReponse[2][answerIndex];

                if (mCorrectAnswerListLabel.contains(strAnswer)) {

                    switch (i + 1) {
                        case 1:
                            compoundButton = (CompoundButton) findViewById(R.id.rep_1);
                            break;
                        case 2:
                            compoundButton = (CompoundButton) findViewById(R.id.rep_2);
                            break;
                        case 3:
                            compoundButton = (CompoundButton) findViewById(R.id.rep_3);
                            break;
                        case 4:
                            compoundButton = (CompoundButton) findViewById(R.id.rep_4);
                            break;
                        case 5:
                            compoundButton = (CompoundButton) findViewById(R.id.rep_5);
                            break;
                        case 6:
                            compoundButton = (CompoundButton) findViewById(R.id.rep_6);
                            break;
                        case 7:
                            compoundButton = (CompoundButton) findViewById(R.id.rep_7);
                            break;
                        case 8:
                            compoundButton = (CompoundButton) findViewById(R.id.rep_8);
                            break;
                        case 9:
                            compoundButton = (CompoundButton) findViewById(R.id.rep_9);
                            break;
                        case 10:
                            compoundButton = (CompoundButton) findViewById(R.id.rep_10);
                            break;
                    }

                    LevelListDrawable levelListDrawable = (LevelListDrawable) compoundButton.getBackground();
                    // Level 2 marks a revealed correct answer; elsewhere in this file level 0
                    // means unchecked and level 1 means checked.
                    levelListDrawable.setLevel(2);

                    answerCounter++;
                }

                // Stops as soon as every correct label has been found, so trailing positions are
                // not visited.
                if (totalNoOfCorrectAnswers == answerCounter) {

                    return;
                }
            }
        } else {

            // A text question has exactly one correct label here, so only the first entry is used.
            String strAnswer = mCorrectAnswerListLabel.get(0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                mHintTextView.setText(Html.fromHtml(getString(R.string.default_textual_question_answer_text,
                        strAnswer), Html.FROM_HTML_MODE_LEGACY));
            } else {

                mHintTextView.setText(Html.fromHtml(getString(R.string.default_textual_question_answer_text,
                        strAnswer)));
            }

            // The hint view was hidden by disableHintButtonComponents or
            // enableHintButtonComponents, so it must be made visible again here.
            mHintTextView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Only records that the hint button was pressed; repeated presses change nothing.
     */
    private void onShowHintButtonClicked() {

        if (!this.mHintButtonPressed) {

            this.mHintButtonPressed = true;
        }
    }

    /**
     * The initial hint state: button off, hint hidden, first try.
     */
    private void disableHintButtonComponents() {

        mShowHintButtonView.setEnabled(false);
        mHintTextView.setVisibility(View.GONE);

        mHintButtonState = false;
    }

    /**
     * The button stays disabled here. What changes is mHintButtonState, which makes the next
     * submit final, and the hint text is cleared so revealAnswers can fill it later.
     */
    private void enableHintButtonComponents() {

        mHintTextView.setVisibility(View.GONE);

        mShowHintButtonView.setEnabled(false);

        mHintButtonState = true;

        mHintTextView.setText("");
    }

    /**
     * Copies the first key correct labels into mCorrectAnswerListLabel, reusing the list if one
     * exists. With key 0 the list is empty, and initializeOptions then builds no choice views for
     * a question with several answers, because neither count branch matches.
     */
    private void initializeKeys(int key) {

        String[] keyListArray = new String[key];

        for (int m=0; m<keyListArray.length; m++){

            keyListArray[m] = arrayListQuestionReponseVraie[m];
        }

        if (mCorrectAnswerListLabel == null) {
            mCorrectAnswerListLabel = new ArrayList<>();
        } else if (mCorrectAnswerListLabel.size() > 0)
            mCorrectAnswerListLabel.clear();

        mCorrectAnswerListLabel.addAll(Arrays.asList(keyListArray));

    }

    /**
     * Decides how answers are shown. With two or more answers they are shuffled, then shown as
     * radio buttons for one correct answer or checkboxes for several, reusing existing views of
     * the same kind and rebuilding otherwise. With one answer or none, a single text field is
     * used.
     */
    private void initializeOptions(int optionsCount) {

        int totalNoOfCorrectAnswers = mCorrectAnswerListLabel.size();

        // Reports the views already in the container so reuse can be decided.
        Bundle bundle = getOptionContainerProperties();
        int totalOptionViews = bundle.getInt("ExistingChildCount");
        String viewType = bundle.getString("ExistingChildType");

        if (optionsCount > 1) {
            // A text field left from a previous question is dropped from tracking.
            if (mIsTextualQuestion) {

                mIsTextualQuestion = false;
                mTextOptionView = null;
            }

            // Both arguments are equal, so the result is a full permutation of 0 to
            // optionsCount-1.
            mOptionIndexOrderStr = randomize(optionsCount, optionsCount);

            String[] strIndexArray = mOptionIndexOrderStr.split(";");

            // Configuration values 1 and 2 are portrait and landscape; the builders handle only
            // those two.
            int orientation = getResources().getConfiguration().orientation;

            if (totalNoOfCorrectAnswers > 1) {

                // Existing checkboxes are refilled in place; anything else is cleared and rebuilt.
                if (viewType.equals("CheckBox")) {

                    reuseAddCheckBoxOptions(strIndexArray, orientation, totalOptionViews);

                } else {

                    addNewCheckBoxOptions(strIndexArray, orientation);
                }

            } else if (totalNoOfCorrectAnswers == 1) {

                // Likewise for radio buttons.
                if (viewType.equals("RadioButton")) {

                    reuseAddRadioButtonOptions(strIndexArray, orientation, totalOptionViews);

                } else {

                    addNewRadioButtonOptions(strIndexArray, orientation);

                }
            }
        } else {

            mIsTextualQuestion = true;
            mTextualUserInputStr = "";

            // A lone existing EditText is reused after clearing its text and hint; otherwise the
            // container is rebuilt with a new one.
            if (totalOptionViews == 1 && viewType.equals("EditText")) {

                mTextOptionView = (EditText) mOptionContainerView.getChildAt(0);
                mTextOptionView.setText("");
                mTextOptionView.setHint("");
                mTextOptionView.setEnabled(true);

            } else {

                addNewEditTextOption("", null);
            }
        }

    }

    /**
     * Replaces the container's content with one CheckBox per shuffled answer, with ids rep_1
     * upward in display order, so onCheckedChanged, revealAnswers and disableOptions can find each
     * position. Portrait stacks them, giving each a BELOW rule that names the previous id;
     * landscape puts two per TableRow.
     */
    private void addNewCheckBoxOptions(String[] strIndexArray, int orientation) {

        if (mOptionContainerView.getChildCount() > 0) {

            mOptionContainerView.removeAllViews();
        }

        int totalNoOfCurrentOptions = strIndexArray.length;

        if (orientation == 1) {

            for (int i = 0; i < totalNoOfCurrentOptions; i++) {

                // Turns the display position into the answer column whose label is shown.
                int itemIndex = Integer.parseInt(strIndexArray[i]);

                String optionLabel = arrayListQuestionReponse[2][itemIndex];

                CheckBox checkBox = createCheckBoxOption(optionLabel);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);

                // Only the first position gets the full top margin; later ones use the smaller
                // spacing. Ids stop at rep_10.
                switch (i + 1) {
                    case 1:
                        checkBox.setId(R.id.rep_1);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 2:
                        checkBox.setId(R.id.rep_2);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_1);
                        break;
                    case 3:
                        checkBox.setId(R.id.rep_3);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_2);
                        break;
                    case 4:
                        checkBox.setId(R.id.rep_4);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_3);
                        break;
                    case 5:
                        checkBox.setId(R.id.rep_5);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_4);
                        break;
                    case 6:
                        checkBox.setId(R.id.rep_6);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_5);
                        break;
                    case 7:
                        checkBox.setId(R.id.rep_7);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_6);
                        break;
                    case 8:
                        checkBox.setId(R.id.rep_8);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_7);
                        break;
                    case 9:
                        checkBox.setId(R.id.rep_9);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_8);
                        break;
                    case 10:
                        checkBox.setId(R.id.rep_10);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_9);
                        break;
                }

                // The last option gets an extra bottom margin.
                if (i + 1 == totalNoOfCurrentOptions) {

                    layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                }

                mOptionContainerView.addView(checkBox, layoutParams);
            }
        } else if (orientation == 2) {

            // The id lets the reuse path find this table again with findViewById.
            TableLayout tableLayout = new TableLayout(this);

            tableLayout.setId(R.id.option_table_layout);

            tableLayout.setStretchAllColumns(true);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            TableRow tableRow = null;

            for (int i = 0; i < totalNoOfCurrentOptions; i++) {

                int itemIndex = Integer.parseInt(strIndexArray[i]);

                String optionLabel = arrayListQuestionReponse[2][itemIndex];

                // An even index starts a new row, giving two columns: five options fill rows of 2,
                // 2 and 1.
                if (i % 2 == 0) {

                    tableRow = new TableRow(this);

                    TableLayout.LayoutParams tableRowLayout = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);

                    tableLayout.addView(tableRow, tableRowLayout);
                }

                CheckBox checkBox = createCheckBoxOption(optionLabel);

                // A zero width leaves the cell widths to the stretched columns.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);

                // In addition, positions 1 and 3 get a left margin.
                switch (i + 1) {
                    case 1:
                        checkBox.setId(R.id.rep_1);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 2:
                        checkBox.setId(R.id.rep_2);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 3:
                        checkBox.setId(R.id.rep_3);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 4:
                        checkBox.setId(R.id.rep_4);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 5:
                        checkBox.setId(R.id.rep_5);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 6:
                        checkBox.setId(R.id.rep_6);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 7:
                        checkBox.setId(R.id.rep_7);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 8:
                        checkBox.setId(R.id.rep_8);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 9:
                        checkBox.setId(R.id.rep_9);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 10:
                        checkBox.setId(R.id.rep_10);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                }

                if (i + 1 == totalNoOfCurrentOptions) {

                    // The bottom margin goes on the last option's row, not on the option itself.
                    TableLayout.LayoutParams tableRowLayout = (TableLayout.LayoutParams) tableRow.getLayoutParams();
                    tableRowLayout.bottomMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                }

                tableRow.addView(checkBox, layoutParams);
            }

            mOptionContainerView.addView(tableLayout, params);
        }
    }

    /**
     * Creates a new checkbox with the shared styling that reports check changes to this activity.
     */
    private CheckBox createCheckBoxOption(String optionLabel) {

        CheckBox checkBox = new CheckBox(this);

        setOptionButtonProperties(checkBox, optionLabel);

        checkBox.setOnCheckedChangeListener(this);

        return checkBox;
    }

    /**
     * Each call installs a new option_level_list drawable at level 0, so a reused view also loses
     * its checked or revealed highlight.
     */
    private void setOptionButtonProperties(CompoundButton compoundButton, String optionLabel) {

        compoundButton.setText(optionLabel);

        compoundButton.setTextColor(Color.BLACK);

        compoundButton.setGravity(Gravity.CENTER);

        LevelListDrawable levelListDrawable = (LevelListDrawable) ContextCompat.getDrawable(this, R.drawable.option_level_list);
        levelListDrawable.setLevel(0);

        compoundButton.setBackground(levelListDrawable);

        compoundButton.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        // The size is given in pixels because getDimensionPixelSize has already converted the
        // dimension.
        compoundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.question_option_text_size));

    }

    /**
     * Turns the view id into its 1-based display position. Views without an rep_ id give 0 and are
     * ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int indexNo = 0;

        switch (buttonView.getId()) {
            case R.id.rep_1:
                indexNo = 1;
                break;
            case R.id.rep_2:
                indexNo = 2;
                break;
            case R.id.rep_3:
                indexNo = 3;
                break;
            case R.id.rep_4:
                indexNo = 4;
                break;
            case R.id.rep_5:
                indexNo = 5;
                break;
            case R.id.rep_6:
                indexNo = 6;
                break;
            case R.id.rep_7:
                indexNo = 7;
                break;
            case R.id.rep_8:
                indexNo = 8;
                break;
            case R.id.rep_9:
                indexNo = 9;
                break;
            case R.id.rep_10:
                indexNo = 10;
                break;
        }

        if (indexNo > 0) {
            if (isChecked)

                addSelectedAnswer(buttonView, indexNo);
            else
                removeSelectedAnswer(buttonView, indexNo);
        }
    }

    /**
     * Records a newly checked option and highlights it at level 1. For one correct answer, the
     * list is cleared and the other radio buttons are unchecked first; their uncheck callbacks
     * then find nothing to remove. For several, the position is appended, so checking positions 3
     * then 1 gives "3;1".
     */
    private void addSelectedAnswer(CompoundButton compoundButton, int indexNo) {

        int totalNoOfCorrectAnswers = mCorrectAnswerListLabel.size();

        String strAnswer = compoundButton.getText().toString();

        if (totalNoOfCorrectAnswers == 1) {

            mSelectedAnswerListLabel.clear();

            // The cast holds because questions with one correct answer are built from
            // RadioButtons.
            manageVirtualRadioGroup((RadioButton) compoundButton);
        }

        // Prevents a duplicate label when the same option reports checked twice.
        if (!mSelectedAnswerListLabel.contains(strAnswer))
            mSelectedAnswerListLabel.add(strAnswer);

        if (totalNoOfCorrectAnswers == 1) {

            // With one correct answer the position replaces any earlier one.
            mSelectedIndexOrderStr = String.valueOf(indexNo);

        } else if (totalNoOfCorrectAnswers > 1) {

            if (mSelectedIndexOrderStr.trim().length() > 0) {
                mSelectedIndexOrderStr += ";" + indexNo;
            } else
                mSelectedIndexOrderStr = String.valueOf(indexNo);
        }

        LevelListDrawable levelListDrawable = (LevelListDrawable) compoundButton.getBackground();
        levelListDrawable.setLevel(1);
    }

    /**
     * Undoes addSelectedAnswer for an option that was unchecked. For several correct answers, the
     * position is cut from mSelectedIndexOrderStr: a trailing one together with its leading
     * semicolon, any other one together with its trailing semicolon, so unchecking 1 from "3;1;2"
     * leaves "3;2". For one correct answer the position string is left as is.
     */
    private void removeSelectedAnswer(CompoundButton compoundButton, int indexNo) {

        int totalNoOfCorrectAnswers = mCorrectAnswerListLabel.size();

        String strAnswer = compoundButton.getText().toString();

        mSelectedAnswerListLabel.remove(strAnswer);

        if (totalNoOfCorrectAnswers > 1) {

            String str = String.valueOf(indexNo);

            if (mSelectedIndexOrderStr.contains(";")) {

                if (mSelectedIndexOrderStr.endsWith(str)) {
                    mSelectedIndexOrderStr = mSelectedIndexOrderStr.replace(";" + str, "");
                } else
                    mSelectedIndexOrderStr = mSelectedIndexOrderStr.replace(str + ";", "");
            } else
                mSelectedIndexOrderStr = "";
        }

        // Returns the option to its unchecked look.
        LevelListDrawable levelListDrawable = (LevelListDrawable) compoundButton.getBackground();
        levelListDrawable.setLevel(0);
    }

    /**
     * Gives radio buttons one-at-a-time behaviour without a RadioGroup. Every tracked button other
     * than the given one is unchecked, reset to level 0 and dropped, and then the given one is
     * added. Example: checking A leaves [A]; then checking B unchecks A and leaves [B].
     */
    public void manageVirtualRadioGroup(RadioButton radioButton) {

        if (mVirtualRadioGrpList.size() > 0) {
            // The loop iterates over the original list while removals go to this copy, so the list
            // is not changed during iteration.
            ArrayList<RadioButton> buttonArrayList = new ArrayList<>(mVirtualRadioGrpList);
            for (RadioButton rb : mVirtualRadioGrpList) {
                if (rb.getId() != radioButton.getId()) {
                    rb.setChecked(false);
                    buttonArrayList.remove(rb);
                    LevelListDrawable rbLevelListDrawable = (LevelListDrawable) rb.getBackground();
                    if (rbLevelListDrawable.getLevel() > 0)
                        rbLevelListDrawable.setLevel(0);
                }
            }

            // The list is rebuilt only when something was dropped.
            if (buttonArrayList.size() < mVirtualRadioGrpList.size()) {
                mVirtualRadioGrpList.clear();
                if (buttonArrayList.size() > 0) {
                    mVirtualRadioGrpList.addAll(buttonArrayList);
                }
            }
        }

        if (!mVirtualRadioGrpList.contains(radioButton)) {

            mVirtualRadioGrpList.add(radioButton);
        }
    }

    /**
     * Reuses existing checkboxes for the first positions: each one is unchecked (its callback also
     * clears its label from the selection), re-enabled, and given the new label and a reset
     * background. Positions beyond the old count get new views laid out as in
     * addNewCheckBoxOptions, and surplus old views are removed afterwards.
     */
    private void reuseAddCheckBoxOptions(String[] strIndexArray,
                                         int orientation, int totalOptionViews) {

        int totalNoOfCurrentOptions = strIndexArray.length;

        String optionLabel;

        if (orientation == 1) {

            for (int i = 0; i < totalNoOfCurrentOptions; i++) {

                int itemIndex = Integer.parseInt(strIndexArray[i]);

                optionLabel = arrayListQuestionReponse[2][itemIndex];

                // Positions up to the old count reuse views; the rest are created.
                if (i < totalOptionViews) {

                    CheckBox checkBox = null;

                    switch (i + 1) {
                        case 1:
                            checkBox = (CheckBox) mOptionContainerView.findViewById(R.id.rep_1);
                            break;
                        case 2:
                            checkBox = (CheckBox) mOptionContainerView.findViewById(R.id.rep_2);
                            break;
                        case 3:
                            checkBox = (CheckBox) mOptionContainerView.findViewById(R.id.rep_3);
                            break;
                        case 4:
                            checkBox = (CheckBox) mOptionContainerView.findViewById(R.id.rep_4);
                            break;
                        case 5:
                            checkBox = (CheckBox) mOptionContainerView.findViewById(R.id.rep_5);
                            break;
                        case 6:
                            checkBox = (CheckBox) mOptionContainerView.findViewById(R.id.rep_6);
                            break;
                        case 7:
                            checkBox = (CheckBox) mOptionContainerView.findViewById(R.id.rep_7);
                            break;
                        case 8:
                            checkBox = (CheckBox) mOptionContainerView.findViewById(R.id.rep_8);
                            break;
                        case 9:
                            checkBox = (CheckBox) mOptionContainerView.findViewById(R.id.rep_9);
                            break;
                        case 10:
                            checkBox = (CheckBox) mOptionContainerView.findViewById(R.id.rep_10);
                            break;
                    }

                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    }

                    checkBox.setEnabled(true);

                    setOptionButtonProperties(checkBox, optionLabel);
                } else {

                    CheckBox checkBox = createCheckBoxOption(optionLabel);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);

                    switch (i + 1) {
                        case 1:
                            checkBox.setId(R.id.rep_1);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 2:
                            checkBox.setId(R.id.rep_2);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_1);
                            break;
                        case 3:
                            checkBox.setId(R.id.rep_3);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_2);
                            break;
                        case 4:
                            checkBox.setId(R.id.rep_4);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_3);
                            break;
                        case 5:
                            checkBox.setId(R.id.rep_5);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_4);
                            break;
                        case 6:
                            checkBox.setId(R.id.rep_6);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_5);
                            break;
                        case 7:
                            checkBox.setId(R.id.rep_7);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_6);
                            break;
                        case 8:
                            checkBox.setId(R.id.rep_8);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_7);
                            break;
                        case 9:
                            checkBox.setId(R.id.rep_9);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_8);
                            break;
                        case 10:
                            checkBox.setId(R.id.rep_10);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.rep_9);
                            break;
                    }

                    if (i + 1 == totalNoOfCurrentOptions) {

                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                    }

                    mOptionContainerView.addView(checkBox, layoutParams);
                }
            }

            // Removing at the same index works because each removal shifts the next surplus view
            // into that slot: going from 5 views to 3 removes index 3 twice.
            if (totalNoOfCurrentOptions < totalOptionViews) {

                for (int i = totalNoOfCurrentOptions; i < totalOptionViews; i++)
                    mOptionContainerView.removeViewAt(totalNoOfCurrentOptions);
            }
        } else if (orientation == 2) {

            CheckBox checkBox;

            // Landscape reuse expects the table built by an earlier landscape layout.
            TableLayout tableLayout = (TableLayout) mOptionContainerView.findViewById(R.id.option_table_layout);

            TableRow tableRow = null;

            for (int i = 0; i < totalNoOfCurrentOptions; i++) {

                int itemIndex = Integer.parseInt(strIndexArray[i]);

                optionLabel = arrayListQuestionReponse[2][itemIndex];

                if (i < totalOptionViews) {

                    switch (i + 1) {
                        case 1:
                            checkBox = (CheckBox) tableLayout.findViewById(R.id.rep_1);
                            break;
                        case 2:
                            checkBox = (CheckBox) tableLayout.findViewById(R.id.rep_2);
                            break;
                        case 3:
                            checkBox = (CheckBox) tableLayout.findViewById(R.id.rep_3);
                            break;
                        case 4:
                            checkBox = (CheckBox) tableLayout.findViewById(R.id.rep_4);
                            break;
                        case 5:
                            checkBox = (CheckBox) tableLayout.findViewById(R.id.rep_5);
                            break;
                        case 6:
                            checkBox = (CheckBox) tableLayout.findViewById(R.id.rep_6);
                            break;
                        case 7:
                            checkBox = (CheckBox) tableLayout.findViewById(R.id.rep_7);
                            break;
                        case 8:
                            checkBox = (CheckBox) tableLayout.findViewById(R.id.rep_8);
                            break;
                        case 9:
                            checkBox = (CheckBox) tableLayout.findViewById(R.id.rep_9);
                            break;
                        case 10:
                            checkBox = (CheckBox) tableLayout.findViewById(R.id.rep_10);
                            break;
                        default:
                            checkBox = null;
                            break;
                    }

                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    }

                    checkBox.setEnabled(true);

                    setOptionButtonProperties(checkBox, optionLabel);

                    // Remembers the row of the last reused view, so new options continue in it.
                    if (checkBox.getParent() instanceof TableRow) {
                        tableRow = (TableRow) checkBox.getParent();
                    }

                } else {

                    // A row with two options is full, so a new row starts; otherwise the new
                    // option fills the row's second cell.
                    if (tableRow.getChildCount() == 2) {

                        tableRow = new TableRow(this);

                        TableLayout.LayoutParams tableRowLayout = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT);

                        tableLayout.addView(tableRow, tableRowLayout);
                    }

                    checkBox = createCheckBoxOption(optionLabel);

                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);

                    switch (i + 1) {
                        case 1:
                            checkBox.setId(R.id.rep_1);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 2:
                            checkBox.setId(R.id.rep_2);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 3:
                            checkBox.setId(R.id.rep_3);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 4:
                            checkBox.setId(R.id.rep_4);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 5:
                            checkBox.setId(R.id.rep_5);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 6:
                            checkBox.setId(R.id.rep_6);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 7:
                            checkBox.setId(R.id.rep_7);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 8:
                            checkBox.setId(R.id.rep_8);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 9:
                            checkBox.setId(R.id.rep_9);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 10:
                            checkBox.setId(R.id.rep_10);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.chk_box_top_margin_2);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                    }

                    if (i + 1 == totalNoOfCurrentOptions) {

                        TableLayout.LayoutParams tableRowLayout = (TableLayout.LayoutParams) tableRow.getLayoutParams();
                        tableRowLayout.bottomMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                    }

                    tableRow.addView(checkBox, layoutParams);
                }
            }

            // Drops the cells and rows beyond the new option count.
            removeExtraChildViewsOnTable(totalOptionViews, totalNoOfCurrentOptions, tableLayout);
        }
    }

    /**
     * Walks the rows in order, keeping a running cell count. Once that count passes the number
     * still needed, cells are removed from the end of the current row, and a row left empty is
     * removed with the loop index stepped back. Example: with rows of 2 and 2 and 2 needed, the
     * second row loses index 1, then index 0, and is removed. The index (count - 1) % 2 relies on
     * rows of two cells.
     */
    private void removeExtraChildViewsOnTable(int totalOptionViews,
                                              int totalNoOfCurrentOptions, TableLayout tableLayout) {

        if (totalNoOfCurrentOptions < totalOptionViews) {

            TableRow tableRow;

            int tableChildCount = tableLayout.getChildCount(), viewCounter = 0;

            for (int t = 0; t < tableChildCount; t++) {

                tableRow = (TableRow) tableLayout.getChildAt(t);

                int childRowCount = tableRow.getChildCount();

                viewCounter += childRowCount;

                while (viewCounter > totalNoOfCurrentOptions) {

                    View childView = tableRow.getChildAt((viewCounter - 1) % 2);
                    viewCounter--;
                    tableRow.removeView(childView);
                }

                if (tableRow.getChildCount() == 0) {

                    tableLayout.removeView(tableRow);
                    // Steps back because removing the row shifts the next row into index t.
                    t--;
                    tableChildCount--;
                }
            }
        }
    }

    /**
     * Rebuilds the container with one RadioButton per shuffled answer, with ids rep_1 upward.
     * Portrait puts them in a vertical RadioGroup with id rad_group_option; landscape uses a
     * two-column TableLayout, where manageVirtualRadioGroup alone keeps the choice single.
     */
    private void addNewRadioButtonOptions(String[] strIndexArray, int orientation) {

        if (mOptionContainerView.getChildCount() > 0) {

            mOptionContainerView.removeAllViews();
        }

        int totalNoOfCurrentOptions = strIndexArray.length;

        if (orientation == 1) {

            RadioGroup radioGroup = new RadioGroup(this);
            radioGroup.setId(R.id.rad_group_option);
            radioGroup.setOrientation(LinearLayout.VERTICAL);
            radioGroup.setGravity(Gravity.CENTER_HORIZONTAL);

            RadioGroup.LayoutParams radGrpLayout = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.MATCH_PARENT);
            radGrpLayout.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
            radGrpLayout.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
            radGrpLayout.topMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
            radGrpLayout.bottomMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);

            for (int i = 0; i < totalNoOfCurrentOptions; i++) {

                int itemIndex = Integer.parseInt(strIndexArray[i]);

                String optionLabel = arrayListQuestionReponse[2][itemIndex];

                RadioButton radioButton = createRadioButtonOption(optionLabel);

                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams
                        (RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);

                // The first button gets no extra top margin, since the group's own margin spaces
                // it.
                switch (i + 1) {
                    case 1:
                        radioButton.setId(R.id.rep_1);
                        break;
                    case 2:
                        radioButton.setId(R.id.rep_2);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 3:
                        radioButton.setId(R.id.rep_3);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 4:
                        radioButton.setId(R.id.rep_4);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 5:
                        radioButton.setId(R.id.rep_5);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 6:
                        radioButton.setId(R.id.rep_6);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 7:
                        radioButton.setId(R.id.rep_7);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 8:
                        radioButton.setId(R.id.rep_8);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 9:
                        radioButton.setId(R.id.rep_9);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                    case 10:
                        radioButton.setId(R.id.rep_10);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        break;
                }

                radioGroup.addView(radioButton, layoutParams);
            }

            mOptionContainerView.addView(radioGroup, radGrpLayout);
        } else if (orientation == 2) {

            TableLayout tableLayout = new TableLayout(this);

            tableLayout.setId(R.id.option_table_layout);

            tableLayout.setStretchAllColumns(true);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            TableRow tableRow = null;

            for (int i = 0; i < totalNoOfCurrentOptions; i++) {

                int itemIndex = Integer.parseInt(strIndexArray[i]);

                String optionLabel = arrayListQuestionReponse[2][itemIndex];

                // As with checkboxes, an even index opens a new two-cell row.
                if (i % 2 == 0) {

                    tableRow = new TableRow(this);
                    TableLayout.LayoutParams tableRowLayout = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);

                    tableLayout.addView(tableRow, tableRowLayout);
                }

                RadioButton radioButton = createRadioButtonOption(optionLabel);

                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);

                switch (i + 1) {
                    case 1:
                        radioButton.setId(R.id.rep_1);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 2:
                        radioButton.setId(R.id.rep_2);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 3:
                        radioButton.setId(R.id.rep_3);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 4:
                        radioButton.setId(R.id.rep_4);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 5:
                        radioButton.setId(R.id.rep_5);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 6:
                        radioButton.setId(R.id.rep_6);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 7:
                        radioButton.setId(R.id.rep_7);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 8:
                        radioButton.setId(R.id.rep_8);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 9:
                        radioButton.setId(R.id.rep_9);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                    case 10:
                        radioButton.setId(R.id.rep_10);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                        break;
                }

                if (i + 1 == totalNoOfCurrentOptions) {

                    TableLayout.LayoutParams tableRowLayout = (TableLayout.LayoutParams) tableRow.getLayoutParams();
                    tableRowLayout.bottomMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                }

                tableRow.addView(radioButton, layoutParams);
            }

            mOptionContainerView.addView(tableLayout, params);
        }
    }

    /**
     * Radio counterpart of createCheckBoxOption, with the same styling and listener.
     */
    private RadioButton createRadioButtonOption(String optionLabel) {

        RadioButton radioButton = new RadioButton(this);

        setOptionButtonProperties(radioButton, optionLabel);

        radioButton.setOnCheckedChangeListener(this);

        return radioButton;
    }

    /**
     * Radio counterpart of reuseAddCheckBoxOptions. Portrait expects the RadioGroup as the
     * container's first child, landscape expects the option table; existing buttons are unchecked,
     * re-enabled and relabelled, new ones are added, and surplus ones are removed.
     */
    private void reuseAddRadioButtonOptions(String[] strIndexArray,
                                            int orientation, int totalOptionViews) {

        int totalNoOfCurrentOptions = strIndexArray.length;

        if (orientation == 1) {

            RadioButton radioButton;

            String optionLabel;

            RadioGroup radioGroup = (RadioGroup) mOptionContainerView.getChildAt(0);

            for (int i = 0; i < totalNoOfCurrentOptions; i++) {

                int itemIndex = Integer.parseInt(strIndexArray[i]);

                optionLabel = arrayListQuestionReponse[2][itemIndex];

                if (i < totalOptionViews) {

                    switch (i + 1) {
                        case 1:
                            radioButton = (RadioButton) radioGroup.findViewById(R.id.rep_1);
                            break;
                        case 2:
                            radioButton = (RadioButton) radioGroup.findViewById(R.id.rep_2);
                            break;
                        case 3:
                            radioButton = (RadioButton) radioGroup.findViewById(R.id.rep_3);
                            break;
                        case 4:
                            radioButton = (RadioButton) radioGroup.findViewById(R.id.rep_4);
                            break;
                        case 5:
                            radioButton = (RadioButton) radioGroup.findViewById(R.id.rep_5);
                            break;
                        case 6:
                            radioButton = (RadioButton) radioGroup.findViewById(R.id.rep_6);
                            break;
                        case 7:
                            radioButton = (RadioButton) radioGroup.findViewById(R.id.rep_7);
                            break;
                        case 8:
                            radioButton = (RadioButton) radioGroup.findViewById(R.id.rep_8);
                            break;
                        case 9:
                            radioButton = (RadioButton) radioGroup.findViewById(R.id.rep_9);
                            break;
                        case 10:
                            radioButton = (RadioButton) radioGroup.findViewById(R.id.rep_10);
                            break;
                        default:
                            radioButton = null;
                            break;
                    }

                    // Unchecking fires onCheckedChanged, which clears the old label from the
                    // selection.
                    if (radioButton.isChecked()) {

                        radioButton.setChecked(false);
                    }

                    radioButton.setEnabled(true);

                    setOptionButtonProperties(radioButton, optionLabel);
                } else {

                    radioButton = createRadioButtonOption(optionLabel);

                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams
                            (RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);

                    switch (i + 1) {
                        case 1:
                            radioButton.setId(R.id.rep_1);
                            break;
                        case 2:
                            radioButton.setId(R.id.rep_2);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 3:
                            radioButton.setId(R.id.rep_3);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 4:
                            radioButton.setId(R.id.rep_4);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 5:
                            radioButton.setId(R.id.rep_5);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 6:
                            radioButton.setId(R.id.rep_6);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 7:
                            radioButton.setId(R.id.rep_7);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 8:
                            radioButton.setId(R.id.rep_8);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 9:
                            radioButton.setId(R.id.rep_9);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                        case 10:
                            radioButton.setId(R.id.rep_10);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            break;
                    }

                    radioGroup.addView(radioButton, layoutParams);
                }
            }

            if (totalNoOfCurrentOptions < totalOptionViews) {

                // The same shifting removal as for checkboxes, applied inside the RadioGroup.
                for (int i = totalNoOfCurrentOptions; i < totalOptionViews; i++)
                    radioGroup.removeViewAt(totalNoOfCurrentOptions);
            }
        } else if (orientation == 2) {

            RadioButton radioButton;

            TableLayout tableLayout = (TableLayout) mOptionContainerView.findViewById(R.id.option_table_layout);

            String optionLabel;

            TableRow tableRow = null;

            for (int i = 0; i < totalNoOfCurrentOptions; i++) {

                int itemIndex = Integer.parseInt(strIndexArray[i]);

                optionLabel = arrayListQuestionReponse[2][itemIndex];

                if (i < totalOptionViews) {

                    switch (i + 1) {
                        case 1:
                            radioButton = (RadioButton) tableLayout.findViewById(R.id.rep_1);
                            break;
                        case 2:
                            radioButton = (RadioButton) tableLayout.findViewById(R.id.rep_2);
                            break;
                        case 3:
                            radioButton = (RadioButton) tableLayout.findViewById(R.id.rep_3);
                            break;
                        case 4:
                            radioButton = (RadioButton) tableLayout.findViewById(R.id.rep_4);
                            break;
                        case 5:
                            radioButton = (RadioButton) tableLayout.findViewById(R.id.rep_5);
                            break;
                        case 6:
                            radioButton = (RadioButton) tableLayout.findViewById(R.id.rep_6);
                            break;
                        case 7:
                            radioButton = (RadioButton) tableLayout.findViewById(R.id.rep_7);
                            break;
                        case 8:
                            radioButton = (RadioButton) tableLayout.findViewById(R.id.rep_8);
                            break;
                        case 9:
                            radioButton = (RadioButton) tableLayout.findViewById(R.id.rep_9);
                            break;
                        case 10:
                            radioButton = (RadioButton) tableLayout.findViewById(R.id.rep_10);
                            break;
                        default:
                            radioButton = null;
                            break;
                    }

                    if (radioButton.isChecked()) {

                        radioButton.setChecked(false);
                    }

                    radioButton.setEnabled(true);

                    setOptionButtonProperties(radioButton, optionLabel);

                    // Tracks the row so that any added button continues in it.
                    if (radioButton.getParent() instanceof TableRow) {
                        tableRow = (TableRow) radioButton.getParent();
                    }
                } else {

                    if (tableRow.getChildCount() == 2) {

                        tableRow = new TableRow(this);

                        TableLayout.LayoutParams tableRowLayout = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT);

                        tableLayout.addView(tableRow, tableRowLayout);
                    }

                    radioButton = createRadioButtonOption(optionLabel);

                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);

                    switch (i + 1) {
                        case 1:
                            radioButton.setId(R.id.rep_1);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 2:
                            radioButton.setId(R.id.rep_2);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 3:
                            radioButton.setId(R.id.rep_3);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 4:
                            radioButton.setId(R.id.rep_4);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 5:
                            radioButton.setId(R.id.rep_5);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 6:
                            radioButton.setId(R.id.rep_6);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 7:
                            radioButton.setId(R.id.rep_7);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 8:
                            radioButton.setId(R.id.rep_8);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 9:
                            radioButton.setId(R.id.rep_9);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                        case 10:
                            radioButton.setId(R.id.rep_10);
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rad_btn_top_margin);
                            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                            break;
                    }

                    if (i + 1 == totalNoOfCurrentOptions) {

                        TableLayout.LayoutParams tableRowLayout = (TableLayout.LayoutParams) tableRow.getLayoutParams();
                        tableRowLayout.bottomMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
                    }

                    tableRow.addView(radioButton, layoutParams);
                }
            }

            // Trims the table exactly as for checkboxes.
            removeExtraChildViewsOnTable(totalOptionViews, totalNoOfCurrentOptions, tableLayout);
        }
    }

    /**
     * Replaces everything in the container with one styled EditText whose id, text_option, is what
     * getOptionContainerProperties recognises later. When strValue is not null it prefills the
     * field.
     */
    private void addNewEditTextOption(String hintStr, String strValue) {

        mOptionContainerView.removeAllViews();

        mTextOptionView = new EditText(this);

        mTextOptionView.setId(R.id.text_option);

        mTextOptionView.setHint(hintStr);

        mTextOptionView.setHintTextColor(ContextCompat.getColor(this,
                R.color.textOptionHintTextLightGreen500));
        mTextOptionView.setInputType(663648);

        mTextOptionView.setBackground(ContextCompat.getDrawable(this,
                R.drawable.textual_input_box_shape));

        mTextOptionView.setTextColor(Color.BLACK);

        mTextOptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.question_option_text_size));

        // onCreate passes null here, so the field starts empty.
        if (strValue != null) {
            mTextOptionView.setText(strValue);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);

        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);


        mTextOptionView.setGravity(Gravity.CENTER);

        mOptionContainerView.addView(mTextOptionView, layoutParams);
    }

    /**
     * Returns indices 0 to totalNoOfCurrentOptions-1 in random order, totalOptionViews of them,
     * joined by semicolons with none trailing; it is called with equal values. A draw that is
     * already present is retried by undoing the increment. Example for 3: the draws 1, 1, 2, 0
     * give "1;2;0".
     */
    private String randomize(int totalNoOfCurrentOptions, int totalOptionViews) {

        int i = 0;

        StringBuilder stringBuilder = new StringBuilder();

        Random r = new Random();

        while (i < totalOptionViews) {

            int rand = r.nextInt(totalNoOfCurrentOptions);

            // Membership is checked on whole tokens, so 1 is not mistaken for 10. On the first
            // pass the empty builder splits to a single empty string, which matches no index.
            List<String> indexList = Arrays.asList(stringBuilder.toString().split(";"));

            if (indexList.contains(String.valueOf(rand))) {
                i--;
            } else {

                stringBuilder.append(rand);

                // The separator goes only between entries, so splitting yields exactly
                // totalOptionViews tokens.
                if (i + 1 < totalOptionViews) {
                    stringBuilder.append(";");
                }
            }
            i++;
        }

        return stringBuilder.toString();
    }

    /**
     * Reports how many of rep_1 to rep_10 the container holds and their kind, taken from rep_2.
     * When only text_option exists, it reports a count of 1 and "EditText". The kind stays "" when
     * rep_1 exists without rep_2, which makes initializeOptions rebuild.
     */
    private Bundle getOptionContainerProperties() {

        int optCount = 0;

        String type = "";

        if (mOptionContainerView.findViewById(R.id.rep_1) != null) {

            optCount = 1;

            if (mOptionContainerView.findViewById(R.id.rep_2) instanceof CheckBox) {

                type = "CheckBox";
            } else if (mOptionContainerView.findViewById(R.id.rep_2) instanceof RadioButton) {

                type = "RadioButton";
            }
        }

        if (mOptionContainerView.findViewById(R.id.rep_2) != null) {

            optCount++;
        }

        if (mOptionContainerView.findViewById(R.id.rep_3) != null) {

            optCount++;
        }

        if (mOptionContainerView.findViewById(R.id.rep_4) != null) {

            optCount++;
        }

        if (mOptionContainerView.findViewById(R.id.rep_5) != null) {

            optCount++;
        }

        if (mOptionContainerView.findViewById(R.id.rep_6) != null) {

            optCount++;
        }

        if (mOptionContainerView.findViewById(R.id.rep_7) != null) {

            optCount++;
        }

        if (mOptionContainerView.findViewById(R.id.rep_8) != null) {

            optCount++;
        }

        if (mOptionContainerView.findViewById(R.id.rep_9) != null) {

            optCount++;
        }

        if (mOptionContainerView.findViewById(R.id.rep_10) != null) {

            optCount++;
        }

        // The text field is checked only when no choice views were found.
        if (optCount == 0) {

            if (mOptionContainerView.findViewById(R.id.text_option) != null) {

                optCount++;

                type = "EditText";
            }
        }

        // Returned as a Bundle with the keys ExistingChildCount and ExistingChildType, which
        // initializeOptions reads.
        Bundle bundle = new Bundle();
        bundle.putInt("ExistingChildCount", optCount);
        bundle.putString("ExistingChildType", type);

        return bundle;
    }

    /**
     * Back is blocked while a question is open: the superclass is not called, so only a toast
     * appears.
     */
    @Override
    public void onBackPressed() {

        Toast.makeText(getApplicationContext(),"Veuillez répondre à cette d'abord!",Toast.LENGTH_LONG).show();
    }

    /**
     * True only when an active network exists and reports itself connected. onCreate uses it to
     * decide whether to download the audio.
     */
    public boolean isInternetConnected() {

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connMgr.getActiveNetworkInfo();
        boolean result = false;
        if (ni != null && ni.isConnected()) {

            result = true;
        }

        return result;
    }

    /**
     * All three buttons share onClick, which dispatches by view id.
     */
    private void setClickListenersOnButtons() {

        mSubmitButtonView.setOnClickListener(this);
        mShowHintButtonView.setOnClickListener(this);
        mImageRedirectButtonView.setOnClickListener(this);
    }
}
