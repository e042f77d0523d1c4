/*
 * Wraps an Android KeyEvent so it can be passed around as an event object.
 */
package com.obbelio.androidapp.ui

import android.view.KeyEvent

class DispatchedKeyEvent(val keyEvent: KeyEvent)
