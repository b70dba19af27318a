/*
 * Tests a lesson's roll-call screen under Robolectric against a local API server that is started
 * before and stopped after each test. setUp logs a user in and copies two pupils of the class from
 * the server to the phone. rollCallOfTheLesson then rebuilds lesson 1300's row, opens the lesson's
 * actions dialog through AppController and picks its second item to get the roll-call intent. Tab
 * 0 of the screen lists the pupils present and tab 1 those absent. The helpers tick rows, answer
 * the time and confirm dialogs, and then read the server's presence table to see what was sent.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A lesson's roll-call (ControleActivity), opened from a lesson row through AppController.showEvolutionAction. */
@RunWith(RobolectricTestRunner.class)
public class ControleActivityTest {

    /**
     * A bare activity used as context and as the caller whose started intents are read back.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PresenceTests.login(host);
        // the class's pupils, as NiveauActivity keeps them
        PresenceTests.keepLocally(host, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2,
                "SELECT * FROM t_inscrit_etudiant WHERE idEtudiant IN (1300, 1301)");
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** The intent of the lesson row's "Contrôle de présence", as a subject's lesson list (MatiereActivity) hands it on. */
    private Intent rollCallOfTheLesson() throws Exception {
        // The lesson as the server holds it, one map per row keyed by column name.
        Map<String, String> lecon = EcoleApiServer.query("SELECT * FROM t_univ_lecon WHERE id = 1300").get(0);
        // The row is rebuilt in the column order of LECON_TABLE_ROW. Index 0 is set to 0 and every
        // other column is taken from the server row by name, so a column missing from the map
        // becomes null.
        String[] ligne = new String[AppConfig.LECON_TABLE_ROW.length];
        ligne[0] = "0";
        for (int i = 1; i < ligne.length; i++) {
            ligne[i] = lecon.get(AppConfig.LECON_TABLE_ROW[i]);
        }
        // A DataModel with that single row as its data, the row's columns 1 and 2 as its labels,
        // and every flag false.
        DataModel item = new DataModel(new String[][]{ligne}, ligne[1], ligne[2], "", "", "", "", 0, "",
                false, false, false, false, false, false);
        AppController.showEvolutionAction(host, host, item, "1", "Mathématiques (démo)", "1", "élève", "6ème année (démo)",
                "1", "Primaire (démo)", "1", "Ecole de démonstration Les Palmiers", "2025", "demo@ecole.example", "Groupe 1", true);
        // Item 1 of the lesson's actions dialog starts the roll-call screen, whose intent is then
        // read from the host's shadow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return shadowOf(host).getNextStartedActivity();
    }

    private static ControleActivity open(Intent intent) {
        ControleActivity activity = Robolectric.buildActivity(ControleActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // The screen sets the pager's adapter only once its lists are loaded, so the activity is
        // returned ready to read.
        PresenceTests.waitUntil(() -> pager.getAdapter() != null);
        return activity;
    }

    private static List<DataModel> list(ControleActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // The rows shown in a tab are read from the listItem of that tab's DummyFragment, taken
        // through the pager's adapter.
        return ((ControleActivity.DummyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab)).listItem;
    }

    /** The check box of a row of a tab's list, shown. */
    private static View checkBox(ControleActivity activity, int tab, int position) {
        ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabAt(tab).select();
        // The tab is selected first so the pager has created its fragment and view before the rows
        // are looked up.
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        RecyclerView rows = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.dummyfrag_scrollableview);
        // Laying the list out at a fixed size makes the row's view holder exist; without this pass
        // the lookup below returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View checkBox = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkBox);
        // Fails at once if the screen hides the check box, so that a click is never made on a
        // hidden view.
        assertEquals(View.VISIBLE, checkBox.getVisibility());
        return checkBox;
    }

