/*
 * Shows one subject's teaching page as four tabs: course sheets, scheduled sessions, lessons
 * taught and evaluations, built from a local SQLite store that is first synchronised with a server
 * when a network is available. onCreate copies the intent extras into static fields, looks up the
 * subject's titular and assistant teachers, and gives the add button to administrators and those
 * teachers. It then starts a strict chain: sync sheets then show them, sync the calendar then show
 * it, sync lessons then show them, then add the fixed evaluation cards and attach the pager
 * adapter. Each sync step posts the local rows, imports the returned rows and always moves on to
 * its show step, even after a network or JSON failure. The static dialog helpers and the static
 * nested fragment read the same static fields (subject, year, group, user email, teacher ids,
 * current tab), so onCreate must set them before any of those runs.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.text.SimpleDateFormat;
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
 * The activity is also the drawer's navigation listener; menu, drawer and option actions are
 * handed to AppController.
 */
public class MatiereActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Activity activity_this;
    private Context context_this;
    private ViewPager viewPager;
    private DrawerLayout drawer;
    private ViewPagerAdapter adapter;
    private DataModel dataModel;
    /**
     * Each show step assigns a new list here, so each tab's fragment keeps the list it was given
     * while the next step fills a fresh one.
     */
    private ArrayList<DataModel> arrayList = new ArrayList<>();
    TextView userEmailView, userNameSurnameView;
    /**
     * These are static, so every instance, the nested fragment and the static dialogs share them.
     * onCreate overwrites a field only when its extra key is present, so a key missing from the
     * intent keeps the value left by the previous subject screen.
     */
    private static String idEcole = "", labelEcole = "", idProfil = "", labelProfil = "", typeEnseignement = "", typeApprenant = "", labelQuartier = "", labelNiveau = "", idNiveau = "", labelProfilAdd = "", labelMatiere = "";
    /**
     * Holds one coefficient string per note and is forwarded as coeffNote0, coeffNote1 and so on
     * when the evaluation screen opens; after onCreate its size equals nbrNote.
     */
    private static List<String> tbl_coeffNote = new ArrayList<String>();
    private static int nbrNote = 0;
    private static String grpePedag = "";
    /**
     * onCreate resets these to empty emails and id "0" before the lookups, so a subject with no
     * titular or assistant never inherits the previous subject's teacher. The emails are compared
     * case-insensitively with the user's email to grant edit rights.
     */
    private static String emailProf_titulaire = "", emailProf_assistant = "", idProf_titulaire = "0", idProf_assistant = "0", userEmail = "";
    private String subTitleMatiere = "", subTitleNiveau = "", subTitleProfil = "", labelQuatier = "", userId = "", userName = "", userSurname = "";
    ImageView userImgProfilView;
    private static SessionManager2 sessionManager2;
    /**
     * Both travel as strings into SQL filters, POST parameters and intent extras; each stays "0"
     * until an intent supplies a value.
     */
    private static String anneeUniv = "0", idMatiere = "0";
    private SQLiteHandler db;
    private ProgressDialog loading;
    /**
     * Tab titles in pager order. Indexes 0 to 3 match the position the tab listener stores in
     * numTab and the order in which the show steps call addFrag.
     */
    private final String[] tbl_tabTitle = {"Fiche","Calendrier","Evolution","Evaluations"};
    /**
     * Indexed by numTab to title the static edit dialogs when they insert.
     */
    private final static String[] tbl_dialogTitle = {"Ajouter une fiche de cours","AJjouter un cours dans le calendrier","Ajouter un cours dans le cahier de texte","Evaluations"};
    /**
     * Position of the selected tab, written only by the tab listener. The add button, the dialog
     * titles and the fragment's checkbox handler read it to choose the target table, and it stays
     * 0 (sheets) until a tab is selected.
     */
    private static int numTab = 0;
    /**
     * Rebuilt by showCalenderOffLine and holds synced calendar entries only:
     * "<COURS_CALENDER_TABLE_ROW[1]>_k" is the online id, "<COURS_CALENDER_TABLE_ROW[2]>_k" the
     * label, and "nbrData" the number of entries. The lesson dialog fills its spinner from this
     * map.
     */
    private static HashMap<String, String> tbl_leconCalenderOnLineGood = new HashMap<String, String>();
    /**
     * Holds the value picked in the lesson dialog's spinner; it is written into column 3 of the
     * lesson row on save.
     */
    private static String leconCalenderIdSelectedValue = "0";
    /**
     * Eight tab background colours; numColor steps through them and wraps from 7 back to 0.
     */
    private final int[] itemColorArray = {R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey, R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey, };
    /**
     * Advanced once per tab built and never reset when the tabs are rebuilt, so the colours keep
     * cycling across rebuilds.
     */
    private int numColor;
    private DummyFragment dummyFragment;
    /**
     * Schema version given to every DataBaseManager and form model; the literal 3 used in
     * getLeconOffLine and getListeLecon_arrayMatiere is equal to it.
     */
    private static int dbVersion = 3;
    FloatingActionButton fab;
    /**
     * Number of sheet rows shown by the last run of showFicheOffLine.
     */
    int nbrFicheCours = 0;

    //================================t_chapitre_univ=====================================================================================
    private static String dbName = "magoenetmz508.db", tblName_chapitre = "t_chapitre_univ";
    /**
     * Column names, hints and input types of the sheet table, all from AppConfig. The add button
     * prefills one value per label, so the three arrays are read with the same indexes.
     */
    private static String[] tbl_rowLabel_chapitre = AppConfig.FICHE_TABLE_ROW, tbl_rowHint_chapitre = AppConfig.FICHE_TABLE_ROW_HINT, tbl_rowType_chapitre = AppConfig.FICHE_TABLE_ROW_TYPE;
    /**
     * Column indexes given to the form model; each required index also appears in the include
     * list.
     */
    private static final Integer[] tbl_rowInclude_chapitre = {2,4,5,6}, tbl_rowRequired_chapitre = {2,5};
    /**
     * Empty because the sheet form has no spinner or radio column.
     */
    private static final Integer[] tbl_rowIndexSpinner_chapitre = {}, tbl_rowIndexRadioGroup_chapitre = {};
    private static final String[][] tbl_rowValuesSpinner_chapitre = {}, tbl_rowValuesRadioGroup_chapitre = {};
    //dataString
    private static final String[][]  dataString_chapitre = {tbl_rowLabel_chapitre, tbl_rowHint_chapitre , tbl_rowType_chapitre , {}, {dbName, tblName_chapitre, "", "insert", "ByLabel"}};
    /**
     * Integer blocks for the form model, in this order: schema version, included columns, required
     * columns, spinner indexes, radio indexes, and a row of six indexes.
     */
    private static final Integer[][] dataInt_chapitre = {{dbVersion}, tbl_rowInclude_chapitre, tbl_rowRequired_chapitre, tbl_rowIndexSpinner_chapitre, tbl_rowIndexRadioGroup_chapitre, {0,1,2,3,0,0}};
    //dataString_2
    private static final String[][][] dataString_2_chapitre = {tbl_rowValuesSpinner_chapitre, tbl_rowValuesRadioGroup_chapitre};

    //================================t_univ_cours_calender=====================================================================================
    private static String tblName_calender = "t_univ_cours_calender";
    /**
     * Calendar columns used below: 3 subject id, 4 date, 5 start time, 6 end time, 7 academic
     * year, 9 group, and the last two hold the user's email and a timestamp.
     */
    private static String[] tbl_rowLabel_calender = AppConfig.COURS_CALENDER_TABLE_ROW, tbl_rowHint_calender = AppConfig.COURS_CALENDER_TABLE_ROW_HINT, tbl_rowType_calender = AppConfig.COURS_CALENDER_TABLE_ROW_TYPE;
    /**
     * The calendar form shows six columns and requires the label plus the date and both time
     * columns.
     */
    private static final Integer[] tbl_rowInclude_calender = {2,4,5,6,10,11}, tbl_rowRequired_calender = {2,4,5,6};
    private static final Integer[] tbl_rowIndexSpinner_calender = {}, tbl_rowIndexRadioGroup_calender = {};
    private static final String[][] tbl_rowValuesSpinner_calender = {}, tbl_rowValuesRadioGroup_calender = {};
    //dataString
    private static final String[][]  dataString_calender = {tbl_rowLabel_calender, tbl_rowHint_calender , tbl_rowType_calender , {}, {dbName, tblName_calender, "", "insert", "ByQuardEntry"}};
    /**
     * Its last row, 0,0,2,3,7,9, is the same index list that getListCalenderCoursOnLine passes to
     * importeItem_3.
     */
    private static final Integer[][] dataInt_calender = {{dbVersion}, tbl_rowInclude_calender, tbl_rowRequired_calender, tbl_rowIndexSpinner_calender, tbl_rowIndexRadioGroup_calender, {0,0,2,3,7,9}};
    //dataString_2
    private static final String[][][] dataString_2_calender = {tbl_rowValuesSpinner_calender, tbl_rowValuesRadioGroup_calender};

    //================================t_univ_lecon=====================================================================================
    private static String tblName_lecon = "t_univ_lecon";
    /**
     * Lesson columns used below: 3 the chosen calendar entry, 5 date, 6 start, 7 end, 8 content, 9
     * year, 11 group, 12 subject id.
     */
    private static String[] tbl_rowLabel_lecon = AppConfig.LECON_TABLE_ROW, tbl_rowHint_lecon = AppConfig.LECON_TABLE_ROW_HINT, tbl_rowType_lecon = AppConfig.LECON_TABLE_ROW_TYPE;
    /**
     * Spinner values for the lesson form, one "label_id_onlineId" string per synced calendar
     * entry. For example, label "Intro" with online id 42 gives "Intro_id_42". showCalenderOffLine
     * rebuilds the list.
     */
    private static List<String> listIdCalenderCours = new ArrayList<String>();
    /**
     * Number of calendar rows for this subject, year and group, as counted by the last
     * showCalenderOffLine; the add button refuses a new lesson while it is 0.
     */
    private static int nbrCalenderCours = 0;
    /**
     * The required set includes column 3, the calendar entry chosen in the spinner.
     */
    private static final Integer[] tbl_rowInclude_lecon = {2,3,5,6,7,8,13}, tbl_rowRequired_lecon = {2,3,5,6,7};
    /**
     * Column 3 is the only spinner column, and its values are stored in dataString_2_lecon[0][0].
     */
    private static final Integer[] tbl_rowIndexSpinner_lecon = {3}, tbl_rowIndexRadioGroup_lecon = {};
    /**
     * The placeholder slot is replaced with the calendar id list each time a lesson form is
     * opened.
     */
    private static final String[][] tbl_rowValuesSpinner_lecon = {{""}}, tbl_rowValuesRadioGroup_lecon = {};
    //dataString
    private static final String[][]  dataString_lecon = {tbl_rowLabel_lecon, tbl_rowHint_lecon , tbl_rowType_lecon , {}, {dbName, tblName_lecon, "", "insert", "ByQuardEntry"}};
    /**
     * The six-index row 0,1,2,9,11,12 matches the year, group and subject columns 9, 11 and 12
     * that getListLessonOnLine also uses.
     */
    private static final Integer[][] dataInt_lecon = {{dbVersion}, tbl_rowInclude_lecon, tbl_rowRequired_lecon, tbl_rowIndexSpinner_lecon, tbl_rowIndexRadioGroup_lecon, {0,1,2,9,11,12}};
    //dataString_2
    private static final String[][][] dataString_2_lecon = {tbl_rowValuesSpinner_lecon, tbl_rowValuesRadioGroup_lecon};

    /**
     * Builds the screen once per launch: reads the extras, resolves the teachers and session
     * rights, wires the toolbar, drawer and tabs, then starts the sync-and-display chain, which
     * ends by attaching the pager adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_tabs_header_fr);

        Toolbar toolbar = (Toolbar)findViewById(R.id.htab_toolbar);

        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);

        ImageView headerImage = (ImageView)findViewById(R.id.htab_header);

        Button addButtom = (Button) findViewById(R.id.addBottomButton);
        // The shared layout's bottom button is not used on this screen; adding goes through the
        // floating button instead.
        addButtom.setVisibility(View.GONE);

        context_this = MatiereActivity.this;
        activity_this = this;


        // Each extra is read only when its key is present, so earlier static values survive
        // otherwise. The ""+ prefix turns a null string value into the text "null".
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("anneeUniv")) anneeUniv = ""+ b.getString("anneeUniv");
            if (b.containsKey("idMatiere")) idMatiere = ""+ b.getString("idMatiere","");
            if (b.containsKey("labelMatiere")) labelMatiere = b.getString("labelMatiere","");
            if (b.containsKey("subTitleMatiere")) subTitleMatiere = b.getString("subTitleMatiere","");
            if (b.containsKey("grpePedag")) grpePedag = b.getString("grpePedag","");

            if (b.containsKey("idNiveau")) idNiveau = ""+ b.getString("idNiveau","");
            if (b.containsKey("labelNiveau")) labelNiveau = b.getString("labelNiveau","");
            if (b.containsKey("subTitleNiveau")) subTitleNiveau = b.getString("subTitleNiveau","");
            if (b.containsKey("idProfil")) idProfil = ""+ b.getString("idProfil","");
            if (b.containsKey("labelProfil")) labelProfil = b.getString("labelProfil","");
            if (b.containsKey("subTitleProfil")) subTitleProfil = b.getString("subTitleProfil","");
            if (b.containsKey("idEcole")) idEcole = b.getString("idEcole","");
            if (b.containsKey("labelEcole")) labelEcole = b.getString("labelEcole","");
            if (b.containsKey("labelQuartier")) labelQuartier = b.getString("labelQuartier","");
            if (b.containsKey("typeApprenant")) typeApprenant = b.getString("typeApprenant","");
            if (b.containsKey("typeEnseignement")) typeEnseignement = b.getString("typeEnseignement","");
            // The note count arrives as a string and is parsed; if the key is missing, the
            // previous count is kept.
            if (b.containsKey("nbrNote")) nbrNote = Integer.parseInt(b.getString("nbrNote","0"));

            // Les coefficients de la matière précédente ne doivent pas être conservés
            tbl_coeffNote.clear();
            // Example: nbrNote "3" with only coeffNote0 = "2" supplied gives ["2", "0", "0"], so
            // the list always has exactly nbrNote entries.
            for (int index=0; index < nbrNote; index++){
               if (b.containsKey("coeffNote" + index))tbl_coeffNote.add(b.getString("coeffNote" + index,"0"));
                else tbl_coeffNote.add("0");
            }
        }

        // The button stays hidden unless the session check below finds an administrator or one of
        // this subject's teachers.
        fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
        fab.hide();

        // getListeEnseignant_3 returns a map with "nbrData" and row keys ending in "_0" for the
        // first match; only the first teacher of each role is kept.
        emailProf_titulaire = ""; emailProf_assistant = ""; idProf_titulaire = "0"; idProf_assistant = "0";
        HashMap<String, String> infoEnseignant =  EnseignantActivity.getListeEnseignant_3(context_this, "" + idMatiere, "" + anneeUniv, "" + grpePedag,"Titulaire");
        int nbrEnsgnt = Integer.parseInt("" + infoEnseignant.get("nbrData"));
        if (nbrEnsgnt > 0) {
            idProf_titulaire = infoEnseignant.get(AppConfig.ENSEIGNANT_TABLE_ROW[1]+"_0");
            emailProf_titulaire = infoEnseignant.get(AppConfig.ENSEIGNANT_TABLE_ROW[2]+"_0");
        }

        // The same lookup for the assistant role, reusing the map variable.
        infoEnseignant =  EnseignantActivity.getListeEnseignant_3(context_this, "" + idMatiere, "" + anneeUniv, "" + grpePedag,"Assistant");
        nbrEnsgnt = Integer.parseInt("" + infoEnseignant.get("nbrData"));
        if (nbrEnsgnt > 0) {
            idProf_assistant = infoEnseignant.get(AppConfig.ENSEIGNANT_TABLE_ROW[1]+"_0");
            emailProf_assistant = infoEnseignant.get(AppConfig.ENSEIGNANT_TABLE_ROW[2]+"_0");
        }

        // Rights depend on the locally stored user and on the school and profile ids read from the
        // extras, so the extras must be read first.
        db = new SQLiteHandler(context_this);
        sessionManager2 = new SessionManager2(context_this);
        sessionManager2.checkLoggedIn();
        if (sessionManager2.IS_LOGGEDING){
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");
            // The session manager receives user, school and profile before checkDroit, which sets
            // flags such as estAdministrateur that are read below and in the fragment.
            sessionManager2.setDroit(context_this, ""+ userEmail, ""+ userId, ""+ idEcole, ""+ idProfil, ""+labelProfil);
            sessionManager2.checkDroit();

            // Only administrators and the two teachers of this subject get the add button; emails
            // are compared case-insensitively.
            if (sessionManager2.estAdministrateur || userEmail.equalsIgnoreCase(emailProf_titulaire) || userEmail.equalsIgnoreCase(emailProf_assistant)){
                fab.show();
                // Opens a prefilled add form for the current tab: 0 adds a sheet, 1 a calendar
                // entry, 2 a lesson; tab 3 does nothing.
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A lesson must point at a scheduled session, so tab 2 is blocked while
                        // the calendar is empty.
                        if (numTab == 2 && nbrCalenderCours <= 0) {
                            Toast.makeText(context_this, "Erreur! Pas de leçon prévue", Toast.LENGTH_LONG).show();
                        } else if (numTab < 3) {
                            // All three stamps come from one clock reading, so date, time and
                            // timestamp agree.
                            Date now = new Date();
                            CharSequence dateTimeStamp = DateFormat.format("yyyy-MM-dd HH:mm:ss", now.getTime());
                            CharSequence onlyDateStamp = DateFormat.format("yyyy-MM-dd", now.getTime());
                            CharSequence onlyTimeStamp = DateFormat.format("HH:mm", now.getTime());
                            DataModel_4 dataModelLesson;

                            if (numTab == 1){
                                int nbrRowTotal = tbl_rowLabel_calender.length;
                                String[] dataString_row1 = new String[nbrRowTotal];

                                // Pour récupérer les données
                                String typeInput;
                                // Prefills every column except the last two. Context ids go to
                                // their fixed columns; other columns get a default by input type:
                                // today for date, the current time for time, "0" for number and
                                // empty for text. A type missing from LIST_INPUT_TYPE is treated
                                // as text.
                                for (int index = 0; index < (nbrRowTotal - 2); index++) {
                                    if (Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_calender[index])) typeInput = ""+ Constantes.LIST_INPUT_TYPE.get(tbl_rowType_calender[index]);
                                    else typeInput = "text";

                                    // Calendar columns 3, 7 and 9 receive subject, year and group,
                                    // so the new entry passes the filters getCalenderOffLine
                                    // applies.
                                    if (index == 3) dataString_row1[index] = idMatiere;
                                    else if (index == 7) dataString_row1[index] = anneeUniv;
                                    else if (index == 9) dataString_row1[index] = grpePedag;

                                    else if (typeInput.equals("datetime-local")) dataString_row1[index] = ""+ dateTimeStamp;
                                    else if (typeInput.equals("date")) dataString_row1[index] = ""+ onlyDateStamp;
                                    else if (typeInput.equals("time")) dataString_row1[index] = ""+ onlyTimeStamp;
                                    else if (typeInput.equals("number")) dataString_row1[index] = "0";

                                    else dataString_row1[index] = "";
                                }
                                // The last two columns always hold the acting user's email and the
                                // creation timestamp.
                                dataString_row1[nbrRowTotal - 2] = ""+ userEmail;
                                dataString_row1[nbrRowTotal - 1] = ""+ dateTimeStamp;

                                // These arrays are static and shared with the fragment's edit
                                // path, so row, title and request type are rewritten before every
                                // model is built; the model then sees the values just written.
                                dataString_calender[3] = dataString_row1;
                                dataString_calender[4][2] = "Programmer une léçon";
                                dataString_calender[4][3] = "insert";

                                dataModelLesson = new DataModel_4(dataString_calender, new float[][]{}, dataInt_calender, new double[][]{}, new Boolean[][]{{true}}, dataString_2_calender);
                            } else if (numTab == 2){
                                int nbrRowTotal = tbl_rowLabel_lecon.length;
                                String[] dataString_row1 = new String[nbrRowTotal];

                                // Pour récupérer les données
                                String typeInput;
                                // The same prefill for lessons, with year, group and subject in
                                // columns 9, 11 and 12.
                                for (int index = 0; index < (nbrRowTotal - 2); index++) {
                                    if (Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_lecon[index])) typeInput = ""+ Constantes.LIST_INPUT_TYPE.get(tbl_rowType_lecon[index]);
                                    else typeInput = "text";

                                    if (index == 9) dataString_row1[index] = anneeUniv;
                                    else if (index == 11) dataString_row1[index] = grpePedag;
                                    else if (index == 12) dataString_row1[index] = idMatiere;
                                    else if (typeInput.equals("datetime-local")) dataString_row1[index] = ""+ dateTimeStamp;
                                    else if (typeInput.equals("date")) dataString_row1[index] = ""+ onlyDateStamp;
                                    else if (typeInput.equals("time")) dataString_row1[index] = ""+ onlyTimeStamp;
                                    else if (typeInput.equals("number")) dataString_row1[index] = "0";
                                    else dataString_row1[index] = "";
                                }
                                dataString_row1[nbrRowTotal - 2] = ""+ userEmail;
                                dataString_row1[nbrRowTotal - 1] = ""+ dateTimeStamp;

                                dataString_lecon[3] = dataString_row1;
                                dataString_lecon[4][2] = "Ajouter une lécon enseignée";
                                dataString_lecon[4][3] = "insert";
                                // The current calendar ids become the spinner choices for lesson
                                // column 3.
                                String[] idCalender = new String[listIdCalenderCours.size()];
                                idCalender = listIdCalenderCours.toArray(idCalender);
                                dataString_2_lecon[0][0] = idCalender;

                                dataModelLesson = new DataModel_4(dataString_lecon, new float[][]{}, dataInt_lecon, new double[][]{}, new Boolean[][]{{true}}, dataString_2_lecon);
                            } else {
                                int nbrRowTotal = tbl_rowLabel_chapitre.length;
                                String[] dataString_row1 = new String[nbrRowTotal];

                                // Pour récupérer les données
                                String typeInput;
                                for (int index = 0; index < (nbrRowTotal - 2); index++) {
                                    if (Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_chapitre[index])) typeInput = ""+ Constantes.LIST_INPUT_TYPE.get(tbl_rowType_chapitre[index]);
                                    else typeInput = "text";

                                    // Sheets only need the subject id in column 3, the column
                                    // getListeFicheCours filters on.
                                    if (index == 3) dataString_row1[index] = idMatiere;
                                    else if (typeInput.equals("datetime-local")) dataString_row1[index] = ""+ dateTimeStamp;
                                    else if (typeInput.equals("date")) dataString_row1[index] = ""+ onlyDateStamp;
                                    else if (typeInput.equals("time")) dataString_row1[index] = ""+ onlyTimeStamp;
                                    else if (typeInput.equals("number")) dataString_row1[index] = "0";
                                    else dataString_row1[index] = "";
                                }
                                dataString_row1[nbrRowTotal - 2] = ""+ userEmail;
                                dataString_row1[nbrRowTotal - 1] = ""+ dateTimeStamp;

                                dataString_chapitre[3] = dataString_row1;
                                dataString_chapitre[4][2] = "Ajouter une lécon";
                                dataString_chapitre[4][3] = "insert";

                                dataModelLesson = new DataModel_4(dataString_chapitre, new float[][]{}, dataInt_chapitre, new double[][]{}, new Boolean[][]{{true}}, dataString_2_chapitre);
                            }

                            // Utils builds and shows the dialog from the model; saving happens
                            // inside that dialog.
                            Utils.showAddDataDialog(context_this, activity_this, dataModelLesson);
                        }
                    }
                });
            }
        }

        // Empty for profiles listed in ARRAY_PROFIL_NOT_USED, otherwise a space plus the profile
        // label; it is appended to the level label sent to the sheet viewer.
        labelProfilAdd = (ArrayUtils.contains(Constantes.ARRAY_PROFIL_NOT_USED, labelProfil))?"":" " + labelProfil;

        // The header image URL comes from the profile id; for example, idProfil 5 ends in
        // "/profil/profil5_1480.png". The header drawable shows until the load succeeds.
        String imgLinkPath = AppConfig.ROOT_LINK + "/profil/profil" + idProfil + "_1480.png";
        Glide.with(activity_this)
                .load(imgLinkPath)
                .crossFade()
                .thumbnail(0)
                .placeholder(R.drawable.header)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(headerImage);
        // The toolbar must become the support action bar before the title is set and the drawer
        // toggle is bound; requireNonNull throws if no action bar is present.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(labelMatiere);
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());

        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The tabs mirror the pager and stay empty until showAuthersItems attaches the adapter.
        tabLayout.setupWithViewPager(viewPager);

        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimaryDark));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimary));

        // Stores the selected position in the static numTab before moving the pager.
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

        // When online, the local sheet rows are posted for sync and the screen is built after the
        // reply. When offline, the screen is built from local data at once.
        if (AppController.isInternetConnected(((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE))))
        {
            HashMap<String, String> itemListe = getListeFicheCours(context_this, idMatiere, "");
            getListFicheCoursOnLine(itemListe);

        } else showFicheOffLine(AppConfig.FICHE_TABLE_ROW);
    }

    //1. Fiche cours
    public static HashMap<String, String> getListeFicheCours(Context context, String idMatiere, String orderBy){
        // Reads this subject's sheet rows from the local table. Each column's search value is its
        // own label, except column 3, which gets the subject id; 3 is also among the integer
        // arguments to getEntry. The map holds "nbrData" plus "column_row" keys, and orderBy is
        // passed straight through.
        HashMap<String, String> itemListe;

        String tblName = "t_chapitre_univ";
        String[] tbl_rowLabel = AppConfig.FICHE_TABLE_ROW, searchValues = new String[tbl_rowLabel.length];

        for (int i = 0; i < tbl_rowLabel.length; i++) {
            if (i == 3) searchValues[i] = idMatiere;
            else searchValues[i] = tbl_rowLabel[i];
        }

        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context, "" + dbName, dbVersion, tblName, tbl_rowLabel);
        itemListe = dataBaseManager.getEntry("BySingleEntry", tbl_rowLabel, searchValues, "" + tblName, 0, 0, 0, 0, 3, 0, "", "", ""+orderBy, "");
        return itemListe;
    }

    public static  HashMap<String, String> getListeMatiere(Context context, String idvalue) {
        // Looks up one subject in the local subject table. idvalue sits at position 1 of the
        // search array and 1 is the index passed to getEntry; the other positions hold fixed
        // column names.
        HashMap<String, String> itemListe;
        DataBaseManager dataBaseManager ;
        String tblName =  "t_matiere_univ";
        String[] tbl_row = AppConfig.MATIERE_TABLE_ROW, tbl_index = {"idLocal", idvalue, "label", "idNiveau", "nbrSeance", "coefficient1", "coefficient2", "nbrNote", "niveau", "validMatiere", "emailOperateur", "dateSav"};

        dataBaseManager = Utils.getDataBaseManager(context, "" + dbName, dbVersion, tblName, tbl_row);
        itemListe = dataBaseManager.getEntry("BySingleEntry", tbl_row, tbl_index, "" + tblName, 0, 0, 0, 0, 1, 0, "", "", "", "");
        return itemListe;
    }

    //2. getListeMatiere_byReq
    public static  HashMap<String, String> getListeMatiere_byReq(Context context, String value, String searchIndex, String search) {
        // Builds and runs a raw SQL query over subjects joined to their level and profile,
        // optionally narrowed by free text. Rows come back keyed "column_row", with the row count
        // under "nbrData".
        HashMap<String, String> itemListe = new HashMap<String, String>();
        DataBaseManager dataBaseManager ;
        String tblName = "t_matiere_univ";
        String[] tbl_row = AppConfig.MATIERE_TABLE_ROW, tbl_rowNote = AppConfig.PROFIL_TABLE_ROW;

        dataBaseManager = Utils.getDataBaseManager(context, "" + dbName, dbVersion, tblName, tbl_row);

        // Each subject column is selected under its own name. Both separators end in a comma
        // because the level and profile labels follow; for example, columns id and label give
        // "SELECT t_matiere_univ.id AS id,  t_matiere_univ.label AS label, ".
        String tbl_rowLabelQuery = "SELECT ";
        for (int i = 0; i < tbl_row.length; i++) {
            String index;
            if (i == tbl_row.length -1) index = ", ";
            else index = ",  ";
            tbl_rowLabelQuery += "t_matiere_univ." + tbl_row[i] + " AS " + tbl_row[i] + index;
        }

        tbl_rowLabelQuery += "t_niveau_univ.libelle AS labelNiveau, t_profil_univ.labelProfil AS labelProfil";
        // Subject column 3 is joined to the level id, and the level's idProfil is joined to the
        // profile.
        tbl_rowLabelQuery += " FROM t_matiere_univ INNER JOIN t_niveau_univ ON t_matiere_univ." + tbl_row[3]
                + "=t_niveau_univ.idLibelle INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";

        // Échappement des guillemets pour que les valeurs saisies ne modifient pas la requête
        String safeValue = ("" + value).replace("\"", "\"\"");
        // With a search, the LIKE group is followed by "AND"; without one, the equality filter
        // opens the WHERE clause.
        String SearchEntry;
        if (!search.equals("")) {
            // Single quotes are doubled so the search text stays inside the LIKE literals; for
            // example, l'eau becomes l''eau. The text is matched anywhere in columns 2, 4, 5, 12
            // and 14.
            String safeSearch = search.replace("'", "''");
            tbl_rowLabelQuery += "  WHERE (" +
                    "t_matiere_univ." + tbl_row[2] + " LIKE '%" + safeSearch + "%'" +
                    " OR t_matiere_univ." + tbl_row[4] + " LIKE '%" + safeSearch + "%'" +
                    " OR t_matiere_univ." + tbl_row[5] + " LIKE '%" + safeSearch + "%'" +
                    " OR t_matiere_univ." + tbl_row[12] + " LIKE '%" + safeSearch + "%'" +
                    " OR t_matiere_univ." + tbl_row[14] + " LIKE '%" + safeSearch + "%'" + ") ";
            SearchEntry = "AND";
        } else SearchEntry = " WHERE ";

        // searchIndex is inserted as given and must name a column. The value is compared inside
        // double quotes, with its own double quotes doubled.
        tbl_rowLabelQuery += " " + SearchEntry + " " + searchIndex + "=\"" + safeValue + "\"";
        // Results are ordered by column 8, then by label, and capped at 200 rows.
        tbl_rowLabelQuery += " ORDER BY t_matiere_univ." + tbl_row[8] + " ASC, " + tbl_row[2] + " ASC LIMIT 0, 200";

        String reqString = tbl_rowLabelQuery;
        int count = 0;
        try {
            Cursor cursor  = dataBaseManager.getEntryByStringReq("" + reqString);
            cursor.moveToFirst();
            count = 0;
            while (!cursor.isAfterLast()) {
                for (int index = 0; index < tbl_row.length; index++) {
                    // Rows are numbered from 0 in cursor order; for example, if column 2 is named
                    // label, the second row's label is stored under "label_1".
                    itemListe.put(tbl_row[index] + "_" + count, cursor.getString(cursor.getColumnIndex(tbl_row[index])));
                }
                itemListe.put("labelNiveau" + "_" + count, cursor.getString(cursor.getColumnIndex("labelNiveau")));
                // If PROFIL_TABLE_ROW[2] is not one of the selected names, this read fails and the
                // catch below reports it; the query's alias is labelProfil.
                itemListe.put(tbl_rowNote[2] + "_" + count, cursor.getString(cursor.getColumnIndex(tbl_rowNote[2])));
                cursor.moveToNext();
                count++;
            }
            cursor.close();
        }
        catch (Exception e)
        {
            // A failure shows its message and keeps the rows already copied; nbrData then counts
            // only the rows completed before the failure.
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_LONG).show();
        }
        itemListe.put("nbrData" , ""+count);
        return itemListe;
    }

    public static HashMap<String, String> getLeconOffLine(Context context, String value, int searchIndex) {
        // Finds local lesson rows whose column searchIndex equals value; every other column's
        // search value is its own label. showCalenderOffLine calls this with index 3 to check
        // whether any lesson refers to a calendar entry.
        String[] tbl_rowLabel = AppConfig.LECON_TABLE_ROW, searchValues = new String[tbl_rowLabel.length];
        for (int i = 0; i < tbl_rowLabel.length; i++) {
            searchValues[i] = (i == searchIndex) ? value : tbl_rowLabel[i];
        }
        // The database name and version are written literally here; they are equal to dbName and
        // dbVersion.
        DataBaseManager dataBaseManager = Utils.getDataBaseManager(context, "magoenetmz508.db", 3, "t_univ_lecon", tbl_rowLabel);
        return dataBaseManager.getEntry("BySingleEntry", tbl_rowLabel, searchValues, "t_univ_lecon", 0, 0, 0, 0, searchIndex, 0, "", "", "", "");
    }

    //3.LeconCalender
    public static HashMap<String, String> getCalenderOffLine(Context context, String idMatiere, String annukeUniv, String grpePedag){
        // Reads this subject's calendar rows, filtered on subject (column 3), year (column 7) and
        // group (column 9), ordered by the date, start and end columns.
        HashMap<String, String> itemListe;
        DataBaseManager dataBaseManager ;
        String reqType;
        String tblName = "t_univ_cours_calender";
        String[] tbl_rowLabel = AppConfig.COURS_CALENDER_TABLE_ROW, searchValues = new String[tbl_rowLabel.length];
        // An empty group selects request type ByDualEntry, otherwise ByTrialEntry; the index
        // arguments 9, 7 and 3 name the group, year and subject columns.
        if (grpePedag.equals("")) reqType = "ByDualEntry";
            else reqType = "ByTrialEntry";
        for (int i = 0; i < tbl_rowLabel.length; i++) {
            searchValues[i] = tbl_rowLabel[i];
            if (i == 3) searchValues[i] = idMatiere;
            else if (i == 7) searchValues[i] = annukeUniv;
            else if (i == 9) searchValues[i] = grpePedag;
        }

        dataBaseManager=Utils.getDataBaseManager(context, ""+ dbName, dbVersion, tblName, tbl_rowLabel);
        itemListe=dataBaseManager.getEntry(""+reqType, tbl_rowLabel, searchValues, ""+tblName, 0, 0, 9, 7, 3, 0, "", "ORDER BY "+tbl_rowLabel[4]+" ASC, "+tbl_rowLabel[5]+" ASC,"+tbl_rowLabel[6]+" ASC", "", "");
        return itemListe;
    }

    public static HashMap<String, String> getCalenderQuantiteOffLine(Context context, String value, String index, String annikeUniv, String grpePedag){
        // Counts distinct online ids of calendar entries that match a column/value pair, with
        // optional year and group filters. It returns the count together with the query text and
        // an error message.
        HashMap<String, String> itemListe = new HashMap<String, String>();
        DataBaseManager dataBaseManager ;
        String reqString, tbl_rowLabelQuery;
        String tblName = "t_univ_cours_calender";
        String[] tbl_rowLabel = AppConfig.COURS_CALENDER_TABLE_ROW;
        dataBaseManager = Utils.getDataBaseManager(context, ""+dbName, dbVersion, tblName, tbl_rowLabel);

        // Échappement des guillemets pour que les valeurs ne modifient pas la requête
        String safeValue = ("" + value).replace("\"", "\"\"");
        String safeAnnee = annikeUniv.replace("\"", "\"\"");
        String safeGrpe = grpePedag.replace("\"", "\"\"");

        String dualEntry ="";
        // Example: year "A" with an empty group adds only the column-7 test against "A"; with both
        // empty, no extra filter is added.
        if (!annikeUniv.equals("") && !grpePedag.equals("")) dualEntry = " AND t_univ_cours_calender."+tbl_rowLabel[7]+" =\""+safeAnnee+"\""  +" AND t_univ_cours_calender."+tbl_rowLabel[9]+" =\""+safeGrpe+"\" ";
        else if (!annikeUniv.equals("")) dualEntry = " AND t_univ_cours_calender."+tbl_rowLabel[7]+" =\""+safeAnnee+"\" ";
        else if (!grpePedag.equals("")) dualEntry = " AND t_univ_cours_calender."+tbl_rowLabel[9]+" =\""+safeGrpe+"\" ";

        // COUNT(DISTINCT) on column 1 counts entries sharing an online id once. The inner joins
        // leave out entries whose subject, level or profile row is missing locally.
        tbl_rowLabelQuery = "SELECT COUNT(DISTINCT(t_univ_cours_calender." + tbl_rowLabel[1] + ")) AS nbrCoursPrevus" +
                " FROM t_univ_cours_calender " +
                "INNER JOIN t_matiere_univ ON t_univ_cours_calender."+tbl_rowLabel[3]+"=t_matiere_univ.id " +
                "INNER JOIN t_niveau_univ ON t_matiere_univ.idNiveau=t_niveau_univ.idLibelle " +
                "INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv " +
                "WHERE "+index+"=\""+safeValue+"\" "+dualEntry ;

        String msgError;
        reqString = tbl_rowLabelQuery;

        Cursor cursor;
        int count = 0;
        // Stays "Rien" when the query returns no row or fails; otherwise it holds the raw count
        // text.
        String msgError_1="Rien";

        try {

            cursor = dataBaseManager.getEntryByStringReq("" + reqString);
            cursor.moveToFirst();
            // A COUNT query returns one row, so this branch runs whenever the query succeeds.
            if (!cursor.isAfterLast()) {
                count = Integer.parseInt(""+cursor.getString(cursor.getColumnIndex("nbrCoursPrevus")));
                msgError_1 =cursor.getString(cursor.getColumnIndex("nbrCoursPrevus"));
                cursor.moveToNext();
            }
            cursor.close();
            msgError = "OK";

        }catch (Exception e)
        {
            msgError = ""+e.getMessage();
            Toast.makeText(context, ""+ msgError, Toast.LENGTH_LONG).show();
        }
        // Callers read the parsed count from "nbrData", the raw text from "nbrCoursPrevus", the
        // status from "string_error" ("OK" on success) and the SQL from "reqStringForGet".
        itemListe.put("string_error", ""+ msgError);
        itemListe.put("reqStringForGet", ""+ reqString);
        itemListe.put("nbrData", ""+ count);
        itemListe.put("nbrCoursPrevus", ""+ msgError_1);
        return itemListe;
    }

    //5.Lecon
    public static HashMap<String, String> getListeLecon_matiere(Context context, String idValue, String annikeUniv, String grpePedag){
        // The lesson counterpart of getCalenderOffLine: it filters on year (column 9), group
        // (column 11) and subject (column 12), ordered by date, start and end (columns 5 to 7).
        HashMap<String, String> itemListe;
        DataBaseManager dataBaseManager ;
        String tblName, reqType;

        tblName = "t_univ_lecon";

        String[] tbl_rowLabel = AppConfig.LECON_TABLE_ROW, searchValues = new String[tbl_rowLabel.length];
        // As for the calendar, an empty group selects ByDualEntry; the index arguments 11, 9 and
        // 12 name the group, year and subject columns.
        if (grpePedag.equals("")) reqType = "ByDualEntry";
        else reqType = "ByTrialEntry";
        for (int i = 0; i < tbl_rowLabel.length; i++) {
            searchValues[i] = tbl_rowLabel[i];
            if (i == 9) searchValues[i] = annikeUniv;
            else if (i == 11) searchValues[i] = grpePedag;
            else if (i == 12) searchValues[i] = idValue;
        }

        dataBaseManager = Utils.getDataBaseManager(context, ""+ dbName, dbVersion, tblName, tbl_rowLabel);
        itemListe = dataBaseManager.getEntry("" + reqType, tbl_rowLabel, searchValues, ""+tblName, 0, 0, 11, 9, 12, 0, "", "ORDER BY "+tbl_rowLabel[5]+" ASC, "+tbl_rowLabel[6]+" ASC,"+tbl_rowLabel[7]+" ASC", "", "");
        return itemListe;
    }

    //Filter
    public static HashMap<String, String> getListeLecon_arrayMatiere(Context context, String[] idMatiere, String anneeUniv, String grpePedag){
        // Lessons for several subjects at once: the array of subject ids goes to getEntry_array
        // with year and group, and indexes 9, 12 and 11 name their columns.
        HashMap<String, String> itemListe;
        DataBaseManager dataBaseManager ;
        String reqType = "ByArrayEntryAndDualEntry";
        String tblName = "t_univ_lecon";

        String[] tbl_rowLabel = AppConfig.LECON_TABLE_ROW;
        dataBaseManager = Utils.getDataBaseManager(context, "magoenetmz508.db", 3, tblName, tbl_rowLabel);

        itemListe=dataBaseManager.getEntry_array(reqType, tbl_rowLabel, idMatiere, ""+tblName, ""+anneeUniv, ""+grpePedag, 0, 9, 12, 11, "", "ORDER BY "+tbl_rowLabel[5]+" ASC, "+tbl_rowLabel[6]+" ASC,"+tbl_rowLabel[7]+" ASC", "");
        return itemListe;
    }

    public static HashMap<String, String> getLeconQuantiteOffLine(Context context, String value, String index, String annikeUniv, String grpePedag){
        // The lesson counterpart of getCalenderQuantiteOffLine: it counts distinct lesson online
        // ids, joined through subject column 12, and returns the raw text under
        // "nbrCoursRealises".
        HashMap<String, String> itemListe = new HashMap<String, String>();
        DataBaseManager dataBaseManager ;
        String reqString, tbl_rowLabelQuery;
        String tblName = "t_univ_lecon";
        String[] tbl_rowLabel = AppConfig.LECON_TABLE_ROW;
        dataBaseManager = Utils.getDataBaseManager(context, ""+dbName, dbVersion, tblName, tbl_rowLabel);

        // Échappement des guillemets pour que les valeurs ne modifient pas la requête
        String safeValue = ("" + value).replace("\"", "\"\"");
        String safeAnnee = annikeUniv.replace("\"", "\"\"");
        String safeGrpe = grpePedag.replace("\"", "\"\"");

        String dualEntry ="";
        // Same optional year and group filters, here on lesson columns 9 and 11.
        if (!annikeUniv.equals("") && !grpePedag.equals("")) dualEntry = " AND t_univ_lecon."+tbl_rowLabel[9]+" =\""+safeAnnee+"\""  +" AND t_univ_lecon."+tbl_rowLabel[11]+" =\""+safeGrpe+"\" ";
        else if (!annikeUniv.equals("")) dualEntry = " AND t_univ_lecon."+tbl_rowLabel[9]+" =\""+safeAnnee+"\" ";
        else if (!grpePedag.equals("")) dualEntry = " AND t_univ_lecon."+tbl_rowLabel[11]+" =\""+safeGrpe+"\" ";

        tbl_rowLabelQuery = "SELECT " +
                " COUNT(DISTINCT(t_univ_lecon." + tbl_rowLabel[1]+ ")) AS nbrCoursRealises" +
                " ";

        tbl_rowLabelQuery+= " FROM t_univ_lecon " +
                "INNER JOIN t_matiere_univ ON t_univ_lecon."+tbl_rowLabel[12]+"=t_matiere_univ.id " +
                "INNER JOIN t_niveau_univ ON t_matiere_univ.idNiveau=t_niveau_univ.idLibelle " +
                "INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv " +
                "WHERE "+index+"=\""+safeValue+"\" "+dualEntry ;

        String msgError;
        reqString = tbl_rowLabelQuery;

        Cursor cursor;
        int count = 0;
        String msgError_1="Rien";

        try {

            cursor = dataBaseManager.getEntryByStringReq("" + reqString);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                count = Integer.parseInt(""+cursor.getString(cursor.getColumnIndex("nbrCoursRealises")));
                msgError_1 =cursor.getString(cursor.getColumnIndex("nbrCoursRealises"));
                cursor.moveToNext();
            }
            cursor.close();
            msgError = "OK";

        }catch (Exception e)
        {
            msgError = ""+e.getMessage();
            Toast.makeText(context, ""+ msgError, Toast.LENGTH_LONG).show();
        }
        // The map has the same keys as the calendar count, except for the name of the raw count.
        itemListe.put("string_error", ""+ msgError);
        itemListe.put("reqStringForGet", ""+ reqString);
        itemListe.put("nbrData", ""+ count);
        itemListe.put("nbrCoursRealises", ""+ msgError_1);
        return itemListe;
    }

    /**
     * Edit dialog for a sheet row; tbl_rowValue needs at least six values (local id, online id,
     * title, subject, content, rank). Insert and update show the title and content fields, and
     * delete hides both. The save button stays inactive on empty input; otherwise it hands an
     * eight-value row to savItems_2 with the given request type.
     */
    public static void showAddLabelDialog_1(final Context context, final Activity activity, final String dbName, final int dbVersion, final String tblName, final String[] tbl_rowLabel, final String[] tbl_rowValue, final String typeReqAdd) {
        //1:=================================================================
        final String idLocal =  tbl_rowValue[0];
        final String idOnLine =  tbl_rowValue[1];
        String label =  tbl_rowValue[2];
        String description =  tbl_rowValue[4];
        final String rang = tbl_rowValue[5];

        // The add_comment layout provides the title and content fields plus a title view.
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.add_comment, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setView(dialogView);

        TextInputLayout titleTextInputLayout  = (TextInputLayout) dialogView.findViewById(R.id.titreTextInputLayout);
        titleTextInputLayout.setVisibility(View.VISIBLE);
        final EditText titreEditText = (EditText) dialogView.findViewById(R.id.titreEditText);

        TextInputLayout commentTextInputLayout  = (TextInputLayout) dialogView.findViewById(R.id.commentTextInputLayout);
        final EditText commentEditText = (EditText) dialogView.findViewById(R.id.comment);

        TextView titleTextView = (TextView) dialogView.findViewById(R.id.dialog_title);
        // Insert uses the per-tab title; update and delete show the row's own title instead.
        String titleText = tbl_dialogTitle[numTab];

        titleTextInputLayout.setHint("Titre");
        commentTextInputLayout.setHint("Contenu");

        String buttonfeatureText = "AJOUTER";

        if (typeReqAdd.equals("delete")) {
            titleTextInputLayout.setVisibility(View.GONE);
            commentTextInputLayout.setVisibility(View.GONE);
            buttonfeatureText = "SUPPRIMER";
        } else if (typeReqAdd.equals("update")) {
            titreEditText.setText(label);
            commentEditText.setText(description);
            buttonfeatureText = "ENREGISTRER";
        }
        if (!typeReqAdd.equals("insert")) titleText = tbl_rowValue[2];
        titleTextView.setText(titleText);

        // The builder's buttons get an empty handler and a cancel handler; the save action is
        // attached after show below.
        dialogBuilder.setCancelable(false)
                .setPositiveButton(buttonfeatureText, new DialogInterface.OnClickListener() {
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

        // getButton returns the button only after show(). Replacing its listener there removes the
        // default dismiss, so invalid input keeps the dialog open.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(titreEditText.getText().toString()) && (!typeReqAdd.equals("delete"))) {
                    Toast.makeText(context, "Saisissez le libellé!", Toast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(commentEditText.getText().toString()) && (!typeReqAdd.equals("delete"))) {
                    Toast.makeText(context, "Saisissez le libellé!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Row order: local id, online id, title, subject id from the static field,
                    // content, rank, user email, timestamp; this follows the sheet table's
                    // columns.
                    CharSequence dateTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
                    String[] dataString_row1 = {idLocal, idOnLine, titreEditText.getText().toString(), idMatiere, commentEditText.getText().toString(), rang, userEmail, ""+dateTime};

                    // The request type ("insert", "update" or "delete") and the integer arguments
                    // 6 and 2 are passed through to the save controller.
                    SavItemsController.savItems_2(context, activity, ""+dbName, dbVersion, ""+tblName, tbl_rowLabel, dataString_row1, "ByTrialEntry", 6, 2, ""+typeReqAdd, true);
                }
            }
        });
    }

    //2:================================================
    private static void showAddLabelDialog_2(final Context context, final Activity activity, final String dbName, final int dbVersion, final String tblName, final String[] tbl_rowLabel, final String[] tbl_rowValue, final String typeReqAdd) {
        //2:=================================================================
        final String idLocal =  tbl_rowValue[0];
        // Edit dialog for a calendar entry; row values 0, 1, 2, 4, 5 and 6 are local id, online
        // id, label, date, start and end. Update prefills the fields and delete hides them. Save
        // validates the date and times, then passes a twelve-value row to savItems_2.
        final String idOnLine =  tbl_rowValue[1];

        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_calender, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setView(dialogView);
        final EditText labelLeconReprogrameEditText = (EditText) dialogView.findViewById(R.id.titreLeconEditText);
        final EditText dateLeconReprogrameEditText = (EditText) dialogView.findViewById(R.id.dateLeconEditText);
        final EditText timeDebutEditText = (EditText) dialogView.findViewById(R.id.timeDebutLeconEditText);
        final EditText timeFinEditText = (EditText) dialogView.findViewById(R.id.timeFinLeconEditText);
        LinearLayout anneeUnivLinearLayout = (LinearLayout) dialogView.findViewById(R.id.anneeUnivLinearLayout);

        // The academic year comes from the static field, so its input block is hidden.
        anneeUnivLinearLayout.setVisibility(View.GONE);

        TextView titleTextView = (TextView) dialogView.findViewById(R.id.titleTextView);
        // Insert uses the title for the current tab; update and delete show the action word
        // followed by the entry's label.
        String titleText = tbl_dialogTitle[numTab];
        String buttonfeatureText = "AJOUTER";

        // The views hidden here are the input blocks of dialog_add_calender that delete mode does
        // not need.
        if (typeReqAdd.equals("delete")) {
            dialogView.findViewById(R.id.coefficient1TextInputLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.labelTextInputLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.coefficient2TextInputLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.nbrNoteTextInputLayout).setVisibility(View.GONE);
            buttonfeatureText = "SUPPRIMER";
        } else if (typeReqAdd.equals("update")) {
            labelLeconReprogrameEditText.setText(tbl_rowValue[2]);

            // Converts a stored year-month-day date to the dd/MM/yyyy form the input expects,
            // padding month and day; for example, "yyyy-3-7" becomes "07/03/yyyy". A value whose
            // first dash is not at position 4 is shown unchanged.
            String tmp = tbl_rowValue[4];
            int indexPointVirgule;
            if ((indexPointVirgule=tmp.indexOf("-",0))==4) //year-month-day
            {
                String year = tmp.substring(0,4);
                indexPointVirgule+=1;
                int nextIndexPointVirgule;
                if ((nextIndexPointVirgule=tmp.indexOf("-", indexPointVirgule)) > indexPointVirgule)
                {
                    String mois = tmp.substring(indexPointVirgule, nextIndexPointVirgule);
                    mois  = (mois.length() < 2)?"0"+mois:mois;
                    indexPointVirgule = nextIndexPointVirgule +1;
                    if (tmp.length() > indexPointVirgule)
                    {
                        String jour = tmp.substring(indexPointVirgule);
                        jour = (jour.length() < 2)?"0"+jour:jour;
                        tmp  = jour + "/" + mois + "/" + year;
                    }
                }
            }
            dateLeconReprogrameEditText.setText(tmp);
            timeDebutEditText.setText(tbl_rowValue[5]);
            timeFinEditText.setText(tbl_rowValue[6]);
            buttonfeatureText = "ENREGISTRER";
        }
        if (!typeReqAdd.equals("insert"))  titleText = buttonfeatureText + ": " +tbl_rowValue[2];
        titleTextView.setText(titleText);

        // AppController watches the three fields with a date mask and two hour masks.
        AppController.watchEditText(dateLeconReprogrameEditText, "date");
        AppController.watchEditText(timeDebutEditText, "heure");
        AppController.watchEditText(timeFinEditText, "heure");

        dialogBuilder.setCancelable(false)
                .setPositiveButton(""+buttonfeatureText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        // The listener is set after show, so a failed check leaves the dialog open.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String leconText = labelLeconReprogrameEditText.getText().toString();
                String dateText = dateLeconReprogrameEditText.getText().toString();
                String debutText = timeDebutEditText.getText().toString();
                String finText = timeFinEditText.getText().toString();
                // Stays false unless every check passes or the request is a delete.
                boolean valid = false;
                int jour = 0, mois = 0, annee = 0;

                // Delete skips every check. The date parts stay 0, so the row carries the date
                // "0-0-0".
                if (typeReqAdd.equals("delete")) {
                    valid = true;
                } else if (TextUtils.isEmpty(leconText)) {
                    labelLeconReprogrameEditText.requestFocus();
                    Toast.makeText(context, "Saisissez le libellé de la leçon!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(dateText) || (dateText.length() != 10)) {
                    // Lengths are checked first: a date needs 10 characters (dd/MM/yyyy) and a
                    // time needs 5 (HH:mm).
                    dateLeconReprogrameEditText.requestFocus();
                    Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(debutText) || (debutText.length() != 5)) {
                    timeDebutEditText.requestFocus();
                    Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(finText) || (finText.length() != 5)) {
                    timeFinEditText.requestFocus();
                    Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                } else
                {
                    // Cutting at fixed positions relies on the length checks above; the separators
                    // are checked afterwards.
                    jour = Integer.parseInt(dateText.substring(0, 2));
                    mois = Integer.parseInt(dateText.substring(3, 5));
                    annee = Integer.parseInt(dateText.substring(6, 10));
                    int hourStart = Integer.parseInt(debutText.substring(0, 2));
                    int minuteStart = Integer.parseInt(debutText.substring(3, 5));
                    int hourEnd = Integer.parseInt(finText.substring(0, 2));
                    int minuteEnd = Integer.parseInt(finText.substring(3, 5));

                    int nbrMaxJour;

                    // Calcule du nombre de jour sur le même mois de l'année grégorienne
                    if (mois == 2) { //Février: 29 jours pour les années bissextiles, 28 sinon
                        // Example: 2000 gives 29 because it divides by 400, while 1900 gives 28
                        // because it divides by 100 but not by 400.
                        nbrMaxJour = ((annee % 4 == 0 && annee % 100 != 0) || annee % 400 == 0) ? 29 : 28;
                    } else if (mois < 8) { //Janvier, Mars, Mai, Juillet: 31 jours
                        // Months 4 and 6 are even here and get 30.
                        nbrMaxJour = ((mois % 2) == 1) ? 31 : 30;
                    } else { //Août, Octobre, Décembre: 31 jours
                        // Months 9 and 11 are odd here and get 30.
                        nbrMaxJour = (mois % 2 == 0) ? 31 : 30;
                    }

                    // Zero-padded HH:mm strings compare as text in time order, e.g. "09:30" before
                    // "10:00", so equal or reversed times are refused.
                    if (debutText.compareTo(finText) >= 0) {
                        timeFinEditText.requestFocus();
                        Toast.makeText(context, "L'heure de début ne doit pas être supérieure ou égale à l'heure de fin!", Toast.LENGTH_SHORT).show();
                    } else if (mois < 1 || mois > 12) {
                        dateLeconReprogrameEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                    } else if (jour > nbrMaxJour) {
                        dateLeconReprogrameEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                    } else if (hourStart < 0 || hourStart > 23 || minuteStart < 0 || minuteStart > 59) {
                        timeDebutEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                    } else if (hourEnd < 0 || hourEnd > 23 || minuteEnd < 0 || minuteEnd > 59) {
                        timeFinEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The last checks require '/' at positions 2 and 5 and ':' at position 2
                        // of each time.
                        int jourIndex = dateText.indexOf("/", 0);
                        int moisIndex = dateText.indexOf("/", jourIndex + 1);
                        int hourStartIndex = debutText.indexOf(":", 0);
                        int hourEndIndex = finText.indexOf(":", 0);

                        if (jourIndex != 2) {
                            dateLeconReprogrameEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                        } else if (moisIndex != 5) {
                            dateLeconReprogrameEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                        } else if (hourStartIndex != 2) {
                            timeDebutEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                        } else if (hourEndIndex != 2) {
                            timeFinEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                        } else valid = true;
                    }
                }

                if (valid) {
                    alertDialog.dismiss();
                    // The date is stored without zero padding, so 07/03/yyyy becomes "yyyy-3-7";
                    // the update branch pads it again when the entry is reopened.
                    String dateLeconIndex = annee + "-" + mois + "-" + jour;
                    CharSequence date = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
                    // The twelve values follow the calendar columns. Subject sits at 3, year at 7
                    // and group at 9, as getCalenderOffLine expects; the titular teacher id is at
                    // 8, followed by email and timestamp.
                    String[] dataString_row1 = {
                            idLocal,
                            idOnLine,
                            leconText,
                            idMatiere,
                            dateLeconIndex,
                            debutText,
                            finText,
                            anneeUniv,
                            idProf_titulaire,
                            grpePedag,
                            userEmail,
                            "" + date
                    };
                    // The same save call as the sheet dialog, with this table's name and row.
                    SavItemsController.savItems_2(context, activity, ""+dbName, dbVersion, ""+tblName, tbl_rowLabel, dataString_row1, "ByTrialEntry", 6, 2, ""+typeReqAdd, true);
                }
            }
        });
    }

    /**
     * Edit dialog for a lesson. It reads local id, online id, label, calendar reference (column
     * 4), date (5), times (6 and 7) and content (8) from the row, lets the user pick a synced
     * calendar entry from a spinner, and saves a fifteen-value row.
     */
    private static void showAddLabelDialog_3(final Context context, final Activity activity, final String dbName, final int dbVersion, final String tblName, final String[] tbl_rowLabel, final String[] tbl_rowValue, final String typeReqAdd) {
        //3:=================================================================
        final String idLocal =  tbl_rowValue[0];
        final String idOnLine =  tbl_rowValue[1];
        // The column 4 value and the column 8 content are carried over unchanged, since the dialog
        // has no input for them.
        final String idCalender =  tbl_rowValue[4];
        final String chapitreLecon =  tbl_rowValue[8];

        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_lecon, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setView(dialogView);
        final EditText labelLeconReprogrameEditText = (EditText) dialogView.findViewById(R.id.titreLeconEditText);
        final EditText dateLeconReprogrameEditText = (EditText) dialogView.findViewById(R.id.dateLeconEditText);
        final EditText timeDebutEditText = (EditText) dialogView.findViewById(R.id.timeDebutLeconEditText);
        final EditText timeFinEditText = (EditText) dialogView.findViewById(R.id.timeFinLeconEditText);

        Spinner spinnerTitleTitleLecon = (Spinner) dialogView.findViewById(R.id.titleLeconCalenderSpinner);
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.titleTextView);
        LinearLayout anneeUnivLinearLayout = (LinearLayout) dialogView.findViewById(R.id.anneeUnivLinearLayout);
        LinearLayout anneeUnivLinearLayout_2 = (LinearLayout) dialogView.findViewById(R.id.anneeUnivLinearLayout_2);
        // Both year blocks are hidden because year and group come from the static fields.
        anneeUnivLinearLayout.setVisibility(View.GONE);
        anneeUnivLinearLayout_2.setVisibility(View.GONE);

        String titleText = tbl_dialogTitle[numTab];
        String buttonfeatureText = "AJOUTER";

        if (typeReqAdd.equals("delete")) {
            dialogView.findViewById(R.id.coefficient1TextInputLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.labelTextInputLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.coefficient2TextInputLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.nbrNoteTextInputLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.titleTextInputLayout).setVisibility(View.GONE);
            buttonfeatureText = "SUPPRIMER";
        } else if (typeReqAdd.equals("update")) {
            labelLeconReprogrameEditText.setText(tbl_rowValue[2]);

            String tmp = tbl_rowValue[5];
            int indexPointVirgule;
            if ((indexPointVirgule=tmp.indexOf("-",0))==4) //year-month-day
            {
                String year = tmp.substring(0,4);
                indexPointVirgule+=1;
                int nextIndexPointVirgule;
                if ((nextIndexPointVirgule=tmp.indexOf("-", indexPointVirgule)) > indexPointVirgule)
                {
                    String mois = tmp.substring(indexPointVirgule, nextIndexPointVirgule);
                    mois  = (mois.length() < 2)?"0"+mois:mois;
                    indexPointVirgule = nextIndexPointVirgule +1;
                    if (tmp.length() > indexPointVirgule)
                    {
                        String jour = tmp.substring(indexPointVirgule);
                        jour = (jour.length() < 2)?"0"+jour:jour;
                        tmp  = jour + "/" + mois + "/" + year;
                    }
                }
            }
            dateLeconReprogrameEditText.setText(tmp);
            timeDebutEditText.setText(tbl_rowValue[6]);
            timeFinEditText.setText(tbl_rowValue[7]);
            buttonfeatureText = "ENREGISTRER";
        }

        if (!typeReqAdd.equals("insert"))  titleText = buttonfeatureText + ": " +tbl_rowValue[2];
        titleTextView.setText(titleText);

        // The spinner labels come from the synced-calendar map that showCalenderOffLine fills, in
        // the calendar's date order; the map's "nbrData" key must already exist when this runs.
        List<String> listCoursCalender = new ArrayList<String>();
        int nbrDataCalender = Integer.parseInt( ""+ tbl_leconCalenderOnLineGood.get("nbrData"));
        for (int index=0; index < nbrDataCalender; index++){
            listCoursCalender.add((String) tbl_leconCalenderOnLineGood.get(AppConfig.COURS_CALENDER_TABLE_ROW[2]+"_"+index));
        }

        AppController.loadSpinner(context, listCoursCalender, spinnerTitleTitleLecon);
        // Preselects the first synced entry's online id, so saving without touching the spinner
        // still yields a value.
        leconCalenderIdSelectedValue = tbl_leconCalenderOnLineGood.get(AppConfig.COURS_CALENDER_TABLE_ROW[1]+"_"+0);

        spinnerTitleTitleLecon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // On a selection, the stored value becomes the map's column-2 entry for that
                    // position.
                    leconCalenderIdSelectedValue = tbl_leconCalenderOnLineGood.get(AppConfig.COURS_CALENDER_TABLE_ROW[2]+"_"+position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        AppController.watchEditText(dateLeconReprogrameEditText, "date");
        AppController.watchEditText(timeDebutEditText, "heure");
        AppController.watchEditText(timeFinEditText, "heure");

        dialogBuilder.setCancelable(false)
                .setPositiveButton(buttonfeatureText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        //Evenmment au clic sur le button
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String leconText = labelLeconReprogrameEditText.getText().toString();
                String dateText = dateLeconReprogrameEditText.getText().toString();
                String debutText = timeDebutEditText.getText().toString();
                String finText = timeFinEditText.getText().toString();
                // Read at click time, so it reflects the last spinner change.
                String idCalenderIndex = leconCalenderIdSelectedValue;
                boolean valid = false;
                int jour = 0, mois = 0, annee = 0;

                // Delete again skips validation and saves the date "0-0-0".
                if (typeReqAdd.equals("delete")) {
                    valid = true;
                } else if (TextUtils.isEmpty(leconText)) {
                    labelLeconReprogrameEditText.requestFocus();
                    Toast.makeText(context, "Saisissez le libellé de la leçon!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(dateText) || (dateText.length() != 10)) {
                    dateLeconReprogrameEditText.requestFocus();
                    Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(debutText) || (debutText.length() != 5)) {
                    timeDebutEditText.requestFocus();
                    Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(finText) || (finText.length() != 5)) {
                    timeFinEditText.requestFocus();
                    Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                } else
                {
                    jour = Integer.parseInt(dateText.substring(0, 2));
                    mois = Integer.parseInt(dateText.substring(3, 5));
                    annee = Integer.parseInt(dateText.substring(6, 10));
                    int hourStart = Integer.parseInt(debutText.substring(0, 2));
                    int minuteStart = Integer.parseInt(debutText.substring(3, 5));
                    int hourEnd = Integer.parseInt(finText.substring(0, 2));
                    int minuteEnd = Integer.parseInt(finText.substring(3, 5));

                    int nbrMaxJour;

                    // Calcule du nombre de jour sur le même mois de l'année grégorienne
                    if (mois == 2) { //Février: 29 jours pour les années bissextiles, 28 sinon
                        nbrMaxJour = ((annee % 4 == 0 && annee % 100 != 0) || annee % 400 == 0) ? 29 : 28;
                    } else if (mois < 8) { //Janvier, Mars, Mai, Juillet: 31 jours
                        nbrMaxJour = ((mois % 2) == 1) ? 31 : 30;
                    } else { //Août, Octobre, Décembre: 31 jours
                        nbrMaxJour = (mois % 2 == 0) ? 31 : 30;
                    }

                    // The same time-order, month, day-count and separator checks as the calendar
                    // dialog.
                    if (debutText.compareTo(finText) >= 0) {
                        timeFinEditText.requestFocus();
                        Toast.makeText(context, "L'heure de début ne doit pas être supérieure ou égale à l'heure de fin!", Toast.LENGTH_SHORT).show();
                    } else if (mois < 1 || mois > 12) {
                        dateLeconReprogrameEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                    } else if (jour > nbrMaxJour) {
                        dateLeconReprogrameEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                    } else if (hourStart < 0 || hourStart > 23 || minuteStart < 0 || minuteStart > 59) {
                        timeDebutEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                    } else if (hourEnd < 0 || hourEnd > 23 || minuteEnd < 0 || minuteEnd > 59) {
                        timeFinEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                    } else {
                        int jourIndex = dateText.indexOf("/", 0);
                        int moisIndex = dateText.indexOf("/", jourIndex + 1);
                        int hourStartIndex = debutText.indexOf(":", 0);
                        int hourEndIndex = finText.indexOf(":", 0);

                        if (jourIndex != 2) {
                            dateLeconReprogrameEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                        } else if (moisIndex != 5) {
                            dateLeconReprogrameEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                        } else if (hourStartIndex != 2) {
                            timeDebutEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                        } else if (hourEndIndex != 2) {
                            timeFinEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                        } else valid = true;
                    }
                }

                if (valid) {
                    alertDialog.dismiss();
                    String dateLeconIndex = annee + "-" + mois + "-" + jour;
                    CharSequence date = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
                    // Fifteen values in lesson column order: the chosen calendar value at 3, the
                    // original column 4 value at 4, then date, times and content. Year (9),
                    // teacher id, group (11), subject (12), email and timestamp follow.
                    String[] dataString_row1 = {
                            idLocal,
                            idOnLine,
                            leconText,
                            idCalenderIndex,
                            idCalender,
                            dateLeconIndex,
                            debutText,
                            finText,
                            chapitreLecon,
                            anneeUniv,
                            idProf_titulaire,
                            grpePedag,
                            idMatiere,
                            userEmail,
                            "" + date
                    };

                    SavItemsController.savItems_2(context, activity, "" + dbName, dbVersion, "" + tblName, tbl_rowLabel, dataString_row1, "ByTrialEntry", 6, 2, "" + typeReqAdd, true);
                }
            }
        });
    }

    //1. Fiche de cours
    private void getListFicheCoursOnLine(final HashMap<String, String> item) {
        // Syncs the sheets for this subject: it posts the local rows plus a search spec, imports
        // each returned row into the local table, then calls showFicheOffLine whatever the
        // outcome, so the chain always continues.
        final String tblName = "t_chapitre_univ";
        final String[] tbl_rowLabel = AppConfig.FICHE_TABLE_ROW, tbl_rowType = AppConfig.FICHE_TABLE_ROW_TYPE;

        // Récupérer les dernières informations
        loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        // Clear Cache
        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        // A new queue is created only to reach the disk cache; the cache is cleared and the queue
        // stopped, and the request itself goes to the app-wide queue.
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress dialog is closed before parsing, so a parse failure cannot leave it
                // on screen.
                loading.dismiss();
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // getBoolean and getString throw when a field is missing, so a reply lacking
                    // any of these fields skips the import and lands in the catch.
                    boolean error_get = jsonResponse.getBoolean("error_get");
                    // Ces champs doivent être présents dans la réponse
                    jsonResponse.getString("error_msg_get");
                    jsonResponse.getString("error_msg_add");
                    jsonResponse.getString("reqString_get");
                    jsonResponse.getString("reqArray_get");

                    // Rows are imported only when the server reports no read error.
                    if (!error_get) {
                        JSONArray itemArray = jsonResponse.getJSONArray("item");

                        for (int index = 0; index < itemArray.length(); index++) {
                            try {
                                JSONObject jsonItem = itemArray.getJSONObject(index);
                                String[] dataString_row1 = new String[tbl_rowLabel.length];
                                // Column 0 is the local id and is not sent by the server. The
                                // other columns are read by name, and a missing name fails only
                                // that row.
                                dataString_row1[0] = "0";// idOfline
                                for (int indexTmp = 1; indexTmp < tbl_rowLabel.length; indexTmp++){
                                     dataString_row1[indexTmp] = jsonItem.getString("" + tbl_rowLabel[indexTmp]);
                                }

                                SavItemsController.importeItem_3(context_this, dbName, dbVersion, tbl_rowLabel, dataString_row1, tblName, "ByTrialEntry", 0, 0, 2, 3, 3, 0);
                            } catch (JSONException e) {
                                // Each row is imported on its own; a bad row shows a toast and the
                                // loop goes on.
                                Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } catch (JSONException e) {
                    String msgTXt =e.getMessage();
                    Toast.makeText(context_this, ""+msgTXt, Toast.LENGTH_LONG).show();
                }
                // Runs after a success and after a parse failure alike, keeping the tab chain
                // going.
                showFicheOffLine(tbl_rowLabel);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                // A network error also continues the chain, using whatever is stored locally.
                showFicheOffLine(tbl_rowLabel);
            }
        }) {

            // Column arrays are sent without column 0 and shifted down by one: label k goes out as
            // tbl_rowLabel[k-1], so column 3 (subject) is sent as tbl_rowLabel[2].
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to create url
                Map<String, String> postData = new HashMap<>();

                postData.put("bddType", "1");
                postData.put("tblName", "" + tblName);
                postData.put("idOffLineIndex", "0");
                postData.put("idOnLineIndex", "0");
                postData.put("labelIndex", "0");
                postData.put("idParentIndex", "0");
                postData.put("singleEntryIndex", "2");
                postData.put("dualEntryIndex", "1");
                postData.put("reqGroup", "");
                postData.put("reqOrder", "");
                postData.put("reqLimit", "");
                postData.put("typeReqGet", "BySingleEntry");
                // Builds one search row (indexValue 0) holding each column's own label, except
                // column 3, which carries the subject id; this mirrors getListeFicheCours.
                for (int index = 1; index < tbl_rowLabel.length; index++) {
                    postData.put("tbl_rowLabel[" + (index - 1) + "]", "" + (tbl_rowLabel[index]));
                    postData.put("tbl_rowType[" + (index - 1) + "]", "" + (tbl_rowType[index]));
                    for (int indexValue = 0; indexValue < 1; indexValue++) {
                        if (index == 3) {
                            postData.put("tbl_rowValue_search[" + indexValue + "][" + (index - 1) + "]", "" + idMatiere);
                        } else {
                            postData.put("tbl_rowValue_search[" + indexValue + "][" + (index - 1) + "]", "" + tbl_rowLabel[index]);
                        }
                    }
                }

                // item comes from getListeFicheCours, and its "nbrData" sets how many local rows
                // are posted as tbl_rowValue_add[i][k-1].
                int nbrData =  Integer.parseInt(""+(String) item.get("nbrData"));
                for (int indexValue = 0; indexValue < nbrData; indexValue++) {
                    for (int index = 1; index < tbl_rowLabel.length; index++) {
                        postData.put("tbl_rowValue_add[" + indexValue + "][" + (index - 1) + "]", "" + (String) item.get(tbl_rowLabel[index] + "_" + indexValue));
                    }
                    // Each posted row is marked as an insert with a ByDualEntry check.
                    postData.put("typeReqAdd[" + indexValue + "]", "insert");
                    postData.put("typeReqCheck[" + indexValue + "]", "ByDualEntry");
                }

                return postData;
            }
        };

        // Caching is turned off, so each opening fetches fresh data.
        stringRequest.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Creates a fresh adapter and builds tab 0 from the local sheet rows, then moves on to the
     * calendar step. It must run first in the chain because it replaces the adapter.
     */
    private void showFicheOffLine(String[] tbl_rowLabel){
        HashMap<String, String> itemListe;

        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        arrayList = new ArrayList<DataModel>();

        // The rows are read again after the import, so rows fetched from the server are included.
        itemListe = getListeFicheCours(context_this, idMatiere, "");
        nbrFicheCours = Integer.parseInt("" + (String) itemListe.get("nbrData"));
        for (int index = 0; index < nbrFicheCours; index++) {
            // ""+ turns a missing key into the text "null", which the online-id test below treats
            // like "0" and "".
            String[][] dataString_row1 = new String[1][tbl_rowLabel.length];
            for (int index1 = 0; index1 < dataString_row1[0].length; index1++) {
                 dataString_row1[0][index1] = "" + (String) itemListe.get(tbl_rowLabel[index1] + "_" + index);
            }
            String idSysItems = "" + (String) itemListe.get(tbl_rowLabel[0] +"_"+index);
            String idSysItemsEx = "" + (String) itemListe.get(tbl_rowLabel[1] +"_"+index);
            String labelItems = (String) itemListe.get(tbl_rowLabel[2]+"_"+index);
            String ownerChapitre = (String) itemListe.get(tbl_rowLabel[4]+"_"+index);

            boolean ressourceAdd, ressourceDelete;
            // A row with no online id exists only locally. Administrators and the subject's
            // teachers may add and delete it, and other users may only add; rows with an online id
            // allow neither.
            if ((idSysItemsEx.equals("0")) || (idSysItemsEx.equals("")) || (idSysItemsEx.equals("null"))) {
                if (sessionManager2.estAdministrateur || (emailProf_titulaire.equalsIgnoreCase(userEmail)) || (emailProf_assistant.equalsIgnoreCase(userEmail))) {
                    ressourceAdd = true;
                    ressourceDelete = true;
                } else {
                    ressourceAdd = true; ressourceDelete = false; }
            } else{
                ressourceDelete = false;
                ressourceAdd = false;
            }
            // Each card carries its full row in a one-row array, which the checkbox handler later
            // edits.
            DataModel item = new DataModel(dataString_row1, "" + idSysItems, "" + labelItems, "", "", tbl_tabTitle[0], "Numérotation", 0, ""+ownerChapitre, ressourceAdd, ressourceDelete, false, false, false, false);
            arrayList.add(item);
        }
        // From 10 sheets upward, a trailing card with the subject id and a constant colour string
        // is added; its empty sixth argument differs from the "Fiche" that the regular cards
        // carry.
        if (nbrFicheCours >= 10) {
            DataModel item = new DataModel(new String[][]{}, "" + idMatiere, "Voir toutes les fiches", "", "", "", "Lettre", 0, "#C8E6C9", false, false, false, false, false, false);
            arrayList.add(item);
        }
        // The tab model carries the colour and title, which DummyFragment reads from
        // IMAGE_SRC_ITEM and LABEL_ITEM_LEVL_1.
        int colorGrey = ContextCompat.getColor(activity_this, itemColorArray[numColor]);
        String[][] dataString_row2 = {};
        dataModel = new DataModel(dataString_row2, tbl_tabTitle[0], "", "", "", "", "", colorGrey, "", false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, tbl_tabTitle[0]);
        // Advances to the next of the eight colours, wrapping to 0 after 7.
        numColor++;
        numColor = (numColor < 8)?numColor:0;

        // When online, the local calendar rows are posted and then shown; when offline, they are
        // shown at once.
        if (AppController.isInternetConnected(((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE))))
        {
            itemListe = getCalenderOffLine(context_this, "" + idMatiere, ""+anneeUniv, ""+grpePedag);
            getListCalenderCoursOnLine(itemListe);
        } else
        {
            showCalenderOffLine();
        }
    }

    //2.Calender de cours
    private void getListCalenderCoursOnLine(final HashMap<String, String> item) {
        // Calendar sync, with the same shape as the sheet sync: the search uses subject (3), year
        // (7) and group (9), rows are imported with the index list 0,0,2,3,7,9, and
        // showCalenderOffLine is always called.
        final String tblName = "t_univ_cours_calender";
        final String[] tbl_rowLabel = AppConfig.COURS_CALENDER_TABLE_ROW, tbl_rowType = AppConfig.COURS_CALENDER_TABLE_ROW_TYPE;

        // Récupérer les dernières informations
        loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        // Clear Cache
        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean error_get = jsonResponse.getBoolean("error_get");
                    // Ces champs doivent être présents dans la réponse
                    jsonResponse.getString("error_msg_get");
                    jsonResponse.getString("reqString_get");
                    jsonResponse.getString("reqArray_get");
                    // This reply must also carry the add-side fields, or the import is skipped.
                    jsonResponse.getString("error_msg_add");
                    jsonResponse.getString("reqString_add");
                    jsonResponse.getString("reqArray_add");

                    if (!error_get) {
                        JSONArray itemArray = jsonResponse.getJSONArray("item");

                        for (int index = 0; index < itemArray.length(); index++) {
                            try {
                                JSONObject jsonItem = itemArray.getJSONObject(index);
                                String[] dataString_row1 = new String[tbl_rowLabel.length];
                                dataString_row1[0] = "0";// idOfline
                                for (int indexTmp = 1; indexTmp < tbl_rowLabel.length; indexTmp++){
                                    dataString_row1[indexTmp] = jsonItem.getString("" + tbl_rowLabel[indexTmp]);
                                }

                                SavItemsController.importeItem_3(context_this, dbName, dbVersion, tbl_rowLabel, dataString_row1, tblName, "ByQuardEntry", 0, 0, 2, 3, 7, 9);
                            } catch (JSONException e) {
                                Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } catch (JSONException e) {
                    String msgTXt =e.getMessage();
                    Toast.makeText(context_this, ""+msgTXt, Toast.LENGTH_LONG).show();
                }

                //Presenter les données
                showCalenderOffLine();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();

                //Presenter les données
                showCalenderOffLine();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to create url
                Map<String, String> postData = new HashMap<>();

                postData.put("bddType", "1");
                postData.put("tblName", "" + tblName);
                postData.put("idOffLineIndex", "0");
                postData.put("idOnLineIndex", "0");
                // Server-side indexes for this table: label 2, parent 6, single entry 8, with
                // request type ByTrialEntry.
                postData.put("labelIndex", "2");
                postData.put("idParentIndex", "6");
                postData.put("singleEntryIndex", "8");
                postData.put("dualEntryIndex", "1");
                postData.put("reqGroup", "");
                postData.put("reqOrder", "");
                postData.put("reqLimit", "");
                postData.put("typeReqGet", "ByTrialEntry");
                for (int index = 1; index < tbl_rowLabel.length; index++) {
                    postData.put("tbl_rowLabel[" + (index - 1) + "]", "" + (tbl_rowLabel[index]));
                    postData.put("tbl_rowType[" + (index - 1) + "]", "" + (tbl_rowType[index]));
                    for (int indexValue = 0; indexValue < 1; indexValue++) {
                        if (index == 3) {
                            postData.put("tbl_rowValue_search[" + indexValue + "][" + (index - 1) + "]", "" + idMatiere);
                        } else if (index == 7) {
                            postData.put("tbl_rowValue_search[" + indexValue + "][" + (index - 1) + "]", "" + anneeUniv);
                        } else if (index == 9) {
                            postData.put("tbl_rowValue_search[" + indexValue + "][" + (index - 1) + "]", "" + grpePedag);
                        } else {
                            postData.put("tbl_rowValue_search[" + indexValue + "][" + (index - 1) + "]", "" + tbl_rowLabel[index]);
                        }
                    }
                }

                int nbrData =  Integer.parseInt(""+(String) item.get("nbrData"));
                for (int indexValue = 0; indexValue < nbrData; indexValue++) {
                    for (int index = 1; index < tbl_rowLabel.length; index++) {
                        postData.put("tbl_rowValue_add[" + indexValue + "][" + (index - 1) + "]", "" + (String) item.get(tbl_rowLabel[index] + "_" + indexValue));
                    }
                    postData.put("typeReqAdd[" + indexValue + "]", "insert");
                    // Local calendar rows are posted as inserts with a ByQuardEntry check.
                    postData.put("typeReqCheck[" + indexValue + "]", "ByQuardEntry");
                }

                return postData;
            }
        };

        stringRequest.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Builds tab 1 from the local calendar rows and resets the calendar id list and the
     * synced-entry map used by lesson forms, then moves on to the lesson step.
     */
    private void showCalenderOffLine() {
        // tmpValue[0] holds the running total as HH:mm and is "00:00" before the first row.
        String[] tbl_rowLabel = AppConfig.COURS_CALENDER_TABLE_ROW, tmpValue = {"00:00"};
        int totalMinutes = 0;

        HashMap<String, String> itemListe;

        // Resetting here drops entries from an earlier build, so the lesson spinner lists only
        // current rows.
        arrayList = new ArrayList<DataModel>();
        listIdCalenderCours = new ArrayList<String>();
        tbl_leconCalenderOnLineGood =  new HashMap<String, String>();
        itemListe = getCalenderOffLine(context_this, "" + idMatiere, ""+anneeUniv, grpePedag);
        // The add button reads this count before allowing a new lesson.
        nbrCalenderCours = Integer.parseInt(""+itemListe.get("nbrData"));
        int indexLeconBonne = 0;
        for (int index = 0; index < nbrCalenderCours; index++) {
            String[] dataString_row1 = new String[tbl_rowLabel.length];

            for (int index1 = 0; index1 < dataString_row1.length; index1++){
                dataString_row1[index1] = (String) itemListe.get(tbl_rowLabel[index1]+"_"+index);
            }

            String idSysItems = dataString_row1[0];
            String idSysItemsEx = dataString_row1[1];
            String labelItems = dataString_row1[2];

            // Only entries whose online id is not in INVALID_VALUES become choices in lesson
            // forms.
            if (!ArrayUtils.contains(Constantes.INVALID_VALUES, idSysItemsEx)){
                listIdCalenderCours.add(labelItems+"_id_"+idSysItemsEx);
            }

            String start_time = dataString_row1[5];
            String stop_time = dataString_row1[6];
            String dateDebut = dataString_row1[4];
            String ownerCoursCalender = dataString_row1[8];
            // Times are cut to HH:mm, so "08:00:00" becomes "08:00" and the parser and the display
            // agree.
            start_time = (start_time.length() > 5)?start_time.substring(0, 5):start_time;
            stop_time = (stop_time.length() > 5)?stop_time.substring(0, 5):stop_time;
            String hourMinute = dateDebut + " de "+start_time+" à "+stop_time;

            // Durée de la séance puis cumul de toutes les séances
            String hour="00";  String minute="00";
            try {
                // The trailing 'Z' is a literal in the pattern, so both moments are read in the
                // device's default zone and only their difference is used.
                String dateFristMomment = dateDebut + "T"+start_time+"Z";
                String dateSecondMomment = dateDebut + "T"+stop_time+"Z";

                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");

                Date date1 = parser.parse(dateFristMomment);
                Date date2 = parser.parse(dateSecondMomment);

                // Whole minutes between the two times, with the sign dropped. Example: 08:00 to
                // 10:30 gives 150 minutes, which is 2 hours and 30 minutes.
                long differenceDates = Math.abs(date2.getTime() - date1.getTime()) / (60*1000);
                long minutes = differenceDates % 60;

                hour = Long.toString((differenceDates - minutes) / 60);
                minute = Long.toString(minutes);

                // A running total across rows in date order: after that 150-minute session, a
                // 60-minute one brings it to 210 minutes, shown as "03:30".
                totalMinutes = (int) (totalMinutes + differenceDates);
                long totalMinute = totalMinutes % 60;
                String totalHourText = Long.toString((totalMinutes - totalMinute) / 60);
                String totalMinuteText = Long.toString(totalMinute);

                if (totalHourText.length() == 1)  totalHourText = "0" + totalHourText;
                if (totalMinuteText.length() == 1) totalMinuteText = "0" + totalMinuteText;
                tmpValue[0] = totalHourText + ":" + totalMinuteText;

            }catch (Exception e){
                // A date or time that does not parse shows "00:00" for this row and keeps the
                // previous total.
                hour = "00";
            }
            if (hour.length() == 1) hour = "0" + hour;
            if (minute.length() == 1) minute = "0" + minute;
            // Example: "02:30 => 03:30" means this session lasted 2h30 and all sessions so far add
            // up to 3h30.
            String temps = hour + ":" + minute + " => " + tmpValue[0];

            boolean ressourceDelete, ressourceAlarm;
            // A synced entry cannot be deleted here, and it gets the alarm flag when a local
            // lesson refers to its online id in column 3. A local-only entry can be deleted by
            // administrators or when column 8 equals the user's email.
            if ((!idSysItemsEx.equals("0")) && (!idSysItemsEx.equals("")) && (!idSysItemsEx.equals("null"))) {
                HashMap<String, String> itemTmp =  getLeconOffLine(context_this, ""+idSysItemsEx, 3);
                ressourceAlarm = Integer.parseInt(""+itemTmp.get("nbrData")) > 0;
                ressourceDelete = false;
            } else {
                ressourceDelete = sessionManager2.estAdministrateur || ownerCoursCalender.equalsIgnoreCase(userEmail);
                ressourceAlarm = false;
            }

            // HTML content in which the duration text is shown in red on black.
            String contenu = hourMinute+": " +"<b>" +"<span style='color:red; background-color:black;'>" +temps + "</span>"+"</b>";

            // The card id joins the local and online ids with "|"; for example, local 12 and
            // online 40 give "12|40".
            DataModel item = new DataModel(
                    new String[][]{dataString_row1},
                    idSysItems+"|"+idSysItemsEx,
                    ""+labelItems,
                    "",
                    ""+contenu,
                    tbl_tabTitle[1],
                    "Numérotation",
                    0, ""+temps,
                    true, ressourceDelete, ressourceAlarm, false, false, false);

            arrayList.add(item);
            // Synced entries are numbered from 0 in the map. "nbrData" is rewritten on every pass,
            // so it ends as the number of synced entries.
            if ((!idSysItemsEx.equals("0")) && (!idSysItemsEx.equals("")) &&  (!idSysItemsEx.equals("null"))){
                tbl_leconCalenderOnLineGood.put(AppConfig.COURS_CALENDER_TABLE_ROW[1]+"_"+indexLeconBonne, idSysItemsEx);
                tbl_leconCalenderOnLineGood.put(AppConfig.COURS_CALENDER_TABLE_ROW[2]+"_"+indexLeconBonne, labelItems);
                indexLeconBonne+=1;
            }
            tbl_leconCalenderOnLineGood.put("nbrData" ,""+indexLeconBonne);
        }

        int colorGrey = ContextCompat.getColor(context_this, itemColorArray[numColor]);
        String[][] dataString_row2 = {};
        dataModel = new DataModel(dataString_row2, tbl_tabTitle[1], "", "","", "", "", colorGrey, "", false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, tbl_tabTitle[1]);
        numColor++;
        numColor = (numColor < 8)?numColor:0;


        // Continues to the lesson step, online or offline.
        if (AppController.isInternetConnected(((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE))))
        {
            itemListe = getListeLecon_matiere(context_this, "" + idMatiere, ""+anneeUniv, ""+grpePedag);
            getListLessonOnLine(itemListe);

        }
        else {
            showLessonOffLine(AppConfig.LECON_TABLE_ROW, "t_univ_lecon");
        }
    }

    //3.Leçon
    private void getListLessonOnLine(final HashMap<String, String> item) {
        // Lesson sync: the search uses year (9), group (11) and subject (12), rows are imported
        // with the index list 0,0,2,9,11,12, and showLessonOffLine is always called.
        final String tblName = "t_univ_lecon";
        final String[] tbl_rowLabel = AppConfig.LECON_TABLE_ROW, tbl_rowType = AppConfig.LECON_TABLE_ROW_TYPE;

        // Récupérer les dernières informations
        loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

        // Clear Cache
        RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean error_get = jsonResponse.getBoolean("error_get");
                    // Ces champs doivent être présents dans la réponse
                    jsonResponse.getString("error_msg_get");
                    jsonResponse.getString("error_msg_add");
                    jsonResponse.getString("reqString_get");
                    jsonResponse.getString("reqArray_get");

                    if (!error_get) {
                        JSONArray itemArray = jsonResponse.getJSONArray("item");

                        for (int index = 0; index < itemArray.length(); index++) {
                            try {
                                JSONObject jsonItem = itemArray.getJSONObject(index);
                                String[] dataString_row1 = new String[tbl_rowLabel.length];
                                dataString_row1[0] = "0";// idOfline
                                for (int indexTmp = 1; indexTmp < tbl_rowLabel.length; indexTmp++){
                                    dataString_row1[indexTmp] = jsonItem.getString("" + tbl_rowLabel[indexTmp]);
                                }

                                SavItemsController.importeItem_3(context_this, dbName, dbVersion, tbl_rowLabel, dataString_row1, tblName, "ByQuardEntry", 0, 0, 2, 9, 11, 12);
                            } catch (JSONException e) {
                                Toast.makeText(context_this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } catch (JSONException e) {
                    String msgTXt =e.getMessage();
                    Toast.makeText(context_this, ""+msgTXt, Toast.LENGTH_LONG).show();
                }

                //Presenter les données
                showLessonOffLine(tbl_rowLabel, tblName);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                //Presenter les données
                showLessonOffLine(tbl_rowLabel, tblName);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to create url
                Map<String, String> postData = new HashMap<>();

                postData.put("bddType", "1");
                postData.put("tblName", "" + tblName);
                postData.put("idOffLineIndex", "0");
                postData.put("idOnLineIndex", "0");
                // Server-side indexes for lessons: label 8, parent 10, single entry 11.
                postData.put("labelIndex", "8");
                postData.put("idParentIndex", "10");
                postData.put("singleEntryIndex", "11");
                postData.put("dualEntryIndex", "1");
                postData.put("reqGroup", "");
                postData.put("reqOrder", "");
                postData.put("reqLimit", "");
                postData.put("typeReqGet", "ByTrialEntry");
                for (int index = 1; index < tbl_rowLabel.length; index++) {
                    postData.put("tbl_rowLabel[" + (index - 1) + "]", "" + (tbl_rowLabel[index]));
                    postData.put("tbl_rowType[" + (index - 1) + "]", "" + (tbl_rowType[index]));
                    for (int indexValue = 0; indexValue < 1; indexValue++) {
                        if (index == 9) {
                            postData.put("tbl_rowValue_search[" + indexValue + "][" + (index - 1) + "]", "" + anneeUniv);
                        } else if (index == 11) {
                            postData.put("tbl_rowValue_search[" + indexValue + "][" + (index - 1) + "]", "" + grpePedag);
                        } else if (index == 12) {
                            postData.put("tbl_rowValue_search[" + indexValue + "][" + (index - 1) + "]", "" + idMatiere);
                        } else {
                            postData.put("tbl_rowValue_search[" + indexValue + "][" + (index - 1) + "]", "" + tbl_rowLabel[index]);
                        }
                    }
                }

                int nbrData =  Integer.parseInt(""+(String) item.get("nbrData"));
                for (int indexValue = 0; indexValue < nbrData; indexValue++) {
                    for (int index = 1; index < tbl_rowLabel.length; index++) {
                        postData.put("tbl_rowValue_add[" + indexValue + "][" + (index - 1) + "]", "" + (String) item.get(tbl_rowLabel[index] + "_" + indexValue));
                    }
                    postData.put("typeReqAdd[" + indexValue + "]", "insert");
                    // Local lessons are posted as inserts with a ByDualEntry check.
                    postData.put("typeReqCheck[" + indexValue + "]", "ByDualEntry");
                }

                return postData;
            }
        };

        stringRequest.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Builds tab 2 from local lessons, using the same duration arithmetic as the calendar tab,
     * then adds the last tab.
     */
    private void showLessonOffLine(String[] tbl_rowLabel, String tbl_table_name){
        String[] tmpValue = {"00:00"};
        int totalMinutes = 0;

        HashMap<String, String> itemListe;

        arrayList = new ArrayList<DataModel>();
        // Read after the import, so lessons from the server appear.
        itemListe = getListeLecon_matiere(context_this, "" + idMatiere, ""+anneeUniv, ""+grpePedag);
        int nbrDataTmp = Integer.parseInt(""+itemListe.get("nbrData"));
        for (int index = 0; index < nbrDataTmp; index++) {

            String[] dataString_row1 = new String[tbl_rowLabel.length];
            for (int index1 = 0; index1 < tbl_rowLabel.length; index1++) {
                dataString_row1[index1] = (String) itemListe.get(tbl_rowLabel[index1]+"_"+index);
            }

            String idSysItems = dataString_row1[0];
            String idSysItemsEx = dataString_row1[1];
            String labelItemTmp = dataString_row1[2];
            String contenuTmp = dataString_row1[8];
            String start_time = dataString_row1[6];
            String stop_time = dataString_row1[7];
            String dateDebut = dataString_row1[5];

            start_time = (start_time.length() > 5)?start_time.substring(0, 5):start_time;
            stop_time = (stop_time.length() > 5)?stop_time.substring(0, 5):stop_time;
            // The date appears in the card title, so the content line begins with the times only.
            String hourMinute = "De "+start_time+" à "+stop_time;

            // Durée de la séance puis cumul de toutes les séances
            String hour="00";  String minute="00";
            try {
                String dateFristMomment = dateDebut + "T" + start_time + "Z";
                String dateSecondMomment = dateDebut + "T" + stop_time + "Z";

                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");

                Date date1 = parser.parse(dateFristMomment);
                Date date2 = parser.parse(dateSecondMomment);

                long differenceDates = Math.abs(date2.getTime() - date1.getTime()) / (60 * 1000);
                long minutes = differenceDates % 60;

                hour = Long.toString((differenceDates - minutes) / 60);
                minute = Long.toString(minutes);

                totalMinutes = (int) (totalMinutes + differenceDates);
                long totalMinute = totalMinutes % 60;
                String totalHourText = Long.toString((totalMinutes - totalMinute) / 60);
                String totalMinuteText = Long.toString(totalMinute);

                if (totalHourText.length() == 1)  totalHourText = "0" + totalHourText;
                if (totalMinuteText.length() == 1) totalMinuteText = "0" + totalMinuteText;
                tmpValue[0] = totalHourText + ":" + totalMinuteText;

            }catch (Exception e){
                hour = "00";
            }

            if (hour.length() == 1) hour = "0" + hour;
            if (minute.length() == 1) minute = "0" + minute;
            String temps = hour + ":" + minute + " => " + tmpValue[0];

            boolean ressourceAdd, ressourceDelete;
            // The same add and delete rights as sheets: local-only lessons can be deleted by
            // administrators and teachers, other users may only add, and nobody may do either once
            // a lesson is synced.
            if ((idSysItemsEx.equals("0")) || (idSysItemsEx.equals("")) || (idSysItemsEx.equals("null")))
            {
                    if (sessionManager2.estAdministrateur || (emailProf_titulaire.equalsIgnoreCase(userEmail)) || (emailProf_assistant.equalsIgnoreCase(userEmail)))
                    {
                        ressourceAdd = true; ressourceDelete = true;
                    }else{
                        ressourceAdd = true; ressourceDelete = false;
                    }
            } else {
                ressourceAdd = false; ressourceDelete = false;
            }

            String labelContenu = hourMinute + ": <b><span style='color:red; background-color:black;'>" + temps + "</span></b>";
            // The card title is "Cours du <date>: <label>"; the column 8 content is passed as the
            // last string argument.
            DataModel item = new DataModel(new String[][]{dataString_row1}, idSysItems+"|"+idSysItemsEx, "Cours du "+dateDebut + ": " + labelItemTmp, "", "" + labelContenu, tbl_tabTitle[2], "Numérotation", 0, "" + contenuTmp, ressourceAdd, ressourceDelete, false, false, false, false);
            arrayList.add(item);
        }

        int colorGrey = ContextCompat.getColor(context_this, itemColorArray[numColor]);
        String[][] dataString_row = {};
        dataModel = new DataModel(dataString_row, tbl_tabTitle[2], "", "","", "", "", colorGrey, "", false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, tbl_tabTitle[2]);
        numColor++;
        numColor = (numColor < 8)?numColor:0;

        // The fixed evaluation tab is always added last.
        showAuthersItems();
    }

    /**
     * Adds tab 3 with four fixed cards tied to the subject and group, then attaches the adapter;
     * only at this point do all four tabs become visible.
     */
    private void showAuthersItems() {
            Boolean clipBoard, likeThis, comment, sharing, bookMarkThis, alarm;
            arrayList = new ArrayList<DataModel>();
            String[][] dataString_row1 = {};
            String idSysItems = ""+idMatiere, labelItems = "Evaluations et Notes", tvOccupation = "", noteImportMax = "", or = ""+grpePedag;
            clipBoard = false; likeThis = false; comment = false; sharing = false; bookMarkThis = false; alarm = false;

            // The sixth arguments here ("Evaluations", "Devoirs", "Exercices", "Annale") are the
            // same strings as the case labels in onItemClick.
            DataModel item = new DataModel(dataString_row1, ""+idSysItems, ""+labelItems, ""+tvOccupation, ""+or, tbl_tabTitle[3], "", 0, ""+noteImportMax, clipBoard, likeThis, comment, sharing, bookMarkThis, alarm);
            arrayList.add(item);

            item = new DataModel(dataString_row1, ""+idSysItems, ""+"Devoirs", ""+tvOccupation, ""+or, "Devoirs", "", 0, ""+noteImportMax, clipBoard, likeThis, comment, sharing, bookMarkThis, alarm);
            arrayList.add(item);

            item = new DataModel(dataString_row1, ""+idSysItems, ""+"Exercices", ""+tvOccupation, ""+or, "Exercices", "", 0, ""+noteImportMax, clipBoard, likeThis, comment, sharing, bookMarkThis, alarm);
            arrayList.add(item);

            item = new DataModel(dataString_row1, ""+idSysItems, ""+"Annale", ""+tvOccupation, ""+or, "Annale", "", 0, ""+noteImportMax, clipBoard, likeThis, comment, sharing, bookMarkThis, alarm);
            arrayList.add(item);

            item = new DataModel(dataString_row1, tbl_tabTitle[3], "", "","", "", "", ContextCompat.getColor(getApplicationContext(), itemColorArray[numColor]), "", clipBoard, likeThis, comment, sharing, bookMarkThis, alarm);
            dataModel = item;
            dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
            adapter.addFrag(dummyFragment, tbl_tabTitle[3]);
            numColor++;
            numColor = (numColor < 8)?numColor:0;

            // Setting the adapter only after the fourth addFrag keeps tab positions equal to the
            // tbl_tabTitle indexes.
            viewPager.setAdapter(adapter);
    }

    /**
     * Shows one tab's cards in a RecyclerView and reacts to taps and checkbox clicks using the
     * activity's static fields.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        private Context context;
        private Activity activity;
        String title;
        int color;
        List<DataModel> listItem;

        /**
         * Takes the background colour and title from the tab model and keeps a reference to the
         * card list, not a copy.
         */
        public DummyFragment(Activity activity_this, Context contextThis, DataModel model, List<DataModel> arrayList) {
            super();
            this.activity = activity_this;
            this.context = contextThis;
            this.color = model.IMAGE_SRC_ITEM;
            this.title = model.LABEL_ITEM_LEVL_1;
            this.listItem = arrayList;
        }

        /**
         * Fragments need a no-argument constructor so the framework can recreate them; a fragment
         * built this way has no card list or context set.
         */
        public DummyFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout bg = (FrameLayout) rootView.findViewById(R.id.dummyfrag_bg);
            bg.setBackgroundColor(color);

            RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.dummyfrag_scrollableview);
            // A vertical list; the adapter gets this fragment as its listener, so taps come back
            // to the methods below.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
            mRecyclerView.setHasFixedSize(true);

            DessertAdapter_2 adapter = new DessertAdapter_2(this.activity, this.context, listItem, this);
            mRecyclerView.setAdapter(adapter);

            return rootView;
        }


        /**
         * On tabs 0 to 2, opens an edit form for the tapped card. The form type follows the
         * currently selected tab, not the card.
         */
        @Override
        public void onCheckBoxClick(View view, DataModel item, int position, Context context_this, Activity activity_this) {
            if ((numTab == 0) || (numTab == 1) || (numTab == 2)){
                CharSequence date = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
                // The card's own row array is edited in place: its last two values become the
                // current user's email and a new timestamp.
                String[] dataString_row1 = item.TBL_STRING[0];
                dataString_row1[dataString_row1.length-2] = ""+ userEmail;
                dataString_row1[dataString_row1.length-1] = ""+ date;

                DataModel_4 dataModelLesson;
                if (numTab == 0) {
                    dataString_chapitre[3] = dataString_row1;
                    dataString_chapitre[4][2] = "Modifier";
                    dataString_chapitre[4][3] = "update";
                    dataModelLesson = new DataModel_4(dataString_chapitre, new float[][]{}, dataInt_chapitre, new double[][]{}, new Boolean[][]{{true}}, dataString_2_chapitre);
                } else if (numTab == 1) {
                    dataString_calender[3] = dataString_row1;
                    dataString_calender[4][2] = "Modifier";
                    dataString_calender[4][3] = "update";
                    dataModelLesson = new DataModel_4(dataString_calender, new float[][]{}, dataInt_calender, new double[][]{}, new Boolean[][]{{true}}, dataString_2_calender);
                } else {
                    dataString_lecon[3] = dataString_row1;
                    dataString_lecon[4][2] = "Modifier";
                    dataString_lecon[4][3] = "update";
                    // The lesson form's spinner receives the current calendar ids.
                    dataString_2_lecon[0][0] = listIdCalenderCours.toArray(new String[0]);
                    dataModelLesson = new DataModel_4(dataString_lecon, new float[][]{}, dataInt_lecon, new double[][]{}, new Boolean[][]{{true}}, dataString_2_lecon);
                }

                // getActivity() supplies the hosting activity to the form for its dialog.
                Utils.showAddDataDialog(context_this, getActivity(), dataModelLesson);
            }
        }

        @Override
        public void onCheckBoxClick_1(View view, DataModel item, int position, Context context, Activity activity) {
        }

        /**
         * Four-button choice dialog for a card: buttons 1 and 4 are hidden, and "MODIFIER" and
         * "SUPPRIMER" open the matching edit dialog for the table name in update or delete mode.
         */
        private void showActionToDoDialog_2(final Context context_this, final String dbName, final int dbversion, final DataModel item, final Resources resources, final String[] tbl_rowLabel, final String tbl_table_name) {
            final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choice_4_button, null);
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context_this);

            dialogBuilder.setView(dialogView);

            TextView titleTextView  = (TextView)dialogView.findViewById(R.id.titleTextView);
            // Column 2 of the row is rendered as HTML; API 24 and later take a mode flag.
            String htmlText = item.TBL_STRING[0][2];
            if (Build.VERSION.SDK_INT >= 24) titleTextView.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
            else titleTextView.setText(Html.fromHtml(htmlText));

            dialogBuilder.setCancelable(false)
                    .setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();

            Button button1  =  (Button) dialogView.findViewById(R.id.choix1Button);
            button1.setVisibility(View.GONE);

            Button button2  =  (Button) dialogView.findViewById(R.id.choix2Button);
            button2.setText("MODIFIER");
            int color = resources.getColor(R.color.accent_yellow);
            button2.setTextColor(color);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The table name picks the dialog for lessons, calendar entries or sheets; any
                    // other name opens nothing.
                    switch (tbl_table_name){
                        case "t_univ_lecon":
                        showAddLabelDialog_3(getContext(), getActivity(), dbName, dbversion, tbl_table_name, tbl_rowLabel, item.TBL_STRING[0], "update");
                        break;
                        case "t_univ_cours_calender":
                        showAddLabelDialog_2(getContext(), getActivity(), dbName, dbversion, tbl_table_name, tbl_rowLabel, item.TBL_STRING[0], "update");
                        break;
                        case "t_chapitre_univ":
                        showAddLabelDialog_1(context_this, getActivity(), dbName, dbversion, tbl_table_name, tbl_rowLabel, item.TBL_STRING[0], "update");
                        break;
                    }

                    alertDialog.dismiss();
                }
            });

            Button button3  =  (Button) dialogView.findViewById(R.id.choix3Button);
            button3.setText("SUPPRIMER");
            color = resources.getColor(R.color.accent_red);
            button3.setTextColor(color);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (tbl_table_name){
                        case "t_univ_lecon":
                            showAddLabelDialog_3(getContext(), getActivity(), dbName, dbversion, tbl_table_name, tbl_rowLabel, item.TBL_STRING[0], "delete");
                            break;
                        case "t_univ_cours_calender":
                            showAddLabelDialog_2(getContext(), getActivity(), dbName, dbversion, tbl_table_name, tbl_rowLabel, item.TBL_STRING[0], "delete");
                            break;
                        case "t_chapitre_univ":
                            showAddLabelDialog_1(getContext(), getActivity(), dbName, dbversion, tbl_table_name, tbl_rowLabel, item.TBL_STRING[0], "delete");
                            break;
                    }

                    alertDialog.dismiss();
                }
            });

            Button button4  =  (Button) dialogView.findViewById(R.id.choix4Button);
            button4.setVisibility(View.GONE);


        }

        /**
         * Opens a card only for a student of the level, a parent, a responsible, a user holding
         * the admin flag at index 2, or one of the subject's teachers. The card's ID_ITEM_LEVL_3
         * then picks the target screen.
         */
        @Override
        public void onItemClick(View view, DataModel item, int position, Context context_this, Activity activity_this) {
            String userEmail;
            // Without a session, the email lookups below receive a constant string.
            if (sessionManager2.IS_LOGGEDING) userEmail =  MatiereActivity.userEmail; else  userEmail =  "xx@123@µ£";
            // The student lookup returns "nbrData", the number of matching enrolments for this
            // level, year and group.
            int nbrData =  Integer.parseInt(""+NiveauActivity.getEmailEtudiant(context_this, ""+idNiveau, ""+anneeUniv, ""+grpePedag, ""+userEmail).get("nbrData"));
            boolean emailEtudiant = nbrData > 0;
            boolean emailParent = ParentListeActivity.isParent_niveau(context_this, ""+userEmail, ""+idNiveau, ""+anneeUniv);

            if ((emailEtudiant || emailParent || sessionManager2.estUnResponsable || sessionManager2.IS_TELRATRO_ADMIN[2] || emailProf_titulaire.equalsIgnoreCase(userEmail) || emailProf_assistant.equalsIgnoreCase(userEmail))){
                switch (item.ID_ITEM_LEVL_3)
                {
                    //Evolution
                    case "Evolution":
                        AppController.showEvolutionAction(activity_this, context_this, item, ""+idMatiere, ""+labelMatiere, "" + idNiveau, "" + typeApprenant, "" + labelNiveau, "" + idProfil, "" + labelProfil, "" + idEcole, "" + labelEcole, ""+ anneeUniv, emailProf_titulaire, ""+grpePedag, true);
                        break;
                    //Evaluations et notes
                    case "Evaluations": {
                        // Passes the full school, level and subject context to the evaluation
                        // screen; nbrNote goes as an int extra, while each coefficient goes as a
                        // string.
                        Intent i = new Intent(DummyFragment.this.getContext(), EvaluationMatiereActivity.class);
                        i.putExtra("anneeUniv", ""+anneeUniv);
                        i.putExtra("nbrGroupePedag", ""+1);
                        i.putExtra("idMatiere", ""+idMatiere);
                        i.putExtra("grpePedag", ""+grpePedag);
                        i.putExtra("labelMatiere", labelMatiere);
                        i.putExtra("idNiveau", ""+idNiveau);
                        i.putExtra("labelNiveau", labelNiveau);
                        i.putExtra("idProfil", ""+idProfil);
                        i.putExtra("labelProfil", labelProfil);
                        i.putExtra("idEcole", ""+idEcole);
                        i.putExtra("labelEcole", labelEcole);
                        i.putExtra("typeApprenant", typeApprenant);
                        i.putExtra("typeEnseignement", typeEnseignement);
                        i.putExtra("nbrNote", nbrNote);
                        for (int index=0; index < nbrNote; index++){
                            i.putExtra("coeffNote" + index,""+tbl_coeffNote.get(index));
                        }

                        startActivity(i);
                        break;
                    }
                    //Devoirs
                    case "Devoirs": {
                        Intent intent = new Intent(context_this, ExosEnonceActivity.class);
                        intent.putExtra("idMatiere", idMatiere);
                        intent.putExtra("labelMatiere", labelMatiere);
                        intent.putExtra("anneeUniv", anneeUniv);
                        intent.putExtra("typeExos", Constantes.typeEnonceeExos_Devoir);
                        startActivity(intent);
                        break;
                    }
                    // The sheet viewer receives the row's online id (column 1) as both item id and
                    // chapter id, plus a video URL built from that id.
                    case "Fiche": {
                        Intent intent = new Intent(context_this, WebDataView.class);
                        intent.putExtra("labelItem", ""+item.LABEL_ITEM_LEVL_1);//labelItem
                        intent.putExtra("idItem", ""+item.TBL_STRING[0][1]);//idItem
                        intent.putExtra("idChapitre", ""+item.TBL_STRING[0][1]);//idChapitre
                        intent.putExtra("idParentItemLevel1", ""+idMatiere);//idParentItemLevel1
                        intent.putExtra("labelParentItemLevel1", ""+labelMatiere);//labelParentItemLevel1
                        intent.putExtra("idParentItemLevel2", ""+idNiveau);//idParentItemLevel2
                        intent.putExtra("labelParentItemLevel2", labelNiveau +labelProfilAdd);//labelParentItemLevel2
                        intent.putExtra("typeApprenant", ""+typeApprenant);//typeApprenant
                        intent.putExtra("contenuItem", ""+item.COLOR_ITEM);//contenuItem
                        intent.putExtra("labelNiveau", labelNiveau);//labelNiveau
                        intent.putExtra("idProfil", idProfil);//idProfil
                        intent.putExtra("labelProfil", labelProfil);//labelProfil
                        intent.putExtra("idEcole", idEcole);//idEcole
                        intent.putExtra("labelEcole", labelEcole);//labelEcole
                        intent.putExtra("typeApprenant", typeApprenant);//typeApprenant
                        intent.putExtra("typeEnseignement", typeEnseignement);//typeEnseignement
                        intent.putExtra("videoSrc", AppConfig.ROOT_LINK + "/coursVideo/chapitre/index.php?idChapitre=" + item.TBL_STRING[0][1]+"&source="+Constantes.sourceEnonceeExos_ecole);

                        startActivity(intent);

                        break;
                    }
                    //Exercices
                    case "Exercices": {
                        Intent intent = new Intent(context_this, ExosEnonceActivity.class);
                        intent.putExtra("idMatiere", idMatiere);
                        intent.putExtra("labelMatiere", labelMatiere);
                        intent.putExtra("anneeUniv", anneeUniv);
                        intent.putExtra("typeExos", Constantes.typeEnonceeExos_Exercice);
                        startActivity(intent);
                        break;
                    }
                    //Annales
                    case "Annale": {
                        Intent intent = new Intent(context_this, ExosEnonceActivity.class);
                        intent.putExtra("idMatiere", idMatiere);
                        intent.putExtra("labelMatiere", labelMatiere);
                        intent.putExtra("anneeUniv", anneeUniv);
                        intent.putExtra("typeExos", Constantes.typeEnonceeExos_annale);
                        startActivity(intent);
                        break;
                    }
                    //Toutes les fiches et autres éléments
                    default: {
                        // Any other key opens the full sheet list with year, subject and group.
                        Intent intent = new Intent(context_this, FicheCoursActivity.class);
                        intent.putExtra("anneeUniv", ""+anneeUniv);
                        intent.putExtra("idMatiere", ""+idMatiere);
                        intent.putExtra("labelMatiere", labelMatiere);
                        intent.putExtra("groupePedag", ""+grpePedag);
                        intent.putExtra("typeApprenant", typeApprenant);
                        startActivity(intent);
                        break;
                    }
                }
            } else
                Toast.makeText(context_this, "Erreur: Vous nêtes pas autorisés", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps fragments and titles in two lists filled together, so a position indexes both.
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
         * Call order sets tab order.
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
     * Back closes an open drawer first and only then leaves the screen.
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
     * Logged-in users get the school menu and a drawer header with name, email and a round profile
     * picture; other users get the login menu. The header views are looked up on the activity, so
     * this relies on onCreate having set the layout.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (sessionManager2.IS_LOGGEDING) getMenuInflater().inflate(R.menu.menu_ecole, menu);
        else getMenuInflater().inflate(R.menu.menu_main_login, menu);

        if (sessionManager2.IS_LOGGEDING) {
            String fullname = userName + " " + userSurname;
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(fullname);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);
            // Picture my profil
            final String profilImgLinkPath = AppConfig.ROOT_LINK + "/telratroMembre/membre"+ userId + "_262.png";
            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            // Loads the picture for this user id, cropped to a circle, with a placeholder until it
            // arrives.
            Glide.with(this)
                    .load(profilImgLinkPath)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);

            // Tapping the picture opens the user's profile through EcoleActivity.
            userImgProfilView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EcoleActivity.monProfil(context_this, activity_this);
                }
            });
        }
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppController.NavigationItem(this, this, item, ""+idEcole, ""+labelEcole, ""+labelQuartier, ""+typeApprenant, ""+anneeUniv, ""+idProfil, ""+idNiveau, ""+labelNiveau);
        drawer.closeDrawers();
        // Returning false means the tapped item is not shown as selected.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the school context to AppController, then still lets the superclass handle the
        // item.
        AppController.OptionsItem(this, this, item, ""+idEcole, ""+labelEcole, ""+typeApprenant, ""+labelQuartier, "", "", "", "", "", "", "", "", "", "", sessionManager2);
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
