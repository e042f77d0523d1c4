/*
 * Fetches one page of the channels the user follows, using the page size and index from the
 * request, and wraps the response in a PaginationResult. ONCE_CACHED_MODE means that once a page
 * has been fetched for a given request, later interact calls with that request get the stored
 * result without a network call.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Channel;
import com.obbelio.android.data.api.model.ChannelsPage;
import com.obbelio.android.data.api.services.ChannelsService;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.results.PaginationResult;

import rx.Observable;
import rx.functions.Func1;

public class ChannelsFollowedInteractor extends BaseBackendInteractor<PaginationRequest<Object>, PaginationResult<Channel>> {
    private final ChannelsService mChannelsService;

    public ChannelsFollowedInteractor(ChannelsService aChannelsService) {
        mChannelsService = aChannelsService;
    }

    @Override
    protected Observable<PaginationResult<Channel>> getInteractorObservable(String aToken, PaginationRequest<Object> aRequest) {
        // The page is kept final so the mapping function can attach it to the result.
        final Page page = aRequest.getPage();
        return  mChannelsService.getFollowedChannels(aToken, page.getPageSize(), page.getPageIndex()).map(new Func1<ChannelsPage, PaginationResult<Channel>>() {
            @Override
            public PaginationResult<Channel> call(final ChannelsPage aPage) {
                // The result carries the requested page, the server's total count and that page's
                // items. For example, page 2 of size 20 with total 45 yields items 21 to 40.
                return new PaginationResult<Channel>(page, aPage.getTotal(), aPage.getItems());
            }
        });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.ONCE_CACHED_MODE;
    }
}
