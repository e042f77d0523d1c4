/*
 * Counts search results for every result tab and forwards language-filter choices to the view.
 * search() builds one SearchRequestParams per PageType and starts a count query for each. MOVIES,
 * EPISODES and CHANNELS each use a single interactor with an observer from getObserver. SERIES and
 * ALL zip two sources and add their sizes. Every count reaches the view through
 * View.updatePageAmount on the main thread. When the view is null, each callback is skipped.
 */
package com.obbelio.androidapp.ui.search.result

import com.squareup.otto.Subscribe
import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.ChannelsListSearchInteractor
import com.obbelio.android.data.interactors.HuluSearchPaginationInteractor
import com.obbelio.android.data.interactors.SearchListInteractor
import com.obbelio.android.data.interactors.request.SearchRequestParams
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ui.LanguageFilterEvent
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.common.filter.LanguageFilterItem
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SearchResultActivityPresenter(private val view: View?,
                                    private val searchInteractor: SearchListInteractor,
                                    private val channelsSearchInteractor: ChannelsListSearchInteractor,
                                    private val huluSearchInteractor: HuluSearchPaginationInteractor) : ViewPresenter<SearchResultActivityPresenter.View>(view) {

    fun search(navItem: SearchNavigationItem) {

        // Runs before any new addSubscription call, so each search starts from its own set of
        // subscriptions.
        unsubscribe()

        for (pageType in SearchResultPagerAdapter.PageType.values()) {

            // A null query becomes an empty string. ALL and CHANNELS have no contentType, so their
            // type name is null.
            val searchParam = SearchRequestParams(navItem.query ?: "", pageType.contentType?.name, navItem.language)

            when (pageType) {

                // The element type is given as VideoAsset here. For CHANNELS it is inferred from
                // channelsSearchInteractor's signature.
                SearchResultPagerAdapter.PageType.MOVIES,
                SearchResultPagerAdapter.PageType.EPISODES -> addSubscription(searchInteractor.interact(searchParam, getObserver<VideoAsset>(pageType)))

                SearchResultPagerAdapter.PageType.CHANNELS -> addSubscription(channelsSearchInteractor.interact(searchParam, getObserver(pageType)))

                // Mixed pages sum up the video results and the Hulu series results
                SearchResultPagerAdapter.PageType.SERIES,
                SearchResultPagerAdapter.PageType.ALL -> addSubscription(Observable
                        .zip(
                                searchInteractor.asObservable(searchParam),
                                huluSearchInteractor.asObservable(searchParam.query),
                                { videoList, huluSeriesList -> videoList.size() + huluSeriesList.size() })
                        .onErrorResumeNext { Observable.empty() }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : RxStubObserver<Int>() {
                            override fun onNext(t: Int) {
                                view?.updatePageAmount(t, pageType)
                            }
                        }))
            }
        }
    }

    /**
     * Keeps the size of the latest emitted list and reports it only on completion or error, so
     * intermediate emissions never reach the view. A null list counts as 0, and an error before
     * any emission reports 0.
     */
    private fun <C> getObserver(pageType: SearchResultPagerAdapter.PageType): Observer<UpdatableContentList<C>> {
        return object : Observer<UpdatableContentList<C>> {

            var amount: Int = 0

            override fun onCompleted() {
                view?.updatePageAmount(amount, pageType)
            }

            override fun onError(e: Throwable) {
                view?.updatePageAmount(amount, pageType)
            }

            override fun onNext(vidsList: UpdatableContentList<C>?) {
                amount = vidsList?.size() ?: 0
            }
        }
    }

    /**
     * Otto event-bus handler that passes the chosen language item straight to the view.
     */
    @Subscribe fun onLanguageFilterSelected(event: LanguageFilterEvent) {
        view?.filterByLanguage(event.item)
    }

    /**
     * Callbacks the presenter uses to push per-tab counts and language filters to its screen.
     */
    interface View : PresenterView {
        fun updatePageAmount(amount: Int, pageType: SearchResultPagerAdapter.PageType)
        fun filterByLanguage(item: LanguageFilterItem)
    }
}
