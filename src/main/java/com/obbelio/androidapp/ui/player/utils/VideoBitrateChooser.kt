/*
 * Chooses video bitrates from server quality codes. getAvailableBitrates maps the codes to
 * VideoBitrate values and passes them to filterBitrates, which keeps at most one bitrate per
 * quality tier. getDefaultBitrate picks a starting bitrate from such a list based on connection
 * speed, and isHdAvailable reports whether 720p is offered.
 */
package com.obbelio.androidapp.ui.player.utils

import com.obbelio.android.data.api.model.VideoBitrate

object VideoBitrateChooser {

    @JvmStatic
    fun getDefaultBitrate(isConnectedFast: Boolean, bitrates: List<VideoBitrate>): VideoBitrate {
        //falls back to adaptive if the list is empty
        return if (bitrates.isNotEmpty()) {
            // A fast connection prefers 480p, then 576p, then adaptive. Otherwise adaptive comes
            // first, then the lower resolutions. If none of the named values is present, the first
            // element is returned: fast with [720p, 360p] gives 720p.
            if (isConnectedFast) {
                if (bitrates.contains(VideoBitrate.Bitrate_480p)) {
                    VideoBitrate.Bitrate_480p
                } else if (bitrates.contains(VideoBitrate.Bitrate_576p)) {
                    VideoBitrate.Bitrate_576p
                } else if (bitrates.contains(VideoBitrate.Bitrate_Adaptive)) {
                    VideoBitrate.Bitrate_Adaptive
                } else {
                    bitrates[0]
                }
            } else {
                if (bitrates.contains(VideoBitrate.Bitrate_Adaptive)) {
                    VideoBitrate.Bitrate_Adaptive
                } else if (bitrates.contains(VideoBitrate.Bitrate_360p)) {
                    VideoBitrate.Bitrate_360p
                } else if (bitrates.contains(VideoBitrate.Bitrate_432p)) {
                    VideoBitrate.Bitrate_432p
                } else if (bitrates.contains(VideoBitrate.Bitrate_240p)) {
                    VideoBitrate.Bitrate_240p
                } else if (bitrates.contains(VideoBitrate.Bitrate_288p)) {
                    VideoBitrate.Bitrate_288p
                } else {
                    bitrates[0]
                }
            }
        } else {
            VideoBitrate.Bitrate_Adaptive
        }
    }

    @JvmStatic
    fun getAvailableBitrates(qualities: List<String>): List<VideoBitrate> {
        // Iterating the enum rather than the codes puts the result in the enum's declared order,
        // drops codes with no matching value, and yields each value at most once.
        val allBitrates = VideoBitrate.values().asList()
        val availableBitrates = ArrayList<VideoBitrate>()

        allBitrates.filterTo(availableBitrates) { bitrate ->
            qualities.contains(bitrate.code)
        }

        return filterBitrates(availableBitrates)
    }

    @JvmStatic
    fun filterBitrates(bitrates: List<VideoBitrate>): List<VideoBitrate> {
        val filteredBitrates = ArrayList<VideoBitrate>()

        // Builds the list top-down: 720p if present, then one of 480p/576p, one of 360p/432p and
        // one of 240p/288p, with the first of each pair winning. Adaptive goes last.
        if (bitrates.contains(VideoBitrate.Bitrate_720p)) {
            filteredBitrates.add(VideoBitrate.Bitrate_720p)
        }

        if (bitrates.contains(VideoBitrate.Bitrate_480p)) {
            filteredBitrates.add(VideoBitrate.Bitrate_480p)
        } else if (bitrates.contains(VideoBitrate.Bitrate_576p)) {
            filteredBitrates.add(VideoBitrate.Bitrate_576p)
        } else {
            // When a tier has neither option, lower tiers are skipped and only adaptive, if
            // present, is appended. For example, [720p, 360p, Adaptive] gives [720p, Adaptive]
            // because 480p and 576p are both missing.
            if (bitrates.contains(VideoBitrate.Bitrate_Adaptive)) {
                filteredBitrates.add(VideoBitrate.Bitrate_Adaptive)
            }
            return filteredBitrates
        }

        if (bitrates.contains(VideoBitrate.Bitrate_360p)) {
            filteredBitrates.add(VideoBitrate.Bitrate_360p)
        } else if (bitrates.contains(VideoBitrate.Bitrate_432p)) {
            filteredBitrates.add(VideoBitrate.Bitrate_432p)
        } else {
            if (bitrates.contains(VideoBitrate.Bitrate_Adaptive)) {
                filteredBitrates.add(VideoBitrate.Bitrate_Adaptive)
            }
            return filteredBitrates
        }

        if (bitrates.contains(VideoBitrate.Bitrate_240p)) {
            filteredBitrates.add(VideoBitrate.Bitrate_240p)
        } else if (bitrates.contains(VideoBitrate.Bitrate_288p)) {
            filteredBitrates.add(VideoBitrate.Bitrate_288p)
        } else {
            if (bitrates.contains(VideoBitrate.Bitrate_Adaptive)) {
                filteredBitrates.add(VideoBitrate.Bitrate_Adaptive)
            }
            return filteredBitrates
        }

        if (bitrates.contains(VideoBitrate.Bitrate_Adaptive)) {
            filteredBitrates.add(VideoBitrate.Bitrate_Adaptive)
        }

        return filteredBitrates
    }

    @JvmStatic
    fun isHdAvailable(bitrates: List<VideoBitrate>): Boolean {
        return bitrates.contains(VideoBitrate.Bitrate_720p)
    }
}
