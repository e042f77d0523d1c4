/*
 * Shows the local control surface while video plays on a cast device. The fragment is the
 * media-player and ad-control back end for the shared video controller: it forwards play, pause
 * and seek to the cast manager and reads position, duration and ad timing from the manager's
 * latest cast state. Remote status arrives through a consumer that load, updateMediaInfo and
 * onResume register and onPause removes. Each status goes through update, which shows controls,
 * spinner or replay and reloads artwork. The mLoaded flag lets the first status after a local load
 * through even when the remote media id does not match yet.
 */
package com.obbelio.android.player.cast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.player.BaseVideoPlayerFragment;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.player.PlaylistItem;
import com.obbelio.android.player.VideoController;
import com.obbelio.android.player.cast.callback.CastApplicationConsumer;
import com.obbelio.android.player.cast.callback.CastApplicationConsumerImpl;
import com.obbelio.android.player.cast.data.CastMediaInfo;
import com.obbelio.android.player.cast.exeptions.CastConnectionException;
import com.obbelio.android.servercommunication.InitLoginService;

public class CastVideoPlayerFragment extends BaseVideoPlayerFragment implements VideoController.MediaPlayerControl, VideoController.AdControlClient {

    /**
     * Argument key; when true, the view starts with the replay view hidden and the spinner
     * showing.
     */
    private static final String SHOW_SPINNER = "SHOW_SPINNER";
    private CastMediaManager mCastManager;
    /**
     * Last remote position above zero, in the units getRemoteMediaPosition returns; reset to 0
     * whenever new media is loaded or attached.
     */
    private int mCurrentPosition;
    /**
     * Id of the movie whose artwork is currently shown; both updateArtwork overloads compare
     * against it so the same image is not loaded twice.
     */
    private String mMovieId;
    /**
     * Set just before loadMedia and cleared by the next PLAYING_AD or PLAYING_CONTENT update;
     * while set, a mismatching media id does not stop playback and an IDLE update is ignored.
     */
    private boolean mLoaded;

    /**
     * Receives cast events while registered: a suspended connection hides the controls behind a
     * spinner, a recovered one drops back to replay, and each player status goes through update.
     */
    private CastApplicationConsumer mCastApplicationConsumer = new CastApplicationConsumerImpl() {

        @Override
        public void onConnectionSuspended(int cause) {
            activateControls(false);
            showSpinner();
        }

        @Override
        public void onConnectivityRecovered() {
            stopAndRelease();
            showReplay();
        }

        @Override
        public void onRemoteMediaPlayerStatusUpdated(CastState castState) {

            update(castState);
        }
    };

    public static CastVideoPlayerFragment newInstance(){
        return new CastVideoPlayerFragment();
    }

