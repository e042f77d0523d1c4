/*
 * Stand-in for com.google.android.gms.cast.Cast of Google Play services cast (no registry serves
 * it). The Cast device is not rebuilt: Cast.API is a GoogleApiClient API whose client connects
 * on this machine (on the client's looper, as the real one reports) and plays the device's part
 * with plain state: the receiver application launches (or is joined in its session) and stops, the
 * volume and mute are kept, and messages sent on a namespace are accepted without an answer, as
 * from a receiver that says nothing. A device switched on as a StandInCastDevice runs its installed
 * receiver application instead: it hears the messages and its answers come back to the callbacks.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Cast {

    public static final String EXTRA_APP_NO_LONGER_RUNNING = "com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING";

    private static final Api.ClientKey<CastClient> CLIENT_KEY = new Api.ClientKey<CastClient>();

    public static final Api<CastOptions> API = new Api<CastOptions>("Cast.API", new Api.AbstractClientBuilder<CastClient, CastOptions>() {
        @Override
        public CastClient buildClient(Context context, Looper looper, ClientSettings settings, CastOptions options,
                                      GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                      GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
            // Context, client settings and the connection-failed listener are dropped, so this
            // client has no failure path, whereas the library's client binds to Google Play
            // services and can fail.
            return new CastClient(options, looper, connectionCallbacks);
        }
    }, CLIENT_KEY);

    public static final CastApi CastApi = new CastApi.CastApiImpl();

    private Cast() {
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public static class Listener {
        public void onApplicationStatusChanged() {
        }

        public void onApplicationDisconnected(int statusCode) {
        }

        public void onVolumeChanged() {
        }
    }

    public interface ApplicationConnectionResult extends Result {
        ApplicationMetadata getApplicationMetadata();

        String getApplicationStatus();

        String getSessionId();

        boolean getWasLaunched();
    }

    public static final class CastOptions implements Api.ApiOptions.HasOptions {
        final CastDevice castDevice;
        final Listener castListener;

        private CastOptions(Builder builder) {
            castDevice = builder.castDevice;
            castListener = builder.castListener;
        }

        public static Builder builder(CastDevice castDevice, Listener castListener) {
            return new Builder(castDevice, castListener);
        }

        public static final class Builder {
            private final CastDevice castDevice;
            private final Listener castListener;

            private Builder(CastDevice castDevice, Listener castListener) {
                if (castDevice == null) throw new IllegalArgumentException("CastDevice parameter cannot be null");
                if (castListener == null) throw new IllegalArgumentException("CastListener parameter cannot be null");
                this.castDevice = castDevice;
                this.castListener = castListener;
            }

            /**
             * The connection's own logging; it writes nothing more here.
             */
            public Builder setVerboseLoggingEnabled(boolean enabled) {
                return this;
            }

            public CastOptions build() {
                return new CastOptions(this);
            }
        }
    }

    public interface CastApi {

        PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId);

        PendingResult<ApplicationConnectionResult> joinApplication(GoogleApiClient client, String applicationId, String sessionId);

        PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId);

        String getApplicationStatus(GoogleApiClient client) throws IllegalStateException;

        void requestStatus(GoogleApiClient client) throws IOException, IllegalStateException;

        double getVolume(GoogleApiClient client) throws IllegalStateException;

        void setVolume(GoogleApiClient client, double volume) throws IOException, IllegalArgumentException, IllegalStateException;

        boolean isMute(GoogleApiClient client) throws IllegalStateException;

        void setMute(GoogleApiClient client, boolean mute) throws IOException, IllegalStateException;

        PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message);

        void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks) throws IOException, IllegalStateException;

        void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException, IllegalArgumentException;

        final class CastApiImpl implements CastApi {

            private static CastClient connected(GoogleApiClient client) {
                CastClient castClient = client.getClient(CLIENT_KEY);
                if (!castClient.isConnected()) throw new IllegalStateException("Not connected to a Cast device");
                return castClient;
            }

            @Override
            public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId) {
                CastClient device = connected(client);
                if (device.standInDevice != null) {
                    String sessionId = device.standInDevice.launch(applicationId, device);
                    if (sessionId == null) {
                        return PendingResults.immediatePendingResult(device.connectionResult(new Status(CastStatusCodes.APPLICATION_NOT_FOUND), false));
                    }
                    boolean launched = !sessionId.equals(device.sessionId);
                    device.applicationId = applicationId;
                    device.sessionId = sessionId;
                    return PendingResults.immediatePendingResult(device.connectionResult(Status.RESULT_SUCCESS, launched));
                }
                boolean wasLaunched = !applicationId.equals(device.applicationId);
                if (wasLaunched) {
                    device.applicationId = applicationId;
                    device.sessionId = UUID.randomUUID().toString();
                }
                return PendingResults.immediatePendingResult(device.connectionResult(Status.RESULT_SUCCESS, wasLaunched));
            }

            @Override
            public PendingResult<ApplicationConnectionResult> joinApplication(GoogleApiClient client, String applicationId, String sessionId) {
                CastClient device = connected(client);
                // A null session id joins whatever session of that application is running; joining
                // never launches, so wasLaunched is false even on success.
                boolean running = applicationId.equals(device.applicationId) && (sessionId == null || sessionId.equals(device.sessionId));
                return PendingResults.immediatePendingResult(device.connectionResult(
                        running ? Status.RESULT_SUCCESS : new Status(CastStatusCodes.APPLICATION_NOT_RUNNING), false));
            }

            @Override
            public PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId) {
                CastClient device = connected(client);
                if (device.applicationId == null || (sessionId != null && !sessionId.equals(device.sessionId))) {
                    return PendingResults.immediatePendingResult(new Status(CastStatusCodes.APPLICATION_NOT_RUNNING));
                }
                if (device.standInDevice != null) {
                    device.standInDevice.stop(device.sessionId);
                }
                device.applicationId = null;
                device.sessionId = null;
                device.messageCallbacks.clear();
                return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
            }

            @Override
            public String getApplicationStatus(GoogleApiClient client) {
                // A running application always reports the fixed text "Ready" here, not a status
                // that a receiver sets as on a real device.
                return connected(client).applicationId == null ? null : "Ready";
            }

            @Override
            public void requestStatus(GoogleApiClient client) {
                // The listener is called at once on the caller's thread, not later when a device
                // answers.
                connected(client).options.castListener.onApplicationStatusChanged();
            }

            @Override
            public double getVolume(GoogleApiClient client) {
                return connected(client).volume;
            }

            @Override
            public void setVolume(GoogleApiClient client, double volume) {
                if (Double.isInfinite(volume) || Double.isNaN(volume)) throw new IllegalArgumentException("Volume cannot be " + volume);
                CastClient device = connected(client);
                device.volume = Math.max(0d, Math.min(1d, volume));
                // onVolumeChanged fires synchronously on every call, even when the stored value is
                // unchanged; setVolume(1.5) stores 1.0 and still notifies.
                device.options.castListener.onVolumeChanged();
            }

            @Override
            public boolean isMute(GoogleApiClient client) {
                return connected(client).mute;
            }

            @Override
            public void setMute(GoogleApiClient client, boolean mute) {
                CastClient device = connected(client);
                device.mute = mute;
                device.options.castListener.onVolumeChanged();
            }

            @Override
            public PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message) {
                CastClient device = connected(client);
                if (device.applicationId == null) {
                    return PendingResults.immediatePendingResult(new Status(CastStatusCodes.APPLICATION_NOT_RUNNING));
                }
                if (device.standInDevice != null && !device.standInDevice.receive(device, namespace, message)) {
                    return PendingResults.immediatePendingResult(new Status(CastStatusCodes.APPLICATION_NOT_RUNNING));
                }
                return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
            }

            @Override
            public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks) {
                connected(client).messageCallbacks.put(namespace, callbacks);
            }

            @Override
            public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) {
                if (namespace == null) throw new IllegalArgumentException("Channel namespace cannot be null");
                connected(client).messageCallbacks.remove(namespace);
            }
        }
    }

    /**
     * The connection to the device, with the device's state.
     */
    static final class CastClient implements Api.Client, StandInCastDevice.Sender {
        final CastOptions options;
        final Map<String, MessageReceivedCallback> messageCallbacks = new ConcurrentHashMap<String, MessageReceivedCallback>();
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        StandInCastDevice standInDevice;
        String applicationId;
        String sessionId;
        double volume = 1d;
        boolean mute;
        private boolean connected;

        CastClient(CastOptions options, Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            this.options = options;
            this.handler = new Handler(looper);
            this.connectionCallbacks = connectionCallbacks;
        }

        ApplicationConnectionResult connectionResult(final Status status, final boolean wasLaunched) {
            final String launchedApplicationId = applicationId;
            final String launchedSessionId = sessionId;
            return new ApplicationConnectionResult() {
                @Override
                public ApplicationMetadata getApplicationMetadata() {
                    return status.isSuccess() ? new ApplicationMetadata(launchedApplicationId) : null;
                }

                @Override
                public String getApplicationStatus() {
                    return status.isSuccess() ? "Ready" : null;
                }

                @Override
                public String getSessionId() {
                    return status.isSuccess() ? launchedSessionId : null;
                }

                @Override
                public boolean getWasLaunched() {
                    return status.isSuccess() && wasLaunched;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    standInDevice = StandInCastDevice.find(options.castDevice.getDeviceId());
                    connected = true;
                    callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                    connectionCallbacks.onConnected(null);
                }
            });
        }

        @Override
        public void deliver(final String namespace, final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MessageReceivedCallback callback = messageCallbacks.get(namespace);
                    if (callback != null) callback.onMessageReceived(options.castDevice, namespace, message);
                }
            });
        }

        @Override
        public void applicationStopped(final int statusCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applicationId = null;
                    sessionId = null;
                    options.castListener.onApplicationDisconnected(statusCode);
                }
            });
        }

        @Override
        public void disconnect() {
            // Disconnecting clears the session state at once and does not call
            // onApplicationDisconnected on the listener.
            if (standInDevice != null) standInDevice.leave(this);
            standInDevice = null;
            connected = false;
            applicationId = null;
            sessionId = null;
            messageCallbacks.clear();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            // This is never true, even between connect() and the posted runnable that sets
            // connected.
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
