/*
 * Shows a user's saved exercise plays for a subject as a list, each with its score, and opens the
 * questions of a play when it is tapped. onCreate reads the intent extras and resolves subject,
 * level, profile and school labels through the local tables. It then checks the session and either
 * sends the local plays to the server or goes straight to the offline list. When it syncs,
 * GetListExosPlayOnLine writes the server's play, statement and score data back into SQLite before
 * showListExosPlayOffLine draws the list from the local tables. The static query helpers wrap
 * DataBaseManager.getEntry over the play and score tables, and other screens can call them without
 * an instance.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter_2;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.ProgressDialogFragment;
import com.telratro.magoemonecole.model.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's ItemListener, so the list adapter built in showListExosPlayOffLine
 * reports taps back through onItemClick and the two checkbox callbacks.
 */
public class ExosPlayListeActivity extends AppCompatActivity implements DessertAdapter_2.ItemListener {
    /**
     * Both hold this activity, so anonymous listeners and static helpers can be given a Context or
     * Activity without qualifying this.
     */
    Context context_this;
    Activity activitythis;
    /**
     * These static fields are shared by every instance and outlive the activity. onCreate only
     * overwrites some of them when the matching extra or lookup is present, so a value from an
     * earlier launch can remain otherwise.
     */
    private static String idNiveau = "0";
    private static String labelNiveau = "";
    private static String idProfil = "0";
    private static String labelProfil = "";
    private static String idMatiere = "0";
    private static String labelMatiere = "";
    private static String userId = "";
    private static String typeApprenant = "";
    /**
     * Whose plays are listed and sent. onCreate resets it to "0" on each launch and replaces "0"
     * with the logged-in user's id.
     */
    private static String idUserExosPlay = "0";
    String userName = "";
    String userSurname = "";
    String idEcole = "0";
    String labelEcole = "";
    String userEmail = "";
    /**
     * Defaults used by the teacher lookup in onCreate when the intent gives no year or group.
     */
    String anneeUniv = "0000";
    String groupePedag = "Groupe 1";
    String sourceExos = "";
    /**
     * Online play ids, indexed by the position of each item in the server's "item" array during
     * one sync. The array has a fixed size of 2000 slots.
     */
    String[] tbl_idExosPlayOnLine = new String [2000];
    boolean estProf = false;

    private static String src_img = "";
    private static String src_imgAbsolute = "";
    private static String src_img_clean = "";

    private SQLiteHandler db;
    private SessionManager2 sessionManager2;

    Toolbar mToolbar1;
    Toolbar mToolbar2;
    FrameLayout frameLayout;

    FloatingActionButton fab;
    private RecyclerView recyclerView;
    TextView noExosView;
    ArrayList<DataModel> arrayList;
    private AsyncTask mMyTask;
    private ImageDownloaderListener mDownloaderListener;
    private ProgressDialog pDialog;

