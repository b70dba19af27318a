/*
 * Lists schools in a grid and opens the one the user picks. On start, when a network is active, it
 * posts to the school endpoint and writes each returned record into a local SQLite table. It then
 * rebuilds the list from local data whether or not the call worked; offline, it goes straight to
 * the local read. A logged-in user sees only schools linked to enrolments under the stored e-mail,
 * or all schools if there are none. Typing in the search box filters the adapter, and an empty
 * result triggers a new fetch and read by label.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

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
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.AutoFitGridLayoutManager;
import com.telratro.magoemonecole.adapter.ContactsAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.ContactDividerItemDecoration;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the drawer listener and the adapter listener, so the adapter is built with
 * this activity as its row and checkbox callback target.
 */
public class MainActivity  extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ContactsAdapter.ContactsAdapterListener {

    private String TAG = MainActivity.class.getSimpleName();
    private DrawerLayout drawer;
    Context context_this;
    Activity activity_this;
    private RecyclerView recyclerView;
    ContactsAdapter mAdapter;
    private TextView noNotesView;
    private ProgressDialog pDialog;
    /**
     * ShowListeEcole replaces this with a new list on every call, but the adapter only receives it
     * when afficheListEcoles runs, which needs at least one row.
     */
    ArrayList<DataModel> arrayList;
    private SQLiteHandler db;
    private SessionManager2 sessionManager2;
    /**
     * These are filled from the stored user row in onCreate, only when logged in, and again in
     * onCreateOptionsMenu; userEmail selects the enrolments that limit the school list.
     */
    String userId="";
    String userName="";
    String userSurname="";
    String userEmail="";
    TextView userNameSurnameView;
    TextView userEmailView;
    ImageView userImgProfilView ;
    private static String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context_this=this;
        activity_this=this;
        setContentView(R.layout.activity_main);
        findViewById(R.id.progressBar).setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.titreEmission);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout) ;

        setSupportActionBar(toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // SqLite database handler
        db = new SQLiteHandler(getApplicationContext());
        // session manager
        sessionManager2 = new SessionManager2(getApplicationContext());
        // sessionManager2 must be set before the list load at the end of onCreate, because
        // ShowListeEcole reads its IS_LOGGEDING flag.
        sessionManager2.checkLoggedIn();
        if(sessionManager2.IS_LOGGEDING){
            HashMap<String, String> user = db.getUserDetails();
            String Nom = user.get("Nom");
            String Prenom = user.get("Prenom");
            String emailUser = user.get("E_Mail");
            String id =user.get("id");
            userName =Nom;
            userSurname =Prenom;
            userEmail =emailUser;
            userId =id;
            // Only e-mail and id are given; the fourth argument, which MaterielActivity fills with
            // a school id, is empty here, as are the last two.
            sessionManager2.setDroit(
                    context_this,
                    ""+ userEmail,
                    ""+userId,
                    "",
                    "",
                    "");
            sessionManager2.checkDroit();

        }
        FloatingActionButton fab = findViewById(R.id.fab_main) ;
        fab.hide();

        whiteNotificationBar(recyclerView);



        // When online, the fetch calls ShowListeEcole from both its success and error callbacks,
        // so the local read happens once in either branch.
        if (isInternetConnected()) {
            GetListEcoleOnline("query","");
        } else {
            ShowListeEcole("query","");
        }
    }
    /**
     * Rows take these six background colours in turn, so row 0 and row 6 both get #004723.
     */
    String[] tbl_bg={"#004723","#673BB7","#FF6F00","#3E51B1","#37474F","#0A9B88"};
    /**
     * These rotating indexes are reset at the start of each ShowListeEcole: numBg cycles 0..5 over
     * tbl_bg, nbrImage cycles 0..5 and nbrColorBtn cycles 0..3.
     */
    int numBg=0;
    int nbrColorBtn=0;
    int nbrImage=0;
    /**
     * Builds a fresh adapter over the current arrayList and attaches it; mAdapter is the object
     * the search listener filters and counts.
     */
    void afficheListEcoles(){
        mAdapter = new ContactsAdapter(activity_this,context_this, arrayList, MainActivity.this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ContactDividerItemDecoration(context_this, DividerItemDecoration.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(context_this, 1000);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Posts through the shared AppController queue; both callbacks hide the progress bar and hand
     * req and value to ShowListeEcole, so the screen is rebuilt from local data whatever the
     * outcome of the request.
     */
    private void GetListEcoleOnline(final String req, final String value) {
        String cancel_req_tag = "req_login";
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        RequestQueue queue =Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.stop();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_ECOLE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                findViewById(R.id.progressBar).setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Both keys are read with throwing getters, so a reply missing either one goes
                    // to the outer catch, skips the import and still reaches ShowListeEcole.
                    boolean error = jObj.getBoolean("error");
                    String errorMsg = jObj.getString("error_msg");

                    // Check for error node in json
                    if (!error) {
                        JSONArray jsonArray = jObj.getJSONArray("ecole");
                        int jsonArrayCount=jsonArray.length();
                        // A JSONException in one record only shows a toast for that record; the
                        // loop goes on to the next.
                        for (int i=0;i<jsonArray.length();i++) {
                            try {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // Slot 0 is fixed to "0" and slots 1..n-1 come from the JSON keys
                                // named by ECOLE_TABLE_ROW, so every column name after the first
                                // must be present in each record.
                                String[] bGetVALUE=new String[AppConfig.ECOLE_TABLE_ROW.length];
                                bGetVALUE[0]="0";

                                for (int f=1;f<bGetVALUE.length;f++){
                                    bGetVALUE[f]=obj.getString(""+AppConfig.ECOLE_TABLE_ROW[f]);
                                }
                                String databaseName="magoenetmz508.db";
                                int dbVERSION=3;
                                // Each record is stored in ecoletable as soon as it is parsed,
                                // before the list is rebuilt at the end of onResponse.
                                SavItemsController.importeItem_3(  context_this,
                                        databaseName,
                                        dbVERSION,
                                        AppConfig.ECOLE_TABLE_ROW,
                                        bGetVALUE,
                                        "ecoletable",
                                        "ByTrialEntry",
                                        0,
                                        0,
                                        2,3,3,0);
                            } catch (JSONException e) {
                                String message=""+e.getMessage();
                                Toast.makeText(context_this,message,Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Error returned by the server
                        Toast.makeText(context_this, errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context_this, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }
                ShowListeEcole(req,""+value);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Toast.makeText(context_this, ""+""+ "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                ShowListeEcole(req,""+value);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // For "prepare" the typed search text is sent as value; for "query" the POST body
                // is empty.
                if (req.equals("prepare")) {
                    params.put("value", value);
                }
                return params;
            }

        };
        // Caching is off, so each start-up or search fetch goes to the server.
        strReq.setShouldCache(false);

        // Adding request to request queue

        AppController.getInstance().addToRequestQueue(strReq, cancel_req_tag);

    }


    /**
     * Rebuilds arrayList from the local database. With "prepare" it searches by label using value;
     * otherwise a logged-in user gets only schools tied to their enrolments, and anyone else gets
     * all schools. Each query returns a flat map in which nbrData holds the row count and each
     * cell is keyed by column name, "_" and the row index.
     */
    private void ShowListeEcole(final String req, final String value) {
        arrayList=new ArrayList<>();
        Boolean isOK=false;
        nbrImage=0;
        numBg=0;
        nbrColorBtn=0;
        int colNbr=AppConfig.ECOLE_TABLE_ROW.length;
        HashMap<String, String> hashMap;
        if (req.equals("prepare")) {
            hashMap = EcoleActivity.getListeEcole_allLabel(context_this,value);
        } else {
            if (sessionManager2.IS_LOGGEDING) {

                hashMap = NiveauActivity.getListeEtudiant_ecole(context_this, "" + userEmail, "t_inscrit_etudiant.emailTelratroEtudiant", "", "", "");
                // nbrData is required: if it is absent, the text "null" is parsed and
                // NumberFormatException is thrown.
                int nbrResultat = Integer.parseInt("" + hashMap.get("nbrData"));
                if (nbrResultat == 0) {
                    hashMap = EcoleActivity.getListeEcole_all(context_this);
                } else {
                    // School ids come from column 20 of the enrolment row layout; with two
                    // enrolments, for example, the keys read are that column name with _0 and with
                    // _1.
                    String[] idsEcole = new String[nbrResultat];
                    for (int i = 0; i < nbrResultat; i++) {
                        idsEcole[i] = hashMap.get(AppConfig.ETUDIANT_TABLE_ROW_2[20] + "_" + i);
                    }
                    hashMap = EcoleActivity.getListeEcole_array_niveau(context_this, idsEcole);
                }
            } else {
                hashMap = EcoleActivity.getListeEcole_all(context_this);


            }
        }
        String[] TBL_LABEL_ECOLE_SEARCH =AppConfig.TBL_LABEL_ECOLE_SEARCH;
        String[] TBL_LABEL_ECOLE_REPLACEMENT =AppConfig.TBL_LABEL_ECOLE_REPLACEMENT;
        int nbrData=Integer.parseInt(""+hashMap.get("nbrData"));
        for (int y = 0; y < nbrData; y++) {
            String[] bGetVALUE=new String[colNbr];
            bGetVALUE[0]="0";
            // Slot 0 is fixed to "0" as in GetListEcoleOnline, so index f here is the same column
            // index as in ECOLE_TABLE_ROW.
            for(int f=1;f<bGetVALUE.length;f++){
                bGetVALUE[f]=hashMap.get(""+AppConfig.ECOLE_TABLE_ROW[f]+"_"+y);
            }

            // By position, slot 1 is the id, slot 2 the name shown, slot 5 becomes typeApp and
            // slot 7 ecoleSiege; onContactSelected later reads slot 26.
            String id_ecole=bGetVALUE[1];

            String ecoleName=bGetVALUE[2];
            // Each search entry is used as a regular expression by replaceAll, in array order, so
            // the replacement array must be at least as long as the search array, and an earlier
            // replacement can be matched by a later pattern.
            for (int a=0;a<TBL_LABEL_ECOLE_SEARCH.length;a++) {
                ecoleName = ecoleName.replaceAll("" + TBL_LABEL_ECOLE_SEARCH[a], "" + TBL_LABEL_ECOLE_REPLACEMENT[a]);
            }

            String ecoleSiege=bGetVALUE[7];
            String typeApp=bGetVALUE[5];
            String cursusName="";
            // The logo path is built from the id; id 12, for example, gives
            // /ecoleLogo/ecoleLogo12_512x512.png under ROOT_LINK.
            String urlImg=""+ AppConfig.ROOT_LINK+"/ecoleLogo/ecoleLogo"+id_ecole+"_512x512.png";

            // The whole row is kept as TBL_STRING[0] so that onContactSelected can forward every
            // column; all six isOK flags start false.
            DataModel contact = new DataModel(
                    new String[][]{bGetVALUE},
                    ""+id_ecole,
                    ""+ecoleName,
                    ""+ecoleSiege,
                    ""+typeApp,
                    ""+cursusName,
                    ""+urlImg,
                    R.drawable.school_320x214_100x134,
                    tbl_bg[numBg],
                    isOK,
                    isOK,
                    isOK,
                    isOK,
                    isOK,
                    isOK
                    );
            arrayList.add(contact);
            // After index 5 numBg wraps to 0, so row 5 gets tbl_bg[5] and row 6 gets tbl_bg[0].
            numBg++;
            if(numBg>5){
                numBg=0;
            }
            nbrImage++;
            if(nbrImage>5){
                nbrImage=0;
            }

            nbrColorBtn++;
            if(nbrColorBtn>3){
                nbrColorBtn=0;
            }

        }
        // With zero rows the adapter is not rebuilt, so the previous list stays on screen even
        // though arrayList is already the new empty list.
        if(nbrData>0){
            afficheListEcoles();
        }

    }

    /**
     * From API 23 on, this sets the light-status-bar flag on the given view and makes the bar
     * white, so status icons are drawn dark; older versions are left as they are.
     */
    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }
    @Override
    public void onBackPressed() {
        // A press first closes an open drawer; only when the drawer is closed does it leave the
        // activity.
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up search and fills the drawer header inside one try block. Any exception, such as a
     * missing header view, only shows its message, and the menu is still shown because true is
     * returned.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            // Associate searchable configuration with the SearchView
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView =
                    (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            searchView.setMaxWidth(Integer.MAX_VALUE);

            // listening to search query text change
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // filter recycler view when query submitted
                    if (mAdapter != null) {
                        mAdapter.getFilter().filter(query);
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    if (mAdapter != null) {
                        mAdapter.getFilter().filter(query);
                    }
                    // Filter.filter publishes its result asynchronously, so this is the adapter
                    // count from before the new query is applied. If there is no adapter or the
                    // count is zero, the query goes to the server, or offline to the local label
                    // search, and the list is rebuilt.
                    int nbrResultat = mAdapter != null ? mAdapter.getItemCount() : 0;

                    if (nbrResultat <= 0) {
                        if ((isInternetConnected())) {
                            GetListEcoleOnline("prepare", "" + query);
                        } else {
                            ShowListeEcole("prepare", "" + query);
                        }
                    }
                    return false;
                }
            });

            // User details are read again here rather than taken from onCreate, so the header is
            // filled even when the login branch there did not run.
            HashMap<String, String> user = db.getUserDetails();
            String Nom = user.get("Nom");
            String Prenom = user.get("Prenom");
            String emailUser = user.get("E_Mail");
            String id = user.get("id");
            userName = Nom;
            userSurname = Prenom;
            userEmail = emailUser;
            userId = id;
            String nomPrenom = userName + " " + userSurname;
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(nomPrenom);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            // The profile picture is fetched by user id. For id 7 it ends in
            // "/telratroMembre/membre7_262.png".
            String imgURLProfil = "" + AppConfig.ROOT_LINK + "/telratroMembre/membre" + id + "_262.png";
            // Loads a half-size thumbnail first, crops the picture to a circle and caches it on
            // disk, showing the profile icon until it arrives.
            Glide.with(activity_this)
                    .load(imgURLProfil).crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(context_this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);

        }catch (Exception e){
            AppController.showMessage(context_this,""+e.getMessage());

        }

        return true;
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer items are accepted with no action; returning true marks the tapped item as
        // selected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the logout entry is handled here; every item still goes on to the superclass.
        if(id==R.id.action_deconnecter){
            logoutUser();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Clears the login flag, overwrites the stored rights with fixed values and deletes the local
     * user rows before opening LoginActivity; finish() removes this screen so that Back does not
     * return to it.
     */
    private void logoutUser() {

        // Launching the login activity
        sessionManager2.setLogin(false,new boolean[]{false,false,false});
        sessionManager2.setDroit(
                context_this,
                "byby@byby@byby",
                "byby@byby@byby",
                "0",
                "",
                "");
        db.deleteUsers();
        Intent intent = new Intent(context_this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The prefix tested below is 49 characters long, 3 for the xx_ marker and 46 for the store
     * address up to id=. So substring(49) leaves the package name to launch, and substring(3)
     * leaves the address without the marker.
     */
    @Override
    public void onContactSelected(DataModel contact) {
        String id_siteEcole=contact.TBL_STRING[0][26];
        Intent intent;
        if(id_siteEcole.startsWith("xx_https://play.google.com/store/apps/details?id=")){
            String packageName=id_siteEcole.substring(49);
            PackageManager manager = context_this.getPackageManager();

            intent = manager
                    .getLaunchIntentForPackage("" + packageName);

            if (intent != null) {
                // App exists and will open
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

            } else {
                // App not found, view the stored link instead
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""+id_siteEcole.substring(3)));
            }
        }else {
            intent = new Intent(context_this, EcoleActivity.class);

            intent.putExtra("labelEcole", "" + contact.TBL_STRING[0][2]);
            // Every column is sent as an extra keyed by its ECOLE_TABLE_ROW name; the row was
            // sized from that same array, so the indexes line up.
            for (int x = 0; x < contact.TBL_STRING[0].length; x++) {
                intent.putExtra("" + AppConfig.ECOLE_TABLE_ROW[x], "" + contact.TBL_STRING[0][x]);
            }

            // The colour sent is tbl_bg at the current numBg, which is the index left by the last
            // list build, not the colour of the tapped row.
            intent.putExtra("backgroundColor", tbl_bg[numBg]);

        }
        startActivity(intent);
    }

    @Override
    public void onCheckBoxClick(View v, DataModel model, int position, Context context, Activity activity) {

    }

    @Override
    public void onCheckBoxClick_1(View v, DataModel model, int position, Context context, Activity activity) {

    }
}
