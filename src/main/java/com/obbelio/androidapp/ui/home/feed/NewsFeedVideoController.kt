/*
 * Chooses which visible feed item plays video. It measures a central reference view and each
 * visible video-containing view holder in screen coordinates, then scores each holder by how much
 * of the reference rectangle it covers. videoPlayingRect caches the reference rectangle across
 * calls, and videoContainingVh tracks the playing holder so it can be stopped when another one
 * wins.
 */
package com.obbelio.androidapp.ui.home.feed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.obbelio.androidapp.Device

import java.util.HashMap
import java.util.TreeMap

import timber.log.Timber

class NewsFeedVideoController {

    /**
     * Cached reference rectangle; it is measured again only while it is null or its left edge is
     * at or below zero.
     */
    var videoPlayingRect: Rect? = null
    var videoContainingVh: BaseNewsFeedItemViewHolder.NewsFeedVideoContainingVH<*>? = null
    var isFragmentForeground = false
    /**
     * When true, the best holder starts playing even if its overlap is below the 4 percent
     * threshold.
     */
    var startAnyPossible = false

    /**
     * @return true when a central video item was found among the visible positions
     */
    fun findCentralItem(firstVisiblePos: Int,
                        lastVisiblePos: Int,
                        recyclerView: RecyclerView,
                        centralView: View): Boolean {
        Timber.d("findCentralItem: $firstVisiblePos <> $lastVisiblePos")
        // A background fragment returns here before any video is started or stopped.
        if (!isFragmentForeground) return false

        if (videoPlayingRect != null) {
            if (videoPlayingRect!!.left <= 0) videoPlayingRect = getLocationRect(centralView)
        } else videoPlayingRect = getLocationRect(centralView)
        Timber.d("findCentralItem: $videoPlayingRect")

        // A zero left edge is taken as an unusable measurement, so playback stops and no item is
        // reported.
        if (videoPlayingRect == null || videoPlayingRect!!.left == 0) {
            videoContainingVh?.stopVideo()
            videoContainingVh = null
            return false
        }

        val vhRectMap = HashMap<BaseNewsFeedItemViewHolder.NewsFeedVideoContainingVH<*>, Rect>()
        // Only holders bound at these layout positions are measured, and holders of other types
        // are skipped.
        for (pos in firstVisiblePos..lastVisiblePos) {
            val vh = recyclerView.findViewHolderForLayoutPosition(pos)
            if (vh is BaseNewsFeedItemViewHolder.NewsFeedVideoContainingVH<*>) {
                vh.itemView.run {
                    vhRectMap[vh] = getLocationRect(this)
                }
            }
        }
        Timber.d("$vhRectMap")

        /**rect percentage overlap with video rect -> viewHolders*/
        var centralVh: BaseNewsFeedItemViewHolder.NewsFeedVideoContainingVH<*>? = null
        var centralVhOverlap = 0
        // Percentages are taken against width * height. For (100,200,500,600) that is 160000, so a
        // 160000 px overlap rounds to 100.
        val maxOverlap = videoPlayingRect!!.width() * videoPlayingRect!!.height()
        if (vhRectMap.size == 1) {
            vhRectMap.entries.first().run {
                centralVh = key
                centralVhOverlap = Math.round(getVhOverlap(value) * 100.0 / maxOverlap).toInt()
            }
        } else if (vhRectMap.size > 1) {
            val vhOverlapMap = TreeMap<Int,
                    BaseNewsFeedItemViewHolder.NewsFeedVideoContainingVH<*>>()
            vhRectMap.forEach { viewHolder, rect ->
                val vhOverlap = Math.round(getVhOverlap(rect) * 100.0 / maxOverlap).toInt()
                // Keys are rounded percentages, so holders with equal scores collide and only the
                // first one the HashMap yields is kept.
                if (!vhOverlapMap.containsKey(vhOverlap)) vhOverlapMap.put(vhOverlap, viewHolder)
            }
            Timber.d("$vhOverlapMap")
            //more is the better
            vhOverlapMap.lastEntry().run {
                centralVh = value
                centralVhOverlap = key!!
            }
        }

        if (centralVh != null) {
            // Scores are rounded whole percentages, so a score of 4 needs at least 3.5 percent of
            // the reference area.
            if (startAnyPossible || centralVhOverlap >= 4) {
                if (videoContainingVh != centralVh) videoContainingVh?.stopVideo()
                videoContainingVh = centralVh
                videoContainingVh?.startVideo()
            } else {
                videoContainingVh?.stopVideo()
                videoContainingVh = null
                // Below the threshold, both the tracked holder and the candidate are stopped, yet
                // true is still returned.
                centralVh!!.stopVideo()
            }
            return true
        } else {
            videoContainingVh?.stopVideo()
            videoContainingVh = null
            return false
        }
    }

    /**
     * Returns the shared area in pixels: the horizontal overlap times the vertical overlap, each
     * clamped at zero. Disjoint rectangles give 0, and so does having no cached reference
     * rectangle.
     */
    private fun getVhOverlap(viewRect: Rect): Int {
        return videoPlayingRect?.run {
            val rectXOverlap = Math.max(0,
                    Math.min(right, viewRect.right) - Math.max(left, viewRect.left))
            (if (top > viewRect.top) {
                Math.max(0, Math.min(viewRect.bottom, bottom) - Math.max(viewRect.top, top))
            } else {
                Math.max(0, Math.min(bottom, viewRect.bottom) - Math.max(top, viewRect.top))
            }) * rectXOverlap
        } ?: 0
    }

    private fun getLocationRect(view: View): Rect {
        val displayMetrics = Device.getDisplayMetrics(view.context)
        val viewScreenLocation = IntArray(2)
        view.getLocationOnScreen(viewScreenLocation)
        // Negative coordinates wrap by adding the display size, so x = -50 on a 1080 px display
        // becomes 1030.
        val left = if (viewScreenLocation[0] < 0)
            displayMetrics.widthPixels + viewScreenLocation[0]
        else
            viewScreenLocation[0]
        val top = if (viewScreenLocation[1] < 0)
            displayMetrics.heightPixels + viewScreenLocation[1]
        else
            viewScreenLocation[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return Rect(left, top, right, bottom)
    }

    fun stopCurrentVideo() {
        Timber.d("stopCurrentVideo")
        videoContainingVh?.stopVideo()
        videoContainingVh = null
    }
}
