/*
 * Drives a school's staff screens under Robolectric against a local API server that is started
 * before each test and stopped after it. openStaff stores a demo user in the local database, marks
 * the session logged in, fires the school page's administration options item through
 * AppController, and builds the AdministrationActivity it starts. Each test then clicks a row,
 * reads the next started intent from the current screen's shadow and builds the following activity
 * from it, in the order staff list, member, rights. The helpers lay lists out at a fixed size so
 * their rows are bound before they are read or clicked.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The school's staff and their rights: AdministrationActivity → AutoriseActionActivity → AutoriseActivity (demo rows of seed.sql). */
@RunWith(RobolectricTestRunner.class)
public class AdministrationActivityTest {

    @Before
    public void setUp() throws Exception {
        // The screens fetch their rows from this server, so it must be running before any activity
        // is built; each test gets a fresh one on the configured port.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        // Stopping the server frees the port for the next test's start.
        EcoleApiServer.stop();
    }

    /** The staff of school 1, opened from the school page's options item as EcoleActivity does. */
    private static AdministrationActivity openStaff() {
        // A bare activity serves only as a context and as a caller whose started intents can be
        // read back through its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A local user row whose id is 1, so the staff screens find someone logged in.
        new SQLiteHandler(caller).addUser("Démo", "Membre", "demo@ecole.example", "1", "Masculin", "", "", "");
        SessionManager2 session = new SessionManager2(caller);
        session.setLogin(true, new boolean[]{false, false, false});
        // EcoleActivity.onOptionsItemSelected
        AppController.OptionsItem(caller, caller, new RoboMenuItem(R.id.action_administration), "1",
                "Ecole de démonstration Les Palmiers", "", "Quartier Démo", "", "", "", "", "", "", "", "", "", "", session);
        // The intent that AppController started from the caller becomes the real screen's intent,
        // and setup takes the screen through create, start and resume.
        AdministrationActivity activity = Robolectric.buildActivity(AdministrationActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The tests expect a staff member and a badge row, so the wait lasts until the list has
        // more than one row and not just until the first row arrives.
        waitUntil(() -> count(activity.findViewById(R.id.list)) > 1);
        return activity;
    }

    private static int count(RecyclerView list) {
        // A list whose adapter is not set yet counts as empty, so waits can poll it before the
        // server's answer comes in.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // RecyclerView binds no view holders without a measure and layout pass at a real size, and
        // findViewHolderForAdapterPosition would then return null; 1080 by 1920 leaves room for
        // the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The list of a tab of the tab screens (one DummyFragment per tab of the ViewPager). */
    private static RecyclerView tab(AppCompatActivity activity, int position) {
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager
        // id>:<position>. The fragment exists only after the pager has created it, which is why
        // callers select the tab or wait for the tabs first.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.htab_viewpager + ":" + position);
        return laidOut(fragment.getView().findViewById(R.id.dummyfrag_scrollableview));
    }

    private static String name(RecyclerView list, int position) {
        // The row must be bound, so the list has to be laid out and the position must fall among
        // the rows that fit on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_name)).getText().toString();
    }

    private static int tabs(AppCompatActivity activity) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // The count stays zero until the screen sets the pager's adapter after loading its data,
        // so tests poll it to know a screen is ready.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void aStaffMemberOfTheSchool_seesTheDirectorsPhone() {
        AdministrationActivity staff = openStaff();
        // Position 0 of the staff list is the staff member, and clicking that row starts the
        // member screen.
        laidOut(staff.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AutoriseActionActivity member = Robolectric.buildActivity(AutoriseActionActivity.class, shadowOf(staff).getNextStartedActivity()).setup().get();
        waitUntil(() -> tabs(member) == 2);
        ((TabLayout) member.findViewById(R.id.htab_tabs)).getTabAt(1).select();
        // The first action on the member's second tab starts that action's rights screen.
        tab(member, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent is read before the local user is replaced, so the rights screen gets the same
        // extras while a different user is stored on the phone.
        Intent toRights = shadowOf(member).getNextStartedActivity();
        SQLiteHandler db = new SQLiteHandler(staff);
        db.deleteUsers();
        // The stored user becomes member 1800 before the rights screen is built.
        db.addUser("Personnel", "Fatou", "personnel.demo@ecole.example", "1800", "Féminin", "", "", "");

        AutoriseActivity rights = Robolectric.buildActivity(AutoriseActivity.class, toRights).setup().get();
        waitUntil(() -> tabs(rights) == 2);
        // Row 4 of the rights screen's first tab must show the expected phone number.
        assertEquals("600001800", name(tab(rights, 0), 4));
    }

    @Test
    public void optionsItem_showsTheStaffSearchable_andTheBadgeRowOpensTheBadgePage() {
        AdministrationActivity activity = openStaff();
        RecyclerView list = laidOut(activity.findViewById(R.id.list));
        // the staff member and the badge row; actions and authorisations are kept locally for the rights
        assertEquals(2, count(list));
        // label_0 of the map is the first action kept on the phone for member 1800.
        assertEquals("Frais de scolarité", AdministrationActivity.getAutorisationAction(activity, "1800", 1).get("label_0"));
        // The nbrData entry holds the number of kept authorisations as text, here two.
        assertEquals("2", AdministrationActivity.getAutorisation_2(activity, "1800", 3, "1", 5).get("nbrData"));

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.titreEmission)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // A query that matches nobody must empty the list; the filter may finish after setQuery
        // returns, which is why the test waits.
        search.setQuery("zzz-personne", false);
        waitUntil(() -> count(list) == 0);
        assertEquals(0, count(list));
        // Clearing the query must bring both rows back.
        search.setQuery("", false);
        waitUntil(() -> count(list) == 2);

        // Position 1 is the badge row. Its click starts a VIEW intent for the badge page of staff
        // id 1 instead of another screen of the app.
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent badge = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, badge.getAction());
        assertEquals(AppConfig.ROOT_LINK + "/badge/personnel/?id=1", badge.getDataString());
    }

    @Test
    public void staffMember_showsTheirInformation_andAnActionOfTab1OpensItsAuthorisations() {
        AdministrationActivity staff = openStaff();
        laidOut(staff.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toMember = shadowOf(staff).getNextStartedActivity();
        assertEquals(AutoriseActionActivity.class.getName(), toMember.getComponent().getClassName());
        // The member screen receives the member's id in the idDg extra.
        assertEquals("1800", toMember.getStringExtra("idDg"));

        AutoriseActionActivity member = Robolectric.buildActivity(AutoriseActionActivity.class, toMember).setup().get();
        waitUntil(() -> tabs(member) == 2);
        // Tab 0 holds the member's details, with the full name at row 0 and the role at row 2.
        assertEquals("Fatou Personnel", name(tab(member, 0), 0));
        assertEquals("Censeur", name(tab(member, 0), 2));
        ((TabLayout) member.findViewById(R.id.htab_tabs)).getTabAt(1).select();
        RecyclerView actions = tab(member, 1);
        assertEquals("Frais de scolarité", name(actions, 0));
        actions.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent toRights = shadowOf(member).getNextStartedActivity();
        assertEquals(AutoriseActivity.class.getName(), toRights.getComponent().getClassName());
        // The rights screen receives the member's id under the key at index 1 of
        // TABLE_ROW_ECOLE_ACTION.
        assertEquals("1800", toRights.getStringExtra(AppConfig.TABLE_ROW_ECOLE_ACTION[1]));
        AutoriseActivity rights = Robolectric.buildActivity(AutoriseActivity.class, toRights).setup().get();
        waitUntil(() -> tabs(rights) == 2);
        RecyclerView authorisations = tab(rights, 1);
        // Tab 1 of the rights screen lists the chosen action's two authorisations, with Voir
        // first.
        assertEquals(2, count(authorisations));
        assertEquals("Voir", name(authorisations, 0));
    }

    @Test
    public void afterARotation_theMembersActionAndTheActionsAuthorisationsStillShow() {
        AdministrationActivity staff = openStaff();
        laidOut(staff.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<AutoriseActionActivity> member = Robolectric.buildActivity(AutoriseActionActivity.class,
                shadowOf(staff).getNextStartedActivity()).setup();
        waitUntil(() -> tabs(member.get()) == 2);
        // recreate destroys the activity and builds a new instance, as a rotation does, so the new
        // screen has to load its tabs again.
        AutoriseActionActivity rotatedMember = member.recreate().get();
        // The wait covers both the tabs and a non-empty actions list, because the pager can be
        // rebuilt before its rows arrive.
        waitUntil(() -> tabs(rotatedMember) == 2 && count(tab(rotatedMember, 1)) > 0);
        ((TabLayout) rotatedMember.findViewById(R.id.htab_tabs)).getTabAt(1).select();
        RecyclerView actions = tab(rotatedMember, 1);
        assertEquals(1, count(actions));
        assertEquals("Frais de scolarité", name(actions, 0));
        actions.findViewHolderForAdapterPosition(0).itemView.performClick();

        ActivityController<AutoriseActivity> rights = Robolectric.buildActivity(AutoriseActivity.class,
                shadowOf(rotatedMember).getNextStartedActivity()).setup();
        waitUntil(() -> tabs(rights.get()) == 2);
        // The rights screen must also rebuild its authorisations after being recreated.
        AutoriseActivity rotatedRights = rights.recreate().get();
        waitUntil(() -> tabs(rotatedRights) == 2 && count(tab(rotatedRights, 1)) > 0);
        assertEquals(2, count(tab(rotatedRights, 1)));
        assertEquals("Voir", name(tab(rotatedRights, 1), 0));
    }
}
