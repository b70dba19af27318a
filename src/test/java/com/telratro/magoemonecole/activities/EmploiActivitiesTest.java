/*
 * Opens the school's timetables and one timetable under Robolectric against the local
 * EcoleApiServer. The first test goes from a class's timetable menu item to EmploiTempsActivity
 * and then to EmploiTempsViewActivity. The second test builds the intent that a pupil's page would
 * send and goes through EmploiActivity to EmploiViewActivity. Each test waits for the RecyclerView
 * to fill, clicks row 0, and checks the extras of the started intent. It then reads the days and
 * slots from the ExpandableListView's adapter.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.NiveauActivityTest.classOpenedFromItsProfile;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The school's timetables (EmploiTempsActivity, from a class's menu item action_emploi_temps) and one timetable
 * (EmploiTempsViewActivity); the timetables of this school year from a pupil's page (EmploiActivity) and one of them
 * (EmploiViewActivity); against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class EmploiActivitiesTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    @Test
    public void schoolTimetables_listed_andOneShowsItsSlotsByDay() throws Exception {
        // Prepares class 1 with NiveauActivityTest's helper before the class screen is opened.
        classOpenedFromItsProfile("1");
        NiveauActivity niveau = NiveauActivityTest.open("1");
        // The menu item only starts EmploiTempsActivity; that screen is built from the intent it
        // started.
        niveau.onOptionsItemSelected(new RoboMenuItem(R.id.action_emploi_temps));
        EmploiTempsActivity emplois = Robolectric.buildActivity(EmploiTempsActivity.class,
                shadowOf(niveau).getNextStartedActivity()).setup().get();
        RecyclerView list = emplois.findViewById(R.id.scrollableview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // The list gets no real layout here, so it is measured and laid out by hand to create row
        // 0's view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(emplois).getNextStartedActivity();
        // Row 0 is timetable 1100, and its title names the first module and 2025.
        assertEquals("1100", intent.getStringExtra("idUnivEmploi"));
        assertEquals("Emploi du temps du 1er Module: 2025", intent.getStringExtra("titre"));

        EmploiTempsViewActivity emploi = Robolectric.buildActivity(EmploiTempsViewActivity.class, intent).setup().get();
        ExpandableListView days = emploi.findViewById(R.id.lvExp);
        waitUntil(() -> days.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = days.getExpandableListAdapter();
        assertEquals("Lundi", adapter.getGroup(0));
        // "" + turns whatever object the child is into its text, so that its parts can be checked.
        String lundi = "" + adapter.getChild(0, 0);
        // The first slot on Monday carries the time range, the subject, the room and the teacher;
        // the text itself is the failure message.
        assertTrue(lundi, lundi.contains("08:00 - 10:00") && lundi.contains("Mathématiques (démo)") && lundi.contains("Salle A (démo)")
                && lundi.contains("Awa Démo"));
        // Group 2 is the third day; its first slot is the science lesson.
        assertTrue(("" + adapter.getChild(2, 0)).contains("Sciences (démo)"));
    }

    @Test
    public void thisYearsTimetables_fromAPupilsPage_andOneShowsItsDaysAndSlots() throws Exception {
        classOpenedFromItsProfile("1");
        // EtudiantEtudeActivity's "Autres" tab: the school and the class row
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EmploiActivity.class);
        // The extras name school 1, class 1 and profile 1, with their labels.
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("idNiveau", "1");
        intent.putExtra("labelNiveau", "6ème année (démo)");
        intent.putExtra("idProfil", "1");
        EmploiActivity emplois = Robolectric.buildActivity(EmploiActivity.class, intent).setup().get();
        RecyclerView list = emplois.findViewById(R.id.scrollableview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // this school year's timetable only
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = shadowOf(emplois).getNextStartedActivity();
        // The title is compared only up to its prefix, so the part after the colon is not fixed.
        assertEquals("1101", view.getStringExtra("idUnivEmploi"));
        assertTrue(view.getStringExtra("titre").startsWith("Emploi du temps du 2ème Module: "));

        EmploiViewActivity jours = Robolectric.buildActivity(EmploiViewActivity.class, view).setup().get();
        ExpandableListView days = jours.findViewById(R.id.lvExp);
        waitUntil(() -> days.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = days.getExpandableListAdapter();
        // Group 1 is Tuesday; the child of group 5 is the sixth day's first slot.
        assertEquals("Mardi", adapter.getGroup(1));
        assertTrue("" + adapter.getChild(1, 0), ("" + adapter.getChild(1, 0)).contains("Mathématiques (démo)"));
        assertTrue("" + adapter.getChild(5, 0), ("" + adapter.getChild(5, 0)).contains("Sciences (démo)"));
    }
}
