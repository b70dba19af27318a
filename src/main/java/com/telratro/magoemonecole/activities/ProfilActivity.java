/*
 * Shows one study profile (title, subtitle, HTML presentation and banner image) and the list of
 * its classes, keeping the local t_niveau_univ table in step with the server when a network is
 * available. onCreate reads the profile fields from the intent extras, fills gaps from the local
 * profile row and picks the online or offline path. The online path posts the local classes and a
 * SELECT for the server's classes, imports each returned row, then always falls back to
 * showListNiveauOffLine. The list is therefore always drawn from the local table, and a tap hands
 * the class id on to NiveauActivity.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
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
import java.util.HashMap;
import java.util.Map;

/**
 * Programme d'étude: one profile of a school and its classes (niveaux). The classes are synced
 * from the server, then read from the local table t_niveau_univ; a tap opens NiveauActivity.
 */
public class ProfilActivity extends AppCompatActivity implements DessertAdapter_2.ItemListener {

    /**
     * Database file name and version, passed to the Utils and SavItemsController import calls.
     */
    private static String dbName = "magoenetmz508.db";
    private static int dbVersion = 3;
    /**
     * Column labels of t_niveau_univ. By the code below: index 0 is the local id, 1 the online id,
     * 2 the label, 3 the parent profile id and 6 the sort column. The table needs at least seven
     * entries.
     */
    private static final String[] tbl_rowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;

