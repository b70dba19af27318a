/*
 * Shows the behaviour (conduite) records of one learner as a list on a tabbed screen, and lets
 * permitted users add, edit or delete them through a dialog. onCreate resolves the learner from
 * the intent extras through a chain of local lookups: student, then level, then profile, then
 * school. A missing link sends control to an online fetch or to another screen. Once the session
 * and rights are checked, the local records are synced with the server before the list is drawn,
 * or the local copy is drawn directly when offline. Static fields carry the resolved learner and
 * school context to the static dialog, the nested fragment and the menu handlers, so onCreate must
 * fill them before those run.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.fragment.ViewPagerAdapter;
import com.telratro.magoemonecole.adapter.DessertAdapter_2;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.auther.VolleyMultipartRequest;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the navigation-drawer listener, so drawer item taps come to
 * onNavigationItemSelected below.
 */
public class ConduiteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Both are set to this at the start of onCreate, so anonymous listeners and static helpers can
     * reach the activity and its context.
     */
    Activity activity_this;
    Context context_this;
    private DataModel dataModel;
    private SQLiteHandler db;

    private DummyFragment dummyFragment;
    private ArrayList<DataModel> arrayList;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private DrawerLayout drawer;

    /**
     * These statics hold the resolved learner and school context and outlive a single instance.
     * onCreate clears only idEtudiant, emailApprenant and matriculEtudiant. The others keep their
     * last value unless an extra or a lookup overwrites them.
     */
    private static String emailApprenant = "";
    /**
     * Starts as "0", but onCreate sets it to "" before reading the extras.
     */
    private static String idEtudiant = "0";
    private static String matriculEtudiant = "";
    private static String prenomNomEtudiant = "";
    private static String emailEtudiant = "";
    private static String labelProfil = "";
    private static String labelEcole = "";
    private static String labelQuartier = "";
    private static String typeApprenant = "";
    private static String typeEnseignement = "";
    private static String idNiveau = "";
    private static String labelNiveau = "";
    private static String idProfil = "";
    private static String idEcole = "";
    private static String userId = "";
    private static String userEmail = "";
    private static String grpePedag = "";
    private static String anneeUniv = "";

    /**
     * Assigned in onCreate only when the user e-mail is usable. As a static, it otherwise holds
     * whatever value it last received.
     */
    private static boolean isParent;
    private static boolean isStudent;
    /**
     * Index of the selected tab, written by the tab listener and read by
     * DummyFragment.onItemClick. This activity builds a single tab, so the only position it can
     * write is 0.
     */
    static int numTab;

    /**
     * Assigned in onCreate only after the student, level, profile and school lookups all succeed.
     * The menu, the list builder and the exercise request read it afterwards.
     */
    private static SessionManager2 sessionManager2;

    /**
     * Lookup results use keys of the form column label + "_" + row index, plus a "nbrData" row
     * count. listeNiveau is also read by DummyFragment's tab-3 branch to forward the level row.
     */
    private static HashMap<String, String> listeNiveau = new HashMap<>();
    private static HashMap<String, String> listeProfil = new HashMap<>();
    private static HashMap<String, String> listeEcole = new HashMap<>();
    /**
     * Set to true when the logged-in user is a titular or assistant teacher of the learner's
     * level.
     */
    private static boolean estProf = false;

    private RequestQueue rQueue;
    /**
     * Column labels of the level table. onCreate reads the profile id from index 3.
     */
    private static final String[] tblRowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;

    boolean issetIdEcole = false;
    boolean issetIdProfil = false;
    boolean issetIdNiveau = false;

    int nbrNote = 0;

    /**
     * Local database, version and student table used for the student lookup and its online
     * refetch. The conduct records are stored in the same database under
     * "t_univ_comportement_etudiant".
     */
    String etudiantDatabaseName = "magoenetmz508.db";
    int etudiantDatabaseVersion = 3;
    String etudiantTableName = "t_inscrit_etudiant";
    /**
     * onCreate reads columns 1, 2, 3, 4, 5, 10, 11 and 14 of the first matching row, so this label
     * array must have at least 15 entries.
     */
    String[] etudiantTableRow2 = AppConfig.ETUDIANT_TABLE_ROW_2;
    String[] etudiantTableRowType = AppConfig.ETUDIANT_TABLE_ROW_TYPE;

    /**
     * "00" means no member account was found for the learner. The header-click handler and the
     * image upload test for this value.
     */
    private static String userIdEtudiant = "00";
    /**
     * Request code for the gallery pick, checked again in onActivityResult.
     */
    public static final int GALLERY = 1;
    /**
     * Index into itemColorArray. It is reset to 0 for each rebuild and wraps back to 0 at 8, the
     * array's length.
     */
    private int numColor;
    /**
     * Eight background colours: four colours listed twice. Only the tab built from index 0 uses
     * one here.
     */
    private final int[] itemColorArray = {R.color.amber_50, R.color.cyan_50, R.color.purple_50,
            R.color.grey, R.color.amber_50, R.color.cyan_50, R.color.purple_50,
            R.color.grey};

    private static AlertDialog noteEtudiantAlertDialog;

    private String userName = "";
    private String userSurname = "";

    TextView userNameSurnameView;
    TextView userEmailView;
    ImageView userImgProfilView;
    ImageView htab_header;
    private static Button addBottomButton;

    /**
     * Builds and shows the add/edit dialog for one conduct record. values follows the column order
     * used throughout: local id, online id, text, student id, remark type, operator e-mail, save
     * date. With action "insert" the form starts empty. Any other action pre-fills the text and
     * type and shows a choice between editing and deleting. Validation and saving happen in the
     * positive-button listener, which is attached after show().
     */
    private static void showAddConduiteDialog(final Context context, final Activity activity,
                                              final String dataBaseName, final int dataBaseVersion, final String tblName,
                                              final String[] rowItemLabels, final String[] values, final String action){

        // Both ids are passed through unchanged into the saved item, so an edit or delete targets
        // the same local and online record.
        final String idLocal = values[0];
        final String idOnLine = values[1];

        LayoutInflater li = LayoutInflater.from(context);
        // The view is inflated without a parent because the AlertDialog becomes its container
        // through setView.
        final View view = li.inflate(R.layout.add_comment, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        final EditText comportementEditText = (EditText) view.findViewById(R.id.comment);
        TextInputLayout commentTextInputLayout = (TextInputLayout) view.findViewById(R.id.commentTextInputLayout);
        String commentTextInputLayoutLabel = "Conduite et comportement";
        // Every visible label switches to English when the school id is in arrayEnglishEcoleId.
        // The same test is repeated for each label.
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) commentTextInputLayoutLabel = "Conduct and behavior";
        commentTextInputLayout.setHint(commentTextInputLayoutLabel);

        final RadioGroup typeRemarqueRadioGroup = (RadioGroup) view.findViewById(R.id.typeRemarqueRadioGroup);
        TextView headerTextView = (TextView) view.findViewById(R.id.header);
        String headerTextViewLabel = "Type de conduite";
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) headerTextViewLabel = "Type of behavior";
        headerTextView.setText(headerTextViewLabel);

        final RadioButton remarquePositiveRadioButton = (RadioButton) view.findViewById(R.id.remarquePositiveRadioButton);
        final RadioButton remarqueNeutreRadioButton = (RadioButton) view.findViewById(R.id.remarqueNeutreRadioButton);
        final RadioButton remarqueNegativeRadioButton = (RadioButton) view.findViewById(R.id.remarqueNegativeRadioButton);

        final RadioGroup actionRadioGroup = (RadioGroup) view.findViewById(R.id.actionRadioGroup);
        final RadioButton editeRadioButton = (RadioButton) view.findViewById(R.id.editeRadioButton);
        final RadioButton deleteRadioButton = (RadioButton) view.findViewById(R.id.deleteRadioButton);

        final TextView titleView = (TextView) view.findViewById(R.id.dialog_title);

        String dialogTitle, okButtonLabel, okButtonEnLabel, okButtonFrLabel, cancelButtonLabel;

        typeRemarqueRadioGroup.setVisibility(View.VISIBLE);
        okButtonEnLabel = "ADD";
        okButtonFrLabel = "AJOUTER";

        dialogTitle = "Conduite";
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) dialogTitle = "Behavior";

        // Edit mode. values[4] is compared with "Positive", "Neutre" and "Négative", ignoring
        // case. Any other stored value leaves the three type buttons as the layout sets them.
        if(!action.equals("insert")){
            actionRadioGroup.setVisibility(View.VISIBLE);
            okButtonEnLabel = "SAVE";
            okButtonFrLabel = "ENREGISTRER";
            comportementEditText.setText(values[2]);
            if(values[4].equalsIgnoreCase("Positive")){
                remarquePositiveRadioButton.setChecked(true);
            }else if(values[4].equalsIgnoreCase("Neutre")){
                remarqueNeutreRadioButton.setChecked(true);
            }else if(values[4].equalsIgnoreCase("Négative")){
                remarqueNegativeRadioButton.setChecked(true);
            }

            // In edit mode the title is replaced by the save wording, overriding the
            // "Conduite"/"Behavior" title chosen above.
            dialogTitle = "ENREGISTRER";
            if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) dialogTitle = "SAVE";
        }
        okButtonLabel = okButtonFrLabel;
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) okButtonLabel = okButtonEnLabel;

        cancelButtonLabel = "ANNULER";
        if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) cancelButtonLabel = "CANCEL";
        titleView.setText(dialogTitle);
        // The builder listener does nothing. The working listener is attached to the button after
        // show(), which keeps the dialog open when validation fails instead of letting the builder
        // dismiss it automatically.
        builder.setCancelable(false).setPositiveButton(okButtonLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton( cancelButtonLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // getButton returns the positive button only once the dialog is shown, so show() has to
        // come before the listener is attached.
        AlertDialog alert = builder.create();
        alert.show();

        final AlertDialog alertDialog = alert;

        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For anything but "insert", the final action comes from the action radio group.
                // The checked button's text is compared with the delete button's text: a match
                // gives "delete", anything else gives "update".
                String action_ = action;
                if(!action_.equals("insert")){
                    int selectedId = actionRadioGroup.getCheckedRadioButtonId();
                    // find the radiobutton by returned id
                    RadioButton radioButton = (RadioButton) view.findViewById(selectedId);
                    String btn = radioButton.getText().toString();
                    action_ = "update";
                    if(btn.equalsIgnoreCase(deleteRadioButton.getText().toString())) action_ = "delete";
                }
                String comportement = comportementEditText.getText().toString();

                // The stored remark type is the visible text of the checked type button. The edit
                // pre-fill and the list colours compare against that same text.
                int selectedId = typeRemarqueRadioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                RadioButton radioButton = (RadioButton) view.findViewById(selectedId);
                String typeRemarque = radioButton.getText().toString();

                String dateSav = "";

                // The behaviour text is required unless the item is deleted
                if (TextUtils.isEmpty(comportement)  && !action_.equals("delete")) {
                    comportementEditText.requestFocus();
                    String commentaireErrorMsg = "Saisissez le comportement!";
                    if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) commentaireErrorMsg = "Enter the behavior!";
                    Toast.makeText(context,"" + commentaireErrorMsg, Toast.LENGTH_SHORT).show();
                } else {

                    // The dialog is dismissed only here, after the input is valid. On a failed
                    // check it stays open and shows the toast.
                    alertDialog.dismiss();

                    // The save time is the device's current local time, formatted with a 24-hour
                    // clock to the second.
                    CharSequence dateFormat = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
                    dateSav =  "" + dateFormat;

                    // The student id and operator e-mail come from the statics, not from values.
                    // An edited record therefore records the current user as operator and gets a
                    // fresh date.
                    String[] theItem = {
                            idLocal, idOnLine, comportement, idEtudiant, typeRemarque, userEmail, dateSav
                    };

                    // The item goes to SavItemsController.savItems_2 with the matching mode
                    // "ByLabel" and the resolved action: insert, update or delete.
                    SavItemsController.savItems_2(context, activity, "" + dataBaseName, dataBaseVersion, "" + tblName, rowItemLabels, theItem,
                            "ByLabel", 0, 0,"" + action_, true);

                }
            }
        });
    }

    /**
     * Resolves the learner, level, profile and school one after another. The screen is built only
     * if every lookup succeeds and a user is logged in. Each failed step takes its own branch: an
     * online fetch, a redirect, or an error toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(null);

        context_this = this;
        activity_this = this;

        // Updates the security provider and prepares a TLSv1.2 context before any network request.
        // Each failure is only printed, and the screen goes on loading.
        try {
            ProviderInstaller.installIfNeeded(this);
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // These three identifiers are cleared so that a learner from an earlier instance cannot be
        // reused when the new intent omits them.
        ConduiteActivity.idEtudiant = "";
        emailApprenant = "";
        matriculEtudiant = "";
        Bundle extras = getIntent().getExtras();
        if( extras != null ){
            if( extras.containsKey("emailApprenant") ){
                emailApprenant = "" + extras.getString("emailApprenant", "");
            }
            if( extras.containsKey("idEtudiant") ){
                ConduiteActivity.idEtudiant = "" + extras.getString("idEtudiant", "");
            }
            if( extras.containsKey("matriculEtudiant") ){
                matriculEtudiant = "" + extras.getString("matriculEtudiant", "");
            }
            if( extras.containsKey("idNiveau") ){
                idNiveau = ""  + extras.getString("idNiveau", "");
                issetIdNiveau = true;
            }
            if( extras.containsKey("labelNiveau") ){
                labelNiveau = "" + extras.getString("labelNiveau", "");
            }
            if( extras.containsKey("idProfil") ){
                idProfil = "" + extras.getString("idProfil", "");
                issetIdProfil = true;
            }
            if( extras.containsKey("labelProfil") ){
                labelProfil = "" + extras.getString("labelProfil", "");
            }
            if( extras.containsKey("idEcole") ){
                idEcole = "" + extras.getString("idEcole", "");
                issetIdEcole = true;
            }
            if( extras.containsKey("labelEcole") ){
                labelEcole = "" + extras.getString("labelEcole", "");
            }
            if( extras.containsKey("labelQuartier") ){
                labelQuartier = "" + extras.getString("labelQuartier", "");
            }
            if( extras.containsKey("typeApprenant") ){
                typeApprenant = "" + extras.getString("typeApprenant", "");
            }
        }

        // The layout has to be set before any findViewById below. The English variant is used for
        // schools listed in arrayEnglishEcoleId.
        if( Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole) ) setContentView(R.layout.activity_tabs_header_ang);
        else setContentView(R.layout.activity_tabs_header_fr);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        drawer = findViewById(R.id.drawer_layout);
        addBottomButton = findViewById(R.id.addBottomButton);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        htab_header = (ImageView) findViewById(R.id.htab_header);

        // Picks the student lookup key and the column location it is matched against. A valid
        // student id uses location 1. Failing that, a matriculation number uses 2, and a usable
        // e-mail uses 14. With none of these, the empty id is looked up at location 1.
        String idColumn_returnValue = "" + ConduiteActivity.idEtudiant;
        int locationNbr = 1;

        if( !Arrays.asList(Constantes.INVALID_VALUES).contains(ConduiteActivity.idEtudiant) ) {
            idColumn_returnValue = "" + ConduiteActivity.idEtudiant;
            locationNbr = 1;
        }else if( !Arrays.asList(Constantes.INVALID_VALUES).contains(matriculEtudiant) ) {
            idColumn_returnValue = "" + matriculEtudiant;
            locationNbr = 2;
        }else if( !emailApprenant.equals("") && !emailApprenant.equals("admin@school.example") ) {
            idColumn_returnValue = "" + emailApprenant;
            locationNbr = 14;
        }

        HashMap<String, String> listeEtudiant = NiveauActivity.getEtudiant(context_this, "" + idColumn_returnValue, locationNbr, "");

        // "nbrData" holds the number of matching rows. A count of 0 leads to the online fetch at
        // the end of this method.
        int nombre_Item = Integer.parseInt( "" + listeEtudiant.get("nbrData") );
        if( nombre_Item > 0 ){
            // Only row 0 is filled, so the first matching student is used even when several match.
            String[][] item;
            item = new String[etudiantTableRow2.length][nombre_Item];
            // Only the first matching student is used
            for (int j = 0; j < etudiantTableRow2.length; j++) {
                item[j][0] = "" + listeEtudiant.get(etudiantTableRow2[j] + "_0");
            }
            // Column mapping of the student row: 1 is the id, 2 the matriculation number, 3 the
            // level, 4 and 5 the name parts (shown as 5 then 4), 10 the year, 11 the group and 14
            // the e-mail.
            ConduiteActivity.idEtudiant = item[1][0];
            idNiveau = item[3][0];
            anneeUniv = item[10][0];
            emailEtudiant = item[14][0];
            matriculEtudiant = item[2][0];
            prenomNomEtudiant = item[5][0] + " " + item[4][0];
            grpePedag = item[11][0];

            // Level, then profile, then school. Each lookup feeds the id read from the previous
            // row into the next one.
            listeNiveau = NiveauActivity.getListeNiveau(context_this, "" + idNiveau);
            nombre_Item = Integer.parseInt( "" + listeNiveau.get("nbrData") );
            if( nombre_Item > 0 ){
                // The level row's column 3 gives the profile id. The profile row then supplies its
                // label (column 2) and the school id (column 3).
                idProfil = "" + listeNiveau.get(tblRowLabel_niveau[3] + "_0");
                listeProfil = ProfilActivity.getListeProfil(context_this, "" + idProfil);

                nombre_Item = Integer.parseInt( "" + listeProfil.get("nbrData") );
                if( nombre_Item > 0 ){
                    labelProfil = listeProfil.get(AppConfig.PROFIL_TABLE_ROW[2] + "_0");
                    idEcole = listeProfil.get(AppConfig.PROFIL_TABLE_ROW[3] + "_0");

                    listeEcole = EcoleActivity.getListeEcole(context_this, idEcole);

                    nombre_Item = Integer.parseInt( "" + listeEcole.get("nbrData") );

                    if( nombre_Item > 0 ){

                        // School columns 2, 3 and 5 give the school label, the district label and
                        // the teaching type.
                        labelEcole = "" + listeEcole.get(AppConfig.ECOLE_TABLE_ROW[2] + "_0");
                        labelQuartier = "" + listeEcole.get(AppConfig.ECOLE_TABLE_ROW[3] + "_0");
                        typeEnseignement = "" + listeEcole.get(AppConfig.ECOLE_TABLE_ROW[5] + "_0");

                        // The learner type always comes from the teaching type here, overriding
                        // any typeApprenant extra. Only the pre-university value gives "Elève";
                        // every other value gives "Etudiant".
                        typeApprenant = "Etudiant";
                        if( typeEnseignement.equals("Enseignement pré-universitaire") ){
                            typeApprenant = "Elève";
                        }

                        // The user details and rights are read only when the session reports a
                        // logged-in user. Otherwise the user is logged out and sent to
                        // ExosPlayActivity.
                        db = new SQLiteHandler( context_this );
                        sessionManager2 = new SessionManager2( context_this );
                        sessionManager2.checkLoggedIn();
                        if (sessionManager2.IS_LOGGEDING) {
                            HashMap<String, String> userDetails = db.getUserDetails();
                            userName = userDetails.get("Nom");
                            userSurname = userDetails.get("Prenom");
                            userEmail = userDetails.get("E_Mail");
                            userId = userDetails.get("id");

                            // Rights are stored for this user, school and profile. checkDroit then
                            // sets the flags read below: estUnResponsable, estAdministrateur,
                            // apprenantVoir and IS_TELRATRO_ADMIN.
                            sessionManager2.setDroit(context_this, "" + userEmail, userId, "" + idEcole, "" + idProfil, "");
                            sessionManager2.checkDroit();
                            // The teacher check runs only for a real level id. Otherwise estProf
                            // keeps its current value.
                            if( ! idNiveau.equals("0") && ! idNiveau.equals("") && !idNiveau.equals("null") ){
                                estProf = EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Titulaire")
                                        || EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Assistant");

                            }

                            FloatingActionButton download_fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);

                            // The add button stays visible for a teacher of the level, a school
                            // manager, or the admin flag at index 2. Everyone else has it hidden.
                            if( estProf || sessionManager2.estUnResponsable || sessionManager2.IS_TELRATRO_ADMIN[2] ) ;
                            else download_fab.hide();

                            download_fab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // An insert starts with ids "0" and blank text, type and date.
                                    // The student id and operator e-mail are filled in from the
                                    // statics.
                                    String[] values = {"0", "0", " ", idEtudiant, " ", userEmail, " "};

                                    ConduiteActivity.showAddConduiteDialog(context_this, activity_this,
                                            "" + etudiantDatabaseName, etudiantDatabaseVersion,
                                            "t_univ_comportement_etudiant", AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT, values,
                                            "insert");
                                }
                            });

                            addBottomButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            // The bottom add button has no action on this screen and is removed
                            // from the layout.
                            addBottomButton.setVisibility(View.GONE);

                            // The header photo defaults to the student-id image. It is replaced by
                            // the member image when the learner's e-mail matches a member.
                            String imageUrl = "" + AppConfig.ROOT_LINK + "/etudiant/etudiant" + idEtudiant
                                    + "_262.png";

                            // Reset before the checks below, so a learner without a matching
                            // member account keeps the "00" value and isStudent stays false.
                            isStudent = false;
                            userIdEtudiant = "00";

                            if( !emailEtudiant.equals("null") && !emailEtudiant.equals(" ")
                                    && !emailEtudiant.equals("") && !emailEtudiant.equals("admin@school.example")
                                    ) {

                                // isStudent is set only when at least one of the two e-mails is
                                // not the placeholder admin address; otherwise it stays false.
                                if( !emailEtudiant.equalsIgnoreCase("admin@school.example")
                                        || !userEmail.equalsIgnoreCase("admin@school.example")) {
                                    isStudent = emailEtudiant.equalsIgnoreCase(userEmail);
                                }
                                // The member lookup by the learner's e-mail supplies the member id
                                // from column 1. That id both names the header image and selects
                                // the upload target later.
                                HashMap<String, String> listeMember = LoginActivity.getTelratroMemberOffLine(context_this,
                                        "" + emailEtudiant);

                                int nombre_member = Integer.parseInt( "" + listeMember.get("nbrData") );
                                if( nombre_member > 0 ){

                                    userIdEtudiant = "" + listeMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");

                                    imageUrl = "" + AppConfig.ROOT_LINK + "/telratroMembre/membre" + userIdEtudiant
                                            + "_262.png";

                                }
                            }
                            // The parent check runs only for a usable user e-mail and is matched
                            // on matriculation number, e-mail and school.
                            if( !userEmail.equals("null") && !userEmail.equals(" ")
                                    && !userEmail.equals("") && !userEmail.equals("admin@school.example")
                                    ) {

                                isParent = ParentListeActivity.isParent(context_this, "" + matriculEtudiant,
                                        "" + userEmail, "" + idEcole);
                            }
                            Glide.with(activity_this).load( imageUrl )
                                    .crossFade()
                                    .thumbnail( 0.0f )
                                    .placeholder(R.drawable.profile_icon_90)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL )
                                    .into ( htab_header );

                            // The toolbar title shows the learner's name as "column 5 column 4".
                            setSupportActionBar(toolbar);
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle(prenomNomEtudiant);
                            }
                            ActionBar actionBar = getSupportActionBar();
                            Objects.requireNonNull(actionBar);
                            actionBar.setDisplayHomeAsUpEnabled(true);
                            // Connects the drawer to the toolbar's home button so the navigation
                            // menu can be opened from there.
                            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                                    activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                            drawer.addDrawerListener(toggle);
                            toggle.syncState();
                            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                            navigationView.setNavigationItemSelectedListener(this);

                            tabLayout.setupWithViewPager(viewPager);
                            collapsingToolbar.setContentScrimColor(
                                    ContextCompat.getColor(this, R.color.colorPrimaryDark));
                            collapsingToolbar.setStatusBarScrimColor(
                                    ContextCompat.getColor(this, R.color.colorPrimary));
                            // Records the selected position in numTab so that item clicks in
                            // DummyFragment know which tab they came from.
                            tabLayout.addOnTabSelectedListener(
                                    new TabLayout.OnTabSelectedListener() {
                                        @Override
                                        public void onTabSelected(TabLayout.Tab tab) {
                                            viewPager.setCurrentItem(tab.getPosition());
                                            ConduiteActivity.numTab = tab.getPosition();
                                        }

                                        @Override
                                        public void onTabUnselected(TabLayout.Tab tab) {
                                        }

                                        @Override
                                        public void onTabReselected(TabLayout.Tab tab) {
                                        }
                                    });
                            // Access requires at least one of these: teacher of the level, the
                            // learner themself, a parent, or the apprenantVoir right. Without any
                            // of them only a toast is shown, and no list is ever attached to the
                            // pager.
                            if( !estProf && !isStudent && !isParent && !sessionManager2.apprenantVoir) {
                                String accesMessage = "Erreur: Vous nêtes pas autorisés";
                                if( Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole) ) accesMessage = "Error: You are not authorized";
                                Toast.makeText(context_this, "" + accesMessage, Toast.LENGTH_LONG).show();
                            }else {

                                // Online: the records are synced first and the list is drawn in
                                // the request callback. Offline: the local copy is drawn right
                                // away.
                                if (isInternetConnected()) {

                                    if( estProf || isStudent || sessionManager2.estAdministrateur ) {

                                        // Only a teacher, the learner or an administrator can tap
                                        // the header photo to replace it.
                                        htab_header.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A picture can be picked only when the learner has
                                                // a member id or a student id other than "0". The
                                                // static upload URL is chosen here, the member URL
                                                // taking precedence, and onActivityResult reads it
                                                // after the pick returns.
                                                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                if (!userIdEtudiant.equals("00") || !idEtudiant.equals("0")) {
                                                    AppConfig.url_savImage = AppConfig.upload_URL_idEtudiant;
                                                    if ( !userIdEtudiant.equals("00") ) AppConfig.url_savImage = AppConfig.upload_URL_userId;
                                                    startActivityForResult(intent, GALLERY);
                                                }
                                            }
                                        });
                                    }
                                    // The local records are read first so they can be sent along
                                    // with the sync request.
                                    HashMap<String, String> listeEtudiant_ = getConduiteEtudiantOffLine(context_this, "" + idEtudiant);
                                    getConduiteEtudiantOnLine(listeEtudiant_);
                                }else {
                                    showConduiteEtudiantOffLine();
                                }
                            }
                        }else {
                            Intent intent = new Intent(context_this, ExosPlayActivity.class);
                            AppController.logoutUser(context_this, intent, activity_this, sessionManager2 );
                        }
                    }else {
                        // The school id could not be found locally, so the school screen is opened
                        // with that id.
                        Intent intent = new Intent(context_this, EcoleActivity.class);
                        intent.putExtra("idEcole", ""+idEcole);
                        startActivity(intent);
                    }
                }else {
                    // The profile is missing locally, so the profile screen is opened with its id
                    // and the academic year.
                    Intent intent = new Intent(context_this, ProfilActivity.class);
                    intent.putExtra("idProfil", ""+idProfil);
                    intent.putExtra("anneeUniv", ""+anneeUniv);
                    startActivity(intent);
                }
            }else {
                // Vérifier la connexion internet
                if(isInternetConnected()) {

                    // The level is missing locally. When online, the level table is fetched for
                    // this id. When offline, an error toast is shown.
                    Utils.getDataOnLine(context_this, 3, "magoenetmz508.db", tblRowLabel_niveau,
                            AppConfig.NIVEAU_TABLE_ROW_TYPE, "t_niveau_univ", new String[]{idNiveau},
                            "ByDualEntry", 0, 0, 2, 3, 0);

                }else {
                    String  labelNiveau_error = "Erreur! \nNiveau non trouvé";

                    Toast.makeText(context_this, labelNiveau_error, Toast.LENGTH_LONG).show();

                }
            }
        }else {
            // The style index is the lookup location minus one. For example, an e-mail lookup
            // (location 14) gives 13, and a student-id lookup gives 0.
            int styleId = locationNbr - 1;
            // Vérifier la connexion internet
            if(isInternetConnected()) {

                // The student row is fetched online with the same key that failed locally.
                Utils.getDataOnLine(context_this, etudiantDatabaseVersion, "" + etudiantDatabaseName, etudiantTableRow2,
                        etudiantTableRowType, "" + etudiantTableName, new String[]{idColumn_returnValue},
                        "ByQuardEntry", 2, 3, 10, 11, styleId);

            }else {
                String  message = "Erreur! \nCet apprenant ne figure pas dans la base de données";

                Toast.makeText(context_this, message, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Sends one POST to URL_ADD_DATA. It searches the server for this student's conduct records
     * and uploads the local rows as inserts. Every returned item is imported into the local table,
     * and the list is rebuilt in both callbacks.
     */
    private void getConduiteEtudiantOnLine(final HashMap<String, String> listeEtudiant){

        final String[] rowItemLabel = AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT;
        int rowItemIdOffLineIndex = 0;
        int rowItemIdOnLineIndex = 0;
        int dualEntryIndex = 0;
        int rowLabelIndex = 1;
        int idParentIndex = 2;
        int singleEntryIndex = 2;
        String reqGroup = "";
        String reqOrder = "";
        String reqLimit = "";
        String typeReqGet = "BySingleEntry";

        String loadingTitre = "Patienter SVP...", loadingMsg = "Envoie en cours...";
        if( Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole) ) {
            loadingTitre = "Please wait ...";
            loadingMsg = "Sending ...";
        }
        // The progress dialog cannot be cancelled by the user and is dismissed at the start of
        // both callbacks.
        final ProgressDialog loading = ProgressDialog.show(context_this, "" + loadingTitre, "" + loadingMsg, false,false);
        RequestQueue queue = Volley.newRequestQueue(this); // this = context
        queue.getCache().clear();
        queue.stop();
        // Requete de recherche
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            // The response carries an "error_get" flag, a message and an "item"
                            // array whose keys are the table's column labels.
                            JSONObject jObj = new JSONObject(response);
                            boolean error_add = jObj.getBoolean("error_get");
                            final String error_msg_add = jObj.getString("error_msg_get");

                            // When error_get is true nothing is imported and no message is shown.
                            // The list is still drawn from the local table.
                            if (!error_add) {
                                // get Item data
                                JSONArray item_arr = jObj.getJSONArray("item");
                                for(int i=0; i < item_arr.length(); i++) {
                                    // J'ajoute chaque valeur dans la base de donnée
                                    try {
                                        JSONObject objet = item_arr.getJSONObject(i);
                                        String[] rowValue = new String[rowItemLabel.length];
                                        // Local id 0 marks an imported row. Columns 1 and up are
                                        // read by label, so a missing key throws for that item
                                        // only, which is skipped with a toast.
                                        rowValue[0] = "0"; // Id off line
                                        for(int j=1; j < rowItemLabel.length; j++) {
                                            rowValue[j] = objet.getString("" + rowItemLabel[j]);
                                        }
                                        SavItemsController.importeItem_2(context_this, "" + etudiantDatabaseName, etudiantDatabaseVersion,
                                                rowItemLabel, rowValue, "t_univ_comportement_etudiant",
                                                "ByLabel", 0, 0);
                                    } catch (JSONException e) {
                                        Toast.makeText(getApplicationContext(), e.getMessage() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }catch (JSONException e) {
                            Toast.makeText(context_this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Runs after a normal response and after a parse failure, so the local
                        // list is drawn in either case.
                        showConduiteEtudiantOffLine();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                String errorMsg = "Erreur! Problème de connexion";
                if( Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole) ) errorMsg = "Eror! Connection problem";
                Toast.makeText(context_this, "" + errorMsg, Toast.LENGTH_LONG).show();
                // On a network error the locally stored records are still shown.
                showConduiteEtudiantOffLine();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Builds the request form. The local id column (index 0) is never sent, so each
                // later column j is posted at index j-1.
                final String[] rowItemLab = AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT;
                final String[] rowItemType = AppConfig.TABLE_ROW_TYPE_CONDUITE_ETUDIANT;
                int bddType = 1;

                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("bddType", bddType + "");
                params.put("tblName", "t_univ_comportement_etudiant");
                params.put("idOffLineIndex", "" + rowItemIdOffLineIndex);
                params.put("idOnLineIndex", "" + rowItemIdOnLineIndex);
                params.put("labelIndex", "" + rowLabelIndex);
                params.put("idParentIndex", "" + idParentIndex);
                params.put("singleEntryIndex", "" + singleEntryIndex);
                params.put("dualEntryIndex", "" + dualEntryIndex);
                params.put("reqGroup", "" + reqGroup);
                params.put("reqOrder", "" + reqOrder);
                params.put("reqLimit", "" + reqLimit);
                params.put("typeReqGet", "" + typeReqGet);

                int j1;
                for(int j = 0; j < rowItemLab.length; j++) {
                    if(j>0) {
                        j1 = j-1;
                        params.put("tbl_rowLabel[" + j1 + "]", "" + rowItemLab[j]);
                        params.put("tbl_rowType[" + j1 + "]", "" + rowItemType[j]);
                        // The search row carries a value only for column 3, the student id. Every
                        // other column posts its own label. For example, j=3 posts
                        // tbl_rowValue_search[0][2] as idEtudiant.
                        if(j==3)
                            params.put("tbl_rowValue_search[0][" + j1 + "]", "" + idEtudiant);
                        else
                            params.put("tbl_rowValue_search[0][" + j1 + "]", "" + rowItemLab[j]);
                    }
                }

                // Each local row i is posted as tbl_rowValue_add[i][j-1] for columns 1 and up,
                // plus an "insert" request type and a "ByLabel" check. For example, two local rows
                // and seven columns give twelve value entries and four type entries.
                int nombre_Item = Integer.parseInt("" + listeEtudiant.get("nbrData"));
                for (int i=0; i < nombre_Item; i++) {
                    for (int j = 1; j < rowItemLab.length; j++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (j-1) + "]", "" + listeEtudiant.get(rowItemLab[j] + "_" + i));
                    }
                    params.put("typeReqAdd[" + i + "]", "insert");
                    params.put("typeReqCheck[" + i + "]", "ByLabel");
                }

                return params;
            }

        };

        // Caching is turned off. The request goes through the shared AppController queue under the
        // tag "req_login".
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");

    }

    /**
     * Rebuilds the pager from the local table: one DataModel per conduct record, plus a header
     * model for the single tab. A new adapter is created on every call, so repeated syncs replace
     * the page instead of adding tabs.
     */
    private void showConduiteEtudiantOffLine(){
        // Resetting the colour index gives the tab the first colour of itemColorArray on every
        // rebuild.
        numColor = 0;
        adapter = new ViewPagerAdapter( getSupportFragmentManager() );

        arrayList = new ArrayList<>();

        String[] tableRowLabel = AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT;

        boolean isListEnable=false, isSwitchCompatEnable = false, isButtonEnable = false, isButton_A_Enable=false,
                isToggleButtonEnable = false;

        // Managers, administrators and teachers of the level get the switch enabled on each item.
        // Its check box is what opens the edit dialog through onCheckBoxClick.
        isSwitchCompatEnable = sessionManager2.estAdministrateur || estProf || sessionManager2.estUnResponsable;

        HashMap<String, String> listeRubrique_off = getConduiteEtudiantOffLine(context_this, "" + idEtudiant);
        int nbrData = Integer.parseInt( "" + listeRubrique_off.get("nbrData") );

        String description = "Description";

        for(int j=0; j < nbrData; j++) {

            String[] itemValue =new String[tableRowLabel.length];
            for(int i=0;  i<tableRowLabel.length; i++){
                // Missing keys become the text "null", which the online-id test below treats as
                // not yet synced.
                itemValue[i] = "" + listeRubrique_off.get(tableRowLabel[i]+ "_" + j);
            }

            String idLocal = itemValue[0], idOnline = itemValue[1], comportement = itemValue[2];
            String typeRemarque = itemValue[4];
            String emailOperateur = itemValue[5];
            String dateSav = itemValue[6];

            // A record whose online id is "0", empty or "null" has not reached the server and is
            // flagged as offline in its model.
            boolean isOffLine = idOnline.equals("0") || idOnline.equals("") || idOnline.equals("null");

            // One colour per remark type: "Positive" and "Neutre" get their own colours.
            // "Négative" and any other value keep the default.
            String colorTypeRemarque = "#FD6C9E";
            if( typeRemarque.equalsIgnoreCase("Positive") ){
                colorTypeRemarque = "#16B84E";
            }else if( typeRemarque.equalsIgnoreCase("Neutre") ){
                colorTypeRemarque = "#FDF1B8";
            }

            // Without a known member the operator's e-mail is shown and the default photo id is used
            String operateurLabel="", operateurPhoto="0", operateurPromotion=emailOperateur;

            // Member column 1 gives the photo id, column 5 the label and column 4 the promotion.
            // Without a match, the photo URL is built from "0".
            HashMap<String, String> listeMember = LoginActivity.getTelratroMemberOffLine(context_this,
                    "" + emailOperateur);

            int nombre_member = Integer.parseInt( "" + listeMember.get("nbrData") );
            if( nombre_member > 0 ) {
                operateurPhoto = "" + listeMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");
                operateurLabel = "" + listeMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5] + "_0");
                operateurPromotion = "" + listeMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4] + "_0");
            }
            operateurPhoto = "" + AppConfig.ROOT_LINK + "/telratroMembre/membre" + operateurPhoto
                    + "_262.png";

            // The description is HTML: promotion and label, then the save date in italics on a new
            // line.
            description = operateurPromotion+ " " + operateurLabel + "<br><em>" + dateSav + "</em>";
            comportement = "" + comportement;

            // The raw row becomes TBL_STRING[0]. onCheckBoxClick hands that row to the dialog,
            // which reads values in the same column order.
            dataModel = new DataModel( new String[][]{
                    itemValue
            }, "", "" + description, "", ""+comportement, "",
                    "" + operateurPhoto, R.drawable.profile_icon_90, "" + colorTypeRemarque,
                    isOffLine, isSwitchCompatEnable, isListEnable, isButtonEnable, isButton_A_Enable, isToggleButtonEnable);
            arrayList.add(dataModel);
        }

        String nomOnglet = "Conduite";
        if( Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole) ) nomOnglet = "Behaviour";
        // The header model carries the tab title "Conduite: <year>" (or "Behaviour") and passes
        // the background colour in its image slot.
        dataModel = new DataModel( new String[0][], "" + nomOnglet + ": " + anneeUniv, "", "", "", "", "",
                ContextCompat.getColor(context_this, itemColorArray[numColor]), "", isListEnable, false, isButtonEnable, isButton_A_Enable, isToggleButtonEnable, false);

        // instantiate the fragment
        dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
        adapter.addFrag(dummyFragment,"" + nomOnglet);

        // The colour index moves on and wraps back to 0 at 8, the length of itemColorArray.
        numColor++;
        if( numColor >= 8 ) numColor = 0;

        // set the adapter
        viewPager.setAdapter(adapter);

    }

    /**
     * Reads this student's conduct rows from the local table in "BySingleEntry" mode. The result
     * map holds "nbrData" plus one entry per column and row, keyed label + "_" + row.
     */
    public static HashMap<String, String> getConduiteEtudiantOffLine(Context context_this,
                                                                     String idEtudiant) {
        // The search array follows the column order. Only slot 3 carries a real value, the student
        // id; the other slots repeat their column labels. getEntry also receives 3 as one of its
        // index arguments.
        String[] tableRow_search = {
                "idLocal",
                "id",
                "comportement",
                "" + idEtudiant,
                "typeRemarque",
                "emailOperateur",
                "dateSav"
        };
        String[] tableRowLabel = AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT;

        return Utils.getDataBaseManager(context_this, "magoenetmz508.db",
                3,
                "t_univ_comportement_etudiant", tableRowLabel).getEntry(
                "BySingleEntry",
                tableRowLabel,
                tableRow_search,
                "t_univ_comportement_etudiant", 0, 0, 0, 0, 3,
                0, "", "", "", "");

    }

    /**
     * A back press with the drawer open only closes the drawer. The activity finishes only when
     * the drawer is already closed.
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
     * The menu depends on the login state read from sessionManager2, so onCreate must have
     * assigned it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if( sessionManager2.IS_LOGGEDING ){
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
            // Hides the add action and reuses the switch action as a link titled "Scolarité" or
            // "Schooling".
            MenuItem menuItem = menu.findItem(R.id.action_add);
            menuItem.setVisible(false);
            menuItem = menu.findItem(R.id.action_switch);
            menuItem.setVisible(true);
            String libellePage = "Scolarité";
            if( Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole) ) libellePage = "Schooling";
            menuItem.setTitle("" + libellePage);
            AppController.SetMenuTitle(context_this, menu, idEcole);
        }else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }
        // Fills the drawer header with the logged-in user's name, e-mail and a circular profile
        // photo that uses the same member image path.
        if( sessionManager2.IS_LOGGEDING ) {
            String userfullname = userName + " " + userSurname;
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText(userfullname);
            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);
            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            String imageUrl = "" + AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId
                    + "_262.png";

            // Loading profile image
            Glide.with(this).load(imageUrl)
                    .crossFade()
                    .thumbnail( 0.5f )
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform( this ) )
                    .diskCacheStrategy(DiskCacheStrategy.ALL )
                    .into ( userImgProfilView );
        }

        return true;
    }

    /**
     * Delegates every drawer choice to AppController with the school context, then closes the
     * drawer. Returning false leaves the item unmarked.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        AppController.NavigationItem(activity_this, context_this, item, "" + idEcole, "" + labelEcole,
                "" + labelQuartier, "" + typeApprenant, "", "", "", "");

        drawer.closeDrawers();

        return false;
    }

    /**
     * Passes the full learner and school context to AppController, which handles the menu choice,
     * before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        AppController.OptionsItem(activity_this, context_this,  item, "" + idEcole, "" + labelEcole,
                "" + typeApprenant, "" + labelQuartier, "Scolarité","" + idEtudiant, "" + emailEtudiant,
                "" + matriculEtudiant, "" + prenomNomEtudiant, "" + userIdEtudiant, "" + anneeUniv,
                "" + idNiveau, "" + idProfil, "" + labelProfil, sessionManager2);
        return super.onOptionsItemSelected(item);
    }

    /**
     * One pager page: a coloured background with a RecyclerView filled by DessertAdapter_2. It
     * receives the adapter's item clicks and check-box clicks as the adapter's ItemListener.
     */
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener{

        List<DataModel> listItem;
        String title;
        int color;
        private Activity activity;
        private Context context;

        /**
         * Empty constructor that the framework requires. onCreate passes no saved state, so the
         * tabs are never rebuilt through it.
         */
        public DummyFragment(){}

        /**
         * Keeps the activity and context for the adapter, and takes the colour and title from the
         * header model.
         */
        public DummyFragment(Activity activity, Context context, DataModel dataModel, List<DataModel> arrayList) {
            this.activity = activity;
            this.context = context;

            // the background color is carried by the image field of the model
            color = dataModel.IMAGE_SRC_ITEM;
            title = dataModel.LABEL_ITEM_LEVL_1;

            listItem = arrayList;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflated without attaching; the ViewPager attaches the returned view.
            View view = inflater.inflate(R.layout.dummy_fragment, container, false);

            // set the color as the background color of the FrameLayout
            FrameLayout bg = (FrameLayout) view.findViewById(R.id.dummyfrag_bg);
            bg.setBackgroundColor(color);

            RecyclerView listTab = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
            // A vertical linear list. The fixed-size flag tells RecyclerView that content changes
            // will not alter the list's own size.
            listTab.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
            listTab.setHasFixedSize(true);

            listTab.setAdapter(new DessertAdapter_2(activity, context, listItem,this));

            return view;
        }

        /**
         * Reacts to an item tap according to numTab. On this screen that is tab 0, which treats
         * the item's row as exercise values and opens the exercise flow.
         */
        @Override
        public void onItemClick(View view, DataModel obj, int position, Context context, Activity activity) {

            if( numTab == 0 ){

                final String[] rowExosEnonceeItemLabel = AppConfig.EXOS_ENONCEE_TABLE_ROW;
                final String[] arrayItemLabel = obj.TBL_STRING[0];

                // ID_ITEM_LEVL_3 is passed as the subject id, and the row array supplies the
                // statement id at index 3.
                GetListExosEnonceeOnLine(context, this.getActivity(), arrayItemLabel, "" + obj.ID_ITEM_LEVL_3,
                        3, "magoenetmz508.db",
                        rowExosEnonceeItemLabel, "t_exercice_enoncee"
                );

            }else if( numTab == 1 ){

                // Opens the grade transit screen with the item's ID_ITEM_LEVL_1 as the report
                // type.
                final String typeReleve = obj.ID_ITEM_LEVL_1;

                Intent intent = new Intent(context, NoteEvaluationTransitActivity.class);
                intent.putExtra("typeReleveNote", typeReleve);
                intent.putExtra("idEtudiant", "" + idEtudiant);

                startActivity(intent);

            }else if( numTab == 2 ){
                // Opens the level screen with the level id from column 1 of the item's row and the
                // year from LABEL_ITEM_LEVL_2.
                Intent intent = new Intent(context, NiveauActivity.class);
                intent.putExtra("idNiveau", "" + obj.TBL_STRING[0][1]);
                intent.putExtra("anneeUniv", "" + obj.LABEL_ITEM_LEVL_2);
                startActivity(intent);

            }else if( numTab == 3 ){

                // The list position picks the target screen: 0 presence, 1 parent, 2 conduct, 3
                // timetable, and any other position the study screen.
                Intent intent = new Intent(getContext(), EtudiantEtudeActivity.class);
                if( position == 0 ) intent = new Intent(getContext(), EtudiantPresenceActivity.class);
                else if( position == 1  ) intent = new Intent(getContext(), ParentActivity.class);
                else if( position == 2  ) intent = new Intent(getContext(), ConduiteActivity.class);
                else if( position == 3  ) intent = new Intent(getContext(), EmploiActivity.class);

                // Copies the first level row into extras. "idLibelle" is renamed to "idNiveau" and
                // "libelle" to "labelNiveau"; other columns keep their label as the key.
                for(int i11 = 0; i11 < AppConfig.NIVEAU_TABLE_ROW_2.length; i11++) {
                    if( AppConfig.NIVEAU_TABLE_ROW_2 [i11].equalsIgnoreCase("idLibelle") )
                        intent.putExtra("idNiveau", listeNiveau.get( AppConfig.NIVEAU_TABLE_ROW_2 [i11] + "_0" ) );
                    else if( AppConfig.NIVEAU_TABLE_ROW_2 [i11].equalsIgnoreCase("libelle") )
                        intent.putExtra( "labelNiveau", listeNiveau.get( AppConfig.NIVEAU_TABLE_ROW_2 [i11] + "_0" ) );
                    else intent.putExtra( AppConfig.NIVEAU_TABLE_ROW_2 [i11], listeNiveau.get( AppConfig.NIVEAU_TABLE_ROW_2 [i11] + "_0" ) );
                }
                // The learner, profile and school context is forwarded so the target screen need
                // not look it up again.
                intent.putExtra("matriculEtudiant", "" + matriculEtudiant);
                intent.putExtra("prenomNomEtudiant", "" + prenomNomEtudiant);
                intent.putExtra("userIdEtudiant", "" + userIdEtudiant);
                intent.putExtra("idEtudiant", "" + idEtudiant);
                intent.putExtra("anneeUniv", "" + anneeUniv);

                intent.putExtra("idProfil",  "" + idProfil );
                intent.putExtra("labelProfil", "" + labelProfil);
                intent.putExtra("idEcole", "" + idEcole);
                intent.putExtra("labelEcole", "" + labelEcole);
                intent.putExtra("labelQuartier", "" + labelQuartier);
                intent.putExtra("typeApprenant", "" + typeApprenant );
                startActivity(intent);
            }

        }

        /**
         * Opens the dialog in edit mode with the tapped record's row. The check box is then
         * unchecked, so it works as a button rather than a toggle.
         */
        @Override
        public void onCheckBoxClick(View view, DataModel obj, int position, Context context, Activity activity){

            ConduiteActivity.showAddConduiteDialog( context, this.getActivity(), "magoenetmz508.db",
                    3, "t_univ_comportement_etudiant", AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT,
                    obj.TBL_STRING[0], "update"
            );
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            checkBox.setChecked(false);
        }

        @Override
        public void onCheckBoxClick_1(View view, DataModel obj, int position, Context context, Activity activity){
        }
    }


    /**
     * True only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isInternetConnected(){
        // Get Connectivity Manager
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Details about the currently active default data network
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * After a gallery pick, decodes the chosen image and uploads it to the URL chosen in the
     * header-click handler. A cancelled pick returns immediately.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                // acquiring the URI of the selected file selected
                Uri contnUri = data.getData();
                Bitmap bitmap;
                try {
                    // Adding selected the file to bitmap
                    bitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), contnUri);

                    // Upload the image
                    uploadImage(bitmap, "" + AppConfig.url_savImage );

                } catch (IOException e) {
                    e.printStackTrace();
                    // A decoding failure only shows a toast. Nothing is uploaded.
                    Toast.makeText(context_this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts the image as a multipart form together with the learner's member id and student id. On
     * success the screen is restarted so the header shows the new photo.
     */
    private void uploadImage(final Bitmap bitmap, String url) {
        final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false,false);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        loading.dismiss();
                        // This queue serves only the upload. It is cleared and stopped once the
                        // response arrives.
                        rQueue.getCache().clear();
                        rQueue.stop();
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            final String error_msg = jsonObject.getString("error_msg");
                            final String imgUrl = jsonObject.getString("imgUrl");
                            boolean error = jsonObject.getBoolean("error");

                            Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();
                            // Success finishes the activity and starts it again with the same
                            // intent, so every lookup and the header image run afresh.
                            if ( ! error) {
                                finish();
                                startActivity(getIntent());
                            }else {
                                Toast.makeText(getApplicationContext(), "" + error_msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                rQueue.stop();
                Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The upload names its owner by member id and student id. "etudiant" and the width
                // 262 match the "_262.png" images loaded elsewhere.
                params.put("userId", userIdEtudiant + "" );
                params.put("idImage", idEtudiant + "" );
                params.put("image", "etudiant" );
                params.put("largeurImage", "262" );
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The file name is the current time in milliseconds plus ".png".
                long imagename = System.currentTimeMillis();
                params.put("filename", new VolleyMultipartRequest.DataPart(imagename + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };

        // Zero initial timeout, one retry and a backoff multiplier of 1.0.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy( 0, 1, 1.0f ) );
        // A new queue is created for each upload. It is assigned before the request is added so
        // the callbacks can stop it.
        rQueue = Volley.newRequestQueue( context_this );
        rQueue.add( multipartRequest );
    }

    /**
     * Encodes the bitmap as PNG. PNG is lossless, so the quality value 80 has no effect.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
        return outputStream.toByteArray();
    }


    /**
     * Asks the server for an exercise statement by id and imports every returned item into the
     * local table. It then always tries to open the statement from the local copy, even after a
     * failure.
     */
    private static void GetListExosEnonceeOnLine(final Context context, final Activity activity,
                                                 final String[] exosPlayValues, final String idMatiere, final int dataBaseVersion,
                                                 final String dataBaseName, final String[] rowItemLabels, final String tblName){

        String loadingTitre = "Patienter SVP...", loadingMsg = "Envoie en cours...";

        final ProgressDialog loading = ProgressDialog.show(context, loadingTitre, loadingMsg, false,false);

        StringRequest StringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_EXOS_ENONCEE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The response has separate add and search flags and messages. Only
                            // the search outcome decides whether items are imported.
                            boolean error_add = obj.getBoolean("error_add");
                            boolean error_search = obj.getBoolean("error_search");

                            String error_msg_add = obj.getString("error_msg_add");
                            String error_msg_search = obj.getString("error_msg_search");

                            if(!error_search) {
                                // get Item data
                                JSONArray item_arr = obj.getJSONArray("item");
                                for(int i=0; i < item_arr.length(); i++) {
                                    // J'ajoute chaque valeur dans la base de donnée
                                    try {
                                        JSONObject obj1 = item_arr.getJSONObject(i);

                                        String[] rowValue = new String[rowItemLabels.length];
                                        // Imported rows get local id 0. Columns 1 and up are read
                                        // by label, and a row missing a label is skipped with a
                                        // toast.
                                        rowValue[0] = "0"; // Id off line
                                        for(int j=1; j < rowItemLabels.length; j++) {
                                            rowValue[j] = obj1.getString("" + rowItemLabels[j]);
                                        }

                                        SavItemsController.importeItem_2(context, "" + dataBaseName, dataBaseVersion, rowItemLabels, rowValue, tblName,
                                                "ByLabel", 0, 0);
                                    } catch (JSONException e) {
                                        Toast.makeText(context, "Erreur: ", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                Toast.makeText(context, error_msg_search, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            String erreurMessage = "" + "Erreur de récupératoon!" ;
                            Toast.makeText(context, erreurMessage, Toast.LENGTH_LONG).show();
                        }
                        showListEnonceeExosOffLine(context, activity, exosPlayValues, "" + idMatiere);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                showListEnonceeExosOffLine(context, activity, exosPlayValues, "" + idMatiere);
                Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // User id and e-mail are added only for a logged-in session. The statement id
                // always comes from index 3 of the values.
                if(sessionManager2.IS_LOGGEDING){
                    params.put("userId", "" + userId);
                    params.put("userEmail", "" + userEmail);
                }
                params.put("idEnoncee", "" + exosPlayValues[3]);
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(StringRequest, "req_login");

    }

    /**
     * Opens ExosQuestionActivity only when the statement is found locally. Each of its columns is
     * passed as "<label>_enonce", along with a sheet URL and the exercise ids. Nothing happens
     * when the statement is absent.
     */
    static void showListEnonceeExosOffLine(Context context, Activity activity,
                                           String[] exosPlayValues, String idMatiere ){
        final String idEnonce = exosPlayValues[3];
        final String[] tableRow = AppConfig.EXOS_ENONCEE_TABLE_ROW;
        final int tableRow_len = tableRow.length;

        HashMap<String, String> listeEnonce_o = ExosEnonceActivity.getEnonceOffLine(context, "" + idEnonce);

        int nombre_Item = Integer.parseInt( "" + listeEnonce_o.get("nbrData") );
        if( nombre_Item > 0 ) {
            Intent intent = new Intent(context, ExosQuestionActivity.class);
            for (int i = 0; i < tableRow.length; i++) {
                intent.putExtra(tableRow[i] + "_enonce", "" + listeEnonce_o.get(tableRow[i] + "_0"));
            }
            // The sheet URL is built from the subject id and the statement id as query parameters.
            String url_fiche =  AppConfig.ROOT_LINK + "/exosAPosterAff_json.php?idMatiere=" + idMatiere
                    + "&idEnoncee=" + idEnonce;

            // Indexes 0 and 1 of the values are passed on as the local and online exercise ids.
            String idExosPlayOffLine = exosPlayValues[0];
            String idExosPlayOnLine = exosPlayValues[1];

            intent.putExtra("url_fiche", "" + url_fiche);
            intent.putExtra("idExosPlayOffLine", idExosPlayOffLine);
            intent.putExtra("idExosPlayOnLine", idExosPlayOnLine);
            // The operator id is the learner's member id, which stays "00" when no member account
            // was found.
            intent.putExtra("idOperateur_exosPlay", userIdEtudiant);

            activity.startActivity(intent);
        }

    }
}
