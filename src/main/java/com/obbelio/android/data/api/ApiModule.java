/*
 * Builds the Retrofit adapters and Gson instances for the app's backends and exposes each remote
 * API interface as a singleton. The api and api-metadata adapters share the keep-alive client, the
 * api endpoint and the Accept-Language interceptor, but differ in the Gson they convert with. The
 * cms adapter uses the single client, an endpoint read from BackendConfiguration and a separate
 * Gson, without the interceptor. Each service method only calls create on the adapter its
 * qualifier names, so that qualifier decides which server and JSON rules a service gets.
 * CountryCodeService is the exception, with an adapter built inline on its own fixed endpoint.
 */
package com.obbelio.android.data.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.obbelio.android.data.BackendConfiguration;
import com.obbelio.android.data.api.deserializers.FeedItemDeserializer;
import com.obbelio.android.data.api.deserializers.MediaTypeDeserializer;
import com.obbelio.android.data.api.deserializers.MetadataContentDeserializer;
import com.obbelio.android.data.api.deserializers.SectionDeserializer;
import com.obbelio.android.data.api.deserializers.SplashItemDeserializer;
import com.obbelio.android.data.api.deserializers.VideoBitrateDeserializer;
import com.obbelio.android.data.api.model.MediaType;
import com.obbelio.android.data.api.model.MetadataContent;
import com.obbelio.android.data.api.model.NewsFeedItem;
import com.obbelio.android.data.api.model.Section;
import com.obbelio.android.data.api.model.SplashItem;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.android.data.api.services.BlogService;
import com.obbelio.android.data.api.services.ChannelsService;
import com.obbelio.android.data.api.services.CmsService;
import com.obbelio.android.data.api.services.CommentsService;
import com.obbelio.android.data.api.services.CountryCodeService;
import com.obbelio.android.data.api.services.CustomerService;
import com.obbelio.android.data.api.services.EpisodesService;
import com.obbelio.android.data.api.services.FeedbackService;
import com.obbelio.android.data.api.services.GenresService;
import com.obbelio.android.data.api.services.HuluService;
import com.obbelio.android.data.api.services.MetadataService;
import com.obbelio.android.data.api.services.MoviesService;
import com.obbelio.android.data.api.services.NewsService;
import com.obbelio.android.data.api.services.ReactionsService;
import com.obbelio.android.data.api.services.SearchService;
import com.obbelio.android.data.api.services.SeriesService;
import com.obbelio.android.data.api.services.VideoAssetsService;
import com.obbelio.android.data.api.services.VideoService;

import dagger.Provides;

import java.util.Date;
import java.util.Locale;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.GsonConverter;

/**
 * complete=false allows the parameters bound elsewhere (clients, api endpoint, date adapter,
 * BackendConfiguration); library=true keeps bindings that nothing injects from being reported.
 */
@dagger.Module(library = true, complete = false)
public final class ApiModule {

    /**
     * Quality values rank the fallbacks: English 0.8, German 0.6, French 0.4, all below the device
     * language, which ApiHeaders puts first with the implicit weight of 1.
     */
    private static final String DEFAULT_ACCEPT_LANGUAGE = "en;q=0.8,de;q=0.6,fr;q=0.4";

    /**
     * News, metadata, comments and reactions use the api-metadata adapter and so parse with the
     * metadata Gson.
     */
    @Provides
    @Singleton
    NewsService provideNewsService(@Named("api-metadata") final RestAdapter restAdapter){
        return restAdapter.create(NewsService.class);
    }

    @Provides
    @Singleton
    MetadataService provideRelatedService(@Named("api-metadata") final RestAdapter restAdapter){
        return restAdapter.create(MetadataService.class);
    }

    @Provides
    @Singleton
    CommentsService provideCommentsService(@Named("api-metadata") final RestAdapter restAdapter){
        return restAdapter.create(CommentsService.class);
    }

    @Provides
    @Singleton
    ReactionsService provideReactionsService(@Named("api-metadata") final RestAdapter restAdapter){
        return restAdapter.create(ReactionsService.class);
    }

    /**
     * Services from here down to provideHuluService use the api adapter and its Gson.
     */
    @Provides
    @Singleton
    SeriesService provideSeriesService(@Named("api") final RestAdapter restAdapter){
        return restAdapter.create(SeriesService.class);
    }

    @Provides
    @Singleton
    EpisodesService provideEpisodesService(@Named("api") final RestAdapter restAdapter){
        return restAdapter.create(EpisodesService.class);
    }


    @Provides
    @Singleton
    SearchService provideSearchService(@Named("api") final RestAdapter restAdapter){
        return restAdapter.create(SearchService.class);
    }

    @Provides
    @Singleton
    GenresService provideGenresService(@Named("api") final RestAdapter restAdapter){
        return restAdapter.create(GenresService.class);
    }

    @Provides
    @Singleton
    MoviesService provideMoviesService(@Named("api") final RestAdapter restAdapter){
        return restAdapter.create(MoviesService.class);
    }

    @Provides
    @Singleton
    VideoAssetsService provideVideoAssetsService(@Named("api") final RestAdapter restAdapter){
        return restAdapter.create(VideoAssetsService.class);
    }

    @Provides
    @Singleton
    BlogService provideBlogService(@Named("api") final RestAdapter restAdapter){
        return restAdapter.create(BlogService.class);
    }

    @Provides
    @Singleton
    VideoService provideVideoService(@Named("api") final RestAdapter restAdapter){
        return restAdapter.create(VideoService.class);
    }

