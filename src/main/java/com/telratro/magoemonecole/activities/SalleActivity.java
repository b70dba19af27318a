/*
 * Shows one classroom as a two-tab screen, material held in the room and the people responsible
 * for it, under a collapsing header with the room picture. onCreate copies the school and room
 * from the intent extras into static fields. With a network up, it posts the local material rows
 * to the server, imports the returned rows into SQLite and then reads the list back from SQLite;
 * offline it reads SQLite directly. The material step always chains into the responsables step,
 * which runs the same sync-then-read cycle and is the only place that attaches the pager adapter,
 * so tabs appear once both steps finish. DummyFragment renders each tab's list and opens
 * MaterielActivity for a material row, reusing the static school fields.
 */
package com.telratro.magoemonecole.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter_2;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalleActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    Activity activity_this;
    Context context_this;
    DataModel dataModel;
    /**
     * Static, so they outlive this instance: DummyFragment reads the school fields when it builds
     * the MaterielActivity intent, and an extra absent from a later launch leaves the previous
     * launch's value in place.
     */
    private static String idEcole = "", labelEcole = "", labelQuartier = "";
    private static String idSalle = "", labelSalle = "";
    /**
     * Used only in onCreate, to read the logged-in user's stored details.
     */
    private SQLiteHandler db;
    /**
     * The same instance that runs checkLoggedIn and checkDroit in onCreate is later read by both
     * list builders for estAdministrateur and IS_TELRATRO_ADMIN[2].
     */
    private SessionManager2 sessionManager2;
    String user_firstName = "", user_lastName= "", user_email= "";
    /**
     * Holds only the most recently built tab fragment; each one is handed to the pager adapter
     * right after it is built.
     */
    DummyFragment dummyFragment;
    /**
     * Tab background colors, picked in order by numColor and wrapped back to 0 past the last
     * entry; with two tabs only amber_50 and cyan_50 are reached.
     */
    final int[] itemColorArray = {
            R.color.amber_50,
            R.color.cyan_50,
            R.color.purple_50,
            R.color.grey,

            R.color.amber_50,
            R.color.cyan_50,
            R.color.purple_50,
            R.color.grey,
    };
    /**
     * Reset to 0 by showListeMaterielOffLine and advanced once per tab, so the material tab takes
     * index 0 and the responsables tab index 1.
     */
    int numColor;
    /**
     * Each list builder assigns a fresh list before filling it, so the list already handed to one
     * fragment is not touched by the next builder.
     */
    ArrayList<DataModel> arrayList;
    /**
     * Database name and version passed to every SavItemsController import and to the local
     * material read in getListeMaterielOffLine.
     */
    private static String dbName = "magoenetmz508.db";
    private static int dbVersion = 3;
    String user_id="";

    //------------------------------------------------------------------------------------------------------
    private static String tblName_salleMateriel = "t_univ_salle_materiel";
    /**
     * Column labels of the material table; index 0 is the id column set to "0" on import and never
     * sent to the server, and index 9 is the column matched against the room id.
     */
    private static String[] tblRowLabel_salleMateriel = AppConfig.TABLE_ROW_LABEL_SALLE_MATERIEL;

    /**
     * Rebuilt by showListeMaterielOffLine and filled by both list builders before
     * showListeSalleResponsableOffLine attaches it to viewPager.
     */
    ViewPagerAdapter adapter;
    ViewPager viewPager;
//------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        // Both fields point at this activity and are passed wherever a Context or Activity is
        // needed, including into the tab fragments.
        activity_this = this; context_this = this;
        setContentView(R.layout.activity_tabs_header_fr);

//------------------------------------------------------------------------------------------------------
        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        ImageView collapse_toolbar_image = (ImageView) findViewById(R.id.htab_header);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
        // The floating button from the shared layout is hidden and not used anywhere else in this
        // class.
        fab.hide();
