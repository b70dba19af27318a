/*
 * Shows three entries for one upgrade subject: exercises, homework and past papers. A tap opens
 * ExosEnonceActivity for that type, or AbonnementActivity when the signed-in learner's
 * subscription check fails. The subject's id, label, school and description arrive as extras keyed
 * by TABLE_ROW_MISE_NIVEAU column names. getListeApprenant_2 is a static lookup usable from other
 * screens.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter_2;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One "Mise à niveau" subject of a school (extras named after TABLE_ROW_MISE_NIVEAU): opens its
 * exercises, homework and past papers in ExosEnonceActivity with the "Mise à niveau" source, for a
 * learner whose subscription (AbonnementActivity.estAbonne) runs; the others go to AbonnementActivity.
 */
public class MiseNiveauActivity extends AppCompatActivity implements DessertAdapter_2.ItemListener {

    /**
     * Local table read by getListeApprenant_2.
     */
    private static String tblName_apprenant = "t_apprenant_mise_niveau";
    /**
     * Sets the order of the list. Each string serves as both the id and the label of its entry,
     * and is later sent as typeExos.
     */
    private static final String[] typesExos = {Constantes.typeEnonceeExos_Exercice, Constantes.typeEnonceeExos_Devoir, Constantes.typeEnonceeExos_annale};

    /**
     * The defaults "0" and "" stay when the activity is started without extras.
     */
    String idMiseNiveau = "0", labelMiseNiveau = "", idEcole = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_fragment);

        Bundle extras = getIntent().getExtras();
        String description = "";
        if (extras != null) {
            // Extra keys are column names of TABLE_ROW_MISE_NIVEAU: column 1 is the id, 2 the
            // label, 3 the school and 5 the description.
            idMiseNiveau = extras.getString(AppConfig.TABLE_ROW_MISE_NIVEAU[1], "0");
            labelMiseNiveau = extras.getString(AppConfig.TABLE_ROW_MISE_NIVEAU[2], "");
            idEcole = extras.getString(AppConfig.TABLE_ROW_MISE_NIVEAU[3], "0");
            description = extras.getString(AppConfig.TABLE_ROW_MISE_NIVEAU[5], "");
        }
        setTitle("Mise à niveau: " + labelMiseNiveau);

        ArrayList<DataModel> listItems = new ArrayList<>();
        for (String typeExos : typesExos) {
            // All three entries carry the same description taken from the extras.
            listItems.add(new DataModel(new String[][]{}, typeExos, typeExos, "", "" + description, "", "", 0, "",
                    false, false, false, false, false, false));
        }
        RecyclerView recyclerView = findViewById(R.id.dummyfrag_scrollableview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DessertAdapter_2(this, this, listItems, this));
    }

    /**
     * Local learner rows of a "Mise à niveau" (t_apprenant_mise_niveau) whose column 2 is id (the
     * learner) and column 3 is idM (the mise à niveau subject).
     */
    public static HashMap<String, String> getListeApprenant_2(Context context, String id, String idM) {
        String[] tableRow = AppConfig.APPRENANT_MISE_NIVEAU_TABLE_ROW;
        // The shared AppConfig array is cloned so that writing the search values cannot change it
        // for other callers. Positions 2 and 3 then hold the values to match, and the other
        // positions keep their column names.
        String[] search = tableRow.clone();
        search[2] = id;
        search[3] = idM;
        return Utils.getDataBaseManager(context, "magoenetmz508.db", 3, tblName_apprenant, tableRow)
                .getEntry("ByDualEntry", tableRow, search, tblName_apprenant, 0, 0, 0, 0, 2, 3, "", "ORDER BY " + tableRow[0] + " DESC", "", "");
    }

    @Override
    public void onItemClick(View view, DataModel item, int position, Context context, Activity activity) {
        // sans abonnement en cours à cette mise à niveau, l'apprenant est envoyé à l'abonnement
        String userId = "" + new SQLiteHandler(this).getUserDetails().get("id");
        if (!AbonnementActivity.estAbonne(this, userId, idMiseNiveau)) {
            Intent abonnement = new Intent(this, AbonnementActivity.class);
            // The upgrade id travels under idMatiere, the same key ExosEnonceActivity receives
            // below.
            abonnement.putExtra("idMatiere", idMiseNiveau);
            abonnement.putExtra("idEcole", idEcole);
            startActivity(abonnement);
            return;
        }
        Intent intent = new Intent(this, ExosEnonceActivity.class);
        intent.putExtra("sourceExos", Constantes.sourceEnonceeExos_miseNiveau);
        // ID_ITEM_LEVL_1 holds the typesExos string of the tapped entry, so the tap's position
        // picks the exercise type.
        intent.putExtra("typeExos", item.ID_ITEM_LEVL_1);
        intent.putExtra("idMatiere", idMiseNiveau);
        intent.putExtra("labelMatiere", labelMiseNiveau);
        intent.putExtra("idEcole", idEcole);
        startActivity(intent);
    }

    @Override
    public void onCheckBoxClick(View view, DataModel item, int position, Context context, Activity activity) {
    }

    @Override
    public void onCheckBoxClick_1(View view, DataModel item, int position, Context context, Activity activity) {
    }
}
