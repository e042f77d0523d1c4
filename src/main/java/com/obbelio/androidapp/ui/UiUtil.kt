/*
 * Sets up and queries Android views: it picks a RecyclerView layout from device type and
 * orientation, reads the first fully visible list position, moves progress and error views as an
 * AppBarLayout expands or collapses, and hit-tests screen points against views. The methods keep
 * no state. setupRecycleView relies on isTablet and isLandscapeMode, and findViewAtPosition
 * recurses through nested groups. Methods taking an Activity do nothing, or return -1, once it is
 * finishing.
 */
package com.obbelio.androidapp.ui

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.obbelio.androidapp.Device

object UiUtil
{
    fun setupRecycleView(activity: Activity, recyclerView: RecyclerView?, mode: RecyclerMode)
    {

        if (!activity.isFinishing && recyclerView != null)
        {
            if (isTablet(activity))
            {
                // Tablets get a grid whose column count follows orientation, so with
                // TWO_THREE_COLUMNS a landscape tablet gets 3 columns and a portrait one 2.
                // Despite its name, landColumns holds whichever count applies.
                val landColumns = if (isLandscapeMode(activity.resources)) mode.landColumns else mode.portColumns
                val layoutManager = GridLayoutManager(activity, landColumns)

                recyclerView.layoutManager = layoutManager
            }
            else
            {
                // Phones get a single-column list whatever the mode.
                recyclerView.layoutManager = LinearLayoutManager(activity)
            }
        }
    }

    fun getFirstVisibleRecyclerViewPosition(activity: Activity, recyclerView: RecyclerView?): Int
    {

        if (!activity.isFinishing && recyclerView != null)
        {
            val layoutManager = recyclerView.layoutManager

            // GridLayoutManager extends LinearLayoutManager, so grids from setupRecycleView pass
            // this check. Any other manager yields -1, as does a list with no completely visible
            // item.
            if (layoutManager is LinearLayoutManager)
            {
                return layoutManager.findFirstCompletelyVisibleItemPosition()
            }
        }
        return -1
    }

    // Moves progress and error just above the middle of the space under a fully expanded app bar,
    // and back to the centre of their parent once it is fully collapsed. Offsets in between change
    // nothing. Both views' layout params must be FrameLayout.LayoutParams or the cast throws. When
    // a fragment is passed, updates are skipped while it is not added.
    fun setupAppbarOffsetListeners(activity: Activity?, appbarLayout: AppBarLayout?, progress: ProgressBar?, error: TextView?, fragment: Fragment? = null)
    {

        if (activity?.isFinishing == false)
        {
            val progressLp = progress?.layoutParams as FrameLayout.LayoutParams?
            val errorLp = error?.layoutParams as FrameLayout.LayoutParams?

            appbarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener
            {

                override fun onOffsetChanged(appbarLayout: AppBarLayout, offset: Int)
                {

                    if (fragment == null || fragment.isAdded)
                    {
                        if (offset == 0)
                        {
                            // Expanded app bar: place the views in the middle of the area below it
                            val middleBellowAppbar = (activity.window.decorView.height - appbarLayout.measuredHeight) / 2
                            // The margin subtracts the view's full height, so its bottom edge
                            // lands on the middle line. With a 1920 px decor view, a 560 px app
                            // bar and an 80 px error view, the middle is 680 and the top margin
                            // 600.
                            val errorTopMargin = middleBellowAppbar - (error?.measuredHeight ?: 0)
                            val progressTopMargin = middleBellowAppbar - (progress?.measuredHeight ?: 0)

                            // The change is posted to the current thread's looper and applied 30
                            // ms later. Reassigning the mutated params makes the view lay out
                            // again.
                            Handler().postDelayed({
                                                      errorLp?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                                      errorLp?.setMargins(0, errorTopMargin, 0, 0)
                                                      error?.layoutParams = errorLp

                                                      progressLp?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                                      progressLp?.setMargins(0, progressTopMargin, 0, 0)
                                                      progress?.layoutParams = progressLp
                                                  }, 30)

                        }
                        else if (Math.abs(offset) >= appbarLayout.totalScrollRange)
                        {

                            Handler().postDelayed({
                                                      errorLp?.gravity = Gravity.CENTER
                                                      errorLp?.setMargins(0, 0, 0, 0)
                                                      error?.layoutParams = errorLp

                                                      progressLp?.gravity = Gravity.CENTER
                                                      progressLp?.setMargins(0, 0, 0, 0)
                                                      progress?.layoutParams = progressLp
                                                  }, 30)
                        }
                    }
                }
            })
        }
    }

    // True if either Device check reports a tablet.
    fun isTablet(activity: Activity): Boolean = Device.isTablet(activity.applicationContext) || Device.isKindleFire()

    fun isLandscapeMode(resources: Resources): Boolean
    {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun inViewBounds(v: View, x: Int, y: Int): Boolean
    {
        // The drawing rect is in the view's own coordinates, so it is shifted by the view's
        // on-screen position, and x and y must be screen coordinates. An unscrolled 50x50 view at
        // screen (100, 200) contains (120, 230) but not (160, 230).
        val outRect = Rect()
        val location = IntArray(2)

        v.getDrawingRect(outRect)
        v.getLocationOnScreen(location)

        outRect.offset(location[0], location[1])

        return outRect.contains(x, y)
    }

    // Walks children in index order and returns the first leaf whose on-screen rectangle holds the
    // point. A nested group is searched recursively, and its result is returned only if shown. The
    // group itself is never returned, and a direct leaf child is matched on bounds alone. Returns
    // null if nothing matches.
    fun findViewAtPosition(viewGroup: ViewGroup, x: Int, y: Int): View?
    {
        for (index in 0..viewGroup.childCount - 1)
        {
            val child = viewGroup.getChildAt(index)

            if (child is ViewGroup)
            {
                val foundView = findViewAtPosition(child, x, y)

                if (foundView != null && foundView.isShown)
                {
                    return foundView
                }
                else
                {
                    continue
                }
            }

            val location = IntArray(2)
            child.getLocationOnScreen(location)
            val rect = Rect(location[0], location[1], location[0] + child.width, location[1] + child.height)
            if (rect.contains(x, y))
            {
                return child
            }
        }
        return null
    }

    // Column counts per orientation, used by setupRecycleView only on tablets.
    enum class RecyclerMode(val portColumns: Int, val landColumns: Int)
    {
        TWO_THREE_COLUMNS(portColumns = 2, landColumns = 3),
        ONE_TWO_COLUMNS(portColumns = 1, landColumns = 2)
    }

    const val PLAYER_COMMENTS_MODE = "player_comments_mode"
    const val PLAYER_COMMENTS_ENABLED = "player_comments_enabled"
    const val PLAYER_REACTIONS_MODE = "player_reactions_mode"
}
