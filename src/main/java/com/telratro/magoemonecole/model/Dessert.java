/*
 * Immutable value for one entry of the simple lists: the constructor fills nine final fields, and
 * the getters return them unchanged, with no checks, defaults or derived values.
 */
package com.telratro.magoemonecole.model;

/**
 * One entry of the simple lists (timetables, calendar, payments, equipment): an id, a title, a
 * sub-title and a description, a sub-item (id, title, description), the badge text and a rating.
 */
public class Dessert {

    private final String id;
    private final String title;
    private final String subTitle;
    private final String description;
    private final String subItemId;
    private final String subItemTitle;
    private final String subItemDescription;
    /**
     * Holds whatever badge text the caller passes; nothing here takes it from the title.
     */
    private final String firstLetter;
    /**
     * A primitive float, so it is never null, and no range is enforced.
     */
    private final float ratingValue;

    /**
     * The eight strings are positional and unchecked; a null goes straight through to its getter.
     */
    public Dessert(String id, String title, String subTitle, String description, String subItemId,
                   String subItemTitle, String subItemDescription, String firstLetter, float ratingValue) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.subItemId = subItemId;
        this.subItemTitle = subItemTitle;
        this.subItemDescription = subItemDescription;
        this.firstLetter = firstLetter;
        this.ratingValue = ratingValue;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String get_subItem_Id() {
        return subItemId;
    }

    public String get_subItem_Title() {
        return subItemTitle;
    }

    public String get_subItem_Description() {
        return subItemDescription;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public float getRatingValue() {
        return ratingValue;
    }
}
