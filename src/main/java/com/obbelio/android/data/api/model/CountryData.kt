/*
 * Gson fills these nullable fields from the JSON keys country_code and ip_address.
 */
package com.obbelio.android.data.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CountryData(
        @SerializedName(value = "country_code") val countryCode: String?,
        @SerializedName(value = "ip_address") val ipAddress: String?) : Serializable {

    companion object {
        /**
         * Java callers can read this fallback, code "ww" with no IP address, as a static field.
         */
        @JvmField
        val DEFAULT_COUNTRY = CountryData("ww", null)
    }
}
