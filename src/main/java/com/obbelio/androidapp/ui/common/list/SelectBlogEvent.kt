/*
 * Immutable event carrying the blog post that was selected.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.BlogPost

data class SelectBlogEvent(val blogPost: BlogPost)
