/*
 * Builds the followed-channels list. It fetches page 1 through ChannelsFollowedInteractor and
 * wraps it in a PaginationContentList. That list loads later pages through a provider that goes
 * back to the same page interactor. This list interactor caches nothing, so each interact
 * refetches page 1.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Channel;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.results.PaginationContentList;
import com.obbelio.android.data.interactors.results.PaginationResult;
import com.obbelio.android.data.interactors.results.UpdatableContentList;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class ChannelsFollowedListInteractor extends BaseBackendInteractor<Object, UpdatableContentList<Channel>> {
    private final ChannelsFollowedInteractor mChannelsFollowedInteractor;

    public ChannelsFollowedListInteractor(ChannelsFollowedInteractor aChannelsFollowedInteractor) {
        mChannelsFollowedInteractor = aChannelsFollowedInteractor;
    }

    @Override
    protected Observable<UpdatableContentList<Channel>> getInteractorObservable(String aToken, final Object aRequest) {
        // The first page always has index 1 and size PAGE_SIZE (20).
        PaginationRequest<Object> paginationRequest = new PaginationRequest<Object>(aRequest, new Page(1, PAGE_SIZE));
        // Calling the token variant directly skips the page interactor's interact, so page 1 is
        // neither taken from nor stored in its cache. The token is the one this interactor already
        // obtained.
        return mChannelsFollowedInteractor.getInteractorObservable(aToken, paginationRequest).map(new Func1<PaginationResult<Channel>, UpdatableContentList<Channel>>() {
            @Override
            public UpdatableContentList<Channel> call(final PaginationResult<Channel> aChannelPaginationResult) {
                List<Channel> items = aChannelPaginationResult.getContent();
                // The list uses the server's total for its size, not the number of items returned.
                int count = aChannelPaginationResult.getTotal();

                // Each list gets its own provider, which holds the original request object so
                // later pages use the same filter.
                PaginationProvider<Channel> paginationProvider = new ChannelsFollowedPaginationProvider(aRequest, mChannelsFollowedInteractor);

                // UNLIMITED_MAX_SIZE means the list keeps growing as pages load, up to the
                // server's total.
                return PaginationContentList.create(items, count, PAGE_SIZE, UNLIMITED_MAX_SIZE, paginationProvider);
            }
        });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // Not caching means reopening the list always starts again from a fresh first page.
        return CacheProcessingMode.NOT_CACHED_MODE;
    }

    private static final class ChannelsFollowedPaginationProvider implements PaginationProvider<Channel> {
        private final Object mRequest;
        private final ChannelsFollowedInteractor mChannelsFollowedInteractor;

        public ChannelsFollowedPaginationProvider(Object aRequest, ChannelsFollowedInteractor aChannelsFollowedInteractor) {
            mRequest = aRequest;
            mChannelsFollowedInteractor = aChannelsFollowedInteractor;
        }

        @Override
        public void requestNext(Page aPage, Observer<PaginationResult<Channel>> aObserver) {
            PaginationRequest<Object> paginationRequest = new PaginationRequest<Object>(mRequest, aPage);
            // Later pages go through interact, so they are deduplicated, fetched with a token and
            // cached per page request in ONCE_CACHED_MODE.
            mChannelsFollowedInteractor.interact(paginationRequest, aObserver);
        }
    }
}
