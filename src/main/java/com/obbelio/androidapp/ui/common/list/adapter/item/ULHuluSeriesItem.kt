/*
 * Wraps a HuluSeries as a list item that reports the HULU_SERIES type on every call.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item

import com.obbelio.android.data.api.model.HuluSeries

class ULHuluSeriesItem(val huluSeries: HuluSeries) : ULItem {

    override fun getItemType(): ULItem.Type
        = ULItem.Type.HULU_SERIES

}
