/*
 * Shows one learner's enrolment file as three tabs: documents to provide, supplies to bring and
 * the classes the learner has been enrolled in. onCreate resolves the learner from the intent
 * extras through local lookups (learner, then level, then profile, then school). It then decides
 * whether the signed-in user may see the file: as a teacher of the level, as the learner, as a
 * parent, or through session rights. When online, each tab is built by a fixed chain that runs one
 * step after the other: geDossiersPostesOnLine → showDossierOffLine → geDossierScolariteOnLine →
 * showDossierScolariteOffLine → geFournitureOnLine → showFournitureOffLine →
 * getNiveauxEtudiantOnLine → showNiveauOffLine, and the last step attaches the pager adapter.
 * Static fields carry the learner, user and form descriptors, and the static DummyFragment
 * callbacks use them to open add or edit dialogs. Tapping the header picture lets allowed users
 * upload a new photo.
 */
package com.telratro.magoemonecole.activities;

import android.annotation.SuppressLint;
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
import android.text.format.DateFormat;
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
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.security.ProviderInstaller;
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
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.auther.VolleyMultipartRequest;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.model.DataModel_4;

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
 * Implements the drawer listener so that onNavigationItemSelected receives drawer clicks. Most
 * state is held in static fields, so the nested static DummyFragment and the static helpers can
 * read the same learner and user values that onCreate resolved.
 */
