package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter_2;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Liste de présence: the attendance rows (t_controle_presence) of a class's pupils (from
 * NiveauActivity: idNiveau, anneeUniv, groupePedag), or of a school's pupils when only idEcole is
 * given (PointageActivity), newest day first.
 */
public class PresenceActivity extends AppCompatActivity implements DessertAdapter_2.ItemListener {

    private static String dbName = "magoenetmz508.db";
    private static int dbVersion = 3;
    private static String tblName_presence = "t_controle_presence";
    private static String tblType_etudiant = "t_inscrit_etudiant";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_fragment);
        Context context_this = this;
        Activity activity_this = this;

        Bundle extras = getIntent().getExtras();
        String idNiveau = "0", labelNiveau = "", anneeUniv = "0", groupePedag = "Groupe 1", idEcole = "0", labelEcole = "";
        if (extras != null) {
            idNiveau = extras.getString("idNiveau", "0");
            labelNiveau = extras.getString("labelNiveau", "");
            anneeUniv = extras.getString("anneeUniv", "0");
            groupePedag = extras.getString("groupePedag", "Groupe 1");
            idEcole = extras.getString("idEcole", "0");
            labelEcole = extras.getString("labelEcole", "");
        }

        String[] tbl_rowLabel_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
        HashMap<String, String> listeEtudiant;
        if (!idNiveau.equals("0")) {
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
            idEtudiants[i] = "" + listeEtudiant.get(tbl_rowLabel_etudiant[1] + "_" + i);
            nomEtudiant.put(idEtudiants[i], listeEtudiant.get(tbl_rowLabel_etudiant[5] + "_" + i) + " " + listeEtudiant.get(tbl_rowLabel_etudiant[4] + "_" + i));
        }

        String[] tableRow_controle_pres = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
        HashMap<String, String> listePresence = getListePresenceOffLine(context_this, idEtudiants, tblType_etudiant);
        int nbrPresence = Integer.parseInt("" + listePresence.get("nbrData"));
        ArrayList<DataModel> listItems = new ArrayList<>();
        for (int i = 0; i < nbrPresence; i++) {
            String[] presence = new String[tableRow_controle_pres.length];
            for (int j = 0; j < presence.length; j++) {
                presence[j] = "" + listePresence.get(tableRow_controle_pres[j] + "_" + i);
            }
            listItems.add(new DataModel(new String[][]{presence}, presence[0] + "|" + presence[1], presence[4] + ": " + nomEtudiant.get(presence[2]),
                    presence[2], presence[5] + " => " + presence[7], "", "", 0, "#26ae90", false, false, false, false, false, false));
        }
        if (nbrPresence == 0) {
            Toast.makeText(context_this, "Aucune présence enregistrée", Toast.LENGTH_LONG).show();
        }

        RecyclerView recyclerView = findViewById(R.id.dummyfrag_scrollableview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context_this));
        recyclerView.setAdapter(new DessertAdapter_2(activity_this, context_this, listItems, this));
    }

    /**
     * Local attendance rows of the persons whose ids are given, taken from the person table
     * tblType (column 2 = person id, column 3 = person table), newest day first.
     */
    public static HashMap<String, String> getListePresenceOffLine(Context context, String[] idPersonnes, String tblType) {
        String[] tableRow = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
        return Utils.getDataBaseManager(context, dbName, dbVersion, tblName_presence, tableRow)
                .getEntry_array("ByArrayEntryAndSingleEntry", tableRow, idPersonnes, tblName_presence, "" + tblType, "",
                        0, 3, 2, 0, "", "ORDER BY " + tableRow[4] + " DESC, " + tableRow[5] + " DESC", "");
    }

    /**
     * Local attendance row of one person of table tblType on the day date ("yyyy-MM-dd", column 4).
     */
    public static HashMap<String, String> getListePresenceOffLine_this(Context context, String idPersonne, String tblType, String date) {
        String[] tableRow = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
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
