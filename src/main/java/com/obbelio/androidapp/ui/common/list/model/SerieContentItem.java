/*
 * A ContentItem for a serie that adds only whether the serie is finished.
 */
package com.obbelio.androidapp.ui.common.list.model;

public interface SerieContentItem extends ContentItem {

    boolean isFinished();
}
