package com.obbelio.androidapp.ccast.manager.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Status;
import com.obbelio.androidapp.ccast.player.CastVideoPlayerState;

/**
 * Consumer of the cast manager's events. Every callback does nothing, so subclasses override only
 * what they use. All of them arrive on the main thread.
 */
public class VideoCastManagerListenerImpl {

    /**
     * The receiver application was launched or joined and its channel is attached.
     */
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    public void onApplicationDisconnected(int errorCode) {
    }

    /**
     * A cast device that can run the receiver application appeared on the network.
     */
    public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
    }

    /**
     * The connection to the selected device is up; the application is launched next.
     */
    public void onConnected() {
    }

    public void onConnectionSuspended(int cause) {
    }

    public void onConnectivityRecovered() {
    }

    public void onDeviceDisconnected() {
    }

    public void onMediaLoadResult(Status status) {
    }

    public void onPlayerState(CastVideoPlayerState castVideoPlayerState) {
    }

    /**
     * Whether any device that can run the receiver application is available.
     */
    public void onRouteAvailability(boolean routeAvailable) {
    }
}
