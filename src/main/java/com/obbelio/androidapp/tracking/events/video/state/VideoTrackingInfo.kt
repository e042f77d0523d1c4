/*
 * Holds mutable per-playback counters and screen context for video tracking, and clear puts every
 * field back to its initial value of zero or null.
 */
package com.obbelio.androidapp.tracking.events.video.state

class VideoTrackingInfo {
    var videoStartPosition: Int = 0
    var videoResumes: Int = 0
    var videoPauses: Int = 0
    var videoDuration: Int = 0
    var contentId: String? = null
    var currentScreenName: String? = null
    var sourceScreenName: String? = null
    var localyticsScreenName: String? = null
    var withErrors: String? = null
    var toggleSeekBarTimes: Int = 0

    var adRequestsCount: Int = 0
    var adSuccessCount: Int = 0

    /**
     * This is synchronized on the instance, but the plain property accessors take no lock, so
     * concurrent writes can still interleave with a reset.
     */
    @Synchronized
    fun clear() {
        contentId = null
        currentScreenName = null
        sourceScreenName = null
        localyticsScreenName = null
        withErrors = null

        videoPauses = 0
        videoResumes = 0
        videoStartPosition = 0
        videoDuration = 0
        toggleSeekBarTimes = 0
        adRequestsCount = 0
        adSuccessCount = 0
    }
}
