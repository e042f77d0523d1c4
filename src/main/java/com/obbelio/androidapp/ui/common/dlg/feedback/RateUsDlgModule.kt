/*
 * Dagger module added to UiModule that lists RateUsDialog for injection; complete = false lets it
 * depend on unresolved bindings.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import com.obbelio.androidapp.ui.UiModule

import dagger.Module

@Module(
        addsTo = UiModule::class,
        injects = [
            RateUsDialog::class
        ],
        complete = false
)
class RateUsDlgModule
