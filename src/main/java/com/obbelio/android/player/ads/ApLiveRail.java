/*
 * Loads and plays one ad at a time in a LiveRail AdView added to the host's container. prepareAd
 * builds a new view and fills a request map from the stored settings, the movie and the break
 * type. It then registers the VPAID listeners and starts loading, and show starts playback. VPAID
 * events become listener calls: AdLoaded calls adReady, AdVideoStart adStarted, AdImpression
 * adImpression plus a play report, AdClickThru adClicked, AdError adFetchFailed, and AdStopped
 * adFinished unless stop was called first.
 */
package com.obbelio.android.player.ads;

import android.view.ViewGroup;

import com.liverail.library.AdView;
import com.liverail.library.events.VPAIDAdErrorEvent;
import com.liverail.library.events.VPAIDEvent;
import com.liverail.library.events.VPAIDEventListener;
import com.obbelio.android.dataObjects.MovieItem;

import java.util.HashMap;
import java.util.Map;

import static com.obbelio.androidapp.chatlibrary.utils.LogWrap.LOGD;
import static com.obbelio.androidapp.chatlibrary.utils.LogWrap.LOGW;

/**
 * Ad provider backed by the LiveRail VPAID ad view.
 */
class ApLiveRail extends AdProvider {

    /**
     * Keys of the parameter map handed to AdView.initAd; CONTENT_TYPE_VIDEO is the fixed value
     * sent under CONTENT_TYPE_KEY.
     */
    private static final String PUBLISHER_ID_KEY = "LR_PUBLISHER_ID",
            SKIN_MESSAGE_KEY = "LR_LAYOUT_SKIN_MESSAGE",
            CONTENT_TYPE_KEY = "LR_CONTENT",
            CONTENT_TYPE_VIDEO = "6",
            VERTICAL_KEY = "LR_VERTICALS",
            VIDEO_ID_KEY = "LR_VIDEO_ID",
            TITLE_KEY = "LR_TITLE",
            VIDEO_DURATION_KEY = "LR_VIDEO_DURATION",
            VIDEO_POSITION_KEY = "LR_VIDEO_POSITION",
            AUTOPLAY_KEY = "LR_AUTOPLAY";

    private final static String LOG_TAG = ApLiveRail.class.getSimpleName();
    /**
     * Set by stop and cleared by prepareAd; while it is set, the AdStopped event is ignored.
     */
    private boolean forceStoped;

    /**
     * Created once per instance and registered on each new AdView that prepareAd builds.
     */
    private final VPAIDEventListener onAdLoaded, onAdStopped, onAdError, onAdStarted, onAdVideoStart, onAdImpresion, onAdClickThru;

    private String publishedId, message, verticals;

    private AdView adView;
    private ViewGroup container;


    /**
     * These three values become the publisher id, skin message and verticals sent with every ad
     * request. AdManagerInterval passes the prerollcall, midrollcall and postrollcall settings in
     * that order.
     */
    public ApLiveRail(String pPublisherId, String pMessage, String pVerticals)
    {
        this.onAdLoaded = new VPAIDEventListener() {
            @Override
            public void onEvent(VPAIDEvent pEvent) {
                initComplete();
            }
        };

        this.onAdStopped = new VPAIDEventListener() {
            @Override
            public void onEvent(final VPAIDEvent pEvent)
            {
                adEnd();
            }
        };

        this.onAdError = new VPAIDEventListener() {
            @Override
            public void onEvent(final VPAIDEvent pEvent)
            {
                if (pEvent instanceof VPAIDAdErrorEvent) {
                    LOGW(LOG_TAG, "AP:LR:onAdError " + ((VPAIDAdErrorEvent) pEvent).getMessage());
                }
                // Any ad error, before or after the ad shows, goes to adFetchFailed, and AdPlayer
                // then ends the whole break as failed.
                listener.adFetchFailed(ApLiveRail.this);
            }
        };

        this.onAdStarted = new VPAIDEventListener() {
            @Override
            public void onEvent(final VPAIDEvent pEvent)
            {
            // Only logged; the listener learns that the ad started from AdVideoStart, not from
            // AdStarted.
            LOGD(LOG_TAG, "onAdStarted");
            }
        };

        this.onAdVideoStart = new VPAIDEventListener() {
            @Override
            public void onEvent(final VPAIDEvent pEvent)
            {
                LOGD(LOG_TAG, "onAdVideoStart");
                listener.adStarted(ApLiveRail.this);
            }
        };

        this.onAdImpresion = new VPAIDEventListener() {
            @Override
            public void onEvent(final VPAIDEvent pEvent)
            {
                ApLiveRail.this.adImpression();
            }
        };

        this.onAdClickThru = new VPAIDEventListener() {
            @Override
            public void onEvent(final VPAIDEvent pEvent)
            {
               listener.adClicked(ApLiveRail.this);
            }
        };

        this.publishedId = pPublisherId;
        this.message = pMessage;
        this.verticals = pVerticals;
    }


