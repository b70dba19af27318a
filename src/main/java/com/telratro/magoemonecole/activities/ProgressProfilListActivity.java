/*
 * Shows, for one profile and school year, a list of levels, each holding its subjects with a
 * progress rate read from the local database. onCreate reads the profile, school and year from the
 * intent extras, loads the logged-in user and sets rights, titles the action bar, then either
 * syncs subjects with the server or goes straight to the local list. When a network is active,
 * getListMatiereOnLine posts a query string plus the locally stored subjects and imports each
 * returned subject row into the local table. Its response and error listeners both end by calling
 * showListMatiereOffLine, so the list is drawn from local data. showListMatiereOffLine groups
 * subjects under levels and hands them to a CoursesListAdapter.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.CoursesListAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.objects.Course;
import com.telratro.magoemonecole.objects.Lesson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressProfilListActivity extends AppCompatActivity {



    //VARIABLES LOCAL CONSTANTES:
    Activity activity_this;
    /**
     * Both activity_this and context_this point to this activity; they are set in onCreate and
     * used by the listeners and network callbacks.
     */
    Context context_this;

    CoursesListAdapter coursesListAdapter;

    /**
     * Static, so every new instance replaces it in onCreate and the last one created is shared.
     */
    private static SessionManager2 sessionManager2;
    private SQLiteHandler db;

    //Variables d'utilisateurs:
    private static String userId = "";
    /**
     * Static like userId, so values loaded by one instance stay visible to later ones; both are
     * passed to setDroit.
     */
    private static String userEmail = "";

    ListView listCourses;

    //VARIABLES GLOBAL CONSTANTES:
    private static String dbName = "magoenetmz508.db";
    /**
     * Together with dbName, passed to SavItemsController.importeItem_3 when subject rows fetched
     * from the server are stored.
     */
    private static int dbVersion = 3;
    /**
     * Column label arrays; the offline reader builds map keys as label + "_" + row index from
     * them, e.g. the first column of row 2 is read under "label_2".
     */
    private static String[] tbl_rowLabel_matiere = AppConfig.MATIERE_TABLE_ROW;
    private static String[] tbl_rowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
    private static final String[] tbl_rowLabel_profil = AppConfig.PROFIL_TABLE_ROW;

    //VARIABLES GLOBAL:
    String idProfil = "0";
    /**
     * Defaults used when the intent has no matching extra; anneeUniv must parse as an integer in
     * onCreate.
     */
    String labelProfil = "";
    String idEcole = "0";
    String labelEcole = "";
    String anneeUniv = "0000";
    String anneeUniv_fin = "0000";
    String typeAnnee = "Scolaire";

    private String userName = "";
    private String userSurname = "";

    /**
     * Handed to each Lesson in rotation by subject index i % 4, so the fifth subject of a level
     * gets the same value as the first.
     */
    private Integer[] tbl_idZ = {1, 3, 9, 11};


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Forwards every tapped item, with the current school, profile and year, to
        // AppController.progressItemSelected; returning false tells BottomNavigationView not to
        // show the item as selected.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            AppController.progressItemSelected(activity_this, context_this, item, ""+idEcole, ""+labelEcole, ""+idProfil, ""+labelProfil, "", "", ""+anneeUniv, ""+typeAnnee);
            return false;
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_home layout, which must contain courses_list and navigation views.
        setContentView( R.layout.activity_home);

        context_this = this;
        activity_this = this;

        listCourses=(ListView)findViewById(R.id.courses_list);


        Bundle extras = getIntent().getExtras();
        // Each extra falls back to its default both when the bundle is null and when the key is
        // missing.
        idProfil = extras!=null && extras.containsKey("idProfil") ? extras.getString("idProfil", "0") : "0";
        labelProfil = extras!=null && extras.containsKey("labelProfil") ? extras.getString("labelProfil", "") : "";
        idEcole = extras!=null && extras.containsKey("idEcole") ? extras.getString("idEcole", "0") : "0";
        labelEcole = extras!=null && extras.containsKey("labelEcole") ? extras.getString("labelEcole", "") : "";
        anneeUniv = extras!=null && extras.containsKey("anneeUniv") ? extras.getString("anneeUniv", "0000") : "0000";
        typeAnnee = extras!=null && extras.containsKey("typeAnnee") ? extras.getString("typeAnnee", "Scolaire") : "Scolaire";

        // End year is the start year plus one, e.g. "12" gives "13" and the default "0000" gives
        // "1"; a non-numeric anneeUniv throws NumberFormatException here and onCreate fails.
        anneeUniv_fin = ""+(Integer.parseInt(""+anneeUniv)+1);

        db = new SQLiteHandler(context_this);
        sessionManager2 = new SessionManager2(context_this);

        // checkLoggedIn runs first because the IS_LOGGEDING flag read next is checked right after
        // it.
        sessionManager2.checkLoggedIn();

        if (sessionManager2.IS_LOGGEDING) {
            // Fetching user details from sqlite
            HashMap<String, String> user = db.getUserDetails();

            // Keys must match those returned by db.getUserDetails; a missing key gives null.
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            // Rights are set for the current school with the two remaining arguments fixed at "0",
            // then checked.
            sessionManager2.setDroit(context_this, userEmail, userId, ""+idEcole, "0", "0");
            sessionManager2.checkDroit();

        }


        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflator = (LayoutInflater)this.getLayoutInflater();
        // Replaces the default title with a centered custom view, e.g. labelProfil "L1" and year
        // "12" show "L1: 12 - 13".
        View v = inflator.inflate(R.layout.actionbar_titletext_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        TextView tv = (TextView) v.findViewById(R.id.actionbar_textview);
        tv.setText(labelProfil+": " + anneeUniv +" - "+anneeUniv_fin);
        actionBar.setCustomView(v, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        if (isInternetConnected()) {

            // Column compared with idProfil in the server WHERE clause.
            String reqKey = "t_niveau_univ.idProfil";

            // Any value other than "prepare" leaves out the LIKE filter in getParams.
            String typeReq = "query";

            String checkboxList = "";

            // Local subjects for this profile; they are uploaded with the request so the server
            // receives them as inserts.
            HashMap<String, String> listeMatiere = MatiereActivity.getListeMatiere_byReq(context_this, ""+idProfil, reqKey, checkboxList);

            getListMatiereOnLine(listeMatiere, ""+idProfil, reqKey, typeReq, checkboxList);

        }else{
            showListMatiereOffLine();
        }



    }



    /*******************************************************************************************
     DEBUT DES METHODES UTILES POUR LA GESTION ITEMS UNIVERSITES
     *******************************************************************************************/

    private void getListMatiereOnLine(final HashMap<String, String> listMatiere_toImport, final String reqValue, final String reqKey, final String req, final String value_toKeep) {

        // Tag utilisé pour annuler la requête
        String tag_string_req = "req_login";
        // Index 0 is the local id and is skipped; columns 1 onward are sent and read back by name.
        final String[] tbl_rowLabel = AppConfig.MATIERE_TABLE_ROW;

        final ProgressDialog progressDialog;

        // Not cancelable by the user; each listener dismisses it before doing anything else.
        progressDialog = ProgressDialog.show(context_this,
                "Patienter SVP...",
                "Envoie en cours...", false, false);


        // Builds a separate Volley queue only to clear its cache and stop it; the request itself
        // goes through AppController's queue below.
        com.android.volley.RequestQueue queue = Volley.newRequestQueue(context_this);
        Cache cache = queue.getCache();
        cache.clear();
        queue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA_WITH_REQ_STR, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                try {
                    // The response must hold all four keys; a missing one throws JSONException,
                    // which skips the whole import but still reaches the redraw.
                    JSONObject jObj = new JSONObject(response);

                    boolean error_get = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");
                    String reqStr_get = jObj.getString("reqString_get");
                    String reqArray_get = jObj.getString("reqArray_get");

                    // Check for error node in json
                    if (!error_get) {

                        JSONArray jArr = jObj.getJSONArray("item");
                        int nbrOfItem = jArr.length();

                        for(int i = 0; i < nbrOfItem; i++){
                            // Per-item try, so one malformed item shows a toast and the loop moves
                            // on to the next.
                            try {

                                JSONObject itemTrial = jArr.getJSONObject(i);

                                String[] newMatiereValues = new String[tbl_rowLabel.length];
                                // Slot 0 is set to "0" instead of being read from the item; the
                                // other slots take the item field named by each column label.
                                newMatiereValues[0] = "0";

                                for(int j=1; j < tbl_rowLabel.length; j++){
                                    newMatiereValues[j] = itemTrial.getString("" + tbl_rowLabel[j]);
                                }

                                try{
                                    // Stores the row into t_matiere_univ with the "ByTrialEntry"
                                    // check mode; the trailing numbers are passed unchanged.
                                    SavItemsController.importeItem_3(context_this, ""+dbName, dbVersion, tbl_rowLabel, newMatiereValues, ""+"t_matiere_univ", "ByTrialEntry", 0, 1, 2, 3, 8, 3);
                                }catch (JSONException e) {
                                    // JSON error
                                    Toast.makeText(context_this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                            }catch (JSONException e) {
                                // JSON error
                                Toast.makeText(context_this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }

                    } else {
                        // Erreur de récupère les données. Envoyez l'erreur à partir du nœud json
                        String errorMsg = jObj.getString("error_msg_get");
                        Toast.makeText(context_this, ""+errorMsg, Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e1) {
                    // JSON error
                    Toast.makeText(context_this, ""+e1.getMessage(), Toast.LENGTH_LONG).show();

                }


                // Redraws from the local database after the import, whether it succeeded or
                // reported an error.
                showListMatiereOffLine();


            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure, the list is still shown from whatever is already stored
                // locally.
                progressDialog.dismiss();

                Toast.makeText(context_this, ""+"Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                showListMatiereOffLine();

            }
        }) {
            // Builds the SQL text sent as reqStringForGet, with reqValue bound separately as
            // reqArrayForGet[0] for the single ? placeholder.
            @Override
            // La requête est définie par le POST et l'URL définie dans cette méthode. Pour ajouter des paramètres qui a besoin d'outrepasser cette méthode.
            protected Map<String, String> getParams() {
                // Publication de paramètres à la publication de connexion URL
                Map<String, String> params = new HashMap<String, String>();


                String reqStringSelect = "SELECT ";
                String reqStringSelect_after = " FROM " + "t_matiere_univ";
                reqStringSelect_after += " INNER JOIN t_niveau_univ ON t_matiere_univ.idNiveau=t_niveau_univ.idLibelle ";

                // With "prepare", a LIKE filter on columns 5 and 7 using value_toKeep is added and
                // joined to the key test with AND; otherwise the clause starts with WHERE alone.
                if(req.equals("prepare")){
                    reqStringSelect_after += "  WHERE (" + "t_matiere_univ"+"."+tbl_rowLabel[5] + " LIKE '%" + value_toKeep + "%' OR " + "t_matiere_univ"+"."+tbl_rowLabel[7] + " LIKE '%" + value_toKeep + "%' OR " + "t_matiere_univ"+"."+tbl_rowLabel[7] + " LIKE '%" + value_toKeep + "%' OR " + "t_matiere_univ"+"."+tbl_rowLabel[7] + " LIKE '%" + value_toKeep + "%' OR " + "t_matiere_univ"+"."+tbl_rowLabel[7] + " LIKE '%" + value_toKeep + "%') ";
                    reqStringSelect_after += " AND";
                }else{
                    reqStringSelect_after += "  WHERE ";
                }

                // For this activity this yields " WHERE  t_niveau_univ.idProfil=?".
                reqStringSelect_after += " "+reqKey+"=?";


                String reqStringAccents = "";
                // Every column but the last is followed by ", " and the last by " ", so there is
                // no comma before FROM, e.g. "SELECT t_matiere_univ.a AS a, t_matiere_univ.b AS b
                // ".
                for (int j = 1; j < tbl_rowLabel.length; j++) {
                    reqStringAccents = ", ";
                    if(j == tbl_rowLabel.length-1){
                        reqStringAccents = " ";
                    }
                    reqStringSelect += "" + "t_matiere_univ" +"."+tbl_rowLabel[j]+" AS "+tbl_rowLabel[j]+reqStringAccents;
                    // Parameter indices are shifted down by one, so column 1 is sent as
                    // tbl_rowLabel[0]; the type entries also carry the column name.
                    params.put("tbl_rowLabel["+(j-1)+"]", ""+tbl_rowLabel[j]);
                    params.put("tbl_rowType["+(j-1)+"]", ""+tbl_rowLabel[j]);
                }

                reqStringSelect += reqStringSelect_after;

                // Sorts by column 7 then column 1 and caps the result at 200 rows, so the label
                // array needs at least eight entries.
                reqStringSelect += " ORDER BY " + "t_matiere_univ" +"."+tbl_rowLabel[7]+" ASC, "+tbl_rowLabel[1]+" ASC LIMIT 0, 200";


                params.put("bddType", "1");
                params.put("tblName", ""+"t_matiere_univ");

                params.put("idOffLineIndex", "0");
                params.put("idOnLineIndex", "1");
                params.put("labelIndex", "1");
                params.put("idParentIndex", "2");
                params.put("singleEntryIndex", "7");
                params.put("dualEntryIndex", "2");
                // Group, order and limit are sent empty because ordering and the row limit are
                // already in the query string.
                params.put("reqGroup", ""+"");
                params.put("reqOrder", ""+"");
                params.put("reqLimit", ""+"");

                params.put("reqStringForGet", ""+reqStringSelect);
                params.put("reqArrayForGet[0]", ""+reqValue);

                // A missing "nbrData" key parses "null" and throws NumberFormatException; zero
                // uploads no rows.
                int nbrData = Integer.parseInt(""+listMatiere_toImport.get("nbrData"));
                for(int n=0; n < nbrData; n++){
                    for(int i=1; i < tbl_rowLabel.length; i++){
                        // Each local row n is sent as tbl_rowValue_add[n][i-1], read from key
                        // label_n; a missing value is sent as the text "null".
                        params.put("tbl_rowValue_add["+n+"]["+(i-1)+"]", ""+listMatiere_toImport.get(tbl_rowLabel[i]+"_"+n));

                    }
                    params.put("typeReqAdd["+n+"]", "insert");
                    params.put("typeReqCheck["+n+"]", "ByTrialEntry");
                }



                return params;
            }

        };


        // Désactiver le cache pour cette demande pour que nous ayons toujours une mise à jour data.
        strReq.setShouldCache(false);

        // Ajout de la demande pour la demande de la queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }




    /**
     * Rebuilds the whole list from local data: one Course per level of the profile, each holding
     * one Lesson per subject of that level with its progress rate.
     */
    private void showListMatiereOffLine(){

        List<Course> courses = new ArrayList<>();

        HashMap<String, String> listNiveau = NiveauActivity.getListeNiveau_2(context_this,""+idProfil);
        // The level count comes from the "nbrData" entry of the map; rows are read by the key
        // label_index.
        int nbrData_niveau = Integer.parseInt(""+listNiveau.get("nbrData"));


        for(int j=0; j < nbrData_niveau; j++){

            String [] newValues = new String[tbl_rowLabel_niveau.length];
            for(int i=0; i < newValues.length; i++){
                newValues[i] =""+listNiveau.get(tbl_rowLabel_niveau[i]+"_"+j);
            }

            // Course numbers cycle 1 to 6 by level index, e.g. the seventh level (j = 6) gets 1;
            // the name comes from column 2.
            Course course_matiere = new Course((j%6)+1, ""+newValues[2]);

            List<Lesson> lessons = new ArrayList<Lesson>();


            //Recuperer la liste des matieres en cours par niveau profil
            String matiereList_checkbox = ""+newValues[1];
            // Column 1 of the level and type 3 select which subjects belong to this level.
            int typeItem_select = 3;

            HashMap<String, String> matiereList = NiveauActivity.getMatiereOffLine(context_this,matiereList_checkbox,typeItem_select);



            int nbrData_matiere = Integer.parseInt(""+matiereList.get("nbrData"));
            for(int i=0; i < nbrData_matiere; i++){

                String [] matiereValues = new String[tbl_rowLabel_matiere.length];
                for(int k=0; k < matiereValues.length; k++){
                    matiereValues[k] =""+matiereList.get(tbl_rowLabel_matiere[k]+"_"+i);
                }

                // The rate is lessons counted for the year times 10 divided by calendar entries,
                // e.g. 4 lessons over 8 entries gives 5.0.
                float nbr_work_perlesson = 0F;
                float nbr_work_perlesson_assist = 0F;
                float taux_progress = 0F;

                try{
                    HashMap<String, String> nbr_works_perlesson = MatiereActivity.getCalenderOffLine(context_this, ""+matiereValues[1], ""+anneeUniv, "");
                    nbr_work_perlesson = Float.parseFloat(""+nbr_works_perlesson.get("nbrData"));

                    HashMap<String, String> nbr_works_perlesson_assist = MatiereActivity.getListeLecon_matiere(context_this, ""+matiereValues[1], ""+anneeUniv, "");
                    nbr_work_perlesson_assist = Float.parseFloat(""+nbr_works_perlesson_assist.get("nbrData"));
                }catch (Exception e){
                    nbr_work_perlesson_assist = 0F;
                }

                // When there are no calendar entries the rate stays 0 instead of becoming
                // infinite.
                if(nbr_work_perlesson != 0F){
                    taux_progress = (nbr_work_perlesson_assist * 10F) / nbr_work_perlesson;
                }

                // Each subject becomes a Lesson with its full row values, the rotating value from
                // tbl_idZ and the computed rate.
                lessons.add(new Lesson(matiereValues, (tbl_idZ[i % 4]), taux_progress, 2));

            }

            //Ajout de la liste des matieres dans les categories de niveau profil
            course_matiere.setLessons(lessons);
            courses.add(course_matiere);

        }



        //Chargement de la liste principale: courses
        coursesListAdapter = new CoursesListAdapter(context_this, courses);
        // Each call makes a new adapter and replaces the previous one, so a second call after a
        // sync redraws the whole list.
        listCourses.setAdapter(coursesListAdapter);


    }





    /**
     * Returns false when there is no active network or it is not connected; only this check
     * decides whether onCreate syncs with the server.
     */
    public boolean isInternetConnected(){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }





    /*******************************************************************************************
     FIN DES METHODES UTILES POUR LA GESTION ITEMS UNIVERSITES
     *******************************************************************************************/

}
