/*
 * Robolectric tests of a pupil's attendance screens, EtudiantPresenceActivity and
 * EtudiantPresenceMatiereActivity, against a local EcoleApiServer. setUp starts the server, logs
 * in through a plain host Activity, and keeps pupil 1300's row and class 1's row locally. Each
 * test then opens a screen with the extras from fromThePupilsPage. open waits for the pager
 * adapter, list selects a tab and returns its listItem, lesson finds a row by its exact label, and
 * tap lays out a tab's RecyclerView and clicks the matching row. Tab 0 holds subjects and tab 1
 * holds lessons. The checks cover the attended-time text, the subject's screen, the roll call, a
 * recreate, and a refused user.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A pupil's attendance (EtudiantPresenceActivity, the "Autres" tab of EtudiantEtudeActivity) and a subject's (EtudiantPresenceMatiereActivity). */
@RunWith(RobolectricTestRunner.class)
public class EtudiantPresenceActivityTest {

    /**
     * A bare Activity used only as the Context for logging in, storing rows locally and, in the
     * refused test, replacing the stored user.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // Built before login because PresenceTests.login and keepLocally take it as their context.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // the demo member is the pupil 1300 (Fatou Camara); the pupil and her class as EtudiantEtudeActivity keeps them
        PresenceTests.login(host);
        // The row is chosen by a full SELECT on pupil 1300, and the class row by idLibelle 1 on
        // the next line.
        PresenceTests.keepLocally(host, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2,
                "SELECT * FROM t_inscrit_etudiant WHERE idEtudiant = 1300");
        PresenceTests.keepLocally(host, "t_niveau_univ", AppConfig.NIVEAU_TABLE_ROW_2, "SELECT * FROM t_niveau_univ WHERE idLibelle = 1");
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** EtudiantEtudeActivity's "Autres" tab, first row: the class row's columns and the pupil. */
    private static Intent fromThePupilsPage() {
        // The intent has no component; Robolectric.buildActivity sets the component from the class
        // it is given, so only extras are filled in.
        Intent intent = new Intent();
        intent.putExtra("idNiveau", "1");
        intent.putExtra("labelNiveau", "6ème année (démo)");
        intent.putExtra("idProfil", "1");
        intent.putExtra("description", "Classe de démonstration");
        intent.putExtra("validNiveau", "oui");
        intent.putExtra("emailOperateur", "directeur.demo@ecole.example");
        intent.putExtra("dateSav", "2025-09-01 08:00:00");
        intent.putExtra("matriculEtudiant", "DEMO-1300");
        intent.putExtra("prenomNomEtudiant", "Fatou Camara");
        intent.putExtra("userIdEtudiant", "1");
        intent.putExtra("idEtudiant", "1300");
        intent.putExtra("anneeUniv", "2025");
        intent.putExtra("labelProfil", "Primaire (démo)");
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("labelQuartier", "Quartier Démo");
        intent.putExtra("typeApprenant", "élève");
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Waits only until the pager has an adapter; the rows are read later, when list reads
        // listItem.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        PresenceTests.waitUntil(() -> pager.getAdapter() != null);
        return activity;
    }

    private static List<DataModel> list(Activity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabAt(tab).select();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        Object fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        // The instanceof test picks the fragment type; any fragment that is not
        // EtudiantPresenceActivity's DummyFragment is cast to EtudiantPresenceMatiereActivity's.
        return fragment instanceof EtudiantPresenceActivity.DummyFragment
                ? ((EtudiantPresenceActivity.DummyFragment) fragment).listItem
                : ((EtudiantPresenceMatiereActivity.DummyFragment) fragment).listItem;
    }

    private static DataModel lesson(List<DataModel> lessons) {
        return lesson(lessons, LESSON);
    }

    /**
     * Returns the first row whose LABEL_ITEM_LEVL_1 equals the label exactly; if none matches, it
     * fails with an AssertionError carrying the label.
     */
    private static DataModel lesson(List<DataModel> lessons, String label) {
        for (DataModel lesson : lessons) {
            if (lesson.LABEL_ITEM_LEVL_1.equals(label)) {
                return lesson;
            }
        }
        throw new AssertionError(label);
    }

