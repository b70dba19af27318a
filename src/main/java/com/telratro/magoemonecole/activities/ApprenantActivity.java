/*
 * Shows the student list of one school and lets the user open one student's schooling screen.
 * onCreate reads the school and the student type from the launching intent and picks the English
 * or French layout by testing whether idEcole is in AppConfig.arrayEnglishEcoleId. It loads the
 * logged-in user from SQLite and then calls fetchContacts. That method posts to
 * AppConfig.URL_ADD_STUDENT, stores each returned student locally and turns it into a DataModel,
 * and showContacts then binds the list to the RecyclerView. The search box filters that list and
 * asks the server again when nothing matches. Tapping a student saves its member row and starts
 * ScolariteEtudiantActivity.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.telratro.magoemonecole.adapter.GmailStyleAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.ContactDividerItemDecoration;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the navigation-drawer listener and the ContactsAdapter listener, so adapter taps come
 * back to onContactSelected.
 */
@SuppressWarnings("deprecation")
public class ApprenantActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ContactsAdapter.ContactsAdapterListener {
    private static final String TAG = ApprenantActivity.class.getSimpleName();
    //Session Manager Class
    private static SessionManager2 sessionManager2;
    //SQLite database handler
    private SQLiteHandler db, sqLiteHandler;
    /**
     * Both references point at this activity and are used inside anonymous listeners, where "this"
     * would mean the listener.
     */
    Context this_context;
    Activity this_activity;
    /**
     * These user fields stay "" unless the session is logged in when onCreate runs.
     */
    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";
    String idEcole = "";
    String labelEcole = "";
    String USER_SEX = "";
    String USER_TELEPHONE = "";
    String USER_EMAILSECOURS = "";
    private DrawerLayout drawer;
    private ContactsAdapter mAdapter;
    private SearchView searchView;
    private RecyclerView recyclerView;
    /**
     * Replaced with a new list on every successful response and handed to a new adapter in
     * showContacts.
     */
    private ArrayList<DataModel> contactList_2;
    GmailStyleAdapter adapter;
    /**
     * These four are static, so they outlive this instance; because each is only written when its
     * extra is present, a later launch without that key keeps the previous launch's value.
     */
    private static String linkVideo="";
    private static String labelQuartier="";
    private static String presentation="";
    private static String typeApprenant="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this_context = ApprenantActivity.this;
        this_activity = ApprenantActivity.this;
        Bundle extras_Student = getIntent().getExtras();
        if (extras_Student != null) {
            if (extras_Student.containsKey("idEcole")) {
                // idEcole drives the language choice, the title, the error text and the POST
                // parameter; with no extra it stays "" and the French layout is used.
                idEcole = extras_Student.getString("idEcole", "");
            }
            if (extras_Student.containsKey("presentation")) {
                presentation = extras_Student.getString("presentation", "");
            }
            if (extras_Student.containsKey("labelEcole")) {
                labelEcole = extras_Student.getString("labelEcole", "");
            }
            if (extras_Student.containsKey("linkVideo")) {
                linkVideo = extras_Student.getString("linkVideo", "");
            }
            if (extras_Student.containsKey("labelQuartier")) {
                labelQuartier = extras_Student.getString("labelQuartier", "");
            }
            if (extras_Student.containsKey("typeApprenant")) {
                typeApprenant = extras_Student.getString("typeApprenant", "");
            }
        }
        // The same membership test is repeated for the title here and the error toast in
        // fetchContacts, so all three switch language together.
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            setContentView(R.layout.activity_main_2_ang);
        } else {
            setContentView(R.layout.activity_main_2_fr);

        }
        // The spinner is hidden again only by the response or error listener of fetchContacts.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.titreEmission);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ImageView placeImage = (ImageView) findViewById(R.id.match_parentImageView);
        placeImage.setVisibility(View.GONE);
        toolbar.setTitle((Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) ? "List of students" : "Liste des \u00e9l\u00e8ves");

        setSupportActionBar(toolbar);

        // SqLite database handler
        db = new SQLiteHandler(getApplicationContext());
        // session manager
        sessionManager2 = new SessionManager2(getApplicationContext());
        // checkLoggedIn must run first, because IS_LOGGEDING is read right after it and again in
        // onCreateOptionsMenu.
        sessionManager2.checkLoggedIn();
        if (sessionManager2.IS_LOGGEDING) {
            // Fetching user details from sqlite
            HashMap<String, String> mPus = db.getUserDetails();
            // Values come by column name from the stored user row; a missing key gives null, and
            // the "" + null concatenations below turn that into the text "null".
            userName = mPus.get("Nom");
            userSurname = mPus.get("Prenom");
            userEmail = mPus.get("E_Mail");
            userId = mPus.get("id");
            USER_SEX = mPus.get("Sexe");
            USER_TELEPHONE = mPus.get("Telephone");
            USER_EMAILSECOURS = mPus.get("emailSecour");


            // Registers the user's rights for this school, with the last two arguments left empty,
            // before checkDroit reads them back.
            sessionManager2.setDroit(this_context, "" + userEmail, "" + userId, "" + idEcole, "", "");
            sessionManager2.checkDroit();
        }
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The recycler view only supplies the system UI flags; the flag change affects the whole
        // window.
        whiteNotificationBar(recyclerView);

        FloatingActionButton fab_main_2 = (FloatingActionButton) findViewById(R.id.fab_main_2);
        fab_main_2.hide();

        // "query" keeps getParams from adding a search value, so the first request sends only
        // idEcole.
        fetchContacts("query", "");
    }

    /**
     * req selects the request shape: "prepare" adds value as a search term, and any other text
     * sends the school id alone. The response arrives later on the main thread through the
     * listeners below.
     */
    private void fetchContacts(String req, String value) {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // This separate queue is only created to clear its cache and is stopped at once; the real
        // request goes to AppController's queue at the end.
        RequestQueue cacheQueue = Volley.newRequestQueue(this);
        cacheQueue.getCache().clear();
        cacheQueue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_STUDENT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply missing "error" or "error_msg" throws here and the outer handler
                    // returns silently with the spinner already hidden.
                    boolean error = jObj.getBoolean("error");
                    String errorMsg = jObj.getString("error_msg");


                    // Check for error node in json
                    if (!error) {
                        // When error is true nothing is shown and the current list stays on
                        // screen.
                        JSONArray array = jObj.getJSONArray("user");
                        contactList_2 = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject object = array.getJSONObject(i);

                                // Slot 0 is always "0" and every other slot is read by the column
                                // name at the same index of ETUDIANT_TABLE_ROW_2. A missing column
                                // throws JSONException, and the inner handler shows a toast and
                                // skips only that student.
                                String[] MTT = new String[AppConfig.ETUDIANT_TABLE_ROW_2.length];

                                MTT[0] = "0";

                                for (int j = 1; j < AppConfig.ETUDIANT_TABLE_ROW_2.length; j++) {

                                    MTT[j] = object.getString("" + AppConfig.ETUDIANT_TABLE_ROW_2[j]);


                                }
                                // The student row is written to the local database before the list
                                // item is built, so a student is stored even if a later step in
                                // this entry fails.
                                SavItemsController.importeItem_2(this_context,
                                        "magoenetmz508.db", 3, AppConfig.ETUDIANT_TABLE_ROW_2, MTT,
                                        "t_inscrit_etudiant", "ByTrialEntry", 10, 0);

                                // These indexes are fixed positions in ETUDIANT_TABLE_ROW_2, so
                                // reordering that array changes which value is displayed.
                                String idEtudiant = MTT[1];
                                String emailEtudiant = MTT[2];
                                String nameEtudiant = MTT[5];
                                String nomEcole = MTT[10];
                                String nomQuartier = MTT[14];
                                // the entry is rejected when E_Mail is missing
                                object.getString("E_Mail");
                                String idEditeur = object.getString("id");
                                // The avatar URL is built from the member id, e.g. id 42 gives
                                // ROOT_LINK + "/telratroMembre/membre42_262.png".
                                String linkImage = AppConfig.ROOT_LINK + "/telratroMembre/membre" + idEditeur + "_262.png";

                                // Numbering uses the array index, so with i = 0 and name "Awa" the
                                // title is "1. Awa", and skipped entries leave gaps in the
                                // numbers.
                                String titrePost = (i + 1) + ". " + nameEtudiant;
                                String contenuPost = emailEtudiant + " - " + nomEcole + " (" + nomQuartier + ")";

                                // member row, passwords masked
                                String[] otherParamsNmae = new String[AppConfig.TELRATRO_MEMBER_TABLE_ROW.length];
                                // Slot 0 is fixed as in MTT. Both password columns get the fixed
                                // text "xxxxxx", so no password from the reply reaches the stored
                                // member row.
                                otherParamsNmae[0] = "0";
                                for (int j = 1; j < AppConfig.TELRATRO_MEMBER_TABLE_ROW.length; j++) {

                                    if (!AppConfig.TELRATRO_MEMBER_TABLE_ROW[j].equals("Mot_de_Passe")
                                            && !AppConfig.TELRATRO_MEMBER_TABLE_ROW[j].equals("encrypted_password")) {
                                        otherParamsNmae[j] = object.getString("" + AppConfig.TELRATRO_MEMBER_TABLE_ROW[j]);
                                    } else {
                                        otherParamsNmae[j] = "xxxxxx";
                                    }

                                }


                                // Index 2 follows the order of TELRATRO_MEMBER_TABLE_ROW. The lookup
                                // result must contain "nbrData" as a number, otherwise parseInt
                                // throws NumberFormatException, which the JSONException handlers
                                // here do not catch.
                                HashMap<String, String> GMM = LoginActivity.getTelratroMemberOffLine(this_context, otherParamsNmae[2]);
                                int nbr = Integer.parseInt("" + GMM.get("nbrData"));

                                // Both flags are true only when the offline lookup reports a count
                                // of zero.
                                boolean niA = false;
                                boolean niB = false;

                                if (nbr == 0) {
                                    niA = true;
                                    niB = true;

                                }

                                // The masked member row is wrapped as the only row of a 2D array,
                                // which onContactSelected later reads back as TBL_STRING[0];
                                // idEtudiant is passed in two positions.
                                DataModel MT = new DataModel(new String[][]{otherParamsNmae}, "" + idEtudiant, "" + titrePost, "" + idEtudiant, "" + contenuPost, "", "" + linkImage, R.drawable.profile_icon_90, "", niA, niB, false, false, false, false);
                                contactList_2.add(MT);

                            } catch (JSONException e) {
                                // JSON error
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();

                            }
                        }
                        // An empty array leaves the previous adapter in place. A non-empty array
                        // whose entries all failed still rebuilds the list, which is then empty.
                        if (array.length() != 0) {
                            showContacts();

                        }
                    }

                } catch (JSONException e) {
                    // JSON error

                    return;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                // The message text follows the same English-school test as the layout.
                String errormsgfr = "Erreur! Problème de connexion";
                String errormsgang = "Eror! Connection problem";
                errormsgfr = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) ? errormsgang : errormsgfr;
                Toast.makeText(this_context, "" + errormsgfr, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                // The school id is sent on every call, whatever req is.
                params.put("idEcole", "" + idEcole);

                // Only "prepare" adds the typed search text under the key "value".
                if (req.equals("prepare")) {
                    params.put("value", value);
                }
                return params;
            }
        };

        // Disabling cache in the request
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                "req_login");
    }

    /**
     * Each call builds a new adapter over the current contactList_2 and attaches it, replacing the
     * previous one.
     */
    private void showContacts() {
        mAdapter = new ContactsAdapter(this_activity, this_context, contactList_2, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ContactDividerItemDecoration(this_context, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);

        recyclerView.setAdapter(mAdapter);
        // The layout manager is set after the adapter; the 1000 is passed through to
        // AutoFitGridLayoutManager unchanged.
        AutoFitGridLayoutManager lm = new AutoFitGridLayoutManager(this_context, 1000);
        recyclerView.setLayoutManager(lm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // This local searchView is the one wired up here; the field of the same name is not
        // assigned.
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs on the current adapter, and when it reports no items the text is
                // sent to the server as a "prepare" search. A successful non-empty reply then
                // replaces the list.
                mAdapter.getFilter().filter(query);
                if (mAdapter.getItemCount() <= 0) {
                    fetchContacts("prepare", query);
                }
                return false;
            }
        });

        // The drawer header shows the user's name, e-mail and avatar only for a logged-in session;
        // otherwise it keeps its layout defaults.
        if (sessionManager2.IS_LOGGEDING) {
            TextView userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(userName + " " + userSurname);

            TextView userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            String linkImage = AppConfig.ROOT_LINK+ "/telratroMembre/membre" + userId + "_262.png";

            // The avatar uses the same URL pattern as the list items, is cropped to a circle, and
            // shows profile_icon_90 until it loads.
            Glide.with(this).load(linkImage)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu tap is first handed to the shared handler with this school's context, ten
        // empty values and the session, before the search item is checked below.
        AppController.OptionsItem(this, this, item,
                "" + idEcole,
                "" + labelEcole,
                "" + typeApprenant,
                "" + labelQuartier,
                "" + "",
                "" + "",
                "" + "",
                "" + "",
                "" + "",
                "" + "",
                "" + "",
                "" + "",
                "" + "",
                "" + "",
                sessionManager2
        );


        int id = item.getItemId();

        // The search item is consumed here because its action view handles the input itself.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false means the tapped drawer item is not shown as selected, and no drawer
        // item starts any action here.
        return false;
    }

    private void whiteNotificationBar(View view) {
        // Light status-bar icons and a custom status-bar color exist only from API 23, so older
        // devices keep their default bar.
        if (Build.VERSION.SDK_INT >= 23) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onContactSelected(DataModel dataModel) {
        // Stores the selected student's masked member row in mazoughou_qcm_membre before the next
        // screen opens, so that screen can find it locally.
        SavItemsController.savItems_2(this_context, this_activity,
                "magoenetmz508.db", 3,
                "mazoughou_qcm_membre", AppConfig.TELRATRO_MEMBER_TABLE_ROW, dataModel.TBL_STRING[0], "BySingleEntry", 2, 0, "insert", true);

        // The new screen gets two display labels and the student id from the tapped item.
        Intent i = new Intent(this_context, ScolariteEtudiantActivity.class);
        i.putExtra("emailEditeur", dataModel.LABEL_ITEM_LEVL_1);
        i.putExtra("nomEditeur", dataModel.LABEL_ITEM_LEVL_2);
        i.putExtra("idEtudiant", dataModel.ID_ITEM_LEVL_2);

        startActivity(i);
    }

    /**
     * Checkbox callbacks from the adapter are accepted and ignored on this screen.
     */
    @Override
    public void onCheckBoxClick(View view, DataModel problemItem, int whichItem, Context c, Activity a) {

    }

    /**
     * Ignored in the same way as onCheckBoxClick.
     */
    @Override
    public void onCheckBoxClick_1(View view, DataModel problemItem, int whichItem, Context c, Activity a) {

    }
}
