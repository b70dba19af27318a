/*
 * Robolectric tests of ExosPlayListeActivity, which lists a learner's plays. The tests reuse
 * login, rows, waitUntil and the question-screen helpers from the other test classes. The first
 * test plays the demo homework from start to end, through ExosEnonceActivity, ExosQuestionActivity
 * and ExosPlayActivity, so the list finds a sent play on the server. It then reopens that play and
 * checks what stays hidden before the deadline. The second test sends a suggestion through the
 * list's button and reads it back from t_commentaire.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.login;
import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.rows;
import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.waitUntil;
import static com.telratro.magoemonecole.activities.ExosQuestionActivityTest.open;
import static com.telratro.magoemonecole.activities.ExosQuestionActivityTest.tapQuestion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

/** ExosPlayListeActivity ("Mes exercices", the drawer's nav_score, no extras) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ExosPlayListeActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    @Test
    public void sendsAPlayedHomework_listsIt_andItsRowReopensIt_stillHidingTheMarkAndRightAnswersBeforeTheDeadline() {
        login("1500");
        // Media is given to Robolectric's player before any play screen prepares its sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ExosEnonceActivity enonce = ExosEnonceActivityTest.open();
        // The learner taps the only homework; the intent this starts feeds the question-list
        // helpers.
        enonce.onItemClick(null, enonce.arrayList.get(0), 0, enonce, enonce);
        // les réponses des deux questions demandées au serveur, puis les deux questions jouées : "2" (faux), "1/2" (juste)
        Intent questions = tapQuestion(open(tapQuestion(open(shadowOf(enonce).getNextStartedActivity()), 0)), 1);
        // Each pass opens question i, picks 2 the first time and 1/2 the second, submits twice
        // (grade, then Next) and keeps the intent back to the question list.
        for (int i = 0; i < 2; i++) {
            ExosPlayActivity quiz = Robolectric.buildActivity(ExosPlayActivity.class, tapQuestion(open(questions), i)).setup().get();
            ExosPlayActivityTest.option(quiz.findViewById(R.id.option_container_area_id), i == 0 ? "2" : "1/2").performClick();
            quiz.findViewById(R.id.submit_button_id).performClick();
            quiz.findViewById(R.id.submit_button_id).performClick();
            questions = shadowOf(quiz).getNextStartedActivity();
        }
        // The question list is opened once more after both answers, before the list screen starts.
        open(questions);

        ExosPlayListeActivity activity = Robolectric.buildActivity(ExosPlayListeActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.listExosRecyclerView);
        waitUntil(() -> list.getAdapter() != null);
        // One wrong and one right answer: the server's play for operator 1500 is expected to carry
        // note 5.0 and homework 1500.
        Map<String, String> play = rows("SELECT * FROM t_exercice_play WHERE idOperateur = ?", "1500").get(0);
        assertEquals("5.0", play.get("note"));
        assertEquals("1500", play.get("idEnoncee"));
        // The row label begins with the title and the mark, and column 8 of the row data is the
        // type.
        assertTrue(activity.arrayList.get(0).LABEL_ITEM_LEVL_1.startsWith("Les fractions (démo). (Note: 5)"));
        assertEquals("Devoir", activity.arrayList.get(0).TBL_STRING[0][8]);

        // Tapping the row must reopen the play with its server id as idExosPlayOnLine.
        activity.onItemClick(null, activity.arrayList.get(0), 0, activity, activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(play.get("id"), started.getStringExtra("idExosPlayOnLine"));
        // le devoir est ouvert jusqu'en 2099 : ni la note ni les bonnes réponses
        ExosQuestionActivity reopened = open(started);
        // Of all the dialogs shown, it keeps the last one that has final_score_text_id; get()
        // throws if no dialog has it.
        TextView mark = ShadowDialog.getShownDialogs().stream().map(d -> (TextView) d.findViewById(R.id.final_score_text_id))
                .filter(java.util.Objects::nonNull).reduce((first, last) -> last).get();
        assertEquals("", mark.getText().toString());
        View review = Robolectric.buildActivity(ExosPlayDetailQuestionActivity.class, tapQuestion(reopened, 0)).setup().get()
                .findViewById(R.id.option_container_area_id);
        // Level 0 on 1/2: the right answer is not marked in the review.
        assertEquals(0, ExosPlayActivityTest.level(ExosPlayActivityTest.option(review, "1/2")));
        // la session a son id en ligne : à l'ouverture, ExosQuestionActivity a envoyé ses réponses (URL_ADD_SCORE)
        waitUntil(() -> rows("SELECT * FROM t_exercice_score WHERE idExosPlay = ?", play.get("id")).size() == 2);
        // One score row per question, two in all.
        assertEquals(2, rows("SELECT * FROM t_exercice_score WHERE idExosPlay = ?", play.get("id")).size());
    }

    @Test
    public void aLearnerWithoutPlaysSendsASuggestion() {
        login("1500");
        ExosPlayListeActivity activity = Robolectric.buildActivity(ExosPlayListeActivity.class, new Intent()).setup().get();
        // Waits for the list to load, which is empty for this learner, before pressing the button.
        waitUntil(() -> activity.arrayList != null);
        activity.findViewById(R.id.fab_exos_list).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.comment)).setText("Plus d'exercices de fractions, SVP");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The suggestion is polled for on the server, stored under the email that login("1500")
        // gave the learner.
        waitUntil(() -> !rows("SELECT * FROM t_commentaire WHERE email = ?", "eleve.demo@ecole.example").isEmpty());
        assertEquals("Plus d'exercices de fractions, SVP",
                rows("SELECT * FROM t_commentaire WHERE email = ?", "eleve.demo@ecole.example").get(0).get("message"));
    }
}
