/*
 * Runs a VPAID creative inside a WebView and turns its events into SDK playback and tracking
 * calls. attachView loads a host page that pulls in the creative's script and reports each
 * subscribed VPAID event to the JavaScript bridge. The bridge posts these events to the main
 * thread, where handleVpaidEvent updates MoatAdTracker and calls the listener hooks of AbstractAd,
 * while callAd drives the creative in the other direction. stopped ends event handling for this
 * play; released also blocks attaching and drops the WebView.
 */
package ai.vi.mobileads.video;

import ai.vi.mobileads.api.ViAdView;
import ai.vi.mobileads.core.AbstractAd;
import ai.vi.mobileads.core.AdItem;
import ai.vi.mobileads.core.AdType;
import ai.vi.mobileads.core.TrackingEvent;
import ai.vi.mobileads.device.ViLog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import java.util.List;

import org.json.JSONObject;

/**
 * Plays a VPAID ad item: the creative's script runs in a ConfiguredWebView, and the VPAID events
 * it fires are passed to the tracking urls and Moat (MoatAdTracker) and to the playback listeners.
 */
public class VpaidPlayer extends AbstractAd {
    static final String LOG_TAG = VpaidPlayer.class.getSimpleName();
    /**
     * The same name registers the bridge on the WebView and is called by the host page's report
     * function, so the two must match.
     */
    private static final String BRIDGE = "viVpaidBridge";
    /**
     * Loads the creative, subscribes to its VPAID events and inits it; the events are passed to
     * the bridge. %1$s is the creative url and %2$s the ad parameters, both as JSON strings.
     */
    private static final String HOST_PAGE = "<html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<style>body{margin:0;background:#000}#slot,#video{position:absolute;width:100%%;height:100%%}</style>"
            + "</head><body><video id=\"video\" playsinline></video><div id=\"slot\"></div><script>"
            + "function report(n,a){" + BRIDGE + ".onVpaidEvent(n,a==null?'':String(a));}"
            + "var s=document.createElement('script');s.src=%1$s;"
            + "s.onerror=function(){report('AdError','creative not loaded');};"
            + "s.onload=function(){try{var ad=window.getVPAIDAd();window.vpaidAd=ad;"
            + "['AdLoaded','AdStarted','AdStopped','AdSkipped','AdUserClose','AdImpression','AdVideoStart',"
            + "'AdVideoFirstQuartile','AdVideoMidpoint','AdVideoThirdQuartile','AdVideoComplete','AdClickThru',"
            + "'AdPaused','AdPlaying','AdVolumeChange','AdError'].forEach(function(n){ad.subscribe(function(a,b,c){"
            + "if(n=='AdLoaded'){report('AdDuration',ad.getAdDuration());}"
            + "report(n,n=='AdClickThru'?(c?a:''):n=='AdVolumeChange'?ad.getAdVolume():a);},n);});"
            + "ad.initAd(innerWidth,innerHeight,'normal',-1,{AdParameters:%2$s},"
            + "{slot:document.getElementById('slot'),videoSlot:document.getElementById('video'),videoSlotCanAutoPlay:true});"
            + "}catch(e){report('AdError',e.message);}};"
            + "document.body.appendChild(s);</script></body></html>";

