/*
 * Drives one ad placement from loading to display and reports the outcome to app callbacks on the
 * main thread. loadAd moves the shared state from IDLE to LOADING, builds the HTTP request on the
 * AdLoader for the video or interstitial endpoint, and hands it to the loader's ApiClient with an
 * AdRequestCallback. The load callback then wraps the Ad in a MediationAdDisplay or a
 * PlaybackAdPlayer and sets READY. Player events arrive through the AdListener methods; a click, a
 * close or a playback failure calls release, which frees the player and returns to IDLE so the
 * next loadAd can run. Events and errors reach the app through CallbackDispatcher, which posts
 * them to a main-looper Handler.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViAd;
import ai.vi.mobileads.api.ViAdCallback;
import ai.vi.mobileads.api.ViAdError;
import ai.vi.mobileads.api.ViAdEvent;
import ai.vi.mobileads.api.ViAdPlacement;
import ai.vi.mobileads.api.mediation.MediationAdDisplay;
import ai.vi.mobileads.api.mediation.ViMediationAdapter;
import ai.vi.mobileads.device.EventLogger;
import ai.vi.mobileads.device.ViLog;
import ai.vi.mobileads.download.CacheManager;
import ai.vi.mobileads.request.RequestFactory;
import ai.vi.mobileads.http.JsonPair;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class AdController implements AdListener, ViAd {
    private static final String LOG_TAG = AdController.class.getSimpleName();
    protected final ViAdPlacement placement;
    protected final Handler handler;
    protected final AdLoader loader;
    /**
     * Holds strong references to the app's callbacks. The dispatcher keeps only weak ones, so this
     * set is what keeps a registered callback alive until removeCallback.
     */
    protected final Set<ViAdCallback> callbacks = new HashSet<>();
    /**
     * The player built for the last loaded ad; it is null before a load completes and after
     * release.
     */
    protected AdPlayer adapter;
    protected State state = State.IDLE;
    private final CallbackDispatcher dispatcher;
    /**
     * Feeds the autoCache flag that AdRequestCallback passes to the preloader; interstitials cache
     * whatever this holds.
     */
    boolean autoLoad = true;
    /**
     * Mediation adapters handed to each MediationAdDisplay built for a mediated ad, so they must
     * be added before loadAd completes.
     */
    private List<ViMediationAdapter> adapters = new ArrayList<>();
    private AdType adType;

    public AdController(AdType adType,
                        ViAdPlacement placement) {
        this.adType = adType;
        this.placement = placement;
        handler = new Handler(Looper.getMainLooper());
        loader = AdLoader.create(adType);
        dispatcher = new CallbackDispatcher(handler);
    }

    @Override
    public void onAdClicked() {
        ViLog.logInfo("Ad Clicked. PlacementID = " + placement.placementId);
        // release runs before the event is posted, so by the time callbacks see AD_CLICKED the
        // state is already IDLE and the player is freed.
        release();
        dispatchEvent(ViAdEvent.ViAdEventType.AD_CLICKED.toEvent());
    }

    protected final void dispatchEvent(ViAdEvent event) {
        dispatcher.onAdEvent(event);
    }


    public final void addAdapter(ViMediationAdapter viMediationAdapter) {
        adapters.add(viMediationAdapter);
    }

    @Override
    public final void addCallback(ViAdCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("ViAdCallback cannot be null");
        }
        callbacks.add(callback);
        dispatcher.callbacks.add(callback);
    }


    protected final void dispatchError(ViAdError adError) {
        dispatcher.onAdError(adError);
    }


    /**
     * Posts loadAd on the player to the main thread only when the player is a MediationAdDisplay
     * and forLoad is false. loadAd passes false for mediated ads and true for others, so a
     * PlaybackAdPlayer is never asked to load here.
     */
    protected void scheduleMediationLoad(boolean forLoad) {
        if (adapter instanceof MediationAdDisplay && !forLoad) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((MediationAdDisplay) adapter).loadAd();
                }
            });
        }
    }


    @Override
    public final boolean isLoading() {
        return state == State.LOADING;
    }

    @Override
    public final boolean isPaused() {
        // Paused and playing are reported only while DISPLAYING and while a player exists; in any
        // other state both return false without asking the player.
        return state == State.DISPLAYING && adapter != null && adapter.isPaused();
    }

    @Override
    public final boolean isPlaying() {
        return state == State.DISPLAYING && adapter != null && adapter.isPlaying();
    }

    @Override
    public final boolean isReady() {
        return state == State.READY;
    }

    @Override
    public void loadAd() {
        // The unlocked checks are a fast path, and the state is checked again under the lock so
        // two concurrent calls cannot both leave IDLE. A call while READY or DISPLAYING does
        // nothing, so release must run before another load.
        if (state != State.LOADING) {
            if (state == State.IDLE) {
                synchronized (this) {
                    if (state == State.IDLE) {
                        state = State.LOADING;
                        AdLoader.LoadCallback loadCallback = new AdLoader.LoadCallback() {
                            @Override
                            public final void onAdLoaded(Ad ad) {
                                if (ad.isMediated()) {
                                    adapter = new MediationAdDisplay(adType, ad,
                                            AdController.this, adapters);
                                } else {
                                    adapter =
                                            new PlaybackAdPlayer(placement.placementId,
                                                    adType, ad, AdController.this);
                                }
                                state = State.READY;
                                // Worked case: a mediated ad passes false, so the mediation
                                // player's own loadAd is posted; a direct ad passes true and
                                // nothing is scheduled.
                                scheduleMediationLoad(ad.isMediated() ? false : true);
                                ViLog.logInfo("AD loaded for placement: " +
                                        placement.placementId);
                            }

                            @Override
                            public final void onAdFailed(ViAdError viAdError) {
                                // Returning to IDLE lets the app call loadAd again after a failed
                                // load.
                                state = State.IDLE;
                                dispatchError(viAdError);
                                ViLog.logInfo("Failed to load AD for placement: " +
                                        placement.placementId);
                            }
                        };
                        AdLoader adLoader = loader;
                        ViAdPlacement adPlacement = placement;
                        // Interstitials always cache; other types follow autoLoad, which starts as
                        // true.
                        boolean isAutoCache = autoLoad || adType ==
                                AdType.INTERSTITIAL;
                        if (adPlacement == null) {
                            // Thrown inside the lock but outside the try, so it reaches the caller
                            // of loadAd instead of the load callback.
                            throw new IllegalArgumentException("Placement or callback is null");
                        }
                        try {

                            // Only VIDEO and INTERSTITIAL loaders get a fresh request. For any
                            // other type the request field keeps what it already held, which for a
                            // new loader is null and leads to the failure branch below.
                            if (adLoader.adType == AdType.VIDEO) {
                                if (adPlacement == null) {
                                    throw new IllegalArgumentException("ViAdPlacement cannot be null");
                                }

                                adLoader.request = RequestFactory
                                        .createAdRequest(adPlacement,
                                                "https://appserver.example/api/v1/ads/sdk/video");
                            } else if (adLoader.adType == AdType.INTERSTITIAL) {
                                if (adPlacement == null) {
                                    throw new IllegalArgumentException("ViAdPlacement cannot be null");
                                }
                                adLoader.request = RequestFactory
                                        .createAdRequest(adPlacement,
                                                "https://appserver.example/api/v1/ads/sdk/interstitial");
                            }
                            if (adLoader.request == null) {
                                // Logged with an empty JsonPair and a response time of 0 because
                                // no request was sent.
                                EventLogger.logAdLoadError(adLoader.adType,
                                        new JsonPair(null, null), 0);
                                loadCallback.onAdFailed(new ViAdError(ViAdError.ViAdErrorType.AD_LOADING_ERROR, "Network error"));
                            } else {
                                // a request body that cannot be rendered ends the load here
                                adLoader.request.parseBody().toString(4);
                                // The shared preloader's cache directory is where
                                // AdRequestCallback downloads non-mediated creatives.
                                CacheManager preloader = AdSdk.getInstance().preloader;
                                adLoader.responseHandler.send(adLoader.request,
                                        new AdRequestCallback(adLoader,
                                                adPlacement, loadCallback,
                                                preloader, isAutoCache));
                            }
                        } catch (Throwable throwable) {
                            // Any exception or error from building, rendering or sending the
                            // request becomes a loading error whose message is the throwable's
                            // toString, and onAdFailed returns the state to IDLE.
                            loadCallback.onAdFailed(new ViAdError(ViAdError.ViAdErrorType.AD_LOADING_ERROR, String.valueOf(throwable)));
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onAdClosed() {
        ViLog.logInfo("Ad Closed. PlacementID = " + placement.placementId);
        release();
        dispatchEvent(ViAdEvent.ViAdEventType.AD_CLOSE.toEvent());
    }


    /**
     * A second call finds no player and only resets the state to IDLE.
     */
    protected void release() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        state = State.IDLE;
    }

    @Override
    public final void removeCallback(ViAdCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("ViAdCallback cannot be null");
        }
        callbacks.remove(callback);
        dispatcher.callbacks.remove(callback);
    }


    @Override
    public void startAd() {
    }


    @Override
    public final void onAdStarted() {
        // DISPLAYING is the state that isPlaying and isPaused require.
        state = State.DISPLAYING;
        ViLog.logInfo("Ad Started. PlacementID = " + placement.placementId);
        dispatchEvent(ViAdEvent.ViAdEventType.AD_STARTED.toEvent());
    }

    @Override
    public void onAllItemsFinished() {
        ViLog.logInfo("Ad Complete. PlacementID = " + placement.placementId);
        // Unlike a close or a click, completion leaves the player and the state untouched.
        dispatchEvent(ViAdEvent.ViAdEventType.AD_COMPLETED.toEvent());
    }


    @Override
    public final void onAdPaused() {
        ViLog.logInfo("Ad Pause. PlacementID = " + placement.placementId);
        dispatchEvent(ViAdEvent.ViAdEventType.AD_PAUSED.toEvent());
    }


    @Override
    public final void onAdResumed() {
        ViLog.logInfo("Ad Resume. PlacementID = " + placement.placementId);
        dispatchEvent(ViAdEvent.ViAdEventType.AD_RESUMED.toEvent());
    }


    @Override
    public void onAdFailed() {
        ViLog.logInfo("Ad Error. PlacementID = " + placement.placementId);
        // The player is freed before the error is posted, and every playback failure reaches the
        // app with the same message.
        release();
        dispatchError(new ViAdError(ViAdError.ViAdErrorType.AD_PLAYBACK_ERROR, "Unsupported adItem format"));
    }

    protected enum State {
        IDLE,
        LOADING,
        READY,
        DISPLAYING
    }


    /**
     * Fans events and errors out to weakly held callbacks by posting a Runnable to the main-looper
     * Handler. Callbacks therefore run on the main thread after the caller returns, and they see
     * the callback set as it is when the Runnable runs.
     */
    final static class CallbackDispatcher implements ViAdCallback {
        final Set<ViAdCallback> callbacks;
        private final Handler handler;


        public CallbackDispatcher(Handler handler) {
            callbacks = Collections.newSetFromMap(new WeakHashMap<ViAdCallback, Boolean>());
            this.handler = handler;
        }


        @Override
        public final void onAdError(final ViAdError error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ViAdCallback callback : callbacks) {
                        callback.onAdError(error);
                    }
                }
            });
        }

        @Override
        public final void onAdEvent(final ViAdEvent event) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ViAdCallback callback : callbacks) {
                        callback.onAdEvent(event);
                    }
                }
            });
        }
    }
}
