/*
 * Builds RecyclerView view holders for the videos tab sections, each inflating a card that holds a
 * horizontal embedded list. Binding stores the section, creates an adapter over its content list,
 * attaches it, and registers the holder with the history controller and the account controller;
 * unBindViewHolder removes both registrations, so the two calls must be paired. History updates
 * reach the adapter only while a user is authorized, and login or logout clears every history
 * mark. createByOrdinal picks the holder subclass from a SectionType.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.videos

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.auth.User
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.autorization.AccountControllerObserver
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.common.controllers.uiclients.HistoryUiClient
import com.obbelio.androidapp.ui.common.list.adapter.ContentULAdapter
import com.obbelio.androidapp.ui.common.list.adapter.MetadataULAdapter
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULVideoAssetItemFacade
import com.obbelio.androidapp.ui.common.list.cards.BaseContentVH
import com.obbelio.androidapp.ui.common.list.cards.BaseListVH
import com.obbelio.androidapp.ui.common.list.cards.BindingStrategy
import com.obbelio.androidapp.ui.common.list.cards.EmptyCardVH
import com.obbelio.androidapp.ui.common.list.cards.FixedSizeVH
import com.obbelio.androidapp.ui.player.activity.MetadataBindingStrategy

/**
 * Generic over the section subclass it binds. The layout is inflated into the parent without
 * attaching, as RecyclerView requires, and both account callbacks are routed to onUserChanged.
 */
