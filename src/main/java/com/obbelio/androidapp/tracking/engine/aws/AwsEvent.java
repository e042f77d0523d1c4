/*
 * Supplies the request path segment and the query values, which are built from the global tracking
 * state.
 */
package com.obbelio.androidapp.tracking.engine.aws;

import com.obbelio.androidapp.tracking.events.TrackingEvent;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public interface AwsEvent extends TrackingEvent {
    String getAwsEventType();
    Map<String, Object> getAwsEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo);
}
