/*
 * Null-tolerant readers for org.json values: each returns a fallback (null, or -1 for ints)
 * instead of throwing when the container is null or a value is missing. Object, string and array
 * lookups share getValue, which only returns a value of the requested type.
 */
package ai.vi.mobileads.device;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * Returns -1 for a null object or a missing or non-integer value, so a stored -1 reads the
     * same as a miss.
     */
    public static int getInt(JSONObject json, String key) {
        int result = -1;
        if (json != null) {
            try {
                result = json.getInt(key);
            } catch (JSONException ignored) {
            }
        }
        return result;
    }

    private static <T> T getValue(JSONObject jsonObject, String key, Class<T> clazz) {
        if (jsonObject == null || key == null) {
            // The public wrappers check jsonObject for null first, so reaching here through them
            // means the key was null.
            throw new IllegalArgumentException("Cannot pass any null argument to getJsonValue");
        }
        Object value = jsonObject.opt(key);
        // A present value of another type also yields null; for example {"a": 5} read with
        // getString gives null, not "5".
        if (value != null && clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        return null;
    }

    public static String getString(JSONObject jsonObject, String key) {
        return (jsonObject != null) ? getValue(jsonObject, key, String.class) : null;

    }

    public static List<String> toStringList(JSONArray jsonArray) {
        if (jsonArray != null) {
            int length = jsonArray.length();
            // Null and empty arrays both return null, never an empty list.
            if (length > 0) {
                List<String> list = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    try {
                        list.add((String) jsonArray.get(i));
                    } catch (JSONException ignored) {
                    }
                }
                return list;
            }
        }
        return null;
    }

    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        return (jsonObject != null) ? getValue(jsonObject, key, JSONArray.class) : null;
    }

    public static JSONObject getJsonObjectAt(JSONArray optional, int indexSize) {
        return (optional != null) ? optional.optJSONObject(indexSize) : null;
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        return (jsonObject != null) ? getValue(jsonObject, key, JSONObject.class) : null;
    }
}
