/*
 * Checks the static local lookups that ProfilActivity, PresenceActivity and MiseNiveauActivity
 * offer, with no server involved. Each test writes rows through the app's own save or import
 * calls, or through DataBaseManager, then calls a lookup. It reads the returned map: "nbrData"
 * gives the number of rows found, and each value sits under its column name with the suffix "_"
 * plus the row index.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local lookups that other screens call on ProfilActivity, PresenceActivity and
 * MiseNiveauActivity, on rows written the way the app writes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLookupsTest {
    /**
     * Same local database file that the import and save calls write to.
     */
    private static final String DB = "magoenetmz508.db";
    private Context context;

    @Before
    public void setUp() {
        // Every lookup and write uses the test application as its context.
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a row that starts from a copy of the column names and overwrites each position given
     * a non-null value, so a position past the given values keeps its column name.
     */
    private static String[] row(String[] cols, String... values) {
        String[] row = cols.clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) row[i] = values[i];
        }
        return row;
    }

    @Test
    public void profileIsFoundByItsOnlineId() throws Exception {
        String[] cols = AppConfig.PROFIL_TABLE_ROW;
        // imported as EcoleActivity imports the profiles of a school
        SavItemsController.importeItem_3(context, DB, 3, cols, row(cols, "0", "7", "Sciences", "3"), "t_profil_univ", "ByTrialEntry", 0, 0, 2, 3, 3, 0);
        // Two profiles are stored, with online ids 7 and 8.
        SavItemsController.importeItem_3(context, DB, 3, cols, row(cols, "0", "8", "Lettres", "3"), "t_profil_univ", "ByTrialEntry", 0, 0, 2, 3, 3, 0);

        // Looking up "8" returns only the second profile, which shows the match is on the online
        // id and not on a shared field such as the "3" both rows hold.
        HashMap<String, String> profil = ProfilActivity.getListeProfil(context, "8");
        assertEquals("1", profil.get("nbrData"));
        assertEquals("Lettres", profil.get(cols[2] + "_0"));
        assertEquals("3", profil.get(cols[3] + "_0"));
        // An online id that no row has gives a count of "0".
        assertEquals("0", ProfilActivity.getListeProfil(context, "9").get("nbrData"));
    }

    @Test
    public void presencesAreThoseOfTheGivenPersonsOfTheGivenTable() {
        String[] cols = AppConfig.CONTROLE_PRESENCE_TABLE_ROW;
        // Person 41 has two school days and one row under the member table, and 42 and 43 each
        // have one day.
        String[][] presences = {
                {"0", "0", "41", "t_inscrit_etudiant", "2026-12-01", "07:55", "2026-12-01", "12:00"},
                {"0", "0", "41", "t_inscrit_etudiant", "2026-12-02", "08:10", "2026-12-02", "12:00"},
                {"0", "0", "42", "t_inscrit_etudiant", "2026-12-02", "07:50", "2026-12-02", "12:00"},
                {"0", "0", "43", "t_inscrit_etudiant", "2026-12-02", "07:40", "2026-12-02", "12:00"},
                {"0", "0", "41", "mazoughou_qcm_membre", "2026-12-02", "07:30", "2026-12-02", "16:00"}};
        for (String[] presence : presences) {
            // saved as NiveauActivity saves a pupil's day of attendance
            SavItemsController.savItems_2(context, null, DB, 3, "t_controle_presence", cols, row(cols, presence), "ByTrialEntry", 4, 0, "insert", false);
        }

        // Only the three rows of 41 and 42 in t_inscrit_etudiant count: 43 is not asked for, and
        // 41's member-table row is in another table.
        HashMap<String, String> liste = PresenceActivity.getListePresenceOffLine(context, new String[]{"41", "42"}, "t_inscrit_etudiant");
        assertEquals("3", liste.get("nbrData"));
        // Entry 0 has the later date and entry 2 the earlier one, so the rows come newest first.
        assertEquals("2026-12-02", liste.get(cols[4] + "_0"));
        assertEquals("2026-12-01", liste.get(cols[4] + "_2"));

        // Filtering on person, table and date leaves 41's one school row for that day, with
        // arrival "08:10"; the member-table row of the same day is not included.
        HashMap<String, String> jour = PresenceActivity.getListePresenceOffLine_this(context, "41", "t_inscrit_etudiant", "2026-12-02");
        assertEquals("1", jour.get("nbrData"));
        assertEquals("08:10", jour.get(cols[5] + "_0"));
        // Person 42 has no row on the earlier day, so the count is "0".
        assertEquals("0", PresenceActivity.getListePresenceOffLine_this(context, "42", "t_inscrit_etudiant", "2026-12-01").get("nbrData"));
    }

    @Test
    public void learnerOfAMiseNiveauMatchesBothTheMemberAndTheSubject() {
        String[] cols = AppConfig.APPRENANT_MISE_NIVEAU_TABLE_ROW;
        // Rows are inserted through DataBaseManager directly, opened on the mise à niveau table.
        DataBaseManager manager = new DataBaseManager(context, DB, 3, "t_apprenant_mise_niveau", cols, 0).open();
        for (String[] apprenant : new String[][]{{"0", "90", "12", "5"}, {"0", "91", "12", "6"}, {"0", "92", "13", "5"}}) {
            manager.insertEntry(context, "insert", cols, row(cols, apprenant), "t_apprenant_mise_niveau", cols.length);
        }

        // Only the row holding both "12" and "6" matches, which is online id 91; the other row
        // with "12" holds "5".
        HashMap<String, String> apprenant = MiseNiveauActivity.getListeApprenant_2(context, "12", "6");
        assertEquals("1", apprenant.get("nbrData"));
        assertEquals("91", apprenant.get(cols[1] + "_0"));
        // "13" exists only with "5", so asking for "13" with "6" finds nothing.
        assertEquals("0", MiseNiveauActivity.getListeApprenant_2(context, "13", "6").get("nbrData"));
    }
}
