package com.telratro.magoemonecole.auther;

/**
 * Réglages de l'application : adresses du site de l'école (API PHP) et noms des colonnes des tables.
 *
 * ROOT_LINK vient du réglage système "magoe.rootLink" ; par défaut l'adresse de boucle locale de cette
 * machine, où tourne le serveur de remplacement de stubs/server (il lit le même réglage).
 *
 * Tableaux de colonnes : l'indice 0 est l'id local (jamais envoyé au serveur), les autres noms sont à la
 * fois les colonnes SQLite locales et les clés JSON du serveur ; les deux derniers sont en général
 * l'opérateur et la date d'enregistrement (Utils.showAddDataDialog écrit la date dans la dernière).
 * Les tableaux _TYPE (définitions de colonne, clés de Constantes.LIST_INPUT_TYPE) et _HINT (libellés des
 * formulaires) sont parallèles aux tableaux de noms : même longueur.
 */
public class AppConfig {

    // ---------------------------------------------------------------- adresses
    public static final String ROOT_LINK = System.getProperty("magoe.rootLink", "http://127.0.0.1:8089");
    // site web public des écoles (ROOT_LINK_WWW + "/monecole/?id=...")
    public static final String ROOT_LINK_WWW = System.getProperty("magoe.rootLinkWww", ROOT_LINK);

    /**
     * Every URL is built once, when AppConfig is first loaded. The magoe.rootLink property must be
     * set before anything touches these constants; setting it later has no effect.
     */
    public static final String URL_LOGIN = ROOT_LINK + "/login_json.php";
    public static final String URL_ADD_ECOLE = ROOT_LINK + "/ecole_json.php";
    public static final String URL_ADD_DATA = ROOT_LINK + "/addData_json.php";
    public static final String URL_ADD_DATA_2 = ROOT_LINK + "/addData_2_json.php";
    public static final String URL_ADD_DATA_WITH_REQ_STR = ROOT_LINK + "/addDataWithReqStr_json.php";
    public static final String URL_ADD_CHAPITRE = ROOT_LINK + "/addChapitre_json.php";
    public static final String URL_ADD_DEROULEMENT_COURS = ROOT_LINK + "/addDeroulementCours_json.php";
    public static final String URL_ADD_ENONCEE_EVALUATION = ROOT_LINK + "/addEnonceeEvaluation_json.php";
    public static final String URL_ADD_EXOS_ENONCEE = ROOT_LINK + "/addExosEnoncee_json.php";
    public static final String URL_ADD_EXOS_QUESTION = ROOT_LINK + "/addExosQuestion_json.php";
    public static final String URL_ADD_EXOS_REPONSE = ROOT_LINK + "/addExosReponse_json.php";
    public static final String URL_ADD_MATIERE_ = ROOT_LINK + "/addMatiere_json.php";
    public static final String URL_ADD_NOTE_COURS = ROOT_LINK + "/addNoteCours_json.php";
    public static final String URL_ADD_NOTE_COURS_2 = ROOT_LINK + "/addNoteCours_2_json.php";
    public static final String URL_ADD_PLAY = ROOT_LINK + "/addPlay_json.php";
    public static final String URL_ADD_PRESENCE_EVALUATION = ROOT_LINK + "/addPresenceEvaluation_json.php";
    public static final String URL_ADD_RELEVE_NOTE = ROOT_LINK + "/addReleveNote_json.php";
    public static final String URL_ADD_SCOLARITE_FRAIS = ROOT_LINK + "/addScolariteFrais_json.php";
    public static final String URL_ADD_SCORE = ROOT_LINK + "/addScore_json.php";
    public static final String URL_ADD_STUDENT = ROOT_LINK + "/addStudent_json.php";
    public static final String URL_AFF_EMPLOI = ROOT_LINK + "/affEmploi_json.php";
    public static final String URL_COMMENT_API = ROOT_LINK + "/commentApi_json.php";
    public static final String URL_GENERE_ENONCE = ROOT_LINK + "/genereEnonce_json.php";
    public static final String URL_GENERE_EVALUATION = ROOT_LINK + "/genereEvaluation_json.php";
    public static final String URL_NOTIFICATION = ROOT_LINK + "/notification_json.php";
    public static final String URL_POINTAGE = ROOT_LINK + "/pointage_json.php";
    public static final String URL_SEARCH_CALENDER = ROOT_LINK + "/searchCalender_json.php";
    public static final String URL_SEARCH_DEROULEMENT_COURS = ROOT_LINK + "/searchDeroulementCours_json.php";
    public static final String URL_SEARCH_EVALUATION = ROOT_LINK + "/searchEvaluation_json.php";
    public static final String URL_SEARCH_INFORMATION = ROOT_LINK + "/searchInformation_json.php";
    public static final String URL_SEARCH_JOURNAL = ROOT_LINK + "/searchJournal_json.php";
    public static final String URL_SEARCH_PROFIL = ROOT_LINK + "/searchProfil_json.php";
    public static final String URL_SEARCH_SOLDE_DETAIL = ROOT_LINK + "/searchSoldeDetail_json.php";
    public static final String URL_SEND_MESSAGE = ROOT_LINK + "/sendMessage_json.php";

    // envois de photos (multipart) ; EtudiantPresenceActivity écrit le même chemin en toutes lettres
    public static final String SAV_IMG_PROFIL_URL = ROOT_LINK + "/savImgProfil_json.php";
    /**
     * url_savImage below starts as this endpoint. It is one shared static that each upload
     * reassigns, so the last assignment decides where the next photo is sent.
     */
    public static final String upload_URL_userId = ROOT_LINK + "/uploadUserId_json.php";
    public static final String upload_URL_idEtudiant = ROOT_LINK + "/uploadIdEtudiant_json.php";
    // choisi au moment de l'envoi (photo du membre ou de l'élève)
    public static String url_savImage = upload_URL_userId;

