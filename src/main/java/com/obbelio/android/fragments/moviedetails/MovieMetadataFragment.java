/*
 * Shows a movie's or actor's details as a stack of titled sections inside a scroll view. showData
 * caches its arguments and, once the fragment has a view, hides every section, then builds Section
 * objects that bind and fill the matching views. An actor gets only a biography; other items get
 * info, synopsis, actors and similar-movie sections. On phones each section collapses and expands
 * when its title is tapped, while on tablets sections stay open. Static helpers format country,
 * year, duration and stream languages and hide any label whose value is empty, and lifecycle
 * callbacks redraw from the cached arguments.
 */
package com.obbelio.android.fragments.moviedetails;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.fragments.MovieListHorizontalFragment;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public class MovieMetadataFragment extends Fragment implements IMetaDataFragment {

    /**
     * Last arguments given to showData, kept so the sections can be rebuilt once the view exists
     * or after a configuration change; cashedMovie stays null until the first showData call.
     */
    private MovieDetailsItem cashedMovie = null;
    private boolean cachedIsFullMovie;
    private String cachedShowId;

    /**
     * Kept so RecommendationsSection can scroll to the bottom when it expands.
     */
    private ScrollView scrollView;

    /**
     * Session language the labels were last drawn for; null until the first draw, which forces one
     * redraw.
     */
    private String labelLanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.frg_movie_meta_mbl, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        // Everything starts hidden; only the sections built by showData become visible again.
        hideAll(view);
        return view;
    }

    /**
     * Hides each direct child of sections_container; a Section's constructor or setState is what
     * makes its views visible again.
     */
    protected void hideAll(View view) {
        ViewGroup sectionsContainer = (ViewGroup) view.findViewById(R.id.sections_container);
        for (int i=0; i < sectionsContainer.getChildCount() ;i++) {
            View child = sectionsContainer.getChildAt(i);
            child.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (cashedMovie != null) {
            showData(cashedMovie, cachedIsFullMovie, cachedShowId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Covers a showData call that came before the view existed and so only cached its
        // arguments.
        super.onActivityCreated(savedInstanceState);
        if (cashedMovie != null) {
            showData(cashedMovie, cachedIsFullMovie, cachedShowId);
        }
    }

    public void showLoading() {

    }

    @Override
    public void showData(MovieDetailsItem movieDetailsItem, boolean fullMovie, String showId) {

        // Cached before the view check, so a call made while getView() is null is drawn later by
        // onActivityCreated.
        cashedMovie = movieDetailsItem;
        cachedIsFullMovie = fullMovie;
        cachedShowId = showId;

        final View root = getView();

        if (root != null) {
            hideAll(root);
            loadTranslations();

            List<Section> sections = new ArrayList<Section>();

            // Phones get collapsible sections; on tablets each Section is fixed open with no
            // toggle icon.
            boolean expandableSection = !Device.isTablet();

            if (movieDetailsItem.isActorData()) {

                String title = TranslationManager.getInstance().getTranslationForKey("txt_bio");
                sections.add(new SynopsysSection(root, movieDetailsItem, title, expandableSection));

            } else {

                // On phones the info section is always added; on tablets only when not in
                // landscape. It is expanded at once with setState(true, false).
                if (!Device.isTablet() || (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
                    InfoSection infoSection = new InfoSection(root, movieDetailsItem, fullMovie, expandableSection);
                    sections.add(infoSection);
                    infoSection.setState(true, false);
                }

                String title = TranslationManager.getInstance().getTranslationForKey("txt_synopsis");
                sections.add(new SynopsysSection(root, movieDetailsItem, title, expandableSection));
                sections.add(new ActorsSection(root, movieDetailsItem, expandableSection));

                // Added last, so expanding it scrolls the scroll view to the bottom where the list
                // sits.
                sections.add(new RecommendationsSection(root, movieDetailsItem, showId, expandableSection));

            }
        }
    }

    @Override
    public void showData(MovieDetailsItem movieDetailsItem, MovieListCriteria criteria, String similarId) {
    }

    /**
     * When the Session language differs from labelLanguage, or on the first draw, it records the
     * new language and redraws through showData. Because labelLanguage is updated before the
     * nested call, that call finds the languages equal and does not recurse again; the outer
     * showData then goes on building its own sections.
     */
    private void loadTranslations(){
        if(labelLanguage == null || !labelLanguage.equalsIgnoreCase(Session.getInstance().getLanguage())) {
            labelLanguage = Session.getInstance().getLanguage();

            showData(cashedMovie, cachedIsFullMovie, cachedShowId);
        }
    }

    /**
     * Returns null for actors, for content types other than IvaTrailer and General, and when the
     * chosen placeholder list yields an empty string. Trailers always use trailer streams; General
     * items use movie streams only when fullMovie is true.
     */
    private static String getLanguagesString(MovieDetailsItem movie, boolean fullMovie) {
        String langs = null;

        if (movie.getContentType() == MovieItem.ContentType.IvaActor) {
            //actor itself MUST be without languages
        } else {

            if (movie.getContentType() == MovieItem.ContentType.IvaTrailer)
                langs = getLanguageStringForPlaceHolders(movie.getTrailerPlaceHolders());

            if (movie.getContentType() == MovieItem.ContentType.General) {
                if (fullMovie)
                    langs = getLanguageStringForPlaceHolders(movie.getMoviePlaceHolders());
                else
                    langs = getLanguageStringForPlaceHolders(movie.getTrailerPlaceHolders());
            }

            if (langs != null && langs.length() <= 0) {
                langs = null;
            }
        }

        return langs;
    }

    /**
     * Joins each stream's upper-cased audio language, adding "/" and its subtitle language when it
     * has one. For example, audio "en" with subtitle "de" followed by audio "fr" without subtitles
     * gives "EN/DE, FR", and an empty list gives "".
     */
    private static String getLanguageStringForPlaceHolders(ArrayList<StreamPlaceholder> movieStreams) {
        StringBuilder strBuilser = new StringBuilder();

        boolean firstItem=true;
        for (StreamPlaceholder sp : movieStreams) {
            if (!firstItem)
                strBuilser.append(", ");
            else
                firstItem = false;

            strBuilser.append(sp.getAudioLanguage().toUpperCase());
            if (sp.hasSubtitle()) {
                strBuilser.append("/");
                strBuilser.append(sp.getSubtitleLanguage().toUpperCase());
            }
        }

        return strBuilser.toString();
    }

    /**
     * Keeps the text after the last "/", so "12/05/2010" becomes "2010". A date with no slash is
     * returned whole, and null becomes "".
     */
    private static String getYearFromDate(String date){
        if (date == null) {
            date = "";
        }
        else {
            String[] components;
            try {
                components = date.split("\\/");
                date = components[components.length - 1];
            }
            catch (Exception ex){}
        }
        return date;
    }


    /**
     * Joins the non-empty parts with " | ". For example, country "FR", release date "12/05/2010"
     * and duration 95 give "FR | 2010 | 95 " followed by the txt_min translation. Missing parts
     * are skipped without leaving a stray separator.
     */
    public static String getMovieDescription(MovieDetailsItem movie){
        StringBuilder builder = new StringBuilder();
        if (movie.getCountry() != null && movie.getCountry().length() > 0) {
            builder.append(movie.getCountry());
        }
        String releaseDate = getYearFromDate(movie.getReleaseDate());
        if (releaseDate != null && releaseDate.length() > 0) {
            if (builder.length() > 0)
                builder.append(" | ");
            builder.append(releaseDate);
        }
        if (movie.getDuration() > 0) {

            if (builder.length() > 0)
                builder.append(" | ");

            builder.append(movie.getDuration()).append(" ").append(TranslationManager.getInstance().getTranslationForKey("txt_min"));
        }
        return builder.toString();
    }

    public static void setMovieTitleAndInfo(View root, MovieDetailsItem movie, boolean isHighlight) {

        // The title view is looked up in root, so root must contain md_title_land.
        TextView title = (TextView) root.findViewById(R.id.md_title_land);
        title.setText(movie.getTitle());

        setOrHide(root, 0, "", R.id.md_details, getMovieDescription(movie));

        setMovieInfoFields(root, movie, isHighlight);
    }

    /**
     * isHighlight is passed to getLanguagesString as its fullMovie flag, choosing movie or trailer
     * streams for General items. The details line has no label, so it passes titleId 0.
     */
    public static void setMovieInfoFields(View root, MovieDetailsItem movie, boolean isHighlight) {
        setOrHide(root, 0, "", R.id.md_details, getMovieDescription(movie));
        setOrHide(root, R.id.md_language_title, "txt_language", R.id.md_language_value, getLanguagesString(movie, isHighlight));
        setOrHide(root, R.id.md_genre_title, "txt_genre", R.id.md_genre_value, movie.getGenre());
        setOrHide(root, R.id.md_director_title, "txt_director", R.id.md_director_value, movie.getDirector());
    }

    /**
     * A value that is empty, null or exactly "-" hides both the label and the value view.
     * Otherwise both are shown, and the label reads the translation of titleText followed by ": ".
     * A titleId of 0 means there is no label view to update.
     */
    private static void setOrHide(View root, int titleId, String titleText, int valueId, String value){

        TextView titleView = titleId != 0 ? (TextView) root.findViewById(titleId) : null;

        TextView valueView = (TextView) root.findViewById(valueId);

        if (TextUtils.isEmpty(value) || "-".equals(value)){
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            valueView.setVisibility(View.GONE);
        }
        else{
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(TranslationManager.getInstance().getTranslationForKey(titleText) + ": ");
            }
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(value);
        }
    }

    /**
     * Binds one title/content pair of views. When expandable, tapping the title toggles the
     * content and swaps the title's end icon.
     */
    static class Section implements View.OnClickListener {

        protected TextView title;
        protected View content;

        protected boolean expandable;
        protected boolean expanded;

        /**
         * If the content is still a ViewStub, it is inflated here and content then points at the
         * inflated view. An expandable section starts in whatever state the content's visibility
         * implies; otherwise it is shown open with no icon.
         */
        public Section(View root, int titleId, int contentId, String titleText, boolean expandable) {
            title = (TextView) root.findViewById(titleId);
            title.setText(titleText);
            content = root.findViewById(contentId);
            if (content instanceof ViewStub) {
                content = ((ViewStub)content).inflate();
            }

            this.expandable = expandable;

            if (expandable) {
                setState(content.getVisibility() == View.VISIBLE, false);

                title.setOnClickListener(this);

            } else{
                expanded = true;
                title.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        }

        /**
         * Does nothing for non-expandable sections, which keep their content visible. The icon
         * comes from a theme attribute resolved through Utils.getResourceIdFromReference.
         */
        public void setState(boolean expand, boolean smooth) {

            if (expandable) {

                title.setCompoundDrawablePadding(5);
                int[] attrs;

                if (expand) {
                    attrs = new int[]{R.attr.box_expanded_icon};

                } else {
                    attrs = new int[]{R.attr.box_collapsed_icon};
                }

                title.setCompoundDrawablesWithIntrinsicBounds(0,0,Utils.getResourceIdFromReference(title.getContext(), attrs[0]), 0);

                title.setVisibility(View.VISIBLE);
                content.setVisibility(expand ? View.VISIBLE : View.GONE);

                expanded = expand;
            }
        }

        @Override
        public void onClick(View v) {
            if (expandable) {
                setState(!expanded, true);
            }
        }
    }

    static class SynopsysSection extends Section {

        /**
         * The synopsis section always starts collapsed, or stays open when not expandable.
         */
        public SynopsysSection(View root, MovieDetailsItem item, String title, boolean expandable) {
            super(root, R.id.synopsis_title, R.id.synopsis_content, title, expandable);

            ((TextView)content).setText(item.getSynopsys());
            setState(false, false);
        }
    }

    static class InfoSection extends Section {

        public InfoSection(View root, MovieDetailsItem movie, boolean isFullContent, boolean expandable) {
            super(root, R.id.movie_info_title, R.id.movie_info_content, TranslationManager.getInstance().getTranslationForKey("txt_movie_info"), expandable);

            // Fields are looked up inside the content view, not the whole root, so the info ids
            // must live within movie_info_content.
            setMovieInfoFields(content, movie, isFullContent);
        }
    }

    static class ActorsSection extends Section {

        public ActorsSection(View root, MovieDetailsItem movie, boolean expandable) {
            super(root, R.id.actors_title, R.id.actors_content, TranslationManager.getInstance().getTranslationForKey("txt_actor"), expandable);

            ((TextView)content).setText(movie.getActors());
            // Starts collapsed like the synopsis section.
            setState(false, false);
        }
    }

    /**
     * Not static, because it needs the enclosing fragment's getChildFragmentManager and
     * scrollView.
     */
    class RecommendationsSection extends Section {
        public RecommendationsSection(View root, MovieDetailsItem movie, String showId, boolean expandable) {
            super(root, R.id.recommendations_title, R.id.recommendations_content, TranslationManager.getInstance().getTranslationForKey("txt_similar_movies"), expandable);

            setState(false, false);

            // A non-empty showId takes precedence over the movie's own id as the similarity
            // parameter.
            MovieListHorizontalFragment similarMovieFragment = MovieListHorizontalFragment.newInstance(
            MovieListCriteria.Similar.withParam(TextUtils.isEmpty(showId) ? movie.getId() : showId));

            // commitAllowingStateLoss lets the transaction go through even when showData runs
            // after the fragment's state has been saved.
            getChildFragmentManager().beginTransaction().
            replace(R.id.recommendations_content, similarMovieFragment).
            commitAllowingStateLoss();
        }

        @Override
        public void setState(boolean expand, boolean smooth) {
            super.setState(expand, smooth);
            if (expand) {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollView != null) {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }

                    }
                }, 50);

            }

        }
    }
}
