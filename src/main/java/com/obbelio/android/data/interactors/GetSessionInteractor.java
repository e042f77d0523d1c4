/*
 * Builds one Session from four remote sources, and none of their failures stops it. Country data
 * and the global configuration are requested in parallel and joined into a map. The country code
 * from that map then drives a second parallel pair of calls, for home content verticals and for
 * splash items, whose results go into the same map. A final step reads all four values back out by
 * their string keys. Each source has its own fallback: a default country, a null configuration,
 * content verticals parsed from a bundled raw JSON resource, and an empty splash list.
 */
package com.obbelio.android.data.interactors;

import android.content.Context;

import com.google.gson.Gson;
import com.obbelio.android.data.R;
import com.obbelio.android.data.api.model.ContentVerticals;
import com.obbelio.android.data.api.model.CountryData;
import com.obbelio.android.data.api.model.GlobalConfiguration;
import com.obbelio.android.data.api.model.Session;
import com.obbelio.android.data.api.model.SplashItem;
import com.obbelio.android.data.api.services.CmsService;
import com.obbelio.android.data.api.services.CmsService.ContentVerticalsScreen;
import com.obbelio.android.data.api.services.CountryCodeService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

public class GetSessionInteractor extends BaseInteractor<Void, Session> {


    /**
     * Version strings sent with the CMS requests. The configuration and home versions are used in
     * getInteractorObservable; the browse version is public for other callers.
     */
    public static final String GLOBAL_CONFIGURATION_VERSION = "3.1";
    public static final String CONTENT_HOME_VERTICALS_VERSION = "3.2";
    public static final String CONTENT_BROWSE_VERTICALS_VERSION = "2.0";

    /**
     * Keys into the intermediate map shared by the zip, flatMap and map stages. Each stage must
     * use the same constant, or the cast lookup in the final map step returns null.
     */
    private static final String CONTENT_VERTICAL_KEY = "CONTENT_VERTICAL_KEY";
    private static final String COUNTRY_DATA_KEY = "countryData";
    private static final String GLOBAL_CONFIG_KEY = "globalConfig";
    private static final String SPLASH_KEY = "SPLASH_KEY";


    private final CountryCodeService mCountryCodeService;
    private final CmsService mCmsService;
    /**
     * A second CmsService instance, used here only for loadSplashContent; home verticals and
     * configuration go through mCmsService.
     */
    private final CmsService mSplashCmsService;
    private final Gson mGson;
    /**
     * Used only to open the raw fallback resources in getDefaultContentVerticals.
     */
    private final Context mContext;

    public GetSessionInteractor(CountryCodeService aCountryCodeService,
                                CmsService aCmsService,
                                CmsService aSplashCmsService,
                                Gson aGson,
                                Context aContext) {
        this.mCountryCodeService = aCountryCodeService;
        this.mCmsService = aCmsService;
        this.mSplashCmsService = aSplashCmsService;
        this.mGson = aGson;
        this.mContext = aContext;
    }