    // destinataire des demandes de paiement de commission (SoldeViewActivity)
    public static final String EMAIL_SEND_SMS = System.getProperty("magoe.emailSendSms", "contact@ecole.example");

    // écoles affichées en anglais : la même liste que Constantes.ENGLISH_SCOOL
    public static final String[] arrayEnglishEcoleId = Constantes.ENGLISH_SCOOL;

    // abréviations des noms d'école (expressions régulières -> remplacement, par paires)
    public static final String[] TBL_LABEL_ECOLE_SEARCH = {"Groupe Scolaire", "Complexe Scolaire", "Ecole Primaire",
            "Institut Supérieur", "Université", "  +"};
    /**
     * This array is paired by index with TBL_LABEL_ECOLE_SEARCH, so both must keep the same length
     * (6) and order. The last pair, "  +" to " ", turns any run of two or more spaces into one:
     * "Groupe Scolaire   Les Pins" becomes "GS Les Pins".
     */
    public static final String[] TBL_LABEL_ECOLE_REPLACEMENT = {"GS", "CS", "EP", "IS", "Univ.", " "};

    // ---------------------------------------------------------------- pages HTML (WebView)
    public static final String HTML_HEAD_META = "<meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">";
    /**
     * The three CSS strings are joined in this order into one style element in cssLinks. Where
     * selectors match equally, a rule from a later string wins.
     */
    public static final String bootstrap_min_css_1 = "body{margin:0;font-family:sans-serif;font-size:14px;"
            + "line-height:1.4;color:#333;background:#fff}.container{padding:0 12px}"
            + ".row{margin:0 -12px}.col-xs-12{width:100%;padding:0 12px;box-sizing:border-box}"
            + "hr{border:0;border-top:1px solid #eee;margin:16px 0}";
    public static final String bootstrap_min_css_2 = "table{width:100%;border-collapse:collapse}"
            + "th,td{padding:6px;border:1px solid #ddd;text-align:left}"
            + ".btn{display:inline-block;padding:6px 12px;border:1px solid #ccc;border-radius:4px}"
            + "img{max-width:100%;height:auto}";
    public static final String bootstrap_theme_min_css = "h1,h2,h3{color:#1565c0}"
            + ".bgcolor-pronote-a{background:#e3f2fd;padding:4px 8px}"
            + ".alert{padding:10px;border-radius:4px;background:#fff3e0;color:#5d4037}";
    // feuille de style intégrée à la page (aucun fichier à charger)
    public static final String cssLinks = "<style>" + bootstrap_min_css_1 + bootstrap_min_css_2
            + bootstrap_theme_min_css + "</style>";

    // ---------------------------------------------------------------- types de colonne
    private static final String PK = "INT(11) UNSIGNED AUTO_INCREMENT PRIMARY KEY,";
    /**
     * Each fragment except END ends with a comma. Every _TYPE array starts with {I, PK} and ends
     * with END, so index 0, the local id, is a plain INT and index 1 the auto-increment key. The
     * same strings are keys of Constantes.LIST_INPUT_TYPE, so editing one, even its comma, also
     * changes the form's input lookup.
     */
    private static final String I = "INT(11) NOT NULL,";
    private static final String BI = "BIGINT(20) NOT NULL,";
    private static final String DB = "DOUBLE NOT NULL,";
    /**
     * YEAR(4) holds a single four-digit year, so a two-year label does not fit in anneeUniv.
     */
    private static final String Y = "YEAR(4) NOT NULL,";
    private static final String V = "VARCHAR(255) NOT NULL,";
    private static final String T = "TEXT NOT NULL,";
    private static final String LT = "LONGTEXT NOT NULL,";
    private static final String DA = "DATE NOT NULL,";
    private static final String DT = "DATETIME NOT NULL,";
    private static final String TI = "TIME NOT NULL,";
    // dernière colonne (sans virgule)
    private static final String END = "DATETIME NOT NULL";

    // ---------------------------------------------------------------- écoles (ecoletable)
    // noms de EcoleActivity.getListeEcole ; [1] "idEcole" est aussi l'extra lu par EcoleActivity.
    // [26] : MainActivity y lit le lien Play Store ("xx_https://play.google.com/...") d'une école-application.
    public static final String[] ECOLE_TABLE_ROW = {"idEcoleLocal", "idEcole", "nomEcole", "idQuartier", "structure",
            "typeEnseignement", "ficheRenseignement", "presentation", "mission", "competence", "admission",
            "telephone1", "telephone2", "telephone3", "gmail", "yahoo", "telratro", "facebook", "twiter", "istagramme",
            "abreviation", "slogan", "latitude", "longitude", "rayon", "linkVideo", "linkPlayStore", "dateEnrEcol"};

    // ---------------------------------------------------------------- cursus (t_profil_univ)
    // [8] est pré-rempli avec l'email de l'utilisateur par le formulaire d'EcoleActivity, [9] reçoit la date.
    public static final String[] PROFIL_TABLE_ROW = {"idProfilUnivLocal", "idProfilUniv", "labelProfil", "idEcoleMere",
            "description", "presentation", "mission", "validProfil", "emailRecteur", "dateProfilUniv"};
    /**
     * Index i of the name, _HINT and _TYPE arrays describes the same column. For example, [8] is
     * emailRecteur, "Email du responsable" and V. A new column must go in at the same index in all
     * three.
     */
    public static final String[] PROFIL_TABLE_ROW_HINT = {"Id local", "Identifiant", "Libellé du profil", "Ecole",
            "Description", "Présentation", "Mission", "Valide", "Email du responsable", "Date d'enregistrement"};
    /**
     * There are 10 types for 10 names. [9] is END because dateProfilUniv is the last column, the
     * one that receives the date.
     */
    public static final String[] PROFIL_TABLE_ROW_TYPE = {I, PK, V, I, T, LT, T, V, V, END};

