package com.obbelio.androidapp.ui.common.filter

import java.io.Serializable

class LanguageFilterItem(val title: String, val code: String?) : Serializable {

    // Items are considered equal when their language codes match
    fun equals(anotherItem: LanguageFilterItem): Boolean {
        return code.equals(anotherItem.code, ignoreCase = false)
    }

    val isDefault: Boolean
        get() {
            return equals(LanguageFilterDialog.getDefaultLanguageItem())
        }
}
