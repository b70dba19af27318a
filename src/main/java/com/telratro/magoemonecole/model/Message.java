package com.telratro.magoemonecole.model;

/**
 * One message of a conversation (NotificationViewActivity, MessageAdapter): its text, the editor's
 * email, the reader's email, the editor's picture url and the date (the rank it also receives is not
 * kept). A message is the reader's own when both emails are the same.
 */
public class Message {

    private final String contenu;
    private final String emailEditeur;
    private final String emailLecteur;
    private final String imgUrlEditeur;
    private final String dateEdition;

    /**
     * numero is accepted but not kept.
     */
    public Message(int numero, String contenu, String emailEditeur, String emailLecteur,
                   String imgUrlEditeur, String dateEdition) {
        this.contenu = contenu;
        this.emailEditeur = emailEditeur;
        this.emailLecteur = emailLecteur;
        this.imgUrlEditeur = imgUrlEditeur;
        this.dateEdition = dateEdition;
    }

    public String getContenu() {
        return contenu;
    }

    public String getEmailEditeur() {
        return emailEditeur;
    }

    public String getImgUrlEditeur() {
        return imgUrlEditeur;
    }

    public String getDateEdition() {
        return dateEdition;
    }

    /** True when the reader wrote this message. */
    public boolean isMine() {
        // The comparison ignores case. A null editor email gives false, and so does a null reader
        // email, because equalsIgnoreCase(null) is false.
        return emailEditeur != null && emailEditeur.equalsIgnoreCase(emailLecteur);
    }
}
