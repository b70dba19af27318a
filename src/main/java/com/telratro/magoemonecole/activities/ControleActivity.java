/*
 * Shows attendance for one lesson as two tabs in a swipeable pager: students recorded present, and
 * students of the level not yet recorded. onCreate copies lesson, subject, level and school values
 * from the launching intent into static fields. When online, it posts the locally stored presence
 * rows to the server, imports the rows the server returns, then rebuilds both tabs from the local
 * database; when offline, it rebuilds straight away. The static DummyFragment reads the same
 * static fields (session, user email, teacher email, tab index, tick map, absent list, bottom
 * button) to decide who may edit and to track which absent students are ticked. Ticked absentees
 * become new presence rows through the bottom button's confirmation dialog, and rows on the
 * present tab are updated or deleted through an edit dialog.
 */
package com.telratro.magoemonecole.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TimePicker;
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
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControleActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Lesson values from the intent. onCreate fills slot i only when the extras hold the key
     * AppConfig.LECON_TABLE_ROW[i], so that array must have at least as many entries as this one.
     * Being static, a slot the new intent does not carry keeps the value from an earlier launch.
     * Slot 6 is the text a tap in the absent tab writes under a student.
     */
    private static final String[] tbl_lecon = {"0","0","","0","0","","","","","0000","0","","0","",""};
    /**
     * Static so the nested static fragment can compare the signed-in user's email with emailProf
     * when deciding whether taps may change presences; userId also names the drawer profile image.
     */
    private static String userEmail = "", userId = "";
    private String userName="", userSurname="";
    TextView userNameSurnameView, userEmailView;
    ImageView userImgProfilView;
    private SQLiteHandler db;
    /**
     * Static so DummyFragment can read the administrator flags without a reference to the
     * activity; each onCreate replaces it.
     */
    private static SessionManager2 sessionManager2;
    private  DrawerLayout drawer;
    /**
     * Position of the selected tab: 0 is the present list and 1 is the absent list, in the order
     * showListPresentOffLine and showListAbsentOffLine add them. Fragment click handlers branch on
     * it, and both save paths set it back to 0.
     */
    static int numTab = 0;
    /**
     * Tick state of the absent list, keyed by list position. showListAbsentOffLine fills keys
     * 0..n-1 with false, one per entry of arrayList_1. getCheckedItems relies on that contiguous
     * range because it looks up every key from 0 to size-1 and unboxes the result.
     */
    private static   HashMap<Integer,Boolean> myChecked = new HashMap<>();
    private Activity activity_this;
    private Context context_this;
    private DummyFragment dummyFragment;
    private DataModel dataModel;
    private ViewPagerAdapter adapter;
    ArrayList<DataModel> arrayList_0;
    /**
     * Entries of the absent tab; index i matches key i of myChecked. Handlers write the chosen
     * arrival time into LABEL_ITEM_LEVL_2 of an entry, and showAddPresentsDialog later copies it
     * into the saved row.
     */
    private static ArrayList<DataModel> arrayList_1;
    ViewPager viewPager;
    /**
     * Static so fragment handlers can show it while at least one absentee is ticked and hide it
     * when none are.
     */
    private static Button addBottomButton;

    /**
     * Lesson context taken from intent extras. Because these are static, they keep the previous
     * launch's values when a key is absent, and the fragment reads idLecon and emailProf from
     * here.
     */
    private static String idProfil = "", idEcole = "", idNiveau = "", idMatiere = "", idLecon = "";
    private static String typeApprenant = "", labelEcole = "", labelQuartier = "", labelMatiere = "";
    /**
     * anneeUniv starts as four zeros until an extra replaces it; it is the year passed to
     * NiveauActivity.getListeEtudiant. emailProf has no initial value, so it is null until an
     * extra sets it.
     */
    private static String anneeUniv = "0000", emailProf, titreLecon = "";
    boolean issetIdEcole = false, issetIdProfil = false, issetIdNiveau = false, issetIdMatiere = false, issetIdLecon = false;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_tabs_header_fr);
        Toolbar toolbar = findViewById(R.id.htab_toolbar);
        viewPager = findViewById(R.id.htab_viewpager);
        TabLayout tabLayout = findViewById(R.id.htab_tabs);
        drawer = findViewById(R.id.drawer_layout);
        addBottomButton = findViewById(R.id.addBottomButton);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.htab_collapse_toolbar);
        ImageView headerImage = findViewById(R.id.htab_header);

        // Kept so the anonymous listeners and the fragments built later receive this activity as
        // both Activity and Context.
        context_this = this;
        activity_this = this;

        fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
        // The floating button starts hidden; its click listener only shows a warning when there is
        // no connection.
        fab.hide();

        db = new SQLiteHandler(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());
        sessionManager2.checkLoggedIn();

        // getUserDetails supplies the name, surname, email and id read here; they feed the rights
        // call, the permission checks and the drawer header.
        HashMap<String, String> user = db.getUserDetails();
        userName = user.get("Nom");
        userSurname = user.get("Prenom");
        userEmail = user.get("E_Mail");
        userId = user.get("id");
        // Rights are set with idEcole and idProfil as the static fields hold them at this point,
        // which is before this intent's extras are copied below.
        sessionManager2.setDroit(context_this, userEmail, userId, ""+idEcole, ""+idProfil, "");
        sessionManager2.checkDroit();

        // Extras are optional; without them every static field keeps its current value.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A slot is overwritten only when the intent carries its key; a key mapped to null
            // becomes an empty string through the default argument.
            for (int i = 0; i < tbl_lecon.length; i++) {
                if (extras.containsKey("" + AppConfig.LECON_TABLE_ROW[i])) {
                    tbl_lecon[i] = extras.getString("" + AppConfig.LECON_TABLE_ROW[i], "");
                }
            }
            if (extras.containsKey("anneeUniv")) {
                anneeUniv = extras.getString("anneeUniv", "");
            }
            if (extras.containsKey("emailProf")) {
                emailProf = extras.getString("emailProf", "");
            }
            // Each id extra also sets its matching isset flag; the label extras only provide text
            // for the title and for navigation.
            if (extras.containsKey("idLecon")) {
                idLecon = extras.getString("idLecon", "");
                issetIdLecon = true;
            }
            if (extras.containsKey("titreLecon")) {
                titreLecon = extras.getString("titreLecon", "");
            }

            if (extras.containsKey("idMatiere")) {
                idMatiere = extras.getString("idMatiere", "");
                issetIdMatiere = true;
            }
            if (extras.containsKey("labelMatiere")) {
                labelMatiere = extras.getString("labelMatiere", "");
            }

            if (extras.containsKey("idNiveau")) {
                idNiveau = extras.getString("idNiveau", "");
                issetIdNiveau = true;
            }

            if (extras.containsKey("typeApprenant")) {
                typeApprenant = extras.getString("typeApprenant", "");
            }

            if (extras.containsKey("idProfil")) {
                idProfil = extras.getString("idProfil", "");
                issetIdProfil = true;
            }

            if (extras.containsKey("idEcole")) {
                idEcole = extras.getString("idEcole", "");
                issetIdEcole = true;
            }

            if (extras.containsKey("labelEcole")) {
                labelEcole = extras.getString("labelEcole", "");
            }
            if (extras.containsKey("labelQuartier")) {
                labelQuartier = extras.getString("labelQuartier", "");
            }

        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isInternetConnected()) {
                    Toast.makeText(getApplicationContext(), "Pas d'accès à internet. Veuillez vous connecter!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        addBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with nothing ticked only shows a toast; otherwise the tick count goes to
                // the confirmation dialog, which saves that many rows.
                int nbrPresents = getCheckedItems(myChecked,arrayList_1).size();
                if (nbrPresents == 0) {
                    Toast.makeText(getApplicationContext(), "Please select some thing from list to show",
                            Toast.LENGTH_LONG).show();
                }
                else {
                    showAddPresentsDialog(nbrPresents);
                }
            }
        });
        // Hidden until a tick in the absent tab, or a switch to that tab while ticks remain, makes
        // it visible.
        addBottomButton.setVisibility(View.GONE);

        // The header URL is built from idEcole after the extras were read; for example, idEcole
        // "7" gives ROOT_LINK + "/ecole/ecole7_800.png". The placeholder drawable shows while the
        // image loads.
        String headerImageUrl = AppConfig.ROOT_LINK+"/ecole/ecole"+idEcole+"_800.png";

        //load header image
        Glide
                .with(this)
                .load(headerImageUrl)
                .crossFade()
                .thumbnail(0.0f)
                .placeholder(R.drawable.header)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(headerImage);

        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            // The toolbar title is the subject label from the extras, or empty when none was
            // given.
            getSupportActionBar().setTitle(labelMatiere);
        }

        // requireNonNull throws if setSupportActionBar left no action bar, instead of failing
        // later on a null reference.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The toggle links the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The tabs take their titles from the adapter's getPageTitle once showListAbsentOffLine
        // attaches the adapter.
        tabLayout.setupWithViewPager(viewPager);

        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the position for the fragment handlers. The add button shows only on the
                // absent tab (position 1) when it has ticks, so switching back to tab 0 hides it
                // even while three ticks remain.
                numTab = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
                int nbrPresents = getCheckedItems(myChecked, arrayList_1).size();
                if(tab.getPosition() == 1 && (nbrPresents != 0)){
                    addBottomButton.setVisibility(View.VISIBLE);
                }else{
                    addBottomButton.setVisibility(View.GONE);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Online, the presence rows stored for this lesson are read first and sent with the
        // request, and the response handlers rebuild the lists. Offline, the lists come from the
        // local database only.
        boolean isConnectedOnLine = AppController.isInternetConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        if(isConnectedOnLine) {
            HashMap<String, String> item_list_presence = getListePresenceOffLine(context_this, "" + idLecon);
            GetListPresentOnLine(context_this, item_list_presence);
        }else{
            showListPresentOffLine();
        }

    }

    /**
     * Reads the local presence rows of one lesson. The field list holds column names except slot
     * 3, which carries the value passed as field_condition. The returned map gives the row count
     * under "nbrData" and each value under "<column>_<row>", such as "idEtudiant_0".
     */
    public static HashMap<String,String> getListePresenceOffLine(Context context_this, String field_condition){
        String[] field_list = {"idLocal","id","idEtudiant",field_condition,"email","heureArrivee", "heureDepart", "latitude", "longitude", "emailOperateur", "dateSav"};
        String tableName = "" + "t_univ_lecon_present";
        return Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db" , 3,tableName,AppConfig.PRESENCE_STUDENT_TABLE_ROW)
                .getEntry("BySingleEntry",AppConfig.PRESENCE_STUDENT_TABLE_ROW,field_list, "" + "t_univ_lecon_present",0,0,0,0,3,0,"","","","");
    }

    /**
     * Looks up presence rows of one student. The value array repeats the column names of
     * AppConfig.PRESENCE_STUDENT_TABLE_ROW except slot 2, which holds idEtudiant; for five columns
     * and id "42" it becomes {c0, c1, "42", c3, c4}.
     */
    public static HashMap<String,String> getListePresenceOffLine_student(Context context_this, String idEtudiant){
        String[] field_list = AppConfig.PRESENCE_STUDENT_TABLE_ROW;
        String[] field_value = new String[AppConfig.PRESENCE_STUDENT_TABLE_ROW.length];
        for(int i=0; i < AppConfig.PRESENCE_STUDENT_TABLE_ROW.length; i++){
            if(i == 2){
                field_value[i] = idEtudiant;
            } else {
                field_value[i] = AppConfig.PRESENCE_STUDENT_TABLE_ROW[i];
            }
        }
        String tableName = "" + "t_univ_lecon_present";
        return Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db" , 3,tableName,field_list)
                .getEntry("BySingleEntry",field_list,field_value, "" + "t_univ_lecon_present",0,0,0,0,2,0,"","","","");
    }

    /**
     * Same lookup with two values: slot 2 takes fieldName, slot 3 takes fieldValue, and the query
     * type is "ByDualEntry" instead of "BySingleEntry".
     */
    public static HashMap<String,String> getPresenceOffLine(Context context_this, String fieldName, String fieldValue){
        String[] field_list = {"idLocal","id",fieldName,fieldValue,"email","heureArrivee", "heureDepart", "latitude", "longitude", "emailOperateur", "dateSav"};
        String tableName = "" + "t_univ_lecon_present";
        return Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db" , 3,tableName,AppConfig.PRESENCE_STUDENT_TABLE_ROW)
                .getEntry("ByDualEntry",AppConfig.PRESENCE_STUDENT_TABLE_ROW,field_list, "" + "t_univ_lecon_present",0,0,0,0,2,3,"","","","");
    }

    /**
     * Returns the positions whose tick is true. It assumes keys 0..size-1 exist as
     * showListAbsentOffLine creates them; a missing key would unbox null and throw
     * NullPointerException.
     */
    public List<Integer> getCheckedItemPositions() {
        List<Integer> checkedItemPositions = new ArrayList<>();
        for (int i = 0; i < myChecked.size(); i++) {
            if (myChecked.get(i)) {
                checkedItemPositions.add(i);
            }
        }
        return checkedItemPositions;
    }

    /**
     * Maps each true entry of the tick map to the element at the same index of listItem, keeping
     * list order; ticks {0:false, 1:true, 2:true} return elements 1 and 2. Both arguments must be
     * the pair that showListAbsentOffLine builds together, so their indices line up.
     */
    public static List<DataModel> getCheckedItems(HashMap<Integer,Boolean> isChecked, ArrayList<DataModel> listItem) {
        List<DataModel> checkedItems = new ArrayList<>();
        for (int i = 0; i < isChecked.size(); i++) {
            if (isChecked.get(i)) {
                checkedItems.add(listItem.get(i));
            }
        }

        return checkedItems;
    }

    /**
     * Asks for confirmation before inserting one presence row per ticked absentee; cancelling
     * closes the dialog and leaves the ticks as they are.
     */
    private void showAddPresentsDialog(final int nbrPresents) {
        View parentView_addEvent = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_msg, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(ControleActivity.this);
        builder.setView(parentView_addEvent);
        final AlertDialog alertDialogOption;

        final TextView messageTextView = (TextView) parentView_addEvent.findViewById(R.id.messageTextView);
        messageTextView.setText("Voulez-vous vraiment ajouter " + nbrPresents + " apprenants à la liste des présents ?");

        // Not cancelable, so only the two buttons close it. The positive listener given here is
        // empty because the real handler is attached after show().
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // handled by the click listener set after show()
                    }
                })

                .setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

        alertDialogOption = builder.create();
        // getButton returns the button only once the dialog is shown, so the positive handler can
        // be replaced only after this call.
        alertDialogOption.show();

        // Override the positive button handler after show()
        alertDialogOption.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog closes before saving. The ticked list is rebuilt at click time;
                // nbrPresents is the count taken when the dialog opened, and it equals that list's
                // size because the dialog is modal.
                alertDialogOption.dismiss();

                List<DataModel> itemsChecked = getCheckedItems(myChecked, arrayList_1);
                for(int i=0; i < nbrPresents; i++) {
                    // Values follow the column order of getListePresenceOffLine's field list:
                    // local and server ids "0" for a new row, the entry's student id, the lesson
                    // id, the entry's member email, and the chosen arrival time in both the
                    // arrival and departure slots. Then come zero coordinates, the signed-in
                    // user's email and the text "dateSav" in the last slot.
                    String[] field_value_table_presence =
                        {"0","0",itemsChecked.get(i).ID_ITEM_LEVL_1,idLecon,itemsChecked.get(i).ID_ITEM_LEVL_2,itemsChecked.get(i).LABEL_ITEM_LEVL_2,itemsChecked.get(i).LABEL_ITEM_LEVL_2,
                        "0","0",userEmail,"dateSav"};

                    // Sets the shared tab index back to the present tab's value before each insert
                    // into the presence table.
                    numTab = 0;
                    SavItemsController.savItems_2(ControleActivity.this, ControleActivity.this, ""+"magoenetmz508.db",3,"t_univ_lecon_present",
                        AppConfig.PRESENCE_STUDENT_TABLE_ROW, field_value_table_presence, "ByLabel", 0, 0, "insert", true);
                }

            }
        });
    }

    /**
     * Sends this lesson's local presence rows to the server and, in the same POST, asks for the
     * rows the server holds for the lesson, importing each returned row locally. Both the success
     * and error handlers end by rebuilding the two tabs from the local database, so the screen is
     * filled whatever the network outcome. A non-cancelable progress dialog covers the screen
     * until a response or an error arrives.
     */
    private void GetListPresentOnLine(final Context context_this, HashMap<String,String> item_list_presence) {

        final  HashMap<String,String> item = item_list_presence;

         // The two arrays are parallel: column i's name and type are sent together, starting from
         // column 1.
         final String[] tbl_rowLabel = AppConfig.PRESENCE_STUDENT_TABLE_ROW;
         final String[] tbl_rowType = AppConfig.TABLE_ROW_TYPE_PRESENCE_STUDENT;

        final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...","Envoie en cours...",false,false);
        RequestQueue requestQueue = Volley.newRequestQueue(context_this);
        Cache cache = requestQueue.getCache();
        cache.clear();
        requestQueue.stop();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The progress dialog is dismissed first so it closes on every path
                        // through the parsing below.
                        loading.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The fetch succeeded when "error_get" is false; otherwise its message
                            // is shown. A body that is not JSON or lacks these keys throws
                            // JSONException, which the outer catch reports.
                            boolean error = obj.getBoolean("error_get");
                            String message = obj.getString("error_msg_get");
                            obj.getString("error_msg_add");

                            if (false == error) {
                                JSONArray jsonArray = obj.getJSONArray("item");
                                // Each returned object becomes a full row: slot 0 is set to "0",
                                // and slots 1 onward take the JSON value stored under the matching
                                // column name. An object missing a column is skipped with a toast,
                                // and the loop goes on with the next one.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        String[] field_value = new String[tbl_rowLabel.length];
                                        field_value[0] = "0";
                                        for (int i = 1; i < tbl_rowLabel.length; i++) {
                                            field_value[i] = jsonObject.getString("" + tbl_rowLabel[i]);
                                        }

                                        SavItemsController.importeItem_2(context_this, ""+"magoenetmz508.db",3,tbl_rowLabel, field_value,
                                                "t_univ_lecon_present", "ByLabel", 0, 0);
                                    } catch (JSONException e) {
                                        Toast.makeText(context_this, "Erreur: " , Toast.LENGTH_LONG).show();
                                    }
                                }
                            }else{
                                Toast.makeText(context_this, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context_this, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }

                        // Runs after both the success and failure branches of parsing, so imported
                        // rows appear at once; the error listener below does the same.
                        showListPresentOffLine();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(context_this,""+"Erreur! Problème de connexion", Toast.LENGTH_LONG).show();

                        showListPresentOffLine();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> params = new HashMap<>();

                // Column names and types are sent as tbl_rowLabel[k] and tbl_rowType[k] with k =
                // i-1, so column 1 becomes index 0.
                params.put("bddType", "" + 1);
                params.put("tblName", "" + "t_univ_lecon_present");
                params.put("idOffLineIndex", "" + "0");
                params.put("idOnLineIndex", "" + "0");
                params.put("labelIndex", "" + "0");
                params.put("idParentIndex", "" + "0");
                params.put("singleEntryIndex", "" + "2");
                params.put("dualEntryIndex", "" + "1");
                params.put("reqGroup", "" + "");
                params.put("reqOrder", "" + "");
                params.put("reqLimit", "" + "");
                params.put("typeReqGet", "" + "BySingleEntry");
                for(int i = 1; i < tbl_rowLabel.length; i++){
                    params.put("tbl_rowLabel["+(i-1)+"]", ""+tbl_rowLabel[i]);
                    params.put("tbl_rowType["+(i-1)+"]", ""+tbl_rowType[i]);

                    for(int j = 0; j < 1; j++) {
                        // Only one search row is sent, since j is always 0. Column 3 carries the
                        // lesson id and every other column sends its own name; for i = 3 that is
                        // tbl_rowValue_search[0][2] = idLecon.
                        if(i == 3) {
                            params.put("tbl_rowValue_search["+j+"]["+(i-1)+"]", ""+idLecon);
                        }else {
                            params.put("tbl_rowValue_search["+j+"]["+(i-1)+"]", ""+tbl_rowLabel[i]);
                        }
                    }
                }
                // nbrData is the number of local rows read before the request. Row i sends columns
                // 1 onward as tbl_rowValue_add[i][j-1], read from keys like "idEtudiant_0",
                // together with an insert checked by two values. With two rows, keys run [0][..]
                // and [1][..]. A missing count becomes the text "null", and parseInt throws.
                int nbrItem = Integer.parseInt(""+item.get("nbrData"));
                for(int i = 0; i < nbrItem; i++) {
                    for (int j = 1; j < tbl_rowLabel.length; j++) {
                        params.put("tbl_rowValue_add["+i+"]["+(j-1)+"]", "" + item.get(tbl_rowLabel[j]+"_"+i));
                    }
                    params.put("typeReqAdd["+i+"]", "insert");
                    params.put("typeReqCheck["+i+"]", "ByDualEntry");
                }
                return params;
            }
        };

        // Caching is disabled so the POST is sent every time; the request goes to the
        // application's shared queue under the tag "req_login".
        stringRequest.setShouldCache(false);

        //Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Rebuilds the present tab from the local presence rows for idLecon, adding each student's
     * name from the local student table and the member image name. It then passes the ids of
     * present students to showListAbsentOffLine, which adds the second tab and attaches the
     * adapter. A fresh adapter is created on each call, so running it again after a sync replaces
     * both tabs instead of appending to them.
     */
    private void showListPresentOffLine(){
        String[] field_list_table_present = AppConfig.PRESENCE_STUDENT_TABLE_ROW;
        String[] field_list_table_present_by_form = field_list_table_present;
         adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // numColor restarts at 0 so the present tab takes the first color and the absent tab the
        // second.
        numColor = 0;

        arrayList_0 = new ArrayList<>();

        boolean atRight = false;
        boolean atLeft = false;
        boolean atBottom = false;
        boolean atLabel = false;
        boolean viewOnly = true;
        boolean read_only = false;

       List<String> idEtudiantList = new ArrayList<>();
        HashMap<String,String> item_list_present = getListePresenceOffLine(context_this, ""+idLecon);
        // Row i is read from keys "<column>_<i>"; slots 0, 1, 2, 5, 6, 7, 8 and 10 hold local id,
        // server id, student id, arrival, departure, latitude, longitude and save date, as named
        // in getListePresenceOffLine's field list.
        int nbr_item_list_present = Integer.parseInt(""+item_list_present.get("nbrData"));
        for(int i = 0; i < nbr_item_list_present; i++) {
            String[][] field_value_table_present = new String[field_list_table_present.length][nbr_item_list_present];
            for(int m = 0; m < field_list_table_present_by_form.length; m++ ){
                field_value_table_present[m][i] = "" + item_list_present.get(field_list_table_present[m] + "_" + i);
            }

            int indexPresence = i+1;
            String idLocalPresence = ""+field_value_table_present[0][i];
            String id_presence = ""+field_value_table_present[1][i];
            String datePresence = ""+field_value_table_present[10][i];
            String heureArrivee = ""+field_value_table_present[5][i];
            String heureDepart = ""+field_value_table_present[6][i];
            // The summary is built before the arrival time is padded, so "08:30" appears unchanged
            // here while the description below gets "08:30:00".
            String heurePresence = datePresence + " de " + heureArrivee + " à " + heureDepart;
            String latitude = ""+field_value_table_present[7][i];
            String longitude = ""+field_value_table_present[8][i];
            // A five-character arrival such as "08:30" gets ":00" appended; showEditPresence later
            // cuts the description at its last ':' to recover "08:30".
            if(heureArrivee.length() == 5){
                heureArrivee += ":00";
            }
            String idEtudiant = ""+field_value_table_present[2][i];
            // Collected so the absent tab can leave out students who are already recorded.
            idEtudiantList.add(idEtudiant);

            String nom = "";
            String prenom = "";
            String idEmailMembre = "";
            String userImageName = "";
            //get informations about the student
            HashMap<String,String> item_etudiant = NiveauActivity.getEtudiant(context_this, ""+idEtudiant, 1, "");

            int nbr_item_etudiant = Integer.parseInt(""+item_etudiant.get("nbrData"));
            // Name and member email come from the first matching student row, and the image name
            // only when a matching member row exists. With no student row, the shown name is a
            // single space and the image URL carries an empty image name.
            if ( nbr_item_etudiant > 0){
                nom = item_etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[4] + "_0");
                prenom = item_etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[5] + "_0");
                idEmailMembre = item_etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_0");

                HashMap<String,String> item_member_telratro = LoginActivity.getTelratroMemberOffLine(context_this, ""+idEmailMembre);
                if( Integer.parseInt(""+item_member_telratro.get("nbrData")) > 0 ){
                    userImageName = item_member_telratro.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1]+"_0");
                }
            }
            String nomPrenomEtudiant = prenom + " " + nom;
            String userImageUrl = AppConfig.ROOT_LINK+"/telratroMembre/membre"+userImageName+"_262.png";

            // A row whose server id is "0", empty or "null" has no server id yet. It is view-only,
            // and read_only is true for a school administrator, for a session with admin flag 2,
            // or for the lesson's teacher. Rows with a server id get false for both.
            if(id_presence.equals("0")||id_presence.equals("")||id_presence.equals("null")) {
                viewOnly = true;
                read_only = (sessionManager2.estAdministrateur) || (sessionManager2.IS_TELRATRO_ADMIN[2]) || (emailProf.equalsIgnoreCase(userEmail));
            }else{
                viewOnly = false;
                read_only = false;
            }

            // Values are packed with '|' so the edit dialog can split them back: local id with
            // server id, student id with member email, and departure with latitude and longitude.
            // The description embeds the arrival after "(heure d'arrivée: ", which
            // showEditPresence parses.
            DataModel itemPresence =
                    new DataModel(new String[][]{}, "" + idLocalPresence + "|" + id_presence, "" + indexPresence + ". " + nomPrenomEtudiant,"" + idEtudiant + "|" + idEmailMembre, "" + titreLecon + " (heure d\'arrivée: " + heureArrivee + ")",
                            "" + userImageUrl, "" + heureDepart + "|" + latitude + "|" + longitude, R.drawable.profile_icon_90, "" + heurePresence + "<hr>" + heureArrivee, viewOnly, read_only, atBottom, atLeft, atRight, atLabel);

            arrayList_0.add(itemPresence);
        }

        // The header model only carries the tab title and the background color resolved from
        // itemColorArray[numColor]; the fragment reads those two values.
        dataModel = new DataModel(new String[][]{}, "" + "Liste des présents", "", "", "",
                "", "", ContextCompat.getColor(getApplicationContext(), itemColorArray[numColor]), "", false, false, atBottom, atLeft, atRight, atLabel);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel,arrayList_0);
        adapter.addFrag(dummyFragment, "" + "Liste des présents");

        // Moves to the next color and wraps back to 0 after the last entry.
        numColor++;
        if ( numColor >= itemColorArray.length) {
            numColor = 0;
        }
        showListAbsentOffLine(""+"magoenetmz508.db",3,AppConfig.ETUDIANT_TABLE_ROW_2,"t_inscrit_etudiant", idEtudiantList);
    }

    /**
     * Builds the absent tab from every student of idNiveau for anneeUniv whose id is not in
     * idEtudiantList. It resets arrayList_1 and myChecked together, so list position k always has
     * tick key k set to false. It ends by attaching the pager adapter, which must come after both
     * tabs have been added.
     */
    private void showListAbsentOffLine(String dbName, int version, String[] fieldList, String tbl, List<String> idEtudiantList){

        String[] idEtudiantTab = idEtudiantList.toArray(new String[idEtudiantList.size()]);

        arrayList_0 = new ArrayList<>();
        arrayList_1 = new ArrayList<>();
        myChecked = new HashMap<>();

        HashMap<String,String> item_list_student = NiveauActivity.getListeEtudiant(context_this, ""+idNiveau, ""+anneeUniv);
        int nbr_item_list_etudiant = Integer.parseInt(""+item_list_student.get("nbrData"));
        String nom;
        String prenom;
        String idEmailMembre;
        String idEtudiant;
        String userImageName;
        // m counts kept students: it numbers them without gaps and gives the next list position
        // and tick key. With five students where the 2nd and 4th are present, three entries are
        // kept, numbered 1 to 3, with keys 0, 1 and 2.
        int m = 0;
        String labelValue = "Check";
        Boolean atLeft = false;
        Boolean atRight = false;
        Boolean atBottom = false;
        Boolean atLabel = false;
        Boolean viewOnly = true;
        Boolean read_only = true;
        for(int i=0; i < nbr_item_list_etudiant; i++) {

            int indexEtudiant = m+1;
            nom = item_list_student.get(AppConfig.ETUDIANT_TABLE_ROW_2[4] + "_" + i);
            prenom = item_list_student.get(AppConfig.ETUDIANT_TABLE_ROW_2[5] + "_" + i);
            idEmailMembre = item_list_student.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_" + i);
            idEtudiant = item_list_student.get(AppConfig.ETUDIANT_TABLE_ROW_2[1] + "_" + i);
            String nomPrenomEtudiant = prenom + " " + nom;

            // The image name stays empty when no member row matches the student's email.
            HashMap<String, String> item_member_telratro = LoginActivity.getTelratroMemberOffLine(context_this, "" + idEmailMembre);
            userImageName = "";
            if (Integer.parseInt("" + item_member_telratro.get("nbrData")) > 0) {
                userImageName = item_member_telratro.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_" + 0);
            }
            String userImageUrl = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userImageName + "_262.png";
            // Students whose id appears among the present rows are skipped; both sides are
            // compared as strings.
            if(!Arrays.asList(idEtudiantTab).contains(""+idEtudiant)) {
                DataModel m1tem = new DataModel(new String[][]{}, "" + idEtudiant, "" + indexEtudiant + ". " + nomPrenomEtudiant, "" + idEmailMembre, "", "" + labelValue, "" + userImageUrl,
                        R.drawable.profile_icon_90, "",viewOnly, read_only, atBottom, atLeft, atRight, atLabel);

                arrayList_1.add(m1tem);
                myChecked.put(m,false);
                m++;
            }
        }

        dataModel = new DataModel(new String[][]{},""+"Liste des absents","","","","","",ContextCompat.getColor(getApplicationContext(),itemColorArray[numColor]),"",false,false,false,false,false,false);

        dummyFragment = new DummyFragment(activity_this, context_this, dataModel,arrayList_1);
        adapter.addFrag(dummyFragment,""+"Liste des absents");

        numColor++;
        if (numColor >= itemColorArray.length){
            numColor = 0;
        }
        // Attaching the adapter here makes the pager and its tabs show both fragments added above.
        viewPager.setAdapter(adapter);
    }

    /**
     * Background colors taken in turn through numColor; the list repeats its first four entries,
     * so eight tabs get four distinct colors twice.
     */
    final int[] itemColorArray = {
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
     * Index into itemColorArray for the next tab; each rebuild resets it, and it wraps at the
     * array length.
     */
    int numColor = 0;

    /**
     * Adapter to show fragments in view pager
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept in parallel lists; addFrag appends to both, so page i
         * shows fragment i under title i. Pages are added before the adapter is attached, and
         * nothing removes them.
         */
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
     * Fragment showing a list of students inside the view pager
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
         /**
          * Set only by the four-argument constructor: activity and context go to the list adapter,
          * color paints the background, and listItem holds the tab's rows.
          */
         private Context context;
         private  Activity activity;
         int color;
        String title;
        List<DataModel> listItem;

        /**
         * Needed because the fragment framework creates fragments through a public no-argument
         * constructor.
         */
        public DummyFragment(){

        }

        /**
         * Takes the tab color from the header model's IMAGE_SRC_ITEM and the title from
         * LABEL_ITEM_LEVL_1. It keeps the given list reference itself, so handlers that change
         * arrayList_1 entries change this list's objects.
         */
        @SuppressLint("ValidFragment")
        public DummyFragment(Activity activity_this, Context context_this, DataModel dataModel, List<DataModel> arrayList) {
            super();
            activity = activity_this;
            context = context_this;
            color = dataModel.IMAGE_SRC_ITEM;
            title = dataModel.LABEL_ITEM_LEVL_1;
            listItem = arrayList;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflates the tab layout, paints its frame with the tab color, and attaches a
            // vertical list whose adapter reports taps back to this fragment.
            View newView = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout bg = newView.findViewById(R.id.dummyfrag_bg);
             bg.setBackgroundColor(color);

            RecyclerView recyclerview = (RecyclerView) newView.findViewById(R.id.dummyfrag_scrollableview);
            recyclerview.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
            recyclerview.setHasFixedSize(true);
            DessertAdapter_2 dessertAdapter = new DessertAdapter_2(activity,context,listItem,this);
            recyclerview.setAdapter(dessertAdapter);

            return newView;
        }

        /**
         * Row taps act only on the absent tab. A tap toggles the tick at that position: ticking
         * writes tbl_lecon[6] as the row's shown and stored time, and unticking clears both. The
         * add button then shows while any tick remains.
         */
        @Override
        public void onItemClick(View view, DataModel obj, int position, final Context context, Activity activity) {
            // Only a school administrator, the lesson's teacher or an admin with IS_TELRATRO_ADMIN[2]
            // may change presences; other users' taps do nothing.
            if (sessionManager2.estAdministrateur || userEmail.equals(emailProf)|| (sessionManager2.IS_TELRATRO_ADMIN[2])) {
                if(numTab == 1) {
                    TextView txt_desc = view.findViewById(R.id.txt_desc);

                    if (myChecked.get(position)) {
                        myChecked.put(position, false);

                        txt_desc.setText("");
                        arrayList_1.get(position).LABEL_ITEM_LEVL_2 = "";
                    } else {
                        String timeToshow = tbl_lecon[6];
                        txt_desc.setText(timeToshow);
                        arrayList_1.get(position).LABEL_ITEM_LEVL_2 = timeToshow;
                        myChecked.put(position, true);

                    }
                    int nbrPresents = getCheckedItems(myChecked, arrayList_1).size();
                    if (nbrPresents == 0) {
                        addBottomButton.setVisibility(View.GONE);
                    }else{
                        addBottomButton.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

        @Override
        public void onCheckBoxClick_1(View v, DataModel obj, int position, Context context, Activity activity) {

        }

        /**
         * For an allowed user, a check box tap opens the edit dialog on the present tab and
         * toggles a tick on any other tab. Exceptions raised while building the dialog, such as
         * substring failing on a description without the expected marker, are shown as a toast.
         */
        @Override
        public void onCheckBoxClick(View v, DataModel obj, int position, Context context, Activity activity) {
            if (sessionManager2.estAdministrateur || userEmail.equals(emailProf)|| (sessionManager2.IS_TELRATRO_ADMIN[2])) {
                if (numTab == 0) {
                    try{
                        showEditPresence(context, getActivity(),v,obj,position);
                    }catch (Exception error){
                        Toast.makeText(context, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    toggleChecked(v, obj, position);
                }
            }
        }
        /**
         * Shows a dialog prefilled with the row's arrival time, where the user picks update or
         * delete and confirms a time. Valid input rebuilds the full presence row from the row's
         * '|'-packed values and saves it with that action; invalid input keeps the dialog open.
         */
        private void showEditPresence(final Context context, final Activity activity, final View v, final DataModel obj, final int position){

            View parentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edite_presence, null);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setView(parentView);

            final EditText heureArriveeEditText = parentView.findViewById(R.id.heureArriveeEditText);
            // The marker "(heure d'arrivée: " is 18 characters long, so the time starts right
            // after it and ends at the last ':'. For "Algèbre (heure d'arrivée: 08:30:00)" this
            // yields "08:30".
            String oldHeure = obj.LABEL_ITEM_LEVL_2.substring(obj.LABEL_ITEM_LEVL_2.lastIndexOf("(heure d\'arrivée: ")+18,obj.LABEL_ITEM_LEVL_2.lastIndexOf(":"));
            heureArriveeEditText.setText(oldHeure);

            final RadioGroup actionRadioGroup = (RadioGroup) parentView.findViewById(R.id.actionRadioGroup);
            final TextView titleTextView = (TextView) parentView.findViewById(R.id.titleTextView);
            titleTextView.setText(obj.LABEL_ITEM_LEVL_1);

            // The watcher is attached after the prefill, so setting the old time does not trigger
            // auto-formatting.
            watchEditText(heureArriveeEditText,"heure");

            final AlertDialog.Builder builder = dialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("AJOUTER", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // handled by the click listener set after show()
                        }
                    }).setNegativeButton("ANNULER",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Replacing the positive button's listener after show() removes the default dismissal,
            // which keeps the dialog open when validation fails.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String heureArriveeToTest = heureArriveeEditText.getText().toString();
                    boolean hasError = false;

                    //check for time field
                    int selectedTypeAction = actionRadioGroup.getCheckedRadioButtonId();
                    final RadioButton radioButtonAction = parentView.findViewById(selectedTypeAction);

                    // getCheckedRadioButtonId returns -1 when no action is selected, so a missing
                    // choice is reported before the time is checked.
                    if (selectedTypeAction < 0) {
                        hasError = true;
                        Toast.makeText(getContext(), "" + "Veuillez préciser l'action à affaire", Toast.LENGTH_SHORT).show();
                    } else {
                        // The time must be exactly HH:MM: five characters, hour 0–23, minute 0–59
                        // and ':' at index 2. "08:30" passes; "8:30" fails on length and "24:00"
                        // fails on the hour range.
                        if (TextUtils.isEmpty(heureArriveeToTest) || heureArriveeToTest.length() != 5) {
                            hasError = true;
                        }
                        else{
                            int hour = Integer.parseInt(heureArriveeToTest.substring(0,2));
                            int minute = Integer.parseInt(heureArriveeToTest.substring(3,5));
                            if( hour >= 0 && hour <= 23 && minute >= 0 &&  minute <= 59){
                                if(heureArriveeToTest.indexOf(":",0) == 2){
                                    hasError = false;
                                }else{
                                    hasError = true;
                                }
                            }else{
                                hasError = true;
                            }
                        }

                       if(hasError){
                           heureArriveeEditText.requestFocus();
                           Toast.makeText(getContext(), "Veuillez saisir une heure valide!", Toast.LENGTH_SHORT).show();
                       }
                       else {
                           // update or delete action
                            String actionPresence = radioButtonAction.getText().toString();

                            // The radio label is mapped to the save action; any other label text
                            // is passed through unchanged.
                            if(actionPresence.equals("Modifier")){
                               actionPresence = "update";
                            }else if(actionPresence.equals("Supprimer")){
                                actionPresence = "delete";
                            }
                            alertDialog.dismiss();
                            int pos_start;
                            int pos_end;
                            // The packed ids are split at their first '|': "12|345" gives local id
                            // "12" and server id "345", and "42|m7" gives student id "42" and
                            // email value "m7".
                            String field_value_0 = obj.ID_ITEM_LEVL_1;
                            String field_value_1 = obj.ID_ITEM_LEVL_1;
                            pos_start = field_value_1.indexOf("|", 0);
                            field_value_0 = field_value_1.substring(0, pos_start);
                            field_value_1 = field_value_1.substring(pos_start + 1);
                            String field_value_2 = obj.ID_ITEM_LEVL_2;
                            String field_value_3 = obj.ID_ITEM_LEVL_2;
                            pos_start = field_value_3.indexOf("|", 0);
                            field_value_2 = field_value_3.substring(0, pos_start);
                            field_value_3 = field_value_3.substring(pos_start + 1);
                            String field_value_6 = obj.LABEL_ITEM_LEVL_3;

                            // Departure, latitude and longitude come from "10:00|5.3|-4.0" as
                            // "10:00", "5.3" and "-4.0". A leading '|' gives an empty departure,
                            // and with no '|' at all all three become empty.
                            pos_start = field_value_6.indexOf("|", 0);
                            if (pos_start > 0) {
                                field_value_6 = field_value_6.substring(0, pos_start);
                            } else {
                                field_value_6 = "";
                            }

                            String field_value_7 = obj.LABEL_ITEM_LEVL_3;
                            pos_end = field_value_7.indexOf("|", pos_start + 1);
                            if (pos_end > pos_start + 1) {
                                field_value_7 = field_value_7.substring(pos_start + 1, pos_end);
                            } else {
                                field_value_7 = "";
                            }

                            String field_value_8 = obj.LABEL_ITEM_LEVL_3;
                            if (pos_end >= 0) {
                                field_value_8 = field_value_8.substring(pos_end + 1);
                            } else {
                                field_value_8 = "";
                            }

                            // The save date is the current local time formatted as yyyy-MM-dd
                            // HH:mm:ss; the operator email is the signed-in user's.
                            CharSequence date_sav = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
                            // Row order matches the presence columns: both ids, student id, lesson
                            // id, email, the new arrival time, then the departure time and
                            // coordinates kept from the row.
                            String[] field_value_0_presence = {field_value_0,field_value_1,field_value_2,idLecon,field_value_3,heureArriveeToTest,field_value_6,field_value_7,field_value_8,userEmail,""+date_sav};
                            numTab = 0;
                            SavItemsController.savItems_2(context, activity, "" + "magoenetmz508.db", 3, "t_univ_lecon_present",
                                    AppConfig.PRESENCE_STUDENT_TABLE_ROW, field_value_0_presence, "ByLabel", 0, 0, ""+actionPresence, true);


                       }
                    }

                }
            });

        }

        /**
         * Attaches a watcher that formats and checks input as it is typed, depending on typeInput
         * "date", "heure" or "année"; any other value does nothing. It only sets or clears the
         * field's error text and never blocks input.
         */
        private void watchEditText(final EditText pEditText,final String typeInput){
            pEditText.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String input_text = s.toString();
                    int length = input_text.length();
                    boolean hasError = false;

                   if(typeInput.equals("date")){
                       String sbTxt;
                       // Only when a character was added without replacing any (before == 0) does
                       // reaching 2 or 5 characters check the day (1–31) or month (1–12) and
                       // append '/'. For example, "15" becomes "15/" and "15/08" becomes "15/08/".
                       if(length == 2 && before == 0){

                           if ((Integer.parseInt(s.toString())) > 31 || (Integer.parseInt(s.toString())) < 1) {
                               hasError = true;
                           }
                           if(!hasError){
                               sbTxt = input_text + "/";
                               // setText runs this watcher again on the new text first. The error
                               // that the nested call sets for the incomplete text is then cleared
                               // when this call reaches its own setError(null).
                               pEditText.setText(sbTxt);
                               pEditText.setSelection(sbTxt.length());
                           }else{
                               hasError = true;
                           }

                       } else if (length == 5 && before == 0) {

                           String monthTxt = s.toString().substring(3);

                           if ((Integer.parseInt(monthTxt)) > 12 || (Integer.parseInt(monthTxt)) < 1) {
                               hasError = true;
                           }

                           if(!hasError){
                               sbTxt = input_text + "/";
                               pEditText.setText(sbTxt);
                               pEditText.setSelection(sbTxt.length());
                           }else{
                               hasError = true;
                           }

                       } else if (length == 10 && before == 0) {
                           String yearTxt = s.toString().substring(6);
                           int yearCurrent = Calendar.getInstance().get(Calendar.YEAR);
                           // A complete date counts as an error when its year is earlier than the
                           // current calendar year.
                           if ((Integer.parseInt(yearTxt)) < yearCurrent) {
                               hasError = true;
                           }
                       }else if (length > 10) {
                           // Text beyond ten characters is cut back to the first ten, and the
                           // cursor moves to the end.
                           input_text = s.toString().substring(0,10);
                           pEditText.setText(input_text);
                           pEditText.setSelection(input_text.length());
                       }else if (length != 10) {
                           hasError = true;
                       }
                       if(hasError) {
                           pEditText.setError("Entrer une date valide: JJ/MM/AAAA");
                       } else {
                           pEditText.setError(null);
                       }
                   } else if(typeInput.equals("heure")){
                        // Typing the second digit checks the hour 0–23 and appends ':', so "08"
                        // becomes "08:". At five characters the minutes must not exceed 59, and
                        // longer text is cut to five characters.
                        if(length == 2 && before == 0){
                            if ((Integer.parseInt(s.toString())) < 0 || (Integer.parseInt(s.toString())) > 23) {
                                hasError = true;
                            }
                           if(!hasError){
                               input_text = input_text + ":";
                               pEditText.setText(input_text);
                               pEditText.setSelection(input_text.length());
                           }else{
                               hasError = true;
                           }
                        }
                        else if(length == 5 && before == 0){
                            if ((Integer.parseInt(s.toString().substring(3))) > 59) {
                                hasError = true;
                            }
                        }
                        else if(length > 5){
                            input_text = s.toString().substring(0,5);
                            pEditText.setText(input_text);
                            pEditText.setSelection(input_text.length());
                        }
                        else if(length != 5 ){
                            hasError = true;
                        }
                       if(hasError) {
                           pEditText.setError("Entrer une heure valide: HH:MM");
                       }else{
                           pEditText.setError(null);
                       }
                    }
                    else if(typeInput.equals("année")){
                        // Text longer than four characters is cut to four; any length other than
                        // four shows the error.
                        if(length > 4){
                            input_text = s.toString().substring(0,4);
                            pEditText.setText(input_text);
                            pEditText.setSelection(input_text.length());
                        }
                        else if(length != 4){
                            hasError = true;
                        }
                        if(hasError) {
                            pEditText.setError("Entrer une année valide: AAAA");
                        }else{
                            pEditText.setError(null);
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void afterTextChanged(Editable s) {}
            });
        }


        /**
         * Unticking clears the row's shown and stored time. Ticking sets the tick first and then
         * asks for the arrival time, and that dialog's cancel button undoes the tick. Button
         * visibility is recomputed right away, so the add button appears as soon as the time
         * dialog opens.
         */
        private void toggleChecked(View v, DataModel obj, int position){

            if (myChecked.get(position)) {
                myChecked.put(position, false);
                TextView txt_desc = v.findViewById(R.id.txt_desc);
                txt_desc.setText("");
                arrayList_1.get(position).LABEL_ITEM_LEVL_2 = "";
            } else {
                myChecked.put(position, true);

                showSetTimeDialog(v,obj,position);
            }
            int nbrPresents = getCheckedItems(myChecked, arrayList_1).size();
            if (nbrPresents == 0) {
                addBottomButton.setVisibility(View.GONE);
            }else{
                addBottomButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Opens a 24-hour time picker for a freshly ticked row. The picker's initial time is
         * stored in the row at once, so the row has a time even before confirmation. Confirming
         * stores and shows the picked time, while cancelling unticks the row and clears its time.
         */
        private void showSetTimeDialog(final View v, final DataModel obj, final int position){

            View parentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fix_time, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setView(parentView);
            final AlertDialog alertDialog;
            final TextView txt_desc = v.findViewById(R.id.txt_desc);
            final CheckBox checkBox = v.findViewById(R.id.checkBox);

            final TimePicker heureArriveeTimePicker = (TimePicker) parentView.findViewById(R.id.heureArriveeTimePicker);
            heureArriveeTimePicker.setIs24HourView(true); // 24-hour display

            final TextView titleTextView = (TextView) parentView.findViewById(R.id.dialogTitleTextView);
            titleTextView.setText(obj.LABEL_ITEM_LEVL_1+ ": Heure d\'arrivée");

            final int[] hour = new int[1];
            final int[] minute = new int[1];

            // getHour and getMinute exist from API level 23; older devices use getCurrentHour and
            // getCurrentMinute.
            if (Build.VERSION.SDK_INT >= 23 ) {
                hour[0] = heureArriveeTimePicker.getHour();
                minute[0] = heureArriveeTimePicker.getMinute();
            }
            else{
                hour[0] = heureArriveeTimePicker.getCurrentHour();
                minute[0] = heureArriveeTimePicker.getCurrentMinute();
            }

            // Hours and minutes are joined without zero-padding: 8 and 5 give "8:5", and 14 and 30
            // give "14:30".
            arrayList_1.get(position).LABEL_ITEM_LEVL_2 = "" + hour[0] + ":" + minute[0];

            builder.setCancelable(false)
                    .setPositiveButton("AJOUTER", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // handled by the click listener set after show()
                        }
                    })

                    .setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // close the dialog and uncheck the item
                            dialog.cancel();
                            // Cancelling undoes the tick made by toggleChecked: the row's check
                            // box, tick entry and time are cleared, and the add button follows the
                            // remaining count.
                            checkBox.setChecked(false);
                            myChecked.put(position, false);

                            txt_desc.setText("");
                            arrayList_1.get(position).LABEL_ITEM_LEVL_2 = "";

                            int nbrPresents = getCheckedItems(myChecked, arrayList_1).size();
                            if(nbrPresents != 0) {
                                addBottomButton.setVisibility(View.VISIBLE);
                            } else{
                                addBottomButton.setVisibility(View.GONE);
                            }

                        }
                    });

            alertDialog = builder.create();
            alertDialog.show();

            // Override the positive button handler after show()
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The picker is read again on confirmation to get the time the user set,
                    // replacing the value stored when the dialog opened.
                    if (Build.VERSION.SDK_INT >= 23 ) {
                        hour[0] = heureArriveeTimePicker.getHour();
                        minute[0] = heureArriveeTimePicker.getMinute();
                    }
                    else{
                        hour[0] = heureArriveeTimePicker.getCurrentHour();
                        minute[0] = heureArriveeTimePicker.getCurrentMinute();
                    }

                    txt_desc.setText(hour[0] + ":" + minute[0]);
                    arrayList_1.get(position).LABEL_ITEM_LEVL_2 = "" + hour[0] + ":" + minute[0];
                    alertDialog.dismiss();

                }
            });

        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Signed-in users get the school menu and a drawer header with their name, email and a round
     * profile image built from userId; everyone else gets the login menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(sessionManager2.IS_LOGGEDING){
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        db = new SQLiteHandler(getApplicationContext());

        if(sessionManager2.IS_LOGGEDING) {
            String welcomeText = "" + userName + " " + userSurname;
            userNameSurnameView = findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(welcomeText);
            userEmailView = findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            String userImgProfilUrl = AppConfig.ROOT_LINK+"/telratroMembre/membre"+userId+"_262.png";

            //load image url
            Glide
                    .with(this)
                    .load(userImgProfilUrl)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(ControleActivity.this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);
        }
        return true;
    }

    /**
     * Drawer choices go to AppController.OptionsItem with the school id and labels. The drawer
     * then closes, and returning false leaves the chosen item unhighlighted.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppController.OptionsItem(ControleActivity.this, ControleActivity.this, item, "" + idEcole, "" + labelEcole, "" + typeApprenant, ""+labelQuartier, "", "", "", "", "", "", "", "", "", "", sessionManager2);

        drawer.closeDrawers();
        return false;
    }

    /**
     * Toolbar items go through the same handler as the drawer, then through the superclass's
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        AppController.OptionsItem(ControleActivity.this, ControleActivity.this, item, ""+idEcole, ""+labelEcole, ""+typeApprenant, ""+labelQuartier, "", "", "", "", "", "", "", "", "", "", sessionManager2);
        return super.onOptionsItemSelected(item);
    }
    /**
     * True only when an active network exists and reports itself connected; the floating button
     * uses it, while onCreate asks AppController.isInternetConnected instead.
     */
    public boolean isInternetConnected(){
        boolean connected =false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected())){
            connected = true;
        }
        return connected;
    }
}
