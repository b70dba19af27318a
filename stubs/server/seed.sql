-- STAND-IN: données de DÉMONSTRATION du serveur de remplacement (EcoleApiServer), chargées après
-- schema.sql à chaque démarrage. Aucune donnée réelle.
-- Membre de démonstration : demo@ecole.example, mot de passe demo1234
-- (encrypted_password = Base64(SHA-256(salt + mot de passe))).

INSERT INTO ecoletable (idEcole, nomEcole, idQuartier, typeEnseignement, presentation, dateEnrEcol) VALUES
    (1, 'Ecole de démonstration Les Palmiers', 'Quartier Démo', 'Enseignement pré-universitaire', 'Ecole de démonstration', '2025-09-01 08:00:00'),
    (2, 'Lycée de démonstration Horizon', 'Quartier Démo', 'Enseignement pré-universitaire', 'Lycée de démonstration', '2025-09-01 08:00:00'),
    (3, 'Institut Supérieur de démonstration', 'Centre Démo', 'Enseignement universitaire', 'Institut de démonstration', '2025-09-01 08:00:00');

INSERT INTO t_profil_univ (idProfilUniv, labelProfil, idEcoleMere, description, validProfil, emailRecteur, dateProfilUniv) VALUES
    (1, 'Primaire (démo)', '1', 'Cycle primaire de démonstration', 'oui', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO t_niveau_univ (idLibelle, libelle, idProfil, description, validNiveau, emailOperateur, dateSav) VALUES
    (1, '6ème année (démo)', '1', 'Classe de démonstration', 'oui', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO t_matiere_univ (id, label, idNiveau, nbrSeance, coefficient1, coefficient2, nbrNote, niveau, validMatiere, emailOperateur, dateSav) VALUES
    (1, 'Mathématiques (démo)', '1', '4', '1', '1', '3', '1er Module', 'oui', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO t_professeur_univ (idProf, emailProf, idMatiere, idProfListe, anneeUniv, groupePedag, idQuartier, cout, autoriser, prenom, nom, telephone, sexe, emailOperateur, dateSavProf) VALUES
    (1, 'prof.demo@ecole.example', '1', '1', '2025', 'Groupe 1', '0', '0', 'oui', 'Awa', 'Démo', '600000000', 'Féminin', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO mazoughou_qcm_membre (id, E_Mail, Telephone, Prenom, Nom, Sexe, emailSecour, Mot_de_Passe, encrypted_password, salt, niveauAdmin, Date_Inscription) VALUES
    (1, 'demo@ecole.example', '600000001', 'Membre', 'Démo', 'Masculin', '', '', 'KFfNnKHsWOjjmGwhIlQHfpBCsDzyt18hSQGV9nPc6zk=', 'd3m0s4lt', 0, '2025-09-01 08:00:00');

-- Un membre du personnel de l'école 1 (Censeur) avec deux droits sur une action, et sa conversation avec le membre de démonstration
INSERT INTO mazoughou_qcm_membre (id, E_Mail, Telephone, Prenom, Nom, Sexe, emailSecour, Mot_de_Passe, encrypted_password, salt, niveauAdmin, Date_Inscription) VALUES
    (1800, 'personnel.demo@ecole.example', '600001800', 'Fatou', 'Personnel', 'Féminin', '', '', '', '', 0, '2025-09-01 08:00:00');

INSERT INTO t_directeur (idDg, emailDg, idEcole, titre, rang, prenom, nom, sexe, dateDebut, statut, telephone, emailOperateur, dateSavDirecteur) VALUES
    (1800, 'personnel.demo@ecole.example', '1', 'Censeur', '1', 'Fatou', 'Personnel', 'Féminin', '2025-09-01', 'Actif', '600001800', 'demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO t_ecole_action (id, label, idParent, tblParent, description, emailOperateur, dateSav) VALUES
    (1800, 'Frais de scolarité', '0', 'ecoletable', 'Frais de scolarité des apprenants', 'demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO t_ecole_autorisation (id, intitule, idAction, tblAction, idEcole, typeAction, emailOperateur, dateSav) VALUES
    (1800, 'Censeur', '1800', 't_ecole_action', '1', 'Voir', 'demo@ecole.example', '2025-09-01 08:00:00'),
    (1801, 'Censeur', '1800', 't_ecole_action', '1', 'Ajouter', 'demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO t_message (idMessage, emailEditeur, emailDestinataire, objetMessage, contenuMessage, messageLu, dateEdition, typeMessage) VALUES
    (1800, 'personnel.demo@ecole.example', 'demo@ecole.example', 'Réunion des parents', 'Bonjour, la réunion des parents est lundi à 10h.', 'non', '2025-10-01 09:00:00', 'message'),
    (1801, 'demo@ecole.example', 'personnel.demo@ecole.example', 'Réunion des parents', 'Merci, je serai présent.', 'oui', '2025-10-01 09:30:00', 'message');

-- Présences. Position et rayon (m) de l'école 1, deux élèves de la classe 1 (l'élève 1300 est le membre
-- de démonstration), deux leçons faites en mathématiques, la présence d'un élève à ces leçons, deux pointages et
-- une révision (exercice noté) de l'élève 1300.
UPDATE ecoletable SET latitude = '9.5092', longitude = '-13.7122', rayon = '150' WHERE idEcole = 1;

INSERT INTO t_inscrit_etudiant (idEtudiant, matricul, idNiveau, prenomEtudiant, nomEtudiant, anneeUniv, groupePedag, emailTelratroEtudiant, idEcole, idProfil, statut, dateSav) VALUES
    (1300, 'DEMO-1300', '1', 'Fatou', 'Camara', '2025', 'Groupe 1', 'demo@ecole.example', '1', '1', 'inscrit', '2025-09-01 08:00:00'),
    (1301, 'DEMO-1301', '1', 'Mamadou', 'Diallo', '2025', 'Groupe 1', 'eleve.1301@ecole.example', '1', '1', 'inscrit', '2025-09-01 08:00:00');

INSERT INTO t_univ_lecon (id, label, idCalender, idChapitre, dateLecon, heureDebut, heureFin, contenu, anneeUniv, idProf, grpePedag, idMatiere, emailOperateur, dateSav) VALUES
    (1300, 'Les fractions (démo)', '0', '0', '2025-10-06', '08:00', '10:00', '<p>Addition de fractions de même dénominateur.</p>', '2025', '1', 'Groupe 1', '1', 'prof.demo@ecole.example', '2025-10-06 10:00:00'),
    (1301, 'Les nombres décimaux (démo)', '0', '0', '2025-10-20', '08:00', '10:00', '<p>Lire et comparer des nombres décimaux.</p>', '2025', '1', 'Groupe 1', '1', 'prof.demo@ecole.example', '2025-10-20 10:00:00');

INSERT INTO t_univ_lecon_present (id, idEtudiant, idLecon, email, heureArrivee, heureDepart, latitude, longitude, emailOperateur, dateSav) VALUES
    (1300, '1300', '1300', 'demo@ecole.example', '08:05', '10:00', '0', '0', 'prof.demo@ecole.example', '2025-10-06'),
    (1301, '1300', '1301', 'demo@ecole.example', '08:10', '10:00', '0', '0', 'prof.demo@ecole.example', '2025-10-20');

INSERT INTO t_controle_presence (id, idPersonne, tblPersonne, dateArrivee, heureArrivee, dateDepart, heureDepart, idOperateur, dateSav) VALUES
    (1300, '1300', 't_inscrit_etudiant', '2025-10-06', '07:50:00', '2025-10-06', '12:00:00', '1', '2025-10-06 07:50:00'),
    (1301, '1301', 't_inscrit_etudiant', '2025-10-07', '07:45:00', '2025-10-07', '12:00:00', '1', '2025-10-07 07:45:00');

INSERT INTO t_exercice_play (id, note, idEnoncee, typeEnoncee, idOperateur, dateSav) VALUES
    (1300, '7.5', '1', 'Exercice', '1', '2025-10-08 09:00:00');

-- Progression des cours : quatre séances programmées de la matière de démonstration pour 2025,
-- dont deux enseignées.
INSERT INTO t_univ_cours_calender (id, label, idMatiere, dateCours, heureDebut, heureFin, anneeUniv, idProf, grpePedag, emailOperateur, dateSav) VALUES
    (1700, 'Les nombres entiers', '1', '2025-10-06', '08:00', '10:00', '2025', '1', 'Groupe 1', 'directeur.demo@ecole.example', '2025-09-15 08:00:00'),
    (1701, 'L''addition', '1', '2025-10-13', '08:00', '10:00', '2025', '1', 'Groupe 1', 'directeur.demo@ecole.example', '2025-09-15 08:00:00'),
    (1702, 'La soustraction', '1', '2025-10-20', '08:00', '10:00', '2025', '1', 'Groupe 1', 'directeur.demo@ecole.example', '2025-09-15 08:00:00'),
    (1703, 'La multiplication', '1', '2025-10-27', '08:00', '10:00', '2025', '1', 'Groupe 1', 'directeur.demo@ecole.example', '2025-09-15 08:00:00');

INSERT INTO t_univ_lecon (id, label, idCalender, idChapitre, dateLecon, heureDebut, heureFin, contenu, anneeUniv, idProf, grpePedag, idMatiere, emailOperateur, dateSav) VALUES
    (1700, 'Les nombres entiers', '1700', '0', '2025-10-06', '08:00', '10:00', 'Lire et écrire les nombres entiers', '2025', '1', 'Groupe 1', '1', 'prof.demo@ecole.example', '2025-10-06 10:00:00'),
    (1701, 'L''addition', '1701', '0', '2025-10-13', '08:00', '10:00', 'Poser et calculer une addition', '2025', '1', 'Groupe 1', '1', 'prof.demo@ecole.example', '2025-10-13 10:00:00');

-- Évaluations et notes. Deux évaluations de la matière de démonstration (l'énoncé de la 1ère), deux élèves
-- de la classe 1 et leurs notes (1ère évaluation : presenceeval, 2ème : t_note_cours).
INSERT INTO t_evaluation (id, rangEvaluation, idMatiere, anneeUniv, groupePedagogique, dateEval1, debutEval1, finEval1, dateEval2, debutEval2, finEval2, emailProf, dateSavEval) VALUES
    (1400, '1ère Evaluation', '1', '2025', 'Groupe 1', '2025-10-06', '08:00', '10:00', '2025-10-13', '08:00', '10:00', 'prof.demo@ecole.example', '2025-09-20 08:00:00'),
    (1401, '2ème Evaluation', '1', '2025', 'Groupe 1', '2025-11-10', '08:00', '10:00', '2025-11-17', '08:00', '10:00', 'prof.demo@ecole.example', '2025-09-20 08:00:00');

INSERT INTO t_inscrit_etudiant (idEtudiant, matricul, idNiveau, prenomEtudiant, nomEtudiant, anneeUniv, groupePedag, emailTelratroEtudiant, typeInscription, sexe, idEcole, idProfil, statut, emailOperateur, dateSav) VALUES
    (1400, 'MAT-1400', '1', 'Aminata', 'Démo', '2025', 'Groupe 1', 'aminata.demo@ecole.example', 'Inscription', 'Feminin', '1', '1', 'oui', 'directeur.demo@ecole.example', '2025-09-01 08:00:00'),
    (1401, 'MAT-1401', '1', 'Ousmane', 'Démo', '2025', 'Groupe 1', 'ousmane.demo@ecole.example', 'Inscription', 'Masculin', '1', '1', 'oui', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO evaluation_enoncee (id, enoncee, idEvaluation, traite, idOperateur, dateSav) VALUES
    (1400, 'Enoncé de la 1ère Evaluation', '1400', 'oui', 'prof.demo@ecole.example', '2025-10-01 08:00:00');

INSERT INTO presenceeval (id, idEtudiant, idEnoncee, note1, note2, dateDebutRef, emailParent, nomEtudiant, idEvaluation, observation, dateFinRef, idOperateur, dateSav) VALUES
    (1400, '1400', '1400', '14', '14', '2025-10-06 08:00:00', 'aminata.demo@ecole.example', 'MAT-1400', '1400', '', '2025-10-06 10:00:00', '1', '2025-10-06 10:00:00'),
    (1401, '1401', '1400', '8', '8', '2025-10-06 08:00:00', 'ousmane.demo@ecole.example', 'MAT-1401', '1400', '', '2025-10-06 10:00:00', '1', '2025-10-06 10:00:00');

INSERT INTO t_note_cours (id, idEtudiant, idMatiere, note, positionNote, questionPosee, reponseDonnee, observation, dateEvaluation, idOperateur, dateSav) VALUES
    (1400, '1400', '1', '12', '2ème Evaluation', '', '', '', '2025-11-10', '1', '2025-11-10 10:00:00'),
    (1401, '1401', '1', '6', '2ème Evaluation', '', '', '', '2025-11-10', '1', '2025-11-10 10:00:00');

-- Un devoir de la matière de démonstration (ouvert jusqu'en 2099), deux questions, chacune une bonne et une mauvaise réponse
INSERT INTO t_exercice_enoncee (id, titre, idChapitre, idMatiere, niveauDifficulte, enonce, traite, typeEnoncee, validEnoncee, statut, anneeUniv, source, typeApprenant, groupePedag, urlFichier, idEditeur, dateDebut, dateFin, duree, rang, idOperateur, dateSav) VALUES
    (1500, 'Les fractions (démo)', '0', '1', '1', 'Répondez aux deux questions sur les fractions.', 'Une moitié vaut 1/2 ; 2/4 = 1/2.', 'Devoir', 'Valide', '0', '2025', 'Ecoles', 'Elève', 'Groupe 1', '', '1', '2025-09-01 08:00:00', '2099-06-30 18:00:00', '0', '1', '1', '2025-09-01 08:00:00');

INSERT INTO t_exercice_question (id, label, idEnoncee, description, idOperateur, dateSav) VALUES
    (1500, 'Combien vaut la moitié de 1 ?', '1500', 'Une seule bonne réponse', '1', '2025-09-01 08:00:00'),
    (1501, '2/4 est égal à', '1500', 'Une seule bonne réponse', '1', '2025-09-01 08:00:00');

INSERT INTO t_exercice_reponse (id, label, idQuestion, description, type, idOperateur, dateSav) VALUES
    (1500, '1/2', '1500', 'La moitié', 'Vraie', '1', '2025-09-01 08:00:00'),
    (1501, '2', '1500', 'Le double', 'Fausse', '1', '2025-09-01 08:00:00'),
    (1502, '1/2', '1501', 'Même fraction', 'Vraie', '1', '2025-09-01 08:00:00'),
    (1503, '4/2', '1501', 'Fraction inverse', 'Fausse', '1', '2025-09-01 08:00:00');

-- l'élève de démonstration (mot de passe demo1234) : le membre 1 est administrateur (Constantes.tbl_autorise_level1)
INSERT INTO mazoughou_qcm_membre (id, E_Mail, Telephone, Prenom, Nom, Sexe, emailSecour, Mot_de_Passe, encrypted_password, salt, niveauAdmin, Date_Inscription) VALUES
    (1500, 'eleve.demo@ecole.example', '600001500', 'Élève', 'Démo', 'Féminin', '', '', 'KFfNnKHsWOjjmGwhIlQHfpBCsDzyt18hSQGV9nPc6zk=', 'd3m0s4lt', 0, '2025-09-01 08:00:00');

-- Élèves de la classe de démonstration, un parent, une remarque de conduite, une demande d'inscription.
-- Les membres 1200 à 1202 se connectent avec le mot de passe demo1234.
INSERT INTO mazoughou_qcm_membre (id, E_Mail, Telephone, Prenom, Nom, Sexe, emailSecour, Mot_de_Passe, encrypted_password, salt, niveauAdmin, Date_Inscription) VALUES
    (1200, 'eleve.awa@ecole.example', '600001200', 'Awa', 'Kouassi', 'Feminin', '', '', 'KFfNnKHsWOjjmGwhIlQHfpBCsDzyt18hSQGV9nPc6zk=', 'd3m0s4lt', 0, '2025-09-01 08:00:00'),
    (1201, 'eleve.paul@ecole.example', '600001201', 'Paul', 'Mensah', 'Masculin', '', '', 'KFfNnKHsWOjjmGwhIlQHfpBCsDzyt18hSQGV9nPc6zk=', 'd3m0s4lt', 0, '2025-09-01 08:00:00'),
    (1202, 'parent.awa@ecole.example', '600001202', 'Marie', 'Kouassi', 'Feminin', '', '', 'KFfNnKHsWOjjmGwhIlQHfpBCsDzyt18hSQGV9nPc6zk=', 'd3m0s4lt', 0, '2025-09-01 08:00:00');

INSERT INTO t_inscrit_etudiant (idEtudiant, matricul, idNiveau, prenomEtudiant, nomEtudiant, anneeUniv, groupePedag, telephone, emailTelratroEtudiant, typeInscription, sexe, idEcole, idProfil, labelQuartier, statut, emailOperateur, dateSav) VALUES
    (1200, 'MAT-1200', '1', 'Awa', 'Kouassi', '2025', 'Groupe 1', '600001200', 'eleve.awa@ecole.example', 'Inscription', 'Feminin', '1', '1', 'Quartier Démo', 'oui', 'demo@ecole.example', '2025-09-02 08:00:00'),
    (1201, 'MAT-1201', '1', 'Paul', 'Mensah', '2025', 'Groupe 1', '600001201', 'eleve.paul@ecole.example', 'Inscription', 'Masculin', '1', '1', 'Quartier Démo', 'oui', 'demo@ecole.example', '2025-09-02 08:00:00');

INSERT INTO t_parent_eleve (id, email, emailApprenant, idEtudiant, prenom, nom, lien, matricule, idEcole, emailOperateur, dateSav) VALUES
    (1200, 'parent.awa@ecole.example', 'eleve.awa@ecole.example', '1200', 'Marie', 'Kouassi', 'Mère', 'MAT-1200', '1', 'demo@ecole.example', '2025-09-02 08:00:00');

INSERT INTO t_univ_comportement_etudiant (id, comportement, idEtudiant, typeRemarque, emailOperateur, dateSav) VALUES
    (1200, 'Participe bien en classe', '1200', 'Positive', 'prof.demo@ecole.example', '2025-10-01 10:00:00');

INSERT INTO t_preinscription_etudiant (idEtudiant, matricul, idNiveau, prenomEtudiant, nomEtudiant, anneeUniv, groupePedag, emailTelratroEtudiant, typeInscription, sexe, idEcole, idProfil, statut, emailOperateur, dateSav) VALUES
    (1200, 'DEM-1200', '1', 'Membre', 'Démo', '2025', 'Groupe 1', 'demo@ecole.example', 'Demande', 'Masculin', '1', '1', 'En attente', 'demo@ecole.example', '2025-08-20 08:00:00');

-- un parent du membre de démonstration (le personnel) et un de ses enfants, à l'école 1
INSERT INTO t_parent_eleve (id, email, emailApprenant, idEtudiant, prenom, nom, lien, matricule, idEcole, emailOperateur, dateSav) VALUES
    (1800, 'personnel.demo@ecole.example', 'demo@ecole.example', '0', 'Membre', 'Démo', 'Tante', '', '1', 'demo@ecole.example', '2025-09-01 08:00:00'),
    (1801, 'demo@ecole.example', 'eleve.demo@ecole.example', '1800', 'Élève', 'Démo', 'Fille', 'MAT-1800', '1', 'demo@ecole.example', '2025-09-01 08:00:00');
-- Un élève de la classe de démonstration, le barème de sa classe, deux versements, le journal de
-- caisse de l'école 1, des commissions (le membre 1601 se connecte avec le mot de passe demo1234).
INSERT INTO t_inscrit_etudiant (idEtudiant, matricul, idNiveau, prenomEtudiant, nomEtudiant, anneeUniv, groupePedag, emailTelratroEtudiant, idEcole, idProfil, dateSav) VALUES
    (1600, 'MAT-1600', '1', 'Fanta', 'Camara', '2026', 'Groupe 1', 'fanta.camara@ecole.example', '1', '1', '2026-09-01 08:00:00');

INSERT INTO t_univ_finance_cout_formation (id, coutFormation, idNiveau, anneeUniv, idProfil, fraisInscription, fraisReinscription, nbrTranche, devise, tranche1, tranche2, tranche3, reductionAncien, reductionLigne, emailOperateur, dateSav) VALUES
    (1600, '900000', '1', '2026', '1', '50000', '30000', '3', 'GNF', '300000', '300000', '300000', '0', '0', 'directeur.demo@ecole.example', '2026-09-01 08:00:00');

INSERT INTO t_univ_finance_paye_formation (id, idEtudiant, anneeUniv, montant, nomPayeur, datePayement, caissier, numeroRecu, modePayement, idNiveau, emailOperateur, dateSav) VALUES
    (1600, '1600', '2026', '300000', 'Camara Fanta', '2026-10-02 09:00:00', 'Caissier Démo', 'R-1600', 'Espèces', '1', 'demo@ecole.example', '2026-10-02 09:00:00'),
    (1601, '1600', '2026', '150000', 'Camara Fanta', '2026-11-03 09:00:00', 'Caissier Démo', 'R-1601', 'Espèces', '1', 'demo@ecole.example', '2026-11-03 09:00:00');

INSERT INTO t_univ_finance_designation (idSousDesignation, labelOperation, labelSousDesignation) VALUES
    (1600, 'Fournitures', 'Achat de craies');

INSERT INTO t_univ_finance_journal (idPayeFormation, idEcole, idSousDesignation, idEtudiant, quantite, anneeUniv, prix_unitair, entreeCaisse, sortieCaisse, entreeBanque, sortieBanque, emailOperateur, jourOperation, moisOperation, anneeOperation, dateOperation, dateSavOperation) VALUES
    (1600, '1', '0', '1600', '1', '2026', '300000', '1', '0', '0', '0', 'demo@ecole.example', '2', '10', '2026', '2026-10-02', '2026-10-02 09:00:00'),
    (1601, '1', '1600', '0', '4', '2026', '5000', '0', '1', '0', '0', 'demo@ecole.example', '5', '10', '2026', '2026-10-05', '2026-10-05 10:00:00');

INSERT INTO mazoughou_qcm_membre (id, E_Mail, Telephone, Prenom, Nom, Sexe, emailSecour, Mot_de_Passe, encrypted_password, salt, niveauAdmin, Date_Inscription) VALUES
    (1600, 'client.demo@ecole.example', '600001600', 'Mariama', 'Client', 'Féminin', '', '', 'KFfNnKHsWOjjmGwhIlQHfpBCsDzyt18hSQGV9nPc6zk=', 'd3m0s4lt', 0, '2026-09-01 08:00:00'),
    (1601, 'parrain.demo@ecole.example', '600001601', 'Sékou', 'Parrain', 'Masculin', '', '', 'KFfNnKHsWOjjmGwhIlQHfpBCsDzyt18hSQGV9nPc6zk=', 'd3m0s4lt', 0, '2026-09-01 08:00:00');

INSERT INTO t_paye_abonnement (idPayeAbonnement, idMembre, emailParain, commission, etat, niveau, typeService, dateSav) VALUES
    (1600, '1600', 'demo@ecole.example', '15000', 'Non payé', '1', 'Abonnement Mise à niveau', '2026-10-10 08:00:00'),
    (1601, '1600', 'demo@ecole.example', '5000', 'Payé', '2', 'Abonnement Mise à niveau', '2026-09-10 08:00:00'),
    (1602, '1600', 'parrain.demo@ecole.example', '800', 'Non payé', '1', 'Abonnement Mise à niveau', '2026-10-12 08:00:00');
-- Classes, subjects, lessons, teachers and timetables (ids 1100-1199)
INSERT INTO t_profil_univ (idProfilUniv, labelProfil, idEcoleMere, description, validProfil, emailRecteur, dateProfilUniv) VALUES
    (1100, 'Primaire', '1', 'Cycle primaire de démonstration (applications)', 'oui', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');
INSERT INTO t_niveau_univ (idLibelle, libelle, idProfil, description, validNiveau, emailOperateur, dateSav) VALUES
    (1100, 'CP1 (démo)', '1100', 'Classe de démonstration', 'oui', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');
INSERT INTO t_matiere_univ (id, label, idNiveau, nbrSeance, coefficient1, coefficient2, nbrNote, niveau, validMatiere, emailOperateur, dateSav) VALUES
    (1100, 'Sciences (démo)', '1', '3', '2', '1', '27', '1er Module', 'oui', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');
INSERT INTO t_coefficient_note (id, idMatiere, positionNote, coefficient, emailOperateur, dateSav) VALUES
    (1100, '1', '1', '1', 'directeur.demo@ecole.example', '2025-09-01 08:00:00'),
    (1101, '1', '2', '1', 'directeur.demo@ecole.example', '2025-09-01 08:00:00'),
    (1102, '1', '3', '2', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');
INSERT INTO t_chapitre_univ (id, titreChapitre, idMatiere, contenuChapitre, rang, emailOperateur, dateSav) VALUES
    (1100, 'Les fractions (démo)', '1', '<p>Une fraction partage une unité en parts égales.</p>', '1', 'prof.demo@ecole.example', '2025-09-02 08:00:00');
INSERT INTO t_univ_cours_calender (id, label, idMatiere, dateCours, heureDebut, heureFin, anneeUniv, idProf, grpePedag, emailOperateur, dateSav) VALUES
    (1100, 'Les fractions', '1', '2025-10-06', '08:00:00', '10:00:00', '2025', '1', 'Groupe 1', 'prof.demo@ecole.example', '2025-09-02 08:00:00');
INSERT INTO t_univ_lecon (id, label, idCalender, idChapitre, dateLecon, heureDebut, heureFin, contenu, anneeUniv, idProf, grpePedag, idMatiere, emailOperateur, dateSav) VALUES
    (1100, 'Les fractions : introduction', '1100', '1100', '2025-10-06', '08:00:00', '10:00:00', 'Parts égales d''une unité', '2025', '1', 'Groupe 1', '1', 'prof.demo@ecole.example', '2025-10-06 10:00:00');
INSERT INTO t_univ_emploi (id, label, idEcole, anneeUniv, idNiveau, description, emailOperateur, dateSav) VALUES
    (1100, '1er Module', '1', '2025', '1', 'Emploi du temps de démonstration', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');
INSERT INTO t_univ_tranche_heure (id, heureDebut, idNiveau, heureFin, idUnivEmploi, emailOperateur, dateSav) VALUES
    (1100, '08:00', '1', '10:00', '1100', 'directeur.demo@ecole.example', '2025-09-01 08:00:00'),
    (1101, '10:00', '1', '12:00', '1100', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');
INSERT INTO t_type_salle (id, labelTypeSalle, capacite, description, idEcole, emailOperateur, dateSav) VALUES
    (1100, 'Salle de classe (démo)', '40', 'Salle ordinaire', '1', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');
INSERT INTO t_univ_salle (idSalle, idTypeSalle, capacite, labelSalle, description, idEcole, emailOperateur, dateSav) VALUES
    (1100, '1100', '40', 'Salle A (démo)', 'Rez-de-chaussée', '1', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');
INSERT INTO t_univ_emploi_temps (id, idUnivEmploi, jour, idTranche, idMatiere, idProf, salle, emailOperateur, dateSav) VALUES
    (1100, '1100', '1', '1100', '1', '1', '1100', 'directeur.demo@ecole.example', '2025-09-01 08:00:00'),
    (1101, '1100', '3', '1101', '1100', '', '1100', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

-- une note du membre de démonstration au devoir de démonstration
INSERT INTO t_exercice_play (id, note, idEnoncee, typeEnoncee, idOperateur, dateSav) VALUES
    (1800, '8', '1500', 'Devoir', '1', '2025-10-02 10:00:00');
-- le membre de l'enseignante titulaire de la matière de démonstration (t_professeur_univ 1), mot de passe demo1234
INSERT INTO mazoughou_qcm_membre (id, E_Mail, Telephone, Prenom, Nom, Sexe, emailSecour, Mot_de_Passe, encrypted_password, salt, niveauAdmin, Date_Inscription) VALUES
    (1501, 'prof.demo@ecole.example', '600000000', 'Awa', 'Démo', 'Féminin', '', '', 'KFfNnKHsWOjjmGwhIlQHfpBCsDzyt18hSQGV9nPc6zk=', 'd3m0s4lt', 0, '2025-09-01 08:00:00');
INSERT INTO t_univ_emploi (id, label, idEcole, anneeUniv, idNiveau, description, emailOperateur, dateSav) VALUES
    (1101, '2ème Module', '1', CAST(YEAR(CURRENT_DATE) - CASE WHEN MONTH(CURRENT_DATE) < 10 THEN 1 ELSE 0 END AS VARCHAR), '1',
     'Emploi du temps de l''année en cours', 'directeur.demo@ecole.example', '2025-08-01 08:00:00');
INSERT INTO t_univ_tranche_heure (id, heureDebut, idNiveau, heureFin, idUnivEmploi, emailOperateur, dateSav) VALUES
    (1102, '08:00', '1', '10:00', '1101', 'directeur.demo@ecole.example', '2025-08-01 08:00:00'),
    (1103, '14:00', '1', '16:00', '1101', 'directeur.demo@ecole.example', '2025-08-01 08:00:00');
INSERT INTO t_univ_emploi_temps (id, idUnivEmploi, jour, idTranche, idMatiere, idProf, salle, emailOperateur, dateSav) VALUES
    (1102, '1101', '2', '1102', '1', '1', '1100', 'directeur.demo@ecole.example', '2025-08-01 08:00:00'),
    (1103, '1101', '6', '1103', '1100', '', '1100', 'directeur.demo@ecole.example', '2025-08-01 08:00:00');
-- La page de l'école (salles et matériel, responsable de salle, informations, galerie)
INSERT INTO t_type_salle (id, labelTypeSalle, capacite, description, idEcole, emailOperateur, dateSav) VALUES
    (1000, 'Laboratoire (démo)', '24', 'Laboratoires de sciences', '1', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO t_univ_salle (idSalle, idTypeSalle, capacite, labelSalle, description, idEcole, emailOperateur, dateSav) VALUES
    (1000, '1000', '24', 'Labo A1 (démo)', 'Laboratoire de physique', '1', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO t_univ_salle_materiel (id, label, quantite, idTypeMateriel, marque, description, dateAcquisition, etat, idSalle, emailOperateur, dateSav) VALUES
    (1000, 'Tableau blanc (démo)', '1', '1', 'Démo', 'Tableau mural de 3 m', '2025-08-20', 'Bon', '1000', 'directeur.demo@ecole.example', '2025-09-01 08:00:00'),
    (1001, 'Table-banc (démo)', '20', '2', 'Démo', 'Tables-bancs de deux places', '2025-08-20', 'Usé', '1000', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO t_directeur (idDg, emailDg, idEcole, titre, rang, prenom, nom, sexe, dateDebut, dateFin, statut, description, typeObjet, idObjet, tblObjet, telephone, emailOperateur, dateSavDirecteur) VALUES
    (1000, 'surveillant.demo@ecole.example', '', 'Responsable de salle', '1', 'Koffi', 'Démo', 'Masculin', '2025-09-01', '2026-07-31', 'oui', 'Surveillant de la salle A1', 'Salle', '1000', 't_univ_salle', '600000010', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

INSERT INTO t_info_ecole (idInfo, titreInfo, contenuInfo, description, datePostInfo, publiqSibl, typeInfo, statut, idEcole, emailEditeur) VALUES
    (1000, 'Rentrée scolaire (démo)', '<p>La rentrée a lieu le <b>1er septembre</b>.</p>', 'Rentrée', '2025-08-25 09:00:00', 'Tous le monde', 'Information', 'Directeur', '1', 'demo@ecole.example'),
    (1001, 'Réunion des parents (démo)', '<p>Réunion des parents samedi à 10 h.</p>', 'Réunion', '2025-08-20 09:00:00', 'Tous le monde', 'Information', 'Directeur', '1', 'demo@ecole.example');

INSERT INTO t_univ_galerie (id, label, idParent, tblParent, description, emailOperateur, dateSav) VALUES
    (1000, 'Cour de récréation (démo)', '1', 'ecoletable', 'Photo de démonstration', 'directeur.demo@ecole.example', '2025-09-01 08:00:00'),
    (1001, 'Bibliothèque (démo)', '1', 'ecoletable', 'Photo de démonstration', 'directeur.demo@ecole.example', '2025-09-01 08:00:00');

UPDATE ecoletable SET linkVideo = 'https://video.example/ecole-les-palmiers' WHERE idEcole = 1;

INSERT INTO t_mise_niveau (id, label, idParent, tblParent, description, item_2, item_3, idOperateur, dateSav) VALUES
    (1000, 'Anglais (démo)', '1', 'ecoletable', 'Remise à niveau en anglais', '', '', '1', '2025-09-01 08:00:00');
-- Responsable de la scolarité de l'école 1 (membre 1203) : voir et ajouter les apprenants, ajouter les frais de scolarité.
-- Le responsable de la scolarité de l'école 1 (membre 1203 ; ses droits, les tests les mettent sur le téléphone).
INSERT INTO mazoughou_qcm_membre (id, E_Mail, Telephone, Prenom, Nom, Sexe, emailSecour, Mot_de_Passe, encrypted_password, salt, niveauAdmin, Date_Inscription) VALUES
    (1203, 'scolarite.demo@ecole.example', '600001203', 'Jean', 'Adjovi', 'Masculin', '', '', 'KFfNnKHsWOjjmGwhIlQHfpBCsDzyt18hSQGV9nPc6zk=', 'd3m0s4lt', 0, '2025-09-01 08:00:00');
-- Dossier demandé pour la classe 1 (format 1 : pdf, Constantes.TBL_EXTENSION_DOSSIER).
INSERT INTO t_scolarite_dossier (id, label, idParent, tblParent, description, obligatoire, prix, anneeUniv, quantite, idCible, format, rang, emailOperateur, dateSav) VALUES
    (1200, 'Acte de naissance', '1', 't_niveau_univ', 'Copie certifiée', 'oui', '0', '2025', '1', '100', '1', '1', 'scolarite.demo@ecole.example', '2025-08-01 08:00:00');
-- Une révision de l'élève 1200 (membre 1200) sur le devoir 1500.
INSERT INTO t_exercice_play (id, note, idEnoncee, typeEnoncee, idOperateur, dateSav) VALUES
    (1200, '7', '1500', 'Devoir', '1200', '2025-10-02 18:00:00');
