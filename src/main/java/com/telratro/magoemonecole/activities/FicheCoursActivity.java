/*
 * Lists the course sheets of one subject, held as rows of the local table t_chapitre_univ, and
 * keeps them in step with a server. onCreate reads the subject from the intent and walks the local
 * chain subject, level, profile, school to fill the labels and the learner type. It then loads the
 * logged-in user and their rights, and decides whether the user teaches the subject. With a
 * network it first posts the local rows to the server and saves the rows sent back; in every case
 * the visible list is then built from the local database, pasReq rows per page. The adapter's
 * load-more callback appends further pages, and taps on a row open a detail screen or an edit
 * dialog.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.telratro.magoemonecole.adapter.DessertAdapter_4;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.ShowItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FicheCoursActivity extends AppCompatActivity implements DessertAdapter_4.ItemListener {

    Activity activity_this;
    Toolbar mToolbar1;
    Toolbar mToolbar2;
    FrameLayout frameLayout;
    FloatingActionButton fab;

    /**
     * Blocking dialog field; the requests below each create their own local dialog and do not use
     * this one.
     */
    private ProgressDialog pDialog;
    private SessionManager2 sessionManager2;
    private SQLiteHandler db;

    String userName="";
    String userSurname="";
    String idEcole="0";
    String labelEcole="";
    String userEmail="";
    String anneeUniv="0000";
    String groupePedag="Groupe 1";
    String idProf_1="0";
    String idProf_2="0";
    String emailProf_1="";
    String emailProf_2="";
    boolean estProf=false;

    /**
     * These are static, so they outlive a single instance of the activity within the process. An
     * intent that lacks one of the extras keeps the value left by the previous instance rather
     * than the initial default.
     */
    private static String typeApprenant="";
    private static String idMatiere="0";
    private static String labelMatiere="";
    private static String idNiveau="0";
    private static String labelNiveau="";
    private static String idProfil="0";
    private static String labelProfil="";
    private static String userId="";

    /**
     * Page size for every local query and the value sent as pasReq. With 50, the first page is
     * "LIMIT 0, 50" and the next is "LIMIT 50, 50".
     */
    int pasReq=50;
    /**
     * Backing list shared with mAdapter. Both paging paths append to it in place, so it must be
     * created before mAdapter, which only happens in showListFicheCoursOffLine.
     */
    ArrayList<DataModel> arrayList ;
    DessertAdapter_4 mAdapter;
    private RecyclerView recyclerView;
    Context context_this;

    /**
     * Local database name and version. They are passed to the save helpers and the dialogs, so all
     * of them address the same SQLite file.
     */
    private static String dbName= "magoenetmz508.db";
    private static int dbVersion=3;
    TextView noExosView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exos_list);

        mToolbar1 = (Toolbar) findViewById(R.id.nested_toolbar_1);
        mToolbar2 = (Toolbar) findViewById(R.id.nested_toolbar_2);
        frameLayout=(FrameLayout)findViewById(R.id.nested_parentframe);

        setSupportActionBar(mToolbar1);

        recyclerView=(RecyclerView)findViewById(R.id.listExosRecyclerView);

        noExosView=(TextView)findViewById(R.id.noExosView);

        context_this=this;
        activity_this=this;

        /******* Logo *******/
        mToolbar1.setNavigationIcon(R.drawable.app_logo_50);
        mToolbar1.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mToolbar2.setTitleTextColor(getResources().getColor(android.R.color.tertiary_text_light));

        // Each extra is copied only when its key is present. A missing key leaves the current
        // field value, which for the static fields may come from an earlier screen.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.containsKey("idMatiere")){
                idMatiere=extras.getString("idMatiere", "");
            }
            if (extras.containsKey("labelMatiere")){
                labelMatiere=extras.getString("labelMatiere", "");
            }
            if (extras.containsKey("typeApprenant")){
                typeApprenant=extras.getString("typeApprenant", "");
            }
            if (extras.containsKey("anneeUniv")){
                anneeUniv=extras.getString("anneeUniv", "");
            }
            if (extras.containsKey("groupePedag")){
                groupePedag=extras.getString("groupePedag", "");
            }
        }
        /******** Bdd local: récupérationd des info sur la matière, le niveauet le profil ******/
        HashMap<String, String> itemList_tr=MatiereActivity.getListeMatiere(context_this, idMatiere);
        // Every lookup helper returns a flat map with a "nbrData" count, and the column values are
        // stored under keys of the form column + "_" + row index. Only row 0 is read here.
        int nbrData=Integer.parseInt(""+itemList_tr.get("nbrData"));
        if (nbrData > 0) {
            // Each step of the chain depends on the id found one step earlier: the level comes
            // from the subject row, the profile from the level row, the school from the profile
            // row. If any count is zero, the later labels and ids keep their earlier values.
            labelMatiere = itemList_tr.get(AppConfig.MATIERE_TABLE_ROW[2] + "_" + 0);
            idNiveau = itemList_tr.get(AppConfig.MATIERE_TABLE_ROW[3] + "_" + 0);
            HashMap<String, String> itemList_niv=NiveauActivity.getListeNiveau(context_this, idNiveau);
            nbrData=Integer.parseInt(""+itemList_niv.get("nbrData"));
            if (nbrData > 0) {
                labelNiveau = itemList_niv.get(AppConfig.NIVEAU_TABLE_ROW_2[2] + "_" + 0);
                idProfil = itemList_niv.get(AppConfig.NIVEAU_TABLE_ROW_2[3] + "_" + 0);
                HashMap<String, String> itemList_prf=ProfilActivity.getListeProfil(context_this, idProfil);
                nbrData=Integer.parseInt(""+itemList_prf.get("nbrData"));
                if (nbrData > 0) {
                    labelProfil = itemList_prf.get(AppConfig.PROFIL_TABLE_ROW[2] + "_" + 0);
                    idEcole = itemList_prf.get(AppConfig.PROFIL_TABLE_ROW[3] + "_" + 0);
                    HashMap<String, String> itemList_ec=EcoleActivity.getListeEcole(context_this, idEcole);
                    nbrData=Integer.parseInt(""+itemList_ec.get("nbrData"));
                    if (nbrData > 0) {
                        // The learner type depends only on the school's teaching level.
                        // "Enseignement pré-universitaire" gives "Elève" and any other text,
                        // including "null", gives "Etudiant". This overrides any typeApprenant
                        // passed in the intent.
                        String ecole_niveau_main=""+itemList_ec.get(AppConfig.ECOLE_TABLE_ROW[5] + "_" + 0);
                        if (ecole_niveau_main.equals("Enseignement pré-universitaire")) {
                            typeApprenant = "Elève";
                        } else {
                            typeApprenant = "Etudiant";
                        }
                        labelEcole = "" + itemList_ec.get(AppConfig.ECOLE_TABLE_ROW[2] + "_" + 0);
                    }
                }
            }
        }

        /******** Session user ********/

        db = new SQLiteHandler(context_this);

        sessionManager2 = new SessionManager2(context_this);
        // checkLoggedIn must run before IS_LOGGEDING is read; the user fields stay empty when
        // nobody is logged in.
        sessionManager2.checkLoggedIn();

        if(sessionManager2.IS_LOGGEDING) {

            HashMap<String, String> user = db.getUserDetails();

            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId=user.get("id");

            // The school and profile ids passed here come from the local chain above, so that
            // chain has to run first. checkDroit is then called so that the admin flags used later
            // reflect these rights.
            sessionManager2.setDroit(context_this, userEmail, userId, ""+idEcole, ""+idProfil, "");
            sessionManager2.checkDroit();
        }