    // ---------------------------------------------------------------- classes (t_niveau_univ)
    // 8 colonnes : RevisisonPresenceActivity insère une ligne de 8 valeurs {0,0,libellé,idProfil,"","oui",email,date}
    public static final String[] NIVEAU_TABLE_ROW_2 = {"idLibelleLocal", "idLibelle", "libelle", "idProfil",
            "description", "validNiveau", "emailOperateur", "dateSav"};
    /**
     * There are 8 types for the 8 names of NIVEAU_TABLE_ROW_2, with no _HINT array. The 8-value
     * row inserted elsewhere must keep this count.
     */
    public static final String[] NIVEAU_TABLE_ROW_TYPE = {I, PK, V, I, T, V, V, END};

    // ---------------------------------------------------------------- matières (t_matiere_univ)
    // noms de MatiereActivity.getListeMatiere
    public static final String[] MATIERE_TABLE_ROW = {"idLocal", "id", "label", "idNiveau", "nbrSeance",
            "coefficient1", "coefficient2", "nbrNote", "niveau", "validMatiere", "emailOperateur", "dateSav"};
    /**
     * There are 12 hints; [8] "niveau" is labelled "Module".
     */
    public static final String[] MATIERE_TABLE_ROW_HINT = {"Id local", "Identifiant", "Libellé de la matière", "Classe",
            "Nombre de séances", "Coefficient 1", "Coefficient 2", "Nombre de notes", "Module", "Valide",
            "Email de l'opérateur", "Date d'enregistrement"};
    /**
     * [5] and [6] are DOUBLE, so a coefficient such as 1.5 keeps its fraction. The counts [4] and
     * [7] are INT.
     */
    public static final String[] MATIERE_TABLE_ROW_TYPE = {I, PK, V, I, I, DB, DB, I, V, V, V, END};
    // coefficients des notes d'une matière (t_coefficient_note)
    public static final String[] COEFFICIENT_NOTE_TABLE_ROW = {"idLocal", "id", "idMatiere", "positionNote",
            "coefficient", "emailOperateur", "dateSav"};

    // ---------------------------------------------------------------- enseignants (t_professeur_univ, t_prof_assistant)
    // [1..15] : les alias du SELECT de NiveauActivity/EnseignantActivity ; formulaire {2,10,11,12,13}, [13] Masculin/Féminin
    public static final String[] ENSEIGNANT_TABLE_ROW = {"idLocal", "idProf", "emailProf", "idMatiere", "idProfListe",
            "anneeUniv", "groupePedag", "idQuartier", "cout", "autoriser", "prenom", "nom", "telephone", "sexe",
            "emailOperateur", "dateSavProf"};
    /**
     * There are 16 hints for 16 names. [13] Sexe takes Masculin or Féminin from the form.
     */
    public static final String[] ENSEIGNANT_TABLE_ROW_HINT = {"Id local", "Identifiant", "Email de l'enseignant",
            "Matière", "Liste", "Année", "Groupe pédagogique", "Quartier", "Coût", "Autorisé", "Prénom", "Nom",
            "Téléphone", "Sexe", "Email de l'opérateur", "Date d'enregistrement"};
    /**
     * There are 16 types: [5] anneeUniv is YEAR and [8] cout is DOUBLE. Ids [3], [4] and [7] are
     * INT, and the rest up to [14] are VARCHAR.
     */
    public static final String[] ENSEIGNANT_TABLE_ROW_TYPE = {I, PK, V, I, I, Y, V, I, DB, V, V, V, V, V, V, END};
    // enseignants de mise à niveau (t_prof_mise_niveau), noms de EnseignantActivity.getListeEnseignantMiseNiveau_3
    public static final String[] ENSEIGNANT_MISE_NIVEAU_TABLE_ROW = {"idLocal", "idProf", "emailProf", "idMatiere",
            "idProfListe", "groupePedag", "statut", "etat", "idOperateur", "dateSav"};

