/*
 * A tracking event that carries a content id and updates the per-video state, plus global info,
 * each time VideoStateTracker handles it.
 */
package com.obbelio.androidapp.tracking.events.video.state;

import android.support.annotation.NonNull;

import com.obbelio.androidapp.tracking.events.TrackingEvent;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

public interface VideoStateEvent extends TrackingEvent {

    @NonNull
    String getContentId();

    void updateState(@NonNull final GlobalTrackingInfo aGlobalTrackingInfo, @NonNull final VideoTrackingInfo aVideoStateEventInfo);

}
