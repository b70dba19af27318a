/*
 * Gathers shared constants as public static fields plus two small helpers: request codes, fixed
 * keys and level names, profile label lists, ordered permission lists, lookup maps from SQL column
 * definitions to HTML input types and to Android InputType values, file format tables, colour and
 * view-id arrays, and a default school record. The only methods, moisScolaire and
 * moisScolaire_ang, return one of two ten-entry month lists depending on their argument.
 */
package com.telratro.magoemonecole.auther;

import android.text.InputType;

import com.telratro.magoemonecole.R;

import java.util.HashMap;

public class Constantes {

    /**
     * Android hands these codes back to the permission and activity-result callbacks, so each has
     * to differ from any other request code used on the same screen.
     */
    public static final int MY_CAMERA_PERMISSION_CODE = 100;
    public static final int CAMERA_REQUEST = 1888;

    public static String KEY_SCOLARITE = "Scolarité";//ne pas changer
    public static String KEY_PEDAGOGIE = "annale";//ne pas changer
    public static String KEY_BADGE = "Badge";//ne pas changer

    public static String typeEnonceeExos_annale = "annale";//ne pas changer
    public static String typeEnonceeExos_Exercice = "Exercice";
    public static String typeEnonceeExos_Devoir = "Devoir";
    public static String sourceEnonceeExos_ecole = "Ecoles";//ne pas changer
    public static String sourceEnonceeExos_miseNiveau = "Mise à niveau";//ne pas changer

    /**
     * Same text as the level that appreciation in CircleTransform compares against,
     * case-insensitively, to choose its separate grading scale.
     */
    public static String MATERNELLE = "Maternelle";//ne pas changer
    public static String PRIMAIRE = "Primaire";//ne pas changer
    public static String COLLEGE = "Collège";//ne pas changer
    /**
     * Each profile appears in several capitalisations, so exact string matches succeed for any of
     * the stored spellings; the list holds 15 entries.
     */
    public static String[] ARRAY_PROFIL_LYCEE = {"Séries Littéraires", "Séries littéraires", "séries littéraires", "Séries Scientifiques", "Séries scientifiques", "séries scientifiques", "Série Littéraire", "Série littéraire", "série littéraire", "Série Scientifique", "Série scientifique", "série scientifique", "Sciences Expérimentales", "Sciences Mathématiques", "Sciences Sociales"};
    /**
     * The same 15 entries as ARRAY_PROFIL_LYCEE with Collège added first, so the two lists have to
     * be edited together.
     */
    public static String[] ARRAY_PROFIL_SECONDAIRE = {"Collège", "Séries Littéraires", "Séries littéraires", "séries littéraires", "Séries Scientifiques", "Séries scientifiques", "séries scientifiques", "Série Littéraire", "Série littéraire", "série littéraire", "Série Scientifique", "Série scientifique", "série scientifique", "Sciences Expérimentales", "Sciences Mathématiques", "Sciences Sociales"};
    public static String[] ARRAY_PROFIL_NOT_USED = {"Garderie", "Maternelle", "Primaire", "Primary", "Collège"};
    public static String ENSEIGNEMENT_PRE_UNIVERSITAIRE = "Enseignement pré-universitaire";//ne pas changer
    public static String ENSEIGNEMENT_SUPERIEUR = "Enseignement supérieur";//ne pas changer
    public static String ENSEIGNEMENT_TECHNIQUE_PROFESSIONNEL = "Enseignement technique et professionnel";//ne pas changer

    /**
     * Four literal strings, a blank, a single space, a zero and the text null; a real null
     * reference has to be checked separately.
     */
    public static String[] INVALID_VALUES = {"", " ", "0", "null"};

    public static String COULEUR_GRIS_CLAIR = "#DAD8D9";
    public static String COULEUR_VERT_CLAIR = "#00C853";
    public static String COULEUR_VERT_CLAIR_2 = "#26ae90";

    /**
     * Each level repeats every entry of the level before it and may add more; levels 3 and 4 hold
     * identical entries.
     */
    public static String[] tbl_autorise_level1 = {"1"};
    public static String[] tbl_autorise_level2 = {"1", "193"};
    public static String[] tbl_autorise_level3 = {"1", "193", "1070", "5125"};
    public static String[] tbl_autorise_level4 = {"1", "193", "1070", "5125"};
    public static String[] tbl_autorise_level5 = {"1", "193", "1070", "5125", "1354"};
    public static String[] ARRAY_TYPE_AUTORISATION = {"Voir", "Ajouter", "Modifier", "Supprimer", "Imprimer"};

