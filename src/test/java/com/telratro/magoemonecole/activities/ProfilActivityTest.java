/*
 * Walks from the school page's profile row to the profile's classes, using EcolePages' helpers to
 * build the school intent, wait, find and click rows. Tapping the "Primaire (démo)" row opens a
 * year dialog that rejects "25" with a toast and accepts "2025". ProfilActivity, built from the
 * resulting intent, lists one class, and tapping that class starts NiveauActivity with the class
 * id and year. The server is started before and stopped after the test.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EcolePages.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "Programme d'étude": a profile's row asks the year, then ProfilActivity shows its classes synced from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfilActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server must be up before EcoleActivity is built, since its tab rows come from the
        // server.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    @Test
    public void profileRow_afterTheYear_showsTheProfilesClasses_aClassOpensNiveauActivity() {
        EcoleActivity ecole = Robolectric.buildActivity(EcoleActivity.class, schoolIntent()).setup().get();
        // Waits until the profile row appears in tab 0 before looking up its position for the
        // click.
        waitUntil(() -> position(tab(ecole, 0), "Primaire (démo)") >= 0);
        click(tab(ecole, 0), position(tab(ecole, 0), "Primaire (démo)"));
        AlertDialog year = (AlertDialog) ShadowDialog.getLatestDialog();
        // The year is typed into the dialog's only text field used here.
        EditText annee = year.findViewById(R.id.heureArriveeEditText);
        annee.setText("25");
        year.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // "25" is refused with a toast, and the dialog stays usable for the second try.
        assertEquals("Veuillez saisir une une valide!", ShadowToast.getTextOfLatestToast());
        annee.setText("2025");
        year.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A valid year starts ProfilActivity with the profile id and year as extras.
        Intent toProfil = shadowOf(ecole).getNextStartedActivity();
        assertEquals(ProfilActivity.class.getName(), toProfil.getComponent().getClassName());
        assertEquals("1", toProfil.getStringExtra("idProfil"));
        assertEquals("2025", toProfil.getStringExtra("anneeUniv"));

        ProfilActivity profil = Robolectric.buildActivity(ProfilActivity.class, toProfil).setup().get();
        RecyclerView classes = profil.findViewById(R.id.recycleView);
        // Waits until the adapter exists and holds exactly one class.
        waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 1);
        // The local class data of profile 1 also reports one row in nbrData.
        assertEquals("1", NiveauActivity.getListeNiveau_2(profil, "1").get("nbrData"));
        assertEquals("6ème année (démo)", ((TextView) row(classes, 0).findViewById(R.id.txt_name)).getText().toString());
        // Tapping the class starts NiveauActivity, and the class id and the chosen year travel
        // with it.
        click(classes, 0);
        Intent toNiveau = shadowOf(profil).getNextStartedActivity();
        assertEquals(NiveauActivity.class.getName(), toNiveau.getComponent().getClassName());
        assertEquals("1", toNiveau.getStringExtra("idNiveau"));
        assertEquals("2025", toNiveau.getStringExtra("anneeUniv"));
    }
}
