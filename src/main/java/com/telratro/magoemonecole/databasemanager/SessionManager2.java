/*
 * Stores a user's login state and a large set of per-module permission flags in one private
 * preferences file, and reloads them into public Boolean fields. setLogin writes the login and
 * admin-level flags and checkLoggedIn reads them back. setDroit builds the permission flags and
 * checkDroit reads them back, each pair joined by shared key constants. setDroit gathers each
 * "type_action" pair granted to the user's responsibilities through AdministrationActivity
 * lookups. It turns each flag into a membership test on those pairs, then raises extra flags when
 * the management value appears in one of four Constantes level tables. setDroit works on local
 * copies, so the public fields show its result only after checkDroit runs.
 */
package com.telratro.magoemonecole.databasemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.telratro.magoemonecole.activities.AdministrationActivity;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.Constantes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the login state and the per-module permission flags of the connected user in the
 * "TelratroLogin" preferences file. setDroit works out the permissions and writes them, and
 * checkDroit reads them back into the public fields. Every flag read from the file falls back to
 * false when its key is absent.
 */
public class SessionManager2
{
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "TelratroLogin";
    // ce fichier va contenir les cles definies plus bas
    private static String TAG = SessionManager2.class.getSimpleName();

    // All Shared Preferences Keys
    public static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    /**
     * The index i here matches index i of IS_TELRATRO_ADMIN. setLogin and checkLoggedIn both walk the
     * two arrays in step.
     */
    private static final String[] KEY_IS_TELRATRO_ADMIN = {"isMagoeAdminLevel1", "isMagoeAdminLevel2", "isMagoeAdminLevel3", "isMagoeAdminLevel3"};


    //----------------------------------- constantes pour les autorisations -------------------------
    public Boolean IS_LOGGEDING = false; // utilisateur connecte
    /**
     * Like the other permission fields, this is assigned only by checkDroit, from the saved key_
     * value. setDroit declares a local of the same name and never assigns this field.
     */
    public Boolean scolariteAccess = false; // acces a scolarite
    /**
     * setDroit stores true here when index 1 of ARRAY_TYPE_AUTORISATION was granted on "Frais de
     * scolarité", or when the management value is in level table 2, 3 or 4.
     */
    public Boolean scolariteFraisAjouter = false;
    /**
     * Has four entries, the same length as KEY_IS_TELRATRO_ADMIN, because checkLoggedIn indexes both
     * arrays with one counter.
     */
    public Boolean[] IS_TELRATRO_ADMIN = {false, false, false, false}; // si c'est un administrateur de telratro
    /**
     * Loaded from key_estUnResponsable. setDroit saves true for it when the person has at least
     * one responsibility row, or when the management value is in tbl_autorise_level2.
     */
    public Boolean estUnResponsable = false;
    /**
     * Loaded from key_estAdministrateur. setDroit saves true for it when a responsibility title
     * exactly equals one of its two administrator titles, or when the management value is in
     * tbl_autorise_level2.
     */
    public Boolean estAdministrateur = false;

    //-----------------
    public Boolean scolaritePayementAccess = false;
    /**
     * The saved payment flags also come from the level tables. Access comes from levels 2, 3 and
     * 4, Ajouter and Imprimer from level 4, and Modifier and Supprimer from level 1. All of them
     * can also come from a grant on "Payement frais de scolarité".
     */
    public Boolean scolaritePayementAjouter = false;
    public Boolean scolaritePayementModifier = false;
    public Boolean scolaritePayementSupprimer = false;
    public Boolean scolaritePayementImprimer = false;

    //-------------
    public Boolean apprenantVoir = false;
    /**
     * This group has four flags and no print flag, and its first flag is Voir rather than Access.
     * The level tables grant Voir, Ajouter and Modifier through level 4 and Supprimer through
     * levels 1 and 2.
     */
    public Boolean apprenantAjouter = false;
    public Boolean apprenantModifier = false;
    public Boolean apprenantSupprimer = false;

    //------------
    public Boolean enseignantAccess = false;
    /**
     * Built from the action "Enseignants". Level 4 grants Access, Ajouter, Modifier and Imprimer,
     * and level 1 grants Supprimer, so a level 4 member who is also in level 1 gets all five.
     */
    public Boolean enseignantAjouter = false;
    public Boolean enseignantModifier = false;
    public Boolean enseignantSupprimer = false;
    public Boolean enseignantImprimer = false;

    //-------------
    public Boolean enseignantPayementSalaireAccess = false;
    /**
     * Level 4 grants Access and Imprimer, level 2 grants Ajouter and level 1 grants Supprimer. No
     * level table grants Modifier, so only a grant on the matching action can set it.
     */
    public Boolean enseignantPayementSalaireAjouter = false;
    public Boolean enseignantPayementSalaireModifier = false;
    public Boolean enseignantPayementSalaireSupprimer = false;
    public Boolean enseignantPayementSalaireImprimer = false;

    //------------------
    public Boolean enseignantSalaireBaseAccess = false;
    /**
     * Level 4 grants Access, level 2 grants Ajouter and Modifier, and level 1 grants Supprimer.
     * Imprimer comes only from a grant in the authorization map.
     */
    public Boolean enseignantSalaireBaseAjouter = false;
    public Boolean enseignantSalaireBaseModifier = false;
    public Boolean enseignantSalaireBaseSupprimer = false;
    public Boolean enseignantSalaireBaseImprimer = false;

    //------------------
    public Boolean enseignantChargeHoraireAccess = false;
    /**
     * No level table grants Access or Imprimer here, so both depend entirely on a grant on "Charge
     * horaire normale d'un enseignant". Level 2 gives Ajouter and Modifier, and level 1 gives
     * Supprimer.
     */
    public Boolean enseignantChargeHoraireAjouter = false;
    public Boolean enseignantChargeHoraireModifier = false;
    public Boolean enseignantChargeHoraireSupprimer = false;
    public Boolean enseignantChargeHoraireImprimer = false;
    ///------------------
    public Boolean enseignantPrimeEtRtsAccess = false;
    /**
     * Access and Imprimer come only from the authorization map. Level 2 gives Ajouter and
     * Modifier, and level 1 gives Supprimer.
     */
    public Boolean enseignantPrimeEtRtsAjouter = false;
    public Boolean enseignantPrimeEtRtsModifier = false;
    public Boolean enseignantPrimeEtRtsSupprimer = false;
    public Boolean enseignantPrimeEtRtsImprimer = false;

    //-----------------------
    public Boolean responsablesAccess = false;
    /**
     * Level 4 grants Access, Modifier and Imprimer, level 2 grants Ajouter and level 1 grants
     * Supprimer, so every flag in this group can be reached through the level tables.
     */
    public Boolean responsablesAjouter = false;
    public Boolean responsablesModifier = false;
    public Boolean responsablesSupprimer = false;
    public Boolean responsablesImprimer = false;

    //------------------
    public Boolean responsablesSalaireBaseAccess = false;
    /**
     * Level 4 gives Access, level 2 gives Ajouter and Modifier, and level 1 gives Supprimer.
     * Imprimer is set only by a grant in the map.
     */
    public Boolean responsablesSalaireBaseAjouter = false;
    public Boolean responsablesSalaireBaseModifier = false;
    public Boolean responsablesSalaireBaseSupprimer = false;
    public Boolean responsablesSalaireBaseImprimer = false;

    //------------------
    public Boolean responsablesPayementSalaireAccess = false;
    /**
     * Level 4 gives Access and Imprimer, level 2 gives Ajouter and level 1 gives Supprimer.
     * Modifier comes only from a grant under the action name used in the matching containsKey
     * calls.
     */
    public Boolean responsablesPayementSalaireAjouter = false;
    public Boolean responsablesPayementSalaireModifier = false;
    public Boolean responsablesPayementSalaireSupprimer = false;
    public Boolean responsablesPayementSalaireImprimer = false;

