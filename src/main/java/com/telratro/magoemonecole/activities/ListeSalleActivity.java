/*
 * Shows the rooms of one room type in a single-tab pager with a school header image. onCreate
 * reads the room type and school from the intent extras and loads the logged-in user's details and
 * rights. With an active network, the rooms of that type already stored locally are posted to the
 * server, and the server's rooms are imported into the local SQLite table. Without a network, the
 * app goes straight to the local table. Either way GetSalleOffLine builds DataModel items from the
 * local rows and hands them to a DummyFragment in a new ViewPagerAdapter. Tapping a row while tab
 * 0 is selected opens SalleActivity, with every column of that row passed as an extra.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Cache;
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
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.ViewPagerAdapter;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields are static: viewPager, errorTextView, numTab, numColor, adapter, arrayList_0 and
 * dummyFragment. They are shared by every instance of this activity and by the static
 * DummyFragment, and each onCreate or GetSalleOffLine call overwrites them.
 */
@SuppressWarnings("SameParameterValue")
public class ListeSalleActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    static ViewPager viewPager;
    static TextView errorTextView;
    String idTypeSalle = "", labelTypeSalle = "", descriptionTypeSalle = "";
    String idEcole = "";
    private String labelEcole = "";
    /**
     * Index of the selected tab, written by the tab listener and read by
     * DummyFragment.onItemClick, which acts only when it is 0.
     */
    private static int numTab = 0;
    private CollapsingToolbarLayout collapsingToolbar;
    private boolean appBarExpanded = true;
    /**
     * Menu inflated in onCreateOptionsMenu; stays null until then.
     */
    private Menu collapsedMenu;
    private DrawerLayout drawer;

    private RecyclerView recyclerView;
    ImageView userImgProfilView;
    TextView userNameSurnameView;
    String userId = "", userName = "", userSurname = "", userEmail = "";
    private SessionManager2 sessionManager2;
    private SQLiteHandler db;
    Context context_this;
    Activity activity_this;

    //// 3 : configuration spécifique à la database à appeler
    private static String dbName = "magoenetmz508.db";
    /**
     * dbName and dbVersion are passed to both the import in GetSalleOnLine and the read in
     * getListeSallesOffLine, so both open the same local database.
     */
    private static int dbVersion = 3;
    private static String tblName_salle = "t_univ_salle";
    private String typeApprenant = "";
    String labelQuartier = "";
    /**
     * Column labels of the room table, used by position. Index 0 is the local id, 1 is the value
     * tested for isSubItem, 2 is the room type id, and 4 is the label that is displayed and sorted
     * on.
     */
    private static String[] tblRowLabel_salle = AppConfig.TABLE_ROW_LABEL_SALLE;

    //// 4 : declaration des contenaires des données salles
    private static ArrayList<DataModel> arrayList_0;

    //// 6 : déclaration de l'adapter, dont le quel est lié le viewPage
    private static ViewPagerAdapter adapter;
    /**
     * Rebuilt on every GetSalleOffLine call; only the latest one is kept here.
     */
    private static DummyFragment dummyFragment;

    /**
     * Index into Constantes.itemColorArray; it runs 0 to 7 and then wraps, and being static it
     * carries over between instances.
     */
    private static int numColor = 0;



    /**
     * Extras are read first because idTypeSalle and idEcole feed the rights, the header URL and
     * the room query. The toolbar, drawer and tabs are set up before loading because loading ends
     * by attaching an adapter to viewPager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        context_this = this;
        activity_this = this;
        setContentView(R.layout.activity_tabs_header_fr);
        Toolbar toolbar = findViewById(R.id.htab_toolbar);
        viewPager = findViewById(R.id.htab_viewpager);
        TabLayout tabLayout = findViewById(R.id.htab_tabs);
        drawer = findViewById(R.id.drawer_layout);
        errorTextView = findViewById(R.id.errorTextView);
        collapsingToolbar = findViewById(R.id.htab_collapse_toolbar);
        ImageView htabHeader = findViewById(R.id.htab_header);
        FloatingActionButton fabTabHead = findViewById(R.id.fab_tabs_header);
        fabTabHead.hide();

        Button addBottomButton = findViewById(R.id.addBottomButton);
        addBottomButton.setVisibility(View.GONE);

        // Each extra is optional; a missing key keeps the field's empty-string default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("id")) idTypeSalle = extras.getString("id","");
            if (extras.containsKey("labelTypeSalle")) labelTypeSalle = extras.getString("labelTypeSalle","");
            if (extras.containsKey("description")) descriptionTypeSalle = extras.getString("description","");
            if (extras.containsKey("idEcole")) idEcole = extras.getString("idEcole","");
            if (extras.containsKey("labelEcole")) labelEcole = extras.getString("labelEcole","");
            if (extras.containsKey("typeApprenant")) typeApprenant = extras.getString("typeApprenant","");
            if (extras.containsKey("labelQuartier")) labelQuartier = extras.getString("labelQuartier","");
        }
        db = new SQLiteHandler(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());
        sessionManager2.checkLoggedIn();
        if (sessionManager2.IS_LOGGEDING) {
            // The user row comes from the local SQLite handler under the keys Nom, Prenom, E_Mail
            // and id; a missing key yields null.
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");
            // Rights are set only for a logged-in user; sessionManager2 is still used in
            // GetSalleOffLine to read estAdministrateur and IS_TELRATRO_ADMIN either way.
            sessionManager2.setDroit(context_this, userEmail, userId, "" + idEcole, "", "");
            // checkDroit is called after setDroit, which receives the email, user id and idEcole.
            sessionManager2.checkDroit();
        }

        //// 6 : chargement de l'image d'en-tête de l'ecole
        String imgUri = AppConfig.ROOT_LINK + "/ecole/ecole" + idEcole + "_1850x438.png";
        // The URL is built from idEcole, so "12" gives ROOT_LINK + "/ecole/ecole12_1850x438.png",
        // and an empty idEcole gives "/ecole/ecole_1850x438.png". The room-class drawable shows
        // until the download finishes.
        Glide.with(activity_this)
                .load(imgUri).crossFade()
                .thumbnail(0f)
                .placeholder(R.drawable.salle_classe)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(htabHeader);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(labelTypeSalle);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull makes a missing action bar fail here with a NullPointerException instead
        // of on the next call.
        actionBar = Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Links the drawer to the toolbar's navigation icon; syncState matches the icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Tabs are created from the pager adapter's page titles, so the single "Liste des salles"
        // page gives one tab once viewPager gets its adapter.
        tabLayout.setupWithViewPager(viewPager);
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimaryDark));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimary));

        //// 5 : utilisation du tapListener tabLayout, pour un bon geré du viewPager
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Kept in the static numTab so DummyFragment can tell which tab is showing when a
                // row is tapped.
                numTab = tab.getPosition();
                viewPager.setCurrentItem(numTab);
                switch (numTab) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both the parent slot and the school slot get idTypeSalle at index 2, so only the room
        // type filters the rows. Online, the local rows are read first so they can be sent with
        // the request, and both response listeners end in GetSalleOffLine. The list is therefore
        // drawn from the local table in either path.
        if (isInternetConnected()){
            HashMap<String, String> listeItems = getListeSallesOffLine(context_this, "" + idTypeSalle, 2, "" + idTypeSalle, 2);
            GetSalleOnLine(listeItems);
        }else GetSalleOffLine();

    }


    //remplire viewPager avec les salles correspondantes à leur type
    private void GetSalleOffLine() {

        //// 1 : Configuration des parametres de remplissage du recyclerView dans le viewPager
        final String[] tbl_rowLabel = AppConfig.TABLE_ROW_LABEL_SALLE;

        //// 2 : declaration des contraintes pour la selection des salles
        final int idOnLineIndex = 2;
        // Both indexes point at column 2, the room type id, so the query matches on idTypeSalle
        // only.
        final int idOffLineIndex = 2;
        // A new adapter and list are created on each call, so a later call replaces the page
        // instead of appending to it.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        arrayList_0 = new ArrayList<>();

        //// 3 : utilisation de la fonction [getListeSallesOffLine] pour chercher les éléments suivant le type de salle
        HashMap<String, String> listItem_0 = getListeSallesOffLine(context_this, "" + idTypeSalle, idOffLineIndex, "" + idTypeSalle, idOnLineIndex);

        //// 4 : determiner le nombre d'éléments correspondant au contraintes de la requette
        int nbrData = Integer.parseInt("" + listItem_0.get("nbrData"));
        // getEntry reports the row count under "nbrData", which must hold a number or parseInt
        // throws. userImgUri is overwritten for each row.
        String userImgUri = "";
        for (int i = 0; i < nbrData; i++) {

            // Row i's columns are stored under "<label>_<i>"; for example, the column labelled x
            // of row 3 is read from "x_3", and a missing key becomes the text "null".
            String[] tbl_rowValue = new String[tbl_rowLabel.length];
            for (int j = 0; j < tbl_rowLabel.length; j++) {
                tbl_rowValue[j] = "" + listItem_0.get(tbl_rowLabel[j] + "_" + i);
            }

            //// 5 : Configurations de la session
            DataModel data = null;
            // A row counts as a sub-item when column 1 is "0", empty, or the text "null" produced
            // by a missing value.
            boolean isSubItem = tbl_rowValue[1].equals("0") || tbl_rowValue[1].equals("") || tbl_rowValue[1].equals("null");
            // These four flags are false for every row, and the access flag computed next is also
            // the same for every row. Access is granted when sessionManager2 marks the user as
            // administrator or when entry 2 of IS_TELRATRO_ADMIN is true.
            boolean finishedState = false, estLiendAlapplication = false, selectedMode = false, estSelectedIcon = false;
            //// 5 : Droit d'accès
            boolean hasAccess = sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2];

            //// 7 : isole la source de l'image pour ce type d'item
            String typeId = "" + tbl_rowValue[0];
            // Column 4 supplies the displayed label; column 0, the local id, names the image.
            String typeLabel = "" + tbl_rowValue[4];
            String description = "" + "Liste des salles";
            // A row with local id 7 gives ROOT_LINK + "/salleClasse/salleClasse_7.png".
            userImgUri = AppConfig.ROOT_LINK + "/salleClasse/salleClasse_" + typeId + ".png";

            //// 8 : Construction de l'item du type
            data = new DataModel(new String[][]{tbl_rowValue},  "", "" + typeLabel, "" + description,
                    "", "", "" + userImgUri,
                    R.drawable.salle_classe, "", isSubItem, hasAccess, finishedState, estLiendAlapplication, selectedMode, estSelectedIcon);
            //// 9 : ajouter l'item à la liste [arrayList_0]
            arrayList_0.add(data);
        }

        //// 10 : ajout de la liste des salles au viewPager de la fenetre en cour
        DataModel noEcoleData = new DataModel(new String[0][],
                "Liste des salles", "", "", "",
                "", "", ContextCompat.getColor(context_this, Constantes.itemColorArray[numColor]),
                "", false, false, false, false, false,false);
        // DummyFragment takes its background from the header model's IMAGE_SRC_ITEM slot, which
        // holds the color picked from itemColorArray[numColor], and its title from
        // LABEL_ITEM_LEVL_1.
        dummyFragment = new DummyFragment(activity_this, context_this, noEcoleData, arrayList_0);
        adapter.addFrag(dummyFragment, "Liste des salles");
        // Moves to the next of eight colors. When numColor reaches 8 it resets, so the value 7 is
        // followed by 0.
        numColor++;
        if (numColor >= 8) numColor = 0;

        //// 11 : repondre au changement au niveau du viewPager
        viewPager.setAdapter(adapter);
    }

    /**
     * Sends a single POST to AppConfig.URL_ADD_DATA that both submits the given local rows for
     * insert and asks for the server's rooms of this type. On success each returned item is
     * imported into the local table. Whatever happens (success, error flag set, JSON error or
     * network error), GetSalleOffLine then redraws from the local table.
     */
    private void GetSalleOnLine(final HashMap<String, String> listItem) {
        //// 1 : Configuration des parametres de remplissage du recyclerView dans le viewPager
        final String[] tbl_rowLabel = AppConfig.TABLE_ROW_LABEL_SALLE;
        final String[] tbl_rowType = AppConfig.TABLE_ROW_TYPE_SALLE;

        //// 2 : declaration des contraintes pour la selection des salles
        final int singleEntryIndex = 1;
        final int dualEntryIndex = 1;
        final String typeReqAdd_n = "insert";
        final String typeReqGet = "ByDualEntry";
        final String typeReqCheck = "ByTrialEntry";
        String reqGroup = "";
        String reqOrder = "";
        String reqLimit = "";

        // The two false arguments make the dialog determinate and not cancelable, so it stays
        // until a listener dismisses it; each listener does that first.
        final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);
        // The request is queued on AppController's shared queue below, not on this one; this local
        // queue only has its cache cleared and is then stopped.
        RequestQueue requestQueue = Volley.newRequestQueue(context_this);
        Cache cache = requestQueue.getCache();
        cache.clear();
        requestQueue.stop();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // check for error node in json
                    Boolean error = jObj.getBoolean("error_get");
                    // getString throws when a key is absent, so all of these keys must be present;
                    // otherwise the outer catch shows the message and skips the import.
                    String reqErrorMsg = jObj.getString("error_msg_get");
                    String reqAddErrorMsg = jObj.getString("error_msg_add");
                    String reqString = jObj.getString("reqString_get");
                    String reqArrayString = jObj.getString("reqArray_get");
                    if (!error) {
                        // Items are imported only when error_get is false.
                        JSONArray item_0 = jObj.getJSONArray("item");
                        //2 : Recuperer un à un les item afin de les ajouter à la database offline interne du système android
                        for (int j = 0; j < item_0.length(); j++) {
                            // Each item has its own try, so a malformed item is reported with a
                            // toast and skipped while the other items are still imported.
                            try {
                                JSONObject Obj_detail_item = item_0.getJSONObject(j);
                                String[] valeurData = new String[tbl_rowLabel.length];
                                // Column 0 gets "0" instead of a server value, and columns 1
                                // onward are read from the item by their label.
                                valeurData[0] = "0";
                                for (int k = 1; k < tbl_rowLabel.length; k++) { // k commence à 1, on evite l'id local
                                    valeurData[k] = Obj_detail_item.getString("" + tbl_rowLabel[k]);
                                }
                                //set data to data base
                                String tblName = "t_univ_salle";
                                // tblName equals tblName_salle, so the imported rows land in the
                                // table that getListeSallesOffLine reads. The row check type is
                                // ByTrialEntry.
                                SavItemsController.importeItem_3(context_this, dbName, dbVersion, tbl_rowLabel, valeurData, tblName,
                                        typeReqCheck, 0, 0, 2, 4, 4, 0);
                            } catch (JSONException e) {
                                String mssg = "" + e.getMessage();
                                Toast.makeText(context_this, "" + mssg, Toast.LENGTH_LONG).show();
                            }
                        }
                        //// end for update data base
                    }
                } catch (JSONException e) {
                    // JSON error
                    String mssg = e.getMessage();
                    Toast.makeText(context_this, mssg, Toast.LENGTH_LONG).show();
                }
                // Runs after the try/catch, so the page is built from local data even when parsing
                // fails.
                GetSalleOffLine();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                // After a connection error the screen still shows whatever rooms are already
                // stored locally.
                GetSalleOffLine();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Type de base de données
                params.put("bddType", "1"); // 0 : Base de donnée locale(defaut), 1 : Base de donnée en ligne

                final String typeReqGetVal = typeReqGet;
                params.put("tblName", tblName_salle);
                params.put("reqOrder", reqOrder);
                params.put("reqLimit", reqLimit);
                params.put("reqGroup", reqGroup);
                params.put("idOffLineIndex", "0");
                params.put("idOnLineIndex", "0");
                params.put("labelIndex", "3");
                params.put("idParentIndex", "3");
                params.put("singleEntryIndex", "" + singleEntryIndex);
                params.put("dualEntryIndex", "" + dualEntryIndex);
                params.put("typeReqGet", typeReqGetVal); // ByTrialEntry, ByDualEntry, ByMultiEntry
                // With labels L, the loop sends tbl_rowLabel[0]=L[1], tbl_rowLabel[1]=L[2], and so
                // on, with the matching types in tbl_rowType.
                for (int i = 1; i < tbl_rowLabel.length; i++) { // i commence à 1, on evite l'id local
                    params.put("tbl_rowLabel[" + (i - 1) + "]", "" + tbl_rowLabel[i]);
                    params.put("tbl_rowType[" + (i - 1) + "]", "" + tbl_rowType[i]);
                    // With a count of 1 there is a single search row, j = 0; for example, column 2
                    // yields tbl_rowValue_search[0][1]=idTypeSalle.
                    int iRequestNub = 1;
                    for (int j = 0; j < iRequestNub; j++) {
                        boolean estIdSousTable = (i == 2);// l'index 2 correspond à l'id du type de salle
                        if (estIdSousTable) params.put("tbl_rowValue_search[" + j + "][" + (i - 1) + "]", "" + idTypeSalle);
                        else params.put("tbl_rowValue_search[" + j + "][" + (i - 1) + "]", "" + tbl_rowLabel[i]);
                    }
                }
                // One add row is sent for each local row. For example, row 1's column 3 is read
                // from key "<L[3]>_1" and sent as tbl_rowValue_add[1][2], and every row also gets
                // an "insert" add type and a ByTrialEntry check type.
                for (int i = 0; i < Integer.parseInt("" + listItem.get("nbrData")); i++) {
                    for (int j = 1; j < tbl_rowLabel.length; j++) { //j commence à 1, on evite l'id local
                        params.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + listItem.get(tbl_rowLabel[j] + "_" + i));
                    }
                    params.put("typeReqAdd[" + i + "]", typeReqAdd_n);
                    params.put("typeReqCheck[" + i + "]", "" + typeReqCheck);
                }
                return params;
            }
        };

        // déshabiliter le cash
        strReq.setShouldCache(false);
        //adding the string request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    //methode qui renvoi les salles enregistrées dans la database locale
    public static HashMap<String, String> getListeSallesOffLine(Context context, String idParent, int idParentIndex, String idEcole, int ecoleIndex) {
        // All arguments are passed in by the caller, so the method can be called without an
        // activity instance; it touches only static configuration.
        String tableName = tblName_salle;
        // Sorts by column 4, the room label, in ascending order.
        String reqOrder = "ORDER BY " + tblRowLabel_salle[4] + " ASC";
        String reqGroup = "";
        String reqLimit = "";
        // derclarer quelquins variables globales
        String[] itemRowLabel = tblRowLabel_salle;
        String[] itemValue = new String[itemRowLabel.length];
        // configuration manuel pour chaque occurence

        for (int i = 0; i < itemRowLabel.length; i++) {
            itemValue[i] = itemRowLabel[i];
            if (i == idParentIndex) itemValue[i] = idParent;
            else if (i == ecoleIndex) itemValue[i] = idEcole;
        }
        //ouvrir et lire la database
        String reqType = "ByDualEntry";
        // Callers read the result as a count under "nbrData" and each column of row i under
        // "<label>_<i>".
        HashMap<String, String> listItem = Utils.getDataBaseManager(context, "" + dbName, dbVersion, tableName, itemRowLabel)
                .getEntry("" + reqType, itemRowLabel, itemValue,
                "" + tableName, 0, 0, 0, 0, 2, 4, "", reqOrder, reqLimit, reqGroup);
        return listItem;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (collapsedMenu != null && appBarExpanded) {
            collapsedMenu.size();
        }
        return super.onPrepareOptionsMenu(collapsedMenu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ecole, menu);
        // Kept so onPrepareOptionsMenu can refer to the inflated menu.
        collapsedMenu = menu;
        return true;
    }

    /**
     * Every action-bar item goes to AppController.OptionsItem along with the school, learner type,
     * district and session; super is still called afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Gérer les clics sur les éléments d'action ici.
        AppController.OptionsItem(activity_this, context_this, item, "" + idEcole, "" + labelEcole, "" + typeApprenant, "" + labelQuartier,
                "","","","","","","","","","", sessionManager2);
        return super.onOptionsItemSelected(item);
    }

    //// 3 : fonction qui confirme la prence de l'internet dans le mobile utilisateur
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which makes the
        // result false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer handling is delegated to AppController with the school context; returning false
        // leaves the tapped item unhighlighted.
        AppController.NavigationItem(this, this, item,
                "" + idEcole,  "" + labelEcole, "" + labelQuartier,"" + typeApprenant,
                "", "", "", "");
        return false;
    }

    //Creating and Using Fragments
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {

        /**
         * These fields are set only by the four-argument constructor; the empty constructor leaves
         * context, activity, title and listItem null and color at 0.
         */
        private Context context;
        private Activity activity;
        int color;
        String title;

        // récupérer les éléments du contenu
        List<DataModel> listItem;

        public DummyFragment() {
            // Required empty public constructor
        }

        public DummyFragment(Activity act, Context cnt, DataModel dataModel, List<DataModel> Contenttl) {
            activity = act;
            context = cnt;
            // The color arrives through the model's IMAGE_SRC_ITEM field, filled by
            // GetSalleOffLine with a resolved color.
            color = dataModel.IMAGE_SRC_ITEM;
            title = dataModel.LABEL_ITEM_LEVL_1;
            listItem = Contenttl;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout dummyFragBg = view.findViewById(R.id.dummyfrag_bg);
            dummyFragBg.setBackgroundColor(color);

            RecyclerView recyclerView = view.findViewById(R.id.dummyfrag_scrollableview);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
            // The RecyclerView's size does not depend on its adapter's contents, so item changes
            // skip a full relayout.
            recyclerView.setHasFixedSize(true);

            // The fragment is the click listener, so row taps come back to onItemClick below.
            DessertAdapter_2 adapter = new DessertAdapter_2(activity, context, listItem, this);
            recyclerView.setAdapter(adapter);

            return view;
        }

        @Override
        public void onItemClick(View view, DataModel data, int position, Context context, Activity activity) {
            // Reads the activity's static numTab; taps on any tab other than 0 do nothing.
            if (numTab == 0) {
                Intent intent = new Intent(context, SalleActivity.class);
                // TBL_STRING[0] is the single row given when the item was built, so each column's
                // value is passed under its own label; a null value becomes the text "null".
                for (int i = 0; i < AppConfig.TABLE_ROW_LABEL_SALLE.length; i++) {
                    String value_i = "" + data.TBL_STRING[0][i];
                    intent.putExtra("" + AppConfig.TABLE_ROW_LABEL_SALLE[i], "" + value_i);
                }
                startActivity(intent);
            }
        }

        /**
         * Checkbox callbacks do nothing on this screen.
         */
        @Override
        public void onCheckBoxClick(View view, DataModel data, int position, Context context, Activity activity) {
        }

        @Override
        public void onCheckBoxClick_1(View view, DataModel data, int position, Context context, Activity activity) {
        }
    }

}
