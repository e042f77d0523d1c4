/*
 * Stand-in for the tracking and log hosts that the app's tracking engines send to: the AWS tracking
 * host (GET /{eventType}?fields), the Kibana log collector (POST / with the event as JSON, behind
 * Basic auth) and the ad-tracking pixel hosts (GET /?cat=ad&act=...). Each accepts what arrives with
 * 200 and keeps it, so that a test can read back which events came with which fields.
 *
 *     TrackingHandler tracking = new TrackingHandler();
 *     server.route(TrackingHandler.AWS_HOST, tracking).route(TrackingHandler.KIBANA_HOST, tracking);
 *     ...
 *     tracking.hits(TrackingHandler.AWS_HOST);
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrackingHandler implements HttpHandler {

    public static final String AWS_HOST = "tracking.example";
    public static final String KIBANA_HOST = "logcollector.example";

    /** One request as the tracking host took it in. */
    public static final class Hit {
        public final String host;
        public final String method;
        public final String path;
        public final Map<String, String> fields;
        public final String authorization;
        public final String body;

        Hit(String host, String method, String path, Map<String, String> fields, String authorization, String body) {
            this.host = host;
            this.method = method;
            this.path = path;
            this.fields = fields;
            this.authorization = authorization;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + fields + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final List<Hit> hits = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void handle(HttpExchange aExchange) throws IOException {
        String host = String.valueOf(aExchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        hits.add(new Hit(host, aExchange.getRequestMethod(), aExchange.getRequestURI().getPath(),
                fields(aExchange.getRequestURI().getRawQuery()), aExchange.getRequestHeaders().getFirst("Authorization"),
                StandInServer.body(aExchange)));
        StandInServer.send(aExchange, 200, "application/json", "{}");
    }

    /** What reached the host, oldest first. */
    public List<Hit> hits(String aHost) {
        List<Hit> result = new ArrayList<>();
        synchronized (hits) {
            for (Hit hit : hits) {
                if (hit.host.equals(aHost)) result.add(hit);
            }
        }
        return result;
    }

    private static Map<String, String> fields(String aRawQuery) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (aRawQuery != null && !aRawQuery.isEmpty()) {
            for (String pair : aRawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