    // ---------------------------------------------------------------- élèves (t_inscrit_etudiant, t_preinscription_etudiant)
    // [2], [4], [5], [14] : alias du SQL de ScolariteEcoleActivity ; [7..27] : balises de RevisisonPresenceActivity.
    // [4]/[5] : la plupart des écrans lisent [4] comme prénom et [5] comme nom (tri "ORDER BY [5], [4]").
    // Formulaire de NiveauActivity : {2,4,5,7,8,9,11,12,14,17,19,25,26,27,32}, [17] Masculin/Féminin.
    public static final String[] ETUDIANT_TABLE_ROW_2 = {"idEtudiantLocal", "idEtudiant", "matricul", "idNiveau",
            "prenomEtudiant", "nomEtudiant", "nomPere", "prenomPere", "prenomMere", "nomMere", "anneeUniv",
            "groupePedag", "telephone", "idQuartier", "emailTelratroEtudiant", "typeInscription", "civilite", "sexe",
            "nationalite", "adresse", "idEcole", "idProfil", "modeFormation", "etablissementOrigine", "diplome",
            "dateNaissance", "lieuNaissance", "labelQuartier", "statut", "dateInscription", "photo", "observation",
            "telephoneParent", "emailOperateur", "dateSav"};
    /**
     * There are 35 hints, one per name at indices 0 to 34. Hint [6] "Nom du père" goes with
     * nomPere and [7] "Prénom du père" with prenomPere.
     */
    public static final String[] ETUDIANT_TABLE_ROW_HINT = {"Id local", "Identifiant", "Matricule", "Classe", "Prénom",
            "Nom", "Nom du père", "Prénom du père", "Prénom de la mère", "Nom de la mère", "Année",
            "Groupe pédagogique", "Téléphone", "Quartier", "Email", "Type d'inscription", "Civilité", "Sexe",
            "Nationalité", "Adresse", "Ecole", "Profil", "Mode de formation", "Etablissement d'origine", "Diplôme",
            "Date de naissance", "Lieu de naissance", "Quartier (libellé)", "Statut", "Date d'inscription", "Photo",
            "Observation", "Téléphone du parent", "Email de l'opérateur", "Date d'enregistrement"};
    /**
     * There are 35 types. [25] dateNaissance and [29] dateInscription are DATE, [10] is YEAR and
     * [31] observation is TEXT. Of the form's fields, only [25] is a DATE column; the rest are
     * VARCHAR.
     */
    public static final String[] ETUDIANT_TABLE_ROW_TYPE = {I, PK, V, I, V, V, V, V, V, V, Y, V, V, I, V, V, V, V, V, V,
            I, I, V, V, V, DA, V, V, V, DA, V, T, V, V, END};

    // ---------------------------------------------------------------- membres (mazoughou_qcm_membre)
    // clés de l'objet "user" du serveur (LoginActivity, SQLiteHandler) ; [4] prénom, [5] nom, [15] inscription
    public static final String[] TELRATRO_MEMBER_TABLE_ROW = {"idLocal", "id", "E_Mail", "Telephone", "Prenom", "Nom",
            "Sexe", "emailSecour", "Mot_de_Passe", "encrypted_password", "Adresse", "Ville", "Pays", "Profession",
            "Date_Naissance", "Date_Inscription"};
    /**
     * There are 16 types: [2] to [13] are VARCHAR, [14] Date_Naissance is DATE and [15]
     * Date_Inscription is the closing DATETIME.
     */
    public static final String[] TELRATRO_MEMBER_TABLE_ROW_TYPE = {I, PK, V, V, V, V, V, V, V, V, V, V, V, V, DA, END};

    // ---------------------------------------------------------------- parents (t_parent_eleve)
    // noms du SQL de ParentListeActivity (email, emailApprenant, prenom, nom, matricule, idEcole)
    public static final String[] PARENT_ELEVE_TABLE_ROW = {"idLocal", "id", "email", "emailApprenant", "idEtudiant",
            "prenom", "nom", "lien", "matricule", "idEcole", "emailOperateur", "dateSav"};
    /**
     * There are 12 types. Only [4] idEtudiant and [9] idEcole are INT ids.
     */
    public static final String[] PARENT_ELEVE_TABLE_ROW_TYPE = {I, PK, V, V, I, V, V, V, V, I, V, END};

    // ---------------------------------------------------------------- exercices
    // énoncés (t_exercice_enoncee) : [4] matière, [8] type (Devoir/exercice/annale), [9] "Valide", [11] année,
    // [12] source, [14] groupe, [16] et [21] auteur, [17]/[18] début/fin d'un devoir, [22] date (ShowItemsController)
    public static final String[] EXOS_ENONCEE_TABLE_ROW = {"idLocal", "id", "titre", "idChapitre", "idMatiere",
            "niveauDifficulte", "enonce", "traite", "typeEnoncee", "validEnoncee", "statut", "anneeUniv", "source",
            "typeApprenant", "groupePedag", "urlFichier", "idEditeur", "dateDebut", "dateFin", "duree", "rang",
            "idOperateur", "dateSav"};
    /**
     * There are 23 types. [6] enonce and [7] traite are LONGTEXT, [11] is YEAR, and [17]/[18] are
     * DATETIME, so a Devoir's start and end carry a time. [21] idOperateur is INT, not an email.
     */
    public static final String[] EXOS_ENONCEE_TABLE_ROW_TYPE = {I, PK, V, I, I, V, LT, LT, V, V, I, Y, V, V, V, V, I,
            DT, DT, I, I, I, END};
    // réalisations (t_exercice_play)
    public static final String[] EXOS_PLAY_TABLE_ROW = {"idLocal", "id", "note", "idEnoncee", "typeEnoncee",
            "idOperateur", "dateSav"};
    /**
     * [2] note is DOUBLE, so a result such as 12.5 keeps its decimal.
     */
    public static final String[] EXOS_PLAY_TABLE_ROW_TYPE = {I, PK, DB, I, V, I, END};
    // questions (t_exercice_question)
    public static final String[] EXOS_QUESTION_TABLE_ROW = {"idLocal", "id", "label", "idEnoncee", "description",
            "idOperateur", "dateSav"};
    /**
     * [2] label and [4] description are TEXT, so they are not held to the 255 characters of
     * VARCHAR.
     */
    public static final String[] EXOS_QUESTION_TABLE_ROW_TYPE = {I, PK, T, I, T, I, END};
    // réponses proposées (t_exercice_reponse), [5] "Vraie" pour une bonne réponse
    public static final String[] EXOS_REPONSE_TABLE_ROW = {"idLocal", "id", "label", "idQuestion", "description",
            "type", "idOperateur", "dateSav"};
    // réponses choisies (t_exercice_score de db_exercice_score.db), ordre de ExosPlayActivity.saveAnswers
    public static final String[] EXOS_SCORE_TABLE_ROW = {"idLocal", "id", "label", "idExosPlay", "idReponse",
            "idExosPlayOffLine", "idOperateur", "dateSav"};
    // fichiers joints (t_fichier_cours) : [3] parent, [4] table du parent
    public static final String[] FICHIER_TABLE_ROW = {"idLocal", "id", "label", "idParent", "tblParent",
            "urlFichier", "typeFichier", "emailOperateur", "dateSav"};
    /**
     * There are 9 types. Only [3] is an INT id; the file URL [5] is VARCHAR(255), so a longer URL
     * does not fit.
     */
    public static final String[] FICHIER_TABLE_ROW_TYPE = {I, PK, V, I, V, V, V, V, END};

