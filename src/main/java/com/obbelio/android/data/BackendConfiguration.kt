/*
 * Read-only endpoint addresses and API credentials that a backend implementation supplies.
 */
package com.obbelio.android.data

interface BackendConfiguration {
    val   apiUrl: String
    val   cmsApiUrl: String
    val   tokenApiUrl: String
    val   apiKey: String
    val   apiSecret: String
}