//------------------------------------------------------------------------------------------------------

        Intent intent_here = getIntent();
        Bundle b = intent_here.getExtras();
        // With no extras at all the static fields keep their earlier values, which is the case
        // when DummyFragment opens a new SalleActivity without extras.
        if(b!=null) {
            if(b.containsKey("idEcole")) idEcole = b.getString("idEcole", "");
            if(b.containsKey("labelEcole")) labelEcole = b.getString("labelEcole", "");
            if(b.containsKey("labelQuartier")) labelQuartier = b.getString("labelQuartier", "");

            if(b.containsKey("idSalle")) idSalle = b.getString("idSalle", "");
            if(b.containsKey("labelSalle")) labelSalle = b.getString("labelSalle", "");
        }

        // SqLite database handler
        db = new SQLiteHandler(activity_this);

        // session manager
        sessionManager2 = new SessionManager2(activity_this);
        sessionManager2.checkLoggedIn();
        // User details and rights are loaded only when the session reports a login; otherwise the
        // user_* fields keep their empty strings.
        if (sessionManager2.IS_LOGGEDING){
            // Keys are column names of the stored user row; a missing key leaves null in the
            // matching user_* field.
            HashMap<String, String> user = db.getUserDetails();
            user_firstName = user.get("Nom");
            user_lastName = user.get("Prenom");
            user_email = user.get("E_Mail");
            user_id = user.get("id");

            // This runs after the intent extras are read above, so idEcole here is the school
            // of this launch when the intent carries it.
            sessionManager2.setDroit(context_this, user_email, user_id, "" + idEcole, "", "");
            // checkDroit runs after setDroit on this same instance, whose admin flags the list
            // builders read later.
            sessionManager2.checkDroit();
        }

//------------------------------------------------------------------------------------------------------
        String Src = AppConfig.ROOT_LINK + "/salleClasse/salleClasse_" + idSalle + ".png";
        // Glide shows the salle_classe drawable until the download completes and stores the
        // picture with DiskCacheStrategy.ALL, so later visits can show the cached copy.
        Glide.with(activity_this)
                .load(Src)
                .crossFade()
                .thumbnail(0f)
                .placeholder(R.drawable.salle_classe)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(collapse_toolbar_image);
        // toolbar stuff
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(labelSalle);
        }
        ActionBar actionbar = Objects.requireNonNull(getSupportActionBar());        // make it not null
        actionbar.setDisplayHomeAsUpEnabled(true);           // using backbutton on appbar

//------------------------------------------------------------------------------------------------------
        tabLayout.setupWithViewPager(viewPager);
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimaryDark));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimary));
        // Selecting a tab moves the pager to the same position; the other two callbacks are left
        // empty.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

//------------------------------------------------------------------------------------------------------
        /* Verification de la connection a internet */
        if(isInternetConnected()) {
            // The same room id fills both query columns (both 9), so the local rows for this room
            // are read and then sent with the online request as rows to add.
            HashMap<String, String> mapListeMateriel = getListeMaterielOffLine(context_this, "" + idSalle, 9, "" + idSalle, 9);
            GetListeMaterielOnLine(mapListeMateriel);
        } else {
            // Offline, the server step is skipped and the tabs are built from what SQLite already
            // holds.
            showListeMaterielOffLine();
        }
//------------------------------------------------------------------------------------------------------

    } // fin de onCreate()
