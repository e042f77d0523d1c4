/*
 * Plays an ad served as a mediation queue through other networks' adapters. loadAd takes providers
 * off a copy of the ad's queue until one matches a registered adapter, passes this object to that
 * adapter as its listener, and then waits. The adapter's callbacks set the loaded, playing and
 * paused flags, fire the provider's tracking events and reach the ad's own listener. A failure
 * before anything has loaded moves on to the next provider, so each instance works through the
 * queue at most once.
 */
package ai.vi.mobileads.api.mediation;

import ai.vi.mobileads.api.ViAdView;
import ai.vi.mobileads.core.Ad;
import ai.vi.mobileads.core.AdListener;
import ai.vi.mobileads.core.AdPlayer;
import ai.vi.mobileads.core.AdType;
import ai.vi.mobileads.core.ProviderEntry;
import ai.vi.mobileads.core.TrackingEvent;
import ai.vi.mobileads.core.TrackingSender;
import ai.vi.mobileads.device.ViLog;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

/**
 * Plays a mediated ad: walks the ad's provider queue, loads the first provider that has a
 * registered adapter and falls through to the next one when that adapter fails to load. The
 * adapter's events go to the ad's listener and to the provider's tracking urls.
 */
public class MediationAdDisplay extends AdPlayer implements AdListener {
    private final Queue<ProviderEntry> providers;
    private final List<ViMediationAdapter> adapters;
    private ViMediationAdapter current;
    private TrackingSender tracker;
    private ViAdView container;
    private boolean loaded;
    private boolean released;
    private boolean playing;
    private boolean paused;

    public MediationAdDisplay(AdType type, Ad ad, AdListener listener, List<ViMediationAdapter> adapters) {
        super(ad, type, listener);
        // A copy, so polling entries here leaves the ad's own queue untouched.
        this.providers = new ArrayDeque<>(ad.mediation.providerQueue);
        this.adapters = adapters;
    }

    /**
     * Loads the next provider of the queue that has an adapter. With none left the ad fails.
     */
    public void loadAd() {
        ProviderEntry entry;
        // Each polled entry is gone for good, matched or not: with queue [A, B] and only B's
        // adapter registered, A is dropped, B's adapter loads, and a later load failure finds the
        // queue empty.
        while ((entry = providers.poll()) != null) {
            for (ViMediationAdapter adapter : adapters) {
                if (entry.type.equals(adapter.getProviderType())) {
                    current = adapter;
                    // A provider without tracking data gets no sender, and track then does
                    // nothing.
                    tracker = entry.tracking != null ? new TrackingSender(entry.tracking.trackingEvents) : null;
                    ViLog.logInfo("Mediation: loading " + entry.type);
                    // Returns at once; the result arrives later through the adapter's onAdLoaded
                    // or onAdFailed call on this object.
                    adapter.loadAd(this);
                    return;
                }
            }
        }
        // Reached when the queue is empty or none of the remaining providers has an adapter.
        listener.onAdFailed();
    }

    private void track(TrackingEvent event) {
        if (tracker != null) {
            tracker.trackEvent(event);
        }
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void pause() {
        // pause and resume are forwarded only in the state they can change; the flags themselves
        // change only when the adapter reports back.
        if (playing) {
            current.pause();
        }
    }

    @Override
    public void release() {
        if (!released) {
            released = true;
            playing = false;
            if (current != null) {
                current.release();
            }
        }
    }

    @Override
    public void resume() {
        if (paused) {
            current.resume();
        }
    }

    @Override
    public void setContainer(ViAdView container) {
        this.container = container;
    }

    @Override
    public void start() {
        if (loaded && !released) {
            // Only video adapters draw into the container, so for them setContainer must come
            // before start.
            if (current instanceof ViVideoMediationAdapter) {
                ((ViVideoMediationAdapter) current).setContainer(container);
            }
            current.startAd();
        }
    }

    @Override
    public void stop() {
        if (!released) {
            // Stopping is reported as a close, which is tracked as SKIP.
            onAdClosed();
        }
    }

    @Override
    public void onAdLoaded() {
        loaded = true;
        listener.onAdLoaded();
    }

    @Override
    public void onAdStarted() {
        playing = true;
        track(TrackingEvent.IMPRESSION);
        track(TrackingEvent.START);
        listener.onAdStarted();
    }

    @Override
    public void onAdPaused() {
        playing = false;
        paused = true;
        track(TrackingEvent.PAUSE);
        listener.onAdPaused();
    }

    @Override
    public void onAdResumed() {
        playing = true;
        paused = false;
        track(TrackingEvent.RESUME);
        listener.onAdResumed();
    }

    /**
     * A provider that fails to load gives way to the next one; a failure while showing ends the ad.
     */
    @Override
    public void onAdFailed() {
        // loaded separates a load failure from a playback one: the failed adapter is released and
        // loadAd tries the next provider.
        if (!loaded) {
            current.release();
            loadAd();
        } else {
            track(TrackingEvent.ERROR);
            listener.onAdFailed();
        }
    }

    @Override
    public void onAdClosed() {
        track(TrackingEvent.SKIP);
        listener.onAdClosed();
    }

    @Override
    public void onAdClicked() {
        track(TrackingEvent.CLICK);
        listener.onAdClicked();
    }

    @Override
    public void onAllItemsFinished() {
        playing = false;
        track(TrackingEvent.COMPLETE);
        listener.onAllItemsFinished();
    }
}
