package com.obbelio.androidapp.ui.player.gmf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.Layer;
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager;

import java.util.List;

/**
 * Builds the LayerManager of a player in the player screen's activity: set the container and the
 * video, then prepare it with the layers.
 */
public class GmfLayerManagerProxy {

    private final Activity mActivity;
    private FrameLayout mUiContainer;
    private Video mVideo;

    public GmfLayerManagerProxy(Activity aActivity) {
        mActivity = aActivity;
    }

    public GmfLayerManagerProxy setUiContainer(FrameLayout aUiContainer) {
        mUiContainer = aUiContainer;
        return this;
    }

    public GmfLayerManagerProxy setVideo(Video aVideo) {
        mVideo = aVideo;
        return this;
    }

    public LayerManager prepareLayerManager(List<Layer> aLayers) {
        return new LayerManager(mActivity, mUiContainer, mVideo, aLayers);
    }
}
