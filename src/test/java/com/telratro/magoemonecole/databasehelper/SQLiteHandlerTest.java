/*
 * Checks SQLiteHandler, the store of the logged-in user. addUser takes last name, first name,
 * email, id, sex, phone, backup email and sign-up date in that order, and getUserDetails returns
 * them under the keys the screens read. A second addUser leaves only the latest user's record, and
 * deleteUsers leaves an empty map.
 */
package com.telratro.magoemonecole.databasehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The logged-in user's record, as the screens read it. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteHandlerTest {

    /**
     * Robolectric gives each test method a fresh application with its own data directory, so the
     * handler starts each test from an empty database.
     */
    private final SQLiteHandler handler = new SQLiteHandler(RuntimeEnvironment.getApplication());

    @Test
    public void keepsOnlyTheLastLoggedInUser() {
        handler.addUser("Diallo", "Awa", "awa@ecole.gn", "7", "F", "620000000", "", "2020-01-01");
        handler.addUser("Camara", "Sekou", "sekou@ecole.gn", "9", "M", "621000000", "s@ecole.gn", "2021-05-02");

        HashMap<String, String> user = handler.getUserDetails();
        assertEquals("Camara", user.get("Nom"));
        assertEquals("Sekou", user.get("Prenom"));
        assertEquals("sekou@ecole.gn", user.get("E_Mail"));
        assertEquals("9", user.get("id"));
        assertEquals("M", user.get("Sexe"));
        assertEquals("621000000", user.get("Telephone"));
        assertEquals("s@ecole.gn", user.get("emailSecour"));
        assertEquals("2021-05-02", user.get("Date_Inscription"));
    }

    @Test
    public void logoutErasesTheUser() {
        handler.addUser("Diallo", "Awa", "awa@ecole.gn", "7", "F", "620000000", "", "2020-01-01");
        handler.deleteUsers();

        assertTrue(handler.getUserDetails().isEmpty());
    }
}
