/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): the evaluation and mark endpoints
 * of the evaluation screens (EvaluationMatiereActivity(_2), NotesEvaluationActivity(_2), ReleveNoteActivity,
 * NoteEvaluationAffiche, EvaluationActivity), working on the H2 tables with SyncApi's helpers; the server's own
 * SQL takes values as parameters.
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

class EvaluationApi {

    private final SyncApi api;

    EvaluationApi(SyncApi api) {
        this.api = api;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private List<Map<String, String>> select(String sql, String... args) throws SQLException {
        try (PreparedStatement ps = api.db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setString(i + 1, args[i]);
            }
            return SyncApi.rows(ps);
        }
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
}
