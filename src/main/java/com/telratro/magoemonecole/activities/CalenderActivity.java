/*
 * Shows a list of lessons for one subject. onCreate copies identifiers and labels from the intent
 * extras, checks the session, and puts a spinner of titles in the toolbar. It then calls
 * GetContent, which posts a Volley request and turns each returned item into a Dessert row that
 * carries the lesson's duration and a running total of hours. When the response arrives, the
 * listener fills the static listData and calls showContent, which attaches the adapter and a
 * scroll listener that slides the toolbar and floating button. Choosing spinner position 1, 2 or 3
 * opens EcoleActivity, but only when a network is connected.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.Dessert;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalenderActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DessertCalenderAdapter.ItemListener {
    private SessionManager2 sessionManager2;
    LinearLayout toolbarContainer;
    FrameLayout fab;
    ImageButton fabBtn;
    View fabShadow;
    RecyclerView recyclerView;
    /**
     * Used twice: as the list's top padding, and as the distance the toolbar container moves up
     * when it hides.
     */
    int toolbarHeight;
    /**
     * Added to the floating button's own height when it hides, so the button moves fully below its
     * resting place.
     */
    int fabMargin;
    /**
     * When true, show and hide also fade the toolbar container. The shown code never sets it, so
     * only the slide animations run.
     */
    boolean fadeToolbar = false;

    Toolbar toolbar;
    DessertCalenderAdapter simpleRecyclerAdapter;
    Context context_this;
    Activity activity_this;
    /**
     * Shared by every instance because it is static. GetContent replaces it with a new list before
     * each request, and the response listener appends rows to it.
     */
    static ArrayList listData = new ArrayList<>();

    /**
     * Stays 0 when the extra is absent. It is sent to the server as the "anneeUniv" parameter.
     */
    int anneeUniv = 0;
    String idMatiere = "";
    String titleMatiere="";
    String subTitleMatiere="";
    String idNiveau="";
    String grpePedag="";
    String titleNiveau="";
    String subTitleNiveau="";
    String idProfil="";
    String titleProfil="";
    String subTitleProfil="";
    String idEcole="";
    String labelEcole="";
    String labelQuatier="";

    private SQLiteHandler db;

    // User details
    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the layout is set. It is played on the floating button at the end of
        // onCreate.
        final Animation simple_grow = AnimationUtils.loadAnimation(this, R.anim.simple_grow);
        setContentView(R.layout.activity_fab_hide);

        // Stays visible until the request's response or error listener hides it.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        // Each field is overwritten only when its key is present. Bundle.getString with a default
        // returns "" when the stored value is null, so these fields never become null from this
        // step.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            if (data.containsKey("anneeUniv")){
                // Bundle.getInt returns 0 if the key maps to a value that is not an int.
                anneeUniv = (int) data.getInt("anneeUniv");
            }
            if (data.containsKey("idMatiere")){
                idMatiere = (String) data.getString("idMatiere", "");
            }
            if (data.containsKey("titleMatiere")){
                titleMatiere = (String) data.getString("titleMatiere", "");
            }
            if (data.containsKey("subTitleMatiere")){
                subTitleMatiere = (String) data.getString("subTitleMatiere", "");
            }
            if (data.containsKey("grpePedag")){
                grpePedag = (String) data.getString("grpePedag", "");
            }
            if (data.containsKey("idNiveau")){
                idNiveau = (String) data.getString("idNiveau", "");
            }
            if (data.containsKey("titleNiveau")){
                titleNiveau = (String) data.getString("titleNiveau", "");
            }
            if (data.containsKey("subTitleNiveau")){
                subTitleNiveau = (String) data.getString("subTitleNiveau", "");
            }
            if (data.containsKey("idProfil")){
                idProfil = (String) data.getString("idProfil", "");
            }
            if (data.containsKey("titleProfil")){
                titleProfil = (String) data.getString("titleProfil", "");
            }
            if (data.containsKey("subTitleProfil")){
                subTitleProfil = (String) data.getString("subTitleProfil", "");
            }
            if (data.containsKey("idEcole")){
                idEcole = (String) data.getString("idEcole", "");
            }
            if (data.containsKey("labelEcole")){
                labelEcole = (String) data.getString("labelEcole", "");
            }
            if (data.containsKey("labelQuatier")){
               // This value is read under "labelQuatier" but forwarded to EcoleActivity under
               // "labelQuartier".
               labelQuatier = (String) data.getString("labelQuatier", "");
            }
        }
        // session manager
        sessionManager2 = new SessionManager2(getApplicationContext());
        // checkLoggedIn runs before IS_LOGGEDING is read. The block below that loads user details
        // runs only when that flag is false.
        sessionManager2.checkLoggedIn();
        context_this = this;
        activity_this = this;

        if (!sessionManager2.IS_LOGGEDING) {
            // SQLite database handler
            db = new SQLiteHandler(getApplicationContext());

            // Fetching user details from sqlite
            HashMap<String, String> user = db.getUserDetails();

            // HashMap.get returns null for any key the stored user lacks, so these fields can
            // become null here.
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");
            // idEcole+"" passes the school id as a string. The email and user id come from the
            // SQLite user row loaded above.
            sessionManager2.setDroit(context_this, userEmail, userId, idEcole+"", "",  "");
            sessionManager2.checkDroit();
        }

        toolbar = findViewById(R.id.toolbar);

        // The order of these titles fixes the spinner positions: 0 is the subject, 1 the level, 2
        // the profile, 3 the school. The switch in the selection listener depends on this order.
        List<String> personalities = new ArrayList<String>();
        personalities.add(titleMatiere);
        personalities.add(titleNiveau);
        personalities.add(titleProfil);
        personalities.add(labelEcole);


        // The toolbar becomes the action bar before the spinner view is added to it.
        setSupportActionBar(toolbar);

        // Création de la mise en page d'affichage du Spinner
        View spinnerView = LayoutInflater.from(this).inflate(R.layout.toolbar_spinner, toolbar, false);
        // Création des paramètres de mise en page
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        // Ajout du Spinner à la mise en page
        toolbar.addView(spinnerView, layoutParams);
        // Création et initialisation de l\'adaptateur
        MySpinnerAdapter adapter = new MySpinnerAdapter();
        adapter.addItems(personalities);
        // Configuration du spinner
        Spinner spinner = spinnerView.findViewById(R.id.toolbar_spinner);
        spinner.setAdapter(adapter);
        // A Spinner reports its first selection, position 0, once it is laid out. That position
        // breaks without starting anything, so opening the screen never navigates by itself.
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Évitement du déclenchement d\'un Listener suppémentaire lorsque le Spinner est initialisé
                        Intent intent = new Intent(getApplicationContext(), EcoleActivity.class);
                        switch (position) {
                            case 0:
                                break;
                            // Positions 1, 2 and 3 all do the same thing: they pass the school id
                            // and labels to EcoleActivity and start it only if isInternetConnected
                            // is true. Otherwise they show a toast.
                            case 1:
                            case 2:
                                intent.putExtra("idEcole", idEcole);
                                intent.putExtra("labelEcole", labelEcole);
                                intent.putExtra("labelQuartier", labelQuatier);
                                if (isInternetConnected()) {
                                    startActivity(intent);
                                } else {
                                    String msgText = "";
                                    Toast.makeText(getApplicationContext(), msgText + "Pas d'accès à internet! Veuillez vous connecter.", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 3:
                                intent.putExtra("idEcole", idEcole);
                                intent.putExtra("labelEcole", labelEcole);
                                intent.putExtra("labelQuartier", labelQuatier);
                                if (isInternetConnected()) {
                                    startActivity(intent);
                                } else {
                                    String msgText = "";
                                    Toast.makeText(getApplicationContext(), msgText + "Pas d'accès à internet! Veuillez vous connecter.", Toast.LENGTH_LONG).show();
                                }

                                break;
                            default:
                                break;

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                }
        );

        // Dimension resources are turned into pixels here, so the hide offset is in the same unit
        // as fab.getHeight().
        fabMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
        toolbarHeight = Utils.getToolbarHeight(this);
        toolbarContainer = (LinearLayout) findViewById(R.id.fabhide_toolbar_container);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The top padding equals the toolbar height, so the first row starts below the toolbar
        // instead of under it.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), toolbarHeight, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Passing "query" with empty text means getParams leaves out the "value" parameter.
        GetContent(idMatiere,"query", "", anneeUniv, AppConfig.URL_SEARCH_CALENDER, grpePedag);

        fab = (FrameLayout) findViewById(R.id.myfab_main);
        fabBtn = (ImageButton) findViewById(R.id.myfab_main_btn);
        fabShadow = (View) findViewById(R.id.myfab_shadow);
        // From API 21 the button gets a ripple background and the separate shadow view is hidden.
        // On older versions the shadow view stays visible.
        if (Build.VERSION.SDK_INT >= 21) {
            fabShadow.setVisibility(View.GONE);
            fabBtn.setBackground(this.getDrawable(R.drawable.ripple_accent));
        }

        // Plays the grow animation loaded at the start of onCreate.
        fab.startAnimation(simple_grow);
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Shows the progress bar, starts a fresh listData, and queues a POST to Url. On a response it
     * parses the items, works out the durations and calls showContent. On a network error it only
     * hides the progress bar and shows a toast, so no adapter is attached.
     */
    private void GetContent(final String id, final String from, final String Text, final int anneeUniv, final String Url, final String grpePedag) {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        String tag_string_req = "req_login";
        // These one-element arrays let the anonymous listener change values that a lambda or inner
        // class cannot reassign directly. chargeH starts as "00:00", and cHeure holds the total
        // minutes across all items of this response.
        Dessert dataModel[] = {null};
        final String[] chargeH = {"00:00"};
        final int[] cHeure = {0};

        // This is a new list, while an adapter already built by showContent keeps the list it was
        // given.
        listData =new ArrayList<>();

        StringRequest strReq = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress bar is hidden before parsing, so it also goes away when the JSON
                // turns out to be invalid.
                findViewById(R.id.progressBar).setVisibility(View.GONE);

                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing "error", "error_prof" or "error_msg" key throws JSONException,
                    // which goes to the outer catch; showContent still runs after it.
                    boolean error = jObj.getBoolean("error");
                    boolean error_prof = jObj.getBoolean("error_prof");
                    String error_msg = jObj.getString("error_msg");
                    JSONArray jsonArray = null;

                    if (!error) {
                        jsonArray = jObj.getJSONArray("item");
                        int cCounter = 0;
                        int maxI = 0;
                        // A failure in one item shows a toast and skips that item, and the loop
                        // goes on to the next index.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject anOfficer = jsonArray.getJSONObject(i);
                                String Identification = anOfficer.getString("id");
                                String Lecon = anOfficer.getString("titre");
                                String Temps = anOfficer.getString("sousTitre");
                                String heure_fin = anOfficer.getString("heureFin");
                                String date_lecon = anOfficer.getString("description");
                                // Example: description D, sousTitre "08:00:00", heureFin
                                // "10:30:00" gives "D de 08:00:00 à 10:30:00".
                                String Support = date_lecon + " de " + Temps + " à " + heure_fin;

                                String ddate = (date_lecon + " " + Temps);
                                String ddate2 = (date_lecon + " " + heure_fin);
                                // Both timestamps are built from the same "description" date
                                // joined to the start or end time, so only the time of day
                                // differs. The "HH" pattern reads hours on a 24-hour clock.
                                SimpleDateFormat dates = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                                // Lesson duration stays "00:00" when the dates cannot be parsed
                                String updateHH = "00";
                                String updateMM = "00";
                                // A string that does not match the pattern makes parse throw. The
                                // generic catch below then leaves the lesson duration at "00" and
                                // "00" and the running total unchanged.
                                try {
                                    // method to find the difference between two dates
                                    long d1 = dates.parse(ddate).getTime();
                                    long d2 = dates.parse(ddate2).getTime();
                                    // Math.abs keeps the duration positive even if the end time
                                    // comes before the start time.
                                    long diff = Math.abs(d1 - d2);
                                    // Example: 08:00:00 to 10:30:00 is 9,000,000 ms, so 150
                                    // minutes, which gives 2 hours and 30 minutes, written "02"
                                    // and "30".
                                    long diffMinutes = diff / (60 * 1000);
                                    long diffHour = diffMinutes / 60;
                                    long diffMin = diffMinutes % 60;
                                    updateHH = Long.toString(diffHour);
                                    updateMM = Long.toString(diffMin);
                                    // Pads only single digits to two characters, so a duration of
                                    // 100 hours or more keeps three digits.
                                    if (updateHH.length() == 1) {
                                        updateHH = "0" + updateHH;
                                    }
                                    if (updateMM.length() == 1) {
                                        updateMM = "0" + updateMM;
                                    }
                                    // Running total of the teaching time, in minutes
                                    cHeure[0] += diffMinutes;
                                    // cCounter is reused here as the remaining minutes of the
                                    // running total. Example: a total of 150 plus a 45-minute
                                    // lesson gives 195, so cCounter is 15 and the hours are (195 -
                                    // 15) / 60 = 3, which gives "03:15".
                                    cCounter = (int) (cHeure[0] % 60);
                                    String updateHH2 = Long.toString((long) ((cHeure[0] - cCounter) / 60));
                                    String updateMM2 = Long.toString((long) cCounter);
                                    if (updateHH2.length() == 1) {
                                        updateHH2 = "0" + updateHH2;
                                    }
                                    if (updateMM2.length() == 1) {
                                        updateMM2 = "0" + updateMM2;
                                    }
                                    chargeH[0] = updateHH2 + ":" + updateMM2;
                                } catch (Exception e) {


                                }

                                if (updateHH.length() == 1) {
                                    updateHH = "0" + updateHH;
                                }
                                if (updateMM.length() == 1) {
                                    updateMM = "0" + updateMM;
                                }
                                // With the examples above this reads "02:30 => 03:15". When
                                // parsing fails it reads "00:00 => " followed by the previous
                                // total.
                                String Duee = updateHH + ":" + updateMM + " => " + chargeH[0];

                                // The lesson id comes from the "lesson" array at the same index i
                                // as the item. A missing array, a shorter array or a missing
                                // "idLecon" key throws JSONException, which leaves it at 0.
                                int iidLecon = 0;
                                try {
                                    JSONArray jsonArraylesson = jObj.getJSONArray("lesson");
                                    JSONObject aOfficer = jsonArraylesson.getJSONObject(i);
                                    iidLecon = aOfficer.getInt("idLecon");


                                } catch (JSONException e) {
                                    iidLecon = 0;
                                }

                                // Arguments in order: the id, title, start time, Support text,
                                // lesson id and Duee, all as strings, then two empty strings and
                                // 0.
                                dataModel[0] = new Dessert("" + Identification, "" + Lecon, "" + Temps, "" + Support, "" + iidLecon, "" + Duee, "", "", 0);
                                listData.add(dataModel[0]);
                            } catch (JSONException e) {
                                // The running total is not changed for an item whose fields fail
                                // before the date parse.
                                Toast.makeText(getApplicationContext(), "Erreur: ", Toast.LENGTH_LONG).show();
                            }
                            maxI++;
                        }
                        // maxI counts every pass of the loop, including failed items, so this
                        // toast appears only when the "item" array is empty.
                        if (maxI == 0) {
                            Toast.makeText(getApplicationContext(), "Aucun profil ou filière trouvé", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Error Get Data from server. Get the error message
                        Toast.makeText(getApplicationContext(),
                                "" + error_msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(getApplicationContext(), "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }

                // Runs after success, after a server error message and after a JSON error, so the
                // adapter is attached even when the list is empty.
                showContent();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the response path, this does not call showContent, so no adapter is
                // attached.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // "value" is sent only when from is "prepare". The id, the groupePedag and
                // anneeUniv (as a string) are always sent.
                Map<String, String> params = new HashMap<String, String>();
                if (from.equals("prepare")) {
                    params.put("value", Text);
                }
                params.put("id", id);
                params.put("groupePedag", grpePedag);
                params.put("anneeUniv", anneeUniv + "");
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * The adapter is created only on the first call, and later calls keep it. Each call adds
     * another scroll listener, so calling it again stacks the show and hide animations.
     */
    void showContent() {

        if (simpleRecyclerAdapter == null) {
            simpleRecyclerAdapter = new DessertCalenderAdapter(this, listData, this);
            recyclerView.setAdapter(simpleRecyclerAdapter);
        }

        recyclerView.addOnScrollListener(new MyRecyclerScroll() {
            @Override
            public void show() {
                // show moves the toolbar container and the button back to a translation of 0 with
                // a decelerating curve.
                toolbarContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                if (fadeToolbar) toolbarContainer.animate().alpha(1).setInterpolator(new DecelerateInterpolator(1)).start();
                fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

            @Override
            public void hide() {
                // hide moves the toolbar up by its own height and the button down by its height
                // plus fabMargin, so both leave the screen. The curve speeds up as they go.
                toolbarContainer.animate().translationY(-toolbarHeight).setInterpolator(new AccelerateInterpolator(2)).start();
                if (fadeToolbar) toolbarContainer.animate().alpha(0).setInterpolator(new AccelerateInterpolator(1)).start();
                fab.animate().translationY(fab.getHeight() + fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu choice is handed to AppController.OptionsItem along with the school id, the
        // school label, empty strings and the session manager. Its result is ignored, and the
        // superclass decides the return value.
        AppController.OptionsItem(this,
                this, item, idEcole+"", labelEcole+"", "", "", "", "", "", "",
                "", "", "", "", "", "", sessionManager2);
        return super.onOptionsItemSelected(item);
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppController.NavigationItem(this,
                this, item, idEcole+"", labelEcole+"", "", "", "", "", "", "");
        // Returning false means the navigation view does not show the chosen item as selected.
        return false;
    }
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which this treats as
        // not connected.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }
    @Override
    public void onItemClick(Dessert item) {
    }
    /**
     * Holds the toolbar spinner's titles. Dropdown rows and the closed spinner use different
     * layouts, and tags tell the two kinds of view apart.
     */
    private class MySpinnerAdapter extends BaseAdapter {
        private List<String> mItems = new ArrayList<String>();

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
            // The item id is just the position, which the selection listener's switch also uses.
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Création ou réutilisation de la vue
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            // Définition du TextView à partir de la couche de disposition

            TextView textView = convertView.findViewById(android.R.id.text1);
            // Placement du texte
            textView.setText(getTitle(position));

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Création ou réutilisation de la vue
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_actionbar, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }

            // Définition du TextView à partir de la couche de disposition

            TextView textView = convertView.findViewById(android.R.id.text1);
            // Placement du texte
            textView.setText(getTitle(position));
            return convertView;
        }

        private String getTitle(int position) {
            // A position outside the list gives an empty title instead of throwing.
            return position >= 0 && position < mItems.size() ? mItems.get(position) : "";
        }
    }

}
