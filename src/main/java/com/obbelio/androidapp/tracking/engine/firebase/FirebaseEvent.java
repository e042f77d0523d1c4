package com.obbelio.androidapp.tracking.engine.firebase;

import android.os.Bundle;

import com.obbelio.androidapp.tracking.events.TrackingEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

/**
 * Contract for events sent through FirebaseEngine: a Firebase Analytics event name and its parameters.
 */
public interface FirebaseEvent extends TrackingEvent {

    String getFirebaseEventName();

    Bundle getFirebaseEventBundle(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo);
}
