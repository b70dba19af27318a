/*
 * Shows one school's timetables as a list after syncing three linked tables with a remote endpoint
 * and a local database: profiles first, then levels, then timetables. onCreate works out the
 * academic year. When a network is active, it starts a chain in which each online fetch hands on
 * to the offline reader of the same table, whether the fetch succeeds, gets a server error or
 * fails. Each reader collects the ids that the next stage filters on. Without a network, every
 * stage reads local data only. The last stage turns the stored timetables into list items, and
 * tapping one opens the detail screen with its id and labels.
 */
package com.telratro.magoemonecole.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.model.Dessert;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmploiActivity extends AppCompatActivity   implements
        NavigationView.OnNavigationItemSelectedListener,
        DessertAdapter.ItemListener {
    /**
     * Holds the activity itself; it is set in onCreate before any stage of the chain reads it.
     */
    Context context_this;

    Toolbar toolbar;
    CoordinatorLayout rootLayoutAndroid;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter. Because it is static, every instance of this activity shares
     * it. showEmploiOffLine replaces it with a new list before filling it, so a repeated run does
     * not stack duplicate items.
     */
    private static ArrayList arrayElement = new ArrayList<>();

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;

    /**
     * Stays "0" when the intent has no "idEcole" extra. It is the only search value sent for
     * profiles and the key for reading local profiles.
     */
    String idEcole = "0";
    String labelEcole = "";

    /**
     * Read as a row map: key "nbrData" holds the row count, and "<column label>_<k>" holds that
     * column's value for row k. The level and timetable maps below are read the same way.
     */
    HashMap<String, String> listeProfil = new HashMap<>();
    int nbrProfil = 0;

    //profil Profil table
    final String tblName_profil_0 = "t_profil_univ";
    /**
     * Sent as "tblName" in the profile POST. The import uses the same table name through
     * tblName_profil_0.
     */
    final String tblName_profil = "t_profil_univ";
    /**
     * Index 0 of each label array stands for the local id column. Uploads and downloads use only
     * indexes 1 and up.
     */
    final String[] tbl_rowLabel_profil = AppConfig.PROFIL_TABLE_ROW;
    final String[] tbl_rowType_profil = AppConfig.PROFIL_TABLE_ROW_TYPE;
    /**
     * Profiles, levels and timetables are all imported into the same database file at version 3.
     */
    final String dbName_profil = "magoenetmz508.db";
    final int dbVersion_profil = 3;

    //niveau table
    final String tblName_niveau = "t_niveau_univ";
    final String[] tbl_rowLabel_niveau = AppConfig.NIVEAU_TABLE_ROW_2;
    final String[] tbl_rowType_niveau = AppConfig.NIVEAU_TABLE_ROW_TYPE;
    final String dbName_niveau = "magoenetmz508.db";
    final int dbVersion_niveau = 3;
    HashMap<String, String> listeNiveau = new HashMap<>();
    int nbrNiveau = 0;

    //réglage
    String anneeUniv = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animate_toolbar);
        // The progress bar starts hidden. Blocking dialogs show the online steps instead, and
        // showEmploiOffLine hides the bar again.
        findViewById(R.id.progressBar).setVisibility(View.GONE);

        context_this=  EmploiActivity.this;

        // Both extras are optional. A missing key keeps the field's default of "0" or "".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("idEcole")) {
                idEcole = extras.getString("idEcole","");
            }

            if (extras.containsKey("labelEcole")) {
                labelEcole = extras.getString("labelEcole","");
            }
        }

        //Définition de l'année universitaire par rapport à la date actuelle
        String myDate = "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
        // Takes the year and month from fixed positions of the "yyyy-MM-dd HH:mm:ss" string:
        // characters 0–3 and 5–6.
        String tahun = myDate.substring(0, 4);
        String bulan = myDate.substring(5, 7);
        int tshn = Integer.parseInt(""+tahun);
        int mnsn = Integer.parseInt(""+bulan);
        // Months before October belong to the academic year that began the previous calendar year.
        // A month field of 03 in year N gives N−1, while 10 keeps N.
        if (mnsn<10){
            tshn--;
        }
        anneeUniv = ""+tshn;


        Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is enabled only when the toolbar was installed as the action bar.
        if(getSupportActionBar() !=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);}

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(labelEcole);

        // The palette is computed asynchronously from the header drawable. Its callback only sets
        // the collapsing toolbar's scrim colours, so it runs independently of the data chain.
        Palette.from(BitmapFactory.decodeResource(getResources(),R.drawable.header))
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        int mutedColor = palette.getVibrantColor(R.color.primary_500);
                        collapsingToolbar.setContentScrimColor(mutedColor);
                        collapsingToolbar.setStatusBarScrimColor(R.color.black_trans80);
                    }
                });



        recyclerView = (RecyclerView) findViewById(R.id.scrollableview);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // Verifier la connectivité à internet
        final String[] tbl_rowValue_idEcole = {
                "" + idEcole };
        // The network check decides whether the chain begins with a download. Offline, it goes
        // straight to reading stored profiles.
        if (isInternetConnected()) {
            listeProfil = EcoleActivity.getListeProfil( context_this, idEcole);
            getProfilOnLine(context_this, listeProfil, tbl_rowValue_idEcole);

        } else {
            showProfilOffLine();
        }

    }
    /**
     * Posts a query for the profile rows that match the school id and stores each returned row
     * locally through importeItem_2. It then calls showProfilOffLine after a parsed success, a
     * server error flag, a JSON error or a network error, so the chain always moves on using
     * whatever is stored.
     */
    private void getProfilOnLine(final Context context_, final HashMap<String, String> item,
                                 final String[] tbl_rowValue_idEcole) {

        // Non-cancelable dialog that blocks the screen until one of the two listeners dismisses
        // it.
        final ProgressDialog loading = ProgressDialog.show(context_, "Patienter SVP...", "Importation ...", false, false);

        // Mengirim request volley
        RequestQueue queue = Volley.newRequestQueue(context_);
        queue.getCache().clear();
        queue.stop();
        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Disparaitre la bar de chargement
                        loading.dismiss();

                        // Traitement de la reponse json
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Both "error_get" and "error_msg_get" are required. If either is
                            // absent, the outer catch handles the JSONException with a toast, and
                            // the chain still continues.
                            boolean error = jObj.getBoolean("error_get");
                            // Vérifier l'erreur dans la réponse json.
                            String error_msg = jObj.getString("error_msg_get");
                            if (!error) {
                                JSONArray datas = jObj.getJSONArray("item");
                                // Parcourir chaque un element du json aray
                                for (int k = 0; k < datas.length(); k++) {
                                    // Per-row try: a row missing a column key is skipped with a
                                    // toast, and the remaining rows are still imported.
                                    try {
                                        JSONObject c = datas.getJSONObject(k);

                                        // The value array mirrors the label array. Slot 0 is "0"
                                        // because downloaded rows have no local id yet, and each
                                        // other slot comes from the JSON key named after that
                                        // label.
                                        String[] tbl_rowValue = new String[tbl_rowLabel_profil.length];
                                        tbl_rowValue[0] = "0";
                                        for (int i = 1; i < tbl_rowLabel_profil.length; i++) {
                                            tbl_rowValue[i] = c.getString("" + tbl_rowLabel_profil[i]);
                                        }

                                        SavItemsController.importeItem_2(context_,
                                                dbName_profil,
                                                dbVersion_profil,
                                                tbl_rowLabel_profil,
                                                tbl_rowValue,
                                                tblName_profil_0,
                                                "ByLabel",
                                                0,
                                                0);
                                    } catch (JSONException e) {
                                        Toast.makeText(context_, "Erreur: " + "", Toast.LENGTH_LONG).show();
                                    }

                                }

                            } else {
                                Toast.makeText(context_, "" + error_msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(context_, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }
                        // Runs after every outcome of parsing, so the next stage always starts
                        // once the response arrives.
                        showProfilOffLine();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Disparaitre la bar de chargement
                loading.dismiss();

                Toast.makeText(context_, "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_LONG).show();
                // On a network failure, the chain continues with the profiles already stored
                // locally.
                showProfilOffLine();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("bddType", "0");
                params.put("tblName", "" + tblName_profil);
                params.put("idOffLineIndex", "" + 0);
                params.put("idOnLineIndex", "" + 0);
                params.put("labelIndex", "" + 1);
                params.put("idParentIndex", "" + 2 );
                params.put("singleEntryIndex", "" + 2 );
                params.put("dualEntryIndex", "" + 4 );

                String reqGroup = "";
                params.put("reqGroup", reqGroup);

                // Sorts by the label at index 8 in descending order. The profile label array must
                // therefore have at least 9 entries, or getParams throws when the request is
                // built.
                String reqOrder = "ORDER BY " + (tbl_rowLabel_profil)[8] + " DESC";
                params.put("reqOrder", reqOrder);

                String reqLimit = "";
                params.put("reqLimit", reqLimit);

                params.put("typeReqGet", "ByArrayEntry");

                // Labels and types are sent shifted down by one. Source index i becomes key i−1,
                // so label 1 is sent as tbl_rowLabel[0] and the local id column is never sent.
                for (int i = 1; i < tbl_rowLabel_profil.length; i++) {
                    params.put("tbl_rowLabel[" + (i - 1) + "]", "" + tbl_rowLabel_profil[i]);
                    params.put("tbl_rowType[" + (i - 1) + "]", "" + tbl_rowType_profil[i]);
                }

                // One search entry per school id; here there is exactly one,
                // tbl_rowValue_search[0].
                for (int i = 0; i < tbl_rowValue_idEcole.length; i++) {
                    params.put("tbl_rowValue_search[" + i + "]", "" + tbl_rowValue_idEcole[i]);
                }

                return params;
            }
        };

        // Caching is off, so every call reaches the server and never replays an earlier answer.
        postRequest.setShouldCache(false);
        // All three requests in this activity go through the shared AppController queue under the
        // same tag.
        AppController.getInstance().addToRequestQueue(postRequest, "req_login");
    }

    /**
     * Reads the profiles stored for this school, collects their column-1 values, and passes them
     * on to the level stage, online or offline.
     */
    private  void showProfilOffLine() {

        listeProfil = EcoleActivity.getListeProfil( context_this,""+ idEcole);
        // The count comes from the "nbrData" entry. If that key is missing, "" + null gives
        // "null", and parseInt throws NumberFormatException.
        nbrProfil = Integer.parseInt("" + listeProfil.get("nbrData"));
        final String[] tblIdProfil =new String[nbrProfil];
        for (int k0 = 0; k0 < nbrProfil; k0++) {
            // Collects each row's value for label index 1 in row order. These values become the
            // search values for levels.
            tblIdProfil[k0] = listeProfil.get(tbl_rowLabel_profil[1] + "_" + k0);
        }
        // Verifier la connectivité à internet
        if (isInternetConnected()) {
            // Reads the locally stored levels for these profiles before downloading more.
            HashMap<String, String> listeNiveau_array =  NiveauActivity.getListeNiveau_array(context_this,tblIdProfil);
            getNiveauOnLine(context_this, listeNiveau_array,tblIdProfil);

        } else {

            showNiveauOffLine(context_this,tblIdProfil);
        }
    }
    /**
     * Reads the stored levels for the given profiles, collects their column-1 values, and hands
     * them to the timetable stage.
     */
    private  void showNiveauOffLine(Context context, String[] tblIdProfil) {

        // Overwrites the field so it reflects the levels stored after any download that just
        // finished.
        listeNiveau = NiveauActivity.getListeNiveau_array(context,tblIdProfil);
        nbrNiveau = Integer.parseInt("" + listeNiveau.get("nbrData"));
        final String[] tblIdNiveau = new String[nbrNiveau];
        for (int k0 = 0; k0 < nbrNiveau; k0++) {
            // The "" prefix turns a missing value into the string "null" instead of a null array
            // slot.
            tblIdNiveau[k0] = "" + listeNiveau.get(tbl_rowLabel_niveau[1] + "_" + k0);
        }
        // Verifier la connectivité à internet
        if (isInternetConnected()) {
            // Local timetable rows for these levels and the current academic year. getEmploiOnLine
            // sends them to the server.
            HashMap<String, String> item = EmploiViewActivity.getListeEplois_array(context_this, tblIdNiveau, "" + anneeUniv);

            getEmploiOnLine(context_this, item,tblIdNiveau);

        } else {

            showEmploiOffLine(context_this);
        }
    }
    /**
     * Exchanges timetables in both directions. It sends the local rows in item as insert entries
     * and asks for the server's rows matching the level ids. It stores each returned row locally
     * and then always calls showEmploiOffLine.
     */
    private void getEmploiOnLine(Context context, HashMap<String, String> item, final String[] tbl_idNiveau) {


        final String[] tbl_rowLabel = AppConfig.TABLE_ROW_UNIV_EMPLOI;
        final String[] tbl_rowType = AppConfig.TABLE_ROW_TYPE_UNIV_EMPLOI;

        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);

        // A final copy so the anonymous listeners can use the context.
        final Context context_ = context;
        // Mengirim request volley
        RequestQueue queue = Volley.newRequestQueue(context_);
        queue.getCache().clear();
        queue.stop();
        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Disparaitre la bar de chargement
                        loading.dismiss();

                        // Traitement de la reponse json
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error_get");
                            // Vérifier l'erreur dans la réponse json.
                            String error_msg = jObj.getString("error_msg_get");
                            if (!error) {
                                JSONArray datas = jObj.getJSONArray("item");
                                // Parcourir chaque un element du json aray
                                for (int k = 0; k < datas.length(); k++) {
                                    try {
                                        JSONObject c = datas.getJSONObject(k);

                                        // Same layout rule as the other imports: slot 0 is "0",
                                        // and slots 1 and up come from the JSON keys named after
                                        // the timetable labels.
                                        String[] tbl_rowValue_add = new String[tbl_rowLabel.length];
                                        tbl_rowValue_add[0] = "0";
                                        for (int i = 1; i < tbl_rowLabel.length; i++) {
                                            tbl_rowValue_add[i] = c.getString("" + tbl_rowLabel[i]);
                                        }

                                        // Timetable rows use the "ByQuardEntry" mode with indexes
                                        // 4 and 5. Those are the same two columns that later make
                                        // up each list item's title.
                                        SavItemsController.importeItem_2(context_,
                                                "magoenetmz508.db",
                                                3,
                                                tbl_rowLabel,
                                                tbl_rowValue_add,
                                                "t_univ_emploi",
                                                "ByQuardEntry",
                                                4,
                                                5
                                        );


                                    } catch (JSONException e) {
                                        Toast.makeText(context_, "Erreur: " + "", Toast.LENGTH_LONG).show();
                                    }

                                }

                            } else {
                                Toast.makeText(context_, "" + error_msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(context_, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }
                        // Always runs after parsing, so the list is built even when the server
                        // reports an error.
                        showEmploiOffLine(context_);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Disparaitre la bar de chargement
                loading.dismiss();

                Toast.makeText(context_, "" + "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_LONG).show();
                showEmploiOffLine(context_);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("bddType", "1");
                params.put("tblName", "" + "t_univ_emploi");
                params.put("idOffLineIndex", "" + 0);
                params.put("idOnLineIndex", "" + 0);
                params.put("labelIndex", "" + 1);
                params.put("idParentIndex", "" + 2);
                params.put("singleEntryIndex", "" + 2);
                params.put("dualEntryIndex", "" + 4);

                String reqGroup = "";
                params.put("reqGroup", reqGroup);

                // Sorted by the "dateSav" column, descending, rather than by a label index.
                final String odr = "dateSav";
                String reqOrder = "ORDER BY " + (odr) + " DESC";
                params.put("reqOrder", reqOrder);

                String reqLimit = "";
                params.put("reqLimit", reqLimit);

                params.put("typeReqGet", "ByArrayEntry");

                for (int i = 1; i < tbl_rowLabel.length; i++) {
                    params.put("tbl_rowLabel" + "[" + (i - 1) + "]", "" + tbl_rowLabel[i]);
                    params.put("tbl_rowType" + "[" + (i - 1) + "]", "" + tbl_rowType[i]);
                }

                // The search values are the level ids. With no levels, no search entries are sent.
                for (int j = 0; j < tbl_idNiveau.length; j++) {
                    params.put("tbl_rowValue_search" + "[" + j + "]", "" + tbl_idNiveau[j]);
                }

                // Local rows are sent as a grid: row j, column i goes to key
                // tbl_rowValue_add[j][i−1], read from map key "<label>_j". For example, nbrData 2
                // with 4 labels gives six values, [0][0] to [1][2], plus typeReqAdd[0..1] "insert"
                // and typeReqCheck[0..1] "ByQuardEntry".
                int nbrData = Integer.parseInt("" + item.get("nbrData"));

                for (int j = 0; j < nbrData; j++) {
                    for (int i = 1; i < tbl_rowLabel.length; i++) {
                        // A map value that is absent is sent as the string "null" because of the
                        // "" prefix.
                        params.put("tbl_rowValue_add" + "[" + j + "][" + (i - 1) + "]", "" + item.get(tbl_rowLabel[i] + "_" + j));
                    }
                    params.put("typeReqAdd" + "[" + j + "]", "insert");
                    params.put("typeReqCheck" + "[" + j + "]", "ByQuardEntry");
                }
                return params;
            }
        };

        postRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(postRequest, "req_login");
    }

    /**
     * Rebuilds the list from local data only. It walks every profile of the school, then every
     * level of that profile, then every stored timetable of that level for the academic year.
     */
    private void showEmploiOffLine(Context context) {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        arrayElement = new ArrayList<>();

        final String[] tbl_rowLabel_emploi= AppConfig.TABLE_ROW_UNIV_EMPLOI;


        // These locals shadow the fields of the same name, so the fields keep the values set by
        // the earlier stages.
        HashMap<String, String>  listeProfil = EcoleActivity.getListeProfil( context_this,""+ idEcole);
        int nbrProfil = Integer.parseInt("" + listeProfil.get("nbrData"));
        for (int k0 = 0; k0 < nbrProfil; k0++) {
            String idProfil = listeProfil.get(tbl_rowLabel_profil[1] + "_" + k0);
            String labelProfil = listeProfil.get(tbl_rowLabel_profil[2] + "_" + k0);

            // Levels are read per profile through getListeNiveau_2, so each item can carry its own
            // profile's label.
            HashMap<String, String> listeNiveau = NiveauActivity.getListeNiveau_2(context_this,idProfil);
            int nbrNiveau = Integer.parseInt("" + listeNiveau.get("nbrData"));
            for (int k01 = 0; k01 < nbrNiveau; k01++) {

                // A one-element array, so each timetable query covers a single level and its rows
                // are labelled with that level.
                String[] tblIdNiveau = {listeNiveau.get(tbl_rowLabel_niveau[1] + "_" + k01)};

                String labelNiveau = listeNiveau.get(tbl_rowLabel_niveau[2] + "_" + k01);

                HashMap<String, String> item = EmploiViewActivity.getListeEplois_array(context, tblIdNiveau, ""+anneeUniv);

                int nbrData = Integer.parseInt("" + item.get("nbrData"));
                for (int k1 = 0; k1 < nbrData; k1++) {
                    String id = ""+item.get(tbl_rowLabel_emploi[1] + "_" + k1);
                    String subtitle = item.get(tbl_rowLabel_emploi[2] + "_" + k1);
                    // The title joins the values at label indexes 4 and 5. The description joins
                    // column 2, the level label and the profile label with "; ".
                    String title = "Emploi du temps du "+
                            item.get(tbl_rowLabel_emploi[4] + "_" + k1)+
                            ": "+item.get(tbl_rowLabel_emploi[5] + "_" + k1);
                    String description = subtitle+"; "+labelNiveau+"; "+labelProfil;
                    // Built with the row id, the title, the level label and the description.
                    // onItemClick later reads the id, title and description back from it.
                    Dessert element = new Dessert("" + id, "" + title, "" + labelNiveau, "" + description, "", "", "", "Numérotation", 0.0F);
                    arrayElement.add(element);
                }
            }
        }

        // The adapter is bound once, after all loops finish, even when no timetable matched and
        // the list is empty.
        showContent();
    }


    /**
     * Same download pattern as getProfilOnLine, but for levels filtered by the given profile ids.
     * It continues to showNiveauOffLine after every outcome.
     */
    private  void getNiveauOnLine(Context context, final HashMap<String, String> item, final String[] tblIdProfil) {

        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);

        final Context context_ = context;
        // Mengirim request volley
        RequestQueue queue = Volley.newRequestQueue(context_);
        queue.getCache().clear();
        queue.stop();
        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_DATA_2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Disparaitre la bar de chargement
                        loading.dismiss();

                        // Traitement de la reponse json
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error_get");
                            // Vérifier l'erreur dans la réponse json.
                            String error_msg = jObj.getString("error_msg_get");
                            if (!error) {
                                JSONArray datas = jObj.getJSONArray("item");
                                // Parcourir chaque un element du json aray
                                for (int k = 0; k < datas.length(); k++) {
                                    try {
                                        JSONObject c = datas.getJSONObject(k);

                                        // Slot 0 is "0" for the local id, and slots 1 and up come
                                        // from the JSON keys named after the level labels.
                                        String[] tbl_rowValue = new String[tbl_rowLabel_niveau.length];
                                        tbl_rowValue[0] = "0";
                                        for (int i = 1; i < tbl_rowLabel_niveau.length; i++) {
                                            tbl_rowValue[i] = c.getString("" + tbl_rowLabel_niveau[i]);
                                        }

                                        SavItemsController.importeItem_2(context_,
                                                dbName_niveau,
                                                dbVersion_niveau,
                                                tbl_rowLabel_niveau,
                                                tbl_rowValue,
                                                tblName_niveau,
                                                "ByLabel",
                                                0,
                                                0);
                                    } catch (JSONException e) {
                                        Toast.makeText(context_, "Erreur: " + "", Toast.LENGTH_LONG).show();
                                    }

                                }

                            } else {
                                Toast.makeText(context_, "" + error_msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(context_, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }
                        // Reads back the stored levels, now including any just imported, for the
                        // same profile ids.
                        showNiveauOffLine(context_,tblIdProfil);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Disparaitre la bar de chargement
                loading.dismiss();

                Toast.makeText(context_, "Erreur! Probl\u00e8me de connexion", Toast.LENGTH_LONG).show();
                showNiveauOffLine(context_,tblIdProfil);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("bddType", "0");
                params.put("tblName", "" + tblName_niveau);
                params.put("idOffLineIndex", "" + 0);
                params.put("idOnLineIndex", "" + 0);
                params.put("labelIndex", "" + 1);
                params.put("idParentIndex", "" + 2 );
                params.put("singleEntryIndex", "" + 2 );
                params.put("dualEntryIndex", "" + 4 );

                String reqGroup = "";
                params.put("reqGroup", reqGroup);

                // Sorts by the level label at index 6, so the level label array needs at least 7
                // entries.
                String reqOrder = "ORDER BY " + (tbl_rowLabel_niveau)[6] + " DESC";
                params.put("reqOrder", reqOrder);

                String reqLimit = "";
                params.put("reqLimit", reqLimit);

                params.put("typeReqGet", "ByArrayEntry");

                for (int i = 1; i < tbl_rowLabel_niveau.length; i++) {
                    params.put("tbl_rowLabel[" + (i - 1) + "]", "" + tbl_rowLabel_niveau[i]);
                    params.put("tbl_rowType[" + (i - 1) + "]", "" + tbl_rowType_niveau[i]);
                }

                // One search entry per profile id, in the order collected by showProfilOffLine.
                for (int i = 0; i < tblIdProfil.length; i++) {
                    params.put("tbl_rowValue_search[" + i + "]", "" + tblIdProfil[i]);
                }

                return params;
            }
        };

        postRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(postRequest, "req_login");
    }


    /**
     * Creates a new adapter over the current list with this activity as the click listener,
     * replacing any earlier adapter.
     */
    void showContent() {

        DessertAdapter adapter = new DessertAdapter(EmploiActivity.this, arrayElement, this);
        recyclerView.setAdapter(adapter);
    }



    //Navigation intermédiaire
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Hands the navigation choice to AppController with the school id and label, leaving the
        // remaining slots empty. Returning false means the menu item is not shown as selected.
        AppController.NavigationItem(EmploiActivity.this, EmploiActivity.this, item, ""+idEcole,""+labelEcole, "", "", "", "", "", "");
        return false;
    }
    @Override
    public void onItemClick(Dessert item) {
        // Appel de l'activité de details

        Intent i = new Intent(getApplicationContext(), EmploiViewActivity.class);
        // Passes the clicked item's id, title and description, plus the school id and label under
        // the same keys onCreate reads, so the detail screen can return to this school.
        i.putExtra("idUnivEmploi", item.getId());
        i.putExtra("idEcole", idEcole);
        i.putExtra("labelEcole", labelEcole);
        i.putExtra("titre", item.getTitle());
        i.putExtra("description", item.getDescription());
        startActivity(i);
    }

    /**
     * Only checks that the device has an active, connected network. It does not test whether the
     * server answers, and a failed request is handled by each error listener.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }


}
