package ai.vi.mobileads.api.mediation;

/**
 * Mediation adapter of an interstitial ad; the network shows it full screen itself.
 */
public interface ViInterstitialMediationAdapter extends ViMediationAdapter {
}
