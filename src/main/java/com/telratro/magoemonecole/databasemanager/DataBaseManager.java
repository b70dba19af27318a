/*
 * Keeps one SQLite table behind DbHelper and turns parallel arrays of column names and values into
 * SQL. The constructor builds the CREATE TABLE statement, and open() or any read method stores a
 * handle in the static db field that the other methods then use. insertEntry inserts, deletes or
 * updates a row. getEntry, getEntry_2 and getEntry_array build SELECT strings and flatten the
 * cursor into a HashMap keyed "column_rowIndex", plus count and message keys. getEntryByStringReq
 * runs caller-written SQL, and estAbonne checks for a current row in a fixed subscription table;
 * insertEntry's delete and update branches need open() or a read method to have run first.
 */
package com.telratro.magoemonecole.databasemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Toast;

import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.databasehelper.DbHelper;

import java.util.HashMap;

/**
 * A single instance serves one table layout: the column array given to each query method is
 * expected to match the names used at construction.
 */
public class DataBaseManager {

    /**
     * Static, so every instance shares the last handle stored by open(), insertEntry's insert
     * branch or any read method, and close() closes whichever handle that is.
     */
    public static SQLiteDatabase db;
    /**
     * Built once in the constructor with the generated CREATE statement and table name; every
     * database handle in this class comes from it.
     */
    private DbHelper dbHelper;
    /**
     * Used only for the Toasts in getEntry_array and estAbonne; insertEntry shows its Toast with
     * the context passed to it instead.
     */
    private final Context context;

    // Constructor : la colonne pRowI devient la clé primaire, les colonnes 1..n sont en text
    public DataBaseManager(  Context pContext, String DATABASE_NAME, int DATABASE_VERSION, String DATABASE_TABLE, String pRowSNull[], int pRowI ) {
        // The key column is pRowSNull[pRowI], while the loop below always adds indexes 1 onward as
        // text. With pRowI = 0 and {"_id","label","date"} on table T the result is "create table
        // T(_id integer primary key autoincrement, label text, date text)".
        String DATABASE_CREATE = "create table " + DATABASE_TABLE + "("
                + pRowSNull[pRowI]  + " integer primary key autoincrement";
            for ( int i = 1; i < pRowSNull.length; i++ ) {
                DATABASE_CREATE += ", "
                        + pRowSNull[i]  + " text";
            }
        DATABASE_CREATE += ")";
        this.context = pContext;
        // Each string argument is concatenated with "", so a null name reaches DbHelper as the
        // text "null" rather than a null reference.
        dbHelper = new DbHelper(pContext, "" + DATABASE_NAME, null, DATABASE_VERSION, "" + DATABASE_CREATE, "" + DATABASE_TABLE);
    }

    // open the database
    public DataBaseManager open() throws SQLException {
        // The handle goes into the shared static field; returning this lets a caller write new
        // DataBaseManager(...).open() in one expression.
        db = dbHelper.getWritableDatabase();
        return this;
    }

    // close the database
    public void close() {
        // Precondition: open() or a read method must have stored a handle, otherwise db is null
        // here and the call throws.
        db.close();
    }

    // Retourne l'instance de la base de donnée
    public SQLiteDatabase getDatabaseInstance() {
        // Returns the last stored handle, which may belong to another instance or be null before
        // any open or read.
        return db;
    }


