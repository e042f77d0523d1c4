/*
 * Marker interface with no members; implementing it only adds this type.
 */
package com.obbelio.androidapp.ui.common.list.cards;

public interface FixedSizeViewHolder {

}