//------------------------------------------------------------------------------------------------------



    //------------------------------------------------------------------------------------------------------
    private void GetListeMaterielOnLine(final HashMap<String, String> map){
        /* *
         * Sends the local items and fetches the online items with a POST request
         * */
        final String tblName_0 = tblName_salleMateriel;
        // These locals are final because the anonymous request subclass and its listeners read
        // them after this method has returned.
        final String[] tbl_rowLabel = tblRowLabel_salleMateriel;
        final String[] tbl_rowType = AppConfig.TABLE_ROW_TYPE_SALLE_MATERIEL;
        // Column 0 serves as both the local and the online id index for the material table.
        final int tbl_idOffLineIndex = 0, tbl_idOnLineIndex = 0;

        // The server search uses BySingleEntry on the room column, while the local read in
        // getListeMaterielOffLine uses ByDualEntry with that column given twice.
        String typeReqGet = "BySingleEntry";
        // Sent to the server as idParentIndex (3), singleEntryIndex (8) and dualEntryIndex (4).
        final int singleEntry_0 = 3, singleEntry_1 = 8, tbl_dualEntry_2= 4;

        String typeReqAdd = "insert";

        String typeReqCheck= "ByQuardEntry";

        String tag_string_req = "req_login";
        // The dialog cannot be cancelled by the user (last argument false); the success and the
        // error listener both dismiss it.
        final ProgressDialog loading = ProgressDialog.show(context_this,"Patienter SVP...","Envoie en cours...",false,false);

//------------------------------------------------------------------------------------------------------
// StringRequest
        // Making the request to the url
        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        // A throwaway queue is created only to clear its cache and is stopped at once; the request
        // itself goes through AppController's queue below.
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();
        // One POST to URL_ADD_DATA carries both the local rows to add and the search row used to
        // fetch server rows.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // loading dialog
                        loading.dismiss();

                        try {
                            // A missing error_get, error_msg_get or error_msg_add key throws
                            // JSONException, skips the whole import with a toast, and the list is
                            // still shown below.
                            JSONObject jsObj = new JSONObject(response);
                            boolean error = jsObj.getBoolean("error_get");
                            String msg = jsObj.getString("error_msg_get");
                            String msg2 = jsObj.getString("error_msg_add");

                            // When error_get is true nothing is imported, and the tab shows only
                            // rows SQLite already held.
                            if(!error) {
                                JSONArray jsArray = jsObj.getJSONArray("item");//Creating an array
                                for(int i = 0; i < jsArray.length(); i++){//looping
                                    try {//Getting object from list
                                        JSONObject jsonObj = jsArray.getJSONObject(i);

                                        // Column 0 gets "0" rather than a server value, and the
                                        // loop starts at 1, so every other column must be present
                                        // in the JSON object under its label or that single item
                                        // is skipped with a toast.
                                        String[] item_0 = new String[tbl_rowLabel.length]; item_0[tbl_idOffLineIndex] = "0";
                                        for(int j = 1; j < tbl_rowLabel.length; j++) {
                                            item_0[j] = jsonObj.getString("" + tbl_rowLabel[j]);
                                        }
                                        // Each row goes to the local material table with the
                                        // "ByQuardEntry" mode (the same text sent as typeReqCheck)
                                        // and columns 2, 4, 5 and 9.
                                        SavItemsController.importeItem_3(
                                                context_this, dbName, dbVersion, tbl_rowLabel, item_0, tblName_0, "ByQuardEntry"
                                                , tbl_idOffLineIndex, tbl_idOnLineIndex, 2, 4, 5, 9
                                        );

                                    } catch (JSONException e) { //Verificando um erro
                                        Toast.makeText(context_this, "Erreur: ", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (JSONException e) { //Verificando um erro
                            Toast.makeText(context_this, "Erreur de r\u00e9cup\u00e9ratoon!", Toast.LENGTH_LONG).show();
                        }

                        // Runs after any response, whether or not parsing succeeded, so the tabs
                        // are always built from SQLite.
                        showListeMaterielOffLine();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // loading dialog
                        loading.dismiss();
                        Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();

                        // A network or server error still builds the tabs from SQLite, so the
                        // screen is filled after the dialog closes.
                        showListeMaterielOffLine();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Column numbers sent to the server are the local ones minus 1, because column 0
                // is never sent.
                Map<String, String> params_0 = new HashMap<>();

                int dbType = 1;
                params_0.put("bddType", dbType + "");

                params_0.put("tblName", tblName_0 + "");
                params_0.put("idOffLineIndex", tbl_idOffLineIndex  + "");
                params_0.put("idOnLineIndex", tbl_idOnLineIndex + "");
                params_0.put("labelIndex", "1" + "");
                params_0.put("idParentIndex", singleEntry_0 + "");
                params_0.put("singleEntryIndex", singleEntry_1 + "");
                params_0.put("dualEntryIndex", tbl_dualEntry_2 + "");
                params_0.put("reqGroup", "" + "");
                params_0.put("reqOrder", "" + "");
                params_0.put("reqLimit", "" + "");

                params_0.put("typeReqGet", typeReqGet + "");

                // Worked example: local column 9 is sent as tbl_rowLabel[8] and
                // tbl_rowValue_search[0][8], and it carries idSalle rather than its label.
                for(int j = 1; j < tbl_rowLabel.length; j++) {
                    params_0.put("tbl_rowLabel[" + (j - 1) + "]", "" + tbl_rowLabel[j] + "");
                    params_0.put("tbl_rowType[" + (j - 1) + "]", "" + tbl_rowType[j] + "");

                    // Only one search row (i = 0) is ever sent.
                    for(int i = 0; i < 1; i++) {
                        if(j == 9) params_0.put("tbl_rowValue_search[" + i + "][" + (j - 1) + "]", "" + idSalle + "");
                        else params_0.put("tbl_rowValue_search[" + i + "][" + (j - 1) + "]", "" + tbl_rowLabel[j] + "");
                    }
                }

                // The local map must contain "nbrData": a missing key turns into the text "null"
                // and parseInt throws NumberFormatException; a count of 0 sends only the search
                // part.
                int nbrData = Integer.parseInt("" + map.get("nbrData") + "");
                for(int i = 0; i < nbrData; i++) {

                    for(int j = 1; j < tbl_rowLabel.length; j++) {
                        // Row i, column j is read from the key "<label>_i", so a missing key is
                        // sent as the text "null"; for example row 1, column 2 is sent as
                        // tbl_rowValue_add[1][1].
                        params_0.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + map.get(tbl_rowLabel[j] + "_" + i) + "");
                    }

                    params_0.put("typeReqAdd[" + i + "]", "" + typeReqAdd + "");
                    params_0.put("typeReqCheck[" + i + "]", "" + typeReqCheck + "");
                }

                return params_0;
            }
        };
        // Do not cache this request
        stringRequest.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag_string_req);
//------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------

    } // fin de 'GetListeMaterielOnLine()'
//        -------------------------------------------------------------------------------------------------------


    private void showListeMaterielOffLine() {
//------------------------------------------------------------------------------------------------------
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Builds the first tab from local material rows, then starts the responsables step; it
        // creates a new adapter and resets numColor, so it must run before
        // showListeSalleResponsableOffLine.
        numColor = 0;  String LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3, LABEL_ITEM_LEVL_4, LABEL_ITEM_LEVL_5;
        String ID_ITEM_LEVL_1 = "";
        String IMAGE_SRC_TEXT = "";
        boolean isAdmin = false, isVisible = false, isExpanded = false, active1 = false, active2 = false, active3 = false;
        final String itemHeader_1 = "Matériel Existant", itemHeader_2 = "";
        final String listeName = "";
        final String[] tbl_rowLabel = tblRowLabel_salleMateriel;

        arrayList = new ArrayList<DataModel>(); Boolean flag = false;
        // Same query as in onCreate, run again so rows just imported from the server are included.
        HashMap<String, String> map = getListeMaterielOffLine(context_this, "" + idSalle, 9, "" + idSalle, 9);
        // A count of 0 still produces a tab, with an empty list.
        int nbrData = Integer.parseInt("" + map.get("nbrData") + "");
        for(int i = 0; i < nbrData; i++) {
            String[] item_5 = new String[tbl_rowLabel.length];
            // Every column is copied as text, so absent values become "null", which the active1
            // test below also checks for.
            for(int j = 0; j < item_5.length; j++) item_5[j] = "" + map.get(tbl_rowLabel[j] + "_" + i) + "";

            // Column 1 serves as the row id, the input to active1 and the suffix of the row
            // picture URL.
            ID_ITEM_LEVL_1 = item_5[1]; active1 = item_5[1].equals("0") || item_5[1].equals("") || item_5[1].equals("null");
            // The admin flag is the same for every row, taken from the session rights set in
            // onCreate.
            isAdmin = (
                    (sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2])
            );
            // Example: column 2 "A" and column 4 "3" give the title "A (3)"; columns 5 and 8 are
            // joined the same way, and column 7 is passed alone.
            LABEL_ITEM_LEVL_1 = item_5[2];
            LABEL_ITEM_LEVL_2 = item_5[4];
            
            LABEL_ITEM_LEVL_3 = item_5[5];
            LABEL_ITEM_LEVL_4 = item_5[7];
            LABEL_ITEM_LEVL_5 = item_5[8];

            IMAGE_SRC_TEXT = AppConfig.ROOT_LINK + "/salleClasseStock/salleClasseStock_" + ID_ITEM_LEVL_1 + ".png";

            // Material rows are built with "Matériel Existant" in this position, the text
            // onItemClick checks for to open MaterielActivity.
            dataModel = new DataModel (
                    new String[][] { item_5 }, ID_ITEM_LEVL_1, LABEL_ITEM_LEVL_1 + " (" + LABEL_ITEM_LEVL_2 + ")", itemHeader_1
                    , "" + LABEL_ITEM_LEVL_4, LABEL_ITEM_LEVL_3 + " (" + LABEL_ITEM_LEVL_5 + ")", "" + IMAGE_SRC_TEXT
                    , 0, "", active1, isAdmin, isVisible, active2, active3, isExpanded
            );
            arrayList.add(dataModel);
        }

        // The tab's own model carries no rows; DummyFragment reads its background color from this
        // model's IMAGE_SRC_ITEM and its title from LABEL_ITEM_LEVL_1.
        dataModel = new DataModel(new String[0][], "" + itemHeader_1, itemHeader_2, "", "", "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]), ""
                , flag, flag ,flag ,flag ,flag ,flag
        );
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        // Fragments are added before the adapter is attached, which happens only at the end of
        // showListeSalleResponsableOffLine.
        adapter.addFrag(dummyFragment, "" + itemHeader_1);
        // numColor goes from 0 to 1 here, so the responsables tab is colored cyan_50.
        numColor++;
        if(numColor >= itemColorArray.length)
            numColor = 0;
//------------------------------------------------------------------------------------------------------

//------------------------------------------------------------------------------------------------------
        /* Verification de la connection a internet */
        if(isInternetConnected()) {
//------------------------------------------------------------------------------------------------------
            HashMap<String, String> mapResponsabilite = AdministrationActivity.getResponsabilite_3(
                    context_this, "" + idSalle, 14, "t_univ_salle", 15, "t_univ_salle", 15
            );
            GetListeSalleResponsableOnLine(mapResponsabilite);
//------------------------------------------------------------------------------------------------------

        } else {
            showListeSalleResponsableOffLine();
        }
//------------------------------------------------------------------------------------------------------
    } // fin de 'showListeMaterielOffLine()'
