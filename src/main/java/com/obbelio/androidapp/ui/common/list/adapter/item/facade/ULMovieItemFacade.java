/*
 * Adapts a Movie model to the movie list item; it fixes the item type to MOVIE and reads channel
 * metadata from the movie model, inheriting every other field and the like, watch-later and
 * progress handling from the base wrapper.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item.facade;

import com.obbelio.android.data.api.model.ChannelMetadata;
import com.obbelio.android.data.api.model.Movie;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULMovieItem;

public class ULMovieItemFacade extends ULContentItemFacade<Movie> implements ULMovieItem {
    public ULMovieItemFacade(Movie movie, WatchLaterController watchLaterController, LikeController likeController) {
        super(movie, watchLaterController, likeController);
    }

    @Override
    public ULItem.Type getItemType() {
        return ULItem.Type.MOVIE;
    }

    @Override
    public ChannelMetadata getChannelMetadata() {
        return mContent.getChannel();
    }
}
