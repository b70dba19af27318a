/*
 * Tests the course progress screens (school, profile and class, each as a list and a dashboard)
 * against the local API server, which is started before each test and stopped after it. Before a
 * screen opens, serverRows reads seed rows from the server in the app's column order, and
 * SavItemsController writes them to the phone the way the school and subject pages do. open then
 * builds the screen and waits for its loading dialog to close, and row or the grid adapters read
 * what it shows. A screen must be opened only after its rows are on the phone, because each test
 * asserts on progress worked out from those rows.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.layout.ExpandableHeightGridView;
import com.telratro.magoemonecole.objects.Course;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The course progress screens (school, profile, class; list and dashboard) against stubs/server, whose seed has,
 * for the demo subject in 2025, four planned dates (ids 1700-1703) of which two were taught.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressActivitiesTest {

    /**
     * Local database file name passed to every import call, so all the seeded rows go into the
     * same file.
     */
    private static final String DB = "magoenetmz508.db";

    @Before
    public void setUp() throws Exception {
        // Each screen's sync, and each serverRows query, needs a running server, so it is started
        // before every test on the port the configuration gives.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        // Stopping after every test means no server state carries into the next one.
        EcoleApiServer.stop();
    }

    /**
     * The school page syncs its profiles as it does; the class page's subject and the subject page's planned dates
     * and lessons are kept as those pages keep them.
     */
    private static void openSchoolAndSubject() throws Exception {
        // The school page must be open and synced first, so its profiles are already on the phone
        // when the subject and its lessons are added.
        EcoleActivity school = openSchool();
        // Only the subject with online id 1 is kept, in the "ByLabel" mode of the second import
        // method.
        for (String[] values : serverRows("t_matiere_univ", AppConfig.MATIERE_TABLE_ROW, "id = 1")) {
            SavItemsController.importeItem_2(school, DB, 3, AppConfig.MATIERE_TABLE_ROW, values, "t_matiere_univ", "ByLabel", 0, 0);
        }
        // The dated rows and lessons come last, after the subject they belong to.
        keepPlannedAndTaughtLessons(school);
    }

    private static EcoleActivity openSchool() {
        Intent ecole = new Intent().putExtra("idEcole", "1").putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        EcoleActivity school = Robolectric.buildActivity(EcoleActivity.class, ecole).setup().get();
        // The sync runs in the background, so this waits until the school's profile lookup reports
        // a count other than "0", meaning at least one profile row has been stored.
        waitUntil(() -> !"0".equals(EcoleActivity.getListeProfil(school, "1").get("nbrData")));
        return school;
    }

    private static void keepPlannedAndTaughtLessons(Context school) throws Exception {
        // The id range takes in every dated row and lesson of the seed's demo subject, and each
        // one is imported with the trailing arguments the app passes for that table.
        for (String[] values : serverRows("t_univ_cours_calender", AppConfig.COURS_CALENDER_TABLE_ROW, "id BETWEEN 1700 AND 1799")) {
            SavItemsController.importeItem_3(school, DB, 3, AppConfig.COURS_CALENDER_TABLE_ROW, values, "t_univ_cours_calender", "ByQuardEntry", 0, 0, 2, 3, 7, 9);
        }
        for (String[] values : serverRows("t_univ_lecon", AppConfig.LECON_TABLE_ROW, "id BETWEEN 1700 AND 1799")) {
            // Lessons use the same "ByQuardEntry" mode as the dated rows but with their own column
            // arguments, so the two loops cannot share one call.
            SavItemsController.importeItem_3(school, DB, 3, AppConfig.LECON_TABLE_ROW, values, "t_univ_lecon", "ByQuardEntry", 0, 0, 2, 9, 11, 12);
        }
    }

    /** Rows of the server's table in the app's column order, the local id left at "0" as the imports want it. */
    private static List<String[]> serverRows(String table, String[] cols, String where) throws Exception {
        // Each server row becomes one array, in the order of cols rather than the server's own
        // column order.
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> row : EcoleApiServer.query("SELECT * FROM " + table + " WHERE " + where)) {
            String[] values = new String[cols.length];
            // Index 0 is the local id, which the import methods expect to be "0" on a new row.
            values[0] = "0";
            // Values are looked up by column name, so a column the server lacks comes back null
            // from Map.get.
            for (int i = 1; i < cols.length; i++) values[i] = row.get(cols[i]);
            rows.add(values);
        }
        return rows;
    }

    /** The extras that EcoleActivity gives its "Progression des cours" row, with the year of its dialog. */
    private static Intent fromSchoolPage() {
        // The year "2025" has to match the seed's year, or the screens would find no planned
        // dates.
        return new Intent().putExtra("idEcole", "1").putExtra("labelEcole", "Ecole de démonstration Les Palmiers")
                .putExtra("typeApprenant", "Elève").putExtra("typeAnnee", "Scolaire")
                .putExtra("typeEnseignement", "Enseignement pré-universitaire").putExtra("anneeUniv", "2025");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, which is where the screen
        // shows its loading dialog and starts its request.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // the screens show the local rows once the server's answer (or its failure) has closed their loading dialog
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return activity;
    }

    private static Course row(Activity activity, int position) {
        // The list's adapter items are Course objects, so position 0 is the first profile, class
        // or subject that the screen shows.
        return (Course) ((ListView) activity.findViewById(R.id.courses_list)).getAdapter().getItem(position);
    }

    @Test
    public void schoolList_showsEachProfileWithItsClassesSyncedFromTheServer_andTheirProgressOutOfTen() throws Exception {
        // The subject and its lessons must be on the phone before the list opens, or the progress
        // would be worked out from no rows.
        openSchoolAndSubject();

        ProgressEcoleListActivity list = open(ProgressEcoleListActivity.class, fromSchoolPage());

        Course profil = row(list, 0);
        // Row 0 is the demo profile, and its first nested entry is the class named in values[2].
        assertEquals("Primaire (démo)", profil.getTitle());
        assertEquals("6ème année (démo)", profil.getLessons().get(0).getValues()[2]);
        // Progress is out of ten: 2 taught of 4 planned is 2 / 4 × 10 = 5.
        assertEquals(5f, profil.getLessons().get(0).getProgress(), 0.001f);
    }

    @Test
    public void schoolDashboard_showsThePercentageOfTaughtLessons_inTotalAndPerProfile() throws Exception {
        openSchoolAndSubject();

        ProgressEcoleDiagActivity diag = open(ProgressEcoleDiagActivity.class, fromSchoolPage());

        // The same 2 of 4 lessons give 2 / 4 × 100 = 50%.
        assertEquals("50%", ((TextView) diag.findViewById(R.id.tvpercentage)).getText().toString());
        assertEquals("2 / 4", ((TextView) diag.findViewById(R.id.tvprogress)).getText().toString());
        Course profil = (Course) ((ExpandableHeightGridView) diag.findViewById(R.id.gridCoursesProg)).getAdapter().getItem(0);
        // Each profile in the grid carries its own percentage, which is 50 here because the one
        // profile holds all four dated rows.
        assertEquals(50f, profil.getPercent(), 0.001f);
    }

    @Test
    public void profileList_syncsTheProfileSubjectsFromTheServer_andDashboardShowsTheirProgress() throws Exception {
        // Only the dated rows and lessons are imported here, not the subject, so the screens must
        // get the class subjects through their own sync.
        keepPlannedAndTaughtLessons(openSchool());
        // the school's list has synced the profile's classes
        open(ProgressEcoleListActivity.class, fromSchoolPage());
        // The profile screens take the school's extras plus the profile's id and label.
        Intent profil = new Intent(fromSchoolPage()).putExtra("idProfil", "1").putExtra("labelProfil", "Primaire (démo)");

        ProgressProfilListActivity list = open(ProgressProfilListActivity.class, profil);

        // On the profile list, row 0 is the class, and its first nested entry names the subject.
        Course niveau = row(list, 0);
        assertEquals("6ème année (démo)", niveau.getTitle());
        assertEquals("Mathématiques (démo)", niveau.getLessons().get(0).getValues()[2]);
        assertEquals(5f, niveau.getLessons().get(0).getProgress(), 0.001f);

        // The dashboard opens with the same intent and finds the same 2 of 4.
        ProgressProfilDiagActivity diag = open(ProgressProfilDiagActivity.class, profil);
        assertEquals("50%", ((TextView) diag.findViewById(R.id.tvpercentage)).getText().toString());
        assertEquals("2 / 4", ((TextView) diag.findViewById(R.id.tvprogress)).getText().toString());
    }

    @Test
    public void classList_syncsTheClassSubjectsThroughUrlAddMatiere_andDashboardShowsEachSubject() throws Exception {
        keepPlannedAndTaughtLessons(openSchool());
        // The school list must run first so the profile's classes are on the phone before the
        // class screens open.
        open(ProgressEcoleListActivity.class, fromSchoolPage());
        // the extras that NiveauActivity gives its "Progression des cours" row
        Intent niveau = new Intent(fromSchoolPage()).putExtra("idNiveau", "1").putExtra("labelNiveau", "6ème année (démo)")
                .putExtra("idProfil", "1").putExtra("labelProfil", "Primaire (démo)").putExtra("grpePedag", "Groupe 1");

        // Opening the class list is what syncs the class subjects, and the test asserts on that
        // result.
        ProgressNiveauListActivity list = open(ProgressNiveauListActivity.class, niveau);

        // Row 0 is the class itself, and its first nested entry is its subject at 5 out of ten.
        Course classe = row(list, 0);
        assertEquals("6ème année (démo)", classe.getTitle());
        assertEquals("Mathématiques (démo)", classe.getLessons().get(0).getValues()[2]);
        assertEquals(5f, classe.getLessons().get(0).getProgress(), 0.001f);

        ProgressNiveauDiagActivity diag = open(ProgressNiveauDiagActivity.class, niveau);
        assertEquals("50%", ((TextView) diag.findViewById(R.id.tvpercentage)).getText().toString());
        Course matiere = (Course) ((ExpandableHeightGridView) diag.findViewById(R.id.gridCoursesProg)).getAdapter().getItem(0);
        // The class dashboard's grid lists subjects, and the one subject has 2 of 4 taught, which
        // is 50.
        assertEquals(50f, matiere.getPercent(), 0.001f);
    }

    @Test
    public void bottomNavigation_opensTheOtherScreenOfThePairWithTheSameExtras_andNotTheScreenShown() {
        // No rows are seeded, because only the navigation is checked.
        ProgressEcoleListActivity list = open(ProgressEcoleListActivity.class, fromSchoolPage());
        BottomNavigationView navigation = list.findViewById(R.id.navigation);

        // Selecting the item of the screen already shown must start nothing.
        navigation.setSelectedItemId(R.id.navigation_liste);
        assertNull(shadowOf(list).getNextStartedActivity());

        navigation.setSelectedItemId(R.id.navigation_progress);
        // Selecting the other item starts the paired dashboard, and its intent carries the same
        // extras.
        Intent diag = shadowOf(list).getNextStartedActivity();
        assertEquals(ProgressEcoleDiagActivity.class.getName(), diag.getComponent().getClassName());
        assertEquals("1", diag.getStringExtra("idEcole"));
        assertEquals("2025", diag.getStringExtra("anneeUniv"));

        // a class's extras lead to the class's screens
        Intent niveau = new Intent(fromSchoolPage()).putExtra("idProfil", "1").putExtra("idNiveau", "1")
                .putExtra("labelNiveau", "6ème année (démo)");
        ProgressNiveauDiagActivity classDiag = open(ProgressNiveauDiagActivity.class, niveau);
        // Opening a screen starts no other screen by itself, so the next intent read below comes
        // from the tap.
        assertNull(shadowOf(classDiag).getNextStartedActivity());
        ((BottomNavigationView) classDiag.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_liste);
        // From the class dashboard, the list item leads to the class list, and idNiveau is passed
        // on.
        Intent classList = shadowOf(classDiag).getNextStartedActivity();
        assertEquals(ProgressNiveauListActivity.class.getName(), classList.getComponent().getClassName());
        assertEquals("1", classList.getStringExtra("idNiveau"));
    }

    @Test
    public void serverDown_showsTheConnectionMessageAndTheLocalRows() throws Exception {
        openSchoolAndSubject();
        // A first open with the server up syncs the classes, so local rows still exist once the
        // server is down.
        open(ProgressEcoleListActivity.class, fromSchoolPage());
        EcoleApiServer.stop();
        // Clearing earlier toasts makes sure the toast checked below comes from the offline open.
        ShadowToast.reset();

        // open still returns, because the failed request also closes the loading dialog.
        ProgressEcoleListActivity offline = open(ProgressEcoleListActivity.class, fromSchoolPage());

        assertEquals("Erreur! Problème de connexion", ShadowToast.getTextOfLatestToast());
        // The list falls back to the rows stored by the earlier sync, so it still shows 5 out of
        // ten.
        assertEquals(5f, row(offline, 0).getLessons().get(0).getProgress(), 0.001f);
    }
}