    /**
     * Double-brace initialisation creates an anonymous HashMap subclass; a name not listed here
     * yields null from get.
     */
    public static HashMap<String, String> LIST_LABEL_SHORT = new HashMap<String, String>() {{
        put("Instrumentation et Mesures Physiques", "IMP");
        put("Conception et Fabrication Mécanique", "CFM");
        put("Technologie des Equipements Biomédicaux", "TEB");
        put("Génie Informatique", "Génie Info");
        put("Technique de Laboratoire: Laboratoire de Chimie", "Labo Chimie");
        put("Technique de Laboratoire: Laboratoire de Biologie", "Labo Biologie");
    }};
    /**
     * Keys are whole column definitions including the trailing comma, so a lookup needs the exact
     * text; DATETIME NOT NULL is stored both with and without the comma so a definition lacking it
     * still matches. Values are HTML input type names.
     */
    public static HashMap<String, String> LIST_INPUT_TYPE = new HashMap<String, String>() {{
        put("INT(11) UNSIGNED AUTO_INCREMENT PRIMARY KEY,", "number");
        put("INT(11) NOT NULL,", "number");
        put("BIGINT(20) UNSIGNED AUTO_INCREMENT PRIMARY KEY,", "number");
        put("BIGINT(20) NOT NULL,", "number");
        put("DOUBLE NOT NULL,", "number");
        put("FLOAT NOT NULL,", "number");
        put("YEAR(4) NOT NULL,", "number");
        put("VARCHAR(255) NOT NULL,", "text");
        put("TEXT NOT NULL,", "text");
        put("LONGTEXT NOT NULL,", "text");
        put("DATE NOT NULL,", "date");
        put("DATETIME NOT NULL,", "datetime-local");
        put("DATETIME NOT NULL", "datetime-local");
        put("TIME NOT NULL,", "time");
    }};
    /**
     * Same keys as LIST_INPUT_TYPE except YEAR(4) NOT NULL, so a lookup for that definition
     * returns null here, and unboxing that null to int throws. Values are InputType constants,
     * some combined with flags by bitwise OR.
     */
    public static HashMap<String, Integer> LIST_INPUT_TYPE_CLASS = new HashMap<String, Integer>() {{
        put("INT(11) UNSIGNED AUTO_INCREMENT PRIMARY KEY,", InputType.TYPE_CLASS_NUMBER);
        put("BIGINT(20) UNSIGNED AUTO_INCREMENT PRIMARY KEY,", InputType.TYPE_CLASS_NUMBER);
        put("INT(11) NOT NULL,", InputType.TYPE_CLASS_NUMBER);
        put("BIGINT(20) NOT NULL,", InputType.TYPE_CLASS_NUMBER);
        put("DOUBLE NOT NULL,", InputType.TYPE_NUMBER_FLAG_DECIMAL);
        put("FLOAT NOT NULL,", InputType.TYPE_NUMBER_FLAG_DECIMAL);
        put("VARCHAR(255) NOT NULL,", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        put("TEXT NOT NULL,", InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        put("LONGTEXT NOT NULL,", InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        put("DATE NOT NULL,", InputType.TYPE_DATETIME_VARIATION_DATE);
        put("DATETIME NOT NULL,", InputType.TYPE_CLASS_DATETIME);
        put("DATETIME NOT NULL", InputType.TYPE_CLASS_DATETIME);
        put("TIME NOT NULL,", InputType.TYPE_DATETIME_VARIATION_TIME);
    }};


    public static String[] ENGLISH_SCOOL = {"526"};
    public static String LANG_ANGLAIS = "Anglais";//ne pas changer
    public static String LANG_FRANCAIS = "Français";//ne pas changer

    /**
     * Both arrays have ten entries with an empty string at index 0, so months are addressed from 1
     * to 9; index 1 is Décembre when the argument matches the literal and Octobre otherwise. The
     * argument is compared with equals, so a null argument throws.
     */
    public static String[] moisScolaire(String moisFevrier){
        return moisFevrier.equals("2020") ? new String[] {"", "Décembre", "Janvier", "Février", "Mars", "Avril", "Mai", "Juin", "Juillet", "Août"} : new String[] {"", "Octobre", "Novembre", "Décembre", "Janvier", "Février", "Mars", "Avril", "Mai", "Juin"};
    }
    /**
     * English counterpart of moisScolaire with the same indexing, so a given index names the same
     * month in both languages.
     */
    public static String[] moisScolaire_ang(String moisFevrier){
        return moisFevrier.equals("2020") ? new String[] {"", "December", "January", "February", "March", "April", "May", "June", "July", "August"} : new String[] {"", "October", "November", "December", "January", "February", "March", "April", "May", "June"};
    }
    public static String NUMERATION = "Numérotation";
    public static String[] TBL_TYPE_INSCRIPTION = {"Demande"};
    /**
     * Parallel to TBL_EXTENSION_DOSSIER by index: entry 1, PDF_id_1, pairs with pdf; both arrays
     * hold five entries and have to stay aligned.
     */
    public static String[] TBL_FORMAT_DOSSIER = {"Word_id_0", "PDF_id_1", "Excel_id_2", "Pwer Point_id_3", "Image_id_4"};
    public static String[] TBL_EXTENSION_DOSSIER = {"docx", "pdf", "xls", "ppt", "png"};
    /**
     * Keyed both by the bare format name and by a name with an _id_0 suffix; a key absent from the
     * map returns null.
     */
    public static HashMap<String, String> HASHMAP_EXTENSION_DOSSIER = new HashMap<String, String>() {{
        put("Word_id_0", "docx");
        put("Word", "docx");
        put("PDF_id_0", "docx");
        put("PDF", "pdf");
        put("Excel_id_0", "docx");
        put("Excel", "xls");
        put("Pwer Point_id_0", "docx");
        put("Pwer Point", "ppt");
        put("Image_id_0", "docx");
        put("Image", "png");
    }};
    public static String[] TBL_TYPE_REQ = {"prepare"};

    /**
     * Ends with a slash so relative endpoint paths can be appended directly.
     */
    public static String PLACE_API_BASE_URL = "https://maps.googleapis.com/maps/";
    /**
     * Eight colour resource ids where the second four repeat the first four, so indices i and i+4
     * give the same colour; valid indices are 0 to 7.
     */
    public static final int[] itemColorArray =
            {R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey,
                    R.color.amber_50, R.color.cyan_50, R.color.purple_50, R.color.grey};

    /**
     * Sixty view ids, rep_0 to rep_59, in order, so ID_REP[n] is the id of rep_n and n must lie in
     * 0 to 59.
     */
    public static final int[] ID_REP = {R.id.rep_0, R.id.rep_1, R.id.rep_2, R.id.rep_3, R.id.rep_4, R.id.rep_5,
            R.id.rep_6, R.id.rep_7, R.id.rep_8, R.id.rep_9, R.id.rep_10, R.id.rep_11, R.id.rep_12, R.id.rep_13,
            R.id.rep_14, R.id.rep_15, R.id.rep_16, R.id.rep_17, R.id.rep_18, R.id.rep_19, R.id.rep_20, R.id.rep_21,
            R.id.rep_22, R.id.rep_23, R.id.rep_24, R.id.rep_25, R.id.rep_26, R.id.rep_27, R.id.rep_28, R.id.rep_29,
            R.id.rep_30, R.id.rep_31, R.id.rep_32, R.id.rep_33, R.id.rep_34, R.id.rep_35, R.id.rep_36, R.id.rep_37,
            R.id.rep_38, R.id.rep_39, R.id.rep_40, R.id.rep_41, R.id.rep_42, R.id.rep_43, R.id.rep_44, R.id.rep_45,
            R.id.rep_46, R.id.rep_47, R.id.rep_48, R.id.rep_49, R.id.rep_50, R.id.rep_51, R.id.rep_52, R.id.rep_53,
            R.id.rep_54, R.id.rep_55, R.id.rep_56, R.id.rep_57, R.id.rep_58, R.id.rep_59};
    /**
     * Same layout for item_1_0 to item_1_59; ID_ITME_2 and ID_ITME_3 follow the same pattern, and
     * all four id arrays share the 0 to 59 index range.
     */
    public static final int[] ID_ITME_1 = {R.id.item_1_0, R.id.item_1_1, R.id.item_1_2, R.id.item_1_3, R.id.item_1_4,
            R.id.item_1_5, R.id.item_1_6, R.id.item_1_7, R.id.item_1_8, R.id.item_1_9, R.id.item_1_10, R.id.item_1_11,
            R.id.item_1_12, R.id.item_1_13, R.id.item_1_14, R.id.item_1_15, R.id.item_1_16, R.id.item_1_17,
            R.id.item_1_18, R.id.item_1_19, R.id.item_1_20, R.id.item_1_21, R.id.item_1_22, R.id.item_1_23,
            R.id.item_1_24, R.id.item_1_25, R.id.item_1_26, R.id.item_1_27, R.id.item_1_28, R.id.item_1_29,
            R.id.item_1_30, R.id.item_1_31, R.id.item_1_32, R.id.item_1_33, R.id.item_1_34, R.id.item_1_35,
            R.id.item_1_36, R.id.item_1_37, R.id.item_1_38, R.id.item_1_39, R.id.item_1_40, R.id.item_1_41,
            R.id.item_1_42, R.id.item_1_43, R.id.item_1_44, R.id.item_1_45, R.id.item_1_46, R.id.item_1_47,
            R.id.item_1_48, R.id.item_1_49, R.id.item_1_50, R.id.item_1_51, R.id.item_1_52, R.id.item_1_53,
            R.id.item_1_54, R.id.item_1_55, R.id.item_1_56, R.id.item_1_57, R.id.item_1_58, R.id.item_1_59};
    public static final int[] ID_ITME_2 = {R.id.item_2_0, R.id.item_2_1, R.id.item_2_2, R.id.item_2_3, R.id.item_2_4,
            R.id.item_2_5, R.id.item_2_6, R.id.item_2_7, R.id.item_2_8, R.id.item_2_9, R.id.item_2_10, R.id.item_2_11,
            R.id.item_2_12, R.id.item_2_13, R.id.item_2_14, R.id.item_2_15, R.id.item_2_16, R.id.item_2_17,
            R.id.item_2_18, R.id.item_2_19, R.id.item_2_20, R.id.item_2_21, R.id.item_2_22, R.id.item_2_23,
            R.id.item_2_24, R.id.item_2_25, R.id.item_2_26, R.id.item_2_27, R.id.item_2_28, R.id.item_2_29,
            R.id.item_2_30, R.id.item_2_31, R.id.item_2_32, R.id.item_2_33, R.id.item_2_34, R.id.item_2_35,
            R.id.item_2_36, R.id.item_2_37, R.id.item_2_38, R.id.item_2_39, R.id.item_2_40, R.id.item_2_41,
            R.id.item_2_42, R.id.item_2_43, R.id.item_2_44, R.id.item_2_45, R.id.item_2_46, R.id.item_2_47,
            R.id.item_2_48, R.id.item_2_49, R.id.item_2_50, R.id.item_2_51, R.id.item_2_52, R.id.item_2_53,
            R.id.item_2_54, R.id.item_2_55, R.id.item_2_56, R.id.item_2_57, R.id.item_2_58, R.id.item_2_59};
    public static final int[] ID_ITME_3 = {R.id.item_3_0, R.id.item_3_1, R.id.item_3_2, R.id.item_3_3, R.id.item_3_4,
            R.id.item_3_5, R.id.item_3_6, R.id.item_3_7, R.id.item_3_8, R.id.item_3_9, R.id.item_3_10, R.id.item_3_11,
            R.id.item_3_12, R.id.item_3_13, R.id.item_3_14, R.id.item_3_15, R.id.item_3_16, R.id.item_3_17,
            R.id.item_3_18, R.id.item_3_19, R.id.item_3_20, R.id.item_3_21, R.id.item_3_22, R.id.item_3_23,
            R.id.item_3_24, R.id.item_3_25, R.id.item_3_26, R.id.item_3_27, R.id.item_3_28, R.id.item_3_29,
            R.id.item_3_30, R.id.item_3_31, R.id.item_3_32, R.id.item_3_33, R.id.item_3_34, R.id.item_3_35,
            R.id.item_3_36, R.id.item_3_37, R.id.item_3_38, R.id.item_3_39, R.id.item_3_40, R.id.item_3_41,
            R.id.item_3_42, R.id.item_3_43, R.id.item_3_44, R.id.item_3_45, R.id.item_3_46, R.id.item_3_47,
            R.id.item_3_48, R.id.item_3_49, R.id.item_3_50, R.id.item_3_51, R.id.item_3_52, R.id.item_3_53,
            R.id.item_3_54, R.id.item_3_55, R.id.item_3_56, R.id.item_3_57, R.id.item_3_58, R.id.item_3_59};


    /**
     * Values are positional, with the field each one fills named in the block comment beside it;
     * adding or removing an entry shifts every later field to the wrong name.
     */
    public static String[] tbl_rowValue_ecole_default =
            {"0"/*idPays*/, "125",/*idVille*/
                "EcoleDemo"/*nomEcole*/, "106"/*idCommune*/, "Privée"/*categorieEcole*/, "Centre de formation"/*nature*/,
                "ficheRenseignement"/*ficheRenseignement*/, "presentation"/*presentation*/, "mission"/*mission*/, "competence"/*competence*/, "admission"/*admission*/,
                "224600000001"/*fax*/, "224600000002"/*phone*/, "224600000003"/*portable*/, "contact@ecole-demo.example"/*emailPrincipal*/, "yahoo"/*emailSecondaire*/, "parrain@ecole-demo.example"/*emailPersoParain*/,
                "https://www.facebook.com/ecoledemo"/*facebook*/, "twiter"/*twiter*/, "istagramme"/*istagramme*/,
                    "EcoleDemo"/*nomDirecteur*/, "Etudier Autrement"/*prenomDirecteur*/, "9.674583"/*longitude*/, "-13.566556"/*latitude*/, "200"/*rayon*/,
                    "https://www.youtube.com/embed/mu4MGkdkrDE"/*lienVideo*/, "1",/*statusEcole*/
                /*NomQuartier*/"nomQuartier", "nomCommune", "nomVille", "nomPays", "nomContinent", "linkPlayStore",
                /*emailParain*/"emailParain", "adresseEcole",/*adresseEcole*/"emailOperateur", "dateEnrEcol"};



}
