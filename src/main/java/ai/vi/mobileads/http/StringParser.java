/*
 * Reads a whole stream into a String line by line; a null stream gives null.
 */
package ai.vi.mobileads.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StringParser implements ResponseParser<String> {
    public static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        // Uses the platform default charset and appends a newline to every line, so a
        // CRLF-separated "a" and "b" become a, newline, b, newline; the input stream is closed
        // even on failure.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder content = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
        } finally {
            in.close();
        }
        return content.toString();
    }

    @Override
    public final String parse(InputStream in) throws IOException {
        return readAll(in);
    }
}
