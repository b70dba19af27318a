/*
 * STAND-IN (part of EcoleApiServer, the replacement of the school's web API): the members' messages
 * (URL_NOTIFICATION, over the table t_message that URL_SEND_MESSAGE writes too) and the member's photo
 * upload (SAV_IMG_PROFIL_URL, kept as telratroMembre/membre<id>_262.png under the uploads folder), on the
 * H2 tables through SyncApi's helpers.
 */
package com.telratro.magoemonecole.server;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessageApi {

    static final String COLONNES = "idMessage, emailEditeur, emailDestinataire, objetMessage, contenuMessage, messageLu, dateEdition, typeMessage";

    private final SyncApi api;

    MessageApi(SyncApi api) {
        this.api = api;
    }

    /** Stores one message from emailEditeur to emailDestinataire (also used by URL_SEND_MESSAGE). */
    void store(String objet, String contenu, String emailEditeur, String emailDestinataire, String type) throws SQLException {
        api.execute("INSERT INTO t_message (emailEditeur, emailDestinataire, objetMessage, contenuMessage, messageLu,"
                        + " dateEdition, typeMessage) VALUES (?, ?, ?, ?, 'non', ?, ?)",
                List.of(emailEditeur, emailDestinataire, objet, contenu,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), type));
    }

    /** URL_SEND_MESSAGE: objetMessage and contenuMessage from emailEditeur to emailDestinataire. Reply: error, error_msg. */
    String sendMessage(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            store(p.getOrDefault("objetMessage", ""), p.getOrDefault("contenuMessage", ""),
                    p.getOrDefault("emailEditeur", ""), p.getOrDefault("emailDestinataire", ""), "message");
            out.put("error", false);
            out.put("error_msg", "Votre message a été envoyé.");
        } catch (SQLException e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /**
     * URL_NOTIFICATION. emailDestinataire alone: the last message received from each writer (the conversations);
     * with emailEditeur: the messages between the two, newest first, those received marked read; with
     * contenuMessage: sends it from emailEditeur to emailDestinataire, then answers that conversation.
     * Reply: error, error_msg, message[] and the writer of each in editeur[] (id, Nom, Prenom).
     */
    String notification(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        String destinataire = p.getOrDefault("emailDestinataire", "");
        String editeur = p.get("emailEditeur");
        try {
            List<Map<String, String>> messages;
            if (editeur == null) {
                messages = new ArrayList<>();
                List<String> vus = new ArrayList<>();
                for (Map<String, String> m : api.query("SELECT " + COLONNES + " FROM t_message WHERE emailDestinataire = ?"
                        + " ORDER BY dateEdition DESC, idMessage DESC", destinataire)) {
                    if (!vus.contains(m.get("emailEditeur"))) {
                        vus.add(m.get("emailEditeur"));
                        messages.add(m);
                    }
                }
            } else {
                String contenu = p.get("contenuMessage");
                if (contenu != null) {
                    store(contenu, contenu, editeur, destinataire, "message");
                } else {
                    api.execute("UPDATE t_message SET messageLu = 'oui' WHERE emailDestinataire = ? AND emailEditeur = ?",
                            List.of(destinataire, editeur));
                }
                messages = api.query("SELECT " + COLONNES + " FROM t_message WHERE (emailDestinataire = ? AND emailEditeur = ?)"
                        + " OR (emailDestinataire = ? AND emailEditeur = ?) ORDER BY dateEdition DESC, idMessage DESC",
                        destinataire, editeur, editeur, destinataire);
            }
            List<Map<String, String>> editeurs = new ArrayList<>();
            for (Map<String, String> message : messages) {
                List<Map<String, String>> membre = api.query("SELECT id, Nom, Prenom FROM " + SyncApi.MEMBER_TABLE
                        + " WHERE E_Mail = ?", message.get("emailEditeur"));
                editeurs.add(membre.isEmpty() ? Map.of("id", "0", "Nom", "" + message.get("emailEditeur"), "Prenom", "") : membre.get(0));
            }
            out.put("error", false);
            out.put("error_msg", messages.isEmpty() ? "Aucun message" : "");
            out.put("message", messages);
            out.put("editeur", editeurs);
        } catch (SQLException e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
        }
        return EcoleApiServer.json(out);
    }

    /** SAV_IMG_PROFIL_URL: the picture of member userId (file part "filename") becomes telratroMembre/membre<id>_262.png. */
    String savImgProfil(Map<String, String> p, Map<String, EcoleApiServer.Upload> uploads) {
        Map<String, Object> out = new LinkedHashMap<>();
        String userId = p.getOrDefault("userId", "").trim();
        EcoleApiServer.Upload image = uploads.get("filename");
        try {
            if (image == null || !userId.matches("[0-9]+")
                    || api.query("SELECT id FROM " + SyncApi.MEMBER_TABLE + " WHERE id = ?", userId).isEmpty()) {
                out.put("error", true);
                out.put("error_msg", "Image ou membre inconnu");
                out.put("imgUrl", "");
            } else {
                String chemin = "telratroMembre/membre" + userId + "_262.png";
                EcoleApiServer.keepUpload(chemin, image.data);
                out.put("error", false);
                out.put("error_msg", "Photo enregistrée");
                out.put("imgUrl", "/" + chemin);
            }
        } catch (Exception e) {
            out.put("error", true);
            out.put("error_msg", "" + e.getMessage());
            out.put("imgUrl", "");
        }
        return EcoleApiServer.json(out);
    }
}
