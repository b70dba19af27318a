/*
 * Shows one pupil's monthly report card as generated HTML inside a WebView, with class-wide
 * summary rows. onCreate reads the selection from the intent extras and loads the level's subject
 * list from local storage. It builds the header row and seeds the per-subject min, max and sum
 * arrays, then calls getNoteOnLine. That method posts the selection with Volley; its callback
 * walks every pupil in the returned order, accumulating per-subject statistics, pass counts and
 * the chosen pupil's row, and then calls setUpWebView to render the page. Almost all of this state
 * lives in static fields shared by these steps, so getNoteOnLine resets its counters before each
 * fetch and onDestroy cancels a pending fetch.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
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

import com.android.volley.Cache;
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
 * Implements the navigation listener so taps in the drawer menu reach onNavigationItemSelected,
 * which forwards them to AppController.
 */
public class NoteEvaluationAffiche extends AppCompatActivity
        implements  NavigationView.OnNavigationItemSelectedListener{

    Toolbar toolbar;
    TextView userNameSurnameView;
    TextView userEmailView;
    ImageView userImgProfilView;

    Context context_this;
    Activity activity_this;

    /**
     * Static so the Volley callbacks created in getNoteOnLine can reach it; shown at the start of
     * each fetch and dismissed by both the success and the error callback.
     */
    static ProgressDialog loading;

    /**
     * The selection and display fields below are static, so they outlive one activity instance and
     * keep whatever the last screen or fetch left in them.
     */
    private static String prenomEtNom = "";
    private static String nameColor;
    private static String matriculThis = "";
    /**
     * Must hold an integer string, because setUpWebView parses it and adds one for the second year
     * shown; the default "0000" parses to 0 and so shows 1.
     */
    private static String anneeUniv = "0000";
    private static String groupePedag = "Groupe 1";
    private static String typeReleveNote = "";
    private static String idProfil = "";
    private static String labelProfil = "";
    private static String idEcole = "0";
    private static String idNiveau = "0";

    /**
     * Replaced in getNoteOnLine by a placeholder path, and by the chosen pupil's picture path when
     * that pupil is found in the response.
     */
    private static String srcProfil = AppConfig.ROOT_LINK+"/personne80_72.png";
    /**
     * Accumulates the HTML body rows of the marks table: the chosen pupil's row, then the best,
     * average and last summary rows. getNoteOnLine clears it and setUpWebView reads it.
     */
    private static String tableRows = "";

    String idEtudiant_this="0";
    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";
    /**
     * Header cells of the marks table; onCreate resets it before appending one cell per kept
     * subject, so reopening the screen does not append to the previous screen's cells.
     */
    private static String rowMatiere="<td>Matières</td>";
    private static String labelItem="";
    private static String labelEcole="";
    private static String labelNiveau="";
    private static String labelParentItemLevel2="";
    private static int spanMatiere=0;

    /**
     * Number of kept subjects and the bound of every per-subject loop. The arrays below hold 30
     * entries, so a 31st kept subject raises ArrayIndexOutOfBoundsException, which the catch in
     * onCreate shows as the error text.
     */
    private static int numMatiere=0;
    /**
     * Seeded per subject in onCreate with 10 for the minimum and 0 for the maximum, so they come
     * out right for marks from 0 to 10; with marks 7 and 4 the minimum becomes 4 and the maximum
     * 7.
     */
    private static float[] tblMin = new float[30];
    private static float[] tblMax =  new float[30];
    private static float[] tblSommeNote =  new float[30];
    /**
     * For each table column, in header order, the JSON key read from every pupil item in
     * getNoteOnLine.
     */
    private static String[] tLabelMatiere = new String[30];
    /**
     * Sum of every parsed pupil average; divided by nbrTotal for the class average row.
     */
    private static float sommeMoyenne=0;
    /**
     * moyenMax and moyenMin are reset in getNoteOnLine; rangMax is set from the first item.
     */
    private static float moyenMax = 0;
    /**
     * Starts at 10, so only averages below 10 can lower it.
     */
    private static float moyenMin = 10;
    private static String rangMax = "1er";
    /**
     * One-based position of the current item in the response array, used directly as that pupil's
     * rank.
     */
    private static int numEtudiant = 0;
    /**
     * Length of the response array, which also counts items whose fields failed to parse; it is
     * the divisor of every class mean and the rank shown for the last row.
     */
    private static int nbrTotal=0;
    /**
     * Scratch value reused for each cell's background color, overwritten before every use.
     */
    private static String bgColor="";

    private static String rangClassement;
    private static String txtAddNote="";
    private static String observation="";
    /**
     * Rank text of the chosen pupil, such as "3ème", copied into the summary table by
     * setUpWebView.
     */
    private static String rang="";
    /**
     * Per-sex and pass/fail tallies; getNoteOnLine clears them all before each fetch.
     */
    private static int nbrFille=0;
    private static int nbrGarcon=0;
    private static int nbrAdmis=0;
    private static int nbrAdmis_fille=0;
    private static int nbrAdmis_garcon=0;
    private static int nbrNonAdmis=0;
    private static int nbrNonAdmis_fille=0;
    private static int nbrNonAdmis_garcon=0;
    private static float moyenne=0;

    /**
     * Static so that the static setUpWebView can reach it; each onCreate replaces it with the view
     * of the newest layout.
     */
    private static WebView mwebView;
    private TextView errorTextView_webView;

    /**
     * Receives the progress values sent from DownloadTask.onProgressUpdate.
     */
    private ImageDownloaderListener mDownloaderListener;

    private SQLiteHandler db;
    private SessionManager2 sessionManager2;
    /**
     * Sent by savComment: idParentItemLevel1 goes as "matiere" and idItem as "chapitre".
     */
    String idItem="";
    String contenuItem="";
    String idParentItemLevel1="";

    private DrawerLayout drawer;
    /**
     * Kept only so that onDestroy can cancel the marks fetch still in flight.
     */
    private StringRequest noteRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context_this = this;
        activity_this = this;

        // Any exception during setup, such as a malformed subject count, is shown as a toast and
        // in the error text view instead of ending the activity.
        try{

            setContentView(R.layout.activity_webview);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            mwebView = (WebView)findViewById(R.id.webView1);

            errorTextView_webView = (TextView)findViewById(R.id.errorTextView_webView);
            View mFragment     = findViewById(R.id.progressBar);

            // Starts hidden; the WebViewClient below shows it when a page starts and hides it when
            // a page finishes or fails.
            mFragment.setVisibility(View.GONE);

            // Only keys present in the extras overwrite the static fields, so a key left out keeps
            // the value from the previous screen or the initial default.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if(extras.containsKey("anneeUniv"))
                {anneeUniv = extras.getString("anneeUniv", "");}
                if(extras.containsKey("idNiveau"))
                { idNiveau = extras.getString("idNiveau", "");}

                if(extras.containsKey("idEtudiant"))
                { idEtudiant_this = extras.getString("idEtudiant", "");}

                if(extras.containsKey("groupePedag"))
                {groupePedag = extras.getString("groupePedag", "");}

                if(extras.containsKey("idEcole"))
                {idEcole = extras.getString("idEcole", "");}

                if(extras.containsKey("labelEcole"))
                {labelEcole = extras.getString("labelEcole", "");}

                if(extras.containsKey("labelNiveau"))
                {labelNiveau = extras.getString("labelNiveau", "");}

                if(extras.containsKey("idProfil"))
                {idProfil = extras.getString("idProfil", "");}

                if(extras.containsKey("labelProfil"))
                {labelProfil = extras.getString("labelProfil", "");}

                if (extras.containsKey("typeReleveNote")) {
                    typeReleveNote = extras.getString("typeReleveNote", "");}
            }

            // SQLite database handler
            db = new SQLiteHandler(getApplicationContext());
            // session manager
            sessionManager2 = new SessionManager2(getApplicationContext());
            // checkLoggedIn must run first so that IS_LOGGEDING reflects the session before the
            // user details are read.
            sessionManager2.checkLoggedIn();
            //Si acces authorisé
            if(sessionManager2.IS_LOGGEDING){
                // The keys "Nom", "Prenom", "E_Mail" and "id" give the name, first name, email and
                // id used later by the drawer header and the comment dialog.
                HashMap<String, String> user = db.getUserDetails();

                userName = user.get("Nom");
                userSurname = user.get("Prenom");
                userEmail = user.get("E_Mail");
                userId = user.get("id");
            }

            // Reset here because the field is static and the loop below only appends to it.
            rowMatiere="<td>Matières</td>";

            // Returns the stored subjects of this level as a map holding a "nbrData" count and
            // values keyed by column name plus "_" plus row index.
            HashMap mapTable  = NiveauActivity.getMatiereOffLine(context_this, ""+idNiveau, 3);

            //On isole les lignes de la matière
            int nbrLigne = Integer.parseInt(""+mapTable.get("nbrData"));
            // Only row 2, the subject label column, is ever filled, so MATIERE_TABLE_ROW needs at
            // least three entries.
            String[][] arrData = new String[AppConfig.MATIERE_TABLE_ROW.length][nbrLigne];

            // iKey_Table and numMatiere start at zero and always advance together, so each kept
            // subject gets the same index in the label array and in the min, max and sum arrays.
            numMatiere = 0;
            int iKey_Table=0;
            for(int i=0; i < nbrLigne; i++){
                // A missing key concatenates to the text "null". Labels matching the excluded
                // names below, ignoring case, get no column; every other label gets one column in
                // the order read.
                arrData[2][i] = ""+mapTable.get(AppConfig.MATIERE_TABLE_ROW[2]+"_"+i);

                //On retire les activités éveil
                if(
                        !arrData[2][i].equalsIgnoreCase("Multiplication") &&
                                !arrData[2][i].equalsIgnoreCase("Dictée et questions") &&
                                !arrData[2][i].equalsIgnoreCase("Grammaire") &&
                                !arrData[2][i].equalsIgnoreCase("Orthographe") &&
                                !arrData[2][i].equalsIgnoreCase("Activite Logique") &&
                                !arrData[2][i].equalsIgnoreCase("Activités spaciales") &&
                                !arrData[2][i].equalsIgnoreCase("Art plastique") &&
                                !arrData[2][i].equalsIgnoreCase("Exercices sensoriels")
                        )
                {

                    // The "Conjugaison" subject is shown and read from each pupil item under the
                    // label "Dictée et question", because tLabelMatiere is also the JSON key used
                    // in getNoteOnLine.
                    if(arrData[2][i].equalsIgnoreCase("Conjugaison")) {
                        tLabelMatiere[numMatiere] = "Dictée et question";
                    }else{
                        tLabelMatiere[numMatiere] = arrData[2][i];
                    }

                    // Labels are HTML-escaped because they are pasted straight into the page
                    // markup.
                    rowMatiere = rowMatiere+"<td style=\"background-color:#999999;color:#FFFFFF;\">"+TextUtils.htmlEncode(tLabelMatiere[numMatiere])+"</td>";

                    // Seeds the statistics of this column; with these values, the first mark from
                    // 0 to 10 becomes both the minimum and the maximum.
                    tblMin[iKey_Table] = 10;
                    tblMax[iKey_Table] = 0;
                    tblSommeNote[iKey_Table] = 0;
                    iKey_Table++;
                    numMatiere++;
                }
            }

            // The three trailing header cells line up with the average, rank and appreciation
            // cells appended for each row in getNoteOnLine, so every row has numMatiere plus 4
            // cells.
            rowMatiere = rowMatiere+"<td>Moyenne</td><td>Rang</td><td>Appréciation</td>";
            spanMatiere = iKey_Table;

            // Volley delivers its response on the main thread, which cannot happen until onCreate
            // returns, so the WebViewClient set below is in place before setUpWebView loads the
            // page.
            getNoteOnLine(context_this);

            // Définitions des clients pour webview seulement
            mwebView.setWebViewClient(new WebViewClient() {

                // Every callback looks up the progress bar again; each failure hook also calls
                // invalidateOptionsMenu so the menu is rebuilt after an error.
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                    View mFragment     = findViewById(R.id.progressBar);

                    mFragment.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    View mFragment     = findViewById(R.id.progressBar);
                    mFragment.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);

                    View mFragment     = findViewById(R.id.progressBar);
                    mFragment.setVisibility(View.GONE);
                    invalidateOptionsMenu();
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                    super.onReceivedHttpError(view, request, errorResponse);

                    View mFragment     = findViewById(R.id.progressBar);
                    mFragment.setVisibility(View.GONE);
                    invalidateOptionsMenu();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Calls only the default handling, which cancels the load, and then hides the
                    // progress bar.
                    super.onReceivedSslError(view, handler, error);

                    View mFragment     = findViewById(R.id.progressBar);
                    mFragment.setVisibility(View.GONE);
                    invalidateOptionsMenu();
                }
            });

            //FloatingActionButton
            final FloatingActionButton fab = (FloatingActionButton)findViewById(R.id.fab_webView);
            // The button starts hidden; when it is shown, a click opens the comment dialog only if
            // a network is connected and otherwise shows a toast.
            fab.hide();
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isInternetConnected()){
                        //Afficher la boite de dialogue pour ajouter des remarques, suggestions, commentaires
                        showNoteDialog();
                    }else{
                        Toast toast= Toast.makeText(context_this, "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            });

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Links the toolbar's drawer icon to the drawer and syncs the icon with the drawer's
            // current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);


        }catch(Exception e){
            // errorTextView_webView can still be null if setContentView itself threw, since it is
            // assigned only after that call.
            Toast.makeText(getApplicationContext(), ""+e.getMessage() , Toast.LENGTH_SHORT).show();
            errorTextView_webView.setText(""+e.getMessage());
            errorTextView_webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Charge les notes de la classe et construit le tableau du bulletin.
     * @param context
     */
    public void getNoteOnLine(final Context context){
        // Resets every total and counter filled by the response, because they are static. The
        // per-subject min, max and sum arrays are seeded in onCreate instead, so this call has to
        // come after that seeding.
        sommeMoyenne=0;
        moyenMax = 0;
        moyenMin = 10;
        tableRows=  "";
        prenomEtNom = "Prénom ...";
        matriculThis = "Nom ...";
        nameColor = "";
        nbrFille=0;
        nbrGarcon=0;
        nbrAdmis=0;
        nbrAdmis_fille=0;
        nbrAdmis_garcon=0;
        nbrNonAdmis=0;
        nbrNonAdmis_fille=0;
        nbrNonAdmis_garcon=0;

        // Placeholder image and name texts stay on the page if the chosen pupil is not in the
        // response.
        srcProfil = AppConfig.ROOT_LINK+"/telratroMembre/personne80_72.png.png";

        String url = AppConfig.ROOT_LINK+"/affNoteIndividuelle_json.php";

        // Not cancelable by the user; one of the two Volley callbacks dismisses it.
        loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);

        // A throwaway queue is built only to clear its cache and is stopped at once; the real
        // request goes through AppController's queue with caching turned off.
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the dialog closes even when the JSON is bad.
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "error" or "error_msg" field throws JSONException; the outer catch
                    // shows a toast and setUpWebView still runs with the data gathered so far.
                    boolean error = jsonObject.getBoolean("error");
                    String error_msg = jsonObject.getString("error_msg");

                    if (!error) {
                        JSONArray array = jsonObject.getJSONArray("items");
                        // The server's order decides ranking: item 0 is ranked first, item 1
                        // second, and so on, with no sorting here.
                        for(int i=0; i < array.length(); i++)
                        {
                            // A bad item is skipped with a toast, but tallies already updated for
                            // it stay updated; for example, its sex is counted before its marks
                            // are parsed.
                            try {
                                JSONObject o = array.getJSONObject(i);
                                String idSexe = o.getString("Sexe");
                                String idEtudiant = o.getString("idEtudiant");
                                String prenomEtNom_int = o.getString("Prénom et Nom");
                                String matriculIn = o.getString("Matricule");
                                String id_i2 = o.getString("idTelratroEtudiant");

                                // Rank is position plus one, so the third item gets rank 3.
                                numEtudiant = i+1;
                                // Only "Feminin", ignoring case, counts as a girl and gets a
                                // colored name; any other value counts in nbrGarcon.
                                if(idSexe.equalsIgnoreCase("Feminin")){
                                    nameColor="#FF0000";
                                    nbrFille++;
                                }else{
                                    nameColor="";
                                    nbrGarcon++;
                                }

                                // Ids are compared as strings; only the pupil whose id matches the
                                // extra "idEtudiant" gets a row and fills the header name,
                                // registration number and picture.
                                if(idEtudiant_this.equals(idEtudiant)) {
                                    prenomEtNom = prenomEtNom_int;
                                    matriculThis = matriculIn;
                                    srcProfil = AppConfig.ROOT_LINK+"/telratroMembre/membre"+id_i2+"_262.png";

                                    tableRows= tableRows+"<tr><td>Notes</td>";
                                }

                                // Statistics are gathered from every pupil, but cells are appended
                                // only for the chosen one.
                                for(int iKey_Table=0; iKey_Table < numMatiere; iKey_Table++){
                                    DecimalFormat formatter = new DecimalFormat("0.00");

                                    // A mark that is not numeric, or a subject key missing from
                                    // this item, throws here and is caught by the handler below.
                                    float note =  Float.parseFloat(o.getString(tLabelMatiere[iKey_Table]));

                                    // Min, max and sum use the raw mark before rounding, so the
                                    // summary rows are computed from exact values.
                                    tblMin[iKey_Table] = (tblMin[iKey_Table] > note) ? note : tblMin[iKey_Table];
                                    tblMax[iKey_Table] = (tblMax[iKey_Table] < note) ? note : tblMax[iKey_Table];

                                    tblSommeNote[iKey_Table] = tblSommeNote[iKey_Table]+note;

                                    // Rounds to two decimals: 6.456 becomes 645.6, rounds to 646
                                    // and divides back to 6.46.
                                    note = (float)(Math.round(note*100.0)/100.0);

                                    // Four bands by rounded mark: exactly 0, below 5, exactly 5,
                                    // and above 5, each with its own background color.
                                    if(note == 0) {
                                        bgColor = "#FFFFFF";
                                    }
                                    else if(note < 5) {
                                        bgColor = "#FABED9";
                                    }
                                    else if(note == 5) {
                                        bgColor = "#F5FABE";
                                    }
                                    else{
                                        bgColor = "#B2F7E2";
                                    }

                                    if(idEtudiant_this.equals(idEtudiant)) {
                                        tableRows= tableRows+"<td align=\"right\" style=\"background-color:"+bgColor+";\">"+note+"</td>";
                                    }

                                }

                                // A non-numeric "Moyenne" throws NumberFormatException, which the
                                // per-item catch handles, so that pupil adds nothing to the
                                // average statistics.
                                moyenne = Float.parseFloat(o.getString("Moyenne"));
                                moyenMax = (moyenMax < moyenne) ? moyenne : moyenMax;
                                moyenMin = (moyenMin > moyenne) ? moyenne : moyenMin;

                                sommeMoyenne+= moyenne;

                                // appreciation returns a map with the keys "texte_note",
                                // "observation" and "bgColor" for a given average and profile; it
                                // is called three times with the same arguments, once per key.
                                txtAddNote = (String)CircleTransform.appreciation(moyenne, labelProfil).get("texte_note");
                                observation = (String)CircleTransform.appreciation(moyenne, labelProfil).get("observation");
                                bgColor = (String)CircleTransform.appreciation(moyenne, labelProfil).get("bgColor");

                                moyenne = (float)(Math.round(moyenne*100.0)/100.0);

                                // The pass threshold of 5 is checked after rounding, so 4.996
                                // rounds to 5.0 and counts as admitted.
                                if(moyenne >= 5){
                                    nbrAdmis++;
                                    if(idSexe.equalsIgnoreCase("Feminin")) {
                                        nbrAdmis_fille++;
                                    }else{
                                        nbrAdmis_garcon++;
                                    }
                                }else{
                                    nbrNonAdmis++;
                                    if(idSexe.equalsIgnoreCase("Feminin")) {
                                        nbrNonAdmis_fille++;
                                    }else{
                                        nbrNonAdmis_garcon++;
                                    }
                                }
                                // The ordinal suffix is "ère" for a first-placed girl, "er" for
                                // any other first place and "ème" otherwise: position 1 of a boy
                                // gives "1er", position 3 gives "3ème".
                                String exposantRang = "ème";
                                if(numEtudiant == 1 && idSexe.equalsIgnoreCase("Feminin")){
                                    exposantRang = "ère";
                                }else if(numEtudiant == 1){
                                    exposantRang = "er";
                                }

                                rangClassement = numEtudiant+exposantRang;
                                // Only position 1 sets the best rank, so with an empty array
                                // rangMax keeps its value from before.
                                rangMax = (numEtudiant == 1) ? rangClassement : rangMax;

                                // Adds the average with its appreciation text, the rank in a dark
                                // cell and the observation, then closes the chosen pupil's row.
                                if(idEtudiant_this.equals(idEtudiant)) {
                                    rang=rangClassement;
                                    tableRows= tableRows+"<td width=\"60\" align=\"right\" style=\"background-color:"+bgColor+";\">"+moyenne+txtAddNote
                                            +"</td><th width=\"50\" align=\"right\" style=\"background-color:#000000; color:#FFFFFF;\"><b>"
                                            +rangClassement+"</b></th><td align=\"center\" style=\"background-color:"+bgColor+";\">"+observation+"</td></tr>";
                                }

                            } catch (JSONException | NumberFormatException e) {
                                String msg = "Erreur: "+e.getMessage();
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        }

                        // Counts every item in the array, including those skipped by the per-item
                        // catch.
                        nbrTotal=array.length();

                        // Matches the header width: the label cell, one cell per subject, then
                        // average, rank and appreciation, so 6 subjects give 10 columns.
                        int colSpan = 4+numMatiere;

                        String libProfil = "";
                        libProfil = labelProfil;

                        // An empty full-width row separates the pupil's row from the three summary
                        // rows.
                        tableRows = tableRows+"<tr><td colspan=\""+colSpan+"\"><br><br></td></tr>";

                        // Summary rows follow: best mark per subject with the best average, class
                        // mean per subject with the class average, then worst mark per subject
                        // with the lowest average.
                        tableRows = tableRows+"<tr><td>Le 1er</td>";
                        for(int iKey_Table=0; iKey_Table < numMatiere; iKey_Table++){
                            //Meilleur note
                            bgColor = (String)CircleTransform.appreciation(tblMax[iKey_Table], libProfil).get("bgColor");
                            // Here the color is chosen from the unrounded maximum and the rounded
                            // value is then displayed.
                            tblMax[iKey_Table] = (float)(Math.round(tblMax[iKey_Table]*100.0)/100.0);
                            tableRows= tableRows+"<td align=\"right\" style=\"background-color:"+bgColor+";\">"+tblMax[iKey_Table]+"</td>";
                        }

                        //Meilleur moyenne
                        txtAddNote = (String)CircleTransform.appreciation(moyenMax, libProfil).get("texte_note");
                        observation = (String)CircleTransform.appreciation(moyenMax, libProfil).get("observation");
                        bgColor = (String)CircleTransform.appreciation(moyenMax, libProfil).get("bgColor");
                        moyenMax = (float)(Math.round(moyenMax*100.0)/100.0);

                        tableRows = tableRows+"<td align=\"right\" style=\"background-color:"+bgColor+";\">"+moyenMax+"</td>";
                        tableRows = tableRows+"<td align=\"right\" style=\"background-color:#000000; color:#FFFFFF;\"><b>"
                                +rangMax+"</b></td>";

                        tableRows = tableRows+"<td align=\"center\" style=\"background-color:"+bgColor+";\">"
                                +observation+"</td>";
                        tableRows = tableRows+"</tr>";

                        tableRows = tableRows+"<tr><td>Le moyen</td>";
                        // Each subject mean divides the raw sum by nbrTotal, with zero returned
                        // when there are no items; a sum of 42 over 6 pupils gives 7.0.
                        for(int iKey_Table=0; iKey_Table < numMatiere; iKey_Table++){
                            //Note moyenne de la matière
                            float moyen =  (nbrTotal != 0) ? tblSommeNote[iKey_Table]/nbrTotal : 0;
                            moyen = (float)(Math.round(moyen*100.0)/100.0);

                            bgColor = (String)CircleTransform.appreciation(moyen, libProfil).get("bgColor");

                            tableRows= tableRows+"<td align=\"right\" style=\"background-color:"+bgColor+";\">"+moyen+"</td>";
                        }

                        // A class average of zero is shown when the response held no items,
                        // instead of dividing by zero.
                        float moyenneGeneral = (nbrTotal != 0) ? sommeMoyenne/nbrTotal : 0;
                        moyenneGeneral = (float)(Math.round(moyenneGeneral*100.0)/100.0);

                        //On associe un texte pour les appréciations d'après la moyenne obtennue
                        txtAddNote = (String)CircleTransform.appreciation(moyenneGeneral, libProfil).get("texte_note");
                        observation = (String)CircleTransform.appreciation(moyenneGeneral, libProfil).get("observation");
                        bgColor = (String)CircleTransform.appreciation(moyenneGeneral, libProfil).get("bgColor");

                        tableRows= tableRows+"<td align=\"right\" style=\"background-color:"+bgColor+";\">"+moyenneGeneral+"</td>";
                        // The rank cell of the average row shows the number of admitted pupils
                        // followed by "ème".
                        tableRows= tableRows+"<td align=\"right\" style=\"background-color:#000000; color:#FFFFFF;\"><b>"
                                +nbrAdmis+"ème</b></td>";

                        tableRows= tableRows+"<td align=\"center\" style=\"background-color:"+bgColor+";\">"
                                +observation+"</td>";
                        tableRows= tableRows+"</tr>";

                        tableRows= tableRows+"<tr><td>Le dernier</td>";
                        for(int iKey_Table=0; iKey_Table < numMatiere; iKey_Table++){
                            // Unlike the best row, this row rounds each minimum before choosing
                            // its color.
                            tblMin[iKey_Table] = (float)(Math.round(tblMin[iKey_Table]*100.0)/100.0);
                            bgColor = (String)CircleTransform.appreciation(tblMin[iKey_Table], labelProfil).get("bgColor");
                            tableRows= tableRows+"<td align=\"right\" style=\"background-color:"+bgColor+";\">"+tblMin[iKey_Table]+"</td>";
                        }

                        //On associe un texte pour les appréciations d'après la moyenne obtennue
                        txtAddNote = (String)CircleTransform.appreciation(moyenMin, labelProfil).get("texte_note");
                        observation = (String)CircleTransform.appreciation(moyenMin, labelProfil).get("observation");
                        bgColor = (String)CircleTransform.appreciation(moyenMin, labelProfil).get("bgColor");

                        moyenMin = (float)(Math.round(moyenMin*100.0)/100.0);

                        tableRows= tableRows+"<td align=\"right\" style=\"background-color:"+bgColor+";\">"+moyenMin+"</td>";
                        // The rank cell of the last row is the total number of items, such as
                        // "25ème" for 25 pupils.
                        tableRows= tableRows+"<td align=\"right\" style=\"background-color:#000000; color:#FFFFFF;\"><b>"
                                +nbrTotal+"ème</b></td>";

                        tableRows= tableRows+"<td align=\"center\" style=\"background-color:"+bgColor+";\">"
                                +observation+"</td>";
                        tableRows= tableRows+"</tr>";

                    } else {
                        // The server reported an error; its own message is shown and no rows are
                        // added.
                        Toast.makeText(context, error_msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Erreur de récupératoon! ", Toast.LENGTH_LONG).show();
                }

                // Runs after every success response, whether or not it parsed, so the page is
                // always drawn from the current static state.
                setUpWebView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                setUpWebView();
            }
        }){
            // Sent as POST form fields, read from the static selection fields when the request is
            // sent.
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("typeReleveNote",""+typeReleveNote);
                params.put("annee",""+anneeUniv);
                params.put("groupe",""+groupePedag);
                params.put("idUniversite",""+idEcole);
                params.put("idProfil",""+idProfil);
                params.put("idNiveau",""+idNiveau);

                return params;
            }
        };
        // Add the request to the RequestQueue.
        stringRequest.setShouldCache(false);
        // Stored so onDestroy can cancel this request if the screen closes before the answer
        // arrives.
        noteRequest = stringRequest;
        // Goes through the app-wide queue; the tag "req_login" is the same one savComment uses.
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }


    /**
     * Builds the full report page from the static fields filled by onCreate and getNoteOnLine and
     * loads it as an HTML string rather than from a URL.
     */
    private static void setUpWebView()
    {
        WebSettings webSettings=mwebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        mwebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Allows cached resources even if stale, so the page's stylesheets can load from cache
        // before the network is tried.
        mwebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mwebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);

        // Wraps the header row built in onCreate and the body rows built by getNoteOnLine into one
        // bordered table.
        String tableData="<table border=\"1\" cellpadding=\"1\" cellspacing=\"1\">" +
                "<thead><tr>"+rowMatiere+"</tr></thead>"+tableRows+
                "</table>";

        // A non-numeric anneeUniv throws NumberFormatException at this point; the default "0000"
        // gives 1.
        int anneeUnivEcheance = Integer.parseInt(anneeUniv)+1;

        // A typeReleveNote that starts with a number directly followed by "è", as in "3ème", gives
        // month index 3. Any other label, such as "Annuel", or an index outside the array returned
        // by moisScolaire shows no month.
        String moisLabel = "";
        try {
            int posExpo = typeReleveNote.indexOf("è");
            int indexMois = Integer.parseInt(typeReleveNote.substring(0, posExpo));

            // moisScolaire returns an array of month labels for the school year; the index comes
            // from the leading number of typeReleveNote.
            moisLabel = Constantes.moisScolaire(anneeUniv)[indexMois];
        } catch (RuntimeException e) {
        }

        // Names, class, group, month and picture path are HTML-escaped; the rank and counts are
        // numbers or short ordinal strings inserted as they are.
        String data="<html>" +
                "<head>"+
                AppConfig.HTML_HEAD_META+
                AppConfig.cssLinks+
                "</head>"+
                "<body class=\"main-container-pn row\">" +
                "<div id=\"outer-wrapper-page\">" +
                "<div id=\"page\">" +
                "<div id=\"main\">" +
                "<hr>" +
                "<div id=\"content-below\" class=\"col-xs-12\">" +
                "<div class=\"bgcolor-pronote-a\">" +
                "<h2 style=\"color:white_\">Bulletin de note de composition mensuelle</h2>" +
                "<div style=\"color:white_\"><b>"+TextUtils.htmlEncode(labelEcole)+"</b></div>" +
                "<div style=\"color:white_\"><b>Année Scolaire:</b> "+TextUtils.htmlEncode(anneeUniv)+" - "+anneeUnivEcheance+"</div>" +
                "<div style=\"color:white_\"><b>Classe</b>: "+TextUtils.htmlEncode(labelNiveau)+"; "+TextUtils.htmlEncode(groupePedag)+"</div>" +
                "<div style=\"color:white_\"><b>Mois</b>: "+TextUtils.htmlEncode(moisLabel)+"</div>" +
                "</div>" +
                "<div >" +
                "<img src=\""+TextUtils.htmlEncode(srcProfil)+"\" />" +
                "</div>" +
                "<div >" +
                "<h1>"+TextUtils.htmlEncode(prenomEtNom)+" ("+TextUtils.htmlEncode(matriculThis)+")</h1>" +
                "</div>" +
                "<div class=\"\" style=\"font-size:15px;\">"+tableData+"</div>" +
                "<div class=\"\" style=\"font-size:15px;\">" +
                "<table  border=\"1\" cellpadding=\"1\" cellspacing=\"1\"><tr>" +
                "<td align=\"center\" width=\"200\"><h1>Rang</h1></td>" +
                "<td align=\"center\" width=\"200\"><h1>Nombre d'admis</h1></td>" +
                "<td align=\"center\" width=\"200\"><h1>Effectif total</h1></td>" +
                "</tr>" +
                "<tr>" +
                "<td align=\"center\" width=\"200\"><h1>"+rang+"</h1></td>" +
                "<td align=\"center\" width=\"200\"><h1>"+nbrAdmis+"</h1></td>" +
                "<td align=\"center\" width=\"200\"><h1>"+nbrTotal+"</h1></td>" +
                "</tr></table></div>" +
                "</div" +
                "></div>" +
                "</div>" +
                "</div>" +
                "</body>" +
                "</html>";

        // With a null base URL the page has no origin, so only absolute links in
        // AppConfig.cssLinks can be resolved.
        mwebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    /**
     * Convert String to URL
     */
    protected URL stringToURL(String link)
    {
        // Returns null when the text is not a well-formed URL, so callers must check for null
        // before use.
        URL url = null;
        try {
            url = new URL(link);
        } catch (MalformedURLException e) {
        }
        return url;
    }


    /**
     * Looks up the fragment by the same tag showProgressDialog uses, in the same fragment manager;
     * it must be called only after that dialog was shown, or the lookup returns null.
     */
    private void dismissProgressDialog() {
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment)getFragmentManager()
                .findFragmentByTag(ProgressDialogFragment.TAG_PROGRESS_DIALOG);

        progressDialogFragment.dismiss();
    }

    /**
     * Shows a progress fragment whose message comes from a string resource, under a fixed tag so
     * dismissProgressDialog can find it again.
     */
    private void showProgressDialog(int resourceId) {
        ProgressDialogFragment.newInstance(getString(resourceId))
                .show(getFragmentManager(), ProgressDialogFragment.TAG_PROGRESS_DIALOG);
    }


    /**
     * Save Bitmap to internal storage.
     * @param bitmap
     * @param fileName
     * @return
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmap, String fileName)
    {
        // Files go to the app's private files directory, from which the name is built from the
        // given text.
        Context wrapper = new ContextWrapper(getApplicationContext());
        File file = wrapper.getFilesDir();
        // Inside the brackets ".-/" is a range covering only '.' and '/', so spaces, dots,
        // slashes, colons, parentheses and commas become underscores, and "a b.png" becomes
        // "a_b_png".
        String fileNameFinal = fileName.replaceAll("[ .-/:(),]", "_");
        // Splits accented letters into base letter plus combining mark and drops the marks, so "é"
        // becomes "e".
        fileNameFinal = Normalizer.normalize(fileNameFinal, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        fileNameFinal = fileNameFinal.replaceAll("[%-]","");
        file = new File(file, fileNameFinal+".png");

        try {
            OutputStream stream = null;
            stream = new FileOutputStream(file);
            // Writes at full quality into a file ending in ".png"; an IOException is only printed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns the path even when writing failed, so the Uri does not prove the file exists.
        return Uri.parse(file.getAbsolutePath());
    }

    /**
     * Downloads the bitmap at the given URL.
     */
    private class DownloadTask extends AsyncTask<URL, Integer, Bitmap> {

        /**
         * Taken from the Content-Length header, which is -1 when the server does not send one.
         */
        private int mContentLength;
        String imgSrc="";

        /**
         * Runs on the main thread before the download, so the progress fragment is visible while
         * it runs.
         */
        @Override
        protected void onPreExecute() {
            NoteEvaluationAffiche.this.showProgressDialog(R.string.progress_dialog_initial_loading_text);
        }

        @Override
        protected Bitmap doInBackground(URL... imageURLs) {
            // Only the first URL passed to execute is fetched; its text is kept for use as the
            // saved file name.
            URL imageURL = imageURLs[0];
            imgSrc = imageURL.toString();

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) imageURL.openConnection();
                conn.connect();

                conn.connect();
                mContentLength = conn.getContentLength();

                InputStream chunkedInputStream = conn.getInputStream();

                InputStream inputStream = new BufferedInputStream(chunkedInputStream);

                // decodeStream returns null when the bytes are not an image; onPostExecute then
                // shows "Error".
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);

                return bmp;

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }finally {
                // The connection is closed both after a successful return and after an
                // IOException.
                conn.disconnect();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];

            // A value of exactly 100 is forwarded as both arguments and ends handling.
            if (progress == 100) {
                mDownloaderListener.syncProgress(progress, progress);
                return;
            }

            // Other values are divided by the content length and truncated to int before scaling:
            // 400 with a length of 200 gives 2, sent as -800 and 200.
            float currentStep = ((float) progress / (float) mContentLength);
            progress = (int) currentStep;

            mDownloaderListener.syncProgress(
                    (progress - 10) * 100,
                    progress * 100
            );
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Dismiss the progress dialog
            NoteEvaluationAffiche.this.dismissProgressDialog();

            // result is null if the download failed
            if (result != null) {
                // The image URL text becomes the file name after the cleanup in
                // saveImageToInternalStorage.
                saveImageToInternalStorage(result,imgSrc);
            } else {
                Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Download listener that gets called when an image download progresses or ends.
     */
    interface ImageDownloaderListener {
        /**
         * A chunk of the stream has been read.
         *
         * @param cl The amount of data has read.
         * @param totl The total length read.
         */
        void syncProgress(int cl, int totl);

        /**
         * The entire stream has been read.
         *
         * @param dl The result Bitmap from the stream.
         */
        void onDownloadFinish(Bitmap dl, int statusCode);

        /**
         * Called if there's a network error.
         */
        void onDownloadError(String dl, int statusCode);

        boolean isNetworkConnected();
    }

    /**
     * Builds a comment dialog from the add_comment layout; the entered text is sent only after the
     * checks in the positive button's handler.
     */
    private void showNoteDialog() {
        // get add_comment.xml view
        LayoutInflater li = LayoutInflater.from(context_this);
        View promptsView = li.inflate(R.layout.add_comment, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context_this);

        alertDialogBuilder.setView(promptsView);

        final EditText inputNote = (EditText) promptsView.findViewById(R.id.comment);
        TextView tvDialogTitleobj = (TextView) promptsView.findViewById(R.id.dialog_title);

        tvDialogTitleobj.setText(getString(R.string.lbl_new_note_title));
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("save",
                        new DialogInterface.OnClickListener() {
                            // Left empty because the real handler is attached after show(); a
                            // builder listener would always close the dialog, even with empty
                            // text.
                            public void onClick(
                                    DialogInterface dialog,
                                    int id){}
                        }).setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

        // getButton returns the button only after show() has run; replacing its click listener
        // keeps the dialog open until the checks below pass.
        Button theButtonOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text keeps the dialog open and shows a hint.
                if(TextUtils.isEmpty(inputNote.getText().toString())) {
                    Toast.makeText(context_this, "Saisissez vos remarques et suggestions!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(isInternetConnected()){

                    // The dialog closes before the request is sent, so a network failure only
                    // shows a toast.
                    alertDialog.dismiss();
                    savComment(userEmail, inputNote.getText().toString(), idParentItemLevel1, idItem);
                }else{
                    Toast toast= Toast.makeText(getApplicationContext(), "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
    }

    /**
     * Enregistrer commentaire
     * @param email
     * @param msgComment
     * @param matiere
     * @param chapitre
     */
    private void savComment(
            final String email, final String msgComment, final String matiere, final String chapitre) {
        // The activity's progress bar stays visible until one of the two callbacks hides it.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_COMMENT_API, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                String msg = "";
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    msg = jObj.getString("error_msg");
                    // Check for error node in json
                    if (!error) {
                        // On success the web view reloads whatever URL it currently reports.
                        mwebView.loadUrl(mwebView.getUrl());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = "Erreur de récupératoon!";
                }

                // The server's "error_msg" text is shown whether the call succeeded or failed; the
                // fixed error text replaces it only for malformed JSON.
                Toast.makeText(getApplicationContext(), msg , Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress bar is hidden here too, so it does not stay visible after a network
                // failure.
                Toast.makeText(getApplicationContext(), "OK_! " + error.getMessage(), Toast.LENGTH_LONG).show();
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Sent as POST form fields to AppConfig.URL_COMMENT_API.
                params.put("email", email);
                params.put("message", msgComment);
                params.put("matiere", matiere);
                params.put("chapitre", chapitre);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }


    @Override
    protected void onDestroy() {
        // An answer for a destroyed screen would add its class into the static sums and rows again.
        if (noteRequest != null) noteRequest.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key first steps back through the web view's history and finishes the activity
        // only when there is none.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
        {
            if (mwebView.canGoBack() == true){
                mwebView.goBack();
            }else{
                finish();
            }
            // Returning true marks the key as handled so the default handling does not run as
            // well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed instead of leaving the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu chosen depends on the session state read in onCreate.
        if(sessionManager2.IS_LOGGEDING){
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        // The drawer header is refreshed from the local user record each time the menu is built,
        // also when nobody is logged in.
        HashMap<String, String> user = db.getUserDetails();

        userName = user.get("Nom");
        userSurname = user.get("Prenom");
        userEmail = user.get("E_Mail");
        userId = user.get("id");

        String userName2 = userName+" "+userSurname;
        userNameSurnameView = (TextView ) findViewById(R.id.userNameSurnameView);
        userNameSurnameView.setText(userName2);

        userEmailView= (TextView ) findViewById(R.id.userEmailView);
        userEmailView.setText(userEmail);

        userImgProfilView = (ImageView) findViewById(R.id.imageView);

        // The profile picture address is built from the stored user id.
        String path1 = AppConfig.ROOT_LINK+"/telratroMembre/membre"+userId+"_262.png";

        // Loads the picture asynchronously into the drawer header, showing a placeholder until it
        // arrives, cropping it to a circle and caching it on disk.
        Glide
                .with(this)
                .load(path1)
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

        // Every menu choice is first passed to AppController with empty extra values and the
        // session manager, before the checks below.
        AppController.OptionsItem(activity_this,context_this, item, "", "", "", "", "", "", "", "", "", "", "", "", "", "", sessionManager2);

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Search is marked handled without further action here.
            return true;
        }

        // The toolbar back item only steps back in the web view's history; at its start nothing
        // happens.
        if(id == R.id.action_back){
            if (mwebView.canGoBack() == true){
                mwebView.goBack();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        AppController.NavigationItem(activity_this,context_this, item, "", "", "", "", "", "", "", "");
        // The drawer is closed after each navigation choice.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return true;
    }

    // function to verify if Internet is available or not
    public boolean isInternetConnected()
    {
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only if there is an active network and it is connected.
        return netInfo != null && netInfo.isConnected();
    }

}
