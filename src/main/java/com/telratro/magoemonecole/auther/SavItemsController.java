package com.telratro.magoemonecole.auther;

import android.app.Activity;
import android.content.Context;

import com.telratro.magoemonecole.databasemanager.DataBaseManager;

import org.json.JSONException;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Writes rows into the local tables.
 * importeItem*: a row received from the server (column 0, the local id, is "0") replaces the
 * local row that has the same online id (column 1), else the local row whose key columns match,
 * else it is added.
 * savItems*: a row entered by the user is added ("insert"), changed ("update") or removed
 * ("delete"); the row is found by its local id, or by its key columns when it has none. Rows keep
 * the online id they are given, so new rows ("0") stay marked as not yet sent to the server.
 * When refresh is true the screen is rebuilt to show the change.
 * The key columns are chosen as in DataBaseManager.getEntry: the mode names the check and the
 * indexes are getEntry's pRow0..pRow5 (getEntry_2's pRow0..pRow8 for savItems_4). The two-index
 * forms give the single and dual entry indexes; the others are the local id (0), the online id
 * (1), the label (2) and the parent id (3).
 */
public class SavItemsController {

    /**
     * This form imports with the default key columns: local id 0, online id 1, label 2 and parent
     * id 3, plus the two entry indexes.
     */
    public static void importeItem(Context context, DataBaseManager dataBaseManager, String[] tbl_rowLabel,
                                   String[] tbl_rowValue, String tblName, String typeReqCheck,
                                   int singleEntryIndex, int dualEntryIndex) {
        importe(context, dataBaseManager, tbl_rowLabel, tbl_rowValue, tblName, typeReqCheck,
                0, 1, 2, 3, singleEntryIndex, dualEntryIndex);
    }

    /**
     * Same as importeItem, on the manager that Utils.getDataBaseManager gives for this file,
     * version and table.
     */
    public static void importeItem_2(Context context, String dbName, int dbVersion, String[] tbl_rowLabel,
                                     String[] tbl_rowValue, String tblName, String typeReqCheck,
                                     int singleEntryIndex, int dualEntryIndex) throws JSONException {
        importe(context, Utils.getDataBaseManager(context, dbName, dbVersion, tblName, tbl_rowLabel),
                tbl_rowLabel, tbl_rowValue, tblName, typeReqCheck, 0, 1, 2, 3, singleEntryIndex, dualEntryIndex);
    }

    public static void importeItem_3(Context context, String dbName, int dbVersion, String[] tbl_rowLabel,
                                     String[] tbl_rowValue, String tblName, String typeReqCheck,
                                     int row0, int row1, int row2, int row3, int row4, int row5) throws JSONException {
        importe(context, Utils.getDataBaseManager(context, dbName, dbVersion, tblName, tbl_rowLabel),
                tbl_rowLabel, tbl_rowValue, tblName, typeReqCheck, row0, row1, row2, row3, row4, row5);
    }

    /**
     * action is "insert", "update" or "delete". Any other value writes nothing, but the screen is
     * still rebuilt when refresh is true.
     */
    public static void savItems(Context context, Activity activity, DataBaseManager dataBaseManager, String tblName,
                                String[] tbl_rowLabel, String[] tbl_rowValue, String typeReqCheck,
                                int singleEntryIndex, int dualEntryIndex, String action, boolean refresh) {
        sauvegarde(context, activity, dataBaseManager, tblName, tbl_rowLabel, tbl_rowValue, typeReqCheck,
                action, refresh, 0, 1, 2, 3, singleEntryIndex, dualEntryIndex);
    }

    public static void savItems_2(Context context, Activity activity, String dbName, int dbVersion, String tblName,
                                  String[] tbl_rowLabel, String[] tbl_rowValue, String typeReqCheck,
                                  int singleEntryIndex, int dualEntryIndex, String action, boolean refresh) {
        sauvegarde(context, activity, Utils.getDataBaseManager(context, dbName, dbVersion, tblName, tbl_rowLabel),
                tblName, tbl_rowLabel, tbl_rowValue, typeReqCheck, action, refresh,
                0, 1, 2, 3, singleEntryIndex, dualEntryIndex);
    }

    public static void savItems_3(Context context, Activity activity, String dbName, int dbVersion, String tblName,
                                  String[] tbl_rowLabel, String[] tbl_rowValue, String typeReqCheck,
                                  int row0, int row1, int row2, int row3, int row4, int row5,
                                  String action, boolean refresh) {
        sauvegarde(context, activity, Utils.getDataBaseManager(context, dbName, dbVersion, tblName, tbl_rowLabel),
                tblName, tbl_rowLabel, tbl_rowValue, typeReqCheck, action, refresh,
                row0, row1, row2, row3, row4, row5);
    }

