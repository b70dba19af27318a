/*
 * Walks one path through the app against the local API server: logs in, opens the school screen,
 * taps the remedial subject in the second tab and opens MiseNiveauActivity, whose first row sends
 * an unsubscribed member to AbonnementActivity. That page's button must open the subscription web
 * page and its drawer items the expected screens. The test then writes an enrolment row and a
 * subscription row to the local database and checks that the same tap now opens
 * ExosEnonceActivity. The server starts and stops around each test.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EcolePages.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A remedial subject's row: MiseNiveauActivity, the subscription page for the unsubscribed, the exercises behind a subscription. */
@RunWith(RobolectricTestRunner.class)
public class AbonnementActivityTest {

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private static Intent started(android.app.Activity activity) {
        // Returns and removes the next intent the activity started, or null when none is left, so
        // each call after a click sees only that click's intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void remedialRow_unsubscribedGoesToTheSubscriptionPage_subscribedToTheExercises() {
        Intent school = schoolIntent();
        login(Robolectric.buildActivity(MainActivity.class).get(), false);
        EcoleActivity ecole = Robolectric.buildActivity(EcoleActivity.class, school).setup().get();
        // The tab's rows arrive asynchronously, so the test waits for the subject to be listed
        // before clicking its position.
        waitUntil(() -> position(tab(ecole, 1), "Anglais (démo)") >= 0);
        click(tab(ecole, 1), position(tab(ecole, 1), "Anglais (démo)"));
        Intent toMiseNiveau = started(ecole);
        // The extra's key is the second entry of AppConfig.TABLE_ROW_MISE_NIVEAU; "1000" is the
        // subject id that reappears in the subscription link and the database rows below.
        assertEquals("1000", toMiseNiveau.getStringExtra(AppConfig.TABLE_ROW_MISE_NIVEAU[1]));

        MiseNiveauActivity miseNiveau = Robolectric.buildActivity(MiseNiveauActivity.class, toMiseNiveau).setup().get();
        RecyclerView types = miseNiveau.findViewById(R.id.dummyfrag_scrollableview);
        // This first tap runs before any subscription row exists, so it must lead to the
        // subscription page.
        click(types, 0);
        Intent toAbonnement = started(miseNiveau);
        assertEquals(AbonnementActivity.class.getName(), toAbonnement.getComponent().getClassName());

        AbonnementActivity abonnement = Robolectric.buildActivity(AbonnementActivity.class, toAbonnement).setup().get();
        assertEquals("Démo Membre", ((TextView) abonnement.findViewById(R.id.name_abonn)).getText().toString());
        abonnement.findViewById(R.id.btnAbonnement).performClick();
        // The link carries type=miseNiveau and the id 1000 of the tapped subject.
        assertEquals(AppConfig.ROOT_LINK + "/abonnement/?type=miseNiveau&idMatiere=1000", started(abonnement).getDataString());

        // the drawer's items
        abonnement.onNavigationItemSelected(new RoboMenuItem(R.id.nav_home));
        assertEquals(MainActivity.class.getName(), started(abonnement).getComponent().getClassName());
        // Each selection is followed by started(), which consumes the intent, so every assertion
        // checks only the item just chosen.
        abonnement.onNavigationItemSelected(new RoboMenuItem(R.id.nav_evenement));
        assertEquals(AppConfig.ROOT_LINK + "/telratro_fr/event/?idEcole=1", started(abonnement).getDataString());
        abonnement.onNavigationItemSelected(new RoboMenuItem(R.id.nav_notifications));
        assertEquals(NotificationActivity.class.getName(), started(abonnement).getComponent().getClassName());
        abonnement.onNavigationItemSelected(new RoboMenuItem(R.id.nav_score));
        assertEquals(ExosPlayListeActivity.class.getName(), started(abonnement).getComponent().getClassName());
        abonnement.onNavigationItemSelected(new RoboMenuItem(R.id.nav_parents));
        // the school's parents, for the demo member who has the right to see the learners
        RecyclerView parents = Robolectric.buildActivity(ParentListeActivity.class, started(abonnement)).setup().get().findViewById(R.id.list);
        waitUntil(() -> parents.getAdapter() != null);
        // The ternary yields 0 instead of a NullPointerException when the adapter never arrived,
        // so that failure shows as a count mismatch.
        assertEquals(3, parents.getAdapter() == null ? 0 : parents.getAdapter().getItemCount());

        // a subscription that only this test writes opens the exercises
        String[] apprenant = AppConfig.APPRENANT_MISE_NIVEAU_TABLE_ROW;
        // Values follow the column order of APPRENANT_MISE_NIVEAU_TABLE_ROW and repeat the subject
        // id 1000; the column count passed is the row's length.
        new DataBaseManager(ecole, "magoenetmz508.db", 3, "t_apprenant_mise_niveau", apprenant, 0).open().insertEntry(ecole,
                "insert", apprenant, new String[]{"0", "1091", "1", "1000", "oui", "1", "2026-09-01 08:00:00"},
                "t_apprenant_mise_niveau", apprenant.length);
        String[] row = AppConfig.ABONNEMENT_TABLE_ROW;
        // Values follow the column order of AppConfig.ABONNEMENT_TABLE_ROW and also carry 1000 and
        // the value 1091 written in the enrolment row.
        new DataBaseManager(ecole, "magoenetmz508.db", 3, "t_abonnement_mise_niveau", row, 0).open().insertEntry(ecole,
                "insert", row, new String[]{"0", "1092", "1000", "1091", "5000", "espèces", "2026-09-01 00:00:00",
                        "2099-09-01 00:00:00", "1", "2026-09-01 08:00:00"}, "t_abonnement_mise_niveau", row.length);
        // Same tap on the same list after the inserts; the different target shows
        // MiseNiveauActivity now reads the subscription from the database.
        click(types, 0);
        assertEquals(ExosEnonceActivity.class.getName(), started(miseNiveau).getComponent().getClassName());
    }
}
