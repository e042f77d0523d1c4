/*
 * Runs ad breaks for a video player client. A break starts at playPreRolls, at playPostRolls or at
 * a mid-roll request from the manager. Each entry point sets the break type and ad count, then
 * calls prepareAd, which arms a timeout and asks the manager to load an ad. Provider callbacks
 * return here: ready ads are shown, finished or canceled ads count down and fetch the next one,
 * and failures or the timeout end the break. Results reach the client through CustomHandler
 * messages, and these callbacks share the break type, remaining count and playing flags with the
 * handler.
 */
package com.obbelio.android.player.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obbelio.android.Configuration;
import com.obbelio.android.Debug;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.player.AdPlayerClient;
import com.obbelio.android.player.FastHandler;
import com.obbelio.android.trackingPixel.Tracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import static com.obbelio.androidapp.chatlibrary.utils.LogWrap.LOGD;

public class AdPlayer implements AdManagerListener, AdProviderListener {

    private final static String LOG_TAG = AdPlayer.class.getSimpleName();
    private final static int MSG_FORCE_START_VIDEO = 1;
    private final static int MSG_AD_FINISHED = 2;
    private final static int MSG_AD_READY = 3;
    private final static int MSG_AD_STARTED = 4;
    private static final int MSG_AD_CLICKED = 5;

    private final AbstractAdManager adManager;
    private final AdPlayerClient mAdPlayerClient;
    /**
     * True from the first ready ad of a break until the break ends or times out. Only the handler
     * sets it, and it makes the client pause once per break rather than once per ad.
     */
    private boolean playingCommercial;
    /**
     * Ads left in the current break; it drops by one as each ad finishes or is canceled.
     */
    private int commercialsRemaining;
    private AdType commercialType;
    private final boolean isAutoplay;
    private CustomHandler handler;
    /**
     * True only while an ad is actually running: from adStarted until a new fetch, a failure or
     * the end of the break.
     */
    private boolean isPlaying = false;

    public AdPlayer(HashMap<String, String> adManData, boolean isAutoplay, AdPlayerClient adPlayerClient) {
        // Passing this as the listener makes the manager's mid-roll breaks arrive at
        // breakForComercials.
        adManager = createAdManager(adManData, this);
        mAdPlayerClient = adPlayerClient;
        this.isAutoplay = isAutoplay;
        handler = new CustomHandler(AdPlayer.this, adPlayerClient);
    }

    public void playPreRolls() {
        LOGD(LOG_TAG, "playPreRolls");
        Debug.logOnServer("play prerolls");
        if (adManager == null) {
            commercialType = AdType.PREROLL;
            // With no manager the break is reported straight back as failed, so the client gets
            // onAdFinished with the failed flag set.
            adFetchFailed(null);
        } else {
            // A count of zero still requests one ad. When that ad finishes the count falls to -1
            // and the break ends. hasPrerolls tells callers whether any pre-rolls are configured.
            commercialsRemaining = adManager.getNrOfPreRoll();
            prepareAd(AdType.PREROLL);
        }
    }

    /**
     * Each fetch resets isPlaying and arms the timeout before it asks the manager, so a manager
     * that never answers still ends the break through MSG_FORCE_START_VIDEO.
     */
    private void prepareAd(final AdType adType) {
        commercialType = adType;
        isPlaying = false;
        // Fall back to the video if no ad is ready within 5 seconds
        handler.sendEmptyMessageDelayed(MSG_FORCE_START_VIDEO, Configuration.AD_INIT_TIMEOUT);
        adManager.prepareAd(AdPlayer.this, commercialType);
    }

    @Override
    public void breakForComercials(int nrOfAds) {

        LOGD(LOG_TAG, "breakForComercials nrOfAds=" + nrOfAds);

        // A request for zero ads is ignored and leaves any current break untouched.
        if (nrOfAds != 0) {

            Debug.logOnServer("break for comercials");
            commercialsRemaining = nrOfAds;
            if (adManager == null) {
                commercialType = AdType.MIDROLL;
                adFetchFailed(null);
            } else {
                prepareAd(AdType.MIDROLL);
            }
        }
    }

    public void playPostRolls() {
        LOGD(LOG_TAG, "playPostRolls isplayingCommercial=" + playingCommercial);
        Debug.logOnServer("play postrolls");
        if (adManager == null) {
            commercialType = AdType.POSTROLL;
            adFetchFailed(null);
        } else {
            commercialsRemaining = adManager.getNrOfPostRoll();
            prepareAd(AdType.POSTROLL);
        }
    }

