/*
 * Defines the movies table and inserts one movie row, first turning its genre, country and type
 * names into row ids from their lookup tables.
 */
package com.obbelio.android.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.obbelio.android.servercommunication.utils.MovieListCriteria;

//I.e. Action Thriller from 1995
class Entry implements BaseColumns
{
	static final String TABLE_NAME = "movies";
	static final String UID = "uid";
	static final String TITLE = "title";
	static final String COUNTRY_ID = "country_id";
	static final String RELEASE_DATE = "date";
	static final String DURATION = "duration";
	static final String ENTRY_TYPE_ID = "entry_type_id";
	static final String GENRE_ID = "genre_id";
	static final String USER_RATING = "user_rating";
	static final String TIMESTAMP = "timestamp";
	static final String CHART_POSITION = "chart_pos";
	/**
	 * uid is UNIQUE, and that is what lets the CONFLICT_IGNORE insert below skip a movie that is
	 * already stored.
	 */
	static final String _CREATE = ContractMovies.createTable(TABLE_NAME,
			UID, "TEXT UNIQUE NOT NULL", 
			TITLE, "TEXT NOT NULL",
			GENRE_ID,"INTEGER", 
			COUNTRY_ID, "INTEGER", 
			RELEASE_DATE, "TEXT",
			DURATION,"INTEGER",
			USER_RATING, "REAL",
			ENTRY_TYPE_ID, "INTEGER",
			CHART_POSITION, "TEXT",
			TIMESTAMP, "INTEGER");
	
    /**
     * Resolves the names through Genres, Countries and EntryType before inserting, so lookup rows
     * are added even when the movie row is then ignored. A null name leaves -1 in that id column.
     * If uid already exists, the stored row is kept unchanged rather than refreshed.
     */
    public long insertMovieList(SQLiteDatabase movieDb,
                               MovieListCriteria criteria,
                               String uid,
                               String title,
                               String genres,
                               String country,
                               String releaseDate,
                               int duration,
                               double rating,
                               String typeName,
								String chartPos
                               )
    {
		//Movie
		ContentValues cvMovie = new ContentValues();
		cvMovie.put(UID, uid);
		cvMovie.put(TITLE, title);
		cvMovie.put(GENRE_ID, Genres.insert(movieDb, genres));
		cvMovie.put(COUNTRY_ID, Countries.insert(movieDb, country));
		cvMovie.put(RELEASE_DATE, releaseDate);
		cvMovie.put(DURATION, duration);
		cvMovie.put(USER_RATING, rating);
		cvMovie.put(ENTRY_TYPE_ID, EntryType.insert(movieDb, typeName));
		cvMovie.put(CHART_POSITION, chartPos);
		// Insert time in milliseconds since the epoch.
		cvMovie.put(TIMESTAMP, System.currentTimeMillis());
		long id = movieDb.insertWithOnConflict(TABLE_NAME, null, cvMovie, SQLiteDatabase.CONFLICT_IGNORE);
		return id;
    } 
}
