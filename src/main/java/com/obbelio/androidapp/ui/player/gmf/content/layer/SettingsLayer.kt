/*
 * Builds a player overlay for choosing video quality and language. createView inflates the layout,
 * and initViews wires the clicks. A view animator flips between a main menu and a submenu, and one
 * RecyclerView shows either the qualities adapter or the languages adapter, depending on which row
 * was tapped. Call createView before setBitrateList or setLanguageList: until then the view
 * references are null, and the safe calls skip every text and visibility change. Closing hands the
 * listener the current selection fields.
 */
package com.obbelio.androidapp.ui.player.gmf.content.layer

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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

class SettingsLayer : GmfUiLayer() {

    /**
     * View references found by initViews. They are null until createView runs, which is why every
     * use is a safe call.
     */
    private var languageMenuValue: TextView? = null
    private var qualityMenuValue: TextView? = null
    private var submenuList: RecyclerView? = null
    private var contentSwitch: BetterViewAnimator? = null

    /**
     * Each successful setBitrateList or setLanguageList call builds a fresh adapter. While one is
     * still null, opening that submenu leaves the list without an adapter.
     */
    private var qualitiesAdapter: QualitiesAdapter? = null
    private var languagesAdapter: LanguagesAdapter? = null

    /**
     * Setting this shows the quality label with the bitrate title, or hides it for null. It then
     * always switches the animator back to the main menu.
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
            if (contentSwitch != null) {
                contentSwitch!!.displayedChildId = R.id.player_layer_settings__menu
            }
        }

    /**
     * Same pattern as the bitrate setter. The label gets the audio name and, if present, the
     * subtitle name in parentheses. The view then returns to the main menu.
     */
    var selectedLanguageSet: LanguageSet? = null
        set(languageSet) {
            if (languageSet != null) {
                languageMenuValue?.text = prepareLanguageValueText(languageSet)
                languageMenuValue?.visibility = View.VISIBLE
            } else {
                languageMenuValue?.visibility = View.GONE
            }
            field = languageSet
            if (contentSwitch != null) {
                contentSwitch!!.displayedChildId = R.id.player_layer_settings__menu
            }
        }

    private var layerListener: SettingsLayerListener? = null

    /**
     * initViews runs only after the inflated root is stored in rootContainer, because later calls
     * such as setBitrateList search that container for views.
     */
    override fun createView(layerManager: LayerManager): FrameLayout? {
        setLayerManager(layerManager)
        rootContainer = layerManager.activity.layoutInflater.inflate(R.layout.player_layer_settings, null) as FrameLayout
        if (rootContainer != null) {
            initViews(rootContainer!!)
        }

        return rootContainer
    }

    private fun initViews(rootContainer: FrameLayout) {
        // The root starts invisible. show() resets the menu and then defers to the base class.
        rootLayout = rootContainer.findViewById<View>(R.id.player_layer_settings__root) as FrameLayout?
        rootLayout?.visibility = View.INVISIBLE
        // A background tap acts as "back": from the submenu it returns to the menu, and from the
        // menu it closes, reporting selectedVideoBitrate and selectedLanguageSet.
        rootLayout?.setOnClickListener(View.OnClickListener {
            if (contentSwitch?.displayedChildId == R.id.player_layer_settings__submenu) {
                contentSwitch?.displayedChildId = R.id.player_layer_settings__menu
            } else {
                layerListener?.onCloseClick(selectedVideoBitrate, selectedLanguageSet)
            }
        })

        contentSwitch = rootContainer.findViewById(R.id.player_layer_settings__content)

        submenuList = rootContainer.findViewById(R.id.player_layer_settings__submenu_list)
        submenuList?.layoutManager = LinearLayoutManager(rootContainer.context, LinearLayoutManager.VERTICAL, false)
        // During a drag, asks the parent chain not to intercept touches, so surrounding views do
        // not take the gesture. Returning false leaves normal handling to the RecyclerView.
        submenuList?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView?, event: MotionEvent?): Boolean {
                val action = event?.action
                when (action) {
                    MotionEvent.ACTION_MOVE -> {
                        recyclerView?.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                return false
            }

            override fun onTouchEvent(recyclerView: RecyclerView?, event: MotionEvent?) {}

            override fun onRequestDisallowInterceptTouchEvent(b: Boolean) {}
        })

        qualityMenuValue = rootContainer.findViewById(R.id.player_layer_settings__quality_value_tv)
        qualityMenuValue?.setOnClickListener(View.OnClickListener { showQualitiesList() })

        languageMenuValue = rootContainer.findViewById(R.id.player_layer_settings__language_value_tv)
        languageMenuValue?.setOnClickListener(View.OnClickListener { showLanguagesList() })

