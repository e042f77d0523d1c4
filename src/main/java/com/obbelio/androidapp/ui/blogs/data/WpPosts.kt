/*
 * Gson model of one page of posts, where the found key maps to total.
 */
package com.obbelio.androidapp.ui.blogs.data

import com.google.gson.annotations.SerializedName

data class WpPosts(
        val posts: List<WpPost>,
        @SerializedName("found") val total: Int
)
