/*
 * Shows one student's attendance record as two swipeable tabs, once the viewer has been found
 * allowed to see it. onCreate reads the student from the intent extras and local lookups, decides
 * access, then starts a chain that runs in a fixed order: subjects, then presence records, then
 * lessons. When online, each step posts the local rows to the server, imports the reply into local
 * SQLite tables and then renders from local data, whether or not the request succeeded; when
 * offline it goes straight to the local render. showMatiereOffLine adds the subject tab and
 * showLessonOffLine adds the attendance tab and attaches the adapter to the pager. Static fields
 * carry the student and school context to the nested DummyFragment, whose click handling depends
 * on numTab.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.VolleyMultipartRequest;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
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
 * Also acts as the drawer's navigation listener. Most state is held in static fields, so the
 * static helpers (savNote, GetListExosEnonceeOnLine, showListEnonceeExosOffLine) and the static
 * nested DummyFragment can read it. Static values outlive one instance of the activity and are
 * shared by every instance in the process, so each value must be reset or overwritten in onCreate
 * before it is used.
 */
public class EtudiantPresenceActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
TextView userNameSurnameView,userEmailView;
    ImageView userImgProfilView;
    /**
     * Static handle to the bottom button; onCreate gives it a click listener that does nothing and
     * hides it.
     */
    private static Button addBottomButton;
    Context contextThis;
    Activity activityThis;
    private DrawerLayout drawer;
    private SQLiteHandler db;
    /**
     * Static so that savNote and GetListExosEnonceeOnLine can read IS_LOGGEDING when they build
     * request parameters. It is replaced with a new instance in each onCreate.
     */
    private static SessionManager2 sessionManager2;
    private String userName = "";
    private String userSurname = "";
    /**
     * Filled from the local user table only when the session is logged in, otherwise left at its
     * last value (empty on first use). It drives the parent, student and teacher checks and is
     * sent with grade and exercise requests.
     */
    private static String userEmail = "";
    private static String userId = "";
    ImageView htab_header;
    private static String idEcole = "";
    private static String labelEcole = "";
    private static String labelQuartier = "";
    private static String typeApprenant = "";
    /**
     * Defaults to "00" and is replaced only when the student's email matches a local member
     * record. It then selects the header picture, is the userId of the profile upload and is
     * passed to the exercise screen.
     */
    private static String userIdEtudiant = "00";
    private static String matriculEtudiant = "";
    private static String prenomNomEtudiant = "";
    /**
     * Reset to "0" at the start of onCreate; "0" is then treated as missing, so the student is
     * looked up by matricule instead.
     */
    private static String idEtudiant = "0";
    private static String anneeUniv = "";
    private static String emailEtudiant = "";
    private static boolean estProf = false;
    private static boolean isStudent = false;
    private static boolean isParent = false;
    private static String idNiveau = "";
    private static String labelNiveau = "";
    private static HashMap<String, String> listeNiveau = new HashMap<String, String>();
    private static String idProfil = "";
    private static String labelProfil = "";
    private static String grpePedag = "";
    private static boolean estEtudiant ;
    private ArrayList<HashMap<String, String>> arraylist;
    /**
     * The last grade dialog shown by showNoteEtudiantDialog. savNote dismisses it after a
     * successful reply, so it must be assigned before any grade request is sent.
     */
    private static AlertDialog noteEtudiantAlertDialog;

    /**
     * Position of the selected tab, written only by the tab listener in onCreate. Tabs are added
     * with the subject list first (0) and attendance second (1), and DummyFragment.onItemClick
     * branches on this value. Being static, it keeps its last value when the activity is opened
     * again.
     */
    static int numTab;
    /**
     * Rebuilt in showMatiereOffLine, filled by that method and by showLessonOffLine, and attached
     * to the pager only at the end of showLessonOffLine.
     */
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * One DataModel per subject of the level, each wrapping a single row of subject columns; the
     * subject tab's fragment keeps a reference to this list.
     */
    private static ArrayList<DataModel> arrayListMatiere;
    private ArrayList<DataModel> arrayList;
    private DummyFragment dummyFragment;
    /**
     * Index into itemColorArray for the next tab background, wrapped back to 0 once it reaches 8,
     * the length of the array.
     */
    private int numColor;

    private DataModel dataModel;

    private RequestQueue rQueue;
    /**
     * Eight colour resource ids read through numColor; the four colours repeat in the same order
     * for indices 4 to 7.
     */
    private final int[] itemColorArray = {
            R.color.amber_50,
            R.color.cyan_50,
            R.color.purple_50,
            R.color.grey,
            R.color.amber_50,
            R.color.cyan_50,
            R.color.purple_50,
            R.color.grey};

    /**
     * These four flags record which ids arrived as intent extras; onCreate sets three of them and
     * none of them is read elsewhere in this class.
     */
    boolean issetIdEcole = false;
    boolean issetIdProfil = false;
    boolean issetIdNiveau = false;
    boolean issetIdMatiere = false;

    /**
     * Endpoint of the multipart profile image upload in uploadImage.
     */
    private String upload_URL = AppConfig.ROOT_LINK + "/savImgProfil_json.php?";
    /**
     * Request code matched in onActivityResult to recognise a gallery pick.
     */
    public static final int GALLERY = 1;

    /**
     * Sets up the screen, resolves the student and the viewer's rights, and starts the subject,
     * presence and lesson chain only when at least one right allows viewing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null rather than the saved state stops the framework restoring old fragments.
        // DummyFragment's fields are set only through its argument constructor, so a restored
        // instance would have no list or colour; every tab is built again by the chain instead.
        super.onCreate(null);
        setContentView(R.layout.activity_tabs_header_fr);

        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        addBottomButton = (Button) findViewById(R.id.addBottomButton);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        htab_header = (ImageView) findViewById(R.id.htab_header); 
        contextThis = this;
        activityThis = this;
        Intent intent = getIntent();
        Bundle b = intent.getExtras();

        // The field is static, so it is reset here; otherwise a student shown earlier would stay
        // selected when the extras carry no id.
        idEtudiant = "0";
        if (b != null) {
            if (b.containsKey("idEtudiant")) {
                idEtudiant = b.getString("idEtudiant", "");
            }
            if (b.containsKey("matriculEtudiant")) {
                matriculEtudiant = b.getString("matriculEtudiant", "");
            }
            if (b.containsKey("idNiveau")) {
                idNiveau = "" + b.getString("idNiveau", "");
                issetIdNiveau = true;
            }
            if (b.containsKey("labelNiveau")) {
                labelNiveau = b.getString("labelNiveau", "");
            }
            if (b.containsKey("idProfil")) {
                idProfil = "" + b.getString("idProfil", "");
                issetIdProfil = true;
            }
            if (b.containsKey("labelProfil")) {
                labelProfil = b.getString("labelProfil", "");
            }
            if (b.containsKey("idEcole")) {
                idEcole = "" + b.getString("idEcole", "");
                issetIdEcole = true;
            }
            if (b.containsKey("labelEcole")) {
                labelEcole = b.getString("labelEcole", "");
            }
            if (b.containsKey("labelQuartier")) {
                labelQuartier = b.getString("labelQuartier", "");
            }
            if (b.containsKey("typeApprenant")) {
                typeApprenant = b.getString("typeApprenant", "");
            }
        }

        HashMap<String, String> searchResult;
        // Looks the student up in local storage by matricule (mode 2) when the id is one of
        // Constantes.INVALID_VALUES, and by id (mode 1) otherwise. The reset to "0" above leads to
        // the matricule search whenever "0" is one of those values.
        if (Arrays.asList(Constantes.INVALID_VALUES).contains(idEtudiant)) {
            searchResult = NiveauActivity.getEtudiant(contextThis, "" + matriculEtudiant, 2, "");
        } else {
            searchResult = NiveauActivity.getEtudiant(contextThis, "" + idEtudiant, 1, "");
        }
        // The lookup result is a flat map: its row count is under nbrData, and each column is
        // under column name + "_" + row index.
        int nombre = Integer.parseInt("" + searchResult.get("nbrData"));
        if (nombre > 0) {
            // Only row 0 is copied, into item[column][0]. Columns 1, 2, 3, 10, 11 and 14 of
            // ETUDIANT_TABLE_ROW_2 give id, matricule, level, year, group and email, and columns 5
            // and 4 give the displayed name.
            String[][] item = new String[AppConfig.ETUDIANT_TABLE_ROW_2.length][nombre];
            for (int j = 0; j < AppConfig.ETUDIANT_TABLE_ROW_2.length; j++) {
                item[j][0] = "" + searchResult.get(AppConfig.ETUDIANT_TABLE_ROW_2[j] + "_0");
            }
            idEtudiant = item[1][0];
            idNiveau = item[3][0];
            anneeUniv = item[10][0];
            emailEtudiant = item[14][0];
            matriculEtudiant = item[2][0];
            prenomNomEtudiant = item[5][0] + " " + item[4][0];
            grpePedag = item[11][0];
        }
        // Loaded for the level just resolved, so it must come after the student lookup, which may
        // replace idNiveau.
        listeNiveau = NiveauActivity.getListeNiveau(contextThis, idNiveau);

        db = new SQLiteHandler(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());
        // checkLoggedIn runs before IS_LOGGEDING is read below and in onCreateOptionsMenu.
        sessionManager2.checkLoggedIn();

        if (sessionManager2.IS_LOGGEDING) {

            HashMap<String, String> user = db.getUserDetails();
            this.userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            // Rights are set for this user, school and profile before checkDroit. The
            // apprenantVoir flag of the session manager is read later in the access decision.
            sessionManager2.setDroit(contextThis, userEmail, userId, "" + idEcole, "" + idProfil, "");
            sessionManager2.checkDroit();
            // The teacher check is skipped for a level id of "0", empty or "null"; estProf then
            // keeps whatever value the static field already had.
            if (idNiveau.equals("0") || idNiveau.equals("") || idNiveau.equals("null")) {
            } else {
                // The viewer counts as a teacher of the level when listed as either Titulaire or
                // Assistant for it.
                estProf = EnseignantActivity.isProf_niveau(contextThis, "" + userEmail, "" + idNiveau, "Titulaire")
                        || EnseignantActivity.isProf_niveau(contextThis, "" + userEmail, "" + idNiveau, "Assistant");
            }

        }

        FloatingActionButton fabTelegram = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
        fabTelegram.hide();
        // The bottom button is given an empty listener and hidden, so it has no role on this
        // screen.
        addBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        addBottomButton.setVisibility(View.GONE);

     // The header defaults to the student's picture by idEtudiant. It is switched below to the
     // member picture by userIdEtudiant when the student's email matches a local member.
     String   imgUrl = AppConfig.ROOT_LINK + "/etudiant/etudiant"+idEtudiant+"_262.png";

        // A parent lookup is only attempted for a real signed-in email; empty, " ", "null" and the
        // guest address are skipped.
        if((userEmail.equals("null")
                || userEmail.equals(" ")
                || userEmail.equals("")
                || userEmail.equals("guest@school.example"))){
        }else{
            isParent=ParentListeActivity.isParent(contextThis, matriculEtudiant,userEmail,idEcole);

        }
        if((emailEtudiant.equals("null")
                || emailEtudiant.equals(" ")
                || emailEtudiant.equals("")
                || emailEtudiant.equals("guest@school.example"))){
        }else{
            // Two guest accounts are not treated as the same person, so isStudent is set only when
            // the emails are equal and not both the guest address.
            if(emailEtudiant.equalsIgnoreCase("guest@school.example")
                    &&userEmail.equalsIgnoreCase("guest@school.example")){

            }else{
                isStudent=emailEtudiant.equalsIgnoreCase(userEmail);
            }
            // The member lookup uses the same flat nbrData/column_index map; column 1 of
            // TELRATRO_MEMBER_TABLE_ROW in row 0 gives the member id.
            HashMap<String, String> member = LoginActivity.getTelratroMemberOffLine(contextThis, emailEtudiant);
            nombre = Integer.parseInt("" + member.get("nbrData"));
            if (nombre > 0) {
                userIdEtudiant = "" + member.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");
                imgUrl = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userIdEtudiant + "_262.png";
            }

        }
        // Glide shows the placeholder until the image loads, and any failure leaves the
        // placeholder in place. The image is cached on disk with DiskCacheStrategy.ALL.
        Glide.with(this).load(imgUrl)
                .crossFade()
                .thumbnail(0f)
                .placeholder(R.drawable.profile_icon_90)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(htab_header);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(prenomNomEtudiant);
        }
        // The bar exists after setSupportActionBar above, so requireNonNull does not throw here.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The tab strip is tied to the pager now but stays empty until showLessonOffLine gives the
        // pager its adapter; the tab labels then come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());
                // Stores the position for DummyFragment.onItemClick, which picks its action by
                // tab.
                numTab = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });



        // Unlike estProf, this teacher check also excludes the guest address, and it is made even
        // for an empty level id.
        boolean isAddVisible =
                (EnseignantActivity.isProf_niveau(contextThis, "" + userEmail, "" + idNiveau, "Titulaire")
                || EnseignantActivity.isProf_niveau(contextThis, "" + userEmail, "" + idNiveau, "Assistant"))
                && !userEmail.equalsIgnoreCase("guest@school.example");
        // These locals hide the static fields of the same names, so only the locals feed the
        // access decision below.
        boolean isParent = false;
        if (userEmail.equals("null")
                || userEmail.equals(" ")
                || userEmail.equals("")
                || userEmail.equals("guest@school.example")) {
        } else {
            isParent = ParentListeActivity.isParent(contextThis, matriculEtudiant, userEmail, idEcole);
        }
        boolean isStudent = false;
        if(emailEtudiant.equalsIgnoreCase("guest@school.example")
                &&userEmail.equalsIgnoreCase("guest@school.example")){

        }else{
            isStudent=emailEtudiant.equalsIgnoreCase(userEmail);
        }
        // Viewing needs at least one of: teacher of the level, the student themself, a parent of
        // the student, or the session's apprenantVoir flag. Without any of them only a toast is
        // shown, no tab is built, and the pager stays empty.
        if(!isAddVisible&&!isStudent&&!isParent&&!sessionManager2.apprenantVoir){
            Toast.makeText(getApplicationContext(), "Erreur: Vous n\u00eates pas autoris\u00e9s", Toast.LENGTH_LONG).show();

        }else{

            // Online, the subjects stored locally for the level (mode 3) are posted first so the
            // server reply refreshes the local table. Offline, the tabs are built from local data
            // only.
            if (isInternetConnected()) {
                HashMap<String, String> item = NiveauActivity.getMatiereOffLine(contextThis, "" + idNiveau, 3);

                getMatiereOnLine(contextThis, item,viewPager);
            } else {
                showMatiereOffLine();
            }
        }
    }

    /**
     * Posts the local subject rows of the level with action Ajouter. Each subject in the reply's
     * item array is stored in t_matiere_univ, and the chain then moves to showMatiereOffLine from
     * both the success and the error callback.
     */
    public void getMatiereOnLine(final Context context, final HashMap<String, String> item, final ViewPager viewPager) {

        // Blocking, non-cancelable dialog; both callbacks dismiss it first, so a request that
        // never completes keeps it open.
        final ProgressDialog loading = ProgressDialog.show(context,"Patienter SVP...","Envoie en cours...",false,false);
        // This local queue is cleared and stopped straight away and is never used; the request
        // goes through the shared AppController queue below.
        RequestQueue requestQueue = Volley.newRequestQueue(EtudiantPresenceActivity.this);
        requestQueue.getCache().clear();
        requestQueue.stop();


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_MATIERE_,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {

                            JSONObject jObj = new JSONObject(response);
                            // A false error flag means success; getBoolean throws when the key is
                            // missing, and that lands in the outer catch.
                            boolean error = jObj.getBoolean("error");

                            // Check for error node in json
                            if (!error) {

                                String errorMsg = jObj.getString("error_msg");
                                JSONArray jsonArray = jObj.getJSONArray("item");
                                JSONArray jsonArrayCoef = jObj.getJSONArray("coefficient");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {

                                        JSONObject jsonObject;
                                        jsonObject = jsonArray.getJSONObject(i);

                                        int nombre = jsonObject.getInt("nbrNote");


                                        // Column 0, the local id, is set to "0" (the loop runs
                                        // once), and the other columns are copied from JSON keys
                                        // named after the columns. A missing key throws and skips
                                        // only that row.
                                        String[] item1 = new String[AppConfig.MATIERE_TABLE_ROW.length];
                                        int j;
                                        for (j = 0; j < 1; j++) {
                                            item1[j] = "0";
                                        }
                                        for (j = 1; j < item1.length; j++) {
                                            item1[j] = jsonObject.getString("" + AppConfig.MATIERE_TABLE_ROW[j]);


                                        }
                                        // Stores the row in the local table using the ByLabel mode
                                        // of importeItem_2 with the same database name and version
                                        // used by the other imports in this class.
                                        SavItemsController.importeItem_2(context,
                                                "magoenetmz508.db",
                                                3,
                                                AppConfig.MATIERE_TABLE_ROW,
                                                item1,
                                                "t_matiere_univ",
                                                "ByLabel", 0, 0);


                                    } catch (JSONException e) {
                                        // A bad row shows a toast and the loop goes on with the
                                        // next one, so good rows are still saved.
                                        Toast.makeText(context, "Erreur:  " + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }


                            } else {
                                String errorMsg = jObj.getString("error_msg");
                            }
                        } catch (JSONException e) {
                            // JSON error
                            Toast.makeText(context, "Erreur! ", Toast.LENGTH_LONG).show();
                        }
                        // Runs after success, server error and parse failure alike, so the subject
                        // tab is built from whatever the local table now holds.
                        showMatiereOffLine();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(context, "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_LONG).show();
                        showMatiereOffLine();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> item_valeur_ = new HashMap<String, String>();

                item_valeur_.put("action", "Ajouter");
                item_valeur_.put("idNiveau", idNiveau);

                int j, k;
                // The row count comes from the local lookup's nbrData; every other value is sent
                // as text, so a missing column is sent as the string "null".
                int nombre = Integer.parseInt("" + item.get("nbrData"));
                for (k = 0; k < nombre; k++) {
                    for (j = 0; j < AppConfig.MATIERE_TABLE_ROW.length; j++) {
                        item_valeur_.put(AppConfig.MATIERE_TABLE_ROW[j] + "_" + k, "" + item.get(AppConfig.MATIERE_TABLE_ROW[j] + "_" + k));
                        item_valeur_.put("action_" + k, "Ajouter");
                    }
                }
                return item_valeur_;
            }

        };

        // The response is not cached, so every call reaches the server.
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");

    }
    /**
     * Builds the subject tab from local data, collects the subject ids for the next steps, and
     * continues the chain to the presence records.
     */
    private void showMatiereOffLine(){

        // Colouring starts again at index 0 and a new adapter is made each time, so tabs from an
        // earlier run are not kept.
        numColor = 0;
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        arrayListMatiere = new ArrayList<>();
        String idMatiere = "";
        HashMap<String, String> item = NiveauActivity.getMatiereOffLine(contextThis, ""+idNiveau, 3);
        int nombre = Integer.parseInt("" + item.get("nbrData"));

        // Subject ids in row order; they select the lessons in showListPresentOffLine and
        // showLessonOffLine.
        String[] tbl_idMatiere = new String[nombre];

        int i, j;
        for (i = 0; i < nombre; i++) {
            String[] data = new String[AppConfig.MATIERE_TABLE_ROW.length];
            for (j = 0; j < AppConfig.MATIERE_TABLE_ROW.length; j++) {
                data[j] = item.get(AppConfig.MATIERE_TABLE_ROW[j] + "_" + i);
            }
             // Column 1 holds the subject id and column 2 its label; DummyFragment.onItemClick
             // reads the same two positions from TBL_STRING[0].
             idMatiere = data[1];
             tbl_idMatiere[i] = idMatiere;
            // Each subject model holds its row as a one-row 2D array, its label, the row index as
            // text and the student's group in two slots, with no colour.
            DataModel model = new DataModel((new String[][]{data}),
                    "", "" + data[2],
                    "" + i,
                    "" + grpePedag,
                    "" + grpePedag,
                    "Num\u00e9rotation", 1,
                    "", false, false, false
                    , false, false, false);

            arrayListMatiere.add(model);

        }

        // numColor was reset to 0 above, so this guard never changes it and the subject tab takes
        // itemColorArray[0].
        if (numColor >= 8) {
            numColor = 0;
        }
        // A header model that carries only the tab's title and, in the image slot, a colour int;
        // DummyFragment reads IMAGE_SRC_ITEM as its background colour and LABEL_ITEM_LEVL_1 as its
        // title.
        DataModel model = new DataModel((new String[0][]),
                "" + idNiveau, "" + labelNiveau + " ("+anneeUniv+")",
                "", "", "",
                "Num\u00e9rotation", ContextCompat.getColor(contextThis, itemColorArray[numColor]),
                "", false, false, false
                , false, false, false);


        dummyFragment = new DummyFragment(activityThis, contextThis, model, arrayListMatiere);
        // Added first, so the subject tab is position 0, matching the numTab == 0 branch of
        // onItemClick.
        adapter.addFrag(dummyFragment, "" + labelNiveau + " ("+anneeUniv+")");
        numColor += 1;
        if (numColor >= 8) {
            numColor = 0;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Connectivity is checked again at each step, so the network can drop partway and the
        // remaining steps use local data.
        boolean resultat = AppController.isInternetConnected(connectivityManager);
        if (resultat) {
            // The student's presence records stored locally are sent as rows to insert on the
            // server, and the same request fetches the server's records.
            HashMap<String, String> searchItems = ControleActivity.getListePresenceOffLine_student(contextThis,""+idEtudiant);
            GetListPresentOnLine(contextThis,searchItems, tbl_idMatiere);
        } else {
            showListPresentOffLine(tbl_idMatiere);
        }


    }

    /**
     * Sends one request to the generic data endpoint for t_univ_lecon_present. It carries the
     * column labels and types, one search row that picks the student, and the local rows to
     * insert. The reply's rows are stored locally, then showListPresentOffLine runs from both
     * callbacks.
     */
    private void GetListPresentOnLine(final Context context,
                                      final HashMap<String, String> item_,
                                      final String[] tbl_idMatiere) {

        final String[] tbl_rowLabel = AppConfig.PRESENCE_STUDENT_TABLE_ROW;
        final String[] tbl_rowType = AppConfig.TABLE_ROW_TYPE_PRESENCE_STUDENT;


        final ProgressDialog loading = ProgressDialog.show(context,"Patienter SVP...","Envoie en cours...",false,false);
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        requestQueue.stop();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {

                            JSONObject jObj = new JSONObject(response);
                            // All three keys must be present; a missing one throws, ends in the
                            // outer catch with its toast, and the chain still goes on below.
                            boolean error_search = jObj.getBoolean("error_get");
                            String error_msg_search = jObj.getString("error_msg_get");
                            String error_msg_add = jObj.getString("error_msg_add");

                            if (!error_search) {

                                JSONArray jsonArray = jObj.getJSONArray("item");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {

                                        JSONObject jsonObject;
                                        jsonObject = jsonArray.getJSONObject(i);
                                        String[] item1 = new String[tbl_rowLabel.length];
                                        int j;
                                        // Column 0 is the local id and is not taken from the
                                        // server; the other columns are read by their labels.
                                        item1[0] = "0";
                                        for (j = 1; j < tbl_rowLabel.length; j++) {
                                            item1[j] = jsonObject.getString("" + tbl_rowLabel[j]);
                                        }
                                        // The server rows are stored in the local presence table
                                        // through importeItem_2 in ByLabel mode.
                                        SavItemsController.importeItem_2(context,
                                                "magoenetmz508.db",
                                                3,
                                                tbl_rowLabel,
                                                item1,
                                                "t_univ_lecon_present",
                                                "ByLabel", 0, 0);


                                    } catch (JSONException e) {
                                        Toast.makeText(context, "Erreur: ", Toast.LENGTH_LONG).show();
                                    }
                                }


                            } else {

                                Toast.makeText(context, "" + error_msg_search, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // JSON error
                            Toast.makeText(context, "Erreur de r\u00e9cup\u00e9ratoon!", Toast.LENGTH_LONG).show();

                        }
                        // Runs after success, server error and parse failure alike, so the lessons
                        // step is reached in every one of these cases.
                        showListPresentOffLine(tbl_idMatiere);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(context, "" + "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_LONG).show();
                        showListPresentOffLine(tbl_idMatiere);

                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> item_valeur_ = new HashMap<String, String>();
                // Fixed values that tell the generic endpoint which table to use, which column
                // indexes to apply and how to search; they are sent exactly as written.
                item_valeur_.put("bddType", "1");
                item_valeur_.put("tblName", "t_univ_lecon_present");
                item_valeur_.put("idOffLineIndex", "0");
                item_valeur_.put("idOnLineIndex", "0");
                item_valeur_.put("labelIndex", "0");
                item_valeur_.put("idParentIndex", "0");
                item_valeur_.put("singleEntryIndex", "1");
                item_valeur_.put("dualEntryIndex", "2");
                item_valeur_.put("reqGroup", "");
                item_valeur_.put("reqOrder", "");
                item_valeur_.put("reqLimit", "");
                item_valeur_.put("typeReqGet", "BySingleEntry");

                int i, j, k;

                // Column 0, the local id, is never sent, so every index shifts down by one. For
                // columns [id, a, b], the labels sent are tbl_rowLabel[0]=a and tbl_rowLabel[1]=b,
                // each with its type.
                k = tbl_rowLabel.length - 1;
                for (i = 0; i < k; i++) {
                    item_valeur_.put("tbl_rowLabel[" + i + "]", "" + tbl_rowLabel[i + 1]);
                    item_valeur_.put("tbl_rowType[" + i + "]", "" + tbl_rowType[i + 1]);
                }

                // Single search row: the student column holds the student id, the others their own label
                int nombre = 1;
                for (i = 0; i < nombre; i++) {
                    for (j = 0; j < AppConfig.PRESENCE_STUDENT_TABLE_ROW.length - 1; j++) {
                        // Sent position j stands for tbl_rowLabel[j + 1], so j == 1 puts the
                        // student id in the table's column 2.
                        if (j == 1) {
                            item_valeur_.put("tbl_rowValue_search[" + i + "][" + j + "]", "" + idEtudiant);
                        } else {
                            item_valeur_.put("tbl_rowValue_search[" + i + "][" + j + "]", "" + tbl_rowLabel[j + 1]);
                        }
                    }
                }

                // Each local presence row becomes tbl_rowValue_add[i][j-1] for columns 1 onward,
                // marked as an insert checked ByDualEntry; with no local rows, only the search is
                // sent.
                nombre = Integer.parseInt("" + item_.get("nbrData"));
                for (i = 0; i < nombre; i++) {
                    for (j = 1; j < tbl_rowLabel.length; j++) {
                        item_valeur_.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + item_.get(tbl_rowLabel[j] + "_" + i));
                    }
                    item_valeur_.put("typeReqAdd[" + i + "]", "insert");
                    item_valeur_.put("typeReqCheck[" + i + "]", "ByDualEntry");
                }

                return item_valeur_;
            }

        };

        stringRequest.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }
    /**
     * Picks the lesson step: online it posts the local lessons of the collected subjects, offline
     * it renders them at once.
     */
    private void showListPresentOffLine(String[] tbl_idMatiere){

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean resultat = AppController.isInternetConnected(connectivityManager);
        if (resultat) {
            // Lessons are selected by the subject ids, the academic year and the student's group.
            HashMap<String, String> searchItems = MatiereActivity.getListeLecon_arrayMatiere(contextThis, tbl_idMatiere, ""+anneeUniv, ""+grpePedag);

            GetListeLeconOnline(searchItems, tbl_idMatiere);
        } else {
            showLessonOffLine(tbl_idMatiere);
        }
    }
    /**
     * Posts the level, group and year with the local lessons flattened as column_k. Each lesson
     * returned is stored in t_univ_lecon, and then showLessonOffLine builds the attendance tab
     * from both callbacks.
     */
    private void GetListeLeconOnline(   final HashMap<String, String> searchItem,
                                        final  String[] tbl_idMatiere) {



        // The dialog belongs to this activity and is dismissed first in both callbacks.
        final ProgressDialog loading = ProgressDialog.show(this,"Patienter SVP...","Importation ...",false,false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "" + AppConfig.URL_ADD_DEROULEMENT_COURS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loading.dismiss();
                        try {

                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            String error_msg = jObj.getString("error_msg");

                            // Check for error node in json
                            if (!error) {

                                JSONArray jsonArray = jObj.getJSONArray("item");


                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {

                                        JSONObject jsonObject;
                                        jsonObject = jsonArray.getJSONObject(i);
                                        // Column 0, the local id, is set to "0" and the other
                                        // lesson columns come from JSON keys of the same names.
                                        String[] item1 = new String[AppConfig.LECON_TABLE_ROW.length];
                                        int j;
                                        for (j = 0; j < 1; j++) {
                                            item1[j] = "0";
                                        }
                                        for (j = 1; j < item1.length; j++) {

                                            item1[j] = jsonObject.getString("" + AppConfig.LECON_TABLE_ROW[j]);
                                        }
                                        // Same import as the other steps, but the last argument is
                                        // 6 instead of 0.
                                        SavItemsController.importeItem_2(EtudiantPresenceActivity.this,
                                                "magoenetmz508.db",
                                                3,
                                                AppConfig.LECON_TABLE_ROW,
                                                item1,
                                                "t_univ_lecon",
                                                "ByLabel", 0, 6);


                                    } catch (JSONException e) {

                                        Toast.makeText(getApplicationContext(), "Erreur: Probl\u00e8me de recup\u00e9ration " + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }


                            } else {
                                String errorMsg = jObj.getString("error_msg");
                                // Shows the server's message; the local render still follows
                                // below.
                                Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // JSON error
                            Toast.makeText(getApplicationContext(), "Erreur de r\u00e9cup\u00e9ratoon!", Toast.LENGTH_LONG).show();

                        }
                        // Runs after success, server error and parse failure alike, so the
                        // attendance tab is built in each of these cases.
                        showLessonOffLine(tbl_idMatiere);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();

                        Toast.makeText(getApplicationContext(), "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_LONG).show();
                        showLessonOffLine(tbl_idMatiere);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> item_valeur_ = new HashMap<String, String>();

                item_valeur_.put("idNiveau",""+idNiveau);
                item_valeur_.put("groupePedag", grpePedag);
                item_valeur_.put("anneeUniv", ""+anneeUniv);

                int j, k;
                int nombre = Integer.parseInt("" + searchItem.get("nbrData"));
                for (k = 0; k < nombre; k++) {
                    for (j = 0; j < AppConfig.LECON_TABLE_ROW.length; j++) {
                        // The same column_k flattening as in getMatiereOnLine, for example c_0 and
                        // c_1 for two lessons, with an action_k of Ajouter for each lesson.
                        item_valeur_.put(AppConfig.LECON_TABLE_ROW[j] + "_" + k, "" + searchItem.get(AppConfig.LECON_TABLE_ROW[j] + "_" + k));
                        item_valeur_.put("action_" + k, "Ajouter");
                    }
                }

                return item_valeur_;
            }

        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");

    }
    /**
     * Builds the attendance tab: one row per local lesson with its duration, the running total
     * taught, and the student's attended times for that subject, then a summary row with the rate
     * and a 0 to 5 score. Finally it attaches the adapter to the pager.
     */
    private void showLessonOffLine(String[] tbl_idMatiere){
        arrayList = new ArrayList<>();
        int j, k, nombre, nombre_;
        String[][] item;
        int cmp, cmp_suivi;
        float taux_suivi = 0;
        // Index 0 holds the taught figures and index 1 the attended ones: minute keeps running
        // totals in minutes, and hhmm their HH:MM text. Only score[0] is filled.
        float[] score = new float[]{0, 0};
        int[] minute = new int[]{0, 0};
        String[] hhmm = new String[]{"00:00", "00:00"};
        long minutes;

        HashMap<String, String> searchItem = MatiereActivity.getListeLecon_arrayMatiere(contextThis, tbl_idMatiere, ""+anneeUniv, ""+grpePedag);
        nombre = Integer.parseInt("" + searchItem.get("nbrData"));
        cmp = 0;
        cmp_suivi=0;
        for (k = 0; k < nombre; k++) {
            // Each lesson row is wrapped as a one-row 2D array so DataModel receives all of its
            // columns.
            item = new String[][]{new String[AppConfig.LECON_TABLE_ROW.length]};
            for (j = 0; j < AppConfig.LECON_TABLE_ROW.length; j++) {
                item[0][j] = (String) searchItem.get(AppConfig.LECON_TABLE_ROW[j] + "_" + k);
            }
            // Counts every lesson, attended or not; it is the denominator of the rate.
            cmp += 1;
            // Lesson columns used: 0 id, 1 subject id, 2 label, 5 date, 6 start time, 7 end time.
            String idLecon = (String) searchItem.get(AppConfig.LECON_TABLE_ROW[0] + "_" + k);
            String idMatiere_ = (String) searchItem.get(AppConfig.LECON_TABLE_ROW[1] + "_" + k);
            String labelLecon = (String) searchItem.get(AppConfig.LECON_TABLE_ROW[2] + "_" + k);
            String heureDebut = (String) searchItem.get(AppConfig.LECON_TABLE_ROW[6] + "_" + k);
            String heureFin = (String) searchItem.get(AppConfig.LECON_TABLE_ROW[7] + "_" + k);
            String datePresence = (String) searchItem.get(AppConfig.LECON_TABLE_ROW[5] + "_" + k);
            String textNote = "De " + heureDebut + " \u00e0 " + heureFin;
            String hh, mm;

            String hh_mm, textHeure, couleurHeure;
            String presence;
            boolean isPresent = false;

            // Date and time are joined into the text form that the pattern below expects, so the
            // times need seconds (HH:mm:ss); without them the parse fails.
            String debutStr0 = datePresence + "T" + heureDebut + "Z";
            String finStr0 = datePresence + "T" + heureFin + "Z";
            String textNote2;
            // Lesson duration, and running total of the taught time in hhmm[0]
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                Date debut = format.parse(debutStr0);
                Date fin = format.parse(finStr0);
                // The absolute difference keeps the duration positive even if the end time comes
                // before the start time.
                long dif = Math.abs(fin.getTime() - debut.getTime());
                // Example: 08:00:00 to 10:30:00 gives 150 minutes; minutes = 30 and hh = "2",
                // which is padded below to "02:30". If 90 minutes were already counted, the total
                // becomes 240, shown as "04:00".
                long diffMinutes = dif / (60 * 1000);
                minutes = diffMinutes % 60;
                hh = Long.toString((diffMinutes - minutes) / 60);
                mm = "00";

                mm = Long.toString(minutes);
                minute[0] += diffMinutes;
                long minutes_total = minute[0] % 60;
                String hh_total = Long.toString((minute[0] - minutes_total) / 60);
                String mm_total = Long.toString(minutes_total);
                // Padding only adds a zero to single digits, so a total of 100 hours or more shows
                // three hour digits.
                if (hh_total.length() == 1) {
                    hh_total = "0" + hh_total;
                }
                if (mm_total.length() == 1) {
                    mm_total = "0" + mm_total;
                }
                hhmm[0] = hh_total + ":" + mm_total;

            } catch (Exception e) {
                // On a parse failure this lesson shows 00:00 and is not added to the taught total.
                hh = "00";
                mm = "00";
            }

            if (hh.length() == 1) {
                hh = "0" + hh;
            }
            if (mm.length() == 1) {
                mm = "0" + mm;
            }
            hh_mm = hh + ":" + mm;
            String textHeure2 = hh_mm + " => " + hhmm[0];

            // The lesson line becomes "De start à end:" followed by red bold italic text such as
            // "02:30 => 04:00" (this lesson's length, then the running total taught).
            textNote += ": <b><i style='color:" + "red" + "'>" + textHeure2 + "</i></b>";

            // The lookup is keyed by student and subject only, so every lesson of a subject with
            // at least one presence record is marked present. Each such lesson shows the times of
            // that subject's first record, columns 5 and 6.
            HashMap<String, String> item1 = ControleActivity.getPresenceOffLine(contextThis, ""+idEtudiant, ""+idMatiere_);
            nombre_ = Integer.parseInt("" + item1.get("nbrData"));

            // Placeholder period used when the student has no record; it is shown only if
            // isPresent is set, which cannot happen with these defaults.
            String debutStr1 = "0000-00-00 00:00:00";
            String finStr1 = "0000-00-00 00:00:00";

            if (nombre_ > 0) {
                debutStr1 = "" + item1.get(AppConfig.PRESENCE_STUDENT_TABLE_ROW[5] + "_0");
                finStr1 = "" + item1.get(AppConfig.PRESENCE_STUDENT_TABLE_ROW[6] + "_0");
                isPresent = true;
                // Counts present lessons; it is the numerator of the rate.
                cmp_suivi += 1;

            }
            // Attended duration, and running total of the attended time in hhmm[1]
            try {
                // A fixed date prefix is placed before each stored value to fill the pattern's
                // date part. On a parse failure the catch sets 00:00 for this lesson and leaves
                // the attended total unchanged.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");

                Date debut = format.parse("0000-00-00 " + debutStr1);
                Date fin = format.parse("0000-00-00 " + finStr1);
                long dif = Math.abs(fin.getTime() - debut.getTime());
                long diffMinutes = dif / (60 * 1000);
                minutes = diffMinutes % 60;
                hh = Long.toString((diffMinutes - minutes) / 60);
                mm = "00";

                mm = Long.toString(minutes);
                // The attended total moves only when a parse succeeds; hhmm[1] stays "00:00" until
                // then.
                minute[1] += diffMinutes;
                minutes = minute[1] % 60;
                String hh_total = Long.toString((minute[1] - minutes) / 60);
                String mm_total = Long.toString(minutes);
                if (hh_total.length() == 1) {
                    hh_total = "0" + hh_total;
                }
                if (mm_total.length() == 1) {
                    mm_total = "0" + mm_total;
                }
                hhmm[1] = hh_total + ":" + mm_total;

            } catch (Exception e) {
                hh = "00";
                mm = "00";
            }

            if (hh.length() == 1) {
                hh = "0" + hh;
            }
            if (mm.length() == 1) {
                mm = "0" + mm;
            }
            hh_mm = hh + ":" + mm;

            presence = "De " + debutStr1 + " \u00e0 " + finStr1;
            textHeure = hh_mm + " => " + hhmm[1];
            couleurHeure = "";
            textNote2 = "";
            // Only present lessons get the second line with the attended period and the teal
            // colour; absent lessons keep an empty colour string.
            if (isPresent) {

                textNote2 = presence + ": <b><i style='color:" + "red" + "'>" + textHeure + "</i></b>";
                couleurHeure = "#009688";
            }

            // The id joins lesson id and subject id, the label is "Cours du date: lesson", the
            // text holds both lines separated by two breaks, and isPresent fills two of the
            // boolean flags.
            dataModel = new DataModel((item),
                    "" + idLecon + idMatiere_, "Cours du "+datePresence+": " + labelLecon,
                    "" + idMatiere_,
                    "" + textNote + "<br><br>" + textNote2,
                    "Pr\u00e9sence",
                    "Num\u00e9rotation",
                    0,
                    "" + couleurHeure, isPresent, false, isPresent
                    , false, false, false);


            arrayList.add(dataModel);
        }

        // Avoids dividing by zero; with no lessons the score and rate stay 0.
        if (cmp != 0) {
            // The score is attendance scaled to 5 and rounded to two decimals. With 2 of 3
            // lessons: 5.0*2/3*100 = 333.33, which rounds to 333 and gives 3.33. The rate is
            // 2*100.0/3*100 = 6666.67, which rounds to 6667 and gives 66.67.
            score[0] = (float) (Math.round(5.0 * cmp_suivi / cmp * 100.0) / 100.0);
            taux_suivi = (float) (Math.round(cmp_suivi * 100.0 / cmp * 100.0) / 100.0);
        }
        String labelItem = "<h1>TAUX DE PRESENCE</h1>";
        item = new String[0][];
        String idItem = "" + idEtudiant;
        String info = "" + cmp_suivi + " cours suivis / " + cmp + " cours enseign\u00e9s: (" + taux_suivi + "%)";
        String type = "";
        int imageUrl = R.drawable.profile_icon_90;
        boolean isChecked = false;
        boolean isOptioSelected = false;
        boolean isHideSubItemsLevel1 = false;
        boolean isHideSubItemsLevel2 = false;
        boolean isHideSubItemsLevel3 = false;
        boolean isHideUpdateCake = false;
        // The summary row uses the Rating style and carries the score as text in the slot where
        // lessons carry their colour.
        dataModel = new DataModel(item,
                "" + idItem, labelItem,
                "",
                info,
                "" + type,
                "Rating", imageUrl, "" + score[0], isChecked, isOptioSelected, isHideSubItemsLevel1
                , isHideSubItemsLevel2, isHideSubItemsLevel3, isHideUpdateCake);


        arrayList.add(dataModel);
        item = new String[0][];
        idItem = "" + "Pr\u00e9sence";
        info = "";
        // A header model for the attendance tab: only the colour int in the image slot matters to
        // DummyFragment.
        dataModel = new DataModel(item,
                "" + idItem, "",
                "",
                info,
                "" + type,
                "",
                ContextCompat.getColor(contextThis, itemColorArray[numColor]), "", isChecked, isOptioSelected, isHideSubItemsLevel1
                , isHideSubItemsLevel2, isHideSubItemsLevel3, isHideUpdateCake);
        dummyFragment = new DummyFragment(activityThis, contextThis, dataModel, arrayList);

        // Added second, so this tab is position 1, matching the numTab == 1 branch of onItemClick.
        adapter.addFrag(dummyFragment, "Pr\u00e9sence: " + anneeUniv);
        numColor += 1;
        if (numColor >= 8) {
            numColor = 0;
        }

        // Every branch of the chain ends here, so the tabs appear only once both fragments are in
        // the adapter; until then the pager has no adapter.
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, Back closes it instead of leaving the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A logged-in user gets the school menu with the add item hidden and the switch item
        // relabelled Scolarité; anyone else gets the login menu.
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
            MenuItem item = menu.findItem(R.id.action_add);
            item.setVisible(false);
            item = menu.findItem(R.id.action_switch);
            item.setVisible(true);
            item.setTitle("Scolarit\u00e9");

        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }
        // The drawer header is filled here, with the name, email and a circular avatar loaded by
        // the user id, and only when the session is logged in.
        if (sessionManager2.IS_LOGGEDING) {
            String fullname = userName + " " + userSurname;
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);

            userNameSurnameView.setText(fullname);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            userImgProfilView = (ImageView) findViewById(R.id.imageView);


            String imgUrl = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
            Glide.with(contextThis)
                    .load(imgUrl)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(contextThis))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);
        }
        return true;
    }

    /**
     * Navigation is handled by AppController with the school context. Returning false leaves the
     * tapped item without the selected highlight, and the drawers are closed either way.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        AppController.NavigationItem(activityThis, contextThis, item, ""+idEcole, ""+labelEcole,""+labelQuartier, ""+typeApprenant,  "","","","");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppController handles the item with the school, student, level and profile context and
        // the session; super is called afterwards, whatever AppController did.
        AppController.OptionsItem(activityThis,
                contextThis,
                item,
                ""+idEcole, ""+labelEcole,""+typeApprenant, ""+labelQuartier,
                "Scolarit\u00e9",
                ""+idEtudiant, ""+emailEtudiant,""+matriculEtudiant, ""+prenomNomEtudiant, ""+userIdEtudiant,
                ""+anneeUniv, ""+idNiveau, ""+idProfil, ""+labelProfil,
                sessionManager2);
        return super.onOptionsItemSelected(item);
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline
     * here.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        return (activeInfo != null && activeInfo.isConnected());
    }

    /**
     * Builds the grade dialog. In Editer mode the fields are filled from the model's HTML label.
     * The real submit handler is attached only after show, so that a failed check keeps the dialog
     * open.
     */
    private static void showNoteEtudiantDialog(final Context context, final Activity activity, final DataModel dataModel, final boolean idNumrotationPresent, final String action) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_add_note, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setView(view);


        final EditText noteEditText = (EditText) view.findViewById(R.id.noteEditText);

        final EditText matriculEditText = (EditText) view.findViewById(R.id.matriculEditText);
        // With numbered lists the student is already known from the model, so no matricule is
        // asked for.
        if (idNumrotationPresent) {
            matriculEditText.setVisibility(View.GONE);
        }

        final EditText questionPoseeEditText = (EditText) view.findViewById(R.id.questionPoseeEditText);
        final EditText reponseDonneeEditText = (EditText) view.findViewById(R.id.reponseDonneeEditText);

        final EditText dateEvaluationEditText = (EditText) view.findViewById(R.id.dateEvaluationEditText);
        final RadioGroup rangNoteRadioGroup = (RadioGroup) view.findViewById(R.id.rangNoteRadioGroup);

        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);

        String titre = "Noter " + dataModel.LABEL_ITEM_LEVL_1;
        RadioButton evaluation1RadioButton = (RadioButton) view.findViewById(R.id.evaluation1RadioButton);
        RadioButton evaluation2RadioButton = (RadioButton) view.findViewById(R.id.evaluation2RadioButton);
        RadioButton evaluation3RadioButton = (RadioButton) view.findViewById(R.id.evaluation3RadioButton);

        if (action.equals("Editer")) {
            titre = "Modifier la note de " + dataModel.LABEL_ITEM_LEVL_1;

            // The edited label has the form "<strong>rank:</strong> note
            // <em>(yyyy-MM-dd)<br></em>". The offsets 11, 6 and 8 are the lengths of ":</strong>
            // ", " <em>(" and "<strong>", so each value is the text between two markers.
            int debut = dataModel.LABEL_ITEM_LEVL_2.indexOf(":</strong> ");

            int fin = dataModel.LABEL_ITEM_LEVL_2.indexOf(" <em>(");
            String note = dataModel.LABEL_ITEM_LEVL_2.substring(debut + 11, fin);
            // The question and answer are not in the label; they come from the model's level-2 and
            // level-3 ids.
            String questionPosee = dataModel.ID_ITEM_LEVL_2;
            String reponseDonnee = dataModel.ID_ITEM_LEVL_3;

            int debut2 = dataModel.LABEL_ITEM_LEVL_2.indexOf(" <em>(");
            int fin2 = dataModel.LABEL_ITEM_LEVL_2.indexOf(")<br></em>");
            String dateEvaluation = dataModel.LABEL_ITEM_LEVL_2.substring(debut2 + 6, fin2);

            int debut3 = dataModel.LABEL_ITEM_LEVL_2.indexOf("<strong>");
            int fin3 = dataModel.LABEL_ITEM_LEVL_2.indexOf(":</strong>");
            String rangNote = dataModel.LABEL_ITEM_LEVL_2.substring(debut3 + 8, fin3);

            // Picks the radio button whose text equals the rank parsed from the label; if none
            // matches, none is checked.
            if (rangNote.equals(evaluation1RadioButton.getText().toString())) {
                evaluation1RadioButton.setChecked(true);
            } else if (rangNote.equals(evaluation2RadioButton.getText().toString())) {
                evaluation2RadioButton.setChecked(true);
            } else if (rangNote.equals(evaluation3RadioButton.getText().toString())) {
                evaluation3RadioButton.setChecked(true);
            }

            noteEditText.setText(note);
            questionPoseeEditText.setText(questionPosee);
            reponseDonneeEditText.setText(reponseDonnee);

            String sJour, sMois, sAnnee;
            int mois, annee, jour;
            // The date is read as yyyy-MM-dd, by characters 0-4 for the year, 5-7 for the month
            // and 8-10 for the day, and shown as dd/MM/yyyy with two-digit day and month.
            jour = Integer.parseInt(dateEvaluation.substring(8, 10));
            mois = Integer.parseInt(dateEvaluation.substring(5, 7));
            annee = Integer.parseInt(dateEvaluation.substring(0, 4));
            sMois = "" + mois;
            if (mois < 10) sMois = "0" + sMois;
            sJour = "" + jour;
            if (jour < 10) sJour = "0" + sJour;
            dateEvaluation = "" + sJour + "/" + sMois + "/" + annee;
            dateEvaluationEditText.setText(dateEvaluation);
        }
        // The flag form of Html.fromHtml exists from API level 24 (N); older versions use the
        // one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleTextView.setText(Html.fromHtml(titre, Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleTextView.setText(Html.fromHtml(titre));
        }

        // The date field gets the watcher that inserts slashes while typing.
        watchEditText(dateEvaluationEditText, "date");
        // The dialog can only be closed with the buttons; this positive listener is empty because
        // the working handler is set on the button after show.
        alert.setCancelable(false)
                .setPositiveButton("AJOUTER", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {

                    }
                })
                .setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        noteEtudiantAlertDialog = alert.create();
        noteEtudiantAlertDialog.show();
        // The button must be assigned here instead of in the listener set above to avoid dismissing the alert
        Button b = noteEtudiantAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // Checks run in this order: a rank is chosen, a note is entered, a matricule is entered
        // (only when not numbered), then a ten-character date. Only when all pass are the date
        // fields checked and savNote called.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String note = noteEditText.getText().toString();
                String matricul = "";
                if (!idNumrotationPresent) {
                    matricul = matriculEditText.getText().toString();
                }
                String questionPosee = questionPoseeEditText.getText().toString();
                String reponseDonnee = reponseDonneeEditText.getText().toString();
                String dateEvaluation = dateEvaluationEditText.getText().toString();
                int rangId = rangNoteRadioGroup.getCheckedRadioButtonId();
                String rangNote = "";
                // getCheckedRadioButtonId returns -1 when no button is checked, so the rank stays
                // empty and the first check fails.
                if (rangId >= 0) {
                    RadioButton rangRadioButton = (RadioButton) view.findViewById(rangId);
                    rangNote = rangRadioButton.getText().toString();
                }

                if (rangId < 0) {
                    Toast.makeText(context, "Saisissez le libell\u00e9 de la le\u00e7on!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(note)) {// Check for empty data
                    noteEditText.requestFocus();
                    Toast.makeText(context, "Veuillez saisir la note!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(matricul) &&  !idNumrotationPresent) {// Check for empty data
                    matriculEditText.requestFocus();
                    Toast.makeText(context, "Veuillez saisir le matricul!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(dateEvaluation) || dateEvaluation.length() != 10) {// Check for empty data
                    dateEvaluationEditText.requestFocus();
                    Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                } else {//Check Date value: 21/12/2016
                    int jourInt = Integer.parseInt(dateEvaluation.substring(0, 2));
                    int moisInt = Integer.parseInt(dateEvaluation.substring(3, 5));
                    int anneeInt = Integer.parseInt(dateEvaluation.substring(6, 10));
                    int jourMaxInt;
                    // February has 29 days when the year is divisible by 4 but not by 100, or
                    // divisible by 400; for example 2000 gets 29 and 1900 gets 28.
                    if (moisInt == 2) {
                        if (anneeInt % 4 == 0 && anneeInt % 100 != 0 || anneeInt % 400 == 0) {
                            jourMaxInt = 29;
                        } else {
                            jourMaxInt = 28;
                        }
                    } else if (moisInt < 8 && moisInt % 2 == 1 || moisInt >= 8 && moisInt % 2 == 0) {
                        jourMaxInt = 31;
                    } else {
                        jourMaxInt = 30;
                    }
                    // The month range is checked after the maximum day is computed, so a month
                    // such as 13 is rejected here.
                    if (moisInt < 1 || moisInt > 12) {
                        dateEvaluationEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                    } else if (jourInt > jourMaxInt) {
                        dateEvaluationEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The slashes must sit at positions 2 and 5, so only the exact dd/MM/yyyy
                        // layout passes.
                        int index1 = dateEvaluation.indexOf("/", 0);
                        int index2 = dateEvaluation.indexOf("/", index1 + 1);
                        if (index1 != 2) {
                            dateEvaluationEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                        } else if (index2 != 5) {
                            dateEvaluationEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                        } else {
                            String mois = "" + moisInt;
                            if (moisInt < 10) {
                                mois = "0" + mois;
                            }
                            String jour = "" + jourInt;
                            if (jourInt < 10) {
                                jour = "0" + jour;
                            }
                            String annee = "" + anneeInt;
                            // The date is turned back into yyyy-MM-dd, the form that the edit path
                            // reads from labels, before it is sent.
                            dateEvaluation = annee + "-" + mois + "-" + jour;
                            savNote(context, activity, dataModel, "" + note, "" + matricul, "" + questionPosee, "" + reponseDonnee, "" + dateEvaluation, "" + rangNote, idNumrotationPresent, "" + action);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a grade action. Supprimer sends only the grade id, and Editer sends the fields plus
     * the grade id. Any other action adds a grade, by student id when numbered or by matricule and
     * year otherwise. On success the activity reloads itself.
     */
    private static void savNote(final Context context,
                                final Activity activity,
                                final DataModel dataModel,
                                final String note,
                                final String matricul,
                                final String questionPosee,
                                final String reponseDonnee,
                                final String dateEvaluation,
                                final String rangNote,
                                final boolean idNumrotationPresent,
                                final String action_) {

        final ProgressDialog loading1 = ProgressDialog.show(context,"Patienter SVP...","Envoie en cours...",false,false);


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_NOTE_COURS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading1.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            String errorMsg = jObj.getString("error_msg");
                            if (!error) {
                                // Dismisses the static dialog first, then restarts the activity
                                // with its own intent so the lists are rebuilt with the same
                                // extras.
                                noteEtudiantAlertDialog.dismiss();
                                activity.finish();
                                activity.startActivity(activity.getIntent());
                            } else {
                                Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            //  JSON error
                            Toast.makeText(context, "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading1.dismiss();
                        Toast.makeText(context, "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The action string picks the parameter set; any value other than Supprimer and
                // Editer is treated as an add.
                if (action_.equals("Supprimer")) {

                    params.put("idNote", dataModel.ID_ITEM_LEVL_1);

                } else {
                    params.put("note", note);
                    params.put("positionNote", rangNote);
                    params.put("questionPosee", questionPosee);
                    params.put("reponseDonnee", reponseDonnee);
                    params.put("dateEvaluation", dateEvaluation);
                    if (action_.equals("Editer")) {
                        params.put("idNote", dataModel.ID_ITEM_LEVL_1);
                    } else {
                        if (idNumrotationPresent) {
                            params.put("idEtudiant", dataModel.ID_ITEM_LEVL_1);
                        } else {
                            params.put("matricul", matricul);
                            params.put("anneeUniv", anneeUniv);
                        }
                    }
                }
                params.put("action", action_);
                // The email goes with the request only when the session is logged in.
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userEmail", userEmail);
                }

                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Formats an input as the user types. For dates, a valid two-digit day or month gets a slash
     * appended, and any other length than ten is marked as an error. Times follow the same scheme
     * with a colon and five characters; years are cut to four digits.
     */
    private static void watchEditText(final EditText editText, final String type) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String myString = s.toString();
                boolean isValue = true;
                if (type.equals("date")) {
                    // The before == 0 check limits the automatic slash to typing: deleting back to
                    // two characters does not add it again. For example, typing 1 then 2 gives
                    // "12/", and typing 0 then 3 after that gives "12/03/".
                    if (myString.length() == 2 && before == 0) {
                        if (Integer.parseInt(myString) < 1 || Integer.parseInt(myString) > 31) {
                            isValue = false;
                        } else {
                            myString += "/";
                            editText.setText(myString);
                            editText.setSelection(myString.length());
                        }
                    } else if (myString.length() == 5 && before == 0) {
                        // substring(3) keeps the two month digits after the first slash, which
                        // must be between 1 and 12.
                        myString = myString.substring(3);
                        if (Integer.parseInt(myString) < 1 || Integer.parseInt(myString) > 12) {
                            isValue = false;
                        } else {
                            myString = s.toString() + "/";
                            editText.setText(myString);
                            editText.setSelection(myString.length());
                        }
                    } else if (myString.length() > 10) {
                        myString = s.toString().substring(0, 10);
                        editText.setText(myString);
                        editText.setSelection(myString.length());
                    } else if (myString.length() != 10) {
                        isValue = false;
                    }
                    if (!isValue) {
                        editText.setError("Entrer une date valide: JJ/MM/AAAA");
                    } else {
                        editText.setError(null);
                    }
                } else if (type.equals("heure")) {
                    if (myString.length() == 2 && before == 0) {
                        // For times, the hour must be between 0 and 23 before the colon is added;
                        // at five characters the minutes must not exceed 59.
                        if (Integer.parseInt(myString) < 0 || Integer.parseInt(myString) > 23) {
                            isValue = false;
                        } else {
                            myString += ":";
                            editText.setText(myString);
                            editText.setSelection(myString.length());
                        }
                    } else if (myString.length() == 5 && before == 0) {
                        if (Integer.parseInt(myString.substring(3)) > 59) {
                            isValue = false;
                        }
                    } else if (myString.length() > 5) {
                        myString = s.toString().substring(0, 5);
                        editText.setText(myString);
                        editText.setSelection(myString.length());
                    } else if (myString.length() != 5) {
                        isValue = false;
                    }
                    if (!isValue) {
                        editText.setError("Entrer une heure valide: HH:MM");
                    } else {
                        editText.setError(null);
                    }
                } else if (type.equals("ann\u00e9e")) {
                    // For years, anything over four characters is cut and any other length than
                    // four is marked as an error.
                    if (myString.length() > 4) {
                        myString = s.toString().substring(0, 4);
                        editText.setText(myString);
                        editText.setSelection(myString.length());
                    } else if (myString.length() != 4) {
                        isValue = false;
                    }
                    if (!isValue) {
                        editText.setError("Entrer une ann\u00e9e valide: AAAA");
                    } else {
                        editText.setError(null);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick does nothing; otherwise only the GALLERY request code is handled.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // The picked image is decoded from its content URI and uploaded; a read
                    // failure shows a short toast.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    uploadImage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(contextThis, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Uploads the bitmap as a multipart POST with userIdEtudiant as userId. On success the
     * activity restarts so the new picture shows.
     */
    private void uploadImage(final Bitmap bitmap) {
        final ProgressDialog loading = ProgressDialog.show(this,"Patienter SVP...","Envoie en cours...",false,false);

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, upload_URL, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                loading.dismiss();
                // rQueue is assigned before the request is added, so it is already set when either
                // callback runs.
                rQueue.getCache().clear();
                rQueue.stop();
                try {
                    JSONObject jObj = new JSONObject(new String(response.data));
                    String error_msg = jObj.getString("error_msg");
                    // The reply must contain imgUrl even though the value is not used; without it
                    // the JSONException branch runs instead of the success path.
                    jObj.getString("imgUrl");
                    boolean error = jObj.getBoolean("error");
                    Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();
                    if (!error) {
                       finish();
                      startActivity(getIntent());
                    } else {
                        Toast.makeText(getApplicationContext(), "" + error_msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                rQueue.stop();
                Toast.makeText(getApplicationContext(), "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", "" + userIdEtudiant);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                long ls = System.currentTimeMillis();
                // The file part is named with the current time in milliseconds plus .png, so each
                // upload has a new name.
                params.put("filename", new VolleyMultipartRequest.DataPart(ls + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };
        // The first timeout is 0 ms, with the default retry count and backoff.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new queue is made for each upload and kept in rQueue so the callbacks can clear and
        // stop it.
        rQueue = Volley.newRequestQueue(contextThis);
        rQueue.add(multipartRequest);
    }

    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value of 80.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

        /**
         * Fetches one exercise statement by its id, tbl_exosPlay[3], and stores each returned row
         * in the given database and table. Then showListEnonceeExosOffLine opens it from local
         * data, from both callbacks.
         */
        private static void GetListExosEnonceeOnLine(final Context context,
                                                     final Activity activity,
                                                     final String[] tbl_exosPlay,
                                                     final String idMatiere,
                                                     final int dataBaseVersion,
                                                     final String dataBaseName,
                                                     final String[] tbl_rowLabel,
                                                     final String tblName) {

        final ProgressDialog loading = ProgressDialog.show(context,"Patienter SVP...","Envoie en cours...",false,false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_EXOS_ENONCEE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {

                            JSONObject jObj = new JSONObject(response);
                            // The error_add flag is read only to require the key; a missing key
                            // sends the reply to the outer catch.
                            jObj.getBoolean("error_add");
                            boolean error_search = jObj.getBoolean("error_search");
                            String error_msg_add = jObj.getString("error_msg_add");
                            String error_msg_search = jObj.getString("error_msg_search");

                            if (!error_search) {

                                JSONArray jsonArray = jObj.getJSONArray("item");

                                int i;
                                for (i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject;

                                        jsonObject = jsonArray.getJSONObject(i);
                                        String[] item = new String[tbl_rowLabel.length];
                                        // Column 0, the local id, is set to "0" and the rest come
                                        // from JSON keys named after tbl_rowLabel.
                                        item[0] = "0";
                                        int j;
                                        for (j = 1; j < tbl_rowLabel.length; j++) {
                                            item[j] = jsonObject.getString("" + tbl_rowLabel[j]);
                                        }
                                        // Now store the search in SQLite
                                        SavItemsController.importeItem_2(context, "" + dataBaseName, dataBaseVersion, tbl_rowLabel, item, tblName, "ByLabel", 0, 0);


                                    } catch (JSONException e) {
                                        // A duration of 1 equals Toast.LENGTH_LONG.
                                        Toast.makeText(context, "Erreur: ", 1).show();

                                    }
                                }

                            } else {
                                String errorMsg = jObj.getString("error_msg_search");
                                Toast.makeText(context, errorMsg, 1).show();
                            }
                        } catch (JSONException e) {
                            // JSON error
                            Toast.makeText(context, "" + "Erreur de r\u00e9cup\u00e9ratoon!", 1).show();
                        }
                        showListEnonceeExosOffLine(context,activity,tbl_exosPlay,""+idMatiere);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loading.dismiss();
                        // On a network error the local copy is opened first and the toast shown
                        // after.
                        showListEnonceeExosOffLine(context,activity,tbl_exosPlay,""+idMatiere);
                        Toast.makeText(context, "" + "Erreur! Probl\u00e8me de connexion", 1).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The user id and email go with the request only when logged in; the statement id
                // is sent in every case.
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }

                params.put("idEnoncee", "" + tbl_exosPlay[3]);


                return params;
            }

        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");

    }

     /**
      * Opens ExosQuestionActivity for the statement tbl_exosPlay[3] when it exists locally, and
      * does nothing otherwise. Every statement column goes in as a <column>_enonce extra from row
      * 0, together with a page URL and the play ids from positions 0 and 1.
      */
     static void showListEnonceeExosOffLine(final Context context,
                                                    final  Activity activity,
                                                    final String[] tbl_exosPlay,
                                                    final String idPlageHoraire) {
        HashMap<String, String> item1;

        String idEnonce = tbl_exosPlay[3];
        final String[] tbl_rowLabel = AppConfig.EXOS_ENONCEE_TABLE_ROW;
        int nombre = tbl_rowLabel.length;

        item1 = ExosEnonceActivity.getEnonceOffLine(context, "" + idEnonce);
        int nombre_ = Integer.parseInt("" + item1.get("nbrData"));

        if (nombre_ > 0) {
            Intent i = new Intent(context, ExosQuestionActivity.class);

            int j;
            for (j = 0; j < tbl_rowLabel.length; j++) {
                i.putExtra(tbl_rowLabel[j] + "_enonce", "" + item1.get(tbl_rowLabel[j] + "_" + 0));
            }
            // The idPlageHoraire argument is sent as the URL's idMatiere value.
            String url_fiche = AppConfig.ROOT_LINK + "/exosAPosterAff_json.php?idMatiere=" + idPlageHoraire + "&idEnoncee=" + idEnonce;
            String idExosPlayOffLine = tbl_exosPlay[0];
            String idExosPlayOnLine = tbl_exosPlay[1];
            i.putExtra("url_fiche", url_fiche);
            i.putExtra("idExosPlayOffLine", idExosPlayOffLine);
            i.putExtra("idExosPlayOnLine", idExosPlayOnLine);
            i.putExtra("idOperateur_exosPlay", userIdEtudiant);

            activity.startActivity(i);
        }
    }
    /**
     * One tab's page: a coloured background with a RecyclerView of DataModel rows drawn by
     * DessertAdapter_2. It reads the outer class's static fields to build the intent for a clicked
     * row.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        private Activity activity;
        private Context context;
        String title;
        int color;

        List<DataModel> listItem;


        /**
         * The framework needs this no-argument constructor to recreate the fragment; such an
         * instance has no list and colour 0.
         */
        public DummyFragment() {
        }

        public DummyFragment(Activity activity, Context context, DataModel dataModel, List<DataModel> listItem) {
            this.activity = activity;
            this.context = context;
            // The colour comes from the header model's image slot and the title from its level-1
            // label, as set by showMatiereOffLine and showLessonOffLine.
            this.color = dataModel.IMAGE_SRC_ITEM;
            this.title = dataModel.LABEL_ITEM_LEVL_1;
            this.listItem = listItem;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout fl = ((FrameLayout) rootView.findViewById(R.id.dummyfrag_bg));
            fl.setBackgroundColor(color);

            final RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.dummyfrag_scrollableview);

            // The list scrolls vertically; setHasFixedSize tells RecyclerView that changes to the
            // item list do not resize the view itself.
            listView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
            listView.setHasFixedSize(true);
            DessertAdapter_2 adapter = new DessertAdapter_2(activity, context, listItem, this);
            listView.setAdapter(adapter);

            return rootView;

        }

        @Override
        public void onItemClick(View view, DataModel obj, int position, Context context, Activity activity) {

            // In the subject tab, a click opens EtudiantPresenceMatiereActivity for that subject.
            // It passes the student, level, profile and school context, and the subject id and
            // label from columns 1 and 2 of the row.
            if (numTab == 0) {
                Intent intent;

                intent = new Intent(context, EtudiantPresenceMatiereActivity.class);
                intent.putExtra("matriculEtudiant", "" + matriculEtudiant);
                intent.putExtra("prenomNomEtudiant", "" + prenomNomEtudiant);

                intent.putExtra("userIdEtudiant", "" + userIdEtudiant);
                intent.putExtra("idEtudiant", "" + idEtudiant);
                intent.putExtra("anneeUniv", "" + anneeUniv);
                intent.putExtra("idNiveau", "" + idNiveau);
                intent.putExtra("labelNiveau", "" + labelNiveau);
                intent.putExtra("idMatiere", "" + obj.TBL_STRING[0][1]);
                intent.putExtra("labelMatiere", "" + obj.TBL_STRING[0][2]);

                intent.putExtra("idProfil", "" + idProfil);
                intent.putExtra("labelProfil", "" + labelProfil);
                intent.putExtra("idEcole", "" + idEcole);
                intent.putExtra("labelEcole", "" + labelEcole);
                intent.putExtra("labelQuartier", "" + labelQuartier);
                intent.putExtra("typeApprenant", "" + typeApprenant);

                startActivity(intent);
            } else if (numTab == 1) {
                // In the attendance tab, a click hands the row to
                // AppController.showEvolutionAction with columns 12 and 2 of the row and the
                // level, profile, school, year and group context.
                AppController.showEvolutionAction(getActivity(), context, obj,
                        "" + obj.TBL_STRING[0][12],
                        "" + obj.TBL_STRING[0][2], "" + idNiveau, ""+typeApprenant, "" + labelNiveau,
                        "" +idProfil, "" + labelProfil,
                        "" + idEcole, "" + labelEcole,
                        "" + anneeUniv, "", "" + grpePedag, true);

            }
        }

        @Override
        public void onCheckBoxClick(View view, DataModel obj, int position, Context context, Activity activity) {

        }

        @Override
        public void onCheckBoxClick_1(View view, DataModel obj, int position, Context context, Activity activity) {
        }
    }

    /**
     * Keeps fragments and their titles in two parallel lists. addFrag appends to both, so index i
     * in one always matches index i in the other.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addFrag; FragmentPagerAdapter asks for it only when
            // the fragment manager does not already hold a fragment at that position.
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
            // TabLayout.setupWithViewPager uses these titles as the tab labels.
            return mFragmentTitleList.get(position);
        }
    }


}