    @Override
    public void prepareAd(AdType commercialType) {
        // Needs a listener set beforehand; it supplies the container, the activity, the autoplay
        // flag and the movie details.
        forceStoped = false;

        try
        {
            container = listener.getContainingView();
            adView =  new AdView(listener.getParentActivity());

            adView.setDebug(false);

            final ViewGroup.LayoutParams adViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // The view fills the container and is added before loading, so show only has to bring
            // it to the front.
            container.addView(adView, adViewLayoutParams);

            Map<String, String> lParams = new HashMap<String, String>();
            lParams.put(PUBLISHER_ID_KEY, publishedId);
            lParams.put(SKIN_MESSAGE_KEY, message);
            lParams.put(CONTENT_TYPE_KEY, CONTENT_TYPE_VIDEO);
            lParams.put(VERTICAL_KEY, verticals);
            lParams.put(AUTOPLAY_KEY, listener.isAutoplayVideo() ? "1" : "0");

            MovieItem movieInfo = listener.getCurrentMovieInfo();

            // Title and id are sent only when the movie has them.
            if(movieInfo!=null)
            {
                if(movieInfo.getTitle()!=null)
                {
                    lParams.put(TITLE_KEY, movieInfo.getTitle());
                }
                if(movieInfo.getId()!=null)
                {
                lParams.put(VIDEO_ID_KEY, movieInfo.getId());
                }

            }
            // Example: PREROLL sends neither duration nor position. MIDROLL sends the duration and
            // the current position. POSTROLL sends the duration and a fixed position value.
            if(!commercialType.equals(AdType.PREROLL))
            {
                lParams.put(VIDEO_DURATION_KEY, String.valueOf(listener.getVideoDuration()));
            }
            if(commercialType.equals(AdType.MIDROLL))
            {
                lParams.put(VIDEO_POSITION_KEY, String.valueOf(listener.getCurrentVideoPosition()));
            }
            if(commercialType.equals(AdType.POSTROLL))
            {
                lParams.put(VIDEO_POSITION_KEY, "100%25");
            }

            // Listeners are attached before initAd starts loading.
            adView.addEventListener("AdLoaded", onAdLoaded);
            adView.addEventListener("AdStarted", onAdStarted);
            adView.addEventListener("AdStopped", onAdStopped);
            adView.addEventListener("AdVideoStart", onAdVideoStart);
            adView.addEventListener("AdError", onAdError);
            adView.addEventListener("AdImpression", onAdImpresion);
            adView.addEventListener("AdClickThru", onAdClickThru);
            adView.initAd(lParams);
        }catch (Exception e) {
            listener.adFetchFailed(ApLiveRail.this);
        }
    }

    @Override
    public void show() {
        // Does nothing after stop or after the ad ended, since both clear adView.
        if (adView != null) {
            container.bringChildToFront(adView);
            adView.startAd();
        }
    }

    @Override
    public void stop() {
        // forceStoped is reset when the next ad is prepared. Until then, AdStopped no longer
        // reports adFinished for this instance.
        forceStoped = true;
        // The view is removed only if a container was recorded. adView is cleared either way, so
        // later show and stop calls do nothing.
        if (adView!=null)  {
            adView.stopAd();
            if(container != null)
                container.removeView(adView);
        }
        adView = null;
    }


    /**
     * When ad manager is ready to display ad.
     */
    private void initComplete() {
        listener.adReady(this);
    }


    /**
     * When ad manager is sure that ad is impressed.
     */
    private void adImpression() {
        listener.adImpression(this);
        reportAdPlay();
    }


    /**
     * When ad is over and can be removed.
     */
    private void adEnd() {
        // After a forced stop nothing is reported, so AdPlayer neither counts the stopped ad nor
        // fetches another.
        if (!forceStoped) {
            if(container != null)
                container.removeView(adView);
            listener.adFinished(this);
            adView = null;
        }
    }

}
