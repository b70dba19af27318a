/*
 * Tests RevisisonPresenceActivity under Robolectric against the local EcoleApiServer, with a
 * member logged in and the class row already stored in the local database. Each test builds the
 * screen from an intent shaped like the one a class row of the notes tab sends, then waits for the
 * view pager's adapter. It then reads the DummyFragment lists of tab 0 (the class), tab 1 (its
 * pupils) and tab 2 (the revisions), or taps their first rows and reads the intent that started.
 * The server is started before every test and stopped after it.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A class's revisions (RevisisonPresenceActivity), opened from the class's own row of NiveauActivity's notes tab. */
@RunWith(RobolectricTestRunner.class)
public class RevisisonPresenceActivityTest {

    /**
     * A bare activity set up before each test, used as the context for logging in, for the local
     * table writes and for the label lookup in the last test.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before any screen is built, because the screens load their
        // lists from it.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // the demo member (the pupil 1300), and the class as NiveauActivity keeps it
        PresenceTests.login(host);
        // Stores the member row (id 1) and the class row (idLibelle 1) under their local table
        // names, using the column lists from AppConfig, so the screen finds both in the local
        // copy.
        PresenceTests.keepLocally(host, "mazoughou_qcm_membre", AppConfig.TELRATRO_MEMBER_TABLE_ROW,
                "SELECT * FROM mazoughou_qcm_membre WHERE id = 1");
        PresenceTests.keepLocally(host, "t_niveau_univ", AppConfig.NIVEAU_TABLE_ROW_2, "SELECT * FROM t_niveau_univ WHERE idLibelle = 1");
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** NiveauActivity's notes tab, the row of the class and year: its extras, the class row's columns last. */
    private static Intent fromTheClassNotesTab() {
        // The fixed extras go in first, so a column of NIVEAU_TABLE_ROW_2 with the same name
        // overwrites them. idProfil is set here and again in the loop, both times to "1".
        Intent intent = new Intent();
        intent.putExtra("typeReleveNote", "1");
        intent.putExtra("anneeUniv", "2025");
        intent.putExtra("grpePedag", "Groupe 1");
        intent.putExtra("groupePedag", "Groupe 1");
        intent.putExtra("typeApprenant", "élève");
        intent.putExtra("idProfil", "1");
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("labelProfil", "Primaire (démo)");
        // Each column of the class row becomes an extra. idLibelle and libelle are renamed to
        // idNiveau and labelNiveau, idProfil gets "1", and every other column gets an empty
        // string.
        for (String column : AppConfig.NIVEAU_TABLE_ROW_2) {
            if (column.equals("idLibelle")) {
                intent.putExtra("idNiveau", "1");
            } else if (column.equals("libelle")) {
                intent.putExtra("labelNiveau", "6ème année (démo)");
            } else {
                // the class row's own value (of the demo class: profile 1)
                intent.putExtra(column, column.equals("idProfil") ? "1" : "");
            }
        }
        return intent;
    }

    private static RevisisonPresenceActivity open() {
        // The pager's adapter may still be null when setup() returns, so the helper polls until it
        // is set; reading a tab before that would fail on a null adapter.
        RevisisonPresenceActivity activity = Robolectric.buildActivity(RevisisonPresenceActivity.class, fromTheClassNotesTab()).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        PresenceTests.waitUntil(() -> pager.getAdapter() != null);
        return activity;
    }