/*******************************************************************/
/********** Droit de l'utilisateur par rapport à la matière ********/
/*******************************************************************/

        if(!idMatiere.equals("0") && !idMatiere.equals("") && !idMatiere.equals("null")) {

            // The user counts as a teacher if their email matches a holder or, failing that, an
            // assistant for this year and group.
            if(EnseignantActivity.estEnseignant(context_this, "" + idMatiere, "" + anneeUniv, "" + groupePedag, userEmail)) {
                estProf=true;
            }

            /*** Récupération de l'enseignant titulaire de la matière ***/
            HashMap<String, String> itemList_ensg_trt = EnseignantActivity.getListeEnseignant(context_this, ""+idMatiere, "Titulaire");
            // Only the first holder row is used. idProf_1 and emailProf_1 come from columns 1 and
            // 2 of that row, and emailProf_1 later grants delete rights during paging.
            nbrData = Integer.parseInt("" + itemList_ensg_trt.get("nbrData"));
            if (nbrData > 0) {
                idProf_1=itemList_ensg_trt.get(AppConfig.ENSEIGNANT_TABLE_ROW[1] + "_" + 0);
                emailProf_1=itemList_ensg_trt.get(AppConfig.ENSEIGNANT_TABLE_ROW[2] + "_" + 0);
            }
        }

        // The second toolbar shows the subject label, which may have been replaced by the local
        // subject row above.
        mToolbar2.setTitle(labelMatiere);

        fab=(FloatingActionButton)findViewById(R.id.fab_exos_list);
        // The floating button is hidden unless the user is an administrator or teaches this
        // subject. estProf must already be set at this point.
        if(!sessionManager2.estAdministrateur && !estProf) {
            fab.hide();
        } else {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        // These values describe the local course-sheet table. The offline path uses them, and the
        // online path uses the same name, version and table directly.
        String dataBaseName = dbName;
        int dataBaseVersion = dbVersion;
        String[] tbl_rowLabel = AppConfig.FICHE_TABLE_ROW;
        String tblName = "t_chapitre_univ";

        if (isInternetConnected()) {

            // The whole local list for the subject (extra "", so no LIMIT) is passed as the upload
            // payload. The visible list is built only when the request ends.
            getIFicheCoursOnLine(MatiereActivity.getListeFicheCours(context_this, ""+idMatiere, ""));

        } else {

            showListFicheCoursOffLine(dataBaseName, dataBaseVersion, tbl_rowLabel, tblName);
        }
    }

    void showListFicheCoursOffLine(String dataBaseName, int dataBaseVersion, String[] tbl_rowLabel, String tblName) {

        arrayList = new ArrayList<DataModel>();
        // The first page always starts at offset 0, for example "LIMIT 0, 50".
        String extra="LIMIT "+0+", "+pasReq;
        HashMap<String, String> itemList =MatiereActivity.getListeFicheCours(context_this, ""+idMatiere, extra);

        int a=0;
        int nbrData=Integer.parseInt(""+itemList.get("nbrData"));
        for(int i=a; i < nbrData; i++) {
            int j=0;
            String [][] TBL_STRING;
            // Each row gets a one-by-N string table, where N is the number of column labels. The
            // while loop runs exactly once, for j = 0.
            TBL_STRING =  new String[j+1][tbl_rowLabel.length];
            while (j < 1) {
                for (int k = 0; k < tbl_rowLabel.length; k++) {
                    // Concatenating with "" turns a missing map entry into the text "null". That
                    // is why the header id checks below compare against "null" as well as against
                    // empty and "0".
                    TBL_STRING[j][k]=""+itemList.get(tbl_rowLabel[k]+"_"+i);
                }
                j++;
            }
            String idHeader="";
            String idItem="";
            String labelItem="";
            String contenu="";
            String typeUser = "";
            Boolean sIsArray = false;
            Boolean alarmes = false;
            Boolean ajouts = false;
            Boolean deleteBtn = false;

            // Column 1 is treated as the header id and column 0 as the item id. Column 2 holds the
            // label and column 4 the content.
            idHeader =""+itemList.get(tbl_rowLabel[1]+"_"+i);
            idItem =""+itemList.get(tbl_rowLabel[0]+"_"+i);
            labelItem =itemList.get(tbl_rowLabel[2]+"_"+i);
            contenu =""+itemList.get(tbl_rowLabel[4]+"_"+i);

            // Only rows without a header (empty, a single space, "0" or "null") get action
            // buttons. Such rows always get the add action, and they get delete only for teachers,
            // administrators or holders of IS_TELRATRO_ADMIN[1]. Rows with a real header get
            // neither.
            if(idHeader.equals("") || idHeader.equals(" ") || idHeader.equals("0") || idHeader.equals("null")){

                if(estProf || sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[1]) {

                    ajouts = true;
                    deleteBtn = true;
                } else{

                    ajouts = true;
                }
            }

            // The content is passed to the model and is also kept in TBL_STRING[0][4], which
            // onItemClick reads.
            DataModel item = new DataModel(TBL_STRING, ""+idItem, labelItem, ""+idHeader, "", ""+contenu, "Numérotation", 0, ""+typeUser, ajouts, deleteBtn, alarmes, alarmes, sIsArray, sIsArray);
            arrayList.add(item);
        }
         // The adapter and the load-more listener are created only when the first page has rows.
         // Because of that, later paging, which calls mAdapter, can only start from a non-empty
         // list.
         if(nbrData !=0) {

            noExosView.setVisibility(View.GONE);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context_this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(true);

            mAdapter = new DessertAdapter_4(activity_this, context_this, arrayList, recyclerView, FicheCoursActivity.this);
            recyclerView.setAdapter(mAdapter);

            // On each load-more request, a null placeholder is added so the adapter can show a
            // progress row. Five seconds later the placeholder is removed and the next page is
            // loaded from the list's new size.
            mAdapter.setOnLoadMoreListener(new DessertAdapter_4.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    if (nbrData > 0) {
                        arrayList.add(null);
                        mAdapter.notifyItemInserted(arrayList.size() - 1);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //   remove progress item
                                arrayList.remove(arrayList.size() - 1);
                                // After the removal, size() equals the index the placeholder had,
                                // so this reports the right position.
                                mAdapter.notifyItemRemoved(arrayList.size());

                                // The offset is computed after the placeholder is removed. With 50
                                // real rows it is 50, not 51, so the next query is "LIMIT 50, 50".
                                int beginIndex = arrayList.size();

                                if (isInternetConnected()) {
                                    // With a network, the next page is preceded by an upload of
                                    // itemList, which is the map captured for the first page.
                                    // Without a network the local page is read directly.
                                    loadDataOnline(itemList, dataBaseVersion, "" + dataBaseName, tbl_rowLabel, "" + tblName, beginIndex);
                                } else {
                                    loadDataOffline(tbl_rowLabel, beginIndex);
                                }

                            }

                        }, 5000);
                    }
                }
            });

        } else {

            fab.show();

            noExosView.setText("Pas d'exercices disponibles pour l'instant! Prière de revenir plus tard! " +
                    "Et si vous avez des propositions, remarques et suggestions, n'hésitez pas de nous faire part");
            noExosView.setVisibility(View.VISIBLE);

        }
    }

    /*** Ajout des données ***/

    private void loadDataOnline(HashMap<String, String> listItem, int dataBaseVersion, String dataBaseName, String[] tbl_rowLabel, String tblName, int beginIndex) {

        // The dialog cannot be cancelled by the user. It is dismissed first in both the success
        // and the error callback.
        final ProgressDialog loading = ProgressDialog.show(context_this,"Patienter SVP...","Envoie en cours...",false,false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_CHAPITRE,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            // Expected reply: a boolean "error", a string "error_msg" and, when
                            // error is false, an "item" array. If any of these keys is missing,
                            // the outer catch shows a toast instead.
                            JSONObject jobj = new JSONObject(response);
                            boolean error = jobj.getBoolean("error");
                            String error_msg = jobj.getString("error_msg");

                            if(!error) {

/************* Importation des données *************/
                                JSONArray reponse = jobj.getJSONArray("item");

                                for (int i = 0; i < reponse.length(); i++) {

                                    try {
                                        JSONObject item_data = reponse.getJSONObject(i);

/******* Récupération des éléments dans un tableau ******************/
                                        String[] tbl_rowString = new String[tbl_rowLabel.length];
                                        tbl_rowString[0] = "0";
                                        for (int k = 1; k < tbl_rowLabel.length; k++) {
                                            String value = item_data.getString(""+tbl_rowLabel[k]);
                                            tbl_rowString[k] = value;
                                        }

                                        /****** Mise sur la bdd local *********/
                                        SavItemsController.importeItem_2(context_this, "" + dataBaseName, dataBaseVersion, tbl_rowLabel, tbl_rowString, tblName, "ByLabel", 0, 0);


                                    } catch (JSONException eg) {
                                        Toast.makeText(context_this, "Erreur: ", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {
                                Toast.makeText(context_this, error_msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            String message = "";
                            Toast.makeText(context_this, message + "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }
                        // This runs for every reply, whether it succeeded, reported a server error
                        // or failed to parse, so the page is always filled from local data. The
                        // error callback does the same.
                        loadDataOffline(tbl_rowLabel, beginIndex);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        loadDataOffline(tbl_rowLabel, beginIndex);
                        Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {

                // Paramètres envoyés au serveur
                Map<String, String> params = new HashMap<String, String>();


/******* Récupération de l'id de l'utilisateur connecté  ******/
                if(sessionManager2.IS_LOGGEDING) {

                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }

                // Every local row i is flattened to column + "_" + i keys and marked "Ajouter".
                // For example, 2 rows and 8 labels give 16 column fields plus action_0 and
                // action_1.
                int nbr=Integer.parseInt(""+listItem.get("nbrData"));

                for(int i=0; i<nbr; i++) {

                    for(int j=0; j < tbl_rowLabel.length; j++) {

                        params.put(tbl_rowLabel[j] + "_" + i, "" + listItem.get(tbl_rowLabel[j] + "_" + i));
                    }

                    params.put("action_" + i, "Ajouter");
                }

                // The offset and page size are sent so the request describes the page being
                // loaded. The same offset is then used for the local query.
                params.put("beginIndex", "" + beginIndex);
                params.put("pasReq", "" + pasReq);
                params.put("idMatiere", "" + idMatiere);
                params.put("groupePedag", groupePedag);
                params.put("anneeUniv", "" + anneeUniv);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    private void loadDataOffline(String[] tbl_rowLabel, int beginIndex) {

        // The offset comes from the adapter's current size, for example 50 for the second page,
        // which gives "LIMIT 50, 50".
        String extra="LIMIT "+beginIndex+", "+pasReq;

        int countTrType = tbl_rowLabel.length;

        HashMap<String, String> itemList =MatiereActivity.getListeFicheCours(context_this, ""+idMatiere, extra);

        int nbrData=Integer.parseInt(""+itemList.get("nbrData"));
        for(int i=0; i < nbrData; i++) {
            int j=0;
            String [][] TBL_STRING;
            TBL_STRING =  new String[j+1][tbl_rowLabel.length];
            while (j < 1) {
                for (int k = 0; k < tbl_rowLabel.length; k++) {
                    TBL_STRING[j][k]= "" + itemList.get(tbl_rowLabel[k] + "_" + i);
                }
                j++;
            }
            String idHeader="";
            String idItem="";
            String labelItem="";
            String contenu="";
            String dateSav="";
            Boolean sIsArray=false;
            Boolean deleteBtn=false;
            Boolean alarmes=false;
            Boolean ajouts=false;


            idHeader =""+itemList.get(tbl_rowLabel[1]+"_"+i);
            idItem =""+itemList.get(tbl_rowLabel[0]+"_"+i);
            labelItem =""+itemList.get(tbl_rowLabel[2]+"_"+i);
            contenu =""+itemList.get(tbl_rowLabel[4]+"_"+i);

            // Here a header of a single space is not treated as empty, unlike in
            // showListFicheCoursOffLine. Delete rights also use a different rule: administrators,
            // or a non-empty user email that matches a teacher email without regard to case.
            if(idHeader.equals("0") || idHeader.equals("") || idHeader.equals("null")){

                if(sessionManager2.estAdministrateur || (!"".equals(userEmail) && (emailProf_1.equalsIgnoreCase(userEmail) || emailProf_2.equalsIgnoreCase(userEmail)))) {
                    deleteBtn=true;
                    ajouts=true;
                } else {
                    ajouts=true;
                }
            }

            // Unlike the first page, this row model receives an empty content argument and an
            // empty save date. The content is still reachable through TBL_STRING[0][4].
            DataModel item = new DataModel(TBL_STRING, ""+idItem, ""+labelItem, ""+idHeader, "", "", "Numérotation", 0,""+dateSav, ajouts, deleteBtn, alarmes, alarmes, sIsArray, sIsArray);
            arrayList.add(item);
        }

        // A full refresh is used because rows were appended at unknown positions. setLoaded lets
        // the adapter raise its next load-more request.
        mAdapter.notifyDataSetChanged();
        mAdapter.setLoaded();
    }

    private void getIFicheCoursOnLine(HashMap<String, String> listItem) {

        String[] tbl_rowLabel = AppConfig.FICHE_TABLE_ROW;
        // tbl_rowType is indexed in step with tbl_rowLabel below, so it must have at least as many
        // entries.
        String[] tbl_rowType = AppConfig.FICHE_TABLE_ROW_TYPE;

        final ProgressDialog loading = ProgressDialog.show(context_this,"Patienter SVP...","Envoie en cours...",false,false);

        RequestQueue requestQueue = Volley.newRequestQueue(context_this);
        requestQueue.getCache().clear();
        requestQueue.stop();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        loading.dismiss();
                        try {
                            // Expected reply: "error_get", "error_msg_get", "error_msg_add",
                            // "reqString_get", "reqArray_get" and, when error_get is false, an
                            // "item" array. A missing key goes to the outer catch.
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error_get");
                            String error_msg_get = jObj.getString("error_msg_get");
                            String error_msg_add = jObj.getString("error_msg_add");
                            String reqString_get = jObj.getString("reqString_get");
                            String reqArray_get = jObj.getString("reqArray_get");

                            /**** si il n'y a pas d'erreur d'obtention des données sur le serveur *********/
                            if (!error) {

                                JSONArray reponse = jObj.getJSONArray("item");
                                int i=0;
                                // The counter is advanced outside the try, so an item that fails
                                // to parse is skipped and the loop still ends.
                                while (i < reponse.length()) {
                                    try {
                                        JSONObject item_data = reponse.getJSONObject(i);

/******* Récupération des éléments dans un tableau ******************/
                                        String[] tbl_rowString = new String[tbl_rowLabel.length];
                                        // As in loadDataOnline, column 0 is fixed at "0" and the
                                        // other columns are read by label before the row is saved
                                        // locally.
                                        tbl_rowString[0] = "0";
                                        for (int k = 1; k < tbl_rowLabel.length; k++) {
                                            String value = item_data.getString(""+tbl_rowLabel[k]);
                                            tbl_rowString[k] = value;
                                        }

                                        // Rows are saved with the "ByTrialEntry" mode. The numeric
                                        // arguments are passed unchanged to SavItemsController.
                                        SavItemsController.importeItem_3(context_this, dbName, dbVersion, tbl_rowLabel, tbl_rowString, "t_chapitre_univ", "ByTrialEntry", 0, 0, 2, 3, 3, 0);

                                    } catch (JSONException e) {

                                        //erreur d'extraction des données sur le serveur
                                        Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    i++;
                                }

                            }

                        } catch (JSONException e) {
                            // JSON error
                            String message = e.getMessage();
                            Toast.makeText(context_this, ""+message, Toast.LENGTH_LONG).show();
                        }

                        // Building the list here, after the import, means the first screen
                        // reflects the server rows as well as the local ones. The error callback
                        // builds it too, from local data only.
                        showListFicheCoursOffLine(dbName, dbVersion, tbl_rowLabel, "t_chapitre_univ");
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
// Erreur d'obtention des données depuis le serveur


                loading.dismiss();

                Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                showListFicheCoursOffLine(dbName, dbVersion, tbl_rowLabel, "t_chapitre_univ");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Paramètres envoyés au serveur
                Map<String, String> params = new HashMap<String, String>();

                // These request-shape fields are fixed; the same values are sent on every call.
                int bddType=1;
                params.put("bddType", "" + bddType);
                params.put("tblName", "" + "t_chapitre_univ");
                int idOffLineIndex=0;
                params.put("idOffLineIndex", "" + idOffLineIndex);
                int idOnLineIndex=0;
                params.put("idOnLineIndex", "" + idOnLineIndex);
                int labelIndex=0;
                params.put("labelIndex", "" + labelIndex);
                int idParentIndex=0;
                params.put("idParentIndex", "" + idParentIndex);
                params.put("singleEntryIndex", "" + 2);
                params.put("dualEntryIndex", "" + 1);
                params.put("reqGroup", "" + "");
                params.put("reqOrder", "" + "");
                params.put("reqLimit", "" + "");
                String typeReqGet="BySingleEntry";
                params.put("typeReqGet", "" + typeReqGet);

                // Column 0 is never sent, so every server-side index is one less than the local
                // one. For example, tbl_rowLabel[3] is sent as "tbl_rowLabel[2]".
                for (int k = 1; k < tbl_rowLabel.length; k++) {

                    params.put("tbl_rowLabel[" + (k - 1) + "]", "" + tbl_rowLabel[k]);
                    params.put("tbl_rowType[" + (k - 1) + "]", "" + tbl_rowType[k]);

                    for (int l = 0; l < 1; l++) {

                        // In the single search row (l = 0), only local column 3 carries a real
                        // value, idMatiere, sent at position [0][2]. Every other position carries
                        // its own column name.
                        if(k == 3) {
                            params.put("tbl_rowValue_search[" + l + "][" + (k - 1) + "]", "" + idMatiere);
                        } else{
                            params.put("tbl_rowValue_search[" + l + "][" + (k - 1) + "]", "" + tbl_rowLabel[k]);
                        }
                    }

                }

                // Each local row is sent as one add row, using columns 1 onward. For example, row
                // 0's value for tbl_rowLabel[3] goes to "tbl_rowValue_add[0][2]", and each row is
                // marked "insert" with the "ByDualEntry" check.
                int nbr=Integer.parseInt(""+listItem.get("nbrData"));

                for(int i=0; i<nbr; i++) {

                    for(int k=1; k < tbl_rowLabel.length; k++) {

                        params.put("tbl_rowValue_add["+i+"][" + (k-1) + "]", ""+listItem.get(tbl_rowLabel[k]+"_"+i));
                    }

                    params.put("typeReqAdd["+i+"]", "insert");
                    params.put("typeReqCheck["+i+"]", "ByDualEntry");


                }

                return params;
            }

        };
        // Caching is turned off so each call reaches the server instead of being answered from the
        // Volley cache.
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The search item is hidden and add is shown, but whether add actually works is decided in
        // onOptionsItemSelected.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_add:

                // Adding is allowed for administrators, for holders of the IS_TELRATRO_ADMIN[2]
                // right, or for the subject's teacher. This differs from the check that grants
                // delete on list rows.
                if(sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2] || estProf) {

                    String dataBaseName = dbName;
                    int dataBaseVersion = dbVersion;
                    String[] tbl_rowLabel = AppConfig.FICHE_TABLE_ROW;
                    // Template row for a new sheet. Column 3 carries idMatiere, the same column
                    // the server search filters on, and column 6 holds the author's email.
                    String[] tbl_rowString = {"0", "0", "titreChapitre", idMatiere, "contenuChapitre", "rang", userEmail, "dateSav"};
                    String tblName = "t_chapitre_univ";

                    // The dialog receives the template and the "insert" mode; the row is written
                    // to the local table by MatiereActivity.
                    MatiereActivity.showAddLabelDialog_1(context_this, activity_this, dataBaseName, dataBaseVersion, tblName, tbl_rowLabel, tbl_rowString, "insert");

                } else{

                    Toast.makeText(context_this,"Erreur: Vous n'êtes pas autorisés", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.action_deconnecter:

                // The logout helper is given the login screen as the intent to open.
                Intent intent=new Intent(context_this,LoginActivity.class);
                AppController.logoutUser(context_this, intent, activity_this, sessionManager2);

                break;

            default:
        }
        // Every case also falls through to the superclass, which returns its own result for the
        // item.
        return super.onOptionsItemSelected(item);
    }

    public boolean isInternetConnected() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // before isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            return true;
        } else {

            return false;
        }
    }


    @Override
    public void onItemClick(View view, DataModel dataModel, int pos, Context context, Activity activity) {

        Intent intent = new Intent(context, WebDataView.class);
        intent.putExtra("labelItem", dataModel.LABEL_ITEM_LEVL_1);
        // Both extras carry column 1 of the row, which is the same column the list reads as the
        // header id.
        intent.putExtra("idItem", dataModel.TBL_STRING[0][1]);
        intent.putExtra("idChapitre", dataModel.TBL_STRING[0][1]);
        intent.putExtra("labelParentItemLevel1", labelMatiere);
        intent.putExtra("idParentItemLevel1", idMatiere);
        intent.putExtra("idParentItemLevel2", idNiveau);
        intent.putExtra("typeApprenant", typeApprenant);
        intent.putExtra("contenuItem", dataModel.TBL_STRING[0][4]);
        intent.putExtra("labelNiveau", labelNiveau);
        intent.putExtra("idProfil", idProfil);
        intent.putExtra("labelProfil", labelProfil);
        intent.putExtra("idEcole", idEcole);
        intent.putExtra("labelEcole", labelEcole);
        intent.putExtra("typeApprenant", typeApprenant);
        // The video address is built from ROOT_LINK with the row's column 1 as idChapitre and a
        // fixed source constant.
        intent.putExtra("videoSrc", AppConfig.ROOT_LINK + "/coursVideo/chapitre/index.php?idChapitre=" + dataModel.TBL_STRING[0][1] + "&source=" + Constantes.sourceEnonceeExos_ecole);
        startActivity(intent);
    }

    @Override
    public void onCheckBoxClick(View view, DataModel dataModel, int pos, Context context, Activity activity) {

        // The whole string row of the tapped item is passed to the exercise dialog in "update"
        // mode, together with the current school id.
        ShowItemsController.showAddExosDialog(context, activity_this, dbName, dbVersion, dataModel.TBL_STRING[0], AppConfig.EXOS_ENONCEE_TABLE_ROW, "t_exercice_enoncee", false, "update", ""+idEcole);
    }

    @Override
    public void onCheckBoxClick_1(View view, DataModel dataModel, int pos, Context context, Activity activity) {

    }
}