    /**
     * pRow holds column names and pDetail the matching values at the same indexes; index 0 is the
     * key column used only in WHERE clauses, and pRowNbr bounds how many columns are copied.
     * Returns the new row id for insert, an affected-row count for delete and update, and -1 for
     * an unknown request type.
     */
    public long insertEntry( Context pContext, String pRequeteType, String pRow[], String pDetail[], String pTableName, int pRowNbr ) {
        // Stays -1 when pRequeteType matches no case or when the failure happens before any
        // database call returns.
        long lVal = -1;

        // Any exception, including an index past the end of pRow or pDetail, lands in the catch
        // below and the method returns lVal as it stood.
        try {

        /**
         * ContentValues permet de stocker des couples
         * clef / valeur à enregistrer dans la table
         */
        ContentValues initialValues = new ContentValues();
        // assigning values
        for ( int i = 1; i < pRowNbr; i++ ) {
            // Starts at 1 so the autoincrement key is never written; pRowNbr = 3 copies pRow[1]
            // and pRow[2]. pRowNbr must not exceed the length of either array.
            initialValues.put(pRow[i], pDetail[i]);
        }

        // switch ( pRequeteType )
            switch ( pRequeteType ) {
                // insert en bdd
                case "insert":
                    // Only this branch fetches a fresh writable handle; delete and update reuse
                    // whatever handle is already in db.
                    db = dbHelper.getWritableDatabase();
                    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
                    lVal = db.insert( pTableName, null, initialValues );
                    break;
                // delete une entrée sur id courant
                case "delete":
                    // condition de suppression sur la première colonne
                    String where = pRow[0] + "=?";
                    // Suppression dans la base
                    lVal = db.delete( pTableName, where, new String[]{pDetail[0]} );
                    // lVal now holds the number of rows whose first column equals pDetail[0]; the
                    // ContentValues built above are not used by this branch.
                    break;
                // update et delete
                case "update":
                    // condition de mise à jour sur la première colonne
                    where = pRow[0] + " = ?";
                    // Mise à jour dans la base
                    lVal = db.update( pTableName, initialValues, where, new String[]{pDetail[0]} );

                    // si la deuxième colonne a une valeur, suppression des autres lignes ayant cette valeur
                    if ( pDetail[1].equals("") || pDetail[1].equals(" ") || pDetail[1].equals("0") || pDetail[1].equals("null") ) {

                    }
                    else {
                        // condition de suppression
                        where = pRow[0] + " != ? AND "+ pRow[1] +" = ?";
                        // Suppression dans la base
                        lVal = db.delete(pTableName, where, new String[]{pDetail[0], pDetail[1]});
                    }
                    // lVal first holds the update count for the row keyed by pDetail[0]. If
                    // pDetail[1] is anything but "", " ", "0" or "null", it is overwritten by the
                    // count of other rows sharing that second-column value that were then deleted.
                    // With {"5","42"}, row 5 is updated and every other row whose pRow[1] is "42"
                    // is removed. A null pDetail[1] throws after the update has already run.
                    break;
            }

        } catch ( Exception e ) {
            // On failure a long Toast is shown with the caller's context; nothing is rethrown, so
            // callers must read the returned value.
            Toast.makeText( pContext, "Erreur d'enregistrement! ", Toast.LENGTH_LONG ).show();
        }

        return lVal;
    }

