/*
 * Turns ad player callbacks into player-wide events and state changes on the content player
 * controller. Most callbacks first stamp the incoming event with the roll type the ad show
 * controller requested. They then pass it to observers inside a Bundle keyed by AdPlayerEvent's
 * simple class name. Finish, click and skip end in handleAdFinish, as does an error unless
 * playback is paused; handleAdFinish hides the ad player and decides whether another ad follows,
 * content resumes or content has ended. The mAdClicked flag links onAdClicked to the next
 * onAdPaused call.
 */
package com.obbelio.androidapp.ui.player.controller.ad.observer;

import android.os.Bundle;

import com.obbelio.androidapp.ui.player.controller.ad.AdShowController;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import timber.log.Timber;

public class AdPlayerObserverImpl implements AdPlayerObserver {
	
	private final GmfPlayerController mGmfPlayerController;
	/**
	 * May be null; every use is guarded, and without it handleAdFinish treats no further ad as
	 * due.
	 */
	private final AdShowController mAdShowController;
	/**
	 * Set when an ad is clicked so that the following pause is swallowed instead of reported;
	 * cleared by that onAdPaused call.
	 */
	private boolean mAdClicked;

	public AdPlayerObserverImpl(GmfPlayerController aGmfPlayerController, AdShowController aAdShowController) {
		mGmfPlayerController = aGmfPlayerController;
		mAdShowController = aAdShowController;
	}

	@Override
	public void onAdLoaded(AdPlayerEvent aAdPlayerEvent) {
		Timber.d("adLoaded");
        // Stamps the event with the roll type the ad show controller requested; this is skipped
        // when either of them is null.
        if (aAdPlayerEvent != null && mAdShowController != null) {
            aAdPlayerEvent.setAdType(mAdShowController.getRequestedRollType());
        }
		Bundle eventExtra = new Bundle();
		// A null event is still stored under this key.
		eventExtra.putSerializable(AdPlayerEvent.class.getSimpleName(), aAdPlayerEvent);
		mGmfPlayerController.notifyObservers(PlayerEvent.AD_FINISH_LOADING, eventExtra);
	}

	@Override
	public void onAdStarted(AdPlayerEvent aAdPlayerEvent) {
		Timber.d("onAdStarted");

        // The content view is hidden before the state becomes STATE_AD_PLAYING and before
        // observers hear that the ad started.
        mGmfPlayerController.hideContentPlayer();
        if (aAdPlayerEvent != null && mAdShowController != null) {
            aAdPlayerEvent.setAdType(mAdShowController.getRequestedRollType());
        }
		Bundle eventExtra = new Bundle();
		eventExtra.putSerializable(AdPlayerEvent.class.getSimpleName(), aAdPlayerEvent);
		mGmfPlayerController.updateState(PlayerState.STATE_AD_PLAYING);
		mGmfPlayerController.notifyObservers(PlayerEvent.AD_START_PLAYING, eventExtra);
	}

	@Override
	public void onAdPaused(AdPlayerEvent aAdPlayerEvent) {
		Timber.d("onAdPaused");

        // A pause right after a click is not reported as an ad pause, and the flag is reset so
        // that only that one pause is skipped.
        if (!mAdClicked) {
            mGmfPlayerController.updateState(PlayerState.STATE_AD_PAUSED);
            mGmfPlayerController.notifyObservers(PlayerEvent.AD_PAUSE_PLAYING);
        } else {
            mAdClicked = false;
        }
	}

	@Override
	public void onAdFinish(AdPlayerEvent aAdPlayerEvent) {
		Timber.d("onAdFinish");

        if (aAdPlayerEvent != null && mAdShowController != null) {
            aAdPlayerEvent.setAdType(mAdShowController.getRequestedRollType());
        }
		Bundle eventExtra = new Bundle();
		eventExtra.putSerializable(AdPlayerEvent.class.getSimpleName(), aAdPlayerEvent);
		mGmfPlayerController.notifyObservers(PlayerEvent.AD_FINISH_PLAYING, eventExtra);

        // The ad show controller learns of the finish before handleAdFinish asks it
        // isTimeForNextAd.
        if (mAdShowController != null) {
            mAdShowController.onAdFinish();
        }
		handleAdFinish();
	}

