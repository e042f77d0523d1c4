/*
 * Converts a PlaylistItem into CastMediaData from its movie, stream and play type, then, when the
 * item carries an ad map, parses ad settings from it with fallbacks. Before the ad values are
 * read, the map may be rewritten in place according to the configured debug-ad mode, so debug
 * values win over what the item supplied.
 */
package com.obbelio.android.player.cast.data;

import com.obbelio.android.Configuration;
import com.obbelio.android.Session;
import com.obbelio.android.player.PlaylistItem;
import com.obbelio.android.servercommunication.InitLoginService;

import java.util.HashMap;

public class CastMediaDataFactory {

    public static CastMediaData create(final PlaylistItem playlistItem){
        final CastMediaData.Builder mediaDataBuilder = new CastMediaData.Builder();
        mediaDataBuilder
                .setMediaId(playlistItem.getMovie().getId())
                .setPlayType(playlistItem.getPlayType().getChromecastType())
                .setVideoUrl(playlistItem.getStream().getVideoURL())
                .setStreamType(playlistItem.getStream().getDrmType().getName())
                .setArtwork(Session.getInstance().getMovieImage(playlistItem.getMovie().getId().substring(0, 11) + "000",
                        InitLoginService.ArtSize.S))
                .setGenre(playlistItem.getMovie().getGenre())
                .setResumePos(playlistItem.getStream().getResumeTime() / 1000)
                .setTitle(playlistItem.getMovie().getTitle());
        if (playlistItem.getPlayTypeExtra() != null) {
            mediaDataBuilder.setTag(playlistItem.getPlayTypeExtra());
        }
        if(null != playlistItem.getAdManData()) {
            final HashMap<String, String> adManJson = playlistItem.getAdManData();
            // Must run before the reads below because it overwrites their keys; in a debug mode
            // other than None and LeaveAsIs, "midt" becomes "60", giving an interval of 60 instead
            // of the 480 fallback.
            prepareDebugAd(adManJson);
            mediaDataBuilder.setMidRollInterval(getIntFromString(adManJson.get("midt"), 480))
                    .setNbOfMidRolls(getIntFromString(adManJson.get("mid"), 0))
                    .setNbOfPostRolls(getIntFromString(adManJson.get("pos"), 1))
                    .setNbOfPreRolls(getIntFromString(adManJson.get("pre"), 1))
                    .setPublisherId(adManJson.get("prerollcall"))
                    .setSessionId(adManJson.get("sid"))
                    .setVerticals(adManJson.get("postrollcall"));
        }
        return mediaDataBuilder.build();
    }


    /**
     * Integer.parseInt throws NumberFormatException for null, non-numeric or out-of-range text, so
     * a missing key or "12a" yields the default while "7" yields 7.
     */
    private static int getIntFromString(final String str, final int defaultValue){
        int result;
        try{
            result = Integer.parseInt(str);
        }
        catch (NumberFormatException e){
            result = defaultValue;
        }
        return result;
    }

    /**
     * Does nothing for DebugAd.None; every other mode except LeaveAsIs overwrites "midt", "mid",
     * "pre" and "pos", and Liverail, not being LeaveAsIs, gets those plus its own keys.
     */
    private static void prepareDebugAd(final HashMap<String, String> adManJson){
        if(null != adManJson && Configuration.getDebugAd() != Configuration.DebugAd.None) {
            if (Configuration.getDebugAd() != Configuration.DebugAd.LeaveAsIs) {
                adManJson.put("midt", "60"); // 480
                adManJson.put("mid", "1"); // 0
                adManJson.put("pre", "1");
                adManJson.put("pos", "1");
            }

            if (Configuration.getDebugAd() == Configuration.DebugAd.Liverail) {
                adManJson.put("t", "liverail");
                adManJson.put("prerollcall", "1331");
                adManJson.put("midrollcall", "Advertisement | {COUNTDOWN} seconds.");
                adManJson.put("postrollcall", "ad_demo");
            }
        }
    }
}
