/*
 * Runs ConduiteActivity under Robolectric against the local EcoleApiServer, with pupil 1200's
 * enrolment row copied onto the phone before each test. The helpers open the screen for that
 * pupil, read the remark list held by the pager's first DummyFragment, fill and submit the latest
 * dialog, and query the server's behaviour table by remark text. The tests cover four cases. A
 * teacher's added and edited remarks reach both the list and the server. A missing programme hands
 * off to another screen. A pupil can read but not add. A classmate's log is refused to a pupil.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PupilScreens.fromClass;
import static com.telratro.magoemonecole.activities.PupilScreens.tabs;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A pupil's behaviour log (ConduiteActivity), opened from the pupil's "Autres" tab, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ConduiteActivityTest {

    /**
     * Robolectric's application, used as the context of every login and table copy and of each
     * intent fromClass builds.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // Only pupil 1200's t_inscrit_etudiant row is copied, with the ETUDIANT_TABLE_ROW_2
        // columns; every test opens that pupil unless it adds its own row.
        PupilScreens.toPhone(app, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idEtudiant = ?", "1200");
    }

    @After
    public void tearDown() {
        // Pairs with the start in setUp, so each test begins with its own server start.
        EcoleApiServer.stop();
    }

    private ConduiteActivity open() {
        // setup() runs the activity through create, start and resume; the extras name pupil 1200
        // with its matricule and display name.
        ConduiteActivity activity = Robolectric.buildActivity(ConduiteActivity.class,
                fromClass(app, ConduiteActivity.class, "1200", "MAT-1200", "Kouassi Awa")).setup().get();
        // One tab means the pager has its adapter and the log's page exists, so remarks() can read
        // it.
        waitUntil(() -> tabs(activity) == 1);
        return activity;
    }

    private static List<DataModel> remarks(ConduiteActivity activity) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Casts the adapter's item 0 to DummyFragment and returns its listItem, the rows the list
        // shows.
        return ((ConduiteActivity.DummyFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)).listItem;
    }

    /**
     * type is a radio button's view id in the dialog, such as R.id.remarqueNegativeRadioButton,
     * not a code for the kind.
     */
    private static void fillAndSave(String text, int type) {
        // Acts on whichever dialog opened last: the add form after the FAB, the edit form after a
        // row's checkbox.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment)).setText(text);
        ((RadioButton) dialog.findViewById(type)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the syncs of every screen still open, as each holds its progress dialog until its answer. */
    private static void settle() {
        // The server is read only after this returns, because an open progress dialog means a sync
        // has not answered yet.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    private static List<java.util.Map<String, String>> onServer(String comportement) throws Exception {
        // The remark text is bound as a parameter; the pupil is fixed to 1200.
        return EcoleApiServer.query("SELECT * FROM t_univ_comportement_etudiant WHERE idEtudiant = '1200' AND comportement = ?", comportement);
    }

    @Test
    public void theTeacherAddsAndEditsRemarks_theListAndTheServerShowThem() throws Exception {
        PupilScreens.loginAsTeacher(app);
        ConduiteActivity activity = open();
        // The remark already seeded for this pupil comes first before anything is added.
        assertEquals("Participe bien en classe", remarks(activity).get(0).LABEL_ITEM_LEVL_2);

        activity.findViewById(R.id.fab_tabs_header).performClick();
        fillAndSave("Bavarde pendant la dictée", R.id.remarqueNegativeRadioButton);
        // A fresh screen is opened and polled until it lists two remarks, the seeded one and the
        // new one.
        ConduiteActivity reopened = open();
        waitUntil(() -> remarks(reopened).size() == 2);
        settle();
        // The negative radio button is stored as "Négative", and the operator is the teacher's
        // login email.
        assertEquals("Négative", onServer("Bavarde pendant la dictée").get(0).get("typeRemarque"));
        assertEquals("prof.demo@ecole.example", onServer("Bavarde pendant la dictée").get(0).get("emailOperateur"));

        ConduiteActivity.DummyFragment fragment = (ConduiteActivity.DummyFragment)
                ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) reopened.findViewById(R.id.htab_viewpager)).getAdapter()).getItem(0);
        // The two remarks can come in either order: if row 0 starts with "Participe" the seeded
        // remark is row 0, otherwise row 1.
        int row = remarks(reopened).get(0).LABEL_ITEM_LEVL_2.startsWith("Participe") ? 0 : 1;
        // Kept so that its id can be compared with the server row after the edit.
        DataModel first = remarks(reopened).get(row);
        RecyclerView list = fragment.getView().findViewById(R.id.dummyfrag_scrollableview);
        // The RecyclerView gets no real layout here, so it is measured and laid out by hand at
        // 1080×4000 to create both row views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // getChildAt(row) assumes child order matches list order; the checkbox opens the edit form
        // for that remark.
        list.getChildAt(row).findViewById(R.id.checkBox).performClick();
        fillAndSave("Participe très bien en classe", R.id.remarquePositiveRadioButton);
        open();
        settle();
        // TBL_STRING[0][1] holds the remark's id. The edited text sits under that same id and the
        // old text is gone, so the edit changed the row in place.
        assertEquals(first.TBL_STRING[0][1], onServer("Participe très bien en classe").get(0).get("id"));
        assertTrue(onServer("Participe bien en classe").isEmpty());
    }

    @Test
    public void aPupilWhoseProgrammeIsNotOnThePhone_opensItsProgrammeAndTheClassOfThePupilsYear() throws Exception {
        PresenceTests.login(app);
        // Copies the level row with idLibelle 1 onto the phone before the pupil's screen opens.
        PupilScreens.toPhone(app, "t_niveau_univ", AppConfig.NIVEAU_TABLE_ROW_2, "idLibelle = ?", "1");
        ConduiteActivity activity = Robolectric.buildActivity(ConduiteActivity.class,
                fromClass(app, ConduiteActivity.class, "1200", "MAT-1200", "Kouassi Awa")).setup().get();
        // Checks the screen this activity started at once, using NiveauActivityTest's check.
        NiveauActivityTest.classOfTheFallback(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePupilReadsTheirLog_butCannotAddToIt() throws Exception {
        PupilScreens.loginAs(app, "eleve.awa@ecole.example");
        ConduiteActivity activity = open();
        assertEquals("Participe bien en classe", remarks(activity).get(0).LABEL_ITEM_LEVL_2);
        FloatingActionButton fab = activity.findViewById(R.id.fab_tabs_header);
        // For a pupil the add button is not shown, whether it is hidden or gone.
        assertFalse(fab.getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePupilOpensTheirLog_thenAClassmateWithoutEmail_whoseLogIsRefused() throws Exception {
        PupilScreens.loginAs(app, "eleve.awa@ecole.example");
        open();
        // Pupil 1201 is stored locally with no email among its fields.
        EvaluationMatiereActivityTest.local("t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idEtudiant", "1201", "matricul", "MAT-1201",
                "idNiveau", "1", "prenomEtudiant", "Paul", "nomEtudiant", "Mensah", "anneeUniv", "2025", "groupePedag", "Groupe 1");

        Robolectric.buildActivity(ConduiteActivity.class, fromClass(app, ConduiteActivity.class, "1201", "MAT-1201", "Mensah Paul")).setup();
        // Opening that classmate's log only shows this refusal toast, compared as exact text.
        assertEquals("Erreur: Vous nêtes pas autorisés", ShadowToast.getTextOfLatestToast());
    }
}
