/*
 * Robolectric tests of the class screen NiveauActivity, run against the local API server, which
 * each test starts and stops. Helpers copy the school, profile and class rows from the server's
 * database into the local SQLite tables. They log the demo member in, either with the Magoé
 * administrator flags or as a school administrator through a t_directeur row. They then open the
 * screen with idNiveau and anneeUniv 2025 and wait until the pager has more than two pages. Tab
 * rows are read from each DummyFragment's listItem. Taps and edit dialogs are driven by calling
 * the fragment's handlers directly, after the static NiveauActivity.numTab is set to the tab
 * concerned. Writes are checked by polling the server database until the expected row appears. The
 * static helpers are package-visible so other tests in this package can reuse them.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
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
import java.util.function.BooleanSupplier;

/** NiveauActivity's jobs, opened as ProfilActivity opens a class (idNiveau, anneeUniv), against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class NiveauActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server must be up before open() or the copy helpers run, because both read from it.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        // Stopping frees the port, and a test that already stopped the server (the offline test)
        // runs this too.
        EcoleApiServer.stop();
    }

    /** Copies server rows into the local table, as the screens before this one (school, profile) sync them. */
    static void copyFromServer(String table, String[] cols, String sql, String... args) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        for (Map<String, String> row : EcoleApiServer.query(sql, args)) {
            // Each server row becomes one local row whose values follow the order of cols.
            String[] values = new String[cols.length];
            // The first column is always written as "0", whatever the server row holds.
            values[0] = "0";
            for (int j = 1; j < cols.length; j++) {
                // Every other column is taken by name from the server row. A column the server
                // lacks becomes an empty string.
                values[j] = row.getOrDefault(cols[j], "");
            }
            // Each row goes through the same SavItemsController import the app uses, into the
            // local database file magoenetmz508.db.
            SavItemsController.importeItem_2(ctx, "magoenetmz508.db", 3, cols, values, table, "ByLabel", 0, 0);
        }
    }

    /** The class, its profile and its school in the local tables, as ProfilActivity leaves them. */
    static void classOpenedFromItsProfile(String idNiveau) throws Exception {
        // The school row is copied first, then the profile that owns the class, then the class.
        // For idNiveau "1", the join copies the t_profil_univ row whose idProfilUniv equals that
        // class's idProfil.
        copyFromServer("ecoletable", AppConfig.ECOLE_TABLE_ROW, "SELECT * FROM ecoletable WHERE idEcole = 1");
        copyFromServer("t_profil_univ", AppConfig.PROFIL_TABLE_ROW, "SELECT p.* FROM t_profil_univ p, t_niveau_univ n"
                + " WHERE p.idProfilUniv = n.idProfil AND n.idLibelle = ?", idNiveau);
        copyFromServer("t_niveau_univ", AppConfig.NIVEAU_TABLE_ROW_2, "SELECT * FROM t_niveau_univ WHERE idLibelle = ?", idNiveau);
    }

    /** The demo member logged in as LoginActivity stores it, an administrator of school 1 (t_directeur). */
    static void loginAsAdministrator() throws Exception {
        // The session has no Magoé administrator flags, so any staff rights come only from the
        // t_directeur row written below.
        Context ctx = login(false);
        String[] cols = AppConfig.ADMINISTRATION_TABLE_ROW;
        String[] values = new String[cols.length];
        // Columns not set below are stored as empty strings rather than null.
        java.util.Arrays.fill(values, "");
        values[0] = "0";
        // The row carries id 1100, the member's email, school 1 and the role "Administrateur" in
        // columns 1 to 4.
        values[1] = "1100";
        values[2] = "demo@ecole.example";
        values[3] = "1";
        values[4] = "Administrateur";
        // Unlike copyFromServer's "ByLabel" import, this one uses "ByDualEntry" with column
        // indexes 2 and 3.
        SavItemsController.importeItem_2(ctx, "magoenetmz508.db", 3, cols, values, "t_directeur", "ByDualEntry", 2, 3);
    }

    /** The demo member logged in as LoginActivity stores it (magoeAdmin: its three Magoé administrator levels). */
    static Context login(boolean magoeAdmin) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Only the names, email and id are filled; the other user fields are empty strings.
        new SQLiteHandler(ctx).addUser("Démo", "Membre", "demo@ecole.example", "1", "", "", "", "");
        // The one flag sets all three administrator levels alike.
        new SessionManager2(ctx).setLogin(true, new boolean[]{magoeAdmin, magoeAdmin, magoeAdmin});
        return ctx;
    }

    static NiveauActivity open(String idNiveau) {
        // numTab is static, so a value left by an earlier test or activity would carry over.
        // Resetting it makes the screen start on tab 0.
        NiveauActivity.numTab = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NiveauActivity.class);
        intent.putExtra("idNiveau", idNiveau);
        intent.putExtra("anneeUniv", "2025");
        NiveauActivity activity = Robolectric.buildActivity(NiveauActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // A pager with more than two pages means the screen has finished building its tabs.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        return activity;
    }

    /** A caller's "profile not on the phone" fallback: its class opens on the pupil's year, with the teacher and the pupils. */
    static void classOfTheFallback(Intent toProfil) {
        // The fallback intent is handed to ProfilActivity unchanged. Its class list fills
        // asynchronously, hence the wait below.
        ProfilActivity profil = Robolectric.buildActivity(ProfilActivity.class, toProfil).setup().get();
        RecyclerView classes = profil.findViewById(R.id.recycleView);
        waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() > 0);
        // Tapping the first class makes ProfilActivity start NiveauActivity, and that started
        // intent is used as it is.
        EcolePages.click(classes, 0);
        NiveauActivity activity = Robolectric.buildActivity(NiveauActivity.class, shadowOf(profil).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        // The first page title joins the class label with the year in parentheses.
        assertEquals("6ème année (démo) (2025)", pager.getAdapter().getPageTitle(0));
        assertTrue(item(tab(activity, 0), "Mathématiques (démo)").LABEL_ITEM_LEVL_2.contains("Awa Démo"));
        // item() throws if no row matches, so this call alone asserts that the pupil is listed in
        // tab 2.
        item(tab(activity, 2), "Kouassi Awa");
    }

    static List<DataModel> tab(Activity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // This reads the listItem field of the fragment that the adapter's getItem returns for
        // page i.
        return ((NiveauActivity.DummyFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i)).listItem;
    }

    static DataModel item(List<DataModel> items, String label) {
        for (DataModel m : items) {
            // The match is a substring test on the first label, and the first row that matches
            // wins.
            if (m.LABEL_ITEM_LEVL_1.contains(label)) {
                return m;
            }
        }
        throw new AssertionError(label + " absent");
    }

    @Test
    public void listsTheClassSubjectsWithTheirTeacher() throws Exception {
        classOpenedFromItsProfile("1");
        NiveauActivity activity = open("1");

        // Tab 0 lists the subjects. A subject's second label carries its teacher's name.
        List<DataModel> matieres = tab(activity, 0);
        assertTrue(item(matieres, "Mathématiques (démo)").LABEL_ITEM_LEVL_2.contains("Awa Démo"));
        item(matieres, "Sciences (démo)");
        assertEquals("6ème année (démo) (2025)", ((ViewPager) activity.findViewById(R.id.htab_viewpager)).getAdapter().getPageTitle(0));
    }

    @Test
    public void afterARotation_theClassStillListsItsSubjects() throws Exception {
        classOpenedFromItsProfile("1");
        // This test builds its own intent instead of calling open(), so it resets numTab itself.
        NiveauActivity.numTab = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NiveauActivity.class).putExtra("idNiveau", "1").putExtra("anneeUniv", "2025");
        ActivityController<NiveauActivity> controller = Robolectric.buildActivity(NiveauActivity.class, intent).setup();
        waitUntil(() -> EcolePages.tab(controller.get(), 0) != null);

        // recreate() simulates a rotation; the new instance must rebuild tab 0 from scratch.
        NiveauActivity rotated = controller.recreate().get();
        waitUntil(() -> EcolePages.tab(rotated, 0) != null);
        // The assertion only requires the position returned for the subject not to be -1.
        assertNotEquals(-1, EcolePages.position(EcolePages.tab(rotated, 0), "Mathématiques (démo)"));
    }

    @Test
    public void serverDown_theSubjectsKeptLocallyAreStillListed() throws Exception {
        classOpenedFromItsProfile("1");
        // The first open, with the server up, leaves the class's subjects in the local tables.
        open("1");
        EcoleApiServer.stop();
        // Resetting toasts ensures the toast checked below comes from the offline open.
        ShadowToast.reset();

        NiveauActivity offline = open("1");

        // The connection-error toast shows, and tab 0 is still filled from the local rows.
        assertEquals("Erreur! Problème de connexion", ShadowToast.getTextOfLatestToast());
        item(tab(offline, 0), "Mathématiques (démo)");
        item(tab(offline, 0), "Sciences (démo)");
    }

    @Test
    public void staffAddsASubject_andItReachesTheServer() throws Exception {
        classOpenedFromItsProfile("1");
        loginAsAdministrator();
        NiveauActivity activity = open("1");

        // With numTab 0, the header button opens the add-subject dialog.
        activity.findViewById(R.id.fab_tabs_header).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Constantes.ID_REP[0])).setText("Histoire (démo)");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The insert reaches the server asynchronously, so the query is polled until the row
        // exists.
        waitUntil(() -> !serverRows("SELECT * FROM t_matiere_univ WHERE label = 'Histoire (démo)'").isEmpty());
        List<Map<String, String>> rows = serverRows("SELECT * FROM t_matiere_univ WHERE label = 'Histoire (démo)'");
        // The new subject is attached to class 1 and records the logged-in member as operator.
        assertEquals("1", rows.get(0).get("idNiveau"));
        assertEquals("demo@ecole.example", rows.get(0).get("emailOperateur"));
    }

    @Test
    public void staffAddsATeacherToASubject_andItReachesTheServer() throws Exception {
        classOpenedFromItsProfile("1");
        loginAsAdministrator();
        NiveauActivity activity = open("1");
        List<DataModel> matieres = tab(activity, 0);

        // The handler is called directly with the "Sciences (démo)" row instead of tapping a view.
        // This opens the dialog that adds a teacher to that subject.
        fragment(activity, 0).onCheckBoxClick_1(null, item(matieres, "Sciences (démo)"), 0, activity, activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Constantes.ID_REP[0])).setText("prof.francais@ecole.example");
        ((EditText) dialog.findViewById(Constantes.ID_REP[1])).setText("Ali");
        ((EditText) dialog.findViewById(Constantes.ID_REP[2])).setText("Démo");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        String sql = "SELECT * FROM t_professeur_univ WHERE emailProf = 'prof.francais@ecole.example'";
        waitUntil(() -> !serverRows(sql).isEmpty());
        Map<String, String> prof = serverRows(sql).get(0);
        // The teacher row points at subject 1100, which is the "Sciences (démo)" row, as the edit
        // test below queries by that id, and carries the screen's year.
        assertEquals("1100", prof.get("idMatiere"));
        assertEquals("2025", prof.get("anneeUniv"));
    }

    @Test
    public void staffAllowedToAddPupilsAddsAPupil_andItReachesTheServer() throws Exception {
        classOpenedFromItsProfile("1");
        loginAsAdministrator();
        // the school lets its administrators add pupils (t_ecole_autorisation of the action "Apprenants")
        Context ctx = RuntimeEnvironment.getApplication();
        // Both rows are written before open(), so they are in place when the screen loads: an
        // action row named "Apprenants", then an authorisation row granting "Administrateur" the
        // "Ajouter" action.
        SavItemsController.importeItem_2(ctx, "magoenetmz508.db", 3, AppConfig.TABLE_ROW_ECOLE_ACTION,
                new String[]{"0", "1190", "Apprenants", "0", "", "", "", ""}, "t_ecole_action", "ByLabel", 0, 0);
        SavItemsController.importeItem_2(ctx, "magoenetmz508.db", 3, AppConfig.TABLE_ROW_ECOLE_AUTORISATION,
                new String[]{"0", "1190", "Administrateur", "1190", "t_ecole_action", "1", "Ajouter", "", ""},
                "t_ecole_autorisation", "ByLabel", 0, 0);
        NiveauActivity activity = open("1");

        // numTab is set to the pupils tab after opening. This makes the header button open the
        // add-pupil dialog instead of the add-subject one.
        NiveauActivity.numTab = 2;
        activity.findViewById(R.id.fab_tabs_header).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Constantes.ID_REP[1])).setText("Binta");
        ((EditText) dialog.findViewById(Constantes.ID_REP[2])).setText("Nouvelle");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        String sql = "SELECT * FROM t_inscrit_etudiant WHERE prenomEtudiant = 'Binta' AND nomEtudiant = 'Nouvelle'";
        waitUntil(() -> !serverRows(sql).isEmpty());
        assertEquals("1", serverRows(sql).get(0).get("idNiveau"));
        assertEquals("2025", serverRows(sql).get(0).get("anneeUniv"));
    }

    @Test
    public void staffEditsASubject_andTheServerRowChanges() throws Exception {
        classOpenedFromItsProfile("1");
        loginAsAdministrator();
        NiveauActivity activity = open("1");

        // onCheckBoxClick on a subject row opens that subject's edit form.
        // MatiereActivityTest.fillAndConfirm then enters the new label and confirms.
        fragment(activity, 0).onCheckBoxClick(null, item(tab(activity, 0), "Sciences (démo)"), 0, activity, activity);
        MatiereActivityTest.fillAndConfirm("Sciences physiques (démo)", true);

        String sql = "SELECT * FROM t_matiere_univ WHERE id = 1100";
        // Polling stops once the server's row for subject 1100 shows the new label.
        waitUntil(() -> serverRows(sql).get(0).get("label").equals("Sciences physiques (démo)"));
        assertEquals("Sciences physiques (démo)", serverRows(sql).get(0).get("label"));
    }

    @Test
    public void staffEditsASubjectsTeacher_andTheServerRowChanges() throws Exception {
        classOpenedFromItsProfile("1");
        loginAsAdministrator();
        NiveauActivity activity = open("1");

        // onCheckBoxClick_1 on a subject opens its teacher's form. The first name is changed
        // before the form is confirmed with the email.
        fragment(activity, 0).onCheckBoxClick_1(null, item(tab(activity, 0), "Mathématiques (démo)"), 0, activity, activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Constantes.ID_REP[1])).setText("Awa Marie");
        MatiereActivityTest.fillAndConfirm("prof.demo@ecole.example", true);

        String sql = "SELECT * FROM t_professeur_univ WHERE idProf = 1";
        waitUntil(() -> serverRows(sql).get(0).get("prenom").equals("Awa Marie"));
        assertEquals("Awa Marie", serverRows(sql).get(0).get("prenom"));
    }

    @Test
    public void staffDeletesAPresenceWhoseDepartureHourIsEmpty_theFormClosesWithoutCrashing() throws Exception {
        classOpenedFromItsProfile("1");
        loginAsAdministrator();
        NiveauActivity activity = open("1");
        // fragment() moves the pager to tab 3 and returns the attendance fragment. numTab is then
        // set to match.
        NiveauActivity.DummyFragment presences = fragment(activity, 3);
        NiveauActivity.numTab = 3;

        // The first row of the attendance tab is opened for editing.
        presences.onCheckBoxClick(null, tab(activity, 3).get(0), 0, activity, activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.heureArriveeEditText)).setText("07:50");
        ((EditText) dialog.findViewById(R.id.heureDepartEditText)).setText("");
        ((RadioButton) dialog.findViewById(R.id.modul2RadioButton)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The form is expected to close once the positive button has run.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void itsTabsOpenTheSubject_theProgress_theMarks_thePupilsAndTheAttendance() throws Exception {
        classOpenedFromItsProfile("1");
        // The Magoé administrator flags are set, and no t_directeur row is written in this test.
        login(true);
        NiveauActivity activity = open("1");

        Intent matiere = click(activity, 0, item(tab(activity, 0), "Mathématiques (démo)"));
        assertEquals(MatiereActivity.class.getName(), matiere.getComponent().getClassName());
        assertEquals("1", matiere.getStringExtra("idMatiere"));
        // The subject intent carries the number of marks, 3, and one coefficient extra per mark.
        // For example, coeffNote0 is 1 and coeffNote2 is 2.
        assertEquals("3", matiere.getStringExtra("nbrNote"));
        assertEquals("1", matiere.getStringExtra("coeffNote0"));
        assertEquals("2", matiere.getStringExtra("coeffNote2"));
        assertEquals("Primaire (démo)", matiere.getStringExtra("labelProfil"));
        Intent progress = click(activity, 0, item(tab(activity, 0), "Progression des cours"));
        assertEquals(ProgressNiveauListActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("1", progress.getStringExtra("idNiveau"));

        // The rows of tab 1 are collected into a set, because several rows may open the same
        // screen. containsAll then requires each of the four screens to be reached at least once.
        java.util.Set<String> notes = new java.util.HashSet<>();
        for (DataModel note : tab(activity, 1)) {
            Intent started = click(activity, 1, note);
            notes.add(started.getComponent().getClassName());
            // Every row of the marks tab passes the year 2025 along.
            assertEquals("2025", started.getStringExtra("anneeUniv"));
        }
        assertTrue(notes.containsAll(java.util.Arrays.asList(NotesEvaluationActivity_2.class.getName(),
                NoteEvaluationTrimestreTous.class.getName(), RevisisonPresenceActivity.class.getName(),
                EvaluationMatiereActivity_2.class.getName())));

        // The first row of the pupils tab opens the pupils list.
        assertEquals(EtudiantListeActivity.class.getName(), click(activity, 2, tab(activity, 2).get(0)).getComponent().getClassName());
        Intent presence = click(activity, 3, item(tab(activity, 3), "Autre liste de présence"));
        assertEquals(PresenceActivity.class.getName(), presence.getComponent().getClassName());
        assertEquals("1", presence.getStringExtra("idEcole"));
    }

    @Test
    public void syllabaireAndMathsRowsOfAPrimaryClass_goToTheStoreWhenTheAppsAreAbsent() throws Exception {
        // Class 1100 is a primary class whose subject tab includes rows for the two apps.
        classOpenedFromItsProfile("1100");
        NiveauActivity activity = open("1100");

        // For each of the two drawables, the loop keeps the last row showing it. If no row does,
        // app stays null.
        for (int art : new int[]{R.drawable.telratro_syllabaire, R.drawable.telratro_maths}) {
            DataModel app = null;
            for (DataModel m : tab(activity, 0)) {
                app = m.IMAGE_SRC_ITEM == art ? m : app;
            }
            // The apps are not installed on the Robolectric device, so the tap falls back to an
            // ACTION_VIEW of their store page.
            Intent store = click(activity, 0, app);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.telratro.magoe"));
        }
    }

    static NiveauActivity.DummyFragment fragment(Activity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Setting the page and then idling the main looper lets the pager create and attach that
        // page's fragment before it is returned.
        pager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return (NiveauActivity.DummyFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** Taps a row of tab i; the intent that the screen starts. */
    static Intent click(Activity activity, int i, DataModel row) {
        // Setting the static tab index first puts the screen in the state it has while tab i is
        // shown, before the row handler runs.
        NiveauActivity.numTab = i;
        // The row is passed straight to the fragment's onItemClick, with a null view and position
        // 0.
        fragment(activity, i).onItemClick(null, row, 0, activity, activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<Map<String, String>> serverRows(String sql) {
        try {
            // Query errors are rethrown as AssertionError, an unchecked error, so this helper can
            // be called inside waitUntil's BooleanSupplier lambdas.
            return EcoleApiServer.query(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
