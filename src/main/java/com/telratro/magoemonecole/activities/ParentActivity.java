/*
 * Shows one student's family links in two tabs, "Parents" and "Enfants". onCreate reads the
 * student from the intent extras and the local student table, then resolves the logged-in user's
 * rights and role. If allowed and online, it starts a chain of steps. GetListParentOnLine posts
 * the student's registration number to the server and stores the returned parent rows locally.
 * showParentOffLine builds the Parents tab from local rows, then GetListEnfantOnLine does the same
 * for rows keyed by the child's email, and showEnfantOffLine adds the Enfants tab and finally
 * attaches the adapter to the pager. Both the success and error handlers of each request continue
 * to the local rendering. Static fields hold the student context and the selected tab index, which
 * the nested list fragment and the static showNoteDialog read when a row is tapped, edited or
 * added.
 */
package com.telratro.magoemonecole.activities;

import static android.widget.Toast.LENGTH_LONG;
import static com.telratro.magoemonecole.activities.EnseignantActivity.isProf_niveau;
import static com.telratro.magoemonecole.auther.AppConfig.ETUDIANT_TABLE_ROW_2;
import static com.telratro.magoemonecole.auther.AppConfig.TELRATRO_MEMBER_TABLE_ROW;
import static com.telratro.magoemonecole.auther.AppConfig.TELRATRO_MEMBER_TABLE_ROW_TYPE;
import static com.telratro.magoemonecole.auther.AppConfig.PARENT_ELEVE_TABLE_ROW;
import static com.telratro.magoemonecole.auther.AppConfig.PARENT_ELEVE_TABLE_ROW_TYPE;
import static com.telratro.magoemonecole.auther.AppConfig.ROOT_LINK;
import static com.telratro.magoemonecole.auther.AppConfig.URL_ADD_DATA_2;
import static com.telratro.magoemonecole.auther.AppConfig.arrayEnglishEcoleId;
import static com.telratro.magoemonecole.auther.AppConfig.upload_URL_idEtudiant;
import static com.telratro.magoemonecole.auther.AppConfig.upload_URL_userId;
import static com.telratro.magoemonecole.auther.AppConfig.url_savImage;
import static com.telratro.magoemonecole.auther.Constantes.INVALID_VALUES;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.ViewPagerAdapter;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the collapsing header, the navigation drawer and the two-tab pager; it also
 * handles drawer navigation itself.
 */
