/*
 * Builds JSON control commands and sends them as string messages on a custom Cast namespace. Each
 * subclass fixes its "command" name and may add fields; SendCommand builds the JSON once on the
 * first send, caches it and sends the cached string through Cast.CastApi.sendMessage. Failures are
 * only logged, and the PendingResult is returned to the caller.
 */
package com.obbelio.android.player.cast.data;

import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

public class CastRequest {

    private final static String LOG_TAG = CastRequest.class.getSimpleName();

    private static final String COMMAND_LOAD        = "LOAD";
    private static final String COMMAND_PLAY        = "PLAY";
    private static final String COMMAND_PAUSE       = "PAUSE";
    private static final String COMMAND_STOP        = "STOP";
    private static final String COMMAND_SEEK        = "SEEK";
    private static final String COMMAND_GET_STATUS  = "GET_STATUS";
    private static final String COMMAND_EXIT        = "EXIT";



    /**
     * Serializes the whole CastMediaData with Gson, which uses its SerializedName keys and by
     * default omits null fields, then adds "command": "LOAD" beside them at the top level.
     */
    public static class LoadCommand extends SendCommand {
        private CastMediaData mMediaInfo;

        public LoadCommand(final CastMediaData mediaInfo) {
            super(COMMAND_LOAD);
            mMediaInfo = mediaInfo;
        }

        @Override
        protected JsonObject createCommand() {
            final JsonObject jsonObject = mGson.toJsonTree(mMediaInfo).getAsJsonObject();
            jsonObject.addProperty("command", mCommand);
            return jsonObject;
        }
    }


    public static class PlayCommand extends SendCommand {
        public PlayCommand() {
            super(COMMAND_PLAY);
        }
    }


    public static class PauseCommand extends SendCommand {
        public PauseCommand() {
            super(COMMAND_PAUSE);
        }
    }


    public static class StopCommand extends SendCommand {
        public StopCommand() {
            super(COMMAND_STOP);
        }
    }


    public static class SeekCommand extends SendCommand {
        private long mPosition;

        /**
         * The position is sent unchanged as "currentTime"; a position of 120 gives
         * {"command":"SEEK","currentTime":120}.
         */
        public SeekCommand(long position) {
            super(COMMAND_SEEK);
            mPosition = position;
        }

        @Override
        protected JsonObject createCommand() {

            JsonObject jsonObject = super.createCommand();
            jsonObject.addProperty("currentTime", mPosition);

            return jsonObject;
        }
    }


    public static class StatusCommand extends SendCommand {
        public StatusCommand() {
            super(COMMAND_GET_STATUS);
        }
    }


    public static class ExitCommand extends SendCommand {
        public ExitCommand() {
            super(COMMAND_EXIT);
        }
    }


    /**
     * Holds the command name, a lazily filled JSON cache and a pretty-printing Gson instance per
     * command.
     */
    public static abstract class SendCommand implements ResultCallback<Status>{
        protected String mCommand;
        /**
         * Null until send() first runs getSendCommand().
         */
        protected JsonElement mCommandJson;
        protected Gson mGson;

        public SendCommand(final String command) {
            mCommand = command;
            final GsonBuilder builder = new GsonBuilder();
            builder.setPrettyPrinting();
            mGson = builder.create();
        }

        /**
         * Logs a failed result with the cached JSON; it reads mCommandJson, so it expects send()
         * to have run first.
         */
        public void onResult(Status status) {
            if(!status.isSuccess()) {
                Log.d(LOG_TAG, "Fail send command : " + mCommandJson.toString());
            }
        }


        protected JsonObject createCommand(){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("command", mCommand);
            return jsonObject;
        }

        /**
         * Builds the JSON only on the first call, so sending the same instance twice sends an
         * identical string.
         */
        private String getSendCommand(){
            if(mCommandJson == null) {
                mCommandJson = createCommand();
            }
            return mCommandJson.toString();
        }

        public PendingResult<Status> send(final GoogleApiClient apiClient) {
            final PendingResult<Status> result = Cast.CastApi.sendMessage(apiClient,
                    "urn:x-cast:com.obbelio.chromecast.crtlchannel", getSendCommand());
            // This callback only logs failures; a successful send needs no action here.
            result.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status result) {
                    if (!result.isSuccess()) {
                        LogWrap.LOGE(LOG_TAG, "Fail to send : " + mCommandJson);
                    }
                }
            });
            return result;
        }
    }
}
