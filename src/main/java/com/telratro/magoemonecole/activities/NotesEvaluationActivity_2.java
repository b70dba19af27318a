/*
 * Fetches a class's marks for one evaluation from the server and shows them as an HTML results
 * table in a WebView, inside a screen with a navigation drawer. onCreate copies the intent extras
 * into static fields, checks the login, builds the header row from locally stored subjects,
 * decides the viewer's rights, and calls getNoteOnLine when a network is up. getNoteOnLine posts
 * those fields, walks the returned students, collects per-subject and class statistics in static
 * fields, and appends rows to the static data string. setUpWebView then wraps that string in a
 * page and loads it, so onCreate must fill the subject arrays before any load. A comment dialog
 * posts its text through savComment, and DownloadTask can fetch a bitmap into internal storage.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.ProgressDialogFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most of the screen's state is held in static fields, so it is shared by every instance of this
 * activity. onCreate and getNoteOnLine reset their parts of it before each use.
 */
public class NotesEvaluationActivity_2 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the HTML rows of the table body. getNoteOnLine appends to it and setUpWebView reads
     * it; it is static because setUpWebView is static.
     */
    private static String data = "";
    private static String nameColor = "";
    private static String txtAddNote = "";
    private static String observation = "";
    private static int spanMatiere;
    private static String bgColor = "";

    /**
     * These per-subject arrays are indexed by the position of a kept subject, in the same order as
     * tLabelMatiere. Their size of 30 caps the number of kept subjects; a 31st would throw
     * ArrayIndexOutOfBoundsException, which the catch in onCreate reports as a toast.
     */
    private static float[] tblMin = new float[30];
    private static float[] tblMax = new float[30];
    private static float[] tblSommeNote = new float[30];
    private static String[] tLabelMatiere = new String[30];
    /**
     * Header cells of the results table. onCreate replaces this starting value before any load.
     */
    private static String rowMatiere = "<td>Matières</td>";

    /**
     * moyenMin starts at 10 and moyenMax at 0, so the running minimum and maximum only move when a
     * student's average lies outside that range. Both are static and are reset in
     * getNoteOnLine before each load.
     */
    private static float sommeMoyenne, moyenMin = 10, moyenMax, moyenne;
    /**
     * Label of the last rank written; it is set on each student but no shown code reads it.
     */
    private static String rang = "";
    /**
     * The 1-based position of the current student in the server's list. It is also used as that
     * student's rank, so ranks follow the order the server sends.
     */
    private static int numEtudiant;
    private static int nbrFille, nbrGarcon;
    private static int nbrAdmis, nbrAdmisFille, nbrAdmisGarcon;
    private static int nbrNonAdmis, nbrNonAdmisFille, nbrNonAdmisGarcon;
    /**
     * The rank label of the current student, such as "3ème".
     */
    private static String rangClassement;
    /**
     * Rank label of the first student, shown in the "Le 1er" summary row. getNoteOnLine does not
     * reset it, so an empty list leaves the earlier value in place.
     */
    private static String rangMax = "1er";
    /**
     * Count of kept subjects, set in onCreate. It bounds every per-subject loop in getNoteOnLine.
     */
    private static int numMatiere;
    /**
     * Number of students returned. It is the divisor for the averages in the summary rows.
     */
    private static int nbrTotal;
    /**
     * Request parameters and page labels, read by getParams and setUpWebView. onCreate restores
     * the defaults, so values from an earlier screen do not carry over when the extras are
     * missing.
     */
    private static String anneeUniv = "0000";
    private static String groupePedag = "Groupe 1";
    private static String idNiveau = "0";
    private static String idEcole = "0", idProfil = "", labelProfil = "";
    private static String idMatiereThis = "0";
    private static String typeReleveNote = "";
    private static String labelNiveau = "";
    private static String labelEcole = "";

    /**
     * Non-cancelable dialog shown while the marks request runs. Both the response listener and the
     * error listener dismiss it.
     */
    static ProgressDialog loading;

    /**
     * Static so that the static setUpWebView can reach it. It points to the view of the most
     * recently created instance.
     */
    private static WebView mwebView;
    private TextView errorTextView_webView;

    private ImageDownloaderListener mDownloaderListener;

    private DrawerLayout drawer;
    /**
     * Kept so that onDestroy can cancel a request that is still pending.
     */
    private StringRequest noteRequest;
    private SQLiteHandler db;
    private SessionManager2 sessionManager2;
    TextView userNameSurnameView, userEmailView;
    ImageView userImgProfilView;
    Toolbar toolbar;
    String userId = "";
    String userName = "", userSurname = "", userEmail = "";

    /**
     * Sent by savComment: idParentItemLevel1 as the matiere field and idItem as the chapitre
     * field.
     */
    String idItem = "";
    String contenuItem = "";
    String idParentItemLevel1 = "";

    Activity activity_this;
    Context context_this;


    /**
     * Computed once in onCreate and read for each student to decide whether that student's row is
     * written into the table.
     */
    boolean estProf = false;
    boolean estResponsable = false;

    /**
     * Sets up the views, loads the screen parameters and rights, and builds the header row. It
     * then starts the load when online, or sends the user to the login screen when no session
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context_this = this;
        activity_this = this;
        try {
            // All setup runs inside the try, so any exception, for example a non-numeric subject
            // count, is shown as a toast and a message dialog instead of stopping the activity.
            setContentView(R.layout.activity_webview);
            drawer = findViewById(R.id.drawer_layout);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            mwebView = findViewById(R.id.webView1);
            errorTextView_webView = findViewById(R.id.errorTextView_webView);
            findViewById(R.id.progressBar).setVisibility(View.GONE);

            // The statics are reset here because they outlive earlier instances of this screen.
            // When there are no extras at all, these defaults stay in effect.
            idMatiereThis = "0";
            idNiveau = "0";
            anneeUniv = "0000";
            groupePedag = "Groupe 1";
            idEcole = "0";
            idProfil = "";
            typeReleveNote = "";
            data = "";
            labelProfil = "";

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The "" + prefix turns a key that is present but holds null into the text "null".
                // The fallbacks used for missing keys differ from the resets above: a missing
                // anneeUniv gives "0" here but "0000" when there are no extras.
                anneeUniv = extras.containsKey("anneeUniv") ? "" + extras.getString("anneeUniv") : "0";
                idMatiereThis = extras.containsKey("idMatiere") ? "" + extras.getString("idMatiere") : "0";
                idNiveau = extras.containsKey("idNiveau") ? "" + extras.getString("idNiveau") : "0";
                groupePedag = extras.containsKey("groupePedag") ? "" + extras.getString("groupePedag") : "Groupe 1";
                labelNiveau = extras.containsKey("labelNiveau") ? "" + extras.getString("labelNiveau") : "";
                typeReleveNote = extras.containsKey("typeReleveNote") ? "" + extras.getString("typeReleveNote") : "1ère Evaluation";
                idProfil = extras.containsKey("idProfil") ? "" + extras.getString("idProfil") : "0";
                idEcole = extras.containsKey("idEcole") ? "" + extras.getString("idEcole") : "0";
                labelProfil = extras.containsKey("labelProfil") ? "" + extras.getString("labelProfil") : "";
                labelEcole = extras.containsKey("labelEcole") ? "" + extras.getString("labelEcole") : "";

            }
            db = new SQLiteHandler(getApplicationContext());
            sessionManager2 = new SessionManager2(getApplicationContext());
            // The IS_LOGGEDING flag read next decides between building the screen and logging the
            // user out.
            sessionManager2.checkLoggedIn();
            if (sessionManager2.IS_LOGGEDING) {
                
                // The user details come from the local database under the keys Nom, Prenom, E_Mail
                // and id.
                HashMap<String, String> user = db.getUserDetails();

                userName = user.get("Nom");
                userSurname = user.get("Prenom");
                userEmail = user.get("E_Mail");
                userId = user.get("id");
                // This runs before any visibility test. The per-student test in getNoteOnLine
                // reads sessionManager2.apprenantVoir and IS_TELRATRO_ADMIN[2].
                sessionManager2.setDroit(context_this, userEmail, userId, "" + idEcole, "" + idProfil, "");
                sessionManager2.checkDroit();

                // The header starts with three fixed cells (number, name, matricule), then one
                // cell per kept subject, then average, rank and appreciation, for numMatiere + 6
                // columns in all.
                rowMatiere = "<td>N°</td><td>Prenom et Nom</td><td>Matricule</td>";
                HashMap<String, String> itemMatiere = new HashMap<>();
                // An idMatiere of "0" loads every subject for the level from local storage. Any
                // other id loads the list for that single subject.
                if (idMatiereThis.equals("0")) {
                    itemMatiere = NiveauActivity.getMatiereOffLine(context_this, "" + idNiveau, 3);
                } else {
                    itemMatiere = MatiereActivity.getListeMatiere(context_this, "" + idMatiereThis);
                }
                // nbrData is the count of subject entries as text. A missing or non-numeric value
                // makes parseInt throw NumberFormatException, which the outer catch reports.
                final String nbrData = itemMatiere.get("nbrData");
                // Only row 2 of aData, the label, is filled, so AppConfig.MATIERE_TABLE_ROW must
                // have at least three entries.
                String[][] aData = new String[AppConfig.MATIERE_TABLE_ROW.length][Integer.parseInt("" + nbrData)];
                int indexLibMatiere = 0;
                numMatiere = 0;
                for (int i = 0; i < Integer.parseInt(nbrData); i++) {
                    // Each label is read under the key MATIERE_TABLE_ROW[2] + "_" + i. A missing
                    // key yields the text "null" because of the "" + prefix.
                    aData[2][i] = "" + itemMatiere.get(AppConfig.MATIERE_TABLE_ROW[2] + "_" + i); //libelle
                    // The eight labels listed here, compared without regard to case, get no
                    // column. No mark is ever read for them from the server items.
                    if (!aData[2][i].equalsIgnoreCase("Multiplication") && !aData[2][i].equalsIgnoreCase("Dictée et questions") && !aData[2][i].equalsIgnoreCase("Grammaire") && !aData[2][i].equalsIgnoreCase("Orthographe") && !aData[2][i].equalsIgnoreCase("Activite Logique") && !aData[2][i].equalsIgnoreCase("Activités spaciales") && !aData[2][i].equalsIgnoreCase("Art plastique") && !aData[2][i].equalsIgnoreCase("Exercices sensoriels")) {
                        // A "Conjugaison" subject is stored as "Dictée et question". That text
                        // becomes both the column header and the JSON key looked up for each
                        // student's mark.
                        if (aData[2][i].equalsIgnoreCase("Conjugaison")) {
                            tLabelMatiere[numMatiere] = "Dictée et question";
                        } else {
                            tLabelMatiere[numMatiere] = aData[2][i];
                        }
                        rowMatiere = rowMatiere + "<td style=\"background-color:#999999;color:#FFFFFF;\">" + TextUtils.htmlEncode(tLabelMatiere[numMatiere]) + "</td>";
                        // indexLibMatiere and numMatiere advance together, so the same index
                        // reaches the label and the statistics slots. The starting values match
                        // moyenMin and moyenMax: with marks 7 and 12, the minimum becomes 7 and
                        // the maximum 12.
                        tblMin[indexLibMatiere] = 10;
                        tblMax[indexLibMatiere] = 0;
                        tblSommeNote[indexLibMatiere] = 0;
                        indexLibMatiere++;
                        numMatiere++;
                    }
                }

                rowMatiere = rowMatiere + "<td>Moyenne</td><td>Rang</td><td>Appréciation</td>";
                spanMatiere = indexLibMatiere;

                // True when the user is a Titulaire or an Assistant teacher of this level, except
                // for one fixed administrator e-mail.
                estProf = (EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Titulaire")
                        || EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Assistant"))
                        && !userEmail.equalsIgnoreCase("admin@schoolapp.example");
                // True when the user is a manager of this school, with the same administrator
                // exception.
                estResponsable = (AdministrationActivity.estResponsable(context_this, "" + idEcole, "" + userEmail) && !userEmail.equalsIgnoreCase("admin@schoolapp.example"));
                // The client only shows and hides the progress bar. The error callbacks also call
                // invalidateOptionsMenu, which makes onCreateOptionsMenu run again and refresh the
                // drawer header.
                mwebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // when webView tries to access url by clicking on any link on the page,
                        // this will make progressBar visible
                        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Hides the bar once any page, including the generated results page, has
                        // finished loading.
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                    }


                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        invalidateOptionsMenu();
                    }


                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        invalidateOptionsMenu();
                    }


                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // The default WebViewClient handling cancels a load that has an SSL error.
                        // The bar is then hidden.
                        super.onReceivedSslError(view, handler, error);
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        invalidateOptionsMenu();
                    }
                });


                FloatingActionButton fab = findViewById(R.id.fab_webView);
                // The button is hidden straight away. Its listener still opens the comment dialog
                // if it is shown again, and only when a network is up.
                fab.hide();

                fab.setOnClickListener(view -> {
                    if (isInternetConnected()) {
                        showNoteDialog();
                    } else {
                        Toast.makeText(context_this, "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                    }
                });
                // This local variable hides the field of the same name, but both are found by the
                // same id, so they refer to the same drawer.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.addDrawerListener(toggle);
                toggle.syncState();

                NavigationView navigationView = findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);


                // Without a network no request is made, so the WebView stays empty and only the
                // toast is shown.
                if(isInternetConnected()) {

                    getNoteOnLine(context_this);

                }else {
                    Toast.makeText(context_this, "Erreur ! Pas d'accès à internet", Toast.LENGTH_SHORT).show();
                }
            }else {
                Intent i = new Intent(context_this, LoginActivity.class);
                // No session: AppController logs the user out and is handed the intent for the
                // login screen.
                AppController.logoutUser(context_this, i, activity_this, sessionManager2);
            }
        } catch (Exception e) {

            // getMessage can be null, and the "" + prefix then shows the text "null".
            final String errorValue = e.getMessage();
            Toast.makeText(context_this,"" + errorValue,Toast.LENGTH_SHORT).show();
            AppController.showMessage(context_this,""+errorValue);
        }
    }

    /**
     * ==========================================================================================
     * Get the marks of the class and build the results table
     * ==========================================================================================
     **/
    public void getNoteOnLine(final Context context) {
        // The counters, the class min and max and the table body are reset for each load. The
        // per-subject arrays are set up only in onCreate.
        sommeMoyenne = 0;
        // moyenMin goes back to 10 and moyenMax to 0, the same starting values that onCreate gives
        // each subject.
        moyenMin = 10;
        moyenMax = 0;
        data = "";
        nameColor = "";
        nbrFille = 0;
        nbrGarcon = 0;
        nbrAdmis = 0;
        nbrAdmisFille = 0;
        nbrAdmisGarcon = 0;
        nbrNonAdmis = 0;
        nbrNonAdmisFille = 0;
        nbrNonAdmisGarcon = 0;

        // The marks come from this script under the server root set in AppConfig.
        String uri = AppConfig.ROOT_LINK + "/affNoteIndividuelle_json.php";
        // The dialog cannot be canceled by the user. It stays up until a listener dismisses it.
        loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);

        // Clear the Cache.
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        // A throwaway Volley queue is created only to clear its cache and is then stopped. The
        // real request goes through the shared AppController queue, with caching turned off below.
        cacheQueue.getCache().clear();
        cacheQueue.stop();

        StringRequest requete;
        requete = new StringRequest(Request.Method.POST, uri,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a parse failure cannot leave
                        // it on screen.
                        loading.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A missing "error" or "error_msg" key throws here and goes to the
                            // outer catch. setUpWebView still runs afterwards, with a body that is
                            // empty after the reset.
                            boolean error = jObj.getBoolean("error");
                            // Check for error node in json
                            String errorMessage = jObj.getString("error_msg");
                            // "error_msg" must be present even on success, because it is read
                            // before this check.
                            if (error == false) {
                                String nameSurname = "", matricule = "";
                                JSONArray feedArray = jObj.getJSONArray("items");
                                // Students are processed in the server's order, and position i + 1
                                // becomes the rank. A student whose data fails to parse still
                                // counts toward feedArray.length().
                                for (int i = 0; i < feedArray.length(); i++) {

                                    try {

                                        JSONObject item = feedArray.getJSONObject(i);

                                        String sexe = item.getString("Sexe");
                                        // The value is discarded, but getString throws when the
                                        // key is missing, so "idEtudiant" (and
                                        // "idTelratroEtudiant" below) must exist or the student's
                                        // row stops here.
                                        item.getString("idEtudiant");
                                        nameSurname = item.getString("Prénom et Nom");
                                        matricule = item.getString("Matricule");

                                        item.getString("idTelratroEtudiant");
                                        String emailEtudiant = item.getString("emailEtudiant");
                                        numEtudiant = i+1;

                                        // Only "Feminin", compared without regard to case, counts
                                        // as a girl. Any other value counts as a boy.
                                        if (sexe.equalsIgnoreCase("Feminin")) {
                                            nameColor = "#FF0000";
                                            nbrFille = nbrFille + 1;
                                        } else {
                                            nameColor = "";
                                            nbrGarcon = nbrGarcon + 1;
                                        }
                                        // True when the student's e-mail is the user's own. The
                                        // administrator address and empty, "null" or single-space
                                        // e-mails are excluded; the "" + prefix turns a null
                                        // e-mail into "null" so these tests apply.
                                        boolean voirMonFils = (("" + emailEtudiant).equalsIgnoreCase("" + userEmail) && !userEmail.equalsIgnoreCase("admin@schoolapp.example") && !"".equals("" + emailEtudiant) && !"null".equals("" + emailEtudiant) && !" ".equals("" + emailEtudiant) && !"admin@schoolapp.example".equals("" + emailEtudiant));

                                        // True when the local parent records link this matricule
                                        // to the user within this school, with the same
                                        // administrator and empty-e-mail exclusions.
                                        boolean estParent = (ParentListeActivity.isParent(context_this, "" + matricule, "" + userEmail, "" + idEcole) && !userEmail.equalsIgnoreCase("admin@schoolapp.example") && !"".equals("" + emailEtudiant) && !"null".equals("" + emailEtudiant));

                                        // Controls only whether HTML is written for this student.
                                        // The statistics below are collected for every student, so
                                        // the summary rows always cover the whole class even when
                                        // the viewer sees only one row.
                                        boolean voirImg = estResponsable || estProf || estParent  || voirMonFils || sessionManager2.apprenantVoir || sessionManager2.IS_TELRATRO_ADMIN[2];


                                        if(voirImg) {
                                            // The row starts with the position, then the name and
                                            // matricule, both HTML-encoded.
                                            data = data + "<tr><td>" + numEtudiant + "</td><td>" + TextUtils.htmlEncode(nameSurname) + "</td><td>" + TextUtils.htmlEncode(matricule) + "</td>";
                                        }

                                        // Index j matches tLabelMatiere, tblMin, tblMax and
                                        // tblSommeNote, all filled in onCreate.
                                        for (int j = 0; j < numMatiere; j++) {
                                            DecimalFormat df = new DecimalFormat("0.00");
                                            // Each kept subject label must be a key of the student
                                            // item holding a numeric string. A missing key throws
                                            // a JSONException, caught per student, which drops the
                                            // rest of that student's row. A non-numeric value
                                            // throws NumberFormatException, which is caught the
                                            // same way.
                                            String noteJson = item.getString(tLabelMatiere[j]);
                                            float noteMat = Float.parseFloat(noteJson);
                                            // The minimum, maximum and sum use the unrounded mark.
                                            // Only the displayed value is rounded.
                                            if (tblMin[j] > noteMat) {
                                                tblMin[j] = noteMat;
                                            }
                                            if (tblMax[j] < noteMat) {
                                                tblMax[j] = noteMat;
                                            }
                                            tblSommeNote[j] = tblSommeNote[j] + noteMat;
                                            // Rounds to two decimals through double math: 7.256
                                            // becomes 725.6, which rounds to 726 and gives 7.26.
                                            float rounded = (float) (Math.round(noteMat * 100.0) / 100.0);
                                            // The cell colour follows the rounded mark: 0 gives
                                            // #FFFFFF, 4.5 gives #FABED9, exactly 5 gives #F5FABE,
                                            // and every mark above 5 gives #B2F7E2.
                                            bgColor = (rounded == 0) ? "#FFFFFF" : (rounded < 5) ? "#FABED9" : (rounded == 5) ? "#F5FABE" : (rounded < 10) ? "#B2F7E2" : "#B2F7E2";
                                            if (voirImg) {
                                                data = data + "<td align=\"right\" style=\"background-color:" + bgColor + ";\">" + rounded + "</td>";
                                            }
                                        }
                                        // The student's average is taken as sent by the server
                                        // under "Moyenne". It is not computed from the subject
                                        // marks shown.
                                        String moyenneJson = item.getString("Moyenne");
                                        moyenne = Float.parseFloat(moyenneJson);
                                        // The class highest, lowest and sum use the unrounded
                                        // average.
                                        moyenMax = (moyenMax < moyenne) ? moyenne : moyenMax;
                                        moyenMin = (moyenMin > moyenne) ? moyenne : moyenMin;
                                        sommeMoyenne = sommeMoyenne + moyenne;
                                        // Each of these three calls asks
                                        // CircleTransform.appreciation for the same average and
                                        // reads one key of the returned map: texte_note,
                                        // observation or bgColor.
                                        txtAddNote = (String) CircleTransform.appreciation(moyenne, labelProfil).get("texte_note");
                                        observation = (String) CircleTransform.appreciation(moyenne, labelProfil).get("observation");
                                        bgColor = (String) CircleTransform.appreciation(moyenne, labelProfil).get("bgColor");
                                        // Rounding happens before the pass test, so 4.996 becomes
                                        // 5.0 and counts as admitted.
                                        moyenne = (float) (Math.round(moyenne * 100.0) / 100.0);
                                        if (moyenne >= 5) {
                                            nbrAdmis = nbrAdmis + 1;
                                            if (sexe.equalsIgnoreCase("Feminin")) {
                                                nbrAdmisFille = nbrAdmisFille + 1;
                                            } else {
                                                nbrAdmisGarcon = nbrAdmisGarcon + 1;
                                            }
                                        } else {
                                            nbrNonAdmis = nbrNonAdmis + 1;
                                            if (sexe.equalsIgnoreCase("Feminin")) {
                                                nbrNonAdmisFille = nbrNonAdmisFille + 1;
                                            } else {
                                                nbrNonAdmisGarcon = nbrNonAdmisGarcon + 1;
                                            }
                                        }
                                        // Only rank 1 has its own suffix: "1ère" for a girl, "1er"
                                        // otherwise. Every other rank gets "ème", so position 3
                                        // gives "3ème".
                                        String suffixe = "ème";
                                        if (numEtudiant == 1) {
                                            suffixe = (sexe.equalsIgnoreCase("Feminin")) ? "ère" : "er";
                                        }
                                        rangClassement = numEtudiant + suffixe;

                                        // Fixed from the first student only. Later students do not
                                        // change it.
                                        rangMax = (numEtudiant == 1) ? rangClassement : rangMax;
                                        rang = rangClassement;
                                        if (voirImg) {
                                            // Closes the row with the average followed by the
                                            // appreciation text, the rank on a black cell, and the
                                            // observation, the last two using the colour returned
                                            // for the average.
                                            data = data + "<td width=\"60\" align=\"right\" style=\"background-color:" + bgColor + ";\">" + moyenne + txtAddNote + "</td><th width=\"50\" align=\"right\" style=\"background-color:#000000; color:#FFFFFF;\"><b>" + rangClassement + "</b></th><td align=\"center\" style=\"background-color:" + bgColor + ";\">" + observation + "</td></tr>";
                                        }
                                    } catch (JSONException | NumberFormatException e) {
                                        final String errorValue = e.getMessage();
                                        Toast.makeText(context, "Erreur: " + errorValue, Toast.LENGTH_LONG).show();
                                    }
                                }
                                // Every returned item is counted here, including one whose row
                                // stopped on a parse error.
                                nbrTotal = feedArray.length();
                                // Width of the blank separator row: one cell per subject plus
                                // four.
                                int spanNbrTotal = numMatiere + 4;
                                String labelProfilTotal = labelProfil;
                                data = data + "<tr><td colspan=\"" + spanNbrTotal + "\"><br><br></td></tr>";//Total
                                // The "Le 1er" row shows each subject's highest mark, coloured
                                // from the unrounded value and then rounded for display.
                                data = data + "<tr><td colspan=\"3\">Le 1er</td>";
                                for (int j = 0; j < numMatiere; j++) {
                                    bgColor = (String) CircleTransform.appreciation(tblMax[j], labelProfilTotal).get("bgColor");
                                    tblMax[j] = (float) (Math.round(tblMax[j] * 100.0) / 100.0);
                                    data = data + "<td align=\"right\" style=\"background-color:" + bgColor + ";\">" + tblMax[j] + "</td>";
                                }
                                txtAddNote = (String) CircleTransform.appreciation(moyenMax, labelProfilTotal).get("texte_note");
                                observation = (String) CircleTransform.appreciation(moyenMax, labelProfilTotal).get("observation");
                                bgColor = (String) CircleTransform.appreciation(moyenMax, labelProfilTotal).get("bgColor");
                                moyenMax = (float) (Math.round(moyenMax * 100.0) / 100.0);
                                data = data + "<td align=\"right\" style=\"background-color:" + bgColor + ";\">" + moyenMax + "</td>";
                                // The rank cell of this row shows the first student's label, such
                                // as "1er" or "1ère".
                                data = data + "<td align=\"right\" style=\"background-color:#000000; color:#FFFFFF;\"><b>" + rangMax + "</b></td>";
                                data = data + "<td align=\"center\" style=\"background-color:" + bgColor + ";\">" + observation + "</td>";
                                data = data + "</tr>";

                                data = data + "<tr><td colspan=\"3\">Le moyen</td>";
                                for (int j = 0; j < numMatiere; j++) {
                                    // Subject average = sum of marks / number of students, or 0
                                    // when there are none. Marks summing to 30 over 4 students
                                    // give 7.5.
                                    float moyenneMatiere = (nbrTotal != 0) ? (tblSommeNote[j] / (float) nbrTotal) : 0;
                                    moyenneMatiere = (float) (Math.round(moyenneMatiere * 100.0) / 100.0);
                                    bgColor = (String) CircleTransform.appreciation(moyenneMatiere, labelProfilTotal).get("bgColor");
                                    data = data + "<td align=\"right\" style=\"background-color:" + bgColor + ";\">" + moyenneMatiere + "</td>";
                                }
                                // Class average = sum of the server averages / number of students.
                                // Averages summing to 36 over 3 students give 12.0.
                                float moyenneMax = (nbrTotal != 0) ? (sommeMoyenne / (float) nbrTotal) : 0;
                                moyenneMax = (float) (Math.round(moyenneMax * 100.0) / 100.0);
                                txtAddNote = (String) CircleTransform.appreciation(moyenneMax, labelProfilTotal).get("texte_note");
                                observation = (String) CircleTransform.appreciation(moyenneMax, labelProfilTotal).get("observation");
                                bgColor = (String) CircleTransform.appreciation(moyenneMax, labelProfilTotal).get("bgColor");
                                data = data + "<td align=\"right\" style=\"background-color:" + bgColor + ";\">" + moyenneMax + "</td>";
                                // The rank cell of the average row shows the number of admitted
                                // students with "ème": 12 admitted gives "12ème".
                                data = data + "<td align=\"right\" style=\"background-color:#000000; color:#FFFFFF;\"><b>" + nbrAdmis + "ème</b></td>";
                                data = data + "<td align=\"center\" style=\"background-color:" + bgColor + ";\">" + observation + "</td>";
                                data = data + "</tr>";

                                // The "Le dernier" row shows each subject's lowest mark, rounded
                                // before it is coloured.
                                data = data + "<tr><td colspan=\"3\">Le dernier</td>";
                                for (int j = 0; j < numMatiere; j++) {
                                    tblMin[j] = (float) (Math.round(tblMin[j] * 100.0) / 100.0);
                                    bgColor = (String) CircleTransform.appreciation(tblMin[j], labelProfil).get("bgColor");
                                    data = data + "<td align=\"right\" style=\"background-color:" + bgColor + ";\">" + tblMin[j] + "</td>";
                                }
                                txtAddNote = (String) CircleTransform.appreciation(moyenMin, labelProfilTotal).get("texte_note");
                                observation = (String) CircleTransform.appreciation(moyenMin, labelProfilTotal).get("observation");
                                bgColor = (String) CircleTransform.appreciation(moyenMin, labelProfilTotal).get("bgColor");
                                moyenMin = (float) (Math.round(moyenMin * 100.0) / 100.0);
                                data = data + "<td align=\"right\" style=\"background-color:" + bgColor + ";\">" + moyenMin + "</td>";
                                // The rank cell of the last row shows the class size, so 25
                                // students gives "25ème".
                                data = data + "<td align=\"right\" style=\"background-color:#000000; color:#FFFFFF;\"><b>" + nbrTotal + "ème</b></td>";
                                data = data + "<td align=\"center\" style=\"background-color:" + bgColor + ";\">" + observation + "</td>";
                                data = data + "</tr>";

                            } else {
                                // The server refused the request. Its message is shown, and the
                                // page that follows has only the header and zero counts.
                                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch(JSONException ex){
                            Toast.makeText(context, "Erreur de récupératoon! ", Toast.LENGTH_LONG).show();
                        }
                        // Runs after success, after a server-reported error and after a JSON
                        // failure. After a network failure the error listener does not call it, so
                        // the WebView keeps what it had.
                        setUpWebView(context);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the dialog is dismissed and only a toast is shown.
                        loading.dismiss();
                        Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("typeReleveNote", "" + typeReleveNote);
                maps.put("annee", "" + anneeUniv);
                maps.put("idMatiere", "" + idMatiereThis);
                maps.put("groupe", "" + groupePedag);
                maps.put("idUniversite", "" + idEcole);
                maps.put("idProfil", "" + idProfil);
                maps.put("idNiveau", "" + idNiveau);
                return maps;
            }
        };

        // disable cache for this request
        requete.setShouldCache(false);
        noteRequest = requete;

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(requete, "req_login");
    }
                        
    /** Sets up WebView for loading data. */
    private static void setUpWebView(Context context) {
        // Zoom with visible controls, DOM storage, a wide viewport and narrow-column layout are
        // set on every load.
        WebSettings webSettings = mwebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        mwebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mwebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mwebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);

        // The table is the header row built in onCreate followed by the body built in
        // getNoteOnLine.
        String tabResultat = "<table border=\"1\" cellpadding=\"1\" cellspacing=\"1\"><thead><tr>" + rowMatiere + "</tr></thead>" + data + "</table>";

        // anneeUniv must be an integer string. A year N is shown as "N - N+1".
        int anneeSuivante = Integer.parseInt("" + anneeUniv) + 1;
        int indexMois = 0;
        try {
            // The month index is the number before the first "è" in typeReleveNote: "1ère
            // Evaluation" gives 1, and "3ème ..." gives 3. With no "è", or a non-numeric prefix,
            // the exception is caught, a toast is shown and the index stays 0.
            int indexPos = typeReleveNote.indexOf("è");
            indexMois = Integer.parseInt(typeReleveNote.substring(0, indexPos));
        } catch (Exception e) {
            Toast.makeText(context, "Erreur!", Toast.LENGTH_LONG).show();
        }
        // The labels are HTML-encoded. The month name is the entry at indexMois in
        // Constantes.moisScolaire for the year. The admitted count and the class size are shown in
        // a second table under the results.
        String html = "<html><head>" + AppConfig.HTML_HEAD_META + AppConfig.cssLinks + "</head><body class=\"main-container-pn row\"><div id=\"outer-wrapper-page\"><div id=\"page\"><div id=\"main\"><hr><div id=\"content-below\" class=\"col-xs-12\"><div class=\"bgcolor-pronote-a\"><h2 style=\"color:white_\">Bulletin de note de composition mensuelle</h2><div style=\"color:white_\"><b>" + TextUtils.htmlEncode("" + labelEcole) + "</b></div><div style=\"color:white_\"><b>Année Scolaire:</b> " + TextUtils.htmlEncode("" + anneeUniv) + " - " + anneeSuivante + "</div><div style=\"color:white_\"><b>Classe</b>: " + TextUtils.htmlEncode("" + labelNiveau) + "; " + TextUtils.htmlEncode("" + groupePedag) + "</div><div style=\"color:white_\"><b>Mois</b>: " + Constantes.moisScolaire(anneeUniv)[indexMois] + "</div></div><div class=\"\" style=\"font-size:15px;\">" + tabResultat + "</div><div class=\"\" style=\"font-size:15px;\"><table  border=\"1\" cellpadding=\"1\" cellspacing=\"1\"><tr><td align=\"center\" width=\"200\"><h1>Nombre d'admis</h1></td><td align=\"center\" width=\"200\"><h1>Effectif total</h1></td></tr><tr><td align=\"center\" width=\"200\"><h1>" + nbrAdmis + "</h1></td><td align=\"center\" width=\"200\"><h1>" + nbrTotal + "</h1></td></tr></table></div></div></div></div></div></body></html>";

        // The page is loaded from the string with no base URL. Styles come only from what
        // AppConfig puts in the head.
        mwebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

    }

    /**
     * Reads from the local database table t_note_cours through Utils.getDataBaseManager, filtered
     * by the given values. numEcole must parse as an int, or NumberFormatException is thrown.
     */
    public static HashMap<String, String> getListeNoteCours(Context context, String[] values, String numEcole) {

        return Utils.getDataBaseManager(context, "" + "magoenetmz508.db", 3,
                "t_note_cours", AppConfig.NOTE_COURS_TABLE_ROW).getEntry("" + "ByArrayEntryAndSingleEntry",
                AppConfig.NOTE_COURS_TABLE_ROW, values, "" + "t_note_cours", 0, 0,
                Integer.parseInt(numEcole), 3, 2, 0, "", "", "", "");

    }

    /**
     * Returns null for a malformed URL string, so callers must check the result before opening a
     * connection.
     */
    protected URL stringToURL(String urlString) {
        try {
            URL url = new URL(urlString);
            return url;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Must follow showProgressDialog. With no fragment under the tag the lookup returns null and
     * dismiss throws.
     */
    private void dismissProgressDialog() {
        ProgressDialogFragment progressDialog = (ProgressDialogFragment) getFragmentManager()
                .findFragmentByTag(ProgressDialogFragment.TAG_PROGRESS_DIALOG);
        progressDialog.dismiss();
    }

    /**
     * Show the progress dialog.
     */
    private void showProgressDialog(int progressDialogMessageResId) {
        ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(getString(progressDialogMessageResId));
        newFragment.show(getFragmentManager(), ProgressDialogFragment.TAG_PROGRESS_DIALOG);
    }

    /**
     * Writes the bitmap into the app's files directory, under a name derived from the URL, and
     * returns a Uri for that absolute path.
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmap, String Url) {
        // Initialize ContextWrapper
        ContextWrapper wrapper = new ContextWrapper(getApplicationContext());
        // The bellow line return a directory in internal storage
        File file = wrapper.getFilesDir();
        // In this character class ".-/" is a range, so it matches "." and "/"; spaces, ":", "(",
        // ")" and "," also become "_". The literal hyphen is removed at the last step.
        String titleFile = Url.replaceAll("[ .-/:(),]", "_");
        // NFD splits accented letters into a base letter plus a combining mark, and the next
        // replace drops the marks, so "é" becomes "e".
        titleFile = Normalizer.normalize(titleFile, Normalizer.Form.NFD);
        String regex = "\\p{InCombiningDiacriticalMarks}+";
        titleFile = titleFile.replaceAll(regex, "");
        titleFile = titleFile.replaceAll("[%-]", "");

        // Create a file to save the image
        file = new File(file, titleFile + ".png");

        try {
            // Compress the bitmap and save in jpg format
            OutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }// Return the saved bitmap uri
        return Uri.parse(file.getAbsolutePath());
    }


    /*
     * Showing dialog with input box to send a comment
     * */
    private void showNoteDialog() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context_this);
        View view = layoutInflaterAndroid.inflate(R.layout.add_comment, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context_this);
        alertDialogBuilderUserInput.setView(view);

        final EditText inputNote = view.findViewById(R.id.comment);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTitle.setText(getString(R.string.lbl_new_note_title_fr));


        // The positive button's action is set to an empty listener here. Its real click listener
        // is attached after show().
        alertDialogBuilderUserInput.setCancelable(false).setPositiveButton("save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {
                // the input is handled by the listener set on the positive button below
            }
        }).setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();
                    }
                });

        final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

        // The button exists only once the dialog is shown. Replacing its click listener keeps the
        // dialog open after the empty-text toast, since the builder's listener route would close
        // it.
        Button button = alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show toast message when no text is entered
                if (TextUtils.isEmpty(inputNote.getText().toString())) {
                    Toast.makeText(context_this, "Saisissez vos remarques et suggestions!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // When offline the dialog stays open, so the typed text is kept.
                    if (isInternetConnected()) {
                        alertDialogAndroid.dismiss();
                        savComment(userEmail, inputNote.getText().toString(), idParentItemLevel1, idItem);
                    } else {
                        Toast.makeText(getApplicationContext(), "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /*
     * Sending a comment
     */
    private void savComment(final String emailValue, final String commentValue, final String chapValue, final String leconValue) {
        // tag used to cancel the request
        String tag_string_req = "req_login";

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_COMMENT_API, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                findViewById(R.id.progressBar).setVisibility(View.GONE);
                String errorMessage = "";

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    errorMessage = jObj.getString("error_msg");
                    if (!error) {
                        mwebView.loadUrl(mwebView.getUrl());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMessage = "Erreur de récupératoon!";
                }

                // The toast shows the server's error_msg in both outcomes, or the parse-failure
                // text.
                Toast.makeText(getApplicationContext(),
                        errorMessage, Toast.LENGTH_LONG).show();
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The message is prefixed with "OK_! ", and the progress bar is hidden on a
                // network failure too.
                Toast.makeText(getApplicationContext(),
                        "OK_! " + error.getMessage(), Toast.LENGTH_LONG)
                        .show();
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to comment url
                Map<String, String> params = new HashMap<String, String>();
                // Fields: the e-mail, the message, "matiere" filled from chapValue and "chapitre"
                // filled from leconValue.
                params.put("email", emailValue);
                params.put("message", commentValue);
                params.put("matiere", chapValue);
                params.put("chapitre", leconValue);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                tag_string_req);

    }

    // ---------------- Webview Begin ----------------
    @Override
    protected void onDestroy() {
        // An answer for a destroyed screen would add its class into the static sums and rows again.
        if (noteRequest != null) noteRequest.cancel();
        // The request is canceled before the activity is torn down.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back in the WebView history when there is one, and otherwise finishes
        // the activity. Returning true consumes the key.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mwebView.canGoBack()) {
                mwebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    // ---------------- Webview End ----------------


    //_----Interface ---------
    interface ImageDownloaderListener {
        void syncProgress(int current, int total);

        void onDownloadFinish(Bitmap bitmap, int resultCode);

        void onDownloadError(String imageIdentifier, int resultCode);

        boolean isNetworkConnected();
    }

    /**
     * Handles the background DownloadAction.
     */
    private class DownloadTask extends AsyncTask<URL, Integer, Bitmap> {
        //properties
        private int mContentLength;
        /**
         * Text form of the downloaded URL, used by onPostExecute to name the saved file.
         */
        String imgSrc = "";

        @Override
        protected void onPreExecute() {
            showProgressDialog(R.string.progress_dialog_initial_loading_text_fr);

        }

        @Override
        protected Bitmap doInBackground(URL... bitmapUrl) {
            URL url = bitmapUrl[0];
            imgSrc = "" + bitmapUrl[0];
            HttpURLConnection urlConnection = null;

            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                urlConnection.connect();
                // content length of the connection
                mContentLength = urlConnection.getContentLength();
                InputStream in = urlConnection.getInputStream();
                // decodeStream returns null for data it cannot decode, and onPostExecute then
                // shows "Error".
                Bitmap bitmapIMG = BitmapFactory.decodeStream(new BufferedInputStream(in));
                return bitmapIMG;
            } catch (java.io.IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                urlConnection.disconnect();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... percent) {
            super.onProgressUpdate(percent);
            int loaded = percent[0];
            if (loaded == 100) {
                mDownloaderListener.syncProgress(loaded, loaded);
            } else {
                // Ratio of the loaded bytes to the content length
                int progressInPerCentage = (int) ((loaded / (float) mContentLength));
                mDownloaderListener.syncProgress((progressInPerCentage - 10) * 100, progressInPerCentage * 100);
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The dialog is dismissed first, whatever the outcome.
            dismissProgressDialog();
            if (null != bitmap) {
                saveImageToInternalStorage(bitmap, imgSrc);
            } else {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        boolean isUserLoggedIn = sessionManager2.IS_LOGGEDING;

        if (isUserLoggedIn) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }


        HashMap<String, String> user = db.getUserDetails();
        userName = user.get("Nom");
        userSurname = user.get("Prenom");
        userEmail = user.get("E_Mail");
        userId = user.get("id");

        String userNameSurname = userName + " " + userSurname;
        userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
        userNameSurnameView.setText(userNameSurname);


        userEmailView = (TextView) findViewById(R.id.userEmailView);
        userEmailView.setText(userEmail);



        userImgProfilView = (ImageView) findViewById(R.id.imageView);
        // The profile picture path is built from the user id. Glide shows a placeholder while it
        // loads, crops the image to a circle and caches both source and result on disk.
        String urlImgProfil = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
        Glide.with(this)
                .load(urlImgProfil)
                .crossFade()
                .thumbnail(0.5f)
                .placeholder(R.drawable.profile_icon_90)
                .bitmapTransform(new CircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userImgProfilView);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        AppController.OptionsItem(activity_this, context_this, item, "", "", "", "", "", "", "", "", "", "", "", "", "", "", sessionManager2);

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.action_back) {
            if (mwebView.canGoBack()) {
                mwebView.goBack();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        AppController.NavigationItem(activity_this, context_this, item, "", "", "", "", "", "", "", "");

        drawer.closeDrawers();

        return true;
    }

    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports that it is connected.
        return (networkInfo != null && networkInfo.isConnected());
    }


}