public class ParentActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Recreated on each showParentOffLine call, which adds the Parents page; showEnfantOffLine
     * then adds the Enfants page and sets it on the pager, so the two must run in that order.
     */
    private static ViewPagerAdapter adapter;
    private static ViewPager viewPager;
    Context context_this;
    /**
     * Static flags reset at the start of each onCreate, so a role from an earlier instance does
     * not carry over.
     */
    private static boolean isParent=false, isStudent=false;
    Activity activity_this;
    /**
     * Index of the selected tab, written by the tab listener. 0 is Parents and 1 is Enfants
     * because the pages are added in that order. The add button, the fragment callbacks and the
     * member request parameters all branch on it.
     */
    private static int numTab;
    /**
     * Position in itemColorArray for the tab being built; reset to 0 before the Parents tab and
     * moved to 1 before the Enfants tab.
     */
    private static int numColor = 0;
    /**
     * Eight entries repeating four colors; the wrap at 8 after each increment keeps numColor a
     * valid index.
     */
    private static final int[] itemColorArray = new int[]{R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey, R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey};
    private List<DataModel> arrayList = new ArrayList<>();
    /**
     * Static so the nested fragment and the static dialog can read the current school and student.
     * "0" is the value before extras or the local table supply one.
     */
    private static String idEcole = "0", idEtudiant= "0";
    private static String prenomNomEtudiant = "";
    /**
     * "00" means no member account was found for the child's email; the header-image click handler
     * tests for it.
     */
    private static String userIdEtudiant= "00";
    private static String emailEnfant="";
    private static String matriculEtudiant="";
    private static String anneeUniv="";
    private static String idNiveau="", labelNiveau="";
    private static String idProfil="", labelProfil="";
    private static String labelEcole="";
    private static String labelQuartier="";
    private static String grpePedag="";
    private static String typeApprenant="";
    private static String userId="";
    private static String userEmail="";
    private String userName="", userSurname="";
    private static HashMap<String, String> listeNiveau = new HashMap<>();
    /**
     * Set in onCreate only when the level id is meaningful; it is used to decide whether the add
     * button stays visible.
     */
    private static boolean estProf=false;
    private DrawerLayout drawer;
    private static Button addBottomButton;
    TextView userNameSurnameView, userEmailView;
    ImageView userImgProfilView, htab_header;
    /**
     * Shared holder for the category model of the tab being built; overwritten for each tab.
     */
    private static DataModel dataModel;
    private static DummyFragment dummyFragment;
    RecyclerView recyclerView;

    //sessionManager2
    private static SessionManager2 sessionManager2;

    //database
    private SQLiteHandler db;
    /**
     * Descriptor of the local parent–student link table. It is passed to the online import and to
     * SavItemsController.savItems_3, so these values and the column arrays must describe the same
     * table.
     */
    private static int dbVersion_parent = 3;
    private static String[] tblRowLabel_parent = PARENT_ELEVE_TABLE_ROW;
    private static String[] tblRowTYpe_parent = PARENT_ELEVE_TABLE_ROW_TYPE;
    private static String dbName_parent = "magoenetmz508.db";
    private static String tblName_parent = "t_parent_eleve";


    /**
     * Builds the screen and decides, from the user's role and connectivity, whether to show
     * nothing, load from the server first, or render local data only.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        context_this = this;
        activity_this = this;

        /**
         * Recuperation des donnees de l'activity precedente
         */
        Bundle extras = getIntent().getExtras();

        // Only keys that are present overwrite the statics; absent keys leave whatever value the
        // static field already holds.
        if (extras != null) {
            if (extras.containsKey("idEtudiant")) {
                idEtudiant = extras.getString("idEtudiant", "");
            }
            if (extras.containsKey("matriculEtudiant")) {
                matriculEtudiant = extras.getString("matriculEtudiant", "");
            }
            if (extras.containsKey("idNiveau")) {
                idNiveau = "" + extras.getString("idNiveau", "");
            }
            if (extras.containsKey("labelNiveau")) {
                labelNiveau = extras.getString("labelNiveau", "");
            }
            if (extras.containsKey("idProfil")) {
                idProfil = "" + extras.getString("idProfil", "");
            }
            if (extras.containsKey("labelProfil")) {
                labelProfil = extras.getString("labelProfil", "");
            }
            if (extras.containsKey("idEcole")) {
                idEcole = "" + extras.getString("idEcole", "");
            }
            if (extras.containsKey("labelEcole")) {
                labelEcole = extras.getString("labelEcole", "");
            }
            if (extras.containsKey("labelQuartier")) {
                labelQuartier = extras.getString("labelQuartier", "");
            }
            if (extras.containsKey("typeApprenant")) {
                typeApprenant = extras.getString("typeApprenant", "");
            }
        }

        // Schools listed in arrayEnglishEcoleId get the English layout, all others the French one;
        // the same test picks message languages below.
        List<String> listEngEcoleArray = Arrays.asList(arrayEnglishEcoleId);
        if (listEngEcoleArray.contains(idEcole)){
            setContentView(R.layout.activity_tabs_header_ang);
        } else{
            setContentView(R.layout.activity_tabs_header_fr);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);

        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        addBottomButton = (Button) findViewById(R.id.addBottomButton);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        htab_header = (ImageView) findViewById(R.id.htab_header);

        /**
         * databaseHandler la base de donnee des etudiants
         * **/
        String labelType_2 = "";
        // Looks the student up by registration number. The returned map carries the row count
        // under "nbrData" and each cell under "<column>_<row>".
        HashMap<String, String> itemList = NiveauActivity.getEtudiant(context_this, ""+matriculEtudiant, 2, labelType_2);
        // If "nbrData" is absent, ""+null gives "null" and parseInt throws NumberFormatException.
        int nbrItem = Integer.parseInt(""+itemList.get("nbrData"));

        if(nbrItem > 0){
            // Only column 0 of the second dimension is filled, so only the first matching student
            // row is used even when several match.
            String[][] item_tbl_string = new String[ETUDIANT_TABLE_ROW_2.length][nbrItem];

            for (int rowId = 0; rowId < ETUDIANT_TABLE_ROW_2.length; rowId++){
                item_tbl_string[rowId][0] = ""+itemList.get(ETUDIANT_TABLE_ROW_2[rowId]+"_0");
            }
            // Fixed column positions of ETUDIANT_TABLE_ROW_2: 1 id, 2 registration, 3 level, 4 and
            // 5 the name parts (shown 5 then 4), 10 year, 11 group, 14 email. These local values
            // override the matching extras.
            idEtudiant = item_tbl_string[1][0];
            idNiveau = item_tbl_string[3][0];
            anneeUniv = item_tbl_string[10][0];
            emailEnfant = item_tbl_string[14][0];
            matriculEtudiant = item_tbl_string[2][0];
            prenomNomEtudiant = item_tbl_string[5][0]+" "+item_tbl_string[4][0];
            grpePedag = item_tbl_string[11][0];
        }

        // Level list for the resolved level id, so it must run after the local student lookup
        // above.
        listeNiveau = NiveauActivity.getListeNiveau(context_this, idNiveau);

        // SqLite database handler
        db = new SQLiteHandler(getApplicationContext());

        // session manager
        sessionManager2 = new SessionManager2(getApplicationContext());
        // checkLoggedIn updates IS_LOGGEDING, which is read on the next line.
        sessionManager2.checkLoggedIn();

        if (sessionManager2.IS_LOGGEDING){
            // Fetching user details from sqlite
            HashMap<String, String> user = db.getUserDetails();

            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            //checker les droits dans la base
            sessionManager2.setDroit(context_this, ""+userEmail, ""+userId, ""+idEcole, ""+labelProfil,"");
            // setDroit must precede checkDroit; together they fill the rights flags
            // (apprenantAjouter, apprenantVoir, IS_TELRATRO_ADMIN) that this method and the menus
            // read later.
            sessionManager2.checkDroit();

            // Skips the teacher lookup when no level is known, since "0", "" and "null" all mean
            // no level here.
            if(!idNiveau.equals("0") && !idNiveau.equals("") && !idNiveau.equals("null")){
                // A teacher of the level counts when recorded either as "Titulaire" or as
                // "Assistant".
                estProf = isProf_niveau(context_this, ""+userEmail, ""+idNiveau, "Titulaire")||isProf_niveau(context_this, ""+userEmail, ""+idNiveau, "Assistant");
            }
        }


        /**
         * Valeur du tableau servant d'adapter
         *
         */

        int loopLimit = tblRowLabel_parent.length;
        // Template row for a new link record. Position 4 and 9 get the school, 8 the registration
        // number and 10 the logged-in user's email. Any other column whose type contains "INT(11)"
        // gets "0" and the rest get "". The add button later puts the child's email in column 3 or
        // 2.
        String[] tblValue = new String[loopLimit];
        for (int rowIndex = 0; rowIndex < loopLimit; rowIndex++){
            if (rowIndex==4) tblValue[rowIndex] = idEcole;
            else if (rowIndex==8) tblValue[rowIndex] = matriculEtudiant;
            else if (rowIndex==9) tblValue[rowIndex] = idEcole;
            else if (rowIndex==10) tblValue[rowIndex] = userEmail;
            else if(tblRowTYpe_parent[rowIndex].contains("INT(11)")) tblValue[rowIndex] = "0";
            else tblValue[rowIndex] = "";
        }


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);

        // The add button stays visible only for a teacher of the level, a user with the add right,
        // or a user whose admin flag at index 2 is set.
        if(!estProf && !sessionManager2.apprenantAjouter && !sessionManager2.IS_TELRATRO_ADMIN[2]){
            fab.hide();
        }

        fab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Does nothing while the student id is one of INVALID_VALUES, because a link
                // record needs a real student.
                if(!Arrays.asList(INVALID_VALUES).contains(idEtudiant)){
                    // On the Parents tab the student is the child side, so the child's email goes
                    // in column 3 and the dialog asks for a parent.
                    if(numTab==0){
                        tblValue[3] = emailEnfant;
                        DataModel parentModel = new DataModel(new String[][]{tblValue}, "", "", "", "", "", "", R.drawable.profile_icon_90, "", false , false, false, false, false, false);
                        showNoteDialog(context_this, activity_this, parentModel, "insert", true);
                    } else if(numTab==1 && !emailEnfant.equals("default@school.example") && !Arrays.asList(INVALID_VALUES).contains(emailEnfant)){
                        // tblValue is the same array on every click, so a column set on one tab
                        // remains set after switching tabs.
                        tblValue[2] = emailEnfant;
                        DataModel usersModel = new DataModel(new String[][]{tblValue}, "", "", "", "", "", "", R.drawable.profile_icon_90, "", false , false, false, false, false, false);
                        showNoteDialog(context_this, activity_this, usersModel, "insert", false);
                    }
                }
            }
        });

        // Listener left empty and the button hidden right after, so this button has no effect on
        // this screen.
        addBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        addBottomButton.setVisibility(View.GONE);

        // Default header picture uses the student id; replaced below by the member picture when
        // the child's email matches a member.
        String urlImg = ROOT_LINK+"/etudiant/etudiant"+idEtudiant+"_262.png";

        isParent = false;
        isStudent = false;
        userIdEtudiant = "00";
        // Parent status is checked only for a usable login email, so "null", blank and the default
        // address never make a user a parent.
        if(!userEmail.equals("null") && !userEmail.equals(" ") && !userEmail.equals("") && !userEmail.equals("default@school.example")){
            isParent = ParentListeActivity.isParent(context_this , ""+matriculEtudiant, ""+userEmail, ""+idEcole);
        }

        if(!emailEnfant.equals("null") && !emailEnfant.equals(" ") && !emailEnfant.equals("") && !emailEnfant.equals("default@school.example")){

            if(emailEnfant.equalsIgnoreCase("default@school.example") && userEmail.equalsIgnoreCase("default@school.example")){
            } else{
                // The user counts as the student when the login email equals the child's email,
                // ignoring case.
                isStudent = emailEnfant.equalsIgnoreCase(userEmail)? true : false;
            }

            /**
             * Recuperation du membre associe a l'email de l'etudiant
             *
             */
            HashMap<String, String> dataMember = LoginActivity.getTelratroMemberOffLine(context_this, emailEnfant);

            // Same "nbrData" convention as the student lookup; a missing count makes parseInt
            // throw.
            int nbrMember = Integer.parseInt(""+dataMember.get("nbrData"));

            if(nbrMember > 0){
                // Column 1 of the member table is the member id, which also names the picture
                // file.
                userIdEtudiant = ""+dataMember.get(TELRATRO_MEMBER_TABLE_ROW[1]+"_0");
                urlImg = ROOT_LINK+"/telratroMembre/membre"+userIdEtudiant+"_262.png";
            }
        }

        // The profile icon shows while loading or when the URL has no picture.
        Glide.with(activity_this)
                .load(urlImg)
                .crossFade()
                .thumbnail(0.0f)
                .placeholder(R.drawable.profile_icon_90)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(htab_header);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(prenomNomEtudiant);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The toggle links the toolbar's menu icon to the drawer; syncState sets the icon to match
        // the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The tabs mirror the pager pages, which only exist once showEnfantOffLine sets the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Stored so the add button and the fragment callbacks know which orientation
                // (parent or child side) the current list uses.
                numTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // This local shadows the field for the access check below. It is recomputed without the
        // level guard and also refuses the default address.
        boolean estProf = (isProf_niveau(context_this, ""+userEmail, ""+idNiveau, "Titulaire")||isProf_niveau(context_this, ""+userEmail, ""+idNiveau, "Assistant")) && !userEmail.equalsIgnoreCase("default@school.example");

        // Access is refused only when the user is none of teacher, student or parent and lacks the
        // view right. In that case no tab is built at all.
        if (!estProf && !isStudent && !isParent && !sessionManager2.apprenantVoir){
            String messageText = listEngEcoleArray.contains(idEcole)? "Error: You are not authorized" : "Erreur: Vous nêtes pas autorisés";
            Toast.makeText(context_this, ""+messageText, LENGTH_LONG).show();
        } else if(isInternetConnected()){
            // Changing the student picture is limited to a teacher, the student, or a user with
            // the add right.
            if (estProf || isStudent || sessionManager2.apprenantAjouter){
                /**
                 * Modification de l'image de l'etudiant
                 */
                htab_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // A picture target needs either a member id or a student id. The
                        // member-based upload URL is chosen when a member was found, otherwise the
                        // student-based one; it is set before the image picker starts with request
                        // code 1.
                        if(!userIdEtudiant.equals("00") || !idEtudiant.equals("0")){
                            url_savImage = (!userIdEtudiant.equals("00"))? upload_URL_userId : upload_URL_idEtudiant;
                            startActivityForResult(intent, 1);
                        }
                    }
                });
            }

            /**
             * Recuperation des donnees stockees dans la base Locale
             * **/
            HashMap<String, String> item = ParentListeActivity.getListeEnfantOffLine(context_this, ""+matriculEtudiant, 8, ""+idEcole);

            /**
             * Recuperation des donnees depuis le serveur
             * **/
            String[] tblItem_serach = new String[]{""+matriculEtudiant};

            // Runs asynchronously; the Parents tab is built in its callbacks, not here.
            GetListParentOnLine(context_this , item, dbVersion_parent, ""+dbName_parent, tblRowLabel_parent, tblRowTYpe_parent, ""+tblName_parent, tblItem_serach);
        } else{
            showParentOffLine();
        }

    }

    /**
     * Posts a search for parent rows. On success each returned item is written to the local table
     * with importeItem_2 (type 4, "ByTrialEntry"), and then the Parents tab is built. On network
     * error it shows the message and builds the tab from whatever is stored locally.
     */
    private void GetListParentOnLine(final Context contextActivity, final HashMap<String, String> item, final int dataBaseVersion, final String dataBaseName, final String[] tbl_rowLabel, final String[] tbl_rowType, final String tblName, final String[] tblItem_serach){
        // Modal, non-cancelable progress dialog; both callbacks dismiss it.
        final ProgressDialog loading = ProgressDialog.show(contextActivity, "Patienter SVP...", "Importation ...", false,false);

        // Tag used to cancel the request
        String cancel_req_tag = "req_login";
        // 1 is Volley's POST method code, so the values from getParams go in the request body.
        int method = 1;

        //Pour supprimer les cache
        RequestQueue requestQueue = Volley.newRequestQueue(contextActivity);
        requestQueue.getCache().clear();
        requestQueue.stop();

        StringRequest strReq = new StringRequest(method, URL_ADD_DATA_2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Passed as the last argument of every import call and never changed, so each item
                // is imported with 0.
                int ord = 0;
                loading.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error_get = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");

                    // When the server sets error_get, nothing is imported, but the tab is still
                    // built from local data below.
                    if (!error_get) {
                        // Enregistrement des items recus dans la base locale
                        JSONArray jsonArray = jObj.getJSONArray("item");

                        for (int i=0; i < jsonArray.length();i++){
                            try{
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String[] tbl_rowValue = new String[tbl_rowLabel.length];
                                // Column 0 is the local row id, so it is set to "0". Columns 1
                                // onward are read by their labels. A missing label throws
                                // JSONException, which skips only that item and shows its message.
                                tbl_rowValue[0] = "0";

                                for (int j=1; j<tbl_rowLabel.length; j++) {
                                    tbl_rowValue[j] = jsonObject.getString(""+tbl_rowLabel[j]);
                                }

                                //Verification des conditions de mise à jour
                                int importationType = 4;
                                String typeReqCheck = "ByTrialEntry";
                                SavItemsController.importeItem_2(contextActivity, ""+dataBaseName, dataBaseVersion, tbl_rowLabel, tbl_rowValue, ""+tblName, typeReqCheck, importationType, ord);

                            } catch (JSONException e) {
                                // JSON error
                                String errorMessage = e.getMessage();
                                Toast.makeText(contextActivity, ""+errorMessage, LENGTH_LONG).show();
                            }
                        }

                    }
                } catch (JSONException e) {
                    // JSON error
                    String errorMessage = e.getMessage();
                    Toast.makeText(contextActivity, errorMessage, LENGTH_LONG).show();

                }

                // Runs after parsing whether or not it succeeded, so a bad response still leads to
                // the local list.
                showParentOffLine();

            }
        }
                , new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                loading.dismiss();
                String errorMessage = error.getMessage();
                Toast.makeText(contextActivity, ""+errorMessage, LENGTH_LONG).show();
                // showing error message
                AppController.showMessage(contextActivity, ""+errorMessage);

                showParentOffLine();
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {

                // Column positions and request mode sent to the server. These positions count from
                // the local arrays, while labels below are sent shifted down by one.
                String bddType = "1", idOffLineIndex="0", idOnLineIndex = "0", labelIndex="1", idParentIndex="8", singleEntryIndex="7", dualEntryIndex="1";
                String reqGroup="";
                // Newest first by column 1, at most 200 rows.
                String reqOrder = "ORDER BY "+tbl_rowLabel[1]+" DESC";
                String reqLimit = "LIMIT 0, 200";
                String typeReqGet = "ByArrayEntry";
                // Rows are sent from index 0; nbrItem comes from the same local map whose rows are
                // being sent.
                int posRowValue_add=0, nbrItem=Integer.parseInt(""+item.get("nbrData"));

                // Posting parameters to item url
                Map<String, String> params = new HashMap<String, String>();

                params.put("bddType", ""+bddType);
                params.put("tblName", ""+tblName);
                params.put("idOffLineIndex", ""+idOffLineIndex);
                params.put("idOnLineIndex", ""+idOnLineIndex);
                params.put("labelIndex", ""+labelIndex);
                params.put("idParentIndex", ""+idParentIndex);
                params.put("singleEntryIndex", ""+singleEntryIndex);
                params.put("dualEntryIndex", ""+dualEntryIndex);
                params.put("reqGroup", ""+reqGroup);
                params.put("reqOrder", ""+reqOrder);
                params.put("reqLimit", ""+reqLimit);
                params.put("typeReqGet", typeReqGet);
                // Column 0, the local id, is not sent. Local column 1 goes out as tbl_rowLabel[0],
                // column 2 as tbl_rowLabel[1], and so on.
                for (int j=1; j < tbl_rowLabel.length;j++) {
                    params.put("tbl_rowLabel["+(j-1)+"]", ""+tbl_rowLabel[j]);
                    params.put("tbl_rowType["+(j-1)+"]", ""+tbl_rowType[j]);
                }

                for (int item_index=0; item_index < tblItem_serach.length;item_index++) {
                    params.put("tbl_rowValue_search["+item_index+"]", ""+tblItem_serach[item_index]);
                }

                // Each local row is sent as an insert checked "ByTrialEntry". For example, 2 local
                // rows and 12 columns give 2 × 11 = 22 tbl_rowValue_add entries, plus 2 typeReqAdd
                // and 2 typeReqCheck entries.
                for (int i=posRowValue_add; i < nbrItem;i++) {
                    for (int j=1; j < tbl_rowLabel.length;j++) {
                        params.put("tbl_rowValue_add["+i+"]["+(j-1)+"]", ""+item.get(tbl_rowLabel[j]+"_"+i));
                    }

                    params.put("typeReqAdd["+i+"]", "insert");
                    params.put("typeReqCheck["+i+"]", "ByTrialEntry");
                }
                return params;
            }
        };

        // Adding request to request queue
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, cancel_req_tag);
    }

    /**
     * Builds the Parents page from local rows matching the student's registration number, then
     * moves on to the Enfants page, online when possible.
     */
    private void showParentOffLine(){
        // The add right is copied into each row model, so the list adapter can offer editing per
        // row.
        boolean addState = sessionManager2.apprenantAjouter;
        // A fresh adapter each time, so repeated loads do not stack old pages.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        //item color variable
        numColor = 0;

        List<DataModel> parentlist = new ArrayList<>();
        /**
         * Recuperation des donnees stockees dans la base Locale
         * **/
        HashMap<String, String> itemList = ParentListeActivity.getListeEnfantOffLine(context_this, ""+matriculEtudiant, 8, ""+idEcole);
        int nbrParent = Integer.parseInt(""+itemList.get("nbrData"));

        for (int rowId=0; rowId<nbrParent; rowId++){
            String[] tbl_rowValue = new String[PARENT_ELEVE_TABLE_ROW.length];

            for (int rowIndex = 0; rowIndex < tblRowLabel_parent.length; rowIndex++){
                tbl_rowValue[rowIndex] = itemList.get(tblRowLabel_parent[rowIndex]+"_"+rowId);
            }

            String parentId = ""+itemList.get(PARENT_ELEVE_TABLE_ROW[1]+"_"+rowId);
            // A row with no server id in column 1 ("0", "" or "null") is flagged, and the flag
            // goes into the row model.
            boolean isNotPrint = (parentId.equals("0") || parentId.equals("") || parentId.equals("null"))? true : false;

            // In rows found by registration number, column 2 holds the parent's email, which also
            // serves as the display name when no member matches.
            String parentEmail = tbl_rowValue[2];
            String[] itemName = new String[]{parentEmail, "", ""};
            String gender = "";
            int idImgProfil= getResources().getIdentifier("profile_icon_90", "drawable", getPackageName());
            String idUser = "0";

            // The member lookup is skipped for "null", blank and the default address, leaving
            // idUser "0" and the generic picture.
            if(!parentEmail.equals("null") && !parentEmail.equals("") && !parentEmail.equals(" ") && !parentEmail.equals("default@school.example")){
                /**
                 * Recuperation du membre associe a l'email du parent
                 *
                 */
                HashMap<String, String> itemMemb = LoginActivity.getTelratroMemberOffLine(context_this, ""+parentEmail);

                int nbrMember = Integer.parseInt(""+itemMemb.get("nbrData"));

                if(nbrMember > 0){
                    // Member columns: 1 id, 3 gender, 4 and 5 the name parts, shown as column 4
                    // then column 5.
                    idUser = ""+itemMemb.get(TELRATRO_MEMBER_TABLE_ROW[1]+"_0");
                    itemName[1] = ""+itemMemb.get(TELRATRO_MEMBER_TABLE_ROW[5]+"_0");
                    itemName[0] = ""+itemMemb.get(TELRATRO_MEMBER_TABLE_ROW[4]+"_0");
                    gender = ""+itemMemb.get(TELRATRO_MEMBER_TABLE_ROW[3]+"_0");
                }

            }

            // With idUser "0" the URL points to member 0, and the placeholder covers any missing
            // picture.
            String urlImg = ROOT_LINK+"/telratroMembre/membre"+idUser+"_262.png";
            String adminMail = ""+itemName[0]+" "+itemName[1];
            // Bottom line joins the email, the gender and column 7, the relationship label chosen
            // in the dialog.
            String bottomItemText = parentEmail+" - "+gender+" / "+tbl_rowValue[7];

            // Row color is passed as the color resource id in text form; the page background below
            // gets a resolved color instead.
            DataModel parentModel = new DataModel(new String[][]{tbl_rowValue}, ""+tbl_rowValue[1], ""+adminMail, ""+idUser, ""+bottomItemText, "", ""+urlImg, idImgProfil, ""+itemColorArray[numColor], isNotPrint, addState, false, false, false, false);
            parentlist.add(parentModel);
        }

        // The category model supplies only the tab title and, in the image slot, the resolved
        // background color read by the DummyFragment constructor.
        dataModel = new DataModel(new String[][]{}, "Parents", "", "", "", "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false , false, false, false, false, false);

        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, parentlist);
        adapter.addFrag(dummyFragment, "Parents");
        // Moves to the next color for the Enfants page; the wrap keeps the index within the eight
        // entries.
        numColor ++;
        if(numColor >= 8) numColor = 0;

        if(isInternetConnected()){
            String[] tblRowLabelParent = PARENT_ELEVE_TABLE_ROW;
            String[] tblRowTYpeParent = PARENT_ELEVE_TABLE_ROW_TYPE;
            // Rows whose column 2 holds the child's email, meaning rows where the student is on
            // the parent side.
            HashMap<String, String> item = ParentListeActivity.getListeEnfantOffLine(context_this, ""+emailEnfant, 2, ""+idEcole);
            GetListEnfantOnLine(context_this, item, 3, ""+"magoenetmz508.db", tblRowLabelParent, tblRowTYpeParent, ""+"t_parent_eleve", new String[]{emailEnfant});
        } else{
            showEnfantOffLine(context_this);
        }
    }


    /**
     * Same round trip as GetListParentOnLine, but it searches by the child's email, sends no local
     * rows and is limited to 50. Items are imported with type 0, and a malformed item or response
     * is skipped without a message. Both paths end in showEnfantOffLine.
     */
    private void GetListEnfantOnLine(final Context contextActivity, final HashMap<String, String> item, final int dataBaseVersion, final String dataBaseName, final String[] tbl_rowLabel, final String[] tbl_rowType, final String tblName, final String[] tblItem_serach){
        final ProgressDialog loading = ProgressDialog.show(contextActivity, "Patienter SVP...", "Importation ...", false,false);

        // Tag used to cancel the request
        String cancel_req_tag = "req_login";
        int method = 1;

        //Pour supprimer les cache
        RequestQueue requestQueue = Volley.newRequestQueue(contextActivity);
        requestQueue.getCache().clear();
        requestQueue.stop();

        StringRequest strReq = new StringRequest(method, URL_ADD_DATA_2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error_get = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");

                    // A server-reported error leaves the local table unchanged, and the local list
                    // is still shown.
                    if (!error_get) {
                        // Enregistrement des items recus dans la base locale
                        JSONArray jsonArray = jObj.getJSONArray("item");

                        for (int i=0; i < jsonArray.length();i++){
                            try{
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String[] tbl_rowValue = new String[tbl_rowLabel.length];
                                // Column 0, the local id, is reset before import, as in the parent
                                // fetch.
                                tbl_rowValue[0] = "0";

                                for (int j=1; j<tbl_rowLabel.length; j++) {
                                    tbl_rowValue[j] = jsonObject.getString(""+tbl_rowLabel[j]);
                                }

                                int importationType = 0;
                                String typeReqCheck = "ByTrialEntry";
                                SavItemsController.importeItem_2(contextActivity, ""+dataBaseName, dataBaseVersion, tbl_rowLabel, tbl_rowValue, ""+tblName, typeReqCheck, importationType, 0);

                            } catch (JSONException e) {
                                // element invalide ignore
                            }
                        }

                    } else {
                        loading.dismiss();

                    }
                } catch (JSONException e) {
                    // reponse invalide ignoree
                }

                showEnfantOffLine(contextActivity);

            }
        }
                , new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                loading.dismiss();
                String messageText = "Erreur! Problème de connexion";
                Toast.makeText(contextActivity, ""+messageText, LENGTH_LONG).show();

                showEnfantOffLine(contextActivity);
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {

                // Here the parent position is 2, matching the email column used for the search.
                String bddType = "1", idOffLineIndex="0", idOnLineIndex = "0", labelIndex="1", idParentIndex="2", singleEntryIndex="1", dualEntryIndex="1";
                String reqGroup="";
                String reqOrder = "ORDER BY "+tbl_rowLabel[1]+" DESC";
                String reqLimit = "LIMIT 0, 50";
                String typeReqGet = "ByArrayEntry";

                // Posting parameters to item url
                Map<String, String> params = new HashMap<String, String>();

                params.put("bddType", ""+bddType);
                params.put("tblName", ""+tblName);
                params.put("idOffLineIndex", ""+idOffLineIndex);
                params.put("idOnLineIndex", ""+idOnLineIndex);
                params.put("labelIndex", ""+labelIndex);
                params.put("idParentIndex", ""+idParentIndex);
                params.put("singleEntryIndex", ""+singleEntryIndex);
                params.put("dualEntryIndex", ""+dualEntryIndex);
                params.put("reqGroup", ""+reqGroup);
                params.put("reqOrder", ""+reqOrder);
                params.put("reqLimit", ""+reqLimit);
                params.put("typeReqGet", typeReqGet);
                for (int j=1; j < tbl_rowLabel.length;j++) {
                    params.put("tbl_rowLabel["+(j-1)+"]", ""+tbl_rowLabel[j]);
                    params.put("tbl_rowType["+(j-1)+"]", ""+tbl_rowType[j]);
                }

                for (int i=0; i < tblItem_serach.length;i++) {
                    params.put("tbl_rowValue_search["+i+"]", ""+tblItem_serach[i]);
                }

                return params;
            }
        };

        // Adding request to request queue
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, cancel_req_tag);
    }

    /**
     * Builds the Enfants page from local rows where the child's email is in column 2, adds it to
     * the adapter created by showParentOffLine, then attaches the adapter so both tabs appear
     * together.
     */
    private void showEnfantOffLine(Context contextActivity){
        // The add right is copied into each row model, as on the Parents page.
        boolean addState = sessionManager2.apprenantAjouter;
        List<DataModel> enfantlist = new ArrayList<>();
        /**
         * Recuperation des donnees stockees dans la base Locale
         * **/
        HashMap<String, String> itemList = ParentListeActivity.getListeEnfantOffLine(contextActivity, ""+emailEnfant, 2, ""+idEcole);
        int nbrEnfant = Integer.parseInt(""+itemList.get("nbrData"));

        for (int rowId=0; rowId<nbrEnfant; rowId++){
            String[] tbl_rowValue = new String[PARENT_ELEVE_TABLE_ROW.length];

            for (int rowIndex = 0; rowIndex < PARENT_ELEVE_TABLE_ROW.length; rowIndex++){
                tbl_rowValue[rowIndex] = itemList.get(PARENT_ELEVE_TABLE_ROW[rowIndex]+"_"+rowId);
            }

            String enfantId = ""+itemList.get(PARENT_ELEVE_TABLE_ROW[1]+"_"+rowId);
            // Same no-server-id test as the Parents rows.
            boolean isNotPrint = (enfantId.equals("0") || enfantId.equals("") || enfantId.equals("null"))? true : false;

            // In these rows column 3 is the other party of the link, so the member lookup and the
            // display use it.
            String parentEmail = tbl_rowValue[3];
            String[] itemName = new String[]{parentEmail, "", ""};
            String gender = "";
            int idImgProfil= contextActivity.getResources().getIdentifier("profile_icon_90", "drawable", contextActivity.getPackageName());
            String idUser = "0";

            if(!parentEmail.equals("null") && !parentEmail.equals("") && !parentEmail.equals(" ") && !parentEmail.equals("default@school.example")){
                /**
                 * Recuperation du membre associe a l'email de l'enfant
                 *
                 */
                HashMap<String, String> itemMemb = LoginActivity.getTelratroMemberOffLine(contextActivity, ""+parentEmail);

                int nbrMember = Integer.parseInt(""+itemMemb.get("nbrData"));

                if(nbrMember > 0){
                    idUser = ""+itemMemb.get(TELRATRO_MEMBER_TABLE_ROW[1]+"_0");
                    itemName[0] = ""+itemMemb.get(TELRATRO_MEMBER_TABLE_ROW[4]+"_0");
                    itemName[1] = ""+itemMemb.get(TELRATRO_MEMBER_TABLE_ROW[5]+"_0");
                    gender = ""+itemMemb.get(TELRATRO_MEMBER_TABLE_ROW[3]+"_0");
                }

            }

            String urlImg = ROOT_LINK+"/telratroMembre/membre"+idUser+"_262.png";
            String adminMail = ""+itemName[0]+" "+itemName[1];
            String bottomItemText = parentEmail+" - "+gender+" / "+tbl_rowValue[7];

            DataModel enfantModel = new DataModel(new String[][]{tbl_rowValue}, ""+tbl_rowValue[1], ""+adminMail, ""+idUser, ""+bottomItemText, "", ""+urlImg, idImgProfil, ""+itemColorArray[numColor], isNotPrint, addState, false, false, false, false);
            enfantlist.add(enfantModel);
        }

        // The color comes from the index already advanced after the Parents page.
        dataModel = new DataModel(new String[][]{}, "Enfants", "", "", "", "", "", ContextCompat.getColor(contextActivity, itemColorArray[numColor]), "", false , false, false, false, false, false);

        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, enfantlist);
        adapter.addFrag(dummyFragment, "Enfants");

        // The pager gets pages only here, at the end of the chain, whether online or offline.
        viewPager.setAdapter(adapter);
    }

    /**
     * One pager page. It shows a list of row models in a colored frame and reacts to row taps and
     * checkbox taps.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {

        String title; int color; private Context context;
        List<DataModel> listItem;
        private Activity activity;

        /**
         * Fragments need a public no-argument constructor. One created this way has no list or
         * color; onCreate passes a null state to avoid restoring such fragments.
         */
        public DummyFragment() {

        }

        /**
         * Color and title come from the category model; the list is kept as given.
         */
        public DummyFragment(Activity activity, Context contextActivity, DataModel categoryModel, List<DataModel> listItem){
            this.activity = activity;
            this.context = contextActivity;
            this.color = categoryModel.IMAGE_SRC_ITEM;
            this.title = categoryModel.LABEL_ITEM_LEVL_1;
            this.listItem=listItem;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dummy_fragment, container, false);

            FrameLayout bgElement = (FrameLayout) view.findViewById(R.id.dummyfrag_bg);
            bgElement.setBackgroundColor(color);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
            // Vertical list using the host activity's base context.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));

            recyclerView.setHasFixedSize(true);
            DessertAdapter_2 adapter = new DessertAdapter_2(activity, context, listItem, this);
            recyclerView.setAdapter(adapter);

            return view;
        }

        @Override
        public void onItemClick(View item, DataModel item_clicked_info, int itemPosition, Context contextActivity, Activity activity) {
            // An ID_ITEM_LEVL_2 of "0" means no local member matched the row's email, so the
            // member is fetched from the server before opening a profile.
            if (item_clicked_info.ID_ITEM_LEVL_2.equalsIgnoreCase("0")) {

                /**
                 * Recuperation des qcm_membre
                 */

                String[] tblRowLabel_eleveQCM = TELRATRO_MEMBER_TABLE_ROW;
                String[] tblRowTYpe_eleveQCM = TELRATRO_MEMBER_TABLE_ROW_TYPE;
                // The search email follows the tab: column 2 on Parents (the parent) and column 3
                // on Enfants (the other party).
                String[] tblItem_search = (numTab == 0)? new String[]{ item_clicked_info.TBL_STRING[0][2]}: new String[]{ item_clicked_info.TBL_STRING[0][3]};

                getDataOnLine(contextActivity, getActivity(), 3, ""+"magoenetmz508.db", tblRowLabel_eleveQCM, tblRowTYpe_eleveQCM, ""+"mazoughou_qcm_membre", tblItem_search);


            }
            else
            {
                // A known member opens the profile at once, with the school id from the activity's
                // static field.
                Intent gotoCatServiceActivity = new Intent(contextActivity, MonProfilActivity.class);
                gotoCatServiceActivity.putExtra("idUserExosPlay", ""+item_clicked_info.ID_ITEM_LEVL_2);
                gotoCatServiceActivity.putExtra("idEcole", ""+idEcole);
                startActivity(gotoCatServiceActivity);
            }

        }

        /**
         * Fetches the member with the given email. It stores each returned item locally
         * ("BySingleEntry", type 0) and then opens that member's profile. When nothing arrives or
         * the request fails, it stays on the current screen after the message.
         */
        public static void getDataOnLine(final Context contextActivity, final Activity activity, final int dataBaseVersion, final String dataBaseName, final String[] tbl_rowLabel, final String[] tbl_rowType, final String tblName, final String[] tblItem_serach){
            final ProgressDialog loading = ProgressDialog.show(contextActivity, "Patienter SVP...", "Importation ...", false,false);

            // Tag used to cancel the request
            String cancel_req_tag = "req_login";
            int method = 1;

            //Pour supprimer les cache
            RequestQueue requestQueue = Volley.newRequestQueue(contextActivity);
            requestQueue.getCache().clear();
            requestQueue.stop();

            StringRequest strReq = new StringRequest(method, URL_ADD_DATA_2, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    // Stays "0" unless an item is parsed, so gotoMonProfil then does nothing.
                    String userExosPlay = "0";

                    try {
                        JSONObject jObj = new JSONObject(response);
                        boolean error_get = jObj.getBoolean("error_get");
                        String error_msg_get = jObj.getString("error_msg_get");

                        if (!error_get) {
                            // Enregistrement des membres recus dans la base locale
                            JSONArray jsonArray = jObj.getJSONArray("item");

                            for (int i=0; i < jsonArray.length();i++){

                                try{

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String[] tbl_rowValue = new String[tbl_rowLabel.length];
                                    tbl_rowValue[0] = "0";

                                    for (int j=1; j<tbl_rowLabel.length; j++) {
                                        tbl_rowValue[j] = ""+jsonObject.getString(""+tbl_rowLabel[j]);
                                    }

                                    // Column 1 is the member id. With several items, the last one
                                    // parsed is the profile that opens.
                                    userExosPlay = tbl_rowValue[1];
                                    int importationType = 0;
                                    String typeReqCheck = "BySingleEntry";
                                    SavItemsController.importeItem_2(contextActivity, ""+dataBaseName, dataBaseVersion, tbl_rowLabel, tbl_rowValue, ""+tblName, typeReqCheck, importationType, 0);

                                } catch (JSONException e) {
                                    // JSON error
                                    String messageText = e.getMessage();
                                    Toast.makeText(contextActivity, messageText, LENGTH_LONG).show();

                                }
                            }

                        }
                    } catch (JSONException e) {
                        // JSON error
                        String messageText = e.getMessage();
                        Toast.makeText(contextActivity, messageText, LENGTH_LONG).show();

                    }

                    // Runs after the import attempt, whatever its outcome.
                    gotoMonProfil(contextActivity, activity, ""+userExosPlay);

                }
            }
                    , new Response.ErrorListener() {

                @Override

                public void onErrorResponse(VolleyError error) {

                    // A failed request always leads to "0", so no profile opens.
                    String userExosPlay = "0";
                    loading.dismiss();
                    String messageText = "Erreur! Problème de connexion";
                    Toast.makeText(contextActivity, ""+messageText, LENGTH_LONG).show();

                    gotoMonProfil(contextActivity, activity, ""+userExosPlay);
                }
            }

            ) {
                @Override
                protected Map<String, String> getParams() {

                    // Unlike the list fetches, this one sends bddType "0", with no order or limit.
                    String bddType = "0", idOffLineIndex="0", idOnLineIndex = "0", labelIndex="1", idParentIndex="2", singleEntryIndex="1", dualEntryIndex="1";
                    String reqGroup="";
                    String reqOrder = "";
                    String reqLimit = "";
                    String typeReqGet = "ByArrayEntry";

                    // Posting parameters to item url
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("bddType", ""+bddType);
                    params.put("tblName", ""+tblName);
                    params.put("idOffLineIndex", ""+idOffLineIndex);
                    params.put("idOnLineIndex", ""+idOnLineIndex);
                    params.put("labelIndex", ""+labelIndex);
                    params.put("idParentIndex", ""+idParentIndex);
                    // The single-entry position follows the tab: 1 for Parents and 2 for Enfants.
                    if (numTab == 0) params.put("singleEntryIndex", ""+singleEntryIndex);
                    else params.put("singleEntryIndex", "2");
                    params.put("dualEntryIndex", ""+dualEntryIndex);
                    params.put("reqGroup", ""+reqGroup);
                    params.put("reqOrder", ""+reqOrder);
                    params.put("reqLimit", ""+reqLimit);
                    params.put("typeReqGet", typeReqGet);
                    for (int j=1; j < tbl_rowLabel.length;j++) {
                        params.put("tbl_rowLabel["+(j-1)+"]", ""+tbl_rowLabel[j]);
                        params.put("tbl_rowType["+(j-1)+"]", ""+tbl_rowType[j]);
                    }

                    for (int i=0; i < tblItem_serach.length;i++) {
                        params.put("tbl_rowValue_search["+i+"]", ""+tblItem_serach[i]);
                    }

                    return params;
                }
            };

            // Adding request to request queue
            strReq.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(strReq, cancel_req_tag);
        }

        /**
         * Opens the profile only for a non-zero member id, comparing without regard to case.
         */
        static void gotoMonProfil(Context contextActivity, Activity activity, String userExosPlay){
            if(!userExosPlay.equalsIgnoreCase("0") ){
                Intent gotoCatServiceActivity = new Intent(contextActivity, MonProfilActivity.class);
                gotoCatServiceActivity.putExtra("idUserExosPlay", userExosPlay);
                gotoCatServiceActivity.putExtra("idEcole", ""+idEcole);
                activity.startActivity(gotoCatServiceActivity);
            }
        }

        @Override
        public void onCheckBoxClick(View item, DataModel item_clicked_info, int itemPosition, Context contextActivity, Activity activity) {

            // A checkbox tap opens the edit dialog for the row. The tab decides whether the
            // entered email is treated as the parent or as the child.
            if(numTab == 0){
                showNoteDialog(contextActivity, getActivity(), item_clicked_info, "update", true);
            } else if(numTab == 1){
                showNoteDialog(contextActivity, getActivity(), item_clicked_info, "update", false);
            }
        }

        @Override
        public void onCheckBoxClick_1(View item, DataModel item_clicked_info, int itemPosition, Context contextActivity, Activity activity) {
        }
    }

    /**
     * Shows the add/edit form for a link record. On confirm it fills the record's row array from
     * the form and from the static student fields, then hands it to SavItemsController.savItems_3
     * as an insert, update or delete.
     */
    private static void showNoteDialog(final Context contextActivity, final Activity activity, final DataModel listParentModel, final String typeReq, final boolean isParentModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
        LayoutInflater inflater = LayoutInflater.from(contextActivity);

        String titleText = "Ajouter un parent";
        String addbttnText = "AJOUTER";
        List<String> listEngEcoleArray = Arrays.asList(arrayEnglishEcoleId);
        // Only the title and confirm label are localized; the cancel label and error toasts stay
        // in French.
        if (listEngEcoleArray.contains(idEcole)){
            titleText = "Add a parent";
            addbttnText = "ADD";
        }

        final View dialog_layout = inflater.inflate(R.layout.add_parent, null);
        TextView titleTextView = (TextView) dialog_layout.findViewById(R.id.textView);
        titleTextView.setText(titleText);

        final EditText txtuseremail = (EditText) dialog_layout.findViewById(R.id.txtuseremail);
        final RadioGroup lienParente_radioGroup = (RadioGroup) dialog_layout.findViewById(R.id.lienParenteButton);
        final RelativeLayout actionRelativeLayout = (RelativeLayout) dialog_layout.findViewById(R.id.actionRelativeLayout);
        final RadioGroup actionRadioGroup = (RadioGroup) dialog_layout.findViewById(R.id.actionRadioGroup);

        Resources resources = contextActivity.getResources();
        String[] arrayLienParent = resources.getStringArray(R.array.array_lien_parent);
        List<String> listLienParent = new ArrayList<String>();
        Collections.addAll(listLienParent, arrayLienParent);

        String[] arrayLienEnfant = resources.getStringArray(R.array.array_lien_enfant);
        List<String> listLienEnfant = new ArrayList<String>();
        Collections.addAll(listLienEnfant, arrayLienEnfant);

        // Shows only the relationship choices that fit the orientation: parent labels when adding
        // a parent, child labels otherwise. It also checks the one equal to the row's column 7.
        int count = lienParente_radioGroup.getChildCount();
        for (int i=0; i<count; i++){
            View o = lienParente_radioGroup.getChildAt(i);
            if (o instanceof RadioButton){
                // Looks the button up by the child's own id, which yields the same child view.
                RadioButton radioButton_i = (RadioButton) dialog_layout.findViewById(o.getId());

                String lienValue = radioButton_i.getText().toString();

                if((isParentModel && listLienParent.contains(lienValue)) || (!isParentModel && listLienEnfant.contains(lienValue)))
                    radioButton_i.setVisibility(View.VISIBLE);
                else radioButton_i.setVisibility(View.GONE);

                if(lienValue.equals(listParentModel.TBL_STRING[0][7])) {
                    radioButton_i.setChecked(true);
                }

            }
        }

        String buttonTextText = addbttnText;
        // Edit mode shows the update/delete choice and fills in the email from column 2.
        if (typeReq.equalsIgnoreCase("update")) {
            actionRelativeLayout.setVisibility(View.VISIBLE);
            txtuseremail.setText(listParentModel.TBL_STRING[0][2]);
            buttonTextText = "OK";

        } else{
            actionRelativeLayout.setVisibility(View.GONE);
        }

        builder.setView(dialog_layout)
                .setPositiveButton(""+buttonTextText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        String typeRequest = typeReq;
                        // Inserts keep the mode as given. Otherwise the chosen action becomes
                        // "delete" when its label equals the supprimer_fr string, and "update" for
                        // any other label.
                        if(!typeReq.equals("insert")){
                            int id_selectedActionId = actionRadioGroup.getCheckedRadioButtonId();
                            RadioButton radioActionButton = (RadioButton) dialog_layout.findViewById(id_selectedActionId);
                            String requestActionText = radioActionButton.getText().toString();
                            if(requestActionText.equals(activity.getResources().getString(R.string.supprimer_fr)))
                                typeRequest = "delete";
                            else typeRequest = "update";
                        }

                        String parentEmail = txtuseremail.getText().toString();

                        int id_selectedId = lienParente_radioGroup.getCheckedRadioButtonId();
                        RadioButton radioButton = (RadioButton) dialog_layout.findViewById(id_selectedId);

                        // getCheckedRadioButtonId returns -1 when nothing is checked, so only a
                        // positive id means a relationship was chosen.
                        String liensParenteText = (id_selectedId > 0)? radioButton.getText().toString(): "0";

                        // A relationship is checked first and the email second; either gap only
                        // shows a toast, and nothing is saved.
                        if(id_selectedId > 0){
                            if (!parentEmail.isEmpty()) {
                                dialog.dismiss();
                                // Timestamp in year-month-day hour:minute:second form on a 24-hour
                                // clock.
                                String mDateTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();

                                // Writes straight into the model's own row array, so the row model
                                // shows the new values after saving.
                                String[] valueArray = listParentModel.TBL_STRING[0];
                                // For a parent record, column 2 is the entered email and column 3
                                // the child, with the student id and registration in 4 and 8. For
                                // a child record, column 2 is the student's email, column 3 the
                                // entered one, 4 is "0" and 8 is empty.
                                valueArray[2] = (isParentModel)? parentEmail: ""+emailEnfant;
                                valueArray[3] = (isParentModel)? ""+emailEnfant: parentEmail;
                                valueArray[4] = (isParentModel)? ""+idEtudiant: "0";
                                valueArray[7] = ""+liensParenteText;
                                valueArray[8] = (isParentModel)? ""+matriculEtudiant: "";
                                // Columns 10 and 11 record who made the change and when.
                                valueArray[10] = ""+userEmail;
                                valueArray[11] = ""+mDateTime;

                                //envoie de la requete
                                int importationType = 0;
                                String typeReqCheck = "ByTrialEntry";
                                int posIdOffLine = 0;
                                // Local storage and the server call are both delegated;
                                // typeRequest selects between insert, update and delete.
                                SavItemsController.savItems_3(contextActivity, activity, ""+dbName_parent, dbVersion_parent, ""+tblName_parent, tblRowLabel_parent, valueArray, typeReqCheck, 0, importationType, 2, 8, 9, posIdOffLine, ""+typeRequest, true);

                            } else
                                Toast.makeText(contextActivity, "Erreur. Veuillez saisir le mail!", LENGTH_LONG).show();

                        } else {
                            Toast.makeText(contextActivity, "Erreur. Veuillez précier le lien de parenté!", LENGTH_LONG).show();

                        }

                    }

                }).setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * it returns false.
     */
    public boolean isInternetConnected(){
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMgr.getActiveNetworkInfo()!=null) return conMgr.getActiveNetworkInfo().isConnected();
        else
            return false;
    }

    /**
     * Relies on sessionManager2 having been created in onCreate. Logged-in users get the school
     * menu with "add" hidden and a language-dependent switch entry, and the drawer header is
     * filled with their name, email and picture.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){

        // session manager
        if (sessionManager2.IS_LOGGEDING){

            getMenuInflater().inflate(R.menu.menu_ecole, menu);
            MenuItem menuAdd = menu.findItem(R.id.action_add);
            menuAdd.setVisible(false);

            MenuItem menuSwitch = menu.findItem(R.id.action_switch);
            menuSwitch.setVisible(true);

            String switchMenuText = "Scolarité";

            List<String> listEngEcoleArray = Arrays.asList(arrayEnglishEcoleId);
            if (listEngEcoleArray.contains(idEcole)){
                switchMenuText = "Schooling";
            }

            menuSwitch.setTitle(""+switchMenuText);
            // Called after the switch title is set, so AppController can adjust the remaining
            // titles for the school.
            AppController.SetMenuTitle(context_this, menu, ""+idEcole);

            String userNameSurname = userName+" "+userSurname;
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(userNameSurname);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            // Picture URL from the logged-in user's id, shown in a circle in the drawer header.
            String imageUrl = ROOT_LINK+"/telratroMembre/membre"+userId+"_262.png";

            Glide.with(this)
                    .load(imageUrl)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);

        } else{
            // Users who are not logged in get only the login menu.
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        return true;
    }

    /**
     * Drawer choices are handled by AppController with the school context, and the drawer is
     * closed afterwards.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        /**
         * fonction classe dans la base App
         * pour les menu navigation des activity de base
         */
        AppController.NavigationItem(activity_this, context_this, item, ""+idEcole, ""+labelEcole, ""+labelQuartier, ""+typeApprenant, "", "", "", "");

        drawer.closeDrawers();
        return true;
    }

    /**
     * Menu choices are handled by AppController with the full student context; the result of super
     * is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /**
         * fonction classe dans la base App
         * pour les menu des activite de base
         */
        AppController.OptionsItem(activity_this, context_this, item, ""+idEcole, ""+labelEcole, ""+typeApprenant, ""+labelQuartier, "Scolarité", ""+idEtudiant, ""+emailEnfant, ""+matriculEtudiant, ""+prenomNomEtudiant, ""+userIdEtudiant, ""+anneeUniv, ""+idNiveau, ""+idProfil, ""+labelProfil, sessionManager2);

        return super.onOptionsItemSelected(item);

    }


}
