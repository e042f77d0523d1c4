/*
 * A GmfPlayer used for ad playback that builds its own two-layer stack and hands it to a layer
 * manager through the injected lazy proxy. Injection must finish before init, and init must run
 * before the error methods, because mMessageLayer stays null until init creates it.
 */
package com.obbelio.androidapp.ui.player.gmf.ima;

import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.VideoSurfaceLayer;
import com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.MessageLayer;

import dagger.Lazy;

import javax.inject.Inject;

public class ImaAdGmfPlayer extends GmfPlayer {
    private MessageLayer mMessageLayer;

    public ImaAdGmfPlayer() {
        super(true);
    }

    @Inject Lazy<GmfLayerManagerProxy> mLayerMgrProxy;

    public void init(FrameLayout aUiContainer, Video aVideo) {

        // mAutoPlay and mLayers come from GmfPlayer; the surface layer is added first, so the
        // message layer follows it in the list.
        mVideoSurfaceLayer = new VideoSurfaceLayer(mAutoPlay);
        mLayers.add(mVideoSurfaceLayer);

        mMessageLayer = new MessageLayer();
        mLayers.add(mMessageLayer);

        // Lazy.get creates the proxy only on first use, so the proxy is built here in init rather
        // than at injection time.
        mLayerMgr =
                mLayerMgrProxy
                        .get()
                        .setVideo(aVideo)
                        .setUiContainer(aUiContainer)
                        .prepareLayerManager(mLayers);
    }

    @Override
    public void showErrorMsg(CharSequence aErrorMsg) {
        mMessageLayer.showErrorMsg(aErrorMsg);
    }

    @Override
    public void hideErrorMsg() {
        mMessageLayer.hide();
    }
}
