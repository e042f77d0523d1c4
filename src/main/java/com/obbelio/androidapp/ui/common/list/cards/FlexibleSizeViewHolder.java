/*
 * Marker interface with no members; EmptyCardViewHolder implements it here.
 */
package com.obbelio.androidapp.ui.common.list.cards;

public interface FlexibleSizeViewHolder {

}
