/*
 * Captures the measured size and layout margins of a RecyclerView item for reuse. The companion
 * scans the view's children and copies the values from the first FixedSizeVH it finds.
 */
package com.obbelio.androidapp.ui

import android.support.v7.widget.RecyclerView

import com.obbelio.androidapp.ui.common.list.cards.FixedSizeVH

/**
 * size holds width then height, and margins holds left, top, right and bottom, in that order.
 */
class FixedItemStyle(val size: IntArray, val margins: IntArray) {
    companion object {
        @JvmStatic
        fun getFromRecyclerChildren(recyclerView: RecyclerView): FixedItemStyle?{
            //0 - width
            //1 - height
            var result: FixedItemStyle? = null

            // Only currently attached children are visited, so the result stays null when the list
            // is empty or no child's holder is a FixedSizeVH.
            for (i in 0..recyclerView.childCount-1) {
                val child = recyclerView.getChildAt(i)
                val vh = recyclerView.getChildViewHolder(child)
                if(vh is FixedSizeVH)
                {
                    val rlp = vh.itemView.layoutParams as RecyclerView.LayoutParams
                    result = FixedItemStyle(
                            intArrayOf(vh.itemView.measuredWidth,
                                    vh.itemView.measuredHeight),
                            intArrayOf(rlp.leftMargin,
                                    rlp.topMargin,
                                    rlp.rightMargin,
                                    rlp.bottomMargin))
                    break
                }
            }
            return result
        }
    }


}
