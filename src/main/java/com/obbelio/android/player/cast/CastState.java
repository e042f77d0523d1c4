/*
 * Holds an immutable snapshot of the remote cast app's state, built only through the nested
 * Builder, which checks the required fields and stamps the creation time. The status checks and
 * the position and duration getters read the app state first and touch the player info only for
 * the playing states. Position getters add the time elapsed since the snapshot while the player
 * reports PLAYING, so one snapshot can drive a ticking display until the next arrives.
 */
package com.obbelio.android.player.cast;

import com.obbelio.android.player.cast.data.CastAppState;
import com.obbelio.android.player.cast.data.CastMediaInfo;
import com.obbelio.android.player.cast.data.CastPlayerState;
import com.obbelio.android.player.cast.data.IdleReason;
import com.obbelio.android.player.cast.data.PlayerInfo;

public class CastState {

    private CastAppState mState;

    private PlayerInfo mPlayerInfo;

    private CastMediaInfo mMediaInfo;

    private IdleReason mIdleReason;

    /**
     * Wall-clock milliseconds at build time; the position getters extrapolate from it.
     */
    private long mTimeStamp;

    private CastState(){}

    public CastAppState getAppState(){
        return mState;
    }

    public CastPlayerState getPlayerState(){
        // The player info is set only for states other than IDLE, so this is meant for playing
        // states.
        return mPlayerInfo.getCastPlayerState();
    }

    public CastMediaInfo getRemoteMediaInformation(){

        return mMediaInfo;
    }

    public IdleReason getIdleReason(){

        return mIdleReason;
    }

    public long getTimeStamp(){
        return mTimeStamp;
    }

    public boolean isRemoteMoviePlaying(){
        // The state check comes first and short-circuits, so the player info is never read in an
        // IDLE snapshot.
        return mState == CastAppState.PLAYING_CONTENT && isPlayingOrBuffering(mPlayerInfo.getCastPlayerState());
    }

    public boolean isRemoteMovieBufferring(){
        return mState == CastAppState.PLAYING_CONTENT && mPlayerInfo.getCastPlayerState() == CastPlayerState.BUFFERING;
    }

    public boolean isRemotePlayingAd(){
        return mState == CastAppState.PLAYING_AD && isPlayingOrBuffering(mPlayerInfo.getCastPlayerState());
    }

    public boolean isRemoteMoviePaused(){
        return mState == CastAppState.PLAYING_CONTENT && mPlayerInfo.getCastPlayerState() == CastPlayerState.PAUSED;
    }

    public boolean isRemoteMediaLoaded(){
        // Paused ads do not count as loaded: only a paused movie, a playing or buffering movie, or
        // a playing or buffering ad returns true.
        return isRemoteMoviePaused() || isRemoteMoviePlaying() || isRemotePlayingAd();
    }

    public boolean isRemotePlayerIdle(){
        return !isRemoteMediaLoaded();
    }

    private boolean isPlayingOrBuffering(CastPlayerState castPlayerState){
        return (castPlayerState == CastPlayerState.PLAYING || castPlayerState == CastPlayerState.BUFFERING);
    }

    /**
     * Returns milliseconds, or -1 when the app is not playing content.
     */
    public long getRemoteMediaPosition(){
        long mediaPosition = -1;
        if(mState == CastAppState.PLAYING_CONTENT){
            // The player reports seconds as a double, so 12.5 becomes 12500 ms.
            mediaPosition = (long)(mPlayerInfo.getCurrentTime() * 1000.0);
            if(mPlayerInfo.getCastPlayerState() == CastPlayerState.PLAYING){
                // For example, a snapshot 3000 ms old with 12500 ms stored gives 15500 ms; with a
                // 15000 ms duration the clamp below returns 15000.
                mediaPosition += System.currentTimeMillis() - mTimeStamp;
                long duration = (long)(mPlayerInfo.getDuration() * 1000.0);
                if(mediaPosition >= duration){
                    mediaPosition = duration;
                }
            }
        }
        return mediaPosition;
    }

    /**
     * Returns milliseconds, or -1 outside content playback.
     */
    public long getRemoteMediaDuration(){
        long mediaDuration = -1;
        if(mState == CastAppState.PLAYING_CONTENT){
            mediaDuration = (long)(mPlayerInfo.getDuration() * 1000.0);
        }
        return mediaDuration;
    }

    /**
     * Same extrapolation and clamp as the movie position, but only for the ad state.
     */
    public long getRemoteAdPosition(){
        long mediaPosition = -1;
        if(mState == CastAppState.PLAYING_AD){
            mediaPosition = (long)(mPlayerInfo.getCurrentTime() * 1000.0);
            if(mPlayerInfo.getCastPlayerState() == CastPlayerState.PLAYING){
                mediaPosition += System.currentTimeMillis() - mTimeStamp;
                long duration = (long)(mPlayerInfo.getDuration() * 1000.0);
                if(mediaPosition >= duration){
                    mediaPosition = duration;
                }
            }
        }
        return mediaPosition;
    }

    public long getRemoteAdDuration(){
        long mediaDuration = -1;
        if(mState == CastAppState.PLAYING_AD){
            mediaDuration = (long)(mPlayerInfo.getDuration() * 1000.0);
        }
        return mediaDuration;
    }

    /**
     * Lets the state be assembled field by field and then checked once in build().
     */
    static class Builder{


        private CastAppState mState;

        private PlayerInfo mPlayerInfo;

        private CastMediaInfo mMediaInfo;

        private IdleReason mIdleReason;

        Builder setState(CastAppState state){
            mState = state;
            return this;
        }

        Builder setPlayerInfo(PlayerInfo playerInfo){
            mPlayerInfo = playerInfo;
            return this;
        }

        Builder setMediaInfo(CastMediaInfo mediaInfo){
            mMediaInfo = mediaInfo;
            return this;
        }

        Builder setIdleReason(IdleReason idleReason){
            mIdleReason = idleReason;
            return this;
        }

        CastState build(){
            if(mState == null){
                // Every snapshot needs an app state.
                throw new IllegalArgumentException();
            }
            // Playing states must carry both player and media info, or the getters above would
            // have nothing to read.
            if((mState == CastAppState.PLAYING_AD || mState == CastAppState.PLAYING_CONTENT)
                    && ( mPlayerInfo == null || mMediaInfo == null)){
                throw new IllegalArgumentException();
            }
            CastState castState = new CastState();
            castState.mState = mState;
            // An IDLE snapshot keeps only the idle reason; any other state keeps player and media
            // info and drops the idle reason.
            if(mState == CastAppState.IDLE){
                castState.mIdleReason = mIdleReason;
            } else {
                castState.mPlayerInfo = mPlayerInfo;
                castState.mMediaInfo = mMediaInfo;
            }
            castState.mTimeStamp = System.currentTimeMillis();
            return castState;
        }
    }

}
