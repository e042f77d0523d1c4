/*
 * Declaration order fixes each movie row's sort position and view type.
 */
package com.obbelio.androidapp.ui.player.activity.movie

enum class MovieItemType {
    INFO,
    RELATED,
    MAY_LIKE
}
