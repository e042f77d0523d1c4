/*
 * Lists the authorization pages in pager order; each ordinal equals the adapter position, so JOIN
 * is page 0.
 */
package com.obbelio.androidapp.autorization.ui.auth

import com.obbelio.android.common.utils.stringRes
import com.obbelio.androidapp.R

enum class AuthType(stringId: Int) {
    JOIN(R.string.txt_join),
    SIGN_IN(R.string.txt_signin);

    private val title: String by stringRes(stringId)

    val fragmentTitle: String
        get() = title
}
