/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): the exercises. The app posts its local
 * rows as <column>_<i> with action_<i> ("Ajouter"); each row is updated by its id when the server has it, else added.
 * Then the rows asked for are answered as item[] (keys of the AppConfig.EXOS_*_TABLE_ROW arrays) with error_add,
 * error_msg_add, error_search, error_msg_search.
 * URL_ADD_EXOS_ENONCEE (t_exercice_enoncee): one statement (idEnoncee), or those of a subject, class, profile or school
 * (idMatiere, idNiveau, idProfil, idEcole) of a type and source, paged by beginIndex/endIndex (ExosEnonceActivity,
 * EtudiantEtude/EtudiantDemande/EtudiantPresence(Matiere)/Conduite/MonProfilActivity).
 * URL_ADD_EXOS_QUESTION, URL_ADD_EXOS_REPONSE: the questions of a statement (idEnoncee), the answers of a question.
 * URL_ADD_PLAY (t_exercice_play): the plays of a learner (idUserExosPlay, by subject idMatiere and source) or of a
 * statement (idEnoncee); each item also carries its statement's columns (idOperateurEnoncee, dateSavEnoncee for the
 * statement's own), and user[i] is the member who played item i (ExosEnonce/ExosPlayListe/MonProfilActivity, NoteDevoir).
 * URL_ADD_SCORE (t_exercice_score): the answers chosen in a play (idExosPlay).
 * URL_COMMENT_API: a suggestion (email, message, matiere, chapitre) kept in t_commentaire; answers error, error_msg.
 * postAudio_json.php: the audio of a question (multipart laVideo), kept as audioQuestion/audioQuestion_<idQuestion>.mp3.
 */
