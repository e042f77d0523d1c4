package com.obbelio.android.fragments.moviedetails;

import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

/**
 * Fragments showing movie details take either the list criteria or a full-movie flag, plus the
 * show id.
 */
public interface IMetaDataFragment {
	public void showData(MovieDetailsItem item, MovieListCriteria criteria, String showId);
    public void showData(MovieDetailsItem item, boolean fullMovie, String showId);
}
