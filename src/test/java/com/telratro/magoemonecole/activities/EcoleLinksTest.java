/*
 * Opens EcoleActivity for the demo school and follows its links under Robolectric. It clicks rows
 * of the pager's tabs and menu items, then reads the intent each one starts. The location row's
 * intent opens SearchNearByPlaces, whose button hands the coordinates to a map. The gallery item's
 * intent opens GalerieActivity, which pages through photos it saves into the app's files.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EcolePages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The school page's links: presentation, information sheet, video, web site, location, menus and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class EcoleLinksTest {

    @Before
    public void setUp() throws Exception {
        // schoolIntent needs the running server to list the schools, and the gallery downloads its
        // photos from it.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private static EcoleActivity open() {
        EcoleActivity ecole = Robolectric.buildActivity(EcoleActivity.class, schoolIntent()).setup().get();
        // Waiting for tab 3 means the pager and its pages are ready for the taps on tabs 2 and 3.
        waitUntil(() -> tab(ecole, 3) != null);
        return ecole;
    }

    private static Intent tap(EcoleActivity ecole, int tab, int position) {
        click(tab(ecole, tab), position);
        // getNextStartedActivity removes the intent it returns, so each tap reads only what its
        // own click started, or null if nothing started.
        return shadowOf(ecole).getNextStartedActivity();
    }

    @Test
    public void informationTabRows_openThePresentationTheSheetTheVideoAndTheWebSite() {
        EcoleActivity ecole = open();
        // Row 2 of tab 3 opens WebDataView with the school's name as its contenuItem.
        Intent presentation = tap(ecole, 3, 2);
        assertEquals(WebDataView.class.getName(), presentation.getComponent().getClassName());
        assertEquals("Ecole de démonstration", presentation.getStringExtra("contenuItem"));
        // a short information sheet opens its PDF in the browser
        assertEquals(AppConfig.ROOT_LINK + "/fiche_renseignement_ecole/fiche_renseignement_ecole_1_pdf.pdf",
                tap(ecole, 3, 3).getDataString());
        Intent video = tap(ecole, 3, 4);
        assertEquals(WebViewActivity.class.getName(), video.getComponent().getClassName());
        // The video row passes the label and the video link into the page URL as plain, unencoded
        // query text.
        assertEquals(AppConfig.ROOT_LINK + "/youtubeVideoView.php?labelVideo=Ecole de démonstration Les Palmiers"
                + "&linkVideo=https://video.example/ecole-les-palmiers", video.getStringExtra("url_fiche"));
        // Row 5 opens the school's web page for idEcole=1.
        assertEquals(AppConfig.ROOT_LINK + "/monecole.php?idEcole=1", tap(ecole, 3, 5).getDataString());
    }

    @Test
    public void locationRow_showsTheSchoolsCoordinates_andHandsThePlaceToTheMap() {
        Intent toPlace = tap(open(), 2, 0);
        assertEquals(SearchNearByPlaces.class.getName(), toPlace.getComponent().getClassName());
        SearchNearByPlaces place = Robolectric.buildActivity(SearchNearByPlaces.class, toPlace).setup().get();
        Button latitude = place.findViewById(R.id.btnLatitude);
        // The coordinates appear as the button texts with their prefixes.
        assertEquals("Latitude: 9.5092", latitude.getText().toString());
        assertEquals("Longitude: -13.7122", ((Button) place.findViewById(R.id.btnLongitude)).getText().toString());
        latitude.performClick();
        Intent map = shadowOf(place).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Only the geo: prefix is compared: coordinates in the path and in q, then the label that
        // follows "(".
        assertTrue(map.getDataString().startsWith("geo:9.5092,-13.7122?q=9.5092,-13.7122("));
    }

    @Test
    public void optionsAndDrawerItems_routeWithTheSchool_theGalleryPagesThroughItsPhotos() {
        EcoleActivity ecole = open();
        // The about item opens the same school page URL as the web-site row.
        ecole.onNavigationItemSelected(new RoboMenuItem(R.id.nav_about_telratro_mon_ecole));
        assertEquals(AppConfig.ROOT_LINK + "/monecole.php?idEcole=1", shadowOf(ecole).getNextStartedActivity().getDataString());
        // the home item asks the year first
        ecole.onNavigationItemSelected(new RoboMenuItem(R.id.nav_home));
        AlertDialog year = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) year.findViewById(R.id.heureArriveeEditText)).setText("2025");
        year.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ecole).getNextStartedActivity().getComponent().getClassName());

        ecole.onOptionsItemSelected(new RoboMenuItem(R.id.action_galerie));
        Intent toGalerie = shadowOf(ecole).getNextStartedActivity();
        assertEquals(GalerieActivity.class.getName(), toGalerie.getComponent().getClassName());
        // The gallery gets the school's id as the string "1".
        assertEquals("1", toGalerie.getStringExtra("idEcole"));

        // not made visible: this sandbox's image decoder cannot open a picture file for the pages
        GalerieActivity galerie = Robolectric.buildActivity(GalerieActivity.class, toGalerie).create().start().resume().get();
        ViewPager pager = galerie.findViewById(R.id.pager);
        // Two pages means both photos of this school were listed and loaded.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        // each photo was loaded from the server's files into the app's files
        String[] saved = galerie.getFilesDir().list((dir, name) -> name.contains("galerie100"));
        assertEquals(2, saved.length);
        assertTrue(new File(galerie.getFilesDir(), saved[0]).length() > 0);
    }
}
