/*
 * Shows the player's settings overlay, which has two screens, a main menu and a submenu list,
 * switched by a BetterViewAnimator. Tapping the quality, language, reactions or comments row puts
 * that row's adapter into one shared RecyclerView and shows the submenu. Callers fill the rows
 * through setBitrateList, setLanguageList, setReactionsMode and setCommentsMode, which build or
 * update adapters and reveal row views. The selected* setters update row text and return to the
 * main menu. Closing from the menu reports all four current selections to the
 * SettingsLayerListener. createView must run first, since the view calls before it are null-safe
 * no-ops.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.android.common.utils.LanguageCodeHelper
import com.obbelio.android.data.api.model.LanguageSet
import com.obbelio.android.data.api.model.VideoBitrate
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer
import timber.log.Timber

/**
 * Settings menu of the player
 */
class SettingsLayer : GmfUiLayer() {

    // Views
    private var contentSwitch: BetterViewAnimator? = null
    /**
     * One RecyclerView serves all four submenus, and the show*Submenu methods change only its
     * adapter.
     */
    private var submenuList: RecyclerView? = null

    /**
     * These value views show each row's current selection and also open that row's submenu when
     * tapped.
     */
    private var qualityMenuValue: TextView? = null
    private var languageMenuValue: TextView? = null
    private var reactionsMenuValue: TextView? = null
    private var commentsMenuValue: TextView? = null

    /**
     * Stays null until setBitrateList gets a non-empty list and a selection, so tapping quality
     * before then opens a submenu with no adapter and no rows.
     */
    private var qualitiesAdapter: QualitiesAdapter? = null
    /**
     * Stays null until setLanguageList gets valid data, so the language submenu is empty before
     * then.
     */
    private var languagesAdapter: LanguagesAdapter? = null
    /**
     * Unlike quality and language, the reactions and comments adapters are built in initViews from
     * resources, not from caller data.
     */
    private var reactionsAdapter: ReactionsAdapter? = null
    private var commentsAdapter: CommentsAdapter? = null

