/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): the course endpoints of the course
 * screens, on the H2 tables. URL_ADD_CHAPITRE: the course sheets of a subject (t_chapitre_univ) by pages, after
 * adding or updating the sheets that the app posts; URL_SEARCH_CALENDER: the planned course dates of a subject
 * (t_univ_cours_calender) with the lesson given on each; URL_SEARCH_DEROULEMENT_COURS: the lessons given
 * (t_univ_lecon); URL_SEARCH_PROFIL: the timetables of a school (t_univ_emploi); URL_AFF_EMPLOI: one timetable's
 * slots (t_univ_emploi_temps with their time slot, room, subject and teacher).
 */
package com.telratro.magoemonecole.server;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each endpoint method holds the lock of the shared SyncApi object for the whole request, so its
 * reads and writes do not interleave with other code locking that object. Each method also turns
 * any SQL or runtime failure into error true with the exception message, rather than an HTTP
 * failure.
 */
class CoursApi {

    /**
     * The column order of t_chapitre_univ, used both to read the posted values and to bind the SQL
     * placeholders. The first two columns, title and subject, form the fallback match key.
     */
    private static final List<String> CHAPITRE = Arrays.asList("titreChapitre", "idMatiere", "contenuChapitre", "rang",
            "emailOperateur", "dateSav");

    private final SyncApi api;

    CoursApi(SyncApi api) {
        this.api = api;
    }

