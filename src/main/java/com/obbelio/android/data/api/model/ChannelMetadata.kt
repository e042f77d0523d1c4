/*
 * Serializable channel reference that Content carries in its mutable channel property.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class ChannelMetadata(val name: String, val id: Int, val type: String) : Metadata, Serializable
