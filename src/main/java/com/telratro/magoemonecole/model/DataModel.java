/*
 * Bundles one list row into public fields that the constructor copies in parameter order and that
 * callers read or change directly: a table of raw rows, three id/label pairs, an int image
 * resource, a colour kept as a string and two trios of checkbox flags. Nothing here checks, copies
 * or derives a value.
 */
package com.telratro.magoemonecole.model;

/**
 * One row of the lists shown by DessertAdapter_2/_4, ContactsAdapter and the tab fragments:
 * the raw table rows (TBL_STRING), three id/label levels, an image resource, a colour and the
 * state of the row's two checkboxes (shown, enabled, checked).
 */
public class DataModel {

    /**
     * Held by reference, so changes made through the array are seen by every holder of the same
     * array.
     */
    public String[][] TBL_STRING;
    public String ID_ITEM_LEVL_1;
    public String LABEL_ITEM_LEVL_1;
    public String ID_ITEM_LEVL_2;
    public String LABEL_ITEM_LEVL_2;
    public String ID_ITEM_LEVL_3;
    public String LABEL_ITEM_LEVL_3;
    public int IMAGE_SRC_ITEM;
    public String COLOR_ITEM;
    /**
     * Boxed Booleans may be null, and unboxing one in a condition then throws a
     * NullPointerException, so callers need a value in each flag.
     */
    public Boolean IS_CHECK_BOX;
    public Boolean ENABLE_CHECK_BOX;
    public Boolean SET_CHECKED_CHECK_BOX;
    public Boolean IS_CHECK_BOX_1;
    public Boolean ENABLE_CHECK_BOX_1;
    public Boolean SET_CHECKED_CHECK_BOX_1;

    /**
     * All fifteen arguments are positional; swapping two Strings or two Booleans still compiles
     * but fills the wrong fields.
     */
    public DataModel(String[][] TBL_STRING, String ID_ITEM_LEVL_1, String LABEL_ITEM_LEVL_1,
                     String ID_ITEM_LEVL_2, String LABEL_ITEM_LEVL_2, String ID_ITEM_LEVL_3,
                     String LABEL_ITEM_LEVL_3, int IMAGE_SRC_ITEM, String COLOR_ITEM,
                     Boolean IS_CHECK_BOX, Boolean ENABLE_CHECK_BOX, Boolean SET_CHECKED_CHECK_BOX,
                     Boolean IS_CHECK_BOX_1, Boolean ENABLE_CHECK_BOX_1, Boolean SET_CHECKED_CHECK_BOX_1) {
        this.TBL_STRING = TBL_STRING;
        this.ID_ITEM_LEVL_1 = ID_ITEM_LEVL_1;
        this.LABEL_ITEM_LEVL_1 = LABEL_ITEM_LEVL_1;
        this.ID_ITEM_LEVL_2 = ID_ITEM_LEVL_2;
        this.LABEL_ITEM_LEVL_2 = LABEL_ITEM_LEVL_2;
        this.ID_ITEM_LEVL_3 = ID_ITEM_LEVL_3;
        this.LABEL_ITEM_LEVL_3 = LABEL_ITEM_LEVL_3;
        this.IMAGE_SRC_ITEM = IMAGE_SRC_ITEM;
        this.COLOR_ITEM = COLOR_ITEM;
        this.IS_CHECK_BOX = IS_CHECK_BOX;
        this.ENABLE_CHECK_BOX = ENABLE_CHECK_BOX;
        this.SET_CHECKED_CHECK_BOX = SET_CHECKED_CHECK_BOX;
        this.IS_CHECK_BOX_1 = IS_CHECK_BOX_1;
        this.ENABLE_CHECK_BOX_1 = ENABLE_CHECK_BOX_1;
        this.SET_CHECKED_CHECK_BOX_1 = SET_CHECKED_CHECK_BOX_1;
    }
}