    /** Ticks the first absent pupils, gives each one's arrival time and adds them to the present list. */
    private static void addAbsentsAsPresent(ControleActivity activity, int... hours) {
        // Row i of the absent tab is ticked and given hours[i] and 30 minutes, so hours 7 and 8
        // record rows 0 and 1 as arriving at 07:30 and 08:30.
        for (int i = 0; i < hours.length; i++) {
            checkBox(activity, 1, i).performClick();
            AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
            TimePicker picker = time.findViewById(R.id.heureArriveeTimePicker);
            picker.setHour(hours[i]);
            picker.setMinute(30);
            time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The ticked pupils are only added once the bottom button is pressed and its confirmation
        // dialog accepted.
        activity.findViewById(R.id.addBottomButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String arrivalOnTheServer(String idEtudiant) throws Exception {
        List<Map<String, String>> rows = EcoleApiServer.query(
                "SELECT heureArrivee FROM t_univ_lecon_present WHERE idLecon = '1300' AND idEtudiant = ?", idEtudiant);
        // Null when the server has no presence for the pupil in lesson 1300, which lets the
        // offline test show that a deleted presence was never sent.
        return rows.isEmpty() ? null : rows.get(0).get("heureArrivee");
    }

    @Test
    public void showsPresentsAndAbsents_andAnAbsentPupilAddedWithHisTimeReachesTheServer() throws Exception {
        Intent intent = rollCallOfTheLesson();
        assertEquals(ControleActivity.class.getName(), intent.getComponent().getClassName());
        ControleActivity activity = open(intent);

        assertEquals("1. Camara Fatou", list(activity, 0).get(0).LABEL_ITEM_LEVL_1);
        // In the seeded data the class has one present pupil and one absent pupil.
        assertEquals(1, list(activity, 1).size());
        assertEquals("1. Diallo Mamadou", list(activity, 1).get(0).LABEL_ITEM_LEVL_1);

        // The absent pupil is marked present at 09:30.
        addAbsentsAsPresent(activity, 9);
        // the screen starts again and sends the new presence
        PresenceTests.waitUntil(() -> {
            try {
                // The send happens in the background, so the poll keeps going through query errors
                // until the row appears.
                return arrivalOnTheServer("1301") != null;
            } catch (Exception e) {
                return false;
            }
        });
        // The picker's 9 and 30 reach the server as 09:30:00.
        assertEquals("09:30:00", arrivalOnTheServer("1301"));
    }

    @Test
    public void afterARotation_theRollCallStillListsItsPresents() throws Exception {
        ActivityController<ControleActivity> controller = Robolectric.buildActivity(ControleActivity.class, rollCallOfTheLesson()).setup();
        PresenceTests.waitUntil(() -> ((ViewPager) controller.get().findViewById(R.id.htab_viewpager)).getAdapter() != null);

        ControleActivity rotated = controller.recreate().get();
        PresenceTests.waitUntil(() -> EcolePages.position(EcolePages.tab(rotated, 0), "1. Camara Fatou") >= 0);
        // The present pupil is again the first row of tab 0 after recreating the screen.
        assertEquals(0, EcolePages.position(EcolePages.tab(rotated, 0), "1. Camara Fatou"));
    }

    /** Edits or deletes a presence of the present list (a row not sent yet). */
    private static void editPresence(ControleActivity activity, int position, String time, int action) {
        // Clicking the check box of a present row that has not been sent opens a dialog with the
        // arrival time and two action radio buttons.
        checkBox(activity, 0, position).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.heureArriveeEditText)).setText(time);
        ((RadioButton) edit.findViewById(action)).setChecked(true);
        // In these tests modul1 keeps the row with the new time and modul2 deletes it.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void offline_presencesAreAddedEditedAndDeletedLocally_andOnlyTheKeptOnesReachTheServerLater() throws Exception {
        Intent intent = rollCallOfTheLesson();
        // With the server stopped, the adds and edits that follow can only be stored on the phone.
        EcoleApiServer.stop();

        addAbsentsAsPresent(open(intent), 7, 8);
        // Opening the screen again shows the local state: both pupils present and nobody absent.
        ControleActivity again = open(intent);
        assertEquals(2, list(again, 0).size());
        assertEquals(0, list(again, 1).size());
        // 25:00 is refused with a toast, and the row keeps its old time.
        editPresence(again, 0, "25:00", R.id.modul1RadioButton);
        assertEquals("Veuillez saisir une heure valide!", ShadowToast.getTextOfLatestToast());
        editPresence(again, 0, "08:45", R.id.modul1RadioButton);
        // Row 1 is deleted from yet another fresh screen, so edits made on earlier screens must
        // have been kept.
        editPresence(open(intent), 1, "08:30", R.id.modul2RadioButton);

        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // Once the server runs again, opening the screen sends the stored presences.
        open(intent);
        PresenceTests.waitUntil(() -> {
            try {
                return "08:45:00".equals(arrivalOnTheServer("1300"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("08:45:00", arrivalOnTheServer("1300"));
        // The deleted presence never reaches the server.
        assertEquals(null, arrivalOnTheServer("1301"));
    }
}
