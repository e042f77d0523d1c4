/*
 * Derives playback flags and millisecond position/duration values from a single cast status
 * snapshot and the wall-clock time at which it was received. Every flag first checks the app state
 * (PLAYING_CONTENT or PLAYING_AD), then checks the optional player info's player state. Content
 * and ad each get a position getter and a duration getter. Positions advance with the clock while
 * the remote player is PLAYING, so the same instance keeps returning later values until a newer
 * state replaces it.
 */
package com.obbelio.androidapp.ccast.player

/**
 * timestamp is compared with System.currentTimeMillis(), so it must be the wall-clock millisecond
 * time at which responseStatus was received.
 */
class CastVideoPlayerState(val responseStatus: CastResponseStatus, val responseError: CastResponseError?, val timestamp: Long) {

    /**
     * True for BUFFERING as well as PLAYING, so it overlaps with isRemoteMovieBuffering.
     */
    val isRemoteMoviePlaying: Boolean get() = responseStatus.appState == CastResponseStatus.CastAppState.PLAYING_CONTENT && isPlayingOrBuffering(responseStatus.playerInfo)

    /**
     * False whenever playerInfo is null, even while the app state is PLAYING_CONTENT.
     */
    val isRemoteMovieBuffering: Boolean get() {
        val playerInfo = responseStatus.playerInfo
        return responseStatus.appState == CastResponseStatus.CastAppState.PLAYING_CONTENT && playerInfo != null && playerInfo.playerState == CastResponseStatus.CastPlayerState.BUFFERING
    }

    val isRemoteMoviePaused: Boolean get() {
        val playerInfo = responseStatus.playerInfo
        return responseStatus.appState == CastResponseStatus.CastAppState.PLAYING_CONTENT && playerInfo != null && playerInfo.playerState == CastResponseStatus.CastPlayerState.PAUSED
    }

    /**
     * Like isRemoteMoviePlaying, this is also true while the ad is buffering.
     */
    val isRemoteAdPlaying: Boolean get() = responseStatus.appState == CastResponseStatus.CastAppState.PLAYING_AD && isPlayingOrBuffering(responseStatus.playerInfo)

    val isRemoteAdBuffering: Boolean get() {
        val playerInfo = responseStatus.playerInfo
        return responseStatus.appState == CastResponseStatus.CastAppState.PLAYING_AD && playerInfo != null && playerInfo.playerState == CastResponseStatus.CastPlayerState.BUFFERING
    }

    val isRemoteAdPaused: Boolean get() {
        val playerInfo = responseStatus.playerInfo
        return responseStatus.appState == CastResponseStatus.CastAppState.PLAYING_AD && playerInfo != null && playerInfo.playerState == CastResponseStatus.CastPlayerState.PAUSED
    }

    /**
     * Covers content that is paused, playing or buffering, and an ad that is playing or buffering.
     */
    val isRemoteMediaLoaded: Boolean get() = isRemoteMoviePaused || isRemoteMoviePlaying || isRemoteAdPlaying

    val isRemotePlayerIdle: Boolean get() = !isRemoteMediaLoaded

    private fun isPlayingOrBuffering(aPlayerInfo: CastResponseStatus.CastPlayerInfo?): Boolean {
        return aPlayerInfo != null && (aPlayerInfo.playerState == CastResponseStatus.CastPlayerState.PLAYING || aPlayerInfo.playerState == CastResponseStatus.CastPlayerState.BUFFERING)
    }

    override fun toString(): String {
        return "CastVideoPlayerState(responseStatus=$responseStatus, responseError=$responseError, timestamp=$timestamp)"
    }

    /**
     * Returns 0 unless content is active and player info exists; currentTime is in seconds and the
     * result is in milliseconds.
     */
    fun getRemoteMediaPosition() : Long {
        var result = 0L
        val playerInfo = responseStatus.playerInfo
        if (playerInfo != null && responseStatus.appState === CastResponseStatus.CastAppState.PLAYING_CONTENT) {
            result = (playerInfo.currentTime * 1000).toLong()
            // While playing, extrapolate from the time of the last status, capped at the duration
            if (playerInfo.playerState === CastResponseStatus.CastPlayerState.PLAYING) {
                // Example: currentTime 12.5 gives 12500, and a status received 2000 ms ago gives
                // 14500; with duration 14.0 the cap returns 14000.
                result += (System.currentTimeMillis() - timestamp)
                if (result >= playerInfo.duration * 1000) {
                    result = (playerInfo.duration * 1000).toLong()
                }
            }
        }
        return result
    }

    /**
     * Returns 0 outside content playback or without player info; seconds are converted to
     * milliseconds, so a duration of 90.25 gives 90250.
     */
    fun getRemoteMediaDuration() : Long {
        var result = 0L
        val playerInfo = responseStatus.playerInfo
        if (responseStatus.appState === CastResponseStatus.CastAppState.PLAYING_CONTENT
                && playerInfo != null) {
            result = (playerInfo.duration * 1000).toLong()
        }
        return result
    }

    /**
     * Same calculation as getRemoteMediaPosition, but only while the app state is PLAYING_AD.
     */
    fun getRemoteAdPosition() : Long {
        var result = 0L
        val playerInfo = responseStatus.playerInfo
        if (responseStatus.appState === CastResponseStatus.CastAppState.PLAYING_AD
                && playerInfo != null) {
            result = (playerInfo.currentTime * 1000).toLong()
            // While playing, extrapolate from the time of the last status, capped at the duration
            if (playerInfo.playerState === CastResponseStatus.CastPlayerState.PLAYING) {
                result += (System.currentTimeMillis() - timestamp)
                if (result >= playerInfo.duration * 1000) {
                    result = (playerInfo.duration * 1000).toLong()
                }
            }
        }
        return result
    }

    /**
     * Ad counterpart of getRemoteMediaDuration, returning 0 unless an ad is active.
     */
    fun getRemoteAdDuration() : Long {
        var result = 0L
        val playerInfo = responseStatus.playerInfo
        if (responseStatus.appState === CastResponseStatus.CastAppState.PLAYING_AD
                && playerInfo != null) {
            result = (playerInfo.duration * 1000).toLong()
        }
        return result
    }
}
