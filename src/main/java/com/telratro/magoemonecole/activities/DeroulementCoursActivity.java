/*
 * Shows one subject's course schedule as a scrolling list. onCreate reads the subject, level,
 * profile and school from the launching Intent, builds a toolbar spinner from their titles, then
 * GetContent posts the subject id, teaching group and year to the course-progress URL with Volley.
 * The JSON reply becomes Dessert rows in the static listData, each carrying a session's duration
 * and the running total. showContent binds those rows to the RecyclerView and slides the toolbar
 * and floating button away or back on scroll. Tapping a row opens WebViewMainActivity with a URL
 * chosen from the row's title, and spinner positions 1 to 3 open EcoleActivity; both launches
 * first check for a connected network.
 */
package com.telratro.magoemonecole.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertCalenderAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.MyRecyclerScroll;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.Dessert;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer listener and row-click listener, so the adapter and navigation
 * view call back into onItemClick and onNavigationItemSelected here.
 */
public class DeroulementCoursActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DessertCalenderAdapter.ItemListener {
    /**
     * Static, so every instance of the activity shares it. GetContent replaces it with a new list
     * before each request, and the response callback fills it.
     */
    static ArrayList listData = new ArrayList();
    FrameLayout fab;
    ImageButton fabBtn;
    /**
     * Pixel size of the 16dp margin. hide() adds it to the button height so the button moves fully
     * past the bottom edge.
     */
    int fabMargin;
    View fabShadow;
    RecyclerView recyclerView;
    DessertCalenderAdapter simpleRecyclerAdapter;
    Toolbar toolbar;
    LinearLayout toolbarContainer;
    /**
     * Toolbar height in pixels from Utils. It is used both as the list's top padding and as the
     * distance the toolbar slides up on hide.
     */
    int toolbarHeight;
    /**
     * Nothing in this class sets it to true, so the scroll callbacks only slide the toolbar and
     * never change its alpha.
     */
    boolean fadeToolbar = false;

    /**
     * Stays 0 when the extra is absent, and is then posted as the text "0".
     */
    int anneeUniv = 0;
    String idMatiere = "";
    String titleMatiere = "";
    String subTitleMatiere = "";

    String idNiveau = "";
    /**
     * Posted as "groupePedag" with the schedule request, and appended to every page URL built in
     * onItemClick.
     */
    String grpePedag = "";
    String titleNiveau = "";
    String subTitleNiveau = "";

    String idProfil = "";
    String titleProfil = "";
    String subTitleProfil = "";

