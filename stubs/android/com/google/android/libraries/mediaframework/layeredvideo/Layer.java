/*
 * Stand-in for Google Media Framework's layeredvideo.Layer: one view stacked over the video by a
 * LayerManager.
 */
package com.google.android.libraries.mediaframework.layeredvideo;

import android.widget.FrameLayout;

public interface Layer {
    FrameLayout createView(LayerManager layerManager);

    void onLayerDisplayed(LayerManager layerManager);
}
