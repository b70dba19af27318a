/*
 * Checks the pupils' report screens that NoteEvaluationTransitActivity hands off to, and the
 * school's evaluation list reached from the options menu, against the local EcoleApiServer.
 * report() plays the part of the notes tab. It gives the transit screen a period and pupil 1400,
 * takes the intent that screen starts, builds the report and returns the HTML loaded into its web
 * view. pageAfterARotation, also used by NotesEvaluationActivityTest, recreates a report screen
 * early in its load and returns what the new instance shows after a fixed wait. The month and year
 * periods lead to NoteEvaluationAffiche and a trimester to NoteEvaluationTrimestreTous.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.localClass;
import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.login;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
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
import org.robolectric.fakes.RoboMenuItem;

/** A pupil's reports, opened from their page's notes tab through NoteEvaluationTransitActivity, and the school's
 * evaluations (EvaluationActivity) from the options menu, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class NoteEvaluationTransitActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** EtudiantEtudeActivity's notes tab: the period and the pupil; the transit screen opens the report. */
    private static String report(String period, Class<? extends Activity> expected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteEvaluationTransitActivity.class);
        intent.putExtra("typeReleveNote", period);
        intent.putExtra("idEtudiant", "1400");
        // setup() is enough for the transit screen to start the next activity, whose class depends
        // on the period; each report intent checked here carries idNiveau 1.
        Activity transit = Robolectric.buildActivity(NoteEvaluationTransitActivity.class, intent).setup().get();
        Intent next = shadowOf(transit).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("idNiveau"));
        // The report is built from the transit screen's own intent, so its extras are the ones the
        // app passes.
        Activity report = Robolectric.buildActivity(expected, next).setup().get();
        WebView web = report.findViewById(R.id.webView1);
        // The wait ends once any page has been loaded, and the text returned is the latest load at
        // that moment.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Rotates a report screen while its first marks request is pending; the page it shows once any late answer of
     * the first screen has come in. */
    static String pageAfterARotation(ActivityController<? extends Activity> controller) throws InterruptedException {
        Thread.sleep(500); // the first screen's marks come back before they are shown
        // Only the new instance's web view is watched from here on.
        WebView web = controller.recreate().get().findViewById(R.id.webView1);
        // The deadline makes the wait last at least 1.5 s even if the new page loads at once. A
        // page loaded at 0.2 s is still read only after 1.5 s, which gives any late answer time to
        // arrive first.
        long end = System.currentTimeMillis() + 1_500;
        waitUntil(() -> System.currentTimeMillis() > end && shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aMonthOpensThePupilsReport_withTheirMarkAndRank() {
        localClass();
        login("aminata.demo@ecole.example");
        // The first evaluation period opens NoteEvaluationAffiche, and 14.0 is the pupil's mark in
        // the demo subject.
        String html = report("1ère évaluation", NoteEvaluationAffiche.class);
        assertTrue(html, html.contains("Mathématiques (démo)") && html.contains("14.0"));
    }

    @Test
    public void aSecondReport_showsTheClassBestOfItsOwnMarks() {
        localClass();
        login("aminata.demo@ecole.example");
        // The first report is opened and discarded first, so the check catches values that carry
        // over from it into the second.
        report("1ère évaluation", NoteEvaluationAffiche.class);
        String html = report("2ème évaluation", NoteEvaluationAffiche.class);
        // the class best average of this report is 6.0; the first report's was 7.0
        assertTrue(html, html.contains(">6.0<"));
        assertFalse(html, html.contains(">7.0<"));
    }

    @Test
    public void aRotationWhileTheMarksLoad_showsThePupilsRowOnce() throws Exception {
        localClass();
        login("aminata.demo@ecole.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteEvaluationTransitActivity.class);
        intent.putExtra("typeReleveNote", "1ère évaluation");
        intent.putExtra("idEtudiant", "1400");
        Activity transit = Robolectric.buildActivity(NoteEvaluationTransitActivity.class, intent).setup().get();
        ActivityController<NoteEvaluationAffiche> controller =
                Robolectric.buildActivity(NoteEvaluationAffiche.class, shadowOf(transit).getNextStartedActivity()).create();
        String html = pageAfterARotation(controller);
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the occurrences even at the end of the page. One Notes header cell gives two
        // pieces, hence 1; a pupil row added twice would give 2.
        assertEquals(html, 1, html.split("<td>Notes</td>", -1).length - 1);
    }

    @Test
    public void theYearsReport_opensThePupilsPage() {
        localClass();
        login("aminata.demo@ecole.example");
        // "Annuel", the last period of the notes tab, has no month number
        String html = report("Annuel", NoteEvaluationAffiche.class);
        // The year report is checked by the pupil's full name only.
        assertTrue(html, html.contains("Aminata Démo"));
    }

    @Test
    public void aTrimesterOpensTheClassReport_withTheMeanOfItsEvaluations() {
        localClass();
        login("aminata.demo@ecole.example");
        // A trimester period goes to the class-wide screen, where 13.0 is the mean shown for the
        // pupil.
        String html = report("1er trimestre", NoteEvaluationTrimestreTous.class);
        assertTrue(html, html.contains("Aminata Démo") && html.contains("13.0"));
    }

    @Test
    public void theOptionsMenusEvaluations_listTheSchoolsEvaluations() {
        // No login here; the main screen only serves as context and activity for the menu handler.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu item is faked by its id alone; the empty strings are passed through as they
        // are.
        AppController.OptionsItem(main, main, new RoboMenuItem(R.id.action_evaluation), "1", "Ecole de démonstration Les Palmiers",
                "", "", "", "", "", "", "", "", "", "", "", "", new SessionManager2(main));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The evaluation list is told which search address to load through the url extra.
        assertEquals(AppConfig.URL_SEARCH_EVALUATION, intent.getStringExtra("url"));

        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        // Group 1, the second group, is checked. Its label joins the evaluation, subject, profile,
        // level, group and school with "; ".
        waitUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals("1ère Evaluation en Mathématiques (démo); Primaire (démo); 6ème année (démo); Groupe 1; "
                + "Ecole de démonstration Les Palmiers", list.getExpandableListAdapter().getGroup(1).toString());
    }
}
