/*
 * Marks a ContentItem as a movie and adds no members of its own.
 */
package com.obbelio.androidapp.ui.common.list.model;

public interface MovieContentItem extends ContentItem {
}