    /**
     * When null, the close button and an outside tap on the main menu do nothing.
     */
    private var layerListener: SettingsLayerListener? = null
    /**
     * Setting this stores the mode, copies it into the reactions row text and switches back to the
     * main menu. For example, "on" shows "on" in the row, even if the submenu was open.
     */
    var selectedReactions: String? = null
        set(selectedReactions) {
            field = selectedReactions
            reactionsMenuValue?.text = selectedReactions
            contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__menu)
        }
    /**
     * Works like selectedReactions, but for the comments row text.
     */
    var selectedComments: String? = null
        set(selectedComments) {
            field = selectedComments
            commentsMenuValue?.text = selectedComments
            contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__menu)
        }
    /**
     * A null value hides the quality text instead of blanking it. The view is updated before the
     * field is stored, and the layer then returns to the main menu.
     */
    var selectedVideoBitrate: VideoBitrate? = null
        set(selectedVideoBitrate) {
            if (selectedVideoBitrate != null) {
                qualityMenuValue?.text = selectedVideoBitrate.title
                qualityMenuValue?.visibility = View.VISIBLE
            } else {
                qualityMenuValue?.visibility = View.GONE
            }
            field = selectedVideoBitrate
            contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__menu)
        }
    /**
     * A non-null set is shown through prepareLanguageValueText, and null hides the language text.
     */
    var selectedLanguageSet: LanguageSet? = null
        set(selectedLanguageSet) {
            if (selectedLanguageSet != null) {
                languageMenuValue?.text = prepareLanguageValueText(selectedLanguageSet)
                languageMenuValue?.visibility = View.VISIBLE
            } else {
                languageMenuValue?.visibility = View.GONE
            }
            field = selectedLanguageSet
            contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__menu)
        }

    override fun createView(layerManager: LayerManager): FrameLayout? {
        // The manager and the inflated container go into inherited fields, which the later data
        // setters read through rootContainer.
        this.layerManager = layerManager
        // The layout is inflated with no parent, and its root is cast straight to FrameLayout.
        rootContainer = layerManager.activity.layoutInflater.inflate(R.layout.player_layer_settings, null) as FrameLayout
        if (rootContainer != null) {
            initViews(rootContainer!!)
        }

        return rootContainer
    }

    private fun initViews(rootContainer: FrameLayout) {
        // The root starts INVISIBLE, so the layer stays hidden until show() is called.
        rootLayout = rootContainer.findViewById<View>(R.id.player_layer_settings__root) as FrameLayout?
        rootLayout?.visibility = View.INVISIBLE
        // A tap outside the content works like back: on the submenu it returns to the menu, and on
        // the menu it reports all four current selections through onCloseClick.
        rootLayout?.setOnClickListener({
            val displayedChild = contentSwitch?.displayedChildId
            if (displayedChild != null && displayedChild == R.id.player_layer_settings__submenu) {
                contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__menu)
            } else if (layerListener != null) {
                layerListener!!.onCloseClick(selectedVideoBitrate, selectedLanguageSet, selectedReactions, selectedComments)
            }
        })
        contentSwitch = rootContainer.findViewById<View>(R.id.player_layer_settings__content) as BetterViewAnimator?
        submenuList = rootContainer.findViewById<View>(R.id.player_layer_settings__submenu_list) as RecyclerView?

        submenuList?.layoutManager = LinearLayoutManager(rootContainer.context, LinearLayoutManager.VERTICAL, false)
        submenuList?.addOnItemTouchListener(recyclerDisallowingInterceptTouchListener)

        qualityMenuValue = rootContainer.findViewById<View>(R.id.player_layer_settings__quality_value_tv) as TextView?
        languageMenuValue = rootContainer.findViewById<View>(R.id.player_layer_settings__language_value_tv) as TextView?
        reactionsMenuValue = rootContainer.findViewById<View>(R.id.player_layer_settings__reactions_value_tv) as TextView?
        commentsMenuValue = rootContainer.findViewById<View>(R.id.player_layer_settings__comments_value_tv) as TextView?

        qualityMenuValue?.setOnClickListener({ showQualitiesSubmenu() })
        languageMenuValue?.setOnClickListener({ showLanguagesSubmenu() })
        reactionsMenuValue?.setOnClickListener({ showReactionsSubmenu() })
        commentsMenuValue?.setOnClickListener({ showCommentsSubmenu() })

        // The icon and title of each row open the same submenu as its value text, so the whole row
        // is clickable.
        rootContainer.findViewById<View>(R.id.player_layer_settings__quality_iv)?.setOnClickListener { showQualitiesSubmenu() }
        rootContainer.findViewById<View>(R.id.player_layer_settings__quality_title_tv)?.setOnClickListener { showQualitiesSubmenu() }
        rootContainer.findViewById<View>(R.id.player_layer_settings__language_iv)?.setOnClickListener { showLanguagesSubmenu() }
        rootContainer.findViewById<View>(R.id.player_layer_settings__language_title_tv)?.setOnClickListener { showLanguagesSubmenu() }
        rootContainer.findViewById<View>(R.id.player_layer_settings__reactions_iv)?.setOnClickListener { showReactionsSubmenu() }
        rootContainer.findViewById<View>(R.id.player_layer_settings__reactions_title_tv)?.setOnClickListener { showReactionsSubmenu() }
        rootContainer.findViewById<View>(R.id.player_layer_settings__comments_iv)?.setOnClickListener { showCommentsSubmenu() }
        rootContainer.findViewById<View>(R.id.player_layer_settings__comments_title_tv)?.setOnClickListener { showCommentsSubmenu() }

        val submenuCloseIv = rootContainer.findViewById<View>(R.id.player_layer_settings__submenu_close_btn)
        // The submenu close button only returns to the menu and does not notify the listener.
        submenuCloseIv?.setOnClickListener { contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__menu) }

        val menuCloseIv = rootContainer.findViewById<View>(R.id.player_layer_settings__menu_close_btn)
        // The menu close button reports the same four selections as an outside tap on the menu.
        menuCloseIv?.setOnClickListener {
            if (layerListener != null) {
                layerListener!!.onCloseClick(selectedVideoBitrate, selectedLanguageSet, selectedReactions, selectedComments)
            }
        }

        // Init reactions & comments lists
        reactionsAdapter = ReactionsAdapter(this).init(rootContainer.resources)
        commentsAdapter = CommentsAdapter(this).init(rootContainer.resources)
    }

    override fun show() {
        // The visible guard means repeated calls neither reset the screen nor fire onShow twice. A
        // real show always opens on the main menu.
        if (!visible) {
            contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__menu)
            super.show()
            if (layerListener != null) {
                layerListener!!.onShow()
            }
        }
    }

    private fun showLanguagesSubmenu() {
        // The adapter is set before switching screens, so the submenu opens already holding the
        // tapped row's list.
        submenuList?.adapter = languagesAdapter
        contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__submenu)
    }

    private fun showQualitiesSubmenu() {
        submenuList?.adapter = qualitiesAdapter
        contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__submenu)
    }

    private fun showReactionsSubmenu() {
        submenuList?.adapter = reactionsAdapter
        contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__submenu)
    }

    private fun showCommentsSubmenu() {
        submenuList?.adapter = commentsAdapter
        contentSwitch?.setDisplayedChildId(R.id.player_layer_settings__submenu)
    }

    fun setListener(listener: SettingsLayerListener?) {
        layerListener = listener
    }

    fun setBitrateList(bitrateList: List<VideoBitrate>?, selectedBitrate: VideoBitrate?) {
        Timber.d("setBitrateList: $bitrateList")
        // All three conditions must hold, or nothing changes and any earlier adapter and row state
        // stay in place.
        if (bitrateList != null && !bitrateList.isEmpty() && selectedBitrate != null) {
            // Each valid call makes a new adapter. An open submenu keeps the old adapter until a
            // quality row is tapped again.
            qualitiesAdapter = QualitiesAdapter(this)
            qualitiesAdapter?.setItems(bitrateList)
            qualitiesAdapter?.setSelectedBitrate(selectedBitrate)
            qualityMenuValue?.text = selectedBitrate.title
            qualityMenuValue?.visibility = View.VISIBLE
            // The icon and title are made visible only once valid quality data arrives.
            rootContainer?.findViewById<View>(R.id.player_layer_settings__quality_iv)?.visibility = View.VISIBLE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__quality_title_tv)?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns what the adapter's setSelectedLanguage returns, or 0 when the list is null or empty
     * or the selection is null.
     */
    fun setLanguageList(languages: List<LanguageSet>?, selectedLanguage: LanguageSet?): Int {
        Timber.d("setLanguageList: $languages")
        // An invalid call leaves the previous language adapter and row state as they were.
        if (languages != null && !languages.isEmpty() && selectedLanguage != null) {
            languagesAdapter = LanguagesAdapter(this)
            languagesAdapter?.setItems(languages)
            // Only the row text is written here. The selectedLanguageSet field is not set, and the
            // current screen is not switched.
            languageMenuValue?.text = prepareLanguageValueText(selectedLanguage)
            languageMenuValue?.visibility = View.VISIBLE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__language_iv)?.visibility = View.VISIBLE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__language_title_tv)?.visibility = View.VISIBLE

            return languagesAdapter?.setSelectedLanguage(selectedLanguage) ?: 0
        }
        return 0
    }

    fun switchVideoQualityIcon(isHdVideo: Boolean) {

    }

    /**
     * Builds the audio language name and, when a subtitle code exists, appends it in parentheses
     * after two spaces, as "<audio name>  (<subtitle name>)". Without a subtitle, only the audio
     * name is returned.
     */
    private fun prepareLanguageValueText(selectedLanguage: LanguageSet): String {
        val sb = StringBuilder(LanguageCodeHelper.getLanguageNameByCode(rootContainer?.context, selectedLanguage.audio))
        if (selectedLanguage.subtitle != null) {
            sb.append("  (").append(LanguageCodeHelper.getLanguageNameByCode(rootContainer?.context, selectedLanguage.subtitle)).append(")")
        }
        return sb.toString()
    }

    /**
     * Updates only the adapter's selection, not the row text or selectedLanguageSet. It returns 0
     * when no language adapter exists yet.
     */
    fun setSelectedLanguage(selectedLanguage: LanguageSet): Int {
        return languagesAdapter?.setSelectedLanguage(selectedLanguage) ?: 0
    }

    fun setReactionsMode(mode: String) {
        Timber.d("setReactionsMode: $mode")
        // Goes through the property setter, so this also updates the row text and switches to the
        // main menu.
        selectedReactions = mode
        reactionsAdapter?.setSelection(mode)

        // All three reactions row views are shown on every call.
        rootContainer?.findViewById<View>(R.id.player_layer_settings__reactions_iv)?.visibility = View.VISIBLE
        rootContainer?.findViewById<View>(R.id.player_layer_settings__reactions_title_tv)?.visibility = View.VISIBLE
        rootContainer?.findViewById<View>(R.id.player_layer_settings__reactions_value_tv)?.visibility = View.VISIBLE
    }

    fun setCommentsMode(mode: String) {
        Timber.d("setCommentsMode: $mode")
        // Unlike setReactionsMode, this leaves the row's visibility alone, which
        // enableCommentsSettings controls instead.
        selectedComments = mode
        commentsAdapter?.setSelection(mode)
    }

    fun enableCommentsSettings(fullscreen: Boolean) {
        // true shows the comments row's value, icon and title, and false sets all three to GONE.
        if (fullscreen) {
            rootContainer?.findViewById<View>(R.id.player_layer_settings__comments_value_tv)?.visibility = View.VISIBLE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__comments_iv)?.visibility = View.VISIBLE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__comments_title_tv)?.visibility = View.VISIBLE
        } else {
            rootContainer?.findViewById<View>(R.id.player_layer_settings__comments_value_tv)?.visibility = View.GONE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__comments_iv)?.visibility = View.GONE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__comments_title_tv)?.visibility = View.GONE
        }
    }

    interface SettingsLayerListener {
        fun onShow()
        /**
         * Any argument may be null when its setting was never supplied. For example, quality stays
         * null if setBitrateList never got valid data, since only the setter writes that field.
         */
        fun onCloseClick(selectedBitrate: VideoBitrate?, selectedLanguage: LanguageSet?, selectedReactions: String?, selectedComments: String?)
    }

}
