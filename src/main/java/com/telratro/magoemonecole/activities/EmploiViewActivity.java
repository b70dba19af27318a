/*
 * Shows one timetable as an expandable list of the seven weekdays, each day holding HTML-formatted
 * entries with a time range and a subject name. The data moves through a fixed chain: the
 * timetable record, then levels, subjects, time slots and finally the timetable entries. At each
 * step, when a network is active, a Volley POST imports server rows into local tables. Its
 * callback, on success and on failure alike, then runs the matching local-read step, which starts
 * the next link. The local steps pass state through instance fields (level map and count, slot map
 * and count), so they must run in chain order; the last step sorts entries by day number and hands
 * the lists to the adapter.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.EmploiTempsAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the extras idUnivEmploi, titre and description (plus idEcole and labelEcole) and renders
 * the schedule; everything the chain steps share between request callbacks lives in the fields
 * below, since each step is a separate method call.
 */
public class EmploiViewActivity extends Activity
{
	/**
	 * Set to this in onCreate; the chain steps use it to read the database and to start the next
	 * request, even when they were handed a different Context argument.
	 */
	Context context_this;
    /**
     * Empty-string defaults keep the title text and the query values non-null when an extra is
     * absent; idUnivEmploi is the key for every timetable-level lookup and for the GetContent
     * POST.
     */
    String idEcole = "", idUnivEmploi = "", labelEcole="", titre="", description ="";
    /**
     * Replaced by a new adapter each time showContent runs, so it always reflects the latest
     * header list and child map.
     */
    EmploiTempsAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Day names in display order; the child map uses these same strings as keys, so the list and
     * the map must be rebuilt together or groups lose their children.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    TextView titreView;
    
    //Niveau
    final String[]
    		tbl_rowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
    
    /**
     * Local level rows, keyed as column label + "_" + row index, plus the count under "nbrData";
     * written by showNiveauOffLine and read back by showMatiereOffLine, which needs column 3 of
     * each of the nbrNiveau rows.
     */
    HashMap<String, String> listeNiveau = new HashMap<String, String>();
	/**
	 * Row counts parsed from "nbrData"; both start at 0, so a step that runs before the chain sets
	 * them loops zero times instead of reading a map that is not filled yet.
	 */
	int nbrNiveau=0, nbrTrancheHeure =0;
	
	//Matiere
	 final String[]
	    		tbl_rowLabel_matiere = AppConfig.MATIERE_TABLE_ROW;
	 
	 // Informations des tranches d'heure
    static String[] tblRowLabel_trancheHeure = AppConfig.TABLE_ROW_TRANCHE_HEURE;
    /**
     * Null until showTrancheHeureOffLine assigns it; it is read only inside the slot loop, and
     * that loop does not run while nbrTrancheHeure is still 0.
     */
    HashMap<String, String> listeTrancheHeure;
    
    /**
     * Sets up the view, copies the extras into fields, shows the title and starts the chain at its
     * first link, either with an import or straight from local data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emploi_temps_view_activity);
        
        context_this = this;
 
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        titreView = (TextView) findViewById(R.id.title_emploi_temps);
         
        
        // The inline spinner stays hidden on this path because each import shows a modal
        // ProgressDialog; only GetContent switches this bar on and off.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        /// recuperer les donnees transmises
	 	Bundle i_get = getIntent().getExtras();

		// Every extra is optional; a missing key, or a missing Bundle, leaves the empty default in
		// place.
		if(i_get != null)
		{
			if(i_get.containsKey("idEcole"))
			{
				// recuperer le id de l'etablissement 
				idEcole = i_get.getString("idEcole", "");
			}
			if(i_get.containsKey("idUnivEmploi"))
			{			
				idUnivEmploi = i_get.getString("idUnivEmploi", "");
			}
			if(i_get.containsKey("labelEcole"))
			{
				labelEcole = i_get.getString("labelEcole", "");
			}
			if(i_get.containsKey("titre"))
			{			
				titre = i_get.getString("titre", "");
			}
			if(i_get.containsKey("description"))
			{			
				description = i_get.getString("description", "");
			}
		}
		
		// With neither titre nor description supplied the header reads just ". ", since both
		// defaults are empty strings.
		titreView.setText(titre+". "+description);
		
		 // BDD
		 String[] 
				 tbl_rowValue_search = new String[1];
		 // One-element search array: the timetable id is the only value looked up in
		 // t_univ_emploi, both locally and in the import request.
		 tbl_rowValue_search[0] = "" + idUnivEmploi;
		 
		 // Online, the import runs first and its callback calls showEmploiOffLine; offline, the
		 // local read starts at once. In both branches the rest of the chain is driven from
		 // showEmploiOffLine.
		 if(isInternetConnected())
		 {
			 HashMap<String, String> 
	   		 listeEplois_array_niveau = getListeEplois_array_niveau(context_this, tbl_rowValue_search);
			 
			 getEmploiOnLine(context_this, listeEplois_array_niveau, tbl_rowValue_search);
			 
		 }
		 else
		 {
			 showEmploiOffLine(context_this, tbl_rowValue_search);
			 
		 }
    }
    
    /**
     * Second link: rereads t_univ_emploi for the timetable id, which now includes any rows the
     * import saved, and collects column 3 of every row as the level search values. Example:
     * nbrData "2" with column 3 values "7" and "9" gives {"7","9"}, which is then sent to the
     * level import or read locally.
     */
    private void showEmploiOffLine(Context context, String[] tbl_rowValue_search)
	{
		final String[]
				tbl_rowLabel = AppConfig.TABLE_ROW_UNIV_EMPLOI;
		
		HashMap<String, String>
		listeEplois_array_niveau = getListeEplois_array_niveau(context, tbl_rowValue_search);
	
		// The count is stored as text; Integer.parseInt needs it present, since a missing key
		// concatenates to "null" and throws NumberFormatException.
		int nbr = Integer.parseInt(""+listeEplois_array_niveau.get("nbrData"))
				;
		String[]
				tbl_rowValue_searchNiv = new String[nbr];	
		
		for(int i_=0; i_< nbr; i_++)
		{
			// Values are stored under label + "_" + row index, so the first row's column 3 is
			// found under that label followed by "_0".
			tbl_rowValue_searchNiv[i_] = listeEplois_array_niveau.get(tbl_rowLabel[3]+"_"+i_);
		}
		
		// les donnees en ligne
		if(isInternetConnected())
		{
			// Local level rows are read before the request and passed along; the request callback
			// continues at showNiveauOffLine with the same id array.
			HashMap<String, String> 
			listeNiveau_array_niveau = NiveauActivity.getListeNiveau_array_niveau(context_this, tbl_rowValue_searchNiv);	
			 getNiveauOnLine(context_this, listeNiveau_array_niveau, tbl_rowValue_searchNiv);
		}
		else
		{
			showNiveauOffLine(context_this, tbl_rowValue_searchNiv);
			
		}
	}
    
    /**
     * Third link: reads the level rows for the given ids and stores them and their count in
     * fields. This assignment must happen before the subject step, because showMatiereOffLine
     * takes no arguments and works only from these fields.
     */
    private void showNiveauOffLine(Context context, String[] tbl_rowValue_search)
	{
    	HashMap<String, String> 
		listeNiveau_array_niveau = NiveauActivity.getListeNiveau_array_niveau(context, tbl_rowValue_search);
		
    	// Shared with showMatiereOffLine; replacing the map here is what lets the next step find
    	// the level rows after an asynchronous request.
    	listeNiveau = listeNiveau_array_niveau;
		nbrNiveau = Integer.parseInt(""+listeNiveau_array_niveau.get("nbrData"))
				;
		// les donnees en ligne
		if(isInternetConnected())
		{
			// Subjects are requested with the same level id array; when the request ends, whatever
			// its outcome, showMatiereOffLine runs.
			HashMap<String, String> 
			listeMatiere_array = NiveauActivity.getMatiereOffLine_profil(context_this, tbl_rowValue_search);	
			 getMatiereOnLine(context_this, listeMatiere_array, tbl_rowValue_search);
		}
		else
		{
			showMatiereOffLine();
			
		}
	}
    
    /**
     * Fourth link: works only from listeNiveau and nbrNiveau, turning column 3 of each stored
     * level row into the slot search values. Example: nbrNiveau 1 with that column equal to "12"
     * searches slots with {"12"}; with nbrNiveau 0 the array is empty and the slot lookup returns
     * nbrData "0".
     */
    private void showMatiereOffLine()
	{
    	String[]
				tbl_rowValue_searchNiv = new String[nbrNiveau];	
		
		for(int i_=0; i_< nbrNiveau; i_++)
		{
			// Column labels come from AppConfig.NIVEAU_TABLE_ROW_2, the same array used by the
			// level import, so local keys and imported columns agree.
			tbl_rowValue_searchNiv[i_] = listeNiveau.get(tbl_rowLabel_niveau[3]+"_"+i_);
		}
	
		// les donnees en ligne
		if(isInternetConnected())
		{
			// Local slot rows are read before the request; the import callback continues at
			// showTrancheHeureOffLine with these same ids.
			HashMap<String, String> 
			listeTrancheHeure_array = getListeTrancheHeure_array(context_this, tbl_rowValue_searchNiv);
			
			 getTrancheHeureOnLine(context_this, listeTrancheHeure_array, tbl_rowValue_searchNiv);
			
		}
		else
		{
			showTrancheHeureOffLine(context_this, tbl_rowValue_searchNiv);
			
		}
	}
    
