/*
 * Shows one school's tuition screen as up to three tabs (the fee schedule per profile, the latest
 * payments and the enrolled learners), all read from a local SQLite database. When the device is
 * online, that database is first synchronised with a server. onCreate resolves the school and the
 * signed-in user's rights, then starts a chain in which each network step hands off to the next,
 * on success or on error: profiles, fees, students, payments. Only after the last step are the
 * payment and student tabs rendered from the local tables. At each of its three branch points,
 * connectivity is checked again, and offline the chain jumps straight to the local reads. The
 * school identity, the year and the selected tab live in static fields so the nested fragment can
 * read them when routing clicks or opening the payment dialog.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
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
import com.google.android.gms.common.util.ArrayUtils;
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
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.ViewPagerAdapter;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.model.DataModel_4;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the drawer's item listener; drawer and options actions are handed to
 * AppController together with the current school fields.
 */
public class ScolariteEcoleActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener{
	private DrawerLayout drawer;
	private ViewPagerAdapter adapter;

	TextView userEmailView, userNameSurnameView, errorTextView;
	ImageView userImgProfilView;

	/**
	 * Static so that DummyFragment, a static nested class, can read them in its click handlers;
	 * onCreate sets them from the intent extras, and any extra that is absent leaves the value
	 * from an earlier instance.
	 */
	private static String labelEcole="", labelQuartier="", typeApprenant="", idEcole="", userEmail="";
	/**
	 * Position of the last selected tab (0 profiles, 1 payments, 2 students); DummyFragment reads
	 * it to decide what a card click or checkbox does.
	 */
	private static int numTab;

	/**
	 * Colour slot for the next tab added, cycled through 0..7 as an index into
	 * Constantes.itemColorArray.
	 */
	private int numColor;

	Context context_this;
	Activity activity_this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are rebuilt below, so saved fragments are not restored.
		super.onCreate(null);

