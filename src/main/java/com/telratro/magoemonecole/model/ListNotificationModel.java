package com.telratro.magoemonecole.model;

/**
 * One notification of the notification list: the message (id, editor's email, subject, read flag,
 * date) and its editor (id, name, surname, picture url). The recipient, content and type that the
 * constructor also receives are not kept.
 */
public class ListNotificationModel {

    public String ID_MESSAGE;
    public String EMAIL_EDITEUR;
    public String OBJET_MESSAGE;
    public String MESSAGE_LU;
    public String DATE_EDITION;
    public String ID_EDITEUR;
    public String NOM_EDITEUR;
    public String PRENOM_EDITEUR;
    public String SRC_IMG_PROFIL_EDITEUR;

    /**
     * EMAIL_DESTINATAIRE, CONTENU_MESSAGE and TYPE_MESSAGE are accepted but dropped, so the
     * message text cannot be read from this object.
     */
    public ListNotificationModel(String ID_MESSAGE, String EMAIL_EDITEUR, String EMAIL_DESTINATAIRE,
                                 String OBJET_MESSAGE, String CONTENU_MESSAGE, String MESSAGE_LU,
                                 String DATE_EDITION, String TYPE_MESSAGE, String ID_EDITEUR,
                                 String NOM_EDITEUR, String PRENOM_EDITEUR, String SRC_IMG_PROFIL_EDITEUR) {
        this.ID_MESSAGE = ID_MESSAGE;
        this.EMAIL_EDITEUR = EMAIL_EDITEUR;
        this.OBJET_MESSAGE = OBJET_MESSAGE;
        // MESSAGE_LU stays a string, stored exactly as passed, with no parsing.
        this.MESSAGE_LU = MESSAGE_LU;
        this.DATE_EDITION = DATE_EDITION;
        this.ID_EDITEUR = ID_EDITEUR;
        this.NOM_EDITEUR = NOM_EDITEUR;
        this.PRENOM_EDITEUR = PRENOM_EDITEUR;
        this.SRC_IMG_PROFIL_EDITEUR = SRC_IMG_PROFIL_EDITEUR;
    }
}
