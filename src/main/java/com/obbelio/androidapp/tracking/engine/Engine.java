/*
 * Contract for a tracking engine: accept an event together with the global and video state, and
 * report through EngineType which of seven backend kinds it serves.
 */
package com.obbelio.androidapp.tracking.engine;

import com.obbelio.androidapp.tracking.events.TrackingEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

public interface Engine<T extends TrackingEvent> {

    enum EngineType {
        GTM,
        AWS,
        PIXEL,
        KIBANA,
        AGOF,
        LOCALYTICS,
        FIREBASE,
    }

    void track(T aTrackingEvent,
        GlobalTrackingInfo aGlobalTrackingInfo,
        VideoTrackingInfo aVideoTrackingInfo);

    EngineType getEngineType();

}
