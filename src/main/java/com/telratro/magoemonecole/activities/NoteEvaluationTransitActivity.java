/*
 * Resolves a pupil's class, profile and school from the local tables and forwards them to a report
 * screen, then finishes so it never stays in the back stack. Each step reads column 3 of the row
 * found before: the pupil gives the class, the class gives the profile and the profile gives the
 * school. A step runs only when the previous one found a row, so ids stay "0" and labels "" below
 * the first gap.
 */
package com.telratro.magoemonecole.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telratro.magoemonecole.auther.AppConfig;

import java.util.HashMap;

/**
 * Passage vers le relevé de notes d'un apprenant: finds the pupil's class, profile and school in
 * the local tables and opens the report of the chosen period (typeReleveNote), the class's
 * trimester report (NoteEvaluationTrimestreTous) for a "trimestre", else the pupil's report
 * (NoteEvaluationAffiche). Shows nothing itself.
 */
public class NoteEvaluationTransitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String typeReleveNote = "", idEtudiant = "0";
        if (extras != null) {
            typeReleveNote = extras.getString("typeReleveNote", "");
            idEtudiant = extras.getString("idEtudiant", "0");
        }

        HashMap<String, String> etudiant = NiveauActivity.getEtudiant(this, idEtudiant, 1, "");
        // Unknown pupil: finish at once without starting any report.
        if (Integer.parseInt("" + etudiant.get("nbrData")) == 0) {
            Toast.makeText(this, "Erreur! \nCet apprenant ne figure pas dans la base de données", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String[] tblRowLabel_etudiant = AppConfig.ETUDIANT_TABLE_ROW_2;
        // Only the first matching row (suffix "_0") is used at each level.
        String idNiveau = "" + etudiant.get(tblRowLabel_etudiant[3] + "_0");
        String labelNiveau = "", idProfil = "0", labelProfil = "", idEcole = "0", labelEcole = "";
        HashMap<String, String> niveau = NiveauActivity.getListeNiveau(this, idNiveau);
        if (Integer.parseInt("" + niveau.get("nbrData")) > 0) {
            labelNiveau = "" + niveau.get(AppConfig.NIVEAU_TABLE_ROW_2[2] + "_0");
            idProfil = "" + niveau.get(AppConfig.NIVEAU_TABLE_ROW_2[3] + "_0");
            HashMap<String, String> profil = ProfilActivity.getListeProfil(this, idProfil);
            if (Integer.parseInt("" + profil.get("nbrData")) > 0) {
                labelProfil = "" + profil.get(AppConfig.PROFIL_TABLE_ROW[2] + "_0");
                idEcole = "" + profil.get(AppConfig.PROFIL_TABLE_ROW[3] + "_0");
                HashMap<String, String> ecole = EcoleActivity.getListeEcole(this, idEcole);
                if (Integer.parseInt("" + ecole.get("nbrData")) > 0) {
                    labelEcole = "" + ecole.get(AppConfig.ECOLE_TABLE_ROW[2] + "_0");
                }
            }
        }

        // contains is case-sensitive. For example, "Bulletin 1er trimestre" opens the class
        // report, while "Trimestre 1" opens the pupil's report.
        Intent intent = new Intent(this, typeReleveNote.contains("trimestre") ? NoteEvaluationTrimestreTous.class : NoteEvaluationAffiche.class);
        intent.putExtra("typeReleveNote", typeReleveNote);
        intent.putExtra("idEtudiant", idEtudiant);
        // Year and group come from columns 10 and 11 of the pupil's row, so the report is for the
        // year and group the pupil is enrolled in.
        intent.putExtra("anneeUniv", "" + etudiant.get(tblRowLabel_etudiant[10] + "_0"));
        intent.putExtra("groupePedag", "" + etudiant.get(tblRowLabel_etudiant[11] + "_0"));
        intent.putExtra("idNiveau", idNiveau);
        intent.putExtra("labelNiveau", labelNiveau);
        intent.putExtra("idProfil", idProfil);
        intent.putExtra("labelProfil", labelProfil);
        intent.putExtra("idEcole", idEcole);
        intent.putExtra("labelEcole", labelEcole);
        startActivity(intent);
        finish();
    }
}
