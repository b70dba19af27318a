/*
 * Lists the timetables available for one school. It reads the school id, label and an optional
 * endpoint from the launching intent, posts the school id to that endpoint through the shared
 * Volley queue, and turns each returned item/detailItem pair into a Dessert row shown in a
 * RecyclerView. The parsed rows live in the static arrayElement: GetContent resets it before the
 * request, and showContent hands it to a new adapter once the reply arrives. Tapping a row opens
 * EmploiTempsViewActivity with the row's id, title and description plus the school id and label,
 * but only while a network connection is active.
 */
package com.telratro.magoemonecole.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.model.Dessert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmploiTempsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
                                                                      DessertAdapter.ItemListener {
    Context context;
    Toolbar toolbar;
    CoordinatorLayout rootLayoutAndroid;
    /**
     * Filled from the launching intent's extras in onCreate and sent as the only POST parameter;
     * it stays empty when the extra is absent.
     */
    String idEcole = "";
    String labelEcole = "";
    /**
     * Default endpoint, replaced by the intent's "url" extra when that key is present; a key
     * mapped to null yields the empty string instead.
     */
    String url = AppConfig.URL_SEARCH_PROFIL;
    /**
     * Static, so one list is shared by every instance of this activity; GetContent swaps in a
     * fresh list before each request and the response handler fills it.
     */
    static ArrayList arrayElement = new ArrayList<>();
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_animate_toolbar);
        // The spinner is shown here and again in GetContent; only the response and error listeners
        // hide it.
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

        final Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Uses the label from the extras, or the empty string when none was passed.
        collapsingToolbar.setTitle(labelEcole);

        // load the header image
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.header);

        // Palette computes the swatches off the main thread and calls back later; when the header
        // image has no vibrant swatch, primary_500 is used as the collapsed-toolbar scrim.
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                int vibrantColor = palette.getVibrantColor(
                        ContextCompat.getColor(EmploiTempsActivity.this, R.color.primary_500));
                collapsingToolbar.setContentScrimColor(vibrantColor);
                collapsingToolbar.setStatusBarScrimColor(
                        ContextCompat.getColor(EmploiTempsActivity.this, R.color.black_trans80));
            }
        });
        // Lookup the recyclerview in activity layout
        recyclerView = (RecyclerView) findViewById(R.id.scrollableview);
        // Improves performance because changes in content do not change the child layout
        // size in the RecyclerView
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // The request type "query" means getParams posts only idEcole; the empty value argument is
        // never sent.
        GetContent(idEcole, "query", "", url);
    }

    /**
     * Resets the row list, queues an asynchronous POST and returns at once; rows appear only when
     * the response listener calls showContent.
     */
    private void GetContent(final String id, final String req, final String value, String url) {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        arrayElement = new ArrayList<>();

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean and getString throw when "error" or "error_msg" is missing, which
                    // jumps to the outer catch and shows the retrieval error toast.
                    boolean error = jObj.getBoolean("error");
                    String errorMsg = jObj.getString("error_msg");

                    // Check for error node in json
                    if (!error) {
                        // Now store the data in a JSONArray
                        JSONArray items = jObj.getJSONArray("item");
                        // item and detailItem are parallel arrays read by the same index; if
                        // detailItem is shorter, each extra item throws inside the inner try and
                        // produces an error toast instead of a row.
                        JSONArray detailItems = jObj.getJSONArray("detailItem");

                        int i = 0;
                        while (i < items.length()) {

                            // i is advanced before the body, so elements are read at i - 1; with
                            // two items the loop reads indexes 0 and 1 and stops with i equal to
                            // 2.
                            ++i;

                            int iMax = items.length();
                            try {
                                JSONObject itemObject = items.getJSONObject(i - 1);
                                JSONObject detailItemObject = detailItems.getJSONObject(i - 1);
                                // Get values from the JSONObject
                                String idUnivEmploi = itemObject.getString("idUnivEmploi");
                                String anneeUniv = itemObject.getString("anneeUniv");
                                String groupePedag = itemObject.getString("groupePedag");
                                String titre = detailItemObject.getString("titre");
                                String description = detailItemObject.getString("description");
                                // For module "M1" and anneeUniv "A" the label reads "Emploi du
                                // temps du M1: A".
                                String labelEDT = "Emploi du temps du " + itemObject.getString("module") + ": " + anneeUniv;

                                // Other params
                                description = groupePedag + "; " + titre + "; " + description;

                                // Dessert object
                                Dessert desserts = new Dessert("" + idUnivEmploi, "" + labelEDT, "" + titre,
                                        "" + description, "", "", "", "Numérotation", 0f);
                                // Add the activity in the arrayElement
                                arrayElement.add(desserts);

                            } catch (JSONException e) {
                                // A bad entry costs only its own row; the loop goes on with the
                                // next index.
                                Toast.makeText(getApplicationContext(), "Erreur: ", Toast.LENGTH_LONG).show();
                            }
                        }

                        // i ends equal to the item count, so it is zero only when the item array
                        // is empty, not when every entry failed to parse.
                        if (i == 0) {
                            Toast.makeText(getApplicationContext(), "Aucun emploi de temps trouvé", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Get the error message
                        Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }

                // Runs after every response, including server errors and unparsable replies, so
                // the list is rebound even when empty; the network error listener below does not
                // call it.
                showContent();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                // On a network failure no adapter is set, so the list keeps whatever it showed
                // before.
                Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();

                // The "value" parameter is posted only for the "prepare" request type.
                if (req.equals("prepare")) {
                    params.put("value", value);
                }

                params.put("idEcole", id);

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Builds a new adapter over the current arrayElement on each call, with this activity as both
     * context and click listener.
     */
    void showContent() {
        // Create adapter passing in the arrayElement
        DessertAdapter adapter = new DessertAdapter(this, arrayElement, EmploiTempsActivity.this);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false means no navigation item is treated as selected.
        return false;
    }

    @Override
    public void onItemClick(Dessert dessert) {
        // The row's id travels as idUnivEmploi, alongside the school id, label, title and
        // description that EmploiTempsViewActivity reads from its extras.
        Intent detailIntent = new Intent(getApplicationContext(), EmploiTempsViewActivity.class);

        detailIntent.putExtra("idUnivEmploi", dessert.getId());
        detailIntent.putExtra("idEcole", idEcole);
        detailIntent.putExtra("labelEcole", labelEcole);
        detailIntent.putExtra("titre", dessert.getTitle());
        detailIntent.putExtra("description", dessert.getDescription());

        // Connectivity is checked at click time; when offline, only a short toast is shown and no
        // screen opens.
        if (isInternetConnected()) {
            startActivity(detailIntent);
        } else {
            Toast.makeText(getBaseContext(), "Veuillez vous connectez à internet", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so null counts as
        // disconnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
