/*
 * Shows how far a school level's courses have progressed in one school year: a doughnut with the
 * overall percentage of lessons done against calendar entries, and a grid with one percentage per
 * subject. onCreate reads the level, profile, school and year from the intent extras and loads the
 * logged-in user's details. It then builds a custom action bar, wires the bottom navigation and
 * picks a data path. With an active network it posts the level's subjects to the server and stores
 * the returned subjects and coefficients in local SQLite tables. Both the response and the error
 * callbacks then redraw from local data; with no network it draws from local data at once.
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

public class ProgressNiveauDiagActivity extends AppCompatActivity {

    FitDoughnut doughnut;
    TextView tvperctot, tvLev, tvProg, tvtext;
    ExpandableHeightGridView gridCourses;
    Context context_this;
    /**
     * Database name and version are passed to SavItemsController.importeItem_2 for every imported
     * subject and coefficient row.
     */
    private static String dbName = "magoenetmz508.db";
    private static int dbVersion= 3;
    /**
     * Static, so the value is shared by all instances and is overwritten on each logged-in
     * onCreate.
     */
    private static String userId = "";
    private static String userEmail = "";
    private SQLiteHandler db;

    private static SessionManager2 sessionManager2;

    private String userName = "";
    private String userSurname = "";

    /**
     * Column names for subject rows: index 1 gives the value used as the subject filter, index 2
     * the displayed abbreviation, and index 0 holds the update condition sent as "0".
     */
    private static String[] tbl_rowLabel_matiere = AppConfig.MATIERE_TABLE_ROW;

    private Integer[] tbl_idZ = {1, 3, 9, 11};

    /**
     * These defaults stay in place when the intent carries no extras or lacks the matching key.
     */
    String idNiveau = "0";
    String labelNiveau = "";
    String idProfil = "0";
    String labelProfil = "";
    String idEcole = "0";
    String labelEcole = "";
    String anneeUniv = "0000";
    String anneeUniv_fin = "0000";
    String typeAnnee = "Scolaire";

    Activity activity_this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_progress);
        doughnut = (FitDoughnut) findViewById(R.id.doughnuttot);
        tvperctot = (TextView) findViewById(R.id.tvpercentage);
        tvLev = (TextView) findViewById(R.id.tvlevel);
        tvProg = (TextView) findViewById(R.id.tvprogress);
        tvtext=findViewById(R.id.tvtext);
        gridCourses = (ExpandableHeightGridView) findViewById(R.id.gridCoursesProg);
        context_this = this;
        activity_this = this;

        Bundle extras = getIntent().getExtras();
        // Each extra falls back to the same default when the bundle is null or the key is absent.
        idNiveau = extras != null && extras.containsKey("idNiveau") ? extras.getString("idNiveau", "0") : "0";
        labelNiveau = extras != null && extras.containsKey("labelNiveau") ? extras.getString("labelNiveau", "") : "";
        idProfil = extras != null && extras.containsKey("idProfil") ? extras.getString("idProfil", "0") : "0";
        labelProfil = extras != null && extras.containsKey("labelProfil") ? extras.getString("labelProfil", "") : "";
        idEcole = extras != null && extras.containsKey("idEcole") ? extras.getString("idEcole", "0") : "0";
        labelEcole = extras != null && extras.containsKey("labelEcole") ? extras.getString("labelEcole", "") : "";
        anneeUniv = extras != null && extras.containsKey("anneeUniv") ? extras.getString("anneeUniv", "0000") : "0000";
        typeAnnee = extras != null && extras.containsKey("typeAnnee") ? extras.getString("typeAnnee", "Scolaire") : "Scolaire";
        // The end year is the start year plus one, so the default "0000" becomes "1"; a
        // non-numeric year extra makes parseInt throw here.
        anneeUniv_fin = "" +(Integer.parseInt(""+anneeUniv)+1);


        // SqLite database handler
        db = new SQLiteHandler(context_this);
        // session manager
        sessionManager2 = new SessionManager2(context_this);
        // User fields and rights are loaded only when the session reports a login; otherwise the
        // name, email and id fields keep their previous values.
        sessionManager2.checkLoggedIn();
        if (sessionManager2.IS_LOGGEDING){
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            // Rights are set for the current school, with the two remaining ids passed as "0".
            sessionManager2.setDroit(context_this, userEmail, userId, ""+idEcole, "0", "0");
            sessionManager2.checkDroit();
        }

        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflator = (LayoutInflater) this.getLayoutInflater();
        // Inflated without a parent; its layout params are supplied later through setCustomView.
        View tView = inflator.inflate(R.layout.actionbar_titletext_layout, null);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT
                , ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView tvTitle = (TextView) tView.findViewById(R.id.actionbar_textview);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        tvTitle.setText("" + labelNiveau + " - " + labelProfil);
        // For example, typeAnnee "Scolaire" with the default year gives "Année Scolaire: 0000 -
        // 1".
        String txt="Année "+typeAnnee+": "+anneeUniv+" - "+anneeUniv_fin;
        tvtext.setText(txt);

        actionBar.setCustomView(tView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setSelectedItemId(R.id.navigation_progress);

        // Only an active connection triggers the server sync; the level's subject list comes from
        // NiveauActivity.getListeNiveau.
        if (isInternetConnected()){
            getListMatiereOnLine(NiveauActivity.getListeNiveau(context_this, ""+idNiveau));
        }else {
            showListMatiereOffLine();
        }
    }


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Every tab selection is forwarded to AppController together with all of the screen's
            // context strings. Returning false tells the view not to mark the tapped item as
            // selected.
            AppController.progressItemSelected(activity_this,context_this, item
                    , ""+idEcole, ""+labelEcole, ""+idProfil, ""+labelProfil, ""+idNiveau, ""+labelNiveau
                    , ""+anneeUniv, ""+typeAnnee);
            return false;
        }

    };



    /**
     * Posts the level's subject list to the server and imports the response. The item map must
     * hold "nbrData" plus "<column>_<i>" keys. A non-cancelable progress dialog stays up until
     * either callback dismisses it.
     */
    public void getListMatiereOnLine(final HashMap<String, String> item) {
        final ProgressDialog loading = ProgressDialog.show(context_this,"Patienter SVP...","Envoie en cours...",false,false);
        // A throwaway queue is created only to clear Volley's disk cache and is stopped at once;
        // the real request goes through AppController's queue.
        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();

        // Tag used to cancel the request
        String tag_string_req = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_MATIERE_, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jBase = new JSONObject(response);
                    // A response missing "error" or "error_msg" throws JSONException, which the
                    // outer catch turns into a toast; local data is still shown afterwards.
                    boolean error = jBase.getBoolean("error");
                    jBase.getString("error_msg");

                    // Check for error node in json
                    if (!error) {

                        // Both arrays are indexed in step: entry i of "coefficient" is itself an
                        // array of the coefficients for subject i.
                        JSONArray jsonItem = jBase.getJSONArray("item");
                        JSONArray jsonCoef = jBase.getJSONArray("coefficient");

                        for (int i = 0; i < jsonItem.length(); i++) {
                            try{
                                // If an item throws, the next iteration moves on to the
                                // following item.
                                JSONObject jsonObj = jsonItem.getJSONObject(i);
                                int nbrNote = jsonObj.getInt("nbrNote");

                                // Slot 0 is the update condition; slots 1 to n are copied by
                                // column name, so one missing key throws and skips the whole
                                // subject.
                                String values[] = new String[AppConfig.MATIERE_TABLE_ROW.length];
                                values[0]="0"; // Condition d'update

                                for (int x = 1; x < AppConfig.MATIERE_TABLE_ROW.length; x++) {
                                    values[x] = jsonObj.getString(""+AppConfig.MATIERE_TABLE_ROW[x]);
                                }
                                // Stored in t_matiere_univ with "ByLabel" matching.
                                SavItemsController.importeItem_2(context_this, dbName, dbVersion, AppConfig.MATIERE_TABLE_ROW
                                        , values, "t_matiere_univ", "ByLabel"
                                        , 0, 0);
                                // Coefficients and the item are both read by the loop
                                // counter i, so they stay at the same position.
                                JSONArray jsonCoefArray = jsonCoef.getJSONArray(i);
                                // Coefficients are stored only when their count equals nbrNote;
                                // for example, nbrNote 3 with two coefficient objects stores none
                                // for that subject.
                                if (jsonCoefArray.length()==nbrNote){
                                    for (int a = 0; a < jsonCoefArray.length(); a++) {
                                        // A failing coefficient shows a toast and the loop moves
                                        // to the next one, so the other coefficients are still
                                        // imported.
                                        try{
                                            JSONObject jsonCoefObj = jsonCoefArray.getJSONObject(a);

                                            String valuesCoef[] = new String[AppConfig.COEFFICIENT_NOTE_TABLE_ROW.length];
                                            valuesCoef[0]="0"; // Condition d'update
                                            for (int x = 1; x < AppConfig.COEFFICIENT_NOTE_TABLE_ROW.length; x++) {
                                                valuesCoef[x] = ""+jsonCoefObj.getString(""+AppConfig.COEFFICIENT_NOTE_TABLE_ROW[x]);
                                            }
                                            SavItemsController.importeItem_2(context_this, dbName, dbVersion, AppConfig.COEFFICIENT_NOTE_TABLE_ROW
                                                    , valuesCoef, ""+"t_coefficient_note", "ByLabel"
                                                    , 0, 0);
                                        }catch (Exception e){
                                            Toast.makeText(context_this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }catch (JSONException e) {

                                // A failing subject is reported and skipped; its coefficients are
                                // not imported.
                                Toast.makeText(context_this
                                        , e.getMessage() + " ", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(context_this, ""+e.getMessage(), Toast.LENGTH_LONG).show();

                }
                // Runs after any parse outcome, so the screen always reflects whatever local data
                // exists.
                showListMatiereOffLine();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();
                Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                // Network failure falls back to the locally stored data.
                showListMatiereOffLine();
            }
        }) {

            // Sends the level id plus one set of fields per subject. For example, nbrData "2"
            // gives keys "<column>_0" and "<column>_1" for every column, plus "action_0" and
            // "action_1". A non-numeric nbrData makes parseInt throw.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "Ajouter"); // Nouveau
                params.put("idNiveau", idNiveau);

                int nbrData = Integer.parseInt(""+item.get("nbrData"));
                for (int i=0; i<nbrData; i++){
                    for (int index = 0; index < AppConfig.MATIERE_TABLE_ROW.length; index++) {
                        params.put(AppConfig.MATIERE_TABLE_ROW[index] + "_" + i, "" + item.get(AppConfig.MATIERE_TABLE_ROW[index] + "_" + i));
                        params.put("action" + "_" + i, "Ajouter"); // Nouveau
                    }
                }
                return params;
            }

        };

        // Adding request to request queue
        strReq.setShouldCache(false);
        // The tag is passed to AppController's queue, which can use it to cancel the request.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }




    /**
     * Computes the overall and per-subject percentages from local tables and fills the doughnut,
     * the labels and the grid.
     */
    private void showListMatiereOffLine(){
        float totmax=0;
        float totcal=0;

        // Level totals: calendar entries as the maximum, lessons as the done count. Any exception
        // leaves both at 0.
        try{
            totmax = Float.parseFloat(""+MatiereActivity.getCalenderQuantiteOffLine(context_this, ""+idNiveau
                    ,"t_matiere_univ.idNiveau"
                    ,""+anneeUniv, "").get("nbrData"));
            totcal = Float.parseFloat(""+MatiereActivity.getLeconQuantiteOffLine(context_this, ""+idNiveau
                    ,"t_matiere_univ.idNiveau"
                    ,""+anneeUniv, "").get("nbrData"));
        }catch (Exception e){

        }

        float perc =0;
        // Guarded against division by zero. For example, 12 lessons over 40 entries gives 30,
        // shown as "30%"; 1 over 3 shows "33.33%".
        if (totmax!=0){
            perc = (totcal*100)/totmax;
        }
        doughnut.animateSetPercent(perc);
        DecimalFormat df = new DecimalFormat("#.##");
        tvperctot.setText(df.format(perc)+"%");
        // Label
        tvLev.setText("Progression des cours");
        // The "#" format prints whole numbers, for example "12 / 40".
        DecimalFormat df0 = new DecimalFormat("#");
        tvProg.setText(df0.format(totcal)+" / "+df0.format(totmax));

        HashMap map;
        List<Course> listCourse = new ArrayList<>();

        // Returns "nbrData" and "<column>_<i>" keys for the level's subjects, with 3 passed as the
        // last argument.
        map = NiveauActivity.getMatiereOffLine(context_this, ""+idNiveau, 3);
        int nbrData = Integer.parseInt(""+map.get("nbrData"));
        for (int i=0; i<nbrData; i++){
            String abv ="";
            String label ="";
            float tmax = 0;
            float tcal = 0;

            abv = ""+map.get(tbl_rowLabel_matiere[2]+"_"+i);
            label = ""+map.get(tbl_rowLabel_matiere[1]+"_"+i);
            try{
                // Per-subject counts are filtered by the column-1 value on the calendar and lesson
                // tables; a failure leaves the counts at 0, and the subject then shows 0%.
                tmax = Float.parseFloat(""+MatiereActivity.getCalenderQuantiteOffLine(context_this, ""+label
                        ,"t_univ_cours_calender.idMatiere"
                        ,""+anneeUniv, "").get("nbrData"));
                tcal = Float.parseFloat(""+MatiereActivity.getLeconQuantiteOffLine(context_this, ""+label
                        ,"t_univ_lecon.idMatiere"
                        ,""+anneeUniv, "").get("nbrData"));
            }catch (Exception e){

            }
            try{
                // A known abbreviation is replaced from LIST_LABEL_SHORT; others are cut to 12
                // characters. Names shorter than 12 make substring throw, and the catch keeps them
                // whole.
                if (Constantes.LIST_LABEL_SHORT.containsKey(abv)){
                    abv = Constantes.LIST_LABEL_SHORT.get(abv);
                }else {
                    abv = abv.substring(0, 12);
                }
            }catch (Exception e){
            }
            // Same zero guard as the overall figure, so a subject with no calendar entries shows
            // 0%.
            float p = 0;
            if (tmax!=0){
                p = (tcal*100)/tmax;
            }
            Course item = new Course(abv, p);
            listCourse.add(item);

        }
        // The grid gets a fresh adapter on each call, so each redraw replaces the previous list.
        CoursesProgGridAdapter adapter = new CoursesProgGridAdapter(listCourse);
        gridCourses.setAdapter(adapter);
        gridCourses.setExpanded(true);
    }



    /**
     * True only when an active network exists and reports itself connected; whether the server can
     * be reached is not checked.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

}
