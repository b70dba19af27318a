/*
 * Shows the course sessions of one subject as a scrolling list, each row carrying its own length
 * and a running total of time taught. onCreate copies the subject, level, profile and school
 * values from the launching Intent into fields, builds the toolbar spinner and the list, then
 * calls GetContent. GetContent posts to the server and, when the reply arrives, parses each item
 * into a Dessert stored in the static listData before calling showContent, which attaches the
 * adapter and the scroll behaviour. Tapping a row runs onItemClick, which builds a web address
 * from the row title and the stored fields and opens it in WebViewMainActivity. Spinner choices
 * and row taps start another screen only when isInternetConnected reports a network.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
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
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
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
 * Acts as its own row click listener through onItemClick and as the navigation drawer listener.
 * All its state sits in instance fields that onCreate fills once, except the shared static
 * listData.
 */
public class DerouleCoursActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        DessertCalenderAdapter.ItemListener {

    RecyclerView recyclerView;
    /**
     * Created on the first showContent call and kept for later calls.
     */
    DessertCalenderAdapter simpleRecyclerAdapter;

    FrameLayout fab;
    ImageButton fabBtn;
    /**
     * The separate shadow view is only kept below SDK 21; on newer systems onCreate hides it.
     */
    View fabShadow;

    LinearLayout toolbarContainer;
    Toolbar toolbar;
    /**
     * When true, the scroll listener fades the toolbar as well as sliding it.
     */
    boolean fadeToolbar = false;
    /**
     * Pixel height used both as the list's top padding and as the distance the toolbar slides up
     * when hidden.
     */
    int toolbarHeight;
    /**
     * Extra distance added to the fab's own height so a hidden fab moves fully past the bottom
     * edge.
     */
    int fabMargin;

    /**
     * Static, so every instance of this activity shares it. GetContent swaps in a new list before
     * each request, and the response handler fills that list.
     */
    static ArrayList listData = new ArrayList();

    /**
     * Posted to the server as text and put into lesson links; stays 0 when the Intent lacks it.
     */
    int anneeUniv =0;

    /**
     * idMatiere is the id posted by GetContent and appears in every link built in onItemClick.
     */
    String idMatiere= "";
    String titleMatiere= "";
    String subTitleMatiere= "";

    String idNiveau= "";
    /**
     * Posted as groupePedag and appended to every link built in onItemClick.
     */
    String grpePedag= "";
    String titleNiveau= "";
    String subTitleNiveau= "";

    String idProfil= "";
    String titleProfil= "";
    String subTitleProfil= "";

    /**
     * Passed on to EcoleActivity, to setDroit and to the menu and drawer handlers.
     */
    String idEcole = "";
    String labelEcole = "";
    String labelQuatier = "";

    private SQLiteHandler db;
    private SessionManager2 sessionManager2;

    /**
     * Filled from the local database only on the branch where IS_LOGGEDING is false.
     */
    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";

    Context context_this;

