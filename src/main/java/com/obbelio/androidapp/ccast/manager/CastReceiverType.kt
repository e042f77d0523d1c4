/*
 * Maps each cast receiver kind to its receiver id and picks one from a stored preference.
 */
package com.obbelio.androidapp.ccast.manager

import com.obbelio.android.common.utils.stringPref
import com.obbelio.android.common.utils.stringRes
import com.obbelio.androidapp.R

enum class CastReceiverType(val id: String) {
    PRODUCTION("C3F57B6D"),
    TEST("4FADC0FA");
    companion object {
        private val prefKey : String? by stringRes(R.string.pref_key_player_cast_receiver_type)
        private val prefValue : String? by stringPref(prefKey ?: "pref_key_player_cast_receiver_type", null)

        /**
         * The preference holds an ordinal as text: an absent value reads as 0, giving PRODUCTION,
         * while "1" selects TEST.
         */
        fun readFromPref(): CastReceiverType {
            val typeId: Int = if (prefValue != null) Integer.parseInt(prefValue) else 0
            return CastReceiverType.values()[typeId]
        }
    }
}