public class EtudiantDemandeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Request code passed to startActivityForResult when the header picture is tapped, and checked
	 * again in onActivityResult before an image is uploaded.
	 */
	public static final int GALLERY = 1;

	/**
	 * Set only inside uploadImage, where a new queue is created for each upload; the upload's
	 * response and error listeners stop it.
	 */
	private RequestQueue rQueue;

	Activity activity_this;
	Context context_this;

	private String userName = "";
	private String userSurname = "";

	TextView userNameSurnameView, userEmailView;
	ImageView userImgProfilView, htab_header;

	/**
	 * Hidden in onCreate and given an empty click listener, so this screen never shows it.
	 */
	private static Button addBottomButton;

	private DrawerLayout drawer;

	private SQLiteHandler db;

	/**
	 * Static so that DummyFragment callbacks, onCreateOptionsMenu and GetListExosEnonceeOnLine can
	 * read the rights flags. It is assigned only in onCreate, on the path where the learner,
	 * level, profile and school were all found locally.
	 */
	private static SessionManager2 sessionManager2;

	/**
	 * Lookup results keep the helpers' map shape: "nbrData" holds the row count and each cell is
	 * stored under "<column label>_<row index>", for example "Nom_0" for the first row.
	 */
	private static HashMap<String, String> listeNiveau = new HashMap<>();
	private static HashMap<String, String> listeProfil = new HashMap<>();
	private static HashMap<String, String> listeEcole = new HashMap<>();

	/**
	 * These ids and labels start from the intent extras and are overwritten by the local lookup
	 * chain in onCreate. Being static, they keep their values from one instance of this screen to
	 * the next unless an extra or a lookup replaces them.
	 */
	private static String labelEcole = "";
	private static String idEcole = "";
	private static String labelProfil = "";
	private static String idProfil = "";
	private static String labelNiveau = "";
	private static String idNiveau = "";
	private static String labelQuartier = "";
	private static String typeApprenant = "";

	/**
	 * onCreate resets these three to "" before reading extras. The "0" default only matters to the
	 * header-click check, which compares idEtudiant with "0".
	 */
	private static String idEtudiant = "0", emailApprenant = "", matriculEtudiant = "";
	private static String prenomNomEtudiant = "";

	private static String grpePedag = "", anneeUniv = "", typeEnseignement = "";
	private static String emailEtudiant = "";
	/**
	 * userIdEtudiant keeps the "00" marker unless a member row is found for the learner's e-mail.
	 * The header-click listener and the upload parameters use it to choose between the member-id
	 * and the learner-id upload endpoints.
	 */
	private static String userId = "", userEmail = "", userIdEtudiant = "00";
	/**
	 * Target value written into new documents and supplies and used as the fourth filter in their
	 * queries. It is never changed here.
	 */
	private static int idCible = 100;

	/**
	 * Role flags computed in onCreate. Together with the session rights, they decide whether the
	 * tabs are built at all.
	 */
	private static boolean estProf = false, isStudent, isParent;
	private ViewPagerAdapter adapter;
	private ViewPager viewPager;

	/**
	 * Cycles through the eight entries of itemColorArray. showDossierScolariteOffLine resets it to
	 * 0, and each tab builder increments it and wraps it back to 0 at 8.
	 */
	private int numColor;
	final private int[] itemColorArray = {R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey,
			R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey};

	private DataModel dataModel;
	private ArrayList<DataModel> arrayList;
	private DummyFragment dummyFragment;

	/**
	 * Index of the selected tab, kept up to date by the tab listener. Tabs are added in the order
	 * documents (0), supplies (1), classes (2), so the floating button and the fragment callbacks
	 * act only when this is 0 or 1.
	 */
	private static int numTab = 0;
	private static AlertDialog noteEtudiantAlertDialog;
	/**
	 * Parent table name stored in document and supply rows next to the level id, so that rows can
	 * be matched to a level.
	 */
	private static final String tblName_niveau = "t_niveau_univ";
	private static final String[] tblRowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
	boolean issetIdEcole = false, issetIdProfil = false, issetIdNiveau = false;

	/**
	 * Database name and version shared by every local read and import in this class.
	 */
	private static String dbName = "magoenetmz508.db";
	private static int dbVersion = 3;

	/**
	 * Learner table. Column 1 is the id, 2 the matricule, 3 the level, 4 and 5 the first and last
	 * name, 10 the year, 11 the group and 14 the e-mail, judging from how onCreate reads a fetched
	 * row.
	 */
	private static String tblName_etudiant_demande = "t_preinscription_etudiant";
	private static String[] tbl_rowLabel_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
	private static String[] etudiantTableRowType = AppConfig.ETUDIANT_TABLE_ROW_TYPE;

	private static String tblName_scolariteDossier = "t_scolarite_dossier";
	private static String[] tbl_rowLabel_scolariteDossier = AppConfig.TABLE_ROW_LABEL_SCOLARITE_DOSSIER;
	private static String[] tbl_rowHint_scolariteDossier = AppConfig.TABLE_ROW_HINT_SCOLARITE_DOSSIER;
	private static String[] tbl_rowType_scolariteDossier = AppConfig.TABLE_ROW_TYPE_SCOLARITE_DOSSIER;

	/**
	 * Column indices of the school document table that appear in the add or edit form. The
	 * required list is a subset of these, and column 11 is shown as a spinner filled from
	 * Constantes.TBL_FORMAT_DOSSIER.
	 */
	private static final Integer[] tbl_rowInclude_scolariteDossier = { 2, 9, 11, 12, 13, 14, 15, 16};

	private static final Integer[] tbl_rowRequired_scolariteDossier = { 2, 9, 11, 12, 13, 14};

	private static final Integer[] tbl_rowIndexSpinner_scolariteDossier = { 11};
	private static final String[][] tbl_rowValuesSpinner_scolariteDossier = { Constantes.TBL_FORMAT_DOSSIER};

	private static final Integer[] tbl_rowIndexRadioGroup_scolariteDossier = {};
	private static final String[][] tbl_rowValuesRadioGroup_scolariteDossier = {};

	/**
	 * Form descriptor passed to DataModel_4: [0] labels, [1] hints, [2] input types, [3] row
	 * values, [4] {database, table, dialog title, request type, check mode}. Slots [3], [4][2] and
	 * [4][3] are overwritten in place before each dialog opens, so the last caller's values are
	 * the ones in effect.
	 */
	private static final String[][] dataString_scolariteDossier = {
			tbl_rowLabel_scolariteDossier,
			tbl_rowHint_scolariteDossier,
			tbl_rowType_scolariteDossier, {},
            {dbName, tblName_scolariteDossier, "", "update", "ByQuintEntry"}
	};

	/**
	 * Spinner values and radio-group values, matching the spinner indices and radio indices placed
	 * at positions 3 and 4 of the integer descriptor.
	 */
	private static final String[][][] dataString_2_scolariteDossier = {
			tbl_rowValuesSpinner_scolariteDossier,
			tbl_rowValuesRadioGroup_scolariteDossier
	};

	/**
	 * Integer descriptor: {database version}, included columns, required columns, spinner columns,
	 * radio columns, and a last list of six column indices handed to DataModel_4 unchanged.
	 */
	private static final Integer[][] dataInt_scolariteDossier = {
			{ dbVersion},
			tbl_rowInclude_scolariteDossier,
			tbl_rowRequired_scolariteDossier,
			tbl_rowIndexSpinner_scolariteDossier,
			tbl_rowIndexRadioGroup_scolariteDossier,
			{ 0, 1, 3, 4, 8, 10}
	};

	/**
	 * Table of documents posted for a learner. Its rows point to the learner through columns 3 and
	 * 4 and to the required document through columns 5 and 6.
	 */
	private static String tblName_dossier = "t_dossier";
	private static String[] tbl_rowLabel_dossier = AppConfig.TABLE_ROW_LABEL_DOSSIER;
	private static String[] tbl_rowHint_dossier = AppConfig.TABLE_ROW_HINT_DOSSIER;
	private static String[] tbl_rowType_dossier = AppConfig.TABLE_ROW_TYPE_DOSSIER;

	/**
	 * Only columns 2 and 7 are required when a learner adds or edits a posted document.
	 */
	private static final Integer[] tbl_rowInclude_dossier = { 2, 7, 10, 11};

	private static final Integer[] tbl_rowRequired_dossier = { 2, 7};

	private static final Integer[] tbl_rowIndexSpinner_dossier = {};
	private static final String[][] tbl_rowValuesSpinner_dossier = {
			{},
	};

	private static final Integer[] tbl_rowIndexRadioGroup_dossier = {};
	private static final String[][] tbl_rowValuesRadioGroup_dossier = {};

	/**
	 * Same five-slot layout as the school document descriptor. Slot [3] receives the
	 * posted-document array from onCheckBoxClick_1.
	 */
	private static final String[][] dataString_dossier = {
			tbl_rowLabel_dossier,
			tbl_rowHint_dossier,
			tbl_rowType_dossier, {},
			{dbName, tblName_dossier, "", "update", "BySixEntry"}
	};

	private static final String[][][] dataString_2_dossier = {
			tbl_rowValuesSpinner_dossier,
			tbl_rowValuesRadioGroup_dossier
	};

	private static final Integer[][] dataInt_dossier = {
			{ dbVersion},
			tbl_rowInclude_dossier,
			tbl_rowRequired_dossier,
			tbl_rowIndexSpinner_dossier,
			tbl_rowIndexRadioGroup_dossier,
			{ 2, 3, 4, 5, 6, 10}
	};

	/**
	 * Supply table. Its rows point to a level through columns 3 and 4; column 5 holds the target
	 * value and column 11 the year, going by the queries below.
	 */
	private static String tblName_fourniture = "t_ecole_fourniture";
	private static String[] tbl_rowLabel_fourniture = AppConfig.TABLE_ROW_LABEL_ECOLE_FOURNITURE;
	private static String[] tbl_rowHint_fourniture = AppConfig.TABLE_ROW_HINT_ECOLE_FOURNITURE;
	private static String[] tbl_rowType_fourniture = AppConfig.TABLE_ROW_TYPE_ECOLE_FOURNITURE;

	private static final Integer[] tbl_rowInclude_fourniture = { 2, 8, 9, 10};

	private static final Integer[] tbl_rowRequired_fourniture = { 2, 9, 10};

	private static final Integer[] tbl_rowIndexSpinner_fourniture = {};
	private static final String[][] tbl_rowValuesSpinner_fourniture = {
			{},
	};

	private static final Integer[] tbl_rowIndexRadioGroup_fourniture = {};
	private static final String[][] tbl_rowValuesRadioGroup_fourniture = {};

	/**
	 * Same five-slot layout as the other descriptors, reused by the supply tab for both adding and
	 * editing.
	 */
	private static final String[][] dataString_fourniture = {
			tbl_rowLabel_fourniture,
			tbl_rowHint_fourniture,
			tbl_rowType_fourniture, {},
            {dbName, tblName_fourniture, "", "update", "ByQuintEntry"}
	};

	private static final String[][][] dataString_2_fourniture = {
			tbl_rowValuesSpinner_fourniture,
			tbl_rowValuesRadioGroup_fourniture
	};

	private static final Integer[][] dataInt_fourniture = {
			{ dbVersion},
			tbl_rowInclude_fourniture,
			tbl_rowRequired_fourniture,
			tbl_rowIndexSpinner_fourniture,
			tbl_rowIndexRadioGroup_fourniture,
			{ 0, 2, 3, 3, 5, 11}
	};

	int nbrNote = 0;

	/**
	 * Resolves the learner, then either builds the tabs, redirects to the screen owning the
	 * missing parent record, or starts a download. On the download paths the tabs are not built in
	 * this pass.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are rebuilt below, so saved fragments are not restored.
		super.onCreate(null);
		context_this = this;
		activity_this = this;

		// Updates the security provider through Play services and creates a TLS 1.2 context. Each
		// failure is only printed, so the screen goes on loading either way.
		try{
			ProviderInstaller.installIfNeeded(this);
			SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch (GooglePlayServicesRepairableException ex) {
			ex.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException ex) {
			ex.printStackTrace();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		} catch (KeyManagementException ex) {
			ex.printStackTrace();
		}

		// Clears the values a previous instance may have left in these static fields. The level,
		// profile and school fields are not cleared here; they are only replaced when an extra is
		// present.
		idEtudiant = "";
		emailApprenant = "";
		matriculEtudiant = "";
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("emailApprenant")) {
				emailApprenant = bundle.getString("emailApprenant", "");
			}
			if(bundle.containsKey("idEtudiant")){ idEtudiant = bundle.getString("idEtudiant", ""); }
			if(bundle.containsKey("matriculEtudiant")) { matriculEtudiant = bundle.getString("matriculEtudiant", ""); }
			// The ids are prefixed with "" so that a null read from the bundle becomes the text
			// "null" rather than a null reference.
			if(bundle.containsKey("idNiveau")){ idNiveau = ""+bundle.getString("idNiveau", ""); issetIdNiveau = true; }
			if(bundle.containsKey("labelNiveau")){ labelNiveau = bundle.getString("labelNiveau", ""); }
			if(bundle.containsKey("idProfil")){ idProfil = ""+bundle.getString("idProfil", ""); issetIdProfil = true; }
			if(bundle.containsKey("labelProfil")){ labelProfil = bundle.getString("labelProfil", ""); }
			if(bundle.containsKey("idEcole")){ idEcole = ""+bundle.getString("idEcole", ""); issetIdEcole = true; }
			if(bundle.containsKey("labelEcole")){ labelEcole = bundle.getString("labelEcole",""); }
			if(bundle.containsKey("labelQuartier")){ labelQuartier = bundle.getString("labelQuartier", ""); }
			if(bundle.containsKey("typeApprenant")){ typeApprenant = bundle.getString("typeApprenant", ""); }
		}

		// The layout language is chosen from the school id in the extras, before the lookup chain
		// below replaces idEcole.
		if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole))
			setContentView(R.layout.activity_tabs_header_ang);
		else
			setContentView(R.layout.activity_tabs_header_fr);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
		viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		addBottomButton = (Button) findViewById(R.id.addBottomButton);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
		final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
		htab_header = (ImageView) findViewById(R.id.htab_header);

		// the student is looked up by id, then by matricule, then by e-mail
		String valueToSearch = idEtudiant;
		// keyTypeNumber is the learner-table column searched: 1 for the id, 2 for the matricule,
		// 14 for the e-mail. When none of them is usable, the search falls back to column 1 with
		// the id as it stands.
		int keyTypeNumber;
		if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idEtudiant)) {
			valueToSearch = idEtudiant;
			keyTypeNumber = 1;
		}
		else if (!Arrays.asList(Constantes.INVALID_VALUES).contains(matriculEtudiant)) {
			valueToSearch = matriculEtudiant;
			keyTypeNumber = 2;
		}
		else if (!emailApprenant.equals("") && !emailApprenant.equals("admin@ecole.example")) {
			valueToSearch = emailApprenant;
			keyTypeNumber = 14;
		}
		else {
			keyTypeNumber = 1;
		}

		// Returns the map shape described at listeNiveau. TBL_TYPE_INSCRIPTION[0] is the enrolment
		// type being searched.
		HashMap<String, String> item = NiveauActivity.getEtudiant(context_this, "" + valueToSearch, keyTypeNumber, "" + Constantes.TBL_TYPE_INSCRIPTION[0]);
		int nbrData = Integer.parseInt("" + item.get("nbrData"));

		if (nbrData > 0){
			// The array is sized for every matching row, but only column 0 is filled, so the first
			// matching row is the one used.
			String[][] data = new String[tbl_rowLabel_etudiant.length][nbrData];
			for (int n = 0; n < data.length; n++)
				data[n][0] = "" + item.get(tbl_rowLabel_etudiant[n] + "_0");

			// Fixed learner-table positions: 1 id, 3 level, 10 year, 14 e-mail, 2 matricule, 4 and
			// 5 the names, 11 the group.
			idEtudiant = data[1][0];
			idNiveau = data[3][0];
			anneeUniv = data[10][0];
			emailEtudiant = data[14][0];

			matriculEtudiant = data[2][0];
			String nom = data[5][0], prenom = data[4][0];
			// Built as last name, then first name. For example, data[5] "X" and data[4] "Y" give
			// the title "X Y".
			prenomNomEtudiant = "" + nom + " " + prenom;
			grpePedag = data[11][0];

			// Each lookup needs the previous one: the level row gives the profile id (column 3),
			// the profile gives the school id (column 3), and the school gives labels and the
			// teaching type. If a stage is missing, its own screen is opened.
			listeNiveau = NiveauActivity.getListeNiveau(context_this, "" + idNiveau);
			if(Integer.parseInt("" + listeNiveau.get("nbrData")) > 0){
				idProfil = "" + listeNiveau.get("" + AppConfig.NIVEAU_TABLE_ROW_2[3] + "_0");
				listeProfil = ProfilActivity.getListeProfil(context_this, "" + idProfil);
				if(Integer.parseInt("" + listeProfil.get("nbrData")) > 0) {
					labelProfil = listeProfil.get("" + AppConfig.PROFIL_TABLE_ROW[2] + "_0");
					idEcole = listeProfil.get("" + AppConfig.PROFIL_TABLE_ROW[3] + "_0");
					listeEcole = EcoleActivity.getListeEcole(context_this, idEcole);
					if(Integer.parseInt("" + listeEcole.get("nbrData")) > 0) {
						labelEcole = "" + listeEcole.get("" + AppConfig.ECOLE_TABLE_ROW[2] + "_0");
						labelQuartier = "" + listeEcole.get("" + AppConfig.ECOLE_TABLE_ROW[3] + "_0");

						typeEnseignement = "" + listeEcole.get("" + AppConfig.ECOLE_TABLE_ROW[5] + "_0");
						// The learner label depends only on the school's teaching type. Any type
						// other than the pre-university one is labelled "Etudiant".
						if( typeEnseignement.equals("Enseignement pré-universitaire") )
							typeApprenant = "Elève";
						else typeApprenant = "Etudiant";

						// Everything after this point needs a signed-in user. Without one, the
						// else branch logs the user out.
						db = new SQLiteHandler(context_this);
						sessionManager2 = new SessionManager2(context_this);
						sessionManager2.checkLoggedIn();
						if (sessionManager2.IS_LOGGEDING) {
							HashMap<String, String> user = db.getUserDetails();
							userName = user.get("Nom");
							userSurname = user.get("Prenom");
							userEmail = user.get("E_Mail");
							userId = user.get("id");

							// Rights are scoped to this school and profile. The flags read later
							// (scolariteFraisAjouter, apprenantVoir, estAdministrateur) are read
							// only after this call and checkDroit.
							sessionManager2.setDroit(context_this, "" + userEmail, userId, "" + idEcole, "" + idProfil, "");
							sessionManager2.checkDroit();

							estProf = false;
							isStudent = false;
							isParent = false;
							// The teacher check runs only for a real level id and accepts either
							// the "Titulaire" role or the "Assistant" role.
							if (!idNiveau.equals("0") && (!idNiveau.equals("")) && (!idNiveau.equals("null"))) {
								estProf = EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Titulaire")
										|| EnseignantActivity.isProf_niveau(context_this, "" + userEmail, "" + idNiveau, "Assistant");
							}

							// The floating button starts hidden and is shown below only for users
							// who hold the scolariteFraisAjouter right.
							FloatingActionButton btnFloat = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
							btnFloat.hide();
							addBottomButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
								}
							});
							addBottomButton.setVisibility(View.GONE);

							// The default header picture is keyed by learner id. It is replaced by
							// the member picture when the learner's e-mail matches a member row,
							// which also sets userIdEtudiant.
							String urlImg = AppConfig.ROOT_LINK + "/etudiant/etudiant" + idEtudiant + "_262.png";
							if ( !emailEtudiant.equals("null") && !emailEtudiant.equals(" ") && !emailEtudiant.equals("") && !emailEtudiant.equals("admin@ecole.example") ){
								// The signed-in user counts as the learner when both e-mails
								// match, ignoring case.
								if ( !emailEtudiant.equalsIgnoreCase("admin@ecole.example") || !userEmail.equalsIgnoreCase("admin@ecole.example") )
									isStudent = emailEtudiant.equalsIgnoreCase(userEmail);

								HashMap<String, String> listeTelratroMember = LoginActivity.getTelratroMemberOffLine(context_this, emailEtudiant);
								if(Integer.parseInt("" + listeTelratroMember.get("nbrData")) > 0){
									userIdEtudiant = ""+listeTelratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1] + "_0");
									urlImg = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userIdEtudiant + "_262.png";
								}
							}

							if ( !userEmail.equals("null") && !userEmail.equals(" ") && !userEmail.equals("") && !userEmail.equals("admin@ecole.example") ){
								// The parent check is keyed on the learner's matricule, the user's
								// e-mail and the school.
								isParent = ParentListeActivity.isParent(context_this, "" + matriculEtudiant, "" + userEmail, "" + idEcole);
							}

							// The thumbnail factor 0 and the placeholder show the default icon
							// until the picture loads. The ALL disk strategy caches both the
							// source image and the resized image.
							Glide.with(activity_this)
									.load(urlImg)
									.crossFade()
									.thumbnail(0f)
									.placeholder(R.drawable.profile_icon_90)
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.into(htab_header);

							setSupportActionBar(toolbar);
							if (getSupportActionBar() != null)
								getSupportActionBar().setTitle(prenomNomEtudiant);
							// The action bar was set just above, so requireNonNull holds here. The
							// drawer toggle then links the toolbar's menu icon to the drawer.
							ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
							actionBar.setDisplayHomeAsUpEnabled(true);
							ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
							drawer.addDrawerListener(toggle);
							toggle.syncState();
							NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
							navigationView.setNavigationItemSelectedListener(this);

							// Linking the tabs to the pager before any adapter exists is allowed;
							// the tabs appear once showNiveauOffLine sets the adapter.
							tabLayout.setupWithViewPager(viewPager);
							collapsingToolbar.setContentScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimaryDark));
							collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(context_this, R.color.colorPrimary));

							if( sessionManager2.scolariteFraisAjouter ) {
								btnFloat.show();
								// Opens an "insert" form prefilled for the selected tab: tab 0
								// adds a required document, tab 1 adds a supply, and tab 2 does
								// nothing.
								btnFloat.setOnClickListener(view -> {
									if( numTab == 0 || numTab == 1 ) {
										DataModel_4 dataModel4;

										Date date = new Date();
										CharSequence dtTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());
										CharSequence dtDate = DateFormat.format("yyyy-MM-dd", date.getTime());
										CharSequence dtHeure = DateFormat.format("HH:mm", date.getTime());

										if( numTab == 0 ) {
											String[] tbl_rowValue = new String[tbl_rowLabel_scolariteDossier.length];
											// Fills every column except the last two. Columns 3,
											// 4, 8 and 10 get the level id, level table, year and
											// target value. Other columns get a default by input
											// type: the current date and/or time formatted for
											// datetime-local, date or time, "0" for number,
											// otherwise "".
											for (int j = 0; j < (tbl_rowValue.length - 2); j++) {
												String inputType = "text";
												if (Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_scolariteDossier[j]))
													inputType = "" + Constantes.LIST_INPUT_TYPE.get(tbl_rowType_scolariteDossier[j]);
												tbl_rowValue[j] = (j == 3) ? "" + idNiveau : (j == 4) ? "" + tblName_niveau : (j == 8) ? "" + anneeUniv : (j == 10) ? "" + idCible
														: inputType.equals("datetime-local") ? "" + dtTime : inputType.equals("date") ? "" + dtDate : inputType.equals("time") ? "" + dtHeure : inputType.equals("number") ? "0" : "";
											}
											// The last two columns get the author's e-mail and the
											// creation timestamp, so for a 17-column table,
											// positions 15 and 16 are filled.
											int n = tbl_rowValue.length - 2;
											tbl_rowValue[n] = "" + userEmail;
											tbl_rowValue[++n] = "" + dtTime;

											// This writes into the shared static descriptor, so
											// the dialog opened next sees these values.
											dataString_scolariteDossier[3] = tbl_rowValue;
											dataString_scolariteDossier[4][2] = "Ajouter un dossier à fournir";
											dataString_scolariteDossier[4][3] = "insert";

											dataModel4 = new DataModel_4(dataString_scolariteDossier, new float[0][], dataInt_scolariteDossier, new double[0][], new Boolean[][]{{true}}, dataString_2_scolariteDossier);
										}
										else {
											String[] tbl_rowValue = new String[tbl_rowLabel_fourniture.length];

											for (int j = 0; j < (tbl_rowValue.length - 2); j++) {
												String inputType = "text";
												if (Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_fourniture[j]))
													inputType = "" + Constantes.LIST_INPUT_TYPE.get(tbl_rowType_fourniture[j]);
												// Supplies put the target value in column 5 and the
												// year in column 11, unlike required documents,
												// which use columns 10 and 8.
												tbl_rowValue[j] = (j == 3) ? "" + idNiveau : (j == 4) ? "" + tblName_niveau : (j == 5) ? "" + idCible : (j == 11) ? "" + anneeUniv
														: inputType.equals("datetime-local") ? "" + dtTime : inputType.equals("date") ? "" + dtDate : inputType.equals("time") ? "" + dtHeure : inputType.equals("number") ? "0" : "";
											}
											int n = tbl_rowValue.length - 2;
											tbl_rowValue[n] = "" + userEmail;
											tbl_rowValue[++n] = "" + dtTime;

											dataString_fourniture[3] = tbl_rowValue;
											dataString_fourniture[4][2] = "Ajouter une fourniture à apporter";
											dataString_fourniture[4][3] = "insert";

											dataModel4 = new DataModel_4(dataString_fourniture, new float[0][], dataInt_fourniture, new double[0][], new Boolean[][]{{true}}, dataString_2_fourniture);
										}

										Utils.showAddDataDialog(context_this, activity_this, dataModel4);
									}
								});
							}

							// Keeps numTab in step with the visible tab, because the floating
							// button and the fragment callbacks branch on it.
							tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
								@Override
								public void onTabSelected(TabLayout.Tab tab) {
									viewPager.setCurrentItem(tab.getPosition());
									numTab = tab.getPosition();
								}

								@Override public void onTabUnselected(TabLayout.Tab tab) {}

								@Override public void onTabReselected(TabLayout.Tab tab) {}
							});

							// If the user has no role and no viewing right, only a message is
							// shown and no tabs are built.
							if( !estProf && !isStudent && !isParent && !sessionManager2.apprenantVoir ){
								String typeMsg = "Erreur: Vous nêtes pas autorisés";
								if( Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole) )
									typeMsg = "Error: You are not authorized";

								Toast.makeText(context_this, ""+typeMsg, Toast.LENGTH_LONG).show();
							}
							else {
								if (isInternetConnected()) {
									// Only teachers, the learner or administrators can change the
									// header picture.
									if ( estProf || isStudent || sessionManager2.estAdministrateur ) {
										htab_header.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
												// An upload needs either a member id or a learner
												// id. The member endpoint is chosen when a member id
												// was found, and the choice is stored in
												// AppConfig.url_savImage for onActivityResult.
												if( !userIdEtudiant.equals("00") || !idEtudiant.equals("0") ) {
													AppConfig.url_savImage = ( !userIdEtudiant.equals("00") ) ? AppConfig.upload_URL_userId : AppConfig.upload_URL_idEtudiant;
													startActivityForResult(galleryIntent, GALLERY);
												}
											}
										});
									}

									// Both id/table pairs point at columns 3 and 4 and carry the
									// same values, so this selects every document posted by this
									// learner. These rows are then pushed to the server.
									HashMap<String, String> postedDossiers = getListeDossiers(context_this, "" + idEtudiant, "" + tblName_etudiant_demande
											, "" + idEtudiant, "" + tblName_etudiant_demande, 3, 4, 3, 4);
									geDossiersPostesOnLine(context_this, postedDossiers);

								} else {
									// When offline, the upload and download steps are skipped and
									// the tabs are built from local rows only.
									showDossierScolariteOffLine();
								}
							}
						}
						else {
							Intent intent = new Intent(context_this, ExosPlayActivity.class);
							AppController.logoutUser(context_this, intent, activity_this, sessionManager2);
						}
					}
					else {
						Intent intent = new Intent(context_this, EcoleActivity.class);
						intent.putExtra("idEcole", "" + idEcole);
						startActivity(intent);
					}
				}
				else {
					Intent intent = new Intent(context_this, ProfilActivity.class);
					intent.putExtra("idProfil", "" + idProfil);
					intent.putExtra("anneeUniv", "" + anneeUniv);
					startActivity(intent);
				}
			}
			else {
				// The level is not stored locally, so it is downloaded by level id. No tabs are
				// built in this pass.
				if (isInternetConnected()) {
					String[] tblItem_serach = {idNiveau};
					getDataOnLine(context_this, 3, "" + dbName, tblRowLabel_niveau
							, AppConfig.NIVEAU_TABLE_ROW_TYPE, "" + tblName_niveau, tblItem_serach
							, "ByDualEntry", 0, 0, 2, 3, 0);
				} else {
					Toast.makeText(context_this, "Erreur! \nNiveau non trouvé", Toast.LENGTH_LONG).show();
				}
			}
		}
		else {
			if (isInternetConnected()) {
				// The server receives the label list without column 0, so its column positions are
				// one lower than the local ones. For example, an e-mail search on column 14 is
				// sent as singleEntryIndex 13.
				int keyNumber = keyTypeNumber - 1;
				getDataOnLine(context_this, dbVersion, "" + dbName, tbl_rowLabel_etudiant
						, etudiantTableRowType, "" + tblName_etudiant_demande, new String[]{valueToSearch}
						, "ByQuardEntry", 2, 3, 10, 11, keyNumber);
			} else {
				Toast.makeText(context_this, "Erreur! \nCet apprenant ne figure pas dans la base de données", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Downloads rows of any table matching tblItem_serach and imports each one locally. This is a
	 * static helper that refreshes nothing on screen.
	 */
	public static void getDataOnLine(final Context context, final int dataBaseVersion, final String dataBaseName
			, final String[] tbl_rowLabel, final String[] tbl_rowType, final String tblName, final String[] tblItem_serach, final String typeReqCheck
			, final int colIndex1, final int colIndex2, final int colIndex3, final int colIndex4, final int keyNumber){
		final ProgressDialog loading = ProgressDialog.show(context,"Patienter SVP...","Importation ...",false,false);
		// A separate queue is created only to clear its cache and is then stopped. The real
		// request goes through the AppController queue.
		RequestQueue cacheQueue = Volley.newRequestQueue(context);
		cacheQueue.getCache().clear();
		cacheQueue.stop();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_2,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loading.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							boolean error_get = jsonObject.getBoolean("error_get");
							String error_msg_get = jsonObject.getString("error_msg_get");
							if( !error_get ){
								JSONArray item = jsonObject.getJSONArray("item");
								JSONObject c;

								// Column 0 is forced to "0" and the other columns are read from
								// the JSON by label, so a missing label throws. That item is then
								// skipped with a message and the loop goes on.
								for (int i = 0; i < item.length(); i++) {
									try {
										c = item.getJSONObject(i);

										String [] tbl_rowValue = new String[tbl_rowLabel.length];
										tbl_rowValue[0] = "0";
										for(int j = 1; j < tbl_rowLabel.length; j++) {
											tbl_rowValue[j] = "" + c.getString("" + tbl_rowLabel[j]);
										}
										// Rows are imported with the caller's check mode and four
										// column indices, preceded by two zero indices.
										SavItemsController.importeItem_3(context, "" + dataBaseName, dataBaseVersion, tbl_rowLabel, tbl_rowValue
												, "" + tblName, "" + typeReqCheck, 0, 0, colIndex1, colIndex2, colIndex3, colIndex4);

									} catch (JSONException e) {
										String msg = e.getMessage();
										Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
									}
								}
							}
							else {
								Toast.makeText(context, ""+error_msg_get, Toast.LENGTH_LONG).show();
							}
						} catch(JSONException e) {
							String msg = e.getMessage();
							Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {loading.dismiss();
						Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
					}
				})
		{
			@Override
			protected Map<String,String> getParams(){
				// bddType "0" and the fixed indices describe the query to the server.
				// singleEntryIndex carries the caller's key column, already shifted down by one.
				Map<String,String> params = new HashMap<String, String>();

				final String typeOrdering = "ByArrayEntry";

				params.put("bddType","0");
				params.put("tblName",""+tblName);

				params.put("idOffLineIndex",""+0);
				params.put("idOnLineIndex",""+0);
				params.put("labelIndex",""+1);
				params.put("idParentIndex",""+2);

				params.put("singleEntryIndex",""+keyNumber);
				params.put("dualEntryIndex",""+1);

				params.put("reqGroup","");
				params.put("reqOrder","");
				params.put("reqLimit","");

				params.put("typeReqGet",""+typeOrdering);

				// Labels and types are sent from position 0 for local column 1 onward, which is
				// why every server index is the local index minus one.
				for(int n=1; n<tbl_rowLabel.length; n++) {
					params.put("tbl_rowLabel["+(n-1)+"]",""+tbl_rowLabel[n]);
					params.put("tbl_rowType["+(n-1)+"]",""+tbl_rowType[n]);
				}

				for(int n=0; n<tblItem_serach.length; n++) {
					params.put("tbl_rowValue_search[" + (n) + "]", "" + tblItem_serach[n]);
				}
				return params;
			}
		};
		stringRequest.setShouldCache(false);
		AppController.getInstance().addToRequestQueue(stringRequest,"req_login");
	}

	/**
	 * Pushes the learner's local posted documents and downloads the server's copies into
	 * t_dossier. The chain then goes on to showDossierOffLine in every outcome: success, server
	 * error flag, parse error or network error.
	 */
	private void geDossiersPostesOnLine(final Context context, final HashMap<String, String> item) {
		final ProgressDialog loading = ProgressDialog.show(context,"Patienter SVP...","Envoie en cours...",false,false);
		final String[] tbl_rowLabel = tbl_rowLabel_dossier;
		final String[] tbl_rowType = tbl_rowType_dossier;
		final String tblName = tblName_dossier;

		StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loading.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							boolean error_get = jsonObject.getBoolean("error_get");
							String error_msg_get = jsonObject.getString("error_msg_get");
							if( !error_get ){
								JSONArray item = jsonObject.getJSONArray("item");
								JSONObject c;

								for (int i = 0; i < item.length(); i++) {
									try {
										c = item.getJSONObject(i);

										String [] tbl_rowValue = new String[tbl_rowLabel.length];
										tbl_rowValue[0] = "0";
										for(int j = 1; j < tbl_rowLabel.length; j++) {
											tbl_rowValue[j] = "" + c.getString("" + tbl_rowLabel[j]);
										}
										// Downloaded rows are matched with the BySixEntry check
										// over columns 2, 3, 4, 5, 6 and 10.
										SavItemsController.importeItem_3(context, "" + dbName, dbVersion, tbl_rowLabel, tbl_rowValue
												, "" + tblName, "BySixEntry", 2, 3, 4, 5, 6, 10);
									} catch (JSONException e) {
										Toast.makeText(context, "" + "Erreur: ", Toast.LENGTH_LONG).show();
									}
								}
							}
						} catch(JSONException e) {
							Toast.makeText(context, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
						}
						showDossierOffLine();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {loading.dismiss();
						Toast.makeText(context, "" +"Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
						showDossierOffLine();
					}
				})
		{
			@Override
			protected Map<String,String> getParams(){
				Map<String,String> params = new HashMap<String, String>();

				// The three isTable flags are all true, so the ternaries below always send
				// idOffLineIndex 1, idOnLineIndex 4 and idParentIndex 9; keyIndex is never used.
				final int dualEntryIndex = 3, singleEntryIndex = 2, idOffLineIndex = 1, idOnLineIndex = 4, labelIndex = 5, idParentIndex = 9, keyIndex = 2;

				final boolean isBddOnLine = true;
				final boolean isTableParentOnline = true;
				final boolean isTableParentOffline = true;

				final String typeOrdering = "ByDualEntry";
				final String groupBy = "";
				final String orderBy = "";
				final String reqLimit = "";

				params.put("bddType", ""+ ((isBddOnLine) ? "1":"0") );
				params.put("tblName",""+tblName);
				params.put("idOffLineIndex",""+ ((isTableParentOffline) ? idOffLineIndex:keyIndex) );
				params.put("idOnLineIndex",""+ ((isTableParentOnline) ? idOnLineIndex:keyIndex) );
				params.put("labelIndex",""+labelIndex);
				params.put("idParentIndex",""+ ((isTableParentOnline) ? idParentIndex:keyIndex) );

				params.put("singleEntryIndex",""+singleEntryIndex);
				params.put("dualEntryIndex",""+dualEntryIndex);

				params.put("reqGroup",""+groupBy);
				params.put("reqOrder",""+orderBy);
				params.put("reqLimit",""+reqLimit);

				params.put("typeReqGet",""+typeOrdering);

				// A single search row is sent. Position n-1 holds the learner id for column 3 and
				// the learner table for column 4; every other position carries its own column
				// label.
				for(int n=1; n<tbl_rowLabel.length; n++) {
					int n2 = n-1;
					params.put("tbl_rowLabel["+(n2)+"]",""+tbl_rowLabel[n]);
					params.put("tbl_rowType["+(n2)+"]",""+tbl_rowType[n]);

					for(int n_2=0; n_2<1; n_2++) {
						if (n == 3){
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + idEtudiant);
						}
						else if (n == 4) {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + tblName_etudiant_demande);
						}
						else {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + tbl_rowLabel[n]);
						}
					}
				}
				// Each local row becomes one tbl_rowValue_add entry. For example, with nbrData
				// "2", the keys run from tbl_rowValue_add[0][0] to [1][length-2], each marked
				// "insert" with the BySixEntry check.
				int nbrPost = Integer.parseInt("" + item.get("nbrData"));
				for (int n_1=0; n_1<nbrPost; n_1++) {
					for(int n=1; n<tbl_rowLabel.length; n++) {
						int n_2 = n-1;
						params.put("tbl_rowValue_add["+(n_1)+"]["+(n_2)+"]",""+item.get(""+tbl_rowLabel[n]+"_"+n_1));
					}
					params.put("typeReqAdd["+(n_1)+"]","insert");
					params.put("typeReqCheck["+(n_1)+"]","BySixEntry");
				}
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(stringRequest,"req_login");
	}

	/**
	 * Reads the level's required documents from local storage and pushes them; the download that
	 * follows continues the chain.
	 */
	private void showDossierOffLine(){
		HashMap<String, String> scolariteDossier = getListeDossierScolarite(context_this, "" + idNiveau, "" + tblName_niveau, "" + anneeUniv, "" + idCible, 3, 4, 8, 10);
		geDossierScolariteOnLine(context_this, scolariteDossier);
	}

	/**
	 * Same push-then-download pattern for t_scolarite_dossier, filtered on level id, level table,
	 * year and target value. Every outcome continues to showDossierScolariteOffLine.
	 */
	private void geDossierScolariteOnLine(final Context context, final HashMap<String, String> item) {
		final ProgressDialog loading = ProgressDialog.show(context,"Patienter SVP...","Envoie en cours...",false,false);
		final String[] tbl_rowLabel = tbl_rowLabel_scolariteDossier;
		final String[] tbl_rowType = tbl_rowType_scolariteDossier;
		final String tblName = tblName_scolariteDossier;

		StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loading.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							boolean error_get = jsonObject.getBoolean("error_get");
							String error_msg_get = jsonObject.getString("error_msg_get");
							if( !error_get ){
								JSONArray item = jsonObject.getJSONArray("item");
								JSONObject c;

								for (int i = 0; i < item.length(); i++) {
								try {
									c = item.getJSONObject(i);

									String[] tbl_rowValue = new String[tbl_rowLabel.length];
									tbl_rowValue[0] = "0";
									for (int j = 1; j < tbl_rowLabel.length; j++) {
										tbl_rowValue[j] = "" + c.getString("" + tbl_rowLabel[j]);
									}
									// Imported with the BySixEntry check over columns 2, 3, 4, 7,
									// 8 and 10.
									SavItemsController.importeItem_3(context, "" + dbName, dbVersion, tbl_rowLabel, tbl_rowValue
											, "" + tblName, "BySixEntry", 2, 3, 4, 7, 8, 10);

								} catch (JSONException e) {
									Toast.makeText(context, "" + "Erreur: ", Toast.LENGTH_LONG).show();
								}
							}
							}
						} catch(JSONException e) {
							Toast.makeText(context, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
						}
						showDossierScolariteOffLine();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {loading.dismiss();
						Toast.makeText(context, "" +"Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
						showDossierScolariteOffLine();
					}
				})
		{
			@Override
			protected Map<String,String> getParams(){
				Map<String,String> params = new HashMap<String, String>();

				// As in the other push requests, the true flags fix idOffLineIndex 1,
				// idOnLineIndex 6 and idParentIndex 2.
				final int dualEntryIndex = 9, singleEntryIndex = 7, idOffLineIndex = 1, idOnLineIndex = 6, labelIndex = 3, idParentIndex = 2, keyIndex = 2;

				final boolean isBddOnLine = true;
				final boolean isTableParentOnline = true;
				final boolean isTableParentOffline = true;

				final String typeOrdering = "ByQuardEntry";
				final String groupBy = "";
				final String orderBy = "";
				final String reqLimit = "";

				params.put("bddType", ""+ ((isBddOnLine) ? "1":"0") );
				params.put("tblName",""+tblName);
				params.put("idOffLineIndex",""+ ((isTableParentOffline) ? idOffLineIndex:keyIndex) );
				params.put("idOnLineIndex",""+ ((isTableParentOnline) ? idOnLineIndex:keyIndex) );
				params.put("labelIndex",""+labelIndex);
				params.put("idParentIndex",""+ ((isTableParentOnline) ? idParentIndex:keyIndex) );

				params.put("singleEntryIndex",""+singleEntryIndex);
				params.put("dualEntryIndex",""+dualEntryIndex);

				params.put("reqGroup",""+groupBy);
				params.put("reqOrder",""+orderBy);
				params.put("reqLimit",""+reqLimit);

				params.put("typeReqGet",""+typeOrdering);

				// Columns 3, 4, 8 and 10 carry the level id, level table, year and target value;
				// other positions carry their own labels.
				for(int n=1; n<tbl_rowLabel.length; n++) {
					int n2 = n-1;
					params.put("tbl_rowLabel["+(n2)+"]",""+tbl_rowLabel[n]);
					params.put("tbl_rowType["+(n2)+"]",""+tbl_rowType[n]);

					for(int n_2=0; n_2<1; n_2++) {
						if (n == 3){
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + idNiveau);
						}
						else if (n == 4) {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + tblName_niveau);
						}
						else if (n == 8) {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + anneeUniv);
						}
						else if (n == 10) {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + idCible);
						}
						else {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + tbl_rowLabel[n]);
						}
					}
				}
				int nbrPost = Integer.parseInt("" + item.get("nbrData"));
				for (int n_1=0; n_1<nbrPost; n_1++) {
					for(int n=1; n<tbl_rowLabel.length; n++) {
						int n_2 = n-1;
						params.put("tbl_rowValue_add["+(n_1)+"]["+(n_2)+"]",""+item.get(""+tbl_rowLabel[n]+"_"+n_1));
					}
					params.put("typeReqAdd["+(n_1)+"]","insert");
					params.put("typeReqCheck["+(n_1)+"]","BySixEntry");
				}
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(stringRequest,"req_login");
	}


	/**
	 * Starts the tab set: it resets the list, the colour index and the adapter, so it must run
	 * before the supply and class builders, which add to this same adapter.
	 */
	private void showDossierScolariteOffLine(){
		arrayList = new ArrayList<>();
		numColor = 0;
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		HashMap<String, String> scolariteDossier = getListeDossierScolarite(context_this, "" + idNiveau, "" + tblName_niveau, "" + anneeUniv, "" + idCible, 3, 4, 8, 10);
		int nbrData = Integer.parseInt("" + scolariteDossier.get("nbrData"));

		for (int i = 0; i < nbrData; i++) {
			String[] tbl_rowValue = new String[tbl_rowLabel_scolariteDossier.length];
			for(int j = 0; j < tbl_rowLabel_scolariteDossier.length; j++) {
				tbl_rowValue[j] = scolariteDossier.get(tbl_rowLabel_scolariteDossier[j]+"_"+i);
			}
			// isRequired is true when the row's column 1 holds a value listed in
			// Constantes.INVALID_VALUES. Editing the row also needs the scolariteFraisAjouter
			// right.
			boolean isRequired = ArrayUtils.contains(Constantes.INVALID_VALUES, tbl_rowValue[1]);
			boolean isModifiable = ( isRequired && sessionManager2.scolariteFraisAjouter );

			String[] tbl_rowLabel_dossier_ = tbl_rowLabel_dossier;
			// stays filled with null when the student has posted nothing for this dossier
			String[] tempDossier = new String[tbl_rowLabel_dossier_.length];

			String tblName_dossier_ = tblName_etudiant_demande;
			String tblName_dossier_scolarite = tblName_scolariteDossier;

			String idEtudiant_ = idEtudiant;
			String idDossier_ = tbl_rowValue[1];
			int colIndexEtudiant_ = 3, colIndexTblNameEtudiant_ = 4, colIndexDossier_ = 5, colIndexTblNameDossier_ = 6;

			HashMap<String, String> item = getListeDossiers(context_this, "" + idEtudiant_, "" + tblName_dossier_
					, "" + idDossier_, "" + tblName_dossier_scolarite, colIndexEtudiant_, colIndexTblNameEtudiant_
					, colIndexDossier_, colIndexTblNameDossier_);
			int nbr_Data = Integer.parseInt("" + item.get("nbrData"));
			// Only the first matching posted document is copied.
			if (nbr_Data > 0) {
				for (int k = 0; k < tbl_rowLabel_dossier_.length; k++) {
					tempDossier[k] = "" + item.get(tbl_rowLabel_dossier_[k] + "_0");
				}
			}
			// The label stays empty when nothing is posted. Otherwise it joins columns 2 and 13 of
			// the posted row, for example "A (B)".
			String image = ( ArrayUtils.contains(Constantes.INVALID_VALUES, "" + tempDossier[0]) ) ? ""
					: "" + tempDossier[2] + " (" + tempDossier[13] + ")";

			boolean isRequiredPost = ArrayUtils.contains(Constantes.INVALID_VALUES, "" + tempDossier[1]);
			// Only the learner can edit a posted document, and only when the required row's column
			// 1 is a valid value.
			boolean isModifiablePost = ( !isRequired && ( userEmail.equals(emailEtudiant) ) );

			// Each item carries two arrays: the required row at [0] and the posted document, or
			// nulls, at [1]. onCheckBoxClick_1 relies on this layout.
			DataModel anItem = new DataModel(new String[][]{tbl_rowValue, tempDossier}, "", tbl_rowValue[2] +" (Quantité: "+ tbl_rowValue[9] +")",
					"", "" + image, "", "", 0, "",
					isRequired, isModifiable, false, isRequiredPost, isModifiablePost, false);
			arrayList.add(anItem);
		}

		// Header model for the tab: the year as title and the current colour from itemColorArray.
		dataModel = new DataModel(new String[0][], "" + anneeUniv, "", "", "", "", ""
				, ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false, false, false, false, false);

		dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
		adapter.addFrag(dummyFragment, "Dossiers à fournir");
		numColor++;
		if( numColor >= 8 ) numColor = 0;

		// The next tab is built from a fresh download when online, otherwise directly from local
		// rows.
		if( isInternetConnected() ){
			HashMap<String, String> fournitureScolaire = getListeFourniture(context_this, "" + idNiveau, "" + tblName_niveau, "" + anneeUniv, "" + idCible, 3, 4, 11, 5);
			geFournitureOnLine(context_this, fournitureScolaire);
		}
		else showFournitureOffLine();
	}


	/**
	 * Same push-then-download pattern for supplies, filtered on level id, level table, year
	 * (column 11) and target value (column 5). Every outcome continues to showFournitureOffLine.
	 */
	private void geFournitureOnLine(final Context context, final HashMap<String, String> item) {
		final ProgressDialog loading = ProgressDialog.show(context,"Patienter SVP...","Envoie en cours...",false,false);
		final String tblName = tblName_fourniture;
		final String[] tbl_rowLabel = tbl_rowLabel_fourniture;
		final String[] tbl_rowType = tbl_rowType_fourniture;

		StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loading.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							boolean error_get = jsonObject.getBoolean("error_get");
							String error_msg_get = jsonObject.getString("error_msg_get");
							if( !error_get ){
								JSONArray item = jsonObject.getJSONArray("item");
								JSONObject c;

								for (int i = 0; i < item.length(); i++) {
									try {
										c = item.getJSONObject(i);

										String [] tbl_rowValue = new String[tbl_rowLabel.length];
										tbl_rowValue[0] = "0";
										for(int j = 1; j < tbl_rowLabel.length; j++) {
											tbl_rowValue[j] = "" + c.getString("" + tbl_rowLabel[j]);
										}
										// Imported with the ByQuintEntry check over columns 0, 2,
										// 3, 4, 5 and 11.
										SavItemsController.importeItem_3(context, "" + dbName, dbVersion, tbl_rowLabel, tbl_rowValue
												, "" + tblName, "ByQuintEntry", 0, 2, 3, 4, 5, 11);
									} catch (JSONException e) {
										Toast.makeText(context, "" + "Erreur: ", Toast.LENGTH_LONG).show();
									}
								}
							}
						} catch(JSONException e) {
							Toast.makeText(context, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
						}
						showFournitureOffLine();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {loading.dismiss();
						Toast.makeText(context, "" +"Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
						showFournitureOffLine();
					}
				})
		{
			@Override
			protected Map<String,String> getParams(){
				Map<String,String> params = new HashMap<String, String>();

				// The true flags fix idOffLineIndex 0, idOnLineIndex 1 and idParentIndex 3 for
				// this table.
				final int dualEntryIndex = 10, singleEntryIndex = 4, idOffLineIndex = 0, idOnLineIndex = 1, labelIndex = 2, idParentIndex = 3, keyIndex = 1;

				final boolean isBddOnLine = true;
				final boolean isTableParentOnline = true;
				final boolean isTableParentOffline = true;

				final String typeOrdering = "ByQuardEntry";
				final String groupBy = "";
				final String orderBy = "";
				final String reqLimit = "";

				params.put("bddType", ""+ ((isBddOnLine) ? "1":"0") );
				params.put("tblName",""+tblName);
				params.put("idOffLineIndex",""+ ((isTableParentOffline) ? idOffLineIndex:keyIndex) );
				params.put("idOnLineIndex",""+ ((isTableParentOnline) ? idOnLineIndex:keyIndex) );
				params.put("labelIndex",""+labelIndex);
				params.put("idParentIndex",""+ ((isTableParentOnline) ? idParentIndex:keyIndex) );

				params.put("singleEntryIndex",""+singleEntryIndex);
				params.put("dualEntryIndex",""+dualEntryIndex);

				params.put("reqGroup",""+groupBy);
				params.put("reqOrder",""+orderBy);
				params.put("reqLimit",""+reqLimit);

				params.put("typeReqGet",""+typeOrdering);

				for(int n=1; n<tbl_rowLabel.length; n++) {
					int n2 = n-1;
					params.put("tbl_rowLabel["+(n2)+"]",""+tbl_rowLabel[n]);
					params.put("tbl_rowType["+(n2)+"]",""+tbl_rowType[n]);

					for(int n_2=0; n_2<1; n_2++) {
						if (n == 3) {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + idNiveau);
						} else if (n == 4) {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + tblName_niveau);
						}
						else if (n == 11) {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + anneeUniv);
						}
						else if (n == 5) {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + idCible);
						}
						else {
							params.put("tbl_rowValue_search[" + (n_2) + "][" + (n2) + "]", "" + tbl_rowLabel[n]);
						}
					}
				}
				int nbrPost = Integer.parseInt("" + item.get("nbrData"));
				for (int n_1=0; n_1<nbrPost; n_1++) {
					for(int n=1; n<tbl_rowLabel.length; n++) {
						int n_2 = n-1;
						params.put("tbl_rowValue_add["+(n_1)+"]["+(n_2)+"]",""+item.get(""+tbl_rowLabel[n]+"_"+n_1));
					}
					params.put("typeReqAdd["+(n_1)+"]","insert");
					params.put("typeReqCheck["+(n_1)+"]","ByQuintEntry");
				}
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(stringRequest,"req_login");
	}

	/**
	 * Adds the second tab to the adapter created by showDossierScolariteOffLine. Its items carry
	 * only the supply row at TBL_STRING[0].
	 */
	private void showFournitureOffLine(){
		String[] tbl_rowLabel = tbl_rowLabel_fourniture;
		arrayList = new ArrayList<>();
		HashMap<String, String> fournitureScolaire = getListeFourniture(context_this, "" + idNiveau, "" + tblName_niveau, "" + anneeUniv, "" + idCible, 3, 4, 11, 5);
		int nbrData = Integer.parseInt("" + fournitureScolaire.get("nbrData"));

		for (int i = 0; i < nbrData; i++) {
			String[] tbl_rowValue = new String[tbl_rowLabel.length];
			for(int j = 0; j < tbl_rowLabel.length; j++) {
				tbl_rowValue[j] = fournitureScolaire.get(tbl_rowLabel[j]+"_"+i);
			}
			// Same rule as the document tab: the flag depends on column 1, and editing needs the
			// scolariteFraisAjouter right.
			boolean isRequired = ArrayUtils.contains(Constantes.INVALID_VALUES, tbl_rowValue[1]);
			boolean isModifiable = ( isRequired && sessionManager2.scolariteFraisAjouter );

			DataModel anItem = new DataModel(new String[][]{tbl_rowValue}, "", ""+tbl_rowValue[2],
					"", "", "", "", 0, "",
					isRequired, isModifiable, false, false, false, false);
			arrayList.add(anItem);
		}
		dataModel = new DataModel(new String[0][], "" + anneeUniv, "", "", "", "", ""
				, ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false, false, false, false, false);

		dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
		adapter.addFrag(dummyFragment, "Fourniture à apporter");
		numColor++;
		if( numColor >= 8 ) numColor = 0;

		// Moves on to the class tab, refreshing the learner rows first when online.
		if( isInternetConnected() ){
		    getNiveauxEtudiantOnLine();
		}
		else showNiveauOffLine();
	}

	/**
	 * Downloads the learner-table rows into local storage, then builds the class tab in every
	 * outcome. Its messages are in English when the school is in arrayEnglishEcoleId.
	 */
	private void getNiveauxEtudiantOnLine() {
	    String loadingTitle = "Patienter SVP...", loadingText = "Envoie en cours...";
	    if( Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole) ) {
	        loadingTitle = "Please wait ...";
	        loadingText = "Sending ...";
        }
		final ProgressDialog loading = ProgressDialog.show(context_this,""+loadingTitle,""+loadingText,false,false);
		RequestQueue cacheQueue = Volley.newRequestQueue(this);
		cacheQueue.getCache().clear();
		cacheQueue.stop();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loading.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							boolean error_get = jsonObject.getBoolean("error_get");
							String error_msg_get = jsonObject.getString("error_msg_get");
							if( !error_get ){
								JSONArray item = jsonObject.getJSONArray("item");
								JSONObject c;

								for (int i = 0; i < item.length(); i++) {
									try {
										c = item.getJSONObject(i);

										String [] tbl_rowValue = new String[tbl_rowLabel_etudiant.length];
										tbl_rowValue[0] = "0";
										for(int j = 1; j < tbl_rowLabel_etudiant.length; j++) {
											tbl_rowValue[j] = "" + c.getString("" + tbl_rowLabel_etudiant[j]);
										}
										// Imported with the ByTrialEntry check over columns 2, 3
										// and 10, with zeros in the other index slots.
										SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tbl_rowLabel_etudiant, tbl_rowValue
												, "" + tblName_etudiant_demande, "ByTrialEntry", 0, 0, 2, 3, 10, 0);
									} catch (JSONException e) {
										String msg = e.getMessage();
										Toast.makeText(getApplicationContext(), "" +msg, Toast.LENGTH_LONG).show();
									}
								}
							}
						} catch(JSONException e) {
							String msg = e.getMessage();
							Toast.makeText(context_this, "" +msg, Toast.LENGTH_LONG).show();
						}
						showNiveauOffLine();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {loading.dismiss();
						String errorMsg = "Erreur! Problème de connexion";
						if( Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole) )
						    errorMsg = "Eror! Connection problem";
						Toast.makeText(context_this, ""+errorMsg, Toast.LENGTH_LONG).show();
						showNiveauOffLine();
					}
				})
		{
			@Override
			protected Map<String,String> getParams(){
				Map<String,String> params = new HashMap<String, String>();

				final int dualEntryIndex = 2, singleEntryIndex = 1, idOffLineIndex = 0, idOnLineIndex = 0, labelIndex = 1, idParentIndex = 2, keyIndex = 1;

				final boolean isBddOnLine = true;
				final boolean isTableParentOnline = true;
				final boolean isTableParentOffline = true;

				final String typeOrdering = "ByDualEntry";
				final String groupBy = "";
				final String orderBy = "";
				final String reqLimit = "";

				params.put("bddType", ""+ ((isBddOnLine) ? "1":"0") );
				params.put("tblName",""+tblName_etudiant_demande);
				params.put("idOffLineIndex",""+ ((isTableParentOffline) ? idOffLineIndex:keyIndex) );
				params.put("idOnLineIndex",""+ ((isTableParentOnline) ? idOnLineIndex:keyIndex) );
				params.put("labelIndex",""+labelIndex);
				params.put("idParentIndex",""+ ((isTableParentOnline) ? idParentIndex:keyIndex) );

				params.put("singleEntryIndex",""+singleEntryIndex);
				params.put("dualEntryIndex",""+dualEntryIndex);

				params.put("reqGroup",""+groupBy);
				params.put("reqOrder",""+orderBy);
				params.put("reqLimit",""+reqLimit);

				params.put("typeReqGet",""+typeOrdering);

				for(int n=1; n<tbl_rowLabel_etudiant.length; n++) {
					int n2 = n-1;
					params.put("tbl_rowLabel["+(n2)+"]",""+tbl_rowLabel_etudiant[n]);
					params.put("tbl_rowType["+(n2)+"]",""+ etudiantTableRowType[n]);

					// The single search row puts idEtudiant at the position of column 3 and each
					// column's own label everywhere else.
					for(int n_2=0; n_2<1; n_2++)
						if(n==3)
							params.put("tbl_rowValue_search["+(n_2)+"]["+(n2)+"]",""+idEtudiant);
						else
							params.put("tbl_rowValue_search["+(n_2)+"]["+(n2)+"]",""+tbl_rowLabel_etudiant[n]);
				}
				return params;
			}
		};
		stringRequest.setShouldCache(false);
		AppController.getInstance().addToRequestQueue(stringRequest,"req_login");
	}

	/**
	 * Builds the last tab from every enrolment row found for the learner's matricule (key column
	 * 2), one item per row whose level exists locally.
	 */
	private void showNiveauOffLine(){
		arrayList = new ArrayList<>();
		HashMap<String, String> item = NiveauActivity.getEtudiant(context_this, "" + matriculEtudiant, 2, "" + Constantes.TBL_TYPE_INSCRIPTION[0]);
		int nbrNiveau = Integer.parseInt("" + item.get("nbrData"));

		for (int i = 0; i < nbrNiveau; i++) {
			// Column 3 of each enrolment row is its level and column 10 its year.
			String niveauValue = item.get(""+tbl_rowLabel_etudiant[3]+"_"+i);
			String anneeUniv_ = item.get("" + tbl_rowLabel_etudiant[10] + "_" + i);
			HashMap<String, String> itemNiv = NiveauActivity.getListeNiveau(context_this, ""+niveauValue);

			// Rows whose level is not stored locally are skipped without a message.
			if(Integer.parseInt("" + itemNiv.get("nbrData")) > 0){
				String[] tbl_rowValue = new String[tblRowLabel_niveau.length];
				for(int j = 0; j < tblRowLabel_niveau.length; j++) {
					tbl_rowValue[j] = "" + itemNiv.get(tblRowLabel_niveau[j] + "_0");
				}

				// the current level is highlighted
				String tilteImg = ""+ itemNiv.get(tblRowLabel_niveau[2] + "_0");
				if( idNiveau.equals(niveauValue) ) {
					tilteImg = "<b><span style=\"color:red;\">" + tilteImg + "</span></b>";
				}
				// Each item shows the level name, the enrolment's level id and its year.
				DataModel anItem = new DataModel(new String[][]{tbl_rowValue}, ""+niveauValue, ""+ tilteImg,
						"Niveau", "" + anneeUniv_, "", "Numérotation", 0, "",
						false, false, false, false, false, false);
				arrayList.add(anItem);
			}
		}
		String classesLabel = "Classes";
		if( Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole) )
			classesLabel = "Levels";
		dataModel = new DataModel(new String[0][], ""+classesLabel+": " + anneeUniv, "", "", "", "", ""
				, ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false, false, false, false, false);

		dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
		adapter.addFrag(dummyFragment, ""+classesLabel);
		numColor++;
		if( numColor >= 8 ) numColor = 0;

		// Attaching the adapter is the last step of the chain, so the tabs appear only once all
		// three have been added.
		viewPager.setAdapter(adapter);
	}

	// for Scolarite
	public static HashMap<String, String> getListeDossierScolarite(Context context, String idNiveau, String tblNameNiveau,
			String annee, String idCible, int colIndexIdNiveau, int colIndexTblNameNiveau, int colIndexAnnee, int colIndexCible){

		// Builds a search row where every column holds its own label, except the four given
		// indices, which get the given values. For example, cols 3, 4, 8 and 10 with level "7" set
		// positions 3, 4, 8 and 10. The rows are then read with ByQuardEntry, sorted on columns 2,
		// 11 and 12.
		final String tblName_scolariteDossier = EtudiantDemandeActivity.tblName_scolariteDossier;
		final String[] tbl_rowLabel_scolariteDossier = EtudiantDemandeActivity.tbl_rowLabel_scolariteDossier;
		String[] tbl_rowValue_scolariteDossier = new String[tbl_rowLabel_scolariteDossier.length];
		for(int n = 0; n < tbl_rowLabel_scolariteDossier.length; n++){
			String valueToInsert = tbl_rowLabel_scolariteDossier[n];
			if (n == colIndexIdNiveau) valueToInsert = idNiveau;
			else if (n == colIndexTblNameNiveau) valueToInsert = tblNameNiveau;
			else if (n == colIndexAnnee) valueToInsert = annee;
			else if (n == colIndexCible) valueToInsert = idCible;
			tbl_rowValue_scolariteDossier[n] = valueToInsert;
		}
		HashMap<String, String> item = Utils.getDataBaseManager(context, ""+dbName, dbVersion, tblName_scolariteDossier, tbl_rowLabel_scolariteDossier)
				.getEntry("" + "ByQuardEntry", tbl_rowLabel_scolariteDossier, tbl_rowValue_scolariteDossier, "" + tblName_scolariteDossier, 0, 0, colIndexIdNiveau, colIndexTblNameNiveau, colIndexAnnee
				, colIndexCible, "", "ORDER BY "+tbl_rowLabel_scolariteDossier[2]+" ASC, "+tbl_rowLabel_scolariteDossier[11]+" ASC,"+tbl_rowLabel_scolariteDossier[12]+" ASC", "", "");
		return item;
	}

	// for Dossier
	public static HashMap<String, String> getListeDossiers(Context context, String idCible, String tblNameCible,
			String idDossier, String tblNameDossier, int colIndexIdCible, int colIndexTblNameCible, int colIndexIdDossier, int colIndexTblNameDossier){

		final String tblName_dossier = EtudiantDemandeActivity.tblName_dossier;
		final String[] tbl_rowLabel_dossier = EtudiantDemandeActivity.tbl_rowLabel_dossier;
		String[] tbl_rowValue_dossier = new String[tbl_rowLabel_dossier.length];
		for(int n = 0; n < tbl_rowLabel_dossier.length; n++){
			String valueToInsert = tbl_rowLabel_dossier[n];
			// The else-if order means that when two indices coincide, the earlier parameter wins.
			// In the call with 3, 4, 3, 4, only idCible and tblNameCible are placed.
			if (n == colIndexIdCible) valueToInsert = idCible;
			else if (n == colIndexTblNameCible) valueToInsert = tblNameCible;
			else if (n == colIndexIdDossier) valueToInsert = idDossier;
			else if (n == colIndexTblNameDossier) valueToInsert = tblNameDossier;
			tbl_rowValue_dossier[n] = valueToInsert;
		}
		// Posted documents are sorted on columns 2, 8 and 1. The result uses the usual "nbrData"
		// and "<label>_<row>" map shape.
		HashMap<String, String> item = Utils.getDataBaseManager(context, ""+dbName, dbVersion, tblName_dossier, tbl_rowLabel_dossier)
				.getEntry("" + "ByQuardEntry", tbl_rowLabel_dossier, tbl_rowValue_dossier, "" + tblName_dossier, 0, 0, colIndexIdCible, colIndexTblNameCible, colIndexIdDossier
				, colIndexTblNameDossier, "", "ORDER BY "+tbl_rowLabel_dossier[2]+" ASC, "+tbl_rowLabel_dossier[8]+" ASC,"+tbl_rowLabel_dossier[1]+" ASC", "", "");
		return item;
	}


	// getListeFourniture
	public static HashMap<String, String> getListeFourniture(Context context, String idNiveau, String tblNameNiveau,
			String annee, String idCible, int colIndexIdNiveau, int colIndexTblNameNiveau, int colIndexAnnee, int colIndexCible){

		// Same search-row construction as the document query, for the supply table.
		final String tblName_fourniture = EtudiantDemandeActivity.tblName_fourniture;
		final String[] tbl_rowLabel_fourniture = EtudiantDemandeActivity.tbl_rowLabel_fourniture;
		String[] tbl_rowValue_fourniture = new String[tbl_rowLabel_fourniture.length];
		for(int n = 0; n < tbl_rowLabel_fourniture.length; n++){
			String valueToInsert = tbl_rowLabel_fourniture[n];
			if (n == colIndexIdNiveau) valueToInsert = idNiveau;
			else if (n == colIndexTblNameNiveau) valueToInsert = tblNameNiveau;
			else if (n == colIndexAnnee) valueToInsert = annee;
			else if (n == colIndexCible) valueToInsert = idCible;
			tbl_rowValue_fourniture[n] = valueToInsert;
		}
		// Supplies are sorted on columns 2, 5 and 1.
		HashMap<String, String> item = Utils.getDataBaseManager(context, ""+dbName, dbVersion, tblName_fourniture, tbl_rowLabel_fourniture)
				.getEntry("" + "ByQuardEntry", tbl_rowLabel_fourniture, tbl_rowValue_fourniture, "" + tblName_fourniture, 0, 0, colIndexIdNiveau, colIndexTblNameNiveau, colIndexAnnee
				, colIndexCible, "", "ORDER BY "+tbl_rowLabel_fourniture[2]+" ASC, "+tbl_rowLabel_fourniture[5]+" ASC,"+tbl_rowLabel_fourniture[1]+" ASC", "", "");

		return item;
	}

    // Pour le menu

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        DrawerLayout drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    // Fragment showing the list of one tab
    public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
        /**
         * Holds the tab title, background colour and item list passed to the second constructor.
         */
        String title;
        int color;
        List<DataModel> listItem;
        private Activity activity;
        private Context context;

        /**
         * Kept because the fragment manager recreates fragments through a public no-argument
         * constructor. This one leaves every field unset.
         */
        public DummyFragment() {
        }

        @SuppressLint("ValidFragment")
        public DummyFragment(Activity activity, Context context, DataModel dataModel, List<DataModel> arrayList) {
            this.activity = activity;
            this.context = context;
            // Colour and title come from the tab's header model, not from the list items.
            color = dataModel.IMAGE_SRC_ITEM;
            title = dataModel.LABEL_ITEM_LEVL_1;
            listItem = arrayList;
        }

        /**
         * Inflates the tab, paints its background and lists the items through DessertAdapter_2,
         * with this fragment as the click listener.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.dummy_fragment, container, false);

            // set background color
            FrameLayout frame = (FrameLayout) view.findViewById(R.id.dummyfrag_bg);
            frame.setBackgroundColor(color);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity().getBaseContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            DessertAdapter_2 adapter = new DessertAdapter_2(activity, context, listItem, this);
            recyclerView.setAdapter(adapter);

            return view;
        }

        /**
         * Lets the learner add or edit their own posted document (tab 0), or edit a supply (tab
         * 1). Only runs when the signed-in e-mail equals the learner's e-mail.
         */
        @Override
        public void onCheckBoxClick_1(View v, DataModel dataModel, final int position, Context context, Activity activity) {
            if( userEmail.equals(emailEtudiant) ) {
                if( numTab == 0 || numTab == 1 ) {
                    Date date = new Date();
                    CharSequence dtTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());
                    CharSequence dtDate = DateFormat.format("yyyy-MM-dd", date.getTime());
                    CharSequence dtHeure = DateFormat.format("HH:mm", date.getTime());

                    DataModel_4 dataModel4;
                    String typeReqAdd = "update", strTitle = "Modifier";
                    // This is the item's own posted-document array, changed in place. The last two
                    // positions get the user id and the current timestamp.
                    String [] tempDossier = dataModel.TBL_STRING[1];
                    tempDossier[tempDossier.length - 2] = "" +userId;
                    tempDossier[tempDossier.length - 1] = "" +dtTime;

                    if( numTab == 0 ) {
                        // nothing posted yet for this dossier: build a new entry
                        if (tempDossier[0] == null) {
                            typeReqAdd = "insert";
                            strTitle = dataModel.TBL_STRING[0][2] + ": Ajouter";

                            // Column 11 of the required row selects the file extension. A value
                            // that is not numeric keeps index 0.
                            int numExtension = 0;
                            try {
                                numExtension = Integer.parseInt("" + dataModel.TBL_STRING[0][11]);
                            } catch (Exception e) {
                                // keeps 0, the first format (docx)
                            }

                            // The loop stops before the last two positions, so the user id and
                            // timestamp written above are kept.
                            for (int j = 0; j < (tempDossier.length - 2); j++) {
                                String inputType = "text";
                                if (Constantes.LIST_INPUT_TYPE.containsKey(tbl_rowType_dossier[j]))
                                    inputType = "" + Constantes.LIST_INPUT_TYPE.get(tbl_rowType_dossier[j]);

                                // Columns 3 to 6 link the new row to the learner and to the
                                // required document. Column 8 copies the format, and column 9
                                // builds the file address from ROOT_LINK, the required document id
                                // and the chosen extension.
                                String itemToInsert = (j == 3) ? idEtudiant : (j == 4) ? tblName_etudiant_demande
                                        : (j == 5) ? dataModel.TBL_STRING[0][1] : (j == 6) ? tblName_scolariteDossier
                                        : (j == 8) ? dataModel.TBL_STRING[0][11] : (j == 9) ? AppConfig.ROOT_LINK + "/monecole/scolarite/dossiers/dossier" + dataModel.TBL_STRING[0][1] + "_etudiant." + Constantes.TBL_EXTENSION_DOSSIER[numExtension]
                                        : inputType.equals("datetime-local") ? "" + dtTime : inputType.equals("date") ? "" + dtDate : inputType.equals("time") ? "" + dtHeure : inputType.equals("number") ? "0" : "";

                                tempDossier[j] = itemToInsert;
                            }
                        }

                        // Fills the shared posted-document descriptor before opening the dialog.
                        dataString_dossier[3] = tempDossier;
                        dataString_dossier[4][2] = strTitle;
                        dataString_dossier[4][3] = typeReqAdd;

                        dataModel4 = new DataModel_4(dataString_dossier, new float[0][], dataInt_dossier
                                , new double[0][], new Boolean[][]{{true}}, dataString_2_dossier);
                    }
                    else {
                        dataString_fourniture[3] = tempDossier;
                        dataString_fourniture[4][2] = strTitle;
                        dataString_fourniture[4][3] = typeReqAdd;

                        dataModel4 = new DataModel_4(dataString_fourniture, new float[0][], dataInt_fourniture
                                , new double[0][], new Boolean[][]{{true}}, dataString_2_fourniture);
                    }

                    Utils.showAddDataDialog(context, getActivity(), dataModel4);
                }
            }
        }

        /**
         * Lets users with the scolariteFraisAjouter right edit the required-document row (tab 0)
         * or the supply row (tab 1). Both always open an "update" dialog titled "Modifier".
         */
        @Override
        public void onCheckBoxClick(View v, DataModel dataModel, final int position, Context context, Activity activity) {
            if(sessionManager2.scolariteFraisAjouter) {
                if( numTab == 0 || numTab == 1 ) {
                    Date date = new Date();
                    CharSequence dtTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime());

                    DataModel_4 dataModel4;
                    String typeReqAdd = "update", strTitle = "Modifier";
                    String [] tempDossier;

                    if( numTab == 0 ) {
                        strTitle = "Modifier";
                        // Edits the item's own row array in place. Its last two positions get the
                        // user's e-mail and the current timestamp.
                        tempDossier = dataModel.TBL_STRING[0];

                        tempDossier[tempDossier.length - 2] = "" +userEmail;
                        tempDossier[tempDossier.length - 1] = "" +dtTime;

                        dataString_scolariteDossier[3] = tempDossier;
                        dataString_scolariteDossier[4][2] = strTitle;
                        dataString_scolariteDossier[4][3] = typeReqAdd;

                        dataModel4 = new DataModel_4(dataString_scolariteDossier, new float[0][], dataInt_scolariteDossier
                                , new double[0][], new Boolean[][]{{true}}, dataString_2_scolariteDossier);
                    }
                    else {
                        strTitle = "Modifier";
                        tempDossier = dataModel.TBL_STRING[0];

                        tempDossier[tempDossier.length - 2] = ""+userEmail;
                        tempDossier[tempDossier.length - 1] = ""+dtTime;

                        dataString_fourniture[3] = tempDossier;
                        dataString_fourniture[4][2] = strTitle;
                        dataString_fourniture[4][3] = typeReqAdd;

                        dataModel4 = new DataModel_4(dataString_fourniture, new float[0][], dataInt_fourniture
                                , new double[0][], new Boolean[][]{{true}}, dataString_2_fourniture);
                    }

                    Utils.showAddDataDialog(context, getActivity(), dataModel4);
                }
            }
        }

        /**
         * Taps on the item itself do nothing.
         */
        @Override
        public void onItemClick(View v, DataModel dataModel, final int position, Context context, Activity activity) {
        }
    }

    // Pager adapter holding the tabs
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept in two parallel lists in the order addFrag was called, so
         * a position is also the tab index used by numTab.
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


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if( sessionManager2.IS_LOGGEDING ) {
            getMenuInflater().inflate(R.menu.menu_ecole, menu);
            menu.findItem(R.id.action_add).setVisible(false);
            menu.findItem(R.id.action_switch).setVisible(false);
            AppController.SetMenuTitle(context_this, menu, idEcole);
        }
        else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }
    
        if( sessionManager2.IS_LOGGEDING ){
            // Fills the drawer header with the user's name, e-mail and circular member picture,
            // which is keyed by userId.
            String userName_ = this.userName +" "+ this.userSurname;
            userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
            userNameSurnameView.setText("" + userName_);

            userEmailView = (TextView) findViewById(R.id.userEmailView);
            userEmailView.setText(userEmail);

            userImgProfilView = (ImageView) findViewById(R.id.imageView);
            String urlImgMember = AppConfig.ROOT_LINK + "/telratroMembre/membre" + ""+userId + "_262.png";
            Glide.with(this)
                    .load(urlImgMember)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(EtudiantDemandeActivity.this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImgProfilView);
        }
    
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigation is handled by AppController with this school's labels. Returning false leaves
        // the item not shown as selected.
        AppController.NavigationItem(activity_this, context_this, item
                , ""+idEcole, ""+ labelEcole, ""+labelQuartier, "" + typeApprenant, "", "", "", "");
        drawer.closeDrawers();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppController handles the option, receiving the full learner and school context; the
        // base class is still called afterwards.
        AppController.OptionsItem(activity_this, context_this, item
                , "" + idEcole, "" + labelEcole, "" + typeApprenant, "" + labelQuartier
                , "", "" + idEtudiant, "" + emailEtudiant, "" + matriculEtudiant
                , "" + prenomNomEtudiant, "" + userIdEtudiant
                , "" + anneeUniv, "" + idNiveau, "" + idProfil, "" + labelProfil, sessionManager2);

        return super.onOptionsItemSelected(item);
    }

	/**
	 * Returns false when there is no active network, or when the active network is not connected.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return ( networkInfo != null && networkInfo.isConnected() );
	}


	/* For Photo Profil Upload */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Cancelled picks are ignored. A picked image is decoded and uploaded to the endpoint
		// chosen in the header-click listener.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_CANCELED){
			return;
		}
		if(requestCode == GALLERY){
			if(data != null){
				Uri contentURI = data.getData();
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
					uploadImage(bitmap, "" + AppConfig.url_savImage);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(context_this, "Failed!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/*** Save image to server ***/
	private void uploadImage(final Bitmap bitmap, final String url){
		// Sends the picked picture as a multipart POST. On success the screen is closed and
		// reopened with the same intent, so the header loads the new picture.
		final ProgressDialog loading = ProgressDialog.show(this,"Patienter SVP...","Envoie en cours...",false,false);

		VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
				new Response.Listener<NetworkResponse>() {
					@Override
					public void onResponse(NetworkResponse response) {
						loading.dismiss();

						rQueue.getCache().clear();
						rQueue.stop();
						try {
							// The reply must contain error_msg, imgUrl and error. If any is
							// missing, a JSONException is raised and only its message is shown.
							JSONObject jsonObject = new JSONObject(new String(response.data));

							String errorMsg = jsonObject.getString("error_msg");
							String imgUrl = jsonObject.getString("imgUrl");
							boolean error = jsonObject.getBoolean("error");

							Toast.makeText(getApplicationContext(), ""+errorMsg, Toast.LENGTH_SHORT).show();

							if( !error ) {
								EtudiantDemandeActivity.this.finish();
								startActivity(EtudiantDemandeActivity.this.getIntent());
							}
							else {
								Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_SHORT).show();
							}
						}
						catch(JSONException e){
							Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
						}

					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {loading.dismiss();
						rQueue.stop();
						Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_SHORT).show();
					}
				})
		{
			/*
			 * Parameters sent with the image
			 * */
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// largeurImage 262 matches the "_262.png" suffix in the picture addresses loaded
				// with Glide.
				Map<String, String> params = new HashMap<>();
				params.put("userId", "" + userIdEtudiant);
				params.put("idImage", "" + idEtudiant);
				params.put("image", "etudiant");
				params.put("largeurImage", "262");
				return params;
			}

			/*
			 * Here we are passing image by renaming it with a unique name
			 * */
			@Override
			protected Map<String, DataPart> getByteData() {
				Map<String, DataPart> params = new HashMap<>();
				// The current time in milliseconds names the uploaded file, for example
				// "1700000000000.png".
				long imagename = System.currentTimeMillis();
				params.put("filename", new DataPart(imagename + ".png", getFileDataFromDrawable(bitmap)));
				return params;
			}
		};

		// Sets an initial timeout of 0 ms, keeping the default retry count and backoff.
		volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy( 0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		rQueue = Volley.newRequestQueue(context_this);
		rQueue.add(volleyMultipartRequest);
	}

	/*
	 * Returns the given bitmap as PNG bytes, to be sent to the server
	 * */
	public byte[] getFileDataFromDrawable(Bitmap bitmap) {
		// PNG is lossless, so the quality value 80 has no effect on the output.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Downloads the exercise statement with id tbl_exosPlay[3] and imports it with the ByLabel
	 * check. It then calls showListEnonceeExosOffLine whatever the outcome.
	 */
	private static void GetListExosEnonceeOnLine(final Context context, final Activity activity, final String[] tbl_exosPlay
			, final String idMatiere, final int dataBaseVersion, final String dataBaseName, final String[] tbl_rowLabel, final String tblName){
		final ProgressDialog loading = ProgressDialog.show(context,"Patienter SVP...","Envoie en cours...",false,false);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_EXOS_ENONCEE,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loading.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The add flag and add message are read without being used. These
							// reads still require both keys in the reply, or the whole parse
							// fails.
							jsonObject.getBoolean("error_add");
							boolean error_search = jsonObject.getBoolean("error_search");
							jsonObject.getString("error_msg_add");
							String error_msg_search = jsonObject.getString("error_msg_search");
							if( !error_search ){
								JSONArray item = jsonObject.getJSONArray("item");
								JSONObject c;

								for (int i = 0; i < item.length(); i++) {
									try {
										c = item.getJSONObject(i);

										String [] tbl_rowValue = new String[tbl_rowLabel.length];
										tbl_rowValue[0] = "0";
										for(int j = 1; j < tbl_rowLabel.length; j++) {
											tbl_rowValue[j] = c.getString("" + tbl_rowLabel[j]);
										}
										SavItemsController.importeItem_2(context, "" + dataBaseName, dataBaseVersion, tbl_rowLabel, tbl_rowValue
												, tblName, "ByLabel", 0, 0);
									} catch (JSONException e) {
										Toast.makeText(context, "Erreur: ", Toast.LENGTH_LONG).show();
									}
								}
							}
							else {
								Toast.makeText(context, error_msg_search, Toast.LENGTH_LONG).show();
							}
						} catch(JSONException e) {
							Toast.makeText(context, "" + "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
						}
						showListEnonceeExosOffLine(context, activity, tbl_exosPlay, "" + idMatiere);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {loading.dismiss();
						showListEnonceeExosOffLine(context, activity, tbl_exosPlay, "" + idMatiere);
						Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
					}
				})
		{
			@Override
			protected Map<String,String> getParams(){
				Map<String,String> params = new HashMap<String, String>();
				// User id and e-mail are sent only when the session is signed in.
				if( sessionManager2.IS_LOGGEDING ) {
					params.put("userId", "" + userId);
					params.put("userEmail", "" + userEmail);
				}
				params.put("idEnoncee", "" + tbl_exosPlay[3]);
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(stringRequest,"req_login");
	}

	/**
	 * Opens the question screen only if the statement is stored locally. Every column is passed as
	 * "<label>_enonce", followed by the sheet address for the subject and statement, the two
	 * exercise ids and userIdEtudiant. If no statement is stored, nothing happens.
	 */
	static void showListEnonceeExosOffLine(Context context, Activity activity, String[] tbl_exosPlay, String idMatiere){
		String idEnoncee = tbl_exosPlay[3];
		String[] tbl_rowLabel_enonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;
		HashMap<String, String> itemEnonce = ExosEnonceActivity.getEnonceOffLine(context, "" + idEnoncee);
		if(Integer.parseInt("" + itemEnonce.get("nbrData")) > 0){
			Intent intent = new Intent(context, ExosQuestionActivity.class);
			for(int n = 0; n < tbl_rowLabel_enonce.length; n++) {
				intent.putExtra(tbl_rowLabel_enonce[n] + "_enonce", "" + itemEnonce.get(tbl_rowLabel_enonce[n] + "_0"));
			}
			String url_fiche = AppConfig.ROOT_LINK + "/exosAPosterAff_json.php?idMatiere=" + idMatiere + "&idEnoncee=" + idEnoncee;
			String idExosPlayOffLine = tbl_exosPlay[0];
			String idExosPlayOnLine = tbl_exosPlay[1];
			intent.putExtra("url_fiche", url_fiche);
			intent.putExtra("idExosPlayOffLine", idExosPlayOffLine);
			intent.putExtra("idExosPlayOnLine", idExosPlayOnLine);
			intent.putExtra("idOperateur_exosPlay", userIdEtudiant);
			activity.startActivity(intent);
		}
	}
}
