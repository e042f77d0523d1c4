/*
 * Serializable holder for a nullable section list; ArrayList, unlike List, is itself Serializable.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class ContentVerticals(val sections: ArrayList<Section>?): Serializable
