/*
 * Shows a school's staff list after syncing three local SQLite tables with the server, with
 * English or French text chosen by whether idEcole is in AppConfig.arrayEnglishEcoleId. onCreate
 * starts a chain that runs in a fixed order: authorisation actions, then authorisations, then
 * staff. Each online step posts one Volley request and, from both its success and error listeners,
 * calls its show…OffLine method, which rechecks the connection and starts the next step. Without a
 * connection a step goes straight to its offline method. The last step turns the stored staff rows
 * into DataModel items plus a trailing badge item for a ContactsAdapter. The static get… helpers
 * fill a per-column filter array for Utils.getDataBaseManager(...).getEntry, and the sync steps
 * use them both to build upload payloads and to count stored rows.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.AutoFitGridLayoutManager;
import com.telratro.magoemonecole.adapter.ContactsAdapter;
import com.telratro.magoemonecole.adapter.GmailStyleAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.ContactDividerItemDecoration;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the staff screen; it receives navigation drawer selections and the tap and
 * checkbox callbacks of ContactsAdapter rows.
 */
public class AdministrationActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ContactsAdapter.ContactsAdapterListener{

    private RecyclerView recyclerView;
    /**
     * Assigned only in showContacts; the search listeners in onCreateOptionsMenu filter the list
     * through it.
     */
    private ContactsAdapter mAdapter;
    /**
     * Rebuilt from scratch on each showAdministraOffLine call: one item per stored staff row of
     * this school, then the badge item last.
     */
    private ArrayList<DataModel> contactList_2;
    private DrawerLayout drawer;
    private SearchView searchView;
    GmailStyleAdapter adapter;

    private SQLiteHandler db;
    /**
     * Static, so every instance of this activity shares it, and each onCreate replaces it;
     * showAdministraOffLine reads its rights flags and onOptionsItemSelected passes it on to
     * AppController.
     */
    private static SessionManager2 sessionManager2;
    /**
     * User values stay empty unless the session is logged in; idEcole and labelEcole come from the
     * launching intent, and idEcole drives the language choice, every server filter and the badge
     * link.
     */
    String userId ="", userName ="", userSurname ="", userEmail = "" , idEcole = "", labelEcole = ""
            , USER_SEX = "", USER_TELEPHONE = "", USER_EMAILSECOURS = "";
    /**
     * Both point at this activity, so listeners and the static helpers can be handed it as a
     * Context or as an Activity.
     */
    Context context_this;
    Activity activity_this;
    /**
     * All three tables below use the same database file and version; only the table name and the
     * column lists differ between them.
     */
    private static final String
            dbName_administration = "magoenetmz508.db";
    private static final int
            dbVersion_administration = 3;
    private static final String
            tblName_administration = "t_directeur";
    /**
     * Column names of t_directeur in position order. Position 0 is never sent to the server, and
     * the code reads positions up to 16, so this list must hold at least 17 names.
     */
    private static final String[] tblRowLabel_administration = AppConfig.ADMINISTRATION_TABLE_ROW;

    private static final String
            dbName_ecole_action  = "magoenetmz508.db";
    private static final int
            dbVersion_ecole_action  = 3;
    private static final String
            tblName_ecole_action  = "t_ecole_action";
    /**
     * Parallel arrays: position i of the label list and of the type list describe the same column,
     * and the requests send both together from position 1 on.
     */
    private static final String[] tblRowLabel_ecole_action = AppConfig.TABLE_ROW_ECOLE_ACTION   ;
    private static final String[] tblRowType_ecole_action = AppConfig.TABLE_ROW_TYPE_ECOLE_ACTION   ;

    private static final String
            dbName_ecole_autorisation  = "magoenetmz508.db";
    private static final int
            dbVersion_ecole_autorisation  = 3;
    private static final String
            tblName_ecole_autorisation  = "t_ecole_autorisation";
    /**
     * Same label and type pairing as the action table; the lookups here put member ids at position
     * 2 and the school id at position 5.
     */
    private static final String[] tblRowLabel_ecole_autorisation = AppConfig.TABLE_ROW_ECOLE_AUTORISATION   ;
    private static final String[] tblRowType_ecole_autorisation = AppConfig.TABLE_ROW_TYPE_ECOLE_AUTORISATION   ;

    /**
     * Instance copies of the administration settings; getAdministraOnLine reads these fields
     * rather than the static constants.
     */
    String dbName = dbName_administration ;
    int dbVersion = dbVersion_administration   ;
    String tblName = tblName_administration ;
    String[] tblRowLabel = tblRowLabel_administration   ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context_this = this;
        activity_this = this;

        // get bundle data
        Bundle bundle = this.getIntent().getExtras();
        // Both extras are optional; a missing one leaves the matching field as the empty string
        // set at its declaration.
        if (bundle != null){
            if (bundle.containsKey("idEcole")) {
                idEcole = ""+bundle.getString("idEcole","");
            }
            if (bundle.containsKey("labelEcole")) {
                labelEcole = ""+bundle.getString("labelEcole","");
            }
        }///

