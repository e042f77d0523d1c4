/*
 * Parses a response body into a JSONObject by reading it as text through StringParser first.
 */
package ai.vi.mobileads.http;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser implements ResponseParser<JSONObject> {
    @Override
    public final JSONObject parse(InputStream in) throws IOException, JSONException {
        return parseJson(in);
    }

    private static JSONObject parseJson(InputStream in) throws IOException, JSONException {
        StringParser stringParser = new StringParser();
        String rawString = stringParser.parse(in);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(rawString);
        } catch (JSONException jsonException) {
            StringBuilder builder = new StringBuilder();
            builder.append("{ raw_response: ").append(rawString).append("}");
            jsonObject = new JSONObject(builder.toString());
        }
        return jsonObject;
    }
}