    private static RevisisonPresenceActivity.DummyFragment tab(Activity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabAt(tab).select();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // The tab is selected first, as a tap would select it, and only then is its fragment taken
        // from the adapter. The cast assumes every tab of this screen is a DummyFragment.
        return (RevisisonPresenceActivity.DummyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    private static Intent tapFirstRow(Activity activity, int tab) {
        RecyclerView rows = tab(activity, tab).getView().findViewById(R.id.dummyfrag_scrollableview);
        // A RecyclerView that has not been measured and laid out has no view holders, so
        // findViewHolderForAdapterPosition(0) would return null. A 1080×1920 layout creates the
        // first rows so the first one can be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so three taps in a row each read
        // only their own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheClassThePupilAndHerRevisions_andTheirRowsOpenTheirScreens() {
        RevisisonPresenceActivity activity = open();

        // The class tab's first row shows the labelNiveau extra that the intent carried.
        assertEquals("6ème année (démo)", tab(activity, 0).listItem.get(0).LABEL_ITEM_LEVL_1);
        assertEquals("1. Camara Fatou", tab(activity, 1).listItem.get(0).LABEL_ITEM_LEVL_1);
        List<DataModel> revisions = tab(activity, 2).listItem;
        // one row per pupil, her last mark
        assertTrue(revisions.get(0).LABEL_ITEM_LEVL_1, revisions.get(0).LABEL_ITEM_LEVL_1.startsWith("Camara Fatou. (Note: "));

        // Each tab's first row opens a screen: the class row opens NiveauActivity with idNiveau
        // "1", the pupil row opens EtudiantEtudeActivity for pupil 1300, and the revision row
        // opens the same screen with that pupil's matricule.
        Intent level = tapFirstRow(activity, 0);
        assertEquals(NiveauActivity.class.getName(), level.getComponent().getClassName());
        assertEquals("1", level.getStringExtra("idNiveau"));
        Intent pupil = tapFirstRow(activity, 1);
        assertEquals(EtudiantEtudeActivity.class.getName(), pupil.getComponent().getClassName());
        assertEquals("1300", pupil.getStringExtra("idEtudiant"));
        Intent revision = tapFirstRow(activity, 2);
        assertEquals(EtudiantEtudeActivity.class.getName(), revision.getComponent().getClassName());
        assertEquals("DEMO-1300", revision.getStringExtra("matriculEtudiant"));
    }

    @Test
    public void aPupilSeesOnlyHerOwnRevisions_notAClassmates() throws Exception {
        // Awa (pupil 1200, member 1200) logged in; her classmate Fatou (member 1) has revisions too
        PupilScreens.loginAs(host, "eleve.awa@ecole.example");
        // Every revision row must start with the logged-in pupil's name; the size check comes
        // first, so an empty list cannot pass the loop with nothing checked.
        List<DataModel> revisions = tab(open(), 2).listItem;

        assertTrue(revisions.size() > 0);
        for (DataModel revision : revisions) {
            assertTrue(revision.LABEL_ITEM_LEVL_1, revision.LABEL_ITEM_LEVL_1.startsWith("Kouassi Awa"));
        }
    }

    @Test
    public void afterARotation_theClassStillListsItsPupil() {
        ActivityController<RevisisonPresenceActivity> controller =
                Robolectric.buildActivity(RevisisonPresenceActivity.class, fromTheClassNotesTab()).setup();
        PresenceTests.waitUntil(() -> ((ViewPager) controller.get().findViewById(R.id.htab_viewpager)).getAdapter() != null);

        // recreate() destroys the screen and builds it again as a rotation would, so the pupil row
        // must load again and come back at position 0.
        RevisisonPresenceActivity rotated = controller.recreate().get();
        PresenceTests.waitUntil(() -> EcolePages.position(EcolePages.tab(rotated, 1), "1. Camara Fatou") >= 0);
        assertEquals(0, EcolePages.position(EcolePages.tab(rotated, 1), "1. Camara Fatou"));
    }

    private static void addLevel(RevisisonPresenceActivity activity, String label) {
        // Tab 0 is selected first, so the header button is pressed while the class tab is showing.
        tab(activity, 0);
        activity.findViewById(R.id.fab_tabs_header).performClick();
        // The label goes into the field of the dialog that the button opened, and the positive
        // button submits it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment)).setText(label);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anAdministratorAddsALevel_butNotOneWhoseLabelExists() {
        String[] directeur = AppConfig.ADMINISTRATION_TABLE_ROW;
        // The row is built on a clone because the AppConfig array itself is passed below as the
        // column names. Its first five fields are overwritten, which makes member 1300 an
        // "Administrateur" in the local t_directeur table.
        String[] admin = directeur.clone();
        admin[0] = "0";
        admin[1] = "1300";
        admin[2] = "demo@ecole.example";
        admin[3] = "1";
        admin[4] = "Administrateur";
        new DataBaseManager(host, PresenceTests.DB, 3, "t_directeur", directeur, 0).open()
                .insertEntry(host, "insert", directeur, admin, "t_directeur", directeur.length);

        RevisisonPresenceActivity activity = open();
        addLevel(activity, "6ème année B (démo)");
        // A successful add finishes the screen. getNiveauLabel then reports nbrData "1" for that
        // label in profile "1", so exactly one class row carries it.
        assertTrue(activity.isFinishing());
        assertEquals("1", NiveauActivity.getNiveauLabel(host, "6ème année B (démo)", "1").get("nbrData"));

        // The second add uses a freshly opened screen because the first one has finished. The same
        // label is refused, and the refusal shows as a toast.
        addLevel(open(), "6ème année B (démo)");
        assertEquals("Erreur! Cet niveau est déjà ajouté", ShadowToast.getTextOfLatestToast());
    }
}