//------------------------------------------------------------------------------------------------------




    //------------------------------------------------------------------------------------------------------
    private void GetListeSalleResponsableOnLine(final HashMap<String, String> map){
        /* *
         * Sends the local items and fetches the online items with a POST request
         * */
        final String tblName_0 = "t_directeur";
        // Same request flow as GetListeMaterielOnLine, applied to the t_directeur table with the
        // administration column set; only the constants, the search row and the import arguments
        // differ.
        final String[] tbl_rowLabel = AppConfig.ADMINISTRATION_TABLE_ROW;
        final String[] tbl_rowType = AppConfig.ADMINISTRATION_TABLE_ROW_TYPE;
        // Local and online ids are columns 5 and 6 here, unlike column 0 for material.
        final int tbl_idOffLineIndex = 5, tbl_idOnLineIndex = 6;

        String typeReqGet = "ByDualEntry";
        // Sent as idParentIndex 3, singleEntryIndex 13 and dualEntryIndex 14.
        final int singleEntry_0 = 3, dualEntry_0 = 13, dualEntry_1 = 14;

        String typeReqAdd = "insert";

        // BySixEntry is both the typeReqCheck for sent rows and the import mode for received rows.
        String typeReqCheck= "BySixEntry";

        String tag_string_req = "req_login";
        final ProgressDialog loading = ProgressDialog.show(context_this,"Patienter SVP...","Envoie en cours...",false,false);

//------------------------------------------------------------------------------------------------------
// StringRequest
        // Making the request to the url
        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // loading dialog
                        loading.dismiss();

                        try {
                            JSONObject jsObj = new JSONObject(response);
                            boolean error = jsObj.getBoolean("error_get");
                            String msg = jsObj.getString("error_msg_get");
                            String msg2 = jsObj.getString("error_msg_add");

                            if(!error) {
                                JSONArray jsArray = jsObj.getJSONArray("item");//Creating an array
                                for(int i = 0; i < jsArray.length(); i++){//looping
                                    try {//Getting object from list
                                        JSONObject jsonObj = jsArray.getJSONObject(i);

                                        // Column 0 is set to "0" and never read from the JSON; all
                                        // other columns must be present, or that item is skipped
                                        // with a toast.
                                        String[] item_0 = new String[tbl_rowLabel.length]; item_0[0] = "0";
                                        for(int j = 1; j < tbl_rowLabel.length; j++) {
                                            item_0[j] = jsonObj.getString("" + tbl_rowLabel[j]);
                                        }
                                        // Passed the BySixEntry mode and columns 2, 4, 6, 7, 14
                                        // and 15, in the positions where the material import
                                        // passes 0, 0, 2, 4, 5 and 9.
                                        SavItemsController.importeItem_3(
                                                context_this, dbName, dbVersion, tbl_rowLabel, item_0, tblName_0, "BySixEntry"
                                                , 2, 4, 6, 7, 14, 15
                                        );

                                    } catch (JSONException e) { //Verificando um erro
                                        Toast.makeText(context_this, "Erreur: ", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (JSONException e) { //Verificando um erro
                            Toast.makeText(context_this, "Erreur de r\u00e9cup\u00e9ratoon!", Toast.LENGTH_LONG).show();
                        }

                        // Always followed by the local build, which is what attaches the pager
                        // adapter.
                        showListeSalleResponsableOffLine();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // loading dialog
                        loading.dismiss();
                        Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();

                        // Even after a failed request, the second tab is added and the adapter
                        // attached, so the screen gets both tabs.
                        showListeSalleResponsableOffLine();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params_0 = new HashMap<>();

                int dbType = 1;
                params_0.put("bddType", dbType + "");

                params_0.put("tblName", tblName_0 + "");
                params_0.put("idOffLineIndex", tbl_idOffLineIndex  + "");
                params_0.put("idOnLineIndex", tbl_idOnLineIndex + "");
                params_0.put("labelIndex", "1" + "");
                params_0.put("idParentIndex", singleEntry_0 + "");
                params_0.put("singleEntryIndex", dualEntry_0 + "");
                params_0.put("dualEntryIndex", dualEntry_1 + "");
                params_0.put("reqGroup", "" + "");
                params_0.put("reqOrder", "" + "");
                params_0.put("reqLimit", "" + "");

                params_0.put("typeReqGet", typeReqGet + "");

                for(int j = 1; j < tbl_rowLabel.length; j++) {
                    params_0.put("tbl_rowLabel[" + (j - 1) + "]", "" + tbl_rowLabel[j] + "");
                    params_0.put("tbl_rowType[" + (j - 1) + "]", "" + tbl_rowType[j] + "");

                    for(int i = 0; i < 1; i++) {
                        // Column 14 of the search row carries the room id and column 15 its table.
                        // Every other column carries its own label.
                        if(j == 14) params_0.put("tbl_rowValue_search[" + i + "][" + (j - 1) + "]", "" + idSalle + "");
                        else if(j == 15) params_0.put("tbl_rowValue_search[" + i + "][" + (j - 1) + "]", "t_univ_salle");
                        else params_0.put("tbl_rowValue_search[" + i + "][" + (j - 1) + "]", "" + tbl_rowLabel[j] + "");
                    }
                }

                // Same "nbrData" rule as the material request; each local row is sent with insert
                // and the BySixEntry check.
                int nbrData = Integer.parseInt("" + map.get("nbrData") + "");
                for(int i = 0; i < nbrData; i++) {

                    for(int j = 1; j < tbl_rowLabel.length; j++) {
                        params_0.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + map.get(tbl_rowLabel[j] + "_" + i) + "");
                    }

                    params_0.put("typeReqAdd[" + i + "]", "" + typeReqAdd + "");
                    params_0.put("typeReqCheck[" + i + "]", "" + typeReqCheck + "");
                }

                return params_0;
            }
        };
        // Do not cache this request
        stringRequest.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag_string_req);
//------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------

    } // fin de 'GetListeSalleResponsableOnLine()'
//        -------------------------------------------------------------------------------------------------------


    private void showListeSalleResponsableOffLine() {
//------------------------------------------------------------------------------------------------------
        String LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3;
        // Builds the second tab and attaches the adapter; it relies on the adapter and numColor
        // set by showListeMaterielOffLine and throws NullPointerException if the adapter was never
        // created.
        String IMAGE_SRC_TEXT = "";
        boolean isAdmin = false, isVisible = false, isExpanded = false, active1 = false, active2 = false, active3 = false;
        final String itemHeader_1 = "Responsables", itemHeader_2 = "";
        final String listeName = "";
        final String[] tbl_rowLabel = AppConfig.ADMINISTRATION_TABLE_ROW;

        arrayList = new ArrayList<DataModel>(); Boolean flag = false;
        // Same query arguments as the online step, read after any import so new rows show up.
        HashMap<String, String> map = AdministrationActivity.getResponsabilite_3(
                context_this, "" + idSalle, 14, "t_univ_salle", 15, "t_univ_salle", 15
        );
        int nbrData = Integer.parseInt("" + map.get("nbrData") + "");
        for(int i = 0; i < nbrData; i++) {
            String[] item_5 = new String[tbl_rowLabel.length];
            // Absent columns become the text "null", as in the material list.
            for(int j = 0; j < item_5.length; j++) item_5[j] = "" + map.get(tbl_rowLabel[j] + "_" + i) + "";

            active1 = item_5[1].equals("0") || item_5[1].equals("") || item_5[1].equals("null");
            isAdmin = (
                    (sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2])
            );
            // Example: column 6 "A" and column 7 "B" give the title "A B"; column 2 becomes the
            // second line, and every row shows the same fixed picture.
            LABEL_ITEM_LEVL_1 = item_5[6] + " " + item_5[7];
            LABEL_ITEM_LEVL_2 = item_5[2];
            LABEL_ITEM_LEVL_3 = "";

            String photoEleve = AppConfig.ROOT_LINK + "/telratroMembre/membre0_262.png";
            IMAGE_SRC_TEXT = photoEleve;

            // Passed "Responsables" where material rows pass "Matériel Existant", so onItemClick
            // sends these rows to the SalleActivity branch.
            dataModel = new DataModel (
                    new String[][] { item_5 }, listeName, LABEL_ITEM_LEVL_1, itemHeader_1, "" + LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3
                    , "" + IMAGE_SRC_TEXT, 0, "", active1, isAdmin, isVisible, active2, active3, isExpanded
            );
            arrayList.add(dataModel);
        }

        // numColor is 1 here, giving this tab cyan_50 before it wraps.
        dataModel = new DataModel(new String[0][], "" + itemHeader_1, itemHeader_2, "", "", "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]), ""
                , flag, flag ,flag ,flag ,flag ,flag
        );
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "" + itemHeader_1);
        numColor++;
        if(numColor >= itemColorArray.length)
            numColor = 0;
