/*
 * Callback contract through which an ad player reports each stage of an ad: load, start, pause,
 * finish, error, click and skip, each carrying an AdPlayerEvent.
 */
package com.obbelio.androidapp.ui.player.controller.ad.observer;

public interface AdPlayerObserver {

	void onAdLoaded(AdPlayerEvent aAdPlayerEvent);

	void onAdStarted(AdPlayerEvent aAdPlayerEvent);
	
	void onAdPaused(AdPlayerEvent aAdPlayerEvent);
	
	void onAdFinish(AdPlayerEvent aAdPlayerEvent);
	
	void onAdError(AdPlayerEvent aAdPlayerEvent);
	
	void onAdClicked(AdPlayerEvent aAdPlayerEvent);
	
	void onAdSkipped(AdPlayerEvent aAdPlayerEvent);

}
