/*
 * Names the three player tab kinds, each with a title string resource exposed through the
 * stringRes delegate.
 */
package com.obbelio.androidapp.ui.player.activity.tabs

import com.obbelio.android.common.utils.stringRes
import com.obbelio.androidapp.R

enum class PlayerTabPage(val titleResId: Int) {
    INFO(R.string.act_player_page_title_info),
    VIDEOS(R.string.act_player_page_title_videos),
    COMMENTS(R.string.act_player_page_title_comments);

    val title: CharSequence by stringRes(titleResId)
}
