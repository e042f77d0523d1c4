/*
 * Immutable holder for two JSON objects, one kept as inventory and one as adInfo.
 */
package ai.vi.mobileads.http;

import org.json.JSONObject;

public final class JsonPair {
    public final JSONObject inventory;
    public final JSONObject adInfo;

    public JsonPair(JSONObject inventory, JSONObject ad) {
        this.inventory = inventory;
        this.adInfo = ad;
    }
}
