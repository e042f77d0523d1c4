package com.obbelio.androidapp.ui.common.dlg.feedback

import com.obbelio.androidapp.ui.UiModule

import dagger.Module

/**
 * complete = false: the interactor, tracker and account controller come from the graph it is added to.
 */
@Module(
        addsTo = UiModule::class,
        injects = [
            FeedbackDialog::class
        ],
        complete = false
)
class FeedbackDlgModule
