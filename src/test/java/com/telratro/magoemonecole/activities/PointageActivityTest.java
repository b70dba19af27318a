/*
 * Exercises the geolocated check-in screen opened from the drawer for school 1 against a local
 * EcoleApiServer. Each test logs the demo member in, copies school 1's server row into the local
 * store, and fakes the network provider's last known location. The tests then read the screen's
 * verdict text and count today's presence rows on the server. They also replay the proximity alert
 * the screen registered for AlertReceiver and read its toast. Location permission is granted
 * either before launch or through the screen's dialog and onRequestPermissionsResult, and a test
 * with no login expects the redirect to LoginActivity.
 */
package com.telratro.magoemonecole.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.server.EcoleApiServer;
import com.telratro.magoemonecole.service.AlertReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The geolocated check-in (PointageActivity, drawer item nav_pointage) and the school zone's alert (AlertReceiver). */
@RunWith(RobolectricTestRunner.class)
public class PointageActivityTest {

    /**
     * A plain activity rebuilt before each test; it makes the drawer call, and its context and
     * application carry the login, the local school row, permissions and the location shadow.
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

    /** The drawer's "Pointage" from a screen of school 1. */
    private Intent fromTheDrawer() {
        // Opens the check-in entry with school 1 and a class as extras; no login is needed for
        // this step, which the last test relies on.
        AppController.NavigationItem(host, host, new RoboMenuItem(R.id.nav_pointage), "1", "Ecole de démonstration Les Palmiers",
                "Quartier Démo", "élève", "2025", "1", "1", "6ème année (démo)");
        return shadowOf(host).getNextStartedActivity();
    }

    /** Logged in, location allowed, the device last seen at the given place; the check-in's verdict shown. */
    private PointageActivity checkInAt(double latitude, double longitude) throws Exception {
        // Granting before the activity is built keeps the permission dialog from appearing; the
        // third test leaves this out to go through the dialog.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        deviceAt(latitude, longitude);
        PointageActivity activity = Robolectric.buildActivity(PointageActivity.class, fromTheDrawer()).setup().get();
        TextView verdict = activity.findViewById(R.id.txtViewNumSimAndLocation);
        // The verdict starts with "Pointage en cours" while the check-in is pending, so the wait
        // ends once any outcome is shown.
        PresenceTests.waitUntil(() -> !verdict.getText().toString().startsWith("Pointage en cours"));
        return activity;
    }

    /** Logged in, the device last seen at the given place. */
    private void deviceAt(double latitude, double longitude) throws Exception {
        PresenceTests.login(host);
        // The screen starts with school 1's row already in the local ecoletable, copied from the
        // server.
        PresenceTests.keepLocally(host, "ecoletable", AppConfig.ECOLE_TABLE_ROW, "SELECT * FROM ecoletable WHERE idEcole = 1");
        LocationManager locationManager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is enabled and given a last known fix, timestamped at the
        // current time.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    private static int checkInsToday() throws Exception {
        // Counts the server's presence rows for person 1300 in the pupils table whose arrival date
        // is today, formatted yyyy-MM-dd to match dateArrivee.
        return EcoleApiServer.query("SELECT id FROM t_controle_presence WHERE idPersonne = '1300'"
                + " AND tblPersonne = 't_inscrit_etudiant' AND dateArrivee = ?", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).size();
    }

    /** The proximity alert that the screen registered, as the system sends it when the device crosses the zone. */
    private static String zoneAlert(Context context, boolean entering) throws Exception {
        // FLAG_NO_CREATE returns the PendingIntent the screen registered, or null if none exists,
        // so this replays that exact registration.
        PendingIntent alert = PendingIntent.getBroadcast(context, 0, new Intent(context, AlertReceiver.class), PendingIntent.FLAG_NO_CREATE);
        Intent crossing = new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, entering);
        // The saved intent gets KEY_PROXIMITY_ENTERING added, as in a real crossing, before
        // AlertReceiver handles it.
        new AlertReceiver().onReceive(context, shadowOf(alert).getSavedIntent().putExtras(crossing));
        // Idling the main looper lets the receiver's toast be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void atTheSchool_theCheckInIsRecorded_theZoneAlertSaysEntered_andFollowOpensThePresenceList() throws Exception {
        PointageActivity activity = checkInAt(9.5093, -13.7121);

        String verdict = ((TextView) activity.findViewById(R.id.txtViewNumSimAndLocation)).getText().toString();
        assertTrue(verdict, verdict.startsWith("Arrivée enregistrée à "));
        // Exactly one presence row is recorded for today.
        assertEquals(1, checkInsToday());
        assertEquals("Vous êtes dans la zone de l'école", zoneAlert(activity, true));

        // The follow button opens PresenceActivity for the same school.
        activity.findViewById(R.id.btn_follow).performClick();
        Intent follow = shadowOf(activity).getNextStartedActivity();
        assertEquals(PresenceActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals("1", follow.getStringExtra("idEcole"));
        // on this phone no class page was opened: the list shows the school's rows that the server holds
        assertEquals(List.of(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ": Camara Fatou", "2025-10-07: Diallo Mamadou",
                "2025-10-06: Camara Fatou"), PresenceTests.presenceRows(follow));
    }

    @Test
    public void awayFromTheSchool_nothingIsRecorded_andTheZoneAlertSaysLeft() throws Exception {
        // About 0.09 degree of latitude from the first test's point, roughly ten kilometres, which
        // fits the "à 10" prefix asserted below.
        PointageActivity activity = checkInAt(9.6000, -13.7122);

        String verdict = ((TextView) activity.findViewById(R.id.txtViewNumSimAndLocation)).getText().toString();
        assertTrue(verdict, verdict.startsWith("Vous n'êtes pas à l'école (à 10"));
        // An away verdict stores no presence row.
        assertEquals(0, checkInsToday());
        assertEquals("Vous avez quitté la zone de l'école", zoneAlert(activity, false));
    }

    @Test
    public void firstLaunch_locationAllowedInTheDialog_theCheckInIsRecordedAtTheDevicePosition() throws Exception {
        // No permission is granted here, so the screen asks through its dialog.
        deviceAt(9.5093, -13.7121);
        PointageActivity activity = Robolectric.buildActivity(PointageActivity.class, fromTheDrawer()).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        TextView verdict = activity.findViewById(R.id.txtViewNumSimAndLocation);
        // The check-in runs only after the permission result, so the wait is for the recorded
        // verdict itself.
        PresenceTests.waitUntil(() -> verdict.getText().toString().startsWith("Arrivée enregistrée à "));
        assertTrue(verdict.getText().toString(), verdict.getText().toString().startsWith("Arrivée enregistrée à "));
        assertEquals(1, checkInsToday());
    }

    @Test
    public void withoutALoggedInUser_goesToLogin() {
        // No login here, so the screen leaves at once.
        PointageActivity activity = Robolectric.buildActivity(PointageActivity.class, fromTheDrawer()).setup().get();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The screen also finishes, so it does not stay behind the login screen.
        assertTrue(activity.isFinishing());
    }
}
