/*
 * Names the ordering modes that can be chosen for sorting.
 */
package com.obbelio.android.data.api.model

enum class SortOrder {
    PlatformDefined,
    RandomDaily,
    LatestAdditions,
    MostViewed,
    Slots,
    Alphabetical,
    ReverseAlphabetical
}
