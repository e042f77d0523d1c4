/*
 * Declares a Dagger module that adds to the UiModule graph so LanguageFilterDialog can be
 * member-injected; complete = false lets bindings come from that graph.
 */
package com.obbelio.androidapp.ui.common.filter;

import com.obbelio.androidapp.ui.UiModule;

@dagger.Module(
    addsTo = UiModule.class,
    complete = false,
    injects = {
            LanguageFilterDialog.class,
})
public class LanguageFilterDialogModule {
}
