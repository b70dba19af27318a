/*
 * Robolectric tests that open EvaluationMatiereActivity_2 with the extras built by fromNiveau(),
 * wait until its lists and three pager pages are ready, then drive rows, tabs and dialogs and
 * check started intents, toasts and stored marks. Each test starts EcoleApiServer before it runs
 * and stops it after. Some tests stop the server early so the screen must read and write marks on
 * the device. The login and class-seeding helpers shared with EvaluationMatiereActivityTest must
 * run before open(), because setup() creates the activity and starts its first load right there.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.localClass;
import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.login;
import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.query;
import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.row;
import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.rows;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class's evaluations, pupils and marks (EvaluationMatiereActivity_2), opened from NiveauActivity's notes tab. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationMatiereActivity2Test {

    @Before
    public void setUp() throws Exception {
        // configuredPort() chooses the port, and every test gets a freshly started server.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that already stopped the server themselves.
        EcoleApiServer.stop();
    }

    /** The extras of NiveauActivity's DummyFragment (notes tab, an option other than an evaluation or a trimester). */
    private static Intent fromNiveau() {
        // An explicit intent with all extras as strings, except nbrNote; grpePedag and groupePedag
        // carry the same group.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationMatiereActivity_2.class);
        intent.putExtra("typeReleveNote", "Annuel");
        intent.putExtra("anneeUniv", "2025");
        intent.putExtra("grpePedag", "Groupe 1");
        intent.putExtra("groupePedag", "Groupe 1");
        intent.putExtra("typeApprenant", "Elève");
        intent.putExtra("idProfil", "1");
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("labelProfil", "Primaire (démo)");
        // Every key of NIVEAU_TABLE_ROW_2 is put with the same literal text as its value, not with
        // real level data.
        for (String label : AppConfig.NIVEAU_TABLE_ROW_2) {
            intent.putExtra(label, "listeNiveau[i][0]");
        }
        intent.putExtra("idNiveau", "1");
        intent.putExtra("labelNiveau", "6ème année (démo)");
        // Put as an int, unlike the other extras, so it can only be read back as an int extra.
        intent.putExtra("nbrNote", 3);
        return intent;
    }

    private static EvaluationMatiereActivity_2 open() {
        // setup() runs create, start and resume, so the activity's loading begins inside this
        // call.
        EvaluationMatiereActivity_2 activity = Robolectric.buildActivity(EvaluationMatiereActivity_2.class, fromNiveau()).setup().get();
        // Polls until rows(activity) yields a list and the pager's adapter reports three pages,
        // the tabs the later tests switch between.
        waitUntil(() -> rows(activity) != null && ((ViewPager) activity.findViewById(R.id.htab_viewpager)).getAdapter().getCount() == 3);
        return activity;
    }

    @Test
    public void showsTheClassEvaluations_anEvaluationOpensItsMarkSheet() {
        login("demo@ecole.example");
        localClass();
        EvaluationMatiereActivity_2 activity = open();

        // The test expects a tap on an evaluation row to start NotesEvaluationActivity_2 and to
        // pass the row's label on as typeReleveNote.
        row(activity, "1ère évaluation").performClick();
        // Robolectric records the intent given to startActivity without launching the target
        // screen.
        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotesEvaluationActivity_2.class.getName(), sheet.getComponent().getClassName());
        assertEquals("1ère évaluation", sheet.getStringExtra("typeReleveNote"));
    }

    @Test
    public void staffAddsAPupilsMarkByMatricule_anUnknownMatriculeOrNoMarkIsRefused() {
        login("demo@ecole.example");
        localClass();
        EvaluationMatiereActivity_2 activity = open();
        ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabAt(1).select();

        // Tab 1 is selected first; the header button then opens the add-mark dialog with a
        // matricule field and a note field.
        activity.findViewById(R.id.fab_tabs_header).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.matriculEditText)).setText("MAT-9999");
        ((EditText) dialog.findViewById(R.id.noteEditText)).setText("15");
        // MAT-9999 matches no pupil, so saving must show the unknown-pupil toast and leave the
        // dialog open for another try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Erreur! Ce Elève n'existe pas", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.matriculEditText)).setText("MAT-1401");
        ((EditText) dialog.findViewById(R.id.noteEditText)).setText("");
        // A known matricule with an empty note is refused with a different toast, so both checks
        // come before any write.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Veuillez saisir la note!", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.noteEditText)).setText("15");
        // Same dialog, third attempt: only this valid matricule and note should produce a stored
        // row.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The mark is saved for idEtudiant 1401, the pupil behind MAT-1401, and is polled for
        // because it does not appear at once.
        waitUntil(() -> !query("SELECT * FROM t_note_cours WHERE idEtudiant = '1401' AND note = '15'").isEmpty());
        // positionNote names the evaluation the new mark belongs to; here the expected value is
        // the first evaluation.
        assertEquals("1ère Evaluation", query("SELECT * FROM t_note_cours WHERE idEtudiant = '1401' AND note = '15'")
                .get(0).get("positionNote"));
    }

    @Test
    public void staffTicksAPupilOnThePupilsTab_andGivesTheirMark() {
        login("demo@ecole.example");
        localClass();
        // With the server stopped before opening, the pupils and the new mark can only come from
        // and go to the device's database.
        EcoleApiServer.stop();
        EvaluationMatiereActivity_2 activity = open();
        ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabAt(1).select();
        ((ViewPager) activity.findViewById(R.id.htab_viewpager)).setCurrentItem(1);
        // Called again after switching pages; its result is dropped and only the page-1 list is
        // used below.
        rows(activity);

        // Ticking Ousmane's checkbox on page 1 should open the mark dialog for that pupil.
        row(EvaluationMatiereActivityTest.list(activity, 1), "Ousmane").findViewById(R.id.checkBox).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.noteEditText)).setText("17");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reads the stored marks of pupil 1401 for subject 0; note_0 is the key of the first mark
        // returned.
        assertEquals("17", NotesEvaluationActivity_2.getListeNoteCours(RuntimeEnvironment.getApplication(),
                new String[]{"1401"}, "0").get("note_0"));
    }

    /**
     * Selects both the tab and the pager page 2 and returns Ousmane's row from the list on that
     * page.
     */
    private static android.view.View markRow(EvaluationMatiereActivity_2 activity) {
        ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabAt(2).select();
        ((ViewPager) activity.findViewById(R.id.htab_viewpager)).setCurrentItem(2);
        rows(activity);
        return row(EvaluationMatiereActivityTest.list(activity, 2), "Ousmane");
    }

    @Test
    public void staffEditsAPupilsMarkNotYetSent() {
        login("demo@ecole.example");
        localClass();
        // Seeds a mark of 15 for pupil 1401 with id 0, the not-yet-sent case the test name refers
        // to.
        EvaluationMatiereActivityTest.local("t_note_cours", AppConfig.NOTE_COURS_TABLE_ROW, "id", "0", "idEtudiant", "1401",
                "idMatiere", "0", "note", "15", "positionNote", "1ère Evaluation", "dateEvaluation", "2025-10-06");
        // Stopping the server keeps the edit on the device.
        EcoleApiServer.stop();

        // Ticking the row opens a choice dialog, and choix1Button there opens a second dialog for
        // editing the mark.
        markRow(open()).findViewById(R.id.checkBox).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.choix1Button).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The edit dialog must come prefilled with the stored 15.
        assertEquals("15", ((EditText) edit.findViewById(R.id.noteEditText)).getText().toString());
        ((EditText) edit.findViewById(R.id.noteEditText)).setText("16");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After saving 16, the first stored mark of pupil 1401 reads 16.
        assertEquals("16", NotesEvaluationActivity_2.getListeNoteCours(RuntimeEnvironment.getApplication(),
                new String[]{"1401"}, "0").get("note_0"));
    }
}
