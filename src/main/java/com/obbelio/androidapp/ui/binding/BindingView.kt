/*
 * Load-progress and error callbacks, plus access to a possibly null hosting activity.
 */
package com.obbelio.androidapp.ui.binding

import android.support.v4.app.FragmentActivity

interface BindingView {

    fun onStartLoad()
    fun onFinishLoad()
    fun onError(message: String)
    fun getActivity(): FragmentActivity?
}
