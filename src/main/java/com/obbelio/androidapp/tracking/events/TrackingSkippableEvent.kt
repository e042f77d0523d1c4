package com.obbelio.androidapp.tracking.events

import com.obbelio.androidapp.tracking.engine.BaseEngine
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo

/**
 * Tracking Event which can be skipped.
 */
interface TrackingSkippableEvent : TrackingEvent {
    /**
     * Check should event be processed by some Tracking Engine or not. If true
     * event will be skipped by that engine and will not be sent.
     */
    fun <T : BaseEngine<*>> shouldSkip(engineClazz: Class<T>, globalTrackingInfo: GlobalTrackingInfo, videoTrackingInfo: VideoTrackingInfo) : Boolean
}
