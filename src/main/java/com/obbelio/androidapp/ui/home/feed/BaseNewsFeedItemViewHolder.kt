/*
 * Builds the news feed's card view holders: a generic base holder, nested holders for content,
 * channel, blog and unrecognised items, and a controller that plays a video preview inside a
 * content card. The adapter-facing flow starts with bind, which accepts an item only when its data
 * matches the holder's declared class, stores it, registers the holder on the EventBus and then
 * calls the subclass's onBind. unBind reverses this by dropping Rx subscriptions, unregistering
 * and stopping any video. Shared helpers fill titles, type badges, subtitles, channel headers and
 * Glide images, and card taps are turned into EventBus posts. Video playback is driven by Handler
 * messages whose codes live in the companion object.
 */
package com.obbelio.androidapp.ui.home.feed

import android.app.Activity
import android.content.SharedPreferences
import android.os.Handler
import android.os.Message
import android.support.annotation.LayoutRes
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.squareup.otto.Subscribe
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.common.utils.spannedFromHtml
import com.obbelio.android.data.api.model.BlogPost
import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.api.model.ChannelMetadata
import com.obbelio.android.data.api.model.Content
import com.obbelio.android.data.api.model.Episode
import com.obbelio.android.data.api.model.Movie
import com.obbelio.android.data.api.model.NewsFeedItem
import com.obbelio.android.data.api.model.NewsItemType
import com.obbelio.android.data.api.model.Serie
import com.obbelio.android.data.api.model.Session
import com.obbelio.android.data.interactors.GetEpisodesByIdInteractor
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.BlogPostSelectEvent
import com.obbelio.androidapp.ui.ChannelSelectEvent
import com.obbelio.androidapp.ui.DispatchedKeyEvent
import com.obbelio.androidapp.ui.NewsfeedChannelSelectEvent
import com.obbelio.androidapp.ui.NewsfeedContentSelectEvent
import com.obbelio.androidapp.ui.NewsfeedVideoSelectEvent
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.getPastTimeFromNow
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.home.feed.player.CardPlayerController
import com.obbelio.androidapp.ui.player.controller.VideoProvider

import java.util.Calendar
import java.util.concurrent.TimeUnit

import rx.Subscription
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

/**
 * T is the payload type a subclass can render, and clazz is its runtime class, so bind can check
 * an item's data before the unchecked cast. The layout is inflated with attachToRoot false, as
 * RecyclerView requires.
 */
