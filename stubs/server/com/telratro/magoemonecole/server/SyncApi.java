/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): the work of its endpoints
 * against the H2 database (MySQL mode). The generic sync reads and writes the table that the app names,
 * checked against the schema; the SQL that the app sends stays as sent, the server's own SQL takes values
 * as parameters.
 */
package com.telratro.magoemonecole.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

class SyncApi {

    private static final AtomicInteger DB_COUNT = new AtomicInteger();
    // Colonnes que la synchronisation n'envoie ni n'écrit jamais (l'app les masque aussi)
    private static final List<String> SECRET_COLUMNS = Arrays.asList("mot_de_passe", "encrypted_password", "salt");
    static final String MEMBER_TABLE = "mazoughou_qcm_membre";
    static final String ECOLE_TABLE = "ecoletable";

    final Connection db;

    SyncApi(Path schema, Path seed) throws Exception {
        String url = "jdbc:h2:mem:magoe" + DB_COUNT.incrementAndGet()
                + ";MODE=MySQL;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE";
        db = new org.h2.Driver().connect(url, new Properties());
        runScript(schema);
        runScript(seed);
    }

    void close() {
        try {
            db.close();
        } catch (SQLException ignored) {
        }
    }

    private void runScript(Path file) throws Exception {
        String script = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        try (Statement st = db.createStatement()) {
            for (String sql : script.split(";\\s*(\\r?\\n|$)")) {
                if (!sql.replaceAll("(?m)^\\s*--.*$", "").trim().isEmpty()) {
                    st.execute(sql);
                }
            }
        }
    }

    /** URL_ADD_DATA, URL_ADD_DATA_2, URL_ADD_DATA_WITH_REQ_STR: push the client's rows, then answer the rows asked for. */
    synchronized String sync(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        String table = p.getOrDefault("tblName", "");
        List<String> labels = list(p, "tbl_rowLabel");
        int[] idx = new int[6];
        String[] idxNames = {"idOffLineIndex", "idOnLineIndex", "labelIndex", "idParentIndex", "singleEntryIndex", "dualEntryIndex"};
        for (int i = 0; i < 6; i++) {
            idx[i] = toInt(p.get(idxNames[i]));
        }

        List<String> addSql = new ArrayList<>();
        List<Object> addArgs = new ArrayList<>();
        boolean errorAdd = false;
        String msgAdd = "";
        int nbrAdd = 0;
        try {
            Map<String, String> columns = columns(table);
            for (String label : labels) {
                column(columns, table, label);
            }
            String idCol = autoIdColumn(table);
            for (; p.containsKey("tbl_rowValue_add[" + nbrAdd + "][0]"); nbrAdd++) {
                List<String> values = list(p, "tbl_rowValue_add[" + nbrAdd + "]");
                push(table, columns, labels, values, p.getOrDefault("typeReqAdd[" + nbrAdd + "]", "insert"),
                        p.getOrDefault("typeReqCheck[" + nbrAdd + "]", ""), idx, idCol, addSql, addArgs);
            }
            msgAdd = nbrAdd + " ligne(s) enregistrée(s)";
        } catch (SQLException | RuntimeException e) {
            errorAdd = true;
            msgAdd = "" + e.getMessage();
        }

        List<Map<String, String>> items = new ArrayList<>();
        String getSql = "";
        List<String> getArgs = new ArrayList<>();
        boolean errorGet = false;
        String msgGet = "";
        try {
            if (p.containsKey("reqStringForGet")) {
                getSql = p.get("reqStringForGet");
                getArgs = list(p, "reqArrayForGet");
            } else {
                getSql = selectSql(table, columns(table), labels, p, idx, getArgs);
            }
            try (PreparedStatement ps = db.prepareStatement(getSql)) {
                for (int i = 0; i < getArgs.size(); i++) {
                    ps.setString(i + 1, getArgs.get(i));
                }
                items = rows(ps);
            }
            if (items.isEmpty()) {
                msgGet = "Pas de resultat trouvé";
            }
        } catch (SQLException | RuntimeException e) {
            errorGet = true;
            msgGet = "" + e.getMessage();
        }

        out.put("error_get", errorGet);
        out.put("error_msg_get", msgGet);
        out.put("item", items);
        out.put("error_add", errorAdd);
        out.put("error_msg_add", msgAdd);
        out.put("reqString", getSql);
        out.put("reqArray", EcoleApiServer.json(getArgs));
        out.put("reqString_get", getSql);
        out.put("reqArray_get", EcoleApiServer.json(getArgs));
        out.put("reqString_add", String.join(";\n", addSql));
        out.put("reqArray_add", EcoleApiServer.json(addArgs));
        return EcoleApiServer.json(out);
    }

