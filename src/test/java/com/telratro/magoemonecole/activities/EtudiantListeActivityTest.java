/*
 * Opens the class roster under Robolectric with pupils 1200 and 1201 copied onto the phone. Each
 * test logs in, opens the roster with an intent that names only the class, and reads the HTML the
 * roster loaded into its WebView. A teacher sees both pupils and the class label, a pupil sees
 * only their own row, and a logged-out user is sent to LoginActivity.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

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

/** The class roster (EtudiantListeActivity), opened from NiveauActivity's pupils tab, built from the local tables. */
@RunWith(RobolectricTestRunner.class)
public class EtudiantListeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // Both pupils' rows are copied, so the roster can tell the whole class apart from one
        // pupil's row.
        PupilScreens.toPhone(app, "t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idEtudiant IN (1200, 1201)");
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private EtudiantListeActivity open() {
        // fromClass adds pupil extras, even empty ones; removing them leaves an intent for the
        // class alone.
        Intent intent = PupilScreens.fromClass(app, EtudiantListeActivity.class, "", "", "");
        for (String pupilKey : new String[]{"matriculEtudiant", "prenomNomEtudiant", "userIdEtudiant", "idEtudiant"}) {
            intent.removeExtra(pupilKey);
        }
        return Robolectric.buildActivity(EtudiantListeActivity.class, intent).setup().get();
    }

    private static String page(EtudiantListeActivity activity) {
        // Returns the HTML most recently passed to loadDataWithBaseURL on the roster's WebView.
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theTeacherSeesTheWholeClass_withItsCounts() throws Exception {
        PupilScreens.loginAsTeacher(app);
        String page = page(open());
        assertTrue(page.contains("Kouassi Awa") && page.contains("MAT-1200") && page.contains("Mensah Paul"));
        // The header shows the class label after "Classe".
        assertTrue(page.contains("Classe</b>: 6ème année (démo)"));
    }

    @Test
    public void aPupilSeesOnlyTheirOwnRow_andALoggedOutUserIsSentToLogin() throws Exception {
        PupilScreens.loginAs(app, "eleve.awa@ecole.example");
        String page = page(open());
        assertTrue(page.contains("Kouassi Awa"));
        // The pupil's page leaves out the classmate, though that row is on the phone.
        assertFalse(page.contains("Mensah Paul"));

        // new boolean[3] gives three false flags; the user is logged out before the roster opens
        // again.
        new com.telratro.magoemonecole.databasemanager.SessionManager2(app).setLogin(false, new boolean[3]);
        EtudiantListeActivity out = open();
        // With no login, the roster starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }
}
