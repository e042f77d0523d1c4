/*
 * Picks video bitrates for playback. getAvailableBitrates maps quality codes to enum values and
 * trims them to one choice per tier. getDefaultBitrate selects a starting bitrate from a list
 * depending on connection speed, and isHdAvailable checks for 720p. All methods are stateless and
 * exposed to Java as statics.
 */
package com.obbelio.androidapp.ui.player

import com.obbelio.android.data.api.model.VideoBitrate
import com.obbelio.android.data.api.model.VideoBitrate.*

object VideoBitrateChooser {

    @JvmStatic
    fun getDefaultBitrate(
        isConnectedFast: Boolean,
        bitrates: List<VideoBitrate>
    ): VideoBitrate {
        // An empty list yields Adaptive. Fast connections prefer 480p, then 576p, then Adaptive,
        // while slow ones prefer Adaptive, then 360p, 432p, 240p and 288p. If none match, the
        // first element wins, so a fast connection with [720p, 360p] gives 720p.
        return if (bitrates.isNotEmpty()) {
            if (isConnectedFast) {
                when {
                    bitrates.contains(Bitrate_480p) -> Bitrate_480p
                    bitrates.contains(Bitrate_576p) -> Bitrate_576p
                    bitrates.contains(Bitrate_Adaptive) -> Bitrate_Adaptive
                    else -> bitrates[0]
                }
            } else {
                when {
                    bitrates.contains(Bitrate_Adaptive) -> Bitrate_Adaptive
                    bitrates.contains(Bitrate_360p) -> Bitrate_360p
                    bitrates.contains(Bitrate_432p) -> Bitrate_432p
                    bitrates.contains(Bitrate_240p) -> Bitrate_240p
                    bitrates.contains(Bitrate_288p) -> Bitrate_288p
                    else -> bitrates[0]
                }
            }
        } else {
           Bitrate_Adaptive
        }
    }

    @JvmStatic
    fun getAvailableBitrates(
        qualities: List<String>
    ): List<VideoBitrate> {
        // This iterates the enum values, so the result follows declaration order and a code
        // repeated in qualities adds nothing. Codes with no matching enum value are dropped.
        return VideoBitrate.values().filterTo(ArrayList()) {
            qualities.contains(it.code)
        }.run { filterBitrates(this) }
    }

    // Keeps 720p plus one bitrate per quality tier, stopping at the first missing tier;
    // adaptive is appended last when available
    @JvmStatic
    fun filterBitrates(
        bitrates: List<VideoBitrate>
    ): List<VideoBitrate> {
        // Example: [480p, 240p, Adaptive] has no 360p or 432p, so the result is [480p, Adaptive]
        // and 240p is dropped. When both 480p and 576p exist, only 480p is kept. An empty input
        // gives an empty list, and Adaptive is added at most once on any path.
        val filteredBitrates = ArrayList<VideoBitrate>()
        if (bitrates.contains(Bitrate_720p)) {
            filteredBitrates.add(Bitrate_720p)
        }
        when {
            bitrates.contains(Bitrate_480p) -> {
                filteredBitrates.add(Bitrate_480p)
            }
            bitrates.contains(Bitrate_576p) -> {
                filteredBitrates.add(Bitrate_576p)
            }
            else -> {
                if (bitrates.contains(Bitrate_Adaptive)) {
                    filteredBitrates.add(Bitrate_Adaptive)
                }
                return filteredBitrates
            }
        }
        when {
            bitrates.contains(Bitrate_360p) -> {
                filteredBitrates.add(Bitrate_360p)
            }
            bitrates.contains(Bitrate_432p) -> {
                filteredBitrates.add(Bitrate_432p)
            }
            else -> {
                if (bitrates.contains(Bitrate_Adaptive)) {
                    filteredBitrates.add(Bitrate_Adaptive)
                }
                return filteredBitrates
            }
        }
        when {
            bitrates.contains(Bitrate_240p) -> {
                filteredBitrates.add(Bitrate_240p)
            }
            bitrates.contains(Bitrate_288p) -> {
                filteredBitrates.add(Bitrate_288p)
            }
            else -> {
                if (bitrates.contains(Bitrate_Adaptive)) {
                    filteredBitrates.add(Bitrate_Adaptive)
                }
                return filteredBitrates
            }
        }
        if (bitrates.contains(Bitrate_Adaptive)) {
            filteredBitrates.add(Bitrate_Adaptive)
        }
        return filteredBitrates
    }

    @JvmStatic
    fun isHdAvailable(bitrates: List<VideoBitrate>): Boolean {
        // filterBitrates keeps 720p whenever it is present, so this gives the same answer on a
        // filtered or an unfiltered list.
        return bitrates.contains(Bitrate_720p)
    }
}
