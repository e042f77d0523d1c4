/*
 * Adapts a BlogPost to ULBlogPostItem by reading each display field from the wrapped post on every
 * access. Nothing is stored besides the post itself, and the reported type is always BLOG_POST.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item.facade

import com.obbelio.android.data.api.model.BlogPost
import com.obbelio.androidapp.ui.common.list.adapter.item.ULBlogPostItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem

class ULBlogPostItemFacade(private val blogPost: BlogPost) : ULBlogPostItem {

    override val item
        get() = blogPost

    override fun getItemType(): ULItem.Type
        = ULItem.Type.BLOG_POST

    override val title
        get() = blogPost.title

    /**
     * The details text is the post's full content field.
     */
    override val details
        get() = blogPost.content

    /**
     * Only the category's name is exposed, and a post with no category yields null.
     */
    override val category
        get() = blogPost.category?.name

    override val imageUrl
        get() = blogPost.imageUrl

    override val avatarImageUrl
        get() = blogPost.authorAvatarUrl

    override val authorName
        get() = blogPost.authorName

    override val datePosted
        get() = blogPost.publishingDate
}
