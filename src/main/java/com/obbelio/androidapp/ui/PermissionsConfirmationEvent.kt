/*
 * Pairs a list of permission names with whether they were confirmed, which defaults to false.
 */
package com.obbelio.androidapp.ui

class PermissionsConfirmationEvent(
        val permissions: List<String>,
        val confirmed: Boolean = false
)
