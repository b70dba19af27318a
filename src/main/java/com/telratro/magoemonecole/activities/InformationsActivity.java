/*
 * Shows a school's information posts fetched from a server and lets an administrator or a school
 * director post, edit or delete them. onCreate reads the school and year extras, opens the local
 * databases, and loads the logged-in user from SQLite. It then decides whether to show the add
 * button and calls fetchContacts. fetchContacts works out the viewer's roles, posts a search
 * request, turns each returned post and its author into a DataModel, keeps only the posts the
 * viewer's roles allow, and hands the list to showContacts. Tapping a row unpacks the fields
 * stored in the model and opens WebDataView; the checkbox callback reopens the post dialog for
 * editing. savComment sends inserts, edits and deletes, and on success restarts the activity so
 * the list is fetched again. The request parameters read the fields userEmail, statut and idEcole,
 * so onCreate must fill them before any request is sent.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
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
import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.AutoFitGridLayoutManager;
import com.telratro.magoemonecole.adapter.ContactsAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.ContactDividerItemDecoration;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity acts as the navigation drawer's item listener and as the ContactsAdapter listener,
 * so the adapter calls back into onContactSelected and onCheckBoxClick for row taps.
 */
public class InformationsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ContactsAdapter.ContactsAdapterListener {
    private static final String TAG = InformationsActivity.class.getSimpleName();
    /**
     * Assigned and shown only when onCreate finds that the user is an administrator or a director;
     * for everyone else it stays null.
     */
    FloatingActionButton fab;

    /**
     * Local SQLite store from which onCreate reads the logged-in user's name, email, id, sex and
     * phone.
     */
    SQLiteHandler db;

    /**
     * Static, so it is shared by every instance of this activity, and each onCreate replaces it.
     * onCreateOptionsMenu and onOptionsItemSelected read it after onCreate has set it.
     */
    private static SessionManager2 sessionManager2;

    private SearchView searchView;
    private RecyclerView recyclerView;
    private ContactsAdapter mAdapter;
    /**
     * Rebuilt from scratch on each successful search response and given to a new adapter in
     * showContacts.
     */
    private ArrayList<DataModel> contactList_2;
    /**
     * Set in onCreate to the activity itself and used as the context for role checks, dialogs and
     * the adapter.
     */
    Context this_context;

    private DrawerLayout drawer;

    Activity this_activity;

    private ArrayList<String> mSelectedAnswerList;

