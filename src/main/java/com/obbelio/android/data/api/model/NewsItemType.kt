/*
 * Lists news item categories, with Unknown as NewsFeedItem's default.
 */
package com.obbelio.android.data.api.model

enum class NewsItemType {
    Featured,
    Subscription,
    New,
    Blog,
    Recommended,
    Unknown

}