    // ---------------------------------------------------------------- cours d'une matière
    // fiches de cours (t_chapitre_univ)
    public static final String[] FICHE_TABLE_ROW = {"idLocal", "id", "titreChapitre", "idMatiere", "contenuChapitre",
            "rang", "emailOperateur", "dateSav"};
    public static final String[] FICHE_TABLE_ROW_HINT = {"Id local", "Identifiant", "Titre du chapitre", "Matière",
            "Contenu", "Rang", "Email de l'opérateur", "Date d'enregistrement"};
    /**
     * [4] contenuChapitre is LONGTEXT and [5] rang is INT.
     */
    public static final String[] FICHE_TABLE_ROW_TYPE = {I, PK, V, I, LT, I, V, END};
    // leçons programmées (t_univ_cours_calender)
    public static final String[] COURS_CALENDER_TABLE_ROW = {"idLocal", "id", "label", "idMatiere", "dateCours",
            "heureDebut", "heureFin", "anneeUniv", "idProf", "grpePedag", "emailOperateur", "dateSav"};
    public static final String[] COURS_CALENDER_TABLE_ROW_HINT = {"Id local", "Identifiant", "Intitulé de la leçon",
            "Matière", "Date", "Heure de début", "Heure de fin", "Année", "Enseignant", "Groupe pédagogique",
            "Email de l'opérateur", "Date d'enregistrement"};
    /**
     * There are 12 types. The date [4], the hours [5]/[6] (TIME) and the year [7] (YEAR) are kept
     * in separate columns.
     */
    public static final String[] COURS_CALENDER_TABLE_ROW_TYPE = {I, PK, V, I, DA, TI, TI, Y, I, V, V, END};
    // leçons enseignées (t_univ_lecon) : [3] leçon programmée, [12] matière
    public static final String[] LECON_TABLE_ROW = {"idLocal", "id", "label", "idCalender", "idChapitre", "dateLecon",
            "heureDebut", "heureFin", "contenu", "anneeUniv", "idProf", "grpePedag", "idMatiere", "emailOperateur",
            "dateSav"};
    public static final String[] LECON_TABLE_ROW_HINT = {"Id local", "Identifiant", "Intitulé de la leçon",
            "Leçon programmée", "Chapitre", "Date", "Heure de début", "Heure de fin", "Contenu", "Année",
            "Enseignant", "Groupe pédagogique", "Matière", "Email de l'opérateur", "Date d'enregistrement"};
    /**
     * There are 15 types: [5] dateLecon is DATE, [6]/[7] are TIME, [8] contenu is TEXT and [9] is
     * YEAR.
     */
    public static final String[] LECON_TABLE_ROW_TYPE = {I, PK, V, I, I, DA, TI, TI, T, Y, I, V, I, V, END};
    // présence aux leçons (t_univ_lecon_present), noms de ControleActivity
    public static final String[] PRESENCE_STUDENT_TABLE_ROW = {"idLocal", "id", "idEtudiant", "idLecon", "email",
            "heureArrivee", "heureDepart", "latitude", "longitude", "emailOperateur", "dateSav"};
    /**
     * Here arrival and departure [5]/[6] are DATETIME, and latitude and longitude [7]/[8] are
     * DOUBLE.
     */
    public static final String[] TABLE_ROW_TYPE_PRESENCE_STUDENT = {I, PK, I, I, V, DT, DT, DB, DB, V, END};
    // contrôle de présence d'une personne (t_controle_presence) : [2] personne, [3] sa table
    public static final String[] CONTROLE_PRESENCE_TABLE_ROW = {"idLocal", "id", "idPersonne", "tblPersonne",
            "dateArrivee", "heureArrivee", "dateDepart", "heureDepart", "idOperateur", "dateSav"};
    /**
     * The hours [5] and [7] are VARCHAR, next to the DATE columns [4] and [6]; the lesson tables
     * use TIME for hours.
     */
    public static final String[] CONTROLE_PRESENCE_TABLE_ROW_TYPE = {I, PK, I, V, DA, V, DA, V, I, END};
    // comportement d'un élève (t_univ_comportement_etudiant), noms de EtudiantEtudeActivity
    public static final String[] TABLE_ROW_LABEL_CONDUITE_ETUDIANT = {"idLocal", "id", "comportement", "idEtudiant",
            "typeRemarque", "emailOperateur", "dateSav"};
    /**
     * [2] comportement is TEXT, and [3] idEtudiant is INT.
     */
    public static final String[] TABLE_ROW_TYPE_CONDUITE_ETUDIANT = {I, PK, T, I, V, V, END};