//------------------------------------------------------------------------------------------------------

        viewPager.setAdapter(adapter);

    } // fin de 'showListeSalleResponsableOffLine()'
//------------------------------------------------------------------------------------------------------



    // This will get the classroom's material list from sqlite
    public static HashMap<String, String>  getListeMaterielOffLine(Context context_this, String singleOperande, int singleOperandeColumn
            , String dualoOperande, int dualoOperandeColumn) {
        // Builds a value row for the local query: the two operand columns get the given values and
        // every other column keeps its own label.
        String tableName = tblName_salleMateriel;
        String[] tableRowLabel = tblRowLabel_salleMateriel;

        // The operande columns get their values, every other column keeps its label
        String[] tableRowValue = new String[tableRowLabel.length];
        // Example: single "12" at column 9 and dual "12" at column 9 give row[9] = "12"; when both
        // columns are equal, the single operand is the one written.
        for(int j = 0; j < tableRowLabel.length; j++) {
            String value = tableRowLabel[j];
            if(j == singleOperandeColumn) value = singleOperande;
            else if(j == dualoOperandeColumn) value = dualoOperande;
            tableRowValue[j] = value;
        }

        // Rows come back sorted by column 2 ascending; callers read the result through the keys
        // "nbrData" and "<label>_<i>".
        String reqOrder = "ORDER BY " + tableRowLabel[2] + " ASC";
        String typeReqGet = "ByDualEntry";
        // The method is static and takes its Context as a parameter, so it needs no SalleActivity
        // instance.
        com.telratro.magoemonecole.databasemanager.DataBaseManager dataManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, tableName, tableRowLabel);
        return dataManager.getEntry(
                "" + typeReqGet, tableRowLabel, tableRowValue
                ,"" + tableName, 0, 0, 0, 0
                , 3, 4
                ,"", reqOrder, "", ""
        );
    }



