package ai.vi.mobileads.api;

import ai.vi.mobileads.api.mediation.ViVideoMediationAdapter;

/**
 * Video ad played inside a {@link ViAdView}.
 */
public interface ViVideoAd extends ViAd {
    /**
     * @param autoStart start playing as soon as the ad is loaded
     */
    void loadAd(boolean autoStart);

    void pause();

    void resume();

    void registerMediatedAdapter(ViVideoMediationAdapter adapter);

    void setCacheEnable(boolean enableCache);
}
