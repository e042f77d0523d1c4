/*
 * A comment composer screen for a piece of content, opened at a playback position passed in the
 * launching intent's extras. onCreate reads the extras, initUi wires the views and handlers, and
 * positionElements sizes the transparent header for the current orientation. Submitting posts an
 * AddCommentRequestEvent on the Otto event bus, and the screen then waits for an
 * AddCommentResponseEvent to either close or warn. Bus delivery and soft keyboard callbacks are
 * registered only between onResume and onPause. The timestampedMode flag is shared by the toggle,
 * the submit handler and the share handler.
 */
package com.obbelio.androidapp.ui.player.activity.addcomment

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ShareCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.squareup.otto.Subscribe
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.common.utils.spannedFromHtml
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.AddCommentRequestEvent
import com.obbelio.androidapp.ui.AddCommentResponseEvent
import com.obbelio.androidapp.ui.DrawableImageGetter
import com.obbelio.androidapp.ui.PlayerStateChangedEvent
import com.obbelio.androidapp.ui.millisToFormattedString
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.SoftKeyboardHandler
import com.obbelio.androidapp.ui.common.SoftKeyboardListener
import com.obbelio.androidapp.ui.common.dlg.tooltip.TOOLTIP_GUEST_COMMENT_SHOWN_THIS_SESSION
import com.obbelio.androidapp.ui.common.dlg.tooltip.TooltipDialog
import com.obbelio.androidapp.ui.common.presenters.SharePresenter
import com.obbelio.androidapp.ui.navigation.intents.IntentUriParser
import com.obbelio.androidapp.ui.player.activity.BasePlayerActivity
import com.obbelio.androidapp.ui.player.state.PlayerState

import java.util.concurrent.TimeUnit

class AddCommentActivity : AppCompatActivity(), SoftKeyboardListener {

    companion object {
        /**
         * Keys for the launching intent's extras: the position is read as an Int of milliseconds,
         * and the content type as a Serializable ContentType.
         */
        val EXTRAS_KEY_ORIGIN_ID = "EXTRAS_KEY_ORIGIN_ID"
        val EXTRAS_KEY_CONTENT_TITLE = "EXTRAS_KEY_CONTENT_TITLE"
        val EXTRAS_KEY_CONTENT_TYPE = "EXTRAS_KEY_CONTENT_TYPE"
        val EXTRAS_KEY_POSITION_MILLIS = "EXTRAS_KEY_POSITION_MILLIS"
        val EXTRAS_KEY_PHOTO_URL = "EXTRAS_KEY_PHOTO_URL"
        val EXTRAS_KEY_AUTHOR_NAME = "EXTRAS_KEY_AUTHOR_NAME"

        /**
         * Acts only when the context is an Activity that is not finishing, because the dialog
         * needs a live activity window; any other context is ignored without error. Title and
         * message are HTML string resources, with DrawableImageGetter resolving embedded images.
         */
        fun showObsceneDialog(ctx: Context) {
            if (ctx is Activity && !ctx.isFinishing) {
                val dialogTitle = ctx.getString(R.string.comments_obscene_words_dialog_title).spannedFromHtml(DrawableImageGetter(ctx), null)
                val dialogMessage = ctx.getString(R.string.comments_obscene_words_dialog_message).spannedFromHtml(DrawableImageGetter(ctx), null)
                val alertDialog = AlertDialog.Builder(ctx, R.style.ObsceneWordsAlertDialogStyle)
                        .setTitle(dialogTitle)
                        .setMessage(dialogMessage)
                        .setPositiveButton(R.string.button_txt_got_it) { it, _ -> it.dismiss() }
                        .create()
                alertDialog.show()
            }
        }

    }

    private var rootLayout: View? = null
    private var transparentHeaderLayout: FrameLayout? = null
    private var commentsTimestampView: TextView? = null
    private var newCommentTextView: EditText? = null
    private var timestampContainer: RelativeLayout? = null
    private var addRemoveTimestampTextView: TextView? = null
    private var avatarImg: ImageView? = null

