package com.telratro.magoemonecole.adapter;

/**
 * Type of the unused "adapter" field that AdministrationActivity, ApprenantActivity and
 * ParentListeActivity declare beside their ContactsAdapter; nothing creates or calls one.
 */
public class GmailStyleAdapter {
}
