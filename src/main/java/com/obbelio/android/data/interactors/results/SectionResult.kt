package com.obbelio.android.data.interactors.results

import com.obbelio.android.data.api.model.Section

/**
 * Section content data container.
 *
 * @property type the type of data in this container.
 * @property section the meta information about this section.
 * @property sectionContent the section content.
 * @param T the type of data in this container.
 */
data class SectionResult<T>(val type: Class<T>, val section: Section?, val sectionContent: UpdatableContentList<T>?) {
    /**
     * EMPTY_SECTION has no section and no content, so callers must handle both being null.
     */
    companion object {
        /**
         * Exposed as a static field so Java callers can read it without going through Companion.
         */
        @JvmField
        val EMPTY_SECTION = SectionResult<Any>(Any::class.java, null, null)
    }
}
