/*
 * Runs a search for a navigation item's title and optional content type, and passes the results to
 * the view. search cancels earlier subscriptions, and its observer keeps the latest non-empty
 * result. On completion the observer pushes either that result or an empty list followed by an
 * error. The three @Subscribe methods handle Otto bus events: each one acts only when the view's
 * context is an Activity that is not finishing, and then navigates, shows the synopsis dialog or
 * shares.
 */
package com.obbelio.androidapp.ui.search.result

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import com.squareup.otto.Subscribe
import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.SearchListInteractor
import com.obbelio.android.data.interactors.request.SearchRequestParams
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.list.ContentItems
import com.obbelio.androidapp.ui.common.list.SelectContentEvent
import com.obbelio.androidapp.ui.common.list.ShareContentEvent
import com.obbelio.androidapp.ui.common.list.SynopsisClickEvent
import com.obbelio.androidapp.ui.common.list.convert.ContentItemConversionsProvider
import com.obbelio.androidapp.ui.common.list.model.BaseListItem
import com.obbelio.androidapp.ui.common.synopsis.SynopsisDialog
import com.obbelio.androidapp.ui.navigation.FilterNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import rx.Observer

class SearchResultTabFragmentPresenter( private val view: SearchResultTabFragmentPresenter.View?,
                                        val searchInteractor: SearchListInteractor,
                                        val conversionsProvider: ContentItemConversionsProvider) : ViewPresenter<SearchResultTabFragmentPresenter.View>(view) {

    fun search(navItem: FilterNavigationItem, contentType: ContentType?) {
        // For a null or empty title the view gets an empty error message and no request is made.
        // Because unsubscribe is not reached, a search that is still running is left running.
        if (TextUtils.isEmpty(navItem.title)) {
            view?.onError("")
        } else {
            // Cancelling the previous search stops late results from an older query from
            // overwriting this one.
            unsubscribe()
            val channelsRequest = SearchRequestParams(navItem.title ?: "", contentType?.name)
            addSubscription(searchInteractor.interact(channelsRequest, object : Observer<UpdatableContentList<VideoAsset>> {

                // Each non-empty emission replaces this field, so only the last one is shown.
                private var items: ContentItems<VideoAsset, BaseListItem>? = null

                override fun onCompleted() {
                    if (items != null) {
                        // For example, a single emission of 3 assets leads to updateContent with 3
                        // items. Finishing with no kept emission goes through proceedEmpty
                        // instead.
                        if (items!!.size() != 0) {
                            view?.updateContent(items!!)
                        } else {
                            proceedEmpty()
                        }
                    } else {
                        proceedEmpty()
                    }
                    // finishLoad is called only here; the onError path goes through proceedEmpty
                    // alone.
                    view?.finishLoad()
                }

                override fun onError(error: Throwable) {
                    proceedEmpty()
                }

                override fun onNext(videoAssets: UpdatableContentList<VideoAsset>?) {
                    // Null or empty emissions are ignored, so an earlier non-empty list survives
                    // them.
                    if (videoAssets == null || videoAssets.isEmpty()) {
                        return
                    }
                    items = ContentItems(videoAssets, conversionsProvider.defaultConversions)
                }

                fun proceedEmpty() {
                    // An empty list is still pushed, so the view replaces the old results before
                    // the error is reported.
                    val emptyItems = ContentItems<VideoAsset, BaseListItem>(UpdatableContentList(emptyList()), conversionsProvider.defaultConversions)
                    view?.updateContent(emptyItems)
                    view?.onError("")
                }
            }))
        }
    }

    @Subscribe
    fun onVideoAssetSelectedEvent(event: SelectContentEvent) {
        // A null view or context ends the handler, and a context that is not an Activity also does
        // nothing.
        if (view == null || view.context == null) {
            return
        }
        if (view.context is Activity) {
            if ((view.context as Activity).isFinishing) return

            // The destination is built from the event's originId, contentType and title.
            val intent = NavigationUtil.getContentNavIntent(view.context, event.originId, event.contentType, event.title)
            ActivityUtils.startActivitiesSafe(view.context, intent)
        }
    }

    @Subscribe
    fun onShowSynopsisEvent(event: SynopsisClickEvent) {
        if (view == null || view.context == null) {
            return
        }
        if (view.context is Activity) {
            if ((view.context as Activity).isFinishing) return

            // The view's fragmentManager is passed on as it is, even when it is null.
            SynopsisDialog.showDialog(view.fragmentManager, event)
        }
    }


    @Subscribe
    fun onShareEvent(event: ShareContentEvent) {
        if (view == null || view.context == null) {
            return
        }
        if (view.context is Activity) {
            if ((view.context as Activity).isFinishing) return

            view.share(event)
        }
    }

    /**
     * The view's context and fragmentManager are nullable, and each event handler checks the
     * context before use.
     */
    interface View : PresenterView {

        val context: Context?
        val fragmentManager: FragmentManager?

        fun updateContent(contentItems: ContentItems<VideoAsset, BaseListItem>)

        fun share(event: ShareContentEvent)
    }
}
