/*
 * Links each splash item type to the SplashItem class it converts into.
 */
package com.obbelio.android.data.api.model

enum class SplashItemType(val convertedClass: Class<out SplashItem>) {
    Content(ContentSplashItem::class.java),
    Link(LinkSplashItem::class.java)
}