    /**
     * Builds the screen, resolves context and user, then chooses between online sync and the
     * offline list. It returns early in effect when the session is not logged in, so the fab and
     * the list are never set up in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exos_list);

        // The first toolbar becomes the action bar that carries the menu. The second only shows
        // the user's name, set further down.
        mToolbar1 = (Toolbar) findViewById(R.id.nested_toolbar_1);
        mToolbar2 = (Toolbar) findViewById(R.id.nested_toolbar_2);
        frameLayout = (FrameLayout) findViewById(R.id.nested_parentframe);
        setSupportActionBar(mToolbar1);

        recyclerView = (RecyclerView) findViewById(R.id.listExosRecyclerView);
        noExosView = (TextView) findViewById(R.id.noExosView);
        context_this = this;
        activitythis = this;

        mToolbar1.setNavigationIcon(R.drawable.app_logo_50);
        mToolbar1.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mToolbar2.setTitleTextColor(getResources().getColor(android.R.color.tertiary_text_light));

        // Reset before reading extras, so an id kept in the static field from a previous launch is
        // not reused when this intent carries none.
        idUserExosPlay = "0";
        Bundle extras = getIntent().getExtras();
        HashMap<String,String> ListeData;
        HashMap<String,String> ecoleData;

        // When there are no extras at all, sourceExos and idEcole keep their field values.
        // Otherwise a missing sourceExos falls back to the school exercise type and a missing
        // idEcole falls back to "0". The other keys keep the previous value when absent.
        if(extras !=null){
            if(extras.containsKey("sourceExos")){
                sourceExos = extras.getString("sourceExos", "");
            } else {
                sourceExos = Constantes.sourceEnonceeExos_ecole;//si pas source on prend les exercices de type ECOLE par default
            }
            if(extras.containsKey("idEcole")){
                idEcole = extras.getString("idEcole", "0");
            } else {
                idEcole = "0";
            }
            if(extras.containsKey("idMatiere")){
                idMatiere = extras.getString("idMatiere", "");
            }
            if(extras.containsKey("labelMatiere")){
                labelMatiere = extras.getString("labelMatiere", "");
            }
            if(extras.containsKey("idUserExosPlay")){
                // Lowercased, so the later comparison with "0" and the value sent to the server
                // use the lowercase form.
                idUserExosPlay =extras.getString("idUserExosPlay", "").toLowerCase();
            }
            if(extras.containsKey("typeApprenant")){
                typeApprenant = extras.getString("typeApprenant", "");
            }
            if(extras.containsKey("anneeUniv")){
                anneeUniv = extras.getString("anneeUniv", "");
            }
            if(extras.containsKey("groupePedag")){
                groupePedag = extras.getString("groupePedag", "");
            }
        }
        // Walks up the local hierarchy one row at a time: subject row to level id (column 3),
        // level row to profile id, profile row to school id. Each lookup returns "nbrData" plus
        // "<column>_<row>" keys, and only row 0 is read. Each step runs only when the previous one
        // found a row. When the profile is found, idEcole from the extras is replaced by the
        // school id stored locally.
        ecoleData = MatiereActivity.getListeMatiere(context_this, idMatiere);
        if(Integer.parseInt(""+ecoleData.get("nbrData"))>0){//si matiere offLine existe
            labelMatiere = ecoleData.get(AppConfig.MATIERE_TABLE_ROW[2]+"_0");
            idNiveau = ecoleData.get(AppConfig.MATIERE_TABLE_ROW[3]+"_0");
            ecoleData = NiveauActivity.getListeNiveau(context_this, idNiveau);
            if(Integer.parseInt(""+ecoleData.get("nbrData"))>0){//si niveau offLine existe
                labelNiveau = ecoleData.get(AppConfig.NIVEAU_TABLE_ROW_2[2]+"_0");
                idProfil = ecoleData.get(AppConfig.NIVEAU_TABLE_ROW_2[3]+"_0");
                ecoleData = ProfilActivity.getListeProfil(context_this, idProfil);
                if(Integer.parseInt(""+ecoleData.get("nbrData"))>0){//si profil offLine existe
                    labelProfil = ecoleData.get(AppConfig.PROFIL_TABLE_ROW[2]+"_0");
                    idEcole = ecoleData.get(AppConfig.PROFIL_TABLE_ROW[3]+"_0");
                    ecoleData = EcoleActivity.getListeEcole(context_this, idEcole);
                    if(Integer.parseInt(""+ecoleData.get("nbrData"))>0){//si ecole offLine existe
                        // The learner type is derived from the school's column 5. The exact text
                        // "Enseignement pré-universitaire" gives "Elève" and any other value gives
                        // "Etudiant", and either overrides the typeApprenant extra.
                        if((""+ecoleData.get(AppConfig.ECOLE_TABLE_ROW[5]+"_0")).equals("Enseignement pré-universitaire")){
                            typeApprenant = "Elève";
                        }else{
                            typeApprenant = "Etudiant";
                        }
                        labelEcole = ""+ecoleData.get(AppConfig.ECOLE_TABLE_ROW[2]+"_0");
                    }
                }
            }
        }

        // Both helpers use the application context, so they do not hold a reference to this
        // activity.
        db = new SQLiteHandler(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());
        // checkLoggedIn must run before IS_LOGGEDING is read. When the user is not logged in,
        // logoutUser receives an intent for LoginActivity and none of the list setup below runs.
        sessionManager2.checkLoggedIn();
        if (!sessionManager2.IS_LOGGEDING) {
            Intent loginIntent = new Intent(context_this, LoginActivity.class);
            AppController.logoutUser(context_this,loginIntent,activitythis,sessionManager2);
        }else{
            // The local user record supplies name, email and id through the keys "Nom", "Prenom",
            // "E_Mail" and "id".
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            // Without an idUserExosPlay extra, the screen shows the logged-in user's own plays.
            if(idUserExosPlay.equals("0")){
                idUserExosPlay = userId;
            }
            // enregistrer les droits
            sessionManager2.setDroit(context_this,""+userEmail,userId,""+idEcole,""+idProfil,""+labelProfil);
            //recuperer Droit
            sessionManager2.checkDroit();

            //rechercher si user est defini comme titulaire ou assistant dans la matiere selectionee
            if (!idMatiere.equals("0") && !idMatiere.equals("") && !idMatiere.equals("null")) {
                ListeData = EnseignantActivity.getListeEnseignant_3(context_this, ""+idMatiere,""+anneeUniv,""+groupePedag,"Titulaire");
                if (Integer.parseInt("" + ListeData.get("nbrData")) > 0) {
                    if((""+ListeData.get(AppConfig.ENSEIGNANT_TABLE_ROW[2]+"_0")).equals(userEmail)){
                        estProf = true;
                    } else {
                        ListeData = EnseignantActivity.getListeEnseignant_3(context_this, ""+idMatiere,""+anneeUniv,""+groupePedag,"Assistant");
                        if (Integer.parseInt("" + ListeData.get("nbrData")) > 0) {
                            if((""+ListeData.get(AppConfig.ENSEIGNANT_TABLE_ROW[2]+"_0")).equals(userEmail)){
                                estProf = true;
                            }
                        }
                    }
                }
            }

            // Surname first, then name, e.g. "Awa Diallo" for Prenom "Awa" and Nom "Diallo".
            String titre = userSurname+" "+userName;
            mToolbar2.setTitle(titre);

            // Hidden at start. showListExosPlayOffLine shows it only when the list comes out
            // empty.
            fab = (FloatingActionButton) findViewById(R.id.fab_exos_list);
            fab.hide();

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comment dialog is opened only with a network, because sending it needs
                    // the server.
                    if (isInternetConnected()) {
                        showAddQuizDialog();
                    }else{
                        Toast.makeText(getApplicationContext(), "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                    }
                }
            });
            String[] TABLE_ROW = AppConfig.EXOS_PLAY_TABLE_ROW;

            // Online, all local plays of idUserExosPlay are posted and the server's answer is
            // merged before the list is drawn. Offline, the list is drawn straight from SQLite.
            boolean booPlanningDispo = isInternetConnected();
            if (booPlanningDispo) {
                ListeData = getListeExosPlay(context_this,""+idUserExosPlay);
                GetListExosPlayOnLine(context_this, ListeData, TABLE_ROW, "t_exercice_play");
            }else{
                showListExosPlayOffLine(context_this);
            }
        }
    }

    /**
     * Returns the local plays whose column 5 (idOperateur, per the inline note) equals
     * champCompare, newest dateSav first. The entry array repeats the column names except at the
     * matched position, where the searched value sits, and 5 is the index passed. The result map
     * holds "nbrData" and "<column>_<row>" keys.
     */
    public static HashMap<String, String> getListeExosPlay(Context context,String champCompare) {
        String TABLE_ROW[] = AppConfig.EXOS_PLAY_TABLE_ROW;
        String SINGLE_ENTRY[] = {"idLocal","id","note","idEnoncee","typeEnoncee",champCompare,"dateSav"};//idOperateur = champCompare ici
        String inTable = "t_exercice_play";
        String dataBaseName = "magoenetmz508.db";
        int dataBaseVersion = 3;
        String filterData = "";
        String orderBy = "ORDER BY dateSav DESC";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("BySingleEntry",TABLE_ROW,SINGLE_ENTRY,""+inTable,0,0,0,0,5,0,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * Same table as getListeExosPlay, but matches two positions: column 1 must be "0" and column 5
     * must be champCompare. It therefore returns that user's plays that have no online id yet,
     * newest first.
     */
    public static HashMap<String, String> getListeExosPlay_nonTransfere(Context context,String champCompare) {
        String TABLE_ROW[] = AppConfig.EXOS_PLAY_TABLE_ROW;
        String DUAL_ENTRY[] = {"idLocal","0","note","idEnoncee","typeEnoncee",champCompare,"dateSav"};//id = 0 et idOperateur = champCompare ici
        String inTable = "t_exercice_play";
        String dataBaseName = "magoenetmz508.db";
        int dataBaseVersion = 3;
        String filterData = "";
        String orderBy = "ORDER BY dateSav DESC";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("ByDualEntry",TABLE_ROW,DUAL_ENTRY,""+inTable,0,0,0,0,1,5,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * Reads the separate score database (db_exercice_score.db, version 1). It matches id "0" at
     * column 1 and champCompare at column 6, which the inline note calls idOperateur.
     */
    public static HashMap<String, String> getListeScore_nonTransfere(Context context,String champCompare) {
        String TABLE_ROW[] = AppConfig.EXOS_SCORE_TABLE_ROW;
        String DUAL_ENTRY[] = {"idLocal","0","label","idExosPlay","idReponse","idExosPlayOffLine",champCompare,"dateSav"};//id = 0 et idOperateur = champCompare ici
        String inTable = "t_exercice_score";
        String dataBaseName = "db_exercice_score.db";
        int dataBaseVersion = 1;
        String filterData = "";
        String orderBy = "";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("ByDualEntry",TABLE_ROW,DUAL_ENTRY,""+inTable,0,0,0,0,1,6,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * Two steps. First it collects the ids (column 1) of the statements for the subject and
     * chapter. Then it queries the plays for those statement ids together with the user id, at
     * most 50, newest first. If no statement is found, the returned map only holds nbrData "0" and
     * the play table is not queried.
     */
    public static HashMap<String, String> getListeExosPlay_user_matiere(Context context,String idUser,String IdMatiere,String IdChapitre) {
        String filterData = "";
        String orderBy = "ORDER BY dateSav DESC";
        String limit = "LIMIT 0, 50";
        String groupBy = "";

        HashMap<String, String> ListData = new HashMap<String, String>();
        ListData.put("nbrData", "" + 0);

        String idEnonce_tbl [];
        String[] tableRow_devoir = AppConfig.EXOS_ENONCEE_TABLE_ROW;
        HashMap<String, String> ListeData = ExosEnonceActivity.getEnonceOffLine_2(context,""+IdMatiere,""+IdChapitre);
        int nbr_enonceData = Integer.parseInt("" + ListeData.get("nbrData"));
        if (nbr_enonceData > 0) {
            idEnonce_tbl = new String[nbr_enonceData];
            for (int ind = 0; ind < nbr_enonceData; ind++) {
                idEnonce_tbl[ind] = ListeData.get(tableRow_devoir[1] + "_" + ind);//1 pour la column id
            }

            // A user id that is not numeric, or is null (turned into "null" by the concatenation),
            // becomes 0 instead of throwing.
            int idUserCompare = 0;
            try {
                idUserCompare = Integer.parseInt(""+idUser);
            }catch (Exception ex){
                idUserCompare = 0;
            }

            String inTable = "t_exercice_play";
            DataBaseManager dataBaseManager = Utils.getDataBaseManager(context, "magoenetmz508.db", 3, inTable, AppConfig.EXOS_PLAY_TABLE_ROW);
            ListData = dataBaseManager.getEntry("ByArrayEntryAndSingleEntry", AppConfig.EXOS_PLAY_TABLE_ROW, idEnonce_tbl, inTable, 0, 0, idUserCompare, 5, 3, 0, ""+groupBy, ""+orderBy, ""+limit, ""+filterData);
        }
        return ListData;
    }

    /**
     * Like getListeExosPlay_user_matiere but without the numeric user filter. It returns at most
     * 50 plays tied to the statements of the subject and chapter, or nbrData "0" when there are no
     * statements.
     */
    public static HashMap<String, String> getListeExosPlay_matiere(Context context,String IdMatiere,String IdChapitre,String idUserExosPlayOffLine) {
        HashMap<String, String> ListData =new HashMap<String, String>();
        ListData.put("nbrData", ""+0);

        String idEnonce_tbl [];
        String[] tableRow_devoir = AppConfig.EXOS_ENONCEE_TABLE_ROW;
        String[] tableRow = AppConfig.EXOS_PLAY_TABLE_ROW;
        HashMap<String, String> ListeData = ExosEnonceActivity.getEnonceOffLine_2(context,""+IdMatiere,""+IdChapitre);
        int nbr_enonceData = Integer.parseInt("" + ListeData.get("nbrData"));
        if (nbr_enonceData > 0) {
            idEnonce_tbl = new String[nbr_enonceData];
            for (int ind = 0; ind < nbr_enonceData; ind++) {
                idEnonce_tbl[ind] = ListeData.get(tableRow_devoir[1] + "_" + ind);//1 pour la column id
            }
            String filterData = "";
            String orderBy = "ORDER BY dateSav DESC";
            String limit = "LIMIT 0, 50";

            String inTable = "t_exercice_play";
            DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,"magoenetmz508.db",3,""+inTable,tableRow);
            ListData = dataBaseManager.getEntry("ByArrayEntry",tableRow,idEnonce_tbl,""+inTable,0,0,0,5,3,0,""+idUserExosPlayOffLine,""+orderBy,""+limit, ""+filterData);
        }
        return ListData;
    }

    /**
     * Plays for one statement (column 3) made by one operator (column 5), both matched at once,
     * with no ordering.
     */
    public static HashMap<String, String> getListeExosPlay_2(Context context,String champCompare,String idUserExosPlayOffLine) {
        String TABLE_ROW[] = AppConfig.EXOS_PLAY_TABLE_ROW;
        String DUAL_ENTRY[] = {"idLocal","id","note",champCompare,"typeEnoncee",idUserExosPlayOffLine,"dateSav"};//idEnoncee = champCompare et idOperateur = idUserExosPlayOffLine ici
        String inTable = "t_exercice_play";
        String dataBaseName = "magoenetmz508.db";
        int dataBaseVersion = 3;
        String filterData = "";
        String orderBy = "";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("ByDualEntry",TABLE_ROW,DUAL_ENTRY,""+inTable,0,0,0,0,3,5,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * Finds the local play carrying a given online id in column 1. The sync uses it to reach the
     * local row behind a server play.
     */
    public static HashMap<String, String> getListeExosPlay_id(Context context,String champCompare) {
        String TABLE_ROW[] = AppConfig.EXOS_PLAY_TABLE_ROW;
        String SINGLE_ENTRY[] = {"idLocal",champCompare,"note","idEnoncee","typeEnoncee","idOperateur","dateSav"};//id = champCompare ici
        String inTable = "t_exercice_play";
        String dataBaseName = "magoenetmz508.db";
        int dataBaseVersion = 3;
        String filterData = "";
        String orderBy = "";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("BySingleEntry",TABLE_ROW,SINGLE_ENTRY,""+inTable,0,0,0,0,1,0,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * Matches the local id (column 0) and the online id (column 1) together, so at most the pair
     * given is returned.
     */
    public static HashMap<String, String> getListeExosPlay_id_2(Context context,String champCompare,String idUserExosPlayOffLine) {
        String TABLE_ROW[] = AppConfig.EXOS_PLAY_TABLE_ROW;
        String DUAL_ENTRY[] = {champCompare,idUserExosPlayOffLine,"note","idEnoncee","typeEnoncee","idOperateur","dateSav"};//idLocal = champCompare et id = idUserExosPlayOffLine ici
        String inTable = "t_exercice_play";
        String dataBaseName = "magoenetmz508.db";
        int dataBaseVersion = 3;
        String filterData = "";
        String orderBy = "";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("ByDualEntry",TABLE_ROW,DUAL_ENTRY,""+inTable,0,0,0,0,0,1,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * Looks up a play by its local id in column 0.
     */
    public static HashMap<String, String> getListeExosPlay_localid(Context context,String localid) {
        String TABLE_ROW[] = AppConfig.EXOS_PLAY_TABLE_ROW;
        String SINGLE_ENTRY[] = {localid,"id","note","idEnoncee","typeEnoncee","idOperateur","dateSav"};//idLocal = localid ici
        String inTable = "t_exercice_play";
        String dataBaseName = "magoenetmz508.db";
        int dataBaseVersion = 3;
        String filterData = "";
        String orderBy = "";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("BySingleEntry",TABLE_ROW,SINGLE_ENTRY,""+inTable,0,0,0,0,0,0, ""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * All local plays of one statement, matched on column 3.
     */
    public static HashMap<String, String> getListeExosPlay_enonce(Context context,String idEnonce) {
        String TABLE_ROW[] = AppConfig.EXOS_PLAY_TABLE_ROW;
        String SINGLE_ENTRY[] = {"idLocal","id","note",idEnonce,"typeEnoncee","idOperateur","dateSav"};//idEnoncee = idEnonce ici
        String inTable = "t_exercice_play";
        String dataBaseName = "magoenetmz508.db";
        int dataBaseVersion = 3;
        String filterData = "";
        String orderBy = "";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("BySingleEntry",TABLE_ROW,SINGLE_ENTRY,""+inTable,0,0,0,0,3,0,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * Mode "all" with ordering on the first column descending and "LIMIT 0, 1" returns at most one
     * row, the one with the largest value in that column.
     */
    public static HashMap<String, String> getListeExosPlay_all(Context context) {
        String TABLE_ROW[] = AppConfig.EXOS_PLAY_TABLE_ROW;
        String SINGLE_ENTRY[] = {"idLocal","id","note","idEnoncee","typeEnoncee","idOperateur","dateSav"};
        String inTable = "t_exercice_play";
        String dataBaseName = "magoenetmz508.db";
        int dataBaseVersion = 3;
        String filterData = "";
        String orderBy = "ORDER BY "+AppConfig.EXOS_PLAY_TABLE_ROW[0]+" DESC";
        String limit = "LIMIT 0, 1";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("all",TABLE_ROW,SINGLE_ENTRY,""+inTable,0,0,0,0,3,0,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * Queries plays for a list of user ids matched on column 5 and grouped by that column, so each
     * user gives at most one row. Ordering is by column 6 then column 2, both descending, with a
     * limit of 200. For example, ["12","15"] yields at most two rows. An empty array skips the
     * database and returns nbrData "0".
     */
    public static HashMap<String, String> getListeExosPlay_array_niveau(Context context,String champCompareIdUser[]) {
        String TABLE_ROW[] = AppConfig.EXOS_PLAY_TABLE_ROW;
        String inTable = "t_exercice_play";
        String dataBaseName = "magoenetmz508.db";
        int dataBaseVersion = 3;

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = new HashMap<String, String>();
        if(champCompareIdUser.length>0) {
            String filterData = "";
            String orderBy = "ORDER BY " + TABLE_ROW[6] + " DESC, "+TABLE_ROW[2]+" DESC";
            String limit = "LIMIT 0, 200";
            String groupBy = "GROUP BY " + TABLE_ROW[5];
            ListData = dataBaseManager.getEntry("ByArrayEntry",TABLE_ROW,champCompareIdUser,""+inTable,0,0,0,0,5,0, groupBy,orderBy,""+limit, ""+filterData);//champCompareIdUser[] contient la liste des users a comparer
        }
        else{
            ListData.put("nbrData", "0");
        }
        return ListData;
    }

    /**
     * Scores for one answer (column 4) inside one local play (column 5) from the score database.
     */
    public static HashMap<String, String> getScoreOffLine(Context context,String champCompare, String idUserExosPlayOffLine) {
        String TABLE_ROW[] = AppConfig.EXOS_SCORE_TABLE_ROW;
        String DUAL_ENTRY[] = {"idLocal","id","label","idExosPlay",champCompare,idUserExosPlayOffLine,"idOperateur","dateSav"};//idReponse = champCompare et idExosPlayOffLine = idUserExosPlayOffLine ici
        String inTable = "t_exercice_score";
        String dataBaseName = "db_exercice_score.db";
        int dataBaseVersion = 1;
        String filterData = "";
        String orderBy = "";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("ByDualEntry",TABLE_ROW,DUAL_ENTRY,""+inTable,0,0,0,0,4,5,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * Scores of one online play (column 3) and one answer (column 4), oldest dateSav first.
     */
    public static HashMap<String, String> getScoreOffLine_exosPlay(Context context,String champCompare, String idUserExosPlayOffLine) {
        String TABLE_ROW[] = AppConfig.EXOS_SCORE_TABLE_ROW;
        String DUAL_ENTRY[] = {"idLocal","id","label",idUserExosPlayOffLine,champCompare,"idExosPlayOffLine","idOperateur","dateSav"};//idExosPlay = idUserExosPlayOffLine et idReponse = champCompare ici
        String inTable = "t_exercice_score";
        String dataBaseName = "db_exercice_score.db";
        int dataBaseVersion = 1;
        String filterData = "";
        String orderBy = "ORDER BY dateSav ASC";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("ByDualEntry",TABLE_ROW,DUAL_ENTRY,""+inTable,0,0,0,0,3,4,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * All scores tied to one local play through column 5. The sync reads these to re-tag them with
     * the online play id.
     */
    public static HashMap<String, String> getListeScore(Context context,String champCompare) {
        String TABLE_ROW[] = AppConfig.EXOS_SCORE_TABLE_ROW;
        String SINGLE_ENTRY[] = {"idLocal","id","label","idExosPlay","idReponse",champCompare,"idOperateur","dateSav"};//idExosPlayOffLine = champCompare ici
        String inTable = "t_exercice_score";
        String dataBaseName = "db_exercice_score.db";
        int dataBaseVersion = 1;
        String filterData = "";
        String orderBy = "";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("BySingleEntry",TABLE_ROW,SINGLE_ENTRY,""+inTable,0,0,0,0,5,0,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * All scores whose column 3 (idExosPlay) equals the given id.
     */
    public static HashMap<String, String> getListeScore_parent(Context context,String idUserExosPlayOffLine) {
        String TABLE_ROW[] = AppConfig.EXOS_SCORE_TABLE_ROW;
        String SINGLE_ENTRY[] = {"idLocal","id","label",idUserExosPlayOffLine,"idReponse","idExosPlayOffLine","idOperateur","dateSav"};//idExosPlay = idUserExosPlayOffLine ici
        String inTable = "t_exercice_score";
        String dataBaseName = "db_exercice_score.db";
        int dataBaseVersion = 1;
        String filterData = "";
        String orderBy = "";
        String limit = "";
        String groupBy = "";

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,""+dataBaseName,dataBaseVersion,""+inTable,TABLE_ROW);
        HashMap<String, String> ListData = dataBaseManager.getEntry("BySingleEntry",TABLE_ROW,SINGLE_ENTRY,""+inTable,0,0,0,0,3,0,""+groupBy,""+orderBy,""+limit, ""+filterData);
        return ListData;
    }

    /**
     * Builds the list model from the local plays of idUserExosPlay. Each play is joined with its
     * statement row, and a play whose statement is not stored locally is skipped. nbrData
     * therefore counts rows actually shown, not rows read.
     */
    void showListExosPlayOffLine(Context context) {
        // Recuperation liste Exos dans la db sqlite
        arrayList = new ArrayList<DataModel>();
        HashMap<String, String> ListData = getListeExosPlay(context,""+idUserExosPlay);
        int nbr_data = Integer.parseInt(""+ListData.get("nbrData"));
        String idExosPlayOffLine ="";
        String idExosPlayOnLine ="";
        String dateSavExosPlay_local ="";
        String scorePretty ="";
        String[] TABLE_ROW = AppConfig.EXOS_PLAY_TABLE_ROW;
        int nbrData=0;
        boolean noFlag = false;

        for(int ind = 0;ind<nbr_data;ind++){
            // Column 0 is the local id, 1 the online id, 2 the note, 3 the statement id and 6 the
            // save date.
            idExosPlayOffLine = ListData.get(TABLE_ROW[0]+"_"+ind);//0 pour la column id offLine
            idExosPlayOnLine = ""+ListData.get(TABLE_ROW[1]+"_"+ind);//1 pour la column id onLine
            double note = Double.parseDouble(""+ListData.get(TABLE_ROW[2]+"_"+ind));//2 pour la column note
            dateSavExosPlay_local = ListData.get(TABLE_ROW[6]+"_"+ind);//6 pour la column dateSav
            String idEnoncee = ListData.get(TABLE_ROW[3]+"_"+ind);
            String titre ="";
            String sujet ="";
            String typeEnoncee ="";
            String[] TABLE_ROW_Enoncee = AppConfig.EXOS_ENONCEE_TABLE_ROW;
            int nbColonne = TABLE_ROW_Enoncee.length;

            // Only the first matching statement row is used, copied column by column into
            // TableauData.
            HashMap<String, String> ListeEnonce = ExosEnonceActivity.getEnonceOffLine(context,""+idEnoncee);
            int nbr_enonceData = Integer.parseInt(""+ListeEnonce.get("nbrData"));
            if(nbr_enonceData>0) {
                String [] TableauData = new String[nbColonne];
                for (int d = 0; d < nbColonne; d++) {
                    TableauData[d] = ListeEnonce.get(TABLE_ROW_Enoncee[d]+"_0");
                }
                //[2] = titre  [8] = type  [10] = shared  [11] = sharedLabel
                titre = TableauData[2];
                // Column 7 is the subject text shown under the title. Column 10 must parse as an
                // integer, and when it is non-zero the label in column 11 is appended to the
                // title.
                sujet = TableauData[7];
                typeEnoncee = TableauData[8];
                int shared = Integer.parseInt(TableauData[10]);
                String sharedLabel = TableauData[11];
                if(shared != 0){
                    titre = titre+" "+sharedLabel;
                }

                // A copy of the statement columns stays in the model. onItemClick later turns each
                // one into an intent extra.
                String[] TableauEnonce_tbl = new String[nbColonne];
                System.arraycopy(TableauData, 0, TableauEnonce_tbl, 0, nbColonne);

                boolean isDone;
                // A play counts as done only when it has a real online id, i.e. not "", " ", "0"
                // or "null". This marks plays already known to the server.
                if(idExosPlayOnLine.equals("")||idExosPlayOnLine.equals(" ")||idExosPlayOnLine.equals("0")||idExosPlayOnLine.equals("null")){
                    isDone = false;
                } else {
                    isDone = true;
                }

                // The colour follows the note: below 5 is "#e91e63", exactly 5 is "#FFD740", above
                // 5 is "#00C853". For example, 4.5 is shown in the first colour and 7 in the last.
                String couleurIndice;
                if(note < 5){
                    couleurIndice = "#e91e63";
                } else if(note == 5){
                    couleurIndice = "#FFD740";
                }else{
                    couleurIndice = "#00C853";
                }

                // Format to 2 decimal places
                DecimalFormat scoreDecimal = new DecimalFormat("#.##");
                // Up to two decimals and no trailing zeros, e.g. 13.0 prints "13" and 7.25 prints
                // "7.25".
                scorePretty = scoreDecimal.format(note);

                String[][] arrayEnonceModel_2 =  new String[][]{TableauEnonce_tbl};
                // The item id packs both ids as "offline|online", e.g. "4|128". onItemClick splits
                // it back on the first "|".
                final DataModel model_exos = new DataModel(arrayEnonceModel_2, idExosPlayOffLine + "|" + idExosPlayOnLine, titre+". (Note: "+scorePretty+")","" + idExosPlayOffLine,"" + dateSavExosPlay_local,""+sujet,"Numérotation", 0, "" + couleurIndice, isDone, noFlag, noFlag, noFlag, noFlag, noFlag);
                CharSequence date = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
                typeEnoncee.equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir);
                arrayList.add(model_exos);
                nbrData++;
            }
        }
        // With at least one row, a vertical RecyclerView gets a new adapter with this activity as
        // listener. With none, the fab and the empty message are shown instead.
        if(nbrData!=0){
            noExosView.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context_this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            DessertAdapter_2 adapter = new DessertAdapter_2(activitythis,context_this, arrayList,this);
            recyclerView.setAdapter(adapter);
        }else{
            fab.show();
            noExosView.setText("Vous n'avez pas encore fait de revision");
            noExosView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Dialog for sending a remark on the current subject. The message is required, and sending
     * needs a network.
     */
    private void showAddQuizDialog() {
        LayoutInflater li = LayoutInflater.from(context_this);
        View promptsView = li.inflate(R.layout.add_comment, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context_this);
        alertDialogBuilder.setView(promptsView);
        final EditText inputNote = (EditText) promptsView.findViewById(R.id.comment);
        final TextView tv_title = (TextView) promptsView.findViewById(R.id.dialog_title);
        tv_title.setText(getString(R.string.lbl_new_note_title_fr));
        // setCancelable(false) means only the two buttons close the dialog.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("ENVOYER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // le clic est gere par le listener pose apres show()
                    }
                })
                .setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
        // The listener is set after show() because getButton returns null before the dialog is
        // shown. Replacing the builder's listener keeps the dialog open when the text is empty or
        // there is no network, instead of letting the button close it.
        alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputNote.getText().toString())) {
                    Toast.makeText(context_this, "Saisissez vos remarques et suggestions!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (isInternetConnected()) {
                        alertDialog.dismiss();
                        // The dialog is closed before sending. The chapter is sent as "0", so the
                        // remark is tied only to the subject.
                        savComment(userEmail, inputNote.getText().toString(), idMatiere, "0");
                    } else {
                        Toast.makeText(getApplicationContext(), "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Posts the remark to the comment endpoint through the app-wide queue and shows a blocking
     * progress dialog until an answer or error arrives. The parameters are email, message, matiere
     * and chapitre.
     */
    private void savComment(final String email, final String comment, final String matiere, final String chapitre) {
        final ProgressDialog loading = ProgressDialog.show(this, "Patienter SVP...", "Envoie en cours...", false, false);
        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_COMMENT_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Disimissing the progress dialog
                        loading.dismiss();
                        // This default text stays when the reply is not JSON or lacks "error" or
                        // "error_msg". Otherwise the server's error_msg is shown whatever the
                        // error flag is.
                        String msg = "Erreur de récupératoon!";
                        try {
                            //creation d'un nouveau jsonObjet contenant la reponse
                            JSONObject jsonObject = new JSONObject(response);
                            boolean error = jsonObject.getBoolean("error");
                            //extracting the message from the node using key (error_msg)
                            msg = jsonObject.getString("error_msg");
                        } catch (JSONException e) {
                        }
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        loading.dismiss();
                        //Showing toast
                        Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("message", comment);
                params.put("matiere", matiere);
                params.put("chapitre", chapitre);
                //returning parameters
                return params;
            }
        };
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(stringRequest,"req_login");
    }

    /**
     * Sends every local play in itemData to the play endpoint and merges the server's "item" array
     * into SQLite. For each item it updates the play row, then the statement row, then the play's
     * local scores. The list is redrawn in every outcome: success, a JSON failure or a network
     * error.
     */
    private void GetListExosPlayOnLine(final Context context, final HashMap<String,String> itemData, final String [] tbl_rowLabel,final String tblName) {
        //Showing a progress dialog
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours...", false, false);//false=non cancelable
        // Clear cache
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        cacheQueue.getCache().clear();
        cacheQueue.stop();
        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_PLAY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Disimissing the progress dialog
                        loading.dismiss();
                        try {
                            //creation d'un nouveau jsonObjet contenant la reponse
                            JSONObject jsonObject = new JSONObject(response);
                            //methode error_search getBoolean verifi l'absence ou la presence erreur de noeux
                            boolean error_search = jsonObject.getBoolean("error_search");
                            //methode error_add getBoolean verifi l'absence ou la presence erreur de noeux
                            boolean error_add = jsonObject.getBoolean("error_add");
                            //extracting the message from the node using key (error_msg_search)
                            String msg_search = jsonObject.getString("error_msg_search");
                            //extracting the message from the node using key (error_msg_add)
                            String msg_add = jsonObject.getString("error_msg_add");
                            // All four keys must be present or the outer catch fires. Items are
                            // processed only when error_search is false, and error_add does not
                            // stop processing.
                            if (!error_search) {
                                JSONArray JSONEcole_data = jsonObject.getJSONArray("item");//creation d'un tableau contenant le noeud item
                                for (int i = 0; i < JSONEcole_data.length(); i++) {
                                    try {
                                        JSONObject JSONEcole_data_item = JSONEcole_data.getJSONObject(i);
                                        String[] columnValue = new String[tbl_rowLabel.length];
                                        // Column 0 is the local id and is left as "0". Columns 1
                                        // onward are read from keys named exactly like the table
                                        // columns, so a missing key aborts only this item.
                                        columnValue[0] = "0";//ID for insertion of the first column and incrementing by itself
                                        for (int ind = 1; ind < tbl_rowLabel.length; ind++) {
                                            columnValue[ind] = JSONEcole_data_item.getString("" + tbl_rowLabel[ind]);
                                        }

                                        // RECuperation id de exosPLay pour cet user pour cette série d'exercice in idOnLine
                                        tbl_idExosPlayOnLine[i] = columnValue[1];

                                        // mettre à jour l'exercice play OffLine
                                        SavItemsController.importeItem_2(context, "magoenetmz508.db", 3, tbl_rowLabel, columnValue, "" + tblName, "ByDualEntry", 5, 6);//la db, la version, table Row, le valueRow, le nom de la table, mode d'import

                                        String[] tableRowEnonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;
                                        columnValue = new String[tableRowEnonce.length];
                                        columnValue[0] = "0";//ID for insertion of the first column and incrementing by itself
                                        // The statement's id is taken from the play item's column
                                        // 3 (idEnoncee), so each statement row is keyed by the id
                                        // the play points to.
                                        columnValue[1] = JSONEcole_data_item.getString("" + tbl_rowLabel[3]);
                                        // Columns 2 to 20 keep the same key names in the play
                                        // item. Columns 21 and 22 are read from renamed keys
                                        // below, because idOperateur and dateSav in the item
                                        // belong to the play row.
                                        for (int ind = 2; ind < 21; ind++) {
                                            columnValue[ind] = JSONEcole_data_item.getString("" + tableRowEnonce[ind]);
                                        }
                                        columnValue[21] = JSONEcole_data_item.getString("idOperateurEnoncee");
                                        columnValue[22] = JSONEcole_data_item.getString("dateSavEnoncee");
                                        // mettre à jour l'exercice enoncee OffLine
                                        SavItemsController.importeItem_2(context, "magoenetmz508.db", 3, tableRowEnonce, columnValue, "t_exercice_enoncee", "ByLabel", 0, 0);//la db, la version, table Row, le valueRow, le nom de la table, mode d'import

                                        //MAJ scoreOffLine avec scoreOnLine (recuperation score OnLine)
                                        if(!tbl_idExosPlayOnLine[i].equals("0")){//si l'exercice play existe deja dans la base de donnée OnLine
                                            // This lookup runs after the play import above, so it
                                            // can find the local row that now carries the online
                                            // id.
                                            HashMap<String, String> ListData = getListeExosPlay_id(context,tbl_idExosPlayOnLine[i]);
                                            if (Integer.parseInt("" + ListData.get("nbrData")) > 0) {
                                                // The local id of that play, e.g. "4", selects its
                                                // scores through column 5 of the score table.
                                                String idExosPlayOffLine = ListData.get(tbl_rowLabel[0] + "_" + 0);//0 pour la column id offLine
                                                String[] columnValue_score = new String[AppConfig.EXOS_SCORE_TABLE_ROW.length];
                                                columnValue_score[5] = ListData.get(tbl_rowLabel[0] + "_" + 0);//5 pour la column idExosPlayOffLine

                                                ListData = getListeScore(context,idExosPlayOffLine);
                                                int nbrData = Integer.parseInt(""+ListData.get("nbrData"));
                                                for(int ind_ = 0; ind_ < nbrData; ind_++) {
                                                    for (int col = 0; col < AppConfig.EXOS_SCORE_TABLE_ROW.length; col++) {
                                                        columnValue_score[col] = ListData.get(AppConfig.EXOS_SCORE_TABLE_ROW[col] + "_" + ind_);
                                                    }
                                                    // Every score of the local play gets column 3 set to
                                                    // the online play id and is written back with
                                                    // "update". For example, online play "128" with
                                                    // local id "4" gives each score with
                                                    // idExosPlayOffLine "4" the idExosPlay "128".
                                                    columnValue_score[3] = tbl_idExosPlayOnLine[i];// idExosPlay OnLine
                                                    DataBaseManager dataBaseManager = Utils.getDataBaseManager(context,"db_exercice_score.db",1,"t_exercice_score",AppConfig.EXOS_SCORE_TABLE_ROW);
                                                    dataBaseManager.insertEntry(context_this,"update", AppConfig.EXOS_SCORE_TABLE_ROW,columnValue_score,"t_exercice_score",AppConfig.EXOS_SCORE_TABLE_ROW.length);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A JSON failure on one item only shows a toast, and the
                                        // loop continues with the next item.
                                        Toast.makeText(context, "Erreur de récupération", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }
                        // Drawn after the merge, so the list reflects what the server sent back.
                        showListExosPlayOffLine(context);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        loading.dismiss();
                        // A network error still shows whatever is stored locally.
                        showListExosPlayOffLine(context);
                        //Showing toast
                        Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Runs when Volley builds the request body, so it reads itemData and the fields at
                // that time. The user id and email are added only when the session flag is set.
                Map<String, String> params = new HashMap<String, String>();
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }
                // Each local row i is flattened into "<column>_i" keys plus "action_i" =
                // "Ajouter". Two rows give keys such as "note_0", "note_1", "action_0" and
                // "action_1", and a missing value is sent as the text "null".
                int nbr_data = Integer.parseInt("" + itemData.get("nbrData"));
                for (int i = 0; i < nbr_data; i++) {
                    for (int ind = 0; ind < tbl_rowLabel.length; ind++) {
                        params.put(tbl_rowLabel[ind] + "_" + i, "" + itemData.get(tbl_rowLabel[ind] + "_" + i));
                    }
                    params.put("action_" + i, "Ajouter");
                }
                params.put("idEcole", "" + idEcole);
                params.put("idUserExosPlay", "" + idUserExosPlay);
                //returning parameters
                return params;
            }
        };

        //pour ne pas avoir de donnée sauvegardée en cache
        stringRequest.setShouldCache(false);

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(stringRequest,"req_login");
    }

    /**
     * Returns null instead of throwing when the text is not a valid URL, so callers must check for
     * null.
     */
    protected URL stringToURL(String urlString) {
        try {
            URL url = new URL(urlString);
            return url;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves a bitmap under the app's internal files folder, with a file name built from the title,
     * and returns a Uri made from the absolute path.
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmapImage,String titre){
        // Initialize ContextWrapper
        ContextWrapper wrapper = new ContextWrapper(getApplicationContext());

        // The bellow line return a directory in internal storage
        File file = wrapper.getFilesDir();

        // Create a file name to save the image
        titre = titre.replaceAll("[ .-/:(),]", "_");
        // NFD splits accented letters into a base letter plus a combining mark, and the next line
        // drops the marks. For example, "Exo 1: élève-A" ends as "Exo_1__eleveA" after the hyphen
        // and percent removal, and is saved as "Exo_1__eleveA.png".
        titre = Normalizer.normalize(titre, Normalizer.Form.NFD);
        titre = titre.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        titre = titre.replaceAll("[%-]", "");//supprimer - et % de la chaine de caractere

        file = new File(file,titre+".png");

        // An existing file with the same name is overwritten. Quality 100 is passed to compress.
        try{
            // Initialize a new OutputStream
            OutputStream stream = null;

            // If the output file exists, it is replaced
            stream = new FileOutputStream(file);

            // Compress the bitmap
            bitmapImage.compress(Bitmap.CompressFormat.JPEG,100,stream);

            // Flush the output stream
            stream.flush();

            // Close the output stream
            stream.close();
        }catch (IOException e){ // Catch the exception
            // Write errors are only printed, so the path is still shown and returned even when
            // nothing was written.
            e.printStackTrace();
        }

        // Parse the image file path to uri
        Uri savedImageURI = Uri.parse(file.getAbsolutePath());

        Toast.makeText(getApplicationContext(), ""+file.getAbsolutePath(), Toast.LENGTH_LONG).show();

        // Return the saved image Uri
        return savedImageURI;
    }

    /**
     * Dismiss a progress modal dialog.
     */
    private void dismissProgressDialog() {
        // Finds the fragment by the same tag that showProgressDialog uses, so it closes only a
        // dialog shown that way. Nothing happens when none is showing.
        final ProgressDialogFragment f = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG_PROGRESS_DIALOG);

        if (f != null) {
            f.dismiss();
        }
    }

    /**
     * Show a modal progress dialog with the given message.
     *
     * @param resId String resource id of the message to display on the dialog.
     */
    private void showProgressDialog(int resId) {
        // Uses the framework fragment manager, the same one dismissProgressDialog searches.
        ProgressDialogFragment.newInstance(getString(resId)).show(getFragmentManager(), ProgressDialogFragment.TAG_PROGRESS_DIALOG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Hides search and shows the add entry for this screen. Other entries of menu_main keep
        // their visibility.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The logout entry clears the session through AppController and targets LoginActivity.
        // Every item then still goes to the superclass.
        if (id == R.id.action_deconnecter) {
            Intent loginIntent = new Intent(context_this, LoginActivity.class);
            AppController.logoutUser(context_this,loginIntent,activitythis,sessionManager2);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false when there is no active network as well as when the active network is not
     * connected.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onItemClick(View v, final DataModel data, int position, final Context context, final Activity activity) {
        Intent lister = new Intent(context,ExosQuestionActivity.class);
        String[] tableRow= AppConfig.EXOS_ENONCEE_TABLE_ROW;

        //ajout des valeurs d'enoncee dans l'Intent
        for (int d = 0 ; d < data.TBL_STRING[0].length; d++){
            lister.putExtra(tableRow[d]+"_enonce",""+data.TBL_STRING[0][d]);
        }

        // ID_ITEM_LEVL_1 = idExosPlayOffLine|idExosPlayOnLine
        final String idItemLevel = data.ID_ITEM_LEVL_1;
        // Splits on the first "|", e.g. "4|128" gives offline "4" and online "128". An unsynced
        // play carries the online value as stored, such as "0".
        String idExosPlayOffLine = idItemLevel.substring(0, idItemLevel.indexOf("|"));
        String idExosPlayOnLine = idItemLevel.substring(idItemLevel.indexOf("|") + 1);

        lister.putExtra("idExosPlayOffLine",idExosPlayOffLine);
        lister.putExtra("idExosPlayOnLine",idExosPlayOnLine);

        startActivity(lister);
    }

    @Override
    public void onCheckBoxClick(View v, DataModel data, int position, Context context, Activity activity) {
    }

    @Override
    public void onCheckBoxClick_1(View v, DataModel data, int position, Context context, Activity activity) {
    }

    /**
     * Callbacks for an image download: the bitmap or an error text with its list position,
     * progress as current and max counts, and a network check.
     */
    interface ImageDownloaderListener
    {
        void onDownloadFinish(Bitmap bitmap,int position);
        void onDownloadError(String message,int position);
        void syncProgress(int current, int max);
        boolean isNetworkConnected();
    }
}
