/*
 * Tests FicheCoursActivity under Robolectric against a local EcoleApiServer that is started before
 * each test and stopped after it. The helper open reaches the screen as a user would. It builds
 * the intent toward MatiereActivity, logs in as a pupil or an administrator, taps "Les fractions"
 * on the subject's second tab, and starts the sheet screen from the intent that tap returns. The
 * tests then check three things: a row inserted on the server shows up through paging, an
 * administrator's new sheet reaches the server table, and a tapped sheet sends its content and
 * video address to WebDataView.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.NiveauActivityTest.item;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** FicheCoursActivity, opened from MatiereActivity's planned-lesson row, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class FicheCoursActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets its own running server on the configured port, and tearDown stops it so
        // the next test can start it again on that same port.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /**
     * Login happens after the MatiereActivity intent is built but before that screen is created,
     * so MatiereActivity starts with the session of the chosen role. Only the administrator path
     * is used by the add-sheet test.
     */
    private static FicheCoursActivity open(boolean administrator) throws Exception {
        Intent toMatiere = MatiereActivityTest.fromNiveau();
        if (administrator) {
            NiveauActivityTest.loginAsAdministrator();
        } else {
            NiveauActivityTest.login(true);
        }
        MatiereActivity matiere = MatiereActivityTest.open(toMatiere);
        // Selects the row labelled "Les fractions" on tab 1 of MatiereActivity and takes the
        // intent its click starts, which carries what FicheCoursActivity needs to load its sheets.
        Intent intent = MatiereActivityTest.click(matiere, 1, item(MatiereActivityTest.tab(matiere, 1), "Les fractions"));
        FicheCoursActivity activity = Robolectric.buildActivity(FicheCoursActivity.class, intent).setup().get();
        // The null check comes first because shows iterates arrayList, which stays null until the
        // first page arrives.
        waitUntil(() -> activity.arrayList != null && shows(activity, "Les fractions (démo)"));
        return activity;
    }

    @Test
    public void listsTheSheets_andLoadMoreBringsTheNextOnesFromTheServer() throws Exception {
        FicheCoursActivity activity = open(false);
        assertTrue(shows(activity, "Les fractions (démo)"));
        // a sheet that another teacher adds meanwhile
        EcoleApiServer.query("SELECT id FROM FINAL TABLE (INSERT INTO t_chapitre_univ (id, titreChapitre, idMatiere,"
                + " contenuChapitre, rang, emailOperateur, dateSav) VALUES (1199, 'Les proportions (démo)', '1', '<p>Règle de trois</p>',"
                + " '9', 'prof.demo@ecole.example', '2025-10-10 08:00:00'))");

        RecyclerView list = activity.findViewById(R.id.listExosRecyclerView);
        // Measuring and laying the list out at 1080 by 1920 gives the RecyclerView a size, so it
        // binds rows and can reach its end, which is what triggers the next-page request.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the list asks for the next page 5 s after reaching its end
        for (int i = 0; i < 100 && !shows(activity, "Les proportions (démo)"); i++) {
            // Up to 100 rounds of 500 ms of looper time give 50 s of simulated time, well past the
            // 5 s delay. The 50 ms real sleep leaves the network thread time to answer. The loop
            // stops as soon as the inserted sheet appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }

        assertTrue(shows(activity, "Les proportions (démo)"));
    }

    /** The list holds the sheet (its last row is null while the next page loads). */
    private static boolean shows(FicheCoursActivity activity, String label) {
        // Null rows are skipped, and the label is compared exactly, so the "(démo)" suffix must
        // match too.
        for (DataModel row : activity.arrayList) {
            if (row != null && row.LABEL_ITEM_LEVL_1.equals(label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void staffAddsASheet_andItReachesTheServer() throws Exception {
        FicheCoursActivity activity = open(true);

        // Selecting action_add opens the sheet form, which is then the latest dialog Robolectric
        // has recorded.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.titreEditText)).setText("Les nombres décimaux (démo)");
        ((EditText) dialog.findViewById(R.id.comment)).setText("<p>Virgule et rangs</p>");
        // The positive button sends the sheet without blocking, so the test polls the server table
        // instead of asserting at once.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        String sql = "SELECT * FROM t_chapitre_univ WHERE titreChapitre = 'Les nombres décimaux (démo)'";
        waitUntil(() -> !serverRows(sql).isEmpty());
        // The new sheet carries idMatiere "1", the same subject as the row inserted in the first
        // test, which appears in this list.
        assertEquals("1", serverRows(sql).get(0).get("idMatiere"));
        assertEquals("<p>Virgule et rangs</p>", serverRows(sql).get(0).get("contenuChapitre"));
    }

    @Test
    public void tappingASheetOpensItsContentAndVideoAddress() throws Exception {
        FicheCoursActivity activity = open(false);
        DataModel sheet = item(activity.arrayList, "Les fractions (démo)");

        // The sheet is passed in directly, so the view argument can be null and position 0 is not
        // used to look it up.
        activity.onItemClick(null, sheet, 0, activity, activity);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDataView.class.getName(), page.getComponent().getClassName());
        assertEquals("<p>Une fraction partage une unité en parts égales.</p>", page.getStringExtra("contenuItem"));
        // Only the suffix is checked, so the configured host in front of the path does not affect
        // the test. The idChapitre in the query identifies the tapped sheet.
        assertTrue(page.getStringExtra("videoSrc").endsWith("/coursVideo/chapitre/index.php?idChapitre=1100&source=Ecoles"));
    }

    /**
     * Wraps the checked exception of EcoleApiServer.query, so this can be called inside a lambda
     * or an assertion without a throws clause. Any failure becomes an AssertionError that fails
     * the test.
     */
    private static List<java.util.Map<String, String>> serverRows(String sql) {
        try {
            return EcoleApiServer.query(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