    /** URL_ADD_CHAPITRE: rows <column>_<i> with action_<i>, then the page beginIndex, pasReq of the subject's sheets. */
    String chapitres(Map<String, String> p) {
        synchronized (api) {
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                // Rows are read from i = 0 while action_<i> is present, so a gap ends the loop:
                // with action_0 and action_2, only row 0 is handled. Whether a row is inserted or
                // updated depends on the match below, not on the action value.
                for (int i = 0; p.containsKey("action_" + i); i++) {
                    List<String> values = new ArrayList<>();
                    for (String col : CHAPITRE) {
                        String v = p.getOrDefault(col + "_" + i, "");
                        // The literal text "null" is stored as an empty string.
                        values.add(v.equals("null") ? "" : v);
                    }
                    // A row without a title is skipped and leaves no trace in the table.
                    if (values.get(0).trim().isEmpty()) {
                        continue;
                    }
                    // Matching first compares the posted id_<i> with id as text. If no row has
                    // that id (for example when id_<i> is missing, giving ""), the match falls
                    // back to the title and subject pair.
                    List<String> key = List.of(p.getOrDefault("id_" + i, ""));
                    String where = "CAST(id AS VARCHAR) = ?";
                    if (api.count("t_chapitre_univ", List.of(where), key) == 0) {
                        key = values.subList(0, 2);
                        where = "titreChapitre = ? AND idMatiere = ?";
                    }
                    List<String> args = new ArrayList<>(values);
                    // On a match, the UPDATE sets all six columns and binds the key after them for
                    // the WHERE clause: six values then one id, or six values then title and
                    // subject. Without a match, the six values are inserted.
                    if (api.count("t_chapitre_univ", List.of(where), key) > 0) {
                        args.addAll(key);
                        // The join gives "titreChapitre = ?, idMatiere = ?, …, dateSav", and the
                        // appended " = ?" completes the last column.
                        api.execute("UPDATE t_chapitre_univ SET " + String.join(" = ?, ", CHAPITRE) + " = ? WHERE " + where, args);
                    } else {
                        api.execute("INSERT INTO t_chapitre_univ (" + String.join(", ", CHAPITRE) + ") VALUES (?, ?, ?, ?, ?, ?)", args);
                    }
                }
                // After the writes, the answer lists the subject's sheets in id order, one page at
                // a time: pasReq rows from offset beginIndex, with a pasReq below 1 raised to 1.
                // For example, beginIndex 10 and pasReq 5 return the 11th to 15th sheets.
                List<Map<String, String>> items = api.query("SELECT * FROM t_chapitre_univ WHERE idMatiere = ?"
                        + " ORDER BY id LIMIT ? OFFSET ?", p.getOrDefault("idMatiere", ""),
                        "" + Math.max(SyncApi.toInt(p.get("pasReq")), 1), "" + SyncApi.toInt(p.get("beginIndex")));
                // An empty page answers error true, so a request past the last sheet is reported
                // as an error.
                out.put("error", items.isEmpty());
                out.put("error_msg", items.isEmpty() ? "Pas d'autre fiche de cours" : "");
                out.put("item", items);
            } catch (SQLException | RuntimeException e) {
                out.put("error", true);
                out.put("error_msg", "" + e.getMessage());
            }
            return EcoleApiServer.json(out);
        }
    }

    /** URL_SEARCH_CALENDER (lessons = false) and URL_SEARCH_DEROULEMENT_COURS (lessons = true): id, groupePedag, anneeUniv, value. */
    String cours(Map<String, String> p, boolean lessons) {
        synchronized (api) {
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                // One query serves both endpoints; only the table and its date column change.
                String table = lessons ? "t_univ_lecon" : "t_univ_cours_calender";
                String date = lessons ? "dateLecon" : "dateCours";
                String annee = p.getOrDefault("anneeUniv", "");
                // The year is bound twice: once to compare with anneeUniv and once for the test of
                // '' or '0'.
                List<String> args = new ArrayList<>(List.of(annee, annee));
                // a year of 0 or "" (none given) filters nothing, as an empty id or group
                String sql = "SELECT id, label AS titre, heureDebut AS sousTitre, heureFin, " + date + " AS description FROM "
                        + table + " WHERE (anneeUniv = ? OR ? IN ('', '0'))";
                // Each later filter is appended only when given, and its argument is added right
                // after, so arguments stay in placeholder order.
                String id = p.getOrDefault("id", "");
                if (!id.isEmpty()) {
                    sql += " AND idMatiere = ?";
                    args.add(id);
                }
                if (!p.getOrDefault("groupePedag", "").isEmpty()) {
                    sql += " AND grpePedag = ?";
                    args.add(p.get("groupePedag"));
                }
                // value is a substring search on the label; a present but empty value gives LIKE
                // '%%', which matches every non-null label.
                if (p.containsKey("value")) {
                    sql += " AND label LIKE ?";
                    args.add("%" + p.get("value") + "%");
                }
                List<Map<String, String>> items = api.query(sql + " ORDER BY " + date + ", heureDebut", args.toArray(new String[0]));
                List<Map<String, Object>> lesson = new ArrayList<>();
                // lesson[i] pairs with item[i]. For lessons it holds the row's own id. For
                // calendar dates it holds the lowest id of a lesson whose idCalender is that date,
                // or 0 when there is none.
                for (Map<String, String> item : items) {
                    List<Map<String, String>> given = lessons ? List.of(Map.of("id", item.get("id")))
                            : api.query("SELECT id FROM t_univ_lecon WHERE idCalender = ? ORDER BY id", item.get("id"));
                    lesson.add(Map.of("idLecon", given.isEmpty() ? 0 : SyncApi.toInt(given.get(0).get("id"))));
                }
                out.put("error", false);
                // error_prof is true when no subject id was posted or when no teacher in
                // t_professeur_univ has this subject and year. It is set even when items were
                // found.
                out.put("error_prof", id.isEmpty() || api.count("t_professeur_univ", List.of("idMatiere = ?", "anneeUniv = ?"),
                        List.of(id, p.getOrDefault("anneeUniv", ""))) == 0);
                out.put("error_msg", items.isEmpty() ? "Aucune leçon trouvée" : "");
                out.put("item", items);
                out.put("lesson", lesson);
            } catch (SQLException | RuntimeException e) {
                out.put("error", true);
                out.put("error_prof", true);
                out.put("error_msg", "" + e.getMessage());
            }
            return EcoleApiServer.json(out);
        }
    }

    /** URL_SEARCH_PROFIL as EmploiTempsActivity posts it: the timetables of school idEcole (value: part of their label). */
    String emplois(Map<String, String> p) {
        synchronized (api) {
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                List<String> args = new ArrayList<>(List.of(p.getOrDefault("idEcole", "")));
                // A timetable's idNiveau is text, so the level id is cast to VARCHAR for the join.
                // The LEFT JOIN keeps timetables with no matching level, whose titre is then null.
                String sql = "SELECT e.id AS idUnivEmploi, e.anneeUniv, e.label AS module, n.libelle AS titre, e.description"
                        + " FROM t_univ_emploi e LEFT JOIN t_niveau_univ n ON CAST(n.idLibelle AS VARCHAR) = e.idNiveau"
                        + " WHERE e.idEcole = ?";
                if (p.containsKey("value")) {
                    sql += " AND e.label LIKE ?";
                    args.add("%" + p.get("value") + "%");
                }
                List<Map<String, Object>> items = new ArrayList<>();
                List<Map<String, Object>> details = new ArrayList<>();
                // Most recently saved first. item and detailItem are built in step, so index i in
                // both describes the same timetable.
                for (Map<String, String> row : api.query(sql + " ORDER BY e.dateSav DESC", args.toArray(new String[0]))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("idUnivEmploi", row.get("idUnivEmploi"));
                    item.put("anneeUniv", row.get("anneeUniv"));
                    // groupePedag is always sent empty; the query reads no group column.
                    item.put("groupePedag", "");
                    item.put("module", row.get("module"));
                    items.add(item);
                    // The "" + concatenation turns a null titre or description into the text
                    // "null", which Map.of needs because it throws on null values.
                    details.add(new LinkedHashMap<>(Map.of("titre", "" + row.get("titre"), "description", "" + row.get("description"))));
                }
                out.put("error", items.isEmpty());
                out.put("error_msg", items.isEmpty() ? "Aucun emploi du temps trouvé" : "");
                out.put("item", items);
                out.put("detailItem", details);
            } catch (SQLException | RuntimeException e) {
                out.put("error", true);
                out.put("error_msg", "" + e.getMessage());
            }
            return EcoleApiServer.json(out);
        }
    }

    /** URL_AFF_EMPLOI: the slots of timetable idUnivEmploi, item[i] (slot, day, hours, room) with subItem[i] (subject, teacher). */
    String emploi(Map<String, String> p) {
        synchronized (api) {
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                // Every join is a LEFT JOIN that compares the slot's text columns with ids cast to
                // VARCHAR. A slot whose time slot, room, room type, subject or teacher is missing
                // still appears, with nulls that the loop turns into empty strings. Rows come
                // ordered by day, then start hour.
                List<Map<String, String>> rows = api.query("SELECT t.idTranche, t.idMatiere, t.salle AS idSalle,"
                        + " s.labelSalle, ts.labelTypeSalle, t.jour, h.heureDebut, h.heureFin, m.label AS labelMatiere,"
                        + " pr.nom AS nomProf, pr.prenom AS prenomProf, pr.telephone AS telephoneProf"
                        + " FROM t_univ_emploi_temps t"
                        + " LEFT JOIN t_univ_tranche_heure h ON CAST(h.id AS VARCHAR) = t.idTranche"
                        + " LEFT JOIN t_univ_salle s ON CAST(s.idSalle AS VARCHAR) = t.salle"
                        + " LEFT JOIN t_type_salle ts ON CAST(ts.id AS VARCHAR) = s.idTypeSalle"
                        + " LEFT JOIN t_matiere_univ m ON CAST(m.id AS VARCHAR) = t.idMatiere"
                        + " LEFT JOIN t_professeur_univ pr ON CAST(pr.idProf AS VARCHAR) = t.idProf"
                        + " WHERE t.idUnivEmploi = ? ORDER BY t.jour, h.heureDebut", p.getOrDefault("idUnivEmploi", ""));
                List<Map<String, Object>> items = new ArrayList<>();
                List<Map<String, Object>> subItems = new ArrayList<>();
                for (Map<String, String> row : rows) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    Map<String, Object> sub = new LinkedHashMap<>();
                    for (Map.Entry<String, String> e : row.entrySet()) {
                        String v = e.getValue() == null ? "" : e.getValue();
                        (e.getKey().endsWith("Prof") || e.getKey().equals("labelMatiere") ? sub : item).put(e.getKey(), v);
                    }
                    // jour is then replaced by its Integer value instead of the text the query
                    // returned.
                    item.put("jour", SyncApi.toInt(row.get("jour")));
                    items.add(item);
                    subItems.add(sub);
                }
                // An empty timetable and an unknown idUnivEmploi both answer error true with the
                // same message.
                out.put("error", items.isEmpty());
                out.put("error_msg", items.isEmpty() ? "Emploi du temps vide" : "");
                out.put("item", items);
                out.put("subItem", subItems);
            } catch (SQLException | RuntimeException e) {
                out.put("error", true);
                out.put("error_msg", "" + e.getMessage());
            }
            return EcoleApiServer.json(out);
        }
    }
}
