/*
 * Shows one video asset as a list card. bind fills the title, a subtitle line, a styled details
 * block, the artwork and a history percentage from the current item. A tap on the card goes to
 * selectContent, while the more button opens a popup menu offering synopsis, share and a
 * watch-later toggle. The popup is kept in a field so that unBind and a DismissPopupEvent from the
 * Otto bus can close it. Each menu action closes the popup before acting.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.obbelio.android.common.utils.ArtworkUrlCreator;
import com.obbelio.android.common.utils.EventBus;
import com.obbelio.android.common.utils.LanguageCodeHelper;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.DetailsBuilder;
import com.obbelio.androidapp.ui.common.DetailsHtmlCreator;
import com.obbelio.androidapp.ui.common.list.DismissPopupEvent;
import com.obbelio.androidapp.ui.common.list.SynopsisClickEvent;
import com.obbelio.androidapp.ui.common.list.model.ContentItem;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Card holder that is generic over the content item type; the item comes from the inherited mItem
 * field.
 */
public class VideoAssetCardViewHolder<I extends ContentItem> extends BaseContentViewHolder<I> implements FixedSizeViewHolder {
    public final static String COMMA_WITH_SPACE_DELIMITER = ", ";
    public static final String COLON_WITH_SPACE_DELIMITER = ": ";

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

    /**
     * Holds the most recently shown popup; it is null until the more button is first tapped and is
     * replaced on each later tap.
     */
    private PopupWindow mDetailedPopup;

    /**
     * Uses the default video asset card layout; the second constructor lets a caller supply
     * another layout, which must still contain every id the binder requires.
     */
    public VideoAssetCardViewHolder(ViewGroup aParent) {
        this(aParent, R.layout.card_view_video_asset);
    }

    public VideoAssetCardViewHolder(ViewGroup aParent, int aResourceId) {
        super(aParent, aResourceId);
    }

    @Override
    public void bind() {
        Resources resources = itemView.getResources();
        mTitleTv.setText(mItem.getTitle());

        // The subtitle reads country, year and, for movies, the duration in minutes, joined by
        // spaced pipes; for example, country X, release year 2010 and duration 5400 give "X | 2010
        // | 90 " followed by the minutes label.
        StringBuilder subtitle = new StringBuilder();
        if (!TextUtils.isEmpty(mItem.getCountry())) {
            subtitle.append(mItem.getCountry()).append(SPACED_PIPE_DELIMITER);
        }
        // The release date must be non-null here, as Calendar.setTime dereferences it; only its
        // year is shown.
        Calendar cal = Calendar.getInstance();
        cal.setTime(mItem.getReleaseDate());
        int year = cal.get(Calendar.YEAR);
        subtitle.append(year);

        // Duration is divided by 60 with integer division, so 119 shows as 1 and values under 60
        // show as 0; zero or negative durations and non-movie types skip this part.
        if (mItem.getContentType() == ContentType.Movie && mItem.getDuration() > 0) {
            subtitle.append(SPACED_PIPE_DELIMITER).append(mItem.getDuration() / 60).append(SPACE_DELIMITER)
                    .append(resources.getString(R.string.n_movie_player__min));
        }
        mSubTitleTv.setText(subtitle.toString());

        int titleColor = ContextCompat.getColor(itemView.getContext(), R.color.dark);
        int textColor = ContextCompat.getColor(itemView.getContext(), R.color.gray);
        DetailsHtmlCreator htmlCreator = new DetailsHtmlCreator(titleColor, textColor);
        // Each language set adds its audio language name, with the subtitle language name in
        // parentheses when present, and a comma only between entries, giving for two sets "A,
        // B(C)".
        if (mItem.getLanguageSets() != null && !mItem.getLanguageSets().isEmpty()) {
            htmlCreator.appendTitle(resources.getString(R.string.n_movie_player__languages_available_title) + COLON_WITH_SPACE_DELIMITER);
            List<LanguageSet> languageSets = mItem.getLanguageSets();
            Iterator<LanguageSet> languageSetsIterator = languageSets.iterator();
            String languages = "";
            while(languageSetsIterator.hasNext()) {
                LanguageSet languageSet = languageSetsIterator.next();
                languages += LanguageCodeHelper.getLanguageNameByCode(itemView.getContext(), languageSet.getAudio());
                if(languageSet.getSubtitle() != null && !languageSet.getSubtitle().isEmpty()) {
                    languages += "(" + LanguageCodeHelper.getLanguageNameByCode(itemView.getContext(), languageSet.getSubtitle()) + ")";
                }
                if(languageSetsIterator.hasNext())
                    languages += COMMA_WITH_SPACE_DELIMITER;
            }
            htmlCreator.appendText(languages);
        }
        // Only the first genre is shown, and the genre line is skipped when that first name is
        // empty.
        if (mItem.getGenres() != null && !mItem.getGenres().isEmpty()
                && !TextUtils.isEmpty(mItem.getGenres().get(0).getName())) {
            // Every section after the languages starts with appendNewLine, so when no languages
            // are present the block begins with a newline.
            htmlCreator.appendNewLine();
            htmlCreator.appendTitle(resources.getString(R.string.n_movie_player__genre_title) + COLON_WITH_SPACE_DELIMITER)
                    .appendText(mItem.getGenres().get(0).getName());
        }
        if (!TextUtils.isEmpty(mItem.getDirectors())) {
            htmlCreator.appendNewLine();
            htmlCreator.appendTitle(resources.getString(R.string.n_movie_player__director_title) + COLON_WITH_SPACE_DELIMITER)
                    .appendText(mItem.getDirectors());
        }
        if (!TextUtils.isEmpty(mItem.getActors())) {
            htmlCreator.appendNewLine();
            htmlCreator.appendTitle(resources.getString(R.string.n_movie_player__cast_title) + COLON_WITH_SPACE_DELIMITER)
                    .appendText(mItem.getActors());
        }

        if (mItem.getSynopsis() != null && !TextUtils.isEmpty(mItem.getSynopsis().getDetailed())) {
            htmlCreator.appendNewLine();
            htmlCreator.appendTitle(resources.getString(R.string.txt_synopsis) + COLON_WITH_SPACE_DELIMITER)
                    .appendText(mItem.getSynopsis().getDetailed());
        }
        mInfoTv.setText(htmlCreator.createSpannable());

        // One size constant is passed to both the artwork load and the history percentage helper.
        ArtworkUrlCreator.Size artworkSize = ArtworkUrlCreator.Size.PORTRAIT_282x399;
        loadArtwork(mArtworkIv, mItem.getOriginId(), artworkSize);

        setHistoryPercentage(mHistoryPercentTv, artworkSize, mItem);
    }

