/*
 * Error code string constant that Java code reaches through the AdPlayerEventKt class.
 */
@file:JvmName("AdPlayerEventKt")

package com.obbelio.androidapp.ui.player.controller.local.ads

const val ALL_REQUESTS_FAILED_ERROR_CODE = "88888"
