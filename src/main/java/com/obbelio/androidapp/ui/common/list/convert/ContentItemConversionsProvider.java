/*
 * Builds the conversions that turn Serie, Movie, Episode and VideoAsset objects into ContentItems,
 * each one delegating to the shared ContentItemCreator. The list is filled once in the
 * constructor, and the same list instance is returned for registering with a Converter.
 */
package com.obbelio.androidapp.ui.common.list.convert;

import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.Episode;
import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.api.model.Serie;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.androidapp.ui.common.list.model.ContentItem;
import com.obbelio.androidapp.ui.common.list.model.ContentItemCreator;

import java.util.ArrayList;
import java.util.List;

public class ContentItemConversionsProvider {

    private final ContentItemCreator mContentItemCreator;
    /**
     * Holds one entry per added class, in the order the constructor adds them.
     */
    private final List<Conversion> sConversions = new ArrayList<>();

    public ContentItemConversionsProvider(ContentItemCreator aContentItemCreator) {
        mContentItemCreator = aContentItemCreator;
        addConversions(Serie.class);
        addConversions(Movie.class);
        addConversions(Episode.class);
        addConversions(VideoAsset.class);
    }

    public List<Conversion> getDefaultConversions() {
        return sConversions;
    }

    /**
     * Each conversion reports the exact class it was added for, which a Converter uses as its
     * lookup key, and it converts by calling the creator's general create.
     */
    private <Convertible extends Content> void addConversions(final Class<Convertible> aConvertibleClass) {
        sConversions.add(new Conversion<Convertible, ContentItem>() {
            @Override
            public Class<Convertible> getClazz() {
                return aConvertibleClass;
            }

            @Override
            public ContentItem convert(Convertible o) {
                return mContentItemCreator.create(o);
            }
        });
    }
}
