/*
 * Compact description of media for the Cast session, either built from CastMediaData through
 * create() or parsed by Gson from the "media" object of a status message. Equality and hashing
 * cover the same six fields (id, url, stream type, play type, artwork and title), so instances
 * from either source compare field by field.
 */
package com.obbelio.android.player.cast.data;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "FieldCanBeLocal", "SimplifiableIfStatement"})
public class CastMediaInfo {
    @SerializedName("id")
    private String mId = "";
    @SerializedName("url")
    private String mUrl;
    @SerializedName("streamType")
    private String mStreamType;
    @SerializedName("playType")
    private int mPlayType;
    @SerializedName("artwork")
    private String mArtwork;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("tag")
    private String mTag;


    private CastMediaInfo() {}

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getStreamType() {
        return mStreamType;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public String getArtwork() {
        return mArtwork;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTag() {
        return mTag;
    }

    // Copies only the fields listed here; genre, resume position and ad data stay behind in
    // CastMediaData.
    public static CastMediaInfo create(final CastMediaData castMediaData){
        final CastMediaInfo mediaInfo = new CastMediaInfo();
        mediaInfo.mId = castMediaData.getMediaId();
        mediaInfo.mUrl = castMediaData.getVideoUrl();
        mediaInfo.mStreamType = castMediaData.getStreamType();
        mediaInfo.mPlayType = castMediaData.getPlayType();
        // getMetadata() is non-null for built instances because build() always creates one.
        mediaInfo.mArtwork = castMediaData.getMetadata().getArtwork();
        mediaInfo.mTitle = castMediaData.getMetadata().getTitle();
        return mediaInfo;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CastMediaInfo mediaInfo = (CastMediaInfo) o;

        // Each string field matches only an equal string, or null against null; play types must be
        // equal ints.
        return  (mArtwork != null ? mArtwork.equals(mediaInfo.mArtwork) : mediaInfo.mArtwork == null) &&
                (mId != null ? mId.equals(mediaInfo.mId) : mediaInfo.mId == null) &&
                mediaInfo.mPlayType == mPlayType &&
                (mStreamType != null ? mStreamType.equals(mediaInfo.mStreamType) : mediaInfo.mStreamType == null) &&
                (mTitle != null ? mTitle.equals(mediaInfo.mTitle) : mediaInfo.mTitle == null) &&
                (mUrl != null ? mUrl.equals(mediaInfo.mUrl) : mediaInfo.mUrl == null);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the equals fields; with every string null and play type 0 the
        // result is 0.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
        result = 31 * result + (mStreamType != null ? mStreamType.hashCode() : 0);
        result = 31 * result + mPlayType;
        result = 31 * result + (mArtwork != null ? mArtwork.hashCode() : 0);
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MediaInfo{" +
                "Id='" + mId + '\'' +
                ", Url='" + mUrl + '\'' +
                ", StreamType='" + mStreamType + '\'' +
                ", PlayType='" + mPlayType + '\'' +
                ", Artwork='" + mArtwork + '\'' +
                ", Title='" + mTitle + '\'' +
                '}';
    }
}
