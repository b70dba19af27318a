/*
 * Shows one exercise statement as HTML in a WebView and builds three tabs under it: the
 * statement's questions, the class list with each pupil's earliest local note, and up to 100
 * stored notes grouped by idOperateur. onCreate reads the statement's columns from the intent
 * extras and resolves school, level, profile and teacher ids from local tables. It also rewrites
 * the statement's image sources to files in internal storage, downloading any that are missing.
 * When online, local questions and notes are first posted to the server and the reply is handed to
 * the import helpers; either way each tab is then built from the local database. The builders run
 * as a fixed chain, showListExosQuestionOffLine, showNoteEvaluationOffLine, then showNoteOffLine,
 * because they share adapter, numColor and dataModelList, and only the last one attaches the
 * adapter to the ViewPager.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.DummyFragment;
import com.telratro.magoemonecole.fragment.ViewPagerAdapter;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.model.DataModel_3;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on static fields (context_this, this_activity, the ids and dataModelList) so that the
 * Volley callbacks, the download task and the lookup helpers of other activities all reach the
 * same state; these statics outlive one instance and keep their values across launches in the same
 * process.
 */
public class NoteDevoir extends AppCompatActivity {

    ViewPager viewPager;
    private DummyFragment dummyFragment;
    private ViewPagerAdapter adapter;

    WebView mWebView;
    String htmlCodeAreaContent = "";

    /**
     * Local SQLite file and version given to every table helper here; the literal 3 passed in
     * several calls below has to stay equal to dbVersion.
     */
    private static String dbName = "magoenetmz508.db";
    private static int dbVersion = 3;

    private SQLiteHandler db;
    private SessionManager2 sessionManager2;

    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";
    /**
     * Set from the extras only when the key is present, so without it the subject id of an earlier
     * launch is reused.
     */
    private static String idMatiere = "0";
    /**
     * Not reset in onCreate: it is overwritten only when the school lookup finds a row, otherwise
     * the value from an earlier launch remains.
     */
    private static String idEcole = "0";
    /**
     * Taken from the extras, then overwritten by the level stored on the subject when the subject
     * lookup in onCreate finds a row.
     */
    private static String idNiveau = "0";
    /**
     * Like idEcole, only overwritten when the level lookup finds a row.
     */
    private static String idProfil = "0";
    private static String anneeUniv = "0";
    /**
     * First-row id and email of the teachers with role Titulaire (1) and Assistant (2); reset in
     * onCreate before each lookup, and matching the user's email against them decides edit rights
     * and whether fab is shown.
     */
    private static String idProf_1 = "0";
    private static String emailProf_1 = "";
    private static String idProf_2 = "0";
    private static String emailProf_2 = "";

    /**
     * Static copies of this activity used as Context by the download task, the Volley listeners
     * and the lookup helpers.
     */
    private static Context context_this;
    private static Activity this_activity;
    private DataModel dataModel;
    /**
     * Replaced by a new list in each tab builder rather than cleared, so a fragment built earlier
     * keeps its own list.
     */
    private static ArrayList<DataModel_3> dataModelList;
    /**
     * Eight tab header colours indexed by numColor, which wraps from 7 back to 0.
     */
    final int[] itemColorArray = { R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey, R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey };

    /**
     * Statement columns, filled from extras keyed by each label of tbl_rowLabel_eonce plus
     * "_enonce"; entry 1 is the statement id (idEnoncee below), 2 is shown as the bold title and 6
     * is the HTML body, and a key missing from the extras leaves its entry null.
     */
    String[] tbl_enonceValues = new String [AppConfig.EXOS_ENONCEE_TABLE_ROW.length];
    String[] tbl_rowLabel_eonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;
    /**
     * numColor picks the next tab colour; numTab holds the position of the last selected tab.
     */
    int numColor = 0, numTab=0, nbr_src_img_traite=0, nbr_src_img_enoncee=0;

    private ExosEnonceActivity.ImageDownloaderListener mDownloaderListener;
    /**
     * Import dialog of GetListNoteEvaluationOnLine, kept in a field so its Volley callbacks can
     * dismiss it.
     */
    ProgressDialog loading;

    Date today;
    CharSequence today_date = DateFormat.format("yyyy-MM-dd hh:mm:ss", (today=new Date()).getTime());

    /**
     * Download progress dialog, created by onCreateDialog(0) and updated by onProgressUpdate.
     */
    private ProgressDialog pDialog;

    ArrayList<DataModel> arrayList;

