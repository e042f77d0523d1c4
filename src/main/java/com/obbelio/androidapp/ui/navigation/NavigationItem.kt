/*
 * Defines the shared contract for navigation targets: each one reports a Type and is Serializable
 * so it can be passed around as serialized data.
 */
package com.obbelio.androidapp.ui.navigation

import java.io.Serializable

interface NavigationItem : Serializable {

    val type : Type

    enum class Type {
        CONTENT,
        FILTER,
        SEARCH,
        CHANNELS,
        HULU_CONTENT,
        HULU_SERIES,
        HULU_PLAYER
    }
}
