/*
 * Builds the rows of the episode player screen: an info card with series, episode and channel
 * details, plus two horizontal lists of related and "may like" content. A shared abstract holder
 * stores the bound item, runs the subclass bind, registers with the EventBus, and on unbind
 * reverses these steps and cancels every Rx subscription collected through addSubscription. Each
 * subclass registers with a history or follow controller and with the account controller in bind,
 * and unregisters in unBind, so onBindViewHolder and unBindViewHolder must be called in pairs.
 * Login and logout callbacks are routed to onUserChanged, which resets the shown history or the
 * follow toggle.
 */
package com.obbelio.androidapp.ui.player.activity.episode

import android.app.Activity
import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.bumptech.glide.Glide
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.common.utils.FOLLOWERS_FORMATTING_START
import com.obbelio.android.common.utils.formatAmount
import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.Synopsis
import com.obbelio.android.data.auth.User
import com.obbelio.android.data.interactors.GetChannelByIdInteractor
import com.obbelio.android.data.interactors.request.ChannelSearchByIdRequestParams
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.common.controllers.uiclients.FollowUiClient
import com.obbelio.androidapp.ui.common.controllers.uiclients.HistoryUiClient
import com.obbelio.androidapp.ui.common.list.BindingStrategy
import com.obbelio.androidapp.ui.common.list.ChannelSelectEvent
import com.obbelio.androidapp.ui.common.list.ContentUpdatableListAdapter
import com.obbelio.androidapp.ui.common.list.MetadataUpdatableListAdapter
import com.obbelio.androidapp.ui.common.list.SelectContentEvent
import com.obbelio.androidapp.ui.common.list.ShareContentEvent
import com.obbelio.androidapp.ui.common.list.cards.BaseContentViewHolder
import com.obbelio.androidapp.ui.common.list.cards.BaseListViewHolder
import com.obbelio.androidapp.ui.common.list.cards.EmptyCardViewHolder
import com.obbelio.androidapp.ui.common.list.cards.FixedSizeViewHolder
import com.obbelio.androidapp.ui.common.list.cards.sendChannelFollowEvent
import com.obbelio.androidapp.ui.common.list.model.BaseListItem
import com.obbelio.androidapp.ui.common.list.model.adapters.VideoAssetContentItemAdapter
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import com.obbelio.androidapp.ui.player.activity.MetadataBindingStrategy

import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * The private constructor lets only the nested subclasses extend this class. The row view is
 * inflated from the given layout against the parent without attaching it, as RecyclerView expects
 * of a holder's itemView.
 */
abstract class EpisodeItemViewHolder<T : EpisodeItem> private constructor(root: ViewGroup, @LayoutRes resource: Int) : RecyclerView.ViewHolder(LayoutInflater.from(root.context).inflate(resource, root, false)), AccountController.Observer {

    /**
     * Collects the subscriptions of one binding. unBindViewHolder swaps in a new instance because
     * an unsubscribed CompositeSubscription immediately unsubscribes anything added to it
     * afterwards.
     */
    private var subscriptions : CompositeSubscription = CompositeSubscription()

    protected abstract fun bind()
    protected abstract fun onUserChanged()
    protected abstract fun unBind()

    override fun onUserLogin(user: User) {
        onUserChanged()
    }

    override fun onLogout(user: User?) {
        onUserChanged()
    }

    /**
     * Reading item before the first onBindViewHolder throws, because the property is lateinit.
     */
    lateinit var item: T

    open fun onBindViewHolder(item: T) {
        // The item must be stored before bind runs, since every subclass bind reads it.
        this.item = item
        bind()
        EventBus.register(this)
    }

    /**
     * The subclass unBind runs first, then pending requests are cancelled, so late callbacks such
     * as the channel lookup no longer reach this holder's views.
     */
    open fun unBindViewHolder() {
        unBind()
        subscriptions.unsubscribe()
        subscriptions = CompositeSubscription()
        EventBus.unregister(this)
    }

