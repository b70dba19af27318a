/*
 * Static helpers for an Android school app: resource URIs and dimensions, drawable tinting, string
 * settings kept in one private SharedPreferences file, local table lookups through
 * DataBaseManager, a Volley POST import that hands each returned row to
 * SavItemsController.importeItem_3, the list of grading-period labels for a school, and a
 * data-entry dialog built from a DataModel_4 and saved through SavItemsController.savItems_3. The
 * only state the class holds is the preferences file name, which the read and save helpers share.
 * Apart from the dialog's buttons and the network callbacks, all work happens during the call. In
 * showAddDataDialog the views get their ids in one position-indexed loop and are found again by
 * the same positions when the form is saved, so both loops must stay in step.
 */
package com.telratro.magoemonecole.auther;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.model.DataModel_4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * Name of the single preferences file used by both readSharedSetting and saveSharedSetting, so
	 * a key saved through one is found by the other.
	 */
	private static final String PREFERENCES_FILE = "materialsample_settings";
	
	public Utils() {
	}
	
	public String getURLForResource(int resourceId) {
	    return Uri.parse("android.resource://"+Objects.requireNonNull(R.class.getPackage()).getName()+"/" +resourceId).toString();
	}
	 
	/**
	 * getDimension returns pixels as a float, and the cast drops the fraction, so a height of
	 * 56.7px becomes 56.
	 */
	public static int getToolbarHeight(Context context) {
	    return (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
	}
	
	/**
	 * Reads the dimension resource named marg_24dp and returns it in whole pixels, truncated the
	 * same way as the toolbar height.
	 */
	public static int getStatusBarHeight(Context context) {
	    return (int) context.getResources().getDimension(R.dimen.marg_24dp);
	}
	
	/**
	 * DrawableCompat.wrap may return a different object than it was given, so callers must use the
	 * returned drawable. SRC_IN keeps the original's alpha shape and paints it in the given color.
	 */
	public static Drawable tintMyDrawable(Drawable drawable, int color) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
	
	/**
	 * Returns the stored string for settingName, or defaultValue when the key has never been saved
	 * in the private preferences file.
	 */
	public static String readSharedSetting(Context ctx, String settingName, String defaultValue) {
        SharedPreferences sharedPref =
            ctx.getSharedPreferences(
                PREFERENCES_FILE,
                Context.MODE_PRIVATE);
        return sharedPref.getString(settingName, defaultValue);
    }
	
	/**
	 * Stores one string under settingName in the same private file that readSharedSetting reads.
	 */
	public static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref =
            ctx.getSharedPreferences(
                PREFERENCES_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the new value.
        editor.apply();
    }
	
	/**
	 * Empty-string concatenation turns a null name into the text "null" instead of passing null.
	 * Every call builds and opens a fresh DataBaseManager, and the trailing 0 is passed through
	 * unchanged.
	 */
	public static DataBaseManager getDataBaseManager(Context context, String dbName, int dbVersion, String tblName, String[] tbl_rowLabel){
		return (new DataBaseManager(context, dbName+"", dbVersion, tblName+"", tbl_rowLabel, 0)).open();
	}
	
	/**
	 * Builds a search array the same length as the labels, with the search value only at
	 * singleEntryIndex and the column's own label everywhere else. For example, labels {id, nom,
	 * classe} with index 1 and value "X" give {id, X, classe}. getEntry is then asked for a
	 * "BySingleEntry" match on that column.
	 */
	public static HashMap<String, String> getItemBySingleEntry(Context context, String dbName, int dbVersion, String tblName, String[] tbl_rowLabel, String tblItem_serach, int singleEntryIndex){
		String[] tbl_rowValue_search = new String[tbl_rowLabel.length];
		for(int i=0; i<tbl_rowLabel.length; i++){
			//Build single criteria array
			tbl_rowValue_search[i] = i == singleEntryIndex ? tblItem_serach:tbl_rowLabel[i];
		}
		//get new instance of the database manager with proper arguments
		return (getDataBaseManager(context, dbName+"", dbVersion, tblName+"", tbl_rowLabel)).getEntry("BySingleEntry", tbl_rowLabel, tbl_rowValue_search, tblName+"", 0, 0, 0, 0, singleEntryIndex, 0, "", "", "", "");
	}
	
	/**
	 * Opens a new manager for the table and returns the Cursor for the raw request string as it
	 * stands. Closing the cursor is left to the caller.
	 */
	public static Cursor getItemByStringReq(Context context, String dbName, int dbVersion, String tblName, String[] tbl_rowLabel,String stringReq){
		//get new instance of the database manager with proper arguments
		return (getDataBaseManager(context, dbName+"", dbVersion, tblName+"", tbl_rowLabel)).getEntryByStringReq(""+stringReq);
	}
	
	/**
	 * Imports rows from the server into a local table: it POSTs the table description and search
	 * values, then on success saves each returned JSON item locally. The method returns at once;
	 * the results arrive later in the Volley listeners on the main thread.
	 */
	public static void getDataOnLine(final Context context, final int bddType, final String dbName, final String[] tbl_rowLabel, final String[] tbl_rowType, final String tblName, final String[] tblItem_serach, final String idParent, final int idOffLineIndex,final int idOnLineIndex ,final int idParentIndex ,final int dualEntryIndex, final int keyNumber){
		// The progress dialog cannot be cancelled by the user, so both the success and the error
		// listener dismiss it before doing anything else.
		final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);
		// Opens a separate queue only to clear the Volley disk cache, then stops it. The real
		// request goes through AppController's queue further down.
		RequestQueue cacheQueue = Volley.newRequestQueue(context);
		Cache cache = cacheQueue.getCache();
		cache.clear();
		cacheQueue.stop();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_2,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					loading.dismiss();
					//parsing data
					JSONObject j = null;
					try {
						j = new JSONObject(response);
						// The reply must be a JSON object with a boolean "error_get", a string
						// "error_msg_get" and, when there is no error, an "item" array. A missing
						// field throws and is reported by the outer catch.
						boolean error_get = j.getBoolean("error_get");//true=> error,  false: no error
						String error_msg_get = j.getString("error_msg_get");//message to be displayed
						if (!error_get) {
							JSONArray users = j.getJSONArray("item");
							for(int i=0; i < users.length(); i++){
								try {
									JSONObject obj_data = users.getJSONObject(i);
									String[] tbl_rowValue = new String[tbl_rowLabel.length];
									// Column 0 is set to "0" instead of read from the server, so
									// the local row id is left for the save step to decide. Each
									// other column is read from the JSON key that has the same
									// name as its label.
									tbl_rowValue[0]="0";
									for(int k=1; k<tbl_rowLabel.length;k++){
										// If any label has no matching key, getString throws. Only
										// that item is skipped, through the inner catch, and the
										// loop goes on with the next one.
										tbl_rowValue[k]= ""+obj_data.getString(""+tbl_rowLabel[k]);

									}
									// Each item is saved as soon as it is parsed, so a failure
									// partway through leaves the earlier items already imported.
									SavItemsController.importeItem_3(context, ""+dbName, bddType, tbl_rowLabel, tbl_rowValue, ""+tblName, ""+idParent, 0, 0, idOffLineIndex, idOnLineIndex, idParentIndex, dualEntryIndex);
								} catch (JSONException e) {
									// Reports the failed item's JSON error and lets the loop
									// continue.
									Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
								}
							}
						}else {
							Toast.makeText(context, ""+error_msg_get, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loading.dismiss();
					Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
				}
			}){
				@Override
		        protected Map<String, String> getParams(){
		            Map<String,String> params = new HashMap<String, String>();
		            params.put("bddType", "0");
		            params.put("tblName", ""+tblName);
		            params.put("idOffLineIndex", "0");
		            params.put("idOnLineIndex", "0");
		            params.put("labelIndex", "1");
		            params.put("idParentIndex", "2");
		            params.put("singleEntryIndex", ""+keyNumber);
		            params.put("dualEntryIndex", "1");
		            params.put("reqGroup", ""); //group by
		            params.put("reqOrder", ""); //order by
		            params.put("reqLimit", ""); //limit
		            params.put("typeReqGet", "ByArrayEntry");
		            
		            // Column 0 is left out, and the other columns are renumbered from zero. Labels
		            // {id, nom, prenom} are sent as tbl_rowLabel[0]=nom and
		            // tbl_rowLabel[1]=prenom. tbl_rowType must be at least as long as
		            // tbl_rowLabel.
		            for(int i=1; i<tbl_rowLabel.length; i++){
		            	params.put("tbl_rowLabel["+(i-1)+"]", ""+tbl_rowLabel[i]); //insert array
		            	params.put("tbl_rowType["+(i-1)+"]", ""+tbl_rowType[i]); //insert array
		            }
		            // Search values keep their own zero-based positions, with no shift.
		            for(int i=0; i<tblItem_serach.length; i++){
		            	params.put("tbl_rowValue_search["+i+"]", ""+tblItem_serach[i]);
		            }
		            return params;
		        }                
		};
		
		// Response caching is turned off so every call fetches fresh data.
		stringRequest.setShouldCache(false);//to avoid caching 

		// Adding request to request queue
	   AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
	}
	
	/**
	 * Returns the ordered rows of grading periods (evaluations, averages, trimesters or semesters)
	 * for a school, by period count, teaching level and class. It always ends with "Annuel" and
	 * sometimes a mock-exam row. ecoleId and enseignement must be non-null because they are
	 * dereferenced directly.
	 */
	public static ArrayList<DataModel> getNoteOption(String ecoleId, int periode, String enseignement, String anneScolaire, String classe, String profile){
		ArrayList<DataModel> notationModelArrayList = new ArrayList<>();
		
		// Default French label parts. liblMois_ stays empty unless the monthly suffix below
		// applies.
		String liblTrimestre = "trimestre", liblMois_ = "", liblTrimestreWritten = "écrite",liblTrimestreOral = "orale",liblDevoir = "évaluation";
		// Schools listed in arrayEnglishEcoleId get English words, and further down English
		// ordinal suffixes and the English month list.
		if(Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId))
		{
			liblTrimestre = "trimester"; liblDevoir = "evaluation";liblTrimestreWritten = "written";liblTrimestreOral = "oral";
		}
		//libellé mensuel pour les écoles non anglophones du pré-universitaire
		if (!Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) && enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE) && enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE)){
			liblMois_ = " mensuelle";
		}
		
		// Only the pre-university level goes through the period-count branches. Other levels get
		// rows only for ecoleId "54", plus the closing annual rows.
		if (enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE)) {
			// With 27 periods, each group of three evaluations (participation, oral, written)
			// makes one month. That gives 9 months, and every third month closes a trimester. The
			// month array is indexed up to 9.
			if (periode==27) {
				int numAnnee = 0;
				for (int i=1; i<=periode; i++){
					String ordinal = i == 1 ? "ère" : "ème";
					int rem_ = i%3;
					// The first evaluation of a month: i=4 gives i_=(4+2)/3=2, so the row is
					// labelled as month 2 participation.
					if (rem_==1) {
						int i_ = (i+2)/3;
						String ordinal_ = i_ == 1 ? "ère" : "ème";
						String mois_ = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) ? Constantes.moisScolaire_ang(""+anneScolaire)[i_] : Constantes.moisScolaire(""+anneScolaire)[i_];
						mois_ = enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE) ? mois_ : "";
						
						String trimestreCour = i_+""+ordinal_+" "+liblDevoir+""+liblMois_+": participation au cours";
						notationModelArrayList.add(new DataModel(new String[][]{}, i+""+ordinal+" "+liblDevoir, trimestreCour, "", ""+mois_, "", "",0, "#E0F7FA"
							,false,false,false,false,false,false));
					}else if(rem_==2){
						// The second evaluation of a month: i=5 gives i_=(5+1)/3=2, the oral mark
						// of month 2.
						int i_ = (i+1)/3;
						String ordinal_ = i_ == 1 ? "ère" : "ème";
						String mois_ = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) ? Constantes.moisScolaire_ang(""+anneScolaire)[i_] : Constantes.moisScolaire(""+anneScolaire)[i_];
						if (!enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE)) {
							mois_ = "";
						}
						
						String trimestreCour = i_+""+ordinal_+" "+liblDevoir+""+liblMois_+": orale";
						notationModelArrayList.add(new DataModel(new String[][]{}, i+""+ordinal+" "+liblDevoir, trimestreCour, "", ""+mois_, "", "",0, "#E0F7FA"
							,false,false,false,false,false,false));
					}else{
						// The third evaluation of a month: i=6 gives i_=2. This adds the written
						// mark and then a yellow-tinted monthly average row.
						int i_ = (i)/3;
						String ordinal_ = i_ == 1 ? "ère" : "ème";
						String mois_ = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) ? Constantes.moisScolaire_ang(""+anneScolaire)[i_] : Constantes.moisScolaire(""+anneScolaire)[i_];
						if (!enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE)) {
							mois_ = "";
						}
						
						String trimestreCour = i_+""+ordinal_+" "+liblDevoir+""+liblMois_+": écrite";
						notationModelArrayList.add(new DataModel(new String[][]{}, i+""+ordinal+" "+liblDevoir, trimestreCour, "", ""+mois_, "", "",0, "#E0F7FA"
							,false,false,false,false,false,false));
						
						String idMois = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) ? Constantes.moisScolaire_ang(""+anneScolaire)[i_] : Constantes.moisScolaire(""+anneScolaire)[i_];
						idMois = enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE) ? idMois : "";
						
						String ordinal_1 = i_ == 1 ? "ère" : "ème";
						if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId)) {
							ordinal_1 = (i_ == 1 ? "st" : (i_ == 2 ? "nd" : (i_ == 3 ? "rd" : "th")));
						}
						
						// liblMois_ is overwritten here, so every participation, oral and written
						// label built after i=3 ends in " written" (or its French word) instead of
						// the monthly suffix.
						liblMois_ = " "+liblTrimestreWritten;
						
						String periode_i_ = i_+""+ordinal_1+" moyenne";
						String periode_i_MoisLibl = "Moyenne "+i_+""+ordinal_1+" "+liblDevoir;
						notationModelArrayList.add(new DataModel(new String[][]{}, periode_i_, periode_i_MoisLibl, "", ""+idMois, "", "",0, "#FFF8E1"
							,false,false,false,false,false,false));
						
						// i_ reaches 3, 6 and 9 at i=9, 18 and 27, which appends the 1st, 2nd and
						// 3rd trimester rows in purple.
						if ((i_%3) == 0 && enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE)) {
							numAnnee++;
							String ordinal__ = (numAnnee == 1 ? "er" : "ème");
							
							if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId)) {
								ordinal__ = (numAnnee == 1 ? "st" : (numAnnee == 2 ? "nd" : (numAnnee == 3 ? "rd" : "th")));
							}

							String annee_numAnnee = numAnnee+""+ordinal__+" "+liblTrimestre+"";
							notationModelArrayList.add(new DataModel(new String[][]{}, annee_numAnnee, annee_numAnnee, "", "", "", "",0, "#F3E5F5"
											,false,false,false,false,false,false));
						}
					}
				}
			}else if (periode==18 && ecoleId.equals("620")){
				for (int i=1; i<=periode; i++){
					String ordinal = (i == 1 ? "ère" : "ème");
					// Odd i is the oral mark and even i is the written mark plus a course average.
					// For example, i=7 gives i_=4 (oral) and i=8 gives i_=4 (written).
					if (i <= 8){
						if (i%2==1){
							int i_ = (i+1)/2;
							String mois_ = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) ? Constantes.moisScolaire_ang(""+anneScolaire)[i_] : Constantes.moisScolaire(""+anneScolaire)[i_]);
							notationModelArrayList.add(new DataModel(new String[][]{}, i+""+ordinal+" "+liblDevoir, mois_+": orale", "","", "", "",0, "#E0F7FA"
										,false,false,false,false,false,false));
						}else{
							int i_ = (i)/2;
							String ordinal_ = i_ == 1 ? "ère" : "ème";
							String mois_ = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) ? Constantes.moisScolaire_ang(""+anneScolaire)[i_] : Constantes.moisScolaire(""+anneScolaire)[i_]);
							notationModelArrayList.add(new DataModel(new String[][]{}, i+""+ordinal+" "+liblDevoir,mois_+": écrite", "", "", "", "",0, "#E0F7FA"
										,false,false,false,false,false,false));

							String periode_i_ = i_+""+ordinal_+" moyenne";
							String periode_i_MoisLibl = mois_+": moyenne de cours";
							notationModelArrayList.add(new DataModel(new String[][]{}, periode_i_, periode_i_MoisLibl, "", "", "", "",0, "#E0F7FA"
											,false,false,false,false,false,false));

							// After the fourth month's average (i=8), the first-semester course
							// average row is added.
							if (i_ == 4){
								notationModelArrayList.add(new DataModel(new String[][]{}, "Moyenne de cours 1er Semestre", "Moyenne de cours 1er Semestre", "", "", "", "",0, "#E0F7FA"
											,false,false,false,false,false,false));
							}
						}
					}else{
						// For i of 9 and above, even i uses i_=i/2, so i=10 gives month 5 and i=18
						// gives month 9, which is labelled as the second-semester composition.
						if ((i-1)%2 == 1) {
							int i_ = i/2;
							String mois_ = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) ? Constantes.moisScolaire_ang(""+anneScolaire)[i_] : Constantes.moisScolaire(""+anneScolaire)[i_]);
							
							if (i_ == 9) {
								notationModelArrayList.add(new DataModel(new String[][]{}, i+""+ordinal+" "+liblDevoir, mois_+": composition du 2ème Semestre", "", "", "", "",0, "#E0F7FA"
												,false,false,false,false,false,false));
							}else{
								notationModelArrayList.add(new DataModel(new String[][]{}, i+""+ordinal+" "+liblDevoir,mois_+": orale", "","", "", "",0, "#E0F7FA"
											,false,false,false,false,false,false));
							}
						}else{
							// Odd i uses i_=(i-1)/2, so i=9 gives 4 and i=17 gives 8. Those two
							// values add the month-4 course average and the second-semester course
							// average.
							int i_ = (i-1)/2;
							String ordinal_ = (i_ == 1 ? "ère" : "ème");
							String mois_ = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) ? Constantes.moisScolaire_ang(""+anneScolaire)[i_] : Constantes.moisScolaire(""+anneScolaire)[i_]);

							if (i_ == 9) {
								notationModelArrayList.add(new DataModel(new String[][]{}, i+""+ordinal+" "+liblDevoir, mois_+": composition du 1er Semestre", "", "", "", "",0, "#E0F7FA"
												,false,false,false,false,false,false));
							}else{
								notationModelArrayList.add(new DataModel(new String[][]{}, i+""+ordinal+" "+liblDevoir,mois_+": écrite", "", "", "", "",0, "#E0F7FA"
												,false,false,false,false,false,false));
							}
							if (i_ == 4){
								String periode_i_ = i_+""+ordinal_+" moyenne";
								String periode_i_MoisLibl = mois_+" moyenne de cours";
								notationModelArrayList.add(new DataModel(new String[][]{}, periode_i_, periode_i_MoisLibl, "", "", "", "",0, "#E0F7FA"
												,false,false,false,false,false,false));
							}

							if (i_ == 8){
								String periode_i_ = "Moyenne de cours 2ème Semestre";
								String periode_i_MoisLibl = "Moyenne de cours 2ème Semestre";
								notationModelArrayList.add(new DataModel(new String[][]{}, periode_i_, periode_i_MoisLibl, "", "", "", "",0, "#E0F7FA"
												,false,false,false,false,false,false));
							}
						}
					}
				}
			}else if (periode==18){
				int numAnnee = 0;
				for (int i=1; i<=periode; i++){
					String ordinal = i == 1 ? "ère" : "ème";
					String ordinal_ = i == 1 ? "st" : (i == 2 ? "nd" : (i == 3 ? "rd" : "th"));
					String[] ss ={""};
					if (!Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId)) {
						ordinal_ = ordinal;
					}
					
					if (i%2==1){
						int i_ = (i+1)/2;
						String mois_ = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) ?
							Constantes.moisScolaire_ang(""+anneScolaire)[i_] : Constantes.moisScolaire(""+anneScolaire)[i_]);
						
						mois_ = enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE) ? mois_ : "";
						
						String ordinal__ = i_ == 1 ? "ère": "ème" ,ordinal__cur = i_ == 1 ? "st": ((i_ == 2 ? "nd" : (i_ == 3 ? "rd" : "th")));
						if (!Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId)) {
							ordinal__cur = ordinal__;
						}

						String trimestreCour = i_+""+ordinal__cur +" "+liblDevoir+" "+liblTrimestreOral;
						
						notationModelArrayList.add(new DataModel(new String[][]{ss}, i+""+ordinal_+" "+liblDevoir, trimestreCour, "",""+mois_, "", "",0, ""
							,false,false,false,false,false,false));
					}else{
						int i_ = (i)/2;
						
						String mois_ = (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId) ?
							Constantes.moisScolaire_ang(""+anneScolaire)[i_] : Constantes.moisScolaire(""+anneScolaire)[i_]);
							
						mois_ = enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE) ? mois_ : "";	
						
						String ordinal__ = i_ == 1 ? "ère": "ème", ordinal__cur = i_ == 1 ? "st": ((i_ == 2 ? "nd" : (i_ == 3 ? "rd" : "th")));
						if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId)) {
							ordinal__ = ordinal__cur;
						}
						
						notationModelArrayList.add(new DataModel(new String[][]{ss}, i+""+ordinal_+" "+liblDevoir, i_+""+ordinal__ +" "+liblDevoir+" "+liblTrimestreWritten, "", ""+mois_, "", "",0, ""
							,false,false,false,false,false,false));
						notationModelArrayList.add(new DataModel(new String[][]{ss}, i_+""+ordinal__ +" moyenne", "Moyenne "+i_+""+ordinal__ +" "+liblDevoir ,
							"", ""+mois_, "", "",0, ""
							,false,false,false,false,false,false));
					}
					// Every sixth period (i=6, 12, 18) closes a trimester, which gives three
					// trimester rows for the pre-university level.
					if ((i%6)==0 &&enseignement.equalsIgnoreCase(Constantes.ENSEIGNEMENT_PRE_UNIVERSITAIRE)) {
						numAnnee++;
						String ordinal__ = (numAnnee == 1 ? "er" : "ème");
						
						String ordinalcur_ = (numAnnee == 1 ? "st" : (numAnnee == 2 ? "nd" : (numAnnee == 3 ? "rd" : "th")));
						if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId)) {
							ordinal__ = ordinalcur_;
						}
						String annee_numAnnee = numAnnee+""+ordinal__+" "+liblTrimestre+"";
						notationModelArrayList.add(new DataModel(new String[][]{ss}, annee_numAnnee, annee_numAnnee, "", "", "", "",0, ""
										,false,false,false,false,false,false));
					}
				}
			}else if (periode==6 && ecoleId.equals("620")){
				for (int i=1; i<=periode; i++){
					String ordinal = (i == 1 ? "ère" : "ème");
					int rem_ = i%3;
				
					// i=4 gives i_=(4+2)/3=2, the oral mark of the second semester. Semesters use
					// "er" and "ème" as ordinals.
					if (rem_==1) {
						int i_ = (i+2)/3;
						String ordinal_ = i_ == 1 ? "er" : "ème";
						notationModelArrayList.add(new DataModel(new String[][]{{""}}, i+""+ordinal+" "+liblDevoir, "Note orale "+i_+""+ordinal_+" semestre", "", "", "", "",0, ""
							,false,false,false,false,false,false));
					}else if(rem_==2){
						
						int i_ = (i+1)/3;
						String ordinal_ = i_ == 1 ? "er" : "ème";
						notationModelArrayList.add(new DataModel(new String[][]{{""}}, i+""+ordinal+" "+liblDevoir, "Note écrite "+i_+""+ordinal_+" semestre", "", "", "", "",0, ""
							,false,false,false,false,false,false));
					
						notationModelArrayList.add(new DataModel(new String[][]{{""}}, i_+""+ordinal_+" "+"moyenne cours", "Moyenne note de cours "+i_+""+ordinal_+" semestre", "", "", "", "",0, ""
							,false,false,false,false,false,false));
						
					}else{
						int i_ = (i)/3;
						String ordinal_ = i_ == 1 ? "er" : "ème";
						notationModelArrayList.add(new DataModel(new String[][]{{""}}, i+""+ordinal+" "+liblDevoir, "Note de composition "+i_+""+ordinal_+" semestre", "", "", "", "",0, ""
							,false,false,false,false,false,false));
					
					}
				
				}
			}else if(periode==6){
				for (int i=1; i<=periode; i++) {
					String ordinal = (i == 1 ? "ère" : "ème");
					
					if (i%2==1){
						int i_ = (i+1)/2;
						String ordinal_ = i_ == 1 ? "er" : "ème";
						notationModelArrayList.add(new DataModel(new String[][]{{""}}, i+""+ordinal+" "+liblDevoir, "Note de cours "+i_+""+ordinal_+" trimestre", "", "", "", "",0, ""
							,false,false,false,false,false,false));
					}else{
						int i_ = (i)/2;
						String ordinal_ = i_ == 1 ? "er" : "ème";
						notationModelArrayList.add(new DataModel(new String[][]{{""}}, i+""+ordinal+" "+liblDevoir, "Note de composition "+i_+""+ordinal_+" trimestre", "", "", "", "",0, ""
							,false,false,false,false,false,false));
					}
				}
			}else if(periode==3){
				for (int i=1; i<=periode; i++){
					String ordinal = i == 1 ? "ère" : "ème";
					String ordinal_ = i == 1 ? "st" : (i == 2 ? "nd" : (i == 3 ? "nd" : "th"));
					String ordinalTrimestre = i == 1 ? "er" : "ème";
					String ordinalTrimestre_ = i == 1 ? "st" : (i == 2 ? "nd" : "rd");
					String[] ss ={""};
					if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId)) {
						ordinalTrimestre = ordinalTrimestre_;
					}
					if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(ecoleId)) {
						ordinal = ordinal_;
					}
					
					String periode_i_ = i+""+ordinalTrimestre+" Trimestre";
					notationModelArrayList.add(new DataModel(new String[][]{ss}, i+""+ordinal+" "+liblDevoir, periode_i_, "", "", "", "",0, ""
									,false,false,false,false,false,false));
				}
			}else{
				int i_t = 1,i_c = 1;
				for (int i=1; i<=periode; i++){
					String ecoleLibl = (periode==8 || periode==9 ?": ("+Constantes.moisScolaire_ang(""+anneScolaire)[i]+")":"");
					
					String  ordinal = (i == 1 ? "ère" : "ème");
					String ordinal_i_c = (i_c == 1 ? "ère" : "ème");
					String ecoleLibl_i_t = (periode==8 || periode==9 ? "du "+i_t+""+(i_t == 1 ? "ère" : "ème")+" trimestre":"");
					
					String libl_i_c = i_c+""+ordinal_i_c+" évaluation";
					// For ecoleId "526", the third evaluation, and the second one in trimester 3,
					// are called "composition". The first one in trimester 3 is called plain
					// "évaluation".
					if(ecoleId.equals("526")){
						if (i_c == 3 || (i_c == 2 && i_t==3)) {libl_i_c = "composition";}
						else if(i_c == 1 && i_t==3){
							libl_i_c = "évaluation";
						}
					}
					
					notationModelArrayList.add(new DataModel(new String[][]{{""}}, i+""+ordinal+" "+liblDevoir, libl_i_c+" "+ecoleLibl_i_t+" "+ecoleLibl, "", "", "", "",0, ""
						,false,false,false,false,false,false));
					
					i_c++;
					// After every third period, the trimester advances and the evaluation number
					// restarts. For example, with 9 periods, i=4 is evaluation 1 of trimester 2.
					if (i%3==0 && (periode==8 || periode==9)) {i_t++; i_c=1;}
				}
			}
			
			//libellés des trimestres, semestres ou périodes selon le nombre d'évaluations
			if (periode==4 || (periode==10 && ecoleId.equals("599"))) {
				int noteForthcomingSize = periode/2;
				String note_id = periode == 10 && ecoleId.equals("599") ? "période" : "semestre";
				for (int i=1; i<=noteForthcomingSize; i++) {
					String ordinal = (i == 1 ? (note_id.equals("période") ? "ère" : "er") : "ème");
					notationModelArrayList.add(new DataModel(new String[][]{{""}}, i+""+ordinal+" "+note_id, i+""+ordinal+" "+note_id, "", "", "", "",0, ""
										,false,false,false,false,false,false));
				}
			}else if (periode==18 && ecoleId.equals("620")) {
				int noteForthcomingSize = 2;
				String note_id = "semestre";
				for (int i=1; i<=noteForthcomingSize; i++) {
					String ordinal = (i == 1 ? "er" : "ème");
					notationModelArrayList.add(new DataModel(new String[][]{{""}}, i+""+ordinal+" "+note_id, i+""+ordinal+" "+note_id, "", "", "", "",0, ""
										,false,false,false,false,false,false));
				}
			}else if(periode==3){
				//pas de libellé supplémentaire
			}else{
				// Otherwise up to three trimester rows are added, so 2 periods give 2 rows and 27
				// give 3.
				int noteForthcomingSize = Math.min(periode, 3);
				for (int i=1; i<=noteForthcomingSize ; i++) {
					String ordinal = (i == 1 ? "er" : "ème");
					notationModelArrayList.add(new DataModel(new String[][]{{""}}, i+""+ordinal+" trimestre", i+""+ordinal+" trimestre", "", "", "", "",0, ""
										,false,false,false,false,false,false));
				}
			}
		}else if (ecoleId.equals("54")) {
			for (int i=1; i<=periode ; i++) {
				String ordinal = (i == 1 ? "ère" : "ème");
				notationModelArrayList.add(new DataModel(new String[][]{{""}}, i+""+ordinal+" évaluation", i+""+ordinal+" évaluation", "", "", "", "",0, ""
									,false,false,false,false,false,false));
			}
		}
		
		// The annual row is appended for every input, after any period rows.
		notationModelArrayList.add(new DataModel(new String[][]{}, "Annuel", "Annuel", "", "", "", "",0, ""
								,false,false,false,false,false,false));
		
		// Adds one mock-exam row for the final class of each profile. All three carry "Annuel" as
		// their second label.
		if ("6ème Année".equals(classe) && "Primaire".equals(profile)) {
			notationModelArrayList.add(new DataModel(new String[][]{}, "Examen blanc", "Annuel", "", "", "", "",0, ""
								,false,false,false,false,false,false));
		}else if("10ème Année".equals(classe) && "Collège".equals(profile)){
			notationModelArrayList.add(new DataModel(new String[][]{}, "Brevet blanc", "Annuel", "", "", "", "",0, ""
								,false,false,false,false,false,false));
		}else if(classe.equals("Terminale") && Arrays.asList(Constantes.ARRAY_PROFIL_LYCEE).contains(profile)){
			notationModelArrayList.add(new DataModel(new String[][]{}, "Bac blanc", "Annuel", "", "", "", "",0, ""
								,false,false,false,false,false,false));
		}
		
		return notationModelArrayList;
	}
	
	/**
	 * Builds a form with one field per index in param_0_rowIndexToDisplay. A field is a spinner
	 * for indexes in the select list, radio buttons for indexes in the radio list, and an EditText
	 * otherwise. On confirm it validates the form, writes the field values back into tbl_rowValue
	 * and calls savItems_3.
	 */
	public static void showAddDataDialog(Context context, Activity activity, DataModel_4 dataModel_4){
		//TBL_STRING:[tbl_rowLabel, tbl_rowLibl, tbl_rowType, tbl_rowValue, [tableName, tableBadge, tableLibelle, action, funcNotif]]
		//TBL_INT:[[tableIndex], param_0_rowIndexToDisplay, param_1_rowIndexRequired, param_2_rowIndexSelect, param_3_rowIndexRadioButton, param_4..param_4_5]
		//TBL_STRING_2:[tblAllItem_ (spinner), param_5_item (radio button)]
		//TBL_BOOLEAN:[[update_other_tbl]]
		final String[] tbl_rowLabel = dataModel_4.TBL_STRING[0];
		final String[] tbl_rowLibl = dataModel_4.TBL_STRING[1];
		final String[] tbl_rowType = dataModel_4.TBL_STRING[2];
		// The caller's value array is edited in place by the spinner listener and by the save
		// handler. The caller sees the entered values after the dialog closes.
		final String[] tbl_rowValue = dataModel_4.TBL_STRING[3];
		
		final String tableName= dataModel_4.TBL_STRING[4][0];
		final String tableBadge= dataModel_4.TBL_STRING[4][1];
		final String tableLibelle= dataModel_4.TBL_STRING[4][2];
		final String action= dataModel_4.TBL_STRING[4][3];
		final String funcNotif= dataModel_4.TBL_STRING[4][4];
		
		final int tableIndex= dataModel_4.TBL_INT[0][0];
		final Integer[] param_0_rowIndexToDisplay= (Integer[])dataModel_4.TBL_INT[1];
		final Integer[] param_1_rowIndexRequired= dataModel_4.TBL_INT[2];
		final Integer[] param_2_rowIndexSelect= dataModel_4.TBL_INT[3];
		final Integer[] param_3_rowIndexRadioButton= (Integer[])dataModel_4.TBL_INT[4];
		// The TBL_INT[5] entries are not used to build the form; they are only passed on to
		// savItems_3.
		final int param_4= dataModel_4.TBL_INT[5][0];
		final int param_4_0= dataModel_4.TBL_INT[5][1];
		final int param_4_1= dataModel_4.TBL_INT[5][2];
		final int param_4_2= dataModel_4.TBL_INT[5][3];
		final int param_4_3= dataModel_4.TBL_INT[5][4];
		final int param_4_5= dataModel_4.TBL_INT[5][5];
		
		
		final String[][] tblAllItem_ = dataModel_4.TBL_STRING_2[0];
		final String[][] param_5_item =dataModel_4.TBL_STRING_2[1];
		
		final boolean update_other_tbl = dataModel_4.TBL_BOOLEAN[0][0];
		
		// Inflates the dialog shell. Its linearLaoutContainer receives the generated fields and
		// its action radio group chooses between update and delete.
		View view_container = LayoutInflater.from(context).inflate(R.layout.dialog_container, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view_container);
		
		TextView titleTextView = view_container.findViewById(R.id.titleTextView);
		// The title is HTML. The flag version of fromHtml exists only from API 24, so older
		// devices use the single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			titleTextView.setText(Html.fromHtml(tableLibelle, Html.FROM_HTML_MODE_LEGACY));
		} else {
			titleTextView.setText(Html.fromHtml(tableLibelle));
		}
		LinearLayout linearLaout = view_container.findViewById(R.id.linearLaoutContainer);
		//delete any view at linear layout container
		linearLaout.removeAllViews();
		
		// Position i_ in the display list picks the view ids from Constantes.ID_REP, ID_ITME_1 and
		// ID_ITME_2. The save handler looks the views up again by the same positions, so these
		// arrays must have at least as many entries as there are displayed rows.
		for (int i_ = 0; i_ <  param_0_rowIndexToDisplay.length; i_++) {
			final int currentRow = param_0_rowIndexToDisplay[i_];
			String tbl_rowLabel_ = tbl_rowLibl[ param_0_rowIndexToDisplay[i_] ];
			// Required rows get " (*)" appended to their visible label. Only EditText rows are
			// later checked for emptiness.
			if (ArrayUtils.contains(param_1_rowIndexRequired,  param_0_rowIndexToDisplay[i_])){tbl_rowLabel_ += " (*)";}
			if (ArrayUtils.contains(param_2_rowIndexSelect,  param_0_rowIndexToDisplay[i_])) {
				//spinner view
				
				final TextView textViewItem = new TextView(context);
				// In spinner rows the ID_REP id goes to the caption TextView. The save handler
				// only uses that id to check that the row was built.
				textViewItem.setId(Constantes.ID_REP[i_]);
				textViewItem.setText(tbl_rowLabel_);
				android.widget.LinearLayout.LayoutParams textViewItemLayoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

				
				Spinner spinnerItem_1 = new Spinner(context);
				spinnerItem_1.setId(Constantes.ID_ITME_2[i_]);
				// The option list for a select row is taken from tblAllItem_ at the same position
				// that the row index holds in param_2_rowIndexSelect.
				final String[] dataSpinnerItemsTable = tblAllItem_[ Arrays.asList(param_2_rowIndexSelect).indexOf( param_0_rowIndexToDisplay[i_]) ];
				
				List<String> dataSpinnerItems_ = Arrays.asList(dataSpinnerItemsTable);
				String dataSpinnerItems_libl[] = new String[dataSpinnerItemsTable.length];	
				final String dataSpinnerItemsTable_id[] = new String[dataSpinnerItemsTable.length];
				
				// Only the first entry is tested, so either every option has the "label_id_value"
				// form or none does. For example, "Math_id_12" is shown as "Math" and stored as
				// "12".
				if (dataSpinnerItemsTable[0].contains("_id_")) {
					//building spinner label array from id_libl
					for (int i__ = 0; i__ < dataSpinnerItemsTable.length; i__++) {
					dataSpinnerItems_libl[i__] = dataSpinnerItemsTable[i__].substring(0,(dataSpinnerItemsTable[i__].indexOf("_id_")));
					//building id array from liblid_ 
					dataSpinnerItemsTable_id[i__] = dataSpinnerItemsTable[i__].substring((dataSpinnerItemsTable[i__].indexOf("_id_")+4));
					}
					dataSpinnerItems_ = Arrays.asList(dataSpinnerItems_libl);
				}
				
				//set array adapter source to spinner
				int selectedSpinnerIndex = (dataSpinnerItemsTable[0].contains("_id_") ? Arrays.asList(dataSpinnerItemsTable_id) : dataSpinnerItems_).indexOf(tbl_rowValue[ param_0_rowIndexToDisplay[i_] ]);
				AppController.loadSpinner(context, dataSpinnerItems_, spinnerItem_1);
				spinnerItem_1.setSelection(selectedSpinnerIndex);
				spinnerItem_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					// The spinner writes its choice straight into the shared value array, which is
					// why the save loop skips select rows. With ids, the id at the same position
					// replaces the label.
					tbl_rowValue[ currentRow ] = parent.getItemAtPosition(pos).toString();
					//if id is within the list then use it as value rather than label
					if (dataSpinnerItemsTable[0].contains("_id_")) {
					tbl_rowValue[ currentRow ] = dataSpinnerItemsTable_id[pos];
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
				});

				LinearLayout.LayoutParams layoutParams_2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams_2.setMargins(8, 20, 8, 0);
				TextInputLayout textInputLayoutItem = new TextInputLayout(context);
				textInputLayoutItem.setId(Constantes.ID_ITME_1[i_]);

					LinearLayout.LayoutParams layoutParams_ = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams_.setMargins(0, 10, 0, 0);
					
					textInputLayoutItem.addView(textViewItem,textViewItemLayoutParams);
					textInputLayoutItem.addView(spinnerItem_1,layoutParams_2);
					linearLaout.addView(textInputLayoutItem, layoutParams_);
				
			}else if (ArrayUtils.contains(param_3_rowIndexRadioButton,  param_0_rowIndexToDisplay[i_])){
				// The radio labels come from param_5_item at the row's position in
				// param_3_rowIndexRadioButton.
				final String[] dataRadioButtontems = param_5_item[Arrays.asList(param_3_rowIndexRadioButton).indexOf( param_0_rowIndexToDisplay[i_])];
				int cc = dataRadioButtontems.length;
					//making radio button
					RadioButton[] rshowCasesRadioButton_b = new RadioButton[cc];
					final TextView textViewItem = new TextView(context);
					textViewItem.setId(Constantes.ID_REP[i_]);
					textViewItem.setText(tbl_rowLabel_);
					LinearLayout.LayoutParams textViewItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					
					//radiobutton
					RadioGroup radioGroup_ = new RadioGroup(context);
					radioGroup_.setId(Constantes.ID_ITME_2[i_]);
					radioGroup_.setOrientation(RadioGroup.HORIZONTAL);
					radioGroup_.setPadding(0, 10, 0, 0);
					LinearLayout.LayoutParams layoutParamsRadioGroup = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

					for(int i_c=0; i_c<cc;i_c++){
						// The first button is always marked checked, and so is any button whose
						// text equals the stored value. A radio row therefore always has a checked
						// button when the form is saved.
						boolean dataCurentRadioButtonEtat = ((tbl_rowValue[ param_0_rowIndexToDisplay[i_] ].equals(dataRadioButtontems[i_c]))|| (i_c==0)) ? true : false;
						rshowCasesRadioButton_b[i_c] = new RadioButton(context);
						// Button ids come from ID_ITME_3 at row position plus option position, so
						// that array must reach index i_+cc-1.
						rshowCasesRadioButton_b[i_c].setId(Constantes.ID_ITME_3[i_+i_c]);
						rshowCasesRadioButton_b[i_c].setText(dataRadioButtontems[i_c]);
						rshowCasesRadioButton_b[i_c].setChecked(dataCurentRadioButtonEtat);
						LinearLayout.LayoutParams rshowCasesRadioButton_b_layoutParamsRadioButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						radioGroup_.addView(rshowCasesRadioButton_b[i_c],rshowCasesRadioButton_b_layoutParamsRadioButton);
					}
					
					//button group
					LinearLayout linearLayoutRadioButton = new LinearLayout(context);
					linearLayoutRadioButton.setId(Constantes.ID_ITME_1[i_]);
					linearLayoutRadioButton.setOrientation(LinearLayout.VERTICAL);
						linearLayoutRadioButton.setPadding(0, 20, 0, 0);
						LinearLayout.LayoutParams linearLayoutRadioButton_layoutParamsRadioButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					
					linearLayoutRadioButton.addView(textViewItem,textViewItemLayoutParams);
					linearLayoutRadioButton.addView(radioGroup_,layoutParamsRadioGroup);
					linearLaout.addView(linearLayoutRadioButton, linearLayoutRadioButton_layoutParamsRadioButton);
			}else {
			//load get EditText
					EditText editTextItem = new EditText(context);
					editTextItem.setEms(10);
					editTextItem.setSingleLine(true);
					// The input type is looked up from the column type in LIST_INPUT_TYPE_CLASS.
					// Types not in the map keep the default value 1.
					int inputType = 1;//SINGLE_LINE
					if (Constantes.LIST_INPUT_TYPE_CLASS.containsKey(tbl_rowType[ param_0_rowIndexToDisplay[i_] ])) {
						inputType = Constantes.LIST_INPUT_TYPE_CLASS.get(tbl_rowType[ param_0_rowIndexToDisplay[i_] ]);
					}
					editTextItem.setInputType(inputType);

					// Any column type containing "TEXT" becomes a three-line field, overriding the
					// single-line setting above.
					if (tbl_rowType[ param_0_rowIndexToDisplay[i_] ].contains("TEXT")) {
					editTextItem.setSingleLine(false);
					editTextItem.setLines(3);
					}

					editTextItem.setHint(tbl_rowLabel_);
					editTextItem.setId(Constantes.ID_REP[i_]);
					// If setting the text throws, for example because the value array is shorter
					// than the row index, the message shows the array length and the build stops.
					// The save loop later stops at the first row with no view.
					try {
						editTextItem.setText(tbl_rowValue[ param_0_rowIndexToDisplay[i_] ]);
					} catch (Exception e) {
						AppController.showMessage(context, ""+e.getMessage()+" lenght:"+tbl_rowValue.length);
						break;
					}
					LinearLayout.LayoutParams layoutParams_2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					TextInputLayout textInputLayoutItem = new TextInputLayout(context);

					textInputLayoutItem.setId(Constantes.ID_ITME_1[i_]);

					LinearLayout.LayoutParams layoutParams_ = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams_.setMargins(0, 10, 0, 0);
					textInputLayoutItem.addView(editTextItem,layoutParams_2);
					linearLaout.addView(textInputLayoutItem, layoutParams_);
					
			}
		}
		
		RelativeLayout actionRelativeLayout = view_container.findViewById(R.id.actionRelativeLayout);
		final RadioGroup updateRadioGroup = view_container.findViewById(R.id.actionRadioGroup);
		// The update/delete choice is hidden by default and shown only when action is "update".
		actionRelativeLayout.setVisibility(View.GONE);
		
		String positiveLibl = "AJOUTER";
		if (action.equalsIgnoreCase("update")){
			positiveLibl = "OK";
			actionRelativeLayout.setVisibility(View.VISIBLE);
		}
		
		// The dialog cannot be dismissed by back or an outside tap, so it closes only through the
		// buttons or the successful save below.
		builder.setCancelable(false)
		.setPositiveButton(positiveLibl, new DialogInterface.OnClickListener(){
				public void onClick(final DialogInterface dialog, int id){
					//empty: the click is handled after show()
				}
			})
		.setNegativeButton("ANNULER", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					dialog.cancel();
				}
			});
	
		AlertDialog alert11 = builder.create();
		alert11.show();
		
		final AlertDialog alert11_ = alert11;
		
		// The listener is set on the real button after show(), because getButton returns a button
		// only once the dialog is shown. Replacing the builder's listener this way keeps the
		// dialog open when validation fails.
		alert11.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
				boolean continu_ = true;
				boolean valorise = true;
				String actionChoisie = action;
				int selectedId_ = updateRadioGroup.getCheckedRadioButtonId();
				// For any action other than "insert", a choice in the action group is required.
				// getCheckedRadioButtonId returns -1 when nothing is checked.
				if ((!action.equals("insert")) && selectedId_<=0) {
					Toast.makeText(context, "Veuillez preciser l\'action à effectuer!", Toast.LENGTH_SHORT).show();
					continu_ = false;
				}
				
				if (continu_) {
					for (int i = 0; i < param_0_rowIndexToDisplay.length; i++) {
						int currentRowindex = param_0_rowIndexToDisplay[i];
						// Stops at the first position whose caption or EditText was not built,
						// which matches the early break during building.
						if (view_container.findViewById(Constantes.ID_REP[i]) == null) {break;}
						
						// Radio rows store the text of the checked button. Spinner rows were
						// already stored by their listener, and all other rows store the EditText
						// text.
						if (ArrayUtils.contains(param_3_rowIndexRadioButton, currentRowindex)) {
							RadioGroup radioGroupId = view_container.findViewById(Constantes.ID_ITME_2[i]);
							int selectedId = radioGroupId.getCheckedRadioButtonId();
							RadioButton monRadioButton = radioGroupId.findViewById(selectedId);			
							String getString_0 = monRadioButton.getText().toString();
							tbl_rowValue[currentRowindex] = getString_0+"";
						}else if (ArrayUtils.contains(param_2_rowIndexSelect, currentRowindex)) {
							//value already set by the spinner listener
						}else{
							EditText editText_ = view_container.findViewById(Constantes.ID_REP[i]);
							String getString = editText_.getText().toString();
							tbl_rowValue[currentRowindex] = getString+"";
							
							// Validation happens field by field. The first empty required EditText
							// shows a message, takes focus and ends the loop. Values copied before
							// it stay in tbl_rowValue even though nothing is saved.
							if (TextUtils.isEmpty(getString) && ArrayUtils.contains(param_1_rowIndexRequired, currentRowindex)) {
								valorise = false;

								Toast.makeText(context, "Ce champ est oblibatoire", Toast.LENGTH_SHORT).show();
								editText_.requestFocus();

								break;
							}
						}
					}

					// The dialog closes and the save runs only when every required EditText was
					// filled.
					if (valorise) {
					alert11_.dismiss();
					
					// The chosen action becomes "delete" only when the checked button's text
					// equals the supprimer_fr string. Any other choice becomes "update".
					if (!action.equals("insert")) {
						RadioButton monRadioButton = view_container.findViewById(selectedId_);
						String choix_ = monRadioButton.getText().toString();
						String supprimer = activity.getResources().getString(R.string.supprimer_fr);
						actionChoisie = choix_.equals(supprimer) ? "delete" : "update";
					}
					
					// The last column is always overwritten with the current local time in
					// "yyyy-MM-dd HH:mm:ss" form, so the table's final label must be that
					// timestamp column.
					CharSequence s  = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
					tbl_rowValue[tbl_rowLabel.length-1] = s+"";
					//auto generate id_etudiant
					if ((tableBadge.equals("t_inscrit_etudiant") || tableBadge.equals("t_preinscription_etudiant")) && tbl_rowValue[2].equals("")) {
						tbl_rowValue[2] = "tempo_"+UUID.randomUUID().toString();
					}
					// Hands the table description, the filled values, the pass-through parameters
					// and the resolved action to the save controller. A timestamp-only change
					// still counts as a change to save.
					SavItemsController.savItems_3(context, activity, tableName+"", tableIndex, tableBadge+"", tbl_rowLabel, tbl_rowValue, funcNotif+ "",  param_4, param_4_0, param_4_1,param_4_2,param_4_3,param_4_5, actionChoisie+"", update_other_tbl);
				
				}
				}
		});
	}
	
    /**
     * Shortens a school label by applying each search pattern in turn with its replacement at the
     * same index. The replacement array must be at least as long as the search array.
     */
    public static String LABEL_SHORT(String label_) {
    	//chargement de la liste
        String[] search=AppConfig.TBL_LABEL_ECOLE_SEARCH;
        String[] replacement=AppConfig.TBL_LABEL_ECOLE_REPLACEMENT;
        
        String test_ = label_;
        for (int i=0; i<search.length; i++){
            // replaceAll treats each search entry as a regular expression and each replacement as
            // a replacement pattern, so characters such as "." or "$" keep their regex meaning.
            // Each pass works on the output of the one before.
            test_ = test_.replaceAll(""+search[i],""+replacement[i]);
        }
        return test_;
    }
}
