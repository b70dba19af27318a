/*
 * Lists the signed-in user's notifications and posts system notifications for incoming messages.
 * onCreate reads school extras, checks the session, and wires the drawer, the contact button and
 * the first fetch. afficheListeNotification posts the user's email, builds ListNotificationModel
 * entries from two parallel JSON arrays, and passes them to showMessage. That method binds them to
 * the RecyclerView. A tapped item opens NotificationViewActivity through onItemClick.
 * pushNotification and getBitmapfromUrl are static, so code outside this activity can build and
 * post a notification whose tap reopens this screen.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.AutoFitGridLayoutManager;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.ListNotificationModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the drawer's navigation listener and as the item-click listener for
 * ListNotificationAdapter, so the adapter built in showMessage gets this activity as its callback.
 */
public class NotificationActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ListNotificationAdapter.ItemListener {
    /**
     * These fields are static, so their values are shared by every instance and survive later
     * launches in the same process. A launch without a given extra keeps the value set by an
     * earlier launch. url is passed to afficheListeNotification, which posts to
     * AppConfig.URL_NOTIFICATION and does not read its argument.
     */
    private static String url, idEcole="0", labelEcole="", labelQuartier="", typeApprenant="";

    private RecyclerView recycleView;
    private TextView noExosView;
    ImageView userImgProfilView;
    TextView userEmailView;

