/*
 * Holds one blog post with its optional nested category; Java-serializing a post also serializes
 * that category and its publishing date.
 */
package com.obbelio.android.data.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class BlogPost(val id: Int,
                    val publishingDate: Date,
                    val url: String,
                    val title: String,
                    val excerpt: String?,
                    val content: String?,
                    val imageUrl: String?,
                    val authorName: String?,
                    val authorAvatarUrl: String?,
                    @SerializedName("Category") val category: BlogCategory?) : Metadata, Serializable
