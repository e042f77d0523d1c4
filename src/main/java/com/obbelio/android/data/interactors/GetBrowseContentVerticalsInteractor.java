/*
 * Loads the browse-screen content verticals for the user's country. It first takes the geo data
 * from GetSessionInteractor, then asks for the browse verticals at
 * CONTENT_BROWSE_VERTICALS_VERSION for that country code. Because it extends BaseInteractor
 * directly, no auth token is involved.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.ContentVerticals;
import com.obbelio.android.data.api.model.CountryData;
import com.obbelio.android.data.api.services.CmsService;

import rx.Observable;
import rx.functions.Func1;

public class GetBrowseContentVerticalsInteractor extends BaseInteractor<Void, ContentVerticals> {
    private final GetSessionInteractor mGetSessionInteractor;

    public GetBrowseContentVerticalsInteractor(GetSessionInteractor aGetSessionInteractor) {
        mGetSessionInteractor = aGetSessionInteractor;
    }

    @Override
    protected Observable<ContentVerticals> getInteractorObservable(Void aVoid) {
        // flatMap makes the verticals request wait for the country lookup and fail if that lookup
        // fails.
        return mGetSessionInteractor.getGeoDataObservable().flatMap(new Func1<CountryData, Observable<ContentVerticals>>() {
            @Override
            public Observable<ContentVerticals> call(CountryData aCountryData) {
                return mGetSessionInteractor.getContentVerticalsObservable(CmsService.ContentVerticalsScreen.browse, GetSessionInteractor.CONTENT_BROWSE_VERTICALS_VERSION, aCountryData.getCountryCode());
            }
        });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // The parameter is Void, so there is only one possible request, and after the first
        // success it is served from the cache.
        return CacheProcessingMode.ONCE_CACHED_MODE;
    }
}
