/*
 * Callbacks that player helpers use to drive the hosting screen: spinner, fullscreen, errors,
 * buffering, completion, and the current video's title and id.
 */
package com.obbelio.android.player;

public interface IPlayerContainer {

	boolean isFullscreen();

	void showSpinner();

	void hideSpinner();

	void onGenericVideoError(String errorCode);

	void onVideoFinished();

	void onVideoPrefetched();

	void onError(String message, String code);

	void onBufferingEnd();

	void onBufferingStart();

	void toggleFullScreen();

	CharSequence getVideoTitle();

	String getVideoId();
}
