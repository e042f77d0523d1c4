/*
 * Base presenter that runs a search for a navigation item and content type, turning the stream of
 * result lists into a ContentList for a caller's callback. Subclasses supply the Rx subscription
 * and the item conversions. The observer from getObserver keeps the latest non-empty list and acts
 * only on completion or error. Callbacks and errors reach the view only while isActivityLive
 * holds.
 */
package com.obbelio.androidapp.ui.search.result.tabs

import android.app.Activity
import android.text.TextUtils
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.ContentListItemConversion
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import rx.Observer
import rx.Subscription

abstract class SearchResultPresenter<C>(private val view: SearchResultView<C>?)
    : ViewPresenter<SearchResultView<C>>(view) {

    fun search(navItem: SearchNavigationItem, contentType: ContentType?) {
        // A null or empty query reports an error with an empty message instead of searching,
        // provided the activity is live.
        if (TextUtils.isEmpty(navItem.query) && isActivityLive) {
            view?.onError("")
        } else {
            unsubscribe()
            addSubscription(getSubscription(navItem, contentType))
        }
    }

    abstract fun getSubscription(filter: SearchNavigationItem, type: ContentType?): Subscription

    abstract val conversions: List<ContentListItemConversion<*, *>>


    protected fun getObserver(callback: ((contentList: ContentList<C, ULItem>) -> Unit)?): Observer<UpdatableContentList<C>> {
        return object : Observer<UpdatableContentList<C>> {
            /**
             * Holds the last non-empty list seen by onNext and stays null if every emission was
             * empty or null.
             */
            private var contentList: ContentList<C, ULItem>? = null

            override fun onCompleted() {
                // With nothing kept, completion takes the empty path; two empty emissions, for
                // example, end in proceedEmpty.
                if (this.contentList == null || this.contentList!!.size() == 0) {
                    proceedEmpty()
                } else if (isActivityLive) {
                    callback?.invoke(contentList!!)
                }
                // Runs on every completion, whether or not results were delivered.
                view?.finishLoad()
            }

            override fun onError(e: Throwable) {
                // An error is handled like an empty result, so the callback still gets an empty
                // list.
                proceedEmpty()
            }

            override fun onNext(content: UpdatableContentList<C>?) {
                // Null and empty emissions leave the kept list untouched, and a later non-empty
                // one replaces it.
                if (content?.isEmpty() == false) {
                    contentList = ContentList(content, conversions)
                }
            }

            fun proceedEmpty() {
                if (isActivityLive) {
                    // The callback receives an empty list before the view gets the error.
                    callback?.invoke(ContentList(UpdatableContentList(emptyList()), conversions))
                    view?.onError("")
                }
            }


        }
    }

    // True while the view is attached to an activity that is not finishing
    protected val isActivityLive: Boolean
        get() {
            if (view != null) {
                // A null context, or one that is not an Activity, counts as not live.
                if (view.getContext() is Activity) {
                    return !(view.getContext() as Activity).isFinishing
                }
            }
            return false
        }
}
