/*
 * Shows the menu of a Hulu card from the HuluShowCardDlgEvent that showDialog stores in the
 * arguments. When the content view is created, that event builds the title area and the menu
 * items. The artwork, title and subtitle each depend on whether the event is an episode or a
 * series. contentSwitch is set while the menu is built and is then shared by the synopsis item,
 * the synopsis text and onBackPressed to move between the items and the synopsis.
 */
package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.obbelio.android.common.utils.EventBus
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.HuluSelectEvent
import com.obbelio.androidapp.ui.HuluShowCardDlgEvent
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.list.cards.HuluBindingStrategy
import com.obbelio.androidapp.ui.home.feed.BaseNewsFeedItemViewHolder

import java.util.Calendar

/**
 * Menu of a Hulu card, on the card menu layout: the artwork opens the series or the episode, and
 * the synopsis item shows the description. Hulu content has no origin id, so the share, watch
 * later and like items are left out.
 */
class HuluCardMenuDialog : ObbelioDefaultDialog {

    /**
     * Null until createMenu runs. It stays null when no event was passed, so back then simply
     * closes the dialog.
     */
    private var contentSwitch: BetterViewAnimator? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : super(context, theme)

    override fun getModules(): List<Any> = listOf(HuluCardMenuDlgModule())

    override fun hideTitle(): Boolean = true

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        val contentLayout = layoutInflater.inflate(R.layout.dlg_card_menu, null)

