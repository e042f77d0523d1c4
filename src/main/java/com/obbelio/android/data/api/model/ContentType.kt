/*
 * Content kinds used by Content, list sections and splash items.
 */
package com.obbelio.android.data.api.model

enum class ContentType {
    Movie, Serie, Episode, VideoAssets
}
