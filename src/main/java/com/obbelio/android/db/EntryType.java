package com.obbelio.android.db;

import android.content.ContentValues;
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
     * Adds an entry type name and returns the new row id. Returns -1 when the name already exists
     * (CONFLICT_IGNORE) or the insert fails.
     */
    public static long insert (SQLiteDatabase movieDb, String name)
    {
        //Entry type
        ContentValues cvEntryType = new ContentValues();
        cvEntryType.put(EntryType.NAME, name);
        long entryTypeId = movieDb.insertWithOnConflict(TABLE_NAME, null, cvEntryType,
                SQLiteDatabase.CONFLICT_IGNORE);
        return entryTypeId;
    } 
}
