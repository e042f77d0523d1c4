/*
 * Shows a full-screen ad on top of the AdController load flow. A mediated adapter is started
 * directly. Otherwise the adapter is registered in AdCache and ViAdActivity is launched with its
 * ad ID. Closing goes through a broadcast with a fixed action string, sent on close, click and
 * failure.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViAdActivity;
import ai.vi.mobileads.api.ViAdEvent;
import ai.vi.mobileads.api.ViAdPlacement;
import ai.vi.mobileads.api.ViInterstitialAd;
import ai.vi.mobileads.api.mediation.MediationAdDisplay;
import ai.vi.mobileads.api.mediation.ViInterstitialMediationAdapter;
import ai.vi.mobileads.device.ViLog;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Interstitial ad implementation
 */
public class InterstitialAd extends AdController implements ViInterstitialAd {
    public static final String LOG_TAG = InterstitialAd.class.getSimpleName();

    public InterstitialAd(ViAdPlacement placement) {
        super(AdType.INTERSTITIAL, placement);
    }

    /**
     * Starts full-screen ad
     */
    @Override
    public void startAd() {
        // Does nothing unless the ad is ready and has an adapter that has not been released.
        if (!isReady()
                || adapter == null
                || adapter.isReleased()) {
            return;
        }
        if (adapter instanceof MediationAdDisplay) {
            adapter.start();
        } else {
            // Registered before the activity starts; the activity receives only the ad ID, in the
            // "ad_id" extra.
            AdCache.registerPlayer(adapter);
            Application application = AdSdk.getInstance().application;
            Intent intent = new Intent(application, ViAdActivity.class);
            // Needed because the activity is started from the Application context rather than from
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ad_id", adapter.getAdId());
            try {
                application.startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                ViLog.logErrorFormat("Interstitial activity is not found. Please check your AndroidManifest.xml, or your application BundleId is overridden.");
            }
        }
    }

    /**
     * Cancels loading, or stops the ad and sends 'Close' message to Ad Activity
     * See {@link ai.vi.mobileads.api.ViAdActivity}
     */
    @Override
    public void closeAd() {
        // While loading, the request is cancelled and the state reset to IDLE with no broadcast;
        // in any other state the close broadcast is sent, even when there is no adapter.
        if (state == State.LOADING) {
            loader.cancelRequest();
            state = State.IDLE;
        } else {
            if (adapter != null) {
                adapter.stop();
            }
            sendCloseBroadcast();
        }
    }

    /**
     * Registers ad mediation unit
     *
     * @param adapter Which implements {@link ViInterstitialMediationAdapter}
     * @see ViInterstitialMediationAdapter
     */
    @Override
    public void registerMediatedAdapter(ViInterstitialMediationAdapter adapter) {
        super.addAdapter(adapter);
    }

    private static void sendCloseBroadcast() {
        // Requires AdSdk.init to have run, since the application comes from the SDK instance.
        Intent intent = new Intent("ai.vi.mobileads.api.ViAdActivity.CLOSE_ACTION");
        Application application = AdSdk.getInstance().application;
        application.sendBroadcast(intent);
    }

    /**
     * Called when current ad is loaded
     */
    @Override
    public final void onAdLoaded() {
        dispatchEvent(new ViAdEvent(ViAdEvent.ViAdEventType.AD_LOADED));
    }

    @Override
    protected final void scheduleMediationLoad(boolean keepImmediately) {
        // With keepImmediately set, AD_LOADED is dispatched before the base class schedules the
        // mediation load.
        if (keepImmediately) {
            onAdLoaded();
        }
        super.scheduleMediationLoad(keepImmediately);
    }

    @Override
    public final void onAdClosed() {
        // The close broadcast goes out before the base class handles the event; clicks and
        // failures use the same order.
        sendCloseBroadcast();
        super.onAdClosed();
    }

    @Override
    public final void onAdClicked() {
        sendCloseBroadcast();
        super.onAdClicked();
    }

    @Override
    public final void onAdFailed() {
        sendCloseBroadcast();
        super.onAdFailed();
    }

}
