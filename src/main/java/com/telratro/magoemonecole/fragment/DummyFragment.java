/*
 * Shows a colored list of question rows and sends each tap to a screen chosen from the category
 * label and the row's own fields. The constructor copies the category DataModel and the rows into
 * fields, and onCreateView binds them to a DessertAdapter_3 that calls back onItemClick and
 * onCheckBoxClick. For a question with no stored answers, onItemClick calls
 * GetListExosReponseOnLine, which posts the question id, saves each returned answer row into the
 * local table, then finishes and restarts the host activity so the list is rebuilt. Row data
 * arrives as positional string arrays, so every index read here must match how those rows were
 * filled.
 */
package com.telratro.magoemonecole.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.activities.ExosPlayActivity;
import com.telratro.magoemonecole.activities.ExosPlayDetailQuestionActivity;
import com.telratro.magoemonecole.activities.ExosQuestionActivity;
import com.telratro.magoemonecole.activities.ExosReponseActivity;
import com.telratro.magoemonecole.activities.MonProfilActivity;
import com.telratro.magoemonecole.adapter.DessertAdapter_3;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.ShowItemsController;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.model.DataModel_3;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DummyFragment extends Fragment implements DessertAdapter_3.ItemListener {
    Context this_context;
    Activity this_activity;
    DataModel dataModel;
    int color;
    String title;
    List<DataModel_3> listItem;
    int nbrQuestionATrouve;
    /**
     * The offline exercise id also gates the final launch in onItemClick: if it is one of
     * Constantes.INVALID_VALUES, the play screen is not opened.
     */
    String idExosPlayOffLine = "0";
    String idExosPlayOnLine = "0";
    String idEnoncee = "0";
    String idOperateur_exosPlay = "0";
    /**
     * When true, a tap on a question already on the server opens answer entry instead of the play
     * screen.
     */
    Boolean addQuestion;

    /**
     * Leaves every field at its default; only the other constructor fills the color, rows and ids
     * that onCreateView and onItemClick read.
     */
    public DummyFragment() {

    }

    /**
     * Derives color from IMAGE_SRC_ITEM, title from LABEL_ITEM_LEVL_1 and the operator id from
     * ID_ITEM_LEVL_2 of the category model; the remaining ids are taken as passed.
     */
    public DummyFragment(Context context, Activity this_activity, DataModel dataModel, List<DataModel_3> listItem, int nbrQuestionATrouve, String idExosPlayOffLine, String idExosPlayOnLine, String idEnoncee, Boolean addQuestion) {
        this.this_context = context;
        this.this_activity = this_activity;
        this.dataModel = dataModel;
        this.color = dataModel.IMAGE_SRC_ITEM;
        this.title = dataModel.LABEL_ITEM_LEVL_1;
        this.listItem = listItem;
        this.nbrQuestionATrouve = nbrQuestionATrouve;
        this.idExosPlayOffLine = idExosPlayOffLine;
        this.idExosPlayOnLine = idExosPlayOnLine;
        this.idOperateur_exosPlay = dataModel.ID_ITEM_LEVL_2;
        this.idEnoncee = idEnoncee;
        this.addQuestion = addQuestion;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dummy_fragment, container, false);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.dummyfrag_bg);
        frameLayout.setBackgroundColor(color);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getBaseContext()));
        recyclerView.setHasFixedSize(true);
        // Passing this as the listener routes the adapter's row and checkbox taps back to the
        // callbacks below.
        DessertAdapter_3 dessertAdapter_3 = new DessertAdapter_3(this_activity, this_context, listItem, this);
        recyclerView.setAdapter(dessertAdapter_3);

        return view;
    }

    @Override
    public void onItemClick(View view, DataModel_3 dataModel_3, int pos, Context context, Activity activity) {
        // This category test runs first, so in "Ceux qui ont traités" every tap opens a profile,
        // using TBL_STRING_4[5] as the user id and TBL_STRING_2[1] as the statement id, whatever
        // else the row holds.
        if (dataModel.ID_ITEM_LEVL_1.equalsIgnoreCase("Ceux qui ont traités")) {
            Intent intent = new Intent(context, MonProfilActivity.class);

            intent.putExtra("idUserExosPlay", dataModel_3.TBL_STRING_4[5]);
            intent.putExtra("idEnoncee", dataModel_3.TBL_STRING_2[1]);

            startActivity(intent);
        } else if (dataModel_3.TBL_STRING_1[4].contains("Heure de dépot") || dataModel_3.TBL_STRING_1[4].contains("Note")) {
            // Chosen when the fifth label field mentions a deposit time or a note; each statement
            // field is passed under its column name plus "_enonce", so TBL_STRING_2 must be no
            // longer than EXOS_ENONCEE_TABLE_ROW.
            Intent exosQuestionIntent = new Intent(context, ExosQuestionActivity.class);
            String[] tbl_rowLabel_enonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;
            for (int i = 0; i < dataModel_3.TBL_STRING_2.length; i++) {
                exosQuestionIntent.putExtra(tbl_rowLabel_enonce[i] + "_enonce", dataModel_3.TBL_STRING_2[i]);
            }

            exosQuestionIntent.putExtra("idExosPlayOffLine", dataModel_3.TBL_STRING_1[0]);
            exosQuestionIntent.putExtra("idExosPlayOnLine", dataModel_3.TBL_STRING_1[1]);
            exosQuestionIntent.putExtra("idOperateur_exosPlay", dataModel_3.TBL_STRING_1[5]);

            startActivity(exosQuestionIntent);

        } else if (Arrays.asList(Constantes.INVALID_VALUES).contains(dataModel_3.TBL_STRING_1[1])) {
            // TBL_STRING_1[1] is the server-side question id; a value in INVALID_VALUES means the
            // question exists only locally, so nothing is opened.
            Toast.makeText(context, "Erreur! Cette question n'est pas encore transférée sur le serveur", Toast.LENGTH_LONG).show();
        } else if (addQuestion) {
            Intent intent = new Intent(context, ExosReponseActivity.class);
            intent.putExtra("idQuestion", dataModel_3.TBL_STRING_1[1]);
            startActivity(intent);
        } else if (dataModel.ID_ITEM_LEVL_1.equalsIgnoreCase("Questions Note")) {
        } else {
            Intent intent = new Intent(context, ExosPlayActivity.class);
            boolean seek_online = true;
            // For these rows IMAGE_SRC_ITEM carries the number of stored answers, while the length
            // of TBL_STRING_4 counts the answers already posted.
            int nbrReponse = dataModel_3.IMAGE_SRC_ITEM;
            int nbrReponsePostees = dataModel_3.TBL_STRING_4.length;
            // With no stored answers the answers are fetched instead, and seek_online stays false
            // so the intent built below is never started; the reload comes from the fetch
            // callback.
            if (nbrReponse == 0) {
                seek_online = false;
                String tbl_name_item = "t_exercice_reponse";
                String[] tbl_rowLabel_item = AppConfig.EXOS_REPONSE_TABLE_ROW;
                String database_name = "magoenetmz508.db";
                int database_version = 3;
                GetListExosReponseOnLine(database_name, database_version, tbl_rowLabel_item, tbl_name_item, dataModel_3.TBL_STRING_1[1]);
            } else {
                // A non-empty COLOR_ITEM swaps the target to the detail screen while keeping all
                // the extras added next.
                if (!dataModel_3.COLOR_ITEM.equals("")) {
                    intent = new Intent(context, ExosPlayDetailQuestionActivity.class);
                }
            }

            // Unlike the question-screen branch, these three ids come from the fragment's fields,
            // not from the row.
            intent.putExtra("idExosPlayOffLine", idExosPlayOffLine);
            intent.putExtra("idExosPlayOnLine", idExosPlayOnLine);
            intent.putExtra("idOperateur_exosPlay", idOperateur_exosPlay);

            String[] tbl_rowLabel_enonce = AppConfig.EXOS_ENONCEE_TABLE_ROW;
            for (int i = 0; i < dataModel_3.TBL_STRING_2.length; i++) {
                intent.putExtra(tbl_rowLabel_enonce[i] + "_enonce", dataModel_3.TBL_STRING_2[i]);
            }
            intent.putExtra("idQuestion", dataModel_3.TBL_STRING_1[1]);
            intent.putExtra("labelQuestion", dataModel_3.TBL_STRING_1[2]);
            intent.putExtra("descriptionQuestion", dataModel_3.TBL_STRING_1[3]);
            intent.putExtra("titreQuestion", dataModel_3.TBL_STRING_1[2]);
            intent.putExtra("nombreReponse", nbrReponse);
            int nbrReponseVraie = 0;
            // TBL_STRING_3 is indexed [column][answer], with columns 1, 2, 4 and 5 holding id,
            // label, description and type, each needing at least nbrReponse entries; for example
            // two answers typed "Vraie" and "Fausse" give nbrReponseVraie 1.
            for (int i = 0; i < nbrReponse; i++) {
                intent.putExtra("idReponse" + i, dataModel_3.TBL_STRING_3[1][i]);
                intent.putExtra("labelReponse" + i, dataModel_3.TBL_STRING_3[2][i]);
                intent.putExtra("descriptionReponse" + i, dataModel_3.TBL_STRING_3[4][i]);
                intent.putExtra("typeReponse" + i, dataModel_3.TBL_STRING_3[5][i]);
                if (dataModel_3.TBL_STRING_3[5][i].equals("Vraie")) {
                    nbrReponseVraie = nbrReponseVraie + 1;
                }
            }
            // Only warns here; the launch itself is held back by the check on nbrReponseVraie
            // further down.
            if (nbrReponseVraie == 0) {
                Toast.makeText(context, "Erreur! Il y a aucune réponse vraie pour cette question", Toast.LENGTH_LONG).show();
            }
            intent.putExtra("nombreReponsePostee", nbrReponsePostees);
            for (int i = 0; i < nbrReponsePostees; i++) {
                // Posted answers carry no id of their own, so each is sent with id "0" next to its
                // label.
                intent.putExtra("idReponsePostee" + i, "0");
                intent.putExtra("labelReponsePostee" + i, dataModel_3.TBL_STRING_4[i]);
            }
            if (seek_online && nbrReponseVraie > 0) {
                if (Arrays.asList(Constantes.INVALID_VALUES).contains(idExosPlayOffLine)) {
                } else {
                    // Finishing after the start removes the list screen from the back stack.
                    startActivity(intent);
                    this_activity.finish();
                }
            }
        }
    }

    @Override
    public void onCheckBoxClick(View view, DataModel_3 dataModel_3, int pos, Context context, Activity activity) {
        // Opens the add dialog in "update" mode, prefilled with the row's TBL_STRING_1 values
        // against the question table columns.
        ShowItemsController.showAddExosDialog(context, this_activity, "magoenetmz508.db", 3, dataModel_3.TBL_STRING_1, AppConfig.EXOS_QUESTION_TABLE_ROW, "t_exercice_question", false, "update", "0");

    }

    @Override
    public void onCheckBoxClick_1(View view, DataModel_3 dataModel_3, int pos, Context context, Activity activity) {

    }

    /**
     * Runs asynchronously: the caller returns at once, and the result arrives later in one of the
     * two listeners, each of which dismisses the progress dialog.
     */
    private void GetListExosReponseOnLine(final String bdName, final int bdVers, final String[] tbl_rowLabel, final String tbName, final String idQuestion) {
        // The dialog is not cancelable, so it stays until a listener dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this_context, "Patienter SVP...", "Envoie en cours...", false, false);

        RequestQueue queue = Volley.newRequestQueue(this_context);
        queue.getCache().clear();
        queue.stop();
        // Sends a form POST whose only parameter is idQuestion, built in getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_EXOS_REPONSE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loading.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // The server reports failure through error_search and
                            // error_msg_search; getBoolean and getString throw if either key is
                            // missing, which lands in the outer catch.
                            boolean error = jObj.getBoolean("error_search");
                            String error_message = jObj.getString("error_msg_search");
                            if (error) {
                                Toast.makeText(this_context, error_message, Toast.LENGTH_LONG).show();
                            } else {
                                String[] tbl_rowValue;
                                JSONArray jsonarray = jObj.getJSONArray("item");
                                // The item count is kept so an empty array can be reported after
                                // the loop.
                                int j = jsonarray.length();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    // a malformed item is reported and skipped
                                    try {
                                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                                        // Column 0 is always "0" and every other column is read
                                        // from the JSON key of the same name; one missing key
                                        // throws and skips only that item.
                                        tbl_rowValue = new String[tbl_rowLabel.length];
                                        tbl_rowValue[0] = "0";
                                        for (int i_2 = 1; i_2 < tbl_rowLabel.length; i_2++) {
                                            tbl_rowValue[i_2] = jsonobject.getString("" + tbl_rowLabel[i_2]);
                                        }
                                        // Each answer is written to the local table by label mode
                                        // as soon as it is parsed, so items before a malformed one
                                        // are still saved.
                                        SavItemsController.importeItem_2(this_context, "" + bdName, bdVers, tbl_rowLabel, tbl_rowValue, tbName, "ByLabel", 0, 0);
                                    } catch (JSONException e) {
                                        Toast.makeText(this_context, "Erreur:  " + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }

                                if (j == 0) {
                                    Toast.makeText(this_context, "Pas de réponse interactive proposée pour cette question!", Toast.LENGTH_LONG).show();
                                }
                                // Restarting with the same intent rebuilds the screen from the
                                // local data just stored; this also runs when no items came back.
                                this_activity.finish();
                                this_activity.startActivity(this_activity.getIntent());
                            }
                        } catch (JSONException e) {
                            // Reached only when the body is not valid JSON or lacks the expected
                            // top-level keys; no reload follows.
                            Toast.makeText(this_context, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // On a network failure the screen is left unchanged and no rows are saved.
                Toast.makeText(this_context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("idQuestion", idQuestion + "");
                return params;
            }
        };
        // With caching off, tapping again always reaches the server rather than replaying an
        // earlier response.
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }
}
