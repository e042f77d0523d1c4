/*
 * Covers device detection, application connect, disconnect and stop failure, cast availability,
 * connection suspension, recovery and failure, and remote player and application status, each with
 * an empty body. It keeps no fields, so instances share no state.
 */
package com.obbelio.android.player.cast.callback;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.obbelio.android.player.cast.CastState;

/**
 * A CastApplicationConsumer that does nothing, for users that override only the callbacks they
 * need. The boolean callbacks answer false: the event is not handled here.
 */
public class CastApplicationConsumerImpl implements CastApplicationConsumer {

    @Override
    public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
    }

    @Override
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    @Override
    public void onApplicationDisconnected(int errorCode) {
    }

    @Override
    public void onApplicationStopFailed(int errorCode) {
    }

    @Override
    public boolean onApplicationConnectionFailed(int errorCode) {
        // A subclass that handles a failed application launch or join must override this to return
        // true; otherwise the failure stays reported as unhandled.
        return false;
    }

    @Override
    public void onCastAvailabilityChanged(boolean castPresent) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectivityRecovered() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public boolean onConnectionFailed(ConnectionResult result) {
        // The ConnectionResult is not read; returning false is this method's whole effect.
        return false;
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated(CastState castState) {
    }

    @Override
    public void onApplicationStatusChanged(String appStatus) {
    }
}
