/*
 * Signs a member in against the server and fills the phone's state from the reply. The button
 * handler checks that both fields are filled, and checkLogin posts them with Volley. On success
 * the response handler stores the member row with its password columns masked in the local member
 * table. It also records the user in SQLiteHandler and the admin flags and rights in
 * SessionManager2, then starts MainActivity and closes itself. getTelratroMemberOffLine and
 * getTelratroMemberOffLine_id let other screens look up members in that same table by email or by
 * online id.
 */
package com.telratro.magoemonecole.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connexion d'un membre: l'email et le mot de passe sont envoyés à AppConfig.URL_LOGIN, le membre
 * renvoyé est gardé dans SQLiteHandler et dans la table locale des membres, puis la session est
 * ouverte et l'accueil (MainActivity) relancé.
 */
public class LoginActivity extends AppCompatActivity {
    // Table locale des membres, lue par getTelratroMemberOffLine et getTelratroMemberOffLine_id
    private static final String TBL_MEMBRE = "mazoughou_qcm_membre";

    /**
     * The activity itself, used for the dialog, toasts and intents inside the anonymous Volley
     * listeners, where this means the listener.
     */
    private Context context_this;
    private EditText inputEmail;
    private EditText inputPassword;
    /**
     * Shown before each request and dismissed first thing in both the success and the error
     * callback, so the dialog closes whatever the outcome.
     */
    private ProgressDialog loading;
    private SQLiteHandler db;
    private SessionManager2 sessionManager2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context_this = this;

        inputEmail = findViewById(R.id.email);
        inputPassword = findViewById(R.id.password);
        Button btnLogin = findViewById(R.id.btnLogin);

        db = new SQLiteHandler(getApplicationContext());
        sessionManager2 = new SessionManager2(getApplicationContext());

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the email is trimmed; the password is sent exactly as typed, so leading or
                // trailing spaces count.
                String email = inputEmail.getText().toString().trim();
                String password = inputPassword.getText().toString();
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(context_this, "Veuillez saisir votre email et votre mot de passe!", Toast.LENGTH_LONG).show();
                } else {
                    checkLogin(email, password);
                }
            }
        });
    }

    /**
     * Envoie l'email et le mot de passe au serveur. Réponse: error, error_msg, user (colonnes de
     * TELRATRO_MEMBER_TABLE_ROW) et admin (les niveaux d'administrateur Magoé passés à setLogin).
     */
    private void checkLogin(final String email, final String password) {
        // The last argument false makes the dialog non-cancelable, so the user cannot start a
        // second attempt while one is running.
        loading = ProgressDialog.show(context_this, "Patienter SVP...", "Connexion ...", false, false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        JSONObject user = jObj.getJSONObject("user");
                        String[] rowLabel = AppConfig.TELRATRO_MEMBER_TABLE_ROW;
                        String[] rowValue = new String[rowLabel.length];
                        // Column 0 is not read from the reply; it is given "0" and the copy starts
                        // at column 1.
                        rowValue[0] = "0";
                        for (int j = 1; j < rowLabel.length; j++) {
                            // les mots de passe ne sont jamais gardés sur l'appareil
                            if (rowLabel[j].equals("Mot_de_Passe") || rowLabel[j].equals("encrypted_password")) {
                                rowValue[j] = "xxxxxx";
                            } else {
                                // Every other column must be present in "user". A missing one
                                // throws JSONException and ends in the "Erreur de récupération!"
                                // toast, with no session opened.
                                rowValue[j] = user.getString("" + rowLabel[j]);
                            }
                        }
                        // The row is written with "BySingleEntry" and index 2, so column 2, the
                        // email, is the column given as the single-entry key.
                        SavItemsController.importeItem_2(context_this, "magoenetmz508.db", 3, rowLabel, rowValue, TBL_MEMBRE, "BySingleEntry", 2, 0);

                        String userId = user.getString("id");
                        String userEmail = user.getString("E_Mail");
                        db.addUser(user.getString("Nom"), user.getString("Prenom"), userEmail, userId,
                                user.getString("Sexe"), user.getString("Telephone"),
                                user.getString("emailSecour"), user.getString("Date_Inscription"));

                        // Each element of "admin" becomes one flag, in the same order. For
                        // example, [true, false, false] gives {true, false, false}, which is
                        // passed to setLogin.
                        JSONArray admin = jObj.getJSONArray("admin");
                        boolean[] adminValues = new boolean[admin.length()];
                        for (int i = 0; i < adminValues.length; i++) {
                            adminValues[i] = admin.getBoolean(i);
                        }
                        sessionManager2.setLogin(true, adminValues);
                        // Only the email and id are given here; school, profile and the last
                        // argument are empty. Screens that know the school call setDroit again
                        // with it.
                        sessionManager2.setDroit(context_this, "" + userEmail, "" + userId, "", "", "");

                        startActivity(new Intent(context_this, MainActivity.class));
                        // Finishing removes the login screen, so Back from MainActivity does not
                        // return to it.
                        finish();
                    } else {
                        // Erreur renvoyée par le serveur (mot de passe incorrect, compte inconnu...)
                        Toast.makeText(context_this, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached on a reply that is not JSON or lacks a field. The dialog was already
                    // dismissed at the top of onResponse.
                    Toast.makeText(context_this, "Erreur de récupération!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP errors end here; the user can simply press the button
                // again.
                loading.dismiss();
                Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley sends these as the form-encoded POST body, under the keys email and password.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        // Caching is off, so every attempt reaches the server instead of reusing an earlier reply.
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Membre(s) de la table locale ayant cet email (colonne 2 de TELRATRO_MEMBER_TABLE_ROW), sous
     * la forme "<colonne>_<rang>" avec "nbrData" = nombre de lignes.
     */
    public static HashMap<String, String> getTelratroMemberOffLine(Context context, String email) {
        return getTelratroMember(context, 2, email);
    }

    /**
     * Membre(s) de la table locale ayant cet id en ligne (colonne 1 de TELRATRO_MEMBER_TABLE_ROW).
     */
    public static HashMap<String, String> getTelratroMemberOffLine_id(Context context, String id) {
        return getTelratroMember(context, 1, id);
    }

    /**
     * Shared by both lookups. rowIndex picks the column to match (1 for id, 2 for email), and
     * value is bound as a "?" parameter rather than pasted into the SQL. Each row found adds its
     * columns under "<column>_<n>", with n counting from 0. For example, two matches give keys
     * ending "_0" and "_1" and nbrData "2".
     */
    private static HashMap<String, String> getTelratroMember(Context context, int rowIndex, String value) {
        String[] rowLabel = AppConfig.TELRATRO_MEMBER_TABLE_ROW;
        HashMap<String, String> item = new HashMap<>();
        Cursor c = Utils.getDataBaseManager(context, "magoenetmz508.db", 3, TBL_MEMBRE, rowLabel)
                .getDatabaseInstance()
                .query(TBL_MEMBRE, rowLabel, rowLabel[rowIndex] + " = ?", new String[]{value}, null, null, null);
        int nbrData = 0;
        // c.getString(i) lines up with rowLabel[i] because the query projects exactly the rowLabel
        // columns, in that order.
        while (c.moveToNext()) {
            for (int i = 0; i < rowLabel.length; i++) {
                item.put(rowLabel[i] + "_" + nbrData, c.getString(i));
            }
            nbrData++;
        }
        // The cursor is closed before returning. With no match, the map holds only nbrData "0".
        c.close();
        item.put("nbrData", "" + nbrData);
        return item;
    }
}