    // ---------------------------------------------------------------- évaluations et notes
    // évaluations (t_evaluation), noms de EvaluationActivity
    public static final String[] EVALUATION_TABLE_ROW = {"idLocal", "id", "rangEvaluation", "idMatiere", "anneeUniv",
            "groupePedagogique", "dateEval1", "debutEval1", "finEval1", "dateEval2", "debutEval2", "finEval2",
            "emailProf", "dateSavEval"};
    /**
     * There are 14 hints. Each of the two sessions has its own date, start and end: [6..8] for the
     * first and [9..11] for the second.
     */
    public static final String[] EVALUATION_TABLE_ROW_HINT = {"Id local", "Identifiant", "Rang de l'évaluation",
            "Matière", "Année", "Groupe pédagogique", "Date (1ère séance)", "Début (1ère séance)", "Fin (1ère séance)",
            "Date (2ème séance)", "Début (2ème séance)", "Fin (2ème séance)", "Email de l'enseignant",
            "Date d'enregistrement"};
    /**
     * There are 14 types: [4] is YEAR, then a DATE and two TIME for each session.
     */
    public static final String[] EVALUATION_TABLE_ROW_TYPE = {I, PK, V, I, Y, V, DA, TI, TI, DA, TI, TI, V, END};
    // énoncés d'évaluation (evaluation_enoncee), noms de EvaluationActivity.getListeEvaluationEnonce
    public static final String[] ENONCEE_EVALUATION_TABLE_ROW = {"idLocal", "id", "enoncee", "idEvaluation", "traite",
            "idOperateur", "dateSav"};
    // présence et notes d'évaluation (presenceeval) : [2] élève, [3] énoncé, [6]/[11] début/fin,
    // [7] email du parent, [8] nom, [9] évaluation, [12] opérateur (NotesEvaluationActivity)
    public static final String[] PRESENCE_EVALUATION_TABLE_ROW = {"idLocal", "id", "idEtudiant", "idEnoncee", "note1",
            "note2", "dateDebutRef", "emailParent", "nomEtudiant", "idEvaluation", "observation", "dateFinRef",
            "idOperateur", "dateSav"};
    // notes de cours (t_note_cours), ordre de EvaluationMatiereActivity_2
    public static final String[] NOTE_COURS_TABLE_ROW = {"idLocal", "id", "idEtudiant", "idMatiere", "note",
            "positionNote", "questionPosee", "reponseDonnee", "observation", "dateEvaluation", "idOperateur", "dateSav"};
    // relevés de notes : [4] note de session, [5..13] notes 1 à 9, [14..22] leurs ids
    public static final String[] RELEVE_NOTE_TABLE_ROW = {"idLocal", "libelle", "idEtudiant", "idMatiere",
            "noteSession", "note1", "note2", "note3", "note4", "note5", "note6", "note7", "note8", "note9",
            "idNote1", "idNote2", "idNote3", "idNote4", "idNote5", "idNote6", "idNote7", "idNote8", "idNote9",
            "emailOperateur", "dateSav"};

    // ---------------------------------------------------------------- administration d'une école
    // responsables (t_directeur) : [2] email, [3] école, [4] titre, [6]/[7] prénom/nom, [14]/[15] objet et sa
    // table (ex. une salle), [16] téléphone
    public static final String[] ADMINISTRATION_TABLE_ROW = {"idDgLocal", "idDg", "emailDg", "idEcole", "titre", "rang",
            "prenom", "nom", "sexe", "dateDebut", "dateFin", "statut", "description", "typeObjet", "idObjet",
            "tblObjet", "telephone", "emailOperateur", "dateSavDirecteur"};
    /**
     * There are 19 types: [9]/[10] dateDebut/dateFin are DATE, [5] rang and [14] idObjet are INT,
     * and [12] description is TEXT.
     */
    public static final String[] ADMINISTRATION_TABLE_ROW_TYPE = {I, PK, V, I, V, I, V, V, V, DA, DA, V, T, V, I, V, V,
            V, END};
    // actions soumises à autorisation (t_ecole_action) : [3] propriétaire ("0" = toutes), [4] sa table
    public static final String[] TABLE_ROW_ECOLE_ACTION = {"idLocal", "id", "label", "idParent", "tblParent",
            "description", "emailOperateur", "dateSav"};
    /**
     * [3] idParent is INT, so the owner "0" that stands for all actions is stored as the number 0.
     */
    public static final String[] TABLE_ROW_TYPE_ECOLE_ACTION = {I, PK, V, I, V, T, V, END};
    // autorisations (t_ecole_autorisation) : [2] titre du responsable, [3] action, [4] "t_ecole_action",
    // [5] école, [6] type d'autorisation
    public static final String[] TABLE_ROW_ECOLE_AUTORISATION = {"idLocal", "id", "intitule", "idAction", "tblAction",
            "idEcole", "typeAction", "emailOperateur", "dateSav"};
    /**
     * [3] idAction and [5] idEcole are INT; [4] tblAction holds the table name as text.
     */
    public static final String[] TABLE_ROW_TYPE_ECOLE_AUTORISATION = {I, PK, V, I, V, I, V, V, END};

    // ---------------------------------------------------------------- mise à niveau
    // matières de mise à niveau (t_mise_niveau), noms de EcoleActivity.getListeMiseNiveauOffLine
    public static final String[] TABLE_ROW_MISE_NIVEAU = {"idLocal", "id", "label", "idParent", "tblParent",
            "description", "item_2", "item_3", "idOperateur", "dateSav"};
    public static final String[] TABLE_ROW_HINT_MISE_NIVEAU = {"Id local", "Identifiant", "Libellé de la matière",
            "Parent", "Table du parent", "Description", "Elément 2", "Elément 3", "Opérateur", "Date d'enregistrement"};
    /**
     * [8] idOperateur is INT here, not an operator email as in most tables.
     */
    public static final String[] TABLE_ROW_TYPE_MISE_NIVEAU = {I, PK, V, I, V, T, V, V, I, END};
    // apprenants inscrits à une mise à niveau (t_apprenant_mise_niveau)
    public static final String[] APPRENANT_MISE_NIVEAU_TABLE_ROW = {"idLocal", "id", "idMembre", "idMiseNiveau",
            "statut", "idOperateur", "dateSav"};
    // abonnements (t_abonnement_mise_niveau) : [3] apprenant, [7] fin de l'abonnement (DataBaseManager.estAbonne)
    public static final String[] ABONNEMENT_TABLE_ROW = {"idLocal", "id", "idMiseNiveau", "idApprenant", "montant",
            "modePayement", "dateDebut", "dateFin", "idOperateur", "dateSav"};

