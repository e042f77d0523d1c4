package com.obbelio.android.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

//I.e. Movie, show
class EntryType implements BaseColumns 
{
    static final String TABLE_NAME = "entry_types";
    static final String NAME = "name";
    static final String _CREATE = ContractMovies.createTable(TABLE_NAME,
            NAME, "TEXT UNIQUE NOT NULL");
    
    /**
     * Adds an entry type name and returns its row id, the existing row's when the name is already
     * there (CONFLICT_IGNORE). Returns -1 when the insert fails.
     */
    public static long insert (SQLiteDatabase movieDb, String name)
    {
        //Entry type
        ContentValues cvEntryType = new ContentValues();
        cvEntryType.put(EntryType.NAME, name);
        long entryTypeId = movieDb.insertWithOnConflict(TABLE_NAME, null, cvEntryType,
                SQLiteDatabase.CONFLICT_IGNORE);
        if (entryTypeId == -1 && name != null)
            entryTypeId = DatabaseUtils.longForQuery(movieDb, "SELECT " + _ID + " FROM " + TABLE_NAME + " WHERE " + NAME + " = ?",
                    new String[]{name});
        return entryTypeId;
    } 
}
