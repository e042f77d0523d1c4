/*
 * Strategy for turning a response stream into a typed value.
 */
package ai.vi.mobileads.http;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public interface ResponseParser<T> {
    T parse(InputStream in) throws IOException, JSONException;
}