        // The icon, title and value each open the same submenu, so the whole row responds to taps.
        rootContainer.findViewById<View>(R.id.player_layer_settings__quality_iv)?.setOnClickListener {
            showQualitiesList()
        }
        rootContainer.findViewById<View>(R.id.player_layer_settings__quality_title_tv)?.setOnClickListener {
            showQualitiesList()
        }

        rootContainer.findViewById<View>(R.id.player_layer_settings__language_iv)?.setOnClickListener {
            showLanguagesList()
        }
        rootContainer.findViewById<View>(R.id.player_layer_settings__language_title_tv)?.setOnClickListener {
            showLanguagesList()
        }

        rootContainer.findViewById<View>(R.id.player_layer_settings__menu_close_btn)?.setOnClickListener {
            layerListener?.onCloseClick(selectedVideoBitrate, selectedLanguageSet)
        }
        rootContainer.findViewById<View>(R.id.player_layer_settings__submenu_close_btn)?.setOnClickListener {
            contentSwitch?.displayedChildId = R.id.player_layer_settings__menu
        }
    }

    /**
     * Always reopens on the main menu, even if the layer was hidden while a submenu was visible.
     */
    override fun show() {
        contentSwitch?.displayedChildId = R.id.player_layer_settings__menu
        super.show()
    }

    /**
     * Reuses the single list by swapping adapters, so only one submenu exists at a time.
     */
    private fun showLanguagesList() {
        submenuList?.adapter = languagesAdapter
        contentSwitch?.displayedChildId = R.id.player_layer_settings__submenu
    }

    private fun showQualitiesList() {
        submenuList?.adapter = qualitiesAdapter
        contentSwitch?.displayedChildId = R.id.player_layer_settings__submenu
    }

    fun setListener(listener: SettingsLayerListener?) {
        layerListener = listener
    }

    /**
     * Acts only when the list is non-empty and a selection is given; otherwise the previous
     * adapter and labels stay. It does not assign selectedVideoBitrate, so onCloseClick keeps
     * reporting that field's earlier value.
     */
    fun setBitrateList(bitrateList: List<VideoBitrate>?, selectedBitrate: VideoBitrate?) {
        Timber.d("setBitrateList: $bitrateList")
        if (bitrateList != null && !bitrateList.isEmpty() && selectedBitrate != null) {
            qualitiesAdapter = QualitiesAdapter(this)
            qualitiesAdapter?.setItems(bitrateList)
            qualitiesAdapter?.setSelectedBitrate(selectedBitrate)
            qualityMenuValue?.text = selectedBitrate.title

            qualityMenuValue?.visibility = View.VISIBLE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__quality_iv)?.visibility = View.VISIBLE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__quality_title_tv)?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the position reported by the new adapter for the selection. Null or empty input, or
     * a null selection, returns 0 and touches nothing. Like setBitrateList, it leaves
     * selectedLanguageSet unchanged.
     */
    fun setLanguageList(languages: List<LanguageSet>?, selectedLanguage: LanguageSet?): Int {
        Timber.d("setLanguageList: $languages")
        var position = 0
        if (languages != null && !languages.isEmpty() && selectedLanguage != null) {
            languagesAdapter = LanguagesAdapter(this)
            languagesAdapter?.setItems(languages)
            languageMenuValue?.text = prepareLanguageValueText(selectedLanguage)

            languageMenuValue?.visibility = View.VISIBLE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__language_iv)?.visibility = View.VISIBLE
            rootContainer?.findViewById<View>(R.id.player_layer_settings__language_title_tv)?.visibility = View.VISIBLE

            position = languagesAdapter?.setSelectedLanguage(selectedLanguage) ?: 0
        }

        return position
    }

    /**
     * Produces the audio language name. Only when the subtitle is non-null does it add two spaces
     * and the subtitle name in parentheses.
     */
    private fun prepareLanguageValueText(languageSet: LanguageSet)
            = StringBuilder(LanguageCodeHelper.getLanguageNameByCode(rootContainer?.context, languageSet.audio)).also {
        if (languageSet.subtitle != null) {
            it.append("  (").append(LanguageCodeHelper.getLanguageNameByCode(rootContainer?.context, languageSet.subtitle)).append(")")
        }
    }.toString()

    /**
     * Forwards to the current languages adapter, or returns 0 when no list has been set yet.
     */
    fun setSelectedLanguage(selectedLanguage: LanguageSet) = languagesAdapter?.setSelectedLanguage(selectedLanguage) ?: 0

    fun switchVideoQualityIcon(isHdVideo: Boolean) {}

    /**
     * Either selection passed here may be null, for example when no list was ever provided.
     */
    interface SettingsLayerListener {
        fun onCloseClick(videoBitrate: VideoBitrate?, languageSet: LanguageSet?)
    }
}
