/*
 * Callbacks that SoftKeyboardHandler fires when the keyboard appears or disappears.
 */
package com.obbelio.androidapp.ui.common

interface SoftKeyboardListener {

    fun onKeyboardShown()

    fun onKeyboardHidden()
}
