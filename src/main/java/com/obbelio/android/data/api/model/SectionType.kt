/*
 * Lists the three kinds of section a Section can be tagged with.
 */
package com.obbelio.android.data.api.model

enum class SectionType {
    CONTENT_LIST,
    CHANNEL_CONTENT_LIST,
    HULU_CONTENT_LIST}
