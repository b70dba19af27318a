/*
 * Tests a class's teachers screen under Robolectric against a local API server that is started and
 * stopped around each test. teachersOfClass1 opens class 1's page with the demo member logged in
 * and fires its teachers menu item. The tests build the screen from that intent, wait for the
 * pager's adapter, and read the first tab's rows, once directly and once after recreating the
 * activity.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.NiveauActivityTest.classOpenedFromItsProfile;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/** EnseignantActivity, opened from a class's menu item action_enseignants, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class EnseignantActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** The intent of class 1's menu item action_enseignants (NiveauActivity), the demo member logged in. */
    private static Intent teachersOfClass1() throws Exception {
        classOpenedFromItsProfile("1");
        NiveauActivityTest.login(false);
        NiveauActivity niveau = NiveauActivityTest.open("1");
        niveau.onOptionsItemSelected(new RoboMenuItem(R.id.action_enseignants));
        // The teachers screen is read from the class page's shadow rather than started.
        return shadowOf(niveau).getNextStartedActivity();
    }

    @Test
    public void listsTheClassTeachersByTab_andTheAvatarOpensTheUserProfile() throws Exception {
        Intent intent = teachersOfClass1();
        // The class id travels in the idNiveau extra.
        assertEquals("1", intent.getStringExtra("idNiveau"));

        EnseignantActivity activity = Robolectric.buildActivity(EnseignantActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // The pager's adapter is set only once the teachers are loaded.
        waitUntil(() -> pager.getAdapter() != null);

        // The first tab is titled Titulaires, and its first row names the titular teacher and the
        // subject taught.
        assertEquals("Titulaires", pager.getAdapter().getPageTitle(0));
        List<DataModel> titulaires = ((EnseignantActivity.DummyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).listItem;
        assertTrue(titulaires.get(0).LABEL_ITEM_LEVL_1.contains("Awa"));
        assertTrue(titulaires.get(0).LABEL_ITEM_LEVL_2.contains("Mathématiques (démo)"));

        // The avatar view opens the user's profile screen.
        activity.findViewById(R.id.imageView).performClick();
        assertEquals(MonProfilActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterARotation_theTitularStillShows() throws Exception {
        ActivityController<EnseignantActivity> controller = Robolectric.buildActivity(EnseignantActivity.class, teachersOfClass1()).setup();
        waitUntil(() -> ((ViewPager) controller.get().findViewById(R.id.htab_viewpager)).getAdapter() != null);

        // recreate builds a new instance as a rotation would, so the pager has to be rebuilt
        // before tab 0 can be searched for the teacher.
        EnseignantActivity rotated = controller.recreate().get();
        waitUntil(() -> ((ViewPager) rotated.findViewById(R.id.htab_viewpager)).getAdapter() != null);
        EvaluationMatiereActivityTest.row(EvaluationMatiereActivityTest.list(rotated, 0), "Awa");
    }
}
