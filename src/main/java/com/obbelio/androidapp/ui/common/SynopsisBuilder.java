/*
 * Builds the HTML details text for a content item: a headline of country, release year and
 * duration in minutes, then labelled language and genre lines, then the detailed synopsis. Both
 * the header block and the full text are assembled with DetailsHtmlBuilder in the dark title and
 * gray subtitle colours, and the header block's HTML is handed to the outer builder through
 * appendText. The language and genre lines are left out when their joined text comes out empty.
 */
package com.obbelio.androidapp.ui.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.obbelio.android.common.utils.LanguageCodeHelper;
import com.obbelio.android.data.api.model.Genre;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SynopsisBuilder {
    private static final String DATES_DELIMITER = " | ";
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    private static final String LANGS_GENRES_DELIMITER = ", ";
    private static final String LANGS_GENRES_TITLE_DELIMITER = ": ";
    private static final String SPACE_DELIMITER = " ";

    public static String buildHtmlSynopsis(Context aContext, ULContentItem aBaseContentItem){
        int titleClr = ContextCompat.getColor(aContext, R.color.dark);
        int subTitleClr = ContextCompat.getColor(aContext, R.color.gray);

        final DetailsHtmlBuilder detailsHtmlBuilder = new DetailsHtmlBuilder(titleClr, subTitleClr)
                .appendText(getMovieInfoFieldsFull(aContext, aBaseContentItem, titleClr, subTitleClr))
                .appendTitle(aContext.getString(R.string.txt_synopsis)+ ": ").appendNewLine()
                .appendText(aBaseContentItem.getSynopsis() != null ? aBaseContentItem.getSynopsis().getDetailed() : "");

        return detailsHtmlBuilder.getHtmlDetails();
    }

    private static String getMovieDescription(ULContentItem aContentItem, Context aContext){

        StringBuilder description = new StringBuilder();
        if (aContentItem.getCountry() != null && aContentItem.getCountry().length() > 0){
            description.append(aContentItem.getCountry());
        }
        // The date is formatted as day/month/year only so that getYearFromDate can take the part
        // after the last slash; Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        String year = getYearFromDate(dateFormat.format(aContentItem.getReleaseDate()));
        if (year != null && year.length() > 0){
            if (description.length() > 0){
                description.append(DATES_DELIMITER);
            }
            description.append(year);
        }
        final int durationSec = aContentItem.getDuration();
        // Duration is stored in seconds and shown in whole minutes by integer division, e.g. 5430
        // s gives 90, followed by a space and the localized minutes label.
        if (durationSec > 0)
            description.append(DATES_DELIMITER).append(durationSec / 60).append(SPACE_DELIMITER)
                    .append(aContext.getString(R.string.n_movie_player__min));
        return description.toString();
    }

    private static String getMovieInfoFieldsFull(Context aContext, ULContentItem aBaseContentItem, int aTitleClr, int aSubTitleClr){
        final DetailsHtmlBuilder detailsHtmlBuilder = new DetailsHtmlBuilder(aTitleClr, aSubTitleClr);
        String tmpText = getMovieDescription(aBaseContentItem, aContext);
        if (!TextUtils.isEmpty(tmpText)){
            final String descTitle = tmpText;
            detailsHtmlBuilder.appendTitle(descTitle).appendNewLine();
        }
        tmpText = "";

        List<LanguageSet> languageSets = aBaseContentItem.getLanguageSets();
        if(languageSets != null){
            // Each set becomes its audio language name, followed by its subtitle language name in
            // parentheses when a subtitle code is present; sets are joined with ", ", giving for
            // names A, B and C a text like "A(B), C".
            for (LanguageSet languageSet : languageSets){
                if (!tmpText.isEmpty()){
                    tmpText += LANGS_GENRES_DELIMITER;
                }
                tmpText += LanguageCodeHelper.getLanguageNameByCode(aContext, languageSet.getAudio());
                if(languageSet.getSubtitle() != null && !languageSet.getSubtitle().isEmpty()){
                    tmpText += "(" + LanguageCodeHelper.getLanguageNameByCode(aContext, languageSet.getSubtitle())+ ")";
                }
            }

            if(!TextUtils.isEmpty(tmpText)){
                detailsHtmlBuilder.appendTitle(aContext.getString(R.string.txt_language) + LANGS_GENRES_TITLE_DELIMITER)
                        .appendText(tmpText).appendNewLine();
            }
        }
        tmpText = "";

        List<Genre> genres = aBaseContentItem.getGenres();
        if(genres != null){
            for (Genre genre : genres){
                if (!tmpText.isEmpty()){
                    tmpText += LANGS_GENRES_DELIMITER;
                }
                tmpText += genre.getName();
            }
            // Unlike the language line, this check also drops the genre line when the joined names
            // are exactly "--", "-", "x" or "X".
            if(!isEmpty(tmpText)){
                detailsHtmlBuilder.appendTitle(aContext.getString(R.string.txt_genre) + LANGS_GENRES_TITLE_DELIMITER)
                        .appendText(tmpText).appendNewLine();
            }
        }

        return detailsHtmlBuilder.getHtmlDetails();
    }

    /**
     * Treats null, "", and the placeholder strings "--", "-", "x" and "X" as empty.
     */
    private static boolean isEmpty(String str){
        return  TextUtils.isEmpty(str) ||
                "--".equals(str) ||
                str.equalsIgnoreCase("x") ||
                "-".equals(str);
    }

    /**
     * Returns the text after the last "/", e.g. "05/03/2016" gives "2016"; a string without
     * slashes comes back whole, and null gives "".
     */
    private static String getYearFromDate(String dateStr){
        String ret = "";
        if (dateStr != null) {
            try {
                String[] parsedDates = dateStr.split("\\/");
                ret = parsedDates[parsedDates.length-1];
            } catch (Exception e) {
                ret = dateStr;
            }
        }

        return ret;
    }
}