    //------------------
    public Boolean responsablesChargeHoraireAccess = false;
    /**
     * As with the teacher group, Access and Imprimer have no level grant. Level 2 supplies Ajouter
     * and Modifier, and level 1 supplies Supprimer.
     */
    public Boolean responsablesChargeHoraireAjouter = false;
    public Boolean responsablesChargeHoraireModifier = false;
    public Boolean responsablesChargeHoraireSupprimer = false;
    public Boolean responsablesChargeHoraireImprimer = false;

    //-----------------
    public Boolean responsablesPrimeEtRtsAccess = false;
    /**
     * Access comes only from the map. Level 2 gives Ajouter and Modifier, level 1 gives Supprimer,
     * and level 4 gives Imprimer.
     */
    public Boolean responsablesPrimeEtRtsAjouter = false;
    public Boolean responsablesPrimeEtRtsModifier = false;
    public Boolean responsablesPrimeEtRtsSupprimer = false;
    public Boolean responsablesPrimeEtRtsImprimer = false;

    //-----------------
    public Boolean enseignantGenererBonAccess = false;
    /**
     * Every flag here can come from the level tables. Access and Imprimer come from level 4,
     * Ajouter and Modifier from level 2, and Supprimer from level 1.
     */
    public Boolean enseignantGenererBonAjouter = false;
    public Boolean enseignantGenererBonModifier = false;
    public Boolean enseignantGenererBonSupprimer = false;
    public Boolean enseignantGenererBonImprimer = false;

    /**
     * Access comes only from a grant on "Remboursement du crédit d'un enseignant". Level 2 adds
     * Ajouter and Modifier, level 1 adds Supprimer and level 4 adds Imprimer.
     */
    public Boolean enseignantRemboursementCreditAccess = false;
    public Boolean enseignantRemboursementCreditAjouter = false;
    public Boolean enseignantRemboursementCreditModifier = false;
    public Boolean enseignantRemboursementCreditSupprimer = false;
    public Boolean enseignantRemboursementCreditImprimer = false;

    /**
     * Same level pattern as the teacher voucher group: level 4 gives Access and Imprimer, level 2
     * gives Ajouter and Modifier, and level 1 gives Supprimer.
     */
    public Boolean responsablesGenererBonAccess = false;
    public Boolean responsablesGenererBonAjouter = false;
    public Boolean responsablesGenererBonModifier = false;
    public Boolean responsablesGenererBonSupprimer = false;
    public Boolean responsablesGenererBonImprimer = false;

    /**
     * Access and Supprimer have no level grant and depend on the map alone. Level 2 gives Ajouter
     * and Modifier, and level 4 gives Imprimer.
     */
    public Boolean responsablesRemboursementCreditAccess = false;
    public Boolean responsablesRemboursementCreditAjouter = false;
    public Boolean responsablesRemboursementCreditModifier = false;
    public Boolean responsablesRemboursementCreditSupprimer = false;
    public Boolean responsablesRemboursementCreditImprimer = false;

    /**
     * Access and Imprimer come from level 4, Ajouter and Modifier from level 2, and Supprimer from
     * level 1, on top of grants on "Comptabilité".
     */
    public Boolean comptabiliteAccess = false;
    public Boolean comptabiliteAjouter = false;
    public Boolean comptabiliteModifier = false;
    public Boolean comptabiliteSupprimer = false;
    public Boolean comptabiliteImprimer = false;

    /**
     * Level 2 gives Ajouter and level 4 gives Imprimer. Access, Modifier and Supprimer are set
     * only by grants on "Notes".
     */
    public Boolean notesAccess = false;
    public Boolean notesAjouter = false;
    public Boolean notesModifier = false;
    public Boolean notesSupprimer = false;
    public Boolean notesImprimer = false;

    // Constructeur
    public SessionManager2(Context context)
    {
        // The context is dereferenced on the next line, so a null context throws
        // NullPointerException before any field is ready.
        this._context = context;
        // PRIVATE_MODE is 0, the value of Context.MODE_PRIVATE, so the file is private to this
        // app. Instances opened on the same name read and write the same data.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // This one Editor is kept for the object's whole life. Puts from setLogin and setDroit
        // collect in it until that method's commit.
        editor = pref.edit();
    }


    /**
     * The admin array must not be longer than KEY_IS_TELRATRO_ADMIN (4 entries), or the loop throws
     * ArrayIndexOutOfBoundsException. Entries past the length of the array keep whatever value
     * they held before.
     */
    public void setLogin(boolean isLoggedIn, boolean[] admin)
    {

        // This key is put even when admin is empty, in which case the commit below changes only
        // the login key.
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // A null admin throws NullPointerException here, after the login put, so that put stays
        // pending in the shared editor until the next commit.
        for (int i = 0; i < admin.length; i++)
            editor.putBoolean(KEY_IS_TELRATRO_ADMIN[i], admin[i]);
        // commit writes synchronously before returning, so a later checkLoggedIn on any instance
        // bound to this file sees the new values.
        editor.commit();
    }

    /**
     * Refreshes IS_LOGGEDING and every entry of IS_TELRATRO_ADMIN from the file. It reads no
     * permission key, so the permission fields still need checkDroit.
     */
    public void checkLoggedIn()
    {
        // An absent key reads as false, so a user for whom setLogin never ran counts as logged
        // out.
        IS_LOGGEDING = pref.getBoolean(KEY_IS_LOGGEDIN, false);
        // The loop runs over the key array and writes into the Boolean array at the same index. An
        // entry reads false when its key was never stored, for example when every setLogin call
        // passed a shorter array.
        for (int i = 0; i < KEY_IS_TELRATRO_ADMIN.length; i++)
        {
            IS_TELRATRO_ADMIN[i] = pref.getBoolean(KEY_IS_TELRATRO_ADMIN[i], false);
        }
    }


