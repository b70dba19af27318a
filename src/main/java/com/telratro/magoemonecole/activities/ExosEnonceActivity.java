/*
 * Shows a list of exercise or homework statements for one subject, or for every subject under a
 * level, profile or school, and keeps a local SQLite table in step with a server. onCreate reads
 * the intent extras into static fields and resolves the chain subject → level → profile → school
 * through offline lookups. That fills stringArrayListIdMatiere and the labels, then checks the
 * login and whether the user teaches the subject. When online, it runs a chain of calls in order:
 * GetListExosPlayOnLine uploads the user's play records, then getEnonce uploads local statements
 * through GetListExosEnonceeOnLine, whose reply is imported before showListEnonceeExosOffLine
 * builds the RecyclerView from SQLite. When offline, it jumps straight to that last step.
 * Scrolling to the end appends further pages through loadDataOnline and then loadDataOffline, and
 * row taps come back through the ItemListener callbacks.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter_4;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.ShowItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's ItemListener, so taps and checkbox clicks on DessertAdapter_4 rows come
 * back to onItemClick, onCheckBoxClick and onCheckBoxClick_1 below.
 */
public class ExosEnonceActivity extends AppCompatActivity implements DessertAdapter_4.ItemListener {
    /**
     * Both this_context and this_activity are set to this in onCreate. They are then used from
     * anonymous listeners, where a bare "this" would mean the listener.
     */
    Context this_context;
    Activity this_activity;
    /**
     * Created in onCreate. The login flag IS_LOGGEDING and the rights flags estAdministrateur and
     * IS_TELRATRO_ADMIN read throughout this class all come from this object.
     */
    private SessionManager2 sessionManager2;//Session manager
    /**
     * mToolbar1 is installed as the action bar, and mToolbar2 carries the "label: type" title
     * built at the end of onCreate.
     */
    Toolbar mToolbar1, mToolbar2;
    FrameLayout frameLayout;
    /**
     * Only read once, for the logged-in user's name, surname, email and id.
     */
    private SQLiteHandler db;//SQLite database handler
    private RecyclerView recyclerView;
    private ProgressDialog pDialog;
    /**
     * Built only in showListEnonceeExosOffLine when the first page has rows. loadDataOffline calls
     * notifyDataSetChanged on it, so that method must run only after an adapter exists, which the
     * load-more listener guarantees.
     */
    DessertAdapter_4 mAdapter;
    TextView noExosView;
    FloatingActionButton fab;
    /**
     * Backs the adapter. It is recreated by each showListEnonceeExosOffLine call and appended to
     * by loadDataOffline. While a page loads, a null entry sits at the end as the loading row.
     */
    ArrayList<DataModel> arrayList;
    /**
     * Row count of the last page read. The load-more listener only fetches again while it is above
     * zero, so a page that returns 0 rows stops further loading.
     */
    int nbrExosRestant = 0;
    /**
     * Page size: the first page asks for LIMIT 0, 50, and each load-more adds 50 to the start
     * index to get its end index.
     */
    private int pasReq = 50;
    /**
     * anneeUniv and groupePedag keep these defaults only when the matching extras are absent. They
     * are sent along when opening the evolution action and when creating a new statement.
     */
    String userName = "", userSurname = "", labelEcole = "", userEmail = "", anneeUniv="0000", groupePedag="Groupe 1";
    /**
     * These fields are static, so they outlive the activity instance. A key missing from the
     * extras leaves labelMatiere and typeApprenant as they were, and a null extras bundle leaves
     * all of these at their previous values. The static query helpers below read
     * tbl_rowLabel_enonce from the same static scope.
     */
    private static String
            userId="",
            sourceExos = Constantes.sourceEnonceeExos_ecole,
            idEcole="0",
            idMatiere="0", labelMatiere="",
            idNiveau="0", labelNiveau="",
            idProfil="0", labelProfil="",
            typeExos=Constantes.typeEnonceeExos_Exercice,
            typeApprenant="";
    /**
     * Filled from the offline teacher tables in onCreate. For a regular subject only the titular
     * slot is filled; the assistant slot is filled only for level-up subjects.
     */
    String idProf_1="0", idProf_2="0", emailProf_1 = "", emailProf_2="";
    /**
     * When true, it makes code-less rows editable, allows the add menu, and skips the date checks
     * in onItemClick.
     */
    boolean estProf = false;
    /**
     * Subject ids used to filter statements in both offline list queries. It holds a single id
     * when a subject was given, or every subject found under the given level, profile or school.
     */
    private static List<String> stringArrayListIdMatiere = new ArrayList<String>();
    /**
     * Column labels of the statement table. The code reads slot 0 as id, 1 as code, 2 as title, 4
     * as subject id, 7 as description, 8 as type, 10 and 11 as status and status label, 12 as
     * source, and 17 and 18 as the start and end dates.
     */
    private static String[] tbl_rowLabel_enonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;
    /**
     * Runs parallel to tbl_rowLabel_enonce. Each entry is looked up in Constantes.LIST_INPUT_TYPE
     * to choose the default value of a new statement; unknown types count as "text".
     */
    private String[] tbl_rowType_enonce = AppConfig.EXOS_ENONCEE_TABLE_ROW_TYPE;
    /**
     * The database name, version and table name are passed to every import here, and the static
     * query helpers below repeat the same three literals.
     */
    private String dataBaseName_enonce = "magoenetmz508.db";
    private int dataBaseVersion_enonce = 3;
    private String tblName_enonce = "t_exercice_enoncee";

