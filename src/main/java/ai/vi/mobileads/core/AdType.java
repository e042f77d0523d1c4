/*
 * Lists the two ad formats, each with its lowercase string name.
 */
package ai.vi.mobileads.core;

/**
 * Ad format
 */
public enum AdType {
    VIDEO("video"), INTERSTITIAL("interstitial");

    public final String name;

    AdType(String name) {
        this.name = name;
    }
}
