/*
 * Builds the cards of a movie player's detail list: a movie info card, a horizontal list of
 * related items and a horizontal list of "may like" items. The sealed base class owns the bound
 * item, a shared set of Rx subscriptions and the bind lifecycle. onBindViewHolder stores the item,
 * runs the subclass bind and registers on EventBus. unBindViewHolder runs the subclass unBind,
 * cancels pending subscriptions and unregisters. Each subclass registers with AccountController,
 * plus FollowController or HistoryController, in bind and removes itself in unBind; login and
 * logout both end in onUserChanged. createByOrdinal picks the concrete holder for a MovieItemType.
 */
package com.obbelio.androidapp.ui.player.activity.movie

import android.app.Activity
import android.content.Context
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
import android.widget.TextView
import android.widget.ToggleButton

import com.bumptech.glide.Glide
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.common.utils.LanguageCodeHelper
import com.obbelio.android.common.utils.FOLLOWERS_FORMATTING_START
import com.obbelio.android.common.utils.formatAmount
import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.auth.User
import com.obbelio.android.data.interactors.GetChannelByIdInteractor
import com.obbelio.android.data.interactors.request.ChannelSearchByIdRequestParams
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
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
import com.obbelio.androidapp.ui.common.list.model.ContentItem
import com.obbelio.androidapp.ui.common.list.model.ContentItemCreator
import com.obbelio.androidapp.ui.common.list.model.adapters.VideoAssetContentItemAdapter
import com.obbelio.androidapp.ui.player.activity.MetadataBindingStrategy

import java.util.Calendar

import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Inflates the given layout into a detached view, passing attachToRoot false, so the RecyclerView
 * can attach it later. The class also listens to account changes as an AccountController.Observer.
 */