        // The layout has to be set before the findViewById calls below, which look up the same ids
        // whichever language layout was chosen.
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            setContentView(R.layout.activity_main_2_ang);
        }else{
            setContentView(R.layout.activity_main_2_fr);
        }
        // The progress bar stays visible through every network step and is hidden only when
        // showAdministraOffLine builds the list.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.titreEmission);
        recyclerView = findViewById(R.id.list);
        drawer = findViewById(R.id.drawer_layout);

        ImageView match_parentImageView     =  findViewById(R.id.match_parentImageView);
        match_parentImageView.setVisibility(View.GONE);
        String titre = ((Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) ? "Personnel list" : "Liste du personnel");
        toolbar.setTitle(titre);
        setSupportActionBar(toolbar);

        // Database helper
        db = new SQLiteHandler(getApplicationContext());

        // Session manager
        sessionManager2 = new SessionManager2(getApplicationContext());

        // check if user is already logged in or not
        sessionManager2.checkLoggedIn();

        // now fetch user name if user already logged in
        if (sessionManager2.IS_LOGGEDING) {
            // Fetching user details from SQLite
            HashMap<String, String> user = db.getUserDetails();
            // Each value comes from the SQLite user map and is null when its key is absent; the
            // ""+ prefixes passed to setDroit turn such a null into the text "null".
            userName  = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId    = user.get("id");
            USER_SEX = user.get("Sexe");
            USER_TELEPHONE = user.get("Telephone");
            USER_EMAILSECOURS = user.get("emailSecour");
            // checkDroit runs right after setDroit stores this user and school; the
            // estUnResponsable and IS_TELRATRO_ADMIN flags read later in showAdministraOffLine
            // belong to this same session object.
            sessionManager2.setDroit(context_this, ""+userEmail, ""+userId, ""+idEcole
                            , "0", ""
            );sessionManager2.checkDroit();
        } ///////////////

        // syncState makes the toolbar's drawer icon match whether the drawer is currently open or
        // closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // white status bar with dark icons
        whiteNotificationBar(recyclerView);

        // The layout's main floating button has no use on this screen, so it is hidden.
        FloatingActionButton mainfab = (FloatingActionButton) findViewById(R.id.fab_main_2);
        mainfab.hide();

        // Starts the sync chain. Online, the stored action rows whose column 3 equals "0" become
        // the upload payload; offline, the chain jumps to the offline check, and every later step
        // rechecks the connection on its own.
        if (isInternetConnected()) {
            HashMap<String, String> ecoleAutorisationActionData = getAutorisationAction( context_this, "0", 3 );
            getAutorisationActionOnLine( context_this, ecoleAutorisationActionData );
        } else {
            showAutorisationActionOffLine();
        }
    } /////onCreate//////////



    /***
     * Sends the local authorisation actions and imports the online ones, then shows them offline
     */
    private void getAutorisationActionOnLine(final Context context,
                                             final HashMap<String, String > dataMap) {
        // Labels follow the school's language, like the layout chosen in onCreate.
        String mPleaseWaitLabel = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains( idEcole )) ?
                "Please wait ..." : "Patienter SVP..." ;
        String mSendingLabel    = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains( idEcole )) ?
                "Sending ..." : "Envoie en cours...";
        // Cannot be cancelled by back press or an outside touch; both listeners dismiss it first,
        // so it closes even when parsing then fails.
        final ProgressDialog loading = ProgressDialog.show(context, ""+mPleaseWaitLabel, ""+mSendingLabel, false,false);
        // Builds a throwaway Volley queue only to clear its disk cache and stops it at once; the
        // real request goes through AppController's queue below, with caching also switched off on
        // the request itself.
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();
        // One POST carries both the local rows to add (tbl_rowValue_add) and the search
        // description (tbl_rowValue_search); the item array in the reply is what gets imported
        // locally.
        StringRequest strReq_2 = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA , new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    // All five keys are read before error_get is tested, so a reply lacking any of
                    // them throws JSONException, imports nothing and shows the exception message
                    // from the outer catch.
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error_get");
                    String error_msg = jObj.getString("error_msg_get");
                    String success_msg_addData = jObj.getString("error_msg_add");
                    String reqString = jObj.getString("reqString");
                    String reqArray = jObj.getString("reqArray");

                    if (!error) {//true if error
                        // Getting JSON Array node
                        JSONArray jsonArray = jObj.getJSONArray("item");
                        // looping through All items
                        for (int j = 0; j < jsonArray.length(); j++) {
                            // Each item is parsed in its own try, so a row lacking one column
                            // shows a toast and the loop goes on with the next row.
                            try {
                                JSONObject beanObject = jsonArray.getJSONObject(j);
                                // Position 0 is set to "0" instead of being read from the reply,
                                // because the columns sent to the server start at position 1; for
                                // labels [a, b, c] the row becomes ["0", item.b, item.c].
                                String item[]   = new String[tblRowLabel_ecole_action.length];
                                item[0]         = "0";
                                for (int l = 1; l < tblRowLabel_ecole_action.length; l++) {
                                    item[l] = beanObject.getString(""+tblRowLabel_ecole_action[l]);
                                }//end_for
                                SavItemsController.importeItem_2(context, ""+dbName_ecole_action, dbVersion_ecole_action,
                                                tblRowLabel_ecole_action, item, tblName_ecole_action, "BySingleEntry", 2, 0
                                );
                            } catch (JSONException e) {
                                Toast.makeText(context, "Erreur: ", Toast.LENGTH_LONG).show();
                            } //end_try
                        } ///end_looping
                    } else {
                        // With error_get true, only the server's message is shown and nothing is
                        // imported.
                        Toast.makeText(context, ""+error_msg, Toast.LENGTH_LONG).show();
                    } ////end_response_err
                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                }////end_try_catch
                // Reached after a full import and after a caught JSON error alike, so the chain
                // goes on in every case this listener handles.
                showAutorisationActionOffLine();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also continues the chain, so the staff list is still built
                // from whatever is already stored locally.
                loading.dismiss();
                String mErorr1Label = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains( idEcole )) ?
                        "Eror! Connection problem" : "Erreur! Problème de connexion";
                Toast.makeText(context, ""+mErorr1Label, Toast.LENGTH_LONG).show();
                showAutorisationActionOffLine();
            }
        }) {
            // Volley calls this when the request is sent, reading dataMap and idEcole at that
            // moment.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params      = new HashMap<String, String>();
                // Fixed server settings for the action table; typeReqGet "all" asks for every
                // matching row rather than a single-entry match.
                params.put("bddType", "1"    );
                params.put("tblName", ""+tblName_ecole_action     );
                params.put("idOffLineIndex", "0"   );
                params.put("idOnLineIndex", "0"    );
                params.put("labelIndex", "1"       );
                params.put("idParentIndex", "2"    );
                params.put("singleEntryIndex", "1"    );
                params.put("dualEntryIndex", "2"   );
                params.put("reqGroup", ""   );
                params.put("reqOrder", ""   );
                params.put("reqLimit", ""   );
                params.put("typeReqGet", "all"   );

                // Sends columns 1 onward, shifted down by one: column i goes out under key i-1.
                // With five labels this yields tbl_rowLabel[0..3] and tbl_rowType[0..3] for
                // columns 1 to 4.
                for (int i = 1; i < tblRowLabel_ecole_action.length; i++) {
                    int j               = (i-1);
                    params.put("tbl_rowLabel[" + j + "]", ""+tblRowLabel_ecole_action[i]);
                    params.put("tbl_rowType["  + j +"]", ""+tblRowType_ecole_action[i]);
                    // The inner loop runs only for k = 0, giving a single search row. Column 3
                    // carries idEcole, column 4 the fixed text "ecoletable", and every other
                    // column its own name.
                    for (int k=0; k<1; k++){
                        if(i==3) {
                            params.put("tbl_rowValue_search[" + k + "][" + j + "]", "" + idEcole);
                        }else if(i==4){
                            params.put("tbl_rowValue_search[" + k + "][" + j + "]", "ecoletable");
                        }else{
                            params.put("tbl_rowValue_search[" + k + "][" + j + "]", ""+tblRowLabel_ecole_action[i]);
                        } ////
                    }////end_for
                }////end_for
                // nbrData must be present and numeric, otherwise parseInt throws here inside
                // getParams.
                int nbrData   = Integer.parseInt(""+dataMap.get("nbrData"));
                // Each local row i becomes tbl_rowValue_add[i][0..], read from the dataMap keys
                // "<label>_<i>", and any absent key is sent as the text "null". With nbrData 2,
                // rows 0 and 1 are sent, each marked as an insert checked by single entry.
                for (int i=0; i<nbrData; i++) {
                    // ADD DATA
                    for (int j = 1; j < tblRowLabel_ecole_action.length; j++) {
                        int k = j - 1;
                        String item = tblRowLabel_ecole_action[j];
                        params.put("tbl_rowValue_add["+i+"]["+k+"]", ""+dataMap.get( ""+item+"_"+i) );
                    }//end_for
                    params.put("typeReqAdd["+i+"]", "insert");
                    params.put("typeReqCheck["+i+"]", "BySingleEntry");
                }////end_for
                return params;
            }}; ////end_strRqeDataBase_ConnectSQL/////////////////
        // Turned off so the reply is never served from a cache and every visit fetches fresh data.
        strReq_2.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq_2, "req_login");
    } /////end_request///////////////////

    private void showAutorisationActionOffLine() {
        // Re-runs the same action filter as onCreate (column 3 equal to "0") after the import and
        // only warns when no row matches; the chain goes on either way.
        if(Integer.parseInt(""+(String)getAutorisationAction(context_this, "0", 3).get("nbrData")) == 0){
            Toast.makeText(context_this, "Aucune action d'autorisation trouvée", Toast.LENGTH_LONG).show();
        }

        // Rechecks the connection, so losing it mid-chain sends the next step straight to its
        // offline path.
        if (isInternetConnected()) {
            // Stored authorisations are filtered by idEcole at column 5 before the request is
            // built.
            HashMap<String, String> ecoleAutorisationData = getAutorisation( context_this, ""+idEcole, 5 );
            getAutorisationOnLine( context_this, ecoleAutorisationData );
        } else {
            showAutorisationOffLine();
        }
    } ///end_fun///////////////////////////////

    /***
     * Imports the school's authorisations from the server, then shows them offline
     */
    private void getAutorisationOnLine(final Context context,
                                       final HashMap<String, String > dataMap) {
        String mPleaseWaitLabel = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains( idEcole )) ?
                "Please wait ..." : "Patienter SVP..." ;
        String mSendingLabel    = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains( idEcole )) ?
                "Sending ..." : "Envoie en cours...";
        final ProgressDialog loading = ProgressDialog.show(context, ""+mPleaseWaitLabel, ""+mSendingLabel, false,false);
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();
        // Same endpoint and cache handling as the action request; only the table, its column lists
        // and the index settings differ.
        StringRequest strReq_2 = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA , new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    // As in the action request, all five keys must be present before the error
                    // flag is tested.
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error_get");
                    String error_msg = jObj.getString("error_msg_get");
                    String success_msg_addData = jObj.getString("error_msg_add");
                    String reqString = jObj.getString("reqString");
                    String reqArray = jObj.getString("reqArray");

                    // When error_get is true no row is imported and no message is shown; control
                    // still reaches showAutorisationOffLine below.
                    if (!error) {//true if error
                        // Getting JSON Array node
                        JSONArray jsonArray = jObj.getJSONArray("item");
                        // looping through All items
                        for (int j = 0; j < jsonArray.length(); j++) {
                            try {
                                JSONObject beanObject = jsonArray.getJSONObject(j);
                                // Same row layout as the action import: position 0 fixed to "0",
                                // positions 1 onward read by column name.
                                String item[]   = new String[ tblRowLabel_ecole_autorisation.length ];
                                item[0]         = "0";
                                for (int l = 1; l < tblRowLabel_ecole_autorisation.length; l++) {
                                    item[l] = beanObject.getString(""+ tblRowLabel_ecole_autorisation[l]);
                                }//end_for
                                SavItemsController.importeItem_3(context, ""+ dbName_ecole_autorisation, dbVersion_ecole_autorisation,
                                        tblRowLabel_ecole_autorisation, item, tblName_ecole_autorisation, "ByQuintEntry", 0, 2, 3, 4, 5, 6);
                            } catch (JSONException e) {
                                // A row that fails to parse shows the exception message and the
                                // loop continues with the next row.
                                String mErorrLabel = ""+e.getMessage();
                                Toast.makeText(context, ""+mErorrLabel, Toast.LENGTH_LONG).show();
                            } //end_try
                        } ///end_looping
                    } ////end_response_err
                } catch (JSONException e) {
                    String mErorrLabel = e.getMessage();
                    // JSON error
                    Toast.makeText(context, mErorrLabel, Toast.LENGTH_LONG).show();
                }////end_try_catch
                // Like the action step, both the success and the error path continue the chain.
                showAutorisationOffLine();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                String mErorr1Label = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains( idEcole )) ?
                        "Eror! Connection problem" : "Erreur! Problème de connexion";
                Toast.makeText(context, ""+mErorr1Label, Toast.LENGTH_LONG).show();
                showAutorisationOffLine();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params      = new HashMap<String, String>();
                // Here typeReqGet is "BySingleEntry" with singleEntryIndex 4, unlike the action
                // request, which fetches "all" with singleEntryIndex 1.
                params.put("bddType", "1"    );
                params.put("tblName", ""+tblName_ecole_autorisation     );
                params.put("idOffLineIndex" , "0");
                params.put("idOnLineIndex"  , "0");
                params.put("labelIndex"     , "1");
                params.put("idParentIndex"  , "2");
                params.put("singleEntryIndex", "4");
                params.put("dualEntryIndex" , "2");
                params.put("reqGroup", ""   );
                params.put("reqOrder", ""   );
                params.put("reqLimit", ""   );
                params.put("typeReqGet", "BySingleEntry"   );

                // Same column shift as the action request. Column 5 searches for idEcole, column 4
                // for the action table's name, and every other column carries its own name.
                for (int i = 1; i < tblRowLabel_ecole_autorisation.length; i++) {
                    int j               = (i-1);
                    params.put("tbl_rowLabel[" + j + "]", ""+ tblRowLabel_ecole_autorisation[i]);
                    params.put("tbl_rowType["  + j +"]", ""+ tblRowType_ecole_autorisation[i]);
                    for (int k=0; k<1; k++){
                        if(i==5) {
                            params.put("tbl_rowValue_search[" + k + "][" + j + "]", "" + idEcole);
                        }else if(i==4){
                            params.put("tbl_rowValue_search[" + k + "][" + j + "]", ""+tblName_ecole_action);
                        }else{
                            params.put("tbl_rowValue_search[" + k + "][" + j + "]", ""+ tblRowLabel_ecole_autorisation[i]);
                        } ////
                    }////end_for
                }////end_for

                return params;
            }}; ////end_strRqeDataBase_ConnectSQL/////////////////
        strReq_2.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq_2, "req_login");

    }

    private void showAutorisationOffLine() {
        // Counts stored authorisations for this school at column 5 and warns when none exist; the
        // chain continues either way.
        if(Integer.parseInt(""+(String)getAutorisation(context_this, ""+idEcole, 5).get("nbrData")) == 0){
            Toast.makeText(context_this, "Aucune d'autorisation trouvée", Toast.LENGTH_LONG).show();
        }

        // Online, the staff rows filtered by idEcole at column 3 are uploaded and the school's
        // staff fetched; offline, the list is built from local rows only.
        if (isInternetConnected()) {
            HashMap<String, String > eventData  = getAdministration(context_this, idEcole);
            // Mode "query" with an empty value keeps the server query filtered by school alone;
            // "prepare" would add the text search.
            getAdministraOnLine(eventData, "query", "");
        } else {
            showAdministraOffLine();
        }
    } ///end_fun///////////////////////////////



    /***
     * Sends the local staff entries and imports the school's staff from the server
     */
    private void getAdministraOnLine(final HashMap<String, String > dataMap, final String req, final String value) {
        // French labels only, unlike the two earlier requests, which follow the school's language.
        String mPleaseWaitLabel = "Patienter SVP...";
        String mSendingLabel    = "Envoie en cours...";
        final ProgressDialog loading = ProgressDialog.show(context_this, ""+mPleaseWaitLabel, ""+mSendingLabel, false,false);
        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();
        // Posts to the endpoint that takes a prepared SQL string; the statement holds one ?
        // placeholder and idEcole is sent alongside it in reqArrayForGet[0].
        StringRequest strReq_2 = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR , new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Only error_get and error_msg_get are needed up front; reqString is read only
                    // when the request succeeded.
                    boolean error = jObj.getBoolean("error_get");
                    String error_msg = jObj.getString("error_msg_get");

                    if (!error) {//true if error
                        String reqString = jObj.getString("reqString");
                        // Getting JSON Array node
                        JSONArray jsonArray = jObj.getJSONArray("item");
                        // looping through All items
                        int nbrItem = jsonArray.length();
                        for (int j = 0; j < nbrItem; j++) {
                            try {
                                JSONObject beanObject = jsonArray.getJSONObject(j);
                                // Built from the instance copies of the administration settings;
                                // position 0 is fixed to "0" as in the other imports, and each
                                // value is read by its column name.
                                String item[]   = new String[tblRowLabel.length];
                                item[0]         = "0";
                                for (int l = 1; l < tblRowLabel.length; l++) {
                                    item[l] = "" + beanObject.getString("" + tblRowLabel[l]);
                                }//end_for
                                // Each row is saved in "BySixEntry" mode with the six column
                                // positions listed after it.
                                SavItemsController.importeItem_3(context_this, ""+dbName, dbVersion,
                                        tblRowLabel, item, ""+tblName,
                                        "BySixEntry", 2, 3, 4, 6, 7, 18
                                );
                            } catch (JSONException e) {
                                String mErorrLabel = ""+e.getMessage();
                                Toast.makeText(context_this, ""+mErorrLabel, Toast.LENGTH_LONG).show();
                            } //end_try
                        } ///end_looping
                    } else {
                        // A server-side error shows the server's message and imports nothing.
                        Toast.makeText(context_this, ""+error_msg, Toast.LENGTH_LONG).show();
                    } ////end_response_err
                } catch (JSONException e) {
                    String mErorrLabel = ""+e.getMessage();
                    // JSON error
                    Toast.makeText(context_this, ""+mErorrLabel, Toast.LENGTH_LONG).show();
                }////end_try_catch
                showAdministraOffLine();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                String mErorr1Label = "Erreur! Problème de connexion";
                Toast.makeText(context_this, ""+mErorr1Label, Toast.LENGTH_LONG).show();
                // A failure still builds the list from local rows, which also hides the progress
                // bar.
                showAdministraOffLine();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params      = new HashMap<String, String>();
                // Builds the SELECT over columns 1 onward, each aliased to its own name,
                // comma-separated with a single space after the last. For labels [id, a, b] it
                // yields "SELECT t_directeur.a AS a, t_directeur.b AS b ".
                String sqlFrom = "";
                String sql     = "SELECT ";
                for (int i = 1; i < tblRowLabel.length; i++) {
                    int j = (i-1);
                    params.put("tbl_rowLabel["+j+"]", "" + tblRowLabel[i]);
                    params.put("tbl_rowType["+j+"]", ""+ tblRowLabel[i] );
                    String s = ", ";
                    if (i==tblRowLabel.length-1)
                        s = " ";
                    sql+= tblName + "." + tblRowLabel[i] + " AS " + tblRowLabel[i] + s;
                }//end_for

                sqlFrom = " FROM "+tblName;
                sql     += sqlFrom;
                String s = " WHERE ";
                // In "prepare" mode a text filter on columns 2, 10, 11, 12 and 13 comes first and
                // the school filter is joined with AND, so the label list needs at least 14 names;
                // with value "ab" each term reads "t_directeur.<col> LIKE '%ab%'".
                if(req.equals("prepare")) {
                    sql += " "+s;
                    sql += "(" + tblName + "." + tblRowLabel[2] + " LIKE " + "'%" + value + "%'" + " OR " +
                            tblName + "." + tblRowLabel[10] + " LIKE " + "'%" + value + "%'" + " OR " +
                            tblName + "." + tblRowLabel[11] + " LIKE " + "'%" + value + "%'" + " OR " +
                            tblName + "." + tblRowLabel[12] + " LIKE " + "'%" + value + "%'" + " OR " +
                            tblName + "." + tblRowLabel[13] + " LIKE " + "'%" + value + "%'" + ") ";
                    s = "AND";
                }////end_if
                // Traced for mode "query": " FROM t_directeur", then "  WHERE
                // t_directeur.<col3>=?", then " ORDER BY t_directeur.<col1> DESC LIMIT 0, 200", so
                // at most 200 rows come back, highest column 1 values first.
                sql += " "+ s +" " +tblName + "." + tblRowLabel[3]+"=?";
                sql     += " ORDER BY " + tblName + "." + tblRowLabel[1] + " DESC LIMIT 0, 200";

                params.put("bddType", "1"    );
                params.put("tblName", ""+tblName        );
                // Column positions the server uses for this table; they differ from the two
                // authorisation requests.
                params.put("idOffLineIndex"    , "1"   );
                params.put("idOnLineIndex"     , "2"   );
                params.put("labelIndex"        , "3"   );
                params.put("idParentIndex"     , "5"   );
                params.put("singleEntryIndex"  , "6"   );
                params.put("dualEntryIndex"    , "17"   );
                params.put("reqGroup", ""   );
                params.put("reqOrder", ""   );
                params.put("reqLimit", ""   );
                String req_eventId    = sql ;
                params.put("reqStringForGet", ""+req_eventId  );
                // The only value sent for the statement's single ? placeholder.
                params.put("reqArrayForGet[0]", ""+idEcole  );

                // Same upload layout as the action request, but each row is checked in
                // "BySixEntry" mode, matching the mode used for the local import above.
                int nbrData   = Integer.parseInt(""+dataMap.get("nbrData"));
                for (int i=0; i<nbrData; i++) {
                    // ADD DATA
                    for (int j = 1; j < tblRowLabel.length; j++) {
                        int k = j - 1;
                        String item = tblRowLabel[j];
                        params.put("tbl_rowValue_add["+i+"]["+k+"]", ""+dataMap.get( ""+item+"_"+i) );
                    }//end_for
                    params.put("typeReqAdd["+i+"]", "insert");
                    params.put("typeReqCheck["+i+"]", "BySixEntry");
                }////end_for

                return params;
            }}; ////end_strRqeDataBase_ConnectSQL/////////////////
        strReq_2.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq_2, "req_login");
    }

    private void showAdministraOffLine() {
        // Hidden here, the last step of the chain, whether or not any network step ran.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        // A fresh list each call, so the adapter built in showContacts never holds stale rows.
        contactList_2 = new ArrayList<DataModel>();
        DataModel DataModel_;
        HashMap<String, String > dataMap;
        Boolean isChecked   = false;

        // Reads every stored staff row of this school (column 3 equal to idEcole), ordered by
        // column 5 ascending then column 11 descending, as set in getAdministration.
        dataMap                 = getAdministration(context_this, idEcole);
        int nbrDataDataMap      = Integer.parseInt(""+dataMap.get("nbrData"));
        for (int i=0; i<nbrDataDataMap; i++) {
            // Copies all columns of row i in label order; the copy travels with the DataModel and
            // later becomes the intent extras in onContactSelected.
            int nbrInfoData     = tblRowLabel_administration.length;
            String[] contInfoData_1 = new String[nbrInfoData];
            for (int i_k=0; i_k<nbrInfoData; i_k++) {
                contInfoData_1[i_k] = ""+dataMap.get( ""+tblRowLabel_administration[i_k]+"_"+i);
            }///////////////
            // Default display values: column 1 as photo id, column 2 as the key for the member
            // lookup, column 4 as the start of the subtitle, columns 6 and 7 joined with a space
            // as the main text, column 16 as the detail.
            String photoId      = ""+dataMap.get( ""+AppConfig.ADMINISTRATION_TABLE_ROW[1]+"_"+i);
            String info         = ""+dataMap.get( ""+AppConfig.ADMINISTRATION_TABLE_ROW[2]+"_"+i);
            String info_1       = ""+dataMap.get( ""+AppConfig.ADMINISTRATION_TABLE_ROW[4]+"_"+i);
            String info_0       = contInfoData_1[6] + " " + contInfoData_1[7];
            String info_2       = contInfoData_1[16];

            // Stays "0" unless a member matches, so the image URL then ends in membre0_262.png.
            String photoId_0 = "0";
            // Looks up stored members by the column 2 value; when at least one matches, its first
            // row (suffix _0) replaces the image id, the main text (member columns 4 and 5) and
            // the detail (member column 3).
            HashMap<String, String> telratroMember = LoginActivity.getTelratroMemberOffLine(context_this, info);
            int nbrTelratroMember      = Integer.parseInt(""+telratroMember.get("nbrData"));
            if(nbrTelratroMember  > 0){
                photoId_0 = ""
                        + telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1]+"_0");
                info_0 = ""
                        + telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4]+"_0") + " "
                        + telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5]+"_0");
                info_2 = ""
                        + telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3]+"_0");
            }///
            // The detail is appended only for a responsible user or when IS_TELRATRO_ADMIN[2] is
            // set. Example: info_1 "A", info "7" and a valid detail "D" give "A (7 / D)" for them
            // and "A (7 / )" for others; a detail listed in Constantes.INVALID_VALUES drops the "
            // / " separator.
            String info_2_1 = ((ArrayUtils.contains(Constantes.INVALID_VALUES, info_2+""))?"":" / " );
            if(sessionManager2.estUnResponsable || sessionManager2.IS_TELRATRO_ADMIN[2])
                info_2_1    += info_2   ;
            // Same photo URL pattern as the drawer header, keyed by the matched member's id or
            // "0".
            String img          = ""+AppConfig.ROOT_LINK + "/telratroMembre/membre"+photoId_0  +"_262.png"   ;
            // All six boolean flags start false for every row; profile_icon_90 is passed alongside
            // the image URL.
            DataModel_          = new DataModel(new String[][]{contInfoData_1}, ""+photoId, ""+info_0, ""+info_2, ""+info_1 + " (" + info + "" + ""+info_2_1+ ")", "", ""+img, R.drawable.profile_icon_90, "", isChecked, isChecked, isChecked, isChecked, isChecked, isChecked);
            contactList_2.add(DataModel_);
        }////
        // Badge entry //
        DataModel_    = new DataModel(new String[][]{{""}}, "", "BADGE", "", "", "", "", 0, "", isChecked, isChecked, isChecked, isChecked, isChecked, isChecked);
        // Added after the staff rows so it is always last, even when no staff row exists; its
        // "BADGE" text is what onContactSelected tests to open the badge page instead of the
        // detail screen.
        contactList_2.add(DataModel_);

        // Only after the list is complete is it handed to a new adapter.
        showContacts();
    }

    /**
     * Fills a filter array where position 3 holds idOperation and every other position its own
     * column name, then asks getEntry for "BySingleEntry" matches on position 3 (idOffLine_sec).
     * Callers read the map's "nbrData" as the row count and "<label>_<i>" as row i's values.
     * Example: idOperation "12" yields [label0, label1, label2, "12", label4, ...].
     */
    public static HashMap<String, String> getAdministration (Context context, String idOperation) {
        int nbrInfoData     = tblRowLabel_administration.length;
        String[] initFieldValue = new String[nbrInfoData];
        for (int i=0; i<nbrInfoData; i++) {
            initFieldValue[i]  = (i == 3) ? idOperation : tblRowLabel_administration[i];
        }///
        Context mContext                			=  context;
        String dbName                          = dbName_administration;
        int dbVersion                          = dbVersion_administration;
        String tblName                         = tblName_administration;
        String[] tblRowLabel                   = tblRowLabel_administration;

        String getOperator			        = "BySingleEntry"			;
        String[] rowLabel		            = tblRowLabel				;
        String[] rowValue		            = initFieldValue	                    ;
        int idOnLine_core				    = 0  				;
        int idOffLine_core				    = 0  				;
        int labelPsts_core				    = 0  				;
        int idOnLine_sec				    = 0  				;
        int idOffLine_sec				    = 3  				;
        int labelPsts_sec				    = 0  				;
        String labelRefExact				= ""					;
        // Orders by columns 5 and 11, so the label list needs at least 12 names.
        String orderRef					    = "ORDER BY "+rowLabel[5]+" ASC, "+rowLabel[11]+" DESC"			;
        String reqOcurence					= "" 					;
        String customEntry   				= "" 					;

        return Utils.getDataBaseManager(
                mContext        			,dbName,  dbVersion  			, tblName  		, tblRowLabel  				).getEntry(
                getOperator                , rowLabel                  , rowValue  , tblName, idOnLine_core, idOffLine_core, labelPsts_core, idOnLine_sec, idOffLine_sec, labelPsts_sec
                ,labelRefExact            ,orderRef                   ,reqOcurence              ,customEntry);
    }


    /**
     * Same single-column lookup as getAdministration, but the filter position is flag_1 and no
     * ordering is asked for; a flag_1 outside the list leaves every position holding its own name.
     */
    public static HashMap<String, String> getAdministration_1
            (Context context, String tsField_1, int flag_1) {
        int nbrInfoData     = tblRowLabel_administration.length;
        // name and value to resquest filtre
        String[] initFieldValue = new String[nbrInfoData];
        for (int i=0; i<nbrInfoData; i++) {
            initFieldValue[i]  = (i == flag_1) ? tsField_1 : tblRowLabel_administration[i];
        }////////

        Context mContext                			=  context;
        String dbName                          = dbName_administration;
        int dbVersion                          = dbVersion_administration;
        String tblName                         = tblName_administration;
        String[] tblRowLabel                   = tblRowLabel_administration;

        int idOnLine_sec				    = 0  				;
        int idOffLine_sec				    = flag_1  				;
        int labelPsts_sec				    = 0  				;
        String orderRef					    = "" 			;
        String customEntry   				= "" 					;
        String labelRefExact				= "" 					;
        String reqOcurence					= "" 					;

        return Utils.getDataBaseManager(
                mContext        			,dbName,  dbVersion  			, tblName  		, tblRowLabel
        ).getEntry("BySingleEntry"  , tblRowLabel   , initFieldValue    , tblName        , 0, 0, 0, idOnLine_sec, idOffLine_sec, labelPsts_sec
                ,labelRefExact                      ,orderRef           , reqOcurence   ,customEntry);
    }


    // IS ÊTRE UN RESPONSABLE
    public static boolean estResponsable (Context context, String idOperation, String idMembre) {
        // Filters on two columns at once: idMembre at position 2 and idOperation at position 3,
        // matched in "ByDualEntry" mode with those positions passed as idOffLine_sec and
        // labelPsts_sec.
        int nbrInfoData         = tblRowLabel_administration.length;
        String[] initFieldValue = new String[nbrInfoData];
        for (int i=0; i<nbrInfoData; i++) {
            initFieldValue[i]  =  (i == 2) ? idMembre
                    :((i == 3) ? idOperation : tblRowLabel_administration[i]);
        }///

        Context mContext                		=  context;
        String dbName                          	= dbName_administration;
        int dbVersion                          	= dbVersion_administration;
        String tblName                         	= tblName_administration;
        String[] tblRowLabel                   	= tblRowLabel_administration;

        String getOperator			        = "ByDualEntry"				;
        String[] rowLabel		            = tblRowLabel				;
        String[] rowValue		            = initFieldValue	                    ;

        int idOnLine_core				    = 0  				;
        int idOffLine_core				    = 0  				;
        int labelPsts_core				    = 0  				;
        int idOnLine_sec				    = 0  				;
        int idOffLine_sec				    = 2  				;
        int labelPsts_sec				    = 3  				;
        String labelRefExact				= ""					;
        String orderRef					    = ""			;
        String reqOcurence					= "" 					;
        String customEntry   				= "" 					;

        // If the map lacks nbrData, ""+ gives "null", parseInt throws and the empty catch leaves
        // the result false; only a count above zero returns true.
        String nbrString	= ""
                + Utils.getDataBaseManager(
                mContext        			,dbName,  dbVersion  			, tblName  		, tblRowLabel  				).getEntry(
                getOperator                 , rowLabel                  , rowValue  , tblName, idOnLine_core, idOffLine_core, labelPsts_core, idOnLine_sec, idOffLine_sec, labelPsts_sec
                ,labelRefExact            ,orderRef                   ,reqOcurence              ,customEntry
        ).get("nbrData");
        boolean mBoolean = false;
        try {
            if(Integer.parseInt(nbrString) > 0) mBoolean = true;
        } catch (Exception e) {
        }/////////////
        return  mBoolean;
    }


    /**
     * Same two-column filter as estResponsable, but returns the whole map so callers can read the
     * matching rows, not only whether one exists.
     */
    public static HashMap<String, String> getResponsabilite (Context context, String idOperation, String idMembre) {
        int nbrInfoData         = tblRowLabel_administration.length;
        String[] initFieldValue = new String[nbrInfoData];
        for (int i=0; i<nbrInfoData; i++) {
            initFieldValue[i]  =  (i == 2) ? idMembre
                    :((i == 3) ? idOperation : tblRowLabel_administration[i]);
        }///

        Context mContext                		=  context;
        String dbName                          	= dbName_administration;
        int dbVersion                          	= dbVersion_administration;
        String tblName                         	= tblName_administration;
        String[] tblRowLabel                   	= tblRowLabel_administration;

        String getOperator			        = "ByDualEntry"				;
        String[] rowLabel		            = tblRowLabel				;
        String[] rowValue		            = initFieldValue	                    ;

        int idOnLine_core				    = 0  				;
        int idOffLine_core				    = 0  				;
        int labelPsts_core				    = 0  				;
        int idOnLine_sec				    = 0  				;
        int idOffLine_sec				    = 2  				;
        int labelPsts_sec				    = 3  				;
        String labelRefExact				= ""					;
        String orderRef					        = ""			;
        String reqOcurence					= "" 					;
        String customEntry   				= "" 					;

        return Utils.getDataBaseManager(
                mContext        			,dbName,  dbVersion  			, tblName  		, tblRowLabel
        ).getEntry(
                getOperator            ,rowLabel                    ,rowValue
                ,  tblName               , idOnLine_core , idOffLine_core , labelPsts_core , idOnLine_sec  ,idOffLine_sec , labelPsts_sec
                ,labelRefExact        ,orderRef                ,reqOcurence     ,customEntry);
    }


    /**
     * Three-column lookup in "ByTrialEntry" mode: query at tblRowIndex, languageId at
     * languageIndex and tsField at flag. When two indexes are equal the earlier test wins, so with
     * tblRowIndex and flag both 4, position 4 holds query and tsField is left out.
     */
    public static HashMap<String, String> getResponsabilite_3 (Context context
            , String query, int tblRowIndex, String languageId, int languageIndex, String tsField, int flag) {
        int nbrInfoData = tblRowLabel_administration.length;

        // name and value to resquest filtre
        String[] initFieldValue = new String[nbrInfoData];
        for (int i=0; i<nbrInfoData; i++) {
            initFieldValue[i]  = (i == tblRowIndex) ? query
                    :(i == languageIndex) ? languageId
                    : (i == flag) ? tsField
                    : tblRowLabel_administration[i];
        }////////
        Context mContext                			=  context;
        String dbName                          = dbName_administration;
        int dbVersion                          = dbVersion_administration;
        String tblName                         = tblName_administration;
        String[] tblRowLabel                   = tblRowLabel_administration;

        return Utils.getDataBaseManager(
                mContext        			,dbName,  dbVersion  			, tblName  		, tblRowLabel
        ).getEntry(
                "ByTrialEntry"  	, tblRowLabel   , initFieldValue    , tblName        ,
                0, 0, tblRowIndex , languageIndex, flag, 0,"",  "", "", "");
    }


    /**
     * Authorisation lookup by member at position 2 and by idOperation at position 5, matched in
     * "ByDualEntry" mode.
     */
    public static HashMap<String, String> getEcoleAutorisation (Context context, String idOperation, String idMembre) {
        int nbrInfoData         = tblRowLabel_ecole_autorisation.length;
        String[] initFieldValue = new String[nbrInfoData];
        for (int i=0; i<nbrInfoData; i++) {
            initFieldValue[i]  =  (i == 2) ? idMembre
                    :((i == 5) ? idOperation : tblRowLabel_ecole_autorisation[i]);
        }///

        Context mContext                		=  context;
        String dbName                          	= dbName_ecole_autorisation;
        int dbVersion                          	= dbVersion_ecole_autorisation;
        String tblName                         	= tblName_ecole_autorisation;
        String[] tblRowLabel                   	= tblRowLabel_ecole_autorisation;

        String getOperator			        = "ByDualEntry"				;
        String[] rowLabel		            = tblRowLabel				;
        String[] rowValue		            = initFieldValue	                    ;

        int idOnLine_core				    = 0  				;
        int idOffLine_core				    = 0  				;
        int labelPsts_core				    = 0  				;
        int idOnLine_sec				    = 0  				;
        int idOffLine_sec				    = 2  				;
        int labelPsts_sec				    = 5  				;
        String labelRefExact				= ""					;
        String orderRef					        = ""			;
        String reqOcurence					= "" 					;
        String customEntry   				= "" 					;

        return Utils.getDataBaseManager(
                mContext        			,dbName,  dbVersion  			, tblName  		, tblRowLabel
        ).getEntry(
                getOperator                 , rowLabel                  , rowValue  , tblName, idOnLine_core, idOffLine_core, labelPsts_core, idOnLine_sec, idOffLine_sec, labelPsts_sec
                ,labelRefExact            ,orderRef                   ,reqOcurence              ,customEntry
        );
    }


    /**
     * Action lookup on a single caller-chosen position, ordered by column 2 ascending; this
     * activity calls it with "0" at position 3, both for the upload payload and for counting
     * stored actions.
     */
    public static HashMap<String, String> getAutorisationAction (Context context, String idOperation, int idOperationIndex) {
        int nbrInfoData         = tblRowLabel_ecole_action  .length;
        String[] initFieldValue = new String[nbrInfoData];
        for (int i=0; i<nbrInfoData; i++) {
            initFieldValue[i]  =  (i == idOperationIndex) ? idOperation : tblRowLabel_ecole_action[i];
        }///

        Context mContext                		=  context;
        String dbName                          	= dbName_ecole_action;
        int dbVersion                          	= dbVersion_ecole_action;
        String tblName                         	= tblName_ecole_action;
        String[] tblRowLabel                   	= tblRowLabel_ecole_action;

        String getOperator			        = "BySingleEntry"				;
        String[] rowLabel		            = tblRowLabel				;
        String[] rowValue		            = initFieldValue	                    ;
        int idOnLine_core				    = 0  				;
        int idOffLine_core				    = 0  				;
        int labelPsts_core				    = 0  				;
        int idOnLine_sec				    = 0 				;
        int idOffLine_sec				    = idOperationIndex 				;
        int labelPsts_sec				    = 0  				;
        String labelRefExact				= ""					;
        String orderRef					        = "ORDER BY "+tblRowLabel[2]+" ASC"			;
        String reqOcurence					= "" 					;
        String customEntry   				= "" 					;

        return Utils.getDataBaseManager(
                // Context	, dataBaseName, dataBaseVersion, tblName, tblRowLabel
                mContext        			, dbName,  dbVersion, tblName, tblRowLabel
        ).getEntry(
                getOperator                 , rowLabel                  , rowValue  , tblName, idOnLine_core, idOffLine_core, labelPsts_core, idOnLine_sec, idOffLine_sec, labelPsts_sec
                ,labelRefExact            ,orderRef                   ,reqOcurence              ,customEntry
        );
    }


    /**
     * Authorisation lookup on one caller-chosen position with no ordering; this activity passes
     * idEcole at position 5 for both the upload payload and the stored count.
     */
    public static HashMap<String, String> getAutorisation (Context context, String idOperation, int idOperationIndex) {
        int nbrInfoData         = tblRowLabel_ecole_autorisation  .length;
        String[] initFieldValue = new String[nbrInfoData];
        for (int i=0; i<nbrInfoData; i++) {
            initFieldValue[i]  =  (i == idOperationIndex) ? idOperation : tblRowLabel_ecole_autorisation[i];
        }///

        Context mContext                		=  context;
        String dbName                          	= dbName_ecole_autorisation;
        int dbVersion                          	= dbVersion_ecole_autorisation;
        String tblName                         	= tblName_ecole_autorisation;
        String[] tblRowLabel                   	= tblRowLabel_ecole_autorisation;

        String getOperator			        = "BySingleEntry"				;
        String[] rowLabel		            = tblRowLabel				;
        String[] rowValue		            = initFieldValue	                    ;
        int idOnLine_core				    = 0  				;
        int idOffLine_core				    = 0  				;
        int labelPsts_core				    = 0  				;
        int idOnLine_sec				    = 0 				;
        int idOffLine_sec				    = idOperationIndex 				;
        int labelPsts_sec				    = 0  				;
        String labelRefExact				= ""					;
        String orderRef					        = ""			;
        String reqOcurence					= "" 					;
        String customEntry   				= "" 					;

        return Utils.getDataBaseManager(
                // Context	, dataBaseName, dataBaseVersion, tblName, tblRowLabel
                mContext        			, dbName,  dbVersion, tblName, tblRowLabel
        ).getEntry(
                getOperator                 , rowLabel                  , rowValue  , tblName, idOnLine_core, idOffLine_core, labelPsts_core, idOnLine_sec, idOffLine_sec, labelPsts_sec
                ,labelRefExact            ,orderRef                   ,reqOcurence              ,customEntry
        );
    }


    /**
     * Two-position authorisation lookup in "ByDualEntry" mode; if both indexes are equal,
     * idOperation takes the position and idMembre is left out.
     */
    public static HashMap<String, String> getAutorisation_2 (Context context, String idOperation, int idOperationIndex, String idMembre, int idMembreIndex) {
        int nbrInfoData         = tblRowLabel_ecole_autorisation  .length;
        String[] initFieldValue = new String[nbrInfoData];
        for (int i=0; i<nbrInfoData; i++) {
            initFieldValue[i]  =  (i == idOperationIndex) ? idOperation
                    :((i == idMembreIndex) ? idMembre : tblRowLabel_ecole_autorisation[i]);
        }///

        Context mContext                		=  context;
        String dbName                          	= dbName_ecole_autorisation;
        int dbVersion                          	= dbVersion_ecole_autorisation;
        String tblName                         	= tblName_ecole_autorisation;
        String[] tblRowLabel                   	= tblRowLabel_ecole_autorisation;

        String getOperator			        = "ByDualEntry"				;
        String[] rowLabel		            = tblRowLabel				;
        String[] rowValue		            = initFieldValue	                    ;
        int idOnLine_core				    = 0  				;
        int idOffLine_core				    = 0  				;
        int labelPsts_core				    = 0  				;
        int idOnLine_sec				    = 0 				;
        int idOffLine_sec				    = idOperationIndex 				;
        int labelPsts_sec				    = idMembreIndex  				;
        String labelRefExact				= ""					;
        String orderRef					        = ""			;
        String reqOcurence					= "" 					;
        String customEntry   				= "" 					;

        return Utils.getDataBaseManager(
                // Context	, dataBaseName, dataBaseVersion, tblName, tblRowLabel
                mContext        			, dbName,  dbVersion, tblName, tblRowLabel
        ).getEntry(
                getOperator                 , rowLabel                  , rowValue  , tblName, idOnLine_core, idOffLine_core, labelPsts_core, idOnLine_sec, idOffLine_sec, labelPsts_sec
                ,labelRefExact            ,orderRef                   ,reqOcurence              ,customEntry
        );
    }


    /**
     * Same three-position precedence as getResponsabilite_3 (query, then languageId, then
     * tsField), applied to the authorisation table.
     */
    public static HashMap<String, String> getAutorisation_3 (Context context
            , String query, int tblRowIndex, String languageId, int languageIndex, String tsField, int flag) {
        int nbrInfoData = tblRowLabel_ecole_autorisation  .length;

        // name and value to resquest filtre
        String[] initFieldValue = new String[nbrInfoData];
        for (int i=0; i<nbrInfoData; i++) {
            initFieldValue[i]  = (i == tblRowIndex) ? query
                    :(i == languageIndex) ? languageId
                    : (i == flag) ? tsField
                    : tblRowLabel_ecole_autorisation[i];
        }////////
        Context mContext                			=  context;
        String dbName                          = dbName_ecole_autorisation;
        int dbVersion                          = dbVersion_ecole_autorisation;
        String tblName                         = tblName_ecole_autorisation;
        String[] tblRowLabel                   = tblRowLabel_ecole_autorisation;

        return Utils.getDataBaseManager(
                mContext        			,dbName,  dbVersion  			, tblName  		, tblRowLabel
        ).getEntry(
                "ByTrialEntry"  	, tblRowLabel   , initFieldValue    , tblName        ,
                0, 0, tblRowIndex , languageIndex, flag, 0,""
                ,"", "", "");
    }


    /**
     * Besides inflating the menu and wiring search, fills the drawer header with the user's name,
     * email and photo when the session is logged in.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // A local view taken from the menu item; the unlimited max width lets the expanded search
        // box span the whole toolbar.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Both callbacks filter the adapter built by showContacts and return false, so the
            // SearchView still performs its default handling.
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                int matchedItem = mAdapter.getItemCount();
                return false;
            }
        });

        // Fill the drawer header with the user's profile
        if (sessionManager2.IS_LOGGEDING) {
            // Header views are looked up here, after the drawer from onCreate is in place; the
            // texts come from the fields filled in onCreate.
            String FullName = userName +" "+ userSurname  ;
            ((TextView) findViewById(R.id.userNameSurnameView)).setText(FullName);
            ((TextView) findViewById(R.id.userEmailView)).setText(userEmail);
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            // Same URL pattern as the list rows, keyed by the user's id; DiskCacheStrategy.ALL
            // keeps both the downloaded and the circle-cropped image on disk.
            String img          = ""+AppConfig.ROOT_LINK + "/telratroMembre/membre"+userId+"_262.png"      ;
            Glide.with(this).load(img)
                    .crossFade().thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this)) // applying the image transformer
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header photo opens the user's own profile.
                    EcoleActivity.monProfil(context_this, activity_this);
                }
            });
        }

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every selected item is first passed to AppController.OptionsItem along with the school's
        // id, its label and the session; the empty strings fill its remaining arguments.
        AppController.OptionsItem(
                this, this, item, ""+idEcole,  ""+labelEcole, "", "", "", "", "",
                "", "", "", "", "", "", "", sessionManager2
        );

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    } ////end_menu/////


    @Override
    public void onBackPressed() {
        // close the drawer first and if the drawer is closed
        // then proceed for back press
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The first back press only closes an open drawer; a second one leaves the activity.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning false means the tapped drawer item is not shown as selected, and no action
     * follows.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Returns true if Internet is connected
     */
    public boolean isInternetConnected() {
        // True only when an active network exists and reports itself connected; with no active
        // network the null check stops before isConnected is called.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null
                && connectivity.getActiveNetworkInfo().isConnected();
    }/////////////////////


    private void showContacts() {
        // A new adapter over contactList_2, with this activity as the listener for row taps and
        // checkbox events.
        mAdapter = new ContactsAdapter(activity_this, context_this, contactList_2, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ContactDividerItemDecoration(
                context_this, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setAdapter(mAdapter);
        AutoFitGridLayoutManager autoFitGridLayoutManager = new AutoFitGridLayoutManager(context_this, 1000);
        recyclerView.setLayoutManager(autoFitGridLayoutManager);
    }///////////////////////////////



    private void whiteNotificationBar(View view) {
        // Only on Android 6.0 (API 23) and newer, where the light status bar flag exists: the flag
        // is added to the view's current flags and the bar turns white so its icons draw dark;
        // older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }/////////////////////////////
    }////////////////////////////////////

    @Override
    public void onContactSelected(DataModel contact) {
        // The badge item opens the school's staff badge page in an external viewer, with idEcole
        // as the id query parameter.
        if (contact.LABEL_ITEM_LEVL_1.equals("BADGE")) {
            String url = AppConfig.ROOT_LINK + "/" + "badge/personnel/?id=" + idEcole;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else {
            // Other rows open AutoriseActionActivity with each stored column as an extra named
            // after the matching administration column; the loop bound comes from the row array,
            // so that array must not be longer than tblRowLabel_administration.
            Intent intent = new Intent(context_this, AutoriseActionActivity.class);
            for (int i = 0; i < contact.TBL_STRING[0].length; i++) {
                intent.putExtra("" + tblRowLabel_administration[i], "" + contact.TBL_STRING[0][i]);
            }
            startActivity(intent);
        }
    }

    /**
     * Checkbox events from the adapter are accepted and ignored on this screen, as is the second
     * variant below.
     */
    @Override
    public void onCheckBoxClick(View view, DataModel _contact, int position, Context mContext, Activity activity) {

    }

    @Override
    public void onCheckBoxClick_1(View view, DataModel _contact, int position, Context mContext, Activity activity) {

    }
} ////end_activity///////////////
