/*
 * Requests the MyMovies list through MovieListProvider and tells the listener whether it holds any
 * entry. A load failure reports false just like an empty list, so the listener cannot tell the two
 * apart.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.servercommunication.utils.MovieListCriteria;

public class CheckMyClipsService implements MovieListProvider.MovieListProviderDelegate {

  private final CheckMyClipsServiceListener listener;

  public CheckMyClipsService(CheckMyClipsServiceListener listener) {
    this.listener = listener;
  }

  public void check() {
    MovieListProvider mlp = new MovieListProvider(MovieListCriteria.MyMovies, 0, 1, this);
    mlp.loadList();
  }

  @Override
  public void moviesLoaded(MovieListProvider movieListProvider) {
    listener.onMyMoviesCheckResult(movieListProvider.listSize > 0);
  }

  @Override
  public void moviesLoadingFailed(MovieListProvider movieListProvider) {
    listener.onMyMoviesCheckResult(false);
  }

  public interface CheckMyClipsServiceListener {
    public void onMyMoviesCheckResult(boolean checkResult);
  }
}
