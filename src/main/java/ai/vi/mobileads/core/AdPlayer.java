/*
 * Base for a player of one Ad; it holds the ad, its type and the listener for lifecycle callbacks,
 * and leaves state queries and playback controls to subclasses.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViAdView;

public abstract class AdPlayer {
    public AdListener listener;
    public Ad ad;
    protected AdType type;

    public AdPlayer(Ad mAd, AdType mType, AdListener mListener) {
        ad = mAd;
        type = mType;
        this.listener = mListener;
    }

    public abstract boolean isReleased();

    /**
     * Returns null while ad is null; AdCache uses this value as its map key.
     */
    public final String getAdId() {
        return ad != null ? ad.id : null;
    }

    public abstract boolean isPaused();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void release();

    public abstract void resume();

    public abstract void setContainer(ViAdView container);

    public abstract void start();

    public abstract void stop();
}
