package com.obbelio.androidapp.ui.common.list

/**
 * Has no fields or members; an instance carries only its type.
 */
class DismissPopupEvent
