/*
 * Callbacks a presenter drives on its view; every method defaults to doing nothing.
 */
package com.obbelio.android.common.ui

interface PresenterView {
    fun startLoad() {}
    fun finishLoad() {}
    fun onError(errorMsg: String?) {}
}
