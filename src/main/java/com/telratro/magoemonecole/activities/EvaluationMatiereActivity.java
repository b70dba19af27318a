/*
 * Shows the evaluations scheduled for one subject, academic year and pedagogical group, and lets
 * entitled users add, change or delete them; it also exposes a static dialog for entering a mark.
 * onCreate copies the intent extras into static fields and resolves the user's rights. It then
 * either calls getListEvaluationOnLine, which posts the local evaluations and imports the server's
 * matching rows into SQLite, or goes straight to showEvaluationOffLine, which builds the single
 * tab from the local table. The static fields are shared with the static dialogs and with
 * DummyFragment, so they hold the values of the most recent launch. When fewer evaluations exist
 * than nbrNote, a message dialog offers genereEvaluationOnLine, which restarts the activity on
 * success.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
 * Besides showing the evaluation list, the activity is its own navigation drawer listener;
 * onNavigationItemSelected hands every menu choice to AppController.NavigationItem with the school
 * fields read from the intent.
 */
public class EvaluationMatiereActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both context and activity are set to this in onCreate. The Volley callbacks, the dialogs and
     * the offline display use them instead of an outer this reference.
     */
    Context context;
    Activity activity;

    FloatingActionButton fab;
    /**
     * Static so the static dialog methods can reach it. onCreate gives it an empty click listener
     * and hides it.
     */
    private static Button addBottomButton;
    /**
     * Holds whichever dialog showAddEvaluationDialog or showNoteEtudiantDialog created last. The
     * save listener of showNoteEtudiantDialog hides the dialog this field holds at click time, not
     * a captured local.
     */
    private static AlertDialog noteEtudiantAlertDialog;

    private SQLiteHandler db;
    /**
     * Static so DummyFragment and the static dialogs can read the rights flags (estAdministrateur,
     * notesAjouter and the admin flag array) that onCreate sets up through setDroit and
     * checkDroit.
     */
    private static SessionManager2 sessionManager2;

    /**
     * These fields are written only for keys present in the launching intent. A key missing from a
     * later launch keeps the value left by the previous one, because the fields are static.
     */
    private static String anneeUniv = "0000";
    private static String grpePedag = "";
    private static String idMatiere = "";
    private static String labelMatiere = "";
    private static String idNiveau = "";
    private static String labelNiveau = "";
    private static String idProfil = "";
    private static String labelProfil = "";
    private static String idEcole = "";
    private static String labelEcole = "";
    private static String labelQuartier = "";
    private static String typeApprenant = "";
    private static String typeEnseignement = "";
    /**
     * Number of numbered evaluations for the subject. It sizes the coefficient list and the rank
     * spinners, and showEvaluationOffLine compares the local row count with it to decide whether
     * to offer generation. It stays 0 until an intent carries "nbrNote".
     */
    private static int nbrNote;
    /**
     * One coefficient string per evaluation, rebuilt in onCreate. onItemClick forwards entries 0
     * to nbrNote-1 to ReleveNoteActivity as coeffNote0, coeffNote1 and so on.
     */
    private static List<String> list_coeffNote = new ArrayList<String>();


    private static String userId = "";
    private static String userEmail = "";
    /**
     * Reset to false at the start of each onCreate and set to true only when
     * EnseignantActivity.estEnseignant confirms the user for this subject, year and group. It
     * gates the fab, the checkbox menu and the generate button.
     */
    private static boolean estProf = false;


    /**
     * Position of the selected tab, kept by the TabLayout listener. The fab, the checkbox handler
     * and the item click handler act only when it is 0. The two note-saving branches also set it
     * back to 0.
     */
    private static int numTab = 0; // Pour connaitre l'onglet en cours
    private static int nbrEtudiant = 0;

    /**
     * Database name and version passed to SavItemsController for every evaluation save and import.
     * They must match the local table that EvaluationActivity.getEvaluationOffLine reads.
     */
    private static String dbName = "magoenetmz508.db"; // NOM_DE_LA_BASE_DE_DONNE_SQLITE_LOCAL
    private static int dbVersion = 3; // VERSION_DE LA BASE DE DONNE_SQLITE_LOCAL
    private static String tblName_evaluation = "t_evaluation"; // NOM_DE_LA_TABLE
    private static String[] tbl_rowLabel_evaluation = AppConfig.EVALUATION_TABLE_ROW; // LABEL_DES_COLONNES
    private static String[] tbl_rowHint_evaluation = AppConfig.EVALUATION_TABLE_ROW_HINT; // HINT_DES_COLONNES
    private static String[] tbl_rowType_evaluation = AppConfig.EVALUATION_TABLE_ROW_TYPE; // TYPE_DES_COLONNES
    /**
     * Column indexes of EVALUATION_TABLE_ROW that the generic add form shows and requires: the
     * rank (2), both dates and all four times (6 to 11), and column 13.
     */
    private static final Integer[] tbl_rowInclude_evaluation = { 2, 6, 7, 8, 9, 10, 11, 13 }; // INDEX_COLONNES_A_AFFICHER
    private static final Integer[] tbl_rowRequired_evaluation = { 2, 6, 7, 8, 9, 10, 11, 13 }; // INDEX_COLONNES_OBLIGATOIRE
    private static final Integer[] tbl_rowIndexSpinner_evaluation = { 2 }; // INDEX_COLONNES_SPINNER
    /**
     * Values of the single spinner column (index 2). Each fab click replaces the inner array with
     * 3 or 9 generated labels through dataString_2_evaluation, which holds this same array object.
     */
    private static final String[][] tbl_rowValuesSpinner_evaluation = { { "1ère évaluation" } }; // VALEUR_SPINNER
    private static final Integer[] tbl_rowIndexRadioGroup_evaluation = {}; // INDEX_COLONNES_RADIOGROUP
    private static final String[][] tbl_rowValuesRadioGroup_evaluation = {}; // VALEUR_RADIOGROUP sous forme [M;F] par
    // exemple.
    private static final String[][] dataString_evaluation = { tbl_rowLabel_evaluation, tbl_rowHint_evaluation,
            tbl_rowType_evaluation, {}, { dbName, tblName_evaluation, "", "insert", "ByQuardEntry" } };

    /**
     * Bundles the spinner and radio-group value tables for DataModel_4. It keeps references to
     * those arrays rather than copies, so writing dataString_2_evaluation[0][0] also changes
     * tbl_rowValuesSpinner_evaluation.
     */
    private static final String[][][] dataString_2_evaluation = { tbl_rowValuesSpinner_evaluation,
            tbl_rowValuesRadioGroup_evaluation };
    /**
     * Integer settings for DataModel_4 in the order described below. The first row wraps the
     * database version, so the form and the save path use the same value.
     */
    private static final Integer[][] dataInt_evaluation = { { dbVersion }, tbl_rowInclude_evaluation,
            tbl_rowRequired_evaluation, tbl_rowIndexSpinner_evaluation, tbl_rowIndexRadioGroup_evaluation,
            { 0, 1, 2, 3, 4, 5 } }; // Ces nombres sont des index,
    // ils sont utilisés dans l'ordre comme suit:
    // [0]: pour le code de la version de la base de donnée ,
    // [1]:pour les colones à afficher,
    // [2]: les colones requises,
    // [3]: les colones spinner,
    // [4]: les colonnes radioGroup,

    private ViewPagerAdapter adapter;
    /**
     * Receives a fresh ViewPagerAdapter on every showEvaluationOffLine call. Any previous adapter
     * and its fragments are replaced, not updated.
     */
    private ViewPager viewPager;
    private ProgressDialog loading;
    private DrawerLayout drawer;

    /**
     * Rebuilt from SQLite on each offline display. It holds one DataModel per evaluation row plus
     * the trailing transcript entry, and DummyFragment receives this exact list.
     */
    private ArrayList<DataModel> arrayList;
    private DummyFragment dummyFragment;
    private DataModel dataModel;
    TextView userNameSurnameView, userEmailView;
    ImageView userImgProfilView;
    /**
     * Index into itemColorArray for the tab background. showEvaluationOffLine resets it to 0, uses
     * it, then advances it, wrapping at 8, the length of the array.
     */
    private int numColor;
    private String userName = "";
    private String userSurname = "";

    /**
     * Eight colour resources cycled by numColor. The pattern repeats after four entries.
     */
    private final int itemColorArray[] = { R.color.amber_50, R.color.cyan_50, R.color.purple_50,
            R.color.grey, R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey };

    boolean issetIdEcole = false, issetIdNiveau = false, issetIdMatiere = false, issetIdLecon = false;
    // Creation de la listeEtudiants
    HashMap<String, String> listeEtudiant = new HashMap<String, String>();
    List<String> listeIdEtudiant = new ArrayList<String>();

    /**
     * Sets up the screen in a fixed order. Intent extras come first, because the rights check, the
     * fab form and the data load all read the static fields they fill. The sync or offline load
     * comes last, once the ViewPager and the TabLayout are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_tabs_header_fr);

        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);

        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        addBottomButton = (Button) findViewById(R.id.addBottomButton);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);

        ImageView imageView = (ImageView) findViewById(R.id.htab_header);

        context = this;
        activity = this;

        // RECUPERATION DES parametres DE L'INTENT :
        Bundle bundleObject = getIntent().getExtras();
        // Without extras nothing is copied: all static fields, including nbrNote and
        // list_coeffNote, keep the values of the previous launch.
        if (bundleObject != null) {
            if (bundleObject.containsKey("anneeUniv")) {
                anneeUniv = bundleObject.getString("anneeUniv", "");
            }
            if (bundleObject.containsKey("grpePedag")) {
                grpePedag = bundleObject.getString("grpePedag", "");
            }
            if (bundleObject.containsKey("idMatiere")) {
                idMatiere = "" + bundleObject.getString("idMatiere", "");
            }
            if (bundleObject.containsKey("labelMatiere")) {
                labelMatiere = bundleObject.getString("labelMatiere", "");
            }
            if (bundleObject.containsKey("idNiveau")) {
                idNiveau = "" + bundleObject.getString("idNiveau", "");
            }
            if (bundleObject.containsKey("labelNiveau")) {
                labelNiveau = bundleObject.getString("labelNiveau", "");
            }
            if (bundleObject.containsKey("idProfil")) {
                idProfil = "" + bundleObject.getString("idProfil", "");
            }
            if (bundleObject.containsKey("labelProfil")) {
                labelProfil = bundleObject.getString("labelProfil", "");
            }
            if (bundleObject.containsKey("idEcole")) {
                idEcole = "" + bundleObject.getString("idEcole", "");
            }
            if (bundleObject.containsKey("labelEcole")) {
                labelEcole = bundleObject.getString("labelEcole", "");
            }
            if (bundleObject.containsKey("labelQuartier")) {
                labelQuartier = bundleObject.getString("labelQuartier", "");
            }
            if (bundleObject.containsKey("typeApprenant")) {
                typeApprenant = bundleObject.getString("typeApprenant", "");
            }
            if (bundleObject.containsKey("typeEnseignement")) {
                typeEnseignement = bundleObject.getString("typeEnseignement", "");
            }
            if (bundleObject.containsKey("nbrNote")) {
                nbrNote = bundleObject.getInt("nbrNote", 0);
            }
            // The list is rebuilt to exactly nbrNote entries, and an index with no extra becomes
            // "0". For example, with nbrNote 3 and only coeffNote0 and coeffNote2 present, the
            // list is [coeffNote0, "0", coeffNote2]. This is what lets onItemClick call get(i) for
            // every i below nbrNote.
            list_coeffNote.clear();
            for (int i = 0; i < nbrNote; i++) {
                if (bundleObject.containsKey("coeffNote" + i)) {
                    list_coeffNote.add("" + bundleObject.getString("coeffNote" + i, "0"));
                } else {
                    list_coeffNote.add("0");
                }
            }
        }

        fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
        // The fab stays hidden unless the rights branch below shows it. estProf is cleared so that
        // a value from an earlier subject cannot leak into this one.
        fab.hide();
        estProf = false;

        // Fetching user's data from sqlite
        db = new SQLiteHandler(context);

        // session manager
        sessionManager2 = new SessionManager2(context);
        // checkLoggedIn runs before IS_LOGGEDING is read. User details, rights and the fab are
        // only set up in the logged-in branch, so a visitor gets a read-only list.
        sessionManager2.checkLoggedIn();
        boolean isLoggeding = sessionManager2.IS_LOGGEDING;
        if (isLoggeding) {
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");



            // On enregistre les droits
            sessionManager2.setDroit(context, "" + userEmail, "" + userId, "" + idEcole, "" + idProfil, "" + labelProfil);
            sessionManager2.checkDroit();

            // A subject id of "0", empty or the text "null" skips both the teacher check and the
            // fab set-up. Null-safe string building upstream can turn a missing id into "null".
            if (!idMatiere.equals("0") && !idMatiere.equals("") && !idMatiere.equals("null")) {
                // On vérifie si l'utilisateur est l'enseignant titulaire ou assistant
                if (EnseignantActivity.estEnseignant(context, "" + idMatiere, "" + anneeUniv, "" + grpePedag, userEmail)) {
                    estProf = true;
                }


                // The generated labels use a lower-case "évaluation". showAddEvaluationDialog
                // builds "Evaluation" with a capital letter, which is why its update matching
                // accepts both spellings.
                final List<String> tbl_labelNote = new ArrayList<String>();

                // Three evaluations by default, nine for pre-university teaching. The loop makes
                // labels such as i = 0 giving "1ère évaluation" and i = 2 giving "3ème
                // évaluation".
                int nbrEvaluation = 3;
                if (typeEnseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE)) {
                    nbrEvaluation = 9;
                }
                for (int i = 0; i < nbrEvaluation; i++) {
                    tbl_labelNote.add((i + 1) + (i == 0 ? "ère" : "ème") + " évaluation");
                }

                // Administrators, users with the notesAjouter right and the subject's teacher get
                // the add button. Everyone else never sees the fab.
                if (sessionManager2.estAdministrateur || sessionManager2.notesAjouter || estProf) {
                    fab.show();
                    fab.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The form is built only from the first tab.
                            if (numTab == 0) {

                                // Valeurs par défaut du formulaire d'ajout
                                String[] tbl_rowValue;
                                Date date = new Date();
                                CharSequence currentTime = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss",
                                        date.getTime()); // HH en majuscule : format 24h
                                CharSequence currentDate = android.text.format.DateFormat.format("yyyy-MM-dd",
                                        date.getTime());
                                CharSequence currentHeure = android.text.format.DateFormat.format("HH:mm",
                                        date.getTime()); // HH en majuscule : format 24h
                                // Default values for every column except the last two. A column
                                // whose input type is date, time or datetime-local gets the
                                // current date, time or timestamp. A number column gets "0", and
                                // anything else gets "". Types missing from LIST_INPUT_TYPE count
                                // as "text". The loop indexes tbl_rowType_evaluation with the
                                // label indexes, so both arrays must have the same length.
                                int rowLength = tbl_rowLabel_evaluation.length;
                                tbl_rowValue = new String[rowLength];
                                for (int i = 0; i < rowLength - 2; i++) {
                                    String tblRowInputType = "";
                                    if (Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_evaluation[i])) {
                                        tblRowInputType = "" + Constantes.LIST_INPUT_TYPE.get(tbl_rowType_evaluation[i]);
                                    } else {
                                        tblRowInputType = "text";
                                    }
                                    // Columns 3, 4 and 5 are the subject, year and group keys, and
                                    // they take priority over the input-type defaults. An
                                    // evaluation created from here is therefore tied to the
                                    // screen's own subject, year and group.
                                    if (i == 3) {
                                        tbl_rowValue[i] = "" + idMatiere;
                                    } else if (i == 4) {
                                        tbl_rowValue[i] = "" + anneeUniv;
                                    } else if (i == 5) {
                                        tbl_rowValue[i] = "" + grpePedag;
                                    } else if (tblRowInputType.equals("datetime-local")) {
                                        tbl_rowValue[i] = "" + currentTime;
                                    } else if (tblRowInputType.equals("date")) {
                                        tbl_rowValue[i] = "" + currentDate;
                                    } else if (tblRowInputType.equals("time")) {
                                        tbl_rowValue[i] = "" + currentHeure;
                                    } else if (tblRowInputType.equals("number")) {
                                        tbl_rowValue[i] = "0";
                                    } else {
                                        tbl_rowValue[i] = "";
                                    }
                                }
                                // The last two columns record the author's email and the creation
                                // timestamp, matching the final two values that
                                // showAddEvaluationDialog writes.
                                tbl_rowValue[rowLength - 2] = "" + userEmail;
                                tbl_rowValue[rowLength - 1] = "" + currentTime;

                                // These writes go into the static dataString_evaluation arrays, so
                                // each click overwrites the values, title and action left by the
                                // previous one rather than building new arrays.
                                dataString_evaluation[3] = tbl_rowValue;
                                dataString_evaluation[4][2] = "Programmer une évaluation";
                                dataString_evaluation[4][3] = "insert";

                                String[] tbl_labelNote_str = tbl_labelNote.toArray(new String[tbl_labelNote.size()]);
                                // Replaces the spinner values of column 2 with the 3 or 9
                                // generated labels. Because the outer array is shared,
                                // tbl_rowValuesSpinner_evaluation now holds them too.
                                dataString_2_evaluation[0][0] = tbl_labelNote_str;
                                // The form model gets empty float and double tables and a single
                                // true flag. Utils.showAddDataDialog then renders the fields and
                                // performs the insert described by dataString_evaluation[4].
                                DataModel_4 dataModel = new DataModel_4(dataString_evaluation, new float[0][],
                                        dataInt_evaluation, new double[0][], new Boolean[][] { { true } },
                                        dataString_2_evaluation);
                                Utils.showAddDataDialog(context, activity, dataModel);
                            }
                        }
                    });
                }
            }
        }

        // The bottom button gets a listener that does nothing and is then removed from the layout.
        addBottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        addBottomButton.setVisibility(View.GONE);

        // Photo de l'école
        String UrlPhotoEcole = AppConfig.ROOT_LINK + "/ecole/ecole" + idEcole + "_" + "800" + ".png";
        Glide.with(activity).load(UrlPhotoEcole).crossFade().thumbnail(0).placeholder(R.drawable.header)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        // setSupportActionBar must run before getSupportActionBar, or the title and up button
        // below would have no action bar to act on.
        setSupportActionBar(toolbar);

        // On remplace le titre par le label de la matière
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(labelMatiere);
        }
        // Affiche le bouton de retour
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if the theme provides no action bar. The title check above only
        // guards the title.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // The toggle ties the drawer to the toolbar's navigation icon. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The TabLayout is bound now, but tabs only appear once showEvaluationOffLine sets the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);

        // Changing the Collapsing Toolbar color :
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(context, R.color.colorPrimary));

        // Keeps numTab equal to the selected tab so the static handlers know which tab they serve.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                numTab = tab.getPosition();
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // capture internet's state :
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Online, the local evaluations are read first and passed along as the upload payload, and
        // the display happens in the request callbacks. Offline, the local table is shown straight
        // away.
        if (AppController.isInternetConnected(conMgr)) {
            HashMap<String, String> eval = EvaluationActivity.getEvaluationOffLine(context, "" + idMatiere,
                    "" + anneeUniv, "" + grpePedag);
            getListEvaluationOnLine(eval);
        } else {
            // Hors ligne : on affiche les données de la base SqLite locale
            showEvaluationOffLine(AppConfig.EVALUATION_TABLE_ROW);
        }
    }

    /**
     * Builds the add, update or delete form for one evaluation, which has two rounds, each with a
     * date and a start and end time. item.TBL_STRING[0] must hold the row in EVALUATION_TABLE_ROW
     * order: 0 and 1 the ids, 2 the rank, 6 to 8 the first round, 9 to 11 the second. The ids are
     * read from it for every action, so item is required even when adding. Saving goes through
     * SavItemsController.savItems_2.
     */
    public static void showAddEvaluationDialog(Context context, Activity activity, DataModel item, String action) {
        // custom alertdialog
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.dialog_add_edit, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        final EditText[] dateEvaluationEditText = {
                (EditText) view.findViewById(R.id.dateEvaluation1EditText),
                (EditText) view.findViewById(R.id.dateEvaluation2EditText)
        };
        final TextInputLayout[] dateTextInputLayout = {
                (TextInputLayout) view.findViewById(R.id.dateEvaluation1TextInputLayout),
                (TextInputLayout) view.findViewById(R.id.dateEvaluation1Text2nputLayout)
        };

        final EditText[] heureEvaluationEditText = {
                (EditText) view.findViewById(R.id.heureDebutEvaluation1EditText),
                (EditText) view.findViewById(R.id.heureFinEvaluation1EditText),
                (EditText) view.findViewById(R.id.heureDebutEvaluation2EditText),
                (EditText) view.findViewById(R.id.heureFinEvaluation2EditText)
        };
        final TextInputLayout[] heureTextInputLayout = {
                (TextInputLayout) view.findViewById(R.id.heureDebutEvaluation1TextInputLayout),
                (TextInputLayout) view.findViewById(R.id.heureFinEvaluation1TextInputLayout),
                (TextInputLayout) view.findViewById(R.id.heureDebutEvaluatio21TextInputLayout),
                (TextInputLayout) view.findViewById(R.id.heureFinEvaluation2TextInputLayout)
        };

        // The shared layout also holds reduction fields and a note-rank radio group; they are
        // hidden, and only the rank spinner block is shown.
        view.findViewById(R.id.reductionAncienTextInputLayout).setVisibility(View.GONE);
        view.findViewById(R.id.reductionLigneTextInputLayout).setVisibility(View.GONE);
        ((RadioGroup) view.findViewById(R.id.rangNoteRadioGroup)).setVisibility(View.GONE);

        final LinearLayout rangEvaluationLinearLayout = (LinearLayout) view
                .findViewById(R.id.rangEvaluationLinearLayout);
        rangEvaluationLinearLayout.setVisibility(View.VISIBLE);

        final TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        String title = "Ajouter une évaluation en " + labelMatiere + "";

        // Fixed-size buffers, two dates and four times, that the save listener fills from the
        // fields. The initial texts are never saved.
        String[] dateEvaluation = { "00/00/0000", "00/00/0000" };
        String[] heureEvaluation = { "00:00", "00:00", "00:00", "00:00" };

        // Construction de la liste des rangs d'évaluation
        final Spinner rangEvaluationSpinner = (Spinner) view.findViewById(R.id.rangEvaluationSpinner);
        // The spinner holds nbrNote numbered labels followed by "Rattrapage" and "Session", so it
        // has nbrNote + 2 entries. With nbrNote 2 it holds "1ère Evaluation", "2ème Evaluation",
        // "Rattrapage" and "Session". get(0) is safe even when nbrNote is 0 because the two fixed
        // entries are always added. The one-element array lets the anonymous listener replace the
        // selection.
        final List<String> tbl_labelNote = new ArrayList<String>();
        for (int i = 0; i < nbrNote; i++) {
            tbl_labelNote.add((i + 1) + (i != 0 ? "ème" : "ère") + " " + "Evaluation");
        }
        tbl_labelNote.add("Rattrapage");
        tbl_labelNote.add("Session");
        AppController.loadSpinner(context, tbl_labelNote, rangEvaluationSpinner);
        final String[] tbl_labelNote_Selected = { tbl_labelNote.get(0) };

        String buttonText;

        if (action.equals("update")) {
            title = "Modifier la " + item.TBL_STRING[0][2];

            String[] dateEvaluation_online = { item.TBL_STRING[0][6], item.TBL_STRING[0][9] };
            String[] heureEvaluation_online = { item.TBL_STRING[0][7], item.TBL_STRING[0][8], item.TBL_STRING[0][10],
                    item.TBL_STRING[0][11] };

            // Converts each stored yyyy-MM-dd date to dd/MM/yyyy for editing, padding day and
            // month to two digits; a stored day 7 of month 3 becomes "07/03/" followed by the
            // year. k advances by 2, so round i fills time fields 2i and 2i+1. A stored date
            // shorter than 10 characters or with non-digits in those positions throws while
            // parsing.
            int k = 0;
            for (int i = 0; i < 2; i++) {
                int dd = Integer.parseInt(dateEvaluation_online[i].substring(8, 10));
                int mm = Integer.parseInt(dateEvaluation_online[i].substring(5, 7));
                int yy = Integer.parseInt(dateEvaluation_online[i].substring(0, 4));

                String dm = "" + dd;
                String mm_local = "" + mm;
                if (mm < 10) {
                    mm_local = "0" + mm;
                }
                if (dd < 10) {
                    dm = "0" + dd;
                }
                dateEvaluation_online[i] = dm + "/" + mm_local + "/" + yy;
                dateEvaluationEditText[i].setText(dateEvaluation_online[i]);

                heureEvaluationEditText[k].setText(heureEvaluation_online[k]);
                heureEvaluationEditText[k + 1].setText(heureEvaluation_online[k + 1]);
                k = k + 2;
            }

            String rang = item.TBL_STRING[0][2];
            // The rank label is matched against the same "Nème Evaluation" text built for the
            // spinner, or the "Nème évaluation" text of the add form, so spinner index i
            // corresponds to evaluation i+1. A label that matches nothing leaves the selection at
            // index 0.
            for (int i = 0; i < nbrNote; i++) {
                String rangLabel = (i + 1) + ((i + 1) == 1 ? "ère" : "ème");
                if (rang.equalsIgnoreCase(rangLabel + " Evaluation") || rang.equalsIgnoreCase(rangLabel + " évaluation")) {
                    rangEvaluationSpinner.setSelection(i);
                }
            }
            // The two fixed labels map to the positions appended after the numbered ones:
            // "Rattrapage" to nbrNote and "Session" to nbrNote + 1.
            if (rang.equalsIgnoreCase("Rattrapage")) {
                rangEvaluationSpinner.setSelection(nbrNote);
            } else if (rang.equalsIgnoreCase("Session")) {
                rangEvaluationSpinner.setSelection(nbrNote + 1);
            }

            buttonText = "ENREGISTRER";
        } else if (action.equalsIgnoreCase("delete")) {
            title = "Supprimer la " + item.TBL_STRING[0][2] + " en " + labelMatiere;
            for (int i = 0; i < heureEvaluation.length; i++) {
                heureTextInputLayout[i].setVisibility(View.GONE);
            }
            dateTextInputLayout[0].setVisibility(View.GONE);
            dateTextInputLayout[1].setVisibility(View.GONE);
            rangEvaluationLinearLayout.setVisibility(View.GONE);

            buttonText = "SUPPRIMER";
        } else {
            buttonText = "AJOUTER";
        }

        // Copies each spinner choice into the one-element array read by the save listener.
        rangEvaluationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // On récupère la selection :
                tbl_labelNote_Selected[0] = parent.getItemAtPosition(pos).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Watch entries :
        AppController.watchEditText(dateEvaluationEditText[0], "date");
        AppController.watchEditText(dateEvaluationEditText[1], "date");
        for (int i = 0; i < heureEvaluationEditText.length; i++) {
            AppController.watchEditText(heureEvaluationEditText[i], "heure");
        }

        // The flag-taking fromHtml exists from API 24 (N) on; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleTextView.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleTextView.setText(Html.fromHtml(title));
        }

        // The builder's positive listener is a placeholder. The real handler is attached after
        // show() through getButton, which returns the button only once the dialog is shown, so a
        // failed check leaves the dialog open instead of closing it.
        builder.setCancelable(false).setPositiveButton("" + buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Laisser l'interface vide ici
                    }
                }).setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        noteEtudiantAlertDialog = builder.create();
        noteEtudiantAlertDialog.show();
        // Configuring the positive button to avoid autodismiss
        noteEtudiantAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion keeps only the two ids, the subject, year and group keys, the email and
                // a timestamp. The rank and all dates and times are sent as empty strings, in the
                // same 14-column order as an insert.
                if (action.equalsIgnoreCase("delete")) {
                    Date date = new Date();
                    CharSequence currentTime = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss",
                            date.getTime());
                    String[] rowValue = new String[] {
                            item.TBL_STRING[0][0],
                            item.TBL_STRING[0][1],
                            "", idMatiere, anneeUniv, grpePedag, "", "", "", "", "", "", userEmail, "" + currentTime
                    };
                    SavItemsController.savItems_2(context, activity,
                            dbName, dbVersion, tblName_evaluation,
                            AppConfig.EVALUATION_TABLE_ROW, rowValue, "ByQuardEntry", 4, 5, "" + action, true);
                } else {
                    dateEvaluation[0] = dateEvaluationEditText[0].getText().toString();
                    dateEvaluation[1] = dateEvaluationEditText[1].getText().toString();
                    for (int i = 0; i < heureEvaluation.length; i++) {
                        heureEvaluation[i] = heureEvaluationEditText[i].getText().toString();
                    }
                    String rangEvaluation = tbl_labelNote_Selected[0];

                    // Checks run in sequence and each stage runs only while est_Valide is still
                    // true, so the first failing field receives focus and the only toast.
                    boolean est_Valide = true;

                    if (TextUtils.isEmpty(rangEvaluation)) {
                        Toast.makeText(context, "Veuillez préciser le rang de l'évaluation!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Dates must be exactly 10 characters and times exactly 5. Only the length
                        // is checked here; the structure is checked below.
                        for (int i = 0; i < dateEvaluation.length; i++) {
                            if (TextUtils.isEmpty(dateEvaluation[i]) || dateEvaluation[i].length() != 10) {
                                est_Valide = false;
                                dateEvaluationEditText[i].requestFocus();
                                Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        if (est_Valide) {
                            for (int i = 0; i < heureEvaluation.length; i++) {
                                if (TextUtils.isEmpty(heureEvaluation[i]) || heureEvaluation[i].length() != 5) {
                                    est_Valide = false;
                                    heureEvaluationEditText[i].requestFocus();
                                    Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                                }
                            }
                        }
                    }
                    // On vérifie la véracité des datas entrés
                    int[] dd = { 0, 0 };
                    int[] mm = { 0, 0 };
                    int[] yy = { 0, 0 };
                    if (est_Valide) {
                        int finDeMois = 0;
                        // Reads day, month and year at the fixed dd/MM/yyyy positions 0-2, 3-5 and
                        // 6-10. Non-digit characters there make parseInt throw, because so far
                        // only the length has been checked.
                        for (int i = 0; i < 2; i++) {
                            dd[i] = Integer.parseInt(dateEvaluation[i].substring(0, 2));
                            mm[i] = Integer.parseInt(dateEvaluation[i].substring(3, 5));
                            yy[i] = Integer.parseInt(dateEvaluation[i].substring(6, 10));

                            // Years before 2015 are refused before the month length is worked out.
                            if (yy[i] < 2015) {
                                est_Valide = false;
                                dateEvaluationEditText[i].requestFocus();
                                Toast.makeText(context, "L'année ne doit pas être inférieure à 2015!",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // On ajuste le nombre de jours en fin de mois en fonctions des années et
                            // des mois.
                            if (mm[i] == 2) {
                                int anneeTmp = yy[i];
                                finDeMois = (anneeTmp % 4 == 0 && (anneeTmp % 100 != 0 || anneeTmp % 400 == 0))
                                        ? 29 : 28;
                            } else if ((mm[i] < 8 && (mm[i] % 2 == 1))
                                    || (mm[i] >= 8 && (mm[i] % 2 == 0))) {
                                finDeMois = 31;
                            } else {
                                finDeMois = 30;
                            }

                            // The month range is checked after finDeMois is computed, so an
                            // out-of-range month such as 13 still yields a day limit, but it is
                            // rejected here before that limit is used.
                            if (mm[i] < 1 || mm[i] > 12) {
                                est_Valide = false;
                                dateEvaluationEditText[i].requestFocus();
                                Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                                break;
                            } else if (dd[i] < 1 || dd[i] > finDeMois) {
                                est_Valide = false;
                                dateEvaluationEditText[i].requestFocus();
                                Toast.makeText(context, "Veuillez saisir un jour valide!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                    // On vérifie la véracité de la date entrée
                    if (est_Valide) {
                        // Requires the first '/' at index 2 and the second at index 5, so
                        // "07/03/yyyy" passes and "7/03/0yyyy" fails. A date without any '/' also
                        // fails, but without a toast or focus change.
                        for (int i = 0; i < 2; i++) {
                            if (dateEvaluation[i].contains("/")) {
                                int anneeIndexOf_1 = dateEvaluation[i].indexOf("/", 0);
                                int anneeIndexOf_2 = dateEvaluation[i].indexOf("/", anneeIndexOf_1 + 1);
                                if (anneeIndexOf_1 != 2) {
                                    est_Valide = false;
                                    dateEvaluationEditText[i].requestFocus();
                                    Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                                }
                                if (anneeIndexOf_2 != 5) {
                                    est_Valide = false;
                                    dateEvaluationEditText[i].requestFocus();
                                    Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                                }
                            } else {
                                est_Valide = false;
                                break;
                            }
                        }
                    }
                    // On vérifie la véracité de l'heure entrée
                    if (est_Valide) {
                        // Each time must have its ':' at index 2, so "08:30" passes and "8:300"
                        // fails. A time with no ':' fails silently.
                        for (int i = 0; i < 4; i++) {
                            if (heureEvaluation[i].contains(":")) {
                                int index = heureEvaluation[i].indexOf(":", 0);
                                if (index != 2) {
                                    est_Valide = false;
                                    heureEvaluationEditText[i].requestFocus();
                                    Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                                }
                            } else {
                                est_Valide = false;
                                break;
                            }
                        }
                    }

                    // On contrôle la conformité des date avec l'heure:
                    if (est_Valide) {
                        // Dates are compared as yyyymmdd integers. For example, day 5 of month 3
                        // in year Y gives Y*10000 + 305, so the first round must not fall after
                        // the second. Times are compared as strings, which orders zero-padded
                        // HH:mm correctly ("08:00" comes before "10:30"). Each start must be
                        // strictly earlier than its end.
                        if (yy[0] * 10000 + mm[0] * 100 + dd[0] > yy[1] * 10000 + mm[1] * 100 + dd[1]) {
                            dateEvaluationEditText[1].requestFocus();
                            Toast.makeText(context,
                                    "La date du 1er tour ne doit pas être supérieure à la date du 2ème tour!",
                                    Toast.LENGTH_SHORT).show();
                            est_Valide = false;
                        } else if (heureEvaluation[0].compareTo(heureEvaluation[1]) >= 0) {
                            heureEvaluationEditText[1].requestFocus();
                            Toast.makeText(context, "L'heure de debut ne doit pas être supérieure à l'heure de fin!",
                                    Toast.LENGTH_SHORT).show();
                            est_Valide = false;
                        } else if (heureEvaluation[2].compareTo(heureEvaluation[3]) >= 0) {
                            heureEvaluationEditText[3].requestFocus();
                            Toast.makeText(context, "L'heure de debut ne doit pas être supérieure à l'heure de fin!",
                                    Toast.LENGTH_SHORT).show();
                            est_Valide = false;
                        }
                    }

                    // yyyy-mm-dd
                    if (est_Valide) {
                        // Rebuilds both dates as yyyy-MM-dd with zero-padded month and day, the
                        // form that the update branch parses back when it reopens the row.
                        String mm_local[] = new String[2];
                        String dd_local[] = new String[2];

                        String[] dateFormat = new String[2];

                        for (int i = 0; i < 2; i++) {
                            mm_local[i] = "" + mm[i];
                            dd_local[i] = "" + dd[i];
                            if (mm[i] < 10) {
                                mm_local[i] = "0" + mm[i];
                            }
                            if (dd[i] < 10) {
                                dd_local[i] = "0" + dd[i];
                            }
                            dateFormat[i] = "" + yy[i] + '-' + mm_local[i] + '-' + dd_local[i];
                        }
                        Date date = new Date();
                        CharSequence currentTime = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss",
                                date.getTime());
                        // Fourteen values in EVALUATION_TABLE_ROW order: the item's two ids, rank,
                        // subject, year, group, then date, start and end for each round, then the
                        // author's email and the save time.
                        String[] rowValue = new String[] {
                                item.TBL_STRING[0][0],
                                item.TBL_STRING[0][1],
                                rangEvaluation,
                                idMatiere,
                                anneeUniv,
                                grpePedag,
                                dateFormat[0],
                                heureEvaluation[0],
                                heureEvaluation[1],
                                dateFormat[1],
                                heureEvaluation[2],
                                heureEvaluation[3],
                                userEmail,
                                "" + currentTime
                        };
                        SavItemsController.savItems_2(context, activity,
                                dbName, dbVersion,
                                tblName_evaluation, AppConfig.EVALUATION_TABLE_ROW, rowValue,
                                "ByQuardEntry", 4, 5, "" + action, true);
                    }
                }
            }
        });
    }

    /**
     * Sends one POST that both uploads the local evaluations in eval and asks for the server rows
     * matching the subject, year and group. The returned rows are imported into SQLite. The local
     * table is then displayed whatever the outcome, whether the request succeeded, the JSON was
     * malformed or the network call failed.
     */
    private void getListEvaluationOnLine(final HashMap<String, String> eval) {
        // Variable serveur local
        final String[] tbl_rowLabel = AppConfig.EVALUATION_TABLE_ROW;
        final String[] tbl_rowType = AppConfig.EVALUATION_TABLE_ROW_TYPE;

        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours...", false,
                false);
        // Clearing volley cache, to avoid cached data response :
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        cacheQueue.getCache().clear();
        cacheQueue.stop();

        StringRequest requestAdd = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {

                            // All seven keys must be present, because JSONObject.getBoolean and
                            // getString throw on a missing key. A response lacking any of them
                            // goes to the outer catch and nothing is imported.
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error_get");
                            String resultat_get = jObj.getString("error_msg_get");
                            String resultat_add = jObj.getString("error_msg_add");
                            String reqString_get = jObj.getString("reqString_get");
                            String reqArray_get = jObj.getString("reqArray_get");
                            String reqString_add = jObj.getString("reqString_add");
                            String reqArray_add = jObj.getString("reqArray_add");

                            // CHECK FOR ERROR_GET NODE IN OUR JSON
                            if (!error) {
                                // Column 0, the local id, is forced to "0" for imported rows, and
                                // columns 1 onward are read by their labels. An item missing a
                                // label only produces a toast for that item, and the loop
                                // continues with the next one.
                                JSONArray jArray = jObj.getJSONArray("item");
                                for (int i = 0; i < jArray.length(); i++) {
                                    try {
                                        final JSONObject e = jArray.getJSONObject(i);

                                        String[] tbl_rowValue = new String[tbl_rowLabel.length];

                                        tbl_rowValue[0] = "0";
                                        for (int j = 1; j < tbl_rowLabel.length; j++) {
                                            tbl_rowValue[j] = e.getString("" + tbl_rowLabel[j] + "");
                                        }

                                        // On importe l'item dans la base de donnée
                                        SavItemsController.importeItem_3(context, dbName, dbVersion, tbl_rowLabel,
                                                tbl_rowValue, tblName_evaluation, "ByQuardEntry", 0, 0, 2, 3, 4, 5);
                                    } catch (JSONException ee) {
                                        Toast.makeText(context, "" + ee.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // JSON error
                            String errorMessage = e.getMessage();
                            Toast.makeText(context, "" + errorMessage, Toast.LENGTH_LONG).show();
                        }
                        // Reached after both a successful parse and a JSON error, so the list is
                        // shown even when the import failed.
                        showEvaluationOffLine(tbl_rowLabel);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                showEvaluationOffLine(tbl_rowLabel);
            }
        }) {

            // Builds the form fields. Column 0, the local id, is never sent, so every index is
            // shifted down by iA (1). For example, label index 3 is sent as
            // "tbl_rowValue_search[0][2]" carrying idMatiere. Columns other than 3, 4 and 5 send
            // their own label as the search value. The inner loop runs once, for i = 0.
            @Override
            protected Map<String, String> getParams() {
                // Spécification des requettes :
                // On définie les chaines de requetes :
                String tbl_reqOrder = "";
                String tbl_reqLimit = "";
                String tbl_reqGroup = "";

                int iA = 1;
                Map<String, String> map = new HashMap<String, String>();
                map.put("bddType", "1");

                map.put("tblName", "" + tblName_evaluation);
                map.put("idOffLineIndex", "" + 0);
                map.put("idOnLineIndex", "" + 0);
                map.put("labelIndex", "" + 4);
                map.put("idParentIndex", "" + 2);
                map.put("singleEntryIndex", "" + 3);
                map.put("dualEntryIndex", "" + 1);
                map.put("reqGroup", tbl_reqGroup);
                map.put("reqOrder", tbl_reqOrder);
                map.put("reqLimit", tbl_reqLimit);
                map.put("typeReqGet", "ByTrialEntry");

                // Colonnes et critères de recherche
                for (int k = 1; k < tbl_rowLabel.length; k++) {
                    map.put("tbl_rowLabel[" + (k - iA) + "]", "" + tbl_rowLabel[k]);
                    map.put("tbl_rowType[" + (k - iA) + "]", "" + tbl_rowType[k]);
                    for (int i = 0; i < 1; i++) {
                        if (k == 3) {
                            map.put("tbl_rowValue_search[" + i + "][" + (k - iA) + "]", "" + idMatiere);
                        } else if (k == 4) {
                            map.put("tbl_rowValue_search[" + i + "][" + (k - iA) + "]", "" + anneeUniv);
                        } else if (k == 5) {
                            map.put("tbl_rowValue_search[" + i + "][" + (k - iA) + "]", "" + grpePedag);
                        } else {
                            map.put("tbl_rowValue_search[" + i + "][" + (k - iA) + "]",
                                    "" + tbl_rowLabel[k] + "");
                        }
                    }
                }

                // Items locaux à envoyer au serveur
                int nbrData = Integer.parseInt("" + eval.get("nbrData"));
                for (int i = 0; i < nbrData; i++) {
                    for (int j = 1; j < tbl_rowLabel.length; j++) {
                        map.put("tbl_rowValue_add[" + i + "][" + (j - iA) + "]",
                                "" + eval.get(tbl_rowLabel[j] + "_" + i) + "");
                    }
                    map.put("typeReqAdd[" + i + "]", "insert");
                    map.put("typeReqCheck[" + i + "]", "ByQuardEntry");
                }

                return map;
            }
        };

        // Disabling retry with volley cache
        requestAdd.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(requestAdd, "req_login");
    }

    /**
     * Rebuilds the single tab from the local table: one DataModel per evaluation row, then a
     * transcript entry. The whole list goes to one DummyFragment. tbl_rowLabel must list the
     * columns in the order used by getEvaluationOffLine's "label_i" keys.
     */
    private void showEvaluationOffLine(String[] tbl_rowLabel) {

        // On lance la requette OffLine
        this.numColor = 0;
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        arrayList = new ArrayList<DataModel>();

        HashMap<String, String> eval = EvaluationActivity.getEvaluationOffLine(context, "" + idMatiere, "" + anneeUniv,
                "" + grpePedag);
        // Row count and values come from keys shaped label + "_" + i. Concatenating with "" turns
        // a missing value into "null" instead of null.
        int enfantLength = Integer.parseInt("" + eval.get("nbrData"));
        for (int i = 0; i < enfantLength; ++i) {
            String[] tbl_rowValue = new String[tbl_rowLabel.length];
            for (int j = 0; j < tbl_rowLabel.length; j++) {
                tbl_rowValue[j] = "" + eval.get(tbl_rowLabel[j] + "_" + i);
            }
            String idOffLine = "" + tbl_rowValue[0];
            String idOnLine_item = "" + tbl_rowValue[1];
            String label = tbl_rowValue[2] + "";
            boolean editStudentAdd;
            boolean editStudentDelete;

            // HTML description of the two rounds: date, start and end taken from columns 6-8 and
            // 9-11.
            String dateEvaluation_1_item = "<strong>1er tour:</strong> " + tbl_rowValue[6] + " de "
                    + tbl_rowValue[7] + " à " + tbl_rowValue[8] + "<br>";
            String dateEvaluation_2_item = "<strong>2ème tour:</strong> " + tbl_rowValue[9] + " de "
                    + tbl_rowValue[10] + " à " + tbl_rowValue[11] + "<br>";
            // A row whose online id is in INVALID_VALUES has not reached the server. It can be
            // deleted, and it can be added to by the third admin flag, the teacher or a holder of
            // notesAjouter. Rows already on the server get neither permission.
            if (Arrays.asList(Constantes.INVALID_VALUES).contains(idOnLine_item)) {
                editStudentAdd = sessionManager2.IS_TELRATRO_ADMIN[2] || estProf || sessionManager2.notesAjouter;
                editStudentDelete = true;
            } else {
                editStudentAdd = false;
                editStudentDelete = false;
            }
            // The item id is "idOffLine|idOnLine". showNoteEtudiantDialog splits on that '|' to
            // recover both ids.
            dataModel = new DataModel(new String[][] { tbl_rowValue }, idOffLine + "|" + idOnLine_item,
                    label + " " + grpePedag + " " + labelNiveau, "" + anneeUniv,
                    dateEvaluation_1_item + dateEvaluation_2_item, grpePedag + "", "Numérotation", 0, "",
                    editStudentAdd, editStudentDelete, false, false, false, false);
            arrayList.add(dataModel);
        }

        // Dernière cellule : accès au relevé de notes
        dataModel = new DataModel(new String[][] {}, "" + anneeUniv, "Rélevé de notes", "" + grpePedag,
                " " + grpePedag + " " + labelNiveau + " " + anneeUniv, "", "Lettre", 0, "#009688", false, false,
                false, false, false, false);
        arrayList.add(dataModel);

        // DummyFragment reads only the background colour (IMAGE_SRC_ITEM) and LABEL_ITEM_LEVL_1
        // from this descriptor. numColor was reset to 0 above, so the single tab gets the first
        // colour.
        dataModel = new DataModel(new String[][] {}, "" + anneeUniv, "", "", "", "", "",
                ContextCompat.getColor(getApplicationContext(), itemColorArray[numColor]), "", false, false,
                false, false, false, false);
        dummyFragment = new DummyFragment(activity, context, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "Evaluations: " + anneeUniv);

        // Advances the colour index and wraps at 8, the length of itemColorArray.
        numColor++;
        if (numColor >= 8) {
            numColor = 0;
        }

        viewPager.setAdapter(adapter);

        // Fewer local rows than expected evaluations opens the generate dialog. For example,
        // nbrNote 3 with two local rows shows "Aucune évaluation trouvée !" even though some rows
        // exist.
        if (enfantLength < nbrNote) {
            String message = "Aucune évaluation trouvée !";
            showAddEvaluationDialog(message);
        }
    }

    /**
     * Message dialog whose positive button depends on rights. Users who are neither the teacher
     * nor an administrator get "RETOURNER", which leaves the screen; the others get "GENERER",
     * which calls genereEvaluationOnLine. As in the other dialogs, the positive handler is
     * attached after show().
     */
    private void showAddEvaluationDialog(final String message) {
        // custom alertdialog
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.dialog_msg, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        final TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView);
        messageTextView.setText(message);

        String buttonText = (!estProf && !sessionManager2.estAdministrateur) ? "RETOURNER" : "GENERER";

        builder.setCancelable(false).setPositiveButton(buttonText + "", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Laisser l'interface vide ici
                    }
                }).setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Configuring the positive button to avoid autodismiss
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if ((!estProf && !sessionManager2.estAdministrateur)) {
                    // Calls the framework's back handling directly, skipping this class's drawer
                    // check, since the dialog is already dismissed.
                    EvaluationMatiereActivity.super.onBackPressed();
                } else {
                    genereEvaluationOnLine();
                }
            }
        });
    }

    /**
     * Asks the server to create the missing evaluations for the group, nbrNote, subject, year and
     * teacher email. On success the activity finishes and restarts with the same intent, so
     * onCreate syncs and displays again. On failure the message dialog reappears with the server's
     * text or the exception message.
     */
    public void genereEvaluationOnLine() {
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours...", false,
                false);
        // Clearing volley cache, to avoid cached data response :
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        cacheQueue.getCache().clear();
        cacheQueue.stop();

        StringRequest requestGenerer = new StringRequest(Request.Method.POST, AppConfig.URL_GENERE_EVALUATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        String resultat = "";
                        // Starts as true, so a response that fails to parse is treated as a
                        // failure.
                        boolean err_genere = true;

                        try {
                            JSONObject jObj = new JSONObject(response);
                            err_genere = jObj.getBoolean("error_add");
                            resultat = jObj.getString("msg_add");
                        } catch (JSONException e) {
                            // JSON error
                            resultat = e.getMessage();
                        }
                        if (!err_genere) {
                            finish();
                            startActivity(getIntent());
                        } else {
                            showAddEvaluationDialog(resultat + "");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                String resultat = "Erreur! Problème de connexion";
                showAddEvaluationDialog(resultat + "");

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // On ajoute les valeurs de la requette dans un tableau
                Map<String, String> map = new HashMap<String, String>();
                map.put("groupePedag", "" + grpePedag);
                map.put("nbrNote", "" + nbrNote);
                map.put("idMatiere", "" + idMatiere);
                map.put("anneeUniv", "" + anneeUniv);
                map.put("emailProf", "" + userEmail);

                return map;
            }

        };

        // Disabling retry with volley cache
        requestGenerer.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(requestGenerer, "req_login");
    }

    /**
     * A back press first closes an open drawer; only a second press leaves the screen.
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
     * Chooses the menu by login state and, when logged in, fills the drawer header. Its name,
     * email and photo views are looked up from the activity, so the drawer header must already be
     * laid out. The photo URL is built from userId with size 262, cropped to a circle, and cached
     * on disk.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        if (sessionManager2.IS_LOGGEDING) {
            String name = userName + " " + userSurname;
            String email = userEmail;
            // Displaying the user details on the screen
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(name);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(email);
            // Capture user photo :
            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            String UrlPhotoProfil = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_" + "262" + ".png";
            Glide.with(this).load(UrlPhotoProfil).crossFade().thumbnail(0.5f).placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);
        }

        return true;
    }

    /**
     * All navigation items are handled by AppController. Returning false leaves the tapped item
     * unmarked in the drawer, which is closed first.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        AppController.NavigationItem(context, activity, item, "" + idEcole, "" + labelEcole, "" + labelQuartier, "" + typeApprenant,
                "", "", "", "");

        drawer.closeDrawers();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppController acts on the item first with the school fields and the session; the
        // framework's default handling then supplies the return value.
        AppController.OptionsItem(this, activity, item, "" + idEcole, "" + labelEcole, "" + typeApprenant,
                "" + labelQuartier, "", "", "", "", "", "", "", "", "", "", sessionManager2);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports true only when an active network exists and is connected; a null NetworkInfo (no
     * active network) gives false.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Static mark dialog with two modes chosen by tblName. For "presenceeval" it edits the
     * existing row item.TBL_STRING[0] in place. For other tables it builds a new 12-column row
     * from the mark, rank, question, answer and date. After a save it rewrites the list cell in
     * itemView and hides the dialog held by noteEtudiantAlertDialog.
     */
    public static void showNoteEtudiantDialog(final Context context, final Activity activity, final DataModel item,
                                       final String dataBaseName,
                               final int dataBaseVersion, final String[] tbl_rowLabel, final String tblName,
                               final boolean idEtudiantPresent, final String action, final View itemView, final int maxNote_this) {
        // custom alertdialog
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.dialog_add_note, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        final EditText noteEditText = (EditText) view.findViewById(R.id.noteEditText);
        final EditText matriculEditText = (EditText) view.findViewById(R.id.matriculEditText);
        // With idEtudiantPresent the matricule field is hidden and the student id comes from
        // item.COLOR_ITEM. Otherwise the typed matricule is looked up when saving.
        if (idEtudiantPresent) {
            matriculEditText.setVisibility(View.GONE);
        }
        // ANALYSE: Traitement des observations
        final EditText questionPoseeEditText = (EditText) view.findViewById(R.id.questionPoseeEditText);
        final TextInputLayout questionPoseeTextInputLayout = (TextInputLayout) view
                .findViewById(R.id.questionPoseeTextInputLayout);
        final EditText reponseDonneeEditText = (EditText) view.findViewById(R.id.reponseDonneeEditText);
        final TextInputLayout reponseDonneeTextInputLayout = (TextInputLayout) view
                .findViewById(R.id.reponseDonneeInputLayout);
        final EditText dateEvaluationEditText = (EditText) view.findViewById(R.id.dateEvaluationEditText);
        final TextInputLayout dateEvaluationTextInputLayout = (TextInputLayout) view
                .findViewById(R.id.dateEvaluationTextInputLayout);
        final RadioGroup rangNoteRadioGroup = (RadioGroup) view.findViewById(R.id.rangNoteRadioGroup);
        final RelativeLayout actionRelativeLayout = (RelativeLayout) view.findViewById(R.id.actionRelativeLayout);
        final RadioGroup actionRadioGroup = (RadioGroup) view.findViewById(R.id.actionRadioGroup);
        final RadioButton createRadioButton = (RadioButton) view.findViewById(R.id.editeRadioButton);
        final RadioButton deleteRadioButton = (RadioButton) view.findViewById(R.id.deleteRadioButton);

        rangNoteRadioGroup.setVisibility(View.GONE);

        final LinearLayout rangEvaluationLinearLayout = (LinearLayout) view
                .findViewById(R.id.rangEvaluationLinearLayout);

        String idOffLine_item = "";
        String idOnLine_item = "";

        // Presence rows hide question, answer and date. The update/delete radio choice is shown
        // only when the row's local id is not in INVALID_VALUES.
        if (tblName.equalsIgnoreCase("presenceeval")) {
            questionPoseeTextInputLayout.setVisibility(View.GONE);
            reponseDonneeTextInputLayout.setVisibility(View.GONE);
            dateEvaluationTextInputLayout.setVisibility(View.GONE);
            dateEvaluationTextInputLayout.setVisibility(View.GONE);
            idOffLine_item = item.TBL_STRING[0][0];
            idOnLine_item = item.TBL_STRING[0][1];
            // Si c'est un item offline, alors on montre les boutons radios
            if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idOffLine_item)) {
                actionRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                actionRelativeLayout.setVisibility(View.GONE);
            }
        } else {
            rangEvaluationLinearLayout.setVisibility(View.VISIBLE);

            // Other tables take both ids from ID_ITEM_LEVL_1 shaped "offline|online". Without a
            // '|', indexOf returns -1 and substring(0, -1) throws.
            idOffLine_item = item.ID_ITEM_LEVL_1.substring(0, item.ID_ITEM_LEVL_1.indexOf("|"));
            idOnLine_item = item.ID_ITEM_LEVL_1.substring(item.ID_ITEM_LEVL_1.indexOf("|") + 1);
        }

        final TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);

        String title = "Noter " + item.LABEL_ITEM_LEVL_1 + "";
        // A one-element array, so the save listener can replace the id with the one found by the
        // matricule lookup.
        final String[] idEtudiant = { item.COLOR_ITEM + "" };

        // Construction du tableau des notes
        final Spinner rangEvaluationSpinner = (Spinner) view.findViewById(R.id.rangEvaluationSpinner);
        // Unlike the evaluation dialog, this spinner has no "Rattrapage" or "Session" entries, so
        // nbrNote must be at least 1 for get(0) to succeed.
        final List<String> tbl_labelNote = new ArrayList<String>();
        for (int i = 0; i < nbrNote; i++) {
            tbl_labelNote.add((i + 1) + ((i + 1) == 1 ? "ère" : "ème") + " " + "Evaluation");
        }
        AppController.loadSpinner(context, tbl_labelNote, rangEvaluationSpinner);
        final String[] tbl_labelNote_Selected = { tbl_labelNote.get(0) };

        String buttonText;

        if (action.equals("delete")) {
            // The mark is cut from LABEL_ITEM_LEVL_2 between ":</strong> " and " <em>(". For
            // example, "<strong>A12:</strong> 14.5 <em>(yyyy-MM-dd)<br></em>" yields "14.5". A
            // label without both markers makes substring throw.
            int i_1 = item.LABEL_ITEM_LEVL_2.indexOf(":</strong> ");
            int i_2 = item.LABEL_ITEM_LEVL_2.indexOf(" <em>(");
            String noteValue = item.LABEL_ITEM_LEVL_2.substring(i_1 + ":</strong> ".length(), i_2);
            title = "Supprimer la note de " + item.LABEL_ITEM_LEVL_1 + ": " + noteValue + "";
            noteEditText.setVisibility(View.GONE);
            questionPoseeEditText.setVisibility(View.GONE);
            reponseDonneeEditText.setVisibility(View.GONE);
            dateEvaluationEditText.setVisibility(View.GONE);
            rangNoteRadioGroup.setVisibility(View.GONE);
            buttonText = "SUPPRIMER";
        } else if (action.equals("update")) {
            title = "Modifier la note de " + item.LABEL_ITEM_LEVL_1;
            String noteValue = "";
            // On procede differamment selon le type
            if (tblName.equalsIgnoreCase("presenceeval")) {
                noteValue = item.TBL_STRING[0][4];
            } else {
                int i_1 = item.LABEL_ITEM_LEVL_2.indexOf(":</strong> ");
                int i_2 = item.LABEL_ITEM_LEVL_2.indexOf(" <em>(");
                noteValue = item.LABEL_ITEM_LEVL_2.substring(i_1 + ":</strong> ".length(), i_2);
                // ANALYSE: Traitement des observations de cours
                String questionPosseValue = item.ID_ITEM_LEVL_2;
                String reponseDonneValue = item.ID_ITEM_LEVL_3;
                // Continuing the example above, the date is the text between " <em>(" and
                // ")<br></em>" ("yyyy-MM-dd"), and the matricule is the text between "<strong>"
                // and ":</strong>" ("A12").
                i_1 = item.LABEL_ITEM_LEVL_2.indexOf(" <em>(");
                i_2 = item.LABEL_ITEM_LEVL_2.indexOf(")<br></em>");
                String dateEvaluationValue = item.LABEL_ITEM_LEVL_2.substring(i_1 + " <em>(".length(), i_2);
                i_1 = item.LABEL_ITEM_LEVL_2.indexOf("<strong>");
                i_2 = item.LABEL_ITEM_LEVL_2.indexOf(":</strong>");
                String matriculEtudiantValue = item.LABEL_ITEM_LEVL_2.substring(i_1 + "<strong>".length(), i_2);
                // On remplit les champs
                questionPoseeEditText.setText(questionPosseValue);
                reponseDonneeEditText.setText(reponseDonneValue);
                // Same yyyy-MM-dd to dd/MM/yyyy conversion as in showAddEvaluationDialog, with day
                // and month padded to two digits.
                int dd = Integer.parseInt(dateEvaluationValue.substring(8, 10));
                int mm = Integer.parseInt(dateEvaluationValue.substring(5, 7));
                int yy = Integer.parseInt(dateEvaluationValue.substring(0, 4));

                String dm = "" + dd;
                String mm_local = "" + mm;
                if (mm < 10) {
                    mm_local = "0" + mm;
                }
                if (dd < 10) {
                    dm = "0" + dd;
                }
                dateEvaluationEditText.setText(dm + "/" + mm_local + "/" + yy);
            }
            noteEditText.setText(noteValue);

            buttonText = "ENREGISTRER";
        } else {
            buttonText = "AJOUTER";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleTextView.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleTextView.setText(Html.fromHtml(title));
        }

        rangEvaluationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // On récupère la selection :
                tbl_labelNote_Selected[0] = parent.getItemAtPosition(pos).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Watch entries :
        AppController.watchEditText(dateEvaluationEditText, "date");

        // Same deferred positive button as the other dialogs, so invalid input keeps the dialog
        // open.
        builder.setCancelable(false).setPositiveButton(buttonText + "", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Laisser l'interface vide ici
                    }
                }).setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        noteEtudiantAlertDialog = builder.create();
        noteEtudiantAlertDialog.show();
        // Final copies of the ids so the anonymous listener can use them.
        final String idOffLine = idOffLine_item + "";
        final String idOnLine = idOnLine_item + "";
        // Configuring the positive button to avoid autodismiss
        final View.OnClickListener clickListener  = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String noteEleve = noteEditText.getText().toString();
                String matriculEtudiant = "";
                String idEtudiantOnline = "";
                // On vérifie que le matricule existe
                boolean matriculNotExist = false;
                // Looks up the typed matricule for this year. The first match's
                // ETUDIANT_TABLE_ROW_2[1] value becomes the student id; no match sets
                // matriculNotExist, which blocks the save below.
                if (!idEtudiantPresent) {
                    matriculEtudiant = matriculEditText.getText().toString();
                    HashMap<String, String> etudiant = NiveauActivity.getEmailEtudiant_matricule(context,
                            "" + anneeUniv, "" + matriculEtudiant);
                    int nbrEleve = Integer.parseInt("" + etudiant.get("nbrData"));
                    if (nbrEleve > 0) {
                        idEtudiantOnline = etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[1] + "_0");
                        idEtudiant[0] = idEtudiantOnline;
                    } else {
                        matriculNotExist = true;
                    }
                }

                String questionPoseeEleve = questionPoseeEditText.getText().toString();
                String reponseDonneEleve = reponseDonneeEditText.getText().toString();
                String dateEvaluation = dateEvaluationEditText.getText().toString();
                String rangEvaluation = tbl_labelNote_Selected[0];
                // On va définir une autre action proprement dite, en fonction de celle
                // selectionnée dans le RadioGroup
                String buttonAction = action;// Au départ on suppose que l'action est celle prescrite !
                // For presence rows with a local id, the checked radio button's text overrides the
                // action: the modifier_fr text gives "update", the supprimer_fr text gives
                // "delete", and any other text is used as it stands. getCheckedRadioButtonId
                // returns -1 when nothing is checked, so the passed action is kept.
                if (tblName.equals("presenceeval")) {
                    if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idOffLine)) {
                        int radioButtonID = actionRadioGroup.getCheckedRadioButtonId();
                        if (radioButtonID > 0) {
                            String radioButtonSelected = ((RadioButton) view.findViewById(radioButtonID)).getText().toString();
                            buttonAction = radioButtonSelected;
                            if (radioButtonSelected.equals("" + activity.getResources().getString(R.string.modifier_fr))) {
                                buttonAction = "update";
                            } else if (radioButtonSelected.equals("" + activity.getResources().getString(R.string.supprimer_fr))) {
                                buttonAction = "delete";
                            }
                        }
                    }
                }

                int yy = 0;
                int mm = 0;
                int dd = 0;
                boolean est_Valide = true;
                // On determine en premier lieu l'action à mener dans le cas où c'est une
                // suppression
                if (buttonAction.equals("delete")) {
                    // Pas de contrôle de saisie pour une suppression
                } else { // Differente action
                    // Cas du matricule inexistant
                    if (matriculNotExist) {
                        est_Valide = false;
                        Toast.makeText(context, "Erreur! Ce " + typeApprenant + " n'existe pas", Toast.LENGTH_SHORT)
                                .show();
                    } else if (TextUtils.isEmpty(noteEleve)) {
                        est_Valide = false;
                        noteEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir la note!", Toast.LENGTH_SHORT).show();
                    } else if (tblName.equals("presenceeval")) {
                        est_Valide = true;
                    } else {
                        if (TextUtils.isEmpty(rangEvaluation)) {
                            est_Valide = false;
                            Toast.makeText(context, "Veuillez préciser le rang de la note!", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (TextUtils.isEmpty(matriculEtudiant) && !idEtudiantPresent) {
                            est_Valide = false;
                            matriculEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir le matricul!", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(dateEvaluation) || dateEvaluation.length() != 10) {
                            est_Valide = false;
                            dateEvaluationEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                        } else {
                            // On vérifie la véracité des datas entrés
                            dd = Integer.parseInt(dateEvaluation.substring(0, 2));
                            mm = Integer.parseInt(dateEvaluation.substring(3, 5));
                            yy = Integer.parseInt(dateEvaluation.substring(6, 10));
                            int finDeMois = 0;
                            // On ajuste le nombre de jours en fin de mois en fonctions des années et
                            // des mois.
                            if (mm == 2) {
                                int anneeTmp = yy;
                                finDeMois = (anneeTmp % 4 == 0 && (anneeTmp % 100 != 0 || anneeTmp % 400 == 0))
                                        ? 29 : 28;
                            } else if ((mm < 8 && (mm % 2 == 1)) || (mm >= 8 && (mm % 2 == 0))) {
                                finDeMois = 31;
                            } else {
                                finDeMois = 30;
                            }

                            if (mm < 1 || mm > 12) {
                                est_Valide = false;
                                dateEvaluationEditText.requestFocus();
                                Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                            } else if (dd > finDeMois) {
                                est_Valide = false;
                                dateEvaluationEditText.requestFocus();
                                Toast.makeText(context, "Veuillez saisir un jour valide!", Toast.LENGTH_SHORT).show();
                            } else { // On contrôle la véracité de la date entrée
                                // As in the evaluation form, the slashes must sit at indexes 2 and
                                // 5.
                                int anneeIndexOf_1 = dateEvaluation.indexOf("/", 0);
                                int anneeIndexOf_2 = dateEvaluation.indexOf("/", anneeIndexOf_1 + 1);
                                if (anneeIndexOf_1 != 2) {
                                    est_Valide = false;
                                    dateEvaluationEditText.requestFocus();
                                    Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT)
                                            .show();
                                } else if (anneeIndexOf_2 != 5) {
                                    est_Valide = false;
                                    dateEvaluationEditText.requestFocus();
                                    Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    est_Valide = true;
                                }
                            }
                        }
                    }
                }

                // A mark that does not parse leaves 0.0, which affects only the displayed text and
                // colour; the saved row keeps the raw text.
                float nombreFloat = 0f;
                try {
                    nombreFloat = Float.parseFloat(noteEleve);
                } catch (Exception e) {
                }

                if (est_Valide) { // Données valides : on enregistre
                    if (tblName.equals("presenceeval")) {
                        CharSequence currentTime = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss",
                                new Date().getTime());
                        // rowValue is the item's own array, so these writes change
                        // item.TBL_STRING[0] before the save. Columns 4 and 5 both receive the
                        // mark, and columns 6 and 11 the timestamp.
                        String[] rowValue = item.TBL_STRING[0];
                        rowValue[4] = "" + noteEleve;
                        rowValue[5] = "" + noteEleve;
                        rowValue[6] = "" + currentTime;
                        rowValue[11] = "" + currentTime;
                        numTab = 0;
                        // On envoi dans la base de donnee sqlite
                        SavItemsController.savItems_2(context, activity, "" + dataBaseName, dataBaseVersion, "" + tblName,
                                tbl_rowLabel, rowValue, "ByLabel", 0, 0, "" + buttonAction, false);
                        item.TBL_STRING[0] = rowValue;

                        // Update the texte
                        TextView textView = (TextView) itemView.findViewById(R.id.txt_desc);
                        LinearLayout itemsLayout = (LinearLayout) itemView.findViewById(R.id.itemsLayout);
                        // The cell shows the same parsed value as both "Note 1" and "Note 2".
                        String text = "<div>" + "<p><b>Note 1:</b> " + nombreFloat + "</p>"
                                + "<p><b>Note 2:</b> " + nombreFloat + "</p>"
                                + "</div>";
                        String couleur = "#B9FCA7";
                        // The colour is picked against half of maxNote_this. With a maximum of 20,
                        // a mark below 10 gets the first alternative, exactly 10 the second, and
                        // anything above keeps the default.
                        if (nombreFloat < (maxNote_this / 2.0)) {
                            couleur = "#FCA7B5";
                        } else if (nombreFloat == (maxNote_this / 2.0)) {
                            couleur = "#FCDEA7";
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
                        } else {
                            textView.setText(Html.fromHtml(text));// or for older api
                        }
                        itemsLayout.setBackgroundColor(Color.parseColor("" + couleur));

                        // Hides the static dialog rather than dismissing it.
                        noteEtudiantAlertDialog.hide();
                    } else {
                        String mm_local = "" + mm, dd_local = "" + dd;
                        if (mm < 10) {
                            mm_local = "0" + mm;
                        }
                        if (dd < 10) {
                            dd_local = "0" + dd;
                        }
                        String dateFormat = "" + yy + '-' + mm_local + '-' + dd_local;
                        CharSequence currentTime = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss",
                                new Date().getTime());
                        // Twelve values: the local and online ids, the student id, subject, mark,
                        // rank, question, answer, a single space, the yyyy-MM-dd date, the user id
                        // and the save time.
                        String[] rowValue = new String[] { idOffLine, idOnLine, idEtudiant[0], idMatiere, "" + noteEleve,
                                rangEvaluation, "" + questionPoseeEleve, "" + reponseDonneEleve, " ", dateFormat, userId,
                                "" + currentTime };
                        numTab = 0;
                        // On envoi dans la base de donnee sqlite
                        SavItemsController.savItems_2(context, activity, "" + dataBaseName, dataBaseVersion, "" + tblName,
                                tbl_rowLabel, rowValue, "ByTrialEntry", 5, 0, "" + buttonAction, false);
                        item.TBL_STRING[0] = rowValue;

                        // Update the texte
                        TextView textView = (TextView) itemView.findViewById(R.id.txt_desc);
                        LinearLayout itemsLayout = (LinearLayout) itemView.findViewById(R.id.itemsLayout);
                        String text = "<div>" + "<p><b>Note 1:</b> " + nombreFloat + "</p>"
                                + "<p><b>Note 2:</b> " + nombreFloat + "</p>"
                                + "</div>";
                        String couleur = "#B9FCA7";
                        // This branch compares against a fixed 5 instead of maxNote_this: below 5,
                        // exactly 5, or above.
                        if (nombreFloat < 5) {
                            couleur = "#FCA7B5";
                        } else if (nombreFloat == 5) {
                            couleur = "#FCDEA7";
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
                        } else {
                            textView.setText(Html.fromHtml(text));// or for older api
                        }
                        itemsLayout.setBackgroundColor(Color.parseColor("" + couleur));

                        noteEtudiantAlertDialog.hide();
                    }
                }
            }
        };
        noteEtudiantAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(clickListener);
    }

    /**
     * Keeps two parallel lists that addFrag always grows together, so a position indexes the same
     * fragment and title in both.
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
     * Tab content that lists the DataModels through DessertAdapter_2 and reacts to its item and
     * checkbox events. Only the four-argument constructor sets activity, context and listItem; the
     * no-argument one leaves them unset.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        int color;
        String title;
        private Activity activity;
        private Context context;
        List<DataModel> listItem;

        public DummyFragment() {
        }

        public DummyFragment(Activity activity, Context context, DataModel item, List<DataModel> listItem) {
            this.activity = activity;
            this.context = context;
            color = item.IMAGE_SRC_ITEM;
            title = item.LABEL_ITEM_LEVL_1;
            this.listItem = listItem;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The background uses the colour from the descriptor model. The list adapter receives
            // the fragment's own item list and this fragment as its listener.
            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
            final FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.dummyfrag_bg);
            frameLayout.setBackgroundColor(this.color);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.dummyfrag_scrollableview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.requireActivity().getBaseContext()));
            recyclerView.setHasFixedSize(true);
            DessertAdapter_2 dessertAdapter = new DessertAdapter_2(activity, context, this.listItem, this);
            recyclerView.setAdapter(dessertAdapter);

            return rootView;
        }

        @Override
        public void onCheckBoxClick(final View viewID, final DataModel item, final int position, Context context,
                final Activity activity) {
            // Only the teacher, and only on the first tab, gets the modify/delete menu. The
            // checkbox is unchecked afterwards, so it acts as a button.
            if (numTab == 0 && estProf) {
                showEvaluationAction(context, item);
                // On decoche la case
                CheckBox checkBox = (CheckBox) viewID.findViewById(R.id.checkBox);
                checkBox.setChecked(false);
            }
        }

        @Override
        public void onCheckBoxClick_1(final View viewID, final DataModel item, final int position, Context context,
                final Activity activity) {

        }

        /**
         * On the first tab, the entry labelled "Rélevé de notes" opens ReleveNoteActivity with the
         * year, group and nbrNote coefficients. Any other entry opens NotesEvaluationActivity with
         * its online id (column 1) and rank (column 2).
         */
        @Override
        public void onItemClick(View viewID, DataModel item, int position, Context context, Activity activity) {
            CheckBox checkBox = (CheckBox) viewID.findViewById(R.id.checkBox);
            if (numTab == 0) {
                if (item.LABEL_ITEM_LEVL_1.equals("Rélevé de notes")) {
                    Intent intent = new Intent(context, ReleveNoteActivity.class);

                    // Creating the item details :
                    intent.putExtra("anneeUniv", "" + item.ID_ITEM_LEVL_1);
                    intent.putExtra("grpePedag", "" + item.ID_ITEM_LEVL_2);

                    intent.putExtra("idMatiere", "" + idMatiere);
                    intent.putExtra("labelMatiere", labelMatiere + "");
                    intent.putExtra("idNiveau", "" + idNiveau);
                    intent.putExtra("labelNiveau", labelNiveau + "");
                    intent.putExtra("idProfil", "" + idProfil);
                    intent.putExtra("labelProfil", labelProfil + "");
                    intent.putExtra("idEcole", "" + idEcole);
                    intent.putExtra("labelEcole", labelEcole + "");
                    intent.putExtra("labelQuartier", labelQuartier + "");
                    intent.putExtra("typeEnseignement", typeEnseignement + "");
                    intent.putExtra("typeApprenant", typeApprenant + "");

                    // On renseigne les coeff
                    intent.putExtra("nbrNote", nbrNote);
                    // list_coeffNote must hold at least nbrNote entries. onCreate guarantees this
                    // when its intent carried the extras.
                    for (int i = 0; i < nbrNote; i++) {
                        intent.putExtra("coeffNote" + i, "" + list_coeffNote.get(i));
                    }
                    checkBox.setChecked(false);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, NotesEvaluationActivity.class);

                    // Creating fichier details :
                    intent.putExtra("idEvaluation", "" + item.TBL_STRING[0][1]);
                    intent.putExtra("rangEvaluation", "" + item.TBL_STRING[0][2]);

                    intent.putExtra("idMatiere", "" + idMatiere);
                    intent.putExtra("grpePedag", "" + grpePedag);
                    intent.putExtra("anneeUniv", "" + anneeUniv);

                    intent.putExtra("labelMatiere", labelMatiere + "");
                    intent.putExtra("idNiveau", "" + idNiveau);
                    intent.putExtra("labelNiveau", labelNiveau + "");
                    intent.putExtra("idProfil", "" + idProfil);
                    intent.putExtra("labelProfil", labelProfil + "");
                    intent.putExtra("idEcole", "" + idEcole);
                    intent.putExtra("labelEcole", labelEcole + "");
                    intent.putExtra("labelQuartier", labelQuartier + "");
                    startActivity(intent);
                }
            }
        }

        /**
         * Two-choice menu built on a four-button layout, with the third and fourth buttons hidden.
         * "MODIFIER" and "SUPPRIMER" both open the static evaluation form on the same item, with
         * "update" or "delete".
         */
        private void showEvaluationAction(final Context context, final DataModel item) {
            // custom alertdialog
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            final View view = layoutInflater.inflate(R.layout.dialog_choice_4_button, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);

            ((TextView) view.findViewById(R.id.titleTextView)).setText(item.LABEL_ITEM_LEVL_1);

            builder.setCancelable(false).setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

            Button choix1Button = (Button) view.findViewById(R.id.choix1Button);
            Button choix2Button = (Button) view.findViewById(R.id.choix2Button);
            Button choix3Button = (Button) view.findViewById(R.id.choix3Button);
            Button choix4Button = (Button) view.findViewById(R.id.choix4Button);

            choix1Button.setText("MODIFIER");
            choix2Button.setText("SUPPRIMER");

            choix1Button.setTextColor(getResources().getColor(R.color.accent_yellow));
            choix2Button.setTextColor(getResources().getColor(R.color.accent_red));

            choix3Button.setVisibility(View.GONE);
            choix4Button.setVisibility(View.GONE);

            choix1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() supplies the hosting activity, which the static form passes on
                    // to SavItemsController.
                    showAddEvaluationDialog(context, getActivity(), item, "update");
                    alertDialog.dismiss();
                }
            });
            choix2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting is offered only while the first tab is selected; otherwise the
                    // click does nothing and the menu stays open.
                    if (numTab == 0) {
                        showAddEvaluationDialog(context, getActivity(), item, "delete");
                        alertDialog.dismiss();
                    }
                }
            });
        }
    }
}
