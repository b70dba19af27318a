/*
 * Robolectric tests of EvaluationMatiereActivity, the list of a subject's evaluations, opened with
 * the extras that fromMatiere sets and run against a local EcoleApiServer started and stopped
 * around each test. The static helpers share one path: login or loginTeacher stores the member and
 * session, local writes rows into the phone database DB, open builds the screen and waits until
 * rows finds page 0's laid-out list, and row scrolls that list to the row whose name contains a
 * given text. The tests cover opening the marks and the transcript, a recreate, programming an
 * evaluation through the form, editing and deleting an unsent local evaluation with the server
 * stopped, generating missing evaluations, and which members see the add button. query turns
 * server errors into assertion failures.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** EvaluationMatiereActivity's jobs, opened as MatiereActivity's "Evaluations" row opens it, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationMatiereActivityTest {

    /**
     * The name of the phone's database file; local and the offline test open it with version 3
     * through DataBaseManager.
     */
    private static final String DB = "magoenetmz508.db";

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** The extras of MatiereActivity's DummyFragment ("Evaluations"). */
    static Intent fromMatiere() {
        // The component is set explicitly, and every extra is a String except nbrNote, which is an
        // int.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EvaluationMatiereActivity.class);
        i.putExtra("anneeUniv", "2025");
        i.putExtra("nbrGroupePedag", "1");
        i.putExtra("idMatiere", "1");
        i.putExtra("grpePedag", "Groupe 1");
        i.putExtra("labelMatiere", "Mathématiques (démo)");
        i.putExtra("idNiveau", "1");
        i.putExtra("labelNiveau", "6ème année (démo)");
        i.putExtra("idProfil", "1");
        i.putExtra("labelProfil", "Primaire (démo)");
        i.putExtra("idEcole", "1");
        i.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        i.putExtra("typeApprenant", "Elève");
        i.putExtra("typeEnseignement", "Enseignement pré-universitaire");
        // nbrNote is the number of marks the subject expects; coeffNote0 is the coefficient of
        // mark 0, and the transcript intent has to pass it on.
        i.putExtra("nbrNote", 1);
        i.putExtra("coeffNote0", "1");
        return i;
    }

    /** A member logged in as LoginActivity stores it; the demo member (id 1) is the school's administrator. */
    static void login(String email) {
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addUser("Démo", "Membre", email,
                email.equals("demo@ecole.example") ? "1" : "14", "", "", "", "");
        // Marks the session as logged in, with all three flags false.
        new SessionManager2(RuntimeEnvironment.getApplication()).setLogin(true, new boolean[]{false, false, false});
    }

    static EvaluationMatiereActivity open(Intent intent) {
        EvaluationMatiereActivity activity = Robolectric.buildActivity(EvaluationMatiereActivity.class, intent).setup().get();
        // rows returns null until the pager has an adapter and page 0 has a view with its list, so
        // the wait covers both steps.
        waitUntil(() -> rows(activity) != null);
        return activity;
    }

    /** The list of the evaluations' tab, laid out. */
    static RecyclerView rows(AppCompatActivity activity) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Null until the activity has set the adapter.
        if (pager.getAdapter() == null) {
            return null;
        }
        // Laying the pager out at 1080 by 1920 and idling the main looper runs pending work, so
        // page 0's fragment and its view can exist before it is looked up.
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list(activity, 0);
    }

    /** The list of page n of the pager (its fragment, which FragmentPagerAdapter keeps under its tag), laid out. */
    static RecyclerView list(AppCompatActivity activity, int n) {
        // The "android:switcher:<pager id>:<n>" tag names the page; the result is null while the
        // page has no fragment or no view.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.htab_viewpager + ":" + n);
        RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.dummyfrag_scrollableview);
        if (list != null) {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        return list;
    }

    static View row(AppCompatActivity activity, String text) {
        return row(rows(activity), text);
    }

    static View row(RecyclerView list, String text) {
        // Each position is scrolled to and laid out again so its holder exists. The match uses
        // contains, so the first row wins: "1ère Evaluation" would also match "1ère Evaluation
        // Groupe 1".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.layout(0, 0, 1080, 1920);
            View v = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) v.findViewById(R.id.txt_name)).getText().toString().contains(text)) {
                return v;
            }
        }
        throw new AssertionError("pas de ligne " + text);
    }

    private static List<Map<String, String>> serverEvaluations() throws Exception {
        return EcoleApiServer.query("SELECT * FROM t_evaluation WHERE idMatiere = '1' ORDER BY id");
    }

    @Test
    public void showsTheSubjectsEvaluations_aRowOpensItsMarks_theLastOneTheTranscript() {
        login("demo@ecole.example");
        EvaluationMatiereActivity activity = open(fromMatiere());

        // The first evaluation opens its marks with idEvaluation 1400, and the "Rélevé de notes"
        // row opens the transcript.
        row(activity, "1ère Evaluation Groupe 1").performClick();
        Intent notes = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotesEvaluationActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("1400", notes.getStringExtra("idEvaluation"));
        row(activity, "Rélevé de notes").performClick();
        Intent releve = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleveNoteActivity.class.getName(), releve.getComponent().getClassName());
        assertEquals("1", releve.getStringExtra("coeffNote0"));
    }

    @Test
    public void afterARotation_theSubjectsEvaluationsAreStillListed() {
        login("demo@ecole.example");
        ActivityController<EvaluationMatiereActivity> controller = Robolectric.buildActivity(EvaluationMatiereActivity.class, fromMatiere()).setup();
        // The first instance has to list its rows before recreate(); the rebuilt one must list
        // "1ère Evaluation Groupe 1" again.
        waitUntil(() -> rows(controller.get()) != null);

        EvaluationMatiereActivity rotated = controller.recreate().get();
        waitUntil(() -> rows(rotated) != null);
        row(rotated, "1ère Evaluation Groupe 1");
    }

    @Test
    public void staffProgramsAnEvaluation_itReachesTheServer() throws Exception {
        login("demo@ecole.example");
        EvaluationMatiereActivity activity = open(fromMatiere());

        // The header button opens the form dialog; idling the looper lets the dialog's views
        // settle before the fields are filled.
        activity.findViewById(R.id.fab_tabs_header).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is a placeholder, and the loop starts at 1, so fields ID_REP[1] to ID_REP[6] get
        // two date, start and end triples.
        String[] values = {null, "2025-11-03", "08:00", "10:00", "2025-11-10", "08:00", "10:00"};
        for (int i = 1; i < values.length; i++) {
            ((EditText) form.findViewById(Constantes.ID_REP[i])).setText(values[i]);
        }
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Polls the server until exactly one evaluation is dated 2025-11-03; it is stored as "1ère
        // évaluation" for Groupe 1, with the logged-in email as emailProf.
        waitUntil(() -> query("SELECT * FROM t_evaluation WHERE dateEval1 = '2025-11-03'").size() == 1);
        Map<String, String> programmed = query("SELECT * FROM t_evaluation WHERE dateEval1 = '2025-11-03'").get(0);
        assertEquals("1ère évaluation", programmed.get("rangEvaluation"));
        assertEquals("Groupe 1", programmed.get("groupePedagogique"));
        assertEquals("demo@ecole.example", programmed.get("emailProf"));
    }

    private static HashMap<String, String> localEvaluations() {
        // The local evaluations of subject 1, year 2025 and Groupe 1, read back as a map with keys
        // such as dateEval1_0 and nbrData.
        return EvaluationActivity.getEvaluationOffLine(RuntimeEnvironment.getApplication(), "1", "2025", "Groupe 1");
    }

    @Test
    public void theTeacherEditsAndDeletesAnEvaluationNotYetSent() {
        loginTeacher();
        String[] eval = AppConfig.EVALUATION_TABLE_ROW;
        // Stores the evaluation only on the phone, with id 0 and ISO dates such as 2025-11-03.
        new DataBaseManager(RuntimeEnvironment.getApplication(), DB, 3, "t_evaluation", eval, 0).open().insertEntry(
                RuntimeEnvironment.getApplication(), "insert", eval, new String[]{"0", "0", "1ère Evaluation", "1", "2025",
                        "Groupe 1", "2025-11-03", "08:00", "10:00", "2025-11-10", "08:00", "10:00", "", ""}, "t_evaluation", eval.length);
        // The server is stopped before the screen opens, so the list, the edit and the delete work
        // only on the local row.
        EcoleApiServer.stop();
        EvaluationMatiereActivity activity = open(fromMatiere());

        // The row's check box opens a choice dialog; choix1Button leads to the edit form, which
        // shows the stored 2025-11-03 as 03/11/2025.
        row(activity, "1ère Evaluation").findViewById(R.id.checkBox).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.choix1Button).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("03/11/2025", ((EditText) edit.findViewById(R.id.dateEvaluation1EditText)).getText().toString());
        ((EditText) edit.findViewById(R.id.dateEvaluation1EditText)).setText("04/11/2025");
        // The typed 04/11/2025 is saved back in ISO form, as 2025-11-04.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("2025-11-04", localEvaluations().get("dateEval1_0"));

        // The screen is opened again; choix2Button, then the confirm button, deletes the row,
        // leaving nbrData at 0.
        activity = open(fromMatiere());
        row(activity, "1ère Evaluation").findViewById(R.id.checkBox).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.choix2Button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("0", localEvaluations().get("nbrData"));
    }

    @Test
    public void fewerEvaluationsThanMarks_staffGeneratesTheMissingOnes() throws Exception {
        login("demo@ecole.example");
        Intent intent = fromMatiere();
        // Asking for 3 marks makes the screen prompt with "Aucune évaluation trouvée !";
        // confirming it has the evaluations generated.
        intent.putExtra("nbrNote", 3);
        EvaluationMatiereActivity activity = open(intent);

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Aucune évaluation trouvée !", ((TextView) prompt.findViewById(R.id.messageTextView)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Because && binds tighter than ||, the wait ends when any activity starts, or when the
        // screen is finishing and the server holds 3 evaluations for subject 1.
        waitUntil(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing() && query(
                "SELECT * FROM t_evaluation WHERE idMatiere = '1'").size() == 3);
        List<Map<String, String>> evaluations = query("SELECT rangEvaluation FROM t_evaluation WHERE idMatiere = '1' ORDER BY id");
        assertEquals(3, evaluations.size());
        // The third generated evaluation is named "3ème Evaluation".
        assertEquals("3ème Evaluation", evaluations.get(2).get("rangEvaluation"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTeacherOpensTheirSubject_thenAnotherSubject_whereTheyMayNotAddAnEvaluation() {
        loginTeacher();
        // The teacher of subject 1 sees the add button, but on subject 2 the button is not
        // visible.
        assertEquals(View.VISIBLE, open(fromMatiere()).findViewById(R.id.fab_tabs_header).getVisibility());

        Intent other = fromMatiere();
        other.putExtra("idMatiere", "2");
        assertTrue(open(other).findViewById(R.id.fab_tabs_header).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theAssistantOfASubjectWithoutTitular_mayAddAnEvaluation() {
        login("assistant.demo@ecole.example");
        // An assistant row for subject 1 in Groupe 1 of 2025 is enough for this member to see the
        // add button.
        local("t_prof_assistant", AppConfig.ENSEIGNANT_TABLE_ROW, "idProf", "2", "emailProf", "assistant.demo@ecole.example",
                "idMatiere", "1", "idProfListe", "2", "anneeUniv", "2025", "groupePedag", "Groupe 1");
        assertEquals(View.VISIBLE, open(fromMatiere()).findViewById(R.id.fab_tabs_header).getVisibility());
    }

    /** The subject's teacher logged in, the teacher row kept locally as MatiereActivity keeps it. */
    static void loginTeacher() {
        login("prof.demo@ecole.example");
        local("t_professeur_univ", AppConfig.ENSEIGNANT_TABLE_ROW, "idProf", "1", "emailProf", "prof.demo@ecole.example",
                "idMatiere", "1", "idProfListe", "1", "anneeUniv", "2025", "groupePedag", "Groupe 1");
    }

    /** A local row of the table, as the screens that import it store it: the named columns set, the others empty. */
    static void local(String table, String[] labels, String... namesAndValues) {
        // Every column starts as "" and column 0 as "0"; each name is then found in labels and
        // set. For example, idProf and "2" set the idProf column to "2". A name missing from
        // labels gives index -1, and the assignment throws.
        String[] row = new String[labels.length];
        java.util.Arrays.fill(row, "");
        row[0] = "0";
        // The i + 1 bound drops a final name that has no value.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            row[java.util.Arrays.asList(labels).indexOf(namesAndValues[i])] = namesAndValues[i + 1];
        }
        new DataBaseManager(RuntimeEnvironment.getApplication(), DB, 3, table, labels, 0).open().insertEntry(
                RuntimeEnvironment.getApplication(), "insert", labels, row, table, labels.length);
    }

    /** The class's pupils and the subject as NiveauActivity and MatiereActivity keep them locally. */
    static void localClass() {
        // Stores two pupils, 1400 and 1401, in class 1, Groupe 1 of 2025, along with subject 1,
        // which expects 3 marks.
        String[] e = AppConfig.ETUDIANT_TABLE_ROW_2;
        local("t_inscrit_etudiant", e, "idEtudiant", "1400", "matricul", "MAT-1400", "idNiveau", "1", "prenomEtudiant", "Aminata",
                "nomEtudiant", "Démo", "anneeUniv", "2025", "groupePedag", "Groupe 1", "emailTelratroEtudiant", "aminata.demo@ecole.example");
        local("t_inscrit_etudiant", e, "idEtudiant", "1401", "matricul", "MAT-1401", "idNiveau", "1", "prenomEtudiant", "Ousmane",
                "nomEtudiant", "Démo", "anneeUniv", "2025", "groupePedag", "Groupe 1", "emailTelratroEtudiant", "ousmane.demo@ecole.example");
        local("t_matiere_univ", AppConfig.MATIERE_TABLE_ROW, "id", "1", "label", "Mathématiques (démo)", "idNiveau", "1", "nbrNote", "3");
    }

    static List<Map<String, String>> query(String sql) {
        // Any exception from the server becomes an AssertionError with that exception as its
        // cause, so callers such as the waitUntil conditions need not handle it.
        try {
            return EcoleApiServer.query(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
