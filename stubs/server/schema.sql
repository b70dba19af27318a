-- STAND-IN: schéma de la base du serveur de remplacement (EcoleApiServer), H2 en mode MySQL.
-- Une table par table serveur que nomment les synchronisations et le SQL de l'app ; ses colonnes sont
-- les noms du tableau de AppConfig indiqué, à partir de l'indice 1 (l'indice 0 est l'id local du
-- téléphone). La première est l'id en ligne, attribué par le serveur ; les autres sont du texte, sauf les heures
-- des séances, leçons et présences, en TIME comme sur MySQL ("8:40" écrit, "08:40:00" lu).

-- AppConfig.ECOLE_TABLE_ROW
CREATE TABLE ecoletable (
    idEcole INT AUTO_INCREMENT PRIMARY KEY,
    nomEcole VARCHAR,
    idQuartier VARCHAR,
    structure VARCHAR,
    typeEnseignement VARCHAR,
    ficheRenseignement VARCHAR,
    presentation VARCHAR,
    mission VARCHAR,
    competence VARCHAR,
    admission VARCHAR,
    telephone1 VARCHAR,
    telephone2 VARCHAR,
    telephone3 VARCHAR,
    gmail VARCHAR,
    yahoo VARCHAR,
    telratro VARCHAR,
    facebook VARCHAR,
    twiter VARCHAR,
    istagramme VARCHAR,
    abreviation VARCHAR,
    slogan VARCHAR,
    latitude VARCHAR,
    longitude VARCHAR,
    rayon VARCHAR,
    linkVideo VARCHAR,
    linkPlayStore VARCHAR,
    dateEnrEcol VARCHAR
);

-- AppConfig.TELRATRO_MEMBER_TABLE_ROW
CREATE TABLE mazoughou_qcm_membre (
    id INT AUTO_INCREMENT PRIMARY KEY,
    E_Mail VARCHAR,
    Telephone VARCHAR,
    Prenom VARCHAR,
    Nom VARCHAR,
    Sexe VARCHAR,
    emailSecour VARCHAR,
    Mot_de_Passe VARCHAR,
    encrypted_password VARCHAR,
    Adresse VARCHAR,
    Ville VARCHAR,
    Pays VARCHAR,
    Profession VARCHAR,
    Date_Naissance VARCHAR,
    Date_Inscription VARCHAR,
    -- propres au serveur : sel du mot de passe haché, niveau d'administrateur Magoé (0 à 3)
    salt VARCHAR,
    niveauAdmin INT DEFAULT 0
);

-- AppConfig.PROFIL_TABLE_ROW
CREATE TABLE t_profil_univ (
    idProfilUniv INT AUTO_INCREMENT PRIMARY KEY,
    labelProfil VARCHAR,
    idEcoleMere VARCHAR,
    description VARCHAR,
    presentation VARCHAR,
    mission VARCHAR,
    validProfil VARCHAR,
    emailRecteur VARCHAR,
    dateProfilUniv VARCHAR
);

