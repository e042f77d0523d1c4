/*
 * Drives a paged news feed screen. It fetches the session, loads the first page, then pages
 * backward on request and polls forward for newer items. Two page tokens, oldest and newest, are
 * the cursors for those two directions, and each page the interactor returns replaces them.
 * Between newest-item requests a one-second interval timer compares the time elapsed since
 * lastNewestCheckTime with the session's configured limits; the fetch it starts stops the timer
 * and restarts it when done. loadNewsFromScratch must run first, because until it yields a page
 * both tokens are null and the other loads do nothing.
 */
package com.obbelio.androidapp.ui.home.feed

import com.squareup.otto.Subscribe
import com.obbelio.android.common.connection.exceptions.HttpException
import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.NewsFeedItem
import com.obbelio.android.data.api.model.Session
import com.obbelio.android.data.interactors.GetNewsInteractor
import com.obbelio.android.data.interactors.GetSessionInteractor
import com.obbelio.androidapp.ui.BlogPostSelectEvent
import com.obbelio.androidapp.ui.ChannelSelectEvent
import com.obbelio.androidapp.ui.NewsfeedChannelSelectEvent
import com.obbelio.androidapp.ui.NewsfeedContentSelectEvent
import com.obbelio.androidapp.ui.NewsfeedVideoSelectEvent

import java.util.concurrent.TimeUnit

import retrofit.RetrofitError

import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * Takes the view it drives and the two interactors that supply the session and the news pages.
 * Every request subscription goes through addSubscription, while the polling timer is held in its
 * own field.
 */
class NewsFeedPresenter(view: NewsFeedPresenterView, val newsInteractor: GetNewsInteractor, val sessionInteractor:GetSessionInteractor) : ViewPresenter<NewsFeedPresenter.NewsFeedPresenterView>(view) {
    /**
     * Cursor for fetching items newer than those shown; it is null until the first page arrives,
     * and loadNewestNews does nothing while it is null.
     */
    private var newestPageToken: GetNewsInteractor.NewsFeedPageToken? = null
    /**
     * Cursor for fetching older items; it is also set to null when an older-page request fails
     * with HTTP 404.
     */
    private var oldestPageToken: GetNewsInteractor.NewsFeedPageToken? = null

    /**
     * Cached once fetched so requestSession can reuse it; its newsFeedConfig supplies both the
     * minimum and the maximum repetition interval.
     */
    var session: Session? = null

    /**
     * Holds the running interval timer so it can be stopped; null whenever no timer runs.
     */
    private var newestContentBacgroundCheckerSubscription: Subscription? = null

    /**
     * Epoch millis of the last finished newest check or first load; both timing checks measure
     * elapsed time from it.
     */
    private var lastNewestCheckTime: Long = 0

    /**
     * Resets the paging state and reloads the first page; the view gets startLoad at once and
     * finishLoad after the page has been delivered.
     */
    fun loadNewsFromScratch() {
        unsubscribe();
        stopBackgroundNewestCheckingTimer();

        // With both tokens null, loadOldestNews and loadNewestNews are no-ops until the new first
        // page sets them again.
        newestPageToken = null;
        oldestPageToken = null;
        val view = mView
        view?.let {
            view.startLoad();
        }
        // If the session cannot be obtained the handler gets null, no news request is made and the
        // view is shown a loading error.
        requestSession { loadedSession->
            if (loadedSession == null) {
                onLoadingError(null);
            }
            loadedSession?.let {

                addSubscription(newsInteractor.interact(null, object : Observer<GetNewsInteractor.NewsFeedItems> {
                    override fun onCompleted() {
                        // Stamping the time here makes the timer wait the full maximum interval
                        // before its first newest check.
                        lastNewestCheckTime = System.currentTimeMillis();
                        mView?.finishLoad();
                        startBackgroundNewestCheckingTimer();
                    }

                    override fun onError(e: Throwable?) {
                        onLoadingError(e);
                    }

                    override fun onNext(t: GetNewsInteractor.NewsFeedItems?) {
                        t?.let {
                            // Both cursors come from this first page; later pages move only one of
                            // them each.
                            oldestPageToken = t.oldest;
                            newestPageToken = t.newest;
                            // Reads the cached field, which requestSession filled before this
                            // request was made.
                            session?.let {
                                mView?.updateAllItems(t.items, it)
                            }
                        }
                    }

                }))

            }
        }

    }

