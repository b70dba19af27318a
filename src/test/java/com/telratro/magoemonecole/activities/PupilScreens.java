/*
 * Shared helpers for the pupils' screen tests. They put demo rows on the phone, log a member in,
 * build the intent a class page sends, and drive the tab-header screens. toPhone copies server
 * rows into local tables. loginAs uses it for the class, profile, school and member, then stores
 * the user and marks the session as logged in. loginAsTeacher and loginAsStaff first add their own
 * rows and then call loginAs. The server must already be running when any of the login helpers is
 * called, because they query it.
 */
package com.telratro.magoemonecole.activities;

import static com.telratro.magoemonecole.activities.PresenceTests.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.server.EcoleApiServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the pupils' screens find on the phone when their callers open them, and a waiting loop. */
final class PupilScreens {

    /**
     * Local database file used by every import here, and by callers that read the same tables.
     */
    static final String DB = "magoenetmz508.db";

    /**
     * Only static helpers live here, so the class cannot be instantiated.
     */
    private PupilScreens() {
    }

    /** Copies the server's rows (sql over table) into the local table, as the callers' sync leaves them. */
    static void toPhone(Context ctx, String table, String[] labels, String where, String... args) throws Exception {
        // where may hold "?" placeholders, which are bound from args in order.
        for (Map<String, String> row : EcoleApiServer.query("SELECT * FROM " + table + " WHERE " + where, args)) {
            String[] values = new String[labels.length];
            // Index 0 is the local id, left at "0" for a new row.
            values[0] = "0";
            for (int j = 1; j < labels.length; j++) {
                // A column the server row lacks is stored as "" rather than null.
                values[j] = row.getOrDefault(labels[j], "");
            }
            // Rows are imported in "ByOnLineId" mode, one call for each server row.
            SavItemsController.importeItem_2(ctx, DB, 3, labels, values, table, "ByOnLineId", 0, 0);
        }
    }

    /** The demo class 1 with its programme and school, then the member logged in as LoginActivity keeps them. */
    static void loginAs(Context ctx, String email, boolean... admin) throws Exception {
        // The class comes first, then its profile, its school and the member, all by online id 1
        // except the member, which is matched by e-mail.
        toPhone(ctx, "t_niveau_univ", AppConfig.NIVEAU_TABLE_ROW_2, "idLibelle = ?", "1");
        toPhone(ctx, "t_profil_univ", AppConfig.PROFIL_TABLE_ROW, "idProfilUniv = ?", "1");
        toPhone(ctx, "ecoletable", AppConfig.ECOLE_TABLE_ROW, "idEcole = ?", "1");
        toPhone(ctx, "mazoughou_qcm_membre", AppConfig.TELRATRO_MEMBER_TABLE_ROW, "E_Mail = ?", email);
        // The member is read again to get the name, first name and id that the local user record
        // needs.
        java.util.List<Map<String, String>> m = EcoleApiServer.query("SELECT * FROM mazoughou_qcm_membre WHERE E_Mail = ?", email);
        // With no member on the server, the user is still stored as "Démo" with id "0", so the
        // session has a user.
        new SQLiteHandler(ctx).addUser(m.isEmpty() ? "Démo" : m.get(0).get("Nom"), m.isEmpty() ? "" : m.get(0).get("Prenom"),
                email, m.isEmpty() ? "0" : m.get(0).get("id"), "", "", "", "");
        // With no rights given, a three-entry array of false is used; any array that is given is
        // passed on as it is, without a length check.
        new SessionManager2(ctx).setLogin(true, admin.length == 0 ? new boolean[3] : admin);
    }

    /** The demo class's teacher (teacher 1 of subject 1), logged in. */
    static void loginAsTeacher(Context ctx) throws Exception {
        // The subject and its teacher are stored before the member logs in.
        toPhone(ctx, "t_matiere_univ", AppConfig.MATIERE_TABLE_ROW, "id = ?", "1");
        toPhone(ctx, "t_professeur_univ", AppConfig.ENSEIGNANT_TABLE_ROW, "idProf = ?", "1");
        loginAs(ctx, "prof.demo@ecole.example");
    }

