/*
 * Shows a school's course progress for one school year: a doughnut with the share of recorded
 * lessons against scheduled courses, and a grid with that share for each profile. onCreate reads
 * the school id, label, year and year type from the launching intent, sets session rights and a
 * custom action bar, then picks a path by connectivity. Online, getListNiveauOnLine posts a SQL
 * query and the locally held level rows to the server, imports each returned row into the local
 * level table, then calls showListNiveauOffLine. Offline, showListNiveauOffLine runs directly, so
 * in both cases the screen is drawn from local data.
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

public class ProgressEcoleDiagActivity extends AppCompatActivity {
    private static String dbName = "magoenetmz508.db";
    private static int dbVersion = 3;
    private static String tblName_niveau = "t_niveau_univ";
    /**
     * Column names of the level table: index 0 is the local id and is never sent to or read from
     * the server, while indexes 1 to the end map one to one onto server columns.
     */
    private static String[] tbl_rowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
    private static String tblName_profil = "t_profil_univ";
    private static final String[] tbl_rowLabel_profil = AppConfig.PROFIL_TABLE_ROW;
    /**
     * These field values are the defaults kept when the launching intent lacks the matching extra.
     */
    String idEcole = "0";
    String labelEcole = "";
    String anneeUniv = "0000";
    String anneeUniv_fin = "0000";
    String typeAnnee = "Scolaire";
    private String userName = "";
    private String userSurname = "";
    private static String userEmail = "";
    private static String userId = "";
    Activity activity_this;
    Context context_this;
    private static SessionManager2 sessionManager2;
    private SQLiteHandler db;
    TextView tvtext;
    FitDoughnut doughnut;
    TextView tvperctot, tvLev, tvProg;
    ExpandableHeightGridView gridCourses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_progress);
        doughnut = (FitDoughnut) findViewById(R.id.doughnuttot);
        tvperctot = (TextView) findViewById(R.id.tvpercentage);
        tvLev = (TextView) findViewById(R.id.tvlevel);
        tvProg = (TextView) findViewById(R.id.tvprogress);
        tvtext = (TextView) findViewById(R.id.tvtext);
        gridCourses = (ExpandableHeightGridView) findViewById(R.id.gridCoursesProg);

        context_this = this;
        activity_this = this;

        Bundle extras = getIntent().getExtras();
        // Each extra falls back to its default both when the bundle is null and when the key is
        // absent.
        idEcole = (extras != null && extras.containsKey("idEcole")) ? extras.getString("idEcole", "0") : "0";
        labelEcole = (extras != null && extras.containsKey("labelEcole")) ? extras.getString("labelEcole", "") : "";
        anneeUniv = (extras != null && extras.containsKey("anneeUniv")) ? extras.getString("anneeUniv", "0000") : "0000";
        typeAnnee = (extras != null && extras.containsKey("typeAnnee")) ? extras.getString("typeAnnee", "Scolaire") : "Scolaire";
        // anneeUniv must parse as an integer here; the default "0000" gives 0 + 1, so
        // anneeUniv_fin becomes "1".
        anneeUniv_fin = "" + (Integer.parseInt("" + anneeUniv) + 1);

        db = new SQLiteHandler(context_this);
        sessionManager2 = new SessionManager2(context_this);
        sessionManager2.checkLoggedIn();
        // User details are read from the local database only when checkLoggedIn has set
        // IS_LOGGEDING; rights are then set for this school with the two remaining ids as "0".
        if (sessionManager2.IS_LOGGEDING) {
            HashMap<String, String> user = db.getUserDetails();

            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");
            sessionManager2.setDroit(context_this, userEmail, userId, idEcole + "", "0", "0");
            sessionManager2.checkDroit();
        }

        ActionBar actionBar_this = getSupportActionBar();
        LayoutInflater inflator_actionbar = this.getLayoutInflater();
        // The view is inflated without a parent, so its size comes from params_actionbar when it
        // is set as the custom view.
        View v_actionbar = inflator_actionbar.inflate(R.layout.actionbar_titletext_layout, null);

        ActionBar.LayoutParams params_actionbar = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        TextView ActionBar_text = (TextView) v_actionbar.findViewById(R.id.actionbar_textview);

        final BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);

        ActionBar_text.setText(labelEcole);
        // With the defaults this reads "Année Scolaire: 0000 - 1".
        String annee = "Année " + typeAnnee + ": " + anneeUniv + " - " + anneeUniv_fin;
        tvtext.setText(annee);
        actionBar_this.setCustomView(v_actionbar, params_actionbar);
        actionBar_this.setDisplayShowCustomEnabled(true);
        actionBar_this.setDisplayShowTitleEnabled(false);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setSelectedItemId(R.id.navigation_progress);

        if (isInternetConnected()) {
            // The local level rows of this school, keyed by "nbrData" and "<column>_<i>", are sent
            // with the request so the server receives what the device already holds.
            HashMap<String, String> item = NiveauActivity.getListeNiveau_byReq(context_this, "" + idEcole, "t_profil_univ.idEcoleMere", "");
            getListNiveauOnLine(item, "" + idEcole, "t_profil_univ.idEcoleMere", "query", "");
        } else {
            showListNiveauOffLine();
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            AppController.progressItemSelected(activity_this, context_this, item, "" + idEcole, "" + labelEcole,
                    "", "", "", "", anneeUniv, typeAnnee);
            // Returning false keeps the bar from marking the tapped item as selected;
            // AppController.progressItemSelected decides where to go, using this school and year.
            return false;
        }
    };

    /**
     * Parameters: item holds the local rows to upload, reqValue is bound to the single "?"
     * placeholder, reqKey_original is the column compared with it, and req "prepare" adds a LIKE
     * filter on value; onCreate passes "query", so no LIKE filter applies.
     */
    private void getListNiveauOnLine(final HashMap<String, String> item, final String reqValue, final String reqKey_original, final String req, final String value) {
        final String tblName = tblName_niveau;
        final String[] tblRowLabel = tbl_rowLabel_niveau;

        String tagString_edit_students = "req_login";

        final String[] tblRowLabel_2 = AppConfig.PROFIL_TABLE_ROW;

        // The dialog cannot be cancelled by the user; both response callbacks dismiss it first.
        final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);


        RequestQueue myReqQue = Volley.newRequestQueue(context_this);

        Cache cache = myReqQue.getCache();
        cache.clear();
        myReqQue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    JSONObject jObj_get = new JSONObject(response);
                    // All four keys must be present; a missing one throws JSONException, which the
                    // outer catch shows as a toast before the local redraw.
                    boolean error_get = jObj_get.getBoolean("error_get");
                    String error_msg_get = jObj_get.getString("error_msg_get");
                    String reqString_get = jObj_get.getString("reqString_get");
                    String reqArray_get = jObj_get.getString("reqArray_get");

                    if (!error_get) {
                        JSONArray jItem = jObj_get.getJSONArray("item");
                        for (int i = 0, leni = jItem.length(); i < leni; i++) {
                            try {
                                JSONObject jItemChild = jItem.getJSONObject(i);

                                // index 0 is the local (offline) id, filled by the import
                                String[] rowValue = new String[tblRowLabel.length];
                                rowValue[0] = "0";
                                // Columns are copied by name; a missing key throws inside the
                                // per-row try, so only that row is skipped, with a toast, and the
                                // loop goes on with the next one.
                                for (int i2 = 1, len2 = tblRowLabel.length; i2 < len2; i2++) {
                                    String s = jItemChild.getString("" + tblRowLabel[i2]);
                                    rowValue[i2] = s;
                                }
                                SavItemsController.importeItem_3(context_this, dbName + "", dbVersion, tblRowLabel, rowValue, tblName + "", "ByLabel", 0, 1, 2, 3, 3, 0);

                            } catch (JSONException e) {

                                Toast.makeText(context_this, "" + e.getMessage(), 1).show();
                            }
                        }
                    } else {
                        Toast.makeText(context_this, "" + error_msg_get, 1).show();
                    }
                } catch (JSONException e) {

                    Toast.makeText(context_this, "" + e.getMessage(), 1).show();
                }
                // Runs whether the import succeeded, failed or was skipped, so the screen always
                // reflects the local table.
                showListNiveauOffLine();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                String errorMas = "";
                // errorMas is empty, so the toast shows only the fixed connection message.
                Toast.makeText(context_this, (errorMas + "Erreur! Problème de connexion"), 1).show();
                showListNiveauOffLine();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Builds the POST form: column names, a full SQL string with one placeholder, its
                // bound value and the local rows to add.
                final Map<String, String> map = new HashMap<>();
                String req_str = "SELECT ";

                // Example: for columns {localId, a, b}, this sends tbl_rowLabel[0]=a and
                // tbl_rowLabel[1]=b and builds "SELECT t_niveau_univ.a AS a, t_niveau_univ.b AS b
                // "; the last column gets a space instead of a comma.
                for (int i = 1, len = tblRowLabel.length; i < len; i++) {
                    map.put("tbl_rowLabel[" + (i - 1) + "]", "" + tblRowLabel[i]);
                    map.put("tbl_rowType[" + (i - 1) + "]", "" + tblRowLabel[i]);
                    req_str += (tblName + "." + tblRowLabel[i]) + " AS " + tblRowLabel[i] + (i != (tblRowLabel.length - 1) ? ", " : " ");
                }

                // Joining each level to its profile through idProfil = idProfilUniv lets the later
                // key t_profil_univ.idEcoleMere filter levels by school.
                req_str += " FROM " + tblName + " INNER JOIN " + tblName_profil + " ON " + tblName + ".idProfil=" + tblName_profil + ".idProfilUniv ";


                if (req.equals("prepare"))
                    req_str += "  WHERE (" + tblName + "." + tblRowLabel[5] + " LIKE '%" + value + "%' OR " + tblName + "." + tblRowLabel[7] + " LIKE '%" + value + "%' OR " + tblName + "." + tblRowLabel[7] + " LIKE '%" + value + "%' OR " + tblName + "." + tblRowLabel[7] + " LIKE '%" + value + "%' OR " + tblName + "." + tblRowLabel[7] + " LIKE '%" + value + "%') ";
                // With "prepare" the key condition is joined to the LIKE clause by AND; otherwise
                // it opens the WHERE clause itself, giving " WHERE  t_profil_univ.idEcoleMere=?".
                req_str += " " + ((req.equals("prepare")) ? "AND" : " WHERE ");
                req_str += " " + reqKey_original + "=?";
                // Rows are ordered by two profile columns and then two level columns, and at most
                // 200 are returned.
                req_str += " ORDER BY " + tblName_profil + "." + tblRowLabel_2[8] + " ASC, " + tblName_profil + "." + tblRowLabel_2[2] + " ASC, " + tblName + "." + tblRowLabel[6] + " ASC, " + tblRowLabel[2] + " ASC LIMIT 0, 200";


                map.put("bddType", "1");
                map.put("tblName", "" + tblName);
                map.put("idOffLineIndex", "0");
                map.put("idOnLineIndex", "1");
                map.put("labelIndex", "2");
                map.put("idParentIndex", "3");
                map.put("singleEntryIndex", "1");
                map.put("dualEntryIndex", "2");
                map.put("reqGroup", "");
                map.put("reqOrder", "");
                map.put("reqLimit", "");
                map.put("reqStringForGet", "" + req_str);
                // reqValue fills the one "?" in reqStringForGet.
                map.put("reqArrayForGet[0]", "" + reqValue);

                // item must carry "nbrData" as an integer; for row 0 and a column "a" at index 1,
                // the value under key "a_0" is sent as tbl_rowValue_add[0][0], and an absent key
                // is sent as the text "null".
                int nbrData = Integer.parseInt("" + item.get("nbrData"));
                for (int i = 0; i < nbrData; i++) {
                    for (int i2 = 1, len2 = tblRowLabel.length; i2 < len2; i2++) {
                        map.put("tbl_rowValue_add[" + i + "][" + (i2 - 1) + "]", "" + item.get("" + tblRowLabel[i2] + "_" + i));
                    }
                    map.put("typeReqAdd[" + i + "]", "insert");
                    map.put("typeReqCheck[" + i + "]", "ByDualEntry");
                }
                return map;
            }

        };
        // Each opening of the screen fetches fresh data instead of reusing a cached response.
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, tagString_edit_students);
    }

    /**
     * Computes the overall percentage for the school first, then one percentage per profile, all
     * from local tables.
     */
    private void showListNiveauOffLine() {

        float totalCours = 0, totalLecon = 0, percent = 0;
        try {
            HashMap<String, String> calendar_item = MatiereActivity.getCalenderQuantiteOffLine(context_this, "" + idEcole, "t_profil_univ.idEcoleMere", "" + anneeUniv, "");
            totalCours = Float.parseFloat("" + calendar_item.get("nbrData"));
            HashMap<String, String> lecon_item = MatiereActivity.getLeconQuantiteOffLine(context_this, "" + idEcole, "t_profil_univ.idEcoleMere", "" + anneeUniv, "");
            totalLecon = Float.parseFloat("" + lecon_item.get("nbrData"));
        } catch (Exception e) {
        }
        // Guards against division by zero; 30 lessons over 120 courses gives 25.0.
        if (totalCours != 0)
            percent = (totalLecon * 100) / totalCours;

        doughnut.animateSetPercent(percent);
        // "#.##" drops trailing zeros and keeps at most two decimals: 25 shows "25%", 33.333 shows
        // "33.33%".
        String perctage = new DecimalFormat("#.##").format(percent) + "%";
        tvperctot.setText(perctage);
        tvLev.setText("Progression des cours");
        // Whole counts are shown as lessons over courses, for example "30 / 120".
        String progres = new DecimalFormat("#").format(totalLecon) + " / " + new DecimalFormat("#").format(totalCours);
        tvProg.setText(progres);

        List<Course> levels = new ArrayList<>();
        // Profiles of this school are read back as "<column>_<i>" keys, with column 2 as the name
        // and column 1 as the id.
        HashMap<String, String> item = EcoleActivity.getListeProfil(context_this, idEcole);
        int nbrData = Integer.parseInt("" + item.get("nbrData"));
        for (int i = 0; i < nbrData; i++) {
            String profilName = "" + item.get(tbl_rowLabel_profil[2] + "_" + i);
            String idProfil = "" + item.get(tbl_rowLabel_profil[1] + "_" + i);

            // Totals are reset for each profile so a failed lookup does not carry over the
            // previous profile's counts.
            totalCours = 0;
            totalLecon = 0;
            try {
                // The same counts as above, but filtered by t_niveau_univ.idProfil for this
                // profile only.
                HashMap<String, String> calendar_item = MatiereActivity.getCalenderQuantiteOffLine(context_this, "" + idProfil, "t_niveau_univ.idProfil", "" + anneeUniv, "");
                totalCours = Float.parseFloat("" + calendar_item.get("nbrData"));
                HashMap<String, String> lecon_item = MatiereActivity.getLeconQuantiteOffLine(context_this, "" + idProfil, "t_niveau_univ.idProfil", "" + anneeUniv, "");
                totalLecon = Float.parseFloat("" + lecon_item.get("nbrData"));
            } catch (Exception e) {
            }
            // short label if known, otherwise the first 12 characters
            try {
                if (Constantes.LIST_LABEL_SHORT.containsKey(profilName)) {
                    profilName = Constantes.LIST_LABEL_SHORT.get(profilName);
                } else {
                    // A name shorter than 12 characters makes substring throw; the catch then
                    // keeps the full name.
                    profilName = profilName.substring(0, 12);
                }
            } catch (Exception e) {
            }
            // percent is reset so a profile without courses shows 0 rather than the previous
            // profile's value.
            percent = 0;
            if (totalCours != 0)
                percent = (totalLecon * 100) / totalCours;

            // One grid cell per profile, in the order the profiles were returned.
            levels.add(new Course(profilName, percent));
        }

        CoursesProgGridAdapter howtouseGridAdapter = new CoursesProgGridAdapter(levels);
        gridCourses.setAdapter(howtouseGridAdapter);
        gridCourses.setExpanded(true);
    }

    public boolean isInternetConnected() {
        // Returns true only when an active network exists and reports itself connected; it does
        // not test whether the server can be reached.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoAvailableNetwork = cm.getActiveNetworkInfo();
        if (infoAvailableNetwork != null && infoAvailableNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

}
