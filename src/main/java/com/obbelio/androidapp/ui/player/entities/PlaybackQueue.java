/*
 * Holds an ordered list of play items and an index to the current one, and acts as a PlayItem
 * itself by handing each per-item getter to the current item. nextPlayItem and prevPlayItem change
 * that index, so the same queue object then reports the data of the next or previous item. The
 * bitrate and language setters instead go over all items, applying the value wherever it is
 * offered. Parceling writes the items and the index, and reading rebuilds each item as a
 * PlayItemAdapter.
 */
package com.obbelio.androidapp.ui.player.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.CustomerInfo;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.VODSetting;
import com.obbelio.android.data.api.model.VideoBitrate;

import java.util.Collections;
import java.util.List;

public class PlaybackQueue implements PlayItem {

    private List<? extends PlayItem> mPlayItems;

    private int mCurrentIndex;

    /**
     * Builds a queue of exactly one item positioned on it, backed by an immutable list.
     */
    PlaybackQueue(PlayItem aPlayItem) {
        mPlayItems = Collections.singletonList(aPlayItem);
        mCurrentIndex = 0;
    }

    PlaybackQueue(List<PlayItem> aPlayItems, PlayItem aPlayItem) {
        mPlayItems = aPlayItems;
        // The index comes from indexOf, so the current item must be in the list; an absent or null
        // item gives -1.
        mCurrentIndex = mPlayItems.indexOf(aPlayItem);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public List<PlayItem> getPlayItems() {
        // Read-only view, so callers cannot change the queue's own list.
        return Collections.unmodifiableList(mPlayItems);
    }

    public PlayItem getCurrent() {
        return mPlayItems.get(mCurrentIndex);
    }

    public boolean hasNextPlayItem() {
        // True while an item follows the current one; for example, three items at index 1 give 2 >
        // 1, while index 2 gives false.
        return mPlayItems.size() > 1 && mPlayItems.size() - 1 > mCurrentIndex;
    }

    public boolean hasPrevPlayItem() {
        return mPlayItems.size() > 1 && mCurrentIndex > 0;
    }

    public PlayItem nextPlayItem() {
        // Advances the index and returns the queue itself, not the item, so its getters now answer
        // for the new current item.
        mPlayItems.get(++mCurrentIndex);
        return this;
    }

    public PlayItem prevPlayItem() {
        mPlayItems.get(--mCurrentIndex);
        return this;
    }

    @Override
    public String getId() {
        return getCurrent().getId();
    }

    @Override
    public String getOriginId() {
        return getCurrent().getOriginId();
    }

    @Override
    public String getTitle() {
        return getCurrent().getTitle();
    }

    @Override
    public List<LanguageSet> getAvailableLanguageSets() {
        return getCurrent().getAvailableLanguageSets();
    }

    @Override
    public List<VODSetting> getVODSettings() {
        return getCurrent().getVODSettings();
    }

    @Override
    public List<VideoBitrate> getAvailableVideoBitrates() {
        return getCurrent().getAvailableVideoBitrates();
    }

    @Override
    public VideoBitrate getVideoBitrate() {
        return getCurrent().getVideoBitrate();
    }

    @Override
    public void setVideoBitrate(VideoBitrate aVideoBitrate) {
        // Only items that list the bitrate among their available ones take it; the rest keep their
        // earlier choice.
        for (PlayItem playItem : mPlayItems) {
            if (playItem.getAvailableVideoBitrates().contains(aVideoBitrate)) {
                playItem.setVideoBitrate(aVideoBitrate);
            }
        }
    }

    @Override
    public LanguageSet getCurrentLanguage() {
        return getCurrent().getCurrentLanguage();
    }

    @Override
    public void setCurrentLanguage(LanguageSet aLanguageSet) {
        // Follows the same rule for language: items that do not offer the set keep their current
        // language.
        for (PlayItem playItem : mPlayItems) {
            if (playItem.getAvailableLanguageSets().contains(aLanguageSet)) {
                playItem.setCurrentLanguage(aLanguageSet);
            }
        }
    }

    @Override
    public PlayItemType getType() {
        return PlayItemType.QUEUE;
    }

    @Override
    public ContentType getContentType() {
        return getCurrent().getContentType();
    }

    @Override
    public String getVideoSessionID() {
        return getCurrent().getVideoSessionID();
    }

    public CustomerInfo getCustomerInfo() {
        return getCurrent().getCustomerInfo();
    }

    @Override
    public void excludeBitrate(VideoBitrate aVideoBitrate) {
        // Unlike the setters, this removes the bitrate only from the current item.
        getCurrent().excludeBitrate(aVideoBitrate);
    }

    @Override
    public Integer getEpisodeNumber() {
        return getCurrent().getEpisodeNumber();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the items with their own writeToParcel and then the index; the constructor below
        // reads them back in that order.
        dest.writeTypedList(mPlayItems);
        dest.writeInt(this.mCurrentIndex);
    }

    protected PlaybackQueue(Parcel in) {
        // Each item is rebuilt through PlayItemAdapter.CREATOR, so the items come back as
        // PlayItemAdapter instances.
        this.mPlayItems = in.createTypedArrayList(PlayItemAdapter.CREATOR);
        this.mCurrentIndex = in.readInt();
    }

    public static final Parcelable.Creator<PlaybackQueue> CREATOR = new Parcelable.Creator<PlaybackQueue>() {
        @Override
        public PlaybackQueue createFromParcel(Parcel source) {
            return new PlaybackQueue(source);
        }

        @Override
        public PlaybackQueue[] newArray(int size) {
            return new PlaybackQueue[size];
        }
    };
}
