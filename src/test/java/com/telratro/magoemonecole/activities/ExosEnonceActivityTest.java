/*
 * Robolectric tests of ExosEnonceActivity shown on a subject's homework list. login() writes a
 * member, a session and the demo subject into local SQLite. devoirs() builds the extras, and
 * open() waits until the list is filled and its paging has finished. Tests then call the
 * activity's public callbacks directly and check its arrayList, the intents it starts, its
 * dialogs, or server rows read with rows(). The server started before each test is stopped in one
 * test to exercise the offline path. login, open, fillHomework, rows and waitUntil are static and
 * package-visible, so the other test classes reuse them.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.Utils;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** ExosEnonceActivity's jobs, opened as MatiereActivity opens a subject's homework, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ExosEnonceActivityTest {

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; tearDown stops it even if the test failed.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** A demo member logged in as LoginActivity stores it (1, an administrator; 1500, the learner; 1501, the subject's
     * teacher), with the subject that MatiereActivity keeps. */
    static void login(String id) {
        // Chooses the email from the id: 1 and 1500 each have their own address, and any other id
        // gets the teacher address.
        android.content.Context context = RuntimeEnvironment.getApplication();
        String email = id.equals("1") ? "demo@ecole.example" : id.equals("1500") ? "eleve.demo@ecole.example" : "prof.demo@ecole.example";
        // The member and a logged-in session are written where the activity reads them later; all
        // three flags passed to setLogin are false.
        new SQLiteHandler(context).addUser("Démo", "Membre", email, id, "", "", "", "");
        new SessionManager2(context).setLogin(true, new boolean[]{false, false, false});
        String[] matiere = AppConfig.MATIERE_TABLE_ROW;
        // The twelve values follow the column order of MATIERE_TABLE_ROW, and that array's length
        // is passed as the column count, so both must stay in step.
        Utils.getDataBaseManager(context, "magoenetmz508.db", 3, "t_matiere_univ", matiere).insertEntry(context, "insert",
                matiere, new String[]{"0", "1", "Mathématiques (démo)", "1", "4", "1", "1", "3", "1er Module", "oui",
                        "directeur.demo@ecole.example", "2025-09-01 08:00:00"}, "t_matiere_univ", matiere.length);
    }

    /** MatiereActivity's "Devoirs" of the demo subject. */
    static Intent devoirs() {
        Intent intent = new Intent();
        intent.putExtra("idMatiere", "1");
        intent.putExtra("labelMatiere", "Mathématiques (démo)");
        intent.putExtra("anneeUniv", "2025");
        // The type constant selects homework; the add test expects new rows to be stored with
        // typeEnoncee Devoir.
        intent.putExtra("typeExos", Constantes.typeEnonceeExos_Devoir);
        return intent;
    }

    static ExosEnonceActivity open() {
        ExosEnonceActivity activity = Robolectric.buildActivity(ExosEnonceActivity.class, devoirs()).setup().get();
        RecyclerView list = activity.findViewById(R.id.listExosRecyclerView);
        // First wait: the adapter exists and shows at least one homework.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // la liste est courte : le défilement demande aussitôt la page suivante ("load more"), vide ici
        waitUntil(() -> activity.nbrExosRestant == 0);
        return activity;
    }

    @Test
    public void listsTheSubjectsHomework_andALearnerOpensOneWithItsStatement() {
        login("1500");
        ExosEnonceActivity activity = open();
        // The demo subject is expected to hold exactly one homework.
        assertEquals(1, activity.arrayList.size());
        DataModel devoir = activity.arrayList.get(0);
        assertTrue(devoir.LABEL_ITEM_LEVL_1.contains("Les fractions (démo)"));

        // onItemClick is called directly with a null view; for learner 1500 it must start
        // ExosQuestionActivity for that homework.
        activity.onItemClick(null, devoir, 0, activity, activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExosQuestionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1500", started.getStringExtra("id_enonce"));
        // pas encore joué : ExosQuestionActivity ouvre la session de jeu
        assertEquals("0", started.getStringExtra("idExosPlayOffLine"));
        assertEquals("Répondez aux deux questions sur les fractions.", started.getStringExtra("enonce_enonce"));
        // url_fiche is ROOT_LINK plus the script name, with subject 1 and statement 1500 as query
        // parameters.
        assertEquals(AppConfig.ROOT_LINK + "/exosAPosterAff_json.php?idMatiere=1&idEnoncee=1500",
                started.getStringExtra("url_fiche"));
    }

    @Test
    public void aTeacherAddsAHomework_whichReachesTheServer_andOpensTheFollowUpOfARow() throws Exception {
        login("1");
        ExosEnonceActivity activity = open();
        // Simulates the toolbar's add item; for member 1 this must open the statement form that
        // fillHomework fills.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        fillHomework("Les décimaux (démo)");
        // l'énoncé est gardé en local, l'écran se recrée et l'envoie au serveur
        waitUntil(() -> !rows("SELECT * FROM t_exercice_enoncee WHERE titre = ?", "Les décimaux (démo)").isEmpty());
        java.util.Map<String, String> devoir = rows("SELECT * FROM t_exercice_enoncee WHERE titre = ?", "Les décimaux (démo)").get(0);
        assertEquals("Devoir", devoir.get("typeEnoncee"));
        assertEquals("1", devoir.get("idMatiere"));
        // The form's 31/12/2098 and 18:00 are expected back as 2098-12-31 18:00.
        assertEquals("2098-12-31 18:00", devoir.get("dateFin"));

        // arrayList.get(0) is still homework 1500; for this member the tap opens a follow-up list
        // dialog, and its item 1 starts NoteDevoir.
        activity.onItemClick(null, activity.arrayList.get(0), 0, activity, activity);
        AlertDialog suivi = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(suivi).clickOnItem(1);
        Intent notes = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteDevoir.class.getName(), notes.getComponent().getClassName());
        assertEquals("1500", notes.getStringExtra("id_enonce"));
    }

    /** The statement form of ShowItemsController.showAddExosDialog, filled and saved. */
    static void fillHomework(String titre) {
        // Relies on the add form being the latest AlertDialog; dates go in as dd/MM/yyyy and times
        // as HH:mm, then the positive button saves.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.matriculEditText)).setText(titre);
        ((EditText) dialog.findViewById(R.id.questionPoseeEditText)).setText("Écrivez 1/2 en décimal.");
        ((EditText) dialog.findViewById(R.id.reponseDonneeEditText)).setText("0,5");
        ((EditText) dialog.findViewById(R.id.dateEvaluationEditText)).setText("01/01/2026");
        ((EditText) dialog.findViewById(R.id.heureDebutEditText)).setText("08:00");
        ((EditText) dialog.findViewById(R.id.dateDepotEditText)).setText("31/12/2098");
        ((EditText) dialog.findViewById(R.id.heureDepotEditText)).setText("18:00");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void serverDown_aTeachersNewHomeworkStaysOnThePhone_whereItCanStillBeEdited() {
        login("1");
        EcoleApiServer.stop();
        ExosEnonceActivity activity = Robolectric.buildActivity(ExosEnonceActivity.class, devoirs()).setup().get();
        // With the server down, the first load must end on the connection-error toast; the test
        // waits for it before adding a homework.
        waitUntil(() -> "Erreur! Problème de connexion".equals(ShadowToast.getTextOfLatestToast()));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        fillHomework("Les décimaux (démo)");

        // A new activity instance must list the statement that was kept on the device.
        ExosEnonceActivity reopened = Robolectric.buildActivity(ExosEnonceActivity.class, devoirs()).setup().get();
        waitUntil(() -> reopened.arrayList != null && !reopened.arrayList.isEmpty());
        DataModel unsent = reopened.arrayList.get(0);
        // The unsent statement is expected to carry 0 in TBL_STRING[0][1] and to have its checkbox
        // enabled.
        assertEquals("0", unsent.TBL_STRING[0][1]);
        assertTrue(unsent.ENABLE_CHECK_BOX);
        // The checkbox callback opens the edit form; the title is changed, the first evaluation
        // radio is checked, and the form is saved.
        reopened.onCheckBoxClick(null, unsent, 0, reopened, reopened);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.matriculEditText)).setText("Les nombres décimaux (démo)");
        ((android.widget.RadioButton) dialog.findViewById(R.id.evaluation1RadioButton)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reads the device's statements of subject 1, type Devoir, scope Ecoles, with paging
        // arguments 0 and 50; nbrData stays 1, so the edit replaced the row and did not add one.
        java.util.HashMap<String, String> local = ExosEnonceActivity.getEnonceOffLine_3(reopened, "1", "Devoir", "Ecoles", 0, 50);
        assertEquals("1", local.get("nbrData"));
        assertEquals("Les nombres décimaux (démo)", local.get("titre_0"));
    }

    /**
     * Turns the checked exception of EcoleApiServer.query into an unchecked one, so the helper can
     * be called inside the BooleanSupplier lambdas given to waitUntil.
     */
    static java.util.List<java.util.Map<String, String>> rows(String sql, String... args) {
        try {
            return EcoleApiServer.query(sql, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        // Ten-second limit. When it runs out the loop just returns, so a condition that never
        // holds fails at the caller's next assertion, not here.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Advances the main looper by 100 ms so posted and delayed tasks run, then sleeps 20
            // ms of real time so work on other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the condition holds or the
                // deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }
}
