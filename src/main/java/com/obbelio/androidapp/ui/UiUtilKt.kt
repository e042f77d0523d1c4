/*
 * Holds standalone view helpers. fastBlur returns a blurred copy of a bitmap using the
 * RenderScript intrinsic blur. disableTabAtPosition turns off one tab of a TabLayout by reaching
 * the tab views through the first child that getTabViewGroup supplies.
 */
@file:JvmName("UiUtilKt")

package com.obbelio.androidapp.ui

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup

/**
 * The intrinsic blur accepts radii above 0 up to 25. fastBlur passes its radius through unchecked.
 */
val MAX_BLUR_RADIUS = 25

fun fastBlur(context: Context, source: Bitmap, radius: Int): Bitmap?
{
    var retBitmap: Bitmap? = null
    var rsContext: RenderScript? = null

    try
    {
        // The source bitmap is left untouched. A null config throws here, and the function then
        // returns null. Any later failure is caught, and the copy is returned in whatever state it
        // reached.
        retBitmap = source.copy(source.config!!, true)

        val rs = RenderScript.create(context)
        rsContext = rs

        retBitmap.let {
            val input = Allocation.createFromBitmap(rs, source, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
            val output = Allocation.createTyped(rs, input.type)
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

            script.setRadius(radius.toFloat())
            script.setInput(input)
            script.forEach(output)

            output.copyTo(retBitmap)

            script.destroy()
            output.destroy()
            input.destroy()
        }
    }
    catch(e: Exception)
    {
    }
    catch(t: Throwable)
    {
    }
    finally
    {
        // The RenderScript context is released on every path, including failures.
        rsContext?.destroy()
    }

    return retBitmap
}

fun disableTabAtPosition(tl: TabLayout?, pos: Int)
{
    val tabViewGroup = getTabViewGroup(tl)

    // An out-of-range position or a missing tab strip leaves the tabs unchanged.
    if(tabViewGroup != null && tabViewGroup.childCount > pos)
    {
        val tab = tabViewGroup.getChildAt(pos)

        if(tab != null)
        {
            tab.isEnabled = false
        }
    }
}

private fun getTabViewGroup(tl: TabLayout?): ViewGroup?
{
    if(tl != null && tl.childCount > 0)
    {
        val child = tl.getChildAt(0)
        return if(child != null && child is ViewGroup) child else null
    }
    return null
}
