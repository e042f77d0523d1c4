/*
 * Adds episode data to a ContentItem: its serie and episode number, channel metadata, and flags
 * for now playing, upcoming, last watched and serie finished, several of which can be set.
 */
package com.obbelio.androidapp.ui.common.list.model;

import com.obbelio.android.data.api.model.ChannelMetadata;

public interface EpisodeContentItem extends ContentItem {
    String getSerieId();

    int getEpisodeNumber();

    ChannelMetadata getChannelMetadata();

    boolean isNowPlaying();

    void setNowPlaying(boolean aNowPlaying);

    boolean isUpcoming();

    String getSerieTitle();

    boolean isSerieFinished();

    void setSerieFinished(boolean aSerieFinished);

    void setSerieTitle(String aSerieTitle);

    boolean isLastWatched();

    void setLastWatched(boolean aLastWatched);
}
