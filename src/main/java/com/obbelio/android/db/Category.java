package com.obbelio.android.db;

import android.provider.BaseColumns;

//Category of movie i.e. most watched, top movies etc.
class Category implements BaseColumns {
    static final String TABLE_NAME = "criterias";
    static final String NAME = "name";
    /**
     * The name column is UNIQUE NOT NULL, and createTable adds the _id column in front of it.
     */
    static final String _CREATE = ContractMovies.createTable(TABLE_NAME,
            NAME, "TEXT UNIQUE NOT NULL");
}
