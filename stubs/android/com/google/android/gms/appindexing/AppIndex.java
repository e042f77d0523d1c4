/*
 * Stand-in for Google Play services App Indexing (com.google.android.gms:play-services-appindexing,
 * which no registry serves). Its client binds to the Google Play services indexing service like the
 * real one; where that service is missing the connection fails and nothing is recorded.
 */
package com.google.android.gms.appindexing;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class AppIndex {

    private static final Api.ClientKey<AppIndexClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> APP_INDEX_API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<AppIndexClient, Api.ApiOptions.NoOptions>() {
                @Override
                public AppIndexClient buildClient(Context aContext, Looper aLooper, ClientSettings aClientSettings,
                                                  Api.ApiOptions.NoOptions aOptions,
                                                  GoogleApiClient.ConnectionCallbacks aConnectionCallbacks,
                                                  GoogleApiClient.OnConnectionFailedListener aConnectionFailedListener) {
                    return new AppIndexClient(aContext, aLooper, aClientSettings, aConnectionCallbacks, aConnectionFailedListener);
                }
            }, CLIENT_KEY);

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }

    public static final class AppIndexApi {

        /**
         * The action argument is ignored and nothing is sent to the indexing service; the status
         * only tells whether the client is connected, and it is settled at once.
         */
        public PendingResult<Status> start(GoogleApiClient aClient, Action aAction) {
            return record(aClient);
        }

        public PendingResult<Status> end(GoogleApiClient aClient, Action aAction) {
            return record(aClient);
        }

        /**
         * Nothing is recorded without a connection to the indexing service.
         */
        private PendingResult<Status> record(GoogleApiClient aClient) {
            return PendingResults.immediatePendingResult(new Status(aClient.isConnected()
                    ? CommonStatusCodes.SUCCESS : CommonStatusCodes.API_NOT_CONNECTED));
        }
    }

    static final class AppIndexClient extends GmsClient<IInterface> {

        private static final int API_CODE = 113;

        AppIndexClient(Context aContext, Looper aLooper, ClientSettings aClientSettings,
                       GoogleApiClient.ConnectionCallbacks aConnectionCallbacks,
                       GoogleApiClient.OnConnectionFailedListener aConnectionFailedListener) {
            super(aContext, aLooper, API_CODE, aClientSettings, aConnectionCallbacks, aConnectionFailedListener);
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.icing.INDEX_SERVICE";
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.appdatasearch.internal.IAppDataSearch";
        }

        @Override
        protected IInterface createServiceInterface(IBinder aBinder) {
            // Null is returned, so even a bound client has no interface to call the service
            // through; the library wraps the binder in the service's interface.
            return null;
        }
    }
}
