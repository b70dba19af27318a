/*
 * Shows one timetable as an expandable list of the seven weekdays, each expanding to the sessions
 * held that day. onCreate reads the school id, timetable id, label, title and description from the
 * intent and shows the title and description; GetContent then posts both ids to the timetable
 * endpoint through the shared Volley queue. The reply's parallel item and subItem arrays become
 * one HTML-formatted text per session, sorted into per-day lists by the jour field and stored in
 * listDataChild under the day names held in listDataHeader. showContent then binds both
 * collections to an EmploiTempsAdapter; after a server error or unparsable reply it is not called.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.EmploiTempsAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmploiTempsViewActivity extends Activity {

    ExpandableListView expListView;
    TextView titreView;
    EmploiTempsAdapter listAdapter;
    /**
     * Keyed by the exact strings in listDataHeader, so headers and map must be built from the same
     * names.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Day names in the order GetContent adds them, Monday first and Sunday last.
     */
    List<String> listDataHeader;

    String idEcole = "";
    /**
     * Posted by getParams, which reads the field when Volley asks for the parameters, so the value
     * from the extras is what gets sent.
     */
    String idUnivEmploi = "";
    String labelEcole = "";
    String titre = "";
    String description = "";
    /**
     * Fixed timetable endpoint; unlike the list screen, no intent extra overrides it.
     */
    String url = AppConfig.URL_AFF_EMPLOI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emploi_temps_view_activity);

        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        titreView = (TextView) findViewById(R.id.title_emploi_temps);
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("idEcole")) {
                idEcole = extras.getString("idEcole", "");
            }
            if (extras.containsKey("idUnivEmploi")) {
                idUnivEmploi = extras.getString("idUnivEmploi", "");
            }
            if (extras.containsKey("labelEcole")) {
                labelEcole = extras.getString("labelEcole", "");
            }
            if (extras.containsKey("titre")) {
                titre = extras.getString("titre", "");
            }
            if (extras.containsKey("description")) {
                description = extras.getString("description", "");
            }
        }

        // Set title
        String strTitle = titre + ". " + description;
        titreView.setText(strTitle);

        // Passes the "query" request type, so getParams posts idEcole and idUnivEmploi without a
        // value parameter.
        GetContent(idEcole, "query", "", url);
    }

    // Fetch the data
    private void GetContent(final String id, final String req, final String value, String url) {
        // Resets both collections, queues an asynchronous POST and returns; the listener fills the
        // map and binds the adapter later.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        // Init list data
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // The response handler relies on these seven names sitting at indexes 0 to 6 (Monday to
        // Sunday) when it files each day's list with get(0) through get(6).
        listDataHeader.add("Lundi");
        listDataHeader.add("Mardi");
        listDataHeader.add("Mercredi");
        listDataHeader.add("Jeudi");
        listDataHeader.add("Vendredi");
        listDataHeader.add("Samedi");
        listDataHeader.add("Dimanche");

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    // A missing "error" or "error_msg" key throws here and lands in the outer
                    // catch, which returns without showing any list.
                    String errorMsg = jObj.getString("error_msg");

                    // Check for error node in json
                    if (!error) {

                        // Now store the data in a JSONArray
                        JSONArray items = jObj.getJSONArray("item");
                        // subItem runs parallel to item: times and rooms come from item, subject
                        // and teacher from the subItem at the same index; a shorter subItem array
                        // makes each unmatched item fail inside the inner try.
                        JSONArray subItems = jObj.getJSONArray("subItem");

                        List<String> listLundi = new ArrayList<>();
                        List<String> listMardi = new ArrayList<>();
                        List<String> listMercredi = new ArrayList<>();
                        List<String> listJeudi = new ArrayList<>();
                        List<String> listVendredi = new ArrayList<>();
                        List<String> listSamedi = new ArrayList<>();
                        List<String> listDimanche = new ArrayList<>();

                        // Info
                        String idTranche = "", idMatiere = "", idSalle = "", salle = "",
                                libSalle = "", libMatiere = "", prenom = "", nom = "", telephone = "",
                                heureDebut = "", heureFin = "", strSuffix = "";

                        // i is incremented before the body and entries are read at i - 1, so each
                        // index from 0 to length - 1 is visited once.
                        int i = 0;
                        while (i < items.length()) {

                            ++i;
                            int j = items.length() - 1;
                            try {
                                JSONObject itemObject = items.getJSONObject(i - 1);
                                JSONObject subItemObject = subItems.getJSONObject(i - 1);

                                // Get values from the JSONObjects
                                idTranche = itemObject.getString("idTranche");
                                idMatiere = itemObject.getString("idMatiere");
                                idSalle = itemObject.getString("idSalle");
                                libSalle = itemObject.getString("labelSalle");
                                salle = itemObject.getString("labelTypeSalle");
                                libMatiere = subItemObject.getString("labelMatiere");
                                nom = subItemObject.getString("nomProf");
                                prenom = subItemObject.getString("prenomProf");
                                telephone = subItemObject.getString("telephoneProf");
                                // getInt throws if jour is missing or not numeric, dropping the
                                // entry before any text is built.
                                int jour= itemObject.getInt("jour");
                                heureDebut = itemObject.getString("heureDebut");
                                heureFin = itemObject.getString("heureFin");

                                // Other params
                                strSuffix = "<strong>Horaire:</strong> " + heureDebut + " - " + heureFin + "<br>" +
                                        "<strong>Matière:</strong> " + libMatiere + "<br>" +
                                        "<strong>Type de salle:</strong> " + salle + "<br>" +
                                        "<strong>Libelle de la salle:</strong> " + libSalle + "<br>" +
                                        "<strong>Enseignant:</strong> " + prenom + " " + nom + " (" + telephone + ")";

                                // strSuffix is HTML; for times "08:00" and "10:00" its first line
                                // is "<strong>Horaire:</strong> 08:00 - 10:00<br>". jour values 1
                                // to 6 file it under Monday to Saturday, and any other value,
                                // including 7, 0 or a negative number, falls to Sunday.
                                if (jour == 1) {
                                    listLundi.add(strSuffix);
                                } else if (jour == 2) {
                                    listMardi.add(strSuffix);
                                } else if (jour == 3) {
                                    listMercredi.add(strSuffix);
                                } else if (jour == 4) {
                                    listJeudi.add(strSuffix);
                                } else if (jour == 5) {
                                    listVendredi.add(strSuffix);
                                } else if (jour == 6) {
                                    listSamedi.add(strSuffix);
                                } else{
                                    listDimanche.add(strSuffix);
                                }



                            } catch (JSONException e) {
                                // A failed entry shows the JSON exception message and is skipped;
                                // the remaining entries are still processed.
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        // Zero only when the item array is empty; if every entry fails, i still
                        // ends at the item count.
                        if (i == 0) {
                            Toast.makeText(getApplicationContext(), "Aucun emploi de temps trouvé", Toast.LENGTH_LONG).show();
                        }

                        // Each empty day gets one empty string so that every group still has a
                        // single child row; a day with sessions keeps only its own entries.
                        if (listLundi.size() == 0) {
                            listLundi.add("");
                        }
                        // get(0) is the Monday header added in GetContent, which ties this list to
                        // that key; the six calls below follow the same index-to-day pairing.
                        listDataChild.put(listDataHeader.get(0), listLundi);

                        if (listMardi.size() == 0) {
                            listMardi.add("");
                        }
                        listDataChild.put(listDataHeader.get(1), listMardi);

                        if (listMercredi.size() == 0) {
                            listMercredi.add("");
                        }
                        listDataChild.put(listDataHeader.get(2), listMercredi);

                        if (listJeudi.size() == 0) {
                            listJeudi.add("");
                        }
                        listDataChild.put(listDataHeader.get(3), listJeudi);

                        if (listVendredi.size() == 0) {
                            listVendredi.add("");
                        }
                        listDataChild.put(listDataHeader.get(4), listVendredi);

                        if (listSamedi.size() == 0) {
                            listSamedi.add("");
                        }
                        listDataChild.put(listDataHeader.get(5), listSamedi);

                        if (listDimanche.size() == 0) {
                            listDimanche.add("");
                        }
                        listDataChild.put(listDataHeader.get(6), listDimanche);

                    } else {
                        // Get the error message
                        Toast.makeText(getApplicationContext(), "error_msg: " + errorMsg, Toast.LENGTH_LONG).show();
                        // Returns before showContent, so after a server error any earlier adapter
                        // stays bound and the freshly reset collections are not shown.
                        return;
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                    return;
                }

                // Reached only after a successful parse, when every one of the seven day keys
                // holds a list.
                showContent();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the spinner is hidden but showContent is never called, so
                // no day list appears.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();

                if (req.equals("prepare")) {
                    params.put("value", value);
                }

                params.put("idEcole", id);
                // Taken from the field rather than from a method parameter, so the id read from
                // the extras goes out with each send.
                params.put("idUnivEmploi", idUnivEmploi);

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Creates a new adapter over the current header list and map on each call, so the map must
     * already hold a list for every header.
     */
    void showContent() {
        listAdapter = new EmploiTempsAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
    }

    /**
     * Fills the headers with the seven day names and gives each day the same eight fixed entries,
     * replacing whatever GetContent had built.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding header data
        listDataHeader.add("Lundi");
        listDataHeader.add("Mardi");
        listDataHeader.add("Mercredi");
        listDataHeader.add("Jeudi");
        listDataHeader.add("Vendredi");
        listDataHeader.add("Samedi");
        listDataHeader.add("Dimanche");

        int size = listDataHeader.size();

        for (int day = 0; day < size; day++) {
            // Adding child data
            List<String> listElement = new ArrayList<>();
            String[] names = {"The Shawshank Redemption", "The Shawshank Redemption", "The Shawshank Redemption","The Shawshank Redemption",
                    "The Shawshank Redemption", "The Shawshank Redemption", "The Shawshank Redemption","The Shawshank Redemption"};

            for (int i = 0; i < names.length; ++i) {
                listElement.add(names[i]);
            }

            listDataChild.put(listDataHeader.get(day), listElement); // Header, Child data
        }
    }
}