    /** The school's registrar logged in, with the rights the staff screens keep on the phone: see and add learners, add fees. */
    static void loginAsStaff(Context ctx) throws Exception {
        // These rows are written directly rather than read from the server, and each one must
        // match the table and column list at the same index below.
        String[][] rows = {{"0", "1200", "scolarite.demo@ecole.example", "1", "Responsable de la scolarité", "1", "Jean",
                "Adjovi", "Masculin", "", "", "oui", "", "", "", "", "", "demo@ecole.example", "2025-09-01 08:00:00"},
                {"0", "1200", "Apprenants", "1", "ecoletable", "", "demo@ecole.example", "2025-09-01 08:00:00"},
                {"0", "1201", "Frais de scolarité", "1", "ecoletable", "", "demo@ecole.example", "2025-09-01 08:00:00"},
                {"0", "1200", "Responsable de la scolarité", "1200", "t_ecole_action", "1", "Voir", "demo@ecole.example", ""},
                {"0", "1201", "Responsable de la scolarité", "1201", "t_ecole_action", "1", "Ajouter", "demo@ecole.example", ""}};
        // The three arrays are read side by side by index, so they must keep the same length and
        // order.
        String[] tables = {"t_directeur", "t_ecole_action", "t_ecole_action", "t_ecole_autorisation", "t_ecole_autorisation"};
        String[][] labels = {AppConfig.ADMINISTRATION_TABLE_ROW, AppConfig.TABLE_ROW_ECOLE_ACTION, AppConfig.TABLE_ROW_ECOLE_ACTION,
                AppConfig.TABLE_ROW_ECOLE_AUTORISATION, AppConfig.TABLE_ROW_ECOLE_AUTORISATION};
        for (int i = 0; i < rows.length; i++) {
            // Each row goes through the same "ByOnLineId" import that toPhone uses.
            SavItemsController.importeItem_2(ctx, DB, 3, labels[i], rows[i], tables[i], "ByOnLineId", 0, 0);
        }
        // Logging in by the registrar's e-mail ties the stored user to the staff row written
        // above.
        loginAs(ctx, "scolarite.demo@ecole.example");
    }

    /** The extras of NiveauActivity's pupil row (its numTab 2 branch). */
    static Intent fromClass(Context ctx, Class<?> screen, String idEtudiant, String matricule, String prenomNom) {
        // The intent names its screen explicitly, so it can be started directly or used with
        // buildActivity.
        Intent intent = new Intent(ctx, screen);
        intent.putExtra("matriculEtudiant", matricule);
        intent.putExtra("prenomNomEtudiant", prenomNom);
        // The pupil's user id is left empty, and the pupil is identified by idEtudiant.
        intent.putExtra("userIdEtudiant", "");
        intent.putExtra("idEtudiant", idEtudiant);
        intent.putExtra("groupePedag", "Groupe 1");
        intent.putExtra("anneeUniv", "2025");
        intent.putExtra("idNiveau", "1");
        intent.putExtra("labelNiveau", "6ème année (démo)");
        intent.putExtra("idProfil", "1");
        intent.putExtra("labelProfil", "Primaire (démo)");
        intent.putExtra("idEcole", "1");
        intent.putExtra("labelEcole", "Ecole de démonstration Les Palmiers");
        intent.putExtra("labelQuartier", "Quartier Démo");
        intent.putExtra("typeApprenant", "Elève");
        return intent;
    }

    /** Selects a tab of a tab-header screen (the screens keep the tab in their static numTab). */
    static void selectTab(android.app.Activity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabAt(tab).select();
        // Idling the main looper lets the tab listener and the pager change run before the caller
        // checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int tabs(android.app.Activity activity) {
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Returns 0 while the pager has no adapter yet, rather than failing.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }
}