    ImageView userImgProfilView;
    TextView userNameSurnameView, userEmailView, errorTextView;
    /**
     * Hidden in onCreate and shown only when the user's email matches one of the two teacher
     * emails.
     */
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);

        setContentView(R.layout.activity_bottom_bar);
        viewPager = findViewById(R.id.htab_viewpager);
        TabLayout tabLayout = findViewById(R.id.htab_tabs);

        // Has to be set before any helper call or inner class below reads these statics.
        context_this = this;
        this_activity = this;

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.htab_collapse_toolbar);

        db = new SQLiteHandler(getApplicationContext());

        // Each statement column is copied only if its key exists; anneeUniv is forced to "0" when
        // not supplied so the derivation below replaces it.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            for (int x=0; x < tbl_enonceValues.length; x++) {
                if (bd.containsKey(tbl_rowLabel_eonce[x]+"_enonce")) {
                    tbl_enonceValues[x] = bd.getString(tbl_rowLabel_eonce[x]+"_enonce", "");
                }
            }
            if (bd.containsKey("nbr_src_img_traite")) {
                nbr_src_img_traite = bd.getInt("nbr_src_img_traite", 0);
            }
            if (bd.containsKey("nbr_src_img_enoncee")) {
                nbr_src_img_enoncee = bd.getInt("nbr_src_img_enoncee", 0);
            }
            if (bd.containsKey("idMatiere")) {
                idMatiere = ""+bd.getString("idMatiere", "");
            }
            if (bd.containsKey("idNiveau")) {
                idNiveau = ""+bd.getString("idNiveau", "");
            }
            if (bd.containsKey("anneeUniv")) {
                anneeUniv = ""+bd.getString("anneeUniv", "");
            } else {
                anneeUniv = "0";
            }
        }

        // Derives the start year of the current school year: Calendar.MONTH is zero-based, so
        // months with index below 9 (January to September) map to the previous year; in month
        // index 2 of year Y the result is Y-1, in month index 10 it is Y.
        Calendar calender = Calendar.getInstance();
        int _month = calender.get(Calendar.MONTH);
        int _year = calender.get(Calendar.YEAR);
        int _annee = _year;
        if (_month < 9) {
            _annee = (_year -1);
        }
        // The derived year is used only when the extras gave no year, an empty one or "0".
        anneeUniv = (anneeUniv.equalsIgnoreCase("0") || anneeUniv.equalsIgnoreCase("")) ? ""+_annee : anneeUniv;
        // For a statement whose entry 8 equals Constantes.typeEnonceeExos_Devoir, entry 11
        // replaces the year outright, whatever was computed above.
        anneeUniv = tbl_enonceValues[8].equalsIgnoreCase(""+Constantes.typeEnonceeExos_Devoir) ? tbl_enonceValues[11] : ""+anneeUniv;

        // Replace the image sources of the statement with local copies, downloading missing ones
        String find_balise_1 = "src=\"";
        String find_balise_2 = "\"";
        int index = 0, index_tag_1 = 0, index_tag_2 = 0;
        List<String> list_src = new ArrayList<>();
        List<String> list_path = new ArrayList<>();
        String[] array_src;
        String[] array_path;
        String path_src;
        // Scans entry 6 for each src=" and takes the text up to the next quote; sources already
        // starting with file are skipped, the others are counted in index and queued for
        // replacement.
        while (index_tag_1 != -1) {
            index_tag_1 = tbl_enonceValues[6].indexOf(find_balise_1,index_tag_1);
            index_tag_2 = tbl_enonceValues[6].indexOf(find_balise_2,index_tag_1+find_balise_1.length());
            if (index_tag_1 != -1) {
                String src = tbl_enonceValues[6].substring(index_tag_1+find_balise_1.length(), index_tag_2);
                if (! src.startsWith("file")) {
                    // Relative sources are resolved against AppConfig.ROOT_LINK.
                    String src_url = (!src.startsWith("http")) ? AppConfig.ROOT_LINK + "/" + src : src;
                    // Builds a flat file name from the URL: in the class [ .-/:(),] the .-/ part
                    // is a range covering only . and /, so space, dot, slash, colon, parentheses
                    // and commas become underscores; NFD then splits accents off so they can be
                    // dropped, and % and - are removed. A trailing img/a b.png becomes
                    // img_a_b_png, stored as img_a_b_png.png. DownloadFileFromURL repeats these
                    // steps and both must stay identical or a downloaded image is never found.
                    String fileUrl_temp = src_url.replaceAll("[ .-/:(),]", "_");
                    String fileUrl_normaliz = Normalizer.normalize(fileUrl_temp, Normalizer.Form.NFD);
                    String fileUrl_motif = "\\p{InCombiningDiacriticalMarks}+";
                    String fileUrl = (fileUrl_normaliz.replaceAll(fileUrl_motif, "")).replaceAll("[%-]", "");
                    path_src = getApplicationContext().getFilesDir().getPath() + "/" + fileUrl + ".png";
                    list_src.add(src);
                    list_path.add(path_src);
                    File path_src_file = new File(path_src + "");
                    // Only a missing file, or a directory in its place, triggers a download, and
                    // only when online; the source is rewritten either way, so the image stays
                    // absent until a download succeeds.
                    if (! path_src_file.exists() || path_src_file.isDirectory()) {
                        if (isInternetConnected()) {
                            // AsyncTask's default executor runs these tasks one after another, so
                            // several images download in sequence.
                            new DownloadFileFromURL().execute(src_url + "");
                        }
                    }
                    index++;
                }
                // Moving past the match keeps indexOf from finding the same src=" again; the loop
                // ends once indexOf returns -1.
                index_tag_1 = index_tag_1 + find_balise_1.length();
            }
        }
        array_src = new String[index];
        array_path = new String[index];
        for (int k = 0; k < index; k++) {
            array_src[k] = list_src.get(k);
            array_path[k] = list_path.get(k);
        }
        for (int i = 0; i < index; i++) {
            tbl_enonceValues[6] = tbl_enonceValues[6].replace(array_src[i], "file:///" + array_path[i]);
        }

        // Title (entry 2) and rewritten body (entry 6) are inlined into a page carrying the
        // stylesheet text from AppConfig; the string stays in a field so DownloadFileFromURL can
        // reload it once an image arrives.
        htmlCodeAreaContent = "" +
                "<html><head>" + AppConfig.HTML_HEAD_META + " <style>" + AppConfig.bootstrap_min_css_1 + " " +
                "" + AppConfig.bootstrap_min_css_2 + "" +
                "</style> <style>" + AppConfig.bootstrap_theme_min_css + "" +
                "</style></head><body>" +
                "<div class=\"container\"><b>"+tbl_enonceValues[2]+"</b></div>" +
                "<p class=\"container\">"+tbl_enonceValues[6]+"</p>" +
                "</body></html>";

        mWebView = (WebView) findViewById(R.id.content_webview);
        // No base URL is given, so image paths cannot be resolved relative to anything, which is
        // why every src became an absolute file URL above.
        mWebView.loadDataWithBaseURL(null, htmlCodeAreaContent, "text/html", "UTF-8",null);

        int currentApiVersion = Build.VERSION.SDK_INT;

        // Reset first because these are static and would otherwise keep the previous statement's
        // teachers when a lookup finds none.
        idProf_1 = "0"; emailProf_1 = "";
        idProf_2 = "0"; emailProf_2 = "";
        // Lookup helpers return maps with the row count under "nbrData" and each cell under its
        // column label plus "_" plus the row number; only row 0 is read here.
        HashMap<String, String> enseignant_1 = EnseignantActivity.getListeEnseignant(context_this, idMatiere, "Titulaire");
        int nbr_1 = Integer.parseInt(""+enseignant_1.get("nbrData"));
        if ( nbr_1 > 0 ) {
            idProf_1 = enseignant_1.get(AppConfig.ENSEIGNANT_TABLE_ROW[1]+"_0");
            emailProf_1 = enseignant_1.get(AppConfig.ENSEIGNANT_TABLE_ROW[2]+"_0");
        }

        HashMap<String, String> enseignant_2 = EnseignantActivity.getListeEnseignant(context_this, idMatiere, "Assistant");
        int nbr_2 = Integer.parseInt(""+enseignant_2.get("nbrData"));
        if ( nbr_2 > 0 ) {
            idProf_2 = enseignant_2.get(AppConfig.ENSEIGNANT_TABLE_ROW[1]+"_0");
            emailProf_2 = enseignant_2.get(AppConfig.ENSEIGNANT_TABLE_ROW[2]+"_0");
        }

        // School id comes from the mise-niveau record when entry 12 marks that source, otherwise
        // through the chain subject, level, profile, school, each step run only if the previous
        // one found a row.
        if (tbl_enonceValues[12].equalsIgnoreCase(Constantes.sourceEnonceeExos_miseNiveau)) {
            HashMap<String, String> ecole = EcoleActivity.getSingleMiseNiveauOffLine(context_this, ""+idMatiere);
            int nbr = Integer.parseInt(""+ecole.get("nbrData"));
            if ( nbr > 0 ) {
                idEcole = ecole.get(AppConfig.TABLE_ROW_MISE_NIVEAU[3]+"_0");
            }
        } else {
            HashMap<String, String> matiere = MatiereActivity.getListeMatiere(context_this, ""+idMatiere);
            int nbr = Integer.parseInt(""+matiere.get("nbrData"));
            if ( nbr > 0 ) {
                idNiveau = matiere.get(AppConfig.MATIERE_TABLE_ROW[3]+"_0");
                HashMap<String, String> niveau = NiveauActivity.getListeNiveau(context_this, ""+idNiveau);
                int nbr_idNiveau = Integer.parseInt(""+niveau.get("nbrData"));
                if ( nbr_idNiveau > 0 ) {
                    idProfil = niveau.get(AppConfig.NIVEAU_TABLE_ROW_2[3]+"_0");

                    HashMap<String, String> profil = ProfilActivity.getListeProfil(context_this, ""+idProfil);
                    int nbr_0 = Integer.parseInt(""+profil.get("nbrData"));
                    if ( nbr_0 > 0 ) {
                        idEcole = profil.get(AppConfig.PROFIL_TABLE_ROW[3]+"_0");

                    }
                }
            }
        }

        fab = findViewById(R.id.fab_bottom_bar);
        fab.hide();

        db = new SQLiteHandler(getApplicationContext());

        // setDroit receives idEcole and idProfil, so it has to follow the lookups above, and it
        // runs before the tab builders that read flags such as estAdministrateur and apprenantVoir
        // from sessionManager2.
        sessionManager2 = new SessionManager2(getApplicationContext());
        sessionManager2.checkLoggedIn();//la methode qui verifie si l'utilisateur est deja connecte
        if (sessionManager2.IS_LOGGEDING) {
            HashMap<String, String> user = db.getUserDetails();

            userName = (user.get("Nom")); userSurname = (user.get("Prenom")); userEmail = (user.get("E_Mail"));
            userId = (user.get("id"));
            sessionManager2.setDroit(context_this,userEmail,userId, ""+idEcole, ""+idProfil, "");
            sessionManager2.checkDroit();
        }

        tabLayout.setupWithViewPager(viewPager);
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this,R.color.colorPrimary));

        // Keeps numTab in step with the chosen tab and moves the pager to it.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                numTab = tab.getPosition();
                viewPager.setCurrentItem(numTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Online, the local questions of statement entry 1 are posted and the reply imported
        // before the tabs are built; offline, the tabs come straight from the local table. An
        // exception here shows its message as a toast and the pager gets no adapter.
        String[] tbl_rowLabel = AppConfig.EXOS_QUESTION_TABLE_ROW;
        if (isInternetConnected()) {
            try {
                HashMap<String, String> result = ExosQuestionActivity.getExosQuestionOffLine(context_this, tbl_enonceValues[1]);
                GetListExosQuestionOnLine(result);
            } catch (Exception e) {
                String error = e.getMessage();
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                showListExosQuestionOffLine(3,dbName, tbl_rowLabel,""+"t_exercice_question");
            } catch (Exception e) {
                String error = e.getMessage();
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the download progress dialog, a horizontal bar from 0 to 100 that the user may
        // cancel; any other id gets no dialog.
        switch (id) {
            case 0:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Patientez SVP! chargement image…");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Downloads one image URL into internal storage under the flat name derived in onCreate, shows
     * percent progress, then redraws the WebView.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows dialog 0, which onCreateDialog builds into pDialog; onProgressUpdate needs
            // pDialog to exist.
            showDialog(0);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File imageDirectoryPath = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conexion = url.openConnection();
                // The first connection is used only to read the content length; the bytes come
                // from a second stream opened by openStream.
                conexion.connect();

                // URLConnection reports -1 here when the server sends no length.
                int lenghtOfFile = conexion.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                String var_url = url+"";
                ContextWrapper cw = new ContextWrapper(context_this);
                File directory = cw.getFilesDir();
                // Same file-name derivation as in onCreate, applied to URL.toString(), so both
                // places must change together.
                String fileUrl_temp = var_url.replaceAll("[ .-/:(),]", "_");
                String fileUrl_normaliz = Normalizer.normalize(fileUrl_temp, Normalizer.Form.NFD);
                String fileUrl_motif = "\\p{InCombiningDiacriticalMarks}+";
                String fileUrl = (fileUrl_normaliz.replaceAll(fileUrl_motif, "")).replaceAll("[%-]", "");
                imageDirectoryPath = new File(directory, fileUrl + ".png");

                OutputStream output = new FileOutputStream(imageDirectoryPath + "");

                // Copies in 1024-byte chunks and publishes the running percentage: a 2048-byte
                // file gives "50" after the first chunk and "100" after the second.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // A failed download removes the partial file, so the existence check in onCreate
                // tries again on a later launch.
                if (imageDirectoryPath != null) {
                    imageDirectoryPath.delete();
                }
                String error_msg = e.getMessage();
                // A toast can only be shown from the UI thread
                runOnUiThread(() -> Toast.makeText(context_this, error_msg+"", Toast.LENGTH_LONG).show());
            }
            // The result is unused; onPostExecute ignores its argument.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            // The percentage travels as a string and is parsed back for the bar.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Closes the dialog and reloads the same HTML so the WebView picks up the file just
            // written; this also runs after a failed download.
            dismissDialog(0);
            mWebView.loadDataWithBaseURL(null, htmlCodeAreaContent, "text/html", "UTF-8",null);
        }

    }

    /**
     * Builds the questions tab from the local table, then moves on to the class-list tab.
     */
    void showListExosQuestionOffLine(int _dbVersion, String _dbName, String[] _tbl_rowLabel, String _tblName) {
        String[] tbl_rowValues_search = new String[_tbl_rowLabel.length];
        Boolean expand = false;
        // Edit right passed to the questions fragment: administrator, the admin flag array at
        // index 2, or the user being one of the two teachers.
        Boolean isCanProfOrAdminEdit = (sessionManager2.estAdministrateur
                || sessionManager2.IS_TELRATRO_ADMIN[2]
                || (userEmail.equalsIgnoreCase(emailProf_1))
                || (userEmail.equalsIgnoreCase(emailProf_2))) ? true : false;
        // A fresh adapter starts the tab set; later builders add to it and showNoteOffLine
        // attaches it. numColor restarts at 0 so the three tabs get colours 0, 1 and 2.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        numColor = 0;

        dataModelList = new ArrayList<>();

        // Only slot 3 of the search row gets a value, the statement id; the other slots stay null.
        tbl_rowValues_search[3] = tbl_enonceValues[1];//idEnoncee
        HashMap<String, String> question = Utils.getDataBaseManager(context_this,""+_dbName, _dbVersion,_tblName,_tbl_rowLabel)
                .getEntry("ByParentId", _tbl_rowLabel, tbl_rowValues_search,""+_tblName, 0, 0, 0, 3, 0, 0, "", "", "", "");
        int nbr_0 = Integer.parseInt(""+question.get("nbrData"));
        // Cells are stored column-first, tbl_quest[column][row].
        String [][] tbl_quest = new String[_tbl_rowLabel.length][nbr_0];
        int z,x, i = 0;
        for ( z = 0; z < nbr_0; z++){
            String[] ligne_0 = new String[_tbl_rowLabel.length];
            float[] tbl_rowValue_note_0 = new float[_tbl_rowLabel.length];

            for ( i = 0; i < _tbl_rowLabel.length; i++){
                tbl_quest[i][z] = ""+question.get(_tbl_rowLabel[i]+"_"+z);

                ligne_0[i] = tbl_quest[i][z];
                tbl_rowValue_note_0[i] = 0;
            }

            // Column 1 of each row is used as the question id to load its answers, kept
            // column-first in tbl_rep_2.
            String idQuestion = tbl_quest[1][z];

            String[] tbl_rowLabel_1 = AppConfig.EXOS_REPONSE_TABLE_ROW;

            HashMap<String, String> reponse = ExosQuestionActivity.getListeReponse(context_this, idQuestion);
            String nbr_1_str = reponse.get("nbrData");

            int nbr_1 = Integer.parseInt(""+nbr_1_str);
            String [][] tbl_rep_2= new String[tbl_rowLabel_1.length][nbr_1];
            for ( x = 0; x < nbr_1; x++){
                for ( i = 0; i < tbl_rowLabel_1.length; i++){
                    tbl_rep_2[i][x] = reponse.get(tbl_rowLabel_1[i]+"_"+x);
                }
            }

            String couleur = "";
            String[] tbl_zero = new String[0];
            // A question with no stored answers is tinted #2196f3; the others get no colour.
            if (nbr_1 == 0) {
                couleur = "#2196f3";
            }
            // HH gives a 24-hour, zero-padded stamp in the yyyy-MM-dd HH:mm:ss shape, so when
            // entries 17 and 18 share that shape compareToIgnoreCase orders by time: now at
            // 09:00:00 against entry 17 at 10:00:00 the same day gives a negative result and the
            // first branch applies.
            String now_0 = ""+DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
            // Up to the time in entry 17, a statement of the Devoir type lists its questions only
            // for the two teachers, administrators and the admin flag at index 1; in every other
            // case each question is added.
            if (now_0.compareToIgnoreCase(tbl_enonceValues[17]) <= 0 && tbl_enonceValues[8].equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)) {
                if ((userEmail.equalsIgnoreCase(emailProf_1))
                        || (userEmail.equalsIgnoreCase(emailProf_2))
                        || sessionManager2.estAdministrateur
                        || sessionManager2.IS_TELRATRO_ADMIN[1]) {
                    DataModel_3 play = new DataModel_3(ligne_0,tbl_rowValue_note_0,tbl_enonceValues,tbl_rep_2,tbl_zero,"Numérotation",nbr_1,""+couleur,expand,expand,expand,expand,expand,expand);
                    dataModelList.add(play);
                }
            } else {
                if (now_0.compareToIgnoreCase(tbl_enonceValues[18]) <= 0 && tbl_enonceValues[8].equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)) {
                    DataModel_3 play = new DataModel_3(ligne_0,tbl_rowValue_note_0,tbl_enonceValues,tbl_rep_2,tbl_zero,"Numérotation",nbr_1,""+couleur,expand,expand,expand,expand,expand,expand);
                    dataModelList.add(play);
                } else {
                    DataModel_3 play = new DataModel_3(ligne_0,tbl_rowValue_note_0,tbl_enonceValues,tbl_rep_2,tbl_zero,"Numérotation",nbr_1,""+couleur,expand,expand,expand,expand,expand,expand);
                    dataModelList.add(play);
                }
            }
        }
        // Header model of the questions tab; DummyFragment receives it with the list, the
        // statement id and the edit right.
        dataModel = new DataModel(new String[0][], "Questions Note", "", "idOperateur_exosPlay",  "", "", "",
                ContextCompat.getColor(context_this, itemColorArray[numColor]), "", expand,expand,expand,expand,expand,expand);
        dummyFragment = new DummyFragment(context_this, this_activity, dataModel, dataModelList,0,"idExosPlayOffLine","idExosPlayOnLine",tbl_enonceValues[1],isCanProfOrAdminEdit );
        adapter.addFrag(dummyFragment, "Questions");
        // Advances the colour index, wrapping 7 back to 0.
        numColor = (numColor+1) >= 8 ? 0 : (numColor+1);

        // Online, this statement's local plays are posted and the reply imported first; both ways
        // end in showNoteEvaluationOffLine building the class-list tab.
        String[] tbl_rowLabel_1 = AppConfig.EXOS_PLAY_TABLE_ROW;
        if (isInternetConnected()) {
            HashMap<String, String> result = ExosPlayListeActivity.getListeExosPlay_enonce(context_this,""+tbl_enonceValues[1]);
            GetListNoteEvaluationOnLine(result, 3,""+dbName, tbl_rowLabel_1,""+"t_exercice_play");
        } else {
            showNoteEvaluationOffLine(3,""+dbName, tbl_rowLabel_1,"t_exercice_play");
        }
    }

    /**
     * Posts the statement's local questions to AppConfig.URL_ADD_DATA together with a search for
     * its questions, passes each returned row to importeItem_3 for t_exercice_question, then
     * builds the tabs whatever the outcome.
     */
    private void GetListExosQuestionOnLine(HashMap<String, String> _result) {
        final String[] tbl_rowLabel = AppConfig.EXOS_QUESTION_TABLE_ROW;
        final String[] tbl_rowType = AppConfig.EXOS_QUESTION_TABLE_ROW_TYPE;

        final HashMap<String, String> result = _result;
        // Non-cancelable dialog, dismissed first thing in both callbacks.
        final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        RequestQueue requestQueue = Volley.newRequestQueue(context_this);
        Cache cache = requestQueue.getCache();
        cache.clear();
        requestQueue.stop();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The error_msg and reqString fields are read but not used; getString throws
                    // when one is missing, which ends the import with a toast.
                    boolean error = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");
                    String error_msg_add = jObj.getString("error_msg_add");
                    String reqString = jObj.getString("reqString_get");
                    String reqArray = jObj.getString("reqArray_get");
                    if (!error) {
                        JSONArray item = jObj.getJSONArray("item");
                        for (int i = 0; i < item.length(); i++) {
                            try {
                                JSONObject each_item = item.getJSONObject(i);
                                // Column 0 is set to "0" and columns 1 onward come from the JSON
                                // by label before the row goes to importeItem_3.
                                String[] tbl_rowValue = new String[tbl_rowLabel.length];
                                tbl_rowValue[0] = "0";
                                for (int j = 1; j < tbl_rowLabel.length; j++) {
                                    tbl_rowValue[j] = each_item.getString(""+tbl_rowLabel[j]);
                                }
                                SavItemsController.importeItem_3(context_this,dbName, dbVersion,tbl_rowLabel,tbl_rowValue,"t_exercice_question","ByTrialEntry",0,0,2,3,3,0);
                            } catch (JSONException e) {
                                String error_got = e.getMessage();
                                Toast.makeText(context_this, ""+error_got, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    String error_got = e.getMessage();
                    Toast.makeText(context_this, ""+error_got, Toast.LENGTH_LONG).show();
                }
                // Both callbacks end here, so the tabs are built from the local table after
                // success, parse failure or network error.
                showListExosQuestionOffLine(dbVersion, ""+dbName, tbl_rowLabel,""+"t_exercice_question");
            }
        }, (Response.ErrorListener) e -> {
            loading.dismiss();
            Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            showListExosQuestionOffLine(dbVersion, ""+dbName, tbl_rowLabel,""+"t_exercice_question");
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("bddType", ""+1);
                params.put("tblName", ""+"t_exercice_question");
                params.put("idOffLineIndex", ""+0);
                params.put("idOnLineIndex", ""+0);
                params.put("labelIndex", ""+0);
                params.put("idParentIndex", ""+0);
                params.put("singleEntryIndex", ""+2);
                params.put("dualEntryIndex", ""+1);
                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                params.put("typeReqGet", ""+"BySingleEntry");
                // Column labels and types are sent from column 1 on, shifted down one, so column i
                // goes under index i-1.
                for (int i = 1; i < tbl_rowLabel.length; i++) {
                    params.put("tbl_rowLabel[" + (i-1) + "]", "" + tbl_rowLabel[i]);
                    params.put("tbl_rowType[" + (i-1) + "]", "" + tbl_rowType[i]);
                    for (int y = 0; y < 1; y++){
                        // The single search row filters column 3, sent as index 2, with the
                        // statement id; every other slot carries its own label. With i=3 the key
                        // is tbl_rowValue_search[0][2].
                        if (i == 3) {
                            params.put("tbl_rowValue_search[" + y + "][" + (i-1) + "]", ""+tbl_enonceValues[1]);
                        } else {
                            params.put("tbl_rowValue_search[" + y + "][" + (i-1) + "]", ""+tbl_rowLabel[i]);
                        }
                    }
                }
                // Each local row x is sent as tbl_rowValue_add[x][k-1] with an insert and a
                // ByDualEntry check; a missing cell goes out as the text "null" because of the
                // string concatenation.
                int nbr = Integer.parseInt(""+result.get("nbrData"));
                for (int x = 0; x < nbr; x++) {
                    for (int k = 1; k < tbl_rowLabel.length; k++) {
                        params.put("tbl_rowValue_add[" + x + "][" + (k-1) + "]", "" + result.get(tbl_rowLabel[k]+"_"+x));
                    }
                    params.put("typeReqAdd[" + x + "]", "insert");
                    params.put("typeReqCheck[" + x + "]", "ByDualEntry");
                }
                return params;
            }
        };

        // Caching is disabled and the request is tagged req_login in the app-wide queue.
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Posts the statement's local plays to AppConfig.URL_ADD_PLAY, imports the returned plays into
     * tblName and their members into mazoughou_qcm_membre, then builds the class-list tab.
     */
    private void GetListNoteEvaluationOnLine(HashMap<String, String> _result, final int _dbVersion, final String _dbName, final String[] _tbl_rowLabel, final String _tblName) {
        // Final copies for the anonymous classes; dbVersion and dbName here shadow the fields.
        final String[] tbl_rowLabel = _tbl_rowLabel;
        final int dbVersion = _dbVersion;
        final String dbName = _dbName;
        final String tblName = _tblName;

        final HashMap<String, String> result = _result;
        loading = ProgressDialog.show(this, "Patienter SVP...", "Importation ...",false,false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_PLAY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error_search");
                    String error_msg = jObj.getString("error_msg_search");
                    if (!error) {
                        JSONArray item = jObj.getJSONArray("item");
                        // item and user are parallel arrays, user[i] going with item[i]; when user
                        // is shorter, getJSONObject throws for that index and the play is skipped
                        // with a toast before anything is imported.
                        JSONArray user_item = jObj.getJSONArray("user");

                        for (int i = 0; i < item.length(); i++) {
                            try {
                                /**************start intervale of items 001**************/
                                JSONObject each_item = item.getJSONObject(i);
                                JSONObject each_user_item = user_item.getJSONObject(i);

                                /**************start intervale of items 002**************/
                                String[] tbl_rowValue = new String[tbl_rowLabel.length];
                                tbl_rowValue[0] = "0";
                                for (int j = 1; j < tbl_rowLabel.length; j++) {
                                    tbl_rowValue[j] = each_item.getString(""+tbl_rowLabel[j]);
                                }
                                // Plays are imported with ByLabel; members go into a fixed
                                // database and table with BySingleEntry.
                                SavItemsController.importeItem_2(context_this,""+dbName, dbVersion,tbl_rowLabel,tbl_rowValue,tblName,"ByLabel",0,0);
                                /**************end intervale of items 002**************/
                                /**************start intervale of items 003**************/
                                String[] tbl_user_rowValue = new String[AppConfig.TELRATRO_MEMBER_TABLE_ROW.length];
                                tbl_user_rowValue[0] = "0";
                                for (int j = 1; j < AppConfig.TELRATRO_MEMBER_TABLE_ROW.length; j++) {
                                    tbl_user_rowValue[j] = each_user_item.getString(""+AppConfig.TELRATRO_MEMBER_TABLE_ROW[j]);
                                }
                                SavItemsController.importeItem_2(context_this,"magoenetmz508.db", 3,AppConfig.TELRATRO_MEMBER_TABLE_ROW,tbl_user_rowValue,"mazoughou_qcm_membre","BySingleEntry",2,0);
                                /**************end intervale of items 003**************/
                                /**************end intervale of items 001**************/
                            } catch (JSONException e) {
                                String error_get = ""+e.getMessage();
                                Toast.makeText(context_this, ""+error_get, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // With the error flag set, the server's message is shown and nothing is
                        // imported.
                        Toast.makeText(context_this, error_msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    String error = e.getMessage();
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }
                // Both callbacks end here, so the class-list tab is built after success, failure
                // or network error.
                showNoteEvaluationOffLine(dbVersion,""+dbName, tbl_rowLabel,tblName);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                showNoteEvaluationOffLine(dbVersion, ""+dbName, tbl_rowLabel,tblName);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Unlike the question request, every column including column 0 is sent, under
                // label plus "_" plus row, with action_x set to Ajouter; user id and email are
                // added only for a logged-in session.
                params.put("idEnoncee",""+tbl_enonceValues[1]);
                params.put("idEcole",""+idEcole);
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }
                int nbr = Integer.parseInt(""+result.get("nbrData"));
                for (int x = 0; x < nbr; x++) {
                    for (int i = 0; i < tbl_rowLabel.length; i++) {
                        params.put(tbl_rowLabel[i]+"_" + x, "" + result.get(tbl_rowLabel[i]+"_"+x));
                    }
                    params.put("action_" + x, "Ajouter");
                }
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Builds the class-list tab: each pupil returned for idNiveau, anneeUniv and entry 14, with
     * that pupil's earliest local play for this statement, then hands over to showNoteOffLine.
     */
    private void showNoteEvaluationOffLine(int _dbVersion, String _dbName, String[] _tbl_rowLabel, String _tblName) {
        String[] tbl_rowValues_search = new String[7];
        float[] tbl_rowValue_note_0;
        dataModelList = new ArrayList<>();
        Boolean expand = false;

        HashMap<String, String> etudiant = NiveauActivity.getListeEtudiant_3(context_this, ""+idNiveau, ""+anneeUniv,""+tbl_enonceValues[14]);
        int nbr_0 = Integer.parseInt(""+etudiant.get("nbrData"));
        String [][] tbl_rowValue_note_2;
        for (int i = 0; i < nbr_0; i++){
            String nomEtudiant = etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[4]+"_"+i);
            String prenomEtudiant = etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[5]+"_"+i);
            String emailEtudiant = ""+etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[14]+"_"+i);
            String idEtudiant = ""+etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[2]+"_"+i);

            Boolean isParent = false;
            // The parent check runs only for a real user email; the string "null", an empty
            // string, a single blank and one fixed value are excluded.
            if (userEmail.equals("null") || userEmail.equals("") || userEmail.equals(" ") || userEmail.equals("contact@school.example")) {
                isParent = false;
            } else {
                isParent = ParentListeActivity.isParent(context_this, ""+idEtudiant, ""+userEmail, ""+idEcole);
            }
            Boolean me = false;
            String idOperateur = "0";

            // A pupil without a usable email gets idOperateur "0" and cannot be me; otherwise me
            // compares emails ignoring case, and idOperateur is column 1 of the member found by
            // that email.
            if (emailEtudiant.equals("null") || emailEtudiant.equals("") || emailEtudiant.equals(" ") || emailEtudiant.equals("contact@school.example")) {
                me = false;
                idOperateur = "0";
            } else {
                if (!userEmail.equalsIgnoreCase("contact@school.example")){
                    me = emailEtudiant.equalsIgnoreCase(userEmail) ? true : false;
                } else {
                    me = false;
                }

                HashMap<String, String> telratroMember = LoginActivity.getTelratroMemberOffLine(context_this, ""+emailEtudiant);
                int nbr_1 = Integer.parseInt(""+telratroMember.get("nbrData"));
                if ( nbr_1 > 0 ) {
                    idOperateur = telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1]+"_0");
                } else {
                    idOperateur = "0";
                }
            }
            // Profile picture URL keyed by idOperateur; pupils without a member record all share
            // id 0.
            String imgProfileUrl = AppConfig.ROOT_LINK + "/telratroMembre/membre" + idOperateur + "_262.png";

            // Slots 3 and 5 hold real values, the statement id and idOperateur, while the rest
            // hold column names; the 3 and 5 passed to getEntry line up with those slots. ORDER BY
            // dateSav ASC with LIMIT 0, 1 keeps the earliest play.
            tbl_rowValues_search[0] = "idLocal";
            tbl_rowValues_search[1] = "id";
            tbl_rowValues_search[2] = "note";
            tbl_rowValues_search[3] = tbl_enonceValues[1];
            tbl_rowValues_search[4] = "typeEnoncee";
            tbl_rowValues_search[5] = idOperateur;
            tbl_rowValues_search[6] = "dateSav";
            HashMap<String, String> play = Utils.getDataBaseManager(context_this,""+_dbName, _dbVersion,_tblName,_tbl_rowLabel)
                    .getEntry("ByDualEntry", _tbl_rowLabel, tbl_rowValues_search, ""+_tblName, 0, 0, 0, 0, 3, 5, "","ORDER BY dateSav ASC","LIMIT 0, 1","");

            int nbr_2 = Integer.parseInt(""+play.get("nbrData"));
            tbl_rowValue_note_2 = new String[1][];
            String idLocal = "0", idServer = "0", dateSav_note = "1900-01-01 00:00:00";
            float valeur_note = 0;
            String color_red="#FCA7B5", color_yellow="#FCDEA7" , color_green="#B9FCA7";
            String color="";
            // Colours: below 5 red, exactly 5 yellow, above 5 green, so 4.5, 5 and 7.25 give
            // #FCA7B5, #FCDEA7 and #B9FCA7. A pupil with no play keeps note 0, no colour, the "0"
            // ids and the default timestamp set above.
            if (nbr_2 > 0) {
                idLocal = play.get(_tbl_rowLabel[0]+"_0");
                idServer = play.get(_tbl_rowLabel[1]+"_0");
                valeur_note = Float.parseFloat(""+play.get(_tbl_rowLabel[2]+"_0"));
                dateSav_note = play.get(_tbl_rowLabel[6]+"_0");
                color = (valeur_note < 5) ? color_red : (valeur_note == 5) ? color_yellow : color_green;
                tbl_rowValue_note_2[0] = new String[]{idLocal, idServer, "" + valeur_note, tbl_enonceValues[1], tbl_enonceValues[13], ""+idOperateur, dateSav_note};

            } else {
                color = "";
                tbl_rowValue_note_2[0] = new String[]{idLocal, "0", "" + valeur_note, tbl_enonceValues[1], tbl_enonceValues[13], ""+idOperateur, dateSav_note};
            }
            String[] tbl_zero = new String[]{idLocal, idServer, "" + valeur_note, tbl_enonceValues[1], tbl_enonceValues[13], ""+idOperateur, dateSav_note};
            tbl_rowValue_note_0 = new float[]{valeur_note, 0, 0, 0, 0, 0, 0};

            String note = "<div><p><b>Note :</b> "+valeur_note+"</p><p><b>Heure de dépot: </b>"+dateSav_note+"</p></div>";
            // Rows are numbered by position in the full pupil list, so a user who sees only their
            // own row may see it start with 3.
            String[] ligne_0 = new String[]{idLocal, idServer, ""+(i+1)+". "+prenomEtudiant+" "+nomEtudiant, tbl_enonceValues[1], note, ""+idOperateur, dateSav_note};
            DataModel_3 play_1 = new DataModel_3(ligne_0,tbl_rowValue_note_0,tbl_enonceValues,tbl_rowValue_note_2,tbl_zero,""+imgProfileUrl,R.drawable.profile_icon_90,""+color,expand,expand,expand,expand,expand,expand);
            // A row is listed when apprenantVoir is set, for the pupil themself, or for a parent
            // of the pupil.
            if ( sessionManager2.apprenantVoir || me || isParent) {
                dataModelList.add(play_1);
            }
        }

        dataModel = new DataModel(new String[0][], "Liste des élèves", "", "", "", "", "",
                ContextCompat.getColor(context_this, itemColorArray[numColor]), "", expand,expand,expand,expand,expand,expand);
        dummyFragment = new DummyFragment(context_this, this_activity, dataModel, dataModelList,0,"idExosPlayOffLine","idExosPlayOnLine",tbl_enonceValues[1],expand );
        adapter.addFrag(dummyFragment, "Liste des élèves");
        numColor = (numColor+1) >= 8 ? 0 : (numColor+1);

        // fab appears only for the two teachers.
        if (userEmail.equalsIgnoreCase(emailProf_1) || userEmail.equalsIgnoreCase(emailProf_2)) {

            fab.show();
        }

        // Continues the chain; the third tab needs the same adapter and the advanced numColor.
        showNoteOffLine(_dbVersion,_dbName, _tbl_rowLabel,_tblName);
    }

    /**
     * Builds the third tab from up to 100 local plays of this statement, grouped by idOperateur,
     * then attaches the adapter holding all three tabs.
     */
    private void showNoteOffLine(int _dbVersion, String _dbName, String[] _tbl_rowLabel, String _tblName) {
        String[] tbl_rowValues_search = new String[7];
        dataModelList = new ArrayList<>();
        Boolean expand = false;

        // Only slot 3, the statement id, holds a value, and the 3 passed to getEntry points at
        // that slot.
        tbl_rowValues_search[0] = "idLocal";
        tbl_rowValues_search[1] = "id";
        tbl_rowValues_search[2] = "note";
        tbl_rowValues_search[3] = tbl_enonceValues[1];
        tbl_rowValues_search[4] = "typeEnoncee";
        tbl_rowValues_search[5] = "idOperateur";
        tbl_rowValues_search[6] = "dateSav";
        HashMap<String, String> play = Utils.getDataBaseManager(context_this,""+_dbName, _dbVersion,_tblName,_tbl_rowLabel)
                .getEntry("BySingleEntry", _tbl_rowLabel, tbl_rowValues_search, ""+_tblName, 0, 0, 0, 0, 3, 0, "GROUP BY idOperateur","ORDER BY id DESC","LIMIT 0, 100","");

        int nbr = Integer.parseInt("" + play.get("nbrData"));
        for (int x = 0; x < nbr; x++) {

            String idLocal = play.get(_tbl_rowLabel[0]+"_"+x);
            String idServer = play.get(_tbl_rowLabel[1]+"_"+x);
            String valeur_note = ""+play.get(_tbl_rowLabel[2]+"_"+x);
            String idOperateur = "" + play.get(_tbl_rowLabel[5]+"_"+x);

            float note = Float.parseFloat(valeur_note);
            String dateSave = play.get(_tbl_rowLabel[6]+"_"+x);
            // Plays whose idOperateur has no member record are left out of the tab.
            HashMap<String, String> telratroMember = LoginActivity.getTelratroMemberOffLine_id(context_this, ""+idOperateur);
            int nbr_1 = Integer.parseInt(""+telratroMember.get("nbrData"));
            if (nbr_1 > 0) {
                String nomEtudiant = telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4] + "_0");
                String prenomEtudiant = telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5] + "_0");
                String emailEtudiant = ""+telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[2]+"_0");

                Boolean me = false;
                Boolean isParentByEmail = false;
                // me and the parent check apply only when the member email is usable; parent
                // status is looked up by pupil email, user email and school.
                if (emailEtudiant.equals("null") || emailEtudiant.equals("") || emailEtudiant.equals(" ") || emailEtudiant.equals("contact@school.example")) {
                    me = false;
                    isParentByEmail = false;
                } else {
                    if (emailEtudiant.equalsIgnoreCase("contact@school.example") && userEmail.equalsIgnoreCase("contact@school.example")) {
                        me = false;
                        isParentByEmail = false;
                    } else {
                        me = emailEtudiant.equalsIgnoreCase(userEmail) ? true : false;
                        isParentByEmail = ParentListeActivity.isParent_byEmail(context_this, ""+emailEtudiant, ""+userEmail, ""+idEcole);
                    }
                }

                float valeur_note_0 = 0;
                String color_red="#FCA7B5", color_yellow="#FCDEA7" , color_green="#B9FCA7";
                valeur_note_0 = note;
                // Same colour rule as in the class-list tab.
                String color = (valeur_note_0 < 5) ? color_red : (valeur_note_0 == 5) ? color_yellow : color_green;

                String[][] tbl_rowValue_note = new String[1][];
                String[] tbl_zero = new String[]{idLocal, idServer, "" + valeur_note_0, tbl_enonceValues[1], tbl_enonceValues[13], ""+idOperateur, dateSave};
                tbl_rowValue_note[0] = new String[]{idLocal, idServer, "" + valeur_note_0, tbl_enonceValues[1], tbl_enonceValues[13], ""+idOperateur, dateSave};
                float[] tbl_rowValue_note_0 = new float[]{valeur_note_0, 0, 0, 0, 0, 0, 0};

                String note_info = "<div><p><b>Note :</b> "+valeur_note_0+"</p><p><b>Heure de dépot: </b>"+dateSave+"</p></div>";
                // Names here read nom then prenom and are numbered by position among the grouped
                // plays.
                String[] ligne_0 = new String[]{idLocal, idServer, ""+(x+1)+". "+nomEtudiant+" "+prenomEtudiant, tbl_enonceValues[1], note_info, ""+idOperateur, dateSave};

                Boolean canModifier = false;
                // The row is editable only while its server id is one of
                // Constantes.INVALID_VALUES, and then only for administrators, the admin flag at
                // index 2 or the two teachers.
                if (Arrays.asList(Constantes.INVALID_VALUES).contains(idServer)) {
                    canModifier = ((sessionManager2.IS_TELRATRO_ADMIN[2]) || (userEmail.equalsIgnoreCase(emailProf_1)) || (userEmail.equalsIgnoreCase(emailProf_2)) || sessionManager2.estAdministrateur) ? true : false;
                } else {
                    canModifier = false;
                }

                String imgTelratroUrl = AppConfig.ROOT_LINK + "/telratroMembre/membre" + idOperateur + "_262.png";

                DataModel_3 play_1 = new DataModel_3(ligne_0, tbl_rowValue_note_0, tbl_enonceValues, tbl_rowValue_note, tbl_zero, ""+imgTelratroUrl, R.drawable.profile_icon_90, ""+color, canModifier,expand,expand,expand,expand,expand);
                // Visible when apprenantVoir is set, to the two teachers, a parent of the pupil or
                // the pupil.
                if ( sessionManager2.apprenantVoir || (userEmail.equalsIgnoreCase(emailProf_1)) || (userEmail.equalsIgnoreCase(emailProf_2)) || isParentByEmail || me) {
                    dataModelList.add(play_1);
                }
            }
        }
        dataModel = new DataModel(new String[0][], "Ceux qui ont traités", "", "", "", "", "",
                ContextCompat.getColor(context_this, itemColorArray[numColor]), "", expand,expand,expand,expand,expand,expand);
        dummyFragment = new DummyFragment(context_this, this_activity, dataModel, dataModelList,0,"idExosPlayOffLine","idExosPlayOnLine",tbl_enonceValues[1],expand );
        adapter.addFrag(dummyFragment, "Ceux qui ont traités");
        numColor = (numColor+1) >= 8 ? 0 : (numColor+1);

        if ((userEmail.equalsIgnoreCase(emailProf_1)) || (userEmail.equalsIgnoreCase(emailProf_2))) {
            fab.show();
        }

        // Attached only here, so all three tabs have been added before the pager reads the
        // adapter.
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean isInternetConnected() {
        // True only when an active network exists and reports itself connected; it chooses between
        // posting to the server and reading local data, and gates image downloads.
        ConnectivityManager ct = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfos = ct.getActiveNetworkInfo();
        if (networkInfos != null && networkInfos.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
