/*
 * Tests MainActivity's school grid and login drawer against a local EcoleApiServer seeded with
 * three schools. startMain builds the activity and waits until the grid has schools or a toast has
 * appeared, so an offline start also returns. schools reads the count from the list adapter. The
 * tests cover the fetch into the local table, search, tapping a school, starting offline, a pupil
 * who sees only her school, and login then logout through the menu.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** MainActivity's jobs against the replacement server of stubs/server (the three schools of seed.sql). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private static MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The toast check ends the wait when the server is down, where the grid may still be
        // filled from the local table.
        waitUntil(() -> schools(activity) > 0 || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static int schools(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Counts 0 while no adapter is attached.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void loggedOut_fetchesTheSchoolsIntoTheLocalTableAndShowsThem() {
        MainActivity activity = startMain();

        assertEquals(3, schools(activity));
        // The local table also holds all three fetched schools.
        assertEquals("3", EcoleActivity.getListeEcole_all(activity).get("nbrData"));
    }

    @Test
    public void searchFiltersTheGrid_andAQueryWithNoMatchShowsNoSchool() {
        MainActivity activity = startMain();
        // MainActivity's Toolbar is its action bar, so the options menu is the Toolbar's
        Toolbar toolbar = activity.findViewById(R.id.titreEmission);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // Setting the query without submitting filters as if typed. "Lycée" matches one school,
        // and a query with no match leaves the grid empty.
        search.setQuery("Lycée", false);
        waitUntil(() -> schools(activity) == 1);
        assertEquals(1, schools(activity));

        search.setQuery("zzz-aucune", false);
        waitUntil(() -> schools(activity) == 0);
        assertEquals(0, schools(activity));
    }

    @Test
    public void tappingASchool_startsEcoleActivityWithItsExtras() {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.list);
        // Measuring and laying out the list creates the view holders that
        // findViewHolderForAdapterPosition returns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcoleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("idEcole"));
        assertEquals("Ecole de démonstration Les Palmiers", started.getStringExtra("nomEcole"));
    }

    @Test
    public void serverDown_showsTheLocalSchoolsAndTheConnectionMessage() {
        // The first start fills the local table. The server is then stopped and old toasts
        // cleared, so the toast read later comes only from the offline start.
        startMain();
        EcoleApiServer.stop();
        ShadowToast.reset();

        MainActivity offline = startMain();

        assertEquals("Erreur! Problème de connexion", ShadowToast.getTextOfLatestToast());
        assertEquals(3, schools(offline));
    }

    @Test
    public void aLoggedInPupilWithHerClassOnThePhone_seesHerSchoolOnly() throws Exception {
        MainActivity first = startMain();
        // Logs in as the pupil and stores her class's pupils locally, so the next MainActivity
        // shows school 1 alone.
        PupilScreens.loginAs(first, "eleve.awa@ecole.example");
        // her class's pupils, as NiveauActivity keeps them
        PupilScreens.toPhone(first, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idNiveau = ?", "1");

        MainActivity main = startMain();
        assertEquals(1, schools(main));
        RecyclerView list = main.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("idEcole"));
    }

    @Test
    public void loginFromTheMenu_showsTheUserInTheDrawer_andLogoutClearsIt() {
        MainActivity main = startMain();
        // When logged out, this menu item leads to LoginActivity.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_deconnecter));
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // an empty field sends nothing
        LoginActivity empty = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        empty.findViewById(R.id.btnLogin).performClick();
        assertEquals("Veuillez saisir votre email et votre mot de passe!", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("demo@ecole.example");
        ((EditText) login.findViewById(R.id.password)).setText("demo1234");
        login.findViewById(R.id.btnLogin).performClick();
        SQLiteHandler users = new SQLiteHandler(login);
        // Login ends when the user row is written, which is what the test polls.
        waitUntil(() -> users.getUserDetails().get("E_Mail") != null);
        SessionManager2 session = new SessionManager2(login);
        session.checkLoggedIn();
        assertTrue(session.IS_LOGGEDING);
        // the member row is kept locally too, without its password
        HashMap<String, String> membre = LoginActivity.getTelratroMemberOffLine(login, "demo@ecole.example");
        assertEquals("1", membre.get("nbrData"));
        // The password cell of the stored member row holds "xxxxxx".
        assertEquals("xxxxxx", membre.get("encrypted_password_0"));

        MainActivity loggedIn = startMain();
        // The drawer shows first name and last name joined by a space, with the email below.
        assertEquals("Démo Membre", ((TextView) loggedIn.findViewById(R.id.userNameSurnameView)).getText().toString());
        assertEquals("demo@ecole.example", ((TextView) loggedIn.findViewById(R.id.userEmailView)).getText().toString());

        // When logged in, the same menu item logs out: it clears the user row and the session
        // flags and finishes the activity.
        loggedIn.onOptionsItemSelected(new RoboMenuItem(R.id.action_deconnecter));
        assertNull(users.getUserDetails().get("E_Mail"));
        session.checkLoggedIn();
        assertFalse(session.IS_LOGGEDING);
        assertFalse(session.IS_TELRATRO_ADMIN[0]);
        assertTrue(loggedIn.isFinishing());
    }
}
