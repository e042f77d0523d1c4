/*
 * Holds playback position, duration and player state that Gson parses from the "player" object of
 * a status message. Times are doubles, so fractional values survive, and missing numbers stay 0.
 */
package com.obbelio.android.player.cast.data;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PlayerInfo {
    @SerializedName("currentTime")
    private double mCurrentTime;
    @SerializedName("duration")
    private double mDuration;
    @SerializedName("playerState")
    private CastPlayerState mCastPlayerState;


    /**
     * Private; only Gson creates instances.
     */
    private PlayerInfo(){}


    public CastPlayerState getCastPlayerState() {
        return mCastPlayerState;
    }

    public double getCurrentTime() {
        return mCurrentTime;
    }

    public double getDuration() {
        return mDuration;
    }
}