    // ---------------------------------------------------------------- scolarité
    // frais de formation (t_univ_finance_cout_formation) : [2] coût, [3] classe, [4] année, [5] profil,
    // [6] inscription, [7] réinscription, [10..12] tranches, [13]/[14] réductions (ScolariteNiveauActivity)
    public static final String[] TABLE_ROW_COUT_FORMATION_EXTERNAT = {"idLocal", "id", "coutFormation", "idNiveau",
            "anneeUniv", "idProfil", "fraisInscription", "fraisReinscription", "nbrTranche", "devise", "tranche1",
            "tranche2", "tranche3", "reductionAncien", "reductionLigne", "emailOperateur", "dateSav"};
    /**
     * There are 17 types. The amounts [2], [6], [7] and [10..14] are BIGINT whole numbers with no
     * decimals, such as 1500000. [8] nbrTranche is INT and [9] devise is VARCHAR.
     */
    public static final String[] TABLE_ROW_TYPE_COUT_FORMATION_EXTERNAT = {I, PK, BI, I, Y, I, BI, BI, I, V, BI, BI, BI,
            BI, BI, V, END};
    // versements (t_univ_finance_paye_formation) : [2] élève, [3] année, [4] montant, [5] nom, [6] date, [7] caissier
    // (les noms ne reprennent pas ceux de t_inscrit_etudiant, joint à cette table par ScolariteEcoleActivity)
    public static final String[] SCOLARITE_PAYEMENT_TABLE_ROW = {"idLocal", "id", "idEtudiant", "anneeUniv", "montant",
            "nomPayeur", "datePayement", "caissier", "numeroRecu", "modePayement", "idNiveau", "emailOperateur",
            "dateSav"};
    /**
     * There are 13 labels for the 13 names of SCOLARITE_PAYEMENT_TABLE_ROW; the amount [4] is
     * labelled in GNF.
     */
    public static final String[] TABLE_ROW_LABEL_FINANCE_PAYE_FORMATION = {"Id local", "Identifiant", "Elève", "Année",
            "Montant versé (GNF)", "Nom de l'élève", "Date du versement", "Caissier", "Numéro du reçu",
            "Mode de paiement", "Classe", "Email de l'opérateur", "Date d'enregistrement"};
    /**
     * [3] is YEAR, the amount [4] is BIGINT and [6] datePayement is DATE.
     */
    public static final String[] TABLE_ROW_TYPE_FINANCE_PAYE_FORMATION = {I, PK, I, Y, BI, V, DA, V, V, V, I, V, END};
    // observations sur les paiements (t_observe_paye_scolarite), [4] élève
    public static final String[] TABLE_ROW_OBSERV_PAYE_SCOLARITE = {"idLocal", "id", "observation", "anneeUniv",
            "idEtudiant", "montantDu", "montantPaye", "dateObservation", "idNiveau", "idProfil", "idEcole",
            "emailOperateur", "dateSav"};
    // dossiers à fournir (t_scolarite_dossier) : [3]/[4] classe et sa table, [8] année, [9] quantité, [10] cible,
    // [11] format (Constantes.TBL_FORMAT_DOSSIER), [12] rang
    public static final String[] TABLE_ROW_LABEL_SCOLARITE_DOSSIER = {"idLocal", "id", "label", "idParent",
            "tblParent", "description", "obligatoire", "prix", "anneeUniv", "quantite", "idCible", "format", "rang",
            "dateLimite", "lieuDepot", "observation", "modele", "emailOperateur", "dateSav"};
    public static final String[] TABLE_ROW_HINT_SCOLARITE_DOSSIER = {"Id local", "Identifiant", "Dossier à fournir",
            "Classe", "Table", "Description", "Obligatoire", "Prix", "Année", "Quantité", "Cible", "Format", "Rang",
            "Date limite", "Lieu de dépôt", "Observation", "Modèle", "Email de l'opérateur", "Date d'enregistrement"};
    /**
     * There are 19 types: [7] prix is BIGINT, [8] is YEAR and [13] dateLimite is DATE, while [5]
     * and [15] are TEXT.
     */
    public static final String[] TABLE_ROW_TYPE_SCOLARITE_DOSSIER = {I, PK, V, I, V, T, V, BI, Y, I, I, V, I, DA, V, T,
            V, V, END};
    // dossiers déposés par un élève (t_dossier) : [3]/[4] élève et sa table, [5]/[6] dossier demandé et sa table,
    // [7] texte exigé, [8] extension, [9] fichier
    public static final String[] TABLE_ROW_LABEL_DOSSIER = {"idLocal", "id", "label", "idEtudiant", "tblEtudiant",
            "idDossier", "tblDossier", "obligatoire", "extension", "urlFichier", "description", "observation",
            "anneeUniv", "statut", "emailOperateur", "dateSav"};
    public static final String[] TABLE_ROW_HINT_DOSSIER = {"Id local", "Identifiant", "Intitulé", "Elève", "Table",
            "Dossier", "Table du dossier", "Obligatoire", "Extension", "Fichier", "Description", "Observation", "Année",
            "Statut", "Email de l'opérateur", "Date d'enregistrement"};
    /**
     * There are 16 types: [10]/[11] are TEXT, [12] is YEAR, and [7] obligatoire is VARCHAR rather
     * than a number.
     */
    public static final String[] TABLE_ROW_TYPE_DOSSIER = {I, PK, V, I, V, I, V, V, V, V, T, T, Y, V, V, END};
    // fournitures à apporter (t_ecole_fourniture) : [3]/[4] classe et sa table, [5] cible, [11] année
    public static final String[] TABLE_ROW_LABEL_ECOLE_FOURNITURE = {"idLocal", "id", "label", "idParent",
            "tblParent", "idCible", "obligatoire", "prix", "description", "quantite", "rang", "anneeUniv",
            "emailOperateur", "dateSav"};
    public static final String[] TABLE_ROW_HINT_ECOLE_FOURNITURE = {"Id local", "Identifiant", "Fourniture", "Classe",
            "Table", "Cible", "Obligatoire", "Prix", "Description", "Quantité", "Rang", "Année",
            "Email de l'opérateur", "Date d'enregistrement"};
    /**
     * There are 14 types: [7] prix is BIGINT, [8] description is TEXT and [11] is YEAR.
     */
    public static final String[] TABLE_ROW_TYPE_ECOLE_FOURNITURE = {I, PK, V, I, V, I, V, BI, T, I, I, Y, V, END};