    /**
     * Reads up to 200 rows of t_univ_emploi_temps through the ByArrayEntry query with the given
     * ids, sorted by columns 5 then 4 ascending. The result uses the shared key scheme (label +
     * "_" + index per value, plus "nbrData"). An empty id array skips the database and returns
     * only nbrData "0".
     */
    public static HashMap<String, String> getListeEmploiTemps_array(
    		Context context, String[] idUnEmploiArray)
	{
		final String[]
				tbl_rowLabel = AppConfig.TABLE_ROW_EMPLOI_TEMPS;
		
		DataBaseManager 
		dbm_ecole = Utils.getDataBaseManager(context, ""+"magoenetmz508.db",
				3,
				  "t_univ_emploi_temps",
				  tbl_rowLabel);
		
		HashMap<String, String> 
		 itemHashMap = new HashMap<String, String>();

		// nombre de valeurs a chercher
		 int nbrRow = idUnEmploiArray.length;
		 // With no ids there is nothing to match, so the count is set by hand and callers still
		 // find "nbrData".
		 if(nbrRow > 0)
		 {
			 // The numeric arguments are positions passed straight through to
			 // DataBaseManager.getEntry; only the ORDER BY and LIMIT clauses are built here from
			 // the column labels.
			 itemHashMap = dbm_ecole.getEntry(
					 ""+"ByArrayEntry",
						 tbl_rowLabel, 
						 idUnEmploiArray,
						 ""+"t_univ_emploi_temps",
						 0,
						 0,
						 0,
						 0, 
						 2, 
						 0,
						 "",
						 "ORDER BY "+tbl_rowLabel[5]+""+" ASC, "+tbl_rowLabel[4]+""+" ASC",
						 "LIMIT 0, 200"
						 , ""
						 )
						 ;
		 }
		 else
		 {
			 // aucune valeur a chercher
			 itemHashMap.put("nbrData", "0");
		 }
		 
		 return itemHashMap;
	}
    
    /**
     * Builds a search row as wide as the table (one value per column) holding the column labels,
     * except position 2 set to item_1 and position 4 set to item_2, then runs the ByDualEntry
     * query with positions 2 and 4. Example with six columns a..f, item_1 "5" and item_2 "8": the
     * row is {a, b, "5", d, "8", f}.
     */
    public static HashMap<String, String> getListeEmploiTemps_array_2(
    		Context context, String item_1, String item_2)
	{
		final String[]
				tbl_rowLabel = AppConfig.TABLE_ROW_EMPLOI_TEMPS;
		
		// les donnes a chercher dans la bdd
		int arrayLength = 
				 AppConfig.TABLE_ROW_EMPLOI_TEMPS.length;
		
		String [] 
				 tbl_rowValue_search = new String[arrayLength]
						 ;
	
		String id_ = "";
		 // Every position first takes its own column label; only positions 2 and 4 are
		 // overwritten, so the array never holds nulls as long as the label array has none.
		 for(int i_=0; i_< arrayLength; i_++)
		 {
			 id_ = tbl_rowLabel[i_];
				 if(i_ == 2)
			 	{
					 // id d'emploi
					 id_ = item_1;
			 	}
				 else if(i_ == 4)
				 {
					 // id de la tranche d'heure
					 id_ = item_2;
				 }
			 
			tbl_rowValue_search[i_] = id_;
		 }
		
		DataBaseManager 
		dbm_ecole = Utils.getDataBaseManager(context, ""+"magoenetmz508.db",
				3,
				  "t_univ_emploi_temps",
				  tbl_rowLabel);
		
		HashMap<String, String> 
		 itemHashMap = new HashMap<String, String>();
		 
		 // arrayLength is the column count, not the number of search values, so this branch runs
		 // whenever the table configuration has any columns.
		 if(arrayLength > 0)
		 {
			 // Results come back sorted by columns 3 then 4 ascending and capped at 200 rows, in
			 // the same label + "_" + index layout.
			 itemHashMap = dbm_ecole.getEntry(
					 ""+"ByDualEntry",
						 tbl_rowLabel, 
						 tbl_rowValue_search,
						 ""+"t_univ_emploi_temps",
						 0,
						 0,
						 0,
						 0, 
						 2, 
						 4,
						 "",
						 "ORDER BY "+tbl_rowLabel[3]+""+" ASC, "+tbl_rowLabel[4]+""+" ASC",
						 "LIMIT 0, 200"
						 , ""
						 )
						 ;
		 }
		 else
		 {
			 // aucune valeur a chercher
			 itemHashMap.put("nbrData", "0");
		 }
		 
		 return itemHashMap;
	}
    
    /**
     * Reads up to 200 rows of t_univ_tranche_heure through ByArrayEntry with the given ids, sorted
     * by columns 2 then 4 ascending. An empty array returns only nbrData "0" without querying.
     */
    public static HashMap<String, String> getListeTrancheHeure_array
	  (Context context, String[] idUnEmploiArray)
	{
		final String[]
				tbl_rowLabel = tblRowLabel_trancheHeure;
		
		DataBaseManager 
		dbm_ecole = Utils.getDataBaseManager(context, ""+"magoenetmz508.db",
				3,
				  "t_univ_tranche_heure",
				  tbl_rowLabel);
		
		HashMap<String, String> 
		 itemHashMap = new HashMap<String, String>();

		// nombre de valeurs a chercher
		 int nbrRow = idUnEmploiArray.length;
		 // Guard for an empty search array, for instance when no level rows were found upstream.
		 if(nbrRow > 0)
		 {
			 itemHashMap = dbm_ecole.getEntry(
					 ""+"ByArrayEntry",
						 tbl_rowLabel, 
						 idUnEmploiArray,
						 ""+"t_univ_tranche_heure",
						 0,
						 0,
						 0,
						 0, 
						 3, 
						 0,
						 "",
						 "ORDER BY "+tbl_rowLabel[2]+""+" ASC, "+tbl_rowLabel[4]+""+" ASC",
						 "LIMIT 0, 200"
						 , ""
						 )
						 ;
		 }
		 else
		 {
			 // aucune valeur a chercher
			 itemHashMap.put("nbrData", "0");
		 }
		 
		 return itemHashMap;
	}
    
    /**
     * Fifth link: stores the slot rows and their count in fields, then imports or reads timetable
     * entries. This step looks up entries by idUnivEmploi alone; the incoming level id array is
     * used only to read the slots.
     */
    private void showTrancheHeureOffLine(Context context, String[] tbl_rowValue_search)
	{
    	String[]
				tbl_rowValue_searchEmploi =new String[1];	
		
    	// The timetable id becomes the one-element search array for both the entry import and the
    	// final local read.
    	tbl_rowValue_searchEmploi[0] = ""+idUnivEmploi;
		
		HashMap<String, String> 
		listeTrancheHeure_array = getListeTrancheHeure_array(context, tbl_rowValue_search);
		// Shared with showEmploisTempsOffLine, which iterates these rows; the count assigned next
		// bounds that loop.
		listeTrancheHeure = listeTrancheHeure_array;
		
		nbrTrancheHeure = Integer.parseInt(""+listeTrancheHeure_array.get("nbrData"))
				;
		// les donnees en ligne
		if(isInternetConnected())
		{
			// Local entry rows are read before the request; its callback calls
			// showEmploisTempsOffLine with the same one-element array.
			HashMap<String, String> 
			listeEmploiTemps_array = getListeEmploiTemps_array(context_this, tbl_rowValue_searchEmploi);
			
			getEmploisTempsOnLine(context_this, listeEmploiTemps_array, tbl_rowValue_searchEmploi);
		}
		else
		{
			showEmploisTempsOffLine(context_this, tbl_rowValue_searchEmploi);
			
		}
	}
    
