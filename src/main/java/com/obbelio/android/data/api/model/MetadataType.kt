package com.obbelio.android.data.api.model

/**
 * Each constant names the Metadata subclass for its type; Unknown falls back to the Metadata base
 * type.
 */
enum class MetadataType(val clazz: Class<out Metadata>) {
    Serie(Serie::class.java),
    Movie(Movie::class.java),
    Episode(Episode::class.java),
    Channel(ChannelMetadata::class.java),
    BlogPost(BlogPost::class.java),
    Unknown(Metadata::class.java),
}
