/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): the attendance endpoints.
 * URL_ADD_DEROULEMENT_COURS keeps the lessons that the app sends and answers the lessons taught in a class,
 * URL_ADD_NOTE_COURS adds, edits or deletes a pupil's lesson mark, URL_POINTAGE checks a position against
 * the school's latitude, longitude and radius and records the check-in in t_controle_presence.
 * Real work on the H2 tables through SyncApi's helpers; values always go in as parameters.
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

class PresenceApi {

    // colonnes de t_univ_lecon, dans l'ordre de AppConfig.LECON_TABLE_ROW après l'id local
    private static final List<String> LECON = Arrays.asList("id", "label", "idCalender", "idChapitre", "dateLecon",
            "heureDebut", "heureFin", "contenu", "anneeUniv", "idProf", "grpePedag", "idMatiere", "emailOperateur", "dateSav");
    private static final List<String> NOTE = Arrays.asList("note", "positionNote", "questionPosee", "reponseDonnee",
            "dateEvaluation");

    private final SyncApi api;

    PresenceApi(SyncApi api) {
        this.api = api;
    }

    /** URL_ADD_DEROULEMENT_COURS: rows lesson_k (action_k "Ajouter") kept, then the lessons of the class's subjects. */
    synchronized String deroulementCours(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (int k = 0; p.containsKey("action_" + k); k++) {
                List<String> values = new ArrayList<>();
                for (String col : LECON) {
                    values.add(p.getOrDefault(col + "_" + k, ""));
                }
                String id = values.get(0);
                List<String> cols = LECON.subList(1, LECON.size());
                List<String> args = new ArrayList<>(values.subList(1, values.size()));
                if (id.matches("[1-9][0-9]*") && api.count("t_univ_lecon", List.of("id = ?"), List.of(id)) > 0) {
                    args.add(id);
                    api.execute("UPDATE t_univ_lecon SET " + String.join(" = ?, ", cols) + " = ? WHERE id = ?", args);
                } else {
                    api.execute("INSERT INTO t_univ_lecon (" + String.join(", ", cols) + ") VALUES ("
                            + String.join(", ", java.util.Collections.nCopies(cols.size(), "?")) + ")", args);
                }
            }
            List<Map<String, String>> items = api.query("SELECT t_univ_lecon.* FROM t_univ_lecon INNER JOIN t_matiere_univ"
                            + " ON t_univ_lecon.idMatiere = t_matiere_univ.id WHERE t_matiere_univ.idNiveau = ?"
                            + " AND t_univ_lecon.anneeUniv = ? AND t_univ_lecon.grpePedag = ?"
                            + " ORDER BY t_univ_lecon.dateLecon DESC, t_univ_lecon.heureDebut DESC",
                    p.getOrDefault("idNiveau", ""), p.getOrDefault("anneeUniv", ""), p.getOrDefault("groupePedag", ""));
            out.put("error", false);
            out.put("error_msg", items.isEmpty() ? "Aucune leçon trouvée" : "");
            out.put("item", items);
        } catch (SQLException e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** URL_ADD_NOTE_COURS: "Supprimer" (idNote), "Editer" (idNote and the fields), else a new mark of a pupil. */
    synchronized String noteCours(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            String action = p.getOrDefault("action", "");
            List<String> args = new ArrayList<>();
            for (String col : NOTE) {
                args.add(p.getOrDefault(col, ""));
            }
            if (action.equals("Supprimer")) {
                api.execute("DELETE FROM t_note_cours WHERE id = ?", List.of(p.getOrDefault("idNote", "")));
            } else if (action.equals("Editer")) {
                args.add(p.getOrDefault("idNote", ""));
                api.execute("UPDATE t_note_cours SET " + String.join(" = ?, ", NOTE) + " = ? WHERE id = ?", args);
            } else {
                String idEtudiant = p.get("idEtudiant");
                if (idEtudiant == null) {
                    List<Map<String, String>> pupil = api.query("SELECT idEtudiant FROM t_inscrit_etudiant WHERE matricul = ?"
                            + " AND anneeUniv = ?", p.getOrDefault("matricul", ""), p.getOrDefault("anneeUniv", ""));
                    if (pupil.isEmpty()) {
                        throw new SQLException("Apprenant introuvable");
                    }
                    idEtudiant = pupil.get(0).get("idEtudiant");
                }
                args.add(idEtudiant);
                args.add(p.getOrDefault("userEmail", ""));
                args.add(now("yyyy-MM-dd HH:mm:ss"));
                api.execute("INSERT INTO t_note_cours (" + String.join(", ", NOTE) + ", idEtudiant, idOperateur, dateSav)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", args);
            }
            out.put("error", false);
            out.put("error_msg", "Note enregistrée");
        } catch (SQLException e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /**
     * URL_POINTAGE: inside the school's radius (metres), the member's check-in of the day is recorded, as a pupil
     * of the school (t_inscrit_etudiant) or else as a member; the first one of the day is the arrival, the next
     * ones the departure. The reply's error_msg is the verdict that the screen shows.
     */
    synchronized String pointage(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            List<Map<String, String>> ecole = api.query("SELECT latitude, longitude, rayon FROM " + SyncApi.ECOLE_TABLE
                    + " WHERE idEcole = ?", p.getOrDefault("idEcole", ""));
            double distance = ecole.isEmpty() ? Double.NaN : distance(number(ecole.get(0).get("latitude")),
                    number(ecole.get(0).get("longitude")), number(p.get("latitude_posistion")), number(p.get("longitude_position")));
            if (!(distance <= number(ecole.isEmpty() ? "" : ecole.get(0).get("rayon")))) {
                out.put("error", true);
                out.put("error_msg", ecole.isEmpty() ? "Ecole introuvable" : "Vous n'êtes pas à l'école (à " + Math.round(distance) + " m)");
                return EcoleApiServer.json(out);
            }
            String idPersonne = p.getOrDefault("userId", "");
            String tblPersonne = SyncApi.MEMBER_TABLE;
            List<Map<String, String>> eleve = api.query("SELECT idEtudiant FROM t_inscrit_etudiant WHERE emailTelratroEtudiant = ?"
                    + " AND idEcole = ? ORDER BY anneeUniv DESC", p.getOrDefault("userEmail", ""), p.getOrDefault("idEcole", ""));
            if (!eleve.isEmpty()) {
                idPersonne = eleve.get(0).get("idEtudiant");
                tblPersonne = "t_inscrit_etudiant";
            }
            String jour = now("yyyy-MM-dd"), heure = now("HH:mm:ss");
            List<String> cle = List.of(idPersonne, tblPersonne, jour);
            if (api.count("t_controle_presence", List.of("idPersonne = ?", "tblPersonne = ?", "dateArrivee = ?"), cle) > 0) {
                api.execute("UPDATE t_controle_presence SET dateDepart = ?, heureDepart = ? WHERE idPersonne = ? AND tblPersonne = ?"
                        + " AND dateArrivee = ?", List.of(jour, heure, idPersonne, tblPersonne, jour));
                out.put("error_msg", "Départ enregistré à " + heure);
            } else {
                api.execute("INSERT INTO t_controle_presence (idPersonne, tblPersonne, dateArrivee, heureArrivee, dateDepart,"
                        + " heureDepart, idOperateur, dateSav) VALUES (?, ?, ?, ?, '', '', ?, ?)",
                        List.of(idPersonne, tblPersonne, jour, heure, p.getOrDefault("userId", ""), jour + " " + heure));
                out.put("error_msg", "Arrivée enregistrée à " + heure);
            }
            out.put("error", false);
        } catch (SQLException e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }
}
