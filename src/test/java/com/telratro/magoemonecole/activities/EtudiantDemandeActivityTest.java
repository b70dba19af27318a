/*
 * Tests the enrolment request screen under Robolectric against a local API server that is started
 * and stopped around each test; setUp copies request 1200 to the phone. open fires the drawer's
 * request item through AppController, can add the email of the pupil to look at, builds the screen
 * and waits for its three tabs. Tests log in as the requester, a pupil or staff, and act through
 * tab 0's documents or the header button. They fill every empty field of the latest dialog and
 * save it, then open the screen again before reading the server. Other tests cover filtering by
 * class, refused access, rotation and a request made from another school.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PupilScreens.tabs;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The logged-in user's enrolment request (drawer nav_demande_inscription, EtudiantDemandeActivity) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class EtudiantDemandeActivityTest {

    /**
     * Logins and local copies use the application as context, so they outlive any single activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // Copies the server's request row for pupil 1200 into the phone's
        // t_preinscription_etudiant table.
        PupilScreens.toPhone(app, "t_preinscription_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idEtudiant = ?", "1200");
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    /** The drawer's intent; staff look at the demo member's request. */
    private EtudiantDemandeActivity open(String emailApprenant) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppController.NavigationItem(caller, caller, new RoboMenuItem(R.id.nav_demande_inscription), "1",
                "Ecole de démonstration Les Palmiers", "Quartier Démo", "Elève", "2025", "1", "1", "6ème année (démo)");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Without an email, the screen shows the logged-in user's own request; staff pass the
        // pupil's email.
        if (emailApprenant != null) {
            intent.putExtra("emailApprenant", emailApprenant);
        }
        EtudiantDemandeActivity activity = Robolectric.buildActivity(EtudiantDemandeActivity.class, intent).setup().get();
        // Three tabs show that the request's data has loaded.
        waitUntil(() -> tabs(activity) == 3);
        return activity;
    }

    private static EtudiantDemandeActivity.DummyFragment dossiers(EtudiantDemandeActivity activity) {
        // Tab 0 is selected first so the pager has created its fragment before the fragment is
        // fetched.
        PupilScreens.selectTab(activity, 0);
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        return (EtudiantDemandeActivity.DummyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    /** Fills the form's empty fields (all of them are required) and saves it. */
    private static void saveDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The fields are reached through the dialog's whole view tree, so their ids do not need to
        // be known.
        fill(dialog.getWindow().getDecorView(), text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void fill(android.view.View view, String text) {
        // Only empty fields are filled, so values the form set itself stay as they are; every
        // empty field gets the same text.
        if (view instanceof android.widget.EditText && ((android.widget.EditText) view).getText().length() == 0) {
            ((android.widget.EditText) view).setText(text);
        } else if (view instanceof android.view.ViewGroup) {
            // Walks down each child so that fields nested in layouts are reached.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                fill(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void theRequesterSeesTheRequiredDocuments_andPostsTheirFile() throws Exception {
        PupilScreens.loginAs(app, "demo@ecole.example");
        EtudiantDemandeActivity activity = open(null);
        EtudiantDemandeActivity.DummyFragment fragment = dossiers(activity);
        DataModel acte = fragment.listItem.get(0);
        assertEquals("Acte de naissance (Quantité: 1)", acte.LABEL_ITEM_LEVL_1);

        // Calls the row's check-box handler directly with no view, which opens the document's
        // upload form.
        fragment.onCheckBoxClick_1(null, acte, 0, activity, activity);
        saveDialog("Acte de naissance de Membre Démo");
        // The screen is opened again before the server is queried.
        open(null);
        List<Map<String, String>> posted = EcoleApiServer.query("SELECT * FROM t_dossier WHERE idEtudiant = '1200' AND idDossier = '1200'");
        // The posted document's file is a PDF named after the document and request ids, and the
        // row records that it belongs to a request table.
        assertEquals(AppConfig.ROOT_LINK + "/monecole/scolarite/dossiers/dossier1200_etudiant.pdf", posted.get(0).get("urlFichier"));
        assertEquals("t_preinscription_etudiant", posted.get(0).get("tblEtudiant"));
    }

    @Test
    public void aDocumentWhoseFormatIsNotANumber_stillOpensItsForm() throws Exception {
        PupilScreens.loginAs(app, "demo@ecole.example");
        // A required document whose format is the word Image rather than a number.
        EvaluationMatiereActivityTest.local("t_scolarite_dossier", AppConfig.TABLE_ROW_LABEL_SCOLARITE_DOSSIER, "id", "1291", "label", "Photo d'identité",
                "idParent", "1", "tblParent", "t_niveau_univ", "anneeUniv", "2025", "quantite", "1", "idCible", "100", "format", "Image");
        EtudiantDemandeActivity activity = open(null);
        EtudiantDemandeActivity.DummyFragment fragment = dossiers(activity);
        DataModel photo = fragment.listItem.get(1);
        assertEquals("Photo d'identité (Quantité: 1)", photo.LABEL_ITEM_LEVL_1);

        fragment.onCheckBoxClick_1(null, photo, 1, activity, activity);
        // The form still opens for that document.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theRequestListsOnlyTheDocumentsAndSuppliesOfItsClass() throws Exception {
        PupilScreens.loginAs(app, "demo@ecole.example");
        // A document and a supply attached to class 2 are kept locally. The class 1 request must
        // show neither, leaving one document in tab 0 and no supplies in tab 1.
        EvaluationMatiereActivityTest.local("t_scolarite_dossier", AppConfig.TABLE_ROW_LABEL_SCOLARITE_DOSSIER, "id", "1290", "label", "Photo d'identité",
                "idParent", "2", "tblParent", "t_niveau_univ", "anneeUniv", "2025", "quantite", "2", "idCible", "100");
        EvaluationMatiereActivityTest.local("t_ecole_fourniture", AppConfig.TABLE_ROW_LABEL_ECOLE_FOURNITURE, "id", "1290", "label", "Compas",
                "idParent", "2", "tblParent", "t_niveau_univ", "anneeUniv", "2025", "idCible", "100");
        EtudiantDemandeActivity activity = open(null);
        assertEquals(1, dossiers(activity).listItem.size());
        PupilScreens.selectTab(activity, 1);
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        assertEquals(0, ((EtudiantDemandeActivity.DummyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1)).listItem.size());
    }

    @Test
    public void aPupilOpensTheirRequest_thenAnotherWithoutEmail_whichIsRefused() throws Exception {
        PupilScreens.loginAs(app, "eleve.awa@ecole.example");
        // The pupil's own request row, which carries their email, so the first open is allowed.
        EvaluationMatiereActivityTest.local("t_preinscription_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idEtudiant", "1202", "matricul", "DEM-1202",
                "idNiveau", "1", "prenomEtudiant", "Awa", "nomEtudiant", "Élève", "anneeUniv", "2025", "emailTelratroEtudiant", "eleve.awa@ecole.example");
        open("eleve.awa@ecole.example");
        // A second request row that has no email.
        EvaluationMatiereActivityTest.local("t_preinscription_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "idEtudiant", "1201", "matricul", "DEM-1201",
                "idNiveau", "1", "prenomEtudiant", "Paul", "nomEtudiant", "Mensah", "anneeUniv", "2025");

        // Opened by id alone, the request without an email is refused to the pupil with a toast.
        Robolectric.buildActivity(EtudiantDemandeActivity.class, new Intent(app, EtudiantDemandeActivity.class).putExtra("idEtudiant", "1201")).setup();
        assertEquals("Erreur: Vous nêtes pas autorisés", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterARotation_theRequiredDocumentsStillShow() throws Exception {
        PupilScreens.loginAs(app, "demo@ecole.example");
        ActivityController<EtudiantDemandeActivity> controller =
                Robolectric.buildActivity(EtudiantDemandeActivity.class, open(null).getIntent()).setup();
        waitUntil(() -> tabs(controller.get()) == 3);

        EtudiantDemandeActivity rotated = controller.recreate().get();
        waitUntil(() -> EcolePages.position(EcolePages.tab(rotated, 0), "Acte de naissance (Quantité: 1)") >= 0);
        assertEquals(0, EcolePages.position(EcolePages.tab(rotated, 0), "Acte de naissance (Quantité: 1)"));
    }

    @Test
    public void fromAnotherSchoolsPage_aRequestWhoseProgrammeIsNotOnThePhoneOpensItsClassOfTheRequestsYear() throws Exception {
        PresenceTests.login(app);
        // Copies the server's class rows with idLibelle 1 to the phone.
        PupilScreens.toPhone(app, "t_niveau_univ", AppConfig.NIVEAU_TABLE_ROW_2, "idLibelle = ?", "1");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppController.NavigationItem(caller, caller, new RoboMenuItem(R.id.nav_demande_inscription), "2",
                "Lycée de démonstration Horizon", "Quartier Démo", "Elève", "", "", "", "");
        // Called from school 2's page with no year or class, the screen is expected to start the
        // class of the request's year, which classOfTheFallback checks.
        EtudiantDemandeActivity activity = Robolectric.buildActivity(EtudiantDemandeActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        NiveauActivityTest.classOfTheFallback(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theRegistrarAddsARequiredDocument() throws Exception {
        PupilScreens.loginAsStaff(app);
        EtudiantDemandeActivity activity = open("demo@ecole.example");
        dossiers(activity);
        // As staff, the header button opens an empty document form, and saving it adds a required
        // document for class 1.
        activity.findViewById(R.id.fab_tabs_header).performClick();
        saveDialog("Certificat de scolarité");
        open("demo@ecole.example");
        // Only documents saved by the staff account are selected.
        List<Map<String, String>> docs = EcoleApiServer.query("SELECT * FROM t_scolarite_dossier WHERE idParent = '1' AND emailOperateur = ?",
                "scolarite.demo@ecole.example");
        // The newly saved document is the last of those rows.
        assertEquals("Certificat de scolarité", docs.get(docs.size() - 1).get("label"));
    }
}