	@Override
	public void onAdError(AdPlayerEvent aAdPlayerEvent) {
        Timber.d("onAdError: %s", aAdPlayerEvent);

        if (aAdPlayerEvent != null && mAdShowController != null) {
            aAdPlayerEvent.setAdType(mAdShowController.getRequestedRollType());
        }
        // Maps the error to an event: an AdPlayerError gives AD_ERROR_PLAYING, an AdPlayerRequest
        // whose ad never started gives AD_ERROR_LOADING, and any other event sends nothing, though
        // the cleanup below still runs.
        if (aAdPlayerEvent instanceof AdPlayerError) {
            Bundle eventExtra = new Bundle();
            eventExtra.putSerializable(AdPlayerEvent.class.getSimpleName(), aAdPlayerEvent);
            mGmfPlayerController.notifyObservers(PlayerEvent.AD_ERROR_PLAYING, eventExtra);
        } else if (aAdPlayerEvent instanceof AdPlayerRequest && !((AdPlayerRequest)aAdPlayerEvent).isAdStarted()) {
            Bundle eventExtra = new Bundle();
            eventExtra.putSerializable(AdPlayerEvent.class.getSimpleName(), aAdPlayerEvent);
            mGmfPlayerController.notifyObservers(PlayerEvent.AD_ERROR_LOADING, eventExtra);
        }

        if (mAdShowController != null) {
            mAdShowController.onAdError();
        }

        // While playback is paused, content is not resumed: the ad player is only hidden and the
        // ad show controller unfrozen, instead of running handleAdFinish.
        if (!mGmfPlayerController.isPausedPlayback()) {
            handleAdFinish();
        } else {
            mGmfPlayerController.hideAdPlayer();
            if (mAdShowController != null) {
                mAdShowController.unfreeze();
            }
        }
	}

	@Override
	public void onAdClicked(AdPlayerEvent aAdPlayerEvent) {
		Timber.d("onAdClicked");

        if (aAdPlayerEvent != null && mAdShowController != null) {
            aAdPlayerEvent.setAdType(mAdShowController.getRequestedRollType());
        }
		Bundle eventExtra = new Bundle();
		eventExtra.putSerializable(AdPlayerEvent.class.getSimpleName(), aAdPlayerEvent);
		mGmfPlayerController.notifyObservers(PlayerEvent.AD_CLICKED, eventExtra);

        if (mAdShowController != null) {
            mAdShowController.onAdClicked();
        }

		// Set so that the pause the ad player may report next is ignored; the click then ends the
		// ad the same way a finish does.
		mAdClicked = true;
		handleAdFinish();
	}

	@Override
	public void onAdSkipped(AdPlayerEvent aAdPlayerEvent) {
		Timber.d("onAdSkipped");

		// The skip notification carries no extras, and the event is not stamped with a roll type.
		mGmfPlayerController.notifyObservers(PlayerEvent.AD_SKIPPED);

        if (mAdShowController != null) {
            mAdShowController.onAdSkipped();
        }
		handleAdFinish();
	}

	/**
	 * Hides the ad player, then shows it again if the ad show controller says another ad is due;
	 * otherwise it unfreezes that controller and returns to content.
	 */
	private void handleAdFinish() {
        Timber.d("handleAdFinish");

		mGmfPlayerController.hideAdPlayer();

		if (mAdShowController == null || !mAdShowController.isTimeForNextAd()){
            if (mAdShowController != null) {
                mAdShowController.unfreeze();
            }
            // Content resumes only when more than 120 of its milliseconds remain; for example, a
            // duration of 60000 and a position of 59950 leave 50, so the content is treated as
            // finished instead.
            if (mGmfPlayerController.getDurationMillis() - mGmfPlayerController.getPositionMillis() > 120) {
                mGmfPlayerController.updateState(PlayerState.STATE_CONTENT_PLAYING);
                mGmfPlayerController.showContentPlayer();
            } else if (mGmfPlayerController.getPlayerState() != PlayerState.STATE_IDLE) {
                mGmfPlayerController.updateState(PlayerState.STATE_IDLE);
                mGmfPlayerController.notifyObservers(PlayerEvent.CONTENT_FINISH_PLAYING);
            }
        } else {
            mGmfPlayerController.showAdPlayer();
        }
	}
}
