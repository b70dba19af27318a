/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): the pupils' endpoints.
 * URL_ADD_STUDENT: the pupils of a school (idEcole, with their member columns; "value" searches them) or of a
 * class (idNiveau, anneeUniv; the posted rows <column>_<i> with action_<i>="Ajouter" are saved first), in the
 * reply key "user". upload_URL_userId / upload_URL_idEtudiant: the multipart photo "filename", kept as the
 * member's photo (telratroMembre/membre<userId>_262.png) or the pupil's (etudiant/etudiant<idImage>_262.png).
 */
package com.telratro.magoemonecole.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EtudiantApi {

    static final String ETUDIANT_TABLE = "t_inscrit_etudiant";

    private final SyncApi api;

    EtudiantApi(SyncApi api) {
        this.api = api;
    }

    /** URL_ADD_STUDENT */
    String students(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (api) {
            try {
                Map<String, String> columns = api.columns(ETUDIANT_TABLE);
                for (int i = 0; "Ajouter".equals(p.get("action_" + i)); i++) {
                    save(columns, p, i);
                }
                List<String> args = new ArrayList<>();
                String sql;
                if (p.containsKey("idEcole")) {
                    // les apprenants de l'école : élèves ayant un compte membre
                    sql = "SELECT e.*, m.* FROM " + ETUDIANT_TABLE + " e JOIN " + SyncApi.MEMBER_TABLE
                            + " m ON m.E_Mail = e.emailTelratroEtudiant WHERE e.idEcole = ?";
                    args.add(p.get("idEcole"));
                    if (p.containsKey("value")) {
                        sql += " AND (e.prenomEtudiant LIKE ? OR e.nomEtudiant LIKE ? OR e.matricul LIKE ? OR e.telephone LIKE ? OR m.E_Mail LIKE ?)";
                        for (int i = 0; i < 5; i++) {
                            args.add("%" + p.get("value") + "%");
                        }
                    }
                } else {
                    sql = "SELECT * FROM " + ETUDIANT_TABLE + " e WHERE e.idNiveau = ?";
                    args.add(p.getOrDefault("idNiveau", ""));
                    if (p.containsKey("anneeUniv")) {
                        sql += " AND e.anneeUniv = ?";
                        args.add(p.get("anneeUniv"));
                    }
                }
                out.put("error", false);
                out.put("error_msg", "");
                out.put("user", api.query(sql + " ORDER BY e.nomEtudiant, e.prenomEtudiant", args.toArray(new String[0])));
            } catch (Exception e) {
                out.put("error", true);
                out.put("error_msg", "" + e.getMessage());
            }
        }
        return EcoleApiServer.json(out);
    }

    /** One posted pupil row: update the pupil of that id, else insert it. */
    private void save(Map<String, String> columns, Map<String, String> p, int i) throws Exception {
        List<String> cols = new ArrayList<>();
        List<String> args = new ArrayList<>();
        for (String col : columns.values()) {
            if (!col.equalsIgnoreCase("idEtudiant") && p.containsKey(col + "_" + i)) {
                cols.add(col);
                args.add(p.get(col + "_" + i));
            }
        }
        String id = p.getOrDefault("idEtudiant_" + i, "0");
        if (!api.query("SELECT idEtudiant FROM " + ETUDIANT_TABLE + " WHERE idEtudiant = ?", id).isEmpty()) {
            args.add(id);
            api.execute("UPDATE " + ETUDIANT_TABLE + " SET " + String.join(" = ?, ", cols) + " = ? WHERE idEtudiant = ?", args);
        } else if (!cols.isEmpty()) {
            api.execute("INSERT INTO " + ETUDIANT_TABLE + " (" + String.join(", ", cols) + ") VALUES ("
                    + String.join(", ", java.util.Collections.nCopies(cols.size(), "?")) + ")", args);
        }
    }

    /** upload_URL_userId (byIdEtudiant false) and upload_URL_idEtudiant (true). */
    String upload(Map<String, String> p, Map<String, EcoleApiServer.Upload> uploads, boolean byIdEtudiant) {
        Map<String, Object> out = new LinkedHashMap<>();
        String id = p.getOrDefault(byIdEtudiant ? "idImage" : "userId", "");
        EcoleApiServer.Upload file = uploads.get("filename");
        if (file == null || !id.matches("[0-9]+")) {
            out.put("error", true);
            out.put("error_msg", "Aucune image reçue");
            out.put("imgUrl", "");
            return EcoleApiServer.json(out);
        }
        String name = (byIdEtudiant ? "etudiant/etudiant" : "telratroMembre/membre") + id + "_"
                + p.getOrDefault("largeurImage", "262").replaceAll("[^0-9]", "") + ".png";
        try {
            EcoleApiServer.keepUpload(name, file.data);
            if (byIdEtudiant) {
                synchronized (api) {
                    api.execute("UPDATE " + ETUDIANT_TABLE + " SET photo = ? WHERE idEtudiant = ?", List.of(name, id));
                }
            }
            out.put("error", false);
            out.put("error_msg", "Photo enregistrée");
            out.put("imgUrl", System.getProperty(EcoleApiServer.PROP_ROOT_LINK, EcoleApiServer.DEFAULT_ROOT_LINK) + "/" + name);
        } catch (Exception e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
            out.put("imgUrl", "");
        }
        return EcoleApiServer.json(out);
    }
}
