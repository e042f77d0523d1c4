/*
 * Receives IMA loader errors, loaded ads managers and ad events, retries failed loads and forwards
 * each outcome to the registered observers as AdPlayerEvent objects. onAdsManagerLoaded stores the
 * manager and registers this listener on it, and its LOADED event then starts the ads.
 * mRepetitions counts request attempts: setLastRequest sets it to 1, each LOAD error raises it and
 * has the controller re-send mLastRequest until the limit, and COMPLETED resets it together with
 * the stored request.
 */
package com.obbelio.androidapp.ui.player.controller.ad.ima;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerError;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerEvent;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerObserver;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerRequest;

import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

final class NativeImaAdPlayerListener implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener
{
    /**
     * Limit on total requests: the first plus up to 9 re-sends, as traced in onAdError.
     */
    private static final int REPETITION_ATTEMPTS = 10;

    private int mRepetitions;
    /**
     * Latest error since the last LOADED; interruptRepetitions uses it to tell a pending failure
     * from a loaded ad.
     */
    private AdErrorEvent mLastErrorEvent;

    private AdsRequest mLastRequest;

    /**
     * A set, so an observer equal to one already registered is added only once, and notification
     * order is not defined.
     */
    private final Set<AdPlayerObserver> mObservers = new HashSet<>();
    private AdsManager mImaAdsManager;
    private final NativeImaAdPlayerController mImaAdPlayerController;

    NativeImaAdPlayerListener(NativeImaAdPlayerController aImaAdPlayerController){
        mImaAdPlayerController = aImaAdPlayerController;
    }

    public void registerObserver(AdPlayerObserver aObserver){
        mObservers.add(aObserver);
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent){
        Timber.d("AdErrorEvent(%s, %s): %s",adErrorEvent.getError().getErrorType(),
                adErrorEvent.getError().getErrorCode(),
                adErrorEvent.getError().getMessage());

        mLastErrorEvent = adErrorEvent;

        // The post-increment runs only for LOAD errors. Starting from 1, errors at counts 1 to 9
        // re-send the request; the error at count 10 fails the check and leaves the count at 11.
        if(adErrorEvent.getError().getErrorType() == AdError.AdErrorType.LOAD &&
                mRepetitions++ < REPETITION_ATTEMPTS &&
                mLastRequest != null)
        {
            mImaAdPlayerController.restartAdPlayer(mLastRequest);
        }
        else
        {
            AdPlayerEvent adPlayerEvent;
            // Exactly 11 only on the error that uses up the retries, which is reported as a failed
            // request of 10 attempts; any other failure is reported with IMA's code, type and
            // message.
            if(mRepetitions == REPETITION_ATTEMPTS + 1)
            {
                adPlayerEvent = new AdPlayerRequest(mImaAdPlayerController.getSdkType(), mLastRequest != null ? mLastRequest.getAdTagUrl() : null,REPETITION_ATTEMPTS,false);
            }
            else
            {
                final AdError adError = adErrorEvent.getError();
                adPlayerEvent = new AdPlayerError(mImaAdPlayerController.getSdkType(),
                        mLastRequest != null ? mLastRequest.getAdTagUrl() : null,
                        String.valueOf(adError.getErrorCode().getErrorNumber()),
                        adError.getErrorType().name(),
                        adError.getMessage());
            }

            for (AdPlayerObserver observer : mObservers)
            {
                observer.onAdError(adPlayerEvent);
            }
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent)
    {
        Timber.d("onAdEvent: %s", adEvent.getType());

        AdPlayerEvent lAdPlayerEvent;

        switch (adEvent.getType())
        {
            case LOADED:
                // start playing ads from ad manager
                if (mImaAdsManager != null)
                {
                    mImaAdsManager.start();
                    Timber.d("Loaded Ad: " + mImaAdsManager.getCurrentAd());
                }

                lAdPlayerEvent = new AdPlayerRequest(mImaAdPlayerController.getSdkType(),
                        mLastRequest != null ? mLastRequest.getAdTagUrl() : null,
                        mRepetitions > 1 ? mRepetitions - 1 : 1,
                        true);
                mLastErrorEvent = null;

                for (AdPlayerObserver observer : mObservers)
                {
                    observer.onAdLoaded(lAdPlayerEvent);
                }

                break;

            case STARTED:
                lAdPlayerEvent = new AdPlayerEvent(mImaAdPlayerController.getSdkType(),
                        mLastRequest != null ? mLastRequest.getAdTagUrl() : null);


                for (AdPlayerObserver observer : mObservers)
                {
                    observer.onAdStarted(lAdPlayerEvent);
                }
                break;

            case PAUSED:
                lAdPlayerEvent = new AdPlayerEvent(mImaAdPlayerController.getSdkType(),
                        mLastRequest != null ? mLastRequest.getAdTagUrl() : null);

                for (AdPlayerObserver observer : mObservers)
                {
                    observer.onAdPaused(lAdPlayerEvent);
                }
                break;

            case COMPLETED:
                // Cleared after the event is built, so later errors cannot reissue this request.
                lAdPlayerEvent = new AdPlayerEvent(mImaAdPlayerController.getSdkType(),
                        mLastRequest != null ? mLastRequest.getAdTagUrl() : null);
                mRepetitions = 0;
                mLastRequest = null;

                for (AdPlayerObserver observer : mObservers)
                {
                    observer.onAdFinish(lAdPlayerEvent);
                }
                break;

            case SKIPPED:
                lAdPlayerEvent = new AdPlayerEvent(mImaAdPlayerController.getSdkType(),
                        mLastRequest != null ? mLastRequest.getAdTagUrl() : null);

                for (AdPlayerObserver observer : mObservers)
                {
                    observer.onAdSkipped(lAdPlayerEvent);
                }
                break;

            case CLICKED:
                lAdPlayerEvent = new AdPlayerEvent(mImaAdPlayerController.getSdkType(),
                        mLastRequest != null ? mLastRequest.getAdTagUrl() : null);

                for (AdPlayerObserver observer : mObservers)
                {
                    observer.onAdClicked(lAdPlayerEvent);
                }
                break;
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent)
    {
        Timber.d("onAdsManagerLoaded");
        // Ad initialization
        mImaAdsManager = adsManagerLoadedEvent.getAdsManager();
        // Events from this manager, including the LOADED that triggers start(), come back to
        // onAdEvent and onAdError here.
        mImaAdsManager.addAdErrorListener(this);
        mImaAdsManager.addAdEventListener(this);
        mImaAdsManager.init();
    }

    void setLastRequest(AdsRequest aAdsRequest)
    {
        // A fresh request counts as the first attempt.
        mRepetitions = 1;
        mLastRequest = aAdsRequest;
    }

    AdsManager getImaAdsManager()
    {
        return mImaAdsManager;
    }

    void setImaAdsManager(AdsManager aImaAdsManager)
    {
        mImaAdsManager = aImaAdsManager;
    }

    void interruptRepetitions()
    {
        // Reports a failed request only if an error arrived since the last LOADED and no ad is
        // current, with the attempts made so far; pauseAdPlayer calls this just before releasing.
        if(mLastErrorEvent != null && (mImaAdsManager == null || mImaAdsManager.getCurrentAd() == null))
        {
            AdPlayerEvent adPlayerEvent = new AdPlayerRequest(mImaAdPlayerController.getSdkType(), mLastRequest != null ? mLastRequest.getAdTagUrl() : null,mRepetitions,false);
            for (AdPlayerObserver observer : mObservers)
            {
                observer.onAdError(adPlayerEvent);
            }
        }
    }
}
