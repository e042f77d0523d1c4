/*
 * Records the position from which playback of a content item begins, storing it in the per-video
 * tracking state and sending nothing to any back end.
 */
package com.obbelio.androidapp.tracking.events.video;

import android.support.annotation.NonNull;

import com.obbelio.androidapp.tracking.events.video.state.VideoStateEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

public final class VideoStartFromPosition implements VideoStateEvent {

    @NonNull
    private final String contentId;
    private final int videoStartPosition;

    public VideoStartFromPosition(@NonNull final String aContentId, final int aVideoStartPosition) {
        contentId = aContentId;
        videoStartPosition = aVideoStartPosition;
    }

    @NonNull
    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public void updateState(@NonNull final GlobalTrackingInfo aGlobalTrackingInfo, @NonNull final VideoTrackingInfo aVideoStateEventInfo) {
        // Touches only the start position; the tracker has already matched or reset the info
        // object for this content id before calling.
        aVideoStateEventInfo.setVideoStartPosition(videoStartPosition);
    }

}
