/*
 * Builds a small HTML fragment from coloured titles, plain text and line breaks, then turns it
 * into a Spanned for display. Each append method returns the builder so calls can be chained, and
 * text accumulates in one StringBuilder until it is read.
 */
package com.obbelio.androidapp.ui.common;

import android.text.Spanned;

import com.obbelio.android.common.utils.StringUtilsKt;

public class DetailsHtmlBuilder {
    private StringBuilder builder = new StringBuilder();
    private int titleColor = 0;
    private int textColor = 0;

    public DetailsHtmlBuilder(int titleColor, int textColor) {
        this.titleColor = titleColor;
        this.textColor = textColor;
    }

    public DetailsHtmlBuilder appendTitle(String title) {
        builder.append("<b>");
        appendColoredText(title, titleColor);
        builder.append("</b>");
        return this;
    }

    public DetailsHtmlBuilder appendText(String title) {
        appendColoredText(title, textColor);
        return this;
    }

    public DetailsHtmlBuilder appendNewLine() {
        builder.append("<br/>");
        return this;
    }

    private void appendColoredText(String text, int color) {
        // The colour is written with Integer.toHexString, so 0xFF336699 becomes "#ff336699", with
        // no zero padding. The text is inserted as given.
        builder.append("<font color=\"#")
                .append(Integer.toHexString(color))
                .append("\">")
                .append(text)
                .append("</font>");
    }

    /**
     * Package-private; outside callers get the styled text through getSpannedDetails.
     */
    String getHtmlDetails() {
        return builder.toString();
    }

    public Spanned getSpannedDetails() {
        return StringUtilsKt.spannedFromHtml(getHtmlDetails());
    }
}
