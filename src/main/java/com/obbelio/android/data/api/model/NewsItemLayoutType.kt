/*
 * Lists news item layouts, with Unknown as NewsFeedItem's default.
 */
package com.obbelio.android.data.api.model

enum class NewsItemLayoutType {
    Default,
    Detailed,
    Unknown
}
