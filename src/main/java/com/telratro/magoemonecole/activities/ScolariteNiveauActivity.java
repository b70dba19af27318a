/*
 * Shows one school level's tuition fees, recent payments and enrolled learners for one academic
 * year as swipeable tabs, and lets users with the payment-add right open a form to add or edit a
 * payment. onCreate resolves level, profile and school from local lookups, sets up the layout and
 * rights, then either syncs with the server or reads local data straight away. Online, the chain
 * runs in this order: fee request, then the fees tab, then the learner request, then the payment
 * request, and finally the payments and learner tabs; every request continues from the local
 * SQLite copy whether it succeeds or fails. Tabs are appended to one ViewPagerAdapter, fees first,
 * and the pager receives that adapter only at the last step. Static fields hold the level context,
 * fee amounts, session rights, selected tab and a shared form description, so the static nested
 * DummyFragment can read them and rewrite the form before opening the add-data dialog.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
 * Every screen is keyed by the level id and academic year from the intent. The view setup in
 * onCreate must finish before any show method runs, because those methods use fab, viewPager,
 * adapter and sessionManager2 without null checks.
 */
public class ScolariteNiveauActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Most recently built tab fragment. Each show method replaces it with a new instance just
     * before adding that instance to adapter, so it never holds more than the latest tab.
     */
    private DummyFragment dummyFragment;

    /**
     * Header model of the fees tab. Its colour argument comes from Constantes.itemColorArray at
     * the current numColor.
     */
    private DataModel dataModel;
    /**
     * Items of the fees tab. showFraisScolariteOffLine rebuilds this list with a single fee
     * summary entry each time it runs.
     */
    private ArrayList<DataModel> arrayList;
    /**
     * Pager adapter, recreated by showFraisScolariteOffLine. Later steps append tabs to it, and
     * either showScolaritePayementOffLine or showEtudiantOffLine attaches it to viewPager.
     */
    private ViewPagerAdapter adapter;
    /**
     * The activity itself, kept for use inside anonymous listeners. It is also handed to
     * DummyFragment, which passes it on to the list adapter.
     */
    private Context context_this;
    private Activity activity_this;

    private SQLiteHandler db;
    /**
     * Static so that DummyFragment, a static nested class, can read the user's rights. Each
     * onCreate replaces it with a new SessionManager2.
     */
    private static SessionManager2 sessionManager2;

    /**
     * Level, profile, school and year context, also read by DummyFragment. Because these are
     * static, a value the intent does not supply survives from an earlier instance of this screen.
     * anneeUniv starts as 0000 only when the class is first loaded.
     */
    private static String idNiveau = "", labelNiveau ="", idProfil = "", labelProfil = "", idEcole = "", labelEcole = "", labelQuartier = "", typeApprenant ="", anneeUniv ="0000", userEmail  ="", descriptionFrais ="";
    /**
     * Fee amounts parsed by chargerFraisOffLine and shown by showFraisScolariteOffLine. When no
     * local fee row is found they keep the values from an earlier load, or 0 if none has run yet.
     */
    private static long fraisInscription;
    private static long fraisReInscription;
    private static long coutFormation;
    private static long fraisTranche_1;
    private static long fraisTranche_2;
    private static long fraisTranche_3;
    private static long reductionAncien;
    private static long reductionLigne;
    /**
     * Local database version and file name. They are passed to every SavItemsController import
     * here and to the payment form description in the static block.
     */
    private static int dbVersion = 3;
    private static String dbName = "magoenetmz508.db";

    /**
     * Local table holding per-level fee rows. Its column names are in
     * tableRowCoutFormationExternat, and column 0 is written as 0 on import.
     */
    private static String tableNameCoutFormationExternat = "t_univ_finance_cout_formation";
    private static String[] tableRowCoutFormationExternat = AppConfig.TABLE_ROW_COUT_FORMATION_EXTERNAT;


    /**
     * One fee value per column of tableRowCoutFormationExternat, taken from row 0 of the local fee
     * lookup. The array is the only string row of the fees tab item.
     */
    private String[] listeFraisScolarite;
    FloatingActionButton fab ;

    ImageView userImgProfilView;
    TextView  userNameSurnameView, userEmailView;
    private ViewPager viewPager;
    private DrawerLayout drawer;

    /**
     * Looked up and set to GONE in onCreate. No other method changes its visibility.
     */
    private static Button addBottomButton;

    /**
     * Position of the last tab the user selected, written in onTabSelected. DummyFragment reads it
     * to decide what a click or checkbox does. Being static, it starts at 0 and keeps its last
     * value across instances of this screen.
     */
    private static int numTab;
    /**
     * Index into Constantes.itemColorArray for the next tab's header colour. It restarts at 0 for
     * the fees tab and wraps back to 0 after 7.
     */
    private int numColor;

    boolean issetIdEcole = false;
    /**
     * Set per payment row in showScolaritePayementOffLine. onCreate resets both to false before
     * any row is read.
     */
    boolean isStudent = false;
    boolean isParent = false;
    HashMap<String, String> listeEtudiant_ = new HashMap<>();
    int nbrEtudiant = 0;


    /**
     * Column names, hints and input types of the payment table. They describe the add/edit payment
     * form, and the names key the payment rows copied from local storage.
     */
    private static String[] tblRowLable_payementScolarite = AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW;
    private static String[] tblRowHint_payementScolarite = AppConfig.TABLE_ROW_LABEL_FINANCE_PAYE_FORMATION;
    private static String[] tblRowType_payementScolarite = AppConfig.TABLE_ROW_TYPE_FINANCE_PAYE_FORMATION;
    /**
     * Payment table name, used both for the local import and as the SQL table prefix in
     * getScolaritePayementOnLine.
     */
    private static String tblName_payementScolarite = "t_univ_finance_paye_formation";

    /**
     * Signed-in user's id and names, filled from SQLite in onCreate. userSurname and userName
     * prefill cell 7 of the new-payment form, in that order.
     */
    private String userId = "";
    private String userName = "";
    private String userSurname = "";

    /**
     * Static form description handed to DataModel_4 on every checkbox click. Row 3 of
     * dataString_payementScolarite and cells [4][2] and [4][3] are overwritten in place each time,
     * so only the latest click's values remain.
     */
    private static final Integer[][] dataInt_payementScolarite;
    private static final String[][][] dataString_2_payementScolarite;
    private static final String[][] dataString_payementScolarite;
    private static final Integer[] tbl_rowInclude_payementScolarite = {4, 5, 6, 7}; // INDEX DES LIGNES PRISES EN COMPTES DANS LA TABLE DE LA BASE DE DONNEES
    /**
     * Payment columns 4 and 7 are the ones listed as required in the form description.
     */
    private static final Integer[]  tbl_rowRequired_payementScolarite = {4, 7};
    /**
     * Empty spinner and radio-group definitions: the payment form declares neither kind of field.
     */
    private static final Integer[]  tbl_rowIndexSpinner_payementScolarite = {};
    private static final String[][] tbl_rowValuesSpinner_payementScolarite = { };
    private static final Integer[]  tbl_rowIndexRadioGroup_payementScolarite = {};
    private static final String[][] tbl_rowValuesRadioGroup_payementScolarite = { };


    static {

        // Rows follow the order named in their comments: version, included rows, required rows,
        // spinner indices, radio-group indices. The last row repeats the indices 2, 4, 5, 6, 7, 10
        // that getScolaritePayementOnLine passes to importeItem_3 together with BySixEntry.
        dataInt_payementScolarite = new Integer[][]{
                { dbVersion }, // dbversion : INT
                tbl_rowInclude_payementScolarite, // rowInclude : INT[]
                tbl_rowRequired_payementScolarite, // rowRequired : INT[]
                tbl_rowIndexSpinner_payementScolarite, // rowIndexSpinner : INT[]
                tbl_rowIndexRadioGroup_payementScolarite, // rowIndexRadioGroup : INT[]
                { 2, 4, 5, 6, 7, 10 },
        };

        // Spinner values first, then radio-group values; both are empty here.
        dataString_2_payementScolarite = new String[][][]{
                tbl_rowValuesSpinner_payementScolarite, // tblRowValues_spinner : String[][]
                tbl_rowValuesRadioGroup_payementScolarite, // tblRowValues_radioGroup : String[][]
        };

        // Row 3 starts empty and onCheckBoxClick replaces it with the clicked row. Row 4 holds the
        // database name, table name, dialog title, action and the BySixEntry check; the title and
        // action are overwritten on each click.
        dataString_payementScolarite = new String[][]{
                tblRowLable_payementScolarite, // tableRowLabel : String[]
                tblRowHint_payementScolarite, // tableRowHint : String[]
                tblRowType_payementScolarite, // tableRowType : String[]
                {}, // valeurs de la ligne, remplies au clic
                {dbName, tblName_payementScolarite, "", "update", "BySixEntry"},
        };

    }

    private final int[] itemColorArray = {
            R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey,
            R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey
    };



    /**
     * Reads the intent extras, re-resolves level, profile and school from local lookups, and picks
     * the English or French layout. It then wires toolbar, drawer, tabs and rights, and finally
     * starts either the online sync chain or the offline display.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);

        context_this = this;
        activity_this = this;

        // Must be allocated before chargerFraisOffLine runs below, since that method writes one
        // cell per fee column into this array.
        listeFraisScolarite = new String[tableRowCoutFormationExternat.length];

        Bundle bundleIntent = getIntent().getExtras();
        // Each extra is read only if its key is present. getString with a default returns the
        // empty string for a null value, so an absent key is the only case that leaves the static
        // value from a previous instance.
        if(bundleIntent != null) {
            if (bundleIntent.containsKey("idNiveau")) {
                idNiveau = "" + bundleIntent.getString("idNiveau", "");
            }
            if (bundleIntent.containsKey("labelNiveau")) {
                labelNiveau = "" + bundleIntent.getString("labelNiveau", "");
            }
            if (bundleIntent.containsKey("anneeUniv")) {
                anneeUniv = "" + bundleIntent.getString("anneeUniv", "");
            }

            if (bundleIntent.containsKey("descriptionFrais")) {
                descriptionFrais = "" + bundleIntent.getString("descriptionFrais", "");
            }

            if (bundleIntent.containsKey("idProfil")) {
                idProfil = "" + bundleIntent.getString("idProfil", "");
            }
            if (bundleIntent.containsKey("labelProfil")) {
                labelProfil = "" + bundleIntent.getString("labelProfil", "");
            }
            if (bundleIntent.containsKey("idEcole")) {
                idEcole = "" + bundleIntent.getString("idEcole", "");
            }
            if (bundleIntent.containsKey("labelEcole")) {
                labelEcole = bundleIntent.getString("labelEcole", "");
            }
            if (bundleIntent.containsKey("labelQuartier")) {
                labelQuartier = bundleIntent.getString("labelQuartier", "");
            }
            if (bundleIntent.containsKey("typeApprenant")) {
                typeApprenant = bundleIntent.getString("typeApprenant", "");
            }


            // Loads fees from local storage using the idNiveau and anneeUniv just read. This runs
            // only when the intent has extras.
            chargerFraisOffLine();
        }

        // Local lookups return a flat map. nbrData holds the row count, and each column value is
        // keyed as column name, underscore, row index; here only row 0 is read. nbrData must be
        // present, because a missing key turns into the text null and parseInt then throws.
        HashMap<String, String> item = NiveauActivity.getListeNiveau(context_this, idNiveau);
        int nbrData = Integer.parseInt("" + item.get("nbrData"));
        // The profile and school values from the intent are discarded here and rebuilt from the
        // level row, so a level with no local row leaves all four empty. labelQuartier and
        // typeApprenant keep their intent values unless a school row is found.
        idProfil = "";
        labelProfil = "";
        idEcole = "";
        labelEcole = "";
        if (nbrData > 0) {
            labelNiveau = "" + (String) item.get(AppConfig.NIVEAU_TABLE_ROW_2[2] + "_" + 0);
            idProfil = "" + (String) item.get(AppConfig.NIVEAU_TABLE_ROW_2[3] + "_" + 0);

            // Chains level to profile to school: the profile id comes from level column 3, and the
            // school id from profile column 3.
            HashMap<String, String> item_profil = ProfilActivity.getListeProfil(context_this, idProfil);
            int nbrData_profil = Integer.parseInt("" + item_profil.get("nbrData"));
            if (nbrData_profil > 0) {
                idProfil = (String) item_profil.get(AppConfig.PROFIL_TABLE_ROW[1] + "_" + 0);
                labelProfil = (String) item_profil.get(AppConfig.PROFIL_TABLE_ROW[2] + "_" + 0);
                idEcole = (String) item_profil.get(AppConfig.PROFIL_TABLE_ROW[3] + "_" + 0);

                HashMap<String, String> item_ecole = EcoleActivity.getListeEcole(context_this, idEcole);
                int nbrData_ecole = Integer.parseInt("" + item_ecole.get("nbrData"));
                if(nbrData_ecole > 0) {
                    labelEcole = "" + (String) item_ecole.get(AppConfig.ECOLE_TABLE_ROW[2] + "_" + 0);
                    labelQuartier = "" + (String) item_ecole.get(AppConfig.ECOLE_TABLE_ROW[3] + "_" + 0);
                    typeApprenant = "" + (String) item_ecole.get(AppConfig.ECOLE_TABLE_ROW[5] + "_" + 0);

                    // School column 5 is compared by exact text. Any other value, including an
                    // empty one, yields Etudiant.
                    if (typeApprenant.equals("Enseignement pré-universitaire")) {
                        typeApprenant = "Elève";
                    } else {
                        typeApprenant = "Etudiant";
                    }
                }
            }
        }

        // Schools listed in AppConfig.arrayEnglishEcoleId get the English layout, and the same
        // check gives them English labels everywhere in this class. All other schools get French.
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            setContentView(R.layout.activity_tabs_header_ang);
        } else {
            setContentView(R.layout.activity_tabs_header_fr);
        }

        Toolbar toolbar = findViewById(R.id.htab_toolbar);
        viewPager = findViewById(R.id.htab_viewpager);
        drawer = findViewById(R.id.drawer_layout);

        addBottomButton = findViewById(R.id.addBottomButton);

        TabLayout tabLayout = findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.htab_collapse_toolbar);
        ImageView imageViewHeader = findViewById(R.id.htab_header);


        isStudent = false;
        isParent = false;

        // Stays hidden unless the session check below shows it for the payment-add right or the
        // admin flag at index 2.
        fab = findViewById (R.id.fab_tabs_header) ;
        fab.hide();


        // SqLite database handler
        db = new SQLiteHandler(getApplicationContext());


        // session manager
        sessionManager2 = new SessionManager2(getApplicationContext());


        sessionManager2.checkLoggedIn();
        // User details and rights are loaded only for a signed-in session. Otherwise every right
        // flag keeps whatever SessionManager2 starts with.
        if (sessionManager2.IS_LOGGEDING) {
            //----------------------------------------------------------------------------------------------------------------------
            // Fetching user details from SQLite
            HashMap<String, String> user = db.getUserDetails();
            // Values are read from the stored user row by the keys Nom, Prenom, E_Mail and id.
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");


            // Rights are requested for the school and profile ids resolved above, so those lookups
            // must run before this call.
            sessionManager2.setDroit(context_this, ""+userEmail, userId, ""+idEcole, ""+idProfil, "");
            sessionManager2.checkDroit();

            if (sessionManager2.scolaritePayementAjouter || sessionManager2.IS_TELRATRO_ADMIN[2]) {
                fab.show();
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }

        }

        addBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        addBottomButton.setVisibility(View.GONE);


        String ENDROIT_DES_IMAGES = "ecole";
        // Header image path is ecole/ecole, then the school id, then _800.png, under
        // AppConfig.ROOT_LINK; for example, id 12 gives ecole/ecole12_800.png. The header drawable
        // is shown while the image loads.
        String entete = AppConfig.ROOT_LINK+"/"+ENDROIT_DES_IMAGES+"/"+ENDROIT_DES_IMAGES+idEcole+"_800.png";

        Glide.with(this).load(entete).crossFade().thumbnail(0.0f)
                .placeholder(R.drawable.header)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageViewHeader);

        setSupportActionBar(toolbar);
        // Toolbar title reads Scolarité or Schooling, followed by a colon and the level label.
        String title = "Scolarité";
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            title = "Schooling";
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title+": "+labelNiveau);
        }

        @SuppressWarnings("ConstantConditions")
        ActionBar actionBar = getSupportActionBar();
        // Throws if the toolbar set above produced no action bar, before the home-as-up flag is
        // applied.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Ties the toolbar's navigation icon to the drawer. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Tabs mirror the pager's adapter, so they appear only once setAdapter runs at the end of
        // the loading chain.
        tabLayout.setupWithViewPager(viewPager);
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Stores the selected position in the static numTab, which DummyFragment reads on
                // item and checkbox clicks.
                numTab = tab.getPosition();
                if (sessionManager2.scolaritePayementAjouter || sessionManager2.IS_TELRATRO_ADMIN[2]) {
                    // With add rights, the fab shows on the fees tab (0) and the learner list tab
                    // (2) and hides on the payments tab (1).
                    if (numTab == 0  || numTab == 2) {
                        fab.show();
                    } else {
                        fab.hide();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Online, the locally stored fee rows are fetched with the same lookup chargerFraisOffLine
        // uses and sent up; the reply path then continues to the learner and payment syncs.
        // Offline, the tabs are built from local data at once.
        if(isInternetConnected()) {
            HashMap<String, String> itemNiveau = ScolariteEcoleActivity.getFraisScolariteOffLine(context_this, ""+idNiveau, ""+anneeUniv, 3);
            getFraisScolariteOnLine(context_this, itemNiveau);
        } else {
            // FRAIS D'INSCRIPTION ET DE REINSCRIPTION
            showFraisScolariteOffLine();
        }
    }


    //--------------------------------------------------------------------------
    private void getFraisScolariteOnLine(final Context context, final HashMap<String, String> item) {

        // Posts this level's local fee rows, with idNiveau and anneeUniv, to the fee endpoint. It
        // stores each fee row the server returns, then reloads the amounts and builds the tabs.
        // Dialog and error texts follow the school's language.
        String titre;
        String message;

        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            titre = "Please wait ...";
            message = "Sending ...";
        } else {
            titre = "Patienter SVP...";
            message = "Envoie en cours...";
        }

        // Non-cancelable progress dialog. Both listeners dismiss it before doing anything else.
        final ProgressDialog loading = ProgressDialog.show(context, ""+titre, ""+message, false, false);

        // A new queue is created only to clear Volley's disk cache, then stopped at once. The
        // request itself goes through AppController's shared queue.
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        cacheQueue.getCache().clear();
        cacheQueue.stop();

        StringRequest volleyPayement = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_SCOLARITE_FRAIS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loading.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // Expects a JSON object with a boolean error flag and a message. On success it
                    // also carries a frais array of fee objects whose keys are the fee column
                    // names.
                    boolean error = jObj.getBoolean("error");
                    String error_msg = jObj.getString("error_msg");

                    if (!error) {
                        JSONArray item = jObj.getJSONArray("frais");

                        for (int i = 0; i < item.length(); i++) {
                            try {

                                JSONObject jsonobject = item.getJSONObject(i);

                                // Index 0 is the local row id, written as 0; indices 1 onward come
                                // from the JSON object. A single missing key makes getString
                                // throw, and only that row is skipped.
                                String[] row_value = new String[tableRowCoutFormationExternat.length];
                                row_value[0] = "0";
                                for (int k = 1; k < tableRowCoutFormationExternat.length; k++) {
                                    row_value[k] = jsonobject.getString(""+tableRowCoutFormationExternat[k]);
                                }
                                SavItemsController.importeItem_2(context_this, ""+dbName, dbVersion, tableRowCoutFormationExternat, row_value, ""+tableNameCoutFormationExternat, "ByTrialEntry", 4, 0);

                            } catch (JSONException e) {
                                // ligne ignorée
                            }
                        }
                    }
                } catch (Exception e) {
                    // JSON error
                }

                // Runs whether or not the response parsed. It reloads amounts from local storage,
                // which now includes any imported rows, and rebuilds the tabs.
                chargerFraisOffLine();
                showFraisScolariteOffLine();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the tabs are built from the static amounts as they
                // stand, without calling chargerFraisOffLine again.
                String titre;
                loading.dismiss();
                if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                    titre = "Eror! Connection problem";
                } else {
                    titre = "Erreur! Problème de connexion";
                }
                Toast.makeText(context,  "" + titre, Toast.LENGTH_LONG).show();

                showFraisScolariteOffLine();
            }
        }) {

            // Volley calls getParams when it encodes the POST body, after this method has already
            // returned.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("idNiveau", idNiveau);
                params.put("anneeUniv", anneeUniv);

                // User id and email are sent only for a signed-in session.
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }

                // Each local fee row i is flattened into keys of the form column name plus _i, for
                // columns 1 onward, plus action_i set to Ajouter. For example, two local rows
                // produce keys ending in _0 and _1.
                int nbrItem = Integer.parseInt("" + item.get("nbrData"));
                for(int i=0; i < nbrItem; i++) {

                    String action = "Ajouter";
                    for (int k = 1; k < tableRowCoutFormationExternat.length; k++) {
                        params.put("" + tableRowCoutFormationExternat[k] + "_" + i, "" + item.get("" + tableRowCoutFormationExternat[k] + "_" + i));
                        params.put("action_"+i, ""+action);
                    }
                }

                return params;
            }
        };

        // Response caching is off, so every call reaches the network.
        volleyPayement.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(volleyPayement, "req_login");
    }

    /**
     * Starts a fresh adapter holding only the fees tab, then moves on to the learner sync when
     * online or to the local payment list when offline. The tab colour index restarts at 0 here.
     */
    private void showFraisScolariteOffLine() {

        numColor = 0;

        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        arrayList = new ArrayList<>();

        // The pattern groups digits by three, allows up to two decimals and ends with a space. For
        // example, 1500000 becomes 1,500,000 followed by a space in a locale that groups with
        // commas, and GNF is appended after that.
        NumberFormat formatter = new DecimalFormat("##,###.## ");
        // HTML fee summary. The former-learner discount label includes typeApprenant, and neither
        // discount gets a currency suffix.
        String description = ""+
                "<b >Frais d'inscription</b>: <em>"+formatter.format(fraisInscription)+" GNF</em>"+
                "<br><b>Frais de réinscription</b>: <em>"+formatter.format(fraisReInscription)+" GNF</em>"+
                "<br><b>Coût de la formation</b>: <em>"+formatter.format(coutFormation)+" GNF</em>"+
                "<br><br><b>Coût de la 1ère tranche</b>: <em>"+formatter.format(fraisTranche_1)+" GNF</em>"+
                "<br><b>Coût de la 2ème tranche</b>: <em>"+formatter.format(fraisTranche_2)+" GNF</em>"+
                "<br><b>Coût de la 3ème tranche</b>: <em>"+formatter.format(fraisTranche_3)+" GNF</em>"+
                "<br><br><b>Réduction pour ancien "+typeApprenant+"</b>: <em>"+formatter.format(reductionAncien)+"</em>"+
                "<br><b>Réduction pour formation en ligne</b>: <em>"+formatter.format(reductionLigne)+"</em>"+
                "<br>"+"";

        String descriptionExt = ""+
                "<b >Registration fees</b>: <em>"+formatter.format(fraisInscription)+" GNF</em>"+
                "<br><b>Re-enrollment fees</b>: <em>"+formatter.format(fraisReInscription)+" GNF</em>"+
                "<br><b>Cost of training</b>: <em>"+formatter.format(coutFormation)+" GNF</em>"+
                "<br><br><b>Cost of the 1st installment</b>: <em>"+formatter.format(fraisTranche_1)+" GNF</em>"+
                "<br><b>Cost of the 2nd installment</b>: <em>"+formatter.format(fraisTranche_2)+" GNF</em>"+
                "<br><b>Cost of the 3rd installment</b>: <em>"+formatter.format(fraisTranche_3)+" GNF</em>"+
                "<br><br><b>Reduction for old students</b>: <em>"+formatter.format(reductionAncien)+"</em>"+
                "<br><b>Discount for online training</b>: <em>"+formatter.format(reductionLigne)+"</em>"+
                "<br>"+"";

        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            description = descriptionExt;
        }
        String NumerotationLabel = "Numérotation";
        String niveau = "Niveau";
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            niveau = "Level";
        }

        // The fee tab's single item carries the fee row values as its only string row, together
        // with the level id and label.
        DataModel item = new DataModel(new String[][]{listeFraisScolarite}, ""+idNiveau, " "+labelNiveau,  "" ,   ""+description, "", ""+NumerotationLabel, 0, "", false , false, false, false, false, false);
        arrayList.add(item);

        // Header model for the fees tab, coloured from Constantes.itemColorArray at index numColor
        // through ContextCompat.
        dataModel = new DataModel(new String[0][],  "",
                "" + niveau, "" , "", "", "", ContextCompat.getColor(context_this, Constantes.itemColorArray[numColor]), "", false , false, false, false, false, false);


        // Uses the two-argument constructor, which leaves the fragment's activity and context
        // null.
        dummyFragment = new DummyFragment(dataModel, arrayList);

        // The fees tab is always tab 0, which DummyFragment relies on when numTab is 0.
        adapter.addFrag(dummyFragment, "" + niveau);
        numColor++;
        // Wraps to 0 after 7, so tab colours repeat every eight tabs.
        if(numColor >= 8) {
            numColor = 0;
        }

        // The online path syncs learners first. The learner reply triggers the payment request,
        // and only the payment reply builds the remaining tabs.
        if(isInternetConnected()) {
            // Local learner rows for this level and year become the upload payload of the learner
            // request.
            HashMap<String, String> etudiant = NiveauActivity.getListeEtudiant(context_this, ""+idNiveau, ""+anneeUniv);
            getEtudiantOnLine(etudiant, ""+idNiveau, "t_inscrit_etudiant.idNiveau", ""+"query", "");
        } else {
            showScolaritePayementOffLine();
        }
    }



    //--------------------------------------------------------------------------
    private void getScolaritePayementOnLine(final HashMap<String, String> item, final String idLibelle, final String idNameLibelle,  final String req, final String valeur) {

        // Table des paiements //-----------------------------------------------------------------------------
        final String[] tableRowLabel = AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW;

        // Uploads the given local payment rows and fetches up to 200 payment rows of the academic
        // year whose idNameLibelle column equals idLibelle. Each row is stored in the local
        // payment table, then payments are shown from local data. Setting req to prepare adds a
        // text search on valeur; this class only calls it with query.
        final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        // Clears Volley's disk cache the same way as the fee request.
        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        cacheQueue.getCache().clear();
        cacheQueue.stop();

        StringRequest volley_etudiant = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // error_get flags a failed fetch, and error_msg_get is then shown as a toast
                    // instead of importing rows.
                    boolean error = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");
                    String error_msg_add = jObj.getString("error_msg_add");

                    String reqStringForGet = jObj.getString("reqString_get");
                    String reqArrayForGet = jObj.getString("reqArray_get");
                    String reqStringForAdd = jObj.getString("reqString_add");
                    String reqArrayForAdd = jObj.getString("reqArray_add");

                    if (error) {
                        Toast.makeText(context_this, "" + error_msg_get, Toast.LENGTH_LONG).show();
                    } else {

                        JSONArray item = jObj.getJSONArray("item");
                        for (int i = 0; i < item.length(); i++) {

                            try {

                                JSONObject jsonobject = item.getJSONObject(i);
                                // Column 0 is the local id, set to 0; columns 1 onward come from
                                // JSON keys that match the column names. A row missing any key is
                                // reported by toast and skipped.
                                String[] row_value = new String[tableRowLabel.length];

                                row_value[0] = "0";
                                for(int g=1; g<tableRowLabel.length; g++) {
                                    row_value[g] = jsonobject.getString(""+tableRowLabel[g]);
                                }

                                // BySixEntry with indices 2, 4, 5, 6, 7, 10 matches the last row
                                // of dataInt_payementScolarite.
                                SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tableRowLabel, row_value, "" + tblName_payementScolarite, "BySixEntry", 2, 4, 5, 6, 7, 10);

                            } catch (JSONException e) {
                                // JSON error
                                Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is reported by toast; in every case the local data is
                    // displayed next.
                    Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

                }

                // LOAD OFF LINE
                showScolaritePayementOffLine();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();
                // This error text is always French, unlike the fee request, which follows the
                // school's language.
                Toast.makeText(context_this, "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                // LOAD OFF LINE
                showScolaritePayementOffLine();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // The SELECT lists payment columns 1 onward, each aliased to its own name; the
                // last one gets no trailing comma. tbl_rowLabel and tbl_rowType are numbered from
                // 0, one below the column index.
                String reqStringForGet = "SELECT ";

                for (int i = 1; i < tableRowLabel.length; i++) {

                    params.put("tbl_rowLabel[" + (i-1) + "]", "" + tableRowLabel[i]);
                    params.put("tbl_rowType[" + (i-1) + "]", "" + tableRowLabel[i]);

                    if (i == tableRowLabel.length - 1) {
                        reqStringForGet += tblName_payementScolarite+"." + tableRowLabel[i] + " AS " + tableRowLabel[i]+" ";
                    } else {
                        reqStringForGet += tblName_payementScolarite+"." + tableRowLabel[i] + " AS " + tableRowLabel[i] + ", ";
                    }

                }

                // Payment column 2 joins to the learner's idEtudiant, and the level and profile
                // tables are joined after it, so the filter column can belong to the learner
                // table.
                reqStringForGet += " FROM "+ tblName_payementScolarite+" INNER JOIN t_inscrit_etudiant ON " + tblName_payementScolarite+"."+tableRowLabel[2]+"=t_inscrit_etudiant.idEtudiant" +
                        " INNER JOIN t_niveau_univ ON t_inscrit_etudiant.idNiveau=t_niveau_univ.idLibelle" +
                        " INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";
                String mot = " WHERE ";
                List<String> reqArgs = new ArrayList<>();
                // In prepare mode the five LIKE placeholders come first, so their five %valeur%
                // arguments are added before the id and the year. The id condition then starts
                // with AND instead of WHERE.
                if(req.equals("prepare")) {
                    reqStringForGet += "  WHERE (" + tblName_payementScolarite + "." + tableRowLabel[5] + " LIKE ? OR " + tblName_payementScolarite + "." + tableRowLabel[6] + " LIKE ? OR " + tblName_payementScolarite + "." + tableRowLabel[8] + " LIKE ? OR " + tblName_payementScolarite + "." + tableRowLabel[7] + " LIKE ? OR " + tblName_payementScolarite + "." + tableRowLabel[7] + " LIKE ?) ";
                    String motif = "%" + valeur + "%";
                    for (int n = 0; n < 5; n++) {
                        reqArgs.add(motif);
                    }
                    mot = "AND";
                }
                // Placeholders are bound in this order. In query mode the clause reads WHERE
                // t_inscrit_etudiant.idNiveau=? AND payment column 3=?, bound to idNiveau and then
                // anneeUniv.
                reqArgs.add("" + idLibelle);
                reqArgs.add("" + anneeUniv);
                reqStringForGet += " "+mot+" "+idNameLibelle+"=?"+
                        "  AND " + tblName_payementScolarite+"."+tableRowLabel[3] + "=?";

                // Sorted by payment column 3, descending, and capped at 200 rows.
                reqStringForGet += " ORDER BY "+tblName_payementScolarite+"."+tableRowLabel[3]+" DESC LIMIT 0, 200";
                params.put("bddType", ""+1);
                params.put("tblName", ""+tblName_payementScolarite);
                params.put("idOffLineIndex", ""+1);
                params.put("idOnLineIndex", ""+3);
                params.put("labelIndex", ""+4);
                params.put("idParentIndex", ""+5);
                params.put("singleEntryIndex", ""+6);
                params.put("dualEntryIndex", ""+9);


                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                params.put("reqStringForGet", ""+reqStringForGet);
                // Each bound argument is sent as reqArrayForGet[n], in placeholder order.
                for (int n = 0; n < reqArgs.size(); n++) {
                    params.put("reqArrayForGet[" + n + "]", reqArgs.get(n));
                }

                // Local rows to upload: cell k of row i becomes tbl_rowValue_add[i][k-1], and each
                // row is tagged insert and BySixEntry. For example, column 1 of row 0 is sent as
                // tbl_rowValue_add[0][0].
                int nbrItem = Integer.parseInt("" + item.get("nbrData"));
                for (int i = 0; i < nbrItem; i++) {

                    for (int k = 1; k < tableRowLabel.length; k++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (k - 1) + "]", "" + item.get("" + tableRowLabel[k] + "_" + i));
                    }

                    String action = "insert";
                    params.put("typeReqAdd[" + (i) + "]", "" + action);

                    String condition = "BySixEntry";
                    params.put("typeReqCheck[" + (i) + "]", "" + condition);
                }

                return params;
            }
        };

        volley_etudiant.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(volley_etudiant, "req_login");
    }
    //-----------------------------------------------------------------



    private void showScolaritePayementOffLine() {

        // Builds the last-payments list from local payment rows of this level and year, keeping
        // only the rows the user may see. It then adds that tab and continues to the learner list.
        // When no row is visible and the user lacks the add right and the admin flag, it attaches
        // the adapter with only the fees tab.
        String[] row_value_payeT;
        String[] tableItem_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
        String[] tableItem_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
        String[] tableItem_profil = AppConfig.PROFIL_TABLE_ROW;

        List<DataModel> listItem = new ArrayList<>();

        NumberFormat formatNumber = NumberFormat.getInstance(Locale.FRENCH);
        NumberFormat formatter = new DecimalFormat("##,###.## ");


        Boolean refresh = false;
        Boolean showCheckBox = false;
        Boolean itemCheckable = false;
        Boolean itemChecked = false;


        // The add right or the admin flag at index 2 shows the fab, enables checkboxes and forces
        // the payments tab even when no row ends up listed.
        if(sessionManager2.scolaritePayementAjouter || sessionManager2.IS_TELRATRO_ADMIN[2]) {
            fab.show();
            refresh = true;
            showCheckBox = true;
        }


        // Joined lookup: besides the payment columns, each row carries learner, level and profile
        // columns, keyed by their own names plus _ie.
        HashMap<String, String> payeOffline = ScolariteEcoleActivity.getPayementScolariteOffLine_ecoleSimple(context_this, "" + idNiveau, "t_inscrit_etudiant.idNiveau", ""+anneeUniv, "");
        int nbrPayeT_data = Integer.parseInt("" + payeOffline.get("nbrData"));
        int numItem = 0;
        // numItem counts every row read, including rows hidden below, so the shown numbers can
        // skip; if row 2 is hidden, the list shows 1. then 3.
        for(int ie=0; ie < nbrPayeT_data; ie++) {

            numItem++;

            // Copies every payment column; a missing value becomes the text null.
            row_value_payeT = new String[AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW.length];
            for(int i=0; i<row_value_payeT.length; i++) {
                row_value_payeT[i] = ""+payeOffline.get(AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW[i] + "_" + ie);
            }

            String emailEtudiant = "" + payeOffline.get(tableItem_etudiant[14] + "_" + ie);
            String matricul = "" + payeOffline.get(tableItem_etudiant[2] + "_" + ie);
            String nom = "" + payeOffline.get(tableItem_etudiant[4] + "_" + ie);
            String prenom = "" + payeOffline.get(tableItem_etudiant[5] + "_" + ie);
            String niveau = "" + payeOffline.get(tableItem_niveau[2] + "_" + ie);
            String profil = "" + payeOffline.get(tableItem_profil[2] + "_" + ie);

            String idPayementScolarite = ""+row_value_payeT[0];
            String idEtudiant = ""+row_value_payeT[2];

            String designationPayement = ""+row_value_payeT[1];
            String anneePayement = ""+row_value_payeT[3];
            // An amount that does not parse as a long is shown as 0.
            long payementAmount = 0;
            try {
                payementAmount = Long.parseLong("" + row_value_payeT[4]);
            } catch (Exception e) {

            }
            String dateValiderPayement = ""+row_value_payeT[6];


            // userEmail is the same for every row, so this check runs for all rows or for none. In
            // the latter case isParent stays false, as set in onCreate.
            if (!userEmail.equals("null") && !userEmail.equals(" ") && !userEmail.equals("") && !userEmail.equals("admin@school-app.example")) {
                isParent = ParentListeActivity.isParent(context_this, matricul, userEmail, idEcole);
            }

            // Reset for each row. It becomes true when the row's learner email matches the
            // signed-in email, ignoring case.
            isStudent = false;
            if (!emailEtudiant.equals("null") && !emailEtudiant.equals(" ") && !emailEtudiant.equals("") && !emailEtudiant.equals("admin@school-app.example")) {

                if(!emailEtudiant.equalsIgnoreCase("admin@school-app.example") || !userEmail.equalsIgnoreCase("admin@school-app.example")) {
                    isStudent = emailEtudiant.equalsIgnoreCase(userEmail);
                }

                if (isParent || isStudent) { refresh = true; }

            }

            String ENDROIT_DES_IMAGES = "telratroMembre";
            // Every payment row uses the same fixed placeholder avatar path, membre0_262.png.
            String  imgProfil = AppConfig.ROOT_LINK + "/"+ENDROIT_DES_IMAGES+"/membre0_262.png";


            // A row whose column 1 is one of Constantes.INVALID_VALUES is marked checkable; any
            // other value is not.
            if(ArrayUtils.contains(Constantes.INVALID_VALUES, row_value_payeT[1])) {
                itemCheckable = true;
            } else {
                itemCheckable = false;
            }

            //-----------------------------------------------------------------

            String descriptionFr = "<b>Matricule: </b>" + matricul +
                    "<br><b>Email: </b>" + emailEtudiant +
                    "<br><span style='color:#D81B60'><b>Montant: </b><i>" + formatter.format(payementAmount)+" GNF</i></span>"+
                    "<br><span style='color:#009688'><b>Date de payement: </b>" + dateValiderPayement + "</span>"+
                    "<br>" + niveau +"; "+ profil;

            //-----------------------------------------------------------------

            String descriptionExt = "<b>Matricul: </b>" + matricul +
                    "<br><b>Email: </b>" + emailEtudiant +
                    "<br><span style='color:#D81B60'><b>Amount: </b><i>" + formatter.format(payementAmount)+" GNF</i></span>"+
                    "<br><span style='color:#009688'><b>Payment date: </b>" + dateValiderPayement + "</span>"+
                    "<br>" + niveau +"; "+ profil;

            String description = descriptionFr;
            if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                description = descriptionExt;
            }

            // The item id joins the payment id and column 1 with a pipe, so id 15 and value X give
            // 15|X. Its single string row is the payment row that onCheckBoxClick edits on tab 1.
            DataModel item = new DataModel(new String[][]{row_value_payeT}, ""+idPayementScolarite+"|"+designationPayement, (numItem)+". "+prenom+" "+nom, ""+idEtudiant, ""+description, ""+anneePayement, ""+imgProfil, R.drawable.profile_icon_90, "" + payementAmount, itemCheckable, showCheckBox, itemChecked, false, false, false);

            // A row is shown to users with payment access, the admin flag at index 2, the learner
            // themself or a parent of that learner.
            if(sessionManager2.scolaritePayementAccess || sessionManager2.IS_TELRATRO_ADMIN[2]|| isStudent || isParent) {
                listItem.add(item);
                refresh = true;
            }

        }

        // The payments tab becomes tab 1, which onCheckBoxClick treats as editing an existing
        // payment.
        if (refresh) {
            //-------------------------------------

            String lastPayment = "Derniers versements";

            if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                lastPayment = "Last payments";
            }

            DataModel lastPaymentModel = new DataModel(new String[0][], ""+lastPayment, "",  "" , "", "", "",
                    ContextCompat.getColor(context_this, Constantes.itemColorArray[numColor]), "", false , false, false, false, false, false);

            // The four-argument constructor passes this activity and context on to the list
            // adapter.
            dummyFragment = new DummyFragment(activity_this, context_this, lastPaymentModel, listItem);
            adapter.addFrag(dummyFragment, ""+lastPayment);
            numColor++;
            if(numColor >= 8) {
                numColor = 0;
            }
            //-------------------------------------

            showEtudiantOffLine();
        } else {
            // Without the payments tab, the learner list is not built either, so only the fees tab
            // is shown.
            viewPager.setAdapter(adapter);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    private void getEtudiantOnLine(final HashMap<String, String> item, final String idLibelle, final String idNameLibelle,  final String req, final String valeur) {

        // Table de l'étudiant //-----------------------------------------------------------------------------
        final String[] tableRowLabel = AppConfig.ETUDIANT_TABLE_ROW_2;
        // Uploads the given local learner rows and fetches up to 200 learners of the academic year
        // whose idNameLibelle column equals idLibelle, storing them in the local learner table.
        // Success and error both continue with gotoPayement.
        final String tblName_etudiant = "t_inscrit_etudiant";

        final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        cacheQueue.getCache().clear();
        cacheQueue.stop();

        StringRequest volley_etudiant = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");

                    String reqStringForGet = jObj.getString("reqString_get");
                    String reqArrayForGet = jObj.getString("reqArray_get");

                    if (error) {
                        Toast.makeText(context_this, "" + error_msg_get, Toast.LENGTH_LONG).show();
                    } else {

                        JSONArray item = jObj.getJSONArray("item");
                        for (int i = 0; i < item.length(); i++) {

                            try {

                                JSONObject jsonobject = item.getJSONObject(i);
                                String[] row_value = new String[tableRowLabel.length];

                                // Same row layout as payments: column 0 is set to 0 and the other
                                // columns come from matching JSON keys. A bad row is skipped after
                                // a toast.
                                row_value[0] = "0";
                                for(int g=1; g<tableRowLabel.length; g++) {
                                    row_value[g] = jsonobject.getString(""+tableRowLabel[g]);
                                }

                                // Stored with the BySixEntry check and indices 2, 3, 10, 10, 10,
                                // 10.
                                SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tableRowLabel, row_value, "" + tblName_etudiant, "BySixEntry", 2, 3, 10, 10, 10, 10);
                            } catch (JSONException e) {
                                // JSON error
                                Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

                }

                // LOAD OFF LINE
                gotoPayement();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();
                Toast.makeText(context_this, "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                // LOAD OFF LINE
                gotoPayement();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                String reqStringForGet = "SELECT ";

                for (int i = 1; i < tableRowLabel.length; i++) {

                    params.put("tbl_rowLabel[" + (i-1) + "]", "" + tableRowLabel[i]);
                    params.put("tbl_rowType[" + (i-1) + "]", "" + tableRowLabel[i]);

                    if (i == tableRowLabel.length - 1) {
                        reqStringForGet += tblName_etudiant+"." + tableRowLabel[i] + " AS " + tableRowLabel[i]+" ";
                    } else {
                        reqStringForGet += tblName_etudiant+"." + tableRowLabel[i] + " AS " + tableRowLabel[i] + ", ";
                    }

                }

                // Learner column 3 joins to the level id, and the profile table is joined after
                // it.
                reqStringForGet += " FROM "+ tblName_etudiant+" INNER JOIN t_niveau_univ ON " + tblName_etudiant+"."+tableRowLabel[3]+"=t_niveau_univ.idLibelle" +
                        " INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";
                String mot = " WHERE ";
                List<String> reqArgs = new ArrayList<>();
                if(req.equals("prepare")) {
                    // Prepare mode adds five LIKE placeholders before the id and year conditions,
                    // with their arguments added first, as in the payment query.
                    reqStringForGet += "  WHERE (" + tblName_etudiant+"."+tableRowLabel[5] + " LIKE ? OR " + tblName_etudiant+"."+tableRowLabel[7] + " LIKE ? OR " + tblName_etudiant+"."+tableRowLabel[7] + " LIKE ? OR " + tblName_etudiant+"."+tableRowLabel[7] + " LIKE ? OR " + tblName_etudiant+"."+tableRowLabel[7] + " LIKE ?) ";
                    String motif = "%" + valeur + "%";
                    for (int n = 0; n < 5; n++) {
                        reqArgs.add(motif);
                    }
                    mot = "AND";
                }
                reqArgs.add("" + idLibelle);
                reqArgs.add("" + anneeUniv);
                // The year filter uses learner column 10. In query mode, idNiveau and then
                // anneeUniv are bound.
                reqStringForGet += " "+mot+" "+idNameLibelle+"=?"+
                        "  AND " + tblName_etudiant+"."+tableRowLabel[10] + "=?";

                // Sorted by learner column 1, descending, and capped at 200 rows.
                reqStringForGet += " ORDER BY "+tblName_etudiant+"."+tableRowLabel[1]+" DESC LIMIT 0, 200";
                params.put("bddType", ""+1);
                params.put("tblName", ""+tblName_etudiant);
                params.put("idOffLineIndex", ""+1);
                params.put("idOnLineIndex", ""+2);
                params.put("labelIndex", ""+9);
                params.put("idParentIndex", ""+9);
                params.put("singleEntryIndex", ""+9);
                params.put("dualEntryIndex", ""+9);


                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                params.put("reqStringForGet", ""+reqStringForGet);
                for (int n = 0; n < reqArgs.size(); n++) {
                    params.put("reqArrayForGet[" + n + "]", reqArgs.get(n));
                }

                // Local learner rows are flattened the same way as payment rows, each tagged
                // insert and BySixEntry.
                int nbrItem = Integer.parseInt("" + item.get("nbrData"));
                for (int i = 0; i < nbrItem; i++) {

                    for (int k = 1; k < tableRowLabel.length; k++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (k - 1) + "]", "" + item.get("" + tableRowLabel[k] + "_" + i));
                    }

                    String action = "insert";
                    params.put("typeReqAdd[" + (i) + "]", "" + action);

                    String condition = "BySixEntry";
                    params.put("typeReqCheck[" + (i) + "]", "" + condition);
                }

                return params;
            }
        };

        volley_etudiant.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(volley_etudiant, "req_login");
    }
    //-----------------------------------------------------------------



    private void gotoPayement() {

        // Second sync step: reads the local payments of this level and year as the upload payload,
        // then requests the server's payments in query mode.
        HashMap<String, String> itemNiveau = ScolariteEcoleActivity.getPayementScolariteOffLine_ecoleSimple(context_this, "" + idNiveau, "t_inscrit_etudiant.idNiveau", ""+anneeUniv, "");
        getScolaritePayementOnLine(itemNiveau, ""+idNiveau, "t_inscrit_etudiant.idNiveau", "query", "");
    }


    /**
     * Builds the learner list tab from local learner rows. Each row carries the learner data plus
     * a prefilled new-payment form row. This is the last step of the chain whenever the payments
     * tab exists, and it attaches the adapter.
     */
    private void showEtudiantOffLine() {

        String[] colume_nameEtudiant = AppConfig.ETUDIANT_TABLE_ROW_2;

        int numItem = 0;

        List<DataModel> listItem = new ArrayList<DataModel>();

        Date date = new Date();
        // Current timestamp, date and time strings, used to prefill datetime-local, date and time
        // form fields and the last form cell.
        CharSequence day_DateFormat = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());
        CharSequence mDayAfficher = DateFormat.format("yyyy-MM-dd", date.getTime());
        CharSequence mHourAfficher = DateFormat.format("HH:mm", date.getTime());


        HashMap<String, String> etudiant = NiveauActivity.getListeEtudiant(context_this, "" + idNiveau, ""+anneeUniv);
        int nbrEtudiant = Integer.parseInt("" + etudiant.get("nbrData"));
        for(int ie=0; ie < nbrEtudiant; ie++) {

            String idEtudiant = "" + etudiant.get(colume_nameEtudiant[1] + "_" + ie);
            String emailEtudiant = "" + etudiant.get(colume_nameEtudiant[14] + "_" + ie);
            String matricule = "" + etudiant.get(colume_nameEtudiant[2] + "_" + ie);
            numItem++;


            // Local flag for each learner, separate from the isParent field used in the payments
            // list.
            boolean parent = false;
            if (!userEmail.equals("null") && !userEmail.equals(" ")  && !userEmail.equals("") && !userEmail.equals("admin@school-app.example")) {
                parent = ParentListeActivity.isParent(context_this, matricule, userEmail, idEcole);
            }

            // xx is the avatar id used when the learner's email matches no local member.
            String idMembre = "xx";
            String mobileNumber = "";
            boolean isStudent = false;
            if (!emailEtudiant.equals("null") && !emailEtudiant.equals("")  && !emailEtudiant.equals(" ") && !emailEtudiant.equals("admin@school-app.example")) {

                if(emailEtudiant.equalsIgnoreCase("admin@school-app.example") && userEmail.equalsIgnoreCase("admin@school-app.example")) {
                    isStudent = false;
                } else {
                    isStudent = emailEtudiant.equalsIgnoreCase(userEmail);
                }

                // A member row found by learner email supplies the avatar id from column 1. For
                // responsible users or the admin flag at index 2, it also supplies the mobile
                // number from column 3.
                HashMap<String, String> telratroMembre = LoginActivity.getTelratroMemberOffLine(context_this, ""+emailEtudiant);
                int nbrMembre = Integer.parseInt("" + telratroMembre.get("nbrData"));
                if(nbrMembre > 0) {
                    idMembre = "" + (String) telratroMembre.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_" + 0);

                    if(sessionManager2.estUnResponsable || sessionManager2.IS_TELRATRO_ADMIN[2]) {
                        mobileNumber = "" + (String) telratroMembre.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3] + "_" + 0);
                    }
                }
            }

            // Dernier paiement enregistré pour cet étudiant
            String descriptionPayement = "";
            // Only row 0 of this lookup is read: the amount from payment column 4 and the date
            // from column 6. An unparsable amount is shown as 0.
            HashMap<String, String> payeSomme = ScolariteEcoleActivity.getPayementScolariteOffLine_ecoleSomme(context_this, "" + idEtudiant, "t_univ_finance_paye_formation.idEtudiant", "" + anneeUniv, "");
            if (Integer.parseInt("" + payeSomme.get("nbrData")) > 0) {
                NumberFormat formatNumber = NumberFormat.getInstance(Locale.FRENCH);
                NumberFormat formatter = new DecimalFormat("##,###.## ");
                String montant = "" + payeSomme.get(AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW[4] + "_0");
                String dateValiderPayement = "" + payeSomme.get(AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW[6] + "_0");
                long payementAmount = 0;
                try {
                    payementAmount = Long.parseLong("" + montant);
                } catch (Exception e) {

                }
                String descriptionFr = "<span style='color:#D81B60'><b>Montant: </b><i>" + formatter.format(payementAmount) + " GNF</i></span>" +
                        "<br><span style='color:#009688'><b>Date de payement: </b>" + dateValiderPayement + "</span><br>";
                String descriptionExt = "<span style='color:#D81B60'><b>Amount: </b><i>" + formatter.format(payementAmount) + " GNF</i></span>" +
                        "<br><span style='color:#009688'><b>Payment date: </b>" + dateValiderPayement + "</span><br>";
                descriptionPayement = descriptionFr;
                if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                    descriptionPayement = descriptionExt;
                }
            }

            boolean showCheckable;
            boolean showCheckBox;
            String description;
            // With the add right, the learner's text includes both phone numbers and a checkbox.
            // The checkbox is checkable only when idEtudiant is not 0, empty or the text null.
            if (sessionManager2.scolaritePayementAjouter) {
                showCheckable = !idEtudiant.equals("0") && !idEtudiant.equals("") && !idEtudiant.equals("null");
                description = "<div><b>Matricule:</b> " + etudiant.get(colume_nameEtudiant[2] + "_" + ie) +
                        "<br><b>Téléphone:</b> " + etudiant.get(colume_nameEtudiant[12] + "_" + ie) + " / " + mobileNumber +
                        "<br><b>Email:</b> " + etudiant.get(colume_nameEtudiant[14] + "_" + ie) + "</div>" + descriptionPayement;
                showCheckBox = true;
            } else {
                description = "<div><b>Matricule:</b> " + etudiant.get(colume_nameEtudiant[2] + "_" + ie) +
                        "<br><b>Email:</b> " + etudiant.get(colume_nameEtudiant[14] + "_" + ie) + "</div>" + descriptionPayement;
                showCheckable = false;
                showCheckBox = false;
            }

            // The full learner row, every column, stored as string row 0 of the item.
            String[] row_value = new String[colume_nameEtudiant.length];
            for (int k = 0; k < row_value.length; k++) {
                row_value[k] = "" + etudiant.get(colume_nameEtudiant[k] + "_" + ie);
            }

            // Valeurs pré-remplies du formulaire d'ajout de paiement
            int nbrColonnes = tblRowLable_payementScolarite.length;
            // Sized like the payment columns; the last two cells are set after the loop.
            String[] row_value_paye = new String[nbrColonnes];
            // Fills cells 0 to nbrColonnes-3. Cell 2 gets the learner id, cell 3 the year, cell 5
            // first and last name, and cell 7 the signed-in surname and name. Other cells go by
            // input type: timestamp, date, time, 0 for number, empty otherwise. With 12 columns,
            // cells 0 to 9 are filled here, 10 gets userEmail and 11 the timestamp.
            for (int k = 0; k < nbrColonnes - 2; k++) {
                String inputType;
                // Type names not found in Constantes.LIST_INPUT_TYPE fall back to text.
                if (Constantes.LIST_INPUT_TYPE.containsKey(tblRowType_payementScolarite[k])) {
                    inputType = "" + Constantes.LIST_INPUT_TYPE.get(tblRowType_payementScolarite[k]);
                } else {
                    inputType = "text";
                }
                String valeur;
                if (k == 2) {
                    valeur = "" + row_value[1];
                } else if (k == 3) {
                    valeur = "" + anneeUniv;
                } else if (k == 5) {
                    valeur = row_value[5] + " " + row_value[4];
                } else if (k == 7) {
                    valeur = userSurname + " " + userName;
                } else if (inputType.equals("datetime-local")) {
                    valeur = "" + day_DateFormat;
                } else if (inputType.equals("date")) {
                    valeur = "" + mDayAfficher;
                } else if (inputType.equals("time")) {
                    valeur = "" + mHourAfficher;
                } else if (inputType.equals("number")) {
                    valeur = "0";
                } else {
                    valeur = "";
                }
                row_value_paye[k] = valeur;
            }
            row_value_paye[nbrColonnes - 2] = "" + userEmail;
            row_value_paye[nbrColonnes - 1] = "" + day_DateFormat;

            String ENDROIT_DES_IMAGES = "telratroMembre";
            String imgProfil = AppConfig.ROOT_LINK + "/" + ENDROIT_DES_IMAGES + "/membre" + idMembre + "_262.png";

            // String row 0 is the learner row; row 1 is the prefilled payment form that
            // onCheckBoxClick uses on tab 2.
            DataModel item = new DataModel(new String[][]{row_value, row_value_paye}, "" + row_value[0], numItem + ". " + row_value[5] + " " + row_value[4], "" + idEtudiant, "" + description, "" + row_value[1], "" + imgProfil, R.drawable.profile_icon_90, "", showCheckable, showCheckBox, false, false, false, false);
            // A learner is listed for payment access, for the learner themself or for a parent.
            if (sessionManager2.scolaritePayementAccess || isStudent || parent) {
                listItem.add(item);
            }

        }


        //-------------------------------------------------------------------------------------------------------------------------

        String listeDesNom = "Liste des "+typeApprenant+"s";
        // The French title pluralises typeApprenant, giving for example Liste des Etudiants;
        // English schools get a fixed title.
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            listeDesNom = "List of students";
        }
        DataModel listeModel = new DataModel(new String[0][],  ""+listeDesNom, "" , "" , "", "", "", ContextCompat.getColor(context_this, Constantes.itemColorArray[numColor]), "", false , false, false, false, false, false);

        dummyFragment = new DummyFragment(activity_this, context_this, listeModel, listItem);
        adapter.addFrag(dummyFragment, ""+listeDesNom);
        numColor++;
        if(numColor >= 8) {
            numColor = 0;
        }

        // Every tab is in the adapter before it is attached, because the adapter never signals
        // later changes.
        viewPager.setAdapter(adapter);
    }



    //-----------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Signed-in users get the school menu, and the drawer header shows their name, email and a
     * round avatar; others get the login menu. The header views are found on the activity, so the
     * drawer must already be inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);

            String nom = userName+" "+userSurname;
            userNameSurnameView = findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(nom);

            userEmailView = findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            userImgProfilView = findViewById(R.id.imageView);
            String ENDROIT_DES_IMAGES = "telratroMembre";

            // Avatar path is membre, then the user id, then _262.png, under telratroMembre.
            String avatar = AppConfig.ROOT_LINK + "/"+ENDROIT_DES_IMAGES+"/membre"+userId+"_262.png";
            Glide.with(this).load(avatar).crossFade().thumbnail(0.5f).placeholder(R.drawable.profile_icon_90).bitmapTransform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImgProfilView);

            AppController.SetMenuTitle(context_this, menu, idEcole);


        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }


        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Passes the full school and level context to AppController for navigation. It then closes
        // the drawer and returns false, so the item is not shown as selected.
        AppController.NavigationItem(ScolariteNiveauActivity.this, ScolariteNiveauActivity.this, item, ""+idEcole, ""+labelEcole, ""+labelQuartier, ""+typeApprenant, ""+anneeUniv, ""+idProfil, ""+idNiveau, ""+labelNiveau);

        drawer.closeDrawers();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // AppController.OptionsItem handles every item first, including search, which this method
        // then reports as consumed.
        AppController.OptionsItem(ScolariteNiveauActivity.this, ScolariteNiveauActivity.this, item, ""+idEcole, ""+labelEcole, ""+typeApprenant, ""+labelQuartier, "", "", "", "", "", "", ""+anneeUniv, ""+idNiveau, ""+idProfil, ""+labelProfil, sessionManager2);

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //--------------------------------------------------------------------------------------------------------------
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: index i of each holds the fragment and the title of tab i, kept in step
         * by addFrag.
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

        /**
         * Must be called before the adapter is attached, because it does not notify the pager of
         * the change.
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

    // Fragment d'un onglet du ViewPager : liste des items
    //-------------------------------------------------------------------------------------------------------
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {

        /**
         * Rows of this tab. The list reference is stored as given, not copied.
         */
        List<DataModel> listItem;
        private Context context;
        private Activity activity ;
        /**
         * Background colour int, taken from the header model's IMAGE_SRC_ITEM.
         */
        int color;
        String title;

        /**
         * Leaves every field at its Java default.
         */
        public DummyFragment() {
        }

        /**
         * Used for the payments and learner tabs; the activity and context are passed on to
         * DessertAdapter_2.
         */
        public DummyFragment(Activity activity, Context context, DataModel item, List<DataModel> listItem) {
            this.activity = activity;
            this.context = context;
            this.color = item.IMAGE_SRC_ITEM;
            this.title = item.LABEL_ITEM_LEVL_1;
            this.listItem = listItem;
        }

        /**
         * Used for the fees tab; activity and context stay null.
         */
        public DummyFragment(DataModel item, List<DataModel> listItem) {
            this.color = item.IMAGE_SRC_ITEM;
            this.title = item.LABEL_ITEM_LEVL_1;
            this.listItem = listItem;
        }

        /**
         * Inflates the tab, paints its background with the model colour and lists the items
         * through DessertAdapter_2, with this fragment as the click listener.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout frame = rootView.findViewById(R.id.dummyfrag_bg);
            frame.setBackgroundColor(color);

            RecyclerView recyclerView = rootView.findViewById(R.id.dummyfrag_scrollableview);
            // The layout manager uses the host activity's base context; requireActivity throws if
            // the fragment is detached.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));

            recyclerView.setHasFixedSize(true);

            DessertAdapter_2 adapter_2 = new DessertAdapter_2(activity, context, listItem, this);
            recyclerView.setAdapter(adapter_2);

            return rootView;
        }


        /**
         * Behaviour depends on the static numTab, not on which fragment was clicked. On the fees
         * tab it opens the printable finance page in a browser; on any other tab it opens
         * ScolariteEtudiantActivity for the clicked item.
         */
        @Override
        public void onItemClick(View view, DataModel item, int position, Context context, Activity activity) {

            if (numTab != 0) {

                // Extras carry the clicked item's labels and ids, plus the static profile and
                // school context.
                Intent intent = new Intent(getContext(), ScolariteEtudiantActivity.class);

                intent.putExtra("prenomEtNomEtudiant", "" + item.LABEL_ITEM_LEVL_1);
                intent.putExtra("srcImgProfil", "" + item.LABEL_ITEM_LEVL_3);
                intent.putExtra("emailEtudiant", "" + item.ID_ITEM_LEVL_2);
                intent.putExtra("matricul", "" + item.ID_ITEM_LEVL_3);
                intent.putExtra("idEtudiant", "" + item.ID_ITEM_LEVL_2);

                intent.putExtra("idProfil", "" + "" + idProfil);
                intent.putExtra("labelProfil", "" + "" + labelProfil);

                intent.putExtra("idEcole", "" + "" + idEcole);
                intent.putExtra("labelEcole", labelEcole);
                intent.putExtra("typeApprenant", typeApprenant);

                startActivity(intent);

            } else {

                // Page address under ROOT_LINK, with anneeUniv, idUniversite, idProfil and
                // idNiveau as query parameters.
                String link = AppConfig.ROOT_LINK + "/univFinanceAffEtudiant_imprimable.php?anneeUniv=" + anneeUniv + "&idUniversite=" + idEcole + "&idProfil=" + idProfil + "&idNiveau=" + idNiveau;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

                //-----------------------------------------------------------------------------------
                boolean isStudent = false, isParent = false;
                //-----------------------------------------------------------------------------------

                isStudent = NiveauActivity.isStudent_niveau(context, "" + userEmail, "" + idNiveau, "" + anneeUniv);
                // Learner and parent status are checked for the whole level and year, and the
                // fixed excluded email never counts.
                isStudent = isStudent && !userEmail.equalsIgnoreCase("admin@school-app.example");

                isParent = ParentListeActivity.isParent_niveau(context, "" + userEmail, "" + idNiveau, "" + anneeUniv);
                isParent = isParent && !userEmail.equalsIgnoreCase("admin@school-app.example");

                // The page opens for payment access, the admin flag at index 2, a learner of this
                // level or a parent. Anyone else gets a toast in the school's language.
                if (sessionManager2.scolaritePayementAccess || sessionManager2.IS_TELRATRO_ADMIN[2] || isStudent || isParent) {
                    startActivity(intent);
                } else {
                    String pasAutorisé = "Attention! Vous n'etes pas autorisés";
                    if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                        pasAutorisé = "Warning! You are not allowed";
                    }
                    Toast.makeText(context, "" + pasAutorisé, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onCheckBoxClick(View view, DataModel item, int position, Context context, Activity activity) {
            // Only with the add right: the shared form description is filled from the clicked item
            // and the add-data dialog opens. Tab 1 edits a payment, tab 2 adds one for a learner,
            // and tab 0 does nothing.
            if (sessionManager2.scolaritePayementAjouter) {
                Date date = new Date();
                CharSequence day_DateFormat = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());
                String mDayPayement = "" + day_DateFormat;

                if(numTab == 1 || numTab == 2) {

                    DataModel_4 dataModel = null;
                    if (numTab == 1) {

                        // TBL_STRING[0] is the item's own payment row, so writing userEmail and
                        // the current time into its last two cells changes the item as well.
                        String[] row_value = item.TBL_STRING[0];
                        row_value[row_value.length - 2] = "" + userEmail;
                        row_value[row_value.length - 1] = "" + mDayPayement;

                        // The shared static arrays are rewritten in place; the dialog gets the
                        // title Modifier and the action update.
                        dataString_payementScolarite[3] = row_value;
                        dataString_payementScolarite[4][2] = "Modifier";
                        dataString_payementScolarite[4][3] = "update";

                        dataModel = new DataModel_4(dataString_payementScolarite, new float[][]{}, dataInt_payementScolarite, new double[][]{}, new Boolean[][]{{true}}, dataString_2_payementScolarite);


                    } else {
                        // TBL_STRING[1] is the prefilled form row from showEtudiantOffLine. Cell 6
                        // and the last cell get the click time, replacing the timestamps set when
                        // the list was built.
                        String[] row_value = item.TBL_STRING[1];
                        // The title joins the item's first two labels and appends Ajouter un
                        // payement.
                        String title = item.LABEL_ITEM_LEVL_1 + " - " + item.LABEL_ITEM_LEVL_2 + ": Ajouter un payement";
                        row_value[6] = "" + mDayPayement;

                        row_value[row_value.length - 1] = "" + mDayPayement;

                        dataString_payementScolarite[3] = row_value;
                        dataString_payementScolarite[4][2] = "" + title;
                        dataString_payementScolarite[4][3] = "insert";

                        dataModel = new DataModel_4(dataString_payementScolarite, new float[][]{}, dataInt_payementScolarite, new double[][]{}, new Boolean[][]{{true}}, dataString_2_payementScolarite);

                    }
                    Utils.showAddDataDialog(context, activity, dataModel);
                }
            }
        }

        @Override
        public void onCheckBoxClick_1(View view, DataModel item, int position, Context context, Activity activity) {

        }

    }


    /**
     * Copies row 0 of the local fee table for idNiveau and anneeUniv into listeFraisScolarite. It
     * then parses columns 6, 7, 2, 10, 11, 12, 13 and 14 into the eight amounts shown on the fees
     * tab, in that order. When no row is found, nothing changes.
     */
    private void chargerFraisOffLine() {
        HashMap<String, String> item = ScolariteEcoleActivity.getFraisScolariteOffLine(context_this, "" + idNiveau, "" + anneeUniv, 3);
        int nbrItem = Integer.parseInt("" + item.get("nbrData"));
        if (nbrItem > 0) {
            for (int i = 0; i < tableRowCoutFormationExternat.length; i++) {
                listeFraisScolarite[i] = "" + item.get(tableRowCoutFormationExternat[i] + "_0");
            }

            fraisInscription = ScolariteEcoleActivity.parseMontant(listeFraisScolarite[6]);
            fraisReInscription = ScolariteEcoleActivity.parseMontant(listeFraisScolarite[7]);
            coutFormation = ScolariteEcoleActivity.parseMontant(listeFraisScolarite[2]);
            fraisTranche_1 = ScolariteEcoleActivity.parseMontant(listeFraisScolarite[10]);
            fraisTranche_2 = ScolariteEcoleActivity.parseMontant(listeFraisScolarite[11]);
            fraisTranche_3 = ScolariteEcoleActivity.parseMontant(listeFraisScolarite[12]);
            reductionAncien = ScolariteEcoleActivity.parseMontant(listeFraisScolarite[13]);
            reductionLigne = ScolariteEcoleActivity.parseMontant(listeFraisScolarite[14]);
        }
    }

    //---------------------
    public boolean isInternetConnected() {

        // True only when there is an active network that reports itself connected; the server is
        // not contacted.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