    /**
     * Computes the permission flags for one person in one school and commits them, together with
     * the responsable and administrator summaries. The results go only to the preferences file,
     * because the locals below have the same names as the fields. Call checkDroit afterwards to
     * load them. The idPersonne and idEcole arguments drive the lookups, and tblManagementEcole is
     * matched against the four level tables.
     */
    public void setDroit(Context context, String ecole_administration_idPersonne, String ecole_administration_tblManagementEcole,
                         String ecole_idEcole, String ecole_managementEcole_nomEcole, String ecole_managementEcole_numeroIfu)
    {

        // Used as a set. A key "<type>_<action name>" is present once any responsibility grants
        // that type on that action. The value is always "true" and only containsKey is used on it,
        // so a duplicate grant just overwrites the same entry.
        HashMap<String, String> typeAutorisation = new HashMap<>();

        // Titles are compared with equals, so the match is exact and case-sensitive. A title equal
        // to one of these two marks the person as administrator.
        List<String> tbl_administrateur = Arrays.asList("Administrateur", "2ème Administrateur");
        List<String> tbl_autorise_pour_administrer_une_scolarite = Arrays.asList("Directeur", "Directrice",
                "Directeur Général", "Directeur des études", "Recteur", "Vice Recteur", "Administrateur",
                "Directeur Administratif et Financier", "Responsable Administratif et Financier", "2ème Administrateur",
                "Administratrice", "Proviseur", "Censeur");
        List<String> tbl_autorise_pour_gerer_les_enseignants_et_responsables = Arrays.asList("Directeur Administratif et Financier",
                "Responsable Administratif et Financier", "Responsable de la scolarité", "Gestionnaire");
        List<String> tbl_autorise_pour_gerer_les_comptes = Arrays.asList("Directeur Administratif et Financier",
                "Responsable Administratif et Financier", "Comptable", "Gestionnaire");
        List<String> tbl_autorise_pour_gerer_l_administration = Arrays.asList("Secrétaire Administratif", "Secrétaire Administratif ",
                "Responsable Administratif et Financier", "Assistante de direction", "Archiviste");

        // The result is a flat map: "nbrData" holds the row count, and each column value sits
        // under "<column>_<row>". The "" + prefixes turn each argument into a string, and a null
        // argument becomes the text "null".
        HashMap<String, String> resultat = AdministrationActivity.getResponsabilite(context, "" + ecole_idEcole, "" + ecole_administration_idPersonne);
        // When "nbrData" is absent, "" + null gives "null" and parseInt throws
        // NumberFormatException. The method then stops before any put, and the stored flags stay
        // as they were.
        int nbrRespon = Integer.parseInt("" + resultat.get("nbrData"));

        // Both summaries start false. The loop and the level 2 block can only raise them to true.
        boolean estadministrateur = false;
        boolean estUnResponsable = false;

        // With zero responsibilities this loop is skipped and typeAutorisation stays empty, so
        // every flag then depends only on the level tables.
        for (int iResp = 0; iResp < nbrRespon; iResp++)
        {
            // Column 4 of ADMINISTRATION_TABLE_ROW holds the responsibility title. For row 1 the
            // key is that column name followed by "_1".
            String intitule = "" + resultat.get(AppConfig.ADMINISTRATION_TABLE_ROW[4] + "_" + iResp);
            // Fetches the authorizations this title has in this school, in the same layout:
            // "nbrData" plus "<column>_<k>".
            HashMap<String, String> mapEcoleAutorisation = AdministrationActivity.getEcoleAutorisation(context, "" + ecole_idEcole, "" + intitule);
            // A title with zero authorization rows adds no keys, but it still counts toward
            // estUnResponsable below.
            int nbrAutorisation = Integer.parseInt("" + mapEcoleAutorisation.get("nbrData"));
            for (int k = 0; k < nbrAutorisation; k++)
            {
                // From row k, column 3 gives the action id and column 6 gives the authorization
                // type. The type becomes the prefix of the collected key.
                String ecole_autorisation_idAction = "" + mapEcoleAutorisation.get(AppConfig.TABLE_ROW_ECOLE_AUTORISATION[3] + "_" + k);
                String ecole_autorisation_typeAction = "" + mapEcoleAutorisation.get(AppConfig.TABLE_ROW_ECOLE_AUTORISATION[6] + "_" + k);
                // Only row 0 of this result is used, so each action id yields at most one action
                // name.
                HashMap<String, String> mapEcoleAction = AdministrationActivity.getAutorisationAction(context, "" + ecole_autorisation_idAction, 1);
                // An id that matches no action row is skipped and adds no key for that
                // authorization.
                if (Integer.parseInt("" + mapEcoleAction.get("nbrData")) > 0)
                {
                    String actionName = "" + mapEcoleAction.get(AppConfig.TABLE_ROW_ECOLE_ACTION[2] + "_0");
                    // Example: type T on row k with action name "Notes" stores "T_Notes". If T
                    // equals ARRAY_TYPE_AUTORISATION[1], notesAjouter later comes out true.
                    typeAutorisation.put(ecole_autorisation_typeAction + "_" + actionName, "true");
                }
            }
            // "Administratrice" and the other titles outside the two-entry list leave
            // estadministrateur false here.
            if (tbl_administrateur.contains(intitule))
                estadministrateur = true;

            // This runs for each responsibility row, whatever its title grants, so one row is
            // enough to save the person as a responsable.
            estUnResponsable = true;
        }


        // Each flag below is true when its "<type>_<action name>" key was collected. Indices 0 to
        // 4 of ARRAY_TYPE_AUTORISATION feed the Access (Voir for apprenant), Ajouter, Modifier,
        // Supprimer and Imprimer flags, in that order.
        boolean scolariteAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Frais de scolarité");
        // Only indices 0 and 1 are read for "Frais de scolarité", so grants of the other types on
        // that action produce no flag.
        boolean scolariteFraisAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Frais de scolarité");
        // The fee-payment action is read at all five indices, one per payment flag.
        boolean scolaritePayementAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Payement frais de scolarité");
        boolean scolaritePayementAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Payement frais de scolarité");
        boolean scolaritePayementModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Payement frais de scolarité");
        boolean scolaritePayementSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Payement frais de scolarité");
        boolean scolaritePayementImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Payement frais de scolarité");
        // Apprenant reads indices 0 to 3 only; the index 0 result becomes apprenantVoir.
        boolean apprenantVoir = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Apprenants");
        boolean apprenantAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Apprenants");
        boolean apprenantModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Apprenants");
        boolean apprenantSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Apprenants");
        typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Réduction frais de scolarité");
        // From here on, each action name is read at all five indices, giving the five flags of one
        // group.
        boolean enseignantAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Enseignants");
        boolean enseignantAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Enseignants");
        boolean enseignantModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Enseignants");
        boolean enseignantSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Enseignants");
        boolean enseignantImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Enseignants");
        boolean enseignantPayementSalaireAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Payement du salaire des enseignants");
        boolean enseignantPayementSalaireAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Payement du salaire des enseignants");
        boolean enseignantPayementSalaireModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Payement du salaire des enseignants");
        boolean enseignantPayementSalaireSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Payement du salaire des enseignants");
        boolean enseignantPayementSalaireImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Payement du salaire des enseignants");
        boolean enseignantSalaireBaseAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Salaire de base des enseignants");
        boolean enseignantSalaireBaseAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Salaire de base des enseignants");
        boolean enseignantSalaireBaseModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Salaire de base des enseignants");
        boolean enseignantSalaireBaseSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Salaire de base des enseignants");
        boolean enseignantSalaireBaseImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Salaire de base des enseignants");
        // Keys are built by plain concatenation, so the action text here must equal the name in
        // row 0 of getAutorisationAction character for character, accents and apostrophes
        // included.
        boolean enseignantChargeHoraireAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Charge horaire normale d'un enseignant");

        boolean enseignantChargeHoraireAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Charge horaire normale d'un enseignant");
        boolean enseignantChargeHoraireModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Charge horaire normale d'un enseignant");
        boolean enseignantChargeHoraireSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Charge horaire normale d'un enseignant");
        boolean enseignantChargeHoraireImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Charge horaire normale d'un enseignant");
        boolean enseignantPrimeEtRtsAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Prime et retenus sur salaire pour un enseignant");
        boolean enseignantPrimeEtRtsAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Prime et retenus sur salaire pour un enseignant");
        boolean enseignantPrimeEtRtsModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Prime et retenus sur salaire pour un enseignant");
        boolean enseignantPrimeEtRtsSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Prime et retenus sur salaire pour un enseignant");
        boolean enseignantPrimeEtRtsImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Prime et retenus sur salaire pour un enseignant");
        // The responsable groups use their own action names. A grant on a teacher action gives
        // nothing on the matching responsable action.
        boolean responsablesAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Responsables");
        boolean responsablesAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Responsables");
        boolean responsablesModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Responsables");
        boolean responsablesSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Responsables");
        boolean responsablesImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Responsables");
        boolean responsablesSalaireBaseAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Salaire de base des responsables");
        boolean responsablesSalaireBaseAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Salaire de base des responsables");
        boolean responsablesSalaireBaseModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Salaire de base des responsables");
        boolean responsablesSalaireBaseSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Salaire de base des responsables");
        boolean responsablesSalaireBaseImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Salaire de base des responsables");

        boolean responsablesPayementSalaireAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Payement du salaire des rensponsables");
        boolean responsablesPayementSalaireAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Payement du salaire des rensponsables");
        boolean responsablesPayementSalaireModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Payement du salaire des rensponsables");
        boolean responsablesPayementSalaireSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Payement du salaire des rensponsables");
        boolean responsablesPayementSalaireImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Payement du salaire des rensponsables");

        boolean responsablesChargeHoraireAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Charge horaire normale d'un responsable");
        boolean responsablesChargeHoraireAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Charge horaire normale d'un responsable");
        boolean responsablesChargeHoraireModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Charge horaire normale d'un responsable");
        boolean responsablesChargeHoraireSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Charge horaire normale d'un responsable");
        boolean responsablesChargeHoraireImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Charge horaire normale d'un responsable");

        boolean responsablesPrimeEtRtsAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Prime et retenus sur salaire pour un responsable");
        boolean responsablesPrimeEtRtsAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Prime et retenus sur salaire pour un responsable");
        boolean responsablesPrimeEtRtsModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Prime et retenus sur salaire pour un responsable");
        boolean responsablesPrimeEtRtsSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Prime et retenus sur salaire pour un responsable");
        boolean responsablesPrimeEtRtsImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Prime et retenus sur salaire pour un responsable");
        boolean enseignantGenererBonAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Génération de bon pour un enseignant");
        boolean enseignantGenererBonAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Génération de bon pour un enseignant");
        boolean enseignantGenererBonModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Génération de bon pour un enseignant");
        boolean enseignantGenererBonSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Génération de bon pour un enseignant");
        boolean enseignantGenererBonImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Génération de bon pour un enseignant");


        boolean enseignantRemboursementCreditAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Remboursement du crédit d'un enseignant");
        boolean enseignantRemboursementCreditAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Remboursement du crédit d'un enseignant");
        boolean enseignantRemboursementCreditModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Remboursement du crédit d'un enseignant");
        boolean enseignantRemboursementCreditSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Remboursement du crédit d'un enseignant");
        boolean enseignantRemboursementCreditImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Remboursement du crédit d'un enseignant");

        boolean responsablesGenererBonAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Génération de bon pour un responsable");
        boolean responsablesGenererBonAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Génération de bon pour un responsable");
        boolean responsablesGenererBonModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Génération de bon pour un responsable");
        boolean responsablesGenererBonSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Génération de bon pour un responsable");
        boolean responsablesGenererBonImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Génération de bon pour un responsable");
        boolean responsablesRemboursementCreditAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Remboursement du crédit d'un responsable");
        boolean responsablesRemboursementCreditAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Remboursement du crédit d'un responsable");
        boolean responsablesRemboursementCreditModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Remboursement du crédit d'un responsable");
        boolean responsablesRemboursementCreditSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Remboursement du crédit d'un responsable");
        boolean responsablesRemboursementCreditImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Remboursement du crédit d'un responsable");
        // Grants on action names that none of these calls spell out are still collected in
        // typeAutorisation, but no flag reads them.
        boolean comptabiliteAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Comptabilité");
        boolean comptabiliteAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Comptabilité");
        boolean comptabiliteModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Comptabilité");
        boolean comptabiliteSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Comptabilité");
        boolean comptabiliteImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Comptabilité");
        boolean notesAccess = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[0] + "_Notes");
        boolean notesAjouter = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[1] + "_Notes");
        boolean notesModifier = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[2] + "_Notes");
        boolean notesSupprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[3] + "_Notes");
        boolean notesImprimer = typeAutorisation.containsKey(Constantes.ARRAY_TYPE_AUTORISATION[4] + "_Notes");

        //---------------------- definitions des privilèges -----------------------------//

        //--------------------- privilèges pour les autorisés -------------------------//
        if (Arrays.asList(Constantes.tbl_autorise_level1).contains(ecole_administration_tblManagementEcole))
        {
            // Members of tbl_autorise_level1 get delete rights on most modules, plus modify on fee
            // payments. The four level blocks only assign true, so they add to the map's result
            // and never take a right away.
            scolaritePayementModifier = true;
            scolaritePayementSupprimer = true;
            enseignantSupprimer = true;
            enseignantSalaireBaseSupprimer = true;
            enseignantPayementSalaireSupprimer = true;
            enseignantChargeHoraireSupprimer = true;
            enseignantPrimeEtRtsSupprimer = true;
            apprenantSupprimer = true;
            responsablesSupprimer = true;
            responsablesSalaireBaseSupprimer = true;
            responsablesPayementSalaireSupprimer = true;
            responsablesChargeHoraireSupprimer = true;
            responsablesPrimeEtRtsSupprimer = true;
            enseignantGenererBonSupprimer = true;
            enseignantRemboursementCreditSupprimer = true;
            responsablesGenererBonSupprimer = true;
            comptabiliteSupprimer = true;
        }

        // contains compares with equals, so the management value must match a table entry exactly.
        // A null value matches only if the table holds a null entry.
        if (Arrays.asList(Constantes.tbl_autorise_level2).contains(ecole_administration_tblManagementEcole))
        {
            // Level 2 grants add and modify rights across most modules and opens the school-fee
            // screens.
            apprenantSupprimer = true;
            scolariteAccess = true;
            scolariteFraisAjouter = true;
            scolaritePayementAccess = true;
            enseignantChargeHoraireAjouter = true;
            enseignantChargeHoraireModifier = true;
            enseignantSalaireBaseModifier = true;
            enseignantSalaireBaseAjouter = true;
            enseignantPayementSalaireAjouter = true;
            enseignantPrimeEtRtsAjouter = true;
            enseignantPrimeEtRtsModifier = true;
            responsablesAjouter = true;
            responsablesSalaireBaseAjouter = true;
            responsablesSalaireBaseModifier = true;
            responsablesPayementSalaireAjouter = true;
            responsablesChargeHoraireAjouter = true;
            responsablesChargeHoraireModifier = true;
            responsablesPrimeEtRtsAjouter = true;
            responsablesPrimeEtRtsModifier = true;
            enseignantGenererBonAjouter = true;
            enseignantGenererBonModifier = true;
            enseignantRemboursementCreditAjouter = true;
            enseignantRemboursementCreditModifier = true;
            responsablesGenererBonAjouter = true;
            responsablesGenererBonModifier = true;
            responsablesRemboursementCreditAjouter = true;
            responsablesRemboursementCreditModifier = true;
            comptabiliteAjouter = true;
            comptabiliteModifier = true;
            notesAjouter = true;

            // Outside the loop, only this block raises these two, so a level 2 member is saved as
            // administrator and responsable even with no responsibility rows.
            estadministrateur = true;
            estUnResponsable = true;

        }

        // Example: a value found only in level 3 turns on scolariteAccess, scolariteFraisAjouter
        // and scolaritePayementAccess. Every other flag keeps what the map decided.
        if (Arrays.asList(Constantes.tbl_autorise_level3).contains(ecole_administration_tblManagementEcole))
        {
            scolariteAccess = true;
            scolariteFraisAjouter = true;
            scolaritePayementAccess = true;
        }

        // The blocks are independent ifs, not else-if, so a value listed in several level tables
        // receives the union of their grants.
        if (Arrays.asList(Constantes.tbl_autorise_level4).contains(ecole_administration_tblManagementEcole))
        {
            // Level 4 grants access, add, modify and print rights on the everyday screens. It
            // grants no delete right, and it repeats the three school-fee flags that levels 2 and
            // 3 set.
            enseignantSalaireBaseAccess = true;
            enseignantImprimer = true;
            enseignantModifier = true;
            enseignantAjouter = true;
            responsablesAccess = true;
            responsablesSalaireBaseAccess = true;
            responsablesPayementSalaireAccess = true;
            responsablesModifier = true;
            responsablesImprimer = true;
            responsablesPayementSalaireImprimer = true;
            enseignantAccess = true;
            enseignantPayementSalaireAccess = true;
            apprenantAjouter = true;
            apprenantModifier = true;
            apprenantVoir = true;
            enseignantPayementSalaireImprimer = true;
            scolaritePayementImprimer = true;
            enseignantGenererBonAccess = true;
            enseignantGenererBonImprimer = true;
            enseignantRemboursementCreditImprimer = true;
            responsablesGenererBonAccess = true;
            responsablesGenererBonImprimer = true;
            responsablesRemboursementCreditImprimer = true;
            responsablesPrimeEtRtsImprimer = true;
            comptabiliteAccess = true;
            comptabiliteImprimer = true;
            scolaritePayementAjouter = true;
            scolariteAccess = true;
            scolariteFraisAjouter = true;
            scolaritePayementAccess = true;
            notesImprimer = true;
        }

        // SI ON A CONNECTE L'UTILISATEUR RENTRER LES DONNEES DANS SA CLE D'OBJET
        editor.putBoolean(key_scolariteAccess, scolariteAccess);
        // Flags are put whether true or false, so a right that has been withdrawn overwrites the
        // old true value on the next save.
        editor.putBoolean(key_scolariteFraisAjouter, scolariteFraisAjouter);
        editor.putBoolean(key_scolaritePayementAccess, scolaritePayementAccess);
        editor.putBoolean(key_scolaritePayementAjouter, scolaritePayementAjouter);
        editor.putBoolean(key_scolaritePayementModifier, scolaritePayementModifier);
        editor.putBoolean(key_scolaritePayementSupprimer, scolaritePayementSupprimer);
        editor.putBoolean(key_scolaritePayementImprimer, scolaritePayementImprimer);
        editor.putBoolean(key_apprenantVoir, apprenantVoir);
        editor.putBoolean(key_apprenantAjouter, apprenantAjouter);
        editor.putBoolean(key_apprenantModifier, apprenantModifier);
        editor.putBoolean(key_apprenantSupprimer, apprenantSupprimer);
        editor.putBoolean(key_enseignantAccess, enseignantAccess);
        editor.putBoolean(key_enseignantAjouter, enseignantAjouter);
        editor.putBoolean(key_enseignantModifier, enseignantModifier);
        editor.putBoolean(key_enseignantSupprimer, enseignantSupprimer);
        editor.putBoolean(key_enseignantImprimer, enseignantImprimer);
        editor.putBoolean(key_enseignantPayementSalaireAccess, enseignantPayementSalaireAccess);
        editor.putBoolean(key_enseignantPayementSalaireAjouter, enseignantPayementSalaireAjouter);
        editor.putBoolean(key_enseignantPayementSalaireModifier, enseignantPayementSalaireModifier);
        editor.putBoolean(key_enseignantPayementSalaireSupprimer, enseignantPayementSalaireSupprimer);
        editor.putBoolean(key_enseignantPayementSalaireImprimer, enseignantPayementSalaireImprimer);
        editor.putBoolean(key_enseignantSalaireBaseAccess, enseignantSalaireBaseAccess);
        editor.putBoolean(key_enseignantSalaireBaseAjouter, enseignantSalaireBaseAjouter);
        editor.putBoolean(key_enseignantSalaireBaseModifier, enseignantSalaireBaseModifier);
        editor.putBoolean(key_enseignantSalaireBaseSupprimer, enseignantSalaireBaseSupprimer);
        editor.putBoolean(key_enseignantSalaireBaseImprimer, enseignantSalaireBaseImprimer);
        editor.putBoolean(key_enseignantChargeHoraireAccess, enseignantChargeHoraireAccess);
        editor.putBoolean(key_enseignantChargeHoraireAjouter, enseignantChargeHoraireAjouter);
        editor.putBoolean(key_enseignantChargeHoraireModifier, enseignantChargeHoraireModifier);
        editor.putBoolean(key_enseignantChargeHoraireImprimer, enseignantChargeHoraireImprimer);
        editor.putBoolean(key_enseignantChargeHoraireSupprimer, enseignantChargeHoraireSupprimer);
        editor.putBoolean(key_enseignantPrimeEtRtsAccess, enseignantPrimeEtRtsAccess);
        editor.putBoolean(key_enseignantPrimeEtRtsAjouter, enseignantPrimeEtRtsAjouter);
        editor.putBoolean(key_enseignantPrimeEtRtsModifier, enseignantPrimeEtRtsModifier);
        editor.putBoolean(key_enseignantPrimeEtRtsImprimer, enseignantPrimeEtRtsImprimer);
        editor.putBoolean(key_enseignantPrimeEtRtsSupprimer, enseignantPrimeEtRtsSupprimer);
        editor.putBoolean(key_responsablesAccess, responsablesAccess);
        editor.putBoolean(key_responsablesAjouter, responsablesAjouter);
        editor.putBoolean(key_responsablesModifier, responsablesModifier);
        editor.putBoolean(key_responsablesSupprimer, responsablesSupprimer);
        editor.putBoolean(key_responsablesImprimer, responsablesImprimer);
        editor.putBoolean(key_responsablesSalaireBaseAccess, responsablesSalaireBaseAccess);
        editor.putBoolean(key_responsablesSalaireBaseAjouter, responsablesSalaireBaseAjouter);
        editor.putBoolean(key_responsablesSalaireBaseModifier, responsablesSalaireBaseModifier);
        editor.putBoolean(key_responsablesSalaireBaseSupprimer, responsablesSalaireBaseSupprimer);
        editor.putBoolean(key_responsablesSalaireBaseImprimer, responsablesSalaireBaseImprimer);
        editor.putBoolean(key_responsablesPayementSalaireAccess, responsablesPayementSalaireAccess);
        editor.putBoolean(key_responsablesPayementSalaireAjouter, responsablesPayementSalaireAjouter);
        editor.putBoolean(key_responsablesPayementSalaireModifier, responsablesPayementSalaireModifier);
        editor.putBoolean(key_responsablesPayementSalaireSupprimer, responsablesPayementSalaireSupprimer);
        editor.putBoolean(key_responsablesPayementSalaireImprimer, responsablesPayementSalaireImprimer);
        editor.putBoolean(key_responsablesChargeHoraireAccess, responsablesChargeHoraireAccess);
        editor.putBoolean(key_responsablesChargeHoraireAjouter, responsablesChargeHoraireAjouter);
        editor.putBoolean(key_responsablesChargeHoraireModifier, responsablesChargeHoraireModifier);
        editor.putBoolean(key_responsablesChargeHoraireSupprimer, responsablesChargeHoraireSupprimer);
        editor.putBoolean(key_responsablesChargeHoraireImprimer, responsablesChargeHoraireImprimer);
        editor.putBoolean(key_responsablesPrimeEtRtsAccess, responsablesPrimeEtRtsAccess);
        editor.putBoolean(key_responsablesPrimeEtRtsAjouter, responsablesPrimeEtRtsAjouter);
        editor.putBoolean(key_responsablesPrimeEtRtsModifier, responsablesPrimeEtRtsModifier);
        editor.putBoolean(key_responsablesPrimeEtRtsSupprimer, responsablesPrimeEtRtsSupprimer);
        editor.putBoolean(key_responsablesPrimeEtRtsImprimer, responsablesPrimeEtRtsImprimer);

        // These puts only stage values in the shared editor. Nothing reaches the file until the
        // commit at the end.
        editor.putBoolean(key_enseignantGenererBonAccess, enseignantGenererBonAccess);
        editor.putBoolean(key_enseignantGenererBonAjouter, enseignantGenererBonAjouter);
        editor.putBoolean(key_enseignantGenererBonModifier, enseignantGenererBonModifier);
        editor.putBoolean(key_enseignantGenererBonSupprimer, enseignantGenererBonSupprimer);
        editor.putBoolean(key_enseignantGenererBonImprimer, enseignantGenererBonImprimer);
        editor.putBoolean(key_enseignantRemboursementCreditAccess, enseignantRemboursementCreditAccess);
        editor.putBoolean(key_enseignantRemboursementCreditAjouter, enseignantRemboursementCreditAjouter);
        editor.putBoolean(key_enseignantRemboursementCreditModifier, enseignantRemboursementCreditModifier);
        editor.putBoolean(key_enseignantRemboursementCreditSupprimer, enseignantRemboursementCreditSupprimer);
        editor.putBoolean(key_enseignantRemboursementCreditImprimer, enseignantRemboursementCreditImprimer);

        editor.putBoolean(key_responsablesGenererBonAccess, responsablesGenererBonAccess);
        editor.putBoolean(key_responsablesGenererBonAjouter, responsablesGenererBonAjouter);
        editor.putBoolean(key_responsablesGenererBonModifier, responsablesGenererBonModifier);
        editor.putBoolean(key_responsablesGenererBonSupprimer, responsablesGenererBonSupprimer);
        editor.putBoolean(key_responsablesGenererBonImprimer, responsablesGenererBonImprimer);
        editor.putBoolean(key_responsablesRemboursementCreditAccess, responsablesRemboursementCreditAccess);
        editor.putBoolean(key_responsablesRemboursementCreditAjouter, responsablesRemboursementCreditAjouter);
        editor.putBoolean(key_responsablesRemboursementCreditModifier, responsablesRemboursementCreditModifier);
        editor.putBoolean(key_responsablesRemboursementCreditSupprimer, responsablesRemboursementCreditSupprimer);
        editor.putBoolean(key_responsablesRemboursementCreditImprimer, responsablesRemboursementCreditImprimer);

        editor.putBoolean(key_comptabiliteAccess, comptabiliteAccess);
        editor.putBoolean(key_comptabiliteAjouter, comptabiliteAjouter);
        editor.putBoolean(key_comptabiliteModifier, comptabiliteModifier);
        editor.putBoolean(key_comptabiliteSupprimer, comptabiliteSupprimer);
        editor.putBoolean(key_comptabiliteImprimer, comptabiliteImprimer);
        editor.putBoolean(key_notesAccess, notesAccess);
        editor.putBoolean(key_notesAjouter, notesAjouter);
        editor.putBoolean(key_notesModifier, notesModifier);
        editor.putBoolean(key_notesSupprimer, notesSupprimer);
        editor.putBoolean(key_notesImprimer, notesImprimer);

        // The local estadministrateur is saved under key_estAdministrateur, which checkDroit loads
        // into the field estAdministrateur.
        editor.putBoolean(key_estUnResponsable, estUnResponsable);
        editor.putBoolean(key_estAdministrateur, estadministrateur);
        // One synchronous commit writes the whole batch. The lookups that can throw all run before
        // the first put, so a failed call leaves the saved flags untouched.
        editor.commit();
    }

    /**
     * Copies the flags saved by setDroit into the public fields, reading false for any key never
     * saved. It leaves IS_LOGGEDING and IS_TELRATRO_ADMIN alone; those need checkLoggedIn.
     */
    public void checkDroit()
    {
        // Each read is independent, so the order of these assignments has no effect. Only the key
        // each one uses must match the key used when the flag was saved.
        estUnResponsable = pref.getBoolean(key_estUnResponsable, false);
        estAdministrateur = pref.getBoolean(key_estAdministrateur, false);
        scolariteAccess = pref.getBoolean(key_scolariteAccess, false);
        scolariteFraisAjouter = pref.getBoolean(key_scolariteFraisAjouter, false);
        scolaritePayementAccess = pref.getBoolean(key_scolaritePayementAccess, false);
        scolaritePayementAjouter = pref.getBoolean(key_scolaritePayementAjouter, false);
        scolaritePayementModifier = pref.getBoolean(key_scolaritePayementModifier, false);
        scolaritePayementSupprimer = pref.getBoolean(key_scolaritePayementSupprimer, false);
        scolaritePayementImprimer = pref.getBoolean(key_scolaritePayementImprimer, false);
        apprenantVoir = pref.getBoolean(key_apprenantVoir, false);
        apprenantAjouter = pref.getBoolean(key_apprenantAjouter, false);
        apprenantModifier = pref.getBoolean(key_apprenantModifier, false);
        apprenantSupprimer = pref.getBoolean(key_apprenantSupprimer, false);
        enseignantAccess = pref.getBoolean(key_enseignantAccess, false);
        enseignantAjouter = pref.getBoolean(key_enseignantAjouter, false);
        enseignantModifier = pref.getBoolean(key_enseignantModifier, false);
        enseignantSupprimer = pref.getBoolean(key_enseignantSupprimer, false);
        enseignantImprimer = pref.getBoolean(key_enseignantImprimer, false);
        enseignantPayementSalaireAccess = pref.getBoolean(key_enseignantPayementSalaireAccess, false);
        enseignantPayementSalaireAjouter = pref.getBoolean(key_enseignantPayementSalaireAjouter, false);
        enseignantPayementSalaireModifier = pref.getBoolean(key_enseignantPayementSalaireModifier, false);
        enseignantPayementSalaireSupprimer = pref.getBoolean(key_enseignantPayementSalaireSupprimer, false);
        enseignantPayementSalaireImprimer = pref.getBoolean(key_enseignantPayementSalaireImprimer, false);
        enseignantSalaireBaseAccess = pref.getBoolean(key_enseignantSalaireBaseAccess, false);
        enseignantSalaireBaseAjouter = pref.getBoolean(key_enseignantSalaireBaseAjouter, false);
        enseignantSalaireBaseModifier = pref.getBoolean(key_enseignantSalaireBaseModifier, false);
        enseignantSalaireBaseSupprimer = pref.getBoolean(key_enseignantSalaireBaseSupprimer, false);
        enseignantSalaireBaseImprimer = pref.getBoolean(key_enseignantSalaireBaseImprimer, false);
        // These five reads use the charge-horaire constants, the same ones setDroit writes with.
        // The stored names are those constants' values, not the field names.
        enseignantChargeHoraireAccess = pref.getBoolean(key_enseignantChargeHoraireAccess, false);
        enseignantChargeHoraireAjouter = pref.getBoolean(key_enseignantChargeHoraireAjouter, false);
        enseignantChargeHoraireModifier = pref.getBoolean(key_enseignantChargeHoraireModifier, false);
        enseignantChargeHoraireImprimer = pref.getBoolean(key_enseignantChargeHoraireImprimer, false);
        enseignantChargeHoraireSupprimer = pref.getBoolean(key_enseignantChargeHoraireSupprimer, false);
        enseignantPrimeEtRtsAccess = pref.getBoolean(key_enseignantPrimeEtRtsAccess, false);
        enseignantPrimeEtRtsAjouter = pref.getBoolean(key_enseignantPrimeEtRtsAjouter, false);
        enseignantPrimeEtRtsModifier = pref.getBoolean(key_enseignantPrimeEtRtsModifier, false);
        enseignantPrimeEtRtsImprimer = pref.getBoolean(key_enseignantPrimeEtRtsImprimer, false);
        enseignantPrimeEtRtsSupprimer = pref.getBoolean(key_enseignantPrimeEtRtsSupprimer, false);
        responsablesAccess = pref.getBoolean(key_responsablesAccess, false);
        responsablesAjouter = pref.getBoolean(key_responsablesAjouter, false);
        responsablesModifier = pref.getBoolean(key_responsablesModifier, false);
        responsablesImprimer = pref.getBoolean(key_responsablesImprimer, false);
        responsablesSupprimer = pref.getBoolean(key_responsablesSupprimer, false);
        responsablesSalaireBaseAccess = pref.getBoolean(key_responsablesSalaireBaseAccess, false);
        responsablesSalaireBaseAjouter = pref.getBoolean(key_responsablesSalaireBaseAjouter, false);
        responsablesSalaireBaseModifier = pref.getBoolean(key_responsablesSalaireBaseModifier, false);
        responsablesSalaireBaseImprimer = pref.getBoolean(key_responsablesSalaireBaseImprimer, false);
        responsablesSalaireBaseSupprimer = pref.getBoolean(key_responsablesSalaireBaseSupprimer, false);
        responsablesPayementSalaireAccess = pref.getBoolean(key_responsablesPayementSalaireAccess, false);
        responsablesPayementSalaireAjouter = pref.getBoolean(key_responsablesPayementSalaireAjouter, false);
        responsablesPayementSalaireModifier = pref.getBoolean(key_responsablesPayementSalaireModifier, false);
        responsablesPayementSalaireImprimer = pref.getBoolean(key_responsablesPayementSalaireImprimer, false);
        responsablesPayementSalaireSupprimer = pref.getBoolean(key_responsablesPayementSalaireSupprimer, false);
        responsablesChargeHoraireAccess = pref.getBoolean(key_responsablesChargeHoraireAccess, false);
        responsablesChargeHoraireAjouter = pref.getBoolean(key_responsablesChargeHoraireAjouter, false);
        responsablesChargeHoraireModifier = pref.getBoolean(key_responsablesChargeHoraireModifier, false);
        responsablesChargeHoraireImprimer = pref.getBoolean(key_responsablesChargeHoraireImprimer, false);
        responsablesChargeHoraireSupprimer = pref.getBoolean(key_responsablesChargeHoraireSupprimer, false);
        responsablesPrimeEtRtsAccess = pref.getBoolean(key_responsablesPrimeEtRtsAccess, false);
        responsablesPrimeEtRtsAjouter = pref.getBoolean(key_responsablesPrimeEtRtsAjouter, false);
        responsablesPrimeEtRtsModifier = pref.getBoolean(key_responsablesPrimeEtRtsModifier, false);
        responsablesPrimeEtRtsImprimer = pref.getBoolean(key_responsablesPrimeEtRtsImprimer, false);
        responsablesPrimeEtRtsSupprimer = pref.getBoolean(key_responsablesPrimeEtRtsSupprimer, false);

        // The voucher and credit groups are read just like the earlier ones. A group dropped from
        // setDroit's puts would simply read false here.
        enseignantGenererBonAccess = pref.getBoolean(key_enseignantGenererBonAccess, false);
        enseignantGenererBonAjouter = pref.getBoolean(key_enseignantGenererBonAjouter, false);
        enseignantGenererBonModifier = pref.getBoolean(key_enseignantGenererBonModifier, false);
        enseignantGenererBonSupprimer = pref.getBoolean(key_enseignantGenererBonSupprimer, false);
        enseignantGenererBonImprimer = pref.getBoolean(key_enseignantGenererBonImprimer, false);

        enseignantRemboursementCreditAccess = pref.getBoolean(key_enseignantRemboursementCreditAccess, false);
        enseignantRemboursementCreditAjouter = pref.getBoolean(key_enseignantRemboursementCreditAjouter, false);
        enseignantRemboursementCreditModifier = pref.getBoolean(key_enseignantRemboursementCreditModifier, false);
        enseignantRemboursementCreditImprimer = pref.getBoolean(key_enseignantRemboursementCreditImprimer, false);
        enseignantRemboursementCreditSupprimer = pref.getBoolean(key_enseignantRemboursementCreditSupprimer, false);

        responsablesGenererBonAccess = pref.getBoolean(key_responsablesGenererBonAccess, false);
        responsablesGenererBonAjouter = pref.getBoolean(key_responsablesGenererBonAjouter, false);
        responsablesGenererBonModifier = pref.getBoolean(key_responsablesGenererBonModifier, false);
        responsablesGenererBonImprimer = pref.getBoolean(key_responsablesGenererBonImprimer, false);
        responsablesGenererBonSupprimer = pref.getBoolean(key_responsablesGenererBonSupprimer, false);


        responsablesRemboursementCreditAccess = pref.getBoolean(key_responsablesRemboursementCreditAccess, false);
        responsablesRemboursementCreditAjouter = pref.getBoolean(key_responsablesRemboursementCreditAjouter, false);
        responsablesRemboursementCreditModifier = pref.getBoolean(key_responsablesRemboursementCreditModifier, false);
        responsablesRemboursementCreditImprimer = pref.getBoolean(key_responsablesRemboursementCreditImprimer, false);
        responsablesRemboursementCreditSupprimer = pref.getBoolean(key_responsablesRemboursementCreditSupprimer, false);


        // Comptabilité and Notes are the last groups; both read all five flags with a false
        // default.
        comptabiliteAccess = pref.getBoolean(key_comptabiliteAccess, false);
        comptabiliteAjouter = pref.getBoolean(key_comptabiliteAjouter, false);
        comptabiliteModifier = pref.getBoolean(key_comptabiliteModifier, false);
        comptabiliteImprimer = pref.getBoolean(key_comptabiliteImprimer, false);
        comptabiliteSupprimer = pref.getBoolean(key_comptabiliteSupprimer, false);

        notesAccess = pref.getBoolean(key_notesAccess, false);
        notesAjouter = pref.getBoolean(key_notesAjouter, false);
        notesModifier = pref.getBoolean(key_notesModifier, false);
        notesImprimer = pref.getBoolean(key_notesImprimer, false);
        notesSupprimer = pref.getBoolean(key_notesSupprimer, false);
    }


    //----------------- les clles -------------------------------------------------------------------------------------
    //-----------------------------------
    public static final String key_estUnResponsable = "estUnResponsable";
    /**
     * These strings are the names inside the preferences file. Changing one makes checkDroit read
     * false for that flag until setDroit saves again under the new name.
     */
    public static final String key_estAdministrateur = "estAdministrateur";
    /**
     * All these keys share one file with the login and admin-level keys, so each text must be
     * unique. Two constants with the same text would make both flags read whichever value was
     * written last.
     */
    public static final String key_scolariteAccess = "scolariteAccess";
    public static final String key_scolariteFraisAjouter = "scolariteFraisAjouter";
    public static final String key_scolaritePayementAccess = "scolaritePayementAccess";
    public static final String key_scolaritePayementAjouter = "scolaritePayementAjouter";
    public static final String key_scolaritePayementModifier = "scolaritePayementModifier";
    public static final String key_scolaritePayementSupprimer = "scolaritePayementSupprimer";
    public static final String key_scolaritePayementImprimer = "scolaritePayementImprimer";

    //-----------------
    public static final String key_apprenantVoir = "apprenantVoir";
    /**
     * Four apprenant keys, matching the four apprenant flags; there is no print key for this
     * group.
     */
    public static final String key_apprenantAjouter = "apprenantAjouter";
    public static final String key_apprenantModifier = "apprenantModifier";
    public static final String key_apprenantSupprimer = "apprenantSupprimer";

    //-----------------
    public static final String key_enseignantAccess = "enseignantAccess";
    /**
     * Teacher keys. Each group from here on has five keys, one for each of Access, Ajouter,
     * Modifier, Supprimer and Imprimer.
     */
    public static final String key_enseignantAjouter = "enseignantAjouter";
    public static final String key_enseignantModifier = "enseignantModifier";
    public static final String key_enseignantSupprimer = "enseignantSupprimer";
    public static final String key_enseignantImprimer = "enseignantImprimer";

    //-----------------
    public static final String key_enseignantPayementSalaireAccess = "enseignantPayementSalaireAccess";
    /**
     * Keys for teacher salary payments, written by setDroit and read by checkDroit under these
     * exact texts.
     */
    public static final String key_enseignantPayementSalaireAjouter = "enseignantPayementSalaireAjouter";
    public static final String key_enseignantPayementSalaireModifier = "enseignantPayementSalaireModifier";
    public static final String key_enseignantPayementSalaireSupprimer = "enseignantPayementSalaireSupprimer";
    public static final String key_enseignantPayementSalaireImprimer = "enseignantPayementSalaireImprimer";

    //------------------
    public static final String key_enseignantSalaireBaseAccess = "enseignantSalaireBaseAccess";
    /**
     * Keys for the teachers' base-salary flags.
     */
    public static final String key_enseignantSalaireBaseAjouter = "enseignantSalaireBaseAjouter";
    public static final String key_enseignantSalaireBaseModifier = "enseignantSalaireBaseModifier";
    public static final String key_enseignantSalaireBaseSupprimer = "enseignantSalaireBaseSupprimer";
    public static final String key_enseignantSalaireBaseImprimer = "enseignantSalaireBaseImprimer";

    //------------------
    public static final String key_enseignantChargeHoraireAccess = "enseignantCharheHoraireAccess";
    /**
     * setDroit and checkDroit both reach these five only through the constants, so whatever text
     * the constants hold is what the file contains.
     */
    public static final String key_enseignantChargeHoraireAjouter = "key_enseignantCharheHoraireAjouter";
    public static final String key_enseignantChargeHoraireModifier = "enseignantCharheHoraireModifier";
    public static final String key_enseignantChargeHoraireSupprimer = "enseignantCharheHoraireSupprimer";
    public static final String key_enseignantChargeHoraireImprimer = "enseignantCharheHoraireImprimer";


    //-----------------
    public static final String key_enseignantPrimeEtRtsAccess = "enseignantPrimeEtRtsAccess";
    /**
     * Keys for the teachers' bonus and deduction flags; the constants run Imprimer before
     * Supprimer, which has no effect on storage.
     */
    public static final String key_enseignantPrimeEtRtsAjouter = "enseignantPrimeEtRtsAjouter";
    public static final String key_enseignantPrimeEtRtsModifier = "enseignantPrimeEtRtsModifier";
    public static final String key_enseignantPrimeEtRtsImprimer = "enseignantPrimeEtRtsImprimer";
    public static final String key_enseignantPrimeEtRtsSupprimer = "enseignantPrimeEtRtsSupprimer";

    //------------------
    public static final String key_responsablesAccess = "responsablesAccess";
    /**
     * Keys for the responsables group flags.
     */
    public static final String key_responsablesAjouter = "responsablesAjouter";
    public static final String key_responsablesModifier = "responsablesModifier";
    public static final String key_responsablesImprimer = "responsablesImprimer";
    public static final String key_responsablesSupprimer = "responsablesSupprimer";

    //----------------------
    public static final String key_responsablesSalaireBaseAccess = "responsablesSalaireBaseAccess";
    /**
     * Keys for the responsables' base-salary flags.
     */
    public static final String key_responsablesSalaireBaseAjouter = "responsablesSalaireBaseAjouter";
    public static final String key_responsablesSalaireBaseModifier = "responsablesSalaireBaseModifier";
    public static final String key_responsablesSalaireBaseSupprimer = "responsablesSalaireBaseSupprimer";
    public static final String key_responsablesSalaireBaseImprimer = "responsablesSalaireBaseImprimer";

    //---------------------
    public static final String key_responsablesPayementSalaireAccess = "responsablesPayementSalaireAccess";
    /**
     * Keys for the responsables' salary-payment flags.
     */
    public static final String key_responsablesPayementSalaireAjouter = "responsablesPayementSalaireAjouter";
    public static final String key_responsablesPayementSalaireModifier = "responsablesPayementSalaireModifier";
    public static final String key_responsablesPayementSalaireSupprimer = "responsablesPayementSalaireSupprimer";
    public static final String key_responsablesPayementSalaireImprimer = "responsablesPayementSalaireImprimer";

    //---------------------
    public static final String key_responsablesChargeHoraireAccess = "responsablesChargeHoraireAccess";
    /**
     * Keys for the responsables' charge-horaire flags.
     */
    public static final String key_responsablesChargeHoraireAjouter = "responsablesChargeHoraireAjouter";
    public static final String key_responsablesChargeHoraireModifier = "responsablesChargeHoraireModifier";
    public static final String key_responsablesChargeHoraireSupprimer = "responsablesChargeHoraireSupprimer";
    public static final String key_responsablesChargeHoraireImprimer = "responsablesChargeHoraireImprimer";

    //--------------------
    public static final String key_responsablesPrimeEtRtsAccess = "responsablesPrimeEtRtsAccess";
    /**
     * Keys for the responsables' bonus and deduction flags.
     */
    public static final String key_responsablesPrimeEtRtsAjouter = "responsablesPrimeEtRtsAjouter";
    public static final String key_responsablesPrimeEtRtsModifier = "responsablesPrimeEtRtsModifier";
    public static final String key_responsablesPrimeEtRtsSupprimer = "responsablesPrimeEtRtsSupprimer";
    public static final String key_responsablesPrimeEtRtsImprimer = "responsablesPrimeEtRtsImprimer";


    //--------------------------------------
    public static final String key_enseignantGenererBonAccess = "enseignantGenererBonAccess";
    /**
     * Keys for the teacher voucher-generation flags.
     */
    public static final String key_enseignantGenererBonAjouter = "enseignantGenererBonAjouter";
    public static final String key_enseignantGenererBonModifier = "enseignantGenererBonModifier";
    public static final String key_enseignantGenererBonSupprimer = "enseignantGenererBonSupprimer";
    public static final String key_enseignantGenererBonImprimer = "enseignantGenererBonImprimer";

    //--------------------
    public static final String key_enseignantRemboursementCreditAccess = "enseignantRemboursementCreditAccess";
    /**
     * Keys for the teacher credit-repayment flags.
     */
    public static final String key_enseignantRemboursementCreditAjouter = "enseignantRemboursementCreditAjouter";
    public static final String key_enseignantRemboursementCreditModifier = "enseignantRemboursementCreditModifier";
    public static final String key_enseignantRemboursementCreditSupprimer = "enseignantRemboursementCreditSupprimer";
    public static final String key_enseignantRemboursementCreditImprimer = "enseignantRemboursementCreditImprimer";
    //--------------------
    public static final String key_responsablesGenererBonAccess = "responsablesGenererBonAccess";
    /**
     * Keys for the responsable voucher-generation flags.
     */
    public static final String key_responsablesGenererBonAjouter = "responsablesGenererBonAjouter";
    public static final String key_responsablesGenererBonModifier = "responsablesGenererBonModifier";
    public static final String key_responsablesGenererBonSupprimer = "responsablesGenererBonSupprimer";
    public static final String key_responsablesGenererBonImprimer = "responsablesGenererBonImprimer";

    //--------------------
    public static final String key_responsablesRemboursementCreditAccess = "responsablesRemboursementCreditAccess";
    /**
     * Keys for the responsable credit-repayment flags.
     */
    public static final String key_responsablesRemboursementCreditAjouter = "responsablesRemboursementCreditAjouter";
    public static final String key_responsablesRemboursementCreditModifier = "responsablesRemboursementCreditModifier";
    public static final String key_responsablesRemboursementCreditSupprimer = "responsablesRemboursementCreditSupprimer";
    public static final String key_responsablesRemboursementCreditImprimer = "responsablesRemboursementCreditImprimer";

    //--------------------
    public static final String key_comptabiliteAccess = "comptabiliteAccess";
    /**
     * Keys for the accounting flags.
     */
    public static final String key_comptabiliteAjouter = "comptabiliteAjouter";
    public static final String key_comptabiliteModifier = "comptabiliteModifier";
    public static final String key_comptabiliteSupprimer = "comptabiliteSupprimer";
    public static final String key_comptabiliteImprimer = "comptabiliteImprimer";

    //--------------------
    public static final String key_notesAccess = "notesAccess";
    /**
     * Notes keys close the set. A new permission needs a public field, a local computed in
     * setDroit, a put there, a get in checkDroit and a key here, all kept in step.
     */
    public static final String key_notesAjouter = "notesAjouter";
    public static final String key_notesModifier = "notesModifier";
    public static final String key_notesSupprimer = "notesSupprimer";
    public static final String key_notesImprimer = "notesImprimer";
}
