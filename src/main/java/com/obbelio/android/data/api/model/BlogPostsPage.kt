/*
 * Serializable list of blog posts paired with an integer total count.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class BlogPostsPage(
        val items: List<BlogPost>,
        val total: Int
) : Serializable
