/*
 * Robolectric tests of the member profile screen. Each test starts the local API server before it
 * and stops it after. Most tests store a logged-in member in the local SQLite user table and
 * session, then reach the profile screen through the school page's avatar tap, or through an
 * intent built by hand. The open helper waits until the view pager reports four tabs. The tab
 * helper then selects a tab, finds its fragment's RecyclerView and lays it out so rows can be read
 * and tapped. The tests check row labels, the intents that taps start, that rows survive
 * recreation, and that a picked photo is uploaded and kept on disk by the server.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** A member's profile (MonProfilActivity): information, plays, parents and children, photo upload (demo rows of seed.sql). */
@RunWith(RobolectricTestRunner.class)
public class MonProfilActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server has to be listening before any activity is built, because the screens fetch
        // their rows from it while they set up.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        // Stopping after each test frees the configured port for the next test's start.
        EcoleApiServer.stop();
    }

    /** The demo member's own profile, opened from the school page's avatar (EcoleActivity.monProfil). */
    private static MonProfilActivity openOwnProfile() {
        return open(ownProfile());
    }

    /** The intent of the school page's avatar (EcoleActivity.monProfil), the demo member logged in. */
    private static Intent ownProfile() {
        Context app = RuntimeEnvironment.getApplication();
        // The user row and the login flag have to exist before EcoleActivity is built. All three
        // administrator flags are false, so this is a plain member.
        new SQLiteHandler(app).addUser("Démo", "Membre", "demo@ecole.example", "1", "Masculin", "600000001", "", "2025-09-01 08:00:00");
        new SessionManager2(app).setLogin(true, new boolean[]{false, false, false});
        // the school page of school 1, as MainActivity opens it, and its drawer's avatar
        EcoleActivity caller = Robolectric.buildActivity(EcoleActivity.class,
                new Intent(app, EcoleActivity.class).putExtra("idEcole", "1")).setup().get();
        // Tapping the drawer avatar makes EcoleActivity start the profile screen itself, so the
        // captured intent carries exactly the extras the real caller sends.
        caller.findViewById(R.id.imageView).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the next read sees
        // only later starts.
        return shadowOf(caller).getNextStartedActivity();
    }

    /** MonProfilActivity built from its caller's intent, its four tabs shown. */
    static MonProfilActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume. Its tabs load
        // asynchronously afterwards.
        MonProfilActivity activity = Robolectric.buildActivity(MonProfilActivity.class, intent).setup().get();
        // waitUntil polls until the pager's adapter reports four pages.
        waitUntil(() -> tabs(activity) == 4);
        return activity;
    }

    static int tabs(AppCompatActivity activity) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // A missing adapter counts as zero tabs, so polling goes on instead of throwing a
        // NullPointerException.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** The list of tab i, that tab selected as a tap does. */
    static RecyclerView tab(AppCompatActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabAt(position).select();
        // Idling the main looper runs the pending tab selection, so the pager creates the fragment
        // of that page.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pagerId>:<position>".
        // Rebuilding that tag finds the page's fragment through the fragment manager.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.htab_viewpager + ":" + position);
        RecyclerView list = fragment.getView().findViewById(R.id.dummyfrag_scrollableview);
        // Robolectric does no layout pass on its own. Measuring and laying the list out on a
        // 1080x1920 frame makes it bind view holders, so findViewHolderForAdapterPosition returns
        // non-null for rows inside that frame.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static String name(RecyclerView list, int position) {
        // This throws a NullPointerException if the row at that position was not bound by the
        // layout in tab().
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void avatar_showsTheInformationParentsAndChildren_tab0OpensTheWebProfile_tab3TheChild() {
        MonProfilActivity activity = openOwnProfile();
        RecyclerView information = tab(activity, 0);
        assertEquals("Membre Démo", name(information, 0));
        information.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The web profile address is ROOT_LINK followed by the member's email and id 1, the values
        // given to addUser in ownProfile.
        assertEquals(AppConfig.ROOT_LINK + "/espaceMembre/detail/?email=demo@ecole.example&id=1",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Tab 2 holds the member's parents, one row in the demo data.
        assertEquals(1, tab(activity, 2).getAdapter().getItemCount());
        RecyclerView children = tab(activity, 3);
        assertEquals(1, children.getAdapter().getItemCount());
        children.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent child = shadowOf(activity).getNextStartedActivity();
        assertEquals(EtudiantEtudeActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("eleve.demo@ecole.example", child.getStringExtra("emailApprenant"));
        // The child row passes the pupil's email and id 1800 to EtudiantEtudeActivity.
        assertEquals("1800", child.getStringExtra("idEtudiant"));
    }

    @Test
    public void afterARotation_theInformationStillShows() {
        // The controller is kept, rather than only the activity, because recreate() needs it.
        ActivityController<MonProfilActivity> controller = Robolectric.buildActivity(MonProfilActivity.class, ownProfile()).setup();
        waitUntil(() -> tabs(controller.get()) == 4);

        // recreate() simulates a configuration change, so the new instance has to load its tabs
        // again, which waitUntil awaits.
        MonProfilActivity rotated = controller.recreate().get();
        waitUntil(() -> tabs(rotated) == 4);
        RecyclerView information = tab(rotated, 0);
        assertEquals(4, information.getAdapter().getItemCount());
        assertEquals("Membre Démo", name(information, 0));
    }

    @Test
    public void headerTap_picksAPhoto_whichTheServerKeepsAsTheMembersPhoto() throws Exception {
        MonProfilActivity activity = openOwnProfile();
        activity.findViewById(R.id.htab_header).performClick();
        // The header tap starts a picker for a result. Keeping the IntentForResult lets the result
        // be delivered to that same request below.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/1800");
        // Registering a three-byte stream for the Uri makes the content resolver return those
        // bytes when the screen opens the picked photo.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // The upload directory comes from the magoe.server.uploads property, or target/uploads
        // when it is unset. The file name is the one the server gives member 1's photo.
        Path kept = Paths.get(System.getProperty("magoe.server.uploads", "target/uploads"), "telratroMembre", "membre1_262.png");
        // Deleting any earlier file first means the size check below can only pass on a file
        // written during this test.
        Files.deleteIfExists(kept);
        // Clearing the queue ensures the activity peeked below is one started after the result,
        // not an earlier start.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // the screen opens again with the new photo once the server has kept it
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // Files.size throws if the file is absent, so this also asserts the server kept it.
        assertTrue(Files.size(kept) > 0);
        assertEquals(MonProfilActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromAnExerciseList_showsThePlaysOfTheStatement_andTab1OpensTheStatement() {
        Context app = RuntimeEnvironment.getApplication();
        // This is the same login as ownProfile, but the screen is opened from an intent built here
        // instead of from the school page.
        new SQLiteHandler(app).addUser("Démo", "Membre", "demo@ecole.example", "1", "Masculin", "600000001", "", "2025-09-01 08:00:00");
        new SessionManager2(app).setLogin(true, new boolean[]{false, false, false});
        // fragment.DummyFragment, tab "Ceux qui ont traités" of a statement: the player and the statement
        Intent intent = new Intent(app, MonProfilActivity.class);
        // idUserExosPlay names the player and idEnoncee names the statement whose plays tab 1
        // lists.
        intent.putExtra("idUserExosPlay", "1");
        intent.putExtra("idEnoncee", "1500");
        MonProfilActivity activity = open(intent);

        RecyclerView plays = tab(activity, 1);
        assertEquals(1, plays.getAdapter().getItemCount());
        plays.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row tap starts the statement only after a server reply, hence the polling.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent statement = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExosQuestionActivity.class.getName(), statement.getComponent().getClassName());
        // The extra key is the third column name of EXOS_ENONCEE_TABLE_ROW followed by "_enonce".
        assertEquals("Les fractions (démo)", statement.getStringExtra(AppConfig.EXOS_ENONCEE_TABLE_ROW[2] + "_enonce"));
        assertEquals("1800", statement.getStringExtra("idExosPlayOnLine"));
    }
}
