/*
 * Shows a titleless language picker for the player and reports a changed choice when it closes.
 * showDialog packs the language list and starting index into a Bundle under this file's keys, and
 * onCreateContentView reads them back to build the view model bound to the layout. Tapping a row
 * stores its index in the view model and calls dismiss, which posts HuluPlayerLanguageSelected
 * only if that index differs from the starting one. hasBeenShown and hide find the dialog by its
 * class name.
 */
package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.View

import com.obbelio.android.common.utils.EventBus
import com.obbelio.androidapp.R
import com.obbelio.androidapp.databinding.DlgHuluPlayerSettingsBinding
import com.obbelio.androidapp.ui.HuluPlayerLanguageSelected

// region Constants
private const val DLG_HULU_PLAYER_SETTINGS_LANGUAGES                = "DLG_HULU_PLAYER_SETTINGS_LANGUAGES"
private const val DLG_HULU_PLAYER_SETTINGS_LANGUAGES_INITIAL_IDX    = "DLG_HULU_PLAYER_SETTINGS_LANGUAGES_INITIAL_IDX"
// endregion

class HuluPlayerSettingsDialog : ObbelioDefaultDialog {
    // region constructors
    constructor(context: Context)                       : super(context)
    constructor(context: Context, theme: Int)           : super(context, theme)
    // endregion

    // region Companion
    companion object {
        // Does nothing when either the manager or the list is null; the index defaults to 0, the
        // first language, and is not checked against the list size here.
        fun showDialog(fm: FragmentManager?, languages: ArrayList<String>?, initialLanguageIdx: Int = 0) {
            fm?.let {
                languages?.let{
                    val args = Bundle()
                    args.putStringArrayList(DLG_HULU_PLAYER_SETTINGS_LANGUAGES, languages)
                    args.putInt(DLG_HULU_PLAYER_SETTINGS_LANGUAGES_INITIAL_IDX, initialLanguageIdx)

                    ObbelioDialogHelper.showDialog(HuluPlayerSettingsDialog::class.java.name,
                                                    fm,
                                                    null, args)
                }
            }
        }

        fun hasBeenShown(fm: FragmentManager?): Boolean { return fm?.findFragmentByTag(HuluPlayerSettingsDialog::class.java.name) != null }

        // dismissAllowingStateLoss closes the dialog even after the host has saved its state; when
        // no fragment is found the call does nothing.
        fun hide(fm: FragmentManager?) {
            (fm?.findFragmentByTag(HuluPlayerSettingsDialog::class.java.name) as DialogFragment?)?.dismissAllowingStateLoss()
        }
    }
    // endregion

    // region ObbelioDefaultDialog
    override fun hideTitle(): Boolean { return true }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The container is looked up by id and may be absent, so each step is null-safe; the
        // settings content then shows without the container's padding or background.
        val container = findViewById<View>(R.id.dlg_default__container)
        container?.setPadding(0,0,0,0)
        container?.background = null
        container?.invalidate()
    }
    // endregion

    // region View Content
    private var binding: DlgHuluPlayerSettingsBinding? = null

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        // The binding is kept in a field because dismiss reads the selection back through
        // binding.vm.
        binding = DlgHuluPlayerSettingsBinding.inflate(layoutInflater)
        binding?.let {
            // Requires the list that showDialog stores; the !! throws if that key is absent.
            it.vm = HuluPlayerSettingsDlgViewModel(this,
                                                    mContent.getStringArrayList(DLG_HULU_PLAYER_SETTINGS_LANGUAGES)!!,
                                                    mContent.getInt(DLG_HULU_PLAYER_SETTINGS_LANGUAGES_INITIAL_IDX))
        }
        return binding?.root
    }
    // endregion

    override fun getModules(): List<Any> {
        val modules = ArrayList<Any>()
        modules.add(HuluPlayerSettingsDlgModule())
        return modules
    }

    // region Layout
    override fun updateLayout() {
        // ObbelioDialogHelper chooses between the minor and major dimension for each axis.
        window?.setLayout(ObbelioDialogHelper.getDialogWidth(context, R.dimen.dlg_hulu_player_settings__fixed_width_minor, R.dimen.dlg_hulu_player_settings__fixed_width_major),
                          ObbelioDialogHelper.getDialogHeight(context, R.dimen.dlg_hulu_player_settings__fixed_height_minor, R.dimen.dlg_hulu_player_settings__fixed_height_major))
    }
    // endregion

    override fun dismiss() {
        // notify ui about a changed language selection
        val selectedIdx = binding?.vm?.selectedLanguageIdx
        // Example: started at index 1 and the user taps row 3, so 3 is posted; tapping row 1, or
        // closing without a tap, posts nothing because the index still equals the initial one.
        if(selectedIdx != null && selectedIdx != binding?.vm?.initialLanguageIdx) EventBus.post(HuluPlayerLanguageSelected(selectedIdx))

        super.dismiss()
    }
}
