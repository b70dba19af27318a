/*
 * Covers an evaluation's marks screen, its mark sheet and the subject's transcript, each opened
 * with the extras its calling screen sends, against the local EcoleApiServer. fromEvaluations,
 * toSheet and toTranscript build those intents; toTranscript gets its intent by walking the
 * screens from MatiereActivity down to the transcript row. open, sheet and transcript wait for the
 * content to load and hand back, respectively, the screen, the sheet HTML or one pupil's
 * transcript lines. The tests check who may see which marks, that edited or locally kept marks are
 * stored, and that recreation neither loses nor duplicates rows.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.localClass;
import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.login;
import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.loginTeacher;
import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.query;
import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.row;
import static com.telratro.magoemonecole.activities.EvaluationMatiereActivityTest.rows;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.SavItemsController;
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

import java.util.HashMap;

/** An evaluation's marks (NotesEvaluationActivity), its mark sheet (NotesEvaluationActivity_2) and the subject's
 * transcript (ReleveNoteActivity), opened with their callers' extras against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class NotesEvaluationActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** The extras of EvaluationMatiereActivity's DummyFragment.onItemClick on an evaluation. */
    private static Intent fromEvaluations(String idEvaluation, String rang) {
        // The evaluation id and rank vary per test, while level, profile, subject, group, year and
        // school are fixed to the demo class.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotesEvaluationActivity.class);
        intent.putExtra("idEvaluation", idEvaluation);
        intent.putExtra("rangEvaluation", rang);
        intent.putExtra("idMatiere", "1");
        intent.putExtra("grpePedag", "Groupe 1");
        intent.putExtra("anneeUniv", "2025");
        intent.putExtra("labelMatiere", "Mathématiques (démo)");
        intent.putExtra("idNiveau", "1");
        intent.putExtra("labelNiveau", "6ème année (démo)");
        intent.putExtra("idProfil", "1");
        intent.putExtra("labelProfil", "Primaire (démo)");
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("labelQuartier", "");
        return intent;
    }

    private static NotesEvaluationActivity open(Intent intent) {
        NotesEvaluationActivity activity = Robolectric.buildActivity(NotesEvaluationActivity.class, intent).setup().get();
        // && binds before ||, so the wait ends in one of two cases. Either the statement list
        // exists and the pager has both pages, or an androidx AlertDialog is showing, which is how
        // an evaluation without a statement shows up.
        waitUntil(() -> rows(activity) != null && ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.htab_viewpager))
                .getAdapter().getCount() == 2 || ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void anEvaluationWithoutStatement_staffGeneratesIt() {
        login("demo@ecole.example");
        // Evaluation 1401 has no statement in the demo data, so open returns with the prompt
        // showing instead of the pages.
        NotesEvaluationActivity activity = open(fromEvaluations("1401", "2ème Evaluation"));

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Aucun énoncé trouvé !", ((TextView) prompt.findViewById(R.id.messageTextView)).getText().toString());
        // Confirming the prompt generates and stores the statement.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The old screen finishes once the statement is stored. The stored text is "Enoncé de la "
        // followed by the rank passed as rangEvaluation.
        waitUntil(activity::isFinishing);
        assertEquals("Enoncé de la 2ème Evaluation",
                query("SELECT enoncee FROM evaluation_enoncee WHERE idEvaluation = '1401'").get(0).get("enoncee"));
        // The replacement is the same screen class, started from the finishing one.
        assertEquals(NotesEvaluationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsStatementsAndPupils_aMarkEditedIsKept_theSheetOpens() {
        loginTeacher();
        localClass();
        // opened from the subject's evaluations, as the teacher does
        EvaluationMatiereActivity evaluations = EvaluationMatiereActivityTest.open(EvaluationMatiereActivityTest.fromMatiere());
        // Tapping the evaluation row yields the intent the evaluations screen really sends, so
        // this test checks those extras rather than fromEvaluations'.
        row(evaluations, "1ère Evaluation").performClick();
        Intent fromEvaluations = shadowOf(evaluations).getNextStartedActivity();
        NotesEvaluationActivity activity = open(fromEvaluations);
        row(activity, "Enonce 1");
        // Page 0 also carries a row that opens the mark sheet; its intent passes the evaluation's
        // rank as typeReleveNote.
        row(activity, "Accéder à la fiche").performClick();
        Intent fiche = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotesEvaluationActivity_2.class.getName(), fiche.getComponent().getClassName());
        assertEquals("1ère Evaluation", fiche.getStringExtra("typeReleveNote"));

        ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabAt(1).select();
        // Page 1 lists the pupils with their marks, and Ousmane starts at 8.0.
        android.view.View ousmane = page(activity, 1, "Ousmane");
        assertTrue(((TextView) ousmane.findViewById(R.id.txt_desc)).getText().toString().contains("Note 1: 8.0"));
        // The checkbox opens the mark dialog. Entering 9 and confirming updates the same row's
        // text to 9.0 without reopening the screen.
        ousmane.findViewById(R.id.checkBox).performClick();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.noteEditText)).setText("9");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(((TextView) ousmane.findViewById(R.id.txt_desc)).getText().toString().contains("Note 1: 9.0"));

        // Reads back what was kept for the id 1400 and evaluation 1401. The keys end in _0 for the
        // single id passed, with the entered 9 under note2 and the evaluation id under id.
        HashMap<String, String> kept = EvaluationActivity.getEvaluationPresent(activity, new String[]{"1400"}, "1401");
        assertEquals("9", kept.get("note2_0"));
        assertEquals("1401", kept.get("id_0"));
    }

    @Test
    public void afterARotation_theStatementsAndThePupilsAreStillListed() {
        loginTeacher();
        localClass();
        // Evaluation 1400 has statements, so the wait is on rows alone.
        ActivityController<NotesEvaluationActivity> controller = Robolectric.buildActivity(NotesEvaluationActivity.class, fromEvaluations("1400", "1ère Evaluation")).setup();
        waitUntil(() -> rows(controller.get()) != null);

        NotesEvaluationActivity rotated = controller.recreate().get();
        waitUntil(() -> rows(rotated) != null);
        row(rotated, "Enonce 1");
        page(rotated, 1, "Ousmane");
    }

    @Test
    public void aMarkKeptLocally_isSentToTheServerWhenTheMarksOpen() {
        loginTeacher();
        localClass();
        // A mark is written only to the phone's presenceeval table: pupil 1300, both notes 11,
        // evaluation 1400, operator 14.
        EvaluationMatiereActivityTest.local("presenceeval", AppConfig.PRESENCE_EVALUATION_TABLE_ROW, "id", "0", "idEtudiant", "1300",
                "idEnoncee", "1400", "note1", "11", "note2", "11", "idEvaluation", "1400", "idOperateur", "14");
        // Opening the marks screen is the only step; nothing is tapped.
        open(fromEvaluations("1400", "1ère Evaluation"));

        // The query is retried until a row for pupil 1300 appears; its note2 must then be 11.
        waitUntil(() -> !query("SELECT note2 FROM presenceeval WHERE idEtudiant = '1300'").isEmpty());
        assertEquals("11", query("SELECT note2 FROM presenceeval WHERE idEtudiant = '1300'").get(0).get("note2"));
    }

    /** The row of page n that shows the text. */
    private static android.view.View page(NotesEvaluationActivity activity, int n, String text) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Switching page first and then calling rows lets the target page's list exist before
        // list(activity, n) reads it.
        pager.setCurrentItem(n);
        rows(activity);
        return row(EvaluationMatiereActivityTest.list(activity, n), text);
    }

    /** NotesEvaluationActivity's "Accéder à la fiche" extras. */
    private static Intent toSheet() {
        // Extras for evaluation 1400; the group extra here is groupePedag, while fromEvaluations
        // uses grpePedag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotesEvaluationActivity_2.class);
        intent.putExtra("typeReleveNote", "1ère Evaluation");
        intent.putExtra("anneeUniv", "2025");
        intent.putExtra("groupePedag", "Groupe 1");
        intent.putExtra("typeApprenant", "Elève");
        intent.putExtra("idProfil", "1");
        intent.putExtra("idMatiere", "1");
        intent.putExtra("idEvaluation", "1400");
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("labelProfil", "Primaire (démo)");
        intent.putExtra("idNiveau", "1");
        intent.putExtra("labelNiveau", "6ème année (démo)");
        return intent;
    }

    private static String sheet() {
        // The sheet is built fresh on each call, so the current login decides what it shows.
        NotesEvaluationActivity_2 activity = Robolectric.buildActivity(NotesEvaluationActivity_2.class, toSheet()).setup().get();
        WebView web = activity.findViewById(R.id.webView1);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theMarkSheetShowsStaffEveryPupilsMark_aPupilOnlyTheirOwn_totalsToBoth() {
        localClass();
        login("demo@ecole.example");
        // Staff see every pupil's name and Aminata's 14.0.
        String staff = sheet();
        assertTrue(staff, staff.contains("Aminata Démo") && staff.contains("14.0") && staff.contains("Ousmane Démo"));

        login("aminata.demo@ecole.example");
        // After logging in as the pupil, the rebuilt sheet shows only her own row, but the totals
        // line Effectif total still appears.
        String pupil = sheet();
        assertTrue(pupil.contains("Aminata Démo"));
        assertFalse(pupil.contains("Ousmane Démo"));
        assertTrue(pupil.contains("Effectif total"));
    }

    @Test
    public void aRotationWhileTheMarksLoad_showsTheTotalsOnce() throws Exception {
        localClass();
        login("demo@ecole.example");
        // Only create() runs, as in the report rotation test; the totals line "Le 1er" must then
        // appear exactly once.
        ActivityController<NotesEvaluationActivity_2> controller = Robolectric.buildActivity(NotesEvaluationActivity_2.class, toSheet()).create();
        String html = NoteEvaluationTransitActivityTest.pageAfterARotation(controller);
        assertEquals(html, 1, html.split("Le 1er", -1).length - 1);
    }

    /** EvaluationMatiereActivity's own "Rélevé de notes" row, reached from the class's subject row (three marks, coefficients 1, 1, 2). */
    private static Intent toTranscript(String typeEnseignement) throws Exception {
        // Walks the screens in order: the level's subject list, the Evaluations et Notes item of
        // tab 3, then the transcript row of the evaluations screen.
        MatiereActivity matiere = MatiereActivityTest.open(MatiereActivityTest.fromNiveau());
        Intent intent = MatiereActivityTest.click(matiere, 3, NiveauActivityTest.item(MatiereActivityTest.tab(matiere, 3), "Evaluations et Notes"));
        // The teaching type is set on the intent before the evaluations screen opens; the tests
        // below get different observations for the same average depending on it.
        intent.putExtra("typeEnseignement", typeEnseignement);
        EvaluationMatiereActivity evaluations = EvaluationMatiereActivityTest.open(intent);
        row(evaluations, "Rélevé de notes").performClick();
        return shadowOf(evaluations).getNextStartedActivity();
    }

    private static String transcript(String typeEnseignement, String pupil) throws Exception {
        ReleveNoteActivity activity = Robolectric.buildActivity(ReleveNoteActivity.class, toTranscript(typeEnseignement)).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        waitUntil(() -> list.getExpandableListAdapter() != null);
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Groups are searched in order, and the first whose label contains the name wins. Each
        // child line is appended with a trailing ";", giving for example "Note 1|14.0;Note
        // 2|12.0;…".
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (adapter.getGroup(g).toString().contains(pupil)) {
                StringBuilder lines = new StringBuilder();
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    lines.append(adapter.getChild(g, c)).append(";");
                }
                return lines.toString();
            }
        }
        // No matching group, including an empty list, ends in this AssertionError; the last test
        // checks its message.
        throw new AssertionError("pas de relevé pour " + pupil);
    }

    @Test
    public void aPupilSeesTheirTranscript_aMemberWithTheMarksRightEveryPupils_thresholdTenForCollege() throws Exception {
        localClass();
        login("aminata.demo@ecole.example");
        // Average with coefficients 1, 1 and 2: (14×1 + 12×1 + 0×2) / 4 = 26 / 4 = 6.5, which is
        // validated for pre-university teaching.
        assertEquals("Note 1|14.0;Note 2|12.0;Note 3|0.0;Moyenne|6.5;Observation|Validée;", transcript("Enseignement pré-universitaire", "Aminata"));

        // a supervisor whose responsibility may see the marks ("Voir" on "Notes"), no teacher of the subject
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // One row each for the supervisor's staff entry, the Notes action and the Voir
        // authorisation, all carrying id 1290.
        String[][] rights = {{"0", "1290", "notes.demo@ecole.example", "1", "Surveillant", "1", "Jean", "Adjovi", "Masculin", "", "", "oui",
                "", "", "", "", "", "demo@ecole.example", ""}, {"0", "1290", "Notes", "1", "ecoletable", "", "demo@ecole.example", ""},
                {"0", "1290", "Surveillant", "1290", "t_ecole_action", "1", "Voir", "demo@ecole.example", ""}};
        String[][] labels = {AppConfig.ADMINISTRATION_TABLE_ROW, AppConfig.TABLE_ROW_ECOLE_ACTION, AppConfig.TABLE_ROW_ECOLE_AUTORISATION};
        String[] tables = {"t_directeur", "t_ecole_action", "t_ecole_autorisation"};
        // rights, labels and tables are parallel arrays: entry i is imported into tables[i] with
        // the column names in labels[i], so the three must keep the same length and order.
        for (int i = 0; i < rights.length; i++) {
            SavItemsController.importeItem_2(ctx, "magoenetmz508.db", 3, labels[i], rights[i], tables[i], "ByOnLineId", 0, 0);
        }
        login("notes.demo@ecole.example");
        assertEquals("Note 1|14.0;Note 2|12.0;Note 3|0.0;Moyenne|6.5;Observation|Validée;", transcript("Enseignement pré-universitaire", "Aminata"));
        // Ousmane's average is (8 + 6 + 0×2) / 4 = 3.5, which is not validated.
        assertEquals("Note 1|8.0;Note 2|6.0;Note 3|0.0;Moyenne|3.5;Observation|Non validée;", transcript("Enseignement pré-universitaire", "Ousmane"));
        // For COLLEGE the threshold is ten, so the same 6.5 turns into Non validée.
        assertTrue(transcript(com.telratro.magoemonecole.auther.Constantes.COLLEGE, "Aminata").endsWith("Observation|Non validée;"));
    }

    @Test
    public void aPupilSeesNoTranscriptOfTheClassmateListedAfterThemWithoutEmail() throws Exception {
        localClass();
        // Binta, pupil 1402, is added to the phone's class list with no email column.
        EvaluationMatiereActivityTest.local("t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idEtudiant", "1402", "matricul", "MAT-1402",
                "idNiveau", "1", "prenomEtudiant", "Binta", "nomEtudiant", "Démo", "anneeUniv", "2025", "groupePedag", "Groupe 1");
        login("aminata.demo@ecole.example");
        // For this pupil's login, Binta gets no group at all, so transcript fails with its own
        // message.
        assertEquals("pas de relevé pour Binta", org.junit.Assert.assertThrows(AssertionError.class,
                () -> transcript("Enseignement pré-universitaire", "Binta")).getMessage());
    }
}
