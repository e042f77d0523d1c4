/*
 * Card context menu dialog that reads a ShowCardDlgEvent from its arguments and builds an artwork
 * header with title and subtitle, plus a menu of synopsis, share, watch-later and like items. The
 * presenter loads the content for the event and calls back through the View methods, which rewrite
 * the header text. The like and watch-later controllers report state through onUpdateLike and
 * onUpdateWatchLater, which also write the new flag into the stored event, so the next tap
 * requests the opposite state. onCreate registers with both controllers and resumes the presenter,
 * and onDetachedFromWindow undoes this. A BetterViewAnimator swaps between the item list and a
 * synopsis page, and Back returns from the synopsis page to the list.
 */
package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.Genre
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.SynopsisEvent
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.ShowCardDlgEvent
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient
import com.obbelio.androidapp.ui.common.list.cards.BaseContentVH
import com.obbelio.androidapp.ui.home.feed.BaseNewsFeedItemViewHolder
import com.obbelio.androidapp.ui.player.event.observer.PlayerObserverHelper

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

/**
 * Context menu dialog shown for a content card.
 */
class CardMenuDialog : ObbelioDefaultDialog, LikeUiClient, WatchLaterUiClient, CardMenuDialogPresenter.View {
    @Inject
    lateinit var presenter:CardMenuDialogPresenter

    @Inject
    lateinit var tracker:Tracker
    @Inject
    lateinit var watchLaterController:WatchLaterController
    @Inject
    lateinit var likeController: LikeController

    /**
     * Event read from the arguments, or null before onCreateContentView. It also holds the current
     * liked and inWatchLater flags, which the menu click handlers invert and the controller
     * callbacks overwrite.
     */
    private var dialogEvent: ShowCardDlgEvent? = null
    /**
     * Swaps between dlg_card_menu__items_container (the menu) and dlg_card_menu__synopsis_scroll
     * (the synopsis page). onBackPressed reads it to pick which page is shown.
     */
    private var contentSwitch: BetterViewAnimator? = null
    /**
     * Header text views, filled in createTitle and rewritten later by showEpisodeNumber and
     * showEpisodesNumber.
     */
    private var titleTv: TextView? = null
    private var subtitleTv: TextView? = null
    private var watchLaterItemTv: TextView? = null
    private var likeItemTv: TextView? = null

    /**
     * The module is built with this dialog instance, which the injected presenter can use as its
     * View.
     */
    override fun getModules(): List<Any> = listOf(CardMenuDialogModule(this))

    constructor(context: Context) : super(context) {}

    constructor(context: Context, theme: Int) : super(context, theme) {}

    override fun hideTitle(): Boolean = true

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        val contentLayout = layoutInflater.inflate(R.layout.dlg_card_menu, null)

        // Reads the event that showDialog stored under DLG_CARD_MENU_EVENT. If it is missing, the
        // bare layout is returned with no header, no menu handlers and no presenter load.
        dialogEvent = mContent.getSerializable(DLG_CARD_MENU_EVENT) as ShowCardDlgEvent?

        val dialogEvent = dialogEvent
        if (dialogEvent != null) {
            createTitle(dialogEvent, contentLayout)

            createMenu(dialogEvent, contentLayout);

            // Runs after createTitle and createMenu, so titleTv, subtitleTv and the menu views
            // already exist when the View callbacks write into them.
            presenter.loadContent(dialogEvent);
        }

