/*
 * Result container filled by HttpRequest.execute; statusCode stays -1 and redirectLocation empty
 * until a response sets them.
 */
package ai.vi.mobileads.http;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpResponse<T> {
    protected T data;
    int statusCode = -1;
    final Map<String, List<String>> headers = new HashMap<>();
    final List<HttpCookie> cookies = new ArrayList<>();
    String redirectLocation = "";

    public final T getData() {
        return data;
    }
}
