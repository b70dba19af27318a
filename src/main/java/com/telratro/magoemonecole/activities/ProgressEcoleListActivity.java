/*
 * Shows a school's course progression plan for one school year, grouping levels under the school's
 * profiles. onCreate reads the school and year from the intent and sets up the session, the
 * navigation and the title. When a network is up, getListNiveauOnLine posts a query for the
 * school's levels and copies each returned row into the local SQLite database. Both of its
 * callbacks then call showListNiveauOffLine, which builds the list from local data. With no
 * connection the list is built from local data straight away.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class ProgressEcoleListActivity extends AppCompatActivity {
	Activity activity_this;
	Context context_this;

	CoursesListAdapter coursesListAdapter;
	ListView listCourses;

	/**
	 * Defaults apply when the intent carries no extras; anneeUniv must stay numeric because
	 * onCreate parses it to derive anneeUniv_fin.
	 */
	String idEcole = "0", labelEcole = "", anneeUniv = "0000", anneeUniv_fin = "0000", typeAnnee = "Scolaire";
	private SQLiteHandler db;
	/**
	 * These fields are static, so every instance of the activity shares the session manager and
	 * the last loaded user id and email.
	 */
	private static SessionManager2 sessionManager2;
	private static String userId = "", userEmail = "";
	private String userName = "", userSurname = "";

	/**
	 * The local database name and version passed to each row import in getListNiveauOnLine.
	 */
	private static String dbName = "magoenetmz508.db";
	private static int dbVersion = 3;
	private static String[] tbl_rowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;

	private static final String[] tbl_rowLabel_profil = AppConfig.PROFIL_TABLE_ROW;
	/**
	 * Icon or colour codes given to each level in turn, cycling by position: levels 0 to 3 get 1,
	 * 3, 9, 11 and level 4 starts again at 1.
	 */
	private Integer tbl_idZ[] = {1, 3, 9, 11};

	/**
	 * Every selection is forwarded with the current school and year; returning false leaves the
	 * tapped item unhighlighted in the bottom bar.
	 */
	private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = item -> {
		AppController.progressItemSelected(activity_this, context_this, item, ""+idEcole, ""+labelEcole, "", "", "", "", ""+anneeUniv, ""+typeAnnee);
		return false;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		context_this = this; activity_this = this;
		listCourses =(ListView)findViewById(R.id.courses_list);

		Bundle extras = getIntent().getExtras();
		idEcole = (extras != null && extras.containsKey("idEcole"))? extras.getString("idEcole", "0"):"0";
		labelEcole = (extras != null && extras.containsKey("labelEcole"))? extras.getString("labelEcole", ""):"";
		anneeUniv = (extras != null && extras.containsKey("anneeUniv"))? extras.getString("anneeUniv", "0000"):"0000";
		typeAnnee = (extras != null && extras.containsKey("typeAnnee"))? extras.getString("typeAnnee", "Scolaire"):"Scolaire";
		// The end year is the start year plus one, so "2023" gives "2024"; a non-numeric start
		// year throws NumberFormatException here.
		anneeUniv_fin = ""+(Integer.parseInt(""+anneeUniv)+1);

		db = new SQLiteHandler(context_this);
		sessionManager2 = new SessionManager2(context_this); sessionManager2.checkLoggedIn();
		// Rights are set for this school only when a user is logged in; otherwise the user fields
		// keep their empty defaults.
		if(sessionManager2.IS_LOGGEDING){
			HashMap<String, String> user = db.getUserDetails();
			userName = user.get("Nom"); userSurname = user.get("Prenom"); userEmail = user.get("E_Mail"); userId = user.get("id");
			sessionManager2.setDroit(context_this, userEmail, userId, ""+idEcole, "0", "0");
			sessionManager2.checkDroit();
		}

		BottomNavigationView navigation = (BottomNavigationView)findViewById(R.id.navigation);
		navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

		ActionBar actionBar = getSupportActionBar();
		View customNav = getLayoutInflater().inflate(R.layout.actionbar_titletext_layout, null);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		TextView textView = (TextView)customNav.findViewById(R.id.actionbar_textview);
		textView.setText("Plan de progression des cours: "+anneeUniv+" - "+anneeUniv_fin);
		actionBar.setCustomView(customNav, layoutParams);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		// The online path shows the list only after its request completes, in either the success
		// or the error callback, so the list view stays empty until then.
		if(isInternetConnected()){ getListNiveauOnLine(NiveauActivity.getListeNiveau_byReq(context_this, ""+idEcole, "t_profil_univ.idEcoleMere", ""), ""+idEcole, "t_profil_univ.idEcoleMere", "query", ""); }
		else{ showListNiveauOffLine(); }
	}

	/**
	 * item is a flattened row map holding "nbrData" and keys of the form column + "_" + index.
	 * reqValue is bound to the single "?" in the built query through reqKey, and req equal to
	 * "prepare" adds a LIKE filter on value.
	 */
	private void getListNiveauOnLine(HashMap<String, String> item, String reqValue, String reqKey, String req, String value){
		String tag_string_req = "req_login";
		final String[] tbl_rowLabel = AppConfig.NIVEAU_TABLE_ROW_2;
		final String[] tbl_rowLabel_2 = AppConfig.PROFIL_TABLE_ROW;
		final ProgressDialog LoadingDialog = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);
		// A throwaway queue is built only to clear Volley's shared disk cache, then stopped; the
		// real request goes through the AppController queue.
		RequestQueue cacheQueue = Volley.newRequestQueue(context_this);
		Cache cache = cacheQueue.getCache();
		cache.clear();
		cacheQueue.stop();
		StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, response -> {
            LoadingDialog.dismiss();
            try {
                JSONObject jObj = new JSONObject(response);
                boolean error = jObj.getBoolean("error_get");
                String error_msg = jObj.getString("error_msg_get");
                // These two values are discarded, but a missing key throws JSONException, which is
                // caught below and shown as a toast.
                jObj.getString("reqString_get");
                jObj.getString("reqArray_get");
                if (!error){
                    // for number of item
                    JSONArray jsonArray = jObj.getJSONArray("item");
                    int nbrDataPasse = jsonArray.length();
                    for(int m = 0; m < nbrDataPasse; m++){ try{
                        JSONObject user = jsonArray.getJSONObject(m);
                        String[] eleveTbrData = new String[tbl_rowLabel.length];
                        // Slot 0 is the local id and is set to "0"; the other slots are read from
                        // the JSON by the same column names, in the same order as tbl_rowLabel.
                        eleveTbrData[0] = "0"; for(int e = 1; e < tbl_rowLabel.length; e++){ eleveTbrData[e] = user.getString(""+tbl_rowLabel[e]); }
                        // Each level row is imported into the local t_niveau_univ table one by
                        // one. A row that fails to parse is skipped after a toast, and the loop
                        // goes on with the next row.
                        SavItemsController.importeItem_3(context_this, ""+dbName, dbVersion, tbl_rowLabel, eleveTbrData, "" + "t_niveau_univ", "ByLabel", 0, 1, 2, 3, 2, 3);
                    }
                    catch(JSONException e) {
                        String errorMessage = ""+e.getMessage();
                        Toast.makeText(context_this, ""+errorMessage, Toast.LENGTH_LONG).show();
                    }
                    }
                }
                else { Toast.makeText(context_this, ""+error_msg, Toast.LENGTH_LONG).show(); }
            } catch (JSONException e) {
                String errorMessage = ""+e.getMessage();
                Toast.makeText(context_this, ""+errorMessage, Toast.LENGTH_LONG).show();
            }
            // Runs even after a server error or a parse failure, so whatever is already stored
            // locally is still shown.
            showListNiveauOffLine();
        }, error -> {
            LoadingDialog.dismiss();
            Toast.makeText(context_this, ""+"Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            showListNiveauOffLine();
        }){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// nbrData must be a number; a null or missing count makes parseInt throw when
				// Volley asks for the parameters.
				int nbrData = Integer.parseInt(""+item.get("nbrData"));
				String reqStringForGet = "SELECT ";
				// Column names are sent without slot 0, so column pi goes out at index pi - 1, and
				// the same loop builds the SELECT list from those columns.
				for(int pi = 1; pi < tbl_rowLabel.length; pi++) {
					params.put("tbl_rowLabel[" + (pi - 1) + "]", "" + tbl_rowLabel[pi]);
					params.put("tbl_rowType[" + (pi - 1) + "]", "" + tbl_rowLabel[pi]);
					reqStringForGet += "" + "t_niveau_univ" + "." + tbl_rowLabel[pi] + " AS " + tbl_rowLabel[pi] + ((pi != tbl_rowLabel.length - 1)?", ":" ");
				}
				reqStringForGet += " FROM " + "t_niveau_univ" + " INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv ";
				// The LIKE filter is built only for "prepare", and value is pasted into the SQL
				// text. onCreate passes "query", so this adds nothing there.
				reqStringForGet += ((req.equals("prepare")) ?"  WHERE (" + "t_niveau_univ" + "." + tbl_rowLabel[5] + " LIKE '%" + value + "%' OR " + "t_niveau_univ" + "." + tbl_rowLabel[7] + " LIKE '%" + value + "%' OR " + "t_niveau_univ" + "." + tbl_rowLabel[7] + " LIKE '%" + value + "%' OR " + "t_niveau_univ" + "." + tbl_rowLabel[7] + " LIKE '%" + value + "%' OR " + "t_niveau_univ" + "." + tbl_rowLabel[7] + " LIKE '%" + value + "%') ":" ");
				// With the filter the reqKey condition is joined by AND, otherwise it opens the
				// WHERE clause; either way the condition ends up as reqKey=?.
				reqStringForGet += ((req.equals("prepare")) ?" AND":" WHERE ");
				reqStringForGet += " "+ reqKey + "=?";
				// Rows are sorted by profile columns, then by level columns, and the server
				// returns at most 200 rows.
				reqStringForGet += " ORDER BY "+ "t_profil_univ" + "." + tbl_rowLabel_2[8] + " ASC, " + "t_profil_univ" + "." + tbl_rowLabel_2[2] + " ASC, " + "t_niveau_univ" + "." + tbl_rowLabel[6] + " ASC, " + tbl_rowLabel[2] + " ASC LIMIT 0, 200";
				params.put("bddType", "1");
				params.put("tblName", ""+"t_niveau_univ");
				params.put("idOffLineIndex", "0");
				params.put("idOnLineIndex", "1");
				params.put("labelIndex", "2");
				params.put("idParentIndex", "3");
				params.put("singleEntryIndex", "1");
				params.put("dualEntryIndex", "2");
				params.put("reqGroup", "");
				params.put("reqOrder", "");
				params.put("reqLimit", "");
				params.put("reqStringForGet", ""+reqStringForGet);
				params.put("reqArrayForGet[0]", ""+reqValue);
				// Each input row i is sent as one insert, checked by dual entry; keys are missing
				// from item turn into the text "null".
				for(int i = 0; i < nbrData; i++) {
					for (int di = 1; di < tbl_rowLabel.length; di++) {
						params.put("tbl_rowValue_add[" + i + "][" + (di - 1) + "]", "" + item.get(tbl_rowLabel[di]+"_"+i));
					}
					params.put("typeReqAdd[" + i + "]", "insert");
					params.put("typeReqCheck[" + i + "]", "ByDualEntry");
				}
				return params;
			}

		};
		// Response caching is off, so each call fetches fresh rows from the server.
		strReq.setShouldCache(false);
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	private void showListNiveauOffLine(){
		List<Course> course_array = new ArrayList<>();
		Course course_lines;
		List<Lesson> lesson_array;
		Lesson lesson_lines;

		String[] eleveTbrData, eleveTbrData_2;
		int totalData, totalDataPasse, couleur = 0;
		float quantiteCalendrier, quantiteLecon;
		HashMap<String, String> item, item_2;

		// Both lookups return the same flattened map shape, with "nbrData" as the row count and
		// column + "_" + index for each value.
		item = EcoleActivity.getListeProfil(context_this, idEcole);
		totalDataPasse = Integer.parseInt(""+item.get("nbrData"));
		for(int i = 0; i < totalDataPasse; i++){
			eleveTbrData = new String[tbl_rowLabel_profil.length];
			for(int j = 0; j < tbl_rowLabel_profil.length; j++){
				eleveTbrData[j] = ""+item.get(""+tbl_rowLabel_profil[j]+"_"+i);
			}
			// Colours cycle through 1 to 6 by profile position: profile 7 gets (7 % 6) + 1 = 2.
			couleur = (i%6)+1;
			course_lines = new Course(couleur, ""+eleveTbrData[2]);

			lesson_array = new ArrayList<>();
			// Column 1 of the profile row is used as the key for fetching its levels, and column 2
			// is the title shown for the course.
			item_2 = NiveauActivity.getListeNiveau_2(context_this, ""+eleveTbrData[1]);
			totalData = Integer.parseInt(""+item_2.get("nbrData"));
			for(int k = 0; k < totalData; k++){
				eleveTbrData_2 = new String[tbl_rowLabel_niveau.length];
				for(int l = 0; l < tbl_rowLabel_niveau.length; l++){
					eleveTbrData_2[l] = ""+item_2.get(""+tbl_rowLabel_niveau[l]+"_"+k);
				}

				// progress on a 0-10 scale: lessons done against calendar entries
				quantiteCalendrier = quantiteLecon = 0;
				// A count that fails to parse or a lookup that throws is ignored, so the count
				// stays 0.
				try{ quantiteCalendrier = Float.parseFloat(""+MatiereActivity.getCalenderQuantiteOffLine(context_this, ""+eleveTbrData_2[1], "t_matiere_univ.idNiveau", ""+anneeUniv, "").get("nbrData")); }catch(Exception e){ }
				try{ quantiteLecon = Float.parseFloat(""+MatiereActivity.getLeconQuantiteOffLine(context_this, ""+eleveTbrData_2[1], "t_matiere_univ.idNiveau", ""+anneeUniv, "").get("nbrData")); }catch(Exception Err){ }
				// For 12 calendar entries and 9 lessons, progress is 10 * 9 / 12 = 7.5; when there
				// are no calendar entries progress is 0, which avoids dividing by zero.
				lesson_lines = new Lesson(eleveTbrData_2, tbl_idZ[(k%4)], (float)((quantiteCalendrier!=0)?(10*quantiteLecon/quantiteCalendrier):0), 2);
				lesson_array.add(lesson_lines);
			}
			course_lines.setLessons(lesson_array);
			course_array.add(course_lines);
		}
		
		// A new adapter replaces the old one on each call, so calling this again rebuilds the
		// whole list.
		coursesListAdapter = new CoursesListAdapter(context_this, course_array);
		listCourses.setAdapter(coursesListAdapter);
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected; the server
	 * itself is not checked.
	 */
	public boolean isInternetConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return (activeNetwork != null && activeNetwork.isConnected());
	}
	
}