    Context context_this;
    Activity activity_this;
    RecyclerView recyclerView;
    /**
     * Defaults used when the intent has no extras: "0" for ids, "" for texts.
     */
    String idProfil = "0", titleProfil = "", subTitleProfil = "", presentation = "", anneeUniv = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        context_this = this;
        activity_this = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idProfil = extras.getString("idProfil", "0");
            titleProfil = extras.getString("titleProfil", "");
            subTitleProfil = extras.getString("subTitleProfil", "");
            presentation = extras.getString("presentation", "");
            anneeUniv = extras.getString("anneeUniv", "0");
        }

        HashMap<String, String> profil = getListeProfil(context_this, idProfil);
        // A count above zero means the profile exists locally. Row 0 then supplies the title and
        // presentation, but only if the extras left them empty.
        if (Integer.parseInt("" + profil.get("nbrData")) > 0) {
            if (titleProfil.equals("")) titleProfil = "" + profil.get(AppConfig.PROFIL_TABLE_ROW[2] + "_0");
            if (presentation.equals("")) presentation = "" + profil.get(AppConfig.PROFIL_TABLE_ROW[5] + "_0");
        } else if (isInternetConnected()) {
            // Opened from a screen that did not find the profile locally: it is imported for the
            // next visit.
            Utils.getDataOnLine(context_this, dbVersion, dbName, AppConfig.PROFIL_TABLE_ROW, AppConfig.PROFIL_TABLE_ROW_TYPE,
                    "t_profil_univ", new String[]{idProfil}, "ByTrialEntry", 2, 3, 3, 0, 0);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title must be set before setSupportActionBar so the action bar shows it.
        toolbar.setTitle(titleProfil);
        toolbar.setSubtitle(subTitleProfil);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.profileName)).setText(Html.fromHtml("" + presentation));
        // The URL is built from the profile id: idProfil "12" gives ROOT_LINK +
        // "/profil/profil12_1480.png". The header drawable is shown while the image loads.
        Glide.with(this).load(AppConfig.ROOT_LINK + "/profil/profil" + idProfil + "_1480.png").crossFade()
                .placeholder(R.drawable.header).into((ImageView) findViewById(R.id.profileImageView));

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context_this));

        // The local classes are read before the request and sent with it. In both branches the
        // adapter is attached only by showListNiveauOffLine.
        if (isInternetConnected()) {
            getListNiveauOnLine(NiveauActivity.getListeNiveau_2(context_this, idProfil));
        } else {
            showListNiveauOffLine();
        }
    }

    /**
     * Same row as RevisisonPresenceActivity.getListeProfil: the local t_profil_univ row whose
     * online id (column 1) is idProfil, as a getEntry map ("nbrData", "<column>_<row>").
     */
    public static HashMap<String, String> getListeProfil(Context context, String idProfil) {
        return RevisisonPresenceActivity.getListeProfil(context, idProfil);
    }

    /**
     * Sends the local classes of the profile and imports the server's classes of that profile,
     * then shows the local list whatever the answer.
     */
    private void getListNiveauOnLine(final HashMap<String, String> item) {
        // The dialog can't be cancelled by the user, so each callback must dismiss it.
        final ProgressDialog loading = ProgressDialog.show(context_this, "Patienter SVP...", "Envoie en cours...", false, false);
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_WITH_REQ_STR, response -> {
            loading.dismiss();
            try {
                JSONObject jObj = new JSONObject(response);
                boolean error = jObj.getBoolean("error_get");
                // This is read before the error flag is checked, so a missing key also ends in the
                // outer catch.
                String error_msg = jObj.getString("error_msg_get");
                if (!error) {
                    JSONArray jsonArray = jObj.getJSONArray("item");
                    for (int m = 0; m < jsonArray.length(); m++) {
                        try {
                            JSONObject obj = jsonArray.getJSONObject(m);
                            String[] niveau = new String[tbl_rowLabel_niveau.length];
                            // The local id is not taken from the server; "0" is passed and the
                            // rest of the row is copied by column label.
                            niveau[0] = "0";
                            for (int e = 1; e < tbl_rowLabel_niveau.length; e++) {
                                niveau[e] = obj.getString("" + tbl_rowLabel_niveau[e]);
                            }
                            SavItemsController.importeItem_3(context_this, "" + dbName, dbVersion, tbl_rowLabel_niveau, niveau, "t_niveau_univ", "ByLabel", 0, 1, 2, 3, 2, 3);
                        } catch (JSONException e) {
                            // A bad row only skips that row; the loop goes on with the next one.
                            Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(context_this, "" + error_msg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context_this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            // Runs after success, a server error or a parse failure, so the screen always shows
            // whatever the local table now holds.
            showListNiveauOffLine();
        }, error -> {
            loading.dismiss();
            Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            // A network failure still shows the local list.
            showListNiveauOffLine();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String reqStringForGet = "SELECT ";
                for (int pi = 1; pi < tbl_rowLabel_niveau.length; pi++) {
                    // Column 0 is never sent, so labels and types are shifted down by one: label 1
                    // goes out as tbl_rowLabel[0].
                    params.put("tbl_rowLabel[" + (pi - 1) + "]", "" + tbl_rowLabel_niveau[pi]);
                    params.put("tbl_rowType[" + (pi - 1) + "]", "" + AppConfig.NIVEAU_TABLE_ROW_TYPE[pi]);
                    // With labels [id, a, b, c], this builds "SELECT t_niveau_univ.a AS a,
                    // t_niveau_univ.b AS b, t_niveau_univ.c AS c ". Only the last column gets a
                    // trailing space instead of a comma.
                    reqStringForGet += "t_niveau_univ." + tbl_rowLabel_niveau[pi] + " AS " + tbl_rowLabel_niveau[pi] + ((pi != tbl_rowLabel_niveau.length - 1) ? ", " : " ");
                }
                // The "?" is filled by reqArrayForGet[0] (the profile id). The filter uses column
                // 3, rows are sorted on column 6 and at most 200 are returned.
                reqStringForGet += " FROM t_niveau_univ WHERE t_niveau_univ." + tbl_rowLabel_niveau[3] + "=? ORDER BY t_niveau_univ." + tbl_rowLabel_niveau[6] + " ASC LIMIT 0, 200";
                params.put("bddType", "1");
                params.put("tblName", "t_niveau_univ");
                params.put("idOffLineIndex", "0");
                params.put("idOnLineIndex", "1");
                params.put("labelIndex", "2");
                params.put("idParentIndex", "3");
                params.put("singleEntryIndex", "1");
                params.put("dualEntryIndex", "2");
                params.put("reqGroup", "");
                params.put("reqOrder", "");
                params.put("reqLimit", "");
                params.put("reqStringForGet", reqStringForGet);
                params.put("reqArrayForGet[0]", "" + idProfil);
                // The item map was captured before the request; getParams runs when the request is
                // sent. A count of zero sends no rows to add.
                int nbrData = Integer.parseInt("" + item.get("nbrData"));
                for (int i = 0; i < nbrData; i++) {
                    for (int di = 1; di < tbl_rowLabel_niveau.length; di++) {
                        // Local row i, column di is sent as tbl_rowValue_add[i][di-1], following
                        // the same one-step shift as the labels.
                        params.put("tbl_rowValue_add[" + i + "][" + (di - 1) + "]", "" + item.get(tbl_rowLabel_niveau[di] + "_" + i));
                    }
                    params.put("typeReqAdd[" + i + "]", "insert");
                    // Each local row is sent as an insert, with "ByDualEntry" as its check type.
                    params.put("typeReqCheck[" + i + "]", "ByDualEntry");
                }
                return params;
            }
        };
        // Caching is off, so each visit asks the server again.
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Rebuilds the whole list from the local table each time, so it also reflects rows just
     * imported.
     */
    private void showListNiveauOffLine() {
        ArrayList<DataModel> listeNiveau = new ArrayList<>();
        HashMap<String, String> item = NiveauActivity.getListeNiveau_2(context_this, idProfil);
        int nbrData = Integer.parseInt("" + item.get("nbrData"));
        for (int i = 0; i < nbrData; i++) {
            String[] niveau = new String[tbl_rowLabel_niveau.length];
            for (int j = 0; j < niveau.length; j++) {
                // A missing key becomes the text "null" through the string concatenation rather
                // than a null value.
                niveau[j] = "" + item.get(tbl_rowLabel_niveau[j] + "_" + i);
            }
            // The full row is kept in the model, and columns 1, 2 and 4 are also passed as
            // separate values.
            listeNiveau.add(new DataModel(new String[][]{niveau}, niveau[1], niveau[2], "", niveau[4], "", "", 0, "",
                    false, false, false, false, false, false));
        }
        // An empty result still sets an adapter, so the list is replaced by an empty one.
        if (nbrData == 0) {
            Toast.makeText(context_this, "Aucune classe trouvée", Toast.LENGTH_LONG).show();
        }
        recyclerView.setAdapter(new DessertAdapter_2(activity_this, context_this, listeNiveau, this));
    }

    @Override
    public void onItemClick(View view, DataModel item, int position, Context context, Activity activity) {
        Intent intent = new Intent(context_this, NiveauActivity.class);
        // The academic year from the extras is forwarded unchanged with the class id.
        intent.putExtra("idNiveau", "" + item.ID_ITEM_LEVL_1);
        intent.putExtra("anneeUniv", "" + anneeUniv);
        startActivity(intent);
    }

    /**
     * Checkbox taps do nothing on this screen.
     */
    @Override
    public void onCheckBoxClick(View view, DataModel item, int position, Context context, Activity activity) {
    }

    @Override
    public void onCheckBoxClick_1(View view, DataModel item, int position, Context context, Activity activity) {
    }

    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null value means no active network, which counts as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }
}
