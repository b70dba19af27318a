/*
 * Shows one evaluation as a tabbed screen: a first tab listing the evaluation's statements plus a
 * row leading to the score sheet, and a second tab listing the group's learners with two notes, a
 * time span and a colour band each. onCreate copies the launching extras into static fields, works
 * out the mark scale and, for a logged-in user, syncs statements with the server or reads them
 * from the local table when offline. showEnonceEvaluationOffLine then builds the first tab and
 * chains to the learner sync and showNoteEvaluationOffLine, which adds the second tab and attaches
 * the adapter to the pager. The static fields and numTab are shared with the nested DummyFragment,
 * whose click callbacks act according to the current tab. When no statement exists, a dialog
 * offers to generate them on the server and restarts the screen on success.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import com.android.volley.Request;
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
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the drawer, the collapsing header, the tab pager and the chain of network
 * requests that fill the two tabs.
 */
public class NotesEvaluationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DummyFragment dummyFragment;
    /**
     * Mark scale for this evaluation: 10, 20 or 60, set in onCreate; static so DummyFragment can
     * pass it to the note dialog and showNoteEvaluationOffLine can colour rows by it.
     */
    private static int maxNote = 10;

    TextView userNameSurnameView, userEmailView;
    ImageView userImgProfilView;

    private ViewPager viewPager;
    FloatingActionButton fab;

    private DrawerLayout drawer;

    private SQLiteHandler db;
    /**
     * Static so the static nested DummyFragment can read the permission flags; replaced by a fresh
     * instance on every onCreate.
     */
    private static SessionManager2 sessionManager2 = null;
    private String userName = "", userSurname = "";
    private String userEmail = "£§shj34";
    /**
     * Static because DummyFragment writes it into the note row before opening the note dialog.
     */
    private static String userId = "";

    private ArrayList<DataModel> arrayList;
    private DataModel dataModel;
    /**
     * These static copies of the launching extras are read by DummyFragment when it builds the
     * intents for the next screens, so each new launch overwrites the values seen by every
     * fragment.
     */
    private static String idEvaluation = "";
    private static String rangEvaluation = "";
    private static String idNiveau = "";
    private static String labelNiveau = "";
    private static String idMatiere = "";
    private static String labelMatiere = "";
    private static String anneeUniv = "";
    private static String grpePedag = "";

    private static String labelQuartier = "";
    private static String idEcole = "";
    private static String labelEcole = "";
    private static String idProfil = "";
    private static String labelProfil = "";
    private static String typeApprenant = "";

    /**
     * True when the user is found as a teacher of this subject, group and year; it unlocks the
     * floating button and note editing.
     */
    private static Boolean estProf = false;

    /**
     * Column labels of the level table, walked in onItemClick to decide which extras describe the
     * level.
     */
    private static final String[] tblRowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;

    Context context_this;
    Activity activty_this;
    private ViewPagerAdapter adapter;
    /**
     * Index into itemColorArray for the next tab background; wraps to 0 once it reaches the array
     * length.
     */
    private int numColor;//numero couleur
    /**
     * Background colours given to tabs in the order they are created, so the first tab gets
     * amber_50 and the second cyan_50.
     */
    private final int[] itemColorArray = new int[]{
            R.color.amber_50,
            R.color.cyan_50,
            R.color.purple_50,
            R.color.grey,
            R.color.amber_50,
            R.color.cyan_50,
            R.color.purple_50,
            R.color.grey,
    };
    /**
     * Ids of the statements shown in the first tab; filled by showEnonceEvaluationOffLine and read
     * later by showNoteEvaluationOffLine, so that method must run first.
     */
    private List<String> listIdEnonceEvaluation;

    /**
     * Shared progress dialog for the two import requests; each response or error callback
     * dismisses it before rebuilding the tabs.
     */
    private ProgressDialog loading;

    /**
     * Closes the navigation drawer first when it is open, so the back key leaves the screen only
     * when the drawer is shut.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Picks the menu by login state and, for a logged-in user, fills the drawer header views,
     * which exist only once the layout is set in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // IS_LOGGEDING is read from the SessionManager2 instance created in onCreate, so this must
        // not run before onCreate.
        if (sessionManager2.IS_LOGGEDING) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
        } else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }
        // userName, userSurname and userEmail come from the local user table in onCreate; for a
        // logged-out user the header keeps its layout values.
        if (sessionManager2.IS_LOGGEDING) {
            String userNameSurname_user = userName + " " + userSurname;

            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(userNameSurname_user);

            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            // The avatar URL is built from the stored user id, e.g. id 42 gives ROOT_LINK +
            // "/telratroMembre/membre42_262.png"; the placeholder shows while loading or when the
            // image cannot be fetched.
            String LinkProfilView = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
            Glide.with(this)
                    .load(LinkProfilView)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);
        }

        return true;
    }

    /**
     * Hands the chosen drawer item and the current school, level and profile context to
     * AppController, then closes the drawer; returning false keeps the item from being shown as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        AppController.NavigationItem(NotesEvaluationActivity.this, NotesEvaluationActivity.this, menuItem, "" + idEcole, "" + labelEcole, "" + labelQuartier, "" + typeApprenant, "" + anneeUniv, "" + idProfil, "" + idNiveau, "" + labelNiveau);
        drawer.closeDrawers();
        return false;
    }

    /**
     * Delegates the action-bar item to AppController with the school and profile context, leaving
     * the empty strings for values this screen does not carry, then lets the superclass handle
     * home and other standard items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppController.OptionsItem(NotesEvaluationActivity.this, NotesEvaluationActivity.this, item, "" + idEcole, "" + labelEcole, "" + typeApprenant, "" + labelQuartier, ""/*profilUser*/, ""/*typeapprenantUser*/, ""/*released*/, ""/*blocked*/, ""/*idActivite*/, ""/*labelActivite*/, "" + anneeUniv, "" + idNiveau, "" + idProfil, "" + labelProfil, sessionManager2);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the views, reads the launch extras and starts the statement sync; everything after
     * the permission check runs only for a logged-in user, otherwise the tabs stay empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_tabs_header_fr);

        final Toolbar toolbar = findViewById(R.id.htab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        drawer = findViewById(R.id.drawer_layout);
        TabLayout tabLayout = findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.htab_collapse_toolbar);
        final ImageView imageView = findViewById(R.id.htab_header);
        Button ajtItemButton = findViewById(R.id.addBottomButton);
        ajtItemButton.setVisibility(View.GONE);

        context_this = this;
        activty_this = this;
        int indexRang = 0;
        numColor = 0;

        // Each missing extra falls back to a default, e.g. no idMatiere gives "0"; a present key
        // with a null value becomes the text "null" through the string concatenation.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            anneeUniv = b.containsKey("anneeUniv") ? "" + b.getString("anneeUniv") : "0";
            idMatiere = b.containsKey("idMatiere") ? "" + b.getString("idMatiere") : "0";
            labelMatiere = b.containsKey("labelMatiere") ? "" + b.getString("labelMatiere") : "";
            idEvaluation = b.containsKey("idEvaluation") ? "" + b.getString("idEvaluation") : "0";
            idNiveau = b.containsKey("idNiveau") ? "" + b.getString("idNiveau") : "0";
            grpePedag = b.containsKey("grpePedag") ? "" + b.getString("grpePedag") : "Groupe 1";
            labelNiveau = b.containsKey("labelNiveau") ? "" + b.getString("labelNiveau") : "";
            rangEvaluation = b.containsKey("rangEvaluation") ? "" + b.getString("rangEvaluation") : "1ère Evaluation";

            idProfil = b.containsKey("idProfil") ? "" + b.getString("idProfil") : "0";
            idEcole = b.containsKey("idEcole") ? "" + b.getString("idEcole") : "0";
            labelProfil = b.containsKey("labelProfil") ? "" + b.getString("labelProfil") : "";
            labelEcole = b.containsKey("labelEcole") ? "" + b.getString("labelEcole") : "";
            typeApprenant = b.containsKey("typeApprenant") ? "" + b.getString("typeApprenant") : "";
            labelQuartier = b.containsKey("labelQuartier") ? "" + b.getString("labelQuartier") : "";
        }
        // Takes the leading number of the evaluation rank, e.g. "3ème Evaluation" gives 3 and
        // "1ère Evaluation" gives 1; a rank with no "è" makes substring throw, which is swallowed
        // and leaves indexRang at 0.
        try {
            indexRang = Integer.parseInt("" + rangEvaluation.substring(0, rangEvaluation.indexOf("è")));
        } catch (Exception e) {
        }

        // Secondary-school profiles use a scale of 20, all others 10.
        maxNote = Arrays.asList(Constantes.ARRAY_PROFIL_SECONDAIRE).contains(labelProfil) ? 20 : 10;
        // Schools listed in ENGLISH_SCOOL override that: the third evaluation is out of 60 and any
        // other out of 20, e.g. indexRang 3 gives 60 and indexRang 0 gives 20.
        if (Arrays.asList(Constantes.ENGLISH_SCOOL).contains(idEcole)) {
            maxNote = indexRang == 3 ? 60 : 20;
        }

        // The local database and the session must exist before the login check below and before
        // any of the list builders run.
        db = new SQLiteHandler(context_this);
        sessionManager2 = new SessionManager2(context_this);
        sessionManager2.checkLoggedIn();
        estProf = false;

        // The user record supplies name, email and id; userId and userEmail are later posted with
        // every sync request and written into note rows.
        if (sessionManager2.IS_LOGGEDING) {
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            /*******************Debut opération Floating Action Buton*************************************************************/
            fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);

            // Stores the rights context for this school and profile before checkDroit; the flags
            // read later, such as notesAjouter, notesAccess and estAdministrateur, come from this
            // same sessionManager2.
            sessionManager2.setDroit(context_this, "" + userEmail, "" + userId, "" + idEcole, "" + idProfil, "" + labelProfil);
            sessionManager2.checkDroit();

