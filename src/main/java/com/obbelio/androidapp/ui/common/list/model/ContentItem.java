/*
 * Describes one piece of content as a list entry: its identity, descriptive metadata and playback
 * settings, plus the viewer's like, watch-later and history-percentage state.
 */
package com.obbelio.androidapp.ui.common.list.model;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.CustomerInfo;
import com.obbelio.android.data.api.model.Genre;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.Synopsis;
import com.obbelio.android.data.api.model.VODSetting;

import java.util.Date;
import java.util.List;

public interface ContentItem extends BaseListItem {

    String getId();

    String getTitle();

    String getOriginId();

    ContentType getContentType();

    Synopsis getSynopsis();

    List<Genre> getGenres();

    String getCountry();

    String getActors();

    String getDirectors();

    Date getReleaseDate();

    List<VODSetting> getVODSettings();

    List<LanguageSet> getLanguageSets();

    boolean addToWatchLater();

    boolean removeFromWatchLater();

    boolean isLiked();

    boolean setLiked(boolean isLiked);

    int getHistoryPercentages();

    boolean isInWatchLater();

    int getDuration();

    CustomerInfo getCustomerInfo();

    /**
     * Unlike addToWatchLater, removeFromWatchLater and setLiked, which return a boolean, these
     * update methods take the new state and return nothing.
     */
    void updateLike(boolean aIsLiked);

    void updateWatchLater(boolean aIsWatchLater);

    void updateHistoryPercentages(int aSerieHistorySecondsPercentage);
}