    FloatingActionButton fab;
    private ProgressDialog pDialog;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private SQLiteHandler db;
    /**
     * Rebuilt as a new list on each successful response, then handed to the adapter in
     * showMessage.
     */
    ArrayList<ListNotificationModel> StringArrayListNotificationModel;
    private SessionManager2 sessionManager2;
    /**
     * These stay empty strings when the session check fails, so the drawer header built in
     * onCreateOptionsMenu then shows blank text.
     */
    String  USER_ID="", USER_NAME="", USER_SURNAME="", USER_EMAIL="", USER_SEX="", USER_TELEPHONE="", USER_EMAILSECOURS="";
    Context context_this;
    Activity activity_this;
    TextView userNameSurnameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context_this = this; activity_this= this ;
        setContentView(R.layout.activity_notification);
        try {
            // Lets Google Play services update the security provider. Any of the caught failures
            // are only printed, so the activity goes on with the platform's default provider.
            ProviderInstaller.installIfNeeded(context_this);
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers, trust managers and random source make the TLSv1.2 context use the
            // platform defaults.
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException
                | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar_notification);
        recycleView = (RecyclerView) findViewById(R.id.listNotificationRecyclerView);
        noExosView = (TextView) findViewById(R.id.noNotificationView);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_notification);
        setSupportActionBar(toolbar);
        // Each extra is read only when its key is present. getString with a default of "" returns
        // "" when the key maps to null.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("idEcole")) idEcole=bundle.getString("idEcole","");
            if(bundle.containsKey("labelEcole")) labelEcole=bundle.getString("labelEcole","");
            if(bundle.containsKey("labelQuartier")) labelQuartier=bundle.getString("labelQuartier","");
            if(bundle.containsKey("typeApprenant")) typeApprenant=bundle.getString("typeApprenant","");
        }
        db = new SQLiteHandler(context_this);
        // Read before the session check, and used only in the logged-in branch.
        HashMap<String, String> user = db.getUserDetails();
        sessionManager2 = new SessionManager2(context_this);
        sessionManager2.checkLoggedIn();
        // When the session is not logged in, control goes to AppController.logoutUser with a
        // LoginActivity intent. The FAB, the drawer toggle and the list fetch are then not set up.
        // drawerLayout, read by onBackPressed and onNavigationItemSelected, was already assigned
        // above.
        if(!sessionManager2.IS_LOGGEDING){
            Intent intent = new Intent(context_this, LoginActivity.class);
            AppController.logoutUser(context_this, intent, activity_this, sessionManager2);
        }
        else {
            USER_NAME = user.get("Nom");
            USER_SURNAME = user.get("Prenom");
            USER_EMAIL = user.get("E_Mail");
            USER_ID=user.get("id");
            USER_SEX=user.get("Sexe");
            USER_TELEPHONE=user.get("Telephone");
            USER_EMAILSECOURS=user.get("emailSecour");
            fab = (FloatingActionButton) findViewById(R.id.fab_notification);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening contacts needs a connection. Offline, a toast is shown and nothing
                    // starts.
                    if (isInternetConnected()) {
                        startActivity(new Intent(context_this,ContactsActivity.class));
                    } else {
                        Toast.makeText(context_this, "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // This local variable shadows the field but looks up the same view id, so both refer
            // to the same drawer.
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_notification);
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(activity_this, drawerLayout, toolbar,R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            // syncState makes the toolbar's hamburger icon match whether the drawer is open or
            // closed.
            actionBarDrawerToggle.syncState();
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // The list is fetched only when a network is connected. Offline, no request is sent
            // and the RecyclerView gets no adapter.
            if (isInternetConnected())
                afficheListeNotification(url);
        }
    }
    @Override
    public void onBackPressed() {
        // Closes an open drawer first. Only a back press with the drawer closed leaves the
        // activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource depends on the session flag checked in onCreate. The drawer header
        // views are filled here, after the menu is inflated.
        if(sessionManager2.IS_LOGGEDING) getMenuInflater().inflate(R.menu.menu_main, menu);
        else getMenuInflater().inflate(R.menu.menu_main_login, menu);
        String userNS=USER_NAME+" "+USER_SURNAME;
        userNameSurnameView = (TextView) findViewById(R.id.userNameSurnameView);
        userNameSurnameView.setText(userNS);
        userEmailView = (TextView) findViewById(R.id.userEmailView);
        userEmailView.setText(USER_EMAIL);
        userImgProfilView = (ImageView) findViewById(R.id.imageView);
        // Builds the profile picture address from the user id. For example, USER_ID "42" gives
        // ROOT_LINK + "/telratroMembre/membre42_262.png".
        String URL_IMG_PROFIL = AppConfig.ROOT_LINK+"/telratroMembre/membre"+USER_ID+"_262.png";
        // Glide shows the placeholder first, then a half-size thumbnail, then the full image. The
        // image is cropped to a circle and cached on disk.
        Glide.with(activity_this)
                .load(URL_IMG_PROFIL)
                .crossFade()
                .thumbnail(0.5f)
                .placeholder(R.drawable.profile_icon_90)
                .bitmapTransform(new CircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userImgProfilView);
        return true;
    }
    /**
     * Posts one message notification from a data map with keys idMessage, emailEditeur,
     * prenomEditeur, nomEditeur, idEditeur, imgUrl, titre and message. ""+map.get(...) turns a
     * missing key into the text "null" rather than null.
     */
    public static void pushNotification(Context context_this, NotificationManagerCompat notificationManagerCompat, Map<String, String> map){
        int id=1;
        try {
            // The notification id comes from idMessage, so a notification with the same message id
            // replaces the earlier one. Parse failures, including a missing key (parsed as
            // "null"), fall back to id 1.
            id = Integer.parseInt(""+map.get("idMessage"));
        } catch (Exception e){ }
        Intent intent = new Intent(context_this, NotificationActivity.class);
        intent.putExtra("idMessage", ""+map.get("idMessage"));
        intent.putExtra("emailEditeur", ""+map.get("emailEditeur"));
        // The display name is "prenom nom" here. onItemClick builds "Nom Prenom" for the same
        // extra.
        intent.putExtra("nomEditeur", ""+map.get("prenomEditeur")+" "+map.get("nomEditeur"));
        intent.putExtra("idEditeur", ""+map.get("idEditeur"));
        // The request code is fixed at 456, so each call cancels the previous PendingIntent of
        // this form and issues a new one with the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context_this, 456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // On Android 8.0 and later the notification is shown only if a channel with id "channel1"
        // exists. The large icon is downloaded synchronously by getBitmapfromUrl on the calling
        // thread before build runs.
        Notification notification = new NotificationCompat.Builder(context_this, "channel1")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.app_logo_50)
                .setLargeIcon(getBitmapfromUrl(context_this,""+map.get("imgUrl"), R.drawable.profile_icon_36))
                .setContentTitle(map.get("titre"))
                .setContentText(map.get("message"))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setAutoCancel(true)
                .build();
        notificationManagerCompat.notify(id, notification);
    }
    /**
     * Downloads and decodes an image. Any exception, such as a malformed URL (including the text
     * "null") or an I/O failure, is caught and answered with the bundled drawable idDefault. A
     * stream that is not a decodable image makes decodeStream return null, and that null is
     * returned.
     */
    public static Bitmap getBitmapfromUrl(Context context_this, String imageUrl, int idDefault)
    {
        Resources resources = context_this.getResources();
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(resources, idDefault);
        }
        return bitmap;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hands menu handling to AppController with the school context and blank values for the
        // remaining arguments. In this call typeApprenant comes before labelQuartier; in the
        // NavigationItem call below the two swap places.
        AppController.OptionsItem(activity_this,  context_this,  item, ""+idEcole, ""+labelEcole,
                ""+typeApprenant, ""+labelQuartier, "", "","", "", "",""
                , "", "","", "", sessionManager2);
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppController.NavigationItem(activity_this,  context_this,  item, ""+idEcole, ""+labelEcole,
                ""+labelQuartier, ""+typeApprenant, "", "", "", "");
        // Closes the drawer after handing the selection to AppController.NavigationItem.
        drawerLayout.closeDrawers();
        return true;
    }
    /**
     * Returns true only when there is an active network and it reports connected.
     * getActiveNetworkInfo returns null when no default network exists.
     */
    public boolean isInternetConnected(){
        boolean msgTestConnection=false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            msgTestConnection=true;
        }else{
            msgTestConnection=false;
        }
        return msgTestConnection;
    }
    void afficheListeNotification(String url){
        // The dialog cannot be cancelled by the user. Both the success and the error listener
        // dismiss it.
        final ProgressDialog loading = ProgressDialog.show(context_this,"Patienter SVP...", " ...", false,false);
        RequestQueue rq = Volley.newRequestQueue(context_this);
        rq.getCache().clear();
        rq.stop();
        // Posts the signed-in user's email as emailDestinataire. The request goes to
        // AppController's shared queue, tagged "req_login", not to the local rq.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_NOTIFICATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Missing "error" or "error_msg" keys throw. The outer catch then swallows the
                    // whole response, so no list is shown.
                    boolean error = jsonObject.getBoolean("error");
                    String error_msg = jsonObject.getString("error_msg");
                    if (!error) {
                        // Entry i of "message" is paired with entry i of "editeur". An entry that
                        // fails to parse is skipped without a trace.
                        StringArrayListNotificationModel = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("message");
                        JSONArray jsonArrayEditeur = jsonObject.getJSONArray("editeur");
                        int n=0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // n is set before the parsing try block, so after the loop it equals
                            // the array length even if entries failed. With 3 messages where the
                            // second editeur lacks "Prenom", n is 3 and the list holds 2 models.
                            JSONObject jsonObjectMessage = null; n=i+1;
                            JSONObject jsonObjectEditeur = null;
                            String
                                    idMessage="",emailEditeur="",emailDestinataire="",objetMessage="",
                                    messageLu="",dateEdition="",typeMessage="",
                                    idEditeur="",nomEditeur="",prenomEditeur="",imgUrlParentMessage="";
                            try{
                                jsonObjectMessage = jsonArray.getJSONObject(i);
                                jsonObjectEditeur = jsonArrayEditeur.getJSONObject(i);
                                idMessage=jsonObjectMessage.getString("idMessage");
                                emailEditeur=jsonObjectMessage.getString("emailEditeur");
                                emailDestinataire=jsonObjectMessage.getString("emailDestinataire");
                                objetMessage=jsonObjectMessage.getString("objetMessage");
                                messageLu=jsonObjectMessage.getString("messageLu");
                                dateEdition=jsonObjectMessage.getString("dateEdition");
                                typeMessage=jsonObjectMessage.getString("typeMessage");
                                idEditeur=jsonObjectEditeur.getString("id");
                                nomEditeur=jsonObjectEditeur.getString("Nom");
                                prenomEditeur=jsonObjectEditeur.getString("Prenom");
                                imgUrlParentMessage=AppConfig.ROOT_LINK+"/telratroMembre/membre"+idEditeur+"_262.png";

                                // The fifth constructor argument, the message body in this model,
                                // is left empty because the list request does not read
                                // contenuMessage.
                                ListNotificationModel ListNotificationModel = new ListNotificationModel(
                                        ""+idMessage, ""+emailEditeur,""+emailDestinataire,""+objetMessage,
                                        "",""+messageLu,""+dateEdition,""+typeMessage,
                                        ""+idEditeur,""+nomEditeur,""+prenomEditeur,""+imgUrlParentMessage);
                                StringArrayListNotificationModel.add(ListNotificationModel);
                            }catch (JSONException e){ } }
                        // The test is on the size of the "message" array, not on how many models
                        // parsed. An empty array sends the user to AdministrationActivity with
                        // only idEcole and labelEcole. When error is true, nothing happens besides
                        // the dialog closing.
                        if(n!=0) {
                            showMessage();
                        }else{
                            // No notification: go to the administration screen
                            Intent intent = new Intent(context_this, AdministrationActivity.class);
                            intent.putExtra("idEcole", ""+idEcole);
                            intent.putExtra("labelEcole", ""+labelEcole);
                            startActivity(intent);
                        } } } catch (JSONException e) {}
            } }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Any Volley failure, including timeouts and server errors, gives the same toast,
                // and the list stays unchanged.
                Toast.makeText(context_this, "Erreur! Problème de connexion",Toast.LENGTH_LONG).show();
            } }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("emailDestinataire",USER_EMAIL);
                return params; } };
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }
    private void showMessage() {
        // Hides the empty-state text. Each call installs a new adapter over the current list, with
        // this activity as the click listener.
        noExosView.setVisibility(View.GONE);
        ListNotificationAdapter recycleAdapter = new ListNotificationAdapter(context_this, StringArrayListNotificationModel, this);
        recycleView.setAdapter(recycleAdapter);
        AutoFitGridLayoutManager autoFitGridLayoutManager = new AutoFitGridLayoutManager(context_this, 1000);
        recycleView.setLayoutManager(autoFitGridLayoutManager);
    }

    @Override
    public void onItemClick(ListNotificationModel listNotificationModel) {
        // Passes the sender's data so NotificationViewActivity can load the conversation with
        // emailEditeur. School extras are not passed, so that screen keeps its own static values.
        Intent intent = new Intent(getApplicationContext(), NotificationViewActivity.class);
        intent.putExtra("idMessage",listNotificationModel.ID_MESSAGE);
        intent.putExtra("emailEditeur",listNotificationModel.EMAIL_EDITEUR);
        intent.putExtra("nomEditeur",listNotificationModel.NOM_EDITEUR+" "+listNotificationModel.PRENOM_EDITEUR);
        intent.putExtra("idEditeur",listNotificationModel.ID_EDITEUR);
        startActivity(intent);
    }
}
