/*
 * Lists the profile pages; its single constant USER_INFO takes its title from a string resource
 * through the stringRes delegate.
 */
package com.obbelio.androidapp.autorization.ui.profile

import com.obbelio.android.common.utils.stringRes
import com.obbelio.androidapp.R

enum class ProfilePageType(stringId: Int) {
    USER_INFO(R.string.profile_text);

    private val title: String by stringRes(stringId)

    val fragmentTitle: String
        get() = title
}
