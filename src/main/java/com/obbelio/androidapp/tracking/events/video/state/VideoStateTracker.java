/*
 * Holds a single VideoTrackingInfo for the video currently tracked and passes it to each
 * VideoStateEvent, resetting it whenever an event names a different content id. Both methods lock
 * the tracker, so events never interleave their updates.
 */
package com.obbelio.androidapp.tracking.events.video.state;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

public class VideoStateTracker {

    @Nullable
    private VideoTrackingInfo mVideoTrackingInfo;

    public synchronized void track(@NonNull final VideoStateEvent aVideoStateEvent, @NonNull final GlobalTrackingInfo aGlobalTrackingInfo) {
        // On the first event the info is created empty, and only the event's own updateState fills
        // it.
        if (mVideoTrackingInfo == null) {
            mVideoTrackingInfo = new VideoTrackingInfo();
        } else if (!aVideoStateEvent.getContentId().equals(mVideoTrackingInfo.getContentId())) {
            mVideoTrackingInfo.clear();
            mVideoTrackingInfo.setContentId(aVideoStateEvent.getContentId());
            mVideoTrackingInfo.setCurrentScreenName(aGlobalTrackingInfo.getCurrentScreenName());
            mVideoTrackingInfo.setLocalyticsScreenName(aGlobalTrackingInfo.getLocalyticsScreenName());
            mVideoTrackingInfo.setSourceScreenName(aGlobalTrackingInfo.getSourceScreenName());
        }

        // Always runs, whether the info was just made, reset or reused for the same id.
        aVideoStateEvent.updateState(aGlobalTrackingInfo, mVideoTrackingInfo);
    }

    @Nullable
    public synchronized VideoTrackingInfo getVideoTrackingInfo() {
        return mVideoTrackingInfo;
    }

}
