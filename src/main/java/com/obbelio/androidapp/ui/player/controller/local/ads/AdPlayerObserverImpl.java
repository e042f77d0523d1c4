/*
 * Turns ad player callbacks into state changes and observer events on the GMF player controller,
 * and passes each outcome on to the ad show controller. Most callbacks attach the requested roll
 * type's tracking value, or "Not Set", to a Bundle keyed by a class's simple name. Finish, error,
 * click and skip all end in handleAdFinish. That method hides the ad player and then either shows
 * it again for the next due ad, or unfreezes ads and either resumes or ends the content. A click
 * flag shared between onAdClicked and onAdPaused keeps the next pause after a click from being
 * reported.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads;

import android.os.Bundle;

import com.obbelio.android.common.utils.VideoUtils;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import timber.log.Timber;

public class AdPlayerObserverImpl implements AdPlayerObserver {

    private final GmfPlayerController mGmfPlayerController;
    private final AdShowController mAdShowController;

    /**
     * Set by onAdClicked and cleared by the next onAdPaused, which then skips its state change and
     * notification; it stays set until a pause arrives.
     */
    private boolean mAdClicked;

    public AdPlayerObserverImpl(final GmfPlayerController aGmfPlayerController, final AdShowController aAdShowController) {
        mGmfPlayerController = aGmfPlayerController;
        mAdShowController = aAdShowController;
    }

    @Override
    public void onAdLoaded(final AdPlayerEvent aAdPlayerEvent) {
        Timber.d("adLoaded");
        if(null != aAdPlayerEvent) {
            // Stamps the event with the requested roll type's tracking value, or "Not Set" when
            // the show controller or its roll type is null; a null event skips this step but is
            // still put into the Bundle below.
            aAdPlayerEvent.setAdType(null != mAdShowController && null != mAdShowController.getRequestedRollType() ? mAdShowController.getRequestedRollType().trackingValue : "Not Set");
        }

        Bundle extraData = new Bundle();
        extraData.putSerializable(AdPlayerEvent.class.getSimpleName(), aAdPlayerEvent);
        mGmfPlayerController.notifyObservers(PlayerEvent.AD_FINISH_LOADING, extraData);
    }

    @Override
    public void onAdStarted() {
        Timber.d("onAdStarted");

        Bundle extraData = new Bundle();
        extraData.putString(VideoUtils.AdRollType.class.getSimpleName(), null != mAdShowController && null != mAdShowController.getRequestedRollType() ? mAdShowController.getRequestedRollType().trackingValue : "Not Set");

        // The state is changed before observers are told that the ad started.
        mGmfPlayerController.updateState(PlayerState.STATE_AD_PLAYING);
        mGmfPlayerController.notifyObservers(PlayerEvent.AD_START_PLAYING, extraData);

    }

    @Override
    public void onAdPaused() {
        Timber.d("onAdPaused");

        // A pause that follows a click is swallowed once: no state change and no event, and the
        // flag is reset so later pauses are reported normally.
        if(!mAdClicked) {
            mGmfPlayerController.updateState(PlayerState.STATE_AD_PAUSED);
            mGmfPlayerController.notifyObservers(PlayerEvent.AD_PAUSE_PLAYING);
        } else {
            mAdClicked = false;
        }
    }

    @Override
    public void onAdFinish() {
        Timber.d("onAdFinish");

        Bundle extraData = new Bundle();
        extraData.putString(VideoUtils.AdRollType.class.getSimpleName(), null != mAdShowController && null != mAdShowController.getRequestedRollType() ? mAdShowController.getRequestedRollType().trackingValue : "Not Set");
        // Observers hear about the finish first, then the show controller; only after both does
        // handleAdFinish ask whether another ad is due.
        mGmfPlayerController.notifyObservers(PlayerEvent.AD_FINISH_PLAYING, extraData);

        if(null != mAdShowController) {
            mAdShowController.onAdFinish();
        }

        handleAdFinish();

    }

    @Override
    public void onAdError(final AdPlayerEvent aAdPlayerEvent) {
        Timber.d("onAdError: %s", aAdPlayerEvent);

        if(null != aAdPlayerEvent) {
            aAdPlayerEvent.setAdType(null != mAdShowController && null != mAdShowController.getRequestedRollType() ? mAdShowController.getRequestedRollType().trackingValue : "Not Set");
        }

        // Errors are split by event type: AdPlayerError reports a playback error, and
        // AdPlayerRequest reports a loading error only if the ad never started. Any other type,
        // including null, notifies nothing, yet the show controller and handleAdFinish still run
        // below.
        if(aAdPlayerEvent instanceof AdPlayerError) {
            Bundle extraData = new Bundle();
            extraData.putSerializable(AdPlayerEvent.class.getSimpleName(), aAdPlayerEvent);
            mGmfPlayerController.notifyObservers(PlayerEvent.AD_ERROR_PLAYING, extraData);
        } else if(aAdPlayerEvent instanceof AdPlayerRequest) {
            AdPlayerRequest playerRequest = (AdPlayerRequest) aAdPlayerEvent;
            if(!playerRequest.isAdStarted()) {
                Bundle extraData = new Bundle();
                extraData.putSerializable(AdPlayerEvent.class.getSimpleName(), aAdPlayerEvent);
                mGmfPlayerController.notifyObservers(PlayerEvent.AD_ERROR_LOADING, extraData);
            }

        }

        if(null != mAdShowController) {
            mAdShowController.onAdError();
        }

        handleAdFinish();
    }

    @Override
    public void onAdClicked() {
        Timber.d("onAdClicked");

        Bundle extraData = new Bundle();
        extraData.putString(VideoUtils.AdRollType.class.getSimpleName(), null != mAdShowController && null != mAdShowController.getRequestedRollType() ? mAdShowController.getRequestedRollType().trackingValue : "Not Set");

        mGmfPlayerController.notifyObservers(PlayerEvent.AD_CLICKED, extraData);

        if(null != mAdShowController) {
            mAdShowController.onAdClicked();
        }

        // Set after the click is forwarded, so the next onAdPaused call is ignored once.
        mAdClicked = true;

        handleAdFinish();
    }

    @Override
    public void onAdSkipped() {
        Timber.d("onAdSkipped");

        mGmfPlayerController.notifyObservers(PlayerEvent.AD_SKIPPED);

        if(null != mAdShowController) {
            mAdShowController.onAdSkipped();
        }

        handleAdFinish();
    }

    private void handleAdFinish() {
        Timber.d("handleAdFinish");

        // The ad player is hidden first; when another ad is due it is shown again at once and the
        // content player is not shown.
        mGmfPlayerController.hideAdPlayer();

        if(null != mAdShowController && mAdShowController.isTimeForNextAd()) {
            mGmfPlayerController.showAdPlayer();
        } else {

            // Ads are unfrozen only when no further ad is due.
            if(null != mAdShowController) {
                mAdShowController.unfreeze();
            }

            // resume content unless it is within 120 ms of its end
            if(mGmfPlayerController.getDurationMillis() - mGmfPlayerController.getPositionMillis() > 120) {
                mGmfPlayerController.showContentPlayer();
            } else if(mGmfPlayerController.getPlayerState() != PlayerState.STATE_IDLE){
                mGmfPlayerController.updateState(PlayerState.STATE_IDLE);
                mGmfPlayerController.notifyObservers(PlayerEvent.CONTENT_FINISH_PLAYING);
            }
        }
    }
}
