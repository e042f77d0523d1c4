/*
 * Presents video asset search results and handles UI events from the Otto bus. getSubscription
 * runs the search interactor with the navigation item's query, content type name and language, and
 * each resulting content list goes to the view. All three @Subscribe handlers share one guard:
 * they act only when a view exists, its context is an Activity, and that activity is not
 * finishing. They then open the selected content, show the card menu dialog, or hand a share
 * request to the view.
 */
package com.obbelio.androidapp.ui.search.result.tabs.video

import android.app.Activity
import com.squareup.otto.Subscribe
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.SearchListInteractor
import com.obbelio.android.data.interactors.request.SearchRequestParams
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.ShowCardDlgEvent
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.dlg.CardMenuDialog
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.ContentListItemConversion
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import com.obbelio.androidapp.ui.search.result.tabs.SearchResultPresenter
import com.obbelio.androidapp.ui.search.result.tabs.SearchResultView
import rx.Subscription

/**
 * Specific [SearchResultPresenter] for video assets in the search result list
 */
class SearchResultVideoAssetsFrgPresenter(private val view: View?, val searchInteractor: SearchListInteractor, val conversionsProvider: ContentItemConversionsProvider) : SearchResultPresenter<VideoAsset>(view) {
    /**
     * Reads from the provider on every access, so nothing is cached here.
     */
    override val conversions: List<ContentListItemConversion<*, *>> get() = conversionsProvider.conversions

    override fun getSubscription(navItem: SearchNavigationItem, contentType: ContentType?): Subscription {
        // A null query is sent as an empty string, and a null content type is sent as a null name.
        // The safe call means results are dropped when there is no view.
        return searchInteractor.interact(SearchRequestParams(navItem.query ?: "", contentType?.name, navItem.language),
                getObserver { it -> view?.updateContent(it) })
    }

    @Subscribe
    public fun onVideoAssetSelectedEvent(event: SelectContentEvent) {
        if (view != null && view.getContext() is Activity) {
            // Skipping a finishing activity avoids launching navigation from a screen that is
            // being torn down.
            if (!(view.getContext() as Activity).isFinishing()) {
                // The intent is built from the selected item's origin id, content type and title.
                val intent = NavigationUtil.getContentNavIntent(view.getContext(), event.originId, event.contentType, event.title);
                ActivityUtils.startActivitiesSafe(view.getContext() as Activity, intent)
            }
        }
    }


    @Subscribe
    fun onShowSynopsisEvent(event: ShowCardDlgEvent) {
        if (view != null && view.getContext() is Activity) {
            if (!(view.getContext() as Activity).isFinishing()) {
                // Uses the view's fragment manager so the dialog attaches to the screen that shows
                // the results.
                CardMenuDialog.showDialog(view.getFragmentManager(), event)
            }
        }
    }

    @Subscribe
    fun onShareEvent(event: SharingEvent) {
        if (view != null && view.getContext() is Activity) {
            if (!(view.getContext() as Activity).isFinishing()) {
                view.share(event)
            }
        }
    }

    /**
     * Implemented by the screen that receives result lists and share requests from this presenter.
     */
    public interface View : SearchResultView<VideoAsset> {
        fun share(event: SharingEvent)

        fun updateContent(contentList: ContentList<VideoAsset, ULItem>)
    }
}
