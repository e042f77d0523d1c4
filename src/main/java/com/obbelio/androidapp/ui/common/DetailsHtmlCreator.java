/*
 * Accumulates an HTML string of bold coloured titles, coloured body text, line breaks and earlier
 * Spanned content, then converts it into a Spanned in one step. Each append returns this, so calls
 * can be chained. The builder only grows, and createSpannable does not clear it.
 */
package com.obbelio.androidapp.ui.common;

import android.text.Html;
import android.text.Spanned;

/**
 * Usage
 *
 * <pre>
 *     new DetailsHtmlCreator(aTitleColor, aTextColor)
 *              .appendTitle(text)
 *              .appendText(text)
 *              .appendSpanned(aSpannableString)//use this if you need link
 *              .appendNewLine()
 *              .createSpannable();
 * </pre>
 */

public class DetailsHtmlCreator {

    private StringBuilder builder = new StringBuilder();
    private int titleColor = 0;
    private int textColor  = 0;

    public DetailsHtmlCreator(int aTitleColor, int aTextColor) {
        titleColor = aTitleColor;
        textColor = aTextColor;
    }

    public DetailsHtmlCreator appendTitle(String aTitle) {
        builder.append("<b>");
        appendColoredText(aTitle, titleColor);
        builder.append("</b>");

        return this;
    }

    public DetailsHtmlCreator appendText(String aTitle) {
        appendColoredText(aTitle, textColor);

        return this;
    }

    public DetailsHtmlCreator appendNewLine() {
        builder.append("<br/>");

        return this;
    }

    private void appendColoredText(String aText, int aColor) {
        // The colour is written with Integer.toHexString, so the alpha is included: opaque
        // 0xFF333333 becomes "ff333333". A colour with zero alpha loses its leading zero digits,
        // so 0x00123456 becomes "123456".
        builder.append("<font color=\"#")
                .append(Integer.toHexString(aColor))
                .append("\">")
                .append(aText)
                .append("</font>");

    }

    public Spanned createSpannable() {
        return Html.fromHtml(builder.toString());
    }

    public DetailsHtmlCreator appendSpanned(Spanned aSpanned) {

        builder.append(Html.toHtml(aSpanned));

        return this;
    }

}
