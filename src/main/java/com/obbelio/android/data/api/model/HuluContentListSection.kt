/*
 * Subclasses Section with no members or overrides of its own.
 */
package com.obbelio.android.data.api.model

class HuluContentListSection : Section()
