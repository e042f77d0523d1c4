/*
 * Exposes a UI client's hosting activity, which may be null.
 */
package com.obbelio.androidapp.ui.common.controllers

import android.support.v4.app.FragmentActivity

interface CustomerInfoClient {
    fun getActivity(): FragmentActivity?
}
