package com.obbelio.androidapp.ui.common.sections;

/**
 * Screen which handles {@link Section} items
 */
public enum SectionsScreen {

    HOME,

    /**
     * BROWSE labels the see-all button "more"; HOME keeps the default label.
     */
    BROWSE,
}
