package com.obbelio.android.player.cast;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.obbelio.android.player.cast.data.CastAppState;
import com.obbelio.android.player.cast.data.CastMediaData;
import com.obbelio.android.player.cast.data.CastMediaInfo;
import com.obbelio.android.player.cast.data.CastRequest;
import com.obbelio.android.player.cast.data.CastResponse;
import com.obbelio.android.player.cast.data.IdleReason;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

/**
 * Represents Obbelio's cast remote media player.
 */
public class CastRemoteMediaPlayer implements Cast.MessageReceivedCallback {

    public interface CastRemoteMediaPlayerListener{
        public void onStatusUpdated();
    }

    public interface CastAuthListener {
        public void onAuth(CastState castState);
    }

    private static final String LOG_TAG = CastRemoteMediaPlayer.class.getSimpleName();

    private CastRemoteMediaPlayerListener mListener;

    private CastAuthListener mCastAuthListener;

    private boolean mAuth;

    private CastState mLastCastState;

    public void setListener(CastRemoteMediaPlayerListener mListener) {
        this.mListener = mListener;
    }

    public void setCastAuthListener(CastAuthListener mCastAuthListener) {
        this.mCastAuthListener = mCastAuthListener;
    }

    /**
     * Loads the media app.
     *
     * @param apiClient The API client to use.
     * @param mediaData The media data for the new video.
     * @return A PendingResult that contains a Status
     */
    public PendingResult<Status> load(GoogleApiClient apiClient, CastMediaData mediaData) {
        CastRequest.LoadCommand loadCommand = new CastRequest.LoadCommand(mediaData);
        return loadCommand.send(apiClient);
    }

    /**
     * Resumes the media app.
     *
     * @param apiClient The API client to use.
     * @return A PendingResult that contains a Status
     */
    public PendingResult<Status> play(GoogleApiClient apiClient) {
        CastRequest.PlayCommand playCommand = new CastRequest.PlayCommand();
        return playCommand.send(apiClient);
    }

    /**
     * Pauses the media app.
     *
     * @param apiClient The API client to use.
     * @return A PendingResult that contains a Status
     */
    public PendingResult<Status> pause(GoogleApiClient apiClient) {
        CastRequest.PauseCommand pauseCommand = new CastRequest.PauseCommand();
        return pauseCommand.send(apiClient);
    }

    /**
     * Ends the media playback.
     *
     * @param apiClient The API client to use.
     * @return A PendingResult that contains a Status
     */
    public PendingResult<Status> stop(GoogleApiClient apiClient) {
        CastRequest.StopCommand stopCommand = new CastRequest.StopCommand();
        return stopCommand.send(apiClient);
    }

    /**
     * Seeks to a given position.
     *
     * @param apiClient The API client to use.
     * @param position The position to seek to.
     * @return A PendingResult that contains a Status
     */
    public PendingResult<Status> seek(GoogleApiClient apiClient, long position) {
        CastRequest.SeekCommand seekCommand = new CastRequest.SeekCommand(position);
        return seekCommand.send(apiClient);
    }

    /**
     * Stops/aborts the media playback on cast device.
     *
     * @param apiClient The API client to use.
     * @return A PendingResult that contains a Status
     */
    public PendingResult<Status> exit(GoogleApiClient apiClient) {
        CastRequest.ExitCommand exitCommand = new CastRequest.ExitCommand();
        return exitCommand.send(apiClient);
    }

    /**
     * Get remote status
     */
    public PendingResult<Status> requestStatus(GoogleApiClient apiClient) {
        // Routes the next RESPONSE to the auth listener instead of the status listener.
        mAuth = true;
        CastRequest.StatusCommand statusCommand = new CastRequest.StatusCommand();
        return statusCommand.send(apiClient);
    }

    public CastState getState() {
        return mLastCastState;
    }

    private void onStatusUpdated() {
        if (mListener != null) {
            mListener.onStatusUpdated();
        }
    }

    private boolean isMediaAuth() {
        return mAuth;
    }

    private void onAuthComplete() {
        mAuth = false;
        if (mCastAuthListener != null) {
            mCastAuthListener.onAuth(mLastCastState);
        }
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        LogWrap.LOGD(LOG_TAG, "Received message : " + message);
        CastResponse castResponse = CastResponse.parseResponse(message);
        // Until a first RESPONSE has produced a state, other messages are dropped, so
        // mLastCastState is never built from an unsolicited status alone.
        if (castResponse != null && (mLastCastState != null || castResponse.getType() == CastResponse.ResponseType.RESPONSE)) {
            // createCastState runs before this assignment, so inside it mLastCastState is still
            // the previous state, which the media info fallback depends on.
            mLastCastState = createCastState(castResponse);
            // While a status request is pending, non-RESPONSE messages still refresh the state but
            // notify no listener.
            if (mAuth) {
                if (castResponse.getType() == CastResponse.ResponseType.RESPONSE) {
                    onAuthComplete();
                }
            } else {
                onStatusUpdated();
            }
        }
    }

    /**
     * Builds a state from a parsed response. A null response or status yields IDLE with reason
     * FINISHED.
     */
    private CastState createCastState(CastResponse castResponse) {
        CastState.Builder builder = new CastState.Builder();
        if (castResponse != null && castResponse.getStatus() != null) {
            builder.setState(castResponse.getStatus().getState());
            builder.setIdleReason(castResponse.getStatus().getIdleReason());
            // IDLE states carry only the idle reason; build() drops player and media info for
            // them.
            if (castResponse.getStatus().getState() != CastAppState.IDLE) {
                builder.setPlayerInfo(castResponse.getStatus().getPlayerInfo());
                CastMediaInfo mediaInfo = castResponse.getStatus().getMediaInfo();
                // build() rejects PLAYING_AD or PLAYING_CONTENT without media info, so the
                // previous state's info is reused when a status omits it.
                if (mediaInfo == null) {
                    // fall back to the earlier media info
                    if (mLastCastState != null) {
                        mediaInfo = mLastCastState.getRemoteMediaInformation();
                    }
                }
                builder.setMediaInfo(mediaInfo);
            }
            return builder.build();
        } else {
            builder.setState(CastAppState.IDLE);
            builder.setIdleReason(IdleReason.FINISHED);
            return builder.build();
        }
    }
}