    // ---------------------------------------------------------------- emplois du temps
    // emplois du temps (t_univ_emploi) : [3] classe, [4] module, [5] année (EmploiActivity, EmploiViewActivity)
    public static final String[] TABLE_ROW_UNIV_EMPLOI = {"idLocal", "id", "description", "idNiveau", "label",
            "anneeUniv", "idEcole", "emailOperateur", "dateSav"};
    /**
     * [2] description is TEXT and [5] is YEAR; [3] and [6] are INT ids.
     */
    public static final String[] TABLE_ROW_TYPE_UNIV_EMPLOI = {I, PK, T, I, V, Y, I, V, END};
    // cases d'un emploi du temps (t_emploi_temps) : [2] emploi, [3] jour, [4] tranche horaire, [5] matière
    public static final String[] TABLE_ROW_EMPLOI_TEMPS = {"idLocal", "id", "idUnivEmploi", "jour", "idTranche",
            "idMatiere", "idProf", "salle", "emailOperateur", "dateSav"};
    /**
     * [3] jour is VARCHAR, and [4] to [6] are INT ids.
     */
    public static final String[] TABLE_ROW_TYPE_EMPLOI_TEMPS = {I, PK, I, V, I, I, I, V, V, END};
    // tranches horaires (t_tranche_heure) : [2] début, [3] classe, [4] fin
    public static final String[] TABLE_ROW_TRANCHE_HEURE = {"idLocal", "id", "heureDebut", "idNiveau", "heureFin",
            "idUnivEmploi", "emailOperateur", "dateSav"};
    /**
     * [2] and [4] are TIME, so a time slot holds a start and an end hour with no date.
     */
    public static final String[] TABLE_ROW_TYPE_TRANCHE_HEURE = {I, PK, TI, I, TI, I, V, END};

    // ---------------------------------------------------------------- salles et galerie
    // types de salle (t_type_salle) ; ListeSalleActivity lit les extras "id", "labelTypeSalle", "description",
    // "idEcole"
    public static final String[] TABLE_ROW_LABEL_SALLE_TYPE = {"idLocal", "id", "labelTypeSalle", "capacite",
            "description", "idEcole", "emailOperateur", "dateSav"};
    /**
     * [3] capacite is INT and [4] description is TEXT.
     */
    public static final String[] TABLE_ROW_TYPE_SALLE_TYPE = {I, PK, V, I, T, I, V, END};
    // salles (t_univ_salle) ; SalleActivity lit les extras "idSalle", "labelSalle", "idEcole"
    public static final String[] TABLE_ROW_LABEL_SALLE = {"idLocal", "idSalle", "idTypeSalle", "capacite",
            "labelSalle", "description", "idEcole", "emailOperateur", "dateSav"};
    /**
     * Here [1] idSalle takes the PK type, and [2] idTypeSalle and [3] capacite are INT.
     */
    public static final String[] TABLE_ROW_TYPE_SALLE = {I, PK, I, I, V, T, I, V, END};
    // matériel d'une salle (t_univ_salle_materiel) : SalleActivity affiche "[2] ([4])", libellé et quantité ;
    // [6] description, [8] état, [9] salle
    public static final String[] TABLE_ROW_LABEL_SALLE_MATERIEL = {"idLocal", "id", "label", "idTypeMateriel",
            "quantite", "marque", "description", "dateAcquisition", "etat", "idSalle", "emailOperateur",
            "dateSav"};
    /**
     * There are 12 types: [4] quantite is INT, [6] description is TEXT and [7] dateAcquisition is
     * DATE.
     */
    public static final String[] TABLE_ROW_TYPE_SALLE_MATERIEL = {I, PK, V, I, I, V, T, DA, V, I, V, END};
    // photos (t_univ_galerie) : [3] propriétaire, [4] sa table ("ecoletable")
    public static final String[] GALERIE_TABLE_ROW = {"idLocal", "id", "label", "idParent", "tblParent",
            "description", "emailOperateur", "dateSav"};
    /**
     * There are 8 types, laid out like TABLE_ROW_TYPE_ECOLE_ACTION: [3] is the INT owner id and
     * [4] the owner's table as text.
     */
    public static final String[] GALERIE_TABLE_ROW_TYPE = {I, PK, V, I, V, T, V, END};
}
