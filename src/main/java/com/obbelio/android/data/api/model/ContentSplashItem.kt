/*
 * Splash entry pointing to one content item; its type is always Content.
 */
package com.obbelio.android.data.api.model

class ContentSplashItem(val assetType: ContentType, val contentId: String, val name: String?) : SplashItem {

    override val type: SplashItemType get() = SplashItemType.Content
}
