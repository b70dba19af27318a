/*
 * Runs EcoleActivity's add and edit forms under Robolectric as the demo school's administrator,
 * against the local EcoleApiServer. openAsStaff gets the school intent from MainActivity and
 * stores the member together with an Administrateur row. It then opens the page and keeps its
 * controller. Each test submits a form through the FAB or a row's checkbox and checks the toasts
 * that keep an incomplete form open. It then polls the server's table and the tab's list until
 * both show the new label. The page restarts after a save, so every read goes through page.get().
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EcolePages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** EcoleActivity's add / edit forms (tab 0 profiles, tab 1 remedial subjects) for the school's administrator. */
@RunWith(RobolectricTestRunner.class)
public class EcoleActivityTest {

    /**
     * Every test needs the server: schoolIntent waits for MainActivity's list to fill before it
     * clicks.
     */
    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** The school page of the demo school (its controller: a restarted screen is its new activity). */
    private static ActivityController<EcoleActivity> openAsStaff() {
        // The intent is taken first, while the server is up, because its list has to load.
        Intent intent = schoolIntent();
        // An activity that is only created serves as the database context; staff=true adds the
        // t_directeur row with the Administrateur role for school 1.
        login(Robolectric.buildActivity(MainActivity.class).get(), true);
        ActivityController<EcoleActivity> page = Robolectric.buildActivity(EcoleActivity.class, intent).setup();
        // Waits until tab 0's list exists, so a FAB click opens the profile form.
        waitUntil(() -> tab(page.get(), 0) != null);
        return page;
    }

    private static AlertDialog form() {
        // The form is whichever dialog opened last, so call this right after the click that opens
        // it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * field indexes Constantes.ID_REP: the profile form uses 0 for the label and 4 for the email,
     * and the subject form uses 0 for the label and 1 for the description.
     */
    private static void type(AlertDialog form, int field, String text) {
        ((EditText) form.findViewById(Constantes.ID_REP[field])).setText(text);
    }


    @Test
    public void fabOnTab0_addsAProfile_shownStoredLocallyAndSentWithTheNextSync() throws Exception {
        ActivityController<EcoleActivity> page = openAsStaff();
        EcoleActivity activity = page.get();
        activity.findViewById(R.id.fab_tabs_header).performClick();
        AlertDialog form = form();
        // the required label is empty: the form stays open
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Ce champ est oblibatoire", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        type(form, 0, "Collège (démo)");
        type(form, 4, "demo@ecole.example");
        // nbrData counts the local profiles of school 1; a save raises it by one, for example 3 to
        // 4, before any sync.
        int before = Integer.parseInt(EcoleActivity.getListeProfil(activity, "1").get("nbrData"));
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("" + (before + 1), EcoleActivity.getListeProfil(activity, "1").get("nbrData"));
        // the screen restarts: its sync sends the new profile, and its tab shows it
        waitUntil(() -> !serverRows("SELECT * FROM t_profil_univ WHERE labelProfil = ?", "Collège (démo)").isEmpty());
        // The new profile is attached to school 1 through idEcoleMere.
        assertEquals("1", serverRows("SELECT idEcoleMere FROM t_profil_univ WHERE labelProfil = ?", "Collège (démo)")
                .get(0).get("idEcoleMere"));
        // waitUntil ends at its deadline without failing, so the assertion after it is the real
        // check.
        waitUntil(() -> position(tab(page.get(), 0), "Collège (démo)") >= 0);
        assertTrue(position(tab(page.get(), 0), "Collège (démo)") >= 0);
    }

    @Test
    public void serverDown_theUnsentProfileKeepsItsCheckbox_editedThereItIsSentOnceTheServerIsBack() throws Exception {
        // Login happens before the server is stopped, because schoolIntent needs the server for
        // MainActivity's list.
        Intent intent = schoolIntent();
        login(Robolectric.buildActivity(MainActivity.class).get(), true);
        EcoleApiServer.stop();
        // The page opens with the server down, so the new profile can only be saved locally.
        ActivityController<EcoleActivity> page = Robolectric.buildActivity(EcoleActivity.class, intent).setup();
        waitUntil(() -> tab(page.get(), 0) != null);
        page.get().findViewById(R.id.fab_tabs_header).performClick();
        type(form(), 0, "Collège (démo)");
        type(form(), 4, "demo@ecole.example");
        form().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> position(tab(page.get(), 0), "Collège (démo)") >= 0);

        // The unsent profile's row still has a checkbox, and clicking it opens its edit form.
        row(tab(page.get(), 0), position(tab(page.get(), 0), "Collège (démo)")).findViewById(R.id.checkBox).performClick();
        AlertDialog form = form();
        type(form, 0, "Collège (démo, modifié)");
        // an edit needs its action: without it the form stays open
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Veuillez preciser l'action à effectuer!", ShadowToast.getTextOfLatestToast());
        ((RadioButton) form.findViewById(R.id.editeRadioButton)).setChecked(true);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> position(tab(page.get(), 0), "Collège (démo, modifié)") >= 0);
        assertTrue(position(tab(page.get(), 0), "Collège (démo, modifié)") >= 0);

        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // A new page with the server back runs the sync that sends the locally saved profile.
        Robolectric.buildActivity(EcoleActivity.class, intent).setup();
        waitUntil(() -> !serverRows("SELECT * FROM t_profil_univ WHERE labelProfil = ?", "Collège (démo, modifié)").isEmpty());
        // LIKE 'Collège%' matches both labels, so a count of 1 means only the edited profile
        // reached the server, not the original as well.
        assertEquals(1, serverRows("SELECT * FROM t_profil_univ WHERE labelProfil LIKE 'Collège%'").size());
    }

    @Test
    public void fabOnTab1_addsARemedialSubject_shownAndSentWithTheNextSync() {
        ActivityController<EcoleActivity> page = openAsStaff();
        // Switches the pager to tab 1 so that the FAB opens the remedial-subject form; the
        // returned list is not needed.
        tab(page.get(), 1);
        page.get().findViewById(R.id.fab_tabs_header).performClick();
        AlertDialog form = form();
        type(form, 0, "Français (démo)");
        type(form, 1, "Remise à niveau en français");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> !serverRows("SELECT * FROM t_mise_niveau WHERE label = ?", "Français (démo)").isEmpty());
        // The remedial subject is stored with tblParent "ecoletable".
        assertEquals("ecoletable", serverRows("SELECT tblParent FROM t_mise_niveau WHERE label = ?", "Français (démo)")
                .get(0).get("tblParent"));
        waitUntil(() -> position(tab(page.get(), 1), "Français (démo)") >= 0);
        assertTrue(position(tab(page.get(), 1), "Français (démo)") >= 0);
    }
}
