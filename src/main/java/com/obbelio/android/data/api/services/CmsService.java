/*
 * Declares GET calls for content layouts per screen, splash items per country and a configuration
 * per app version. Retrofit builds the implementation, and each Observable emits the parsed
 * response body.
 */
package com.obbelio.android.data.api.services;

import com.obbelio.android.data.api.model.ContentVerticals;
import com.obbelio.android.data.api.model.GlobalConfiguration;
import com.obbelio.android.data.api.model.SplashItem;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface CmsService {
    /**
     * The constant names are spelled as the lowercase path segments, so name() gives a valid
     * contentScreen value.
     */
    enum ContentVerticalsScreen {
        home,
        browse
    }

    /**
     * All three values are substituted into the path, and Retrofit rejects a null path value, so
     * each argument is required.
     */
    @GET("/content-layouts-or-default/android/{contentScreen}/{version}/{countryCode}")
    Observable<ContentVerticals> loadContentVerticals(@Path("contentScreen") final String contentScreen,
                                                      @Path("version") final String appVersion,
                                                      @Path("countryCode") final String countryCode);

    @GET("/splashes-or-default/{countryCode}")
    Observable<List<SplashItem>> loadSplashContent(@Path("countryCode") final String countryCode);

    @GET("/mobile-configs/android/{version}/")
    Observable<GlobalConfiguration> loadConfiguration(@Path("version") final String appVersion);
}
