/*
 * Holds one conversion that turns a BlogPost into a ULBlogPostItemFacade, keyed by
 * BlogPost::class.java through clazz. The list is filled once, in init, when the object is first
 * accessed.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.BlogPost
import com.obbelio.androidapp.ui.common.list.adapter.item.ULBlogPostItem
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULBlogPostItemFacade

internal object BlogPostContentConversionsProvider {

    val conversions: ArrayList<ContentListItemConversion<*, *>>

    init {
        conversions = ArrayList()
        conversions.add(object : ContentListItemConversion<BlogPost, ULBlogPostItem> {

            override val clazz: Class<BlogPost>
                get() = BlogPost::class.java

            // Returning the facade fills the ULBlogPostItem result slot, so the facade must be a
            // subtype of it.
            override fun convert(item: BlogPost): ULBlogPostItemFacade {
                return ULBlogPostItemFacade(item)
            }
        })
    }
}