    public boolean isPlayingCommercial() {
        return playingCommercial;
    }

    @Override
    public void adFetchFailed(AdProvider adProvider) {

        // When adManager is null the break entry point sets commercialType before this call, so
        // the client receives the current break's type.
        LOGD(LOG_TAG, "adFetchFailed " + (adProvider != null ? adProvider.provider : null));
        Debug.logOnServer("Ad fetch failed");

        isPlaying = false;

        handler.removeMessages(MSG_FORCE_START_VIDEO);
        // An arg1 of 1 flags the break as failed; the whole break ends even if more ads were
        // counted.
        handler.sendMessage(MSG_AD_FINISHED, 1, 0, commercialType);


    }

    @Override
    public void adFinished(AdProvider adProvider) {
        LOGD(LOG_TAG, "adFinished " + adProvider.provider + " commercialsRemaining=" + (commercialsRemaining - 1));
        Debug.logOnServer("Ad finished");
        track(Tracker.Event.Finish, adProvider);
        handler.removeMessages(MSG_FORCE_START_VIDEO);
        // Counts one finished or canceled ad. While ads remain, the next one is fetched with the
        // same type. This goes through prepareAd, so a new 5-second timeout is armed.
        // Otherwise one MSG_AD_FINISHED with arg1 0 ends the break.
        commercialsRemaining--;
        // Example: a mid-roll break of 2 drops to 1 and fetches again, then drops to 0 and ends.
        if (commercialsRemaining > 0) {
            if (adManager != null) {
                prepareAd(commercialType);
            }
        } else {
            isPlaying = false;
            handler.sendMessage(MSG_AD_FINISHED, 0, 0, commercialType);
        }

    }

