/*
 * Robolectric tests of SavItemsController against the conduct table t_univ_comportement_etudiant
 * in the app's local database. Importing a server row twice leaves one updated row, a locally
 * saved row takes the online id of the matching server copy, and a local delete removes the row.
 * The rows helper reads the whole table through DataBaseManager.getEntry("all"). Its map holds
 * nbrData and each column as <column>_<index>, for example dateSav_0 for the first row.
 */
package com.telratro.magoemonecole.auther;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telratro.magoemonecole.databasemanager.DataBaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Server rows and entered rows reach the local tables without duplicates. */
@RunWith(RobolectricTestRunner.class)
public class SavItemsControllerTest {

    private static final String DB = "magoenetmz508.db";
    private static final String TBL = "t_univ_comportement_etudiant";
    private static final String[] COLS = AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT;

    private final Context context = RuntimeEnvironment.getApplication();

    private HashMap<String, String> rows() {
        return Utils.getDataBaseManager(context, DB, 3, TBL, COLS)
                .getEntry("all", COLS, COLS, TBL, 0, 0, 0, 0, 0, 0, "", "", "", "");
    }

    @Test
    public void importingARowTwiceUpdatesIt() throws Exception {
        // The two imports share their first four values and differ from the fifth on. They count
        // as the same entry, so the second one overwrites the first and dateSav_0 ends as
        // 2024-02-01.
        SavItemsController.importeItem_3(context, DB, 3, COLS, new String[]{"0", "0", "Retard", "12", "Avertissement", "a@b.c", "2024-01-01"},
                TBL, "ByTrialEntry", 0, 0, 2, 3, 3, 0);
        SavItemsController.importeItem_3(context, DB, 3, COLS, new String[]{"0", "0", "Retard", "12", "Blâme", "x@y.z", "2024-02-01"},
                TBL, "ByTrialEntry", 0, 0, 2, 3, 3, 0);

        HashMap<String, String> rows = rows();
        assertEquals("1", rows.get("nbrData"));
        assertEquals("2024-02-01", rows.get("dateSav_0"));
    }

    @Test
    public void anEnteredRowGetsItsOnlineIdFromTheServerCopy() throws Exception {
        SavItemsController.savItems_2(context, null, DB, 3, TBL, COLS,
                new String[]{"0", "0", "Bavardage", "12", "Avertissement", "a@b.c", "2024-01-01"}, "ByLabel", 0, 0, "insert", true);
        // A row entered locally keeps online id 0 until a server copy is matched to it.
        assertEquals("0", rows().get("id_0"));

        // The server copy carries the same label and values with online id 57. Matched by label,
        // it writes 57 onto the local row instead of adding a second row.
        SavItemsController.importeItem_2(context, DB, 3, COLS,
                new String[]{"0", "57", "Bavardage", "12", "Avertissement", "a@b.c", "2024-01-01"}, TBL, "ByLabel", 0, 0);

        HashMap<String, String> rows = rows();
        assertEquals("1", rows.get("nbrData"));
        assertEquals("57", rows.get("id_0"));
    }

    @Test
    public void deletingAnEnteredRowRemovesIt() {
        SavItemsController.savItems_2(context, null, DB, 3, TBL, COLS,
                new String[]{"0", "0", "Absence", "12", "Avertissement", "a@b.c", "2024-01-01"}, "ByLabel", 0, 0, "insert", false);
        // The delete is keyed on the local id read back from the table, so the array is rebuilt
        // with that idLocal in first place.
        String[] saved = {rows().get("idLocal_0"), "0", "Absence", "12", "Avertissement", "a@b.c", "2024-01-01"};

        SavItemsController.savItems_2(context, null, DB, 3, TBL, COLS, saved, "ByLabel", 0, 0, "delete", false);

        assertEquals("0", rows().get("nbrData"));
    }
}
