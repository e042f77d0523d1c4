/*
 * Opens the app's SQLite database through one shared SQLiteOpenHelper, which creates the
 * translation, play-history and watch-later tables. Db instances reach the connection through the
 * package-level getters, and DbProvider uses them too. The translation methods read and write
 * key/value pairs directly.
 */
package com.obbelio.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obbelio.android.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's local database: the translation dictionary, the play history and the watch-later
 * list (the last two served by DbProvider). Every Db of the application shares one open helper,
 * so the tables are created once even when the provider and the translations open the database
 * at the same time.
 */
public class Db {

    private static final String DATABASE_NAME = "obbelio.db";
    /**
     * Raising the version makes onUpgrade run on existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The UNIQUE key lets saveTranslations replace a key's earlier text instead of adding a second
     * row.
     */
    static final String DICTIONARY_CREATE = ContractMovies.createTable(ContractTranslations.TABLE_NAME,
            ContractTranslations.KEY, "TEXT UNIQUE NOT NULL",
            ContractTranslations.VALUE, "TEXT");
    static final String DICTIONARY_DROP = "DROP TABLE IF EXISTS " + ContractTranslations.TABLE_NAME;

    /**
     * Only read and written inside the synchronized sharedHelper method, so concurrent first opens
     * get the same helper.
     */
    private static OpenHelper sharedHelper;

    private final OpenHelper helper;

    public Db() {
        this(MyApplication.getContext());
    }

    Db(Context context) {
        helper = sharedHelper(context.getApplicationContext());
    }

    private static synchronized OpenHelper sharedHelper(Context applicationContext) {
        // A different application context gets a new helper; the same context always reuses the
        // stored one.
        if (sharedHelper == null || sharedHelper.applicationContext != applicationContext) {
            sharedHelper = new OpenHelper(applicationContext);
        }
        return sharedHelper;
    }

    SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * The stored key/value texts; empty before the first save.
     */
    public Map<String, String> loadTranslations() {
        Map<String, String> translations = new HashMap<String, String>();
        // Null selection and ordering read every row in no set order, and a repeated key cannot
        // occur because of UNIQUE.
        Cursor cursor = getReadableDatabase().query(ContractTranslations.TABLE_NAME,
                new String[]{ContractTranslations.KEY, ContractTranslations.VALUE}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                translations.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return translations;
    }

    /**
     * Stores every text of the map in one transaction, replacing the stored text of a key.
     */
    public void saveTranslations(Map<String, String> translations) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Iterates a copy, so changes to the caller's map during the save do not affect it.
            // One ContentValues is reused because both columns are overwritten on each pass.
            for (Map.Entry<String, String> translation : new HashMap<String, String>(translations).entrySet()) {
                values.put(ContractTranslations.KEY, translation.getKey());
                values.put(ContractTranslations.VALUE, translation.getValue());
                // On a key conflict SQLite deletes the old row and inserts the new one.
                db.insertWithOnConflict(ContractTranslations.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this mark, endTransaction rolls back every insert, so one failure saves
            // nothing.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        final Context applicationContext;

        OpenHelper(Context applicationContext) {
            super(applicationContext, DATABASE_NAME, null, DATABASE_VERSION);
            this.applicationContext = applicationContext;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DICTIONARY_CREATE);
            db.execSQL(PlayHistoryTable.TABLE_CREATE);
            db.execSQL(WatchLaterTable.TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops all three tables, including the stored history and
            // watch-later rows, and rebuilds them empty.
            db.execSQL(DICTIONARY_DROP);
            db.execSQL(PlayHistoryTable.TABLE_DROP);
            db.execSQL(WatchLaterTable.TABLE_DROP);
            onCreate(db);
        }
    }
}
