/*
 * Drives the subject screen in Robolectric against a local server, starting from the intent that
 * the class screen's maths row really builds. The `fragment` helper switches tabs and idles the
 * main looper so the screen records the current tab. `tab` reads that fragment's rows, `click`
 * runs a row's click and returns the started intent, and `fillAndConfirm` fills and confirms the
 * form dialog. Tests cover the four tabs' content, recreation, permission errors, adding and
 * editing sheets and lessons, and where rows lead, checking server writes through `serverRows`.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.NiveauActivityTest.classOpenedFromItsProfile;
import static com.telratro.magoemonecole.activities.NiveauActivityTest.item;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.Constantes;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** MatiereActivity's jobs, opened from NiveauActivity's subject row, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MatiereActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** The intent of NiveauActivity's "Mathématiques (démo)" row. */
    static Intent fromNiveau() throws Exception {
        classOpenedFromItsProfile("1");
        NiveauActivity niveau = NiveauActivityTest.open("1");
        // Goes through the class screen each time, so every test opens the subject with the intent
        // that screen builds for the "Mathématiques (démo)" row.
        return NiveauActivityTest.click(niveau, 0, item(NiveauActivityTest.tab(niveau, 0), "Mathématiques (démo)"));
    }

    static MatiereActivity open(Intent intent) {
        MatiereActivity activity = Robolectric.buildActivity(MatiereActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Only the adapter is awaited; tabs are reached through `fragment`, which idles the looper
        // itself.
        waitUntil(() -> pager.getAdapter() != null);
        return activity;
    }

    @Test
    public void listsTheSubjectSheets_plannedDates_lessonsAndEvaluations() throws Exception {
        MatiereActivity activity = open(fromNiveau());

        item(tab(activity, 0), "Les fractions (démo)");
        // The planned-lesson row's second label starts with the lesson's date and time slot.
        assertTrue(item(tab(activity, 1), "Les fractions").LABEL_ITEM_LEVL_2.startsWith("2025-10-06 de 08:00 à 10:00"));
        item(tab(activity, 2), "Cours du 2025-10-06: Les fractions : introduction");
        // Tab 3's first row is the evaluations entry.
        assertEquals("Evaluations et Notes", tab(activity, 3).get(0).LABEL_ITEM_LEVL_1);
    }

    @Test
    public void afterARotation_theSubjectStillListsItsSheets() throws Exception {
        ActivityController<MatiereActivity> controller = Robolectric.buildActivity(MatiereActivity.class, fromNiveau()).setup();
        // `EcolePages.tab` is polled until the first tab has a list, both before and after
        // recreating.
        waitUntil(() -> EcolePages.tab(controller.get(), 0) != null);

        MatiereActivity rotated = controller.recreate().get();
        waitUntil(() -> EcolePages.tab(rotated, 0) != null);
        // -1 would mean the sheet is missing from the rebuilt tab.
        assertNotEquals(-1, EcolePages.position(EcolePages.tab(rotated, 0), "Les fractions (démo)"));
    }

    @Test
    public void aVisitorOutsideTheClassMayNotOpenItsRows_andNoLessonIsTaughtBeforeOneIsPlanned() throws Exception {
        MatiereActivity visitor = open(fromNiveau());
        click(visitor, 3, item(tab(visitor, 3), "Exercices"));
        // Without a staff login, opening the exercises row only shows the not-allowed toast.
        assertEquals("Erreur: Vous nêtes pas autorisés", ShadowToast.getTextOfLatestToast());

        // a subject with no planned lesson: its staff may not add a taught one
        Intent sciences = new Intent(fromNiveau()).putExtra("idMatiere", "1100").putExtra("labelMatiere", "Sciences (démo)");
        NiveauActivityTest.loginAsAdministrator();
        MatiereActivity activity = open(sciences);
        fragment(activity, 2);
        activity.findViewById(R.id.fab_tabs_header).performClick();
        // On tab 2 the header button adds a taught lesson, and with nothing planned for this
        // subject it shows an error toast instead of a form.
        assertEquals("Erreur! Pas de leçon prévue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTeacherOfOneSubject_getsNoEditButtonOnASubjectWithoutTeacher() throws Exception {
        Intent maths = fromNiveau();
        PupilScreens.loginAsTeacher(RuntimeEnvironment.getApplication());
        // Logged in as a teacher, the edit button shows for maths but not for a subject that has
        // no teacher.
        assertEquals(View.VISIBLE, open(maths).findViewById(R.id.fab_tabs_header).getVisibility());

        Intent sciences = new Intent(maths).putExtra("idMatiere", "1100").putExtra("labelMatiere", "Sciences (démo)");
        assertNotEquals(View.VISIBLE, open(sciences).findViewById(R.id.fab_tabs_header).getVisibility());
    }

    @Test
    public void staffAddsASheet_andItReachesTheServer() throws Exception {
        Intent intent = fromNiveau();
        NiveauActivityTest.loginAsAdministrator();
        MatiereActivity activity = open(intent);

        // Selecting tab 0 makes the header button add a sheet.
        fragment(activity, 0);
        activity.findViewById(R.id.fab_tabs_header).performClick();
        fillAndConfirm("Les décimaux (démo)", false);

        String sql = "SELECT * FROM t_chapitre_univ WHERE titreChapitre = 'Les décimaux (démo)'";
        // The sheet reaches the server in the background, so the server table is polled until the
        // row exists.
        waitUntil(() -> !serverRows(sql).isEmpty());
        assertEquals("1", serverRows(sql).get(0).get("idMatiere"));
    }

    @Test
    public void staffPlansALesson_andItReachesTheServer() throws Exception {
        Intent intent = fromNiveau();
        NiveauActivityTest.loginAsAdministrator();
        MatiereActivity activity = open(intent);

        // On tab 1 the header button plans a lesson; its server row records the subject, school
        // year and group.
        fragment(activity, 1);
        activity.findViewById(R.id.fab_tabs_header).performClick();
        fillAndConfirm("Les pourcentages (démo)", false);

        String sql = "SELECT * FROM t_univ_cours_calender WHERE label = 'Les pourcentages (démo)'";
        waitUntil(() -> !serverRows(sql).isEmpty());
        Map<String, String> row = serverRows(sql).get(0);
        assertEquals("1", row.get("idMatiere"));
        assertEquals("2025", row.get("anneeUniv"));
        assertEquals("Groupe 1", row.get("grpePedag"));
    }

    @Test
    public void staffEditsATaughtLesson_keepingItsPlannedDate_andAddsOne() throws Exception {
        Intent intent = fromNiveau();
        NiveauActivityTest.loginAsAdministrator();
        MatiereActivity activity = open(intent);

        // Clicking a row's checkbox opens the form for that lesson, and `edit` true picks
        // "Modifier" so the row is changed rather than added.
        fragment(activity, 2).onCheckBoxClick(null, item(tab(activity, 2), "Cours du 2025-10-13: L'addition"), 0, activity, activity);
        fillAndConfirm("L'addition posée (démo)", true);
        String edited = "SELECT * FROM t_univ_lecon WHERE id = 1701";
        waitUntil(() -> serverRows(edited).get(0).get("label").equals("L'addition posée (démo)"));
        // The edited lesson keeps its link to its planned entry.
        assertEquals("1701", serverRows(edited).get(0).get("idCalender"));

        // On the same tab the header button then adds a new lesson; maths has planned lessons, so
        // the form opens.
        activity.findViewById(R.id.fab_tabs_header).performClick();
        fillAndConfirm("Les fractions : exercices (démo)", false);

        String sql = "SELECT * FROM t_univ_lecon WHERE label = 'Les fractions : exercices (démo)'";
        waitUntil(() -> !serverRows(sql).isEmpty());
        Map<String, String> row = serverRows(sql).get(0);
        assertEquals("1", row.get("idMatiere"));
        assertEquals("2025", row.get("anneeUniv"));
    }

    @Test
    public void staffEditsASheet_andTheServerRowChanges() throws Exception {
        Intent intent = fromNiveau();
        NiveauActivityTest.loginAsAdministrator();
        MatiereActivity activity = open(intent);

        // Same edit path on tab 0, changing the title of sheet 1100.
        fragment(activity, 0).onCheckBoxClick(null, item(tab(activity, 0), "Les fractions (démo)"), 0, activity, activity);
        fillAndConfirm("Les fractions simples (démo)", true);

        String sql = "SELECT * FROM t_chapitre_univ WHERE id = 1100";
        waitUntil(() -> serverRows(sql).get(0).get("titreChapitre").equals("Les fractions simples (démo)"));
        assertEquals("Les fractions simples (démo)", serverRows(sql).get(0).get("titreChapitre"));
    }

    @Test
    public void itsRowsOpenTheSheet_theSheets_theEvaluationsAndTheExercises() throws Exception {
        Intent intent = fromNiveau();
        NiveauActivityTest.loginAsAdministrator();
        MatiereActivity activity = open(intent);

        Intent sheet = click(activity, 0, item(tab(activity, 0), "Les fractions (démo)"));
        assertEquals(WebDataView.class.getName(), sheet.getComponent().getClassName());
        // A sheet row opens the web view with the sheet's HTML and a video path for the same
        // chapter.
        assertEquals("<p>Une fraction partage une unité en parts égales.</p>", sheet.getStringExtra("contenuItem"));
        assertTrue(sheet.getStringExtra("videoSrc").endsWith("/coursVideo/chapitre/index.php?idChapitre=1100&source=Ecoles"));
        Intent sheets = click(activity, 1, item(tab(activity, 1), "Les fractions"));
        assertEquals(FicheCoursActivity.class.getName(), sheets.getComponent().getClassName());
        // A planned-lesson row opens the lesson sheets with the group.
        assertEquals("Groupe 1", sheets.getStringExtra("groupePedag"));
        assertEquals(EvaluationMatiereActivity.class.getName(),
                click(activity, 3, item(tab(activity, 3), "Evaluations et Notes")).getComponent().getClassName());
        Intent exercices = click(activity, 3, item(tab(activity, 3), "Exercices"));
        assertEquals(ExosEnonceActivity.class.getName(), exercices.getComponent().getClassName());
        // The exercises row opens the statement list, typed as exercises.
        assertEquals(Constantes.typeEnonceeExos_Exercice, exercices.getStringExtra("typeExos"));
    }

    static MatiereActivity.DummyFragment fragment(Activity activity, int i) {
        // the tab's selection sets the screen's numTab
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Moving to another tab first forces a real page change, so the selection callback runs
        // even when `i` is already current. For example, `i` = 0 goes to 1, then back to 0.
        pager.setCurrentItem(i == 0 ? 1 : 0);
        pager.setCurrentItem(i);
        // Idling the main looper runs the posted selection and fragment work before the page is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (MatiereActivity.DummyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    static List<DataModel> tab(Activity activity, int i) {
        // Reads the fragment's rows directly instead of going through its views.
        return fragment(activity, i).listItem;
    }

    static Intent click(Activity activity, int i, DataModel row) {
        fragment(activity, i).onItemClick(null, row, 0, activity, activity);
        // The intent is removed from the queue, and the result is null if the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<Map<String, String>> serverRows(String sql, String... args) {
        try {
            return EcoleApiServer.query(sql, args);
        } catch (Exception e) {
            // Wraps checked exceptions so the helper can be called inside `waitUntil` lambdas.
            throw new AssertionError(e);
        }
    }

    /** Fills the first text field of Utils.showAddDataDialog's form (and the "Modifier" choice of an edit), then confirms. */
    static void fillAndConfirm(String label, boolean edit) {
        shadowOf(Looper.getMainLooper()).idle(); // the form is laid out: its drop-downs take their choice
        // The latest dialog is the form opened by the header button or by a row's checkbox.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Constantes.ID_REP[0])).setText(label);
        if (edit) {
            RadioGroup choice = dialog.findViewById(R.id.actionRadioGroup);
            // Finds "Modifier" by its text among the group's children; the cast assumes every
            // child is a RadioButton.
            for (int i = 0; i < choice.getChildCount(); i++) {
                RadioButton button = (RadioButton) choice.getChildAt(i);
                if (button.getText().toString().equals("Modifier")) {
                    button.setChecked(true);
                }
            }
        }
        // The positive button submits the form, which starts the save checked by each test.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
