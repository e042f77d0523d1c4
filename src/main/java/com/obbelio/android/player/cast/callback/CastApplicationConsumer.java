/*
 * Callback set through which the cast manager reports route discovery, receiver application
 * connect and disconnect, connection loss and recovery, and remote player status. Listeners here
 * subclass CastApplicationConsumerImpl and override only the events they use.
 */
package com.obbelio.android.player.cast.callback;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.obbelio.android.player.cast.CastState;

public interface CastApplicationConsumer {

    void onCastDeviceDetected(MediaRouter.RouteInfo info);

    void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched);

    void onApplicationDisconnected(int errorCode);

    void onApplicationStopFailed(int errorCode);

    boolean onApplicationConnectionFailed(int errorCode);

    void onCastAvailabilityChanged(boolean castPresent);

    void onConnectionSuspended(int cause);

    void onConnectivityRecovered();

    void onConnected();

    boolean onConnectionFailed(ConnectionResult result);

    void onDisconnected();

    /**
     * Both the player fragment and the notification service drive their UI from this event.
     */
    void onRemoteMediaPlayerStatusUpdated(CastState castState);

    void onApplicationStatusChanged(String appStatus);
}
