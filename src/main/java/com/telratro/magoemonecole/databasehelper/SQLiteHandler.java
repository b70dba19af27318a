package com.telratro.magoemonecole.databasehelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The logged-in user's record on the device: written at login, read by the screens through
 * getUserDetails() (keys Nom, Prenom, E_Mail, id, Sexe, Telephone, emailSecour, Date_Inscription)
 * and erased at logout.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "magoe_user.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_USER = "user";
    /**
     * The order of COLUMNS must match the values array in addUser and the cursor columns in
     * getUserDetails, so change them together.
     */
    private static final String[] COLUMNS = {"Nom", "Prenom", "E_Mail", "id", "Sexe", "Telephone",
            "emailSecour", "Date_Inscription"};

    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // idLocal is only the row key. getUserDetails does not return it.
        StringBuilder create = new StringBuilder("CREATE TABLE " + TABLE_USER + " (idLocal INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            create.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(create.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // After an upgrade no user is stored until the next addUser.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * Keeps the given user as the only user of the device.
     */
    public void addUser(String nom, String prenom, String email, String id, String sexe,
                        String telephone, String emailSecour, String dateInscription) {
        String[] values = {nom, prenom, email, id, sexe, telephone, emailSecour, dateInscription};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            contentValues.put(COLUMNS[i], values[i]);
        }
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first leaves at most one row, so the row getUserDetails reads is this user.
        db.delete(TABLE_USER, null, null);
        db.insert(TABLE_USER, null, contentValues);
    }

    /**
     * The user's fields by column name; an empty map when nobody is logged in.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // The limit "1" makes the query read only the first row.
        Cursor cursor = getReadableDatabase().query(TABLE_USER, COLUMNS, null, null, null, null, null, "1");
        if (cursor.moveToFirst()) {
            for (int i = 0; i < COLUMNS.length; i++) {
                // Cursor index i matches COLUMNS[i] because the projection is COLUMNS.
                user.put(COLUMNS[i], cursor.getString(i));
            }
        }
        cursor.close();
        return user;
    }

    public void deleteUsers() {
        // This empties the table, so getUserDetails then returns an empty map.
        getWritableDatabase().delete(TABLE_USER, null, null);
    }
}
