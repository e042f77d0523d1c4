/*
 * Describes the content entry that list cards read: identity, titles and release date, channel,
 * synopsis, languages, genres, credits, duration, playback progress and customer info. It also
 * carries watch-later and like state, with two kinds of mutators. The update methods take a new
 * value, while addToWatchLater, removeFromWatchLater and setLiked return a boolean. Episode, movie
 * and series items extend this contract.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item;

import com.obbelio.android.data.api.model.ChannelMetadata;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.CustomerInfo;
import com.obbelio.android.data.api.model.Genre;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.Synopsis;
import com.obbelio.android.data.api.model.VODSetting;

import java.util.Date;
import java.util.List;

public interface ULContentItem extends ULItem {
    String getId();

    String getOriginId();

    String getTitle();

    Date getReleaseDate();

    ChannelMetadata getChannelMetadata();

    int getHistoryPercentages();

    Synopsis getSynopsis();

    List<LanguageSet> getLanguageSets();

    ContentType getContentType();

    boolean isLiked();

    boolean isInWatchLater();

    void updateWatchLater(boolean isInWatchLaterList);

    void updateLike(boolean isLiked);

    boolean addToWatchLater();

    boolean removeFromWatchLater();

    boolean setLiked(boolean isLiked);

    void updateHistoryPercentages(int aHistoryPercentages);

    String getCountry();

    List<VODSetting> getVODSettings();

    int getDuration();


    CustomerInfo getCustomerInfo();

    String getDirectors();
    String getActors();
    List<Genre> getGenres();

}
