/*
 * Shared filter fields inherited by the movie, series, video asset and search parameter classes.
 */
package com.obbelio.android.data.interactors.request

import com.obbelio.android.data.api.model.VODType

open class BaseFilterRequest {

    var vodTypes: MutableList<VODType>? = null
    var excludeGenreIds: List<String>? = null

    fun addVODTypes(vararg aVODTypes: VODType) {
        // The first call creates the list; later calls append to it and keep any duplicates.
        if (vodTypes == null) {
            vodTypes = mutableListOf(*aVODTypes)
        } else {
            vodTypes?.addAll(aVODTypes.asList())
        }
    }
}
