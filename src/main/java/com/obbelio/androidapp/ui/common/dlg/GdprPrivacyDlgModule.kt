/*
 * Dagger module that lets GdprPrivacyDialog be injected from the UI graph.
 */
package com.obbelio.androidapp.ui.common.dlg

import com.obbelio.androidapp.ui.UiModule

import dagger.Module

@Module(addsTo = UiModule::class, injects = arrayOf(GdprPrivacyDialog::class), complete = false)
class GdprPrivacyDlgModule