sealed class VideosSectionViewHolder<T : VideosSection> private constructor(root: ViewGroup, resource: Int): RecyclerView.ViewHolder(
        LayoutInflater.from(root.context).inflate(resource, root, false)), AccountControllerObserver {

    /**
     * Set by onBindViewHolder before bind runs; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: T

    /**
     * The item is stored first because bind reads it through the item property.
     */
    open fun onBindViewHolder(item: T) {
        this.item = item
        bind()
    }

    /**
     * Undoes the controller registrations that bind made.
     */
    open fun unBindViewHolder() = unBind()

    protected abstract fun bind()
    protected abstract fun unBind()

    override fun onUserLogin(user: User) {
        onUserChanged()
    }

    override fun onLogout(user: User?) {
        onUserChanged()
    }

    protected abstract fun onUserChanged()

    class VideosSectionRelatedListViewHolder(parent: ViewGroup,
                                         val historyController: HistoryController,
                                         val accountController: AccountController):
            VideosSectionViewHolder<VideosSection.VideosRelatedSection>(parent, R.layout.card_player_related_list),
            HistoryUiClient {

        // Replaced on every bind and null until the first one, which is why the callbacks use safe
        // calls.
        var itemsAdapter: MetadataULAdapter? = null

        override fun bind() {
            // The strategy is told whether the list has more than one item, e.g. true for 2
            // related items and false for 1.
            itemsAdapter = MetadataULAdapter(item.relatedItems, MetadataBindingStrategy(item.relatedItems.size() > 1))

            // Gives the embedded list a horizontal, non-reversed layout manager; if the layout
            // lacks this view, both lookups do nothing.
            itemView.findViewById<View>(R.id.card_player_related_list__embedded_list)?.let {
                it as RecyclerView
                it.layoutManager = LinearLayoutManager(itemView.context, OrientationHelper.HORIZONTAL, false)
            }

            itemView.findViewById<View>(R.id.card_player_related_list__embedded_list)?.let {
                it as RecyclerView
                it.adapter = itemsAdapter
            }

            // Each bind registers the holder here, and unBind removes it from both controllers.
            historyController.addUiClient(this)
            accountController.registerObserver(this)
        }

        override fun unBind() {
            historyController.removeUiClient(this)
            accountController.unregisterObserver(this)
        }

        // Runs on both login and logout; it drops every history mark and redraws the whole list.
        override fun onUserChanged() {
            itemsAdapter?.clearAllHistory()
            itemsAdapter?.notifyDataSetChanged()
        }

        // Casts the card's context, which throws ClassCastException if the card was not inflated
        // from a FragmentActivity context.
        override fun getActivity(): FragmentActivity = itemView.context as FragmentActivity

        // lastPositionSeconds is not used; only the percentage for the matching originId goes to
        // the adapter, and nothing changes while no user is authorized.
        override fun onUpdatedHistory(originId: String, percentage: Int, lastPositionSeconds: Int) {
            if (accountController.isUserAuthorized) {
                itemsAdapter?.updateContentHistory(originId, percentage)
                itemsAdapter?.notifyDataSetChanged()
            }
        }

        // Login and logout clear the list directly in onUserChanged. This only clears when
        // isUserAuthorized() is true at the time of the callback.
        override fun onClearHistory() {
            if (accountController.isUserAuthorized) {
                itemsAdapter?.clearAllHistory()
                itemsAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Same lifecycle as the related holder, but its adapter holds VideoAsset items and draws them
     * with the private ContentViewHolder chosen by ContentBindingStrategy.
     */
    class VideosSectionMayLikeListViewHolder(parent: ViewGroup,
                                         val historyController: HistoryController,
                                         val accountController: AccountController):
            VideosSectionViewHolder<VideosSection.VideosMayLikeSection>(parent, R.layout.card_movie_may_like_list),
            HistoryUiClient {

        var itemsAdapter: ContentULAdapter? = null

        override fun bind() {
            itemsAdapter = ContentULAdapter(item.mayLikeItems, ContentBindingStrategy())

            itemView.findViewById<View>(R.id.card_movie_may_like_list__embedded_list)?.let {
                it as RecyclerView
                it.layoutManager = LinearLayoutManager(itemView.context, OrientationHelper.HORIZONTAL, false)
            }

            itemView.findViewById<View>(R.id.card_movie_may_like_list__embedded_list)?.let {
                it as RecyclerView
                it.adapter = itemsAdapter
            }

            historyController.addUiClient(this)
            accountController.registerObserver(this)
        }

        override fun unBind() {
            historyController.removeUiClient(this)
            accountController.unregisterObserver(this)
        }

        override fun onUserChanged() {
            itemsAdapter?.clearAllHistory()
            itemsAdapter?.notifyDataSetChanged()
        }

        override fun getActivity(): FragmentActivity = itemView.context as FragmentActivity

        override fun onUpdatedHistory(originId: String, percentage: Int, lastPositionSeconds: Int) {
            if (accountController.isUserAuthorized) {
                // The item is found by originId and updated directly; if none matches, the lookup
                // yields null and only the redraw happens.
                itemsAdapter?.findItemByOriginId(originId)?.updateHistoryPercentages(percentage)
                itemsAdapter?.notifyDataSetChanged()
            }
        }

        override fun onClearHistory() {
            if (accountController.isUserAuthorized) {
                itemsAdapter?.clearAllHistory()
                itemsAdapter?.notifyDataSetChanged()
            }
        }

        /**
         * Vertical poster card for one video asset, with a thumbnail, a title and an optional
         * history label.
         */
        private class ContentViewHolder(parent: ViewGroup) :
                BaseListVH<ULVideoAssetItemFacade>(parent, R.layout.card_player_list_item_vert), FixedSizeVH {

            override fun bind() {
                // Artwork for the item's originId is requested at the portrait 282x399 size.
                if (itemView.findViewById<View>(R.id.card_player_list_item_vert__thumb) != null) {
                    val thumbnailImage = itemView.findViewById<View>(R.id.card_player_list_item_vert__thumb) as ImageView
                    BaseContentVH.loadArtwork(thumbnailImage, mItem.originId, ArtworkUrlCreator.Size.PORTRAIT_282x399)
                }

                itemView.findViewById<View>(R.id.card_player_list_item_vert__title)?.let {
                    (it as TextView).text = mItem.title
                }

                // The item's percentage, which history updates and clears override, is rounded
                // to whole percent, e.g. 42.6 becomes "43%". Without history, the view is hidden.
                itemView.findViewById<View>(R.id.card_player_list_item_vert__history)?.visibility = View.GONE
                // Only a positive percentage shows the label; 0 or less leaves it hidden.
                mItem.historyPercentages.takeIf { it > 0 }?.let { percentage ->
                    //percentage view
                    itemView.findViewById<View>(R.id.card_player_list_item_vert__history)?.let {
                        (it as TextView).text = String.format("%d%%", percentage)
                    }
                    itemView.findViewById<View>(R.id.card_player_list_item_vert__history)?.let {
                        it.visibility = View.VISIBLE
                    }

                }

                // A tap posts a SelectContentEvent with the item's originId, content type and
                // title; the listener is replaced on every bind, so it always uses the current
                // item.
                itemView.setOnClickListener {
                    EventBus.post(SelectContentEvent(mItem.originId, mItem.contentType, mItem.title))
                }
            }

            /**
             * Recycles the thumbnail's drawing cache and clears its drawable before the base
             * unbind, so a recycled card does not keep the previous poster.
             */
            override fun unBind() {
                itemView.findViewById<View>(R.id.card_player_list_item_vert__thumb)?.let {
                    it as ImageView
                    it.drawingCache?.recycle()
                    it.setImageDrawable(null)
                }

                super.unBind()
            }
        }

        private class ContentBindingStrategy : BindingStrategy() {

            /**
             * Any non-null item maps to VIDEO_ASSET_CARD and a null item maps to EMPTY_CARD.
             */
            override fun getType(listItem: ULItem?): Int = listItem?.let { VIDEO_ASSET_CARD } ?: EMPTY_CARD

            /**
             * Every type other than VIDEO_ASSET_CARD, EMPTY_CARD included, gets an EmptyCardVH.
             */
            override fun onBind(parent: ViewGroup, type: Int): BaseListVH<*> =
                    when (type) {
                        VIDEO_ASSET_CARD -> ContentViewHolder(parent)
                        else -> EmptyCardVH(parent)
                    }
        }
    }

    companion object Util {
        /**
         * The when covers every SectionType, so adding a section type needs a new branch here.
         */
        fun createByOrdinal(parent: ViewGroup,
                            ordinal: VideosSection.SectionType,
                            historyController: HistoryController,
                            accountController: AccountController): VideosSectionViewHolder<*> = when(ordinal) {
            VideosSection.SectionType.RELATED -> VideosSectionRelatedListViewHolder(parent, historyController, accountController)
            VideosSection.SectionType.MAY_LIKE -> VideosSectionMayLikeListViewHolder(parent, historyController, accountController)
        }
    }
}
