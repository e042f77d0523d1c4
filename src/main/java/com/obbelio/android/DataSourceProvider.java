/*
 * Caches list data sources keyed by criteria objects, so equal criteria share one source. Item
 * sources are always cached. Movie sources are cached only for five criteria, and a movie cache
 * miss first evicts entries that share the requested criteria code. Any of four session broadcasts
 * (age rating, country, language, login) empties both caches. Each map is guarded by synchronizing
 * on the map itself.
 */
package com.obbelio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.ItemListDataSource;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.servercommunication.utils.MovieListDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DataSourceProvider {

	private HashMap<ItemListCriteria, ItemListDataSource> mItemDataSources = new HashMap<ItemListCriteria, ItemListDataSource>();
	private HashMap<MovieListCriteria, MovieListDataSource> mMovieDataSources = new HashMap<MovieListCriteria, MovieListDataSource>();

	/**
	 * Created eagerly when the class loads, so the four broadcast registrations happen at that
	 * moment.
	 */
	private static final DataSourceProvider mInstance = new DataSourceProvider();

	public DataSourceProvider() {
		Broadcast.register(receiver, "SessionAgeRatingChnaged");
		Broadcast.register(receiver, "SessionCountryCodeChanged");
		Broadcast.register(receiver, "SessionLanguageChanged");
		Broadcast.register(receiver, "SessionLoginChanged");
	}

	public static DataSourceProvider getInstance() {
		return mInstance;
	}

	/**
	 * Field initializers run before the constructor body, so this receiver is already assigned
	 * when the constructor registers it.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (mItemDataSources) {
				mItemDataSources.clear();
			}
			synchronized (mMovieDataSources) {
				mMovieDataSources.clear();
			}
		}
	};

	/**
	 * Lookup and insertion happen under one lock, so two threads asking for equal criteria get the
	 * same source; this depends on ItemListCriteria's equals and hashCode.
	 */
	public ItemListDataSource getItemDataSource(ItemListCriteria criteria) {

		synchronized (mItemDataSources) {
			ItemListDataSource result = mItemDataSources.get(criteria);
			if (result == null) {
				result = new ItemListDataSource(criteria);
				mItemDataSources.put(criteria, result);
			}
			return result;
		}

	}

	/**
	 * Only these five criteria are stored; any other criteria gets a fresh, uncached source on
	 * every request.
	 */
	private boolean addToCache(MovieListCriteria criteria) {
		return MovieListCriteria.Movies.equals(criteria) ||
				MovieListCriteria.Series.equals(criteria) ||
				MovieListCriteria.Trailers.equals(criteria) ||
				MovieListCriteria.Actors.equals(criteria) ||
				MovieListCriteria.News.equals(criteria);
	}

	/**
	 * The entry for prevCriteria is removed in every case. A new source for nextCriteria is stored
	 * only when addToCache accepts it, so a non-cacheable nextCriteria just leaves the slot empty.
	 */
	public void updateMovieListDataSource(MovieListCriteria prevCriteria, MovieListCriteria nextCriteria) {
		synchronized (mMovieDataSources) {
			if (mMovieDataSources.containsKey(prevCriteria)) {
				mMovieDataSources.remove(prevCriteria);
			}
			if (addToCache(nextCriteria)) {
				mMovieDataSources.put(nextCriteria, new MovieListDataSource(nextCriteria));
			}
		}
	}


    public MovieListDataSource getMovieListDataSource(MovieListCriteria criteria) {

	     synchronized (mMovieDataSources) {
			 MovieListDataSource result = mMovieDataSources.get(criteria);
	    	 if (result == null) {
				 removeStale(criteria); // remove all previous criteria that belong to the same criteria code
		    	 result = new MovieListDataSource(criteria);
		    	 // Example: a non-cacheable criteria still evicts cached entries with the same
		    	 // code through removeStale, then returns a new source that is not stored.
		    	 if (addToCache(criteria)) {
					 mMovieDataSources.put(criteria, result);
				 }
	         }
	         return result;
		 }

    }

    /**
     * Takes no lock itself and must run while the mMovieDataSources monitor is held, as it does in
     * getMovieListDataSource. Matching keys are collected first and removed afterwards, because
     * removing from a HashMap while iterating its keySet would throw
     * ConcurrentModificationException.
     */
    protected void removeStale(MovieListCriteria criteria) {
    	List<MovieListCriteria> toRemove = new ArrayList<MovieListCriteria>();
    	Iterator<MovieListCriteria> iterator = mMovieDataSources.keySet().iterator();
    	while (iterator.hasNext()) {
    		MovieListCriteria k = iterator.next();
    		if (k.getCriteriaCode().equals(criteria.getCriteriaCode())) {
    			toRemove.add(k);
    		}
    	}
    	iterator = toRemove.iterator();
    	while (iterator.hasNext()) {
    		MovieListCriteria k = iterator.next();
    		mMovieDataSources.remove(k);
    	}
    }

}