		context_this = this;
		activity_this = this;
		Bundle extras = getIntent().getExtras();
		// With no extras at all, every static field, anneeUniv included, keeps whatever an earlier
		// instance of this screen left in it.
		if (extras != null) {
			if (extras.containsKey("idEcole")) {
				idEcole = "" + extras.getString("idEcole", "");
			}
			if (extras.containsKey("labelEcole")) {
				labelEcole = extras.getString("labelEcole", "");
			}
			if (extras.containsKey("labelQuartier")) {
				labelQuartier = extras.getString("labelQuartier", "");
			}
			if (extras.containsKey("typeApprenant")) {
				typeApprenant = extras.getString("typeApprenant", "");
			}
			if (extras.containsKey("anneeUniv")) {
				anneeUniv = extras.getString("anneeUniv", "");
			} else {
				// Without an explicit year, the current calendar year in four digits becomes the
				// school year used by every query and shown in the profile tab title.
				anneeUniv = "" + DateFormat.format("yyyy", new java.util.Date().getTime());
				Integer.parseInt(anneeUniv);
			}
		}
		// The local school row overrides the label extras; its map uses keys of the form
		// column_rowIndex plus nbrData, so only row 0 is read. The map must contain nbrData, since
		// parseInt of the text null throws.
		HashMap<String, String> infoEcole= EcoleActivity.getListeEcole(context_this, idEcole);
		int nbrData = Integer.parseInt("" + infoEcole.get("nbrData"));
		if (nbrData > 0) {
			labelEcole= "" + infoEcole.get(AppConfig.ECOLE_TABLE_ROW[2]+"_0");
			labelQuartier= "" + infoEcole.get(AppConfig.ECOLE_TABLE_ROW[3]+"_0");
			typeEnseignement= "" + infoEcole.get(AppConfig.ECOLE_TABLE_ROW[5]+"_0");
			// Only an exact match on this teaching-type text yields Elève; any other value,
			// including an empty one, yields Etudiant, which the student tab title later
			// pluralises.
			if (typeEnseignement.equals("Enseignement pré-universitaire")) {
				typeApprenant="Elève";
			} else {
				typeApprenant= "Etudiant";
			}
		}
		labelEcole= Utils.LABEL_SHORT(labelEcole);
		// Schools listed in arrayEnglishEcoleId get the English layout; the same membership test
		// picks English strings for every title and card text below.
		if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
			setContentView(R.layout.activity_tabs_header_ang);
		} else {
			setContentView(R.layout.activity_tabs_header_fr);
		}
		final Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
		viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		addBottomButton = (Button) findViewById(R.id.addBottomButton);
		final TabLayout tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
		final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
		ImageView imageHeader = (ImageView) findViewById(R.id.htab_header);
		errorTextView = (TextView) findViewById(R.id.errorTextView);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		arrayListIdProfil = new ArrayList<>();

		// Hidden until the rights check below; afterwards the tab listener shows or hides it per
		// tab for users who may add payments.
		fab = (FloatingActionButton) findViewById(R.id.fab_tabs_header);
		fab.hide();

		db = new SQLiteHandler(getApplicationContext());
		sessionManager2 = new SessionManager2(getApplicationContext());
		// setDroit must run before checkDroit, which fills the right flags
		// (scolaritePayementAjouter, scolaritePayementAccess, estUnResponsable, the admin flag at
		// index 2) that every display method reads.
		sessionManager2.checkLoggedIn();
		if (sessionManager2.IS_LOGGEDING) {
			// Fetching user details from SQLite
			HashMap<String, String> user = db.getUserDetails();
			// These values feed the drawer header, the default author of a new payment (surname
			// then name) and the matching of parents and students by email; for a logged-out user
			// they stay empty.
			userName = user.get("Nom");
			userSurname = user.get("Prenom");
			userEmail= user.get("E_Mail");
			userId= user.get("id");
			sessionManager2.setDroit(context_this, "" + userEmail, "" + userId, "" + idEcole, "", "");
			sessionManager2.checkDroit();
			if (sessionManager2.scolaritePayementAjouter || sessionManager2.IS_TELRATRO_ADMIN[2]) {
				fab.show();
				fab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			}
		}
		addBottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		addBottomButton.setVisibility(View.GONE);
		// The header image is requested by school id with an _800 suffix; the header drawable
		// shows until it loads, and disk caching keeps it for later visits.
		String IMG_URL= AppConfig.ROOT_LINK+"/ecole/ecole"+idEcole+"_800.png";
		Glide.with(this).load(IMG_URL)
				.crossFade()
				.thumbnail(0f)
				.placeholder(R.drawable.header)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageHeader);

		// Toolbar
		setSupportActionBar(toolbar);
		String screenTitle = "Scolarité";
		if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
			screenTitle = "Schooling";
		}
		if (getSupportActionBar() != null) {
			// The title joins the localised word with the school label already shortened by
			// Utils.LABEL_SHORT.
			getSupportActionBar().setTitle(screenTitle + ": " + labelEcole);
		}
		// setSupportActionBar just above supplies an action bar, so requireNonNull does not throw
		// here.
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// Tabs mirror the pager's adapter and stay empty until a display method at the end of the
		// chain calls viewPager.setAdapter.
		tabLayout.setupWithViewPager(viewPager);
		collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
				// The add button is offered only on the profile tab (0) and the student tab (2),
				// and only to users who may add payments; without that right, this listener never
				// changes the button.
				numTab = tab.getPosition();
				if (sessionManager2.scolaritePayementAjouter || sessionManager2.IS_TELRATRO_ADMIN[2]) {
					if (numTab==0 || numTab==2) {
						fab.show();
					} else {
						fab.hide();
					}
				}
			}
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// First branch point: online, the local profile rows are uploaded and the server's
		// imported before display; offline, the local rows are shown directly.
		boolean isOnline= isInternetConnected();
		if (isOnline) {
			HashMap<String, String> arrayListDataEcole= EcoleActivity.getListeProfil(context_this, "" + idEcole);
			getListProfilOnLine(arrayListDataEcole);
		} else {
			showListProfilOffLine();
		}
	}

	private static String anneeUniv="";
	private static int dbVersion=3;
	private static String dbName="magoenetmz508.db";
	private static String userId= "";
	private DataModel dataModelFragment;
	private SQLiteHandler db;
	private SessionManager2 sessionManager2;
	private String userName = "", userSurname = "";
	private static String typeEnseignement="";

	private static String tableNameCoutFormationExternat= "t_univ_finance_cout_formation";
	private static String[] tableRowCoutFormationExternat= AppConfig.TABLE_ROW_COUT_FORMATION_EXTERNAT;
	private HashMap<String, String> hashMapProfil= new HashMap<String, String>();
	private List<String> arrayListIdProfil= new ArrayList<String>();
	private List<String> arrayListIdNiveau_ = new ArrayList<String>();
	private DummyFragment dummyFragment;
	boolean isStudent = false, isParent = false;

	/**
	 * Sends the school's local profile rows to the server, asks for the server's rows and imports
	 * each returned item into t_profil_univ. It then always continues with showListProfilOffLine,
	 * whether the response parsed, failed to parse or the request failed.
	 */
	private void getListProfilOnLine(final HashMap<String, String> arrayListInfoEcole) {
		final String[] tbl_rowLabel= AppConfig.PROFIL_TABLE_ROW;
		final String[] tbl_rowType= AppConfig.PROFIL_TABLE_ROW_TYPE;
		final int tbl_row_singleID= 2, tbl_row_dualID= 3;
		// Modal and not cancellable, so the user waits until one of the two listeners dismisses
		// it.
		final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);
		final RequestQueue requestQueue= Volley.newRequestQueue(context_this);
		requestQueue.getCache().clear();
		requestQueue.stop();
		StringRequest stringRequest= new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					JSONObject responseJSON = new JSONObject(response);
					boolean error_get = responseJSON.getBoolean("error_get");
					String error_msg_get = responseJSON.getString("error_msg_get");
					String error_msg_add = responseJSON.getString("error_msg_add");
					String reqString_get = responseJSON.getString("reqString_get");
					String reqArray_get = responseJSON.getString("reqArray_get");
					// When error_get is true, nothing is imported and no message is shown; display
					// still proceeds with the local data.
					if (error_get == false) {
						JSONArray jsonArray = responseJSON.getJSONArray("item");
						int len = jsonArray.length();
						for (int i=0; i<len; i++) {
							try {
								JSONObject itemObj= jsonArray.getJSONObject(i);
								String[] tbl_rowValue_import= new String[tbl_rowLabel.length];
								// Slot 0 is the local row id and is always 0 on import; slots 1..n
								// are read by column name from the JSON item, so a missing key
								// makes a toast and skips only that item.
								tbl_rowValue_import[0]="0";
								for (int j=1; j<tbl_rowLabel.length; j++) {
									tbl_rowValue_import[j]= "" + itemObj.getString("" + tbl_rowLabel[j]);
								}
								// Each item goes through importeItem_3 with a ByTrialEntry type
								// and columns 2 and 3 passed as the key indices.
								SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tbl_rowLabel, tbl_rowValue_import, "t_profil_univ", "ByTrialEntry", 0, 0, tbl_row_singleID, tbl_row_dualID, tbl_row_dualID, 0);
							} catch (JSONException e) {
								Toast.makeText(context_this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					}
				} catch (JSONException e) {
					String Message= e.getMessage();
					Toast.makeText(context_this, ""+Message, Toast.LENGTH_LONG).show();
				}
				showListProfilOffLine();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loading.dismiss();
				Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
				showListProfilOffLine();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				//Creating parameters
				Map<String, String> params = new HashMap<String, String>();
				String tblName="t_profil_univ";
				int idOffLineIndex=0, idOnLineIndex=0, labelIndex=0, idParentIndex=0, singleEntryIndex=2, dualEntryIndex=1;
				String reqGroup="", reqOrder="", reqLimit="";
				int tbl_request_size= 1;
				params.put("bddType", "1");
				params.put("tblName", "" + tblName);
				params.put("idOffLineIndex", "" + idOffLineIndex);
				params.put("idOnLineIndex", "" + idOnLineIndex);
				params.put("labelIndex", "" + labelIndex);
				params.put("idParentIndex", "" + idParentIndex);
				params.put("singleEntryIndex", "" + singleEntryIndex);
				params.put("dualEntryIndex", "" + dualEntryIndex);
				params.put("reqGroup", reqGroup);
				params.put("reqOrder", "" + reqOrder);
				params.put("reqLimit", "" + reqLimit);
				params.put("typeReqGet", "BySingleEntry");
				// Column 0 is skipped, so the server-side arrays start from column 1:
				// tbl_rowLabel[0] carries PROFIL_TABLE_ROW[1]. In the one search row, each slot
				// repeats its column name, except j=3, which carries the school id.
				for (int j=1; j<tbl_rowLabel.length; j++) {
					params.put("tbl_rowLabel[" + (j - 1) + "]", "" + tbl_rowLabel[j]);
					params.put("tbl_rowType[" + (j - 1) + "]", "" + tbl_rowType[j]);
					for (int k = 0; k < tbl_request_size; k++) {
						String rowName= tbl_rowLabel[j];
						if (j==3) {
							rowName= idEcole;
						}
						params.put("tbl_rowValue_search[" + k + "][" + (j - 1) + "]", "" + rowName);
					}
				}
				// Each local profile row i is sent as tbl_rowValue_add[i][0..] with an insert
				// request and a ByDualEntry check; with nbrData 2, keys exist for i = 0 and 1
				// only.
				int nbrData = Integer.parseInt("" + arrayListInfoEcole.get("nbrData"));
				for (int i=0; i<nbrData; i++) {
					for (int j=1; j<tbl_rowLabel.length; j++) {
						String value= "" + arrayListInfoEcole.get(tbl_rowLabel[j] + "_" + i);
						params.put("tbl_rowValue_add[" + i + "][" + (j-1) + "]", value);
					}
					params.put("typeReqAdd["+i+"]", "insert");
					params.put("typeReqCheck["+i+"]", "ByDualEntry");
				}
				return params;
			}
		};
		// Responses are never served from cache, so each opening of the screen fetches fresh rows;
		// the request joins the application-wide queue under the tag req_login.
		stringRequest.setShouldCache(false);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
	}

	/**
	 * Rebuilds the profile id list and the per-profile lookup from the local table, then takes the
	 * second branch: online it syncs fees, offline it shows them at once.
	 */
	private void showListProfilOffLine() {
		arrayListIdProfil= new ArrayList<String>();
		hashMapProfil= new HashMap<String, String>();
		// Column 1 of PROFIL_TABLE_ROW holds the profile id used as the key below.
		int idIndex= 1;
		final HashMap<String, String> arrayListDataEcole= EcoleActivity.getListeProfil(context_this, "" + idEcole);
		int nbrData = Integer.parseInt("" + arrayListDataEcole.get("nbrData"));
		String[] tableIdProfil = new String[nbrData];
		final String[] tableRow_profil= AppConfig.PROFIL_TABLE_ROW;
		for (int i=0; i<nbrData; i++) {
			tableIdProfil[i] = arrayListDataEcole.get(tableRow_profil[idIndex] + "_" + i);
			arrayListIdProfil.add("" + arrayListDataEcole.get(tableRow_profil[idIndex] + "_" + i));
			// Re-keys each row by profile id instead of row index: for profile id 12, each column
			// col of that row is stored under col_12.
			for (String infoProfil : tableRow_profil) {
				hashMapProfil.put(infoProfil + "_" + tableIdProfil[i], arrayListDataEcole.get(infoProfil + "_" + i));
			}
		}

		boolean isOnline= isInternetConnected();
		if (isOnline) {
			// The local fee rows for these profile ids become the upload payload of the fee sync.
			HashMap<String, String> listeMontant= ScolariteEcoleActivity.getFraisScolariteOffLine_ecole(context_this, tableIdProfil);
			getFraisScolariteOnLine(listeMontant, "query", "");
		} else {
			showFraisScolariteOffLine();
		}
	}

	/**
	 * Returns local fee rows matching any of the given profile ids (ByArrayEntry), grouped by fee
	 * column 5 and ordered by column 1 descending, in the column_rowIndex map format with nbrData.
	 */
	public static HashMap<String, String> getFraisScolariteOffLine_ecole(final Context context, String[] tableIdProfil) {
		DataBaseManager dataBaseHandler= Utils.getDataBaseManager(context, ""+dbName, dbVersion, tableNameCoutFormationExternat, tableRowCoutFormationExternat);
		String typeContains= "ByArrayEntry";
		String checkType= ""+typeContains;
		HashMap<String, String> results= dataBaseHandler.getEntry(checkType, tableRowCoutFormationExternat, tableIdProfil, ""+tableNameCoutFormationExternat, 0, 0, 0, 0, 5, 0, "GROUP BY "+tableRowCoutFormationExternat[5], "ORDER BY "+tableRowCoutFormationExternat[1]+" DESC", "", "");
		return results;
	}

	/**
	 * Builds a search row with the profile id at idProfileIndex, the school id at idEcoleIndex and
	 * every other slot holding its own column name. It then asks for ByDualEntry matches on those
	 * two indices, ordered by column 4 descending; if both indices are equal, the profile id takes
	 * the slot.
	 */
	public static HashMap<String, String> getFraisScolariteOffLine_profil(final Context context, final String idProfil, final int idProfileIndex, final String idEcole, final int idEcoleIndex) {
		String[] tbl_row= new String[tableRowCoutFormationExternat.length];
		for (int i=0; i<tableRowCoutFormationExternat.length; i++) {
			if (i==idProfileIndex) {
				tbl_row[i]= idProfil;
			} else {
				if (i==idEcoleIndex) {
					tbl_row[i]= idEcole;
				} else {
					tbl_row[i]= tableRowCoutFormationExternat[i];
				}
			}
		}
		DataBaseManager dataBaseHandler= Utils.getDataBaseManager(context, ""+dbName, dbVersion, tableNameCoutFormationExternat, tableRowCoutFormationExternat);
		String checkType= "ByDualEntry";
		HashMap<String, String> results= dataBaseHandler.getEntry(checkType, tableRowCoutFormationExternat, tbl_row, ""+tableNameCoutFormationExternat, 0, 0, 0, 0, idProfileIndex, idEcoleIndex, "", "ORDER BY "+tableRowCoutFormationExternat[4]+" DESC", "", "");
		return results;
	}

	/**
	 * Same search-row scheme for the payment table: contenu at index_, order at orderIndex,
	 * ByDualEntry on those two columns, no ordering or limit; when index_ equals orderIndex,
	 * contenu takes the slot.
	 */
	public static HashMap<String, String> getPayementScolariteOffLine(final Context context, final String contenu, final int index_, final String order, final int orderIndex) {
		final String[] tableRowLabel = AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW;
		final String[] tbl_row_search = new String[tableRowLabel.length];
		final int searchIndex = index_;
		for (int i = 0; i < tbl_row_search.length; i++) {
			if (i == searchIndex) {
				tbl_row_search[i] = contenu;
			} else {
				if (i == orderIndex) {
					tbl_row_search[i] = order;
				} else {
					tbl_row_search[i] = tableRowLabel[i];
				}
			}
		}
		final String tableNamePayementScolarite= "t_univ_finance_paye_formation";
		final String checkType= "ByDualEntry";
		DataBaseManager bddManager = Utils.getDataBaseManager(context, "" + dbName, dbVersion, tableNamePayementScolarite, tableRowLabel);
		HashMap<String, String> results = bddManager.getEntry(checkType, tableRowLabel, tbl_row_search, "" + tableNamePayementScolarite, 0, 0, 0, 0, searchIndex, orderIndex, "", "", "", "");
		return results;
	}

	/**
	 * Runs one hand-built query joining payments to students, levels and profiles, and returns up
	 * to 200 rows keyed column_n, with nbrData = n. Each row holds every payment column plus
	 * matricule, both names, school email, level label and profile label. These are stored under
	 * names taken from ETUDIANT_TABLE_ROW_2, NIVEAU_TABLE_ROW_2 and PROFIL_TABLE_ROW, so those
	 * entries must equal the SQL aliases for getColumnIndex to find them.
	 */
	public static HashMap<String, String> getPayementScolariteOffLine_ecoleSimple(final Context context, final String contenu, final String columIndex, final String anneeScolaire, final String searchValue) {
		final String[] tbl_row = AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW;
		final String[] tbl_row_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
		final String[] tbl_row_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
		final String[] tbl_row_profil = AppConfig.PROFIL_TABLE_ROW;
		final String tblName = "t_univ_finance_paye_formation";
		DataBaseManager bddManager = Utils.getDataBaseManager(context, "" + dbName, dbVersion, tblName, tbl_row);
		String reqStrGet = "SELECT ";
		// Every payment column, the last one included, gets a comma after it, because the joined
		// student, level and profile columns follow; only the labelProfil alias ends the list.
		for (int i = 0; i < tbl_row.length; i++) {
			String endStr = ", ";
			if (i == tbl_row.length - 1) {
				endStr = ", ";
			} else {
				endStr = ",  ";
			}
			reqStrGet = reqStrGet + tblName + "." + tbl_row[i] + " AS " + tbl_row[i] + endStr;
		}
		reqStrGet = reqStrGet + "t_inscrit_etudiant.matricul AS matricul, ";
		reqStrGet = reqStrGet + "t_inscrit_etudiant.nomEtudiant AS nomEtudiant, ";
		reqStrGet = reqStrGet + "t_inscrit_etudiant.prenomEtudiant AS prenomEtudiant, ";
		reqStrGet = reqStrGet + "t_inscrit_etudiant.emailTelratroEtudiant AS emailTelratroEtudiant, ";
		reqStrGet = reqStrGet + "t_niveau_univ.libelle AS libelle, ";
		reqStrGet = reqStrGet + "t_profil_univ.labelProfil AS labelProfil ";
		// Payment column 2 is the student id; levels join on idNiveau and profiles on idProfil, so
		// a payment lacking any of these matches is left out.
		reqStrGet = reqStrGet + " FROM " + tblName + " INNER JOIN t_inscrit_etudiant ON " + tblName + "." + tbl_row[2] + "=t_inscrit_etudiant.idEtudiant INNER JOIN t_niveau_univ ON t_inscrit_etudiant.idNiveau=t_niveau_univ.idLibelle INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";
		// With a search term the WHERE clause already exists, so the main filter is chained with
		// AND; without one, the filter opens the WHERE itself.
		String strConj = "AND";
		if (!searchValue.equals("")) {
			// Quotes are doubled so the value stays inside the SQL literal
			String searchSql = searchValue.replace("'", "''");
			reqStrGet = reqStrGet + "  WHERE (" + tblName + "." + tbl_row[5] + " LIKE '%" + searchSql + "%' OR " + tblName + "." + tbl_row[7] + " LIKE '%" + searchSql + "%' OR " + tblName + "." + tbl_row[7] + " LIKE '%" + searchSql + "%' OR " + tblName + "." + tbl_row[7] + " LIKE '%" + searchSql + "%' OR " + tblName + "." + tbl_row[7] + " LIKE '%" + searchSql + "%') ";
		} else {
			strConj = " WHERE ";
		}
		// columIndex is written in as a column reference such as t_profil_univ.idEcoleMere, while
		// contenu and the year are placed in double quotes with any embedded double quote doubled.
		String contenuSql = String.valueOf(contenu).replace("\"", "\"\"");
		String anneeSql = String.valueOf(anneeScolaire).replace("\"", "\"\"");
		// For school 5 and no search, the tail reads WHERE t_profil_univ.idEcoleMere="5" AND
		// t_inscrit_etudiant.anneeUniv="<year>", followed by the ordering.
		reqStrGet = reqStrGet + " " + strConj + " " + columIndex + "=\"" + contenuSql + "\"" + "  AND t_inscrit_etudiant.anneeUniv=\"" + anneeSql + "\"";
		// Newest first by payment column 0, then column 1, capped at 200 rows.
		reqStrGet = reqStrGet + " ORDER BY " + tblName + "." + tbl_row[0] + " DESC, " + tblName + "." + tbl_row[1] + " DESC LIMIT 0, 200";
		HashMap<String, String> results = new HashMap<>();
		int n = 0;
		try {
			Cursor c = bddManager.getEntryByStringReq("" + reqStrGet);
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
			// runs and nbrData is 0.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				for (int i = 0; i < tbl_row.length; i++) {
					results.put(tbl_row[i] + "_" + n, c.getString(c.getColumnIndex(tbl_row[i])));
				}
				results.put(tbl_row_etudiant[2] + "_" + n, c.getString(c.getColumnIndex(tbl_row_etudiant[2])));
				results.put(tbl_row_etudiant[4] + "_" + n, c.getString(c.getColumnIndex(tbl_row_etudiant[4])));
				results.put(tbl_row_etudiant[5] + "_" + n, c.getString(c.getColumnIndex(tbl_row_etudiant[5])));
				results.put(tbl_row_etudiant[14] + "_" + n, c.getString(c.getColumnIndex(tbl_row_etudiant[14])));
				results.put(tbl_row_niveau[2] + "_" + n, c.getString(c.getColumnIndex(tbl_row_niveau[2])));
				results.put(tbl_row_profil[2] + "_" + n, c.getString(c.getColumnIndex(tbl_row_profil[2])));
				c.moveToNext();
				n++;
			}
			c.close();
		} catch (Exception e) {
			String msg = "Erreur de recupération tableau! ";
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
		results.put("nbrData", "" + n);
		return results;
	}

	/**
	 * Same query as getPayementScolariteOffLine_ecoleSimple, except that payment column 4 is
	 * summed and ordering uses column 1 only. With no GROUP BY, SQL aggregation yields a single
	 * row, even when nothing matches, in which case its values are null. For a per-student filter,
	 * row 0 therefore carries the total, while its other payment columns come from one of the
	 * matched rows.
	 */
	public static HashMap<String, String> getPayementScolariteOffLine_ecoleSomme(final Context context, final String contenu, final String columIndex, final String anneeScolaire, final String searchValue) {
		final String[] tbl_row = AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW;
		final String[] tbl_row_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
		final String[] tbl_row_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
		final String[] tbl_row_profil = AppConfig.PROFIL_TABLE_ROW;
		final String tblName = "t_univ_finance_paye_formation";
		DataBaseManager bddManager = Utils.getDataBaseManager(context, "" + dbName, dbVersion, tblName, tbl_row);
		String reqStrGet = "SELECT ";
		for (int i = 0; i < tbl_row.length; i++) {
			String endStr = ", ";
			if (i == tbl_row.length - 1) {
				endStr = ", ";
			} else {
				endStr = ",  ";
			}
			// Index 4 is the amount column; for example, payments of 500000 and 250000 give
			// 750000, which showEtudiantOffLine reads under the same key.
			if (i== 4) {
				reqStrGet = reqStrGet + "SUM(" + tblName + "." + tbl_row[i] + ") AS " + tbl_row[i] + endStr;
			} else {
				reqStrGet = reqStrGet + tblName + "." + tbl_row[i] + " AS " + tbl_row[i] + endStr;
			}
		}
		reqStrGet = reqStrGet + "t_inscrit_etudiant.matricul AS matricul, ";
		reqStrGet = reqStrGet + "t_inscrit_etudiant.nomEtudiant AS nomEtudiant, ";
		reqStrGet = reqStrGet + "t_inscrit_etudiant.prenomEtudiant AS prenomEtudiant, ";
		reqStrGet = reqStrGet + "t_inscrit_etudiant.emailTelratroEtudiant AS emailTelratroEtudiant, ";
		reqStrGet = reqStrGet + "t_niveau_univ.libelle AS libelle, ";
		reqStrGet = reqStrGet + "t_profil_univ.labelProfil AS labelProfil ";
		reqStrGet = reqStrGet + " FROM " + tblName + " INNER JOIN t_inscrit_etudiant ON " + tblName + "." + tbl_row[2] + "=t_inscrit_etudiant.idEtudiant INNER JOIN t_niveau_univ ON t_inscrit_etudiant.idNiveau=t_niveau_univ.idLibelle INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";
		String strConj = "AND";
		if (!searchValue.equals("")) {
			// Quotes are doubled so the value stays inside the SQL literal
			String searchSql = searchValue.replace("'", "''");
			reqStrGet = reqStrGet + "  WHERE (" + tblName + "." + tbl_row[5] + " LIKE '%" + searchSql + "%' OR " + tblName + "." + tbl_row[7] + " LIKE '%" + searchSql + "%' OR " + tblName + "." + tbl_row[7] + " LIKE '%" + searchSql + "%' OR " + tblName + "." + tbl_row[7] + " LIKE '%" + searchSql + "%' OR " + tblName + "." + tbl_row[7] + " LIKE '%" + searchSql + "%') ";
		} else {
			strConj = " WHERE ";
		}
		String contenuSql = String.valueOf(contenu).replace("\"", "\"\"");
		String anneeSql = String.valueOf(anneeScolaire).replace("\"", "\"\"");
		reqStrGet = reqStrGet + " " + strConj + " " + columIndex + "=\"" + contenuSql + "\"" + "  AND t_inscrit_etudiant.anneeUniv=\"" + anneeSql + "\"";
		reqStrGet = reqStrGet + " ORDER BY " + tblName + "." + tbl_row[1] + " DESC LIMIT 0, 200";
		HashMap<String, String> results = new HashMap<>();
		int n = 0;
		try {
			Cursor c = bddManager.getEntryByStringReq("" + reqStrGet);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				for (int i = 0; i < tbl_row.length; i++) {
					results.put(tbl_row[i] + "_" + n, c.getString(c.getColumnIndex(tbl_row[i])));
				}
				results.put(tbl_row_etudiant[2] + "_" + n, c.getString(c.getColumnIndex(tbl_row_etudiant[2])));
				results.put(tbl_row_etudiant[4] + "_" + n, c.getString(c.getColumnIndex(tbl_row_etudiant[4])));
				results.put(tbl_row_etudiant[5] + "_" + n, c.getString(c.getColumnIndex(tbl_row_etudiant[5])));
				results.put(tbl_row_etudiant[14] + "_" + n, c.getString(c.getColumnIndex(tbl_row_etudiant[14])));
				results.put(tbl_row_niveau[2] + "_" + n, c.getString(c.getColumnIndex(tbl_row_niveau[2])));
				results.put(tbl_row_profil[2] + "_" + n, c.getString(c.getColumnIndex(tbl_row_profil[2])));
				c.moveToNext();
				n++;
			}
			c.close();
		} catch (Exception e) {
			// Unlike the simple variant, this toast shows the exception message itself.
			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		results.put("nbrData", "" + n);
		return results;
	}

	/**
	 * The search row puts contenu at orderIndex and order at column 4, then asks for ByDualEntry
	 * matches on those two, newest by column 0, limited to one row. showFraisScolariteOffLine
	 * passes (idProfil, anneeUniv, 5), so the profile id sits at column 5 and the year at column
	 * 4. If orderIndex were 4, contenu would take that slot and order would be dropped.
	 */
	public static HashMap<String, String> getFraisScolariteOffLine(final Context context, final String contenu, final String order, final int orderIndex) {
		String[] tbl_row= new String[tableRowCoutFormationExternat.length];
		for (int i=0; i<tableRowCoutFormationExternat.length; i++) {
			if (i==orderIndex) {
				tbl_row[i]= contenu;
			} else {
				if (i==4) {
					tbl_row[i]= order;
				} else {
					tbl_row[i]= tableRowCoutFormationExternat[i];
				}
			}
		}
		DataBaseManager dataBaseHandler= Utils.getDataBaseManager(context, ""+dbName, dbVersion, tableNameCoutFormationExternat, tableRowCoutFormationExternat);
		String checkType= "ByDualEntry";
		HashMap<String, String> results= dataBaseHandler.getEntry(checkType, tableRowCoutFormationExternat, tbl_row, ""+tableNameCoutFormationExternat, 0, 0, 0, 0, orderIndex, 4, "", "ORDER BY "+tableRowCoutFormationExternat[0]+" DESC", "LIMIT 0, 1", "");
		return results;
	}

	/**
	 * One tab page: a coloured background and a list of DataModel cards rendered by
	 * DessertAdapter_2, which reports clicks back through ItemListener. Its reactions depend on
	 * the outer static numTab, so one class serves all three tabs.
	 */
	public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener{

		/**
		 * A page built through this constructor has no list, colour or context; the tabs are
		 * always created with the four-argument constructor below.
		 */
		public DummyFragment(){
		}
		String title;
		List<DataModel> listItem;
		int color;

		private Context context;
		private Activity activity;

		public DummyFragment(final Activity activity, final Context context, final DataModel dataModel, final List<DataModel> list){
			this.activity = activity;
			this.context = context;
			// Background colour and tab title come from the tab's DataModel; the list reference is
			// kept as given.
			this.color = dataModel.IMAGE_SRC_ITEM;
			this.title = dataModel.LABEL_ITEM_LEVL_1;
			this.listItem = list;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
			View rootView= inflater.inflate(R.layout.dummy_fragment, container, false);
			FrameLayout frameLayout= (FrameLayout)rootView.findViewById(R.id.dummyfrag_bg);
			frameLayout.setBackgroundColor(color);
			RecyclerView recyclerView= (RecyclerView)rootView.findViewById(R.id.dummyfrag_scrollableview);
			// requireActivity throws when the fragment is detached, which cannot happen while
			// onCreateView runs.
			LinearLayoutManager linearLayoutManager= new LinearLayoutManager(requireActivity().getBaseContext());
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setHasFixedSize(true);
			DessertAdapter_2 dessertAdapter= new DessertAdapter_2(activity, context, listItem, this);
			recyclerView.setAdapter(dessertAdapter);
			return rootView;
		}

		@Override
		public void onItemClick(View view, DataModel item, int itemPosition, final Context context, final Activity activity) {
			// Routing follows the last selected tab: profile cards open ScolariteProfilActivity
			// with the school context and year. Payment and student cards both open
			// ScolariteEtudiantActivity; a student card takes the id from slot 1 of its student
			// row (ETUDIANT_TABLE_ROW_2[1]).
			if (numTab==0) {
				Intent intent = new Intent(getContext(), ScolariteProfilActivity.class);
				intent.putExtra("idProfil", "" + item.ID_ITEM_LEVL_1);
				intent.putExtra("labelProfil", "" + item.LABEL_ITEM_LEVL_1);
				intent.putExtra("anneeUniv", "" + anneeUniv);
				intent.putExtra("idEcole", "" + idEcole);
				intent.putExtra("labelEcole", "" + labelEcole);
				intent.putExtra("typeApprenant", "" + typeApprenant);
				startActivity(intent);
			} else if (numTab==1) {
				Intent intent = new Intent(getContext(), ScolariteEtudiantActivity.class);
				intent.putExtra("idEtudiant", "" + item.ID_ITEM_LEVL_2);
				startActivity(intent);
			} else if (numTab==2) {
				Intent intent = new Intent(getContext(), ScolariteEtudiantActivity.class);
				intent.putExtra("idEtudiant", "" + item.TBL_STRING[0][1]);
				startActivity(intent);
			}
		}

		@Override
		public void onCheckBoxClick_1(View view, DataModel item, int itemPosition, Context context, Activity activity) {
		}

		/**
		 * Opens the add or edit payment dialog from a card's checkbox on tabs 1 and 2; on tab 0
		 * nothing happens. Both branches write into the static dataString_payementScolarite,
		 * shared by every page, replacing its data row, dialog label and write mode before
		 * building a DataModel_4.
		 */
		@Override
		public void onCheckBoxClick(View view, DataModel item, int itemPosition, final Context context, final Activity activity) {
			java.util.Date defaultDate = new java.util.Date();
			CharSequence currentTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", defaultDate.getTime());
			Boolean isChecked=true;
			if (numTab == 1 || numTab == 2) {
				DataModel_4 dataModel_40= null;
				if (numTab == 1) {
					// Payment tab, editing an existing row: its last two slots, editor email and
					// timestamp, are overwritten in the item's own array with the current user and
					// time, and the dialog runs as update labelled Modifier.
					String[] tbl_string = item.TBL_STRING[0];
					tbl_string[tbl_string.length-2] = "" + userEmail;
					tbl_string[tbl_string.length-1] = "" + currentTime;
					dataString_payementScolarite[3] = tbl_string;
					dataString_payementScolarite[4][2] = "Modifier";
					dataString_payementScolarite[4][3] = "update";
					dataModel_40= new DataModel_4(dataString_payementScolarite, new float[0][], dataInt_payementScolarite, new double[0][], new Boolean[][]{{isChecked}}, dataString_2_payementScolarite);
				} else {
					// Student tab, adding a payment: slot 1 holds the default row prepared by
					// showEtudiantOffLine. Column 6 (payment date) and the final timestamp are
					// reset to now, and the dialog runs as insert under a label built from the
					// card's two labels.
					String[] tbl_string = item.TBL_STRING[1];
					String labelEtudiant = item.LABEL_ITEM_LEVL_1 + " - " + item.LABEL_ITEM_LEVL_2 + ": Ajouter un payement";
					tbl_string[6] = "" + currentTime;
					tbl_string[tbl_string.length-1] = "" + currentTime;
					dataString_payementScolarite[3] = tbl_string;
					dataString_payementScolarite[4][2] = labelEtudiant;
					dataString_payementScolarite[4][3] = "insert";
					dataModel_40= new DataModel_4(dataString_payementScolarite, new float[0][], dataInt_payementScolarite, new double[0][], new Boolean[][]{{isChecked}}, dataString_2_payementScolarite);
				}
				// The dialog takes its columns, required fields and key indices from
				// dataInt_payementScolarite and its names, hints and types from the string rows.
				Utils.showAddDataDialog(context, getActivity(), dataModel_40);
			}
		}
	}

	/**
	 * Payment dialog layout: columns 4 to 7 are shown, 4 and 7 are required, and there are no
	 * spinner or radio-group columns.
	 */
	private static final Integer[] tbl_rowInclude_payementScolarite= {4, 5, 6, 7};
	private static final Integer[] tbl_rowRequired_payementScolarite= {4, 7};
	private static final Integer[] tbl_rowIndexSpinner_payementScolarite= {} ;
	private static final String[][] tbl_rowValuesSpinner_payementScolarite= {};
	private static final Integer[] tbl_rowIndexRadioGroup_payementScolarite= {};
	private static final String[][] tbl_rowValuesRadioGroup_payementScolarite= {};
	private static String[] tblRowLable_payementScolarite= AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW;
	private static String[] tblRowHint_payementScolarite= AppConfig.TABLE_ROW_LABEL_FINANCE_PAYE_FORMATION;
	private static String[] tblRowType_payementScolarite= AppConfig.TABLE_ROW_TYPE_FINANCE_PAYE_FORMATION;
	private static String tblName_payementScolarite= "t_univ_finance_paye_formation";
	/**
	 * Row 3 is the data row; row 4 holds database name, table, dialog label, write mode and check
	 * type. onCheckBoxClick overwrites row 3, 4[2] and 4[3] in place, since final fixes only the
	 * outer array.
	 */
	private static final String[][] dataString_payementScolarite= {tblRowLable_payementScolarite, tblRowHint_payementScolarite, tblRowType_payementScolarite, {}, {dbName, tblName_payementScolarite, "", "update", "BySixEntry"}};
	private static final String[][][] dataString_2_payementScolarite= {tbl_rowValuesSpinner_payementScolarite, tbl_rowValuesRadioGroup_payementScolarite};
	/**
	 * The first row carries the database version; the last row, {2, 4, 5, 6, 7, 10}, is the same
	 * index set the payment import passes to importeItem_3.
	 */
	private static final Integer[][] dataInt_payementScolarite= {{dbVersion}, tbl_rowInclude_payementScolarite, tbl_rowRequired_payementScolarite, tbl_rowIndexSpinner_payementScolarite, tbl_rowIndexRadioGroup_payementScolarite, {2, 4, 5, 6, 7, 10}};

	private static String[] tblRowLable_etudiant= AppConfig.ETUDIANT_TABLE_ROW_2;
	private static String tblName_etudiant= "t_inscrit_etudiant";
	/**
	 * Uploads the given local fee rows and fetches the server's fee rows for this school and year.
	 * The fetch uses a SQL text with two ? placeholders, bound by reqArrayForGet[0] = idEcole and
	 * reqArrayForGet[1] = anneeUniv. Every outcome continues with showFraisScolariteOffLine.
	 */
	private void getFraisScolariteOnLine(final HashMap<String, String> arrayListInfoEcole, final String tableNameType, final String typeStr) {
		final String tblName= tableNameCoutFormationExternat;
		final String[] tbl_rowLabel= tableRowCoutFormationExternat;
		final int tbl_row_dualID= 4;
		final int tbl_row_indexLabel= 5, tbl_bdd_indexLabel= 3;
		final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);
		final RequestQueue requestQueue= Volley.newRequestQueue(context_this);
		requestQueue.getCache().clear();
		requestQueue.stop();
		StringRequest stringRequest= new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					JSONObject responseJSON = new JSONObject(response);
					boolean error_get = responseJSON.getBoolean("error_get");
					String error_msg_get = responseJSON.getString("error_msg_get");
					if (error_get == false) {
						String reqString = responseJSON.getString("reqString");
						JSONArray jsonArray = responseJSON.getJSONArray("item");
						int len = jsonArray.length();
						for (int i=0; i<len; i++) {
							try {
								JSONObject itemObj= jsonArray.getJSONObject(i);
								String[] tbl_rowValue_import= new String[tbl_rowLabel.length];
								tbl_rowValue_import[0]="0";
								for (int j=1; j<tbl_rowLabel.length; j++) {
									tbl_rowValue_import[j]= "" + itemObj.getString("" + tbl_rowLabel[j]);
								}
								// Each fee item is imported with a BySixEntry check, passing 3, 4
								// and 5 as the index arguments.
								SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tbl_rowLabel, tbl_rowValue_import, ""+tblName, "BySixEntry", tbl_bdd_indexLabel, tbl_row_dualID, tbl_row_indexLabel, tbl_row_indexLabel, tbl_row_indexLabel, tbl_row_indexLabel);
							} catch (JSONException e) {
								Toast.makeText(context_this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					} else {
						// A server-side error is shown as its message, and display still continues
						// from the local table.
						Toast.makeText(context_this, ""+error_msg_get, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					String Message= e.getMessage();
					Toast.makeText(context_this, ""+Message, Toast.LENGTH_LONG).show();
				}
				showFraisScolariteOffLine();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loading.dismiss();
				Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
				showFraisScolariteOffLine();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				//Creating parameters
				Map<String, String> params = new HashMap<String, String>();
				int idOffLineIndex=2, idOnLineIndex=3, labelIndex=4, idParentIndex=4, singleEntryIndex=4, dualEntryIndex=4;
				String reqGroup="", reqOrder="", reqLimit="";
				String sql= "SELECT ", orConditionTblRowLabel="";
				// Selection starts at column 1; the last column ends with a space instead of a
				// comma, so for columns a, b, c the list reads t.a AS a, t.b AS b, t.c AS c and
				// FROM follows.
				for (int i=1; i<tbl_rowLabel.length; i++) {
					String endStr=" ";
					params.put("tbl_rowLabel[" + (i - 1) + "]", "" + tbl_rowLabel[i]);
					params.put("tbl_rowType[" + (i - 1) + "]", "" + tbl_rowLabel[i]);
					if (i!=tbl_rowLabel.length-1) {
						endStr= ", ";
					}
					sql = sql + tblName + "." + tbl_rowLabel[i] + " AS " + tbl_rowLabel[i] + endStr;
				}
				// Fee column 3 is a level id joined to t_niveau_univ, and that level's profile
				// gives the parent school tested by the first placeholder.
				sql= sql+" FROM "+tblName+" INNER JOIN t_niveau_univ ON "+tblName+"."+tbl_rowLabel[3]+"=t_niveau_univ.idLibelle INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";
				// The shown caller passes query, so only the two placeholder conditions apply;
				// prepare would put a LIKE filter first and chain them with AND.
				if (tableNameType.equals("prepare")) {
					sql = sql + "  WHERE (" + tblName + "." + tbl_rowLabel[5] + " LIKE '%" + typeStr + "%' OR " + tblName + "." + tbl_rowLabel[7] + " LIKE '%" + typeStr + "%' OR " + tblName + "." + tbl_rowLabel[7] + " LIKE '%" + typeStr + "%' OR " + tblName + "." + tbl_rowLabel[7] + " LIKE '%" + typeStr + "%' OR " + tblName + "." + tbl_rowLabel[7] + " LIKE '%" + typeStr + "%') ";
					orConditionTblRowLabel = "AND";
				} else {
					orConditionTblRowLabel = " WHERE ";
				}
				// Fee column 4 is compared with the year, which is why getFraisScolariteOffLine
				// places the year at index 4; results are newest by that column, at most 200.
				sql = sql+" "+orConditionTblRowLabel+" t_profil_univ.idEcoleMere=?"+"  AND "+tblName+"."+tbl_rowLabel[4]+"=?";
				sql= sql+" ORDER BY "+tblName+"."+tbl_rowLabel[4]+" DESC"+" LIMIT 0, 200";
				params.put("bddType", "1");
				params.put("tblName", "" + tblName);
				params.put("idOffLineIndex", "" + idOffLineIndex);
				params.put("idOnLineIndex", "" + idOnLineIndex);
				params.put("labelIndex", "" + labelIndex);
				params.put("idParentIndex", "" + idParentIndex);
				params.put("singleEntryIndex", "" + singleEntryIndex);
				params.put("dualEntryIndex", "" + dualEntryIndex);
				params.put("reqGroup", reqGroup);
				params.put("reqOrder", "" + reqOrder);
				params.put("reqLimit", "" + reqLimit);
				params.put("reqStringForGet", ""+sql);
				params.put("reqArrayForGet[0]", "" + idEcole);
				params.put("reqArrayForGet[1]", "" + anneeUniv);
				int nbrData = Integer.parseInt("" + arrayListInfoEcole.get("nbrData"));
				for (int i=0; i<nbrData; i++) {
					for (int j=1; j<tbl_rowLabel.length; j++) {
						String value= "" + arrayListInfoEcole.get(tbl_rowLabel[j] + "_" + i);
						params.put("tbl_rowValue_add[" + i + "][" + (j-1) + "]", value);
					}
					params.put("typeReqAdd["+i+"]", "insert");
					params.put("typeReqCheck["+i+"]", "BySixEntry");
				}
				return params;
			}
		};
		stringRequest.setShouldCache(false);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
	}


	/** A stored fee amount, or 0 when it is not a whole number (e.g. empty or "null"). */
	static long parseMontant(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Builds the profile tab from local data: a fresh pager adapter, then one card per local
	 * profile showing its latest fee row for the year, then the third branch of the chain.
	 */
	private void showFraisScolariteOffLine() {
		Boolean isChecked=false;
		numColor= 0;
		// A new adapter discards tabs from any earlier pass, so this method must run before the
		// payment and student tabs are added.
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		List<DataModel> list= new ArrayList<>();
		NumberFormat nf_out = NumberFormat.getInstance(Locale.FRENCH);
		// The pattern groups digits by three and ends with a space; under an English locale,
		// 1500000 prints as 1,500,000 followed by that space, then GNF.
		nf_out = new DecimalFormat("##,###.## ");
		int idIndex= 1, labelIndex= 2;
		final HashMap<String, String> arrayListDataEcole= EcoleActivity.getListeProfil(context_this, "" + idEcole);
		int nbrData = Integer.parseInt("" + arrayListDataEcole.get("nbrData"));
		final String[] tableRow_profil= AppConfig.PROFIL_TABLE_ROW;
		for (int i=0; i<nbrData; i++) {
			String idProfil= arrayListDataEcole.get(tableRow_profil[idIndex] + "_" + i);
			String labelProfil= arrayListDataEcole.get(tableRow_profil[labelIndex] + "_" + i);
			// Profile id at column 5 and year at column 4; at most one row comes back.
			HashMap<String, String> listeMontant= ScolariteEcoleActivity.getFraisScolariteOffLine(context_this, "" + idProfil, "" + anneeUniv, 5);
			int nbrData_montant= Integer.parseInt("" + listeMontant.get("nbrData"));
			String[] tbl_rowValue= new String[tableRowCoutFormationExternat.length];
			long fraisInscription=0, fraisReinscription=0, coutFormation=0, montantTranche1=0, montantTranche2=0, montantTranche3=0, reductionAncienEtudiant=0, reductionFormationEnLigne=0;
			if (nbrData_montant>0) {
				// Only row 0 is read; for a profile with no fee row, every amount stays 0 and
				// tbl_rowValue keeps only nulls.
				for (int j = 0; j < tableRowCoutFormationExternat.length; j++) {
					tbl_rowValue[j] = "" + listeMontant.get(tableRowCoutFormationExternat[j] + "_" + 0);
				}
				// Fee columns used: 6 registration, 7 re-registration, 2 course cost, 10 to 12 the
				// three instalments, 13 and 14 the two reductions; text such as null becomes 0
				// through parseMontant.
				fraisInscription= parseMontant(tbl_rowValue[6]);
				fraisReinscription= parseMontant(tbl_rowValue[7]);
				coutFormation= parseMontant(tbl_rowValue[2]);
				montantTranche1= parseMontant(tbl_rowValue[10]);
				montantTranche2= parseMontant(tbl_rowValue[11]);
				montantTranche3= parseMontant(tbl_rowValue[12]);
				reductionAncienEtudiant= parseMontant(tbl_rowValue[13]);
				reductionFormationEnLigne= parseMontant(tbl_rowValue[14]);
			}
			String identityText= "<b >Frais d'inscription</b>: <em>"+nf_out.format(fraisInscription)+" GNF</em><br><b>Frais de réinscription</b>: <em>"+nf_out.format(fraisReinscription)+" GNF</em>"
				+ "<br><b>Coût de la formation</b>: <em>"+nf_out.format(coutFormation)+" GNF</em><br>"
				+ "<br><b>Coût de la 1ère tranche</b>: <em>"+nf_out.format(montantTranche1)+" GNF</em><br><b>Coût de la 2ème tranche</b>: <em>"+nf_out.format(montantTranche2)+" GNF</em>"
				+ "<br><b>Coût de la 3ème tranche</b>: <em>"+nf_out.format(montantTranche3)+" GNF</em><br>"
				+ "<br><b>Réduction pour ancien " + typeApprenant + "</b>: <em>"+nf_out.format(reductionAncienEtudiant)+"</em><br><b>Réduction pour formation en ligne</b>: <em>"+nf_out.format(reductionFormationEnLigne)+"</em><br>";
			// English schools get the same figures under English labels.
			if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
				identityText = "<b >Registration fees</b>: <em>" + nf_out.format(fraisInscription) + " GNF</em><br><b>Re-enrollment fees</b>: <em>" + nf_out.format(fraisReinscription) + " GNF</em>"
						+ "<br><b>Cost of training</b>: <em>" + nf_out.format(coutFormation) + " GNF</em><br>"
						+ "<br><b>Cost of the 1st installment</b>: <em>" + nf_out.format(montantTranche1) + " GNF</em><br><b>Cost of the 2nd installment</b>: <em>" + nf_out.format(montantTranche2) + " GNF</em>"
						+ "<br><b>Cost of the 3rd installment</b>: <em>" + nf_out.format(montantTranche3) + " GNF</em><br>"
						+ "<br><b>Reduction for old students</b>: <em>" + nf_out.format(reductionAncienEtudiant) + "</em><br><b>Discount for online training</b>: <em>" + nf_out.format(reductionFormationEnLigne) + "</em><br>";
			}
			// The card carries the fee row, the profile id and the label, which a tab 0 click
			// forwards to ScolariteProfilActivity.
			DataModel dataDialog = new DataModel(new String[][]{tbl_rowValue}, "" + idProfil, " " + labelProfil, "", "" + identityText, "", "Numérotation", 0, "", isChecked, isChecked, isChecked, isChecked, isChecked, isChecked);
			list.add(dataDialog);
		}
		String title= "Profils";
		if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
			title = "Profiles";
		}
		dataModelFragment = new DataModel(new String[][]{}, "", "" + title, "", "", "", "", ContextCompat.getColor(context_this, Constantes.itemColorArray[numColor]), "", isChecked, isChecked, isChecked, isChecked, isChecked, isChecked);
		dummyFragment = new DummyFragment(activity_this, context_this, dataModelFragment, list);
		adapter.addFrag(dummyFragment, title+" ("+anneeUniv+")");
		// numColor returns to 0 after 8 so the next tab's colour index stays within 0..7.
		numColor++;
		if (numColor>=8) {
			numColor= 0;
		}

		// Third branch: online, the local students are uploaded and synced before payments;
		// offline, the payment tab is built at once.
		boolean isOnline= isInternetConnected();
		if (isOnline) {
			HashMap<String, String> arrayListDataEtudiant= NiveauActivity.getListeEtudiant_ecole(context_this, ""+idEcole, "t_profil_univ.idEcoleMere", ""+anneeUniv, "", "");
			getEtudiantOnLine(arrayListDataEtudiant, ""+idEcole, "t_profil_univ.idEcoleMere", "query", "");
		} else {
			showScolaritePayementOffLine();
		}
	}

	/**
	 * Uploads local payment rows and fetches the server's payments where reqKey equals reqValue
	 * and payment column 3 equals anneeUniv, newest by that column, at most 200. It imports each
	 * one into the local payment table, then always shows the payment tab.
	 */
	private void getScolaritePayementOnLine(final HashMap<String, String> arrayListInfoEcole, final String reqValue, final String reqKey, final String req, final String value) {
		final String tblName= tblName_payementScolarite;
		final String[] tbl_rowLabel= tblRowLable_payementScolarite;
		final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);
		final RequestQueue requestQueue= Volley.newRequestQueue(context_this);
		requestQueue.getCache().clear();
		requestQueue.stop();
		StringRequest stringRequest= new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					JSONObject responseJSON = new JSONObject(response);
					boolean error_get = responseJSON.getBoolean("error_get");
					String error_msg_get = responseJSON.getString("error_msg_get");
					String error_msg_add = responseJSON.getString("error_msg_add");
					String reqString_get = responseJSON.getString("reqString_get");
					String reqArray_get = responseJSON.getString("reqArray_get");
					String reqString_add = responseJSON.getString("reqString_add");
					String reqArray_add = responseJSON.getString("reqArray_add");
					if (error_get == false) {
						JSONArray jsonArray = responseJSON.getJSONArray("item");
						int len = jsonArray.length();
						for (int i=0; i<len; i++) {
							try {
								JSONObject itemObj= jsonArray.getJSONObject(i);
								String[] tbl_rowValue_import= new String[tbl_rowLabel.length];
								tbl_rowValue_import[0]="0";
								for (int j=1; j<tbl_rowLabel.length; j++) {
									tbl_rowValue_import[j]= "" + itemObj.getString("" + tbl_rowLabel[j]);
								}
								// Same index set {2, 4, 5, 6, 7, 10} as the payment dialog's key
								// columns, with a BySixEntry check.
								SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tbl_rowLabel, tbl_rowValue_import, ""+tblName, "BySixEntry", 2, 4, 5, 6, 7, 10);
							} catch (JSONException e) {
								Toast.makeText(context_this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					} else {
						Toast.makeText(context_this, ""+error_msg_get, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					String Message= e.getMessage();
					Toast.makeText(context_this, ""+Message, Toast.LENGTH_LONG).show();
				}
				showScolaritePayementOffLine();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loading.dismiss();
				Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
				showScolaritePayementOffLine();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				//Creating parameters
				Map<String, String> params = new HashMap<String, String>();
				int idOffLineIndex=1, idOnLineIndex=3, labelIndex=4, idParentIndex=5, singleEntryIndex=6, dualEntryIndex=9;
				String reqGroup="", reqOrder="", reqLimit="";
				String sql= "SELECT ", orConditionTblRowLabel="";
				for (int i=1; i<tbl_rowLabel.length; i++) {
					String endStr=" ";
					params.put("tbl_rowLabel[" + (i - 1) + "]", "" + tbl_rowLabel[i]);
					params.put("tbl_rowType[" + (i - 1) + "]", "" + tbl_rowLabel[i]);
					if (i!=tbl_rowLabel.length-1) {
						endStr= ", ";
					}
					sql = sql + tblName + "." + tbl_rowLabel[i] + " AS " + tbl_rowLabel[i] + endStr;
				}
				// Payment column 2 joins the student, whose level and profile lead to the parent
				// school.
				sql= sql+" FROM "+tblName+" INNER JOIN t_inscrit_etudiant ON "+tblName+"."+tbl_rowLabel[2]+"=t_inscrit_etudiant.idEtudiant INNER JOIN t_niveau_univ ON t_inscrit_etudiant.idNiveau=t_niveau_univ.idLibelle INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";
				if (req.equals("prepare")) {
					sql = sql + "  WHERE (" + tblName + "." + tbl_rowLabel[5] + " LIKE '%" + value + "%' OR " + tblName + "." + tbl_rowLabel[6] + " LIKE '%" + value + "%' OR " + tblName + "." + tbl_rowLabel[8] + " LIKE '%" + value + "%' OR " + tblName + "." + tbl_rowLabel[7] + " LIKE '%" + value + "%' OR " + tblName + "." + tbl_rowLabel[7] + " LIKE '%" + value + "%') ";
					orConditionTblRowLabel = "AND";
				} else {
					orConditionTblRowLabel = " WHERE ";
				}
				// reqKey is written into the SQL as a column reference, here
				// t_profil_univ.idEcoleMere, while its value and the year travel as placeholder
				// parameters.
				sql = sql+" "+orConditionTblRowLabel+" "+reqKey+"=?"+"  AND "+tblName+"."+tbl_rowLabel[3]+"=?";
				sql= sql+" ORDER BY "+tblName+"."+tbl_rowLabel[3]+" DESC"+" LIMIT 0, 200";
				params.put("bddType", "1");
				params.put("tblName", "" + tblName);
				params.put("idOffLineIndex", "" + idOffLineIndex);
				params.put("idOnLineIndex", "" + idOnLineIndex);
				params.put("labelIndex", "" + labelIndex);
				params.put("idParentIndex", "" + idParentIndex);
				params.put("singleEntryIndex", "" + singleEntryIndex);
				params.put("dualEntryIndex", "" + dualEntryIndex);
				params.put("reqGroup", reqGroup);
				params.put("reqOrder", "" + reqOrder);
				params.put("reqLimit", "" + reqLimit);
				params.put("reqStringForGet", ""+sql);
				params.put("reqArrayForGet[0]", "" + reqValue);
				params.put("reqArrayForGet[1]", "" + anneeUniv);
				int nbrData = Integer.parseInt("" + arrayListInfoEcole.get("nbrData"));
				for (int i=0; i<nbrData; i++) {
					for (int j=1; j<tbl_rowLabel.length; j++) {
						String value= "" + arrayListInfoEcole.get(tbl_rowLabel[j] + "_" + i);
						params.put("tbl_rowValue_add[" + i + "][" + (j-1) + "]", value);
					}
					params.put("typeReqAdd["+i+"]", "insert");
					params.put("typeReqCheck["+i+"]", "BySixEntry");
				}
				return params;
			}
		};
		stringRequest.setShouldCache(false);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
	}

	/**
	 * Builds the payment tab from the local join of payments, students, levels and profiles,
	 * listing only the cards the user's rights allow. It then either adds the student tab or, when
	 * nothing is shown, attaches the adapter with the profile tab alone.
	 */
	private void showScolaritePayementOffLine() {
		String[] tbl_row_etudiant= tblRowLable_etudiant;
		String[] tbl_row_niveau= AppConfig.NIVEAU_TABLE_ROW_2;
		String[] tbl_row_profil= AppConfig.PROFIL_TABLE_ROW;
		List<DataModel> list= new ArrayList<>();
		NumberFormat nf_out = NumberFormat.getInstance(Locale.FRENCH);
		nf_out = new DecimalFormat("##,###.## ");
		Boolean isChecked=false;
		boolean displayThisItem= false;
		boolean canAdd= false;
		// Users who may add payments always get this tab, even when empty, and their cards are
		// marked as editable through canAdd.
		if (sessionManager2.scolaritePayementAjouter || sessionManager2.IS_TELRATRO_ADMIN[2]) {
			fab.show();
			displayThisItem= true;
			canAdd= true;
		}
		HashMap<String, String> arrayListData = ScolariteEcoleActivity.getPayementScolariteOffLine_ecoleSimple(context_this, ""+idEcole, "t_profil_univ.idEcoleMere", ""+anneeUniv, "");
		int nbrData = Integer.parseInt("" + arrayListData.get("nbrData"));
		// k is the 1-based number shown before each payer's name.
		int k=0;
		for (int i=0; i<nbrData; i++) {
			k++;
			// isStudent is reset for every row, while isParent is a field recomputed only when the
			// user has a usable email.
			isStudent= false;
			String tbl_rowValue[]= new String[AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW.length];
			for (int j=0; j<tbl_rowValue.length; j++) {
				tbl_rowValue[j]= "" + arrayListData.get(AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW[j]+"_"+i);
			}
			String emailEcole= "" + arrayListData.get(tbl_row_etudiant[14] + "_" + i);
			String matricul= "" + arrayListData.get(tbl_row_etudiant[2] + "_" + i);
			String nomEtudiant= "" + arrayListData.get(tbl_row_etudiant[4] + "_" + i);
			String prenomEtudiant= "" + arrayListData.get(tbl_row_etudiant[5] + "_" + i);
			String labelNiveau= "" + arrayListData.get(tbl_row_niveau[2] + "_" + i);
			String labelProfil= "" + arrayListData.get(tbl_row_profil[2] + "_" + i);

			String idPayement= tbl_rowValue[0];
			String idEtudiant= ""+tbl_rowValue[2];
			String labelEtudiant= tbl_rowValue[1];
			String anneePayement= tbl_rowValue[3];
			long montant=0;
			try {
				// An amount that is not a whole number, such as the text null, is shown as 0.
				montant= Long.parseLong(""+tbl_rowValue[4]);
			} catch (Exception f) {
				montant= 0;
			}
			String dateVersement= tbl_rowValue[6];

			// The user's email counts only when it is not the text null, a blank, empty, or the
			// fixed default address; parent status is then looked up by matricule, email and
			// school.
			if (!userEmail.equals("null") && !userEmail.equals(" ") && !userEmail.equals("") && !userEmail.equals("default@mail.example")) {
				isParent = ParentListeActivity.isParent(context_this, matricul, userEmail, idEcole);
			}
			// A row whose school email is unset never marks the user as that student; otherwise
			// the emails are compared ignoring case.
			if (!emailEcole.equals("null") && !emailEcole.equals(" ") && !emailEcole.equals("") && !emailEcole.equals("default@mail.example")) {
				if (!emailEcole.equalsIgnoreCase("default@mail.example") || !userEmail.equalsIgnoreCase("default@mail.example")) {
					isStudent= emailEcole.equalsIgnoreCase(userEmail);
				}
				if (isParent || isStudent) {
					displayThisItem= true;
				}
			}

			String urlImageMember= AppConfig.ROOT_LINK+"/telratroMembre/membre0_262.png";

			// The flag is set when column 1 appears in Constantes.INVALID_VALUES and is handed to
			// the card.
			boolean isInvalid = ArrayUtils.contains(Constantes.INVALID_VALUES, tbl_rowValue[1]);
			String identityText = "<b>Matricule: </b>" + matricul + "<br><b>Email: </b>" + emailEcole + "" +
					"<br><span style='color:#D81B60'><b>Montant: </b><i>" + nf_out.format(montant) + " GNF</i></span>" +
					"<br><span style='color:#009688'><b>Date de payement: </b>" + dateVersement + "</span><br>" + labelNiveau + "; " + labelProfil;
			if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
				identityText = "<b>Matricul: </b>" + matricul + "<br><b>Email: </b>" + emailEcole + "" +
						"<br><span style='color:#D81B60'><b>Amount: </b><i>" + nf_out.format(montant) + " GNF</i></span>" +
						"<br><span style='color:#009688'><b>Payment date: </b>" + dateVersement + "</span><br>" + labelNiveau + "; " + labelProfil;
			}

			DataModel dataDialog= null;
			// The card id joins the payment id and column 1 with a pipe, for example 42|x, and the
			// full payment row travels as the first argument.
			dataDialog = new DataModel(new String[][]{tbl_rowValue}, "" + idPayement+"|"+labelEtudiant, k+". "+prenomEtudiant+" "+nomEtudiant, "" + idEtudiant, "" + identityText, "" + anneePayement, "" + urlImageMember, R.drawable.profile_icon_90, "" + montant, isInvalid, canAdd, isChecked, isChecked, isChecked, isChecked);
			// A card is listed for users with the access right or the admin flag at index 2, or
			// when the payer is the user or the user's child; any listed card also makes the tab
			// appear.
			if (sessionManager2.scolaritePayementAccess || sessionManager2.IS_TELRATRO_ADMIN[2] || isStudent || isParent) {
				list.add(dataDialog);
				displayThisItem= true;
			}
		}

		// The student tab is built only after a payment tab, and that method attaches the adapter;
		// otherwise the adapter is attached here, so the profile tab still appears.
		if (displayThisItem) {
			String title= "Derniers versements";
			if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
				title = "Last payments";
			}
			dataModelFragment = new DataModel(new String[][]{}, "" + title, "", "", "", "", "", ContextCompat.getColor(context_this, Constantes.itemColorArray[numColor]), "", isChecked, isChecked, isChecked, isChecked, isChecked, isChecked);
			dummyFragment = new DummyFragment(activity_this, context_this, dataModelFragment, list);
			String tabName= "" + title;
			adapter.addFrag(dummyFragment, tabName);
			numColor++;
			if (numColor>=8) {
				numColor= 0;
			}

			showEtudiantOffLine();
		} else {
			viewPager.setAdapter(adapter);
		}
	}

	/**
	 * Uploads local student rows and fetches the server's students where reqKey equals reqValue
	 * and student column 10 equals anneeUniv. It imports them into t_inscrit_etudiant, then always
	 * moves on to the payment sync through gotoPayement.
	 */
	private void getEtudiantOnLine(final HashMap<String, String> arrayListInfoEcole, final String reqValue, final String reqKey, final String req, final String value) {
		final String tblName= tblName_etudiant;
		final String[] tbl_rowLabel= tblRowLable_etudiant;
		final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);
		final RequestQueue requestQueue= Volley.newRequestQueue(context_this);
		requestQueue.getCache().clear();
		requestQueue.stop();
		StringRequest stringRequest= new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					JSONObject responseJSON = new JSONObject(response);
					boolean error_get = responseJSON.getBoolean("error_get");
					String error_msg_get = responseJSON.getString("error_msg_get");
					String reqString_get = responseJSON.getString("reqString_get");
					String reqArray_get = responseJSON.getString("reqArray_get");
					if (error_get == false) {
						JSONArray jsonArray = responseJSON.getJSONArray("item");
						int len = jsonArray.length();
						for (int i=0; i<len; i++) {
							try {
								JSONObject itemObj= jsonArray.getJSONObject(i);
								String[] tbl_rowValue_import= new String[tbl_rowLabel.length];
								tbl_rowValue_import[0]="0";
								for (int j=1; j<tbl_rowLabel.length; j++) {
									tbl_rowValue_import[j]= "" + itemObj.getString("" + tbl_rowLabel[j]);
								}
								// Each student item is imported with a BySixEntry check, passing
								// 2, 3 and 10 as the index arguments.
								SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tbl_rowLabel, tbl_rowValue_import, ""+tblName, "BySixEntry", 2, 3, 10, 10, 10, 10);
							} catch (JSONException e) {
								Toast.makeText(context_this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					} else {
						Toast.makeText(context_this, ""+error_msg_get, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					String Message= e.getMessage();
					Toast.makeText(context_this, ""+Message, Toast.LENGTH_LONG).show();
				}
				gotoPayement();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loading.dismiss();
				Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
				gotoPayement();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				//Creating parameters
				Map<String, String> params = new HashMap<String, String>();
				int idOffLineIndex=1, idOnLineIndex=2, labelIndex=9, idParentIndex=9, singleEntryIndex=9, dualEntryIndex=9;
				String reqGroup="", reqOrder="", reqLimit="";
				String sql= "SELECT ", orConditionTblRowLabel="";
				for (int i=1; i<tbl_rowLabel.length; i++) {
					String endStr=" ";
					params.put("tbl_rowLabel[" + (i - 1) + "]", "" + tbl_rowLabel[i]);
					params.put("tbl_rowType[" + (i - 1) + "]", "" + tbl_rowLabel[i]);
					if (i!=tbl_rowLabel.length-1) {
						endStr= ", ";
					}
					sql = sql + tblName + "." + tbl_rowLabel[i] + " AS " + tbl_rowLabel[i] + endStr;
				}
				// Student column 3 is the level id, through which the profile and its parent
				// school are reached.
				sql= sql+" FROM "+tblName+" INNER JOIN t_niveau_univ ON "+tblName+"."+tbl_rowLabel[3]+"=t_niveau_univ.idLibelle INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";
				if (req.equals("prepare")) {
					sql = sql + "  WHERE (" + tblName + "." + tbl_rowLabel[5] + " LIKE '%" + value + "%' OR " + tblName + "." + tbl_rowLabel[7] + " LIKE '%" + value + "%' OR " + tblName + "." + tbl_rowLabel[7] + " LIKE '%" + value + "%' OR " + tblName + "." + tbl_rowLabel[7] + " LIKE '%" + value + "%' OR " + tblName + "." + tbl_rowLabel[7] + " LIKE '%" + value + "%') ";
					orConditionTblRowLabel = "AND";
				} else {
					orConditionTblRowLabel = " WHERE ";
				}
				sql = sql+" "+orConditionTblRowLabel+" "+reqKey+"=?"+"  AND "+tblName+"."+tbl_rowLabel[10]+"=?";
				// Newest first by student column 1, at most 200 rows.
				sql= sql+" ORDER BY "+tblName+"."+tbl_rowLabel[1]+" DESC"+" LIMIT 0, 200";
				params.put("bddType", "1");
				params.put("tblName", "" + tblName);
				params.put("idOffLineIndex", "" + idOffLineIndex);
				params.put("idOnLineIndex", "" + idOnLineIndex);
				params.put("labelIndex", "" + labelIndex);
				params.put("idParentIndex", "" + idParentIndex);
				params.put("singleEntryIndex", "" + singleEntryIndex);
				params.put("dualEntryIndex", "" + dualEntryIndex);
				params.put("reqGroup", reqGroup);
				params.put("reqOrder", "" + reqOrder);
				params.put("reqLimit", "" + reqLimit);
				params.put("reqStringForGet", ""+sql);
				params.put("reqArrayForGet[0]", "" + reqValue);
				params.put("reqArrayForGet[1]", "" + anneeUniv);
				int nbrData = Integer.parseInt("" + arrayListInfoEcole.get("nbrData"));
				for (int i=0; i<nbrData; i++) {
					for (int j=1; j<tbl_rowLabel.length; j++) {
						String value= "" + arrayListInfoEcole.get(tbl_rowLabel[j] + "_" + i);
						params.put("tbl_rowValue_add[" + i + "][" + (j-1) + "]", value);
					}
					params.put("typeReqAdd["+i+"]", "insert");
					params.put("typeReqCheck["+i+"]", "BySixEntry");
				}
				return params;
			}
		};
		stringRequest.setShouldCache(false);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
	}

	/**
	 * Last network step: gathers the school's local payments for the year as the upload payload of
	 * the payment sync, which then leads to the payment and student tabs.
	 */
	private void gotoPayement() {
		HashMap<String, String> arrayListDataPayement = ScolariteEcoleActivity.getPayementScolariteOffLine_ecoleSimple(context_this, ""+idEcole, "t_profil_univ.idEcoleMere", ""+anneeUniv, "");
		getScolaritePayementOnLine(arrayListDataPayement, ""+idEcole, "t_profil_univ.idEcoleMere", "query", "");
	}

	/**
	 * Builds the student tab. For each local student of the school and year, it works out parent
	 * or student status, an avatar id from the local member table, the summed payments and a
	 * prefilled new-payment row. It then attaches the finished adapter to the pager.
	 */
	private void showEtudiantOffLine() {
		java.util.Date defaultDate = new java.util.Date();
		// Three formats of the same moment serve as defaults for datetime-local, date and time
		// inputs; for example, the time form is HH:mm.
		CharSequence currentTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", defaultDate.getTime());
		CharSequence currentDate = DateFormat.format("yyyy-MM-dd", defaultDate.getTime());
		CharSequence currentHeure = DateFormat.format("HH:mm", defaultDate.getTime());
		List<DataModel> list= new ArrayList<>();
		final HashMap<String, String> arrayListDataEcole= NiveauActivity.getListeEtudiant_ecole(context_this, ""+idEcole, "t_profil_univ.idEcoleMere", ""+anneeUniv, "", "");
		int nbrData = Integer.parseInt("" + arrayListDataEcole.get("nbrData"));
		Boolean isChecked=false;
		for (int i=0; i<nbrData; i++) {
			String idEtudiant= "" + arrayListDataEcole.get(AppConfig.ETUDIANT_TABLE_ROW_2[1]+"_"+i);
			String emailEcole= "" + arrayListDataEcole.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_" + i);
			String matricul= "" + arrayListDataEcole.get(AppConfig.ETUDIANT_TABLE_ROW_2[2] + "_" + i);
			boolean parent= false;
			if (!userEmail.equals("null") && !userEmail.equals(" ") && !userEmail.equals("") && !userEmail.equals("default@mail.example")) {
				parent = ParentListeActivity.isParent(context_this, matricul, userEmail, idEcole);
			}
			// The avatar id stays xx unless the school email finds a local member row.
			String memberTelratroId= "xx";
			String emailStudentParents="";
			boolean student= false;
			if (!emailEcole.equals("null") && !emailEcole.equals("") && !emailEcole.equals(" ") && !emailEcole.equals("default@mail.example")) {
				if (emailEcole.equalsIgnoreCase("default@mail.example") && userEmail.equalsIgnoreCase("default@mail.example")) {
					student=false;
				} else {
					student= emailEcole.equalsIgnoreCase(userEmail);
				}
				// The member row found by school email gives the avatar id from column 1 and, only
				// for responsables or admins, the contact from column 3 shown next to the phone.
				HashMap<String, String> telratroMember= LoginActivity.getTelratroMemberOffLine(context_this, emailEcole);
				int nbrStudentDMR= Integer.parseInt("" + telratroMember.get("nbrData"));
				if (nbrStudentDMR>0) {
					memberTelratroId=""+telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1]+"_0");
					if (sessionManager2.estUnResponsable || sessionManager2.IS_TELRATRO_ADMIN[2]) {
						emailStudentParents = "" + telratroMember.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3] + "_0");
					}
				}
			}

			// Summed payments of this student for the year; row 0 carries the total in column 4
			// and a payment date in column 6.
			HashMap<String, String> arrayList_fraisPayement = ScolariteEcoleActivity.getPayementScolariteOffLine_ecoleSomme(context_this, ""+idEtudiant, "t_univ_finance_paye_formation.idEtudiant", ""+anneeUniv, "");
			int nbrData_payement = Integer.parseInt("" + arrayList_fraisPayement.get("nbrData"));
			String fraisPayementString="";
			if (nbrData_payement>0) {
				NumberFormat nf_out = NumberFormat.getInstance(Locale.FRENCH);
				nf_out = new DecimalFormat("##,###.## ");
				String montant= ""+arrayList_fraisPayement.get(AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW[4]+"_0");
				String dateVersement= ""+arrayList_fraisPayement.get(AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW[6]+"_0");
				long montant_long= 0;
				try {
					montant_long = Long.parseLong("" + montant);
				} catch (Exception e) {
					montant_long= 0;
				}
				fraisPayementString= "<span style='color:#D81B60'><b>Montant: </b><i>" + nf_out.format(montant_long) + " GNF</i></span><br><span style='color:#009688'><b>Date de payement: </b>" + dateVersement + "</span><br>";
				if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
					fraisPayementString = "<span style='color:#D81B60'><b>Amount: </b><i>" + nf_out.format(montant_long) + " GNF</i></span><br><span style='color:#009688'><b>Payment date: </b>" + dateVersement + "</span><br>";
				}
			}

			boolean hasIdEtudiant= false;
			String identityText="";
			boolean canAdd= false;
			// Only users who may add payments see phone and contact and get an add checkbox; for
			// them, hasIdEtudiant is true unless the id is 0, empty or null.
			if (sessionManager2.scolaritePayementAjouter) {
				hasIdEtudiant= !idEtudiant.equals("0") && !idEtudiant.equals("") && !idEtudiant.equals("null");
				String labelEtudiant = "<div><b>Matricule:</b> " + arrayListDataEcole.get(AppConfig.ETUDIANT_TABLE_ROW_2[2] + "_" + i) + "<br><b>Téléphone:</b> " + arrayListDataEcole.get(AppConfig.ETUDIANT_TABLE_ROW_2[12] + "_" + i) + " / " + emailStudentParents + "<br>" + "<b>Email:</b> " + arrayListDataEcole.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_" + i) + "</div>" + fraisPayementString;
				identityText= labelEtudiant;
				canAdd= true;
			} else {
				String labelEtudiant = "<div><b>Matricule:</b> " + arrayListDataEcole.get(AppConfig.ETUDIANT_TABLE_ROW_2[2] + "_" + i) + "<br><b>Email:</b> " + arrayListDataEcole.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_" + i) + "</div>" + fraisPayementString;
				identityText=labelEtudiant;
				hasIdEtudiant= false;
				canAdd= false;
			}

			String tbl_rowValue[]= new String[AppConfig.ETUDIANT_TABLE_ROW_2.length];
			for (int j=0; j<tbl_rowValue.length; j++) {
				tbl_rowValue[j]= "" + arrayListDataEcole.get(AppConfig.ETUDIANT_TABLE_ROW_2[j]+"_"+i);
			}

			// Slot 0 holds the student row, which onItemClick reads at index 1 on tab 2; slot 1
			// holds the default payment row, which onCheckBoxClick reads on tab 2.
			String[][] tbl_rowValue_2= new String[2][];
			tbl_rowValue_2[0]= tbl_rowValue;

			// Default values of a new payment for this student
			String[] inscription_info_tmp= new String[tblRowLable_payementScolarite.length];
			// Each column except the last two gets a default, first by index: 2 the student id, 3
			// the year, 5 first then last name, 7 the signed-in user's surname then name. Other
			// columns get one by input type: datetime-local, date and time take now, number takes
			// 0, and anything else is empty. Types missing from LIST_INPUT_TYPE count as text.
			for (int l=0; l<inscription_info_tmp.length-2; l++) {
				String typeInput_="text";
				if (Constantes.LIST_INPUT_TYPE.containsKey(tblRowType_payementScolarite[l])) {
					typeInput_="" + Constantes.LIST_INPUT_TYPE.get(tblRowType_payementScolarite[l]);
				}
				String defautValue= "";
				if (l==2) {
					defautValue= ""+tbl_rowValue[1]; // idEtudiant
				} else {
					if (l==3) {
						defautValue= ""+anneeUniv;
					} else {
						if (l==5) {
							defautValue= ""+tbl_rowValue[5]+" "+tbl_rowValue[4]; // prenomEtudiant nomEtudiant
						} else {
							if (l==7) {
								defautValue= ""+userSurname+" "+userName;
							} else {
								if (typeInput_.equals("datetime-local")) {
									defautValue= ""+currentTime;
								} else {
									if (typeInput_.equals("date")) {
										defautValue= ""+currentDate;
									} else {
										if (typeInput_.equals("time")) {
											defautValue= ""+currentHeure;
										} else {
											if (typeInput_.equals("number")) {
												defautValue= "0";
											} else {
												defautValue= "";
											}
										}
									}
								}
							}
						}
					}
				}
				inscription_info_tmp[l]= ""+defautValue;
			}
			// The last two slots record who prepared the row and when; onCheckBoxClick later
			// refreshes the timestamp and column 6.
			inscription_info_tmp[inscription_info_tmp.length-2]= ""+userEmail;
			inscription_info_tmp[inscription_info_tmp.length-1]= ""+currentTime;
			tbl_rowValue_2[1] = inscription_info_tmp;

			String urlImageMember= AppConfig.ROOT_LINK+"/telratroMembre/membre"+memberTelratroId+"_262.png";
			// The card title is the 1-based position followed by the default name from slot 5.
			DataModel dataDialog = new DataModel(tbl_rowValue_2, "" + tbl_rowValue[0], (i + 1) + ". " + inscription_info_tmp[5], "" + idEtudiant, "" + identityText, "" + tbl_rowValue[1], "" + urlImageMember, R.drawable.profile_icon_90, "", hasIdEtudiant, canAdd, isChecked, isChecked, isChecked, isChecked);

			// Unlike the payment tab, the admin flag alone does not list a student: the access
			// right, being that student or being a parent does.
			if (sessionManager2.scolaritePayementAccess || student || parent) {
				list.add(dataDialog);
			}
		}

		// The learner type is pluralised by appending s, giving for example Liste des Elèves.
		String title= "Liste des "+typeApprenant+"s";
		if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole)) {
			title = "List of students";
		}
		dataModelFragment = new DataModel(new String[][]{}, "" + title, "", "", "", "", "", ContextCompat.getColor(context_this, Constantes.itemColorArray[numColor]), "", isChecked, isChecked, isChecked, isChecked, isChecked, isChecked);
		dummyFragment = new DummyFragment(activity_this, context_this, dataModelFragment, list);
		String tabName= "" + title;
		adapter.addFrag(dummyFragment, tabName);
		numColor++;
		if (numColor>=8) {
			numColor= 0;
		}

		// Attaching the adapter publishes all tabs at once, and the TabLayout linked in onCreate
		// follows it.
		viewPager.setAdapter(adapter);
	}

	private ViewPager viewPager;
	private Button addBottomButton;
	FloatingActionButton fab;

	/**
	 * An open drawer is closed first, so only a second press leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer1 = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer1.isDrawerOpen(GravityCompat.START)) {
			drawer1.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Logged-in users get the school menu, and the drawer header is filled here with name,
		// email and a circular avatar loaded by user id; others get the login menu.
		if (sessionManager2.IS_LOGGEDING) {
			getMenuInflater().inflate(R.menu.menu_ecole, menu);
			String nomPrenom = userName + " " + userSurname;
			userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
			userNameSurnameView.setText(nomPrenom);
			userEmailView = (TextView) findViewById(R.id.userEmailView);
			userEmailView.setText(userEmail);
			userImgProfilView = (ImageView) findViewById(R.id.imageView);
			String IMG_URL= AppConfig.ROOT_LINK+"/telratroMembre/membre"+userId+"_262.png";
			Glide.with(this)
					.load(IMG_URL)
					.crossFade()
					.thumbnail(0.5f)
					.placeholder(R.drawable.profile_icon_90)
					.bitmapTransform(new CircleTransform(this))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(userImgProfilView);
			AppController.SetMenuTitle(context_this, menu, idEcole);
		} else {
			getMenuInflater().inflate(R.menu.menu_main_login, menu);
		}
		return true;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Navigation is delegated with the school context; returning false leaves the tapped item
		// unmarked as selected in the drawer.
		AppController.NavigationItem(this, this, item, ""+idEcole, ""+labelEcole, ""+labelQuartier, ""+typeApprenant, ""+anneeUniv, "", "", "" );
		drawer.closeDrawers();
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is first handed to AppController; the search action is then consumed, and any
		// other item falls through to the default handling.
		AppController.OptionsItem(this, this, item, ""+idEcole, ""+labelEcole, ""+typeApprenant, ""+labelQuartier, "", "", "", "", "", "", ""+anneeUniv, "", "", "", sessionManager2 );
		int id = item.getItemId();

		if (id == R.id.action_search) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * True only when an active network exists and reports connected. It is called at each of the
	 * three branch points, so a connection lost midway switches the remaining steps to local data.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
		return isConnected;
	}
}
