package com.obbelio.android.db;

import android.content.ContentValues;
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
     * Adds a country name and returns the new row id. Under CONFLICT_IGNORE it returns -1 when the
     * name already exists or the insert fails.
     */
    public static long insert(SQLiteDatabase movieDb, String name)
    {
        //Country
        ContentValues cvCountry = new ContentValues();
        // Genres.NAME is "name", the same column name as this table's NAME.
        cvCountry.put(Genres.NAME, name);
        long countryId = movieDb.insertWithOnConflict(TABLE_NAME, null, cvCountry,
                SQLiteDatabase.CONFLICT_IGNORE);
        return countryId;
    } 
}
