/*
 * Shows the subscription screen for a subject upgrade. onCreate picks a French or English layout
 * from the school id passed in the launching intent, fills the header from the member row stored
 * in SQLite, and wires a button that opens the subscription web page in a browser when a network
 * is active. The drawer routes to home, notifications, scores, parent lists or the school event
 * page, and the options menu logs out by resetting the session and deleting the stored members
 * before opening the login screen. Two static helpers query the local subscription table for other
 * screens and do not need this activity to be running.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;

import java.util.Arrays;
import java.util.HashMap;

public class AbonnementActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Looked up once in onCreate and used by onNavigationItemSelected to close the drawers after
     * any choice.
     */
    private DrawerLayout drawer;
    private SQLiteHandler db;
    /**
     * These user fields are filled from db.getUserDetails in onCreate and again in
     * onCreateOptionsMenu.
     */
    String userId = "";
    String userName = "";
    /**
     * Stays "0" when the intent carries no idEcole; the value is forwarded to the events URL and
     * to the parent list screen.
     */
    String idEcole = "0";
    String userSurname = "";
    String userEmail = "";
    TextView userNameSurnameView;
    TextView userEmailView;
    ImageView userImgProfilView;
    Toolbar toolbar;
    private  Button btnAbonnement;
    private TextView textInfoAbonnementView;
    /**
     * Holds this activity; logoutUser passes it to setDroit.
     */
    Context context_this;
    Activity activity_this;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context_this= this;
        activity_this = this;
        // Extras are null when the activity is started without any, so each key check below guards
        // against null first.
        Bundle extras = getIntent().getExtras();
        String idMatiere = "0";
        String idEcoleExtra = "0";

        if ( extras!=null && extras.containsKey("idMatiere") )
        {
            // getString returns "0" when the key is absent or maps to null, so idMatiere always
            // ends up a non-null String.
            idMatiere = ""+extras.getString("idMatiere","0");
        }
        if ( extras!=null && extras.containsKey("idEcole") )
        {
            idEcoleExtra = ""+extras.getString("idEcole","0");
            idEcole = idEcoleExtra;
        }
        //----------définir le gestionnaite de la langue en fonction de ecole
        if (Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcoleExtra)){
            setContentView(R.layout.activity_abonnement_ang);
        }else{
            setContentView(R.layout.activity_abonnement_fr);
        }

        // The toolbar lives in the layout just inflated, so it can only be found and set as action
        // bar after setContentView.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //--------
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        userNameSurnameView = (TextView) findViewById(R.id.name_abonn);
        userEmailView = (TextView) findViewById(R.id.email_abonn);
        btnAbonnement = (Button) findViewById(R.id.btnAbonnement);
        textInfoAbonnementView = (TextView) findViewById(R.id.textInfoAbonnement);
        // Kept in a field so onCreateOptionsMenu can read the user details again.
        db = new SQLiteHandler(getApplicationContext());
        // Fetching user details from sqlite
        HashMap<String, String> user = db.getUserDetails();
        // A key missing from the stored row gives null, which the concatenation below prints as
        // "null".
        userName = user.get("Nom");
        userSurname = user.get("Prenom");
        userEmail = user.get("E_Mail");
        userId = user.get("id");
        //---------------
        String nom = userName+" "+userSurname;
        String eMail = userEmail+" (sur: www.site-ecole.example)";
        //------------------
        userNameSurnameView.setText(nom);
        userEmailView.setText(eMail);
        // The string resource holds HTML markup; API 24 and later use fromHtml with flags 0, and
        // older devices use the single-argument form.
        String texte = this.getString(R.string.btn_txt_abonnement_fr);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            textInfoAbonnementView.setText(Html.fromHtml(texte, 0));
        } else {
            textInfoAbonnementView.setText(Html.fromHtml(texte));
        }
        //evenement de click du bouton abonnement (sans idApprenant)
        final String idMatiereFinal = idMatiere;//rendre la variable idMatiere final
        btnAbonnement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String intentUrl = "";
                // Connectivity is checked on each click rather than once in onCreate, so a network
                // gained after the screen opened is seen.
                boolean connect = isInternetConnected();
                if(connect) {
                    //creation du lien d'abonnement en fonction de la matiere
                    intentUrl = AppConfig.ROOT_LINK+"/abonnement/?type=miseNiveau&idMatiere="+idMatiereFinal;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl));
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(),"Veuillez vous connecter pour faire l'abonnement!",Toast.LENGTH_LONG).show();
                }

            }
        });
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_abonnement);
        fab.hide();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //--------------------
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's menu icon; syncState matches the icon to
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a closed drawer lets back leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Besides inflating the menu, this re-reads the user and fills the views with ids
     * userNameSurnameView, userEmailView and imageView, reassigning the fields that onCreate set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Fetching user details from sqlite
        HashMap<String, String> user = db.getUserDetails();
        userName = user.get("Nom");
        userSurname = user.get("Prenom");
        userEmail = user.get("E_Mail");
        userId = user.get("id");
        //---------------
        String nom = userName+" "+userSurname;

        //------------------
        userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
        userNameSurnameView.setText(nom);
        userEmailView = (TextView) findViewById(R.id.userEmailView);
        userEmailView.setText(userEmail);
        //----------
        userImgProfilView=(ImageView)findViewById(R.id.imageView);
        // The avatar URL is built from the user id. For example, userId "12" gives ROOT_LINK +
        // "/telratroMembre/membre12_262.png". A null id becomes "membrenull_262.png" and shows the
        // placeholder.
        String profilImageLink = AppConfig.ROOT_LINK+"/telratroMembre/"+"membre"+userId+"_262"+".png";
        // Glide shows a half-size thumbnail first, crops the image to a circle and caches it on
        // disk.
        Glide.with(this)
                .load(profilImageLink)
                .crossFade()
                .thumbnail(0.50f)
                .placeholder(R.drawable.profile_icon_90)
                .bitmapTransform(new CircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userImgProfilView);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_deconnecter) {
            logoutUser();
        }

        return super.onOptionsItemSelected(item);
    }


    //------------------
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch starts a screen without finishing this one, so back returns here; an id
        // matching no branch only closes the drawer.
        if (id == R.id.nav_home) {
            Intent myIntent0 = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(myIntent0);
        } else if (id == R.id.nav_evenement) {
            //ouvrir la page des evenements de l'ecole
            String intentUrl = AppConfig.ROOT_LINK+"/telratro_fr/event/"+"?idEcole="+idEcole;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl));
            startActivity(intent);

        } else if (id == R.id.nav_notifications) {
            //afficher les notifications

            Intent myIntent5 = new Intent(getApplicationContext(),NotificationActivity.class);
            startActivity(myIntent5);

        } else if (id == R.id.nav_score) {
            //voir tous les scores par apprenant
            Intent myIntent1 = new Intent(getApplicationContext(),ExosPlayListeActivity.class);
            startActivity(myIntent1);

        }else if (id == R.id.nav_parents) {
            //lister tous les parents
            Intent myIntent5 = new Intent(getApplicationContext(),ParentListeActivity.class);
            myIntent5.putExtra("idEcole", ""+idEcole);
            startActivity(myIntent5);
        }
        // Runs for every item, and returning true marks the item as selected.
        drawer.closeDrawers();
        return true;
    }
    //---------------------
    private void logoutUser() {
        // Logout clears the login flags, replaces the rights with fixed placeholder values,
        // deletes all member rows, then opens login and finishes this activity so back cannot
        // return to it.
        SessionManager2 session = new SessionManager2(getApplicationContext());
        boolean[] loginsValues = {false,false,false};
        session.setLogin(false,loginsValues);
        session.setDroit(context_this,"byby@byby@byby",
                                            "byby@byby@byby","0","0","");

        SQLiteHandler db = new SQLiteHandler(getApplicationContext());

        //suppression de toutes les lignes de la table membre
        db.deleteUsers();

        // Launching the login activity
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }
    //---------methode qui teste la conexion à internet
    private boolean isInternetConnected(){
        // getActiveNetworkInfo returns null when there is no default network; the null check makes
        // that case return false.
        boolean syncBool = false;
        ConnectivityManager connectivityManager = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            //is connected
            syncBool = true;
        }
        return syncBool;
    }

    //---------methode qui retourne les abonnements correspondant aux conditions
    public static HashMap<String, String> getAbonnement_array(Context contexteActivity, Activity activiteActivity, String[] conditionArray,
                                                               String valeurCondition, String valeurCondition_1,String nbrArg){
        // Both static helpers open the same database file and table through
        // Utils.getDataBaseManager with the same arguments.
        String[] DATABASE_TABLE_ROW = AppConfig.ABONNEMENT_TABLE_ROW;
        DataBaseManager entryMn = Utils.getDataBaseManager(contexteActivity, ""+"magoenetmz508.db",
                3,"t_abonnement_mise_niveau",DATABASE_TABLE_ROW);
        HashMap<String, String> array = new HashMap<String, String>();
        // An empty condition array skips the query and returns error_msg with nbrData "0", so
        // callers can read nbrData in both cases.
        if (conditionArray.length >0){
            // The "" + prefixes turn null condition values into the string "null" before they
            // reach the query.
            array = entryMn.getEntry("ByArrayEntry",DATABASE_TABLE_ROW,conditionArray,
                    ""+"t_abonnement_mise_niveau",0,0,0,
                    0,3,0,""+valeurCondition,""+
                            valeurCondition_1,""+nbrArg,"");
        }else {
            array.put("error_msg","Erreur! pas d'élément correspondant");
            array.put("nbrData",0+"");
        }
        return array;
    }
    //--------------
    //---------methode qui verifie si l'element est abonné
    public static boolean estAbonne(Context contexteActivity, String id, String idM){
        boolean estabonne = false;
        String[] DATABASE_TABLE_ROW = AppConfig.ABONNEMENT_TABLE_ROW;
        DataBaseManager entryMn = Utils.getDataBaseManager(contexteActivity, ""+"magoenetmz508.db",
                3,"t_abonnement_mise_niveau",DATABASE_TABLE_ROW);
        //recuperer les apprenants correspondants puis verifier l'abonnement du premier
        String[] inputApprenantTableRowData = AppConfig.APPRENANT_MISE_NIVEAU_TABLE_ROW;
        // Learners are looked up by id and idM; for example, when nbrData is "2", the key read is
        // APPRENANT_MISE_NIVEAU_TABLE_ROW[1] + "_0", the value of that column for the first
        // learner, and only that learner's subscription is checked.
        HashMap<String, String> array = MiseNiveauActivity.getListeApprenant_2(contexteActivity,""+id,""+idM);
        // nbrData must hold an integer string for parseInt; a count of zero leaves the result
        // false.
        if(Integer.parseInt(""+array.get("nbrData"))>0){
            estabonne = entryMn.estAbonne(""+array.get(inputApprenantTableRowData[1]+"_"+"0"));
        }
        // False when no learner matches, otherwise whatever the manager's estAbonne reports for
        // the first learner.
        return estabonne;
    }
    //--------------

}
