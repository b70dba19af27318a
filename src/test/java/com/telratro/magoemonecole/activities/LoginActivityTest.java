/*
 * Submits a wrong password to LoginActivity against the local EcoleApiServer. The test pumps the
 * main looper until a toast appears, then checks that the server's message is shown and that
 * nothing was saved: no local user email and no logged-in session.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A wrong password against the replacement server of stubs/server; the right one is MainActivityTest's login job.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void mauvaisMotDePasse_afficheLeMessageDuServeur() {
        LoginActivity activity = login("demo@ecole.example", "demo12345");

        // The response arrives on another thread, so the loop runs the main looper with a 10 s
        // real-time limit until the toast exists.
        long deadline = System.currentTimeMillis() + 10_000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertEquals("Email ou mot de passe incorrect. Veuillez réessayer !", ShadowToast.getTextOfLatestToast());
        assertNull(new SQLiteHandler(activity).getUserDetails().get("E_Mail"));
        SessionManager2 session = new SessionManager2(activity);
        // checkLoggedIn is called before IS_LOGGEDING is read, so the flag reflects stored state.
        session.checkLoggedIn();
        assertFalse(session.IS_LOGGEDING);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
