/*
 * Hosts a single child player fragment inside its layout, either the local player or the cast
 * player, and forwards every VideoPlayerFragment call to it. The target kind is restored from
 * saved state, else taken from the arguments, else LOCAL. onCreateView builds the child and places
 * it in the container. switchPlayerFragment replaces it only when the target actually changes.
 * Forwarded calls reach the child through getPlayerFragment, which creates one if none exists yet,
 * so they do not depend on the view having been built.
 */
package com.obbelio.android.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.player.cast.CastVideoPlayerFragment;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.androidapp.R;

/**
 * A fragment that holds sub fragment for playing videos like {@link LocalVideoPlayerFragment}
 * or {@link CastVideoPlayerFragment}.
 */
public class PlayerContainerFragment extends Fragment implements VideoPlayerFragment {

    /**
     * One key serves both the creation arguments and the saved instance state, so onCreate can
     * read either source the same way.
     */
    private static final String TARGET_PLAYER_KEY = "target_player";
    private static final String LOG_TAG = PlayerContainerFragment.class.getSimpleName();

    public enum TargetPlayerFragment {
        LOCAL, REMOTE
    }

    /**
     * The LOCAL default is overwritten in onCreate, which falls back to LOCAL itself when neither
     * bundle has the key.
     */
    private TargetPlayerFragment mTargetPlayerFragment = TargetPlayerFragment.LOCAL;
    /**
     * The current child is replaced on each switch and on each onCreateView, and it is null until
     * one of those runs or getPlayerFragment creates it.
     */
    private BaseVideoPlayerFragment mVideoPlayerFragment;

    /**
     * This flag is only read when a REMOTE child is built, and it persists, so a later
     * one-argument switch to REMOTE reuses the last value.
     */
    private boolean showSpinner;

    public static PlayerContainerFragment newInstance(TargetPlayerFragment targetPlayerFragment) {
        PlayerContainerFragment playerContainerFragment = new PlayerContainerFragment();
        Bundle args = new Bundle();
        args.putSerializable(TARGET_PLAYER_KEY, targetPlayerFragment);
        playerContainerFragment.setArguments(args);
        return playerContainerFragment;
    }

    public TargetPlayerFragment getTargetPlayerFragment() {
        return mTargetPlayerFragment;
    }

