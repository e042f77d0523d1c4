/*
 * Runs the comments tab of the player screen. createTabContentView wires up the sort spinner, the
 * reaction button, the comment list and the add-comment footer. The comments are not loaded until
 * the tab first becomes visible. Each call to loadComments builds a new adapter and a
 * CommentsExtendedListProvider, which it registers with CommentsController and as a scroll
 * listener; the provider then drives the progress, message and list visibility. A complaint is
 * held as a delayed Handler message for an undo window before it reaches the controller, and the
 * same Handler shows the onboarding tips once, recorded by a SharedPreferences flag. New comments
 * arrive as AddCommentRequestEvent on the EventBus, go to the controller, and the outcome is
 * posted back as AddCommentResponseEvent, so the registration done in onCreate must be undone in
 * onDestroy.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.comments

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView

import com.bumptech.glide.Glide
import com.squareup.otto.Subscribe
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.common.utils.spannedFromHtml
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.AddCommentRequestEvent
import com.obbelio.androidapp.ui.AddCommentResponseEvent
import com.obbelio.androidapp.ui.CommentComplainEvent
import com.obbelio.androidapp.ui.CommentUndoComplainEvent
import com.obbelio.androidapp.ui.DrawableImageGetter
import com.obbelio.androidapp.ui.SharingEvent
import com.obbelio.androidapp.ui.getRemainingTimeFormattedMessage
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsMessageProvider
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsExtendedListProvider
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsListAdapter
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsListContainer
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsListSorting
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionType
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController
import com.obbelio.androidapp.ui.common.controllers.reactions.dlg.ReactionsDialog
import com.obbelio.androidapp.ui.common.controllers.uiclients.AddCommentUiClient
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.ui.player.activity.addcomment.AddCommentActivity
import com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabFragment
import com.obbelio.androidapp.ui.player.activity.tips.CommentsTipsActivity
import com.obbelio.androidapp.ui.player.state.PlayerState

import java.util.ArrayList

import javax.inject.Inject

class PlayerCommentsFragment : PlayerTabFragment(), AddCommentUiClient, PlayerCommentsFragmentPresenter.View {

    companion object {
        /**
         * Delay between the page becoming visible and the tips screen opening.
         */
        const val COMMENT_SHOW_TIPS_DELAY_MS = 1000L
        const val PREF_KEY_COMMENTS_PORTRAIT_TIPS_SHOWN = "PREF_KEY_COMMENTS_PORTRAIT_TIPS_SHOWN"

        /**
         * Length of the undo window: a complaint reaches CommentsController only after 3000 ms
         * unless it is undone first.
         */
        val COMMENT_UNDO_COMPLAIN_TIMEOUT_MILLIS = 3000L
        /**
         * The Handler callback tells its two kinds of message apart by Message.what: 0 is a
         * pending complaint and 1 is the tips display.
         */
        val COMMENT_COMPLAIN_MSG_CODE = 0
        val COMMENT_COMPLAIN_MSG_ITEM_COMMENT_ID_KEY = "COMMENT_COMPLAIN_MSG_ITEM_COMMENT_ID_KEY"
        val COMMENT_COMPLAIN_MSG_ITEM_POSITION_KEY = "COMMENT_COMPLAIN_MSG_ITEM_POSITION_KEY"
        val COMMENT_SHOW_TIPS_MSG_CODE = 1

        /**
         * The stored value is the enum constant's name, written with toString() and read back with
         * valueOf().
         */
        val PREF_KEY_COMMENTS_SORT_ORDER = "PREF_KEY_COMMENTS_SORT_ORDER"
    }

    @Inject lateinit var presenter: PlayerCommentsFragmentPresenter
    @Inject lateinit var commentsController : CommentsController
    @Inject lateinit var reactionsController : ReactionsController
    @Inject lateinit var accountController : AccountController
    @Inject lateinit var sharedPreferences : SharedPreferences
    @Inject lateinit var tracker : Tracker

    /**
     * Created lazily by getHandler(). onCommentUndoComplainEvent and onDestroy read it directly,
     * so if it was never created they have no pending messages to remove.
     */
    private var handler: Handler? = null

    private var commentsRecyclerView: RecyclerView? = null
    private var commentsCenterProgressBar: ProgressBar? = null
    private var commentsBottomProgressBar: ProgressBar? = null
    private var messageTextView: TextView? = null
    private var reactBtn: TextView? = null
    private var sortSpinner: Spinner? = null

    private var bottomFooter: FrameLayout? = null
    private var addCommentContainer: RelativeLayout? = null
    private var avatarImg: ImageView? = null


    /**
     * Replaced on every loadComments call; the old instance is first unregistered from the
     * controller and removed from the RecyclerView's scroll listeners.
     */
    private var commentsProvider: CommentsExtendedListProvider? = null
    /**
     * Detached from the RecyclerView while a complaint is pending and reattached when the
     * complaint is sent or undone.
     */
    private var commentsItemTouchHelper: ItemTouchHelper? = null

    private var commentsAdapter: CommentsListAdapter? = null
    /**
     * Becomes true after the first load. From then on, onPageVisible does not reload; only
     * updateContent or a spinner change does.
     */
    private var isCommentsLoaded = false

    /**
     * Declaration order matters: spinner positions and saved ordinals are indexes into values(),
     * so ByTimeStamp is position 0 and ByDatePoster is position 1.
     */
    enum class CommentsSortOrder(val resId: Int) {

        ByTimeStamp(R.string.txt_sort_by_timestamp),
        ByDatePoster(R.string.txt_sort_by_date_posted);

        companion object {

            /**
             * Titles come out in values() order, which keeps spinner position n matched to
             * values()[n].
             */
            fun toTitlesArray(res : Resources): ArrayList<String> {
                return values().mapTo(ArrayList<String>()) { res.getString(it.resId) }
            }

            fun getDefault(): CommentsSortOrder = ByTimeStamp
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.register(this)

        commentsController.addUiClient(this)
    }

    private fun initSortSpinner(contentView : View?) {

        sortSpinner = contentView?.findViewById(R.id.act_player_tab_frg_comments_controls_sort_spinner) as Spinner?
        val sortADapter: SpinnerAdapter = ArrayAdapter(context!!,
                R.layout.spinner_selected_item,
                android.R.id.text1,
                CommentsSortOrder.toTitlesArray(resources)).apply { setDropDownViewResource(R.layout.spinner_dropdown_item) }

        sortSpinner?.apply {
            adapter = sortADapter
            // Restores the saved choice by ordinal. For example, a stored "ByDatePoster" selects
            // position 1.
            setSelection(getSavedSortOrder().ordinal)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                //avoiding initial call
                var isSpinnerInitialized = false

                // Once the first callback has been skipped, a user's choice reloads the list with
                // the new sorting and then saves it, so a later updateContent or restart uses the
                // same order.
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                    if (isSpinnerInitialized) {
                        val sortOrder = CommentsSortOrder.values()[position]
                        loadComments(sortOrder)
                        saveCommentsSortOrder(sortOrder)
                    }
                    isSpinnerInitialized = true
                }

                override fun onNothingSelected(aAdapterView: AdapterView<*>) {
                }
            }
        }
    }

    private fun initReactionBtn(contentView: View?) {
        reactBtn = contentView?.findViewById(R.id.act_player_tab_frg_comments_controls_react_btn) as TextView?
        reactBtn?.setOnClickListener { v: View ->


            if (!reactionsController.isAdShowing) {

                val location = intArrayOf(0, 0)
                v.getLocationOnScreen(location)


                // The dialog opens only when both screen coordinates are greater than 0. A view
                // reported at x 0 or y 0, such as one not yet placed on screen, gets no dialog.
                if (location[0] > 0 && location[1] > 0) {

                    val x = location[0]
                    val actBar = this.activity as? AppCompatActivity
                    // When the support action bar is showing, the status bar height is subtracted
                    // from y. For example, y 600 with a 72 px status bar gives 528.
                    val y = if (actBar?.supportActionBar?.isShowing ?: false) location[1] - Device.getStatusBarHeight(this.context) else location[1]

                    ReactionsDialog.show(this.fragmentManager, x, y, object: ReactionsDialog.ReactionsDialogListener {

                        override fun onDismissDialog() {
                        }

                        override fun onReactionChosen(type: ReactionType) {

                            reactionsController.addReaction(type)
                        }
                    })
                }
            }
        }
    }

    private fun initCommentsFooter(contentView: View?) {

        bottomFooter = contentView?.findViewById(R.id.act_player_tab_frg_comments_footer) as FrameLayout?
        addCommentContainer = contentView?.findViewById(R.id.act_player_tab_frg_comments_add_comment_container) as RelativeLayout?
        avatarImg = contentView?.findViewById(R.id.act_player_tab_frg_comments_add_comment_user_avatar) as ImageView?

        val user = accountController.user
        val avatarUrl = user?.avatarURL

        // A nickname that is null or blank is replaced by the placeholder author string before it
        // is sent to AddCommentActivity.
        val authorName = if (accountController.user?.nickName.isNullOrBlank()) {
            getString(R.string.comments_add_comment_quest_author)
        }
        else {
            accountController.user?.nickName
        }

        val image = avatarImg

        // The avatar is loaded only when the user has an avatar URL and the view was found in the
        // layout.
        if (avatarUrl != null && image != null) {
            Glide.with(context!!).load(avatarUrl).into(image)
        }

        addCommentContainer?.setOnClickListener {

            // Taps are ignored while an ad is playing or paused.
            if (!isAdShowing()) {

                getBasePlayerActivity()?.let {

                    it.playerFragment?.hideAdPlayer()

                    // The current playback position goes to AddCommentActivity as
                    // EXTRAS_KEY_POSITION_MILLIS, alongside the content identifiers and the author
                    // details.
                    val posMillis = it.getPositionMillis()

                    val intent = Intent(it, AddCommentActivity::class.java).apply {
                        putExtra(AddCommentActivity.EXTRAS_KEY_ORIGIN_ID, originId)
                        putExtra(AddCommentActivity.EXTRAS_KEY_CONTENT_TITLE, contentTitle)
                        putExtra(AddCommentActivity.EXTRAS_KEY_CONTENT_TYPE, contentType)

                        putExtra(AddCommentActivity.EXTRAS_KEY_PHOTO_URL, avatarUrl)
                        putExtra(AddCommentActivity.EXTRAS_KEY_AUTHOR_NAME, authorName)

                        putExtra(AddCommentActivity.EXTRAS_KEY_POSITION_MILLIS, posMillis)
                    }

                    ActivityUtils.startActivitiesSafe(it, intent)
                }
            }
        }
    }

    private fun initCommentsListView(contentView: View?) {

        commentsRecyclerView = contentView?.findViewById(R.id.act_player_tab_frg_comments_recycler_view) as RecyclerView?
        commentsCenterProgressBar = contentView?.findViewById(R.id.act_player_tab_frg_comments_center_progress) as ProgressBar?
        commentsBottomProgressBar = contentView?.findViewById(R.id.act_player_tab_frg_comments_bottom_progress) as ProgressBar?
        messageTextView = contentView?.findViewById(R.id.act_player_tab_frg_comments_message_tv) as TextView?

        commentsItemTouchHelper = ItemTouchHelper(CommentsItemTouchCallback())
        // The helper is created once per view. The complaint flow only detaches it and reattaches
        // it to the same RecyclerView.
        commentsItemTouchHelper?.attachToRecyclerView(commentsRecyclerView)
    }

    override fun createTabContentView(inflater: LayoutInflater, container: FrameLayout) : View? {

        // The view is inflated with attachToRoot false. The four init steps fill the view fields
        // that loadComments and the Handler use later.
        val view = inflater?.inflate(R.layout.act_player_tab_frg_comments, container, false).apply {
            initSortSpinner(this)
            initReactionBtn(this)
            initCommentsListView(this)
            initCommentsFooter(this)
        }

        return view
    }

    private fun loadComments(spinnerSorting : CommentsSortOrder) {


        // Maps the spinner's choice to the matching list sorting strategy.
        val sorting = when(spinnerSorting) {
            CommentsSortOrder.ByTimeStamp -> {
                CommentsListSorting.SortingByTimestamp()
            }
            CommentsSortOrder.ByDatePoster -> {
                CommentsListSorting.SortingByDate()
            }
        }
        // A new adapter is made on every load, so switching the sort order starts from an empty
        // list rather than re-sorting the loaded items.
        commentsAdapter = CommentsListAdapter(false, sorting)

        // Without this step the previous provider would stay registered and keep receiving
        // controller updates and scroll events next to the new one.
        commentsProvider?.let {
            commentsController.unregisterProvider(it)
            commentsRecyclerView?.removeOnScrollListener(it)
        }

        commentsProvider = CommentsExtendedListProvider(commentsAdapter!!, object : CommentsListContainer {

            // A centered progress bar hides the list, as on a first load. The bottom progress bar
            // leaves the list visible, as when more items are loading below it.
            override fun showProgress(isCentered: Boolean) {

                if (isCentered) {
                    commentsRecyclerView?.visibility = View.GONE
                    commentsCenterProgressBar?.visibility = View.VISIBLE
                    commentsBottomProgressBar?.visibility = View.GONE
                } else {
                    commentsCenterProgressBar?.visibility = View.GONE
                    commentsBottomProgressBar?.visibility = View.VISIBLE
                }

                messageTextView?.visibility = View.GONE
            }

            // An empty result shows the "do not be shy" HTML message in place of the list. In both
            // cases the footer becomes visible and finishLoad() is called.
            override fun hideProgress(isEmpty: Boolean) {

                if (!isEmpty) {

                    commentsRecyclerView?.visibility = View.VISIBLE
                    commentsCenterProgressBar?.visibility = View.GONE
                    commentsBottomProgressBar?.visibility = View.GONE
                    messageTextView?.visibility = View.GONE

                } else {

                    val message = spannedFromHtml(
                            getString(R.string.comments_empty_list_txt_do_not_be_shy),
                            DrawableImageGetter(context!!),
                            null)

                    showMessage(message)
                }

                bottomFooter?.visibility = View.VISIBLE
                finishLoad()
            }

            // The remaining seconds are put into the HTML template by
            // getRemainingTimeFormattedMessage. The list and progress bars are hidden the same way
            // as for any other message.
            override fun setRemainingTime(remainingTimeSec: Int) {

                bottomFooter?.visibility = View.VISIBLE

                val message = spannedFromHtml(
                        getString(R.string.comments_message_remaining_time),
                        DrawableImageGetter(context!!),
                        null)

                showMessage(getRemainingTimeFormattedMessage(message, remainingTimeSec.toLong()))

            }

            override fun showMessage(message: CommentsMessageProvider.CommentsMessage) {
                // Only CHROMECAST_START_VIDEO produces visible text; every other message value is
                // ignored.
                when (message) {
                    CommentsMessageProvider.CommentsMessage.CHROMECAST_START_VIDEO -> {
                        showMessage(getString(R.string.comments_start_this_video_chromecast_message))
                    }
                    else -> {
                    }
                }
            }

            // Every message replaces the list and both progress bars with the text view, then
            // calls finishLoad().
            private fun showMessage(messageText: CharSequence) {
                commentsRecyclerView?.visibility = View.GONE
                commentsCenterProgressBar?.visibility = View.GONE
                commentsBottomProgressBar?.visibility = View.GONE
                messageTextView?.visibility = View.VISIBLE
                messageTextView?.text = messageText
                finishLoad()
            }
        })

        commentsRecyclerView?.adapter = commentsAdapter
        // Vertical and not reversed, so adapter position 0 is at the top.
        commentsRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The provider also listens to scrolling, and it is the same object that is later removed
        // when the next load replaces it.
        commentsRecyclerView?.addOnScrollListener(commentsProvider!!)

        commentsProvider?.let {

            commentsController.registerProvider(it)
        }

        isCommentsLoaded = true
    }

    override fun onPageVisible() {

        // Exceptions from the presenter, the summary call or the tips scheduling are swallowed, so
        // the first load below still runs.
        try {
            presenter.resume()

            commentsController.showSummary()

            showOnboardingTipsIfNeed()

        } catch (ignored: Exception) {
        }

        if (!isCommentsLoaded) {
            loadComments(getSavedSortOrder())
        }
    }

    /**
     * Any exception from pausing the presenter or hiding the summary is swallowed.
     */
    override fun onPageHidden() {
        try {
            presenter.pause()
            commentsController.hideSummary()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Reloads with the saved order, building a new adapter and provider through loadComments.
     */
    override fun updateContent() {
        loadComments(getSavedSortOrder())
    }

    override fun onDestroy() {

        commentsProvider?.let {
            commentsController.unregisterProvider(it)
        }
        commentsController.removeUiClient(this)

        // Clearing every pending message means a complaint still inside its undo window is never
        // sent, and a scheduled tips screen never opens.
        handler?.removeCallbacksAndMessages(null)

        EventBus.unregister(this)
        super.onDestroy()
    }

    private fun showOnboardingTipsIfNeed() {

        // Any earlier tips message is removed before a new one is queued, so showing the page
        // again within the delay leaves just one pending message.
        if (sharedPreferences.getBoolean(PREF_KEY_COMMENTS_PORTRAIT_TIPS_SHOWN, false).not()) {

            getHandler()?.removeMessages(COMMENT_SHOW_TIPS_MSG_CODE)
            getHandler()?.sendEmptyMessageDelayed(COMMENT_SHOW_TIPS_MSG_CODE, COMMENT_SHOW_TIPS_DELAY_MS)
        }
    }

    override fun onCommentShareEvent(event: SharingEvent.ShareComment) {

        // The event is filled with this tab's content identifiers before the activity shares it.
        // The row is then refreshed at event.itemPosition.
        event.apply {

            originId = this@PlayerCommentsFragment.originId
            contentTitle = this@PlayerCommentsFragment.contentTitle
            contentType = this@PlayerCommentsFragment.contentType

            getBasePlayerActivity()?.share(event)
        }

        commentsRecyclerView?.adapter?.notifyItemChanged(event.itemPosition)

    }

    private fun getHandler(): Handler? {

        if (handler == null) {

            // The Handler has no explicit Looper, so it uses the looper of the thread that first
            // calls getHandler().
            handler = Handler(object : Handler.Callback {

                override fun handleMessage(msg: Message): Boolean {

                    if (msg != null) {

                        when {

                            // A complaint message is handled only when both Bundle keys are
                            // present; otherwise neither case runs.
                            msg.what == COMMENT_COMPLAIN_MSG_CODE
                                    && msg.data.containsKey(COMMENT_COMPLAIN_MSG_ITEM_COMMENT_ID_KEY)
                                    && msg.data.containsKey(COMMENT_COMPLAIN_MSG_ITEM_POSITION_KEY) -> {

                                val commentId = msg.data.getString(COMMENT_COMPLAIN_MSG_ITEM_COMMENT_ID_KEY)
                                val itemPos = msg.data.getInt(COMMENT_COMPLAIN_MSG_ITEM_POSITION_KEY)

                                // An empty id sends nothing, but the adapter's auto-update mode is
                                // still switched back on below.
                                if (!TextUtils.isEmpty(commentId)) {

                                    commentsController.addComplaint(commentId!!)

                                    commentsItemTouchHelper?.attachToRecyclerView(commentsRecyclerView)
                                    commentsRecyclerView?.adapter?.notifyItemChanged(itemPos)
                                }

                                commentsAdapter?.setAutoUpdateMode(true)

                            }

                            // Tips open only in portrait and when no ad is showing. The flag is
                            // written only after the activity start is attempted, so a skipped
                            // attempt is tried again the next time the page becomes visible.
                            msg.what == COMMENT_SHOW_TIPS_MSG_CODE -> {
                                if (context!!.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
                                        !isAdShowing()) {
                                    getBasePlayerActivity()?.let {
                                        it.playerFragment?.hideAdPlayer()
                                        val intent = Intent(it, CommentsTipsActivity::class.java)
                                        ActivityUtils.startActivitiesSafe(it, intent)
                                        sharedPreferences.edit().putBoolean(PREF_KEY_COMMENTS_PORTRAIT_TIPS_SHOWN, true).apply()
                                    }
                                }
                            }
                        }

                    }
                    // Returning false lets the Handler's own handleMessage run after this
                    // callback.
                    return false
                }
            })
        }
        return handler
    }

    override fun onCommentComplainEvent(event : CommentComplainEvent) {

        val message = Message()
        message.what = COMMENT_COMPLAIN_MSG_CODE
        message.data.putString(COMMENT_COMPLAIN_MSG_ITEM_COMMENT_ID_KEY, event.commentId)
        message.data.putInt(COMMENT_COMPLAIN_MSG_ITEM_POSITION_KEY, event.itemPosition)

        // the complaint is only sent after the timeout, so it can still be undone
        getHandler()?.sendMessageDelayed(message, COMMENT_UNDO_COMPLAIN_TIMEOUT_MILLIS)

        // The touch helper stays detached and auto-update stays off until the delayed message runs
        // or an undo arrives. Both paths restore them.
        commentsItemTouchHelper?.attachToRecyclerView(null)
        commentsAdapter?.setAutoUpdateMode(false)
    }

    override fun onCommentUndoComplainEvent(event : CommentUndoComplainEvent) {

        // Every pending complaint message is removed. For example, two complaints made within 3 s
        // are both cancelled by one undo.
        handler?.removeMessages(COMMENT_COMPLAIN_MSG_CODE)

        commentsItemTouchHelper?.attachToRecyclerView(commentsRecyclerView)
        commentsRecyclerView?.adapter?.notifyItemChanged(event.itemPosition)

        commentsAdapter?.setAutoUpdateMode(true)
    }

    /**
     * Returns the stored order. A missing key gives the default, ByTimeStamp, and an unknown
     * stored name makes valueOf throw, so the default is kept. For example, a stored "Foo" gives
     * ByTimeStamp.
     */
    private fun getSavedSortOrder(): CommentsSortOrder {

        var sortOrder = CommentsSortOrder.getDefault()

        try {
            sortOrder = CommentsSortOrder.valueOf(sharedPreferences.getString(PREF_KEY_COMMENTS_SORT_ORDER, sortOrder.toString())!!)
        }
        catch (ignored: Exception) {
        }

        return sortOrder
    }

    private fun saveCommentsSortOrder(sortOrder : CommentsSortOrder) {

        sharedPreferences.edit().putString(PREF_KEY_COMMENTS_SORT_ORDER, sortOrder.toString()).apply()
    }

    @Subscribe fun onAddCommentRequest(event: AddCommentRequestEvent) {

        // Requests for other content are ignored; only an event whose originId matches this tab is
        // forwarded.
        if (originId == event.originId) {

            // Whether the screen is in landscape is passed to the controller with the target
            // position in seconds and the comment text.
            val isLandscape = this.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

            commentsController.addComment(event.targetPosSeconds, event.commentTxt, isLandscape)
        }
    }

    override fun onCommentAdded() {
        // The first flag is true when a comment is added.
        EventBus.post(AddCommentResponseEvent(true, false))
    }

    override fun onObsceneWordsFound() {
        // The second flag is true when obscene words are found, and the first flag is false.
        EventBus.post(AddCommentResponseEvent(false, true))
    }

    /**
     * An ad counts as showing in both the playing and the paused ad states reported through
     * CommentsController.
     */
    private fun isAdShowing() = commentsController.getPlayerState().let {

        it == PlayerState.STATE_AD_PLAYING || it == PlayerState.STATE_AD_PAUSED
    }

    override fun getModules() : List<Any> {

        // Gives the injection graph a PlayerCommentsFragmentModule that holds this fragment.
        return listOf(PlayerCommentsFragmentModule(this))
    }
}
