/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): URL_SEARCH_INFORMATION, the
 * news of a school (table t_info_ecole) as InformationsActivity lists and posts them, on the H2 database
 * through SyncApi's helpers.
 */
package com.telratro.magoemonecole.server;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class InformationApi {

    private final SyncApi api;

    InformationApi(SyncApi api) {
        this.api = api;
    }

    /** With "action": insert, update or delete one news item; else the school's news, newest first, and their authors. */
    String handle(Map<String, String> p) {
        synchronized (api) {
            return p.containsKey("action") ? save(p) : search(p);
        }
    }

    private String search(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        try (PreparedStatement ps = api.db.prepareStatement("SELECT idInfo, titreInfo, contenuInfo, datePostInfo, publiqSibl,"
                + " emailEditeur FROM t_info_ecole WHERE idEcole = ? ORDER BY datePostInfo DESC, idInfo DESC")) {
            ps.setString(1, p.getOrDefault("idEcole", ""));
            List<Map<String, String>> info = SyncApi.rows(ps);
            List<Map<String, String>> users = new ArrayList<>();
            for (Map<String, String> item : info) {
                List<Map<String, String>> member = api.query("SELECT * FROM " + SyncApi.MEMBER_TABLE + " WHERE E_Mail = ?",
                        item.remove("emailEditeur"));
                Map<String, String> user = new LinkedHashMap<>();
                for (String column : api.columns(SyncApi.MEMBER_TABLE).values()) {
                    user.put(column, member.isEmpty() ? "" : member.get(0).get(column));
                }
                users.add(user);
            }
            out.put("error_search", false);
            out.put("error_search_msg", info.isEmpty() ? "Aucune information" : "");
            out.put("info", info);
            out.put("user", users);
        } catch (SQLException e) {
            out.put("error_search", true);
            out.put("error_search_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    private String save(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        String action = p.get("action");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            if (action.equals("insert")) {
                api.execute("INSERT INTO t_info_ecole (titreInfo, contenuInfo, description, datePostInfo, publiqSibl, typeInfo,"
                        + " statut, idEcole, emailEditeur) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", Arrays.asList(p.get("titreInfo"),
                        p.get("contenuInfo"), p.get("description"), now, p.get("publiqSibl"), p.get("typeInfo"), p.get("statut"),
                        p.get("idEcole"), p.get("userEmail")));
            } else if (action.equals("update")) {
                api.execute("UPDATE t_info_ecole SET titreInfo = ?, contenuInfo = ?, description = ? WHERE idInfo = ? AND idEcole = ?",
                        Arrays.asList(p.get("titreInfo"), p.get("contenuInfo"), p.get("description"), p.get("idInfo"), p.get("idEcole")));
            } else if (action.equals("delete")) {
                api.execute("DELETE FROM t_info_ecole WHERE idInfo = ? AND idEcole = ?", Arrays.asList(p.get("idInfo"), p.get("idEcole")));
            } else {
                throw new SQLException("Action inconnue : " + action);
            }
            out.put("error_add", false);
            out.put("error_add_msg", "");
        } catch (SQLException e) {
            out.put("error_add", true);
            out.put("error_add_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }
}
