/*
 * Tests showScoreDialog, which reports a quiz result. scoreOf copies the default question-set row,
 * fills in its type (index 8) and end date (index 18), shows the dialog for 4 questions and the
 * given score, and returns the dialog through ShadowDialog. An exercise shows its mark out of ten
 * and a picture; an open homework shows no picture and disables retaking.
 */
package com.telratro.magoemonecole.auther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratro.magoemonecole.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The end-of-quiz score dialog that ExosQuestionActivity shows once every question has been played. */
@RunWith(RobolectricTestRunner.class)
public class ShowItemsControllerTest {

    private static Dialog scoreOf(String type, String dateFin, int score) {
        // Gives ShadowMediaPlayer an empty MediaInfo for any data source, so media that the dialog
        // sets up can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cloning leaves the shared AppConfig array unchanged between calls, so one test's type
        // and date do not leak into the next.
        String[] enonce = AppConfig.EXOS_ENONCEE_TABLE_ROW.clone();
        enonce[8] = type;
        enonce[18] = dateFin;
        ShowItemsController.showScoreDialog(activity, activity, 4, score, "1500", "1", enonce, AppConfig.EXOS_ENONCEE_TABLE_ROW);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anExercise_showsTheMarkOutOfTenAndItsPicture_anOpenHomeworkShowsNeither() {
        // 3 right answers of 4: 7.5 / 10, in the band of the picture note_7
        Dialog exercice = scoreOf(Constantes.typeEnonceeExos_Exercice, "2099-06-30 18:00:00", 3);
        assertEquals("7.5/10", ((TextView) exercice.findViewById(R.id.final_score_text_id)).getText().toString());
        assertNotNull(((ImageView) exercice.findViewById(R.id.imgScoreView)).getDrawable());

        // The end date 2099-06-30 is still ahead, so this homework is open.
        Dialog devoir = scoreOf(Constantes.typeEnonceeExos_Devoir, "2099-06-30 18:00:00", 3);
        assertNull(((ImageView) devoir.findViewById(R.id.imgScoreView)).getDrawable());
        assertFalse(devoir.findViewById(R.id.retake_button_id).isEnabled());
    }
}
