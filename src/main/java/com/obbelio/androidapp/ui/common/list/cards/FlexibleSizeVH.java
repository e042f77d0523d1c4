package com.obbelio.androidapp.ui.common.list.cards;

/**
 * Marker interface used for view types that have flexible size.
 */

public interface FlexibleSizeVH {
}
