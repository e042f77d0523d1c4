/*
 * Names the MyVideosTabType that a clear request targets.
 */
package com.obbelio.androidapp.ui

import com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabType

class MyVideosClearEvent (val tabType: MyVideosTabType){
}
