/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): URL_ADD_MATIERE_, the subjects of a
 * class (t_matiere_univ) and the coefficients of their marks (t_coefficient_note). The app posts action, idNiveau
 * and its local subjects as <column>_<i> with action_<i> (NiveauActivity, ProgressNiveauList/DiagActivity,
 * EtudiantPresence(Matiere)Activity); each row is added or updated, then the class's subjects are answered as
 * item[] (keys of AppConfig.MATIERE_TABLE_ROW, nbrNote a number) with coefficient[i], the coefficients of item i.
 */
package com.telratro.magoemonecole.server;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MatiereApi {

    private static final List<String> COLUMNS = Arrays.asList("label", "idNiveau", "nbrSeance", "coefficient1",
            "coefficient2", "nbrNote", "niveau", "validMatiere", "emailOperateur", "dateSav");

    private final SyncApi api;

    MatiereApi(SyncApi api) {
        this.api = api;
    }

    String matieres(Map<String, String> p) {
        synchronized (api) {
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                for (int i = 0; p.containsKey("action_" + i); i++) {
                    save(p, i);
                }
                List<Map<String, Object>> items = new ArrayList<>();
                List<Object> coefficients = new ArrayList<>();
                for (Map<String, String> row : api.query("SELECT * FROM t_matiere_univ WHERE idNiveau = ? ORDER BY id",
                        p.getOrDefault("idNiveau", ""))) {
                    Map<String, Object> item = new LinkedHashMap<>(row);
                    item.put("nbrNote", SyncApi.toInt(row.get("nbrNote")));
                    items.add(item);
                    coefficients.add(api.query("SELECT * FROM t_coefficient_note WHERE idMatiere = ? ORDER BY positionNote",
                            row.get("id")));
                }
                out.put("error", false);
                out.put("error_msg", items.isEmpty() ? "Pas de matière trouvée" : "");
                out.put("item", items);
                out.put("coefficient", coefficients);
            } catch (SQLException | RuntimeException e) {
                out.put("error", true);
                out.put("error_msg", "" + e.getMessage());
            }
            return EcoleApiServer.json(out);
        }
    }

    /** Row i of the post: updates the subject of the same id, else of the same label in the class, else adds it. */
    private void save(Map<String, String> p, int i) throws SQLException {
        List<String> values = new ArrayList<>();
        for (String col : COLUMNS) {
            String v = p.getOrDefault(col + "_" + i, "");
            values.add(v.equals("null") ? "" : v);
        }
        if (values.get(0).trim().isEmpty()) {
            return;
        }
        String id = p.getOrDefault("id_" + i, "");
        List<String> key = new ArrayList<>(List.of(id));
        String where = " WHERE CAST(id AS VARCHAR) = ?";
        if (api.count("t_matiere_univ", List.of(where.substring(7)), key) == 0) {
            key = new ArrayList<>(values.subList(0, 2));
            where = " WHERE label = ? AND idNiveau = ?";
        }
        List<String> args = new ArrayList<>(values);
        if (api.count("t_matiere_univ", List.of(where.substring(7)), key) > 0) {
            args.addAll(key);
            api.execute("UPDATE t_matiere_univ SET " + String.join(" = ?, ", COLUMNS) + " = ?" + where, args);
        } else {
            api.execute("INSERT INTO t_matiere_univ (" + String.join(", ", COLUMNS) + ") VALUES ("
                    + String.join(", ", java.util.Collections.nCopies(COLUMNS.size(), "?")) + ")", args);
        }
    }
}
