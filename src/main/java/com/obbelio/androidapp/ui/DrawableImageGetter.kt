/*
 * Supplies drawables for Html rendering by treating each image source string as the name of a
 * drawable resource.
 */
package com.obbelio.androidapp.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.support.v4.content.ContextCompat
import android.text.Html

open class DrawableImageGetter(private val context: Context) : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable {

        val drawable = ContextCompat.getDrawable(
                context,
                context.resources.getIdentifier(
                        source,
                        "drawable",
                        context.packageName))

        drawable!!
        val d = LevelListDrawable()
        d.addLevel(0, 0, drawable)
        d.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return d
    }
}
