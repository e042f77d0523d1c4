/*
 * Drives the top-rated screen by fetching a session and then loading that session's content
 * verticals through the inherited section-loading logic. On each load, any running subscriptions
 * are dropped, the held session is cleared, and a new session request is started. The observer
 * keeps the last emitted session and acts only when the stream completes. It may also ask the view
 * to show a rating prompt, based on a stored launch counter. Selection events from the event bus
 * are passed straight to the view.
 */
package com.obbelio.androidapp.ui.home.top

import com.squareup.otto.Subscribe
import com.obbelio.android.common.utils.intPref
import com.obbelio.android.data.api.model.GlobalConfiguration
import com.obbelio.android.data.api.model.Session
import com.obbelio.android.data.interactors.GetSectionContentInteractor
import com.obbelio.android.data.interactors.GetSessionInteractor
import com.obbelio.androidapp.ui.HuluSelectEvent
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import com.obbelio.androidapp.ui.common.sections.SectionsPresenter
import com.obbelio.androidapp.ui.start.StartActPresenter
import rx.Observer

class TopRatedFragmentPresenter(view: TopRatedFragmentPresenterView?
                                , private val getSessionInteractor: GetSessionInteractor,
                                getSectionContentInteractor: GetSectionContentInteractor,
                                contentItemConversionsProvider: ContentItemConversionsProvider)
    : SectionsPresenter<TopRatedFragmentPresenter.TopRatedFragmentPresenterView>(
        view,
        getSectionContentInteractor,
        contentItemConversionsProvider) {

    interface TopRatedFragmentPresenterView : SectionsView {
        fun onContentSelected(aEvent: SelectContentEvent)
        fun onShowRateUs(aConfig: GlobalConfiguration.RateUsConfig?)

        fun onHuluSeriesSelected(aEvent: HuluSelectEvent.HuluSelectSeriesEvent)
    }

    private var session: Session? = null
    /**
     * Delegated to an int preference stored under the key StartActPresenter.PREF_APP_LAUNCHES, so
     * every read returns the stored value.
     */
    private var appLaunches: Int by intPref(StartActPresenter.PREF_APP_LAUNCHES)

    /**
     * Clearing session before the request means onCompleted reports an error unless this request's
     * onNext delivers a new session, so a session from an earlier load is never reused.
     */
    override fun startLoading(aUpdateData: Boolean) {
        super.startLoading(aUpdateData)
        unsubscribe()
        session = null
        addSubscription(getSessionInteractor.interact(null, sessionObserver))
    }

    /**
     * onNext only stores the session, and all work waits for onCompleted, so the last value
     * emitted before completion is the one used.
     */
    private val sessionObserver = object : Observer<Session> {
        override fun onCompleted() {
            if (session != null) {
                loadContentVerticals(session!!.contentVerticals);
                // The zero checks keep the modulo from dividing by zero and skip a zero count. For
                // example, with numberOfLaunches 5, launches 5 and 10 prompt but launch 7 does
                // not.
                val rateUsConfig = session?.globalConfiguration?.rateUsConfig
                // Ask for a rating on every N-th app launch
                if (rateUsConfig != null
                        && appLaunches > 0
                        && rateUsConfig.numberOfLaunches > 0
                        && appLaunches % rateUsConfig.numberOfLaunches == 0){
                    mView?.onShowRateUs(session?.globalConfiguration?.rateUsConfig)
                }
            } else {
                // A stream that completes without emitting a session is handled as a loading
                // failure.
                onLoadingError(null)
            }
        }

        override fun onError(e: Throwable) {
            onLoadingError(null)
        }

        override fun onNext(aSession: Session) {
            session = aSession
        }
    }

    /**
     * Invoked by the Otto bus, and forwarded to the view. If no view is attached, the safe call
     * makes this a no-op.
     */
    @Subscribe
    fun onContentSelectedEvent(aEvent: SelectContentEvent) = mView?.onContentSelected(aEvent)

    @Subscribe
    fun onHuluSeriesSelect(aEvent : HuluSelectEvent.HuluSelectSeriesEvent) = mView?.onHuluSeriesSelected(aEvent)
}