    /**
     * Builds the screen, resolves the scope from the extras, checks the session and teacher
     * rights, then starts either the online sync chain or the offline list. The order matters:
     * stringArrayListIdMatiere, idEcole and idProfil must be settled before setDroit and before
     * any list query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exos_list);
        mToolbar1 = (Toolbar) findViewById(R.id.nested_toolbar_1);
        mToolbar2 = (Toolbar) findViewById(R.id.nested_toolbar_2);
        frameLayout = (FrameLayout) findViewById(R.id.nested_parentframe);
        setSupportActionBar(mToolbar1);
        recyclerView = (RecyclerView) findViewById(R.id.listExosRecyclerView);
        noExosView = (TextView) findViewById(R.id.noExosView);
        this_context = this;
        this_activity = this;
        mToolbar1.setNavigationIcon(R.drawable.app_logo_50);
        mToolbar1.setTitleTextColor(getResources().getColor( R.color.white));
        mToolbar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mToolbar2.setTitleTextColor(getResources().getColor(android.R.color.tertiary_text_light));
        // Reset on every creation because the list is static; without it, ids from an earlier
        // instance would add to this one's filter.
        stringArrayListIdMatiere = new ArrayList<String>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key falls back to the school source. A key present with a null value
            // yields "" through the getString default instead.
            if (extras.containsKey("sourceExos"))
                sourceExos = extras.getString("sourceExos", "");
            else
                sourceExos = Constantes.sourceEnonceeExos_ecole;
            // The "" + prefix turns a null extra value into the text "null" and never into a null
            // reference, so the equals and toLowerCase calls below cannot throw.
            if (extras.containsKey("typeExos"))
                typeExos = "" + extras.getString("typeExos", "" + Constantes.typeEnonceeExos_Exercice);
            else
                typeExos = "" + Constantes.typeEnonceeExos_Exercice;
            // Every type except the exact text "Devoir" is lowercased, so an extra of "Exercice"
            // becomes "exercice" while "Devoir" is kept as is.
            if (!typeExos.equals("Devoir"))
                typeExos = typeExos.toLowerCase();

            if (extras.containsKey("idEcole"))
                idEcole = extras.getString("idEcole", "0");
            else
                idEcole = "0";
            if (extras.containsKey("idProfil"))
                idProfil = extras.getString("idProfil", "0");
            else
                idProfil = "0";
            if (extras.containsKey("idNiveau"))
                idNiveau = extras.getString("idNiveau", "0");
            else
                idNiveau = "0";

            // Unlike the other id keys, a present key with a null value gives "" here rather than
            // "0"; a missing key gives "0".
            if (extras.containsKey("idMatiere"))
                idMatiere = extras.getString("idMatiere", "");
            else
                idMatiere = "0";
            if (extras.containsKey("labelMatiere"))
                labelMatiere = extras.getString("labelMatiere", "");
            if (extras.containsKey("typeApprenant"))
                typeApprenant = extras.getString("typeApprenant", "");

            if (extras.containsKey("anneeUniv"))
                anneeUniv = extras.getString("anneeUniv", "");
            if (extras.containsKey("groupePedag"))
                groupePedag = extras.getString("groupePedag", "");

        }
        // Defaults to the subject label from the extras. The level, profile and school branches
        // below replace it with their own label.
        String titre2 = labelMatiere;
        // Only the first matching branch runs, in this priority: level-up subject, regular
        // subject, level, profile, then school, each tested against Constantes.INVALID_VALUES. If
        // none matches, the subject list stays empty.
        if (sourceExos.equalsIgnoreCase(Constantes.sourceEnonceeExos_miseNiveau) && !Arrays.asList(Constantes.INVALID_VALUES).contains(idMatiere)) {
            stringArrayListIdMatiere.add("" + idMatiere);
            // Offline lookups return a map holding "nbrData", the row count, plus one
            // "<column>_<row>" key per value. "_0" therefore reads the first row.
            HashMap<String, String> matiere = EcoleActivity.getSingleMiseNiveauOffLine(ExosEnonceActivity.this.this_context, "" + idMatiere);
            int nbrData = Integer.parseInt("" + matiere.get("nbrData"));
            if (nbrData > 0) {
                // For level-up subjects, column 2 of the row gives the label and column 3 the
                // owning school. The level and profile are skipped entirely.
                labelMatiere = (String) matiere.get(AppConfig.TABLE_ROW_MISE_NIVEAU[2] + "_0");
                String idEcole4 = (String) matiere.get(AppConfig.TABLE_ROW_MISE_NIVEAU[3] + "_0");
                HashMap<String, String> ecole = EcoleActivity.getListeEcole(ExosEnonceActivity.this.this_context, idEcole4);
                idEcole = idEcole4;
                // typeApprenant becomes "Elève" only when the school type is exactly "Enseignement
                // pré-universitaire"; any other type, empty included, gives "Etudiant".
                if (Integer.parseInt("" + ecole.get("nbrData")) > 0) {
                    String typeEcole = "" + (String) ecole.get(AppConfig.ECOLE_TABLE_ROW[5] + "_0");
                    if (typeEcole.equals("Enseignement pré-universitaire"))
                        typeApprenant = "Elève";
                    else
                        typeApprenant = "Etudiant";
                    labelEcole = "" + (String) ecole.get(AppConfig.ECOLE_TABLE_ROW[2] + "_0");
                }
            }
        }
        else if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idMatiere)) {
            stringArrayListIdMatiere.add("" + idMatiere);
            HashMap<String, String> matiere = MatiereActivity.getListeMatiere(ExosEnonceActivity.this.this_context, "" + idMatiere);
            int nbrData = Integer.parseInt("" + matiere.get("nbrData"));
            if (nbrData > 0) {
                labelMatiere = (String) matiere.get(AppConfig.MATIERE_TABLE_ROW[2] + "_0");
                String idNiveau4 = (String) matiere.get(AppConfig.MATIERE_TABLE_ROW[3] + "_0");
                HashMap<String, String> niveau = NiveauActivity.getListeNiveau(ExosEnonceActivity.this.this_context, idNiveau4);
                idNiveau = idNiveau4;
                if (Integer.parseInt("" + niveau.get("nbrData")) > 0) {
                    labelNiveau = (String) niveau.get(AppConfig.NIVEAU_TABLE_ROW_2[2] + "_0");
                    String idProfil4 = (String) niveau.get(AppConfig.NIVEAU_TABLE_ROW_2[3] + "_0");
                    HashMap<String, String> profil = ProfilActivity.getListeProfil(ExosEnonceActivity.this.this_context, idProfil4);
                    idProfil = idProfil4;
                    if (Integer.parseInt("" + profil.get("nbrData")) > 0) {
                        labelProfil = (String) profil.get(AppConfig.PROFIL_TABLE_ROW[2] + "_0");
                        String idEcole4 = (String) profil.get(AppConfig.PROFIL_TABLE_ROW[3] + "_0");
                        HashMap<String, String> ecole = EcoleActivity.getListeEcole(ExosEnonceActivity.this.this_context, idEcole4);
                        idEcole = idEcole4;
                        if (Integer.parseInt("" + ecole.get("nbrData")) > 0) {
                            String typeEcole = "" + (String) ecole.get(AppConfig.ECOLE_TABLE_ROW[5] + "_0");

                            if (typeEcole.equals("Enseignement pré-universitaire"))
                                typeApprenant = "Elève";
                            else
                                typeApprenant = "Etudiant";
                            labelEcole = "" + (String) ecole.get(AppConfig.ECOLE_TABLE_ROW[2] + "_0");
                        }
                    }
                }
            }
        }
        else if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idNiveau)) {
            HashMap<String, String> niveau = NiveauActivity.getListeNiveau(ExosEnonceActivity.this.this_context, "" + idNiveau);
            int nbrData = Integer.parseInt("" + niveau.get("nbrData"));
            if (nbrData > 0) {
                HashMap<String, String> matiereNiveau = NiveauActivity.getMatiereOffLine(ExosEnonceActivity.this.this_context, "" + idNiveau, 3);
                int nbrMatiere = Integer.parseInt("" + matiereNiveau.get("nbrData"));
                for (int j = 0; j < nbrMatiere; j++) {
                    stringArrayListIdMatiere.add("" +  (String)matiereNiveau.get(AppConfig.MATIERE_TABLE_ROW[1] + "_" + j));
                }
                labelNiveau = (String) niveau.get(AppConfig.NIVEAU_TABLE_ROW_2[2] + "_0");
                String idProfil4 = (String) niveau.get(AppConfig.NIVEAU_TABLE_ROW_2[3] + "_0");
                HashMap<String, String> profil = ProfilActivity.getListeProfil(ExosEnonceActivity.this.this_context, idProfil4);
                idProfil = idProfil4;
                if (Integer.parseInt("" + profil.get("nbrData")) > 0) {
                    labelProfil = (String) profil.get(AppConfig.PROFIL_TABLE_ROW[2] + "_0");
                    String idEcole4 = (String) profil.get(AppConfig.PROFIL_TABLE_ROW[3] + "_0");
                    idEcole = idEcole4;

                    // For these three profile labels the title is just the level; otherwise the
                    // profile is added after a dash, as in "L1 - Licence".
                    if (labelProfil.equals("Maternelle") || labelProfil.equals("Primaire") || labelProfil.equals("Collège")) {
                        titre2 = labelNiveau;
                    }
                    else {
                        titre2 = labelNiveau + " - " + labelProfil;
                    }

                    HashMap<String, String> ecole = EcoleActivity.getListeEcole(ExosEnonceActivity.this.this_context, idEcole4);
                    if (Integer.parseInt("" + ecole.get("nbrData")) > 0) {
                        String typeEcole = "" + (String) ecole.get(AppConfig.ECOLE_TABLE_ROW[5] + "_0");

                        if (typeEcole.equals("Enseignement pré-universitaire"))
                            typeApprenant = "Elève";
                        else
                            typeApprenant = "Etudiant";
                        labelEcole = "" + (String) ecole.get(AppConfig.ECOLE_TABLE_ROW[2] + "_0");
                    }
                }
            }
        }
        else if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idProfil)) {
            HashMap<String, String> profil = ProfilActivity.getListeProfil(ExosEnonceActivity.this.this_context, "" + idProfil);
            int nbrData = Integer.parseInt("" + profil.get("nbrData"));
            if (nbrData > 0) {
                labelProfil = (String) profil.get(AppConfig.PROFIL_TABLE_ROW[2] + "_0");
                String idEcole4 = (String) profil.get(AppConfig.PROFIL_TABLE_ROW[3] + "_0");
                idEcole = idEcole4;
                titre2 = labelProfil;

                HashMap<String, String> niveau2 = NiveauActivity.getListeNiveau_2(ExosEnonceActivity.this.this_context, "" + idProfil);
                int nbrDataNiveau = Integer.parseInt("" + niveau2.get("nbrData"));
                for (int j = 0; j < nbrDataNiveau; j++) {
                    HashMap<String, String> matiereNiveau = NiveauActivity.getMatiereOffLine(ExosEnonceActivity.this.this_context, "" + (String)niveau2.get(AppConfig.NIVEAU_TABLE_ROW_2[1] + "_" + j), 3);
                    int nbrMatiere = Integer.parseInt("" + matiereNiveau.get("nbrData"));
                    for (int k = 0; k < nbrMatiere; k++) {
                        stringArrayListIdMatiere.add("" +  (String)matiereNiveau.get(AppConfig.MATIERE_TABLE_ROW[1] + "_" + k));
                    }
                }

                HashMap<String, String> ecole = EcoleActivity.getListeEcole(ExosEnonceActivity.this.this_context, idEcole4);
                if (Integer.parseInt("" + ecole.get("nbrData")) > 0) {
                    String typeEcole = "" + (String) ecole.get(AppConfig.ECOLE_TABLE_ROW[5] + "_0");
                    if (typeEcole.equals("Enseignement pré-universitaire"))
                        typeApprenant = "Elève";
                    else
                        typeApprenant = "Etudiant";
                    labelEcole = "" + (String) ecole.get(AppConfig.ECOLE_TABLE_ROW[2] + "_0");
                }
            }
        }
        else if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idEcole)) {
            HashMap<String, String> ecole = EcoleActivity.getListeEcole(ExosEnonceActivity.this.this_context, "" + idEcole);
            int nbrData = Integer.parseInt("" + ecole.get("nbrData"));
            if (nbrData > 0) {
                String typeEcole = "" + (String) ecole.get(AppConfig.ECOLE_TABLE_ROW[5] + "_0");
                if (typeEcole.equals("Enseignement pré-universitaire"))
                    typeApprenant = "Elève";
                else
                    typeApprenant = "Etudiant";
                titre2 = "" + (String) ecole.get(AppConfig.ECOLE_TABLE_ROW[2] + "_0");
                labelEcole = titre2;

                HashMap<String, String> profil2 = EcoleActivity.getListeProfil(ExosEnonceActivity.this.this_context, "" + idEcole);
                int nbrDataProfil = Integer.parseInt("" + profil2.get("nbrData"));
                for (int i = 0; i < nbrDataProfil; i++) {
                    HashMap<String, String> niveau2 = NiveauActivity.getListeNiveau_2(ExosEnonceActivity.this.this_context, "" + (String) profil2.get(AppConfig.PROFIL_TABLE_ROW[1] + "_" + i));
                    int nbrDataNiveau = Integer.parseInt("" + niveau2.get("nbrData"));
                    for (int j = 0; j < nbrDataNiveau; j++) {
                        HashMap<String, String> matiereNiveau = NiveauActivity.getMatiereOffLine(ExosEnonceActivity.this.this_context, "" + (String)niveau2.get(AppConfig.NIVEAU_TABLE_ROW_2[1] + "_" + j), 3);
                        int nbrMatiere = Integer.parseInt("" + matiereNiveau.get("nbrData"));
                        for (int k = 0; k < nbrMatiere; k++) {
                            stringArrayListIdMatiere.add("" +  (String)matiereNiveau.get(AppConfig.MATIERE_TABLE_ROW[1] + "_" + k));
                        }
                    }
                }
            }
        }

        //SQLite database handler
        db= new SQLiteHandler(getApplicationContext());
        //Session manager
        sessionManager2= new SessionManager2(getApplicationContext());
        // checkLoggedIn is called before IS_LOGGEDING is read, so the flag reflects the current
        // session.
        sessionManager2.checkLoggedIn();
        if (!sessionManager2.IS_LOGGEDING) {
            Intent intent_login = new Intent(this_context, LoginActivity.class);
            // Without a session, the user is sent to the login screen and nothing else in onCreate
            // runs, so the list is never loaded.
            AppController.logoutUser(this_context, intent_login, this_activity, sessionManager2);
        }
        else {
            //Fetching user details from SQLite
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail= user.get("E_Mail");
            userId = user.get("id");
            // Passes the idEcole and idProfil resolved above, which is why this must come after
            // the scope resolution.
            sessionManager2.setDroit(this_context, "" + userEmail, "" + userId, "" + idEcole, "" + idProfil, "");
            sessionManager2.checkDroit();

            // Teacher rights are looked up only for a concrete subject id; for a level, profile or
            // school scope, estProf stays false.
            if (!idMatiere.equals("0") && !idMatiere.equals("") && !idMatiere.equals("null")) {
                // Level-up subjects take the first active titular and the first active assistant.
                // estProf is true when the user's email matches either one, ignoring case.
                if (sourceExos.equalsIgnoreCase(Constantes.sourceEnonceeExos_miseNiveau)) {
                    HashMap<String, String> enseignant1 = EnseignantActivity.getListeEnseignantMiseNiveau_3(ExosEnonceActivity.this.this_context, "" + idMatiere, "Titulaire", "Actif");
                    if (Integer.parseInt("" + enseignant1.get("nbrData")) > 0) {
                        idProf_1 = (String) enseignant1.get(AppConfig.ENSEIGNANT_MISE_NIVEAU_TABLE_ROW[1] + "_0");
                        emailProf_1 = (String) enseignant1.get(AppConfig.ENSEIGNANT_MISE_NIVEAU_TABLE_ROW[2] + "_0");
                    }
                    HashMap<String, String> enseignant2 = EnseignantActivity.getListeEnseignantMiseNiveau_3(ExosEnonceActivity.this.this_context, "" + idMatiere, "Assistant", "Actif");
                    if (Integer.parseInt("" + enseignant2.get("nbrData")) > 0) {
                        idProf_2 = (String) enseignant2.get(AppConfig.ENSEIGNANT_MISE_NIVEAU_TABLE_ROW[1] + "_0");
                        emailProf_2 = (String) enseignant2.get(AppConfig.ENSEIGNANT_MISE_NIVEAU_TABLE_ROW[2] + "_0");
                    }
                    estProf = (userEmail.equalsIgnoreCase(emailProf_1) || userEmail.equalsIgnoreCase(emailProf_2)) ? true : false;
                }
                else {
                    // For regular subjects, the titular teachers for this year and group are checked
                    // first; the assistants are checked only if no titular matches. These
                    // comparisons are case-sensitive.
                    if (EnseignantActivity.estEnseignant(ExosEnonceActivity.this.this_context, "" + idMatiere, "" + anneeUniv, "" + groupePedag, userEmail))
                        estProf = true;
                    // Only the first titular fills idProf_1 and emailProf_1. This lookup does not
                    // change estProf, which was decided by the check above.
                    HashMap<String, String> enseignant1 = EnseignantActivity.getListeEnseignant(ExosEnonceActivity.this.this_context, idMatiere, "Titulaire");
                    if (Integer.parseInt("" + enseignant1.get("nbrData")) > 0) {
                        idProf_1 = (String) enseignant1.get(AppConfig.ENSEIGNANT_TABLE_ROW[1] + "_0");
                        emailProf_1 = (String) enseignant1.get(AppConfig.ENSEIGNANT_TABLE_ROW[2] + "_0");
                    }
                }
            }

            // With "Mathématiques" and type "exercice", the second toolbar reads "Mathématiques:
            // exercice".
            titre2 = titre2 + ": " + typeExos;
            mToolbar2.setTitle(titre2);

            fab = (FloatingActionButton) findViewById(R.id.fab_exos_list);
            // Hidden here and shown again only when the first page comes back empty.
            fab.hide();

            // Each step of the online chain goes on to the next one in both its success and error
            // callbacks. A failed request therefore still ends with the list drawn from SQLite.
            if (isInternetConnected()) {
                String[] tbl_rowLabel = AppConfig.EXOS_PLAY_TABLE_ROW;
                // Reads this user's local play records for the subject and source; they are posted
                // so the server can store them and send its own list back.
                HashMap<String, String> listItem = ExosPlayListeActivity.getListeExosPlay_user_matiere(ExosEnonceActivity.this.this_context, "" + userId, "" + idMatiere, "" + sourceExos);
                GetListExosPlayOnLine(ExosEnonceActivity.this.this_context, listItem, tbl_rowLabel, "" + "t_exercice_play");
            }
            else {
                showListEnonceeExosOffLine();
            }
        }
    }

    /**
     * Uploads the local play records, imports the server's play rows into the t_exercice_play
     * table, and then always calls getEnonce. A progress dialog stays up until the response or the
     * error arrives.
     */
    private void GetListExosPlayOnLine(final Context context, final HashMap<String, String> listItem, final String[] tbl_rowLabel, final String tblName) {
        final ProgressDialog loading;
        // Schools listed in AppConfig.arrayEnglishEcoleId get English texts; all others get
        // French. The same test picks the language of every message in this class.
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole))
            loading = ProgressDialog.show(context, "Please wait ...", "Sending ..." , false, false);
        else
            loading = ProgressDialog.show(context, "Patienter SVP...", "Envoie en cours..." , false, false);

        // Vider le cache actuel
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        Cache cache = cacheQueue.getCache();
        cache.clear();
        cacheQueue.stop();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_PLAY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a malformed reply cannot
                        // leave it on screen.
                        loading.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // All four keys must be present. A missing one throws JSONException,
                            // skips the whole import, shows the message, and still reaches
                            // getEnonce.
                            boolean error_search = jObj.getBoolean("error_search");
                            boolean error_put = jObj.getBoolean("error_add");
                            String error_msg_search = jObj.getString("error_msg_search");
                            String error_msg_put = jObj.getString("error_msg_add");

                            if (!error_search) {
                                JSONArray jsonArray = jObj.getJSONArray("item");

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        // Je rajoute la case vide
                                        String[] value_item = new String[tbl_rowLabel.length];
                                        // Slot 0 is not taken from the reply: it is set to "0" and
                                        // the copy starts at column 1. Every other column must
                                        // exist in each JSON row.
                                        value_item[0] = "" + 0;
                                        for (int i = 1; i < tbl_rowLabel.length; i++)
                                            value_item[i] = jsonObject.getString("" + tbl_rowLabel[i]);
                                        //Importation dans SQLite
                                        SavItemsController.importeItem_2(ExosEnonceActivity.this.this_context, "" + ExosEnonceActivity.this.dataBaseName_enonce, ExosEnonceActivity.this.dataBaseVersion_enonce, tbl_rowLabel, value_item, "" + tblName, "ByDualEntry", 5, 6);

                                    } catch (JSONException e) {
                                        // A bad row only shows its error and the loop goes on with
                                        // the next row.
                                        String errorMsg_1 = e.getMessage();
                                        Toast.makeText(context, errorMsg_1, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                        catch (JSONException e) {
                            String errorMsg_1 = e.getMessage();
                            Toast.makeText(context, errorMsg_1, Toast.LENGTH_LONG).show();
                        }
                        // Runs after the import whether or not parsing succeeded, so the statement
                        // sync always follows the play sync.
                        getEnonce();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // A network failure still moves on to the statement step before the
                        // message is shown.
                        getEnonce();
                        String errorMsg = "";

                        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole))
                            errorMsg = "Eror! Connection problem" ;
                        else
                            errorMsg = "Erreur! Problème de connexion" ;

                        Toast.makeText(context, "" + errorMsg, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user id and email are sent only while the session flag is set;
                // idUserExosPlay is sent in every case.
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }

                int nbrData = Integer.parseInt("" + listItem.get("nbrData"));
                for (int j = 0; j < nbrData; j++) {
                    for (String aTbl_rowLabel: tbl_rowLabel) {
                        params.put(aTbl_rowLabel + "_" + j, "" + (String) listItem.get(aTbl_rowLabel + "_" + j));
                    }
                    params.put("action_"+ j, "Ajouter" );
                }

                params.put("idMatiere", "" + idMatiere);
                params.put("source", "" + sourceExos);
                params.put("idUserExosPlay", "" + userId);

                return params;
            }
        };

        // Caching is turned off for this request so each visit asks the server again.
        stringRequest.setShouldCache(false); //pour ne pas laisser en cache au lors de la consultation
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Reads the first 50 local statements that match the single subject, type and source, and
     * posts them to the server. Offline, it shows the list at once instead.
     */
    void getEnonce() {
        if (isInternetConnected()) {
            int offset = 0, limit = pasReq;

            HashMap<String, String> listItem = getEnonceOffLine_3(ExosEnonceActivity.this.this_context, "" + idMatiere, "" + typeExos, "" + sourceExos, offset, limit);
            GetListExosEnonceeOnLine(listItem);
        }
        else {
            showListEnonceeExosOffLine();
        }
    }

    /**
     * Builds the first page of the list from SQLite and attaches a new adapter, or shows the empty
     * message and the add button when no row matches. It also installs the load-more listener that
     * drives paging.
     */
    void showListEnonceeExosOffLine() {
        // A new list and, below, a new adapter are made each time, so repeated calls never stack
        // items.
        arrayList = new ArrayList<DataModel>();
        int nbrItem = stringArrayListIdMatiere.size();
        String[] idMatiere_local = new String [nbrItem] ;
        Boolean isSwipeLeft = false, isSwipeRight = false, hasIndicateurBool = false, hasIndicateurNum = false;
        for (int j = 0; j < nbrItem; j++)
            idMatiere_local[j] = "" + stringArrayListIdMatiere.get(j);

        int champ_max_enonce = tbl_rowLabel_enonce.length;
        int offset = 0, limit = pasReq;
        // Selects up to pasReq rows whose subject is in the filter array and whose type and source
        // match, newest end date first.
        HashMap<String, String> listItem = getEnonceOffLine_array_1(ExosEnonceActivity.this.this_context, idMatiere_local, "" + typeExos, "" + sourceExos, offset, limit);
        int nbrData = Integer.parseInt("" + listItem.get("nbrData"));
        int i = 0;
        for (i = 0; i < nbrData; i++) {
            // A column missing from the map becomes the text "null" through the "" + prefix.
            String[] tbl_string = new String[tbl_rowLabel_enonce.length];
            for (int j = 0; j < tbl_rowLabel_enonce.length; j++)
                tbl_string[j] = "" + (String) listItem.get(tbl_rowLabel_enonce[j] + "_" + i);

            String id = "" + tbl_string[0];
            String code = "" + tbl_string[1];
            String codeLabel = "(Code " + code + ")";
            String title = "";
            title = "" + tbl_string[2];
            String description = "" + tbl_string[7];
            String type = "" + tbl_string[8];
            String statut = "" + tbl_string[10];
            String statut_label = "" + tbl_string[11];
            String date1 = "" + tbl_string[17];
            String date2 = "" + tbl_string[18];
            // A non-zero numeric status adds its label to the title, as in status "2" turning
            // "Fractions" into "Fractions" followed by the label. A non-numeric status is ignored
            // by the empty catch.
            try {
                if (Integer.parseInt(statut)!= 0)
                    title = title + " " + statut_label;
            }
            catch (Exception e) {

            }
            boolean editable_item=false, enabled=false;

            // Items with no server code ("", " ", "0" or the text "null") are clickable. Only a
            // teacher, an administrator or IS_TELRATRO_ADMIN[1] may edit them. Items that have a code
            // are always disabled and not editable.
            if (code.equals("") || code.equals(" ") || code.equals("0") || code.equals("null")) {
                if (estProf || sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[1]) {
                    enabled = true;
                    editable_item=true;
                }
                else {
                    enabled = true;
                    editable_item=false;
                }
            }
            else {
                enabled = false;
                editable_item = false;
            }

            // The current time is formatted the same way as the stored dates, "yyyy-MM-dd
            // HH:mm:ss". Comparing the strings therefore orders them in time, and a result of 0 or
            // less means now is at or before that date.
            Date dNow = new Date( );
            String timestamp = "";

            CharSequence dateFormat = DateFormat.format("yyyy-MM-dd HH:mm:ss", dNow.getTime());
            timestamp = "" + dateFormat;
            int resultat_comp1 = timestamp.compareToIgnoreCase(date1);
            int resultat_comp2 = timestamp.compareToIgnoreCase(date2);

            // Holds "local id|code" and is split at the "|" in onItemClick into the offline and
            // online play ids.
            String id_item = id + "|" + code;
            String color_item = "";

            // Homework that has not started yet is grey. onItemClick reads any non-empty color
            // other than the two greens as "date not reached" for non-privileged users.
            if (resultat_comp1<=0 && type.equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)) { //devoir pas encore commencé
                color_item = Constantes.COULEUR_GRIS_CLAIR;
            }
            else if (resultat_comp2<=0 && type.equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)){ //devoir en cours
                //Il faut chercher s'il a été fait
                    String[] tbl_rowLabel1 = AppConfig.EXOS_PLAY_TABLE_ROW;
                    HashMap<String, String> listItem1 = ExosPlayListeActivity.getListeExosPlay_2(ExosEnonceActivity.this.this_context, "" + code, "" + userId);
                    int nbrData1 = Integer.parseInt("" + listItem1.get("nbrData"));
                    if (nbrData1 > 0) {
                        id = (String) listItem1.get(tbl_rowLabel1[0]+"_"+0);
                        id_item = id + "|" + (String) listItem1.get(tbl_rowLabel1[1]+"_"+0);
                        color_item = Constantes.COULEUR_VERT_CLAIR_2; //éxos déjà fait
                    } else {
                        color_item = Constantes.COULEUR_VERT_CLAIR; //éxos disponible
                        id_item = "0|0"; // pas encore de session de jeu : ExosQuestionActivity la crée
                    }
            }
            else {
                color_item = "";
            }

            String dateToShow = type + " du " + date1 + " au " + date2;
            String dateToShowEn= type + " from " + date1 + " to " + date2;
            // Only one of the two date lines is kept, chosen by the same school language test.
            dateToShow = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) ? dateToShowEn : dateToShow;

            //Précision sur matière, niveau et profil
            if (Arrays.asList(Constantes.INVALID_VALUES).contains(idMatiere)) {
                HashMap<String, String> matiere = MatiereActivity.getListeMatiere(ExosEnonceActivity.this.this_context, "" + tbl_string[4]);
                if (Integer.parseInt("" + matiere.get("nbrData")) > 0) {
                    String labelMatiere = (String) matiere.get(AppConfig.MATIERE_TABLE_ROW[2] + "_0");
                    String idNiveau4 = (String) matiere.get(AppConfig.MATIERE_TABLE_ROW[3] + "_0");
                    HashMap<String, String> niveau = NiveauActivity.getListeNiveau(ExosEnonceActivity.this.this_context, idNiveau4);
                    if (Integer.parseInt("" + niveau.get("nbrData")) > 0) {
                        String labelNiveau = (String) niveau.get(AppConfig.NIVEAU_TABLE_ROW_2[2] + "_0");
                        String idProfil4 = (String) niveau.get(AppConfig.NIVEAU_TABLE_ROW_2[3] + "_0");
                        HashMap<String, String> profil = ProfilActivity.getListeProfil(ExosEnonceActivity.this.this_context, idProfil4);
                        if (Integer.parseInt("" + profil.get("nbrData")) > 0) {
                            String labelProfil = (String) profil.get(AppConfig.PROFIL_TABLE_ROW[2] + "_0");
                            if (labelProfil.equals("Maternelle") || labelProfil.equals("Primaire") || labelProfil.equals("Collège")) {
                                dateToShow = dateToShow + "<br>" + "<b>" + labelMatiere + " - " + "<i>" + labelNiveau + "</i>" + "</b>";
                            }
                            else {
                                dateToShow = dateToShow + "<br>" + "<b>" + labelMatiere + " - " + "<i>" + labelNiveau + "</i>" + " - " + labelProfil + "</b>";
                            }
                        }
                    }
                }
            }

            // The single-row TBL_STRING, the id_item pair and the color are what onItemClick reads
            // back; enabled and editable come from the code rules above.
            DataModel item = new DataModel(new String[][]{tbl_string}, "" + id_item, "" + codeLabel + ": " + title, "" + id, "" + dateToShow, ""+description, "Numérotation", 0, "" + color_item, enabled, editable_item, isSwipeLeft, isSwipeRight, hasIndicateurBool, hasIndicateurNum);
            arrayList.add(item);
        }

            // The loop counter i equals nbrData after the loop, so the branch below only tests
            // whether any row was read.
            nbrExosRestant = nbrData;
            if (i != 0) {
                noExosView.setVisibility(View.GONE);

                // bind adapter to recyclerview
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ExosEnonceActivity.this.this_context);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);
                mAdapter = new DessertAdapter_4(ExosEnonceActivity.this.this_activity, ExosEnonceActivity.this.this_context, arrayList, recyclerView, ExosEnonceActivity.this);
                recyclerView.setAdapter(mAdapter);

                // Each trigger appends a null loading row, waits 5000 ms on the main thread's
                // Handler, removes it, and then fetches the next page.
                mAdapter.setOnLoadMoreListener(() -> {
                        if (nbrExosRestant > 0) {
                            arrayList.add(null);
                            mAdapter.notifyItemInserted(arrayList.size() - 1);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //remove loading item
                                    arrayList.remove(arrayList.size() - 1);
                                    mAdapter.notifyItemRemoved(arrayList.size());

                                    // After a first page of 50 rows, the next call gets beginIndex
                                    // 50 and endIndex 100.
                                    int beginIndex = arrayList.size();
                                    int endIndex = beginIndex + pasReq;

                                    if (isInternetConnected()) {
                                        // The listItem posted here is the first-page map captured
                                        // when this listener was created, not the rows of the page
                                        // being loaded.
                                        loadDataOnline(listItem, beginIndex, endIndex);
                                    }
                                    else {
                                        // The offline page uses the same subject list, filters
                                        // and ordering as the first page.
                                        loadDataOffline(beginIndex, endIndex);
                                    }

                               }
                            }, 5000);
                        }
                });
            } else {
                // The add button appears only on an empty list; otherwise it stays hidden.
                fab.show();
                String noExosMessage1 = "Pas d'exercices disponibles pour l'instant! Prière de revenir plus tard! Et si vous avez des propositions, remarques et suggestions, n'hésitez pas de nous faire part", noExosMessage2 = "No exercises available for the moment! Please come back later! And if you have any proposals, remarks and suggestions, do not hesitate to let us know";
                String noExosMessage = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) ? noExosMessage2 : noExosMessage1;
                noExosView.setText("" + noExosMessage);
                noExosView.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Posts the captured local rows, the page bounds and one scope id to the server, imports the
     * reply rows into the statement table in "ByLabel" mode, and then always reads the page from
     * SQLite through loadDataOffline.
     */
    private void loadDataOnline(final HashMap<String, String> listItem, final int beginIndex, final int endIndex) {
        final ProgressDialog loading;
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole))
            loading = ProgressDialog.show(this_context, "Please wait ...", "Sending ..." , false, false);
        else
            loading = ProgressDialog.show(this_context, "Patienter SVP...", "Envoie en cours..." , false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_EXOS_ENONCEE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error_put = jObj.getBoolean("error_add");
                            boolean error_search = jObj.getBoolean("error_search");
                            String error_msg_put = jObj.getString("error_msg_add");
                            String error_msg_search = jObj.getString("error_msg_search");

                            if (!error_search) {
                                JSONArray jsonArray = jObj.getJSONArray("item");

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        // Je rajoute la case vide
                                        String[] value_item = new String[tbl_rowLabel_enonce.length];
                                        // Slot 0 is set to "0" here too, and the copy starts at
                                        // column 1 of the reply row.
                                        value_item[0] = "" + 0;
                                        for (int i = 1; i < tbl_rowLabel_enonce.length; i++)
                                            value_item[i] = jsonObject.getString("" + tbl_rowLabel_enonce[i]);
                                        //Importation dans SQLite

                                        SavItemsController.importeItem_2(ExosEnonceActivity.this.this_context, "" + ExosEnonceActivity.this.dataBaseName_enonce, ExosEnonceActivity.this.dataBaseVersion_enonce, tbl_rowLabel_enonce, value_item, "" + tblName_enonce, "ByLabel", 0, 0);

                                    } catch (JSONException e) {
                                        String errorMsg_1 = e.getMessage();
                                        Toast.makeText(ExosEnonceActivity.this.this_context, errorMsg_1, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            String errorMsg_1 = e.getMessage();
                            Toast.makeText(ExosEnonceActivity.this.this_context, "" + errorMsg_1, Toast.LENGTH_LONG).show();
                        }
                        // Runs on success and after parse errors alike, so the adapter is always
                        // updated and told loading has ended.
                        loadDataOffline(beginIndex, endIndex);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Even on failure the page is read from local data, so setLoaded still
                        // runs and paging is not left stuck.
                        loadDataOffline(beginIndex, endIndex);
                        String errorMsg = "";
                        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole))
                            errorMsg = "Eror! Connection problem" ;
                        else
                            errorMsg = "Erreur! Problème de connexion" ;

                        Toast.makeText(ExosEnonceActivity.this.this_context, "" + errorMsg, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Posting user to url
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }

                int nbrData = Integer.parseInt("" + listItem.get("nbrData"));

                for (int j = 0; j < nbrData; j++) {
                    for (int i = 0; i < tbl_rowLabel_enonce.length; i++){
                        params.put("" +tbl_rowLabel_enonce[i]+"_"+j, ""+ (String) listItem.get(tbl_rowLabel_enonce[i] + "_" + j) );
                    }
                    params.put("action_"+ j, "Ajouter" );
                }

                params.put("beginIndex", "" + beginIndex );
                params.put("endIndex", "" + endIndex );

                // Exactly one scope id is sent, in this priority: subject, level, profile, then
                // school.
                if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idMatiere)) {
                    params.put("idMatiere", "" + idMatiere);
                }
                else if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idNiveau)) {
                    params.put("idNiveau", "" + idNiveau);
                }
                else if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idProfil)) {
                    params.put("idProfil", "" + idProfil);
                }
                else {
                    params.put("idEcole", "" + idEcole);
                }

                params.put("type", "" + typeExos);
                params.put("source", "" + sourceExos);

                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Reads the rows between the two indexes for every subject in the filter, builds their items
     * with the same enable and color rules as the first page, appends them, and calls setLoaded.
     * It relies on arrayList and mAdapter already being set by showListEnonceeExosOffLine.
     */
    private void loadDataOffline(int beginIndex1, int endIndex1) {
        int beginIndex, endIndex;
        beginIndex = beginIndex1;
        endIndex = endIndex1;
        int champ_max = tbl_rowLabel_enonce.length;
        Boolean isSwipeLeft = false, isSwipeRight = false, hasIndicateurBool = false, hasIndicateurNum = false;

        //######Récupération des données******
        HashMap<String, String> listItemEnonce = getEnonceOffLine_array_1(ExosEnonceActivity.this.this_context, stringArrayListIdMatiere.toArray(new String[0]), "" + typeExos, "" + sourceExos, beginIndex, endIndex);
        int nbrData = Integer.parseInt("" + listItemEnonce.get("nbrData"));
        // TBL_STRING is stored column first, as [column][row], so each row is copied back into
        // tbl_item before it goes into a DataModel.
        String[][] TBL_STRING = new String[tbl_rowLabel_enonce.length][nbrData];
        for (int i = 0; i < nbrData; i++) {
            for (int j = 0; j < tbl_rowLabel_enonce.length; j++)
                TBL_STRING[j][i] = "" + (String) listItemEnonce.get(tbl_rowLabel_enonce[j] + "_" + i);

            String id = "" + TBL_STRING[0][i];
            String code = "" + TBL_STRING[1][i];
            String codeLabel = "(Code " + code + ")";
            String title = "";
            title = "" + TBL_STRING[2][i];
            String description = "" + TBL_STRING[7][i];
            String type = "" + TBL_STRING[8][i];
            String statut = "" + TBL_STRING[10][i];
            String statut_label = "" + TBL_STRING[11][i];
            String date1 = "" + TBL_STRING[17][i];
            String date2 = "" + TBL_STRING[18][i];

            String [] tbl_item = new String[tbl_rowLabel_enonce.length];
            for (int j = 0; j < tbl_rowLabel_enonce.length; j++)
                tbl_item[j] = "" + TBL_STRING[j][i];

            try {
                if (Integer.parseInt(statut)!= 0)
                    title = title + " " + statut_label;
            }
            catch (Exception e) {

            }
            boolean editable_item=false, enabled=false;
            // Same rule as the first page: only code-less rows are enabled, and editing needs
            // teacher or admin rights.
            if (code.equals("") || code.equals(" ") || code.equals("0") || code.equals("null")) {
                if (estProf || sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[1]) {
                    enabled = true;
                    editable_item=true;
                }
                else {
                    enabled = true;
                    editable_item=false;
                }
            }
            else {
                enabled = false;
                editable_item = false;
            }

            Date dNow = new Date( );
            String timestamp = "";

            CharSequence dateFormat = DateFormat.format("yyyy-MM-dd HH:mm:ss", dNow.getTime());
            timestamp = "" + dateFormat;
            int resultat_comp1 = timestamp.compareToIgnoreCase(date1);
            int resultat_comp2 = timestamp.compareToIgnoreCase(date2);

            String id_item = id + "|" + code;
            String color_item = "";
            // Same grey, green and no-color logic as the first page, so onItemClick treats rows
            // from any page alike.
            if (resultat_comp1<=0 && type.equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)) { //devoir pas encore commencé
                color_item = Constantes.COULEUR_GRIS_CLAIR;
            }

            else if (resultat_comp2<=0 && type.equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)){ //devoir en cours
                //Il faut chercher s'il a été fait
                String[] tbl_rowLabel1 = AppConfig.EXOS_PLAY_TABLE_ROW;
                HashMap<String, String> listItem1 = ExosPlayListeActivity.getListeExosPlay_2(ExosEnonceActivity.this.this_context, "" + code, "" + userId);
                int nbrData1 = Integer.parseInt("" + listItem1.get("nbrData"));
                if (nbrData1 > 0) {
                    id = (String) listItem1.get(tbl_rowLabel1[0]+"_"+0);
                    id_item = id + "|" + (String) listItem1.get(tbl_rowLabel1[1]+"_"+0);
                    color_item = Constantes.COULEUR_VERT_CLAIR_2; //éxos déjà fait
                } else {
                    color_item = Constantes.COULEUR_VERT_CLAIR; //éxos disponible
                    id_item = "0|0"; // pas encore de session de jeu : ExosQuestionActivity la crée
                }
            }
            else {
                color_item = "";
            }

            // Later pages show only the type and date line, without the subject, level and profile
            // line the first page may add.
            String dateToShow = type + " du " + date1 + " au " + date2;
            String dateToShowEn= type + " from " + date1 + " to " + date2;
            dateToShow = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) ? dateToShowEn : dateToShow;

            DataModel item = new DataModel(new String[][]{tbl_item}, "" + id_item, "" + codeLabel + ": " + title, "" + id, "" + dateToShow, ""+description, "Numérotation", 0, "" + color_item, enabled, editable_item, isSwipeLeft, isSwipeRight, hasIndicateurBool, hasIndicateurNum);
            arrayList.add(item);
        }

        // Holds this page's row count; a page with no rows sets it to 0, and the load-more
        // listener then stops fetching.
        nbrExosRestant = nbrData;
        mAdapter.notifyDataSetChanged();
        // setLoaded comes after the notify; it is called even when the page was empty.
        mAdapter.setLoaded();
    }

    /**
     * Posts the first page of local statements for the current subject, imports the server's rows
     * in "ByQuardEntry" mode with the arguments 4 and 12, then always builds the list through
     * showListEnonceeExosOffLine.
     */
    private void GetListExosEnonceeOnLine(final HashMap<String, String> listItem) {
        final ProgressDialog loading;
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole))
            loading = ProgressDialog.show(this_context, "Please wait ...", "Sending ..." , false, false);
        else
            loading = ProgressDialog.show(this_context, "Patienter SVP...", "Envoie en cours..." , false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_EXOS_ENONCEE,
                response -> {
                    loading.dismiss();
                    try {
                        JSONObject jObj = new JSONObject(response);
                        boolean error_put = jObj.getBoolean("error_add");
                        boolean error_search = jObj.getBoolean("error_search");
                        String error_msg_put = jObj.getString("error_msg_add");
                        String error_msg_search = jObj.getString("error_msg_search");

                        if (!error_search) {
                            JSONArray jsonArray = jObj.getJSONArray("item");

                            for (int j = 0; j < jsonArray.length(); j++) {
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    // Je rajoute la case vide
                                    String[] value_item = new String[tbl_rowLabel_enonce.length];
                                    value_item[0] = "" + 0;
                                    for (int i = 1; i < tbl_rowLabel_enonce.length; i++)
                                        value_item[i] = jsonObject.getString("" + tbl_rowLabel_enonce[i]);
                                    //Importation dans SQLite

                                    SavItemsController.importeItem_2(ExosEnonceActivity.this.this_context, "" + ExosEnonceActivity.this.dataBaseName_enonce, ExosEnonceActivity.this.dataBaseVersion_enonce, tbl_rowLabel_enonce, value_item, "" + tblName_enonce, "ByQuardEntry", 4, 12);

                                } catch (JSONException e) {
                                    String errorMsg_1 = e.getMessage();
                                    Toast.makeText(ExosEnonceActivity.this.this_context, "" + errorMsg_1, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        String errorMsg_1 = e.getMessage();
                        Toast.makeText(ExosEnonceActivity.this.this_context, "" + errorMsg_1, Toast.LENGTH_LONG).show();
                    }
                    // Runs after the import whether parsing worked or not, so the list is built
                    // from whatever SQLite now holds.
                    showListEnonceeExosOffLine();
                },
                error -> {
                    loading.dismiss();
                    // A connection error still shows the local list before the message.
                    showListEnonceeExosOffLine();

                    String errorMsg = "";
                    if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole))
                        errorMsg = "Eror! Connection problem" ;
                    else
                        errorMsg = "Erreur! Problème de connexion" ;

                    Toast.makeText(this_context, "" + errorMsg, Toast.LENGTH_LONG).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Posting user to url
                if (sessionManager2.IS_LOGGEDING) {
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }

                int nbrData = Integer.parseInt("" + listItem.get("nbrData"));

                for (int j = 0; j < nbrData; j++) {
                    for (String s : tbl_rowLabel_enonce) {
                        params.put("" + s + "_" + j, "" + (String) listItem.get(s + "_" + j));
                    }
                    params.put("action_"+ j, "Ajouter" );
                }

                // Unlike loadDataOnline, no idMatiere field is added here. The scope is idNiveau,
                // else idProfil, else idEcole, and the subject travels only inside the row fields.
                if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idNiveau)) {
                    params.put("idNiveau", "" + idNiveau);
                }
                else if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idProfil)) {
                    params.put("idProfil", "" + idProfil);
                }
                else {
                    params.put("idEcole", "" + idEcole);
                }

                params.put("type", "" + typeExos);
                params.put("source", "" + sourceExos);

                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Fetches statements for one subject, type and source, with LIMIT begin, limit. The search
     * array holds the column labels, except that slots 4, 8 and 12 carry the filter values.
     */
    public static HashMap<String, String> getEnonceOffLine_3(Context context, String idMatiere1, String typeEnonce1, String sourceEnonce1, int beginIndex1, int limitIndex1) {
        HashMap<String, String> listItems_0 = new HashMap<String, String>();

        String[] tbl_rowLabel_enonce = ExosEnonceActivity.tbl_rowLabel_enonce;
        int longueur = tbl_rowLabel_enonce.length;

        int beginIndex = beginIndex1, limitIndex = limitIndex1;
        String[] tbl_search_item = new String[longueur];
        for (int i = 0; i < longueur; i++) {
            // For subject "12", type "exercice" and a given source, the array becomes the labels
            // with slot 4 = "12", slot 8 = "exercice" and slot 12 = that source.
            tbl_search_item[i] = (i == 4) ? "" + idMatiere1 : (i == 8) ? "" + typeEnonce1 : (i == 12) ? "" + sourceEnonce1 : "" + tbl_rowLabel_enonce[i];
        }

        int dataBaseVersion = 3, indexIdMatiere = 4, indexTypeEnonce = 8, indexSourceEnonce = 12, champOnLine1 = 0, idIndex = 0, numberTimes_1 = 0;
        String dataBaseSearchMode_1 = "ByTrialEntry";
        String dataBaseName = "magoenetmz508.db";
        String tblName = "t_exercice_enoncee";
        String orders = "";
        String groupBy = "";
        // Written as SQL "LIMIT a, b" text and passed to getEntry as is.
        String limitWhere = "LIMIT " + beginIndex + ", " + limitIndex;

        listItems_0 = Utils.getDataBaseManager(context, "" + dataBaseName, dataBaseVersion, tblName, tbl_rowLabel_enonce).getEntry(dataBaseSearchMode_1, tbl_rowLabel_enonce, tbl_search_item,  "" + tblName, idIndex, numberTimes_1, indexIdMatiere, indexTypeEnonce, indexSourceEnonce, champOnLine1, groupBy, orders, limitWhere, "");

        return listItems_0;
    }

    /**
     * Fetches every statement of one subject whose source column matches the second argument, with
     * no limit or order. Slots 4 and 12 of the label array carry the two values.
     */
    public static HashMap<String, String> getEnonceOffLine_2(Context context, String idMatiere1, String sousFiltre1) {
        HashMap<String, String> listItems_0 = new HashMap<String, String>();

        int indexSourceEnonce = 12, indexIdMatiere = 4;

        String[] tbl_rowLabel_enonce = ExosEnonceActivity.tbl_rowLabel_enonce;
        int longueur = tbl_rowLabel_enonce.length;

        String[] tbl_search_item = new String[longueur];
        for (int i = 0; i < longueur; i++) {
            tbl_search_item[i] = (i == indexIdMatiere) ? "" + idMatiere1 : (i == indexSourceEnonce) ? "" + sousFiltre1 : "" + tbl_rowLabel_enonce[i];
        }

        int dataBaseVersion = 3, codeIndex = 0, libelleIndex = 0, idIndex = 0, numberTimes_1 = 0;
        String dataBaseSearchMode_1 = "ByDualEntry";
        String dataBaseName = "magoenetmz508.db";
        String tblName = "t_exercice_enoncee";
        String orders = "";
        String groupBy = "";
        String limitWhere = "";

        listItems_0 = Utils.getDataBaseManager(context, "" + dataBaseName, dataBaseVersion, tblName, tbl_rowLabel_enonce).getEntry(dataBaseSearchMode_1, tbl_rowLabel_enonce, tbl_search_item,  "" + tblName, codeIndex, libelleIndex, idIndex, numberTimes_1, indexIdMatiere, indexSourceEnonce, groupBy, orders, limitWhere, "");

        return listItems_0;
    }

    /**
     * Fetches statements whose subject is any id in the array and whose type and source match,
     * through getEntry_array in "ByArrayEntryAndDualEntry" mode. Both list screens use it for
     * their paging.
     */
    public static HashMap<String, String> getEnonceOffLine_array_1(Context context, String[] idMatiere_local, String typeEnonce1, String sourceEnonce1, int beginIndex1, int limitIndex1) {
        HashMap<String, String> listItems_0 = new HashMap<String, String>();

        String[] tbl_rowLabel_enonce = ExosEnonceActivity.tbl_rowLabel_enonce;
        int indexIdMatiere = 4, indexTypeEnonce = 8, indexSourceEnonce = 12;
        int beginIndex = beginIndex1, limitIndex = limitIndex1;
        int dataBaseVersion = 3, indexId_enonce = 0;
        String dataBaseSearchMode_1 = "ByArrayEntryAndDualEntry";
        String dataBaseName = "magoenetmz508.db";
        String tblName = "t_exercice_enoncee";
        // Sorts by column 18 (the end date read above), then column 17 (the start date), then
        // column 20, all descending.
        String orders = "ORDER BY " + tbl_rowLabel_enonce[18] + " DESC, " + tbl_rowLabel_enonce[17] + " DESC, " + tbl_rowLabel_enonce[20] + " DESC";
        String groupBy = "";
        String limitWhere = "LIMIT " + beginIndex + ", " + limitIndex;

        listItems_0 = Utils.getDataBaseManager(context, "" + dataBaseName, dataBaseVersion, tblName, tbl_rowLabel_enonce).getEntry_array(dataBaseSearchMode_1, tbl_rowLabel_enonce, idMatiere_local,  "" + tblName, "" + sourceEnonce1, "" + typeEnonce1, indexId_enonce, indexSourceEnonce, indexIdMatiere, indexTypeEnonce, groupBy, orders, limitWhere);

        return listItems_0;
    }

    /**
     * Looks up statements by code (slot 1) in "BySingleEntry" mode; the ORDER BY on idLocal DESC
     * puts the most recently stored local row first.
     */
    public static HashMap<String, String> getEnonceOffLine(Context context, String code1) {
        HashMap<String, String> listItems_0 = new HashMap<String, String>();

        String[] tbl_rowLabel_enonce = ExosEnonceActivity.tbl_rowLabel_enonce;
        int longueur = tbl_rowLabel_enonce.length;

        String[] tbl_search_item = new String[longueur];
        for (int i = 0; i < longueur; i++) {
            tbl_search_item[i] = (i == 1) ? "" + code1 : "" + tbl_rowLabel_enonce[i];
        }

        int dataBaseVersion = 3, codeIndex = 1, libelleIndex = 0, idIndex = 0, indexBooleen = 0, indexDichotomie = 0, indexOne = 0;
        String dataBaseSearchMode_1 = "BySingleEntry";
        String dataBaseName = "magoenetmz508.db";
        String tblName = "t_exercice_enoncee";
        String orders = "ORDER BY idLocal DESC";
        String groupBy = "";
        String limitWhere = "";

        listItems_0 = Utils.getDataBaseManager(context, "" + dataBaseName, dataBaseVersion, tblName, tbl_rowLabel_enonce).getEntry(dataBaseSearchMode_1, tbl_rowLabel_enonce, tbl_search_item,  "" + tblName, libelleIndex, idIndex, indexBooleen, indexDichotomie, codeIndex, indexOne, groupBy, orders, limitWhere, "");

        return listItems_0;
    }

    /**
     * Only defers to the default back behavior.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The shared main menu is inflated with search hidden and add shown; whether adding is allowed
     * is checked only when the item is tapped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem itemAdvanced = menu.findItem(R.id.action_search);
        itemAdvanced.setVisible(false);
        itemAdvanced = menu.findItem(R.id.action_add);
        itemAdvanced.setVisible(true);

        return true;
    }

    /**
     * Handles the add item, which opens the new-statement dialog, and the logout item. Every case
     * ends by returning the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_add:
                // Adding needs IS_TELRATRO_ADMIN[2], whereas editing uses index 1. A valid subject id
                // is also required; without one, nothing happens and no message is shown.
                if (sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2] || estProf) {
                    if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idMatiere)) {
                        Date dNow = new Date( );
                        String timestamp = "";
                        CharSequence dateFormat = DateFormat.format("yyyy-MM-dd HH:mm:ss", dNow.getTime());
                        timestamp = "" + dateFormat;
                        CharSequence dateFormat2 = DateFormat.format("yyyy-MM-dd", dNow.getTime());
                        String timestamp_1 = "" + dateFormat2;
                        CharSequence dateFormat3 = DateFormat.format("HH:mm", dNow.getTime());
                        String timestamp_2 = "" + dateFormat3;

                        int champ_max = tbl_rowLabel_enonce.length;
                        String[] tbl_string = new String[champ_max];
                        // Fills the defaults of a new statement. Column 4 takes the subject, 8 the
                        // type, 9 "Valide", 11 the year, 12 the source, 14 the group, and 16 and
                        // 21 the user id. Other columns get the current datetime, date or time,
                        // "0" for numbers, or "" by input type.
                        for (int i = 0; i < tbl_rowLabel_enonce.length; i++) {
                            String inputType = "" + ((Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_enonce[i])) ? (String) Constantes.LIST_INPUT_TYPE.get(tbl_rowType_enonce[i]) : "text");

                            tbl_string[i] = (i == 4) ? idMatiere : (i == 8) ? typeExos : (i == 9) ? "Valide" : (i == 11) ? anneeUniv : (i == 12) ? sourceExos : (i == 14) ? groupePedag : (i == 16) ? userId : (i == 21) ? userId : (inputType.equals("datetime-local")) ? "" + timestamp : (inputType.equals("date")) ? "" + timestamp_1 : (inputType.equals("time")) ? "" + timestamp_2 : (inputType.equals("number")) ? "0" : "";
                        }

                        // Opens the shared dialog in "insert" mode with these defaults, targeting
                        // the same database file and statement table.
                        ShowItemsController.showAddExosDialog(ExosEnonceActivity.this.this_context, ExosEnonceActivity.this.this_activity, "magoenetmz508.db", 3, tbl_string, tbl_rowLabel_enonce, "t_exercice_enoncee", false, "insert", idEcole);
                    }
                }
                else {
                    String errorMsg = "";
                    if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole))
                        errorMsg = "Eror! You are not allowed" ;
                    else
                        errorMsg = "Erreur: Vous n'êtes pas autorisés" ;

                    Toast.makeText(ExosEnonceActivity.this.this_context, "" + errorMsg, Toast.LENGTH_LONG).show();
                }
                break;

            // This case has no break and falls into default, which breaks right away, so the
            // result is the same as with a break.
            case R.id.action_deconnecter:
                Intent intent_login = new Intent(this_context, LoginActivity.class);
                AppController.logoutUser(this_context, intent_login, this_activity, sessionManager2);

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when an active network exists and reports itself connected. Each online or offline
     * branch in this class is chosen from this at the moment it runs.
     */
    public boolean isInternetConnected() {
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() ;
    }

    /**
     * Chooses what a tap on a row does. A row without a valid code gets an "not yet on the server"
     * message. Teachers and admins always get the editable evolution action. Other users start the
     * quiz on green rows, get the read-only evolution action on uncolored rows, and a "date not
     * reached" message on grey rows.
     */
    @Override
    public void onItemClick(View view, final DataModel obj, int position, Context context, Activity activity) {
        // Row slot 1 is the statement code; a code found in Constantes.INVALID_VALUES stops here.
        if (Arrays.asList(Constantes.INVALID_VALUES).contains("" + obj.TBL_STRING[0][1])) {
            String errorMsg = "";
            if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole))
                errorMsg = "Eror! This statement is not yet transferred to the server" ;
            else
                errorMsg = "Erreur! Cet énoncé n'est pas encore transféré sur le serveur" ;
            Toast.makeText(context, "" + errorMsg, Toast.LENGTH_LONG).show();
        }
        else {
            if (!estProf && !sessionManager2.estAdministrateur && !sessionManager2.IS_TELRATRO_ADMIN[1])  {
                if (!obj.COLOR_ITEM.equals(Constantes.COULEUR_VERT_CLAIR) && !obj.COLOR_ITEM.equals(Constantes.COULEUR_VERT_CLAIR_2)) {
                    if (!obj.COLOR_ITEM.equals("")) {
                        String errorMsg = "";
                        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole))
                            errorMsg = "Eror! The date has not arrived" ;
                        else
                            errorMsg = "Erreur! La date n'est pas arrivée" ;
                        Toast.makeText(context, "" + errorMsg, Toast.LENGTH_LONG).show();
                    }
                    else {
                        AppController.showEvolutionAction(ExosEnonceActivity.this.this_activity, context, obj, "" + idMatiere, "" + labelMatiere, "" + idNiveau, "" + typeApprenant, "" + labelNiveau, "" + idProfil, "" + labelProfil, "" + idEcole, "" + labelEcole, "" + anneeUniv, "Exos", "" + groupePedag, false);
                    }
                }
                else {
                    Intent intent_exos_question = new Intent(context, ExosQuestionActivity.class);
                    String[] tbl_rowLabel = ExosEnonceActivity.tbl_rowLabel_enonce;
                    // Every column of the row is passed on as an extra named "<label>_enonce".
                    for (int changeIndex = 0; changeIndex < obj.TBL_STRING[0].length; changeIndex++) {
                        intent_exos_question.putExtra(tbl_rowLabel[changeIndex] + "_enonce", obj.TBL_STRING[0][changeIndex]);
                    }
                    String codeEnonceeExos_id = obj.TBL_STRING[0][1];
                    // The link built here carries the subject id and the statement code as query
                    // parameters.
                    String lien_link = AppConfig.ROOT_LINK + "/exosAPosterAff_json.php?idMatiere=" + idMatiere + "&idEnoncee=" + codeEnonceeExos_id;

                    // Splits id_item at its first "|": "0|0" gives "0" for both ids, which the
                    // quiz screen reads as having no play session yet, while "15|230" gives
                    // offline "15" and online "230".
                    String split_idExosPlayOffLine = obj.ID_ITEM_LEVL_1.substring(0, obj.ID_ITEM_LEVL_1.indexOf("|"));
                    String split_idExosPlayOnLine = obj.ID_ITEM_LEVL_1.substring(obj.ID_ITEM_LEVL_1.indexOf("|") + 1);

                    intent_exos_question.putExtra("url_fiche", lien_link);

                    intent_exos_question.putExtra("idExosPlayOffLine", split_idExosPlayOffLine);
                    intent_exos_question.putExtra("idExosPlayOnLine", split_idExosPlayOnLine);
                    startActivity(intent_exos_question);
                }
            }
            else {
                AppController.showEvolutionAction(ExosEnonceActivity.this.this_activity, context, obj, "" + idMatiere, "" + labelMatiere, "" + idNiveau, "" + typeApprenant, "" + labelNiveau, "" + idProfil, "" + labelProfil, "" + idEcole, "" + labelEcole, "" + anneeUniv, "Exos", "" + groupePedag, true);
            }
        }
    }

    /**
     * Opens the same dialog as the add menu, but in "update" mode and filled with the tapped row's
     * values.
     */
    @Override
    public void onCheckBoxClick(View view, DataModel obj, int position, Context context, Activity activity) {

        ShowItemsController.showAddExosDialog(context, ExosEnonceActivity.this.this_activity, "magoenetmz508.db", 3, obj.TBL_STRING[0], tbl_rowLabel_enonce, "t_exercice_enoncee", false, "update", "" + idEcole);
    }
    /**
     * Leaves the second checkbox callback empty, so those clicks do nothing.
     */
    @Override
    public void onCheckBoxClick_1(View view, DataModel obj, int position, Context context, Activity activity) {}

    /**
     * Declares callbacks for a bitmap download: progress as a count out of a maximum, completion
     * with the bitmap and an asset index, a network check, and an error with a message and a code.
     */
    interface ImageDownloaderListener {
        void syncProgress(int progress, int max);
        void onDownloadFinish(Bitmap bitmap, int assetIndex);
        boolean isNetworkConnected();
        void onDownloadError(String error, int code);
    }
}
