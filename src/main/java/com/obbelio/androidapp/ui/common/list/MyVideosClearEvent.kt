/*
 * Wraps a single MyVideosTabType value in a data class, which gives value equality.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabType

data class MyVideosClearEvent(val tabType: MyVideosTabType)
