/*
 * Shows a two-tab screen for one administration entry named by the launching intent's idDg extra.
 * The first tab lists the entry's name, email, title and telephone, and the second lists actions
 * that can be authorised. onCreate reads the logged-in user and the entry from the local database
 * and builds the toolbar and drawer. Online, a member sync runs first; its callbacks call
 * showEvaluationOffLine, which adds the first tab and starts the action sync, whose callbacks call
 * showAutorisationActionOffLine to add the second tab and attach the pager adapter. Offline, both
 * display methods run directly on local data. Static fields carry the entry values, the selected
 * tab and the color cursor into the nested fragment class.
 */
package com.telratro.magoemonecole.activities;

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
 * Serves as the listener for its own navigation drawer. The layout is only built for a logged-in
 * session; otherwise onCreate hands over to LoginActivity and finishes.
 */
public class AutoriseActionActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    private DrawerLayout drawer;
    TextView userNameSurnameView, userEmailView;
    ImageView userImgProfilView;
    /**
     * Static, so the nested fragment and the menu callbacks share the session built in onCreate.
     * It is replaced on every onCreate.
     */
    private static SessionManager2 sessionManager2;
    ImageView htab_header;
    private ArrayList<HashMap<String, String>> arraylist;
    private RequestQueue rQueue;
    /**
     * Only ever "0" in this class. It decides English or French layout and texts through
     * AppConfig.arrayEnglishEcoleId, and is sent as the school value in the action sync search.
     */
    private static String idEcole = "0";
    /**
     * Static so the tab listener and showAutorisationActionOffLine reach the same pager that
     * onCreate looked up.
     */
    private static ViewPager viewPager;
    Context context_this;
    Activity activity_this;
    /**
     * Filled from the local user row in onCreate. They feed the drawer header, the upload form and
     * the option menu handler.
     */
    private static String userName_this = "", userSurname_this = "", userId_this = "0", userEmail_this = "";
    /**
     * These defaults are what the Fonction tab shows when the intent has no extras or no local
     * administration row matches idDg, including the literal text "téléphone".
     */
    private String userTelephone_this = "", idDg="0", userDateSav_this = "", emailDg = "", titre = "", idMember = "0", prenomNom = "", telephone = "téléphone";
    private static DummyFragment dummyFragment;
    /**
     * Eight entries, so numColor wraps at 8. The second half repeats the first.
     */
    private static final int[] itemColorArray = {R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey, R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey};
    /**
     * numTab is the position of the last selected tab, read by DummyFragment.onItemClick. numColor
     * is the cursor into itemColorArray. Both are static, so they keep their values across
     * activity instances in the same process.
     */
    static int numTab=0, numColor=0;
    /**
     * Created in showEvaluationOffLine and appended to in showAutorisationActionOffLine, so that
     * order of calls is required.
     */
    private static ViewPagerAdapter adapter;
    //Base de données de AdministrationActivity
    private static final String dbName_administration = "magoenetmz508.db";
    /**
     * The label array fixes the column order used to fill tblRowValue_administration and to name
     * the extras sent to AutoriseActivity.
     */
    private static final String tblName_administration = "t_directeur";
    private static final String[] tblRowLabel_administration = AppConfig.ADMINISTRATION_TABLE_ROW;
    /**
     * Filled in onCreate in label order and copied into the AutoriseActivity intent. Entries stay
     * null when no row was loaded, and reach the intent as the text "null".
     */
    private static String[] tblRowValue_administration = new String[tblRowLabel_administration.length];
    private static final int dbVersion_administration = 3;
    //Base de données de AutorisationActionActivity
    private static final String dbName_ecole_action = "magoenetmz508.db";
    private static final String tblName_ecole_action = "t_ecole_action";
    /**
     * Slot 0 is the local id; every sync loop starts at 1, so it is never sent to the server.
     */
    private static final String[] tblRowLabel_ecole_action = AppConfig.TABLE_ROW_ECOLE_ACTION;
    private static final String[] tblRowType_ecole_action = AppConfig.TABLE_ROW_TYPE_ECOLE_ACTION;
    private static final int dbVersion_ecole_action = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);

        context_this = AutoriseActionActivity.this;
        activity_this = AutoriseActionActivity.this;
        SQLiteHandler db = new SQLiteHandler(context_this);
        sessionManager2 = new SessionManager2(context_this);
        // IS_LOGGEDING is read only after checkLoggedIn has run on the new session object.
        sessionManager2.checkLoggedIn();

        if(!sessionManager2.IS_LOGGEDING) {
            //Lancer la page de connection si non connecté.
            Intent intent_login = new Intent(context_this, LoginActivity.class);
            startActivity(intent_login);
            finish();
        }else{
            // userId_this is built with string concatenation, so a missing id becomes the text
            // "null" rather than a null reference.
            HashMap<String, String> user = db.getUserDetails();
            userName_this = user.get("Nom");
            userSurname_this = user.get("Prenom");
            userEmail_this = user.get("E_Mail");
            userId_this = "" + user.get("id");
            userTelephone_this = user.get("Telephone");
            userDateSav_this = user.get("Date_Inscription");
            // A fresh array on each onCreate, so values from an entry shown earlier do not carry
            // over when this one is not found.
            tblRowValue_administration = new String[tblRowLabel_administration.length];

            //Recuperer les données de l'intent launcher AdministrationActivity
            Bundle extras = getIntent().getExtras();
            if(extras!=null){
                // getString with a default returns "0" when the key is absent, so a missing idDg
                // looks up entry "0".
                idDg = extras.containsKey("idDg") ? (String) extras.getString("idDg", "0") : "0";

                //Services demandés
                HashMap<String, String> administration = AdministrationActivity.getAdministration_1(context_this, ""+idDg, 1);
                // The map holds a row count under nbrData and each column under "<label>_<row>".
                // Only row 0 is read below, so when several rows match, the first one wins.
                int nbrData = Integer.parseInt(""+administration.get("nbrData"));
                if(nbrData>0){
                    for(int i=0; i<tblRowLabel_administration.length; i++) {
                        tblRowValue_administration[i] = "" + administration.get(tblRowLabel_administration[i] + "_0");
                    }
                    // emailDg and titre come from columns 2 and 4 of row 0. prenomNom joins
                    // columns 6 and 7 with a space, and telephone takes column 16, so
                    // ADMINISTRATION_TABLE_ROW needs at least 17 entries.
                    emailDg = "" + administration.get(AppConfig.ADMINISTRATION_TABLE_ROW[2]+"_0");
                    titre = "" + administration.get(AppConfig.ADMINISTRATION_TABLE_ROW[4]+"_0");
                    prenomNom = tblRowValue_administration[6]+" "+tblRowValue_administration[7];
                    telephone = tblRowValue_administration[16];
                    idMember = "0";

                    //Verfier si le mail exixte
                    HashMap<String, String> telratroMemberOffLine = LoginActivity.getTelratroMemberOffLine(context_this, emailDg);
                    // When a local member row matches emailDg, its id, its names (columns 4 and 5)
                    // and its telephone (column 3) replace the administration values. idMember
                    // then picks the header photo.
                    if(Integer.parseInt(telratroMemberOffLine.get("nbrData")+"")>0) {
                        idMember = telratroMemberOffLine.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1]+"_0");
                        prenomNom = telratroMemberOffLine.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4]+"_0")+" "+telratroMemberOffLine.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5]+"_0");
                        telephone = telratroMemberOffLine.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3]+"_0");

                    }

                    //Acces administrateur
                    if(!sessionManager2.estUnResponsable && !sessionManager2.IS_TELRATRO_ADMIN[2]){
                        // The phone row is still listed in the Fonction tab, only empty, for users
                        // without the responsible flag or admin flag 2.
                        telephone = "";
                    }
                }
            }
            // Rights are set for the logged-in user and school id, then checked, before the layout
            // is chosen.
            sessionManager2.setDroit(context_this, userEmail_this, userId_this, ""+idEcole, "0", "");
            sessionManager2.checkDroit();

            // English layout when idEcole is in arrayEnglishEcoleId, French otherwise. The same
            // test picks the dialog and toast texts further down.
            if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                setContentView(R.layout.activity_tabs_header_ang);
            } else {
                setContentView(R.layout.activity_tabs_header_fr);
            }

            Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
            viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            Button addBottomButton = (Button) findViewById(R.id.addBottomButton);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
            htab_header = (ImageView) findViewById(R.id.htab_header);
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
            fab.hide();
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {}
            });
            addBottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    return;
                }
            });
            addBottomButton.setVisibility(View.GONE);

            //Photo administrateur
            String DG_list_image_URL = AppConfig.ROOT_LINK+"/telratroMembre/membre"+ idMember +"_262.png";

            // With idMember "0" (no local member match) the URL ends in membre0_262.png. The
            // placeholder shows while Glide loads, and DiskCacheStrategy.ALL keeps source and
            // resized copies on disk for later loads.
            Glide.with(activity_this)
                    .load(DG_list_image_URL)
                    .crossFade()
                    .thumbnail(0.00f)
                    .placeholder(R.drawable.profile_icon_90)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(htab_header);

            setSupportActionBar(toolbar);
            if(getSupportActionBar()!=null) {
                getSupportActionBar().setTitle("" + titre);
            }

            ActionBar actionBar = getSupportActionBar();
            // Throws NullPointerException here if no support action bar exists, before any action
            // bar call is made.
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // syncState sets the toolbar icon to match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Tab labels are taken from the adapter's getPageTitle once
            // showAutorisationActionOffLine attaches it to the pager.
            tabLayout.setupWithViewPager(viewPager);

            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimaryDark));
            collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimary));

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // numTab lets DummyFragment.onItemClick tell which tab a click came from.
                    // Position 1 is Autorisation because it is added second.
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

            htab_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Both branches end by building the tabs: online through the member sync callbacks,
            // offline by calling showEvaluationOffLine directly.
            if(isInternetConnected()){
                //Synchroniser le membre avec le serveur
                HashMap<String, String> telratroMemberOffLine = LoginActivity.getTelratroMemberOffLine(context_this, ""+emailDg);
                // The local member rows for emailDg are sent as rows to insert. The reply's items
                // then refresh the local member table.
                getTelratroMemberOnLine(context_this, telratroMemberOffLine);
            }else {
                showEvaluationOffLine();
            }
        }
    }

    //Synchroniser les données du membre avec le serveur puis afficher les informations.
    private void getTelratroMemberOnLine(final Context context, final HashMap<String, String> itemExist){
        // The type array is read with the same indices as the label array, so it must be at least
        // as long.
        final String[] tblRowLabel = AppConfig.TELRATRO_MEMBER_TABLE_ROW;
        final String[] tblRowType = AppConfig.TELRATRO_MEMBER_TABLE_ROW_TYPE;
        //on affiche le progressDialog
        String traduction = "Please wait ...";
        String traduction1 = "Sending ...";
        // English texts are already the defaults; this branch matters only for switching to
        // French.
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            traduction = "Please wait ...";
            traduction1 = "Sending ...";
        } else{
            traduction = "Patienter SVP...";
            traduction1 = "Envoie en cours...";
        }
        // Non-cancelable, and both the response and error listeners dismiss it, so it stays up
        // until Volley calls one of them.
        final ProgressDialog loading = ProgressDialog.show(context, traduction, traduction1, false, false);
        RequestQueue rQueue = Volley.newRequestQueue(context);
        rQueue.getCache().clear();
        rQueue.stop();
        // The request goes through AppController's shared queue with tag "req_login" (end of this
        // method), not through the local rQueue.
        com.android.volley.Request<String> stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override //La réponse reçue
                    public void onResponse(String response) {
                        //Fermer le progressDialog
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The other four keys must also be present: getString throws
                            // JSONException for a missing key, which jumps to the outer catch and
                            // skips every item.
                            boolean error_get = jsonObject.getBoolean("error_get");
                            String error_msg_get = jsonObject.getString("error_msg_get");
                            String error_msg_add = jsonObject.getString("error_msg_add");
                            String reqString = jsonObject.getString("reqString");
                            String reqArray = jsonObject.getString("reqArray");

                            if (!error_get) {
                                final JSONArray jsonArray = jsonObject.getJSONArray("item");
                                int nbr_items = jsonArray.length();
                                // Each item becomes one local row. Slot 0 is "0", and slots 1 and
                                // up come from the JSON field named by the same label.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String[] itemInfoItems = new String[tblRowLabel.length];
                                        itemInfoItems[0] = "0";
                                        for (int j = 1; j < tblRowLabel.length; j++) {
                                            itemInfoItems[j] = object.getString("" + tblRowLabel[j]);

                                            //Pour la securité
                                            if(tblRowLabel[j].equals("Mot_de_Passe") || tblRowLabel[j].equals("encrypted_password")){
                                                // Password columns are stored as a fixed mask, so
                                                // the local table keeps no server value for these
                                                // two labels.
                                                itemInfoItems[j] = "xxxxxx";
                                            }
                                        }
                                        //Création dans la base de données local
                                        SavItemsController.importeItem_3(context, "magoenetmz508.db", 3, tblRowLabel, itemInfoItems, "mazoughou_qcm_membre", "BySingleEntry", 0, 0, 0, 0, 2, 0);

                                    } catch (JSONException e) {
                                        // A malformed item only raises a toast; the loop carries
                                        // on with the next item.
                                        Toast.makeText(context, "Erreur: ", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            String message = e.getMessage();
                            Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
                        }
                        // Called after both success and JSON failure, so the tabs are built
                        // whatever the server returned.
                        showEvaluationOffLine();
                    }
                },
                new Response.ErrorListener() {
                    @Override //En cas d'erreur
                    public void onErrorResponse(VolleyError error) {
                        //Fermer le progressDialog
                        loading.dismiss();
                        //Afficher l'erreur
                        String traduction;
                        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                            traduction = "Eror! Connection problem";
                        } else{
                            traduction = "Erreur! Problème de connexion";
                        }

                        Toast.makeText(context, "" + traduction, Toast.LENGTH_LONG).show();
                        // After a network error the display step reads local data only.
                        showEvaluationOffLine();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("bddType", "1");
                params.put("tblName", "" + "mazoughou_qcm_membre");
                params.put("idOffLineIndex", "0");
                params.put("idOnLineIndex", "0");
                params.put("labelIndex", "1");
                params.put("idParentIndex", "2");
                params.put("singleEntryIndex", "1");
                params.put("dualEntryIndex", "2");
                //Requete de récupération
                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                params.put("typeReqGet", "BySingleEntry");
                // Keys are renumbered from 0 because column 0 is left out: label j goes to
                // tbl_rowLabel[j-1]. In the single search row, column 2 carries emailDg (key
                // tbl_rowValue_search[0][1]), and every other slot carries its own column label.
                for (int j = 1; j < tblRowLabel.length; j++) {
                    //Ligne de la table
                    params.put("tbl_rowLabel[" + (j - 1) + "]", "" + tblRowLabel[j]);
                    params.put("tbl_rowType[" + (j - 1) + "]", "" + tblRowType[j]);
                    //Valeur ligne à comparer avec la ligne distante
                    for (int i = 0; i < 1; i++) {
                        if (j == 2) {
                            params.put("tbl_rowValue_search[" + i + "][" + (j - 1) + "]", "" + emailDg);
                        } else {
                            params.put("tbl_rowValue_search[" + i + "][" + (j - 1) + "]", "" + tblRowLabel[j]);
                        }
                    }
                }
                //La valeur ligne à copier dans le serveur
                int nbr_items = Integer.parseInt("" + itemExist.get("nbrData"));
                // A missing nbrData becomes the text "null", and parseInt throws
                // NumberFormatException. With nbrData 1, row 0 sends tbl_rowValue_add[0][0]
                // onward, plus typeReqAdd[0]=insert and typeReqCheck[0]=BySingleEntry.
                for (int i = 0; i < nbr_items; i++) {
                    for (int j = 1; j < tblRowLabel.length; j++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + itemExist.get(tblRowLabel[j] + "_" + i));
                    }
                    //Requete pour ajout
                    params.put("typeReqAdd[" + i + "]", "insert");
                    params.put("typeReqCheck[" + i + "]", "BySingleEntry");
                }

                return params;
            }
        };
        // Response caching is off, so each launch reaches the server.
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    //Afficher les informations du membre dans un fragment.
    private void showEvaluationOffLine(){
        // A new adapter on each call, so tabs from an earlier call are not kept; the Fonction tab
        // becomes page 0.
        FragmentManager fragmentManager = getSupportFragmentManager();
        adapter = new ViewPagerAdapter(fragmentManager);
        // Four rows in fixed order: name, email, title, telephone. The telephone row is blank when
        // onCreate withheld it.
        List<DataModel> itemClasses = new ArrayList<>();
        itemClasses.add(new DataModel(new String[0][], "", ""+prenomNom, ""+prenomNom, "", "", "", 0, "", false, false, false, false, false, false));
        itemClasses.add(new DataModel(new String[0][], "", ""+emailDg, ""+emailDg, "", "", "", 0, "", false, false, false, false, false, false));
        itemClasses.add(new DataModel(new String[0][], "", ""+titre, ""+titre, "", "", "", 0, "", false, false, false, false, false, false));
        itemClasses.add(new DataModel(new String[0][], "", ""+telephone, ""+telephone, "", "", "", 0, "", false, false, false, false, false, false));
        //Les données à affichées dans les éléments: titre, couleur
        DataModel item = new DataModel(new String[0][], "Informations", "", "", "", "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false, false, false, false, false);
        dummyFragment = new DummyFragment(context_this, activity_this, item, itemClasses);
        adapter.addFrag(dummyFragment, "Fonction");
        // Only this first tab advances the cursor, so the Autorisation tab built next takes the
        // following color. Starting at 0, the tabs get amber_50 then cyan_50, and the next launch
        // starts at 1.
        numColor++;
        // Resetting at 8 keeps the index inside the eight-entry color array: 7 becomes 8, which
        // becomes 0.
        if(numColor>=8){
            numColor=0;
        }

        if(isInternetConnected()){
            // Local action rows are looked up first and sent as inserts. The sync callbacks then
            // call showAutorisationActionOffLine, as the offline branch does directly.
            HashMap<String, String> autorisationAction = AdministrationActivity.getAutorisationAction(context_this, "0", 3);
            getAutorisationActionOnLine(context_this, autorisationAction);
        }else {
            showAutorisationActionOffLine();
        }
    }

    //Demander les donnée de actions des ecoles
    //Mémoriser les données de actions des ecoles
    private void getAutorisationActionOnLine(final Context context, final HashMap<String, String> itemExist){
        //on affiche le progressDialog
        String traduction = "Please wait ...";
        String traduction1 = "Sending ...";
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            traduction = "Please wait ...";
            traduction1 = "Sending ...";
        } else{
            traduction = "Patienter SVP...";
            traduction1 = "Envoie en cours...";
        }
        final ProgressDialog loading = ProgressDialog.show(context, traduction, traduction1, false, false);
        RequestQueue rQueue = Volley.newRequestQueue(context);
        rQueue.getCache().clear();
        rQueue.stop();
        com.android.volley.Request<String> stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override //La réponse reçue
                    public void onResponse(String response) {
                        //Fermer le progressDialog
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean error_get = jsonObject.getBoolean("error_get");
                            String error_msg_get = jsonObject.getString("error_msg_get");
                            String error_msg_add = jsonObject.getString("error_msg_add");
                            String reqString = jsonObject.getString("reqString");
                            String reqArray = jsonObject.getString("reqArray");

                            // Unlike the member sync, a server-side error here is shown through
                            // error_msg_get.
                            if (!error_get) {
                                final JSONArray jsonArray = jsonObject.getJSONArray("item");
                                int nbr_items = jsonArray.length();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // Slot 0 is forced to "0" and the other slots mirror the
                                        // server item by label. The row is then written to
                                        // t_ecole_action with importeItem_2.
                                        String[] itemInfoItems = new String[tblRowLabel_ecole_action.length];
                                        itemInfoItems[0] = "0";
                                        for (int j = 1; j < tblRowLabel_ecole_action.length; j++) {
                                            itemInfoItems[j] = object.getString("" + tblRowLabel_ecole_action[j]);
                                        }
                                        //Création dans la base de données local
                                        SavItemsController.importeItem_2(context, dbName_ecole_action, dbVersion_ecole_action, tblRowLabel_ecole_action, itemInfoItems, tblName_ecole_action, "BySingleEntry", 2, 0);

                                    } catch (JSONException e) {
                                        Toast.makeText(context, "Erreur: ", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                Toast.makeText(context, "" + error_msg_get, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            String message = e.getMessage();
                            Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
                        }
                        // Runs after success or parse failure, so the Autorisation tab and the
                        // adapter are attached on this path too.
                        showAutorisationActionOffLine();
                    }
                },
                new Response.ErrorListener() {
                    @Override //En cas d'erreur
                    public void onErrorResponse(VolleyError error) {
                        //Fermer le progressDialog
                        loading.dismiss();
                        //Afficher l'erreur
                        String traduction;
                        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                            traduction = "Eror! Connection problem";
                        } else{
                            traduction = "Erreur! Problème de connexion";
                        }

                        Toast.makeText(context, "" + traduction, Toast.LENGTH_LONG).show();
                        showAutorisationActionOffLine();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("bddType", "1");
                params.put("tblName", "" + tblName_ecole_action);
                params.put("idOffLineIndex", "0");
                params.put("idOnLineIndex", "0");
                params.put("labelIndex", "1");
                params.put("idParentIndex", "2");
                params.put("singleEntryIndex", "1");
                params.put("dualEntryIndex", "2");
                //Requete de récupération
                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                // typeReqGet is "all" here, against "BySingleEntry" for members. The search row
                // carries idEcole at key tbl_rowValue_search[0][2] and the fixed text "ecoletable"
                // at [0][3].
                params.put("typeReqGet", "all");
                for (int j = 1; j < tblRowLabel_ecole_action.length; j++) {
                    //Ligne de la table
                    params.put("tbl_rowLabel[" + (j - 1) + "]", "" + tblRowLabel_ecole_action[j]);
                    params.put("tbl_rowType[" + (j - 1) + "]", "" + tblRowType_ecole_action[j]);
                    //Valeur ligne à comparer avec la ligne distante
                    for (int i = 0; i < 1; i++) {
                        if (j == 3) {
                            params.put("tbl_rowValue_search[" + i + "][" + (j - 1) + "]", "" + idEcole);
                        }else if (j == 4) {
                            params.put("tbl_rowValue_search[" + i + "][" + (j - 1) + "]", "" + "ecoletable");
                        }  else {
                            params.put("tbl_rowValue_search[" + i + "][" + (j - 1) + "]", "" + tblRowLabel_ecole_action[j]);
                        }
                    }
                }
                //La valeur ligne à copier dans le serveur
                int nbr_items = Integer.parseInt("" + itemExist.get("nbrData"));
                // Same nbrData rule as the member sync: each local row adds its column values plus
                // one typeReqAdd and typeReqCheck pair.
                for (int i = 0; i < nbr_items; i++) {
                    for (int j = 1; j < tblRowLabel_ecole_action.length; j++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + itemExist.get(tblRowLabel_ecole_action[j] + "_" + i));
                    }
                    //Requete pour ajout
                    params.put("typeReqAdd[" + i + "]", "insert");
                    params.put("typeReqCheck[" + i + "]", "BySingleEntry");
                }

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Turns every local action row into a list row, appends the Autorisation tab, then attaches
     * the adapter. It needs adapter from showEvaluationOffLine, so it must run after that method.
     */
    private void showAutorisationActionOffLine(){
        //Liste des actions autorisables
        ArrayList<DataModel> itemClasses = new ArrayList<>();
        // nbrData gives the row count, and each column is read under "<label>_<row>".
        HashMap<String, String> itemEcole = AdministrationActivity.getAutorisationAction(context_this, "0", 3);
        int nbrData_itemEcole = Integer.parseInt("" + itemEcole.get("nbrData"));

        for (int now = 0; now < nbrData_itemEcole; now++) {
            // Each row array spans every label including slot 0, so onItemClick can map each slot
            // back to its label name.
            String[] rowType_itemEcole = new String[tblRowLabel_ecole_action.length];
            for (int i = 0; i < rowType_itemEcole.length; i++) {
                rowType_itemEcole[i] = itemEcole.get(tblRowLabel_ecole_action[i] + "_" + now);
            }

            //Les données à affichées dans les éléments: label
            DataModel item = new DataModel(new String[][]{rowType_itemEcole}, "" + rowType_itemEcole[1], "" + rowType_itemEcole[2], "", "", "", "" + Constantes.NUMERATION, 0, "" + itemColorArray[numColor], false, false, false, false, false, false);
            // Columns 1 and 2 give the displayed texts. The whole row array rides on the item for
            // the click handler.
            itemClasses.add(item);
        }

        //Les données à affichées dans les éléments: titre, couleur
        DataModel item = new DataModel(new String[0][], "Enfants", "", "", "", "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false, false, false, false, false);
        dummyFragment = new DummyFragment(context_this, activity_this, item, itemClasses);
        adapter.addFrag(dummyFragment, "Autorisation");

        // A failure while attaching is reported through AppController.showMessage instead of
        // ending the activity.
        try {
            viewPager.setAdapter(adapter);
        }catch (Exception e){
            AppController.showMessage(context_this, "" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only a closed drawer lets Back leave the activity.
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
        if(sessionManager2.IS_LOGGEDING) {
            // Logged in: the school menu with its add and switch items hidden, plus a filled
            // drawer header. Otherwise the login menu is used.
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
            menu.findItem(R.id.action_add).setVisible(false);
            //Masquer l'option "Rattachement multiple"
            menu.findItem(R.id.action_switch).setVisible(false);

            //Ajouter les informations de l'utilisateur au drawer
            String fullNameHeader = "" + userName_this + " " + userSurname_this;
            // The header views are looked up each time the menu is created. They come from the
            // layout set in onCreate.
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(fullNameHeader);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail_this);
            userImgProfilView = (ImageView) findViewById(R.id.imageView);

            //Charger l'image
            String headerImgUrl = AppConfig.ROOT_LINK+"/telratroMembre/membre"+ userId_this +"_262.png";

            // The URL is built from the user id, the same pattern as the administration photo in
            // onCreate. CircleTransform crops it round.
            Glide.with(activity_this)
                    .load(headerImgUrl)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);

            //Traduire les titre du bouton gauche.
            AppController.SetMenuTitle(context_this, menu, ""+idEcole);

        }else{
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // AppController handles every drawer item with the school id. Returning false leaves no
        // item shown as selected in the NavigationView.
        AppController.NavigationItem(activity_this, context_this, item, ""+idEcole, "", "", "", "", "", "", "");
        drawer.closeDrawers();

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        String labelEvaluation = "Scolarité";
        // AppController handles the item with the user and school data. The default handling still
        // runs, and its result is returned.
        AppController.OptionsItem(activity_this, context_this, item, ""+idEcole, "", "", "", labelEvaluation, "", ""+userEmail_this, "", "", ""+userId_this, "", "", "", "", sessionManager2);

        return super.onOptionsItemSelected(item);
    }

    public boolean isInternetConnected() {

        // getActiveNetworkInfo reports any network type, not only Wi-Fi. Null means no active
        // network and counts as offline.
        final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = connMgr.getActiveNetworkInfo();

        if (wifi != null && wifi.isConnected()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Lists DataModel rows on a colored background. Both tabs use this class, and only clicks
     * while the second tab is selected open AutoriseActivity.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        List<DataModel> itemListClasses;
        int color;
        String title;
        Context context;
        Activity activity;

        /**
         * Public no-argument constructor so the fragment framework can create the class. The
         * fields then keep their defaults: null list and color 0.
         */
        public DummyFragment() {

        }

        /**
         * Color and title are taken from the header item. The row list is held by reference, not
         * copied.
         */
        public DummyFragment(Context context_main, Activity activity_main, DataModel item, List<DataModel> itemClasses) {

            this.color = item.IMAGE_SRC_ITEM;
            this.title = item.LABEL_ITEM_LEVL_1;
            this.itemListClasses = itemClasses;
            this.context = context_main;
            this.activity = activity_main;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without attaching, because the pager adds the returned view itself.
            View v = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout frmlay = (FrameLayout) v.findViewById(R.id.dummyfrag_bg);
            frmlay.setBackgroundColor(color);

            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.dummyfrag_scrollableview);
            // Fixed size tells RecyclerView that item changes do not alter the list's own size,
            // which spares layout passes.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
            recyclerView.setHasFixedSize(true);

            // This fragment is passed as the ItemListener, so row clicks come back to onItemClick
            // below.
            DessertAdapter_2 adapter2 = new DessertAdapter_2(activity, context, itemListClasses, this);
            recyclerView.setAdapter(adapter2);

            return v;
        }

        //Ouvrir l'autorisation de l'action choisie depuis l'onglet "Autorisation"
        @Override
        public void onItemClick(View itemView, DataModel item, int position, Context context, Activity activity) {
            // Depends on numTab from the tab listener. Clicks on Fonction rows do nothing.
            if(numTab==1){
                Intent intent = new Intent(context, AutoriseActivity.class);
                // Extras carry the administration row under its labels, then the clicked action
                // row under the action labels. TBL_STRING[0] must be no longer than
                // tblRowLabel_ecole_action, or ArrayIndexOutOfBoundsException is thrown.
                for(int i=0; i<tblRowLabel_administration.length; i++) {
                    intent.putExtra("" + tblRowLabel_administration[i], "" + tblRowValue_administration[i]);
                }
                for(int i=0; i<item.TBL_STRING[0].length; i++) {
                    intent.putExtra("" + tblRowLabel_ecole_action[i], "" + item.TBL_STRING[0][i]);
                }
                startActivity(intent);
            }
        }

        @Override
        public void onCheckBoxClick(View itemView, DataModel item, int position, Context context, Activity activity) {

        }

        @Override
        public void onCheckBoxClick_1(View itemView, DataModel item, int position, Context context, Activity activity) {

        }
    }

    /**
     * Fragments and titles sit in two lists kept the same length. addFrag is the only way in, so
     * index i in one list matches index i in the other.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions follow insertion order: 0 is Fonction, 1 is Autorisation.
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
            // TabLayout reads these through setupWithViewPager to label the tabs.
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) { //RESULT_CANCELED = 0
            return;
        } else if (requestCode == 1) {
            //récupérer l'URI contenant l'image sélectionnée
            if (data != null) {
                // Only request code 1 with data is handled. The returned content URI is decoded to
                // a full Bitmap through the content resolver.
                Uri returnUri = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), returnUri);
                    uploadImage(context_this, activity_this, bitmap);

                } catch (IOException e) {
                    // A read failure is only logged, so nothing is uploaded and the user sees no
                    // message.
                    e.printStackTrace();
                }
            }
        }
        return;
    }

    /**
     * Posts the bitmap as multipart data with the user id, and restarts this screen when the
     * server reports no error.
     */
    private void uploadImage(final Context context, final Activity activity, final Bitmap uImg){
        String traduction = "Importing ...";
        String traduction1 = "Importing ...";
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            traduction = "Please wait ...";
            traduction1 = "Importing ...";
        } else{
            traduction = "Patienter SVP...";
            traduction1 = "Importation...";
        }

        //on affiche le progressDialog
        final ProgressDialog loading = ProgressDialog.show(context,""+traduction,""+traduction1,false,false);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, AppConfig.SAV_IMG_PROFIL_URL,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        loading.dismiss();//on désactive le progressDialog
                        // rQueue is assigned at the end of this method before the request is
                        // queued, so it is set when either callback runs.
                        rQueue.getCache().clear();//on reinitialise la memoire caches
                        rQueue.stop();
                        try {
                            // The reply must hold error_msg, imgUrl and error. A JSON error is
                            // caught and ignored, so only the closed dialog marks the end.
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            String error_msg = jsonObject.getString("error_msg");
                            String imgUrl = jsonObject.getString("imgUrl");
                            boolean error = jsonObject.getBoolean("error");
                            Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();

                            if(!error){
                                // getIntent() reuses the original extras, so the new instance
                                // shows the same administration entry.
                                startActivity(getIntent());
                            }

                        } catch (JSONException ignored) {

                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();//on désactive le progressDialog
                        rQueue.stop();
                        //Afficher l'erreur
                        String traduction;
                        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                            traduction = "Eror! Connection problem";
                        } else{
                            traduction = "Erreur! Problème de connexion";
                        }
                        Toast.makeText(context, ""+traduction, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // userId_this comes from the local user row read in onCreate.
                params.put("userId", ""+userId_this);

                return params;
            }
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                //Nom du fichier basé sur l'heure courante
                long imagename =  System.currentTimeMillis();
                // The current time in milliseconds gives each upload its own file name, sent under
                // the form field "filename".
                params.put("filename", new DataPart(imagename+".png", getFileDataFromDrawable(uImg)));

                return params;
            }
        };

        //Délai d'attente 0 et une seule nouvelle tentative
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new queue for each upload; both callbacks stop it after the reply.
        rQueue = Volley.newRequestQueue(context_this);
        rQueue.add(volleyMultipartRequest);
    }

    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 80. The whole bitmap is encoded in
        // memory before sending.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

}