    @Override
    protected Observable<Session> getInteractorObservable(Void aParam) {

        // zip emits once each source has emitted. Both sources replace their errors with a value,
        // so a failed country or configuration call still produces a map.
        return Observable
                .zip(getGeoDataObservable(), getGlobalConfigurationObservable(),
                        new Func2<CountryData, GlobalConfiguration, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> call(final CountryData aCountryData, GlobalConfiguration aGlobalConfiguration) {
                                // A fresh map for each zipped pair. The flatMap below adds two
                                // more entries to this same instance.
                                Map<String, Object> resultMap = new HashMap<>();
                                resultMap.put(COUNTRY_DATA_KEY, aCountryData);
                                resultMap.put(GLOBAL_CONFIG_KEY, aGlobalConfiguration);
                                return resultMap;
                            }
                        })
                .flatMap(new Func1<Map<String, Object>, Observable<Map<String, Object>>>() {
                    @Override
                    public Observable<Map<String, Object>> call(final Map<String, Object> aMap) {
                        // The country code here is either the service's value or
                        // CountryData.DEFAULT_COUNTRY's, and it feeds both inner requests.
                        final CountryData countryData = (CountryData) aMap.get(COUNTRY_DATA_KEY);
                        return Observable.zip(mCmsService
                                        .loadContentVerticals(ContentVerticalsScreen.home.name(), CONTENT_HOME_VERTICALS_VERSION, countryData.getCountryCode())
                                        .onErrorReturn(new Func1<Throwable, ContentVerticals>() {
                                            @Override
                                            public ContentVerticals call(Throwable throwable) {
                                                Timber.d("onError: %s", throwable);
                                                // The fallback is built inside onErrorReturn, so the
                                                // raw resource is read only when the home request
                                                // actually fails.
                                                return getDefaultContentVerticals(ContentVerticalsScreen.home, countryData.getCountryCode());
                                            }
                                        }),
                                mSplashCmsService
                                        .loadSplashContent(countryData.getCountryCode())
                                        .onErrorReturn(new Func1<Throwable, List<SplashItem>>() {
                                            @Override
                                            public List<SplashItem> call(Throwable throwable) {
                                                Timber.d("onError: %s", throwable);
                                                // An empty list rather than null, so Session always
                                                // receives a splash list.
                                                return new ArrayList<>();
                                            }
                                        }),
                                new Func2<ContentVerticals, List<SplashItem>, Map<String, Object>>() {
                                    @Override
                                    public Map<String, Object> call(ContentVerticals aContentVerticals, List<SplashItem> aSplashItemList) {
                                        Timber.d("contentVerticals: %s", aContentVerticals);
                                        // Writes into the map captured from the outer flatMap
                                        // argument, so the final map stage sees all four keys.
                                        aMap.put(CONTENT_VERTICAL_KEY, aContentVerticals);
                                        aMap.put(SPLASH_KEY, aSplashItemList);
                                        return aMap;
                                    }
                                });
                    }
                })
                .map(new Func1<Map<String, Object>, Session>() {
                    @Override
                    public Session call(Map<String, Object> aMap) {
                        // The unchecked casts rely on the keys holding the types put above.
                        // GLOBAL_CONFIG_KEY can hold null when loading the configuration failed.
                        return new Session(
                                (CountryData) aMap.get(COUNTRY_DATA_KEY),
                                (GlobalConfiguration) aMap.get(GLOBAL_CONFIG_KEY),
                                (List<SplashItem>) aMap.get(SPLASH_KEY),
                                (ContentVerticals) aMap.get(CONTENT_VERTICAL_KEY)
                        );
                    }
                });
    }

    /**
     * Any error from loadCountryCode is replaced by a single DEFAULT_COUNTRY item.
     */
    Observable<CountryData> getGeoDataObservable() {
        return mCountryCodeService.loadCountryCode()
                .onErrorResumeNext(Observable.just(CountryData.DEFAULT_COUNTRY));
    }

    /**
     * On error this emits null. The cast is needed to give Observable.just the GlobalConfiguration
     * type.
     */
    private Observable<GlobalConfiguration> getGlobalConfigurationObservable() {
        return mCmsService
                .loadConfiguration(GLOBAL_CONFIGURATION_VERSION)
                .onErrorResumeNext(Observable.just((GlobalConfiguration) null));
    }

    /**
     * Unlike the inline home request, this fallback is built eagerly: getDefaultContentVerticals
     * runs, and reads its raw resource, as soon as this method is called, whether or not the
     * request fails.
     */
    Observable<ContentVerticals> getContentVerticalsObservable(final ContentVerticalsScreen aContentVerticalsScreen,
                                                               final String aContentVerticalsVersion,
                                                               final String aCountryCode) {
        return mCmsService
                .loadContentVerticals(aContentVerticalsScreen.toString(), aContentVerticalsVersion, aCountryCode)
                .onErrorResumeNext(Observable.just(
                        getDefaultContentVerticals(aContentVerticalsScreen, aCountryCode)));
    }

    /**
     * Picks the bundled JSON by screen and country. browse always uses the browse file. Any other
     * screen uses the US home file when the code lowercases to "us", so "US" gives the US file and
     * "GB" the generic home file. For non-browse screens aCountryCode must be non-null.
     */
    private ContentVerticals getDefaultContentVerticals(ContentVerticalsScreen aContentVerticalsScreen,
                                                        String aCountryCode) {
        InputStream stream;
        switch (aContentVerticalsScreen) {
            case browse:
                stream = mContext.getResources().openRawResource(R.raw.default_browse_content_verticals);
                break;
            default:
                stream = aCountryCode.toLowerCase().equals("us")
                        ? mContext.getResources().openRawResource(R.raw.default_home_content_verticals_us)
                        : mContext.getResources().openRawResource(R.raw.default_home_content_verticals);
                break;
        }
        Reader rd = new BufferedReader(new InputStreamReader(stream));
        try {
            return mGson.fromJson(rd, ContentVerticals.class);
        } finally {
            try {
                rd.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Tells the base class to use ONCE_CACHED_MODE for the session.
     */
    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.ONCE_CACHED_MODE;
    }
}
