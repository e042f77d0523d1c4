/*
 * Counts how often the seek bar is shown or hidden for the content item being played, keeping the
 * tally in the shared per-video tracking state.
 */
package com.obbelio.androidapp.tracking.events.video;

import android.support.annotation.NonNull;

import com.obbelio.androidapp.tracking.events.video.state.VideoStateEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

public final class VideoToggleSeekBarEvent implements VideoStateEvent {

    @NonNull
    private final String contentId;

    public VideoToggleSeekBarEvent(@NonNull final String aContentId) {
        contentId = aContentId;
    }

    @NonNull
    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public void updateState(@NonNull final GlobalTrackingInfo aGlobalTrackingInfo, @NonNull final VideoTrackingInfo aVideoStateEventInfo) {
        // Read-modify-write on the shared info; VideoStateTracker.track is synchronized, so calls
        // made through it cannot lose an increment, and the count keeps growing while events carry
        // the same content id.
        aVideoStateEventInfo.setToggleSeekBarTimes(aVideoStateEventInfo.getToggleSeekBarTimes() + 1);
    }

}
