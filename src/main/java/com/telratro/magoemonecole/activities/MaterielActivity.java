/*
 * Shows one item of equipment on a detail screen. Values from the starting intent fill a four-row
 * list under a collapsing toolbar, whose header image is fetched by item id. idEcole, labelEcole,
 * typeApprenant and labelQuartier are kept in static fields and passed to AppController with every
 * options or drawer selection. Scrolling the app bar more than 200 pixels from full expansion
 * flips appBarExpanded and asks for the menu to be rebuilt.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.Dessert;

import java.util.ArrayList;
import java.util.HashMap;

public class MaterielActivity extends AppCompatActivity
        implements DessertAdapter.ItemListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by the offset listener in onCreate; it is true while the bar is within 200 px of full
     * expansion.
     */
    private boolean appBarExpanded = true;
    private CollapsingToolbarLayout collapsingToolbar;
    String idMateriel="";
    String labelMateriel="";
    /**
     * Read with getInt, so the caller must put quantite as an int; a value stored under another
     * type gives the default 0.
     */
    int quantite=0;
    String etat="";
    String description="";


    private RecyclerView recyclerView;
    Context context_this;
    Activity activity_this;

    private SQLiteHandler db;
    private SessionManager2 sessionManager2;
    String userId="";
    String userName="";
    String userSurname="";
    String userEmail="";

    /**
     * These fields are static, so they outlive the activity instance: an intent without one of
     * these keys keeps whatever value an earlier MaterielActivity set.
     */
    private static String idEcole="";
    private static String labelEcole="";
    private static String typeApprenant="";
    private static String labelQuartier="";
    /**
     * Holds the rows for the adapter; each GetContent call replaces it with a new list.
     */
    private static ArrayList arrayElement=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animate_toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        ImageView imageView = (ImageView) findViewById(R.id.header);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);


        recyclerView = (RecyclerView) findViewById(R.id.scrollableview);
        // Shown here and hidden again in GetContent, which runs later in this same onCreate call.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        FloatingActionButton sendMessageButton = (FloatingActionButton) findViewById(R.id.sendMessageButton);

        sendMessageButton.hide();

        //get extras from intent
        Bundle extras = getIntent().getExtras();
        // Each field is taken only when its key is present; otherwise the field keeps its default,
        // or for the static fields its earlier value.
        if(extras !=null) {
            if(extras.containsKey("idMateriel")) {
                idMateriel = extras.getString("idMateriel", "");
            }
            if(extras.containsKey("labelMateriel")) {
                labelMateriel = extras.getString("labelMateriel", "");
            }
            if(extras.containsKey("quantite")) {
                quantite = extras.getInt("quantite",0);
            }
            if(extras.containsKey("etat")) {
                etat = extras.getString("etat", "");
            }

            if(extras.containsKey("description")) {
                description =extras.getString("description", "");
            }


            if(extras.containsKey("idEcole")) {
                idEcole =extras.getString("idEcole", "");
            }
            if(extras.containsKey("labelEcole")) {
                labelEcole =extras.getString("labelEcole", "");
            }
            if(extras.containsKey("typeApprenant")) {
                typeApprenant =extras.getString("typeApprenant", "");
            }

            if(extras.containsKey("labelQuartier")) {
                labelQuartier =extras.getString("labelQuartier", "");
            }
        }
        sessionManager2=new SessionManager2(getApplicationContext());
        sessionManager2.checkLoggedIn();
        context_this=this;
        activity_this=this;
        // The user row is loaded, and rights are set with idEcole in the fourth position, only
        // when IS_LOGGEDING is false after checkLoggedIn; otherwise db stays null.
        if(!sessionManager2.IS_LOGGEDING){
            // SqLite database handler
            db = new  SQLiteHandler(getApplicationContext());

            HashMap<String, String> user = db.getUserDetails();
            String Nom = user.get("Nom");
            String Prenom = user.get("Prenom");
            String emailUser = user.get("E_Mail");
            String id =user.get("id");
            userName =Nom;
            userSurname =Prenom;
            userEmail =emailUser;
            userId =id;
            sessionManager2.setDroit(
                    context_this,
                    userEmail,
                    userId,
                    ""+idEcole,
                    "",
                    "");
            sessionManager2.checkDroit();
        }

        // The header path is built from the item id; id 4, for example, gives
        // /salleClasseStock/salleClasseStock_4.png under ROOT_LINK, and the header drawable shows
        // until the image loads.
        String imgHeader=""+ AppConfig.ROOT_LINK+"/salleClasseStock/salleClasseStock_"+idMateriel+".png";
        Glide.with(this)
                .load(imgHeader)
                .crossFade()
                .thumbnail(0f)
                .placeholder(R.drawable.header)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        collapsingToolbar.setTitle(labelMateriel);
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        GetContent();
        // Fires on every change of the bar offset and calls invalidateOptionsMenu in both
        // branches, so onPrepareOptionsMenu runs again each time.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) > 200) {
                    appBarExpanded = false;
                    MaterielActivity.this.invalidateOptionsMenu();
                } else {
                    appBarExpanded = true;
                    MaterielActivity.this.invalidateOptionsMenu();
                }
            }
        });
    }





    /**
     * Builds four label/value rows, all keyed by idMateriel, then binds them; quantite is turned
     * into text, so 3 shows as "3".
     */
    private void GetContent() {
        arrayElement=new ArrayList<>();
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        arrayElement.add(new Dessert(""+idMateriel,"Désignation","",""+labelMateriel,"","","","",0));
        arrayElement.add(new Dessert(""+idMateriel,"Quantité","",""+quantite,"","","","",0));
        arrayElement.add(new Dessert(""+idMateriel,"Etat","",""+etat,"","","","",0));
        arrayElement.add(new Dessert(""+idMateriel,"Description","",""+description,"","","","",0));

        showContent();
    }
    void showContent(){
        DessertAdapter adapter = new DessertAdapter(this, arrayElement, this);
        recyclerView.setAdapter(adapter);
    }

    private Menu collapsedMenu;
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(collapsedMenu);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ecole, menu);
        // Kept so that onPrepareOptionsMenu can refer to the inflated menu.
        this.collapsedMenu = menu;
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handling is delegated to AppController with the four school fields and the session
        // manager, the other text arguments left empty; the item then also goes to the superclass.
        AppController.OptionsItem(
                this,
                this,
                item,
                ""+idEcole,
                ""+labelEcole,
                "" + typeApprenant,
                "" + labelQuartier,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                sessionManager2
                );
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false if the ConnectivityManager is null or no active network is connected.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            } else {

                return false;
            }
        } else {
            return false;
        }
    }



    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // After labelEcole the arguments come as labelQuartier, then typeApprenant, the opposite
        // order to the OptionsItem call; returning false leaves the tapped drawer item unselected.
        AppController.NavigationItem(
                this,
                this,
                item,
                "" + idEcole,
                "" + labelEcole,
                "" + labelQuartier,
                "" + typeApprenant,
                "",
                "",
                "",
                ""
        );

        return false;
    }

    @Override
    public void onItemClick(Dessert item) {

    }
}
