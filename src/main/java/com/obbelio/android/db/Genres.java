package com.obbelio.android.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

//I.e. drama, thriller, fiction etc.
class Genres implements BaseColumns 
{
    static final String TABLE_NAME = "genres";
    static final String NAME = "name";
    static final String _CREATE = ContractMovies.createTable(TABLE_NAME,
            NAME, "TEXT UNIQUE NOT NULL");
    
    /**
     * Adds a genre name and returns its row id, the existing row's when the name is already
     * there (CONFLICT_IGNORE). Returns -1 when the insert fails.
     */
    public static long insert (SQLiteDatabase movieDb, String name)
    {
        //Genre
        ContentValues cvGenre = new ContentValues();
        cvGenre.put(Genres.NAME, name);
        long genreId = movieDb.insertWithOnConflict(TABLE_NAME, null, cvGenre,
                SQLiteDatabase.CONFLICT_IGNORE);
        if (genreId == -1 && name != null)
            genreId = DatabaseUtils.longForQuery(movieDb, "SELECT " + _ID + " FROM " + TABLE_NAME + " WHERE " + NAME + " = ?",
                    new String[]{name});
        return genreId;
    } 
}