//------------------------------------------------------------------------------------------------------


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A fresh SessionManager2 on the application context decides the menu: menu_ecole when
        // IS_LOGGEDING is set, menu_main otherwise.
        SessionManager2 sessionManagerMenu = new SessionManager2(getApplicationContext());
        if(sessionManagerMenu.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
        } else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return true;
    }


    /**
     * Every item goes to AppController.NavigationItem with the current school; returning false
     * leaves the item shown as unselected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        AppController.NavigationItem(activity_this, context_this, item, "" + idEcole, "" + labelEcole, "" + labelQuartier, "", "", "", "", "");

        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppController.OptionsItem sees every item first, including the up button; action_search
        // is then consumed here and anything else falls through to the default handling.
        AppController.OptionsItem(activity_this, context_this, item, "" + idEcole, "" + labelEcole, ""
                , "" + labelQuartier, "", "", "", "", "", "", "", "", "", "", sessionManager2
        );

        // noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    public boolean isInternetConnected() {
        // False when no network is active (getActiveNetworkInfo returns null) or the active one is
        // not connected; checked once before each server step.
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean ret = (activeNetwork != null && activeNetwork.isConnected());
        return ret;
    }



//------------------------------------------------------------------------------------------------------
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two lists are parallel: addFrag appends to both, so position i gives a fragment and
         * its tab title; this activity never changes them after the adapter is attached.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
//------------------------------------------------------------------------------------------------------

//------------------------------------------------------------------------------------------------------
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        /**
         * One tab: a colored background and a vertical list of DataModel rows drawn by
         * DessertAdapter_2, with this fragment receiving the row clicks.
         */
        String title;
        int color;
        List<DataModel> listItem;
        private Context context; private Activity activity;

        /**
         * The empty constructor leaves color at 0 and the list, context and activity null; this
         * activity builds its tabs only with the four-argument constructor.
         */
        public DummyFragment() {

        }

        @SuppressLint("ValidFragment")
        public DummyFragment(Activity activity_this, Context context_this, DataModel dataModel, List<DataModel> listItem) {
            // Keeps references, not copies; the list is the one the builder filled, which the next
            // builder replaces rather than clears.
            this.activity = activity_this; this.context = context_this;
            this.color = dataModel.IMAGE_SRC_ITEM;
            this.title = dataModel.LABEL_ITEM_LEVL_1;
            this.listItem = listItem;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout bg = (FrameLayout) rootView.findViewById(R.id.dummyfrag_bg);
            // The color is already a resolved color int from ContextCompat.getColor, not a
            // resource id.
            bg.setBackgroundColor(color);

//------------------------------------------------------------------------------------------------------
            // Find a reference to the RecyclerView in the layout
            RecyclerView gridView = (RecyclerView) rootView.findViewById(R.id.dummyfrag_scrollableview);
            // Rows are stacked vertically; setHasFixedSize(true) tells RecyclerView that item
            // changes do not change its own size.
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity().getBaseContext());
            gridView.setLayoutManager(layoutManager);
            gridView.setHasFixedSize(true);
            // Create an adapter whose data source is the list of items
            DessertAdapter_2 itemsAdapter = new DessertAdapter_2(activity, context, listItem, this);
            // Make the RecyclerView use the adapter created above
            gridView.setAdapter(itemsAdapter);
