/*
 * Shows one profile's schooling screen for a school year as tabs: per-level fees, recent tuition
 * payments and enrolled learners, and lets permitted members open or record payments. On start it
 * resolves the profile and school from the intent and local tables, then runs a fixed chain of
 * steps. When a network is present, each step posts locally stored rows to the server, imports the
 * rows it gets back into local SQLite tables, and lets the matching show method rebuild its tab
 * from local data; offline the chain goes straight through the show methods. Tabs are added to one
 * ViewPagerAdapter in order (fees, payments, learners), and the adapter is attached only at the
 * last step that runs. Static fields carry the context values, the session and the selected tab
 * index into the nested DummyFragment, whose clicks open detail screens or a pre-filled payment
 * dialog.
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
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter_2;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.model.DataModel_4;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the fetch-then-display chain and the navigation drawer, and serves as the
 * drawer's item listener through onNavigationItemSelected.
 */
public class ScolariteProfilActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Drawer header views, looked up and filled only in onCreateOptionsMenu when a member is
     * logged in.
     */
    TextView userNameSurnameView, userEmailView;
    ImageView userImgProfilView;
    private ViewPager viewPager;
    /**
     * Last fragment built; each show method replaces it before handing it to the adapter.
     */
    private DummyFragment dummyFragment;
    private DataModel dataModel;
    /**
     * Created anew in showFraisScolariteOffLine and filled by the later show methods, so that step
     * must run before any later one adds a tab.
     */
    private ViewPagerAdapter adapter;
    private DrawerLayout drawer;
    FloatingActionButton fab;
    private static Button addBottomButton;
    /**
     * Index into Constantes.itemColorArray for the next tab background; after each tab it is
     * incremented and reset to 0 when it reaches 8, so it cycles over indexes 0 to 7.
     */
    private int numColor;
    private ArrayList<DataModel> arrayList;
    private Context context_this;
    private Activity activity_this;
    boolean issetIdEcole = false;
    /**
     * Static so the static nested DummyFragment can read them when building intents; a newer
     * instance of this activity overwrites the values that fragments of an older one read.
     */
    private static String idEcole="", labelEcole="", labelQuartier="", typeApprenant="", idProfil="", labelProfil="", anneeUniv="", userEmail="";
    private String userId = "", userName = "", userSurname = "";
    private SQLiteHandler db;
    /**
     * Static because DummyFragment.onCheckBoxClick reads the permission flags from it directly.
     */
    private static SessionManager2 sessionManager2;
    private int nbrEtudiant = 0;
    /**
     * Updated row by row in showScolaritePayementOffLine; showEtudiantOffLine uses its own locals
     * of the same names instead.
     */
    boolean isStudent = false;
    boolean isParent = false;
    /**
     * Column names of the fee table; showFraisScolariteOffLine reads amounts by position in this
     * array (2, 6, 7 and 10 to 14).
     */
    private static String[] tableRowCoutFormationExternat = AppConfig.TABLE_ROW_COUT_FORMATION_EXTERNAT;
    /**
     * Sent as the column types in the fee request, and also used as the extra keys when a fee item
     * is opened from tab 0.
     */
    private static String[] tblRowLabel_courFromation = AppConfig.TABLE_ROW_TYPE_COUT_FORMATION_EXTERNAT;
    private static String databaseNameCoutFormationExternat = "magoenetmz508.db";
    private static String tableNameCoutFormationExternat = "t_univ_finance_cout_formation";
    private static int databaseVersionCoutFormationExternat = 3;

    /**
     * Column names of the payment table; position 0 is the local id and position 1 the server id,
     * as read in showScolaritePayementOffLine.
     */
    private static String[] tblRowLable_payementScolarite = AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW;
    private static String[] tblRowHint_payementScolarite = AppConfig.TABLE_ROW_LABEL_FINANCE_PAYE_FORMATION;
    private static String[] tblRowType_payementScolarite = AppConfig.TABLE_ROW_TYPE_FINANCE_PAYE_FORMATION;
    private static String dbName = "magoenetmz508.db", tblName_payementScolarite = "t_univ_finance_paye_formation";
    private static int dbVersion = 3;

    /**
     * Column positions passed to the add dialog inside dataInt_payementScolarite, next to the
     * required positions 4 and 7 below.
     */
    private static final Integer[] tbl_rowInclude_payementScolarite = {4, 5, 6, 7};
    private static final Integer[] tbl_rowRequired_payementScolarite = {4, 7};
    private static final Integer[] tbl_rowIndexSpinner_payementScolarite = {};
    private static final String[][] tbl_rowValuesSpinner_payementScolarite = {};
    private static final Integer[] tbl_rowIndexRadioGroup_payementScolarite = {};
    private static final String[][] tbl_rowValuesRadioGroup_payementScolarite = {};

    /**
     * Add-dialog descriptor: labels, hints, types, a slot for the row values and a settings row
     * (database, table, title, mode, check type); onCheckBoxClick overwrites the row slot and the
     * title and mode settings before each dialog.
     */
    private static final String[][] dataString_payementScolarite = {tblRowLable_payementScolarite, tblRowHint_payementScolarite, tblRowType_payementScolarite, {}, {dbName, tblName_payementScolarite, "", "update", "BySixEntry"}};
    private static final String[][][] dataString_2_payementScolarite = {tbl_rowValuesSpinner_payementScolarite, tbl_rowValuesRadioGroup_payementScolarite};
    /**
     * First entry is the database version; the last entry repeats the positions that
     * getScolaritePayementOnLine passes to importeItem_3 for the same table.
     */
    private static final Integer[][] dataInt_payementScolarite = {{dbVersion}, tbl_rowInclude_payementScolarite, tbl_rowRequired_payementScolarite, tbl_rowIndexSpinner_payementScolarite, tbl_rowIndexRadioGroup_payementScolarite, {2, 4, 5, 6, 7, 10}};


    /**
     * Index of the selected tab, written by the tab listener; DummyFragment uses it to decide what
     * a click or a checkbox does.
     */
    private static int numTab=0;

    /**
     * Locally stored levels for the profile, read before the first request and posted so the
     * server receives them.
     */
    HashMap<String, String> hashMap_niveau=new HashMap<>();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        // Both fields hold this activity and are handed to helpers that want a Context or an
        // Activity.
        context_this = this;
        activity_this = this;

        // Intent values are only a starting point; when the profile is found locally, the lookups
        // below replace them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if(extras.containsKey("idProfil")){
                // Prefixing with an empty string turns a missing value into text rather than
                // keeping a null reference.
                idProfil = "" + extras.getString("idProfil", "");
            }
            if(extras.containsKey("labelProfil")){
                labelProfil = "" + extras.getString("labelProfil", "");
            }
            if(extras.containsKey("idEcole")){
                idEcole = "" + extras.getString("idEcole", "");
            }
            if(extras.containsKey("labelEcole")){
                labelEcole = extras.getString("labelEcole", "");
            }
            if(extras.containsKey("labelQuartier")){
                labelQuartier = extras.getString("labelQuartier", "");
            }
            if(extras.containsKey("typeApprenant")){
                typeApprenant = extras.getString("typeApprenant", "");
            }
            if(extras.containsKey("anneeUniv")){
                anneeUniv = extras.getString("anneeUniv", "");
            }
        }

        // The helper returns a flat map whose "nbrData" entry gives the row count and whose other
        // keys are column name plus "_" plus row index, so row 0's column c is at c_0.
        HashMap<String, String> hashMap_profil = ProfilActivity.getListeProfil(context_this, ""+idProfil);
        // The map must carry a numeric "nbrData"; a missing entry becomes the text "null" and
        // Integer.parseInt throws on it.
        int nbrProfil = Integer.parseInt("" + hashMap_profil.get("nbrData"));
        if(nbrProfil>0){
            // Only the first matching row is used; its stored school id replaces the one from the
            // intent before the school lookup.
            idProfil = hashMap_profil.get(AppConfig.PROFIL_TABLE_ROW[1]+"_0");
            labelProfil = hashMap_profil.get(AppConfig.PROFIL_TABLE_ROW[2]+"_0");
            idEcole = hashMap_profil.get(AppConfig.PROFIL_TABLE_ROW[3]+"_0");

            HashMap<String, String> hashMap_ecole = EcoleActivity.getListeEcole(context_this, idEcole);
            int nbrEcole = Integer.parseInt("" + hashMap_ecole.get("nbrData"));
            if(nbrEcole>0){
                labelEcole = "" + hashMap_ecole.get(AppConfig.ECOLE_TABLE_ROW[2]+"_0");
                labelQuartier = "" + hashMap_ecole.get(AppConfig.ECOLE_TABLE_ROW[3]+"_0");

                // The learner word is chosen from the school's type column: only the exact
                // pre-university label gives "Elève", and any other value, empty included, gives
                // "Etudiant".
                if(("" + hashMap_ecole.get(AppConfig.ECOLE_TABLE_ROW[5]+"_0")).equals("Enseignement pré-universitaire")){
                    typeApprenant="Elève";
                }
                else{
                    typeApprenant="Etudiant";
                }
            }
        }
        // Shortened once here; the shortened label is what later intents and menu handlers
        // receive.
        labelEcole = Utils.LABEL_SHORT(labelEcole);
        // A school listed in AppConfig.arrayEnglishEcoleId gets the English layout; the same
        // membership test chooses English strings throughout this class.
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            setContentView(R.layout.activity_tabs_header_ang);
        }
        else{
            setContentView(R.layout.activity_tabs_header_fr);
        }
        // These views come from whichever layout was just set, so both layouts must define the
        // same ids.
        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        drawer = findViewById(R.id.drawer_layout);
        addBottomButton = findViewById(R.id.addBottomButton);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        ImageView imageView = (ImageView) findViewById(R.id.htab_header);
        /*configuration: debut */
        isStudent=false;
        isParent=false;
        /*configuration: fin */

        /*desabled by default: debut */
        fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
        // The floating button stays hidden unless a permission check below or on tab change shows
        // it.
        fab.hide();
        addBottomButton.setOnClickListener(v -> {

        });
        // The bottom button is hidden and stays hidden in this class.
        addBottomButton.setVisibility(View.GONE);
        /*desabled by default: fin */

        db = new SQLiteHandler(context_this);
        // Stored in a static field so the nested fragment can check permissions without a
        // reference to this activity.
        sessionManager2 = new SessionManager2(context_this);

        // verifier si le membre est connecté ou non
        sessionManager2.checkLoggedIn();

        /* profile usr: debut*/
        // recuperer les donnees du membre depuis le SQLite
        if (sessionManager2.IS_LOGGEDING) {
            // The member's name, email and id come from the local user table and are used for
            // rights, the drawer header and the payment form.
            HashMap<String, String> usr = db.getUserDetails();

            userName = usr.get("Nom");
            userSurname = usr.get("Prenom");
            userEmail = usr.get("E_Mail");
            userId = usr.get("id");

            // Rights are computed for this member, school and profile, and checkDroit must run
            // before the permission flags read below are used.
            sessionManager2.setDroit(context_this, ""+userEmail, ""+userId, ""+idEcole, ""+idProfil, "");
            sessionManager2.checkDroit();

            // Either the fee-add right or the third admin flag shows the button at start.
            if(sessionManager2.scolariteFraisAjouter || sessionManager2.IS_TELRATRO_ADMIN[2]) {
                fab.show();
                fab.setOnClickListener(v -> {
                });
            }
        }
        /* profile usr: fin*/

        String src = AppConfig.ROOT_LINK+"/ecole/ecole"+idEcole+"_800.png";
        // Header image is fetched by school id, with a placeholder drawable until it loads and
        // full disk caching.
        Glide.with(activity_this).load(src).crossFade().thumbnail(0.0f).placeholder(R.drawable.header).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        setSupportActionBar(toolbar);
        // Title reads "Scolarité: <profile>" or, for an English school, "Schooling: <profile>".
        String headerTitle = "Scolarité";
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            headerTitle = "Schooling";
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(headerTitle+": " +labelProfil);
        }
        ActionBar actionBar = getSupportActionBar();
        // Fails fast here rather than later, since setSupportActionBar above gives the activity an
        // action bar.
        Objects.requireNonNull(actionBar);

        actionBar.setDisplayHomeAsUpEnabled(true);

        /*configuration du menu burger: debut */
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer and syncState draws the burger icon to match the
        // drawer's current state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer clicks go to onNavigationItemSelected on this activity.
        navigationView.setNavigationItemSelectedListener(this);
        /*configuration du menu burger: fin */

        tabLayout.setupWithViewPager(viewPager);

        // Colors shown when the collapsing header folds, for the toolbar and the status bar.
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(activity_this, R.color.colorPrimaryDark));
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(activity_this, R.color.colorPrimary));
        // Besides switching pages, this listener records the tab index for the fragments and
        // decides whether the floating button is shown.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Written before the permission check so numTab follows every tab change whatever
                // the rights.
                numTab=tab.getPosition();
                if(sessionManager2.scolaritePayementAjouter || sessionManager2.IS_TELRATRO_ADMIN[2]) {
                    // The button shows on the fees tab (0) and the third tab (2) and hides on
                    // others, but only for members with the payment-add right or the admin flag;
                    // otherwise it is left as it was.
                    if(numTab==0 || numTab==2) {
                        fab.show();
                    }
                    else{
                        fab.hide();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Online, the chain starts by posting the local levels; offline it jumps to the level
        // step's show method, which continues the chain.
        if (isInternetConnected()) {
            hashMap_niveau = NiveauActivity.getListeNiveau_2(context_this, ""+idProfil);

            getListNiveauOnLine(hashMap_niveau);
        }else{
            showListNiveauOffLine();
        }

    }

    /**
     * Posts the profile's local levels and a search for levels of this profile, stores each
     * returned level locally, then always continues with showListNiveauOffLine whether the
     * response parsed, failed to parse or the request failed.
     */
    private void getListNiveauOnLine(HashMap<String, String> hashMapSrc){
        String[] tblRowLabel = AppConfig.NIVEAU_TABLE_ROW_2;
        String[] tblRowType = AppConfig.NIVEAU_TABLE_ROW_TYPE;

        // Index and type values are posted as-is for the server to interpret; they do not index
        // anything on this side.
        int dualEntryIndex = 1;
        final int singleEntryIndex = 2, idOffLineIndex = 0, idOnLineIndex = 0, labelIndex = 0, idParentIndex = 0;
        final String typeReqCheck = "ByDualEntry",  typeReqGet = "BySingleEntry";

        final String tblName = "t_niveau_univ";
        final String dualEntryValue = idProfil;

        String reqGroup="";
        String reqOrder="";
        String reqLimit="";

        final String bddType = "1";

        // Tag used to cancel the request
        String tag_string_req = "req_login";

        // The dialog cannot be cancelled by the user and is dismissed in both the success and the
        // error callback.
        final ProgressDialog progressDialog = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        // This queue is only created to clear its cache and is then stopped; the request itself
        // goes to the application's shared queue at the end.
        RequestQueue requestQueue = (Volley.newRequestQueue(context_this));
        Cache cache = requestQueue.getCache();
        cache.clear();
        requestQueue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA, response -> {
            progressDialog.dismiss();

            try {
                JSONObject jObj = new JSONObject(response);
                // A missing "error_get" key throws JSONException and lands in the outer catch,
                // which shows the message and still continues the chain.
                boolean error_get = jObj.getBoolean("error_get");

                String error_msg_get = jObj.getString("error_msg_get");
                String error_msg_add = jObj.getString("error_msg_add");

                String reqString_get = jObj.getString("reqString_get");
                String reqArray_get = jObj.getString("reqArray_get");

                // Check for error node in json
                if (!error_get) {

                    // Only when the server reports no read error are the returned items imported;
                    // otherwise nothing is stored.
                    JSONArray resultJsonArray = jObj.getJSONArray("item");
                    // looping through All Items
                    for (int i = 0; i < resultJsonArray.length(); i++) {
                        // ajouter en localhost
                        try {
                            JSONObject resultJsonObj = resultJsonArray.getJSONObject(i);

                            // Column 0 is not read from the server and is set to "0"; columns 1
                            // onward are copied by their column names, so a four-column table
                            // yields {"0", json[col1], json[col2], json[col3]}.
                            String[] data_string_for_add_values = new String[tblRowLabel.length];
                            data_string_for_add_values[0] = "0";

                            for (int j = 1; j < tblRowLabel.length; j++) {
                                data_string_for_add_values[j] = resultJsonObj.getString("" + tblRowLabel[j]);
                            }

                            // Each item is saved separately, and a JSONException on one item only
                            // shows a toast and skips that item.
                            SavItemsController.importeItem_3(context_this, dbName, dbVersion, tblRowLabel, data_string_for_add_values, tblName, "ByTrialEntry", 0, 0, 2, 3, 3, 0);
                        } catch (JSONException e) {
                            Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                }
            } catch (JSONException e) {
                Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Placed after the try so the next step runs even when parsing failed.
            showListNiveauOffLine();
        }, error -> {
            progressDialog.dismiss();

            String errorMsg = "Erreur! Problème de connexion";

            Toast.makeText(context_this, "" + errorMsg, Toast.LENGTH_LONG).show();

            // A network failure still continues the chain from local data.
            showListNiveauOffLine();
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();

                params.put("bddType", bddType);

                params.put("tblName", tblName + "");
                params.put("idOffLineIndex", idOffLineIndex + "");
                params.put("idOnLineIndex", idOnLineIndex + "");
                params.put("labelIndex", labelIndex + "");

                params.put("idParentIndex", idParentIndex + "");
                params.put("singleEntryIndex", singleEntryIndex + "");
                params.put("dualEntryIndex", dualEntryIndex + "");

                params.put("reqGroup", reqGroup + "");
                params.put("reqOrder", reqOrder + "");
                params.put("reqLimit", reqLimit + "");

                params.put("typeReqGet", typeReqGet);

                for (int j = 1; j < tblRowLabel.length; j++) {
                    int pos = j-1;
                    params.put("tbl_rowLabel[" + pos + "]", tblRowLabel[j] + "");
                    params.put("tbl_rowType[" + pos + "]", tblRowType[j] + "");

                    //champ de recherche
                    for (int k = 0; k < 1; k++) {

                        // Column 3 (posted as position 2) searches for this profile's id; every
                        // other column sends its own name as the search value.
                        if (j == 3) {
                            params.put("tbl_rowValue_search[" + k + "][" + pos + "]", dualEntryValue + "");
                        } else {
                            params.put("tbl_rowValue_search[" + k + "][" + pos + "]", tblRowLabel[j] + "");
                        }
                    }
                }

                // Each local row j is sent as tbl_rowValue_add[j][0..n-2] with an "insert" mode;
                // with nbrData of 2, rows 0 and 1 are posted.
                int nbrData = Integer.parseInt("" + hashMapSrc.get("nbrData"));
                for (int j = 0; j < nbrData; j++) {
                    for (int l = 1; l < tblRowLabel.length; l++) {
                        params.put("tbl_rowValue_add[" + j + "][" + (l - 1) + "]", hashMapSrc.get(tblRowLabel[l] + "_" + j) + "");
                    }

                    params.put("typeReqAdd[" + j + "]", "insert");
                    params.put("typeReqCheck[" + j + "]", typeReqCheck);
                }
                return params;
            }

        };
        // Disable cache
        strReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Second link of the chain: online it posts this profile's local fee rows for the year,
     * offline it goes straight to showing the fees.
     */
    private void showListNiveauOffLine(){
        if (isInternetConnected()) {

            HashMap<String, String> fraisScolarite_profil = ScolariteEcoleActivity.getFraisScolariteOffLine_profil(context_this, ""+idProfil, 5, ""+anneeUniv, 4);

            getFraisScolariteOnLine(fraisScolarite_profil);
        }else{
            showFraisScolariteOffLine();
        }
    }

    /**
     * Same flow as the level request, but for fee rows: posts local fees, searches by profile and
     * school year, imports results into the fee table, then always continues with
     * showFraisScolariteOffLine.
     */
    private void getFraisScolariteOnLine(HashMap<String, String> hashMapSrc){
        String[] tblRowLabel = tableRowCoutFormationExternat;
        String[] tblRowType = tblRowLabel_courFromation;

        int dualEntryIndex = 4;
        final int singleEntryIndex = 3, idOffLineIndex = 0, idOnLineIndex = 0, labelIndex = 2, idParentIndex = 4;
        final String typeReqCheck = "ByTrialEntry",  typeReqGet = "ByDualEntry";

        final String tblName = tableNameCoutFormationExternat;

        String reqGroup="";
        String reqOrder="";
        String reqLimit="";

        final String bddType = "1";

        // Tag used to cancel the request
        String tag_string_req = "req_login";

        final ProgressDialog progressDialog = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        RequestQueue requestQueue = (Volley.newRequestQueue(context_this));
        Cache cache = requestQueue.getCache();
        cache.clear();
        requestQueue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA, response -> {
            progressDialog.dismiss();

            try {
                JSONObject jObj = new JSONObject(response);
                boolean error_get = jObj.getBoolean("error_get");

                String error_msg_get = jObj.getString("error_msg_get");
                String error_msg_add = jObj.getString("error_msg_add");

                String reqString_get = jObj.getString("reqString_get");
                String reqArray_get = jObj.getString("reqArray_get");

                // Check for error node in json
                if (!error_get) {

                    JSONArray resultJsonArray = jObj.getJSONArray("item");
                    // looping through All Items
                    for (int i = 0; i < resultJsonArray.length(); i++) {
                        // ajouter en localhost
                        try {
                            JSONObject resultJsonObj = resultJsonArray.getJSONObject(i);

                            String[] data_string_for_add_values = new String[tblRowLabel.length];
                            data_string_for_add_values[0] = "0";

                            for (int j = 1; j < tblRowLabel.length; j++) {
                                data_string_for_add_values[j] = resultJsonObj.getString("" + tblRowLabel[j]);
                            }

                            // Fee rows go to their own database settings with their own check
                            // type.
                            SavItemsController.importeItem_3(context_this, databaseNameCoutFormationExternat, databaseVersionCoutFormationExternat, tblRowLabel, data_string_for_add_values, tableNameCoutFormationExternat, "ByDualEntry", 0, 1, 2, 3, 3, 4);
                        } catch (JSONException e) {
                            Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                }
            } catch (JSONException e) {
                Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Runs after the try whatever the parsing result, so the chain moves on.
            showFraisScolariteOffLine();
        }, error -> {
            progressDialog.dismiss();

            String errorMsg = "Erreur! Problème de connexion";

            Toast.makeText(context_this, "" + errorMsg, Toast.LENGTH_LONG).show();

            showFraisScolariteOffLine();
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();

                params.put("bddType", bddType);

                params.put("tblName", tblName + "");
                params.put("idOffLineIndex", idOffLineIndex + "");
                params.put("idOnLineIndex", idOnLineIndex + "");
                params.put("labelIndex", labelIndex + "");

                params.put("idParentIndex", idParentIndex + "");
                params.put("singleEntryIndex", singleEntryIndex + "");
                params.put("dualEntryIndex", dualEntryIndex + "");

                params.put("reqGroup", reqGroup + "");
                params.put("reqOrder", reqOrder + "");
                params.put("reqLimit", reqLimit + "");

                params.put("typeReqGet", typeReqGet);

                for (int j = 1; j < tblRowLabel.length; j++) {
                    int pos = j-1;
                    params.put("tbl_rowLabel[" + pos + "]", tblRowLabel[j] + "");
                    params.put("tbl_rowType[" + pos + "]", tblRowType[j] + "");

                    //champ de recherche
                    for (int k = 0; k < 1; k++) {

                        // Column 5 (position 4) is searched by profile id and column 4 (position
                        // 3) by school year; the rest send their column names.
                        if (j == 5) {
                            params.put("tbl_rowValue_search[" + k + "][" + pos + "]", idProfil + "");
                        } else if (j == 4) {
                            params.put("tbl_rowValue_search[" + k + "][" + pos + "]", anneeUniv + "");
                        } else {
                            params.put("tbl_rowValue_search[" + k + "][" + pos + "]", tblRowLabel[j] + "");
                        }
                    }
                }

                int nbrData = Integer.parseInt("" + hashMapSrc.get("nbrData"));
                for (int j = 0; j < nbrData; j++) {
                    for (int l = 1; l < tblRowLabel.length; l++) {
                        params.put("tbl_rowValue_add[" + j + "][" + (l - 1) + "]", hashMapSrc.get(tblRowLabel[l] + "_" + j) + "");
                    }

                    params.put("typeReqAdd[" + j + "]", "insert");
                    params.put("typeReqCheck[" + j + "]", typeReqCheck);
                }
                return params;
            }

        };
        // Disable cache
        strReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Builds the first tab from local data: one item per level of the profile, each carrying that
     * level's fee row and an HTML summary, then starts the student sync or, offline, the payment
     * list.
     */
    private void showFraisScolariteOffLine(){
        String[] tableRowLabel = tableRowCoutFormationExternat;
        int nbrColumn = tableRowLabel.length;

        NumberFormat.getInstance(Locale.FRENCH);
        // Formats whole amounts with groups of three and a trailing space, using the default
        // locale's symbols: 1500000 gives "1,500,000 " under an English locale.
        DecimalFormat formatNumber = new DecimalFormat("##,###.## ");

        numColor=0;
        // A new adapter and item list are created here, so this step starts the tabs again from
        // empty and the later steps add theirs to this adapter.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        arrayList = new ArrayList<>();
        HashMap<String, String> hashMap_profil = NiveauActivity.getListeNiveau_2(context_this, idProfil);

        int nbrNiveau = Integer.parseInt("" + hashMap_profil.get("nbrData"));
        // Each level id and label come from the level map with the same column-plus-index keys
        // used elsewhere.
        for (int n = 0; n < nbrNiveau; n++) {
            String idNiveau = hashMap_profil.get(AppConfig.NIVEAU_TABLE_ROW_2[1] + "_" + n);
            String labelNiveau = hashMap_profil.get(AppConfig.NIVEAU_TABLE_ROW_2[2] + "_" + n);

            // Only the first fee row of each level for the year is read.
            HashMap<String, String> hashMap = ScolariteEcoleActivity.getFraisScolariteOffLine(context_this, ""+idNiveau, ""+anneeUniv, 3);
            int nbrData = Integer.parseInt("" + hashMap.get("nbrData"));


            // Stays filled with nulls when the level has no fee row, and the amounts below stay 0.
            String[] rowStringDataItem = new String[nbrColumn];

            long fraisInscription = 0;
            long fraisReinscription = 0;
            long coutFormation = 0;
            long coutFormation_premiereTranche = 0;
            long coutFormation_deuxiemeTranche = 0;
            long coutFormation_troisiemeTranche = 0;
            long remise_ancienEtudiant = 0;
            long remise_enLigne = 0;


            if(nbrData>0) {
                for (int i = 0; i < nbrColumn; i++) {
                    String cellData = "" + hashMap.get(tableRowLabel[i] + "_0");
                    rowStringDataItem[i] = cellData;
                }

                // Positions read: 6 registration, 7 re-registration, 2 training cost, 10 to 12 the
                // three instalments, 13 and 14 the two discounts.
                fraisInscription = ScolariteEcoleActivity.parseMontant(rowStringDataItem[6]);
                fraisReinscription = ScolariteEcoleActivity.parseMontant(rowStringDataItem[7]);
                coutFormation = ScolariteEcoleActivity.parseMontant(rowStringDataItem[2]);
                coutFormation_premiereTranche = ScolariteEcoleActivity.parseMontant(rowStringDataItem[10]);
                coutFormation_deuxiemeTranche = ScolariteEcoleActivity.parseMontant(rowStringDataItem[11]);
                coutFormation_troisiemeTranche = ScolariteEcoleActivity.parseMontant(rowStringDataItem[12]);
                remise_ancienEtudiant = ScolariteEcoleActivity.parseMontant(rowStringDataItem[13]);
                remise_enLigne = ScolariteEcoleActivity.parseMontant(rowStringDataItem[14]);
            }

            // Amounts are shown in GNF; the discount lines carry no currency.
            String harmaChargeFr="<b >Frais d'inscription</b>: <em>" + formatNumber.format(fraisInscription) + " GNF</em>" +
                "<br><b>Frais de réinscription</b>: <em>" + formatNumber.format(fraisReinscription) + " GNF</em>" +
                "<br><b>Coût de la formation</b>: <em>" + formatNumber.format(coutFormation) + " GNF</em>" +
                "<br><br><b>Coût de la 1ère tranche</b>: <em>" + formatNumber.format(coutFormation_premiereTranche) + " GNF</em>" +
                "<br><b>Coût de la 2ème tranche</b>: <em>" + formatNumber.format(coutFormation_deuxiemeTranche) + " GNF</em>" +
                "<br><b>Coût de la 3ème tranche</b>: <em>" + formatNumber.format(coutFormation_troisiemeTranche) + " GNF</em>" +
                "<br><br><b>Réduction pour ancien "+typeApprenant+"</b>: <em>" + formatNumber.format(remise_ancienEtudiant) + "</em>" +
                "<br><b>Réduction pour formation en ligne</b>: <em>" + formatNumber.format(remise_enLigne) + "</em><br>";

            String harmaChargeEn="<b >Registration fees</b>: <em>" + formatNumber.format(fraisInscription) + " GNF</em>" +
                "<br><b>Re-enrollment fees</b>: <em>" + formatNumber.format(fraisReinscription) + " GNF</em>" +
                "<br><b>Cost of training</b>: <em>" + formatNumber.format(coutFormation) + " GNF</em>" +
                "<br><br><b>Cost of the 1st installment</b>: <em>" + formatNumber.format(coutFormation_premiereTranche) + " GNF</em>" +
                "<br><b>Cost of the 2nd installment</b>: <em>" + formatNumber.format(coutFormation_deuxiemeTranche) + " GNF</em>" +
                "<br><b>Cost of the 3rd installment</b>: <em>" + formatNumber.format(coutFormation_troisiemeTranche) + " GNF</em>" +
                "<br><br><b>Reduction for old students</b>: <em>" + formatNumber.format(remise_ancienEtudiant) + "</em>" +
                "<br><b>Discount for online training</b>: <em>" + formatNumber.format(remise_enLigne) + "</em><br>";

            // French by default, English for schools in the English list.
            String harmaCharge = harmaChargeFr;
            if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                harmaCharge = harmaChargeEn;
            }

            // The level id and label identify the item, and the HTML summary is what the fees
            // screen receives as descriptionFrais on click.
            dataModel = new DataModel(new String[][]{rowStringDataItem}, "" + idNiveau, " " + labelNiveau, "", "" + harmaCharge, "", "Numérotation", 0, "", false, false, false, false, false, false);
            arrayList.add(dataModel);
        }
        String profilTitle = "Profils";
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            profilTitle = "Profiles";
        }
        // Header model for tab 0; its color comes from the current numColor, which is then
        // advanced.
        dataModel = new DataModel(new String[][]{}, "", "" + profilTitle, "", "", "", "", ContextCompat.getColor(context_this, Constantes.itemColorArray[numColor]), "", false, false, false, false, false, false);
        // Built with the two-argument constructor, so this fragment passes null activity and
        // context to its list adapter.
        dummyFragment = new DummyFragment(dataModel, arrayList);
        adapter.addFrag(dummyFragment, "" + profilTitle);
        numColor++;if(numColor >= 8) {numColor=0;}

        // Online, students are synced next, and the payment step follows from their callbacks;
        // offline it goes directly to the payment list.
        if (isInternetConnected()) {

            HashMap<String, String> listeEtudiant = NiveauActivity.getListeEtudiant_ecole(context_this, ""+idProfil, "t_niveau_univ.idProfil", ""+anneeUniv, "", "");

            getEtudiantOnLine(listeEtudiant, ""+idProfil, "t_niveau_univ.idProfil", "query", "");
        }else{
            showScolaritePayementOffLine();
        }
    }

    /**
     * Sends a full SELECT to the server, built from the payment columns and joins up to the
     * profile, filtered by keyContent and school year, plus the local payment rows to insert;
     * stores each returned payment locally and then always shows the payment list.
     */
    private void getScolaritePayementOnLine(HashMap<String, String> hashMapSrc, String searchText, String keyContent, String typeAction, String typeReq){
        String[] tblRowLabel = AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW;

        // Index values are posted for the server; the same table's check type is used for both the
        // upload and the local import.
        final int idOffLineIndex = 1, idOnLineIndex = 3, labelIndex = 4, idParentIndex = 5, singleEntryIndex = 6, dualEntryIndex = 9;
        String itemAddPendentChekTbl = "BySixEntry";

        final String bddType = "1";

        // Tag used to cancel the request
        String tag_string_req = "req_login";

        final ProgressDialog progressDialog = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        RequestQueue requestQueue = (Volley.newRequestQueue(context_this));
        Cache cache = requestQueue.getCache();
        cache.clear();
        requestQueue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, response -> {
            progressDialog.dismiss();

            try {
                JSONObject jObj = new JSONObject(response);
                boolean error_get = jObj.getBoolean("error_get");

                String error_msg_get = jObj.getString("error_msg_get");
                String error_msg_add = jObj.getString("error_msg_get");
                String error_req_get = jObj.getString("error_msg_add");

                String reqString_get = jObj.getString("reqString_get");
                String reqArray_get = jObj.getString("reqArray_get");

                String reqString_add = jObj.getString("reqString_add");
                String reqArray_add = jObj.getString("reqArray_add");

                // Check for error node in json
                if (!error_get) {

                    JSONArray resultJsonArray = jObj.getJSONArray("item");
                    // looping through All Items
                    for (int i = 0; i < resultJsonArray.length(); i++) {
                        // ajouter en localhost
                        try {
                            JSONObject resultJsonObj = resultJsonArray.getJSONObject(i);

                            String[] data_string_for_add_values = new String[tblRowLabel.length];
                            data_string_for_add_values[0] = "0";

                            for (int j = 1; j < tblRowLabel.length; j++) {
                                data_string_for_add_values[j] = resultJsonObj.getString("" + tblRowLabel[j]);
                            }

                            // The trailing positions match the last entry of
                            // dataInt_payementScolarite.
                            SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tblRowLabel, data_string_for_add_values, "" + tblName_payementScolarite, itemAddPendentChekTbl, 2, 4, 5, 6, 7, 10);
                        } catch (JSONException e) {
                            Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    // Get the error message
                    Toast.makeText(context_this, "" + error_msg_get, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            showScolaritePayementOffLine();
        }, error -> {
            progressDialog.dismiss();

            String errorMsg = "";

            errorMsg += "Erreur! Problème de connexion";

            Toast.makeText(context_this, "" + errorMsg, Toast.LENGTH_LONG).show();

            showScolaritePayementOffLine();
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();

                // Each column adds "table.col AS col" with a comma except the last; for columns a,
                // b, c the loop yields "SELECT t.b AS b, t.c AS c " because column 0 is skipped.
                String reqStringForGet = "SELECT ";

                for (int j = 1; j < tblRowLabel.length; j++) {
                    int pos = j-1;
                    params.put("tbl_rowLabel[" + pos + "]", tblRowLabel[j] + "");
                    params.put("tbl_rowType[" + pos + "]", tblRowLabel[j] + "");

                    reqStringForGet += tblName_payementScolarite + "." + tblRowLabel[j] + " AS " + tblRowLabel[j] + ((j == tblRowLabel.length - 1) ? " " : ", ");
                }

                // Joins each payment to its student row (payment column 2 equals the student id),
                // then to the level and to the profile, so filters on t_niveau_univ and
                // t_profil_univ columns work.
                reqStringForGet += " FROM " + tblName_payementScolarite + " INNER JOIN t_inscrit_etudiant ON " + tblName_payementScolarite + "." + tblRowLabel[2] + "=t_inscrit_etudiant.idEtudiant INNER JOIN t_niveau_univ ON t_inscrit_etudiant.idNiveau=t_niveau_univ.idLibelle INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";
                String whereKey;

                // With "prepare" a text filter is added and later conditions start with AND; this
                // class passes "query", which gives a plain WHERE.
                if (typeAction.equals("prepare")) {
                    reqStringForGet += " " + " WHERE (" + tblName_payementScolarite + "." + tblRowLabel[5] + " LIKE '%" + typeReq + "%' OR " + tblName_payementScolarite + "." + tblRowLabel[6] + " LIKE '%" + typeReq + "%' OR " + tblName_payementScolarite + "." + tblRowLabel[8] + " LIKE '%" + typeReq + "%' OR " + tblName_payementScolarite + "." + tblRowLabel[7] + " LIKE '%" + typeReq + "%' OR " + tblName_payementScolarite + "." + tblRowLabel[7] + " LIKE '%" + typeReq + "%') ";
                    whereKey = "AND";
                } else {
                    whereKey = " WHERE ";
                }

                // The year condition uses payment column 3, which is also the sort column.
                String anneUnivKey = "  AND " + tblName_payementScolarite + "." + tblRowLabel[3] + "=?";

                // With keyContent "t_niveau_univ.idProfil" the condition reads "WHERE
                // t_niveau_univ.idProfil=? AND <table>.<col3>=?", newest year first and at most
                // 200 rows.
                reqStringForGet += " " + whereKey + " " + keyContent + "=?" + anneUnivKey;
                reqStringForGet += " ORDER BY " + tblName_payementScolarite + "." + tblRowLabel[3] + " DESC LIMIT 0, 200";

                params.put("bddType", bddType);

                params.put("tblName", tblName_payementScolarite + "");
                params.put("idOffLineIndex", idOffLineIndex + "");
                params.put("idOnLineIndex", idOnLineIndex + "");
                params.put("labelIndex", labelIndex + "");

                params.put("idParentIndex", idParentIndex + "");
                params.put("singleEntryIndex", singleEntryIndex + "");
                params.put("dualEntryIndex", dualEntryIndex + "");

                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");

                params.put("reqStringForGet", reqStringForGet + "");
                // The placeholders are bound in order: the first to searchText, the second to the
                // school year.
                params.put("reqArrayForGet[0]", searchText + "");
                params.put("reqArrayForGet[1]", anneeUniv + "");

                // Same upload layout as the other requests, one insert per local payment row.
                int nbrData = Integer.parseInt("" + hashMapSrc.get("nbrData"));
                for (int j = 0; j < nbrData; j++) {
                    for (int l = 1; l < tblRowLabel.length; l++) {
                        params.put("tbl_rowValue_add[" + j + "][" + (l - 1) + "]", hashMapSrc.get(tblRowLabel[l] + "_" + j) + "");
                    }

                    params.put("typeReqAdd[" + j + "]", "insert");
                    params.put("typeReqCheck[" + j + "]", itemAddPendentChekTbl);
                }
                return params;
            }

        };
        // Disable cache
        strReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Builds the payment tab from local payments of this profile and year, keeping only rows the
     * member may see; if any visible row or add right exists the tab is added and the student tab
     * follows, otherwise the adapter is attached with the fees tab alone.
     */
    private void showScolaritePayementOffLine(){
        String[] tblRowLabel_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
        String[] tblRowLabel = AppConfig.NIVEAU_TABLE_ROW_2;
        String[] tblRowLabel_profil = AppConfig.PROFIL_TABLE_ROW;

        ArrayList<DataModel> scolariteArrayList = new ArrayList<>();

        NumberFormat.getInstance(Locale.FRENCH);
        DecimalFormat formatNumber = new DecimalFormat("##,###.## ");

        // isOne decides whether this tab and the student tab are built; isUserScolarite marks each
        // item for the member's add right.
        boolean isOne = false;
        boolean isUserScolarite = false;

        // The add right or admin flag shows the button and forces both tabs even when no payment
        // row exists.
        if (sessionManager2.scolaritePayementAjouter || sessionManager2.IS_TELRATRO_ADMIN[2]) {
            fab.show();
            isOne = true;
            isUserScolarite = true;
        }

        /* scolarite: debut */
        HashMap<String, String> hashMap = ScolariteEcoleActivity.getPayementScolariteOffLine_ecoleSimple(context_this, ""+idProfil, "t_niveau_univ.idProfil", ""+anneeUniv, "");
        int nbrData = Integer.parseInt("" + hashMap.get("nbrData"));

        int numItem = 0;

        for (int n = 0; n < nbrData; n++) {
            numItem++;
            // Each payment row is read fully by payment column names, while the student, level and
            // profile fields come from the joined columns of the same map.
            String[] rowStringDataItem = new String[AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW.length];
            for (int i = 0; i < rowStringDataItem.length; i++) {
                String cellData = "" + hashMap.get(AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW[i] + "_" + n);

                rowStringDataItem[i] = cellData;
            }

            String etudiantEmail = "" + hashMap.get(tblRowLabel_etudiant[14] + "_" + n);
            String etudiantMatrivul = "" + hashMap.get(tblRowLabel_etudiant[2] + "_" + n);
            String etudiantNom = "" + hashMap.get(tblRowLabel_etudiant[4] + "_" + n);
            String etudiantPrenom = "" + hashMap.get(tblRowLabel_etudiant[5] + "_" + n);
            String niveauLibel = "" + hashMap.get(tblRowLabel[2] + "_" + n);
            String profilLibel = "" + hashMap.get(tblRowLabel_profil[2] + "_" + n);

            String idScolariteOffLine = rowStringDataItem[0];
            String idScolariteOnLine = rowStringDataItem[1];
            String idEtudiantScolariteOffLine = "" + rowStringDataItem[2];
            String anneeUnivScolariteOffLine = rowStringDataItem[3];
            // A non-numeric amount, "null" included, leaves 0.
            long montant = 0;
            try {
                montant = Long.parseLong("" + rowStringDataItem[4]);
            }catch (Exception e){}
            String dateRecuScolariteOffLine = rowStringDataItem[6];

            // Parent status is only checked when the member's email is a real value; blanks,
            // "null" and the fixed placeholder address skip the check and keep the flag's earlier
            // value.
            if (!userEmail.equals("null") && !userEmail.equals(" ") && !userEmail.equals("") && !userEmail.equals("admin@school.example")) {
                isParent = ParentListeActivity.isParent(context_this, etudiantMatrivul, userEmail, idEcole);
            }

            // Student status is reset per row and is true only when the row's student email
            // matches the member's, ignoring case.
            isStudent = false;
            if (!etudiantEmail.equals("null") && !etudiantEmail.equals(" ") && !etudiantEmail.equals("") && !etudiantEmail.equals("admin@school.example")) {
                if (!(etudiantEmail.equalsIgnoreCase("admin@school.example") && userEmail.equalsIgnoreCase("admin@school.example"))) {
                    isStudent = etudiantEmail.equalsIgnoreCase(userEmail);
                }
                // Matching a student or parent keeps the tab even without general access.
                if (isParent || isStudent) {
                    isOne = true;
                }
            }

            String imageOnLine = AppConfig.ROOT_LINK+"/telratroMembre/membre0_262.png";
            // The flag passed to the list is true when the server id in column 1 is one of
            // Constantes.INVALID_VALUES.
            boolean isImage = ArrayUtils.contains(Constantes.INVALID_VALUES, rowStringDataItem[1]);

            // Card text shows matricule, email, amount in GNF, payment date, then level and
            // profile; the English variant replaces it for English schools.
            String note = "<b>Matricule: </b>"+etudiantMatrivul +"<br><b>Email: </b>"+ etudiantEmail+"<br><span style='color:#D81B60'><b>Montant: </b><i>" + formatNumber.format(montant) + " GNF</i></span><br><span style='color:#009688'><b>Date de payement: </b>" + dateRecuScolariteOffLine + "</span><br>" + niveauLibel + "; " + profilLibel;
            String noteUs = "<b>Matricul: </b>"+etudiantMatrivul +"<br><b>Email: </b>"+ etudiantEmail+"<br><span style='color:#D81B60'><b>Amount: </b><i>" + formatNumber.format(montant) + " GNF</i></span><br><span style='color:#009688'><b>Payment date: </b>" + dateRecuScolariteOffLine + "</span><br>" + niveauLibel + "; " + profilLibel;
            if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                note = noteUs;
            }
            // The item id joins local and server ids with "|", e.g. "12|40"; the label is numbered
            // from 1 in map order.
            dataModel = new DataModel(new String[][]{rowStringDataItem}, idScolariteOffLine + "|" + idScolariteOnLine, numItem+". "+etudiantPrenom + " " + etudiantNom, "" + idEtudiantScolariteOffLine, "" + note, "" + anneeUnivScolariteOffLine, "" + imageOnLine, R.drawable.profile_icon_90, "" + montant, isImage, isUserScolarite, false, false, false, false);

            // Rows are shown with the access right, the admin flag, or when the member is the
            // student or a parent; numbering still counts hidden rows.
            if (sessionManager2.scolaritePayementAccess || sessionManager2.IS_TELRATRO_ADMIN[2] || isStudent || isParent) {
                scolariteArrayList.add(dataModel);
                isOne = true;
            }
        }
        /* scolarite: fin */

        if (isOne) {
            String harmaChage = "Derniers versements";
            if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                harmaChage = "Last payments";
            }
            // Header model for this tab; its color is the next in the cycle.
            dataModel = new DataModel(new String[][]{}, "" + harmaChage, "", "", "", "", "", ContextCompat.getColor(context_this, Constantes.itemColorArray[numColor]), "", false, false, false, false, false, false);
            dummyFragment = new DummyFragment(activity_this, context_this, dataModel, scolariteArrayList);
            adapter.addFrag(dummyFragment, "" + harmaChage);

            numColor++;if (numColor >= 8) {numColor = 0;}

            showEtudiantOffLine();
        } else {
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Sends a SELECT of student columns joined to level and profile, filtered by keyContent and
     * year, with local students to insert; stores returned students locally, then always continues
     * with gotoPayement.
     */
    private void getEtudiantOnLine(HashMap<String, String> hashMapSrc, String searchText, String keyContent, String typeAction, String typeReq){
        String[] tblRowLabel = AppConfig.ETUDIANT_TABLE_ROW_2;

        // Index values are posted as-is for the server; the local import below uses its own
        // positions.
        final int idOffLineIndex = 1, idOnLineIndex = 2, labelIndex = 9, idParentIndex = 9, singleEntryIndex = 9, dualEntryIndex = 9;
        String itemAddPendentChekTbl = "BySixEntry";
        final String tableName = "t_inscrit_etudiant";

        final String bddType = "1";

        // Tag used to cancel the request
        String tag_string_req = "req_login";

        final ProgressDialog progressDialog = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        RequestQueue requestQueue = (Volley.newRequestQueue(context_this));
        Cache cache = requestQueue.getCache();
        cache.clear();
        requestQueue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, response -> {
            progressDialog.dismiss();

            try {
                JSONObject jObj = new JSONObject(response);
                boolean error_get = jObj.getBoolean("error_get");

                String error_msg_get = jObj.getString("error_msg_get");

                String reqString_get = jObj.getString("reqString_get");
                String reqArray_get = jObj.getString("reqArray_get");

                // Check for error node in json
                if (!error_get) {

                    JSONArray resultJsonArray = jObj.getJSONArray("item");
                    // looping through All Items
                    for (int i = 0; i < resultJsonArray.length(); i++) {
                        // ajouter en localhost
                        try {
                            JSONObject resultJsonObj = resultJsonArray.getJSONObject(i);

                            String[] data_string_for_add_values = new String[tblRowLabel.length];
                            data_string_for_add_values[0] = "0";

                            for (int j = 1; j < tblRowLabel.length; j++) {
                                data_string_for_add_values[j] = resultJsonObj.getString("" + tblRowLabel[j]);
                            }

                            SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tblRowLabel, data_string_for_add_values, "" + tableName, itemAddPendentChekTbl, 2, 3, 10, 10, 10, 10);
                        } catch (JSONException e) {
                            Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    // Get the error message
                    Toast.makeText(context_this, "" + error_msg_get, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Called after parsing and in the error callback, so the payment sync runs after the
            // student sync in every case.
            gotoPayement();
        }, error -> {
            progressDialog.dismiss();

            String errorMsg = "";

            errorMsg += "Erreur! Problème de connexion";

            Toast.makeText(context_this, "" + errorMsg, Toast.LENGTH_LONG).show();

            gotoPayement();
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();

                String reqStringForGet = "SELECT ";

                for (int j = 1; j < tblRowLabel.length; j++) {
                    int pos = j-1;
                    params.put("tbl_rowLabel[" + pos + "]", tblRowLabel[j] + "");
                    params.put("tbl_rowType[" + pos + "]", tblRowLabel[j] + "");

                    reqStringForGet += tableName + "." + tblRowLabel[j] + " AS " + tblRowLabel[j] + ((j == tblRowLabel.length - 1) ? " " : ", ");
                }

                // Student column 3 is matched to the level id, so profile filters in keyContent
                // can reach t_niveau_univ.
                reqStringForGet += " FROM " + tableName + " INNER JOIN t_niveau_univ ON " + tableName + "." + tblRowLabel[3] + "=t_niveau_univ.idLibelle INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";
                String whereKey;

                if (typeAction.equals("prepare")) {
                    reqStringForGet += " " + " WHERE (" + tableName + "." + tblRowLabel[5] + " LIKE '%" + typeReq + "%' OR " + tableName + "." + tblRowLabel[7] + " LIKE '%" + typeReq + "%' OR " + tableName + "." + tblRowLabel[7] + " LIKE '%" + typeReq + "%' OR " + tableName + "." + tblRowLabel[7] + " LIKE '%" + typeReq + "%' OR " + tableName + "." + tblRowLabel[7] + " LIKE '%" + typeReq + "%') ";
                    whereKey = "AND";
                } else {
                    whereKey = " WHERE ";
                }

                // The year filter uses student column 10, and results are sorted by column 1
                // descending, at most 200 rows.
                String anneUnivKey = "  AND " + tableName + "." + tblRowLabel[10] + "=?";

                reqStringForGet += " " + whereKey + " " + keyContent + "=?" + anneUnivKey;
                reqStringForGet += " ORDER BY " + tableName + "." + tblRowLabel[1] + " DESC LIMIT 0, 200";

                params.put("bddType", bddType);

                params.put("tblName", tableName + "");
                params.put("idOffLineIndex", idOffLineIndex + "");
                params.put("idOnLineIndex", idOnLineIndex + "");
                params.put("labelIndex", labelIndex + "");

                params.put("idParentIndex", idParentIndex + "");
                params.put("singleEntryIndex", singleEntryIndex + "");
                params.put("dualEntryIndex", dualEntryIndex + "");

                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");

                params.put("reqStringForGet", reqStringForGet + "");
                // The first placeholder receives searchText and the second the school year, in the
                // order they appear in the query.
                params.put("reqArrayForGet[0]", searchText + "");
                params.put("reqArrayForGet[1]", anneeUniv + "");

                int nbrData = Integer.parseInt("" + hashMapSrc.get("nbrData"));
                for (int j = 0; j < nbrData; j++) {
                    for (int l = 1; l < tblRowLabel.length; l++) {
                        params.put("tbl_rowValue_add[" + j + "][" + (l - 1) + "]", hashMapSrc.get(tblRowLabel[l] + "_" + j) + "");
                    }

                    params.put("typeReqAdd[" + j + "]", "insert");
                    params.put("typeReqCheck[" + j + "]", itemAddPendentChekTbl);
                }
                return params;
            }

        };
        // Disable cache
        strReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Reads local payments for the profile and year so the payment request can upload them before
     * fetching the server's.
     */
    private void gotoPayement(){
        HashMap<String, String> payementScolarite = ScolariteEcoleActivity.getPayementScolariteOffLine_ecoleSimple(context_this, ""+idProfil, "t_niveau_univ.idProfil", ""+anneeUniv, "");

        getScolaritePayementOnLine(payementScolarite, ""+idProfil, "t_niveau_univ.idProfil", "query", "");
    }

    /**
     * Last step: builds the student tab with each student's latest payment summary and a
     * pre-filled payment form, then attaches the adapter so all tabs added so far appear.
     */
    private void showEtudiantOffLine(){
        // One timestamp is taken for the whole list, so every pre-filled form in this call shares
        // the same date and time.
        Date now = new Date();
        CharSequence faq_date_add = DateFormat.format("yyyy-MM-dd HH:mm:ss", now.getTime());
        CharSequence dateNow_valide = DateFormat.format("yyyy-MM-dd", now.getTime());
        CharSequence timeNow_valide = DateFormat.format("HH:mm", now.getTime());

        String[] tblRowLabel = AppConfig.ETUDIANT_TABLE_ROW_2;

        ArrayList<DataModel> itemArrayList = new ArrayList<>();

        HashMap<String, String> hashMap = NiveauActivity.getListeEtudiant_ecole(context_this, ""+idProfil, "t_niveau_univ.idProfil", ""+anneeUniv, "", "");

        int nbrData = Integer.parseInt("" + hashMap.get("nbrData"));

        boolean isSpinnerGroup = false;
        boolean isCheckbox1 = false;
        boolean isCheckbox2 = false;
        boolean isCheckbox3 = false;

        int numItem = 0;

        for (int n = 0; n < nbrData; n++) {
            String idEtudiant           = "" + hashMap.get(tblRowLabel[1] + "_" + n);
            String mailEtudiant         = "" + hashMap.get(tblRowLabel[14] + "_" + n);
            String matriculEtudiant      = "" + hashMap.get(tblRowLabel[2] + "_" + n);
            numItem++;

            // Local flags shadow the fields, so each student is judged on its own and the fields
            // keep the payment step's values.
            boolean isParent;
            boolean isStudent;
            String memberId = "xx";
            String userPhoneNumberEtudiantParent = "";

            // Placeholder or blank member emails mean the member cannot be a parent of any student
            // here.
            if (userEmail.equals("null") || userEmail.equals(" ") || userEmail.equals("") || userEmail.equals("admin@school.example")) {
                isParent = false;
            } else {
                isParent = ParentListeActivity.isParent(context_this, matriculEtudiant, userEmail, idEcole);
            }

            if (mailEtudiant.equals("null") || mailEtudiant.equals("") || mailEtudiant.equals(" ") || mailEtudiant.equals("admin@school.example")) {
                isStudent = false;
            } else {
                if ((mailEtudiant.equalsIgnoreCase("admin@school.example") && userEmail.equalsIgnoreCase("admin@school.example"))) {
                    isStudent = false;
                } else {
                    isStudent = mailEtudiant.equalsIgnoreCase(userEmail);
                }
                // When the student email matches a local member, that member's id is used for the
                // photo, and the phone is read only for managers or the admin flag.
                HashMap<String, String> hashMap_telratroMember = LoginActivity.getTelratroMemberOffLine(context_this, mailEtudiant);
                if (Integer.parseInt("" + hashMap_telratroMember.get("nbrData")) > 0) {
                    memberId = "" + hashMap_telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");
                    if (sessionManager2.estUnResponsable || sessionManager2.IS_TELRATRO_ADMIN[2]) {
                        userPhoneNumberEtudiantParent = "" + hashMap_telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3] + "_0");
                    }
                }
            }

            /* scolarite: debut */
            String scolarite;
            // Only the first row returned for this student and year is shown as the amount and
            // date.
            HashMap<String, String> hashMap_scolarite = ScolariteEcoleActivity.getPayementScolariteOffLine_ecoleSomme(context_this, ""+idEtudiant, "t_univ_finance_paye_formation.idEtudiant", ""+anneeUniv, "");
            int nbrData_scolarite = Integer.parseInt("" + hashMap_scolarite.get("nbrData"));
            if (nbrData_scolarite > 0) {
                NumberFormat.getInstance(Locale.FRENCH);
                DecimalFormat formatNumber = new DecimalFormat("##,###.## ");

                String montant = "" + hashMap_scolarite.get(AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW[4] + "_0");
                String dateScolarite = "" + hashMap_scolarite.get(AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW[6] + "_0");
                long montant_int = 0;
                // An unparsable amount is shown as 0.
                try {
                    montant_int = Long.parseLong("" + montant);
                }catch (Exception e){}

                scolarite = "<span style='color:#D81B60'><b>Montant: </b><i>" + formatNumber.format(montant_int) + " GNF</i></span><br><span style='color:#009688'><b>Date de payement: </b>" + dateScolarite + "</span><br>";
                String scolariteUs = "<span style='color:#D81B60'><b>Amount: </b><i>" + formatNumber.format(montant_int) + " GNF</i></span><br><span style='color:#009688'><b>Payment date: </b>" + dateScolarite + "</span><br>";
                if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                    scolarite = scolariteUs;
                }
            } else {
                scolarite = "";
            }

            /* scolarite: fin */

            String statut;
            boolean isImage;
            boolean isUserScolarite;

            // Members with the add right see phone numbers, student phone then member phone, and
            // get items marked for payment entry; others see matricule and email only.
            if(sessionManager2.scolaritePayementAjouter) {
                // The image flag is true when the student id is not "0", empty or "null".
                isImage = !idEtudiant.equals("0") && !idEtudiant.equals("") && !idEtudiant.equals("null");
                isUserScolarite = true;
                statut= "<div>" +
                    "<b>Matricule:</b> " + hashMap.get(tblRowLabel[2] + "_" + n) +
                    "<br><b>Téléphone:</b> " + hashMap.get(tblRowLabel[12] + "_" + n)+" / "+userPhoneNumberEtudiantParent +
                    "<br><b>Email:</b> " + hashMap.get(tblRowLabel[14] + "_" + n) +
                    "</div>" + scolarite;
            }
            else{statut= "<div>" +
                "<b>Matricule:</b> " + hashMap.get(tblRowLabel[2] + "_" + n) +
                "<br><b>Email:</b> " + hashMap.get(tblRowLabel[14] + "_" + n) +
                "</div>" + scolarite;
                isImage = false;
                isUserScolarite = false;
            }

            int nbrDataEtudiant = tblRowLabel.length;
            String[] rowStringDataItem_etudiant = new String[nbrDataEtudiant];
            // The full student row is kept so clicks on tab 2 can read email, names, matricule and
            // id by position.
            for (int i = 0; i < nbrDataEtudiant; i++) {
                rowStringDataItem_etudiant[i] = "" + hashMap.get(tblRowLabel[i] + "_" + n);
            }

            /* add scolarite: debut */
            int lastChild_scolarite = tblRowLable_payementScolarite.length - 2;
            String[] rowStringDataItem_scolarite_add = new String[tblRowLable_payementScolarite.length];

            for (int i = 0; i < lastChild_scolarite; i++) {
                String inputType = "" + "text";
                // The input type of each column comes from Constantes.LIST_INPUT_TYPE and defaults
                // to "text" when the type is not listed.
                if (Constantes.LIST_INPUT_TYPE.containsKey(tblRowType_payementScolarite[i])) {
                    inputType = ""+(String) Constantes.LIST_INPUT_TYPE.get(tblRowType_payementScolarite[i]);
                }

                String cardData = "";

                // Fixed positions: 2 student id, 3 school year, 5 "first last" name, 7 the
                // member's surname and name; other positions get defaults by input type.
                if(i==2){cardData = ""+rowStringDataItem_etudiant[1];}//idEtudiant
                else if(i==3){cardData = ""+anneeUniv;}//anneUniv
                else if(i==5){cardData = rowStringDataItem_etudiant[5]+" "+rowStringDataItem_etudiant[4];}//prenom etudiant et nom etudiant
                else if(i==7){cardData = userSurname + " " + userName;}//prenom et nom du membre connecte
                else if(inputType.equals("datetime-local")){cardData = "" + faq_date_add;}
                else if(inputType.equals("date")){cardData = "" + dateNow_valide;}
                else if(inputType.equals("time")){cardData = "" + timeNow_valide;}
                else if(inputType.equals("number")){cardData = "0";}
                else{cardData = "";}

                rowStringDataItem_scolarite_add[i] = "" + cardData;
            }
            // Set after the loop because the loop stops two positions short.
            rowStringDataItem_scolarite_add[lastChild_scolarite] = "" + userEmail;
            rowStringDataItem_scolarite_add[lastChild_scolarite + 1] = "" + faq_date_add;
            /* add scolarite: fin */

            String imageOnLine = AppConfig.ROOT_LINK+"/telratroMembre/membre"+memberId+"_262.png";
            // TBL_STRING holds two rows: [0] the student row and [1] the payment form, which
            // onCheckBoxClick uses on tab 2; the label is the item number and the full name from
            // form position 5.
            dataModel = new DataModel(new String[][]{ rowStringDataItem_etudiant, rowStringDataItem_scolarite_add}, "" + rowStringDataItem_etudiant[0], numItem+". "+rowStringDataItem_scolarite_add[5], "" + idEtudiant, "" + statut, "" + rowStringDataItem_etudiant[1], "" + imageOnLine, R.drawable.profile_icon_90, "", isImage, isUserScolarite, isSpinnerGroup, isCheckbox1, isCheckbox2, isCheckbox3);

            // Students are listed with the access right or when the member is that student or a
            // parent; unlisted students still advance the numbering.
            if (sessionManager2.scolaritePayementAccess || isStudent || isParent) {
                itemArrayList.add(dataModel);
            }


        }
        // The French title uses the learner word, e.g. "Liste des Elèves".
        String harmaChage = "Liste des "+typeApprenant+"s";
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            harmaChage = "List of students";
        }
        dataModel = new DataModel(new String[][]{}, "" + harmaChage, "", "", "", "", "", ContextCompat.getColor(context_this, Constantes.itemColorArray[numColor]), "", false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, itemArrayList);
        adapter.addFrag(dummyFragment, "" + harmaChage);

        numColor++;if (numColor >= 8) {numColor = 0;}


        // Attached only once all tabs exist; tabs added after this would need notifyDataSetChanged
        // to appear.
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so Back only leaves the screen when the drawer is shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Logged-in members get the school menu and a drawer header filled with their name, email
        // and round photo; others get the login menu.
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);

            String userNameSurname = userName+" "+userSurname;
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);userNameSurnameView.setText(userNameSurname);
            userEmailView = (TextView) findViewById(R.id.userEmailView);userEmailView.setText(userEmail);
            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            // The profile photo is looked up by member id, with a placeholder until it loads.
            String imageUrl = AppConfig.ROOT_LINK+"/telratroMembre/membre"+userId+"_262.png";
            Glide.with(this).load(imageUrl).crossFade().thumbnail(0.5f).placeholder(R.drawable.profile_icon_90).bitmapTransform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImgProfilView);

            AppController.SetMenuTitle(context_this, menu, idEcole);
        }else{
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer item is handed to the shared handler with this screen's context values, and
        // the drawer is then closed.
        AppController.NavigationItem(this, this, item, ""+idEcole, ""+labelEcole, ""+labelQuartier, ""+typeApprenant, ""+anneeUniv, ""+idProfil, "", "");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        // Returning false leaves the clicked item unhighlighted in the drawer.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item goes to the shared handler first; then only the search item is treated
        // as consumed here.
        AppController.OptionsItem(this, this, item, ""+idEcole, ""+labelEcole, ""+typeApprenant, ""+labelQuartier, "", "", "", "", "", "", ""+anneeUniv, "", ""+idProfil, ""+labelProfil, sessionManager2);

        if (item.getItemId() == R.id.action_search) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    //method to know if there is internet or not
    public boolean isInternetConnected() {
        // Only reports whether an active network is connected; a failed request still falls back
        // through the error callbacks.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFrag appends to both so index i gives
     * the fragment and title of the same tab.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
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

        /**
         * Tabs appear in the order added, which the click handling ties to numTab 0, 1 and 2.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * One tab page: a colored background with a list of DataModel items, and the click handlers
     * for those items.
     */
    @SuppressLint("ValidFragment")
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        /**
         * Background color read from the header model's image field, and the tab's items as passed
         * in.
         */
        int color;
        String title;
        List<DataModel> item;
        private Activity activity;
        private Context context;

        /**
         * Needed for the system to create the fragment; fields then stay unset, which onCreate
         * avoids by not restoring saved fragments.
         */
        public DummyFragment() {
        }

        @SuppressLint("ValidFragment")
        public DummyFragment(Activity activity, Context context, DataModel dataModel, List<DataModel> item) {
            this.activity = activity;
            this.context = context;
            color = dataModel.IMAGE_SRC_ITEM;
            title = dataModel.LABEL_ITEM_LEVL_1;
            this.item = item;
        }
        @SuppressLint("ValidFragment")
        public DummyFragment(DataModel dataModel, List<DataModel> item) {
            color = dataModel.IMAGE_SRC_ITEM;
            title = dataModel.LABEL_ITEM_LEVL_1;
            this.item = item;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.dummyfrag_bg);
            // The color value is applied directly as the page background.
            frameLayout.setBackgroundColor(color);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
            // Items are shown in a vertical list whose size does not depend on its content.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
            recyclerView.setHasFixedSize(true);
            DessertAdapter_2 customAdapter = new DessertAdapter_2(activity, context, item, this);
            recyclerView.setAdapter(customAdapter);
            return view;
        }

        @Override
        public void onItemClick(View view, DataModel obj, int position, Context context, Activity activity) {
            // The action depends on the selected tab, not on which fragment received the click;
            // tab 0 opens the fee details for a level.
            if(numTab==0) {
                Intent intent = new Intent(getContext(), ScolariteNiveauActivity.class);
                intent.putExtra("idNiveau", "" + obj.ID_ITEM_LEVL_1);
                intent.putExtra("labelNiveau", "" + obj.LABEL_ITEM_LEVL_1);
                intent.putExtra("descriptionFrais", "" + obj.LABEL_ITEM_LEVL_2);

                // Each fee column is sent under the matching name from tblRowLabel_courFromation;
                // a level without fees sends "null" values.
                for(int k=0; k<tblRowLabel_courFromation.length; k++) {
                    intent.putExtra("" + tblRowLabel_courFromation[k], "" + obj.TBL_STRING[0][k]);
                }
                intent.putExtra("idProfil", "" + idProfil);
                intent.putExtra("labelProfil", "" + labelProfil);
                intent.putExtra("anneeUniv", "" + anneeUniv);
                intent.putExtra("idEcole", "" + idEcole);
                intent.putExtra("labelEcole", labelEcole);
                intent.putExtra("typeApprenant", typeApprenant);
                startActivity(intent);
            }else if(numTab==1) {
                // Tab 1 holds payment items and opens the student payment screen with the item's
                // names and ids.
                Intent intent = new Intent(getContext(), ScolariteEtudiantActivity.class);

                intent.putExtra("prenomEtNomEtudiant", "" + obj.LABEL_ITEM_LEVL_1);
                intent.putExtra("srcImgProfil", "" + obj.LABEL_ITEM_LEVL_3);
                intent.putExtra("emailEtudiant", "" + obj.ID_ITEM_LEVL_2);
                intent.putExtra("matricul", "" + obj.ID_ITEM_LEVL_3);
                intent.putExtra("idEtudiant", "" + obj.ID_ITEM_LEVL_2);

                intent.putExtra("idProfil", "" + idProfil);
                intent.putExtra("labelProfil", "" + labelProfil);
                intent.putExtra("idEcole", "" + idEcole);
                intent.putExtra("labelEcole", "" + labelEcole);
                intent.putExtra("typeApprenant", "" + typeApprenant);
                startActivity(intent);
            }else if(numTab==2) {
                // Tab 2 holds student items; positions 14, 5, 4, 2 and 1 of the student row are
                // the email, first name, last name, matricule and id, as read in
                // showEtudiantOffLine.
                Intent intent = new Intent(getContext(), ScolariteEtudiantActivity.class);
                intent.putExtra("userIdEtudiant", "" + obj.ID_ITEM_LEVL_2);
                intent.putExtra("emailEtudiant", "" + obj.TBL_STRING[0][14]);
                intent.putExtra("prenomEtudiant", "" + obj.TBL_STRING[0][5]);
                intent.putExtra("nomEtudiant", "" + obj.TBL_STRING[0][4]);
                intent.putExtra("matricul", "" + obj.TBL_STRING[0][2]);
                intent.putExtra("idEtudiant", "" + obj.TBL_STRING[0][1]);
                intent.putExtra("anneeUniv", "" + anneeUniv);
                intent.putExtra("idProfil", "" + idProfil);
                intent.putExtra("labelProfil", "" + labelProfil);
                intent.putExtra("idEcole", "" + idEcole);
                intent.putExtra("labelEcole", labelEcole);
                intent.putExtra("typeApprenant", typeApprenant);
                startActivity(intent);
            }
        }

        @Override
        public void onCheckBoxClick(View view, DataModel obj, int position, Context context, Activity activity) {
            // Only members with the payment-add right can open the dialog, and only from tabs 1
            // and 2.
            if (sessionManager2.scolaritePayementAjouter) {
                Date faq_now_tdy = new Date();
                CharSequence faq_date_add = DateFormat.format("yyyy-MM-dd HH:mm:ss", faq_now_tdy.getTime());

                if (numTab==1 || numTab==2) {
                    String[] dataString_scolarite_add;
                    DataModel_4 dataModel_4;

                    if (numTab==1) {
                        /* add scolarite: debut */
                        dataString_scolarite_add = obj.TBL_STRING[0];
                        dataString_scolarite_add[dataString_scolarite_add.length - 2] = "" + userEmail;
                        dataString_scolarite_add[dataString_scolarite_add.length - 1] = "" + faq_date_add;
                        /* add scolarite: fin */

                        dataString_payementScolarite[dataString_payementScolarite.length-2] = dataString_scolarite_add;
                        dataString_payementScolarite[dataString_payementScolarite.length-1][2] = "Modifier";
                        dataString_payementScolarite[dataString_payementScolarite.length-1][3] = "update";

                        dataModel_4 = new DataModel_4(dataString_payementScolarite, new float[][]{}, dataInt_payementScolarite, new double[][]{}, new Boolean[][]{{true}}, dataString_2_payementScolarite);

                    }else {

                        String labelTitleAdd=(""+obj.LABEL_ITEM_LEVL_1+" - "+ obj.LABEL_ITEM_LEVL_2+": Ajouter un payement");
                        /* add scolarite: debut */
                        dataString_scolarite_add = obj.TBL_STRING[1];
                        dataString_scolarite_add[6] = "" + faq_date_add;
                        dataString_scolarite_add[dataString_scolarite_add.length - 1] = "" + faq_date_add;
                        /* add scolarite: fin */

                        dataString_payementScolarite[dataString_payementScolarite.length-2] = dataString_scolarite_add;
                        dataString_payementScolarite[dataString_payementScolarite.length-1][2] = labelTitleAdd;
                        dataString_payementScolarite[dataString_payementScolarite.length-1][3] = "insert";

                        dataModel_4 = new DataModel_4(dataString_payementScolarite, new float[][]{}, dataInt_payementScolarite, new double[][]{}, new Boolean[][]{{true}}, dataString_2_payementScolarite);
                    }

                    // show the dialog for adding data
                    Utils.showAddDataDialog(context, getActivity(), dataModel_4);
                }
            }
        }

        @Override
        public void onCheckBoxClick_1(View view, DataModel obj, int position, Context context, Activity activity) {
        }

    }
}