    @Provides @Singleton
    FeedbackService provideFeedbackService(@Named("api") RestAdapter restAdapter) {
        return restAdapter.create(FeedbackService.class);
    }
    
    @Provides @Singleton
    ChannelsService provideChannelsService(@Named("api") RestAdapter restAdapter) {
        return restAdapter.create(ChannelsService.class);
    }
    
    @Provides @Singleton
    CustomerService provideCustomerService(@Named("api") RestAdapter restAdapter) {
        return restAdapter.create(CustomerService.class);
    }

    @Provides @Singleton HuluService provideHuluService(@Named("api") RestAdapter restAdapter){
        return restAdapter.create(HuluService.class);
    }

    @Provides @Named("api") @Singleton
    RestAdapter provideRestAdapter(@Named("keep-alive") Client client, @Named("api") Endpoint endpoint, @Named("api") Gson gson) {
        // The interceptor and the api Gson converter are attached here. LogLevel NONE means
        // Retrofit logs no requests or responses.
        return new RestAdapter.Builder()
                .setClient(client)
                .setEndpoint(endpoint)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(new ApiHeaders())
                .setConverter(new GsonConverter(gson))
                .build();
    }

    @Provides @Named("api-metadata")
    @Singleton
    RestAdapter provideMetadataAdapter(
            @Named("keep-alive") Client client,
            @Named("api") Endpoint endpoint,
            @Named("api") Gson defaultGson) {
        // A fresh builder, not derived from defaultGson, so types other than the two registered
        // below get plain Gson handling plus the naming policy, without the api Gson's Date,
        // MediaType and VideoBitrate adapters or its exclusion strategy.
        GsonBuilder gsonBuilder = new GsonBuilder();
        // defaultGson is passed into both deserializers, so they have the api Gson at hand while
        // decoding these two types.
        gsonBuilder.registerTypeAdapter(MetadataContent.class, new MetadataContentDeserializer(defaultGson));
        gsonBuilder.registerTypeAdapter(NewsFeedItem.class, new FeedItemDeserializer(defaultGson));
        // UPPER_CAMEL_CASE maps a Java field such as title to the JSON key Title.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        Gson metadataGson = gsonBuilder.create();
        return new RestAdapter.Builder()
                .setClient(client)
                .setEndpoint(endpoint)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(new ApiHeaders())
                .setConverter(new GsonConverter(metadataGson))
                .build();
    }

    @Provides @Named("api")
    @Singleton
    Gson provideGson(@Named("utc_date_type_adapter") JsonDeserializer utcDateTypeAdapter) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Applied only when reading JSON; serialization of request bodies ignores this strategy.
        gsonBuilder.addDeserializationExclusionStrategy(new GsonIgnoreExclusionStrategy());
        // Every Date field is parsed by the injected UTC adapter instead of Gson's default date
        // parsing.
        gsonBuilder.registerTypeAdapter(Date.class, utcDateTypeAdapter);
        gsonBuilder.registerTypeAdapter(MediaType.class, new MediaTypeDeserializer());
        gsonBuilder.registerTypeAdapter(VideoBitrate.class, new VideoBitrateDeserializer());
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        return gsonBuilder.create();
    }
    
    @Provides @Named("cms")
    @Singleton
    Gson provideGson() {
        // No naming policy is set, so field names must match the CMS JSON keys exactly as written.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Section.class, new SectionDeserializer());
        gsonBuilder.registerTypeAdapter(SplashItem.class, new SplashItemDeserializer());
        return gsonBuilder.create();
    }

    @Provides @Singleton CmsService provideCmsService(@Named("cms") RestAdapter restAdapter){
        return restAdapter.create(CmsService.class);
    }

    /**
     * Same construction as provideCmsService, but the splash qualifier makes it a second, separate
     * singleton.
     */
    @Provides @Named("splash") @Singleton CmsService provideCmsServiceForSplash(@Named("cms") RestAdapter restAdapter){
        return restAdapter.create(CmsService.class);
    }

    @Provides @Named("cms") @Singleton
    Endpoint provideCmsEndpoint(BackendConfiguration backendConfiguration) {
        // A fixed endpoint holds this URL for the adapter's life, so changing the configuration
        // later does not redirect an adapter already built.
        return Endpoints.newFixedEndpoint(backendConfiguration.getCmsApiUrl());
    }

    @Provides @Named("cms") @Singleton
    RestAdapter provideCMSRestAdapter(@Named("single") Client client, @Named("cms") Endpoint endpoint, @Named("cms") Gson gson) {
        // No request interceptor, so CMS requests do not carry the Accept-Language header from
        // ApiHeaders.
        return new RestAdapter.Builder()
                .setClient(client)
                .setEndpoint(endpoint)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson))
                .build();
    }

    @Provides @Singleton
    CountryCodeService provideCountryCodeService() {
        // Neither a client nor a converter is set, so Retrofit picks its own defaults, and this
        // adapter shares nothing with the injected clients, interceptor or Gson instances.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://geo.api.example/")
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        return restAdapter.create(CountryCodeService.class);
    }

    /**
     * Holds no state, so the new instance created for each adapter behaves the same.
     */
    static final class ApiHeaders implements RequestInterceptor {

        @Override
        public void intercept(RequestFacade request) {
            // Read on every request, so a locale change while the app runs shows up in the next
            // call. For example, with French as the device language the header becomes
            // fr,en;q=0.8,de;q=0.6,fr;q=0.4.
            String systemLanguage = Locale.getDefault().getLanguage();
            request.addHeader("Accept-Language", systemLanguage + "," + DEFAULT_ACCEPT_LANGUAGE);
        }
    }
}
