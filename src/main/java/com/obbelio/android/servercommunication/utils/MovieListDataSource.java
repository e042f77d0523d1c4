/*
 * Supplies MovieItem lists for one MovieListCriteria through AbstractDataSource. loadItems starts
 * a MovieListProvider for each requested range, and its delegate callbacks feed onItemsLoaded or
 * onItemsLoadFailed. Between registerUpdateListener and unregisterUpdateListener, a broadcast
 * receiver reloads the data when the session country, language or age rating changes, and, for
 * Favorites, when favorites change. Parceling writes the criteria in a Bundle followed by the
 * loaded items.
 */
package com.obbelio.android.servercommunication.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obbelio.android.Broadcast;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.servercommunication.MovieListProvider;

public class MovieListDataSource extends AbstractDataSource<MovieListCriteria, MovieItem> implements
        MovieListProvider.MovieListProviderDelegate, IMovieListDataSource
{
    
    /**
     * An age-rating change reloads only when the criteria accepts the age filter, since only then
     * does the criteria string include the rating; every other registered action reloads
     * unconditionally.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.i(getClass().getName(), intent.getAction()+" :"+getCriteria().getCriteriaCode() );
            if("SessionAgeRatingChnaged".equals(intent.getAction()))
            {
                if(getCriteria().getAcceptsAgeRatingFilter())
                    reloadData();
            }
            else
            {
                reloadData();
            }
        }
    };

    public MovieListDataSource(MovieListCriteria criteria)
    {
        super(criteria, 40);
    }

    public void registerUpdateListener()
    {
        Broadcast.register(receiver, "SessionCountryCodeChanged");
        Broadcast.register(receiver, "SessionLanguageChanged");
        Broadcast.register(receiver, "SessionAgeRatingChnaged");
        // Identity check, so a filtered or unparceled copy of Favorites does not receive favorite
        // add/remove broadcasts.
        if(getCriteria() == MovieListCriteria.Favorites)
        {
            Broadcast.register(receiver, "UserFavoriteAdded");
            Broadcast.register(receiver, "UserFavoritesRemoved");
        }
    }

    public void unregisterUpdateListener()
    {
        Broadcast.unregister(receiver);
    }

    /**
     * Reloads only when the criteria differs by equals, or when the current one is null or None.
     * Setting an equal criteria with the same code, parameter and filters keeps the loaded data.
     */
    public void setCriteria(MovieListCriteria criteria)
    {
        if(getCriteria() == null || 
                getCriteria() == MovieListCriteria.None || 
                !getCriteria().equals(criteria))
        {
            super.setCriteria(criteria);
            reloadData();
        }
    }

	@Override
	protected void loadItems(int offset, int size) 
    {
		MovieListProvider movieListProvider = new MovieListProvider(getCriteria(), offset, size, this);
		movieListProvider.loadList();
	}

	@Override
	public void moviesLoaded(MovieListProvider movieListProvider) 
	{
		// Results whose criteria code differs from the current one are dropped, which discards
		// late responses after setCriteria switched lists; only the code is compared, not
		// parameter or filters.
		if(getCriteria().getCriteriaCode().equals(movieListProvider.mlCriteria.getCriteriaCode()))
			onItemsLoaded(movieListProvider.movies, movieListProvider.rowOffset, movieListProvider.listSize, movieListProvider.expires);
	}

	@Override
	public void moviesLoadingFailed(MovieListProvider movieListProvider) {
		// Unlike success, failures are reported without checking which criteria the provider was
		// loading.
		onItemsLoadFailed();
	}
	
	/**
	 * A non-null listener is added to the existing ones rather than replacing them; only null
	 * clears them.
	 */
	@Override
	public void setListener(DataSourceListener<MovieListCriteria, MovieItem> listener)
	{
		if(listener == null)
			removeAllListeners();
		else
			addListener(listener);
	}

    public int describeContents()
    {
        return 0;
    }

    /**
     * The criteria goes in a Bundle first, then the items; newMovieListDataSource reads them back
     * in that same order.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        Bundle b = new Bundle();
        b.putParcelable("c", getCriteria());
        out.writeBundle(b);
        writeItems(out);
    }

    /**
     * The restored source has no broadcast receivers registered; registerUpdateListener must be
     * called again to get automatic reloads.
     */
    private static MovieListDataSource newMovieListDataSource(Parcel in)
    {
        Bundle b = in.readBundle(MovieListDataSource.class.getClassLoader());
        MovieListCriteria c = b.getParcelable("c");
        MovieListDataSource mlps = new MovieListDataSource(c);
        mlps.readItems(in);
        return mlps;
    }
    
    public static final Parcelable.Creator<MovieListDataSource> CREATOR = new Parcelable.Creator<MovieListDataSource>()
    {
        public MovieListDataSource[] newArray(int size) {return new MovieListDataSource[size];}
        public MovieListDataSource createFromParcel(Parcel in) {return newMovieListDataSource(in);}
    };


}
