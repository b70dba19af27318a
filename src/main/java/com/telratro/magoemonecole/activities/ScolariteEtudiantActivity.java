/*
 * Reads the pupil's name and matricule, then all local payment rows of that pupil, sums their
 * amounts, and shows them ten to a page under a fixed header row. onCreate loads the data once
 * into listePayement and nbrPayement. afficherPage runs first with page 0 and then from the two
 * buttons. It rebuilds only the visible rows from that shared state and keeps numPage within
 * range.
 */
package com.telratro.magoemonecole.activities;

import android.os.Bundle;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databinding.ActivityScolariteBinding;

import java.util.HashMap;

/**
 * Frais de scolarité d'un apprenant: the local payments (t_univ_finance_paye_formation, column 2 =
 * idEtudiant) of one pupil as a table, ten rows a page, with the total paid.
 */
public class ScolariteEtudiantActivity extends AppCompatActivity {

    private static final int NBR_LIGNE_PAGE = 10;
    private static final String[] tblRowLabel_payement = AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW;

    private ActivityScolariteBinding binding;
    private HashMap<String, String> listePayement;
    /**
     * numPage is the page now shown, counted from 0; after onCreate only afficherPage writes it.
     */
    private int nbrPayement = 0, numPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityScolariteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getExtras();
        String idEtudiant = "0", nomEtudiant = "", matricul = "";
        if (extras != null) {
            idEtudiant = extras.getString("idEtudiant", "0");
            matricul = extras.getString("matricul", "");
            // The name comes from prenomEtNomEtudiant when that extra exists, otherwise from
            // prénom plus nom when nomEtudiant exists, otherwise from nomEditeur.
            nomEtudiant = extras.containsKey("prenomEtNomEtudiant") ? extras.getString("prenomEtNomEtudiant", "")
                    : (extras.containsKey("nomEtudiant") ? extras.getString("prenomEtudiant", "") + " " + extras.getString("nomEtudiant", "")
                    : extras.getString("nomEditeur", ""));
        }
        // the pupil's row on the phone gives "Nom Prénom" and matricule; the extras only when it is not there
        HashMap<String, String> etudiant = NiveauActivity.getEtudiant(this, idEtudiant, 1, "");
        // nbrData is the row count, and keys ending in "_0" read the first row.
        if (!"0".equals(etudiant.get("nbrData"))) {
            nomEtudiant = etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[5] + "_0") + " " + etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[4] + "_0");
            matricul = "" + etudiant.get(AppConfig.ETUDIANT_TABLE_ROW_2[2] + "_0");
        }

        // Rows are selected where column 2 equals idEtudiant. The result map's keys are a column
        // label, "_" and the row index, plus nbrData for the row count.
        listePayement = Utils.getItemBySingleEntry(this, "magoenetmz508.db", 3, "t_univ_finance_paye_formation", tblRowLabel_payement, idEtudiant, 2);
        nbrPayement = Integer.parseInt("" + listePayement.get("nbrData"));
        long total = 0;
        for (int i = 0; i < nbrPayement; i++) {
            try {
                // A missing amount reads as the text "null", so the catch skips it like any other
                // non-number.
                total += Long.parseLong("" + listePayement.get(tblRowLabel_payement[4] + "_" + i));
            } catch (NumberFormatException e) {
                // a non-numeric amount is shown but not added
            }
        }
        // The matricule is put in parentheses only when it is not empty.
        binding.tvID.setText(nomEtudiant + (matricul.equals("") ? "" : " (" + matricul + ")") + "\nTotal payé: " + total);
        setTitle("Frais de scolarité");

        // Clearing first means the header holds only these four titles, whatever the layout put in
        // it.
        binding.rowHeader.removeAllViews();
        for (String titre : new String[]{"Date", "Année", "Montant", "Reçu par"}) {
            binding.rowHeader.addView(cellule(titre));
        }
        // Pages out of range are passed as they are because afficherPage clamps them.
        binding.btnPrevious.setOnClickListener(v -> afficherPage(numPage - 1));
        binding.btnNext.setOnClickListener(v -> afficherPage(numPage + 1));
        afficherPage(0);
    }

    private void afficherPage(int page) {
        // This is ceiling division: 23 payments give (23 + 9) / 10 = 3 pages, and page 2 shows
        // rows 20 to 22. With no payment there is still one empty page, shown as 1 / 1 with both
        // buttons disabled.
        int nbrPage = Math.max(1, (nbrPayement + NBR_LIGNE_PAGE - 1) / NBR_LIGNE_PAGE);
        numPage = Math.max(0, Math.min(page, nbrPage - 1));
        // the header row stays, the payment rows of the previous page go
        for (int c = binding.main.getChildCount() - 1; c >= 0; c--) {
            if (binding.main.getChildAt(c) != binding.rowHeader) binding.main.removeViewAt(c);
        }
        for (int i = numPage * NBR_LIGNE_PAGE; i < Math.min(nbrPayement, (numPage + 1) * NBR_LIGNE_PAGE); i++) {
            TableRow row = new TableRow(this);
            // Columns 6, 3, 4 and 7 follow the header order, and column 4 is the same amount
            // summed in onCreate.
            for (int j : new int[]{6, 3, 4, 7}) {
                row.addView(cellule("" + listePayement.get(tblRowLabel_payement[j] + "_" + i)));
            }
            binding.main.addView(row);
        }
        binding.txtPageCount.setText((numPage + 1) + " / " + nbrPage);
        binding.btnPrevious.setEnabled(numPage > 0);
        binding.btnNext.setEnabled(numPage < nbrPage - 1);
    }

    /**
     * Header and body cells both come from here, so they share the same padding.
     */
    private TextView cellule(String texte) {
        TextView textView = new TextView(this);
        textView.setPadding(8, 8, 8, 8);
        textView.setText(texte);
        return textView;
    }
}
