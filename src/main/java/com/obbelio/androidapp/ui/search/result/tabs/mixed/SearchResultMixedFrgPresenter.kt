/*
 * Runs a mixed search that combines video assets and HuluSeries results, and routes list events
 * from the bus into navigation, dialogs and sharing. getSubscription pairs the two result streams
 * and does the work off the main thread. It keeps the last pair so that onCompleted can hand it to
 * the view or fall back to proceedEmpty. Each @Subscribe handler checks that the view's context is
 * an Activity that is not finishing before it acts.
 */
package com.obbelio.androidapp.ui.search.result.tabs.mixed

import android.app.Activity
import android.content.Intent
import com.squareup.otto.Subscribe
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.HuluSearchPaginationInteractor
import com.obbelio.android.data.interactors.SearchListInteractor
import com.obbelio.android.data.interactors.request.SearchRequestParams
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ui.HuluSelectEvent
import com.obbelio.androidapp.ui.HuluShowCardDlgEvent
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.ShowCardDlgEvent
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.common.dlg.CardMenuDialog
import com.obbelio.androidapp.ui.common.dlg.HuluCardMenuDialog
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import com.obbelio.androidapp.ui.common.list.ContentListItemConversion
import com.obbelio.androidapp.ui.hulu.series.HuluSeriesAct
import com.obbelio.androidapp.ui.navigation.HuluNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import com.obbelio.androidapp.ui.search.result.tabs.SearchResultPresenter
import com.obbelio.androidapp.ui.search.result.tabs.SearchResultView
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.schedulers.Schedulers
import timber.log.Timber

class SearchResultMixedFrgPresenter(
        private val view: SearchResultMixedFrgPresenterView?,
        private val searchInteractor: SearchListInteractor,
        private val huluSearchInteractor: HuluSearchPaginationInteractor,
        private val conversionsProvider: ContentItemConversionsProvider
) : SearchResultPresenter<Any>(view) {

    /**
     * The cast only reinterprets the provider's list; no element is converted or filtered.
     */
    override val conversions: List<ContentListItemConversion<*, *>>
        get() = conversionsProvider.conversions as List<ContentListItemConversion<*, *>>

    override fun getSubscription(
            navItem: SearchNavigationItem,
            contentType: ContentType?
    ): Subscription {

        // A null query becomes an empty string, so both interactors still receive a search
        // request.
        val query = navItem.query ?: ""

        // contentType?.name passes null when no content type is given.
        val searchParam = SearchRequestParams(query, contentType?.name, navItem.language)

        val videoAssetSubscription = searchInteractor.asObservable(searchParam)

        val huluSeriesSubscription = huluSearchInteractor.asObservable(searchParam.query)

        // zip pairs the nth emission of each stream, so a result appears only once both
        // interactors have emitted. If either completes with nothing, no pair is emitted and
        // onCompleted sees null content. Null entries are dropped from both lists before they are
        // wrapped.
        val queryStream = Observable.zip(videoAssetSubscription, huluSeriesSubscription, Func2<UpdatableContentList<VideoAsset>, UpdatableContentList<HuluSeries>, SearchResultMixedContent> { updatableVideoAssets, updatableHuluSeriesList ->

            SearchResultMixedContent(
                    UpdatableContentList(updatableVideoAssets.filterNotNull()),
                    UpdatableContentList(updatableHuluSeriesList.filterNotNull())
            )
        })

        // Any upstream error is swapped for an empty stream, which completes without a value, so a
        // failed search reaches onCompleted and then proceedEmpty rather than onError.
        return queryStream
                .onErrorResumeNext(Observable.empty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxStubObserver<SearchResultMixedContent?>() {
                    // Holds only the latest pair; each onNext overwrites the previous one before
                    // onCompleted reads it.
                    private var mixedContent: SearchResultMixedContent? = null

                    override fun onCompleted() {

                        // A null value and a compoundSize of zero both lead to the empty path.
                        if (mixedContent == null || mixedContent!!.compoundSize() == 0) {
                            proceedEmpty()
                        } else {
                            if (isActivityLive) {
                                view?.updateContent(mixedContent!!)
                            }
                        }

                        // finishLoad runs after both branches, but the onError path below does not
                        // call it.
                        view?.finishLoad()
                    }

                    override fun onError(e: Throwable) {
                        proceedEmpty()
                    }

                    override fun onNext(s: SearchResultMixedContent?) {
                        mixedContent = s
                        Timber.d("onNext: ${s?.huluSeries?.size()} : ${s?.videoAssets?.size()}")
                    }
                })
    }

    /**
     * Clears the list by pushing two empty lists, then signals an error with an empty message;
     * nothing happens when isActivityLive is false.
     */
    private fun proceedEmpty() {
        if (isActivityLive) {
            view?.updateContent(SearchResultMixedContent(
                    UpdatableContentList(emptyList()),
                    UpdatableContentList(emptyList()))
            )
            view?.onError("")
        }
    }

    @Subscribe
    fun onVideoAssetSelectedEvent(event: SelectContentEvent) {
        // Repeats the isLive check inline, then builds the content intent from the event's origin
        // id, content type and title.
        if (view != null && view!!.getContext() is Activity && !(view!!.getContext() as Activity).isFinishing) {
            ActivityUtils.startActivitiesSafe((view!!.getContext() as Activity),
                    NavigationUtil.getContentNavIntent(view!!.getContext(), event.originId, event.contentType, event.title)
            )
        }
    }

    @Subscribe
    fun onHuluSeriesSelected(event: HuluSelectEvent.HuluSelectSeriesEvent) {
        if (isLive) {
            val navItem = HuluNavigationItem(NavigationItem.Type.HULU_SERIES, event.id, event.title)
            val intent = Intent(view?.getContext(), HuluSeriesAct::class.java)
            // The receiving screen must read the navigation item under this same extra key.
            intent.putExtra("mNavigationItem", navItem)
            NavigationUtil.equipParentScreenName(view?.getContext(), intent)
            ActivityUtils.startActivitiesSafe(view?.getContext(), intent)
        }
    }

    @Subscribe
    fun onShowSynopsisEvent(event: ShowCardDlgEvent) {
        if (isLive) {
            CardMenuDialog.showDialog(view?.getFragmentManager(), event)
        }
    }

    @Subscribe
    fun onShowCardDlg(event: HuluShowCardDlgEvent.HuluShowSeriesCardDlgEvent) {
        if (isLive) {
            HuluCardMenuDialog.showDialog(view?.getFragmentManager(), event)
        }
    }

    @Subscribe
    fun onShareEvent(event: SharingEvent) {
        if (isLive) {
            view?.share(event)
        }
    }

    /**
     * Example: if the view's context is an Activity that is finishing, this gives false, and every
     * handler that checks it drops the event.
     */
    private val isLive: Boolean
        get() = view != null
                && view!!.getContext() is Activity
                && !(view!!.getContext() as Activity).isFinishing


    /**
     * Adds content updates and sharing to the base search result view contract.
     */
    interface SearchResultMixedFrgPresenterView : SearchResultView<Any> {
        fun updateContent(content: SearchResultMixedContent)
        fun share(event: SharingEvent)
    }
}