    /**
     * Starts true, so a comment is tied to the playback position unless the user turns it off. It
     * is read when the comment is sent and when it is shared.
     */
    private var timestampedMode: Boolean = true
    private var keyboardHandler : SoftKeyboardHandler? = null
    private var originId: String? = null
    /**
     * Playback position in milliseconds; 0 when the extra is missing.
     */
    private var positionMillis: Int = 0
    private var contentTitle: String? = null
    private var contentType: ContentType? = null
    private var authorName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_add_comment)
        ActivityUtils.lockOrientationIfNeeded(this)
        // getInt already yields 0 for a missing key, and the elvis covers a null intent or extras.
        positionMillis = intent?.extras?.getInt(EXTRAS_KEY_POSITION_MILLIS) ?: 0
        originId = intent?.extras?.getString(EXTRAS_KEY_ORIGIN_ID)
        contentTitle = intent?.extras?.getString(EXTRAS_KEY_CONTENT_TITLE)
        // A missing extra gives null, and a null content type disables the share button's action.
        contentType = intent?.extras?.getSerializable(EXTRAS_KEY_CONTENT_TYPE) as ContentType?
        authorName = intent?.extras?.getString(EXTRAS_KEY_AUTHOR_NAME)
        // Must run after the extras are read, since initUi formats positionMillis and reads the
        // photo URL.
        initUi()

        // Created here but only attached to the decor view in onResume.
        keyboardHandler = SoftKeyboardHandler()

        positionElements()
    }

    override fun onResume() {
        super.onResume()
        // Registration here is paired with unregistration in onPause, so responses and keyboard
        // callbacks reach only a resumed screen.
        EventBus.register(this)
        keyboardHandler?.registerListener(this, window.decorView)
    }

    override fun onPause() {
        EventBus.unregister(this)
        keyboardHandler?.unregisterListener()
        super.onPause()
    }

    private fun initUi() {
        rootLayout = findViewById(R.id.act_add_comment_root_layout)
        transparentHeaderLayout = findViewById(R.id.act_add_comment_header_transparent_layout)

        commentsTimestampView = findViewById(R.id.act_add_comment_timestamp)
        commentsTimestampView?.text = millisToFormattedString(positionMillis)

        val maxChars = resources.getInteger(R.integer.comments_input_max_chars)
        newCommentTextView = findViewById(R.id.act_add_comment_new_comment_text)
        newCommentTextView?.apply {
            // The limit from resources is formatted into the hint text; the hint itself does not
            // enforce the limit.
            hint = String.format(getString(R.string.comments_add_comment_hint_with_limit_text), maxChars)
        }

        timestampContainer = findViewById(R.id.act_add_comment_timestamp_container)
        addRemoveTimestampTextView = findViewById(R.id.act_add_comment_add_remove_timestamp_btn)
        // Applies the initial timestamped state before the toggle listener exists.
        handleTimestampViews(timestampedMode)
        addRemoveTimestampTextView?.setOnClickListener {
            timestampedMode = !timestampedMode
            handleTimestampViews(timestampedMode)
        }

        findViewById<View>(R.id.act_add_comment_new_comment_btn)?.setOnClickListener {
            val commentsText = newCommentTextView?.text?.toString()
            // Null, empty or whitespace-only text sends nothing.
            if (commentsText != null && commentsText.isNotBlank()) {
                // Converts to whole seconds, truncating: 65400 ms gives 65. With the timestamp
                // off, null is sent instead.
                val posSeconds = TimeUnit.MILLISECONDS.toSeconds(positionMillis.toLong()).toInt()
                EventBus.post(AddCommentRequestEvent(originId, if(timestampedMode) posSeconds else null, commentsText))
            }

        }

        val photoUrl = intent?.extras?.getString(EXTRAS_KEY_PHOTO_URL)
        avatarImg = findViewById(R.id.act_add_comment_user_avatar)
        // The avatar is loaded only for a non-empty URL; otherwise the layout's default image
        // stays.
        if( ! TextUtils.isEmpty(photoUrl) && avatarImg != null ) {
            Glide.with(this).load(photoUrl).into(avatarImg)
        }

        findViewById<View>(R.id.act_add_comment_share_btn)?.setOnClickListener {
            // Sharing needs a non-empty origin id and a content type; otherwise the tap does
            // nothing.
            if (!TextUtils.isEmpty(originId) && contentType != null) {
                val contentUrl = SharePresenter.getContentUrl(originId, contentTitle, contentType)
                val url = StringBuilder(contentUrl)
                val commentsText = newCommentTextView?.text?.toString()
                // Unlike submit, whitespace-only text passes this check, while empty text stops
                // the share.
                if (!TextUtils.isEmpty(commentsText)) {
                    // With the timestamp off, 0 is appended rather than omitting the parameter.
                    // For example, 125000 ms in timestamped mode appends "=125".
                    val posSeconds = if(timestampedMode) TimeUnit.MILLISECONDS.toSeconds(positionMillis.toLong()) else 0L
                    url.append("?").append(IntentUriParser.QUERY_ARGUMENT_COMMENT_POS_SEC).append("=")
                            .append(posSeconds)
                    val builder = ShareCompat.IntentBuilder.from(this)
                            .setType("text/plain")
                            .setSubject(getString(R.string.comments_share_says_txt, authorName, commentsText))
                            .setText(url.toString())
                    val shareIntent = builder.intent
                    // Starts the chooser target only if some activity can handle the intent;
                    // startActivity would otherwise throw.
                    if (shareIntent.resolveActivity(this.packageManager) != null) {
                        startActivity(shareIntent)
                    }
                }
            }
        }


        // Tapping the header area hides the keyboard and asks for confirmation. OK finishes the
        // screen and discards the typed text.
        transparentHeaderLayout?.setOnClickListener {
            hideSoftKeyboard(it)
            val alertDialog = AlertDialog.Builder(this, R.style.ObbelioAlertDialogStyle)
                    .setMessage(getString(R.string.comments_add_comment_exit_warning))
                    .setPositiveButton(getString(R.string.txt_ok)) { it, _ ->
                        it?.dismiss()
                        finish()
                    }
                    .setNegativeButton(getString(R.string.txt_no)) { it, _ ->
                        it?.dismiss()
                    }
                    .create()
            alertDialog.show()
        }
    }


    /**
     * Returns window coordinates: x is the avatar's horizontal center, and y is its top minus one
     * avatar height. For example, an 80x80 avatar at (40, 900) gives (80, 820). It returns (0, 0)
     * when there is no avatar or its x is not positive, and callers treat 0 as no position.
     */
    private fun findAvatarTopCenter(): IntArray {
            val result = IntArray(2)
            val avatarImg = avatarImg
            if( avatarImg != null ) {
                val avXY = IntArray(2)
                avatarImg.getLocationInWindow(avXY)
                if (avXY[0] > 0) {
                    result[0] = avXY[0] + Math.round(avatarImg.measuredWidth / 2.0).toInt()
                    result[1] = avXY[1] - avatarImg.measuredHeight
                }
            }
        return result
    }
    /**
     * A missing author name or the guest placeholder string both count as a guest.
     */
    private fun isAuthorGuest() = authorName == null || authorName == getString(R.string.comments_add_comment_quest_author)
    override fun onKeyboardShown() {
        // The check runs after the platform short animation time, or 200 ms if the root layout's
        // context is unavailable. Only then is the avatar position read.
        Handler().postDelayed( {
            // Shows the tooltip at most once per session. The flag is set only after a show, so
            // unusable coordinates allow a retry on the next keyboard appearance.
            if( isAuthorGuest() && ! this.isFinishing && ! TOOLTIP_GUEST_COMMENT_SHOWN_THIS_SESSION) {
                val avXY = findAvatarTopCenter()
                if (avXY[0] > 0 && avXY[1] > 0) {
                    TooltipDialog.show(supportFragmentManager, TooltipDialog.ToolTipType.GUEST_COMMENT, avXY[0], avXY[1], Rect(), object : TooltipDialog.TooltipDialogListener {
                        override fun onProcessed() {

                        }
                    })
                    TOOLTIP_GUEST_COMMENT_SHOWN_THIS_SESSION = true
                }

            }
        }, rootLayout?.context?.resources?.getInteger(android.R.integer.config_shortAnimTime)?.toLong() ?: 200)
    }

    override fun onKeyboardHidden() {
        // Hides the tooltip whenever the keyboard goes away, so the two stay in step.
        TooltipDialog.hide(supportFragmentManager, TooltipDialog.ToolTipType.GUEST_COMMENT)
    }

    @Subscribe
    fun onAddCommentResponse(event: AddCommentResponseEvent) {
        // On success the text is cleared and the screen closes. On obscene words the text is kept
        // for editing. Any other failure changes nothing on screen.
        if(event.isSuccessful) {
            newCommentTextView?.text?.clear()
            hideSoftKeyboard(newCommentTextView)
            Toast.makeText(this, getString(R.string.comments_added_comment_toast_txt), Toast.LENGTH_SHORT).show()
            finish()
        } else if (event.isObsceneWordsFound) {
            hideSoftKeyboard(newCommentTextView)
            showObsceneDialog(this)
        }
    }

    @Subscribe
    fun onPlayerStateChanged(event: PlayerStateChangedEvent) {
        // Leaves the composer as soon as an ad starts playing.
        if (event.state == PlayerState.STATE_AD_PLAYING) {
            finish()
        }
    }

    /**
     * Off mode only displays a greyed zero. positionMillis is kept, so toggling back restores the
     * real position.
     */
    private fun handleTimestampViews(isCommentTimestamped: Boolean) {
        if (isCommentTimestamped) {
            commentsTimestampView?.text = millisToFormattedString(positionMillis)
            commentsTimestampView?.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            addRemoveTimestampTextView?.text = getString(R.string.remove_timestamp)
            addRemoveTimestampTextView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_remove_timestamp, 0, 0, 0)
        } else {
            addRemoveTimestampTextView?.text = getString(R.string.add_timestamp)
            addRemoveTimestampTextView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_timestamp, 0, 0, 0)
            commentsTimestampView?.setTextColor(ContextCompat.getColor(this, R.color.commentsHintTextGrayColor))
            commentsTimestampView?.text = millisToFormattedString(0)
        }
    }

    /**
     * In portrait, the header height is the screen width divided by the player aspect ratio,
     * truncated, minus the status bar height. For example, width 1080 and a ratio of 1.5 give 720
     * minus the status bar. In landscape, the height is 0, collapsing the header.
     */
    private fun positionElements() {
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // Applies only on API levels above KitKat.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val win = window
            if (isPortrait) {
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // Portrait hides the status bar in immersive fullscreen, while landscape clears
                // the translucent flag and only lays out as fullscreen.
                win.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN
            } else {
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                win.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }

        if (isPortrait) {
            val displayMetrics = resources.displayMetrics
            val widthPixels = displayMetrics.widthPixels
            val height = (widthPixels / BasePlayerActivity.Constants.PLAYER_SIZE_ASPECT_RATIO).toInt() - Device.getStatusBarHeight(this)
            transparentHeaderLayout?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height)
        } else {
            transparentHeaderLayout?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-runs sizing when the activity receives the configuration change itself, since the
        // header height depends on orientation and screen width.
        positionElements()
    }

    /**
     * Does nothing for a null view. Otherwise it asks the input method to hide input for that
     * view's window token.
     */
    fun hideSoftKeyboard(view: View?) {
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
