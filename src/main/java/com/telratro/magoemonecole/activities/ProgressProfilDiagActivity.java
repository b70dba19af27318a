/*
 * Shows a profile's course progress for one school year as an overall doughnut percentage and a
 * grid with one entry per level. onCreate reads the profile, school and year from the intent
 * extras, loads the logged-in user's rights and sets up the title bar and bottom navigation. If a
 * network is available, it posts a query to the server together with the locally listed subjects.
 * Each returned row is imported into the local database, and then the statistics are drawn from
 * local data. Without a network, or once the request ends in any way, showListMatiereOffLine
 * renders the screen from the local database alone.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.CoursesProgGridAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.layout.ExpandableHeightGridView;
import com.telratro.magoemonecole.layout.FitDoughnut;
import com.telratro.magoemonecole.objects.Course;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields that onCreate fills before any loading starts, so both the
 * online callbacks and the offline renderer can read idProfil and anneeUniv.
 */
public class ProgressProfilDiagActivity extends AppCompatActivity {
    FitDoughnut doughnut;
    TextView tvperctot, tvLev, tvProg, tvtext;
    ExpandableHeightGridView gridCourses;

    Context context_this;
    Activity activity_this;
    /**
     * These defaults stand when the launching intent has no extras or lacks a key.
     */
    String idProfil = "", labelProfil = "", idEcole = "0", labelEcole = "";
    String anneeUniv = "0000", anneeUniv_fin = "0000";
    String typeAnnee = "Scolaire";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_progress);

        doughnut = findViewById(R.id.doughnuttot);
        tvperctot = findViewById(R.id.tvpercentage);
        tvLev = findViewById(R.id.tvlevel);
        tvProg = findViewById(R.id.tvprogress);
        tvtext = findViewById(R.id.tvtext);
        gridCourses = findViewById(R.id.gridCoursesProg);
        context_this = ProgressProfilDiagActivity.this;
        activity_this = ProgressProfilDiagActivity.this;

        Bundle extras = getIntent().getExtras();
        // Each extra is read only when its key exists; the getString default covers a key that is
        // mapped to null.
        idProfil = (extras != null && extras.containsKey("idProfil")) ? "" + extras.getString("idProfil", "0") : "0";
        labelProfil = (extras != null && extras.containsKey("labelProfil")) ? "" + extras.getString("labelProfil", "") : "";
        idEcole = (extras != null && extras.containsKey("idEcole")) ? "" + extras.getString("idEcole", "0") : "0";
        labelEcole = (extras != null && extras.containsKey("labelEcole")) ? "" + extras.getString("labelEcole", "") : "";
        anneeUniv = (extras != null && extras.containsKey("anneeUniv")) ? "" + extras.getString("anneeUniv", "0000") : "0000";
        typeAnnee = (extras != null && extras.containsKey("typeAnnee")) ? "" + extras.getString("typeAnnee", "Scolaire") : "Scolaire";
        // The end year is the start year plus one, so the default "0000" gives "1". A non-numeric
        // anneeUniv extra makes parseInt throw here, outside any try.
        anneeUniv_fin = ""+(Integer.parseInt("" + anneeUniv) + 1);

        //Check for login session. It that case user is redirected in Main Activity
        db = new SQLiteHandler(context_this);
        // Session manager
        sessionManager2 = new SessionManager2(context_this);
        // User details and rights are loaded only when the session reports a logged-in user;
        // otherwise the user fields keep their empty defaults.
        sessionManager2.checkLoggedIn();
        //check login session
        if (sessionManager2.IS_LOGGEDING)
        {
            // Fetching user details from sqlite
            HashMap<String, String> user = db.getUserDetails();
            // The user fields come from the local SQLite user record. userId and userEmail are
            // static, so each new instance overwrites them for all instances.
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");
            //on recupere les droits de cet utilisateur dans l'ecole
            // !!!! ATTENTION!!! il faut en fonction de la classe id et du cour id verifier que les droits sont deja actuelles et sont appliquées sunon on les met à jour
            sessionManager2.setDroit(context_this, userEmail, userId, ""+idEcole, "0", "0");
            sessionManager2.checkDroit();
        }

        //init tool bar
        ActionBar actionBar = getSupportActionBar();

        // A custom view replaces the default action bar title so the profile label can be centred.
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.actionbar_titletext_layout, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);

        mTitleTextView.setText(labelProfil);
        // With the defaults this reads "Année Scolaire: 0000 - 1".
        String strTemp="Année "+typeAnnee+": "+anneeUniv+" - "+anneeUniv_fin;
        tvtext.setText(strTemp);

        actionBar.setCustomView(mCustomView,layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Taps on the bottom bar are handed to AppController together with the current school,
        // profile and year.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setSelectedItemId(R.id.navigation_progress);

        //chargement des données en ligne
        if(isInternetConnected()){
            getListMatiereOnLine(
                    MatiereActivity.getListeMatiere_byReq(context_this, "" + idProfil,"t_niveau_univ.idProfil", ""),
                    "" + idProfil,
                    "t_niveau_univ.idProfil",
                    "query",
                    "");
        }else {
            // Offline, the screen is built directly from local tables.
            showListMatiereOffLine();
        }

    }

    /**
     * Posts one request that both sends local subject rows and asks for the profile's subjects.
     * item holds "nbrData" plus values keyed "column_row". reqValue is bound to the "?"
     * placeholder on the reqKey column. req "prepare" adds a LIKE filter on value. Both listeners
     * dismiss the dialog and then call showListMatiereOffLine.
     */
    private void getListMatiereOnLine(final HashMap<String, String> item, final String reqValue, final String reqKey, final String req, final String value) {
        // Index 0 of this label array is the local id column. Every loop below starts at 1, so
        // that column is never sent, and the import receives the same column order.
        final String[] tbl_rowLabel = AppConfig.MATIERE_TABLE_ROW;//on prend exactement les même colone

        // The dialog cannot be cancelled by the user, so each listener must dismiss it.
        final ProgressDialog loading = ProgressDialog.show(context_this,"Patienter SVP...","Envoie en cours...",false,false);
        // This throwaway queue is used only to clear its cache and is then stopped; the request
        // itself goes through AppController's queue.
        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response){
                        loading.dismiss();
                        // All four keys must be present. A missing key throws JSONException to the
                        // outer catch before any row is imported, and the offline view is still
                        // drawn afterwards.
                        try {
                            // transforming the string response to JsonObject
                            JSONObject jsonres = new JSONObject(response);

                            // Check for error node in json
                            boolean error = jsonres.getBoolean("error_get");
                            String error_msg = jsonres.getString("error_msg_get");
                            String reqStringGEt = jsonres.getString("reqString_get");
                            String reqArrayGet = jsonres.getString("reqArray_get");
                            if (!error)
                            {
                                JSONArray jsonArray = jsonres.getJSONArray("item");
                                int nbrData = jsonArray.length();
                                JSONObject jsonobj;
                                String[] tbl_rowValue;
                                try{
                                    // Each returned row is imported on its own, so a failure in
                                    // one row shows a toast and the loop moves on to the next.
                                    for(int i=0; i < nbrData; i++){
                                        try {
                                            jsonobj = jsonArray.getJSONObject(i);
                                            // Slot 0 gets "0" for the local id and the other slots
                                            // take the JSON field named by the same label. For
                                            // labels [idOff, a, b], that gives ["0", row.a,
                                            // row.b].
                                            tbl_rowValue = new String[tbl_rowLabel.length];
                                            tbl_rowValue[0] = ""+0;
                                            for(int j = 1; j < tbl_rowLabel.length; j++){
                                                tbl_rowValue[j] = jsonobj.getString(""+tbl_rowLabel[j]);
                                            }
                                            try{
                                                // The numeric arguments are column positions and
                                                // modes that importeItem_3 uses to detect existing
                                                // entries before inserting; "ByTrialEntry" matches
                                                // the typeReqCheck sent to the server.
                                                SavItemsController.importeItem_3(
                                                        context_this,
                                                        "" + dbName,
                                                        dbVersion,
                                                        tbl_rowLabel,
                                                        tbl_rowValue,
                                                        "" + tblName_matiere,
                                                        "ByTrialEntry",
                                                        0,//EntryInFirstTbl
                                                        1,//EntryInSeconTbl
                                                        2,//DualEntryList
                                                        3,//nameInFirstTbl
                                                        8,//SuppTrialEntryList
                                                        3);//getNbrColonneInSeconTbl
                                            }catch (JSONException e){
                                                Toast.makeText(context_this,  "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }catch (JSONException e){
                                            Toast.makeText(context_this,  "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }catch (Exception e){
                                    Toast.makeText(context_this,  "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }else {
                                // Error occurred in retour. Get the error
                                // message
                                Toast.makeText(context_this,  "" + error_msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // JSON error
                            Toast.makeText(context_this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        //chargement des données Offline
                        showListMatiereOffLine();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        String message = "";
                        // On a network or HTTP failure, the screen falls back to whatever is
                        // already stored locally.
                        loading.dismiss();
                        message += "" + "Erreur! Problème de connexion";
                        Toast.makeText(context_this, "" + message, Toast.LENGTH_LONG).show();
                        //chargement des données Offline
                        showListMatiereOffLine();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();

                String query;

                query = "SELECT ";
                for (int i = 1; i < tbl_rowLabel.length; i++){
                    MyData.put(("tbl_rowLabel["+(i-1)+"]"), ""+tbl_rowLabel[i]);
                    // Both the label and type entries are filled with the column name.
                    MyData.put(("tbl_rowType["+(i-1)+"]"), ""+tbl_rowLabel[i]);
                    // For labels [x, idA, nom], this yields "SELECT t_matiere_univ.idA AS idA,
                    // t_matiere_univ.nom AS nom "; only the last column gets a space instead of a
                    // comma.
                    query += ""+tblName_matiere + "." + tbl_rowLabel[i] + " AS "+ tbl_rowLabel[i] + ((i != (tbl_rowLabel.length - 1)? ", " : " "));
                }
                query += " FROM "+tblName_matiere+" INNER JOIN t_niveau_univ ON t_matiere_univ.idNiveau=t_niveau_univ.idLibelle ";
                String swhere;
                // In "prepare" mode the WHERE clause is already open, so the key condition is
                // joined with AND. Otherwise it opens the clause; onCreate's "query" gives " WHERE
                // t_niveau_univ.idProfil=?".
                if(req.equals("prepare")){
                    query += "  WHERE ("+tblName_matiere + "." + tbl_rowLabel[5] + " LIKE '%"+value+"%' OR "+tblName_matiere + "." + tbl_rowLabel[7] + " LIKE '%"+value+"%' OR "+tblName_matiere + "." + tbl_rowLabel[7] + " LIKE '%"+value+"%' OR "+tblName_matiere + "." + tbl_rowLabel[7] + " LIKE '%"+value+"%' OR "+tblName_matiere + "." + tbl_rowLabel[7] + " LIKE '%"+value+"%') ";
                    swhere = "AND";
                }
                else
                {
                    swhere = " WHERE ";
                }
                query += " "+ swhere+" "+ reqKey+"=?";
                // Results are sorted by column 7, then by the unqualified column 1, and capped at
                // the first 200 rows.
                query += " ORDER BY "+tblName_matiere + "." + tbl_rowLabel[7]+" ASC, "+  tbl_rowLabel[1]+ " ASC LIMIT 0, 200";
                MyData.put("bddType", ""+1);//1:Online, 0:offline, 2:Mixte
                MyData.put("tblName", tblName_matiere);
                MyData.put("idOffLineIndex", ""+0);//the position of id off line in tbl_rowLabel
                MyData.put("idOnLineIndex", ""+1);//the position of id on line in tbl_rowLabel
                MyData.put("labelIndex", ""+1);//the best item name position in tbl_rowLabel for GUI
                MyData.put("idParentIndex", ""+2);//the letter position in tbl_rowLabel for Filter
                MyData.put("singleEntryIndex", ""+7);//the first entry should be unique in this insert (the first entry and the second entry should be unique)
                MyData.put("dualEntryIndex", ""+2);//the second entry should be unique entry in this insert in this insert (the first entry and the second entry should be unique)
                MyData.put("reqGroup", "");
                MyData.put("reqOrder", "");
                MyData.put("reqLimit", "");
                MyData.put("reqStringForGet", ""+query);
                // This single array entry supplies the value for the one "?" in the query.
                MyData.put(("reqArrayForGet["+0+"]"), ""+reqValue);
                // "nbrData" must hold a numeric string, or parseInt throws while the form is being
                // built.
                int nbrData = Integer.parseInt("" + (String) item.get("nbrData"));
                for(int i = 0; i < nbrData ; i++){
                    for (int j = 1; j < tbl_rowLabel.length; j++){
                        // For row i=0 and column j=1, the key is tbl_rowValue_add[0][0] and the
                        // value is item.get(label1 + "_0"). A missing entry is sent as the text
                        // "null".
                        MyData.put(("tbl_rowValue_add["+i+"]["+(j-1)+"]"), ""+(String) item.get(tbl_rowLabel[j]+"_"+i));
                    }
                    MyData.put(("typeReqAdd["+i+"]"), "insert");
                    MyData.put(("typeReqCheck["+i+"]"), "ByTrialEntry");
                }
                return MyData;
            }
        };
        // The response is not stored in Volley's cache, so each screen load asks the server again.
        stringRequest.setShouldCache(false);
        //Get a RequestQueue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Computes progress from local counts, first for the whole profile and year and then for each
     * level of the profile, and binds the level results to the grid.
     */
    private void showListMatiereOffLine(){

        float matierePourc = 0;

        float matiereSoll = 0, matiereIst = 0;
        try{
            // Both counts come from each lookup's "nbrData" entry. Any failure is swallowed and
            // leaves both values at 0, which shows as 0%.
            matiereSoll = Float.parseFloat(""+(String) MatiereActivity.getCalenderQuantiteOffLine(context_this, ""+idProfil,"t_niveau_univ.idProfil", ""+anneeUniv, "").get("nbrData"));
            matiereIst = Float.parseFloat(""+(String) MatiereActivity.getLeconQuantiteOffLine(context_this, ""+idProfil,"t_niveau_univ.idProfil", ""+anneeUniv, "").get("nbrData"));
        }catch (Exception e){

        }

        DecimalFormat df;
        //on charge les astistiques et details du classe ou naviger l'utilisateur
        matierePourc = 0;
        // The percentage stays 0 when the first count is 0, which avoids a division by zero. For
        // example, 3 of 12 gives 25.
        if (matiereSoll != 0){
            matierePourc = ((matiereIst * 100) / matiereSoll);
        }
        doughnut.animateSetPercent(matierePourc);
        // "#.##" keeps at most two decimals, so 33.333 shows as "33.33" and 25.0 as "25".
        df = new DecimalFormat("#.##");
        tvperctot.setText(""+df.format(matierePourc)+"%");
        tvLev.setText("Progression des cours");
        // "#" prints whole counts, giving for example "3 / 12".
        df = new DecimalFormat("#");
        tvProg.setText(""+df.format(matiereIst)+" / "+df.format(matiereSoll));

        List<Course> items = new ArrayList<>();
        String matiereLabel = "", matiereliabShort = "", niveauId = "";
        //on selection d'abord les niveau de ce prossil
        HashMap<String, String> listNiveau = NiveauActivity.getListeNiveau_2(context_this, ""+idProfil);
        // Unlike the counts, this parse is not guarded, so a non-numeric "nbrData" throws out of
        // the method.
        int nbrNiveau = Integer.parseInt("" + (String) listNiveau.get("nbrData"));
        for(int i = 0; i < nbrNiveau; i++){
            //on calcule la progression pour ce cour
            matiereLabel = ""+(String) listNiveau.get(tbl_rowLabel_niveau[2]+"_"+i);
            niveauId = ""+(String) listNiveau.get(tbl_rowLabel_niveau[1]+"_"+i);
            // The values are reset for each level so that a failed lookup shows 0 instead of the
            // previous level's numbers.
            matierePourc = 0;
            matiereSoll = 0;
            matiereIst = 0;
            try{
                // The same two counts are filtered by t_matiere_univ.idNiveau, so they cover one
                // level rather than the whole profile.
                matiereSoll = Float.parseFloat(""+(String) MatiereActivity.getCalenderQuantiteOffLine(context_this, ""+niveauId,"t_matiere_univ.idNiveau", ""+anneeUniv, "").get("nbrData"));
                matiereIst = Float.parseFloat(""+(String) MatiereActivity.getLeconQuantiteOffLine(context_this, ""+niveauId,"t_matiere_univ.idNiveau", ""+anneeUniv, "").get("nbrData"));
            }catch (Exception e){

            }
            //on ajoute dans la liste
            try {
                // A known label maps to its short form; otherwise the label is cut to 12
                // characters. A shorter label such as "Maths" makes substring throw, and the catch
                // keeps the full label.
                if(Constantes.LIST_LABEL_SHORT.containsKey(matiereLabel)){
                    matiereliabShort = (String) Constantes.LIST_LABEL_SHORT.get(matiereLabel);
                }else {
                    matiereliabShort = matiereLabel.substring(0, 12);
                }
            }catch (Exception e2){
                matiereliabShort = (matiereLabel);
            }
            //on calcule le pourcentage de la progression
            if (matiereSoll != 0){
                matierePourc = ((matiereIst * 100) / matiereSoll);
            }
            // Levels are added in the order returned by getListeNiveau_2.
            items.add(new Course(matiereliabShort, (matierePourc)));

        }
        // A new adapter replaces the grid contents. Expanded mode lets the grid take its full
        // height.
        CoursesProgGridAdapter adapter_c = new CoursesProgGridAdapter(items);
        gridCourses.setAdapter(adapter_c);
        gridCourses.setExpanded(true);
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            AppController.progressItemSelected(
                    activity_this,
                    context_this,
                    item,
                    ""+idEcole,
                    ""+labelEcole,
                    ""+idProfil,
                    ""+labelProfil,
                    "",
                    "",
                    ""+anneeUniv,
                    ""+typeAnnee);

            // Returning false tells BottomNavigationView not to mark the tapped item as selected.
            return false;
        }
    };


    /**
     * These fields are static, so they are shared by every instance of this activity and replaced
     * by each onCreate.
     */
    private static SessionManager2 sessionManager2;
    private SQLiteHandler db;
    private static String userId = "", userEmail = "";
    private String userName = "", userSurname = "";
    private Integer[] tbl_idZ = {1, 3, 9, 11};

    /**
     * Reports true only when an active network exists and is connected. Connectivity is checked
     * once, in onCreate.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }

    //parametre de stokage uniol
    private static String dbName = "magoenetmz508.db";
    /**
     * The database name and this version are passed to importeItem_3 when returned rows are saved.
     */
    private static int dbVersion = 3;

    //table de matiere univ
    private static final String tblName_matiere = "t_matiere_univ";
    //table de niveau univ
    private static String tblName_niveau = "t_niveau_univ";
    /**
     * Only indices 1 and 2 of this array are read, to build the level keys in
     * showListMatiereOffLine.
     */
    private static String[] tbl_rowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
    private static String tblName_profil = "t_profil_univ";
    private final static String[] tbl_rowLabel_profil = AppConfig.PROFIL_TABLE_ROW;
}
