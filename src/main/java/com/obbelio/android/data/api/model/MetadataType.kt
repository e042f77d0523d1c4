/*
 * Maps each metadata kind to the Metadata subclass that represents it, exposed as clazz, with
 * Unknown falling back to the base Metadata type.
 */
package com.obbelio.android.data.api.model

enum class MetadataType(val clazz: Class<out Metadata>) {
    Serie(com.obbelio.android.data.api.model.Serie::class.java),
    Movie(com.obbelio.android.data.api.model.Movie::class.java),
    Episode(com.obbelio.android.data.api.model.Episode::class.java),
    /**
     * Channel uses ChannelMetadata rather than a same-named class.
     */
    Channel(ChannelMetadata::class.java),
    BlogPost(com.obbelio.android.data.api.model.BlogPost::class.java),
    Unknown(Metadata::class.java),
}