    /**
     * Fetches the page before oldestPageToken and appends it through insertOldestItems; ignored
     * while no token is held.
     */
    fun loadOldestNews() {
        oldestPageToken?.let {
            mView?.startLoadingOldestNews()

            addSubscription(newsInteractor.interact(it, object : Observer<GetNewsInteractor.NewsFeedItems> {
                override fun onCompleted() {
                    mView?.finishLoadingOldestNews();
                }

                override fun onError(e: Throwable?) {
                    // A 404 is taken as the end of the feed, so clearing the token makes later
                    // calls return at once. Other errors keep the token, so the same page can be
                    // asked for again.
                    if(e is HttpException && e.retrofitError?.response?.status == 404) {
                        oldestPageToken = null;
                    }
                    mView?.finishLoadingOldestNews();
                }

                override fun onNext(t: GetNewsInteractor.NewsFeedItems?) {
                    t?.let {
                        oldestPageToken = t.oldest;
                        mView?.insertOldestItems(t.items)
                    }
                }

            }))
        }

    }

    fun loadNewestNews() {
        loadNewestNews(false);
    }

    /**
     * showNewItemPresented is true only for timer-driven calls, which also tell the view
     * newestItemsPresented after inserting items.
     */
    private fun loadNewestNews(showNewItemPresented:Boolean) {
        newestPageToken?.let { token ->
            val session = session
            session?.let {
                val newsFeedConfig = session.globalConfiguration?.newsFeedConfig;
                newsFeedConfig?.let {
                    // Rate limit. For example, with minimumRequestRepetitionTimeSeconds = 30 and
                    // the last check 20 s ago, 20000 > 30000 is false, so no request is made and
                    // the view gets notNewestItems.
                    if (System.currentTimeMillis() - lastNewestCheckTime > TimeUnit.SECONDS.toMillis(newsFeedConfig.minimumRequestRepetitionTimeSeconds)) {
                        // Stopping the timer during the request keeps ticks from starting a second
                        // one; onCompleted and onError both restart it.
                        stopBackgroundNewestCheckingTimer();
                        addSubscription(newsInteractor.interact(token, object : Observer<GetNewsInteractor.NewsFeedItems> {
                            override fun onCompleted() {
                                Timber.d("Request1");
                                lastNewestCheckTime = System.currentTimeMillis();
                                startBackgroundNewestCheckingTimer();
                            }

                            override fun onError(e: Throwable?) {
                                // Errors also reset the clock, so a failed request is not repeated
                                // by the timer before the maximum interval passes again.
                                lastNewestCheckTime = System.currentTimeMillis();
                                // A 404 on the newest cursor is reported to the view as there
                                // being nothing newer.
                                if (e is HttpException && e.retrofitError?.response?.status == 404) {
                                    mView?.notNewestItems()
                                }
                                startBackgroundNewestCheckingTimer();
                            }

                            override fun onNext(t: GetNewsInteractor.NewsFeedItems?) {
                                t?.let {
                                    newestPageToken = t.newest;
                                    mView?.insertNewestItems(t.items)
                                    if(showNewItemPresented)
                                        mView?.newestItemsPresented()
                                }
                            }

                        }))
                    } else {
                        mView?.notNewestItems();
                    }
                }
            }
        }
    }

    /**
     * The timer restarts only if a first page has already set the newest cursor.
     */
    override fun resume() {
        super.resume();
        Timber.d("resume")
        if(newestPageToken!=null)
            startBackgroundNewestCheckingTimer();
    }

    override fun pause() {
        super.pause();
        Timber.d("pause")
        stopBackgroundNewestCheckingTimer();
    }

