package com.obbelio.android.player;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A local player of one stream inside the player fragment: it puts its video view into the
 * fragment's frame, is driven by the VideoController and reports playback to the fragment.
 */
public abstract class AbstractVideoHelper implements VideoController.MediaPlayerControl {

    protected final IPlayerContainer fragment;
    private VideoController videoCtrl;

    public AbstractVideoHelper(IPlayerContainer fragment) {
        this.fragment = fragment;
    }

    /**
     * Adds the video view, centred and filling the frame. False when there is no frame (the
     * fragment has no view) or the view could not be made.
     */
    public boolean initialize(ViewGroup containingView) {
        if (containingView == null) return false;
        FrameLayout.LayoutParams videoViewLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View videoView = createVideoView(containingView, videoViewLayout);
        if (videoView == null) return false;
        containingView.addView(videoView);
        return true;
    }

    public void setVideoCtrl(VideoController videoCtrl) {
        this.videoCtrl = videoCtrl;
    }

    /**
     * Shows the controls for the controller's default time, or hides them.
     */
    public void showControls(boolean show) {
        if (videoCtrl == null) return;
        if (show) {
            videoCtrl.show();
        } else {
            videoCtrl.hide();
        }
    }

    @Override
    public boolean isFullScreen() {
        return fragment.isFullscreen();
    }

    @Override
    public void toggleFullScreen() {
        fragment.toggleFullScreen();
    }

    @Override
    public CharSequence getVideoTitle() {
        return fragment.getVideoTitle();
    }

    protected abstract View createVideoView(ViewGroup view, FrameLayout.LayoutParams videoViewLayout);

    public abstract boolean isIdle();

    public abstract void release();

    protected abstract void stop();

    public abstract void startPlayback(PlaylistItem playlistItem);

    public abstract void onPause();

    public abstract void onResume();

    public abstract int getCurrentBitrate();

    public abstract boolean isAutoBitrate();

    public abstract void setBitrate(int bitrate);

    public abstract List<Integer> getBitrates();
}
