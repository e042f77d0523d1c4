/*
 * Field-less signal; no two instances are equal, since comparison is by identity.
 */
package com.obbelio.androidapp.ui.common.list

class UpdateUiEvent
