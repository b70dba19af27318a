/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): the evaluation and mark endpoints
 * of the evaluation screens (EvaluationMatiereActivity(_2), NotesEvaluationActivity(_2), ReleveNoteActivity,
 * NoteEvaluationAffiche, EvaluationActivity), working on the H2 tables with SyncApi's helpers; the server's own
 * SQL takes values as parameters.
 */
package com.telratro.magoemonecole.server;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EvaluationApi {

    private final SyncApi api;
    // colonnes des tables, dans l'ordre de l'app (AppConfig), [0] étant l'id local que le serveur n'a pas
    private static final String[] ENONCEE = {"idLocal", "id", "enoncee", "idEvaluation", "traite", "idOperateur", "dateSav"};
    private static final String[] PRESENCE = {"idLocal", "id", "idEtudiant", "idEnoncee", "note1", "note2", "dateDebutRef",
            "emailParent", "nomEtudiant", "idEvaluation", "observation", "dateFinRef", "idOperateur", "dateSav"};
    private static final String[] NOTE_COURS = {"idLocal", "id", "idEtudiant", "idMatiere", "note", "positionNote",
            "questionPosee", "reponseDonnee", "observation", "dateEvaluation", "idOperateur", "dateSav"};

    EvaluationApi(SyncApi api) {
        this.api = api;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** URL_GENERE_EVALUATION: adds the "Nème Evaluation" rows (1..nbrNote) that the subject's year and group lack. */
    synchronized String genereEvaluation(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            int nbrNote = SyncApi.toInt(p.get("nbrNote"));
            String idMatiere = p.getOrDefault("idMatiere", ""), annee = p.getOrDefault("anneeUniv", "");
            String groupe = p.getOrDefault("groupePedag", "");
            int added = 0;
            for (int i = 1; i <= nbrNote; i++) {
                String rang = i + (i == 1 ? "ère" : "ème") + " Evaluation";
                if (api.count("t_evaluation", Arrays.asList("rangEvaluation = ?", "idMatiere = ?", "anneeUniv = ?",
                        "groupePedagogique = ?"), Arrays.asList(rang, idMatiere, annee, groupe)) == 0) {
                    api.execute("INSERT INTO t_evaluation (rangEvaluation, idMatiere, anneeUniv, groupePedagogique, dateEval1,"
                            + " debutEval1, finEval1, dateEval2, debutEval2, finEval2, emailProf, dateSavEval)"
                            + " VALUES (?, ?, ?, ?, ?, '08:00', '10:00', ?, '08:00', '10:00', ?, ?)",
                            Arrays.asList(rang, idMatiere, annee, groupe, now("yyyy-MM-dd"), now("yyyy-MM-dd"),
                                    p.getOrDefault("emailProf", ""), now("yyyy-MM-dd HH:mm:ss")));
                    added++;
                }
            }
            out.put("error_add", false);
            out.put("msg_add", added + " évaluation(s) générée(s)");
        } catch (SQLException e) {
            out.put("error_add", true);
            out.put("msg_add", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    private static boolean valide(String v) {
        return v != null && !v.trim().isEmpty() && !v.equals("0") && !v.equals("null");
    }

    /** Upserts the pushed rows "<label>_<i>" (label[0], the local id, never sent on): by id, else by the key columns. */
    private void push(Map<String, String> p, String table, String[] labels, String action, String... keys) throws SQLException {
        for (int i = 0; p.containsKey(labels[1] + "_" + i); i++) {
            if (!"Ajouter".equals(p.get(action + i))) {
                continue;
            }
            List<String> cols = new ArrayList<>(), args = new ArrayList<>();
            for (int k = 2; k < labels.length; k++) {
                cols.add(labels[k]);
                args.add(p.getOrDefault(labels[k] + "_" + i, ""));
            }
            List<String> where = new ArrayList<>(), whereArgs = new ArrayList<>();
            String id = p.get(labels[1] + "_" + i);
            if (valide(id)) {
                where.add(labels[1] + " = ?");
                whereArgs.add(id);
            } else {
                for (String key : keys) {
                    String v = p.getOrDefault(key + "_" + i, "");
                    if (v.trim().isEmpty() || v.equals("null")) {
                        where = null;
                        break;
                    }
                    where.add(key + " = ?");
                    whereArgs.add(v);
                }
                if (where == null) {
                    continue;
                }
            }
            if (api.count(table, where, whereArgs) > 0) {
                args.addAll(whereArgs);
                api.execute("UPDATE " + table + " SET " + String.join(" = ?, ", cols) + " = ? WHERE "
                        + String.join(" AND ", where), args);
            } else {
                api.execute("INSERT INTO " + table + " (" + String.join(", ", cols) + ") VALUES ("
                        + String.join(", ", java.util.Collections.nCopies(cols.size(), "?")) + ")", args);
            }
        }
    }

    private static Map<String, Object> reply(boolean error, String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("error", error);
        out.put("error_msg", msg);
        return out;
    }

    /** URL_ADD_ENONCEE_EVALUATION: keeps the pushed statements, answers the evaluation's statements. */
    synchronized String enonceeEvaluation(Map<String, String> p) {
        Map<String, Object> out = reply(false, "");
        try {
            push(p, "evaluation_enoncee", ENONCEE, "action", "enoncee", "idEvaluation");
            out.put("item", api.query("SELECT * FROM evaluation_enoncee WHERE idEvaluation = ? ORDER BY id",
                    p.getOrDefault("idEvaluation", "")));
            out.put("error_add", false);
            out.put("error_add_msg", "");
        } catch (SQLException e) {
            out = reply(true, "" + e.getMessage());
            out.put("error_add", true);
            out.put("error_add_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** URL_GENERE_ENONCE: gives an evaluation without statement its statement. */
    synchronized String genereEnonce(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            String idEvaluation = p.getOrDefault("idEvaluation", "");
            List<Map<String, String>> eval = api.query("SELECT * FROM t_evaluation WHERE id = ?", idEvaluation);
            if (eval.isEmpty()) {
                out.put("error_add", true);
                out.put("msg_add", "Evaluation inconnue");
            } else {
                if (api.query("SELECT id FROM evaluation_enoncee WHERE idEvaluation = ?", idEvaluation).isEmpty()) {
                    api.execute("INSERT INTO evaluation_enoncee (enoncee, idEvaluation, traite, idOperateur, dateSav)"
                            + " VALUES (?, ?, 'non', ?, ?)", Arrays.asList("Enoncé de la " + eval.get(0).get("rangEvaluation"),
                            idEvaluation, eval.get(0).get("emailProf"), now("yyyy-MM-dd HH:mm:ss")));
                }
                out.put("error_add", false);
                out.put("msg_add", "Enoncé généré");
            }
        } catch (SQLException e) {
            out.put("error_add", true);
            out.put("msg_add", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** URL_ADD_PRESENCE_EVALUATION: keeps the pushed presences and marks, answers the evaluation's. */
    synchronized String presenceEvaluation(Map<String, String> p) {
        Map<String, Object> out = reply(false, "");
        try {
            push(p, "presenceeval", PRESENCE, "action_", "idEtudiant", "idEnoncee");
            out.put("item", api.query("SELECT * FROM presenceeval WHERE idEvaluation = ? ORDER BY id", p.getOrDefault("idEvaluation", "")));
        } catch (SQLException e) {
            out = reply(true, "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** URL_ADD_NOTE_COURS_2: keeps the pushed marks, answers the subject's marks of the pupils of that year and group. */
    synchronized String noteCours2(Map<String, String> p) {
        Map<String, Object> out = reply(false, "");
        try {
            push(p, "t_note_cours", NOTE_COURS, "action", "idEtudiant", "idMatiere", "positionNote");
            out.put("item", api.query("SELECT n.* FROM t_note_cours n JOIN t_inscrit_etudiant e ON n.idEtudiant = e.idEtudiant"
                    + " WHERE n.idMatiere = ? AND e.anneeUniv = ? AND e.groupePedag = ? ORDER BY n.id", p.getOrDefault("idMatiere", ""),
                    p.getOrDefault("anneeUniv", ""), p.getOrDefault("groupePedag", "")));
        } catch (SQLException e) {
            out = reply(true, "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** A pupil's mark of the Nth evaluation of a subject ("N" + "è..."): the course mark, else the evaluation's mark;
     * of the Nth trimester: the mean of the marks given among its three evaluations. */
    private String note(String idEtudiant, String idMatiere, String rang) throws SQLException {
        if (rang.contains("trimestre")) {
            int t = SyncApi.toInt(rang.substring(0, 1));
            float somme = 0;
            int nbr = 0;
            for (int k = 3 * t - 2; k <= 3 * t; k++) {
                float n = Float.parseFloat(note(idEtudiant, idMatiere, k + "ème"));
                somme += n;
                nbr += n > 0 ? 1 : 0;
            }
            return "" + (nbr == 0 ? 0 : somme / nbr);
        }
        String prefix = rang.substring(0, Math.max(0, rang.indexOf('è'))) + "è%";
        List<Map<String, String>> n = api.query("SELECT note FROM t_note_cours WHERE idEtudiant = ? AND idMatiere = ?"
                + " AND positionNote LIKE ? ORDER BY id DESC", idEtudiant, idMatiere, prefix);
        if (n.isEmpty()) {
            n = api.query("SELECT p.note2 AS note FROM presenceeval p JOIN evaluation_enoncee s ON p.idEnoncee = s.id"
                    + " JOIN t_evaluation e ON s.idEvaluation = e.id WHERE p.idEtudiant = ? AND e.idMatiere = ?"
                    + " AND e.rangEvaluation LIKE ? ORDER BY p.id DESC", idEtudiant, idMatiere, prefix);
        }
        return n.isEmpty() ? "0" : nombre(n.get(0).get("note"));
    }

    private static String nombre(String v) {
        try {
            return "" + Float.parseFloat(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    private List<Map<String, String>> eleves(String idNiveau, String annee, String groupe) throws SQLException {
        return api.query("SELECT e.*, COALESCE(m.id, 0) AS idMembre FROM t_inscrit_etudiant e LEFT JOIN mazoughou_qcm_membre m"
                + " ON m.E_Mail = e.emailTelratroEtudiant WHERE e.idNiveau = ? AND e.anneeUniv = ? AND e.groupePedag = ?"
                + " ORDER BY e.nomEtudiant, e.prenomEtudiant", idNiveau, annee, groupe);
    }

    /** ROOT_LINK/affNoteIndividuelle_json.php: each pupil's mark of the rank in each subject (one key per label) and
     * the average, best average first. */
    synchronized String affNoteIndividuelle(Map<String, String> p) {
        Map<String, Object> out = reply(false, "");
        try {
            String idMatiere = p.getOrDefault("idMatiere", "0");
            List<Map<String, String>> matieres = "0".equals(idMatiere)
                    ? api.query("SELECT id, label FROM t_matiere_univ WHERE idNiveau = ?", p.getOrDefault("idNiveau", ""))
                    : api.query("SELECT id, label FROM t_matiere_univ WHERE id = ?", idMatiere);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, String> e : eleves(p.getOrDefault("idNiveau", ""), p.getOrDefault("annee", ""), p.getOrDefault("groupe", ""))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Sexe", e.get("sexe"));
                item.put("idEtudiant", e.get("idEtudiant"));
                item.put("Prénom et Nom", e.get("prenomEtudiant") + " " + e.get("nomEtudiant"));
                item.put("Matricule", e.get("matricul"));
                item.put("idTelratroEtudiant", e.get("idMembre"));
                item.put("emailEtudiant", e.get("emailTelratroEtudiant"));
                float somme = 0;
                for (Map<String, String> m : matieres) {
                    String note = note(e.get("idEtudiant"), m.get("id"), p.getOrDefault("typeReleveNote", ""));
                    item.put("Conjugaison".equalsIgnoreCase(m.get("label")) ? "Dictée et question" : m.get("label"), note);
                    somme += Float.parseFloat(note);
                }
                item.put("Moyenne", "" + (matieres.isEmpty() ? 0 : somme / matieres.size()));
                items.add(item);
            }
            items.sort((a, b) -> Float.compare(Float.parseFloat("" + b.get("Moyenne")), Float.parseFloat("" + a.get("Moyenne"))));
            out.put("items", items);
        } catch (SQLException | RuntimeException e) {
            out = reply(true, "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** URL_ADD_RELEVE_NOTE: the subject's transcript, one row per pupil of its class (or the pupil of userEmail):
     * the marks of its evaluations 1..nbrNote and of the session. */
    synchronized String releveNote(Map<String, String> p) {
        Map<String, Object> out = reply(false, "");
        try {
            String idMatiere = p.getOrDefault("idMatiere", "");
            List<Map<String, String>> matiere = api.query("SELECT idNiveau, nbrNote FROM t_matiere_univ WHERE id = ?", idMatiere);
            List<Map<String, Object>> notes = new ArrayList<>();
            for (Map<String, String> e : matiere.isEmpty() ? new ArrayList<Map<String, String>>()
                    : eleves(matiere.get(0).get("idNiveau"), p.getOrDefault("anneeUniv", ""), p.getOrDefault("grpePedag", ""))) {
                if (p.containsKey("userEmail") && !p.get("userEmail").equalsIgnoreCase(e.get("emailTelratroEtudiant"))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                // the app keys its local copy on this column (as on an online id): one value per pupil and subject
                row.put("libelle", "Relevé " + p.getOrDefault("anneeUniv", "") + " " + idMatiere + "-" + e.get("idEtudiant"));
                row.put("idEtudiant", e.get("idEtudiant"));
                row.put("idMatiere", idMatiere);
                List<Map<String, String>> session = api.query("SELECT note FROM t_note_cours WHERE idEtudiant = ? AND idMatiere = ?"
                        + " AND positionNote = 'Session' ORDER BY id DESC", e.get("idEtudiant"), idMatiere);
                row.put("noteSession", session.isEmpty() ? "0" : nombre(session.get(0).get("note")));
                for (int k = 1; k <= 9; k++) {
                    row.put("note" + k, k <= SyncApi.toInt(matiere.get(0).get("nbrNote"))
                            ? note(e.get("idEtudiant"), idMatiere, k + "ème") : "0");
                }
                for (int k = 1; k <= 9; k++) {
                    row.put("idNote" + k, "");
                }
                row.put("emailOperateur", p.getOrDefault("userEmail", ""));
                row.put("dateSav", now("yyyy-MM-dd HH:mm:ss"));
                notes.add(row);
            }
            out.put("note", notes);
        } catch (SQLException | RuntimeException e) {
            out = reply(true, "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** URL_SEARCH_EVALUATION (EvaluationActivity's "url"): the school's evaluations with their subject, class,
     * programme and school; "value" narrows them to the subjects whose label holds it. */
    synchronized String searchEvaluation(Map<String, String> p) {
        Map<String, Object> out = reply(false, "");
        try {
            out.put("item", api.query("SELECT e.idMatiere, e.rangEvaluation, m.label AS labelMatiere, n.libelle AS labelNiveau,"
                    + " e.groupePedagogique, pr.labelProfil, ec.nomEcole AS labelEcole, e.dateEval1, e.debutEval1, e.finEval1,"
                    + " e.dateEval2, e.debutEval2, e.finEval2 FROM t_evaluation e JOIN t_matiere_univ m ON e.idMatiere = m.id"
                    + " JOIN t_niveau_univ n ON m.idNiveau = n.idLibelle JOIN t_profil_univ pr ON n.idProfil = pr.idProfilUniv"
                    + " JOIN ecoletable ec ON pr.idEcoleMere = ec.idEcole WHERE pr.idEcoleMere = ? AND m.label LIKE ?"
                    + " ORDER BY e.dateEval1 DESC", p.getOrDefault("idEcole", ""), "%" + p.getOrDefault("value", "") + "%"));
        } catch (SQLException e) {
            out = reply(true, "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }
}