    /**
     * Local member table, opened once in onCreate. For each fetched post, fetchContacts uses it to
     * check whether the post's author is already stored on the device.
     */
    private DataBaseManager telratroMemberManager;
    private static String[] telratroMember = {"0", "0", "", "0", "", "", "", "", "", "", "", "", "", "", "", ""};
    String userId = "";
    /**
     * Stays "0" when the launching intent carries no idEcole extra, and it is sent as the school
     * id in every request.
     */
    String idEcole = "0";
    String anneeUniv = "0000";
    String userName = "";
    String userSurname = "";
    String userEmail = "";
    /**
     * Role label sent with each saved post. onCreate fills it only for an administrator or a
     * director; otherwise it stays empty.
     */
    String statut = "";
    String USER_SEX = "";
    String USER_TELEPHONE = "";
    String USER_EMAILSECOURS = "";
    int nbrCaseCochee = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_2_fr);

        // The progress bar stays visible until the search response or error listener in
        // fetchContacts hides it.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        // Titre
        Toolbar toolbar = (Toolbar) findViewById(R.id.titreEmission);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((ImageView) findViewById(R.id.match_parentImageView)).setVisibility(View.GONE);
        toolbar.setTitle("Information");
        setSupportActionBar(toolbar);

        // Récupérer le bundle
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when its key is present, so a missing key keeps the field's
        // default.
        if (bundle != null) {
            if (bundle.containsKey("anneeUniv")) {
                anneeUniv = bundle.getString("anneeUniv", "");
            }
            if (bundle.containsKey("idEcole")) {
                idEcole = bundle.getString("idEcole", "0");
            }
        }
        this_context = InformationsActivity.this;

        db = new SQLiteHandler(getApplicationContext());
        // open() returns the manager to use, so its result replaces the reference. fetchContacts
        // relies on this manager being open.
        telratroMemberManager = new DataBaseManager(getApplicationContext(), "magoenetmz508.db", 3, "mazoughou_qcm_membre", AppConfig.TELRATRO_MEMBER_TABLE_ROW, 0);
        telratroMemberManager = telratroMemberManager.open();

        // Gestion de la session
        sessionManager2 = new SessionManager2(getApplicationContext());
        // checkLoggedIn must run before IS_LOGGEDING is read. When no user is logged in, the user
        // fields stay empty and no add button is shown.
        sessionManager2.checkLoggedIn();

        if (sessionManager2.IS_LOGGEDING) {
            // Fetching user details from sqlite
            HashMap<String, String> user = db.getUserDetails();

            // The keys are the column names that SQLiteHandler.getUserDetails puts in its map.
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");
            USER_SEX = user.get("Sexe");
            USER_TELEPHONE = user.get("Telephone");
            USER_EMAILSECOURS = user.get("emailSecour");

            // checkDroit is called after setDroit records this user's email and id, and
            // IS_TELRATRO_ADMIN is read only after both have run.
            sessionManager2.setDroit(this_context, userEmail, userId, "", "", "");
            sessionManager2.checkDroit();

            DataBaseManager administrationManager = new DataBaseManager(getApplicationContext(), "magoenetmz508.db", 3, "t_directeur", AppConfig.ADMINISTRATION_TABLE_ROW, 0);
            administrationManager = administrationManager.open();

            // The filter array has one slot per director column. Only slot 3 (school id) and slot
            // 2 (email) are filled, and the other slots stay null.
            String[] param = new String[AppConfig.ADMINISTRATION_TABLE_ROW.length];
            param[3] = "" + idEcole;
            param[2] = "" + userEmail;
            // The order clause and LIMIT 0, 1 keep only the most recent director row, by
            // dateSavDirecteur, for this email and school.
            HashMap<String, String> myData = administrationManager.getEntry("ByLabel", AppConfig.ADMINISTRATION_TABLE_ROW, param, "t_directeur", 0, 0, 2, 3, 0, 0, "", "ORDER BY dateSavDirecteur DESC", "LIMIT 0, 1", "");
            // getEntry returns the match count under the key nbrData, as a string that is parsed
            // here.
            int nombreEcole = Integer.parseInt("" + myData.get("nbrData"));

            boolean go = false;

            // The administrator flag is checked first, so an administrator gets the fixed label
            // even when a director row also exists.
            if (sessionManager2.IS_TELRATRO_ADMIN[2]) {
                statut = "Administrateur Magoé";
                go = true;
            } else if (nombreEcole > 0){
                // Row values are keyed as column name plus "_row index", so "_0" selects column 4
                // of the single returned row. That value becomes the label sent as statut.
                statut = (String) myData.get(AppConfig.ADMINISTRATION_TABLE_ROW[4] + "_0");
                go = true;
            }

            // The add button is shown only when one of the two branches above set go.
            if (go) {
                fab = (FloatingActionButton) findViewById(R.id.fab_main_2);
                fab.show();
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isInternetConnected()) {
                            // The id "0" and the "insert" action open an empty form with the
                            // Modifier/Supprimer choice hidden.
                            showAddLabelDialog(this_context, "0", "", "", "insert");
                        } else {
                            Toast.makeText(getApplicationContext(), "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }

        // Connects the drawer to the toolbar's navigation icon. syncState aligns the icon with the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        whiteNotificationBar(recyclerView);

        if (mSelectedAnswerList == null) {
            mSelectedAnswerList = new ArrayList<>();
        } else {
            if (mSelectedAnswerList.size() > 0) {mSelectedAnswerList.clear();}
        }

        // First load of the list, run once the user fields and idEcole are set, because the
        // request and the role checks read them.
        fetchContacts("query", "");
    }

    /**
     * Reuses the dialog_add_note layout for information posts: it hides the note, answer, date and
     * third radio fields, relabels the matricule field as the title and the question field as the
     * content, and in edit mode offers Modifier or Supprimer. idInfo is "0" for a new post, and
     * actionTodDo decides which mode is built.
     */
    private void showAddLabelDialog(final Context context, final  String idInfo, String titreInfo, String info, final String actionTodDo) {
        View formElementsView = LayoutInflater.from(this).
                inflate(R.layout.dialog_add_note, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);

        alertDialogBuilderUserInput.setView(formElementsView);

        TextInputLayout noteTextInputLayout = (TextInputLayout) formElementsView.findViewById(R.id.noteTextInputLayout);
        TextInputLayout reponseDonneeInputLayout = (TextInputLayout) formElementsView.findViewById(R.id.reponseDonneeInputLayout);
        TextInputLayout dateEvaluationTextInputLayout = (TextInputLayout) formElementsView.findViewById(R.id.dateEvaluationTextInputLayout);

        noteTextInputLayout.setVisibility(View.GONE);
        reponseDonneeInputLayout.setVisibility(View.GONE);
        dateEvaluationTextInputLayout.setVisibility(View.GONE);

        RadioGroup rangNoteRadioGroup = (RadioGroup) formElementsView.findViewById(R.id.rangNoteRadioGroup);
        RadioButton evaluation1RadioButton = (RadioButton) formElementsView.findViewById(R.id.evaluation1RadioButton);
        RadioButton evaluation2RadioButton = (RadioButton) formElementsView.findViewById(R.id.evaluation2RadioButton);
        RadioButton evaluation3RadioButton = (RadioButton) formElementsView.findViewById(R.id.evaluation3RadioButton);

        evaluation3RadioButton.setVisibility(View.GONE);

        // The matricule and question inputs from the shared layout hold the post title and the
        // post content.
        final EditText titreinfoEditText = (EditText) formElementsView.findViewById(R.id.matriculEditText);
        final EditText infoEditText = (EditText) formElementsView.findViewById(R.id.questionPoseeEditText);
        TextInputLayout titreinfoInputLayout = (TextInputLayout) formElementsView.findViewById(R.id.matriculInputLayout);
        TextInputLayout infoInputLayout = (TextInputLayout) formElementsView.findViewById(R.id.questionPoseeTextInputLayout);
        titreinfoInputLayout.setHint("Titre de l'information");
        infoInputLayout.setHint("Libellé de l'information");
        infoInputLayout.setVisibility(View.VISIBLE);

        TextView titleTextView = (TextView) formElementsView.findViewById(R.id.titleTextView);
        titleTextView.setText("Poster une information");

        // In edit mode neither radio button starts checked. getCheckedRadioButtonId then returns
        // -1, findViewById gives null, and a toast asks the user to choose an action.
        if (!actionTodDo.equals("insert")) {
            titreinfoEditText.setText(titreInfo);
            infoEditText.setText(info);
            rangNoteRadioGroup.setVisibility(View.VISIBLE);
            evaluation1RadioButton.setVisibility(View.VISIBLE);
            evaluation1RadioButton.setText("Modifier");
            evaluation2RadioButton.setVisibility(View.VISIBLE);
            evaluation2RadioButton.setText("Supprimer");
        } else {
            // In insert mode the content starts empty and the radio group is hidden, so the send
            // handler never reads it.
            infoEditText.setText("");
            rangNoteRadioGroup.setVisibility(View.GONE);
        }

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("ENVOYER", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                    }
                })
                .setNegativeButton("ANNULER",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

        // The listener is replaced after show() so that a click no longer closes the dialog on its
        // own. If validation fails, the form stays open with its text for the user to correct.
        alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts as "insert" and changes only in edit mode, using the checked radio
                // button's text.
                String actionToDo = "insert";
                if (!actionTodDo.equals("insert")) {
                    int selectedId = rangNoteRadioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) formElementsView.findViewById(selectedId);
                    if (radioButton == null) {
                        Toast.makeText(context, "Choisissez Modifier ou Supprimer!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String statut = radioButton.getText().toString();

                    // These strings must match the labels given to the radio buttons above; any
                    // other text leaves the action as "insert".
                    if (statut.equals("Supprimer")) {
                        actionToDo = "delete";
                    } else if (statut.equals("Modifier")) {
                        actionToDo = "update";
                    }
                }
                
                String titreInfo = titreinfoEditText.getText().toString();
                String info = infoEditText.getText().toString();
                // The title is checked before the content, so only the first empty field gets a
                // toast and the focus.
                if (TextUtils.isEmpty(titreInfo)) {
                    Toast.makeText(context, "Saisissez le titre de l'information!", Toast.LENGTH_SHORT).show();
                    titreinfoEditText.requestFocus();
                } else if (TextUtils.isEmpty(info)) {
                    Toast.makeText(context, "Saisissez le libellé de l'information!", Toast.LENGTH_SHORT).show();
                    infoEditText.requestFocus();
                } else {
                    if (isInternetConnected()) {
                        try  {
                            // Any runtime failure while building or queuing the request is shown
                            // as a toast instead of ending the activity.
                            savComment(context, idInfo, titreInfo, info, actionToDo);
                        } catch(Exception e) {
                            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Posts one insert, update or delete for a post to the same URL that the search uses, with the
     * action named in the parameters. A blocking progress dialog stays up until a response or an
     * error arrives.
     */
    private void savComment(final Context context, final String idInfo, final String titreInfo, final String info, final String actionTodDo) {
        // Pour faire patienter l'utilisateur
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours...", false, false);

        // Initialisons la file d'attente RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        requestQueue.stop();
        //initialisons une nouvelle requette
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_SEARCH_INFORMATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);

                    // Both keys must be present; if either is missing, getBoolean or getString
                    // throws JSONException and the generic connection toast is shown.
                    boolean error = jObj.getBoolean("error_add");
                    String error_msg = jObj.getString("error_add_msg");

                    if (!error) {
                        // On success the activity finishes and restarts with the same intent,
                        // keeping the same extras, so onCreate runs again and the list is fetched
                        // fresh.
                        finish();
                        startActivity(getIntent());
                    } else {
                        // Erreur lors de l'envoi : afficher le message
                        Toast.makeText(context, "" + error_msg,
                                Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(context, "Erreur! Problème de connexion ", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The content is sent twice, as contenuInfo and as description. The audience is
                // fixed, and idInfo is "0" for a new post.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userEmail", userEmail);
                params.put("publiqSibl", "Tous le monde");
                params.put("statut", statut);
                params.put("titreInfo", titreInfo);
                params.put("contenuInfo", info);
                params.put("description", info);
                params.put("idInfo", idInfo);
                params.put("typeInfo", "Information");
                params.put("action", actionTodDo);
                params.put("idEcole", "" + idEcole);
                return params;
            }

        };
        // Turns off the response cache for this request, so every save reaches the server.
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no active network.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Loads the school's posts. It sends idEcole and one audience label chosen from the viewer's
     * roles, then filters the returned posts locally by their publiqSibl audience. Each kept post
     * becomes a DataModel whose id field packs four values for onContactSelected and
     * onCheckBoxClick.
     */
    private void fetchContacts(String mode, String quer_search) {

        // Each role flag comes from a static check in another activity, and each check also
        // requires that the email is not the fixed administrator address. That account therefore
        // has none of the four roles.
        boolean estStudent = NiveauActivity.isStudent_ecole(this_context, "" + userEmail, "" + idEcole, "" + anneeUniv) && !userEmail.equalsIgnoreCase("admin@app.example");;
        boolean estProf = (EnseignantActivity.isProf_ecole(this_context, "" + userEmail, "" + idEcole, "Titulaire") || EnseignantActivity.isProf_ecole(this_context, "" + userEmail, "" + idEcole, "Assistant")) && !userEmail.equalsIgnoreCase("admin@app.example");;
        boolean estParent = ParentListeActivity.isParent_ecole(this_context, "" + userEmail, "" + idEcole) && !userEmail.equalsIgnoreCase("admin@app.example");
        boolean estResponsable = AdministrationActivity.estResponsable(this_context, "" + idEcole, "" + userEmail) && !userEmail.equalsIgnoreCase("admin@app.example");;

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.stop();
        // Final copies let the anonymous listener and getParams read the flags that were computed
        // for this call.
        final boolean finalEstParent = estParent;
        final boolean finalEstProf = estProf;
        final boolean finalestStudent = estStudent;
        final boolean finalestResponsable = estResponsable;
        StringRequest response = new StringRequest(Request.Method.POST,
                AppConfig.URL_SEARCH_INFORMATION, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);

                try {
                    JSONObject jObj = new JSONObject(response);

                    // A missing error_search or error_search_msg key throws JSONException, which
                    // the outer catch turns into a toast with the exception message.
                    boolean error = jObj.getBoolean("error_search");
                    String error_msg = jObj.getString("error_search_msg");

                    if (!error) {
                        // The two arrays are read by the same index, so user[i] must describe the
                        // author of info[i]. If user is shorter, that index throws, and the inner
                        // catch skips the post.
                        JSONArray info = jObj.getJSONArray("info");
                        JSONArray user = jObj.getJSONArray("user");

                        // A new list is built for each response, so posts from an earlier fetch
                        // are not kept.
                        contactList_2 = new ArrayList<>();

                        if (mSelectedAnswerList == null) {
                            mSelectedAnswerList = new ArrayList<>();
                        } else {
                            if (mSelectedAnswerList.size() > 0) {mSelectedAnswerList.clear();}
                        }

                        for (int i = 0; i < info.length(); i++) {
                            try {
                                JSONObject infoItem = info.getJSONObject(i);

                                String idInfo = infoItem.getString("idInfo");
                                String titreInfo = infoItem.getString("titreInfo");
                                String contenuInfo = infoItem.getString("contenuInfo");
                                String datePostInfo = infoItem.getString("datePostInfo");
                                String publiqSibl = infoItem.getString("publiqSibl");

                                // A post is shown when it is addressed to everyone or the viewer
                                // is a school manager; otherwise its audience must match a role.
                                // Posts for learners are also shown to parents. For example, a
                                // post addressed to teachers, seen by a viewer who is only a
                                // student, fails every test and is dropped.
                                boolean showInfo = (publiqSibl.equals(getResources().getString(R.string.tous_fr)))
                                        || (finalestResponsable)
                                        || (publiqSibl.equals(getResources().getString(R.string.apprenant_fr)) && (finalEstParent || finalestStudent))
                                        || (publiqSibl.equals(getResources().getString(R.string.parents_fr)) && finalEstParent)
                                        || (publiqSibl.equals(getResources().getString(R.string.enseignant_fr)) && finalEstProf);

                                JSONObject userItem = user.getJSONObject(i);

                                String E_Mail = userItem.getString("E_Mail");
                                String id = userItem.getString("id");
                                String Nom = userItem.getString("Nom");
                                String Prenom = userItem.getString("Prenom");

                                // The author's avatar URL is built from the author's online id,
                                // using the same pattern as the drawer header picture.
                                String file = AppConfig.ROOT_LINK + "/telratroMembre/membre" + id + "_262.png";

                                boolean nouveau = false;

                                String[] param_item_ecole;
                                // Slot 0 is set to "0", and every other column is copied from the
                                // author object by its column name, so a missing column throws and
                                // skips this post. The two password columns are never copied and
                                // are filled with a fixed mask.
                                param_item_ecole = new String[AppConfig.TELRATRO_MEMBER_TABLE_ROW.length];
                                param_item_ecole[0] = "0";

                                for (int j = 1; j < AppConfig.TELRATRO_MEMBER_TABLE_ROW.length; j++) {
                                    if (AppConfig.TELRATRO_MEMBER_TABLE_ROW[j].equals("Mot_de_Passe") || AppConfig.TELRATRO_MEMBER_TABLE_ROW[j].equals("encrypted_password")) {
                                        param_item_ecole[j] = "xxxxxx";
                                    } else {
                                        param_item_ecole[j] = userItem.getString("" + AppConfig.TELRATRO_MEMBER_TABLE_ROW[j]);
                                    }
                                }

                                // Looks the author up in the local member table by online id; a
                                // count of zero marks the row as new.
                                HashMap<String, String> myDataTmp = telratroMemberManager.getEntry("ByOnLineId", AppConfig.TELRATRO_MEMBER_TABLE_ROW, param_item_ecole, "mazoughou_qcm_membre", 0, 1, 0, 0, 0, 0, "", "", "", "");
                                int nombreEntry = Integer.parseInt("" + myDataTmp.get("nbrData"));

                                if (nombreEntry == 0) {
                                    nouveau = true;
                                }

                                // The id field packs idInfo|contenuInfo|authorId|E_Mail. The
                                // second label is "Nom Prenom (datePostInfo)". onContactSelected
                                // parses both back, so their format must not change.
                                DataModel items = new DataModel(new String[][]{param_item_ecole}, idInfo + "|" + contenuInfo + "|" + id + "|" + E_Mail, "" + titreInfo, "", Nom + " " + Prenom + " (" + datePostInfo + ")", "", "" + file, R.drawable.profile_icon_90, "", nouveau, nouveau, true, false, false, false);

                                // The model is built for every post, but only the posts that pass
                                // the audience test are added to the list.
                                if (showInfo) {
                                    contactList_2.add(items);
                                }
                            } catch (JSONException ex) {
                                Toast.makeText(getApplicationContext(), "Erreur: ", Toast.LENGTH_LONG).show();
                            }
                        }

                        // Runs after the loop even when no post passed the test, so the list is
                        // replaced with an empty adapter in that case.
                        showContacts();

                    } else {
                        // Erreur de recherche : afficher le message
                        Toast.makeText(getApplicationContext(), "" + error_msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "" + "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {
            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                // The audience label follows the first matching role in the order parent, teacher,
                // student, manager. A viewer who is both a parent and a teacher is sent as
                // "Parents".
                Map<String, String> Params = new HashMap<String, String>();
                Params.put("idEcole", idEcole);

                if (finalEstParent) {
                    Params.put("cible", "Parents");
                } else if (finalEstProf) {
                    Params.put("cible", "Les professeurs");
                } else if (finalestStudent) {
                    Params.put("cible", "Les étudiants");
                } else if (finalestResponsable) {
                    Params.put("cible", "Les membres de la direction");
                } else {
                    Params.put("cible", "Autre");
                }

                return Params;
            }
        };
        response.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(response, "req_login");
    }

    /**
     * Builds a new adapter over the current contactList_2, attaches it to the recycler view, and
     * sets the grid layout manager. It is called after each successful fetch.
     */
    private void showContacts() {
        mAdapter = new ContactsAdapter(this_activity, this_context, contactList_2, InformationsActivity.this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ContactDividerItemDecoration(this_context, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setAdapter(mAdapter);

        // The column width handed to AutoFitGridLayoutManager; the manager is set after the
        // adapter.
        int columnWidth = 1000;
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(this_context, columnWidth);

        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Every change to the search text is passed to the adapter's filter. The searchable config
        // ties the view to this activity's component.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // There is no adapter until the first search response is shown, so a query
                // submitted earlier is ignored.
                if (mAdapter == null) {
                    return false;
                }
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (mAdapter == null) {
                    return false;
                }
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);

                // When filtering leaves nothing to show, the server list is fetched again.
                // Typing before the first response arrives is ignored, since mAdapter does not
                // exist yet.
                if (mAdapter.getItemCount() <= 0) {
                    fetchContacts("prepare", query);
                }

                return false;
            }
        });

        // For a logged-in user, fills the drawer header with the name, the email and a round
        // avatar loaded from the server.
        if (sessionManager2.IS_LOGGEDING) {
            String nomComplet = userName + " " + userSurname;
            TextView userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(nomComplet);

            TextView userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            String file = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";

            // Shows the placeholder until the image loads, crops it to a circle with
            // CircleTransform, and caches both the original and the transformed image on disk.
            Glide.with(this).load(file)
                    .crossFade().thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu actions go to the shared handler in AppController, with the session and blank
        // values for the unused arguments, before the default handling runs.
        AppController.OptionsItem(InformationsActivity.this, this, item, "", "", "", "", "", "", "", "", "", "", "", "", "", "", sessionManager2);

        return super.onOptionsItemSelected(item);
    }

    /**
     * From Android 6.0 (M) on, this turns on the light status bar flag, which draws dark icons,
     * and paints the bar white; on older versions nothing changes.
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
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false tells NavigationView not to show the tapped drawer item as selected.
        return false;
    }

    @Override
    public void onContactSelected(DataModel contact) {
        // Splits the id field on its first three '|' separators. For "12|Texte|7|mail", idItem is
        // "12", contenuItem is "Texte", idEditeur is "7", and emailEditeur takes the rest of the
        // string, "mail".
        String tmp = "" + contact.ID_ITEM_LEVL_1;

        int debut = 0;
        int fin = tmp.indexOf("|", debut);
        String idItem = tmp.substring(debut, fin);

        debut = fin + 1;
        fin = tmp.indexOf("|", debut);
        String contenuItem = tmp.substring(debut, fin);

        debut = fin + 1;
        fin = tmp.indexOf("|", debut);
        String idEditeur = tmp.substring(debut, fin);

        debut = fin + 1;
        fin = tmp.indexOf("|", debut);
        String emailEditeur = tmp.substring(debut);

        // Splits "Nom Prenom (date)" on " (": the author name is what comes before it, and the
        // date lies between that point and the next ")".
        tmp = "" + contact.LABEL_ITEM_LEVL_2;
        debut = 0;
        fin = tmp.indexOf(" (", debut);
        String labelParentItemLevel2 = tmp.substring(debut, fin);

        // Adding 2 skips both the space and the opening bracket of " (".
        debut = fin + 2;
        fin = tmp.indexOf(")", debut);
        String datePostInfo = tmp.substring(debut, fin);

        // Ouvrir le détail de l'information
        Intent intent = new Intent(getApplicationContext(), WebDataView.class);
        intent.putExtra("contenuItem", contenuItem);
        intent.putExtra("idItem", idItem);
        intent.putExtra("labelItem", contact.LABEL_ITEM_LEVL_1);
        intent.putExtra("labelParentItemLevel2", labelParentItemLevel2);
        intent.putExtra("datePostInfo", datePostInfo);
        intent.putExtra("emailEditeur", emailEditeur);
        intent.putExtra("idEditeur", idEditeur);
        startActivity(intent);
    }

    @Override
    public void onCheckBoxClick(View view, final DataModel contact, final int position, final Context context, final Activity activity) {
        // Only the first two packed fields, the post id and its content, are needed to refill the
        // dialog.
        String tmp = "" + contact.ID_ITEM_LEVL_1;

        int debut = 0;
        int fin = tmp.indexOf("|", debut);
        String idItem = tmp.substring(debut, fin);

        debut = fin + 1;
        fin = tmp.indexOf("|", debut);
        String contenuItem = tmp.substring(debut, fin);

        String titreItem = contact.LABEL_ITEM_LEVL_1;

        // The "update" mode shows the Modifier/Supprimer choice, and the adapter's context is used
        // for the dialog's toasts.
        showAddLabelDialog(context, idItem, titreItem, contenuItem, "update");
    }

    @Override
    public void onCheckBoxClick_1(View view, final DataModel contact, final int position, final Context context, final Activity activity) {

    }
}
