/*
 * Fetches a class's trimester marks from the server, builds an HTML bulletin and loads it into a
 * WebView. onCreate reads the class context from the extras and works out whether the signed-in
 * user may see every row. It also collects the class's subject labels from the local table; these
 * become both the column headers and the JSON keys read for each pupil. getNoteOnLine then posts
 * the request, and afficherBulletin renders the returned items, skipping rows the user may not
 * see.
 */
package com.telratro.magoemonecole.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bulletin trimestriel de toute la classe: the server's trimester marks of every pupil of a class
 * (affNoteIndividuelle_json.php, as NotesEvaluationActivity_2 for one evaluation), shown as an
 * HTML table with the average, rank and appreciation. A pupil's row is shown to the school's
 * staff, the class's teachers, the pupil and the parents, as in NotesEvaluationActivity_2.
 */
public class NoteEvaluationTrimestreTous extends AppCompatActivity {

    Context context_this;
    WebView webView;
    /**
     * These defaults remain for any extra that is not supplied.
     */
    String typeReleveNote = "", anneeUniv = "0", groupePedag = "Groupe 1", idEcole = "0", labelEcole = "",
            idProfil = "0", labelProfil = "", idNiveau = "0", labelNiveau = "", userEmail = "";
    /**
     * Filled before getNoteOnLine, so the header cells and each pupil's cells come from the same
     * list in the same order.
     */
    ArrayList<String> labelMatieres = new ArrayList<>();
    SessionManager2 sessionManager2;
    /**
     * When true, every pupil's row is shown. It stays false when nobody is logged in.
     */
    boolean voirTout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        context_this = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        webView = findViewById(R.id.webView1);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            typeReleveNote = extras.getString("typeReleveNote", "");
            anneeUniv = extras.getString("anneeUniv", "0");
            // Falls back to the extra "grpePedag", then to "Groupe 1".
            groupePedag = extras.getString("groupePedag", extras.getString("grpePedag", "Groupe 1"));
            idEcole = extras.getString("idEcole", "0");
            labelEcole = extras.getString("labelEcole", "");
            idProfil = extras.getString("idProfil", "0");
            labelProfil = extras.getString("labelProfil", "");
            idNiveau = extras.getString("idNiveau", "0");
            labelNiveau = extras.getString("labelNiveau", "");
        }
        toolbar.setTitle(typeReleveNote + ": " + labelNiveau);

        sessionManager2 = new SessionManager2(context_this);
        // IS_LOGGEDING is read right after this call.
        sessionManager2.checkLoggedIn();
        if (sessionManager2.IS_LOGGEDING) {
            HashMap<String, String> user = new SQLiteHandler(context_this).getUserDetails();
            userEmail = "" + user.get("E_Mail");
            // setDroit is given this class's school and profile before checkDroit; apprenantVoir
            // and IS_TELRATRO_ADMIN[2] are read just after.
            sessionManager2.setDroit(context_this, userEmail, "" + user.get("id"), "" + idEcole, "" + idProfil, "");
            sessionManager2.checkDroit();
            // Any one of these grants the full view: the apprenantVoir right, admin flag 2, being
            // responsible for the school, or teaching this class as Titulaire or Assistant.
            voirTout = sessionManager2.apprenantVoir || sessionManager2.IS_TELRATRO_ADMIN[2]
                    || AdministrationActivity.estResponsable(context_this, "" + idEcole, userEmail)
                    || EnseignantActivity.isProf_niveau(context_this, userEmail, "" + idNiveau, "Titulaire")
                    || EnseignantActivity.isProf_niveau(context_this, userEmail, "" + idNiveau, "Assistant");
        }

        HashMap<String, String> matiere = NiveauActivity.getMatiereOffLine(context_this, "" + idNiveau, 3);
        for (int i = 0; i < Integer.parseInt("" + matiere.get("nbrData")); i++) {
            // Column 2 of each subject row is its label, which the server reply also uses as the
            // key of that subject's mark.
            labelMatieres.add("" + matiere.get(AppConfig.MATIERE_TABLE_ROW[2] + "_" + i));
        }
        // Sent only after labelMatieres is filled, because building the table depends on it.
        getNoteOnLine();
    }

    private void getNoteOnLine() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // The progress bar stays visible until one of the two callbacks hides it.
        StringRequest requete = new StringRequest(Request.Method.POST, AppConfig.ROOT_LINK + "/affNoteIndividuelle_json.php", response -> {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            try {
                JSONObject jObj = new JSONObject(response);
                if (!jObj.getBoolean("error")) {
                    afficherBulletin(jObj.getJSONArray("items"));
                } else {
                    Toast.makeText(context_this, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context_this, "Erreur de récupération! " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, error -> {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            Toast.makeText(context_this, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("typeReleveNote", "" + typeReleveNote);
                params.put("annee", "" + anneeUniv);
                params.put("idMatiere", "0");
                params.put("groupe", "" + groupePedag);
                params.put("idUniversite", "" + idEcole);
                params.put("idProfil", "" + idProfil);
                params.put("idNiveau", "" + idNiveau);
                return params;
            }
        };
        requete.setShouldCache(false);
        // Queued under the tag "req_login", the same tag the login request uses.
        AppController.getInstance().addToRequestQueue(requete, "req_login");
    }

    /** The server sends the pupils best first, so the rank is the position in items. */
    private void afficherBulletin(JSONArray items) throws JSONException {
        // Header columns: number, name, matricule, one column per subject, then average, rank and
        // appreciation.
        StringBuilder table = new StringBuilder("<table border=\"1\" cellpadding=\"1\" cellspacing=\"1\"><tr><td>N°</td><td>Prénom et Nom</td><td>Matricule</td>");
        for (String label : labelMatieres) {
            // Every text from the server or the local tables is HTML-encoded, so a "<" or "&" in a
            // name cannot break the table markup.
            table.append("<td>").append(TextUtils.htmlEncode(label)).append("</td>");
        }
        table.append("<td>Moyenne</td><td>Rang</td><td>Appréciation</td></tr>");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String emailEtudiant = item.optString("emailEtudiant", "");
            // A row is visible with the full view, when the pupil's email equals the user's
            // (ignoring case, and never for an empty email), or when the user is registered as a
            // parent of that matricule in this school. The parent check is made only when someone
            // is logged in.
            boolean voir = voirTout || (!emailEtudiant.equals("") && emailEtudiant.equalsIgnoreCase(userEmail))
                    || (sessionManager2.IS_LOGGEDING && ParentListeActivity.isParent(context_this, item.optString("Matricule", ""), userEmail, "" + idEcole));
            if (!voir) continue;
            // Both the number and the rank are i + 1, the position in items, so hidden rows leave
            // gaps. For example, a parent who sees only the third pupil sees rank 3.
            table.append("<tr><td>").append(i + 1).append("</td><td>").append(TextUtils.htmlEncode(item.optString("Prénom et Nom", "")))
                    .append("</td><td>").append(TextUtils.htmlEncode(item.optString("Matricule", ""))).append("</td>");
            for (String label : labelMatieres) {
                // Each mark is read under the subject's label; a missing key gives an empty cell.
                table.append("<td align=\"right\">").append(TextUtils.htmlEncode(item.optString(label, ""))).append("</td>");
            }
            // A missing or non-numeric average becomes 0.
            float moyenne = (float) item.optDouble("Moyenne", 0);
            // The average is rounded to two decimals: 12.346 × 100 = 1234.6, which rounds to 1235
            // and divides back to 12.35. appreciation is called twice with the same arguments,
            // once for the cell colour and once for the text.
            table.append("<td align=\"right\" style=\"background-color:").append(CircleTransform.appreciation(moyenne, labelProfil).get("bgColor"))
                    .append(";\">").append(Math.round(moyenne * 100.0) / 100.0).append("</td><td><b>").append(i + 1)
                    .append("</b></td><td>").append(CircleTransform.appreciation(moyenne, labelProfil).get("observation")).append("</td></tr>");
        }
        table.append("</table>");
        String html = "<html><head>" + AppConfig.HTML_HEAD_META + AppConfig.cssLinks + "</head><body><h2>Bulletin de notes: "
                + TextUtils.htmlEncode(typeReleveNote) + "</h2><div><b>" + TextUtils.htmlEncode(labelEcole) + "</b></div><div><b>Classe</b>: "
                + TextUtils.htmlEncode(labelNiveau + "; " + groupePedag) + "</div><div><b>Année</b>: " + TextUtils.htmlEncode(anneeUniv)
                + "</div>" + table + "</body></html>";
        // With a null base URL the page is loaded from the string, declared as UTF-8 so the
        // accented labels display correctly.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
