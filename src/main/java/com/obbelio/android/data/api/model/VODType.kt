/*
 * Lists the four VODType values, with no data attached to each.
 */
package com.obbelio.android.data.api.model

enum class VODType {
    FVOD, AVOD, SVOD, TVOD
}