//------------------------------------------------------------------------------------------------------

            return rootView;
        }

        @Override
        public void onItemClick(View view, DataModel obj, int position, Context context, Activity activity) {
            // Material rows open MaterielActivity with the row's id and label, columns 6, 4 and 8,
            // and the static school fields; any other row opens a SalleActivity with no extras,
            // which then reuses the static room and school fields.
            Intent intentSub = null;
            if(obj.ID_ITEM_LEVL_2.equals("Matériel Existant")){
                intentSub = new Intent(this.getContext(), MaterielActivity.class);
                intentSub.putExtra("idMateriel", obj.ID_ITEM_LEVL_1);
                intentSub.putExtra("labelMateriel", obj.LABEL_ITEM_LEVL_1);
                intentSub.putExtra("description", obj.TBL_STRING[0][6]);
                // Column 4 must hold integer text; "null" or any non-number throws
                // NumberFormatException here.
                intentSub.putExtra("quantite", Integer.parseInt(obj.TBL_STRING[0][4]));
                intentSub.putExtra("etat", obj.TBL_STRING[0][8]);

                // Read from the outer class's static fields, which this static nested class can
                // reach without an activity instance.
                intentSub.putExtra("idEcole", idEcole);
                intentSub.putExtra("labelEcole", labelEcole);
                intentSub.putExtra("labelQuartier", labelQuartier);

            } else {
                intentSub = new Intent(this.getContext(), SalleActivity.class);
            }
            startActivity(intentSub);
        }

        /**
         * Checkbox clicks are ignored on this screen.
         */
        @Override
        public void onCheckBoxClick(View caller, DataModel obj, int position, Context context, Activity activity) {
        }

        @Override
        public void onCheckBoxClick_1(View caller, DataModel obj, int position, Context context, Activity activity) {
        }
    }
//------------------------------------------------------------------------------------------------------



}
