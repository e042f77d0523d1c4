package com.obbelio.android.data.auth

/**
 * DeviceInfo and RefreshToken may be null; sent as the issue body.
 */
data class TokenRequest(val ApplicationInfo: ApplicationInfo,
                        val DeviceInfo: DeviceInfo?,
                        var RefreshToken: String?)
