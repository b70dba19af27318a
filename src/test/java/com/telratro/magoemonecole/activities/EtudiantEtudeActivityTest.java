/*
 * Robolectric tests of the pupil page, EtudiantEtudeActivity, run against a local EcoleApiServer
 * that setUp starts and tearDown stops around each test. Each test stores the local rows it needs
 * through PupilScreens, then builds the activity from the extras that fromClass produces. The
 * helpers chain together: open builds the page and waits for its four tabs, tab selects a tab and
 * fetches that tab's DummyFragment from the pager's adapter, and click fires onItemClick on one
 * row and returns the intent that row started. The tests check which screen each row opens and
 * which ids it carries, that tab 3 survives a recreate, the photo upload, and the revision list.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PupilScreens.fromClass;
import static com.telratro.magoemonecole.activities.PupilScreens.selectTab;
import static com.telratro.magoemonecole.activities.PupilScreens.tabs;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A pupil's page (EtudiantEtudeActivity) opened from the class's pupil row, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class EtudiantEtudeActivityTest {

    /**
     * The Robolectric application; click and the revision test read started intents from its
     * shadow rather than from the activity's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs first in every test; tearDown stops the server, so no test inherits a running one.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // Stores the t_inscrit_etudiant row of pupil 1200, selected with idEtudiant = ? and laid
        // out with the ETUDIANT_TABLE_ROW_2 columns; some tests add further rows the same way.
        PupilScreens.toPhone(app, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idEtudiant = ?", "1200");
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /**
     * The default page is pupil 1200, whose row setUp has already stored.
     */
    private EtudiantEtudeActivity open() {
        return open("1200", "MAT-1200", "Kouassi Awa");
    }

    private EtudiantEtudeActivity open(String idEtudiant, String matricule, String prenomNom) {
        // setup() takes the activity through create, start and resume; the wait then holds until
        // four tabs exist, because the tests index tabs 0 to 3.
        EtudiantEtudeActivity activity = Robolectric.buildActivity(EtudiantEtudeActivity.class,
                fromClass(app, EtudiantEtudeActivity.class, idEtudiant, matricule, prenomNom)).setup().get();
        waitUntil(() -> tabs(activity) == 4);
        return activity;
    }

    /**
     * Selects the tab before asking the adapter for item i; the cast assumes the page at that
     * index is EtudiantEtudeActivity's DummyFragment.
     */
    private static EtudiantEtudeActivity.DummyFragment tab(EtudiantEtudeActivity activity, int i) {
        selectTab(activity, i);
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        return (EtudiantEtudeActivity.DummyFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private Intent click(EtudiantEtudeActivity activity, int tab, int row) {
        EtudiantEtudeActivity.DummyFragment fragment = tab(activity, tab);
        // Calls onItemClick directly with a null first argument, the row's DataModel and index,
        // and the activity twice; getNextStartedActivity then removes the intent from the queue,
        // so each later click sees only its own intent.
        fragment.onItemClick(null, fragment.list_Item.get(row), row, activity, activity);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void thePupil_opensTheirReportCard_theirClass_andTheOtherPagesWithTheClassRowAndTheirIds() throws Exception {
        PupilScreens.loginAs(app, "eleve.awa@ecole.example");
        EtudiantEtudeActivity activity = open();

        // Tab 1, row 0 is the report card, and it carries only the pupil id checked here (1200).
        Intent notes = click(activity, 1, 0);
        assertEquals(NoteEvaluationTransitActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("1200", notes.getStringExtra("idEtudiant"));

        // Tab 2, row 0 opens the class, with the class id 1 and the year 2025.
        Intent classe = click(activity, 2, 0);
        assertEquals(NiveauActivity.class.getName(), classe.getComponent().getClassName());
        assertEquals("1", classe.getStringExtra("idNiveau"));
        assertEquals("2025", classe.getStringExtra("anneeUniv"));

        // The four rows of tab 3, in this order, each carry the class row and the pupil's ids;
        // userIdEtudiant is 1200 here, the same as idEtudiant.
        Class<?>[] autres = {EtudiantPresenceActivity.class, ParentActivity.class, ConduiteActivity.class, EmploiActivity.class};
        for (int i = 0; i < autres.length; i++) {
            Intent autre = click(activity, 3, i);
            assertEquals(autres[i].getName(), autre.getComponent().getClassName());
            assertEquals("1", autre.getStringExtra("idNiveau"));
            assertEquals("6ème année (démo)", autre.getStringExtra("labelNiveau"));
            assertEquals("1200", autre.getStringExtra("idEtudiant"));
            assertEquals("MAT-1200", autre.getStringExtra("matriculEtudiant"));
            assertEquals("1200", autre.getStringExtra("userIdEtudiant"));
            assertEquals("1", autre.getStringExtra("idEcole"));
        }
    }

    @Test
    public void afterARotation_theOtherPagesTabStillListsItsRows() throws Exception {
        PupilScreens.loginAs(app, "eleve.awa@ecole.example");
        // The controller is kept so that recreate() can rebuild the activity the way a rotation
        // does.
        ActivityController<EtudiantEtudeActivity> controller = Robolectric.buildActivity(EtudiantEtudeActivity.class,
                fromClass(app, EtudiantEtudeActivity.class, "1200", "MAT-1200", "Kouassi Awa")).setup();
        waitUntil(() -> tabs(controller.get()) == 4);
        // Tab 3 is selected before recreating, so the rebuilt page has to restore that tab's rows.
        selectTab(controller.get(), 3);

        // recreate() replaces the activity, so the wait reads the new instance and expects "Taux
        // de Présence" to come back at position 0.
        EtudiantEtudeActivity rotated = controller.recreate().get();
        waitUntil(() -> EcolePages.position(EcolePages.tab(rotated, 3), "Taux de Présence") >= 0);
        assertEquals(0, EcolePages.position(EcolePages.tab(rotated, 3), "Taux de Présence"));
    }

    @Test
    public void aPupilWhoseProgrammeIsNotOnThePhone_opensItsProgrammeAndTheClassOfThePupilsYear() throws Exception {
        // The started intent is read from the activity's own shadow right after setup, with no
        // wait, and NiveauActivityTest.classOfTheFallback checks it.
        PresenceTests.login(app);
        PupilScreens.toPhone(app, "t_niveau_univ", AppConfig.NIVEAU_TABLE_ROW_2, "idLibelle = ?", "1");
        EtudiantEtudeActivity activity = Robolectric.buildActivity(EtudiantEtudeActivity.class,
                fromClass(app, EtudiantEtudeActivity.class, "1200", "MAT-1200", "Kouassi Awa")).setup().get();
        NiveauActivityTest.classOfTheFallback(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePupilChangesTheirPhoto_theServerKeepsItAsTheirMemberPhoto() throws Exception {
        // The upload folder comes from the system property magoe.server.uploads, or target/uploads
        // when the property is unset; the file is deleted first so the wait below passes only on a
        // new write.
        java.nio.file.Path kept = java.nio.file.Paths.get(System.getProperty("magoe.server.uploads", "target/uploads"),
                "telratroMembre", "membre1200_262.png");
        java.nio.file.Files.deleteIfExists(kept);
        PupilScreens.loginAs(app, "eleve.awa@ecole.example");
        EtudiantEtudeActivity activity = open();

        // Tapping the header starts a pick for a result; the test answers that request itself
        // instead of going through a real picker.
        activity.findViewById(R.id.htab_header).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        android.net.Uri image = android.net.Uri.parse("content://media/external/images/media/1200");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8 by 8 bitmap is compressed to PNG and registered as the content of the image URI, so
        // the activity reads these bytes when it opens that URI.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 80, png);
        shadowOf(app.getContentResolver()).registerInputStream(image, new java.io.ByteArrayInputStream(png.toByteArray()));
        // The activity gets RESULT_OK with the URI as its data, the same shape a picker returns.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(image));

        waitUntil(() -> java.nio.file.Files.exists(kept));
        // Besides the file on disk, the test requires the save URL and the user-id upload URL to
        // be the same constant value.
        assertEquals(AppConfig.upload_URL_userId, AppConfig.url_savImage);
        org.junit.Assert.assertTrue(java.nio.file.Files.size(kept) > 0);
    }

    @Test
    public void aRevisionOpensItsStatementInExosQuestionActivity_andTheNextPupilShowsOnlyTheirOwn() throws Exception {
        // Logs in as a teacher, then stores the member row of eleve.awa and the row of pupil 1201,
        // which the second page below needs.
        PupilScreens.loginAsTeacher(app);
        PupilScreens.toPhone(app, "mazoughou_qcm_membre", AppConfig.TELRATRO_MEMBER_TABLE_ROW, "E_Mail = ?", "eleve.awa@ecole.example");
        PupilScreens.toPhone(app, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idEtudiant = ?", "1201");
        EtudiantEtudeActivity activity = open();
        EtudiantEtudeActivity.DummyFragment revisions = tab(activity, 0);
        // The first revision row of pupil 1200 shows her mark as "Note: 7".
        assertEquals("Note: 7", revisions.list_Item.get(0).LABEL_ITEM_LEVL_2);

        revisions.onItemClick(null, revisions.list_Item.get(0), 0, activity, activity);
        // Unlike click, this waits for an activity to start before removing its intent from the
        // queue.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent question = shadowOf(app).getNextStartedActivity();
        assertEquals(ExosQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("Les fractions (démo)", question.getStringExtra("titre_enonce"));
        assertEquals("1200", question.getStringExtra("idExosPlayOnLine"));
        assertEquals("1200", question.getStringExtra("idOperateur_exosPlay"));

        // Paul's member row is not on the phone: his page has no member id and so no revision.
        assertEquals(0, tab(open("1201", "MAT-1201", "Mensah Paul"), 0).list_Item.size());
    }
}
