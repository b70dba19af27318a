/*
 * Tests the school news screen against a local EcoleApiServer. newsIntent walks the real path: it
 * logs in, opens EcoleActivity, finds the "Informations" row on tab 3, answers the year dialog
 * with 2025 and returns the intent EcoleActivity starts. open builds InformationsActivity and
 * waits for its adapter, and news lays the list out so rows can be read by position. After a
 * successful post, edit or delete, the screen finishes and restarts itself. send returns the
 * restart intent, and each test opens it as the new screen before checking the list and the server
 * table.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EcolePages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "Scolarité / Information": the school's news, posted, edited and deleted by its staff, read in WebDataView. */
@RunWith(RobolectricTestRunner.class)
public class InformationsActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** The news screen as the information row of the school page opens it (after the year). */
    private static Intent newsIntent() {
        Intent school = schoolIntent();
        // The MainActivity is only built, not set up, because it serves just as a Context for
        // login.
        login(Robolectric.buildActivity(MainActivity.class).get(), true);
        EcoleActivity ecole = Robolectric.buildActivity(EcoleActivity.class, school).setup().get();
        // Tab 3 exists only once EcoleActivity has loaded its pages, so it is polled before rows
        // are read.
        waitUntil(() -> tab(ecole, 3) != null);
        RecyclerView rows = tab(ecole, 3);
        // the staff also have the financial journal's row before it
        int informations = 0;
        // The row is found by its label from row 0 upward rather than by a fixed index, because
        // its position depends on the role.
        while (!((TextView) row(rows, informations).findViewById(R.id.txt_name)).getText().toString().equals("Informations")) {
            informations++;
        }
        click(rows, informations);
        AlertDialog year = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) year.findViewById(R.id.heureArriveeEditText)).setText("2025");
        year.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return shadowOf(ecole).getNextStartedActivity();
    }

    private static InformationsActivity open(Intent intent) {
        InformationsActivity activity = Robolectric.buildActivity(InformationsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The adapter is set only when the news has arrived, so a non-null adapter means the list
        // has data.
        waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    private static RecyclerView news(InformationsActivity activity) {
        // The list goes through EcolePages.layout before its rows are read with row(list,
        // position).
        return layout(activity.findViewById(R.id.list));
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.name)).getText().toString();
    }

    /** Sends the news form; on success the screen restarts itself, whose intent is returned. */
    private static Intent send(AlertDialog form, InformationsActivity activity) {
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for isFinishing is what tells the test the server accepted the form, since the
        // screen finishes only to restart itself.
        waitUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void staffPostEditAndDeleteANewsItem_theListShowsEachChangeAfterTheRestart() {
        Intent intent = newsIntent();
        assertEquals(InformationsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2025", intent.getStringExtra("anneeUniv"));
        InformationsActivity activity = open(intent);
        RecyclerView list = news(activity);
        // The seed has two news items, and the first row is the newest one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Rentrée scolaire (démo)", title(list, 0));

        activity.findViewById(R.id.fab_main_2).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // With an empty title the form shows this toast and sends nothing. The same dialog is then
        // filled in and sent.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Saisissez le titre de l'information!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.matriculEditText)).setText("Sortie pédagogique (démo)");
        ((EditText) form.findViewById(R.id.questionPoseeEditText)).setText("Sortie au musée vendredi.");
        // The new item is listed first and the count rises from 2 to 3.
        activity = open(send(form, activity));
        list = news(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Sortie pédagogique (démo)", title(list, 0));
        // The server row records statut "Administrateur" for the staff login used here.
        assertEquals("Administrateur", serverRows("SELECT statut FROM t_info_ecole WHERE titreInfo = ?",
                "Sortie pédagogique (démo)").get(0).get("statut"));

        // A row's checkBox opens the edit form. evaluation1RadioButton keeps the item with its new
        // title, and evaluation2RadioButton later removes it.
        row(list, 0).findViewById(R.id.checkBox).performClick();
        form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.matriculEditText)).setText("Sortie pédagogique reportée (démo)");
        ((RadioButton) form.findViewById(R.id.evaluation1RadioButton)).setChecked(true);
        activity = open(send(form, activity));
        list = news(activity);
        assertEquals("Sortie pédagogique reportée (démo)", title(list, 0));

        row(list, 0).findViewById(R.id.checkBox).performClick();
        form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) form.findViewById(R.id.evaluation2RadioButton)).setChecked(true);
        activity = open(send(form, activity));
        list = news(activity);
        // After the delete the list is back to the two seeded items.
        assertEquals(2, list.getAdapter().getItemCount());
        // LIKE 'Sortie%' matches both the original and the renamed title, so neither may remain on
        // the server.
        assertTrue(serverRows("SELECT * FROM t_info_ecole WHERE titreInfo LIKE 'Sortie%'").isEmpty());
    }

    @Test
    public void aNewsItemOpensInWebDataView_withNoVideoItsVideoActionDoesNothing() {
        InformationsActivity activity = open(newsIntent());
        // Row 0 is the seeded item with idItem "1000". Tapping it sends that id to WebDataView.
        row(news(activity), 0).performClick();
        Intent toPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDataView.class.getName(), toPage.getComponent().getClassName());
        assertEquals("1000", toPage.getStringExtra("idItem"));

        WebDataView page = Robolectric.buildActivity(WebDataView.class, toPage).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        // The page loads its HTML through loadDataWithBaseURL once the item arrives, so the test
        // polls that call before reading its data.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("La rentrée a lieu le <b>1er septembre</b>."));
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_video));
        // This item has no video, so the video action starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void webDataViewsVideoAction_opensTheItemsVideoInWebViewActivity() {
        // as FicheCoursActivity opens a lesson (its chapter and its video)
        String videoSrc = AppConfig.ROOT_LINK + "/coursVideo/chapitre/index.php?idChapitre=7&source=" + Constantes.sourceEnonceeExos_ecole;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDataView.class);
        intent.putExtra("idItem", "7");
        intent.putExtra("idChapitre", "7");
        intent.putExtra("labelItem", "Les fractions");
        intent.putExtra("contenuItem", "<p>Leçon</p>");
        intent.putExtra("videoSrc", videoSrc);
        WebDataView page = Robolectric.buildActivity(WebDataView.class, intent).setup().get();
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_video));
        Intent toVideo = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), toVideo.getComponent().getClassName());
        assertEquals(videoSrc, toVideo.getStringExtra("url_fiche"));

        WebViewActivity video = Robolectric.buildActivity(WebViewActivity.class, toVideo).setup().get();
        assertEquals(videoSrc, shadowOf((WebView) video.findViewById(R.id.webView1)).getLastLoadedUrl());
        // The video screen's title comes from the labelItem extra passed two hops earlier.
        assertEquals("Les fractions", video.getTitle().toString());
    }
}
