/*
 * Stand-in for the vi ad server that the vi ad SDK (ai.vi.mobileads) talks to. It answers the
 * SDK's config request and its video and interstitial ad requests in the SDK's response envelope
 * ({"status", "uuid", "data" | "error"}), serves the ad's media file (a tiny mp4) and records the
 * hits on the ad's tracking urls. It serves one ad (a single mp4 item with start, quartile and
 * complete tracking) for each placement it was made with, and answers BAD_PLACEMENT_ID for any
 * other placement. Mount it for both of the SDK's hosts; they are https, so a TlsTunnel carries
 * them: new StandInServer().route(ViAdServer.AD_HOST, s).route(ViAdServer.CONFIG_HOST, s).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViAdServer implements HttpHandler {
    public static final String AD_HOST = "appserver.example";
    public static final String CONFIG_HOST = "appserver.adsdk.example";
    public static final String MEDIA_URL = "https://" + AD_HOST + "/media/ad.mp4";
    private static final String TRACKING_URL = "https://" + AD_HOST + "/track?e=";
    private static final Pattern PLACEMENT = Pattern.compile("\"placement_id\"\\s*:\\s*\"([^\"]*)\"");

    private final Set<String> placements;
    private final List<String> trackingHits = Collections.synchronizedList(new ArrayList<>());
    private final byte[] media;

    public ViAdServer(String... placementIds) throws IOException {
        placements = new HashSet<>(Arrays.asList(placementIds));
        try (InputStream in = ViAdServer.class.getResourceAsStream("/stubs/server/vi_ad.mp4")) {
            media = in.readAllBytes();
        }
    }

    /** The tracking events hit so far, in the order they arrived (e.g. "impression", "start"). */
    public List<String> trackingHits() {
        synchronized (trackingHits) {
            return new ArrayList<>(trackingHits);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/api/v1/ads/sdk/config":
                StandInServer.send(exchange, 200, "application/json",
                        "{\"status\":\"OK\",\"uuid\":\"" + UUID.randomUUID() + "\",\"data\":{}}");
                break;
            case "/api/v1/ads/sdk/video":
            case "/api/v1/ads/sdk/interstitial":
                Matcher placement = PLACEMENT.matcher(StandInServer.body(exchange));
                if (placement.find() && placements.contains(placement.group(1))) {
                    StandInServer.send(exchange, 200, "application/json",
                            "{\"status\":\"OK\",\"uuid\":\"" + UUID.randomUUID() + "\",\"data\":" + ad() + "}");
                } else {
                    StandInServer.send(exchange, 200, "application/json",
                            "{\"status\":\"ERROR\",\"uuid\":\"" + UUID.randomUUID() + "\",\"error\":"
                                    + "{\"code\":\"BAD_PLACEMENT_ID\",\"message\":\"Unknown placement\"}}");
                }
                break;
            case "/media/ad.mp4":
                exchange.getResponseHeaders().set("Content-Type", "video/mp4");
                exchange.sendResponseHeaders(200, media.length);
                exchange.getResponseBody().write(media);
                break;
            case "/track":
                String query = exchange.getRequestURI().getQuery();
                trackingHits.add(query != null && query.startsWith("e=") ? query.substring(2) : String.valueOf(query));
                StandInServer.send(exchange, 200, "image/gif", "");
                break;
            default:
                StandInServer.send(exchange, 404, "text/plain", "no such path: " + path);
                break;
        }
    }

    private static String urls(String event) {
        return "[\"" + TRACKING_URL + event + "\"]";
    }

    /** One 30-second 64x36 mp4 item, played once, with its tracking urls. */
    private static String ad() {
        return "{\"ads\":[{\"ad_id\":\"ad-1\",\"title\":\"Stand-in ad\",\"skip\":5,"
                + "\"media_content\":[{\"type\":\"video\",\"mime_type\":\"video/mp4\",\"content_url\":\"" + MEDIA_URL + "\","
                + "\"delivery\":\"progressive\",\"width\":64,\"height\":36,\"duration\":30,\"bitrate\":100}],"
                + "\"tracking\":{\"impression\":" + urls("impression") + ",\"creativeView\":" + urls("creativeView")
                + ",\"start\":" + urls("start") + ",\"pause\":" + urls("pause") + ",\"resume\":" + urls("resume")
                + ",\"complete\":" + urls("complete") + ",\"skip\":" + urls("skip") + ",\"click\":" + urls("click")
                + ",\"error\":" + urls("error")
                + ",\"playback\":{\"percentage\":{\"25\":" + urls("firstQuartile") + ",\"50\":" + urls("midpoint")
                + ",\"75\":" + urls("thirdQuartile") + "}}}}],"
                + "\"playlist\":{\"sequence\":[\"ad-1\"]}}";
    }
}
