/*
 * Collects SQLite schema names for movie data. The nested classes hold column names, and those
 * with a _CREATE string build their CREATE TABLE statement once, when the class is first loaded,
 * through createTable. Category, Countries, Entry, PlayHistoryTable and WatchLaterTable also call
 * createTable, so every table built this way gets the same auto-increment _id first column.
 */
package com.obbelio.android.db;

import android.provider.BaseColumns;

public class ContractMovies implements BaseColumns
{  
	/**
	 * Builds a CREATE TABLE statement from name/type pairs, with _id always first. For example,
	 * createTable("genres", "name", "TEXT UNIQUE NOT NULL") gives CREATE TABLE genres(_id INTEGER
	 * PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE NOT NULL). params must hold an even count, since
	 * an odd count makes params[i+1] run past the end and throw ArrayIndexOutOfBoundsException.
	 */
	static String createTable(String name, String... params)
	{
		StringBuilder sb = new StringBuilder("CREATE TABLE ").append(name).append("(");
		sb.append(_ID).append(" ").append("INTEGER PRIMARY KEY AUTOINCREMENT");
		for(int i=0; i<params.length; i += 2)
		{
			sb.append(",").append(params[i]).append(" ").append(params[i+1]);
		}
		sb.append(")");
		return sb.toString();
	}

	//Streams
	static class Streams implements BaseColumns
	{
		/**
		 * Streams declares column names only and builds no _CREATE string here, as do IvaStreams,
		 * PlayRights, ActorLists and Persons.
		 */
		static final String MOVIE_ID = "movie_id";
		static final String TYPE = "type";
		static final String COMMAND = "command";
		static final String SUBTITLE = "subtitle";
		static final String DRM = "drm";
		static final String LANGUAGE = "language";
	}
	
	static class IvaStreams implements BaseColumns
	{
		static final String STREAM_ID = "stream_id";
		static final String KEY = "key";
		static final String TITLE = "title";
	}
	
	
	//PlayRights
	static class PlayRights implements BaseColumns
	{
		static final String MOVIE_ID = "movie_id";
		static final String IS_AVOD = "avod";
		static final String IS_FVOD = "fvod";
		static final String IS_SVOD = "svod";
		static final String IS_EST = "est";
		static final String IS_TVOD = "tvod";
	}
	
	//ActorLists
	static class ActorLists implements BaseColumns
	{
		static final String ACTOR_ID = "actor_id";
		static final String MOVIE_ID = "movie_id";
		static final String ACTOR_ORDER = "order";
	}
	
	//Persons
	static class Persons implements BaseColumns
	{
		static final String NAME = "name";
		static final String CODE = "code";
	}
	
	//PurchaseInfo
	static class PurchaseInfo implements BaseColumns
	{
		static final String TABLE_NAME = "movie_purchase_info";
		static final String MOVIE_UID = "movie_id";
		static final String PRICE = "price";
		static final String CURRENCY = "currency";
		static final String AVAILABILITY = "availability";
		static final String PRICE_EST = "price_est";
		static final String CURRENCY_EST = "currency_est";
		/**
		 * The MOVIE_UID constant here holds the column name movie_id, while MovieDetails.MOVIE_UID
		 * holds movie_uid.
		 */
		static final String _CREATE = ContractMovies.createTable(TABLE_NAME,
				MOVIE_UID , "TEXT NOT NULL",
				PRICE ,"TEXT", 
				CURRENCY, "TEXT",
				AVAILABILITY, "TEXT",
				PRICE_EST, "TEXT",
				CURRENCY_EST, "INTEGER");
	}
	
	static class MovieDetails implements BaseColumns
	{
		static final String TABLE_NAME = "movie_details";
		static final String MOVIE_UID = "movie_uid";
		static final String DIRECTOR = "director";
		static final String SYNOPSYS = "synopsys";
		static final String AGE_RATING_STR = "age_rating_str";
		static final String AGE_RATING = "age_rating";
		static final String SHOW_ID = "show_id";
		static final String SHARE_URL = "share_url";
		 
		static final String _CREATE = ContractMovies.createTable(TABLE_NAME,
				MOVIE_UID , "TEXT NOT NULL", 
				DIRECTOR, "TEXT",
				SYNOPSYS, "TEXT",
				AGE_RATING_STR, "TEXT",
				AGE_RATING, "INTEGER",
				SHARE_URL, "TEXT",
				SHOW_ID, "INTEGER");
	}
}
