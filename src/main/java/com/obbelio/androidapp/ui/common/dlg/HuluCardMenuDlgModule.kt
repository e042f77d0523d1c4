/*
 * Dagger module that lets HuluCardMenuDialog be injected from the UI graph.
 */
package com.obbelio.androidapp.ui.common.dlg

import com.obbelio.androidapp.ui.UiModule

import dagger.Module

@Module(addsTo = UiModule::class, injects = arrayOf(HuluCardMenuDialog::class), complete = false)
class HuluCardMenuDlgModule
