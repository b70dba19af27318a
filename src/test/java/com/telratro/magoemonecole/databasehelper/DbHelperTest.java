/*
 * Checks that a second DataBaseManager on the same database file creates its own table. After
 * ecoletable exists in magoenetmz508.db, opening t_type_salle at the same version 3 must still
 * create that table, so the insert succeeds and the read counts one row.
 */
package com.telratro.magoemonecole.databasehelper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telratro.magoemonecole.databasemanager.DataBaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One database file holds many tables, each opened through its own DataBaseManager. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void aSecondTableOfAnExistingFileIsCreated() {
        Context context = RuntimeEnvironment.getApplication();
        String[] ecole = {"idLocal", "idEcole", "nomEcole"};
        String[] salle = {"idLocal", "idSalle", "labelSalle"};
        new DataBaseManager(context, "magoenetmz508.db", 3, "ecoletable", ecole, 0).open()
                .insertEntry(context, "insert", ecole, new String[]{"0", "1", "Lycée"}, "ecoletable", 3);

        DataBaseManager salles = new DataBaseManager(context, "magoenetmz508.db", 3, "t_type_salle", salle, 0).open();
        salles.insertEntry(context, "insert", salle, new String[]{"0", "4", "Labo"}, "t_type_salle", 3);

        // Only t_type_salle is counted, so the ecoletable row in the same file is not included.
        assertEquals("1", salles.getEntry("all", salle, salle, "t_type_salle", 0, 0, 0, 0, 0, 0, "", "", "", "").get("nbrData"));
    }
}
