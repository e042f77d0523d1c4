package com.obbelio.android.player.cast.controllers;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;
import android.support.v7.media.MediaRouter;

/**
 * The lock screen's remote control client for the cast session: its metadata, play state and
 * transport buttons. It can also be added to the media router, so the router's volume keys reach
 * the cast device.
 */
@SuppressWarnings("deprecation")
public class RemoteControlClientCompat {

    private final RemoteControlClient mActualRemoteControlClient;

    public RemoteControlClientCompat(PendingIntent pendingIntent) {
        mActualRemoteControlClient = new RemoteControlClient(pendingIntent);
    }

    /**
     * The editor's changes take effect on apply(); startEmpty=true drops the earlier metadata.
     */
    public MetadataEditorCompat editMetadata(boolean startEmpty) {
        return new MetadataEditorCompat(mActualRemoteControlClient.editMetadata(startEmpty));
    }

    public void setPlaybackState(int state) {
        mActualRemoteControlClient.setPlaybackState(state);
    }

    public void setTransportControlFlags(int transportControlFlags) {
        mActualRemoteControlClient.setTransportControlFlags(transportControlFlags);
    }

    public void addToMediaRouter(MediaRouter mediaRouter) {
        mediaRouter.addRemoteControlClient(mActualRemoteControlClient);
    }

    public void removeFromMediaRouter(MediaRouter mediaRouter) {
        mediaRouter.removeRemoteControlClient(mActualRemoteControlClient);
    }

    RemoteControlClient getActualRemoteControlClient() {
        return mActualRemoteControlClient;
    }

    public static class MetadataEditorCompat {

        private final RemoteControlClient.MetadataEditor mActualMetadataEditor;

        private MetadataEditorCompat(RemoteControlClient.MetadataEditor actualMetadataEditor) {
            mActualMetadataEditor = actualMetadataEditor;
        }

        public MetadataEditorCompat putString(int key, String value) {
            mActualMetadataEditor.putString(key, value);
            return this;
        }

        public MetadataEditorCompat putBitmap(int key, Bitmap bitmap) {
            mActualMetadataEditor.putBitmap(key, bitmap);
            return this;
        }

        public void apply() {
            mActualMetadataEditor.apply();
        }
    }
}
