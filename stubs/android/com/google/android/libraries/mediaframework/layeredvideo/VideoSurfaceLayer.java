/*
 * Stand-in for Google Media Framework's layeredvideo.VideoSurfaceLayer: the surface the video is
 * drawn on. It hands its surface to the player and starts playback once displayed when autoplay is
 * set. The surface can sit behind or over the layers of other windows.
 */
package com.google.android.libraries.mediaframework.layeredvideo;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VideoSurfaceLayer implements Layer {

    private final boolean autoplay;
    private SurfaceView surfaceView;
    private LayerManager layerManager;

    public VideoSurfaceLayer(boolean autoplay) {
        this.autoplay = autoplay;
    }

    @Override
    public FrameLayout createView(LayerManager layerManager) {
        this.layerManager = layerManager;
        FrameLayout view = new FrameLayout(layerManager.getActivity());
        surfaceView = new SurfaceView(layerManager.getActivity());
        view.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(surfaceHolderCallback);
        return view;
    }

    @Override
    public void onLayerDisplayed(LayerManager layerManager) {
        if (autoplay) {
            layerManager.getExoplayerWrapper().setPlayWhenReady(true);
        }
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void moveSurfaceToBackground() {
        if (surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(false);
        }
    }

    public void moveSurfaceToForeground() {
        if (surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(true);
        }
    }

    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            layerManager.getExoplayerWrapper().setSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            layerManager.getExoplayerWrapper().setSurface(null);
        }
    };
}
