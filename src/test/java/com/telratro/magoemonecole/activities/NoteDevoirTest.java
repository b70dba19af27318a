/*
 * Drives the NoteDevoir screen for the demo exercise statement 1500 under Robolectric, against the
 * local EcoleApiServer that each test starts and stops. One test reaches the screen the way the
 * app does, through the choice dialog of AppController.showEvolutionAction. The others build its
 * intent directly with statement(), which lays the statement row out as extras. Each test then
 * waits for the three-page pager and reads three things through the shared lookups of
 * EvaluationMatiereActivityTest: the statement web view, the questions list on page 0 and the
 * plays list on page 2. The checks cover a first opening, a recreation, and a pupil's mark kept
 * only on the phone.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.login;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Utils;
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

/** An exercise statement's "Notes des apprenants" (NoteDevoir), opened through AppController.showEvolutionAction. */
@RunWith(RobolectricTestRunner.class)
public class NoteDevoirTest {

    @Before
    public void setUp() throws Exception {
        // A server is started before every test and stopped after it in tearDown.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /**
     * Staff login, then the whole path from the main screen: the choice dialog, the intent it
     * starts, and the screen that intent builds.
     */
    @Test
    public void showsTheStatement_itsQuestionsAndThePupilsPlays() {
        login("demo@ecole.example");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 23 columns of the statement row; column 1 holds the statement id 1500 and column 6
        // the text the web view must contain later.
        String[] enonce = {"0", "1500", "Les fractions (démo)", "0", "1", "1", "Répondez aux deux questions sur les fractions.",
                "Une moitié vaut 1/2 ; 2/4 = 1/2.", "Devoir", "Valide", "0", "2025", "Ecoles", "Elève", "Groupe 1", "", "1",
                "2025-09-01 08:00:00", "2025-12-31 18:00:00", "0", "1", "1", "2025-09-01 08:00:00"};
        // The row is wrapped as the only row of the item's table, with the same id and title as
        // its columns 1 and 2.
        DataModel item = new DataModel(new String[][]{enonce}, "1500", "Les fractions (démo)", "", "", "", "", 0, "",
                false, false, false, false, false, false);
        // This call leaves a list dialog showing, and the test picks from it below.
        AppController.showEvolutionAction(main, main, item, "1", "Mathématiques (démo)", "1", "Elève", "6ème année (démo)", "1",
                "Primaire (démo)", "1", "Ecole de démonstration Les Palmiers", "2025", "Exos", "Groupe 1", true);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of that list is the entry that starts NoteDevoir, as the next assertion checks.
        shadowOf(choice).clickOnItem(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteDevoir.class.getName(), intent.getComponent().getClassName());

        // The screen is built from the very intent the dialog produced, so its extras come from
        // AppController, not from statement().
        NoteDevoir activity = Robolectric.buildActivity(NoteDevoir.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.content_webview);
        // The pager's adapter may not be set when setup returns, so the test waits for an adapter
        // with three pages before reading any page.
        waitUntil(() -> ((ViewPager) activity.findViewById(R.id.htab_viewpager)).getAdapter() != null
                && ((ViewPager) activity.findViewById(R.id.htab_viewpager)).getAdapter().getCount() == 3);
        // The statement text from column 6 has reached the web view through loadDataWithBaseURL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Répondez aux deux questions"));
        // rows is called for its lookup of the current page's list; its result is not used here.
        EvaluationMatiereActivityTest.rows(activity);
        EvaluationMatiereActivityTest.row(EvaluationMatiereActivityTest.list(activity, 0), "Combien vaut la moitié de 1 ?");
        ((ViewPager) activity.findViewById(R.id.htab_viewpager)).setCurrentItem(2);
        // After the switch to page 2, rows is called again before list(activity, 2) reads the
        // plays list.
        EvaluationMatiereActivityTest.rows(activity);
        // Page 2 holds the pupils' plays, and at least one is expected for statement 1500.
        assertTrue(EvaluationMatiereActivityTest.list(activity, 2).getAdapter().getItemCount() > 0);
    }

    /** NoteDevoir opened straight on the demo statement 1500, its columns as the "_enonce" extras. */
    private static Intent statement() {
        // Same 23 columns as in the first test.
        String[] enonce = {"0", "1500", "Les fractions (démo)", "0", "1", "1", "Répondez aux deux questions sur les fractions.",
                "Une moitié vaut 1/2 ; 2/4 = 1/2.", "Devoir", "Valide", "0", "2025", "Ecoles", "Elève", "Groupe 1", "", "1",
                "2025-09-01 08:00:00", "2025-12-31 18:00:00", "0", "1", "1", "2025-09-01 08:00:00"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDevoir.class);
        // Each column becomes the extra named after its label in EXOS_ENONCEE_TABLE_ROW plus
        // "_enonce". For example, index 1 gives that label followed by "_enonce" with the value
        // 1500. The label array needs at least 23 entries, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < enonce.length; i++) {
            intent.putExtra(AppConfig.EXOS_ENONCEE_TABLE_ROW[i] + "_enonce", enonce[i]);
        }
        return intent;
    }

