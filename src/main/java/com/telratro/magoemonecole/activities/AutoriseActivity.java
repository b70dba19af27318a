/*
 * Shows a logged-in user a two-tab screen about one school action and the staff row passed in the
 * intent: a "Fonction" tab with the action label, name, email, title and phone, and an
 * "Autorisation" tab listing authorisation rows. onCreate checks the session, loads the staff and
 * action rows from local storage into static arrays, picks the English or French layout from the
 * school id, then calls showEvaluationOffLine. That method adds the first tab, then either posts a
 * search and imports the returned rows into the local table, or when offline goes straight to
 * showAutorisationOffLine, which reads local rows, adds the second tab and only then sets the
 * pager adapter. Static fields (school id, row arrays, numTab, numColor, pager, adapter) are
 * shared with the nested fragments and outlive each instance. A gallery image returned with
 * request code 1 is compressed to PNG and sent as a multipart upload.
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
 * Implements the navigation listener so taps in the drawer reach onNavigationItemSelected, which
 * hands them to AppController.
 */
public class AutoriseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both hold this activity; they are passed to helpers and used inside anonymous listeners,
     * where a bare this would mean the listener object.
     */
    Context context_this; Activity activity_this;

    /**
     * Static, so each new instance replaces it; onCreate sets it, and onCreateOptionsMenu and
     * onOptionsItemSelected read it later.
     */
    private static SessionManager2 sessionManager2;
    ImageView htab_header;
    TextView userNameSurnameView, userEmailView; ImageView userImgProfilView;
    private DrawerLayout drawer;

    /**
     * Filled from the local user row in onCreate; an empty string until then.
     */
    private String userTelephone_this = "", userDateSav_this = "";

    /**
     * Holds the queue made by the latest uploadImage call, so that call's listeners can clear and
     * stop it.
     */
    private RequestQueue rQueue;

    /**
     * idDg is the staff row id from the extras; emailDg and titre come from column 2 and column 4
     * of that row. titre is both the toolbar title and the value searched in column 2 of the
     * authorisation table.
     */
    private String idDg = "0",  emailDg = "", titre = "";
    /**
     * Stays "0" unless a member row matches the staff email; it builds the header image URL.
     */
    private String idMember = "0";
    /**
     * Action id read from the extras under the key TABLE_ROW_ECOLE_ACTION[1]; "0" when the key is
     * absent.
     */
    private String idAction="0";

    /**
     * Shown in the Fonction tab; the phone is cleared in onCreate unless the user is a responsible
     * or has the admin flag at index 2.
     */
    private String prenomNom = ""; private String telephone ="";

    /**
     * Static school id; membership in AppConfig.arrayEnglishEcoleId switches layouts and dialog
     * texts to English, and it is passed to the session rights and menu helpers.
     */
    private static String idEcole = "0";

    /**
     * Static user fields filled from the local user row; used by the drawer header, the profile
     * image URL and the upload.
     */
    private static String userId_this = "0"; private static String userEmail_this = ""; private static String userName_this = ""; private static String userSurname_this = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        context_this = this;
        activity_this = this;

        // Local store that supplies the logged-in user's details below.
        final SQLiteHandler db = new SQLiteHandler(context_this);

        HashMap<String, String> idUser;
        sessionManager2 = new SessionManager2(context_this);
        sessionManager2.checkLoggedIn();
        // Si pas encore logué : page de connexion
        if (!sessionManager2.IS_LOGGEDING) {
            // A user who is not logged in gets the login screen and this activity ends here,
            // without any layout being set.
            startActivity(new Intent(context_this, LoginActivity.class));
            finish();
        } else {
            // The map's keys are column names; ""+ on the id turns a missing value into the text
            // "null" rather than a null reference.
            idUser = db.getUserDetails();
            userName_this = idUser.get("Nom");
            userSurname_this = idUser.get("Prenom");
            userEmail_this = idUser.get("E_Mail");
            userId_this = ""+idUser.get("id");
            userTelephone_this = idUser.get("Telephone");
            userDateSav_this = idUser.get("Date_Inscription");

            // Récuperer les données transmises
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                // Falls back to "0" when the extra is absent, so the staff lookup then searches
                // for id "0".
                idDg = bundle.containsKey("idDg")? bundle.getString("idDg", "0") : "0";
                // the school of the staff row, which AutoriseActionActivity hands on with the row
                idEcole = bundle.getString(AppConfig.ADMINISTRATION_TABLE_ROW[3], "0");

                // The lookup returns a map with a row count under "nbrData" and values under
                // "<column>_<row>"; only row 0 is read. A missing count becomes the text "null",
                // which parseInt rejects with NumberFormatException.
                final HashMap<String, String> repDetail_2 = AdministrationActivity.getAdministration_1( context_this, ""+idDg, 1);

                int numData_admin = Integer.parseInt("" + repDetail_2.get("nbrData"));

                if(numData_admin > 0) {
                    // Copies row 0 into the static array, index for index with the label array, so
                    // DummyFragment_.onItemClick can put the values back into extras.
                    for (int i = 0; i < tblRowLabel_administration.length; i++) {
                        tblRowValue_administration[i] = "" + repDetail_2.get(tblRowLabel_administration[i] + "_0");
                    }

                    emailDg = "" + repDetail_2.get(AppConfig.ADMINISTRATION_TABLE_ROW[2] + "_0");
                    titre = "" + repDetail_2.get(AppConfig.ADMINISTRATION_TABLE_ROW[4] + "_0");

                    // Defaults for name and phone come from columns 6, 7 and 16 of the staff row;
                    // a matching member row below replaces them.
                    prenomNom = tblRowValue_administration[6] +" "+tblRowValue_administration[7];
                    telephone = tblRowValue_administration[16];

                    idMember = "0";
                    // Looks up the member by the staff email in local storage; when found, its
                    // columns 1, 4, 5 and 3 set the member id, the two name parts and the phone.
                    final HashMap<String, String> repDetail_3= LoginActivity.getTelratroMemberOffLine(context_this, ""+emailDg );
                    if (Integer.parseInt("" +  repDetail_3.get("nbrData")) > 0) {
                        idMember = repDetail_3.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_" + 0);
                        prenomNom = repDetail_3.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4] + "_" + 0) +" "+repDetail_3.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5] + "_" + 0);
                        telephone = repDetail_3.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3] + "_" + 0);
                    }



                }

                // The action row is read under the same label that is column 1 of the action
                // table, and its values fill tblRowValue_ecole_action; column 1 later serves as a
                // search value and column 2 as the Fonction tab's first line.
                idAction = bundle.containsKey(AppConfig.TABLE_ROW_ECOLE_ACTION[1])? bundle.getString(""+AppConfig.TABLE_ROW_ECOLE_ACTION[1], "0") : "0";
                final HashMap<String, String> repDetail_ = AdministrationActivity.getAutorisationAction( context_this, ""+idAction, 1);

                int numData_ = Integer.parseInt("" + repDetail_.get("nbrData"));

                if(numData_ > 0) {
                    for (int i = 0; i < tblRowLabel_ecole_action.length; i++) {
                        tblRowValue_ecole_action[i] = "" + repDetail_.get(tblRowLabel_ecole_action[i] + "_0");
                    }
                }


                }
            // Rights are set for this user and school, then checkDroit fills the flags read on the
            // next line, so the order of these two calls matters.
            sessionManager2.setDroit(context_this, userEmail_this, userId_this, ""+idEcole, "0", "");
            sessionManager2.checkDroit();
            // Example: a user who is neither responsible nor has admin flag 2 sees an empty phone
            // line in the Fonction tab.
            if(!sessionManager2.estUnResponsable && !sessionManager2.IS_TELRATRO_ADMIN[2])  telephone = "";
         // Langue de l'affichage
            if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                setContentView(R.layout.activity_tabs_header_ang);
            }
            else {
                setContentView(R.layout.activity_tabs_header_fr);
            }
