/*
 * Stand-in for the ad server of the player's IMA ad tags (SmartAdServer, www3.smartadserver.com, the
 * AdTagUrlParser's default tag): every ad tag request is answered with a VAST 2.0 document of one
 * linear ad whose media file this host serves too, or with an empty VAST document once noAds() is
 * set.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;

public class VastAdServer implements HttpHandler {
    public static final String HOST = "www3.smartadserver.com";
    public static final String MEDIA_URL = "http://" + HOST + "/media/ad.mp4";

    private volatile boolean noAds;

    /** From now on ad tags are answered with no ad. */
    public VastAdServer noAds() {
        noAds = true;
        return this;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/media/ad.mp4")) {
            byte[] media;
            try (InputStream in = VastAdServer.class.getResourceAsStream("/stubs/server/vi_ad.mp4")) {
                media = in.readAllBytes();
            }
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, media.length);
            exchange.getResponseBody().write(media);
        } else if (path.equals("/ac")) {
            StandInServer.send(exchange, 200, "application/xml", noAds ? "<VAST version=\"2.0\"/>" : vast());
        } else {
            StandInServer.send(exchange, 404, "text/plain", "no such ad resource");
        }
    }

    private static String vast() {
        return "<VAST version=\"2.0\"><Ad id=\"1\"><InLine><AdSystem>SmartAdServer</AdSystem><AdTitle>Ad</AdTitle>"
                + "<Creatives><Creative><Linear><Duration>00:00:15</Duration><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\"><![CDATA[" + MEDIA_URL + "]]></MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }
}
