package ai.vi.mobileads.api;

import ai.vi.mobileads.api.mediation.ViInterstitialMediationAdapter;

/**
 * Full-screen ad shown in {@link ViAdActivity}.
 */
public interface ViInterstitialAd extends ViAd {
    void registerMediatedAdapter(ViInterstitialMediationAdapter adapter);
}
