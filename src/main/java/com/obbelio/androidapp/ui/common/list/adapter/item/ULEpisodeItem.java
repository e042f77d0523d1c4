/*
 * Extends a content item with episode details: its number, its parent series' id and title, and
 * flags for now playing, upcoming, last watched and series finished, three of which callers can
 * set.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item;

import com.obbelio.android.data.api.model.ChannelMetadata;

public interface ULEpisodeItem extends ULContentItem {
    boolean isNowPlaying();

    boolean isUpcoming();

    boolean isSerieFinished();

    boolean isLastWatched();

    int getEpisodeNumber();

    String getSerieTitle();

    String getSerieId();

    @Override
    ChannelMetadata getChannelMetadata();

    void setNowPlaying(boolean aNowPlaying);

    void setLastWatched(boolean aLastWatched);

    void setSerieFinished(boolean aSerieFinished);
}