    /**
     * Stores the spinner flag in the arguments Bundle, which onCreateView reads back; fragment
     * arguments also survive recreation.
     */
    public static CastVideoPlayerFragment newInstance(boolean showSpinner){
        CastVideoPlayerFragment castFragment = new CastVideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_SPINNER,showSpinner);
        castFragment.setArguments(bundle);
        return castFragment;
    }

    /**
     * Treats a null mPlaylistItem as different content.
     */
    private boolean isSimilarConntent(String id) {
        return mPlaylistItem != null && CastMediaManager.isSimilarCastConntent(mPlaylistItem.getMovie().getId(), id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCastManager = MyApplication.getCastManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // The controller pulls playback and ad state from this fragment, so both hooks are set
        // before any control is shown.
        mVideoController.setMediaPlayer(this);
        mVideoController.setAdControlClient(this);
        // Controls stay hidden until a load or a status update reports media on the receiver.
        activateControls(false);
        if(getArguments()!=null && getArguments().getBoolean(SHOW_SPINNER)){
            mVideoController.setReplayViewVisibility(View.GONE);
            showSpinner();
        }
        return view;
    }

    @Override
    public CharSequence getVideoTitle() {
        return "Casting to "+mCastManager.getDeviceName();
    }

    @Override
    protected void playedTime(int playedTime) {

    }

    /**
     * Keeps the cast manager's local-controls flag and the controller visibility in step, while
     * full screen stays hidden and the controller stays pinned in both cases;
     * activateControls(false) hides the controller and cast resources, and only true calls show.
     */
    private void activateControls(boolean active){

        mCastManager.setLocalControlsVisible(active);
        mVideoController.setVisibility(active?View.VISIBLE:View.GONE);
        mVideoController.setCastResourcesVisibility(active?View.VISIBLE:View.GONE);
        mVideoController.setFullScreenVisibility(View.GONE);
        mVideoController.setAlwaysShow(true);
        if(active){
            mVideoController.show();
        }
    }

    @Override
    public void updateMediaInfo(PlaylistItem playlistItem, EventHolder eventHolder) {
        super.updateMediaInfo(playlistItem, eventHolder);
        // Listens and renders only when media is attached; the position reset stops an earlier
        // item's position from being returned.
        if(mCastManager.isMediaAttached()) {
            mCastManager.addAppCastConsumer(mCastApplicationConsumer);
            update(mCastManager.getCastState());
            mCurrentPosition = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityUtils.forceScreenOn(getActivity(), false);
        // A finished fragment or a missing media session leaves the view as it is.
        if(!isFinish() && mCastManager.isMediaAttached()) {
            mCastManager.addAppCastConsumer(mCastApplicationConsumer);

            CastState castState = mCastManager.getCastState();
            // Replay is shown when there is no state, the receiver is idle, nothing is queued
            // locally, or the receiver plays something other than mPlaylistItem; the null check on
            // castState comes first because the later tests dereference it.
            if (castState == null || castState.isRemotePlayerIdle() || mPlaylistItem == null || !isSimilarConntent(castState.getRemoteMediaInformation().getId())) {
                mCastManager.setLocalControlsVisible(false);
                showReplay();
            } else {
                update(castState);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops status callbacks while paused; onResume registers the consumer again.
        mCastManager.removeAppCastConsumer(mCastApplicationConsumer);
        mCastManager.setLocalControlsVisible(false);
    }

    @Override
    protected void onShowReplayMsg() {
        super.onShowReplayMsg();
        activateControls(false);
    }

    @Override
    public void onLikeChanged(boolean isLiked) {
        if(mVideoController != null){
            mVideoController.onLikeChanged(isLiked);
        }
    }

    @Override
    public void onShowDetailsChanged(boolean isDetailsShowing) {
        if(mVideoController != null){
            mVideoController.onShowDetailsChanged(isDetailsShowing);
        }
    }

    @Override
    protected void load(boolean mAutoPlay, PlaylistItem playlistItem) {
        // Without an attached media session the call does nothing and the view is untouched.
        if(mCastManager.isMediaAttached()){
            mCastManager.addAppCastConsumer(mCastApplicationConsumer);
            try {
                if(mPlaylistItem != null) {
                    activateControls(true);
                    // Raised before loadMedia so that update accepts status for the new media even
                    // before the receiver reports its id, and does not treat an IDLE status as the
                    // end of playback.
                    mLoaded = true;
                    mCurrentPosition = 0;
                    mCastManager.loadMedia(mPlaylistItem, mEventHolder);
                    updateArtwork(mPlaylistItem);
                }else {
                    showReplay();
                }
            } catch (CastConnectionException e) {
                e.printStackTrace();
                mLoaded = false;
                showReplay();
            }
        }
    }

    @Override
    protected void onStopAndReleaseMsg() {
        super.onStopAndReleaseMsg();
        showReplay();
    }

    @Override
    public int getCurrentVideoPosition() {
        CastState castState = mCastManager.getCastState();
        if(castState != null){
            // A position of zero or less keeps the cached value: after a cached 42000, a reported
            // 0 still returns 42000.
            int position = (int) castState.getRemoteMediaPosition();
            if(position > 0 ) {
                mCurrentPosition = position;
            }
        }
        return mCurrentPosition;
    }

    @Override
    public void start() {
        if(mCastManager.isMediaAttached()) {
            try {
                mCastManager.play();
            } catch (CastConnectionException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause() {
        if(mCastManager.isMediaAttached()) {
            try {
                mCastManager.pause();
            } catch (CastConnectionException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getDuration() {
        CastState castState = mCastManager.getCastState();
        // With no state, this returns 0, while the ad getters below return -1 in the same case.
        return castState != null ? (int) castState.getRemoteMediaDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return getCurrentVideoPosition();
    }

    @Override
    public void seekTo(final int pos) {

        try {

            long currentTime;
            // Positions past the end are clamped to one below the duration, then divided by 1000
            // for seek: with a duration of 120000 and pos 130000, currentTime is 119999 and seek
            // receives 119.
            if (pos > getDuration()) {
                currentTime = (getDuration() - 1);
            } else
                currentTime = (pos);


            mCastManager.seek((int) (currentTime / 1000));


        } catch (final Exception ignored) {
        }
    }

    @Override
    public boolean isPlayingVideo() {
        return mCastManager.getCastState() != null && mCastManager.getCastState().isRemoteMoviePlaying();
    }

    /**
     * Remote playback reports no buffer progress, so the controller always sees 0.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Maps one cast status onto the view; a null state means there is nothing to show, so it falls
     * back to replay.
     */
    private void update(CastState castState) {

        if (castState == null) {
            showReplay();
            return;
        }

        switch (castState.getAppState()) {
            case PLAYING_AD:
                // Foreign media stops the local session unless this fragment has just started a
                // load; otherwise the load flag is consumed here.
                if (!isSimilarConntent(castState.getRemoteMediaInformation().getId()) && !mLoaded) {
                    stopAndRelease();
                    break;
                }
                mLoaded = false;

                // Play/pause stays hidden during ads; only the spinner follows the buffering
                // state.
                mVideoController.setPlayPauseVisible(false);
                activateControls(true);

                switch (castState.getPlayerState()) {
                    case PLAYING:
                        hideSpinner();
                        break;

                    case BUFFERING:
                        showSpinner();
                        break;

                    default:
                        break;
                }

                updateArtwork(castState.getRemoteMediaInformation());
                break;

            case PLAYING_CONTENT:
                if (!isSimilarConntent(castState.getRemoteMediaInformation().getId()) && !mLoaded) {
                    stopAndRelease();
                    break;
                }
                mLoaded = false;
                activateControls(true);
                mVideoController.showProgress();
                // PLAYING and PAUSED both call togglePlayback, which shows play/pause and has the
                // controller refresh its icon.
                switch (castState.getPlayerState()) {
                    case PLAYING:
                        hideSpinner();
                        togglePlayback();
                        break;

                    case BUFFERING:
                        showSpinner();
                        break;

                    case PAUSED:
                        hideSpinner();
                        togglePlayback();
                        break;

                    default:
                        break;
                }

                updateArtwork(castState.getRemoteMediaInformation());
                break;

            // The receiver going idle counts as the end of the video, but not while a local load
            // is pending; onVideoFinished runs only when an item was queued.
            case IDLE:
                if(!mLoaded) {
                    stopAndRelease();
                    if (mPlaylistItem != null) {
                        onVideoFinished();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Trailers use the artwork URL carried in the receiver's media info, compared against
     * TRAILER's Chromecast-side value; other content uses the session's 290x163 movie image.
     */
    private void updateArtwork(CastMediaInfo castMediaInfo) {

        if (!castMediaInfo.getId().equals(mMovieId)) {
            mMovieId = castMediaInfo.getId();

            String url;
            if (castMediaInfo.getPlayType() == PlayType.TRAILER.getChromecastType()) {
                url = castMediaInfo.getArtwork();
            }else {
                url = Session.getInstance().getMovieImage(mMovieId, InitLoginService.ArtSize.Size290x163);
            }

            new ImageLoader(mVideoController.getMovieArtView(), url).load();
        }

    }

    /**
     * Local-item variant: trailers use the S art size and other content the 290x163 size, both
     * from the session; it shares mMovieId with the overload above.
     */
    private void updateArtwork(PlaylistItem playlistItem) {
        if (!playlistItem.getMovie().getId().equals(mMovieId)) {
            mMovieId = playlistItem.getMovie().getId();
            String url;
            if (playlistItem.getPlayType() == PlayType.TRAILER) {
                url = Session.getInstance().getMovieImage(mMovieId, InitLoginService.ArtSize.S);
            }else {
                url = Session.getInstance().getMovieImage(mMovieId, InitLoginService.ArtSize.Size290x163);
            }
            new ImageLoader(mVideoController.getMovieArtView(), url).load();
        }

    }

    /**
     * Used for content only; during ads, play/pause stays hidden.
     */
    private void togglePlayback() {
        mVideoController.setPlayPauseVisible(true);
        mVideoController.updatePausePlay();
    }

    @Override
    public boolean isPlayingAd() {
        CastState castState = mCastManager.getCastState();
        return castState != null && castState.isRemotePlayingAd();
    }

    @Override
    public int getAdDuration() {
        CastState castState = mCastManager.getCastState();
        // -1 marks that no cast state is available.
        return castState != null ? (int) castState.getRemoteAdDuration() : -1;
    }

    @Override
    public int getAdPosition() {
        CastState castState = mCastManager.getCastState();
        return castState != null ? (int) castState.getRemoteAdPosition() : -1;
    }
}
