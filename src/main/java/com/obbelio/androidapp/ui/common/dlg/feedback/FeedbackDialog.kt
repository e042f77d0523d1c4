/*
 * Builds the feedback dialog from a DlgFeedbackBinding. Its three injected services and the
 * signed-in user's email go into a FeedbackDlgViewModel, which is set on the binding, and the
 * binding's root becomes the dialog content. getModules supplies FeedbackDlgModule, and showDialog
 * opens the dialog through the dialog helper with no arguments.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup

import com.obbelio.android.data.interactors.FeedBackInteractor
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.databinding.DlgFeedbackBinding
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog
import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogHelper

import javax.inject.Inject

/**
 * Feedback form: a content rate, an app rate and a message, sent with the signed-in user's email.
 */
class FeedbackDialog : ObbelioDefaultDialog {

    /**
     * These are lateinit, and onCreateContentView reads all three, so injection has to happen
     * before the content view is created.
     */
    @Inject
    lateinit var feedBackInteractor: FeedBackInteractor
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var accountController: AccountController

    private var binding: DlgFeedbackBinding? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun hideTitle(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The bound layout reaches the dialog edges.
        findViewById<View>(R.id.dlg_default__container)?.apply {
            // invalidate runs only when the container was found, because both calls hang off the
            // same safe call.
            setPadding(0, 0, 0, 0)
        }?.invalidate()
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        binding = DlgFeedbackBinding.inflate(layoutInflater)
        // The email is null when no user is signed in, and the view model receives it as null.
        binding?.vm = FeedbackDlgViewModel(this, feedBackInteractor, tracker, accountController.user?.email)
        return binding?.root
    }

    override fun getModules(): MutableList<Any> = mutableListOf(FeedbackDlgModule())

    override fun updateLayout() {
        window?.setLayout(
                ObbelioDialogHelper.getDialogWidth(context,
                        R.dimen.dlg_card_menu__fixed_width_minor,
                        R.dimen.dlg_card_menu__fixed_width_major),
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {

        @JvmStatic
        fun showDialog(fm: FragmentManager?) {
            // A null manager shows nothing.
            if (fm != null) {
                ObbelioDialogHelper.showDialog(FeedbackDialog::class.java.name, fm, null, null)
            }
        }
    }
}