    /**
     * Exceptions, such as a missing movie, are caught and printed so tracking does not interrupt
     * the ad flow.
     */
    private void track(Tracker.Event event, AdProvider adProvider) {
        try {
            Tracker.newAdTracker(event)
                    .setMovieInfo(mAdPlayerClient.getCurrentMovieInfo().getId())
                    .setAdInfo(commercialType, adProvider.provider)
                    .track();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void adReady(AdProvider adProvider) {

        LOGD(LOG_TAG, "adReady " + adProvider.provider);
        Debug.logOnServer("Ad ready");
        handler.removeMessages(MSG_FORCE_START_VIDEO);
        // The handler pauses the client for the first ad of a break and then calls show on this
        // provider.
        handler.sendMessage(MSG_AD_READY, 0, 0, adProvider);
    }

    @Override
    public void adImpression(AdProvider adProvider) {
        track(Tracker.Event.Start, adProvider);
    }

    @Override
    public void adCanceled(AdProvider adProvider) {

        LOGD(LOG_TAG, "adCanceled " + adProvider.provider);
        Debug.logOnServer("Ad canceled");

        handler.removeMessages(MSG_FORCE_START_VIDEO);
        // A canceled ad counts toward the break exactly like a finished one, including its Finish
        // tracking event.
        adFinished(adProvider);
    }

    @Override
    public Activity getParentActivity() {
        final ViewGroup adContainingView = mAdPlayerClient.getAdContainingView();

        // The containing view's context must be an Activity or the cast throws. With no view, null
        // is returned and the manager posts nothing.
        if (adContainingView != null) {
            final Context context = adContainingView.getContext();
            return (Activity) context;
        }
        return null;
    }

    @Override
    public ViewGroup getContainingView() {
        return mAdPlayerClient.getAdContainingView();
    }

    @Override
    public int getVideoDuration() {
        return mAdPlayerClient.getVideoDuration();
    }

    @Override
    public int getCurrentVideoPosition() {
        return mAdPlayerClient.getCurrentVideoPosition();
    }

    /**
     * Cancels the pending timeout and stops the current provider; the client is not notified.
     */
    public void stop() {
        LOGD(LOG_TAG, "stop");
        handler.removeMessages(MSG_FORCE_START_VIDEO);

        if (adManager != null) {
            adManager.stop();
        }
    }

    public void playedTime(int playedTimeTotal) {
        if (adManager != null) {
            adManager.playedTime(playedTimeTotal);
        }
    }

    public boolean hasPrerolls() {
        return adManager != null && adManager.getNrOfPreRoll() > 0;
    }

    public boolean hasPostRolls() {
        return adManager != null && adManager.getNrOfPostRoll() > 0;
    }

    @Override
    public MovieItem getCurrentMovieInfo() {
        return mAdPlayerClient.getCurrentMovieInfo();
    }

    @Override
    public boolean isAutoplayVideo() {
        return isAutoplay;
    }

    @Override
    public void adClicked(AdProvider adProvider) {
        LOGD(LOG_TAG, "adClicked");
        track(Tracker.Event.Click, adProvider);
        handler.sendMessage(MSG_AD_CLICKED, 0, 0, null);
    }

    /**
     * A manager exists only when the debug-ad setting is not None and the final type is liverail.
     * Otherwise null is returned and each break entry point reports a failed fetch. The map passed
     * in is changed in place.
     */
    private static AbstractAdManager createAdManager(HashMap<String, String> avodData, AdManagerListener listener) {
        AbstractAdManager adManager = null;

        if (avodData != null) {
            if (Configuration.getDebugAd() != Configuration.DebugAd.None) {
                if (Configuration.getDebugAd() != Configuration.DebugAd.LeaveAsIs) {
                    // Unless LeaveAsIs is chosen, a debug mode forces one ad per break and a
                    // mid-roll interval of 60.
                    avodData.put("midt", "60");
                    avodData.put("mid", "1");
                    avodData.put("pre", "1");
                    avodData.put("pos", "1");
                }
                if (Configuration.getDebugAd() == Configuration.DebugAd.Liverail) {
                    // The Liverail debug mode also replaces the type and the three call values
                    // used to build the provider.
                    avodData.put("t", "liverail");
                    avodData.put("prerollcall", "1331");
                    avodData.put("midrollcall", "Advertisement | {COUNTDOWN} seconds.");
                    avodData.put("postrollcall", "ad_demo");
                }

                String type = avodData.get("t");
                if (AbstractAdManager.AD_PROVIDER_LIVERAIL.equals(type)) {
                    adManager = new AdManagerInterval(avodData, listener);
                }
            }
        }
        return adManager;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void adStarted(AdProvider adProvider) {
        LOGD(LOG_TAG, "adStarted " + commercialType);
        // Only adStarted sets isPlaying, so it stays false while an ad is merely loading or ready.
        isPlaying = true;
        handler.sendMessage(MSG_AD_STARTED, 0, 0, commercialType);
    }

    /**
     * Passes ad events on to the client. It holds the player and the client weakly and drops any
     * message that arrives after either has been collected.
     */
    static class CustomHandler extends FastHandler {

        WeakReference<AdPlayer> reference;
        WeakReference<AdPlayerClient> referenceVp;

        public CustomHandler(AdPlayer adPlayer, AdPlayerClient videoPlayer)
        {
            this.reference = new WeakReference<>(adPlayer);
            this.referenceVp = new WeakReference<>(videoPlayer);
        }

        @Override
        protected void handleMessage(int what, int arg1, int arg2, Object obj)
        {
            AdPlayer adPlayer = reference.get();
            AdPlayerClient videoPlayer = referenceVp.get();
            if(adPlayer != null && videoPlayer != null)
            {
                switch (what)
                {
                    // Timeout: stops the manager and its provider, then tells the client that the
                    // current break finished with the failed flag set.
                    case MSG_FORCE_START_VIDEO:
                        LOGD(LOG_TAG, "ad fetch timeout!!");
                        adPlayer.stop();
                        adPlayer.mAdPlayerClient.onAdFinished(adPlayer.commercialType, true);
                        adPlayer.playingCommercial = false;
                        break;
                    case MSG_AD_FINISHED:
                        // An arg1 of 1 marks a failed fetch; 0 marks a break that completed
                        // normally.
                        videoPlayer.onAdFinished((AdType) obj, arg1 == 1);
                        adPlayer.playingCommercial = false;
                        break;
                    case MSG_AD_READY:
                        // Only the first ad of a break pauses the client; later ads in the same
                        // break go straight to show.
                        if(!adPlayer.playingCommercial)
                        {
                            videoPlayer.pauseForAd();
                        }
                        adPlayer.playingCommercial = true;
                        AdProvider provider = (AdProvider) obj;
                        provider.show();
                        break;
                    case MSG_AD_STARTED:
                        videoPlayer.onAdStarted((AdType) obj);
                        break;
                    case MSG_AD_CLICKED:
                        videoPlayer.onAdClicked();
                        break;
                }
            }
        }
    }
}
