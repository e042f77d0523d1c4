/*
 * Sets up the Kibana pipeline for Dagger: a RestAdapter that posts JSON with Basic authentication,
 * a KibanaService created from it, the engine and the logger. Each provider is a singleton.
 * Client, Gson, Executor, Tracker and ExternalLoggersTree are not provided here and must come from
 * elsewhere in the graph.
 */
package com.obbelio.androidapp.tracking.engine.kibana;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.obbelio.android.common.logger.ExternalLoggersTree;
import com.obbelio.androidapp.tracking.Tracker;

import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.GsonConverter;

@dagger.Module(library = true, complete = false)
public class KibanaModule {

    private static final class KibanaApiHeaders implements RequestInterceptor {

        /**
         * android.util.Base64 exists from API level 8, the level this annotation declares.
         */
        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public void intercept(RequestInterceptor.RequestFacade aRequestFacade) {
            // The value is rebuilt on every request from the KibanaService constants. A user u and
            // password p give "Basic " followed by the Base64 of "u:p". NO_WRAP keeps line breaks
            // out of the header.
            final String auth = KibanaService.USER + ":" + KibanaService.PASSWORD;
            final String aBase64UserPass = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
            aRequestFacade.addHeader("Authorization", "Basic " + aBase64UserPass);
            aRequestFacade.addHeader("Content-Type", "application/json");
        }
    }


    @Provides @Singleton @Named("kibana")
    RestAdapter provideKibanaRestAdapter(@Named("single") final Client aClient,
                                         final Gson aGson) {
        // LogLevel NONE keeps Retrofit from logging requests, including the Authorization header.
        return new RestAdapter.Builder().setClient(aClient)
                .setEndpoint("https://logcollector.example")
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(new KibanaApiHeaders())
                .setConverter(new GsonConverter(aGson)).build();
    }

    @Provides @Singleton
    KibanaService provideKibanaService(@Named("kibana") final RestAdapter aRestAdapter) {
        return aRestAdapter.create(KibanaService.class);
    }

    @Provides @Singleton
    KibanaEngine provideKibanaEngine(@Named("tracking") final Executor aExecutor,
                                     final KibanaService aKibanaService) {
        return new KibanaEngine(aExecutor, aKibanaService);
    }

    @Provides @Singleton
    KibanaLogger provideKibanaLogger(final Tracker aTracker, final ExternalLoggersTree aLoggersTree) {
        return new KibanaLogger(aTracker, aLoggersTree);
    }
}
