/*
 * Immutable event naming the content to scroll to, by origin id.
 */
package com.obbelio.androidapp.ui.common.list

data class ScrollToContentEvent(val originId: String)