package com.telratro.magoemonecole.server;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ExosApi {

    private final SyncApi api;

    ExosApi(SyncApi api) {
        this.api = api;
    }

    String enoncees(Map<String, String> p) {
        List<String> args = new ArrayList<>();
        String where;
        if (p.containsKey("idEnoncee")) {
            where = "id = ?";
            args.add(p.get("idEnoncee"));
        } else {
            if (p.containsKey("idMatiere")) {
                where = "idMatiere = ?";
                args.add(p.get("idMatiere"));
            } else if (p.containsKey("idNiveau")) {
                where = "idMatiere IN (SELECT id FROM t_matiere_univ WHERE idNiveau = ?)";
                args.add(p.get("idNiveau"));
            } else if (p.containsKey("idProfil")) {
                where = "idMatiere IN (SELECT m.id FROM t_matiere_univ m JOIN t_niveau_univ n ON m.idNiveau = n.idLibelle"
                        + " WHERE n.idProfil = ?)";
                args.add(p.get("idProfil"));
            } else {
                where = "idMatiere IN (SELECT m.id FROM t_matiere_univ m JOIN t_niveau_univ n ON m.idNiveau = n.idLibelle"
                        + " JOIN t_profil_univ f ON n.idProfil = f.idProfilUniv WHERE f.idEcoleMere = ?)";
                args.add(p.getOrDefault("idEcole", ""));
            }
            if (p.containsKey("type")) {
                where += " AND LOWER(typeEnoncee) = LOWER(?)";
                args.add(p.get("type"));
            }
            if (p.containsKey("source")) {
                where += " AND source = ?";
                args.add(p.get("source"));
            }
        }
        String sql = "SELECT * FROM t_exercice_enoncee WHERE " + where + " ORDER BY dateFin DESC, dateDebut DESC, id DESC";
        int begin = SyncApi.toInt(p.get("beginIndex"));
        int end = SyncApi.toInt(p.get("endIndex"));
        if (end > begin) {
            sql += " LIMIT " + (end - begin) + " OFFSET " + begin;
        }
        return answer(p, "t_exercice_enoncee", sql, args, null);
    }

    String questions(Map<String, String> p) {
        return answer(p, "t_exercice_question", "SELECT * FROM t_exercice_question WHERE idEnoncee = ? ORDER BY id",
                List.of(p.getOrDefault("idEnoncee", "")), null);
    }

    String reponses(Map<String, String> p) {
        return answer(p, "t_exercice_reponse", "SELECT * FROM t_exercice_reponse WHERE idQuestion = ? ORDER BY id",
                List.of(p.getOrDefault("idQuestion", "")), null);
    }

    String plays(Map<String, String> p) {
        List<String> args = new ArrayList<>();
        String where = "1 = 1";
        if (p.containsKey("idEnoncee")) {
            where += " AND p.idEnoncee = ?";
            args.add(p.get("idEnoncee"));
        }
        if (p.containsKey("idUserExosPlay")) {
            where += " AND p.idOperateur = ?";
            args.add(p.get("idUserExosPlay"));
        }
        if (p.containsKey("idMatiere")) {
            where += " AND e.idMatiere = ?";
            args.add(p.get("idMatiere"));
        }
        if (p.containsKey("source")) {
            where += " AND e.source = ?";
            args.add(p.get("source"));
        }
        String sql = "SELECT e.*, e.idOperateur AS idOperateurEnoncee, e.dateSav AS dateSavEnoncee, p.id, p.note, p.idEnoncee, p.idOperateur, p.dateSav"
                + " FROM t_exercice_play p JOIN t_exercice_enoncee e ON e.id = p.idEnoncee WHERE " + where + " ORDER BY p.id DESC";
        return answer(p, "t_exercice_play", sql, args, "user");
    }

    String scores(Map<String, String> p) {
        return answer(p, "t_exercice_score", "SELECT * FROM t_exercice_score WHERE idExosPlay = ? ORDER BY id",
                List.of(p.getOrDefault("idExosPlay", "")), null);
    }

    /** Pushes the posted rows into the table, then answers the rows of the query (and user[], the members who played). */
    private String answer(Map<String, String> p, String table, String sql, List<String> args, String users) {
        synchronized (api) {
            Map<String, Object> out = new LinkedHashMap<>();
            boolean errorAdd = false;
            String msgAdd = "";
            try {
                int i = 0;
                for (; p.containsKey("action_" + i); i++) {
                    save(table, p, i);
                }
                msgAdd = i + " ligne(s) enregistrée(s)";
            } catch (SQLException | RuntimeException e) {
                errorAdd = true;
                msgAdd = "" + e.getMessage();
            }
            out.put("error_add", errorAdd);
            out.put("error_msg_add", msgAdd);
            try {
                List<Map<String, String>> items = api.query(sql, args.toArray(new String[0]));
                out.put("error_search", false);
                out.put("error_msg_search", items.isEmpty() ? "Pas de resultat trouvé" : "");
                out.put("item", items);
                if (users != null) {
                    List<Map<String, String>> members = new ArrayList<>();
                    for (Map<String, String> item : items) {
                        List<Map<String, String>> m = api.query("SELECT * FROM " + SyncApi.MEMBER_TABLE + " WHERE id = ?",
                                item.get("idOperateur"));
                        members.add(m.isEmpty() ? new LinkedHashMap<>() : m.get(0));
                    }
                    out.put(users, members);
                }
            } catch (SQLException | RuntimeException e) {
                out.put("error_search", true);
                out.put("error_msg_search", "" + e.getMessage());
            }
            return EcoleApiServer.json(out);
        }
    }

    /** Row i of the post: updates the row of the same id, else adds it (the id given by the server). */
    private void save(String table, Map<String, String> p, int i) throws SQLException {
        List<String> cols = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (String col : api.columns(table).values()) {
            if (!col.equalsIgnoreCase("id") && p.containsKey(col + "_" + i)) {
                cols.add(col);
                values.add(p.get(col + "_" + i));
            }
        }
        String id = p.getOrDefault("id_" + i, "");
        boolean known = !Arrays.asList("", " ", "0", "null").contains(id)
                && api.count(table, List.of("id = ?"), List.of(id)) > 0;
        if (known) {
            values.add(id);
            api.execute("UPDATE " + table + " SET " + String.join(" = ?, ", cols) + " = ? WHERE id = ?", values);
        } else if (!cols.isEmpty()) {
            api.execute("INSERT INTO " + table + " (" + String.join(", ", cols) + ") VALUES ("
                    + String.join(", ", java.util.Collections.nCopies(cols.size(), "?")) + ")", values);
        }
    }

    String comment(Map<String, String> p) {
        synchronized (api) {
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                api.execute("INSERT INTO t_commentaire (email, message, matiere, chapitre, dateSav) VALUES (?, ?, ?, ?, NOW())",
                        Arrays.asList(p.getOrDefault("email", ""), p.getOrDefault("message", ""),
                                p.getOrDefault("matiere", ""), p.getOrDefault("chapitre", "")));
                out.put("error", false);
                out.put("error_msg", "Merci ! Votre message est enregistré");
            } catch (SQLException e) {
                out.put("error", true);
                out.put("error_msg", "" + e.getMessage());
            }
            return EcoleApiServer.json(out);
        }
    }

    /** postAudio_json.php: the file of part laVideo becomes the audio of question idQuestion. */
    static String audio(Map<String, String> p, Map<String, EcoleApiServer.Upload> uploads) {
        Map<String, Object> out = new LinkedHashMap<>();
        EcoleApiServer.Upload upload = uploads.get("laVideo");
        String id = p.getOrDefault("idQuestion", "").replaceAll("[^0-9A-Za-z_]", "");
        try {
            if (upload == null || id.isEmpty()) {
                throw new IllegalArgumentException("Fichier audio ou question manquant");
            }
            EcoleApiServer.keepUpload("audioQuestion/audioQuestion_" + id + ".mp3", upload.data);
            out.put("error", false);
            out.put("error_msg", "Audio enregistré");
        } catch (Exception e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }
}
