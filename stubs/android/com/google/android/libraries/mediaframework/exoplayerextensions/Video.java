/*
 * Stand-in for Google Media Framework's exoplayerextensions.Video (GMF is published as source only,
 * by no registry): the address of a stream and its kind.
 */
package com.google.android.libraries.mediaframework.exoplayerextensions;

public class Video {

    public enum VideoType {
        DASH,
        HLS,
        MP4,
        OTHER
    }

    private final String url;
    private final VideoType videoType;

    public Video(String url, VideoType videoType) {
        this.url = url;
        this.videoType = videoType;
    }

    public String getUrl() {
        return url;
    }

    public VideoType getVideoType() {
        return videoType;
    }
}