    @OnClick(R.id.video_asset_list_item__more_iv)
    void onDetailsClick(View aDetailsView) {
        showDetailedMenu(aDetailsView);
    }

    /**
     * Builds a new popup on every call; the menu listeners read mDetailedPopup when clicked, so
     * they close whichever popup is current at that moment.
     */
    private void showDetailedMenu(View aDotsView) {
        View layout = View.inflate(aDotsView.getContext(), R.layout.popup_window_content_more_btn, null);

        ButterKnife.findById(layout, R.id.popup_window_video_asset_synopsis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDetailedPopup.dismiss();
                showSynopsis();
            }
        });

        ButterKnife.findById(layout, R.id.popup_window_video_asset_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDetailedPopup.dismiss();
                share();
            }
        });

        // The watch-later label reflects the state when the menu opens, while the click toggles
        // the state read at click time.
        TextView watchLaterTv = ButterKnife.findById(layout, R.id.popup_window_video_asset_watch_later);
        if (mItem.isInWatchLater()) {
            watchLaterTv.setText(itemView.getResources().getString(R.string.txt_added_watch_later));
        } else {
            watchLaterTv.setText(itemView.getResources().getString(R.string.txt_watch_later));
        }
        watchLaterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDetailedPopup.dismiss();
                watchLater(!mItem.isInWatchLater());
            }
        });

        mDetailedPopup = new PopupWindow(aDotsView.getContext());
        mDetailedPopup.setContentView(layout);
        // Set content width and height
        mDetailedPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mDetailedPopup.setHeight(itemView.getResources().getDimensionPixelSize(R.dimen.popup_window_height));
        // Closes the popup window when touch outside of it - when looses focus
        mDetailedPopup.setOutsideTouchable(true);
        mDetailedPopup.setFocusable(true);
        // An outside-touchable popup needs a background to be dismissed by outside touches on
        // older platform versions, so an empty ColorDrawable is supplied.
        mDetailedPopup.setBackgroundDrawable(new ColorDrawable());

        // setElevation exists only from API 21, so older devices show the popup without elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDetailedPopup.setElevation(5.0f);
        }

        mDetailedPopup.showAsDropDown(aDotsView);
    }

    @OnClick(R.id.video_asset_list_item__root_layout)
    public void onRootClick() {
        selectContent();
    }

    /**
     * Posts a SynopsisClickEvent carrying the item's id, title, content type name, genres and
     * composed details; items without a synopsis only log an error.
     */
    private void showSynopsis() {
        if (mItem.getSynopsis() != null) {
            EventBus.post(new SynopsisClickEvent(mItem.getOriginId(), mItem.getTitle(), mItem.getContentType().name(),
            true, mItem.getGenres(), DetailsBuilder.composeDetails(itemView.getContext(), mItem)));
        } else {
            Timber.e("Items does not have Synopsis");
        }
    }

    @Override
    public void unBind() {
        super.unBind();
        // Recycles the artwork's drawing-cache bitmap and clears the image before the holder is
        // reused, and closes any open popup so it does not stay on screen after the card's binding
        // ends.
        if (mArtworkIv.getDrawingCache() != null) {
            mArtworkIv.getDrawingCache().recycle();
        }
        mArtworkIv.setImageDrawable(null);
        if (mDetailedPopup != null) {
            mDetailedPopup.dismiss();
        }
    }

    /**
     * Otto calls this for each posted DismissPopupEvent while the instance is registered with the
     * bus; if no popup has been shown it does nothing.
     */
    @Subscribe
    public void dismissPopup(DismissPopupEvent aEvent) {
        if (mDetailedPopup != null) {
            mDetailedPopup.dismiss();
        }
    }
}
