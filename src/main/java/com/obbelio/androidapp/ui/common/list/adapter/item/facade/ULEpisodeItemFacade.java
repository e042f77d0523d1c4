/*
 * Adapts an Episode model to the episode list item, adding series fields read from the model and
 * two display flags kept only in this wrapper. The item type switches between the upcoming-episode
 * and episode kinds based on the model's upcoming flag, on top of the base class's shared like,
 * watch-later and progress handling.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item.facade;

import com.obbelio.android.data.api.model.ChannelMetadata;
import com.obbelio.android.data.api.model.Episode;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULEpisodeItem;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;

public class ULEpisodeItemFacade extends ULContentItemFacade<Episode> implements ULEpisodeItem {

    /**
     * Held only here, not in the Episode model, so it starts false for each new wrapper;
     * mNowPlaying below follows the same rule.
     */
    private boolean mLastWatched;

    private boolean mNowPlaying;

    public ULEpisodeItemFacade(Episode video, WatchLaterController watchLaterController, LikeController likeController) {
        super(video, watchLaterController, likeController);
    }

    @Override
    public String getSerieId() {
        return mContent.getSerieId();
    }

    @Override
    public String getSerieTitle() {
        return mContent.getSerieTitle();
    }

    @Override
    public int getEpisodeNumber() {
        return mContent.getEpisodeNumber();
    }

    @Override
    public boolean isUpcoming() {
        return mContent.isUpcoming();
    }

    @Override
    public void setSerieFinished(boolean aSerieFinished) {
        // Writes through to the wrapped Episode, so every holder of that same model sees the
        // change.
        mContent.setSerieFinished(aSerieFinished);
    }

    @Override
    public boolean isSerieFinished() {
        return mContent.isSerieFinished();
    }

    @Override
    public boolean isLastWatched() {
        return mLastWatched;
    }

    @Override
    public void setLastWatched(boolean aLastWatched) {
        mLastWatched = aLastWatched;
    }

    @Override
    public boolean isNowPlaying() {
        return mNowPlaying;
    }

    @Override
    public void setNowPlaying(boolean aNowPlaying) {
        mNowPlaying = aNowPlaying;
    }

    @Override
    public ChannelMetadata getChannelMetadata() {
        return mContent.getChannel();
    }

    @Override
    public ULItem.Type getItemType() {
        // Decided on each call, so a change to the model's upcoming flag changes the reported
        // type.
        return mContent.isUpcoming() ? ULItem.Type.UPCOMING_EPISODE : ULItem.Type.EPISODE;
    }
}