    /**
     * Final link: for each stored slot, looks up this timetable's entries in that slot, labels
     * each entry with the slot times and subject name, sorts it into a day list and renders. The
     * incoming array is not read; the parameter is reused as a scratch buffer for each slot row.
     */
    private void showEmploisTempsOffLine(Context context, String[] tbl_rowValue_search)
	{
		final String[]
				tbl_rowLabel = AppConfig.TABLE_ROW_EMPLOI_TEMPS;
		
		 // Both structures are recreated, so a second render never keeps entries from the first
		 // one.
		 listDataHeader = new ArrayList<String>();
		 listDataChild = new HashMap<String, List<String>>();
		 
		 // Header order fixes the group positions 0..6 used with listDataHeader.get below,
		 // starting with Monday.
		 listDataHeader.add("Lundi");
	        listDataHeader.add("Mardi");
	        listDataHeader.add("Mercredi");
	        listDataHeader.add("Jeudi");
	        listDataHeader.add("Vendredi");
	        listDataHeader.add("Samedi");
	        listDataHeader.add("Dimanche");
	        List<String> lundiList = new ArrayList<String>();
	        List<String> mardList = new ArrayList<String>();
	        List<String> mercList = new ArrayList<String>();
	        List<String> jeudiList = new ArrayList<String>();
	        List<String> vendList = new ArrayList<String>();
	        List<String> samedList = new ArrayList<String>();
	        List<String> dimList = new ArrayList<String>();
	        
	        
	        // Outer loop over slots, inner loop over that slot's entries: n slots with m entries
	        // each give n*m labels. Each label goes under the day stored in its own row, whichever
	        // slot found it.
	        for(int i_=0; i_< nbrTrancheHeure; i_++)
			{
			
	        	// informations des tranches d'heure
	        	 int nbrRowLabel_trancheHeure = tblRowLabel_trancheHeure.length;
	        	  // The buffer width follows the slot table's columns, so each slot row can be
	        	  // read in full by label.
	        	  tbl_rowValue_search = new String[nbrRowLabel_trancheHeure];
            	     
        	     for(int x = 0; x < nbrRowLabel_trancheHeure; x++)
        	     {
            	    tbl_rowValue_search[x] = listeTrancheHeure.get(tblRowLabel_trancheHeure[x]+"_"+i_);	
        	     }
            	 
            	 // Slot columns 1, 2 and 4 are used as slot id, start time and end time; a missing
            	 // value shows up as "null" in the label text.
            	 String idTranche = tbl_rowValue_search[1];
            	 String heureDebut = tbl_rowValue_search[2];
            	 String heureFin = tbl_rowValue_search[4];
            	 
            	 // les emplois du temps de la tranche d'heure
     			 HashMap<String, String> 
     			 listeEmploiTemps_array_2 = getListeEmploiTemps_array_2(context, ""+idUnivEmploi, ""+idTranche);
        	 	 
        	 	 // The count for this timetable and slot pair bounds the inner loop; zero entries
        	 	 // add nothing for that slot.
        	 	 int nbrTrialData = Integer.parseInt(""+listeEmploiTemps_array_2.get("nbrData"));

        	 	 // Parcourir la liste des items parents
        	 	 for (int i2 = 0; i2 < nbrTrialData; i2++)
        	 	 {
        	 		 // informations de l'emploi du temps
        	     	 int nbrRowLabel = tbl_rowLabel.length;
        	 		 String[] tbl_rowValue = new String[nbrRowLabel];
        	 		 
        	 		 for(int x = 0; x < nbrRowLabel; x++)
        	 		 {
        	 			 
        	 			// The "" + prefix turns a missing value into the text "null" instead of a
        	 			// null reference.
        	 			tbl_rowValue[x] = ""+listeEmploiTemps_array_2.get(tbl_rowLabel[x]+"_"+i2);	
        	 			
        	 		 }
        	 		 
        	 		 // Column 3 holds the day number and column 5 the subject id; the day text
        	 		 // must parse as an integer, or the parse below throws NumberFormatException.
        	 		 String jour = tbl_rowValue[3];
        	 		
        	 		String idMatiere = tbl_rowValue[5];
        	 		
        	 		// recuperer de matiere correspondante 
            		 HashMap<String, String> 
            		 listeMatiere = MatiereActivity.getListeMatiere(context, idMatiere);
        	 		 
            		 int nbrMatiere = Integer.parseInt(""+listeMatiere.get("nbrData"));
            		 
            		 // Fallback label "x" when no subject row matches the id.
            		 String labelMatiere = "x";
            		 
            		 if(nbrMatiere != 0)
            		 {
            			 // Takes column 2 of the first matching subject row (key label + "_0"),
            			 // using the MATIERE_TABLE_ROW column set.
            			 labelMatiere = listeMatiere.get(tbl_rowLabel_matiere[2]+"_"+0);
            		 }
            		 
        	 		 // The label is HTML text with <strong> captions and <br> breaks. Example: a
        	 		 // 08:00 to 10:00 slot with no subject found gives "<strong>Horaire:</strong>
        	 		 // 08:00 - 10:00<br><strong>Matière:</strong> x<br>".
        	 		 String colonneLabel = "" +
        	 		 		"<strong>Horaire:</strong> "+(heureDebut)+" - "+(heureFin)+"" +
        	 		 				"<br>" +
            		 				"<strong>Mati\u00e8re:</strong> "+(labelMatiere)+
            		 				"<br>";
        	 		 
        	 		 int 
        	 		 	jr = Integer.parseInt(jour);
        	 		 
        	 		 // 1 to 6 map to Monday through Saturday; any other number, including 0, 7 or
        	 		 // a negative value, goes to Sunday. Example: day "3" lands in mercList.
        	 		 if(jr == 1)
        	 		 {
        	 			lundiList.add(colonneLabel);
        	 		 }
        	 		 else if(jr == 2)
        	 		 {
        	 			mardList.add(colonneLabel);
        	 		 }
        	 		 else if(jr == 3)
        	 		 {
        	 			mercList.add(colonneLabel);
        	 		 }
        	 		 else if(jr == 4)
        	 		 {
        	 			jeudiList.add(colonneLabel);
        	 		 }
        	 		 else if(jr == 5)
        	 		 {
        	 			vendList.add(colonneLabel);
        	 		 }
        	 		 else if(jr == 6)
        	 		 {
        	 			samedList.add(colonneLabel);
        	 		 }
        	 		 else
        	 		 {
        	 			dimList.add(colonneLabel);
        	 		 }
        	 		 
        	 	 }
			}// Fin de parcourir la liste des items
	        
	        // Header 1
	        // Adding child data
	        {
	        	// An empty day gets one blank child, so each of the seven groups has at least one
	        	// child row.
	        	if(lundiList.size()==0)
		        {
		        	lundiList.add("");
		        }
		        // Keyed by the header text, so the day-name string is what links a group to its
		        // children.
		        listDataChild.put(listDataHeader.get(0), lundiList); // Header, Child data
	        }

	        // Header 2
	        // Adding child data
	        {
	        	if(mardList.size()==0)
	        	{
	        		mardList.add("");
	        	}
		        listDataChild.put(listDataHeader.get(1), mardList); // Header, Child data
	        }
	        
	        // Header 3
	        // Adding child data
	        {
	        	if(mercList.size()==0)
	        	{
	        		mercList.add("");
	        	}
		        listDataChild.put(listDataHeader.get(2), mercList); // Header, Child data
	        }
	        
	        // Header 4
	        // Adding child data
	        {
	        	if(jeudiList.size()==0)
	        	{
	        		jeudiList.add("");
	        	}
		        listDataChild.put(listDataHeader.get(3), jeudiList); // Header, Child data
	        }

	        // Header 5
	        // Adding child data
	        {
	        	if(vendList.size()==0)
	        	{
	        		vendList.add("");
	        	}
		        listDataChild.put(listDataHeader.get(4), vendList); // Header, Child data
	        }
	        // Header 6
	        // Adding child data
	        {
	        	if(samedList.size()==0)
	        	{
	        		samedList.add("");
	        	}
		        listDataChild.put(listDataHeader.get(5), samedList); // Header, Child data
	        }
	        // Header 7
	        // Adding child data
	        {
	        	if(dimList.size()==0)
	        	{
	        		dimList.add("");
	        	}
		        listDataChild.put(listDataHeader.get(6), dimList); // Header, Child data
	        }
	        
	        // Rendering happens only here, after all seven keys have been filled.
	        showContent();
	}
    
