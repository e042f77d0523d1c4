/*
 * Parses one fixed ad JSON under different active networks to check which media file Ad.parse
 * picks. setUp starts the servers and initialises the SDK before each test. chosenUrl sets the
 * shadowed ConnectivityManager's active network before parsing, so that network is the one parsing
 * sees. The result is read from the first ad item's mediaContent.contentUrl.
 */
package ai.vi.mobileads.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ai.vi.mobileads.api.ViOptions;
import ai.vi.mobileads.api.ViSdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.StandInServer;
import stubs.server.TlsTunnel;
import stubs.server.ViAdServer;

/**
 * Which of an ad item's media files plays: a supported type that fits the display width, the
 * largest on wifi and the smallest on a 2G connection.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdMediaChoiceTest {
    // The display is 320 pixels wide: 640x360 does not fit, and webm is not a supported type.
    private static final String AD = "{\"ads\":[{\"ad_id\":\"a\",\"media_content\":["
            + media("video/mp4", 640, 360) + "," + media("video/mp4", 320, 180) + ","
            + media("video/webm", 240, 135) + "," + media("video/mp4", 160, 90) + "],"
            + "\"tracking\":{\"start\":[\"https://appserver.example/track?e=start\"]}}],"
            + "\"playlist\":{\"sequence\":[\"a\"]}}";

    private StandInServer server;
    private TlsTunnel tunnel;

    /**
     * Bitrate is set equal to width, so ordering by size and by bitrate agree. The URL ends in the
     * width, which lets the assertions name the chosen file.
     */
    private static String media(String mimeType, int width, int height) {
        return "{\"type\":\"video\",\"mime_type\":\"" + mimeType + "\",\"content_url\":\"https://appserver.example/"
                + width + ".mp4\",\"width\":" + width + ",\"height\":" + height + ",\"bitrate\":" + width + "}";
    }

    @Before
    public void setUp() throws Exception {
        // Unlike ViVideoAdTest this server takes no placement, since parsing here needs no ad
        // request.
        ViAdServer adServer = new ViAdServer();
        server = new StandInServer().route(ViAdServer.AD_HOST, adServer).route(ViAdServer.CONFIG_HOST, adServer).start();
        tunnel = new TlsTunnel(server, ViAdServer.AD_HOST, ViAdServer.CONFIG_HOST).start();
        ViSdk.init(RuntimeEnvironment.getApplication(), new ViOptions(false, null));
    }

    @After
    public void tearDown() throws Exception {
        tunnel.stop();
        server.stop();
    }

    /**
     * Returns the URL chosen when the given network type and subtype are active and connected.
     */
    private static String chosenUrl(int networkType, int subtype) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, subtype, true, NetworkInfo.State.CONNECTED));
        // "u1" is the uuid passed with the parsed JSON.
        Ad ad = Ad.parse("u1", new JSONObject(AD));
        return ad.adItems.get(0).mediaContent.contentUrl;
    }

    @Test
    public void choosesByConnectionAmongFittingSupportedMedia() throws Exception {
        // On wifi, 640 wide does not fit, so 320 is the largest fitting mp4.
        assertEquals("https://appserver.example/320.mp4", chosenUrl(ConnectivityManager.TYPE_WIFI, 0));
        // EDGE is a 2G subtype, so the smallest is chosen. The 240-wide file is webm and
        // unsupported, which leaves 160.
        assertEquals("https://appserver.example/160.mp4",
                chosenUrl(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
    }
}
