/*
 * Shows one exercise question and its answers: the question id arrives as an intent extra, and
 * local SQLite lookups walk up from question to statement, then subject, level, profile and school
 * (or, for catch-up statements, the mise-niveau row and school) to fill the label and id fields.
 * The question text is rendered in a WebView, and the subject's two teachers are fetched so that
 * rights can be combined with the logged-in user's email to decide which floating buttons act.
 * When online, the local answers for the question are posted to the server, the returned rows are
 * imported into t_exercice_reponse, and the list is then rebuilt from that table. Offline, it is
 * built straight from the table. Each rebuild puts a single "Réponses" tab into the ViewPager and
 * fetches or plays the question's audio file. That file is named from its URL in internal storage,
 * and teachers and admins can replace it through a multipart upload.
 */
package com.telratro.magoemonecole.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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
import com.telratro.magoemonecole.adapter.DessertAdapter_2;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.ShowItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.auther.VolleyMultipartRequest;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.AsyncDownloadFile;
import com.telratro.magoemonecole.fragment.ProgressDialogFragment;
import com.telratro.magoemonecole.model.DataModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExosReponseActivity extends AppCompatActivity {
    private SQLiteHandler db;
    private ProgressDialog pDialog;
    /**
     * Static, so the list survives across instances. Each showListExosReponseOffLine call replaces
     * it with a fresh list before filling it.
     */
    private static ArrayList<DataModel> arrayList_0;
    private SessionManager2 sessionManager2;
    private ViewPagerAdapter adapter;
    /**
     * Holds the queue created per audio upload so the response and error callbacks can stop it.
     */
    private RequestQueue rQueue;
    ProgressDialog loading;
    /**
     * Never assigned in this class; it only keeps a reference type from ExosEnonceActivity.
     */
    private ExosEnonceActivity.ImageDownloaderListener mDownloaderListener;
    ViewPager viewPager;
    WebView mWebView;
    TextView errorTextView;
    ImageView userImgProfilView;
    TextView userNameSurnameView;
    TextView userEmailView;
    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";

    ArrayList<DataModel> arrayList;

    //le data
    String idQuestion = "0";
    String labelQuestion = "";
    String descriptionQuestion = "";

    String idEnoncee = "0";
    String labelEnoncee = "";

    String idMatiere = "0";
    String labelMatiere = "";

    String idNiveau = "0";
    String labelNiveau = "";

    String idProfil = "0";
    String labelProfil = "";

    String titreEnoncee = "";
    String traiteEnoncee = "";
    String url_fiche = "";
    long idExosPlay = 0;

    int nbrQuestionATrouve = 0;

    /**
     * These school fields and the teacher fields below are static. A lookup that finds no row
     * leaves whatever an earlier instance stored.
     */
    private static String idEcole = "0";
    private static String labelEcole = "";
    private static String typeEnseignement = "";
    private static String typeApprenant = "";

    /**
     * Background colors for the tab page, indexed by numColor. showListExosReponseOffLine resets
     * numColor to 0, so the single page always takes the first entry.
     */
    final int[] itemColorArray = {R.color.amber_50,R.color.cyan_50, R.color.purple_50, R.color.grey, R.color.amber_50,R.color.cyan_50, R.color.purple_50, R.color.grey};
    int numColor = 0;

    private static String idProf_1 = "0";
    private static String emailProf_1 = "";

    private static String idProf_2 = "0";
    private static String emailProf_2 = "";

    private static String ficheRenseignement = "";

    /**
     * Static copies of this activity, set in onCreate. The static DummyFragment and the click
     * listeners reach the activity through them.
     */
    private static Context context_this;
    private static Activity activity_this;

    private DataModel dataModel;
    private DummyFragment dummyFragment;
    FloatingActionButton fab;
    FloatingActionButton fabLeft;

    int numTab = 0;
    /**
     * Loop bounds for the image-download loops in onCreate. They start at 0 and nothing in this
     * class raises them.
     */
    int nbr_src_img_traite = 0;
    String src_imgAbsolute = "";
    int nbr_src_img_enoncee = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_bottom_bar);
        viewPager = (ViewPager)findViewById(R.id.htab_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        context_this = this;
        activity_this = this;
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        db = new SQLiteHandler(getApplicationContext());


        // Without an "idQuestion" extra, idQuestion keeps "0", and the lookups below run with that
        // id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("idQuestion")){
                idQuestion = bundle.getString("idQuestion","0");
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The lookup helpers return flat maps: "nbrData" holds the row count, and each cell is
        // keyed as column name + "_" + row index. Only row 0 is read here.
        hashMap = ExosQuestionActivity.getListeQuestion(context_this,idQuestion);

        // If "nbrData" were absent, the concatenation would yield "null" and parseInt would throw.
        // Every lookup below relies on the key being present.
        int nbrDataQuestion = Integer.parseInt(""+hashMap.get("nbrData"));
        if(nbrDataQuestion > 0){
            labelQuestion = hashMap.get(AppConfig.EXOS_QUESTION_TABLE_ROW[2]+"_0");
            idEnoncee = hashMap.get(AppConfig.EXOS_QUESTION_TABLE_ROW[3]+"_0");

            //Recuperation enonce
            hashMap = ExosEnonceActivity.getEnonceOffLine(context_this,idEnoncee);
            int nbrDataEnonce = Integer.parseInt(""+hashMap.get("nbrData"));
            if(nbrDataEnonce > 0){
                labelEnoncee = ""+hashMap.get(AppConfig.EXOS_ENONCEE_TABLE_ROW[2]+"_0");
                idMatiere = ""+hashMap.get(AppConfig.EXOS_ENONCEE_TABLE_ROW[4]+"_0");

                String sourceEnonce = ""+hashMap.get(AppConfig.EXOS_ENONCEE_TABLE_ROW[12]+"_0");
                // Statements sourced as mise-niveau hang directly off a school through the
                // mise-niveau row. All others reach the school through subject, level and profile,
                // which is the only path that fills labelMatiere, labelNiveau and labelProfil.
                if(sourceEnonce.equalsIgnoreCase(Constantes.sourceEnonceeExos_miseNiveau)){

                    //EcoleNiveau
                    hashMap = EcoleActivity.getSingleMiseNiveauOffLine(context_this,""+idMatiere);
                    int nbrDataMiseNiveau = Integer.parseInt(""+hashMap.get("nbrData"));
                    if(nbrDataMiseNiveau > 0){
                        idEcole = hashMap.get(AppConfig.TABLE_ROW_MISE_NIVEAU[3]+"_0");
                        //Recuperation Ecole
                        hashMap = EcoleActivity.getListeEcole(context_this, idEcole);
                        int nbrDataEcole = Integer.parseInt(""+hashMap.get("nbrData"));
                        if(nbrDataEcole > 0){
                            labelEcole = ""+hashMap.get(AppConfig.ECOLE_TABLE_ROW[2]+"_0");
                            typeEnseignement = ""+hashMap.get(AppConfig.ECOLE_TABLE_ROW[5]+"_0");
                            // An exact string match picks the learner label. Any other teaching
                            // type, including an empty one, yields "Etudiant".
                            if(typeEnseignement.equals("Enseignement pré-universitaire")){
                                typeApprenant = "Elève";
                            }else {
                                typeApprenant = "Etudiant";
                            }
                        }
                    }
                }else {
                    //Recuperation Matiere
                    hashMap = MatiereActivity.getListeMatiere(context_this, idMatiere);
                    int nbrDataMatiere = Integer.parseInt(""+hashMap.get("nbrData"));
                    if(nbrDataMatiere > 0){
                        labelMatiere = hashMap.get(AppConfig.MATIERE_TABLE_ROW[2]+"_0");
                        idNiveau = hashMap.get(AppConfig.MATIERE_TABLE_ROW[3]+"_0");
                        //Recuperation Niveau
                        hashMap = NiveauActivity.getListeNiveau(context_this, idNiveau);
                        int nbrDataNiveau = Integer.parseInt(""+hashMap.get("nbrData"));
                        if(nbrDataNiveau > 0){
                            labelNiveau = hashMap.get(AppConfig.NIVEAU_TABLE_ROW_2[2]+"_0");
                            idProfil = hashMap.get(AppConfig.NIVEAU_TABLE_ROW_2[3]+"_0");
                            //Recuperation Profil
                            hashMap = ProfilActivity.getListeProfil(context_this, idProfil);
                            int nbrDataProfil = Integer.parseInt(""+hashMap.get("nbrData"));
                            if(nbrDataProfil > 0){
                                labelProfil = hashMap.get(AppConfig.PROFIL_TABLE_ROW[2]+"_0");
                                idEcole = hashMap.get(AppConfig.PROFIL_TABLE_ROW[3]+"_0");
                                //Recuperation Ecole
                                hashMap = EcoleActivity.getListeEcole(context_this, idEcole);
                                int nbrDataEcole = Integer.parseInt(""+hashMap.get("nbrData"));
                                if(nbrDataEcole > 0){
                                    labelEcole = ""+hashMap.get(AppConfig.ECOLE_TABLE_ROW[2]+"_0");
                                    typeEnseignement = ""+hashMap.get(AppConfig.ECOLE_TABLE_ROW[5]+"_0");
                                    if(typeEnseignement.equals("Enseignement pré-universitaire")){
                                        typeApprenant = "Elève";
                                    }else {
                                        typeApprenant = "Etudiant";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }





        // For each index, both extras must be present. A download starts only when the target file
        // is missing or is a directory, and DownloadTask saves the bitmap under a name derived
        // from the URL.
        for (int i = 0; i <nbr_src_img_enoncee; i++){
            // bundle is dereferenced here without the null check used above, so these loops depend
            // on the intent carrying extras whenever their bounds are above zero.
            if (bundle.containsKey("fileDirectoriePathName_enoncee"+i) && bundle.containsKey("src_imgAbsolute_enoncee"+i)){
                String fileDirectoriePathName = bundle.getString("fileDirectoriePathName_enoncee"+i, "");
                String src_imgAbsolutee = bundle.getString("src_imgAbsolute_enoncee"+i, "");
                File f= new File(""+fileDirectoriePathName);
                if (!f.exists() || f.isDirectory()){
                    try{
                        new DownloadTask().execute(stringToURL(""+src_imgAbsolutee));
                    } catch(Exception e) {
                        Toast.makeText(this.getApplicationContext(),"Erreur survenue lors du téléchargement des images", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // Same per-index check as the statement-image loop, using the "_traite" extras.
        for (int i = 0; i <nbr_src_img_traite; i++){
            if (bundle.containsKey("fileDirectoriePathName_traite"+i) && bundle.containsKey("src_imgAbsolute_traite"+i)){
                String fileDirectoriePathName = bundle.getString("fileDirectoriePathName_traite"+i, "");
                String src_imgAbsolutee = bundle.getString("src_imgAbsolute_traite"+i, "");
                File f= new File(""+fileDirectoriePathName);
                if (!f.exists() || f.isDirectory()){
                    try{
                        new DownloadTask().execute(stringToURL(""+src_imgAbsolutee));
                    } catch(Exception e) {
                        Toast.makeText(this.getApplicationContext(),"Erreur survenue lors du téléchargement des images", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        //On peut pas se passer de la balise (<html><head></head><body></body></html>)
        String html = "<html><head>"+AppConfig.HTML_HEAD_META+" <style>"+ AppConfig.bootstrap_min_css_1 +" "+AppConfig.bootstrap_min_css_2+"</style> <style>"+AppConfig.bootstrap_theme_min_css+"</style></head><body><div class=\"container\">"+labelQuestion+"</div></body></html>";
        mWebView = (WebView) findViewById(R.id.content_webview);
        // A null base URL means relative links in labelQuestion resolve against nothing. All
        // styles are inlined in the head for that reason.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        int SDK_INT = Build.VERSION.SDK_INT;


        //On recupère le prof titulaire
        HashMap<String, String> hashMapProf = new HashMap<>();
        // Only row 0 of each result is used. If the subject has several holders or assistants, the
        // first one returned wins, and the emails feed the rights check below.
        hashMapProf = EnseignantActivity.getListeEnseignant(context_this,idMatiere,"Titulaire");
        int nbrDataProf = Integer.parseInt(""+hashMapProf.get("nbrData"));
        if(nbrDataProf > 0){
            idProf_1 = hashMapProf.get(AppConfig.ENSEIGNANT_TABLE_ROW[1]+"_0");
            emailProf_1 = hashMapProf.get(AppConfig.ENSEIGNANT_TABLE_ROW[2]+"_0");
        }

        //On recupère le prof assistant
        hashMapProf = EnseignantActivity.getListeEnseignant(context_this,idMatiere,"Assistant");
        nbrDataProf = Integer.parseInt(""+hashMapProf.get("nbrData"));
        if(nbrDataProf > 0){
            idProf_2 = hashMapProf.get(AppConfig.ENSEIGNANT_TABLE_ROW[1]+"_0");
            emailProf_2 = hashMapProf.get(AppConfig.ENSEIGNANT_TABLE_ROW[2]+"_0");
        }

        fab = (FloatingActionButton)findViewById(R.id.fab_bottom_bar);
        // Hidden by default and shown again only in the rights branch below. fabLeft, by contrast,
        // is visible for every user.
        fab.hide();

        fabLeft = (FloatingActionButton)findViewById(R.id.fabLeft);
        fabLeft.show();

        // SqLite database handler
        db = new SQLiteHandler(getApplicationContext());
        // Session manager
        sessionManager2 = new SessionManager2(getApplicationContext());

        // IS_LOGGEDING is read right after checkLoggedIn. When it is false, neither button gets a
        // click listener, although fabLeft stays visible.
        sessionManager2.checkLoggedIn();
        if(sessionManager2.IS_LOGGEDING){
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");
            // Rights are set from the resolved school and profile before checkDroit runs. On the
            // mise-niveau path, idProfil is still "0" here.
            sessionManager2.setDroit(context_this, ""+userEmail,userId,""+idEcole,""+idProfil,"");
            sessionManager2.checkDroit();
            // Admins, the admin flag at index 2, and either teacher of the subject get the
            // add-answer button plus audio upload on fabLeft. Everyone else gets audio playback on
            // fabLeft.
            if(sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2] || userEmail.equalsIgnoreCase(emailProf_1) || userEmail.equalsIgnoreCase(emailProf_2)){
                fab.show();
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // A question id listed in INVALID_VALUES (for example the default "0")
                        // blocks both adding and uploading, and a toast is shown instead.
                        if(!Arrays.asList(Constantes.INVALID_VALUES).contains(idQuestion)){
                            // The insert dialog takes one value per answer column: index 3 binds
                            // the answer to this question and index 6 records the current user.
                            // The remaining entries start as "0" or empty.
                            String[] selectValue = new String[8];
                            selectValue[0] = "0";
                            selectValue[1] = "0";
                            selectValue[2] = "";
                            selectValue[3] = idQuestion;
                            selectValue[4] = "";
                            selectValue[5] = "";
                            selectValue[6] = userId;
                            selectValue[7] = "";
                            ShowItemsController.showAddExosDialog(context_this,activity_this,"magoenetmz508.db",3,selectValue,AppConfig.EXOS_REPONSE_TABLE_ROW,"t_exercice_reponse",false,"insert",""+idEcole);
                        }else {
                            Toast.makeText(getApplicationContext(), "Erreur! Cet énoncé n'est pas encore transféré sur le serveur", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                fabLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if(!Arrays.asList(Constantes.INVALID_VALUES).contains(idQuestion)){
                            // When the permission is missing, the click only requests it. The user
                            // must tap again after granting to reach the picker.
                            if (ContextCompat.checkSelfPermission(context_this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                                CheckStoragePermission(context_this,activity_this);
                            }else {
                                Intent intent = new Intent();
                                intent.setType("audio/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                // Request code 2 is the one onActivityResult routes to
                                // UploadAudio_multipart.
                                startActivityForResult(Intent.createChooser(intent, "Choisir un son"),2);
                            }

                        }else {
                            Toast.makeText(getApplicationContext(), "Erreur! Cet énoncé n'est pas encore transféré sur le serveur", Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }else {
                fabLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (ContextCompat.checkSelfPermission(context_this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                            CheckStoragePermission(context_this,activity_this);
                        }else {
                            // PlayFileLocal gets the remote URL string, the same string
                            // DownloadFileFromURL turns into the local file name.
                            AsyncDownloadFile.PlayFileLocal(context_this,AppConfig.ROOT_LINK+"/audioQuestion/audioQuestion_"+idQuestion+".mp3");
                        }
                    }
                });
            }

        }


        // The pager has no adapter yet. Tabs appear once showListExosReponseOffLine sets one,
        // whether that happens directly or after the network round trip.
        tabLayout.setupWithViewPager(viewPager);

        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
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
                        // Tapping the already selected tab replays the question audio. An invalid
                        // question id does nothing, silently.
                        if(!Arrays.asList(Constantes.INVALID_VALUES).contains(idQuestion)){
                            if (ContextCompat.checkSelfPermission(context_this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                                CheckStoragePermission(context_this,activity_this);
                            }else {
                                String url_this = AppConfig.ROOT_LINK+"/audioQuestion/audioQuestion_"+idQuestion+".mp3";
                                AsyncDownloadFile.PlayFileLocal(context_this,""+url_this);
                            }
                        }

                    }
                });


        // Online, GetListFichierOnLine forwards to gotoListeReponse, which checks connectivity a
        // second time before syncing. Offline, the list is built from local rows only.
        if(isInternetConnected()){
            String[] localLabel = AppConfig.FICHIER_TABLE_ROW;
            String[] typeValue = AppConfig.FICHIER_TABLE_ROW_TYPE;
            String[] selectValue = new String[1];
            selectValue[0] = idQuestion;
            String tblReference = ""+"t_fichier_cours";
            GetListFichierOnLine(context_this,3, "magoenetmz508.db",localLabel,typeValue,tblReference,selectValue);
        }else {
            String tblReferenceReponse = ""+"t_exercice_reponse";
            showListExosReponseOffLine("magoenetmz508.db",3,AppConfig.EXOS_REPONSE_TABLE_ROW, tblReferenceReponse,false);
        }

    }

    /**
     * Returns true when storage write access is already granted. Otherwise it asks for it with
     * request code 1 and returns false, leaving the caller to retry later.
     */
    private boolean CheckStoragePermission(Context context_this, Activity activity_this) {
        if (ContextCompat.checkSelfPermission(context_this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            // you have permission go ahead
            Log.w("myApp", "[#] FragmentTracklist.java - WRITE_EXTERNAL_STORAGE = Permission GRANTED");
        }else{
            Log.w("myApp", "[#] FragmentTracklist.java - WRITE_EXTERNAL_STORAGE = Permission DENIED");
            List<String> permissions = new ArrayList<String>();

            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(activity_this, permissions.toArray(new String[permissions.size()]), 1);

            return false;
        }
        return true;
    }

    /**
     * Rebuilds the whole pager from the local answer table. Each call creates a new adapter and
     * fragment rather than updating the old ones, so the sync callbacks can call it again safely.
     */
    void showListExosReponseOffLine(String db_Name, int db_Version, String[] tbl_rowLabel, String tbl_name, boolean isSearch){

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Boolean isActif = false;

        numColor = 0;

        arrayList_0 = new ArrayList<DataModel>();
        String idSelect = "0";
        String displayStatus = "ByParentId";

        int nbrRow = tbl_rowLabel.length;
        // Only index 3 (the question column) is filled. The other entries stay null, and getEntry
        // selects rows by that parent id.
        String[] selectValue = new String[tbl_rowLabel.length];
        selectValue[3] = idQuestion;
        HashMap<String, String> hashMap = Utils.getDataBaseManager(context_this,""+db_Name,db_Version,tbl_name,tbl_rowLabel).getEntry(displayStatus, tbl_rowLabel, selectValue, ""+tbl_name,0,0,0,3,0,0,"","","","");
        int nbrData = Integer.parseInt(""+hashMap.get("nbrData"));

        for (int i = 0; i < nbrData; i++) {
            String[] item = new String[nbrRow];
            for (int j = 0; j < nbrRow; j++){
                // A missing cell becomes the string "null" through the concatenation rather than a
                // Java null.
                item[j] = ""+hashMap.get(tbl_rowLabel[j]+"_"+i);
            }
            // Column 0 is the local row id and column 1 the server id. Columns 2, 4 and 5 hold
            // label, description and type.
            idSelect = item[0];
            String id = item[1];
            String labelReponse = item[2];
            String descriptionQuestion = item[4];
            String typeReponse = item[5];

            String[][] tbl_string = new String[1][nbrRow];
            tbl_string[0] = item;
            boolean isEditable = false;
            boolean isDeletable = false;

            // Rows whose server id is in INVALID_VALUES are editable. Teachers, admins and admin
            // flag index 1 may also delete them, while anyone else may only edit. Rows with a
            // valid server id get neither flag.
            if(Arrays.asList(Constantes.INVALID_VALUES).contains(id)){
                if(userEmail.equalsIgnoreCase(emailProf_1) || userEmail.equalsIgnoreCase(emailProf_2) || sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[1]){
                    isEditable = true;
                    isDeletable = true;
                }else {
                    isEditable = true;
                    isDeletable = false;
                }
            }

            // tbl_string carries the full row, so click handlers can read any column back. Index
            // 3, for instance, is the question id.
            DataModel dataModel = new DataModel(tbl_string,""+idSelect ,""+ labelReponse,""+ idQuestion
                    ,"","" + id ,"Numérotation",0,""+descriptionQuestion,isEditable,isDeletable,
                    isActif,isActif,isActif,isActif);

            arrayList_0.add(dataModel);
        }

        // This model only carries the page title and background color. DummyFragment reads them
        // back and receives the actual rows through arrayList_0.
        dataModel = new DataModel(new String[0][], "Réponses", "", "", "",
                "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]), "", isActif, isActif,
                isActif,isActif, isActif, isActif);
        dummyFragment = new DummyFragment(activity_this,context_this,dataModel,arrayList_0);
        // Exactly one page is ever added, so the pager always shows the single "Réponses" tab.
        adapter.addFrag(dummyFragment,"Réponses");
        viewPager.setAdapter(adapter);

        String url_this = AppConfig.ROOT_LINK+"/audioQuestion/audioQuestion_"+idQuestion+".mp3";
        // Every rebuild handles the audio. Online, it re-downloads the file, which then plays in
        // onPostExecute. Offline, it plays whatever copy is stored locally.
        if(isInternetConnected()) {
            new DownloadFileFromURL().execute(url_this);
        }else {
            AsyncDownloadFile.PlayFileLocal(context_this,""+url_this);
        }


    }

    /**
     * Keeps fragments and titles in two parallel lists. addFrag appends to both, so position i
     * maps to the same fragment and title.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override public Fragment getItem(int paramInt) {
            return mFragmentList.get(paramInt);
        }
        @Override public int getCount() {
            return mFragmentList.size();
        }
        public void addFrag(Fragment paramFragment, String paramString) {
            mFragmentList.add(paramFragment);
            mFragmentTitleList.add(paramString);
        }
        @Override public CharSequence getPageTitle(int paramInt) {
            return mFragmentTitleList.get(paramInt);
        }
    }
    //===============================================================================================================================
    // GESTION DES IMAGES DE CONTENT WEB LOADER
    //===============================================================================================================================
    private class DownloadTask extends AsyncTask<URL, Integer, Bitmap> {
        private int mContentLength;
        String imgSrc = "";
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Bitmap doInBackground(URL... params) {
            // Stays null on any IOException, which makes onPostExecute show the "Error" toast
            // instead of saving.
            Bitmap rBitmap = null;
            {
                URL aURL = params[0];
                // Set on the background thread and read in onPostExecute to name the saved file.
                // AsyncTask makes background writes visible to onPostExecute.
                imgSrc = aURL.toString();
                InputStream is = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) aURL.openConnection();
                    conn.connect();
                    conn.connect();
                    // mContentLength is recorded but not used for progress, because decodeStream
                    // reads the whole stream in one call.
                    mContentLength = conn.getContentLength();
                    is = conn.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);
                    Bitmap bm = BitmapFactory.decodeStream(bis);
                    return bm;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on both the success and the failure path, after decodeStream has
                    // consumed the stream.
                    conn.disconnect();
                }
            }
            return rBitmap;
        }



        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                // The image lands in internal storage under a name built from its source URL,
                // which is how the file-existence check in onCreate finds it.
                saveImageToInternalStorage(bitmap,imgSrc);
            } else {
                // Warning you can not connect the server or file does not exist.
                String this_ = "Error";
                Toast.makeText(getApplicationContext(), ""+this_, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callback contract for network checks, download errors, completion with a bitmap and
     * position, and byte progress. No class here implements it.
     */
    interface ImageDownloaderListener {
        public boolean isNetworkConnected();
        public void onDownloadError(String sourceTag, int errorCode);
        public void onDownloadFinish(Bitmap b, int position);
        public void syncProgress(int currentSize, int totalLength);
    }
    /**
     * Returns null for a malformed string after printing the trace. Callers pass the result
     * straight to DownloadTask.
     */
    protected URL stringToURL(String urlString){
        try{
            URL url = new URL(urlString);
            return url;
        }
        catch(MalformedURLException e){
            e.printStackTrace();
        }
        return null;
    }
    protected Uri saveImageToInternalStorage(Bitmap bitmapImage, String imgSrc){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        // Path to the directory on the android device
        File file = cw.getFilesDir();
        // The class ".-/" is a range, so it matches '.' and '/' but not '-'. Spaces, ':', '(', ')'
        // and ',' are matched too. For example, "Réponse-1.jpg" becomes "Réponse-1_jpg" here,
        // loses its accent in the next step, and loses the hyphen after that, ending as
        // "Reponse1_jpg.png".
        String fileName = imgSrc.replaceAll("[ .-/:(),]","_");
        fileName = Normalizer.normalize(fileName, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        fileName = fileName.replaceAll("[%-]","");
        file = new File(file,fileName+".png");
        try{
            OutputStream stream = null;
            stream = new FileOutputStream(file);
            // The bitmap is encoded as JPEG at quality 100 whatever the file extension says.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG,100,stream);
            stream.flush();
            stream.close();
        }catch (IOException e)
        {
            // On a write failure the exception is only printed. The returned Uri still points at
            // the intended path.
            e.printStackTrace();
        }

        // Parsed from a bare absolute path, so the Uri has no scheme.
        Uri savedImageURI = Uri.parse(file.getAbsolutePath());
        return savedImageURI;
    }

    //===============================================================================================================================
    // GESTION DU FILE
    //===============================================================================================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri mVideoURI;
        // -1 is Activity.RESULT_OK. A cancelled picker or a null intent is ignored.
        if (resultCode == -1 && intent != null){
            switch (requestCode){
                // Code 2 comes from the audio chooser started by fabLeft, and the picked content
                // Uri is uploaded.
                case 2:
                    mVideoURI = intent.getData();
                    try {
                        UploadAudio_multipart(context_this,activity_this,mVideoURI);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context_this, "Erreur! ", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:

            }
        }
    }
    private void UploadAudio_multipart(final Context context, final Activity activity, final Uri mVideoURI){
        // A local dialog that shadows the loading field. Only this upload's callbacks dismiss it.
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours...", false, false);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, AppConfig.ROOT_LINK+"/postAudio_json.php",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        loading.dismiss();
                        // The per-upload queue is cleared and stopped once it answers, since a new
                        // one is created for every upload.
                        rQueue.getCache().clear();
                        rQueue.stop();
                        try {
                            JSONObject obj = new JSONObject(new String(response.data));
                            String msg = obj.getString("error_msg");
                            Boolean error = obj.getBoolean("error");
                            // Only a successful server reply triggers a fresh download. That
                            // download then replays the audio, so the user hears the stored
                            // version.
                            if (!error){
                                String url_this = AppConfig.ROOT_LINK+"/audioQuestion/audioQuestion_"+idQuestion+".mp3";
                                new DownloadFileFromURL().execute(url_this);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is swallowed: the dialog is already gone and no
                            // toast appears.
                            e.getMessage();
                        }
                    }
                },
                new Response.ErrorListener() { @Override
                        public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    rQueue.stop();
                    String this_ = "Erreur! Problème de connexion";
                            Toast.makeText(context, this_, Toast.LENGTH_SHORT).show();
                        }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The server stores the file under the audioQuestion directory. The idQuestion
                // parameter is what ties it to the download URL audioQuestion_<id>.mp3.
                params.put("repertoirFichier", "audioQuestion");
                params.put("sourceFichier", "Cours particulier");
                params.put("idQuestion", ""+idQuestion);
                params.put("titreVideo", ""+labelQuestion);
                params.put("E_Mail_QCM", ""+userEmail);
                params.put("userEmail", ""+userEmail);
                params.put("userId", ""+userId);
                return params;
            }
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The picked Uri is read into bytes when Volley builds the body. The part is
                // always named "question.mp3", whatever format was picked.
                params.put("laVideo", new DataPart("question.mp3",WebViewActivity.getFileDataFromDrawable(activity,mVideoURI)));
                return params;
            }
        };
        // A timeout of 0 with one retry lets the upload wait on the socket instead of timing out
        // after Volley's default.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating a Request Queue
        rQueue = Volley.newRequestQueue(context);
        //Adding request to the queue
        rQueue.add(volleyMultipartRequest);
    }
    /**
     * Downloads a URL into internal storage while driving the horizontal dialog from
     * onCreateDialog, then plays the audio. Play happens whether the download worked or not.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
            /**
             * Before starting background thread
             * Show Progress Bar Dialog
             * */
            @Override
            protected void onPreExecute() {
        super.onPreExecute();
        // showDialog(0) goes through onCreateDialog case 0, which is what creates pDialog before
        // onProgressUpdate uses it.
        showDialog(0);
        }
        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
                // count holds the bytes read per loop; -1 ends the copy.
                int count;
                try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This connection only supplies the content length. url.openStream below opens a
                // second connection for the data.
                connection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = connection.getContentLength();
                // download the file
                InputStream input_ = new BufferedInputStream(url.openStream(), 8192);
                // Output stream
                String imgSrc = url.toString();
                // The naming steps match saveImageToInternalStorage, with ".mp3" as the extension.
                // A URL ending in "/audioQuestion/audioQuestion_42.mp3" ends its name with
                // "_audioQuestion_audioQuestion_42_mp3.mp3".
                ContextWrapper cw = new ContextWrapper(context_this);

                // Path to the directory on the android device
                File file_ = cw.getFilesDir();
                String fileName = imgSrc.replaceAll("[ .-/:(),]","_");
                fileName = Normalizer.normalize(fileName, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                fileName = fileName.replaceAll("[%-]","");
                file_ = new File(file_,fileName+".mp3");
                OutputStream output_ = new FileOutputStream(""+file_);
                byte data_[] = new byte[1024];
                long total = 0;
                while ((count = input_.read(data_)) != -1) {
                        // Progress is the percentage of the announced length. With 2048 bytes, the
                        // first 1024-byte read publishes 50. A zero length throws
                        // ArithmeticException on the long division, and the empty catch ends the
                        // copy early.
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                        // writing data_ to file
                        output_.write(data_, 0, count);
                }
                // flushing output_
                output_.flush();
                // closing streams
                output_.close();
                // Any failure, including a missing file on the server, is swallowed. The method
                // returns null either way.
                input_.close();
                } catch (Exception e) {
                }
                return null;
                }
                /**
                 * Updating progress bar
                 * */
            @Override
            protected void onProgressUpdate(String... progress) {
                // setting progress percentage
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }
            /**
             * After completing background task
             * Dismiss the progress dialog
             * **/
            @Override
            protected void onPostExecute(String file_url) {
                // dismiss the dialog after the file was downloaded
                dismissDialog(0);
                // PlayFileLocal receives the same URL the file was named from, not the stored
                // path.
                String url_this = AppConfig.ROOT_LINK+"/audioQuestion/audioQuestion_"+idQuestion+".mp3";
                AsyncDownloadFile.PlayFileLocal(context_this,""+url_this);
            }

        }
    /**
     * Id 0 is the only dialog this activity creates, and it is the one showDialog(0) asks for. Any
     * other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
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
     * Looks up t_fichier_cours by two columns: labelGet in slot 3 and labelExist in slot 4. Every
     * other slot holds its own column name, and the 3 and 4 passed to getEntry name those slots.
     */
    public static HashMap<String, String> getFichier(Context context,String labelGet,String labelExist){
        HashMap<String, String> hashMap = new HashMap<>();
        String[] oneTableLabel_;
        oneTableLabel_ = AppConfig.FICHIER_TABLE_ROW;
        String displayStatus = "ByDualEntry";
        String[] selectValue = new String[oneTableLabel_.length];

        for (int i = 0; i<oneTableLabel_.length; i++){
            if (i ==3){
                selectValue[i] = labelGet;
            }else if(i==4){
                selectValue[i] = labelExist;
            }else {
                selectValue[i] = oneTableLabel_[i];
            }

        }

        //====================================================================
        String tableName = ""+"t_fichier_cours";

        hashMap = Utils.getDataBaseManager(context,""+"magoenetmz508.db",3,"t_fichier_cours",oneTableLabel_).getEntry(displayStatus, oneTableLabel_, selectValue, tableName,0,0,0,0,3,4,"","","","");

        return hashMap;
    }
    /**
     * Every parameter is ignored.
     */
    private void GetListFichierOnLine(Context context, int db_Version, String db_Name, String[] oneTableLabel_, String[] typeValue,String tbl_reference,String selectValue[]){
        // Passe directement au chargement des réponses
        gotoListeReponse(false);
    }
    /**
     * Online, the local answers for the question are sent first, and the server reply drives the
     * rebuild. Offline, the rebuild happens directly with the given search flag.
     */
    private void gotoListeReponse(boolean isSearch){
        String localLabelReponse[] = AppConfig.EXOS_REPONSE_TABLE_ROW;
        if(isInternetConnected()){
            HashMap<String, String> item = getListeReponse(context_this,idQuestion);
            GetListExosReponseOnLine(item,3, ""+"magoenetmz508.db",localLabelReponse,""+"t_exercice_reponse");
        }else {
            showListExosReponseOffLine("" + "magoenetmz508.db", 3, localLabelReponse, "" + "t_exercice_reponse", isSearch);
        }

    }

    private void GetListExosReponseOnLine(final HashMap<String, String> item, final int db_Version, final String db_Name, final String[] oneTableLabel_, final String tbl_Name){

        // Assigned to the field so both Volley callbacks can dismiss it. Both paths do so before
        // rebuilding the list.
        loading = ProgressDialog.show(this, "Patienter SVP...", "Envoie en cours...", false, false);
        // This queue is created, cleared and stopped without carrying a request. The actual
        // request goes through AppController's shared queue.
        RequestQueue cacheQueue = Volley.newRequestQueue(this);
        cacheQueue.getCache().clear();
        cacheQueue.stop();
        String url = AppConfig.URL_ADD_EXOS_REPONSE;
        // Tag used to cancel the request
        String tag_string_req = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The reply uses the keys "error_search" and "error_msg_search". A missing key
                    // throws into the outer catch and shows the generic toast.
                    boolean error = jObj.getBoolean("error_search");
                    String errorMessage = jObj.getString("error_msg_search");
                    if (!error) {
                        JSONArray jsonArray = jObj.getJSONArray("item");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String[] items = new String[oneTableLabel_.length];

                                // Column 0 is the local id and is always sent as "0". Columns 1
                                // onward are read from JSON keys named exactly like the table
                                // columns.
                                items[0] = "0";
                                for (int j = 1; j < oneTableLabel_.length; j++){
                                    items[j] = jsonObject.getString(""+oneTableLabel_[j]);
                                }

                                // Each returned row is imported into the local answer table,
                                // matched "ByLabel".
                                SavItemsController.importeItem_2(context_this,""+db_Name,db_Version,oneTableLabel_,items,""+tbl_Name,"ByLabel",0,0);

                            } catch (JSONException e) {
                                // A bad element shows a toast, and the loop continues with the
                                // next one.
                                String errorMessage_ = "Erreur:  " + e.getMessage();
                                Toast.makeText(getApplicationContext(),
                                        errorMessage_, Toast.LENGTH_LONG).show();
                            }

                        }

                    } else {
                        // Error in login. Get the error message
                        Toast.makeText(getApplicationContext(),
                                errorMessage, Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(getApplicationContext(), "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }

                // The rebuild runs after every reply, good or bad, so the screen always ends up
                // showing the local table.
                showListExosReponseOffLine("" + db_Name, db_Version, oneTableLabel_,  "" + tbl_Name,false);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = "Erreur! Problème de connexion";
                loading.dismiss();
                Toast.makeText(getApplicationContext(),
                        errorMessage, Toast.LENGTH_LONG).show();
                // A network failure still shows the local rows, making the sync best-effort.
                showListExosReponseOffLine("" + db_Name, db_Version, oneTableLabel_,  "" + tbl_Name,false);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<String, String>();
                params.put("idQuestion", ""+idQuestion);
                params.put("userEmail", ""+userEmail);
                params.put("userId", ""+userId);

                // Each local row is flattened into indexed keys. With two rows, every column from
                // 1 onward is sent as name_0 and name_1, and action_0 and action_1 are both
                // "Ajouter".
                int nbrData = Integer.parseInt(""+item.get("nbrData"));
                for (int i = 0; i < nbrData; i++){
                    for (int j = 1; j < oneTableLabel_.length; j++){
                        params.put(oneTableLabel_[j]+"_"+i, ""+item.get(oneTableLabel_[j]+"_"+i));
                    }
                    params.put("action_"+i, "Ajouter");
                }
                return params;
            }

        };
        // Disabling the cache keeps a repeated post from being answered with a stored reply.
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    public static HashMap<String, String> getListeReponse(Context context, String idQuestion){
        HashMap<String, String> hashMap = new HashMap<>();

        String[] localLabels = {"idLocal","id", "label", AppConfig.EXOS_REPONSE_TABLE_ROW[3], "description", "type","idOperateur","dateSav"};
        // selectValue is the same array as localLabels, so this assignment replaces the question
        // column name with the id. The array passed to getEntry therefore carries idQuestion in
        // slot 3.
        String[] selectValue = localLabels;
        selectValue[3] = idQuestion;

        //===============================================================
        String oneTableLabel_[] = AppConfig.EXOS_REPONSE_TABLE_ROW;
        int selectColumnName = 0;
        int selectColumnValue = 3;
        String displayStatus = "BySingleEntry";
        // Rows are ordered by the column name at MATIERE_TABLE_ROW[2], used here on the answer
        // table.
        String order = "ORDER BY "+AppConfig.MATIERE_TABLE_ROW[2]+" ASC";
        String file_desc = "";
        String file_asc = "";

        String tableName = ""+"t_exercice_reponse";

        hashMap = Utils.getDataBaseManager(context,""+"magoenetmz508.db",3,"t_exercice_reponse",oneTableLabel_).getEntry(displayStatus, oneTableLabel_, localLabels, tableName,0,0,0,0,selectColumnValue,selectColumnName,"",order,file_desc,file_asc);
        //===============================================================

        return hashMap;
    }
    /**
     * One pager page holding a RecyclerView of answer rows. It also acts as the adapter's item
     * listener for opening a row and editing it.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        String  title;
        int     color;
        List<DataModel> listItem;
        private Context context;
        private Activity activity;

        /**
         * Used when the framework re-creates the fragment. color, title and listItem then keep
         * their defaults (0 and null).
         */
        public DummyFragment() {
        }
        @SuppressLint("ValidFragment")
        public DummyFragment(Activity activity, Context context,DataModel dataModel, List<DataModel> arrayList) {
            this.activity = activity;
            this.context = context;
            this.color = dataModel.IMAGE_SRC_ITEM;
            this.title = dataModel.LABEL_ITEM_LEVL_1;
            // The list is kept by reference, so it is the same list object that
            // showListExosReponseOffLine filled.
            this.listItem = arrayList;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.dummyfrag_bg);
            layout.setBackgroundColor(color);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.dummyfrag_scrollableview);
            // Vertical list of the rows. A fixed size is declared because the list does not change
            // after the view is built.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new DessertAdapter_2(activity,context,listItem,this));
            return rootView;
        }
        @Override public void onItemClick(View view, DataModel objet, int position, Context context, Activity activity) {
            // Reopens this activity for the question id stored at column 3 of the tapped row. The
            // static context_this is the source of the intent.
            Intent intent = new Intent(context_this, ExosReponseActivity.class);
            intent.putExtra("idQuestion", objet.TBL_STRING[0][3]);
            startActivity(intent);

        }

        private void intentStart(Intent intent, DataModel objet){
            // Copies the item's ids and labels into extras chosen by its ID_ITEM_LEVL_2 category.
            // The first four categories share the same three extras, and any other category leaves
            // the intent unchanged.
            switch (objet.ID_ITEM_LEVL_2){
                case "Journal financier":
                    intent.putExtra("idTypeSalle", objet.ID_ITEM_LEVL_1);
                    intent.putExtra("labelTypeSalle", objet.LABEL_ITEM_LEVL_1);
                    intent.putExtra("descriptionTypeSalle", objet.LABEL_ITEM_LEVL_2);
                    break;
                case "Laboratoire / Salles":
                    intent.putExtra("idTypeSalle", objet.ID_ITEM_LEVL_1);
                    intent.putExtra("labelTypeSalle", objet.LABEL_ITEM_LEVL_1);
                    intent.putExtra("descriptionTypeSalle", objet.LABEL_ITEM_LEVL_2);
                    break;
                case "Informations":
                    intent.putExtra("idTypeSalle", objet.ID_ITEM_LEVL_1);
                    intent.putExtra("labelTypeSalle", objet.LABEL_ITEM_LEVL_1);
                    intent.putExtra("descriptionTypeSalle", objet.LABEL_ITEM_LEVL_2);
                    break;
                case "Frais de scolarité et autres":
                    intent.putExtra("idTypeSalle", objet.ID_ITEM_LEVL_1);
                    intent.putExtra("labelTypeSalle", objet.LABEL_ITEM_LEVL_1);
                    intent.putExtra("descriptionTypeSalle", objet.LABEL_ITEM_LEVL_2);
                    break;
                case "Programme d'étude":
                    intent.putExtra("idProfil", objet.ID_ITEM_LEVL_3);
                    intent.putExtra("titleProfil", objet.LABEL_ITEM_LEVL_1);
                    intent.putExtra("subTitleProfil", objet.LABEL_ITEM_LEVL_2);
                    intent.putExtra("presentation", objet.COLOR_ITEM);
                    break;
            }
        }
        @Override public void onCheckBoxClick(View view, DataModel objet, int position, Context context, Activity activity) {
            // Opens the answer dialog in update mode with the tapped row's full column values,
            // under the school resolved in onCreate.
            ShowItemsController.showAddExosDialog(context,activity_this,"magoenetmz508.db",3,objet.TBL_STRING[0],AppConfig.EXOS_REPONSE_TABLE_ROW,"t_exercice_reponse",false,"update",""+idEcole);
        }
        @Override public void onCheckBoxClick_1(View view, DataModel objet, int position, Context context, Activity activity) {
        }

    }
    //===============================================================================================================================
    // GESTION DES DIALOGUES
    //===============================================================================================================================
    private void showProgressDialog(int messageId) {
        // Uses the framework fragment manager and a fixed tag, so dismissProgressDialog can find
        // the same instance.
        ProgressDialogFragment.newInstance(getString(messageId)).show(getFragmentManager(), ProgressDialogFragment.TAG_PROGRESS_DIALOG);
    }
    private void dismissProgressDialog() {
        ProgressDialogFragment dialogFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG_PROGRESS_DIALOG);
        // Safe to call when no dialog is showing: the lookup returns null and nothing happens.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }
    public boolean isInternetConnected(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected. Airplane mode or
        // no network gives false.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return  isConnected;
    }

}
