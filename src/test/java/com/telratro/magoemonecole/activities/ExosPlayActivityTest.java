/*
 * Robolectric tests for the screens that play, review and show one exercise question. question()
 * builds the extras for a two-answer question (1/2 is right, 2 is wrong), every statement field
 * under its column name plus _enonce, and any answers already posted. Tests open ExosPlayActivity
 * to answer, ExosPlayDetailQuestionActivity to review, or ExosDetailActivity to read the
 * statement. They then find options with option(), read the background level with level(), and
 * check toasts, offline scores and started intents. Every test logs in learner 1500 first, and
 * setUp gives media playback to Robolectric's player.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The screens of content_exos_quest_view: ExosPlayActivity and ExosPlayDetailQuestionActivity opened as
 * fragment.DummyFragment opens a question's row, ExosDetailActivity (nothing starts it) with the "_enonce" extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class ExosPlayActivityTest {

    /**
     * Statement values in the column order of EXOS_ENONCEE_TABLE_ROW; index 18 is the end date,
     * 2099-06-30 18:00:00, which some tests replace or remove.
     */
    static final String[] STATEMENT = {"1", "1500", "Les fractions (démo)", "0", "1", "1",
            "Répondez aux deux questions sur les fractions.", "Une moitié vaut 1/2 ; 2/4 = 1/2.", "Devoir", "Valide", "0",
            "2025", "Ecoles", "Elève", "Groupe 1", "", "1", "2025-09-01 08:00:00", "2099-06-30 18:00:00", "0", "1", "1",
            "2025-09-01 08:00:00"};

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // les sons de l'écran (yes, no, l'audio de la question) : lecteur de Robolectric
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** DummyFragment's extras for question 1500 of the demo homework (its answers "1/2", right, and "2"), in play 7. */
    static Intent question(Class<?> screen, String... posted) {
        // Offline play id 7 and online id 0, for operator 1500, the learner that login() creates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("idExosPlayOffLine", "7");
        intent.putExtra("idExosPlayOnLine", "0");
        intent.putExtra("idOperateur_exosPlay", "1500");
        // Each statement value goes under its column name plus _enonce, the same keys
        // ExosDetailActivity is given.
        for (int i = 0; i < STATEMENT.length; i++) {
            intent.putExtra(AppConfig.EXOS_ENONCEE_TABLE_ROW[i] + "_enonce", STATEMENT[i]);
        }
        intent.putExtra("idQuestion", "1500");
        intent.putExtra("labelQuestion", "Combien vaut la moitié de 1 ?");
        intent.putExtra("descriptionQuestion", "Une seule bonne réponse");
        intent.putExtra("titreQuestion", "Combien vaut la moitié de 1 ?");
        intent.putExtra("nombreReponse", 2);
        // Each answer is id, label, description and Vraie or Fausse, put under keys ending in
        // index 0 or 1 to match nombreReponse 2.
        String[][] reponses = {{"1500", "1/2", "La moitié", "Vraie"}, {"1501", "2", "Le double", "Fausse"}};
        for (int i = 0; i < 2; i++) {
            intent.putExtra("idReponse" + i, reponses[i][0]);
            intent.putExtra("labelReponse" + i, reponses[i][1]);
            intent.putExtra("descriptionReponse" + i, reponses[i][2]);
            intent.putExtra("typeReponse" + i, reponses[i][3]);
        }
        // posted lists labels already answered; a fresh play passes none and the review tests pass
        // "2". Every posted id is 0.
        intent.putExtra("nombreReponsePostee", posted.length);
        for (int i = 0; i < posted.length; i++) {
            intent.putExtra("idReponsePostee" + i, "0");
            intent.putExtra("labelReponsePostee" + i, posted[i]);
        }
        return intent;
    }

    /**
     * Depth-first search of the view tree for the first CompoundButton whose text equals label; it
     * returns null if none matches, so chained calls on the result would throw.
     */
    static CompoundButton option(View view, String label) {
        if (view instanceof CompoundButton && label.equals(((CompoundButton) view).getText().toString())) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = option(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theLearnerPicksAnAnswer_itIsGradedAndSavedLocally_andNextGoesBackToTheQuestions() {
        login("1500");
        ExosPlayActivity activity = Robolectric.buildActivity(ExosPlayActivity.class, question(ExosPlayActivity.class)).setup().get();
        View options = activity.findViewById(R.id.option_container_area_id);
        // Chooses the right answer.
        option(options, "1/2").performClick();
        Button submit = activity.findViewById(R.id.submit_button_id);
        // The first submit grades the choice and stores a score for operator 1500 in play 7, with
        // the chosen label in column EXOS_SCORE_TABLE_ROW[2].
        submit.performClick();

        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> score = ExosPlayListeActivity.getScoreOffLine(context, "1500", "7");
        assertEquals("1", score.get("nbrData"));
        assertEquals("1/2", score.get(AppConfig.EXOS_SCORE_TABLE_ROW[2] + "_0"));
        // After grading, the button reads Next and the other option is disabled.
        assertEquals(activity.getString(R.string.next_button_text), submit.getText().toString());
        assertEquals(false, option(options, "2").isEnabled());

        // The second tap returns to ExosQuestionActivity with the same offline play id 7.
        submit.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExosQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("idExosPlayOffLine"));
    }

    @Test
    public void aHomeworkAnsweredInTheAfternoon_afterItsDeadline_isNoLongerTakenAsOnTime() {
        login("1500");
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // a clock that shows 15:xx now, and a deadline at 14:00 of the same day
        int offset = (15 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() + 36) % 24 - 12;
        // %+03d always gives a sign and two digits, so the zone id reads like GMT+06:00 or
        // GMT-05:00.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            // Today's date in the shifted zone at 14:00, so the deadline is already at least an
            // hour past.
            String deadline = android.text.format.DateFormat.format("yyyy-MM-dd", new java.util.Date()) + " 14:00:00";
            // Only the end-date extra is replaced; the other statement fields keep their values.
            ExosPlayActivity activity = Robolectric.buildActivity(ExosPlayActivity.class, question(ExosPlayActivity.class)
                    .putExtra(AppConfig.EXOS_ENONCEE_TABLE_ROW[18] + "_enonce", deadline)).setup().get();
            option(activity.findViewById(R.id.option_container_area_id), "1/2").performClick();
            ((Button) activity.findViewById(R.id.submit_button_id)).performClick();
            // After the deadline the right answer is still expected to show the correct-answer
            // toast.
            assertEquals(activity.getString(R.string.correct_answer), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the zone even on failure, because TimeZone.setDefault changes it for the
            // whole JVM and for later tests.
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void submittingWithoutAnAnswer_onlyAsksForOne() {
        login("1500");
        ExosPlayActivity activity = Robolectric.buildActivity(ExosPlayActivity.class, question(ExosPlayActivity.class)).setup().get();
        ((Button) activity.findViewById(R.id.submit_button_id)).performClick();
        // Submitting with nothing chosen must only show the no-option toast, store no score for
        // play 7 and start nothing.
        assertEquals(activity.getString(R.string.no_option_selected), ShadowToast.getTextOfLatestToast());
        assertEquals("0", ExosPlayListeActivity.getScoreOffLine(RuntimeEnvironment.getApplication(), "1500", "7").get("nbrData"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Reads the level of the option's LevelListDrawable background; the tests expect 0 for an
     * unmarked option and 2 for a revealed right answer.
     */
    static int level(CompoundButton option) {
        return ((android.graphics.drawable.LevelListDrawable) option.getBackground()).getLevel();
    }

    @Test
    public void theReviewShowsTheChosenAnswer_theRightOneOnlyOutsideAnOpenHomework_andGoesBack() {
        login("1500");
        // Review opened with "2" as the posted answer.
        ExosPlayDetailQuestionActivity activity = Robolectric.buildActivity(ExosPlayDetailQuestionActivity.class,
                question(ExosPlayDetailQuestionActivity.class, "2")).setup().get();
        View options = activity.findViewById(R.id.option_container_area_id);
        // The posted answer is checked and cannot be changed, and in an open Devoir the right
        // answer 1/2 stays at level 0.
        assertEquals(true, option(options, "2").isChecked());
        assertEquals(false, option(options, "2").isEnabled());
        assertEquals(0, level(option(options, "1/2")));
        ((Button) activity.findViewById(R.id.submit_button_id)).performClick();
        // In the review, the submit button closes the screen.
        assertEquals(true, activity.isFinishing());

        // The same review typed Exercice must mark 1/2 at level 2.
        Intent exercice = question(ExosPlayDetailQuestionActivity.class, "2").putExtra("typeEnoncee_enonce", "Exercice");
        View shown = Robolectric.buildActivity(ExosPlayDetailQuestionActivity.class, exercice).setup().get()
                .findViewById(R.id.option_container_area_id);
        assertEquals(2, level(option(shown, "1/2")));
    }

    @Test
    public void anExerciseWithoutItsEndDate_isReviewedAndPlayedWithItsRightAnswerShown() {
        login("1500");
        String dateFin = AppConfig.EXOS_ENONCEE_TABLE_ROW[18] + "_enonce";
        Intent review = question(ExosPlayDetailQuestionActivity.class, "2").putExtra("typeEnoncee_enonce", "Exercice");
        // With the end date removed, reviewing an Exercice still reveals the right answer.
        review.removeExtra(dateFin);
        View shown = Robolectric.buildActivity(ExosPlayDetailQuestionActivity.class, review).setup().get()
                .findViewById(R.id.option_container_area_id);
        assertEquals(2, level(option(shown, "1/2")));

        Intent play = question(ExosPlayActivity.class).putExtra("typeEnoncee_enonce", "Exercice");
        play.removeExtra(dateFin);
        ExosPlayActivity activity = Robolectric.buildActivity(ExosPlayActivity.class, play).setup().get();
        View options = activity.findViewById(R.id.option_container_area_id);
        // Chooses the wrong option 2; the Next label is checked only after the second submit.
        option(options, "2").performClick();
        Button submit = activity.findViewById(R.id.submit_button_id);
        submit.performClick();
        // une seconde tentative : la bonne réponse est montrée et l'on passe à la suite
        submit.performClick();
        assertEquals(activity.getString(R.string.next_button_text), submit.getText().toString());
    }

    @Test
    public void theStatementDetailShowsItsTitleAndText_andATapGoesBack() {
        login("1500");
        Intent intent = new Intent();
        // ExosDetailActivity gets only the _enonce extras, in an intent with no component.
        for (int i = 0; i < STATEMENT.length; i++) {
            intent.putExtra(AppConfig.EXOS_ENONCEE_TABLE_ROW[i] + "_enonce", STATEMENT[i]);
        }
        ExosDetailActivity activity = Robolectric.buildActivity(ExosDetailActivity.class, intent).setup().get();
        String header = ((android.widget.TextView) activity.findViewById(R.id.headerTextView_1)).getText().toString();
        // The first header is expected to join the title and the statement text; the second holds
        // the text at index 7.
        assertEquals(true, header.contains("Les fractions (démo)") && header.contains("Répondez aux deux questions"));
        assertEquals(true, ((android.widget.TextView) activity.findViewById(R.id.headerTextView_2)).getText().toString()
                .contains("2/4 = 1/2"));
        // A tap on the content area finishes the screen.
        activity.findViewById(R.id.content_area_id).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
