/*
 * Pairs a mediation provider type name with its parsed tracking data.
 */
package ai.vi.mobileads.core;

public final class ProviderEntry {
    public final String type;
    public final AdItem.Tracking tracking;

    public ProviderEntry(String type, AdItem.Tracking tracking) {
        this.type = type;

        this.tracking = tracking;
    }
}
