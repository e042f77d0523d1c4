/*
 * Wraps one API Content as a playable item, reading id, title, languages, settings and type
 * straight from it. It holds the chosen bitrate, the current language and a per-instance view
 * session id itself. Available bitrates are derived from the content's qualities, which
 * excludeBitrate edits in place. When parceled, the content and language travel as Serializable,
 * the bitrate as its enum ordinal and the session id as a string, all read back in the same order.
 */
package com.obbelio.androidapp.ui.player.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.CustomerInfo;
import com.obbelio.android.data.api.model.Episode;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.VODSetting;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.androidapp.ui.player.utils.VideoBitrateChooser;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Play item. Contains info required to play video content
 */
public class PlayItemAdapter implements PlayItem {

    private Content mContent;

    private VideoBitrate mVideoBitrate;

    private LanguageSet mCurrentLanguage;

    private String mViewSessionID;

    /**
     * Create PlayItem for video content
     *
     * @param aContent Content object describing requested video content
     * @throws IllegalArgumentException Thrown when aContent is null
     */
    PlayItemAdapter(Content aContent) throws IllegalArgumentException {

        if (aContent == null) {
            throw new IllegalArgumentException("Argument 'aContent' cannot be null");
        }
        mContent = aContent;
        // The id joins the origin id, a random UUID and the creation time in milliseconds with
        // underscores, so two adapters for the same content get different ids; a parceled copy
        // keeps the same id.
        mViewSessionID = aContent.getOriginId() + "_" + UUID.randomUUID().toString() + "_"
                + System.currentTimeMillis();
    }

    public String getId() {
        return mContent.getId();
    }

    @Override
    public String getOriginId() {
        return mContent.getOriginId();
    }

    /**
     * Text description of the video content
     */
    @Override
    public String getTitle() {
        return mContent.getTitle();
    }

    @Override
    public List<LanguageSet> getAvailableLanguageSets() {
        return mContent.getLanguageSets();
    }

    public List<VODSetting> getVODSettings() {
        return mContent.getVodSettings();
    }

    @Override
    public List<VideoBitrate> getAvailableVideoBitrates() {
        // Missing qualities give an empty list rather than null.
        return mContent.getQualities() != null ?
                VideoBitrateChooser.getAvailableBitrates(mContent.getQualities())
                : Collections.<VideoBitrate>emptyList();
    }

    @Override
    public void excludeBitrate(VideoBitrate aVideoBitrate) {
        if (mContent.getQualities() != null) {
            // Removes the bitrate's code from the Content object's own qualities, so later calls
            // to getAvailableVideoBitrates, which derive from those qualities, no longer include
            // it.
            mContent.getQualities().remove(aVideoBitrate.getCode());
        }
    }

    /**
     * Get video bitrate
     *
     * @return VideoBitrate
     */
    public VideoBitrate getVideoBitrate() {
        return mVideoBitrate;
    }

    /**
     * Set video bitrate
     */
    public void setVideoBitrate(VideoBitrate aVideoBitrate) {
        mVideoBitrate = aVideoBitrate;
    }

    /**
     * Get active language
     *
     * @return Language settings
     */
    public LanguageSet getCurrentLanguage() {
        return mCurrentLanguage;
    }

    /**
     * Set active language
     *
     * @param aLanguageSet Language settings
     */
    public void setCurrentLanguage(LanguageSet aLanguageSet) {
        mCurrentLanguage = aLanguageSet;
    }

    @Override
    public PlayItemType getType() {
        return PlayItemType.SINGLE;
    }

    @Override
    public ContentType getContentType() {
        return mContent.getContentType();
    }

    @Override
    public String getVideoSessionID() {
        return mViewSessionID;
    }

    public CustomerInfo getCustomerInfo() {
        return mContent.getCustomerInfo();
    }

    @Override
    public Integer getEpisodeNumber() {
        // The cast relies on Episode-typed content being an Episode instance; other content types
        // give null.
        return mContent.getContentType() == ContentType.Episode ?
                ((Episode) mContent).getEpisodeNumber() : null;
    }


    /**
     * Resolves a single item to itself and a queue to its current item; both casts assume the
     * shown implementations.
     */
    public static PlayItemAdapter createFromPlayItem(PlayItem aPlayItem) {

        PlayItemAdapter itemAdapter = null;
        if (aPlayItem.getType() == PlayItemType.SINGLE) {
            itemAdapter = (PlayItemAdapter) aPlayItem;
        } else if (aPlayItem.getType() == PlayItemType.QUEUE) {
            final PlaybackQueue itemQueue = (PlaybackQueue) aPlayItem;
            itemAdapter = (PlayItemAdapter) itemQueue.getPlayItems().get(itemQueue.getCurrentIndex());
        }
        return itemAdapter;
    }

    public Content getContent() {
        return mContent;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mContent);
        // A null bitrate is written as -1, and any other bitrate as its ordinal, which only maps
        // back correctly if the VideoBitrate enum order is unchanged when it is read.
        dest.writeInt(mVideoBitrate == null ? -1 : mVideoBitrate.ordinal());
        dest.writeSerializable(mCurrentLanguage);
        dest.writeString(mViewSessionID);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a change to one method
     * must be mirrored in the other.
     */
    protected PlayItemAdapter(Parcel in) {
        mContent = (Content) in.readSerializable();
        int tmpMVideoBitrate = in.readInt();
        // -1 maps back to null; for example, ordinal 2 restores VideoBitrate.values()[2].
        mVideoBitrate = tmpMVideoBitrate == -1 ? null : VideoBitrate.values()[tmpMVideoBitrate];
        mCurrentLanguage = (LanguageSet) in.readSerializable();
        mViewSessionID = in.readString();
    }

    public static final Parcelable.Creator<PlayItemAdapter> CREATOR = new Parcelable.Creator<PlayItemAdapter>() {
        @Override
        public PlayItemAdapter createFromParcel(Parcel source) {
            return new PlayItemAdapter(source);
        }

        @Override
        public PlayItemAdapter[] newArray(int size) {
            return new PlayItemAdapter[size];
        }
    };
}
