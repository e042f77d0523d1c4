/*
 * Wraps a selected BlogPost so it can be passed around as a plain event object.
 */
package com.obbelio.androidapp.ui

import com.obbelio.android.data.api.model.BlogPost

class BlogPostSelectEvent (val blogPost: BlogPost)
