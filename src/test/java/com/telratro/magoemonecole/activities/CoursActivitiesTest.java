/*
 * Tests a class's course calendar and its two lessons-given screens under Robolectric against a
 * local API server that is started and stopped around each test. Intents come by two routes. The
 * class page's menu goes through NiveauActivity and carries the year; the school page's menu goes
 * through AppController.OptionsItem and carries none. open builds a screen and waits until its
 * recyclerview has rows, after which the rows are read from each screen's static listData and
 * found by title. A row's subitem title holds the lesson's length and a running total, written as
 * length => total.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.NiveauActivityTest.classOpenedFromItsProfile;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.Dessert;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The class's course calendar (CalenderActivity) and lessons given (DerouleCoursActivity, DeroulementCoursActivity),
 * opened from a class's menu through AppController, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CoursActivitiesTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** The intent that NiveauActivity's menu item starts through AppController.OptionsItem. */
    private static Intent fromClassMenu(int itemId) throws Exception {
        // Prepares class 1 with the helpers of NiveauActivityTest so that its page can be opened.
        classOpenedFromItsProfile("1");
        NiveauActivity niveau = NiveauActivityTest.open("1");
        // The item is handled as a menu tap would handle it, and the screen it starts is read from
        // the class page's shadow.
        niveau.onOptionsItemSelected(new RoboMenuItem(itemId));
        return shadowOf(niveau).getNextStartedActivity();
    }

    /** The intent that the school page's menu item starts (EcoleActivity.onOptionsItemSelected): it hands no year. */
    private static Intent fromSchoolMenu(int itemId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppController.OptionsItem(host, host, new RoboMenuItem(itemId), "1", "Ecole de démonstration Les Palmiers",
                "élève", "Quartier Démo", "", "", "", "", "", "", "", "", "", "", new SessionManager2(host));
        return shadowOf(host).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Rows arrive from the server after setup, so the list is polled until it has at least
        // one; the tests then read the static listData that the screen filled.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static Dessert row(Iterable<?> rows, String title) {
        for (Object row : rows) {
            if (((Dessert) row).getTitle().equals(title)) {
                return (Dessert) row;
            }
        }
        // A missing title fails with its own name rather than with a null pointer further on.
        throw new AssertionError(title + " absent");
    }

    @Test
    public void calendar_listsThePlannedLessonsWithTheirDuration_andMarksTheOnesGiven() throws Exception {
        Intent intent = fromClassMenu(R.id.action_calender);
        assertEquals(CalenderActivity.class.getName(), intent.getComponent().getClassName());
        // The class route hands the year 2025 as an int extra.
        assertEquals(2025, intent.getIntExtra("anneeUniv", 0));

        open(CalenderActivity.class, intent);

        Dessert fractions = row(CalenderActivity.listData, "Les fractions");
        // The description joins the date and the start and end times; the subitem title begins
        // with the lesson's two-hour length, and the subitem id is the lesson's id.
        assertEquals("2025-10-06 de 08:00:00 à 10:00:00", fractions.getDescription());
        assertTrue(fractions.get_subItem_Title().startsWith("02:00 => "));
        assertEquals("1100", fractions.get_subItem_Id());
    }

    @Test
    public void fromTheSchoolMenu_withNoYear_theCalendarAndTheLessonsListTheSeededRows_withDurationsFromTheirTimes() {
        open(CalenderActivity.class, fromSchoolMenu(R.id.action_calender));
        // the five planned dates of 08:00-10:00, the last one closing the running total
        assertEquals("02:00 => 10:00", row(CalenderActivity.listData, "La multiplication").get_subItem_Title());

        open(DerouleCoursActivity.class, fromSchoolMenu(R.id.action_deroulement));
        // The lessons-given screen shows the same figures: five lessons of two hours add up to
        // 10:00.
        assertEquals("02:00 => 10:00", row(DerouleCoursActivity.listData, "Les nombres décimaux (démo)").get_subItem_Title());
    }

    @Test
    public void aLessonEndingInTheNoonHour_countsItsHourAndAHalf_inTheCalendarAndTheLessonsGiven() throws Exception {
        // 11:00 to 12:30 on a last date, after the five seeded rows of 08:00-10:00
        EcoleApiServer.query("SELECT id FROM FINAL TABLE (INSERT INTO t_univ_cours_calender (id, label, idMatiere, dateCours,"
                + " heureDebut, heureFin, anneeUniv, idProf, grpePedag, emailOperateur, dateSav) VALUES (1199, 'La division', '1',"
                + " '2025-12-01', '11:00:00', '12:30:00', '2025', '1', 'Groupe 1', 'prof.demo@ecole.example', '2025-11-01 08:00:00'))");
        // Together with the calendar date above, this adds a lesson from 11:00 to 12:30. FINAL
        // TABLE lets each insert run through the query helper, returning the new id as a row.
        EcoleApiServer.query("SELECT id FROM FINAL TABLE (INSERT INTO t_univ_lecon (id, label, idCalender, idChapitre, dateLecon,"
                + " heureDebut, heureFin, contenu, anneeUniv, idProf, grpePedag, idMatiere, emailOperateur, dateSav) VALUES (1199,"
                + " 'La division', '1199', '0', '2025-12-01', '11:00:00', '12:30:00', '', '2025', '1', 'Groupe 1', '1',"
                + " 'prof.demo@ecole.example', '2025-12-01 12:30:00'))");

        open(CalenderActivity.class, fromSchoolMenu(R.id.action_calender));
        // 11:00 to 12:30 is 01:30, and adding it to the 10:00 of the seeded dates gives 11:30; a
        // lesson that ends in the noon hour must still count its hour and a half.
        assertEquals("01:30 => 11:30", row(CalenderActivity.listData, "La division").get_subItem_Title());
        open(DerouleCoursActivity.class, fromSchoolMenu(R.id.action_deroulement));
        assertEquals("01:30 => 11:30", row(DerouleCoursActivity.listData, "La division").get_subItem_Title());
        // The school route's intent is copied and only its target changed, so
        // DeroulementCoursActivity gets the same extras as DerouleCoursActivity.
        open(DeroulementCoursActivity.class, new Intent(fromSchoolMenu(R.id.action_deroulement)).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), DeroulementCoursActivity.class));
        assertEquals("01:30 => 11:30", row(DeroulementCoursActivity.listData, "La division").get_subItem_Title());
    }

    @Test
    public void calendarSpinner_schoolEntriesGoBackToTheSchoolPage() throws Exception {
        CalenderActivity calendar = open(CalenderActivity.class, fromClassMenu(R.id.action_calender));
        Spinner spinner = calendar.findViewById(R.id.toolbar_spinner);

        // The spinner's listener runs on the main looper, which is idled so that the school page's
        // intent is started before it is read.
        spinner.setSelection(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent ecole = shadowOf(calendar).getNextStartedActivity();
        assertEquals(EcoleActivity.class.getName(), ecole.getComponent().getClassName());
        // Going back to the school page hands it the school id 1.
        assertEquals("1", ecole.getStringExtra("idEcole"));
    }

    @Test
    public void lessonsGiven_listed_andALessonOpensItsPageInWebViewMainActivity() throws Exception {
        Intent intent = fromClassMenu(R.id.action_deroulement);
        DerouleCoursActivity deroule = open(DerouleCoursActivity.class, intent);

        Dessert lecon = row(DerouleCoursActivity.listData, "Les fractions : introduction");
        assertEquals("2025-10-06 de 08:00:00 à 10:00:00", lecon.getDescription());
        // onItemClick is called with the row directly, so no view needs to be bound.
        deroule.onItemClick(lecon);

        Intent page = shadowOf(deroule).getNextStartedActivity();
        assertEquals(WebViewMainActivity.class.getName(), page.getComponent().getClassName());
        // The page URL carries the lesson's id and title and the year that came from the class
        // route.
        assertTrue(page.getStringExtra("url_fiche").contains("/univLecon.php?idLecon=1100&titre=Les fractions : introduction"));
        assertTrue(page.getStringExtra("url_fiche").contains("&anneeUniv=2025&"));

        WebViewMainActivity web = Robolectric.buildActivity(WebViewMainActivity.class, page).setup().get();
        // The web screen loads exactly the URL it was given and takes the lesson's title as its
        // own.
        assertEquals(page.getStringExtra("url_fiche"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("Les fractions : introduction", web.getTitle().toString());
    }

    @Test
    public void deroulementCours_openedWithItsExtras_listsTheLessonsGiven() throws Exception {
        Intent intent = new Intent(fromClassMenu(R.id.action_deroulement)).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), DeroulementCoursActivity.class);
        DeroulementCoursActivity deroulement = open(DeroulementCoursActivity.class, intent);

        Dessert lecon = row(DeroulementCoursActivity.listData, "Les fractions : introduction");
        deroulement.onItemClick(lecon);
        Intent page = shadowOf(deroulement).getNextStartedActivity();
        assertEquals(WebViewMainActivity.class.getName(), page.getComponent().getClassName());
        // The year from the class route also reaches the URL when the lesson is opened from
        // DeroulementCoursActivity.
        assertTrue(page.getStringExtra("url_fiche").contains("&anneeUniv=2025&"));
    }
}