    /** Positions (in the six index parameters) of the key columns of a mode, as DataBaseManager.getEntry reads them. */
    private static int[] keySlots(String mode) {
        switch (mode) {
            case "all": return new int[]{};
            case "ByLocalId": return new int[]{0};
            case "ByOnLineId": return new int[]{1};
            case "ByParentId": return new int[]{3};
            case "ByLabel": return new int[]{3, 2};
            case "ByLabelLike":
            case "BySingleEntry":
            case "ByArrayEntry":
            case "ByNoarrayEntry": return new int[]{4};
            case "ByDualEntry": return new int[]{4, 5};
            case "ByTrialEntry": return new int[]{2, 3, 4};
            case "ByQuardEntry": return new int[]{2, 3, 4, 5};
            case "ByQuintEntry": return new int[]{1, 2, 3, 4, 5};
            case "BySixEntry": return new int[]{0, 1, 2, 3, 4, 5};
            default: throw new IllegalArgumentException("Type de requête inconnu : " + mode);
        }
    }

    /** SELECT of the asked columns; a search value equal to its column's own name means any value. */
    private String selectSql(String table, Map<String, String> columns, List<String> labels, Map<String, String> p,
                             int[] idx, List<String> args) {
        String mode = p.getOrDefault("typeReqGet", "all");
        int[] slots = keySlots(mode);
        List<List<String>> searchRows = new ArrayList<>();
        if (p.containsKey("tbl_rowValue_search[0][0]")) {
            for (int k = 0; p.containsKey("tbl_rowValue_search[" + k + "][0]"); k++) {
                searchRows.add(list(p, "tbl_rowValue_search[" + k + "]"));
            }
        }
        List<String> flat = list(p, "tbl_rowValue_search");

        List<String> selected = new ArrayList<>();
        // MySQL lets a grouped query select other columns (a value of the group): H2 asks for ANY_VALUE
        String group = p.getOrDefault("reqGroup", "").trim().toLowerCase(Locale.ROOT);
        List<String> grouped = group.startsWith("group by") ? Arrays.asList(group.substring(8).replace(" ", "").split(",")) : null;
        for (String label : labels) {
            String col = column(columns, table, label);
            selected.add(grouped == null || grouped.contains(col.toLowerCase(Locale.ROOT)) ? col : "ANY_VALUE(" + col + ") AS " + col);
        }
        String where = "";
        if (mode.equals("ByArrayEntry") || mode.equals("ByNoarrayEntry")) {
            String col = column(columns, table, labels.get(idx[4]));
            List<String> values = new ArrayList<>(flat);
            for (List<String> row : searchRows) {
                values.add(value(row, idx[4]));
            }
            if (!values.contains(labels.get(idx[4]))) {
                if (values.isEmpty()) {
                    where = mode.equals("ByArrayEntry") ? " WHERE 1=0" : "";
                } else {
                    where = " WHERE " + col + (mode.equals("ByArrayEntry") ? " IN (" : " NOT IN (")
                            + String.join(", ", java.util.Collections.nCopies(values.size(), "?")) + ")";
                    args.addAll(values);
                }
            }
        } else if (slots.length > 0) {
            if (searchRows.isEmpty() && !flat.isEmpty()) {
                searchRows.add(flat);
            }
            List<String> ors = new ArrayList<>();
            boolean anyValue = false;
            for (List<String> row : searchRows) {
                List<String> ands = new ArrayList<>();
                for (int slot : slots) {
                    String label = labels.get(idx[slot]);
                    String v = value(row, idx[slot]);
                    if (!v.equals(label)) {
                        String col = column(columns, table, label);
                        ands.add(mode.equals("ByLabelLike") ? col + " LIKE ?" : col + " = ?");
                        args.add(mode.equals("ByLabelLike") ? "%" + v + "%" : v);
                    }
                }
                if (ands.isEmpty()) {
                    anyValue = true;
                }
                ors.add("(" + String.join(" AND ", ands) + ")");
            }
            if (anyValue) {
                args.clear();
            } else {
                where = ors.isEmpty() ? " WHERE 1=0" : " WHERE " + String.join(" OR ", ors);
            }
        }
        return "SELECT " + String.join(", ", selected) + " FROM " + table + where + " "
                + p.getOrDefault("reqGroup", "") + " " + p.getOrDefault("reqOrder", "") + " " + p.getOrDefault("reqLimit", "");
    }

