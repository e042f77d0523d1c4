package com.obbelio.androidapp.ui.player.gmf.local.layer.dlg

import dagger.internal.ModuleAdapter

/**
 * A manager of modules and bindings used to inject members into {@code
 * com.obbelio.androidapp.ui.player.gmf.local.layer.dlg.CommentsAddHeaderDlgModule}. This class is
 * used by the <a href="http://square.github.io/dagger">Dagger</a> compiler and should not be used
 * directly.
 */
public class `CommentsAddHeaderDlgModule$$ModuleAdapter` : ModuleAdapter<CommentsAddHeaderDlgModule>(CommentsAddHeaderDlgModule::class.java , INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {
    override fun newModule(): CommentsAddHeaderDlgModule {
        return CommentsAddHeaderDlgModule()
    }

    companion object {
        /**
         * This key names CommentsAddHeaderDlg as a members-injection target. It must match the
         * injects list on CommentsAddHeaderDlgModule.
         */
        private val INJECTS = arrayOf<String>("members/com.obbelio.androidapp.ui.player.gmf.local.layer.dlg.CommentsAddHeaderDlg")
        private val STATIC_INJECTIONS = arrayOf<Class<*>>()
        /**
         * Both arrays are empty because the module declares no static injections and no includes.
         * The false that follows INCLUDES mirrors complete = false.
         */
        private val INCLUDES = arrayOf<Class<*>>()
    }

}
