/*
 * Shows one school subject for one academic year and teaching group as three swipeable tabs. The
 * first tab is a fixed list of evaluations and trimesters, the second lists the students the
 * signed-in user may see, and the third lists the course marks stored on the device. onCreate
 * reads the launch extras into static fields and checks the session and rights. It then builds the
 * tabs in a fixed order: showEvaluationOffLine, showListEtudiantOffLine, then
 * showNoteEtudiantOffLine, reached directly offline or after a server round trip online, which
 * finally attaches the pager adapter. The static fields, numTab above all, are shared with the
 * static dialogs and the nested fragment, which read them to decide what a click does. Adding,
 * editing and deleting evaluations or marks goes through dialogs that validate the input and pass
 * a row to SavItemsController.savItems_2.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
 * Implements the drawer listener so drawer taps reach onNavigationItemSelected. Most context
 * fields are static so that the static dialog methods and the static DummyFragment can read them
 * without an activity reference. As a consequence, a value stays from one launch to the next in
 * the same process until an extra overwrites it.
 */
public class EvaluationMatiereActivity_2 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * viewPager hosts the three tabs. adapter is filled by the three show methods in turn and is
     * attached only at the end of showNoteEtudiantOffLine.
     */
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private DrawerLayout drawer;
    FloatingActionButton fab;
    /**
     * arrayList is replaced by a new list at the start of each show method before that method
     * fills a tab, so each DummyFragment keeps the list it was given.
     */
    private ArrayList<DataModel> arrayList;
    private DataModel dataModel;
    private DummyFragment dummyFragment;
    private Activity activity_this;
    private Context context_this;
    private SQLiteHandler db;
    TextView userNameSurnameView, userEmailView;
    ImageView userImgProfilView;
    private String userName = "", userSurname = "";
    /**
     * These survive across launches in the same process, so an extra missing from the intent
     * leaves the previous launch's value in place. anneeUniv starts as "0000" when no launch has
     * set it.
     */
    private static String userEmail = "", userId = "", idNiveau = "", labelNiveau = "", anneeUniv = "0000", typeEnseignement = "", typeApprenant = "";
    /**
     * idMatiere keeps "0" when no subject was given, and onCreate then skips the teacher check.
     * showNoteEtudiantOffLine parses it with Integer.parseInt, so it must hold digits by the time
     * the marks tab is built.
     */
    private static String idMatiere = "0", labelMatiere = "", idEcole = "", labelEcole = "", labelProfil = "", idProfil = "", labelQuartier = "",grpePedag = "";
    /**
     * numTab mirrors the selected tab (0 evaluations, 1 students, 2 marks) and decides what the
     * FAB and the fragment callbacks do. nbrNote is the number of numbered evaluations and sets
     * how many rank labels the dialogs offer.
     */
    private static int numTab=0, nbrGroupePedag, nbrNote;

    private ProgressDialog loading;
    private static Button addBottomButton;
    private static SessionManager2 sessionManager2;
    /**
     * True when the user teaches this subject for this year and group. It unlocks the FAB, edit
     * and delete flags on items, and the checkbox actions in DummyFragment.
     */
    private static boolean estProf;

    /**
     * Holds whichever dialog was shown last by showAddEvaluationDialog or showNoteEtudiantDialog.
     * Its positive button listener is replaced right after show().
     */
    private static AlertDialog noteEtudiantAlertDialog;

    /**
     * Index into itemColorArray for the next tab header. It wraps back to 0 at 8, so on a new
     * activity the three tabs take indices 0, 1 and 2 (amber, cyan, purple).
     */
    private int numColor;
    private final int[] itemColorArray = {
            R.color.amber_50, R.color.cyan_50, R.color.purple_50,R.color.grey,
            R.color.amber_50, R.color.cyan_50, R.color.purple_50,R.color.grey
    };

    /**
     * Coefficients read from extras "coeffNote0" to "coeffNote(nbrNote-1)". The array has 20
     * slots, so nbrNote above 20 would overrun it.
     */
    private static float[] tbl_coeffNote = new float[20];

    /**
     * Flat map returned by NiveauActivity.getListeEtudiant. It holds "nbrData" with the row count
     * plus one key "<column>_<row>" per cell.
     */
    HashMap<String, String> listeEtudiant = new HashMap<>();
    /**
     * Column names iterated in onItemClick to decide which level extras to forward to the next
     * screen.
     */
    private static final String[] tblRowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
    private static int nbrEtudiant = 0;

    /**
     * Reads the launch extras, then branches on the session. A logged-in user gets rights, the
     * teacher flag, the FAB, the header, the drawer and the tabs. Anyone else is logged out to
     * LoginActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_tabs_header_fr);


        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        ImageView imageViewBackGround = (ImageView) findViewById(R.id.htab_header);

        addBottomButton = (Button) findViewById(R.id.addBottomButton);

        context_this = this;
        activity_this = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // nbrGroupePedag arrives as a string extra and is parsed here, so a non-numeric value
            // throws NumberFormatException.
            if(extras.containsKey("nbrGroupePedag")) {nbrGroupePedag = Integer.parseInt(extras.getString("nbrGroupePedag", "0"));}
            if(extras.containsKey("anneeUniv")) {anneeUniv = extras.getString("anneeUniv", "");}
            if(extras.containsKey("grpePedag")) {grpePedag = extras.getString("grpePedag", "");}


            if(extras.containsKey("idMatiere")) {idMatiere =  ""+extras.getString("idMatiere", "");}
            if(extras.containsKey("labelMatiere")) {labelMatiere = extras.getString("labelMatiere", "");}

            if(extras.containsKey("idNiveau")) {idNiveau =  ""+extras.getString("idNiveau", "");}
            if(extras.containsKey("labelNiveau")) {labelNiveau = extras.getString("labelNiveau", "");}

            if(extras.containsKey("idProfil")) {idProfil = ""+extras.getString("idProfil", "");}
            if(extras.containsKey("labelProfil")) {labelProfil = extras.getString("labelProfil", "");}

            if(extras.containsKey("idEcole")) {idEcole = ""+extras.getString("idEcole", "");}
            if(extras.containsKey("labelEcole")) {labelEcole = extras.getString("labelEcole", "");}

            if(extras.containsKey("labelQuartier")) {labelQuartier = extras.getString("labelQuartier", "");}

            if(extras.containsKey("typeApprenant")) {typeApprenant = extras.getString("typeApprenant", "");}
            if(extras.containsKey("typeEnseignement")) {typeEnseignement = extras.getString("typeEnseignement", "");}


            // Unlike the other values, nbrNote is read with getInt. The loop below reads one
            // coefficient string per evaluation, and a missing coefficient counts as 0; for
            // example, nbrNote 3 reads coeffNote0, coeffNote1 and coeffNote2.
            if(extras.containsKey("nbrNote")) {nbrNote = extras.getInt("nbrNote", 0);}

            for(int i=0; i<nbrNote;i++){
                if(extras.containsKey("coeffNote"+i)) {tbl_coeffNote[i] = Float.parseFloat(extras.getString("coeffNote"+i, "0"));}else{tbl_coeffNote[i] = 0;}
            }
        }


        db = new SQLiteHandler(getApplicationContext());

        sessionManager2 = new SessionManager2(getApplicationContext());
        // checkLoggedIn refreshes IS_LOGGEDING, which the next line and onCreateOptionsMenu both
        // test.
        sessionManager2.checkLoggedIn();

        if (sessionManager2.IS_LOGGEDING) {

            // Name, surname, email and id of the stored user. The email is later compared with
            // each student's email and with the teacher records.
            HashMap<String, String> userDetails = db.getUserDetails();
            userName = userDetails.get("Nom");
            userSurname = userDetails.get("Prenom");
            userEmail = userDetails.get("E_Mail");
            userId = userDetails.get("id");


            // Registers the rights for this user, school and profile and then evaluates them.
            // estAdministrateur and estUnResponsable are read from sessionManager2 when the
            // student list is built and on checkbox clicks.
            sessionManager2.setDroit(context_this, userEmail, userId, ""+idEcole,""+idProfil,"");
            sessionManager2.checkDroit();

            // The user is a teacher of this subject if he is its titular or its assistant
            estProf = false;
            if (!idMatiere.equals("0") && !idMatiere.equals("") && !idMatiere.equals("null")) {
                if(EnseignantActivity.estEnseignant(context_this, ""+idMatiere, ""+anneeUniv, ""+grpePedag, userEmail)){
                    estProf=true;
                }
            }


            // Hidden until showListEtudiantOffLine finds the user is a teacher or administrator.
            // Its click handler branches on numTab, which onTabSelected keeps current.
            fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
            fab.hide();
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (numTab == 0) {
                        // Template evaluation row for a new entry. Slots 0 and 1 (local and server
                        // ids) are "0", slots 3 to 5 carry subject, year and group, and the date
                        // and hour slots are empty.
                        String[] itemEvaluation = {"0","0","",idMatiere,anneeUniv,grpePedag,"","","","","","","",""};
                        DataModel itemEvaluation_ = new DataModel(new String[][] {itemEvaluation},""," ","","","","",0,"",true,true,false,false,false,false);
                        showAddEvaluationDialog(EvaluationMatiereActivity_2.this, EvaluationMatiereActivity_2.this, itemEvaluation_, "insert");
                    } else if (numTab == 1||numTab == 2) {
                        // New mark. The id "0|0" is split by the note dialog into local id 0 and
                        // server id 0. Passing false for etudiantIdPresent shows the matricule
                        // field, so the user types which student is marked.
                        DataModel itemEtudiant_ = new DataModel(new String[0][],"0|0"," ","","","","",0,"xx",true,true,false,false,false,false);
                        showNoteEtudiantDialog(context_this, activity_this, itemEtudiant_, "magoenetmz508.db", 3,AppConfig.NOTE_COURS_TABLE_ROW,"t_note_cours", false, "insert");

                    }
                }
            });

            addBottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });

            addBottomButton.setVisibility(View.GONE);

            // Header picture URL built from the school id. For idEcole "12" it is ROOT_LINK +
            // "/ecole/ecole12_800.png"; the placeholder shows until Glide has loaded it from disk
            // cache or network.
            String BackGroundUrl =  AppConfig.ROOT_LINK+"/ecole/ecole"+ idEcole +"_800.png";
            Glide.with(this)
                    .load(BackGroundUrl)
                    .crossFade()
                    .thumbnail(0f)
                    .placeholder(R.drawable.header)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewBackGround);

            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(labelMatiere);
            }

            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

            // The toggle links the toolbar's hamburger icon to the drawer. syncState after
            // addDrawerListener makes the icon match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // Called before any adapter exists. TabLayout listens for adapter changes on the
            // pager, so the tabs appear once showNoteEtudiantOffLine calls setAdapter.
            tabLayout.setupWithViewPager(viewPager);
            collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

            // Keeps numTab equal to the selected tab position, whether the tab was tapped or
            // reached by swiping, so the FAB and the fragment callbacks act on the visible tab.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                    numTab = tab.getPosition();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Starts the chain that adds the three tabs in order: evaluations, students, then
            // marks.
            showEvaluationOffLine();


        } else

        {

            // No session: logoutUser clears the session and opens the login screen.
            Intent intent = new Intent(context_this, LoginActivity.class);
            AppController.logoutUser(context_this, intent, activity_this, sessionManager2);

        }


    }

    /**
     * Looks up statements in the evaluation statement table. The condition array lists that
     * table's columns with the caller's query value in the fourth slot, and getEntry runs in
     * "BySingleEntry" mode. The result is the usual flat map of "nbrData" and "<column>_<row>"
     * keys.
     */
    public static HashMap<String, String> getListeEnonceEvaluation(Context context_, String usersQuery){

        String[] TblColCondition = new String[]{"idLocal", "id", "enoncee", usersQuery, "traite", "idOperateur", "dateSav"};
        return  Utils.getDataBaseManager(context_, "magoenetmz508.db", 3, "evaluation_enoncee", AppConfig.ENONCEE_EVALUATION_TABLE_ROW).getEntry("BySingleEntry", AppConfig.ENONCEE_EVALUATION_TABLE_ROW, TblColCondition, "evaluation_enoncee",0,0,0,0,3,0,"","","","");

    }

    /**
     * Add, edit or delete dialog for an evaluation. itemAction is "insert", "update" or "delete",
     * and itemEvaluation.TBL_STRING[0] holds one 14-slot row. The slots are: local id, server id,
     * rank label, subject, year, group, first date, first start hour, first end hour, second date,
     * second start hour, second end hour, user email and timestamp. The method is static so that
     * both the FAB and DummyFragment can open it.
     */
    public static void showAddEvaluationDialog(final Context context, final Activity activity, final DataModel itemEvaluation, final String itemAction){
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_add_edit, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        final String[] tbl_rangEvaluation_Selected = new String[1];
        // Field pairs: date 0 is the first sitting and date 1 the second. Hours 0 and 1 are the
        // start and end of the first sitting, and hours 2 and 3 the start and end of the second.
        EditText[] editTextDate = new EditText[]{dialogView.findViewById(R.id.dateEvaluation1EditText),dialogView.findViewById(R.id.dateEvaluation2EditText)};
        TextInputLayout[] textInputLayoutDate = new TextInputLayout[]{dialogView.findViewById(R.id.dateEvaluation1TextInputLayout),dialogView.findViewById(R.id.dateEvaluation1Text2nputLayout)};
        EditText[] editTextHeure = new EditText[]{dialogView.findViewById(R.id.heureDebutEvaluation1EditText),dialogView.findViewById(R.id.heureFinEvaluation1EditText),dialogView.findViewById(R.id.heureDebutEvaluation2EditText),dialogView.findViewById(R.id.heureFinEvaluation2EditText)};
        TextInputLayout[] textInputLayoutHeure = new TextInputLayout[]{dialogView.findViewById(R.id.heureDebutEvaluation1TextInputLayout),dialogView.findViewById(R.id.heureFinEvaluation1TextInputLayout), dialogView.findViewById(R.id.heureDebutEvaluatio21TextInputLayout), dialogView.findViewById(R.id.heureFinEvaluation2TextInputLayout)};
        // This shared layout also serves other forms. Here the reduction fields and the radio
        // group are hidden, and only the rank spinner stays visible.
        View reductionAncienTextInputLayout = dialogView.findViewById(R.id.reductionAncienTextInputLayout);
        reductionAncienTextInputLayout.setVisibility(View.GONE);
        View reductionLigneTextInputLayout = dialogView.findViewById(R.id.reductionLigneTextInputLayout);
        reductionLigneTextInputLayout.setVisibility(View.GONE);
        RadioGroup rangNoteRadioGroup = dialogView.findViewById(R.id.rangNoteRadioGroup);
        rangNoteRadioGroup.setVisibility(View.GONE);
        LinearLayout linearLayoutRangEvaluation = dialogView.findViewById(R.id.rangEvaluationLinearLayout);
        linearLayoutRangEvaluation.setVisibility(View.VISIBLE);

        TextView titleTextView = dialogView.findViewById(R.id.titleTextView);

        String title = "Ajouter une évaluation en "+labelMatiere;
        // Values used on insert. Update overwrites them from the item's row.
        String[] tbl_date = {"00/00/0000","00/00/0000"};
        String[] tbl_hour = {"00:00","00:00","00:00","00:00"};
        String buttonLabel = "AJOUTER";
        final Spinner rangEvaluationSpinner = (Spinner) dialogView.findViewById(R.id.rangEvaluationSpinner);
        List<String> labelRangList = new ArrayList<>();
        // Rank choices. For nbrNote 3 the list is "1ère Evaluation", "2ème Evaluation", "3ème
        // Evaluation", "Rattrapage", "Session", so "Rattrapage" sits at index nbrNote and
        // "Session" at nbrNote+1. The list is never empty, because the two fixed labels are always
        // added.
        for(int i= 0; i<nbrNote; i++){
            labelRangList.add((i+1)+((i+1)==1?"ère":"ème")+" Evaluation");
        }
        labelRangList.add("Rattrapage");
        labelRangList.add("Session");

        AppController.loadSpinner(context,labelRangList,rangEvaluationSpinner);
        // Default rank in case the spinner listener never fires.
        tbl_rangEvaluation_Selected[0] = labelRangList.get(0);

        if (itemAction.equals("update")) {

            buttonLabel = "ENREGISTRER";
            // Update title uses the stored rank label from slot 2.
            title = "Modifier la "+itemEvaluation.TBL_STRING[0][2];
            tbl_date[0] = itemEvaluation.TBL_STRING[0][6];
            tbl_date[1] = itemEvaluation.TBL_STRING[0][9];
            tbl_hour[0] = itemEvaluation.TBL_STRING[0][7];
            tbl_hour[1] = itemEvaluation.TBL_STRING[0][8];
            tbl_hour[2] = itemEvaluation.TBL_STRING[0][10];
            tbl_hour[3] = itemEvaluation.TBL_STRING[0][11];

            // Stored dates are yyyy-MM-dd, displayed as dd/MM/yyyy
            int j = 0;
            for(int i = 0; i<tbl_date.length;i++){
                int day = Integer.parseInt(tbl_date[i].substring(8, 10));
                int month = Integer.parseInt(tbl_date[i].substring(5, 7));
                int year = Integer.parseInt(tbl_date[i].substring(0, 4));
                tbl_date[i] = (day<10?("0"+day):(""+day))+"/"+ (month < 10 ? "0" + month : "" + month) + "/" + year;
                editTextDate[i].setText(tbl_date[i]);

                editTextHeure[j].setText(tbl_hour[j]);
                editTextHeure[j+1].setText(tbl_hour[j+1]);

                j = j+2;
            }

            // Selects the spinner entry matching the stored rank, ignoring case. With nbrNote 3,
            // "2ème Evaluation" selects index 1 and "Session" selects index 4. A label matching
            // nothing leaves index 0.
            String rangNote = itemEvaluation.TBL_STRING[0][2];
            for(int i =0; i<nbrNote;i++){
                if(rangNote.equalsIgnoreCase((i+1)+((i+1)==1?"ère":"ème")+" Evaluation")) rangEvaluationSpinner.setSelection(i);
            }
            if(rangNote.equalsIgnoreCase("Rattrapage")) rangEvaluationSpinner.setSelection(nbrNote);
            else if(rangNote.equalsIgnoreCase("Session")) rangEvaluationSpinner.setSelection(nbrNote+1);

        } else if (itemAction.equalsIgnoreCase("delete")) {

            // Delete shows only the title and the buttons. The row is sent with its ids and the
            // dates cleared.
            buttonLabel = "SUPPRIMER";
            title = "Supprimer la "+itemEvaluation.TBL_STRING[0][2]+" en " + labelMatiere;
            for(int i =0; i<4; i++)textInputLayoutHeure[i].setVisibility(View.GONE);
            for(int i =0; i<2; i++)textInputLayoutDate[i].setVisibility(View.GONE);
            linearLayoutRangEvaluation.setVisibility(View.GONE);

        }


        // Anonymous classes may only capture effectively final locals, so the chosen label is
        // stored in a one-element array that the save handler reads later.
        rangEvaluationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tbl_rangEvaluation_Selected[0] =parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        AppController.watchEditText(editTextDate[0],"date");
        AppController.watchEditText(editTextDate[1],"date");
        for(int i =0; i<4; i++){AppController.watchEditText(editTextHeure[i],"heure");}


        // The flags overload of Html.fromHtml exists only from API 24. Older systems use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            titleTextView.setText(Html.fromHtml(title,Html.FROM_HTML_MODE_LEGACY));
        else
            titleTextView.setText(Html.fromHtml(title));

        // The listener given to the builder is empty. An AlertDialog closes on any builder-set
        // button, so the real handler is attached after show() so that a validation error keeps
        // the dialog open.
        builder
                .setCancelable(false)
                .setPositiveButton(""+buttonLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                .setNegativeButton("ANNULER",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        noteEtudiantAlertDialog = builder.create();
        noteEtudiantAlertDialog.show();

        // Replaces the positive button's click handling. The dialog now stays open unless the code
        // inside closes it.
        noteEtudiantAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Delete sends a row with the item's ids, the same subject, year and
                        // group, empty date fields, the user's email and the current time. It uses
                        // the "ByQuardEntry" mode with the numbers 4 and 5.
                        if(itemAction.equalsIgnoreCase("delete")){

                            String currentDateandTime =  DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime()).toString();
                            String[]savItem = new String[]{itemEvaluation.TBL_STRING[0][0],itemEvaluation.TBL_STRING[0][1],"",idMatiere, anneeUniv,grpePedag,"","","","","","",userEmail,currentDateandTime};
                            SavItemsController.savItems_2(context,activity,"magoenetmz508.db",3,"t_evaluation", AppConfig.EVALUATION_TABLE_ROW, savItem, "ByQuardEntry",4,5, ""+itemAction, true);

                        }else{
                        tbl_date[0] = editTextDate[0].getText().toString();
                        tbl_date[1] = editTextDate[1].getText().toString();

                        for(int i =0; i<4;i++){tbl_hour[i] = editTextHeure[i].getText().toString();}

                        boolean error = false;
                        // First pass checks lengths only. Dates must be 10 characters and hours 5
                        // characters, and the first bad field gets focus and a toast before the
                        // loop stops.
                        if(!TextUtils.isEmpty(tbl_rangEvaluation_Selected[0])){
                            for(int i = 0; i<tbl_date.length;i++){
                                if(TextUtils.isEmpty(tbl_date[i]) || tbl_date[i].length()!=10) {
                                    error = true;
                                    editTextDate[i].requestFocus();
                                    Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                            if(!error){
                                for(int i = 0; i<tbl_hour.length;i++){
                                    if(TextUtils.isEmpty(tbl_hour[i]) || tbl_hour[i].length()!=5) {
                                        error = true;
                                        editTextHeure[i].requestFocus();
                                        Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                        }else{Toast.makeText(context, "Veuillez préciser le rang de l'évaluation!", Toast.LENGTH_SHORT).show();}



                        if (!error) {
                            // Second pass parses "dd/MM/yyyy" by position. It rejects a year
                            // before 2015, a month outside 1 to 12, and a day outside 1 to the
                            // month's length.
                            int[] tbl_day = new int[2], tbl_month = new int[2], tbl_year = new int[2];
                            boolean isDday = true;
                            for (int i = 0; i < 2; i++) {
                                tbl_day[i] = Integer.parseInt(tbl_date[i].substring(0, 2));
                                tbl_month[i] = Integer.parseInt(tbl_date[i].substring(3, 5));
                                tbl_year[i] = Integer.parseInt(tbl_date[i].substring(6, 10));

                                if(tbl_year[i] <2015){ isDday=false;
                                    editTextDate[i].requestFocus();
                                    Toast.makeText(context, "L'année ne doit pas être inférieure à 2015!", Toast.LENGTH_SHORT).show();
                                    break;}

                                // Number of days of the month
                                int n;
                                // February has 29 days in leap years: 2024 and 2000 give 29, 1900
                                // gives 28. Odd months up to July and even months from August have
                                // 31 days (1, 3, 5, 7, 8, 10, 12), and the others have 30.
                                if (tbl_month[i] == 2) n = (tbl_year[i] % 4 == 0 && tbl_year[i] % 100 != 0) || tbl_year[i] % 400 == 0 ? 29 : 28;
                                else if ((tbl_month[i] < 8 && tbl_month[i] % 2 == 1) || (tbl_month[i] >= 8 && tbl_month[i] % 2 == 0))n = 31;
                                else n = 30;

                                // The month range is checked after n is computed, but n is only
                                // used for a month that passed this check.
                                if(tbl_month[i] <1 || tbl_month[i] >12){ isDday=false;
                                    editTextDate[i].requestFocus();
                                    Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                                    break;}
                                if(tbl_day[i] <1 || tbl_day[i] >n){ isDday=false;
                                    editTextDate[i].requestFocus();
                                    Toast.makeText(context, "Veuillez saisir un jour valide!", Toast.LENGTH_SHORT).show();
                                    break;}

                            }


                            if (isDday) {
                                // A date is expected as dd/MM/yyyy
                                for(int i = 0; i<2;i++){
                                    // Slashes must sit at positions 2 and 5, as in "07/05/2023". A
                                    // date without any slash ends the loop with isDday false and
                                    // no toast.
                                    if (tbl_date[i].contains("/")){
                                        int firstSlash = tbl_date[i].indexOf("/", 0);
                                        int SecondSlash = tbl_date[i].indexOf("/", firstSlash + 1);
                                        if (firstSlash != 2) {isDday=false;
                                            editTextDate[i].requestFocus();
                                            Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                                            break;}
                                        if (SecondSlash != 5) {isDday=false;
                                            editTextDate[i].requestFocus();
                                            Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                                            break;}

                                    }else{isDday=false;break;}

                                }


                            if(isDday){
                                // An hour is expected as HH:mm
                                for(int i = 0; i<4;i++){
                                // The colon must sit at position 2, as in "08:30". An hour without
                                // a colon fails without a toast.
                                if (tbl_hour[i].contains(":")){
                                    int SecondSlash = tbl_hour[i].indexOf(":", 0);
                                    if (SecondSlash != 2) {isDday=false;
                                        editTextHeure[i].requestFocus();
                                        Toast.makeText(context, "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                                        break;}}else{isDday=false;break;}

                                }

                            }

                            if (isDday) {
                                // Dates are packed as yyyymmdd so that integer order equals
                                // calendar order; for example, 2023-05-07 gives 20230507. Hours
                                // are compared as strings, which works because HH:mm has a fixed
                                // width ("09:00" < "10:30"). An end hour equal to its start hour
                                // is rejected, because the test is >= 0.
                                int firstDate = tbl_year[0] * 10000 + tbl_month[0] * 100 + tbl_day[0];
                                int secondDate = tbl_year[1] * 10000 + tbl_month[1] * 100 + tbl_day[1];
                                if (firstDate > secondDate) {
                                    isDday = false;
                                    editTextDate[1].requestFocus();
                                    Toast.makeText(context, "La date du 1er tour ne doit pas être supérieure à la date du 2ème tour!", Toast.LENGTH_SHORT).show();
                                }else if (tbl_hour[0].compareTo(tbl_hour[1]) >= 0) {
                                    isDday = false;
                                    editTextHeure[1].requestFocus();
                                    Toast.makeText(context, "L'heure de debut ne doit pas être supérieure à l'heure de fin!", Toast.LENGTH_SHORT).show();
                                }else if (tbl_hour[2].compareTo(tbl_hour[3]) >= 0) {
                                    isDday = false;
                                    editTextHeure[3].requestFocus();
                                    Toast.makeText(context, "L'heure de debut ne doit pas être supérieure à l'heure de fin!", Toast.LENGTH_SHORT).show();
                                }

                            }

                            if (isDday) {

                                // Dates are stored as yyyy-MM-dd
                                String[][] tblLabel = new String[2][3];
                                // Builds the stored form yyyy-MM-dd with two-digit month and day;
                                // for example, year 2023, month 5 and day 7 give "2023-05-07".
                                for (int i = 0; i < tblLabel.length; i++) {
                                    tblLabel[i][0] = "" + tbl_month[i];
                                    tblLabel[i][1] = "" + tbl_day[i];
                                    tblLabel[i][2] = "";
                                    for (int j = 0; j < tblLabel[i].length; j++) {
                                        if (tbl_month[i] < 10) tblLabel[i][0] = "0" + tbl_month[i];
                                        if (tbl_day[i] < 10) tblLabel[i][1] = "0" + tbl_day[i];
                                        tblLabel[i][2] = tbl_year[i] + "-" + tblLabel[i][0] + "-" + tblLabel[i][1];
                                    }
                                }


                                String currentDateandTime =  DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime()).toString();
                                // Full 14-slot row. It keeps the item's ids (0 and 0 on insert)
                                // and adds the chosen rank, subject, year, group, both stored
                                // dates with their hours, the user's email and the current time.
                                String[] itemEvaluation_ = {itemEvaluation.TBL_STRING[0][0],itemEvaluation.TBL_STRING[0][1],tbl_rangEvaluation_Selected[0],idMatiere, anneeUniv,grpePedag,tblLabel[0][2],tbl_hour[0],tbl_hour[1],tblLabel[1][2],tbl_hour[2],tbl_hour[3],userEmail,""+currentDateandTime};
                                SavItemsController.savItems_2(context,activity,"magoenetmz508.db",3,"t_evaluation", AppConfig.EVALUATION_TABLE_ROW, itemEvaluation_, "ByQuardEntry",4,5, ""+itemAction, true);
                            }
                            }

                        }

                        }
                    }
                });


    }


    /**
     * Builds tab 0 with a fixed list of nine evaluations ("1ère évaluation" to "9ème évaluation")
     * and three trimesters ("1er trimestre", "2ème trimestre", "3ème trimestre"). The list does
     * not depend on nbrNote. Items carry no edit or delete rights; onItemClick opens a
     * per-evaluation or per-trimester screen from the label text.
     */
    private void showEvaluationOffLine(){
        adapter = new EvaluationMatiereActivity_2.ViewPagerAdapter(getSupportFragmentManager());
        arrayList = new ArrayList<>();

        for (int i = 1; i < 10; i++) {
            DataModel itemNoteEvaluation = new DataModel(new String[0][],"",""+i+((i==1)?"ère":"ème")+" évaluation","","","","",0,"",false,false,false,false,false,false);
            arrayList.add(itemNoteEvaluation);
        }
        for (int i = 1; i <= 3; i++) {
            DataModel itemNoteTrimestre = new DataModel(new String[0][],"",""+i+((i==1)?"er":"ème")+" trimestre","","","","",0,"",false,false,false,false,false,false);
            arrayList.add(itemNoteTrimestre);
        }

                // Header model for the tab. Its int slot carries the background colour that
                // DummyFragment reads as IMAGE_SRC_ITEM.
                dataModel = new DataModel(new String[0][], "" + anneeUniv, "", "", "", "", "", ContextCompat.getColor(getApplicationContext(), itemColorArray[numColor]),"" , false, false, false, false, false, false);
                dummyFragment = new DummyFragment(activity_this,  context_this, dataModel, arrayList);
                adapter.addFrag(dummyFragment, "Notes d'évaluation");
                numColor += 1;
                if(numColor>=8) {numColor = 0;}

        // Builds the second tab next, because tab order in the adapter follows call order.
        showListEtudiantOffLine();


    }


    /**
     * Builds tab 1 from the students of this level and year, keeping only those the user may see.
     * It then starts the marks tab either through the server or straight from local storage.
     */
    private void showListEtudiantOffLine(){
        arrayList = new ArrayList<>();

        boolean edit=false,delete=false;
        // Teachers and administrators get edit and delete flags on student items, and the FAB
        // appears.
        if(estProf||sessionManager2.estAdministrateur) {edit=true;delete=true;fab.show();}

        listeEtudiant = NiveauActivity.getListeEtudiant(context_this,idNiveau,anneeUniv);
        // nbrData is the number of students. It sizes tblIdEtudiant and bounds the loop over the
        // "<column>_<row>" keys.
        nbrEtudiant = Integer.parseInt(""+listeEtudiant.get("nbrData"));

        String[] tblIdEtudiant = new String[nbrEtudiant];
        for(int i=0;i<nbrEtudiant;i++){
            // tblItemEtudiant holds map keys, not values: for student row 3 each entry reads
            // "<column>_3".
            String[] tblItemEtudiant = new String[AppConfig.ETUDIANT_TABLE_ROW_2.length];
            for(int j=0;j<tblItemEtudiant.length;j++){
                tblItemEtudiant[j] = AppConfig.ETUDIANT_TABLE_ROW_2[j]+"_"+i;
            }

            String IdEtudiant = listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[1]+"_"+i);
            String matricule = listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[2]+"_"+i);
            String lname = listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[4]+"_"+i);
            String fname = listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[5]+"_"+i);
            // Column 14 is compared with the user's email below and shown after the matricule, so
            // it serves as the student's email.
            String idpointall = ""+listeEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[14]+"_"+i);

            // Every student id is collected here, visible or not, so the marks query and upload
            // cover the whole level.
            tblIdEtudiant[i] = ""+IdEtudiant;

            boolean isParent = false;
            // The parent check runs only when the user's email is a real value; it is skipped for
            // "null", empty or blank values and for one excluded account.
            if(!userEmail.equals("null") && !userEmail.equals("")  && !userEmail.equals(" ") && !userEmail.equals("admin@school.example"))isParent = ParentListeActivity.isParent(context_this, matricule, userEmail, ""+IdEtudiant);


            boolean isSameEmail = false;
            String userImgProfil = "0";
            if (!idpointall.equals("null") && !idpointall.equals("")  && !idpointall.equals(" ") && !idpointall.equals("admin@school.example")) {
                // True when the student's email equals the user's email, ignoring case, so a
                // student sees their own entry.
                isSameEmail = idpointall.equalsIgnoreCase("admin@school.example") && userEmail.equalsIgnoreCase("admin@school.example")?false:idpointall.equalsIgnoreCase(userEmail);

                // Profile picture id from the member record found by the student's email. It stays
                // "0" when there is no record.
                HashMap<String, String> telratroMember = LoginActivity.getTelratroMemberOffLine(context_this, idpointall);
                if (Integer.parseInt("" + telratroMember.get("nbrData")) > 0) {
                    userImgProfil = telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");
                }
            }
            String profilCover_252_500 = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userImgProfil + "_262.png";


            // "matricule | email". onItemClick splits this text on " | " to recover both parts, so
            // the separator must stay as written.
            String label = ""+matricule+" | "+idpointall;

            DataModel dataModel_ = new DataModel(new String[][] {tblItemEtudiant},""+IdEtudiant,""+fname+" "+lname,""+userImgProfil,""+label,"",""+profilCover_252_500,R.drawable.profile_icon_90,""+IdEtudiant,edit,delete,false,false,false,false);

            // A student is listed for responsables, for the student themself, and for a parent of
            // that student.
            if(sessionManager2.estUnResponsable||isSameEmail||isParent){
                arrayList.add(dataModel_);
            }
        }

        dataModel = new DataModel(new String[0][], "Liste des "+typeApprenant+"s: ", "", "", "", "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]),"" , false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this,  context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "Liste des "+typeApprenant+"s: ");
        numColor += 1;
        if(numColor>=8) {numColor = 0;}

        // Online, the local marks for these students and this subject are posted first and the
        // server's rows imported. Both paths end in showNoteEtudiantOffLine, which adds tab 2 and
        // attaches the adapter.
        if (isInternetConnected()){GetListNoteEtudiantOnLine(NotesEvaluationActivity_2.getListeNoteCours(context_this, tblIdEtudiant, idMatiere), 3, "magoenetmz508.db", AppConfig.NOTE_COURS_TABLE_ROW, "t_note_cours", tblIdEtudiant);}
        else{showNoteEtudiantOffLine(3, "magoenetmz508.db", AppConfig.NOTE_COURS_TABLE_ROW, "t_note_cours",tblIdEtudiant);}


    }

    /**
     * Uploads local marks and imports the server's answer. tblNoteEtudiantOffLine is the flat
     * local map that getParams reads row by row. The remaining arguments are passed unchanged to
     * showNoteEtudiantOffLine, which runs on success, parse error and network failure alike.
     */
    private void GetListNoteEtudiantOnLine(final HashMap<String, String> tblNoteEtudiantOffLine, final int dataBaseVersion, final String dataBaseName, final String[] idNoteEtudiantTableRow, final String noteEtudiant, final String[] tblIdEtudiant) {

        // Non-cancelable progress dialog. Both the success and the error listener dismiss it.
        loading = ProgressDialog.show(this, "Patienter SVP...", "Importation ...", false, false);
        // This extra queue is used only to empty Volley's cache and is stopped at once. The
        // request itself goes into AppController's queue.
        RequestQueue cacheQueue = Volley.newRequestQueue(EvaluationMatiereActivity_2.this);
        cacheQueue.getCache().clear();
        cacheQueue.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_NOTE_COURS_2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    // The expected response has a boolean "error", a string "error_msg" and, on
                    // success, an array "item" of rows keyed by column name.
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    String error_msg = jObj.getString("error_msg");
                    if (!error) {

                        JSONArray item = jObj.getJSONArray("item");

                        for (int i = 0; i < item.length(); i++) {
                            try {
                                JSONObject obj = item.getJSONObject(i);

                                String[] tblItem = new String[idNoteEtudiantTableRow.length];
                                // Slot 0 is the local id, set to "0" so the row is imported as a
                                // local record. Every other column is read from the JSON key of
                                // the same name. A missing key throws for that row only: a toast
                                // shows and the remaining rows still import.
                                tblItem[0] = "0";
                                for (int j = 1; j < idNoteEtudiantTableRow.length; j++) {
                                    tblItem[j] = obj.getString("" + idNoteEtudiantTableRow[j]);
                                }

                                // Imports in "ByLabel" mode with both numeric arguments at 0.
                                SavItemsController.importeItem_2(context_this, "" + dataBaseName, dataBaseVersion, idNoteEtudiantTableRow, tblItem, noteEtudiant, "ByLabel", 0, 0);


                            } catch (JSONException e) {
                                String msg = "" + e.getMessage();
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {

                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

                // Runs even after a parse error, so the marks tab is always added from whatever is
                // stored locally.
                showNoteEtudiantOffLine(dataBaseVersion, dataBaseName, idNoteEtudiantTableRow, noteEtudiant, tblIdEtudiant);


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();

                Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                // On network failure the tab is still built from local data after the toast.
                showNoteEtudiantOffLine(dataBaseVersion, dataBaseName, idNoteEtudiantTableRow, noteEtudiant, tblIdEtudiant);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Posted fields: subject, year, group, and user id and email when logged in. These
                // are followed by every local mark row.
                Map<String, String> params = new HashMap<>();

                params.put("idMatiere", idMatiere);
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }
                params.put("anneeUniv", anneeUniv);
                params.put("groupePedag", grpePedag);
                // Row i is sent as "<column>_i" for every column plus "action<i>" = "Ajouter"; for
                // example, nbrData 2 adds action0 and action1. A value missing from the map is
                // sent as the text "null", because of the "" + concatenation.
                for (int i = 0; i < Integer.parseInt("" + tblNoteEtudiantOffLine.get("nbrData")); i++) {

                    for (int k = 0; k < idNoteEtudiantTableRow.length; k++) {

                        params.put("" + idNoteEtudiantTableRow[k] + "_" + i, "" + tblNoteEtudiantOffLine.get("" + idNoteEtudiantTableRow[k] + "_" + i));
                    }

                    params.put("action" + i, "Ajouter");
                }


                return params;
            }

        };
        // The answer depends on the posted marks, so Volley must not serve it from its cache.
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");

    }

    /**
     * Builds tab 2 from the local mark rows for the given students and subject, then attaches the
     * adapter. That makes this method the last step of the tab chain. Each row becomes an item
     * whose labels are later parsed back by showNoteEtudiantDialog.
     */
    private void showNoteEtudiantOffLine(int dataBaseVersion, String dataBaseName, String[] tableRow, String tableName, String[] tblIdEtudiant){
        arrayList = new ArrayList<>();


        // Reads marks in "ByArrayEntryAndSingleEntry" mode with the student ids as the array and
        // the subject id parsed to int. idMatiere must therefore be numeric here.
        HashMap<String, String> listeNoteEtudiant = Utils.getDataBaseManager(context_this, ""+dataBaseName, dataBaseVersion, tableName, tableRow).getEntry("ByArrayEntryAndSingleEntry", tableRow, tblIdEtudiant, ""+tableName, 0, 0, Integer.parseInt(idMatiere), 3, 2, 0, "", "", "", "");
        int c = Integer.parseInt(""+listeNoteEtudiant.get("nbrData"));



        // Column-major: the first index is the column and the second the row, so
        // tblNoteEtudiant[4][i] is the mark of row i.
        String[][] tblNoteEtudiant = new String[tableRow.length][c];

        for(int i = 0; i<c; i++){
            for (int j = 0; j < tableRow.length; j++){
                tblNoteEtudiant[j][i] = listeNoteEtudiant.get(tableRow[j] + "_"+i);
            }


            // Columns used: 0 local id, 1 server id, 2 the student key, 4 mark, 5 rank label, 6
            // question, 7 answer, 9 date.
            String idNote = tblNoteEtudiant[0][i];
            String userImgProfil = "0";
            String idNoteServeur =  tblNoteEtudiant[1][i];
            String labelNote =  tblNoteEtudiant[5][i];
            String noteEtudiant =  tblNoteEtudiant[4][i];
            String questionPosee =  tblNoteEtudiant[6][i];
            String reponseDonnee =  tblNoteEtudiant[7][i];
            String dateEval =  tblNoteEtudiant[9][i];
            String matricule =  tblNoteEtudiant[2][i];
            // Looks up the student by the key from column 2 to get the names and email.
            HashMap<String, String> Etudiant = NiveauActivity.getEtudiant(context_this, ""+matricule, 1,"");

            String nom = "", idpointall_matricul = "", lname = "", fname = "";
            if (Integer.parseInt("" + Etudiant.get("nbrData")) > 0) {

                // Column 14 (the student's email) fills both nom and idpointall_matricul, so the
                // label shows it twice.
                idpointall_matricul=Etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_0");
                nom=Etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_0");
                lname=Etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[4] + "_0");
                fname=Etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[5] + "_0");

                HashMap<String, String> telratroMember = LoginActivity.getTelratroMemberOffLine(context_this, idpointall_matricul);
                if (Integer.parseInt("" + telratroMember.get("nbrData")) > 0) {
                    userImgProfil = telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");
                } else{
                    userImgProfil = "0";
                }
            }

            String profilCover_252_500 = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userImgProfil + "_262.png";
            // HTML label: names on the first line, email in italics on the second.
            String label = ""+fname+" "+lname+"<br><em>"+nom+" | "+idpointall_matricul+"</em>";
            // Format "<strong>rank:</strong> mark <em>(date)<br></em>"; for example, "<strong>1ère
            // Evaluation:</strong> 14.5 <em>(2023-05-07)<br></em>". showNoteEtudiantDialog cuts
            // this text apart by its markers, so both places must change together.
            String labelQuestion = "<strong>"+labelNote+":</strong> "+noteEtudiant+" <em>("+dateEval+")<br></em>";

            boolean edit, delete;

            // Only notes not yet synchronised with the server can be edited
            if(Arrays.asList(Constantes.INVALID_VALUES).contains(idNoteServeur)){
                // A teacher may edit and delete an unsynchronised mark, while anyone else may only
                // edit it.
                if (estProf){
                    edit=true;delete=true;
                }else{
                    edit=true;delete=false;
                }
            }else{edit=false;delete=false;}

            // The id is "localId|serverId", for example "12|0". The note dialog splits it back at
            // the "|".
            DataModel dataModel_ = new DataModel(new String[0][],""+idNote+"|"+idNoteServeur, ""+label, ""+questionPosee, ""+labelQuestion, ""+reponseDonnee, ""+profilCover_252_500, R.drawable.profile_icon_90, ""+matricule, edit, delete, false, false, false, false);

            arrayList.add(dataModel_);

        }

        dataModel = new DataModel(new String[0][],"Notes de cours: " + anneeUniv, "", "", "", "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]),"" , false, false, false, false, false, false);
        dummyFragment = new DummyFragment(activity_this,  context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "Notes de cours: " + anneeUniv);
        numColor += 1;
        if(numColor>=8) {numColor = 0;}

        // Set only after all three addFrag calls, so the pager and the tab strip get the complete
        // list at once.
        viewPager.setAdapter(adapter);
    }


    /**
     * Back first closes an open drawer and leaves the screen only when the drawer is already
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
     * Picks the menu by login state. For a logged-in user it fills the drawer header with name,
     * email and avatar. The header views are looked up on the activity, so they must be in its
     * layout when the menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        if (sessionManager2.IS_LOGGEDING) {


            String userNameSurname = userName + " " + userSurname;


            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(userNameSurname);


            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);


            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            // Avatar URL built from the user id, for example ROOT_LINK + "/telratroMembre/membre"
            // + userId + "_262.png". It is cropped to a circle, with a placeholder until it loads.
            String logoEcole = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
            Glide.with(this).load(logoEcole).crossFade().thumbnail(0.5f).placeholder(R.drawable.profile_icon_90).bitmapTransform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImgProfilView);

        }


        return true;
    }



    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Navigation is handled in AppController with the school and learner context. The drawer
        // is closed afterwards.
        AppController.NavigationItem(EvaluationMatiereActivity_2.this,EvaluationMatiereActivity_2.this, item,""+idEcole,""+labelEcole,""+labelQuartier,""+typeApprenant,"","","","");

        drawer.closeDrawers();
        // Returning false leaves the tapped drawer item unhighlighted.
        return false;
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // AppController handles the menu action, and then the default handling still runs.
        AppController.OptionsItem(activity_this,context_this,item,""+idEcole,""+labelEcole,""+typeApprenant,""+labelQuartier,"","","","","","","","","","",sessionManager2);
        return super.onOptionsItemSelected(item);
    }


    /**
     * True only when an active network exists and reports itself connected.
     * showListEtudiantOffLine uses it to choose between upload and local display.
     */
    public boolean isInternetConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }



    /**
     * Two parallel lists, with index equal to tab position and order equal to addFrag call order.
     * FragmentPagerAdapter keeps created fragments, so getItem normally runs once per position.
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
         * Appends a fragment and its tab title at the same index. Both lists must stay the same
         * length for getPageTitle to match getItem.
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
     * One tab page, a coloured RecyclerView of DataModel items. It receives item and checkbox
     * clicks from DessertAdapter_2 and chooses what to do from the static numTab and the user's
     * rights.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {

        String title ;


        List<DataModel> listItem ;
        int color;
        private Activity activity;
        private Context context;

        /**
         * No-argument constructor for the fragment framework, which creates fragments
         * reflectively. Built this way, the fragment has no list or colour.
         */
        public DummyFragment() {

        }



        /**
         * The colour comes from the header model's IMAGE_SRC_ITEM and the title from
         * LABEL_ITEM_LEVL_1. The list is kept by reference, not copied.
         */
        public DummyFragment(Activity activity, Context context, DataModel item, List<DataModel> listItem) {

            this.activity = activity;
            this.context = context;


            this.color = item.IMAGE_SRC_ITEM;
            this.title = item.LABEL_ITEM_LEVL_1;
            this.listItem = listItem;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflates the page, paints its background and binds the list. The adapter gets this
            // fragment as its listener, so clicks come back to onItemClick and onCheckBoxClick.
            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout fl = (FrameLayout) rootView.findViewById(R.id.dummyfrag_bg);
            fl.setBackgroundColor(color);
            RecyclerView myList = (RecyclerView) rootView.findViewById(R.id.dummyfrag_scrollableview);
            myList.setLayoutManager(new LinearLayoutManager(this.requireActivity().getBaseContext()));
            myList.setHasFixedSize(true);
            DessertAdapter_2 dessertAdapter = new DessertAdapter_2(activity,context,listItem, this);
            myList.setAdapter(dessertAdapter);
            return rootView;
        }

        /**
         * Two-choice dialog for a tab-0 item: MODIFIER opens the evaluation dialog in update mode
         * and SUPPRIMER in delete mode. Each choice dismisses this chooser after opening the next
         * dialog.
         */
        private void showEvaluationAction(final Context context_, DataModel itemNote_){
            final AlertDialog subscriptionValidationAlertDialog;
            View view = LayoutInflater.from(context_).inflate(R.layout.dialog_choice_4_button, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context_);
            builder.setView(view);


            TextView titleSubscription = view.findViewById(R.id.titleTextView);
            titleSubscription.setText(itemNote_.LABEL_ITEM_LEVL_1);

            builder
                    .setCancelable(false)
                    .setNegativeButton("ANNULER",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            subscriptionValidationAlertDialog = builder.create();
            subscriptionValidationAlertDialog.show();



            Button choix1Button = view.findViewById(R.id.choix1Button);
            Button choix2Button = view.findViewById(R.id.choix2Button);
            Button choix3Button = view.findViewById(R.id.choix3Button);
            Button choix4Button = view.findViewById(R.id.choix4Button);



            choix1Button.setText("MODIFIER");
            choix2Button.setText("SUPPRIMER");

             choix1Button.setTextColor(getResources().getColor(R.color.accent_yellow));
             choix2Button.setTextColor(getResources().getColor(R.color.accent_red));

             // The layout has four buttons. Only the first two are used here.
             choix3Button.setVisibility(View.GONE);
             choix4Button.setVisibility(View.GONE);


            final DataModel consultations_ = itemNote_;
            choix1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddEvaluationDialog(context_,getActivity(), consultations_,"update");
                    subscriptionValidationAlertDialog.dismiss();

                }
            });
            choix2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete acts only while the first tab is selected.
                    if(numTab==0) {
                        showAddEvaluationDialog(context_,getActivity(), consultations_,"delete");
                        subscriptionValidationAlertDialog.dismiss();
                    }


                }
            });

        }

        /**
         * Modify-or-delete chooser for a mark on tab 2. The title joins the student label and the
         * mark label as HTML. Both choices reopen the note dialog with etudiantIdPresent true, so
         * the student is taken from the item.
         */
        private void showActionNoteEtudiantDialog(final String dataBaseName,final int dataBaseVersion, final DataModel itemNote_, final Context context_){
            final AlertDialog subscriptionValidationAlertDialog;
            View view = LayoutInflater.from(context_).inflate(R.layout.dialog_choice_4_button, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context_);
            builder.setView(view);


            TextView titleSubscription = view.findViewById(R.id.titleTextView);
            String title = itemNote_.LABEL_ITEM_LEVL_1+" "+itemNote_.LABEL_ITEM_LEVL_2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                titleSubscription.setText(Html.fromHtml(title,Html.FROM_HTML_MODE_LEGACY));
            else
                titleSubscription.setText(Html.fromHtml(title));

            builder
                    .setCancelable(false)
                    .setNegativeButton("ANNULER",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            subscriptionValidationAlertDialog = builder.create();
            subscriptionValidationAlertDialog.show();



            Button choix1Button = view.findViewById(R.id.choix1Button);
            choix1Button.setText("MODIFIER");
             choix1Button.setTextColor(getResources().getColor(R.color.accent_yellow));
            choix1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DataModel itemEtudiant_ = itemNote_;

                    // Update pre-fills the mark, question, answer and date by parsing the item's
                    // labels.
                    showNoteEtudiantDialog(context_, getActivity(),itemEtudiant_,"magoenetmz508.db", 3,AppConfig.NOTE_COURS_TABLE_ROW,"t_note_cours", true, "update");


                    subscriptionValidationAlertDialog.dismiss();

                }
            });

            Button choix2Button = view.findViewById(R.id.choix2Button);
            choix2Button.setText("SUPPRIMER");
             choix2Button.setTextColor(getResources().getColor(R.color.accent_red));
            choix2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DataModel itemEtudiant_ = itemNote_;

                    showNoteEtudiantDialog(context_, getActivity(),itemEtudiant_,"magoenetmz508.db", 3,AppConfig.NOTE_COURS_TABLE_ROW,"t_note_cours", true, "delete");


                    subscriptionValidationAlertDialog.dismiss();

                }
            });

            Button choix3Button = view.findViewById(R.id.choix3Button);
            choix3Button.setVisibility(View.GONE);

            Button choix4Button = view.findViewById(R.id.choix4Button);
            choix4Button.setVisibility(View.GONE);
        }

        /**
         * Shows an HTML message with a single close button.
         */
        private void showMessage(final Context context_, String message){
            final AlertDialog subscriptionValidationAlertDialog;
            View view = LayoutInflater.from(context_).inflate(R.layout.dialog_show_msg, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context_);
            builder.setView(view);

            TextView titleSubscription = view.findViewById(R.id.messageTextView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                titleSubscription.setText(Html.fromHtml(message,Html.FROM_HTML_MODE_LEGACY));
            else
                titleSubscription.setText(Html.fromHtml(message));

            builder
                    .setCancelable(false)
                    .setNegativeButton("FERMER",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            subscriptionValidationAlertDialog = builder.create();
            subscriptionValidationAlertDialog.show();

        }
        /**
         * Tap on an item. Tab 0 opens the evaluation or trimester screen with the current context
         * extras, tab 1 opens the student's study screen, and tab 2 shows the mark's details.
         */
        @Override
        public void onItemClick(View view, DataModel item, int position, final Context context_, Activity act) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);

            if (numTab == 0) {
                Intent intent;
                // Chosen from the label text: "évaluation" opens NotesEvaluationActivity_2,
                // "trimestre" opens NoteEvaluationTrimestreTous, and any other label reopens this
                // activity.
                if (item.LABEL_ITEM_LEVL_1.contains("évaluation")) {
                    intent = new Intent(context_, NotesEvaluationActivity_2.class);
                } else if (item.LABEL_ITEM_LEVL_1.contains("trimestre")) {
                    intent = new Intent(context_, NoteEvaluationTrimestreTous.class);
                }  else {
                    intent = new Intent(context_, EvaluationMatiereActivity_2.class);
                }
               intent.putExtra("typeReleveNote", item.LABEL_ITEM_LEVL_1);

                intent.putExtra("anneeUniv", anneeUniv);
                intent.putExtra("groupePedag", grpePedag);
                intent.putExtra("typeApprenant", typeApprenant);
                intent.putExtra("idProfil", idProfil);
                intent.putExtra("idEcole", idEcole);
                intent.putExtra("labelEcole", labelEcole);
                intent.putExtra("labelProfil", labelProfil);


                // For each level column, "idLibelle" forwards idNiveau and "libelle" forwards
                // labelNiveau. Any other column is passed under its own name as a fixed text.
                for (int k = 0; k < tblRowLabel_niveau.length; k++) {

                    if (tblRowLabel_niveau[k].equalsIgnoreCase("idLibelle")) {
                        intent.putExtra("idNiveau", "" + idNiveau);
                    } else if (tblRowLabel_niveau[k].equalsIgnoreCase("libelle")) {
                        intent.putExtra("labelNiveau", labelNiveau);
                    } else {
                        intent.putExtra("" + tblRowLabel_niveau[k], "" + "listeNiveau[i][0]");
                    }
                }
                startActivity(intent);


            }  else if (numTab == 1) {

                 // The label must contain " | " as built in showListEtudiantOffLine. For "M123 |
                 // x" the matricule is "M123" and the email is "x"; without the separator, indexOf
                 // gives -1 and substring throws.
                 String email = item.LABEL_ITEM_LEVL_2.substring((item.LABEL_ITEM_LEVL_2.indexOf(" | ")) + 3);
                 String matricule = item.LABEL_ITEM_LEVL_2.substring(0, item.LABEL_ITEM_LEVL_2.indexOf(" | "));

                     Intent intent = new Intent(EvaluationMatiereActivity_2.DummyFragment.this.getContext(), EtudiantEtudeActivity.class);// New activity
                     intent.putExtra("idEtudiant", "" + item.ID_ITEM_LEVL_1);
                     intent.putExtra("emailEtudiant", "" + email);
                     intent.putExtra("matriculEtudiant", "" + matricule);
                     intent.putExtra("prenomNomEtudiant", item.LABEL_ITEM_LEVL_1);
                     intent.putExtra("userIdEtudiant", "" + item.ID_ITEM_LEVL_2);

                     intent.putExtra("idMatiere", "" + idMatiere);
                     intent.putExtra("labelMatiere", labelMatiere);
                     intent.putExtra("idNiveau", "" + idNiveau);
                     intent.putExtra("labelNiveau", labelNiveau);
                     intent.putExtra("idProfil", "" + idProfil);
                     intent.putExtra("labelProfil", labelProfil);
                     intent.putExtra("idEcole", "" + idEcole);
                     intent.putExtra("labelEcole", labelEcole);
                     intent.putExtra("labelQuartier", labelQuartier);
                     intent.putExtra("anneeUniv", anneeUniv);
                     intent.putExtra("grpePedag", grpePedag);
                     intent.putExtra("typeApprenant", typeApprenant);
                     intent.putExtra("typeEnseignement", typeEnseignement);


                     EvaluationMatiereActivity_2.DummyFragment.this.startActivity(intent);



            }else if (numTab == 2) {
                // For a mark item this shows the student label, the mark label, the question and
                // the answer.
                showMessage(context_,item.LABEL_ITEM_LEVL_1+"<br>"+item.LABEL_ITEM_LEVL_2+"<br><b>"+item.ID_ITEM_LEVL_2+"</b><br><b><i>("+item.ID_ITEM_LEVL_3+")</i></b>");
            }
        }

        /**
         * Checkbox tap, used as the action trigger. Only teachers act on tab 0, and teachers or
         * administrators on tabs 1 and 2. The box is unchecked again after the dialog opens, so it
         * never stays ticked.
         */
        @Override
        public void onCheckBoxClick(View view, DataModel item, int position, final Context context_, Activity act) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);

            if (numTab==0) {
                if (estProf){
                    showEvaluationAction(context_, item);
                    checkBox.setChecked(false);
                }


            } else if (numTab == 1) {
                if (sessionManager2.estAdministrateur||estProf) {

                    DataModel itemEtudiant_ = item;
                    // Tab 1 adds a mark for the tapped student. etudiantIdPresent true hides the
                    // matricule field and takes the student id from the item.
                    showNoteEtudiantDialog(context_, getActivity(),itemEtudiant_,"magoenetmz508.db", 3,AppConfig.NOTE_COURS_TABLE_ROW,"t_note_cours", true, "insert");
                    checkBox.setChecked(false);}

            }  else if (numTab == 2) {
                if (sessionManager2.estAdministrateur||estProf) {
                    showActionNoteEtudiantDialog( "magoenetmz508.db", 3,item,context_);
                    checkBox.setChecked(false);}
  }
        }

        @Override
        public void onCheckBoxClick_1(View view, DataModel item, int position, final Context context_, Activity act) {

        }
    }


    /**
     * Add, edit or delete dialog for one mark in tblName. itemAction is "insert", "update" or
     * "delete", and etudiantIdPresent tells whether the student comes from itemNote or from a
     * typed matricule. A table named "presenceeval" takes a shorter path: only the mark is needed,
     * and the row comes from itemNote.TBL_STRING.
     */
    public static void showNoteEtudiantDialog(final Context context, final Activity activity, final DataModel itemNote, final String dataBaseName, final int dataBaseVersion, final String[] tbl_rowLabel, final String tblName, final boolean etudiantIdPresent, final String itemAction){

         Date date = new Date();
         CharSequence currentDate = DateFormat.format("dd/MM/yyyy", date.getTime());
         CharSequence currentTime =  DateFormat.format("HH:mm", date.getTime());

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_add_note, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);


        EditText editTextNote = (EditText) dialogView.findViewById(R.id.noteEditText);
        EditText editTextMatriculEtudiant = (EditText) dialogView.findViewById(R.id.matriculEditText);
        if(etudiantIdPresent)editTextMatriculEtudiant.setVisibility(View.GONE);
        EditText editTextQuestionPosee = (EditText) dialogView.findViewById(R.id.questionPoseeEditText);
        TextInputLayout textQuestionPosee = (TextInputLayout) dialogView.findViewById(R.id.questionPoseeTextInputLayout);
        textQuestionPosee.setVisibility(View.GONE);
        EditText editTextDateEvaluation = (EditText) dialogView.findViewById(R.id.dateEvaluationEditText);
        // The date and time fields are hidden but pre-filled with today's date and time in the
        // same dd/MM/yyyy form the validation expects. An insert therefore passes the date checks
        // and stores today's date.
        editTextDateEvaluation.setText(currentDate);
        EditText editTextDateDepot = (EditText) dialogView.findViewById(R.id.dateDepotEditText);
        editTextDateDepot.setText(currentDate);
        EditText editTextHeureDebut = (EditText) dialogView.findViewById(R.id.heureDebutEditText);
        editTextHeureDebut.setText(currentTime);
        EditText editTextHeureDepot = (EditText) dialogView.findViewById(R.id.heureDepotEditText);
        editTextHeureDepot.setText(currentTime);


        TextInputLayout reponseDonneeInputLayout = (TextInputLayout) dialogView.findViewById(R.id.reponseDonneeInputLayout);
        reponseDonneeInputLayout.setVisibility(View.GONE);
        EditText reponseDonneeEditText = (EditText) dialogView.findViewById(R.id.reponseDonneeEditText);

        TextInputLayout textInputLayoutDateEvaluation = (TextInputLayout) dialogView.findViewById(R.id.dateEvaluationTextInputLayout);
        textInputLayoutDateEvaluation.setVisibility(View.GONE);
        TextInputLayout textInputLayoutDateDepot = (TextInputLayout) dialogView.findViewById(R.id.dateDepotTextInputLayout);
        textInputLayoutDateDepot.setVisibility(View.GONE);
        TextInputLayout textInputLayoutDeHeureDebut = (TextInputLayout) dialogView.findViewById(R.id.heureDebutTextInputLayout);
        textInputLayoutDeHeureDebut.setVisibility(View.GONE);
        TextInputLayout textInputLayoutDeHeureDepot = (TextInputLayout) dialogView.findViewById(R.id.heureDepotTextInputLayout);
        textInputLayoutDeHeureDepot.setVisibility(View.GONE);
        RadioGroup rangNoteRadioGroup = (RadioGroup) dialogView.findViewById(R.id.rangNoteRadioGroup);
        rangNoteRadioGroup.setVisibility(View.GONE);
        LinearLayout linearLayoutRangEvaluation = (LinearLayout) dialogView.findViewById(R.id.rangEvaluationLinearLayout);
        // The rank spinner is shown for every table except the presence table.
        if(!tblName.equalsIgnoreCase("presenceeval"))linearLayoutRangEvaluation.setVisibility(View.VISIBLE);

        TextView titleTextView = (TextView) dialogView.findViewById(R.id.titleTextView);
        final String[] tbl_labelNote_Selected = new String[1];

        String title = "Noter " + itemNote.LABEL_ITEM_LEVL_1;
        String buttonLabel = "AJOUTER";
        // Starts with the item's COLOR_ITEM as the student id. When a matricule is typed, the save
        // handler replaces it with the id found for that matricule.
        final String[] idEtudiant = {""+itemNote.COLOR_ITEM};

        final Spinner rangEvaluationSpinner = (Spinner) dialogView.findViewById(R.id.rangEvaluationSpinner);
        List<String> labelRangList = new ArrayList<>();
        // Only numbered ranks, without "Rattrapage" or "Session". nbrNote must be at least 1,
        // because label 0 is read as the default.
        for(int i= 0; i<nbrNote; i++){
            labelRangList.add((i+1)+((i+1)==1?"ère":"ème")+" Evaluation");
        }
        AppController.loadSpinner(context,labelRangList,rangEvaluationSpinner);

        tbl_labelNote_Selected[0] = labelRangList.get(0);

        if (itemAction.equals("delete")) {
            buttonLabel = "SUPPRIMER";
            // Takes the mark value out of "<strong>rank:</strong> mark <em>(date)<br></em>": it
            // starts 11 characters after ":</strong> " begins and ends at " <em>(".
            String studentLabel = itemNote.LABEL_ITEM_LEVL_2.substring(itemNote.LABEL_ITEM_LEVL_2.indexOf(":</strong> ") + 11, itemNote.LABEL_ITEM_LEVL_2.indexOf(" <em>("));
            title = "Supprimer la note de " + itemNote.LABEL_ITEM_LEVL_1+": "+ studentLabel;

            editTextNote.setVisibility(View.GONE);
            editTextQuestionPosee.setVisibility(View.GONE);
            reponseDonneeEditText.setVisibility(View.GONE);
            editTextDateEvaluation.setVisibility(View.GONE);
            rangNoteRadioGroup.setVisibility(View.GONE);

        } else if (itemAction.equals("update")) {

            buttonLabel = "ENREGISTRER";
            title = "Modifier la note de " + itemNote.LABEL_ITEM_LEVL_1;

            String note="",questionPosee="",reponseDonnee="",dateEvaluation="",rang="";

            if(tblName.equalsIgnoreCase("presenceeval")){
                note= itemNote.TBL_STRING[0][4];
            }else{
                // LABEL_ITEM_LEVL_2 is "<strong>rang:</strong> note <em>(date)<br></em>"
                note= itemNote.LABEL_ITEM_LEVL_2.substring(itemNote.LABEL_ITEM_LEVL_2.indexOf(":</strong> ") + 11, itemNote.LABEL_ITEM_LEVL_2.indexOf(" <em>("));
                questionPosee=itemNote.ID_ITEM_LEVL_2;
                reponseDonnee=itemNote.ID_ITEM_LEVL_3;
                // With "<strong>1ère Evaluation:</strong> 14.5 <em>(2023-05-07)<br></em>" the note
                // is "14.5", the date starts 6 characters after " <em>(" and gives "2023-05-07",
                // and rang is the text after "<strong>" (8 characters), "1ère Evaluation".
                dateEvaluation=itemNote.LABEL_ITEM_LEVL_2.substring(itemNote.LABEL_ITEM_LEVL_2.indexOf(" <em>(") + 6,itemNote.LABEL_ITEM_LEVL_2.indexOf(")<br></em>"));
                rang=itemNote.LABEL_ITEM_LEVL_2.substring(itemNote.LABEL_ITEM_LEVL_2.indexOf("<strong>")+8,itemNote.LABEL_ITEM_LEVL_2.indexOf(":</strong>"));


                editTextQuestionPosee.setText(questionPosee);
                reponseDonneeEditText.setText(reponseDonnee);

                // Stored yyyy-MM-dd is turned into the typed form, so "2023-05-07" becomes
                // "07/05/2023".
                int day = Integer.parseInt(dateEvaluation.substring(8, 10));
                int month = Integer.parseInt(dateEvaluation.substring(5, 7));
                int year = Integer.parseInt(dateEvaluation.substring(0, 4));
                dateEvaluation = (day<10?("0"+day):(""+day))+"/"+ (month < 10 ? "0" + month : "" + month) + "/" + year;
                editTextDateEvaluation.setText(dateEvaluation);
            }

            editTextNote.setText(note);




        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            titleTextView.setText(Html.fromHtml(title,Html.FROM_HTML_MODE_LEGACY));
        else
            titleTextView.setText(Html.fromHtml(title));


        // The chosen rank is kept in a one-element array, because the anonymous listener can only
        // capture final locals.
        rangEvaluationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tbl_labelNote_Selected[0] =parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        AppController.watchEditText(editTextDateEvaluation,"date");




        builder
                .setCancelable(false)
                .setPositiveButton(""+buttonLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                .setNegativeButton("ANNULER",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        noteEtudiantAlertDialog = builder.create();
        noteEtudiantAlertDialog.show();

        // Attached after show() so that a failed check keeps the dialog open instead of closing
        // it.
        noteEtudiantAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       boolean error = false;
                        String note = editTextNote.getText().toString();
                        String matricule;
                        boolean etudiantInconnu = false;

                        // A typed matricule is resolved to a student id for the current year. When
                        // no row matches, the student is flagged as unknown and the save is
                        // refused below.
                        if( !etudiantIdPresent) {
                            matricule = editTextMatriculEtudiant.getText().toString();

                            HashMap<String, String> etudiant = NiveauActivity.getEmailEtudiant_matricule(context,anneeUniv,matricule);
                            if (Integer.parseInt("" + etudiant.get("nbrData")) > 0) {
                                idEtudiant[0] =etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[1] + "_0");
                            }else{
                                etudiantInconnu = true;
                            }
                        }else {matricule="";}


                        String questionPosee = editTextQuestionPosee.getText().toString();
                        String reponseDonnee = reponseDonneeEditText.getText().toString();
                        String dateEvaluation = editTextDateEvaluation.getText().toString();
                        String rang = tbl_labelNote_Selected[0];

                        int month = 0, day = 0, year = 0;

                        // Checks run only for insert and update, in a fixed order. The first
                        // failure wins, in this order: unknown student, empty mark, the
                        // presence-table shortcut, empty rank, empty matricule, then the date's
                        // length, month, day and slash positions.
                        if (!itemAction.equals("delete")) {
                            if (etudiantInconnu) {
                                error = true;
                                Toast.makeText(context, "Erreur! Ce "+typeApprenant+" n'existe pas", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(note)) {
                                error = true;
                                editTextNote.requestFocus();
                                Toast.makeText(context, "Veuillez saisir la note!", Toast.LENGTH_SHORT).show();
                            }else if( tblName.equals("presenceeval")){
                                // a presence mark only needs the note
                            } else if (TextUtils.isEmpty(rang)) {
                                error = true;
                                Toast.makeText(context, "Veuillez préciser le rang de la note!", Toast.LENGTH_SHORT).show();
                            } else if ((TextUtils.isEmpty(matricule)&& !etudiantIdPresent)) {error = true;
                                editTextMatriculEtudiant.requestFocus();
                                Toast.makeText(context, "Veuillez saisir le matricul!", Toast.LENGTH_SHORT).show();
                            } else if (!TextUtils.isEmpty(dateEvaluation) && dateEvaluation.length() == 10) {


                                day = Integer.parseInt(dateEvaluation.substring(0, 2));
                                month = Integer.parseInt(dateEvaluation.substring(3, 5));
                                year = Integer.parseInt(dateEvaluation.substring(6, 10));

                                // Number of days of the month
                                int n;
                                // Same month-length rule as in the evaluation dialog: February
                                // 2024 gives 29, and months 1, 3, 5, 7, 8, 10 and 12 give 31.
                                if (month == 2) n = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
                                else if ((month < 8 && month % 2 == 1) || (month >= 8 && month % 2 == 0))
                                    n = 31;
                                else
                                    n = 30;

                                if (month < 1 || month > 12) {
                                    error = true;
                                    editTextDateEvaluation.requestFocus();
                                    Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                                } else if (day > n) {
                                    error = true;
                                    editTextDateEvaluation.requestFocus();
                                    Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Slashes must sit at positions 2 and 5, as in "07/05/2023".
                                    int firstSlash = dateEvaluation.indexOf("/", 0);
                                    int SecondSlash = dateEvaluation.indexOf("/", firstSlash + 1);
                                    if (firstSlash != 2 || SecondSlash != 5) {
                                        error = true;

                                        editTextDateEvaluation.requestFocus();
                                        Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                                    }
                                }


                            } else {
                                error = true;
                                editTextDateEvaluation.requestFocus();
                                Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (!error){

                            if( tblName.equals("presenceeval")){
                                String currentDateandTime =  DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime()).toString();
                                // Presence row: the first four slots and slot 8 come from the
                                // item, the mark fills slots 4 and 5, and the current time fills
                                // slots 6 and 7. It is saved in "ByLabel" mode.
                                final String[] tblNoteEtudiant = new String[]{itemNote.TBL_STRING[0][0],itemNote.TBL_STRING[0][1],itemNote.TBL_STRING[0][2],itemNote.TBL_STRING[0][3],note,note,""+currentDateandTime,""+currentDateandTime,itemNote.TBL_STRING[0][8]};

                                String key = "ByLabel";
                                // Resets the shared tab index to 0 before saving. Fragment
                                // callbacks then act as on the first tab until onTabSelected sets
                                // it again.
                                numTab = 0;
                                SavItemsController.savItems_2(context, activity, ""+dataBaseName, dataBaseVersion, ""+tblName, tbl_rowLabel, tblNoteEtudiant, key, 0, 0, ""+itemAction, true);

                            }else {
                            String noteEtudiant = note;
                            // Builds yyyy-MM-dd; for example, day 7, month 5 and year 2023 give
                            // "2023-05-07". On delete the date is never parsed, so all three
                            // values stay 0 and the date becomes "0-00-00".
                            String month_ = month < 10 ? "0" + month : "" + month;
                            String day_ = day < 10 ? "0" + day : "" + day;
                            String date = year + "-" + month_ + "-" + day_;

                            // ID_ITEM_LEVL_1 is "localId|serverId", built in
                            // showNoteEtudiantOffLine or given as "0|0" for a new note. A student
                            // item has no "|" and is taken as a new note.
                            String idNoteItem = itemNote.ID_ITEM_LEVL_1.contains("|") ? itemNote.ID_ITEM_LEVL_1 : "0|0";
                            // For "12|0" the local id is "12" and the server id is "0". A new mark
                            // gives "0" and "0".
                            String idNote = idNoteItem.substring(0,idNoteItem.indexOf("|"));
                            String idpointall = idNoteItem.substring(idNoteItem.indexOf("|")+1);


                            String currentDateandTime =  DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime()).toString();

                            // 12-slot mark row: local id, server id, student id, subject, mark,
                            // rank, question, answer, a single space, date, user id and timestamp.
                            final String[] tblNoteEtudiant = new String[]{idNote,idpointall,idEtudiant[0], idMatiere,noteEtudiant,rang,questionPosee,reponseDonnee," ",date,userId,""+currentDateandTime};

                            String key = "ByTrialEntry";
                            numTab = 0;
                            // Saved in "ByTrialEntry" mode with the numbers 5 and 0, passing the
                            // action so the same call covers insert, update and delete.
                            SavItemsController.savItems_2(context, activity, ""+dataBaseName, dataBaseVersion, ""+tblName, tbl_rowLabel, tblNoteEtudiant, key,5, 0, ""+itemAction, true);
                        }

                        }

                    }
                });

    }



}
