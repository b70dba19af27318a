package com.telratro.magoemonecole.model;

/**
 * The description of an add/update form read by Utils.showAddDataDialog: TBL_STRING holds the
 * column labels, captions, types, values and the table settings, TBL_INT the row indexes,
 * TBL_STRING_2 the spinner and radio button items, TBL_BOOLEAN the flags; the float and double
 * tables are not read.
 */
public class DataModel_4 {

    public String[][] TBL_STRING;
    public Integer[][] TBL_INT;
    public Boolean[][] TBL_BOOLEAN;
    public String[][][] TBL_STRING_2;

    /**
     * TBL_FLOAT and TBL_DOUBLE are accepted and dropped. The other tables are kept by reference,
     * not copied.
     */
    public DataModel_4(String[][] TBL_STRING, float[][] TBL_FLOAT, Integer[][] TBL_INT,
                       double[][] TBL_DOUBLE, Boolean[][] TBL_BOOLEAN, String[][][] TBL_STRING_2) {
        this.TBL_STRING = TBL_STRING;
        this.TBL_INT = TBL_INT;
        this.TBL_BOOLEAN = TBL_BOOLEAN;
        this.TBL_STRING_2 = TBL_STRING_2;
    }
}
