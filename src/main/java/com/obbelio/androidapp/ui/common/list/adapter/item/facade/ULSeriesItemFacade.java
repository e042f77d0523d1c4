/*
 * Adapts a Serie model to the series list item, reporting the SERIES type and passing through the
 * finished flag and episode count stored on the model. Channel metadata, like and watch-later
 * actions and the progress fallback all come from the base wrapper unchanged.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item.facade;

import com.obbelio.android.data.api.model.Serie;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULSeriesItem;

public class ULSeriesItemFacade extends ULContentItemFacade<Serie> implements ULSeriesItem {

    public ULSeriesItemFacade(Serie video, WatchLaterController watchLaterController, LikeController likeController) {
        super(video, watchLaterController, likeController);
    }

    @Override
    public boolean isFinished() {
        return mContent.isFinished();
    }

    @Override
    public int getEpisodesNumber() {
        return mContent.getEpisodesNumber();
    }

    @Override
    public ULItem.Type getItemType() {
        // A fixed type, independent of whether the series is finished.
        return ULItem.Type.SERIES;
    }
}
