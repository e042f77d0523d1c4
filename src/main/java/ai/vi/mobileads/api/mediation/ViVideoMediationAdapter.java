package ai.vi.mobileads.api.mediation;

import ai.vi.mobileads.api.ViAdView;

/**
 * Mediation adapter of a video ad, shown inside the ad's {@link ViAdView}.
 */
public interface ViVideoMediationAdapter extends ViMediationAdapter {
    void setContainer(ViAdView container);
}
