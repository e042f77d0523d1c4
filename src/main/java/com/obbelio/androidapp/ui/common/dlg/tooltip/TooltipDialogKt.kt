/*
 * Process-wide guest comment tooltip flag that starts false, exposed as TooltipDialogKt.
 */
@file:JvmName("TooltipDialogKt")

package com.obbelio.androidapp.ui.common.dlg.tooltip

var TOOLTIP_GUEST_COMMENT_SHOWN_THIS_SESSION = false
