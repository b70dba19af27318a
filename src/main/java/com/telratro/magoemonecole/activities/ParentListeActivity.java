/*
 * Lists the parents registered for one school and offers checks against a locally stored parent
 * table. On creation it reads the school and filter extras and checks the login and the user's
 * rights. With a network, it posts a SQL-like query to the server, stores each returned row in the
 * local table and then renders the list from that table. Without a network, it renders the local
 * copy directly. The static helpers query the same table and columns to answer whether an email
 * belongs to a parent of a school, level or learner. Tapping a row opens the member profile, first
 * fetching the member record online when the row has no known member id.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.telratro.magoemonecole.adapter.AutoFitGridLayoutManager;
import com.telratro.magoemonecole.adapter.ContactsAdapter;
import com.telratro.magoemonecole.adapter.GmailStyleAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.ContactDividerItemDecoration;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentListeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ContactsAdapter.ContactsAdapterListener {
    private static final String TAG = "ParentListeActivity";
    /**
     * Static, so the values from the last launch stay shared across instances; both are only
     * forwarded to AppController.OptionsItem.
     */
    private static String typeApprenant = "";
    private static String labelQuartier = "";
    Activity activity_this;
    Context context_this;
    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";
    /**
     * School filter used by the server query, the local query and the rights call; it stays "0"
     * when no "idEcole" extra is supplied.
     */
    String idEcole = "0";
    String idNiveau = "";
    String idProfil = "";
    String labelEcole = "";
    String anneeUniv = "";
    String groupePedag = "";
    String USER_SEX = "";
    String USER_TELEPHONE = "";
    String USER_EMAILSECOURS = "";
    String[] etudiantTableRow2 = AppConfig.ETUDIANT_TABLE_ROW_2;
    String etudiantTableName = "t_inscrit_etudiant";
    String[] niveauTableRow2 = AppConfig.NIVEAU_TABLE_ROW_2;
    String niveauTableName = "t_niveau_univ";
    String[] profilTableRow2 = AppConfig.PROFIL_TABLE_ROW;
    String profilTableName = "t_profil_univ";
    String[] ecoleTableRow = AppConfig.ECOLE_TABLE_ROW;
    String ecoleTableName = "ecoletable";
    GmailStyleAdapter adapter;
    private ContactsAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Rebuilt from scratch on each ShowListeParent call and handed to a new ContactsAdapter.
     */
    private ArrayList<DataModel> contactList_2;
    private SQLiteHandler sqLiteHandler;
    private static String linkVideo = "";
    private static String presentation = "";
    private SearchView searchView;
    private DrawerLayout drawer;
    private SQLiteHandler db;
    /**
     * Static and assigned in onCreate; onCreateOptionsMenu and onOptionsItemSelected read it
     * afterwards, so they rely on onCreate having run first.
     */
    private static SessionManager2 sessionManager2;

    /**
     * Column types, parallel to tblRowLabel_parent, so index i of both arrays describes the same
     * column of t_parent_eleve.
     */
    private static String[] tblRowType_parent = AppConfig.PARENT_ELEVE_TABLE_ROW_TYPE;
    private static String dbName_parent = "magoenetmz508.db";
    private static int dbVersion_parent = 3;
    private static String tblName_parent = "t_parent_eleve";
    /**
     * Positions used across the class: 1 is the ordering column, 2 the parent email, 3 the learner
     * email, 5 and 6 the displayed names, 7 the description text, 8 the level name and 9 the
     * school id.
     */
    private static String[] tblRowLabel_parent = AppConfig.PARENT_ELEVE_TABLE_ROW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_2_fr);

        (findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.titreEmission);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        context_this = ParentListeActivity.this;
        activity_this = ParentListeActivity.this;
        ((ImageView) findViewById(R.id.match_parentImageView)).setVisibility(View.GONE);

        toolbar.setTitle("" + "Liste des apprenants");

        setSupportActionBar(toolbar);
        // Each extra overrides its default only when its key is present; a key holding null yields
        // "" through the default argument.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("idEcole")) {
                idEcole = extras.getString("idEcole", "");
            }
            if (extras.containsKey("anneeUniv")) {
                anneeUniv = extras.getString("anneeUniv", "");
            }
            if (extras.containsKey("idNiveau")) {
                idNiveau = extras.getString("idNiveau", "");
            }
            if (extras.containsKey("idProfil")) {
                idProfil = extras.getString("idProfil", "");
            }
            if (extras.containsKey("labelQuartier")) {
                labelQuartier = extras.getString("labelQuartier", "");
            }
            if (extras.containsKey("typeApprenant")) {
                typeApprenant = extras.getString("typeApprenant", "");
            }
        }

        db = new SQLiteHandler(this);

        sessionManager2 = new SessionManager2(context_this);
        // checkLoggedIn has to run before IS_LOGGEDING is read; if the user is not logged in,
        // nothing below is set up and the list stays empty.
        sessionManager2.checkLoggedIn();

        if (sessionManager2.IS_LOGGEDING) {

            // Fetching user details from sqlite
            HashMap<String, String> user = db.getUserDetails();

            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");
            USER_SEX = user.get("Sexe");
            USER_TELEPHONE = user.get("Telephone");
            USER_EMAILSECOURS = user.get("emailSecour");

            // Rights are set for this user and school and then checked; apprenantVoir is only read
            // after both calls.
            sessionManager2.setDroit(context_this, userEmail, userId, "" + idEcole, "", "");
            sessionManager2.checkDroit();

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            whiteNotificationBar(recyclerView);
            ((FloatingActionButton) findViewById(R.id.fab_main_2)).hide();

            if (sessionManager2.apprenantVoir) {

                // When online, the local table is refreshed first and the list is rendered
                // afterwards in the request callbacks; when offline, the local copy is shown
                // unfiltered.
                if (isInternetConnected()) {
                    GetListParentsOnline("query", "");
                } else {
                    (findViewById(R.id.progressBar)).setVisibility(View.GONE);
                    ShowListeParent("");
                }

            } else {
                // Without the view right, the progress bar stays visible and no list is built.
                AppController.showMessage(context_this, "Vous n'êtes pas autorisés");
            }
        }

    }

    /**
     * Fetches the school's parent rows from the server and stores them locally. When req is
     * "prepare", the rows are also filtered by value; any other req value loads all rows of the
     * school. Both callbacks end in ShowListeParent(value), so the screen always renders from the
     * local database, whether the request succeeded or failed.
     */
    private void GetListParentsOnline(final String req, final String value) {
        (findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
        // This throwaway queue is only used to clear the Volley cache and is then stopped; the
        // request itself goes through AppController's queue.
        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        cacheQueue.getCache().clear();
        cacheQueue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA_WITH_REQ_STR, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                (findViewById(R.id.progressBar)).setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean and getString throw when the key is absent, which jumps to the
                    // outer catch and skips storing every row.
                    boolean error = jObj.getBoolean("error_get");
                    String error_msg = jObj.getString("error_msg_get");

                    // Check for error node in json
                    if (!error) {
                        // Store the received rows in sqlite
                        jObj.getString("reqString");
                        JSONArray users = jObj.getJSONArray("item");
                        int nbrRow = users.length();
                        for (int i = 0; i < nbrRow; i++) {
                            JSONObject jsonObject = null;

                            try {

                                jsonObject = users.getJSONObject(i);

                                // Position 0 is the local id and is sent as "0"; positions 1 and
                                // up are read from JSON keys named after the column labels.
                                String[] item = new String[tblRowLabel_parent.length];
                                item[0] = "0";
                                for (int j = 1; j < tblRowLabel_parent.length; j++) {
                                    // A row missing any labelled key throws here; the inner catch
                                    // shows the message and continues with the next row, so the
                                    // other rows are still stored.
                                    item[j] = jsonObject.getString("" + tblRowLabel_parent[j]);
                                }


                                // Each row is written to t_parent_eleve in mode "ByQuardEntry",
                                // with column positions 0, 1, 2, 3, 5 and 6 passed to the import
                                // helper.
                                SavItemsController.importeItem_3(
                                        context_this, dbName_parent + "", dbVersion_parent,
                                        tblRowLabel_parent,
                                        item, tblName_parent + "", "ByQuardEntry", 0, 1,
                                        2, 3, 5, 6);

                            } catch (JSONException e) {
                                String item = e.getMessage();
                                Toast.makeText(context_this, "" + item, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(context_this, "" + error_msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    String error_msg = e.getMessage();
                    Toast.makeText(context_this, "" + error_msg, Toast.LENGTH_LONG).show();
                }
                // Renders from the local table with the same search text, so a "prepare" fetch is
                // followed by the matching local filter.
                ShowListeParent("" + value);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                (findViewById(R.id.progressBar)).setVisibility(View.GONE);
                Toast.makeText(context_this,
                        "" + "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                // On a connection failure, the previously stored rows are still shown.
                ShowListeParent("" + value);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                // Column 0 is skipped and the indices shift down by one; for example, label index
                // 1 is sent as tbl_rowLabel[0].
                for (int i = 1; i < tblRowLabel_parent.length; i++) {

                    params.put("tbl_rowLabel[" + (i - 1) + "]", "" + tblRowLabel_parent[i]);
                    params.put("tbl_rowType[" + (i - 1) + "]", "" + tblRowLabel_parent[i]);

                }


                // The query uses ? placeholders that the server fills in order from
                // reqArrayForGet[0], reqArrayForGet[1] and so on, so reqArrayIndex must track how
                // many placeholders come before the school id.
                String reqStringForGet = "SELECT * FROM " + tblName_parent;
                int reqArrayIndex = 0;

                // For "prepare", five LIKE placeholders come first. With value "ali",
                // reqArrayForGet[0..4] are each "%ali%" and the school id goes to index 5.
                if (req.equals("prepare")) {
                    String reqString_search = "(" +
                            tblName_parent + "." + tblRowLabel_parent[2] + " LIKE ? OR " +
                            tblName_parent + "." + tblRowLabel_parent[3] + " LIKE ? OR " +
                            tblName_parent + "." + tblRowLabel_parent[5] + " LIKE ? OR " +
                            tblName_parent + "." + tblRowLabel_parent[6] + " LIKE ? OR " +
                            tblName_parent + "." + tblRowLabel_parent[8] + " LIKE ?) ";

                    reqStringForGet += " WHERE " + reqString_search + " AND " +
                            tblName_parent + "." + tblRowLabel_parent[9] + "=? ";

                    for (int k = 0; k < 5; k++) {
                        params.put("reqArrayForGet[" + reqArrayIndex + "]", "%" + value + "%");
                        reqArrayIndex++;
                    }
                } else {
                    // Without a search, the only placeholder is the school id, which goes to
                    // reqArrayForGet[0].
                    reqStringForGet += " WHERE " +
                            tblName_parent + "." + tblRowLabel_parent[9] + "=? ";
                }

                // Newest-first ordering by column 1 on the server side; the local list is sorted
                // by name instead.
                reqStringForGet += " ORDER BY " + tblName_parent + "." + tblRowLabel_parent[1] + " DESC";
                params.put("tblName", "" + tblName_parent);
                params.put("bddType", "1");
                params.put("reqStringForGet", "" + reqStringForGet);
                // Always the last placeholder, which matches the final "=?" on column 9 in both
                // branches.
                params.put("reqArrayForGet[" + reqArrayIndex + "]", "" + idEcole);

                return params;
            }

        };

        // Adding request to request queue
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Tells whether emailParent_ appears as a parent of school idEcole_ in the local table. The
     * filter values are put at position 2 (email) and position 9 (school), and getEntry is called
     * in "ByDualEntry" mode on those two positions. Every other slot just repeats its column
     * label. The method returns true when the reported nbrData is above zero.
     */
    public static boolean isParent_ecole(Context context,
                                        String emailParent_,
                                        String idEcole_) {


        String[] valueArray = new String[tblRowLabel_parent.length];
        for (int i = 0; i < tblRowLabel_parent.length; i++) {
            if (i == 2) {
                valueArray[i] = emailParent_;
            } else if (i == 9) {
                valueArray[i] = idEcole_;
            } else {
                valueArray[i] = tblRowLabel_parent[i];
            }
        }

        HashMap<String, String> map = Utils.getDataBaseManager(context,
                dbName_parent + "", dbVersion_parent,
                tblName_parent + "",
                tblRowLabel_parent)
                .getEntry(
                        "ByDualEntry",
                        tblRowLabel_parent, valueArray, tblName_parent + "",
                        0, 0, 0, 0, 2, 9, "", "", "", "");

        String nbrData = "" + map.get("nbrData");
        // There is no guard here: if the map has no "nbrData", the string "null" is parsed and a
        // NumberFormatException reaches the caller.
        int nbrData_int = Integer.parseInt("" + nbrData);
        boolean isItem = false;
        if (nbrData_int > 0) {

            isItem = true;
        }
        return isItem;
    }

    /**
     * Tells whether email_parent is a parent row for level nomNiveau in school idEcole_. It uses
     * "ByTrialEntry" on positions 2, 8 and 9. Unused positions get "0" for INT(11) columns and ""
     * otherwise. An unparsable count is treated as zero, giving false.
     */
    public static boolean isParent(Context context,

                                         String nomNiveau,
                                         String email_parent,
                                         String idEcole_) {

        String email_ = email_parent;
        // That one fixed address is replaced by a wrapped variant before the lookup, so it is
        // never searched as given.
        if (email_parent.equals("contact@ecole.example")) {
            email_ = "xx_contact@ecole.example_xx";
        }
        String []tblRowValue = new String[tblRowLabel_parent.length];

        for (int i=0; i<tblRowLabel_parent.length; i++){
            String value = "";
            if (i == 2){
                value = email_;
            } else if(i == 8){
                value = nomNiveau;
            } else if(i == 9){
                value = idEcole_;
            } else {
                // Checks the type string rather than the label; for example, a column typed
                // "INT(11) NOT NULL" also gets "0".
                if (tblRowType_parent[i].contains("INT(11)") ) {
                    value = "0";
                }
            }

            tblRowValue[i] = value;
        }

        HashMap<String, String> map = Utils.getDataBaseManager(context,
                dbName_parent + "", dbVersion_parent,
                tblName_parent + "",
                tblRowLabel_parent)
                .getEntry(
                        "ByTrialEntry",
                        tblRowLabel_parent, tblRowValue, tblName_parent + "",
                        0, 0, 2, 8, 9, 0, "", "", "", "");
        String nbrData = "" + map.get("nbrData");
        int nbrData_int = 0;

        try {
            nbrData_int = Integer.parseInt("" + nbrData);
        } catch (Exception eXX){

        }

        boolean isItem = false;
        if (nbrData_int>0) {

            isItem = true;
        }
        return isItem;
    }

    /**
     * Same check as isParent, but matches the learner email at position 3 instead of the level at
     * position 8. Row positions 2, 3 and 9 carry the parent email, learner email and school id
     * into the "ByTrialEntry" lookup.
     */
    public static boolean isParent_byEmail (Context context,
                                      String emailApprenant,
                                      String emailParent,
                                      String idEcole_) {

        String email_ = emailParent;
        if (emailParent.equals("contact@ecole.example")) {
            email_ = "xx_contact@ecole.example_xx";
        }
        String []tblRowValue = new String[tblRowLabel_parent.length];

        for (int i=0; i<tblRowLabel_parent.length; i++){
            String value = "";
            if (i == 2){
                value = email_;
            } else if(i == 3){
                value = emailApprenant;
            } else if(i == 9){
                value = idEcole_;
            } else {
                if (tblRowType_parent[i].contains("INT(11)") ) {
                    value = "0";
                }
            }

            tblRowValue[i] = value;
        }

        HashMap<String, String> map = Utils.getDataBaseManager(context,
                dbName_parent + "", dbVersion_parent,
                tblName_parent + "",
                tblRowLabel_parent)
                .getEntry(
                        "ByTrialEntry",
                        tblRowLabel_parent, tblRowValue, tblName_parent + "",
                        0, 0, 2, 3, 9, 0, "", "", "", "");

        String nbrData = "" + map.get("nbrData");
        int nbrData_int = 0;
        try {
             nbrData_int = Integer.parseInt("" + nbrData);
        } catch (Exception exc ){

        }

        boolean isItem = false;
        if (nbrData_int > 0) {

            isItem = true;
        }
        return isItem;
    }

    /**
     * Returns a cursor over at most 200 parent rows of one school, ordered by first name and then
     * last name. A non-empty search adds a LIKE match on email, first name, last name, learner
     * email or matricule. The caller owns the cursor and must close it.
     */
    public static Cursor getListeParentByStringReq(Context context,
                                                          String idEcole,
                                                          String search){

        DataBaseManager    dataBaseManager = Utils.getDataBaseManager(context,
                        dbName_parent + "", dbVersion_parent,
                        tblName_parent,
                        tblRowLabel_parent);

        // The school id is put inside double quotes, with any embedded double quote doubled so the
        // value stays one literal.
        String queryWhere = "idEcole=\""+idEcole.replace("\"", "\"\"")+"\"";

        if (!search.equals("")){
            // quotes are doubled so the search text stays inside the SQL literals
            String search_ = search.replace("'", "''");
            // With search O'Neil, each clause becomes LIKE '%O''Neil%'; an empty search skips this
            // block entirely.
            queryWhere += "  AND (email LIKE '%"+search_+"%' OR " +
                    "prenom LIKE '%"+search_+"%' OR " +
                    "nom LIKE '%"+search_+"%' OR " +
                    "emailApprenant LIKE '%"+search_+"%' OR " +
                    "matricule LIKE '%"+search_+"%')";
        }

        String req = "select * from "+tblName_parent+" WHERE "+queryWhere+
                " ORDER BY prenom ASC, nom ASC LIMIT 0, 200"; //requette SQL
        return dataBaseManager.getEntryByStringReq(req);
    }

    /**
     * Tells whether emailParent is the parent of any learner enrolled in level idNiveau_ for year
     * anneeU. It first fetches that level's learner list, then runs one
     * "ByArrayEntryAndSingleEntry" lookup combining all learner emails with the parent email. With
     * no learners, it returns false without querying the parent table.
     */
    public static boolean isParent_niveau (Context context,
                                          String emailParent,
                                          String idNiveau_,
                                          String anneeU) {
        boolean isItem = false;

        HashMap<String, String> mapML = NiveauActivity.getListeEtudiant_array_niveau_2(
                context, new String[]{idNiveau_}, anneeU);
        // Not guarded: a missing count makes parseInt throw out of this method.
        int nbrData = Integer.parseInt("" + mapML.get("nbrData"));
        int nbrData_int = 0;

        if (nbrData>0) {
            String[] emailApprenants = new String[nbrData];

            for (int i = 0; i < nbrData; i++) {
                // Learner values come back as keys built from the column label, an underscore and
                // the row index; for example, row 0 is the label at ETUDIANT_TABLE_ROW_2[2]
                // followed by "_0".
                emailApprenants[i] = mapML.get(AppConfig.ETUDIANT_TABLE_ROW_2[2] + "_" + i);
            }

            HashMap<String, String> map = Utils.getDataBaseManager(context,
                    dbName_parent + "", dbVersion_parent,
                    tblName_parent + "",
                    tblRowLabel_parent)
                    .getEntry_array(
                            "ByArrayEntryAndSingleEntry",
                            tblRowLabel_parent, emailApprenants, tblName_parent + "",
                            "" + emailParent, "", 0, 2, 8, 0, "", "", "");


            String nbrData_ = "" + map.get("nbrData");

            try {
                nbrData_int = Integer.parseInt("" + nbrData_);
            } catch (Exception eXX){

            }
        }


        if (nbrData_int>0) {
            isItem = true;
        }
        return isItem;

    }

    /**
     * Returns the parent-table rows for one school where the column at position holds emailParent.
     * For example, position 2 matches parent rows by parent email and position 3 by learner email.
     * Results come ordered by column 1 descending, in the map format that getEntry produces.
     */
    public static HashMap<String, String> getListeEnfantOffLine(Context context,
                                                                               String emailParent,
                                                                               int position,
                                                                               String idEcole){

        HashMap<String, String> map = new HashMap<String, String>();

        String[] valueArray = new String[tblRowLabel_parent.length];
        for (int i = 0; i < tblRowLabel_parent.length; i++) {
            // Position 9 always carries the school, even if position is 9, because this test runs
            // before the position test.
            if (i == 9) {
                valueArray[i] = idEcole;
            } else {
                valueArray[i] = (position == i) ? emailParent : tblRowLabel_parent[i];
            }
        }

        // nbrData is the column count, so the fallback map with "nbrData" "0" is returned only
        // when the label array is empty.
        int nbrData = valueArray.length;
        if (nbrData > 0) {
            map = Utils.getDataBaseManager(context,
                    dbName_parent + "", dbVersion_parent,
                    tblName_parent + "",
                    tblRowLabel_parent)
                    .getEntry(
                            "ByDualEntry",
                            tblRowLabel_parent, valueArray, tblName_parent + "",
                            0, 0, 2, 3, position, 9, "",
                            "ORDER BY " + tblRowLabel_parent[1] + " DESC", "", "");
        } else {
            map.put("error_msg", "Aucun élément trouvé");
            map.put("nbrData", "0");

        }

        return map;

    }

    /**
     * Rebuilds contactList_2 from the local table for the current school and search text. Each row
     * is enriched from the local member table when its email is usable. The adapter is installed
     * only when at least one row is found.
     */
    private void ShowListeParent(String search) {

        contactList_2 = new ArrayList<>();

        int nbrElement = 0;
        String lienImage = "";

        int nbrTblRowLabel = tblRowLabel_parent.length;
        try {

            // The returned cursor is closed after the loop; if an exception is thrown before that
            // point, control goes straight to the catch.
            Cursor cursor = ParentListeActivity.getListeParentByStringReq(
                    context_this,"" + idEcole, "" + search);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                String[] valueArray = new String[nbrTblRowLabel];

                valueArray[0] = "0";
                for (int i = 0; i < nbrTblRowLabel; i++) {
                    // getColumnIndex returns -1 for an unknown label, and getString then throws,
                    // which ends the whole rendering in the catch below.
                    String data = cursor.getString(cursor.getColumnIndex(tblRowLabel_parent[i]));
                    valueArray[i] = data;

                }

                String idOnLineLabel = valueArray[1];
                String emailParent = valueArray[2];
                String prenomEleve = valueArray[5];
                String nomEleve = valueArray[6];
                String labelMoyenAchat = valueArray[7];

                nbrElement++;

                String idOnLine = "0";
                // Only real-looking emails are looked up: the literal "null", the empty string, a
                // single space and the fixed contact address all keep idOnLine at "0" and the
                // names from the parent row.
                if (!emailParent.equals("null") && !emailParent.equals("") && !emailParent.equals(" ") &&
                        !emailParent.equals("contact@ecole.example")) {
                    HashMap<String, String> mapM = LoginActivity.getTelratroMemberOffLine(context_this,""+emailParent);
                    int nbrDataM = Integer.parseInt("" + mapM.get("nbrData"));
                    // When the member exists locally, its first row (suffix "_0") supplies the
                    // member id at position 1 and the names at positions 4 and 5, overriding the
                    // names stored in the parent row.
                    if (nbrDataM > 0) {
                        idOnLine = "" + mapM.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_" + 0);
                        prenomEleve = "" + mapM.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4] + "_" + 0);
                        nomEleve = "" + mapM.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5] + "_" + 0);
                    }
                }

                // Numbering starts at 1 in cursor order; for example, the third row reads "3.
                // <first name> <last name>".
                String title = "" + (nbrElement) + ". " + prenomEleve + " " + nomEleve;
                String description = "" + labelMoyenAchat + " (" + emailParent + ")";

                // The avatar path is built from the member id; rows without a member id all point
                // at the file for id "0".
                String SERVER_ROOT_LINK = "" + AppConfig.ROOT_LINK + "/telratroMembre/membre" + idOnLine + "_262.png";
                lienImage = "" + SERVER_ROOT_LINK;

                // The full stored row is kept as a one-row table so that onContactSelected can
                // read its values back through TBL_STRING.
                DataModel d = new DataModel(
                        new String[][]{valueArray}, "" + idOnLineLabel,
                        "" + title,
                        "" + idOnLine,
                        "" + description,
                        "",
                        "" + lienImage,
                        R.drawable.profile_icon_90,
                        ""
                        ,
                        false, false, false, false, false, false);

                contactList_2.add(d);


                cursor.moveToNext();
            }

            cursor.close();

            // When nothing matches, the RecyclerView keeps whatever adapter and items it showed
            // before.
            if (nbrElement > 0) {

                afficheListApprenant();
            }
        } catch (Exception e) {
            // Any failure in reading or building the list ends in this generic message, and the
            // list stays as it was.
            AppController.showMessage(context_this, "" + "Erreur");
        }

    }

    private void afficheListApprenant() {
        // A new adapter is created on each call over the freshly built list, with this activity as
        // the click listener.
        mAdapter = new ContactsAdapter(activity_this, context_this, contactList_2, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ContactDividerItemDecoration(context_this, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);

        recyclerView.setAdapter(mAdapter);
        AutoFitGridLayoutManager mLayoutManager = new AutoFitGridLayoutManager(context_this, 1000);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The search widget is wired here: text changes filter the current adapter, and an empty
        // result triggers a new load.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(query);
                }
                // Filter.filter runs asynchronously, so the count checked here can still reflect
                // the items from before this filtering.
                if (mAdapter != null && mAdapter.getItemCount()>0) {
                } else {

                    // With no adapter yet or no visible items, the data is reloaded: online with a
                    // "prepare" query on the typed text, offline from the local table.
                    if (isInternetConnected()) {
                        GetListParentsOnline("prepare", "" + query);
                    } else {
                        (findViewById(R.id.progressBar)).setVisibility(View.GONE);
                        ShowListeParent("" + query);
                    }
                }
                return false;
            }
        });

        // Fills the drawer header with the logged-in user's name, email and avatar, using the same
        // avatar URL pattern as the list rows.
        if (sessionManager2.IS_LOGGEDING) {
            String userNameSurname = (userName + "" + " " + userSurname + "").toString();
            ((TextView) findViewById(R.id.userNameSurnameView)).setText(userNameSurname);
            ((TextView) findViewById(R.id.userEmailView)).setText(userEmail);
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            String idImageOnLine = "" + userId;
            String SERVER_ROOT_LINK = "" + AppConfig.ROOT_LINK + "/telratroMembre/membre" + idImageOnLine + "_262.png";

            // The avatar is cropped to a circle and cached on disk; the placeholder stays in place
            // if the image cannot be loaded.
            Glide.with(activity_this)
                    .load(SERVER_ROOT_LINK)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(context_this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item is first passed to the shared handler with the school and filter values;
        // the search item is then consumed here so that the SearchView handles it.
        AppController.OptionsItem(this, this, item, "" + idEcole, "" + labelEcole,
                "" + typeApprenant, "" + labelQuartier, "",
                "", "", "", "", "", "",
                "", "", "", sessionManager2);

        int id = item.getItemId();

        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Returning false leaves the tapped drawer item unselected and performs no navigation.
        return false;
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {

            drawer.closeDrawer(GravityCompat.START);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Makes the status bar white with dark icons
     */
    private void whiteNotificationBar(View view) {

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * An ID_ITEM_LEVL_2 of "0" means no member id is known for the row. In that case the member
     * record is fetched online using the row value at TBL_STRING[0][2], and the profile opens only
     * if that fetch returns an id. Otherwise the profile opens directly with the known id.
     */
    @Override
    public void onContactSelected(DataModel exoInstruction) {

        if (exoInstruction.ID_ITEM_LEVL_2.equalsIgnoreCase("0")) {

            String[] tblRowLabel = AppConfig.TELRATRO_MEMBER_TABLE_ROW;
            String[] tblRowType = AppConfig.TELRATRO_MEMBER_TABLE_ROW_TYPE;
            String itemTitleSearch = exoInstruction.TBL_STRING[0][2];


            String[] item_ = new String[1];
            item_[0] = itemTitleSearch;
            // The record is fetched into local database version 3 and table
            // "mazoughou_qcm_membre", with the member column layout.
            getDataOnLine(context_this, activity_this, 3, "magoenetmz508.db",
                    tblRowLabel, tblRowType, "" + "mazoughou_qcm_membre", item_, idEcole);
        } else {

            Intent intent = new Intent(context_this, MonProfilActivity.class);
            intent.putExtra("idUserExosPlay", "" + exoInstruction.ID_ITEM_LEVL_2);
            intent.putExtra("idEcole", "" + idEcole);
            startActivity(intent);
        }

    }

    @Override
    public void onCheckBoxClick(View view, DataModel ListeItem, int currentSelectedIndex, Context context, Activity activity) {

    }

    @Override
    public void onCheckBoxClick_1(View view, DataModel ListeItem, int currentSelectedIndex, Context context, Activity activity) {

    }

    /**
     * Posts one "ByArrayEntry" search to the server and stores only the first returned row
     * locally, in "BySingleEntry" mode. It then calls gotoMonProfil with that row's value at
     * position 1. Any failure leaves the id at "0", and then no screen opens. The progress dialog
     * cannot be cancelled and is dismissed in both callbacks.
     */
    public static void getDataOnLine(final Context context,
                                     final Activity activity,
                                     final int dataBaseVersion,
                                     final String dataBaseName,
                                     final String[] tbl_rowLabel,
                                     final String[] tbl_rowType,
                                     final String tblName,
                                     final String[] tblItem_serach,
                                     final String idEcole) {

        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);

        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        cacheQueue.getCache().clear();
        cacheQueue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stays "0" unless a first row is parsed completely, so a missing key or an empty
                // "item" array leads to no navigation.
                String idAdd = "0";
                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error_get");
                    // The message is not used, but a missing key throws, which skips storing and
                    // leaves idAdd at "0".
                    jObj.getString("error_msg_get");

                    // Check for error node in json
                    if (!error) {
                        // Store the first received row in sqlite
                        JSONArray users = jObj.getJSONArray("item");
                        // Only the first match is used, even when the server returns several rows.
                        if (users.length() > 0) {
                            JSONObject jsonObject = null;

                            try {
                                jsonObject = users.getJSONObject(0);

                                String[] item = new String[tbl_rowLabel.length];

                                item[0] = "0";
                                for (int j = 1; j < tbl_rowLabel.length; j++) {
                                    item[j] = "" + jsonObject.getString("" + tbl_rowLabel[j]);
                                }

                                // The value at position 1 is the id later passed to the profile
                                // screen.
                                idAdd = item[1];

                                SavItemsController.importeItem_2(context,
                                        dataBaseName + "", dataBaseVersion, tbl_rowLabel, item, tblName + "", "BySingleEntry", 0, 0);

                            } catch (JSONException e) {
                                String item = e.getMessage();
                                Toast.makeText(context, "" + item, Toast.LENGTH_LONG).show();
                            }

                        }
                    }

                } catch (JSONException e) {
                    String error_msg = e.getMessage();
                    Toast.makeText(context, error_msg, Toast.LENGTH_LONG).show();
                }
                // Navigation is attempted after every parsed or failed response; gotoMonProfil
                // decides based on idAdd.
                gotoMonProfil(context, activity, idAdd, idEcole);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                gotoMonProfil(context, activity, "0", idEcole);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // These are fixed settings for the server-side lookup; the search values
                // themselves are sent below.
                params.put("bddType", "0");
                params.put("tblName", "" + tblName);
                params.put("idOffLineIndex", "0");
                params.put("idOnLineIndex", "0");
                params.put("labelIndex", "1");
                params.put("idParentIndex", "2");
                params.put("singleEntryIndex", "1");
                params.put("dualEntryIndex", "1");
                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                params.put("typeReqGet", "ByArrayEntry");

                // Column 0 is skipped, as in the list request. For example, labels [a, b, c]
                // become tbl_rowLabel[0]=b and tbl_rowLabel[1]=c, with the matching types.
                for (int i = 1; i < tbl_rowLabel.length; i++) {
                    params.put("tbl_rowLabel[" + (i - 1) + "]", "" + tbl_rowLabel[i]);
                    params.put("tbl_rowType[" + (i - 1) + "]", "" + tbl_rowType[i]);
                }

                // Search values are indexed from 0 in their own order, independent of the column
                // indices.
                for (int i = 0; i < tblItem_serach.length; i++) {
                    params.put("tbl_rowValue_search[" + i + "]", "" + tblItem_serach[i]);
                }

                return params;
            }

        };

        // Adding request to request queue
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, "req_login");

    }

    /**
     * Opens MonProfilActivity for the given member and school, doing nothing when the id is "0" in
     * any letter case.
     */
    static void gotoMonProfil(Context context_, Activity activity, String idUserExosPlay, String idEcole) {
        if (!idUserExosPlay.equalsIgnoreCase("0")) {
            Intent intent = new Intent(context_, MonProfilActivity.class);
            intent.putExtra("idUserExosPlay", idUserExosPlay);
            intent.putExtra("idEcole", idEcole);
            activity.startActivity(intent);
        }
    }

    public boolean isInternetConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // There is a connection only when an active network exists and reports itself connected; a
        // network that is still connecting counts as offline.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        return isConnected;
    }
}
