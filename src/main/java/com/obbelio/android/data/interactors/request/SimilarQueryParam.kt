/*
 * Origin id for a similar query with a reassignable VOD type list; does not extend
 * BaseFilterRequest.
 */
package com.obbelio.android.data.interactors.request

import com.obbelio.android.data.api.model.VODType

class SimilarQueryParam(val originId: String,
                        var vodTypes: List<VODType>? = null
)
