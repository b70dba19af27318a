/*
 * Builds a three-tab screen for one level: the level list, the learners enrolled in it, and their
 * revision exercise results. onCreate copies the intent extras into static fields, works out the
 * academic year, loads the session rights, sets up the toolbar, drawer and tabs, then calls
 * showNiveauOffLine. The steps run as a chain: levels, then learners (showEtudiantOffLine), then
 * revisions (showRevisionOffLine). When online, each of the last two steps first posts the local
 * rows to the server, imports the reply into the local database, then reads back from it; on
 * network failure it reads only the local rows. The steps share the adapter, the current
 * arrayList, the cycling colour index numColor, hashMapEtudiant and the role flags, and only the
 * final step attaches the adapter to the pager. The nested fragment reads the static fields and
 * numTab to decide which screen a tapped item opens.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener so that menu taps in the navigation drawer reach
 * onNavigationItemSelected below.
 */
public class RevisisonPresenceActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Collects one fragment per tab. It is created anew in showNiveauOffLine and only set on the
     * pager at the end of showRevisionOffLine, after all three tabs are added.
     */
    private ViewPagerAdapter adapter;
    private SQLiteHandler db;
    private String userId = "", userName = "", userSurname = "",  userEmail = "";
    AlertDialog alertDialog;
    ProgressDialog loading ;
    FloatingActionButton fab;
    /**
     * Reassigned to a new list before each tab is built, so each DummyFragment keeps its own list;
     * clearing and reusing one list would empty the tabs built earlier, since each fragment holds
     * the same reference.
     */
    ArrayList<DataModel> arrayList;
    Context context_this;
    Activity activity_this;
    private ViewPager viewPager;
    private SessionManager2 sessionManager2;
    private DrawerLayout drawer;
    private DataModel dataModel;
    /**
     * Position of the selected tab, written by the tab listener and read by the fab handler and by
     * DummyFragment.onItemClick. It is static so the static nested fragment can read it, and it
     * keeps its value across instances of this activity.
     */
    static int numTab;
    private DummyFragment dummyFragment;
    /**
     * numColor indexes itemColorArray for each tab background; after each tab it is incremented
     * and wrapped back to 0 at 8, the array's length.
     */
    private int numColor, nbrEtudiant;
    private HashMap<String, String> listeProfil;
    /**
     * Column names of the level table; showNiveauOffLine reads indexes 1, 2, 3 and 5 of it as each
     * row's id, label, learner count and description, keyed as "column_rowIndex".
     */
    private static final String[]  tblRowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;

    /**
     * Static so that DummyFragment, a static nested class, can put them into its intents. onCreate
     * overwrites the ones found in the extras, with a default when a key is missing; when the
     * intent has no extras at all, the values from a previous instance stay.
     */
    private static String idProfilOnLine = "0", labelProfil = "", descriptionProfil = "", presentationProfil = "",
            anneeUniv = "0", typeEnseignement = "", typeApprenant = "", idEcole = "", labelEcole = "",
            labelQuartier = "", grpePedag = "", idNiveau = "0", labelNiveau = "";

    /**
     * Eight colour resources, the same four repeated; the wrap of numColor at 8 keeps every index
     * inside this array.
     */
    private final int[] itemColorArray = { R.color.amber_50, R.color.cyan_50, R.color.purple_50,
            R.color.grey, R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey };

    private String[] tbl_coeffNote_hint = {"nbre de niveau", "nbre de matieres pour ce niveau",
            "nbr de notes pour cette mati\u00e8re"};

    TextView errorTextView, userNameSurnameView, userEmailView;
    ImageView userImgProfilView;

    /**
     * Becomes true once any listed learner's email matches the logged-in user; the ternary updates
     * in showEtudiantOffLine never set it back to false.
     */
    boolean isStudent_profil = false;
    boolean isParent_profil = false;
    /**
     * True when the user teaches this level as Titulaire or Assistant; set in showEtudiantOffLine
     * and reused in showRevisionOffLine to show every row.
     */
    boolean estProf_niveau = false;
    /**
     * Learner columns keyed "column_memberId", plus "visible_memberId" = "oui" for rows the user
     * may see as that learner or parent. It is filled by showEtudiantOffLine and read by
     * showRevisionOffLine to name each result row.
     */
    HashMap<String, String> hashMapEtudiant = new HashMap<>();

    /**
     * Reads the extras, fixes the academic year, loads the user and rights, builds the toolbar,
     * drawer and tab listener, then starts the data chain with showNiveauOffLine.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_tabs_header_fr);
        Toolbar toolbar = findViewById(R.id.htab_toolbar);
        viewPager = findViewById(R.id.htab_viewpager);
        drawer = findViewById(R.id.drawer_layout);
        final TabLayout tabLayout = findViewById(R.id.htab_tabs);
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.htab_collapse_toolbar);
        final ImageView headerImage = findViewById(R.id.htab_header);
        Button addBottomButton = findViewById(R.id.addBottomButton);
        addBottomButton.setVisibility(View.GONE);

        errorTextView = findViewById(R.id.errorTextView);

        context_this = this;
        activity_this = this;

        Intent i = getIntent();
        Bundle extras = i.getExtras();
        if (extras != null) {
            // containsKey plus getString with a default: an absent key, or one mapped to null,
            // gives the default, so ids fall back to "0" and labels to "".
            anneeUniv = extras.containsKey("anneeUniv") ? extras.getString("anneeUniv", "0") : "0";
            // With no group in the extras, the group defaults to "Groupe 1".
            grpePedag = extras.containsKey("grpePedag") ? extras.getString("grpePedag", "Groupe 1") : "Groupe 1";
            idNiveau = extras.containsKey("idNiveau") ? extras.getString("idNiveau", "0") : "0";
            labelNiveau = extras.containsKey("labelNiveau") ? extras.getString("labelNiveau", "") : "";
            idProfilOnLine = extras.containsKey("idProfil") ? extras.getString("idProfil", "0") : "0";
            labelProfil = extras.containsKey("labelProfil") ? extras.getString("labelProfil", "") : "";
            idEcole = extras.containsKey("idEcole") ? extras.getString("idEcole", "0") : "0";
            labelEcole = extras.containsKey("labelEcole") ? extras.getString("labelEcole", "") : "";
            typeApprenant = extras.containsKey("typeApprenant") ? extras.getString("typeApprenant", "") : "";
            typeEnseignement = extras.containsKey("typeEnseignement") ? extras.getString("typeEnseignement", "") : "";
        }

        Calendar c = Calendar.getInstance();
        // mois compté à partir de 0 : avant octobre, l'année universitaire est l'année précédente
        int mois = c.get(Calendar.MONTH);
        int année = c.get(Calendar.YEAR);
        // 9 is October in the zero-based month count.
        int moisRentrée = 9;
        // In March (mois 2, below 9) the academic year is the previous calendar year; in November
        // (mois 10) it is the current calendar year.
        int anneeCourante = mois < moisRentrée ? année - 1 : année;
        // The computed year replaces only a missing value ("0" or empty); any other year passed in
        // the extras is kept.
        anneeUniv = anneeUniv.equalsIgnoreCase("0") || anneeUniv.equalsIgnoreCase("") ? ""+anneeCourante : anneeUniv;

        // Any exception during setup or the first data load is caught here and only raises a
        // toast; the screen may then be left partly built.
        try {
            fab = findViewById(R.id.fab_tabs_header);
            // Hidden by default; it is shown further down only once the rights say the user is an
            // administrator.
            fab.hide();

            /// pour recupere info du profil
            db = new SQLiteHandler(getApplicationContext());

            // Session manager
            sessionManager2 = new SessionManager2(getApplicationContext());

            // Login is checked first, then setDroit is given the user, school and profile, and
            // estAdministrateur is read only after checkDroit has run.
            sessionManager2.checkLoggedIn();
            if(sessionManager2.IS_LOGGEDING) {
                // The local user row is read by the keys "Nom", "Prenom", "E_Mail" and "id"; these
                // fill the drawer header and the request parameters.
                HashMap<String, String> user = db.getUserDetails();
                userName = user.get("Nom");
                userSurname = user.get("Prenom");
                userEmail = user.get("E_Mail");
                userId = user.get("id");
                sessionManager2.setDroit(context_this,userEmail,userId,""+idEcole,""+idProfilOnLine,"");

                sessionManager2.checkDroit();

                if(sessionManager2.estAdministrateur) {
                    fab.show();
                }
            }

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button acts only on the first tab (the levels) and only for an
                    // administrator; on the other tabs a tap does nothing.
                    if(numTab == 0 && sessionManager2.estAdministrateur) {
                        showAddLabelDialog();
                    }
                }
            });

            // The header picture is chosen by profile id; the placeholder shows while it loads,
            // and the image is kept in the disk cache.
            String profile_img_url = AppConfig.ROOT_LINK + "/profil/profil" + idProfilOnLine + "_1480.png";
            Glide.with(this)
                    .load(profile_img_url)
                    .crossFade()
                    .thumbnail(0F)
                    .placeholder(R.drawable.header)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(headerImage);

            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("Les revisions");
            }
            ActionBar actionBar = getSupportActionBar();
            // requireNonNull throws if no action bar was set, and the surrounding catch then shows
            // the error toast.
            actionBar = Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Links the toolbar's navigation icon to the drawer; syncState makes the icon match
            // the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Called before the pager has an adapter; the tabs appear when viewPager.setAdapter
            // runs at the end of showRevisionOffLine.
            tabLayout.setupWithViewPager(viewPager);

            // Set Collapsing Toolbar layout to the screen
            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Records the position in numTab so the fab and item clicks know which list is
                    // in front; swiping the pager also selects the tab and goes through here.
                    numTab = tab.getPosition();
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            /// affichage des niveaux enregistrés
            showNiveauOffLine();

        } catch (Exception e) {
            Toast.makeText(context_this, "Erreur!" , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Affiche la boîte de saisie d'un nouveau niveau
     */
    private void showAddLabelDialog() {
        View dialogView = LayoutInflater.from(context_this).inflate(R.layout.add_comment, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context_this);

        dialogBuilder.setView(dialogView);

        final EditText inputNote = dialogView.findViewById(R.id.comment);

        inputNote.setHint("Libellé de niveau");

        TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText("Ajouter un niveau");
        // With back and outside touches disabled, the dialog closes only through ANNULER or a
        // successful save.
        dialogBuilder.setCancelable(false);
        // The empty listener only makes the builder create the positive button; its real click
        // handler is replaced after show().
        dialogBuilder.setPositiveButton("AJOUTER", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        dialogBuilder.setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();

        // gestionnaire posé après show() pour garder la boîte ouverte si la saisie est vide
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true only for null or zero length, so a label made only of
                // spaces passes and is saved.
                if(TextUtils.isEmpty(inputNote.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Saisissez le libellé!", Toast.LENGTH_SHORT).show();
                } else {
                    savComment(inputNote.getText().toString());
                }
            }
        });
    }

    /**
     * Enregistre un nouveau niveau s'il n'existe pas déjà
     * @param commentString libellé du niveau
     */
    private void savComment(String commentString) {
        String label = commentString ;
        final  String  dateCreated = "0000-00-00 00:00:00";

        // Values are positional and paired by index with tblRowLabel_niveau: two "0" ids, the
        // label, the profile id, an empty field, "oui", the creator's email and the creation
        // timestamp.
        String tblRowValue_add[] = {"0", "0",
                label,
                idProfilOnLine,
                "",
                "oui",
                userEmail,
                dateCreated
        };

        HashMap  niveauItem = NiveauActivity.getNiveauLabel(context_this, label, idProfilOnLine) ;
        // "nbrData" holds the number of matching rows; 0 means the label is not yet used for this
        // profile.
        int  nbrResult = Integer.parseInt(""+niveauItem.get("nbrData"));
        if(nbrResult == 0) {
            Utils.getDataBaseManager(context_this, "magoenetmz508.db", 3, "t_niveau_univ", tblRowLabel_niveau)
                    .insertEntry(context_this, "insert", tblRowLabel_niveau, tblRowValue_add, "t_niveau_univ",
                            tblRowLabel_niveau.length);
            alertDialog.dismiss();

            // finish() followed by startActivity(getIntent()) relaunches this screen with the same
            // extras, so the new level shows in the first tab.
            finish();
            startActivity(getIntent());
        } else {
            // On a duplicate the dialog stays open so the user can change the label.
            Toast.makeText(getApplicationContext(), "Erreur! Cet niveau est déjà ajouté", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the first tab from the local level rows, collects their ids, then fetches learners
     * online or offline for those ids.
     */
    private void showNiveauOffLine() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        arrayList = new ArrayList<>();
        // The result is read as a flat map: "nbrData" holds the row count and each field sits
        // under "column_rowIndex".
        HashMap niveauItem = NiveauActivity.getListeNiveau(context_this, ""+idNiveau);

        int nbrNiveau = Integer.parseInt(""+niveauItem.get("nbrData"));
        // get id niveau  pour requete d essai

        final String[] tblIdNiveau= new String[nbrNiveau];
        boolean estEditeur = sessionManager2.estAdministrateur;
        for (int index_1 = 0; index_1 < nbrNiveau; index_1++) {
            String idItem =  ""+niveauItem.get(tblRowLabel_niveau[1]+"_"+index_1);
            tblIdNiveau[index_1] = idItem;
            String labelItem =  ""+niveauItem.get(tblRowLabel_niveau[2]+"_"+index_1);
            String descriptionItem =  ""+niveauItem.get(tblRowLabel_niveau[5]+"_"+index_1);

            String nbrEtudiant  =  ""+niveauItem.get(tblRowLabel_niveau[3]+"_"+index_1);
            // A row has no server id when its id is "0", empty or the text "null", which is what
            // ""+null gives for a missing key.
            boolean automatiqueIndex  =  idItem.equals("0") || idItem.equals("") || idItem.equals("null") ;

            dataModel = new DataModel(new String[][]{}, ""+idItem, ""+labelItem,"Niveau", "" ,
                    ""+descriptionItem, "Numérotation", 0, ""+nbrEtudiant ,
                    automatiqueIndex, estEditeur, false, false, false, false);

            arrayList.add(dataModel);
        }

        // Tab header model: DummyFragment keeps only its colour and title, and the other arguments
        // stay empty.
        dataModel = new DataModel(new String[][]{}, ""+labelProfil+ " ("+anneeUniv+")", "",
                "","","","", ContextCompat.getColor(context_this, itemColorArray[numColor]), ""
                ,false ,false,false, false, false,false);
        dummyFragment = new DummyFragment(activity_this,context_this,dataModel,arrayList);
        adapter.addFrag(dummyFragment, ""+labelProfil+ " ("+anneeUniv+")");

        numColor++;
        // Example: after the tab that used index 7, numColor becomes 8 and is reset to 0, so the
        // ninth tab reuses the first colour.
        if(numColor >= 8) {numColor = 0;}

        // methode de recuperation des etudiants
        try {
            // Online, the local learner rows are posted first and the learner tab is built in the
            // request callbacks; offline, it is built straight from local data.
            if(isInternetConnected()) {
                HashMap tblStudentCours = NiveauActivity.getListeEtudiant_array_niveau(context_this,tblIdNiveau);
                getEtudiantOnLine(context_this,tblStudentCours, tblIdNiveau);
            } else {
                showEtudiantOffLine(context_this,tblIdNiveau);
            }
        } catch (Exception e) {
            Toast.makeText(context_this, "Erreur!" , Toast.LENGTH_SHORT).show();
        }
        // Shown again after the rebuild; showAddLabelDialog still checks the rights itself.
        if(sessionManager2.estAdministrateur) {
            fab.show();
        }
    }

    /**
     *  methode de chargement des étudiants online
     */
    private void getEtudiantOnLine(final Context context, final HashMap item, final String[] tblIdNiveau) {
        // The blocking progress dialog is dismissed in both the response and the error listener.
        loading = ProgressDialog.show(this,"Patienter SVP...", "Importation ...",false,false);
        // This queue is used only to clear the Volley disk cache and is stopped at once; the
        // request itself goes through AppController's queue below.
        RequestQueue cacheQueue = Volley.newRequestQueue(this);
        cacheQueue.getCache().clear();
        cacheQueue.stop();
        // Tag used to cancel the request
        String tag_string_req = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_STUDENT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    arrayList = new ArrayList<>();
                    JSONObject jObj = new JSONObject(response);
                    // Both "error" and "error_msg" must be present; a missing key throws
                    // JSONException, which shows the retrieval toast, and the local display still
                    // runs.
                    boolean error = jObj.getBoolean("error");

                    // Check for error node in json
                    String error_msg = jObj.getString("error_msg");
                    if (!error) {
                        JSONArray teachers = jObj.getJSONArray("user");
                        for (int i_0 = 0; i_0 < teachers.length(); i_0++) {
                            try {
                                JSONObject cour = teachers.getJSONObject(i_0);
                                // The local id column is forced to "0" and every other column is
                                // copied by name from the reply; a missing column throws, and only
                                // that learner is skipped.
                                String tblRowValue_add[] = new String[AppConfig.ETUDIANT_TABLE_ROW_2.length];
                                tblRowValue_add[0] = "0";
                                for (int k = 1; k < AppConfig.ETUDIANT_TABLE_ROW_2.length; k++) {
                                    tblRowValue_add[k] = ""
                                            + cour.getString("" + AppConfig.ETUDIANT_TABLE_ROW_2[k])
                                    ;
                                }

                                SavItemsController.importeItem_2(context_this, "magoenetmz508.db", 3,
                                        AppConfig.ETUDIANT_TABLE_ROW_2, tblRowValue_add,
                                        "t_inscrit_etudiant",  "ByTrialEntry",  10,0);
                            } catch (JSONException e) {
                                Toast.makeText(context, "Erreur:  " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        loading.dismiss();
                        Toast.makeText(context, error_msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }

                /// affichage des étudiants enregistrés
                showEtudiantOffLine(context_this,tblIdNiveau);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                /// affichage des étudiants enregistrés
                showEtudiantOffLine(context_this,tblIdNiveau);

            }
        }) {

            // Volley calls this when it builds the POST body, so the fields read here hold their
            // values at send time.
            @Override
            protected Map<String, String> getParams()
            {
                // Paramètres de la requête
                Map<String, String> params = new HashMap<>();

                params.put("idNiveau", ""+idNiveau);
                // The year is left out when it is empty or "0000"; "0" was already replaced by the
                // computed year in onCreate.
                if(!anneeUniv.equals("") && !anneeUniv.equals("0000")) {
                    params.put("anneeUniv", ""+anneeUniv);
                }
                // User id and email are sent only for a logged-in session.
                if(sessionManager2.IS_LOGGEDING) {
                    params.put("userId", ""+userId);
                    params.put("userEmail", ""+userEmail);
                }

                // Each local row is flattened into "column_rowIndex" keys, skipping column 0; with
                // two rows the body also gets action_0 and action_1, both "Ajouter".
                int nbrResult = Integer.parseInt(""+item.get("nbrData"));
                for (int index2 = 0; index2 < nbrResult; index2++) {
                    for (int i = 1; i < AppConfig.ETUDIANT_TABLE_ROW_2.length; i++) {
                        params.put("" + AppConfig.ETUDIANT_TABLE_ROW_2[i] + "_" + index2,
                                "" + item.get(AppConfig.ETUDIANT_TABLE_ROW_2[i]+"_"+index2));
                    }
                    params.put("action_"+index2, "Ajouter");
                }

                return params;
            }
        };
        // Adding request to request queue
        strReq.setShouldCache(false);
        // Sent with the tag "req_login", which AppController can use to cancel it.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Builds the learner tab from the local rows for the given levels and year, records each
     * learner's member id and columns in hashMapEtudiant, decides which rows the user may see,
     * then starts the revision step for those member ids.
     */
    private void showEtudiantOffLine(Context context, String[] tblIdNiveau) {
        arrayList = new ArrayList<>();

        // Unlike the request payload, this local read is filtered by academic year as well as by
        // level ids.
        HashMap tblStudentCours = NiveauActivity.getListeEtudiant_array_niveau_2(context, tblIdNiveau, ""+anneeUniv);
        int nbrResult = Integer.parseInt(""+tblStudentCours.get("nbrData"));

        // One entry per learner row, in row order; "0" marks a row with no linked member, and the
        // array is the search key for the revision step.
        final String[] tblIdTelratroEtudiant = new String[nbrResult];
        // The display number counts every row, hidden ones included, so a user who sees only some
        // rows can get numbers with gaps, such as "3." with no "1." or "2.".
        int num_0 = 0;
        boolean estEditeur = sessionManager2.estAdministrateur;
        // The teacher check tries the Titulaire role first and the Assistant role only when the
        // first check fails.
        estProf_niveau = EnseignantActivity.isProf_niveau(context,userEmail,idNiveau,"Titulaire");
        if(!estProf_niveau) {
            estProf_niveau = EnseignantActivity.isProf_niveau(context,userEmail,idNiveau,"Assistant");
        }
        for (int index_1 = 0; index_1 < nbrResult; index_1++) {
            num_0++;
            String idItem =  ""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[1]+"_"+index_1);
            boolean automatiqueIndex  =  idItem.equals("0") || idItem.equals("") || idItem.equals("null") ;

            // Column 14 holds the learner's email, which links the row to a member account.
            String emailMembreLoyale =  ""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[14]+"_"+index_1);

            String matriculEtudiant =  ""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[2]+"_"+index_1);
            boolean isParent = false;
            // The parent check runs only for a real user email, skipping "null", blank and one
            // fixed administrator address.
            if(!userEmail.equals("null") && !userEmail.equals(" ") && !userEmail.equals("") && !userEmail.equals("admin@ecole.example")) {
                isParent  = ParentListeActivity.isParent(context_this,matriculEtudiant,userEmail, idEcole) ;
            }
            isParent_profil = isParent ? isParent : isParent_profil;


            HashMap tblTelratroMember  ;
            int nbrResult_2;
            String numTelephoneEtudiant = "", textSubItem_4 ="", telratroMemberId = "" ;
            boolean isStudent= false ;
            // "xx" marks a row with no usable member email; such rows get "0" in the id array and
            // are kept out of hashMapEtudiant.
            if(emailMembreLoyale.equals("null") || emailMembreLoyale.equals("") ||  emailMembreLoyale.equals(" ") || emailMembreLoyale.equals("admin@ecole.example")) {
                telratroMemberId = "xx";
            } else {
                if(emailMembreLoyale.equalsIgnoreCase("admin@ecole.example") && userEmail.equalsIgnoreCase("admin@ecole.example")) {
                    isStudent = false ;
                } else {
                    // The user counts as this learner when the row's email equals the login email,
                    // ignoring case.
                    isStudent  = emailMembreLoyale.equalsIgnoreCase(userEmail) ;
                    isStudent_profil = isStudent ? isStudent : isStudent_profil;
                }

                // The member is looked up by email and its first match, suffix "_0", gives the id
                // and the address column.
                tblTelratroMember = LoginActivity.getTelratroMemberOffLine(context, emailMembreLoyale);
                nbrResult_2 =  Integer.parseInt(""+tblTelratroMember.get("nbrData"));
                if(nbrResult_2 > 0) {
                    telratroMemberId = "" + tblTelratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");
                    // information sur le numero de telephone
                    String adresseMembre = "" + tblTelratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3] + "_0");
                    // The member's phone is shown only to a responsable or when the third
                    // IS_TELRATRO_ADMIN flag is set; otherwise it stays empty.
                    numTelephoneEtudiant = sessionManager2.estUnResponsable || sessionManager2.IS_TELRATRO_ADMIN[2] ? adresseMembre : "";
                } else {
                    telratroMemberId = "xx";
                }

            }

            // "xx" is turned into "0" here so the revision search receives a numeric id for every
            // row.
            tblIdTelratroEtudiant[index_1] = telratroMemberId.equalsIgnoreCase("xx") ? "0" : telratroMemberId;

            // HTML detail for each row: editors also see the phone numbers, column 12 plus the
            // member one; others see only the matricule and email.
            textSubItem_4 =  estEditeur ?  "<div><b>Matricule:</b> "
                    + ""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[2]+"_"+index_1)
                    + "</div><div><b>Téléphone:</b> "
                    + ""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[12]+"_"+index_1)
                    + " / "
                    + ""+numTelephoneEtudiant
                    + "</div><div><b>Email:</b> "
                    + ""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[14]+"_"+index_1)
                    + "</div>"
                    :
                    "<div><b>Matricule:</b> "
                            + ""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[2]+"_"+index_1)
                            + "</div><div><b>Email:</b> "
                            + ""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[14]+"_"+index_1)
                            + "</div>";

            // Each value sits between its field name written at both ends, for example a value F
            // in column 17 gives "|SexeFSexe|", so a field can be cut out between its two markers.
            String textSubItem_3 =  "|prenomPere"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[7]+"_"+index_1)+"prenomPere|"+
                    "|prenomMere"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[8]+"_"+index_1)+"prenomMere|"+
                    "|nomMere"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[9]+"_"+index_1)+"nomMere|"+
                    "|anneeUniv"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[10]+"_"+index_1)+"anneeUniv|"+
                    "|groupePedag"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[11]+"_"+index_1)+"groupePedag|"+
                    "|idQuartier"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[13]+"_"+index_1)+"idQuartier|"+
                    "|typeInscription"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[15]+"_"+index_1)+"typeInscription|"+
                    "|civilite"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[16]+"_"+index_1)+"civilite|"+
                    "|Sexe"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[17]+"_"+index_1)+"Sexe|"+
                    "|modeFormation"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[22]+"_"+index_1)+"modeFormation|"+
                    "|dateNaissance"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[25]+"_"+index_1)+"dateNaissance|"+
                    "|lieuNaissance"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[26]+"_"+index_1)+"lieuNaissance|"+
                    "|labelQuartier"+""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[27]+"_"+index_1)+"labelQuartier|";

            // informations de l'étudiant, indexées aussi par identifiant de membre pour l'onglet des revisions
            String[][] tblStringInfo = new String[1][AppConfig.ETUDIANT_TABLE_ROW_2.length];
            // The single row holds every column for the DataModel; when the member is known, the
            // same values also go into hashMapEtudiant, and a later row with the same member id
            // overwrites an earlier one.
            for (int k = 0; k < AppConfig.ETUDIANT_TABLE_ROW_2.length; k++) {
                tblStringInfo[0][k] = ""+tblStudentCours.get(AppConfig.ETUDIANT_TABLE_ROW_2[k]+"_"+index_1);

                if(!telratroMemberId.equalsIgnoreCase("xx")) {
                    hashMapEtudiant.put(AppConfig.ETUDIANT_TABLE_ROW_2[k]+"_"+telratroMemberId, tblStringInfo[0][k]);
                }
            }

            // Marks the rows the user may see in the revision tab as that learner or as a parent.
            if((isStudent || isParent) && !telratroMemberId.equalsIgnoreCase("xx")) {
                hashMapEtudiant.put("visible_"+telratroMemberId, "oui");
            }

            String image_profil_url =
                    AppConfig.ROOT_LINK + "/telratroMembre/membre" + telratroMemberId + "_262.png";

            // The title is the display number followed by columns 5 and 4; onItemClick later reads
            // columns 5, 4, 2 and 1 back from TBL_STRING.
            dataModel = new DataModel( tblStringInfo, ""+tblStringInfo[0][0], (num_0)+". "+tblStringInfo[0][5]+" "+tblStringInfo[0][4],
                    textSubItem_3, ""+textSubItem_4, tblStringInfo[0][1],
                    ""+image_profil_url, R.drawable.profile_icon_90, ""
                    ,automatiqueIndex ,estEditeur, false, false, false ,false);

            // A row is listed only if the rights allow viewing all learners, the user teaches the
            // level, or the user is that learner or a parent of that learner.
            if(sessionManager2.apprenantVoir || estProf_niveau || isStudent || isParent) {
                arrayList.add(dataModel);
            }
        }

        // The tab title adds an "s" to typeApprenant; for example "élève" gives "Liste des
        // élèves".
        dataModel = new DataModel(new String[][]{}, "Liste des "+typeApprenant+"s", "",
                "","","","", ContextCompat.getColor(context_this, itemColorArray[numColor]), ""
                ,false ,false,false, false, false,false);
        dummyFragment = new DummyFragment(activity_this,context_this,dataModel,arrayList);
        adapter.addFrag(dummyFragment, "Liste des "+typeApprenant+"s");

        numColor++;
        if(numColor >= 8) {numColor = 0;}


        /// methode pour recuperer les revision des etudiants
        try {
            // Online, the local results for these members are posted first and the revision tab is
            // built in the callbacks; offline, it is built from local data.
            if(isInternetConnected()) {
                // recuperation des exersice de l'etudiant
                HashMap tblStudentCours_2 = ExosPlayListeActivity.getListeExosPlay_array_niveau(context,tblIdTelratroEtudiant);
                geRevisionOnLine(context,tblStudentCours_2, tblIdTelratroEtudiant);
            } else {
                showRevisionOffLine(context,tblIdTelratroEtudiant);
            }
        } catch (Exception e) {
            String error_msg = ""+e.getMessage();
            errorTextView.setText(e.getMessage());
            errorTextView.setVisibility(View.GONE);
            Toast.makeText(context_this, error_msg , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *  methode de chargement des revision online
     */
    private void geRevisionOnLine(final Context context, final HashMap item, final  String[] tblIdTelratroEtudiant) {
        loading = ProgressDialog.show(this,"Patienter SVP...", "Importation ...",false,false);
        RequestQueue cacheQueue = Volley.newRequestQueue(this);
        cacheQueue.getCache().clear();
        cacheQueue.stop();
        // Tag used to cancel the request
        String tag_string_req = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();

                /// recuperation et enregistrement des donnees
                try {
                    JSONObject jObj = new JSONObject(response);
                    // This reply uses "error_get" and "error_msg_get", not the learner reply's
                    // keys; either missing key goes to the JSONException toast.
                    boolean error = jObj.getBoolean("error_get");
                    String errorMsg = jObj.getString("error_msg_get");

                    if (!error) {
                        JSONArray item = jObj.getJSONArray("item");
                        for (int index_0 = 0; index_0 < item.length(); index_0++) {
                            try {
                                JSONObject cour = item.getJSONObject(index_0);
                                String[] tble_name = AppConfig.EXOS_PLAY_TABLE_ROW;
                                String     tblRowValue_add[] = new String[tble_name.length];
                                // Column 0 is the local id and is forced to "0"; the other columns
                                // are copied from the item by name.
                                tblRowValue_add[0] = "0";
                                for (int k = 1; k < tble_name.length; k++) {
                                    tblRowValue_add[k] = ""
                                            + cour.getString("" + tble_name[k])
                                    ;
                                }
                                SavItemsController.importeItem_2(context, "magoenetmz508.db", 3,
                                        tble_name, tblRowValue_add,
                                        "t_exercice_play",  "ByDualEntry",  5,6);
                            } catch (JSONException e) {
                                // json error success = 0
                                Toast.makeText(context, "Erreur: " , Toast.LENGTH_LONG).show();


                            }
                        }
                    } else {
                        // error in fetching data: get error_msg_get
                        loading.dismiss();
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }
                /// methode pour recuperer les revision des etudiants
                showRevisionOffLine(context,tblIdTelratroEtudiant);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                /// methode pour recuperer les revision des etudiants
                showRevisionOffLine(context,tblIdTelratroEtudiant);

            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                // The query is described entirely by these parameters: table name, column
                // positions, and group, order and limit clauses sent as text; here the rows are
                // grouped by idOperateur and ordered newest first by dateSav.
                int bddType = 1 ;
                String tbl_name = "t_exercice_play" ;
                int idOffLineIndex = 0;
                int idOnLineIndex = 0;
                int labelIndex = 2;
                int idParentIndex = 5;
                int singleEntryIndex = 4;
                int dualEntryIndex = 0;
                String reqGroup = "GROUP BY idOperateur";
                String reqOrder = "ORDER BY dateSav DESC" ;
                String reqLimit = "";
                String typeReqGet = "ByArrayEntry";
                String[]  tble_name = AppConfig.EXOS_PLAY_TABLE_ROW;
                String[]  tble_type = AppConfig.EXOS_PLAY_TABLE_ROW_TYPE;

                // Paramètres de la requête
                Map<String, String> params = new HashMap<>();
                params.put("bddType", "" + bddType);
                params.put("tblName", "" + tbl_name);
                params.put("idOffLineIndex", "" + idOffLineIndex);
                params.put("idOnLineIndex", "" + idOnLineIndex);
                params.put("labelIndex", "" + labelIndex);
                params.put("idParentIndex", "" + idParentIndex);
                params.put("singleEntryIndex", "" + singleEntryIndex);
                params.put("dualEntryIndex", "" + dualEntryIndex);
                params.put("reqGroup", "" + reqGroup);
                params.put("reqOrder", "" + reqOrder);
                params.put("reqLimit", "" + reqLimit);
                params.put("typeReqGet", "" + typeReqGet);


                // Column names and types are sent without column 0, so index k becomes position
                // k-1; for example column 1 is sent as tbl_rowLabel[0].
                for (int k = 1; k <  tble_name.length; k++) {
                    params.put("tbl_rowLabel[" + (k - 1) + "]", "" + tble_name[k] + "");
                    params.put("tbl_rowType[" + (k - 1) + "]", "" + tble_type[k] + "");
                }

                // These are the member ids to search for; rows without a member add a "0" entry.
                for (int j = 0; j < tblIdTelratroEtudiant.length; j++) {
                    params.put("tbl_rowValue_search[" + j + "]", "" + tblIdTelratroEtudiant[j]);
                }

                int nbrResult = Integer.parseInt(""+item.get("nbrData"));
                // Each local row goes as tbl_rowValue_add[row][column-1], marked for insertion
                // with the ByTrialEntry check.
                for (int index2 = 0; index2 < nbrResult; index2++) {
                    for (int i = 1; i < tble_name.length; i++) {
                        params.put("tbl_rowValue_add[" + (index2) + "][" + (i - 1) + "]",
                                "" + item.get(tble_name[i] + "_" + index2));
                    }
                    params.put("typeReqAdd[" + index2 + "]", "insert");
                    params.put("typeReqCheck[" + index2 + "]", "ByTrialEntry");
                }

                return params;
            }

        };
        // Adding request to request queue
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Builds the revision tab from local results for the given member ids, names each result
     * through hashMapEtudiant, colours it by mark, and is the only place that attaches the adapter
     * to the pager.
     */
    private void showRevisionOffLine(Context context, String[] tblIdTelratroEtudiant) {
        arrayList = new ArrayList<>();
        HashMap tabRevisionEtudiant = ExosPlayListeActivity.getListeExosPlay_array_niveau(context, tblIdTelratroEtudiant);

        int nbrResult = Integer.parseInt("" + tabRevisionEtudiant.get("nbrData"));
        final  boolean automatiqueIndex = false;
        Boolean estFavoris = false;
        for (int index = 0; index < nbrResult; index++) {
            // The mark defaults to 0; if column 2 does not parse, its raw value is shown in a
            // toast and the row keeps 0, which gives the lowest colour.
            double d = 00 ;
            try {
                 d = Double.parseDouble("" + tabRevisionEtudiant.get(AppConfig.EXOS_PLAY_TABLE_ROW[2]+"_"+index));
            } catch (Exception e) {
                Toast.makeText(context, "" + tabRevisionEtudiant.get(AppConfig.EXOS_PLAY_TABLE_ROW[2]+"_"+index), Toast.LENGTH_LONG).show();
            }
            // Column 6 is passed on as the item's HTML content.
            String needHtml = ""+tabRevisionEtudiant.get(AppConfig.EXOS_PLAY_TABLE_ROW[6]+"_"+index);

            String[] exercicePlayItem = new String[AppConfig.EXOS_PLAY_TABLE_ROW.length];
            for (int i1 = 0; i1 < exercicePlayItem.length ; i1++) {
                // Copies the full result row; column 5 is the member id used for the lookups below
                // and by onItemClick.
                exercicePlayItem[i1] =  (String) tabRevisionEtudiant.get(AppConfig.EXOS_PLAY_TABLE_ROW[i1]+"_"+index);
            }

            // Below 5 gives the first colour, exactly 5 the second and above 5 the third; for
            // example 4.5, 5 and 7.25 map to each in turn.
            String color = d < 5 ?
                    "#e91e63" :
                    d == 5 ?
                            "#FFD740" : "#00C853";

            DecimalFormat df = new DecimalFormat("#.##");
            // "#.##" keeps up to two decimals and drops trailing zeros: 7.5 shows as "7.5" and
            // 14.0 as "14".
            String noteStr = df.format(d);

            // Names come from the learner step's map keyed by member id; when that member was not
            // among the learner rows, ""+null makes each part the text "null".
            String etudiantName = ""+hashMapEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[5]+"_"+exercicePlayItem[5]);
            String etudiantSurname = ""+hashMapEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[4]+"_"+exercicePlayItem[5]);
            String etudiantLabel  = ""+hashMapEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[1]+"_"+exercicePlayItem[5]);
            String etudiantMatricul  = ""+hashMapEtudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[2]+"_"+exercicePlayItem[5]);

            String etudiantNom = etudiantName+" "+ etudiantSurname;

            String image_profil_url =
                    AppConfig.ROOT_LINK + "/telratroMembre/membre" + exercicePlayItem[5] + "_262.png";
            // The title ends with ". (Note: " and the mark; onItemClick cuts the name at that
            // marker, so the two must stay in step.
            dataModel = new DataModel(new String[][]{exercicePlayItem}, ""+etudiantLabel,
                    etudiantNom+". (Note: "+noteStr+")", ""+etudiantMatricul,
                    ""+needHtml, ""
                    , "" + image_profil_url, R.drawable.profile_icon_90, "" + color, automatiqueIndex, estFavoris, false, false
                    ,  false,false);

            // The "visible_" key set in the learner step lets learners and parents see their own
            // results.
            if(sessionManager2.apprenantVoir || estProf_niveau || hashMapEtudiant.containsKey("visible_"+exercicePlayItem[5])) {
                arrayList.add(dataModel);
            }
        }

        dataModel = new DataModel(new String[][]{}, "Les revisions", "",
                "", "", "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]), ""
                , automatiqueIndex, estFavoris, automatiqueIndex, automatiqueIndex, automatiqueIndex, automatiqueIndex);
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "Les revisions");
        // Attaching the adapter here, after all three addFrag calls, makes the tab layout create
        // the three tabs together.
        viewPager.setAdapter(adapter);
    }

    /**
     * Looks up one profile row by its local id in t_profil_univ and returns its columns as a map.
     */
    public static HashMap<String, String> getListeProfil(Context context, String  idProfil) {
        // The first two entries are the search column and its value; the rest name the columns to
        // return.
        String tblSearch[] = {"idProfilUnivLocal",idProfil,
                "labelProfil",
                "idEcoleMere",
                "description",
                "presentation",
                "mission",
                "validProfil",
                "dateProfilUniv",
                "emailRecteur"};
        String  tblRowLabel_profil[] = AppConfig.PROFIL_TABLE_ROW;

        final HashMap<String, String> values = Utils.getDataBaseManager(context,
                "" + "magoenetmz508.db", 3,
                "t_profil_univ", tblRowLabel_profil)
                .getEntry("" + "BySingleEntry",
                tblRowLabel_profil,
                tblSearch, "" + "t_profil_univ",
                0,0,0,0,1,3,"","","","");
        return values ;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }  else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        db = new SQLiteHandler(getApplicationContext());
        if(sessionManager2.IS_LOGGEDING) {
            String fullName = userName +" "+ userSurname;

            userNameSurnameView = findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(fullName);
            userEmailView = findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            userImgProfilView = findViewById(R.id.imageView);

            // The avatar is chosen by user id, shown at half size as a thumbnail while it loads,
            // and cropped to a circle.
            String image_profil_url = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
            Glide.with(this)
                    .load(image_profil_url)
                    .crossFade()
                    .thumbnail( 0.5f )
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);

            userImgProfilView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens the user's own profile.
                    EcoleActivity.monProfil(context_this,activity_this);
                }
            });
        }
        return true;
    }

    // methode d'appel du menu de navigation
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handling is delegated with this screen's context; returning false leaves the tapped item
        // unmarked as selected in the drawer.
        AppController.NavigationItem(activity_this, context_this, item, ""+idEcole, ""+labelEcole,
                ""+labelQuartier, ""+typeApprenant, ""+anneeUniv, ""+idProfilOnLine,
                "", "");
        // close drawer
        drawer.closeDrawers();
        return false;
    }

    /**
     * Gestion des clics dans le menu d'options
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delegates the option to AppController, then lets the superclass handle it as well,
        // including the toolbar's home button.
        AppController.OptionsItem(activity_this, context_this, item,""+idEcole,""+labelEcole,
                ""+typeApprenant, ""+labelQuartier,"","","","","","",
                ""+anneeUniv, "",""+idProfilOnLine, "",sessionManager2);
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when there is an active network and it reports being connected; it decides between
     * the online and offline path at each step.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    /**
     * Adaptateur des onglets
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
     * Fragment affichant une liste d'éléments.
     */
    public static class DummyFragment extends Fragment  implements DessertAdapter_2.ItemListener {
        private Activity activity ;
        private Context context;
        int color;
        String title ;
        List<DataModel> listItem ;

        /**
         * The no-argument constructor is required for the framework to create fragments itself.
         */
        public DummyFragment() {}

        public DummyFragment(Activity activity, Context context,DataModel dataModel, List<DataModel> listItem) {
            this.activity = activity;
            this.context = context;
            // Only the colour and title are taken from the header model; the list is the one
            // passed in.
            this.color = dataModel.IMAGE_SRC_ITEM;
            this.title = dataModel.LABEL_ITEM_LEVL_1;
            this.listItem = listItem;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dummy_fragment, container, false);
            int circleColor = color ;
            FrameLayout frame = view.findViewById(R.id.dummyfrag_bg);
            frame.setBackgroundColor(circleColor);
            RecyclerView recyclerView = view.findViewById(R.id.dummyfrag_scrollableview);

            LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity().getBaseContext());
            recyclerView.setLayoutManager(layoutManager);

            // Fixed size tells the RecyclerView that its own size does not change with item
            // changes, so it skips a relayout on those changes.
            recyclerView.setHasFixedSize(true);

            DessertAdapter_2 adapter = new DessertAdapter_2(activity,context,listItem, this);
            recyclerView.setAdapter(adapter);

            return view;
        }

        /**
         * action aRealiser dans un click on the item in the RecyclerView
         * @param view le boutoon associe a l' item
         * @param dataModel le dataModel associe a l' item
         */
        @Override
        public void onItemClick(View view, DataModel  dataModel, int position, Context context, Activity activity) {
            String etudiantName_2 = "";
            String etudiantMatricul = "";
            String etudiantSurname = "";
            String userId = "0";
            String idEtudiant = "0";

            // Checked before the tab, so an item with this label opens the profile presentation on
            // any tab.
            if(dataModel.LABEL_ITEM_LEVL_1.equals("Présentation")) {
                Intent objet1Intent = new Intent(getContext(), WebDataView.class);
                String baseLink = AppConfig.ROOT_LINK ;
                objet1Intent.putExtra("contenuItem", presentationProfil);
                objet1Intent.putExtra("idItem", idProfilOnLine);
                objet1Intent.putExtra("labelItem", labelProfil);
                objet1Intent.putExtra("labelParentItemLevel2", labelEcole);
                objet1Intent.putExtra("typeApprenant", typeApprenant);
                objet1Intent.putExtra("anneeUniv", anneeUniv);
                startActivity(objet1Intent);
            } else if(numTab == 1 || numTab == 2) {
                Intent objet1Intent = new Intent(getContext(), EtudiantEtudeActivity.class);
                if(numTab == 1) {
                    // On the learner tab the fields come from the row copied into TBL_STRING:
                    // columns 5 and 4 for the name, 2 for the matricule, 1 for the id.
                    etudiantName_2 = "" + dataModel.TBL_STRING[0][5];
                    etudiantSurname = "" + dataModel.TBL_STRING[0][4];

                    etudiantMatricul = "" + dataModel.TBL_STRING[0][2];
                    userId = "" + dataModel.ID_ITEM_LEVL_3;
                    idEtudiant = "" + dataModel.TBL_STRING[0][1];

                    objet1Intent.putExtra("matriculEtudiant", "" + etudiantMatricul);
                    objet1Intent.putExtra("userIdEtudiant", "" + userId);
                    objet1Intent.putExtra("idEtudiant", "" + idEtudiant);

                    etudiantName_2 = etudiantName_2 + " " + etudiantSurname;
                } else {
                    // On the revision tab the name is the title up to ". (Note:"; for example "A
                    // B. (Note: 12)" gives "A B".
                    etudiantName_2 = dataModel.LABEL_ITEM_LEVL_1.substring(0,dataModel.LABEL_ITEM_LEVL_1.indexOf(". (Note:"));
                    etudiantMatricul = "" + dataModel.ID_ITEM_LEVL_2;
                    userId = "" + dataModel.TBL_STRING[0][5];
                    idEtudiant = "" + dataModel.ID_ITEM_LEVL_1;

                    objet1Intent.putExtra("matriculEtudiant", "" + etudiantMatricul);
                    objet1Intent.putExtra("userIdEtudiant", "" + userId);
                    objet1Intent.putExtra("idEtudiant", "" + idEtudiant);

                }

                objet1Intent.putExtra("prenomNomEtudiant", etudiantName_2);
                objet1Intent.putExtra("anneeUniv", "" + anneeUniv);
                objet1Intent.putExtra("labelProfil", labelProfil);
                objet1Intent.putExtra("idEcole", "" + idEcole);
                objet1Intent.putExtra("labelEcole", labelEcole);
                objet1Intent.putExtra("labelQuartier", labelQuartier);
                objet1Intent.putExtra("typeApprenant", typeApprenant);
                startActivity(objet1Intent);
            } else {
                // The level screen gets the tapped level's id and title together with the profile
                // and school context.
                Intent intent = new Intent(context, NiveauActivity.class);
                intent.putExtra("idNiveau", "" + dataModel.ID_ITEM_LEVL_1);
                intent.putExtra("titleNiveau", dataModel.LABEL_ITEM_LEVL_1);
                intent.putExtra("subTitleNiveau", dataModel.ID_ITEM_LEVL_3);
                intent.putExtra("presentation", "" + dataModel.COLOR_ITEM);
                intent.putExtra("anneeUniv", "" + anneeUniv);
                intent.putExtra("idProfil", "" + idProfilOnLine);
                intent.putExtra("titleProfil", labelProfil);
                intent.putExtra("subTitleProfil", descriptionProfil);
                intent.putExtra("idEcole", "" + idEcole);
                intent.putExtra("labelEcole", labelEcole);
                intent.putExtra("labelQuartier", labelQuartier);
                intent.putExtra("typeApprenant", typeApprenant);
                intent.putExtra("typeEnseignement", typeEnseignement);
                startActivity(intent);
            }
        }

        @Override
        public void onCheckBoxClick(View view, DataModel dataModel, int position, Context context, Activity activity) {

        }

        @Override
        public void onCheckBoxClick_1(View view, DataModel dataModel, int position, Context context, Activity activity) {
        }


        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == 100) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "camera permission granted", Toast.LENGTH_LONG).show();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, 1888);

                } else {
                    Toast.makeText(getContext(), "camera permission denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
