/*
 * Tests JournalFinancierActivity built straight from the intent EcoleActivity's date dialog would
 * produce, against a local EcoleApiServer. Two tests first store a local user and mark the session
 * as logged in. They then read the ExpandableListView adapter inside the ViewPager: one group per
 * operation and a final totals group, whose children hold label and amount pairs. Other tests
 * check that the list is rebuilt after the activity is recreated, and that a run with no session
 * is sent to LoginActivity.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The school's cash journal (EcoleActivity's "Journal financier" after its year/month/day dialog) from stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class JournalFinancierActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** The intent of EcoleActivity's "Journal financier", as AppController.showAddLabelDialog_3 completes it. */
    private static Intent journal(String annee, String mois, String jour) {
        // These are the extras the journal reads: the school identity, the kind of learner, and
        // the year, month and day of the operations.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JournalFinancierActivity.class);
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("labelQuartier", "Quartier Démo");
        intent.putExtra("typeApprenant", "Elève");
        intent.putExtra("anneeOperation", annee);
        intent.putExtra("moisOperation", mois);
        intent.putExtra("jourOperation", jour);
        return intent;
    }

    @Test
    public void showsTheOperationsOfTheMonthWithTheRunningBalanceAndTheTotals() {
        // A local user row plus a logged-in session, with all three admin flags false, keeps the
        // screen from redirecting to login, as it does in the last test.
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addUser("Démo", "Membre", "demo@ecole.example", "1", "", "", "", "");
        new SessionManager2(RuntimeEnvironment.getApplication()).setLogin(true, new boolean[]{false, false, false});

        JournalFinancierActivity activity = Robolectric.buildActivity(JournalFinancierActivity.class, journal("2026", "10", "0")).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // The expandable list lives in a ViewPager page, so the test waits for both the pager
        // adapter and the list view.
        waitUntil(() -> pager.getAdapter() != null && activity.findViewById(R.id.dummy_expandableListView) != null);

        ExpandableListAdapter days = ((ExpandableListView) activity.findViewById(R.id.dummy_expandableListView)).getExpandableListAdapter();
        // Two numbered operations plus the "Chiffre d'affaire" totals group make three groups.
        assertEquals(3, days.getGroupCount());
        assertTrue(("" + days.getGroup(0)).startsWith("1. Payement de frais de formation: Camara Fanta (6ème année (démo) Primaire (démo))"));
        assertEquals("2. Achat de craies", days.getGroup(1));
        assertEquals("Chiffre d'affaire", days.getGroup(2));
        // Child 6 of the second operation is the running balance: 300,000 GNF in, minus 20,000 GNF
        // out, gives 280,000 GNF, which matches the two totals checked below.
        assertEquals("Solde | 280,000  GNF", days.getChild(1, 6));
        assertEquals("Total Entrée: | 300,000  GNF", days.getChild(2, 0));
        assertEquals("Total Sortie: | 20,000  GNF", days.getChild(2, 1));
    }

    @Test
    public void afterARotation_theJournalStillShowsItsOperations() {
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addUser("Démo", "Membre", "demo@ecole.example", "1", "", "", "", "");
        new SessionManager2(RuntimeEnvironment.getApplication()).setLogin(true, new boolean[]{false, false, false});
        ActivityController<JournalFinancierActivity> controller = Robolectric.buildActivity(JournalFinancierActivity.class, journal("2026", "10", "0")).setup();
        waitUntil(() -> controller.get().findViewById(R.id.dummy_expandableListView) != null);

        // recreate destroys and rebuilds the activity as a configuration change does, so the new
        // instance must load its list again and not rely on the old one.
        JournalFinancierActivity rotated = controller.recreate().get();
        waitUntil(() -> rotated.findViewById(R.id.dummy_expandableListView) != null
                && ((ExpandableListView) rotated.findViewById(R.id.dummy_expandableListView)).getExpandableListAdapter() != null);
        ExpandableListAdapter days = ((ExpandableListView) rotated.findViewById(R.id.dummy_expandableListView)).getExpandableListAdapter();
        assertEquals(3, days.getGroupCount());
    }

    @Test
    public void loggedOut_goesToLogin() {
        // Robolectric gives each test fresh app storage, so with no user added here there is no
        // session, and the screen starts LoginActivity and finishes.
        JournalFinancierActivity activity = Robolectric.buildActivity(JournalFinancierActivity.class, journal("0", "0", "0")).setup().get();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
