/*
 * Tests SoldeViewActivity for a logged-in member against the local API server, which is started
 * and stopped around each test. open stores a user and a logged-in session, builds the screen
 * without extras, and waits for its commission list. askPayout fills and confirms the payout
 * dialog. shownMessage reads the message dialog's text, and messagesFrom checks on the server
 * whether the request was sent. The logged-out test skips open, so no user is stored and the
 * screen has to send the member to login.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The logged-in member's commissions and payout request (SoldeViewActivity, opened with no extras) on stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SoldeViewActivityTest {

    @Before
    public void setUp() throws Exception {
        // The commissions and the payout message both go through the server, so it must be running
        // before the screen opens.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** Stores the member as LoginActivity does, then opens the screen and waits for its commissions. */
    private static SoldeViewActivity open(String email, String id) {
        // The stored user's e-mail and id decide whose commissions the screen loads.
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addUser("Membre", "Démo", email, id, "", "", "", "");
        // All three rights are false, so the screen is opened as an ordinary member.
        new SessionManager2(RuntimeEnvironment.getApplication()).setLogin(true, new boolean[]{false, false, false});
        SoldeViewActivity activity = Robolectric.buildActivity(SoldeViewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.scrollableview);
        // The commission list gets its adapter only once the server answers, so the test waits for
        // that before reading it.
        waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    private static String shownMessage() {
        // while the request runs, the latest dialog is its progress dialog, which has no message view
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView);
        // All whitespace, including the no-break and narrow no-break spaces that number formatting
        // can add, is stripped so the checks do not depend on spacing; "" is returned while no
        // message view exists.
        return message == null ? "" : message.getText().toString().replaceAll("[\\s\\u00a0\\u202f]", "");
    }

    /** Taps the send button and answers the payout dialog. */
    private static void askPayout(SoldeViewActivity activity, String telephone) {
        activity.findViewById(R.id.sendMessageButton).performClick();
        // The send button opens the payout dialog, which is the latest dialog at that point.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.telephoneTextView)).setText(telephone);
        ((RadioButton) dialog.findViewById(R.id.pereRadioButton)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the confirm button posted before the caller checks
        // toasts or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages that the member sent to the address of payout requests. */
    private static List<Map<String, String>> messagesFrom(String email) throws Exception {
        // A sent payout request is stored on the server as a message from the member to the
        // address configured for these requests.
        return EcoleApiServer.query("SELECT * FROM t_message WHERE emailEditeur = ? AND emailDestinataire = ?", email, AppConfig.EMAIL_SEND_SMS);
    }

    @Test
    public void showsTheCommissionsAndTotals_andSendsThePayoutRequestAsAMessage() throws Exception {
        SoldeViewActivity activity = open("demo@ecole.example", "1");

        // The demo member has two commissions on the server.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.scrollableview)).getAdapter().getItemCount());
        // The totals read 20000 paid in, 5000 already paid, and 20000 − 5000 = 15000 still due.
        assertTrue(shownMessage().contains("Soldetotal:20000GNFDéjàpayé:5000GNFResteàpayé:15000GNF"));
        // the header's status bar scrim (drawn transparent while expanded) takes the login button's colour
        CollapsingToolbarLayout header = activity.findViewById(R.id.collapsing_toolbar);
        // Masking with 0xFFFFFF keeps only the red, green and blue bits, so the alpha the header
        // applies does not affect the comparison.
        int colour = ContextCompat.getColor(activity, R.color.btn_login) & 0xFFFFFF;
        waitUntil(() -> header.getStatusBarScrim() instanceof ColorDrawable && (((ColorDrawable) header.getStatusBarScrim()).getColor() & 0xFFFFFF) == colour);
        assertEquals(colour, ((ColorDrawable) header.getStatusBarScrim()).getColor() & 0xFFFFFF);

        askPayout(activity, "620000000");
        // A failed query counts as "not yet", so the loop keeps waiting rather than failing at
        // once.
        waitUntil(() -> {
            try {
                return !messagesFrom("demo@ecole.example").isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        Map<String, String> message = messagesFrom("demo@ecole.example").get(0);
        assertTrue(message.get("objetMessage").startsWith("Payement de la commission"));
        // The phone number typed in the dialog goes into the message body.
        assertTrue(message.get("contenuMessage").contains("620000000"));
        // The confirmation replaces the progress dialog once the send has finished.
        waitUntil(() -> shownMessage().equals("Votremessageaétéenvoyé."));
        assertEquals("Votremessageaétéenvoyé.", shownMessage());
    }

    @Test
    public void payoutIsRefusedWithoutAPhoneNumber_andBelow1000Gnf() throws Exception {
        // This member's balance is below the payout threshold.
        SoldeViewActivity activity = open("parrain.demo@ecole.example", "1601");

        askPayout(activity, "");
        // An empty phone number is refused with a toast before the balance is checked.
        assertEquals("Erreur. Veuillez saisir le numéro de payement!", ShadowToast.getTextOfLatestToast());

        askPayout(activity, "620000000");
        assertEquals("Votre solde doit être supérieure à 1000 GNF pour être payé!", ShadowToast.getTextOfLatestToast());
        // Neither refusal sends anything to the server.
        assertTrue(messagesFrom("parrain.demo@ecole.example").isEmpty());
    }

    @Test
    public void loggedOut_goesOnceToLogin() {
        // No user or session is stored, so the screen cannot find a logged-in member.
        SoldeViewActivity activity = Robolectric.buildActivity(SoldeViewActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only one screen is started, so the redirect to login happens once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
