/*
 * Turns a possibly null channel into a ChannelSelectEvent and posts it on the EventBus.
 */
@file:JvmName("ChannelCardViewHolderKt")

package com.obbelio.androidapp.ui.common.list.cards

import android.text.TextUtils

import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.ui.common.list.ChannelFollowEvent
import com.obbelio.androidapp.ui.common.list.ChannelSelectEvent

fun Channel?.sendChannelSelectEvent() {
   val id: String? = if (this?.id != null) "" + this?.id else ""
   val title: String? = this?.name
   val descriptionShort: String? = this?.descriptionShort
   val descriptionDetailed: String? = this?.descriptionDetailed
   val statistics: Channel.Statistics? = this?.statistics

   // The event is posted only when the channel has an id and statistics. A missing name or
   // description is sent as an empty string, and a null channel posts nothing.
   if (!TextUtils.isEmpty(id) && statistics != null) {
      EventBus.post(
            ChannelSelectEvent(
                  id ?: "",
                  title ?: "",
                  descriptionShort ?: "",
                  descriptionDetailed ?: "",
                  statistics))
   }
}
