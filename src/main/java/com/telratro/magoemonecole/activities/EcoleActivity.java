/*
 * Shows one school as a screen of four tabs: "Programme d'étude", "Mise à niveau", "Laboratoire /
 * Salles" and "Scolarité / Information", each a DummyFragment listing DataModel rows. onCreate
 * loads the school row from the local SQLite database and sets the logged-in user's rights for
 * that school. It then starts a chain of stages. Each stage, when a network is available, posts
 * the locally stored rows of one table to AppConfig.URL_ADD_DATA and imports the returned rows; it
 * then builds its tab from the local table and starts the next stage. The tabs go into one
 * ViewPagerAdapter that the pager receives only at the end of the last stage. School details, the
 * session manager and the form configuration arrays are static, so the nested DummyFragment reads
 * and writes them directly.
 */
package com.telratro.magoemonecole.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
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
import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter_2;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.model.DataModel_4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single school. It also answers the navigation drawer's item clicks through
 * onNavigationItemSelected.
 */
public class EcoleActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept so that the anonymous listeners and the Volley callbacks can reach the activity as a
     * Context without qualifying this.
     */
    private Context context_this;
    /**
     * The same instance typed as Activity, for calls such as Glide.with, the drawer toggle and
     * Utils.showAddDataDialog.
     */
    private Activity activity_this;
    // Declaring Your View and Variables

    private static ViewPager viewPager;
    /**
     * Index into itemColorArray for the next tab's background. Each stage adds one to it and wraps
     * back to 0 at 8, the length of itemColorArray. showListProfilOffLine resets it to 0, so each
     * build starts with the first colour.
     */
    private static int numColor = 0;
    /**
     * Position of the selected tab, written by the tab listener in onCreate. The FAB and
     * DummyFragment.onCheckBoxClick only build a form when it is 0 (the profile tab) or 1 (the
     * "Mise à niveau" tab); any other value does nothing.
     */
    private static int numTab = 0;
    /**
     * Eight background colours, one for each possible tab position before numColor wraps. The wrap
     * at 8 in every stage depends on this length.
     */
    private final static int[] itemColorArray = {R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey,R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey};
    /**
     * Id of the school on display, as a string. It stays "0" when no school column key is found in
     * the Intent extras. Because it is static, DummyFragment, monProfil and the request parameter
     * builders all read the value set by the most recent onCreate.
     */
    private static String idEcole = "0";
    /**
     * Short school name, shown as the toolbar title and passed to most child screens. It keeps its
     * earlier static value when the local school lookup returns no row.
     */
    private static String labelEcole = "";
    private static String labelQuartier = "";
    /**
     * Copied from column 5 of the school row. onCreate also compares that column to choose
     * typeApprenant and typeAnnee.
     */
    private static String typeEnseignement = "";
    private static String presentation = "";
    /**
     * Copied from column 6 of the school row. In the "Fiche" click case, its length chooses
     * between an inline page and opening the PDF link directly.
     */
    private static String ficheRenseignement = "";
    /**
     * Copied from column 25 of the school row and sent as a query value to the video page in the
     * "Spot" click case.
     */
    private static String linkVideo = "";
    /**
     * Header model for the tab being built. It only carries the tab's title and background colour
     * into the DummyFragment constructor.
     */
    private static DataModel dataModel;

    /**
     * Item list for the first two tabs. Each stage assigns a new list rather than clearing the old
     * one, so the fragment that already holds the previous list keeps its items.
     */
    private static ArrayList<DataModel> arrayList_0;
    /**
     * Item list for the last two tabs, reassigned in the same way between them.
     */
    static ArrayList<DataModel> arrayList;
    /**
     * Last fragment created. Each stage overwrites it right after handing it to the adapter.
     */
    private static DummyFragment dummyFragment;
    /**
     * Created afresh in showListProfilOffLine. Filled one tab at a time by the three show stages,
     * and set on the pager only in showSalleOffLine.
     */
    private static ViewPagerAdapter adapter;
    /**
     * Static so that DummyFragment can read the login and rights flags (estAdministrateur,
     * IS_TELRATRO_ADMIN, comptabiliteAccess) set in onCreate.
     */
    private static SessionManager2 sessionManager2;
    /**
     * Filled from the local user record only when logged in. It is written into the last-but-one
     * column of a row when a profile is added or any row is edited.
     */
    private static String userEmail = "";
    /**
     * Local user id. It is used for the rights check, the avatar URL and column 8 of a new "Mise à
     * niveau" row.
     */
    private static String userId = "";
    /**
     * "Universitaire" by default, or "Scolaire" for pre-university schools. It is passed to the
     * course progression screen.
     */
    private static String typeAnnee = "";
    /**
     * "Etudiant" by default, or "Elève" for pre-university schools. It is passed to nearly every
     * child screen.
     */
    private static String typeApprenant = "";
    /**
     * Local database file shared by every read and import in this class.
     */
    private static String dbName = "magoenetmz508.db";
    /**
     * Schema version passed with dbName to every DataBaseManager; both must match what the rest of
     * the app uses for the same file.
     */
    private static int dbVersion = 3;
    /**
     * Local table of room types, read by getListeSallesTypeOffLine and filled by getSalleOnLine.
     */
    private static String tblName_typeSalle = "t_type_salle";
    /**
     * Local table of study profiles, read by getListeProfil and filled by getListProfilOnLine.
     */
    private static String tblName_profil = "t_profil_univ";
    /**
     * Local table of "Mise à niveau" rows, read by getListeMiseNiveauOffLine and filled by
     * GetListMiseNiveauOnLine.
     */
    private static String tblName_miseNiveau = "t_mise_niveau";
    /**
     * Column names of the room type table. Their order fixes the indexes used below: 2 for the
     * label and sort key, 3 for capacity, 4 for description and 5 for the school id.
     */
    private static String[] tblRowLabel_typeSalle = AppConfig.TABLE_ROW_LABEL_SALLE_TYPE;
    /**
     * School row values indexed like tbl_rowLabel_ecole. onCreate overwrites entries from the
     * Intent extras. The array comes from Constantes and is written in place, so its contents
     * carry over to later uses of that array.
     */
    private static String[] tbl_rowValue_ecole = Constantes.tbl_rowValue_ecole_default;
    /**
     * School column names, used as Intent extra keys both when reading this screen's extras and
     * when opening SearchNearByPlaces.
     */
    private static String[] tbl_rowLabel_ecole = AppConfig.ECOLE_TABLE_ROW;
    private static String[] tbl_rowLabel_miseNiveau = AppConfig.TABLE_ROW_MISE_NIVEAU;
    private static String[] tbl_rowHint_miseNiveau = AppConfig.TABLE_ROW_HINT_MISE_NIVEAU;
    private static String[] tbl_rowType_miseNiveau = AppConfig.TABLE_ROW_TYPE_MISE_NIVEAU;
    /**
     * Column indexes placed in the second row of dataInt_miseNiveau.
     */
    private static final Integer[] tbl_rowInclude_miseNiveau = {2, 5};
    /**
     * Column indexes placed in the third row of dataInt_miseNiveau.
     */
    private static final Integer[] tbl_rowRequired_miseNiveau = {2};
    private static final Integer[] tbl_rowIndexSpinner_miseNiveau = {};
    private static final String[][] tbl_rowValuesSpinner_miseNiveau = {};
    private static final Integer[] tbl_rowIndexRadioGroup_miseNiveau = {};
    private static final String[][] tbl_rowValuesRadioGroup_miseNiveau = {};

    private static String[] tbl_rowLabel_profil = AppConfig.PROFIL_TABLE_ROW;
    private static String[] tbl_rowHint_profil = AppConfig.PROFIL_TABLE_ROW_HINT;
    private static String[] tbl_rowType_profil = AppConfig.PROFIL_TABLE_ROW_TYPE;
    /**
     * Column indexes placed in the second row of dataInt_profil.
     */
    private static final Integer[] tbl_rowInclude_profil = {2, 4, 5, 6, 8};
    /**
     * Column indexes placed in the third row of dataInt_profil.
     */
    private static final Integer[] tbl_rowRequired_profil = {2, 8};
    private static final Integer[] tbl_rowIndexSpinner_profil = {};
    private static final String[][] tbl_rowValuesSpinner_profil = {};
    private static final Integer[] tbl_rowIndexRadioGroup_profil = {};
    private static final String[][] tbl_rowValuesRadioGroup_profil = {};
    // Configuration
    private static final String[][] dataString_profil = {
            // table row label
            tbl_rowLabel_profil,
            // table row hint
            tbl_rowHint_profil,
            // table row type
            tbl_rowType_profil,
            // table row value
            {},
            // database info
            {dbName, tblName_profil, "", "insert", "ByLabel"},
    };
    /**
     * Spinner and radio group choices for the profile form. Both are empty, as are their index
     * lists.
     */
    private static final String[][][] dataString_2_profil = {
            // table row values Spinner
            tbl_rowValuesSpinner_profil,
            // table row values RadioGroup
            tbl_rowValuesRadioGroup_profil,
    };
    /**
     * Integer settings for the profile form. The rows are the database version, then the include,
     * required, spinner and radio group index lists, in that order. DataModel_4 receives the array
     * as it is.
     */
    private static final Integer[][] dataInt_profil = {
            // database info
            {dbVersion},
            // tbl_rowInclude
            tbl_rowInclude_profil,
            // tbl_rowRequired
            tbl_rowRequired_profil,
            // tbl_rowIndexSpinner
            tbl_rowIndexSpinner_profil,
            // tbl_rowIndexRadioGroup
            tbl_rowIndexRadioGroup_profil,
            {0, 1, 2, 3, 0, 0,},
    };
    /**
     * String settings for the "Mise à niveau" form, shaped like dataString_profil. Slot 3 holds
     * the row values and slot 4 the database info. Before each dialog, the FAB and onCheckBoxClick
     * replace slot 3 and overwrite slot 4 entries 2 and 3 with the title and "insert" or "update".
     * The array is static, so those values stay until the next write.
     */
    private static final String[][] dataString_miseNiveau = {
            // table row label
            tbl_rowLabel_miseNiveau,
            // table row hint
            tbl_rowHint_miseNiveau,
            // table row type
            tbl_rowType_miseNiveau,
            // table row value
            {},
            // database info
            {dbName, tblName_miseNiveau, "", "insert", "ByLabel"},
    };
    /**
     * Spinner and radio group choices for the "Mise à niveau" form, both empty.
     */
    private static final String[][][] dataString_2_miseNiveau= {
            // table row values Spinner
            tbl_rowValuesSpinner_miseNiveau,
            // table row values RadioGroup
            tbl_rowValuesRadioGroup_miseNiveau,
    };
    /**
     * Integer settings for the "Mise à niveau" form, in the same row order as dataInt_profil.
     */
    private static final Integer[][] dataInt_miseNiveau = {
            // database info
            {dbVersion},
            // tbl_rowInclude
            tbl_rowInclude_miseNiveau,
            // tbl_rowRequired
            tbl_rowRequired_miseNiveau,
            // tbl_rowIndexSpinner
            tbl_rowIndexSpinner_miseNiveau,
            // tbl_rowIndexRadioGroup
            tbl_rowIndexRadioGroup_miseNiveau,
            {0, 1, 2, 3, 0, 0,},
    };
    // Declaring Views
    TextView userNameSurnameView;
    /**
     * Drawer header view, bound in onCreateOptionsMenu only when the user is logged in.
     */
    TextView userEmailView;
    ImageView userImgProfilView;
    /**
     * Read from the local user record in onCreate. Together with userSurname, it is shown in the
     * drawer header.
     */
    private String userName = "";
    private String userSurname = "";
    private static TextView errorTextView;
    /**
     * Closed after each navigation item is handled.
     */
    private DrawerLayout drawer;
    /**
     * Add button. It is hidden at start and shown only for administrators.
     */
    FloatingActionButton fab;
    // Progress dialog
    ProgressDialog loading;
    // SQLite database handler
    private SQLiteHandler db;
    /**
     * Sets up the views, loads the school and the user's rights, then starts the first stage of
     * the tab chain. The chain is asynchronous when online, so the pager stays empty until the
     * last stage sets the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before the Intent values are copied, because the school label is
        // used as the toolbar title further down. The tabs are rebuilt by the chain, so no fragment is restored.
        super.onCreate(null);

        context_this = this;
        activity_this = this;
        // Initilizing Views
        setContentView(R.layout.activity_tabs_header_fr);
        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        errorTextView = (TextView) findViewById(R.id.errorTextView);
        CollapsingToolbarLayout collapseToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        ImageView header_logo = (ImageView) findViewById(R.id.htab_header);
        fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
        // Hidden by default; it is shown again below only for an administrator of this school or
        // when IS_TELRATRO_ADMIN[2] is set.
        fab.hide();
        ((Button)findViewById(R.id.addBottomButton)).setVisibility(View.GONE);
        // The launching screen passes the school row as extras keyed by column name, plus
        // "idEcole".
        Intent intent_get = getIntent();
        Bundle b = intent_get.getExtras();
        if (b != null) {
            // For each school column key present in the extras, the value replaces the default in
            // tbl_rowValue_ecole. A key that is absent leaves the default in place.
            for (int i = 0; i < tbl_rowLabel_ecole.length; i++) {
                if (b.containsKey(tbl_rowLabel_ecole[i] + "")) {
                    tbl_rowValue_ecole[i] = b.getString(tbl_rowLabel_ecole[i] + "", "");
                    // idEcole is re-read each time a column key matches, so it is only taken from
                    // the extras when at least one column key is present. Otherwise it keeps its
                    // previous static value, which starts as "0".
                    idEcole = b.getString("idEcole", "0");
                }
            }
            // Local lookup of the school by id. The returned map holds "nbrData" and the values
            // under "<column>_<row>" keys.
            HashMap item = getListeEcole(context_this, idEcole + "");
            String nbrData = (String) item.get("nbrData");
            // One slot per school column, with the width set by the row count. The map must hold
            // "nbrData"; a missing or non-numeric count makes parseInt throw.
            String[][] tbl_rowValue = new String[AppConfig.ECOLE_TABLE_ROW.length][Integer.parseInt(nbrData + "")];
            // With zero rows the array has no width, so the fields below keep their earlier
            // values.
            if (Integer.parseInt(nbrData + "") > 0) {
                for (int i = 0; i < AppConfig.ECOLE_TABLE_ROW.length; i++) {
                    // Only the first matching row is used.
                    tbl_rowValue[i][0] = (String) item.get(AppConfig.ECOLE_TABLE_ROW[i] + "_" + 0);
                }
                // Defaults for a university. A column 5 value of exactly "Enseignement
                // pré-universitaire" switches both to the school wording.
                typeApprenant = "Etudiant";
                typeAnnee = "Universitaire";
                if (tbl_rowValue[5][0].equals("Enseignement pré-universitaire")){
                    typeApprenant = "Elève";
                    typeAnnee = "Scolaire";
                }
                // Indexes follow the column order listed in getListeEcole: 2 name, 3 district, 5
                // type, 6 info sheet, 7 presentation and 25 video link.
                labelEcole = tbl_rowValue[2][0] + "";
                // The name is shortened by Utils.LABEL_SHORT before it is used as the toolbar
                // title.
                labelEcole = Utils.LABEL_SHORT(labelEcole);
                labelQuartier = tbl_rowValue[3][0] + "";
                typeEnseignement = tbl_rowValue[5][0] + "";
                presentation = tbl_rowValue[7][0] + "";
                linkVideo = tbl_rowValue[25][0] + "";
                ficheRenseignement = tbl_rowValue[6][0] + "";
            }
        }
        db = new SQLiteHandler(context_this);
        sessionManager2 = new SessionManager2(context_this);
        // Must run before reading IS_LOGGEDING, which the check sets.
        sessionManager2.checkLoggedIn();
        if (sessionManager2.IS_LOGGEDING) {
            // The local user record supplies name, first name, email and id under the keys "Nom",
            // "Prenom", "E_Mail" and "id".
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");
            // Rights are computed for this school, so idEcole must already be set. checkDroit then
            // fills estAdministrateur and the other flags read below and by DummyFragment.
            sessionManager2.setDroit(context_this, userEmail, userId, idEcole + "", "0", "0");
            sessionManager2.checkDroit();
            if (sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2]){
                fab.show();
            }
            // The listener is only attached when logged in. It builds an empty row for the current
            // tab and opens the shared add dialog.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DataModel_4 model = null;
                    // Timestamp for the last column of the new row, in the same pattern on every
                    // save from this screen.
                    CharSequence now_date = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
                    if (numTab == 0 || numTab == 1){
                        if (numTab == 0){
                            // Profile row: every column but the last two is filled in the loop.
                            // Indexes 0 and 1 get "0", index 3 gets the school id and the rest get
                            // "". With ten columns, indexes 0 to 7 are filled here, 8 gets the
                            // email and 9 the date.
                            String[] data = new String[tbl_rowLabel_profil.length];
                            for (int i = 0; i < data.length - 2; i++) {
                                switch (i){
                                    case 0:
                                        data[i] = "0";
                                        break;
                                    case 1:
                                        data[i] = "0";
                                        break;
                                    case 3:
                                        // Column 3 is the one getListeProfil searches on, so the
                                        // new profile is listed under this school.
                                        data[i] = "" + idEcole;
                                        break;
                                    default:
                                        data[i] = "";
                                }
                            }
                            data[data.length - 2] = "" + userEmail;
                            data[data.length - 1] = "" + now_date;
                            // Overwrites the static form configuration in place. Title and mode
                            // are written again on every click, because onCheckBoxClick leaves
                            // "Modifier" and "update" behind.
                            dataString_profil[3] = data;
                            dataString_profil[4][2] = "Ajouter un profil";
                            dataString_profil[4][3] = "insert";
                            // DataModel_4 takes the string settings, empty float and double
                            // tables, a single true flag and the choice lists.
                            model = new DataModel_4(dataString_profil, new float[0][], dataInt_profil, new double[0][], new Boolean[][]{{true}}, dataString_2_profil);
                        }
                        if (numTab == 1){
                            // "Mise à niveau" row in the column order of
                            // getListeMiseNiveauOffLine. The school id sits at 3 and "ecoletable"
                            // at 4, the pair that lookup searches on, and the user id sits at 8.
                            String[] data = {"0","0","",idEcole,"ecoletable","", "", "", userId, "",};
                            dataString_miseNiveau[3] = data;
                            dataString_miseNiveau[4][2] = "Ajouter une matière de mise à niveau";
                            dataString_miseNiveau[4][3] = "insert";
                            model = new DataModel_4(dataString_miseNiveau, new float[0][], dataInt_miseNiveau, new double[0][], new Boolean[][]{{true}}, dataString_2_miseNiveau);
                        }
                        // Reached for tabs 0 and 1 only, so model is never null here.
                        Utils.showAddDataDialog(context_this, activity_this, model);
                    }
                }
            });
        } // end of checking if logined
        try {
            // Header picture from the server, named after the school id. Glide shows the default
            // header drawable until it loads.
            String imgPath = AppConfig.ROOT_LINK + "/ecole/ecole" + idEcole + "_800.png";
            Glide.with(activity_this).load(imgPath).crossFade()
                    .thumbnail(0.0f)
                    .placeholder(R.drawable.header)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(header_logo);
        } catch (Exception e) {
            // Any exception from starting the load is shown as a toast instead of stopping
            // onCreate.
            Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar;
        if (getSupportActionBar() != null) {
            // The title is labelEcole, which is still the earlier static value when the school
            // lookup found no row.
            getSupportActionBar().setTitle(labelEcole);
        }

        actionBar = getSupportActionBar();
        // Throws at once if the support action bar is missing, rather than failing later at
        // setDisplayHomeAsUpEnabled.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Ties the drawer to the toolbar's home button. syncState draws the icon in its current
        // open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer clicks come back to onNavigationItemSelected.
        navView.setNavigationItemSelectedListener(this);
        // Pass the ViewPager
        tabLayout.setupWithViewPager(viewPager);

        // Pass collapse color to toolbar
        collapseToolbar.setContentScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimaryDark));
        // Colours used once the collapsing header is scrolled away.
        collapseToolbar.setStatusBarScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimary));

        // Keeps numTab in step with the visible tab, since the add button and the edit callback
        // choose their form from it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                numTab = tab.getPosition();
                viewPager.setCurrentItem(numTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Start of the chain. Online, the local profiles are sent with the read so they are
        // uploaded in the same call; offline, the tabs are built from local data only.
        if (isInternetConnected()){
            HashMap<String, String> item = getListeProfil(context_this, "" + idEcole);
            getListProfilOnLine(item);
        }else {
            showListProfilOffLine();
        }

    }

    /**
     * Stage one. It starts a new adapter, resets the colour index and builds the "Programme
     * d'étude" tab from the local profiles, then moves on to stage two.
     */
    private void showListProfilOffLine(){
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        numColor = 0;
        arrayList_0 = new ArrayList<DataModel>();
        HashMap<String, String> item = getListeProfil(context_this, "" + idEcole);
        // The lookup must return "nbrData", or parseInt throws.
        int nbrData = Integer.parseInt("" + item.get("nbrData"));
        for (int i = 0; i < nbrData; i++) {
            String[] data = new String[tbl_rowLabel_profil.length];
            for (int j = 0; j < data.length; j++) {
                // Missing keys turn into the text "null" through string concatenation, which is
                // why later checks compare with "null".
                data[j] = item.get(tbl_rowLabel_profil[j] + "_" + i) + "";
            }
            // Both flags stay false unless the operator id is one of Constantes.INVALID_VALUES. In
            // that case the row is marked valid, and admin as well when the user has administrator
            // rights.
            boolean isUserValid = false;
            boolean isUserAdmin = false;
            String idprofil = item.get(tbl_rowLabel_profil[0] + "_" + i);
            String idOperateur = item.get(tbl_rowLabel_profil[1] + "_" + i);
            String semestre = item.get(tbl_rowLabel_profil[2] + "_" + i);
            String item_3 = item.get(tbl_rowLabel_profil[3] + "_" + i);
            String item_4 = item.get(tbl_rowLabel_profil[4] + "_" + i);

            if (Arrays.asList(Constantes.INVALID_VALUES).contains(idOperateur)) {
                isUserValid = true;
                if (sessionManager2.IS_TELRATRO_ADMIN[2] || sessionManager2.estAdministrateur) {
                    isUserAdmin = true;
                }
            }
            // The third string argument, "Programme d'étude", matches a case in onItemClick. The
            // text after it joins columns 4 and 3 with an <hr> separator.
            DataModel model = new DataModel(new String[][]{data}, "" + idprofil, "" + semestre, "Programme d'étude", "", "" + idOperateur, "", 0, "" + item_4 + "<hr>" + item_3, isUserValid, isUserAdmin, false, false, false, false);
            arrayList_0.add(model);
        }

        // Extra last item whose third string, "Progression des cours", matches the click case that
        // opens course progression.
        DataModel item_model = new DataModel(new String[][]{}, "" + idEcole, "Progression des cours", "Progression des cours",
                "Niveau de progression des cours", "idEcole", "", 0, "", false, false, false, false, false, false);
        arrayList_0.add(item_model);
        // Header for the tab: title "Programme d'étude" and the colour at numColor, which is 0 at
        // this point.
        dataModel = new DataModel(new String[][]{}, "Programme d'étude",
                "", "", "", "","", ContextCompat.getColor(context_this, itemColorArray[numColor]),"", false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList_0);
        adapter.addFrag(dummyFragment, "Programme d'étude");
        // Same wrap as in the other stages. With four tabs in total, the index reaches at most 4
        // before the next reset.
        numColor++;
        if (numColor >= 8) {
            numColor = 0;
        }
        if (isInternetConnected()){
            // Local "Mise à niveau" rows for this school, sent along to be uploaded.
            HashMap<String, String> miseNiveauItem = getListeMiseNiveauOffLine(context_this, idEcole + "", "ecoletable");
            // The literals equal dbVersion and dbName. The last argument is the local table name
            // the results are imported into.
            GetListMiseNiveauOnLine(context_this, miseNiveauItem, 3, "magoenetmz508.db",
                    AppConfig.TABLE_ROW_MISE_NIVEAU, AppConfig.TABLE_ROW_TYPE_MISE_NIVEAU, "t_mise_niveau");
        }else {
            showMiseNiveauOffLine(context_this);
        }
    }
    /**
     * Lists the "Mise à niveau" rows linked to one parent row. Label slots 3 and 4 carry the
     * parent id and parent table name, and the ByDualEntry search uses columns 3 and 4. For school
     * "12", slot 3 is "12" and slot 4 is "ecoletable". Rows come back sorted by label under
     * "<column>_<row>" keys with "nbrData".
     */
    public static HashMap<String, String> getListeMiseNiveauOffLine(Context context, String idParent, String tblNameParent) {
        String tblName = tblName_miseNiveau;
        String searchType = "ByDualEntry";
        String reqGroup = "";
        String reqOrder = "ORDER BY label ASC";
        String reqLimit = "";
        String tblSearchValue = "";
        int tblSearchIndex_1 = 3;
        int tblSearchIndex_2 = 4;
        int idOffLineIndex = 0;
        int idOnLineookIndex = 0;
        int labelIndex = 0;
        int idParentIndex = 0;

        String[] tableRowLabel = {
                "idLocal", "id", "label", idParent, tblNameParent, "description",
                "item_2", "item_3", "idOperateur", "dateSav",
        };
        // TABLE_ROW_MISE_NIVEAU is passed both to open the table and as the column list for the
        // query.
        String[] tableRowType = AppConfig.TABLE_ROW_MISE_NIVEAU;
        DataBaseManager dataManager = Utils.getDataBaseManager(context, dbName + "", dbVersion, tblName, tableRowType);
        return dataManager.getEntry(searchType + "", tableRowType, tableRowLabel, tblName + "",
                idOffLineIndex, idOnLineookIndex, labelIndex, idParentIndex, tblSearchIndex_1, tblSearchIndex_2,
                tblSearchValue + "", reqOrder + "", reqLimit + "", reqGroup + "");
    }

    /**
     * Looks up "Mise à niveau" rows by their online id. Slot 1 of the labels carries idValue and
     * the BySingleEntry search uses column 1.
     */
    public static HashMap<String, String> getSingleMiseNiveauOffLine(Context context, String idValue) {
        String tblName = tblName_miseNiveau;
        String searchType = "BySingleEntry";
        String reqGroup = "";
        String reqOrder = "ORDER BY label ASC";
        String reqLimit = "";
        int tblSearchIndex_1 = 1;
        int tblSearchIndex_2 = 4;
        String tblSearchValue = "";
        int idOffLineIndex = 0;
        int idOnLineookIndex = 0;
        int labelIndex = 0;
        int idParentIndex = 0;
        String[] tableRowLabel = {
                "idLocal", idValue, "label", "idParent", "t_parent", "description", "item_2", "item_3",
                "idOperateur", "dateSav",
        };
        String[] tableRowType = AppConfig.TABLE_ROW_MISE_NIVEAU;
        DataBaseManager dataManager = Utils.getDataBaseManager(context, dbName + "", dbVersion, tblName, tableRowType);
        return dataManager.getEntry(searchType + "", tableRowType, tableRowLabel, tblName + "",
                idOffLineIndex, idOnLineookIndex, labelIndex, idParentIndex, tblSearchIndex_1, tblSearchIndex_2,
                tblSearchValue + "", reqOrder + "", reqLimit + "", reqGroup + "");
    }
    /**
     * Stage two when online. It posts a read of this school's "Mise à niveau" rows together with
     * the given local rows, imports each returned row, then builds the tab. showMiseNiveauOffLine
     * runs on success, on a JSON error and on a network error, so the chain always goes on to
     * stage three.
     */
    private void GetListMiseNiveauOnLine(Context context, HashMap<String, String> item, int dbVersion, String dbName, String[] tbl_rowLabel, String[] tbl_rowType, String tblName) {
        // Progress dialog
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours...", false, false);
        // Request a string response from the provided URL.
        RequestQueue requestQueue_get = Volley.newRequestQueue(context);
        Cache cache = requestQueue_get.getCache();
        cache.clear();
        requestQueue_get.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first, so the dialog closes even when parsing throws.
                        loading.dismiss();
                        JSONObject jObj;
                        try {
                            jObj = new JSONObject(response);
                            // All three keys must be present. A missing key throws JSONException,
                            // which skips the import but still reaches showMiseNiveauOffLine.
                            boolean error = jObj.getBoolean("error_get");
                            String error_msg = jObj.getString("error_msg_get");
                            error_msg = jObj.getString("error_msg_add");

                            if (!error) {
                                // Rows are imported only when the server reports no read error.
                                JSONArray jsonArray = jObj.getJSONArray("item");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        //creating item
                                        String[] item = new String[tbl_rowLabel.length];
                                        // The local id is forced to "0" and the other columns are
                                        // read by name. A row missing any column throws, and only
                                        // that row is skipped, with a toast.
                                        item[0] = "0";
                                        for (int j = 1; j < item.length; j++) {
                                            item[j] = obj.getString(tbl_rowLabel[j] + "");
                                        }
                                        // Index 4 and the "ByTrialEntry" check are passed to
                                        // importeItem_2 for each row.
                                        int item_idEcole = 4;
                                        String type_check = "ByTrialEntry";
                                        SavItemsController.importeItem_2(context, dbName + "", dbVersion,
                                                tbl_rowLabel, item, tblName + "", type_check + "", item_idEcole, 0

                                        );
                                    } catch (JSONException e) {
                                        Toast.makeText(context, "" + "Erreur: ", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "" + "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }
                        showMiseNiveauOffLine(context);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                showMiseNiveauOffLine(context);
            }
        }) {
            // The parameter names drop the local id column, so server index i-1 stands for local
            // column i. The single search row puts the school id at position 2 and "ecoletable" at
            // position 3. Every other position holds its own column name.
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                String bddType = "1";
                String typeReqGet = "ByDualEntry";
                String tbl_idOffLineIndex = "" + 0;
                String tbl_idOnLineIndex = "" + 0;
                String tbl_labelIndex = "" + 1;
                String tbl_idParentIndex = "" + 2;
                String tbl_singleEntry = "3";
                String tbl_dualEntry = "2";
                String reqOrder = "";
                String reqGroup = "";
                String reqLimit = "";
                String itemNumber_set = "1";
                String itemNumber_get = "";

                //Puting parameters with values
                params.put("bddType", "" + bddType);
                params.put("tblName", "" + tblName);
                params.put("idOffLineIndex", "" + tbl_idOffLineIndex);
                params.put("idOnLineIndex", "" + tbl_idOnLineIndex);
                params.put("labelIndex", "" + tbl_labelIndex);
                params.put("idParentIndex", tbl_idParentIndex);
                params.put("singleEntryIndex", "" + tbl_singleEntry);
                params.put("dualEntryIndex", "" + tbl_dualEntry);
                params.put("reqGroup", "" + reqGroup);
                params.put("reqOrder", "" + reqOrder);
                params.put("reqLimit", "" + reqLimit);
                params.put("typeReqGet", "" + typeReqGet);
                // For a ten-column table this sends nine labels and nine types, positions 0 to 8.
                for (int i = 1; i < tbl_rowLabel.length; i++) {
                    params.put("tbl_rowLabel[" + (i - 1) + "]", tbl_rowLabel[i] + "");
                    params.put("tbl_rowType[" + (i - 1) + "]", tbl_rowType[i] + "");
                    // itemNumber_set is "1", so exactly one search row, number 0, is sent.
                    for (int k = 0; k < Integer.parseInt(itemNumber_set); k++) {
                        if (i == 3) {
                            params.put("tbl_rowValue_search[" + (k) + "][" + (i - 1) + "]", idEcole + "");
                        } else if (i == 4) {
                            params.put("tbl_rowValue_search[" + (k) + "][" + (i - 1) + "]", "ecoletable" + "");
                        } else {
                            params.put("tbl_rowValue_search[" + (k) + "][" + (i - 1) + "]", tbl_rowLabel[i] + "");
                        }
                    }
                }
                // Each local row k is sent as tbl_rowValue_add[k][...], marked "insert" and
                // checked "ByTrialEntry". With nbrData "0", no rows are added.
                itemNumber_get = item.get("nbrData") + "";
                for (int k = 0; k < Integer.parseInt(itemNumber_get); k++) {
                    for (int i = 1; i < tbl_rowLabel.length; i++) {
                        params.put("tbl_rowValue_add[" + k + "][" + (i - 1) + "]", item.get(tbl_rowLabel[i] + "_" + k) + "");
                    }
                    params.put("typeReqAdd[" + k + "]", "insert");
                    params.put("typeReqCheck[" + k + "]", "ByTrialEntry");
                }
                //returning parameters
                return params;
            }
        };
        // Responses must not be served from Volley's cache, since each call both writes and reads.
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }
    /**
     * Stage two's tab. It lists the local "Mise à niveau" rows of this school, adds the "Mise à
     * niveau" tab and starts stage three.
     */
    private void showMiseNiveauOffLine(Context context){
        // A new list; the profile tab's fragment keeps the list it was given.
        arrayList_0 = new ArrayList<DataModel>();
        HashMap<String, String> miseNiveauItem = getListeMiseNiveauOffLine(context, idEcole + "", "ecoletable");
        int nbrData = Integer.parseInt("" + miseNiveauItem.get("nbrData"));
        for (int i = 0; i < nbrData; i++) {
            String[] data = new String[AppConfig.TABLE_ROW_MISE_NIVEAU.length];
            for (int j = 0; j < data.length; j++) {
                data[j] = miseNiveauItem.get(AppConfig.TABLE_ROW_MISE_NIVEAU[j] + "_" + i) + "";
            }
            // A row whose online id is "0", empty or "null" has not been sent to the server yet.
            // onItemClick refuses to open such a row.
            boolean editTrue = data[1].equals("0") || data[1].equals("")||data[1].equals("null");
            // Edit rights come from the same administrator flags as the add button.
            boolean isValue = sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2];
            // The third string, "Mise à niveau", selects the click case that opens
            // MiseNiveauActivity.
            DataModel profilModel = new DataModel(new String[][]{data}, "" + data[1], "" + data[2], "Mise à niveau", "", "", "", 0, "", editTrue, isValue, false, false, false, false);
            arrayList_0.add(profilModel);
        }
        dataModel = new DataModel(new String[][]{}, "Mise à niveau",
                "", "", "", "","", ContextCompat.getColor(context, itemColorArray[numColor]),"", false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList_0);
        adapter.addFrag(dummyFragment, "Mise à niveau");
        numColor++;
        if (numColor >= 8) {
            numColor = 0;
        }
        if (isInternetConnected()) {
            // Both search indexes are 5 with the same school id, so the room type lookup filters
            // on column 5 only.
            HashMap<String, String> item_salleType = getListeSallesTypeOffLine(context, "" + idEcole, 5, idEcole + "", 5);
            getSalleOnLine(context, item_salleType);
        } else {
            showSalleOffLine(context);
        }
    }
    /**
     * Reads room types. Label slots tblIndex_1 and tblIndex_2 are replaced by the given values,
     * and the search uses those same columns. When both indexes are the same, the first replacement
     * wins.
     */
    public static HashMap<String, String> getListeSallesTypeOffLine(Context context, String idValue, int tblIndex_1, String idValue_2, int tblIndex_2) {
        // Starts as a copy of the room type column names. The two indexed slots are then replaced
        // by the search values.
        String[] tableRowLabel;
        tableRowLabel = new String[tblRowLabel_typeSalle.length];
        String searchType = "ByDualEntry";
        String reqGroup = "";
        // Sorted by column 2, which showSalleOffLine uses as the room type label.
        String reqOrder = "ORDER BY " + tblRowLabel_typeSalle[2] + " ASC";
        String reqLimit = "";
        String tblSearchValue = "";
        int tblSearchIndex_1 = tblIndex_1;
        int tblSearchIndex_2 = tblIndex_2;
        int idOffLineIndex = 0;
        int idOnLineookIndex = 0;
        int labelIndex = 0;
        int idParentIndex = 0;
        for (int i = 0; i < tableRowLabel.length; i++) {
            String label = tblRowLabel_typeSalle[i];
            if (i == tblIndex_1) {
                label = idValue;
            } else if (i == tblIndex_2) {
                label = idValue_2;
            }
            tableRowLabel[i] = label;
        }
        // The plain column names open the table, while the altered copy carries the search values.
        DataBaseManager dataManager = Utils.getDataBaseManager(context, dbName + "", dbVersion, tblName_typeSalle, tblRowLabel_typeSalle);
        return dataManager.getEntry(searchType + "", tblRowLabel_typeSalle, tableRowLabel, tblName_typeSalle + "",
                idOffLineIndex, idOnLineookIndex, labelIndex, idParentIndex, tblSearchIndex_1, tblSearchIndex_2,
                tblSearchValue + "", reqOrder + "", reqLimit + "", reqGroup + "");
    }
    /**
     * Stage one when online. It posts a read of this school's profiles together with the given
     * local profiles, imports each returned profile, then calls showListProfilOffLine on every
     * outcome.
     */
    private void getListProfilOnLine(HashMap<String, String> item) {
        String[] tbl_rowLabel = AppConfig.PROFIL_TABLE_ROW;
        String[] tbl_rowType = AppConfig.PROFIL_TABLE_ROW_TYPE;
        String tblName = "t_profil_univ";
        // Progress dialog
        final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);
        // Request a string response from the provided URL.
        RequestQueue requestQueue_get = Volley.newRequestQueue(context_this);
        Cache cache = requestQueue_get.getCache();
        cache.clear();
        requestQueue_get.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        JSONObject jObj;
                        try {
                            jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error_get");
                            String error_msg = jObj.getString("error_msg_get");
                            error_msg = jObj.getString("error_msg_add");
                            // These two keys are read but not used. They must still be present, or
                            // JSONException skips the import.
                            String reqString_get = jObj.getString("reqString_get");
                            String reqArray_get = jObj.getString("reqArray_get");

                            if (!error) {
                                JSONArray jsonArray = jObj.getJSONArray("item");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        //creating item
                                        String[] item0 = new String[tbl_rowLabel.length];
                                        // Local id forced to "0"; the other columns are read by
                                        // name. A profile missing a column is skipped with the
                                        // exception message as a toast.
                                        item0[0] = "0";
                                        for (int j = 1; j < item0.length; j++) {
                                            item0[j] = obj.getString(tbl_rowLabel[j] + "");
                                        }
                                        String type_check = "ByTrialEntry";
                                        int idOffLineIndex = 0;
                                        int idOnLineIndex = 0;
                                        // For importeItem_3, the label is column 2 and the parent
                                        // and single-entry column is 3, the school id column.
                                        int labelIndex = 2;
                                        int idParentIndex = 3;
                                        int singleEntryIndex = 3;
                                        int dualEntryIndex = 0;
                                        SavItemsController.importeItem_3(context_this, dbName, dbVersion,
                                                tbl_rowLabel, item0,
                                                tblName, type_check + "", idOffLineIndex, idOnLineIndex,
                                                labelIndex, idParentIndex, singleEntryIndex, dualEntryIndex
                                        );
                                    } catch (JSONException e) {
                                        Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            String error_message = e.getMessage();
                            Toast.makeText(context_this, "" + error_message, Toast.LENGTH_LONG).show();
                        }
                        // Runs after both success and JSON failure, so stage one always builds its
                        // tab.
                        showListProfilOffLine();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context_this, "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                showListProfilOffLine();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                String bddType = "1";
                // A single-entry read on server position 2, which is local column 3, where the
                // school id is placed below.
                String typeReqGet = "BySingleEntry";
                String tbl_idOffLineIndex = "" + 0;
                String tbl_idOnLineIndex = "" + 0;
                String tbl_labelIndex = "" + 0;
                String tbl_idParentIndex = "" + 0;
                String tbl_singleEntryIndex = "" + 2;
                String tbl_dualEntry = "" + 1;
                String reqOrder = "";
                String reqGroup = "";
                String reqLimit = "";
                String itemNumber_set = "1";
                String itemNumber_get = "";

                //Puting parameters with values
                params.put("bddType", "" + bddType);
                params.put("tblName", "" + tblName);

                params.put("idOffLineIndex", "" + tbl_idOffLineIndex);
                params.put("idOnLineIndex", "" + tbl_idOnLineIndex);
                params.put("labelIndex", "" + tbl_labelIndex);
                params.put("idParentIndex", "" + tbl_idParentIndex);
                params.put("singleEntryIndex", "" + tbl_singleEntryIndex);
                params.put("dualEntryIndex", "" + tbl_dualEntry);

                params.put("reqGroup", "" + reqGroup);
                params.put("reqOrder", "" + reqOrder);
                params.put("reqLimit", "" + reqLimit);
                params.put("typeReqGet", "" + typeReqGet);

                for (int i = 1; i < tbl_rowLabel.length; i++) {
                    params.put("tbl_rowLabel[" + (i - 1) + "]", tbl_rowLabel[i] + "");
                    params.put("tbl_rowType[" + (i - 1) + "]", tbl_rowType[i] + "");
                    for (int k = 0; k < Integer.parseInt(itemNumber_set); k++) {
                        // Only column 3 gets a real search value; every other position repeats its
                        // column name.
                        if (i == 3) {
                            params.put("tbl_rowValue_search[" + (k) + "][" + (i - 1) + "]", idEcole + "");
                        } else {
                            params.put("tbl_rowValue_search[" + (k) + "][" + (i - 1) + "]", tbl_rowLabel[i] + "");
                        }
                    }
                }
                // At most 30 local profiles are uploaded, since getListeProfil limits its read to
                // 30.
                itemNumber_get = item.get("nbrData") + "";
                for (int k = 0; k < Integer.parseInt(itemNumber_get); k++) {
                    for (int i = 1; i < tbl_rowLabel.length; i++) {
                        params.put("tbl_rowValue_add[" + k + "][" + (i - 1) + "]", item.get(tbl_rowLabel[i] + "_" + k) + "");
                    }
                    params.put("typeReqAdd[" + k + "]", "insert");
                    // Profiles are checked "ByDualEntry" on upload, where the other two tables use
                    // "ByTrialEntry".
                    params.put("typeReqCheck[" + k + "]", "ByDualEntry");
                }
                //returning parameters
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Stage three and end of the chain. It builds the "Laboratoire / Salles" and "Scolarité /
     * Information" tabs, then sets the adapter on the pager, which shows all tabs added so far.
     */
    private void showSalleOffLine(final Context context) {

        // ecole
        arrayList = new ArrayList<DataModel>();
        // Always false in this method, so none of the items built here is marked for moderation.
        Boolean isUserModerator = false;
        // Location item holding the whole school row. Its third string is "", which falls to the
        // default click case and opens SearchNearByPlaces.
        DataModel item = new DataModel(new String[][]{tbl_rowValue_ecole}, "", "Emplacement", "", "", labelEcole + "", "http://",
                R.drawable.google_map_marker_icon, "", isUserModerator, false, false, false, false, false);
        arrayList.add(item);
        // salle de cours
        HashMap<String, String> item_salleType = getListeSallesTypeOffLine(context, "" + idEcole, 5, idEcole + "", 5);
        int nbrData = Integer.parseInt("" + item_salleType.get("nbrData"));
        // One item per room type of this school, in the label order of the lookup.
        for (int i_type = 0; i_type < nbrData; i_type++) {
            String[] data = new String[tblRowLabel_typeSalle.length];
            for (int j = 0; j < data.length; j++) {
                data[j] = item_salleType.get(tblRowLabel_typeSalle[j] + "_" + i_type) + "";
            }
            // Same unsynced-row test as for "Mise à niveau".
            boolean editTrue = data[1].equals("0") || data[1].equals("")||data[1].equals("null");
            boolean isValue = sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2];
            String labelSalleType = data[2];
            // Column 3 must be numeric; a "null" or empty capacity makes parseInt throw. A type
            // "Salle A" with capacity 40 is shown as "Salle A (40)".
            int capacite = Integer.parseInt(data[3] + "");
            String descriptionSalle = data[4];
            // The third string, "Laboratoire / Salles", selects the click case that passes every
            // room type column to ListeSalleActivity.
            DataModel salleModel = new DataModel(new String[][]{data}, "", labelSalleType + " (" + capacite + ")", "Laboratoire / Salles", "" + descriptionSalle, "" + labelEcole, "",
                    0, "", editTrue, isValue, false, false, false, false);
            arrayList.add(salleModel);
        }
        dataModel = new DataModel(new String[][]{}, "Laboratoire / Salles",
                "", "", "", "","", ContextCompat.getColor(context, itemColorArray[numColor]),"", false, false, false, false, false, false);

        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "Laboratoire / Salles");
        numColor++;
        if (numColor >= 8) {
            numColor = 0;
        }
        // A new list for the fourth tab, so the room tab's fragment keeps its own items.
        arrayList = new ArrayList<DataModel>();
        item = new DataModel(new String[][]{}, "" + idEcole, "Frais de scolarité et autres", "Frais de scolarité et autres",
                "", "" + labelEcole, "", 0, "", isUserModerator, false, false, false, false, false);
        arrayList.add(item);
        // The financial journal entry is listed only with accounting access or the
        // IS_TELRATRO_ADMIN[2] flag.
        if (sessionManager2.comptabiliteAccess || sessionManager2.IS_TELRATRO_ADMIN[2]) {
            item = new DataModel(new String[][]{}, "" + idEcole, "Journal financier", "Journal financier",
                    "", "" + labelEcole, "", 0, "", isUserModerator, false, false, false, false, false);
            arrayList.add(item);
        }
        item = new DataModel(new String[][]{}, "" + idEcole, "Informations", "Informations", "",
                "" + labelEcole, "", 0, "", isUserModerator, false, false, false, false, false);
        arrayList.add(item);
        item = new DataModel(new String[][]{}, "" + idEcole, "Présentation de l'établissement", "Présentation", "" + labelEcole + "",
                "" + presentation + "", "", 0, "", isUserModerator, false, false, false, false, false);
        arrayList.add(item);
        item = new DataModel(new String[][]{}, "" + idEcole, "Fiche de renseignement", "Fiche", "", "" + labelEcole + "", "",
                0, "", isUserModerator, false, false, false, false, false);
        arrayList.add(item);
        item = new DataModel(new String[][]{}, "" + idEcole, "Spot vidéo", "Spot", "", "" + labelEcole + "", "",
                0, "", isUserModerator, false, false, false, false, false);
        arrayList.add(item);
        // Column 20 of the school row names the public page. When it is empty, the school id is
        // used, giving "?id=12" for school 12.
        String webLinkEcole_str = (tbl_rowValue_ecole[20] + "").equals("") ? "" + idEcole : tbl_rowValue_ecole[20];
        String webSiteUrl = AppConfig.ROOT_LINK_WWW + "/monecole/?id=" + webLinkEcole_str;
        // The visible text is an HTML link label. The "Site Web" click case builds its own URL
        // from ROOT_LINK and the school id rather than reading this text.
        item = new DataModel(new String[][]{}, "" + idEcole, "<span style=\"color:#2196F3\"><b>" + webSiteUrl + "</b></span>",
                "Site Web",
                "", "" + labelEcole, "http://", R.drawable.website_logo, "", isUserModerator,
                false, false, false, false, false);
        arrayList.add(item);
        dataModel = new DataModel(new String[][]{}, "Scolarité / Informations",
                "", "", "", "","", ContextCompat.getColor(context, itemColorArray[numColor]),"", false, false, false, false, false, false);

        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "Scolarité / Information");
        numColor++;
        if (numColor >= 8) {
            numColor = 0;
        }
        // The only place the pager gets an adapter. All four addFrag calls have happened by now,
        // so no change notice is needed.
        viewPager.setAdapter(adapter);
    }

    /**
     * Stage three when online. It posts a read of this school's room types together with the given
     * local rows, imports each one, then calls showSalleOffLine on every outcome.
     */
    private void getSalleOnLine(final Context context, HashMap<String, String> item) {
        String[] tbl_rowLabel = AppConfig.TABLE_ROW_LABEL_SALLE_TYPE;
        String[] tbl_rowType = AppConfig.TABLE_ROW_TYPE_SALLE_TYPE;
        String tblName = "t_type_salle";
        // Progress dialog
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours...", false, false);
        // Request a string response from the provided URL.
        RequestQueue requestQueue_get = Volley.newRequestQueue(context);
        Cache cache = requestQueue_get.getCache();
        cache.clear();
        requestQueue_get.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        JSONObject jObj;
                        try {
                            jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error_get");
                            String error_msg = jObj.getString("error_msg_get");
                            error_msg = jObj.getString("error_msg_add");
                            if (!error) {
                                JSONArray jsonArray = jObj.getJSONArray("item");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        //creating item
                                        String[] item0 = new String[tbl_rowLabel.length];
                                        item0[0] = "0";
                                        for (int j = 1; j < item0.length; j++) {
                                            item0[j] = obj.getString(tbl_rowLabel[j] + "");
                                        }
                                        String type_check = "ByTrialEntry";
                                        int idOffLineIndex = 0;
                                        int idOnLineIndex = 0;
                                        int labelIndex = 2;
                                        // Column 5 is both parent and single-entry index, the
                                        // school id column of the room type table.
                                        int idParentIndex = 5;
                                        int singleEntryIndex = 5;
                                        int dualEntryIndex = 0;
                                        SavItemsController.importeItem_3(context, dbName, dbVersion,
                                                tbl_rowLabel, item0,
                                                tblName, type_check + "", idOffLineIndex, idOnLineIndex,
                                                labelIndex, idParentIndex, singleEntryIndex, dualEntryIndex
                                        );
                                    } catch (JSONException e) {
                                        Toast.makeText(context, "" + "Erreur: ", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "" + "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }
                        showSalleOffLine(context);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                showSalleOffLine(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                String bddType = "1";
                // Both entry indexes are 4, meaning server position 4 or local column 5, where the
                // school id is placed below.
                String typeReqGet = "ByDualEntry";
                String tbl_idOffLineIndex = "" + 0;
                String tbl_idOnLineIndex = "" + 0;
                String tbl_labelIndex = "" + 1;
                String tbl_idParentIndex = "" + 1;
                String tbl_singleEntry = "4";
                String tbl_dualEntry = "4";
                String reqOrder = "";
                String reqGroup = "";
                String reqLimit = "";
                String itemNumber_set = "1";
                String itemNumber_get = "";

                //Puting parameters with values
                params.put("bddType", "" + bddType);
                params.put("tblName", "" + tblName);
                params.put("idOffLineIndex", "" + tbl_idOffLineIndex);
                params.put("idOnLineIndex", "" + tbl_idOnLineIndex);
                params.put("labelIndex", "" + tbl_labelIndex);
                params.put("idParentIndex", tbl_idParentIndex);
                params.put("singleEntryIndex", "" + tbl_singleEntry);
                params.put("dualEntryIndex", "" + tbl_dualEntry);
                params.put("reqGroup", "" + reqGroup);
                params.put("reqOrder", "" + reqOrder);
                params.put("reqLimit", "" + reqLimit);
                params.put("typeReqGet", "" + typeReqGet);
                for (int i = 1; i < tbl_rowLabel.length; i++) {
                    params.put("tbl_rowLabel[" + (i - 1) + "]", tbl_rowLabel[i] + "");
                    params.put("tbl_rowType[" + (i - 1) + "]", tbl_rowType[i] + "");
                    for (int k = 0; k < Integer.parseInt(itemNumber_set); k++) {
                        // Local column 5 gets the school id; every other position repeats its
                        // column name.
                        if (i == 5) {
                            params.put("tbl_rowValue_search[" + (k) + "][" + (i - 1) + "]", idEcole + "");
                        } else {
                            params.put("tbl_rowValue_search[" + (k) + "][" + (i - 1) + "]", tbl_rowLabel[i] + "");
                        }
                    }
                }
                itemNumber_get = item.get("nbrData") + "";
                for (int k = 0; k < Integer.parseInt(itemNumber_get); k++) {
                    for (int i = 1; i < tbl_rowLabel.length; i++) {
                        params.put("tbl_rowValue_add[" + k + "][" + (i - 1) + "]", item.get(tbl_rowLabel[i] + "_" + k) + "");
                    }
                    params.put("typeReqAdd[" + k + "]", "insert");
                    params.put("typeReqCheck[" + k + "]", "ByTrialEntry");
                }
                //returning parameters
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Two parallel lists keep each tab's fragment and title at the same position. addFrag must be
     * called for every tab before the adapter is set on the pager.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {

            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance that was added; position must be below getCount.
            return mFragmentList.get(position);
        }


        @Override
        public int getCount() {

            return mFragmentList.size();

        }

        /**
         * Appends in call order, which fixes the tab order: profiles, "Mise à niveau", rooms,
         * information.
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
     * One tab page: a coloured background with a RecyclerView of DataModel items. It answers the
     * list adapter's item and checkbox callbacks using the activity's static school fields.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        private Activity activity;
        private Context context;
        List<DataModel> listItem;
        String title;
        int color;

        /**
         * Used when the system recreates the fragment; activity, context and listItem are then
         * null and color is 0.
         */
        public DummyFragment() {
        }

        /**
         * Takes the tab colour and title from the header model and the item list by reference.
         */
        @SuppressLint("ValidFragment")
        public DummyFragment(Activity activity, Context context, DataModel dataModel, List<DataModel> item) {
            this.activity = activity;
            this.context = context;
            // The header model carries the resolved colour int in its image field.
            color = dataModel.IMAGE_SRC_ITEM;
            title = dataModel.LABEL_ITEM_LEVL_1;
            listItem = item;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout background = (FrameLayout) rootView.findViewById(R.id.dummyfrag_bg);
            background.setBackgroundColor(color);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.dummyfrag_scrollableview);
            // requireActivity throws if the fragment is not attached, which it is during
            // onCreateView.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
            recyclerView.setHasFixedSize(true);
            // The fragment itself is the listener, so clicks come back to onItemClick and
            // onCheckBoxClick.
            DessertAdapter_2 dessertAdapter = new DessertAdapter_2(activity, context, listItem, this);
            recyclerView.setAdapter(dessertAdapter);
            return rootView;
        }

        /**
         * Opens the screen that matches the item's type, asking for a year first where the target
         * needs one.
         */
        @Override
        public void onItemClick(View caller, DataModel item, int position, Context context, Activity activity) {
            Intent intent;
            String message = "";
            String url = "";
            Date now = new Date();
            String anneeUniv = "";
            String anneeJour = "";
            // The year and day come from the same moment, and the day is the day of the month
            // without a leading zero.
            anneeUniv = "" + DateFormat.format("yyyy", now.getTime());
            anneeJour = "" + DateFormat.format("d", now.getTime());
            // Before the 8th, the previous year is proposed by default
            if (Integer.parseInt(anneeJour + "") >= 8) {
                anneeUniv = Integer.parseInt(anneeUniv + "") + "";
            } else {
                anneeUniv = Integer.parseInt(anneeUniv + "") - 1 + "";
            }
            // The string switch matches the third string given to each DataModel in the show
            // stages. The position of the default branch among the cases does not change which
            // case runs.
            switch (item.ID_ITEM_LEVL_2) {
                case "Laboratoire / Salles":
                    intent = new Intent(context, ListeSalleActivity.class);
                    // Every room type column is passed under its own name, read from the item's
                    // single row.
                    for (int i = 0; i < AppConfig.TABLE_ROW_LABEL_SALLE_TYPE.length; i++) {
                        intent.putExtra(AppConfig.TABLE_ROW_LABEL_SALLE_TYPE[i] + "", item.TBL_STRING[0][i] + "");
                    }
                    // No year is asked for rooms; an empty anneeUniv is added.
                    intentStart(intent, item, "");
                    return;
                case "Informations":
                    intent = new Intent(context, InformationsActivity.class);
                    intent.putExtra("idEcole", idEcole);
                    intent.putExtra("labelEcole", labelEcole);
                    intent.putExtra("labelQuartier", labelQuartier);
                    intent.putExtra("typeApprenant", typeApprenant);
                    // The dialog starts InformationsActivity through intentStart once a
                    // four-character year is entered.
                    showChoiceAnneeDialog(context, intent, item, anneeUniv);
                    return;
                case "Frais de scolarité et autres":
                    intent = new Intent(context, ScolariteEcoleActivity.class);
                    intent.putExtra("idEcole", idEcole + "");
                    intent.putExtra("labelEcole", labelEcole + "");
                    intent.putExtra("labelQuartier", labelQuartier + "");
                    intent.putExtra("typeApprenant", typeApprenant + "");
                    showChoiceAnneeDialog(context, intent, item, anneeUniv);
                    return;
                case "Journal financier":
                    List<String> namesAnnees = new ArrayList<>();
                    List<String> namesMois = new ArrayList<>();
                    List<String> namesJours = new ArrayList<>();
                    // 21 year entries: index 0 is "Toutes les années", then 2015+i for i from 1 to
                    // 20.
                    for (int i = 0; i < 21; i++) {
                        String year_str = (2015 + i) + "";
                        if (i == 0) {
                            year_str = "Toutes les années";
                        }
                        namesAnnees.add(year_str + "");
                    }
                    // 13 month entries, "Tous les mois" then 1 to 12; the day list that follows
                    // has 32 entries, "Tous les jours" then 1 to 31.
                    for (int i = 0; i < 13; i++) {
                        String mois_str = (i) + "";
                        if (i == 0) {
                            mois_str = "Tous les mois";
                        }
                        namesMois.add(mois_str + "");
                    }
                    for (int i = 0; i < 32; i++) {
                        String jour_str = (i) + "";
                        if (i == 0) {
                            jour_str = "Tous les jours";
                        }
                        namesJours.add(jour_str + "");
                    }
                    intent = new Intent(context, JournalFinancierActivity.class);
                    intent.putExtra("idEcole", idEcole);
                    intent.putExtra("labelEcole", labelEcole);
                    intent.putExtra("labelQuartier", labelQuartier);
                    intent.putExtra("typeApprenant", typeApprenant);
                    // The counts 20, 12 and 31 equal each list's size without its leading "all"
                    // entry.
                    AppController.showAddLabelDialog_3(getActivity(), context, "Consulter le journal financier",
                            intent, 20, namesAnnees, 12, namesMois, 31, namesJours
                    );
                    return;
                case "Progression des cours":
                    intent = new Intent(context, ProgressEcoleListActivity.class);
                    intent.putExtra("idEcole", idEcole);
                    intent.putExtra("labelEcole", labelEcole);
                    intent.putExtra("typeApprenant", typeApprenant);
                    intent.putExtra("typeAnnee", typeAnnee);
                    intent.putExtra("typeEnseignement", typeEnseignement);
                    showChoiceAnneeDialog(context, intent, item, anneeUniv);
                    return;
                case "Présentation":
                    intent = new Intent(context, WebDataView.class);
                    intent.putExtra("contenuItem", presentation);
                    intent.putExtra("idItem", idEcole);
                    intent.putExtra("labelItem", labelEcole);
                    intent.putExtra("labelParentItemLevel2", labelQuartier);
                    intent.putExtra("typeApprenant", typeApprenant);
                    intentStart(intent, item, "");
                    return;
                case "Programme d'étude":
                    intent = new Intent(context, ProfilActivity.class);
                    intent.putExtra("idEcole", idEcole);
                    intent.putExtra("labelEcole", labelEcole);
                    intent.putExtra("labelQuartier", labelQuartier);
                    intent.putExtra("typeApprenant", typeApprenant);
                    intent.putExtra("typeEnseignement", typeEnseignement);
                    showChoiceAnneeDialog(context, intent, item, anneeUniv);
                    return;
                // The PDF address is built from the school id on the server.
                case "Fiche":
                    String filePath = AppConfig.ROOT_LINK + "/fiche_renseignement_ecole/fiche_renseignement_ecole_" + idEcole + "_pdf.pdf";
                    String file_path = ficheRenseignement + "<h1><a href='" + filePath + "'>TELECHARGER LA FICHE</a></h1>";
                    // A sheet text longer than 255 characters is shown inline in WebDataView with
                    // a download link appended. A shorter one opens the PDF address directly
                    // through ACTION_VIEW.
                    if (ficheRenseignement.length() > 255) {
                        intent = new Intent(context, WebDataView.class);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + filePath));
                    }
                    intent.putExtra("contenuItem", file_path);
                    intent.putExtra("idItem", idEcole);
                    intent.putExtra("labelItem", labelEcole);
                    intent.putExtra("labelParentItemLevel2", labelQuartier);
                    intent.putExtra("url_fiche", filePath);
                    intent.putExtra("idEcole", idEcole);
                    intent.putExtra("labelEcole", labelEcole);
                    intent.putExtra("labelQuartier", labelQuartier);
                    intent.putExtra("typeApprenant", typeApprenant);
                    startActivity(intent);
                    return;
                // Reached by any item type not listed, such as the location item, whose type is
                // "".
                default:
                    intent = new Intent(context, SearchNearByPlaces.class);
                    for (int i = 0; i < tbl_rowLabel_ecole.length; i++) {
                        intent.putExtra(tbl_rowLabel_ecole[i] + "", tbl_rowValue_ecole[i] + "");
                    }
                    startActivity(intent);
                    return;
                case "Spot":
                    // labelEcole and linkVideo go into the query string as they are.
                    url = AppConfig.ROOT_LINK + "/youtubeVideoView.php?labelVideo=" + labelEcole + "&linkVideo=" + linkVideo;
                    intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url_fiche", url);
                    intent.putExtra("idEcole", idEcole);
                    intent.putExtra("labelEcole", labelEcole);
                    intent.putExtra("labelQuartier", labelQuartier);
                    intent.putExtra("typeApprenant", typeApprenant);
                    startActivity(intent);
                    return;
                case "Site Web":
                    url = AppConfig.ROOT_LINK + "/monecole.php?idEcole=" + idEcole;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return;
                case "Mise à niveau":
                    // Only rows already sent to the server can be opened; otherwise a toast
                    // explains why.
                    if (item.TBL_STRING[0][1].equals("0") || item.TBL_STRING[0][1].equals("") || item.TBL_STRING[0][1].equals("null")) {
                        message = "Erreur! Cette valeur n'est pas encore transférée";
                        Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
                    } else {
                        intent = new Intent(context, MiseNiveauActivity.class);
                        // Every column of the row is passed under the matching
                        // TABLE_ROW_MISE_NIVEAU name.
                        for (int i = 0; i < item.TBL_STRING[0].length; i++) {
                            intent.putExtra(AppConfig.TABLE_ROW_MISE_NIVEAU[i] + "", item.TBL_STRING[0][i] + "");
                        }
                        startActivity(intent);
                    }
                    return;
            }
        }

        /**
         * Adds extras that depend on the item type, then the chosen year, and starts the screen.
         * Types not listed get only the year.
         */
        private void intentStart(Intent intent, DataModel item, String anneeUniv) {
            switch (item.ID_ITEM_LEVL_2) {
                case "Informations":
                    intent.putExtra("idEcole", idEcole + "");
                    break;
                case "Laboratoire / Salles":
                    intent.putExtra("idTypeSalle", item.ID_ITEM_LEVL_1 + "");
                    intent.putExtra("labelTypeSalle", item.LABEL_ITEM_LEVL_1 + "");
                    intent.putExtra("descriptionTypeSalle", item.LABEL_ITEM_LEVL_2 + "");
                    break;
                case "Frais de scolarité et autres":
                    intent.putExtra("idTypeSalle", item.ID_ITEM_LEVL_1 + "");
                    intent.putExtra("labelTypeSalle", item.LABEL_ITEM_LEVL_1 + "");
                    intent.putExtra("descriptionTypeSalle", item.LABEL_ITEM_LEVL_2 + "");
                    break;
                case "Journal financier":
                    intent.putExtra("idTypeSalle", item.ID_ITEM_LEVL_1 + "");
                    intent.putExtra("labelTypeSalle", item.LABEL_ITEM_LEVL_1 + "");
                    intent.putExtra("descriptionTypeSalle", item.LABEL_ITEM_LEVL_2 + "");
                    break;
                case "Programme d'étude":
                    intent.putExtra("idProfil", item.ID_ITEM_LEVL_3 + "");
                    intent.putExtra("titleProfil", item.LABEL_ITEM_LEVL_1 + "");
                    intent.putExtra("subTitleProfil", item.LABEL_ITEM_LEVL_2 + "");
                    // The profile's presentation is taken from the item's COLOR_ITEM field.
                    intent.putExtra("presentation", item.COLOR_ITEM + "");
                    break;
            }
            intent.putExtra("anneeUniv", "" + anneeUniv);
            startActivity(intent);
        }

        /**
         * Asks for a year before opening intent, reusing the presence dialog layout with its radio
         * group hidden. The year field starts at anneeUniv.
         */
        private void showChoiceAnneeDialog(final Context context, final Intent intent, final DataModel item, String anneeUniv) {
            LayoutInflater factory = LayoutInflater.from(getContext());
            final View alertDialogView = factory.inflate(R.layout.dialog_edite_presence, null);
            // Creating an Alert Dialog Window
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(alertDialogView);
            final EditText anneeUnivEditText = (EditText) alertDialogView.findViewById(R.id.heureArriveeEditText);
            TextInputLayout labelTextInputLayout = (TextInputLayout) alertDialogView.findViewById(R.id.labelTextInputLayout);
            labelTextInputLayout.setHint("Précisez l'année");
            anneeUnivEditText.setText(anneeUniv);
            RadioGroup actionRadioGroup = (RadioGroup) alertDialogView.findViewById(R.id.actionRadioGroup);
            actionRadioGroup.setVisibility(View.GONE);
            TextView titleTextView = (TextView) alertDialogView.findViewById(R.id.titleTextView);
            titleTextView.setText(item.LABEL_ITEM_LEVL_1);
            // The positive button's listener is left empty here and replaced after show(). That
            // way an invalid year keeps the dialog open instead of closing it.
            builder.setCancelable(false)
                    .setPositiveButton("ACCEDER", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .setNegativeButton("ANNULER",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
            final AlertDialog alertDialog = builder.create();
            // show the dialog and manage button action
            alertDialog.show();
            // getButton returns the button only after show(), so this must follow
            // alertDialog.show().
            Button addDataButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            addDataButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String anneeUniv = anneeUnivEditText.getText().toString();
                    // Checking for empty fields
                    if (TextUtils.isEmpty(anneeUniv) || anneeUniv.length() != 4) {
                        anneeUnivEditText.requestFocus();
                        Toast.makeText(getContext(), "" + "Veuillez saisir une une valide!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    alertDialog.dismiss();
                    intentStart(intent, item, "" + anneeUniv);
                }
            });
        }

        /**
         * Opens the edit form for the clicked row of the profile or "Mise à niveau" tab, depending
         * on numTab. Clicks on other tabs do nothing.
         */
        @Override
        public void onCheckBoxClick(View caller, DataModel item, int position, Context context, Activity activity) {
            DataModel_4 model = null;
            CharSequence now_date = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
            if (numTab == 0 || numTab == 1) {

                if (numTab == 0) {
                    // This is the row array the list item holds, so writing the email and date
                    // into its last two columns changes the item as well. With ten columns, these
                    // are indexes 8 and 9.
                    String[] data = item.TBL_STRING[0];
                    data[data.length - 2] = "" + userEmail;
                    data[data.length - 1] = "" + now_date;
                    dataString_profil[3] = data;
                    // Overwrites title and mode in the shared static configuration; the add button
                    // writes its own values back before each use.
                    dataString_profil[4][2] = "Modifier";
                    dataString_profil[4][3] = "update";
                    model = new DataModel_4(dataString_profil, new float[0][], dataInt_profil, new double[0][], new Boolean[][]{{true}}, dataString_2_profil);
                }
                if (numTab == 1) {
                    String[] data = item.TBL_STRING[0];
                    data[data.length - 2] = "" + userEmail;
                    data[data.length - 1] = "" + now_date;
                    dataString_miseNiveau[3] = data;
                    dataString_miseNiveau[4][2] = "Modifier";
                    dataString_miseNiveau[4][3] = "update";
                    model = new DataModel_4(dataString_miseNiveau, new float[0][], dataInt_miseNiveau, new double[0][], new Boolean[][]{{true}}, dataString_2_miseNiveau);
                }
                Utils.showAddDataDialog(context, getActivity(), model);
            }
        }

        @Override
        public void onCheckBoxClick_1(View caller, DataModel item, int position, Context context, Activity activity) {

        }
    }

    /**
     * A back press first closes an open drawer, and only leaves the screen when the drawer is
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Chooses the logged-in or the login menu and, when logged in, fills the drawer header with
     * the user's name, email and round avatar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (sessionManager2.IS_LOGGEDING) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        db = new SQLiteHandler(getApplicationContext());
        if (sessionManager2.IS_LOGGEDING) {
            String userNameSurname = userName + " " + userSurname;
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(userNameSurname);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);
            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            // Avatar address built from the user id. Glide shows the default profile icon until it
            // loads.
            String imgPath = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
            Glide.with(this).load(imgPath).crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);
            userImgProfilView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the avatar opens the user's own profile for the current school.
                    monProfil(context_this, activity_this);
                }
            });
        }
        return true;
    }

    /**
     * Static so it can be called with any context and activity. It reads the static idEcole.
     */
    public static void monProfil(Context context, Activity activity) {
        Intent intent = new Intent(context, MonProfilActivity.class);
        // the school of the page opened last, whose parents and children the profile lists
        intent.putExtra("idEcole", idEcole);
        activity.startActivity(intent);
    }

    /**
     * Items whose id, written as a decimal string, is in the list first ask for a year and pass it
     * on. Every other item is forwarded at once with an empty year. The drawer closes right away
     * in both cases, even while the year dialog is open.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        String[] authorizedItem = {"2131428444",};
        if (Arrays.asList(authorizedItem).contains("" + item.getItemId())) {
            LayoutInflater factory = LayoutInflater.from(context_this);
            final View alertDialogView = factory.inflate(R.layout.dialog_edite_presence, null);
            // Creating an Alert Dialog Window
            AlertDialog.Builder builder = new AlertDialog.Builder(context_this);
            builder.setView(alertDialogView);
            final EditText anneeUnivEditText = (EditText) alertDialogView.findViewById(R.id.heureArriveeEditText);
            TextInputLayout labelTextInputLayout = (TextInputLayout) alertDialogView.findViewById(R.id.labelTextInputLayout);
            labelTextInputLayout.setHint("Précisez l'année");
            RadioGroup actionRadioGroup = (RadioGroup) alertDialogView.findViewById(R.id.actionRadioGroup);
            actionRadioGroup.setVisibility(View.GONE);
            builder.setCancelable(false)
                    .setPositiveButton("ACCEDER", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .setNegativeButton("ANNULER",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
            final AlertDialog alertDialog = builder.create();
            // show the dialog and manage button action
            alertDialog.show();
            // Only available after show(); its listener replaces the empty one so an invalid year
            // keeps the dialog open.
            Button addDataButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            addDataButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String anneeUniv = anneeUnivEditText.getText().toString();
                    // Checking for empty fields
                    if (TextUtils.isEmpty(anneeUniv) || anneeUniv.length() != 4) {
                        anneeUnivEditText.requestFocus();
                        Toast.makeText(context_this, "" + "Veuillez saisir une une valide!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    alertDialog.dismiss();
                    AppController.NavigationItem(activity_this, context_this, item, idEcole + "",
                            labelEcole + "", labelQuartier + "", typeApprenant + "", anneeUniv + "",
                            "", "", ""
                    );
                }
            });
        } else {
            AppController.NavigationItem(activity_this, context_this, item, idEcole + "",
                    labelEcole + "", labelQuartier + "", typeApprenant + "", "",
                    "", "", ""
            );

        }
        drawer.closeDrawers();
        // Returning false leaves the clicked item unhighlighted in the navigation view.
        return false;
    }


    /**
     * Same year-first handling as the drawer, using the ids in this list. Every item is forwarded
     * to AppController.OptionsItem before the search item is checked.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        String[] authorizedItem = {"2131427396", "2131427396"};
        if (Arrays.asList(authorizedItem).contains("" + item.getItemId())) {
            LayoutInflater factory = LayoutInflater.from(context_this);
            final View alertDialogView = factory.inflate(R.layout.dialog_edite_presence, null);

            // Creating an Alert Dialog Window
            AlertDialog.Builder builder = new AlertDialog.Builder(context_this);
            builder.setView(alertDialogView);
            final EditText anneeUnivEditText = (EditText) alertDialogView.findViewById(R.id.heureArriveeEditText);
            TextInputLayout labelTextInputLayout = (TextInputLayout) alertDialogView.findViewById(R.id.labelTextInputLayout);
            labelTextInputLayout.setHint("Précisez l'année");
            RadioGroup actionRadioGroup = (RadioGroup) alertDialogView.findViewById(R.id.actionRadioGroup);
            actionRadioGroup.setVisibility(View.GONE);
            builder.setCancelable(false)
                    .setPositiveButton("ACCEDER", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .setNegativeButton("ANNULER",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });

            final AlertDialog alertDialog = builder.create();

            // show the dialog and manage button action
            alertDialog.show();

            Button addDataButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            addDataButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String anneeUniv = anneeUnivEditText.getText().toString();
                    // Checking for empty fields
                    if (TextUtils.isEmpty(anneeUniv) || anneeUniv.length() != 4) {
                        anneeUnivEditText.requestFocus();
                        Toast.makeText(context_this, "" + "Veuillez saisir une une valide!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    alertDialog.dismiss();
                    AppController.OptionsItem(activity_this, context_this, item, idEcole + "",
                            labelEcole + "", typeApprenant + "", labelQuartier + "", "",
                            "", "", "", "", "",
                            anneeUniv + "", "", "",
                            "", sessionManager2
                    );
                }
            });
        } else {
            AppController.OptionsItem(activity_this, context_this, item, idEcole + "",
                    labelEcole + "", typeApprenant + "", labelQuartier + "", "",
                    "", "", "", "", "",
                    "", "", "", "",
                    sessionManager2
            );
        }
        int id = item.getItemId();
        // The search item is reported as handled after being forwarded; every other item also goes
        // to the default handling.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports whether requests should be tried. Because && binds before ||, the ROOT_LINK test
     * alone makes the result true even with no active network.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected() || AppConfig.ROOT_LINK.contains("192");
        return isConnected;
    }

    /**
     * Reads the school whose online id is idValue. Label slot 1 holds the id and the BySingleEntry
     * search uses column 1. The map holds "nbrData" and values under "<column>_<row>" keys, as
     * onCreate reads them.
     */
    public static HashMap<String, String> getListeEcole(Context context, String idValue) {
        String tblName = "ecoletable";
        String[] tableRowLabel = new String[]{
                "idEcoleLocal", idValue, "nomEcole", "idQuartier", "structure",
                "typeEnseignement", "ficheRenseignement",
                "presentation", "mission", "competence", "admission",
                "telephone1", "telephone2", "telephone3", "gmail",
                "yahoo", "telratro", "facebook", "twiter", "istagramme",
                "abreviation", "slogan", "latitude", "longitude", "rayon", "linkVideo",
                "emailOperateur", "dateEnrEcol",
        };
        String[] tableRowType = AppConfig.ECOLE_TABLE_ROW;
        String searchType = "BySingleEntry";
        String reqOrder = "";
        String reqLimit = "";
        String reqWhere = "";
        String reqJoin = "";
        int idOffLineIndex = 0;
        int idOnLineIndex = 0;
        int labelIndex = 0;
        int idParentIndex = 0;
        int tblSearchIndex_1 = 1; // id
        int tblSearchIndex_2 = 10;
        DataBaseManager dataManager = Utils.getDataBaseManager(context, dbName + "", dbVersion, tblName, tableRowType);
        final HashMap<String, String> item = dataManager.getEntry(searchType + "", tableRowType, tableRowLabel, tblName + "",
                idOffLineIndex, idOnLineIndex, labelIndex, idParentIndex, tblSearchIndex_1, tblSearchIndex_2,
                reqWhere + "", reqOrder + "", reqLimit + "", reqJoin + "");
        return item;
    }

    /**
     * Searches schools by name with "ByLabelLike": label slot 2 carries the search text and column
     * 2 is the search column.
     */
    public static HashMap<String, String> getListeEcole_allLabel(Context context, String item2) {
        String tblName = "ecoletable";
        String[] tableRowLabel = AppConfig.ECOLE_TABLE_ROW;
        String[] tableRowType = tableRowLabel;
        String searchType = "ByLabelLike";
        String reqOrder = "";
        String reqLimit = "";
        String reqWhere = "";
        String reqJoin = "";
        int idOffLineIndex = 0;
        int idOnLineIndex = 0;
        int labelIndex = 0;
        int idParentIndex = 0;
        int tblSearchIndex_1 = 2; // label
        int tblSearchIndex_2 = 10;
        String[] item = new String[tableRowLabel.length];
        for (int i = 0; i < tableRowLabel.length; i++) {
            String label = tableRowLabel[i];
            if (i == 2) {
                label = item2;
            }
            item[i] = label;
        }
        DataBaseManager dataManager = Utils.getDataBaseManager(context, dbName + "", dbVersion, tblName, tableRowType);
        final HashMap<String, String> item_data = dataManager.getEntry(searchType + "", tableRowType, item, tblName + "",
                idOffLineIndex, idOnLineIndex, labelIndex, idParentIndex, tblSearchIndex_1, tblSearchIndex_2,
                reqWhere + "", reqOrder + "", reqLimit + "", reqJoin + "");
        return item_data;
    }

    /**
     * Reads every school row with the "all" search; the plain column names are passed unchanged.
     */
    public static HashMap<String, String> getListeEcole_all(Context context) {
        String tblName = "ecoletable";
        String[] tableRowLabel = AppConfig.ECOLE_TABLE_ROW;
        String[] tableRowType = tableRowLabel;
        String searchType = "all";
        String reqOrder = "";
        String reqLimit = "";
        String reqWhere = "";
        String reqJoin = "";
        int idOffLineIndex = 0;
        int idOnLineIndex = 0;
        int labelIndex = 0;
        int idParentIndex = 0;
        int tblSearchIndex_1 = 1;
        int tblSearchIndex_2 = 10;
        String item[] = tableRowLabel;
        DataBaseManager dataManager = Utils.getDataBaseManager(context, dbName + "", dbVersion, tblName, tableRowType);
        final HashMap<String, String> item_data = dataManager.getEntry(searchType + "", tableRowType, item, tblName + "",
                idOffLineIndex, idOnLineIndex, labelIndex, idParentIndex, tblSearchIndex_1, tblSearchIndex_2,
                reqWhere + "", reqOrder + "", reqLimit + "", reqJoin + "");
        return item_data;
    }

    /**
     * Reads schools by a list of values given in item2, sorted by column 1 and capped at 200 rows
     * by "LIMIT 0, 200". An empty item2 skips the query and returns only "nbrData" set to "0".
     */
    public static HashMap<String, String> getListeEcole_array_niveau(Context context, String[] item2) {
        String[] tableRowLabel = AppConfig.ECOLE_TABLE_ROW;
        String tblName = "ecoletable";
        String searchType = "ByArrayEntry";
        String reqOrder = "ORDER BY " + tableRowLabel[1] + " ASC";
        String reqLimit = "LIMIT 0, 200";
        String reqJoin = "";
        int idOffLineIndex = 0;
        int idOnLineIndex = 0;
        int labelIndex = 0;
        int idParentIndex = 0;
        int tblSearchIndex_1 = 1;
        int tblSearchIndex_2 = 0;
        DataBaseManager dataManager = Utils.getDataBaseManager(context, dbName + "", dbVersion, tblName, tableRowLabel);
        HashMap<String, String> item_data = new HashMap<String, String>();
        if (item2.length > 0) {
            item_data = dataManager.getEntry(searchType + "", tableRowLabel, item2, tblName + "",
                    idOffLineIndex, idOnLineIndex, labelIndex, idParentIndex, tblSearchIndex_1, tblSearchIndex_2,
                    "", reqOrder + "", reqLimit + "", reqJoin + "");
        } else {
            item_data.put("nbrData", "0");
        }
        return item_data;
    }

    /**
     * Reads the profiles of one school. Label slot 3 carries the school id and the search uses
     * column 3. The rows are sorted by column 8 and "LIMIT 0, 30" keeps at most 30, so both the
     * profile tab and the upload hold at most 30 profiles.
     */
    public static HashMap<String, String> getListeProfil(Context context, String idEcole_str) {
        String[] tableRowLabel = AppConfig.PROFIL_TABLE_ROW;
        String tblName = "t_profil_univ";
        String[] item = new String[tableRowLabel.length];
        for (int i = 0; i < tableRowLabel.length; i++) {
            String label = tableRowLabel[i];
            if (i == 3) {
                label = idEcole_str + "";
            }
            item[i] = label;
        }
        String searchType = "BySingleEntry";
        String reqOrder = "ORDER BY " + tableRowLabel[8] + " ASC";
        String reqLimit = "LIMIT 0, 30";
        String reqJoin = "";
        int idOffLineIndex = 0;
        int idOnLineIndex = 0;
        int labelIndex = 0;
        int idParentIndex = 0;
        int tblSearchIndex_1 = 3;
        int tblSearchIndex_2 = 10;
        DataBaseManager dataManager = Utils.getDataBaseManager(context, dbName + "", dbVersion, tblName, tableRowLabel);
        HashMap<String, String> item_data = dataManager.getEntry(searchType + "", tableRowLabel, item, tblName + "",
                idOffLineIndex, idOnLineIndex, labelIndex, idParentIndex, tblSearchIndex_1, tblSearchIndex_2,
                "", reqOrder + "", reqLimit + "", reqJoin + "");
        return item_data;
    }

}
