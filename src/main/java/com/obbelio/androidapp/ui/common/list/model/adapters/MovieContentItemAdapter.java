/*
 * Presents a Movie as a list item. All behaviour comes from the base adapter, and this class only
 * fixes the item type so lists can tell movies apart.
 */
package com.obbelio.androidapp.ui.common.list.model.adapters;

import com.obbelio.android.data.api.model.Movie;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.model.BaseListItem;
import com.obbelio.androidapp.ui.common.list.model.MovieContentItem;

public class MovieContentItemAdapter extends AbstractContentItemAdapter<Movie> implements MovieContentItem {

  public MovieContentItemAdapter(Movie aContent, WatchLaterController aWatchLaterController, LikeController aLikeController) {
    super(aContent, aWatchLaterController, aLikeController);
  }

  @Override
  public BaseListItem.Type getItemType() {
    // Constant, and independent of any of the movie's own fields.
    return BaseListItem.Type.MOVIE;
  }
}