    /*
     * Importation des donnees en ligne envers la database hors_line
     * */
    private void getEmploisTempsOnLine(final Context context_, 
			HashMap<String, String> itemHashMap_bdd,
			final String[] tbl_rowValue_search)
	{
    	// colonnes de la table
		final String[]
				tbl_rowLabel = AppConfig.TABLE_ROW_EMPLOI_TEMPS;
		
		// Final import: POSTs the search array to URL_ADD_DATA_2 for t_univ_emploi_temps, saves
		// each returned row locally, then calls showEmploisTempsOffLine. That call happens after a
		// success, a server error, bad JSON and a network failure alike.
		final String[]
		tbl_rowType = AppConfig.TABLE_ROW_TYPE_EMPLOI_TEMPS;

		// These settings are sent verbatim as form fields and interpreted by the server, so any
		// change must match what the server expects.
		final String 
		bddType_onLine = "1",
		tblName = "t_univ_emploi_temps",
		idOffLineIndex = "0",
		idOnLineIndex = "0",
		labelIndex = "2",
		idParentIndex = "3", 
		singleEntryIndex = "1", 
		dualEntryIndex = "0",
		
		reqGroup = "",
		reqOrder = "ORDER BY dateSav DESC",
		reqLimit = "";
		
		final String typeReqGet = "ByArrayEntry";
		
		// Modal and not cancelable by the user (last argument false); each callback dismisses it
		// as its first action.
		final ProgressDialog loading = ProgressDialog.show(context_,
				"Patienter SVP...","Importation ...", false,false);
		
		// vider le cache
		RequestQueue queue = Volley.newRequestQueue(context_);
		// A separate queue is built here only to clear its disk cache and is stopped right away;
		// the request itself is sent through the AppController queue.
		queue.getCache().clear();
		queue.stop();
		
		// Tentative d'importation des donnees
		 StringRequest strReq = new StringRequest(Request.Method.POST,
	                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

	            @Override
	            public void onResponse(String response) {
	               
					// disparaitre le progress bar
	            	loading.dismiss();
	            	
					String message = "";
					try 
			        {
			            // The reply must be a JSON object with error_get, error_msg_get and, on
			            // success, item; a missing field jumps to the outer catch, which skips the
			            // import but still renders.
			            JSONObject jsonObj = new JSONObject(response);
	
			            // Recuperer l'etat de service
			            boolean error = jsonObj.getBoolean("error_get");
			            message = jsonObj.getString("error_msg_get");
	
			            // Verifier l'erreur renvoyee par le serveur
			            if (!error) {
	
			                JSONArray dataArray = jsonObj.getJSONArray("item");
			                
			                // recuperer la longeur du tableau JSON d'objet 
			    	 		int lengthJsonArr = dataArray.length();
			    	 		
			    	 		// Each item has its own try, so one malformed object loses only that
			    	 		// row and the loop goes on.
			    	 		for (int i = 0; i < lengthJsonArr; i++)
			    	 		{
			    	 			try 
			    	 			{
			    	 				// Tableau Json actuel
			    	 				JSONObject dataObject = dataArray.getJSONObject(i);
			    	 				
			    	 				// Informations a importer
			    	 				String [] valueRow = new 
			    	 						String[tbl_rowLabel.length];

				    				 // Column 0 is set to "0" for every row; the other columns are
				    				 // copied from JSON keys equal to the column labels, and a
				    				 // missing key throws for that row only.
				    				 valueRow[0] = "0";
				    				
			    	 				// Inserer les autres colonnes restants
			    	 				for(int x = 1; x< tbl_rowLabel.length; x++)
			    	 				{
			    	 					valueRow[x] = dataObject.getString(""+tbl_rowLabel[x]);
			    	 				}
	
			    					/// Importer les donnees en ligne envers l'appareil
			    	 				SavItemsController.importeItem_2(context_, "magoenetmz508.db", 
			    	 	            		 3,
			    	 	            		 tbl_rowLabel, 
			    	 	            		 valueRow, 
			    	 	            		 "t_univ_emploi_temps", 
			    	 	            		 "ByTrialEntry", 
			    	 	            		 4, 
			    	 	            		 0);
			    				} 
			    	 			catch (JSONException e)
			    		        {
			    	 				// Per-row parse failures only raise a toast; no row count is
			    	 				// reported back.
			    	 				Toast.makeText(context_, "Erreur: ", 
			    	 		            		Toast.LENGTH_LONG).show();
			    				} 
			    	 		}
			            } 
			            else
			            {
			                // afficher le message d'erreur du serveur
			            	Toast.makeText(context_, message, 
			        	            	 Toast.LENGTH_LONG).show();
			            }
			        } 
			        catch (JSONException e) 
			        {
			            // JSON error
			        	Toast.makeText(context_, "Erreur de r\u00e9cup\u00e9ratoon!", 
			            		Toast.LENGTH_LONG).show();
			           
			        }
					
					//Afficher le contenu
					showEmploisTempsOffLine(context_, tbl_rowValue_search);
	            }
	        }, new Response.ErrorListener() {

	            @Override
	            public void onErrorResponse(VolleyError error) {
	                
	            	// disparaitre le progress bar
	            	loading.dismiss();
	            	Toast.makeText(context_, "Erreur! Probl\u00e8me de connexion",
        		Toast.LENGTH_LONG).show();
	            	
	            	//Afficher le contenu
					showEmploisTempsOffLine(context_, tbl_rowValue_search);
	            }
	        }) {

	            // Column labels and types are sent from index 1 onward but numbered from 0, so
	            // tbl_rowLabel[1] goes out as "tbl_rowLabel[0]"; search values keep their own
	            // indexes.
	            @Override
	            protected Map<String, String> getParams() {
	                // parametres de la requete
	                Map<String, String> params = new HashMap<String, String>();
	                // identifier la base de donnees
	                params.put("bddType",bddType_onLine);
	                params.put("tblName", tblName);
	                
	                params.put("idOffLineIndex",idOffLineIndex);
	                params.put("idOnLineIndex",idOnLineIndex);
	                
	                params.put("labelIndex",labelIndex);
	                params.put("idParentIndex",idParentIndex);
	                params.put("singleEntryIndex",singleEntryIndex);
	                params.put("dualEntryIndex",dualEntryIndex);
	                
	                params.put("reqGroup",reqGroup);
	                params.put("reqOrder",reqOrder);
	                params.put("reqLimit",reqLimit);
	                
	                params.put("typeReqGet",typeReqGet);
	                
	                // colonnes et types de la table, puis valeurs recherchees
	                	for (int i = 1; i < tbl_rowLabel.length; i++)
	                	{
	                		
	                		// The types array must be at least as long as the labels array, or
	                		// this loop reads past its end.
	                		params.put("tbl_rowLabel["+(i-1)+"]", ""+tbl_rowLabel[i]);
	                		
	                		params.put("tbl_rowType["+(i-1)+"]", ""+tbl_rowType[i]);
	                	}
	                	
	                	for (int i = 0; i < tbl_rowValue_search.length; i++)
	                	{
	                		
	                		params.put("tbl_rowValue_search["+i+"]", ""+tbl_rowValue_search[i]);
	                	}
	                
	                return params;
	            }

	        };

