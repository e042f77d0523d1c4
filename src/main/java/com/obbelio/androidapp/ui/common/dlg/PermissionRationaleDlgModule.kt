/*
 * A Dagger module that lets PermissionRationaleDialog be injected on top of UiModule's bindings,
 * so it is declared incomplete.
 */
package com.obbelio.androidapp.ui.common.dlg

import com.obbelio.androidapp.ui.UiModule
import dagger.Module

@Module(
        injects = arrayOf(
                PermissionRationaleDialog::class
        ),
        addsTo = UiModule::class,
        complete = false
)
class PermissionRationaleDlgModule
