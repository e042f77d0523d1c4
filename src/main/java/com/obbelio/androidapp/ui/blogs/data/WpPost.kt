/*
 * Gson model of one post, where the featured_image key maps to image and the other keys match the
 * property names.
 */
package com.obbelio.androidapp.ui.blogs.data

import com.google.gson.annotations.SerializedName
import java.util.Date

data class WpPost(
        val author: WpAuthor,
        val title: String,
        val content: String,
        val excerpt: String,
        @SerializedName("featured_image") val image: String,
        val date: Date
)
