package com.obbelio.android.fragments.moviedetails;

import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

/**
 * Fragments showing movie details take either the list criteria or a winner flag, plus the
 * position text.
 */
public interface IMetaDataFragment {
	public void showData(MovieDetailsItem item, MovieListCriteria criteria, String position);
    public void showData(MovieDetailsItem item, boolean isWinner, String position);
}
