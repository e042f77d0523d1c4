/*
 * Serializable base for a titled section of a given SectionType, optionally tied to a menu item.
 * sectionType and title are lateinit, so reading either before assignment throws.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

open class Section : Serializable {
    lateinit var sectionType: SectionType
    lateinit var title: String
    var minSize:Int = 0
    var menuItem:MenuItem? = null
    var sectionIndex: Int = 0
    enum class MenuItem{
        SERIES, MOVIES, CHANNELS;
    }

}
