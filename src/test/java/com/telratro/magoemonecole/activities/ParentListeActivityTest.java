/*
 * Opens the school's parent list through the drawer's parents entry for school 1, against a local
 * EcoleApiServer, after logging in a user with PupilScreens. The staff test narrows the list with
 * the toolbar SearchView and taps the remaining row. It then follows the started intent into
 * MonProfilActivity through MonProfilActivityTest's helpers. The pupil test builds the screen
 * without an intent and expects its list to get no adapter.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The school's parents (drawer nav_parents, ParentListeActivity) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ParentListeActivityTest {

    /**
     * The application context holds the login that PupilScreens writes and receives the profile
     * start that the staff test waits for.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private ParentListeActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Class arguments are passed along with the school, unlike the messages tests, so the
        // started intent has the full set of extras.
        AppController.NavigationItem(caller, caller, new RoboMenuItem(R.id.nav_parents), "1",
                "Ecole de démonstration Les Palmiers", "Quartier Démo", "Elève", "2025", "1", "1", "6ème année (démo)");
        ParentListeActivity activity = Robolectric.buildActivity(ParentListeActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Returns only once the fetch has set an adapter, so callers can read counts at once.
        waitUntil(() -> list(activity).getAdapter() != null);
        return activity;
    }

    private static RecyclerView list(ParentListeActivity activity) {
        return activity.findViewById(R.id.list);
    }

    @Test
    public void theRegistrarSeesTheParents_searchesThem_andATapOpensTheParentsProfile() throws Exception {
        PupilScreens.loginAsStaff(app);
        ParentListeActivity activity = open();
        // At least one parent is asserted, not an exact count.
        assertTrue(list(activity).getAdapter().getItemCount() >= 1);

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.titreEmission)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // A query that matches nobody must empty the list before the narrower query is checked.
        search.setQuery("zzz", false);
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 0);
        // A partial email is enough to match exactly one parent.
        search.setQuery("parent.awa", false);
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 1);

        RecyclerView rows = list(activity);
        rows.measure(0, 0);
        // Laying out creates the child views that getChildAt(0) needs; without it there is no
        // child to click.
        rows.layout(0, 0, 1080, 2000);
        rows.getChildAt(0).performClick();
        // The profile start is awaited on the application's shadow, using peek so the intent is
        // still there to take on the next line.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent profil = shadowOf(app).getNextStartedActivity();
        assertEquals(MonProfilActivity.class.getName(), profil.getComponent().getClassName());
        // The tapped parent's id and the school id travel as extras to the profile screen.
        assertEquals("1202", profil.getStringExtra("idUserExosPlay"));
        assertEquals("1", profil.getStringExtra("idEcole"));
        // the mother's profile lists her child at this school
        MonProfilActivity mother = MonProfilActivityTest.open(profil);
        // Tab 3 of the profile lists one child at this school.
        assertEquals(1, MonProfilActivityTest.tab(mother, 3).getAdapter().getItemCount());
    }

    @Test
    public void aPupilHasNoRightToTheList() throws Exception {
        PupilScreens.loginAs(app, "eleve.awa@ecole.example");
        ParentListeActivity activity = Robolectric.buildActivity(ParentListeActivity.class).setup().get();
        // Right after setup with no intent, a pupil's screen has no adapter on the list.
        assertNull(list(activity).getAdapter());
    }
}
