/*
 * Declaration order fixes each episode row's sort position and view type.
 */
package com.obbelio.androidapp.ui.player.activity.episode

enum class EpisodeItemType {
    INFO,
    RELATED,
    MAY_LIKE
}
