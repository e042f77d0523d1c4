package com.obbelio.androidapp.ui.player.gmf;

import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper;
import com.google.android.libraries.mediaframework.layeredvideo.Layer;
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager;
import com.google.android.libraries.mediaframework.layeredvideo.VideoSurfaceLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A GMF player: the layers a subclass stacks over its container and the LayerManager built from
 * them. Until the subclass has built mLayerMgr, playback calls do nothing and positions are 0.
 */
public abstract class GmfPlayer {

    protected final boolean mAutoPlay;
    protected final List<Layer> mLayers = new ArrayList<>();
    protected LayerManager mLayerMgr;
    protected VideoSurfaceLayer mVideoSurfaceLayer;

    public GmfPlayer(boolean aAutoPlay) {
        mAutoPlay = aAutoPlay;
    }

    public void addPlaybackListener(ExoplayerWrapper.PlaybackListener aPlaybackListener) {
        if (mLayerMgr != null) {
            mLayerMgr.getExoplayerWrapper().addListener(aPlaybackListener);
        }
    }

    public void play() {
        if (mLayerMgr != null) {
            mLayerMgr.getControl().start();
        }
    }

    public void pause() {
        if (mLayerMgr != null) {
            mLayerMgr.getControl().pause();
        }
    }

    /**
     * Takes the layers out of the container and releases the video; the player can be built again.
     */
    public void release() {
        if (mLayerMgr != null) {
            mLayerMgr.release();
            mLayerMgr = null;
        }
        mLayers.clear();
        mVideoSurfaceLayer = null;
    }

    public int getCurrentPosition() {
        return mLayerMgr != null ? mLayerMgr.getControl().getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mLayerMgr != null ? mLayerMgr.getControl().getDuration() : 0;
    }

    public void moveSurfaceToForeground() {
        if (mVideoSurfaceLayer != null) {
            mVideoSurfaceLayer.moveSurfaceToForeground();
        }
    }

    public void moveSurfaceToBackground() {
        if (mVideoSurfaceLayer != null) {
            mVideoSurfaceLayer.moveSurfaceToBackground();
        }
    }

    public abstract void showErrorMsg(CharSequence aErrorMsg);

    public abstract void hideErrorMsg();
}
