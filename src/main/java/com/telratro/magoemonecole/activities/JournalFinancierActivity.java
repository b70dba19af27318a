/*
 * Shows a school's financial journal for the date passed in the launching intent. onCreate checks
 * the session, reads the user from the local database and the school and date extras, then sets up
 * the header image, toolbar and drawer, and, when a network is available, posts a journal request.
 * The response handler turns each journal row into a titled entry with detail lines and a running
 * balance, adds a totals entry, and gives both lists to one fragment in the view pager. The school
 * and date fields read in onCreate are reused by the request parameters and by the menu and drawer
 * handlers.
 */
package com.telratro.magoemonecole.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.ExpandableListAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.DummyFragment_2;
import com.telratro.magoemonecole.model.DataModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JournalFinancierActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * School identity taken from the intent extras, empty by default; used in the header image
     * URL, the request parameters and every navigation call.
     */
    private String idEcole = "", labelEcole = "", labelQuartier="";

    /**
     * Maps each entry title to its detail lines; expandableListTitle keeps the display order. A
     * repeated title replaces the earlier map value while the title list holds it twice.
     */
    private HashMap<String, List<String>> expandableListDetail;
    private List<String> expandableListTitle;
    private ExpandableListAdapter expandableListAdapter;
    private ExpandableListView expandableListView;
    public TextView textViewTitle;

    /**
     * View  **/
    private DrawerLayout drawer;
    /**
     * Shown when getJournal starts and dismissed by both the success and the error listener.
     */
    private ProgressDialog loading;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    ImageView userImgProfilView;
    FloatingActionButton fab;
    TextView userNameSurnameView;
    TextView userEmailView;
    private ViewPager viewPager;
    private DataModel dataModel;

    /**
     * Keeps two parallel lists, so fragment i has title i; addFrag appends to both so the indexes
     * stay aligned. getCount follows the list size, so fragments are added before the adapter is
     * given to the pager.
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
     * Built again on each getJournal call; it stays null when no request is made, and the pager
     * then has no adapter.
     */
    private ViewPagerAdapter adapter;

    private SessionManager2 sessionManager2;
    private SQLiteHandler db;
    /**
     * Name, email and id come from the local database when logged in; the three date fields come
     * from the extras and are posted as request parameters.
     */
    private String userId="", userName = "", userSurname = "", userEmail = "£§shj34", anneeOperation="", moisOperation="", jourOperation="";

    private DummyFragment_2 dummyFragment;
    private ArrayList<DataModel> arrayList;
    /**
     * Index into Constantes.itemColorArray for the fragment's colour; getJournal resets it to 0.
     */
    private int numColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_tabs_header_fr);
        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        final ImageView headerImage = (ImageView) findViewById(R.id.htab_header);
        Button addBottomButton = (Button) findViewById(R.id.addBottomButton);
        addBottomButton.setVisibility(View.GONE);

        db = new SQLiteHandler(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());
        // checkLoggedIn runs before IS_LOGGEDING is read; when it is false, the else branch sends
        // the user to LoginActivity through logoutUser.
        sessionManager2.checkLoggedIn();
        if (sessionManager2.IS_LOGGEDING) {
            // Keys "Nom", "Prenom", "E_Mail" and "id" are read from the stored user row.
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            // The button is hidden here and its click listener does nothing.
            fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
            fab.hide();
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Analyse des données reçues
            Bundle extras = getIntent().getExtras();
            // Each field keeps its empty default unless its key is present. For the three date
            // keys, a key holding null becomes the text "null", because "" + null concatenates to
            // that string.
            if(extras != null){

                if(extras.containsKey("anneeOperation")){
                    anneeOperation = "" + extras.getString("anneeOperation");
                }
                if(extras.containsKey("moisOperation")){
                    moisOperation = "" + extras.getString("moisOperation");
                }
                if(extras.containsKey("jourOperation")){
                    jourOperation = "" + extras.getString("jourOperation");
                }
                if(extras.containsKey("idEcole")){
                    idEcole = "" + extras.getString("idEcole", "");
                }
                if(extras.containsKey("labelEcole")){
                    labelEcole = "" + extras.getString("labelEcole", "");
                }
                if(extras.containsKey("labelQuartier")){
                    labelQuartier = "" + extras.getString("labelQuartier", "");
                }

            }

            // With idEcole "12" the URL ends in "/ecole/ecole12_800.png"; with no id it ends in
            // "/ecole/ecole_800.png". The placeholder drawable shows until the image loads.
            String image_filename = "" +  idEcole;
            String url = AppConfig.ROOT_LINK + "/ecole/ecole" + image_filename + "_800.png";
            Glide.with(this).load(url).crossFade().thumbnail(0).placeholder(R.drawable.header)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(headerImage);

            // setSupportActionBar must run first, so the action bar exists for the title and for
            // requireNonNull below.
            setSupportActionBar(toolbar);
            if(getSupportActionBar() != null){
                getSupportActionBar().setTitle(labelEcole);
            }
            ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
            actionBar.setDisplayHomeAsUpEnabled(true);

            // syncState after the listener is added, so the toolbar icon matches the drawer's
            // current open or closed state.
            actionBarDrawerToggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Only an online device sends the request. Offline, a toast appears, no adapter is
            // created and the pager stays empty.
            if (AppController.isInternetConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
                getJournal();
            } else {
                Toast.makeText(getApplicationContext(), "Pas d'accès à internet!", Toast.LENGTH_LONG).show();

            }

            // No pager adapter exists yet, because the request completes later; the tabs fill once
            // setAdapter is called in a listener.
            tabLayout.setupWithViewPager(viewPager);

            // to set header color
            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

            // hide add button
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Stores the chosen position in numTab and moves the pager to match.
                    numTab = tab.getPosition();
                    viewPager.setCurrentItem(tab.getPosition());
                    // Selecting the tab at position 3 keeps the floating button hidden.
                    if(tab.getPosition()==3){
                        fab.hide();
                    }
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }else{
            AppController.logoutUser(this, new Intent(this, LoginActivity.class), this, sessionManager2);
        }
    }

    /**
     * Position of the last selected tab, written by the tab listener in onCreate.
     */
    int numTab = 0;


    /**
     * Builds the adapter, shows the dialog, clears the lists and queues a POST to
     * AppConfig.URL_SEARCH_JOURNAL. The fragment and pager adapter are set only inside the Volley
     * callbacks.
     */
    private void getJournal() {

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Displaying progress dialog
        loading = ProgressDialog.show(this, "Patienter SVP...", "Importation ...", false, false);

        // Fresh collections on every call, so a second load never mixes rows with an earlier one.
        numColor = 0;
        expandableListDetail = new HashMap<>();
        arrayList = new ArrayList<>();
        expandableListTitle = new ArrayList<>();
        // Creating a new RequestQueue
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);

        Cache cache = mRequestQueue.getCache();
        cache.clear();
        mRequestQueue.stop();
        com.android.volley.toolbox.StringRequest jsonObjectRequest =
                new com.android.volley.toolbox.StringRequest(Request.Method.POST, AppConfig.URL_SEARCH_JOURNAL,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Dismissed before parsing, so the dialog closes even if the JSON
                                // is bad.
                                loading.dismiss();
                                NumberFormat nf = NumberFormat.getInstance(Locale.FRENCH);
                                // Groups digits in threes with the default locale's separator and
                                // keeps up to two decimals plus a trailing space, e.g. 1500000
                                // becomes "1,500,000 " under English symbols.
                                DecimalFormat formatter = new DecimalFormat("##,###.## ");

                                try {
                                    // Parsing json object response
                                    JSONObject jsonResponse;
                                    jsonResponse = new JSONObject(response);
                                    // Both "error" and "error_msg" must be present; a missing one
                                    // throws and skips to the outer catch, even on success.
                                    boolean error = jsonResponse.getBoolean("error");
                                    String error_msg = jsonResponse.getString("error_msg");

                                    if (!error) {
                                        /** Create Element **/
                                        JSONArray jsonArrayIndiv = jsonResponse.getJSONArray("journal");
                                        JSONArray jsonArrayOperation = jsonResponse.getJSONArray("operation");
                                        JSONArray jsonArrayStudent = jsonResponse.getJSONArray("etudiant");

                                        // Sums use long. totalNetStep is a running balance in row
                                        // order, so each row's "Solde" line shows the balance
                                        // after that row.
                                        long step=0, totalNetStep = 0, totalEntree=0, totalSortie=0;
                                        for (int i = 0; i < jsonArrayIndiv.length(); i++) {

                                            try {
                                                JSONObject jsonResponseIndiv = jsonArrayIndiv.getJSONObject(i);
                                                int idOperation = jsonResponseIndiv.getInt("idPayeFormation");
                                                int idSousDesignation = jsonResponseIndiv.getInt("idSousDesignation");
                                                int idEtudiant = jsonResponseIndiv.getInt("idEtudiant");
                                                int quantite = jsonResponseIndiv.getInt("quantite");
                                                int anneeUniv = jsonResponseIndiv.getInt("anneeUniv");
                                                long prixUnitair = jsonResponseIndiv.getLong("prix_unitair");
                                                // int times long gives long: quantity 3 at unit
                                                // price 50000 gives step 150000.
                                                step = quantite * prixUnitair;
                                                int entreeCaisse = jsonResponseIndiv.getInt("entreeCaisse");
                                                int sortieCaisse = jsonResponseIndiv.getInt("sortieCaisse");
                                                int entreeBanque = jsonResponseIndiv.getInt("entreeBanque"); // Entree Banque
                                                int sortieBanque = jsonResponseIndiv.getInt("sortieBanque"); // Sortie Banque

                                                // Green for rows with a cash entry, red when
                                                // entreeCaisse is 0.
                                                String color = "#26ae90"; // Vert
                                                if(entreeCaisse==0){
                                                    color = "#ffab91"; // Rouge
                                                }
                                                // The cash flags act as multipliers: entree 1 and
                                                // sortie 0 on a step of 150000 adds 150000 to the
                                                // balance; entree 0 and sortie 1 subtracts it.
                                                totalNetStep = totalNetStep + (entreeCaisse-sortieCaisse)*step;
                                                totalEntree = totalEntree + entreeCaisse*step;
                                                totalSortie = totalSortie + sortieCaisse*step;

                                                // These keys are read after the totals were updated,
                                                // so a row that fails here still counts in the
                                                // totals; it is skipped with a toast.
                                                String emailOperateur = jsonResponseIndiv.getString("emailOperateur");
                                                int jourOperation = jsonResponseIndiv.getInt("jourOperation");
                                                int moisOperation = jsonResponseIndiv.getInt("moisOperation");
                                                int anneeOperation = jsonResponseIndiv.getInt("anneeOperation");
                                                String dateOperation = jsonResponseIndiv.getString("dateOperation");
                                                String dateSavOperation = jsonResponseIndiv.getString("dateSavOperation");
                                                String nomOperation = "";
                                                // Entries are numbered from 1, e.g. "1. ".
                                                nomOperation = (i+1) + ". ";

                                                // A nonzero student id makes the entry a fee
                                                // payment, e.g. "1. Payement de frais de formation:
                                                // Nom Prenom (Niveau Profil) => 150,000  GNF", with
                                                // the student taken from the etudiant array at index
                                                // i.
                                                if(idEtudiant!=0) {
                                                    try {
                                                        JSONObject jsonResponseEtudiant = jsonArrayStudent.getJSONObject(i);
                                                        nomOperation = nomOperation + "Payement de frais de formation: " + jsonResponseEtudiant.getString("nomEtudiant");
                                                        nomOperation = nomOperation + " " + jsonResponseEtudiant.getString("prenomEtudiant");
                                                        nomOperation = nomOperation +  " (" + jsonResponseEtudiant.getString("labelNiveau") + " " + jsonResponseEtudiant.getString("labelProfil") + ")";
                                                        nomOperation = nomOperation +  " => "+ formatter.format(step) + " GNF";
                                                    }catch (Exception e){
                                                        // Any failure clears the whole title, number prefix
                                                        // included, so the entry is still added, but with an
                                                        // empty title.
                                                        nomOperation = "";
                                                    }
                                                }else{
                                                    try {
                                                        // Without a student, the label comes from the
                                                        // operation array at the same index i.
                                                        JSONObject jsonResponseOperation = jsonArrayOperation.getJSONObject(i);
                                                        // labelOperation must be present even though only the sous-designation is shown
                                                        jsonResponseOperation.getString("labelOperation");
                                                        nomOperation = nomOperation + jsonResponseOperation.getString("labelSousDesignation");
                                                    }catch (Exception e){
                                                        // As in the student branch, a failure leaves an
                                                        // empty title.
                                                        nomOperation = "";
                                                    }

                                                }

                                                String[][] datas10 = new String[0][];
                                                // One row model per journal line: the operation id,
                                                // the built title and the row colour, with an empty
                                                // data grid and all flags false.
                                                arrayList.add(new DataModel(datas10, "" + idOperation, "" + nomOperation, "", "", "", "", 0, "" + color, false, false, false, false, false, false));
                                                // Each detail line pairs a label and a value around
                                                // " | ". Entrée and Sortie show the row amount only
                                                // when the matching flag is set.
                                                List<String> nlData10 = new ArrayList<>();
                                                nlData10.add("Date: | " + dateOperation);
                                                nlData10.add("Quantité: | " + formatter.format(quantite));
                                                nlData10.add("PU | " + formatter.format(prixUnitair) + " GNF");
                                                nlData10.add("PT | " + formatter.format(step) + " GNF");
                                                nlData10.add("Entrée | " + formatter.format((int)(entreeCaisse*step)) + " GNF");
                                                nlData10.add("Sortie | " + formatter.format((int)(sortieCaisse*step)) + " GNF");
                                                nlData10.add("Solde | " + formatter.format(totalNetStep) + " GNF");
                                                // The title links the model to its detail lines, so
                                                // the map and the title list must use the same key.
                                                expandableListDetail.put(nomOperation + "", nlData10);
                                                expandableListTitle.add(nomOperation + "");

                                            }catch (JSONException e){
                                                // Only this row is dropped; the loop goes on with
                                                // the next index.
                                                Toast.makeText(getApplicationContext(), "Erreur: ", Toast.LENGTH_LONG).show();

                                            }
                                        }


                                        String[][] Datas0;
                                        List<String> nlData0 = new ArrayList<>();
                                        String couleurBack = "";
                                        // The totals entry is coloured red when the final balance
                                        // is negative; otherwise its colour string stays empty.
                                        if(totalNetStep<0){
                                            couleurBack = "#ff6e40"; // Rouge
                                        }
                                        nlData0.add("Total Entrée: | " + formatter.format(totalEntree) + " GNF");
                                        nlData0.add("Total Sortie: | " + formatter.format(totalSortie) + " GNF");
                                        nlData0.add("Solde: | " + formatter.format(totalNetStep) + " GNF");
                                        couleurBack = "" + couleurBack;
                                        Datas0 = new String[0][];
                                        // Added after all rows, so the totals entry is always
                                        // last, with id "0" and title "Chiffre d'affaire".
                                        arrayList.add(new DataModel(Datas0, "0", "Chiffre d'affaire", "", "", "", "", 0, couleurBack, false, false, false, false, false, false));

                                        expandableListDetail.put("Chiffre d'affaire", nlData0);
                                        expandableListTitle.add("Chiffre d'affaire");

                                    } else {
                                        // Server error. Show the error message
                                        Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    // JSON error
                                    Toast.makeText(getApplicationContext(), "Erreur de récupératoon!", Toast.LENGTH_LONG).show();

                                }

                                // Runs after the try block whatever the outcome, so a server or
                                // JSON error still shows the fragment with whatever rows were
                                // parsed, possibly none. The colour comes from itemColorArray at
                                // numColor, which is 0 here.
                                dataModel = new DataModel(new String[0][0], "Journal", "", "", "" + labelEcole, "", "", ContextCompat.getColor(getApplicationContext(), Constantes.itemColorArray[numColor]), "", false, false, false, false, false, false);
                                // The fragment gets the three shared lists, and the adapter gets
                                // it under the tab title "Journal".
                                dummyFragment = new DummyFragment_2(getApplicationContext(), dataModel, arrayList, expandableListTitle, expandableListDetail);
                                adapter.addFrag(dummyFragment, "Journal");

                                // Keeps the index in 0..7: after 7 it becomes 8 and resets to 0.
                                numColor = numColor + 1;
                                if(numColor >= 8){
                                    numColor = 0;
                                }

                                // Set last, so the pager and its tabs see the fragment that was
                                // just added.
                                viewPager.setAdapter(adapter);
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Display error message whenever an error occurs
                        loading.dismiss();
                        // A network failure sets the adapter with no fragments, so the pager stays
                        // empty.
                        Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                        viewPager.setAdapter(adapter);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Posting parameters to journal url
                        Map<String, String> params = new HashMap<>();

                        params.put("idEcole", "" + idEcole);
                        params.put("typeConsult", "typeConsult");
                        params.put("anneeOperation", "" + anneeOperation);
                        params.put("moisOperation", "" + moisOperation);
                        params.put("jourOperation", "" + jourOperation);
                        if (sessionManager2.IS_LOGGEDING) {
                            params.put("userId", "" + userId);
                            params.put("userEmail", "" + userEmail);
                        }

                        return params;
                    }
                };

        // The response is not cached, so every load fetches fresh data.
        jsonObjectRequest.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "req_login");
    }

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
        // Logged-in users get the school menu; others get the login menu.
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        db = new SQLiteHandler(getApplicationContext());
        if (sessionManager2.IS_LOGGEDING) {
            // Fills the drawer header with the user's name and email.
            StringBuilder sb = new StringBuilder();
            sb.append("").append(userName).append(" ").append(userSurname);
            String nomPrenomf = sb.toString();
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(nomPrenomf);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);
            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            // With userId "7" the avatar URL ends in "/telratroMembre/membre7_262.png"; it is
            // cropped to a circle, with a placeholder until it loads.
            String url = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
            Glide.with(this).load(url)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Navigation is handled by AppController with the school id, label and quarter. Returning
        // false leaves the drawer item unselected.
        AppController.NavigationItem(this, this, item, ""+idEcole, ""+labelEcole, ""+labelQuartier, "", "", "", "", "");
        drawer.closeDrawers();

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // AppController handles the action with the school fields and session, then the superclass
        // handles the item as well.
        AppController.OptionsItem(this, this, item, ""+idEcole, ""+labelEcole, "", ""+labelQuartier, "", "", "", "", "", "", "", "", "", "", sessionManager2);

        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when an active network exists and reports itself connected; no network gives
     * false.
     */
    public boolean isInternetConnected() {
        boolean checkInternet = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            checkInternet = true;
        } else {
            checkInternet = false;
        }
        return checkInternet;
    }

}