sealed class MovieItemViewHolder<T : MovieItem>(root: ViewGroup, resource: Int) : RecyclerView.ViewHolder(
    LayoutInflater.from(root.context).inflate(resource, root, false)
), AccountController.Observer {

    /**
     * Set by onBindViewHolder before bind runs. Reading it earlier throws, because it is lateinit.
     */
    lateinit var item: T

    /**
     * Collects the Rx work started during bind so that unBindViewHolder can cancel all of it at
     * once. The field is reassigned, not final, because a CompositeSubscription cannot be reused
     * after unsubscribe.
     */
    private var subscriptions = CompositeSubscription()

    class MovieInfoItemViewHolder(
        val parent: ViewGroup,
        val channelByIdInteractor: GetChannelByIdInteractor,
        val contentItemCreator: ContentItemCreator,
        val followController: FollowController,
        val accountController: AccountController
    ) : MovieItemViewHolder<MovieItem.MovieInfoItem>(parent, R.layout.card_player_info), FollowUiClient {


        // Holds the fully loaded channel from the last onNext. It stays null until the request
        // answers.
        var channel: Channel? = null
        // Kept so unBindViewHolder can release the channel artwork.
        var channelImage: ImageView? = null
        // Assigned only inside onNext, so it stays null until the channel has loaded and every use
        // of it is null-safe.
        var followBtn: ToggleButton? = null

        override fun bind() {
            bindChannelInfo()
            bindTitle()
            bindSubtitle()
            bindShareBtn()
            // non-short-circuit "or" so that every description section gets bound
            bindShowDescrBtn(
                bindLanguage() or
                        bindDirector() or
                        bindCast() or
                        bindSynopsis()
            )

            followController.addUiClient(this)
            accountController.registerObserver(this)
        }

        override fun unBind() {
            followController.removeUiClient(this)
            accountController.unregisterObserver(this)
            followBtn?.isEnabled = false
            followBtn?.setOnClickListener(null)
        }

        override fun onUserChanged() {
            followBtn?.isChecked = false
        }

        override fun getActivity(): FragmentActivity {
            return itemView.context as FragmentActivity
        }

        override fun onUpdateChannelFollow(channelId: String, isFollowed: Boolean) {
            // While channel is null its id renders as the string "null", so no real channel id can
            // match before the load finishes.
            if (channel?.id.toString() == channelId) {
                followBtn?.isChecked = isFollowed
            }
        }

        private fun bindChannelInfo() {

            val channelContainer: ViewGroup? = itemView.findViewById(R.id.card_player_info__channel_container)

            // Without channel metadata the whole channel block is hidden and no request is made.
            val channelMetadata = item.movie.channel
            if (channelMetadata != null) {

                channelContainer?.setOnClickListener {
                    val activity = itemView.context
                    // Events are posted only while the context is an Activity that is not
                    // finishing, which keeps taps during teardown from starting navigation.
                    if (activity is Activity && !activity.isFinishing) {
                        EventBus.post(
                            ChannelSelectEvent(
                                channelMetadata.id.toString(),
                                channelMetadata.name, null, null, null
                            )
                        )
                    }
                }

                channelImage = itemView.findViewById(R.id.card_player_info__channel_title_iv)

                channelImage?.let { loadChannelSquareArtwork(itemView.context, it, channelMetadata.id) }

                val channelTitle: TextView? = itemView.findViewById(R.id.card_player_info__channel_title_tv)
                channelTitle?.text = channelMetadata.name

                // Fetches the full channel, including statistics, by the id from the movie
                // metadata. Results arrive in onNext; errors are left to RxStubObserver.
                val subscription = channelByIdInteractor.interact(
                    ChannelSearchByIdRequestParams(channelMetadata.id, 0),
                    object : RxStubObserver<Channel>() {
                        override fun onNext(t: Channel) {

                            val channelSubtitle: TextView? = itemView.findViewById(R.id.card_player_info__channel_subtitle_tv)
                            // The video count is movies plus episodes, for example 30 + 12 = 42.
                            // Both it and the follower count go through formatAmount with
                            // FOLLOWERS_FORMATTING_START.
                            channelSubtitle?.text = itemView.resources.getString(
                                R.string.channel_followers_and_videos,
                                t.statistics.followerCount.formatAmount(FOLLOWERS_FORMATTING_START),
                                (t.contentCount.movies + t.contentCount.episodes).formatAmount(FOLLOWERS_FORMATTING_START)
                            )

                            // The follow button is looked up and enabled only once the channel has
                            // loaded. Until onNext arrives it keeps the state from the layout or
                            // from unBind, and clicks do nothing.
                            followBtn = itemView.findViewById(R.id.card_player_info__channel_follow_btn)
                            followBtn?.isEnabled = true
                            followBtn?.isChecked = t.statistics.isFollowed
                            // When a ToggleButton click listener runs, the button has already
                            // flipped its checked state. The event therefore carries the requested
                            // state, and the next line puts the previous look back; the shown
                            // state can then change through onUpdateChannelFollow.
                            followBtn?.setOnClickListener {
                                sendChannelFollowEvent(t.id.toString(), t.name, followBtn!!.isChecked)
                                followBtn?.isChecked = !followBtn!!.isChecked
                            }

                            // The channel block is made visible here, once the channel data has
                            // arrived.
                            channelContainer?.visibility = View.VISIBLE

                            channel = t
                        }
                    }
                )
                // Registering the request lets unBindViewHolder cancel it. Without that, a late
                // onNext could write channel data into a holder already rebound to another movie.
                addSubscription(subscription)
            } else {
                channelContainer?.visibility = View.GONE
            }
        }

        // Loads the square 100x100 poster for the channel id through Glide with a cross-fade. The
        // size's artworkId drawable is shown as a placeholder until the image arrives.
        private fun loadChannelSquareArtwork(context: Context, imageView: ImageView, id: Int) {
            val url = ArtworkUrlCreator.createChannelArtworkUrl(
                id.toString(),
                ArtworkUrlCreator.ChannelsArtworkType.POSTER,
                ArtworkUrlCreator.Size.SQUARE_100x100
            )

            Glide.with(context)
                .load(url)
                .crossFade()
                .placeholder(ArtworkUrlCreator.Size.SQUARE_100x100.artworkId)
                .into(imageView)
        }

        private fun bindTitle() {
            val movieTitle: TextView? = itemView.findViewById(R.id.card_player_info__title_tv)
            movieTitle?.text = item.movie.title
        }

        private fun bindSubtitle() {
            val movieSubtitle: TextView? = itemView.findViewById(R.id.card_player_info__subtitle_tv)

            val movieSubtitleSb = StringBuilder()

            val genres = item.movie.genres
            // Only the first genre is used, and only when its name is non-empty; a " | " separator
            // follows it.
            if (genres != null && genres.isNotEmpty() && !TextUtils.isEmpty(genres[0].name)) {
                movieSubtitleSb.append(genres[0].name).append(" | ")
            }
            // The year comes from releaseDate through a Calendar in the default locale and time
            // zone.
            val cal = Calendar.getInstance()
            cal.time = item.movie.releaseDate
            val year = cal.get(Calendar.YEAR)
            movieSubtitleSb.append(year)
            // The duration is divided by 60 with integer division and only shown when positive.
            // For example, 5400 becomes "90" plus the minutes label, and 119 becomes 1.
            if (item.movie.duration.toInt() > 0) {
                movieSubtitleSb
                    .append(" | ")
                    .append(item.movie.duration.toInt() / 60)
                    .append(" ")
                    .append(itemView.context.getString(R.string.n_movie_player__min))
            }
            movieSubtitle?.text = movieSubtitleSb.toString()
        }

        // Returns whether the language section has content, which feeds the show-description
        // decision in bind. A null or empty list hides both the title and the value views.
        private fun bindLanguage(): Boolean {
            val titleTv: TextView? = itemView.findViewById(R.id.card_player_info__descr_language_title)
            val valueTv: TextView? = itemView.findViewById(R.id.card_player_info__descr_language_value)

            val languages = item.movie.languageSets

            return if (languages != null && !languages.isEmpty()) {
                titleTv?.visibility = View.VISIBLE
                valueTv?.visibility = View.VISIBLE

                val languageSetsIterator = languages.iterator()
                val languagesSb = StringBuilder()
                while (languageSetsIterator.hasNext()) {
                    val languageSet = languageSetsIterator.next()
                    // Each entry is the capitalized audio language name, followed by the subtitle
                    // language in parentheses when it has one, for example "A (B), C".
                    languagesSb.append(
                        LanguageCodeHelper.getLanguageNameByCodeCapitalized(
                            itemView.context,
                            languageSet.audio
                        )
                    )

                    val subtitle = languageSet.subtitle
                    if (subtitle != null && subtitle.isNotEmpty()) {
                        val subtitleTranslation = LanguageCodeHelper.getLanguageNameByCodeCapitalized(
                            itemView.context,
                            languageSet.subtitle
                        )
                        languagesSb.append(" ($subtitleTranslation)")
                    }
                    // Checking hasNext on the iterator adds the comma separator only between
                    // entries, never after the last one.
                    if (languageSetsIterator.hasNext()) {
                        languagesSb.append(", ")
                    }
                }

                valueTv?.text = languagesSb.toString()
                true
            } else {
                titleTv?.visibility = View.GONE
                valueTv?.visibility = View.GONE
                false
            }
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either hides the director rows
        // and returns false.
        private fun bindDirector(): Boolean {
            val titleTv: TextView? = itemView.findViewById(R.id.card_player_info__descr_director_title)
            val valueTv: TextView? = itemView.findViewById(R.id.card_player_info__descr_director_value)

            if (!TextUtils.isEmpty(item.movie.directors)) {
                titleTv?.visibility = View.VISIBLE
                valueTv?.visibility = View.VISIBLE
                valueTv?.text = item.movie.directors
                return true
            } else {
                titleTv?.visibility = View.GONE
                valueTv?.visibility = View.GONE
                return false
            }
        }

        // Uses the same rule as bindDirector, applied to the actors string.
        private fun bindCast(): Boolean {
            val titleTv: TextView? = itemView.findViewById(R.id.card_player_info__descr_cast_title)
            val valueTv: TextView? = itemView.findViewById(R.id.card_player_info__descr_cast_value)

            if (!TextUtils.isEmpty(item.movie.actors)) {
                titleTv?.visibility = View.VISIBLE
                valueTv?.visibility = View.VISIBLE
                valueTv?.text = item.movie.actors
                return true
            } else {
                titleTv?.visibility = View.GONE
                valueTv?.visibility = View.GONE
                return false
            }
        }

        // Only the detailed synopsis is shown. A null synopsis or an empty detailed text hides the
        // view and returns false.
        private fun bindSynopsis(): Boolean {
            val descrTv: TextView? = itemView.findViewById(R.id.card_player_info__descr_details)

            val synopsis = item.movie.synopsis
            if (synopsis != null && !TextUtils.isEmpty(synopsis.detailed)) {
                descrTv?.text = synopsis.detailed
                descrTv?.visibility = View.VISIBLE
                return true
            } else {
                descrTv?.visibility = View.GONE
                return false
            }
        }

        // The button is shown only when at least one description section had content. Its listener
        // toggles the description container and swaps the label and the icon. The icon is set on
        // both the start and end sides. The container's starting visibility comes from the layout.
        private fun bindShowDescrBtn(visible: Boolean) {
            val descrContainer: ViewGroup? = itemView.findViewById(R.id.card_player_info__descr_container)
            val descrShowBtn: Button? = itemView.findViewById(R.id.card_player_info__descr_show_btn)
            descrShowBtn?.setOnClickListener {
                if (descrContainer?.visibility == View.VISIBLE) {
                    descrContainer?.visibility = View.GONE
                    descrShowBtn.text = itemView.context.getString(R.string.show_description)
                    val showIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_show)
                    descrShowBtn.setCompoundDrawablesWithIntrinsicBounds(showIcon, null, showIcon, null)
                } else {
                    descrContainer?.visibility = View.VISIBLE
                    descrShowBtn.text = itemView.context.getString(R.string.hide_description)
                    val hideIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_hide)
                    descrShowBtn.setCompoundDrawablesWithIntrinsicBounds(hideIcon, null, hideIcon, null)
                }
            }
            descrShowBtn?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        // Each tap builds a fresh ContentItem from the movie and posts it for sharing. The
        // creator's result is cast to ContentItem.
        private fun bindShareBtn() {
            val shareBtn: ImageButton? = itemView.findViewById(R.id.card_player_info__share_btn)
            shareBtn?.setOnClickListener {
                val contentItem = contentItemCreator.create(item.movie) as ContentItem
                EventBus.post(ShareContentEvent(contentItem))
            }
        }

        // super runs unBind, cancels the channel request and unregisters from EventBus before the
        // channel artwork is released.
        override fun unBindViewHolder() {
            super.unBindViewHolder()
            channelImage?.drawingCache?.recycle()
            channelImage?.setImageDrawable(null)
        }
    }

    /**
     * Shows related items in a horizontal embedded list and keeps their watch-history progress in
     * step with HistoryController.
     */
    class MovieRelatedListItemViewHolder(
        parent: ViewGroup,
        val historyController: HistoryController,
        val accountController: AccountController
    ) : MovieItemViewHolder<MovieItem.MovieRelatedListItem>(parent, R.layout.card_player_related_list), HistoryUiClient {

        /**
         * Rebuilt on every bind from the current item's related items.
         */
        var itemsAdapter: MetadataUpdatableListAdapter? = null

        override fun bind() {
            val relatedList = itemView.findViewById(R.id.card_player_related_list__embedded_list) as RecyclerView
            relatedList?.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

            // The binding strategy receives true only when there are two or more related items.
            itemsAdapter = MetadataUpdatableListAdapter(
                item.relatedItems,
                MetadataBindingStrategy(item.relatedItems.size > 1)
            )
            relatedList?.adapter = itemsAdapter

            historyController.addUiClient(this)
            accountController.registerObserver(this)
        }

        override fun unBind() {
            historyController.removeUiClient(this)
            accountController.unregisterObserver(this)
        }

        /**
         * Login and logout clear the shown history directly, without the authorization check,
         * because no user is authorized after logout.
         */
        override fun onUserChanged() {
            itemsAdapter?.clearAllHistory()
            itemsAdapter?.notifyDataSetChanged()
        }

        override fun getActivity(): FragmentActivity {
            return itemView.context as FragmentActivity
        }

        /**
         * History updates are applied only while a user is authorized. The adapter updates the
         * entry by origin id, and the whole list is redrawn.
         */
        override fun onUpdatedHistory(originId: String, percentage: Int, lastPositionSeconds: Int) {
              if (accountController.isUserAuthorized()) {
                  itemsAdapter?.updateContentHistory(originId, percentage)
                  itemsAdapter?.notifyDataSetChanged()
              }
          }

          /**
           * Like updates, clearing is ignored while no user is authorized, unlike onUserChanged,
           * which clears without a check.
           */
          override fun onClearHistory() {
              if (accountController.isUserAuthorized()) {
                itemsAdapter?.clearAllHistory()
                itemsAdapter?.notifyDataSetChanged()
              }
        }
    }

    /**
     * Shows "may like" content in a horizontal list using its own private binding strategy and
     * card holder, and keeps their history progress up to date.
     */
    class MovieMayLikeListItemViewHolder(
        parent: ViewGroup,
        val historyController: HistoryController,
        val accountController: AccountController
    ) : MovieItemViewHolder<MovieItem.MovieMayLikeListItem>(parent, R.layout.card_movie_may_like_list), HistoryUiClient {

        var itemsAdapter: ContentUpdatableListAdapter? = null

        override fun bind() {
            val relatedList = itemView.findViewById(R.id.card_movie_may_like_list__embedded_list) as RecyclerView
            relatedList?.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

            itemsAdapter = ContentUpdatableListAdapter(
                item.mayLikeItems,
                ContentBindingStrategy()
            )
            relatedList?.adapter = itemsAdapter

            historyController.addUiClient(this)
            accountController.registerObserver(this)
        }

        override fun unBind() {
            historyController.removeUiClient(this)
            accountController.unregisterObserver(this)
        }

        /**
         * Clears without an authorization check, as in the related list holder, so a logout still
         * wipes the shown progress.
         */
        override fun onUserChanged() {
            itemsAdapter?.clearAllHistory()
            itemsAdapter?.notifyDataSetChanged()
        }

        override fun getActivity(): FragmentActivity {
            return itemView.context as FragmentActivity
        }

        /**
         * Looks up the single matching item and updates its percentage in place. When no item has
         * that origin id, nothing changes except the redraw.
         */
        override fun onUpdatedHistory(originId: String, percentage: Int, lastPositionSeconds: Int) {
            if (accountController.isUserAuthorized()) {
                val contentItem: ContentItem? = itemsAdapter?.findItemByOriginId(originId)
                contentItem?.updateHistoryPercentages(percentage)
                itemsAdapter?.notifyDataSetChanged()
            }
        }

        override fun onClearHistory() {
            if (accountController.isUserAuthorized()) {
                itemsAdapter?.clearAllHistory()
                itemsAdapter?.notifyDataSetChanged()
            }
        }

        /**
         * Maps every non-null item to view type 4 and null to 6. create turns 4 into a
         * ContentViewHolder, and any other type into an EmptyCardViewHolder.
         */
        private class ContentBindingStrategy : BindingStrategy {

            override fun getType(item: BaseListItem?): Int {
                return if (item != null) 4 else 6
            }

            override fun create(parent: ViewGroup, type: Int): BaseListViewHolder<*> {
                return when (type) {
                    4 -> ContentViewHolder(parent)
                    else -> EmptyCardViewHolder(parent)
                }
            }
        }

        /**
         * A fixed-size vertical card showing portrait artwork, a title and an optional history
         * percentage. Tapping it posts a SelectContentEvent.
         */
        private class ContentViewHolder(parent: ViewGroup) :
            BaseListViewHolder<VideoAssetContentItemAdapter>(parent, R.layout.card_player_list_item_vert),
            FixedSizeViewHolder {

            /**
             * Kept so unBind can release the artwork.
             */
            private var thumb: ImageView? = null

            override fun bind() {
                thumb = itemView.findViewById(R.id.card_player_list_item_vert__thumb)
                // Loads the 282x399 portrait artwork for the item's origin id.
                thumb?.let { BaseContentViewHolder.loadArtwork(it, mItem.originId, ArtworkUrlCreator.Size.PORTRAIT_282x399) }

                val titleTv: TextView? = itemView.findViewById(R.id.card_player_list_item_vert__title)
                titleTv?.text = mItem.title

                val historyTv: TextView? = itemView.findViewById(R.id.card_player_list_item_vert__history)
                val d: Double? = mItem.customerInfo?.history?.percentage
                if (d != null) {
                    // Rounded to whole percent, e.g. 42.6 shows "43%". Without a percentage the
                    // label is hidden.
                    historyTv?.text = String.format("%.0f%%", d)
                    historyTv?.visibility = View.VISIBLE
                } else {
                    historyTv?.visibility = View.GONE
                }

                // The event carries the origin id, the content type and the title of the tapped
                // item.
                itemView.setOnClickListener {
                    EventBus.post(SelectContentEvent(mItem.originId, mItem.contentType, mItem.title))
                }
            }

            /**
             * The image is released before the base unBind runs.
             */
            override fun unBind() {
                thumb?.drawingCache?.recycle()
                thumb?.setImageDrawable(null)
                super.unBind()
            }
        }
    }

    /**
     * Subclasses route every Rx subscription through here so that unbinding cancels it.
     */
    protected fun addSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    /**
     * The item must be stored before bind, because every bind reads it. EventBus registration
     * follows, once the views are set up.
     */
    open fun onBindViewHolder(item: T) {
        this.item = item
        bind()

        EventBus.register(this)
    }

    /**
     * Order matters: the subclass detaches its listeners first, then pending requests are
     * cancelled. A new CompositeSubscription replaces the old one, because an unsubscribed
     * composite would at once cancel anything added on the next bind.
     */
    open fun unBindViewHolder() {
        unBind()
        subscriptions.unsubscribe()
        subscriptions = CompositeSubscription()

        EventBus.unregister(this)
    }

    protected abstract fun bind()

    protected abstract fun unBind()

    /**
     * Login and logout are handled alike; both delegate to onUserChanged.
     */
    override fun onUserLogin(user: User) {
        onUserChanged()
    }

    override fun onLogout(user: User?) {
        onUserChanged()
    }

    /**
     * Each holder resets user-specific state here, such as the follow button or the shown history.
     */
    protected abstract fun onUserChanged()

    companion object Util {
        // Each holder gets only the collaborators it uses; the others are ignored.
        fun createByOrdinal(
            parent: ViewGroup,
            ordinal: MovieItemType,
            channelByIdInteractor: GetChannelByIdInteractor,
            contentItemCreator: ContentItemCreator,
            historyController: HistoryController,
            accountController: AccountController,
            followController: FollowController
        ): MovieItemViewHolder<*> {
            // The when is an expression, so it must cover every MovieItemType. A new type will not
            // compile until it has a branch here.
            return when (ordinal) {
                MovieItemType.INFO -> MovieInfoItemViewHolder(
                    parent,
                    channelByIdInteractor,
                    contentItemCreator,
                    followController,
                    accountController
                )
                MovieItemType.RELATED -> MovieRelatedListItemViewHolder(parent, historyController, accountController)
                MovieItemType.MAY_LIKE -> MovieMayLikeListItemViewHolder(parent, historyController, accountController)
            }
        }
    }

}
