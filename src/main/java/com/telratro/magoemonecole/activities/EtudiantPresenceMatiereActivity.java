/*
 * Shows one student's attendance for one subject in two tabs: the subject rows of the chosen
 * level, and a per-lesson presence list that ends with an attendance rate. onCreate copies the
 * intent extras into static fields, resolves the student from the local database and checks the
 * signed-in user's rights. When viewing is allowed, it starts a chain of steps in which each
 * online step posts local rows, imports the reply into the local SQLite database and then hands
 * over to the matching offline step, whether the request succeeded or not: subjects, then
 * presences, then lessons. Only showLessonOffLine, at the end of the chain, attaches the pager
 * adapter, so no tab appears until the whole chain has run. The static fields are shared with the
 * static dialog, upload and exercise helpers and with DummyFragment, which reads them to relaunch
 * this screen for another subject.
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

public class EtudiantPresenceMatiereActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code for the gallery pick; onActivityResult uploads the picked image only when the
     * result carries this code.
     */
    public static final int GALLERY = 1;
    /**
     * Index of the selected tab, written by the TabLayout listener in onCreate and read by
     * DummyFragment.onItemClick to decide what a click does. It is static, so it outlives the
     * activity instance.
     */
    static int numTab;
    private static SessionManager2 sessionManager2;
    /**
     * Rows of the first tab, rebuilt from the local database each time showMatiereOffLine runs.
     */
    private static ArrayList<DataModel> matiereItems;
    /**
     * The default of "0" makes the first launch fall into the INVALID_VALUES branch of onCreate,
     * so the student is looked up by matricule instead of by id.
     */
    private static String idEtudiant = "0";
    private static String emailEtudiant = "";
    private static String typeApprenant = "";
    private static String idMatiere = "0";
    private static String labelMatiere = "0";
    private static String idNiveau = "";
    private static String labelNiveau = "";
    private static String idProfil = "";
    private static String labelProfil = "";
    private static String idEcole = "";
    private static String labelEcole = "";
    private static String labelQuartier = "";
    private static String anneeUniv = "";
    private static String grpePedag = "";
    private static String matriculEtudiant = "";
    private static String prenomNomEtudiant = "";
    private static String userIdEtudiant = "00";
    private static String userEmail = "";
    private static String userId = "";
    private static Button addBottomButton;
    private static boolean isStudent;
    private static boolean isParent;
    private static boolean estEtudiant;
    private static AlertDialog noteEtudiantAlertDialog;
    /**
     * Level details read by NiveauActivity.getListeNiveau in onCreate. All lookup maps in this
     * class use the same shape: a "nbrData" count plus one entry per column and row, keyed column
     * + "_" + rowIndex.
     */
    private static HashMap<String, String> listeNiveau = new HashMap<>();
    /**
     * Set in onCreate only when idNiveau is neither "0", empty nor "null".
     */
    private static boolean estProf = false;
    private static final String[] tblRowLabelNiveau = AppConfig.NIVEAU_TABLE_ROW_2;
    private DrawerLayout drawer;
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    ImageView htab_header;
    TextView userNameSurnameView, userEmailView;
    ImageView userImgProfilView;
    Context context_this;
    Activity activity_this;
    private SQLiteHandler db;
    private String userName = "", userSurname = "";
    /**
     * Eight tab background colours. numColor indexes this array and wraps back to 0 when it
     * reaches 8, so a ninth tab would reuse the first colour.
     */
    private final int[] itemColorArray = {R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey,
            R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey};
    /**
     * Position in itemColorArray for the next tab. showMatiereOffLine resets it to 0, so the
     * subject tab gets index 0 and the presence tab gets index 1.
     */
    private int numColor;
    private DataModel dataModel;
    private DummyFragment dummyFragment;
    private ArrayList<DataModel> arrayList;
    private ArrayList<HashMap<String, String>> arraylist;
    /**
     * Set to true in onCreate only when the matching key is present in the intent extras.
     */
    boolean issetIdEcole = false, issetIdProfil = false, issetIdNiveau = false, issetIdMatiere = false;
    /**
     * A fresh queue is created for each upload in uploadImage and stopped by that upload's
     * callbacks, so this field refers only to the most recent upload.
     */
    private RequestQueue rQueue;
    /**
     * Endpoint that receives the multipart profile image sent by uploadImage.
     */
    private String upload_URL = AppConfig.ROOT_LINK+"/savImgProfil_json.php?";
    List<String> tbl_idExosPlayOnLine = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_tabs_header_fr);

        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        addBottomButton = (Button) findViewById(R.id.addBottomButton);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        htab_header = (ImageView) findViewById(R.id.htab_header);


        // Both fields hold this activity. They are passed to the static helpers and to
        // DummyFragment, which have no implicit reference to the activity.
        context_this = EtudiantPresenceMatiereActivity.this;
        activity_this = EtudiantPresenceMatiereActivity.this;

        // Each key is copied only when present. Because the fields are static, a key absent from
        // this intent keeps whatever value the previous launch of this screen left in the same
        // process.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("idEtudiant")) {
                idEtudiant = extras.getString("idEtudiant", "");
            }
            if (extras.containsKey("matriculEtudiant")) {
                matriculEtudiant = extras.getString("matriculEtudiant", "");
            }
            if (extras.containsKey("idMatiere")) {
                idMatiere = extras.getString("idMatiere", "");
            }
            if (extras.containsKey("labelMatiere")) {
                labelMatiere = extras.getString("labelMatiere", "");
            }
            if (extras.containsKey("idNiveau")) {
                // The empty-string prefix turns a null result into the text "null" rather than a
                // null reference, and the later checks compare against that text.
                idNiveau = "" + extras.getString("idNiveau", "");
                issetIdNiveau = true;
            }
            if (extras.containsKey("labelNiveau")) {
                labelNiveau = extras.getString("labelNiveau", "");
            }
            if (extras.containsKey("idProfil")) {
                idProfil = "" + extras.getString("idProfil", "");
                issetIdProfil = true;
            }
            if (extras.containsKey("labelProfil")) {
                labelProfil = extras.getString("labelProfil", "");
            }
            if (extras.containsKey("idEcole")) {
                idEcole = "" + extras.getString("idEcole", "");
                issetIdEcole = true;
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

        //etudiant

        HashMap<String, String> etudiant;
        // An id listed in Constantes.INVALID_VALUES cannot identify the student, so the lookup
        // switches to the matricule (mode 2); otherwise it uses the id (mode 1).
        if (Arrays.asList(Constantes.INVALID_VALUES).contains(idEtudiant)) {
            etudiant = NiveauActivity.getEtudiant(context_this, "" + matriculEtudiant, 2, "");
        } else {
            etudiant = NiveauActivity.getEtudiant(context_this, "" + idEtudiant, 1, "");
        }

        // Number of matching student rows. Only the first row (index 0) is copied into tab_data,
        // even though the array is sized for all matches.
        int nbrEtudiant = Integer.parseInt("" + etudiant.get("nbrData"));
        if (nbrEtudiant > 0) {
            // tab_data is indexed [column][row]. The fixed column indexes below pick id 1, level
            // 3, academic year 10, email 14, matricule 2, first name 5, last name 4 and group 11
            // from AppConfig.ETUDIANT_TABLE_ROW_2.
            String[][] tab_data = new String[AppConfig.ETUDIANT_TABLE_ROW_2.length][nbrEtudiant];
            for (int k = 0; k < AppConfig.ETUDIANT_TABLE_ROW_2.length; k++) {
                tab_data[k][0] = "" + etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[k] + "_0");
            }
            // These assignments overwrite the values taken from the extras, so the local student
            // row wins over what the caller passed.
            idEtudiant = tab_data[1][0];
            idNiveau = tab_data[3][0];
            anneeUniv = tab_data[10][0];
            emailEtudiant = tab_data[14][0];
            matriculEtudiant = tab_data[2][0];
            // Used as the toolbar title, in the form first name, a space, then last name.
            prenomNomEtudiant = tab_data[5][0] + " " + tab_data[4][0];
            grpePedag = tab_data[11][0];
        }

        // Read after the student block, so idNiveau here is the student's level whenever a student
        // row was found.
        listeNiveau = NiveauActivity.getListeNiveau(context_this, idNiveau);

        //session manager
        db = new SQLiteHandler(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());
        // checkLoggedIn runs before IS_LOGGEDING is read on the next line, so that flag reflects
        // the current session.
        sessionManager2.checkLoggedIn();
        //gettion user details

        if (sessionManager2.IS_LOGGEDING) {
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            // Rights are computed for this school and profile before checkDroit and before
            // apprenantVoir is read in the access check further down.
            sessionManager2.setDroit(context_this, userEmail, userId, "" + idEcole, "" + idProfil, "");
            sessionManager2.checkDroit();
            // The teacher check needs a real level id, so it is skipped for "0", empty and "null".
            // Being either the "Titulaire" or the "Assistant" of the level counts as being a
            // teacher.
            if (!idNiveau.equals("0") && !idNiveau.equals("") && !idNiveau.equals("null")) {
                estProf = EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Titulaire") ||
                        EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Assistant");
            }
        }

        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
        // This screen has no floating action; the button from the shared layout is hidden.
        floatingActionButton.hide();

        // The listener does nothing, and the button is made GONE on the next statement.
        addBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        addBottomButton.setVisibility(View.GONE);

        // Default header image, built from the student id. It is replaced below when the student's
        // email matches a member stored locally.
        String imgProfilSource = AppConfig.ROOT_LINK + "/etudiant/etudiant" + idEtudiant + "_262.png";

        // The parent check is skipped for an empty or "null" email and for the fixed invite email.
        if (!userEmail.equals("null") && !userEmail.equals(" ") && !userEmail.equals("") &&
                !userEmail.equals("invite@ecole.example")) {
            isParent = ParentListeActivity.isParent(context_this, matriculEtudiant, userEmail, idEcole);
        }

        if (!emailEtudiant.equals("null") && !emailEtudiant.equals(" ") && !emailEtudiant.equals("") &&
                !emailEtudiant.equals("invite@ecole.example")) {

            if (!emailEtudiant.equalsIgnoreCase("invite@ecole.example") || !userEmail.equalsIgnoreCase("invite@ecole.example")) {
                isStudent = emailEtudiant.equalsIgnoreCase(userEmail);
            }

            // The member row is found by the student's email. Its column 1 gives the member id
            // used both for the header picture path and for uploads.
            HashMap<String, String> telratroMembre = LoginActivity.getTelratroMemberOffLine(context_this, emailEtudiant);
            if (Integer.parseInt("" + telratroMembre.get("nbrData")) > 0) {

                userIdEtudiant = "" + telratroMembre.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");
                imgProfilSource = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userIdEtudiant + "_262.png";
            }

        }

        // Loads the header picture without a thumbnail pass, with the profile icon shown until it
        // arrives and with disk caching of both source and resized images.
        Glide.with(this)
                .load(imgProfilSource)
                .crossFade()
                .thumbnail(0f)
                .placeholder(R.drawable.profile_icon_90)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(htab_header);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(prenomNomEtudiant);

        // setSupportActionBar was called just above, so the action bar exists here; requireNonNull
        // would throw otherwise.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState then draws the
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        tabLayout.setupWithViewPager(viewPager);
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Records the tab position in numTab as well as moving the pager, because DummyFragment
        // reads numTab to choose its click action.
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

        // Computed again here without the idNiveau guard used above, and forced to false for the
        // fixed invite email.
        boolean estProfNiveau = EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Titulaire") ||
                EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Assistant");

        if (userEmail.equalsIgnoreCase("invite@ecole.example")) {
            estProfNiveau = false;
        }

        boolean estEtudiantConnecte;
        // When both the student's email and the user's email are the invite email, the user does
        // not count as the student, even though the two emails match.
        if (emailEtudiant.equalsIgnoreCase("invite@ecole.example") && userEmail.equalsIgnoreCase("invite@ecole.example")) {
            estEtudiantConnecte = false;
        } else {
            estEtudiantConnecte = emailEtudiant.equalsIgnoreCase(userEmail);
        }

        boolean estParentConnecte;
        if (!userEmail.equalsIgnoreCase("invite@ecole.example")) {
            estParentConnecte = ParentListeActivity.isParent(context_this, matriculEtudiant, userEmail, idEcole);
        } else {
            estParentConnecte = false;
        }

        // Any one of four grants is enough: teacher of the level, the student themself, a parent,
        // or the apprenantVoir right set by checkDroit. Without any of them only a toast is shown
        // and no adapter is ever set, so the pager stays empty.
        if (estProfNiveau || estEtudiantConnecte || estParentConnecte || sessionManager2.apprenantVoir) {

            // Online, the local subject rows are sent to the server first and the reply is stored
            // before anything is displayed. Offline, the display starts straight away from local
            // data.
            if (isInternetConnected()) {

                HashMap<String, String> matiere = MatiereActivity.getListeMatiere(context_this, "" + idMatiere);
                getMatiereOnLine(context_this, matiere, viewPager);

            } else {
                showMatiereOffLine();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Erreur: Vous nêtes pas autorisés",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends every local subject row for the level to the server, stores each subject row the
     * server returns into t_matiere_univ, and then always moves on to showMatiereOffLine. That
     * happens after a success, a JSON error or a network error alike, so the screen still fills
     * from local data when the server cannot be reached.
     */
    public void getMatiereOnLine(final Context context, final HashMap<String, String> matiere, final ViewPager viewPager) {

        // Not cancellable by the user. Both listeners dismiss it before doing anything else.
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours...", false, false);
        // A throwaway queue is created only to clear the Volley cache and is stopped at once. The
        // request itself goes through the AppController queue further down.
        RequestQueue cacheQueue = Volley.newRequestQueue(this);
        cacheQueue.getCache().clear();
        cacheQueue.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_MATIERE_,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            boolean error = jsonResponse.getBoolean("error");
                            String msg = jsonResponse.getString("error_msg");
                            if (!error) {

                                // The "coefficient" array must be present, or getJSONArray throws
                                // and the outer catch skips the whole import.
                                JSONArray item = jsonResponse.getJSONArray("item");
                                JSONArray coefficient = jsonResponse.getJSONArray("coefficient");

                                for (int n = 0; n < item.length(); n++) {
                                    try {
                                        JSONObject object = item.getJSONObject(n);
                                        int j = object.getInt("nbrNote");
                                        String[] tbl_data = new String[AppConfig.MATIERE_TABLE_ROW.length];
                                        // Column 0 is forced to "0" and the other columns are
                                        // copied by their names from the JSON object. A row that
                                        // lacks a column throws, and the inner catch skips only
                                        // that row.
                                        tbl_data[0] = "0";
                                        for (int i = 1; i < AppConfig.MATIERE_TABLE_ROW.length; i++) {
                                            tbl_data[i] = "" + object.getString(AppConfig.MATIERE_TABLE_ROW[i]);
                                        }

                                        // Rows are matched "ByLabel" against the local table, so a
                                        // row the server sends again is matched rather than
                                        // treated as new.
                                        SavItemsController.importeItem_2(context, "magoenetmz508.db", 3,
                                                AppConfig.MATIERE_TABLE_ROW, tbl_data, "t_matiere_univ",
                                                "ByLabel", 0, 0);

                                    } catch (JSONException e) {
                                        Toast.makeText(context, "Erreur:  " + e.getMessage(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // JSON error
                            Toast.makeText(context, "Erreur! ",
                                    Toast.LENGTH_LONG).show();
                        }

                        showMatiereOffLine();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "Erreur! Problème de connexion",
                        Toast.LENGTH_LONG).show();
                showMatiereOffLine();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "Ajouter");
                params.put("idNiveau", idNiveau);

                // For each local row i, every column is sent as name_i, together with action_i set
                // to "Ajouter". With 2 rows and 5 columns this gives 10 field entries plus
                // action_0 and action_1. The action_i entry is rewritten once per column with the
                // same value.
                int nbChamp = Integer.parseInt("" + matiere.get("nbrData"));
                for (int i = 0; i < nbChamp; i++) {
                    for (int j = 0; j < AppConfig.MATIERE_TABLE_ROW.length; j++) {
                        params.put(AppConfig.MATIERE_TABLE_ROW[j] + "_" + i, "" + matiere.get(AppConfig.MATIERE_TABLE_ROW[j] + "_" + i));
                        params.put("action_" + i, "Ajouter");
                    }
                }

                return params;
            }

        };

        // Adding request to request queue
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Builds the first tab from the local subject rows for idMatiere, then passes their ids on to
     * the presence sync. The pager adapter is not attached here, only filled.
     */
    private void showMatiereOffLine() {
        numColor = 0;
        // A new adapter and a new list are created on every run, so running the chain again never
        // adds duplicate tabs to the old adapter.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        matiereItems = new ArrayList<>();

        HashMap<String, String> matiere = MatiereActivity.getListeMatiere(context_this, "" + idMatiere);
        int nbChamp = Integer.parseInt("" + matiere.get("nbrData"));
        String[] tblIdMatiere = new String[nbChamp];
        for (int i = 0; i < nbChamp; i++) {
            // Copies row i column by column. Column 1 is the subject id collected into
            // tblIdMatiere, and column 2 is the label shown for the row.
            String[] tbl_detailsMatiere = new String[AppConfig.MATIERE_TABLE_ROW.length];
            for (int j = 0; j < AppConfig.MATIERE_TABLE_ROW.length; j++) {
                tbl_detailsMatiere[j] = matiere.get(AppConfig.MATIERE_TABLE_ROW[j] + "_" + i);
            }
            tblIdMatiere[i] = tbl_detailsMatiere[1];
            // The whole row is kept in TBL_STRING, because DummyFragment later reads
            // TBL_STRING[0][1] and [0][2] from the clicked row.
            DataModel model = new DataModel(new String[][]{tbl_detailsMatiere}, "",
                    "" + tbl_detailsMatiere[2], "" + i, "" + grpePedag, "" + grpePedag, "Numérotation",
                    1, "", false, false, false,
                    false, false, false);
            matiereItems.add(model);

        }


        if (numColor >= 8) {
            numColor = 0;
        }


        DataModel dataModel1;

        // Header model of the first tab. Its colour argument becomes the tab's background colour
        // in DummyFragment, and its label is the subject followed by the level in brackets.
        dataModel1 = new DataModel(new String[][]{},
                idNiveau, labelMatiere + " ("+labelNiveau+")", "", "", "", "Numérotation",
                ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false, false,
                false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel1, matiereItems);
        adapter.addFrag(dummyFragment, labelMatiere + " ("+labelNiveau+")");
        // Advance and wrap the colour index so that the presence tab gets the next colour.
        numColor = numColor + 1;
        if (numColor >= 8) {
            numColor = 0;
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Online, the local presence rows of this student are uploaded and the server's rows are
        // merged into the local database first. Offline, the chain goes straight to the lesson
        // step with the subject ids gathered above.
        if (AppController.isInternetConnected(cm)) {
            HashMap<String, String> listePresence = ControleActivity.
                    getListePresenceOffLine_student(context_this, ""+idEtudiant);
            GetListPresentOnLine(context_this, listePresence, tblIdMatiere);
        } else {
            showListPresentOffLine(tblIdMatiere);
        }

    }

    /**
     * Uses the generic add-data endpoint on table t_univ_lecon_present. The request both searches
     * for this student's presence rows and inserts the local rows sent with it. Any returned row
     * is stored locally, and then showListPresentOffLine runs after a success, a JSON error or a
     * network error alike.
     */
    private void GetListPresentOnLine(final Context context, final HashMap<String, String> tab_data_importe, final String[] tblIdMatiere) {

        // Column names and column types are sent from index 1 onward, each shifted down by one,
        // because column 0 is the local id and is never sent.
        String[] tbl_rowLabel = AppConfig.PRESENCE_STUDENT_TABLE_ROW;
        String[] tbl_rowType = AppConfig.TABLE_ROW_TYPE_PRESENCE_STUDENT;

        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...",
                "Envoie en cours...", false, false);
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        cacheQueue.getCache().clear();
        cacheQueue.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // This endpoint reports its search and insert results separately. Only
                            // the search flag (error_get) decides whether rows are imported; the
                            // insert message is read but not shown.
                            boolean error = jsonResponse.getBoolean("error_get");
                            String msg = jsonResponse.getString("error_msg_get");
                            String msgAdd = jsonResponse.getString("error_msg_add");
                            if (!error) {

                                JSONArray item = jsonResponse.getJSONArray("item");
                                for (int n = 0; n < item.length(); n++) {
                                    try {
                                        JSONObject object = item.getJSONObject(n);
                                        String[] tbl_data = new String[tbl_rowLabel.length];

                                        // As with the subjects, column 0 is set to "0" and the
                                        // other columns come from the JSON by name before the row
                                        // is imported "ByLabel".
                                        tbl_data[0] = "0";
                                        for (int i = 1; i < tbl_rowLabel.length; i++) {
                                            tbl_data[i] = "" + object.getString(tbl_rowLabel[i]);
                                        }

                                        SavItemsController.importeItem_2(context, "magoenetmz508.db", 3,
                                                tbl_rowLabel, tbl_data, "t_univ_lecon_present",
                                                "ByLabel", 0, 0);

                                    } catch (JSONException e) {
                                        Toast.makeText(context, "Erreur: ", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {
                                Toast.makeText(context, msg,
                                        Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            // JSON error
                            Toast.makeText(context, "Erreur de récupératoon!"
                                    , Toast.LENGTH_LONG).show();
                        }
                        showListPresentOffLine(tblIdMatiere);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "" + "Erreur! Problème de connexion",
                        Toast.LENGTH_LONG).show();
                showListPresentOffLine(tblIdMatiere);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("bddType", "1");
                params.put("tblName", "t_univ_lecon_present");
                params.put("idOffLineIndex", "0");
                params.put("idOnLineIndex", "0");
                params.put("labelIndex", "0");
                params.put("idParentIndex", "0");
                params.put("singleEntryIndex", "1");
                params.put("dualEntryIndex", "2");
                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                // Declares that the search uses column 1 (singleEntryIndex), and that each
                // inserted row is checked for duplicates against the pair of columns 1 and 2
                // (dualEntryIndex, "ByDualEntry" below).
                params.put("typeReqGet", "BySingleEntry");

                for (int i = 1; i < tbl_rowLabel.length; i++) {
                    params.put("tbl_rowLabel[" + (i - 1) + "]", "" + tbl_rowLabel[i]);
                    params.put("tbl_rowType[" + (i - 1) + "]", "" + tbl_rowType[i]);
                    // Only one search row is built, so j is always 0. Column 2 is filtered on the
                    // student id. Every other column gets its own name as its value; for example,
                    // for i = 2 the entry tbl_rowValue_search[0][1] is set to idEtudiant.
                    for (int j = 0; j < 1; j++) {
                        // the search is filtered on the current student (column 2)
                        if (i == 2) {
                            params.put("tbl_rowValue_search[" + j + "][" + (i - 1) + "]", "" + idEtudiant);
                        } else {
                            params.put("tbl_rowValue_search[" + j + "][" + (i - 1) + "]", "" + tbl_rowLabel[i]);
                        }
                    }
                }

                // Each local presence row i is sent as tbl_rowValue_add[i][0..n-2], with "insert"
                // as its action and the dual-entry duplicate check.
                int nbChamp = Integer.parseInt("" + tab_data_importe.get("nbrData"));
                for (int i = 0; i < nbChamp; i++) {
                    for (int j = 1; j < tbl_rowLabel.length; j++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]",
                                "" + tab_data_importe.get(tbl_rowLabel[j] + "_" + i));
                    }
                    params.put("typeReqAdd[" + i + "]", "insert");
                    params.put("typeReqCheck[" + i + "]", "ByDualEntry");
                }

                return params;
            }

        };

        // Adding request to request queue
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Checks connectivity a second time, since the network may have changed while the previous
     * request ran. Online, the local lessons are uploaded first; offline, the lessons are built at
     * once.
     */
    private void showListPresentOffLine(String[] tblIdMatiere) {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (AppController.isInternetConnected(cm)) {

            // Lessons are selected by the subject ids collected in showMatiereOffLine and by the
            // student's academic year and group. The same query is run again in showLessonOffLine
            // after the import.
            HashMap<String, String> leconList = MatiereActivity.getListeLecon_arrayMatiere(context_this, tblIdMatiere,
                    "" + anneeUniv, "" + grpePedag);
            GetListeLeconOnline(leconList, tblIdMatiere);
        } else {
            showLessonOffLine(tblIdMatiere);
        }
    }

    /**
     * Posts the local lesson rows with the level, group and year, stores every returned lesson in
     * t_univ_lecon, and then always calls showLessonOffLine, which builds the presence tab and
     * attaches the pager adapter.
     */
    private void GetListeLeconOnline(final HashMap<String, String> items, final String[] tblIdMatiere) {

        final ProgressDialog loading = ProgressDialog.show(EtudiantPresenceMatiereActivity.this,
                "Patienter SVP...", "Importation ...",
                false, false);
        // The request goes straight to the AppController queue, without clearing the cache first
        // as the other two sync steps do.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DEROULEMENT_COURS + "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            boolean error = jsonResponse.getBoolean("error");
                            String msg = jsonResponse.getString("error_msg");

                            // Check for error node in json
                            if (!error) {
                                JSONArray item = jsonResponse.getJSONArray("item");
                                for (int n = 0; n < item.length(); n++) {
                                    try {
                                        JSONObject object = item.getJSONObject(n);
                                        String[] tbl_data = new String[AppConfig.LECON_TABLE_ROW.length];
                                        tbl_data[0] = "0";
                                        for (int i = 1; i < AppConfig.LECON_TABLE_ROW.length; i++) {
                                            tbl_data[i] = "" + object.getString(AppConfig.LECON_TABLE_ROW[i]);
                                        }
                                        // Same import as the other steps, on table t_univ_lecon,
                                        // except that the last argument is 6 instead of 0.
                                        SavItemsController.importeItem_2(context_this, "magoenetmz508.db", 3,
                                                AppConfig.LECON_TABLE_ROW, tbl_data, "t_univ_lecon",
                                                "ByLabel", 0, 6);

                                    } catch (JSONException e) {
                                        Toast.makeText(getApplicationContext(), "Erreur: Problème de recupération " + e.getMessage(),
                                                Toast.LENGTH_LONG).show();
                                    }

                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "" + msg,
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // JSON error
                            Toast.makeText(getApplicationContext(), "Erreur de récupératoon!"
                                    , Toast.LENGTH_LONG).show();
                        }
                        showLessonOffLine(tblIdMatiere);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion",
                        Toast.LENGTH_LONG).show();
                showLessonOffLine(tblIdMatiere);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("idNiveau", "" + idNiveau);
                params.put("groupePedag", grpePedag);
                params.put("anneeUniv", "" + anneeUniv);

                int nbChamp = Integer.parseInt("" + items.get("nbrData"));

                // Sends each lesson column as name_i for every local row i, with action_i set to
                // "Ajouter", the same flattening used for the subjects.
                for (int i = 0; i < nbChamp; i++) {
                    for (int j = 0; j < AppConfig.LECON_TABLE_ROW.length; j++) {
                        params.put(AppConfig.LECON_TABLE_ROW[j] + "_" + i,
                                "" + items.get(AppConfig.LECON_TABLE_ROW[j] + "_" + i));
                        params.put("action_" + i, "Ajouter");
                    }
                }
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Builds the presence tab from the local lessons. Each row shows the lesson length and the
     * running total of lesson time, and, when this student has a presence record for the lesson,
     * the attended span and its running total. A final row gives the rate of lessons attended. The
     * tab is then added and the pager adapter attached, which shows both tabs at once.
     */
    private void showLessonOffLine(String[] tblIdMatiere) {
        arrayList = new ArrayList<>();
        String reqTime = "", reqTime_ = "";
        // Running totals shown as "HH:MM". Index 0 sums lesson length and index 1 sums attended
        // time. tblDuree holds the same two totals in minutes.
        String[] tab_duree = {"00:00", "00:00"};
        int[] tblDuree = {0, 0};

        HashMap<String, String> leconList = MatiereActivity.getListeLecon_arrayMatiere(context_this, tblIdMatiere,
                "" + anneeUniv, "" + grpePedag);
        int nbrPresence, totalPresence = 0, nbrCoursSuivie = 0;
        nbrPresence = Integer.parseInt("" + leconList.get("nbrData"));

        for (int i = 0; i < nbrPresence; i++) {
            String[] tbl_detailsLecon = new String[AppConfig.LECON_TABLE_ROW.length];
            for (int j = 0; j < AppConfig.LECON_TABLE_ROW.length; j++) {
                tbl_detailsLecon[j] = leconList.get(AppConfig.LECON_TABLE_ROW[j] + "_" + i);
            }

            // Every local lesson counts as a lesson taught, whether or not the student attended.
            totalPresence += 1;

            String coursId, coursIdBdd, titreCours, coursItem, timeReq, coursDate, coursDebut, coursFin, coursDuree, updateCours, couleur;
            String heure, m;
            boolean justifie;

            // Columns of the lesson row: 0 is the local id, 1 the lesson id used to look up the
            // presence, 2 the title, 5 the date, and 6 and 7 the start and end times.
            coursIdBdd = leconList.get(AppConfig.LECON_TABLE_ROW[0] + "_" + i);
            coursId = leconList.get(AppConfig.LECON_TABLE_ROW[1] + "_" + i);

            titreCours = leconList.get(AppConfig.LECON_TABLE_ROW[2] + "_" + i);
            coursDebut = leconList.get(AppConfig.LECON_TABLE_ROW[6] + "_" + i);
            coursFin = leconList.get(AppConfig.LECON_TABLE_ROW[7] + "_" + i);
            coursDate = leconList.get(AppConfig.LECON_TABLE_ROW[5] + "_" + i);

            reqTime = "De " + coursDebut + " à " + coursFin;

            try {
                // The start and end times must include seconds to match the pattern below. A parse
                // failure jumps to the outer catch, which shows "00:00" for this lesson and leaves
                // the running total unchanged.
                String dateStart = coursDate + "T" + coursDebut + "Z";
                String dateStop = coursDate + "T" + coursFin + "Z";

                //HH converts hour in 24 hours format (0-23)
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                Date d1 = format.parse(dateStart);
                Date d2 = format.parse(dateStop);

                // The gap in minutes is split into hours and minutes. For example, a start at
                // 08:00:00 and an end at 09:45:00 give 105 minutes, that is 45 minutes and 1 hour,
                // shown as "01:45". The absolute value means swapped times still count as
                // positive.
                long diff = (d2.getTime() - d1.getTime()) / (60 * 1000);
                diff = Math.abs(diff);

                long diffMinutes2 = diff % 60;

                long diffHours2 = (diff - diffMinutes2) / 60;
                heure = Long.toString(diffHours2);
                m = "00";

                try {
                    m = Long.toString(diffMinutes2);
                    // The lesson's minutes are added to the running total before formatting. For
                    // example, totals of 105 and 90 minutes give 195 minutes, shown as "03:15".
                    // The padding below only ever adds one zero, so 100 hours or more prints as
                    // is.
                    tblDuree[0] = (int) (tblDuree[0] + diff);

                    long diffMinutes3 = tblDuree[0] % 60;

                    long diffHours3 = (tblDuree[0] - diffMinutes3) / 60;
                    String heure_ = Long.toString(diffHours3);
                    String m_ = Long.toString(diffMinutes3);
                    if (heure_.length() == 1) {
                        heure_ = "0" + heure_;
                    }
                    if (m_.length() == 1) {
                        m_ = "0" + m_;
                    }
                    tab_duree[0] = heure_ + ":" + m_;
                } catch (Exception e) {

                }


            } catch (Exception e) {
                heure = "00";
                m = "00";
            }


            if (heure.length() == 1) {
                heure = "0" + heure;
            }

            if (m.length() == 1) {
                m = "0" + m;
            }
            reqTime_ = heure + ":" + m + " => " + tab_duree[0];

            // Presence of this student for this lesson, read from the table filled by
            // GetListPresentOnLine. A lesson with no row counts as not attended.
            HashMap<String, String> liste = ControleActivity.getPresenceOffLine(context_this,
                    ""+idEtudiant, "" + coursId);
            int nbr_ = Integer.parseInt("" + liste.get("nbrData"));
            if (nbr_ > 0) {
                // Columns 5 and 6 of the presence row are used as the start and end of the
                // attended span.
                coursDuree = "" + liste.get(AppConfig.PRESENCE_STUDENT_TABLE_ROW[5] + "_0");
                updateCours = "" + liste.get(AppConfig.PRESENCE_STUDENT_TABLE_ROW[6] + "_0");
                justifie = true;
                nbrCoursSuivie += 1;
                couleur = "#009688";

                try {
                    SimpleDateFormat format3 = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");

                    // Both times get the same fixed date prefix, so subtracting the two leaves
                    // only the gap between the times of day. The hours, minutes and running total
                    // that follow use the same arithmetic as the lesson length above.
                    Date d3 = format3.parse("0000-00-00 " + coursDuree);
                    Date d4 = format3.parse("0000-00-00 " + updateCours);

                    long diff1 = (d4.getTime() - d3.getTime()) / (60 * 1000);
                    diff1 = Math.abs(diff1);

                    long diffMinutes1 = diff1 % 60;
                    long diffHours1 = (diff1 - diffMinutes1) / 60;
                    heure = Long.toString(diffHours1);
                    m = "00";

                    try {
                        m = Long.toString(diffMinutes1);
                        tblDuree[1] = (int) (tblDuree[1] + diff1);

                        long diffMinutes3 = tblDuree[1] % 60;

                        long diffHours3 = (tblDuree[1] - diffMinutes3) / 60;
                        String heure_ = Long.toString(diffHours3);
                        String m_ = Long.toString(diffMinutes3);
                        if (heure_.length() == 1) {
                            heure_ = "0" + heure_;
                        }
                        if (m_.length() == 1) {
                            m_ = "0" + m_;
                        }
                        tab_duree[1] = heure_ + ":" + m_;
                    } catch (Exception e) {

                    }


                } catch (Exception e) {
                    heure = "00";
                    m = "00";
                }


                if (heure.length() == 1) {
                    heure = "0" + heure;
                }

                if (m.length() == 1) {
                    m = "0" + m;
                }

                // The HTML string shows the attended span, its length and the running attended
                // total. DessertAdapter_2 receives it in the model's text fields.
                timeReq = "De " + coursDuree + " à " + updateCours + ": <b><i style='color:red'>" + heure + ":" + m + " => " + tab_duree[1] + "</i></b>";
            } else {
                timeReq = "";
                couleur = "";
                justifie = false;
            }

            coursItem = "Cours du " + coursDate + ": " + titreCours;
            reqTime = reqTime + ": <b><i style='color:red'>" + reqTime_ + "</i></b>";
            // An attended lesson gets the teal colour and has both boolean flags in positions 1
            // and 3 set to true. A missed lesson gets an empty colour and false flags.
            DataModel item = new DataModel(new String[][]{tbl_detailsLecon},
                    coursIdBdd + coursId, coursItem, "" + coursId, reqTime + "<br><br>" + timeReq, "Présence",
                    "Numérotation", 0, "" + couleur, justifie, false, justifie,
                    false, false, false);

            arrayList.add(item);
        }

        // totalPresence was increased once per lesson, so it equals the number of lessons read.
        int nbrCoursEnseigne = totalPresence;
        float rose = 0, rose_pourcent = 0;

        // With no lessons, both rates stay 0 and the division is skipped. For example, 3 attended
        // out of 4: rose = round(15/4 × 100)/100 = 3.75 out of 5, and rose_pourcent = round(300/4
        // × 100)/100 = 75.0. With 2 out of 3 the results are 3.33 and 66.67.
        if (nbrCoursEnseigne != 0) {
            rose = (float) (Math.round((double) (nbrCoursSuivie * 5) / nbrCoursEnseigne * 100.0) / 100.0);

            rose_pourcent = (float) (Math.round((double) (nbrCoursSuivie * 100) / nbrCoursEnseigne * 100.0) / 100.0);
        }

        // Summary row of type "Rating". The score out of 5 goes in the text slot, and the text
        // shows the attended and taught counts with the percentage.
        DataModel item = new DataModel(new String[][]{},
                "" + idEtudiant, "<h1>TAUX DE PRESENCE</h1>", "",
                "" + nbrCoursSuivie + " cours suivis / " + nbrCoursEnseigne + " cours enseignés: (" + rose_pourcent + "%)", "", "Rating",
                R.drawable.profile_icon_90, "" + rose, false, false,
                false, false, false, false);
        arrayList.add(item);

        dataModel = new DataModel(new String[][]{},
                "Présence", "", "", "", "", "",
                ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false,
                false, false, false, false);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        // The tab title shows the academic year. This tab comes second because it is added after
        // the subject tab.
        adapter.addFrag(dummyFragment, "Présence: "+anneeUniv);
        numColor = numColor + 1;
        if (numColor >= 8) {
            numColor = 0;
        }

        // Both tabs appear only now. Calling this again on a later run replaces the whole adapter.
        viewPager.setAdapter(adapter);
    }

    /**
     * A back press first closes an open drawer. Only when the drawer is closed does it leave the
     * screen.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
            MenuItem action_add = menu.findItem(R.id.action_add);
            action_add.setVisible(false);
            MenuItem action_switch = menu.findItem(R.id.action_switch);
            action_switch.setVisible(true);
            action_switch.setTitle("Scolarité");
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        if (sessionManager2.IS_LOGGEDING) {
            String userNam = userName + " " + userSurname;
            // These views belong to the navigation drawer header and are reachable from the
            // activity by id. They are filled here, while the menu is created, with the signed-in
            // user's name, email and round member picture.
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(userNam);

            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            userImgProfilView = (ImageView) findViewById(R.id.imageView);

            String imgProfilSource = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
            Glide.with(this)
                    .load(imgProfilSource)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);


        }

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // AppController.NavigationItem handles every drawer item. Returning false keeps the item
        // from being shown as selected.
        AppController.NavigationItem(activity_this, context_this, item, "" + idEcole, "" + labelEcole, "" + labelQuartier,
                "" + typeApprenant, "", "", "", "");
        drawer.closeDrawers();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // AppController.OptionsItem handles toolbar actions and receives the full student and
        // school context, so an action can open related screens for the same student.
        AppController.OptionsItem(activity_this, context_this, item, "" + idEcole, "" + labelEcole,
                "" + typeApprenant, "" + labelQuartier, "Scolarité", "" + idEtudiant, "" + emailEtudiant,
                "" + matriculEtudiant, "" + prenomNomEtudiant, "" + userIdEtudiant, "" + anneeUniv,
                "" + idNiveau, "" + idProfil, "" + labelProfil, sessionManager2);

        return super.onOptionsItemSelected(item);
    }


    /**
     * True only when an active network exists and reports that it is connected. This is used
     * before the first sync; the later steps call AppController.isInternetConnected instead.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    //note student

    private static void showNoteEtudiantDialog(final Context context, final Activity activity, final DataModel itemSelected,
                                               final boolean estChefEtab, final String actionEvolution) {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View alertInputView = layoutInflaterAndroid.inflate(R.layout.dialog_add_note, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(alertInputView);

        final EditText noteEditText = (EditText) alertInputView.findViewById(R.id.noteEditText);
        final EditText matriculEditText = (EditText) alertInputView.findViewById(R.id.matriculEditText);
        if (estChefEtab) {
            matriculEditText.setVisibility(View.GONE);
        }
        final EditText questionPoseeEditText = (EditText) alertInputView.findViewById(R.id.questionPoseeEditText);
        final EditText reponseDonneeEditText = (EditText) alertInputView.findViewById(R.id.reponseDonneeEditText);
        final EditText dateEvaluationEditText = (EditText) alertInputView.findViewById(R.id.dateEvaluationEditText);
        final RadioGroup rangNoteRadioGroup = (RadioGroup) alertInputView.findViewById(R.id.rangNoteRadioGroup);
        final TextView titleTextView = (TextView) alertInputView.findViewById(R.id.titleTextView);
        String txt = "Noter " + itemSelected.LABEL_ITEM_LEVL_1;
        final RadioButton evaluation1RadioButton = (RadioButton) alertInputView.findViewById(R.id.evaluation1RadioButton);
        final RadioButton evaluation2RadioButton = (RadioButton) alertInputView.findViewById(R.id.evaluation2RadioButton);
        final RadioButton evaluation3RadioButton = (RadioButton) alertInputView.findViewById(R.id.evaluation3RadioButton);
        if (actionEvolution.equals("Editer")) {
            txt = "Modifier la note de " + itemSelected.LABEL_ITEM_LEVL_1;
            // The label is expected to look like "<strong>POS:</strong> NOTE
            // <em>(YYYY-MM-DD)<br></em>". The grade starts 11 characters after ":</strong> "
            // begins, that being the length of that marker.
            int start = itemSelected.LABEL_ITEM_LEVL_2.indexOf(":</strong> ");
            int end = itemSelected.LABEL_ITEM_LEVL_2.indexOf(" <em>(");
            String note = itemSelected.LABEL_ITEM_LEVL_2.substring(start + 11, end);

            // For items being edited, the question and the answer are carried in ID_ITEM_LEVL_2
            // and ID_ITEM_LEVL_3, not in the label.
            String questionPosee = itemSelected.ID_ITEM_LEVL_2;
            String reponseDonnee = itemSelected.ID_ITEM_LEVL_3;

            start = itemSelected.LABEL_ITEM_LEVL_2.indexOf(" <em>(");
            end = itemSelected.LABEL_ITEM_LEVL_2.indexOf(")<br></em>");
            // 6 skips " <em>(" and 8 skips "<strong>", leaving the date and the grade position
            // text.
            String dateEvaluation = itemSelected.LABEL_ITEM_LEVL_2.substring(start + 6, end);

            start = itemSelected.LABEL_ITEM_LEVL_2.indexOf("<strong>");
            end = itemSelected.LABEL_ITEM_LEVL_2.indexOf(":</strong>");
            String positionNote = itemSelected.LABEL_ITEM_LEVL_2.substring(start + 8, end);
            // Checks the radio button whose text equals the parsed position. If none matches, none
            // is checked and the save check later rejects the form.
            if (positionNote.equals(evaluation1RadioButton.getText().toString())) {
                evaluation1RadioButton.setChecked(true);
            } else {
                if (positionNote.equals(evaluation2RadioButton.getText().toString())) {
                    evaluation2RadioButton.setChecked(true);
                } else {
                    if (positionNote.equals(evaluation3RadioButton.getText().toString())) {
                        evaluation3RadioButton.setChecked(true);
                    }
                }
            }

            noteEditText.setText(note);
            questionPoseeEditText.setText(questionPosee);
            reponseDonneeEditText.setText(reponseDonnee);
            // Turns the stored "YYYY-MM-DD" into the "DD/MM/YYYY" form that the date watcher and
            // the save check expect.
            int jour_ = Integer.parseInt(dateEvaluation.substring(8, 10));
            int mois_ = Integer.parseInt(dateEvaluation.substring(5, 7));
            int annee_ = Integer.parseInt(dateEvaluation.substring(0, 4));
            String mois = "" + mois_;
            if (mois_ < 10) {
                mois = "0" + mois_;
            }
            String jour = "" + jour_;
            if (jour_ < 10) {
                jour = "0" + jour_;
            }
            dateEvaluation = jour + "/" + mois + "/" + annee_;

            dateEvaluationEditText.setText("" + dateEvaluation);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleTextView.setText(Html.fromHtml(txt, Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleTextView.setText(Html.fromHtml(txt));
        }
        // Adds slashes and error hints while the date is typed; see watchEditText.
        watchEditText(dateEvaluationEditText, "date");

        alertDialogBuilder.
                setCancelable(false)
                .setPositiveButton("AJOUTER", new DialogInterface.OnClickListener() {
                    // Left empty on purpose: the real handler is attached after show(), because
                    // the default button handler would close the dialog even when the checks fail.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("ANNULER",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


        // Kept in a static field so that savNote can close the dialog after the server accepts the
        // grade.
        noteEtudiantAlertDialog = alertDialogBuilder.create();
        noteEtudiantAlertDialog.show();

        noteEtudiantAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String note = noteEditText.getText().toString();
                String matricul = "";
                if (!estChefEtab) {
                    matricul = matriculEditText.getText().toString();
                }

                String questionPosee = questionPoseeEditText.getText().toString();
                String reponseDonnee = reponseDonneeEditText.getText().toString();
                String dateEvaluation = dateEvaluationEditText.getText().toString();

                int selectedId = rangNoteRadioGroup.getCheckedRadioButtonId();
                // Resolves the checked radio button. When nothing is checked the id is -1 and the
                // position stays empty.
                RadioButton radioButton = (RadioButton) alertInputView.findViewById(selectedId);
                String positionNote = radioButton != null ? radioButton.getText().toString() : "";

                boolean isAllComplet = true;
                int jour = 0, mois = 0, annee = 0;

                // Checks run in order: a position must be chosen, a grade entered, a matricule
                // entered unless estChefEtab, and a date exactly 10 characters long. Only the
                // first failure gets a message and the focus.
                if (selectedId < 0) {
                    isAllComplet = false;
                    Toast.makeText(context, "Saisissez le libellé de la leçon!", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(note)) {
                        isAllComplet = false;
                        noteEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir la note!", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(matricul) && !estChefEtab) {
                        isAllComplet = false;
                        matriculEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir le matricul!", Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.isEmpty(dateEvaluation) || (dateEvaluation.length() != 10)) {
                        isAllComplet = false;
                        dateEvaluationEditText.requestFocus();
                        Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The fixed positions assume the "DD/MM/YYYY" form. The slash positions
                        // themselves are checked further down.
                        jour = Integer.parseInt(dateEvaluation.substring(0, 2));
                        mois = Integer.parseInt(dateEvaluation.substring(3, 5));
                        annee = Integer.parseInt(dateEvaluation.substring(6, 10));
                        int verifJour;
                        // February allows 29 days in leap years: divisible by 4 but not by 100, or
                        // divisible by 400. For example, 2000 and 2024 allow 29, while 1900 and
                        // 2023 allow 28.
                        if (mois == 2) {
                            if ((annee % 4 == 0 && annee % 100 != 0) || annee % 400 == 0) {
                                verifJour = 29;
                            } else {
                                verifJour = 28;
                            }
                        } else {
                            // Odd months before August and even months from August on have 31
                            // days. For example, month 7 is odd and below 8, giving 31; month 8 is
                            // even and at least 8, giving 31; month 9 gives 30.
                            int verifMois = mois % 2;
                            if ((mois < 8 && verifMois == 1) || (mois >= 8 && verifMois == 0)) {
                                verifJour = 31;
                            } else {
                                verifJour = 30;
                            }
                        }

                        // For example, "29/02/2023" passes the month check, but 29 is more than
                        // the 28 days allowed, so it is rejected.
                        if (mois < 1 || mois > 12) {
                            isAllComplet = false;
                            dateEvaluationEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                        } else if (jour > verifJour) {
                            isAllComplet = false;
                            dateEvaluationEditText.requestFocus();
                            Toast.makeText(context, "Veuillez saisir un mois valide!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The first slash must sit at index 2 and the second at index 5, as in
                            // "DD/MM/YYYY".
                            int verif = dateEvaluation.indexOf("/", 0);
                            int verif2 = dateEvaluation.indexOf("/", verif + 1);
                            if (verif != 2) {
                                isAllComplet = false;
                                dateEvaluationEditText.requestFocus();
                                Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();

                            } else {
                                if (verif2 != 5) {
                                    isAllComplet = false;
                                    dateEvaluationEditText.requestFocus();
                                    Toast.makeText(context, "Veuillez saisir une date valide!", Toast.LENGTH_SHORT).show();

                                } else {
                                    isAllComplet = true;
                                }
                            }

                        }

                    }

                }


                if (isAllComplet) {

                    String moisTxt = "" + mois;
                    if (mois < 10) {
                        moisTxt = "0" + mois;
                    }
                    String jourTxt = "" + jour;
                    if (jour < 10) {
                        jourTxt = "0" + jour;
                    }
                    // The date is sent to the server as "YYYY-MM-DD", with month and day padded to
                    // two digits.
                    dateEvaluation = annee + "-" + moisTxt + "-" + jourTxt;
                    savNote(context, activity, itemSelected, "" + note, "" + matricul, "" + questionPosee,
                            "" + reponseDonnee, "" + dateEvaluation, "" + positionNote, estChefEtab, "" + actionEvolution);
                }
            }
        });
    }

    /**
     * Posts a grade action to the grade endpoint. "Supprimer" sends only the grade id. "Editer"
     * sends the fields plus the grade id. Any other action adds a grade, either for the clicked
     * student id (estChefEtab) or for the typed matricule and the current academic year.
     */
    private static void savNote(final Context context, final Activity activity, final DataModel itemSelected, final String note,
                                final String matricul, final String questionPosee, final String reponseDonnee,
                                final String dateEvaluation, final String positionNote,
                                final boolean estChefEtab, final String actionEvolution) {

        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...",
                "Envoie en cours...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_NOTE_COURS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            boolean error = jsonResponse.getBoolean("error");
                            String msg = jsonResponse.getString("error_msg");
                            // Check for error node in json
                            if (!error) {
                                // On success the dialog closes and the activity restarts with its
                                // own intent, which runs onCreate again and reloads all the data.
                                noteEtudiantAlertDialog.dismiss();

                                activity.finish();
                                activity.startActivity(activity.getIntent());
                            } else {
                                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            // JSON error
                            Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "Erreur! Problème de connexion",
                        Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                if (actionEvolution.equals("Supprimer")) {
                    params.put("idNote", itemSelected.ID_ITEM_LEVL_1);
                } else {
                    params.put("note", "" + note);
                    params.put("positionNote", "" + positionNote);
                    params.put("questionPosee", "" + questionPosee);
                    params.put("reponseDonnee", "" + reponseDonnee);
                    params.put("dateEvaluation", "" + dateEvaluation);
                    if (actionEvolution.equals("Editer")) {
                        params.put("idNote", itemSelected.ID_ITEM_LEVL_1);
                    } else {
                        if (estChefEtab) {
                            params.put("idEtudiant", itemSelected.ID_ITEM_LEVL_1);
                        } else {
                            params.put("matricul", matricul);
                            params.put("anneeUniv", anneeUniv);
                        }
                    }
                }

                params.put("action", "" + actionEvolution);
                // The signed-in user's email is added only when the session is logged in.
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userEmail", "" + userEmail);
                }


                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");

    }

    /**
     * Helps the user type a date ("date"), a time ("heure") or a year ("année") by adding
     * separators and setting an error hint. Any other clsInput leaves the text untouched.
     */
    private static void watchEditText(final EditText textOut, final String clsInput) {
        textOut.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isCorrect = true;
                String out = s.toString();

                if (clsInput.equals("date")) {
                    // Only when characters were inserted (before == 0): two digits from 1 to 31
                    // get a slash appended and the cursor moved to the end. Because setText fires
                    // this watcher again, the text then passes through the other branches before
                    // this call finishes.
                    if (out.length() == 2 && before == 0) {
                        if (Integer.parseInt(out) < 1 || Integer.parseInt(out) > 31) {
                            isCorrect = false;
                        } else {
                            out = out + "/";
                            textOut.setText(out);
                            textOut.setSelection(out.length());
                        }
                    } else {
                        // At length 5 the month is the two characters after the first slash. A
                        // value from 1 to 12 gets the second slash appended.
                        if (out.length() == 5 && before == 0) {
                            String month = out.substring(3);
                            if (Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12) {
                                isCorrect = false;
                            } else {
                                out = out + "/";
                                textOut.setText(out);
                                textOut.setSelection(out.length());
                            }
                        } else {
                            // Input longer than 10 characters is cut to 10. Any other length
                            // except 10 keeps the error hint shown.
                            if (out.length() > 10) {
                                out = out.substring(0, 10);
                                textOut.setText(out);
                                textOut.setSelection(out.length());

                            } else {
                                if (out.length() != 10) {
                                    isCorrect = false;
                                }
                            }
                        }

                    }
                    if (!isCorrect) {
                        textOut.setError("Entrer une date valide: JJ/MM/AAAA");
                    } else {
                        textOut.setError(null);
                    }
                } else {
                    if (clsInput.equals("heure")) {
                        // For times, hours 0 to 23 get a colon appended after two digits, minutes
                        // above 59 are flagged, and the text is cut to 5 characters.
                        if (out.length() == 2 && before == 0) {
                            if (Integer.parseInt(out) < 0 || Integer.parseInt(out) > 23) {
                                isCorrect = false;
                            } else {
                                out = out + ":";
                                textOut.setText(out);
                                textOut.setSelection(out.length());
                            }
                        } else {
                            if (out.length() == 5 && before == 0) {
                                String minute = out.substring(3);
                                if (Integer.parseInt(minute) > 59) {
                                    isCorrect = false;
                                }
                            } else {
                                if (out.length() > 5) {
                                    out = out.substring(0, 5);
                                    textOut.setText(out);
                                    textOut.setSelection(out.length());

                                } else {
                                    if (out.length() != 5) {
                                        isCorrect = false;
                                    }
                                }
                            }

                        }
                        if (!isCorrect) {
                            textOut.setError("Entrer une heure valide: HH:MM");
                        } else {
                            textOut.setError(null);
                        }
                    } else {
                        // For years, input is cut to 4 characters, and any other length is
                        // flagged.
                        if (clsInput.equals("année")) {
                            if (out.length() > 4) {
                                out = out.substring(0, 4);
                                textOut.setText(out);
                                textOut.setSelection(out.length());

                            } else {
                                if (out.length() != 4) {
                                    isCorrect = false;
                                }
                            }
                            if (!isCorrect) {
                                textOut.setError("Entrer une année valide: AAAA");
                            } else {
                                textOut.setError(null);
                            }
                        }
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the screen unchanged. A gallery result is decoded into a bitmap
        // and uploaded; an IOException shows "Failed!".
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);

                    uploadImage(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context_this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Uploads the bitmap as a PNG multipart part, together with the student's member id. On a
     * successful reply the activity restarts so the new picture loads. Every callback stops the
     * queue created for this upload.
     */
    private void uploadImage(final Bitmap bitmap) {
        final ProgressDialog loading = ProgressDialog.show(EtudiantPresenceMatiereActivity.this,
                "Patienter SVP...", "Envoie en cours...", false, false);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, upload_URL,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        loading.dismiss();
                        rQueue.getCache().clear();
                        rQueue.stop();
                        try {
                            JSONObject obj = new JSONObject(new String(response.data));

                            String msg = obj.getString("error_msg");
                            String imgUrl = obj.getString("imgUrl");
                            boolean error = obj.getBoolean("error");

                            Toast.makeText(getApplicationContext(), msg,
                                    Toast.LENGTH_SHORT).show();

                            if (!error) {
                                finish();
                                startActivity(getIntent());

                            } else {
                                Toast.makeText(getApplicationContext(), "" + msg,
                                        Toast.LENGTH_SHORT).show();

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
                Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", "" + userIdEtudiant);

                return params;
            }


            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The file name comes from the current time in milliseconds, which keeps two
                // uploads from sharing the same name.
                long imagename = System.currentTimeMillis();
                params.put("filename", new DataPart(imagename + ".png", getFileDataFromDrawable(bitmap)));

                return params;
            }
        };

        //adding the request to volley

        volleyMultipartRequest.setRetryPolicy(
                new DefaultRetryPolicy(0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A dedicated queue rather than the shared AppController queue, so that the callbacks can
        // stop it once the upload ends.
        rQueue = Volley.newRequestQueue(context_this);
        rQueue.add(volleyMultipartRequest);
    }

    /**
     * PNG compression is lossless, so Android ignores the quality value of 80 here.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Fetches the exercise statement whose id is in tbl_exosPlay[3], stores each returned row in
     * the given table and database, and then calls showListEnonceeExosOffLine on success and on
     * failure alike, so the exercise can still open from local data.
     */
    private static void GetListExosEnonceeOnLine(final Context context, final Activity activity,
                                                 final String[] tbl_exosPlay, final String idMatiere,
                                                 final int dbVersion, final String dbName,
                                                 final String[] tbl_rowLabel, final String tableName) {
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...",
                "Envoie en cours...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_EXOS_ENONCEE + "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loading.dismiss();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // Both error_add and error_search must be present in the reply. Only
                            // the search flag decides whether rows are imported.
                            boolean hasErrorAdd = jsonResponse.getBoolean("error_add");
                            boolean error = jsonResponse.getBoolean("error_search");
                            String msgAdd = jsonResponse.getString("error_msg_add");
                            String msg = jsonResponse.getString("error_msg_search");

                            // Check for error node in json
                            if (!error) {

                                JSONArray item = jsonResponse.getJSONArray("item");

                                for (int n = 0; n < item.length(); n++) {
                                    try {
                                        JSONObject object = item.getJSONObject(n);
                                        String[] tbl_data = new String[tbl_rowLabel.length];
                                        tbl_data[0] = "0";

                                        for (int p = 1; p < tbl_rowLabel.length; p++) {
                                            tbl_data[p] = "" + object.getString(tbl_rowLabel[p]);
                                        }

                                        SavItemsController.importeItem_2(context, dbName + "", dbVersion,
                                                tbl_rowLabel, tbl_data, tableName, "ByLabel",
                                                0, 0);


                                    } catch (JSONException e) {
                                        Toast.makeText(context, "Erreur: ", Toast.LENGTH_LONG).show();
                                    }

                                }

                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            // JSON error
                            Toast.makeText(context, "" + "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }
                        showListEnonceeExosOffLine(context, activity, tbl_exosPlay, "" + idMatiere);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                showListEnonceeExosOffLine(context, activity, tbl_exosPlay, "" + idMatiere);
                Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }

                // Element 3 of tbl_exosPlay is the statement id. Elements 0 and 1 are passed later
                // as the offline and online play ids.
                params.put("idEnoncee", "" + tbl_exosPlay[3]);


                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Opens ExosQuestionActivity only if the statement is stored locally. Each statement column is
     * passed as an extra named column + "_enonce", together with a sheet URL built from the
     * subject and statement ids and the current student's member id.
     */
    static void showListEnonceeExosOffLine(Context context, Activity activity, String[] tbl_exosPlay, String idMatiere) {

        String idEnoncee = tbl_exosPlay[3];

        String[] tbl_exosEnoncee = AppConfig.EXOS_ENONCEE_TABLE_ROW;
        int nbrChamp = tbl_exosEnoncee.length;

        HashMap<String, String> exoEnoncee = ExosEnonceActivity.getEnonceOffLine(context, "" + idEnoncee);
        int nbr = Integer.parseInt("" + exoEnoncee.get("nbrData"));
        if (nbr > 0) {
            Intent intent = new Intent(context, ExosQuestionActivity.class);
            for (int i = 0; i < tbl_exosEnoncee.length; i++) {
                intent.putExtra(tbl_exosEnoncee[i] + "_enonce", "" + exoEnoncee.get(tbl_exosEnoncee[i] + "_0"));
            }
            String url_fiche = AppConfig.ROOT_LINK + "/exosAPosterAff_json.php?idMatiere=" + idMatiere
                    + "&idEnoncee=" + idEnoncee;

            intent.putExtra("url_fiche", url_fiche);
            intent.putExtra("idExosPlayOffLine", tbl_exosPlay[0]);
            intent.putExtra("idExosPlayOnLine", tbl_exosPlay[1]);
            intent.putExtra("idOperateur_exosPlay", userIdEtudiant);

            activity.startActivity(intent);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists. The order of addFrag calls is the order of
     * the tabs and their titles.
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
     * One tab page: a coloured background holding a list drawn by DessertAdapter_2, which calls
     * back into this fragment on clicks.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        private Context context;
        private Activity activity;
        int color;
        String title;
        List<DataModel> listItem;

        /**
         * The colour comes from the model's IMAGE_SRC_ITEM and the title from its first-level
         * label. The activity and the list are kept as given.
         */
        public DummyFragment(Activity activitys, Context contextd, DataModel dataModel, List<DataModel> listItemd) {

            this.activity = activitys;
            this.context = contextd;
            this.color = dataModel.IMAGE_SRC_ITEM;
            this.title = dataModel.LABEL_ITEM_LEVL_1;
            this.listItem = listItemd;
        }

        /**
         * The platform needs a public no-argument constructor to recreate a fragment. A fragment
         * built this way has no list and colour 0; onCreate avoids this by passing null to
         * super.onCreate.
         */
        public DummyFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.dummyfrag_bg);
            frameLayout.setBackgroundColor(color);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.requireActivity().getBaseContext()));
            // The row size does not change with the adapter contents, so the RecyclerView can skip
            // layout passes when items change.
            recyclerView.setHasFixedSize(true);

            DessertAdapter_2 adapter = new DessertAdapter_2(activity, context, listItem, this);
            recyclerView.setAdapter(adapter);
            return view;
        }


        @Override
        public void onItemClick(View v, DataModel item, int nbr, Context context, Activity activity) {
            // On the subject tab (numTab 0), a click reopens this activity for the clicked
            // subject, with id TBL_STRING[0][1] and label TBL_STRING[0][2], and carries the
            // student, level and school context through the extras.
            if (numTab == 0) {
                Intent intent = new Intent(getContext(), EtudiantPresenceMatiereActivity.class);
                intent.putExtra("matriculEtudiant", "" + matriculEtudiant);
                intent.putExtra("prenomNomEtudiant", "" + prenomNomEtudiant);
                intent.putExtra("userIdEtudiant", "" + userIdEtudiant);
                intent.putExtra("idEtudiant", "" + idEtudiant);
                intent.putExtra("anneeUniv", "" + anneeUniv);
                intent.putExtra("idNiveau", "" + idNiveau);
                intent.putExtra("labelNiveau", "" + labelNiveau);
                intent.putExtra("idMatiere", "" + item.TBL_STRING[0][1]);
                intent.putExtra("labelMatiere", "" + item.TBL_STRING[0][2]);
                intent.putExtra("idProfil", "" + idProfil);
                intent.putExtra("labelProfil", "" + labelProfil);
                intent.putExtra("idEcole", "" + idEcole);
                intent.putExtra("labelEcole", "" + labelEcole);
                intent.putExtra("labelQuartier", "" + labelQuartier);
                intent.putExtra("typeApprenant", "" + typeApprenant);

                startActivity(intent);
            } else if (numTab == 1) {

                AppController.showEvolutionAction(getActivity(), context, item, "" + item.TBL_STRING[0][12],
                        "" + item.TBL_STRING[0][2], "" + idNiveau,
                        "" + typeApprenant, "" + labelNiveau, "" + idProfil, "" + labelProfil, "" + idEcole,
                        "" + labelEcole, "" + anneeUniv, "", "" + grpePedag, true);

            }
        }

        /**
         * Checkbox clicks have no effect on this screen.
         */
        @Override
        public void onCheckBoxClick(View v, DataModel item, int nbr, Context context, Activity activity) {

        }

        @Override
        public void onCheckBoxClick_1(View v, DataModel item, int nbr, Context context, Activity activity) {

        }
    }

}
