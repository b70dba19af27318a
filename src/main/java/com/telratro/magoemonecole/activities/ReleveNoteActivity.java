/*
 * Shows one subject's grade sheet for every enrolled student in an expandable list, with each
 * student's weighted average and a pass or fail observation. onCreate reads the subject, class and
 * coefficient settings from the intent extras, checks login and rights, and opens three local
 * table managers on one database file. If a network is up, it posts the local grade rows to the
 * server with Volley, imports the rows the server returns, and then renders; otherwise it renders
 * at once from the local tables. ShowReleveNoteOffLine is the single renderer, so the list always
 * comes from local tables. The static showNoteEtudiantDialog builds an add, update or delete form
 * for one student's row; it reads the static typeApprenant and userEmail fields, so an instance
 * must have run onCreate first.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Cache;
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
import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.ExpandableListAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also receives the drawer's menu selections through onNavigationItemSelected.
 */
public class ReleveNoteActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    Context this_context;
    Activity this_activity;
    String userId = "";
    String userName = "";
    String userSurname = "";
    /**
     * Static so the static dialog code can stamp it into column 23 of a saved row; it is also sent
     * to the server and compared with student emails.
     */
    private static String userEmail = "";
    SessionManager2 sessionManager2;
    ProgressDialog loading;

    public TextView textViewTitle;
    String grpePedag = "";
    String anneeUniv = "";
    String idMatiere = "";
    String labelMatiere = "";

    String idNiveau = "";
    String labelNiveau = "";
    String idProfil = "";
    String labelProfil = "";
    String idEcole = "";
    String labelEcole = "";
    /**
     * Static because showNoteEtudiantDialog reads it; the value "Elève" hides the session grade
     * field and changes how the observation is decided.
     */
    private static String typeApprenant = "";
    String typeEnseignement = "";
    String labelQuartier = "";

    /**
     * Number of grade columns in use, taken from the extras; it bounds the coefficient loop, the
     * dialog fields (nine slots, so it must be at most 9) and the row slots 5 onward.
     */
    int nbrNote =  0;
    String tblName_releveNote = "t_releve_note";
    /**
     * Column labels of the grade table; the code uses slot 0 as id, 2 as student id, 3 as subject
     * id, 4 as session grade, 5 to 13 as grades, 14 to 22 as per-grade values, 23 as email and 24
     * as operation date.
     */
    String [] tbl_rowLabel_releveNote = AppConfig.RELEVE_NOTE_TABLE_ROW;
    /**
     * Coefficient per grade position; only indices below nbrNote are written or read, and being
     * static the array outlives each activity instance.
     */
    private static float [] tbl_coeffNote = new float[20];
    /**
     * Grade cache, one row per student in listing order and one column per grade position, filled
     * by ShowReleveNoteOffLine.
     */
    private  static float [][] tbl_releveNote = new float[200][20];
    String [] tbl_rowListeReleveValue = new String[tbl_rowLabel_releveNote.length];

    /**
     * Static managers so the whole class shares one opened instance per table; onCreate replaces
     * them each time it runs.
     */
    private static DataBaseManager releveNoteManager;

    String tblName_etudiant = "t_inscrit_etudiant";
    String [] tbl_rowLabel_etudiant =AppConfig.ETUDIANT_TABLE_ROW_2;
    String [] tbl_rowListeEtudiant = new String[tbl_rowLabel_etudiant.length];
    private static DataBaseManager etudiantManager;
    /**
     * isStudent is reset for each student in the listing loop; isParent is reassigned there only
     * when the user's email passes the check at the top of that loop.
     */
    boolean isStudent = false;
    boolean isParent = false;
    private static DataBaseManager telratroMemberManager;
    private static DataBaseManager parentManager;
    /**
     * Set in onCreate when the user teaches this subject for this year and group; it enables the
     * list listeners and stops userEmail from being sent as a filter.
     */
    boolean estProf = false;

    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    /**
     * Holds one DataModel for every listed student, while expandableListTitle only receives the
     * students the user may see.
     */
    ArrayList<DataModel> arrayList;
    private DrawerLayout drawer;
    /**
     * Static reference to the dialog last built by showNoteEtudiantDialog.
     */
    private static AlertDialog noteEtudiantAlertDialog;


    /**
     * Runs the setup in a fixed order: views and drawer, extras, session and rights, database
     * managers, then the online import or the offline render, which both need the managers opened
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandable);

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_parent);
        drawer = findViewById(R.id.drawer_layout);
        textViewTitle =  findViewById(R.id.textViewTitle);
        setSupportActionBar(toolbar);

        //this context
        this_context = this;
        this_activity = this;

        // Local variable for the same view id as the drawer field, so both refer to one layout.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        FloatingActionButton fabExpendable = (FloatingActionButton) findViewById(R.id.fab_expandable);
        // Hidden by default and shown again only for a logged-in user.
        fabExpendable.hide();

        //RECUPERER L'ANNEE UNIVERSITAIRE
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its empty default and nbrNote stays 0, so the list
        // shows no grades and the average is 0.
        if (extras != null) {

            if (extras.containsKey("anneeUniv")) anneeUniv = extras.getString("anneeUniv");

            //L'identifant de la matière
            if (extras.containsKey("idMatiere")) idMatiere = extras.getString("idMatiere","");

            //label de la matière
            if (extras.containsKey("labelMatiere")) labelMatiere = extras.getString("labelMatiere","");

            //recupérer le groupe pédagogique
            if (extras.containsKey("grpePedag")) grpePedag = extras.getString("grpePedag","");

            //l'identifiant du Niveau
            if (extras.containsKey("idNiveau")) idNiveau = extras.getString("idNiveau","");

            //le label du Niveau
            if (extras.containsKey("labelNiveau")) labelNiveau = extras.getString("labelNiveau","");

            //récupérer l'identifiant du Profil de la classe
            if (extras.containsKey("idProfil")) idProfil = extras.getString("idProfil","");

            //récupérer le label du Profil de la classe
            if (extras.containsKey("labelProfil")) labelProfil = extras.getString("labelProfil","");

            //récupérer l'identifiant de l'école
            if (extras.containsKey("idEcole")) idEcole = extras.getString("idEcole","");

            //récupérer le nom de l'école
            if (extras.containsKey("labelEcole")) labelEcole = extras.getString("labelEcole","");

            //récupérer le type d'apprenant
            if (extras.containsKey("typeApprenant")) typeApprenant = extras.getString("typeApprenant",""); //Elève ou Etudiant

            //récupérer le type d'enseignement
            if (extras.containsKey("typeEnseignement")) typeEnseignement = extras.getString("typeEnseignement","");

            //Label du quartier
            if (extras.containsKey("labelQuartier")) labelQuartier = extras.getString("labelQuartier","");

            // For example nbrNote 3 with coeffNote0 "2" and coeffNote1 "1" but no coeffNote2 gives
            // coefficients 2, 1 and 0; a non-numeric string makes parseFloat throw
            // NumberFormatException.
            if (extras.containsKey("nbrNote")) nbrNote = extras.getInt("nbrNote",0);

            for(int i =0; i<nbrNote; i++){
                if (extras.containsKey("coeffNote"+i)){
                    tbl_coeffNote[i] = Float. parseFloat(extras.getString("coeffNote"+i,"0"));
                }
                else tbl_coeffNote[i] = 0;
            }
        }

        String topTitle = "Rélevés de notes en "+labelMatiere;
        textViewTitle.setText(topTitle);

        final SQLiteHandler sqliteHandler = new SQLiteHandler(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());
        //Vérifier si l'utilisateur est connecté
        sessionManager2.checkLoggedIn();
        // Read after checkLoggedIn, which sets it; user details come from the local SQLite user
        // record.
        if(sessionManager2.IS_LOGGEDING) {
            fabExpendable.show();
            HashMap<String, String> user = sqliteHandler.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            // Rights are set for this school and profile, then checkDroit loads the flags read
            // later, such as estAdministrateur and notesAccess.
            sessionManager2.setDroit(this_context, userEmail,userId, ""+idEcole, "" + idProfil, "");
            sessionManager2.checkDroit();

            // "0", the empty string and "null" all count as no subject, so no teacher check runs.
            if(!idMatiere.equals("0") && !idMatiere.equals("") && !idMatiere.equals("null")){ //La matière existe
                //Les droits sur la matière
                if(EnseignantActivity.estEnseignant(this_context,""+idMatiere,""+anneeUniv, ""+grpePedag, userEmail)){
                    estProf = true;
                }
            }

            fabExpendable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isInternetConnected()){
                        Toast.makeText(getApplicationContext(), "Veuillez vous connecter afin d'interagir dans une émission ", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The list listeners are attached only for a teacher of the subject or an
            // administrator.
            if(estProf || sessionManager2.estAdministrateur){
                expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int i) {
                    }
                });

                expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int i) {
                    }
                });

                expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                int childPosition, long id) {

                        // Reads the clicked group's row id from arrayList; returning false leaves
                        // the default expand handling in place.
                        String idAnnuler = arrayList.get(groupPosition).TBL_STRING[0][0];
                        idAnnuler.equalsIgnoreCase("0");

                        return false;
                    }
                });
            }

        }

        // All three managers use the same database file and version, each bound to its own table;
        // the result of open() is what later calls use.
        releveNoteManager = new DataBaseManager(getApplicationContext(), "magoenetmz508.db", 3, tblName_releveNote,tbl_rowLabel_releveNote, 0);
        releveNoteManager = releveNoteManager.open();

        //L'etudiant
        etudiantManager = new DataBaseManager(getApplicationContext(), "magoenetmz508.db", 3, tblName_etudiant,tbl_rowLabel_etudiant, 0);
        etudiantManager = etudiantManager.open();

        parentManager = new DataBaseManager(this_context, "magoenetmz508.db", 3, "t_parent_eleve", AppConfig.PARENT_ELEVE_TABLE_ROW, 0);
        parentManager = parentManager.open();

        if(isInternetConnected()){
            // Only slot 3 holds the subject id, and 3 is also passed as the column index, so
            // getEntry returns the local rows for this subject as a map with "nbrData" and
            // label_index keys.
            String [] tbl_rowEntry_releveNote = new String[tbl_rowLabel_releveNote.length]; tbl_rowEntry_releveNote[3] = idMatiere; //idMatiere
            String listName = "";

            HashMap<String, String> listReleveNote = releveNoteManager.getEntry("ByArrayEntry", tbl_rowLabel_releveNote, tbl_rowEntry_releveNote,
                    tblName_releveNote+listName, 0,
                    0, 0, 0, 3,
                    0, "",
                    "", "", "");
            // Sends the local rows up; the reply is imported and then the list is rendered from
            // local tables.
            GetReleveNoteOnLine(releveNoteManager, listReleveNote, AppConfig.RELEVE_NOTE_TABLE_ROW, tblName_releveNote);//Récupération des relevés de notes sur le net
        }
        else {//Hors connexion
            // Without a network the list is built from whatever the local tables already hold.
            ShowReleveNoteOffLine();
        }
    }

    /**
     * Builds the form for one student's grade row; action "delete" or "update" picks the title and
     * button text, and any other value acts as add. The positive button listener is replaced after
     * show(), so a failed check leaves the dialog open instead of closing it.
     */
    public static void showNoteEtudiantDialog(Context context, Activity activity, DataModel dataModel, DataBaseManager dataBaseManager, String [] tbl_rowLabel, String tblName, final int nbrNote, final boolean isStudent, final String action){
        View addTitleView = LayoutInflater.from(context).inflate(R.layout.dialog_add_student, null);
        AlertDialog.Builder addTitleBuilder = new AlertDialog.Builder(context);
        addTitleBuilder.setView(addTitleView);

        // Nine input slots exist; the first nbrNote are relabelled "Note 1", "Note 2" and so on
        // and made numeric.
        final TextInputLayout [] tlTextInput_noteEtudiant = {addTitleView.findViewById(R.id.item_1_TextInputLayout), addTitleView.findViewById(R.id.item_2_TextInputLayout), addTitleView.findViewById(R.id.item_3_TextInputLayout)
                , addTitleView.findViewById(R.id.prenomPereTextInputLayout), addTitleView.findViewById(R.id.prenomMereTextInputLayout), addTitleView.findViewById(R.id.nomMereTextInputLayout)
                , addTitleView.findViewById(R.id.labelQuartierTextInputLayout), addTitleView.findViewById(R.id.lieuNaissanceTextInputLayout), addTitleView.findViewById(R.id.dateNaissanceTextInputLayout)};
        final EditText [] tbl_noteEditText = {addTitleView.findViewById(R.id.item_1_EditText), addTitleView.findViewById(R.id.item_2_EditText), addTitleView.findViewById(R.id.item_3_EditText)
                , addTitleView.findViewById(R.id.prenomPereEditText), addTitleView.findViewById(R.id.prenomMereEditText), addTitleView.findViewById(R.id.nomMereEditText)
                , addTitleView.findViewById(R.id.labelQuartierEditText), addTitleView.findViewById(R.id.lieuNaissanceEditText), addTitleView.findViewById(R.id.dateNaissanceEditText)};
        for(int i = 0; i<nbrNote; i++){
            tlTextInput_noteEtudiant[i].setHint("Note "+(i+1));
            tbl_noteEditText[i].setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        //Masquer les champs de note non utilisés
        for(int i = Math.max(nbrNote, 0); i<9; i++){
            tlTextInput_noteEtudiant[i].setVisibility(View.GONE);
            tbl_noteEditText[i].setVisibility(View.GONE);
        }
        final TextInputLayout noteSessionTextInputLayout = addTitleView.findViewById(R.id.item_4_TextInputLayout);
        noteSessionTextInputLayout.setHint("Note de session");
        final EditText noteSessionEditText = (EditText) addTitleView.findViewById(R.id.item_4_EditText);
        noteSessionEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Pupils have no session grade, and the save handler then uses "0.00" instead of the
        // field.
        if(typeApprenant.equalsIgnoreCase("Elève")){
            noteSessionTextInputLayout.setVisibility(View.GONE);
        }

        final TextInputLayout [] tlTextInput_matiere = {addTitleView.findViewById(R.id.item_5_TextInputLayout), addTitleView.findViewById(R.id.titleTextInputLayout), addTitleView.findViewById(R.id.anneeUnivInputLayout)};
        final LinearLayout [] tbl_layoutMatiere = {addTitleView.findViewById(R.id.item_1_LinearLayout), addTitleView.findViewById(R.id.item_2_LinearLayout), addTitleView.findViewById(R.id.item_3_LinearLayout)};
        // The three subject-related inputs and layouts of the shared layout are not used here, so
        // all are hidden.
        for(int i=0; i<tlTextInput_matiere.length; i++){
            tlTextInput_matiere[i].setVisibility(View.GONE); tbl_layoutMatiere[i].setVisibility(View.GONE);
        }

        TextView title = (TextView) addTitleView.findViewById(R.id.dialog_title);
        String displayedText = "Relevé de note de "+dataModel.LABEL_ITEM_LEVL_1;
        String buttonTxt = "AJOUTER";
        if(action.equals("delete")){
            displayedText = "Supprimer le relevé de note de "+dataModel.LABEL_ITEM_LEVL_1;
            buttonTxt = "SUPPRIMER";
        }
        else if(action.equals("update")){
            displayedText = "Modifier le relevé de note de "+dataModel.LABEL_ITEM_LEVL_1;
            for (int i=0; i<nbrNote; i++){
                // Update mode prefills the grades from slots 5 onward of the row that
                // ShowReleveNoteOffLine built.
                tbl_noteEditText[i].setText(dataModel.TBL_STRING[0][i+5]);
            }
            buttonTxt = "ENREGISTRER";
        }
        else{
            for (int i=0; i<nbrNote; i++){
                // Add mode starts each visible grade at "00.00".
                tbl_noteEditText[i].setText("00.00");
            }
        }
        // Html.fromHtml with a mode flag exists only from API 24; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // For 24 version and more
            title.setText(Html.fromHtml(displayedText,Html.FROM_HTML_MODE_LEGACY));
        } else {
            //FOR BELOW VERSION 24
            title.setText(Html.fromHtml( displayedText));
        }

        // set dialog message
        addTitleBuilder
                .setCancelable(false)
                .setPositiveButton(""+buttonTxt,
                        new DialogInterface.OnClickListener() {
                            // Left empty because the real handler is set on the button after
                            // show().
                            public void onClick(DialogInterface dialog,int id) {
                                //Nothing to do here.
                            }
                        })
                .setNegativeButton("ANNULER",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        noteEtudiantAlertDialog = addTitleBuilder.create();

        // show it
        noteEtudiantAlertDialog.show();

        // Setting the listener on the shown dialog's button replaces AlertDialog's auto-dismiss,
        // so the dialog closes only if the called code closes it.
        noteEtudiantAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean fieldEmpty = false;
                String noteSession = "0.00";
                // Non-pupils take the session grade from its field, which may be empty and is then
                // checked below.
                if(!typeApprenant.equalsIgnoreCase("Elève")) noteSession = noteSessionEditText.getText().toString();
                String [] notes = new String[9];
                int i=0;
                for(i=0; i<nbrNote; i++){
                    notes[i] = tbl_noteEditText[i].getText().toString();
                }
                // Slots from nbrNote to 8 are read from hidden fields, so all nine grade slots of
                // the row receive a value.
                for(int j=i; j<9; j++){
                    notes[j] = tbl_noteEditText[j].getText().toString();
                }

                // Delete skips the empty-field checks and only needs the row identity.
                if(!action.equals("delete")){
                    int nb =0;
                    for(i=0; i<nbrNote; i++){
                        nb = i+1;
                        // Each empty grade shows its own toast; focus ends on the last empty field
                        // found.
                        if (TextUtils.isEmpty(notes[i])) {
                            Toast.makeText(context, "Erreur! Veuillez saisir la note "+nb, Toast.LENGTH_SHORT).show();
                            tbl_noteEditText[i].requestFocus();
                            fieldEmpty = true;
                        }
                    }
                    if (TextUtils.isEmpty(noteSession)) {
                        Toast.makeText(context, "Erreur! Veuillez saisir la note de session", Toast.LENGTH_SHORT).show();
                        noteSessionEditText.requestFocus();
                        fieldEmpty = true;
                    }

                }


                //On importe l'info si tout est correct dans le formulaire
                if(!fieldEmpty){
                    // Timestamp of the operation in "yyyy-MM-dd HH:mm:ss", stored in slot 24.
                    CharSequence currentDateTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());

                    // Same 25-slot layout as the grade table; identity slots 0 to 3 and slots 14
                    // to 22 are copied from the model, the rest come from the form and session.
                    String [] tbl_rowEntry = new String[25];
                    tbl_rowEntry[0] = dataModel.TBL_STRING[0][0]; //id
                    tbl_rowEntry[1] = dataModel.TBL_STRING[0][1];
                    tbl_rowEntry[2] = dataModel.TBL_STRING[0][2]; //idEtudiant
                    tbl_rowEntry[3] = dataModel.TBL_STRING[0][3]; //idMatiere
                    tbl_rowEntry[4] = noteSession; //noteSession
                    tbl_rowEntry[5] = notes[0]; //tbl_note[0]
                    tbl_rowEntry[6] = notes[1]; //tbl_note[1]
                    tbl_rowEntry[7] = notes[2]; //tbl_note[2]
                    tbl_rowEntry[8] = notes[3]; //tbl_note[3]
                    tbl_rowEntry[9] = notes[4]; //tbl_note[4]
                    tbl_rowEntry[10] = notes[5]; //tbl_note[5]
                    tbl_rowEntry[11] = notes[6]; //tbl_note[6]
                    tbl_rowEntry[12] = notes[7]; //tbl_note[7]
                    tbl_rowEntry[13] = notes[8]; //tbl_note[8]
                    tbl_rowEntry[14] = dataModel.TBL_STRING[0][14];
                    tbl_rowEntry[15] = dataModel.TBL_STRING[0][15];
                    tbl_rowEntry[16] = dataModel.TBL_STRING[0][16];
                    tbl_rowEntry[17] = dataModel.TBL_STRING[0][17];
                    tbl_rowEntry[18] = dataModel.TBL_STRING[0][18];
                    tbl_rowEntry[19] = dataModel.TBL_STRING[0][19];
                    tbl_rowEntry[20] = dataModel.TBL_STRING[0][20];
                    tbl_rowEntry[21] = dataModel.TBL_STRING[0][21];
                    tbl_rowEntry[22] = dataModel.TBL_STRING[0][22];
                    tbl_rowEntry[23] = userEmail; //E_Mail
                    tbl_rowEntry[24] = ""+currentDateTime; //date de l'opération

                    // SavItemsController performs the add, update or delete given by action,
                    // matching columns by label.
                    SavItemsController.savItems(context, activity,dataBaseManager, ""+tblName, tbl_rowLabel,tbl_rowEntry, "ByLabel", 0, 0, ""+action, true);
                }
            }
        });
    }

    //This method will get data from the web api
    public void GetReleveNoteOnLine(final DataBaseManager dataBaseManager, final HashMap<String, String> listItem, final String [] tbl_rowLabel, final String tblName){
        //Showing a progress dialog
        loading = ProgressDialog.show(this, "Patienter SVP...", "Importation ...", false, false);
        // A separate queue is created only to clear Volley's disk cache and then stopped; the real
        // request goes through AppController's queue.
        RequestQueue cacheQueue = Volley.newRequestQueue(this);
        Cache cache = cacheQueue.getCache();
        cache.clear(); //CLEAR THE CACHE
        cacheQueue.stop();

        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_RELEVE_NOTE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //dismissing the progress dialog
                        loading.dismiss();
                        //parsing the response
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            // The reply is expected to carry "error", "error_msg" and, on success,
                            // a "note" array of rows.
                            boolean error = jsonObject.getBoolean("error");
                            String error_msg = jsonObject.getString("error_msg");

                            if(!error){
                                JSONArray jsonArray = jsonObject.getJSONArray("note");

                                // Each array element is parsed in its own try, so a malformed
                                // element is skipped without stopping the others.
                                for(int i =0; i< jsonArray.length(); i++){
                                    try{
                                        JSONObject jsonObject02 = jsonArray.getJSONObject(i);
                                        String[] tbl_valueItem = new String[tbl_rowLabel.length];
                                        // Slot 0 is forced to "0" and the other slots are read by
                                        // column label; a missing key throws and drops that
                                        // element.
                                        tbl_valueItem[0] = "0";
                                        for(int j=1; j<tbl_rowLabel.length; j++){
                                            tbl_valueItem[j] = ""+jsonObject02.getString(""+tbl_rowLabel[j]);
                                        }

                                        float [] tbl_note= new float[nbrNote];
                                        for(int j = 0; j<nbrNote; j++){
                                            // Grade slots are then overwritten from keys "note1",
                                            // "note2" and so on; with nbrNote 2, slots 5 and 6
                                            // come from note1 and note2.
                                            tbl_valueItem[j+5] = jsonObject02.getString("note"+(j+1));
                                        }

                                        // Stores the row locally, matched by label, so the next
                                        // render sees it.
                                        SavItemsController.importeItem(getApplicationContext(), dataBaseManager, tbl_rowLabel,tbl_valueItem, tblName, "ByLabel", 0, 0);
                                    }
                                    catch (JSONException e) {
                                    }
                                }
                            }
                            else Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();

                            // Runs after an import or after showing the server's error message, so
                            // the list reflects local data either way.
                            ShowReleveNoteOffLine();
                        }catch (JSONException e){
                            // A reply that is not a valid JSON object only shows a toast, and the
                            // list is not rendered.
                            Toast.makeText(getApplicationContext(), "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //dismissing the progress dialog
                        loading.dismiss();

                        //showing the error message
                        Toast.makeText(getApplicationContext(),"Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                        // A network failure still renders the local data.
                        ShowReleveNoteOffLine();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String,String> params = new HashMap<String,String>();
                //Adding parameters
                params.put("idMatiere", idMatiere);
                // The user's email is sent only when the user is not a responsible, not flagged by
                // IS_TELRATRO_ADMIN[3] and not the subject's teacher.
                if(!sessionManager2.estUnResponsable && !sessionManager2.IS_TELRATRO_ADMIN[3] && !estProf) params.put("userEmail", userEmail);
                params.put("anneeUniv", anneeUniv);
                params.put("grpePedag", grpePedag);

                // Each local row is flattened into label_index keys plus action_index "Ajouter";
                // with 2 rows every column label appears with suffixes _0 and _1.
                int nbrData = Integer.parseInt(""+listItem.get("nbrData"));
                for(int i = 0; i<nbrData; i++){
                    for(int j = 0; j<tbl_rowLabel.length; j++){
                        params.put(tbl_rowLabel[j]+"_"+i,""+listItem.get(tbl_rowLabel[j]+"_"+i));
                    }
                    params.put("action_"+i, "Ajouter");
                }
                //returning parameters
                return params;
            }
        };

        // Replies are not cached, so each import fetches fresh data.
        stringRequest.setShouldCache(false);
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }


    /**
     * Rebuilds the list from local tables: students of this level and year, each joined to their
     * grade row for this subject, with a weighted average and an observation computed per student.
     */
    public void ShowReleveNoteOffLine(){
        expandableListDetail = new HashMap<String, List<String>>();
        arrayList = new ArrayList<DataModel>();
        expandableListTitle = new ArrayList<String>();

        // Students are filtered by level in slot 3 and year in slot 10, the two indices passed to
        // the "ByDualEntry" query.
        String [] tbl_rowEntry_etudiant_2 = new String[tbl_rowLabel_etudiant.length]; tbl_rowEntry_etudiant_2[3] = idNiveau; tbl_rowEntry_etudiant_2[10] = anneeUniv;//idNiveau et anneeUniv
        // Sorted by column 5 then column 4, which the code below reads as last name then first
        // name.
        String tblOrder_etudiant_2 = "ORDER BY "+tbl_rowLabel_etudiant[5]+" ASC, "+tbl_rowLabel_etudiant[4]+" ASC";
        String listName = "";

        HashMap<String, String> listEtudiant = etudiantManager.getEntry("ByDualEntry", tbl_rowLabel_etudiant, tbl_rowEntry_etudiant_2,
                tblName_etudiant+listName, 0,
                0, 0, 0, 3,
                10, "",
                tblOrder_etudiant_2, "", "");
        // Number of students returned; each one becomes one list entry.
        int nbrCours = Integer.parseInt(""+listEtudiant.get("nbrData"));

        for(int i = 0; i<nbrCours; i++){

            String iDEtudiant=""+listEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[1]+"_"+i);//iDEtudiant
            String refEtudiant=""+listEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[2]+"_"+i);
            String prenomEtudiant=""+listEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[4]+"_"+i);
            String labelEtudiant=""+listEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[5]+"_"+i);//nom
            String labels_Etudiants=""+listEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[14]+"_"+i);//E_Mail de l'élève/Étudiant
            String emailParent= ""+listEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[15]+"_"+i);
            String userTypePerso_2 = ""+listEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[16]+"_"+i);

            // Parent lookup runs only for a real user email, not "null", a blank, the empty string
            // or a fixed placeholder address.
            if(!userEmail.equals("null") && !userEmail.equals(" ") && !userEmail.equals("") && !userEmail.equals("contact@ecole.example")){
                isParent = ParentListeActivity.isParent(this_context, refEtudiant, userEmail, idEcole);
            }

            isStudent = false;
            if(!labels_Etudiants.equals("null") && !labels_Etudiants.equals(" ") && !labels_Etudiants.equals("") && !labels_Etudiants.equals("contact@ecole.example")){
                if(labels_Etudiants.equalsIgnoreCase("contact@ecole.example") && userEmail.equalsIgnoreCase("contact@ecole.example")){

                }
                else{
                    // The user counts as this student when the student's email equals the user's
                    // email, ignoring case.
                    isStudent=labels_Etudiants.equalsIgnoreCase(userEmail);
                }
            }

            String [] tbl_rowEntry_releveNote = new String[tbl_rowLabel_releveNote.length];tbl_rowEntry_releveNote[2] = iDEtudiant; tbl_rowEntry_releveNote[3] = idMatiere; //idMatiere
            // Looks up this student's grade row for the subject, keyed on slots 2 and 3.
            HashMap<String, String> releveNoteEntry = releveNoteManager.getEntry("ByLabel", tbl_rowLabel_releveNote, tbl_rowEntry_releveNote,
                    tblName_releveNote+"",
                    0, 0,
                    2, 3, 0,
                    0, "",
                    "", "", "");

            float [] tbl_note =  {0, 0, 0, 0, 0, 0, 0, 0, 0};
            float noteSession = 0;
            String observation = "";
            String user_email = userEmail;
            String date_operation = ""+DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
            String [] tbl_noteEtdudiantId = {"", "", "", "", "", "", "", "", ""};
            // Only the first matching row, suffix _0, is used.
            int nbrNoteTrouver = Integer.parseInt(""+releveNoteEntry.get("nbrData"));
            String id = "0";
            String libelle = "0";
            // With no stored row, grades and session stay 0, id and label are "0", and email and
            // date default to the current user and now.
            if(nbrNoteTrouver > 0){
                id=releveNoteEntry.get(tbl_rowLabel_releveNote[0]+"_"+0);
                libelle=releveNoteEntry.get(tbl_rowLabel_releveNote[1]+"_"+0);

                noteSession=Float. parseFloat(""+releveNoteEntry.get(tbl_rowLabel_releveNote[4]+"_"+0));//note de session
                user_email=releveNoteEntry.get(tbl_rowLabel_releveNote[23]+"_"+0);
                date_operation= releveNoteEntry.get(tbl_rowLabel_releveNote[24]+"_"+0);

                for(int k =0; k<nbrNote; k++){
                    tbl_note[k]=Float. parseFloat(""+releveNoteEntry.get(tbl_rowLabel_releveNote[k+5]+"_"+0));
                    // Also caches the grade in the static grid at this student's listing position.
                    tbl_releveNote[i][k] = tbl_note[k];
                    tbl_noteEtdudiantId[k]=releveNoteEntry.get(tbl_rowLabel_releveNote[k+14]+"_"+0);
                }
            }
            // Uses the same 25-slot layout that the dialog copies from and writes back.
            String [] tbl_value_releveNote = new String[25];
            tbl_value_releveNote[0] = id;//id
            tbl_value_releveNote[1] = libelle;
            tbl_value_releveNote[2] = iDEtudiant;//iDEtudiant
            tbl_value_releveNote[3] = idMatiere;//idMatiere
            tbl_value_releveNote[4] = ""+noteSession;//
            tbl_value_releveNote[5] = ""+tbl_note[0];//
            tbl_value_releveNote[6] = ""+tbl_note[1];//
            tbl_value_releveNote[7] = ""+tbl_note[2];//
            tbl_value_releveNote[8] = ""+tbl_note[3];//
            tbl_value_releveNote[9] = ""+tbl_note[4];//
            tbl_value_releveNote[10] = ""+tbl_note[5];//
            tbl_value_releveNote[11] = ""+tbl_note[6];//
            tbl_value_releveNote[12] = ""+tbl_note[7];//
            tbl_value_releveNote[13] = ""+tbl_note[8];//

            tbl_value_releveNote[14] = tbl_noteEtdudiantId[0];//
            tbl_value_releveNote[15] = tbl_noteEtdudiantId[1];//
            tbl_value_releveNote[16] = tbl_noteEtdudiantId[2];//
            tbl_value_releveNote[17] = tbl_noteEtdudiantId[3];//
            tbl_value_releveNote[18] = tbl_noteEtdudiantId[4];//
            tbl_value_releveNote[19] = tbl_noteEtdudiantId[5];//
            tbl_value_releveNote[20] = tbl_noteEtdudiantId[6];//
            tbl_value_releveNote[21] = tbl_noteEtdudiantId[7];//
            tbl_value_releveNote[22] = tbl_noteEtdudiantId[8];//

            tbl_value_releveNote[23] = user_email;//
            tbl_value_releveNote[24] = date_operation;//

            //Ajout des valeurs de grpe et d'item
            DataModel item = new DataModel(new String[][]{tbl_value_releveNote}, ""+libelle, labelEtudiant+" "+prenomEtudiant, "", "","","",0, "", false, false, false, false, false, false);
            // Added for every student, visible or not, so arrayList can be longer than the title
            // list.
            arrayList.add(item);
            //Informations sur l'étudiant formatage

            List<String> tbl_moyenne_matiere = new ArrayList<>();
            double moyenne = 0;
            float sumCoeff = 0;
            //Moyenne pondéré
            for(int k =0; k<nbrNote; k++){
                // Weighted average; grades 12 and 15 with coefficients 2 and 1 give (24 + 15) / 3
                // = 13.0.
                moyenne += (tbl_coeffNote[k]*tbl_note[k]);
                sumCoeff += tbl_coeffNote[k];
                tbl_moyenne_matiere.add("Note "+(k+1)+"|"+tbl_note[k]);
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Rounded to two decimals, for example 13.3333 becomes 1333.33, rounds to 1333 and
            // gives 13.33; a zero coefficient sum yields 0 and avoids division by zero.
            double moy = sumCoeff > 0 ? (float) (Math.round(((double)moyenne/(double)sumCoeff)*100)/100.0) : 0;

            tbl_moyenne_matiere.add("Moyenne|"+moy);

            // Pass mark is 5, or 10 for the college, lycée and technical or vocational teaching
            // types.
            float noteMaxSession = 5;
            if(typeEnseignement.equalsIgnoreCase(Constantes.COLLEGE) || typeEnseignement.equalsIgnoreCase(Constantes.ARRAY_PROFIL_LYCEE[0]) ||
                    typeEnseignement.equalsIgnoreCase(Constantes.ARRAY_PROFIL_LYCEE[1]) || typeEnseignement.equalsIgnoreCase(Constantes.ARRAY_PROFIL_LYCEE[2]) ||
                    typeEnseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_TECHNIQUE_PROFESSIONNEL) ) noteMaxSession = 10;

            // A non-pupil below the mark is decided by the session grade, for example mark 10,
            // average 8.5 and session 11 gives "Validée"; a pupil below the mark is "Non validée";
            // anyone at or above it passes.
            if(moy<noteMaxSession && !typeApprenant.equalsIgnoreCase("Elève")){
                tbl_moyenne_matiere.add("Session|"+noteSession);
                if(noteSession<noteMaxSession) observation = "Non validée";
                else observation = "Validée";
            }
            else if(moy<noteMaxSession) observation = "Non validée";
            else observation = "Validée";
            tbl_moyenne_matiere.add("Observation|"+observation);

            // A student is listed only if the user has grade access or is that student or one of
            // their parents.
            if(sessionManager2.notesAccess || isStudent || isParent){
                // Entries are keyed by display name, so two students with the same name share one
                // detail entry, the later one replacing it while the title is added twice.
                expandableListDetail.put(labelEtudiant+" "+prenomEtudiant, tbl_moyenne_matiere);
                // ajout de l'étudiants sur la liste
                expandableListTitle.add(labelEtudiant+" "+prenomEtudiant);
            }
        }

        // A new adapter is built on each render, replacing the previous list contents.
        expandableListAdapter = new ExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a closed drawer lets the activity handle back.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(sessionManager2.IS_LOGGEDING){
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
        }
        else{
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        final TextView userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
        TextView userEmailView = (TextView) findViewById(R.id.userEmailView);

        userNameSurnameView.setText(userName+" "+userSurname);
        userEmailView.setText(userEmail);

        final ImageView imageView = (ImageView) findViewById(R.id.imageView);
        // The profile image is loaded from a URL built from the user id, shown as a circle with a
        // placeholder while loading.
        String imageUrl = AppConfig.ROOT_LINK+"/telratroMembre/membre"+userId+"_262.png";
        Glide.with(ReleveNoteActivity.this).load(imageUrl).crossFade().thumbnail(0.5f).placeholder( R.drawable.profile_icon_90).bitmapTransform(new CircleTransform(ReleveNoteActivity.this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Pour afficher les items  login ou logout
        AppController.OptionsItem(this, this, item, ""+idEcole, ""+labelEcole, ""+typeApprenant, ""+labelQuartier, "", "", "", "", "", "", ""+anneeUniv, ""+idNiveau, ""+idProfil, ""+labelProfil, sessionManager2);

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search item is consumed without further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Vérifier la connexion
    public boolean isInternetConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return (activeInfo != null && activeInfo.isConnected());
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigation is delegated with the school and class context, then every drawer is closed.
        AppController.NavigationItem(this, this, item, ""+idEcole, ""+labelEcole, ""+labelQuartier, ""+typeApprenant, ""+anneeUniv, ""+idProfil, ""+idNiveau, ""+labelNiveau);

        drawer.closeDrawers();

        return true;
    }
}