    /**
     * Calls handler with the cached session at once, or fetches the session, storing each emitted
     * value and calling handler when the stream completes; on error handler gets null.
     */
    private fun requestSession(handler: (Session?) -> Unit) {
        if (session != null) {
            handler.invoke(session)
        } else {
            addSubscription(sessionInteractor.interact(null, object : Observer<Session> {
                override fun onCompleted() {
                    // Passes the stored field, which is still null if the stream completed without
                    // emitting a session.
                    handler.invoke(session)
                }

                override fun onError(e: Throwable?) {
                    handler.invoke(null)
                }

                override fun onNext(t: Session?) {
                    session = t
                }

            }))
        }
    }

    private fun stopBackgroundNewestCheckingTimer() {
        Timber.d("stopBackgroundNewestCheckingTimer")
        newestContentBacgroundCheckerSubscription?.unsubscribe()
        newestContentBacgroundCheckerSubscription = null;
    }

    // Ticks every second and reloads the newest items once the maximum repetition time has passed
    fun startBackgroundNewestCheckingTimer() {
        // Stopping first means a second start replaces the previous interval instead of adding
        // another one.
        stopBackgroundNewestCheckingTimer();
        Timber.d("startBackgroundNewestCheckingTimer")
        // The interval is subscribed on a new thread, but emissions are observed on the main
        // thread, where the checks and view calls run.
        newestContentBacgroundCheckerSubscription = Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Action1<Long> { tick ->
                    session?.let {
                        val newsFeedConfig = it.globalConfiguration?.newsFeedConfig;
                        newsFeedConfig?.let {
                            // For example, with maximumRequestRepetitionTimeSeconds = 60, the
                            // first tick more than 60000 ms after the last check calls
                            // loadNewestNews(true), which then applies its own minimum-interval
                            // check.
                            if (System.currentTimeMillis() - lastNewestCheckTime > TimeUnit.SECONDS.toMillis(newsFeedConfig.maximumRequestRepetitionTimeSeconds)) {
                                Timber.d("Time for check newest feed items")
                                loadNewestNews(true);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribe();
    }

    /**
     * Otto handlers: each selection event is forwarded unchanged to the view, if one is attached.
     */
    @Subscribe
    fun onNewsfeedContentSelected(event:NewsfeedContentSelectEvent) = mView?.onNewsfeedContentSelected(event)

    @Subscribe
    fun onNewsfeedVideoSelected(event:NewsfeedVideoSelectEvent) = mView?.onNewsfeedVideoSelected(event)

    @Subscribe
    fun onNewsfeedChannelSelected(event:NewsfeedChannelSelectEvent) = mView?.onNewsfeedChannelSelected(event)

    @Subscribe
    fun onNewsfeedBlogSelected(event:BlogPostSelectEvent) = mView?.onNewsfeedBlogSelected(event)

    @Subscribe
    fun onChannelSelected(event: ChannelSelectEvent) = mView?.onChannelSelected(event)

    /**
     * Contract the screen implements: callbacks for selection events, plus list updates for the
     * first page (updateAllItems), older pages, and newer pages with their status signals.
     */
    interface NewsFeedPresenterView: PresenterView {
        fun onNewsfeedVideoSelected(event: NewsfeedVideoSelectEvent)
        fun onNewsfeedContentSelected(event: NewsfeedContentSelectEvent)
        fun onNewsfeedChannelSelected(event: NewsfeedChannelSelectEvent)
        fun onNewsfeedBlogSelected(event: BlogPostSelectEvent)
        fun onChannelSelected(event: ChannelSelectEvent)
        fun insertOldestItems(items: List<NewsFeedItem>)
        fun finishLoadingOldestNews()
        fun startLoadingOldestNews()
        fun newestItemsPresented()
        fun notNewestItems()
        fun insertNewestItems(items: List<NewsFeedItem>)
        fun updateAllItems(items: List<NewsFeedItem>, session: Session)
    }
}