    /**
     * Both this field and context_this point at this activity and are set in onCreate.
     */
    Activity activity_this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the layout so it can be started on the fab at the end of onCreate.
        Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.simple_grow );
        setContentView(R.layout.activity_fab_hide);

        // Stays visible until the response or error handler in GetContent hides it.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        // Each key is read only when present, so a missing key keeps the field's default: an empty
        // string, or 0 for anneeUniv.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("anneeUniv")) {
                anneeUniv = extras.getInt("anneeUniv");
            }

            if (extras.containsKey("idMatiere")) {
                idMatiere = extras.getString("idMatiere","");
            }
            if (extras.containsKey("titleMatiere")) {
                titleMatiere = extras.getString("titleMatiere","");
            }
            if (extras.containsKey("subTitleMatiere")) {
                subTitleMatiere = extras.getString("subTitleMatiere","");
            }

            if (extras.containsKey("grpePedag")) {
                grpePedag = extras.getString("grpePedag","");
            }
            if (extras.containsKey("idNiveau")) {
                idNiveau = extras.getString("idNiveau","");
            }
            if (extras.containsKey("titleNiveau")) {
                titleNiveau = extras.getString("titleNiveau","");
            }
            if (extras.containsKey("subTitleNiveau")) {
                subTitleNiveau = extras.getString("subTitleNiveau","");
            }

            if (extras.containsKey("idProfil")) {
                idProfil = extras.getString("idProfil","");
            }
            if (extras.containsKey("titleProfil")) {
                titleProfil = extras.getString("titleProfil","");
            }
            if (extras.containsKey("subTitleProfil")) {
                subTitleProfil = extras.getString("subTitleProfil","");
            }

            if (extras.containsKey("idEcole")) {
                idEcole = extras.getString("idEcole","");
            }
            if (extras.containsKey("labelEcole")) {
                labelEcole = extras.getString("labelEcole","");
            }
            if (extras.containsKey("labelQuatier")) {
                labelQuatier = extras.getString("labelQuatier","");
            }

        }

        sessionManager2 = new SessionManager2(getApplicationContext());
        // checkLoggedIn runs before IS_LOGGEDING is read on the next lines.
        sessionManager2.checkLoggedIn();

        context_this = this;
        activity_this = this;

        // On this branch the stored user's email and id go to setDroit along with the school id,
        // and checkDroit follows.
        if(!sessionManager2.IS_LOGGEDING) {
            db = new SQLiteHandler(getApplicationContext());
            HashMap<String,String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");

            sessionManager2.setDroit(context_this, userEmail, userId, "" + idEcole, "", "");
            sessionManager2.checkDroit();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The order here fixes the spinner positions: 0 subject, 1 level, 2 profile, 3 school. The
        // switch in the listener below relies on it.
        List<String> spinnerTitles = new ArrayList<>();
        spinnerTitles.add(titleMatiere);
        spinnerTitles.add(titleNiveau);
        spinnerTitles.add(titleProfil);
        spinnerTitles.add(labelEcole);

        setSupportActionBar(toolbar);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the toolbar for its layout parameters but attached by hand with
        // MATCH_PARENT, so the spinner fills the toolbar.
        View customNav = inflater.inflate(R.layout.toolbar_spinner, toolbar, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        toolbar.addView(customNav, layoutParams);

        MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter();
        spinnerAdapter.addItems(spinnerTitles);

        Spinner spinner = (Spinner) customNav.findViewById(R.id.toolbar_spinner);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Intent fili_Intent = new Intent(getApplicationContext(), EcoleActivity.class);

                // Position 0 does nothing, so the spinner's own first selection callback does not
                // leave this screen. Positions 1, 2 and 3 each start EcoleActivity with the same
                // three school extras, or show a toast when offline.
                switch (position){
                    case  1://Niveau
                        fili_Intent.putExtra("idEcole", idEcole);
                        fili_Intent.putExtra("labelEcole", labelEcole);
                        fili_Intent.putExtra("labelQuartier", labelQuatier);

                        if (isInternetConnected()) {
                            startActivity(fili_Intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "" + "Pas d'accès à internet! Veuillez vous connecter.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2://Profil
                        fili_Intent.putExtra("idEcole", idEcole);
                        fili_Intent.putExtra("labelEcole", labelEcole);
                        fili_Intent.putExtra("labelQuartier", labelQuatier);

                        if (isInternetConnected()) {
                            startActivity(fili_Intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "" + "Pas d'accès à internet! Veuillez vous connecter.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3://Ecole
                        fili_Intent.putExtra("idEcole", idEcole);
                        fili_Intent.putExtra("labelEcole", labelEcole);
                        fili_Intent.putExtra("labelQuartier", labelQuatier);

                        if (isInternetConnected()) {
                            startActivity(fili_Intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "" + "Pas d'accès à internet! Veuillez vous connecter.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default://case 0
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fabMargin = getResources().getDimensionPixelSize(R.dimen.marg_16dp);
        toolbarHeight = Utils.getToolbarHeight(this);

        toolbarContainer = (LinearLayout) findViewById(R.id.fabhide_toolbar_container);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Only the top padding changes. It equals the toolbar height, so the first row starts
        // below the toolbar.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), toolbarHeight, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // The request type "query" keeps getParams from sending a value field. The reply fills
        // listData and then calls showContent.
        GetContent(idMatiere, "query", "", anneeUniv, AppConfig.URL_SEARCH_DEROULEMENT_COURS, grpePedag);

        fab = (FrameLayout) findViewById(R.id.myfab_main);
        fabBtn = (ImageButton) findViewById(R.id.myfab_main_btn);
        fabShadow = findViewById(R.id.myfab_shadow);

        // Context.getDrawable(int) needs API 21. From that level the ripple background takes the
        // place of the separate shadow view.
        if (Build.VERSION.SDK_INT >= 21) {
            fabShadow.setVisibility(View.GONE);

            fabBtn.setBackground(getDrawable(R.drawable.ripple_accent));
        }
        fab.startAnimation(slideAnimation);
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Posts id, groupePedag and anneeUniv to server_url and returns as soon as the request is
     * queued. Volley then calls one of the two listeners on the main thread, and all list building
     * happens in onResponse.
     */
    private void GetContent(final String id, final String req, final String value, final int anneeUniv, String server_url, final String groupePedag){

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        // One-element arrays let the anonymous listener update values captured from this method,
        // because captured locals must be effectively final. min_enseigner holds the running
        // minute total over all items of one response.
        Dessert[] dataModel = new Dessert[1];
        String[] charged_horaire = {"00:00"};
        int[] min_enseigner = {0};
        // A fresh list for each call, so rows from an earlier response are not mixed in.
        listData = new ArrayList();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, server_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                findViewById(R.id.progressBar).setVisibility(View.GONE);

                try {
                    // error, error_prof and error_msg must all be present. If one is missing, a
                    // JSONException jumps to the outer catch, which shows a toast and still
                    // reaches showContent.
                    JSONObject jObj = new JSONObject(response);

                    boolean error_log = jObj.getBoolean("error");
                    jObj.getBoolean("error_prof");
                    String errorMsg = jObj.getString("error_msg");
                    // Check for error node in json
                    if (error_log) {
                        Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        String key = "item";

                        // Each entry of item becomes one row. An entry missing any of its five
                        // string fields goes to the inner catch, which shows a toast and skips
                        // only that entry.
                        JSONArray resultatsObj = jObj.getJSONArray(key);
                        for (int j = 0 ; j < resultatsObj.length(); j++) {
                            try {
                                JSONObject result = resultatsObj.getJSONObject(j);

                                String id = result.getString("id");
                                String titre = result.getString("titre");
                                String sousTitre = result.getString("sousTitre");
                                String heureFin = result.getString("heureFin");
                                String heureDebut = result.getString("description");

                                // The row text is the date, then "de", the start time from
                                // sousTitre, "à" and the end time from heureFin.
                                String description = heureDebut + " de " + sousTitre + " à " + heureFin;

                                // These defaults hold if parsing fails: minutes and heures stay 0
                                // and the running total is not changed for this item.
                                String Date_1 = "00:00", Date_2 = "00:00";
                                long minutes = 0, heures = 0;
                                try {
                                    Date_1 = heureDebut + " " + sousTitre;
                                    Date_2 = heureDebut + " " + heureFin;

                                    // The pattern is built from the "description" value (a date)
                                    // joined by a space to a time. For example "2019-3-05
                                    // 08:30:00" and "2019-3-05 10:15:00" are 105 minutes apart.
                                    // "HH" is the 24-hour field, so both times are parsed under
                                    // the same rule. Any parse failure drops to the empty catch
                                    // below.
                                    SimpleDateFormat dates = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");

                                    Date convertedDate1 = dates.parse(Date_1);
                                    Date convertedDate2 = dates.parse(Date_2);

                                    // Math.abs keeps the gap positive whichever time is earlier,
                                    // so an end time before the start still counts as time taught.
                                    long diff = Math.abs(convertedDate1.getTime() - convertedDate2.getTime());
                                    minutes = diff / (60 * 1000);

                                    // the running total counts the whole duration of the lesson
                                    min_enseigner[0] += minutes;

                                    // Example: 105 minutes gives heures = (105 - 45) / 60 = 1, and
                                    // minutes becomes 45.
                                    heures = (minutes - (minutes % 60))/60;
                                    minutes = minutes % 60;

                                } catch (Exception e) {
                                }

                                // The running total is formatted after each item. With lessons of
                                // 105 and 50 minutes, the second item brings the total to 155,
                                // giving "2" and "35", padded below to "02:35".
                                String s_minutes = Long.toString(min_enseigner[0]%60);
                                String s_heures = Long.toString((min_enseigner[0] - (min_enseigner[0]%60))/60);

                                // Only one-digit values get a leading zero, so a total of 100
                                // hours or more prints three hour digits.
                                if (s_heures.length() == 1) {
                                    s_heures = "0" + s_heures;
                                }
                                if (s_minutes.length() == 1) {
                                    s_minutes = "0" + s_minutes;
                                }
                                charged_horaire[0] = s_heures + ":" + s_minutes;

                                // The same two variables are reused for this item's own duration.
                                s_minutes = Long.toString(minutes);
                                s_heures = Long.toString(heures);

                                if (s_heures.length() == 1) {
                                    s_heures = "0" + s_heures;
                                }
                                if (s_minutes.length() == 1) {
                                    s_minutes = "0" + s_minutes;
                                }

                                // For example "00:50 => 02:35": this lesson's length, then the
                                // total up to and including it. A failed parse gives "00:00"
                                // followed by the unchanged total.
                                String _timer = s_heures + ":" + s_minutes + " => " + charged_horaire[0];

                                // idLecon comes from a separate lesson array read at the same
                                // index j. If that array is missing or shorter, or the entry lacks
                                // idLecon, the value stays 1.
                                int idLecon = 1;
                                try {
                                    JSONArray resultatsObjCurs = jObj.getJSONArray("lesson");
                                    JSONObject resultTNext = resultatsObjCurs.getJSONObject(j);
                                    idLecon = resultTNext.getInt("idLecon");
                                } catch (Exception e) {
                                }

                                // Each Dessert is added to listData at once, so overwriting the
                                // one slot on the next item loses nothing. idLecon is the fifth
                                // argument and the timer text the sixth.
                                dataModel[0] = new Dessert("" + id, "" + titre, "" + sousTitre, "" + description, "" + idLecon, "" + _timer, "", "", 0);
                                listData.add(dataModel[0]);
                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(), "Erreur: ", Toast.LENGTH_LONG).show();
                            }
                        }
                        // An empty item array shows a toast but still goes on to showContent,
                        // which binds an empty list.
                        if (resultatsObj.length() == 0) {
                            Toast.makeText(getApplicationContext(), "Aucun profil ou filière trouvé", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }
                // Reached after both success and a top-level JSON failure, so the adapter is
                // attached even when parsing stopped early.
                showContent();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                findViewById(R.id.progressBar).setVisibility(View.GONE);

                Toast.makeText(getApplicationContext(),
                        "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the request url
                Map<String, String> params = new HashMap<String, String>();

                // value is sent only for the "prepare" request type. The call in onCreate passes
                // "query", so it sends only id, groupePedag and anneeUniv.
                if (req.equals("prepare")) {
                    params.put("value", value);
                }
                params.put("id", id);
                params.put("groupePedag", groupePedag);
                params.put("anneeUniv", "" + anneeUniv);
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Attaches the adapter only when none exists yet, then registers a scroll listener that slides
     * the toolbar and the fab away on hide and back on show.
     */
    void showContent()
    {
        if(simpleRecyclerAdapter==null)
        {
            simpleRecyclerAdapter = new DessertCalenderAdapter(this, listData, this);
            recyclerView.setAdapter(simpleRecyclerAdapter);
        }
        recyclerView.addOnScrollListener(new MyRecyclerScroll() {
            @Override
            public void show() {

                // show returns both views to a translation of 0 with a decelerating motion.
                toolbarContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                if(fadeToolbar) toolbarContainer.animate().alpha(1).setInterpolator(new DecelerateInterpolator(1)).start();

                fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }
            @Override
            public void hide() {

                // Moving up by toolbarHeight puts the toolbar just above the top edge. The fab
                // moves down by its own height plus fabMargin, so it clears the bottom.
                toolbarContainer.animate().translationY(-toolbarHeight).setInterpolator(new AccelerateInterpolator(2)).start();
                if(fadeToolbar) toolbarContainer.animate().alpha(0).setInterpolator(new AccelerateInterpolator(1)).start();

                fab.animate().translationY(fab.getHeight()+fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppController.OptionsItem(this, this, item, ""+idEcole, ""+labelEcole, "", "", "", "", "", "", "", "", "", "", "", "", sessionManager2);
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppController.NavigationItem(this, this, item, ""+idEcole, ""+labelEcole, "", "", "", "", "", "");
        return false;
    }

    @Override
    public void onItemClick(Dessert item) {
        Intent appInfo = new Intent(getApplicationContext(), WebViewMainActivity.class);

        String urlLien = "";
        if (item.getTitle().equals("DEVOIRS")) {
            urlLien = AppConfig.ROOT_LINK + "/exosMatiereUnivAPoster.php?idMatiere=" + idMatiere + "&typeExos=Devoirs&groupePedag=" + grpePedag;
        }
        else if (item.getTitle().equals("EXERCICES")) {
            urlLien = AppConfig.ROOT_LINK + "/exosMatiereUnivAPoster.php?idMatiere=" + idMatiere + "&typeExos=Exercice d'une matière&groupePedag=" + grpePedag;
        }
        else if (item.getTitle().equals("QUIZ")) {
            urlLien = AppConfig.ROOT_LINK + "/affQcmMatiereUniv_2.php?idMatiere=" + idMatiere + "&groupePedag=" + grpePedag + "&type=qcmUniv";
        }
        else {
            // Every title other than the three fixed ones is treated as a lesson.
            urlLien = AppConfig.ROOT_LINK + "/univLecon.php?idLecon=" + item.getId() + "&titre=" + item.getTitle() + "&groupePedag=" + grpePedag + "&anneeUniv=" + anneeUniv + "&idProf=" + item.get_subItem_Description();
            // Only lesson rows also pass the chapter id, title and subtitle extras.
            appInfo.putExtra("idChapitre", item.getId());
            appInfo.putExtra("titleChapitre", item.getTitle());
            appInfo.putExtra("subTitleChapitre", item.getSubTitle());
        }


        // Every branch passes the built link as url_fiche with the full subject, level, profile
        // and school context below, so the next screen gets the same values this one received.
        appInfo.putExtra("url_fiche", urlLien);

        appInfo.putExtra("idMatiere", idMatiere);
        appInfo.putExtra("titleMatiere", titleMatiere);
        appInfo.putExtra("subTitleMatiere", subTitleMatiere);

        appInfo.putExtra("idNiveau", idNiveau);
        appInfo.putExtra("titleNiveau", titleNiveau);
        appInfo.putExtra("subTitleNiveau", subTitleNiveau);

        appInfo.putExtra("idProfil", idProfil);
        appInfo.putExtra("titleProfil", titleProfil);
        appInfo.putExtra("subTitleProfil", subTitleProfil);

        appInfo.putExtra("idEcole", idEcole);
        appInfo.putExtra("labelEcole", labelEcole);
        appInfo.putExtra("labelQuartier", labelQuatier);

        // Offline taps show a short toast and nothing is started.
        if (isInternetConnected()) {
            startActivity(appInfo);
        } else {
            Toast.makeText(getBaseContext(), "Veuillez vous connectez à internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the NetworkInfo API. With no active network it returns false; otherwise it returns that
     * network's connected state.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return activeNetwork.isConnected();
        }
        return false;
    }

    /**
     * Holds the toolbar spinner's titles. Both the closed view and the drop-down rows show the
     * string at the given position.
     */
    private class MySpinnerAdapter extends BaseAdapter
    {
        private List<String> mItems = new ArrayList<String>();

        public void clear()
        {
            mItems.clear();
        }

        public void addItems(List<String> items)
        {
            mItems.addAll(items);
        }


        @Override
        public int getCount()
        {
            return mItems.size();
        }


        @Override
        public Object getItem(int position)
        {
            return mItems.get(position);
        }


        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, because the titles carry no ids of their own.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Views are tagged by layout kind, so a recycled drop-down row is never reused as the
            // closed view. A mismatched tag forces a fresh inflate.
            if(convertView==null || !convertView.getTag().toString().equals("NON_DROPDOWN"))
            {
                convertView = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_actionbar, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            return convertView;
        }


        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            // Same tag check as getView, with the drop-down layout and tag.
            if(convertView==null || !convertView.getTag().toString().equals("DROPDOWN"))
            {
                convertView = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));

            return convertView;
        }


        /**
         * A position out of range gives an empty title instead of throwing.
         */
        private String getTitle(int position)
        {
            return position>=0 && position<mItems.size() ? mItems.get(position) : "";
        }
    }
}
