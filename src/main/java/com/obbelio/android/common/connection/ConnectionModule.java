/*
 * Declares how the networking objects are built: a Gson that parses Date fields through a UTC
 * deserializer, two Retrofit clients kept apart by name, an error handler, and a country provider
 * taken from the Application. The keep-alive client wraps an OkHttpClient with an on-disk response
 * cache. The single client has no cache and keeps no idle connections. Every provider here is a
 * singleton.
 */
package com.obbelio.android.common.connection;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import java.io.File;
import java.util.Date;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.client.Client;
import retrofit.client.OkClient;

@dagger.Module(complete = false, library = true)
public class ConnectionModule {

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, the size limit for the HTTP disk cache.
     */
    public static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

    @Provides
    @Singleton
    Gson provideGson(@Named("utc_date_type_adapter") final JsonDeserializer utcDateTypeAdapter) {
        final GsonBuilder builder = new GsonBuilder();
        // Only deserialization of Date goes through the UTC adapter; serializing a Date still uses
        // Gson's default handling.
        builder.registerTypeAdapter(Date.class, utcDateTypeAdapter);
        return builder.create();
    }

    @Provides
    @Named("utc_date_type_adapter")
    @Singleton
    JsonDeserializer provideUtcDateTypeAdapter() {
        return new UtcDateTypeAdapter();
    }

    @Provides
    @Named("keep-alive")
    @Singleton
    Client provideClient(@Named("keep-alive") final OkHttpClient client) {
        return new OkClient(client);
    }

    @Provides
    @Named("keep-alive")
    @Singleton
    OkHttpClient provideOkHttpClient(final Application app) {
        return createOkHttpClient(app);
    }

    @Provides
    @Named("single")
    @Singleton
    Client provideSingleClient() {
        final OkHttpClient okHttpClient = new OkHttpClient();
        // Zero idle connections with a 30,000 ms keep-alive, so no connection is held in the pool
        // for reuse once a request ends.
        okHttpClient.setConnectionPool(new ConnectionPool(0, 30 * 1000));
        return new OkClient(okHttpClient);
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHanler(final ConnectionErrorHandler connectionErrorHandler) {
        return connectionErrorHandler;
    }

    @Provides
    @Singleton
    public CountryNameProvider provideCountryProvider(final Application application) {
        // The application itself implements CountryNameProvider
        return (CountryNameProvider) application;
    }

    private static OkHttpClient createOkHttpClient(final Application app) {
        final OkHttpClient client = new OkHttpClient();
        // The cache lives in an "http" subdirectory of the app's cache directory.
        File cacheDir = new File(app.getCacheDir(), "http");
        Cache cache = new Cache(cacheDir, DISK_CACHE_SIZE);
        client.setCache(cache);
        return client;
    }
}