    @Test
    public void afterARotation_theQuestionsAndThePlaysStillShow_andATappedPlayOpensItsPlayersProfile() {
        login("demo@ecole.example");
        // The controller is kept so that the same screen can be recreated later.
        ActivityController<NoteDevoir> controller = Robolectric.buildActivity(NoteDevoir.class, statement()).setup();
        // The test waits for the first instance to fill its pager, so the recreation hits a screen
        // that has already loaded once.
        waitUntil(() -> ((ViewPager) controller.get().findViewById(R.id.htab_viewpager)).getAdapter() != null);

        // recreate() destroys the activity and builds a new instance from its saved state, as a
        // configuration change does.
        NoteDevoir rotated = controller.recreate().get();
        ViewPager pager = rotated.findViewById(R.id.htab_viewpager);
        // Besides the three pages, the current list must have rows, so the new instance has
        // reloaded its data and not just rebuilt its pager.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3
                && EvaluationMatiereActivityTest.rows(rotated).getAdapter().getItemCount() > 0);
        EvaluationMatiereActivityTest.row(EvaluationMatiereActivityTest.list(rotated, 0), "Combien vaut la moitié de 1 ?");
        pager.setCurrentItem(2);
        EvaluationMatiereActivityTest.rows(rotated);
        RecyclerView plays = EvaluationMatiereActivityTest.list(rotated, 2);
        // The view holder at position 0 exists only once the list has laid out; the tap goes to
        // its itemsLayout view.
        plays.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemsLayout).performClick();
        Intent player = shadowOf(rotated).getNextStartedActivity();
        assertEquals(MonProfilActivity.class.getName(), player.getComponent().getClassName());
        // The profile screen receives the statement id, 1500, as its idEnoncee extra.
        assertEquals("1500", player.getStringExtra("idEnoncee"));
    }

    @Test
    public void aPupilSeesHisMarkNotYetSent_withoutTheBoxToModifyIt() {
        // Pupil login; the pupil's member row and a play are then written straight into the
        // phone's database.
        login("eleve.demo@ecole.example");
        Context context = RuntimeEnvironment.getApplication();
        String[] membre = AppConfig.TELRATRO_MEMBER_TABLE_ROW, play = AppConfig.EXOS_PLAY_TABLE_ROW;
        // Member row whose second column, 14, is the id the play below refers to, and whose email
        // is that of the logged-in pupil.
        Utils.getDataBaseManager(context, "magoenetmz508.db", 3, "mazoughou_qcm_membre", membre).insertEntry(context, "insert", membre,
                new String[]{"0", "14", "eleve.demo@ecole.example", "600001500", "Élève", "Démo", "Féminin", "", "", "", "", "", "",
                        "", "2014-01-01", "2025-09-01 08:00:00"}, "mazoughou_qcm_membre", membre.length);
        // Play row for statement 1500 (fourth column) by member 14 (sixth column).
        Utils.getDataBaseManager(context, "magoenetmz508.db", 3, "t_exercice_play", play).insertEntry(context, "insert", play,
                new String[]{"0", "0", "6", "1500", "Devoir", "14", "2025-10-03 10:00:00"}, "t_exercice_play", play.length);
        // serveur injoignable : la note reste celle du téléphone, pas encore envoyée
        EcoleApiServer.stop();
        Intent intent = statement();

        // The screen is built with the server down, so it can only show what the phone's database
        // holds.
        NoteDevoir activity = Robolectric.buildActivity(NoteDevoir.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2);
        EvaluationMatiereActivityTest.rows(activity);
        View mark = EvaluationMatiereActivityTest.row(EvaluationMatiereActivityTest.list(activity, 2), "Démo");
        // The pupil's row is found by the surname Démo from the member row. Its checkbox must be
        // GONE, not merely disabled.
        assertEquals(View.GONE, mark.findViewById(R.id.checkBox).getVisibility());
    }
}
