/*
 * Bridges IMA SDK callbacks to the app's AdPlayerObserver set and retries failed ad loads. When
 * the ads manager arrives it is stored, this object is attached as its error and event listener,
 * and it is initialised; the LOADED event then starts it. Failures of type LOAD replay the last
 * request through the controller until the counter runs out, and observers then get a failed
 * AdPlayerRequest; other failures reach them as AdPlayerError. Retries only happen if
 * setLastRequest has been called before the load, and COMPLETED clears both the request and the
 * counter.
 */
package com.obbelio.androidapp.ui.player.gmf.ima;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerError;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerEvent;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerObserver;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerRequest;
import com.obbelio.androidapp.ui.player.controller.local.ads.NativeImaAdPlayerController;

import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public final class ImaAdListener  implements AdErrorEvent.AdErrorListener,AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {


    private AdsRequest mLastRequest;

    /**
     * Counts load attempts for mLastRequest: setLastRequest sets it to 1, each LOAD error raises
     * it, and COMPLETED clears it to 0.
     */
    private int mRepetitions;


    private final static int REPETITION_ATTEMPTS = 10;
    private final NativeImaAdPlayerController mImaAdPlayerController;
    private AdsManager mImaAdsManager;
    /**
     * Because this is a set, registering the same observer twice notifies it only once, and the
     * order of notification is not defined.
     */
    private final Set<AdPlayerObserver> mObservers = new HashSet<>();


    public ImaAdListener(NativeImaAdPlayerController aImaAdPlayerController) {
        mImaAdPlayerController = aImaAdPlayerController;
    }

    public void registerObserver(AdPlayerObserver aObserver){
        mObservers.add(aObserver);
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {

        Timber.w("AdErrorEvent(%s, %s): %s",
                adErrorEvent.getError().getErrorType(),
                adErrorEvent.getError().getErrorCode(),
                adErrorEvent.getError().getMessage());



        // The post-increment runs only for LOAD errors and before the null check, so it counts
        // even when no request is stored. Starting from 1, the checks pass at 1 through 9, giving
        // nine restarts; the tenth check sees 10, fails, and leaves the counter at 11.
        if (adErrorEvent.getError().getErrorType() == AdError.AdErrorType.LOAD && mRepetitions++ < REPETITION_ATTEMPTS && mLastRequest != null) {
            mImaAdPlayerController.restartAdPlayer(mLastRequest);
        } else {
            AdPlayerEvent adPlayerEvent;

            // Only the first failure past the limit, with the counter at exactly 11, reports a
            // failed AdPlayerRequest with 10 attempts; later failures push the counter higher and
            // fall through to AdPlayerError.
            if (mRepetitions == REPETITION_ATTEMPTS + 1) {
                adPlayerEvent = new AdPlayerRequest(mImaAdPlayerController.getSdkType().name(), mLastRequest != null ? mLastRequest.getAdTagUrl() : null, REPETITION_ATTEMPTS, false);
            } else {
                AdError adError = adErrorEvent.getError();
                adPlayerEvent = new AdPlayerError(mImaAdPlayerController.getSdkType().name(), mLastRequest != null ? mLastRequest.getAdTagUrl() : null, String.valueOf(adError.getErrorCode().getErrorNumber()), adError.getErrorType().name(), adError.getMessage());
            }

            for (AdPlayerObserver observer : mObservers) {
                observer.onAdError(adPlayerEvent);
            }
        }
    }

    @Override
    public void onAdEvent(AdEvent event) {
        Timber.d("onAdEvent: %s", event.getType());

        switch (event.getType()) {
            case LOADED:
                // The manager stays null until onAdsManagerLoaded or setImaAdsManager supplies
                // one, but observers are still told of the load.
                if (mImaAdsManager != null) {
                    mImaAdsManager.start();
                    Timber.d("Loaded Ad: " + mImaAdsManager.getCurrentAd());
                }

                // Reports the number of attempts: a counter of 3 gives 2, and a counter of 0 or 1
                // gives 1.
                AdPlayerEvent adPlayerEvent = new AdPlayerRequest(mImaAdPlayerController.getSdkType().name(), mLastRequest != null ? mLastRequest.getAdTagUrl() : null, mRepetitions > 1 ? mRepetitions - 1 : 1, true);


                for (AdPlayerObserver observer : mObservers) {
                    observer.onAdLoaded(adPlayerEvent);
                }
                break;
            case STARTED:
                for (AdPlayerObserver observer : mObservers) {
                    observer.onAdStarted();
                }
                break;
            case PAUSED:
                for (AdPlayerObserver observer : mObservers) {
                    observer.onAdPaused();
                }
                break;
            case COMPLETED:
                // Clearing both ends the retry cycle, so a later LOAD error cannot restart the
                // player until setLastRequest is called again.
                mRepetitions = 0;
                mLastRequest = null;
                for (AdPlayerObserver observer : mObservers) {
                    observer.onAdFinish();
                }
                break;
            case SKIPPED:
                for (AdPlayerObserver observer : mObservers) {
                    observer.onAdSkipped();
                }
                break;
            case CLICKED:
                for (AdPlayerObserver observer : mObservers) {
                    observer.onAdClicked();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        Timber.d("onAdsManagerLoaded");

        // Obtain a reference to the AdsManager.
        mImaAdsManager = adsManagerLoadedEvent.getAdsManager();

        // Set up a listener to be triggered by ad events.
        mImaAdsManager.addAdErrorListener(this);
        // Listeners are attached before init so that events raised during initialisation,
        // including LOADED, reach this object.
        mImaAdsManager.addAdEventListener(this);

        mImaAdsManager.init();

    }

    public void setLastRequest(AdsRequest aLastRequest) {

        // Starts a fresh cycle at 1, which the first retry check in onAdError expects.
        mRepetitions = 1;
        mLastRequest = aLastRequest;
    }

    public AdsManager getImaAdsManager() {
        return mImaAdsManager;
    }

    public void setImaAdsManager(AdsManager aAdsManager) {
        mImaAdsManager = aAdsManager;
    }


}
