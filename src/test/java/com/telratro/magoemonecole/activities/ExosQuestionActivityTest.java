/*
 * Drives the question screen in Robolectric against a local API server that is started before each
 * test and stopped after it. The `open` helper builds the screen from an intent and waits until
 * its pager has an adapter and an attached page. `tapQuestion` reaches the first page's list,
 * waits for the row's view holder, clicks it and returns the intent it starts. The main test
 * chains these steps: from the statement list to the question screen, which re-opens itself until
 * its questions have answers, then to the play screen and back to a review. Other tests build the
 * intent with `fromEnonce` and cover statement images saved as files, recreation, and the add
 * button that only a subject's teacher gets.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.login;
import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.rows;
import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.fragment.ViewPagerAdapter;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/** ExosQuestionActivity opened as ExosEnonceActivity opens a learner's homework, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ExosQuestionActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test gets its own server on the configured port, paired with the stop in
        // `tearDown`, so data written by one test does not reach the next.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    static ExosQuestionActivity open(Intent intent) {
        // `setup()` takes the screen through create, start and resume, but the pager is filled
        // later. The wait polls until there is an adapter and at least one attached page, so
        // callers never get an empty pager.
        ExosQuestionActivity activity = Robolectric.buildActivity(ExosQuestionActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return activity;
    }

    /** Taps the row of question i (DummyFragment, through DessertAdapter_3) and returns the screen it starts. */
    static Intent tapQuestion(ExosQuestionActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Page 0 of the adapter holds the question list, and the lookup goes through that
        // fragment's view, which must already be created.
        RecyclerView list = ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.dummyfrag_scrollableview);
        // A RecyclerView only has view holders after it is laid out, so position `i` is polled
        // instead of read at once; a null holder would throw on the click below.
        waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.itemsLayout).performClick();
        // Peeking leaves the started intent queued while waiting. `getNextStartedActivity` then
        // removes it, so a later tap on the same activity returns only its own intent.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheQuestions_fetchesTheAnswersOfATappedOne_thenOpensTheQuizInAPlaySession() {
        login("1500");
        ExosEnonceActivity enonce = ExosEnonceActivityTest.open();
        // Clicks the first statement row as the list itself would; the intent it starts is the one
        // the question screen is opened with below.
        enonce.onItemClick(null, enonce.arrayList.get(0), 0, enonce, enonce);
        Intent fromEnonce = shadowOf(enonce).getNextStartedActivity();

        ExosQuestionActivity questions = open(fromEnonce);
        Context context = RuntimeEnvironment.getApplication();
        // Opening the screen stores the statement's questions locally: two of them under id
        // "1500", counted by the `nbrData` entry.
        assertEquals("2", ExosQuestionActivity.getExosQuestionOffLine(context, "1500").get("nbrData"));
        // pas de réponses en local : le clic les demande au serveur puis rouvre l'écran
        Intent again = tapQuestion(questions, 0);
        // The tap starts the same screen again instead of a quiz, and afterwards the two answers
        // of "1500" are stored locally.
        assertEquals(ExosQuestionActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2", ExosReponseActivity.getListeReponse(context, "1500").get("nbrData"));
        // Row 1 has no local answers either, so it also re-opens the screen. Only after both rows
        // have been fetched does a tap on row 0 lead to the play screen.
        again = tapQuestion(open(again), 1);

        Intent quiz = tapQuestion(open(again), 0);
        assertEquals(ExosPlayActivity.class.getName(), quiz.getComponent().getClassName());
        // The quiz intent carries the tapped question's answer count and its label.
        assertEquals(2, quiz.getIntExtra("nombreReponse", 0));
        assertEquals("Combien vaut la moitié de 1 ?", quiz.getStringExtra("labelQuestion"));
        // la session de jeu créée en local à l'ouverture, toutes les questions ayant leurs réponses
        assertNotEquals("0", quiz.getStringExtra("idExosPlayOffLine"));
        // A play id other than "0" shows a session was created locally, and looking it up by that
        // id finds exactly one row.
        assertEquals("1", ExosPlayListeActivity.getListeExosPlay_localid(context, quiz.getStringExtra("idExosPlayOffLine")).get("nbrData"));

        // la question jouée puis "suivant" : de retour sur les questions, elle s'ouvre en revue
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The media info provider set just above lets Robolectric's media player accept whatever
        // source the play screen gives it.
        ExosPlayActivity play = Robolectric.buildActivity(ExosPlayActivity.class, quiz).setup().get();
        ExosPlayActivityTest.option(play.findViewById(R.id.option_container_area_id), "1/2").performClick();
        play.findViewById(R.id.submit_button_id).performClick();
        // The first submit posts the chosen "1/2", and the second is the "next" step. The intent
        // that step starts reopens the question screen, where row 0 now leads to the review with
        // the posted answer.
        play.findViewById(R.id.submit_button_id).performClick();
        Intent review = tapQuestion(open(shadowOf(play).getNextStartedActivity()), 0);
        assertEquals(ExosPlayDetailQuestionActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("1/2", review.getStringExtra("labelReponsePostee0"));
    }

    /** ExosEnonceActivity.onItemClick's extras for the demo homework, its text as given. */
    static Intent fromEnonce(String enonce) {
        // Each extra is keyed by `EXOS_ENONCEE_TABLE_ROW[i]` plus "_enonce" and takes
        // `STATEMENT[i]`, except index 6, which takes the given text. For example, passing
        // `STATEMENT[6]` back gives the demo statement unchanged. The loop runs over `STATEMENT`'s
        // length, so the row array needs at least as many entries.
        Intent intent = new Intent();
        for (int i = 0; i < ExosPlayActivityTest.STATEMENT.length; i++) {
            intent.putExtra(AppConfig.EXOS_ENONCEE_TABLE_ROW[i] + "_enonce", i == 6 ? enonce : ExosPlayActivityTest.STATEMENT[i]);
        }
        // The list address carries `idEnoncee=1500`, the same statement id the local and server
        // checks use.
        intent.putExtra("url_fiche", AppConfig.ROOT_LINK + "/exosAPosterAff_json.php?idMatiere=1&idEnoncee=1500");
        // Both play ids start as "0"; the main test checks that the quiz intent no longer carries
        // "0".
        intent.putExtra("idExosPlayOffLine", "0");
        intent.putExtra("idExosPlayOnLine", "0");
        return intent;
    }

    @Test
    public void theStatementsImagesAreSavedLocally_andItsTextThenShowsTheLocalCopies() {
        login("1500");
        // The image `src` is relative; the expected download address puts it under `ROOT_LINK`.
        Intent intent = fromEnonce("Regardez <img src=\"ecoleLogo/ecoleLogo1_512x512.png\">");
        ExosQuestionActivity first = Robolectric.buildActivity(ExosQuestionActivity.class, intent).setup().get();
        String url = AppConfig.ROOT_LINK + "/ecoleLogo/ecoleLogo1_512x512.png";
        // The expected file name replaces space, '.', '/', ':', '(', ')' and ',' with '_' (the
        // ".-/" in the class is a range covering '.' and '/'). It then drops '%' and '-' and
        // appends ".png". For example, "a-b/c.png" becomes "ab_c_png.png".
        File local = new File(first.getFilesDir(), url.replaceAll("[ .-/:(),]", "_").replaceAll("[%-]", "") + ".png");
        // The image is saved in the background, and a non-empty file means the write has happened.
        waitUntil(() -> local.length() > 0);

        ExosQuestionActivity again = open(intent);
        WebView statement = again.findViewById(R.id.content_webview);
        assertTrue(shadowOf(statement).getLastLoadDataWithBaseURL().data.contains("src=\"file:///" + local.getPath() + "\""));
    }

    @Test
    public void aStatementWithAnImageNotYetSaved_listsItsQuestionsOnceTheImageIsDownloaded() {
        login("1500");
        // No file was saved before this test, and `open` only returns once the pager has a page,
        // so the list appears after the image is fetched.
        ExosQuestionActivity activity = open(fromEnonce("Regardez <img src=\"ecoleLogo/ecoleLogo1_512x512.png\">"));
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        assertTrue(pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(ExosQuestionActivity.class.getName(), tapQuestion(activity, 0).getComponent().getClassName());
    }

    @Test
    public void afterARotation_theQuestionsStillShow_andATapStillFetchesTheAnswers() {
        login("1500");
        ActivityController<ExosQuestionActivity> controller = Robolectric.buildActivity(ExosQuestionActivity.class,
                fromEnonce(ExosPlayActivityTest.STATEMENT[6])).setup();
        // Waits for the first page before recreating, so the rotation hits a screen that has
        // already loaded.
        waitUntil(() -> ((ViewPager) controller.get().findViewById(R.id.htab_viewpager)).getChildCount() > 0);

        // `recreate()` destroys the activity and rebuilds it from saved state, as a rotation does.
        // The rebuilt list is polled again until it holds its two rows.
        ExosQuestionActivity rotated = controller.recreate().get();
        waitUntil(() -> rotated.findViewById(R.id.dummyfrag_scrollableview) != null
                && ((RecyclerView) rotated.findViewById(R.id.dummyfrag_scrollableview)).getAdapter().getItemCount() == 2);
        assertEquals(2, ((RecyclerView) rotated.findViewById(R.id.dummyfrag_scrollableview)).getAdapter().getItemCount());
        assertEquals(ExosQuestionActivity.class.getName(), tapQuestion(rotated, 0).getComponent().getClassName());
    }

    /** The demo teacher (prof.demo@ecole.example) kept on the phone as a teacher of subject 1 for 2025, Groupe 1. */
    private static void keepTheTeacherOfSubject1() {
        Context context = RuntimeEnvironment.getApplication();
        String[] prof = AppConfig.ENSEIGNANT_TABLE_ROW;
        // Inserts one teacher row into the local `t_professeur_univ` table. The values are matched
        // to the `ENSEIGNANT_TABLE_ROW` columns by position, so their order must follow that
        // array. Subject "1" is the one the demo statement intent carries unless it is overridden.
        Utils.getDataBaseManager(context, "magoenetmz508.db", 3, "t_professeur_univ", prof).insertEntry(context, "insert", prof,
                new String[]{"0", "1", "prof.demo@ecole.example", "1", "1", "2025", "Groupe 1", "0", "0", "oui", "Awa", "Démo",
                        "600000000", "Féminin", "directeur.demo@ecole.example", "2025-09-01 08:00:00"}, "t_professeur_univ", prof.length);
    }

    @Test
    public void theTeacherOfOneSubject_getsNoAddButtonOnAStatementOfASubjectWithoutTeacher() {
        login("1501");
        keepTheTeacherOfSubject1();
        ExosQuestionActivity ownSubject = open(fromEnonce(ExosPlayActivityTest.STATEMENT[6]));
        // With that row stored, the add button shows for a subject-1 statement; changing
        // `idMatiere_enonce` to "2" hides it.
        assertEquals(android.view.View.VISIBLE, ownSubject.findViewById(R.id.fab_bottom_bar).getVisibility());

        Intent otherSubject = fromEnonce(ExosPlayActivityTest.STATEMENT[6]).putExtra("idMatiere_enonce", "2");
        assertNotEquals(android.view.View.VISIBLE, open(otherSubject).findViewById(R.id.fab_bottom_bar).getVisibility());
    }

    @Test
    public void theSubjectsTeacherAddsAQuestion_whichReachesTheServer() {
        login("1501");
        keepTheTeacherOfSubject1();
        ExosQuestionActivity activity = open(fromEnonce(ExosPlayActivityTest.STATEMENT[6]));

        // le bouton d'ajout est celui de l'enseignante de la matière de l'énoncé (idMatiere_enonce)
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.fab_bottom_bar).getVisibility());
        activity.findViewById(R.id.fab_bottom_bar).performClick();
        // The add button opens an AlertDialog; its question and answer fields are filled, then the
        // form is confirmed.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.questionPoseeEditText)).setText("3/6 est égal à");
        ((EditText) dialog.findViewById(R.id.reponseDonneeEditText)).setText("Simplifiez");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The question is written in the background, so the table is polled by label before
        // checking that the question is tied to statement "1500".
        waitUntil(() -> !rows("SELECT * FROM t_exercice_question WHERE label = ?", "3/6 est égal à").isEmpty());
        assertEquals("1500", rows("SELECT * FROM t_exercice_question WHERE label = ?", "3/6 est égal à").get(0).get("idEnoncee"));
    }
}