        return contentLayout
    }

    override fun updateLayout() {
        // ObbelioDialogHelper picks the width from the two card-menu dimensions, and the height
        // wraps the content.
        window?.setLayout(ObbelioDialogHelper.getDialogWidth(context, R.dimen.dlg_card_menu__fixed_width_minor, R.dimen.dlg_card_menu__fixed_width_major), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Replaces the base dialog container's padding with a top-only padding; nothing happens if
        // that container id is not in the view tree.
        findViewById<View>(R.id.dlg_default__container)?.let { container ->
            container.setPadding(0, context.resources.getDimensionPixelSize(R.dimen.dlg_card_menu__padding_top), 0, 0);
	        container.invalidate()
        }

        // Registration lets like and watch-later changes reach this dialog's callbacks. The
        // matching removal and the presenter teardown happen in onDetachedFromWindow.
        watchLaterController.addUiClient(this)
        likeController.addUiClient(this)
        presenter.resume()
    }

    private fun createTitle(event:ShowCardDlgEvent, root:View?) {

        val content = root?.findViewById(R.id.dlg_card_menu__title_container) as FrameLayout?;

        // Episodes get the horizontal header with 290x163 landscape artwork, and every other
        // content type, series included, gets the vertical header with 282x399 portrait artwork.
        val titleView:ViewGroup? = when (event.contentType) {
            ContentType.Episode -> {
                (layoutInflater.inflate(R.layout.dlg_card_menu_title_hor, null) as ViewGroup).apply {
                    content?.addView(this)

                    BaseContentVH.loadArtwork(this?.findViewById(R.id.dlg_card_menu__title_iv) as ImageView?, event.originId, ArtworkUrlCreator.Size.LANDSCAPE_290x163);
                }
            }

            else -> {
                (layoutInflater.inflate(R.layout.dlg_card_menu_title_vert, null) as ViewGroup).apply {
                    content?.addView(this)

                    BaseContentVH.loadArtwork(this?.findViewById(R.id.dlg_card_menu__title_iv) as ImageView?, event.originId, ArtworkUrlCreator.Size.PORTRAIT_282x399);
                }
            }
        }

        titleTv = titleView?.findViewById(R.id.dlg_card_menu__title_tv1) as TextView?
        titleTv?.text = event.title

        subtitleTv = titleView?.findViewById(R.id.dlg_card_menu__title_tv2) as TextView?
        subtitleTv?.text = createSubtitleText(event)

        // Tapping the artwork posts a SelectContentEvent for this content and closes the menu.
        titleView?.findViewById<View>(R.id.dlg_card_menu__title_iv_container)?.setOnClickListener {
            EventBus.post(SelectContentEvent(event.originId, event.contentType, event.title))
            dismiss()
        }
    }

    /**
     * For anything but a series, the duration is appended after the genre and year prefix. It is
     * divided by 60 and followed by the minutes label, so a duration of 5400 shows as 90 minutes,
     * with a pipe delimiter only if the prefix is non-empty. Zero, negative or null durations add
     * nothing. Series skip this step, and showEpisodesNumber later fills in the episode count.
     */
    private fun createSubtitleText(event:ShowCardDlgEvent) : String {
        val subTitle = createSubtitlePrefix(event.genres, event.releaseDate)

        if (event.contentType != ContentType.Serie) {
            event.duration?.let { duration ->
                if  (duration > 0) {
                    if (!TextUtils.isEmpty(subTitle.toString())) {
                        subTitle.append(BaseNewsFeedItemViewHolder.SPACED_PIPE_DELIMITER);
                    }
                    subTitle.append(duration / 60)
                            .append(BaseNewsFeedItemViewHolder.SPACE_DELIMITER)
                            .append(context.getString(R.string.n_movie_player__min))
                }
            }
        }

        return subTitle.toString();
    }

    /**
     * Builds the shared subtitle start: the name of the first genre, if the list is non-empty and
     * that name is non-null, then the release year. The year is taken through
     * Calendar.getInstance, so it follows the device's default time zone. A delimiter goes before
     * the year only when a genre name was written. The builder is returned so callers can keep
     * appending.
     */
    private fun createSubtitlePrefix(genres: List<Genre>?, releaseDate: Date?) : StringBuilder {
        val subTitle = StringBuilder()

        genres?.let {
            if (it.isNotEmpty()) {
                it[0].name?.let { subTitle.append(it) }
            }
        }

        releaseDate?.let {
            if (!TextUtils.isEmpty(subTitle.toString())) {
                subTitle.append(BaseNewsFeedItemViewHolder.SPACED_PIPE_DELIMITER);
            }

            val cal = Calendar.getInstance()
            cal.setTime(it)

            val year = cal.get(Calendar.YEAR)

            subTitle.append(year);
        }

        return subTitle
    }

    private fun createMenu(event: ShowCardDlgEvent, root: View?) {
        contentSwitch = root?.findViewById(R.id.dlg_card_menu__content_switch) as BetterViewAnimator?

        val synopsisItemTv = root?.findViewById(R.id.dlg_card_menu__item_synopsis_tv) as TextView?

        val synopsis = event.synopsis
        // The synopsis item stays enabled only when a detailed synopsis exists. Each tap rebuilds
        // the synopsis page and tracks it again before switching to it.
        if (!TextUtils.isEmpty(synopsis?.Detailed)) {
            synopsisItemTv?.setOnClickListener {
                if (event.synopsis?.Detailed != null) {
                    createSynopsis(event, root)
                    contentSwitch?.setDisplayedChildId(R.id.dlg_card_menu__synopsis_scroll)
                }
            }
        } else {
            synopsisItemTv?.isEnabled = false
        }
        
        val shareItemTv = root?.findViewById(R.id.dlg_card_menu__item_share_tv) as TextView?
        shareItemTv?.setOnClickListener {
            // Sharing does nothing until the presenter has a content item.
            presenter.contentItem?.let {
                EventBus.post(SharingEvent.ShareContent(it))
            }
        }

        watchLaterItemTv = root?.findViewById(R.id.dlg_card_menu__item_watch_later_tv) as TextView?
        watchLaterItemTv?.setOnClickListener {
            // The full content item is preferred, with the origin id as the fallback. The
            // requested state is the opposite of the event's current flag, and unlike the like
            // item this one leaves the dialog open.
            if (presenter.contentItem != null) {
                watchLaterController.setWatchLater(presenter.contentItem!!, !event.inWatchLater);
            } else {
                watchLaterController.setWatchLater(event.originId, !event.inWatchLater);
            }
        }

        likeItemTv = root?.findViewById(R.id.dlg_card_menu__item_like_tv) as TextView?
        likeItemTv?.setOnClickListener {
            // Same full-item-or-id choice as watch later, but the dialog closes right after the
            // request.
            if (presenter.contentItem != null) {
                likeController.setLike(presenter.contentItem!!, !event.liked);
            } else {
                likeController.setLike(event.originId, !event.liked);
            }
            dismiss()
        }

        // Draws both items from the event's initial flags through the same callbacks the
        // controllers use.
        onUpdateWatchLater(event.originId, event.inWatchLater);
        onUpdateLike(event.originId, event.liked);
    }

    private fun createSynopsis(event: ShowCardDlgEvent, root: View?) {
        // Read before switching pages, while the menu is still the shown child, so the synopsis
        // page can take the menu's height instead of resizing the dialog.
        var menuHeight:Int? = root?.findViewById<View>(R.id.dlg_card_menu__content_switch)?.measuredHeight

        val synopsisTv = root?.findViewById(R.id.dlg_card_menu__synopsis_tv) as TextView?
        synopsisTv?.text = event.synopsis?.Detailed ?: ""
        // Tapping the synopsis text returns to the menu list.
        synopsisTv?.setOnClickListener {
            contentSwitch?.setDisplayedChildId(R.id.dlg_card_menu__items_container)
        }

        // The synopsis page takes the height of the menu it replaces
        menuHeight?.let { height ->
            val synopsisSv = root!!.findViewById(R.id.dlg_card_menu__synopsis_scroll) as ScrollView?
            val synopsisSvLp:FrameLayout.LayoutParams? = synopsisSv?.layoutParams as FrameLayout.LayoutParams?
            synopsisSvLp?.height = height
            synopsisSv?.layoutParams = synopsisSvLp
        }

        // A SynopsisEvent with genre, content type and anime type is tracked each time the
        // synopsis page is built.
        val genreId = PlayerObserverHelper.getGenreId(event.genres)
        tracker.track(SynopsisEvent(event.originId, event.title, genreId, PlayerObserverHelper.getGenreName(event.genres), PlayerObserverHelper.getContentType(event.contentType), PlayerObserverHelper.getAnimeType(genreId, true)))
    }

    /**
     * Presenter.View
     */
    override fun startLoad() {}

    /**
     * Load progress and errors change nothing, so the header keeps the text built from the event.
     */
    override fun finishLoad() {}

    override fun onError(errorMsg: String?) {}

    /**
     * Replaces the title with the episode number in front, for example 3 and "Pilot" give "#3
     * Pilot".
     */
    override fun showEpisodeNumber(episodeNumber: Int) {
        val title = dialogEvent?.title
        titleTv?.text = String.format("#%d %s", episodeNumber, title)
    }

    /**
     * Rebuilds the subtitle from genre and year and replaces the duration part with the episode
     * count. For example, 12 gives the prefix, a pipe if the prefix is non-empty, then "12", a
     * space and the episodes label. A negative count leaves only the prefix.
     */
    override fun showEpisodesNumber(episodesAmount: Int) {
        val genres = dialogEvent?.genres
        val subTitle = createSubtitlePrefix(genres, dialogEvent?.releaseDate)

        if (episodesAmount >= 0 && !TextUtils.isEmpty(subTitle.toString())) {
            subTitle.append(BaseNewsFeedItemViewHolder.SPACED_PIPE_DELIMITER);
        }

        if (episodesAmount >= 0) {
            subTitle.append(episodesAmount)
                    .append(BaseNewsFeedItemViewHolder.SPACE_DELIMITER)
                    .append(context.getString(R.string.content_subtitle_eps_txt))
        }
        subtitleTv?.text = subTitle
    }

    /**
     * WatchLaterUiClient
     */
    override fun onUpdateWatchLater(originId: String, isInWatchLater: Boolean) {
        // Writing the flag back keeps the watch-later click handler's inversion in step with what
        // is shown.
        dialogEvent?.inWatchLater = isInWatchLater

        if (isInWatchLater) {
            val watchLaterActiveDrawable = ContextCompat.getDrawable(context, R.drawable.ic_watch_later_active);

            watchLaterItemTv?.setCompoundDrawablesWithIntrinsicBounds(watchLaterActiveDrawable, null, null, null);
            watchLaterItemTv?.text = context.getString(R.string.txt_added_watch_later);

        } else {
            onClearWatchLater()
        }
    }

    /**
     * Resets the item's look and sets dialogEvent.inWatchLater to false.
     */
    override fun onClearWatchLater() {
        // Also reached from onUpdateWatchLater when the new state is false, so both paths reset
        // the flag, icon and text the same way.
        dialogEvent?.inWatchLater = false
        val watchLaterActiveDrawable = ContextCompat.getDrawable(context, R.drawable.ic_watch_later);

        watchLaterItemTv?.setCompoundDrawablesWithIntrinsicBounds(watchLaterActiveDrawable, null, null, null);
        watchLaterItemTv?.text = context.getString(R.string.txt_add_to_watch_later);
    }

    /**
     * LikeUiClient
     */
    override fun onUpdateLike(originId: String, isLiked: Boolean) {
        // As with watch later, storing the flag makes the next like tap request the opposite
        // state.
        dialogEvent?.liked = isLiked

        if (isLiked) {
            val likedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_favorite_active);

            likeItemTv?.setCompoundDrawablesWithIntrinsicBounds(likedDrawable, null, null, null);
            likeItemTv?.text = context.getString(R.string.txt_you_have_liked_it);
        } else {
            val likeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_favorite);

            likeItemTv?.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null);
            likeItemTv?.text = context.getString(R.string.txt_like);
        }
    }

    /**
     * Returns the owner activity only when it is a FragmentActivity, otherwise null.
     */
    override fun getActivity(): FragmentActivity? = when (ownerActivity){
        is FragmentActivity -> ownerActivity as FragmentActivity
        else -> null
    }

    override fun onBackPressed() {
        // While the synopsis page is shown, Back returns to the menu; otherwise the dialog handles
        // Back as usual.
        if (contentSwitch != null && contentSwitch?.displayedChildId == R.id.dlg_card_menu__synopsis_scroll) {
            contentSwitch?.setDisplayedChildId(R.id.dlg_card_menu__items_container)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Undoes onCreate's registration so the controllers stop calling back into this dialog, then
     * pauses and destroys the presenter before the base class detaches.
     */
    override fun onDetachedFromWindow() {
        watchLaterController.removeUiClient(this)
        likeController.removeUiClient(this)
        presenter.pause()
        presenter.destroy()

        super.onDetachedFromWindow()
    }

    companion object {

        /**
         * Argument key shared by showDialog, which writes it, and onCreateContentView, which reads
         * it.
         */
        private val DLG_CARD_MENU_EVENT = "DLG_CARD_MENU_EVENT"

        /**
         * Does nothing if either the fragment manager or the event is null. Otherwise the dialog
         * is shown by class name through ObbelioDialogHelper, with the event in its arguments
         * bundle.
         */
        fun showDialog(fm: FragmentManager?, event: ShowCardDlgEvent?) {
            if (fm != null && event != null) {
                val args = Bundle()
                args.putSerializable(DLG_CARD_MENU_EVENT, event)

                ObbelioDialogHelper.showDialog(CardMenuDialog::class.java.name, fm, null, args);
            }
        }
    }
}
