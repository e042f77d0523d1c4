/*
 * Wraps one loaded section result for the sections list. It exposes the section's title and data
 * and turns its content into list items through a set of conversions. It also orders items by the
 * section's index, so the sorted adapter shows rows in section order.
 */
package com.obbelio.androidapp.ui.common.sections;

import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.HuluSeries;
import com.obbelio.android.data.api.model.Section;
import com.obbelio.android.data.interactors.results.SectionResult;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.list.ContentList;
import com.obbelio.androidapp.ui.common.list.HuluConversionsProvider;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;

/**
 * Vertical section item class. Realization depends on the {@link Content} it wraps.
 */
public abstract class SectionItem<T> implements Comparable<SectionItem> {

    protected final SectionResult<T> mSectionResult;

    /**
     * Private, so only the two nested kinds below can extend this class.
     */
    private SectionItem(SectionResult<T> aSectionResult) {
        mSectionResult = aSectionResult;
    }

    public String getTitle() {
        // A result without a section gets an empty title instead of null.
        return mSectionResult.getSection() != null ? mSectionResult.getSection().getTitle() : "";
    }

    public Section getSection() {
        return mSectionResult.getSection();
    }

    private int getOrder() {
        // Results without a section get order -1 and so sort before sections with a non-negative
        // index.
        return mSectionResult.getSection() != null ? mSectionResult.getSection().getSectionIndex() : -1;
    }

    @Override
    public int compareTo(SectionItem aSectionItem) {
        // Example: orders 2 and 5 give -1, equal orders give 0, and 5 against 2 gives 1.
        return this.getOrder() < aSectionItem.getOrder() ? -1 : (this.getOrder() == aSectionItem.getOrder() ? 0 : 1);
    }

    public static class HuluVerticalsItem extends SectionItem<HuluSeries> {

        HuluVerticalsItem(SectionResult<HuluSeries> aSectionResult) {
            super(aSectionResult);
        }

        public ContentList<HuluSeries, ULItem> getItems() {
            // Each call builds a new ContentList from the section content with the Hulu
            // conversions.
            return new ContentList<>(mSectionResult.getSectionContent(), HuluConversionsProvider.INSTANCE.getConversions());
        }
    }

    public static class ContentVerticalsItem extends SectionItem<Content> {

        final ContentItemConversionsProvider contentItemConversionsProvider;

        ContentVerticalsItem(SectionResult<Content> aSectionResult, ContentItemConversionsProvider aContentItemConversionsProvider) {
            super(aSectionResult);
            this.contentItemConversionsProvider = aContentItemConversionsProvider;
        }

        public ContentList<Content, ULItem> getItems() {
            // Unlike the Hulu kind, the conversions come from the provider the presenter passes
            // in.
            return new ContentList<>(mSectionResult.getSectionContent(), contentItemConversionsProvider.getConversions());
        }
    }

}
