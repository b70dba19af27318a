/*
 * Shows a tabbed profile for one member: the logged-in user, or another member whose id arrives in
 * the "idUserExosPlay" extra. onCreate checks the session, loads both identities into static
 * fields, picks an English or French layout from the school id, wires the toolbar, drawer and
 * tabs, and then starts a chain that builds four pages in order: Information, Revisions, Parents,
 * Enfants. When a network is available, each later page first exchanges rows with the server and
 * imports the reply into the local database. The chain goes on to the offline builder after
 * success and after error alike, and the pager adapter is attached only at its end. The static
 * identity fields, numTab and numColor are shared with the static nested fragment, which turns
 * item clicks into browser, exercise or profile navigation.
 */
package com.telratro.magoemonecole.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also listens to drawer items. Most identity, tab and colour state lives in static
 * fields so that the static helpers and the static nested fragment can read it without a reference
 * to the instance. Because that state is static, each new instance overwrites what an earlier one
 * set, while idEcole, idEnoncee and numColor can carry values from one launch into the next.
 */
public class MonProfilActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The _player values describe the member whose profile is shown, and the _this values describe
     * the logged-in user. onCreate copies _this into _player first and replaces those copies only
     * when a different member id arrives in the extras. Ids are kept and compared as text, so "0"
     * is a string here, not a number.
     */
    private static String userName_player = "", userSurname_player = "", userEmail_player = "", userId_player = "0", idEnoncee = "0", idEcole = "0";
    /**
     * Instance fields, unlike the other identity values; only showEvaluationOffLine reads them, to
     * fill the phone and date rows.
     */
    private String userTelephone_player = "", userDateSav_player = "";
    private static String userName_this = "", userSurname_this = "", userEmail_this = "", userId_this = "0";
    private String userTelephone_this = "", userDateSav_this = "";
    /**
     * Created in showEvaluationOffLine and filled by the four page builders. It is static so that
     * the static showEnfantOffLine can add the last page and hand the adapter to viewPager.
     */
    private static ViewPagerAdapter adapter;
    private static ViewPager viewPager;
    /**
     * Holds only the page built most recently; every builder overwrites it right after creating
     * its fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private static DummyFragment dummyFragment = null;
    /**
     * Eight background colour resources, the same four listed twice. numColor indexes into this
     * array and wraps back to 0 when it reaches 8, so the index always stays within 0..7.
     */
    private static final int itemColorArray[] = {
            R.color.amber_50,
            R.color.cyan_50,
            R.color.purple_50,
            R.color.grey,
            R.color.amber_50,
            R.color.cyan_50,
            R.color.purple_50,
            R.color.grey
    };
    /**
     * Position of the selected tab. The tab listener in onCreate writes it, and the fragment click
     * handlers read it to choose their action (0 Information, 1 Revisions, 3 Enfants). It starts
     * at 0 and, being static, keeps the last selection even when a new profile screen opens.
     */
    static int numTab = 0;
    /**
     * Colour index that each page builder uses and then advances; onCreate never resets it. On a
     * first launch the pages get 0, 1, 2 and 3, and the index is left at 3 because nothing
     * advances it after the Enfants page. The next launch therefore colours its Information page
     * with index 3, then 4, 5 and 6.
     */
    private static int numColor = 0;
    /**
     * Session and rights holder. It is static because showEnfantOffLine and the nested fragment
     * read its flags, and every onCreate replaces it before any of them run.
     */
    private static SessionManager2 sessionManager2;
    ImageView htab_header;
    TextView userNameSurnameView, userEmailView;
    Context context_this;
    Activity activity_this;
    ImageView userImgProfilView;
    private RequestQueue rQueue;
    private DrawerLayout drawer;
    private ArrayList<HashMap<String, String>> arraylist;

    /**
     * Pager adapter backed by two parallel lists that addFrag keeps in step, so position i gives
     * both the fragment and its tab title. All pages must be added before the adapter is set on
     * the ViewPager, which showEnfantOffLine does after the fourth addFrag.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends one page. The order of calls fixes the tab order: Information is position 0,
         * Revisions 1, Parents 2 and Enfants 3, matching the numTab cases in the fragment's click
         * handler.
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
     * Without an open session it starts LoginActivity and finishes, and never sets a content view.
     * Otherwise it decides which member to show, sets rights for the school id, inflates the
     * matching layout and wires the views. It ends by calling showEvaluationOffLine, which starts
     * the page-building chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        context_this = this;
        activity_this = this;

        // SqLite database handler
        SQLiteHandler db = new SQLiteHandler(context_this);

        // SessionManager2 manager
        sessionManager2 = new SessionManager2(context_this);
        // checkLoggedIn has to run before IS_LOGGEDING is read on the next line, since that call
        // is what refreshes the flag.
        sessionManager2.checkLoggedIn();

        if (!sessionManager2.IS_LOGGEDING) {
            // Launching the login activity
            Intent intent = new Intent(context_this, LoginActivity.class);
            // finish() removes this screen from the back stack, so pressing back from the login
            // screen does not return here. Nothing else in onCreate runs in this branch.
            startActivity(intent);
            finish();
        } else {
            // Fetching user details from sqlite
            HashMap<String, String> user = db.getUserDetails();
            userName_this = user.get("Nom");
            userSurname_this = user.get("Prenom");
            userEmail_this = user.get("E_Mail");
            userId_this = user.get("id") + "";
            userTelephone_this = user.get("Telephone");
            userDateSav_this = user.get("Date_Inscription");

            // By default the profile shown is the logged-in user's own. These copies remain when
            // the extras name another member who has no local row: name, email, phone and date
            // then still come from the logged-in user, while userId_player points at the other
            // member.
            userName_player = userName_this;
            userSurname_player = userSurname_this;
            userEmail_player = userEmail_this;
            userId_player = userId_this;
            userTelephone_player = userTelephone_this;
            userDateSav_player = userDateSav_this;

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                // A missing key resets the member to the logged-in user. With no extras at all,
                // the copies made above stand unchanged.
                if (bundle.containsKey("idUserExosPlay")) {
                    userId_player = bundle.getString("idUserExosPlay", "0");
                } else {
                    userId_player = userId_this;
                }
                // idEnoncee is reset only when extras are present. With no extras, the static
                // field keeps whatever an earlier instance set.
                if (bundle.containsKey("idEnoncee")) {
                    idEnoncee = bundle.getString("idEnoncee", "0");
                } else {
                    idEnoncee = "0";
                }

                if (bundle.containsKey("idEcole")) {
                    // Whether or not the extra is given, the previous static value (initially "0")
                    // is the fallback, so the school id can survive from an earlier screen.
                    idEcole = bundle.getString("idEcole", "" + idEcole);
                } else {
                    idEcole = "" + idEcole;
                }

                // Looks up the other member in the local member table. Values come back under
                // "<column>_0" keys for the first row, and nbrData gives the row count.
                // Integer.parseInt throws NumberFormatException when nbrData is absent, because
                // the concatenation turns it into "null".
                if (!userId_player.equals(userId_this) && !userId_player.equals("")) {
                    HashMap<String, String> membreQueryValues = LoginActivity.getTelratroMemberOffLine_id(context_this, userId_player);
                    int NbrData = Integer.parseInt("" + membreQueryValues.get("nbrData"));
                    if (NbrData > 0) {
                        userName_player = membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5] + "_" + 0);
                        userSurname_player = membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4] + "_" + 0);
                        userEmail_player = membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[2] + "_" + 0);
                        userDateSav_player = membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[15] + "_" + 0);
                        // Without admin right 2 the phone is replaced by a fixed placeholder, so
                        // only holders of that right see another member's number on this page.
                        if (!sessionManager2.IS_TELRATRO_ADMIN[2]) {
                            userTelephone_player = "000000000";
                        } else {
                            userTelephone_player = "" + membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3] + "_" + 0);
                        }
                    }
                }
            }

            // Rights are always set from the logged-in user's email and id together with the
            // chosen school id, and checkDroit runs right after. The page builders later read
            // rights flags such as apprenantAjouter from sessionManager2.
            sessionManager2.setDroit(context_this, "" + userEmail_this, "" + userId_this, "" + idEcole, "", "");
            sessionManager2.checkDroit();

            // School ids listed in arrayEnglishEcoleId select the English layout, and every other
            // id gets the French one. Both layouts must provide every view id looked up below, or
            // the casts and calls that follow fail.
            if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains("" + idEcole)) {
                setContentView(R.layout.activity_tabs_header_ang);
            } else {
                setContentView(R.layout.activity_tabs_header_fr);
            }

            Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
            viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            Button addBottomButton = (Button) findViewById(R.id.addBottomButton);
            TabLayout tablayout = (TabLayout) findViewById(R.id.htab_tabs);
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
            htab_header = (ImageView) findViewById(R.id.htab_header);

            FloatingActionButton fab_tabs_header = findViewById(R.id.fab_tabs_header);
            // Hidden on this screen; the bottom button below is likewise set to GONE.
            fab_tabs_header.hide();
            fab_tabs_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            addBottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            addBottomButton.setVisibility(View.GONE);


            // Skips the header picture when the member id is a placeholder ("null", a space or
            // empty) or the email is the placeholder account. In that case the ImageView keeps
            // what the layout gives it. A member id of 42 gives ROOT_LINK +
            // "/telratroMembre/membre42_262.png".
            if (!userId_player.equals("null") && !userId_player.equals(" ") && !userId_player.equals("") && !userEmail_player.equals("default@school-app.example")) {
                String membreUrl = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId_player + "_262.png";
                Glide.with(activity_this)
                        .load(membreUrl)
                        .crossFade()
                        .thumbnail(0.0f)
                        .placeholder(R.drawable.profile_icon_90)
                        // the picture changes under the same URL when it is uploaded: no cached copy
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(htab_header);
            }


            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // The title reads "<surname> <name>" for the member shown, not for the logged-in
                // user.
                getSupportActionBar().setTitle(userSurname_player + " " + userName_player);
            }
            ActionBar actionBar = getSupportActionBar();
            // Throws NullPointerException when the theme provides no action bar, which stops
            // onCreate before the drawer and tabs are wired.
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);

            //NavigationDrawer
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // Registering the toggle as a drawer listener animates the icon as the drawer moves,
            // and syncState then matches the icon to the current state on first display.
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // The tabs are linked to the pager now, but no pages appear until the chain attaches
            // the adapter in showEnfantOffLine.
            tablayout.setupWithViewPager(viewPager);

            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

            // Keeps numTab equal to the selected position so that the fragment click handler can
            // tell which page is showing. This listener is the only code that writes numTab.
            TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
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
            };

            tablayout.addOnTabSelectedListener(onTabSelectedListener);

            htab_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker result comes back to onActivityResult with request code 1, which
                    // is the code it checks before uploading.
                    Intent imageRes = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Only the logged-in user may change their own profile picture
                    if (!userId_player.equals("00") && userId_player.equals(userId_this)) {
                        startActivityForResult(imageRes, 1);
                    }
                }
            });

            showEvaluationOffLine();
        }
    }

    /**
     * Creates a fresh ViewPagerAdapter and adds the Information page. The page has four rows with
     * the shown member's full name, email, phone and registration date, and each row carries an
     * empty data table. The page header takes the resolved colour at numColor, which DummyFragment
     * uses as its background. The method then either pushes the member's local play rows to the
     * server or, when offline, goes straight to the Revisions page.
     */
    private void showEvaluationOffLine() {
        FragmentManager fm = getSupportFragmentManager();
        adapter = new ViewPagerAdapter(fm);

        ArrayList<DataModel> listItem_information = new ArrayList<>();

        String LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_LEVL_2_ITEM,
                LABEL_LEVL_3_ITEM, LABEL_LEVL_4_ITEM, STRING_LEVL_2_ITEM, ITEM_COLOR;
        int IMAGE_SRC_ITEM;
        Boolean Editable, IsPlayDisable, Download, Upload, New, UpdatedUser;
        String[][] TBL_STRING;

        LABEL_ITEM_LEVL_1 = "";
        // Labels are built by string concatenation, so a null value shows as the text "null"
        // instead of failing.
        LABEL_ITEM_LEVL_2 = "" + userSurname_player + " " + userName_player;
        LABEL_LEVL_2_ITEM = "" + userSurname_player + " " + userName_player;
        LABEL_LEVL_3_ITEM = "";
        LABEL_LEVL_4_ITEM = "";
        Editable = false;
        Download = false;
        Upload = false;
        New = false;
        UpdatedUser = false;
        IsPlayDisable = false;
        IMAGE_SRC_ITEM = 0;
        STRING_LEVL_2_ITEM = "";
        ITEM_COLOR = "";

        // One empty table shared by all four rows and by the page header.
        TBL_STRING = new String[][]{
        };

        listItem_information.add(new DataModel(TBL_STRING, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_LEVL_2_ITEM, LABEL_LEVL_3_ITEM, LABEL_LEVL_4_ITEM, STRING_LEVL_2_ITEM, IMAGE_SRC_ITEM, ITEM_COLOR, Editable, IsPlayDisable, Download, Upload, New, UpdatedUser));

        IsPlayDisable = false;
        LABEL_ITEM_LEVL_1 = "";
        LABEL_ITEM_LEVL_2 = "" + userEmail_player;
        LABEL_LEVL_2_ITEM = "" + userEmail_player;
        LABEL_LEVL_3_ITEM = "";
        LABEL_LEVL_4_ITEM = "";
        Editable = false;
        Download = false;
        Upload = false;
        New = false;
        UpdatedUser = false;
        IMAGE_SRC_ITEM = 0;

        listItem_information.add(new DataModel(TBL_STRING, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_LEVL_2_ITEM, LABEL_LEVL_3_ITEM, LABEL_LEVL_4_ITEM, STRING_LEVL_2_ITEM, IMAGE_SRC_ITEM, ITEM_COLOR, Editable, IsPlayDisable, Download, Upload, New, UpdatedUser));

        IsPlayDisable = false;
        LABEL_ITEM_LEVL_1 = "";
        LABEL_ITEM_LEVL_2 = "" + userTelephone_player;
        LABEL_LEVL_2_ITEM = "" + userTelephone_player;
        LABEL_LEVL_3_ITEM = "";
        LABEL_LEVL_4_ITEM = "";
        Editable = false;
        Download = false;
        Upload = false;
        New = false;
        UpdatedUser = false;
        IMAGE_SRC_ITEM = 0;

        listItem_information.add(new DataModel(TBL_STRING, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_LEVL_2_ITEM, LABEL_LEVL_3_ITEM, LABEL_LEVL_4_ITEM, STRING_LEVL_2_ITEM, IMAGE_SRC_ITEM, ITEM_COLOR, Editable, IsPlayDisable, Download, Upload, New, UpdatedUser));

        IsPlayDisable = false;
        LABEL_ITEM_LEVL_1 = "";
        LABEL_ITEM_LEVL_2 = "" + userDateSav_player;
        LABEL_LEVL_2_ITEM = "" + userDateSav_player;
        LABEL_LEVL_3_ITEM = "";
        LABEL_LEVL_4_ITEM = "";
        Editable = false;
        Download = false;
        Upload = false;
        New = false;
        UpdatedUser = false;
        IMAGE_SRC_ITEM = 0;

        listItem_information.add(new DataModel(TBL_STRING, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_LEVL_2_ITEM, LABEL_LEVL_3_ITEM, LABEL_LEVL_4_ITEM, STRING_LEVL_2_ITEM, IMAGE_SRC_ITEM, ITEM_COLOR, Editable, IsPlayDisable, Download, Upload, New, UpdatedUser));

        IsPlayDisable = false;
        LABEL_ITEM_LEVL_1 = "Informations";
        LABEL_ITEM_LEVL_2 = "";
        LABEL_LEVL_2_ITEM = "";
        LABEL_LEVL_3_ITEM = "";
        LABEL_LEVL_4_ITEM = "";
        Editable = false;
        Download = false;
        Upload = false;
        New = false;
        UpdatedUser = false;
        // A resolved colour value, not a resource id, because DummyFragment passes IMAGE_SRC_ITEM
        // straight to setBackgroundColor.
        IMAGE_SRC_ITEM = ContextCompat.getColor(context_this, itemColorArray[numColor]);

        DataModel itemListInformation = new DataModel(TBL_STRING, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_LEVL_2_ITEM, LABEL_LEVL_3_ITEM, LABEL_LEVL_4_ITEM, STRING_LEVL_2_ITEM, IMAGE_SRC_ITEM, ITEM_COLOR, Editable, IsPlayDisable, Download, Upload, New, UpdatedUser);
        dummyFragment = new DummyFragment(context_this, activity_this, itemListInformation, listItem_information);
        adapter.addFrag(dummyFragment, "Information");
        // Advances the index and wraps it: from 7 it becomes 8 and falls back to 0.
        numColor++;
        if (numColor >= 8) {
            numColor = 0;
        }

        String[] rowLabel = AppConfig.EXOS_PLAY_TABLE_ROW;
        // When online, the member's local play rows are posted twice before the Revisions page is
        // built: first with source sourceEnonceeExos_miseNiveau, then with
        // sourceEnonceeExos_ecole. When offline, the page is built at once.
        if (isInternetConnected()) {
            HashMap<String, String> listItemExosPlay = ExosPlayListeActivity.getListeExosPlay(context_this, "" + userId_player);
            GetListExosPlayOnLine_miseNiveau(context_this, activity_this, listItemExosPlay, rowLabel, "" + "t_exercice_play");
        } else {
            showEntrainementOffLine(context_this, activity_this);
        }

    }
    /**
     * Posts the local play rows in listItem to URL_ADD_PLAY, stores each item of the reply in the
     * local table tblName, and then calls GetListExosPlayOnLine_ecole. That call also runs after a
     * network error and after an unparsable reply, so the chain always moves on. A non-cancelable
     * progress dialog covers the wait and is dismissed first in both callbacks.
     */
    private void GetListExosPlayOnLine_miseNiveau(@NonNull final Context context, @NonNull final Activity activity, @NonNull final HashMap<String, String> listItem, @NonNull final String[] rowLabel, @NonNull final String tblName) {
        String messageVueLabel = "Patienter SVP...";
        String messageVueENLabel = "Please wait ...";
        String messageEncours = "Envoie en cours...";
        String messageEncoursEN = "Sending ...";
        // Uses the English messages when the school id is listed as English, the same test
        // onCreate applies to the layout.
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            messageVueLabel = "" + messageVueENLabel;
            messageEncours = "" + messageEncoursEN;
        }

        final ProgressDialog loading = ProgressDialog.show(context, "" + messageVueLabel, "" + messageEncours, false, false);
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        requestQueue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_PLAY, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);
                    // getBoolean and getString throw when a key is missing. A reply lacking any of
                    // these four keys therefore skips the whole import and falls into the outer
                    // catch.
                    boolean error_search = jObj.getBoolean("error_search");
                    boolean error_add = jObj.getBoolean("error_add");
                    String error_msg_search = jObj.getString("error_msg_search");
                    String error_msg_add = jObj.getString("error_msg_add");

                    if (!error_search) {

                        JSONArray notemsg = jObj.getJSONArray("item");

                        // Each item is converted on its own: a malformed item is dropped by the
                        // inner catch and the loop carries on with the next one.
                        for (int i = 0; i < notemsg.length(); i++) {
                            try {
                                JSONObject c = notemsg.getJSONObject(i);
                                String[] tblItem = new String[rowLabel.length];

                                // Column 0 is not read from the server and is always stored as
                                // "0". Columns 1 onward are read by their names in rowLabel, so
                                // the reply must use the same column names.
                                tblItem[0] = "0";
                                for (int j = 1; j < rowLabel.length; j++) {
                                    tblItem[j] = c.getString("" + rowLabel[j]);
                                }
                                SavItemsController.importeItem_2(context, "magoenetmz508.db", 3, rowLabel, tblItem, "" + tblName, "ByDualEntry", 5, 6);


                            } catch (JSONException e) {
                            }
                        }
                    }

                } catch (JSONException e) {
                }


                // Sits after the try block, so a parse failure still continues the chain.
                GetListExosPlayOnLine_ecole(context, activity, listItem, rowLabel, "" + tblName);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();


                String messageVue = "Erreur! Problème de connexion";
                String messageVueEN = "Eror! Connection problem";
                if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                    messageVue = "" + messageVueEN;
                }


                // After a network error the next step still runs, followed by the connection
                // toast.
                GetListExosPlayOnLine_ecole(context, activity, listItem, rowLabel, "" + tblName);
                Toast.makeText(context, "" + messageVue, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // The logged-in user's id and email are sent only while the session flag is set.
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId_this);
                    params.put("userEmail", "" + userEmail_this);
                }

                // Flattens the local rows into "<column>_<row>" keys, plus one "action_<row>" set
                // to "Ajouter" per row. With nbrData 2 and rowLabel {a, b}, the body holds a_0,
                // b_0, action_0, a_1, b_1 and action_1. A missing cell is sent as the text "null".
                int i;
                int NbrData = Integer.parseInt("" + listItem.get("nbrData"));
                for (i = 0; i < NbrData; i++) {
                    for (int j = 0; j < rowLabel.length; j++) {
                        params.put("" + rowLabel[j] + "_" + i, "" + listItem.get(rowLabel[j] + "_" + i));
                    }
                    params.put("action_" + i, "Ajouter");
                }

                // idEnoncee is sent only when it is set, meaning neither "0" nor empty. idEcole is
                // always sent as "0" here, whatever the screen's school id is.
                params.put("idUserExosPlay", "" + userId_player);
                if (!idEnoncee.equalsIgnoreCase("0") && !idEnoncee.equalsIgnoreCase("")) {
                    params.put("idEnoncee", "" + idEnoncee);
                }

                params.put("idEcole", "0");
                params.put("source", "" + Constantes.sourceEnonceeExos_miseNiveau);

                return params;
            }
        };
        // Disabling the cache
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }
    /**
     * Same request and import as the previous step, but with source sourceEnonceeExos_ecole. After
     * success, an unparsable reply or a network error, it ends by building the Revisions page.
     */
    private void GetListExosPlayOnLine_ecole(@NonNull final Context context, @NonNull final Activity activity, @NonNull final HashMap<String, String> listItem, @NonNull final String[] rowLabel, @NonNull final String tblName) {
        String messageVueLabel = "Patienter SVP...";
        String messageVueENLabel = "Please wait ...";
        String messageEncours = "Envoie en cours...";
        String messageEncoursEN = "Sending ...";
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            messageVueLabel = "" + messageVueENLabel;
            messageEncours = "" + messageEncoursEN;
        }

        final ProgressDialog loading = ProgressDialog.show(context, "" + messageVueLabel, "" + messageEncours, false, false);
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        requestQueue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_PLAY, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);
                    boolean error_search = jObj.getBoolean("error_search");
                    boolean error_add = jObj.getBoolean("error_add");
                    String error_msg_search = jObj.getString("error_msg_search");
                    String error_msg_add = jObj.getString("error_msg_add");

                    if (!error_search) {

                        JSONArray notemsg = jObj.getJSONArray("item");

                        for (int i = 0; i < notemsg.length(); i++) {
                            try {
                                JSONObject c = notemsg.getJSONObject(i);
                                String[] tblItem = new String[rowLabel.length];

                                tblItem[0] = "0";
                                for (int j = 1; j < rowLabel.length; j++) {
                                    tblItem[j] = c.getString("" + rowLabel[j]);
                                }
                                SavItemsController.importeItem_2(context, "magoenetmz508.db", 3, rowLabel, tblItem, "" + tblName, "ByDualEntry", 5, 6);


                            } catch (JSONException e) {
                            }
                        }
                    }

                } catch (JSONException e) {
                }


                showEntrainementOffLine(context, activity);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();


                String messageVue = "Erreur! Problème de connexion";
                String messageVueEN = "Eror! Connection problem";
                if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                    messageVue = "" + messageVueEN;
                }


                showEntrainementOffLine(context, activity);
                Toast.makeText(context, "" + messageVue, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId_this);
                    params.put("userEmail", "" + userEmail_this);

                }

                int i;
                int NbrData = Integer.parseInt("" + listItem.get("nbrData"));
                for (i = 0; i < NbrData; i++) {
                    for (int j = 0; j < rowLabel.length; j++) {
                        params.put("" + rowLabel[j] + "_" + i, "" + listItem.get(rowLabel[j] + "_" + i));
                    }
                    params.put("action_" + i, "Ajouter");
                }

                params.put("idUserExosPlay", "" + userId_player);
                if (!idEnoncee.equalsIgnoreCase("0") && !idEnoncee.equalsIgnoreCase("")) {
                    params.put("idEnoncee", "" + idEnoncee);
                }

                params.put("idEcole", "0");
                params.put("source", "" + Constantes.sourceEnonceeExos_ecole);

                return params;
            }
        };
        // Disabling the cache
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }
    /**
     * Builds the Revisions page from the local play table. When an idEnoncee was given it reads
     * the rows for that statement and member, otherwise all rows for the member. Each row becomes
     * one item that carries the row itself, labelled with a running number, the player's name and
     * a score. The method then either syncs parent links online or builds the Parents page
     * directly.
     */
    private void showEntrainementOffLine(@NonNull Context context, @NonNull Activity activity) {
        ArrayList<DataModel> listItem_information = new ArrayList<>();
        String LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_LEVL_2_ITEM,
                STRING_LEVL_2_ITEM, LABEL_LEVL_3_ITEM, LABEL_LEVL_4_ITEM, ITEM_COLOR;
        int IMAGE_SRC_ITEM;
        Boolean Editable, IsPlayDisable, Download, Upload, New, UpdatedUser;

        String[] rowLabel = AppConfig.EXOS_PLAY_TABLE_ROW;
        int A;
        HashMap<String, String> enonceIndex = null;
        if (!idEnoncee.equalsIgnoreCase("0") && !idEnoncee.equalsIgnoreCase("")) {
            enonceIndex = ExosPlayListeActivity.getListeExosPlay_2(context, "" + idEnoncee, "" + userId_player);
        } else {
            enonceIndex = ExosPlayListeActivity.getListeExosPlay(context, "" + userId_player);
        }
        // Integer.parseInt throws when nbrData is absent; a count of 0 leaves the page with a
        // header and no items.
        int NbrItem = Integer.parseInt("" + enonceIndex.get("nbrData"));


        String[] tblString0;
        int numberItem = 0;
        for (A = 0; A < NbrItem; A++) {

            // Copies the row in rowLabel order, and missing cells become the text "null" through
            // concatenation.
            tblString0 = new String[rowLabel.length];
            for (int j = 0; j < tblString0.length; j++) {
                tblString0[j] = "" + enonceIndex.get(rowLabel[j] + "_" + A);
            }

            Boolean isDisabled = false;
            // A row whose column 1 is "0", empty or "null" is flagged disabled, and that flag goes
            // into the item's Editable slot.
            if (tblString0[1].equals("0") || tblString0[1].equals("") || tblString0[1].equals("null")) {
                isDisabled = true;
            }

            // Column 5 holds the player's member id. Until a lookup succeeds, that raw id is also
            // the label.
            String idMembre = tblString0[5];
            String telephoneMembre = idMembre;
            String labelMembre = "" + telephoneMembre;
            String actionLabel = "";

            HashMap<String, String> membreQueryValues = LoginActivity.getTelratroMemberOffLine_id(context, "" + idMembre);
            int NbrData = Integer.parseInt("" + membreQueryValues.get("nbrData"));
            // A member found locally is labelled from columns 4 and 5 of the member table. The
            // phone in parentheses is added only when estAdministrateur or IS_TELRATRO_ADMIN[2] is
            // set; otherwise that part is empty.
            if (NbrData > 0) {
                String prenom = membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4] + "_" + 0);
                String nom = membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5] + "_" + 0);
                labelMembre = prenom + " " + nom;
                if (sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2]) {
                    telephoneMembre = "" + membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3] + "_" + 0);
                    actionLabel = "(" + telephoneMembre + ")";
                } else {
                    actionLabel = "";
                }
            } else {
                // Without a local member row, the member shown can still be named from the _player
                // fields. Anyone else keeps the raw id as the label.
                if (idMembre.equalsIgnoreCase("" + userId_player)) {
                    labelMembre = userSurname_player + " " + userName_player;
                } else {
                    labelMembre = "" + labelMembre;
                }
            }

            // Column 2 is parsed as the score, and anything unparsable, including "null", counts
            // as 0.0.
            String noteGlobal = "" + tblString0[2];
            Double note_gobal = 0.0;
            try {
                note_gobal = Double.parseDouble(noteGlobal);
            } catch (Exception e) {
                note_gobal = 0.0;
            }
            String noteColor = "#e91e63";
            // Colour by score: below 5 gives "#e91e63", exactly 5 gives "#FFD740", above 5 gives
            // "#00C853". For example 4.99 and an unparsable score (0.0) give "#e91e63", 5.0 gives
            // "#FFD740" and 5.01 gives "#00C853".
            if (note_gobal < 5) {
                noteColor = "#e91e63";
            } else if (note_gobal == 5) {
                noteColor = "#FFD740";
            } else {
                noteColor = "#00C853";
            }

            // Increased before use, so numbering starts at 1.
            numberItem++;

            // Prints up to two decimals with no trailing zeros: 7.5 prints "7.5", 12.0 prints "12"
            // and 3.456 prints "3.46".
            DecimalFormat twoDecimal = new DecimalFormat("#.##");
            String decimalFormat = twoDecimal.format(note_gobal);

            String imageUrl = AppConfig.ROOT_LINK + "/telratroMembre/membre" + tblString0[5] + "_262.png";

            // Following the argument order of the header models, the number and name fill the
            // LABEL_ITEM_LEVL_2 slot, and column 6 with the score fills LABEL_LEVL_3_ITEM. The
            // picture URL goes in the STRING_LEVL_2_ITEM slot, the page colour in IMAGE_SRC_ITEM
            // and the score colour in ITEM_COLOR.
            listItem_information.add(new DataModel(
                    new String[][]{
                            tblString0,
                    },
                    "",
                    (numberItem) + ". " + labelMembre + " " + actionLabel,
                    "",
                    tblString0[6] + " (Note: " + decimalFormat + ")",
                    "",
                    "" + imageUrl,
                    ContextCompat.getColor(context, itemColorArray[numColor]),
                    "" + noteColor,
                    isDisabled,
                    false,
                    false,
                    false,
                    false,
                    false
            ));

        }

        IsPlayDisable = false;
        LABEL_ITEM_LEVL_1 = "Revisions";
        LABEL_ITEM_LEVL_2 = "";
        LABEL_LEVL_2_ITEM = "";
        LABEL_LEVL_3_ITEM = "";
        LABEL_LEVL_4_ITEM = "";
        STRING_LEVL_2_ITEM = "";
        ITEM_COLOR = "";
        Editable = false;
        Download = false;
        Upload = false;
        New = false;
        UpdatedUser = false;
        IMAGE_SRC_ITEM = ContextCompat.getColor(context, itemColorArray[numColor]);

        // Page header: its title becomes the tab name "Revisions", and its colour is the same
        // index used for the items above.
        DataModel itemListEntrainement = new DataModel(new String[][]{}, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_LEVL_2_ITEM, LABEL_LEVL_3_ITEM, LABEL_LEVL_4_ITEM, STRING_LEVL_2_ITEM, IMAGE_SRC_ITEM, ITEM_COLOR, Editable, IsPlayDisable, Download, Upload, New, UpdatedUser);
        dummyFragment = new DummyFragment(context, activity, itemListEntrainement, listItem_information);
        adapter.addFrag(dummyFragment, LABEL_ITEM_LEVL_1);
        numColor++;
        if (numColor >= 8) {
            numColor = 0;
        }

        // When online, the member's parent links are pushed and the server's links imported before
        // the Parents page is built. Local rows are read only when the email is a real account;
        // otherwise an empty map is passed.
        if (isInternetConnected()) {
            String[] rowLabel_9 = AppConfig.PARENT_ELEVE_TABLE_ROW;
            String[] rowType_9 = AppConfig.PARENT_ELEVE_TABLE_ROW_TYPE;


            HashMap<String, String> enfant_infoQueryValues = new HashMap<>();
            if (!userEmail_player.equalsIgnoreCase("default@school-app.example")) {

                enfant_infoQueryValues = ParentListeActivity.getListeEnfantOffLine(context, "" + userEmail_player, 3, "" + idEcole);


            }
            // The member's email is the only search value sent.
            String[] tblRowValue_enfantInfo = {userEmail_player};
            GetListParentOnLine(context, enfant_infoQueryValues, 3, "magoenetmz508.db", rowLabel_9, rowType_9, "" + "t_parent_eleve", tblRowValue_enfantInfo);
        } else {
            showParentOffLine(context);
        }

    }
    /**
     * Posts to URL_ADD_DATA_2 a table description, one search value and the local rows to insert.
     * It stores each returned item with importeItem_3 and then builds the Parents page. JSON
     * errors are toasted with the exception text, and the page is built in every outcome,
     * including a network error.
     */
    private void GetListParentOnLine(@NonNull final Context context, @NonNull final HashMap<String, String> tblItem, final int version, @NonNull final String dataBaseName, @NonNull final String[] rowLabel, @NonNull String[] rowType, @NonNull final String tblName, @NonNull final String[] tblItem_serach) {
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        requestQueue.getCache().clear();
        requestQueue.stop();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);
                    boolean error_get = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");

                    if (!error_get) {

                        JSONArray notemsg = jObj.getJSONArray("item");

                        for (int i = 0; i < notemsg.length(); i++) {
                            try {
                                JSONObject c = notemsg.getJSONObject(i);
                                String[] tblItem = new String[rowLabel.length];

                                tblItem[0] = "0";
                                for (int j = 1; j < rowLabel.length; j++) {
                                    tblItem[j] = c.getString("" + rowLabel[j]);
                                }

                                SavItemsController.importeItem_3(context, "" + dataBaseName, version, rowLabel, tblItem, "" + tblName, "ByTrialEntry", 0, 1, 2, 8, 9, 0);


                            } catch (JSONException e) {
                                String message = e.getMessage();
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } catch (JSONException e) {
                    String message = e.getMessage();
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }

                showParentOffLine(context);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();

                String messageVue = "Erreur! Problème de connexion";
                Toast.makeText(context, "" + messageVue, Toast.LENGTH_LONG).show();
                showParentOffLine(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // These fields describe the table to the server: the index values name columns by
                // position in rowLabel, and bddType "1" is sent by both the parent and child
                // requests.
                params.put("bddType", "1");
                params.put("tblName", "" + tblName);

                params.put("idOffLineIndex", "0");
                params.put("idOnLineIndex", "0");
                params.put("labelIndex", "1");
                params.put("idParentIndex", "8");
                params.put("singleEntryIndex", "2");
                params.put("dualEntryIndex", "1");
                params.put("reqGroup", "");
                // Asks for results ordered by column 1 descending, capped at 200 rows by the limit
                // clause sent with the request.
                params.put("reqOrder", "ORDER BY " + rowLabel[1] + " DESC");
                params.put("reqLimit", "LIMIT 0, 200");
                params.put("typeReqGet", "ByArrayEntry");

                // Column names and types are sent from rowLabel[1] onward, with indexes shifted
                // down by one because column 0 is not sent. rowLabel {c0, c1, c2} gives
                // tbl_rowLabel[0]=c1 and tbl_rowLabel[1]=c2.
                for (int j = 1; j < rowLabel.length; j++) {
                    params.put("tbl_rowLabel[" + (j - 1) + "]", "" + rowLabel[j]);
                    params.put("tbl_rowType[" + (j - 1) + "]", "" + rowType[j]);
                }

                for (int j = 0; j < tblItem_serach.length; j++) {
                    params.put("tbl_rowValue_search[" + j + "]", "" + tblItem_serach[j]);
                }


                // Each local row i is sent as tbl_rowValue_add[i][j-1] for columns 1 onward, with
                // an "insert" request and a "ByTrialEntry" check. For example, row 0 column 3
                // lands in tbl_rowValue_add[0][2]. A map without nbrData makes Integer.parseInt
                // throw here.
                int NbrData = Integer.parseInt("" + tblItem.get("nbrData"));
                for (int i = 0; i < NbrData; i++) {
                    for (int j = 1; j < rowLabel.length; j++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + tblItem.get(rowLabel[j] + "_" + i));

                    }

                    params.put("typeReqAdd[" + i + "]", "insert");
                    params.put("typeReqCheck[" + i + "]", "ByTrialEntry");

                }

                return params;
            }
        };
        // Disabling the cache
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }
    /**
     * Builds the Parents page from local links read in mode 3 for the member's email. Column 2 of
     * each link is looked up as a member email to get that member's id, names and phone. An
     * unknown email keeps the email as the first name and "0" as the id. The method then either
     * syncs child links online or builds the Enfants page.
     */
    private void showParentOffLine(@NonNull Context context) {
        // The apprenantAjouter right decides canAdd, which fills the slot that the header models
        // fill with IsPlayDisable for every row of this page.
        Boolean canAdd = true;
        if (!sessionManager2.apprenantAjouter) {
            canAdd = false;
        }

        ArrayList<DataModel> listItem_information = new ArrayList<>();
        String LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_LEVL_2_ITEM,
                STRING_LEVL_2_ITEM, LABEL_LEVL_3_ITEM, LABEL_LEVL_4_ITEM, ITEM_COLOR, IMAGE_SRC_URL;
        int IMAGE_SRC_ITEM;
        Boolean Editable, IsPlayDisable, Download, Upload, New, UpdatedUser;

        HashMap<String, String> enfant_infoQueryValues;
        enfant_infoQueryValues = ParentListeActivity.getListeEnfantOffLine(context, "" + userEmail_player, 3, "" + idEcole);

        int NbrData_1 = Integer.parseInt("" + enfant_infoQueryValues.get("nbrData"));
        String[] tblRowValue_enfantInfo;
        for (int i = 0; i < NbrData_1; i++) {

            String[] rowLabel_9 = AppConfig.PARENT_ELEVE_TABLE_ROW;

            tblRowValue_enfantInfo = new String[rowLabel_9.length];

            for (int j = 0; j < rowLabel_9.length; j++) {
                tblRowValue_enfantInfo[j] = enfant_infoQueryValues.get(rowLabel_9[j] + "_" + i);

            }

            // The disabled test and the page's first label both use column 1, so a row with an
            // empty column 1 shows an empty title and is flagged disabled.
            String rowDataTrue = "" + enfant_infoQueryValues.get(rowLabel_9[1] + "_" + i);
            Boolean isDisabled = false;
            if (rowDataTrue.equals("0") || rowDataTrue.equals("") || rowDataTrue.equals("null")) {
                isDisabled = true;
            }

            String emailMembre = tblRowValue_enfantInfo[2];
            String idMembre = "0";
            String prenom = emailMembre;
            String nom = "";
            String telephone = "";
            // Resource id of the default profile drawable, looked up by name at run time;
            // getIdentifier returns 0 if no such drawable exists.
            int drawableResourceId = context.getResources().getIdentifier("profile_icon_90", "drawable", context.getPackageName());

            // Placeholder emails (the text "null", empty, a space or the placeholder account) skip
            // the member lookup entirely.
            if (!emailMembre.equals("null") && !emailMembre.equals("") && !emailMembre.equals(" ") && !emailMembre.equals("default@school-app.example")) {
                HashMap<String, String> membreQueryValues = LoginActivity.getTelratroMemberOffLine(context, "" + emailMembre);
                int NbrData = Integer.parseInt("" + membreQueryValues.get("nbrData"));
                if (NbrData > 0) {
                    idMembre = "" + membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_" + 0);
                    prenom = "" + membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4] + "_" + 0);
                    nom = "" + membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5] + "_" + 0);
                    telephone = "" + membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3] + "_" + 0);
                }
            }
            // With no member match, idMembre stays "0" and the URL points at membre0_262.png.
            String imageUrl = AppConfig.ROOT_LINK + "/telratroMembre/membre" + idMembre + "_262.png";

            LABEL_ITEM_LEVL_1 = "" + tblRowValue_enfantInfo[1];
            LABEL_ITEM_LEVL_2 = "" + prenom + " " + nom;
            LABEL_LEVL_2_ITEM = "" + idMembre;
            // Third-level label "<email> - <phone> / <column 7>". For an unknown member the phone
            // part is empty.
            LABEL_LEVL_3_ITEM = "" + emailMembre + " - " + telephone + " / " + tblRowValue_enfantInfo[7];
            LABEL_LEVL_4_ITEM = "";
            IMAGE_SRC_URL = "" + imageUrl;
            IMAGE_SRC_ITEM = drawableResourceId;
            // The colour resource id written as text, not a resolved colour value as in the page
            // header.
            ITEM_COLOR = "" + itemColorArray[numColor];

            listItem_information.add(new DataModel(
                    new String[][]{
                            tblRowValue_enfantInfo
                    },
                    LABEL_ITEM_LEVL_1,
                    LABEL_ITEM_LEVL_2,
                    LABEL_LEVL_2_ITEM,
                    LABEL_LEVL_3_ITEM,
                    LABEL_LEVL_4_ITEM,
                    IMAGE_SRC_URL,
                    IMAGE_SRC_ITEM,
                    ITEM_COLOR,
                    isDisabled,
                    canAdd,
                    false,
                    false,
                    false,
                    false
            ));

        }

        IsPlayDisable = false;
        LABEL_ITEM_LEVL_1 = "Parents";
        LABEL_ITEM_LEVL_2 = "";
        LABEL_LEVL_2_ITEM = "";
        LABEL_LEVL_3_ITEM = "";
        LABEL_LEVL_4_ITEM = "";
        STRING_LEVL_2_ITEM = "";
        ITEM_COLOR = "";
        Editable = false;
        Download = false;
        Upload = false;
        New = false;
        UpdatedUser = false;
        IMAGE_SRC_ITEM = ContextCompat.getColor(context, itemColorArray[numColor]);

        DataModel itemListInformation = new DataModel(
                new String[][]{},
                LABEL_ITEM_LEVL_1,
                LABEL_ITEM_LEVL_2,
                LABEL_LEVL_2_ITEM,
                LABEL_LEVL_3_ITEM,
                LABEL_LEVL_4_ITEM,
                STRING_LEVL_2_ITEM,
                IMAGE_SRC_ITEM,
                ITEM_COLOR,
                Editable,
                IsPlayDisable,
                Download,
                Upload,
                New,
                UpdatedUser
        );
        dummyFragment = new DummyFragment(context, activity_this, itemListInformation, listItem_information);
        // Third tab, position 2, titled "Parents".
        adapter.addFrag(dummyFragment, "" + LABEL_ITEM_LEVL_1);
        numColor++;
        if (numColor >= 8) {
            numColor = 0;
        }

        // When online, child links for the member's email are fetched and imported before the
        // Enfants page; when offline, the page is built from local data only.
        if (isInternetConnected()) {
            String[] rowLabel_9 = AppConfig.PARENT_ELEVE_TABLE_ROW;
            String[] rowType_9 = AppConfig.PARENT_ELEVE_TABLE_ROW_TYPE;


            HashMap<String, String> enfant_infoQueryValues_ = ParentListeActivity.getListeEnfantOffLine(context, "" + userEmail_player , 2, "" + idEcole);


            String[] tblRowValue_enfantInfo_search = {userEmail_player};
            GetListEnfantOnLine(context, activity_this, enfant_infoQueryValues_, 3, "magoenetmz508.db", rowLabel_9, rowType_9, "" + "t_parent_eleve", tblRowValue_enfantInfo_search);
        } else {
            showEnfantOffLine(context, activity_this);
        }
    }
    /**
     * Fetches child links from URL_ADD_DATA_2 by the member's email, up to 50 rows ordered by
     * column 1 descending. Each item is imported with "ByTrialEntry", and the method always
     * continues to showEnfantOffLine. Unlike the parent request, it sends no local rows and uses
     * idParentIndex 2 and singleEntryIndex 1. As a static method it works only through its
     * arguments and the static fields.
     */
    private static void GetListEnfantOnLine(@NonNull final Context context, @NonNull final Activity activity, @NonNull final HashMap<String, String> tblItem, final int version, @NonNull final String dataBaseName, @NonNull final String[] rowLabel, @NonNull final String[] rowType, @NonNull final String tblName, @NonNull final String[] tblItem_serach) {
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        requestQueue.getCache().clear();
        requestQueue.stop();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);
                    boolean error_get = jObj.getBoolean("error_get");
                    String error_msg_get = jObj.getString("error_msg_get");

                    if (!error_get) {

                        JSONArray notemsg = jObj.getJSONArray("item");

                        for (int i = 0; i < notemsg.length(); i++) {
                            try {
                                JSONObject c = notemsg.getJSONObject(i);
                                String[] tblItem = new String[rowLabel.length];

                                // Column 0 is stored as "0", the same as in the other imports.
                                tblItem[0] = "0";
                                for (int j = 1; j < rowLabel.length; j++) {
                                    tblItem[j] = c.getString("" + rowLabel[j]);
                                }

                                SavItemsController.importeItem_2(context, "" + dataBaseName, version, rowLabel, tblItem, "" + tblName, "ByTrialEntry", 0, 0);


                            } catch (JSONException e) {
                            }
                        }

                    } else {
                        loading.dismiss();
                    }

                } catch (JSONException e) {
                }

                // Runs after both a parsed reply and a JSON failure, so the last page is always
                // built.
                showEnfantOffLine(context, activity);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();

                String messageVue = "Erreur! Problème de connexion";
                Toast.makeText(context, "" + messageVue, Toast.LENGTH_LONG).show();
                // A network error still builds the Enfants page from local data, so the adapter is
                // attached in every path.
                showEnfantOffLine(context, activity);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("bddType", "1");
                params.put("tblName", "" + tblName);

                params.put("idOffLineIndex", "0");
                params.put("idOnLineIndex", "0");
                params.put("labelIndex", "1");
                int idParentIndex = 2;
                params.put("idParentIndex", "" + idParentIndex);
                params.put("singleEntryIndex", "1");
                params.put("dualEntryIndex", "1");
                params.put("reqGroup", "");
                params.put("reqOrder", "ORDER BY " + rowLabel[1] + " DESC");
                params.put("reqLimit", "LIMIT 0, 50");
                params.put("typeReqGet", "ByArrayEntry");

                for (int j = 1; j < rowLabel.length; j++) {
                    int Index = j - 1;
                    params.put("tbl_rowLabel[" + Index + "]", "" + rowLabel[j]);
                    params.put("tbl_rowType[" + Index + "]", "" + rowType[j]);
                }

                for (int j = 0; j < tblItem_serach.length; j++) {
                    params.put("tbl_rowValue_search[" + j + "]", "" + tblItem_serach[j]);
                }

                return params;
            }
        };
        // Disabling the cache
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }
    /**
     * Builds the Enfants page from local links read in mode 2 for the member's email, then sets
     * the adapter on the pager, which makes all four pages appear. A child's name and contact come
     * from the student record when column 8 is set, otherwise from the member table by the email
     * in column 3, and otherwise stay blank.
     */
    private static void showEnfantOffLine(@NonNull Context context, @NonNull Activity activity) {
        Boolean canAdd = true;
        if (!sessionManager2.apprenantAjouter) {
            canAdd = false;
        }

        ArrayList<DataModel> listItem_information = new ArrayList<>();
        String LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_LEVL_2_ITEM,
                STRING_LEVL_2_ITEM, LABEL_LEVL_3_ITEM, LABEL_LEVL_4_ITEM, ITEM_COLOR, IMAGE_SRC_URL;
        int IMAGE_SRC_ITEM;
        Boolean Editable, IsPlayDisable, Download, Upload, New, UpdatedUser;

        HashMap<String, String> enfant_infoQueryValues;
        enfant_infoQueryValues = ParentListeActivity.getListeEnfantOffLine(context, "" + userEmail_player, 2, "" + idEcole);

        int NbrData_1 = Integer.parseInt("" + enfant_infoQueryValues.get("nbrData"));
        String[] tblRowValue_enfantInfo;
        for (int i = 0; i < NbrData_1; i++) {

            String[] rowLabel_9 = AppConfig.PARENT_ELEVE_TABLE_ROW;

            tblRowValue_enfantInfo = new String[rowLabel_9.length];

            for (int j = 0; j < rowLabel_9.length; j++) {
                tblRowValue_enfantInfo[j] = enfant_infoQueryValues.get(rowLabel_9[j] + "_" + i);

            }

            String rowDataTrue = "" + enfant_infoQueryValues.get(rowLabel_9[1] + "_" + i);
            Boolean isDisabled = false;
            if (rowDataTrue.equals("0") || rowDataTrue.equals("") || rowDataTrue.equals("null")) {
                isDisabled = true;
            }

            // The default name is columns 5 and 6 of the link row, and it is replaced only when a
            // lookup finds a row.
            String emailEnfant = tblRowValue_enfantInfo[3];
            String nom = tblRowValue_enfantInfo[5] + " " + tblRowValue_enfantInfo[6];
            String matriculEtudiant = tblRowValue_enfantInfo[8];
            String idMembre;
            String prenom;
            String contact;
            int drawableResourceId = context.getResources().getIdentifier("profile_icon_90", "drawable", context.getPackageName());
            // In this branch idMembre is always "0", so the picture URL ends in membre0_262.png
            // even when the student record is found.
            if (!matriculEtudiant.equals("null") && !matriculEtudiant.equals("") && !matriculEtudiant.equals(" ")) {
                HashMap<String, String> etudiantQueryValues = NiveauActivity.getEtudiant(context, "" + matriculEtudiant, 2, "");
                if (Integer.parseInt("" + etudiantQueryValues.get("nbrData")) > 0) {
                    // Student columns 5, 4 and 12 give the name, first name and contact. With no
                    // student row, the name stays as taken from the link row.
                    nom = "" + etudiantQueryValues.get(AppConfig.ETUDIANT_TABLE_ROW_2[5] + "_0");
                    prenom = "" + etudiantQueryValues.get(AppConfig.ETUDIANT_TABLE_ROW_2[4] + "_0");
                    contact = "" + etudiantQueryValues.get(AppConfig.ETUDIANT_TABLE_ROW_2[12] + "_0");
                } else {
                    contact = "";
                    prenom = "";
                }

                idMembre = "0";

            } else if (!emailEnfant.equals("null") && !emailEnfant.equals("") && !emailEnfant.equals(" ") && !emailEnfant.equals("default@school-app.example")) {
                HashMap<String, String> membreQueryValues = LoginActivity.getTelratroMemberOffLine(context, "" + emailEnfant);
                int NbrData = Integer.parseInt("" + membreQueryValues.get("nbrData"));
                if (NbrData > 0) {
                    idMembre = "" + membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_" + 0);
                    // Here column 4 goes into nom and column 5 into prenom, the reverse of
                    // showParentOffLine. Both pages still display column 4 before column 5,
                    // because this label prints nom first.
                    nom = "" + membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4] + "_" + 0);
                    prenom = "" + membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5] + "_" + 0);
                    contact = "" + membreQueryValues.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3] + "_" + 0);
                } else {
                    contact = "";
                    prenom = "";
                    idMembre = "0";
                }
            } else {
                contact = "";
                prenom = "";
                idMembre = "0";
            }
            String imageUrl = AppConfig.ROOT_LINK + "/telratroMembre/membre" + idMembre + "_262.png";

            // As on the Parents page, column 1 is both the title and the disabled test.
            LABEL_ITEM_LEVL_1 = "" + tblRowValue_enfantInfo[1];
            LABEL_ITEM_LEVL_2 = "" + nom + " " + prenom;
            LABEL_LEVL_2_ITEM = "" + idMembre;
            LABEL_LEVL_3_ITEM = "" + emailEnfant + " - " + contact + " / " + tblRowValue_enfantInfo[7];
            LABEL_LEVL_4_ITEM = "";
            IMAGE_SRC_URL = "" + imageUrl;
            IMAGE_SRC_ITEM = drawableResourceId;
            ITEM_COLOR = "" + itemColorArray[numColor];

            listItem_information.add(new DataModel(
                    new String[][]{
                            tblRowValue_enfantInfo
                    },
                    LABEL_ITEM_LEVL_1,
                    LABEL_ITEM_LEVL_2,
                    LABEL_LEVL_2_ITEM,
                    LABEL_LEVL_3_ITEM,
                    LABEL_LEVL_4_ITEM,
                    IMAGE_SRC_URL,
                    IMAGE_SRC_ITEM,
                    ITEM_COLOR,
                    isDisabled,
                    canAdd,
                    false,
                    false,
                    false,
                    false
            ));

        }

        IsPlayDisable = false;
        LABEL_ITEM_LEVL_1 = "Enfants";
        LABEL_ITEM_LEVL_2 = "";
        LABEL_LEVL_2_ITEM = "";
        LABEL_LEVL_3_ITEM = "";
        LABEL_LEVL_4_ITEM = "";
        STRING_LEVL_2_ITEM = "";
        ITEM_COLOR = "";
        Editable = false;
        Download = false;
        Upload = false;
        New = false;
        UpdatedUser = false;
        // No numColor advance follows this page, which is why the index is left pointing at the
        // Enfants colour for the next launch.
        IMAGE_SRC_ITEM = ContextCompat.getColor(context, itemColorArray[numColor]);

        DataModel itemListInformation = new DataModel(
                new String[][]{},
                LABEL_ITEM_LEVL_1,
                LABEL_ITEM_LEVL_2,
                LABEL_LEVL_2_ITEM,
                LABEL_LEVL_3_ITEM,
                LABEL_LEVL_4_ITEM,
                STRING_LEVL_2_ITEM,
                IMAGE_SRC_ITEM,
                ITEM_COLOR,
                Editable,
                IsPlayDisable,
                Download,
                Upload,
                New,
                UpdatedUser
        );
        dummyFragment = new DummyFragment(context, activity, itemListInformation, listItem_information);
        adapter.addFrag(dummyFragment, "" + LABEL_ITEM_LEVL_1);

        // The only place the adapter is attached, so the tab strip has no pages until this line
        // runs. Each new instance has already replaced both the static adapter and viewPager by
        // the time it gets here.
        viewPager.setAdapter(adapter);
    }
    /**
     * Back first closes an open drawer; only when the drawer is already closed does the activity
     * handle back normally.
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
     * When logged in, it uses the school menu without its add and switch entries. It fills the
     * drawer header with the logged-in user, not the member shown, and loads their circular
     * picture. These views are looked up in the activity layout, so both the English and French
     * layouts must contain them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
            menu.findItem(R.id.action_add).setVisible(false);
            menu.findItem(R.id.action_switch).setVisible(false);
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            String userNameSurname = userName_this + " " + userSurname_this;
            userNameSurnameView.setText(userNameSurname);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail_this);
            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            String membreUrl = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId_this + "_262.png";
            Glide.with(this)
                    .load(membreUrl)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    // the picture changes under the same URL when it is uploaded: no cached copy
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(userImgProfilView);

            AppController.SetMenuTitle(context_this, menu, idEcole);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }


        return true;
    }

    /**
     * Delegates to AppController with the school id and closes the drawer. Returning false means
     * the tapped entry is not kept as the selected one.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        AppController.NavigationItem(activity_this, context_this, item, "" + idEcole, "", "", "", "", "", "", "");

        drawer.closeDrawers();
        return false;

    }

    /**
     * Delegates every option item to AppController with the logged-in user's email and id and a
     * fixed status label, and still lets the superclass handle the item afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        String statutString = "Scolarité";

        AppController.OptionsItem(activity_this, context_this, item, "" + idEcole, "", "", "", statutString, "", "" + userEmail_this, "", "", "" + userId_this, "", "", "", "", sessionManager2);
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when an active network exists and reports itself connected. It says nothing about
     * reaching the server, so the online branches rely on the request callbacks to handle
     * failures.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Result code 0 equals RESULT_CANCELED, so a closed picker does nothing. Only request code 1,
     * from the header tap, is handled. The chosen image is decoded at full size and uploaded, and
     * an IOException during decoding is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) return; //Cancelled

        Uri uriImage = null;
        if (requestCode == 1) {
            if (data != null) {
                uriImage = data.getData();
                try {
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uriImage);
                    uploadImage(context_this, activity_this, bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Sends the bitmap as a multipart POST to SAV_IMG_PROFIL_URL with the logged-in user's id, and
     * toasts the server's message. When the reply's error flag is false the activity starts itself
     * again with the same intent, and the uncached Glide loads then fetch the new picture. rQueue
     * is assigned before the request is added, so both callbacks can reach it.
     */
    private void uploadImage(@NonNull final Context context, @NonNull final Activity activity, @NonNull final Bitmap bitmap) {
        String messageVueLabel = "Patienter SVP...";
        String messageVueENLabel = "Please wait ...";
        String messageEncours = "Importation...";
        String messageEncoursEN = "Importing ...";
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            messageVueLabel = "" + messageVueENLabel;
            messageEncours = "" + messageEncoursEN;
        }
        final ProgressDialog loading = ProgressDialog.show(context, "" + messageVueLabel, "" + messageEncours, false, false);

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, AppConfig.SAV_IMG_PROFIL_URL, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                loading.dismiss();
                rQueue.getCache().clear();
                rQueue.stop();
                try {
                    // The reply body is raw bytes, decoded with the platform's default charset
                    // before parsing. A missing key throws, so nothing after the failing key runs.
                    JSONObject jsonObject = new JSONObject(new String(response.data));
                    String error_msg = jsonObject.getString("error_msg");
                    String uploadImg = jsonObject.getString("imgUrl");
                    Boolean error = jsonObject.getBoolean("error");
                    Toast.makeText(context, "" + error_msg, Toast.LENGTH_SHORT).show();
                    if (!error) {
                        startActivity(getIntent());
                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                rQueue.stop();
                String messageVue = "Erreur! Problème de connexion";
                String messageVueEN = "Eror! Connection problem";
                if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                    messageVue = "" + messageVueEN;
                }
                // The toast and message show Volley's error text, which becomes "null" when the
                // error carries no message.
                String errorMsg = error.getMessage();
                AppController.showMessage(context, "" + errorMsg);
                Toast.makeText(context, "" + errorMsg, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", "" + userId_this);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The part is named from the current time in milliseconds, so each upload gets a
                // new file name.
                long imageName = System.currentTimeMillis();
                params.put("filename", new DataPart(imageName + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue = Volley.newRequestQueue(context_this);
        rQueue.add(multipartRequest);
    }
    /**
     * PNG is lossless, so the quality value 80 is ignored and the whole bitmap is encoded.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * One pager page: a coloured background and a RecyclerView listing its DataModel items, with
     * the fragment itself as click listener. The four-argument constructor hands over what the
     * page shows. The empty constructor is the one the framework uses when it re-creates a
     * fragment, and it leaves every field at its default.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {

        int color;
        String title;
        List<DataModel> listItem;
        Context context;
        Activity activity;

        public DummyFragment() {
        }

        @SuppressLint("ValidFragment")
        public DummyFragment(Context context, Activity activity, DataModel itemListInformation, List<DataModel> listItem_information) {
            // Reads the header model's IMAGE_SRC_ITEM, which the builders set to a resolved colour
            // int, and LABEL_ITEM_LEVL_1, the page name.
            this.color = itemListInformation.IMAGE_SRC_ITEM;
            this.title = itemListInformation.LABEL_ITEM_LEVL_1;
            this.listItem = listItem_information;
            this.context = context;
            this.activity = activity;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);

            FrameLayout background = (FrameLayout) rootView.findViewById(R.id.dummyfrag_bg);

            // Changes the background color
            background.setBackgroundColor(this.color);
            RecyclerView dummyfrag_listview = (RecyclerView) rootView.findViewById(R.id.dummyfrag_scrollableview);

            // requireActivity throws when the fragment is not attached; onCreateView runs only
            // while it is attached.
            dummyfrag_listview.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));

            dummyfrag_listview.setHasFixedSize(true);
            dummyfrag_listview.setAdapter(new DessertAdapter_2(activity, context, listItem, this));

            return rootView;
        }

        /**
         * Chooses its action from numTab, the position the tab listener stored last. Tab 0 opens
         * the member's web detail page, tab 1 refreshes the exercise statement named in column 3
         * of the play row and opens its questions, and tab 3 opens a child's study screen or looks
         * the child up online. Tab 2 has no action.
         */
        @Override
        public void onItemClick(View view, DataModel item, int item_position, Context context, Activity activity) {
            if (numTab == 0) {
                // The URL carries the member's email and id as query parameters, for example
                // ".../espaceMembre/detail/?email=<email>&id=42".
                String sURL = AppConfig.ROOT_LINK + "/espaceMembre/detail/?email=" + userEmail_player + "&id=" + userId_player;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sURL)));
            } else if (numTab == 1) {
                String[] rowLabel = AppConfig.EXOS_ENONCEE_TABLE_ROW;
                // Reads the local statement rows for column 3 of the clicked play row; those rows
                // are sent to the server before the questions open.
                HashMap<String, String> listItemExosEnonce = ExosEnonceActivity.getEnonceOffLine(context, "" + item.TBL_STRING[0][3]);
                GetListExosEnonceeOnLine(listItemExosEnonce, rowLabel, "" + "t_exercice_enoncee", item.TBL_STRING[0]);
            } else if (numTab == 3) {
                // When column 4 of the link row is not "0", it is passed as idEtudiant to
                // EtudiantEtudeActivity together with the item's member id, the child's email
                // (column 3) and column 8.
                if (!item.TBL_STRING[0][4].equalsIgnoreCase("0")) {
                    Intent k = new Intent(context, EtudiantEtudeActivity.class);
                    k.putExtra("idUserExosPlay", "" + item.ID_ITEM_LEVL_2);
                    k.putExtra("emailApprenant", "" + item.TBL_STRING[0][3]);
                    k.putExtra("idEtudiant", "" + item.TBL_STRING[0][4]);
                    k.putExtra("matriculEtudiant", "" + item.TBL_STRING[0][8]);
                    startActivity(k);
                } else {
                    // Otherwise, when the item carries member id "0", the child's email from
                    // column 3 is searched online in the member table; the search result then
                    // opens a profile.
                    if (item.ID_ITEM_LEVL_2.equalsIgnoreCase("0")) {
                        int dataBaseVersion = 3;
                        String dataBaseName = "" + "magoenetmz508.db";
                        String tblName = "" + "mazoughou_qcm_membre";
                        String[] rowLabel = AppConfig.TELRATRO_MEMBER_TABLE_ROW;
                        String[] rowTypes = AppConfig.TELRATRO_MEMBER_TABLE_ROW_TYPE;
                        String[] tblItem_serach = {item.TBL_STRING[0][3]};
                        getDataOnLine(context, getActivity(), dataBaseVersion, dataBaseName, rowLabel, rowTypes, tblName, tblItem_serach);
                    }
                }
            }
        }

        @Override
        public void onCheckBoxClick(View view, DataModel item, int item_position, Context context, Activity activity) {

        }

        /**
         * Looks up members on URL_ADD_DATA_2 by the given search values, stores every returned row
         * with "BySingleEntry", and then calls gotoMonProfil with column 1 of the last row
         * received. After a network error it calls gotoMonProfil with "0". If no item is read, the
         * id also stays "0", and both cases end in the error toast.
         */
        public static void getDataOnLine(@NonNull final Context context, @NonNull final Activity activity, final int version, @NonNull final String dataBaseName, @NonNull final String[] rowLabel, @NonNull String[] rowTypes, @NonNull final String tblName, @NonNull final String[] tblItem_serach) {
            final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            requestQueue.getCache().clear();
            requestQueue.stop();

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    JSONObject jObj = null;
                    String idEtudiant = "0";
                    try {
                        jObj = new JSONObject(response);
                        boolean error_get = jObj.getBoolean("error_get");
                        String error_msg_insert = jObj.getString("error_msg_get");

                        if (!error_get) {

                            JSONArray notemsg = jObj.getJSONArray("item");

                            for (int i = 0; i < notemsg.length(); i++) {
                                try {
                                    JSONObject c = notemsg.getJSONObject(i);
                                    String[] tblItem = new String[rowLabel.length];

                                    tblItem[0] = "0";
                                    for (int j = 1; j < rowLabel.length; j++) {
                                        tblItem[j] = "" + c.getString("" + rowLabel[j]);
                                    }


                                    // Overwritten by each item, so when several rows match, the
                                    // last one's column 1 is used.
                                    idEtudiant = "" + tblItem[1];
                                    SavItemsController.importeItem_2(context, "" + dataBaseName, version, rowLabel, tblItem, "" + tblName, "BySingleEntry", 0, 0);


                                } catch (JSONException e) {
                                    String message = e.getMessage();
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                    } catch (JSONException e) {

                        String message = e.getMessage();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                    }
                    // Called after parsing whether or not a JSON error occurred; the id is "0"
                    // unless at least one item was read.
                    gotoMonProfil(context, activity, idEtudiant);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    loading.dismiss();

                    String messageVue = "Erreur! Problème de connexion";
                    Toast.makeText(context, "" + messageVue, Toast.LENGTH_LONG).show();

                    gotoMonProfil(context, activity, "0");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    // bddType "0" here, against "1" in the activity's parent and child requests.
                    params.put("bddType", "0");
                    params.put("tblName", "" + tblName);

                    params.put("idOffLineIndex", "0");
                    params.put("idOnLineIndex", "0");
                    params.put("labelIndex", "1");
                    params.put("idParentIndex", "2");
                    // The single-entry index is "1" only if tab 0 is selected when the body is
                    // built; after a tab-3 click it is "2".
                    if (numTab == 0) {
                        params.put("singleEntryIndex", "1");
                    } else {
                        params.put("singleEntryIndex", "2");
                    }
                    params.put("dualEntryIndex", "1");
                    params.put("reqGroup", "");
                    // Order and limit are sent as empty strings, so no ordering or row cap is
                    // requested.
                    params.put("reqOrder", "");
                    params.put("reqLimit", "");
                    params.put("typeReqGet", "ByArrayEntry");

                    for (int j = 1; j < rowLabel.length; j++) {
                        int Index = j - 1;
                        params.put("tbl_rowLabel[" + Index + "]", "" + rowLabel[j]);
                        params.put("tbl_rowType[" + Index + "]", "" + rowTypes[j]);
                    }

                    for (int j = 0; j < tblItem_serach.length; j++) {
                        params.put("tbl_rowValue_search[" + j + "]", "" + tblItem_serach[j]);
                    }

                    return params;
                }
            };
            // Disabling the cache
            strReq.setShouldCache(false);

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "req_login");
        }
        /**
         * Opens a new profile screen for the given id through the activity passed in; an id of "0"
         * shows an error toast instead.
         */
        static void gotoMonProfil(@NonNull Context context, @NonNull Activity activity, String idEtudiant) {
            if (!idEtudiant.equalsIgnoreCase("0")) {
                Intent k = new Intent(context, MonProfilActivity.class);
                k.putExtra("idUserExosPlay", "" + idEtudiant);
                activity.startActivity(k);
            } else {
                Toast.makeText(context, "Erreur! \nCette personne ne figure pas dans la base de donnée", Toast.LENGTH_LONG).show();
            }
        }
        /**
         * Pushes the local statement rows in tblItem to URL_ADD_EXOS_ENONCEE with the statement id
         * from column 3 of the play row, and imports returned items with "ByLabel". It then opens
         * the questions through gotoExosPlay after success, an unparsable reply or a network error
         * alike. The dialog and lookups use the fragment's context field, set by the four-argument
         * constructor.
         */
        private void GetListExosEnonceeOnLine(@NonNull final HashMap<String, String> tblItem, @NonNull final String[] rowLabel, @NonNull final String tblName, @NonNull final String[] tblRowValue_exosPlay) {
            String messageVueLabel = "Patienter SVP...";
            String messageVueENLabel = "Please wait ...";
            String messageEncours = "Importation...";
            String messageEncoursEN = "Importing ...";
            if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                messageVueLabel = "" + messageVueENLabel;
                messageEncours = "" + messageEncoursEN;
            }

            final ProgressDialog loading = ProgressDialog.show(context, "" + messageVueLabel, "" + messageEncours, false, false);
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    AppConfig.URL_ADD_EXOS_ENONCEE, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    JSONObject jObj = null;
                    try {
                        jObj = new JSONObject(response);
                        boolean error_add = jObj.getBoolean("error_add");
                        boolean error_search = jObj.getBoolean("error_search");

                        String error_msg_add = jObj.getString("error_msg_add");
                        String error_msg_search = jObj.getString("error_msg_search");

                        if (!error_search) {

                            JSONArray notemsg = jObj.getJSONArray("item");

                            for (int i = 0; i < notemsg.length(); i++) {
                                try {
                                    JSONObject c = notemsg.getJSONObject(i);
                                    String[] tblItem = new String[rowLabel.length];

                                    tblItem[0] = "0";
                                    for (int j = 1; j < rowLabel.length; j++) {
                                        tblItem[j] = c.getString("" + rowLabel[j]);
                                    }

                                    SavItemsController.importeItem_2(context, "magoenetmz508.db", 3, rowLabel, tblItem, "" + tblName, "ByLabel", 0, 0);


                                } catch (JSONException e) {
                                    Toast.makeText(context, "Erreur: ", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                    } catch (JSONException e) {

                    }

                    gotoExosPlay(tblRowValue_exosPlay);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    loading.dismiss();
                    gotoExosPlay(tblRowValue_exosPlay);


                    String messageVue = "Erreur! Problème de connexion";
                    String messageVueEN = "Eror! Connection problem";
                    if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                        messageVue = "" + messageVueEN;
                    }

                    Toast.makeText(context, "" + messageVue, Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    // The logged-in user's identity is sent only while the session flag is set, as
                    // in the activity's play requests.
                    if (sessionManager2.IS_LOGGEDING) {
                        params.put("userId", "" + userId_this);
                        params.put("userEmail", "" + userEmail_this);

                    }

                    int i;
                    // Same "<column>_<row>" flattening with "action_<row>" set to "Ajouter" as the
                    // play requests; Integer.parseInt throws if nbrData is absent.
                    int NbrData = Integer.parseInt("" + tblItem.get("nbrData"));
                    for (i = 0; i < NbrData; i++) {
                        for (int j = 0; j < rowLabel.length; j++) {
                            params.put("" + rowLabel[j] + "_" + i, "" + tblItem.get(rowLabel[j] + "_" + i));
                        }
                        params.put("action_" + i, "Ajouter");
                    }
                    // Column 3 of the play row is the statement id, and gotoExosPlay reads the
                    // same column for its local lookup.
                    params.put("idEnoncee", "" + tblRowValue_exosPlay[3]);

                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "req_login");

        }
        /**
         * Starts ExosQuestionActivity. If a local statement with the id from column 3 exists, each
         * of its columns is added from row 0 as an extra named "<column>_enonce", so calling this
         * after the import includes a statement that was just fetched. Columns 0, 1 and 5 of the
         * play row are passed as the offline id, online id and operator.
         */
        void gotoExosPlay(@NonNull String[] tblRowValue_exosPlay){

            Intent g = new Intent(context, ExosQuestionActivity.class);
            String[] rowLabel_enonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;

            HashMap<String, String> enoncee_check;
            enoncee_check = ExosEnonceActivity.getEnonceOffLine(context, "" + tblRowValue_exosPlay[3]);

            // With no local statement, no "_enonce" extras are added and only the three play ids
            // are sent.
            int NbrData3 = Integer.parseInt("" + enoncee_check.get("nbrData"));
            if (NbrData3 > 0) {
                for (int i = 0; i < rowLabel_enonce.length; i++) {
                    g.putExtra(rowLabel_enonce[i] + "_enonce", enoncee_check.get(rowLabel_enonce[i] + "_0"));
                }
            }

            g.putExtra("idExosPlayOffLine", tblRowValue_exosPlay[0]);
            g.putExtra("idExosPlayOnLine", tblRowValue_exosPlay[1]);
            g.putExtra("idOperateur_exosPlay", tblRowValue_exosPlay[5]);
            startActivity(g);

        }

        /**
         * Same page layout and list as DummyFragment; its click handler acts only while numTab is
         * 0, opening the member's web detail page.
         */
        public static class DummyFragment_ extends Fragment implements DessertAdapter_2.ItemListener {

            private Activity activity;
            private Context context;
            int color;
            String title;
            List<DataModel> listItem;

            public DummyFragment_() {
            }
            @SuppressLint("ValidFragment")
            public DummyFragment_(Activity activity1, Context context1, DataModel itemListInformation, List<DataModel> listItem_information) {
                this.activity = activity1;
                this.context = context1;
                this.color = itemListInformation.IMAGE_SRC_ITEM;
                this.title = itemListInformation.LABEL_ITEM_LEVL_1;
                this.listItem = listItem_information;
            }

            @Nullable
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);

                FrameLayout background = (FrameLayout) rootView.findViewById(R.id.dummyfrag_bg);

                // Changes the background color
                background.setBackgroundColor(this.color);
                RecyclerView dummyfrag_listview = (RecyclerView) rootView.findViewById(R.id.dummyfrag_scrollableview);

                dummyfrag_listview.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));

                dummyfrag_listview.setHasFixedSize(true);
                dummyfrag_listview.setAdapter(new DessertAdapter_2(activity, context, listItem, this));

                return rootView;
            }

            @Override
            public void onItemClick(View view, DataModel item, int item_position, Context context, Activity activity) {
                if (numTab == 0){
                    String sURL = AppConfig.ROOT_LINK + "/espaceMembre/detail/?email=" + userEmail_player + "&id=" + userId_player;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sURL)));
                }
            }

            @Override
            public void onCheckBoxClick(View view, DataModel item, int item_position, Context context, Activity activity) {

            }

            @Override
            public void onCheckBoxClick_1(View view, DataModel item, int item_position, Context context, Activity activity) {

            }
        }

        @Override
        public void onCheckBoxClick_1(View view, DataModel item, int item_position, Context context, Activity activity) {

        }
    }
}