    /**
     * idEcole and labelEcole also go to the menu and drawer handlers. labelQuatier is forwarded
     * under the key "labelQuartier".
     */
    String idEcole = "";
    String labelEcole = "";
    String labelQuatier = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grow animation is loaded here and started on the floating button once that view is
        // found.
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.simple_grow);
        setContentView(R.layout.activity_fab_hide);
        // The progress bar stays visible until the response or error callback of GetContent hides
        // it.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);


        //Recuperation des parametres passes entre deux activites
        Bundle bn = getIntent().getExtras();
        // Each key is read only when present, so missing extras keep the defaults above. getString
        // with a default also returns "" when the stored value is null.
        if (bn != null) {
            if (bn.containsKey("anneeUniv"))
                anneeUniv = bn.getInt("anneeUniv");

            if (bn.containsKey("idMatiere"))
                idMatiere = bn.getString("idMatiere", "");
            if (bn.containsKey("titleMatiere"))
                titleMatiere = bn.getString("titleMatiere", "");
            if (bn.containsKey("subTitleMatiere"))
                subTitleMatiere = bn.getString("subTitleMatiere", "");


            if (bn.containsKey("grpePedag"))
                grpePedag = bn.getString("grpePedag", "");
            if (bn.containsKey("idNiveau"))
                idNiveau = bn.getString("idNiveau", "");
            if (bn.containsKey("titleNiveau"))
                titleNiveau = bn.getString("titleNiveau", "");
            if (bn.containsKey("subTitleNiveau"))
                subTitleNiveau = bn.getString("subTitleNiveau", "");

            if (bn.containsKey("idProfil"))
                idProfil = bn.getString("idProfil", "");
            if (bn.containsKey("titleProfil"))
                titleProfil = bn.getString("titleProfil", "");
            if (bn.containsKey("subTitleProfil"))
                subTitleProfil = bn.getString("subTitleProfil", "");

            if (bn.containsKey("idEcole"))
                idEcole = bn.getString("idEcole", "");
            if (bn.containsKey("labelEcole"))
                labelEcole = bn.getString("labelEcole", "");
            if (bn.containsKey("labelQuatier"))
                labelQuatier = bn.getString("labelQuatier", "");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The spinner entries come in a fixed order: position 0 is the subject title, 1 the level,
        // 2 the profile and 3 the school label.
        List<String> items = new ArrayList<String>();
        items.add(titleMatiere);
        items.add(titleNiveau);
        items.add(titleProfil);
        items.add(labelEcole);


        // Inflate your custom layout
        setSupportActionBar(toolbar);
        // The inflated spinner layout is passed the toolbar as parent for layout params only, then
        // added explicitly with match_parent in both directions.
        View container2 = LayoutInflater.from(this)
                .inflate(R.layout.toolbar_spinner, toolbar, false);

        int widthMatchParent = ActionBar.LayoutParams.MATCH_PARENT;

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                widthMatchParent,
                widthMatchParent);


        toolbar.addView(container2, params);


        MySpinnerAdapter adapter = new MySpinnerAdapter();
        adapter.addItems(items);

        Spinner spinner = (Spinner) container2.findViewById(R.id.toolbar_spinner);
        spinner.setAdapter(adapter);



        //Spinners

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), EcoleActivity.class);

                // There is no case for position 0. The first selection that Spinner reports after
                // setup, and any choice of the subject title, therefore do nothing.
                switch (position) {
                    // Positions 1, 2 and 3 all open EcoleActivity with the same school extras. The
                    // chosen title only decides that the user leaves.
                    case 1:
                        intent.putExtra("idEcole", idEcole);
                        intent.putExtra("labelEcole", labelEcole);
                        intent.putExtra("labelQuartier", labelQuatier);
                        if (isInternetConnected())
                            startActivity(intent);
                        else {
                            Toast.makeText(getApplicationContext(), "" + "Pas d'accès à internet! Veuillez vous connecter.", Toast.LENGTH_LONG).show();
                        }

                        break;
                    case 2:
                        intent.putExtra("idEcole", idEcole);
                        intent.putExtra("labelEcole", labelEcole);
                        intent.putExtra("labelQuartier", labelQuatier);
                        if (isInternetConnected())
                            startActivity(intent);
                        else {
                            Toast.makeText(getApplicationContext(), "" + "Pas d'accès à internet! Veuillez vous connecter.", Toast.LENGTH_LONG).show();
                        }

                        break;
                    case 3:
                        intent.putExtra("idEcole", idEcole);
                        intent.putExtra("labelEcole", labelEcole);
                        intent.putExtra("labelQuartier", labelQuatier);
                        if (isInternetConnected())
                            startActivity(intent);
                        else {
                            Toast.makeText(getApplicationContext(), "" + "Pas d'accès à internet! Veuillez vous connecter.", Toast.LENGTH_LONG).show();
                        }
                        break;
                } // switch

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        fabMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
        toolbarHeight = Utils.getToolbarHeight(this);

        toolbarContainer = (LinearLayout) findViewById(R.id.fabhide_toolbar_container);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The top padding equals the toolbar height so the first row starts below the toolbar,
        // which sits over the list.
        recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                toolbarHeight,
                recyclerView.getPaddingRight(),
                recyclerView.getPaddingBottom());
        // Fixed size tells RecyclerView that item changes do not resize the list view itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Because req is "query", getParams posts no "value". Only id, groupePedag and anneeUniv
        // are sent.
        GetContent(idMatiere, "query", "", anneeUniv, AppConfig.URL_SEARCH_DEROULEMENT_COURS, grpePedag);

        fab = (FrameLayout) findViewById(R.id.myfab_main);
        fabBtn = (ImageButton) findViewById(R.id.myfab_main_btn);
        fabShadow = findViewById(R.id.myfab_shadow);

        // On API 21 and above, the separate shadow view is hidden and the button gets the ripple
        // drawable, which getDrawable(int) needs that API level to load.
        if (Build.VERSION.SDK_INT >= 21) {
            fabShadow.setVisibility(View.GONE);
            fabBtn.setBackground(getDrawable(R.drawable.ripple_accent));
        }
        fab.startAnimation(myAnim);
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Shows the progress bar, posts the parameters to requete and, in the listener, turns the
     * "item" array into rows. showContent is then called whether the reply holds rows, an error
     * flag or unreadable JSON.
     */
    private void GetContent(final String id, final String req, final String value, final int anneeUniv, String requete, final String grpePedag) {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // One-element arrays let the anonymous listener update these values. They are created on
        // every call, so the running total restarts at zero for each request.
        final Dessert[] dataModel = new Dessert[1];
        final String[] hFinal = {"00:00"};
        final int[] minute = {0};
        listData = new ArrayList();

        // Tag passed to the app-wide request queue along with the request.
        String tag_string_req = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                requete, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);

                try {
                    // Reply text that is not a JSON object throws here; the outer catch shows a
                    // toast, and showContent still runs with an empty list.
                    JSONObject jObj = new JSONObject(response);

                    // Check for error node in json
                    boolean error = jObj.getBoolean("error");
                    // Read only for its effect: if "error_prof" is missing or not a boolean, a
                    // JSONException jumps to the outer catch and no rows are built.
                    jObj.getBoolean("error_prof");

                    // "error_msg" must be present even when error is false, for the same reason.
                    String errorMsg = jObj.getString("error_msg");

                    if (!error) {
                        // ajout des Matières à la liste
                        JSONArray jsonD = jObj.getJSONArray("item");

                        // These locals hide the fields with the same names inside the listener.
                        // The field idMatiere, used later by onItemClick, is not changed.
                        String idMatiere = "";
                        String libelle = "";
                        String desc = "";
                        String description = "";
                        String prof = "";
                        String heure = "00";
                        String min = "00";
                        Date parseDebut = null;
                        Date parseFin = null;
                        // Each row's date ("description") and times ("sousTitre", "heureFin") are
                        // joined with a space and parsed together. The pattern uses "HH", the 0 to
                        // 23 hour field.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");


                        if (jsonD.length() > 0) {
                            for (int i = 0; i < jsonD.length(); i++) {
                                // A JSONException on one row shows a toast and skips only that
                                // row; later rows are still read.
                                try {
                                    // Recuperation des Matières a afficher
                                    JSONObject r = jsonD.getJSONObject(i);
                                    idMatiere = r.getString("id");
                                    libelle = r.getString("titre");
                                    desc = r.getString("sousTitre");
                                    String hFin = r.getString("heureFin");
                                    description = r.getString("description");
                                    // Human-readable line built from the date plus the start and
                                    // end times as the server sent them.
                                    prof = description + " de " + desc + " à " + hFin;

                                    try {
                                        String heureDebut = description + " " + desc;
                                        String heureFin = description + " " + hFin;
                                        parseDebut = simpleDateFormat.parse(heureDebut);
                                        parseFin = simpleDateFormat.parse(heureFin);

                                        // Whole minutes between start and end. Example: 08:30:00
                                        // to 10:15:00 gives 105. Then heure = (105 - 45) / 60 = 1
                                        // and min = 45, shown as 01:45. Math.abs keeps the value
                                        // positive if the end comes before the start.
                                        long diff = Math.abs(parseDebut.getTime() - parseFin.getTime()) / 60000; //difference en minutes

                                        heure = Long.toString((diff - diff % 60) / 60); //recupere les heures entières
                                        min = Long.toString(diff % 60); //recupere les minutes restantes
                                        // minute[0] is an int, so the compound assignment narrows
                                        // the long difference back to int.
                                        minute[0] += diff;

                                    } catch (Exception e) {
                                        // If either time fails to parse, the row shows 00:00 and
                                        // nothing is added to the running total.
                                        heure = "00";
                                        min = "00";
                                    }

                                    // Charge horaire cumulee
                                    try {
                                        // Splits the running total the same way. Example: 95
                                        // minutes before this row plus 105 gives 200, so totalMin
                                        // = 20 and totalHeure = (200 - 20) / 60 = 3, shown as
                                        // 03:20. Totals of 100 hours or more keep all their
                                        // digits.
                                        long totalMin = minute[0] % 60;
                                        String totalHeure = Long.toString((minute[0] - totalMin) / 60);
                                        String totalMinute = Long.toString(totalMin);
                                        if (totalHeure.length() == 1)
                                            totalHeure = "0" + totalHeure;

                                        if (totalMinute.length() == 1)
                                            totalMinute = "0" + totalMinute;

                                        hFinal[0] = totalHeure + ":" + totalMinute;
                                    } catch (Exception e) {
                                    }

                                    // Pads single digits so every duration reads as two digits, a
                                    // colon and two digits.
                                    if (heure.length() == 1)
                                        heure = "0" + heure;

                                    if (min.length() == 1)
                                        min = "0" + min;

                                    // Lesson number defaults to 1 when the "lesson" array is
                                    // missing, shorter than "item", or has no "idLecon" at this
                                    // index.
                                    int numLecon = 1;
                                    try {
                                        JSONArray jsonT = jObj.getJSONArray("lesson");
                                        // The loop runs exactly once and reads entry i. Lessons
                                        // are therefore paired with items by position in the two
                                        // arrays.
                                        for (int t = i; t <= i; t++) {
                                            JSONObject u = jsonT.getJSONObject(t);
                                            numLecon = u.getInt("idLecon");
                                        }
                                    } catch (Exception e) {
                                    }

                                    // The sixth argument shows this row's duration and then the
                                    // total so far, including this row, e.g. "01:45 => 03:20".
                                    dataModel[0] = new Dessert("" + idMatiere, "" + libelle, "" + desc, "" + prof, "" + numLecon, "" + heure + ":" + min + " => " + hFinal[0], "", "", 0.0f);
                                    listData.add(dataModel[0]);
                                } catch (JSONException e) {
                                    Toast.makeText(getApplicationContext(), "Erreur: ", Toast.LENGTH_LONG).show();
                                }

                            } // close
                        } else
                            Toast.makeText(getApplicationContext(), "Aucun profil ou filière trouvé", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),
                            "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }
                // Reached after success, an empty "item" array, a server error flag or a parse
                // failure, but not after a network error.
                showContent();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, only the progress bar and toast change. showContent is not
                // called, so no adapter is bound.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),
                        "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();

                // Volley calls getParams when it builds the form-encoded POST body. "value" is
                // added only for the "prepare" mode.
                if (req.equals("prepare"))
                    params.put("value", value);

                params.put("id", id);
                params.put("groupePedag", grpePedag);
                params.put("anneeUniv", "" + anneeUniv);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

    }


    /**
     * Builds the adapter only on the first call, with the list instance current at that moment. A
     * new scroll listener is added on every call.
     */
    void showContent() {
        if (simpleRecyclerAdapter == null) {
            simpleRecyclerAdapter = new DessertCalenderAdapter(this, this.listData, this);
            recyclerView.setAdapter(simpleRecyclerAdapter);
        }
        recyclerView.addOnScrollListener(new MyRecyclerScroll() {
            @Override
            public void show() {
                // Showing slides the toolbar and button back to their laid-out positions,
                // decelerating.
                toolbarContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                if (fadeToolbar)
                    toolbarContainer.animate().alpha(1).setInterpolator(new DecelerateInterpolator(1)).start();
                fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

            @Override
            public void hide() {
                // Hiding moves the toolbar up by its own height and the button down by its height
                // plus the margin, accelerating.
                toolbarContainer.animate().translationY(-toolbarHeight).setInterpolator(new AccelerateInterpolator(2)).start();
                if (fadeToolbar)
                    toolbarContainer.animate().alpha(0).setInterpolator(new AccelerateInterpolator(1)).start();
                fab.animate().translationY(fab.getHeight() + fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A new session manager is created on each tap and passed through, together with the
        // school id and label; every other argument is empty.
        SessionManager2 session2 = new SessionManager2(getApplicationContext());

        AppController.OptionsItem(this, this, item, "" + idEcole, "" + labelEcole, "", "", "", "", "", "", "", "", "", "", "", "", session2);

        // The handler's own outcome is not used; the result is always whatever the superclass
        // returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        AppController.NavigationItem(this, this, item, "" + idEcole, "" + labelEcole, "", "", "", "", "", "");

        // Returning false tells NavigationView not to mark the tapped item as selected.
        return false;
    }

    @Override
    public void onItemClick(Dessert item) {
        String DataUrl = "";
        Intent j = new Intent(getApplicationContext(), WebViewMainActivity.class);
        // "DEVOIRS" requests typeExos=Devoirs and "EXERCICES" requests the exercise type. Titles
        // are compared case-sensitively.
        if (item.getTitle().equals("DEVOIRS")) {
            DataUrl = AppConfig.ROOT_LINK + "/exosMatiereUnivAPoster.php?idMatiere=" + idMatiere + "&typeExos=Devoirs&groupePedag=" + grpePedag;
        } else if (item.getTitle().equals("EXERCICES")) {
            DataUrl = AppConfig.ROOT_LINK + "/exosMatiereUnivAPoster.php?idMatiere=" + idMatiere + "&typeExos=Exercice d'une matière&groupePedag=" + grpePedag;
        }else if (item.getTitle().equals("QUIZ")) {
            // Like the two cases above, QUIZ builds its URL from the activity's subject id and
            // group, not from the tapped row.
            DataUrl = AppConfig.ROOT_LINK + "/affQcmMatiereUniv_2.php?idMatiere=" + idMatiere + "&groupePedag=" + grpePedag + "&type=qcmUniv";
        }else {
            // A lesson row's id and title go into the query string without URL encoding, so spaces
            // or "&" in the title change the request.
            DataUrl = AppConfig.ROOT_LINK + "/univLecon.php?idLecon=" + item.getId() + "&titre="+item.getTitle()+"&groupePedag="+grpePedag+"&anneeUniv="+anneeUniv+"&idProf="+item.get_subItem_Description();
            // Only lesson rows add chapter extras; the DEVOIRS, EXERCICES and QUIZ rows pass just
            // the URL and the context below.
            j.putExtra("idChapitre", item.getId());
            j.putExtra("titleChapitre", item.getTitle());
            j.putExtra("subTitleChapitre", item.getSubTitle());
        }

        // WebViewMainActivity receives the page address under "url_fiche".
        j.putExtra("url_fiche", DataUrl);


        // The subject, level, profile and school values received in onCreate are forwarded
        // unchanged, so the next screen has the same context.
        j.putExtra("idMatiere",idMatiere);
        j.putExtra("titleMatiere", titleMatiere);
        j.putExtra("subTitleMatiere", subTitleMatiere);


        j.putExtra("idNiveau",idNiveau);
        j.putExtra("titleNiveau", titleNiveau);
        j.putExtra("subTitleNiveau", subTitleNiveau);


        j.putExtra("idProfil",idProfil);
        j.putExtra("titleProfil", titleProfil);
        j.putExtra("subTitleProfil", subTitleProfil);


        j.putExtra("idEcole",idEcole);
        j.putExtra("labelEcole", labelEcole);
        j.putExtra("labelQuartier", labelQuatier);


        // Without a connected network, nothing is launched and only a short toast appears.
        if (isInternetConnected()) {
            startActivity(j);
        }else {
            Toast.makeText(getBaseContext(), "Veuillez vous connectez à internet", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Spinner adapter over plain strings that uses different layouts for the closed spinner and
     * its dropdown rows.
     */
    private class MySpinnerAdapter extends BaseAdapter {
        private List<String> mItems = new ArrayList<>();

        public void clear() {
            mItems.clear();
        }

        public void addItems(List<String> items) {
            mItems.addAll(items);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;
            // The tag records which layout a recycled view came from. A view whose tag is not
            // "DROPDOWN" is inflated anew rather than reused.
            if (null == convertView || !convertView.getTag().toString().equals("DROPDOWN")) {
                view = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
                view.setTag("DROPDOWN");
            } else {
                view = convertView;
            }

            // set item text
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));

            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Same check for the closed-spinner layout, tagged "NON_DROPDOWN".
            if (null == convertView || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                view = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_actionbar, parent, false);
                view.setTag("NON_DROPDOWN");
            } else {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            return view;
        }

        private String getTitle(int position) {
            // Out-of-range positions produce an empty label instead of an index exception.
            return position >= 0 && position < mItems.size() ? mItems.get(position) : "";
        }
    }

     /**
      * Checks the active network through ConnectivityManager. It returns true only when an active
      * network exists and reports itself connected; no network gives false.
      */
     public boolean isInternetConnected(){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }


}