//estProf
            if (idMatiere.equals("0") || idMatiere.equals("") || idMatiere.equals("null")) {
            } else {
                // The user counts as the teacher if their email matches a "Titulaire" teacher of
                // the subject, group and year. The "Assistant" list is only checked when no
                // titulaire matches.
                if (EnseignantActivity.estEnseignant(context_this, "" + idMatiere, "" + anneeUniv, "" + grpePedag, userEmail)) {
                    // A subject id of "0", empty or "null" skips this lookup, so estProf stays
                    // false.
                    estProf = true;
                }
            }
//fin estProf

            fab.hide();
            // The button starts hidden; the tab listener and the list builders show it again for
            // teachers or users allowed to add notes.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // The header image is keyed by profile id, e.g. idProfil 7 loads
            // ".../profil/profil7_1480.png", with the stock header drawable as placeholder.
            String LinkImage = AppConfig.ROOT_LINK + "/profil/profil" + idProfil + "_1480.png";
            Glide.with(activty_this)
                    .load(LinkImage)
                    .crossFade()
                    .thumbnail(0f)
                    .placeholder(R.drawable.header)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(labelNiveau);
            }
            // Throws if the toolbar could not become the action bar, before the up button is
            // enabled on it.
            Objects.requireNonNull(getSupportActionBar());
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Ties the drawer to the toolbar's hamburger icon; syncState must follow so the icon
            // matches the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Column labels of the statement table; index 1 is used as the statement id throughout
            // the two statement methods.
            String[] tblRowLabel = AppConfig.ENONCEE_EVALUATION_TABLE_ROW;

            // Online, the local statements are posted and the server's list imported before the
            // first tab is built; offline, the tab is built straight from the local table.
            final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (AppController.isInternetConnected(connectivityManager)) {
                // Local statements of this evaluation, keyed as "<column>_<row>" with a "nbrData"
                // count, which getParams turns into post fields.
                HashMap<String, String> objEvaluation = EvaluationActivity.getListeEvaluationEnonce(context_this, "" + idEvaluation);
                GetListEnonceEvaluationOnLine(objEvaluation, 3, "magoenetmz508.db", tblRowLabel, ("" + "evaluation_enoncee"));
            } else {
                showEnonceEvaluationOffLine(tblRowLabel, ("" + "evaluation_enoncee"));
            }

            // Links the tab strip to the pager; tabs appear once showNoteEvaluationOffLine sets
            // the adapter.
            tabLayout.setupWithViewPager(viewPager);
            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

            // Records the selected tab in the static numTab so DummyFragment callbacks know which
            // list was clicked: 0 for statements, 1 for learners, 2 for detail messages.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    numTab = tab.getPosition();
                    viewPager.setCurrentItem(tab.getPosition());
                    // The fourth tab hides the button; other tabs show it only for a teacher, and
                    // leave it as it was otherwise.
                    if (tab.getPosition() == 3) {
                        fab.hide();
                    } else if (estProf) {
                        fab.show();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

    }


    /**
     * Page showing one list in a RecyclerView on a coloured background; its callbacks read the
     * activity's static fields for the ids to pass on and for the current tab.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {

        /**
         * Background colour and title come from the DataModel passed in; the colour was resolved
         * from itemColorArray by the activity.
         */
        int color;
        String title;

        private Context context;
        private Activity activity;
        List<DataModel> listItem;

        /**
         * No-argument constructor for the fragment framework; it leaves activity, context and
         * listItem null, so such an instance has no list to show.
         */
        public DummyFragment() {
        }
        /**
         * Used by the activity to build each tab; the list is held by reference, not copied.
         */
        public DummyFragment(Activity activity, Context context, DataModel dataModel, List<DataModel> listItem) {
            this.activity = activity;
            this.context = context;
            color = dataModel.IMAGE_SRC_ITEM;
            title = dataModel.LABEL_ITEM_LEVL_1;
            this.listItem = listItem;
        }

        /**
         * Inflates the page, paints the background and binds the list to a DessertAdapter_2 that
         * reports clicks back to this fragment.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dummy_fragment, container, false);
            FrameLayout frame = (FrameLayout) view.findViewById(R.id.dummyfrag_bg);
            frame.setBackgroundColor(color);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
            // A linear, vertical list whose size does not depend on its content, which lets the
            // RecyclerView skip relayout when items change.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity ().getBaseContext()));
            recyclerView.setHasFixedSize(true);
            DessertAdapter_2 customAdapter = new DessertAdapter_2(activity, context, listItem, this);
            recyclerView.setAdapter(customAdapter);
            return view;
        }
        /**
         * Shows an HTML message in a non-cancelable dialog closed only by its "FERMER" button.
         */
        private void showMessage(Context context, String title) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_show_msg, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setView(dialogView);

            TextView messageTextView = (TextView) dialogView.findViewById(R.id.messageTextView);
            // Html.fromHtml with a mode flag exists from Android N; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messageTextView.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            } else messageTextView.setText(Html.fromHtml(title));

            alertDialogBuilder.setCancelable(false)
                    .setNegativeButton("FERMER",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }

        /**
         * Acts only on the statement tab (0) and the detail tab (2); clicks on the learner tab are
         * handled through the checkbox callback.
         */
        @Override
        public void onItemClick(View view, DataModel dataModelRow, int itemPosition, Context context_this, Activity activity_this) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            // On the statement tab, the "Accéder à la fiche" row, built in
            // showEnonceEvaluationOffLine with the first presence column label as its id, opens
            // the score sheet; any statement row reopens this screen.
            if (numTab == 0) {
                if (dataModelRow.ID_ITEM_LEVL_1.equals("" + AppConfig.PRESENCE_EVALUATION_TABLE_ROW[0])) {
                    Intent intent = new Intent(getContext(), NotesEvaluationActivity_2.class);
                    intent.putExtra("typeReleveNote", rangEvaluation);
                    intent.putExtra("anneeUniv", anneeUniv);
                    intent.putExtra("groupePedag", grpePedag);
                    intent.putExtra("typeApprenant", typeApprenant);
                    intent.putExtra("idProfil", idProfil);
                    intent.putExtra("idMatiere", idMatiere);
                    intent.putExtra("idEvaluation", idEvaluation);
                    //---------------Ecole Infos. ---------------
                    intent.putExtra("idEcole", idEcole);
                    intent.putExtra("labelEcole", labelEcole);
                    //---------------labelProfil Infos. ---------------
                    intent.putExtra("labelProfil", labelProfil);

                    // Level columns "idLibelle" and "libelle" carry the current level id and
                    // label; every other column gets the fixed text in the else branch.
                    for (int i = 0; i < tblRowLabel_niveau.length; i++) {
                        if (tblRowLabel_niveau[i].equalsIgnoreCase("idLibelle")) {
                            intent.putExtra("idNiveau", "" + idNiveau);
                        } else if (tblRowLabel_niveau[i].equalsIgnoreCase("libelle")) {
                            intent.putExtra("labelNiveau", labelNiveau);
                        } else {
                            intent.putExtra(tblRowLabel_niveau[i], "" + "listeNiveau[i][0]");
                        }
                    }
                    startActivity(intent);
                } else {
                    // Relaunches this activity with the same evaluation and school extras, so its
                    // statics and tabs are rebuilt from scratch.
                    Intent intent = new Intent(context_this, NotesEvaluationActivity.class);
                    intent.putExtra("idEvaluation", "" + idEvaluation);
                    intent.putExtra("rangEvaluation", rangEvaluation);
                    intent.putExtra("idMatiere", "" + idMatiere);
                    intent.putExtra("anneeUniv", "" + anneeUniv);
                    intent.putExtra("labelMatiere", labelMatiere);
                    intent.putExtra("idNiveau", "" + idNiveau);
                    intent.putExtra("labelNiveau", labelNiveau);
                    intent.putExtra("idProfil", "" + idProfil);
                    intent.putExtra("labelProfil", labelProfil);
                    //---------------Ecole Infos. ---------------
                    intent.putExtra("idEcole", "" + idEcole);
                    intent.putExtra("labelEcole", labelEcole);
                    intent.putExtra("labelQuartier", labelQuartier);
                    intent.putExtra("grpePedag", grpePedag);
                    intent.putExtra("typeApprenant", typeApprenant);
                    startActivity(intent);
                }
            } else if (numTab == 2) {
                // Shows the row's two labels and two ids, the third level id in bold italics
                // inside brackets.
                showMessage(context_this, "" + dataModelRow.LABEL_ITEM_LEVL_1 + "<br>" + dataModelRow.LABEL_ITEM_LEVL_2 + "<br>" + "<b>" + dataModelRow.ID_ITEM_LEVL_2 + "</b>" + "<br>" + "<b><i>(" + dataModelRow.ID_ITEM_LEVL_3 + ")</i></b>");
            }
        }

        /**
         * On the learner tab, opens the note dialog for the clicked row, but only for users
         * allowed to add notes, admins with flag 2 or the subject's teacher.
         */
        @Override
        public void onCheckBoxClick(View view, DataModel dataModelRow, int itemPosition, Context context_this, Activity activity_this) {
            if (numTab == 1) {
                if (sessionManager2.notesAjouter || sessionManager2.IS_TELRATRO_ADMIN[2] || estProf) {
                    DataModel value = (DataModel) dataModelRow;
                    // The second-to-last column is the slot showNoteEvaluationOffLine fills with
                    // userId, so the row passed to the dialog carries the current user's id.
                    value.TBL_STRING[0][value.TBL_STRING[0].length - 2] = userId;
                    // Column 0 holds "0" for a learner with no stored presence row, giving
                    // "insert"; any stored value gives "update".
                    String act = value.TBL_STRING[0][0].equalsIgnoreCase("0") ? "insert" : "update";
                    // The row is saved through the "presenceeval" table of the local database,
                    // version 3, and maxNote from onCreate is passed along.
                    EvaluationMatiereActivity.showNoteEtudiantDialog(context_this, (Activity) getActivity(), value, ("magoenetmz508.db"), 3, AppConfig.PRESENCE_EVALUATION_TABLE_ROW, "presenceeval", true, ("" + act), view, maxNote);
                    // Unchecks the box right away so that it only triggers the dialog and keeps no
                    // checked state.
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    checkBox.setChecked(false);
                }
            }
        }

        /**
         * Required by DessertAdapter_2.ItemListener; this screen ignores the second checkbox.
         */
        @Override
        public void onCheckBoxClick_1(View view, DataModel dataModelRow, int itemPosition, Context context_this, Activity activity_this) {
        }

    }


    /**
     * Current tab index, written only by the tab listener in onCreate; static default is 0.
     */
    private static int numTab;

    /**
     * Pager adapter backed by two parallel lists, so titles and fragments share the same index;
     * all pages must be added before the adapter is set on the pager.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages are held in memory and handed out by index, so getItem never creates a fragment
         * itself.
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

        /**
         * Appends a page and its tab title together to keep both lists the same length.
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
     * Posts the local statements of the evaluation, imports each statement returned by the server
     * into tblName, then builds the first tab whether the request worked or not.
     */
    private void GetListEnonceEvaluationOnLine(final HashMap<String, String> item, final int dbVersion, final String dbName, final String[] tblRowLabelNiv, final String tblName) {
        // Non-cancelable progress dialog, stored in the field so the response callbacks can
        // dismiss it.
        loading = ProgressDialog.show(NotesEvaluationActivity.this, "Patienter SVP...", "Importation ...", false, false);

        String tag_string_req = "req_login";

        // Volley delivers these callbacks on the main thread, so they can touch the views
        // directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_ENONCEE_EVALUATION, response -> {
            loading.dismiss();
            try {
                JSONObject jObj = new JSONObject(response);
                // All four keys must be present: getBoolean and getString throw on a missing key,
                // which skips the whole import and shows the exception message instead.
                boolean error = jObj.getBoolean("error");
                jObj.getBoolean("error_add");
                String error_msg = jObj.getString("error_msg");
                jObj.getString("error_add_msg");

                // A false "error" means the "item" array holds one object per statement, read
                // column by column by name.
                if (!error) {
                    JSONArray jsonarray = jObj.getJSONArray("item");
                    // Each statement is imported on its own; a JSON error on one shows a toast and
                    // goes on with the next.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        try {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String[] itemList = new String[tblRowLabelNiv.length];
                            // Column 0 is set to "0" instead of being read from the response;
                            // columns 1 and up come from the keys named after them.
                            itemList[0] = "" + 0;
                            for (int itemCount = 1; itemCount < tblRowLabelNiv.length; itemCount++) {
                                itemList[itemCount] = jsonobject.getString("" + tblRowLabelNiv[itemCount]);
                            }
                            // Imports the row into the local table, matching "ByLabel".
                            SavItemsController.importeItem_2(context_this, dbName, dbVersion, tblRowLabelNiv, itemList, tblName, "ByLabel", 0, 0);
                        } catch (JSONException e) {
                            // Message of the failed statement is shown; statements already
                            // imported stay in the table.
                            String message = "" + e.getMessage();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // A true "error" shows the server's message and imports nothing.
                    Toast.makeText(getApplicationContext(), "" + error_msg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                String message = e.getMessage();
                Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
            }
            // Runs after any outcome, so the first tab always reflects what the local table now
            // holds.
            showEnonceEvaluationOffLine(tblRowLabelNiv, tblName);
        }, error -> {
            // On a network failure the dialog closes, the current adapter is put back on the pager
            // and the tab is rebuilt from local data.
            loading.dismiss();
            Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            viewPager.setAdapter(adapter);
            showEnonceEvaluationOffLine(tblRowLabelNiv, tblName);
        }) {

            // Builds the post body: the evaluation id, the user id and email when logged in, and
            // for each local statement i every column as "<column>_i" plus "action" + i set to
            // "Ajouter".
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<>();
                params.put("idEvaluation", "" + idEvaluation);
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }
                // item must carry a numeric "nbrData"; e.g. 2 statements post label_0, label_1 for
                // every column and action0, action1.
                int nbr = Integer.parseInt("" + item.get("nbrData"));
                for (int i = 0; i < nbr; i++) {
                    for (int j = 0; j < tblRowLabelNiv.length; j++) {
                        params.put(tblRowLabelNiv[j] + "_" + i, "" + item.get(tblRowLabelNiv[j] + "_" + i));
                    }
                    params.put("action" + i, "Ajouter");
                }
                return params;
            }

        };
        // Queued on the app-wide queue under the "req_login" tag.
        AppController.getInstance().
                addToRequestQueue(strReq, tag_string_req);
    }

    /**********************************/
    private void showEnonceEvaluationOffLine(String[] tblRowLabelNiv, String tblName) {
        // Starts a fresh adapter and list on every call, so the pager ends up holding only the
        // tabs built from this point on.
        listIdEnonceEvaluation = new ArrayList<>();
        numColor = 0;
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        arrayList = new ArrayList<DataModel>();

        // Teachers and users allowed to add notes get the floating button back.
        if (estProf || sessionManager2.notesAjouter) {
            fab.show();
        }

        // Reads the local statements of this evaluation again, so rows just imported by the online
        // path are included.
        HashMap<String, String> objEvaluationEnonce = EvaluationActivity.getListeEvaluationEnonce(context_this, "" + idEvaluation);
        int nbrCtgrItem = 0;
        // For each stored statement i, builds a row from its columns, titled "Enonce i+1", with
        // column 1 as its id; e.g. 3 statements give rows "Enonce 1" to "Enonce 3".
        int nbr = Integer.parseInt("" + objEvaluationEnonce.get("nbrData"));
        for (int i = 0; i < nbr; i++) {
            nbrCtgrItem = i + 1;
            String[] itemList = new String[tblRowLabelNiv.length];
            for (int itemCount = 0; itemCount < tblRowLabelNiv.length; itemCount++) {
                itemList[itemCount] = objEvaluationEnonce.get(tblRowLabelNiv[itemCount] + "_" + i);
            }
            dataModel = new DataModel(new String[][]{itemList}, "" + objEvaluationEnonce.get(tblRowLabelNiv[1] + "_" + i), "Enonce " + nbrCtgrItem, "", "", "", "", 0, "", false, false, false, false, false, false);
            arrayList.add(dataModel);
            // Statement ids are kept in row order; the first one later becomes column 3 of every
            // new learner row.
            listIdEnonceEvaluation.add("" + objEvaluationEnonce.get(tblRowLabelNiv[1] + "_" + i));
        }
        String[] tblRowLabel_1 = AppConfig.PRESENCE_EVALUATION_TABLE_ROW;
        // Closing row "Accéder à la fiche" with a light orange background; its id is the first
        // presence column label, which onItemClick checks to open the score sheet.
        dataModel = new DataModel(new String[][]{}, "" + tblRowLabel_1[0], "Accéder à la fiche", "", "", "", "", 0, "#ffd180", false, false, false, false, false, false);
        arrayList.add(dataModel);

        // Fragment pour les catégorie et sous-catégorie
        dataModel = new DataModel(new String[][]{}, "" + idEvaluation, "", "", rangEvaluation + " en " + labelMatiere, "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false, false, false, false, false);
        // First tab, titled with rank and subject, e.g. "1ère Evaluation en Maths", coloured from
        // itemColorArray[numColor].
        dummyFragment = new DummyFragment(activty_this, context_this, dataModel, arrayList);
        // The tab title and the page share the same text.
        adapter.addFrag(dummyFragment, rangEvaluation + " en " + labelMatiere);
        numColor++;

        // Wraps the colour index once it passes the last of the eight colours.
        numColor = numColor < itemColorArray.length ? numColor : 0;


        // With statements, the learner list is synced online or read from local data; without any,
        // the user is asked to generate them.
        if (nbr != 0) {
            tblRowLabel_1 = AppConfig.PRESENCE_EVALUATION_TABLE_ROW;
            //Récupère la liste à remplir
            if (isInternetConnected()) {
                // Stays empty when there are no statement ids, so the request then posts no stored
                // rows.
                HashMap<String, String> objEvaluationListe = new HashMap<String, String>();
                // Gathers the stored presence rows for every statement of this evaluation so they
                // are sent before the server's list is imported.
                if (listIdEnonceEvaluation.size() > 0) {
                    String[] idEnonce = new String[listIdEnonceEvaluation.size()];
                    idEnonce = listIdEnonceEvaluation.toArray(idEnonce);
                    objEvaluationListe = EvaluationActivity.getEvaluationListePresent(context_this, idEnonce);
                }
                // Imports into "presenceeval" of the same local database, version 3, then builds
                // the learner tab.
                GetListNoteEvaluationOnLine(objEvaluationListe, 3, ("magoenetmz508.db"), tblRowLabel_1, ("" + "presenceeval"));
            } else {
                // Offline, the learner tab is built from local data alone.
                showNoteEvaluationOffLine();
            }
        } else {
            // In this branch the pager adapter is not set here; what the user can do next depends
            // on the dialog.
            String message = "Aucun énoncé trouvé !";
            showAddEnonceDialog(message);
        }
    }

    /**
     * Non-cancelable dialog whose main button either leaves the screen or generates statements,
     * depending on the user's role.
     */
    private void showAddEnonceDialog(String message) {
        View dialogView = LayoutInflater.from(context_this).inflate(R.layout.dialog_msg, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context_this);
        alertDialogBuilder.setView(dialogView);

        TextView messageTextView = (TextView) dialogView.findViewById(R.id.messageTextView);
        messageTextView.setText(message);
        // Users who are neither the teacher nor an administrator get "RETOURNER", all others
        // "GENERER".
        String btnLabel = !estProf && !sessionManager2.estAdministrateur ? "RETOURNER" : "GENERER";
        // The positive listener given to the builder does nothing; the real one is set after show
        // so it can decide between leaving and generating.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(btnLabel, (dialog1, id) -> {
                })
                .setNegativeButton("ANNULER",
                        (dialog12, id) -> dialog12.cancel());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The button exists only once the dialog is shown, which is why getButton comes after
        // show.
        Button buttonn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Closes the dialog itself, then either goes back or starts generation.
        buttonn.setOnClickListener(v -> {
            alertDialog.dismiss();
            // The superclass back action is used so the drawer check in this class's onBackPressed
            // is skipped.
            if (!estProf && !sessionManager2.estAdministrateur) {
                //Retour à la liste des activités
                NotesEvaluationActivity.super.onBackPressed();
            } else {
                //Générer la liste des énoncées
                genereEnonceOnLine();
            }
        });

    }

    /**
     * Asks the server to generate statements for this evaluation and, on success, restarts this
     * screen so they are loaded; any failure reopens the add dialog with the message.
     */
    public void genereEnonceOnLine() {
        // Tag used to cancel the request
        String tag_string_req = "req_login";
        final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...",
                "Envoie en cours...", false, false);

        // This separate queue is created, cleared and stopped; the request below goes through the
        // AppController queue instead.
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(context_this);
        requestQueue.getCache().clear();
        requestQueue.stop();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_GENERE_ENONCE, response -> {
            loading.dismiss();

            // error starts true, so a response that cannot be parsed is treated as a failure and
            // shows the exception message.
            boolean error = true;
            String add_msg = "";
            try {
                JSONObject jObj = new JSONObject(response);
                // Only "error_add" and "msg_add" are read from the response.
                error = jObj.getBoolean("error_add");
                add_msg = jObj.getString("msg_add");

            } catch (JSONException e) {
                add_msg = "" + e.getMessage();
            }

            // Finishing and starting the same intent rebuilds the screen with the original extras,
            // now with the generated statements.
            if (!error) {
                finish();
                startActivity(getIntent());
            } else {
                // Shows the server's message in the same dialog, so the user can retry or leave.
                showAddEnonceDialog("" + add_msg);
            }
        }, error -> {
            // On a network failure the dialog reopens with a fixed connection message.
            error.getMessage();
            String error_add = "Erreur! Problème de connexion";
            loading.dismiss();
            showAddEnonceDialog("" + error_add);
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<>();
                params.put("idEvaluation", idEvaluation);
                return params;
            }

        };
        // Adding request to request queue
        strReq.setShouldCache(false);
        // Caching is turned off on the request before it is queued, so the generation is always
        // sent to the server.
        AppController.getInstance().
                addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Posts the stored presence rows for the statements, imports the server's rows into tblName,
     * then builds the learner tab whatever the outcome.
     */
    private void GetListNoteEvaluationOnLine(final HashMap<String, String> item, final int dbVersion, final String dbName, final String[] tblRowLabelNiv, final String tblName) {
        // Tag used to cancel the request
        loading = ProgressDialog.show(NotesEvaluationActivity.this, "Patienter SVP...", "Importation ...", false, false);

        String tag_string_req = "req_login";

        // Same flow as the statement sync, against the presence URL and its table.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_PRESENCE_EVALUATION, response -> {
            loading.dismiss();
            try {
                JSONObject jObj = new JSONObject(response);
                // Only "error" and "error_msg" are required here; either one missing skips the
                // import and shows the JSON message.
                boolean error = jObj.getBoolean("error");
                String error_msg = jObj.getString("error_msg");

                // Check for error notes
                if (!error) {
                    // Each returned row is imported on its own, with column 0 forced to "0" and
                    // the rest read by column name.
                    JSONArray jsonarray = jObj.getJSONArray("item");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        try {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String[] itemList = new String[tblRowLabelNiv.length];
                            // A JSON error on one row shows a toast and moves on; earlier rows
                            // stay imported.
                            itemList[0] = "" + 0;
                            for (int itemCount = 1; itemCount < tblRowLabelNiv.length; itemCount++) {
                                itemList[itemCount] = jsonobject.getString("" + tblRowLabelNiv[itemCount]);
                            }
                            // Imports the row into the presence table, matching "ByLabel".
                            SavItemsController.importeItem_2(context_this, "" + dbName, dbVersion, tblRowLabelNiv, itemList, "" + tblName, "ByLabel", 0, 0);
                        } catch (JSONException e) {
                            String message = "" + e.getMessage();
                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Error occurred. Get the error message
                    Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // JSON error
                String message = e.getMessage();
                Toast.makeText(context_this, message, Toast.LENGTH_LONG).show();
            }
            // Runs after any outcome, so the learner tab always shows the local data.
            showNoteEvaluationOffLine();
        }, error -> {
            loading.dismiss();
            String message = "" + "Erreur! Problème de connexion";
            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
            // A network failure still builds the tab from what is stored locally.
            showNoteEvaluationOffLine();
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<>();
                // Post body: evaluation id, the user's id and email when logged in, and every
                // column of each stored row i as "<column>_i" plus "action_" + i set to "Ajouter".
                params.put("idEvaluation", "" + idEvaluation);
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }
                // item must carry a numeric "nbrData"; the empty map sent when there are no
                // statement ids has none and would fail here.
                int nbr = Integer.parseInt("" + item.get("nbrData"));
                for (int i = 0; i < nbr; i++) {
                    for (int j = 0; j < tblRowLabelNiv.length; j++) {
                        params.put(tblRowLabelNiv[j] + "_" + i, "" + item.get(tblRowLabelNiv[j] + "_" + i));
                    }
                    // Unlike the statement sync, the action key here has an underscore, e.g.
                    // "action_0".
                    params.put("action_" + i, "Ajouter");
                }
                return params;
            }

        };
        // Queued on the app-wide queue under the "req_login" tag.
        AppController.getInstance().
                addToRequestQueue(strReq, tag_string_req);

    }

    /**********************************/
    private void showNoteEvaluationOffLine() {
        // Builds one row per learner of the level, year and group, merges in that learner's stored
        // presence row, and adds the second tab before attaching the adapter to the pager.
        int i, nbr, nbrCtgrItem;
        String[] itemList;
        arrayList = new ArrayList<DataModel>();

        HashMap<String, String> objNiveauListe;
        // Local learner list keyed as "<column>_<row>" with a "nbrData" count.
        objNiveauListe = NiveauActivity.getListeEtudiant_3(context_this, "" + idNiveau, "" + anneeUniv, ("" + grpePedag));
        // nbrData must be numeric; 0 learners gives an empty second tab.
        nbr = Integer.parseInt("" + objNiveauListe.get("nbrData"));
        for (i = 0; i < nbr; i++) {
            nbrCtgrItem = i + 1;
            // ETUDIANT_TABLE_ROW_2 columns 1, 2, 4, 5 and 14 give the id, the two name parts, the
            // numbered display name and the parent email, e.g. the third learner is shown as "3. "
            // followed by column 5.
            String idEtd = objNiveauListe.get(AppConfig.ETUDIANT_TABLE_ROW_2[1] + "_" + i);
            String nom = objNiveauListe.get(AppConfig.ETUDIANT_TABLE_ROW_2[2] + "_" + i);
            String prenom = objNiveauListe.get(AppConfig.ETUDIANT_TABLE_ROW_2[4] + "_" + i);
            String nomPrenom = "" + (nbrCtgrItem) + ". " + objNiveauListe.get(AppConfig.ETUDIANT_TABLE_ROW_2[5] + "_" + i);
            String eMailParent = "" + objNiveauListe.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_" + i);

            // idElement stays "0" unless the parent email matches a stored member, in which case
            // the member's id picks the avatar.
            String idElement = "0";
            boolean isMembre = false;
            boolean isParent = false;

            // A parent email that is blank, "null" or the placeholder address leaves isMembre and
            // isParent false and idElement "0".
            if (eMailParent.equals("null") || eMailParent.equals("") || eMailParent.equals(" ") || eMailParent.equals("default@school.example")) {
            } else {
                if (eMailParent.equalsIgnoreCase("default@school.example") && userEmail.equalsIgnoreCase("default@school.example")) {
                    isMembre = false;
                    isParent = false;
                } else {
                    // The user counts as a member when the parent email equals their own, ignoring
                    // case.
                    isMembre = eMailParent.equalsIgnoreCase(userEmail);
                    // A parent is recognised by last name, parent email and school.
                    isParent = ParentListeActivity.isParent(context_this, "" + nom, "" + eMailParent, "" + idEcole);
                }

                // Récupérer information sur le parent de l'apprenant
                HashMap<String, String> objTelratroMembre;
                // Looks up the parent email in the local member table; the first match gives the
                // avatar id.
                objTelratroMembre = LoginActivity.getTelratroMemberOffLine(context_this, "" + eMailParent);
                if (Integer.parseInt("" + objTelratroMembre.get("nbrData")) > 0) {
                    idElement = objTelratroMembre.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");
                }
            }
            // Avatar URL keyed by the parent member id, e.g. "membre0_262.png" when none was
            // found.
            String LinkImage_1 = AppConfig.ROOT_LINK + "/telratroMembre/membre" + idElement + "_262.png";


            // Default presence row: column 2 the learner id, columns 6 and 11 the date "1900-01-01
            // 00:00:00", 7 the parent email, 8 the last name, 9 the evaluation id, the
            // second-to-last the user id and "0" everywhere else.
            String[] tblRowLabel_1 = AppConfig.PRESENCE_EVALUATION_TABLE_ROW;
            itemList = new String[tblRowLabel_1.length];
            for (int k = 0; k < itemList.length; k++) {
                if (k == 2/*idEnrolement*/) {
                    itemList[k] = idEtd;
                } else if (k == 6/*dateDebutRef*/ || k == 11/*dateFinRef*/) {
                    itemList[k] = "" + "1900-01-01 00:00:00";
                } else if (k == 7) {
                    itemList[k] = eMailParent;
                } else if (k == 8) {
                    itemList[k] = nom;
                } else if (k == 9) {
                    itemList[k] = idEvaluation;
                } else if (k == (itemList.length - 2)) {
                    itemList[k] = userId;
                } else {
                    itemList[k] = "" + "0";
                }
            }
            float noteEvaluation = 0.0f, noteEvaluation_1 = 0.0f;
            String action = "0", idPresence = "0", dateDebutRef = "1900-01-01 00:00:00", dateFinRef = "1900-01-01 00:00:00";
            //Evaluation Present
            if (listIdEnonceEvaluation.size() > 0) {
                // Column 3 gets the first statement id, so a new row is tied to it; without
                // statements it stays "0".
                itemList[3] = listIdEnonceEvaluation.get(0);
                String[] idEnonce = new String[listIdEnonceEvaluation.size()];
                idEnonce = listIdEnonceEvaluation.toArray(idEnonce);

                // Stored presence rows of this learner for any statement of the evaluation; only
                // the first row ("_0") is used.
                HashMap<String, String> objEvaluationListe = EvaluationActivity.getEvaluationPresent(context_this, idEnonce, "" + idEtd);
                int nbrItem = Integer.parseInt("" + objEvaluationListe.get("nbrData"));
                // A stored row replaces the defaults: column 0 becomes action, 1 the presence id,
                // 4 and 5 the two notes, 6 and 11 the start and end dates.
                if (nbrItem > 0) {
                    action = "" + objEvaluationListe.get(AppConfig.PRESENCE_EVALUATION_TABLE_ROW[0] + "_0");
                    idPresence = objEvaluationListe.get(AppConfig.PRESENCE_EVALUATION_TABLE_ROW[1] + "_0");
                    String user = "" + objEvaluationListe.get(AppConfig.PRESENCE_EVALUATION_TABLE_ROW[3] + "_0");

                    // Both note columns must hold numbers; Float.parseFloat throws on text such as
                    // "null", which is not caught here.
                    noteEvaluation = Float.parseFloat("" + objEvaluationListe.get(AppConfig.PRESENCE_EVALUATION_TABLE_ROW[4] + "_0"));
                    noteEvaluation_1 = Float.parseFloat("" + objEvaluationListe.get(AppConfig.PRESENCE_EVALUATION_TABLE_ROW[5] + "_0"));
                    dateDebutRef = objEvaluationListe.get(AppConfig.PRESENCE_EVALUATION_TABLE_ROW[6] + "_0");
                    dateFinRef = objEvaluationListe.get(AppConfig.PRESENCE_EVALUATION_TABLE_ROW[11] + "_0");

                    // Every column of the stored row overwrites the default row, so the row passed
                    // to the note dialog is the saved one.
                    for (int k = 0; k < itemList.length; k++) {
                        itemList[k] = objEvaluationListe.get(tblRowLabel_1[k] + "_0");
                    }
                }
            }
// Calcule durée entre dateDebutRef et dateFinRef
            String duree, dureeHr = "00", dureeMn = "00";
            // Any parse error leaves the span at "00:00".
            try {
                String dateStart = dateDebutRef;
                String dateStop = dateFinRef;

                //HH converts hour in 24 hours format (0-23)
                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");

                Date d1 = null;
                Date d2 = null;

                // Dates must match "yyyy-M-dd HH:mm:ss"; the default dates give a zero span.
                d1 = format.parse(dateStart);
                d2 = format.parse(dateStop);

                //in milliseconds
                long diff = Math.abs(d1.getTime() - d2.getTime());

                // Milliseconds become whole minutes; e.g. 08:00:00 to 09:35:00 is 5,700,000 ms, so
                // 95 minutes.
                long diffMinutes = diff / (60 * 1000);
                // diffSeconds holds the minutes left after whole hours (95 % 60 = 35), and
                // diffMinutes then becomes whole hours ((95 - 35) / 60 = 1).
                long diffSeconds = diffMinutes % 60;
                diffMinutes = (diffMinutes - diffSeconds) / 60;

                dureeHr = Long.toString(diffMinutes);
                dureeMn = Long.toString(diffSeconds);

            } catch (Exception e) {
            }
            // One-digit parts get a leading zero, so 1 hour 35 minutes shows as "01:35"; spans of
            // 100 hours or more keep all their digits.
            dureeHr = dureeHr.length() == 1 ? "0" + dureeHr : dureeHr;
            dureeMn = dureeMn.length() == 1 ? "0" + dureeMn : dureeMn;
            duree = dureeHr + ":" + dureeMn;
// Fin Calcule durée entre dateDebutRef et dateFinRef

            String infos = "<div>"
                    + "<p><b>" + "Note 1:" + "</b> " + noteEvaluation + "</p>"
                    + "<p><b>" + "Note 2:" + "</b> " + noteEvaluation_1 + "</p>"
                    + "<p>" + "De " + dateDebutRef + " à " + dateFinRef + ": <b>" + duree + "</b></p>"
                    + "</div>";

            // delet is always false here, so no row offers deletion.
            boolean add = false, edit = false, delet = false;
            // Learners with no stored presence id can be added, and editing is allowed for admins
            // with flag 2, the teacher and users allowed to add notes.
            if (Arrays.asList(Constantes.INVALID_VALUES).contains(idPresence)) {
                add = true;
                edit = sessionManager2.IS_TELRATRO_ADMIN[2] || estProf || sessionManager2.notesAjouter;
            }
            // White means no stored row; column 0 other than "0" means a note exists.
            String groundColor = "#FFFFFF";
            if (!action.equals("0")) {
                // Compares the second note with half the scale by integer division: with maxNote
                // 20, 9.5 is pink, 10 is light orange and 10.5 is green.
                groundColor = noteEvaluation_1 < (maxNote / 2) ? "#FCA7B5" : noteEvaluation_1 == (maxNote / 2) ? "#FCDEA7" : "#B9FCA7";
            }
            // The row's id is the presence id and its title the numbered name followed by the
            // other name part.
            dataModel = new DataModel(new String[][]{itemList}, "" + idPresence, nomPrenom + " " + prenom, "", "" + infos, "", LinkImage_1, R.drawable.profile_icon_90, "" + groundColor, add, edit, delet, false, false, false);
            // A learner is listed only for users with note access, the parent or member matching
            // the email, the teacher or admins with flag 3.
            if (sessionManager2.notesAccess || isMembre || isParent || estProf || sessionManager2.IS_TELRATRO_ADMIN[3]) {
                arrayList.add(dataModel);
            }
        }

        // Fragment pour les catégorie et sous-catégorie
        dataModel = new DataModel(new String[][]{}, "Liste des présents", "", "", "", "", "", ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false, false, false, false, false);
        // Second tab, "Liste des présents", coloured from itemColorArray[numColor], which follows
        // the statement tab's colour.
        dummyFragment = new DummyFragment(activty_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment, "Liste des présents");
        numColor++;

        // Wraps the colour index past the last colour.
        numColor = numColor < itemColorArray.length ? numColor : 0;
        // Teachers get the floating button back once the learner list is ready.
        if (estProf) {
            fab.show();
        }
        // Attaching the adapter here shows both tabs at once; before this the pager keeps its
        // earlier adapter.
        viewPager.setAdapter(adapter);
    }

    /**
     * Reports whether an active network exists and is connected; used when choosing between the
     * online and offline learner lists.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)(getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        // No active network gives false, as does one not yet connected.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        return isConnected;
    }

}
