/*
 * Channel kinds; ChannelMetadata stores its type as a String, not this enum.
 */
package com.obbelio.android.data.api.model

enum class ChannelType {
    Branded, Curated, Hosted
}
