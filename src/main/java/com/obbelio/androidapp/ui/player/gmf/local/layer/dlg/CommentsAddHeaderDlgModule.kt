/*
 * Dagger module, added onto UiModule, naming CommentsAddHeaderDlg as an injection target.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer.dlg

import com.obbelio.androidapp.ui.UiModule

@dagger.Module(
        injects = arrayOf(
                CommentsAddHeaderDlg::class
        ),
        addsTo = UiModule::class,
        complete = false
)
class CommentsAddHeaderDlgModule