    /**
     * public  getEntry( String pRequeteType, String pRow[], String pDetail[], String pTableName, int pRow... )
     *
     * HashMap<String,String> collecte les informations de la table sous forme >>  clé_null|clé_id , valeur
     * key    = clé_null|clé_id
     * value  = valeur du champ
     *
     * @see DbHelper
     *
     * @param pRequeteType Type de requête
     * @param pRow Information des clés de la table
     * @param pDetail Information des valeurs de la table
     * @param pTableName Nom de la table à utilisée
     * @return HashMap Result contiendra l'ensemble des champ null_id associé à leurs valeurs
    */
    public HashMap<String,String> getEntry( String pRequeteType, String pRow[], String pDetail[], String pTableName, int pRow0, int pRow1, int pRow2, int pRow3, int pRow4, int pRow5, String pOrderBy, String pSort, String pLimit, String pSelected ) {

        // When the select is "*", holds one entry per column per row, keyed name_index, plus the
        // three bookkeeping keys added at the end; in the count path it holds "nbrData_count"
        // instead of row entries.
        HashMap<String,String> rHashMapR = new HashMap<>();
        String lQuery = "" ;
        String lErrorMsg = "";
        // pLimit is pasted in verbatim, so it must carry the keyword itself, for example "LIMIT
        // 10, 20"; an empty string means the first 200 rows.
        String lLimitFull = pLimit;
        if ( pLimit.equals("") ) {
            lLimitFull = "LIMIT 0, 200";
        }
        // Any non-empty pSelected sends the method down the count path below, which reads a column
        // named nbrData_count, so the selection must alias it, as in "count(*) AS nbrData_count".
        String lSelect = pSelected;
        if ( pSelected.equals("") ) {
            lSelect = "*";
        }
        // open db
        db = dbHelper.getReadableDatabase();
        // Number of rows copied into the map; it stays 0 in the count path.
        int lCount_result = 0;
        Cursor c = null;

        try {

            // pOrderBy and pSort are also pasted verbatim, such as "ORDER BY label" and "DESC";
            // empty strings leave only spaces. Values sit in double quotes, which SQLite reads as
            // a string literal only when the text matches no column name.
            lQuery = 	"select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0] + "=\"" + pDetail[pRow0] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
            // This query runs before the switch, and its cursor is the one read when no case
            // matches, so an unknown request type behaves like ByLocalId.
            c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0] + "=\"" + pDetail[pRow0] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
            // switch
            switch( pRequeteType ) {

                // select all rows
                case "all":
                    // Ignores pDetail and every index; only the ordering and limit shape the
                    // result.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with parent id
                case "ByParentId":
                    // Filters on the column at index pRow3.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow3] + "=\"" + pDetail[pRow3] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow3] + "=\"" + pDetail[pRow3] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with online id
                case "ByOnLineId":
                    // Filters on the column at index pRow1.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow1] + "=\"" + pDetail[pRow1] + "\" " + pOrderBy + " " + pSort  + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow1] + "=\"" + pDetail[pRow1] + "\" " + pOrderBy + " " + pSort  + " " + lLimitFull;
                    break;
                // get selected data with local id
                case "ByLocalId":
                    // Same filter as the query run before the switch, on index pRow0.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0] + "=\"" + pDetail[pRow0] + "\" " + pOrderBy  + " " + pSort  + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0] + "=\"" + pDetail[pRow0] + "\" " + pOrderBy  + " " + pSort  + " " + lLimitFull;
                    break;
                // get selected data with label
                case "ByLabel":
                    // Both pRow3 and pRow2 must match.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow3]  + "=\"" + pDetail[pRow3] + "\" AND " + pRow[pRow2] + " =\"" + pDetail[pRow2] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow3]  + "=\"" + pDetail[pRow3] + "\" AND " + pRow[pRow2] + " =\"" + pDetail[pRow2] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with label
                case "ByLabelLike":
                    // Always selects every column regardless of pSelected, and binds "%value%" as
                    // an argument; stringReq gets a display form with the value inlined.
                    // pDetail[pRow4] = "ab" matches any value containing "ab".
                    c = db.rawQuery("select * from " + pTableName + " WHERE " + pRow[pRow4]  + " LIKE ? " + pOrderBy + " " + pSort + " " + lLimitFull, new String[]{"%" + pDetail[pRow4] + "%"});
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4] + "LIKE '%" + pDetail[pRow4] + "%' " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                case "BySingleEntry":
                    // Filters on the column at index pRow4.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4] + "=\"" + pDetail[pRow4] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4] + "=\"" + pDetail[pRow4] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with two entries
                case "ByDualEntry":
                    // Both pRow4 and pRow5 must match.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4]  + "=\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4]  + "=\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with three entries
                case "ByTrialEntry":
                    // pOrderBy is not inserted here, so any ordering has to come through pSort,
                    // for example pSort = "ORDER BY date DESC".
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow2] + "=\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3]  + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow2]  + "=\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pSort + " " + lLimitFull;
                    break;
                // get selected data with four entries
                case "ByQuardEntry":
                    // Matches on indexes 2 through 5, and again only pSort follows the WHERE
                    // clause.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow2]  + "=\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow2]  + "=\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pSort + " " + lLimitFull;
                    break;
                // get selected data with five entries
                case "ByQuintEntry":
                    // Matches on indexes 1 through 5, with only pSort after the WHERE clause.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow1] + "=\"" + pDetail[pRow1] + "\" AND " + pRow[pRow2] + " =\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pSort + " " + lLimitFull, null);
                    break;
                // get selected data with six entries
                case "BySixEntry":
                    // Matches on indexes 0 through 5; each added index adds one more AND equality.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0] + "=\"" + pDetail[pRow0] + "\" AND " + pRow[pRow1] + " =\"" + pDetail[pRow1] + "\" AND " + pRow[pRow2] + " =\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pSort + " " + lLimitFull, null);
                    break;
                // get selected data with array
                case "ByArrayEntry":
                    // The whole pDetail array is joined with ", " and no quotes are added, so
                    // elements must already be SQL literals: {"3","7"} gives "IN (3, 7)", while
                    // text values need their own quotes.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4]  + " IN (" + TextUtils.join(", ", pDetail) + ") " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    break;
                // get selected data with array
                case "ByNoarrayEntry":
                    // Same join as ByArrayEntry, keeping rows whose pRow4 value is outside the
                    // list.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4]  + " NOT IN (" + TextUtils.join(", ", pDetail) + ") " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    break;
                // get selected data with array and single
                case "ByArrayEntryAndSingleEntry":
                    // The value compared with pRow[pRow3] is the integer pRow2 itself, not an
                    // element of pDetail, so callers pass the wanted number in that argument.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4]  + " IN (" + TextUtils.join(", ", pDetail) + ")" + " AND " +  pRow[pRow3] + " =\"" + pRow2 + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    break;
                // default
                default:
                    // Leaves c pointing at the pre-switch query by pRow0.
                    break;

            }

            // On an empty result isAfterLast is true right away, so neither path below copies
            // anything.
            c.moveToFirst();
            // The count path reads only the first row; if nbrData_count is not in the result,
            // getColumnIndex gives -1 and getString throws into the catch.
            if ( !lSelect.equals("*") ) {
                if ( !c.isAfterLast() ) {
                    rHashMapR.put( "nbrData_count" , c.getString( c.getColumnIndex("nbrData_count") ) );
                }
            }
            else {
                // Every name in pRow must be a result column. With pRow = {"_id","label"} and two
                // rows, the keys are _id_0, label_0, _id_1 and label_1, and nbrData becomes 2.
                while ( !c.isAfterLast() ) {
                    for (int i = 0; i < pRow.length; i++) {
                        rHashMapR.put( pRow[i] + "_" + lCount_result, c.getString( c.getColumnIndex(pRow[i]) ) );
                    }
                    c.moveToNext();
                    lCount_result++;
                }
            }
            // Reached only when no exception occurred.
            c.close();
            // This fixed message is stored even when rows were found, so error_msg alone does not
            // signal success; nbrData does.
            lErrorMsg = "Pas de resultat trouvé";

        } catch (Exception e) {
            // Both keys take the exception text; rows copied before the failure stay in the map
            // and lCount_result keeps their count.
            lErrorMsg = "" + e.getMessage();
            lQuery = "" + e.getMessage();
        }

        // These three keys are added on every path, after any row entries.
        rHashMapR.put( "error_msg", "" + lErrorMsg );
        rHashMapR.put( "nbrData", "" + lCount_result );
        rHashMapR.put( "stringReq", "" + lQuery );

        return rHashMapR;
    }


    /**
     * public  getEntry_2( String pRequeteType, String pRow[], String pDetail[], String pTableName, int pRow... )
     *
     * HashMap<String,String> collecte les informations de la table sous forme >>  clé_null|clé_id , valeur
     * key    = clé_null|clé_id
     * value  = valeur du champ
     *
     * @see DbHelper
     *
     * @param pRequeteType Type de requête
     * @param pRow Information des clés de la table
     * @param pDetail Information des valeurs de la table
     * @param pTableName Nom de la table à utilisée
     * @return HashMap Result contiendra l'ensemble des champ null_id associé à leurs valeurs
    */
    public HashMap<String,String> getEntry_2( String pRequeteType, String pRow[], String pDetail[], String pTableName, int pRow0, int pRow1, int pRow2, int pRow3, int pRow4, int pRow5, int pRow6, int pRow7, int pRow8, String pOrderBy, String pSort, String pLimit, String pSelected ) {

        // Works like getEntry with three more indexes, pRow6 to pRow8, which only the seven-,
        // eight- and nine-column cases read; there are no array cases here, so those request types
        // fall to the default.
        HashMap<String,String> rHashMapR = new HashMap<>();
        String lQuery = "" ;
        String lErrorMsg = "";
        String lLimitFull = pLimit;
        if ( pLimit.equals("") ) {
            // Same default of the first 200 rows when pLimit is empty.
            lLimitFull = "LIMIT 0, 200";
        }
        String lSelect = pSelected;
        if ( pSelected.equals("") ) {
            // Same rule: a non-empty selection must alias nbrData_count.
            lSelect = "*";
        }
        // open db
        db = dbHelper.getReadableDatabase();
        int lCount_result = 0;
        Cursor c = null;

        try {

            lQuery = 	"select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0] + "=\"" + pDetail[pRow0] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
            // As in getEntry, this pRow0 query is the result for any unmatched request type.
            c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0] + "=\"" + pDetail[pRow0] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
            // switch
            switch( pRequeteType ) {

                // select all rows
                case "all":
                    // Whole table, ordered and limited only by the pasted clauses.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " " +  pOrderBy + " " + pSort  + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with parent id
                case "ByParentId":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow3]  + "=\"" + pDetail[pRow3] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow3] + "=\"" + pDetail[pRow3] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with online id
                case "ByOnLineId":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow1]  + "=\"" + pDetail[pRow1] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow1]  + "=\"" + pDetail[pRow1] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with local id
                case "ByLocalId":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0]  + "=\"" + pDetail[pRow0] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0]  + "=\"" + pDetail[pRow0] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with label
                case "ByLabel":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow3]  + "=\"" + pDetail[pRow3] + "\" AND " + pRow[pRow2] + " =\"" + pDetail[pRow2] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow3] + "=\"" + pDetail[pRow3] + "\" AND " + pRow[pRow2] + " =\"" + pDetail[pRow2] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with label
                case "ByLabelLike":
                    // Unlike getEntry, the value is inlined between single quotes instead of
                    // bound, so pDetail[pRow4] = "ab" becomes LIKE '%ab%'; it still selects every
                    // column.
                    c = db.rawQuery("select * from " + pTableName + " WHERE " + pRow[pRow4]  + " LIKE '%" + pDetail[pRow4] + "%' " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4]  + "LIKE '%" + pDetail[pRow4] + "%' "  + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                case "BySingleEntry":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4]  + "=\"" + pDetail[pRow4] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4]  + "=\"" + pDetail[pRow4] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with two entries
                case "ByDualEntry":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4]  + "=\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow4]  + "=\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pOrderBy + " " + pSort + " " + lLimitFull;
                    break;
                // get selected data with three entries
                case "ByTrialEntry":
                    // Same three-column match as in getEntry, with only pSort after the WHERE
                    // clause.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow2]  + "=\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow2]  + "=\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" " + pSort + " " + lLimitFull;
                    break;
                // get selected data with four entries
                case "ByQuardEntry":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow2]  + "=\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow2]  + "=\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pSort + " " + lLimitFull;
                    break;
                // get selected data with five entries
                case "ByQuintEntry":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow1]  + "=\"" + pDetail[pRow1] + "\" AND " + pRow[pRow2]  + " =\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pSort + " " + lLimitFull, null);
                    lQuery = "select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow1]  + "=\"" + pDetail[pRow1] + "\" AND " + pRow[pRow2]  + " =\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pSort + " " + lLimitFull;
                    break;
                // get selected data with six entries
                case "BySixEntry":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0]  + "=\"" + pDetail[pRow0] + "\" AND " + pRow[pRow1] + " =\"" + pDetail[pRow1] + "\" AND " + pRow[pRow2] + " =\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" " + pSort + " " + lLimitFull, null);
                    break;
                // get selected data with seven entries
                case "BySevenEntry":
                    // Adds pRow6 to the six-column match; each further case adds one more index up
                    // to pRow8.
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0]  + "=\"" + pDetail[pRow0] + "\" AND " + pRow[pRow1] + " =\"" + pDetail[pRow1] + "\" AND " + pRow[pRow2] + " =\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" AND " + pRow[pRow6] + " =\"" + pDetail[pRow6] + "\" " + pSort + " " + lLimitFull, null);
                    break;
                // get selected data with eight entries
                case "ByEightEntry":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0]  + "=\"" + pDetail[pRow0] + "\" AND " + pRow[pRow1] + " =\"" + pDetail[pRow1] + "\" AND " + pRow[pRow2] + " =\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" AND " + pRow[pRow6] + " =\"" + pDetail[pRow6] + "\" AND " + pRow[pRow7] + " =\"" + pDetail[pRow7] + "\" " + pSort + " " + lLimitFull, null);
                    break;
                // get selected data with nine entries
                case "ByNineEntry":
                    c = db.rawQuery("select " + lSelect + " from " + pTableName + " WHERE " + pRow[pRow0]  + "=\"" + pDetail[pRow0] + "\" AND " + pRow[pRow1] + " =\"" + pDetail[pRow1] + "\" AND " + pRow[pRow2] + " =\"" + pDetail[pRow2] + "\" AND " + pRow[pRow3] + " =\"" + pDetail[pRow3] + "\" AND " + pRow[pRow4] + " =\"" + pDetail[pRow4] + "\" AND " + pRow[pRow5] + " =\"" + pDetail[pRow5] + "\" AND " + pRow[pRow6] + " =\"" + pDetail[pRow6] + "\" AND " + pRow[pRow7] + " =\"" + pDetail[pRow7] + "\" AND " + pRow[pRow8] + " =\"" + pDetail[pRow8] + "\" " + pSort + " " + lLimitFull, null);
                    break;
                // default
                default:
                    // Leaves c on the pre-switch query by pRow0.
                    break;

            }

            // The row-copying logic below is the same as in getEntry, with the same key format and
            // count rules.
            c.moveToFirst();
            if ( !lSelect.equals("*") ) {
                if ( !c.isAfterLast() ) {
                    rHashMapR.put( "nbrData_count" , c.getString( c.getColumnIndex("nbrData_count") ) );
                }
            }
            else {
                while (!c.isAfterLast()) {
                    for (int i = 0; i < pRow.length; i++) {
                        rHashMapR.put(pRow[i] + "_" + lCount_result, c.getString(c.getColumnIndex(pRow[i])));
                    }
                    c.moveToNext();
                    lCount_result++;
                }
            }
            c.close();
            // Stored even on success, as in getEntry.
            lErrorMsg = "Pas de resultat trouvé";

        } catch (Exception e) {
            // On failure both keys carry the exception text, and any rows already copied remain.
            lErrorMsg = "" + e.getMessage();
            lQuery = "" + e.getMessage();
        }

        // Always present, whatever path was taken.
        rHashMapR.put( "error_msg", "" + lErrorMsg );
        rHashMapR.put( "nbrData", "" + lCount_result );
        rHashMapR.put( "stringReq", "" + lQuery );

        return rHashMapR;
    }

    /**
     * Runs the caller's SQL as given, with no bind arguments; the caller owns the returned cursor
     * and must close it. Errors are not caught here.
     */
    public Cursor getEntryByStringReq( String pStringRequest ) {
        // open db
        db = dbHelper.getReadableDatabase();

        return db.rawQuery("" + pStringRequest, null);
    }

    /**
     * public HashMap<String,String> getEntry_array( String pRequeteType, String pRow[], String pDetail[], String pTableName, String pCondSens, String pCondValue, int pRow2, int pRow1, int pRow3, int pRow4, String pOrderBy, String pSort, String pLimit )
     *
     * HashMap<String,String> collecte les informations de la table sous forme >>  clé_null|clé_id , valeur
     * key    = clé_null|clé_id
     * value  = valeur du champ
     *
     * @see DbHelper
     *
     * @param pRequeteType Type de requête
     * @param pRow Information des clés de la table
     * @param pDetail Valeurs recherchées dans la clé pRow[pRow3]
     * @param pTableName Nom de la table à utilisée
     * @param pCondSens Valeur comparée à la clé pRow[pRow1]
     * @param pCondValue Valeur comparée à la clé pRow[pRow4]
     * @param pOrderBy Clause ORDER BY facultative
     * @param pSort
     *
     * @return HashMap Result contiendra l'ensemble des champ null_id associé à leurs valeurs
     */
    public HashMap<String,String> getEntry_array( String pRequeteType, String pRow[], String pDetail[], String pTableName, String pCondSens, String pCondValue, int pRow2, int pRow1, int pRow3, int pRow4, String pOrderBy, String pSort, String pLimit ) {
        // Variables
        HashMap<String,String> rHashMapR = new HashMap<>();
        // Empty pLimit again means the first 200 rows; other values must include the LIMIT
        // keyword.
        String lLimitFull = pLimit;
        if ( pLimit.equals("") ) {
            lLimitFull = "LIMIT 0, 200";
        }
        // open db
        SQLiteDatabase db_ = dbHelper.getReadableDatabase();
        // Stored in the shared static field as well, so close() and insertEntry's delete and
        // update branches will use this handle.
        db = db_;
        int lCount_result   = 0;
        Cursor c            = null;

        try {

            // Runs with no WHERE clause, so an unmatched request type returns the whole table up
            // to the limit.
            c = db.rawQuery("select * from " + pTableName + " " + pOrderBy + " " + pSort + " " + lLimitFull, null);

            // switch
            switch( pRequeteType ) {
                case "ByArrayEntry":
                    // Each element is wrapped in single quotes: {"a","b"} gives IN ('a', 'b'). An
                    // empty pDetail gives IN (''), which matches only empty strings.
                    c = db.rawQuery("select * from " + pTableName + " WHERE " + pRow[pRow3] + " IN ('" + TextUtils.join("', '", pDetail) + "') " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    break;
                case "ByArrayEntryAndSingleEntry":
                    // Also requires pRow[pRow1] to equal pCondSens.
                    c = db.rawQuery("select * from " + pTableName + " WHERE " + pRow[pRow3] + " IN ('" + TextUtils.join("', '", pDetail) + "') AND " + pRow[pRow1] + " =\"" + pCondSens + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    break;
                case "ByNoarrayEntry":
                    c = db.rawQuery("select * from " + pTableName + " WHERE " + pRow[pRow3] + " NOT IN ('" + TextUtils.join("', '", pDetail) + "') " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    break;
                case "ByArrayEntryAndDualEntry":
                    // Adds a third condition, pRow[pRow4] equal to pCondValue.
                    c = db.rawQuery("select * from " + pTableName + " WHERE " + pRow[pRow3] + " IN ('" + TextUtils.join("', '", pDetail) + "') AND " + pRow[pRow1] + " =\"" + pCondSens + "\" AND " + pRow[pRow4] + " =\"" + pCondValue + "\" " + pOrderBy + " " + pSort + " " + lLimitFull, null);
                    break;
                default:
                    break;
            }

            // An empty result leaves the loop below without iterations and nbrData at 0.
            c.moveToFirst();

            // Same name_index flattening as getEntry; every name in pRow must be a column of the
            // table.
            while ( !c.isAfterLast() ) {
                for (int i = 0; i < pRow.length; i++) {
                    rHashMapR.put( pRow[i] + "_" + lCount_result, c.getString( c.getColumnIndex(pRow[i]) ) );
                }
                c.moveToNext();
                lCount_result++;
            }

            c.close();

        } catch (Exception e) {
            e.getMessage();
            // Shown with the context stored by the constructor; rows copied before the failure
            // stay in the map.
            Toast.makeText( context, "Erreur de recupération tableau! ", Toast.LENGTH_LONG ).show();
        }

        // Only the row count is added here; there are no error_msg or stringReq keys.
        rHashMapR.put( "nbrData", "" + lCount_result );

        return rHashMapR;
    }

    /**
     * Reads the fixed table t_abonnement_mise_niveau, not the table given to the constructor.
     */
    public Boolean estAbonne(String StudentId) {
        // open db
        SQLiteDatabase db_ = dbHelper.getReadableDatabase();
        db = db_;
        Boolean lPaid = false;
        Cursor c = null;

        try {
            // StudentId is bound as an argument; "" + turns a null id into the text "null". The
            // end-date column is compared as text, so stored dates must use the same "YYYY-MM-DD
            // HH:MM:SS" form as datetime() for the comparison to follow time order.
            c = db.rawQuery("select * from t_abonnement_mise_niveau where " + AppConfig.ABONNEMENT_TABLE_ROW[3] + "=? AND " + AppConfig.ABONNEMENT_TABLE_ROW[7] + " >= datetime('now', 'utc')", new String[]{"" + StudentId});
            // Any number of matching rows, one or more, counts as a current subscription.
            if ( c.getCount() >= 1 ) {
                lPaid = true;
            }
            c.close();
        } catch (Exception e) {
            e.getMessage();
            // On failure a Toast is shown and the method returns false, the same as when no row
            // matches.
            Toast.makeText( context, "Erreur de recupération en local ! Abonnement", Toast.LENGTH_LONG ).show();
        }

        return lPaid;
    }
}