    public void switchPlayerFragment(TargetPlayerFragment targetPlayerFragment) {
        // Asking for the target that is already active does nothing, so a showSpinner value passed
        // in that case has no effect on the existing child.
        if (mTargetPlayerFragment != targetPlayerFragment) {
            mTargetPlayerFragment = targetPlayerFragment;
            mVideoPlayerFragment = createVideoPlayerFragment();
            // Each replace goes on the back stack. commitAllowingStateLoss lets the swap go
            // through even after the host has saved its state.
            getChildFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.main_player_container, mVideoPlayerFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void switchPlayerFragment(TargetPlayerFragment targetPlayerFragment, boolean showSpinner) {
        // The flag must be stored before delegating because createVideoPlayerFragment reads it
        // while building a REMOTE child.
        this.showSpinner = showSpinner;
        switchPlayerFragment(targetPlayerFragment);
    }

    private BaseVideoPlayerFragment createVideoPlayerFragment() {
        LogWrap.LOGD(LOG_TAG, "Create videoPlayerFragment : " + mTargetPlayerFragment);
        BaseVideoPlayerFragment playerFragment = null;
        // LOCAL builds a local player; REMOTE builds a cast player that receives the current
        // showSpinner flag.
        switch (mTargetPlayerFragment) {
            case LOCAL:
                playerFragment = LocalVideoPlayerFragment.newInstance();
                break;

            case REMOTE:
                playerFragment = CastVideoPlayerFragment.newInstance(showSpinner);
                break;
        }
        return playerFragment;
    }

    private BaseVideoPlayerFragment getPlayerFragment() {
        // The child is created lazily, so a forwarded call made before onCreateView still has a
        // player to reach; onCreateView then builds a fresh one.
        if (mVideoPlayerFragment == null) {
            mVideoPlayerFragment = createVideoPlayerFragment();
        }

        return mVideoPlayerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, and newInstance always sets the arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey(TARGET_PLAYER_KEY)) {
            mTargetPlayerFragment = (TargetPlayerFragment) savedInstanceState.getSerializable(TARGET_PLAYER_KEY);
        } else if (getArguments() != null && getArguments().containsKey(TARGET_PLAYER_KEY)) {
            mTargetPlayerFragment = (TargetPlayerFragment) getArguments().getSerializable(TARGET_PLAYER_KEY);
        } else {
            mTargetPlayerFragment = TargetPlayerFragment.LOCAL;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current target is persisted, so a recreated fragment restores the player it was
        // switched to, not the one named in its arguments.
        outState.putSerializable(TARGET_PLAYER_KEY, mTargetPlayerFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation builds a new child and replaces any earlier one, including one
        // created lazily by getPlayerFragment.
        mVideoPlayerFragment = createVideoPlayerFragment();
        View view = inflater.inflate(R.layout.main_player_container, container, false);

        getChildFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.main_player_container, mVideoPlayerFragment)
                .commitAllowingStateLoss();
        return view;
    }

    public void onLikesChanged(boolean isLiked) {
        // These two methods use the field directly instead of getPlayerFragment, so a child must
        // already exist from onCreateView, a switch or an earlier forwarded call.
        mVideoPlayerFragment.onLikeChanged(isLiked);
    }

    public void onShowDetailsChanged(boolean isDetailsShowing) {
        mVideoPlayerFragment.onShowDetailsChanged(isDetailsShowing);
    }

    @Override
    public void load(PlaylistItem playlistItem, boolean isAutoPlay, boolean suppressResumeDialog, EventHolder eventHolder) {
        // This and every method below pass the call unchanged to whichever child is current at
        // call time.
        getPlayerFragment().load(playlistItem, isAutoPlay, suppressResumeDialog, eventHolder);
    }

    @Override
    public void showReplay() {
        getPlayerFragment().showReplay();
    }

    @Override
    public void setFullscreen(boolean value) {
        getPlayerFragment().setFullscreen(value);
    }

    @Override
    public void stopAndRelease() {
        getPlayerFragment().stopAndRelease();
    }

    @Override
    public boolean isFullscreen() {
        return getPlayerFragment().isFullscreen();
    }

    @Override
    public void toggleFullScreen() {
        getPlayerFragment().toggleFullScreen();
    }

    @Override
    public String getVideoId() {
        return getPlayerFragment().getVideoId();
    }

    @Override
    public CharSequence getVideoTitle() {
        return getPlayerFragment().getVideoTitle();
    }

    @Override
    public void onVideoPrefetched() {
        getPlayerFragment().onVideoPrefetched();
    }

    @Override
    public void onVideoFinished() {
        getPlayerFragment().onVideoFinished();
    }

    @Override
    public void onGenericVideoError(String systemMsg) {
        getPlayerFragment().onGenericVideoError(systemMsg);
    }

    @Override
    public void onBufferingStart() {
        getPlayerFragment().onBufferingStart();
    }

    @Override
    public void onBufferingEnd() {
        getPlayerFragment().onBufferingEnd();
    }

    @Override
    public void onError(String userFriendlyMessage, String systemMsg) {
        getPlayerFragment().onError(userFriendlyMessage, systemMsg);
    }

    @Override
    public void showSpinner() {
        getPlayerFragment().showSpinner();
    }

    @Override
    public void hideSpinner() {
        getPlayerFragment().hideSpinner();
    }

    @Override
    public void updateMediaInfo(PlaylistItem item, EventHolder eventHolder) {
        getPlayerFragment().updateMediaInfo(item, eventHolder);
    }

    @Override
    public PlaylistItem getCurrentPlayItem() {
        return getPlayerFragment().getCurrentPlayItem();
    }

    public EventHolder getEventHolder() {
        // getEventHolder is not part of the interface but is forwarded the same way.
        return getPlayerFragment().getEventHolder();
    }

    @Override
    public boolean isFinish() {
        return getPlayerFragment().isFinish();
    }
}
