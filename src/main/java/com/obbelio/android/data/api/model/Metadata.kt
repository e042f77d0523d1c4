package com.obbelio.android.data.api.model

/**
 * Empty interface for object metadata
 */
interface Metadata
