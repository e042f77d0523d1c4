/*
 * Wraps API content objects in ContentItem adapters. The constructor registers the creator with
 * both the watch-later controller and the like controller, so those controllers can reach it. Each
 * adapter it makes receives the same two controllers. The general create picks the type-specific
 * overload, and the typed overloads return the narrower item interfaces.
 */
package com.obbelio.androidapp.ui.common.list.model;

import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.Episode;
import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.api.model.Serie;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.model.adapters.EpisodeContentItemAdapter;
import com.obbelio.androidapp.ui.common.list.model.adapters.MovieContentItemAdapter;
import com.obbelio.androidapp.ui.common.list.model.adapters.SerieContentItemAdapter;
import com.obbelio.androidapp.ui.common.list.model.adapters.VideoAssetContentItemAdapter;

public class ContentItemCreator {

    private final WatchLaterController mWatchLaterController;
    private final LikeController mLikeController;

    public ContentItemCreator(WatchLaterController aWatchLaterController, LikeController aLikeController) {
        mWatchLaterController = aWatchLaterController;
        mWatchLaterController.setContentItemCreator(this);
        mLikeController = aLikeController;
        mLikeController.setContentItemCreator(this);
    }

    public ContentItem create(Content aContent) {
        ContentItem item = null;
        // A VideoAsset is tested by class first, so it never reaches the content-type switch.
        // Other content is routed by getContentType, and its class must match that type or the
        // cast fails.
        if (aContent instanceof VideoAsset) {
            item = create((VideoAsset) aContent);
        } else {
            // A null aContent passes the instanceof test as false and then fails here with a
            // NullPointerException.
            switch (aContent.getContentType()) {
                case Movie:
                    item = create((Movie) aContent);
                    break;
                case Serie:
                    item = create((Serie) aContent);
                    break;
                case Episode:
                    item = create((Episode) aContent);
                    break;
                default:
                    // A content type outside these three cases is rejected with an exception
                    // rather than returning null.
                    throw new IllegalArgumentException("Unsupported content type");
            }
        }
        return item;
    }

    public SerieContentItem create(Serie aSerie) {
        return new SerieContentItemAdapter(aSerie, mWatchLaterController, mLikeController);
    }

    public EpisodeContentItem create(Episode aEpisode) {
        return new EpisodeContentItemAdapter(aEpisode, mWatchLaterController, mLikeController);
    }

    public ContentItem create(VideoAsset aVideoAsset) {
        return new VideoAssetContentItemAdapter(aVideoAsset, mWatchLaterController, mLikeController);
    }

    public MovieContentItem create(Movie aMovie) {
        return new MovieContentItemAdapter(aMovie, mWatchLaterController, mLikeController);
    }
}
