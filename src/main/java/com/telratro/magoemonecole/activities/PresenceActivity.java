/*
 * Lists attendance rows, either for one class group or for every pupil of a school. Online,
 * onCreate chains four getOnLine calls: profiles, classes, pupils, then their attendance rows.
 * Each call copies the server rows selected by the same joins and filter into the local tables.
 * Each next call starts from the previous one's callback, whether it succeeded or failed, and the
 * last one runs showPresenceOffLine. Offline, showPresenceOffLine runs at once and reads only the
 * local tables. The two static lookups read the local attendance table for other screens.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter_2;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.model.DataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Liste de présence: the attendance rows (t_controle_presence) of a class's pupils (from
 * NiveauActivity: idNiveau, anneeUniv, groupePedag), or of a school's pupils when only idEcole is
 * given (PointageActivity, AppController.OptionsItem), newest day first. Online, these pupils (with their
 * classes and cycles) and their rows are first fetched from the server into the phone's tables.
 */
public class PresenceActivity extends AppCompatActivity implements DessertAdapter_2.ItemListener {

    /**
     * Database file and version used by every local read and write in this class.
     */
    private static String dbName = "magoenetmz508.db";
    private static int dbVersion = 3;
    private static String tblName_presence = "t_controle_presence";
    /**
     * Also sent as the tblPersonne value of attendance rows, so only rows that belong to pupils
     * are selected.
     */
    private static String tblType_etudiant = "t_inscrit_etudiant";
    /**
     * idNiveau "0" means school mode: all pupils of idEcole instead of one class group.
     */
    private String idNiveau = "0", labelNiveau = "", anneeUniv = "0", groupePedag = "Groupe 1", idEcole = "0", labelEcole = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_fragment);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idNiveau = extras.getString("idNiveau", "0");
            labelNiveau = extras.getString("labelNiveau", "");
            anneeUniv = extras.getString("anneeUniv", "0");
            groupePedag = extras.getString("groupePedag", "Groupe 1");
            idEcole = extras.getString("idEcole", "0");
            labelEcole = extras.getString("labelEcole", "");
        }

        if (AppController.isInternetConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
            // the pupils listed below as the server holds them, with their class and cycle (the list joins them)
            String from = " FROM t_inscrit_etudiant INNER JOIN t_niveau_univ ON t_inscrit_etudiant.idNiveau=t_niveau_univ.idLibelle"
                    + " INNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv";
            // The "?" placeholders are filled in order from args: the school id in school mode;
            // otherwise class id, year and group.
            String where = idNiveau.equals("0") ? " WHERE t_profil_univ.idEcoleMere=?"
                    : " WHERE t_inscrit_etudiant.idNiveau=? AND t_inscrit_etudiant.anneeUniv=? AND t_inscrit_etudiant.groupePedag=?";
            String[] args = idNiveau.equals("0") ? new String[]{idEcole} : new String[]{idNiveau, anneeUniv, groupePedag};
            // The attendance query needs one extra placeholder for tblPersonne, so the args are
            // copied with one more slot. In class mode {idNiveau, anneeUniv, groupePedag} becomes
            // {idNiveau, anneeUniv, groupePedag, "t_inscrit_etudiant"}.
            String[] args_presence = Arrays.copyOf(args, args.length + 1);
            args_presence[args.length] = tblType_etudiant;
            // Each call starts only in the previous one's callback, so the tables are filled one
            // after another. Each table is given its own check type and key index for
            // SavItemsController.
            getOnLine("t_profil_univ", AppConfig.PROFIL_TABLE_ROW, "ByTrialEntry", 3, from + where, args, () ->
                    getOnLine("t_niveau_univ", AppConfig.NIVEAU_TABLE_ROW_2, "ByLabel", 0, from + where, args, () ->
                            getOnLine(tblType_etudiant, AppConfig.ETUDIANT_TABLE_ROW_2, "ByTrialEntry", 10, from + where, args, () ->
                                    getOnLine(tblName_presence, AppConfig.CONTROLE_PRESENCE_TABLE_ROW, "ByTrialEntry", 4, from
                                            + " INNER JOIN t_controle_presence ON t_controle_presence.idPersonne=t_inscrit_etudiant.idEtudiant"
                                            + where + " AND t_controle_presence.tblPersonne=?", args_presence, this::showPresenceOffLine))));
        } else {
            showPresenceOffLine();
        }
    }

    private void showPresenceOffLine() {
        Context context_this = this;
        Activity activity_this = this;
        String[] tbl_rowLabel_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
        HashMap<String, String> listeEtudiant;
        if (!idNiveau.equals("0")) {
            // The class's pupils for this year and group, read from the local tables.
            listeEtudiant = NiveauActivity.getListeEtudiant_3(context_this, idNiveau, anneeUniv, groupePedag);
            setTitle("Présences: " + labelNiveau + " " + groupePedag);
        } else {
            listeEtudiant = NiveauActivity.getListeEtudiant_ecole(context_this, idEcole, "t_profil_univ.idEcoleMere", "", "", "");
            setTitle("Présences: " + labelEcole);
        }

        int nbrEtudiant = Integer.parseInt("" + listeEtudiant.get("nbrData"));
        String[] idEtudiants = new String[nbrEtudiant];
        HashMap<String, String> nomEtudiant = new HashMap<>();
        for (int i = 0; i < nbrEtudiant; i++) {
            // Column 1 is the pupil id, which attendance rows refer to in their column 2.
            idEtudiants[i] = "" + listeEtudiant.get(tbl_rowLabel_etudiant[1] + "_" + i);
            // Maps a pupil id to "column 5 column 4", the displayed name used to label that
            // pupil's attendance rows.
            nomEtudiant.put(idEtudiants[i], listeEtudiant.get(tbl_rowLabel_etudiant[5] + "_" + i) + " " + listeEtudiant.get(tbl_rowLabel_etudiant[4] + "_" + i));
        }

        String[] tableRow_controle_pres = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
        // Only rows whose person id is one of these pupils and whose person table is
        // t_inscrit_etudiant are returned.
        HashMap<String, String> listePresence = getListePresenceOffLine(context_this, idEtudiants, tblType_etudiant);
        int nbrPresence = Integer.parseInt("" + listePresence.get("nbrData"));
        ArrayList<DataModel> listItems = new ArrayList<>();
        for (int i = 0; i < nbrPresence; i++) {
            String[] presence = new String[tableRow_controle_pres.length];
            for (int j = 0; j < presence.length; j++) {
                presence[j] = "" + listePresence.get(tableRow_controle_pres[j] + "_" + i);
            }
            // Each row's id joins columns 0 and 1 with "|". Its title is the day (column 4)
            // followed by the pupil's name, and its second line shows column 5 "=>" column 7.
            listItems.add(new DataModel(new String[][]{presence}, presence[0] + "|" + presence[1], presence[4] + ": " + nomEtudiant.get(presence[2]),
                    presence[2], presence[5] + " => " + presence[7], "", "", 0, "#26ae90", false, false, false, false, false, false));
        }
        // The empty list is still set on the RecyclerView; the toast only tells the user why
        // nothing appears.
        if (nbrPresence == 0) {
            Toast.makeText(context_this, "Aucune présence enregistrée", Toast.LENGTH_LONG).show();
        }

        RecyclerView recyclerView = findViewById(R.id.dummyfrag_scrollableview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context_this));
        recyclerView.setAdapter(new DessertAdapter_2(activity_this, context_this, listItems, this));
    }

    /**
     * The server's rows of tblName that the SQL (from + where, values as parameters) selects, kept in the
     * phone's table by SavItemsController (key columns typeReqCheck, singleEntryIndex), then next.
     */
    private void getOnLine(String tblName, String[] tableRow, String typeReqCheck, int singleEntryIndex,
                           String fromWhere, String[] args, Runnable next) {
        // For each object in "item", column 0 is set to "0" and the other columns are read by
        // name. A missing field throws and stops the loop, but rows already imported stay saved.
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                // When "error_get" is true nothing is saved, and the chain still moves on.
                if (!jObj.getBoolean("error_get")) {
                    JSONArray array = jObj.getJSONArray("item");
                    for (int i = 0; i < array.length(); i++) {
                        String[] receivedElementItem = new String[tableRow.length];
                        receivedElementItem[0] = "0";
                        for (int j = 1; j < tableRow.length; j++) {
                            receivedElementItem[j] = array.getJSONObject(i).getString(tableRow[j]);
                        }
                        SavItemsController.importeItem_2(this, dbName, dbVersion, tableRow, receivedElementItem, tblName, typeReqCheck, singleEntryIndex, 0);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            // Placed after the try/catch, so a bad reply does not stop the chain and the screen
            // still gets shown.
            next.run();
        }, error -> {
            Toast.makeText(this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            // A failed request also moves the chain on, so the list is still built from whatever
            // is stored locally.
            next.run();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Builds a DISTINCT select over columns 1 to n−1. For columns {c0, a, b} of table
                // t_x it gives "SELECT DISTINCT t_x.a AS a, t_x.b AS b" followed by fromWhere. The
                // same names go out as tbl_rowLabel[0], tbl_rowLabel[1], and so on.
                String reqStringForGet = "SELECT DISTINCT ";
                for (int j = 1; j < tableRow.length; j++) {
                    params.put("tbl_rowLabel[" + (j - 1) + "]", tableRow[j]);
                    reqStringForGet += tblName + "." + tableRow[j] + " AS " + tableRow[j] + (j == tableRow.length - 1 ? "" : ", ");
                }
                params.put("tblName", tblName);
                params.put("reqStringForGet", reqStringForGet + fromWhere);
                // Values are sent separately as reqArrayForGet[i], one for each "?" in order,
                // rather than pasted into the SQL.
                for (int i = 0; i < args.length; i++) {
                    params.put("reqArrayForGet[" + i + "]", args[i]);
                }
                return params;
            }
        };
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Local attendance rows of the persons whose ids are given, taken from the person table
     * tblType (column 2 = person id, column 3 = person table), newest day first.
     */
    public static HashMap<String, String> getListePresenceOffLine(Context context, String[] idPersonnes, String tblType) {
        String[] tableRow = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
        // The person ids are matched on column 2 and tblType on column 3. Rows are sorted by
        // column 4 and then column 5, both descending.
        return Utils.getDataBaseManager(context, dbName, dbVersion, tblName_presence, tableRow)
                .getEntry_array("ByArrayEntryAndSingleEntry", tableRow, idPersonnes, tblName_presence, "" + tblType, "",
                        0, 3, 2, 0, "", "ORDER BY " + tableRow[4] + " DESC, " + tableRow[5] + " DESC", "");
    }

    /**
     * Local attendance row of one person of table tblType on the day date ("yyyy-MM-dd", column 4).
     */
    public static HashMap<String, String> getListePresenceOffLine_this(Context context, String idPersonne, String tblType, String date) {
        String[] tableRow = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
        // Cloned so the shared AppConfig array stays untouched. Positions 2, 3 and 4 carry the
        // person id, person table and day to match.
        String[] search = tableRow.clone();
        search[2] = idPersonne;
        search[3] = tblType;
        search[4] = date;
        return Utils.getDataBaseManager(context, dbName, dbVersion, tblName_presence, tableRow)
                .getEntry("ByTrialEntry", tableRow, search, tblName_presence, 0, 0, 2, 3, 4, 0, "", "ORDER BY " + tableRow[0] + " DESC", "", "");
    }

    @Override
    public void onItemClick(View view, DataModel item, int position, Context context, Activity activity) {
    }

    @Override
    public void onCheckBoxClick(View view, DataModel item, int position, Context context, Activity activity) {
    }

    @Override
    public void onCheckBoxClick_1(View view, DataModel item, int position, Context context, Activity activity) {
    }
}