// Every id below is looked up in whichever layout was just set, so both layouts need the same ids
// or findViewById returns null.
Toolbar toolbar = findViewById(R.id.htab_toolbar);
            viewPager = findViewById(R.id.htab_viewpager);
            drawer = findViewById(R.id.drawer_layout);

            Button addBottomButton = findViewById(R.id.addBottomButton);

            TabLayout tabLayout = findViewById(R.id.htab_tabs);


            CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.htab_collapse_toolbar);

             htab_header = findViewById(R.id.htab_header);

            FloatingActionButton fab_tabs_header = findViewById(R.id.fab_tabs_header);

            // The floating button and the bottom button are not shown on this screen.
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

            // With no matching member, idMember is "0" and the URL ends in membre0_262.png; the
            // placeholder stays until the image loads.
            String url_img_profil_etmah = AppConfig.ROOT_LINK +"/telratroMembre/membre"+ idMember +"_262.png";

            Glide.with(activity_this)
                    .load(url_img_profil_etmah)
                    .crossFade()
                    .thumbnail(0.0f)
                    .placeholder(R.drawable.profile_icon_90)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(htab_header );
            // The title is the staff row's column 4, or an empty string when no staff row was
            // found.
            setSupportActionBar(toolbar);
            if ( getSupportActionBar() != null ) {
                getSupportActionBar().setTitle(""+titre);
            }
            final ActionBar  actionbar =  getSupportActionBar();
            // requireNonNull throws if no action bar exists; setSupportActionBar above installs
            // the toolbar as one.
            Objects.requireNonNull(actionbar).setDisplayHomeAsUpEnabled( true );
            // The toggle binds the toolbar's home icon to the drawer; syncState sets the icon to
            // match the drawer's current state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            final NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // Links tabs to the pager now; the tabs get their pages once showAutorisationOffLine
            // sets the adapter.
            tabLayout.setupWithViewPager(viewPager);
            collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimaryDark));
            collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimary));
            // Stores the selected position in static numTab, which DummyFragment_.onItemClick
            // reads; position 1 is the Autorisation tab because it is added second.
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


            htab_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

              // Runs last, after the pager and colours are available, because it builds the tabs
              // and may start the network request.
              showEvaluationOffLine();
    } }

    /**
     *  Table de l'Activité
     **/

    private static final int dbVersion_ecole_autorisation = 3;
    /**
     * Both tables live in the same database file at version 3; these values go to
     * SavItemsController when rows are imported.
     */
    private static final String dbName_ecole_autorisation = "magoenetmz508.db";
    private static final String tblName_ecole_autorisation = "t_ecole_autorisation";

    private static final int dbVersion_ecole_action = 3;
    private static final String dbName_ecole_action = "magoenetmz508.db";
    private static final String tblName_ecole_action = "t_ecole_action";

    /**
     * Eight background colours, cycled through by numColor, one per tab header.
     */
    private static final int[] itemColorArray = new int[] {R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey, R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey};

    /**
     * Static index of the selected tab, written by the tab listener.
     */
    static int numTab = 0;
    /**
     * Static cycle index into itemColorArray; after the Fonction tab it is advanced and wrapped,
     * e.g. 7 becomes 8 and is reset to 0.
     */
    private static int numColor = 0;

    /**
     * Label and type arrays alias AppConfig; each value array has the length of its label array,
     * and index i of a value belongs to label i.
     */
    private static final String[] tblRowLabel_administration = AppConfig.ADMINISTRATION_TABLE_ROW;
    /**
     * Static, so values stay from one instance to the next until overwritten in onCreate.
     */
    private static String[] tblRowValue_administration = new String[tblRowLabel_administration.length];

    private static final String[] tblRowLabel_ecole_action = AppConfig.TABLE_ROW_ECOLE_ACTION;
    private static final String[] tblRowValue_ecole_action = new String[AppConfig.TABLE_ROW_ECOLE_ACTION.length];
    private static final String[] tblRowType_ecole_action = AppConfig.TABLE_ROW_TYPE_ECOLE_ACTION;

    private static final String[] tblRowLabel_ecole_autorisation = AppConfig.TABLE_ROW_ECOLE_AUTORISATION;
    private static final String[] tblRowType_ecole_autorisation = AppConfig.TABLE_ROW_TYPE_ECOLE_AUTORISATION;

    /**
     * Static pager, last fragment and adapter, replaced by each new instance.
     */
    private static ViewPager viewPager;
     private static DummyFragment dummyFragment;
    private static ViewPagerAdapter adapter;

    private ArrayList<HashMap<String, String>> arraylist;

    /**
     * Builds the Fonction tab: five rows (action label, name, email, title, phone) and a header
     * model whose label is "Informations" and whose colour paints the tab background. It then
     * either fetches authorisation rows online or reads them from local storage, and both paths
     * end by adding the second tab.
     */
    private void showEvaluationOffLine() {

        /**  --- Informations --  **/

        FragmentManager fragmentManager = getSupportFragmentManager();
        adapter = new ViewPagerAdapter(  fragmentManager);

        ArrayList<DataModel> listSubItem = new ArrayList<>();
        String LABEL_ITEM_LEVL_2 = "", DATE_ITEM=""; String LABEL_ITEM_LEVL_1=""; String LABEL_ITEM_LEVL_3="";
        // Couleur de fond du fragment (0 pour les items)
        int IMAGE_SRC_ITEM = 0;
        boolean want_credit = false, want_credit_gestion = false,  want_credit_flag = false, want_credit_gestion_flag = false, want_credit_personnel = false, want_credit_personnel_flag = false;
        // Each of these rows carries an empty table, so a click on them has no row values to pass
        // on.
        String[][] tblString = new String[0][0];
        LABEL_ITEM_LEVL_1 = "";
        // If no action row was found the array slot is still null and ""+ shows the text "null".
        LABEL_ITEM_LEVL_2 = ""+tblRowValue_ecole_action[2];
        LABEL_ITEM_LEVL_3 = "";
        listSubItem.add( new DataModel(tblString, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3, DATE_ITEM, "", "", IMAGE_SRC_ITEM, "", want_credit, want_credit_flag, want_credit_gestion, want_credit_gestion_flag, want_credit_personnel, want_credit_personnel_flag) );

        tblString = new String[0][0];
        LABEL_ITEM_LEVL_1 = "";
        LABEL_ITEM_LEVL_2 = ""+prenomNom;
        LABEL_ITEM_LEVL_3 = ""+prenomNom;
        listSubItem.add( new DataModel(tblString, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3, DATE_ITEM, "", "", IMAGE_SRC_ITEM, "", want_credit, want_credit_flag, want_credit_gestion, want_credit_gestion_flag, want_credit_personnel, want_credit_personnel_flag) );

        tblString = new String[0][0];
        LABEL_ITEM_LEVL_1 = "";
        LABEL_ITEM_LEVL_2 = ""+emailDg;
        LABEL_ITEM_LEVL_3 = ""+emailDg;
        listSubItem.add( new DataModel(tblString, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3, DATE_ITEM, "", "", IMAGE_SRC_ITEM, "", want_credit, want_credit_flag, want_credit_gestion, want_credit_gestion_flag, want_credit_personnel, want_credit_personnel_flag) );

        tblString = new String[0][0];
        LABEL_ITEM_LEVL_1 = "";
        LABEL_ITEM_LEVL_2 = ""+titre;
        LABEL_ITEM_LEVL_3 = ""+titre;
        listSubItem.add( new DataModel(tblString, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3, DATE_ITEM, "", "", IMAGE_SRC_ITEM, "", want_credit, want_credit_flag, want_credit_gestion, want_credit_gestion_flag, want_credit_personnel, want_credit_personnel_flag) );

        tblString = new String[0][0];
        LABEL_ITEM_LEVL_1 = "";
        LABEL_ITEM_LEVL_2 = ""+telephone;
        LABEL_ITEM_LEVL_3 = ""+telephone;
        listSubItem.add( new DataModel(tblString, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3, DATE_ITEM, "", "", IMAGE_SRC_ITEM, "", want_credit, want_credit_flag, want_credit_gestion, want_credit_gestion_flag, want_credit_personnel, want_credit_personnel_flag) );

        tblString = new String[0][0];
        LABEL_ITEM_LEVL_1 = "Informations";
        LABEL_ITEM_LEVL_2 =  "";
        LABEL_ITEM_LEVL_3 = "";
        // Only the header model gets a resolved colour int; the rows above keep 0.
        IMAGE_SRC_ITEM = ContextCompat.getColor(context_this, itemColorArray[numColor]);

            DataModel dataModelItem = new DataModel(tblString, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3, DATE_ITEM, "", "", IMAGE_SRC_ITEM, "", want_credit, want_credit_flag, want_credit_gestion, want_credit_gestion_flag, want_credit_personnel, want_credit_personnel_flag);
        // The fragment takes its background colour from the header model and its list from
        // listSubItem; the tab text comes from the title given to addFrag.
        dummyFragment = new DummyFragment(  context_this, activity_this, dataModelItem, listSubItem );
        adapter.addFrag( dummyFragment, "Fonction");
        numColor++;
        if(numColor >= itemColorArray.length) numColor = 0;

        // Only tells whether a network is active; it says nothing about the server answering.
        boolean condition_online = isInternetConnected();

        if(condition_online) {

            // The argument pairs follow the search in getParams: the action id with column 3 and
            // the school id with column 5.
            HashMap<String, String> repDetail_1 = AdministrationActivity.getAutorisation_2( context_this, ""+tblRowValue_ecole_action[1], 3, ""+idEcole, 5);
            getAutorisationOnLine(context_this, repDetail_1);

        } else { showAutorisationOffLine(); }
    }

    /**
     * Shows a dialog the user cannot dismiss, posts a search for authorisation rows and, on
     * success, imports each returned item into the local table. Both the success and the error
     * listener end with showAutorisationOffLine, so the second tab is always built from local
     * rows.
     */
    private void getAutorisationOnLine(final Context context, HashMap<String, String> mapData) {
        String title_attente = "Patienter SVP...";
        String message_attente="Envoie en cours...";
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            title_attente = "Please wait ...";
            message_attente="Sending ...";
        }
        final ProgressDialog loading = ProgressDialog.show(context, "" + title_attente, "" + message_attente, false, false);

        // This queue only has its cache cleared and is then stopped; the request below goes to the
        // shared AppController queue instead.
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        cacheQueue.getCache().clear();
        cacheQueue.stop();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,


                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        loading.dismiss();

                        try {
                            // Each of these five keys must be present; if one is missing,
                            // getString or getBoolean throws, the import is skipped and the
                            // message is toasted.
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error_get");
                            String msg_get = jObj.getString("error_msg_get");
                            String msg_get_ = jObj.getString("error_msg_add");
                            String reqString = jObj.getString("reqString");
                            String reqArray = jObj.getString("reqArray");


                            if (!error) {

                                JSONArray JSONArray = jObj.getJSONArray("item");
                                int jObj_length = JSONArray.length();




                                // The try sits inside the loop, so one malformed item is toasted
                                // and the following items are still imported.
                                for (int i_item = 0; i_item < JSONArray.length(); i_item++) {
                                    try {
                                        JSONObject jsonData = JSONArray.getJSONObject(i_item);

                                        // Column 0 is set to "0" and columns 1 onward are read by
                                        // label name; e.g. with seven labels the row is {"0",
                                        // item[label1], ..., item[label6]}.
                                        String[] tblString_ = new String[tblRowLabel_ecole_autorisation.length]; tblString_[0] = "0";
                                        for (int i = 1; i < tblRowLabel_ecole_autorisation.length; i++) {
                                            tblString_[i] = jsonData.getString(""+tblRowLabel_ecole_autorisation[i]);
                                        }

                                        // insertion MYSQL-->SqLite
                                        SavItemsController.importeItem_3( context , dbName_ecole_autorisation, dbVersion_ecole_autorisation, tblRowLabel_ecole_autorisation, tblString_, tblName_ecole_autorisation, "ByQuintEntry", 0, 2, 3, 4, 5, 6);

                                    } catch (JSONException e) {
                                        String msgBug = e.getMessage();

                                        Toast.makeText(context, ""+ msgBug, Toast.LENGTH_LONG).show();
                                    }
                                }

                            }

                        }
                        catch (JSONException e) {
                            // JSON error
                            String msgBug = e.getMessage();
                            Toast.makeText(context, ""+msgBug, Toast.LENGTH_LONG).show();
                        }

                        // Reached after a successful import and after a JSON failure alike.
                        showAutorisationOffLine();

                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        String titleError = "Erreur! Probl\u00e8me de connexion";
                        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                            titleError = "Eror! Connection problem";
                        }

                        Toast.makeText(context, "" + titleError, Toast.LENGTH_LONG).show();

                        // The error path still builds the Autorisation tab, from whatever rows are
                        // already stored locally.
                        showAutorisationOffLine();
                    }

                }) {

            // Builds the form fields: table name, fixed index settings, and for each column from 1
            // onward its label, its type and one search value. Column 2 is searched with titre,
            // column 3 with the action id, column 5 with the school id, and other columns get
            // their own label as value.
            @Override
            protected Map<String, String> getParams() {
                // Paramètres de la requête
                Map<String, String> params = new HashMap<>();

                String idOffLineIndex = "0", idOnLineIndex ="0";
                String labelIndex ="1", idParentIndex ="2", singleEntryIndex ="4", dualEntryIndex ="2";
                String typeReqGet ="ByTrialEntry", reqGroup ="", reqOrder ="", reqLimit ="";

                params.put("bddType", "1");
                params.put("tblName", tblName_ecole_autorisation);
                params.put("idOffLineIndex", ""+idOffLineIndex);
                params.put("idOnLineIndex", ""+idOnLineIndex);
                params.put("labelIndex", ""+labelIndex);
                params.put("idParentIndex", "" + idParentIndex);
                params.put("singleEntryIndex", ""+singleEntryIndex);
                params.put("dualEntryIndex", ""+dualEntryIndex);
                params.put("reqGroup", reqGroup);
                params.put("reqOrder", reqOrder);
                params.put("reqLimit", reqLimit);

                params.put("typeReqGet", typeReqGet);

                // Keys are shifted by one because column 0 is not sent; e.g. i = 3 gives
                // tbl_rowLabel[2] and tbl_rowValue_search[0][2] set to the action id.
                for(int i = 1; i< tblRowLabel_ecole_autorisation.length; i++) {
                    params.put("tbl_rowLabel["+(i-1)+"]", ""+tblRowLabel_ecole_autorisation[i]);
                    params.put("tbl_rowType["+(i-1)+"]", ""+tblRowType_ecole_autorisation[i]);

                    // Runs once, with index 0, so one search row is sent.
                    for (int return_search_id_cnt = 0; return_search_id_cnt < 1; return_search_id_cnt++) {

                        if (i == 2) {
                            params.put("tbl_rowValue_search[" + return_search_id_cnt + "][" + (i - 1) + "]", "" + titre);
                        } else if (i == 3) {
                            params.put("tbl_rowValue_search[" + return_search_id_cnt + "][" + (i - 1) + "]", "" + tblRowValue_ecole_action[1]);
                        } else if (i == 5) {
                            params.put("tbl_rowValue_search[" + return_search_id_cnt + "][" + (i - 1) + "]", "" + idEcole);
                        } else {
                            params.put("tbl_rowValue_search[" + return_search_id_cnt + "][" + (i - 1) + "]", "" + tblRowLabel_ecole_autorisation[i]);
                        }
                    }

                }

                return params;
            }
        };

        // Keeps Volley from answering this POST from its response cache.
        stringRequest.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Reads local authorisation rows matching titre in column 2, the action id in column 3 and the
     * school id in column 5, makes one list item per row, adds the Autorisation tab and sets the
     * pager adapter, which shows both tabs.
     */
    private void showAutorisationOffLine() {

        /**  --- Autorisation- --  **/

        ArrayList<DataModel> listSubItem = new ArrayList<>();

        String LABEL_ITEM_LEVL_2 = "", DATE_ITEM="";
        String LABEL_ITEM_LEVL_1="";
        String LABEL_ITEM_LEVL_3="";
        // Couleur de fond du fragment (0 pour les items)
        int IMAGE_SRC_ITEM = 0;
        boolean want_credit = false, want_credit_gestion = false,  want_credit_flag = false, want_credit_gestion_flag = false, want_credit_personnel = false, want_credit_personnel_flag = false;

        // The column 2 search value is titre, the same value the online search sends for that
        // column.
        String idOffLine = "" + titre;

        HashMap<String, String> repDetail_2 = AdministrationActivity.getAutorisation_3( context_this, "" + idOffLine, 2, "" + tblRowValue_ecole_action[1], 3, "" + idEcole, 5);
        // Rows are read from keys "<label>_<i>" for i from 0 to nbrData - 1; with no match the
        // list is empty but the tab is still added.
        int numData_online = Integer.parseInt("" + repDetail_2.get("nbrData"));
        String stringReq = repDetail_2.get("stringReq");

        int numData = numData_online;

            for(int i=0; i<numData; i++) {

                String[] tblString_ = new String[tblRowLabel_ecole_autorisation.length];
                for(int ins=0; ins<tblString_.length; ins++) {
                    tblString_[ins] = repDetail_2.get(tblRowLabel_ecole_autorisation[ins]+"_"+i);
                }


                // Each item carries its full row as a one-row table, which the fragment's click
                // handler can read back.
                String[][] tblString = {tblString_};
                // Columns 1, 6 and 2 fill the three text levels; e.g. column 2 "X" with action
                // label "Y" gives the date line "X - Y".
                LABEL_ITEM_LEVL_1 = ""+tblString_[1];
                LABEL_ITEM_LEVL_2 =  ""+tblString_[6];
                LABEL_ITEM_LEVL_3 = ""+tblString_[2];
                DATE_ITEM = tblString_[2]+" - "+tblRowValue_ecole_action[2];
                // Unlike the header, each item gets the colour resource id as text, not a resolved
                // colour.
                listSubItem.add( new DataModel(tblString, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3, DATE_ITEM, "", ""+Constantes.NUMERATION, IMAGE_SRC_ITEM, ""+itemColorArray[numColor], want_credit, want_credit_flag, want_credit_gestion, want_credit_gestion_flag, want_credit_personnel, want_credit_personnel_flag));
            }

            String[][] tblString = new String[0][0];
            LABEL_ITEM_LEVL_1 = "Autorisation";
            LABEL_ITEM_LEVL_2 =  "";
            LABEL_ITEM_LEVL_3 = "";
            DATE_ITEM = "";
            // numColor was already advanced in showEvaluationOffLine, so the two tabs get
            // consecutive colours: starting at 0, Fonction uses amber_50 and Autorisation cyan_50.
            // Being static, the next visit starts one step further on.
            IMAGE_SRC_ITEM = ContextCompat.getColor(context_this, itemColorArray[numColor]);

            DataModel dataModelItem = new DataModel(tblString, LABEL_ITEM_LEVL_1, LABEL_ITEM_LEVL_2, LABEL_ITEM_LEVL_3, DATE_ITEM, "", "",  IMAGE_SRC_ITEM, "", want_credit, want_credit_flag, want_credit_gestion, want_credit_gestion_flag, want_credit_personnel, want_credit_personnel_flag);

            dummyFragment = new DummyFragment(  context_this, activity_this, dataModelItem, listSubItem );

            adapter.addFrag( dummyFragment, "Autorisation");

        // Setting the adapter here, after both addFrag calls, lets the linked TabLayout show both
        // tabs at once.
        viewPager.setAdapter( adapter);

    }

    /**
     * Back first closes an open drawer; only with the drawer closed does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Logged-in users get the school menu with add and switch hidden, and the drawer header is
        // filled with their name, email and round profile image; others get the login menu.
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
            menu.findItem(R.id.action_add).setVisible(false);
            menu.findItem(R.id.action_switch).setVisible(false);

            String userNameSurname = userName_this + " " + userSurname_this;
            userNameSurnameView = findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(userNameSurname);
            userEmailView = findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail_this);
            userImgProfilView = findViewById(R.id.imageView);

            // The profile image is keyed by the user id and cropped round by CircleTransform.
            String url_img_profil = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId_this + "_262.png";

            Glide.with(this)
                    .load(url_img_profil)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);

            // Sets menu titles from the school id.
            AppController.SetMenuTitle(context_this, menu, idEcole);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false tells NavigationView not to mark the tapped item as selected.
        AppController.NavigationItem(activity_this, context_this, item, "" + idEcole, "", "", "", "", "", "", "");
        drawer.closeDrawers();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppController handles the item first, then the default handling runs.
        AppController.OptionsItem(activity_this, context_this, item, "" + idEcole, "", "", "", "Scolarit\u00e9", "", "" + userEmail_this, "", "", "" + userId_this, "", "", "", "", sessionManager2);
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Image choisie dans la galerie
        if (requestCode == 1 && data != null) {
            Uri contentURI = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                uploadImage(context_this, activity_this, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the bitmap as a PNG file part named "filename" with a userId field. On a reply with
     * error false it starts the same intent again, showing the screen anew; an unreadable reply
     * leaves only the dismissed dialog.
     */
    private void uploadImage(final Context context, Activity activity, final Bitmap bitmap) {
        String title_attente = "Patienter SVP...";
        String message_attente = "Importation...";
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
            title_attente = "Please wait ...";
            message_attente = "Importing ...";
        }
        final ProgressDialog loading = ProgressDialog.show(context, "" + title_attente, "" + message_attente, false, false);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, AppConfig.SAV_IMG_PROFIL_URL,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        loading.dismiss();
                        rQueue.getCache().clear();
                        rQueue.stop();
                        try {
                            JSONObject jObj = new JSONObject(new String(response.data));
                            String msg = jObj.getString("error_msg");
                            String imgUrl = jObj.getString("imgUrl");
                            boolean error = jObj.getBoolean("error");

                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                            if (!error) {
                                startActivity(getIntent());
                            }
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        rQueue.stop();
                        String titleError = "Erreur! Probl\u00e8me de connexion";
                        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
                            titleError = "Eror! Connection problem";
                        }
                        Toast.makeText(context, "" + titleError, Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", "" + userId_this);
                return params;
            }

            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                // The file name is the current time in milliseconds, e.g. "<millis>.png".
                long imagename = System.currentTimeMillis();
                params.put("filename", new VolleyMultipartRequest.DataPart(imagename + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };

        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // A new queue is made for each upload and kept in rQueue, so the listeners can clear
        // its cache and stop it.
        rQueue = Volley.newRequestQueue(context_this);
        rQueue.add(volleyMultipartRequest);
    }

    /**
     * PNG is lossless, so the quality value 80 does not change the bytes.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /* ViewPager = Tabs in Content */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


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

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
    }

    /* DummyFragment = Item-List */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {

        String title; int color;
        List<DataModel> listItem;
        Context context; Activity activity;


        public DummyFragment() {
        }

        public DummyFragment(Context context, Activity activity, DataModel dataModel, List<DataModel> listItem) {
            super();
            // IMAGE_SRC_ITEM holds a resolved colour int on header models, so it can go straight
            // to setBackgroundColor.
            this.color = dataModel.IMAGE_SRC_ITEM;
            this.title = dataModel.LABEL_ITEM_LEVL_1;

            this.listItem = listItem;

            this.context = context;
            this.activity = activity;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
            View tv = rootView.findViewById(R.id.dummyfrag_bg);

            tv.setBackgroundColor(color);

            RecyclerView recyclerView = rootView.findViewById(R.id.dummyfrag_scrollableview);

            // A vertical list; setHasFixedSize lets the RecyclerView skip relayout when item
            // contents change.
            recyclerView.setLayoutManager(new LinearLayoutManager(this.requireActivity().getBaseContext()));
            recyclerView.setHasFixedSize(true);

            // The adapter gets the activity and context stored by the constructor, not the
            // fragment's own host.
            DessertAdapter_2 dessertAdapter = new DessertAdapter_2(activity, context, listItem, this);
            recyclerView.setAdapter(dessertAdapter);

            return rootView;
        }

        /**
         * Builds an intent for ExosQuestionActivity: looks up a statement by tblString[3], copies
         * its row 0 under "<label>_enonce" keys when found, and adds tblString[0], [1] and [5]
         * under fixed keys.
         */
        void gotoExosPlay(String[] tblString) {
            Intent intent = new Intent(context, ExosQuestionActivity.class);
            String[] tblRowLabel_enonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;

            HashMap<String, String> repDetail_enonce = ExosEnonceActivity.getEnonceOffLine(context, "" + tblString[3]);
            if (Integer.parseInt("" + repDetail_enonce.get("nbrData")) > 0) {
                for (int i = 0; i < tblRowLabel_enonce.length; i++) {
                    intent.putExtra(tblRowLabel_enonce[i] + "_enonce", repDetail_enonce.get(tblRowLabel_enonce[i] + "_0"));
                }
            }

            intent.putExtra("idExosPlayOffLine", tblString[0]);
            intent.putExtra("idExosPlayOnLine", tblString[1]);
            intent.putExtra("idOperateur_exosPlay", tblString[5]);
            startActivity(intent);
        }

        @Override
        public void onItemClick(View itemView, DataModel dataModelItem, int numStat, Context context, Activity activity) {

            }

        @Override
        public void onCheckBoxClick(View itemView, DataModel dataModelItem, int numStat, Context context, Activity activity) {

        }

        @Override
        public void onCheckBoxClick_1(View itemView, DataModel dataModelItem, int numStat, Context context, Activity activity) {

        }




        /**
         * Same list view as DummyFragment, but its constructor takes the activity before the
         * context, and its click handler reopens this activity.
         */
        public static class DummyFragment_ extends Fragment implements DessertAdapter_2.ItemListener {

            private Activity activity; private Context context;
            String title; int color;
            List<DataModel> listItem;

            public DummyFragment_() {
            }

            public DummyFragment_(Activity activity, Context context, DataModel dataModel, List<DataModel> listItem) {
                super();
                this.activity = activity;
                this.context = context;
                this.color = dataModel.IMAGE_SRC_ITEM;
                this.title = dataModel.LABEL_ITEM_LEVL_1;

                this.listItem = listItem;
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
                View tv = rootView.findViewById(R.id.dummyfrag_bg);

                tv.setBackgroundColor(color);

                RecyclerView recyclerView = rootView.findViewById(R.id.dummyfrag_scrollableview);

                recyclerView.setLayoutManager(new LinearLayoutManager(this.requireActivity().getBaseContext()));
                recyclerView.setHasFixedSize(true);

                DessertAdapter_2 dessertAdapter = new DessertAdapter_2(activity, context, listItem, this);
                recyclerView.setAdapter(dessertAdapter);

                return rootView;
            }

            @Override
            public void onItemClick(View itemView, DataModel dataModelItem, int numStat, Context context, Activity activity) {

                Intent prevIntent;


                // numTab 1 means the Autorisation tab is selected; clicks on any other tab do
                // nothing.
                if(numTab == 1)
                {
                    prevIntent = new Intent(context, AutoriseActivity.class);

                // Extras are named by the administration and action labels, the same keys onCreate
                // reads, so the new instance loads its rows from these values.
                for (int update_cnt = 0; update_cnt < dataModelItem.TBL_STRING.length; update_cnt++) {
                    prevIntent.putExtra("" + tblRowLabel_administration[update_cnt], "" + tblRowValue_administration[update_cnt]);
                }
                for (int update_cnt = 0; update_cnt < dataModelItem.TBL_STRING.length; update_cnt++) {
                    prevIntent.putExtra("" +tblRowLabel_ecole_action[update_cnt], "" + dataModelItem.TBL_STRING[update_cnt]);
                }

                    startActivity(prevIntent);

                }

            }

            @Override
            public void onCheckBoxClick(View itemView, DataModel dataModelItem, int numStat, Context context, Activity activity) {

            }

            @Override
            public void onCheckBoxClick_1(View itemView, DataModel dataModelItem, int numStat, Context context, Activity activity) {

            }
        }

    }

}
