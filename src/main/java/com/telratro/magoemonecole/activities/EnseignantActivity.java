/*
 * Shows an Android screen listing the teachers of a school, profil, niveau or matière in two tabs:
 * titulaires from t_professeur_univ and assistants from t_prof_assistant. onCreate reads the scope
 * ids from the launching intent and sets up the toolbar, drawer and tabs. When a network is up, it
 * posts the locally stored rows together with a scoped SELECT, imports the returned rows into the
 * local SQLite tables, and then builds the titulaires tab; offline, it builds the tab straight
 * from local data. The titulaires step then runs the same online-or-offline step for assistants,
 * and only that second step attaches the shared pager adapter, so the two steps must run in this
 * order. The static helpers resolve a scope id down to its matières and query the local teacher
 * tables, and they need no instance.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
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
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnseignantActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Column labels of t_prof_mise_niveau, read only by getListeEnseignantMiseNiveau_3.
	 */
	private static final String[] tblRowLabel_enseignantMiseNiveau = AppConfig.ENSEIGNANT_MISE_NIVEAU_TABLE_ROW;
	/**
	 * Niveau column labels: throughout this class, index 1 yields niveau ids and index 2 the
	 * displayed niveau label.
	 */
	private static final String[] tblRowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
	/**
	 * Scope of the screen, held in static fields. onCreate overwrites only the keys present in the
	 * extras, so a value from an earlier launch stays when its key is missing. anneeUniv keeps its
	 * initial value within this class, and it decides whether the year filter is added to the
	 * server query.
	 */
	private static String idEcole= "", labelEcole="", labelQuartier= "", idProfil = "0", idNiveau = "0", idMatiere = "0", anneeUniv = "0";

	/**
	 * Index of the last selected tab, written by the tab listener in onCreate.
	 */
	static int numTab;

	private SQLiteHandler db;
	private SessionManager2 sessionManager2;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	/**
	 * Database name and version passed to importeItem_3. The static lookups below spell out the
	 * same name and version 3 themselves, so a change here has to be repeated there.
	 */
	String dbName = "magoenetmz508.db";
	int dbVersion = 3;
	/**
	 * Titulaires table; tblName_2 holds the assistants, and both are read and written with the
	 * same column labels tblRowLabel.
	 */
	String tblName = "t_professeur_univ";
	String[] tblRowLabel = AppConfig.ENSEIGNANT_TABLE_ROW;
	String tblName_2 = "t_prof_assistant";
	private DrawerLayout drawer;
	private DummyFragment dummyFragment;

	Context context_this;
	Activity activity_this;
	FloatingActionButton fab;
	private DataModel dataModel;
	ArrayList<DataModel> arrayList;
	/**
	 * Position in itemColorArray for the next tab header, advanced after each tab is added and
	 * wrapped back to 0.
	 */
	private int numColor;
	/**
	 * Eight header colours, the first four repeated; the titulaires tab takes the entry at
	 * numColor and the assistants tab the next one.
	 */
	private final int[] itemColorArray = {R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey,
			R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey};

	AlertDialog alertDialog;
	ProgressDialog loading;
	/**
	 * Filled from SQLiteHandler when logged in; userEmail also decides whether a listed teacher's
	 * own e-mail stays visible.
	 */
	private String userId= "", userName ="", userSurname ="", userEmail ="";
	ImageView userImgProfilView;
	TextView userNameSurnameView, userEmailView, errorTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are rebuilt below, so saved fragments are not restored.
		super.onCreate(null);
		// The layout provides the collapsing header, the tabs, the pager, the drawer, the fab and
		// the error text used below.
		setContentView(R.layout.activity_tabs_header_fr);

		// Initializing Toolbar and setting it as the actionbar
		Toolbar toolbar = findViewById(R.id.htab_toolbar);
		viewPager = findViewById(R.id.htab_viewpager);
		drawer = findViewById(R.id.drawer_layout);
		TabLayout tabLayout = findViewById(R.id.htab_tabs);
		CollapsingToolbarLayout collb_toolbar = findViewById(R.id.htab_collapse_toolbar);
		ImageView img = findViewById(R.id.htab_header);
		Button addBtn = findViewById(R.id.addBottomButton);
		// The bottom add button is not used on this screen and is hidden at once.
		addBtn.setVisibility(View.GONE);
		errorTextView = findViewById(R.id.errorTextView);
		context_this = this;
		activity_this = this;
		Bundle fromActivity = getIntent().getExtras();
		// Default header URL, built from idEcole before the extras below are read, and kept when
		// none of the branches further down applies.
		String imgUrl = AppConfig.ROOT_LINK + "/ecole/ecole" + idEcole + "_800.png";
		// Si nous obtenons l'extra correspondant...
		if (fromActivity != null) {
			// Each extra is copied only when its key is present; the defaults passed to getString
			// cover a present key with a null value.
			if (fromActivity.containsKey("idEcole")) {
				idEcole = "" + fromActivity.getString("idEcole", "");
			}
			if (fromActivity.containsKey("labelEcole")) {
				labelEcole = "" + fromActivity.getString("labelEcole", "");
			}
			if (fromActivity.containsKey("labelQuartier")) {
				labelQuartier = "" + fromActivity.getString("labelQuartier", "");
			}
			if (fromActivity.containsKey("idProfil")) {
				idProfil = "" + fromActivity.getString("idProfil", "0");
			}
			if (fromActivity.containsKey("idNiveau")) {
				idNiveau = "" + fromActivity.getString("idNiveau", "0");
			}
			if (fromActivity.containsKey("idMatiere")) {
				idMatiere = "" + fromActivity.getString("idMatiere", "0");
			}
		}

		final boolean[] isInternet_dispo_ = new boolean[1];
		// Header picture choice: when idNiveau or idProfil is set, the profil picture of idProfil
		// is loaded (both branches use idProfil); the school picture is used only when both are
		// unset and idEcole is set. Example: idNiveau "4" with idProfil "2" loads
		// profil2_1480.png.
		if(idNiveau.equalsIgnoreCase("0") || idNiveau.equalsIgnoreCase("")){
			if(idProfil.equalsIgnoreCase("0") || idProfil.equalsIgnoreCase("")){
				if(!idEcole.equalsIgnoreCase("0") && !idEcole.equalsIgnoreCase("")){
					imgUrl= AppConfig.ROOT_LINK +"/ecole/ecole" + idEcole +"_800.png";
				}
			}else{
				imgUrl= AppConfig.ROOT_LINK +"/profil/profil" + idProfil +"_1480.png";
			}
		}else{
			imgUrl= AppConfig.ROOT_LINK +"/profil/profil" + idProfil +"_1480.png";
		}

		try{
			fab = findViewById(R.id.fab_tabs_header);
			// The fab starts hidden and is shown below only when the rights check allows adding
			// teachers.
			fab.hide();
			db = new SQLiteHandler(getApplicationContext());
			sessionManager2 = new SessionManager2(getApplicationContext());

			// checkLoggedIn refreshes IS_LOGGEDING, which this block and onCreateOptionsMenu both
			// read.
			sessionManager2.checkLoggedIn();

			if(sessionManager2.IS_LOGGEDING){
				// Reads the stored user row under the keys "Nom", "Prenom", "E_Mail" and "id".
				HashMap<String, String> user = db.getUserDetails();
				userName = user.get("Nom");
				userSurname= user.get("Prenom");
				userEmail = user.get("E_Mail");
				userId = user.get("id");

				// Rights are computed for this school, with "0" for the other two scopes.
				// checkDroit then fills the flags read later: enseignantAjouter here, and
				// enseignantModifier, estUnResponsable and IS_TELRATRO_ADMIN in the list builders.
				sessionManager2.setDroit(context_this, userEmail, userId, idEcole+"", "0", "0");
				sessionManager2.checkDroit();
				if(sessionManager2.enseignantAjouter){
					fab.show();
				}
			}

			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// no action is bound to this button
				}
			});


			// Now lets connect the glide library using its static method.
			// with(this) -- is the current activity
			// load(imageUrl) -- loads image from the particular url
			Glide.with(this).load(imgUrl).crossFade().thumbnail(0).placeholder(R.drawable.header).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);

			//Adding toolbar to the activity
			setSupportActionBar(toolbar);
			// The title is set when an action bar exists; the next line requires one and would
			// throw into the catch below otherwise.
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(labelEcole);
			}
			ActionBar actionbar = (ActionBar) Objects.requireNonNull(getSupportActionBar());
			actionbar.setDisplayHomeAsUpEnabled(true);
			// The toggle links the toolbar's home icon to the drawer; syncState draws the icon for
			// the current drawer state.
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			drawer.addDrawerListener(toggle);
			toggle.syncState();

			NavigationView navigationView = findViewById(R.id.nav_view);
			navigationView.setNavigationItemSelectedListener(this);

			// Tabs mirror the pager adapter, so they appear only once showProfOffLine_assistant
			// sets it.
			tabLayout.setupWithViewPager(viewPager);
			collb_toolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
			collb_toolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));
			// Selecting a tab stores its position in numTab and moves the pager; the unselect and
			// reselect callbacks do nothing.
			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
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

			String[] tableRow;
			tableRow = AppConfig.ENSEIGNANT_TABLE_ROW;
			// Both branches end in showProfOffLine; the online branch first refreshes the local
			// titulaires table from the server.
			isInternet_dispo_[0] = AppController.isInternetConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
			if(isInternet_dispo_[0]){
				HashMap<String, String> listeProf;
				// Scope precedence: the most specific set id wins, matière over niveau over profil
				// over école, with "0" and "" counting as unset. Example: idMatiere "0" and
				// idNiveau "7" select the titulaires of every matière of niveau 7.
				if(!idMatiere.equalsIgnoreCase("0") && !idMatiere.equalsIgnoreCase("")){
					listeProf = getListeEnseignant(context_this, ""+idMatiere, ""+"Titulaire");
				}else if(!idNiveau.equalsIgnoreCase("0") && !idNiveau.equalsIgnoreCase("")){
					listeProf = getListeEnseignant_niveau(context_this, ""+idNiveau, ""+"Titulaire");
				}else if(!idProfil.equalsIgnoreCase("0") && !idProfil.equalsIgnoreCase("")){
					listeProf = getListeEnseignant_profil(context_this, ""+idProfil, ""+"Titulaire");
				}else{
					listeProf = getListeEnseignant_ecole(context_this, ""+idEcole, ""+"Titulaire");
				}
				// The local rows are sent along as inserts; typeReq "query" means no text search
				// is added to the SELECT.
				getListProfOnLine(listeProf, "query", "");
			}else{
				showProfOffLine(tableRow);
			}


		}catch (Exception e){
			// An exception thrown in the try block above ends setup here: the message is written
			// to errorTextView, which stays hidden, and a short toast is shown.
			errorTextView.setText(e.getMessage());
			errorTextView.setVisibility(View.GONE);
			Toast.makeText(context_this, "Erreur!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts the rows in item_ to the server as inserts, together with a SELECT over
	 * t_professeur_univ limited to the current scope. Each parsed returned row is then stored
	 * locally through importeItem_3, and showProfOffLine rebuilds the tab from the database.
	 * typeReq "prepare" adds a LIKE search on textValue_search; other values add none.
	 */
	private void getListProfOnLine(HashMap<String, String> item_, String typeReq, String textValue_search){
		// Not cancelable, so the dialog stays until one of the two listeners below dismisses it.
		final ProgressDialog pd_ = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

		// A new queue is created only to clear its cache and is stopped straight away; the request
		// itself goes through AppController's queue at the end.
		RequestQueue queue_ = Volley.newRequestQueue(context_this);
		Cache cache_ = queue_.getCache();
		cache_.clear();
		queue_.stop();
		StringRequest req = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, response -> {
			//Dismissing the progress dialog
			pd_.dismiss();
			try {
				JSONObject obje = new JSONObject(response);
				// The reply must carry error_get and error_msg_get; if either is missing,
				// getBoolean or getString throws into the outer catch, and the tab is still built
				// afterwards.
				boolean error = obje
						.getBoolean("error_get");
				String error_msg = obje
						.getString("error_msg_get");
				if (!error) {
					obje.getString("reqString");
					JSONArray person = obje.getJSONArray("item");

					int x = 0;
					// Each returned object becomes one local row: slot 0 gets "0" for the local id
					// and slots 1 onward are read by column label. A JSONException on one row
					// shows a toast, and the loop continues with the next row.
					while (x<person.length()) {

						try {
							JSONObject jschool = person.getJSONObject(x);

							String[] tblRowValue_add = new String[tblRowLabel.length];
							tblRowValue_add[0] = "0"; // idLocal
							for (int j=1; j<tblRowLabel.length; j++){
								tblRowValue_add[j] = jschool.getString(tblRowLabel[j]+"");
							}

							// Stored with the "BySixEntry" check on indices 2, 3, 5, 6, 10 and 11,
							// the same numbers sent to the server as idOffLineIndex through
							// dualEntryIndex.
							SavItemsController.importeItem_3(context_this, ""+dbName, dbVersion, tblRowLabel, tblRowValue_add, ""+tblName,
									"BySixEntry", 2, 3, 5, 6, 10, 11);
						} catch (JSONException e) {
							String retour_catch = ""+e.getMessage();
							Toast.makeText( context_this, retour_catch, Toast.LENGTH_LONG).show();
						}
						x++;
					}

				} else {
					// Error message
					Toast.makeText(context_this,
							"" + error_msg, Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				String retour_catch = ""+e.getMessage();
				Toast.makeText( context_this, "" + retour_catch, Toast.LENGTH_LONG).show();
			}

			// Reached after success, a server-reported error or a parse failure alike, so the tab
			// always shows whatever the local table now holds.
			showProfOffLine(tblRowLabel);
		}, error -> {
			//Dismissing the progress dialog
			pd_.dismiss();

			//Showing toast
			Toast.makeText(context_this, "" + "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_LONG).show();
			// A network failure also builds the tab, from local data only.
			showProfOffLine(tblRowLabel);
		}){
			@Override
			protected Map<String, String> getParams() {
				//Creating parameters
				Map<String, String> params = new HashMap<>();

				// Labels from index 1 onward are renumbered from 0, and the local id at index 0 is
				// not sent; rowLabel and rowType both carry the label. Example: tblRowLabel[1]
				// goes out as tbl_rowLabel[0].
				for(int p=1; p<tblRowLabel.length; p++){
					params.put("tbl_rowLabel["+(p-1)+"]", ""+tblRowLabel[p]);
					params.put("tbl_rowType["+(p-1)+"]", ""+tblRowLabel[p]);
				}
				// The joins run teacher to matière to niveau to profil, so the scope filter can
				// test a column at any of those levels, up to the profil's parent school.
				String reqStringForGet =  "SELECT "+tblName+".idProf AS idProf, "+tblName+".emailProf AS emailProf,\n" +
						"\t\t\t\t\t\t"+tblName+".idMatiere AS idMatiere, "+tblName+".idProfListe AS idProfListe,\n" +
						"\t\t\t\t\t\t"+tblName+".anneeUniv AS anneeUniv, "+tblName+".groupePedag AS groupePedag,\n" +
						"\t\t\t\t\t\t"+tblName+".idQuartier AS idQuartier, "+tblName+".cout AS cout,\n" +
						"\t\t\t\t\t\t"+tblName+".autoriser AS autoriser, "+tblName+".dateSavProf AS dateSavProf,\n" +
						"\t\t\t\t\t\t"+tblName+".prenom AS prenom, "+tblName+".nom AS nom, "+tblName+".sexe AS sexe,\n" +
						"\t\t\t\t\t\t"+tblName+".emailOperateur AS emailOperateur, "+tblName+".telephone AS telephone\n" +
						"\t\t\t\t\t FROM " + tblName + " INNER JOIN t_matiere_univ ON "+tblName+".idMatiere=t_matiere_univ.id\n" +
						"\t\t\t\tINNER JOIN t_niveau_univ ON t_matiere_univ.idNiveau=t_niveau_univ.idLibelle\n" +
						"\t\t\t\tINNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv\n" +
						"\t\t\t\t";
				String whereWord = "WHERE", colName, value_search;

				// With "prepare", the search group opens the WHERE clause and the scope filter
				// follows with AND; otherwise the scope filter opens it.
				if(typeReq.equals("prepare")){
					reqStringForGet = reqStringForGet + " WHERE ("+tblName+"."+tblRowLabel[2]+" LIKE '%"+textValue_search+"%'" +
							" OR "+tblName+"."+tblRowLabel[10]+" LIKE '%"+textValue_search+"%'" +
							" OR "+tblName+"."+tblRowLabel[11]+" LIKE '%"+textValue_search+"%'" +
							" OR "+tblName+"."+tblRowLabel[12]+" LIKE '%"+textValue_search+"%'" +
							" OR "+tblName+"."+tblRowLabel[13]+" LIKE '%"+textValue_search+"%') ";

					whereWord = "AND";
				}

				// Same precedence as onCreate, but validity is tested against
				// Constantes.INVALID_VALUES. The chosen value is bound to the placeholder through
				// reqArrayForGet[0]. Example: idMatiere invalid and idNiveau "7" give "WHERE
				// t_matiere_univ.idNiveau=?" bound to 7.
				if(!ArrayUtils.contains(Constantes.INVALID_VALUES, idMatiere)){
					value_search = idMatiere;
					colName = tblName+".idMatiere";
				}else if(!ArrayUtils.contains(Constantes.INVALID_VALUES, idNiveau)){
					value_search = idNiveau;
					colName = "t_matiere_univ.idNiveau";
				}else if(!ArrayUtils.contains(Constantes.INVALID_VALUES, idProfil)){
					value_search = idProfil;
					colName = "t_niveau_univ.idProfil";
				}else{
					value_search = idEcole;
					colName = "t_profil_univ.idEcoleMere";
				}

				reqStringForGet = reqStringForGet + " "+whereWord+" "+colName + "=?";
				// The year clause and reqArrayForGet[1] depend on the same test, which keeps
				// placeholders and bound values in step.
				if(!ArrayUtils.contains(Constantes.INVALID_VALUES, anneeUniv)){
					reqStringForGet = reqStringForGet + " AND "+tblName+".anneeUniv=?";
				}
				// Newest first by column 1, at most 200 rows.
				reqStringForGet = reqStringForGet + " ORDER BY " + tblName+"."+tblRowLabel[1] + " DESC LIMIT 0, 200";

				params.put("bddType", ""+1);
				params.put("tblName", "" + tblName);
				// Column indices for the server, matching those passed to importeItem_3 in the
				// response handler.
				params.put("idOffLineIndex", "2");
				params.put("idOnLineIndex", "3");
				params.put("labelIndex", "5");
				params.put("idParentIndex", "6");
				params.put("singleEntryIndex", "10");
				params.put("dualEntryIndex", "11");
				params.put("reqGroup", "");
				params.put("reqOrder", "");
				params.put("reqLimit", "");
				params.put("reqStringForGet", ""+reqStringForGet);
				params.put("reqArrayForGet[0]", ""+value_search);
				if(!ArrayUtils.contains(Constantes.INVALID_VALUES, anneeUniv)){
					params.put("reqArrayForGet[1]", ""+anneeUniv);
				}

				// item_ stores values under label_row. Each local row becomes
				// tbl_rowValue_add[row][column-1], plus an insert and a BySixEntry marker.
				// Example: row 1, column tblRowLabel[3] is sent as tbl_rowValue_add[1][2] from
				// item_ key tblRowLabel[3]+"_1". A missing value goes out as the text "null", and
				// a missing nbrData throws NumberFormatException.
				int nbrData_5 = Integer.parseInt("" + item_.get("nbrData"));
				for (int a_5 = 0; a_5 < nbrData_5; a_5++) {
					for(int p=1; p<tblRowLabel.length; p++){
						params.put("tbl_rowValue_add["+a_5+"]["+(p-1)+"]", ""+item_.get(tblRowLabel[p]
								+"_"+a_5));
					}


					params.put("typeReqAdd["+a_5+"]", "insert");
					params.put("typeReqCheck["+a_5+"]", "BySixEntry");
				}
				//returning parameters
				return params;
			}
		};
		// Set the tag on the request.
		req.setShouldCache(false);
		// Queued on the application-wide queue under the tag "req_login".
		AppController.getInstance().addToRequestQueue(req, "req_login");
	}

	/**
	 * Same exchange as getListProfOnLine, but reading and importing t_prof_assistant with the same
	 * column labels. Both listeners end in showProfOffLine_assistant, which attaches the pager
	 * adapter, so the tabs appear only after this request succeeds or fails.
	 */
	private void getListProfOnLine_assistant(HashMap<String, String> item_, String typeReq, String textValue_search){
		// Not cancelable; dismissed by whichever listener runs.
		final ProgressDialog pd_ = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);

		// Cache clearing on a throwaway queue, as in getListProfOnLine.
		RequestQueue queue_ = Volley.newRequestQueue(context_this);
		Cache cache_ = queue_.getCache();
		cache_.clear();
		queue_.stop();
		StringRequest req = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, response -> {
			//Dismissing the progress dialog
			pd_.dismiss();
			try {
				JSONObject obje = new JSONObject(response);
				boolean error = obje
						.getBoolean("error_get");
				String error_msg = obje
						.getString("error_msg_get");
				if (!error) {
					obje.getString("reqString");
					JSONArray person = obje.getJSONArray("item");

					int x = 0;
					// Row mapping as for titulaires: slot 0 set to "0", slots 1 onward by label,
					// and a bad row skipped after a toast.
					while (x<person.length()) {

						try {
							JSONObject jschool = person.getJSONObject(x);

							String[] tblRowValue_add = new String[tblRowLabel.length];
							tblRowValue_add[0] = "0"; // idLocal
							for (int j=1; j<tblRowLabel.length; j++){
								tblRowValue_add[j] = jschool.getString(tblRowLabel[j]+"");
							}

							// Imported into the assistants table with the same six check indices.
							SavItemsController.importeItem_3(context_this, ""+dbName, dbVersion, tblRowLabel, tblRowValue_add, ""+tblName_2,
									"BySixEntry", 2, 3, 5, 6, 10, 11);
						} catch (JSONException e) {
							String retour_catch = ""+e.getMessage();
							Toast.makeText( context_this, retour_catch, Toast.LENGTH_LONG).show();
						}
						x++;
					}

				} else {
					// Error message
					Toast.makeText(context_this,
							"" + error_msg, Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				String retour_catch = ""+e.getMessage();
				Toast.makeText( context_this, "" + retour_catch, Toast.LENGTH_LONG).show();
			}

			// The assistants tab is built whatever the reply held.
			showProfOffLine_assistant();

		}, error -> {
			//Dismissing the progress dialog
			pd_.dismiss();

			//Showing toast
			Toast.makeText(context_this, "" + "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_LONG).show();
			// A network failure still builds the assistants tab from local data.
			showProfOffLine_assistant();
		}){
			@Override
			protected Map<String, String> getParams() {
				//Creating parameters
				Map<String, String> params = new HashMap<>();

				// Parameter layout identical to getListProfOnLine, with tblName_2 in place of
				// tblName.
				for(int p=1; p<tblRowLabel.length; p++){
					params.put("tbl_rowLabel["+(p-1)+"]", ""+tblRowLabel[p]);
					params.put("tbl_rowType["+(p-1)+"]", ""+tblRowLabel[p]);
				}
				String reqStringForGet =  "SELECT "+tblName_2+".idProf AS idProf, "+tblName_2+".emailProf AS emailProf,\n" +
						"\t\t\t\t\t\t"+tblName_2+".idMatiere AS idMatiere, "+tblName_2+".idProfListe AS idProfListe,\n" +
						"\t\t\t\t\t\t"+tblName_2+".anneeUniv AS anneeUniv, "+tblName_2+".groupePedag AS groupePedag,\n" +
						"\t\t\t\t\t\t"+tblName_2+".idQuartier AS idQuartier, "+tblName_2+".cout AS cout,\n" +
						"\t\t\t\t\t\t"+tblName_2+".autoriser AS autoriser, "+tblName_2+".dateSavProf AS dateSavProf,\n" +
						"\t\t\t\t\t\t"+tblName_2+".prenom AS prenom, "+tblName_2+".nom AS nom, "+tblName_2+".sexe AS sexe,\n" +
						"\t\t\t\t\t\t"+tblName_2+".emailOperateur AS emailOperateur, "+tblName_2+".telephone AS telephone\n" +
						"\t\t\t\t\t FROM " + tblName_2 + " INNER JOIN t_matiere_univ ON "+tblName_2+".idMatiere=t_matiere_univ.id\n" +
						"\t\t\t\tINNER JOIN t_niveau_univ ON t_matiere_univ.idNiveau=t_niveau_univ.idLibelle\n" +
						"\t\t\t\tINNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv\n" +
						"\t\t\t\t";
				String whereWord = "WHERE", colName, value_search;

				// LIKE search group on the same five columns, then AND for the scope filter.
				if(typeReq.equals("prepare")){
					reqStringForGet = reqStringForGet + " WHERE ("+tblName_2+"."+tblRowLabel[2]+" LIKE '%"+textValue_search+"%'" +
							" OR "+tblName_2+"."+tblRowLabel[10]+" LIKE '%"+textValue_search+"%'" +
							" OR "+tblName_2+"."+tblRowLabel[11]+" LIKE '%"+textValue_search+"%'" +
							" OR "+tblName_2+"."+tblRowLabel[12]+" LIKE '%"+textValue_search+"%'" +
							" OR "+tblName_2+"."+tblRowLabel[13]+" LIKE '%"+textValue_search+"%') ";

					whereWord = "AND";
				}

				// Scope column chosen with the same precedence and INVALID_VALUES test.
				if(!ArrayUtils.contains(Constantes.INVALID_VALUES, idMatiere)){
					value_search = idMatiere;
					colName = tblName_2+".idMatiere";
				}else if(!ArrayUtils.contains(Constantes.INVALID_VALUES, idNiveau)){
					value_search = idNiveau;
					colName = "t_matiere_univ.idNiveau";
				}else if(!ArrayUtils.contains(Constantes.INVALID_VALUES, idProfil)){
					value_search = idProfil;
					colName = "t_niveau_univ.idProfil";
				}else{
					value_search = idEcole;
					colName = "t_profil_univ.idEcoleMere";
				}

				reqStringForGet = reqStringForGet + " "+whereWord+" "+colName + "=?";
				if(!ArrayUtils.contains(Constantes.INVALID_VALUES, anneeUniv)){
					reqStringForGet = reqStringForGet + " AND "+tblName_2+".anneeUniv=?";
				}
				reqStringForGet = reqStringForGet + " ORDER BY " + tblName_2+"."+tblRowLabel[1] + " DESC LIMIT 0, 200";

				params.put("bddType", ""+1);
				params.put("tblName", "" + tblName_2);
				params.put("idOffLineIndex", "2");
				params.put("idOnLineIndex", "3");
				params.put("labelIndex", "5");
				params.put("idParentIndex", "6");
				params.put("singleEntryIndex", "10");
				params.put("dualEntryIndex", "11");
				params.put("reqGroup", "");
				params.put("reqOrder", "");
				params.put("reqLimit", "");
				params.put("reqStringForGet", ""+reqStringForGet);
				params.put("reqArrayForGet[0]", ""+value_search);
				if(!ArrayUtils.contains(Constantes.INVALID_VALUES, anneeUniv)){
					params.put("reqArrayForGet[1]", ""+anneeUniv);
				}

				// Local assistant rows sent as inserts, keyed row then column-1.
				int nbrData_5 = Integer.parseInt("" + item_.get("nbrData"));
				for (int a_5 = 0; a_5 < nbrData_5; a_5++) {
					for(int p=1; p<tblRowLabel.length; p++){
						params.put("tbl_rowValue_add["+a_5+"]["+(p-1)+"]", ""+item_.get(tblRowLabel[p]
								+"_"+a_5));
					}


					params.put("typeReqAdd["+a_5+"]", "insert");
					params.put("typeReqCheck["+a_5+"]", "BySixEntry");
				}
				//returning parameters
				return params;
			}
		};
		// Set the tag on the request.
		req.setShouldCache(false);
		// Same queue and tag as the titulaires request.
		AppController.getInstance().addToRequestQueue(req, "req_login");
	}

	// Builds the "Titulaires" tab from the local database, then loads the assistants
	public void showProfOffLine(String[] tableRow){
		// A fresh adapter on each call. showProfOffLine_assistant adds the second tab to it and
		// attaches it, so that method relies on this one running first.
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		arrayList = new ArrayList<>();

		String intitule, intituleSuite, urlUpImage;

		HashMap<String, String> listProf;
		int nbrData;
		int a = 0;
		// Edit right from checkDroit, handed to every item of the tab.
		boolean modifier = sessionManager2.enseignantModifier;

		// Same scope precedence as onCreate, reading the titulaires table.
		if(!idMatiere.equalsIgnoreCase("0") && !idMatiere.equalsIgnoreCase("")){
			listProf = getListeEnseignant(context_this, ""+idMatiere, ""+"Titulaire");
		}else if(!idNiveau.equalsIgnoreCase("0") && !idNiveau.equalsIgnoreCase("")){
			listProf = getListeEnseignant_niveau(context_this, ""+idNiveau, ""+"Titulaire");
		}else if(!idProfil.equalsIgnoreCase("0") && !idProfil.equalsIgnoreCase("")){
			listProf = getListeEnseignant_profil(context_this, ""+idProfil, ""+"Titulaire");
		}else{
			listProf = getListeEnseignant_ecole(context_this, ""+idEcole, ""+"Titulaire");
		}

		// The getListe helpers report the row count under nbrData and each value under label_row;
		// ""+ turns a missing key into "null", which parseInt rejects.
		nbrData = Integer.parseInt(""+listProf.get("nbrData"));
		for(int i=0; i<nbrData; i++){
			// tableRow is ENSEIGNANT_TABLE_ROW from both callers, the same array as tblRowLabel.
			String[] entry = new String[tableRow.length];
			for(int j=0; j<tableRow.length; j++){
				entry[j] = ""+listProf.get(tableRow[j]
						+"_"+i);
			}

			// These locals shadow the static idMatiere and idNiveau inside the loop body only;
			// after the loop, idMatiere again means the screen's scope.
			String idProfListe = ""+entry[1], idMatiere = ""+entry[3],
					emailProf = ""+entry[2], intituleTelratroMember = "",
					lastname_professeur_univ = ""+entry[10], firstname_professeur_univ = ""+entry[11];
			String nomPrenomSexe = lastname_professeur_univ+" "+firstname_professeur_univ;
			// The member record found by e-mail gives the avatar id (column 1) and the displayed
			// title (column 3).
			HashMap<String, String> rowProfTelratroAdmin = LoginActivity.getTelratroMemberOffLine(context_this, emailProf);
			int nbrDataTelratroAdmin = Integer.parseInt(""+rowProfTelratroAdmin.get("nbrData"));
			String idTelratro = "0";
			if(nbrDataTelratroAdmin> 0){
				idTelratro= ""+rowProfTelratroAdmin.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1]+"_0");
				// E-mail and title stay visible only to a responsable, a user with
				// IS_TELRATRO_ADMIN[2], or the teacher themself; otherwise both are blanked, as
				// they are when no member record exists.
				if(sessionManager2.estUnResponsable || sessionManager2.IS_TELRATRO_ADMIN[2] || emailProf.equalsIgnoreCase(userEmail)){
					intituleTelratroMember = ""+rowProfTelratroAdmin.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3]+"_0");
				}else{
					intituleTelratroMember = "";
					emailProf = "";
				}
			}else{
				// the e-mail is only shown for registered members
				emailProf = "";
			}

			boolean aProfil = false;
			// aProfil is true when idProfListe is "0", empty, or "null", the text a missing value
			// becomes after ""+.
			if(idProfListe.equals("0") || idProfListe.equals("") || idProfListe.equals("null")){
				aProfil = true;
			}


			int nbrData_matiere;
			HashMap<String, String> rowMatiere;
			// The matière label comes from MATIERE_TABLE_ROW[2], and its niveau id from [3] leads
			// to the niveau label; each stays "" when its lookup returns no row.
			rowMatiere = MatiereActivity.getListeMatiere(context_this, ""+idMatiere);
			String libelleMatiere = "", libelleNiveau = "", idNiveau;
			nbrData_matiere = Integer.parseInt(""+rowMatiere.get("nbrData"));
			if(nbrData_matiere > 0){
				libelleMatiere = ""+rowMatiere.get(AppConfig.MATIERE_TABLE_ROW[2]+"_0");
				idNiveau = rowMatiere.get(AppConfig.MATIERE_TABLE_ROW[3]+"_0");

				int nbrData_niveau;
				HashMap<String, String> rowNiveau;
				rowNiveau = NiveauActivity.getListeNiveau(context_this, idNiveau);
				nbrData_niveau = Integer.parseInt(""+rowNiveau.get("nbrData"));
				if(nbrData_niveau> 0){
					libelleNiveau = ""+rowNiveau.get(tblRowLabel_niveau[2]+"_0");
				}
			}


			// Example: the third row reads "3. Nom Prenom". With a blank e-mail and no member
			// record, the second line is " /  <br/><b>Matiere </b>Niveau".
			intitule = ""+(a+1)+". "+nomPrenomSexe;
			intituleSuite = ""+emailProf+" / "+intituleTelratroMember+" <br/>" +
					"<b>"+libelleMatiere+" </b>"+libelleNiveau;

			// idTelratro stays "0" without a member record, giving membre0_262.png, with
			// profile_icon_90 as the item's drawable.
			urlUpImage = AppConfig.ROOT_LINK + "/telratroMembre/membre" + idTelratro + "_262.png";
			dataModel = new DataModel(new String[][]{entry}, "", ""+intitule, "", ""+intituleSuite,
					"", ""+urlUpImage, R.drawable.profile_icon_90, "", aProfil, modifier, false, false, false, false);
			arrayList.add(dataModel);
			a++;

		}
		// Header model for the tab: only its title and colour are read, by DummyFragment.
		dataModel = new DataModel(new String[][]{}, "Titulaires", "", "", "", "", "",
				ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false, false, false, false, false);
		dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
		adapter.addFrag(dummyFragment, "Titulaires");
		// Wraps after the eighth colour, so the index stays within itemColorArray.
		numColor = numColor + 1;
		if(numColor >= itemColorArray.length){
			numColor = 0;
		}


		// Assistants step: refresh from the server when online, otherwise local only; both paths
		// end in showProfOffLine_assistant.
		final boolean[] isInternet_dispo_ = new boolean[1];
		isInternet_dispo_[0] = isInternetConnected();
		if(isInternet_dispo_[0]){
			HashMap<String, String> listeProf_2_on;
			// idMatiere here is the static scope again, since the loop's local copy is out of
			// scope.
			if(!idMatiere.equalsIgnoreCase("0") && !idMatiere.equalsIgnoreCase("")){
				listeProf_2_on = getListeEnseignant(context_this, ""+idMatiere, ""+"Assistant");
			}else if(!idNiveau.equalsIgnoreCase("0") && !idNiveau.equalsIgnoreCase("")){
				listeProf_2_on = getListeEnseignant_niveau(context_this, ""+idNiveau, ""+"Assistant");
			}else if(!idProfil.equalsIgnoreCase("0") && !idProfil.equalsIgnoreCase("")){
				listeProf_2_on = getListeEnseignant_profil(context_this, ""+idProfil, ""+"Assistant");
			}else{
				listeProf_2_on = getListeEnseignant_ecole(context_this, ""+idEcole, ""+"Assistant");
			}
			getListProfOnLine_assistant(listeProf_2_on, "query", "");
		}else{
			showProfOffLine_assistant();
		}
	}


	// Builds the "Assistants" tab from the local database and attaches the tabs to the pager
	public void showProfOffLine_assistant(){
		// arrayList is replaced rather than cleared, so the titulaires fragment keeps its own list
		// untouched.
		arrayList = new ArrayList<>();

		String intitule, intituleSuite, urlUpImage;

		HashMap<String, String> listProf_2;
		int nbrData;
		int a = 0;
		// Same edit right as the titulaires tab.
		boolean modifier = sessionManager2.enseignantModifier;

		// Same scope precedence, reading the assistants table.
		if(!idMatiere.equalsIgnoreCase("0") && !idMatiere.equalsIgnoreCase("")){
			listProf_2 = getListeEnseignant(context_this, ""+idMatiere, ""+"Assistant");
		}else if(!idNiveau.equalsIgnoreCase("0") && !idNiveau.equalsIgnoreCase("")){
			listProf_2 = getListeEnseignant_niveau(context_this, ""+idNiveau, ""+"Assistant");
		}else if(!idProfil.equalsIgnoreCase("0") && !idProfil.equalsIgnoreCase("")){
			listProf_2 = getListeEnseignant_profil(context_this, ""+idProfil, ""+"Assistant");
		}else{
			listProf_2 = getListeEnseignant_ecole(context_this, ""+idEcole, ""+"Assistant");
		}

		nbrData = Integer.parseInt(""+listProf_2.get("nbrData"));
		for(int i=0; i<nbrData; i++){
			String[] entry = new String[tblRowLabel.length];
			for(int j=0; j<tblRowLabel.length; j++){
				entry[j] = ""+listProf_2.get(tblRowLabel[j]
						+"_"+i);
			}

			String idProfListe = ""+entry[1], idMatiere = ""+entry[3],
					emailProf = ""+entry[2], intituleTelratroMember = "",
					lastname_professeur_univ = ""+entry[10], firstname_professeur_univ = ""+entry[11];
			// Unlike the titulaires tab, a member record here also replaces the shown last and
			// first name with columns 4 and 5 of the member row.
			HashMap<String, String> rowProfTelratroAdmin = LoginActivity.getTelratroMemberOffLine(context_this, emailProf);
			int nbrDataTelratroAdmin = Integer.parseInt(""+rowProfTelratroAdmin.get("nbrData"));
			String idTelratro = "0";
			if(nbrDataTelratroAdmin> 0){
				idTelratro= ""+rowProfTelratroAdmin.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[1]+"_0");
				lastname_professeur_univ = ""+rowProfTelratroAdmin.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[4]+"_0");
				firstname_professeur_univ = ""+rowProfTelratroAdmin.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[5]+"_0");
				// Same visibility rule as for titulaires; on refusal only the e-mail needs
				// blanking, since the title is still "".
				if(sessionManager2.estUnResponsable || sessionManager2.IS_TELRATRO_ADMIN[2] || emailProf.equalsIgnoreCase(userEmail)){
					intituleTelratroMember = ""+rowProfTelratroAdmin.get(AppConfig.TELRATRO_MEMBER_TABLE_ROW[3]+"_0");
				}else{
					emailProf = "";
				}
			}else{
				// the e-mail is only shown for registered members
				emailProf = "";
			}

			boolean aProfil = false;
			// Same aProfil rule as the titulaires tab.
			if(idProfListe.equals("0") || idProfListe.equals("") || idProfListe.equals("null")){
				aProfil = true;
			}


			int nbrData_matiere;
			HashMap<String, String> rowMatiere;
			// Matière and niveau labels resolved as in showProfOffLine.
			rowMatiere = MatiereActivity.getListeMatiere(context_this, ""+idMatiere);
			String libelleMatiere = "", libelleNiveau = "", idNiveau;
			nbrData_matiere = Integer.parseInt(""+rowMatiere.get("nbrData"));
			if(nbrData_matiere > 0){
				libelleMatiere = ""+rowMatiere.get(AppConfig.MATIERE_TABLE_ROW[2]+"_0");
				idNiveau = rowMatiere.get(AppConfig.MATIERE_TABLE_ROW[3]+"_0");

				int nbrData_niveau;
				HashMap<String, String> rowNiveau;
				rowNiveau = NiveauActivity.getListeNiveau(context_this, idNiveau);
				nbrData_niveau = Integer.parseInt(""+rowNiveau.get("nbrData"));
				if(nbrData_niveau> 0){
					libelleNiveau = ""+rowNiveau.get(tblRowLabel_niveau[2]+"_0");
				}
			}


			// Numbered from 1, using the names possibly replaced from the member record.
			intitule = ""+(a+1)+". "+lastname_professeur_univ+" "+firstname_professeur_univ;
			intituleSuite = ""+emailProf+" / "+intituleTelratroMember+" <br/>" +
					"<b>"+libelleMatiere+" </b>"+libelleNiveau;

			urlUpImage = AppConfig.ROOT_LINK + "/telratroMembre/membre" + idTelratro + "_262.png";
			dataModel = new DataModel(new String[][]{entry}, "", ""+intitule, "", ""+intituleSuite,
					"", ""+urlUpImage, R.drawable.profile_icon_90, "", aProfil, modifier, false, false, false, false);
			arrayList.add(dataModel);
			a++;

		}
		// Header model for the second tab, with the next colour in the cycle.
		dataModel = new DataModel(new String[][]{}, "Assistants", "", "", "", "", "",
				ContextCompat.getColor(context_this, itemColorArray[numColor]), "", false, false, false, false, false, false);
		dummyFragment = new DummyFragment(activity_this, context_this, dataModel, arrayList);
		adapter.addFrag(dummyFragment, "Assistants");
		numColor = numColor + 1;
		if(numColor >= itemColorArray.length){
			numColor = 0;
		}

		// Attached only after both tabs are added, so the pager and TabLayout read a count of 2
		// from the start.
		viewPager.setAdapter(adapter);
	}


	// Teachers of a school, found through its profils, niveaux and matieres
	public static HashMap<String, String> getListeEnseignant_ecole(Context context_this, String value_, String statut_){
		// Only "Assistant", in any letter case, selects t_prof_assistant; any other statut_,
		// including "Titulaire", reads t_professeur_univ.
		String[] tableRow = AppConfig.ENSEIGNANT_TABLE_ROW;
		String tabName = "t_professeur_univ";
		if(statut_.equalsIgnoreCase("Assistant")){
			tabName = "t_prof_assistant";
		}
		HashMap<String, String> item = new HashMap<>();

		// mes profils
		HashMap<String, String> listeProfil = EcoleActivity.getListeProfil(context_this, value_);
		// Each level returns early with nbrData "0" when empty, so an empty chain still yields a
		// map holding nbrData. Example: a school with profils but no niveaux returns {nbrData=0}
		// without querying teachers.
		int nbrProfil = Integer.parseInt(""+listeProfil.get("nbrData"));
		if(nbrProfil > 0){
			String[] entry_profil = new String[nbrProfil];
			for(int i=0; i<nbrProfil; i++){
				// Profil ids sit in column 1 of the profil rows.
				entry_profil[i] = listeProfil.get(AppConfig.PROFIL_TABLE_ROW[1]+"_"+i);
			}

			HashMap<String, String> listeNiveau = NiveauActivity.getListeNiveau_array(context_this, entry_profil);
			int nbrNiveau = Integer.parseInt(""+listeNiveau.get("nbrData"));
			if(nbrNiveau > 0){
				String[] entry_niveau = new String[nbrNiveau];
				for(int i=0; i<nbrNiveau; i++){
					entry_niveau[i] = listeNiveau.get(tblRowLabel_niveau[1]+"_"+i);
				}

				HashMap<String, String> listeMatiere = NiveauActivity.getMatiereOffLine_profil(context_this, entry_niveau);
				int nbrMatiere = Integer.parseInt(""+listeMatiere.get("nbrData"));
				if(nbrMatiere > 0){
					String[] entry_matiere = new String[nbrMatiere];
					for(int i=0; i<nbrMatiere; i++){
						entry_matiere[i] = listeMatiere.get(AppConfig.MATIERE_TABLE_ROW[1]+"_"+i);
					}

					// "ByArrayEntry" with index 3 matches the teacher's slot 3, where
					// getListeEnseignant and getListeEnseignant_3 put the matière id, against
					// every id in entry_matiere.
					String typeReq = "ByArrayEntry";
					item = Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db", 3, tabName, tableRow)
							.getEntry_array(""+typeReq, tableRow, entry_matiere, ""+tabName, "", "", 0, 0, 3, 0, "", "", "");
				}else{
					item.put("nbrData", "0");
				}
			}else{
				item.put("nbrData", "0");
			}
		}else{
			item.put("nbrData", "0");
		}
		return item;
	}
	// Teachers of a niveau, found through its matieres
	public static HashMap<String, String> getListeEnseignant_niveau(Context context_this, String value_, String statut_){
		String[] tableRow = AppConfig.ENSEIGNANT_TABLE_ROW;
		String tabName = "t_professeur_univ";
		if(statut_.equalsIgnoreCase("Assistant")){
			tabName = "t_prof_assistant";
		}
		HashMap<String, String> item = new HashMap<>();

		// mes matieres
		HashMap<String, String> listeMatiere = NiveauActivity.getMatiereOffLine(context_this, ""+value_, 3);
		int nbrMatiere = Integer.parseInt(""+listeMatiere.get("nbrData"));
		if(nbrMatiere > 0){
			String[] entry_matiere = new String[nbrMatiere];
			for(int i=0; i<nbrMatiere; i++){
				entry_matiere[i] = listeMatiere.get(AppConfig.MATIERE_TABLE_ROW[1]+"_"+i);
			}

			String typeReq = "ByArrayEntry";
			item = Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db", 3, tabName, tableRow)
					.getEntry_array(""+typeReq, tableRow, entry_matiere, ""+tabName, "", "", 0, 0, 3, 0, "", "", "");
		}else{
			item.put("nbrData", "0");
		}

		return item;
	}
	// Teachers of a profil, found through its niveaux and matieres
	public static HashMap<String, String> getListeEnseignant_profil(Context context_this, String value_, String statut_){
		String[] tableRow = AppConfig.ENSEIGNANT_TABLE_ROW;
		String tabName = "t_professeur_univ";
		if(statut_.equalsIgnoreCase("Assistant")){
			tabName = "t_prof_assistant";
		}
		HashMap<String, String> item = new HashMap<>();

		// mes niveaux
		HashMap<String, String> listeNiveau = NiveauActivity.getListeNiveau_2(context_this, ""+value_);
		int nbrNiveau = Integer.parseInt(""+listeNiveau.get("nbrData"));
		if(nbrNiveau > 0){
			String[] entry_niveau = new String[nbrNiveau];
			for(int i=0; i<nbrNiveau; i++){
				entry_niveau[i] = listeNiveau.get(tblRowLabel_niveau[1]+"_"+i);
			}

			HashMap<String, String> listeMatiere = NiveauActivity.getMatiereOffLine_profil(context_this, entry_niveau);
			int nbrMatiere = Integer.parseInt(""+listeMatiere.get("nbrData"));
			if(nbrMatiere > 0){
				String[] entry_matiere = new String[nbrMatiere];
				for(int i=0; i<nbrMatiere; i++){
					entry_matiere[i] = listeMatiere.get(AppConfig.MATIERE_TABLE_ROW[1]+"_"+i);
				}

				String typeReq = "ByArrayEntry";
				item = Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db", 3, tabName, tableRow)
						.getEntry_array(""+typeReq, tableRow, entry_matiere, ""+tabName, "", "", 0, 0, 3, 0, "", "", "");
			}else{
				item.put("nbrData", "0");
			}
		}else{
			item.put("nbrData", "0");
		}
		return item;
	}


	/**
	 * Unlike the scope lookups, this always reads t_professeur_univ. It combines the array
	 * tableArgs with the single value value_ and returns at most 100 rows, highest idProf first.
	 */
	public static HashMap<String, String> getListeEnseignant_array(Context context_this, String value_, String[] tableArgs){
		String[] tableRow = AppConfig.ENSEIGNANT_TABLE_ROW;
		String typeReq = "ByArrayEntryAndSingleEntry";
		HashMap<String, String> item = Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db", 3, "t_professeur_univ", tableRow)
				.getEntry_array(typeReq, tableRow, tableArgs, ""+"t_professeur_univ",
				""+value_, "0", 0, 5, 3, 0, "", "ORDER BY idProf DESC", "LIMIT 0, 100");
		return item;
	}


	// Latest teacher of a matiere
	public static HashMap<String, String> getListeEnseignant(Context context_this, String idMatiere, String statut_){
		String[] tableRow = AppConfig.ENSEIGNANT_TABLE_ROW;
		// Column names except slot 3, which holds the matière id, the position matched by
		// "BySingleEntry" with index 3.
		String[] tableArg = {"idLocal", "idProf", "emailProf", idMatiere, "idProfListe",  "anneeUniv",
				"grpePedag", "idQuartier", "cout", "autoriser", "emailOperateur", "dateSavProf"};

		String tabName = "t_professeur_univ";
		if(statut_.equalsIgnoreCase("Assistant")){
			tabName = "t_prof_assistant";
		}
		String typeReq = "BySingleEntry";
		// LIMIT 0, 1 keeps only the row with the highest column 1, so when the screen is scoped to
		// a matière, each tab lists at most one teacher.
		HashMap<String, String> item = Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db", 3, tabName, tableRow)
				.getEntry(typeReq, tableRow, tableArg, ""+tabName,
				0, 0, 0, 0, 3, 0,
				"", "ORDER BY " + AppConfig.ENSEIGNANT_TABLE_ROW[1] + " DESC", "LIMIT 0, 1", "");

		return item;
	}

	// Whether the teacher teaches a matiere of the given school
	public static boolean isProf_ecole(Context context_this, String idEnseignant, String idEcole, String statut_){
		String[] tableRow = AppConfig.ENSEIGNANT_TABLE_ROW;

		String tabName = "t_professeur_univ";
		if(statut_.equalsIgnoreCase("Assistant")){
			tabName = "t_prof_assistant";
		}
		// The teacher id is the single entry, tested together with the school's matière array.
		String typeReq = "ByArrayEntryAndSingleEntry";

		// mes profils
		HashMap<String, String> listeProfil = EcoleActivity.getListeProfil(context_this, idEcole);
		// Same school to profils to niveaux to matières chain as getListeEnseignant_ecole.
		int nbrProfil = Integer.parseInt(""+listeProfil.get("nbrData"));
		boolean isProf = false;
		if(nbrProfil > 0){
			String[] entry_profil = new String[nbrProfil];
			for(int i=0; i<nbrProfil; i++){
				entry_profil[i] = listeProfil.get(AppConfig.PROFIL_TABLE_ROW[1]+"_"+i);
			}

			HashMap<String, String> listeNiveau = NiveauActivity.getListeNiveau_array(context_this, entry_profil);
			int nbrNiveau = Integer.parseInt(""+listeNiveau.get("nbrData"));
			if(nbrNiveau > 0){
				String[] entry_niveau = new String[nbrNiveau];
				for(int i=0; i<nbrNiveau; i++){
					entry_niveau[i] = listeNiveau.get(tblRowLabel_niveau[1]+"_"+i);
				}

				HashMap<String, String> listeMatiere = NiveauActivity.getMatiereOffLine_profil(context_this, entry_niveau);
				int nbrMatiere = Integer.parseInt(""+listeMatiere.get("nbrData"));
				if(nbrMatiere > 0){
					String[] entry_matiere = new String[nbrMatiere];
					for(int i=0; i<nbrMatiere; i++){
						entry_matiere[i] = listeMatiere.get(AppConfig.MATIERE_TABLE_ROW[1]+"_"+i);
					}

					HashMap<String, String> item = Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db", 3, tabName, tableRow)
							.getEntry_array(""+typeReq, tableRow, entry_matiere, ""+tabName,
							idEnseignant+"", "", 0, 2, 3, 0, "", "", "");
					// A missing or non-numeric count is taken as 0 instead of throwing.
					String nbrDataValue = ""+item.get("nbrData");
					int nbrData;
					try{
						nbrData = Integer.parseInt(""+nbrDataValue);
					}catch(Exception e){
						nbrData = 0;
					}

					if(nbrData > 0){
						isProf = true;
					}else{
						isProf = false;
					}
				}
			}
		}

		// Also false when any level of the chain is empty, since isProf starts false.
		return isProf;
	}

	// Whether the teacher teaches a matiere of the given niveau
	public static boolean isProf_niveau(Context context_this, String idEnseignant, String idNiveau, String statut_){
		String[] tableRow = AppConfig.ENSEIGNANT_TABLE_ROW;

		String tabName = "t_professeur_univ";
		if(statut_.equalsIgnoreCase("Assistant")){
			tabName = "t_prof_assistant";
		}
		String typeReq = "ByArrayEntryAndSingleEntry";

		// mes matieres
		HashMap<String, String> listeMatiere = NiveauActivity.getMatiereOffLine(context_this, ""+idNiveau, 3);
		int nbrMatiere = Integer.parseInt(""+listeMatiere.get("nbrData"));
		boolean isProf = false;
		if(nbrMatiere > 0){
			String[] entry_matiere = new String[nbrMatiere];
			for(int i=0; i<nbrMatiere; i++){
				entry_matiere[i] = listeMatiere.get(AppConfig.MATIERE_TABLE_ROW[1]+"_"+i);
			}

			HashMap<String, String> item = Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db", 3, tabName, tableRow)
					.getEntry_array(""+typeReq, tableRow, entry_matiere, ""+tabName,
					idEnseignant+"", "", 0, 2, 3, 0, "", "", "");
			// Same tolerant count parsing: a bad count gives 0 and so false.
			String nbrDataValue = ""+item.get("nbrData");
			int nbrData;
			try{
				nbrData = Integer.parseInt(""+nbrDataValue);
			}catch(Exception e){
				nbrData = 0;
			}

			if(nbrData > 0){
				isProf = true;
			}else{
				isProf = false;
			}
		}

		return isProf;
	}

	/**
	 * Queries t_prof_mise_niveau with "ByTrialEntry" and indices 3, 5 and 6. In tableArg, slots 3,
	 * 6 and 7 carry idMatiere, value6 and value7, and the remaining slots are column names.
	 */
	public static HashMap<String, String> getListeEnseignantMiseNiveau_3(Context context_this, String idMatiere, String value6,
			String value7){
		String[] tableArg = {"idLocal", "idProf", "emailProf", idMatiere, "idProfListe",  "groupePedag",
				value6, value7, "idOperateur", "dateSav"};
		String typeReq = "ByTrialEntry";
		HashMap<String, String> item = Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db", 3, "t_prof_mise_niveau",
				tblRowLabel_enseignantMiseNiveau)
				.getEntry(typeReq, tblRowLabel_enseignantMiseNiveau, tableArg, ""+"t_prof_mise_niveau",
				0, 0, 0, 3, 5, 6, "", "", "", "");

		return item;
	}


	/**
	 * Builds tableArg from column names, with slots 3, 5 and 6 replaced by matière, year and
	 * group. "ByTrialEntry" with those same indices matches all three, newest first by column 1.
	 * Example: idMatiere "12" and groupePedag "G1" give tableArg[3]="12" and tableArg[6]="G1".
	 */
	public static HashMap<String, String> getListeEnseignant_3(Context context_this, String idMatiere, String anneeUniv,
			String groupePedag, String statut_){
		String[] tableRow = AppConfig.ENSEIGNANT_TABLE_ROW;
		String[] tableArg = new String[tableRow.length];
		for(int i=0; i<tableArg.length; i++){
			if(i == 3){
				tableArg[i] = idMatiere;
			}else if(i == 5){
				tableArg[i] = anneeUniv;
			}else if(i == 6){
				tableArg[i] = groupePedag;
			}else{
				tableArg[i] = AppConfig.ENSEIGNANT_TABLE_ROW[i];
			}

		}

		String tabName = "t_professeur_univ";
		if(statut_.equalsIgnoreCase("Assistant")){
			tabName = "t_prof_assistant";
		}
		String typeReq = "ByTrialEntry";
		HashMap<String, String> item = Utils.getDataBaseManager(context_this, ""+"magoenetmz508.db", 3, tabName, tableRow)
				.getEntry(typeReq, tableRow, tableArg, ""+tabName,
				0, 0, 3, 5, 6, 0, "", "ORDER BY "+tableRow[1]+" DESC", "", "");

		return item;
	}

	/** Whether email is a titular of the subject for this year and group or, failing that, one of its assistants. */
	public static boolean estEnseignant(Context context_this, String idMatiere, String anneeUniv, String groupePedag, String email){
		// Titulaires are checked before assistants. The e-mail in column 2 must match exactly,
		// including letter case, and a missing nbrData makes parseInt throw.
		for(String statut : new String[]{"Titulaire", "Assistant"}){
			HashMap<String, String> liste = getListeEnseignant_3(context_this, idMatiere, anneeUniv, groupePedag, statut);
			for(int i = 0; i < Integer.parseInt("" + liste.get("nbrData")); i++){
				if(("" + liste.get(AppConfig.ENSEIGNANT_TABLE_ROW[2] + "_" + i)).equals(email)) return true;
			}
		}
		return false;
	}

	/**
	 * Keeps fragments and titles in two parallel lists filled together by addFrag, so position i
	 * gives both. Fragments must be added before the adapter is set on the pager.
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
	 * One tab page: a coloured background and a RecyclerView showing the DataModel items through
	 * DessertAdapter_2. Its item and checkbox callbacks do nothing.
	 */
	public static class DummyFragment extends Fragment implements DessertAdapter_2.ItemListener {
		int color;
		String title;
		private Activity activity;
		private Context context;
		List<DataModel> listItem;

		/**
		 * Empty constructor for re-creation by the framework; activity, context and listItem then
		 * stay null.
		 */
		public DummyFragment() {}

		/**
		 * The header model's IMAGE_SRC_ITEM holds the resolved colour int and LABEL_ITEM_LEVL_1
		 * the tab title.
		 */
		public DummyFragment(Activity activity, Context context, DataModel dataModel, List<DataModel> listItem_) {
			this.activity = activity;
			this.context = context;
			color = dataModel.IMAGE_SRC_ITEM;
			title = dataModel.LABEL_ITEM_LEVL_1;
			listItem = listItem_;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.dummy_fragment, container, false);
			FrameLayout fl = view.findViewById(R.id.dummyfrag_bg);
			// Background set from the header model's colour.
			fl.setBackgroundColor(color);
			RecyclerView rv = view.findViewById(R.id.dummyfrag_scrollableview);
			//Setting the layoutManager
			rv.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
			//Setting the adapter
			DessertAdapter_2 adapter = new DessertAdapter_2(activity, context, listItem, this);
			// Fixed size tells the RecyclerView that item changes do not resize it.
			rv.setHasFixedSize(true);
			rv.setAdapter(adapter);
			return view;
		}

		@Override
		public void onItemClick(View view, DataModel obj, int position, Context context, Activity activity) {
		}

		@Override
		public void onCheckBoxClick(View view, DataModel obj, int position, Context context, Activity activity) {
		}

		@Override
		public void onCheckBoxClick_1(View view, DataModel obj, int position, Context context, Activity activity) {}


		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			// For request 100, the first grant result decides: granted starts the camera with
			// request code 1888, and refused only shows a toast.
			if (requestCode == 100) {

				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(getContext(), "camera permission granted", Toast.LENGTH_LONG).show();
					//---------------camera Intent---------
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(cameraIntent, 1888);

				} else {
					Toast.makeText(getContext(), "camera permission denied", Toast.LENGTH_LONG).show();
				}

			}
		}
	} // end DummyFragment

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first, and leaves the screen only when the drawer is closed.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (sessionManager2.IS_LOGGEDING) {
			// Logged-in users get the school menu; others get the login menu.
			getMenuInflater().inflate(R.menu.menu_ecole, menu);
		} else {
			getMenuInflater().inflate(R.menu.menu_main_login, menu);
		}

		db = new SQLiteHandler(getApplicationContext());
		// Fills the drawer header with the name, e-mail and avatar loaded in onCreate. Tapping the
		// avatar opens the user's profile through EcoleActivity.monProfil.
		if (sessionManager2.IS_LOGGEDING) {
			String names = userName + " " + userSurname;
			userNameSurnameView = findViewById(R.id.userNameSurnameView);
			userNameSurnameView.setText(names);
			userEmailView = findViewById(R.id.userEmailView);
			userEmailView.setText(userEmail);
			userImgProfilView = findViewById(R.id.imageView);
			// Avatar URL built from the user id, shown as a circle with profile_icon_90 until it
			// loads.
			String urlUpImage = AppConfig.ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
			Glide.with(this).load(urlUpImage).crossFade().thumbnail(0.5f).placeholder(R.drawable.profile_icon_90).bitmapTransform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImgProfilView);
			userImgProfilView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					EcoleActivity.monProfil(context_this, activity_this);
				}
			});
		}
		return true;
	}

	@SuppressWarnings ( "StatementWithEmptyBody" )
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Navigation is delegated to AppController with the current scope; returning false leaves
		// the item unhighlighted, and the drawer is closed.
		AppController.NavigationItem(activity_this, context_this, item, ""+idEcole, ""+labelEcole, ""+labelQuartier, "",
				""+anneeUniv, "0", "", "");
		drawer.closeDrawers();
		return false;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Options are handled by AppController with the scope and session, then passed on to the
		// default handling.
		AppController.OptionsItem(activity_this, context_this, item, ""+idEcole, ""+labelEcole, "",
				""+labelQuartier, "", "", "", "", "", "", "", "", "", "",
				sessionManager2);
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Used for the assistants step; onCreate checks through AppController.isInternetConnected
	 * instead. True only when an active network exists and reports itself connected.
	 */
	public boolean isInternetConnected(){
		android.net.ConnectivityManager connectivityManager
				= (android.net.ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
