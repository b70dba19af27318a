/*
 * Opens the learners list the way the options menu does and checks it against the local API
 * server: the list shows the served learners, the toolbar search narrows it, a tap stores the
 * member offline and opens their fees screen, and a query that no shown row matches makes the
 * screen ask the server instead. The server runs only for the length of each test.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.BooleanSupplier;

/** The school's learners (options item action_apprenants) from URL_ADD_STUDENT of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ApprenantActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private static ApprenantActivity open() {
        // A plain activity hosts the OptionsItem call so that the intent it starts can be read
        // back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppController.OptionsItem(caller, caller, new RoboMenuItem(R.id.action_apprenants), "1",
                "Ecole de démonstration Les Palmiers", "Elève", "Quartier Démo", "", "", "", "", "", "", "2025", "",
                "1", "Primaire (démo)", new SessionManager2(caller));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ApprenantActivity activity = Robolectric.buildActivity(ApprenantActivity.class, intent).setup().get();
        // The adapter is set only once the rows have loaded, so open() returns with a list the
        // tests can read.
        waitUntil(() -> rows(activity).getAdapter() != null);
        return activity;
    }

    private static RecyclerView rows(ApprenantActivity activity) {
        return activity.findViewById(R.id.list);
    }

    private static String texts(RecyclerView list) {
        // A RecyclerView creates child views only during layout, so the list is measured and laid
        // out 4000 px tall before its children are read; only laid-out children are listed, not
        // every adapter item.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's name text, followed by '|', so an assertion message shows the names
            // apart.
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void listsTheSchoolsLearners_searchFindsOne_aTapStoresTheMemberAndOpensTheirFees() {
        ApprenantActivity activity = open();
        String shown = texts(rows(activity));
        // The collected text is the failure message, so a failing run prints what the list showed.
        assertTrue(shown, shown.contains("Kouassi") && shown.contains("Mensah"));

        Toolbar toolbar = activity.findViewById(R.id.titreEmission);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Mensah", false);
        // The filter may apply after setQuery returns, so the test waits for exactly one row.
        waitUntil(() -> rows(activity).getAdapter().getItemCount() == 1);
        assertEquals(1, rows(activity).getAdapter().getItemCount());

        // Called only to lay out the filtered list, so that getChildAt(0) exists for the click.
        texts(rows(activity));
        rows(activity).getChildAt(0).performClick();
        Intent fees = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScolariteEtudiantActivity.class.getName(), fees.getComponent().getClassName());
        // The id of the single remaining row is passed on to the fees screen.
        assertEquals("1201", fees.getStringExtra("idEtudiant"));
        // The tap also stored the member offline; getTelratroMemberOffLine then reports "1" under
        // nbrData for that email.
        assertEquals("1", LoginActivity.getTelratroMemberOffLine(activity, "eleve.paul@ecole.example").get("nbrData"));
    }

    @Test
    public void aSearchThatNoShownRowMatches_asksTheServer() {
        ApprenantActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.titreEmission);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // the rows show no phone number: the local filter empties the list, the next key asks the server
        search.setQuery("001201", false);
        waitUntil(() -> rows(activity).getAdapter().getItemCount() == 0);
        // Kept so the next wait can tell when a new adapter, built from the server's answer,
        // replaces this emptied one.
        RecyclerView.Adapter<?> filtered = rows(activity).getAdapter();
        search.setQuery("0001201", false);
        // Waits for a different adapter object as well as the count, since the emptied local
        // result alone would not show that the server answered.
        waitUntil(() -> rows(activity).getAdapter() != filtered && rows(activity).getAdapter().getItemCount() == 1);
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        assertTrue(texts(rows(activity)).contains("Mensah"));
    }
}
