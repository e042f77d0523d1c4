package com.obbelio.androidapp.ui

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

// Ignores all touch input, so pages can only be changed from code
open class ViewPagerWithoutSliding : ViewPager
{
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Returning false from both methods lets touches reach the child views but never swipes pages.
    override fun onTouchEvent(event: MotionEvent): Boolean
    {
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean
    {
        return false
    }
}
