/*
 * Wraps API content models in list item facades that all share one WatchLaterController and one
 * LikeController. The constructor registers this creator with both controllers, so each controller
 * can build items through it. create(Content) picks a facade by first checking for VideoAsset and
 * then the content type. The typed overloads build each facade directly.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item;

import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.Episode;
import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.api.model.Serie;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULEpisodeItemFacade;
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULMovieItemFacade;
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULSeriesItemFacade;
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULVideoAssetItemFacade;

public class ULContentItemCreator {
    private final WatchLaterController mWatchLaterController;
    private final LikeController mLikeController;

    public ULContentItemCreator(WatchLaterController aWatchLaterController, LikeController aLikeController) {

        mWatchLaterController = aWatchLaterController;
        mWatchLaterController.setContentItemCreator(this);
        mLikeController = aLikeController;
        mLikeController.setContentItemCreator(this);
    }

    public ULContentItem create(Content aContent) {
        // Checked first, so a VideoAsset becomes a video asset item whatever its content type
        // says.
        if (aContent instanceof VideoAsset) {
            return create((VideoAsset) aContent);
        } else {
            // A null argument fails the instanceof check and then throws NullPointerException
            // here. Each cast relies on the content type matching the object's class; a mismatch
            // throws ClassCastException.
            switch (aContent.getContentType()) {
                case Episode:
                    return create((Episode) aContent);
                case Movie:
                    return create((Movie) aContent);
                case Serie:
                    return create((Serie) aContent);
                default:
                    // Any content type other than Episode, Movie or Serie is rejected.
                    throw new IllegalArgumentException("Unsupported content type");
            }
        }
    }

    public ULSeriesItem create(Serie aSerie) {
        return new ULSeriesItemFacade(aSerie, mWatchLaterController, mLikeController);
    }

    public ULEpisodeItem create(Episode aEpisode) {
        return new ULEpisodeItemFacade(aEpisode, mWatchLaterController, mLikeController);
    }

    public ULContentItem create(VideoAsset aVideoAsset) {
        return new ULVideoAssetItemFacade(aVideoAsset, mWatchLaterController, mLikeController);
    }

    public ULMovieItem create(Movie aMovie) {
        return new ULMovieItemFacade(aMovie, mWatchLaterController, mLikeController);
    }
}
