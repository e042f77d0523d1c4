package ai.vi.mobileads.api.mediation;

import ai.vi.mobileads.core.AdListener;

/**
 * Shows ads of another ad network when the ad server answers with a mediation queue. The adapter
 * reports what its network does through the listener passed to loadAd.
 */
public interface ViMediationAdapter {
    /**
     * @return provider type as the ad server names it: "facebook", "google_admob" or "mopub"
     */
    String getProviderType();

    void loadAd(AdListener listener);

    void startAd();

    void pause();

    void resume();

    void release();
}
