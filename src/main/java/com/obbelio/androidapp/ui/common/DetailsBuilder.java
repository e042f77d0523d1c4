/*
 * Builds the styled details text for a content item. getMovieDescription joins country, release
 * year and duration into one line, and getMovieInfoFieldsFull adds language and genre rows under
 * bold titles. composeDetails places that block before a synopsis section. Every row is written as
 * HTML through DetailsHtmlCreator, with the dark colour for titles and the gray colour for body
 * text, and is then converted into a Spanned.
 */
package com.obbelio.androidapp.ui.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;

import com.obbelio.android.common.utils.LanguageCodeHelper;
import com.obbelio.android.data.api.model.Genre;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.model.ContentItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DetailsBuilder {

    private static final String SPACE_DELIMITER = " ";
    private static final String LANGS_GENRES_TITLE_DELIMITER = ": ";
    private static final String LANGS_GENRES_DELIMITER = ", ";
    private static final String DATES_DELIMITER = " | ";
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    public static Spanned composeDetails(Context aContext, ContentItem aBaseContentItem) {
        int titleColor = ContextCompat.getColor(aContext, R.color.dark);
        int textColor = ContextCompat.getColor(aContext, R.color.gray);

        // The info block is built with its own creator and converted to a Spanned. appendSpanned
        // then turns it back into HTML so it sits ahead of the synopsis title.
        return new DetailsHtmlCreator(titleColor, textColor)
                .appendSpanned(getMovieInfoFieldsFull(aContext, aBaseContentItem, titleColor, textColor))
                .appendTitle(aContext.getString(R.string.txt_synopsis) + LANGS_GENRES_TITLE_DELIMITER)
                .appendNewLine()
                .appendText(aBaseContentItem.getSynopsis().getDetailed())
                .createSpannable();

    }

    private static String getMovieDescription(ContentItem aContentItem, Context aContext) {

        StringBuilder builder = new StringBuilder();

        // A null or empty country is skipped, so the line may start with the year.
        if (aContentItem.getCountry() != null && aContentItem.getCountry().length() > 0) {
            builder.append(aContentItem.getCountry());
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        // The date is formatted as dd/MM/yyyy and the last slash-separated part is kept, so
        // 25/12/2014 gives "2014".
        String year = getYearFromDate(simpleDateFormat.format(aContentItem.getReleaseDate()));
        if (year != null && year.length() > 0) {
            // The delimiter is added only between parts, so with no country the line is just
            // "2014".
            if (builder.length() > 0) {
                builder.append(DATES_DELIMITER);
            }

            builder.append(year);
        }

        int duration = aContentItem.getDuration();
        if (duration > 0) {
            // Integer division drops the remainder, so a duration of 5430 shows as 90 followed by
            // the unit string.
            builder.append(DATES_DELIMITER)
                    .append(duration / 60)
                    .append(SPACE_DELIMITER)
                    .append(aContext.getString(R.string.n_movie_player__min));
        }

        return builder.toString();
    }

    private static Spanned getMovieInfoFieldsFull(Context aContext, ContentItem aBaseContentItem, int aTitleColor, int aTextColor) {
        DetailsHtmlCreator creator = new DetailsHtmlCreator(aTitleColor, aTextColor);

        String text = getMovieDescription(aBaseContentItem, aContext);
        // The description row is written as bold title-coloured text and is left out when empty.
        if (!TextUtils.isEmpty(text)) {
            creator.appendTitle(text).appendNewLine();
        }

        text = "";
        List<LanguageSet> languageSets = aBaseContentItem.getLanguageSets();
        if (languageSets != null) {
            // Each set adds its audio language name, followed by the subtitle language name in
            // parentheses when there is one. The result looks like audioName(subtitleName),
            // audioName.
            for (LanguageSet languageSet : languageSets) {
                if (!text.isEmpty()) {
                    text += LANGS_GENRES_DELIMITER;
                }
                text += LanguageCodeHelper.getLanguageNameByCode(aContext, languageSet.getAudio());
                if (languageSet.getSubtitle() != null && !languageSet.getSubtitle().isEmpty()) {
                    text += "(" + LanguageCodeHelper.getLanguageNameByCode(aContext, languageSet.getSubtitle()) + ")";
                }
            }

            // A null list skips the row entirely, and an empty list leaves the text empty, which
            // also skips it.
            if (!TextUtils.isEmpty(text)) {
                creator.appendTitle(aContext.getString(R.string.txt_language) + LANGS_GENRES_TITLE_DELIMITER)
                        .appendText(text).appendNewLine();
            }
        }

        text = "";
        List<Genre> genres = aBaseContentItem.getGenres();
        if (genres != null) {
            for (Genre genre : genres) {
                if (!text.isEmpty()) {
                    text += LANGS_GENRES_DELIMITER;
                }
                text += genre.getName();
            }

            // Unlike the language row, this check also treats "--", "-" and "x" as empty, so a
            // single genre with one of those names drops the row.
            if (!isEmpty(text)) {
                creator.appendTitle(aContext.getString(R.string.txt_genre) + LANGS_GENRES_TITLE_DELIMITER)
                        .appendText(text).appendNewLine();
            }
        }

        return creator.createSpannable();
    }

    private static boolean isEmpty(String text) {
        // Counts null, "", "--", "-", and "x" in either case as having no value.
        return TextUtils.isEmpty(text) || "--".equals(text) || text.equalsIgnoreCase("x") || "-".equals(text);
    }

    private static String getYearFromDate(String date) {
        // A null date yields "", which the caller treats as no year.
        if (date == null) {
            return "";
        }
        try {
            String[] dateParts = date.split("\\/");
            return dateParts[dateParts.length - 1];
        } catch (Exception e) {
        }
        // Falls back to the unsplit input when it has no parts to take
        return date;
    }

}
