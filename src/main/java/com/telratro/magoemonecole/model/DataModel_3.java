package com.telratro.magoemonecole.model;

/**
 * One question row of the exercise screens (DessertAdapter_3, DummyFragment): the question row
 * (TBL_STRING_1), its scores (not kept), the statement row (TBL_STRING_2), the answers by column
 * then answer (TBL_STRING_3), the posted answers (TBL_STRING_4), the badge style, an image
 * resource or count, a colour and the state of the row's two checkboxes.
 */
public class DataModel_3 {

    public String[] TBL_STRING_1;
    public String[] TBL_STRING_2;
    public String[][] TBL_STRING_3;
    public String[] TBL_STRING_4;
    public String LABEL_ITEM_LEVL_3;
    public int IMAGE_SRC_ITEM;
    public String COLOR_ITEM;
    /**
     * These flags are boxed Booleans; a null one throws when it is unboxed in a condition.
     */
    public Boolean IS_CHECK_BOX;
    public Boolean ENABLE_CHECK_BOX;
    public Boolean SET_CHECKED_CHECK_BOX;
    public Boolean IS_CHECK_BOX_1;
    public Boolean ENABLE_CHECK_BOX_1;
    public Boolean SET_CHECKED_CHECK_BOX_1;

    /**
     * TBL_FLOAT is accepted but dropped, so scores cannot be read back from this object.
     */
    public DataModel_3(String[] TBL_STRING_1, float[] TBL_FLOAT, String[] TBL_STRING_2,
                       String[][] TBL_STRING_3, String[] TBL_STRING_4, String LABEL_ITEM_LEVL_3,
                       int IMAGE_SRC_ITEM, String COLOR_ITEM,
                       Boolean IS_CHECK_BOX, Boolean ENABLE_CHECK_BOX, Boolean SET_CHECKED_CHECK_BOX,
                       Boolean IS_CHECK_BOX_1, Boolean ENABLE_CHECK_BOX_1, Boolean SET_CHECKED_CHECK_BOX_1) {
        // The arrays are kept by reference, not copied; the caller's later edits show here.
        this.TBL_STRING_1 = TBL_STRING_1;
        this.TBL_STRING_2 = TBL_STRING_2;
        this.TBL_STRING_3 = TBL_STRING_3;
        this.TBL_STRING_4 = TBL_STRING_4;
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