abstract class BaseNewsFeedItemViewHolder<T : Any> private constructor(parent: ViewGroup,
                                                                       @LayoutRes layoutRes: Int,
                                                                       val clazz: Class<T>) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {

    /**
     * Set only by a successful bind, so reading it before then throws; onBind and the click
     * listeners rely on it being present.
     */
    lateinit var item: NewsFeedItem
    /**
     * The same object as item.data, typed as T; it is assigned before onBind runs.
     */
    lateinit var itemData: T

    /**
     * Collects Rx work started through addSubscription so unBind can cancel it all at once.
     */
    private lateinit var subscriptions: CompositeSubscription

    init {
        subscriptions = CompositeSubscription()
    }

    protected abstract fun onBind()

    open fun unBind() {
        // An unsubscribed RxJava CompositeSubscription immediately unsubscribes anything later
        // added to it, so a fresh instance is created for the next bind.
        subscriptions.unsubscribe()
        subscriptions = CompositeSubscription()

        EventBus.unregister(this)

        // Holders that implement the video interface get their preview stopped here. That path
        // reaches the controller's showBackContentView, which needs the controller's init to have
        // run already.
        if (NewsFeedVideoContainingVH::class.java.isAssignableFrom(this.javaClass)) {
            (this as NewsFeedVideoContainingVH<*>).stopVideo()
        }
    }

    protected fun addSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    fun bind(item: NewsFeedItem) {
        // If data is null or not an instance of clazz, the whole bind is skipped: item, itemData
        // and the EventBus registration keep whatever state they had, and onBind is not called.
        val data = item.data
        if (data != null && clazz.isAssignableFrom(data.javaClass)) {
            this.item = item

            // Registration comes before onBind so @Subscribe methods such as onKeyEvent can
            // receive events for the newly bound item.
            EventBus.register(this)

            @Suppress("UNCHECKED_CAST")
            itemData = data as T

            onBind()
        }
    }

    /**
     * Fills the shared author header. The passed time is always set; avatar, name and the header's
     * click come from channel only when it is non-null.
     */
    fun setChannelSubLayout(channel: ChannelMetadata?) {
        val passedTime = itemView.findViewById<View>(R.id.card_view_news_author__passed_time_tv) as TextView
        passedTime.text = getPastTimeFromNow(item.publishingDate)

        val channelImage = itemView.findViewById<View>(R.id.card_view_news_author__avatar_iv) as ImageView
        val channelName = itemView.findViewById<View>(R.id.card_view_news_author__name_tv) as TextView
        if (channel != null) {
            channelImage.visibility = View.VISIBLE
            channelName.visibility = View.VISIBLE
            loadChannelImage(channelImage, channel.id, ArtworkUrlCreator.ChannelsArtworkType.POSTER,
                    ArtworkUrlCreator.Size.SQUARE_100x100)
            channelName.text = channel.name

            (itemView.findViewById<View>(R.id.card_view_news_author__layout) as ViewGroup).setOnClickListener {
                // The int channel id is sent as a string, with only id and name; the other
                // ChannelSelectEvent details are left to their defaults.
                EventBus.post(ChannelSelectEvent(channel.id.toString(), channel.name))
            }

        } else {
            // INVISIBLE rather than GONE keeps the header's space. Clearing the listener and
            // clickable flag stops a recycled holder from opening the previous item's channel.
            channelImage.visibility = View.INVISIBLE
            channelName.visibility = View.INVISIBLE
            (itemView.findViewById<View>(R.id.card_view_news_author__layout) as ViewGroup).apply {
                setOnClickListener(null)
                isClickable = false
            }
        }
    }

    fun setItemTitle(textView: TextView, title: String?) {
        // Null or empty titles collapse the view with GONE; a non-empty title also sets VISIBLE
        // back, since a recycled view may have been hidden before.
        if (TextUtils.isEmpty(title)) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = title
        }
    }

    fun loadContentImage(imageView: ImageView?, originId: String, size: ArtworkUrlCreator.Size) {
        // The artwork URL is derived from the origin id and size, and the size also supplies the
        // placeholder resource shown while loading.
        Glide.with(itemView.context).load(ArtworkUrlCreator.createArtworkUrl(originId, size)).crossFade()
                .placeholder(size.artworkId).into(imageView)
    }

    fun loadChannelImage(imageView: ImageView?, channelId: Int, type: ArtworkUrlCreator.ChannelsArtworkType,
                         size: ArtworkUrlCreator.Size) {
        // Channel artwork is keyed by the int id converted to a string, plus the artwork type and
        // size.
        val url = ArtworkUrlCreator.createChannelArtworkUrl(channelId.toString(), type, size)

        Glide.with(itemView.context).load(url).crossFade()
                .placeholder(size.artworkId).into(imageView)
    }

    /**
     * Joins up to three parts with " | ". For example, a Movie with first genre "Drama", release
     * year 2015 and duration 5400 gives "Drama | 2015 | 90 " followed by the minute label.
     */
    fun createSubtitle(content: Content): String {
        val subtitle = StringBuilder()

        val genres = content.genres
        // Only the first genre is used, and it is skipped with its delimiter when its name is null
        // or empty, so the subtitle then starts with the year.
        if (null != genres && genres.isNotEmpty()) {
            val genreName = genres.firstOrNull()?.name
            if (!TextUtils.isEmpty(genreName)) {
                subtitle.append(genreName).append(SPACED_PIPE_DELIMITER)
            }
        }

        val cal = Calendar.getInstance()
        // releaseDate must be non-null; the !! throws otherwise and the subtitle is never built.
        cal.time = content.releaseDate!!
        val year = cal.get(Calendar.YEAR)
        subtitle.append(year)

        if (content is Movie || content is Episode) {
            val duration = content.duration
            // A null or zero duration leaves only genre and year. Otherwise the duration is
            // divided by 60 with integer division, so 125 becomes 2.
            if (null != duration && duration > 0) {
                subtitle.append(SPACED_PIPE_DELIMITER).append(duration / 60).append(SPACE_DELIMITER)
                subtitle.append(itemView.context.getString(R.string.n_movie_player__min))
            }
        } else if (content is Serie) {
            // Series show the episode count with the episodes label in place of a duration; any
            // other Content type ends at the year.
            subtitle.append(SPACED_PIPE_DELIMITER).append(content.episodesNumber).append(SPACE_DELIMITER)
            subtitle.append(itemView.context.getString(R.string.content_subtitle_eps_txt))
        }

        return subtitle.toString()
    }

    fun setNewsType(textView: TextView, type: NewsItemType) {
        // Set to visible first because a recycled view may have been hidden by an earlier Unknown
        // item; only Unknown hides it again.
        textView.visibility = View.VISIBLE
        when (type) {
            NewsItemType.New -> {
                textView.text = itemView.context.getString(R.string.news_feed_item_type_new).toUpperCase()
                textView.setBackgroundResource(R.drawable.n_card_view_news_item_type_new_bg)
            }
            NewsItemType.Subscription -> {
                textView.text = itemView.context.getString(R.string.news_feed_item_type_subscription).toUpperCase()
                textView.setBackgroundResource(R.drawable.n_card_view_news_item_type_followed_bg)
            }
            NewsItemType.Featured -> {
                textView.text = itemView.context.getString(R.string.news_feed_item_type_featured).toUpperCase()
                textView.setBackgroundResource(R.drawable.n_card_view_news_item_type_featured_bg)
            }
            NewsItemType.Blog -> {
                textView.text = itemView.context.getString(R.string.news_feed_item_type_blog).toUpperCase()
                textView.setBackgroundResource(R.drawable.n_card_view_news_item_type_blog_bg)
            }
            NewsItemType.Recommended -> {
                textView.text = itemView.context.getString(R.string.news_feed_item_type_recommended).toUpperCase()
                textView.setBackgroundResource(R.drawable.n_card_view_news_item_type_recommended_bg)
            }
            NewsItemType.Unknown -> {
                textView.text = ""
                textView.visibility = View.GONE
            }
        }
    }

    fun selectContent(content: Content) {
        // originId, contentType and title must all be non-null; each !! throws before anything is
        // posted.
        EventBus.post(SelectContentEvent(content.originId!!, content.contentType!!, content.title!!))
    }

    fun selectChannel(id: String, title: String?) {
        // Shorthand that posts only id and title and passes null for the descriptions and
        // statistics.
        selectChannel(id, title, null, null, null)
    }

    fun selectChannel(id: String, title: String?, descriptionShort: String?,
                      descriptionDetailed: String?, statistics: Channel.Statistics?) {
        // An empty id posts nothing, so callers can pass a missing id without a separate check.
        if (!id.isEmpty()) {
            EventBus.post(ChannelSelectEvent(id, title, descriptionShort, descriptionDetailed, statistics))
        }
    }

    class DefaultContentFeedItemVH(parent: ViewGroup,
                                   videoProvider: VideoProvider,
                                   historyController: HistoryController,
                                   episodesByIdInteractor: GetEpisodesByIdInteractor,
                                   preferences: SharedPreferences,
                                   tracker: Tracker,
                                   session: Session) : BaseNewsFeedItemViewHolder<Content>(parent, R.layout.card_news_default_content,
            Content::class.java), NewsFeedVideoContainingVH<Content> {

        /**
         * Each content holder owns its own controller, built once per holder and reused across
         * binds.
         */
        override var videoController: NewsFeedVideoContainingVHController<Content> =
                NewsFeedVideoContainingVHController<Content>(videoProvider, historyController,
                        episodesByIdInteractor, preferences, tracker, session)

        override fun onBind() {
            val title = itemView.findViewById<View>(R.id.card_view_news_default_content__item_title_tv) as TextView
            setItemTitle(title, item.title)


            val typeTv = itemView.findViewById<View>(R.id.card_view_news_default_content__type_tv) as TextView
            setNewsType(typeTv, item.type)

            // Artwork is set up before the texts because it also wires the video controller to
            // this item.
            setArtwork()

            val contentTitle = itemView.findViewById<View>(R.id.card_view_news_default_content__content_title_tv) as TextView
            contentTitle.text = itemData.title

            val subtitle = itemView.findViewById<View>(R.id.card_view_news_default_content__subtitle_tv) as TextView
            subtitle.text = createSubtitle(itemData)

            val rootLayout = itemView.findViewById<View>(R.id.card_view_news_default_content__root_layout) as CardView
            // Taps on the whole card and on the artwork post the same NewsfeedContentSelectEvent.
            rootLayout.setOnClickListener { sendContentSelectEvent(itemData) }

            setChannelSubLayout(itemData.channel)
        }

        private fun setArtwork() {
            // The artwork view may be absent from the layout. In that case no image loads and
            // videoController.init never runs, so the controller stays unprepared for playback.
            val contentArtwork = itemView.findViewById<View>(R.id.card_view_news_default_content__artwork_img) as ImageView?

            if (contentArtwork != null) {
                contentArtwork.setOnClickListener { sendContentSelectEvent(itemData) }
                loadContentImage(contentArtwork, itemData.originId!!, ArtworkUrlCreator.Size.LANDSCAPE_476x268)

                val type = item.type
                val playerContainer = itemView.findViewById<View>(
                        R.id.card_view_news_default_content__player_frame) as FrameLayout

                // Passes the artwork as the back content view that the controller hides while a
                // video plays and puts back into the player frame when it stops.
                videoController.init(itemData, type, playerContainer, contentArtwork)
            }
        }

        @Subscribe
        fun onKeyEvent(event: DispatchedKeyEvent) {
            // Only key-down events are acted on, and only while a preview is playing.
            if (videoController.isVideoPlaying && event.keyEvent.action == KeyEvent.ACTION_DOWN) {
                when (event.keyEvent.keyCode) {
                    KeyEvent.KEYCODE_VOLUME_UP -> videoController.playerController.volumeUpEvent()
                }
            }
        }

        private fun sendContentSelectEvent(content: Content) {
            // Like selectContent, but it also carries the news item type; the content's originId,
            // contentType and title must be non-null.
            EventBus.post(NewsfeedContentSelectEvent(item.type, content.originId!!,
                    content.contentType!!, content.title!!))
        }
    }

    class DefaultChannelFeedItemVH(parent: ViewGroup)
        : BaseNewsFeedItemViewHolder<ChannelMetadata>(parent, R.layout.card_news_default_channel, ChannelMetadata::class.java) {

        override fun onBind() {
            val title = itemView.findViewById<View>(R.id.card_view_news_default_channel__item_title_tv) as TextView
            setItemTitle(title, item.title)

            val typeTv = itemView.findViewById<View>(R.id.card_view_news_default_channel__type_tv) as TextView
            setNewsType(typeTv, item.type)

            val artwork = itemView.findViewById<View>(R.id.card_view_news_default_channel__artwork_img) as ImageView
            // The feed artwork type is used here, whereas the author header uses the square
            // poster.
            loadChannelImage(artwork, itemData.id, ArtworkUrlCreator.ChannelsArtworkType.FEED,
                    ArtworkUrlCreator.Size.LANDSCAPE_476x268)

            val contentTitle = itemView.findViewById<View>(R.id.card_view_news_default_channel__channel_title_tv) as TextView
            contentTitle.text = itemData.name

            val passedTime = itemView.findViewById<View>(R.id.card_view_news_default_channel__passed_time_tv) as TextView
            passedTime.text = getPastTimeFromNow(item.publishingDate)

            // The whole ChannelMetadata object is posted along with the item type, not just the
            // id.
            itemView.setOnClickListener { EventBus.post(NewsfeedChannelSelectEvent(item.type, itemData)) }
        }
    }

    class DefaultBlogFeedItemVH(parent: ViewGroup)
        : BaseNewsFeedItemViewHolder<BlogPost>(parent, R.layout.card_news_default_blog, BlogPost::class.java) {

        override fun onBind() {
            val typeTv = itemView.findViewById<View>(R.id.card_news_default_blog__type_tv) as TextView
            setNewsType(typeTv, item.type)

            val title = itemView.findViewById<View>(R.id.card_news_default_blog__item_title_tv) as TextView
            setItemTitle(title, item.title)

            itemView.setOnClickListener { EventBus.post(BlogPostSelectEvent(itemData)) }

            // These three views are optional in the layout; the safe call skips any view that is
            // missing. The title and excerpt are parsed as HTML.
            itemView.findViewById<View>(R.id.card_news_default_blog__content_title_tv)?.let {
                (it as TextView).text = spannedFromHtml(itemData.title)
            }

            itemView.findViewById<View>(R.id.card_news_default_blog__content_descr_tv)?.let {
                (it as TextView).text = spannedFromHtml(itemData.excerpt)
            }

            itemView.findViewById<View>(R.id.card_view_news_author__name_tv)?.let {
                (it as TextView).text = itemData.authorName ?: ""
            }

            // Unlike the views above, this one is required; the non-null cast throws if the layout
            // lacks it.
            val passedTime = itemView.findViewById<View>(R.id.card_view_news_author__passed_time_tv) as TextView
            passedTime.text = getPastTimeFromNow(item.publishingDate)

            loadPostImg(itemData.imageUrl)
            loadAuthorImg(itemData)
        }

        private fun loadPostImg(imageUrl: String?) {
            itemView.context?.let {
                // The image loads only when the context is an Activity that isn't finishing and
                // the URL is non-empty; otherwise the view is reset to the placeholder.
                if (it is Activity && !it.isFinishing && !TextUtils.isEmpty(imageUrl)) {
                    Glide.with(it).load(imageUrl).crossFade()
                            .placeholder(R.drawable.artwork_placeholder_476x268)
                            .into(itemView.findViewById<View>(R.id.card_news_default_blog__content_artwork_iv) as ImageView)
                } else {
                    val artworkIv = itemView.findViewById<View>(R.id.card_news_default_blog__content_artwork_iv) as ImageView
                    // Clearing cancels any pending Glide request for this view, so an image from
                    // an earlier bind cannot land on the recycled card after the placeholder is
                    // set.
                    Glide.clear(artworkIv)
                    artworkIv.setImageResource(R.drawable.artwork_placeholder_476x268)
                }
            }
        }

        private fun loadAuthorImg(blogPost: BlogPost) {
            itemView.context?.let {
                // Same rule as the post image, but on failure the avatar is left empty instead of
                // showing a placeholder.
                if (it is Activity && !it.isFinishing && !TextUtils.isEmpty(blogPost.authorAvatarUrl)) {
                    Glide.with(it).load(blogPost.authorAvatarUrl)
                            .into(itemView.findViewById<View>(R.id.card_view_news_author__avatar_iv) as ImageView)
                } else {
                    val avatarIv = itemView.findViewById<View>(R.id.card_view_news_author__avatar_iv) as ImageView
                    Glide.clear(avatarIv)
                    avatarIv.setImageDrawable(null)
                }
            }
        }

    }

    /**
     * Accepts any non-null data, because every object is assignable to Any, and only logs it.
     */
    class UnknownFeedItemVH(parent: ViewGroup) : BaseNewsFeedItemViewHolder<Any>(parent,
            R.layout.card_view_empty, Any::class.java) {

        override fun onBind() {
            Timber.d("onBind: $itemData")
        }
    }

    /**
     * Runs one card's inline video preview. init stores the item and views, startVideo queues a
     * play request, the handler callback starts playback and swaps views, and stopVideo restores
     * the artwork.
     */
    class NewsFeedVideoContainingVHController<in I : Content>(videoProvider: VideoProvider,
                                                              private val historyController: HistoryController,
                                                              episodesByIdInteractor: GetEpisodesByIdInteractor,
                                                              preferences: SharedPreferences,
                                                              tracker: Tracker,
                                                              session: Session) {

        private lateinit var itemData: I
        private lateinit var itemType: NewsItemType

        private lateinit var playerContainer: FrameLayout
        private lateinit var backContentView: View

        lateinit var playerController: CardPlayerController
        /**
         * True from the play request until stop or a player error; startVideo and onKeyEvent read
         * it.
         */
        var isVideoPlaying: Boolean = false

        // Reacts to the delayed play request and to the player's loaded / error notifications
        private val handlerCallback = Handler.Callback { msg ->
            when (msg?.what) {
                VIDEO_CONTAINING_VH_VIDEO_REQUEST -> {
                    // The cast assumes the container's parent is a LinearLayout. The container's
                    // current measured pixel size is written into its layout params, so its size
                    // stops depending on its content before playback begins.
                    val likeRecyclerViewLayoutParams = playerContainer.layoutParams as LinearLayout.LayoutParams?
                    likeRecyclerViewLayoutParams?.width = playerContainer.measuredWidth
                    likeRecyclerViewLayoutParams?.height = playerContainer.measuredHeight
                    playerContainer.layoutParams = likeRecyclerViewLayoutParams

                    // The handler is passed to the player so it can send the loaded and error
                    // codes back here.
                    playerController.playVideo(itemData, playerContainer, handler)
                    isVideoPlaying = true
                    // The activity cast assumes the container's context is an Activity. The
                    // screen-on request is undone with false in showBackContentView.
                    ActivityUtils.forceScreenOn(playerContainer.context as Activity, true)
                    return@Callback true
                }

                VIDEO_CONTAINING_VH_VIDEO_LOADED -> {
                    // The artwork is hidden only once the player reports loaded, so the card isn't
                    // left blank while the video is still loading.
                    backContentView.visibility = View.GONE
                    return@Callback true
                }

                VIDEO_CONTAINING_VH_VIDEO_ERROR -> {
                    showBackContentView()
                    return@Callback true
                }
            }

            // Returning false for any other code lets the Handler fall back to its own
            // handleMessage.
            return@Callback false
        }

        /**
         * Handler() with a callback binds to the looper of the constructing thread, so callbacks
         * run on the thread that created the holder.
         */
        private val handler: Handler = Handler(handlerCallback)


        init {
            // The lambda passed to the player posts a video select event for whatever it is
            // currently playing.
            playerController = CardPlayerController(videoProvider, historyController, episodesByIdInteractor,
                    preferences, tracker, session) { sendVideoSelectEvent() }
        }

        /**
         * Must be called before startVideo or stopVideo, because the lateinit fields used by the
         * callback and by showBackContentView are set only here.
         */
        fun init(itemData: I, itemType: NewsItemType, playerContainer: FrameLayout,
                 backContentView: View) {
            this.itemData = itemData
            this.itemType = itemType
            this.playerContainer = playerContainer
            this.backContentView = backContentView
        }

        fun startVideo() {
            // The one-second delay, together with the pending-message check, means repeated calls
            // within that second queue only one play request.
            if (!isVideoPlaying && !handler.hasMessages(VIDEO_CONTAINING_VH_VIDEO_REQUEST)) {
                handler.sendEmptyMessageDelayed(VIDEO_CONTAINING_VH_VIDEO_REQUEST, TimeUnit.SECONDS.toMillis(1))
            }
        }

        fun stopVideo() {
            // A request still waiting in its one-second delay is removed, so it cannot start
            // playback after the stop.
            handler.removeMessages(VIDEO_CONTAINING_VH_VIDEO_REQUEST)
            playerController.stopVideo()
            showBackContentView()
        }

        private fun showBackContentView() {
            isVideoPlaying = false
            backContentView.visibility = View.VISIBLE
            // The container is emptied and the artwork re-added; the artwork must have no other
            // parent at that point, or addView throws.
            playerContainer.removeAllViews()
            playerContainer.addView(backContentView)
            ActivityUtils.forceScreenOn(playerContainer.context as Activity, false)
        }

        private fun sendVideoSelectEvent() {
            // Nothing is posted when the player has no playItem; otherwise the event carries the
            // locally recorded history for that originId as the progress.
            playerController.playItem?.let { content ->
                val progress = historyController.getLocallyRecordedHistory(content.originId)
                EventBus.post(NewsfeedVideoSelectEvent(itemType, content.originId, content.contentType,
                        content.title, progress))
            }
        }
    }

    /**
     * Default methods forward to the controller, so a holder only has to supply videoController.
     * unBind detects implementers through this interface.
     */
    interface NewsFeedVideoContainingVH<in I : Content> {
        val videoController: NewsFeedVideoContainingVHController<I>

        fun startVideo() {
            videoController.startVideo()
        }

        fun stopVideo() {
            videoController.stopVideo()
        }
    }

    companion object {

        /**
         * Message codes for the controller's handler: a delayed play request, the player reporting
         * the video loaded, and the player reporting an error.
         */
        val VIDEO_CONTAINING_VH_VIDEO_REQUEST = 0
        val VIDEO_CONTAINING_VH_VIDEO_LOADED = 1
        val VIDEO_CONTAINING_VH_VIDEO_ERROR = 2

        /**
         * Separators used by createSubtitle between its parts and before the unit labels.
         */
        val SPACED_PIPE_DELIMITER = " | "
        val SPACE_DELIMITER = " "
    }

}