    /** One pushed row: insert (or update the row that the check finds), update or delete. */
    private void push(String table, Map<String, String> columns, List<String> labels, List<String> values, String add,
                      String check, int[] idx, String idCol, List<String> sqlLog, List<Object> argLog) throws SQLException {
        int idPos = -1;
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).equalsIgnoreCase(idCol)) {
                idPos = i;
            }
        }
        String id = idPos < 0 ? "" : value(values, idPos);
        boolean hasId = !(id.trim().isEmpty() || id.equals("0") || id.equals("null"));

        List<String> ands = new ArrayList<>();
        List<String> keyArgs = new ArrayList<>();
        for (int slot : keySlots(check)) {
            String col = column(columns, table, labels.get(idx[slot]));
            if (!ands.contains(col + " = ?")) {
                ands.add(col + " = ?");
                keyArgs.add(value(values, idx[slot]));
            }
        }
        if ((ands.isEmpty() || count(table, ands, keyArgs) == 0) && hasId) {
            ands = new ArrayList<>(List.of(idCol + " = ?"));
            keyArgs = new ArrayList<>(List.of(id));
        }
        boolean found = !ands.isEmpty() && count(table, ands, keyArgs) > 0;
        String where = " WHERE " + String.join(" AND ", ands);

        List<String> cols = new ArrayList<>();
        List<String> args = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            String col = column(columns, table, labels.get(i));
            if (!SECRET_COLUMNS.contains(col.toLowerCase(Locale.ROOT)) && (i != idPos || (!found && hasId))) {
                cols.add(col);
                args.add(value(values, i));
            }
        }
        String sql;
        if (add.equals("delete")) {
            if (!found) {
                return;
            }
            sql = "DELETE FROM " + table + where;
            args = keyArgs;
        } else if (found) {
            sql = "UPDATE " + table + " SET " + String.join(" = ?, ", cols) + " = ?" + where;
            args.addAll(keyArgs);
        } else if (add.equals("insert")) {
            sql = "INSERT INTO " + table + " (" + String.join(", ", cols) + ") VALUES ("
                    + String.join(", ", java.util.Collections.nCopies(cols.size(), "?")) + ")";
        } else {
            return;
        }
        execute(sql, args);
        sqlLog.add(sql);
        argLog.add(args);
    }

    /** URL_ADD_ECOLE: all schools, or those whose name holds the posted value. */
    synchronized String ecoles(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            String name = new ArrayList<>(columns(ECOLE_TABLE).values()).get(1);
            String value = p.get("value");
            String sql = "SELECT * FROM " + ECOLE_TABLE + (value == null ? "" : " WHERE " + name + " LIKE ?") + " ORDER BY " + name;
            try (PreparedStatement ps = db.prepareStatement(sql)) {
                if (value != null) {
                    ps.setString(1, "%" + value + "%");
                }
                out.put("error", false);
                out.put("error_msg", "");
                out.put("ecole", rows(ps));
            }
        } catch (SQLException e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** URL_LOGIN: the member whose e-mail and password match, as the user record that the app keeps. */
    synchronized String login(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        try (PreparedStatement ps = db.prepareStatement("SELECT * FROM " + MEMBER_TABLE + " WHERE E_Mail = ?")) {
            ps.setString(1, p.getOrDefault("email", ""));
            String password = p.getOrDefault("password", "");
            Map<String, String> user = null;
            List<Boolean> admin = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next() && hash(rs.getString("salt"), password).equals(rs.getString("encrypted_password"))) {
                    user = row(rs);
                    // niveaux d'administrateur Magoé (SessionManager2.setLogin) : niveauAdmin 0 à 3
                    for (int i = 0; i < 3; i++) {
                        admin.add(rs.getInt("niveauAdmin") > i);
                    }
                }
            }
            if (user == null) {
                out.put("error", true);
                out.put("error_msg", "Email ou mot de passe incorrect. Veuillez réessayer !");
            } else {
                out.put("error", false);
                out.put("user", user);
                out.put("admin", admin);
            }
        } catch (SQLException e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    synchronized List<Map<String, String>> query(String sql, String... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setString(i + 1, args[i]);
            }
            return rows(ps);
        }
    }

    /** Base64 of SHA-256(salt + password), the form kept in encrypted_password. */
    static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(md.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- helpers ---

    /** Columns of a table of the schema, lower-case name to real name, in table order. */
    Map<String, String> columns(String table) throws SQLException {
        Map<String, String> cols = new LinkedHashMap<>();
        try (PreparedStatement ps = db.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
                + " WHERE TABLE_SCHEMA = 'PUBLIC' AND LOWER(TABLE_NAME) = LOWER(?) ORDER BY ORDINAL_POSITION")) {
            ps.setString(1, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    cols.put(rs.getString(1).toLowerCase(Locale.ROOT), rs.getString(1));
                }
            }
        }
        if (cols.isEmpty()) {
            throw new IllegalArgumentException("Table inconnue : " + table);
        }
        return cols;
    }

    static String column(Map<String, String> columns, String table, String label) {
        String col = columns.get(label.toLowerCase(Locale.ROOT));
        if (col == null) {
            throw new IllegalArgumentException("Colonne inconnue : " + table + "." + label);
        }
        return col;
    }

    String autoIdColumn(String table) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
                + " WHERE TABLE_SCHEMA = 'PUBLIC' AND LOWER(TABLE_NAME) = LOWER(?) AND IS_IDENTITY = 'YES'")) {
            ps.setString(1, table);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : "";
            }
        }
    }

    int count(String table, List<String> ands, List<String> args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement("SELECT COUNT(*) FROM " + table + " WHERE " + String.join(" AND ", ands))) {
            for (int i = 0; i < args.size(); i++) {
                ps.setString(i + 1, args.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    void execute(String sql, List<String> args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.size(); i++) {
                ps.setString(i + 1, args.get(i));
            }
            ps.executeUpdate();
        }
    }

    static List<Map<String, String>> rows(PreparedStatement ps) throws SQLException {
        List<Map<String, String>> items = new ArrayList<>();
        try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                items.add(row(rs));
            }
        }
        return items;
    }

    /** One row keyed by column label; secrets are never sent. */
    static Map<String, String> row(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Map<String, String> item = new LinkedHashMap<>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            String label = md.getColumnLabel(i);
            String v = rs.getString(i);
            item.put(label, v == null || SECRET_COLUMNS.contains(label.toLowerCase(Locale.ROOT)) ? "" : v);
        }
        return item;
    }

    /** name[0], name[1], ... as posted. */
    static List<String> list(Map<String, String> p, String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; p.containsKey(name + "[" + i + "]"); i++) {
            values.add(p.get(name + "[" + i + "]"));
        }
        return values;
    }

    static String value(List<String> values, int i) {
        return i >= 0 && i < values.size() && values.get(i) != null ? values.get(i) : "";
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "0" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
