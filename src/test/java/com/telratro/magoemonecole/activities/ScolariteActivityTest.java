/*
 * Tests the fees screens under Robolectric against the local EcoleApiServer: the school's fees
 * screen, then a profile, a class and a pupil's payments. setUp logs a member in and writes local
 * staff rows that give the "Caissier" role both "Voir" and "Ajouter" on the fees action, so the
 * cashier's tabs and payment forms are available. Most tests first store the class and profile
 * locally through classeEtProfilConnus, then open a screen with open. They either read a tab's
 * DummyFragment list through tab and row, or call its onItemClick and onCheckBoxClick handlers
 * directly and read the intent that started or the dialog that opened. Payments saved through
 * savePayment are checked by polling the server's payment table until the row appears.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.EcolePages.position;
import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.DataBaseManager;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The fees screens (EcoleActivity's "Frais de scolarité et autres", then a profile, a class and a pupil) against
 * stubs/server, for the school's cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class ScolariteActivityTest {

    /**
     * The local database file shared by every local write in this class.
     */
    private static final String DB = "magoenetmz508.db";
    private Context context;

    @Before
    public void setUp() throws Exception {
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        // The application context, used for the local user, the session and every table write.
        context = RuntimeEnvironment.getApplication();
        // the demo member logged in as the cashier of school 1: the staff rows that SessionManager2.setDroit reads
        new SQLiteHandler(context).addUser("Membre", "Démo", "demo@ecole.example", "1", "", "", "", "");
        new SessionManager2(context).setLogin(true, new boolean[]{false, false, false});
        // The staff row gives the member the "Caissier" role in school 1. The two authorisation
        // rows tie that role to action 1600, one with "Voir" and one with "Ajouter".
        insert("t_directeur", AppConfig.ADMINISTRATION_TABLE_ROW, "0", "1600", "demo@ecole.example", "1", "Caissier");
        insert("t_ecole_action", AppConfig.TABLE_ROW_ECOLE_ACTION, "0", "1600", "Payement frais de scolarité");
        insert("t_ecole_autorisation", AppConfig.TABLE_ROW_ECOLE_AUTORISATION, "0", "1600", "Caissier", "1600", "t_ecole_action", "1", "Voir");
        insert("t_ecole_autorisation", AppConfig.TABLE_ROW_ECOLE_AUTORISATION, "0", "1601", "Caissier", "1600", "t_ecole_action", "1", "Ajouter");
    }

    @After
    public void tearDown() {
        EcoleApiServer.stop();
    }

    private void insert(String table, String[] cols, String... values) {
        // Cloning the column list gives a row of the right length, with each column's name as its
        // placeholder value. The given values overwrite the first entries, so with seven values
        // for a longer column list, every column from index 7 on keeps its own name as its value.
        // Passing more values than there are columns throws in arraycopy.
        String[] row = cols.clone();
        System.arraycopy(values, 0, row, 0, values.length);
        new DataBaseManager(context, DB, 3, table, cols, 0).open().insertEntry(context, "insert", cols, row, table, cols.length);
    }

    /** The demo class and its profile in the local copy, as the study programme and EcoleActivity store them. */
    private void classeEtProfilConnus() throws Exception {
        // The class row is imported "ByLabel" and the profile row "ByTrialEntry"; both go into the
        // same local database that the screens read.
        SavItemsController.importeItem_3(context, DB, 3, AppConfig.NIVEAU_TABLE_ROW_2, new String[]{"0", "1", "6ème année (démo)", "1", "", "oui", "", ""},
                "t_niveau_univ", "ByLabel", 0, 1, 2, 3, 2, 3);
        // Built like insert's rows: a clone of the column list with its first four entries
        // replaced, so the remaining columns keep their names as values.
        String[] profil = AppConfig.PROFIL_TABLE_ROW.clone();
        System.arraycopy(new String[]{"0", "1", "Primaire (démo)", "1"}, 0, profil, 0, 4);
        SavItemsController.importeItem_3(context, DB, 3, AppConfig.PROFIL_TABLE_ROW, profil, "t_profil_univ", "ByTrialEntry", 0, 0, 2, 3, 3, 0);
    }

    /** The intent of EcoleActivity's "Frais de scolarité et autres" once the year is chosen. */
    private static Intent ecole() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScolariteEcoleActivity.class);
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("labelQuartier", "Quartier Démo");
        intent.putExtra("typeApprenant", "Elève");
        intent.putExtra("idTypeSalle", "1");
        intent.putExtra("labelTypeSalle", "Frais de scolarité et autres");
        intent.putExtra("descriptionTypeSalle", "Frais de scolarité et autres");
        // The year 2026 given here is the value that the saved payments' anneeUniv column is
        // checked against.
        intent.putExtra("anneeUniv", "2026");
        return intent;
    }

    /** The intent of ScolariteEcoleActivity's tap on a profile. */
    private static Intent profil() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScolariteProfilActivity.class);
        intent.putExtra("idProfil", "1");
        intent.putExtra("labelProfil", " Primaire (démo)");
        intent.putExtra("anneeUniv", "2026");
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("typeApprenant", "Elève");
        return intent;
    }

    /** Opens a tab screen and waits until its tabs are set (their number). */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent, int tabs) {
        // The wait covers the tab count as well as the adapter, because the count depends on who
        // is viewing: 3 for the cashier, 1 for a visitor after logout, and 2 for a pupil.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == tabs);
        return activity;
    }

    /** The fragment of tab n, the tab selected as a tap selects it. */
    private static Fragment tab(android.app.Activity activity, int n) {
        ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabAt(n).select();
        // Running the main looper's queued work lets the tab selection take effect before the
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.htab_viewpager)).getAdapter()).getItem(n);
    }

    private static DataModel row(List<DataModel> rows, String label) {
        for (DataModel row : rows) {
            // Matching uses contains, so a row whose label adds text around the name still
            // matches, and the first match wins.
            if (row.LABEL_ITEM_LEVL_1.contains(label)) return row;
        }
        // A missing row fails the test with the label in the message, instead of returning null
        // and failing later.
        throw new AssertionError(label + " absent");
    }

    /** Fills the amount of the payment form (its first field), picks the edit choice if any, and saves. */
    private static void savePayment(String montant) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Constantes.ID_REP[0])).setText(montant);
        RadioButton modifier = dialog.findViewById(R.id.editeRadioButton);
        // The edit choice is checked only when the dialog shows it, so this one helper serves both
        // adding and editing a payment.
        if (modifier.isShown()) modifier.setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<Map<String, String>> payments(String montant) throws Exception {
        // The amount is bound as a parameter, and the pupil is fixed at 1600, the pupil every
        // saved payment in this class belongs to.
        return EcoleApiServer.query("SELECT * FROM t_univ_finance_paye_formation WHERE idEtudiant = '1600' AND montant = ?", montant);
    }

    private static void waitForPayment(String montant) {
        waitUntil(() -> {
            // The payment reaches the server after the save, so the wait polls; a failing query
            // counts as "not yet" rather than ending the wait with an exception.
            try {
                return !payments(montant).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void ecole_showsFeesPaymentsAndPupils_opensProfileAndPupil_andTheCashierAddsAndEditsPayments() throws Exception {
        classeEtProfilConnus();
        ScolariteEcoleActivity activity = open(ScolariteEcoleActivity.class, ecole(), 3);

        ScolariteEcoleActivity.DummyFragment profils = (ScolariteEcoleActivity.DummyFragment) tab(activity, 0);
        DataModel primaire = row(profils.listItem, "Primaire (démo)");
        // The registration fee shows with comma grouping and two spaces before the currency: 50000
        // reads "50,000  GNF".
        assertTrue(primaire.LABEL_ITEM_LEVL_2.contains("<b >Frais d'inscription</b>: <em>50,000  GNF</em>"));
        // The handler is called directly with a null view and the activity passed as both context
        // arguments, and it starts the profile's screen.
        profils.onItemClick(null, primaire, 0, activity, activity);
        Intent profil = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScolariteProfilActivity.class.getName(), profil.getComponent().getClassName());
        assertEquals("1", profil.getStringExtra("idProfil"));

        ScolariteEcoleActivity.DummyFragment versements = (ScolariteEcoleActivity.DummyFragment) tab(activity, 1);
        DataModel versement = row(versements.listItem, "Camara Fanta");
        assertTrue(versement.LABEL_ITEM_LEVL_2.contains("150,000  GNF") || versement.LABEL_ITEM_LEVL_2.contains("300,000  GNF"));
        // Tapping a payment row starts the pupil's payments screen with idEtudiant 1600.
        versements.onItemClick(null, versement, 0, activity, activity);
        Intent etudiant = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScolariteEtudiantActivity.class.getName(), etudiant.getComponent().getClassName());
        assertEquals("1600", etudiant.getStringExtra("idEtudiant"));

        // the pupil's payments, from the local copy that the school's screen filled
        ScolariteEtudiantActivity paiements = Robolectric.buildActivity(ScolariteEtudiantActivity.class, etudiant).setup().get();
        // The header gives the pupil's name and matricule, then the total paid, 450000. The table
        // holds three children for this pupil's payments.
        assertEquals("Camara Fanta (MAT-1600)\nTotal payé: 450000", ((android.widget.TextView) paiements.findViewById(R.id.tvID)).getText().toString());
        assertEquals(3, ((android.widget.TableLayout) paiements.findViewById(R.id.main)).getChildCount());

        ScolariteEcoleActivity.DummyFragment eleves = (ScolariteEcoleActivity.DummyFragment) tab(activity, 2);
        DataModel fanta = row(eleves.listItem, "Camara Fanta");
        // The pupils tab shows the same 450000 total, formatted as "450,000  GNF".
        assertTrue(fanta.LABEL_ITEM_LEVL_2.contains("450,000  GNF"));
        // The check-box handler opens the payment form for this pupil, and savePayment fills it in
        // and submits it.
        eleves.onCheckBoxClick(null, fanta, 0, activity, activity);
        savePayment("200000");
        waitForPayment("200000");
        // The saved payment carries the year from the screen's intent.
        assertEquals("2026", payments("200000").get(0).get("anneeUniv"));
    }

    @Test
    public void profil_showsTheClassFees_andOpensTheClass_whoseFeesComeFromTheServer() throws Exception {
        classeEtProfilConnus();
        ScolariteProfilActivity activity = open(ScolariteProfilActivity.class, profil(), 3);

        ScolariteProfilActivity.DummyFragment niveaux = (ScolariteProfilActivity.DummyFragment) tab(activity, 0);
        DataModel sixieme = row(niveaux.item, "6ème année (démo)");
        // The class row of the profile shows the class fees, 900,000.
        assertTrue(sixieme.LABEL_ITEM_LEVL_2.contains("900,000"));
        niveaux.onItemClick(null, sixieme, 0, activity, activity);
        Intent classe = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScolariteNiveauActivity.class.getName(), classe.getComponent().getClassName());
        assertEquals("1", classe.getStringExtra("idNiveau"));

        ScolariteNiveauActivity niveau = open(ScolariteNiveauActivity.class, classe, 3);
        ScolariteNiveauActivity.DummyFragment frais = (ScolariteNiveauActivity.DummyFragment) tab(niveau, 0);
        assertTrue(frais.listItem.get(0).LABEL_ITEM_LEVL_2.contains("900,000"));
        // the printable statement of the class, for the cashier
        frais.onItemClick(null, frais.listItem.get(0), 0, niveau, niveau);
        Intent imprimable = shadowOf(niveau).getNextStartedActivity();
        // The class's fees row opens a browser view. The link is built from the intent: year 2026,
        // the school id 1 as idUniversite, profile 1 and class 1.
        assertEquals(Intent.ACTION_VIEW, imprimable.getAction());
        assertEquals(AppConfig.ROOT_LINK + "/univFinanceAffEtudiant_imprimable.php?anneeUniv=2026&idUniversite=1&idProfil=1&idNiveau=1",
                imprimable.getDataString());

        // the cashier edits a payment of the class
        ScolariteNiveauActivity.DummyFragment versements = (ScolariteNiveauActivity.DummyFragment) tab(niveau, 1);
        DataModel versement = row(versements.listItem, "Fanta");
        // the pupil's payments, the pupil's name and matricule from the local copy
        versements.onItemClick(null, versement, 0, niveau, niveau);
        // The payment row's tap starts the pupil's screen, which is built from that intent to
        // check the name and total it shows.
        ScolariteEtudiantActivity paiements = Robolectric.buildActivity(ScolariteEtudiantActivity.class, shadowOf(niveau).getNextStartedActivity()).setup().get();
        assertEquals("Camara Fanta (MAT-1600)\nTotal payé: 450000", ((android.widget.TextView) paiements.findViewById(R.id.tvID)).getText().toString());
        // The check-box handler on the same row opens the payment form, this time through the
        // class screen.
        versements.onCheckBoxClick(null, versement, 0, niveau, niveau);
        savePayment("175000");
        waitForPayment("175000");
        // Exactly one row with this amount shows that the save wrote a single payment.
        assertEquals(1, payments("175000").size());
    }

    @Test
    public void profil_showsThePaymentsAndPupilsOfTheProfile_andTheCashierAddsAPayment() throws Exception {
        classeEtProfilConnus();
        ScolariteProfilActivity activity = open(ScolariteProfilActivity.class, profil(), 3);

        assertTrue(row(((ScolariteProfilActivity.DummyFragment) tab(activity, 1)).item, "Camara Fanta").LABEL_ITEM_LEVL_2.contains("GNF"));
        ScolariteProfilActivity.DummyFragment eleves = (ScolariteProfilActivity.DummyFragment) tab(activity, 2);
        eleves.onCheckBoxClick(null, row(eleves.item, "Camara Fanta"), 0, activity, activity);
        savePayment("80000");
        waitForPayment("80000");
        assertEquals("2026", payments("80000").get(0).get("anneeUniv"));
    }

    @Test
    public void ecole_theCashierEditsAPayment() throws Exception {
        classeEtProfilConnus();
        ScolariteEcoleActivity activity = open(ScolariteEcoleActivity.class, ecole(), 3);

        ScolariteEcoleActivity.DummyFragment versements = (ScolariteEcoleActivity.DummyFragment) tab(activity, 1);
        // On the payments tab the form can offer the edit choice, which savePayment checks when it
        // is shown.
        versements.onCheckBoxClick(null, row(versements.listItem, "Camara Fanta"), 0, activity, activity);
        savePayment("125000");
        waitForPayment("125000");
        // A single row with the new amount shows the edit was saved once.
        assertEquals(1, payments("125000").size());
    }

    @Test
    public void niveau_theCashierAddsAPayment_andAVisitorMayNotOpenThePrintableStatement() throws Exception {
        classeEtProfilConnus();
        Intent intent = new Intent(context, ScolariteNiveauActivity.class);
        intent.putExtra("idNiveau", "1");
        intent.putExtra("labelNiveau", " 6ème année (démo)");
        intent.putExtra("idProfil", "1");
        intent.putExtra("labelProfil", "Primaire (démo)");
        intent.putExtra("anneeUniv", "2026");
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("typeApprenant", "Elève");
        ScolariteNiveauActivity niveau = open(ScolariteNiveauActivity.class, intent, 3);

        ScolariteNiveauActivity.DummyFragment eleves = (ScolariteNiveauActivity.DummyFragment) tab(niveau, 2);
        eleves.onCheckBoxClick(null, row(eleves.listItem, "Camara Fanta"), 0, niveau, niveau);
        savePayment("60000");
        waitForPayment("60000");
        assertEquals("2026", payments("60000").get(0).get("anneeUniv"));

        // After logout, the same intent opens the class screen with only one tab, and the fees
        // row's tap is refused with a toast instead of starting the printable statement.
        AppController.logoutUser(context, new Intent(), null, new SessionManager2(context));
        ScolariteNiveauActivity visiteur = open(ScolariteNiveauActivity.class, intent, 1);
        ScolariteNiveauActivity.DummyFragment frais = (ScolariteNiveauActivity.DummyFragment) tab(visiteur, 0);
        frais.onItemClick(null, frais.listItem.get(0), 0, visiteur, visiteur);
        assertEquals("Attention! Vous n'etes pas autorisés", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void niveau_aPupilSeesHerOwnPayments_notThoseOfAClassmateWithoutEmail() throws Exception {
        classeEtProfilConnus();
        // A classmate, pupil 1690, is stored in the same class and year with empty text fields,
        // together with a 70000 payment of his own.
        insert("t_inscrit_etudiant", AppConfig.ETUDIANT_TABLE_ROW_2, "0", "1690", "MAT-1690", "1", "Moussa", "Bah", "", "", "", "",
                "2026", "Groupe 1", "", "", "");
        insert("t_univ_finance_paye_formation", AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW, "0", "1690", "1690", "2026", "70000");
        SQLiteHandler db = new SQLiteHandler(context);
        // The local user is replaced by pupil 1600, so the screen is viewed as that pupil, not as
        // the cashier.
        db.deleteUsers();
        db.addUser("Camara", "Fanta", "fanta.camara@ecole.example", "1600", "", "", "", "");
        Intent intent = new Intent(context, ScolariteNiveauActivity.class);
        intent.putExtra("idNiveau", "1");
        intent.putExtra("anneeUniv", "2026");
        // Only the class and year are passed, and this viewer gets two tabs.
        ScolariteNiveauActivity niveau = open(ScolariteNiveauActivity.class, intent, 2);

        List<DataModel> versements = ((ScolariteNiveauActivity.DummyFragment) tab(niveau, 1)).listItem;
        // The pupil's own payment must be present before the loop, so an empty list cannot pass
        // the check that the classmate is absent.
        row(versements, "Fanta");
        for (DataModel versement : versements) {
            assertFalse(versement.LABEL_ITEM_LEVL_1, versement.LABEL_ITEM_LEVL_1.contains("Moussa"));
        }
    }

    @Test
    public void afterARotation_theFeesScreensStillListTheProfileAndTheClass() throws Exception {
        classeEtProfilConnus();
        ActivityController<ScolariteEcoleActivity> ecole = Robolectric.buildActivity(ScolariteEcoleActivity.class, ecole()).setup();
        // EcolePages.tab is used here, not this class's tab, because position works on the list it
        // returns.
        waitUntil(() -> position(EcolePages.tab(ecole.get(), 0), "Primaire (démo)") >= 0);
        // Each screen is recreated in turn, as a rotation would do, and must load its first row
        // again.
        ScolariteEcoleActivity rotatedEcole = ecole.recreate().get();
        waitUntil(() -> position(EcolePages.tab(rotatedEcole, 0), "Primaire (démo)") >= 0);
        assertNotEquals(-1, position(EcolePages.tab(rotatedEcole, 0), "Primaire (démo)"));

        ActivityController<ScolariteProfilActivity> profil = Robolectric.buildActivity(ScolariteProfilActivity.class, profil()).setup();
        waitUntil(() -> position(EcolePages.tab(profil.get(), 0), "6ème année (démo)") >= 0);
        ScolariteProfilActivity rotatedProfil = profil.recreate().get();
        waitUntil(() -> position(EcolePages.tab(rotatedProfil, 0), "6ème année (démo)") >= 0);
        int sixieme = position(EcolePages.tab(rotatedProfil, 0), "6ème année (démo)");
        assertNotEquals(-1, sixieme);

        // The class screen is built from the intent that the recreated profile screen started, so
        // the tap's extras still hold after recreation.
        EcolePages.click(EcolePages.tab(rotatedProfil, 0), sixieme);
        ActivityController<ScolariteNiveauActivity> niveau = Robolectric.buildActivity(ScolariteNiveauActivity.class, shadowOf(rotatedProfil).getNextStartedActivity()).setup();
        waitUntil(() -> position(EcolePages.tab(niveau.get(), 0), "6ème année (démo)") >= 0);
        ScolariteNiveauActivity rotatedNiveau = niveau.recreate().get();
        waitUntil(() -> position(EcolePages.tab(rotatedNiveau, 0), "6ème année (démo)") >= 0);
        assertNotEquals(-1, position(EcolePages.tab(rotatedNiveau, 0), "6ème année (démo)"));
    }

    @Test
    public void etudiant_showsTenPaymentsAPage() {
        String[] cols = AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW;
        // Eleven payments of 1000 each, with ids 1610 to 1620, all for pupil 1600 in 2026, so the
        // total is 11000 and the list needs two pages of ten.
        for (int i = 0; i < 11; i++) {
            insert("t_univ_finance_paye_formation", cols, "0", "" + (1610 + i), "1600", "2026", "1000");
        }
        Intent intent = new Intent(context, ScolariteEtudiantActivity.class);
        intent.putExtra("idEtudiant", "1600");
        ScolariteEtudiantActivity activity = Robolectric.buildActivity(ScolariteEtudiantActivity.class, intent).setup().get();
        android.widget.TableLayout table = activity.findViewById(R.id.main);
        android.widget.TextView page = activity.findViewById(R.id.txtPageCount);

        assertEquals("1 / 2", page.getText().toString());
        // Each page's table has one more child than it has payments: 11 for the first ten, 2 for
        // the last one.
        assertEquals(11, table.getChildCount());
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.tvID)).getText().toString().endsWith("Total payé: 11000"));
        // The next button moves to page 2, which holds the eleventh payment.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("2 / 2", page.getText().toString());
        assertEquals(2, table.getChildCount());
    }
}
