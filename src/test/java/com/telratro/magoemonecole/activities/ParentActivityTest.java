/*
 * Exercises ParentActivity, the list of a pupil's parents, for pupil 1200 with a teacher logged in
 * and the local EcoleApiServer running. setUp puts the pupil's row on the phone and logs in. open
 * builds the screen from PupilScreens.fromClass extras and waits for its two tabs. parents reaches
 * the fragment behind the first tab, so the tests can read its items and call its click handlers
 * directly. The tests check the tap that opens a parent's profile, and adding or editing a parent
 * link, looked up afterwards in the server's t_parent_eleve table. They also check that the list
 * survives a recreation.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PupilScreens.fromClass;
import static com.telratro.magoemonecole.activities.PupilScreens.tabs;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** A pupil's parents (ParentActivity), opened from the pupil's "Autres" tab, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ParentActivityTest {

    /**
     * The Robolectric application serves as context for the helpers and catches activities started
     * outside a screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // Before any screen opens, PupilScreens.toPhone is given the t_inscrit_etudiant table and
        // the selection idEtudiant = 1200; the teacher login follows.
        PupilScreens.toPhone(app, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idEtudiant = ?", "1200");
        PupilScreens.loginAsTeacher(app);
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private ParentActivity open() {
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class,
                fromClass(app, ParentActivity.class, "1200", "MAT-1200", "Kouassi Awa")).setup().get();
        // Two tabs mean the pager is filled, and the tests read its pages only after that.
        waitUntil(() -> tabs(activity) == 2);
        return activity;
    }

    private static ParentActivity.DummyFragment parents(ParentActivity activity) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // The first tab's fragment is taken from the adapter; the tests use its listItem and its
        // click handlers.
        return (ParentActivity.DummyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    @Test
    public void aTapOpensTheParentsProfileFetchedFromTheServer_andTheTeacherAddsAParent() throws Exception {
        ParentActivity activity = open();
        List<DataModel> shown = parents(activity).listItem;
        // Exactly one parent is linked to pupil 1200, with its email in column 2 of its first row.
        assertEquals(1, shown.size());
        assertEquals("parent.awa@ecole.example", shown.get(0).TBL_STRING[0][2]);
        // the parent's member row is not on the phone yet: it is fetched, then the profile opens
        assertEquals("0", shown.get(0).ID_ITEM_LEVL_2);
        // The click handler is called directly, with null for the view.
        parents(activity).onItemClick(null, shown.get(0), 0, activity, activity);
        // The profile is started from the application, not from the screen, so the wait peeks at
        // the application until something has started.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent profil = shadowOf(app).getNextStartedActivity();
        assertEquals(MonProfilActivity.class.getName(), profil.getComponent().getClassName());
        // 1202 is the parent's member id once fetched, and the school id travels with it.
        assertEquals("1202", profil.getStringExtra("idUserExosPlay"));
        assertEquals("1", profil.getStringExtra("idEcole"));
        // the mother's profile lists her child at this school
        MonProfilActivity mother = MonProfilActivityTest.open(profil);
        // Tab 3 of the mother's profile lists exactly one child.
        assertEquals(1, MonProfilActivityTest.tab(mother, 3).getAdapter().getItemCount());

        // The header button opens the add-a-parent dialog, where the father radio sets the link
        // stored as Père.
        activity.findViewById(R.id.fab_tabs_header).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtuseremail)).setText("pere.awa@ecole.example");
        ((RadioButton) dialog.findViewById(R.id.pereRadioButton)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the screen starts again and sends the new link with its list
        String sql = "SELECT * FROM t_parent_eleve WHERE email = 'pere.awa@ecole.example'";
        // Any query error counts as "not there yet", so the wait simply retries.
        waitUntil(() -> { try { return !EcoleApiServer.query(sql).isEmpty(); } catch (Exception e) { return false; } });
        // The stored link carries the pupil's id, email and matricule besides the parent's email
        // and role.
        Map<String, String> lien = EcoleApiServer.query(sql).get(0);
        assertEquals("Père", lien.get("lien"));
        assertEquals("1200", lien.get("idEtudiant"));
        assertEquals("eleve.awa@ecole.example", lien.get("emailApprenant"));
        assertEquals("MAT-1200", lien.get("matricule"));
    }

    @Test
    public void afterARotation_theParentStillShows() {
        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class,
                fromClass(app, ParentActivity.class, "1200", "MAT-1200", "Kouassi Awa")).setup();
        waitUntil(() -> tabs(controller.get()) == 2);

        ParentActivity rotated = controller.recreate().get();
        waitUntil(() -> tabs(rotated) == 2);
        // After recreation the first page still lists the one parent.
        RecyclerView parents = EvaluationMatiereActivityTest.list(rotated, 0);
        assertEquals(1, parents.getAdapter().getItemCount());
    }

    @Test
    public void theTeacherEditsALink_theServerKeepsTheNewAddress() throws Exception {
        ParentActivity activity = open();
        ParentActivity.DummyFragment fragment = parents(activity);
        // The checkbox handler opens the edit dialog for the first link, again called directly
        // with a null view.
        fragment.onCheckBoxClick(null, fragment.listItem.get(0), 0, activity, activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtuseremail)).setText("marie.kouassi@ecole.example");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The link keeps its id 1200 and its role Mère; only the email changes.
        String sql = "SELECT * FROM t_parent_eleve WHERE id = 1200 AND email = 'marie.kouassi@ecole.example'";
        waitUntil(() -> { try { return !EcoleApiServer.query(sql).isEmpty(); } catch (Exception e) { return false; } });
        assertEquals("Mère", EcoleApiServer.query(sql).get(0).get("lien"));
    }
}
