/*
 * Contract for a parcelable movie list: set its criteria, reload, read items by position and their
 * expiry, and receive load results through a DataSourceListener.
 */
package com.obbelio.android.servercommunication.utils;

import android.os.Parcelable;

import com.obbelio.android.dataObjects.MovieItem;

public interface IMovieListDataSource extends Parcelable
{
	void registerUpdateListener();

	void unregisterUpdateListener();

	void setCriteria(MovieListCriteria movieListCriteria);

	MovieListCriteria getCriteria();

	void reloadData();

	int size();

	MovieItem get(int position);

	long getExpires();

	void setListener(AbstractDataSource.DataSourceListener<MovieListCriteria, MovieItem> asyncTaskDialogListener);
}
