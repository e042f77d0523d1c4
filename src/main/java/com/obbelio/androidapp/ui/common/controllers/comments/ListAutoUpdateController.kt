/*
 * Switches a list between updating automatically and not.
 */
package com.obbelio.androidapp.ui.common.controllers.comments

interface ListAutoUpdateController {
    fun setAutoUpdateMode(autoUpdate: Boolean)
}
