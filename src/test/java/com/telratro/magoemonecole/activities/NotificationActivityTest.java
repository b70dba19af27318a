/*
 * Drives the messaging screens under Robolectric against a local EcoleApiServer that is started
 * before and stopped after each test. Each test writes a member into the local stores through
 * fromDrawer, fires the drawer's notifications entry, and builds whichever activity the captured
 * intent names. Replies arrive while PresenceTests.waitUntil pumps the main looper. The tests then
 * check list counts, bound rows, server rows read with EcoleApiServer.query, and the next started
 * intent. Within a test, later steps rely on rows that earlier steps stored locally or on the
 * server, so the order of steps matters.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The messages (URL_NOTIFICATION): conversations, one conversation and its sending, contacts; demo rows of seed.sql. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test so every screen built in it finds the server running; the last
        // test also stops it partway through to reach the connection-error path.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        // Runs even when a test has already stopped the server itself.
        EcoleApiServer.stop();
    }

    /** Logs in as LoginActivity stores a member, then opens the messages from the school page's drawer. */
    static Intent fromDrawer(Activity caller, int itemId, String email, String id) {
        // The member row and the logged-in flag are both set, and the last test clears only the
        // flag to reach the login redirect; the id argument differs per test, so member "99" gets
        // a screen without conversations.
        new SQLiteHandler(caller).addUser("Démo", "Membre", email, id, "Masculin", "", "", "");
        new SessionManager2(caller).setLogin(true, new boolean[]{false, false, false});
        // EcoleActivity.onNavigationItemSelected
        AppController.NavigationItem(caller, caller, new RoboMenuItem(itemId), "1",
                "Ecole de démonstration Les Palmiers", "Quartier Démo", "", "", "", "", "");
        // getNextStartedActivity consumes the intent, so callers must use this return value rather
        // than asking the shadow again.
        return shadowOf(caller).getNextStartedActivity();
    }

    /**
     * Returns 0 while the adapter is unset, so waitUntil conditions can poll before the fetch
     * answers without a null check.
     */
    private static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Measuring and laying out at 1080x1920 makes the RecyclerView bind view holders; without it
     * findViewHolderForAdapterPosition returns null and the row lookups below would throw.
     */
    private static RecyclerView laidOut(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void drawer_listsTheConversations_andATapOpensOne() {
        // A plain host activity makes the drawer call, so the intent it starts can be read from
        // its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = fromDrawer(caller, R.id.nav_notifications, "demo@ecole.example", "1");
        // The school id "1" passed to NavigationItem reaches the screen as the idEcole extra.
        assertEquals("1", intent.getStringExtra("idEcole"));
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // Waits only for the first rows; the exact count is asserted next.
        waitUntil(() -> rows(activity, R.id.listNotificationRecyclerView) > 0);

        RecyclerView list = laidOut(activity, R.id.listNotificationRecyclerView);
        assertEquals(1, rows(activity, R.id.listNotificationRecyclerView));
        // The row shows the other party's name, read from the bound view holder at position 0.
        assertEquals("Personnel Fatou", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.nomPrenomEditeurView)).getText().toString());
        // Tapping the item view runs the adapter's click handling, which starts the conversation
        // screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The conversation intent carries the correspondent's email and id; id 1800 is also the
        // staff member's id in the contacts test.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("personnel.demo@ecole.example", open.getStringExtra("emailEditeur"));
        assertEquals("1800", open.getStringExtra("idEditeur"));
    }

    @Test
    public void aConversation_showsItsMessages_andASentOneIsStoredAndShownOnce() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        fromDrawer(caller, R.id.nav_notifications, "demo@ecole.example", "1");
        // The extras a tap on a conversation row sets are built by hand, so the conversation opens
        // without going through the list.
        Intent intent = new Intent(caller, NotificationViewActivity.class);
        // NotificationActivity.onItemClick
        intent.putExtra("idMessage", "1800");
        intent.putExtra("emailEditeur", "personnel.demo@ecole.example");
        intent.putExtra("nomEditeur", "Personnel Fatou");
        intent.putExtra("idEditeur", "1800");
        NotificationViewActivity activity = Robolectric.buildActivity(NotificationViewActivity.class, intent).setup().get();
        // The demo conversation holds two messages before anything is sent.
        waitUntil(() -> rows(activity, R.id.my_recycler_view) == 2);
        assertEquals(2, rows(activity, R.id.my_recycler_view));

        // an empty message is not sent
        activity.findViewById(R.id.sendMessageButton).performClick();
        // Still one stored message from the demo member after clicking with an empty field, so
        // that click sent nothing.
        assertEquals(1, EcoleApiServer.query("SELECT * FROM t_message WHERE emailEditeur = ?", "demo@ecole.example").size());

        ((EditText) activity.findViewById(R.id.messageEditText)).setText("A lundi.");
        // Once text is entered, the send is followed by waiting until the list grows.
        activity.findViewById(R.id.sendMessageButton).performClick();
        waitUntil(() -> rows(activity, R.id.my_recycler_view) > 2);

        // The sent row is found by its text, and it is addressed to the conversation's
        // correspondent.
        assertEquals("personnel.demo@ecole.example", EcoleApiServer.query(
                "SELECT emailDestinataire FROM t_message WHERE contenuMessage = ?", "A lundi.").get(0).get("emailDestinataire"));
        // Three rather than four rows shows the sent message is listed a single time.
        assertEquals(3, rows(activity, R.id.my_recycler_view));
        RecyclerView list = laidOut(activity, R.id.my_recycler_view);
        // The new message is last, at position 2 after the two existing ones.
        assertEquals("A lundi.", ((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.text_sms)).getText().toString());
    }

    @Test
    public void fab_opensTheContacts_searchable_whoseTapOpensTheConversation() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                fromDrawer(caller, R.id.nav_notifications, "demo@ecole.example", "1")).setup().get();
        // The floating button's tap starts ContactsActivity.
        activity.findViewById(R.id.fab_notification).performClick();
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());
        // members known on the phone (AutoriseActionActivity imports a staff member's row)
        String[] membre = AppConfig.TELRATRO_MEMBER_TABLE_ROW;
        // The member row is inserted before ContactsActivity is built, because the count is
        // asserted right after setup without waiting; the 16 values follow
        // TELRATRO_MEMBER_TABLE_ROW, with "0" first and the member's id 1800 second.
        new DataBaseManager(activity, "magoenetmz508.db", 3, "mazoughou_qcm_membre", membre, 0).open().insertEntry(activity,
                "insert", membre, new String[]{"0", "1800", "personnel.demo@ecole.example", "600001800", "Fatou", "Personnel",
                        "", "", "", "", "", "", "", "", "", ""}, "mazoughou_qcm_membre", membre.length);

        ContactsActivity list = Robolectric.buildActivity(ContactsActivity.class, contacts).setup().get();
        assertEquals(1, rows(list, R.id.recycler_view));
        // the window's action bar (AppTheme), where ContactsActivity's menu goes
        Toolbar bar = list.findViewById(androidx.appcompat.R.id.action_bar);
        // The SearchView is the action view of ContactsActivity's search item, found through the
        // window's action bar.
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        // A query that matches no one empties the list; the filter runs on the looper, hence the
        // waits.
        search.setQuery("zzz-personne", false);
        waitUntil(() -> rows(list, R.id.recycler_view) == 0);
        assertEquals(0, rows(list, R.id.recycler_view));
        // Searching by first name brings back the single imported member.
        search.setQuery("Fatou", false);
        waitUntil(() -> rows(list, R.id.recycler_view) == 1);
        RecyclerView recycler = laidOut(list, R.id.recycler_view);
        // The tap is made on the laid-out row so that its view holder exists.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationViewActivity.class.getName(), open.getComponent().getClassName());
        // The tapped contact's email becomes the conversation's emailEditeur.
        assertEquals("personnel.demo@ecole.example", open.getStringExtra("emailEditeur"));
    }

    @Test
    public void withoutConversation_leadsToTheStaff_serverDownTellsIt_andLoggedOutToLogin() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Member "99" has no conversation, so the screen starts another activity by itself; the
        // wait peeks so that the intent is still queued for the next line.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                fromDrawer(caller, R.id.nav_notifications, "sans.message@ecole.example", "99")).setup().get();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // the staff of the school, then its badge row
        AdministrationActivity staff = Robolectric.buildActivity(AdministrationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Waits for more than one row, since row 0 is a staff member and row 1 is the badge row
        // tapped below.
        waitUntil(() -> rows(staff, R.id.list) > 1);
        RecyclerView list = laidOut(staff, R.id.list);
        assertEquals("Fatou Personnel", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.name)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The badge tap opens a link built from AppConfig.ROOT_LINK with id=1.
        assertEquals(AppConfig.ROOT_LINK + "/badge/personnel/?id=1", shadowOf(staff).getNextStartedActivity().getDataString());

        // The server is stopped so that the next launch's fetch fails; ShadowToast.reset ensures
        // the toast checked comes from this launch.
        EcoleApiServer.stop();
        ShadowToast.reset();
        Robolectric.buildActivity(NotificationActivity.class,
                fromDrawer(caller, R.id.nav_notifications, "demo@ecole.example", "1")).setup();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Erreur! Problème de connexion", ShadowToast.getTextOfLatestToast());

        // Only the logged-in flag is cleared while the member row stays, and a launch with no
        // intent then sends the user to LoginActivity.
        new SessionManager2(activity).setLogin(false, new boolean[]{false, false, false});
        NotificationActivity loggedOut = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