        (mContent?.getSerializable(DLG_HULU_CARD_MENU_EVENT) as HuluShowCardDlgEvent?)?.let { event ->
            createTitle(event, contentLayout)
            // Without an event in the arguments neither call runs, and the bare card menu layout
            // is returned.
            createMenu(event, contentLayout)
        }
        return contentLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the top padding is kept, taken from the card menu dimension; the sides and bottom
        // are set to zero.
        findViewById<View>(R.id.dlg_default__container)?.setPadding(0, context.resources.getDimensionPixelSize(R.dimen.dlg_card_menu__padding_top), 0, 0)
    }

    override fun updateLayout() {
        // The width comes from the helper and the two card menu width dimensions; the height wraps
        // the content.
        window?.setLayout(ObbelioDialogHelper.getDialogWidth(context, R.dimen.dlg_card_menu__fixed_width_minor, R.dimen.dlg_card_menu__fixed_width_major), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun createTitle(event: HuluShowCardDlgEvent, root: View) {
        // Episodes get the landscape title, series the portrait one, as on the card menu.
        val titleView = layoutInflater.inflate(when (event) {
            is HuluShowCardDlgEvent.HuluShowEpisodeCardDlgEvent -> R.layout.dlg_card_menu_title_hor
            is HuluShowCardDlgEvent.HuluShowSeriesCardDlgEvent -> R.layout.dlg_card_menu_title_vert
        }, null) as ViewGroup
        // The title view is inflated without a parent and only then added to the title container.
        root.findViewById<FrameLayout>(R.id.dlg_card_menu__title_container)?.addView(titleView)

        titleView.findViewById<ImageView>(R.id.dlg_card_menu__title_iv)?.let {
            // The placeholder shows until the artwork loads, then cross-fades to it.
            Glide.with(context).load(event.art).placeholder(R.drawable.artwork_placeholder_160x90).crossFade().into(it)
        }
        titleView.findViewById<TextView>(R.id.dlg_card_menu__title_tv1)?.text = when (event) {
            is HuluShowCardDlgEvent.HuluShowEpisodeCardDlgEvent ->
                HuluBindingStrategy.HuluEpisodeItemVH.HuluEpisodeItemViewModel.makeHuluEpisodeTitle(event.seasonNumber, event.episodeNumber, event.title)
            is HuluShowCardDlgEvent.HuluShowSeriesCardDlgEvent -> event.title
        }
        titleView.findViewById<TextView>(R.id.dlg_card_menu__title_tv2)?.text = createSubtitleText(event)

        // Tapping the artwork opens the series or the episode and closes the menu.
        titleView.findViewById<View>(R.id.dlg_card_menu__title_iv_container)?.setOnClickListener {
            // The select event carries the same id and title as the card event, so receivers open
            // the matching series or episode.
            EventBus.post(when (event) {
                is HuluShowCardDlgEvent.HuluShowEpisodeCardDlgEvent -> HuluSelectEvent.HuluSelectEpisodeEvent(event.id, event.title)
                is HuluShowCardDlgEvent.HuluShowSeriesCardDlgEvent -> HuluSelectEvent.HuluSelectSeriesEvent(event.id, event.title)
            })
            dismiss()
        }
    }

    /**
     * "genre | year | N min" for an episode, "genre | year | N eps" for a series; missing parts are
     * skipped.
     */
    private fun createSubtitleText(event: HuluShowCardDlgEvent): String {
        // Example: genre "Drama", a release date in 2015 and an episode duration of 1500 give 1500
        // / 60 = 25, so the result is "Drama | 2015 | 25 min". Integer division makes any duration
        // from 1 to 59 read "0 min".
        val parts = ArrayList<String>()
        event.genre?.takeIf { it.isNotEmpty() }?.let { parts.add(it) }
        event.releaseDate?.let {
            // The year comes from a calendar in the default time zone, so a date close to New Year
            // can show the adjacent year on some devices.
            val cal = Calendar.getInstance()
            cal.time = it
            parts.add(cal.get(Calendar.YEAR).toString())
        }
        when (event) {
            is HuluShowCardDlgEvent.HuluShowEpisodeCardDlgEvent -> event.duration?.takeIf { it > 0 }?.let {
                parts.add("${it / 60}${BaseNewsFeedItemViewHolder.SPACE_DELIMITER}${context.getString(R.string.n_movie_player__min)}")
            }
            is HuluShowCardDlgEvent.HuluShowSeriesCardDlgEvent -> event.episodesAmount?.takeIf { it >= 0 }?.let {
                // Zero episodes still shows "0 eps"; only a negative count is dropped.
                parts.add("$it${BaseNewsFeedItemViewHolder.SPACE_DELIMITER}${context.getString(R.string.content_subtitle_eps_txt)}")
            }
        }
        // With no parts, the subtitle is the empty string.
        return TextUtils.join(BaseNewsFeedItemViewHolder.SPACED_PIPE_DELIMITER, parts)
    }

    private fun createMenu(event: HuluShowCardDlgEvent, root: View) {
        // Kept in the field so onBackPressed can tell which child is showing.
        contentSwitch = root.findViewById(R.id.dlg_card_menu__content_switch)

        root.findViewById<View>(R.id.dlg_card_menu__item_share_tv)?.visibility = View.GONE
        root.findViewById<View>(R.id.dlg_card_menu__item_watch_later_tv)?.visibility = View.GONE
        root.findViewById<View>(R.id.dlg_card_menu__item_like_tv)?.visibility = View.GONE

        val synopsisItemTv = root.findViewById<TextView>(R.id.dlg_card_menu__item_synopsis_tv)
        // A null or empty description disables the synopsis item instead of opening an empty page.
        if (!TextUtils.isEmpty(event.description)) {
            synopsisItemTv?.setOnClickListener {
                // The synopsis text and its tap-to-return listener are set on every tap, just
                // before the switch to the synopsis.
                root.findViewById<TextView>(R.id.dlg_card_menu__synopsis_tv)?.apply {
                    text = event.description
                    setOnClickListener { contentSwitch?.setDisplayedChildId(R.id.dlg_card_menu__items_container) }
                }
                contentSwitch?.setDisplayedChildId(R.id.dlg_card_menu__synopsis_scroll)
            }
        } else {
            synopsisItemTv?.isEnabled = false
        }
    }

    override fun onBackPressed() {
        // Back from the synopsis returns to the menu.
        if (contentSwitch?.displayedChildId == R.id.dlg_card_menu__synopsis_scroll) {
            contentSwitch?.setDisplayedChildId(R.id.dlg_card_menu__items_container)
        } else {
            // From the items, back closes the dialog as usual.
            super.onBackPressed()
        }
    }

    companion object {

        private const val DLG_HULU_CARD_MENU_EVENT = "DLG_HULU_CARD_MENU_EVENT"

        @JvmStatic
        fun showDialog(fm: FragmentManager?, event: HuluShowCardDlgEvent?) {
            // A null manager or a null event shows nothing.
            if (fm != null && event != null) {
                val args = Bundle()
                // Stored under the key that onCreateContentView reads from mContent.
                args.putSerializable(DLG_HULU_CARD_MENU_EVENT, event)

                ObbelioDialogHelper.showDialog(HuluCardMenuDialog::class.java.name, fm, null, args)
            }
        }
    }
}