    protected fun addSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    companion object Util {

        /**
         * The when is used as an expression without an else branch, so a new EpisodeItemType value
         * will not compile until it gets a branch here. Each holder receives only the controllers
         * it uses.
         */
        fun createByOrdinal(parent: ViewGroup,
                            ordinal: EpisodeItemType,
                            channelByIdInteractor: GetChannelByIdInteractor,
                            historyController: HistoryController,
                            accountController: AccountController,
                            followController: FollowController): EpisodeItemViewHolder<*> =
                when (ordinal) {
                    EpisodeItemType.INFO ->
                        EpisodeInfoItemViewHolder(parent, channelByIdInteractor, followController, accountController)
                    EpisodeItemType.RELATED ->
                        EpisodeRelatedListItemViewHolder(parent, historyController, accountController)
                    EpisodeItemType.MAY_LIKE ->
                        EpisodeMayLikeListItemViewHolder(parent, historyController, accountController)
                }

    }

    /**
     * Shows the related items as a horizontal list and keeps their watch history in step with the
     * history and account controllers.
     */
    class EpisodeRelatedListItemViewHolder(parent: ViewGroup,
                                           val historyController: HistoryController,
                                           val accountController: AccountController)
        : EpisodeItemViewHolder<EpisodeItem.EpisodeRelatedListItem>(parent, R.layout.card_player_related_list), HistoryUiClient {

        var itemsAdapter: MetadataUpdatableListAdapter? = null

        override fun bind() {

            val relatedList = itemView.findViewById(R.id.card_player_related_list__embedded_list) as RecyclerView

            relatedList?.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

            // A new adapter is built on every bind. The strategy flag is true only for two or more
            // items, so a single related item gives false.
            itemsAdapter = MetadataUpdatableListAdapter(item.relatedItems,
                    MetadataBindingStrategy(item.relatedItems.size > 1))

            relatedList?.adapter = itemsAdapter


            // Both registrations are undone in unBind, which the base class calls from
            // unBindViewHolder.
            historyController.addUiClient(this)
            accountController.registerObserver(this)

        }

        override fun unBind() {
            historyController.removeUiClient(this)
            accountController.unregisterObserver(this)
        }

        override fun onUserChanged() {
            // Login and logout clear the shown history whether or not a user is authorized.
            itemsAdapter?.clearAllHistory()
            itemsAdapter?.notifyDataSetChanged()
        }

        override fun getActivity() = itemView.context as FragmentActivity

        /**
         * Changes are ignored while no user is authorized. Otherwise the adapter updates the
         * matching item, and the whole list is redrawn with notifyDataSetChanged.
         */
        override fun onUpdatedHistory(originId: String, percentage: Int, lastPositionSeconds: Int) {
            if (accountController.isUserAuthorized) {
                itemsAdapter?.updateContentHistory(originId, percentage)
                itemsAdapter?.notifyDataSetChanged()
            }
        }

        override fun onClearHistory() {
            if (accountController.isUserAuthorized) {
                itemsAdapter?.clearAllHistory()
                itemsAdapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Shows the "may like" items as a horizontal list of poster cards, with the same history and
     * account wiring as the related list.
     */
    class EpisodeMayLikeListItemViewHolder(parent: ViewGroup,
                                           val historyController: HistoryController,
                                           val accountController: AccountController)
        : EpisodeItemViewHolder<EpisodeItem.EpisodeMayLikeListItem>(parent, R.layout.card_movie_may_like_list), HistoryUiClient {

        var itemsAdapter: ContentUpdatableListAdapter? = null

        override fun bind() {

            val relatedList = itemView.findViewById(R.id.card_movie_may_like_list__embedded_list) as RecyclerView

            relatedList?.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // The items are rendered through the private ContentBindingStrategy, so non-null items
            // become poster cards.
            itemsAdapter = ContentUpdatableListAdapter(item.mayLikeItems, ContentBindingStrategy())

            relatedList?.adapter = itemsAdapter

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

        override fun getActivity() = itemView.context as FragmentActivity

        /**
         * Only the item with the matching origin id gets the new percentage. The list is still
         * redrawn when no item matches.
         */
        override fun onUpdatedHistory(originId: String, percentage: Int, lastPositionSeconds: Int) {
            if (accountController.isUserAuthorized) {
                val foundItem = itemsAdapter?.findItemByOriginId(originId)
                if (null != foundItem) {
                    foundItem.updateHistoryPercentages(percentage);
                }
                itemsAdapter?.notifyDataSetChanged()
            }
        }

        override fun onClearHistory() {
            if (accountController.isUserAuthorized) {
                itemsAdapter?.clearAllHistory()
                itemsAdapter?.notifyDataSetChanged()
            }
        }

        // Type 4 is a content card, any other type an empty card
        private class ContentBindingStrategy : BindingStrategy {

            /**
             * A non-null item gets type 4 and a null item gets 6. create maps 4 to a poster card
             * and every other type, 6 included, to an empty card.
             */
            override fun getType(baseListItem: BaseListItem?): Int {
                return if (baseListItem != null) 4 else 6
            }

            override fun create(parent: ViewGroup, type: Int): BaseListViewHolder<*> {
                return when (type) {
                    4 -> ContentViewHolder(parent)
                    else -> EmptyCardViewHolder(parent)
                }
            }
        }

        /**
         * A vertical poster card showing artwork, title and watched percentage.
         */
        private class ContentViewHolder internal constructor(parent: ViewGroup)
            : BaseListViewHolder<VideoAssetContentItemAdapter>(parent, R.layout.card_player_list_item_vert), FixedSizeViewHolder {

            private var thumb: ImageView? = null

            override fun bind() {

                // thumb is kept in a field so that unBind can clear its image.
                thumb = itemView.findViewById(R.id.card_player_list_item_vert__thumb) as ImageView?
                if (thumb != null) {
                    BaseContentViewHolder.loadArtwork(thumb!!, mItem.originId,
                            ArtworkUrlCreator.Size.PORTRAIT_282x399)
                }

                val titleTv = itemView.findViewById(R.id.card_player_list_item_vert__title) as TextView?
                titleTv?.text = mItem.title

                val historyTv = itemView.findViewById(R.id.card_player_list_item_vert__history) as TextView?
                val percentage = mItem.customerInfo?.history?.percentage
                // With no history percentage the label is hidden. The format rounds to a whole
                // number, so 42.6 is shown as "43%".
                if (percentage != null) {
                    historyTv?.text = String.format("%.0f%%", percentage)
                    historyTv?.visibility = View.VISIBLE
                } else {
                    historyTv?.visibility = View.GONE
                }

                // Tapping the card posts the item's origin id, content type and title for whoever
                // handles content selection.
                itemView.setOnClickListener { EventBus.post(SelectContentEvent(mItem.originId, mItem.contentType, mItem.title)) }

            }

            /**
             * The image is cleared before the base unbind, so a reused card does not briefly show
             * the previous poster.
             */
            override fun unBind() {
                thumb?.drawingCache?.recycle()
                thumb?.setImageDrawable(null)
                super.unBind()
            }
        }

    }

    /**
     * Shows the series title, episode subtitle, synopsis toggle, share button and channel block
     * with a follow toggle that is filled by an asynchronous channel lookup.
     */
    class EpisodeInfoItemViewHolder(val parent: ViewGroup,
                                    val channelByIdInteractor: GetChannelByIdInteractor,
                                    val followController: FollowController,
                                    val accountController: AccountController)
        : EpisodeItemViewHolder<EpisodeItem.EpisodeInfoItem>(parent, R.layout.card_player_info), FollowUiClient {

        /**
         * Set only once the channel lookup delivers, and null before that.
         */
        var channel: Channel? = null

        /**
         * Assigned only in the lookup callback, so unBind and onUserChanged do nothing to it until
         * the channel has loaded.
         */
        var followBtn: ToggleButton? = null

        var channelImage: ImageView? = null

        override fun bind() {
            bindChannelInfo()
            bindTitle()
            bindSubtitle()
            bindShareBtn()
            // bindSynopsis runs first, and its result decides whether the show/hide description
            // button is visible.
            bindShowDescrBtn(bindSynopsis())
            followController.addUiClient(this)
            accountController.registerObserver(this)
        }

        override fun unBind() {
            followController.removeUiClient(this)
            accountController.unregisterObserver(this)
            // The toggle stays disabled after unbind until the next lookup enables it again.
            followBtn?.isEnabled = false
            followBtn?.setOnClickListener(null)
        }

        override fun onUserChanged() {
            // Login and logout both show the channel as unfollowed until a follow update arrives.
            followBtn?.isChecked = false
        }

        override fun getActivity() = itemView.context as FragmentActivity

        override fun onUpdateChannelFollow(channelId: String, isFollowed: Boolean) {
            // The match is made on the string form of the loaded channel's id, and the button is
            // looked up again by its view id.
            if (channel?.id.toString().equals(channelId)) {
                (itemView.findViewById(R.id.card_player_info__channel_follow_btn) as ToggleButton?)?.isChecked = isFollowed
            }
        }

        private fun bindChannelInfo() {
            val channelContainer = itemView.findViewById(R.id.card_player_info__channel_container) as ViewGroup?

            val channelMetadata = item.episode.channelMetadata
            // Without channel metadata the whole channel block is hidden and no lookup is made.
            if (channelMetadata != null) {
                channelContainer?.setOnClickListener {
                    val activity = itemView.context
                    // Taps are ignored when the context is not an Activity or is already
                    // finishing.
                    if (activity is Activity && !activity.isFinishing) {
                        EventBus.post(ChannelSelectEvent(channelMetadata.id.toString(),
                                channelMetadata.name, null, null, null))
                    }
                }
                channelImage = itemView.findViewById(R.id.card_player_info__channel_title_iv) as ImageView?
                channelImage?.let {
                    loadChannelSquareArtwork(itemView.context, it, channelMetadata.id)
                }

                val channelTitle = itemView.findViewById(R.id.card_player_info__channel_title_tv) as TextView?
                channelTitle?.text = channelMetadata.name

                // The lookup's subscription is added to the holder's set, so unbinding cancels a
                // result that has not yet arrived.
                val subscription = channelByIdInteractor.interact(ChannelSearchByIdRequestParams(channelMetadata.id, 0),
                        object : RxStubObserver<Channel>() {
                            override fun onNext(channel: Channel) {
                                val channelSubtitle = itemView.findViewById(R.id.card_player_info__channel_subtitle_tv) as TextView?
                                channelSubtitle?.text = itemView.resources.getString(R.string.channel_followers_and_videos,
                                        formatAmount(channel.statistics.followerCount, FOLLOWERS_FORMATTING_START),
                                        formatAmount(channel.contentCount.movies + channel.contentCount.episodes, FOLLOWERS_FORMATTING_START))

                                // The follow button is wired only after the channel data arrives,
                                // so it cannot be toggled before its state is known.
                                followBtn = itemView.findViewById(R.id.card_player_info__channel_follow_btn) as ToggleButton?
                                followBtn?.isEnabled = true
                                followBtn?.isChecked = channel.statistics.isFollowed
                                // A ToggleButton flips its checked state before its click listener
                                // runs, so the event carries the requested state. The button is
                                // then flipped back: a followed channel that is tapped sends false
                                // and shows checked again until onUpdateChannelFollow reports the
                                // result.
                                followBtn?.setOnClickListener({ v ->
                                    sendChannelFollowEvent(channel.id.toString(),
                                            channel.name, followBtn!!.isChecked)
                                    followBtn?.isChecked = !followBtn!!.isChecked
                                })

                                // The channel block is shown here, once the lookup delivers.
                                channelContainer?.visibility = View.VISIBLE
                                this@EpisodeInfoItemViewHolder.channel = channel
                            }
                        })
                addSubscription(subscription)
            } else {
                channelContainer?.visibility = View.GONE
            }
        }

        /**
         * Glide loads the channel's square poster URL into the view, cross-fading over the size's
         * placeholder resource.
         */
        private fun loadChannelSquareArtwork(context: Context, imageView: ImageView, channelId: Int) {
            val channelArtworkUrl = ArtworkUrlCreator.createChannelArtworkUrl(
                    channelId.toString(),
                    ArtworkUrlCreator.ChannelsArtworkType.POSTER,
                    ArtworkUrlCreator.Size.SQUARE_100x100)

            val builder = Glide.with(context)
                    .load(channelArtworkUrl)
                    .crossFade()

            builder.placeholder(ArtworkUrlCreator.Size.SQUARE_100x100.artworkId)

            builder.into(imageView)
        }

        private fun bindTitle() {
            val movieTitle = itemView.findViewById(R.id.card_player_info__title_tv) as TextView?
            movieTitle?.text = item.episode.serieTitle
            movieTitle?.setOnClickListener({
                val activity = itemView.context
                // The player activity finishes first, then the series screen is started if an
                // intent can be built for it.
                if (activity is Activity && !activity.isFinishing()) {
                    activity.finish()
                    val intent = NavigationUtil.getContentNavIntent(activity,
                            item.episode.serieId, ContentType.Serie, item.episode.serieTitle)
                    if (intent != null) {
                        ActivityUtils.startActivitiesSafe(activity, intent)
                    }
                }
            })
        }

        /**
         * Fills the string resource with the episode number and the episode title.
         */
        private fun bindSubtitle() {
            val movieSubtitle = itemView.findViewById(R.id.card_player_info__subtitle_tv) as TextView?
            movieSubtitle?.text = itemView.resources.getString(R.string.player_episode_title_patter,
                    item.episode.episodeNumber.toString(),
                    item.episode.title)
        }

        private fun bindSynopsis(): Boolean {

            // The description's margins are reset to zero on every bind.
            val descrTv =  itemView.findViewById(R.id.card_player_info__descr_details) as TextView?
            val descrTvLp = descrTv?.layoutParams as RelativeLayout.LayoutParams?
            descrTvLp?.setMargins(0,0,0,0)
            descrTv?.layoutParams = descrTvLp

            var synopsisNotEmpty = false
            val synopsis: Synopsis? = item.episode.synopsis
            // A null synopsis or empty detailed text hides the description, and the method returns
            // false.
            if (synopsis != null && !TextUtils.isEmpty(synopsis.detailed)) {
                descrTv?.text = synopsis.detailed
                descrTv?.visibility = View.VISIBLE
                synopsisNotEmpty = true
            } else {
                descrTv?.visibility = View.GONE
            }
            return synopsisNotEmpty
        }

        /**
         * Each tap toggles the description container, swapping the button label and the icon shown
         * on both its left and right sides. The starting state comes from the layout.
         */
        private fun bindShowDescrBtn(visible: Boolean) {
            val descrContainer = itemView.findViewById(R.id.card_player_info__descr_container) as ViewGroup?
            val descrShowBtn = (itemView.findViewById(R.id.card_player_info__descr_show_btn)) as Button?
            descrShowBtn?.setOnClickListener {
                if (descrContainer?.visibility == View.VISIBLE) {
                    descrContainer?.visibility = View.GONE
                    descrShowBtn?.text = itemView.context.getString(R.string.show_description)
                    val showIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_show)
                    descrShowBtn?.setCompoundDrawablesWithIntrinsicBounds(showIcon, null, showIcon, null)
                } else {
                    descrContainer?.visibility = View.VISIBLE
                    descrShowBtn?.text = itemView.context.getString(R.string.hide_description)
                    val hideIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_hide)
                    descrShowBtn?.setCompoundDrawablesWithIntrinsicBounds(hideIcon, null, hideIcon, null)
                }
            }

            // The button is shown only when there is a synopsis to reveal.
            descrShowBtn?.visibility = (if (visible) View.VISIBLE else View.GONE)
        }

        private fun bindShareBtn() {
            val shareBtn = itemView.findViewById(R.id.card_player_info__share_btn) as ImageButton?
            shareBtn?.setOnClickListener {
                // Posts the whole episode for whoever handles sharing.
                EventBus.post(ShareContentEvent(item.episode))
            }
        }

        override fun unBindViewHolder() {
            // The base unbind runs first, so the lookup is cancelled and the follow toggle is
            // disabled before the channel image is cleared.
            super.unBindViewHolder()
            channelImage?.drawingCache?.recycle()
            channelImage?.setImageDrawable(null)
        }
    }


}
