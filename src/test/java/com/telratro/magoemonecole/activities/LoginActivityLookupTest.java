/*
 * Stores two member rows in the local member table through SavItemsController.importeItem_2, then
 * reads them back with LoginActivity's offline lookups by email and by online id. Results come
 * back as a flat map: nbrData holds the match count, and each value sits under its column name
 * plus "_" and the row index.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.SavItemsController;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ~35 screens that show a member's photo, name or phone look him up in the local table. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityLookupTest {
    /**
     * These are the member table's column names. A row array follows the same index order.
     */
    private static final String[] COLS = AppConfig.TELRATRO_MEMBER_TABLE_ROW;

    private static String[] member(String id, String email, String prenom) {
        // Cloning the column names fills every cell the test does not set with that column's name.
        // Only index 0 (the local id), 1 (the online id), 2 (the email) and 4 (the first name) get
        // real values.
        String[] row = COLS.clone();
        row[0] = "0";
        row[1] = id;
        row[2] = email;
        row[4] = prenom;
        return row;
    }

    @Test
    public void findsTheRightMemberByEmailAndByOnlineId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // stored as LoginActivity and NoteDevoir store the members the server sends
        SavItemsController.importeItem_2(context, "magoenetmz508.db", 3, COLS, member("12", "awa@ecole.bf", "Awa"), "mazoughou_qcm_membre", "BySingleEntry", 2, 0);
        SavItemsController.importeItem_2(context, "magoenetmz508.db", 3, COLS, member("34", "issa@ecole.bf", "Issa"), "mazoughou_qcm_membre", "BySingleEntry", 2, 0);

        HashMap<String, String> byEmail = LoginActivity.getTelratroMemberOffLine(context, "issa@ecole.bf");
        assertEquals("1", byEmail.get("nbrData"));
        assertEquals("34", byEmail.get(COLS[1] + "_0"));
        assertEquals("Issa", byEmail.get(COLS[4] + "_0"));

        HashMap<String, String> byId = LoginActivity.getTelratroMemberOffLine_id(context, "12");
        assertEquals("1", byId.get("nbrData"));
        assertEquals("awa@ecole.bf", byId.get(COLS[2] + "_0"));

        // An email with no stored member gives nbrData "0".
        assertEquals("0", LoginActivity.getTelratroMemberOffLine(context, "inconnu@ecole.bf").get("nbrData"));
    }
}
