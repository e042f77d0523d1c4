package ai.vi.mobileads.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Placement an ad is requested for. userParams are sent with the request as "additional".
 */
public final class ViAdPlacement {
    public final String placementId;
    public final Map<String, String> userParams = new HashMap<>();

    private ViAdPlacement(String placementId) {
        this.placementId = placementId;
    }

    public static ViAdPlacement create(String placementId) {
        return new ViAdPlacement(placementId);
    }
}
