/*
 * Stand-in for Google Media Framework's layeredvideo.LayerManager: creates the player for a video,
 * stacks the views of its layers in the container (first layer at the bottom) and hands the layers
 * the player control. release() takes the views out again and releases the player.
 */
package com.google.android.libraries.mediaframework.layeredvideo;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper;
import com.google.android.libraries.mediaframework.exoplayerextensions.ObservablePlayerControl;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;

import java.util.ArrayList;
import java.util.List;

public class LayerManager {

    private final Activity activity;
    private final FrameLayout container;
    private final ExoplayerWrapper exoplayerWrapper;
    private final ObservablePlayerControl control;
    private final List<FrameLayout> layerViews = new ArrayList<>();

    public LayerManager(Activity activity, FrameLayout container, Video video, List<Layer> layers) {
        this.activity = activity;
        this.container = container;
        exoplayerWrapper = new ExoplayerWrapper(video);
        control = new ObservablePlayerControl(exoplayerWrapper);

        for (Layer layer : layers) {
            FrameLayout layerView = layer.createView(this);
            if (layerView != null) {
                container.addView(layerView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                layerViews.add(layerView);
            }
        }
        for (Layer layer : layers) {
            layer.onLayerDisplayed(this);
        }
        exoplayerWrapper.prepare();
    }

    public Activity getActivity() {
        return activity;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public ObservablePlayerControl getControl() {
        return control;
    }

    public ExoplayerWrapper getExoplayerWrapper() {
        return exoplayerWrapper;
    }

    public void release() {
        exoplayerWrapper.release();
        for (FrameLayout layerView : layerViews) {
            container.removeView(layerView);
        }
        layerViews.clear();
    }
}
