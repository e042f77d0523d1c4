/*
 * Base for read-once resource delegates: init stores a static Context, res resolves its Resources
 * lazily on first use, and value caches what a subclass reads.
 */
package com.obbelio.android.common.utils

import android.content.Context
import android.content.res.Resources

/**
 * Abstract delegate for simple values read from Android Application resources.
 */
abstract class ResDelegate<T> (val id: Int) {
    /**
     * Null means not loaded yet; subclasses fill it on first read.
     */
    var value: T? = null

    protected val res: Resources by lazy {
        if (context == null)
            throw IllegalStateException("Context was not initialized. Call ResDelegate.init(context) before using it")

        context!!.resources
    }

    companion object {
        internal var context: Context? = null

        fun init(context: Context) {
            this.context = context
        }
    }
}
