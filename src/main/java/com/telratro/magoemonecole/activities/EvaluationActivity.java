/*
 * Loads a school's evaluation schedule from a server and shows it as an expandable list. It also
 * offers static helpers that read evaluation, statement and attendance rows from the local SQLite
 * database. onCreate reads the school id, label and endpoint from the intent and calls GetContent,
 * which posts the school id with Volley. The response listener turns each JSON item into one
 * header with two child rows (first and second round) in the shared listDataHeader and
 * listDataChild fields. showContent then hands both collections to the adapter. The static helpers
 * never touch activity state: they build value arrays or a raw SELECT and pass them to Utils.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.EmploiTempsAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends Activity {

    private static String evaluationDatabaseName = "magoenetmz508.db";
    private static int evaluationDatabaseVersion = 3;
    private static String evaluationTableName = "t_evaluation";
    /**
     * Column labels read by index in getEvaluationOffLine_array: position 1 orders the rows, and
     * positions 2 to 5 filter them.
     */
    private static String[] evaluationTableRow = AppConfig.EVALUATION_TABLE_ROW;

    private static String enonceeEvaluationDatabaseName = "magoenetmz508.db";
    private static int enonceeEvaluationDatabaseVersion = 3;
    private static String enonceeEvaluationTableName = "evaluation_enoncee";
    private static String[] enonceeEvaluationTableRow = AppConfig.ENONCEE_EVALUATION_TABLE_ROW;

    ExpandableListView expListView;
    EmploiTempsAdapter listAdapter;
    /**
     * Keyed by the same header strings that listDataHeader holds, so the adapter can pair each
     * header with its two child rows; both collections are recreated on every GetContent call.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    String idEcole = "";
    String labelEcole = "";
    /**
     * Endpoint used by GetContent; it stays "#" unless the intent carries a url extra.
     */
    String url = "#";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emploi_temps_view_activity);
        expListView = (ExpandableListView) findViewById(R.id.lvExp);

        // The spinner is shown again inside GetContent and is hidden by whichever Volley listener
        // runs.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("idEcole")) {
                idEcole = extras.getString("idEcole", "");
            }
            if (extras.containsKey("labelEcole")) {
                labelEcole = extras.getString("labelEcole", "");
            }
            if (extras.containsKey("url")) {
                url = extras.getString("url", "");
            }
        }

        // Passing "query" as req means getParams posts only idEcole, and the empty value is never
        // sent.
        GetContent(idEcole, "query", "", url);
    }

    private void GetContent(final String idEcole, final String req, final String value, String url) {

        // Show a progress spinner, and kick off a background task to fetch the content.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        // New collections before each request, so a repeated call does not append to the previous
        // schedule; the listener fills them when the response arrives.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        String tag_string_req = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Hide the progress spinner on the UI thread.
                findViewById(R.id.progressBar).setVisibility(View.GONE);

                try {
                    JSONObject jObj = new JSONObject(response);
                    // Both "error" and "error_msg" must be present: if either is missing,
                    // getBoolean or getString throws, and the outer catch shows the retrieval
                    // toast instead of building the list.
                    boolean error = jObj.getBoolean("error");
                    String errorMsg = jObj.getString("error_msg");

                    // Check for error node in json
                    if (error) {
                        String errorMess = "";
                        errorMess = errorMsg;
                        Toast.makeText(getApplicationContext(),
                                "" + errorMess, Toast.LENGTH_LONG).show();
                    } else {

                        // A missing "item" array also falls to the outer catch, so showContent is
                        // skipped and the list keeps its previous adapter.
                        JSONArray jArray = jObj.getJSONArray("item");

                        // i is declared outside the loop so that the check after it can read the
                        // final count.
                        int i = 0;
                        for (i = 0; i < jArray.length(); i++) {
                            List<String> childRow = new ArrayList<String>();

                            try {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                // Fails the item when idMatiere is missing
                                jsonObject.getString("idMatiere");
                                String rangEvaluation = jsonObject.getString("rangEvaluation");
                                String labelMatiere = jsonObject.getString("labelMatiere");
                                String labelNiveau = jsonObject.getString("labelNiveau");
                                String groupePedagogique = jsonObject.getString("groupePedagogique");
                                String labelProfil = jsonObject.getString("labelProfil");
                                String labelEcole = jsonObject.getString("labelEcole");
                                String dateEval2 = jsonObject.getString("dateEval2");
                                String dateEval1 = jsonObject.getString("dateEval1");
                                String debutEval1 = jsonObject.getString("debutEval1");
                                String finEval1 = jsonObject.getString("finEval1");
                                String debutEval2 = jsonObject.getString("debutEval2");
                                String finEval2 = jsonObject.getString("finEval2");

                                // Header text: with rangEvaluation R and labelMatiere M, it starts
                                // "R en M; " and is followed by profile, level, group and school,
                                // each separated by "; ".
                                String chapController = rangEvaluation + " en " + labelMatiere + "; " +
                                        labelProfil + "; " + labelNiveau + "; " +
                                        groupePedagogique + "; " + labelEcole + "";
                                // Each item yields exactly two child strings carrying HTML tags,
                                // first round then second, each with a date and a from–to time.
                                String chapInfo1 = "<strong>1er tour:</strong>:<br>" + "<strong>Date:</strong> " + dateEval1 +
                                        "<br><strong>Heure:</strong> de " + debutEval1 + " à " + finEval1 + "<br>";
                                String chapInfo2 = "<strong>2ème tour:</strong>:<br>" + "<strong>Date:</strong> " + dateEval2 +
                                        "<br><strong>Heure:</strong> de " + debutEval2 + " à " + finEval2 + "<br>";

                                listDataHeader.add(chapController);
                                childRow.add(chapInfo1);
                                childRow.add(chapInfo2);

                                listDataChild.put(chapController, childRow);

                            } catch (JSONException ex) {
                                Toast.makeText(getApplicationContext(), "Erreur: ", Toast.LENGTH_LONG).show();
                            }
                        }

                        // After the loop i equals jArray.length(), so this toast appears only for
                        // an empty array, not when every item failed to parse.
                        if (i == 0) {
                            Toast.makeText(getApplicationContext(), "Aucun emploi de temps trouvé", Toast.LENGTH_LONG).show();
                        }

                        // Runs even for an empty array, so the view is reset to an adapter holding
                        // whatever was parsed.
                        showContent();
                    }
                } catch (JSONException ex) {
                    Toast.makeText(getApplicationContext(),
                            "Erreur de récupératoon!", Toast.LENGTH_LONG).show();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the spinner is hidden and the list is not rebuilt.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),
                        "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<String, String>();
                // value is posted only for the "prepare" request kind, while idEcole is posted for
                // every kind.
                if (req.equals("prepare")) {
                    params.put("value", value);
                }
                params.put("idEcole", idEcole);
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    public static HashMap<String, String> getEvaluationOffLine(Context mContext,
                                                               String idMatiere, String groupePedagogique, String idEcole) {
        // Builds a value array as long as the label array: positions 3, 4 and 5 carry idMatiere,
        // groupePedagogique and idEcole, and every other position keeps its column label. With six
        // labels the result is label0, label1, label2, idMatiere, groupePedagogique, idEcole.
        String[] evaluationTableRowStringReq = AppConfig.EVALUATION_TABLE_ROW;
        int numVal = evaluationTableRowStringReq.length;
        String[] whereClause = new String[numVal];
        for (int i = 0; i < numVal; i++) {
            if (i == 3) {
                whereClause[i] = idMatiere;
            } else if (i == 4) {
                whereClause[i] = groupePedagogique;
            } else if (i == 5) {
                whereClause[i] = idEcole;
            } else {
                whereClause[i] = evaluationTableRowStringReq[i];
            }
        }
        // Same database file, version and table as the other evaluation helpers, queried in
        // "ByTrialEntry" mode with the positional array built above.
        return Utils.getDataBaseManager(
                mContext,
                "magoenetmz508.db",
                3,
                "t_evaluation",
                evaluationTableRowStringReq).getEntry(
                "ByTrialEntry",//StringReq
                evaluationTableRowStringReq,//rowLabel
                whereClause,//whereClause
                "t_evaluation",//nomTableName
                0,//affichageMode
                0,//enteteMode
                3,//enteteLength
                4,//rowMethode
                5,//rowLength
                3, //fieldType
                "",//indice
                "",//compareString
                "",//contentCheckMode
                "");//status
    }

    public static Cursor getEvaluationOffLine_array(Context context,
                                                    String[] arrayValues, String groupePedagogique, String idEcole, String annee) {
        // sqlEscapeString wraps each id in single quotes and doubles any quote inside it, so {"7",
        // "12"} joins to '7', '12'. String.valueOf turns a null element into the text null, which
        // is then matched as the literal 'null'.
        String[] quotedValues = new String[arrayValues.length];
        for (int i = 0; i < arrayValues.length; i++) {
            quotedValues[i] = DatabaseUtils.sqlEscapeString(String.valueOf(arrayValues[i]));
        }
        // Keeps rows whose columns 4, 5 and 2 equal the escaped group, school and year, and whose
        // column 3 is one of the given ids. Rows are ordered by column 1 descending, and at most
        // 200 are returned starting from offset 0.
        String SELECT_QUERY = "select * from " + evaluationTableName +
                " WHERE " + evaluationTableRow[4] +
                "=" + DatabaseUtils.sqlEscapeString(String.valueOf(groupePedagogique)) +
                " " + " AND " + evaluationTableRow[5] + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(idEcole)) +
                " AND " + evaluationTableRow[2] + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(annee)) + " AND " +
                evaluationTableRow[3] + " IN (" + TextUtils.join(", ", quotedValues) + ")" +
                " " + " ORDER BY " + evaluationTableRow[1] + " DESC LIMIT 0, 200";

        // The raw query runs through Utils and the resulting Cursor is returned to the caller
        // unread.
        return Utils.getItemByStringReq(
                context,
                "" + evaluationDatabaseName,
                evaluationDatabaseVersion,
                "" + evaluationTableName,
                evaluationTableRow,
                "" + SELECT_QUERY);
    }

    public static HashMap<String, String> getEvaluationEnonce_array(Context mContext,
                                                                    String[] arrayValues) {
        // The caller's array is passed unchanged as the where values, in "ByArrayEntry" mode on
        // the statement table.
        HashMap<String, String> bundles = Utils.getDataBaseManager(
                mContext,
                "" + enonceeEvaluationDatabaseName, enonceeEvaluationDatabaseVersion,
                "" + enonceeEvaluationTableName,
                enonceeEvaluationTableRow).getEntry(
                "ByArrayEntry", //StringReq
                enonceeEvaluationTableRow,//rowLabel
                arrayValues,//whereClause
                "" + enonceeEvaluationTableName,//nomTableName
                0,//affichageMode
                0,//enteteMode
                0,//enteteLength
                0,//rowMethode
                3,//rowLength
                0,//fieldType
                "",//indice
                "",//compareString
                "",//contentCheckMode
                "");//status
        return bundles;
    }

    public static HashMap<String, String> getEvaluationOffLine_1(
            Context mContext, String idEvaluation) {
        String[] tbl_rowLabel = AppConfig.EVALUATION_TABLE_ROW;

        // Only slot 1 carries the caller's value (idEvaluation); every other slot is a literal
        // column name.
        String[] whereClause = {
                "idLocal",
                idEvaluation,
                "rangEvaluation",
                "idMatiere",
                "anneeUniv",
                "groupePedagogique",
                "dateEval1",
                "debutEval1",
                "finEval1",
                "dateEval2",
                "debutEval2",
                "finEval2",
                "emailProf",
                "dateSavEval"
        };

        HashMap<String, String> collectionValues = Utils.getDataBaseManager(
                mContext,
                "magoenetmz508.db",
                3,
                "t_evaluation",
                tbl_rowLabel).getEntry(
                "BySingleEntry", //StringReq
                tbl_rowLabel,//rowLabel
                whereClause,//whereClause
                "t_evaluation",//nomTableName
                0,//affichageMode
                0,//enteteMode
                0,//enteteLength
                0,//rowMethode
                1,//rowLength
                0,//fieldType
                "",//indice
                "",//compareString
                "",//contentCheckMode
                "");//status
        return collectionValues;
    }

    public static HashMap<String, String> getListeEvaluationEnonce(Context mContext,
                                                                   String idEvaluation) {
        String[] tbl_rowLabel_eonce = AppConfig.ENONCEE_EVALUATION_TABLE_ROW;
        // Here the caller's idEvaluation sits in slot 3, and the other slots are literal column
        // names.
        String[] whereClause = {
                "idLocal",
                "id",
                "enoncee",
                idEvaluation,
                "traite",
                "idOperateur",
                "dateSav"
        };
        HashMap<String, String> collectionValues = Utils.getDataBaseManager(
                mContext,
                "magoenetmz508.db",
                3,
                "evaluation_enoncee",
                tbl_rowLabel_eonce).getEntry(
                "BySingleEntry", //StringReq
                tbl_rowLabel_eonce,//rowLabel
                whereClause,//whereClause
                "evaluation_enoncee",//nomTableName
                0,//affichageMode
                0,//enteteMode
                0,//enteteLength
                0,//rowMethode
                3,//rowLength
                0,//fieldType
                "",//indice
                "",//compareString
                "",//contentCheckMode
                "");
        return collectionValues;
    }

    public static HashMap<String, String> getEvaluationListePresent(Context mContext,
                                                                    String[] idEleves) {

        String[] tbl_rowLabel = AppConfig.PRESENCE_EVALUATION_TABLE_ROW;

        // The student ids are passed unchanged as the where values against the presenceeval table.
        HashMap<String, String> collectionValues = Utils.getDataBaseManager(
                mContext,
                "magoenetmz508.db",
                3,
                "presenceeval",
                tbl_rowLabel).getEntry(
                "ByArrayEntry", //StringReq
                tbl_rowLabel,//rowLabel
                idEleves,//whereClause
                "presenceeval",//nomTableName
                0,//affichageMode
                0,//enteteMode
                0,//enteteLength
                0,//rowMethode
                3,//rowLength
                0,//fieldType
                "",//indice
                "",//compareString
                "",//contentCheckMode
                "");//status
        return collectionValues;
    }

    public static HashMap<String, String> getEvaluationPresent(Context mContext,
                                                               String[] idEleves, String idEvaluation) {

        String[] tbl_rowLabel = AppConfig.PRESENCE_EVALUATION_TABLE_ROW;

        // Integer.parseInt throws NumberFormatException for a null or non-numeric idEvaluation, so
        // no query runs in that case.
        HashMap<String, String> collectionValues = Utils.getDataBaseManager(
                mContext,
                "magoenetmz508.db",
                3,
                "presenceeval",
                tbl_rowLabel).getEntry(
                "ByArrayEntryAndSingleEntry", //StringReq
                tbl_rowLabel,//rowLabel
                idEleves,//whereClause
                "presenceeval",//nomTableName
                0,//affichageMode
                0,//enteteMode
                Integer.parseInt(idEvaluation),//enteteLength
                2,//rowMethode
                3,//rowLength
                0,//fieldType
                "",//indice
                "",//compareString
                "",//contentCheckMode
                "");//status
        return collectionValues;
    }

    /**
     * Builds a new adapter from the current header list and child map each time, replacing the
     * previous one.
     */
    void showContent() {

        listAdapter = new EmploiTempsAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
    }
}
