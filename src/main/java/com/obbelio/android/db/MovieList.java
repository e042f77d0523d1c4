package com.obbelio.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.os.RemoteException;

//Movies list to create a playlist according which criteria
public class MovieList 
{
	public static final String CRITERIA = "criteria";
	public static final String MOVIE_UID = "movie_uid";
	public static final String CONTENT_URI = "content://obbelio/movie_list";
	static final String TIMESTAMP = "timestamp";
	//Order of film in a criteria list.
	static final String ORDER_IN_LIST = "order_in_list";
	/**
	 * Ten minutes in milliseconds: 1000 * 60 * 10 = 600,000.
	 */
	public static final int DATA_FRESHNESS_TIMEOUT = 1000 * 60 * 10;

	
	public void saveList(Context ctx, ContentValues[] values, String criteria) throws RemoteException
	{
	}
}
