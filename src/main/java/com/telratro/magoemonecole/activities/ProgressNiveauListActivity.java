/*
 * Shows, for one level, a list of courses, each holding lessons with a progress value, built from
 * local SQLite data. onCreate reads the level, profile, school and year from the intent extras,
 * checks the login session, and wires the bottom navigation and the action bar title. When a
 * network is connected, getListMatiereOnLine posts the level's entries to the server and imports
 * the returned subjects and coefficients into the local database; showListMatiereOffLine then
 * rebuilds the list. Without a network it builds the list directly. The fields set in onCreate are
 * shared by the navigation listener, the request parameters and the list builder.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.CoursesListAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.objects.Course;
import com.telratro.magoemonecole.objects.Lesson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressNiveauListActivity extends AppCompatActivity {
	Context context_this;
	Activity activity_this;
	/**
	 * The database name and version are passed to every importeItem_2 call in the online import.
	 */
	private static int dbVersion = 3;
	private static String dbName = "magoenetmz508.db";
	String idNiveau = "0";
	String labelNiveau = "";
	String idProfil = "0";
	String labelProfil = "";
	String idEcole = "0";
	String labelEcole = "";
	private SQLiteHandler db;

	private static SessionManager2 sessionManager2;
	ListView listCourses;
	String anneeUniv = "0000";
	String anneeUniv_fin = "0000";
	String typeAnnee = "Scolaire";
	private String userName = "";
	private String userSurname = "";
	private static String userEmail = "";
	private static String userId = "";
	CoursesListAdapter coursesListAdapter;
	/**
	 * These four values are cycled over the lessons of a course, using the lesson index modulo 4.
	 */
	private Integer[] tbl_idZ = { 1, 3, 9, 11 };
	/**
	 * These column labels, each with a "_" and a row index appended, are the keys used to read the
	 * maps that NiveauActivity and MatiereActivity return.
	 */
	private static String[] tbl_rowLabel_matiere = AppConfig.MATIERE_TABLE_ROW;
	private static String[] tbl_rowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
	/**
	 * Forwards each selection, with the current school, profile, level and year fields, to
	 * AppController. Returning false means the tapped item is not shown as selected.
	 */
	private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

		@Override
		public boolean onNavigationItemSelected(@NonNull MenuItem item) {

			AppController.progressItemSelected(activity_this, context_this,
					item, "" + idEcole, "" + labelEcole, "" + idProfil,
					"" + labelProfil, "" + idNiveau, "" + labelNiveau, ""
							+ anneeUniv, "" + typeAnnee);
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		context_this = this;
		activity_this = this;

		listCourses = (ListView) findViewById(R.id.courses_list);

		Bundle extras = getIntent().getExtras();

		// Each extra falls back to its default when the bundle is null or lacks the key, so a bare
		// intent gives level "0" and year "0000".
		idNiveau = extras != null && extras.containsKey("idNiveau") ? extras
				.getString("idNiveau", "0") : "0";
		labelNiveau = extras != null && extras.containsKey("labelNiveau") ? extras
				.getString("labelNiveau", "") : "";
		idProfil = extras != null && extras.containsKey("idProfil") ? extras
				.getString("idProfil", "0") : "0";
		labelProfil = extras != null && extras.containsKey("labelProfil") ? extras
				.getString("labelProfil", "") : "";
		idEcole = extras != null && extras.containsKey("idEcole") ? extras
				.getString("idEcole", "0") : "0";
		labelEcole = extras != null && extras.containsKey("labelEcole") ? extras
				.getString("labelEcole", "") : "";
		anneeUniv = extras != null && extras.containsKey("anneeUniv") ? extras
				.getString("anneeUniv", "0000") : "0000";
		typeAnnee = extras != null && extras.containsKey("typeAnnee") ? extras
				.getString("typeAnnee", "Scolaire") : "Scolaire";

		// This is the start year plus one, for example "2023" gives "2024" and the default "0000"
		// gives "1". A non-numeric anneeUniv would throw here.
		anneeUniv_fin = "" + (Integer.parseInt("" + anneeUniv) + 1);
		// SQLite
		db = new SQLiteHandler(context_this);
		// Session
		sessionManager2 = new SessionManager2(context_this);
		// Debut - Controle de Connexion
		sessionManager2.checkLoggedIn();

		// User details are read, and rights set for this school, only when the session reports a
		// login.
		if (sessionManager2.IS_LOGGEDING) {

			// Fetching user details from sqlite
			HashMap<String, String> user = db.getUserDetails();

			userName = user.get("Nom");
			userSurname = user.get("Prenom");
			userEmail = user.get("E_Mail");
			userId = user.get("id");
			sessionManager2.setDroit(context_this, userEmail, userId, ""
					+ idEcole, "0", "0");
			sessionManager2.checkDroit();
		}

		BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
		navigation
				.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
		
		  // A custom view shows labelEcole centred in the action bar, and the default title is
		  // hidden.
		  ActionBar actionBar = getSupportActionBar();
		  View customNav =
		  getLayoutInflater().inflate(R.layout.actionbar_titletext_layout,
		  null); ActionBar.LayoutParams params = new
		 ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
		 ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER); TextView
		 actionBarTitle_TextView = (TextView) customNav
		 .findViewById(R.id.actionbar_textview);
		 actionBarTitle_TextView.setText("" + labelEcole);
		  actionBar.setCustomView(customNav, params);
		  actionBar.setDisplayShowCustomEnabled(true);
		  actionBar.setDisplayShowTitleEnabled(false);
		 

		// Both paths end in showListMatiereOffLine. Online it runs from the request callbacks
		// after the import.
		if (isInternetConnected())
			getListMatiereOnLine(NiveauActivity.getListeNiveau(context_this, ""
					+ idNiveau));
		else {
			showListMatiereOffLine();
		}
	}

	/**
	 * Shows a non-cancelable progress dialog and posts the given level map to
	 * AppConfig.URL_ADD_MATIERE_. The success and error callbacks both dismiss the dialog and
	 * rebuild the list from local data, so a failed request still shows what is stored.
	 */
	public void getListMatiereOnLine(final HashMap<String, String> item) {
		// Tag utilisé pour annuler la requête
		String tag_string_req = "req_login";

		final ProgressDialog loading = ProgressDialog.show(context_this,
				"Patienter SVP...", "Envoie en cours...", false, false);

		final RequestQueue queue = Volley.newRequestQueue(context_this);
		queue.getCache().clear();
		queue.stop();
		StringRequest strReq = new StringRequest(Method.POST,
				AppConfig.URL_ADD_MATIERE_,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						loading.dismiss();

						try {

							// The response is expected to hold a boolean "error", an "error_msg",
							// and the parallel arrays "item" and "coefficient". When error is true
							// nothing is imported.
							JSONObject jObj = new JSONObject(response);
							boolean error = jObj.getBoolean("error");
							jObj.getString("error_msg");

							if (!error) {
								// Récupération des informations du user
								JSONArray items = jObj.getJSONArray("item");

								JSONArray coefficients = jObj
										.getJSONArray("coefficient");

								// i and j advance together, so item i is always paired with
								// coefficient array i.
								for (int i = 0, j = 0; i < items.length(); j++, i++) {
									try {
										JSONObject itemOBject = items
												.getJSONObject(j);

										int nbrNote = itemOBject
												.getInt("nbrNote");

										// Slot 0 is fixed to "0". Every other slot takes the JSON
										// value under the matching MATIERE_TABLE_ROW label.
										String[] values3 = new String[AppConfig.MATIERE_TABLE_ROW.length];
										values3[0] = "0";
										for (int k = 1; k < AppConfig.MATIERE_TABLE_ROW.length; k++) {
											values3[k] = itemOBject.getString(""
													+ AppConfig.MATIERE_TABLE_ROW[k]);
										}
										SavItemsController.importeItem_2(
												context_this, dbName, dbVersion,
												AppConfig.MATIERE_TABLE_ROW,
												values3, "t_matiere_univ",
												"ByLabel", 0, 0);

										// For example, with nbrNote 3 and only two coefficient
										// objects, none of that item's coefficients are imported.
										JSONArray coefficients_I = coefficients
												.getJSONArray(i);

										// Coefficients are only imported when their count matches nbrNote
										if (coefficients_I.length() == nbrNote) {
											for (int k = 0; k < coefficients_I
													.length(); k++) {
												try {
													JSONObject nouver_item = coefficients_I
															.getJSONObject(k);
													String[] values2 = new String[AppConfig.COEFFICIENT_NOTE_TABLE_ROW.length];
													values2[0] = "0";
													for (int l = 1; l < AppConfig.COEFFICIENT_NOTE_TABLE_ROW.length; l++) {
														values2[l] = ""
																+ nouver_item
																		.getString(""
																				+ AppConfig.COEFFICIENT_NOTE_TABLE_ROW[l]);
													}
													SavItemsController
															.importeItem_2(
																	context_this,
																	dbName,
																	dbVersion,
																	AppConfig.COEFFICIENT_NOTE_TABLE_ROW,
																	values2,
																	""
																			+ "t_coefficient_note",
																	"ByLabel",
																	0, 0);
												} catch (Exception e) {

													// A failing coefficient only shows its message, and
													// the loop goes on with the next one.
													Toast.makeText(
															context_this,
															"" + e.getMessage(),
															Toast.LENGTH_LONG)
															.show();
												}
											}
										}
									} catch (JSONException e) {

										// A JSON failure skips the rest of this item, including
										// its coefficients, and moves to the next item.
										Toast.makeText(context_this,
												e.getMessage() + " ",
												Toast.LENGTH_LONG).show();
									}
								}
							}
						} catch (JSONException e1) {
							Toast.makeText(context_this, "" + e1.getMessage(),
									Toast.LENGTH_LONG).show();
						}

						// This runs whether or not the import succeeded, so the list always
						// reflects the current local tables.
						showListMatiereOffLine();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						loading.dismiss();
						Toast.makeText(context_this,
								"Erreur! Problème de connexion",
								Toast.LENGTH_LONG).show();
						// On a network or server error the list is still built from whatever is
						// stored locally.
						showListMatiereOffLine();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "Ajouter");

				params.put("idNiveau", idNiveau);

				// A missing or non-numeric "nbrData" makes parseInt throw.
				int nbrDataToExport = Integer.parseInt("" + item.get("nbrData"));

				for (int k = 0; k < nbrDataToExport; k++) {
					for (int j = 0; j < AppConfig.MATIERE_TABLE_ROW.length; j++) {
						params.put(AppConfig.MATIERE_TABLE_ROW[j] + "_" + k, ""
								+ item.get(AppConfig.MATIERE_TABLE_ROW[j] + "_"
										+ k));
						params.put("action_" + k, "Ajouter");
					}
				}
				return params;
			}
		};

		// Désactiver le cache
		strReq.setShouldCache(false);
		// Ajout de la requête à un requestqueue via le singleton
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * Builds one Course per level row from getListeNiveau. Column 1 of each row is the key for
	 * getMatiereOffLine and column 2 is the course label. Each subject row returned there becomes
	 * a Lesson.
	 */
	private void showListMatiereOffLine() {

		List<Course> courses = new ArrayList<Course>();
		HashMap<String, String> listeNiveau = NiveauActivity.getListeNiveau(
				context_this, "" + idNiveau);

		int nbrDataToExport = Integer
				.parseInt("" + listeNiveau.get("nbrData"));
		for (int i1 = 0; i1 < nbrDataToExport; i1++) {

			String[] tbl_row_data = new String[tbl_rowLabel_niveau.length];

			for (int j1 = 0; j1 < tbl_rowLabel_niveau.length; j1++) {
				tbl_row_data[j1] = ""
						+ listeNiveau.get(tbl_rowLabel_niveau[j1] + "_" + i1);
			}

			// The first argument cycles from 1 to 6, for example row 7 gives (7 % 6) + 1 = 2.
			Course algebra = new Course(((i1 % 6) + 1), ""
					+ tbl_row_data[2]);

			List<Lesson> unitLessons = new ArrayList<Lesson>();
			HashMap<String, String> item = NiveauActivity.getMatiereOffLine(
					context_this, "" + tbl_row_data[1], 3);
			int nbrDataToExport2 = Integer.parseInt(""
					+ item.get("nbrData"));
			for (int i2 = 0; i2 < nbrDataToExport2; i2++) {

				String[] tbl_row_data2 = new String[tbl_rowLabel_matiere.length];

				for (int j2 = 0; j2 < tbl_rowLabel_matiere.length; j2++) {
					tbl_row_data2[j2] = ""
							+ item.get(tbl_rowLabel_matiere[j2] + "_" + i2);
				}

				// Both counts start at zero, so if either lookup throws, the progress ends up 0.
				float nbrLecon = 0;
				float nbrLecon_lu = 0;
				HashMap<String, String> items_nbrLecon_lu = null;
				try {
					// Both counts come from the "nbrData" entry of the returned maps, keyed by the
					// subject's column 1 and the start year.
					items_nbrLecon_lu = MatiereActivity.getCalenderOffLine(
							context_this, "" + tbl_row_data2[1],
							"" + anneeUniv, "");
					nbrLecon_lu = Float
							.parseFloat(""
									+ items_nbrLecon_lu
											.get("nbrData"));

					HashMap<String, String> items_nbrLecon_encours = MatiereActivity
							.getListeLecon_matiere(context_this, ""
									+ tbl_row_data2[1], "" + anneeUniv,
									"");
					nbrLecon = Float.parseFloat(""
							+ items_nbrLecon_encours.get("nbrData"));
				} catch (Exception e) {
				}
				float progress = 0;
				// The count from getListeLecon_matiere times 10, divided by the calendar count.
				// For example, 4 and 8 give 5.0. A zero calendar count leaves the progress at 0
				// instead of dividing.
				if (nbrLecon_lu != 0) {
					progress = (Float.parseFloat("" + nbrLecon) * 10)
							/ Float.parseFloat("" + nbrLecon_lu);

				}
				// The lesson index cycles through tbl_idZ, for example index 5 gives tbl_idZ[1] =
				// 3.
				unitLessons.add(new Lesson(tbl_row_data2, tbl_idZ[i2 % 4],
						progress, 2));
			}
			algebra.setLessons(unitLessons);

			courses.add(algebra);
		}
		// A new adapter replaces any earlier one, so each rebuild shows only the latest data.
		coursesListAdapter = new CoursesListAdapter(context_this, courses);
		listCourses.setAdapter(coursesListAdapter);
	}

	public boolean isInternetConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as not
		// connected.
		return networkInfo != null && networkInfo.isConnected();
	}
}
