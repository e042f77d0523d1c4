/*
 * Stand-in for the app's Chromecast receiver application (the one the cast manager launches, ids
 * C3F57B6D / 4FADC0FA), run on a StandInCastDevice. It takes the JSON commands of the custom channel
 * (LOAD, PLAY, PAUSE, SEEK, STOP, CHANGE_LANG, GET_STATUS), keeps them, lets its state follow them and
 * answers each with its status (type RESPONSE, the answer the older player's status request waits for;
 * ERROR for what it does not know). The status names what plays both as the current app reads it
 * ("videoAsset") and as the older player does ("media": the id, stream and title its LOAD gave).
 * It has no video: a loaded asset plays for the duration it is given.
 *
 *     CastReceiver receiver = new CastReceiver(3600);
 *     StandInCastDevice device = StandInCastDevice.switchOn(context, "Living room", "C3F57B6D", receiver);
 *     ...
 *     receiver.commands();
 */
package stubs.server;

import com.google.android.gms.cast.StandInCastDevice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CastReceiver implements StandInCastDevice.ReceiverApplication {

    public static final String NAMESPACE = "urn:x-cast:com.obbelio.chromecast.crtlchannel";

    private final double durationSec;
    private final List<JSONObject> commands = new ArrayList<>();

    private String appState = "IDLE";
    private String reason = "FINISHED";
    private String playerState;
    private double positionSec;
    private long positionSetAt;
    private int languageIdx;
    private String assetId;
    private JSONObject media;

    public CastReceiver(double aDurationSec) {
        durationSec = aDurationSec;
    }

    /** The commands received so far, oldest first. */
    public synchronized List<JSONObject> commands() {
        return new ArrayList<>(commands);
    }

    @Override
    public synchronized void onLaunched(StandInCastDevice.Session aSession) {
        appState = "IDLE";
        reason = "FINISHED";
        assetId = null;
    }

    @Override
    public synchronized void onMessage(StandInCastDevice.Session aSession, String aNamespace, String aMessage) {
        if (!NAMESPACE.equals(aNamespace)) {
            return;
        }
        String command = null;
        try {
            JSONObject json = new JSONObject(aMessage);
            commands.add(json);
            command = json.getString("command");
            switch (command) {
                case "LOAD":
                    assetId = json.getString("id");
                    JSONObject metadata = json.optJSONObject("metadata");
                    media = new JSONObject().put("id", assetId).putOpt("url", json.opt("url"))
                            .putOpt("streamType", json.opt("streamType")).put("playType", json.optInt("playType"))
                            .putOpt("tag", json.opt("tag")).putOpt("title", metadata == null ? null : metadata.opt("title"))
                            .putOpt("artwork", metadata == null ? null : metadata.opt("artwork"));
                    languageIdx = 0;
                    appState = "PLAYING_CONTENT";
                    reason = null;
                    setPosition(json.optLong("resumePos", 0), "PLAYING");
                    break;
                case "PLAY":
                    requireMedia();
                    setPosition(position(), "PLAYING");
                    break;
                case "PAUSE":
                    requireMedia();
                    setPosition(position(), "PAUSED");
                    break;
                case "SEEK":
                    requireMedia();
                    setPosition(Math.min(json.getDouble("currentTime"), durationSec), playerState);
                    break;
                case "CHANGE_LANG":
                    requireMedia();
                    languageIdx = json.getInt("newIndex");
                    break;
                case "STOP":
                    appState = "IDLE";
                    reason = "FINISHED";
                    assetId = null;
                    playerState = null;
                    break;
                case "GET_STATUS":
                    break;
                default:
                    throw new IllegalStateException("Unknown command");
            }
            aSession.send(NAMESPACE, status().toString());
        } catch (JSONException | IllegalStateException e) {
            try {
                aSession.send(NAMESPACE, new JSONObject().put("type", "ERROR").put("action", command)
                        .put("description", e.getMessage()).toString());
            } catch (JSONException impossible) {
                throw new AssertionError(impossible);
            }
        }
    }

    @Override
    public synchronized void onStopped() {
        appState = "IDLE";
        assetId = null;
    }

    private void requireMedia() {
        if (assetId == null) {
            throw new IllegalStateException("No media loaded");
        }
    }

    private void setPosition(double aPositionSec, String aPlayerState) {
        positionSec = aPositionSec;
        positionSetAt = System.currentTimeMillis();
        playerState = aPlayerState;
    }

    /** Where the media is now: it moves on while playing, up to its end. */
    private double position() {
        double position = positionSec;
        if ("PLAYING".equals(playerState)) {
            position += (System.currentTimeMillis() - positionSetAt) / 1000.0;
        }
        return Math.min(position, durationSec);
    }

    private JSONObject status() throws JSONException {
        JSONObject status = new JSONObject().put("state", appState);
        if (reason != null) {
            status.put("reason", reason);
        }
        if (assetId != null) {
            status.put("player", new JSONObject().put("playerState", playerState).put("currentTime", position())
                    .put("duration", durationSec).put("selectedLangIdx", languageIdx));
            // The asset as the backend writes it (the app reads it with the API's upper camel case names).
            status.put("videoAsset", new JSONObject().put("Id", assetId).put("OriginId", assetId).put("Duration", (int) durationSec));
            status.put("media", media);
        }
        return new JSONObject().put("type", "RESPONSE").put("status", status);
    }
}
