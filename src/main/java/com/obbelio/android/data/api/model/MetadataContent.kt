/*
 * Pairs a Metadata value with the MetadataType naming its kind; data is reassignable.
 */
package com.obbelio.android.data.api.model

import com.obbelio.android.data.api.GsonIgnore

data class MetadataContent(val dataType: MetadataType, @GsonIgnore var data: Metadata)
