package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.login;
import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.rows;
import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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

    /** A play of the demo homework left on the phone by the quiz (note 10 of 10), with its answer "1/2" to question
     * 1500, neither on the server yet. */
    static void localPlay(String note) {
        Context context = RuntimeEnvironment.getApplication();
        String[] play = AppConfig.EXOS_PLAY_TABLE_ROW;
        Utils.getDataBaseManager(context, "magoenetmz508.db", 3, "t_exercice_play", play).insertEntry(context, "insert",
                play, new String[]{"0", "0", note, "1500", "", "1500", "2026-12-01 10:00:00"}, "t_exercice_play", play.length);
        String[] score = AppConfig.EXOS_SCORE_TABLE_ROW;
        Utils.getDataBaseManager(context, "db_exercice_score.db", 1, "t_exercice_score", score).insertEntry(context, "insert",
                score, new String[]{"0", "0", "1/2", "0", "1500", "1", "1500", "2026-12-01 10:00:00"}, "t_exercice_score", score.length);
    }

    @Test
    public void sendsTheLearnersPlays_listsThem_andARowOpensItsStatement() {
        login("1500");
        localPlay("10");
        ExosPlayListeActivity activity = Robolectric.buildActivity(ExosPlayListeActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.listExosRecyclerView);
        waitUntil(() -> list.getAdapter() != null);

        Map<String, String> play = rows("SELECT * FROM t_exercice_play WHERE idOperateur = ?", "1500").get(0);
        assertEquals("10", play.get("note"));
        assertEquals("1500", play.get("idEnoncee"));
        assertTrue(activity.arrayList.get(0).LABEL_ITEM_LEVL_1.startsWith("Les fractions (démo). (Note: 10)"));

        activity.onItemClick(null, activity.arrayList.get(0), 0, activity, activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExosQuestionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(play.get("id"), started.getStringExtra("idExosPlayOnLine"));
        assertEquals("2099-06-30 18:00:00", started.getStringExtra("dateFin_enonce"));

        // la session a son id en ligne : à l'ouverture, ExosQuestionActivity envoie ses réponses (URL_ADD_SCORE)
        Robolectric.buildActivity(ExosQuestionActivity.class, started).setup();
        waitUntil(() -> !rows("SELECT * FROM t_exercice_score WHERE idExosPlay = ?", play.get("id")).isEmpty());
        assertEquals("1/2", rows("SELECT * FROM t_exercice_score WHERE idExosPlay = ?", play.get("id")).get(0).get("label"));
    }

    @Test
    public void aLearnerWithoutPlaysSendsASuggestion() {
        login("1500");
        ExosPlayListeActivity activity = Robolectric.buildActivity(ExosPlayListeActivity.class, new Intent()).setup().get();
        waitUntil(() -> activity.arrayList != null);
        activity.findViewById(R.id.fab_exos_list).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.comment)).setText("Plus d'exercices de fractions, SVP");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !rows("SELECT * FROM t_commentaire WHERE email = ?", "eleve.demo@ecole.example").isEmpty());
        assertEquals("Plus d'exercices de fractions, SVP",
                rows("SELECT * FROM t_commentaire WHERE email = ?", "eleve.demo@ecole.example").get(0).get("message"));
    }
}
