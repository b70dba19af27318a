/*
 * Drives the answer screen in Robolectric for question "1500" against a local server started for
 * each test. `setUp` also gives the media player shadow a provider so that audio sources can be
 * set. The `open` helper builds the screen with only `idQuestion` and waits for the pager's
 * adapter. Tests cover listing and adding an answer, tapping an answer, recreation, and an audio
 * file that is picked, uploaded and fetched back.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.login;
import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.rows;
import static com.telratro.magoemonecole.activities.ExosEnonceActivityTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

/** ExosReponseActivity opened as fragment.DummyFragment opens a question in "add questions" mode, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ExosReponseActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // Without media info, Robolectric's media player has nothing to report for a source, so
        // every test gets a default one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    static ExosReponseActivity open() {
        Intent intent = new Intent();
        intent.putExtra("idQuestion", "1500");
        ExosReponseActivity activity = Robolectric.buildActivity(ExosReponseActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Only the adapter is awaited here, not an attached page, so tests that need rows lay out
        // the list or poll it themselves.
        waitUntil(() -> pager.getAdapter() != null);
        return activity;
    }

    @Test
    public void listsTheAnswers_andATeacherAddsOne_whichReachesTheServer() {
        login("1");
        ExosReponseActivity activity = open();
        Context context = RuntimeEnvironment.getApplication();
        // Opening the screen stores the two answers of question "1500" locally.
        assertEquals("2", ExosReponseActivity.getListeReponse(context, "1500").get("nbrData"));

        activity.findViewById(R.id.fab_bottom_bar).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.questionPoseeEditText)).setText("0,5");
        ((EditText) dialog.findViewById(R.id.reponseDonneeEditText)).setText("En décimal");
        ((RadioButton) dialog.findViewById(R.id.evaluation1RadioButton)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // gardée en local, l'écran se recrée et l'envoie avec la liste
        waitUntil(() -> !rows("SELECT * FROM t_exercice_reponse WHERE label = ?", "0,5").isEmpty());
        // Each check re-queries `t_exercice_reponse` by label, once the wait has seen the row.
        assertEquals("Vraie", rows("SELECT * FROM t_exercice_reponse WHERE label = ?", "0,5").get(0).get("type"));
        assertEquals("1500", rows("SELECT * FROM t_exercice_reponse WHERE label = ?", "0,5").get(0).get("idQuestion"));
    }

    @Test
    public void tappingAnAnswer_reopensTheSameQuestionWithItsAnswers() {
        login("1");
        ExosReponseActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.dummyfrag_scrollableview);
        list.measure(0, 0);
        // Nothing lays the list out in this test, so it is measured and laid out by hand (1080 by
        // 4000) to create row views. `getChildAt(0)` is then the first answer.
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(0).findViewById(R.id.itemsLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The tap starts the answer screen again for the same question, and a screen built from
        // that intent lists both answers again.
        assertEquals("1500", started.getStringExtra("idQuestion"));
        ExosReponseActivity reopened = Robolectric.buildActivity(ExosReponseActivity.class, started).setup().get();
        ViewPager reopenedPager = reopened.findViewById(R.id.htab_viewpager);
        waitUntil(() -> reopenedPager.getAdapter() != null);
        RecyclerView answers = ((FragmentPagerAdapter) reopenedPager.getAdapter()).getItem(0).getView().findViewById(R.id.dummyfrag_scrollableview);
        assertEquals(2, answers.getAdapter().getItemCount());
    }

    @Test
    public void afterARotation_theAnswersStillShow() {
        login("1");
        ActivityController<ExosReponseActivity> controller = Robolectric.buildActivity(ExosReponseActivity.class,
                new Intent().putExtra("idQuestion", "1500")).setup();
        // Waits for the adapter before recreating, so state is saved from a screen that has
        // loaded.
        waitUntil(() -> ((ViewPager) controller.get().findViewById(R.id.htab_viewpager)).getAdapter() != null);

        // After `recreate()`, the list is found and polled until its two answers are back.
        ExosReponseActivity rotated = controller.recreate().get();
        waitUntil(() -> rotated.findViewById(R.id.dummyfrag_scrollableview) != null
                && ((RecyclerView) rotated.findViewById(R.id.dummyfrag_scrollableview)).getAdapter().getItemCount() == 2);
        assertEquals(2, ((RecyclerView) rotated.findViewById(R.id.dummyfrag_scrollableview)).getAdapter().getItemCount());
    }

    @Test
    public void aTeachersAudioIsUploaded_thenFetchedBackToBePlayed() throws Exception {
        login("1");
        // Storage permission is granted beforehand so the left button goes straight to the file
        // chooser checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExosReponseActivity activity = open();
        activity.findViewById(R.id.fabLeft).performClick();
        // The left button starts a chooser for a result.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        byte[] audio = {1, 2, 3, 4, 5};
        File picked = new File(activity.getCacheDir(), "question.mp3");
        Files.write(picked.toPath(), audio);
        // Hands the picked file's uri back as the chooser's result, as the system would.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String url = AppConfig.ROOT_LINK + "/audioQuestion/audioQuestion_1500.mp3";
        // Same naming as for images: separators become '_', '%' and '-' are dropped, and ".mp3" is
        // appended to the server path of question 1500's audio.
        File local = new File(activity.getFilesDir(), url.replaceAll("[ .-/:(),]", "_").replaceAll("[%-]", "") + ".mp3");
        // Waiting for the full length before comparing bytes ensures the upload and the download
        // back have both finished.
        waitUntil(() -> local.length() == audio.length);
        assertArrayEquals(audio, Files.readAllBytes(local.toPath()));
    }
}
