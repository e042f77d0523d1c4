/*
 * Maps each My Videos tab to a string resource and exposes the text from that resource as the
 * tab's fragment title.
 */
package com.obbelio.androidapp.ui.myvideos.tab

import com.obbelio.android.common.utils.stringRes
import com.obbelio.androidapp.R

enum class MyVideosTabType(stringId : Int) {
    FOLLOWING(R.string.txt_my_videos_following),
    WATCH_LATER(R.string.txt_watch_later),
    HISTORY(R.string.txt_history),
    LIKED(R.string.txt_liked)
    ;

    /**
     * The delegate is built from stringId, and fragmentTitle only forwards this value.
     */
    private val title : String by stringRes(stringId)

    val fragmentTitle : String
        get() = title
}