    /**
     * Seconds, as the creative reports it; 0 until known.
     */
    int adDuration;
    ConfiguredWebView webView;
    /**
     * JavascriptInterface methods run on a WebView background thread, so events are moved to the
     * main looper through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MoatAdTracker tracker;
    private boolean released;
    private boolean stopped;

    public VpaidPlayer(String placementId, AdType adType, AdItem item, String adId, List<TrackingEvent> trackingEvents) {
        super(placementId, adType, item, adId);
        tracker = new MoatAdTracker(placementId, item.tracking, this, item.moatParams, trackingEvents);
    }

    @Override
    public final void attachView(ViAdView viAdView) {
        // After release no new WebView is made, so a late attach shows nothing.
        if (released) {
            return;
        }
        webView = new ConfiguredWebView(viAdView.getContext());
        webView.addJavascriptInterface(new Bridge(), BRIDGE);
        // Removes what the view showed before the WebView goes in.
        viAdView.clear();
        viAdView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // JSONObject.quote gives quoted and escaped JSON string literals, which the page uses as
        // JavaScript strings; missing ad parameters become an empty string. Formatting also turns
        // the page's %% into a single %.
        String page = String.format(HOST_PAGE, JSONObject.quote(item.mediaContent.getPlaybackUrl()),
                JSONObject.quote(item.adParameters != null ? item.adParameters : ""));
        // Using the content url as base url lets relative paths in the page resolve against it.
        webView.loadDataWithBaseURL(item.mediaContent.contentUrl, page, "text/html", "UTF-8", null);
    }

    private void callAd(String method) {
        if (webView != null) {
            // The guard makes a call a no-op until the script has set window.vpaidAd, and the
            // whole call is skipped once the WebView is gone.
            webView.evaluateJavascript("if(window.vpaidAd){vpaidAd." + method + "();}", null);
        }
    }

    final class Bridge {
        @JavascriptInterface
        public void onVpaidEvent(final String name, final String argument) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleVpaidEvent(name, argument);
                }
            });
        }
    }

    final void handleVpaidEvent(String name, String argument) {
        // Drops events that were already posted when the ad stopped or was released.
        if (released || stopped) {
            return;
        }
        switch (name) {
            case "AdDuration":
                try {
                    // The creative reports seconds, possibly fractional: "15.7" gives 15, "-1"
                    // gives 0, and a non-number keeps the previous value.
                    adDuration = Math.max(0, (int) Double.parseDouble(argument));
                } catch (NumberFormatException ignored) {
                }
                break;
            case "AdLoaded":
                // The host page only inits the creative, so it is started here as soon as it
                // reports loaded.
                callAd("startAd");
                break;
            case "AdStarted":
                tracker.handleEvent(TrackingEvent.CREATIVE_VIEW);
                onStarted();
                break;
            case "AdImpression":
                tracker.onImpression();
                notifyAdImpression();
                break;
            case "AdVideoStart":
                tracker.onStart();
                break;
            case "AdVideoFirstQuartile":
                tracker.handleEvent(TrackingEvent.FIRST_QUARTILE);
                break;
            case "AdVideoMidpoint":
                tracker.handleEvent(TrackingEvent.MIDDLE_POINT);
                break;
            case "AdVideoThirdQuartile":
                tracker.handleEvent(TrackingEvent.THIRD_QUARTILE);
                break;
            case "AdVideoComplete":
                tracker.onComplete();
                break;
            case "AdStopped":
                // The creative ended by itself.
                stopped = true;
                notifyItemFinished();
                break;
            case "AdSkipped":
            case "AdUserClose":
                // Skip and user close end the play the same way, with stopped set first so later
                // events are dropped.
                stopped = true;
                tracker.onSkip();
                notifyAdSkipped();
                break;
            case "AdClickThru":
                tracker.onClick();
                // A url comes only when the player is to open it.
                if (!argument.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(argument));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the WebView's
                    // context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        webView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Without an app to open the url the failure is only logged; onClick still
                        // runs below.
                        ViLog.logErrorFormat("VPAID click-through not opened: %s", argument);
                    }
                }
                onClick();
                break;
            case "AdPaused":
                tracker.onPause();
                onPause();
                break;
            case "AdPlaying":
                tracker.onResume();
                onResume();
                break;
            case "AdVolumeChange":
                // The page sends the volume as text, so only an exact "0" counts as muted; "0.5"
                // or "1" unmutes.
                if ("0".equals(argument)) {
                    tracker.onMute();
                } else {
                    tracker.onUnmute();
                }
                break;
            case "AdError":
                ViLog.logErrorFormat("VPAID error: %s", argument);
                // A creative error ends the play like a stop, so later events are ignored.
                stopped = true;
                tracker.onError();
                onError();
                break;
            default:
                break;
        }
    }

    @Override
    public final void pause() {
        // pause and resume only ask the creative; tracking and listeners follow when it answers
        // with AdPaused or AdPlaying.
        callAd("pauseAd");
    }

    @Override
    public final void resume() {
        callAd("resumeAd");
    }

    @Override
    public final void stop() {
        if (!released && !stopped) {
            // stopped is set before stopAd, so an AdStopped the creative fires in answer is
            // dropped and notifyItemFinished does not run on top of onStop; a second stop does
            // nothing.
            stopped = true;
            callAd("stopAd");
            tracker.onStopped();
            onStop();
        }
    }

    @Override
    public final void release() {
        // Set first, so events still queued on the handler are dropped; calling release again is
        // harmless because webView is nulled.
        released = true;
        if (webView != null) {
            // The WebView is taken out of its parent before it is destroyed.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }
}
