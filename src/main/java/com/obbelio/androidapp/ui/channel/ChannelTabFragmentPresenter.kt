/*
 * Drives one channel tab. loadContent fetches a channel's video assets for a series or movies
 * page. Events from an Otto bus trigger following, navigation, the card menu dialog or sharing.
 * Loads go through the single videoAssetsObserver, which keeps the last emitted list and hands it
 * to the view only on completion. Failures and empty results both reach the view as onError with
 * an empty message, and every event handler acts only while the view's context is an Activity that
 * is not finishing.
 */
package com.obbelio.androidapp.ui.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentManager
import android.text.TextUtils

import com.squareup.otto.Subscribe
import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.SortOrder
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.VideoAssetsListInteractor
import com.obbelio.android.data.interactors.request.VideoAssetsFilterParams
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ui.ChannelFollowEvent
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.ShowCardDlgEvent
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.dlg.CardMenuDialog
import com.obbelio.androidapp.ui.navigation.NavigationUtil

import rx.Observer

import timber.log.Timber

public class ChannelTabFragmentPresenter : ViewPresenter<ChannelTabFragmentPresenter.View> {

    private val view: View?;
    private val followController: FollowController;
    private val videoAssetsListInteractor: VideoAssetsListInteractor;

    public interface View : PresenterView {
        public fun share(event: SharingEvent);
        public fun updateContent(items: UpdatableContentList<VideoAsset>)

        public fun getContext(): Context?
        public fun getFragmentManager(): FragmentManager?
    }

    public constructor(view: View?,
                       followController: FollowController,
                       videoAssetsListInteractor: VideoAssetsListInteractor) : super(view) {
        this.view = view;
        this.followController = followController;
        this.videoAssetsListInteractor = videoAssetsListInteractor;
    }


    public fun loadContent(channelId: String?, type: ChannelPagerAdapter.ChannelPageType?) {
        loadContent(channelId, type, null)
    }

    public fun loadContent(channelId: String?, type: ChannelPagerAdapter.ChannelPageType?, sortOrder: SortOrder?) {
        // A null type or a null or empty channelId fails at once, before the current subscription
        // is touched.
        if (type == null || TextUtils.isEmpty(channelId)) {
            mView?.onError("")
            return;
        }

        // This runs before the type is checked, so even an ABOUT request drops the subscription of
        // an earlier series or movies load.
        unsubscribe()
        when (type) {
            ChannelPagerAdapter.ChannelPageType.SERIES, ChannelPagerAdapter.ChannelPageType.MOVIES ->
                addSubscription(videoAssetsListInteractor.interact(VideoAssetsFilterParams(null, null, sortOrder, -1, type.contentType, channelId), videoAssetsObserver))
            else -> {
                // ABOUT has no content type, so it ends in the same empty-message error as bad
                // input.
                mView?.onError("")
            }
        }
    }

    /**
     * Every loadContent call shares this one observer and reuses its buffered items field.
     * onCompleted and onError both reset that field to null for the next load.
     */
    public val videoAssetsObserver: Observer<UpdatableContentList<VideoAsset>?> = object : Observer<UpdatableContentList<VideoAsset>?> {
        private var items: UpdatableContentList<VideoAsset>? = null;

        override fun onCompleted() {
            val items = this.items
            this.items = null
            // A null or empty list counts as an error. For example, a stream whose last emission
            // held no assets reports onError instead of updating the view. finishLoad runs only on
            // the non-empty path.
            if (items?.isEmpty() ?: true) {
                mView?.onError("")
            } else {
                mView?.updateContent(items!!);
                mView?.finishLoad();
            }
        }

        override fun onError(e: Throwable) {
            Timber.e(e, "Error")
            items = null
            mView?.onError("");
        }

        override fun onNext(items: UpdatableContentList<VideoAsset>?) {
            // Each emission overwrites the one before it, so only the last list before onCompleted
            // is shown.
            this.items = items;
        }
    }

    @Subscribe
    public fun onFollowChannelEvent(event: ChannelFollowEvent) {
        // The event is ignored when the view is null or its context is not an Activity. It is also
        // dropped once that Activity is finishing, so nothing acts on a closing screen.
        if (view != null && view.getContext() is Activity) {
            if ((view.getContext() as Activity).isFinishing()) {
                return
            }
            followController.followChannel(event.channelId, event.channelTitle, event.isFollowed)
        }
    }

    @Subscribe
    public fun onVideoAssetSelectedEvent(event: SelectContentEvent) {
        if (view != null && view.getContext() is Activity) {
            if ((view.getContext() as Activity).isFinishing()) {
                return
            }

            // Builds a navigation intent from the event's origin id, content type and title, then
            // starts it as a one-element array through startActivitiesSafe.
            val intent: Intent? = NavigationUtil.getContentNavIntent(view.getContext(),
                    event.originId, event.contentType, event.title);
            ActivityUtils.startActivitiesSafe(view.getContext() as Activity, *arrayOf(intent))
        }
    }

    @Subscribe
    public fun onShowSynopsisEvent(event: ShowCardDlgEvent) {
        if (view != null && view.getContext() is Activity) {
            if ((view.getContext() as Activity).isFinishing()) {
                return
            }

            CardMenuDialog.showDialog(view.getFragmentManager(), event);
        }
    }

    @Subscribe
    public fun onShareEvent(event: SharingEvent) {
        if (view != null && view.getContext() is Activity) {
            if ((view.getContext() as Activity).isFinishing()) {
                return
            }

            view.share(event);
        }
    }
}
