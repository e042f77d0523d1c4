/*
 * Wraps a HuluEpisode as a list item whose type is always HULU_EPISODE.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item

import com.obbelio.android.data.api.model.HuluEpisode

class ULHuluEpisodeItem(val huluEpisode: HuluEpisode) : ULItem {
    override fun getItemType(): ULItem.Type
        = ULItem.Type.HULU_EPISODE
}