    public static void savItems_4(Context context, Activity activity, String dbName, int dbVersion, String tblName,
                                  String[] tbl_rowLabel, String[] tbl_rowValue, String typeReqCheck,
                                  int row0, int row1, int row2, int row3, int row4, int row5, int row6,
                                  int row7, int row8, String action, boolean refresh) {
        sauvegarde(context, activity, Utils.getDataBaseManager(context, dbName, dbVersion, tblName, tbl_rowLabel),
                tblName, tbl_rowLabel, tbl_rowValue, typeReqCheck, action, refresh,
                row0, row1, row2, row3, row4, row5, row6, row7, row8);
    }

    private static void importe(Context context, DataBaseManager dataBaseManager, String[] tbl_rowLabel,
                                String[] tbl_rowValue, String tblName, String typeReqCheck, int... rows) {
        String idLocal = null;
        // A row whose online id is one of Constantes.INVALID_VALUES skips the online-id lookup and
        // is matched by its key columns only.
        if (!estInvalide(tbl_rowValue[1])) {
            // This looks up by online id, with pRow0 as the local id column and pRow1 as the
            // online id column.
            idLocal = chercheIdLocal(dataBaseManager, tbl_rowLabel, tbl_rowValue, tblName, "ByOnLineId", 0, 1, 0, 0, 0, 0);
        }
        if (idLocal == null) {
            idLocal = chercheIdLocal(dataBaseManager, tbl_rowLabel, tbl_rowValue, tblName, typeReqCheck, rows);
        }
        // A matched row is updated under its local id, so a server row never adds a second copy of
        // a local row it matches.
        ecrit(context, dataBaseManager, tbl_rowLabel, tbl_rowValue, tblName, idLocal == null ? "insert" : "update", idLocal);
    }

    private static void sauvegarde(Context context, Activity activity, DataBaseManager dataBaseManager, String tblName,
                                   String[] tbl_rowLabel, String[] tbl_rowValue, String typeReqCheck,
                                   String action, boolean refresh, int... rows) {
        // A row that already has a valid local id is written under that id, with no lookup.
        String idLocal = estInvalide(tbl_rowValue[0])
                ? chercheIdLocal(dataBaseManager, tbl_rowLabel, tbl_rowValue, tblName, typeReqCheck, rows)
                : tbl_rowValue[0];
        // Here an update whose row is not found becomes an insert, and an insert that matches an
        // existing row becomes an update.
        if (action.equals("insert") || action.equals("update")) {
            ecrit(context, dataBaseManager, tbl_rowLabel, tbl_rowValue, tblName, idLocal == null ? "insert" : "update", idLocal);
        } else if (action.equals("delete") && idLocal != null) {
            ecrit(context, dataBaseManager, tbl_rowLabel, tbl_rowValue, tblName, "delete", idLocal);
        }
        if (refresh && activity != null) {
            // Recreating the activity reloads the screen from the tables. activity may be null
            // when no screen has to change.
            activity.recreate();
        }
    }

    /** The local id of the first row that the check finds, or null. */
    private static String chercheIdLocal(DataBaseManager dataBaseManager, String[] tbl_rowLabel, String[] tbl_rowValue,
                                         String tblName, String typeReqCheck, int... rows) {
        // Six indexes select getEntry. Any other count selects getEntry_2 with the first nine, so
        // callers pass 6 or 9.
        HashMap<String, String> found = rows.length == 6
                ? dataBaseManager.getEntry(typeReqCheck, tbl_rowLabel, tbl_rowValue, tblName,
                        rows[0], rows[1], rows[2], rows[3], rows[4], rows[5], "", "", "", "")
                : dataBaseManager.getEntry_2(typeReqCheck, tbl_rowLabel, tbl_rowValue, tblName,
                        rows[0], rows[1], rows[2], rows[3], rows[4], rows[5], rows[6], rows[7], rows[8], "", "", "", "");
        // An nbrData of "0" means no match. Otherwise the first match's local id is stored under
        // the first label plus "_0", for example "id_0" for label "id".
        return "0".equals(found.get("nbrData")) ? null : found.get(tbl_rowLabel[0] + "_0");
    }

    private static void ecrit(Context context, DataBaseManager dataBaseManager, String[] tbl_rowLabel,
                              String[] tbl_rowValue, String tblName, String action, String idLocal) {
        // The write works on a copy, so the caller's array keeps its own column 0 when the found
        // local id is put in.
        String[] row = Arrays.copyOf(tbl_rowValue, tbl_rowValue.length);
        if (idLocal != null) {
            row[0] = idLocal;
        }
        // insertEntry travaille sur la base ouverte en dernier : on rouvre celle de cette table
        dataBaseManager.open();
        dataBaseManager.insertEntry(context, action, tbl_rowLabel, row, tblName, tbl_rowLabel.length);
    }

    /**
     * True when value is one of Constantes.INVALID_VALUES. The list view is rebuilt on each call.
     */
    private static boolean estInvalide(String value) {
        return Arrays.asList(Constantes.INVALID_VALUES).contains(value);
    }
}
