/*
 * Parses a JSON message into a typed response: its kind, an optional nested status with app state,
 * idle reason, player info and media info, and a description. parseResponse uses a default Gson,
 * so enum values must match constant names exactly and unknown names become null; null or empty
 * input returns null, and malformed JSON throws JsonSyntaxException.
 */
package com.obbelio.android.player.cast.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class CastResponse {

    /**
     * Maps the "status" object; any part absent from the JSON stays null.
     */
    public static class Status{
        @SerializedName("reason")
        private IdleReason mIdleReason;
        @SerializedName("state")
        private CastAppState mState;
        @SerializedName("player")
        private PlayerInfo mPlayerInfo;
        @SerializedName("media")
        private CastMediaInfo mMediaInfo;


        private Status() {
        }

        public CastAppState getState() {
            return mState;
        }

        public PlayerInfo getPlayerInfo() {
            return mPlayerInfo;
        }

        public CastMediaInfo getMediaInfo() {
            return mMediaInfo;
        }

        public IdleReason getIdleReason() {
            return mIdleReason;
        }
    }


    public enum ResponseType{
        RESPONSE,
        STATUS,
        ERROR
    }


    @SerializedName("type")
    private ResponseType mType;
    @SerializedName("status")
    private Status mStatus;
    @SerializedName("description")
    private String mDescription;


    private CastResponse(){
    }

    public ResponseType getType() {
        return mType;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getDescription() {
        return mDescription;
    }


    /**
     * Builds a new Gson on each call; the result may be null, so callers must check it before use.
     */
    public static CastResponse parseResponse(final String jsonData){
        final GsonBuilder gsonBuilder = new GsonBuilder();
        final Gson gson = gsonBuilder.create();
        return gson.fromJson(jsonData, CastResponse.class);
    }
}