-- AppConfig.NIVEAU_TABLE_ROW_2
CREATE TABLE t_niveau_univ (
    idLibelle INT AUTO_INCREMENT PRIMARY KEY,
    libelle VARCHAR,
    idProfil VARCHAR,
    description VARCHAR,
    validNiveau VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.MATIERE_TABLE_ROW
CREATE TABLE t_matiere_univ (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idNiveau VARCHAR,
    nbrSeance VARCHAR,
    coefficient1 VARCHAR,
    coefficient2 VARCHAR,
    nbrNote VARCHAR,
    niveau VARCHAR,
    validMatiere VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.ENSEIGNANT_TABLE_ROW
CREATE TABLE t_professeur_univ (
    idProf INT AUTO_INCREMENT PRIMARY KEY,
    emailProf VARCHAR,
    idMatiere VARCHAR,
    idProfListe VARCHAR,
    anneeUniv VARCHAR,
    groupePedag VARCHAR,
    idQuartier VARCHAR,
    cout VARCHAR,
    autoriser VARCHAR,
    prenom VARCHAR,
    nom VARCHAR,
    telephone VARCHAR,
    sexe VARCHAR,
    emailOperateur VARCHAR,
    dateSavProf VARCHAR
);

-- AppConfig.ENSEIGNANT_TABLE_ROW
CREATE TABLE t_prof_assistant (
    idProf INT AUTO_INCREMENT PRIMARY KEY,
    emailProf VARCHAR,
    idMatiere VARCHAR,
    idProfListe VARCHAR,
    anneeUniv VARCHAR,
    groupePedag VARCHAR,
    idQuartier VARCHAR,
    cout VARCHAR,
    autoriser VARCHAR,
    prenom VARCHAR,
    nom VARCHAR,
    telephone VARCHAR,
    sexe VARCHAR,
    emailOperateur VARCHAR,
    dateSavProf VARCHAR
);

-- AppConfig.ETUDIANT_TABLE_ROW_2
CREATE TABLE t_inscrit_etudiant (
    idEtudiant INT AUTO_INCREMENT PRIMARY KEY,
    matricul VARCHAR,
    idNiveau VARCHAR,
    prenomEtudiant VARCHAR,
    nomEtudiant VARCHAR,
    nomPere VARCHAR,
    prenomPere VARCHAR,
    prenomMere VARCHAR,
    nomMere VARCHAR,
    anneeUniv VARCHAR,
    groupePedag VARCHAR,
    telephone VARCHAR,
    idQuartier VARCHAR,
    emailTelratroEtudiant VARCHAR,
    typeInscription VARCHAR,
    civilite VARCHAR,
    sexe VARCHAR,
    nationalite VARCHAR,
    adresse VARCHAR,
    idEcole VARCHAR,
    idProfil VARCHAR,
    modeFormation VARCHAR,
    etablissementOrigine VARCHAR,
    diplome VARCHAR,
    dateNaissance VARCHAR,
    lieuNaissance VARCHAR,
    labelQuartier VARCHAR,
    statut VARCHAR,
    dateInscription VARCHAR,
    photo VARCHAR,
    observation VARCHAR,
    telephoneParent VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.ETUDIANT_TABLE_ROW_2
CREATE TABLE t_preinscription_etudiant (
    idEtudiant INT AUTO_INCREMENT PRIMARY KEY,
    matricul VARCHAR,
    idNiveau VARCHAR,
    prenomEtudiant VARCHAR,
    nomEtudiant VARCHAR,
    nomPere VARCHAR,
    prenomPere VARCHAR,
    prenomMere VARCHAR,
    nomMere VARCHAR,
    anneeUniv VARCHAR,
    groupePedag VARCHAR,
    telephone VARCHAR,
    idQuartier VARCHAR,
    emailTelratroEtudiant VARCHAR,
    typeInscription VARCHAR,
    civilite VARCHAR,
    sexe VARCHAR,
    nationalite VARCHAR,
    adresse VARCHAR,
    idEcole VARCHAR,
    idProfil VARCHAR,
    modeFormation VARCHAR,
    etablissementOrigine VARCHAR,
    diplome VARCHAR,
    dateNaissance VARCHAR,
    lieuNaissance VARCHAR,
    labelQuartier VARCHAR,
    statut VARCHAR,
    dateInscription VARCHAR,
    photo VARCHAR,
    observation VARCHAR,
    telephoneParent VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.PARENT_ELEVE_TABLE_ROW
CREATE TABLE t_parent_eleve (
    id INT AUTO_INCREMENT PRIMARY KEY,
    email VARCHAR,
    emailApprenant VARCHAR,
    idEtudiant VARCHAR,
    prenom VARCHAR,
    nom VARCHAR,
    lien VARCHAR,
    matricule VARCHAR,
    idEcole VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.EXOS_PLAY_TABLE_ROW
CREATE TABLE t_exercice_play (
    id INT AUTO_INCREMENT PRIMARY KEY,
    note VARCHAR,
    idEnoncee VARCHAR,
    typeEnoncee VARCHAR,
    idOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.EXOS_QUESTION_TABLE_ROW
CREATE TABLE t_exercice_question (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idEnoncee VARCHAR,
    description VARCHAR,
    idOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.FICHE_TABLE_ROW
CREATE TABLE t_chapitre_univ (
    id INT AUTO_INCREMENT PRIMARY KEY,
    titreChapitre VARCHAR,
    idMatiere VARCHAR,
    contenuChapitre VARCHAR,
    rang VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.COURS_CALENDER_TABLE_ROW
CREATE TABLE t_univ_cours_calender (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idMatiere VARCHAR,
    dateCours VARCHAR,
    heureDebut TIME,
    heureFin TIME,
    anneeUniv VARCHAR,
    idProf VARCHAR,
    grpePedag VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.LECON_TABLE_ROW
CREATE TABLE t_univ_lecon (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idCalender VARCHAR,
    idChapitre VARCHAR,
    dateLecon VARCHAR,
    heureDebut TIME,
    heureFin TIME,
    contenu VARCHAR,
    anneeUniv VARCHAR,
    idProf VARCHAR,
    grpePedag VARCHAR,
    idMatiere VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.PRESENCE_STUDENT_TABLE_ROW
CREATE TABLE t_univ_lecon_present (
    id INT AUTO_INCREMENT PRIMARY KEY,
    idEtudiant VARCHAR,
    idLecon VARCHAR,
    email VARCHAR,
    heureArrivee TIME,
    heureDepart TIME,
    latitude VARCHAR,
    longitude VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.CONTROLE_PRESENCE_TABLE_ROW
CREATE TABLE t_controle_presence (
    id INT AUTO_INCREMENT PRIMARY KEY,
    idPersonne VARCHAR,
    tblPersonne VARCHAR,
    dateArrivee VARCHAR,
    heureArrivee VARCHAR,
    dateDepart VARCHAR,
    heureDepart VARCHAR,
    idOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_LABEL_CONDUITE_ETUDIANT
CREATE TABLE t_univ_comportement_etudiant (
    id INT AUTO_INCREMENT PRIMARY KEY,
    comportement VARCHAR,
    idEtudiant VARCHAR,
    typeRemarque VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.EVALUATION_TABLE_ROW
CREATE TABLE t_evaluation (
    id INT AUTO_INCREMENT PRIMARY KEY,
    rangEvaluation VARCHAR,
    idMatiere VARCHAR,
    anneeUniv VARCHAR,
    groupePedagogique VARCHAR,
    dateEval1 VARCHAR,
    debutEval1 VARCHAR,
    finEval1 VARCHAR,
    dateEval2 VARCHAR,
    debutEval2 VARCHAR,
    finEval2 VARCHAR,
    emailProf VARCHAR,
    dateSavEval VARCHAR
);

-- AppConfig.ADMINISTRATION_TABLE_ROW
CREATE TABLE t_directeur (
    idDg INT AUTO_INCREMENT PRIMARY KEY,
    emailDg VARCHAR,
    idEcole VARCHAR,
    titre VARCHAR,
    rang VARCHAR,
    prenom VARCHAR,
    nom VARCHAR,
    sexe VARCHAR,
    dateDebut VARCHAR,
    dateFin VARCHAR,
    statut VARCHAR,
    description VARCHAR,
    typeObjet VARCHAR,
    idObjet VARCHAR,
    tblObjet VARCHAR,
    telephone VARCHAR,
    emailOperateur VARCHAR,
    dateSavDirecteur VARCHAR
);

-- AppConfig.TABLE_ROW_ECOLE_ACTION
CREATE TABLE t_ecole_action (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idParent VARCHAR,
    tblParent VARCHAR,
    description VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_ECOLE_AUTORISATION
CREATE TABLE t_ecole_autorisation (
    id INT AUTO_INCREMENT PRIMARY KEY,
    intitule VARCHAR,
    idAction VARCHAR,
    tblAction VARCHAR,
    idEcole VARCHAR,
    typeAction VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_MISE_NIVEAU
CREATE TABLE t_mise_niveau (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idParent VARCHAR,
    tblParent VARCHAR,
    description VARCHAR,
    item_2 VARCHAR,
    item_3 VARCHAR,
    idOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_COUT_FORMATION_EXTERNAT
CREATE TABLE t_univ_finance_cout_formation (
    id INT AUTO_INCREMENT PRIMARY KEY,
    coutFormation VARCHAR,
    idNiveau VARCHAR,
    anneeUniv VARCHAR,
    idProfil VARCHAR,
    fraisInscription VARCHAR,
    fraisReinscription VARCHAR,
    nbrTranche VARCHAR,
    devise VARCHAR,
    tranche1 VARCHAR,
    tranche2 VARCHAR,
    tranche3 VARCHAR,
    reductionAncien VARCHAR,
    reductionLigne VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.SCOLARITE_PAYEMENT_TABLE_ROW
CREATE TABLE t_univ_finance_paye_formation (
    id INT AUTO_INCREMENT PRIMARY KEY,
    idEtudiant VARCHAR,
    anneeUniv VARCHAR,
    montant VARCHAR,
    nomPayeur VARCHAR,
    datePayement VARCHAR,
    caissier VARCHAR,
    numeroRecu VARCHAR,
    modePayement VARCHAR,
    idNiveau VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_LABEL_SCOLARITE_DOSSIER
CREATE TABLE t_scolarite_dossier (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idParent VARCHAR,
    tblParent VARCHAR,
    description VARCHAR,
    obligatoire VARCHAR,
    prix VARCHAR,
    anneeUniv VARCHAR,
    quantite VARCHAR,
    idCible VARCHAR,
    format VARCHAR,
    rang VARCHAR,
    dateLimite VARCHAR,
    lieuDepot VARCHAR,
    observation VARCHAR,
    modele VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_LABEL_DOSSIER
CREATE TABLE t_dossier (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idEtudiant VARCHAR,
    tblEtudiant VARCHAR,
    idDossier VARCHAR,
    tblDossier VARCHAR,
    obligatoire VARCHAR,
    extension VARCHAR,
    urlFichier VARCHAR,
    description VARCHAR,
    observation VARCHAR,
    anneeUniv VARCHAR,
    statut VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_LABEL_ECOLE_FOURNITURE
CREATE TABLE t_ecole_fourniture (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idParent VARCHAR,
    tblParent VARCHAR,
    idCible VARCHAR,
    obligatoire VARCHAR,
    prix VARCHAR,
    description VARCHAR,
    quantite VARCHAR,
    rang VARCHAR,
    anneeUniv VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_UNIV_EMPLOI
CREATE TABLE t_univ_emploi (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idEcole VARCHAR,
    anneeUniv VARCHAR,
    idNiveau VARCHAR,
    description VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_EMPLOI_TEMPS
CREATE TABLE t_univ_emploi_temps (
    id INT AUTO_INCREMENT PRIMARY KEY,
    idUnivEmploi VARCHAR,
    jour VARCHAR,
    idTranche VARCHAR,
    idMatiere VARCHAR,
    idProf VARCHAR,
    salle VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_TRANCHE_HEURE
CREATE TABLE t_univ_tranche_heure (
    id INT AUTO_INCREMENT PRIMARY KEY,
    heureDebut VARCHAR,
    idNiveau VARCHAR,
    heureFin VARCHAR,
    idUnivEmploi VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_LABEL_SALLE_TYPE
CREATE TABLE t_type_salle (
    id INT AUTO_INCREMENT PRIMARY KEY,
    labelTypeSalle VARCHAR,
    capacite VARCHAR,
    description VARCHAR,
    idEcole VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_LABEL_SALLE
CREATE TABLE t_univ_salle (
    idSalle INT AUTO_INCREMENT PRIMARY KEY,
    idTypeSalle VARCHAR,
    capacite VARCHAR,
    labelSalle VARCHAR,
    description VARCHAR,
    idEcole VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.GALERIE_TABLE_ROW
CREATE TABLE t_univ_galerie (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idParent VARCHAR,
    tblParent VARCHAR,
    description VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);


-- Journal de caisse d'une école (URL_SEARCH_JOURNAL) : une opération par ligne, idEtudiant 0 hors versement
CREATE TABLE t_univ_finance_journal (
    idPayeFormation INT AUTO_INCREMENT PRIMARY KEY,
    idEcole VARCHAR,
    idSousDesignation VARCHAR,
    idEtudiant VARCHAR,
    quantite VARCHAR,
    anneeUniv VARCHAR,
    prix_unitair VARCHAR,
    entreeCaisse VARCHAR,
    sortieCaisse VARCHAR,
    entreeBanque VARCHAR,
    sortieBanque VARCHAR,
    emailOperateur VARCHAR,
    jourOperation VARCHAR,
    moisOperation VARCHAR,
    anneeOperation VARCHAR,
    dateOperation VARCHAR,
    dateSavOperation VARCHAR
);

-- Désignations des opérations du journal
CREATE TABLE t_univ_finance_designation (
    idSousDesignation INT AUTO_INCREMENT PRIMARY KEY,
    labelOperation VARCHAR,
    labelSousDesignation VARCHAR
);

-- Commissions des parrains sur les abonnements payés (URL_SEARCH_SOLDE_DETAIL) ; idMembre : le client
CREATE TABLE t_paye_abonnement (
    idPayeAbonnement INT AUTO_INCREMENT PRIMARY KEY,
    idMembre VARCHAR,
    emailParain VARCHAR,
    commission VARCHAR,
    etat VARCHAR,
    niveau VARCHAR,
    typeService VARCHAR,
    dateSav VARCHAR
);

-- Messages des membres (URL_NOTIFICATION ; URL_SEND_MESSAGE y écrit aussi) : clés de réponse de NotificationActivity
CREATE TABLE t_message (
    idMessage INT AUTO_INCREMENT PRIMARY KEY,
    emailEditeur VARCHAR,
    emailDestinataire VARCHAR,
    objetMessage VARCHAR,
    contenuMessage VARCHAR,
    messageLu VARCHAR DEFAULT 'non',
    dateEdition VARCHAR,
    typeMessage VARCHAR
);

-- AppConfig.NOTE_COURS_TABLE_ROW
CREATE TABLE t_note_cours (
    id INT AUTO_INCREMENT PRIMARY KEY,
    idEtudiant VARCHAR,
    idMatiere VARCHAR,
    note VARCHAR,
    positionNote VARCHAR,
    questionPosee VARCHAR,
    reponseDonnee VARCHAR,
    observation VARCHAR,
    dateEvaluation VARCHAR,
    idOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.EXOS_ENONCEE_TABLE_ROW
CREATE TABLE t_exercice_enoncee (
    id INT AUTO_INCREMENT PRIMARY KEY,
    titre VARCHAR,
    idChapitre VARCHAR,
    idMatiere VARCHAR,
    niveauDifficulte VARCHAR,
    enonce VARCHAR,
    traite VARCHAR,
    typeEnoncee VARCHAR,
    validEnoncee VARCHAR,
    statut VARCHAR,
    anneeUniv VARCHAR,
    source VARCHAR,
    typeApprenant VARCHAR,
    groupePedag VARCHAR,
    urlFichier VARCHAR,
    idEditeur VARCHAR,
    dateDebut VARCHAR,
    dateFin VARCHAR,
    duree VARCHAR,
    rang VARCHAR,
    idOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.EXOS_REPONSE_TABLE_ROW
CREATE TABLE t_exercice_reponse (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idQuestion VARCHAR,
    description VARCHAR,
    type VARCHAR,
    idOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.EXOS_SCORE_TABLE_ROW (sans idExosPlayOffLine, propre au téléphone)
CREATE TABLE t_exercice_score (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    idExosPlay VARCHAR,
    idReponse VARCHAR,
    idOperateur VARCHAR,
    dateSav VARCHAR
);

-- remarques et suggestions (URL_COMMENT_API)
CREATE TABLE t_commentaire (
    id INT AUTO_INCREMENT PRIMARY KEY,
    email VARCHAR,
    message VARCHAR,
    matiere VARCHAR,
    chapitre VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.COEFFICIENT_NOTE_TABLE_ROW (coefficients des notes d'une matière, URL_ADD_MATIERE_)
CREATE TABLE t_coefficient_note (
    id INT AUTO_INCREMENT PRIMARY KEY,
    idMatiere VARCHAR,
    positionNote VARCHAR,
    coefficient VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.TABLE_ROW_LABEL_SALLE_MATERIEL
CREATE TABLE t_univ_salle_materiel (
    id INT AUTO_INCREMENT PRIMARY KEY,
    label VARCHAR,
    quantite VARCHAR,
    idTypeMateriel VARCHAR,
    marque VARCHAR,
    description VARCHAR,
    dateAcquisition VARCHAR,
    etat VARCHAR,
    idSalle VARCHAR,
    emailOperateur VARCHAR,
    dateSav VARCHAR
);

-- Informations d'une école (InformationsActivity, URL_SEARCH_INFORMATION)
CREATE TABLE t_info_ecole (
    idInfo INT AUTO_INCREMENT PRIMARY KEY,
    titreInfo VARCHAR,
    contenuInfo VARCHAR,
    description VARCHAR,
    datePostInfo VARCHAR,
    publiqSibl VARCHAR,
    typeInfo VARCHAR,
    statut VARCHAR,
    idEcole VARCHAR,
    emailEditeur VARCHAR
);

-- AppConfig.ENONCEE_EVALUATION_TABLE_ROW
CREATE TABLE evaluation_enoncee (
    id INT AUTO_INCREMENT PRIMARY KEY,
    enoncee VARCHAR,
    idEvaluation VARCHAR,
    traite VARCHAR,
    idOperateur VARCHAR,
    dateSav VARCHAR
);

-- AppConfig.PRESENCE_EVALUATION_TABLE_ROW
CREATE TABLE presenceeval (
    id INT AUTO_INCREMENT PRIMARY KEY,
    idEtudiant VARCHAR,
    idEnoncee VARCHAR,
    note1 VARCHAR,
    note2 VARCHAR,
    dateDebutRef VARCHAR,
    emailParent VARCHAR,
    nomEtudiant VARCHAR,
    idEvaluation VARCHAR,
    observation VARCHAR,
    dateFinRef VARCHAR,
    idOperateur VARCHAR,
    dateSav VARCHAR
);
