/*
 * Holds the description of one title to send to a Cast receiver: identity, stream URL and type,
 * resume position, display metadata and ad settings. Callers fill a Builder with flat values and
 * call build(), which spreads them over the top-level fields and the nested Metadata and AvodData
 * objects. Gson turns the result into JSON using the SerializedName keys, so the nested objects
 * appear as "metadata" and "avodData" sub-objects. Every constructor is private, so instances come
 * only from the Builder or from reflection, and outside code only has getters.
 */
package com.obbelio.android.player.cast.data;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class CastMediaData {


    // Values can be set in any order; fields left unset keep Java defaults, zero for numbers and
    // null for strings. build() does not reset the builder, so calling it again yields another
    // instance with the same values.
    public static class Builder {
        private String mMediaId;
        private int mPlayType;
        private String mTag;
        private String mVideoUrl;
        private String mStreamType;
        private long mResumePos;
        private String mArtwork;
        private String mGenre;
        private String mTitle;
        private int mMidRollInterval;
        private int mNbOfMidRolls;
        private int mNbOfPostRolls;
        private int mNbOfPreRolls;
        private String mPublisherId;
        private String mSessionId;
        private String mVerticals;


        /**
         * Creates fresh Metadata and AvodData objects on each call, so two built instances never
         * share nested objects, then copies every builder field across. Unset builder strings are
         * null, so they replace the empty-string defaults declared in AvodData with null.
         */
        public CastMediaData build() {
            final CastMediaData mediaInfo = new CastMediaData();
            mediaInfo.mAvodData = new AvodData();
            mediaInfo.mMetadata = new Metadata();

            mediaInfo.mMediaId = mMediaId;
            mediaInfo.mPlayType = mPlayType;
            mediaInfo.mTag = mTag;
            mediaInfo.mVideoUrl = mVideoUrl;
            mediaInfo.mStreamType = mStreamType;
            mediaInfo.mResumePos = mResumePos;

            mediaInfo.mMetadata.mArtwork = mArtwork;
            mediaInfo.mMetadata.mGenre = mGenre;
            mediaInfo.mMetadata.mTitle = mTitle;

            mediaInfo.mAvodData.mMidRollInterval = mMidRollInterval;
            mediaInfo.mAvodData.mNbOfMidRolls = mNbOfMidRolls;
            mediaInfo.mAvodData.mNbOfPostRolls = mNbOfPostRolls;
            mediaInfo.mAvodData.mNbOfPreRolls = mNbOfPreRolls;
            mediaInfo.mAvodData.mPublisherId = mPublisherId;
            mediaInfo.mAvodData.mSessionId = mSessionId;
            mediaInfo.mAvodData.mVerticals = mVerticals;

            return mediaInfo;
        }

        public Builder setMediaId(String mediaId) {
            mMediaId = mediaId;
            return this;
        }

        public Builder setPlayType(int playType) {
            mPlayType = playType;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            mVideoUrl = videoUrl;
            return this;
        }

        public Builder setStreamType(String streamType) {
            mStreamType = streamType;
            return this;
        }

        /**
         * Stored as given; the factory passes the stream's resume time already divided by 1000.
         */
        public Builder setResumePos(long resumePos) {
            mResumePos = resumePos;
            return this;
        }

        public Builder setArtwork(String artwork) {
            mArtwork = artwork;
            return this;
        }

        public Builder setGenre(String genre) {
            mGenre = genre;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * The factory falls back to 480 here when the ad map has no parsable "midt" value.
         */
        public Builder setMidRollInterval(int midRollInterval) {
            mMidRollInterval = midRollInterval;
            return this;
        }

        public Builder setNbOfMidRolls(int nbOfMidRolls) {
            mNbOfMidRolls = nbOfMidRolls;
            return this;
        }

        public Builder setNbOfPostRolls(int nbOfPostRolls) {
            mNbOfPostRolls = nbOfPostRolls;
            return this;
        }

        public Builder setNbOfPreRolls(int nbOfPreRolls) {
            mNbOfPreRolls = nbOfPreRolls;
            return this;
        }

        public Builder setPublisherId(String publisherId) {
            mPublisherId = publisherId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder setVerticals(String verticals) {
            mVerticals = verticals;
            return this;
        }
    }


    // Ad settings nested under "avodData" in the JSON. The counts are plain ints with no range
    // checks, so negative values pass through unchanged.
    public static class AvodData {
        @SerializedName("midRollInterval")
        private int mMidRollInterval;
        @SerializedName("nbOfMidRolls")
        private int mNbOfMidRolls;
        @SerializedName("nbOfPostRolls")
        private int mNbOfPostRolls;
        @SerializedName("nbOfPreRolls")
        private int mNbOfPreRolls;
        @SerializedName("publisherId")
        private String mPublisherId = "";
        @SerializedName("sessionId")
        private String mSessionId = "";
        @SerializedName("verticals")
        private String mVerticals = "";


        /**
         * Private so only the enclosing class creates one; Gson can still instantiate it
         * reflectively when parsing.
         */
        private AvodData() {}

        public int getMidRollInterval() {
            return mMidRollInterval;
        }

        public int getNbOfMidRolls() {
            return mNbOfMidRolls;
        }

        public int getNbOfPostRolls() {
            return mNbOfPostRolls;
        }

        public int getNbOfPreRolls() {
            return mNbOfPreRolls;
        }

        public String getPublisherId() {
            return mPublisherId;
        }

        public String getSessionId() {
            return mSessionId;
        }

        public String getVerticals() {
            return mVerticals;
        }
    }


    // Display fields nested under "metadata"; all three stay null unless set through the builder.
    public static class Metadata {
        @SerializedName("artwork")
        private String mArtwork;
        @SerializedName("genre")
        private String mGenre;
        @SerializedName("title")
        private String mTitle;


        private Metadata() {}

        public String getArtwork() {
            return mArtwork;
        }

        public String getGenre() {
            return mGenre;
        }

        public String getTitle() {
            return mTitle;
        }
    }


    // Serialized as "id"; CastMediaInfo.create() reads it back through getMediaId().
    @SerializedName("id")
    private String mMediaId;

    @SerializedName("playType")
    private int mPlayType;

    @SerializedName("tag")
    private String mTag;

    @SerializedName("url")
    private String mVideoUrl;

    @SerializedName("streamType")
    private String mStreamType;

    // Initialised here so an instance Gson creates from JSON with no "metadata" key still has a
    // non-null Metadata; build() replaces it.
    @SerializedName("metadata")
    private Metadata mMetadata = new Metadata();

    @SerializedName("avodData")
    private AvodData mAvodData = new AvodData();

    // A long, so Gson writes it as a JSON number without a fraction.
    @SerializedName("resumePos")
    private long mResumePos;


    // Private so callers must go through the Builder.
    private CastMediaData() {}


    public String getMediaId() {
        return mMediaId;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public String getTag() {
        return mTag;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getStreamType() {
        return mStreamType;
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    public AvodData getAvodData() {
        return mAvodData;
    }

    public long getResumePos() {
        return mResumePos;
    }
}