    /** Taps the row of a tab's list that shows the given text. */
    private static void tap(Activity activity, int tab, String label) {
        List<DataModel> rows = list(activity, tab);
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // The list is measured and laid out 1080 by 20000, so view holders exist for rows that fit
        // within that height; findViewHolderForAdapterPosition returns only laid-out rows.
        RecyclerView view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.dummyfrag_scrollableview);
        view.measure(0, 0);
        view.layout(0, 0, 1080, 20000);
        // The index into rows is used as the adapter position, so this relies on listItem and the
        // adapter being in the same order.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).LABEL_ITEM_LEVL_1.equals(label)) {
                view.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError(label);
    }

    /**
     * The label of the 2025-10-06 fractions lesson, shared by the helper lesson(lessons) and
     * several tests.
     */
    private static final String LESSON = "Cours du 2025-10-06: Les fractions (démo)";
    // the pupil's times in that lesson and the time she attended
    private static final String ATTENDED = "De 08:05:00 à 10:00:00: <b><i style='color:red'>01:55 => ";

    @Test
    public void showsThePupilsSubjectsAndLessonAttendance_aSubjectOpensItsAttendance_aLessonItsRollCall() throws Exception {
        EtudiantPresenceActivity activity = open(EtudiantPresenceActivity.class, fromThePupilsPage());

        // The first row of tab 0 is the pupil's subject.
        assertEquals("Mathématiques (démo)", list(activity, 0).get(0).LABEL_ITEM_LEVL_1);
        DataModel attended = lesson(list(activity, 1));
        // The attended lesson is shown as checked, and its second line holds the ATTENDED prefix,
        // which runs from arrival to end, then the time spent in red.
        assertTrue(attended.IS_CHECK_BOX);
        assertTrue(attended.LABEL_ITEM_LEVL_2, attended.LABEL_ITEM_LEVL_2.contains(ATTENDED));
        List<DataModel> lessons = list(activity, 1);
        // a later lesson shows its own arrival time too
        String later = lesson(lessons, "Cours du 2025-10-20: Les nombres décimaux (démo)").LABEL_ITEM_LEVL_2;
        // The 2025-10-20 lesson starts from its own arrival time, 08:10:00, instead of the
        // 08:05:00 of the first lesson.
        assertTrue(later, later.contains("De 08:10:00 à 10:00:00"));
        // The last row of tab 1 is a summary that begins with the number of lessons attended.
        assertTrue(lessons.get(lessons.size() - 1).LABEL_ITEM_LEVL_2.startsWith("2 cours suivis / "));

        // Tapping the subject starts EtudiantPresenceMatiereActivity with idMatiere 1; that intent
        // is then opened as the subject's screen.
        tap(activity, 0, "Mathématiques (démo)");
        Intent subject = shadowOf(activity).getNextStartedActivity();
        assertEquals(EtudiantPresenceMatiereActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("1", subject.getStringExtra("idMatiere"));

        EtudiantPresenceMatiereActivity matiere = open(EtudiantPresenceMatiereActivity.class, subject);
        // The subject's screen shows the same attended-time text for the lesson as the overall
        // list does.
        String inSubject = lesson(list(matiere, 1)).LABEL_ITEM_LEVL_2;
        assertTrue(inSubject, inSubject.contains(ATTENDED));
        // the presences that the screens send back keep their own lessons on the server
        assertEquals(2, EcoleApiServer.query("SELECT id FROM t_univ_lecon_present WHERE idEtudiant = '1300'"
                + " AND idLecon IN ('1300', '1301')").size());
        // Tapping the lesson opens an alert dialog; item 1 of that dialog starts ControleActivity
        // for lesson 1300.
        tap(matiere, 1, LESSON);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent rollCall = shadowOf(matiere).getNextStartedActivity();
        assertEquals(ControleActivity.class.getName(), rollCall.getComponent().getClassName());
        assertEquals("1300", rollCall.getStringExtra("idLecon"));
    }

    @Test
    public void aPresenceEndingInTheNoonHour_countsItsHourAndAQuarter() throws Exception {
        // a lesson of 11:00 to 12:30 that the pupil left at 12:15
        EcoleApiServer.query("SELECT id FROM FINAL TABLE (INSERT INTO t_univ_lecon (id, label, idCalender, idChapitre, dateLecon,"
                + " heureDebut, heureFin, contenu, anneeUniv, idProf, grpePedag, idMatiere, emailOperateur, dateSav) VALUES (1302,"
                + " 'La division (démo)', '0', '0', '2025-10-27', '11:00', '12:30', '', '2025', '1', 'Groupe 1', '1',"
                + " 'prof.demo@ecole.example', '2025-10-27 12:30:00'))");
        // Wrapping the INSERT in SELECT id FROM FINAL TABLE lets query, which returns rows, both
        // insert the presence and return its id; the pupil arrives at 11:00 and leaves at 12:15.
        EcoleApiServer.query("SELECT id FROM FINAL TABLE (INSERT INTO t_univ_lecon_present (id, idEtudiant, idLecon, email,"
                + " heureArrivee, heureDepart, latitude, longitude, emailOperateur, dateSav) VALUES (1302, '1300', '1302',"
                + " 'demo@ecole.example', '11:00', '12:15', '0', '0', 'prof.demo@ecole.example', '2025-10-27'))");
        // Worked number: 12:15 minus 11:00 is 1 hour 15 minutes, shown as 01:15. The time ends at
        // her departure, not at the 12:30 end of the lesson.
        String noon = "Cours du 2025-10-27: La division (démo)", attended = "De 11:00:00 à 12:15:00: <b><i style='color:red'>01:15 => ";

        // The same text is checked on both screens, first in the overall lesson list and then in
        // the subject's list.
        EtudiantPresenceActivity activity = open(EtudiantPresenceActivity.class, fromThePupilsPage());
        String inAll = lesson(list(activity, 1), noon).LABEL_ITEM_LEVL_2;
        assertTrue(inAll, inAll.contains(attended));
        tap(activity, 0, "Mathématiques (démo)");
        EtudiantPresenceMatiereActivity matiere = open(EtudiantPresenceMatiereActivity.class, shadowOf(activity).getNextStartedActivity());
        String inSubject = lesson(list(matiere, 1), noon).LABEL_ITEM_LEVL_2;
        assertTrue(inSubject, inSubject.contains(attended));
    }

    @Test
    public void afterARotation_theSubjectStillListsItsLessons() {
        EtudiantPresenceActivity activity = open(EtudiantPresenceActivity.class, fromThePupilsPage());
        tap(activity, 0, "Mathématiques (démo)");
        // The controller is kept so the subject's screen can be recreated after its adapter
        // appears.
        ActivityController<EtudiantPresenceMatiereActivity> controller =
                Robolectric.buildActivity(EtudiantPresenceMatiereActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        PresenceTests.waitUntil(() -> ((ViewPager) controller.get().findViewById(R.id.htab_viewpager)).getAdapter() != null);

        // After recreate() the new instance is polled until LESSON is back in tab 1.
        EtudiantPresenceMatiereActivity rotated = controller.recreate().get();
        PresenceTests.waitUntil(() -> EcolePages.position(EcolePages.tab(rotated, 1), LESSON) >= 0);
        assertTrue(LESSON, EcolePages.position(EcolePages.tab(rotated, 1), LESSON) >= 0);
    }

    @Test
    public void someoneElse_isRefusedAndSeesNoTab() {
        // Removes the stored users and adds a single member with id 99 in their place, then opens
        // the same extras.
        new com.telratro.magoemonecole.databasehelper.SQLiteHandler(host).deleteUsers();
        new com.telratro.magoemonecole.databasehelper.SQLiteHandler(host).addUser("Autre", "Membre", "autre@ecole.example", "99", "", "", "", "");

        // Built directly instead of through open, whose wait needs an adapter that a refused user
        // never gets.
        EtudiantPresenceActivity activity = Robolectric.buildActivity(EtudiantPresenceActivity.class, fromThePupilsPage()).setup().get();

        // The refusal appears only as this toast, and the pager is left with no adapter.
        assertEquals("Erreur: Vous nêtes pas autorisés", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ViewPager) activity.findViewById(R.id.htab_viewpager)).getAdapter());
    }
}
