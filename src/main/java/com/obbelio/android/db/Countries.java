package com.obbelio.android.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

//I.e. USA, UK etc.
class Countries implements BaseColumns 
{
    static final String TABLE_NAME = "countries";
    static final String NAME = "name";
    static final String _CREATE = ContractMovies.createTable(TABLE_NAME,
            NAME, "TEXT UNIQUE NOT NULL");
    
    /**
     * Adds a country name and returns its row id, the existing row's when the name is already
     * there (CONFLICT_IGNORE). Returns -1 when the insert fails.
     */
    public static long insert(SQLiteDatabase movieDb, String name)
    {
        //Country
        ContentValues cvCountry = new ContentValues();
        // Genres.NAME is "name", the same column name as this table's NAME.
        cvCountry.put(Genres.NAME, name);
        long countryId = movieDb.insertWithOnConflict(TABLE_NAME, null, cvCountry,
                SQLiteDatabase.CONFLICT_IGNORE);
        if (countryId == -1 && name != null)
            countryId = DatabaseUtils.longForQuery(movieDb, "SELECT " + _ID + " FROM " + TABLE_NAME + " WHERE " + NAME + " = ?",
                    new String[]{name});
        return countryId;
    } 
}
