/*
 * Shows one conversation between the signed-in user and a sender, and sends replies to that
 * sender. onCreate checks the session, reads the sender's id, email and name from the extras, and
 * sets the sender's name as the title. It then loads the thread with message("", "search"). The
 * send button calls message(text, "send"). Both calls post to AppConfig.URL_NOTIFICATION and
 * differ only in the parameters built in getParams. Every successful response clears messageList,
 * refills it in reverse order, and rebinds it through showMessage.
 */
package com.telratro.magoemonecole.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.MessageAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationViewActivity extends AppCompatActivity {
    /**
     * Static, so these values outlive the activity and are shared across launches. A launch
     * without a key keeps the previous value.
     */
    private static String idEcole="", labelEcole="", labelQuartier="", typeApprenant="";
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private EditText msg_edittext;
    /**
     * A raw List holding Message objects. It is cleared and refilled by each successful response
     * and is the list given to MessageAdapter.
     */
    private List messageList = new ArrayList<Message>();
    private DrawerLayout drawerLayout;
    private SQLiteHandler db;
    private SessionManager2 sessionManager2;
    /**
     * emailEditeur is the other party of the conversation. It is the sender filter when searching
     * and the recipient when sending.
     */
    String idMessage="", emailEditeur="", nomEditeur="", idEditeur="";
    String  userId="", userName="", userSurname="", userEmail="", USER_SEX="", USER_TELEPHONE="", USER_EMAILSECOURS="";
    FloatingActionButton fab;
    ImageButton sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_sms);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        msg_edittext = (EditText) findViewById(R.id.messageEditText);
        sendButton = (ImageButton) findViewById(R.id.sendMessageButton);
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        sessionManager2 = new SessionManager2(getApplicationContext());
        sessionManager2.checkLoggedIn();
        // When the session is not logged in, logoutUser takes over and no extras, title, layout
        // manager or send handler are set up.
        if(!sessionManager2.IS_LOGGEDING){
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            AppController.logoutUser(getApplicationContext(), intent, NotificationViewActivity.this, sessionManager2);
        }
        else {
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId=user.get("id");
            USER_SEX=user.get("Sexe");
            USER_TELEPHONE=user.get("Telephone");
            USER_EMAILSECOURS=user.get("emailSecour");
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                if(bundle.containsKey("idEcole")) idEcole=bundle.getString("idEcole","");
                if(bundle.containsKey("labelEcole")) labelEcole=bundle.getString("labelEcole","");
                if(bundle.containsKey("labelQuartier")) labelQuartier=bundle.getString("labelQuartier","");
                if(bundle.containsKey("typeApprenant")) typeApprenant=bundle.getString("typeApprenant","");
                if(bundle.containsKey("idMessage")) idMessage=bundle.getString("idMessage","");
                if(bundle.containsKey("emailEditeur")) emailEditeur=bundle.getString("emailEditeur","");
                if(bundle.containsKey("nomEditeur")) nomEditeur=bundle.getString("nomEditeur","");
                if(bundle.containsKey("idEditeur")) idEditeur=bundle.getString("idEditeur","");
            }
            String URL_IMG_PROFIL = AppConfig.ROOT_LINK;
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Titles the screen with the sender's name from the extras. The name is empty if the
            // extra is absent.
            getSupportActionBar().setTitle(nomEditeur);

            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The thread is loaded once at start, and only when a network is connected.
            if (isInternetConnected())
                message("","search");
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is trimmed first, so input made only of spaces counts as empty and
                    // shows the toast without a request.
                    String contenuMessage = msg_edittext.getText().toString().trim();
                    if (!contenuMessage.isEmpty()) {
                        if (isInternetConnected()) {
                            message(contenuMessage,"send");
                        } else {
                            Toast.makeText(getApplicationContext(), "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Veuillez saisir l'email et le mot de passe!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
    /**
     * typeMsg selects the request parameters. "search" fetches the thread and "send" posts
     * contenuMessage. Any other value posts no parameters. A response to either type is parsed the
     * same way.
     */
    public void message(final String contenuMessage, final String typeMsg){
        final ProgressDialog loading = ProgressDialog.show(this,"Patienter SVP...", "...", false,false);
        RequestQueue rq = Volley.newRequestQueue(this);
        rq.getCache().clear();
        rq.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_NOTIFICATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    String error_msg = jsonObject.getString("error_msg");
                    if (!error) {
                        JSONArray jsonArray = jsonObject.getJSONArray("message");
                        JSONArray jsonArrayEditeur = jsonObject.getJSONArray("editeur");
                        messageList.clear();
                        int n=0;
                        // Messages are read from the last one to the first one
                        while (n < jsonArray.length()) {
                            // Walks the array backwards. For length 3, n = 1, 2, 3 gives i = 2, 1,
                            // 0, so the last JSON entry lands first in messageList. The 1-based n
                            // is passed as the first Message argument.
                            n++;
                            int i=jsonArray.length()-n;
                            JSONObject jsonObjectMessage = null;
                            JSONObject jsonObjectEditeur = null;
                            // This local contenuMessage shadows the method parameter only inside
                            // the loop. getParams, in the anonymous request below, still reads the
                            // parameter.
                            String
                                    idMessage="",emailEditeur="",emailDestinataire="",objetMessage="",
                                    contenuMessage="",messageLu="",dateEdition="",typeMessage="",
                                    idEditeur="",nomEditeur="",prenomEditeur="",imgUrlParentMessage="";
                            try{
                                jsonObjectMessage = jsonArray.getJSONObject(i);
                                jsonObjectEditeur = jsonArrayEditeur.getJSONObject(i);
                                idMessage=jsonObjectMessage.getString("idMessage");
                                emailEditeur=jsonObjectMessage.getString("emailEditeur");
                                emailDestinataire=jsonObjectMessage.getString("emailDestinataire");
                                objetMessage=jsonObjectMessage.getString("objetMessage");
                                contenuMessage=jsonObjectMessage.getString("contenuMessage");
                                messageLu=jsonObjectMessage.getString("messageLu");
                                dateEdition=jsonObjectMessage.getString("dateEdition");
                                typeMessage=jsonObjectMessage.getString("typeMessage");
                                idEditeur=jsonObjectEditeur.getString("id");
                                nomEditeur=jsonObjectEditeur.getString("Nom");
                                prenomEditeur=jsonObjectEditeur.getString("Prenom");
                                imgUrlParentMessage=AppConfig.ROOT_LINK+"/telratroMembre/membre"+idEditeur+"_262.png";

                                // userEmail is passed with each message next to emailEditeur, the
                                // sender of that entry.
                                Message m1 = new Message(n,contenuMessage,emailEditeur,userEmail,imgUrlParentMessage,dateEdition);
                                messageList.add(m1);
                            }catch (JSONException e){ } }
                        // n equals the array length, so the list is redrawn and the input cleared
                        // whenever the array is non-empty, even if every entry failed to parse. An
                        // empty array leaves the old adapter in place.
                        if(n!=0) {
                            showMessage();
                            msg_edittext.setText("");
                        }
                    }} catch (JSONException e) {} }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only close the dialog. Unlike NotificationActivity, no toast is shown,
                // and when sending, the typed text stays in the field.
                loading.dismiss();
            } }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if(typeMsg.equals("search")){
                    // For a search, the user is the recipient and the other party the sender. For
                    // a send the roles swap, with the user as emailEditeur.
                    params.put("emailDestinataire",userEmail);
                    params.put("emailEditeur",emailEditeur);
                }else if(typeMsg.equals("send")){
                    params.put("contenuMessage",contenuMessage);
                    params.put("emailDestinataire",emailEditeur);
                    params.put("emailEditeur",userEmail);
                }
                return params; } };
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }
    private void showMessage() {
        // A new adapter is built on each response.
        MessageAdapter mAdapter = new MessageAdapter(getBaseContext(),messageList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Scrolls to the newest position at the end of the list.
        mRecyclerView.scrollToPosition(messageList.size()-1);
    }
    /**
     * Returns true only when an active network exists and reports connected. Both the initial load
     * and sending depend on it.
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
}
