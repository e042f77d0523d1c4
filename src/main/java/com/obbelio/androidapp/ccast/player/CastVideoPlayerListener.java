/*
 * Callback through which CastVideoPlayer hands each newly built state to observers.
 */
package com.obbelio.androidapp.ccast.player;

public interface CastVideoPlayerListener {
	void onStateUpdated(CastVideoPlayerState aState);
}
