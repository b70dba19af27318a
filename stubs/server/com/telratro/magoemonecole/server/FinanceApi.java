/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): the fees and finance endpoints
 * on the H2 tables through SyncApi's helpers: a school's cash journal (URL_SEARCH_JOURNAL), a member's
 * commissions (URL_SEARCH_SOLDE_DETAIL) and a class's fee schedule (URL_ADD_SCOLARITE_FRAIS).
 */
package com.telratro.magoemonecole.server;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FinanceApi {

    private final SyncApi api;

    FinanceApi(SyncApi api) {
        this.api = api;
    }

    /**
     * URL_SEARCH_JOURNAL: the operations of school idEcole, oldest first; anneeOperation, moisOperation and
     * jourOperation "0" (or empty) mean any. Reply: error, error_msg, journal[] and, row for row, the pupil of
     * a payment in etudiant[] and the designation of the other operations in operation[].
     */
    String journal(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM t_univ_finance_journal WHERE idEcole = ?");
        List<String> args = new ArrayList<>(List.of(p.getOrDefault("idEcole", "")));
        for (String cle : new String[]{"anneeOperation", "moisOperation", "jourOperation"}) {
            String v = p.getOrDefault(cle, "0").trim();
            if (!v.isEmpty() && !v.equals("0")) {
                sql.append(" AND ").append(cle).append(" = ?");
                args.add(v);
            }
        }
        try {
            List<Map<String, String>> journal = api.query(sql + " ORDER BY dateOperation, idPayeFormation", args.toArray(new String[0]));
            List<Object> etudiants = new ArrayList<>();
            List<Object> operations = new ArrayList<>();
            for (Map<String, String> ligne : journal) {
                List<Map<String, String>> etudiant = api.query("SELECT t_inscrit_etudiant.nomEtudiant AS nomEtudiant,"
                        + " t_inscrit_etudiant.prenomEtudiant AS prenomEtudiant, t_niveau_univ.libelle AS labelNiveau,"
                        + " t_profil_univ.labelProfil AS labelProfil FROM t_inscrit_etudiant"
                        + " LEFT JOIN t_niveau_univ ON t_inscrit_etudiant.idNiveau = t_niveau_univ.idLibelle"
                        + " LEFT JOIN t_profil_univ ON t_niveau_univ.idProfil = t_profil_univ.idProfilUniv"
                        + " WHERE t_inscrit_etudiant.idEtudiant = ?", ligne.get("idEtudiant"));
                List<Map<String, String>> operation = api.query("SELECT labelOperation, labelSousDesignation"
                        + " FROM t_univ_finance_designation WHERE idSousDesignation = ?", ligne.get("idSousDesignation"));
                etudiants.add(etudiant.isEmpty() ? Map.of() : etudiant.get(0));
                operations.add(operation.isEmpty() ? Map.of() : operation.get(0));
            }
            out.put("error", false);
            out.put("error_msg", journal.isEmpty() ? "Aucune opération" : "");
            out.put("journal", journal);
            out.put("etudiant", etudiants);
            out.put("operation", operations);
        } catch (SQLException e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** URL_SEARCH_SOLDE_DETAIL: the commissions of sponsor emailMarketeur, newest first, with their client member. */
    String soldeDetail(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            List<Map<String, String>> commissions = api.query("SELECT c.idPayeAbonnement, c.commission, c.etat, c.emailParain,"
                    + " c.niveau, c.dateSav, c.typeService, m.id, m.Nom AS nom, m.Prenom AS prenom, m.Telephone AS telephone"
                    + " FROM t_paye_abonnement c INNER JOIN " + SyncApi.MEMBER_TABLE + " m ON c.idMembre = m.id"
                    + " WHERE c.emailParain = ? ORDER BY c.dateSav DESC", p.getOrDefault("emailMarketeur", ""));
            out.put("error", false);
            out.put("error_msg", "");
            out.put("user", commissions);
        } catch (SQLException e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /**
     * URL_ADD_SCOLARITE_FRAIS: the fee rows that the phone sends (column_i, action_i "Ajouter") are added when
     * their class has none for that year yet; the reply is the fee schedule of class idNiveau for anneeUniv in
     * frais[] (error, error_msg).
     */
    String scolariteFrais(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        String table = "t_univ_finance_cout_formation";
        try {
            List<String> colonnes = new ArrayList<>(api.columns(table).values());
            colonnes.remove(api.autoIdColumn(table));
            for (int i = 0; "Ajouter".equals(p.get("action_" + i)); i++) {
                List<String> valeurs = new ArrayList<>();
                for (String col : colonnes) {
                    valeurs.add(p.getOrDefault(col + "_" + i, ""));
                }
                String niveau = p.getOrDefault("idNiveau_" + i, ""), annee = p.getOrDefault("anneeUniv_" + i, "");
                if (api.count(table, List.of("idNiveau = ?", "anneeUniv = ?"), List.of(niveau, annee)) == 0) {
                    api.execute("INSERT INTO " + table + " (" + String.join(", ", colonnes) + ") VALUES ("
                            + String.join(", ", java.util.Collections.nCopies(colonnes.size(), "?")) + ")", valeurs);
                }
            }
            out.put("error", false);
            out.put("error_msg", "");
            out.put("frais", api.query("SELECT * FROM " + table + " WHERE idNiveau = ? AND anneeUniv = ?",
                    p.getOrDefault("idNiveau", ""), p.getOrDefault("anneeUniv", "")));
        } catch (SQLException e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }
}
