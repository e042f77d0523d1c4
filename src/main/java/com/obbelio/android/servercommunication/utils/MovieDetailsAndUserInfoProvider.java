/*
 * Loads a movie's details and the user's info for it and, for a TV series, its episode list, then
 * reports to a LoadingListener. execute starts the details and user-info requests without waiting
 * for either. Each success callback stores its part and calls onPartLoaded, which reports success
 * only once every needed part is present. Failures report onFail or onWrongMovieId instead.
 * resultReported blocks any later report, except onFail after an onSuccess that throws. Results
 * arriving before setListener are dropped.
 */
package com.obbelio.android.servercommunication.utils;

import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.MovieUserInfo;
import com.obbelio.android.servercommunication.MovieDetailsProvider;
import com.obbelio.android.servercommunication.MovieListProvider;

import java.util.List;

public class MovieDetailsAndUserInfoProvider implements
                                             MovieDetailsProvider.MovieDetailsProviderDelegate,
                                             ObbelioWebServiceListener<MovieUserInfoProvider>,
                                             MovieListProvider.MovieListProviderDelegate
{

	private MovieDetailsItem detailsItem;
	private MovieUserInfo userInfo;
	private List<MovieItem> episodes;

	private String movieId;
	private final MovieListCriteria criteria;

	private LoadingListener listener;

    /**
     * Set on the first reported outcome so that later callbacks stay silent.
     */
    private boolean resultReported = false;

	public MovieDetailsAndUserInfoProvider(String movieId, MovieListCriteria criteria)
	{
		this.movieId = movieId;
		this.criteria = criteria;
	}

	public void execute()
	{
		MovieDetailsProvider movieDetailsProvider = new MovieDetailsProvider(movieId, this);
		movieDetailsProvider.getMovieDetails();

		final MovieUserInfoProvider movieUserInfoProvider = new MovieUserInfoProvider(movieId);
		movieUserInfoProvider.setListener(this);
		movieUserInfoProvider.callService();
	}

	@Override
	public void onServiceFinished(MovieUserInfoProvider service)
	{
		this.userInfo = service.getMovieUserInfo();

		onPartLoaded();
	}

    @Override
    public void onServiceFailed(MovieUserInfoProvider service, int errorCode, String errorMessage)
    {
        if (listener != null && !resultReported)
        {
            resultReported = true;
            listener.onFail();
        }
    }

	@Override
	public void movieDetailsLoaded(String movieid, MovieDetailsItem movieInfo)
	{
		this.detailsItem = movieInfo;

		// No details come when the call or its parsing failed.
		if (detailsItem == null)
		{
			if (listener != null && !resultReported)
			{
				resultReported = true;
				listener.onFail();
			}
			return;
		}

		// Episodes are requested only once the details show a series. Until they arrive, episodes
		// is null and onPartLoaded cannot succeed.
		if (detailsItem.isTvSeries())
        {
			MovieListCriteria seasonCriteria = detailsItem.getEpisodeListCriteria();
            if (criteria != null) {
                // Carries the caller's filters onto the season list.
                seasonCriteria = seasonCriteria.withFiltersCopy(criteria);
            }
            // Offset 0 and no limit, so all episodes come back in one request.
            MovieListProvider movieListProvider = new MovieListProvider(seasonCriteria, 0, Integer.MAX_VALUE, this);
			movieListProvider.loadList();
		}

		onPartLoaded();
	}

	@Override
	public void movieDetailsLoadFail(MovieDetailsItem movieInfo)
	{
        // A details failure is reported as a wrong movie id, whereas null details in
        // movieDetailsLoaded are reported as onFail.
        if (listener != null && !resultReported)
        {
            resultReported = true;
            listener.onWrongMovieId();
        }
	}

	@Override
	public void moviesLoaded(MovieListProvider movieListProvider)
	{
		episodes = movieListProvider.movies;
		onPartLoaded();
	}

	@Override
	public void moviesLoadingFailed(MovieListProvider movieListProvider)
	{
        if (listener != null && !resultReported)
        {
            resultReported = true;
            listener.onFail();
        }
	}

	private void onPartLoaded()
	{
		// For example, for a series whose details and user info are loaded but episodes are still
		// null, nothing fires; moviesLoaded then calls in again and succeeds. For a non-series,
		// onSuccess receives null episodes.
		if (detailsItem != null &&
				userInfo != null &&
				(!detailsItem.isTvSeries() || episodes != null) &&
                listener != null && !resultReported)
		{
            resultReported = true;
			try
			{
				listener.onSuccess(detailsItem, userInfo, episodes);
			}
			catch (Exception e)
			{
				// An exception from the listener's own onSuccess is turned into onFail.
				e.printStackTrace();
				listener.onFail();
			}
		}
	}

	public void setListener(LoadingListener listener)
	{
		this.listener = listener;
	}

	public static interface LoadingListener
	{
		void onSuccess(MovieDetailsItem details, MovieUserInfo userInfo, List<MovieItem> episodes);

		void onFail();

		void onWrongMovieId();
	}

}
