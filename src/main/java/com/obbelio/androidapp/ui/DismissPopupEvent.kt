/*
 * A marker event with no fields, where the type alone is the signal.
 */
package com.obbelio.androidapp.ui

class DismissPopupEvent
