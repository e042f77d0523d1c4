/*
 * Splash item holding an artwork URL and a target url; its type getter always returns
 * SplashItemType.Link.
 */
package com.obbelio.android.data.api.model

class LinkSplashItem(
    val artworkUrl: String,
    val url: String
) : SplashItem {
    override val type: SplashItemType
        get() = SplashItemType.Link
}
