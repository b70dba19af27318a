package com.telratro.magoemonecole.databasehelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a local database file for one of its tables (see DataBaseManager). One file holds many
 * tables, each opened through its own helper, so the table is created whenever it is missing:
 * when the file is created, and on each opening of a file made for another table.
 */
public class DbHelper extends SQLiteOpenHelper {

    private final String databaseCreate;
    private final String databaseTable;

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                    String databaseCreate, String databaseTable) {
        super(context, name, factory, version);
        this.databaseCreate = databaseCreate;
        this.databaseTable = databaseTable;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs this table's own CREATE statement, both for a new file and from onOpen when the
        // table is missing.
        db.execSQL(databaseCreate);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // la table est reconstruite avec la liste de colonnes de la nouvelle version
        db.execSQL("DROP TABLE IF EXISTS " + databaseTable);
        // The rows of this table are lost on upgrade. Other tables in the file are not touched
        // here.
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // The table name is bound as an argument and compared exactly with the names in
        // sqlite_master.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{databaseTable});
        boolean exists = c.getCount() > 0;
        c.close();
        if (!exists) {
            onCreate(db);
        }
    }
}
