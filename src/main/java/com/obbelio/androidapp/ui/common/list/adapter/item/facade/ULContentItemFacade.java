/*
 * Wraps a Content model as a list item, passing most getters straight through to the model while
 * layering locally held like, watch-later and progress values over the model's customer info. Each
 * of the three override fields starts null, meaning "use the model"; once an update method sets
 * it, that value wins for the life of this wrapper. Like and watch-later changes are handed to the
 * injected controllers, which receive this wrapper as the argument. Subclasses choose the model
 * type and supply the item type.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item.facade;

import com.obbelio.android.data.api.model.ChannelMetadata;
import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.CustomerInfo;
import com.obbelio.android.data.api.model.Genre;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.Synopsis;
import com.obbelio.android.data.api.model.VODSetting;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem;

import java.util.Date;
import java.util.List;

public abstract class ULContentItemFacade<C extends Content> implements ULContentItem {
    protected final C mContent;
    private final WatchLaterController mWatchLaterController;
    private final LikeController mLikeController;
    /**
     * Null until updateWatchLater is called; while null, isInWatchLater derives the state from the
     * model's customer info.
     */
    private Boolean mInWatchLater;
    /**
     * Same null-means-fallback rule as mInWatchLater, applied to isLiked.
     */
    private Boolean mLiked;
    /**
     * Null until updateHistoryPercentages runs; from then on it replaces the value derived from
     * the model's history.
     */
    private Integer mHistoryPercentages;

    public ULContentItemFacade(C video,
                               WatchLaterController watchLaterController,
                               LikeController likeController) {
        mContent = video;
        mWatchLaterController = watchLaterController;
        mLikeController = likeController;
    }

    public C getContent() {
        return mContent;
    }

    @Override
    public String getId() {
        return mContent.getId();
    }

    @Override
    public String getOriginId() {
        return mContent.getOriginId();
    }

    @Override
    public String getTitle() {
        return mContent.getTitle();
    }

    @Override
    public String getCountry() {
        return mContent.getCountry();
    }

    @Override
    public String getActors() {
        return mContent.getActors();
    }

    @Override
    public String getDirectors() {
        return mContent.getDirectors();
    }

    @Override
    public List<LanguageSet> getLanguageSets() {
        return mContent.getLanguageSets();
    }

    @Override
    public List<Genre> getGenres() {
        return mContent.getGenres();
    }

    @Override
    public Synopsis getSynopsis() {
        return mContent.getSynopsis();
    }

    @Override
    public List<VODSetting> getVODSettings() {
        return mContent.getVodSettings();
    }

    @Override
    public int getDuration() {
        // A missing duration is reported as 0 rather than being unboxed from null.
        return mContent.getDuration() != null ? mContent.getDuration() : 0;
    }

    @Override
    public Date getReleaseDate() {
        return mContent.getReleaseDate();
    }

    @Override
    public ContentType getContentType() {
        return mContent.getContentType();
    }

    @Override
    public boolean isLiked() {
        // Without a local override, the item counts as liked only when customer info exists and
        // carries a like timestamp; no customer info means not liked.
        return mLiked == null
                ? mContent.getCustomerInfo() != null && mContent.getCustomerInfo().getLikeAddedTimestamp() != null
                : mLiked;
    }

    @Override
    public boolean isInWatchLater() {
        return mInWatchLater == null
                ? mContent.getCustomerInfo() != null && mContent.getCustomerInfo().getWatchLaterAddedTimestamp() != null
                : mInWatchLater;
    }

    @Override
    public boolean addToWatchLater() {
        // Only delegates; the local flag changes just through updateWatchLater.
        return mWatchLaterController.addWatchLater(this);
    }

    @Override
    public boolean removeFromWatchLater() {
        return mWatchLaterController.removeWatchLater(this);
    }

    @Override
    public void updateWatchLater(boolean inWatchLater) {
        mInWatchLater = inWatchLater;
    }

    @Override
    public boolean setLiked(boolean liked) {
        // Delegates to the controller; mLiked stays unchanged until updateLike is called.
        return mLikeController.setLike(this, liked);
    }

    @Override
    public void updateLike(boolean like) {
        mLiked = like;
    }

    @Override
    public CustomerInfo getCustomerInfo() {
        return mContent.getCustomerInfo();
    }

    @Override
    public int getHistoryPercentages() {
        // Falls back to the model's history percentage rounded to the nearest int (42.6 becomes
        // 43), or -1 when there is no customer info or no history. A stored override, even 0 or
        // -1, takes priority.
        return mHistoryPercentages == null
                ? mContent.getCustomerInfo() != null && mContent.getCustomerInfo().getHistory() != null
                ? (int) Math.round(mContent.getCustomerInfo().getHistory().getPercentage())
                : -1
                : mHistoryPercentages;
    }

    @Override
    public void updateHistoryPercentages(int historyPercentages) {
        mHistoryPercentages = historyPercentages;
    }

    @Override
    public ChannelMetadata getChannelMetadata() {
        return mContent.getChannel();
    }
}
