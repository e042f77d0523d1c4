/*
 * Drives a video ad placement shown in one ViAdView held through a weak reference, adding view
 * checks to the AdController load and mediation flow. Loading, starting and mediation setup each
 * do nothing when the view has been collected, and release clears the view through the handler. An
 * autoStart flag set by loadAd(boolean) makes the next onAdLoaded start the ad once.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViAdEvent;
import ai.vi.mobileads.api.ViAdPlacement;
import ai.vi.mobileads.api.ViAdView;
import ai.vi.mobileads.api.ViVideoAd;
import ai.vi.mobileads.api.mediation.ViVideoMediationAdapter;

import java.lang.ref.WeakReference;

public class VideoAdController extends AdController implements ViVideoAd {
    private static final String LOG_TAG = VideoAdController.class.getSimpleName();
    private final WeakReference<ViAdView> adViewRef;
    private boolean autoStart;

    public VideoAdController(ViAdPlacement placement, ViAdView viAdView) {
        super(AdType.VIDEO, placement);
        adViewRef = new WeakReference<>(viAdView);
    }

    @Override
    protected final void scheduleMediationLoad(boolean fallback) {
        if(fallback) {
            onAdLoaded();
        }
        ViAdView viAdView = adViewRef.get();
        if(viAdView != null) {
            adapter.setContainer(viAdView);
            super.scheduleMediationLoad(fallback);
        }
    }

    private void clearView() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                ViAdView adView = adViewRef.get();
                if (adView != null) {
                    adView.clear();
                }
            }
        });
    }

    @Override
    public void closeAd() {
        if (state == State.LOADING) {
            loader.cancelRequest();
            state = State.IDLE;
        } else if (adapter != null) {
            adapter.stop();
        } else {
            release();
        }
    }

    @Override
    public void loadAd() {
        ViAdView viAdView = adViewRef.get();
        // Loads only from IDLE with a live view, so a repeat call during a load or after the view
        // is collected does nothing.
        if(state == State.IDLE && viAdView != null) {
            super.loadAd();
        }
    }

    @Override
    public void loadAd(boolean autoStart) {
        this.autoStart = autoStart;
        loadAd();
    }

    @Override
    public final void onAdLoaded() {
        dispatchEvent(ViAdEvent.ViAdEventType.AD_LOADED.toEvent());
        // autoStart is cleared after the start, so later loads without the flag do not start
        // automatically.
        if(autoStart) {
            startAd();
            autoStart = false;
        }
    }

    @Override
    public void pause() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void registerMediatedAdapter(ViVideoMediationAdapter adapter) {
        super.addAdapter((adapter));
    }

    @Override
    protected final void release() {
        super.release();
        clearView();
    }

    @Override
    public void resume() {
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public void setCacheEnable(boolean enableCache) {
        this.autoLoad = enableCache;
    }

    @Override
    public void startAd() {
        // Does nothing unless the ad is ready and both the adapter and the view exist; the view is
        // cleared through the handler before the adapter is asked to start.
        if(isReady()) {
            ViAdView adView = adViewRef.get();
            if (adapter != null && adView != null) {
                clearView();
                adapter.start();
            }
        }
    }

    @Override
    public final void onAllItemsFinished() {
        // Releases this controller, which also queues the view clear, before the base callback
        // runs.
        release();
        super.onAllItemsFinished();
    }
}
