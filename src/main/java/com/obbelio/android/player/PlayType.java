/*
 * Defines the kinds of playback, each with fixed flags: whether a clip play is reported, whether
 * periodic heartbeats are sent, a text code, a DRM rights type and a cast type number. Two static
 * lookups map a code string or a cast type back to a constant, scanning values() in declaration
 * order and returning null when nothing matches. Parcel support writes the constant's name and
 * rebuilds the constant from that name with valueOf.
 */
package com.obbelio.android.player;

import android.os.Parcel;
import android.os.Parcelable;

public enum PlayType implements Parcelable {
    /*          (reportClipPlay, playHeartBeat, code,       [drmRightType,] chromecastType)*/
    TRAILER     (true,           false,         "trailer",  1),
    PREVIEW     (true,           false,         "preview",  2,              2),
    AVOD        (false,          false,         "avod",     3),
    TVOD        (false,          true,          "tvod",     0,              4),
    OFFLINE     (false,          false,         "offline",  4),
    IVA         (true,           false,         "iva",      0),
    SPLASH_NEWS (true,           false,         "news",     6);

    final boolean reportClipPlay;
    final boolean playHeartBeat;
    final int drmRightType;
    final int mChromecastType;
    public final String code;

    /**
     * Constants built with this shorter form get a DRM rights type of 1, as TRAILER, AVOD,
     * OFFLINE, IVA and SPLASH_NEWS are.
     */
    PlayType(boolean reportClipPlay, boolean playHeartBeat, String code, int chromecastType) {
        this(reportClipPlay, playHeartBeat, code, 1, chromecastType);
    }

    PlayType(boolean reportClipPlay, boolean playHeartBeat, String code, int drmRightType, int chromecastType) {

        this.reportClipPlay = reportClipPlay;
        this.playHeartBeat = playHeartBeat;
        this.drmRightType = drmRightType;
        this.code = code;
        mChromecastType = chromecastType;
    }

    public int getChromecastType(){
        return mChromecastType;
    }

    /**
     * The comparison is made on the constant's code, so a null argument matches nothing and yields
     * null instead of throwing.
     */
    public static PlayType fromCode(String code){
        for(PlayType playType: PlayType.values()){
            if(playType.code.equals(code)){
                return playType;
            }
        }

        return null;
    }

    /**
     * TVOD and OFFLINE both carry cast type 4, and the scan is in declaration order, so 4 always
     * resolves to TVOD; an unknown number such as 5 gives null.
     */
    public static PlayType fromChromeCastType(int chromeCastType) {
        for(PlayType playType: PlayType.values()){
            if(playType.getChromecastType() == chromeCastType){
                return playType;
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum does not override toString, so this writes the constant name, for example
        // "TVOD" and not the code "tvod", which is what valueOf below expects.
        dest.writeString(toString());
    }

    public static final Parcelable.Creator<PlayType> CREATOR = new Parcelable.Creator<PlayType>() {
        @Override
        public PlayType createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException if the string is not the name of a constant.
            return PlayType.valueOf(in.readString());
        }

        @Override
        public PlayType[] newArray(int size) {
            return new PlayType[size];
        }
    };

    public boolean isReportClipPlay(){
        return this.reportClipPlay;
    }
}
