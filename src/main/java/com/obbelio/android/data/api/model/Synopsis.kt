/*
 * Holds one synopsis record whose short and detailed texts may each be null.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class Synopsis(var Id: String,
                    var Title: String,
                    var Language: String,
                    var Short : String?,
                    var Detailed : String?) : Serializable {
}