	        // Adding request to request queue
	        // invalider le cache avant 
	        strReq.setShouldCache(false);
	        // Caching is turned off on this request so each call reaches the server; "req_login"
	        // is the tag used by every request in this activity.
	        AppController.getInstance().addToRequestQueue(strReq, "req_login");
	}
	
	 // Importation des matieres en ligne
	 private void getMatiereOnLine(final Context context_, 
				HashMap<String, String> itemHashMap_bdd,
				final String[] tbl_rowValue_search)
		{
		 // colonnes de la table
		 final String[]
				 tbl_rowLabel = tbl_rowLabel_matiere;
		 
		 // Subject import: same request pattern for t_matiere_univ, saving rows with the ByLabel
		 // mode. The array passed in is the level id list, and both callbacks continue at
		 // showMatiereOffLine.
		 final String[]
		 		tbl_rowType = AppConfig.MATIERE_TABLE_ROW_TYPE;
		 
		 // Same modal dialog as the other imports; it stays up until a callback dismisses it.
		 final ProgressDialog loading = ProgressDialog.show(context_,
					"Patienter SVP...","Importation ...", false,false);
			
			// vider le cache
			RequestQueue queue = Volley.newRequestQueue(context_);
			queue.getCache().clear();
			queue.stop();
			
			// Tentative d'importation des donnees
			 StringRequest strReq = new StringRequest(Request.Method.POST,
		                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

		            @Override
		            public void onResponse(String response) {
		               
						// disparaitre le progress bar
		            	loading.dismiss();
		            	
						String message = "";
						try 
				        {
				            // Same reply layout as the other imports: error_get, error_msg_get and
				            // an item array.
				            JSONObject jsonObj = new JSONObject(response);
		
				            // Recuperer l'etat de service
				            boolean error = jsonObj.getBoolean("error_get");
				            message = jsonObj.getString("error_msg_get");
		
				            // Verifier l'erreur renvoyee par le serveur
				            if (!error) {
		
				                JSONArray dataArray = jsonObj.getJSONArray("item");
				                
				                // recuperer la longeur du tableau JSON d'objet 
				    	 		int lengthJsonArr = dataArray.length();
				    	 		
				    	 		for (int i = 0; i < lengthJsonArr; i++)
				    	 		{
				    	 			try 
				    	 			{
				    	 				// Tableau Json actuel
				    	 				JSONObject dataObject = dataArray.getJSONObject(i);
				    	 				
				    	 				// Informations a importer
				    	 				String [] valueRow = new 
				    	 						String[tbl_rowLabel.length];

					    				 // Column 0 is set to "0" and the remaining columns are
					    				 // taken from JSON keys named like the MATIERE_TABLE_ROW
					    				 // labels.
					    				 valueRow[0] = "0";
					    				
				    	 				// Inserer les autres colonnes restants
				    	 				for(int x = 1; x< tbl_rowLabel.length; x++)
				    	 				{
				    	 					valueRow[x] = dataObject.getString(""+tbl_rowLabel[x]);
				    	 				}
		
				    					/// Importer les donnees en ligne envers l'appareil
				    	 				SavItemsController.importeItem_2(context_, "magoenetmz508.db", 
				    	 	            		 3,
				    	 	            		 tbl_rowLabel, 
				    	 	            		 valueRow, 
				    	 	            		 "t_matiere_univ", 
				    	 	            		 "ByLabel", 
				    	 	            		 4, 
				    	 	            		 0);
				    				} 
				    	 			catch (JSONException e)
				    		        {
				    	 				Toast.makeText(context_, "Erreur: ", 
				    	 		            		Toast.LENGTH_LONG).show();
				    				} 
				    	 		}
				            } 
				            else
				            {
				                // afficher le message d'erreur du serveur
				            	Toast.makeText(context_, message, 
				        	            	 Toast.LENGTH_LONG).show();
				            }
				        } 
				        catch (JSONException e) 
				        {
				            // JSON error
				        	Toast.makeText(context_, "Erreur de r\u00e9cup\u00e9ratoon!", 
				            		Toast.LENGTH_LONG).show();
				           
				        }
						
						//Afficher le contenu
						showMatiereOffLine();
		            }
		        }, new Response.ErrorListener() {

		            @Override
		            public void onErrorResponse(VolleyError error) {
		                
		            	// disparaitre le progress bar
		            	loading.dismiss();
		            	// A network failure still moves the chain on, so subjects already stored
		            	// locally are used.
		            	Toast.makeText(context_, "Erreur! Probl\u00e8me de connexion",
			        		Toast.LENGTH_LONG).show();
		            	
		            	//Afficher le contenu
		            	showMatiereOffLine();
						
		            }
		        }) {

		            @Override
		            protected Map<String, String> getParams() {
		                // parametres de la requete
		                Map<String, String> params = new HashMap<String, String>();
		                // identifier la base de donnees
		                params.put("bddType", "0");
		                // Settings here are written as literals rather than locals; bddType is "0"
		                // here, as for the level table, while the timetable and slot requests send
		                // "1".
		                params.put("tblName", "t_matiere_univ");
		                
		                params.put("idOffLineIndex", "0");
		                params.put("idOnLineIndex", "0");
		                
		                params.put("labelIndex", "1");
		                params.put("idParentIndex", "2");
		                params.put("singleEntryIndex", "2");
		                params.put("dualEntryIndex", "0");
		                
		                params.put("reqGroup", "");
		                params.put("reqOrder","ORDER BY dateSav DESC");
		                params.put("reqLimit","");
		                
		                params.put("typeReqGet","ByArrayEntry");
		                
		                // colonnes et types de la table, puis valeurs recherchees
		                	for (int i = 1; i < tbl_rowLabel.length; i++)
		                	{
		                		
		                		params.put("tbl_rowLabel["+(i-1)+"]", ""+tbl_rowLabel[i]);
		                		
		                		params.put("tbl_rowType["+(i-1)+"]", ""+tbl_rowType[i]);
		                	}
		                	
		                for (int i = 0; i < tbl_rowValue_search.length; i++)
	                	{
	                		
	                		params.put("tbl_rowValue_search["+i+"]", ""+tbl_rowValue_search[i]);
	                	}
		                
		                return params;
		            }

		        };

		        // Adding request to request queue
		        // invalider le cache avant 
		        strReq.setShouldCache(false);
		        AppController.getInstance().addToRequestQueue(strReq, "req_login");
		}
	 
	 // Importation des tranches d'heure en ligne
	 private void getTrancheHeureOnLine(final Context context_, 
				HashMap<String, String> itemHashMap_bdd,
				final String[] tbl_rowValue_search)
		{
		 // colonnes de la table
		 final String[]
				 tbl_rowLabel = AppConfig.TABLE_ROW_TRANCHE_HEURE;
		 
		 // Slot import: same pattern for t_univ_tranche_heure, using
		 // AppConfig.TABLE_ROW_TRANCHE_HEURE (the same array held in tblRowLabel_trancheHeure)
		 // with its matching type array. Both callbacks continue at showTrancheHeureOffLine with
		 // the level ids.
		 final String[]
		 		tbl_rowType = AppConfig.TABLE_ROW_TYPE_TRANCHE_HEURE;
		 
		 final ProgressDialog loading = ProgressDialog.show(context_,
					"Patienter SVP...","Importation ...", false,false);
			
			// vider le cache
			RequestQueue queue = Volley.newRequestQueue(context_);
			queue.getCache().clear();
			queue.stop();
			
			// Tentative d'importation des donnees
			 StringRequest strReq = new StringRequest(Request.Method.POST,
		                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

		            @Override
		            public void onResponse(String response) {
		               
						// disparaitre le progress bar
		            	loading.dismiss();
		            	
						String message = "";
						try 
				        {
				            JSONObject jsonObj = new JSONObject(response);
		
				            // Recuperer l'etat de service
				            boolean error = jsonObj.getBoolean("error_get");
				            message = jsonObj.getString("error_msg_get");
		
				            // Verifier l'erreur renvoyee par le serveur
				            if (!error) {
		
				                JSONArray dataArray = jsonObj.getJSONArray("item");
				                
				                // recuperer la longeur du tableau JSON d'objet 
				    	 		int lengthJsonArr = dataArray.length();
				    	 		
				    	 		for (int i = 0; i < lengthJsonArr; i++)
				    	 		{
				    	 			try 
				    	 			{
				    	 				// Tableau Json actuel
				    	 				JSONObject dataObject = dataArray.getJSONObject(i);
				    	 				
				    	 				// Informations a importer
				    	 				String [] valueRow = new 
				    	 						String[tbl_rowLabel.length];

					    				 // Row layout matches the local slot table, so
					    				 // showEmploisTempsOffLine can read the imported rows by
					    				 // the same labels.
					    				 valueRow[0] = "0";
					    				
				    	 				// Inserer les autres colonnes restants
				    	 				for(int x = 1; x< tbl_rowLabel.length; x++)
				    	 				{
				    	 					valueRow[x] = dataObject.getString(""+tbl_rowLabel[x]);
				    	 				}
		
				    					/// Importer les donnees en ligne envers l'appareil
				    	 				SavItemsController.importeItem_2(context_, "magoenetmz508.db", 
				    	 	            		 3,
				    	 	            		 tbl_rowLabel, 
				    	 	            		 valueRow, 
				    	 	            		 "t_univ_tranche_heure", 
				    	 	            		 "ByTrialEntry", 
				    	 	            		 4, 
				    	 	            		 0);
				    				} 
				    	 			catch (JSONException e)
				    		        {
				    	 				Toast.makeText(context_, "Erreur: ", 
				    	 		            		Toast.LENGTH_LONG).show();
				    				} 
				    	 		}
				            } 
				            else
				            {
				                // afficher le message d'erreur du serveur
				            	Toast.makeText(context_, message, 
				        	            	 Toast.LENGTH_LONG).show();
				            }
				        } 
				        catch (JSONException e) 
				        {
				            // JSON error
				        	Toast.makeText(context_, "Erreur de r\u00e9cup\u00e9ratoon!", 
				            		Toast.LENGTH_LONG).show();
				           
				        }
						
						//Afficher le contenu
						showTrancheHeureOffLine(context_, tbl_rowValue_search);
		            }
		        }, new Response.ErrorListener() {

		            @Override
		            public void onErrorResponse(VolleyError error) {
		                
		            	// disparaitre le progress bar
		            	loading.dismiss();
		            	// On failure the chain still proceeds with the slots already stored
		            	// locally.
		            	Toast.makeText(context_, "Erreur! Probl\u00e8me de connexion",
			        		Toast.LENGTH_LONG).show();
		            	
		            	//Afficher le contenu
		            	showTrancheHeureOffLine(context_, tbl_rowValue_search);
						
		            }
		        }) {

		            @Override
		            protected Map<String, String> getParams() {
		                // parametres de la requete
		                Map<String, String> params = new HashMap<String, String>();
		                // identifier la base de donnees
		                params.put("bddType", "1");
		                params.put("tblName", "t_univ_tranche_heure");
		                
		                params.put("idOffLineIndex", "0");
		                params.put("idOnLineIndex", "0");
		                
		                params.put("labelIndex", "1");
		                params.put("idParentIndex", "3");
		                params.put("singleEntryIndex", "2");
		                params.put("dualEntryIndex", "4");
		                
		                params.put("reqGroup", "");
		                params.put("reqOrder","ORDER BY dateSav DESC");
		                params.put("reqLimit","");
		                
		                params.put("typeReqGet","ByArrayEntry");
		                
		                // colonnes et types de la table, puis valeurs recherchees
		                	for (int i = 1; i < tbl_rowLabel.length; i++)
		                	{
		                		
		                		params.put("tbl_rowLabel["+(i-1)+"]", ""+tbl_rowLabel[i]);
		                		
		                		params.put("tbl_rowType["+(i-1)+"]", ""+tbl_rowType[i]);
		                	}
		                	
		                for (int i = 0; i < tbl_rowValue_search.length; i++)
	                	{
	                		
	                		params.put("tbl_rowValue_search["+i+"]", ""+tbl_rowValue_search[i]);
	                	}
		                
		                return params;
		            }

		        };

		        // Adding request to request queue
		        // invalider le cache avant 
		        strReq.setShouldCache(false);
		        AppController.getInstance().addToRequestQueue(strReq, "req_login");
		}
	 
	/**
	 * Level import: same pattern for t_niveau_univ, with the field tbl_rowLabel_niveau as column
	 * set. Rows are saved with ByLabel and numeric arguments 0 and 0, and both callbacks continue
	 * at showNiveauOffLine.
	 */
	private void getNiveauOnLine(final Context context_, 
			HashMap<String, String> itemHashMap_bdd,
			final String[] tbl_rowValue_search)
	{
		// types des colonnes de la table
		final String[]
		tbl_rowType = AppConfig.NIVEAU_TABLE_ROW_TYPE;
		
		final ProgressDialog loading = ProgressDialog.show(context_,
				"Patienter SVP...","Importation ...", false,false);
		
		// vider le cache
		RequestQueue queue = Volley.newRequestQueue(context_);
		queue.getCache().clear();
		queue.stop();
		
		// Tentative d'importation des donnees
		 StringRequest strReq = new StringRequest(Request.Method.POST,
	                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

	            @Override
	            public void onResponse(String response) {
	               
					// disparaitre le progress bar
	            	loading.dismiss();
	            	
					String message = "";
					try 
			        {
			            JSONObject jsonObj = new JSONObject(response);
	
			            // Recuperer l'etat de service
			            boolean error = jsonObj.getBoolean("error_get");
			            message = jsonObj.getString("error_msg_get");
	
			            // Verifier l'erreur renvoyee par le serveur
			            if (!error) {
	
			                JSONArray dataArray = jsonObj.getJSONArray("item");
			                
			                // recuperer la longeur du tableau JSON d'objet 
			    	 		int lengthJsonArr = dataArray.length();
			    	 		
			    	 		for (int i = 0; i < lengthJsonArr; i++)
			    	 		{
			    	 			try 
			    	 			{
			    	 				// Tableau Json actuel
			    	 				JSONObject dataObject = dataArray.getJSONObject(i);
			    	 				
			    	 				// Informations a importer
			    	 				String [] valueRow = new 
			    	 						String[tbl_rowLabel_niveau.length];

				    				 // Column 0 is set to "0" and the rest is copied by label, as
				    				 // in the other imports.
				    				 valueRow[0] = "0";
				    				
			    	 				// Inserer les autres colonnes restants
			    	 				for(int x = 1; x< tbl_rowLabel_niveau.length; x++)
			    	 				{
			    	 					valueRow[x] = dataObject.getString(""+tbl_rowLabel_niveau[x]);
			    	 				}
	
			    					/// Importer les donnees en ligne envers l'appareil
			    	 				SavItemsController.importeItem_2(context_, "magoenetmz508.db", 
			    	 	            		 3,
			    	 	            			tbl_rowLabel_niveau, 
			    	 	            		 valueRow, 
			    	 	            		 "t_niveau_univ", 
			    	 	            		 "ByLabel", 
			    	 	            		 0, 
			    	 	            		 0);
			    				} 
			    	 			catch (JSONException e)
			    		        {
			    	 				Toast.makeText(context_, "Erreur: ", 
			    	 		            		Toast.LENGTH_LONG).show();
			    				} 
			    	 		}
			            } 
			            else
			            {
			                // afficher le message d'erreur du serveur
			            	Toast.makeText(context_, message, 
			        	            	 Toast.LENGTH_LONG).show();
			            }
			        } 
			        catch (JSONException e) 
			        {
			            // JSON error
			        	Toast.makeText(context_, "Erreur de r\u00e9cup\u00e9ratoon!", 
			            		Toast.LENGTH_LONG).show();
			           
			        }
					
					// afficher le contenu hors ligne
					showNiveauOffLine(context_, tbl_rowValue_search);
	            }
	        }, new Response.ErrorListener() {

	            @Override
	            public void onErrorResponse(VolleyError error) {
	                
	            	// disparaitre le progress bar
	            	loading.dismiss();
	            	Toast.makeText(context_, "Erreur! Probl\u00e8me de connexion",
        		Toast.LENGTH_LONG).show();
	            	
					// afficher le contenu hors ligne
					showNiveauOffLine(context_, tbl_rowValue_search);
	            }
	        }) {

	            @Override
	            protected Map<String, String> getParams() {
	                // parametres de la requete
	                Map<String, String> params = new HashMap<String, String>();
	                // identifier la base de donnees
	                params.put("bddType","0");
	                params.put("tblName", "t_niveau_univ");
	                
	                params.put("idOffLineIndex","0");
	                params.put("idOnLineIndex","0");
	                
	                params.put("labelIndex","1");
	                params.put("idParentIndex","2");
	                params.put("singleEntryIndex","0");
	                params.put("dualEntryIndex","4");
	                
	                params.put("reqGroup", "");
	                params.put("reqOrder", "ORDER BY dateSav DESC");
	                params.put("reqLimit", "");
	                
	                params.put("typeReqGet","ByArrayEntry");
	                
	                // colonnes et types de la table, puis valeurs recherchees
	                	for (int i = 1; i < tbl_rowLabel_niveau.length; i++)
	                	{
	                		
	                		params.put("tbl_rowLabel["+(i-1)+"]", ""+tbl_rowLabel_niveau[i]);
	                		
	                		params.put("tbl_rowType["+(i-1)+"]", ""+tbl_rowType[i]);
	                	}
	                	
	                	for (int i = 0; i < tbl_rowValue_search.length; i++)
	                	{
	                		
	                		params.put("tbl_rowValue_search["+i+"]", ""+tbl_rowValue_search[i]);
	                	}
	                
	                return params;
	            }

	        };

	        // Adding request to request queue
	        // invalider le cache avant 
	        strReq.setShouldCache(false);
	        AppController.getInstance().addToRequestQueue(strReq, "req_login");
	}
	
	/**
	 * Reads up to 200 t_univ_emploi rows through ByArrayEntry with the given ids, sorted
	 * descending by column 1. It is called with the one-element timetable id array from onCreate
	 * and from showEmploiOffLine. Empty input returns nbrData "0" without a query.
	 */
	public static HashMap<String, String> getListeEplois_array_niveau
	  (Context context, String[] idNiveauArray)
	{
		final String[]
				tbl_rowLabel = AppConfig.TABLE_ROW_UNIV_EMPLOI;
		
		DataBaseManager 
		dbm_ecole = Utils.getDataBaseManager(context, ""+"magoenetmz508.db",
				3,
				  "t_univ_emploi",
				  tbl_rowLabel);
		
		HashMap<String, String> 
		 itemHashMap = new HashMap<String, String>();

		// nombre de valeurs a chercher
		 int nbrRow = idNiveauArray.length;
		 if(nbrRow > 0)
		 {
			 itemHashMap = dbm_ecole.getEntry(
					 ""+"ByArrayEntry",
						 tbl_rowLabel, 
						 idNiveauArray,
						 ""+"t_univ_emploi",
						 0,
						 0,
						 0,
						 0, 
						 1, 
						 0,
						 "",
						 "ORDER BY "+tbl_rowLabel[1]+""+" DESC, "+tbl_rowLabel[1]+""+" DESC",
						 "LIMIT 0, 200"
						 , ""
						 )
						 ;
		 }
		 else
		 {
			 // aucune valeur a chercher
			 itemHashMap.put("nbrData", "0");
		 }
		 
		 return itemHashMap;
	}
	/**
	 * Combined lookup in t_univ_emploi: the ids in idNiveauxArr together with the single value
	 * ecoleId, through getEntry_array and the ByArrayEntryAndSingleEntry mode, capped at 200 rows.
	 */
	public static HashMap<String, String> getListeEplois_array(
			Context context, String []idNiveauxArr, String ecoleId)
	{
		final String[]
				tbl_rowLabel = AppConfig.TABLE_ROW_UNIV_EMPLOI;
		
		// Throws NumberFormatException for a non-integer ecoleId before the database is opened.
		Integer.parseInt(ecoleId);
		
		DataBaseManager 
		dbm_ecole = Utils.getDataBaseManager(context, ""+"magoenetmz508.db",
				3,
				  "t_univ_emploi",
				  tbl_rowLabel);
		
		HashMap<String, String> 
		 itemHashMap = new HashMap<String, String>();

		// nombre de valeurs a chercher
		 int nbrRow = idNiveauxArr.length;
		 
		 String singleEntry = ""+ecoleId;
		 
		 // Column positions handed to getEntry_array; idIndexArray also picks the first ORDER BY
		 // column, followed by column 1, both descending.
		 int 
		 idIndexArray = 5
		 , idIndexEntry = 3;
		// An empty level array returns nbrData "0" even when ecoleId is set.
		if(nbrRow > 0)
		 {
			 itemHashMap = dbm_ecole.getEntry_array(
					 ""+"ByArrayEntryAndSingleEntry",
						 tbl_rowLabel, 
						 idNiveauxArr,
						 ""+"t_univ_emploi",
						 ""+singleEntry,
						 "0",
						 0,
						 idIndexArray, 
						 idIndexEntry,
						 0,
						 "",
						 "ORDER BY "+tbl_rowLabel[idIndexArray]+""+" DESC, "+tbl_rowLabel[1]+""+" DESC",
						 "LIMIT 0, 200"
						 );
		 }
		 else
		 {
			 // aucune valeur a chercher
			 itemHashMap.put("nbrData", "0");
		 }
		 
		 return itemHashMap;
	}
	
	/*
	 * Importation des donnees en ligne envers la database hors_line
	 * */
	private void getEmploiOnLine(final Context context_, 
			HashMap<String, String> itemHashMap_bdd,
			final String[] tbl_rowValue_search)
	{
		// colonnes de la table
		final String[]
				tbl_rowLabel = AppConfig.TABLE_ROW_UNIV_EMPLOI;
		
		// First import: POSTs the timetable id for t_univ_emploi and saves each row with mode
		// ByQuardEntry and arguments 4 and 5. Both callbacks continue at showEmploiOffLine with
		// the same one-element array, so the chain goes on even when the server cannot be reached.
		final String[]
		tbl_rowType = AppConfig.TABLE_ROW_TYPE_UNIV_EMPLOI;

		final String 
		bddType_onLine = "1",
		tblName = "t_univ_emploi",
		idOffLineIndex = "0",
		idOnLineIndex = "0",
		labelIndex = "1",
		idParentIndex = "2", 
		singleEntryIndex = "0", 
		dualEntryIndex = "4",
		
		reqGroup = "",
		reqOrder = "ORDER BY dateSav DESC",
		reqLimit = "";
		
		final String typeReqGet = "ByArrayEntry";
		
		final ProgressDialog loading = ProgressDialog.show(context_,
				"Patienter SVP...","Importation ...", false,false);
		
		// vider le cache
		RequestQueue queue = Volley.newRequestQueue(context_);
		queue.getCache().clear();
		queue.stop();
		
		// Tentative d'importation des donnees
		 StringRequest strReq = new StringRequest(Request.Method.POST,
	                AppConfig.URL_ADD_DATA_2, new Response.Listener<String>() {

	            @Override
	            public void onResponse(String response) {
	               
					// disparaitre le progress bar
	            	loading.dismiss();
	            	
					String message = "";
					try 
			        {
			            JSONObject jsonObj = new JSONObject(response);
	
			            // Recuperer l'etat de service
			            boolean error = jsonObj.getBoolean("error_get");
			            message = jsonObj.getString("error_msg_get");
	
			            // Verifier l'erreur renvoyee par le serveur
			            if (!error) {
	
			                JSONArray dataArray = jsonObj.getJSONArray("item");
			                
			                // recuperer la longeur du tableau JSON d'objet 
			    	 		int lengthJsonArr = dataArray.length();
			    	 		
			    	 		for (int i = 0; i < lengthJsonArr; i++)
			    	 		{
			    	 			try 
			    	 			{
			    	 				// Tableau Json actuel
			    	 				JSONObject dataObject = dataArray.getJSONObject(i);
			    	 				
			    	 				// Informations a importer
			    	 				String [] valueRow = new 
			    	 						String[tbl_rowLabel.length];

				    				 // Column 0 is set to "0"; columns from index 1 are filled
				    				 // from JSON keys equal to the TABLE_ROW_UNIV_EMPLOI labels.
				    				 valueRow[0] = "0";
				    				
			    	 				// Inserer les autres colonnes restants
			    	 				for(int x = 1; x< tbl_rowLabel.length; x++)
			    	 				{
			    	 					valueRow[x] = dataObject.getString(""+tbl_rowLabel[x]);
			    	 				}
	
			    					/// Importer les donnees en ligne envers l'appareil
			    	 				SavItemsController.importeItem_2(context_, "magoenetmz508.db", 
			    	 	            		 3,
			    	 	            		 tbl_rowLabel, 
			    	 	            		 valueRow, 
			    	 	            		 "t_univ_emploi", 
			    	 	            		 "ByQuardEntry", 
			    	 	            		 4, 
			    	 	            		 5);
			    				} 
			    	 			catch (JSONException e)
			    		        {
			    	 				Toast.makeText(context_, "Erreur: ", 
			    	 		            		Toast.LENGTH_LONG).show();
			    				} 
			    	 		}
			            } 
			            else
			            {
			                // afficher le message d'erreur du serveur
			            	Toast.makeText(context_, message, 
			        	            	 Toast.LENGTH_LONG).show();
			            }
			        } 
			        catch (JSONException e) 
			        {
			            // JSON error
			        	Toast.makeText(context_, "Erreur de r\u00e9cup\u00e9ratoon!", 
			            		Toast.LENGTH_LONG).show();
			           
			        }
					
					// Affichage de contenu
					showEmploiOffLine(context_, tbl_rowValue_search);
					
	            }
	        }, new Response.ErrorListener() {

	            @Override
	            public void onErrorResponse(VolleyError error) {
	                
	            	// disparaitre le progress bar
	            	loading.dismiss();
	            	// Connection failures are reported, and then the chain carries on from local
	            	// data.
	            	Toast.makeText(context_, ""+"Erreur! Probl\u00e8me de connexion",
        		Toast.LENGTH_LONG).show();
	            	
	            	// Affichage de contenu
					showEmploiOffLine(context_, tbl_rowValue_search);
	            }
	        }) {

	            @Override
	            protected Map<String, String> getParams() {
	                // parametres de la requete
	                Map<String, String> params = new HashMap<String, String>();
	                // identifier la base de donnees
	                params.put("bddType",bddType_onLine);
	                params.put("tblName", tblName);
	                
	                params.put("idOffLineIndex",idOffLineIndex);
	                params.put("idOnLineIndex",idOnLineIndex);
	                
	                params.put("labelIndex",labelIndex);
	                params.put("idParentIndex",idParentIndex);
	                params.put("singleEntryIndex",singleEntryIndex);
	                params.put("dualEntryIndex",dualEntryIndex);
	                
	                params.put("reqGroup",reqGroup);
	                params.put("reqOrder",reqOrder);
	                params.put("reqLimit",reqLimit);
	                
	                params.put("typeReqGet",typeReqGet);
	                
	                // colonnes et types de la table, puis valeurs recherchees
	                	for (int i = 1; i < tbl_rowLabel.length; i++)
	                	{
	                		
	                		params.put("tbl_rowLabel["+(i-1)+"]", ""+tbl_rowLabel[i]);
	                		
	                		params.put("tbl_rowType["+(i-1)+"]", ""+tbl_rowType[i]);
	                	}
	                	
	                	for (int i = 0; i < tbl_rowValue_search.length; i++)
	                	{
	                		
	                		params.put("tbl_rowValue_search["+i+"]", ""+tbl_rowValue_search[i]);
	                	}
	                
	                return params;
	            }

	        };

	        // Adding request to request queue
	        // invalider le cache avant 
	        strReq.setShouldCache(false);
	        AppController.getInstance().addToRequestQueue(strReq, "req_login");
	}
	
	 /**
	  * Checked again before every import, so the chain can switch between importing and local-only
	  * steps midway if connectivity changes. Returns false when there is no active network
	  * (getActiveNetworkInfo gives null) or when that network is not connected.
	  */
	 public boolean isInternetConnected() {
	        ConnectivityManager connMgr = (ConnectivityManager)
	                getSystemService(Activity.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	        // Check for network connections
	        if (networkInfo != null && networkInfo.isConnected()) {
	            return true;
	        } else {
	            return false;
	        }
	    }
	 
    
    /*
     *  Recuperation des donnees envoyees par le serveur*/
    private void GetContent(final String schoolId,String url_connect)
    {
    	// Separate one-request path: POSTs idEcole and idUnivEmploi to url_connect and builds the
    	// week directly from the reply, without touching the local database. It uses the inline
    	// progress bar instead of a dialog.
    	findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // preparing list data
         listDataHeader = new ArrayList<String>();
         listDataChild = new HashMap<String, List<String>>();
         
         listDataHeader.add("Lundi");
        listDataHeader.add("Mardi");
        listDataHeader.add("Mercredi");
        listDataHeader.add("Jeudi");
        listDataHeader.add("Vendredi");
        listDataHeader.add("Samedi");
        listDataHeader.add("Dimanche");
            
            // Not cached-disabled like the imports; the request is simply queued on the
            // AppController queue.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url_connect, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                	// disparaitre Progress bar
                	findViewById(R.id.progressBar).setVisibility(View.GONE);
                	
                	String message = "";
                   	 
        			try 
        	        {
        	            JSONObject jsonObj_emp = new JSONObject(response);

        	            // Recuperer l'etat de service
        	            boolean error = jsonObj_emp.getBoolean("error");
        	            // This reply uses the keys error and error_msg, not the _get names of the
        	            // import replies.
        	            message = jsonObj_emp.getString("error_msg");
        	            
        	            if (!error) 
        	            {
        	            	 JSONArray dataArray_ = jsonObj_emp.getJSONArray("item");
        	            	 // item and subItem are parallel arrays: entry i of subItem holds the
        	            	 // subject and teacher for entry i of item. subItem therefore needs at
        	            	 // least as many entries; if it is shorter, the extra rows throw and
        	            	 // are skipped with the exception message shown.
        	            	 JSONArray dataArray_sub = jsonObj_emp.getJSONArray("subItem");
        	            	 
        	            	// recuperer la longeur du tableau JSON d'objet 
             	    	 		int lengthJsonArr_sub = dataArray_.length();
             	    	 		
             	    	 		// list provisoire des item lundi
             	    	 		 List<String> lundiList = new ArrayList<String>();
             	    	 		// list provisoire des item mardi
             	    	 		 List<String> mardList = new ArrayList<String>();
             	    	 		// list provisoire des item mercredi
             	    	 		 List<String> mercList = new ArrayList<String>();
             	    	 		// list provisoire des item jeudi
             	    	 		 List<String> jeudiList = new ArrayList<String>();
             	    	 		// list provisoire des item vendredi
             	    	 		 List<String> vendList = new ArrayList<String>();
             	    	 		// list provisoire des item samedi
             	    	 		 List<String> samedList = new ArrayList<String>();
             	    	 		// list provisoire des item dimanche
             	    	 		 List<String> dimList = new ArrayList<String>();
             	    	 		
             	    	 		// The loop length comes from item alone; each iteration reads both
             	    	 		// arrays at the same index.
             	    	 		for (int i = 0; i< lengthJsonArr_sub; i++)
             	    	 		{
             	    	 			 try 
                                 	{
                                 		// Tableau Json actuel
                              	 		JSONObject dataObject_data = dataArray_.getJSONObject(i);
                              	 		JSONObject dataObject_sub = dataArray_sub.getJSONObject(i);
                              	 		
                              	 		// Informations de la seance
                              	 		String 
                              	 			idTranche =  dataObject_data.getString("idTranche");
                              	 			String idMatiere =  dataObject_data.getString("idMatiere");
                              	 			String idSalle =  dataObject_data.getString("idSalle");
                              	 			String labelSalle =  dataObject_data.getString("labelSalle");
                              	 			String labelTypeSalle =  dataObject_data.getString("labelTypeSalle");
                              	 			
                              	 			// informations de la matiere et de l'enseignant
                              	 			String 
                              	 			labelMatiere = dataObject_sub.getString("labelMatiere");
                              	 			
                              	 			String nomProf = dataObject_sub.getString("nomProf");
                              	 			String prenomProf = dataObject_sub.getString("prenomProf");
                              	 			String telephoneProf = dataObject_sub.getString("telephoneProf");
                              	 			
                              	 			// Informations de l'emploi de temps
                              	 			int jour = dataObject_data.getInt("jour");
                              	 			// Times are used exactly as sent; day comes from
                              	 			// getInt, so a non-numeric day throws for that row.
                              	 			String heureDebut = dataObject_data.getString("heureDebut");
                              	 			String heureFin = dataObject_data.getString("heureFin");
                              	 			
             	    	 				// Richer label than the local path: it adds room type,
             	    	 				// room label and the teacher name with phone in
             	    	 				// parentheses, all joined with <br> breaks.
             	    	 				String colonneLabel = "" +
        	 		 		"<strong>Horaire:</strong> "+(heureDebut)+" - "+(heureFin)+"" +
        	 		 				"<br><strong>Mati\u00e8re:</strong> "+(labelMatiere)+
           		 				"<br><strong>Type de salle:</strong> "+(labelTypeSalle)+
           		 				"<br><strong>Libelle de la salle:</strong> "+(labelSalle)+
           		 				"<br><strong>Enseignant:</strong> "+prenomProf+" "+nomProf+" ("+telephoneProf+")";
        	 			
                      	 				// Same day mapping as the local path: 1 to 6 for Monday
                      	 				// through Saturday, anything else to Sunday.
                      	 				if(jour == 1)
                      	 				{
                      	 					lundiList.add(colonneLabel);
                      	 				}
                      	 				else if(jour == 2)
                      	 				{
                      	 					mardList.add(colonneLabel);
                      	 				}
                      	 				else if(jour == 3)
                      	 				{
                      	 					mercList.add(colonneLabel);
                      	 				}
                      	 				else if(jour == 4)
                      	 				{
                      	 					jeudiList.add(colonneLabel);
                      	 				}
                      	 				else if(jour == 5)
                      	 				{
                      	 					vendList.add(colonneLabel);
                      	 				}
                      	 				else if(jour == 6)
                      	 				{
                      	 					samedList.add(colonneLabel);
                      	 				}
                      	 				else
                      	 				{
                      	 					dimList.add(colonneLabel);
                      	 				}
                              	 		}
                                    catch (JSONException e) 
                                    {
                                   	 Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
             	    	 		}// Fin de bouble de parcours
        	            
						// Zero items raises a notice but still renders seven groups, each with one
						// blank row.
						if(lengthJsonArr_sub == 0)
						{
							Toast.makeText(getApplicationContext(), "Aucun emploi de temps trouv\u00e9", Toast.LENGTH_LONG).show();
						}
						
						// Header 1
				        // Adding child data
				        {
				        	if(lundiList.size()==0)
					        {
					        	lundiList.add("");
					        }
					        listDataChild.put(listDataHeader.get(0), lundiList); // Header, Child data
				        }

				        // Header 2
				        // Adding child data
				        {
				        	if(mardList.size()==0)
				        	{
				        		mardList.add("");
				        	}
					        listDataChild.put(listDataHeader.get(1), mardList); // Header, Child data
				        }
				        
				        // Header 3
				        // Adding child data
				        {
				        	if(mercList.size()==0)
				        	{
				        		mercList.add("");
				        	}
					        listDataChild.put(listDataHeader.get(2), mercList); // Header, Child data
				        }
				        
				        // Header 4
				        // Adding child data
				        {
				        	if(jeudiList.size()==0)
				        	{
				        		jeudiList.add("");
				        	}
					        listDataChild.put(listDataHeader.get(3), jeudiList); // Header, Child data
				        }

				        // Header 5
				        // Adding child data
				        {
				        	if(vendList.size()==0)
				        	{
				        		vendList.add("");
				        	}
					        listDataChild.put(listDataHeader.get(4), vendList); // Header, Child data
				        }
				        // Header 6
				        // Adding child data
				        {
				        	if(samedList.size()==0)
				        	{
				        		samedList.add("");
				        	}
					        listDataChild.put(listDataHeader.get(5), samedList); // Header, Child data
				        }
				        // Header 7
				        // Adding child data
				        {
				        	if(dimList.size()==0)
				        	{
				        		dimList.add("");
				        	}
					        listDataChild.put(listDataHeader.get(6), dimList); // Header, Child data
				        }
				        
				        // Rendering happens only when the server reports no error; on error the
				        // list keeps its previous adapter.
				        showContent();
        	            	 
        	            } 
        	            else
        	            {
        	                // afficher le message d'erreur du serveur
        	            	Toast.makeText(getApplicationContext(), "error_msg: "+message, Toast.LENGTH_LONG).show();
        	            }
        	        } 
        	        catch (JSONException e) 
        	        {
        	            // JSON error
        	        	Toast.makeText(getApplicationContext(), "Erreur de r\u00e9cup\u00e9ratoon!", 
    		            		Toast.LENGTH_LONG).show();
        	           
        	        }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
               
                	// disparaitre Progress bar
                	findViewById(R.id.progressBar).setVisibility(View.GONE);
                	
                	Toast.makeText(getApplicationContext(), "Erreur! Probl\u00e8me de connexion",
        		Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // parametres de la requete
                    Map<String, String> params = new HashMap<String, String>();
                    
                    // schoolId comes from the caller, while idUnivEmploi is read from the field
                    // set in onCreate.
                    params.put("idEcole",schoolId);
                    params.put("idUnivEmploi",idUnivEmploi);
                    
                    return params;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "req_login");
        }
        
    
    
    /**
     * Builds a fresh adapter from the current header list and child map on every call and attaches
     * it, replacing whatever the list showed before.
     */
    void showContent()
    {
    	// setting list adapter
        listAdapter = new EmploiTempsAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
    }
   /*
    * Preparation des contenus
    * */
    private void prepareListData() 
    {
         // Fills each of the seven day groups with eight copies of one fixed title string; it
         // reads no field set by the chain and overwrites both list fields.
         listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("Lundi");
        listDataHeader.add("Mardi");
        listDataHeader.add("Mercredi");
        listDataHeader.add("Jeudi");
        listDataHeader.add("Vendredi");
        listDataHeader.add("Samedi");
        listDataHeader.add("Dimanche");

        // Adding child data
        for(int x = 0; x < 7; x++)
        {
        	List<String> top250 = new ArrayList<String>();
        	String[] titres = new String[]{"The Shawshank Redemption", "The Shawshank Redemption", "The Shawshank Redemption", "The Shawshank Redemption",
                    "The Shawshank Redemption", "The Shawshank Redemption", "The Shawshank Redemption", "The Shawshank Redemption"};
        	
        	 // The same eight strings are copied into a new list for each day, so the days do not
        	 // share a list instance.
        	 for(int y = 0; y< titres.length; y++)
             {
             	top250.add(titres[y]);
             }
        	
        	 listDataChild.put(listDataHeader.get(x), top250); // Header, Child data
        }
    }
}
