/*
 * Serves a fixed in-memory movie list, set through setMovies, instead of loading pages: size() and
 * get() read that list directly, and changes go to one listener held in its own field rather than
 * the inherited listener list. Only the criteria survive parceling, so a restored instance stays
 * empty until setMovies is called again.
 */
package com.obbelio.android.servercommunication.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbelio.android.dataObjects.MovieItem;

import java.util.ArrayList;

public class ArrayMovieListDataSource extends AbstractDataSource<MovieListCriteria, MovieItem> implements IMovieListDataSource {

	private ArrayList<MovieItem> movies;
	private DataSourceListener<MovieListCriteria, MovieItem> listener;

	public ArrayMovieListDataSource(MovieListCriteria criteria) {
		// A page size of 0 is passed, so the inherited paging in get and size must stay
		// overridden.
		super(criteria, 0);
	}

	@Override
	protected void loadItems(int startIndex, int itemsNumber) {

	}

	@Override
	public void reloadData() {
		if (listener != null) {
			listener.onDataSourceChanged(this);
		}
	}

	@Override
	public void registerUpdateListener() {

	}

	@Override
	public void unregisterUpdateListener() {

	}

	@Override
	public void setListener(DataSourceListener<MovieListCriteria, MovieItem> listener) {
		this.listener = listener;
	}

	@Override
	public void setCriteria(MovieListCriteria value) {
		// NOP
	}

	@Override
	public int size() {
		return movies != null ? movies.size() : 0;
	}

	@Override
	public MovieItem get(int index) {
		// An index past the end throws from ArrayList rather than returning null.
		return movies == null ? null : movies.get(index);
	}

	public void setMovies(ArrayList<MovieItem> movies, long expires) {
		this.movies = movies;
		// listSize is kept in step so that the inherited toList() walks the whole list.
		this.listSize = size();
		this.expires = expires;
		if (listener != null) {
			listener.onFirstLoadStarted(this);
			listener.onFirstLoadEnded(this);
		}
		if (listener != null) {
			listener.onDataSourceChanged(this);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the criteria are written; the movies and expiry are lost across a parcel.
		dest.writeParcelable(getCriteria(), flags);
	}

	public static final Parcelable.Creator<ArrayMovieListDataSource> CREATOR = new Parcelable.Creator<ArrayMovieListDataSource>() {

		@Override
		public ArrayMovieListDataSource createFromParcel(Parcel source) {
			MovieListCriteria criteria = source.readParcelable(MovieListCriteria.class.getClassLoader());
			return new ArrayMovieListDataSource(criteria);
		}

		@Override
		public ArrayMovieListDataSource[] newArray(int size) {
			return new ArrayMovieListDataSource[size];
		}
	};

	/**
	 * Lets a caller signal a load in progress before setMovies delivers the list.
	 */
	public void loadStarted() {
		if (listener != null) {
			listener.onFirstLoadStarted(this);
		}
	}
}
