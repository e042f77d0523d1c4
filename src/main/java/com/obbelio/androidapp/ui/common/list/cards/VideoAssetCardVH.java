/*
 * Renders a content item as a full video card with a title, a subtitle of country, year and movie
 * length, an HTML-styled info block, portrait artwork and a history percentage. The two static
 * builders, prepareSubtitleText and prepareInfo, take plain values and touch no holder state, so
 * they work without a card. bind needs mItem to be set first and feeds both builders. Clicks on
 * the root or on the more icon arrive through the binding class, and unBind frees the artwork
 * bitmap.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obbelio.android.common.utils.ArtworkUrlCreator;
import com.obbelio.android.common.utils.LanguageCodeHelper;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.Genre;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.Synopsis;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.DetailsHtmlBuilder;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class VideoAssetCardVH<I extends ULContentItem> extends BaseContentVH<I> implements FixedSizeVH {

    public static final String COLON_WITH_SPACE_DELIMITER = ": ";
    public static final String COMMA_WITH_SPACE_DELIMITER = ", ";
    public static final String SPACED_PIPE_DELIMITER = " | ";
    public static final String SPACE_DELIMITER = " ";

    @BindView(R.id.video_asset_list_item__title_tv)
    TextView mTitleTv;

    @BindView(R.id.video_asset_list_item__subtitle_tv)
    TextView mSubTitleTv;

    @BindView(R.id.video_asset_list_item__artwork_img)
    ImageView mArtworkIv;

    @BindView(R.id.video_asset_list_item__info_tv)
    TextView mInfoTv;

    @BindView(R.id.video_asset_list_item__history_percent)
    TextView mHistoryPercentTv;

    public VideoAssetCardVH(ViewGroup aParent) {
        this(aParent, R.layout.card_view_video_asset);
    }

    /**
     * Lets a subclass inflate another layout, which must still hold every id the binding looks up,
     * or construction fails.
     */
    public VideoAssetCardVH(ViewGroup aParent, int video_asset_list_item) {
        super(aParent, video_asset_list_item);
    }

    @Override
    public void bind() {

        // Unlike the artwork card, this bind does not null-check mItem, so it must only run after
        // an item has been set.
        mTitleTv.setText(mItem.getTitle());
        mSubTitleTv.setText(prepareSubtitleText(itemView.getResources(), mItem.getContentType(), mItem.getCountry(), mItem.getReleaseDate(), mItem.getDuration()));
        mInfoTv.setText(prepareInfo(itemView.getContext(), mItem.getDirectors(), mItem.getActors(), mItem.getSynopsis(), mItem.getLanguageSets(), mItem.getGenres()));
        loadArtwork(mArtworkIv, mItem.getOriginId(), ArtworkUrlCreator.Size.PORTRAIT_282x399);
        setHistoryPercentage(mHistoryPercentTv, ArtworkUrlCreator.Size.PORTRAIT_282x399, mItem.getContentType(), mItem.getHistoryPercentages());
    }

    /**
     * Builds text of the form country | year | length. For example, country "Peru", a 2015 release
     * date and a Movie duration of 7290 give "Peru | 2015 | 121 " followed by the min string
     * resource, since 7290 / 60 truncates to 121.
     */
    public static String prepareSubtitleText(Resources aResources,
                                             ContentType aContentType,
                                             String aCountry,
                                             Date aReleaseDate,
                                             Integer aDuration) {
        StringBuilder subtitle = new StringBuilder();

        // A null or empty country drops the leading segment, so the text starts with the year.
        if (!TextUtils.isEmpty(aCountry)) subtitle.append(aCountry).append(" | ");

        // The year is read in the default time zone, and aReleaseDate must be non-null because
        // Calendar.setTime dereferences it.
        Calendar cal = Calendar.getInstance();
        cal.setTime(aReleaseDate);
        int year = cal.get(Calendar.YEAR);

        subtitle.append(year);

        // The length appears only for movies with a positive duration, so other content types show
        // only country and year.
        if (aContentType == ContentType.Movie && aDuration != null && aDuration > 0) {
            subtitle.append(" | ").append((aDuration / 60)).append(" ").append(aResources.getString(R.string.n_movie_player__min));
        }

        return subtitle.toString();
    }

    /**
     * Builds the info block in a fixed order: languages, first genre, directors, cast, then the
     * detailed synopsis. Each section is a title ending in ": " followed by its text, and any
     * section whose input is null or empty is skipped.
     */
    public static Spanned prepareInfo(Context aContext,
                                      String aDirectors,
                                      String aActors,
                                      Synopsis aSynopsis,
                                      List<LanguageSet> aLanguageSets,
                                      List<Genre> aGenres) {

        DetailsHtmlBuilder htmlBuilder = new DetailsHtmlBuilder(ContextCompat.getColor(aContext, R.color.dark), ContextCompat.getColor(aContext, R.color.gray));


        // Language sets become one comma-separated line in which each audio language name is
        // followed by its subtitle language name in parentheses, when there is one. For example,
        // sets (a, b) and (c, none) give "A(B), C", where A, B and C are the names
        // LanguageCodeHelper returns.
        if (aLanguageSets != null && !aLanguageSets.isEmpty()) {
            String languages = "";
            htmlBuilder
                    .appendTitle(aContext.getResources().getString(R.string.n_movie_player__languages_available_title) + COLON_WITH_SPACE_DELIMITER);
            final Iterator<LanguageSet> languageSetsIterator = aLanguageSets.iterator();
            while (languageSetsIterator.hasNext()) {
                LanguageSet languageSet = languageSetsIterator.next();
                languages += LanguageCodeHelper.getLanguageNameByCode(aContext, languageSet.getAudio());
                if (languageSet.getSubtitle() != null && !languageSet.getSubtitle().isEmpty()) {
                    languages += "(" + LanguageCodeHelper.getLanguageNameByCode(aContext, languageSet.getSubtitle()) + ")";
                }
                // Checking hasNext after taking the element keeps a trailing comma off the last
                // entry.
                if (languageSetsIterator.hasNext()) {
                    languages += COMMA_WITH_SPACE_DELIMITER;
                }
            }

            htmlBuilder.appendText(languages);
        }

        // Only the first genre is shown, and only if its name is non-empty.
        if (aGenres != null && !aGenres.isEmpty() && !TextUtils.isEmpty(aGenres.get(0).getName())) {
            // A new line is added before every later section, even when the languages section was
            // skipped.
            htmlBuilder.appendNewLine();
            htmlBuilder.appendTitle(aContext.getResources().getString(R.string.n_movie_player__genre_title) + COLON_WITH_SPACE_DELIMITER)
                    .appendText(aGenres.get(0).getName());
        }

        if (!TextUtils.isEmpty(aDirectors)) {
            htmlBuilder.appendNewLine();
            htmlBuilder.appendTitle(aContext.getResources().getString(R.string.n_movie_player__director_title) + COLON_WITH_SPACE_DELIMITER)
                    .appendText(aDirectors);
        }

        if (!TextUtils.isEmpty(aActors)) {
            htmlBuilder.appendNewLine();
            htmlBuilder.appendTitle(aContext.getResources().getString(R.string.n_movie_player__cast_title) + COLON_WITH_SPACE_DELIMITER)
                    .appendText(aActors);
        }

        if (aSynopsis != null && !TextUtils.isEmpty(aSynopsis.getDetailed())) {
            htmlBuilder.appendNewLine();
            htmlBuilder.appendTitle(aContext.getResources().getString(R.string.txt_synopsis) + COLON_WITH_SPACE_DELIMITER)
                    .appendText(aSynopsis.getDetailed());
        }

        return htmlBuilder.getSpannedDetails();
    }

    /**
     * A tap on the more icon opens the card menu rather than selecting the content.
     */
    @OnClick(R.id.video_asset_list_item__more_iv)
    void onDetailsClick(final View aDetailsView) {
        showCardMenu();
    }

    @OnClick(R.id.video_asset_list_item__root_layout)
    public void onRootClick(){
        selectContent();
    }

    /**
     * Recycles the artwork's drawing-cache bitmap and clears the image, so a reused card does not
     * show the previous item's artwork.
     */
    @Override
    public void unBind() {
        super.unBind();
        if (mArtworkIv.getDrawingCache() != null) {
            mArtworkIv.getDrawingCache().recycle();
        }
        mArtworkIv.setImageDrawable(null);
    }
}
