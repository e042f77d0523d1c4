/*
 * Names the two layouts for genre content, each with a display title and a factory for the card
 * binding strategy that suits it, and fixes list as the phone default and grid as the tablet
 * default.
 */
package com.obbelio.androidapp.ui.genre;

import com.obbelio.androidapp.ui.common.list.cards.AllVideoAssetBindingStrategy;
import com.obbelio.androidapp.ui.common.list.cards.BindingStrategy;
import com.obbelio.androidapp.ui.common.list.cards.SmallArtworkBindingStrategy;

public enum ContentViewType {
	
	LIST("List") {
                @Override
                public BindingStrategy getBindingStrategy() {
                    return new AllVideoAssetBindingStrategy();
                }
            },
	GRID("Grid") {
                @Override
                public BindingStrategy getBindingStrategy() {
                    return new SmallArtworkBindingStrategy();
                }
	};

	/**
	 * Readable name supplied by each constant through the constructor.
	 */
	final public String mViewTypeTitle;

	public static final ContentViewType DEFAULT_PHONE = LIST;
	public static final ContentViewType DEFAULT_TABLET = GRID;

        abstract public BindingStrategy getBindingStrategy();

	ContentViewType(final String aViewTypeTitle) {
		mViewTypeTitle = aViewTypeTitle;
	}

}
