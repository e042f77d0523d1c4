package ai.vi.mobileads.request;

import org.json.JSONObject;

/**
 * Reads the "data" object of an ad server response. json is null when the response has none.
 */
public interface ConfigParser<T> {
    T parse(JSONObject json, String id);
}
