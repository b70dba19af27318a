/*
 * Presents one class level as four tabs: its subjects with their main teacher, grade-report
 * entries, the enrolled learners, and today's attendance. onCreate resolves the level, its profile
 * and its school from local SQLite tables, then reads the session rights. It then starts a chain
 * in which each step, when online, posts local rows to the server and imports the reply, and
 * always ends by building its tab from local data and calling the next step. Only the last step
 * attaches the pager adapter. Static fields hold the state that the static DummyFragment reads,
 * and numTab decides how a tap is handled.
 */
package com.telratro.magoemonecole.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.widget.RadioButton;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Also the drawer's item listener: every drawer selection is forwarded to
 * AppController.NavigationItem with the level's context values. Most fields are static so that
 * DummyFragment, a static nested class, can read them. They therefore outlive an instance and are
 * reassigned in onCreate and in the tab builders.
 */
public class NiveauActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Background colours for the tab pages, picked by numColor. Tab 0 uses index 0, Notes index 1
     * and the learner list index 2. showListPresentOffLine resets numColor to 0, so the attendance
     * tab uses index 0 again. The wrap checks before each use keep the index inside the eight
     * entries.
     */
    private static final int[] itemColorArray = {R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey, R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey};
    private static int numColor = 0;
    /**
     * Bottom action for the attendance tab. It starts hidden, and onItemClick shows it while at
     * least one attendance row is ticked and hides it when none is.
     */
    private static Button addBottomButton;
    TextView errorTextView;
    private DrawerLayout drawer;
    private Activity activity_this;
    private Context context_this;
    private SQLiteHandler db;
    private String userName = "";
    private String userSurname = "";
    TextView userNameSurnameView;
    TextView userEmailView;
    ImageView userImgProfilView;
    FloatingActionButton fab;
    /**
     * Set to true by showMatiereOffLine when the user's email matches a teacher row of one of the
     * level's subjects for this year and group. It widens what the learner and attendance tabs
     * list and allows attendance editing and ticking.
     */
    private static boolean estProf_niveau = false;
    /**
     * Set by showEtudiantOffLine when a listed learner's email is the user's own (isStudent_this)
     * or when ParentListeActivity.isParent confirms the user for a learner (isParent_this).
     * showListPresentOffLine then lets such users see the attendance rows.
     */
    private static boolean isStudent_this = false;
    private static boolean isParent_this = false;
    private static SessionManager2 sessionManager2;
    /**
     * Position of the selected tab: 0 subjects, 1 Notes, 2 learners, 3 attendance, following the
     * order in which the builders call addFrag. The FAB and every DummyFragment tap handler branch
     * on it, and both attendance save paths set it back to 0.
     */
    static int numTab = 0;
    private static ViewPager viewPager;
    private static ViewPagerAdapter adapter;
    /**
     * Ticked state of attendance rows, keyed by their position in listePresence.
     * showListPresentOffLine recreates it with false for each row it adds. onItemClick toggles it,
     * and ControleActivity.getCheckedItems reads it together with listePresence to collect the
     * ticked rows.
     */
    private static HashMap<Integer, Boolean> myChecked = new HashMap<>();
    /**
     * Defaults for when the starting intent carries no extras; onCreate overwrites them from the
     * bundle when there is one.
     */
    private static String idNiveau = "0";
    private static String anneeUniv = "0000";
    private static String groupePedag = "Groupe 1";
    private static DummyFragment dummyFragment;
    private static DataModel dataModel;
    private static String labelProfil = "";
    private static String labelNiveau = "";
    private static String descriptionNiveau = "";
    private static String descriptionProfil = "";
    private static String labelEcole = "";
    private static String labelQuartier = "";
    private static String typeEnseignement = "";
    private static String typeAnnee = "";
    private static String typeApprenant = "";
    private static String idProfil = "";
    /**
     * Item list handed to the tab being built. Each builder assigns a fresh list (or the list from
     * Utils.getNoteOption) before filling it, so a finished tab keeps its own list through its
     * DummyFragment.
     */
    private static ArrayList<DataModel> listeItems;
    /**
     * Rows of the attendance tab, filled by showListPresentOffLine. Their positions match the
     * myChecked keys, and onItemClick rewrites LABEL_ITEM_LEVL_2 of these items when a row is
     * ticked or unticked.
     */
    private static ArrayList<DataModel> listePresence;
    private static String idEcole = "0";
    private static String userEmail = "";
    private static String userId = "";

    /**
     * Local database name and version for every table this class opens. Several helpers repeat the
     * same name and version as literals, so a change must be made in both places.
     */
    private static String dbName = "magoenetmz508.db";

    private static int dbVersion = 3;

    /**
     * Level table columns. onCreate and the helpers use index 1 as the level id, 2 as its label, 3
     * as the profile id and 4 as its description.
     */
    private static final String[] tblRowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;

    private static String tblName_niveau = "t_niveau_univ";

    private static String dbName_matiere = "magoenetmz508.db";

    private static int dbVersion_matiere = 3;

    private static String tableNameObservePayeScolarite = "t_observe_paye_scolarite";
    private static String[] tableRowObservePayeScolarite = AppConfig.TABLE_ROW_OBSERV_PAYE_SCOLARITE;

    private static String tblName_etudiant = "t_inscrit_etudiant";
    private static String[] tbl_rowLabel_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
    private static String tblName_etudiant_demande = "t_preinscription_etudiant";


    private static String[] tbl_rowHint_etudiant = AppConfig.ETUDIANT_TABLE_ROW_HINT;
    private static String[] tbl_rowType_etudiant = AppConfig.ETUDIANT_TABLE_ROW_TYPE;

    /**
     * Learner table columns shown in the add/edit form (include) and those that must be filled
     * (required). Column 17 is drawn as the two-choice radio group listed below.
     */
    private static final Integer[] tbl_rowInclude_etudiant = {2, 4, 5, 7, 8, 9, 11, 12, 14, 17, 19, 25, 26, 27, 32};
    private static final Integer[] tbl_rowRequired_etudiant = {4, 5, 17};

    private static final Integer[] tbl_rowIndexSpinner_etudiant = {};

    private static final String[][] tbl_rowValuesSpinner_etudiant = {};

    private static final Integer[] tbl_rowIndexRadioGroup_etudiant = {17};
    private static final String[][] tbl_rowValuesRadioGroup_etudiant = {{"Masculin", "Féminin"}};

    /**
     * Form description handed to DataModel_4: row 0 labels, 1 hints, 2 input types, 3 the row
     * values, 4 {database, table, dialog title, action, check mode}. Although the outer array is
     * final, the handler that opens the form replaces row 3 and entries 2 and 3 of row 4. Each
     * caller must therefore set all three before building the model.
     */
    private static final String[][] dataString_etudiant = {tbl_rowLabel_etudiant, tbl_rowHint_etudiant, tbl_rowType_etudiant, new String[]{}, {dbName, tblName_etudiant, "", "update", "ByQuardEntry"}};
    private static final String[][][] dataString_2_etudiant = {tbl_rowValuesSpinner_etudiant, tbl_rowValuesRadioGroup_etudiant};
    /**
     * Integer side of the same form: the database version, the include, required, spinner and
     * radio-group column lists, and a last row of six indexes passed to DataModel_4 unchanged.
     */
    private static final Integer[][] dataInt_etudiant = {{dbVersion}, tbl_rowInclude_etudiant, tbl_rowRequired_etudiant, tbl_rowIndexSpinner_etudiant, tbl_rowIndexRadioGroup_etudiant, {0, 0, 2, 3, 10, 11}};

    private static String tblName_matiere = "t_matiere_univ";

    private static String[] tbl_rowLabel_matiere = AppConfig.MATIERE_TABLE_ROW;
    private static String[] tblRowLabel_matiere = AppConfig.MATIERE_TABLE_ROW;

    private static String[] tbl_rowHint_matiere = AppConfig.MATIERE_TABLE_ROW_HINT;
    private static String[] tbl_rowType_matiere = AppConfig.MATIERE_TABLE_ROW_TYPE;

    /**
     * Subject form: columns 2 and 4 to 8 are all shown and all required, and column 8 is a spinner
     * offering the three module choices below.
     */
    private static final Integer[] tbl_rowInclude_matiere = {2, 4, 5, 6, 7, 8};
    private static final Integer[] tbl_rowRequired_matiere = {2, 4, 5, 6, 7, 8};

    private static final Integer[] tbl_rowIndexSpinner_matiere = {8};
    private static final String[][] tbl_rowValuesSpinner_matiere = {{"1er Module", "2ème Module", "3ème Module"}};

    private static final Integer[] tbl_rowIndexRadioGroup_matiere = {};
    private static final String[][] tbl_rowValuesRadioGroup_matiere = {};

    /**
     * Same layout as dataString_etudiant, for the subject table, with check mode "ByLabel".
     */
    private static final String[][] dataString_matiere = {tbl_rowLabel_matiere, tbl_rowHint_matiere, tbl_rowType_matiere, new String[]{}, {dbName, tblName_matiere, "", "update", "ByLabel"}};
    private static final String[][][] dataString_2_matiere = {tbl_rowValuesSpinner_matiere, tbl_rowValuesRadioGroup_matiere};
    private static final Integer[][] dataInt_matiere = {{dbVersion}, tbl_rowInclude_matiere, tbl_rowRequired_matiere, tbl_rowIndexSpinner_matiere, tbl_rowIndexRadioGroup_matiere, {0, 1, 2, 3, 0, 0}};

    private static String tblName_prof = "t_professeur_univ";

    private static String[] tbl_rowLabel_prof = AppConfig.ENSEIGNANT_TABLE_ROW;
    private static String[] tblRowLabel_prof = AppConfig.ENSEIGNANT_TABLE_ROW;

    private static String[] tbl_rowHint_prof = AppConfig.ENSEIGNANT_TABLE_ROW_HINT;
    private static String[] tbl_rowType_prof = AppConfig.ENSEIGNANT_TABLE_ROW_TYPE;

    /**
     * Teacher form: five columns shown, three of them required, with column 13 as a two-choice
     * radio group.
     */
    private static final Integer[] tbl_rowInclude_prof = {2, 10, 11, 12, 13};
    private static final Integer[] tbl_rowRequired_prof = {10, 11, 13};

    private static final Integer[] tbl_rowIndexSpinner_prof = {};

    private static final String[][] tbl_rowValuesSpinner_prof = {};

    private static final Integer[] tbl_rowIndexRadioGroup_prof = {13};

    private static final String[][] tbl_rowValuesRadioGroup_prof = {{"Masculin", "Féminin"}};

    /**
     * The check mode "BySixEntry" and the last row of dataInt_prof (2, 3, 5, 6, 10, 11) match the
     * mode and indexes that getEnseignantOnLine passes to SavItemsController.importeItem_3 for the
     * teacher table.
     */
    private static final String[][] dataString_prof = {tbl_rowLabel_prof, tbl_rowHint_prof, tbl_rowType_prof, new String[]{}, {dbName, tblName_prof, "", "update", "BySixEntry"}};
    private static final String[][][] dataString_2_prof = {tbl_rowValuesSpinner_prof, tbl_rowValuesRadioGroup_prof};
    private static final Integer[][] dataInt_prof = {{dbVersion}, tbl_rowInclude_prof, tbl_rowRequired_prof, tbl_rowIndexSpinner_prof, tbl_rowIndexRadioGroup_prof,
            {2, 3, 5, 6, 10, 11}};

    private static final String[] tblRowLabel_profil = AppConfig.PROFIL_TABLE_ROW;

    private static int nbrEtudiant = 0;
    /**
     * Highest value of subject column 7 seen by showMatiereOffLine. It sizes the Notes options
     * built by Utils.getNoteOption and is passed to the Notes screens. Being an instance field,
     * the fragment reads it through getActivity().
     */
    int nbrNote = 0;

    /**
     * Steps run in a fixed order. The level, profile and school lookups fill the static labels
     * used by the rights check, the header image and the title. The data chain starts last because
     * every tab builder reads those values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_tabs_header_fr);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        drawer = findViewById(R.id.drawer_layout);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        ImageView header_image = findViewById(R.id.htab_header);

        addBottomButton = findViewById(R.id.addBottomButton);
        addBottomButton.setVisibility(View.GONE);

        errorTextView = findViewById(R.id.errorTextView);

        context_this = this;
        activity_this = this;

        // numColor is static and keeps its value from a previous instance, so it is reset before
        // any tab picks a colour.
        numColor = 0;

        Bundle bundle = getIntent().getExtras();
        // Only the year, the level id and the group come from the intent; everything else about
        // the level is looked up locally from idNiveau.
        if (bundle != null) {
            anneeUniv = (bundle.containsKey("anneeUniv") ? "" + bundle.getString("anneeUniv", "0") : "0");
            idNiveau = (bundle.containsKey("idNiveau") ? "" + bundle.getString("idNiveau", "0") : "0");
            groupePedag = (bundle.containsKey("groupePedag") ? "" + bundle.getString("groupePedag", "Groupe 1") : "Groupe 1");
        }

        fab = findViewById(R.id.fab_tabs_header);

        fab.hide();

        db = new SQLiteHandler(context_this);

        // Cleared because these fields are static. If a lookup below finds nothing, the title and
        // queries get empty values rather than those of the level opened previously.
        idProfil = "";
        labelProfil = "";
        idEcole = "";
        labelEcole = "";

        // Lookups are nested: the profile is read only when the level row exists, and the school
        // only when the profile exists. Each helper returns "nbrData" plus keys of the form
        // "column_row", so the "_0" suffix picks the first match.
        HashMap<String, String> listeNiveau = getListeNiveau(context_this, idNiveau);
        int nbrData = Integer.parseInt("" + listeNiveau.get("nbrData"));
        if (nbrData > 0) {
            labelNiveau = "" + listeNiveau.get(tblRowLabel_niveau[2] + "_0");
            idProfil = "" + listeNiveau.get(tblRowLabel_niveau[3] + "_0");
            descriptionNiveau = "" + listeNiveau.get(tblRowLabel_niveau[4] + "_0");

            HashMap<String, String> listeProfil = ProfilActivity.getListeProfil(context_this, idProfil);
            int nbrData_p = Integer.parseInt("" + listeProfil.get("nbrData"));
            if (nbrData_p > 0) {
                idProfil = listeProfil.get(AppConfig.PROFIL_TABLE_ROW[1] + "_0");
                labelProfil = listeProfil.get(AppConfig.PROFIL_TABLE_ROW[2] + "_0");
                idEcole = listeProfil.get(AppConfig.PROFIL_TABLE_ROW[3] + "_0");
                descriptionProfil = listeProfil.get(AppConfig.PROFIL_TABLE_ROW[4] + "_0");

                HashMap<String, String> listeEcole = EcoleActivity.getListeEcole(context_this, idEcole);
                nbrData = Integer.parseInt("" + listeEcole.get("nbrData"));
                if (nbrData > 0) {
                    labelEcole = "" + listeEcole.get(AppConfig.ECOLE_TABLE_ROW[2] + "_0");
                    labelQuartier = "" + listeEcole.get(AppConfig.ECOLE_TABLE_ROW[3] + "_0");
                    typeEnseignement = "" + listeEcole.get(AppConfig.ECOLE_TABLE_ROW[5] + "_0");
                    labelQuartier = "";
                    // Defaults for a university. A school whose teaching type is "Enseignement
                    // pré-universitaire" switches them to "Scolaire" and "Elève", which later
                    // shape titles such as "Liste des Elèves".
                    typeAnnee = "Universitaire";
                    typeApprenant = "Etudiant";
                    if (typeEnseignement.equals("Enseignement pré-universitaire")) {
                        typeAnnee = "Scolaire";
                        typeApprenant = "Elève";
                    }
                }
            }
        }

        // Rights are set with the school and profile found above, so this block must come after
        // those lookups. The flags read below (estAdministrateur, apprenantAjouter and others) are
        // those held by sessionManager2 after checkDroit.
        sessionManager2 = new SessionManager2(context_this);
        sessionManager2.checkLoggedIn();
        // Without a session the FAB stays hidden, the bottom button gets no listener and the user
        // fields are not read.
        if (sessionManager2.IS_LOGGEDING) {
            HashMap<String, String> user = db.getUserDetails();

            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            sessionManager2.setDroit(context_this, userEmail, userId, "" + idEcole, "" + idProfil, "");
            sessionManager2.checkDroit();

            // The FAB appears for administrators and for users allowed to add learners, but a
            // click acts in only two cases. On tab 0 an administrator gets a new-subject form, and
            // on tab 2 a learner-adder gets a new-learner form. Anywhere else the click does
            // nothing.
            if (sessionManager2.estAdministrateur || sessionManager2.apprenantAjouter) {
                fab.show();
                fab.setOnClickListener(v -> {
                    if ((numTab == 0 && sessionManager2.estAdministrateur) || (numTab == 2 && sessionManager2.apprenantAjouter)) {
                        Date date = new Date();
                        CharSequence date_sav = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());
                        CharSequence date_only = DateFormat.format("yyyy-MM-dd", date.getTime());
                        CharSequence time_only = DateFormat.format("HH:mm", date.getTime());

                        DataModel_4 addModel;
                        if (numTab == 0) {
                            // Default row for a new subject. Every column except the last two gets
                            // a value from its input type: the current timestamp, date or HH:mm
                            // time, "0" for numbers, empty otherwise. The exceptions are column 3,
                            // which takes the level id, and column 9, which takes "oui". Types
                            // absent from Constantes.LIST_INPUT_TYPE count as "text", and the last
                            // two columns receive the user's email and the timestamp.
                            String[] matiereAdd = new String[tbl_rowLabel_matiere.length];
                            for (int i = 0; i < tbl_rowLabel_matiere.length - 2; i++) {
                                String input_type = Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_matiere[i]) ? "" + Constantes.LIST_INPUT_TYPE.get(tbl_rowType_matiere[i]) : "text";
                                matiereAdd[i] = i == 3 ? idNiveau : (i == 9 ? "oui" : (input_type.equals("datetime-local") ? "" + date_sav : (input_type.equals("date") ? "" + date_only : (input_type.equals("time") ? "" + time_only : (input_type.equals("number") ? "0" : "")))));
                            }
                            matiereAdd[tbl_rowLabel_matiere.length - 2] = "" + userEmail;
                            matiereAdd[tbl_rowLabel_matiere.length - 1] = "" + date_sav;
                            // Writes into the shared form arrays. Title and action are set on
                            // every call because the edit handlers overwrite them with "Modifier"
                            // and "update".
                            dataString_matiere[3] = matiereAdd;
                            dataString_matiere[4][2] = "Ajouter une matière";
                            dataString_matiere[4][3] = "insert";
                            addModel = new DataModel_4(dataString_matiere, new float[][]{}, dataInt_matiere, new double[][]{}, new Boolean[][]{{true}}, dataString_2_matiere);
                        } else {
                            String[] etudiantAdd = new String[tbl_rowLabel_etudiant.length];
                            for (int i = 0; i < tbl_rowLabel_etudiant.length - 2; i++) {
                                String input_type = Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_etudiant[i]) ? "" + Constantes.LIST_INPUT_TYPE.get(tbl_rowType_etudiant[i]) : "text";
                                // Same defaults for a new learner: column 3 takes the level id,
                                // column 10 the year from the intent, and column 11 the literal
                                // "Groupe 1".
                                etudiantAdd[i] = i == 3 ? idNiveau :
                                        (i == 10 ? anneeUniv :
                                                (i == 11 ? "Groupe 1" :
                                                        (input_type.equals("datetime-local") ? "" + date_sav :
                                                                (input_type.equals("date") ? "" + date_only :
                                                                        (input_type.equals("time") ? "" + time_only :
                                                                                (input_type.equals("number") ? "0" : ""))))));
                            }
                            etudiantAdd[tbl_rowLabel_etudiant.length - 2] = "" + userEmail;
                            etudiantAdd[tbl_rowLabel_etudiant.length - 1] = "" + date_sav;
                            // Example: typeApprenant "Etudiant" gives "Ajouter un(e) Etudiant(e)",
                            // while "Elève" gives "Ajouter un(e) Elève".
                            String apprenant = typeApprenant.equals("Elève") ? typeApprenant : typeApprenant + "(e)";
                            String titre = "Ajouter un(e) " + apprenant;
                            dataString_etudiant[3] = etudiantAdd;
                            dataString_etudiant[4][2] = titre;
                            dataString_etudiant[4][3] = "insert";
                            addModel = new DataModel_4(dataString_etudiant, new float[][]{}, dataInt_etudiant, new double[][]{}, new Boolean[][]{{true}}, dataString_2_etudiant);
                        }
                        Utils.showAddDataDialog(context_this, activity_this, addModel);
                    }
                });
            }


            // Collects the rows ticked on the attendance tab. With none, a toast asks for a
            // selection; otherwise the count is passed to the confirmation dialog.
            addBottomButton.setOnClickListener(v -> {
                List<DataModel> selectedItems = ControleActivity.getCheckedItems(myChecked, listePresence);
                int size = selectedItems.size();
                if (size == 0) {
                    Toast.makeText(context_this, "Veuillez sélection un élément de la liste", Toast.LENGTH_LONG).show();
                } else {
                    showAddPresentsDialog(size);
                }
            });

        }

        // Header image keyed on the profile id. The placeholder is shown while it loads, and
        // results are cached on disk.
        String profil_image_url = AppConfig.ROOT_LINK + "/profil/profil" + idProfil + "_1480.png";
        Glide.with(activity_this)
                .load(profil_image_url)
                .crossFade()
                .thumbnail(0f)
                .placeholder(R.drawable.header)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(header_image);


        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(labelProfil);
        }
        // requireNonNull throws if the toolbar did not become the action bar; setSupportActionBar
        // just above is what provides it.
        ActionBar actionBar = this.getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The tab strip mirrors the pager's adapter. showListPresentOffLine attaches that adapter
        // only at the end of the chain, so the tabs appear once all four pages exist.
        tabLayout.setupWithViewPager(viewPager);

        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // Records the position in numTab for the FAB and the tap handlers. setupWithViewPager also
        // selects the tab when the user swipes, so swipes reach this listener too.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                numTab = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // Online, this gathers the local subjects of this level (column 3 equal to idNiveau) and
        // the teachers of those subject ids for this year, and uploads them first. The chain then
        // goes through the subject, learner and attendance steps. Offline, the tabs are built from
        // local data only. With no local subject the teacher map keeps nbrData "0", and no teacher
        // row is uploaded.
        boolean isInternetConnected = isInternetConnected();

        if (isInternetConnected) {
            HashMap<String, String> matiereOffLine = getMatiereOffLine(context_this, "" + idNiveau, 3);
            HashMap<String, String> listeEnseignant = new HashMap<>();
            listeEnseignant.put("nbrData", "0");
            int nbrData_matiere = Integer.parseInt("" + matiereOffLine.get("nbrData"));
            String[] listeIdMatiere = new String[nbrData_matiere];
            for (int mm = 0; mm < nbrData_matiere; mm++) {
                listeIdMatiere[mm] = matiereOffLine.get(AppConfig.MATIERE_TABLE_ROW[1] + "_" + mm);
            }

            if (nbrData_matiere > 0) {
                listeEnseignant = EnseignantActivity.getListeEnseignant_array(context_this, anneeUniv, listeIdMatiere);
            }

            getEnseignantOnLine(listeEnseignant, matiereOffLine, "query", "");
        } else {
            showMatiereOffLine();
        }

    }

    /**
     * Sends the given local teacher rows, together with a SELECT for this level and year, to the
     * generic endpoint. It imports each teacher row of the reply into the local teacher table,
     * then calls getMatiereOnLine whether the request succeeded, failed or returned an error flag.
     */
    private void getEnseignantOnLine(final HashMap<String, String> listeEnseignant, final HashMap<String, String> matiereOffLine, final String reqQuery, final String grpePedag) {
        String tag_string_req = "req_login";
        // Non-cancelable dialog; both the reply listener and the error listener dismiss it before
        // moving on.
        final ProgressDialog progressDialog = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        RequestQueue requestQueue = Volley.newRequestQueue(context_this);
        requestQueue.getCache().clear();
        requestQueue.stop();
        // The reply is read as JSON with "error_get", "error_msg_get" and an "item" array. A JSON
        // error outside the items shows one toast, and the chain still continues.
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, response -> {
            progressDialog.dismiss();

            try {
                JSONObject jObj = new JSONObject(response);
                boolean error = jObj.getBoolean("error_get");
                String error_msg = jObj.getString("error_msg_get");
                if (!error) {
                    String parentReqString = jObj.getString("reqString");

                    // Each returned object is read by column name for columns 1 onward. Index 0 is
                    // not taken from the reply and is set to "0". A missing field throws
                    // JSONException, which skips only that item after a toast.
                    JSONArray node = jObj.getJSONArray("item");
                    for (int i = 0; i < node.length(); i++) {
                        try {
                            JSONObject jsonObj = node.getJSONObject(i);
                            String[] receivedElementItem = new String[tblRowLabel_prof.length];
                            receivedElementItem[0] = "0";
                            for (int j = 1; j < tblRowLabel_prof.length; j++) {
                                receivedElementItem[j] = jsonObj.getString("" + tblRowLabel_prof[j]);
                            }

                            // Imported with the same "BySixEntry" check and indexes 2, 3, 5, 6, 10
                            // and 11 that dataInt_prof lists for the teacher form.
                            SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tblRowLabel_prof, receivedElementItem, "" + tblName_prof, "BySixEntry", 2, 3, 5, 6, 10, 11);

                        } catch (JSONException e) {
                            String error_msg_2 = "" + e.getMessage();
                            Toast.makeText(context_this, error_msg_2, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (JSONException e) {
                String error_msg = e.getMessage();
                Toast.makeText(context_this, "" + error_msg, Toast.LENGTH_LONG).show();
            }

            getMatiereOnLine(matiereOffLine);

        }, error -> {
            // A network failure also continues with the subject step, so the tabs are still built
            // from local data.
            progressDialog.dismiss();
            Toast.makeText(context_this, "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();

            getMatiereOnLine(matiereOffLine);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Column names are sent from index 1 on, with positions shifted down by one, so
                // column 1 becomes tbl_rowLabel[0]. The same shift applies to the tbl_rowValue_add
                // rows below.
                for (int m = 1; m < tblRowLabel_prof.length; m++) {
                    params.put("tbl_rowLabel[" + (m - 1) + "]", "" + tblRowLabel_prof[m]);
                    params.put("tbl_rowType[" + (m - 1) + "]", "" + tblRowLabel_prof[m]);
                }

                // Teachers are reached through subject, level and profile joins. The two ?
                // placeholders are bound on the server side to reqArrayForGet[0] (idNiveau) and
                // [1] (anneeUniv).
                String reqStringForGet_etud =
                        "SELECT " + tblName_prof + ".idProf AS idProf, " + tblName_prof + ".emailProf AS emailProf,\n" +
                                "\t\t\t\t\t\t" + tblName_prof + ".idMatiere AS idMatiere, " + tblName_prof + ".idProfListe AS idProfListe,\n" +
                                "\t\t\t\t\t\t" + tblName_prof + ".anneeUniv AS anneeUniv, " + tblName_prof + ".groupePedag AS groupePedag,\n" +
                                "\t\t\t\t\t\t" + tblName_prof + ".idQuartier AS idQuartier, " + tblName_prof + ".cout AS cout,\n" +
                                "\t\t\t\t\t\t" + tblName_prof + ".autoriser AS autoriser, " + tblName_prof + ".dateSavProf AS dateSavProf,\n" +
                                "\t\t\t\t\t\t" + tblName_prof + ".prenom AS prenom, " + tblName_prof + ".nom AS nom, " + tblName_prof + ".sexe AS sexe,\n" +
                                "\t\t\t\t\t\t" + tblName_prof + ".emailOperateur AS emailOperateur, " + tblName_prof + ".telephone AS telephone\n" +
                                "\t\t\t\t\t FROM " + tblName_prof + " INNER JOIN t_matiere_univ ON " + tblName_prof + ".idMatiere=t_matiere_univ.id\n" +
                                "\t\t\t\tINNER JOIN t_niveau_univ ON t_matiere_univ.idNiveau=t_niveau_univ.idLibelle\n" +
                                "\t\t\t\tINNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv\n" +
                                "\t\t\t\t";

                // With reqQuery "prepare", a LIKE filter on grpePedag comes first and the level
                // and year filter is joined with AND. The only call in this class passes "query",
                // so the plain form is sent: "... WHERE t_matiere_univ.idNiveau=? AND
                // t_professeur_univ.anneeUniv=? ORDER BY ... DESC LIMIT 0, 200".
                String firstParam = "WHERE";
                if (reqQuery.equals("prepare")) {
                    reqStringForGet_etud += " WHERE (" + tblName_prof + "." + tblRowLabel_prof[2] + " LIKE '%" + grpePedag + "%' OR " + tblName_prof + "." + tblRowLabel_prof[10] + " LIKE '%" + grpePedag + "%' OR " + tblName_prof + "." + tblRowLabel_prof[11] + " LIKE '%" + grpePedag + "%' OR " + tblName_prof + "." + tblRowLabel_prof[12] + " LIKE '%" + grpePedag + "%' OR " + tblName_prof + "." + tblRowLabel_prof[13] + " LIKE '%" + grpePedag + "%') ";
                    firstParam = "AND";
                }
                String reqStringForGet_3 = " " + firstParam + " t_matiere_univ.idNiveau=? AND " + tblName_prof + ".anneeUniv=?";
                String reqStringForGet_2 = reqStringForGet_etud + "" + reqStringForGet_3;
                String reqStringForGet = reqStringForGet_2 + " ORDER BY " + tblName_prof + "." + tblRowLabel_prof[1] + " DESC LIMIT 0, 200";

                // Column positions and options for the endpoint, passed as given.
                params.put("bddType", "1");
                params.put("tblName", "" + tblName_prof);
                params.put("idOffLineIndex", "2");
                params.put("idOnLineIndex", "3");
                params.put("labelIndex", "5");
                params.put("idParentIndex", "6");
                params.put("singleEntryIndex", "10");
                params.put("dualEntryIndex", "11");

                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");

                params.put("reqStringForGet", "" + reqStringForGet);
                params.put("reqArrayForGet[0]", "" + idNiveau);
                params.put("reqArrayForGet[1]", "" + anneeUniv);

                // Local row i goes out as tbl_rowValue_add[i][0..n-2], one value per column from 1
                // on, each marked "insert" and checked "BySixEntry". A map with nbrData "0" adds
                // no rows.
                int nbrData_prof = Integer.parseInt("" + listeEnseignant.get("nbrData"));
                for (int i = 0; i < nbrData_prof; i++) {
                    for (int j = 1; j < tblRowLabel_prof.length; j++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + listeEnseignant.get(tblRowLabel_prof[j] + "_" + i));
                    }

                    params.put("typeReqAdd[" + i + "]", "insert");
                    params.put("typeReqCheck[" + i + "]", "BySixEntry");
                }

                return params;
            }
        };

        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Asks for confirmation before saving one attendance row for each ticked learner. The positive
     * button gets its real listener after show(), because getButton returns it only then. The
     * builder's empty listener just makes the button exist.
     */
    private void showAddPresentsDialog(int size) {
        LayoutInflater inflater = LayoutInflater.from(context_this);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_msg, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context_this);
        dialogBuilder.setView(dialogView);

        TextView messageTextView = dialogView.findViewById(R.id.messageTextView);
        String message = "Voulez-vous vraiment ajouter " + size + " apprenants à la liste des présents ?";
        messageTextView.setText(message);

        dialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                List<DataModel> selectedItems = ControleActivity.getCheckedItems(myChecked, listePresence);
                // Each ticked row's LABEL_ITEM_LEVL_2 was set by onItemClick as "yyyy-MM-dd: 08:00
                // => 13:00". Splitting on " => " gives the arrival text "yyyy-MM-dd: 08:00" and
                // the departure "13:00". Without the separator, indexOf returns -1 and substring
                // throws.
                for (int mm = 0; mm < size; mm++) {
                    Date date = new Date();
                    CharSequence date_sav = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());
                    CharSequence date_only = DateFormat.format("yyyy-MM-dd", date.getTime());
                    String dateHeureEntree = selectedItems.get(mm).LABEL_ITEM_LEVL_2.substring(0, selectedItems.get(mm).LABEL_ITEM_LEVL_2.indexOf(" => "));
                    String dateEntree = "" + date_only;
                    int position = selectedItems.get(mm).LABEL_ITEM_LEVL_2.indexOf(" => ");
                    String dateHeureSortie = selectedItems.get(mm).LABEL_ITEM_LEVL_2.substring(position + 4);
                    String dateSortie = "" + date_only;
                    // New attendance row. The first four values come from the row built by
                    // showListPresentOffLine (index 2 the learner id, 3 the learner table name).
                    // Then come today's date and the arrival time, today's date and the departure
                    // time, the user id and the save timestamp. It is saved as an "insert" checked
                    // "ByTrialEntry".
                    String[] presenceNew = {selectedItems.get(mm).TBL_STRING[0][0], selectedItems.get(mm).TBL_STRING[0][1], selectedItems.get(mm).TBL_STRING[0][2], selectedItems.get(mm).TBL_STRING[0][3], dateEntree, dateHeureEntree, dateSortie, dateHeureSortie, userId, "" + date_sav};
                    numTab = 0;
                    String[] tableRow_controle_pres = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
                    SavItemsController.savItems_2(context_this, activity_this, "magoenetmz508.db", 3, "t_controle_presence", tableRow_controle_pres, presenceNew, "ByTrialEntry", 4, 0, "insert", true);
                }
            }
        });
    }

    /**
     * Edit dialog for one attendance row, opened from onCheckBoxClick on tab 3. Stored times are
     * cut to their first five characters, so "08:00:00" is shown as "08:00", and both fields get
     * AppController's "heure" watcher.
     */
    private static void showEditPresence(final Context context_this, final Activity activity_this, View v, final DataModel presence, int index) {
        LayoutInflater inflater = LayoutInflater.from(context_this);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_edite_presence, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context_this);
        dialogBuilder.setView(dialogView);

        TextInputLayout heureDepartTextInputLayout = dialogView.findViewById(R.id.heureDepartTextInputLayout);
        heureDepartTextInputLayout.setVisibility(View.VISIBLE);
        EditText heureArriveeEditText = dialogView.findViewById(R.id.heureArriveeEditText);
        EditText heureDepartEditText = dialogView.findViewById(R.id.heureDepartEditText);

        String date_heure_arrivee = presence.TBL_STRING[0][5];
        String date_heure_depart = presence.TBL_STRING[0][7];

        date_heure_arrivee = date_heure_arrivee.length() > 5 ? date_heure_arrivee.substring(0, 5) : date_heure_arrivee;
        date_heure_depart = date_heure_depart.length() > 5 ? date_heure_depart.substring(0, 5) : date_heure_depart;

        heureArriveeEditText.setText(date_heure_arrivee);
        heureDepartEditText.setText(date_heure_depart);

        RadioGroup actionRadioGroup = dialogView.findViewById(R.id.actionRadioGroup);

        TextView titleTextView = dialogView.findViewById(R.id.titleTextView);
        titleTextView.setText(presence.LABEL_ITEM_LEVL_1);

        AppController.watchEditText(heureArriveeEditText, "heure");
        AppController.watchEditText(heureDepartEditText, "heure");

        dialogBuilder.setCancelable(false)
                .setPositiveButton("AJOUTER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String heureArrivee = heureArriveeEditText.getText().toString();
                String heureDepart = heureDepartEditText.getText().toString();
                int selectedValue = actionRadioGroup.getCheckedRadioButtonId();
                // no radio button is checked when the id is negative
                String actionChoisie = selectedValue < 0 ? "" : ((RadioButton) dialogView.findViewById(selectedValue)).getText().toString();


                // Checks stop at the first failure: an action must be chosen, and unless it is
                // "Supprimer", both times must be five characters long. "Modifier" maps to
                // "update" and "Supprimer" to "delete"; any other button text is passed on
                // unchanged.
                if (selectedValue < 0) {
                    Toast.makeText(context_this, "Veuillez préciser l'action à affaire", Toast.LENGTH_SHORT).show();
                } else if (!actionChoisie.equals("Supprimer") && (TextUtils.isEmpty(heureArrivee) || heureArrivee.length() != 5 )) {
                    heureArriveeEditText.requestFocus();
                    Toast.makeText(context_this, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                } else if (!actionChoisie.equals("Supprimer") && (TextUtils.isEmpty(heureDepart) || heureDepart.length() != 5 )) {
                    heureDepartEditText.requestFocus();
                    Toast.makeText(context_this, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                } else {
                    if (actionChoisie.equals("Modifier")) {
                        actionChoisie = "update";
                    } else if (actionChoisie.equals("Supprimer")) {
                        actionChoisie = "delete";
                    }

                    int hDepart = -1;
                    int mDepart = -1;
                    int hFin = -1;
                    int mFin = -1;
                    // HH is parsed from characters 0 and 1, and MM from characters 3 and 4. For a
                    // delete the times may be empty, so substring throws
                    // IndexOutOfBoundsException, which is caught here. The hour checks are then
                    // skipped because verifierHeure is false.
                    try {
                        hDepart = Integer.parseInt(heureArrivee.substring(0, 2));
                        mDepart = Integer.parseInt(heureArrivee.substring(3, 5));
                        hFin = Integer.parseInt(heureDepart.substring(0, 2));
                        mFin = Integer.parseInt(heureDepart.substring(3, 5));
                    } catch (NumberFormatException | IndexOutOfBoundsException e) {
                        // values stay at -1 so the checks below reject the hour
                    }
                    boolean verifierHeure = !actionChoisie.equals("delete");
                    if (verifierHeure && (hDepart < 0 || hDepart > 23 || mDepart < 0 || mDepart > 59)) {
                        heureArriveeEditText.requestFocus();
                        Toast.makeText(context_this, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                    } else if (verifierHeure && (hFin < 0 || hFin > 23 || mFin < 0 || mFin > 59)) {
                        heureDepartEditText.requestFocus();
                        Toast.makeText(context_this, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                    } else if (verifierHeure && (hFin < hDepart || (hFin == hDepart && mFin < mDepart))) {
                        heureDepartEditText.requestFocus();
                        Toast.makeText(context_this, "Le départ ne doit pas être inférieure à l'arrivée!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The range checks never look at the separator, so "08.30" parses as 08
                        // and 30 and passes them. Requiring ":" at index 2 is what rejects it.
                        int index0 = heureArrivee.indexOf(":", 0);
                        int index1 = heureDepart.indexOf(":", 0);
                        if (verifierHeure && index0 != 2) {
                            heureArriveeEditText.requestFocus();
                            Toast.makeText(context_this, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                        } else if (verifierHeure && index1 != 2) {
                            heureDepartEditText.requestFocus();
                            Toast.makeText(context_this, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                        } else {
                            alertDialog.dismiss();
                            Date date = new Date();
                            CharSequence date_sav = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());
                            CharSequence date_only = DateFormat.format("yyyy-MM-dd", date.getTime());

                            String dateEntree = "" + date_only;
                            String dateSortie = "" + date_only;
                            // Same first four values as the edited row. Both dates are today, the
                            // times are those typed, and the action is "update", "delete" or the
                            // unmapped button text.
                            String[] presenceNew = {presence.TBL_STRING[0][0], presence.TBL_STRING[0][1], presence.TBL_STRING[0][2], presence.TBL_STRING[0][3], dateEntree, heureArrivee, dateSortie, heureDepart, userId, "" + date_sav};
                            numTab = 0;
                            String[] tableRow_controle_pres = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
                            SavItemsController.savItems_2(context_this, activity_this, "magoenetmz508.db", 3, "t_controle_presence", tableRow_controle_pres, presenceNew, "ByTrialEntry", 4, 0, "" + actionChoisie, true);
                        }
                    }
                }
            }
        });

    }

    /**
     * Uploads every local subject row of the level with action "Ajouter". The reply holds the
     * level's subjects plus a parallel "coefficient" array in which entry i holds the coefficients
     * of subject i. Each subject is imported "ByLabel", but its coefficients only when their count
     * equals the subject's nbrNote: with nbrNote 3, three coefficient objects are all imported,
     * two are not. showMatiereOffLine follows in every case.
     */
    public void getMatiereOnLine(final HashMap<String, String> matiereOffLine) {

        String tag_string_req = "req_login";
        final ProgressDialog progressDialog = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        RequestQueue requestQueue = Volley.newRequestQueue(context_this);
        requestQueue.getCache().clear();
        requestQueue.stop();
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_MATIERE_, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                try {
                    // This endpoint answers with "error", "error_msg", "item" and "coefficient",
                    // not the "_get" names of the generic endpoint.
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    String error_msg = jObj.getString("error_msg");
                    if (!error) {

                        JSONArray array = jObj.getJSONArray("item");
                        JSONArray array_2 = jObj.getJSONArray("coefficient");

                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject jsonObj = array.getJSONObject(i);
                                // getInt throws if nbrNote is missing, which skips both the
                                // subject and its coefficients.
                                int nbrNoteMatiere = jsonObj.getInt("nbrNote");
                                String[] receivedElementItem = new String[AppConfig.MATIERE_TABLE_ROW.length];
                                receivedElementItem[0] = "0";
                                for (int j = 1; j < AppConfig.MATIERE_TABLE_ROW.length; j++) {
                                    receivedElementItem[j] = jsonObj.getString("" + AppConfig.MATIERE_TABLE_ROW[j]);
                                }

                                SavItemsController.importeItem_2(context_this, "magoenetmz508.db", 3, AppConfig.MATIERE_TABLE_ROW, receivedElementItem, "t_matiere_univ", "ByLabel", 0, 0);

                                JSONArray jArray = array_2.getJSONArray(i);
                                if (jArray.length() == nbrNoteMatiere) {
                                    for (int ii = 0; ii < jArray.length(); ii++) {
                                        try {
                                            JSONObject jsonObj_2 = jArray.getJSONObject(ii);
                                            String[] receivedElementItem_2 = new String[AppConfig.COEFFICIENT_NOTE_TABLE_ROW.length];
                                            receivedElementItem_2[0] = "0";
                                            for (int j = 1; j < AppConfig.COEFFICIENT_NOTE_TABLE_ROW.length; j++) {
                                                receivedElementItem_2[j] = "" + jsonObj_2.getString("" + AppConfig.COEFFICIENT_NOTE_TABLE_ROW[j]);
                                            }

                                            SavItemsController.importeItem_2(context_this, "magoenetmz508.db", 3, AppConfig.COEFFICIENT_NOTE_TABLE_ROW, receivedElementItem_2, "" + "t_coefficient_note", "ByLabel", 0, 0);

                                        } catch (Exception e) {
                                            Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                        }

                                    }
                                }

                            } catch (JSONException e) {
                                String error_msg_2 = e.getMessage();
                                Toast.makeText(context_this, error_msg_2 + " ", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                } catch (JSONException e) {
                    String error_msg = e.getMessage();
                    Toast.makeText(context_this, "" + error_msg, Toast.LENGTH_LONG).show();
                }

                showMatiereOffLine();
            }
        }, error -> {
            progressDialog.dismiss();
            Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();

            showMatiereOffLine();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                String action = "Ajouter";

                params.put("action", action);
                params.put("idNiveau", idNiveau);

                // Every column of row i, index 0 included, is sent as "<column>_i" alongside
                // "action_i". With nbrData "0", only action and idNiveau are sent.
                int nbrData = Integer.parseInt("" + matiereOffLine.get("nbrData"));
                for (int i = 0; i < nbrData; i++) {
                    for (int j = 0; j < AppConfig.MATIERE_TABLE_ROW.length; j++) {
                        params.put("" + AppConfig.MATIERE_TABLE_ROW[j] + "_" + i, "" + matiereOffLine.get(AppConfig.MATIERE_TABLE_ROW[j] + "_" + i));
                        params.put("action_" + i, action);
                    }
                }

                return params;
            }
        };

        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Builds tab 0. It is the only place a new ViewPagerAdapter is made, so it must run before the
     * other builders, which add their pages to that same adapter. Each local subject becomes an
     * item holding the subject row and, when one exists, its first "Titulaire" teacher for this
     * year and group. The list ends with optional app entries, a "Progression des cours" entry and
     * the header model.
     */
    private void showMatiereOffLine() {
        numColor = 0;
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        listeItems = new ArrayList<>();

        HashMap<String, String> matiereOffLine = getMatiereOffLine(context_this, "" + idNiveau, 3);
        int nbrData = Integer.parseInt("" + matiereOffLine.get("nbrData"));
        for (int i = 0; i < nbrData; i++) {
            String[] matiere = new String[AppConfig.MATIERE_TABLE_ROW.length];
            String[] enseignant = new String[tblRowLabel_prof.length];
            for (int j = 0; j < AppConfig.MATIERE_TABLE_ROW.length; j++) {
                matiere[j] = "" + matiereOffLine.get(AppConfig.MATIERE_TABLE_ROW[j] + "_" + i);
            }

            // nbrNote keeps the highest column-7 value, and a non-numeric value counts as 0.
            // Example: values "2", "4" and "x" leave nbrNote at 4 when it started at 0.
            int nbrNoteToday = 0;
            try {
                nbrNoteToday = Integer.parseInt(matiere[7]);
            } catch (Exception e) {
            }
            nbrNote = nbrNoteToday > nbrNote ? nbrNoteToday : nbrNote;


            String matiereIds = "" + matiereOffLine.get(AppConfig.MATIERE_TABLE_ROW[1] + "_" + i);
            String noms_prenoms;
            boolean isInvalidMatiere;
            boolean canEditMatiere;
            boolean isInvalidEnseignant;
            boolean canAddEnseignant;
            // A subject id found in Constantes.INVALID_VALUES skips the teacher lookup. The item
            // is then flagged invalid, and only an administrator may edit it.
            if (!ArrayUtils.contains(Constantes.INVALID_VALUES, matiereIds)) {
                HashMap<String, String> listeEnseignant = EnseignantActivity.getListeEnseignant_3(context_this, "" + matiereIds, "" + anneeUniv, "" + groupePedag, "Titulaire");
                int nbrData_prof = Integer.parseInt("" + listeEnseignant.get("nbrData"));
                String idEnseignant;
                // enseignant is filled only when a teacher exists; otherwise its entries stay
                // null. onCheckBoxClick_1 reads a null first entry as "no teacher yet" and opens
                // an insert form.
                if (nbrData_prof > 0) {
                    for (int j = 0; j < tblRowLabel_prof.length; j++) {
                        enseignant[j] = listeEnseignant.get(tblRowLabel_prof[j] + "_0");
                    }
                    idEnseignant = "" + listeEnseignant.get(tblRowLabel_prof[1] + "_0");
                    String nom = "" + listeEnseignant.get(tblRowLabel_prof[10] + "_0");
                    String prenom = "" + listeEnseignant.get(tblRowLabel_prof[11] + "_0");
                    noms_prenoms = nom + " " + prenom;
                } else {
                    idEnseignant = "0";
                    noms_prenoms = "";
                }
                // The user counts as a teacher of the level when their email matches column 2 of a
                // "Titulaire" row, or otherwise of an "Assistant" row, of any subject. Once true,
                // the flag stays true for the remaining subjects.
                for (int k = 0; k < nbrData_prof; k++) {
                    if (("" + listeEnseignant.get(tblRowLabel_prof[2] + "_" + k)).equalsIgnoreCase(userEmail)) {
                        estProf_niveau = true;
                    }
                }
                if (!estProf_niveau) {
                    HashMap<String, String> listeEnseignant_2 = EnseignantActivity.getListeEnseignant_3(context_this, "" + matiereIds, "" + anneeUniv, "" + groupePedag, "Assistant");
                    int nbrData_prof_2 = Integer.parseInt("" + listeEnseignant_2.get("nbrData"));
                    for (int k = 0; k < nbrData_prof_2; k++) {
                        if (("" + listeEnseignant_2.get(tblRowLabel_prof[2] + "_" + k)).equals(userEmail)) {
                            estProf_niveau = true;
                        }
                    }
                }

                // Adding a teacher is offered only to an administrator, and only when the teacher
                // id counts as invalid.
                isInvalidEnseignant = ArrayUtils.contains(Constantes.INVALID_VALUES, idEnseignant);
                canAddEnseignant = isInvalidEnseignant && sessionManager2.estAdministrateur;
                isInvalidMatiere = false;
                canEditMatiere = false;
            } else {
                noms_prenoms = "";
                isInvalidMatiere = true;
                canEditMatiere = sessionManager2.estAdministrateur;
                isInvalidEnseignant = false;
                canAddEnseignant = false;
            }

            String enseignant_html = "<i><u><b>" + noms_prenoms + "</b></u></i>";

            // Item i carries {subject row, teacher row}. Its secondary text is the group followed
            // by the teacher's name in bold, italic, underlined HTML.
            DataModel calendrier = new DataModel(new String[][]{matiere, enseignant}, "" + matiere[1], "" + matiere[2], "" + i, groupePedag + ": " + enseignant_html, "" + groupePedag, "Numérotation", 0, "" , isInvalidMatiere, canEditMatiere, false, isInvalidEnseignant, canAddEnseignant, false);
            listeItems.add(calendrier);
        }

        // Maternelle and Primaire levels get two extra entries. onItemClick recognises them by
        // their drawable ids and opens the matching app or its store page.
        if (labelProfil.equals(Constantes.MATERNELLE) || labelProfil.equals(Constantes.PRIMAIRE)) {
            DataModel calendrier = new DataModel(new String[][]{}, "0", "<span style=\"color:#26ae90; font-size:20px;\">" + getString(R.string.telratro_syllabaire) + "</span>", "", "", "", "http://", R.drawable.telratro_syllabaire, "", false, false, false, false, false, false);
            listeItems.add(calendrier);


            calendrier = new DataModel(new String[][]{}, "0", "<span style=\"color:#E91E63; font-size:20px;\">" + getString(R.string.telratro_maths) + "</span>", "", "", "", "http://", R.drawable.telratro_maths, "", false, false, false, false, false, false);
            listeItems.add(calendrier);
        }

        if (numColor >= itemColorArray.length) {
            numColor = 0;
        }
        // onItemClick finds this entry by its "Progression des cours" text and opens
        // ProgressNiveauListActivity.
        DataModel calendrier = new DataModel(new String[][]{}, "" + idNiveau, "Progression des cours", "Progression des cours", "Niveau de progression des cours", "idNiveau", "", 0, "" , false, false, false, false, false, false);
        listeItems.add(calendrier);

        // Header model: its label becomes the tab and fragment title, and its colour,
        // itemColorArray[numColor], becomes the page background.
        DataModel listeItem = new DataModel(new String[][]{{""}}, "" + idNiveau, labelNiveau + " (" + anneeUniv + ")", "", "", "", "Numérotation", ContextCompat.getColor(context_this, itemColorArray[numColor]), "" , false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, listeItem, listeItems);
        adapter.addFrag(dummyFragment, labelNiveau + " (" + anneeUniv + ")");
        numColor++;

        showEvaluationOffLine();

    }

    /**
     * Builds tab 1, "Notes". It holds the options that Utils.getNoteOption derives from the
     * school, nbrNote, teaching type, year, level and profile, plus a "Les revisions" entry whose
     * second and fourth arguments are idNiveau and anneeUniv. That pairing is how onItemClick
     * routes the entry to RevisisonPresenceActivity. Afterwards the learners are either synced
     * online or listed from local data.
     */
    private void showEvaluationOffLine() {
        listeItems = Utils.getNoteOption("" + idEcole, nbrNote, "" + typeEnseignement, "" + anneeUniv, "" + labelNiveau, "" + labelProfil);

        String[] data = new String[]{"Les revisions", idNiveau, anneeUniv};
        dataModel = new DataModel(new String[][]{data}, "" + idNiveau, "Les revisions", "" + anneeUniv, "", "", "Lettre", 0, "" , false, false, false, false, false, false);
        listeItems.add(dataModel);

        // numColor is 1 here after tab 0, so this page takes the second colour; the increment and
        // wrap that follow keep the next index valid.
        dataModel = new DataModel(new String[][]{{""}}, "" + anneeUniv, "", "", "", "", "" , ContextCompat.getColor(context_this, itemColorArray[numColor]), "" , false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, listeItems);
        adapter.addFrag(dummyFragment, "Notes");
        numColor++;

        if (numColor >= itemColorArray.length) {
            numColor = 0;
        }
        boolean isInternetConnected = isInternetConnected();
        if (isInternetConnected) {
            // The local learners of this level and year, one per column-2 value, are the rows that
            // getEtudiantOnLine uploads.
            HashMap<String, String> etudiantsOffLine = getListeEtudiant(context_this, "" + idNiveau, "" + anneeUniv);
            getEtudiantOnLine(etudiantsOffLine, "" + idNiveau, "t_inscrit_etudiant.idNiveau", "query", "");
        } else {
            showEtudiantOffLine();
        }
    }

    /**
     * Same request pattern as getEnseignantOnLine, for learners. It uploads the local rows and
     * asks for the learners whose idKey column equals idValue for this year. Each reply row is
     * imported into the learner table with "BySixEntry", and showEtudiantOffLine runs in every
     * case.
     */
    private void getEtudiantOnLine(final HashMap<String, String> etudiantOffLine, final String idValue, final String idKey, final String reqQuery, final String grpePedag) {
        final String[] tblRowLabel_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
        String tag_string_req = "req_login";
        final ProgressDialog progressDialog = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        RequestQueue requestQueue = Volley.newRequestQueue(context_this);
        requestQueue.getCache().clear();
        requestQueue.stop();
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, response -> {
            progressDialog.dismiss();

            try {
                JSONObject jObj = new JSONObject(response);
                boolean error = jObj.getBoolean("error_get");
                String error_msg = jObj.getString("error_msg_get");
                // reqString_get and reqArray_get must be present: getString throws otherwise, and
                // the whole reply is dropped, although the tab is still built.
                String parentReqString = jObj.getString("reqString_get");
                String parentReqArrayValue = jObj.getString("reqArray_get");
                if (!error) {

                    JSONArray node = jObj.getJSONArray("item");
                    for (int i = 0; i < node.length(); i++) {
                        try {
                            JSONObject jsonObj = node.getJSONObject(i);
                            String[] receivedElementItem = new String[tblRowLabel_etudiant.length];
                            receivedElementItem[0] = "0";
                            for (int j = 1; j < tblRowLabel_etudiant.length; j++) {
                                receivedElementItem[j] = jsonObj.getString("" + tblRowLabel_etudiant[j]);
                            }

                            SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tblRowLabel_etudiant, receivedElementItem, "" + tblName_etudiant, "BySixEntry", 2, 3, 10, 10, 10, 10);

                        } catch (JSONException e) {
                            String error_msg_2 = "" + e.getMessage();
                            Toast.makeText(context_this, error_msg_2, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (JSONException e) {
                String error_msg = e.getMessage();
                Toast.makeText(context_this, "" + error_msg, Toast.LENGTH_LONG).show();
            }

            showEtudiantOffLine();

        }, error -> {
            progressDialog.dismiss();
            Toast.makeText(context_this, "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();

            showEtudiantOffLine();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                for (int m = 1; m < tblRowLabel_etudiant.length; m++) {
                    params.put("tbl_rowLabel[" + (m - 1) + "]", "" + tblRowLabel_etudiant[m]);
                    params.put("tbl_rowType[" + (m - 1) + "]", "" + tblRowLabel_etudiant[m]);
                }

                String reqStringForGet_etud =
                        "SELECT " + "";
                // Selects every learner column from index 1 on, under its own name. Only the last
                // column is followed by a space instead of ", ", so no comma comes before FROM.
                for (int j = 1; j < tblRowLabel_etudiant.length; j++) {
                    reqStringForGet_etud +=
                            "" + tblName_etudiant + "." + tblRowLabel_etudiant[j] + " AS " + tblRowLabel_etudiant[j] + (j == (tblRowLabel_etudiant.length - 1) ? " " : ", ");
                }

                reqStringForGet_etud +=
                        " FROM " + tblName_etudiant + " INNER JOIN t_niveau_univ ON " + tblName_etudiant + "." + tblRowLabel_etudiant[3] + "=t_niveau_univ.idLibelle INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";

                String firstParam = " WHERE ";
                if (reqQuery.equals("prepare")) {
                    reqStringForGet_etud += "  WHERE (" + tblName_etudiant + "." + tblRowLabel_etudiant[5] + " LIKE '%" + grpePedag + "%' OR " + tblName_etudiant + "." + tblRowLabel_etudiant[7] + " LIKE '%" + grpePedag + "%' OR " + tblName_etudiant + "." + tblRowLabel_etudiant[7] + " LIKE '%" + grpePedag + "%' OR " + tblName_etudiant + "." + tblRowLabel_etudiant[7] + " LIKE '%" + grpePedag + "%' OR " + tblName_etudiant + "." + tblRowLabel_etudiant[7] + " LIKE '%" + grpePedag + "%') ";
                    firstParam = "AND";
                }

                // Called from showEvaluationOffLine, the filter reads "WHERE
                // t_inscrit_etudiant.idNiveau=? AND t_inscrit_etudiant.<column 10>=?", bound to
                // idValue and anneeUniv.
                String reqStringForGet_3 = " " + firstParam + " " + idKey + "=?";
                String reqStringForGet_2 = reqStringForGet_etud + "" + reqStringForGet_3;
                reqStringForGet_2 += "  AND " + tblName_etudiant + "." + tblRowLabel_etudiant[10] + "=?";
                String reqStringForGet = reqStringForGet_2 + " ORDER BY " + tblName_etudiant + "." + tblRowLabel_etudiant[1] + " DESC LIMIT 0, 200";

                params.put("bddType", "1");
                params.put("tblName", "" + tblName_etudiant);
                params.put("idOffLineIndex", "1");
                params.put("idOnLineIndex", "2");
                params.put("labelIndex", "9");
                params.put("idParentIndex", "9");
                params.put("singleEntryIndex", "9");
                params.put("dualEntryIndex", "9");

                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");

                params.put("reqStringForGet", "" + reqStringForGet);
                params.put("reqArrayForGet[0]", "" + idValue);
                params.put("reqArrayForGet[1]", "" + anneeUniv);

                // Each local learner row is sent from column 1 on as an insert checked
                // "BySixEntry".
                int nbrData_etudiant = Integer.parseInt("" + etudiantOffLine.get("nbrData"));
                for (int i = 0; i < nbrData_etudiant; i++) {
                    for (int j = 1; j < tblRowLabel_etudiant.length; j++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + etudiantOffLine.get(tblRowLabel_etudiant[j] + "_" + i));
                    }

                    params.put("typeReqAdd[" + i + "]", "insert");
                    params.put("typeReqCheck[" + i + "]", "BySixEntry");
                }

                return params;
            }
        };

        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Builds tab 2 from the local learners of this level, year and group. The first item's id is
     * the name of learner column 0, which makes a tap open the full list. Each learner row also
     * fills tblData_etudiant_2, which carries the rows and their image URLs on to the attendance
     * step.
     */
    private void showEtudiantOffLine() {
        listeItems = new ArrayList<>();
        String arretez_vous = "";
        DataModel listeItem = new DataModel(new String[][]{{arretez_vous}}, "" + tbl_rowLabel_etudiant[0], "Accéder à la liste", "", "" + groupePedag, "", "Lettre", 0, "", false, false, false, false, false, false);
        listeItems.add(listeItem);

        HashMap<String, String> listeEtudiant = getListeEtudiant_3(context_this, "" + idNiveau, "" + anneeUniv, "" + groupePedag);
        int nbrData_etudiant = Integer.parseInt("" + listeEtudiant.get("nbrData"));
        String[] allEtudiantId = new String[nbrData_etudiant];
        // One extra column per row holds the member image URL, which showListPresentOffLine reads
        // back at index ETUDIANT_TABLE_ROW_2.length.
        String[][] tblData_etudiant_2 = new String[nbrData_etudiant][AppConfig.ETUDIANT_TABLE_ROW_2.length + 1];
        for (int i = 0; i < nbrData_etudiant; i++) {
            allEtudiantId[i] = "" + listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[1] + "_" + i);

            boolean located = ArrayUtils.contains(Constantes.INVALID_VALUES, allEtudiantId[i]);

            String parentEmail = "" + listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_" + i);
            String parentMatricule = "" + listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[2] + "_" + i);
            String phoneUrl = "xx";
            String phone = "";
            boolean parentHaveChild = false;
            boolean enseignantLedicNiveau = false;

            // Column 14 holds the email linked to the learner. A blank, "null" or placeholder
            // value skips the ownership, parent and member lookups, which leaves the image key
            // "xx" and no phone.
            if (!parentEmail.equals("null") && !parentEmail.equals("") && !parentEmail.equals(" ") && !parentEmail.equals("contact@app.example")) {
                // True when that email is the user's own, compared without case; it marks the user
                // as this learner.
                enseignantLedicNiveau = parentEmail.equalsIgnoreCase("contact@app.example") && userEmail.equalsIgnoreCase("contact@app.example") ? false : parentEmail.equalsIgnoreCase("" + userEmail);
                // Parent check by matricule (column 2), user email and school. It is skipped when
                // the user's email is blank or the placeholder.
                parentHaveChild = userEmail.equals("null") || userEmail.equals(" ") || userEmail.equals("") || userEmail.equals("contact@app.example") ? false : ParentListeActivity.isParent(context_this, "" + parentMatricule, "" + userEmail, "" + idEcole);

                // The member found by email supplies the image key (column 1). The phone (column
                // 3) is added only for responsables or holders of the admin flag at index 2.
                HashMap<String, String> telratroMemberOnLine = LoginActivity.getTelratroMemberOffLine(context_this, parentEmail);
                int nbrData_email = Integer.parseInt("" + telratroMemberOnLine.get("nbrData"));
                if (nbrData_email > 0) {
                    phoneUrl = telratroMemberOnLine.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");

                    if (sessionManager2.estUnResponsable || sessionManager2.IS_TELRATRO_ADMIN[2]) {
                        phone = telratroMemberOnLine.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3] + "_0");
                    }
                }

            }

            String description = "";
            boolean visible_tel = false;
            // Both description forms start with the "<div><b>Matricule:</b> ...</div>" block.
            // onItemClick on tab 2 cuts the matricule out of that exact text, so its wording must
            // not change. Learner-adders also see both phone numbers.
            if (sessionManager2.apprenantAjouter) {
                visible_tel = true;
                description = "<div><b>Matricule:</b> " + listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[2] + "_" + i) + "</div><div><b>Téléphone:</b> " + listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[12] + "_" + i) + " / " + phone + "</div><div><b>Email:</b> " + listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_" + i) + "</div>";
            } else {
                description = "<div><b>Matricule:</b> " + listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[2] + "_" + i) + "</div><div><b>Email:</b> " + listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_" + i) + "</div>";
            }

            String[] rowValue = new String[AppConfig.ETUDIANT_TABLE_ROW_2.length];
            for (int j = 0; j < rowValue.length; j++) {
                rowValue[j] = "" + listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[j] + "_" + i);
                tblData_etudiant_2[i][j] = "" + listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[j] + "_" + i);
            }
            String membre_image = AppConfig.ROOT_LINK + "/telratroMembre/membre" + phoneUrl + "_262.png";
            tblData_etudiant_2[i][rowValue.length] = "" + membre_image;

            // The title is "i+1. column 5 column 4", e.g. "3. A B", and onItemClick keeps what
            // follows the first ". " as the name. Numbering uses i, so when some rows are not
            // shown the numbers can skip.
            DataModel listeItem_2 = new DataModel(new String[][]{rowValue}, "" + rowValue[0], (i + 1) + ". " + rowValue[5] + " " + rowValue[4], "", "" + description, "" + rowValue[1], "" + membre_image, R.drawable.profile_icon_90, "", located, visible_tel, false, false, false, false);
            // A learner is listed when the user may see learners, teaches the level, is this
            // learner, or is a parent of this learner.
            if (sessionManager2.apprenantVoir || estProf_niveau || enseignantLedicNiveau || parentHaveChild) {
                if (enseignantLedicNiveau) {
                    isStudent_this = enseignantLedicNiveau;
                }
                if (parentHaveChild) {
                    isParent_this = parentHaveChild;
                }
                listeItems.add(listeItem_2);
            }
        }

        if (numColor >= itemColorArray.length) {
            numColor = 0;
        }
        String recherche = "";
        // Titles the page "Liste des Etudiants" or "Liste des Elèves" according to typeApprenant.
        DataModel calendrier = new DataModel(new String[][]{{recherche}}, "Liste des " + typeApprenant + "s", "", "", "", "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]), "" , false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, calendrier, listeItems);
        adapter.addFrag(dummyFragment, "Liste des " + typeApprenant + "s");
        numColor++;

        boolean isInternetConnected = isInternetConnected();
        if (isInternetConnected) {
            // Online, the local attendance rows for all learner ids are uploaded and the server's
            // rows imported before the attendance tab is built. Offline, the tab is built at once.
            HashMap<String, String> listePresenceOnLine = PresenceActivity.getListePresenceOffLine(context_this, allEtudiantId, "t_inscrit_etudiant");
            String[] tableRow_controle_pres = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
            GetListPresentOnLine(context_this, listePresenceOnLine, 3, "magoenetmz508.db", tableRow_controle_pres, "t_controle_presence", tblData_etudiant_2);
        } else {
            showListPresentOffLine(context_this, tblData_etudiant_2);
        }

    }

    /**
     * Posts one search row per learner plus the local attendance rows to upload. It imports each
     * returned attendance row into t_controle_presence with "ByLabel" and indexes 0 to 5, then
     * builds the attendance tab whether the request succeeded or failed.
     */
    private void GetListPresentOnLine(final Context context, final HashMap<String, String> listePresenceOnLine, final int dbVersion, final String dbName, final String[] tableRow_controle_pres, final String tblName, final String[][] tblData_etudiant_2) {
        final ProgressDialog progressDialog = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours...", false, false);

        String url = AppConfig.URL_ADD_DATA;
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);

                    boolean error = jObj.getBoolean("error_get");
                    String error_msg = jObj.getString("error_msg_get");

                    if (!error) {
                        JSONArray array = jObj.getJSONArray("item");

                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject jsonObj = array.getJSONObject(i);
                                String[] receivedElementItem = new String[tableRow_controle_pres.length];
                                receivedElementItem[0] = "0";
                                for (int j = 1; j < tableRow_controle_pres.length; j++) {
                                    receivedElementItem[j] = jsonObj.getString("" + tableRow_controle_pres[j]);
                                }

                                SavItemsController.importeItem_3(context, dbName, dbVersion, tableRow_controle_pres, receivedElementItem, tblName, "ByLabel", 0, 1, 2, 3, 4, 5);

                            } catch (JSONException e) {
                                Toast.makeText(context, "" + "Erreur: ", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }

                showListPresentOffLine(context, tblData_etudiant_2);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(context, "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();

                showListPresentOffLine(context, tblData_etudiant_2);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                String[] _TableRow_controle_pres = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
                String[] _TableRow_controle_pres_type = AppConfig.CONTROLE_PRESENCE_TABLE_ROW_TYPE;

                Map<String, String> params = new HashMap<String, String>();

                params.put("bddType", "1");
                params.put("tblName", "" + "t_controle_presence");
                params.put("idOffLineIndex", "" + 0);
                params.put("idOnLineIndex", "" + 0);
                params.put("labelIndex", "" + 1);
                params.put("idParentIndex", "" + 2);
                params.put("singleEntryIndex", "" + 3);
                params.put("dualEntryIndex", "" + 4);

                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                params.put("typeReqGet", "ByLabel");

                // Search values for learner m: position 1 (column 2) is the learner id, position 2
                // (column 3) is the table name "t_inscrit_etudiant", and every other position
                // holds its own column name. Example: learner id "17" gives [m][1]="17" and
                // [m][2]="t_inscrit_etudiant".
                for (int i = 1; i < _TableRow_controle_pres.length; i++) {
                    params.put("tbl_rowLabel[" + (i - 1) + "]", "" + _TableRow_controle_pres[i]);
                    params.put("tbl_rowType[" + (i - 1) + "]", "" + _TableRow_controle_pres_type[i]);
                    for (int m = 0; m < tblData_etudiant_2.length; m++) {
                        if (i == 2) {
                            params.put("tbl_rowValue_search[" + m + "][" + (i - 1) + "]", "" + tblData_etudiant_2[m][1]);
                        } else if (i == 3) {
                            params.put("tbl_rowValue_search[" + m + "][" + (i - 1) + "]", "t_inscrit_etudiant");
                        } else {
                            params.put("tbl_rowValue_search[" + m + "][" + (i - 1) + "]", "" + _TableRow_controle_pres[i]);
                        }
                    }

                }

                // Local attendance rows are uploaded as inserts checked "ByQuardEntry".
                int nbrData = Integer.parseInt("" + listePresenceOnLine.get("nbrData"));
                for (int i = 0; i < nbrData; i++) {
                    for (int j = 1; j < _TableRow_controle_pres.length; j++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + listePresenceOnLine.get(_TableRow_controle_pres[j] + "_" + i));
                    }

                    params.put("typeReqAdd[" + i + "]", "insert");
                    params.put("typeReqCheck[" + i + "]", "ByQuardEntry");
                }

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Builds tab 3, today's attendance, and ends the chain by attaching the adapter to the pager.
     * Each learner gets a row of placeholder values except index 0 ("0"), 2 (learner id), 3 (table
     * name) and 8 (user id). When a record exists for today, its stored values replace them, and
     * the row colour turns from orange to green.
     */
    private void showListPresentOffLine(Context context, String[][] tblData_etudiant_2) {

        // Resetting to 0 makes this tab reuse the first colour.
        numColor = 0;
        listeItems = new ArrayList<>();
        listePresence = new ArrayList<>();
        myChecked = new HashMap<>();

        for (int i = 0; i < tblData_etudiant_2.length; i++) {
            String tblIndex = "0";
            String[] presenceOffLine = new String[10];
            presenceOffLine[0] = "0";
            presenceOffLine[1] = "0";
            presenceOffLine[2] = tblData_etudiant_2[i][1];
            presenceOffLine[3] = "t_inscrit_etudiant";
            presenceOffLine[4] = "dateArrivee";
            presenceOffLine[5] = "heureArrivee";
            presenceOffLine[6] = "dateDepart";
            presenceOffLine[7] = "heureDepart";
            presenceOffLine[8] = userId;
            presenceOffLine[9] = "dateSav";
            String membre_image = tblData_etudiant_2[i][AppConfig.ETUDIANT_TABLE_ROW_2.length];
            String titre = tblData_etudiant_2[i][5] + " " + tblData_etudiant_2[i][4];
            String dateHeureEntree = "";
            String dateHeureSortie = "";
            String idPresence = "0";
            boolean located = false;
            boolean mayUpdatePresence2 = false;
            String color = "#ffab91";
            CharSequence date_only = DateFormat.format("yyyy-MM-dd", new Date().getTime());

            HashMap<String, String> listePresenceOnLine_this = PresenceActivity.getListePresenceOffLine_this(context, "" + tblData_etudiant_2[i][1], "t_inscrit_etudiant", "" + date_only);
            int nbrData_presenceOffLine = Integer.parseInt("" + listePresenceOnLine_this.get("nbrData"));
            // Only a stored row can set located and mayUpdatePresence2. A stored row whose id
            // counts as invalid becomes updatable by teachers of the level, learner-adders or
            // holders of the admin flag at index 2.
            if (nbrData_presenceOffLine > 0) {
                String[] tableRow_controle_pres = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
                tblIndex = "" + listePresenceOnLine_this.get(tableRow_controle_pres[0] + "_0");
                idPresence = "" + listePresenceOnLine_this.get(tableRow_controle_pres[1] + "_0");
                located = ArrayUtils.contains(Constantes.INVALID_VALUES, idPresence);
                mayUpdatePresence2 = located && (estProf_niveau || sessionManager2.apprenantAjouter || sessionManager2.IS_TELRATRO_ADMIN[2]);
                // After this copy, index 0 holds the stored value. onItemClick lets a row be
                // ticked only while index 0 is "0", as set for learners without a record today.
                for (int j = 0; j < tableRow_controle_pres.length; j++) {
                    presenceOffLine[j] = "" + listePresenceOnLine_this.get(tableRow_controle_pres[j] + "_0");
                }

                dateHeureEntree = presenceOffLine[5];
                dateHeureSortie = presenceOffLine[7];
                color = "#26ae90";
            }

            // The id reads "tblIndex|idPresence", which is "0|0" without a record. The secondary
            // text "arrival => departure" is what onItemClick rewrites and showAddPresentsDialog
            // splits.
            DataModel listeItem_2 = new DataModel(new String[][]{presenceOffLine}, tblIndex + "|" + idPresence, (i + 1) + ". " + titre, "", dateHeureEntree + " => " + dateHeureSortie, "", "" + membre_image, R.drawable.profile_icon_90, "" + color, located, mayUpdatePresence2, false, false, false, false);
            // The condition does not depend on the row, so either every row is added or none. This
            // keeps myChecked keys equal to positions in listePresence.
            if ((sessionManager2.apprenantVoir || sessionManager2.IS_TELRATRO_ADMIN[2] || estProf_niveau || isStudent_this || isParent_this)) {
                myChecked.put(i, false);
                listePresence.add(listeItem_2);
            }
        }

        String[] empty = new String[]{""};
        if (sessionManager2.apprenantVoir || sessionManager2.IS_TELRATRO_ADMIN[2] || estProf_niveau || isStudent_this || isParent_this) {
            // Trailing entry whose id is learner column 0; tapping it on tab 3 opens
            // PresenceActivity.
            DataModel presenceOffLine = new DataModel(new String[][]{empty}, "" + AppConfig.ETUDIANT_TABLE_ROW_2[0], "Autre liste de présence", "", "" + groupePedag, "", "Lettre", 0, "#C8E6C9", false, false, false, false, false, false);
            listePresence.add(presenceOffLine);
        }

        if (numColor >= itemColorArray.length) {
            numColor = 0;
        }

        dataModel = new DataModel(new String[][]{empty}, "Contrôle de présence", "", "", "", "", "", ContextCompat.getColor(context, itemColorArray[numColor]), "" , false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, listePresence);
        adapter.addFrag(dummyFragment, "Contrôle de présence");
        numColor++;

        // Only here does the pager get its adapter, so the tabs stay empty until the whole chain
        // has run.
        viewPager.setAdapter(adapter);

    }

    /**
     * Pattern shared by the lookup helpers: a value array as long as the column list holds the
     * search value at the searched index and the column name everywhere else.
     * DataBaseManager.getEntry then receives the mode and the index. Here the mode is
     * "BySingleEntry" on column index, sorted by column 2, so index 3 with idNiveau gives the
     * level's subjects. The result is the usual map with "nbrData".
     */
    public static HashMap<String, String> getMatiereOffLine(Context context_this, String id, int index) {
        int nbrData_matiere_2 = tblRowLabel_matiere.length;
        String[] matiere;
        matiere = new String[nbrData_matiere_2];
        for (int i = 0; i < nbrData_matiere_2; i++) {
            matiere[i] = i == index ? id : tblRowLabel_matiere[i];
        }

        HashMap<String, String> matiereHaspMap = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName_matiere, dbVersion_matiere, tblName_matiere, tblRowLabel_matiere);
        matiereHaspMap = dataBaseManager.getEntry("BySingleEntry", tblRowLabel_matiere, matiere, "" + tblName_matiere, 0, 0, 0, 0, index, 0, "", "ORDER BY " + tblRowLabel_matiere[2] + " ASC", "", "");

        return matiereHaspMap;
    }

    /**
     * Returns a cursor with one column, nbrNote, the maximum of subject column 7. The filter is
     * column 1 = idMatiere when that is given. Otherwise it is column 3 = idNiveau, plus column 10
     * = idCoursPrecedent when that is given. Example: idMatiere "12" gives "... WHERE <column
     * 1>="12"". Double quotes in values are doubled so each value stays inside its literal, and
     * the cursor is returned open.
     */
    public static Cursor getMatiereNbrNote(Context context_this, String idNiveau, String idMatiere, String idCoursPrecedent) {
        Cursor cursor = null;
        String idNiveauSql = ("" + idNiveau).replace("\"", "\"\"");
        String reqString = "" + tblRowLabel_matiere[3] + "=\"" + idNiveauSql + "\"";
        if (idMatiere != null) {
            reqString = "" + tblRowLabel_matiere[1] + "=\"" + idMatiere.replace("\"", "\"\"") + "\"";
        } else if (idCoursPrecedent != null) {
            reqString = "" + tblRowLabel_matiere[3] + "=\"" + idNiveauSql + "\" AND " + tblRowLabel_matiere[10] + "=\"" + idCoursPrecedent.replace("\"", "\"\"") + "\"";
        }
        String reqRawQuery = "select MAX(" + tblRowLabel_matiere[7] + ") AS nbrNote from "
                + tblName_matiere + " WHERE " + reqString;
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName_matiere, dbVersion_matiere, tblName_matiere, tblRowLabel_matiere);
        cursor = dataBaseManager.getEntryByStringReq("" + reqRawQuery);

        return cursor;
    }

    /**
     * Levels whose column 1 is in the given list, using "ByArrayEntry". An empty array returns
     * nbrData "0" without querying.
     */
    public static HashMap<String, String> getListeNiveau_array_niveau(Context context_this, String[] listeIdProfil) {
        HashMap<String, String> listeProfil = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, tblName_niveau, tblRowLabel_niveau);
        if (listeIdProfil.length>0) {
            listeProfil = dataBaseManager.getEntry("ByArrayEntry", tblRowLabel_niveau, listeIdProfil, "" + tblName_niveau, 0, 0, 0, 0, 1, 0, "", "ORDER BY " + tblRowLabel_niveau[1] + " DESC, " + tblRowLabel_niveau[1] + " DESC", "LIMIT 0, 200", "");
        } else {
            listeProfil.put("nbrData", "0");
        }

        return listeProfil;
    }

    /**
     * Raw query over levels joined to their profile. It returns each level column plus the profile
     * label under the name of profile column 2. An optional mrtName search runs LIKE over level
     * columns 2, 4, 5, 12 and 14 and joins the IdEntry filter with AND. Rows sort by profile
     * column 8 and label, then level column 6 and label, at most 200 of them.
     */
    public static HashMap<String, String> getListeNiveau_byReq(Context context_this, String IdValue, String IdEntry, String mrtName) {
        String[] _TableRow_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
        String[] tableRow_apprenant_Data = AppConfig.PROFIL_TABLE_ROW;
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, "t_niveau_univ", _TableRow_niveau);
        HashMap<String, String> listeApprennantProfil = new HashMap<>();
        String reqStringForGet = "SELECT ";
        for (int i = 0; i < _TableRow_niveau.length; i++) {
            reqStringForGet += "" + "t_niveau_univ" + "." + _TableRow_niveau[i] + " AS " + _TableRow_niveau[i] + (i == (_TableRow_niveau.length - 1) ? ", " : ",  ");
        }

        reqStringForGet += "t_profil_univ.labelProfil AS labelProfil ";
        reqStringForGet += " FROM " + "t_niveau_univ" + " INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";

        String firstParam = " WHERE ";
        if (!mrtName.equals("")) {
            // quotes are doubled so the searched text stays inside the SQL literal
            String mrtNameSql = mrtName.replace("'", "''");
            // Example: the search text "l'école" becomes '%l''école%' in each LIKE.
            reqStringForGet += "  WHERE (t_niveau_univ." + _TableRow_niveau[2] + " LIKE '%" + mrtNameSql + "%' OR t_niveau_univ." + _TableRow_niveau[4] + " LIKE '%" + mrtNameSql + "%' OR t_niveau_univ." + _TableRow_niveau[5] + " LIKE '%" + mrtNameSql + "%' OR t_niveau_univ." + _TableRow_niveau[12] + " LIKE '%" + mrtNameSql + "%' OR t_niveau_univ." + _TableRow_niveau[14] + " LIKE '%" + mrtNameSql + "%') ";
            firstParam = "AND";
        }

        // IdEntry is inserted as given, so it must be a column name valid in this join. IdValue
        // goes inside double quotes, with any double quote in it doubled.
        String reqStringForGet_3 = "" + " " + firstParam + " " + IdEntry + "=\"" + ("" + IdValue).replace("\"", "\"\"") + "\"";
        String reqStringForGet_2 = reqStringForGet + "" + reqStringForGet_3;
        String reqStringForGet_4 = reqStringForGet_2 + " ORDER BY t_profil_univ." + tableRow_apprenant_Data[8] + " ASC, t_profil_univ." + tableRow_apprenant_Data[2] + " ASC, t_niveau_univ." + _TableRow_niveau[6] + " ASC, " + _TableRow_niveau[2] + " ASC LIMIT 0, 200";

        int nbrData = 0;
        // A failing query or a missing column shows a toast; nbrData then counts the rows read
        // before the failure, or 0 if none.
        try {
            Cursor cursor_classe = dataBaseManager.getEntryByStringReq("" + reqStringForGet_4);
            for (cursor_classe.moveToFirst(); !cursor_classe.isAfterLast(); cursor_classe.moveToNext()) {
                for (int j = 0; j < _TableRow_niveau.length; j++) {
                    listeApprennantProfil.put(_TableRow_niveau[j] + "_" + nbrData, cursor_classe.getString(cursor_classe.getColumnIndex(_TableRow_niveau[j])));
                }

                listeApprennantProfil.put(tableRow_apprenant_Data[2] + "_" + nbrData, cursor_classe.getString(cursor_classe.getColumnIndex(tableRow_apprenant_Data[2])));

                nbrData++;
            }

            cursor_classe.close();

        } catch (Exception e) {
            Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        listeApprennantProfil.put("nbrData", "" + nbrData);

        return listeApprennantProfil;
    }

    /**
     * Raw query over either pre-registered or enrolled learners: the pre-registration table is
     * used when _tableName equals Constantes.TBL_TYPE_INSCRIPTION[0]. It joins level and profile
     * and adds the level label and profile label to each row. The year filter on column 10 is
     * added only when anneUniv is not empty, and the optional search covers columns 2, 4, 5, 12
     * and 14. Rows come by column 1 descending, at most 200.
     */
    public static HashMap<String, String> getListeEtudiant_ecole(Context context_this, String IdValue, String IdEntry, String anneUniv, String _mrtName, String _tableName) {
        String[] _TableRow_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
        String[] tableRow_apprenant_Data = AppConfig.PROFIL_TABLE_ROW;
        String[] _TableRow_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;

        String tblName_etudiant = _tableName.equals(Constantes.TBL_TYPE_INSCRIPTION[0]) ? "t_preinscription_etudiant" : "t_inscrit_etudiant";
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, tblName_etudiant, _TableRow_etudiant);

        HashMap<String, String> listeEtudiant = new HashMap<>();
        String reqStringForGet = "SELECT ";
        for (int j = 0; j < _TableRow_etudiant.length; j++) {
            reqStringForGet += "" + tblName_etudiant + "." + _TableRow_etudiant[j] + " AS " + _TableRow_etudiant[j] + (j == (_TableRow_etudiant.length - 1) ? ", " : ",  ");
        }

        reqStringForGet += "t_niveau_univ.libelle AS libelle, ";
        reqStringForGet += "t_profil_univ.labelProfil AS labelProfil ";
        reqStringForGet += " FROM " + tblName_etudiant + " INNER JOIN t_niveau_univ ON " + tblName_etudiant + "." + _TableRow_etudiant[3] + "=t_niveau_univ.idLibelle INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";

        String firstParam = " WHERE ";
        if (!_mrtName.equals("")) {
            // quotes are doubled so the searched text stays inside the SQL literal
            String mrtNameSql = _mrtName.replace("'", "''");
            reqStringForGet += " " + " WHERE (" + tblName_etudiant + "." + _TableRow_etudiant[2] + " LIKE '%" + mrtNameSql + "%' OR " + tblName_etudiant + "." + _TableRow_etudiant[4] + " LIKE '%" + mrtNameSql + "%' OR " + tblName_etudiant + "." + _TableRow_etudiant[5] + " LIKE '%" + mrtNameSql + "%' OR " + tblName_etudiant + "." + _TableRow_etudiant[12] + " LIKE '%" + mrtNameSql + "%' OR " + tblName_etudiant + "." + _TableRow_etudiant[14] + " LIKE '%" + mrtNameSql + "%') ";
            firstParam = "AND";
        }

        String reqStringForGet_4 = "" + " " + firstParam + " " + IdEntry + "=\"" + ("" + IdValue).replace("\"", "\"\"") + "\"" + (anneUniv.equals("") ? "" : "  AND " + tblName_etudiant + "." + _TableRow_etudiant[10] + "=\"" + anneUniv.replace("\"", "\"\"") + "\"");
        String reqStringForGet_2 = reqStringForGet + "" + reqStringForGet_4;
        String reqStringForGet_3 = reqStringForGet_2 + " ORDER BY " + tblName_etudiant + "." + _TableRow_etudiant[1] + " DESC LIMIT 0, 200";
        int nbrData = 0;
        try {
            Cursor cursor_classe = dataBaseManager.getEntryByStringReq("" + reqStringForGet_3);
            for (cursor_classe.moveToFirst(); !cursor_classe.isAfterLast(); cursor_classe.moveToNext()) {
                for (int j = 0; j < _TableRow_etudiant.length; j++) {
                    listeEtudiant.put(_TableRow_etudiant[j] + "_" + nbrData, cursor_classe.getString(cursor_classe.getColumnIndex(_TableRow_etudiant[j])));
                }

                // The joined labels are read under the names of level column 2 and profile column
                // 2. Those names must match the "libelle" and "labelProfil" aliases in the SELECT,
                // or getColumnIndex finds no column and the toast path runs.
                listeEtudiant.put(_TableRow_niveau[2] + "_" + nbrData, cursor_classe.getString(cursor_classe.getColumnIndex(_TableRow_niveau[2])));
                listeEtudiant.put(tableRow_apprenant_Data[2] + "_" + nbrData, cursor_classe.getString(cursor_classe.getColumnIndex(tableRow_apprenant_Data[2])));

                nbrData++;
            }

            cursor_classe.close();

        } catch (Exception e) {
            Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        listeEtudiant.put("nbrData", "" + nbrData);

        return listeEtudiant;
    }

    /**
     * Subjects whose column 3 (level id) is in the given list, sorted by column 2.
     */
    public static HashMap<String, String> getMatiereOffLine_profil(Context context_this, String[] matiere) {
        final String[] _TableRow_matiere = AppConfig.MATIERE_TABLE_ROW;
        HashMap<String, String> recupHashMap_matiere = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, "t_matiere_univ", _TableRow_matiere);
        recupHashMap_matiere = dataBaseManager.getEntry("ByArrayEntry", _TableRow_matiere, matiere, "" + "t_matiere_univ", 0, 0, 0, 0, 3, 0, "", "ORDER BY " + _TableRow_matiere[2] + " ASC", "", "");

        return recupHashMap_matiere;
    }

    /**
     * Walks from the school's profiles to their levels (level column 3), then counts enrolled rows
     * whose level is in that list and which match emailValue and idValue. The count comes from
     * getEntry_array's "ByArrayEntryAndDualEntry" mode with indexes 14, 3 and 10. No profile, no
     * level, or an unreadable count gives false.
     */
    public static boolean isStudent_ecole(Context context_this, String emailValue, String idEcole, String idValue) {
        boolean isStudent_ecole = false;
        int nbr_i = 0;
        HashMap<String, String> profilHashMap = EcoleActivity.getListeProfil(context_this, idEcole);
        int nbrData_profil = Integer.parseInt("" + profilHashMap.get("nbrData"));
        String[] profilValue;
        if (nbrData_profil > 0) {
            profilValue = new String[nbrData_profil];
            for (int m = 0; m < nbrData_profil; m++) {
                profilValue[m] = profilHashMap.get(AppConfig.PROFIL_TABLE_ROW[1] + "_" + m);
            }

            HashMap<String, String> niveauHashMap = getListeNiveau_array(context_this, profilValue);
            int nbrData_niveau = Integer.parseInt("" + niveauHashMap.get("nbrData"));
            if (nbrData_niveau > 0) {
                String[] niveauValue = new String[nbrData_niveau];
                for (int m = 0; m < nbrData_niveau; m++) {
                    niveauValue[m] = niveauHashMap.get(tblRowLabel_niveau[1] + "_" + m);
                }
                final String[] tblRowData_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
                String tableName = "t_inscrit_etudiant";
                DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, tableName, tblRowData_etudiant);
                HashMap<String, String> recupHashMap_2 = dataBaseManager.getEntry_array("ByArrayEntryAndDualEntry", tblRowData_etudiant, niveauValue, "" + tableName, "" + emailValue, "" + idValue, 0, 14, 3, 10, "", "", "");

                String nbr_d = "" + recupHashMap_2.get("nbrData");
                // nbrData arrives as text; a missing or non-numeric value leaves the count at 0
                // and the answer false.
                try {
                    nbr_i = Integer.parseInt("" + nbr_d);
                } catch (Exception e) {
                }
            }
        }

        isStudent_ecole = nbr_i > 0 ? true : false;

        return isStudent_ecole;
    }

    /**
     * Same count as isStudent_ecole, for a single level.
     */
    public static boolean isStudent_niveau(Context context_this, String emailValue, String idNiveau, String idValue) {
        boolean isStudent_niveau = false;
        int nbr_i = 0;
        String[] niveauValue = {idNiveau};
        final String[] tblRowData_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
        String tableName = "t_inscrit_etudiant";
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, tableName, tblRowData_etudiant);
        HashMap<String, String> recupHashMap_2 = dataBaseManager.getEntry_array("ByArrayEntryAndDualEntry", tblRowData_etudiant, niveauValue, "" + tableName, "" + emailValue, "" + idValue, 0, 14, 3, 10, "", "", "");

        String nbr_d = "" + recupHashMap_2.get("nbrData");
        try {
            nbr_i = Integer.parseInt("" + nbr_d);
        } catch (Exception e) {
        }

        isStudent_niveau = nbr_i > 0 ? true : false;

        return isStudent_niveau;
    }

    /**
     * Enrolled learners with column 3 = idNiveau and column 10 = anneeUniv, one row per column-2
     * value, sorted by column 5 then column 4, at most 200.
     */
    public static HashMap<String, String> getListeEtudiant(Context context_this, String idNiveau, String anneeUniv) {
        int nbrData_etudiant = tbl_rowLabel_etudiant.length;
        String[] listeValue;
        listeValue = new String[nbrData_etudiant];
        for (int i = 0; i < nbrData_etudiant; i++) {
            listeValue[i] = i == 3 ? idNiveau : (i == 10 ? anneeUniv : tbl_rowLabel_etudiant[i]);
        }

        HashMap<String, String> listeEtudiant = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, tblName_etudiant, tbl_rowLabel_etudiant);
        listeEtudiant = dataBaseManager.getEntry("ByDualEntry", tbl_rowLabel_etudiant, listeValue, "" + tblName_etudiant, 0, 0, 0, 0, 3, 10, "GROUP BY " + tbl_rowLabel_etudiant[2], "ORDER BY " + tbl_rowLabel_etudiant[5] + " ASC, " + tbl_rowLabel_etudiant[4] + " ASC", "LIMIT 0, 200", "");

        return listeEtudiant;
    }

    /**
     * Adds column 11 = groupePedag to the level and year filter, using "ByTrialEntry" on columns
     * 3, 10 and 11.
     */
    public static HashMap<String, String> getListeEtudiant_3(Context context_this, String idNiveau, String anneeUniv, String groupePedag) {
        int nbrData_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2.length;
        String[] listeValue;
        listeValue = new String[nbrData_etudiant];
        for (int i = 0; i < nbrData_etudiant; i++) {
            listeValue[i] = i == 3 ? idNiveau : (i == 10 ? anneeUniv : (i == 11 ? groupePedag : AppConfig.ETUDIANT_TABLE_ROW_2[i]));
        }

        HashMap<String, String> listeEtudiant = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2);
        listeEtudiant = dataBaseManager.getEntry("ByTrialEntry", AppConfig.ETUDIANT_TABLE_ROW_2, listeValue, "" + "t_inscrit_etudiant", 0, 0, 3, 10, 11, 0, "", "ORDER BY " + AppConfig.ETUDIANT_TABLE_ROW_2[5] + " ASC, " + AppConfig.ETUDIANT_TABLE_ROW_2[4] + " ASC", "LIMIT 0, 200", "");

        return listeEtudiant;
    }

    /**
     * Grouping by groupePedag yields one row per group present for this level and year.
     */
    public static HashMap<String, String> getListeGrpPedag(Context context_this, String idNiveau, String anneeUniv) {
        int nbrData_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2.length;
        String[] listeValue;
        listeValue = new String[nbrData_etudiant];
        for (int i = 0; i < nbrData_etudiant; i++) {
            listeValue[i] = i == 3 ? idNiveau : (i == 10 ? anneeUniv : AppConfig.ETUDIANT_TABLE_ROW_2[i]);
        }

        HashMap<String, String> listeEtudiant = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2);
        listeEtudiant = dataBaseManager.getEntry("ByDualEntry", AppConfig.ETUDIANT_TABLE_ROW_2, listeValue, "" + "t_inscrit_etudiant", 0, 0, 0, 0, 3, 10, "GROUP BY groupePedag", "", "LIMIT 0, 200", "");

        return listeEtudiant;
    }

    /**
     * Learner rows whose column identify equals idValue, sorted by column 10 descending. They come
     * from the pre-registration table when demandeOrInscri equals
     * Constantes.TBL_TYPE_INSCRIPTION[0], and from the enrolled table otherwise.
     */
    public static HashMap<String, String> getEtudiant(Context context_this, String idValue, int identify, String demandeOrInscri) {
        int nbrData_etudiant = tbl_rowLabel_etudiant.length;
        String[] listeValue;
        listeValue = new String[nbrData_etudiant];
        String tableName = demandeOrInscri.equals(Constantes.TBL_TYPE_INSCRIPTION[0]) ? tblName_etudiant_demande : tblName_etudiant;
        for (int i = 0; i < nbrData_etudiant; i++) {
            listeValue[i] = i == identify ? idValue : tbl_rowLabel_etudiant[i];
        }

        HashMap<String, String> listeEtudiant = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, "" + tableName, tbl_rowLabel_etudiant);
        listeEtudiant = dataBaseManager.getEntry("BySingleEntry", tbl_rowLabel_etudiant, listeValue, "" + tableName, 0, 0, 0, 0, identify, 0, "", "ORDER BY " + tbl_rowLabel_etudiant[10] + " DESC", "", "");

        return listeEtudiant;
    }

    /**
     * Enrolled learners whose level is in IdValue. An empty array returns nbrData "0" without
     * querying.
     */
    public static HashMap<String, String> getListeEtudiant_array_niveau(Context context_this, String[] IdValue) {
        String[] tblRowLabel_etudiant_2 = AppConfig.ETUDIANT_TABLE_ROW_2;

        String tblName_etudiant_2 = "t_inscrit_etudiant";
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, tblName_etudiant_2, tblRowLabel_etudiant_2);

        HashMap<String, String> listeEtudiantn = new HashMap<>();
        if (IdValue.length>0) {
            listeEtudiantn = dataBaseManager.getEntry("ByArrayEntry", tblRowLabel_etudiant_2, IdValue, "" + "t_inscrit_etudiant", 0, 0, 0, 0, 3, 0, "", "ORDER BY " + tblRowLabel_etudiant_2[5] + " ASC, " + tblRowLabel_etudiant_2[4] + " ASC", "LIMIT 0, 200", "");
        } else {
            listeEtudiantn.put("nbrData", "0");
        }

        return listeEtudiantn;
    }

    /**
     * groupPedag must be numeric text, or Integer.parseInt throws NumberFormatException before any
     * query runs. An empty IdValue returns nbrData "0".
     */
    public static HashMap<String, String> getListeEtudiant_array_niveau_2(Context context_this, String[] IdValue, String groupPedag) {
        String[] tblRowLabel_etudiant_2 = AppConfig.ETUDIANT_TABLE_ROW_2;

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, "t_inscrit_etudiant", tblRowLabel_etudiant_2);
        HashMap<String, String> listeEtudiantn = new HashMap<>();
        if (IdValue.length>0) {
            listeEtudiantn = dataBaseManager.getEntry("ByArrayEntryAndSingleEntry", tblRowLabel_etudiant_2, IdValue, "" + "t_inscrit_etudiant", 0, 0, Integer.parseInt("" + groupPedag), 10, 3, 0, "", "ORDER BY " + tblRowLabel_etudiant_2[5] + " ASC, " + tblRowLabel_etudiant_2[4] + " ASC", "LIMIT 0, 200", "");
        } else {
            listeEtudiantn.put("nbrData", "0");
        }

        return listeEtudiantn;
    }

    /**
     * Match on four columns: level 3, year 10, group 11 and email 14.
     */
    public static HashMap<String, String> getEmailEtudiant(Context context_this, String idNiveau, String anneeUniv, String groupePedag, String emailEtudiant) {
        int nbrData_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2.length;
        String[] listeValue;
        listeValue = new String[nbrData_etudiant];
        for (int i = 0; i < nbrData_etudiant; i++) {
            listeValue[i] = i == 3 ? idNiveau : (i == 10 ? anneeUniv : (i == 11 ? groupePedag : (i == 14 ? emailEtudiant : AppConfig.ETUDIANT_TABLE_ROW_2[i])));
        }

        HashMap<String, String> listeEtudiant = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2);
        listeEtudiant = dataBaseManager.getEntry("ByQuardEntry", AppConfig.ETUDIANT_TABLE_ROW_2, listeValue, "" + "t_inscrit_etudiant", 0, 0, 3, 10, 11, 14, "", "", "", "");

        return listeEtudiant;
    }

    /**
     * Generic four-column match: each value is placed at the column index passed right after it.
     */
    public static HashMap<String, String> getEtudiantData(Context context_this, String idParent, int tblIndexy, String userEmailParent, int tblIndexy2, String nomPrenom, int tblIndexy3, String matricule, int tblIndexy4) {
        int nbrData_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2.length;
        String[] listeValue;
        listeValue = new String[nbrData_etudiant];
        for (int i = 0; i < nbrData_etudiant; i++) {
            listeValue[i] = i == tblIndexy ? idParent : (i == tblIndexy2 ? userEmailParent : (i == tblIndexy3 ? nomPrenom : (i == tblIndexy4 ? matricule : AppConfig.ETUDIANT_TABLE_ROW_2[i])));
        }

        HashMap<String, String> listeEtudiant = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2);
        listeEtudiant = dataBaseManager.getEntry("ByQuardEntry", AppConfig.ETUDIANT_TABLE_ROW_2, listeValue, "" + "t_inscrit_etudiant", 0, 0, tblIndexy, tblIndexy2, tblIndexy3, tblIndexy4, "", "", "", "");

        return listeEtudiant;
    }

    /**
     * Two-column match, with matriculValue at column 2 and emailValue at column 10.
     */
    public static HashMap<String, String> getEmailEtudiant_matricule(Context context_this, String emailValue, String matriculValue) {
        int nbrData_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2.length;
        String[] listeValue;
        listeValue = new String[nbrData_etudiant];
        for (int i = 0; i < nbrData_etudiant; i++) {
            listeValue[i] = i == 2 ? matriculValue : (i == 10 ? emailValue : AppConfig.ETUDIANT_TABLE_ROW_2[i]);
        }

        HashMap<String, String> listeEtudiant = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2);
        listeEtudiant = dataBaseManager.getEntry("ByDualEntry", AppConfig.ETUDIANT_TABLE_ROW_2, listeValue, "" + "t_inscrit_etudiant", 0, 0, 0, 0, 2, 10, "", "", "", "");

        return listeEtudiant;
    }

    /**
     * Rows of t_observe_paye_scolarite whose column 4 equals idEtudiant.
     */
    public static HashMap<String, String> getObserePayeScolarite(Context context_this, String idEtudiant) {
        int nbrData_observation = tableRowObservePayeScolarite.length;
        String[] scolariteValue = new String[nbrData_observation];
        for (int i = 0; i < nbrData_observation; i++) {
            scolariteValue[i] = i == 4 ? idEtudiant : tableRowObservePayeScolarite[i];
        }

        HashMap<String, String> observeHaspMap = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, "" + tableNameObservePayeScolarite, tableRowObservePayeScolarite);
        observeHaspMap = dataBaseManager.getEntry("BySingleEntry", tableRowObservePayeScolarite, scolariteValue, "" + tableNameObservePayeScolarite, 0, 0, 0, 0, 4, 0, "", "", "", "");

        return observeHaspMap;
    }

    /**
     * Level rows whose column 1 equals id. onCreate and the Notes tap handler read the first of
     * them.
     */
    public static HashMap<String, String> getListeNiveau(Context context_this, String id) {
        int nbrData = tblRowLabel_niveau.length;
        String[] listeValue = new String[nbrData];
        for (int i = 0; i < nbrData; i++) {
            listeValue[i] = i == 1 ? id : tblRowLabel_niveau[i];
        }

        HashMap<String, String> listeNiveau = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, tblName_niveau, tblRowLabel_niveau);
        listeNiveau = dataBaseManager.getEntry("BySingleEntry", tblRowLabel_niveau, listeValue, "" + tblName_niveau, 0, 0, 0, 0, 1, 0, "", "", "", "");

        return listeNiveau;
    }

    /**
     * Two-column match of level columns 2 and 3 against id and label.
     */
    public static HashMap<String, String> getNiveauLabel(Context context_this, String id, String label) {
        int nbrData = tblRowLabel_niveau.length;
        String[] listeValue = new String[nbrData];
        for (int i = 0; i < nbrData; i++) {
            listeValue[i] = i == 2 ? id : (i == 3 ? label : AppConfig.ETUDIANT_TABLE_ROW_2[i]);
        }

        HashMap<String, String> listeNiveau = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, tblName_niveau, tblRowLabel_niveau);
        listeNiveau = dataBaseManager.getEntry("ByDualEntry", tblRowLabel_niveau, listeValue, "" + tblName_niveau, 0, 0, 0, 0, 2, 3, "", "", "", "");

        return listeNiveau;
    }

    /**
     * Levels of one profile (column 3), sorted by column 6.
     */
    public static HashMap<String, String> getListeNiveau_2(Context context_this, String id) {
        int nbrData = tblRowLabel_niveau.length;
        String[] listeValue = new String[nbrData];
        for (int i = 0; i < nbrData; i++) {
            listeValue[i] = i == 3 ? id : tblRowLabel_niveau[i];
        }

        HashMap<String, String> listeNiveau = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, tblName_niveau, tblRowLabel_niveau);
        listeNiveau = dataBaseManager.getEntry("BySingleEntry", tblRowLabel_niveau, listeValue, "" + tblName_niveau, 0, 0, 0, 0, 3, 0, "", "ORDER BY " + tblRowLabel_niveau[6] + " ASC", "", "");

        return listeNiveau;
    }

    /**
     * Levels whose column 3 is in the list; isStudent_ecole passes profile ids here.
     */
    public static HashMap<String, String> getListeNiveau_array(Context context_this, String[] listeIdNiveau) {
        HashMap<String, String> listeNiveau = new HashMap<>();
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context_this, "" + dbName, dbVersion, tblName_niveau, tblRowLabel_niveau);
        listeNiveau = dataBaseManager.getEntry("ByArrayEntry", tblRowLabel_niveau, listeIdNiveau, "" + tblName_niveau, 0, 0, 0, 0, 3, 0, "", "", "", "");

        return listeNiveau;
    }

    /**
     * Back closes an open drawer first; only with the drawer closed does it leave the screen.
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
     * Depends on the sessionManager2 set in onCreate. The drawer-header views are found through
     * the activity and refilled each time the menu is created, and tapping the photo opens the
     * user's own profile.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);

            if (sessionManager2.apprenantAjouter) {
                MenuItem item = menu.findItem(R.id.action_switch);
                item.setVisible(true);
                item.setTitle(Constantes.KEY_BADGE);
            }

        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        if (sessionManager2.IS_LOGGEDING) {
            String nomPrenom = userName + " " + userSurname;
            userNameSurnameView = findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(nomPrenom);

            userEmailView = findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            userImgProfilView = findViewById(R.id.imageView);
            String membre_image = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
            Glide.with(this)
                    .load(membre_image)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);

            userImgProfilView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EcoleActivity.monProfil(context_this, activity_this);
                }
            });

        }

        return true;
    }

    /**
     * Returning false leaves the tapped item unhighlighted in the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppController.NavigationItem(this, this, item, "" + idEcole, "" + labelEcole, "" + labelQuartier, "" + typeApprenant, "" + anneeUniv, "" + idProfil, "" + idNiveau, "" + labelNiveau);

        drawer.closeDrawers();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppController.OptionsItem(this, this, item, "" + idEcole, "" + labelEcole, "" + typeApprenant, "" + labelQuartier, "" + Constantes.KEY_BADGE, "", "", "", "", "", "" + anneeUniv, "" + idNiveau, "" + idProfil, "" + labelProfil, sessionManager2);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checked at three points of the chain, so a network lost midway makes the remaining steps
     * build from local data only.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Page of one tab: a coloured background and a RecyclerView of DataModel items. The page holds
     * no tab index of its own, so every handler below branches on the static numTab.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        String title;
        int color;

        private Activity activity;
        private Context context;

        List<DataModel> listItem;

        /**
         * No-argument form the framework needs to instantiate fragments; the pages here are built
         * with the other constructor.
         */
        public DummyFragment() {
        }

        public DummyFragment(Activity activity, Context context, DataModel list, List<DataModel> listeItems) {
            this.activity = activity;
            this.context = context;
            // The header model's IMAGE_SRC_ITEM becomes the background colour and its
            // LABEL_ITEM_LEVL_1 the title.
            this.color = list.IMAGE_SRC_ITEM;
            this.title = list.LABEL_ITEM_LEVL_1;
            this.listItem = listeItems;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dummy_fragment, container, false);

            FrameLayout bg = view.findViewById(R.id.dummyfrag_bg);
            bg.setBackgroundColor(color);

            RecyclerView dessertView = view.findViewById(R.id.dummyfrag_scrollableview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity().getBaseContext());
            dessertView.setLayoutManager(layoutManager);
            dessertView.setHasFixedSize(true);

            // This fragment is the adapter's listener, so item taps and checkbox taps come back to
            // the handlers below.
            DessertAdapter_2 adapter = new DessertAdapter_2(activity, context, listItem, this);
            dessertView.setAdapter(adapter);


            return view;
        }

        /**
         * Routes a tap by numTab. Tab 0 opens the two app entries, the progress screen or
         * MatiereActivity for a subject. Tab 1 opens a Notes screen, and tab 2 the learner list or
         * one learner. Tab 3 opens the attendance list or ticks a row.
         */
        @Override
        public void onItemClick(View view, DataModel model, int pos, Context context_this, Activity activity_this) {
            if (numTab == 0) {
                if (model.IMAGE_SRC_ITEM == R.drawable.telratro_syllabaire) {
                    PackageManager manager = context_this.getPackageManager();
                    // getLaunchIntentForPackage returns null when the app is not installed, and
                    // the store page is opened instead.
                    Intent pIntent = manager.getLaunchIntentForPackage("com.telratro.magoesyllabaire");
                    if (pIntent != null) {
                        pIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(pIntent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telratro.magoesyllabaire")));
                    }

                } else if (model.IMAGE_SRC_ITEM == R.drawable.telratro_maths) {
                    PackageManager manager = context_this.getPackageManager();
                    Intent pIntent = manager.getLaunchIntentForPackage("com.telratro.magoemaths");
                    if (pIntent != null) {
                        pIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(pIntent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telratro.magoemaths")));
                    }

                } else if (model.ID_ITEM_LEVL_2.equals("Progression des cours")) {
                    Intent intent = new Intent(context_this, ProgressNiveauListActivity.class);
                    intent.putExtra("idNiveau", "" + idNiveau);
                    intent.putExtra("labelNiveau", "" + labelNiveau);
                    intent.putExtra("idProfil", "" + idProfil);
                    intent.putExtra("labelProfil", "" + labelProfil);
                    intent.putExtra("idEcole", "" + idEcole);
                    intent.putExtra("labelEcole", labelEcole);
                    intent.putExtra("typeApprenant", "" + typeApprenant);
                    intent.putExtra("typeEnseignement", "" + typeEnseignement);
                    intent.putExtra("anneeUniv", "" + anneeUniv);
                    intent.putExtra("typeAnnee", "" + typeAnnee);
                    intent.putExtra("grpePedag", "" + groupePedag);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(context_this, MatiereActivity.class);
                    intent.putExtra("anneeUniv", "" + anneeUniv);
                    intent.putExtra("idMatiere", "" + model.TBL_STRING[0][1]);
                    intent.putExtra("labelMatiere", "" + model.LABEL_ITEM_LEVL_1);
                    intent.putExtra("subTitleMatiere", "" + model.LABEL_ITEM_LEVL_3);

                    intent.putExtra("grpePedag", "" + groupePedag);
                    intent.putExtra("idNiveau", "" + idNiveau);
                    intent.putExtra("labelNiveau", "" + labelNiveau);
                    intent.putExtra("subTitleNiveau", "" + descriptionNiveau);

                    intent.putExtra("idProfil", "" + idProfil);
                    intent.putExtra("labelProfil", "" + labelProfil);
                    intent.putExtra("subTitleProfil", "" + descriptionProfil);

                    intent.putExtra("idEcole", "" + idEcole);
                    intent.putExtra("labelEcole", "" + labelEcole);
                    intent.putExtra("labelQuartier", "" + labelQuartier);

                    intent.putExtra("typeApprenant", "" + typeApprenant);
                    intent.putExtra("typeEnseignement", "" + typeEnseignement);
                    intent.putExtra("nbrNote", "" + model.TBL_STRING[0][7]);
                    // Each coefficient row of the subject (matched on column 2) becomes an extra
                    // named after its column-3 number minus one. For example, a row with column 3
                    // "2" and column 4 "1.5" gives "coeffNote1" = "1.5".
                    HashMap<String, String> coeffNote = Utils.getItemBySingleEntry(context_this, "magoenetmz508.db", 3, "t_coefficient_note", AppConfig.COEFFICIENT_NOTE_TABLE_ROW, "" + model.TBL_STRING[0][1], 2);
                    for (int k = 0; k < Integer.parseInt("" + coeffNote.get("nbrData")); k++) {
                        intent.putExtra("coeffNote" + (Integer.parseInt("" + coeffNote.get(AppConfig.COEFFICIENT_NOTE_TABLE_ROW[3] + "_" + k)) - 1), "" + coeffNote.get(AppConfig.COEFFICIENT_NOTE_TABLE_ROW[4] + "_" + k));
                    }

                    startActivity(intent);
                }

            } else if (numTab == 1) {
                // Choice by text: ids containing "évaluation" are checked first, then "trimestre",
                // then the revisions entry whose ids equal idNiveau and anneeUniv. Anything else
                // opens EvaluationMatiereActivity_2.
                Intent intent_note_option = null;
                if (model.ID_ITEM_LEVL_1.contains("évaluation")) {
                    intent_note_option = new Intent(getContext(), NotesEvaluationActivity_2.class);

                } else if (model.ID_ITEM_LEVL_1.contains("trimestre")) {
                    intent_note_option = new Intent(getContext(), NoteEvaluationTrimestreTous.class);

                } else if (model.ID_ITEM_LEVL_1.equalsIgnoreCase("" + idNiveau) && model.ID_ITEM_LEVL_2.equalsIgnoreCase("" + anneeUniv)) {
                    intent_note_option = new Intent(getContext(), RevisisonPresenceActivity.class);

                } else {
                    intent_note_option = new Intent(getContext(), EvaluationMatiereActivity_2.class);
                }

                intent_note_option.putExtra("typeReleveNote", "" + model.ID_ITEM_LEVL_1);
                intent_note_option.putExtra("anneeUniv", "" + anneeUniv);
                intent_note_option.putExtra("grpePedag", "" + groupePedag);
                intent_note_option.putExtra("groupePedag", "" + groupePedag);
                intent_note_option.putExtra("typeApprenant", "" + typeApprenant);
                intent_note_option.putExtra("idProfil", "" + idProfil);
                intent_note_option.putExtra("idEcole", "" + idEcole);
                intent_note_option.putExtra("labelEcole", "" + labelEcole);
                intent_note_option.putExtra("labelProfil", "" + labelProfil);


                // Every level column becomes an extra: the id and label come from the fields, and
                // the rest from getListeNiveau, which is queried once for each remaining column.
                for (int i = 0; i < tblRowLabel_niveau.length; i++) {
                    if (tblRowLabel_niveau[i].equalsIgnoreCase("idLibelle")) {
                        intent_note_option.putExtra("idNiveau", "" + idNiveau);
                    } else if (tblRowLabel_niveau[i].equalsIgnoreCase("libelle")) {
                        intent_note_option.putExtra("labelNiveau", "" + labelNiveau);
                    } else {
                        intent_note_option.putExtra(tblRowLabel_niveau[i], "" + getListeNiveau(getContext(), "" + idNiveau).get(tblRowLabel_niveau[i] + "_0"));
                    }
                }
                // nbrNote comes from the hosting activity instance, where showMatiereOffLine
                // filled it.
                intent_note_option.putExtra("nbrNote", ((NiveauActivity) getActivity()).nbrNote);
                startActivity(intent_note_option);

            } else if (numTab == 2) {
                Intent intent_etudiant = null;
                if (model.ID_ITEM_LEVL_1.equals(""+AppConfig.ETUDIANT_TABLE_ROW_2[0])) {
                    intent_etudiant = new Intent(getContext(), EtudiantListeActivity.class);
                } else {
                    intent_etudiant = new Intent(getContext(), EtudiantEtudeActivity.class);
                    // The matricule is cut from the description built by showEtudiantOffLine,
                    // between the "Matricule:" label and the next "</div>". The name is what
                    // follows the first ". " of the title.
                    int start = model.LABEL_ITEM_LEVL_2.indexOf("<div><b>Matricule:</b> ") + "<div><b>Matricule:</b> ".length();
                    int end = model.LABEL_ITEM_LEVL_2.indexOf("</div>", start);
                    String matricule = model.LABEL_ITEM_LEVL_2.substring(start, end);
                    intent_etudiant.putExtra("matriculEtudiant", "" + matricule);

                    intent_etudiant.putExtra("prenomNomEtudiant", "" + model.LABEL_ITEM_LEVL_1.substring((model.LABEL_ITEM_LEVL_1.indexOf(". ") + 2)));
                    intent_etudiant.putExtra("userIdEtudiant", "" + model.ID_ITEM_LEVL_3);
                    intent_etudiant.putExtra("idEtudiant", "" + model.TBL_STRING[0][1]);

                }
                intent_etudiant.putExtra("groupePedag", "" + groupePedag);
                intent_etudiant.putExtra("anneeUniv", "" + anneeUniv);
                intent_etudiant.putExtra("idNiveau", "" + idNiveau);
                intent_etudiant.putExtra("labelNiveau", "" + labelNiveau);

                intent_etudiant.putExtra("idProfil", "" + idProfil);
                intent_etudiant.putExtra("labelProfil", "" + labelProfil);

                intent_etudiant.putExtra("idEcole", "" + idEcole);
                intent_etudiant.putExtra("labelEcole", "" + labelEcole);
                intent_etudiant.putExtra("labelQuartier", "" + labelQuartier);
                intent_etudiant.putExtra("typeApprenant", "" + typeApprenant);

                startActivity(intent_etudiant);

            } else if (numTab == 3) {
                if (model.ID_ITEM_LEVL_1.equals(""+AppConfig.ETUDIANT_TABLE_ROW_2[0])) {
                    Intent intent_presence_list = new Intent(getContext(), PresenceActivity.class);
                    intent_presence_list.putExtra("anneeUniv", "" + anneeUniv);
                    intent_presence_list.putExtra("idNiveau", "" + idNiveau);
                    intent_presence_list.putExtra("labelNiveau", "" + labelNiveau);
                    intent_presence_list.putExtra("idProfil", "" + idProfil);
                    intent_presence_list.putExtra("labelProfil", "" + labelProfil);
                    intent_presence_list.putExtra("idEcole", "" + idEcole);
                    intent_presence_list.putExtra("labelEcole", "" + labelEcole);
                    intent_presence_list.putExtra("labelQuartier", "" + labelQuartier);
                    intent_presence_list.putExtra("typeApprenant", "" + typeApprenant);
                    intent_presence_list.putExtra("groupePedag", "" + groupePedag);
                    startActivity(intent_presence_list);

                } else {
                    // Only a teacher of the level or an administrator can tick, and only rows
                    // whose index 0 is still "0". Ticking proposes today from 08:00 to 13:00 as
                    // "yyyy-MM-dd: 08:00 => 13:00", and unticking clears the text.
                    if (model.TBL_STRING[0][0].equalsIgnoreCase("0") && (estProf_niveau || sessionManager2.estAdministrateur)) {
                        TextView itemTxtDescView = view.findViewById(R.id.txt_desc);
                        try {
                            if (myChecked.get(pos)) {
                                myChecked.put(pos, false);
                                itemTxtDescView.setText("");
                                listePresence.get(pos).LABEL_ITEM_LEVL_2 = "";
                            } else {
                                Date date = new Date();
                                CharSequence date_sav = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());
                                String news = "" + date_sav;
                                String newsDate = news.substring(0, 10);
                                String newsHeure = "08:00";
                                String newsArrivee = newsDate + ": " + newsHeure;
                                String newsDepart = "" + "13:00";
                                String presence = newsArrivee + " => " + newsDepart;
                                itemTxtDescView.setText(presence);
                                listePresence.get(pos).LABEL_ITEM_LEVL_2 = presence;
                                myChecked.put(pos, true);
                            }
                            // Shows the bottom button while at least one row is ticked.
                            List<DataModel> selectedItems = ControleActivity.getCheckedItems(myChecked, listePresence);
                            int size = selectedItems.size();
                            if (size == 0) {
                                addBottomButton.setVisibility(View.GONE);
                            } else {
                                addBottomButton.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context_this, "Erreur!", Toast.LENGTH_LONG).show();
                        }
                    }

                }

            }

        }

        /**
         * Tab 0 only: opens the teacher form for a subject item. A null first teacher entry, left
         * by showMatiereOffLine when no teacher was found, starts an insert with input-type
         * defaults. In that case column 3 takes the subject id, 5 the year and 6 the item's
         * ID_ITEM_LEVL_3. Otherwise the stored teacher row is edited, under a title such as
         * "<subject> - <secondary text>: Modifier".
         */
        @Override
        public void onCheckBoxClick_1(View view, DataModel model, int pos, Context context_this, Activity activity_this) {
            if (numTab == 0) {
                Date date = new Date();
                CharSequence date_sav = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());
                CharSequence date_only = DateFormat.format("yyyy-MM-dd", date.getTime());
                CharSequence time_only = DateFormat.format("HH:mm", date.getTime());

                String action = "";
                String titre;
                if (model.TBL_STRING[1][0] == null) {
                    for (int j = 0; j < model.TBL_STRING[1].length - 2; j++) {
                        String input_type = Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_prof[j]) ? "" + Constantes.LIST_INPUT_TYPE.get(tbl_rowType_prof[j]) : "text";
                        model.TBL_STRING[1][j] = j == 3 ? model.ID_ITEM_LEVL_1 : (j == 5 ? anneeUniv : (j == 6 ? model.ID_ITEM_LEVL_3 : (input_type.equals("datetime-local") ? "" + date_sav : (input_type.equals("date") ? "" + date_only : (input_type.equals("time") ? "" + time_only : (input_type.equals("number") ? "0" : ""))))));
                    }
                    action = "insert";
                    titre = "Ajouter un enseignant";
                } else {
                    action = "update";
                    titre = "Modifier";
                }
                titre = (model.LABEL_ITEM_LEVL_1 + " - " + model.LABEL_ITEM_LEVL_2 + ": " + titre);

                // The last two teacher columns always receive the current user's email and the
                // timestamp, written into the item's own array.
                model.TBL_STRING[1][model.TBL_STRING[1].length - 2] = "" + userEmail;
                model.TBL_STRING[1][model.TBL_STRING[1].length - 1] = "" + date_sav;

                dataString_prof[3] = model.TBL_STRING[1];
                dataString_prof[4][2] = titre;
                dataString_prof[4][3] = action;

                DataModel_4 addModel = new DataModel_4(dataString_prof, new float[][]{}, dataInt_prof, new double[][]{}, new Boolean[][]{{true}}, dataString_2_prof);
                Utils.showAddDataDialog(context_this, getActivity(), addModel);
            }
        }

        /**
         * Tab 0 edits the subject row and tab 2 the learner row; both get the user's email and
         * timestamp in their last two columns. Tab 3 opens showEditPresence for a teacher of the
         * level or an administrator. Other tabs do nothing.
         */
        @Override
        public void onCheckBoxClick(View view, DataModel model, int pos, Context context_this, Activity activity_this) {
            if (numTab == 0 || numTab == 2) {
                Date date = new Date();
                CharSequence date_sav = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());
                if (numTab == 0) {
                    // matiereAdd is the item's own array, so the form works on the row held by the
                    // list.
                    String[] matiereAdd = model.TBL_STRING[0];
                    matiereAdd[matiereAdd.length - 2] = "" + userEmail;
                    matiereAdd[matiereAdd.length - 1] = "" + date_sav;
                    dataString_matiere[3] = matiereAdd;
                    dataString_matiere[4][2] = "Modifier";
                    dataString_matiere[4][3] = "update";
                    DataModel_4 addModel = new DataModel_4(dataString_matiere, new float[][]{}, dataInt_matiere, new double[][]{}, new Boolean[][]{{true}}, dataString_2_matiere);
                    Utils.showAddDataDialog(context_this, getActivity(), addModel);
                } else {
                    String[] etudiantAdd = model.TBL_STRING[0];
                    etudiantAdd[etudiantAdd.length - 2] = "" + userEmail;
                    etudiantAdd[etudiantAdd.length - 1] = "" + date_sav;
                    dataString_etudiant[3] = etudiantAdd;
                    dataString_etudiant[4][2] = "Modifier";
                    dataString_etudiant[4][3] = "update";
                    DataModel_4 addModel = new DataModel_4(dataString_etudiant, new float[][]{}, dataInt_etudiant, new double[][]{}, new Boolean[][]{{true}}, dataString_2_etudiant);
                    Utils.showAddDataDialog(context_this, getActivity(), addModel);
                }

            } else if (numTab == 3) {
                if (estProf_niveau || sessionManager2.estAdministrateur) {
                    try {
                        showEditPresence(context_this, this.getActivity(), view, model, pos);
                    } catch (Exception e) {
                        Toast.makeText(context_this, "" + "Erreur", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }

    }

    /**
     * Pages and titles are kept in two parallel lists in addFrag order, which is the tab order
     * numTab relies on.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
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
         * A title is added together with its page, so getPageTitle reads the title at the same
         * position.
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
}
