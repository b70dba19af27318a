/*
 * Loads one learner's record and shows it as a four-tab screen. The learner is matched from the
 * intent extras against local SQLite tables, then the code follows learner to level, level to
 * profile, and profile to school, and checks that the signed-in user may view this learner. The
 * tabs are built in a fixed chain: revisions, notes, levels, then other links. Each online step
 * first syncs its table through a Volley POST, rebuilds its tab from local data, and then calls
 * the next step, so the pager adapter is attached only after the last tab. Learner, school and
 * permission values sit in static fields. The static fragment class and the static helpers read
 * those fields later, so onCreate must fill them before any tab is clicked.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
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
import com.telratro.magoemonecole.auther.VolleyMultipartRequest;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also listens for navigation drawer selections. All tab building runs from onCreate
 * through a chain of private methods, and each method ends by calling the next one.
 */
public class EtudiantEtudeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds column 11 of the learner row found in onCreate. Being static, it keeps that value
     * across instances of this screen.
     */
    private static String grpePedag="";

    ImageView htab_header;
    Activity activity_this;
    Context context_this;

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Static dialog and bottom button fields are shared by every instance of this screen. The
     * bottom button is hidden in onCreate once the user is known to be logged in.
     */
    private static AlertDialog noteEtudiantAlertDialog;
    private RequestQueue rQueue;
    private static Button addBottomButton;

    private String userName="";
    private String userSurname="";
    TextView userNameSurnameView;
    TextView userEmailView;
    ImageView userImgProfilView;

    /**
     * Maps returned by the local lookups use keys of the form "<column>_<row>" plus a "nbrData"
     * count. listeNiveau is read again by the fragment when it builds the extras for links on the
     * last tab.
     */
    private static HashMap<String, String> listeNiveau = new HashMap<String, String>();
    private static HashMap<String, String> listeProfil = new HashMap<String, String>();
    private static HashMap<String, String> listeEcole = new HashMap<String, String>();
    /**
     * estProf is assigned in onCreate only when the level id is a real value. Otherwise it keeps
     * whatever an earlier launch of this screen left in it.
     */
    private static boolean estProf= false;
    /**
     * The identity fields are static so the nested fragment and static helpers can read them.
     * idEtudiant "0" and userIdEtudiant "00" are the not-known markers that the photo picker tests
     * before choosing an upload address.
     */
    private static String prenomNomEtudiant="", matriculEtudiant="", userEmail="", idEtudiant="0", idNiveau="", userId="", anneeUniv="",emailEtudiant="",userIdEtudiant="00";
    private static String idProfil="", labelProfil="", idEcole="", labelEcole="",labelNiveau="",typeApprenant="";
    private static String typeEnseignement="",labelQuartier="",emailApprenant="";
    boolean issetIdEcole=false, issetIdProfil=false, issetIdNiveau=false;

    private ArrayList<DataModel> arrayList;
    private DataModel dataModel;
    private DummyFragment dummyFragment;
    /**
     * Position of the selected tab, written by the tab listener and read by DummyFragment to
     * decide what a click does. It starts at 0, which matches the first tab, "Revisions".
     */
    static int numTab;
    /**
     * Index into itemColorArray. It is reset to 0 when a tab build starts, advanced once per tab,
     * and wrapped back to 0 at 8, the array's length.
     */
    private int numColor;
    /**
     * Tab background colours. A full build adds four tabs, so only entries 0 to 3 are used per
     * build.
     */
    private final int[] itemColorArray = new int[]{R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey, R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey};

    //DataBase
    private SQLiteHandler db;
    /**
     * Created in onCreate only after the learner, level, profile and school are all found locally.
     * onCreateOptionsMenu, the tab builders and the static helpers all read it afterwards.
     */
    private static SessionManager2 sessionManager2;

    private DrawerLayout drawer;

    /**
     * Number of notes read from the first cursor row in showEvaluationOffLine, then passed to
     * Utils.getNoteOption. It is reset to 0 before each read.
     */
    int nbrNote=0;
    /**
     * Reset to false every time onCreate reaches the permission step, then set from e-mail
     * matching and the parent lookup.
     */
    private static boolean isStudent, isParent;

    /**
     * The learner table settings are shared by both sync requests on that table: the import in
     * getDataOnLine and the level history fetch in getNiveauxEtudiantOnLine.
     */
    String etudiantDatabaseName = "magoenetmz508.db";
    int etudiantDatabaseVersion = 3;
    String etudiantTableName = "t_inscrit_etudiant";
    /**
     * Column names of the learner table. Index 0 is the local row id and is never sent to the
     * server. The indexes used here are 1 (learner id), 2 (registration number), 3 (level id), 4
     * and 5 (joined for the title), 10 (year), 11 and 14 (e-mail).
     */
    String etudiantTableRow2[]= AppConfig.ETUDIANT_TABLE_ROW_2;
    String etudiantTableRowType[] = AppConfig.ETUDIANT_TABLE_ROW_TYPE;

    /**
     * Level table columns. Index 3 gives the profile id in onCreate, index 2 gives the label in
     * showNiveauOffLine, and index 1 is read as the level id when a level row is clicked.
     */
    private static final String tblRowLabel_niveau[]= AppConfig.NIVEAU_TABLE_ROW_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);

        // These aliases let the anonymous listeners and the static helpers reach this activity
        // without qualifying this.
        context_this = this;
        activity_this = this;
        // Before any network call, this asks Google Play services to update the security provider
        // and builds a TLS 1.2 context. Each failure is only printed, and the screen carries on
        // with the platform defaults.
        try {
            ProviderInstaller.installIfNeeded(this);
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            // Passing nulls makes the context use the default key managers, trust managers and
            // random source. The engine created next is not kept.
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        }catch(GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date,
            // disabled, etc.
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error; the ProviderInstaller is not able
            // to install an up-to-date Provider.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // Only these three statics are cleared here. idNiveau, idProfil, idEcole and the labels
        // keep values from an earlier launch unless the extras or the lookups below replace them.
        idEtudiant =""; emailApprenant=""; matriculEtudiant="";

        // Each extra overwrites its field only when the key is present. getString with a ""
        // default also yields "" when the key maps to null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("emailApprenant")) {emailApprenant = bundle.getString("emailApprenant", "");}
            if (bundle.containsKey("idEtudiant")) {idEtudiant = bundle.getString("idEtudiant", "");}
            if (bundle.containsKey("matriculEtudiant")) {matriculEtudiant = bundle.getString("matriculEtudiant", "");}
            if (bundle.containsKey("idNiveau")) {idNiveau = "" + bundle.getString("idNiveau", ""); issetIdNiveau=true;}
            if (bundle.containsKey("labelNiveau")) {labelNiveau = bundle.getString("labelNiveau", "");}
            if (bundle.containsKey("idProfil")) {idProfil = "" + bundle.getString("idProfil", "");issetIdProfil=true;}
            if (bundle.containsKey("labelProfil")) {labelProfil = bundle.getString("labelProfil", "");}
            if (bundle.containsKey("idEcole")) {idEcole = "" + bundle.getString("idEcole", ""); issetIdEcole=true;}
            if (bundle.containsKey("labelEcole")) {labelEcole = bundle.getString("labelEcole", "");}
            if (bundle.containsKey("labelQuartier")) {labelQuartier = bundle.getString("labelQuartier", "");}
            if (bundle.containsKey("typeApprenant")) {typeApprenant = bundle.getString("typeApprenant", "");}
        }

        // The layout is chosen from idEcole as it stands after reading the extras. The school
        // lookup further down may replace idEcole, but the layout chosen here stays. Both layouts
        // must define every view id looked up next.
        boolean isArrayEnglishEcoleId = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole);

        if (isArrayEnglishEcoleId) {
            setContentView(R.layout.activity_tabs_header_ang);
        } else {
            setContentView(R.layout.activity_tabs_header_fr);
        }

        Toolbar toolbar               = (Toolbar) findViewById(R.id.htab_toolbar);
        viewPager                     = (ViewPager) findViewById(R.id.htab_viewpager);
        drawer                        = findViewById(R.id.drawer_layout);
        addBottomButton               = (Button) findViewById(R.id.addBottomButton);
        TabLayout inputEvaluationLevl = (TabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout logoCollapseToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        htab_header = (ImageView) findViewById(R.id.htab_header);

        // Search the learner by id, then by registration number, then by e-mail
        String tbl_rowValue_search[]=new String[]{idEtudiant};int searchMode=1;
        if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idEtudiant)) {
            tbl_rowValue_search = new String[]{idEtudiant};
            searchMode = 1;
        }else if (!Arrays.asList(Constantes.INVALID_VALUES).contains(matriculEtudiant)) {
            tbl_rowValue_search = new String[]{matriculEtudiant};
            searchMode = 2;
        }else  if (!emailApprenant.equals("") && !emailApprenant.equals("default@school.example")){
            tbl_rowValue_search = new String[]{emailApprenant};
            searchMode = 14;
        }

        // The returned map must carry a numeric "nbrData". If the key were missing, "" + null
        // would become "null" and parseInt would throw.
        HashMap<String, String> item = NiveauActivity.getEtudiant(context_this, "" + tbl_rowValue_search[0], searchMode, "");
        int nbrData = Integer.parseInt("" + item.get("nbrData"));
        if (nbrData>0){
            // Only the first matching row is read, into column 0 of the second dimension, even
            // when several rows match.
            String[][] tblRowValue = new String[etudiantTableRow2.length][nbrData];
            for (int i = 0; i < etudiantTableRow2.length ; i++) {
                tblRowValue[i][0] = "" + item.get(etudiantTableRow2[i]+"_0");
            }

            // Each lookup-derived field comes from a fixed column of the learner row: 1 is the id,
            // 3 the level, 10 the year, 14 the e-mail and 2 the registration number. Column 5, a
            // space and column 4 form the toolbar title.
            idEtudiant = tblRowValue[1][0];
            idNiveau = tblRowValue[3][0];
            anneeUniv = tblRowValue[10][0];
            emailEtudiant = tblRowValue[14][0];
            matriculEtudiant = tblRowValue[2][0];
            prenomNomEtudiant = tblRowValue[5][0] + " " + tblRowValue[4][0];
            grpePedag = tblRowValue[11][0];

            int nbrDataNiveau = 0;
            // Each link in the chain is read from the previous row. Level column 3 gives the
            // profile id. Profile columns 2 and 3 give the profile label and the school id. School
            // columns 2, 3 and 5 give the school label, the district and the teaching type.
            listeNiveau = NiveauActivity.getListeNiveau(context_this ,idNiveau);
            nbrDataNiveau = Integer.parseInt(""+listeNiveau.get("nbrData"));
            if (nbrDataNiveau>0){
                idProfil="" + listeNiveau.get(AppConfig.NIVEAU_TABLE_ROW_2[3]+"_0");
                int nbrDataprofil = 0;
                listeProfil = ProfilActivity.getListeProfil(context_this, "" + idProfil);
                nbrDataprofil = Integer.parseInt("" + listeProfil.get("nbrData"));
                if (nbrDataprofil > 0) {
                    labelProfil = listeProfil.get(AppConfig.PROFIL_TABLE_ROW[2] + "_0");
                    idEcole = listeProfil.get(AppConfig.PROFIL_TABLE_ROW[3] + "_0");
                    int nbrDataEcole = 0;
                    listeEcole = EcoleActivity.getListeEcole(context_this, idEcole);
                    nbrDataEcole = Integer.parseInt("" + listeEcole.get("nbrData"));
                    if (nbrDataEcole > 0) {
                        labelEcole = "" + listeEcole.get(AppConfig.ECOLE_TABLE_ROW[2] + "_0");
                        labelQuartier = "" + listeEcole.get(AppConfig.ECOLE_TABLE_ROW[3] + "_0");
                        typeEnseignement = "" + listeEcole.get(AppConfig.ECOLE_TABLE_ROW[5] + "_0");

                        // Only an exact match of this teaching-type text gives "Elève". Any other
                        // value gives "Etudiant", and either result overrides the typeApprenant
                        // extra.
                        if (typeEnseignement.equals("Enseignement pré-universitaire")) {
                            typeApprenant = "Elève";
                        } else{
                            typeApprenant = "Etudiant";
                        }

                        // The database handler and session are created only on this fully resolved
                        // path. The later tab builders and menus rely on sessionManager2 being set
                        // here.
                        db = new SQLiteHandler(context_this);
                        sessionManager2 = new SessionManager2(context_this);
                        // checkLoggedIn runs before IS_LOGGEDING is read, so the flag reflects the
                        // current session.
                        sessionManager2.checkLoggedIn();

                        if (sessionManager2.IS_LOGGEDING) {
                            // Fetching user details from sqlite
                            HashMap<String, String> user = db.getUserDetails();
                            userName = user.get("Nom");
                            userSurname = user.get("Prenom");
                            userEmail = user.get("E_Mail");
                            userId = user.get("id");

                            // setDroit and checkDroit run here, before any of the session's
                            // permission fields are read further down.
                            sessionManager2.setDroit(context_this,""+userEmail,userId,""+idEcole, ""+idProfil, "");
                            sessionManager2.checkDroit();

                            // The teacher check runs only for a real level id, so "0", "" and
                            // "null" are skipped. Holding either the "Titulaire" or the
                            // "Assistant" role for this level with the user's e-mail counts.
                            if (!idNiveau.equals("0") && !idNiveau.equals("") && !idNiveau.equals("null")) {
                                estProf = EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Titulaire")
                                        || EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Assistant");
                            }
                            FloatingActionButton fabTabsHeader = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
                            if (!estProf && !sessionManager2.estUnResponsable && !sessionManager2.IS_TELRATRO_ADMIN[2] ){
                                fabTabsHeader.hide();
                            }
                            fabTabsHeader.hide();
                            fabTabsHeader.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });

                            addBottomButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            // The bottom button stays hidden on this screen.
                            addBottomButton.setVisibility(View.GONE);
                            //---------------------------------------------
                            String photoEtudiantUrl = AppConfig.ROOT_LINK+"/etudiant/etudiant"+idEtudiant+"_262.png";
                            boolean estEmailApprenantTelratro = false;
                            userIdEtudiant = "00";
                            isStudent = false;
                            isParent = false;
                            // Student and member checks run only when the learner's e-mail is a
                            // real value, not "null", blank, empty or the fixed default address.
                            if (!emailEtudiant.equals("null") && !emailEtudiant.equals(" ") && !emailEtudiant.equals("") && !emailEtudiant.equals("default@school.example")) {
                                estEmailApprenantTelratro = emailEtudiant.equalsIgnoreCase("default@school.example") && userEmail.equalsIgnoreCase("default@school.example");
                                if (!estEmailApprenantTelratro){
                                    // E-mails are compared ignoring case, so addresses that differ
                                    // only in letter case make the signed-in user the student.
                                    boolean estEmailApprenant = emailEtudiant.equalsIgnoreCase(userEmail);
                                    isStudent = estEmailApprenant;
                                }

                                // Reads the member record offline. Index 1 of
                                // TELRATRO_MEMBER_TABLE_ROW holds the member's user id; "00" stays in
                                // userIdEtudiant when no member is found.
                                HashMap<String, String> item2 = LoginActivity.getTelratroMemberOffLine(context_this,""+emailEtudiant);
                                int nbrDataMember = Integer.parseInt("" + item2.get("nbrData"));
                                // When a member record is found, its user id replaces "00" and the
                                // header photo switches to the member photo address.
                                if (nbrDataMember > 0) {
                                    userIdEtudiant = "" + item2.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");
                                    photoEtudiantUrl = AppConfig.ROOT_LINK+"/telratroMembre/membre"+userIdEtudiant+"_262.png";
                                }
                            }

                            // The parent check uses the learner's registration number, the user's
                            // e-mail and the school, and only runs for a real user e-mail.
                            if (!userEmail.equals("null") && !userEmail.equals(" ") && !userEmail.equals("") && !userEmail.equals("default@school.example")) {
                                isParent = ParentListeActivity.isParent(context_this, ""+ matriculEtudiant, "" + userEmail, "" + idEcole);
                            }
                            // Glide loads the photo asynchronously, shows the placeholder until it
                            // arrives, and caches it on disk.
                            Glide.with(activity_this)
                                    .load(photoEtudiantUrl)
                                    .crossFade()
                                    .thumbnail(0f)
                                    .placeholder(R.drawable.profile_icon_90)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(htab_header);

                            //--------------------------------------------
                            setSupportActionBar(toolbar);
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle(prenomNomEtudiant);
                            }
                            //Enable up button
                            ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
                            actionBar.setDisplayHomeAsUpEnabled(true);

                            // ActionBarDrawerToggle ties together the the proper interactions
                            // between the navigation drawer and the action bar app icon.
                            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                            drawer.addDrawerListener(toggle);
                            toggle.syncState();

                            NavigationView navigationView = findViewById(R.id.nav_view);
                            // Drawer item clicks go to onNavigationItemSelected.
                            navigationView.setNavigationItemSelectedListener(this);

                            //Refrence to the Toolbar Tabs
                            inputEvaluationLevl.setupWithViewPager(viewPager);
                            logoCollapseToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                            logoCollapseToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

                            // Both the pager page and the static numTab follow the selected tab,
                            // and DummyFragment uses numTab to pick the click action.
                            inputEvaluationLevl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

                            // The search value for exercise plays is the member user id, which is
                            // "00" when no member record was found. Every revision step reads
                            // index 0 of this array.
                            String tbl_rowValue[] = new String[]{"" + userIdEtudiant};
                            // Viewing requires the user to be the teacher, the student or a
                            // parent, or to hold the session's apprenantVoir right. Anyone else
                            // gets only a toast, and no tabs are built.
                            if (estProf || isStudent || isParent || sessionManager2.apprenantVoir) {
                                if (isInternetConnected()) {
                                    // Only a teacher, the student or an administrator may change
                                    // the header photo. Parents, and viewers who only hold
                                    // apprenantVoir, can see but not upload.
                                    if (estProf || isStudent || sessionManager2.estAdministrateur) {
                                        htab_header.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                // Pick a new photo from the gallery
                                                Intent Mgallery = new Intent(Intent.ACTION_PICK,
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                // The picker opens only when at least one id is
                                                // known. The member-id upload address is preferred.
                                                // For example, member id "57" with learner id "9"
                                                // selects upload_URL_userId, and "00" with "9"
                                                // selects upload_URL_idEtudiant.
                                                if (!userIdEtudiant.equals("00") || !idEtudiant.equals("0")) {
                                                    AppConfig.url_savImage = (!userIdEtudiant.equals("00")) ? AppConfig.upload_URL_userId : AppConfig.upload_URL_idEtudiant;
                                                    // The picked image comes back to onActivityResult
                                                    // under the GALLERY request code.
                                                    startActivityForResult(Mgallery, GALLERY);
                                                }
                                            }
                                        });
                                    }

                                    // The member's local exercise plays are read first, so they
                                    // can be sent to the server in the same request that fetches
                                    // the current list.
                                    HashMap<String, String> item3 = ExosPlayListeActivity.getListeExosPlay_array_niveau(context_this, tbl_rowValue);
                                    geRevisionOnLine(context_this, item3, tbl_rowValue);
                                } else {
                                    // Without a network, the tabs are built straight from local
                                    // tables and no sync is done.
                                    showRevisionOffLine(context_this, tbl_rowValue);
                                }

                            } else {
                                String textToShoW = "Erreur: Vous nêtes pas autorisés";
                                if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                                    textToShoW = "Error: You are not authorized";
                                }
                                Toast.makeText(context_this, "" + textToShoW, Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // A session that is not logged in is logged out, and the next screen
                            // is the exercise play activity.
                            Intent intent = new Intent(context_this, ExosPlayActivity.class);
                            AppController.logoutUser(context_this, intent, activity_this, sessionManager2);
                        }
                    } else {
                        // If the school row is missing locally, the school screen is opened for
                        // that id instead of showing the learner.
                        Intent intent = new Intent(context_this, EcoleActivity.class);
                        intent.putExtra("idEcole", ""+idEcole);
                        startActivity(intent);
                    }
                } else {
                    // If the profile row is missing, the profile screen is opened with the profile
                    // id and the year.
                    Intent intent = new Intent(context_this, ProfilActivity.class);
                    intent.putExtra("idProfil", ""+idProfil);
                    intent.putExtra("anneeUniv", ""+anneeUniv);
                    startActivity(intent);
                }
            } else {
                // If the level row is missing, it is imported from the server by id. The response
                // handler only stores the row and shows errors, and the tabs are not built.
                if (isInternetConnected()) {
                    getDataOnLine(context_this , 3, "magoenetmz508.db", tblRowLabel_niveau,
                            AppConfig.NIVEAU_TABLE_ROW_TYPE, "t_niveau_univ",
                            new String[]{idNiveau}, "ByDualEntry",0,0,2,3,0);
                } else {
                    Toast.makeText(context_this, "Erreur! \nNiveau non trouvé", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            // Server columns are shifted down by one because local column 0 is never sent, so the
            // local search column m becomes server index m-1. Mode 1 becomes 0, 2 becomes 1, and
            // 14 becomes 13, which is sent as singleEntryIndex.
            searchMode=searchMode-1;
            if (isInternetConnected()) {
                getDataOnLine(context_this ,etudiantDatabaseVersion , ""+etudiantDatabaseName, etudiantTableRow2,
                        etudiantTableRowType, ""+etudiantTableName, tbl_rowValue_search, "ByQuardEntry",2,3,10,11, searchMode);
            } else {
                Toast.makeText(context_this, "Erreur! \nCet apprenant ne figure pas dans la base de données", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts a search on one table and imports each returned row locally through importeItem_3,
     * using typeReqGet and the four index arguments. The request body itself sends fixed index
     * values and "ByArrayEntry". KeyNumber is the only index argument that reaches the server.
     */
    public static void getDataOnLine(final Context context, final int dataBaseVersion, final String dataBaseName, final String[] tbl_rowLabel,
                                     final String[] tbl_rowType, final String tblName, final String[] tblItem_serach,final String typeReqGet,
                                     final int idOffLineIndex, final int idOnLineIndex, final int labelIndex, final int idParentIndex, final int KeyNumber) {
        // The dialog cannot be cancelled by the user. Both the success and the error listener
        // dismiss it before doing anything else.
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);
        RequestQueue queue                   = Volley.newRequestQueue(context);
        queue.getCache().clear();
        queue.stop();
        // Tag used to cancel the request
        String tag_json_obj = "req_login";

        final String bddType      = "" + 0;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);

                    // The reply must hold "error_get" and "error_msg_get". If either is missing, a
                    // JSONException is thrown and its message is toasted.
                    boolean  error_get = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");

                    // Check for error nodes add db locally
                    if (!error_get) {
                        JSONArray cast = jObj.getJSONArray("item");
                        for (int i=0; i<cast.length(); i++) {
                            try {
                                JSONObject actor_ac = cast.getJSONObject(i);
                                String[] tblRow_item_value = new String[tbl_rowLabel.length];
                                // Slot 0 is the local id and is set to "0". Server fields fill
                                // slots 1 and up, keyed by the same column names.
                                tblRow_item_value[0] = "0";

                                for (int j = 1; j < tbl_rowLabel.length; j++) {
                                    // A missing column throws, but the inner catch drops only this
                                    // row, so the remaining rows are still imported.
                                    tblRow_item_value[j] = "" + actor_ac.getString(tbl_rowLabel[j]);
                                }

                                try {
                                    SavItemsController.importeItem_3(context, "" + dataBaseName, dataBaseVersion, tbl_rowLabel, tblRow_item_value,
                                            "" + tblName,""+typeReqGet, 0, 0, idOffLineIndex, idOnLineIndex, labelIndex, idParentIndex);
                                } catch (JSONException e) {
                                    String error_msg = e.getMessage();
                                    Toast.makeText(context, error_msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                String error_msg = e.getMessage();
                                Toast.makeText(context, error_msg, Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        Toast.makeText(context, "" + error_msg_get, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    String error_msg = e.getMessage();
                    Toast.makeText(context, error_msg, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                loading.dismiss();
                Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("bddType", ""+bddType);
                params.put("tblName", ""+tblName);
                // Only KeyNumber varies between calls. The other index fields are constants sent
                // the same way for every table.
                params.put("idOffLineIndex", ""+0);
                params.put("idOnLineIndex", ""+0);
                params.put("labelIndex", ""+1);
                params.put("idParentIndex", ""+2);
                params.put("singleEntryIndex", ""+KeyNumber);
                params.put("dualEntryIndex", ""+1);
                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                params.put("typeReqGet", "ByArrayEntry");


                // Column 0 is skipped and each later column moves down by one. For example, local
                // column 1 is sent as tbl_rowLabel[0] together with its type.
                for (int i = 1; i < tbl_rowLabel.length; i++) {
                    int j = i-1;
                    params.put("tbl_rowLabel[" + j + "]", ""+tbl_rowLabel[i]);
                    params.put("tbl_rowType[" + j + "]", ""+tbl_rowType[i]);
                }

                // Search values are sent unshifted, one per array entry starting at 0.
                for (int i = 0; i < tblItem_serach.length; i++) {
                    params.put("tbl_rowValue_search[" + i + "]", "" + tblItem_serach[i]);
                }

                return params;
            }

        };

        // The response is not cached, so each call hits the server.
        strReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Opens the conduct entry dialog, in insert mode or in edit mode. In edit mode, rowValues must
     * hold the comment at index 2 and the type at index 4. The saved row is built as id,
     * rowValues[1], comment, learner id, type, user e-mail and timestamp.
     */
    private static void showAddConduiteDialog(final Context context, final Activity activity, final String dataBaseName, final int dataBaseVersion, final String tblName,
                                       final String[] tbl_rowItemLabel, final String[] rowValues,final String action) {
        String idLibelle = rowValues[0];
        String prénom = rowValues[1];


        // Layout Inflater
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The view is inflated with no parent because the dialog becomes its container.
        View view = layoutInflater.inflate(R.layout.add_comment, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(view);

        final EditText commentaire             = (EditText) view.findViewById(R.id.comment);
        TextInputLayout commentTextInputLayout = view.findViewById(R.id.commentTextInputLayout);
        String hintText                        = "Conduite et comportement";
        // English labels are chosen from the static idEcole, the same test the rest of the screen
        // uses.
        boolean isArrayEnglishEcoleId          = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole);
        if (isArrayEnglishEcoleId) {
            hintText = "Conduct and behavior";
        }
        commentTextInputLayout.setHint(hintText);

        final RadioGroup typeRemarqueRadioGroup  = (RadioGroup) view.findViewById(R.id.typeRemarqueRadioGroup);
        TextView textVhHeader                     = view.findViewById(R.id.header);
        hintText                               = "Type de conduite";
        if (isArrayEnglishEcoleId) {
            hintText = "Type of behavior";
        }
        textVhHeader.setText(hintText);

        final RadioButton remarquePositiveRadioButton = (RadioButton) view.findViewById(R.id.remarquePositiveRadioButton);
        final RadioButton remarqueNeutreRadioButton = (RadioButton) view.findViewById(R.id.remarqueNeutreRadioButton);
        final RadioButton remarqueNegativeRadioButton = (RadioButton) view.findViewById(R.id.remarqueNegativeRadioButton);

        final RadioGroup actionRadioGroup        = (RadioGroup) view.findViewById(R.id.actionRadioGroup);
        final RadioButton editeRadioButton       = (RadioButton) view.findViewById(R.id.editeRadioButton);
        final RadioButton deleteRadioButton      = (RadioButton) view.findViewById(R.id.deleteRadioButton);
        TextView dialogTitle             = view.findViewById(R.id.dialog_title);

        typeRemarqueRadioGroup.setVisibility(View.VISIBLE);

        String insertLabel         = "AJOUTER";
        String saveLabel           = "ENREGISTRER";
        String behaviorLabel          = "Conduite";
        String cancelLabel         = "ANNULER";
        if (isArrayEnglishEcoleId) {
            insertLabel         = "ADD";
            saveLabel           = "SAVE";
            cancelLabel         = "CANCEL";
            behaviorLabel       = "Behavior";
        }
        String actionMsg                       = behaviorLabel;
        String textToShowPositiveButton        = insertLabel;

        // Any action other than "insert" shows the edit/delete choice, fills the comment and
        // preselects the stored type. A type other than "Positive", "Neutre" or "Négative" leaves
        // no type selected.
        if (!action.equals("insert")) {
            actionRadioGroup.setVisibility(View.VISIBLE);
            textToShowPositiveButton        = saveLabel;

            commentaire.setText(rowValues[2]);
            if (rowValues[4].equalsIgnoreCase("Positive")){
                remarquePositiveRadioButton.setChecked(true);
            } else if (rowValues[4].equalsIgnoreCase("Neutre")) {
                remarqueNeutreRadioButton.setChecked(true);
            } else if (rowValues[4].equalsIgnoreCase("Négative")) {
                remarqueNegativeRadioButton.setChecked(true);
            }
            // In edit mode, the title shows the save label instead of the behaviour label.
            actionMsg = saveLabel;
        }

        dialogTitle.setText(actionMsg);
        alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton(""+textToShowPositiveButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                            }
                        })
                        .setNegativeButton(""+cancelLabel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // getButton returns the real button only after show, so the positive click handler is
        // replaced here.
        alertDialog.show();
        // The positive button is overridden so the dialog stays open on invalid input
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String action_2 = action;
                if (!action.equals("insert")) {
                    // An action button must be checked. A label equal to the delete button's text
                    // selects "delete", and any other label selects "update".
                    int actionSelectedRadioButtonId = actionRadioGroup.getCheckedRadioButtonId();
                    RadioButton actionRadioButton = (RadioButton) view.findViewById(actionSelectedRadioButtonId);
                    String action_selected = actionRadioButton.getText().toString();
                    if (action_selected.equalsIgnoreCase(deleteRadioButton.getText().toString())) {
                        action_2 = "delete";
                    } else {
                        action_2 = "update";
                    }
                }

                String comportement = commentaire.getText().toString();

                // A conduct type must be checked in both modes, because its label is read without
                // a null check.
                int selectedTypeRemarqueRadioButtonId  = typeRemarqueRadioGroup.getCheckedRadioButtonId();
                RadioButton typeRemarqueRadioButton    = (RadioButton) view.findViewById(selectedTypeRemarqueRadioButtonId);
                String typeRemarque         = typeRemarqueRadioButton.getText().toString();

                // An empty comment keeps the dialog open with a toast unless the action is a
                // delete.
                if ((TextUtils.isEmpty(comportement)) && !action_2.equals("delete")) {
                    commentaire.requestFocus();
                    String msg = "Saisissez le comportement!";
                    //noinspection ConstantConditions
                    if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                        msg = "Enter the behavior!";
                    }
                    Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                } else {
                    alertDialog.dismiss();
                    String email_addr = userEmail;
                    // The timestamp uses the "yyyy-MM-dd HH:mm:ss" pattern from the device clock.
                    CharSequence s = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
                    String date_ajout = "" + s;

                    // For example, editing row ["8","x","late",...,"Neutre",...] keeps id "8" and
                    // column 1, and takes the new comment, the current learner id, the chosen
                    // type, the user e-mail and the new timestamp.
                    String[] item_value = new String[]{idLibelle, prénom, comportement, idEtudiant, typeRemarque, email_addr, "" + date_ajout};

                    // The row is saved by label matching, with the chosen insert, update or delete
                    // action.
                    SavItemsController.savItems_2(context, activity, "" + dataBaseName, dataBaseVersion, "" + tblName,
                            tbl_rowItemLabel, item_value, "ByLabel", 0, 0, "" + action_2,true);
                }
            }
        });
    }

    /**
     * Sends the member's local exercise plays to the server and fetches the current plays in the
     * same request. It imports the fetched rows, then builds the tabs from local data whether the
     * request succeeds or fails.
     */
    private void geRevisionOnLine(final Context context, final HashMap<String, String> item, final String[] tbl_rowValue) {
        String titleAlertDialog  = "Patienter SVP...";
        String msgAlertDialog  = "Envoie en cours...";
        boolean isArrayEnglishEcoleId = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole);
        if (isArrayEnglishEcoleId) {
            titleAlertDialog  = "Please wait ...";
            msgAlertDialog  = "Sending ...";
        }
        // The dialog cannot be cancelled and is dismissed in both listeners.
        final ProgressDialog loading         = ProgressDialog.show(context, "" + titleAlertDialog, "" + msgAlertDialog, false, false);
        RequestQueue queue                   = Volley.newRequestQueue(context);
        queue.getCache().clear();
        queue.stop();
        // Tag used to cancel the request
        String tag_json_obj  = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);

                    boolean  error_get = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");

                    // Check for error nodes add db locally
                    if (!error_get) {
                        JSONArray cast = jObj.getJSONArray("item");
                        for (int i=0; i<cast.length(); i++) {
                            try {
                                JSONObject actor_ac = cast.getJSONObject(i);
                                // Imported rows are sized to the exercise play columns, with slot
                                // 0 holding the local id "0".
                                String[] tblRow_item_value = new String[AppConfig.EXOS_PLAY_TABLE_ROW.length];
                                tblRow_item_value[0] = "0";

                                for (int j = 1; j < AppConfig.EXOS_PLAY_TABLE_ROW.length; j++) {
                                    tblRow_item_value[j] = "" + actor_ac.getString("" + AppConfig.EXOS_PLAY_TABLE_ROW[j]);
                                }
                                try {
                                    // Each row is imported with dual-entry matching on columns 5
                                    // and 6.
                                    SavItemsController.importeItem_2(context, "magoenetmz508.db", 3, AppConfig.EXOS_PLAY_TABLE_ROW, tblRow_item_value,
                                            "t_exercice_play", "ByDualEntry", 5, 6);
                                } catch (JSONException e) {
                                    String error_msg = e.getMessage();
                                    Toast.makeText(context, "" + error_msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                String error_msg = e.getMessage();
                                Toast.makeText(context, "" + error_msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    String error_msg = e.getMessage();
                }
                // Building the tabs runs after every response, so the screen appears even when
                // error_get is true.
                showRevisionOffLine(context, tbl_rowValue);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                loading.dismiss();

                String msg = "Erreur! Problème de connexion";
                //noinspection ConstantConditions
                if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                    msg = "Eror! Connection problem";
                }
                Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
                // After a network failure, the tabs are built from the existing local rows.
                showRevisionOffLine(context, tbl_rowValue);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                String[] tbl_rowLabel   =  AppConfig.EXOS_PLAY_TABLE_ROW;
                String[] tbl_rowType    =  AppConfig.EXOS_PLAY_TABLE_ROW_TYPE;

                Map<String, String> params = new HashMap<String, String>();
                // This table is queried with bddType 1, and results are ordered by dateSav, newest
                // first.
                params.put("bddType", "" + 1);
                params.put("tblName", "t_exercice_play");
                params.put("idOffLineIndex", "" + 0);
                params.put("idOnLineIndex", "" + 0);
                params.put("labelIndex", "" + 2);
                params.put("idParentIndex", "" + 5);
                params.put("singleEntryIndex", "" + 4);
                params.put("dualEntryIndex", "" + 0);
                params.put("reqGroup", "");
                params.put("reqOrder", "ORDER BY dateSav DESC");
                params.put("reqLimit", "");
                params.put("typeReqGet", "ByArrayEntry");

                for (int i = 1; i < tbl_rowLabel.length; i++) {
                    int j = i - 1;
                    params.put("tbl_rowLabel[" + j + "]", "" + tbl_rowLabel[i]);
                    params.put("tbl_rowType[" + j + "]", "" + tbl_rowType[i]);
                }

                // The search value is the member user id taken from tbl_rowValue.
                for (int i = 0; i < tbl_rowValue.length; i++) {
                    params.put("tbl_rowValue_search[" + i + "]", "" + tbl_rowValue[i]);
                }

                // Every local play is queued for insertion on the server. For example, 2 rows give
                // keys tbl_rowValue_add[0][..] and tbl_rowValue_add[1][..].
                int nbrData = Integer.parseInt("" + item.get("nbrData"));
                for (int i = 0; i < nbrData; i++) {
                    for (int k = 1; k < tbl_rowLabel.length; k++) {
                        // Column k is sent at position k-1, matching the shifted label list. For
                        // example, column 2 goes to position 1.
                        params.put("tbl_rowValue_add[" + i + "][" + (k - 1) + "]", "" + item.get(tbl_rowLabel[k] + "_" + i));
                    }
                    params.put("typeReqAdd[" + i + "]", "insert");
                    // Each uploaded row is checked with the "ByTrialEntry" mode and inserted as
                    // new.
                    params.put("typeReqCheck[" + i + "]", "ByTrialEntry");
                }


                return params;
            }

        };

        strReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    /**
     * Starts every tab build. It creates a new adapter and resets the colour, then adds the
     * "Revisions" tab as position 0.
     */
    private void showRevisionOffLine(Context context, String[] tbl_rowValue){
        arrayList       = new ArrayList<DataModel>();
        Boolean canShowPopupMenu_evalution      = false, canAddAction_evalution      = false, canShowCheckBox_evalution           = false;
        Boolean canShowDeleteMenu_evalution     = false, canUpdateAction_evalution   = false, canCallParentLinearLayoutListener_evalution      = false;

        numColor        = 0;
        // A new adapter per build keeps tabs from an earlier build from piling up.
        adapter         = new ViewPagerAdapter(getSupportFragmentManager());

        // Local plays are read for the member user id in tbl_rowValue[0].
        HashMap<String, String> item = ExosPlayListeActivity.getListeExosPlay(context, tbl_rowValue[0]);
        int nbrData = Integer.parseInt("" + item.get("nbrData"));
        for (int i = 0; i < nbrData; i++) {
            double score        = 0.0;
            try {
                // Column 2 is the score. A value that does not parse leaves 0.0 and toasts the raw
                // text.
                score = Double.parseDouble("" + item.get("" + AppConfig.EXOS_PLAY_TABLE_ROW[2] + "_" + i));
            } catch (Exception e) {
                Toast.makeText(context, ""+item.get("" + AppConfig.EXOS_PLAY_TABLE_ROW[2] + "_" + i), Toast.LENGTH_LONG).show();
            }

            // Column 6 supplies the row title.
            String titre        = item.get("" + AppConfig.EXOS_PLAY_TABLE_ROW[6] + "_" + i);

            int len             = AppConfig.EXOS_PLAY_TABLE_ROW.length;
            String tblRow_value[] = new String[len];
            // The full row is copied into the model. A click later reads slots 0, 1 and 3 from it.
            for (int j = 0; j < len; j++) {
                tblRow_value[j] = item.get("" + AppConfig.EXOS_PLAY_TABLE_ROW[j] + "_" + i);
            }

            String color_score  = "#00C853";
            DecimalFormat df    = new DecimalFormat("#.##");

            // Below 5 is pink, exactly 5 is amber, and above 5 is green. For example, 4.5 is pink,
            // 5 is amber and 7 is green.
            if (score < 5) {
                color_score  = "#e91e63";
            } else if (score == 5) {
                color_score  = "#FFD740";
            }
            // The "#.##" pattern keeps up to two decimals. For example, 7.256 shows as "7.26" and
            // 5.0 shows as "5".
            String textToShoW = df.format(score);
            // Column 5 of the play row selects the member photo shown on the row.
            String img = AppConfig.ROOT_LINK+"/telratroMembre/membre" + tblRow_value[5] + "_262.png";
            DataModel dataModel = new DataModel(new String[][]{tblRow_value}, "" + idEtudiant, titre, "", "Note: " + textToShoW, "",
                    "" + img, R.drawable.profile_icon_90, "" + color_score, canShowPopupMenu_evalution, canAddAction_evalution, canShowCheckBox_evalution,
                    canShowDeleteMenu_evalution, canUpdateAction_evalution, canCallParentLinearLayoutListener_evalution);
            CharSequence s = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());

            // Rows are added only for viewers allowed by the same test used in onCreate.
            if ( sessionManager2.apprenantVoir || estProf || isStudent || isParent) {
                arrayList.add(dataModel);
            }
        }

        // The colour at numColor becomes this fragment's background through the model's image
        // field.
        dataModel = new DataModel(new String[][]{}, "" + anneeUniv, "", "", "", "", "",
                ContextCompat.getColor(getApplicationContext(), itemColorArray[numColor]), "", canShowPopupMenu_evalution, canAddAction_evalution, canShowCheckBox_evalution,
                canShowDeleteMenu_evalution, canUpdateAction_evalution, canCallParentLinearLayoutListener_evalution);

        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "Revisions");
        // The colour index moves on for the next tab and wraps at 8.
        numColor = numColor + 1;
        if(numColor >= 8){numColor = 0;}
        // The "Notes" tab is built next.
        showEvaluationOffLine();
    }

    /**
     * Adds the "Notes" tab, position 1. The note count comes from the first row of the level's
     * cursor. Any failure, such as a null cursor, a missing column or a non-numeric value, leaves
     * the count at 0.
     */
    private void showEvaluationOffLine() {
        nbrNote = 0;
        try {
            String apprenant_classe = "" + idNiveau;
            Cursor c = NiveauActivity.getMatiereNbrNote(context_this, apprenant_classe, null, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                String temp = "" + c.getString(c.getColumnIndex("nbrNote"));
                nbrNote = Integer.parseInt(temp);
            }
        } catch (Exception e) {
        }

        boolean canShowPopupMenu_evalution  = false, canAddAction_evalution      = false, canShowCheckBox_evalution           = false;
        boolean canShowDeleteMenu_evalution = false, canUpdateAction_evalution   = false, canCallParentLinearLayoutListener_evalution      = false;

        // Utils.getNoteOption builds the note rows from the school, the count, the teaching type,
        // the year, the level label and the profile label.
        arrayList                       = Utils.getNoteOption(""+idEcole, nbrNote,""+typeEnseignement,""+anneeUniv,""+labelNiveau, ""+labelProfil);
        dataModel = new DataModel(new String[][]{}, "" + anneeUniv, "", "", "", "", "",
                ContextCompat.getColor(context_this, itemColorArray[numColor]), "", canShowPopupMenu_evalution, canAddAction_evalution, canShowCheckBox_evalution,
                canShowDeleteMenu_evalution, canUpdateAction_evalution, canCallParentLinearLayoutListener_evalution);

        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "Notes");

        numColor = numColor + 1;
        if(numColor >= 8){
            numColor = 0;
        }
        // The levels tab is built next. It is synced first when a network is available.
        if (isInternetConnected()) {
            getNiveauxEtudiantOnLine();
        } else {
            showNiveauOffLine();
        }
    }

    /**
     * Fetches every learner-table row with this learner's registration number, one row per level
     * history entry. It imports the rows, then builds the levels tab in both outcomes.
     */
    private void getNiveauxEtudiantOnLine() {
        String titleAlertDialog  = "Patienter SVP...";
        String msgAlertDialog  = "Envoie en cours...";
        boolean isArrayEnglishEcoleId = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole);
        if (isArrayEnglishEcoleId) {
            titleAlertDialog  = "Please wait ...";
            msgAlertDialog  = "Sending ...";
        }

        final ProgressDialog loading         = ProgressDialog.show(context_this, "" + titleAlertDialog, "" + msgAlertDialog, false, false);
        RequestQueue queue                   = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.stop();
        // Tag used to cancel the request
        String tag_json_obj  = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);

                    boolean  error_get = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");

                    // If error_get is true, nothing is imported and no toast is shown. The levels
                    // tab is still rebuilt.
                    if (!error_get) {
                        JSONArray cast = jObj.getJSONArray("item");
                        for (int i=0; i<cast.length(); i++) {
                            try {
                                JSONObject actor_ac = cast.getJSONObject(i);
                                String[] tblRow_item_value = new String[etudiantTableRow2.length];
                                tblRow_item_value[0] = "0";

                                for (int j = 1; j < etudiantTableRow2.length; j++) {
                                    tblRow_item_value[j] = "" + actor_ac.getString(""+etudiantTableRow2[j]);
                                }
                                try {
                                    // Rows are imported with trial-entry matching. Local columns
                                    // 2, 3 and 10 (registration number, level and year) are passed
                                    // in the idOffLineIndex, idOnLineIndex and labelIndex
                                    // positions.
                                    SavItemsController.importeItem_3(context_this, ""+etudiantDatabaseName, etudiantDatabaseVersion, etudiantTableRow2, tblRow_item_value,
                                            ""+etudiantTableName, "ByTrialEntry", 0, 0,2, 3, 10,0);
                                } catch (JSONException e) {
                                    String error_msg = e.getMessage();
                                    Toast.makeText(getApplicationContext(), "" + error_msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                String error_msg = e.getMessage();
                                Toast.makeText(getApplicationContext(), "" + error_msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    String error_msg = e.getMessage();
                    Toast.makeText(context_this, "" + error_msg, Toast.LENGTH_LONG).show();
                }
                showNiveauOffLine();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                loading.dismiss();
                String msg = "Erreur! Problème de connexion";
                //noinspection ConstantConditions
                if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                    msg = "Eror! Connection problem";
                }
                Toast.makeText(context_this, "" + msg, Toast.LENGTH_LONG).show();
                showNiveauOffLine();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("bddType", "" + 1);
                params.put("tblName", "" + etudiantTableName);
                params.put("idOffLineIndex", "" + 0);
                params.put("idOnLineIndex", "" + 0);
                params.put("labelIndex", "" + 1);
                params.put("idParentIndex", "" + 2);
                params.put("singleEntryIndex", "" + 1);
                params.put("dualEntryIndex", "" + 2);
                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                // Dual-entry search on server index 1 (registration number) and server index 2
                // (level), which are local columns 2 and 3.
                params.put("typeReqGet", "ByDualEntry");

                for (int i = 1; i < etudiantTableRow2.length; i++) {
                    int j = i - 1;
                    params.put("tbl_rowLabel[" + j + "]", "" + etudiantTableRow2[i]);
                    params.put("tbl_rowType[" + j + "]", "" + etudiantTableRowType[i]);

                    // Only position 2 (the registration number column in the learner table, sent
                    // as index 1) carries a real value, the learner's registration number. The
                    // other positions send their own column name as the search value.
                    if (i == 2) {
                        params.put("tbl_rowValue_search[0][" + j + "]", "" + matriculEtudiant);
                    } else {
                        params.put("tbl_rowValue_search[0][" + j + "]", "" + etudiantTableRow2[i]);
                    }
                }

                return params;
            }

        };

        strReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    /**
     * Adds the levels tab, position 2. It lists every level this registration number appears in,
     * highlights the current one, and hands off to the conduct sync or to the final tab.
     */
    private void showNiveauOffLine() {
        int len                         = 0;

        arrayList                       = new ArrayList<DataModel>();
        Boolean canShowPopupMenu_evalution  = false, canAddAction_evalution      = false, canShowCheckBox_evalution           = false;
        Boolean canShowDeleteMenu_evalution = false, canUpdateAction_evalution   = false, canCallParentLinearLayoutListener_evalution = false;

        // Mode 2 searches the learner table by registration number, so each row is one level
        // enrolment.
        HashMap<String, String> item = NiveauActivity.getEtudiant(context_this, "" + matriculEtudiant, 2, "");
        int nbrData = Integer.parseInt(""+item.get("nbrData"));
        for (int i = 0; i < nbrData; i++) {
            // Column 3 holds the row's level id and column 10 holds the year for that enrolment.
            String idNiv = item.get(etudiantTableRow2[3] + "_" + i);
            String anneUniv = item.get(etudiantTableRow2[10] + "_" + i);

            HashMap<String, String> item_niveauValu = NiveauActivity.getListeNiveau(context_this, "" + idNiv);
            int nbrData_niveaValu = Integer.parseInt("" + item_niveauValu.get("nbrData"));
            // Enrolments whose level row is missing locally are skipped, not shown.
            if (nbrData_niveaValu > 0) {
                len             = tblRowLabel_niveau.length;
                String tblRow_value[] = new String[len];
                for (int j = 0; j < len; j++) {
                    // The whole level row is copied into the model. A click passes slot 1 on as
                    // the level id.
                    tblRow_value[j] = "" + item_niveauValu.get(tblRowLabel_niveau[j] + "_0");
                }
                String libelle = "" + item_niveauValu.get(tblRowLabel_niveau[2] + "_0");

                // The learner's current level is shown in bold red
                boolean boolFormatLibelle = idNiveau.equals(idNiv);
                String formatLibel        = "";
                String htmlBold = "b";
                // When the row's level equals the learner's current idNiveau, the label is wrapped
                // in bold red HTML. Other levels keep the plain label.
                if (boolFormatLibelle) {
                    formatLibel   =  "<"+htmlBold+"><span style=\"color:red;\">"+libelle+"</span></"+htmlBold+">";
                }else {
                    formatLibel = libelle;
                }
                DataModel dataModel = new DataModel(new String[][]{tblRow_value}, "" + idNiv, "" + formatLibel, "Niveau",
                        "" + anneUniv, "", "Numérotation", 0,
                        "", canShowPopupMenu_evalution, canAddAction_evalution, canShowCheckBox_evalution, canShowDeleteMenu_evalution,
                        canUpdateAction_evalution, canCallParentLinearLayoutListener_evalution);
                arrayList.add(dataModel);
            }
        }
        String libel = "Classes";
        boolean isArrayEnglishEcoleId = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole);
        if (isArrayEnglishEcoleId) {
            libel = "Levels";
        }

        dataModel = new DataModel(new String[][]{}, "" + libel + ": " + anneeUniv, "", "", "", "", "",
                ContextCompat.getColor(context_this, itemColorArray[numColor]), "", canShowPopupMenu_evalution, canAddAction_evalution, canShowCheckBox_evalution,
                canShowDeleteMenu_evalution, canUpdateAction_evalution, canCallParentLinearLayoutListener_evalution);

        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        // The tab title is "Classes", or "Levels" for schools in the English list.
        adapter.addFrag(dummyFragment, "" + libel);

        numColor = numColor + 1;
        if(numColor >= 8){
            numColor = 0;
        }
        if (isInternetConnected()) {
            // The learner's local conduct rows are read first so they can be uploaded in the same
            // request.
            HashMap<String, String> item_conduite = getConduiteEtudiantOffLine(context_this, "" + idEtudiant);
            getConduiteEtudiantOnLine(item_conduite);
        } else {
            showConduiteEtudiantOffLine();
        }
    }

    /**
     * Uploads the local conduct rows and fetches this learner's conduct entries by learner id. It
     * imports the result, then builds the last tab in both outcomes.
     */
    private void getConduiteEtudiantOnLine(final HashMap<String, String> item_) {
        String titleAlertDialog  = "Patienter SVP...";
        String msgAlertDialog  = "Envoie en cours...";
        boolean isArrayEnglishEcoleId = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole);
        if (isArrayEnglishEcoleId) {
            titleAlertDialog  = "Please wait ...";
            msgAlertDialog  = "Sending ...";
        }
        final ProgressDialog loading         = ProgressDialog.show(context_this, "" + titleAlertDialog, "" + msgAlertDialog, false, false);
        RequestQueue queue                   = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.stop();
        // Tag used to cancel the request
        String tag_json_obj  = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);

                    boolean  error_get = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");

                    // Check for error node in add db locally
                    if (!error_get) {
                        JSONArray cast = jObj.getJSONArray("item");
                        for (int i=0; i<cast.length(); i++) {
                            try {
                                JSONObject actor_ac = cast.getJSONObject(i);

                                String[] tblRow_label = AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT;
                                String[] tblRow_item_value = new String[tblRow_label.length];
                                tblRow_item_value[0] = "0";

                                for (int j = 1; j < tblRow_label.length; j++) {
                                    tblRow_item_value[j] = "" + actor_ac.getString(""+tblRow_label[j]);
                                }

                                // Rows are imported by label. A JSONException here is caught by
                                // the surrounding per-row catch, so the other rows continue.
                                SavItemsController.importeItem_2(context_this, "magoenetmz508.db", 3,
                                        tblRow_label, tblRow_item_value, "t_univ_comportement_etudiant", "ByLabel",0,0);
                            } catch (JSONException e) {
                                String error_msg = e.getMessage();
                                Toast.makeText(getApplicationContext(), "" + error_msg + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } catch (JSONException e) {
                    String error_msg = e.getMessage();
                    Toast.makeText(context_this, error_msg, Toast.LENGTH_LONG).show();
                }
                // The last tab is built after any response, including error_get true.
                showConduiteEtudiantOffLine();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                loading.dismiss();

                String msg = "Erreur! Problème de connexion";
                //noinspection ConstantConditions
                if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                    msg = "Eror! Connection problem";
                }
                Toast.makeText(context_this, "" + msg, Toast.LENGTH_LONG).show();
                showConduiteEtudiantOffLine();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                String[] tblRow_label = AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT;
                String[] tblRow_type  = AppConfig.TABLE_ROW_TYPE_CONDUITE_ETUDIANT;
                Map<String, String> params = new HashMap<String, String>();
                params.put("bddType", "" + 1);
                params.put("tblName", "t_univ_comportement_etudiant");
                params.put("idOffLineIndex", "" + 0);
                params.put("idOnLineIndex", "" + 0);
                params.put("labelIndex", "" + 1);
                params.put("idParentIndex", "" + 2);
                params.put("singleEntryIndex", "" + 2);
                params.put("dualEntryIndex", "" + 0);
                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                // Single-entry search on server index 2, which is local column 3 of the conduct
                // table.
                params.put("typeReqGet", "BySingleEntry");

                for (int i = 1; i < tblRow_label.length; i++) {
                    int j = i - 1;
                    params.put("tbl_rowLabel[" + j + "]", ""+tblRow_label[i]);
                    params.put("tbl_rowType[" + j + "]", ""+tblRow_type[i]);

                    // Only position 3 (the learner id column, sent as index 2) carries the
                    // learner id; the other positions send their own column name.
                    if (i == 3) {
                        params.put("tbl_rowValue_search[0][" + j + "]", "" + idEtudiant);
                    } else {
                        params.put("tbl_rowValue_search[0][" + j + "]", "" + tblRow_label[i]);
                    }
                }

                // Every local conduct row is sent for insertion. Column k goes at position k-1, as
                // in the search labels.
                int nbrData = Integer.parseInt("" + item_.get("nbrData"));
                for (int i = 0; i < nbrData; i++) {
                    for (int k = 1; k < tblRow_label.length; k++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (k - 1) + "]", "" + item_.get(tblRow_label[k] + "_" + (i)));
                    }
                    params.put("typeReqAdd[" + i + "]", "insert");
                    // Uploaded rows are checked by label before insertion.
                    params.put("typeReqCheck[" + i + "]", "ByLabel");
                }

                return params;
            }

        };

        strReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    /**
     * Builds the last tab, position 3, with four fixed links, then attaches the adapter. This ends
     * the chain. The link order must match the position switch in DummyFragment.onItemClick.
     */
    private void showConduiteEtudiantOffLine() {
        arrayList = new ArrayList<DataModel>();
        Boolean canShowPopupMenu  = false, canAddAction = false, canShowCheckBox = false, canShowDeleteMenu = false;

        Boolean canUpdateAction = false, canCallLinearLayoutListener = false;
        String libel;

        dataModel                     = new DataModel(new String[][]{}, "" + idEtudiant, "Taux de Présence", "", "", "", "", R.drawable.profile_icon_90,
                "", canShowPopupMenu, canAddAction, canShowCheckBox, canShowDeleteMenu,
                canUpdateAction, canCallLinearLayoutListener);
        // Position 0 is attendance, 1 the parents list, 2 conduct, and 3 the timetable.
        arrayList.add(dataModel);

        dataModel = new DataModel(new String[][]{}, "" + idEtudiant, "Liste des parents", "", "", "", "", R.drawable.profile_icon_90,
                "", canShowPopupMenu, canAddAction, canShowCheckBox, canShowDeleteMenu,
                canUpdateAction, canCallLinearLayoutListener);
        arrayList.add(dataModel);

        dataModel = new DataModel(new String[][]{}, "" + idEtudiant, "Conduite", "", "", "",
                "", R.drawable.profile_icon_90, "", canShowPopupMenu, canAddAction, canShowCheckBox,
                canShowDeleteMenu, canUpdateAction, canCallLinearLayoutListener);
        arrayList.add(dataModel);

        dataModel = new DataModel(new String[][]{}, "" + idEtudiant, "Emploi du temps", "", "", "",
                "", R.drawable.profile_icon_90, "", canShowPopupMenu, canAddAction, canShowCheckBox,
                canShowDeleteMenu, canUpdateAction, canCallLinearLayoutListener);
        arrayList.add(dataModel);

        // The tab title is "Autres", or the English-list label for schools in the English list.
        libel = "Autres";
        boolean isArrayEnglishEcoleId = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole);
        if (isArrayEnglishEcoleId) {
            libel = "Authers";
        }

        dataModel = new DataModel(new String[][]{}, libel + ": " + anneeUniv, "", "", "", "", "",
                ContextCompat.getColor(context_this, itemColorArray[numColor]), "", canShowPopupMenu, canAddAction, canShowCheckBox,
                canShowDeleteMenu, canUpdateAction, canCallLinearLayoutListener);

        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "" + libel);

        numColor = numColor + 1;
        if(numColor >= 8){
            numColor = 0;
        }
        // Attaching the adapter here is what creates the pages. The tab layout, already linked to
        // this pager, then builds its tabs from the four titles.
        viewPager.setAdapter(adapter);
    }

    /**
     * Reads the learner's conduct rows from the local table. The query values are the column
     * names, except position 3, which carries the learner id that matches the single-entry key
     * index 3. The returned map carries "nbrData" plus "<column>_<row>" entries.
     */
    public static HashMap<String, String> getConduiteEtudiantOffLine(final Context context, final String idEtudiant){
        HashMap<String, String> item_conduite ;
        String[] item_value = new String[]{"idLocal","id","comportement",idEtudiant,"typeRemarque","emailOperateur","dateSav"};
        String[] tbl_LabelName = AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT;
        item_conduite        = Utils.getDataBaseManager(context, "magoenetmz508.db", 3, "t_univ_comportement_etudiant", tbl_LabelName)
                .getEntry(""+"BySingleEntry", tbl_LabelName, item_value, "t_univ_comportement_etudiant", 0, 0, 0, 0, 3, 0, "", "","","");
        return item_conduite;
    }

    /**
     * Back closes an open drawer first. It leaves the screen only when the drawer is already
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
     * Reads the static sessionManager2 assigned in onCreate. A logged-in user gets the school
     * menu, with the add item hidden and the switch item labelled "Scolarité" or "Schooling".
     * Anyone else gets the login menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if ( sessionManager2.IS_LOGGEDING) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_ecole, menu);

            MenuItem action_add = (MenuItem) menu.findItem(R.id.action_add);
            action_add.setVisible(false);

            MenuItem action_switch = (MenuItem) menu.findItem(R.id.action_switch);
            action_switch.setVisible(true);
            String textToShow = "Scolarité";
            //noinspection ConstantConditions
            if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                textToShow = "Schooling";
            }
            action_switch.setTitle(textToShow);

            AppController.SetMenuTitle(context_this, menu,idEcole);
        } else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        // For a logged-in user, the drawer header views are filled with the user's name, e-mail
        // and circular photo. The views are looked up through the activity.
        if ( sessionManager2.IS_LOGGEDING){
            String nom_prénom = userName + " " + userSurname;
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(nom_prénom);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);
            userImgProfilView = (ImageView) findViewById(R.id.imageView);

            // The drawer photo uses the signed-in user's id, not the learner's.
            String photoEtudiantUrl = AppConfig.ROOT_LINK+"/telratroMembre/membre"+userId+"_262.png";
            Glide.with(this)
                    .load(photoEtudiantUrl)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);
        }

        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Handle navigation view item clicks here.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // All drawer choices are delegated with the school context. Returning false leaves the
        // item unhighlighted.
        AppController.NavigationItem(activity_this, context_this, item,""+idEcole,""+labelEcole, ""+labelQuartier, ""+typeApprenant, "","", "","");
        drawer.closeDrawers();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String scolaire = "Scolarité";
        // Menu choices are delegated with the full learner, level, profile and school context
        // before the default handling runs.
        AppController.OptionsItem(activity_this, context_this, item, ""+idEcole, ""+labelEcole, ""+typeApprenant, ""+labelQuartier, ""+scolaire, ""+idEtudiant, ""+emailEtudiant,""+matriculEtudiant, ""+prenomNomEtudiant, ""+userIdEtudiant, ""+anneeUniv, ""+idNiveau, ""+idProfil, ""+labelProfil, sessionManager2);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then yields
     * null, and also when the network exists but is not connected.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Request code for the gallery picker started from the header photo click.
     */
    public static final int GALLERY = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 0 is Activity.RESULT_CANCELED, so a cancelled pick does nothing.
        if(resultCode ==0){
            return;
        }

        if (requestCode == GALLERY) {
            if (data != null) {
                // The picked image is decoded at full size. A read failure toasts "Failed!" and no
                // upload is made.
                Uri contentURI = data.getData();
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);

                    // The upload goes to the address chosen when the picker was opened.
                    uploadImage(bitmap, "" + AppConfig.url_savImage);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context_this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Uploads the bitmap as a multipart POST along with the ids. On success, it restarts this
     * screen so the new photo is loaded.
     */
    private void uploadImage(final Bitmap bitmap, final String upload_URL) {

        final ProgressDialog loading      = ProgressDialog.show(this, "Patienter SVP...", "Envoie en cours...", false, false);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,  upload_URL,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        loading.dismiss();
                        // rQueue is assigned before the request is added, so it is set when either
                        // callback runs.
                        rQueue.getCache().clear();
                        rQueue.stop();
                        JSONObject jObj = null;
                        try {

                            // The reply must contain "error_msg", "imgUrl" and "error". A missing
                            // key throws, and the exception message is toasted.
                            jObj          = new JSONObject(new String(response.data));
                            String msg    = jObj.getString("error_msg");
                            String imgUrl = jObj.getString("imgUrl");
                            boolean error = jObj.getBoolean("error");
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            // On success, the screen closes and reopens with the same intent,
                            // which runs onCreate again with the same extras.
                            if (!error) {
                                finish();
                                startActivity(getIntent());

                            } else {
                                Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            String errorMsg = e.getMessage();
                            Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        rQueue.stop();

                        String msg     = "Erreur! Problème de connexion";
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }) {

            /*
             * Parameters sent along with the image
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The server receives the member id, the learner id as the image id, the kind
                // "etudiant" and the width 262.
                params.put("userId", "" + userIdEtudiant);
                params.put("idImage", "" + idEtudiant);
                params.put("image", "etudiant");
                params.put("largeurImage", "" + 262);

                return params;
            }

            /*
             * Here we are passing image by renaming it with a unique name
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The file part is named from the current time in milliseconds plus ".png".
                long imagename = System.currentTimeMillis();
                params.put("filename", new DataPart(imagename + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };

        // The retry policy uses an initial timeout of 0 ms, the default retry count and a backoff
        // multiplier of 1.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1f));
        // A new queue is made for each upload and kept in rQueue so the callbacks can clear and
        // stop it.
        rQueue = Volley.newRequestQueue(context_this);
        rQueue.add(multipartRequest);

    }

    /*
     * The method is taking Bitmap as an argument
     * then it will return the byte[] array for the given bitmap
     * and we will send this byte[] array to the server
     * */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        // PNG is lossless, so Bitmap.compress ignores the quality value of 80.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * One pager page showing a list. It is a static nested class, so it reads the outer static
     * learner and session fields directly, and clicks route by the selected tab.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        private Activity activity;
        private Context  context;
        int color;
        String title;
        List<DataModel> list_Item;

        /**
         * The framework needs a public no-argument constructor to recreate fragments. Such a
         * fragment would have null fields, so onCreate passes null to super and skips restoring
         * saved fragments.
         */
        public DummyFragment() {
        }

        /**
         * The background colour comes from the header model's image field. The list is kept by
         * reference, not copied.
         */
        public DummyFragment(Activity activity, Context context, DataModel dataModel, List<DataModel> list_Item) {
            this.activity = activity;
            this.context = context;
            this.color = dataModel.IMAGE_SRC_ITEM;
            this.title  = dataModel.LABEL_ITEM_LEVL_1;
            this.list_Item = list_Item;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);

            FrameLayout dummyfrag_bg = (FrameLayout) rootView.findViewById(R.id.dummyfrag_bg);
            dummyfrag_bg.setBackgroundColor(color);

            RecyclerView RecyclerView = (RecyclerView) rootView.findViewById(R.id.dummyfrag_scrollableview);
            // The list is laid out vertically with a linear layout manager.
            RecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));

            RecyclerView.setHasFixedSize(true);

            // The fragment passes itself as the listener, so the adapter's item and checkbox
            // clicks come back here.
            DessertAdapter_2 DessertAdapter_2 = new DessertAdapter_2(activity, context, list_Item,this);
            RecyclerView.setAdapter(DessertAdapter_2);

            return rootView;
        }

        @Override
        public void onItemClick(View ItemList, DataModel dataModel, int position, Context context, Activity activity) {
            // The branch follows the static numTab, which is set when a tab is selected. Position
            // 0 opens an exercise statement.
            if (numTab==0){
                String[] tblRoww =  AppConfig.EXOS_ENONCEE_TABLE_ROW;
                // The clicked play row and the model's ID_ITEM_LEVL_3 are passed on. The statement
                // id is read from slot 3 of the row.
                GetListExosEnonceeOnLine(context,getActivity(),(String[]) dataModel.TBL_STRING[0], ""+dataModel.ID_ITEM_LEVL_3,
                        3, "magoenetmz508.db", tblRoww, "t_exercice_enoncee");
            }else if (numTab == 1){
                // On the notes tab, the model's first-level id is passed as the report type along
                // with the learner id.
                String tab_value     = dataModel.ID_ITEM_LEVL_1;
                Intent niveauEtudiantAnneeIntent = new Intent(context, NoteEvaluationTransitActivity.class);
                niveauEtudiantAnneeIntent.putExtra("typeReleveNote", tab_value);
                niveauEtudiantAnneeIntent.putExtra("idEtudiant", idEtudiant);
                startActivity(niveauEtudiantAnneeIntent);
            } else if (numTab == 2) {
                // On the levels tab, slot 1 of the level row and the model's second label open
                // that level.
                Intent niveau_Intent = new Intent(context, NiveauActivity.class);
                niveau_Intent.putExtra("idNiveau", ""+dataModel.TBL_STRING[0][1]);
                niveau_Intent.putExtra("anneeUniv", ""+dataModel.LABEL_ITEM_LEVL_2);
                startActivity(niveau_Intent);
            } else if (numTab == 3) {
                // On the last tab, the position picks the screen. Any other position reopens this
                // activity.
                Intent my_intent = new Intent(getContext(), EtudiantEtudeActivity.class);
                if (position == 0) {
                    my_intent = new Intent(getContext(), EtudiantPresenceActivity.class);
                } else if (position == 1) {
                    my_intent = new Intent(getContext(), ParentActivity.class);
                } else if (position == 2) {
                    my_intent = new Intent(getContext(), ConduiteActivity.class);
                } else if (position == 3){
                    my_intent = new Intent(getContext(), EmploiActivity.class);
                    my_intent.putExtra("idEcole", ""+idEcole);
                    my_intent.putExtra("labelEcole", ""+labelEcole);
                }

                // Every level column from listeNiveau is copied as an extra. "idLibelle" is
                // renamed "idNiveau" and "libelle" is renamed "labelNiveau".
                for (int i = 0; i < AppConfig.NIVEAU_TABLE_ROW_2.length; i++) {
                    if (AppConfig.NIVEAU_TABLE_ROW_2[i].equalsIgnoreCase("idLibelle")){
                        my_intent.putExtra("idNiveau", listeNiveau.get(AppConfig.NIVEAU_TABLE_ROW_2[i]+"_0"));
                    } else if (AppConfig.NIVEAU_TABLE_ROW_2[i].equalsIgnoreCase("libelle")) {
                        my_intent.putExtra("labelNiveau", listeNiveau.get(AppConfig.NIVEAU_TABLE_ROW_2[i]+"_0"));
                    } else {
                        my_intent.putExtra(AppConfig.NIVEAU_TABLE_ROW_2[i], listeNiveau.get(AppConfig.NIVEAU_TABLE_ROW_2[i]+"_0"));
                    }
                }

                // These extras follow the level columns, so they override any level column with
                // the same key.
                my_intent.putExtra("matriculEtudiant", ""+matriculEtudiant);
                my_intent.putExtra("prenomNomEtudiant", ""+prenomNomEtudiant);

                my_intent.putExtra("userIdEtudiant", ""+userIdEtudiant);
                my_intent.putExtra("idEtudiant", ""+idEtudiant);
                my_intent.putExtra("anneeUniv", ""+anneeUniv);

                my_intent.putExtra("idProfil", ""+idProfil);
                my_intent.putExtra("labelProfil", ""+labelProfil);

                my_intent.putExtra("idEcole", ""+idEcole);
                my_intent.putExtra("labelEcole", ""+labelEcole);
                my_intent.putExtra("labelQuartier", ""+labelQuartier);
                my_intent.putExtra("typeApprenant", ""+typeApprenant);

                startActivity(my_intent);
            }
        }

        @Override
        public void onCheckBoxClick(View view, DataModel dataModel, int position, Context context, Activity activity) {
            // Only acts on tab position 2, and only when slot 5 of the row equals the user's
            // e-mail, ignoring case. It then opens the edit dialog and unchecks the box.
            if (numTab == 2) {
                if (dataModel.TBL_STRING[0][5].equalsIgnoreCase(userEmail)) {
                    showAddConduiteDialog(context, getActivity(), "magoenetmz508.db", 3, "t_univ_comportement_etudiant",
                            AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT, dataModel.TBL_STRING[0], "update");
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    checkBox.setChecked(false);
                }
            }
        }

        @Override
        public void onCheckBoxClick_1(View view, DataModel dataModel, int position, Context context, Activity activity){
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFrag is the only writer, so both lists
     * stay the same length.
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
         * The order of addFrag calls sets the tab order: revisions, notes, levels, then the other
         * links.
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
     * Fetches a statement by the id in slot 3 of the play row, sending the user id and e-mail when
     * logged in. It imports the returned rows by label, then opens the statement from the local
     * table in both outcomes.
     */
    private static void GetListExosEnonceeOnLine(final Context context,final Activity activity,final String[] tbl_exosPlay, final String idMatiere, final int dataBaseVersion,
                                                 final String dataBaseName, final String[] tbl_rowLabel, final String tblName){
        final ProgressDialog loading         = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours...", false, false);
        // Tag used to cancel the request
        String tag_json_obj  = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_EXOS_ENONCEE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jObj                      = null;
                boolean error_add                    = false;
                boolean error_search                 = false;
                String error_msg_search              = null;
                String error_msg_add                 = null;

                try {
                    jObj = new JSONObject(response);
                    error_add                         = jObj.getBoolean("error_add");
                    error_search                      = jObj.getBoolean("error_search");
                    error_msg_add                     = jObj.getString("error_msg_add");
                    error_msg_search                  = jObj.getString("error_msg_search");

                    // Check for error node in json
                    if (error_search == false) {
                        JSONArray list = jObj.getJSONArray("item");
                        for (int i=0; i<list.length(); i++) {
                            try {
                                JSONObject listItem = list.getJSONObject(i);
                                String[] tblRow_value = new String[tbl_rowLabel.length];
                                tblRow_value[0] = "0";
                                for (int j = 1; j < tbl_rowLabel.length; j++) {
                                    tblRow_value[j] = ""+ listItem.getString(""+ tbl_rowLabel[j]);
                                }

                                SavItemsController.importeItem_2(context, ""+dataBaseName, dataBaseVersion, tbl_rowLabel, tblRow_value, ""+tblName,
                                        "ByLabel", 0, 0);
                            } catch (JSONException e) {
                                // A bad row shows a generic error toast, and the remaining rows
                                // are still imported.
                                String errorMessge = "Erreur: ";
                                Toast.makeText(context, ""+errorMessge, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, ""+error_msg_search, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "" + "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }
                // The statement is opened from local data after any parsed or unparsed response.
                showListEnonceeExosOffLine(context, activity, tbl_exosPlay, ""+idMatiere);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                loading.dismiss();

                // After a network failure, any statement already stored locally is still opened.
                showListEnonceeExosOffLine(context, activity, tbl_exosPlay, ""+idMatiere);
                Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The user fields are added only for a logged-in session, read from the static
                // sessionManager2.
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", ""+userId);
                    params.put("userEmail", ""+userEmail);
                }
                // adding all parameters to request
                params.put("idEnoncee", ""+tbl_exosPlay[3]);
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Opens the question screen only when the statement is found locally. Each statement column is
     * passed under the key "<column>_enonce".
     */
    static void showListEnonceeExosOffLine(Context context, Activity activity, String[] tbl_exosPlay, String idMatiere) {
        String idEnonce              = tbl_exosPlay[3];
        String[] enonce_label        = AppConfig.EXOS_ENONCEE_TABLE_ROW;
        int len                      = enonce_label.length;
        HashMap<String, String> item = ExosEnonceActivity.getEnonceOffLine(context, ""+idEnonce);
        int nbrData                  = Integer.parseInt(""+item.get("nbrData") );
        if (nbrData > 0) {
            Intent intent = new Intent(context, ExosQuestionActivity.class);
            for (int i = 0; i < enonce_label.length; i++) {
                intent.putExtra(enonce_label[i]+"_enonce", ""+item.get(enonce_label[i]+"_0"));
            }
            // The sheet address is built by concatenating the subject id and the statement id into
            // the query string.
            String url_fiche = AppConfig.ROOT_LINK+"/exosAPosterAff_json.php?idMatiere="+idMatiere+"&idEnoncee="+idEnonce;
            // Slots 0 and 1 of the play row hold the local and server play ids. Both are passed so
            // the question screen can refer to the play.
            String idExosPlayOffLine = tbl_exosPlay[0], idExosPlayOnLine = tbl_exosPlay[1];
            intent.putExtra("url_fiche", url_fiche);
            intent.putExtra("idExosPlayOffLine", idExosPlayOffLine);
            intent.putExtra("idExosPlayOnLine", idExosPlayOnLine);
            // The operator id sent on is the learner's member user id, or "00" when none was
            // found.
            intent.putExtra("idOperateur_exosPlay", userIdEtudiant);
            activity.startActivity(intent);
        }
    }

}
