/*
 * Marks the current playback as having hit an error by updating the shared video tracking info; it
 * sends nothing itself.
 */
package com.obbelio.androidapp.tracking.events.video;

import com.obbelio.androidapp.tracking.events.video.state.VideoStateEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

public final class VideoError implements VideoStateEvent {

    private final String contentId;

    public VideoError(String aContentId) {
        contentId = aContentId;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public void updateState(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoStateEventInfo) {
        // Stores "Yes", which VideoPlayEvent later reports as "Encountered Error"; further errors
        // leave the same value.
        aVideoStateEventInfo.setWithErrors("Yes");
    }
}
