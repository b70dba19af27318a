/*
 * Checks the presence list screen in two ways, each checked through PresenceTests.presenceRows,
 * which builds the activity and reads the text of every bound row. In the first, the intent
 * carries a class's extras; in the second, the school page's options item starts it through
 * AppController.OptionsItem from a plain host activity. The server is started before and stopped
 * after each test.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/** The presence list (PresenceActivity) of a class (NiveauActivity) or of a school (options item, PointageActivity's follow button). */
@RunWith(RobolectricTestRunner.class)
public class PresenceActivityTest {

    /**
     * A plain activity that makes the options-item call and whose shadow records the intent it
     * starts.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    @Test
    public void theClassPresenceRow_showsItsPupilsCheckInsThatTheServerHolds_newestDayFirst() {
        // The full set of class extras: year, class, profile, school, district, learner type and
        // group.
        Intent intent = new Intent();
        intent.putExtra("anneeUniv", "2025");
        intent.putExtra("idNiveau", "1");
        intent.putExtra("labelNiveau", "6ème année (démo)");
        intent.putExtra("idProfil", "1");
        intent.putExtra("labelProfil", "Primaire (démo)");
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("labelQuartier", "Quartier Démo");
        intent.putExtra("typeApprenant", "élève");
        intent.putExtra("groupePedag", "Groupe 1");
        // Only the server's check-ins of that class's pupils, newest day first.
        assertEquals(List.of("2025-10-07: Diallo Mamadou", "2025-10-06: Camara Fatou"), PresenceTests.presenceRows(intent));
    }

    @Test
    public void theOptionsItemOfTheSchoolPage_onANewPhone_showsTheServersCheckInsOfItsPupils() {
        // EcoleActivity.onOptionsItemSelected, "Liste de présence"
        AppController.OptionsItem(host, host, new RoboMenuItem(R.id.action_presence), "1", "Ecole de démonstration Les Palmiers",
                "élève", "Quartier Démo", "", "", "", "", "", "", "", "", "", "", new SessionManager2(host));
        Intent intent = shadowOf(host).getNextStartedActivity();

        // The school-wide list gives the same two rows, since no class page was opened on this
        // phone.
        assertEquals(List.of("2025-10-07: Diallo Mamadou", "2025-10-06: Camara Fatou"), PresenceTests.presenceRows(intent));
    }
}
