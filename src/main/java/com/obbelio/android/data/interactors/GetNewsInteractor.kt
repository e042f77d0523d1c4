/*
 * Loads one page of the news feed from NewsService and wraps it with tokens for paging to newer or
 * older items. A NewestPageToken fills the service's first paging argument, an OldesPageToken
 * fills the second, and no token leaves both empty. Each result carries fresh tokens that the
 * caller passes back in to keep paging.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.NewsFeedItem
import com.obbelio.android.data.api.services.NewsService
import rx.Observable

class GetNewsInteractor(val newsService: NewsService)
    : BaseBackendInteractor<GetNewsInteractor.NewsFeedPageToken, GetNewsInteractor.NewsFeedItems>() {

    /**
     * The subclass, not the string, decides which paging direction is used.
     */
    sealed class NewsFeedPageToken(val token: String) {
        class NewestPageToken(newest: String) : NewsFeedPageToken(newest)
        class OldesPageToken(oldest: String) : NewsFeedPageToken(oldest)
    }

    override fun getInteractorObservable(aToken: String, pageToken: NewsFeedPageToken?): Observable<NewsFeedItems> {
        // A null pageToken reaches the else branch, so both paging arguments are sent as null.
        val observable = when (pageToken) {
            is NewsFeedPageToken.NewestPageToken -> newsService.getNews(aToken, pageToken.token, null)
            is NewsFeedPageToken.OldesPageToken -> newsService.getNews(aToken, null, pageToken.token)
            else -> newsService.getNews(aToken, null, null)
        }

        return observable
                .map {
                    // Null items are dropped, and it.newest and it.oldest become the next tokens;
                    // for example, passing the result's oldest back in loads older items.
                    NewsFeedItems(it.items.filterNotNull(), NewsFeedPageToken.NewestPageToken(it.newest), NewsFeedPageToken.OldesPageToken(it.oldest))
                }
    }

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.NOT_CACHED_MODE
    }

    data class NewsFeedItems(val items: List<NewsFeedItem>, val newest: NewsFeedPageToken, val oldest: NewsFeedPageToken)

}
