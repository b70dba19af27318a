/*
 * Runs the app's own request code against the replacement EcoleApiServer, which is started on its
 * configured port before each test and stopped after. Three paths are covered. Utils.getDataOnLine
 * fetches a level into the local table. EcoleActivity pushes a locally saved profile and keeps the
 * online id the server returns. A raw SQL request written like NiveauActivity's is posted to
 * URL_ADD_DATA_WITH_REQ_STR. Answers arrive asynchronously, so the tests poll with waitFor, which
 * idles the main looper between reads of the local or server tables.
 */
package com.telratro.magoemonecole.auther;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telratro.magoemonecole.activities.EcoleActivity;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The generic sync protocol, through the app's own request code, against the replacement server of
 * stubs/server (demo data of seed.sql).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServeurTest {

    /**
     * The local database file shared by the app's tables; the tests read the same file the app
     * writes.
     */
    private static final String DB = "magoenetmz508.db";

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    @Test
    public void getDataOnLine_importeLaClasseDuServeurDansLaTableLocale() {
        // Level id 1 is requested by a two-column match (ByDualEntry). The answer comes back
        // through Volley on the main looper, so the local table is still empty right after the
        // call.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // comme ConduiteActivity quand la classe manque en local
        Utils.getDataOnLine(activity, 3, DB, AppConfig.NIVEAU_TABLE_ROW_2, AppConfig.NIVEAU_TABLE_ROW_TYPE,
                "t_niveau_univ", new String[]{"1"}, "ByDualEntry", 0, 0, 2, 3, 0);

        // Polls the local level table for id 1 until nbrData is no longer "0", for at most 10 s.
        HashMap<String, String> local = waitFor(() -> Utils.getItemBySingleEntry(activity, DB, 3, "t_niveau_univ",
                AppConfig.NIVEAU_TABLE_ROW_2, "1", 1), m -> !"0".equals(m.get("nbrData")));
        assertEquals("1", local.get("nbrData"));
        assertEquals("6ème année (démo)", local.get("libelle_0"));
        assertEquals("1", local.get("idProfil_0"));
    }

    @Test
    public void ecoleActivity_envoieLeProfilLocalAuServeurEtRecoitSonId() throws Exception {
        // The profile is saved only in the local table, with online id 0. The "1" at index 3 and
        // the activity's idEcole extra both name school 1, which the server row must show as
        // idEcoleMere.
        String[] profil = {"0", "0", "Collège (saisi hors ligne)", "1", "", "", "", "oui", "op@ecole.example",
                "2025-10-01 10:00:00"};
        SavItemsController.savItems_2(RuntimeEnvironment.getApplication(), null, DB, 3, "t_profil_univ",
                AppConfig.PROFIL_TABLE_ROW, profil, "ByTrialEntry", 3, 0, "insert", false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcoleActivity.class);
        intent.putExtra("idEcole", "1");
        // setup runs the activity through onCreate to onResume; the test relies on the activity
        // sending its unsynced local profiles to the server during that start.
        Robolectric.buildActivity(EcoleActivity.class, intent).setup();

        // Queries the H2 server table directly until the posted profile appears; exactly one row
        // shows the push did not duplicate it.
        List<Map<String, String>> surServeur = waitFor(() -> query("SELECT * FROM t_profil_univ WHERE labelProfil = ?",
                "Collège (saisi hors ligne)"), rows -> !rows.isEmpty());
        assertEquals(1, surServeur.size());
        assertEquals("1", surServeur.get(0).get("idEcoleMere"));
        // la réponse rend la ligne avec son id en ligne, que l'app garde sur sa ligne locale
        String idEnLigne = surServeur.get(0).get("idProfilUniv");
        HashMap<String, String> local = waitFor(() -> Utils.getItemBySingleEntry(RuntimeEnvironment.getApplication(),
                DB, 3, "t_profil_univ", AppConfig.PROFIL_TABLE_ROW, idEnLigne, 1), m -> !"0".equals(m.get("nbrData")));
        assertEquals("Collège (saisi hors ligne)", local.get("labelProfil_0"));
    }

    @Test
    public void sqlDeNiveauActivity_estExecuteAvecSesParametres() throws Exception {
        // littéral de NiveauActivity.getEnseignantOnLine (recherche "query")
        String tblName_prof = "t_professeur_univ";
        String[] tblRowLabel_prof = AppConfig.ENSEIGNANT_TABLE_ROW;
        // Built exactly as NiveauActivity builds it, tabs and newlines included, because the reply
        // echoes it in reqString and the test compares the two character for character.
        String reqStringForGet_etud =
                "SELECT " + tblName_prof + ".idProf AS idProf, " + tblName_prof + ".emailProf AS emailProf,\n" +
                        "\t\t\t\t\t\t" + tblName_prof + ".idMatiere AS idMatiere, " + tblName_prof + ".idProfListe AS idProfListe,\n" +
                        "\t\t\t\t\t\t" + tblName_prof + ".anneeUniv AS anneeUniv, " + tblName_prof + ".groupePedag AS groupePedag,\n" +
                        "\t\t\t\t\t\t" + tblName_prof + ".idQuartier AS idQuartier, " + tblName_prof + ".cout AS cout,\n" +
                        "\t\t\t\t\t\t" + tblName_prof + ".autoriser AS autoriser, " + tblName_prof + ".dateSavProf AS dateSavProf,\n" +
                        "\t\t\t\t\t\t" + tblName_prof + ".prenom AS prenom, " + tblName_prof + ".nom AS nom, " + tblName_prof + ".sexe AS sexe,\n" +
                        "\t\t\t\t\t\t" + tblName_prof + ".emailOperateur AS emailOperateur, " + tblName_prof + ".telephone AS telephone\n" +
                        "\t\t\t\t\t FROM " + tblName_prof + " INNER JOIN t_matiere_univ ON " + tblName_prof + ".idMatiere=t_matiere_univ.id\n" +
                        "\t\t\t\tINNER JOIN t_niveau_univ ON t_matiere_univ.idNiveau=t_niveau_univ.idLibelle\n" +
                        "\t\t\t\tINNER JOIN t_profil_univ ON t_niveau_univ.idProfil=t_profil_univ.idProfilUniv\n" +
                        "\t\t\t\t";
        // The two placeholders are bound in order from reqArrayForGet[0], the level, and
        // reqArrayForGet[1], the school year.
        String reqStringForGet_3 = " " + "WHERE" + " t_matiere_univ.idNiveau=? AND " + tblName_prof + ".anneeUniv=?";
        // The answer is sorted descending on column tblRowLabel_prof[1], and LIMIT 0, 200 caps it
        // at 200 rows.
        String reqStringForGet = reqStringForGet_etud + reqStringForGet_3 + " ORDER BY " + tblName_prof + "."
                + tblRowLabel_prof[1] + " DESC LIMIT 0, 200";

        // LinkedHashMap keeps the parameters in insertion order in the posted body.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("tblName", tblName_prof);
        params.put("reqStringForGet", reqStringForGet);
        params.put("reqArrayForGet[0]", "1");
        params.put("reqArrayForGet[1]", "2025");
        JSONObject answer = post(AppConfig.URL_ADD_DATA_WITH_REQ_STR, params);

        assertEquals(false, answer.getBoolean("error_get"));
        assertEquals(reqStringForGet, answer.getString("reqString"));
        JSONArray items = answer.getJSONArray("item");
        assertEquals(1, items.length());
        // chaque colonne que NiveauActivity lit est là sous son nom
        for (int j = 1; j < tblRowLabel_prof.length; j++) {
            items.getJSONObject(0).getString(tblRowLabel_prof[j]);
        }
        assertEquals("prof.demo@ecole.example", items.getJSONObject(0).getString("emailProf"));

        // The same query with year 2024 returns nothing, which shows the bound parameters really
        // filter the rows.
        params.put("reqArrayForGet[1]", "2024");
        assertEquals(0, post(AppConfig.URL_ADD_DATA_WITH_REQ_STR, params).getJSONArray("item").length());
    }

    /**
     * Wraps EcoleApiServer.query so it can serve as a Supplier in waitFor, whose get cannot throw
     * checked exceptions.
     */
    private static List<Map<String, String>> query(String sql, String... args) {
        try {
            return EcoleApiServer.query(sql, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts the parameters form-encoded as key=value pairs joined by &, each side URL-encoded in
     * UTF-8, and parses the whole response body as one JSON object. For example,
     * reqArrayForGet[0]=1 is sent as reqArrayForGet%5B0%5D=1. setDoOutput makes HttpURLConnection
     * send a POST.
     */
    private static JSONObject post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Runs the main looper (where Volley delivers) until the value is there, for at most 10 s. */
    static <T> T waitFor(Supplier<T> value, Predicate<T> ready) {
        long deadline = System.currentTimeMillis() + 10_000;
        // The value is read once before the loop, so a value that is already ready returns at once
        // without idling. After the deadline the last value is returned even if it is not ready,
        // and the caller's asserts report the failure.
        T v = value.get();
        while (!ready.test(v) && System.currentTimeMillis() < deadline) {
            // idle runs the tasks queued on the paused main looper, where responses are delivered;
            // the 20 ms sleep gives the network thread time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it; polling goes on until the
                // value is ready or the deadline passes.
                Thread.currentThread().interrupt();
            }
            v = value.get();
        }
        return v;
    }
}
