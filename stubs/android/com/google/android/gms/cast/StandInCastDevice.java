/*
 * Stand-in for a Cast device on the network (there is no Chromecast here). Switched on, it publishes
 * its route to the MediaRouter stand-in, offering its receiver application's category; the Cast API
 * stand-in (Cast.java) connects to it, launches that application and relays the custom-channel
 * messages between the two. The receiver applications themselves are stand-ins too (stubs/server).
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInCastDevice {

    /**
     * A receiver application: it hears the sender's messages and answers through its session.
     */
    public interface ReceiverApplication {
        void onLaunched(Session session);

        void onMessage(Session session, String namespace, String message);

        void onStopped();
    }

    /**
     * The receiver application's line back to the connected sender.
     */
    public interface Session {
        void send(String namespace, String message);
    }

    /**
     * The connected sender's side (the Cast API client).
     */
    interface Sender {
        void deliver(String namespace, String message);

        void applicationStopped(int statusCode);
    }

    private static final Map<String, StandInCastDevice> devices = new ConcurrentHashMap<String, StandInCastDevice>();

    private final CastDevice castDevice;
    private final String applicationId;
    private final ReceiverApplication application;
    private final MediaRouter router;
    private MediaRouter.RouteInfo route;
    private String sessionId;
    private Sender sender;

    private StandInCastDevice(Context context, String friendlyName, String applicationId, ReceiverApplication application) {
        this.castDevice = new CastDevice(UUID.randomUUID().toString(), friendlyName);
        this.applicationId = applicationId;
        this.application = application;
        this.router = MediaRouter.getInstance(context);
    }

    /**
     * A device with the receiver application installed joins the network, and its route appears in
     * the MediaRouter.
     */
    public static StandInCastDevice switchOn(Context context, String friendlyName, String applicationId, ReceiverApplication application) {
        StandInCastDevice device = new StandInCastDevice(context, friendlyName, applicationId, application);
        devices.put(device.castDevice.getDeviceId(), device);
        Bundle extras = new Bundle();
        device.castDevice.putInBundle(extras);
        device.route = device.router.addRoute(device.castDevice.getDeviceId(), friendlyName, extras,
                Arrays.asList(CastMediaControlIntent.CATEGORY_CAST, CastMediaControlIntent.categoryForCast(applicationId)));
        return device;
    }

    public void switchOff() {
        devices.remove(castDevice.getDeviceId());
        stop(sessionId);
        router.removeRoute(route);
    }

    public MediaRouter.RouteInfo getRoute() {
        return route;
    }

    static StandInCastDevice find(String deviceId) {
        return deviceId == null ? null : devices.get(deviceId);
    }

    /**
     * Starts the application, or joins it when it already runs, and returns the session id; null when
     * the device has no such application.
     */
    synchronized String launch(String applicationId, Sender sender) {
        if (!this.applicationId.equals(applicationId)) {
            return null;
        }
        this.sender = sender;
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            application.onLaunched(session);
        }
        return sessionId;
    }

    synchronized boolean receive(Sender sender, String namespace, String message) {
        if (sessionId == null || this.sender != sender) {
            return false;
        }
        application.onMessage(session, namespace, message);
        return true;
    }

    synchronized void stop(String sessionId) {
        if (this.sessionId == null || !this.sessionId.equals(sessionId)) {
            return;
        }
        application.onStopped();
        this.sessionId = null;
        if (sender != null) {
            sender.applicationStopped(CastStatusCodes.SUCCESS);
        }
    }

    synchronized void leave(Sender sender) {
        if (this.sender == sender) {
            this.sender = null;
        }
    }

    private final Session session = new Session() {
        @Override
        public void send(String namespace, String message) {
            Sender target;
            synchronized (StandInCastDevice.this) {
                target = sender;
            }
            if (target != null) {
                target.deliver(namespace, message);
            }
        }
    };

    @Override
    public String toString() {
        return "StandInCastDevice" + castDevice;
    }
}
