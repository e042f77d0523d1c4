/*
 * Shows the details of a movie or actor. It caches the item it is given, renders its metadata as
 * HTML-built coloured text into either a collapsible pair of title and info views or a single
 * expanded pair, and embeds a horizontal list of similar titles as a child fragment. showData and
 * showPartialData store the item, criteria and show id before touching any views. A call that
 * arrives before the view exists is replayed by showCachedInfo from onActivityCreated, and
 * replayed again by loadTranslations when the session language changes. Tapping a title swaps the
 * collapsed and expanded views with cross-fading animators that are built on each click.
 */
package com.obbelio.android.fragments.moviedetails;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.festival.FestivalListHorizontalFragment;
import com.obbelio.android.fragments.MovieListHorizontalFragment;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import java.util.ArrayList;

public class MovieMetadataFragmentV3 extends Fragment implements IMetaDataFragment
{

    /**
     * Language the texts were last rendered in. It is null until the first showData that has a
     * view, and loadTranslations compares it with the session language ignoring case.
     */
    private String labelLanguage;

	/**
	 * Two title/info pairs share one slot. showExpandableInfo shows the collapsed pair and lets
	 * taps swap to the expanded pair. showSimpleInfo shows only the expanded pair, with no
	 * swapping.
	 */
	private TextView titleCollapsed;
	private TextView titleExpanded;
	private TextView infoCollapsed;
	private TextView infoExpanded;
	/**
	 * Last item passed to showData or showPartialData, kept together with the criteria and show id
	 * below. Its runtime type decides which of the two methods showCachedInfo replays.
	 */
	private MovieItem cachedMovie = null;
    private TextView recomendationsTitle;
    private View recomendationsContent;
	private MovieListCriteria cachedCriteria;
	private String cachedShowId;
	/**
	 * Medium system animation duration in milliseconds, read in onCreateView and split into
	 * quarters by createSwitchAnimator.
	 */
	private int animationTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_movie_meta_v3, container, false);
		titleCollapsed = (TextView) v.findViewById(R.id.title_collapsed);
		titleExpanded = (TextView) v.findViewById(R.id.title_expanded);
		infoCollapsed = (TextView) v.findViewById(R.id.info_collapsed);
		infoExpanded = (TextView) v.findViewById(R.id.info_expanded);
        recomendationsTitle = (TextView) v.findViewById(R.id.recommendations_title);
        recomendationsContent = v.findViewById(R.id.recommendations_content);

		// Start with the collapsed pair in place and the recommendations hidden.
		// showRecommendations only loads while its title is not VISIBLE, so hiding it here lets
		// the first call fill the list.
		titleExpanded.setVisibility(View.GONE);
        recomendationsTitle.setVisibility(View.GONE);
        recomendationsContent.setVisibility(View.GONE);

		animationTime =  getResources().getInteger(android.R.integer.config_mediumAnimTime);
		
		// Tablets show up to six lines of the short synopsis before it is expanded.
		if(Device.isTablet())
		    infoCollapsed.setMaxLines(6);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Replays data that arrived before the view was created, because showData and
		// showPartialData only cache when getView() returns null.
		showCachedInfo();
	}
	
	/**
	 * Dispatches on the cached item's type: a MovieDetailsItem gets the full rendering and any
	 * other MovieItem gets the partial one. Does nothing when nothing has been cached yet.
	 */
	private void showCachedInfo()
	{
		if(cachedMovie != null)
		{
			if(cachedMovie instanceof MovieDetailsItem)
			{
				showData((MovieDetailsItem)cachedMovie, cachedCriteria, cachedShowId);
			}
			else
			{
				showPartialData(cachedMovie, cachedCriteria, cachedShowId);
			}
		}
	}
	
	public void showLoading()
	{
		
	}

    @Override
    public void showData(MovieDetailsItem movie, boolean isFullMovie, String showId) {
    }

	@Override
	public void showData(MovieDetailsItem movie, MovieListCriteria criteria, String showId) {
		// Cache first, so the call can be replayed once a view exists or once the language
		// changes.
		cachedMovie = movie;
		cachedCriteria = criteria;
		cachedShowId = showId;
		
		View v = getView();
		
		if(v != null)
		{
			// On the first call, or after a language change, this re-enters showData through
			// showCachedInfo with the same cached arguments. labelLanguage is updated before that,
			// so the nesting stops after one level.
			loadTranslations();
			
			int colorTitle = v.getContext().getResources().getColor(R.color.movie_data_titles);
			int colorSubtitle = v.getContext().getResources().getColor(R.color.movie_data_text);

			// Actor items get only a bio block; all other items get the expandable layout.
			if(movie.isActorData())
			{
				CharSequence synopsys = new DetailsHtmlCreator(colorTitle, colorSubtitle).appendText(movie.getSynopsys()).createSpannable();
				showSimpleInfo(TranslationManager.getInstance().getTranslationForKey("txt_bio"), synopsys);
			}
			else
			{
			    // The full text is the info fields followed by a bold Synopsis title and the
			    // synopsis. The languages come from the movie streams unless the criteria is
			    // Trailers.
			    CharSequence movieData = new DetailsHtmlCreator(colorTitle, colorSubtitle)
                    .appendSpanned(getMovieInfoFieldsFull(movie, !MovieListCriteria.Trailers.equals(criteria), colorTitle, colorSubtitle))
                    .appendTitle(TranslationManager.getInstance().getTranslationForKey("txt_synopsis") + ": ")
                    .appendNewLine()
                    .appendText(movie.getSynopsys())
                    .createSpannable();
			    
                CharSequence synopsys = new DetailsHtmlCreator(colorTitle, colorSubtitle).appendText(movie.getSynopsys()).createSpannable();
                // The collapsed view shows a comma list of genre, country and year over the bare
                // synopsis. The expanded view shows the translated movie-info title over the full
                // text.
                showExpandableInfo(getMovieInfoFieldsSmall(movie), 
                        synopsys,
						TranslationManager.getInstance().getTranslationForKey("txt_movie_info"), 
                        movieData);
			}


            // A non-empty showId takes priority over the item's own id for the similar-titles
            // query. A null or empty showId falls back to movie.getId().
            showRecommendations(TextUtils.isEmpty(showId)?movie.getId():showId, movie.isActorData(), criteria);
		}
		else
		{
			// do nothing, we will get called afterwards with actual view
		}
	}
	
    public void showPartialData(MovieItem movie, MovieListCriteria criteria, String showId)
    {
        cachedMovie = movie;
        cachedCriteria = criteria;
        cachedShowId = showId;
        
        View v = getView();
        if(v != null)
        {
            // Actor items in partial form only show a loading text for the bio and get no
            // recommendations.
            if(!MovieListCriteria.Actors.equals(criteria))
            {
                int colorTitle = v.getContext().getResources().getColor(R.color.movie_data_titles);
                int colorSubtitle = v.getContext().getResources().getColor(R.color.movie_data_text);
    
                // Only the description header and genre are rendered from a partial item, and they
                // go straight into the expanded view with no collapse toggle.
                CharSequence movieData = getMovieInfoFieldsPartial(movie, colorTitle, colorSubtitle);
                
                showSimpleInfo(TranslationManager.getInstance().getTranslationForKey("txt_movie_info"), movieData);

                showRecommendations(TextUtils.isEmpty(showId) ? movie.getId() : showId, false, criteria);
            }
            else
            {
                showSimpleInfo(TranslationManager.getInstance().getTranslationForKey("txt_bio"), 
                                TranslationManager.getInstance().getTranslationForKey("txt_loading"));
            }
        }
    }

    /**
     * Puts the title and info in the expanded pair only, and clears the collapsed pair and both
     * click listeners so a tap cannot swap to empty views. Alpha is reset because an earlier swap
     * animation fades views down to 0.
     */
    public void showSimpleInfo(CharSequence title, CharSequence info)
	{
		setVisibility(View.GONE, titleCollapsed, infoCollapsed);
		setVisibility(View.VISIBLE, titleExpanded, infoExpanded);
		setAlpha(1.0F, titleCollapsed, infoCollapsed, titleExpanded, infoExpanded);
		titleExpanded.setText(title);
		infoExpanded.setText(info);
		titleCollapsed.setText("");
		infoCollapsed.setText("");
		titleCollapsed.setOnClickListener(null);
		titleExpanded.setOnClickListener(null);
	}

	/**
	 * Starts collapsed and gives each title a ClickHandler that swaps to the other pair. The two
	 * handlers mirror each other, so repeated taps toggle back and forth. The expand and collapse
	 * icons are theme attributes resolved against the activity.
	 */
	public void showExpandableInfo(CharSequence titleCollapsed, CharSequence infoCollapsed, CharSequence titleExpanded, CharSequence infoExpanded)
	{
		setVisibility(View.VISIBLE, this.titleCollapsed, this.infoCollapsed);
		setVisibility(View.GONE, this.titleExpanded, this.infoExpanded);
		setAlpha(1, this.titleCollapsed, this.infoCollapsed, this.titleExpanded, this.infoExpanded);
		this.titleCollapsed.setText(titleCollapsed);
		this.infoCollapsed.setText(infoCollapsed);
		this.titleExpanded.setText(titleExpanded);
		this.infoExpanded.setText(infoExpanded);
		this.titleCollapsed.setCompoundDrawablePadding(5);
        this.titleCollapsed.setCompoundDrawablesWithIntrinsicBounds(0, 0, Utils.getResourceIdFromReference(getActivity(), R.attr.box_collapsed_icon), 0);
        this.titleExpanded.setCompoundDrawablePadding(5);
        this.titleExpanded.setCompoundDrawablesWithIntrinsicBounds(0, 0, Utils.getResourceIdFromReference(getActivity(), R.attr.box_expanded_icon), 0);
		this.titleCollapsed.setOnClickListener(new ClickHandler(this.titleExpanded, this.titleCollapsed, this.infoExpanded, this.infoCollapsed));
		this.titleExpanded.setOnClickListener(new ClickHandler(this.titleCollapsed, this.titleExpanded, this.infoCollapsed, this.infoExpanded));
	}

	private void showRecommendations(String id, boolean actor, MovieListCriteria criteria)
	{
        // Loads recommendations only once. After a load the title stays VISIBLE, so later calls,
        // such as replays from showCachedInfo, leave the existing child fragment alone. Actor
        // items never get recommendations.
        if(recomendationsTitle.getVisibility() != View.VISIBLE)
        {
            if(!actor)
            {
            	MovieListCriteria recomendationsCriteria =  MovieListCriteria.Similar.withParam(id);
                recomendationsTitle.setText(recomendationsCriteria.getTranslatedTitle());
                
                boolean isFestival = MovieListCriteria.Festivals.equals(criteria);
                ViewGroup.LayoutParams lp = recomendationsContent.getLayoutParams();
                // Festival lists get a container 155dp tall; other lists get 190dp.
                lp.height = Device.convertDPToPixels(isFestival ? 155 : 190);
                recomendationsContent.setLayoutParams(lp);
                
                // Skips the fragment transaction while the activity is finishing.
                // commitAllowingStateLoss does not throw when state has already been saved, but
                // that commit is then lost on restore.
                if(!getActivity().isFinishing())
                {
	                if(isFestival)
	                {
	                    getChildFragmentManager().beginTransaction()
									            .replace(R.id.recommendations_content, FestivalListHorizontalFragment.newInstance(recomendationsCriteria))
									            .commitAllowingStateLoss();
	                }
	                else
	                {
	                    getChildFragmentManager().beginTransaction()
									            .replace(R.id.recommendations_content, MovieListHorizontalFragment.newInstance(recomendationsCriteria))
									            .commitAllowingStateLoss();
	                    
	                }
                
                
	                // Shown only after a transaction was issued. The finishing branch keeps them
	                // hidden, so a later call can try again.
	                recomendationsTitle.setVisibility(View.VISIBLE);
	                recomendationsContent.setVisibility(View.VISIBLE);
	            }
                else
                {
                	recomendationsTitle.setVisibility(View.GONE);
                    recomendationsContent.setVisibility(View.GONE);
                }
                
            }
        }
	}

	/**
	 * Builds the header from the country, the part of the release date after its last slash, and
	 * the duration, putting " | " only between parts that are present. For example, France,
	 * 12/05/2014 and 95 give France | 2014 | 95 followed by the txt_min text. A duration of 0 or
	 * less is dropped, and an item with none of these parts yields an empty string.
	 */
	public static String getMovieDescription(MovieItem movie)
	{
		StringBuilder info_header = new StringBuilder();
		String country = movie.getCountry();
		if((country != null) && (country.length() > 0))
		{
			info_header.append(movie.getCountry());
		}
		String year = getYearFromDate(movie.getReleaseDate());
		if((year != null) && (year.length() > 0))
		{
			if(info_header.length() > 0)
			{
				info_header.append(" | ");
			}
			info_header.append(year);
		}

		// Add duration to info Header (if any)
		if(movie.getDuration() > 0)
		{
			if(info_header.length() > 0)
			{
				info_header.append(" | ");
			}
			info_header.append(movie.getDuration() + " " + TranslationManager.getInstance().getTranslationForKey("txt_min"));
		}
		
		return info_header.toString();
	}
	
	/**
	 * Re-renders the cached data whenever the session language differs from the one last rendered,
	 * ignoring case.
	 */
	private void loadTranslations()
	{
		if(labelLanguage == null || !labelLanguage.equalsIgnoreCase(Session.getInstance().getLanguage()))
		{
			labelLanguage = Session.getInstance().getLanguage();
			showCachedInfo();
		}
	}   
	
	/**
	 * Lines appear in a fixed order: description header, languages, genre, director and actors,
	 * each skipped when empty. Genre, director and actors also treat the placeholders --, - and x
	 * as empty. isFullMovie picks movie streams over trailer streams for the language line.
	 */
	public static Spanned getMovieInfoFieldsFull(MovieDetailsItem movie, boolean isFullMovie, int colorOne, int colorTwo)
	{
        String s;
        DetailsHtmlCreator creator = new DetailsHtmlCreator(colorOne, colorTwo);
        
        s = getMovieDescription(movie);
        if(!TextUtils.isEmpty(s))
        {
            creator.appendTitle(s)
                   .appendNewLine();
        }
        
        s = getLanguagesString(movie, isFullMovie);
        if(!TextUtils.isEmpty(s))
        {
            creator.appendTitle(TranslationManager.getInstance().getTranslationForKey("txt_language")+ ": ")
                   .appendText(s)
                   .appendNewLine();
        }

        s = movie.getGenre();
        if(!isEmpty(s))
        {
            creator.appendTitle(TranslationManager.getInstance().getTranslationForKey("txt_genre") + ": ")
                   .appendText(s)
                   .appendNewLine();
        }

        s = movie.getDirector();
        if(!isEmpty(s))
        {
            creator.appendTitle(TranslationManager.getInstance().getTranslationForKey("txt_director") + ": ")
                   .appendText(s)
                   .appendNewLine();
        }
        
        s = movie.getActors();
        if(!isEmpty(s))
        {
            creator.appendTitle(TranslationManager.getInstance().getTranslationForKey("txt_actor") + ": ")
                   .appendText(s)
                   .appendNewLine();
        }
        
        return creator.createSpannable();
	}
	
	/**
	 * Treats null, empty, "--", "-" and "x" in either case as having no value.
	 */
	private static boolean isEmpty(String str)
	{
		return (TextUtils.isEmpty(str) || ("--".equals(str)) || ("x".equalsIgnoreCase(str)) || "-".equals(str));
	}
	
	public static Spanned getMovieInfoFieldsPartial(MovieItem movie, int colorOne, int colorTwo)
	{
        String s;
        DetailsHtmlCreator creator = new DetailsHtmlCreator(colorOne, colorTwo);
        
        s = getMovieDescription(movie);
        if(!TextUtils.isEmpty(s))
        {
            creator.appendTitle(s)
                   .appendNewLine();
        }
        
        s = movie.getGenre();
        if(!isEmpty(s))
        {
            creator.appendTitle(TranslationManager.getInstance().getTranslationForKey("txt_genre") + ": ")
                   .appendText(s)
                   .appendNewLine();
        }
        
        return creator.createSpannable();
	}
	
	/**
	 * Joins genre, country and year with ", " and skips the empty ones. For example, genre Drama,
	 * no country and date 01/02/2010 give Drama, 2010.
	 */
	public static String getMovieInfoFieldsSmall(MovieDetailsItem movieDetails)
	{
		//genre - country - timeOfRelease
		// Genre
		String shortinfo_text = "" ;
		StringBuilder info_text = new StringBuilder();
		if(!TextUtils.isEmpty(movieDetails.getGenre()))
		{
			if(info_text.length() > 0)
			{
				info_text.append(", ");
			}
			info_text.append(movieDetails.getGenre());
		}
		// Country
		if(!TextUtils.isEmpty(movieDetails.getCountry()))
		{
			if(info_text.length() > 0)
			{
				info_text.append(", ");
			}
			info_text.append(movieDetails.getCountry());
		}

		// Production Year
		String production_year= getYearFromDate(movieDetails.getReleaseDate());
		if(!TextUtils.isEmpty(production_year))
		{
			if(info_text.length() > 0)
			{
				info_text.append(", ");
			}
			info_text.append(production_year);
		}
		
		shortinfo_text = info_text.toString();
		return shortinfo_text;
	}
	

    /**
     * Fades alpha from 0 to 1 when showing and from 1 to 0 when hiding. A view being shown is made
     * VISIBLE as the fade starts, so it is drawn during it. A view being hidden is removed at the
     * end: INVISIBLE when isCollapsing is true (titles keep their space), GONE otherwise (info
     * texts). A cancel leaves visibility unchanged.
     */
    private Animator createShowHideAnimator(final View target, final boolean isShow, int delay, int duration, final boolean isCollapsing)
    {
        Animator animator = ObjectAnimator.ofFloat(target, "alpha", new float[] {isShow ? 0.0F : 1.0F, isShow ? 1.0F : 0.0F}).setDuration(duration);
        animator.setStartDelay(delay);
        animator.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animator) { if(isShow) target.setVisibility(View.VISIBLE); }
			public void onAnimationRepeat(Animator animator) {}
			public void onAnimationEnd(Animator animator) { if(!isShow) target.setVisibility(isCollapsing ? View.INVISIBLE : View.GONE); }
			public void onAnimationCancel(Animator animator) {}
        });
        return animator;
    }

    private Animator createSwitchAnimator(View viewHide, View viewShow, boolean isCollapsing)
    {
        // With a 400 ms duration the hide runs from 0 to 300 ms and the show from 100 to 400 ms,
        // so the two overlap for 200 ms.
        int duration = animationTime;
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(
        		createShowHideAnimator(viewHide, false, 0, (duration * 3) / 4, isCollapsing), 
        		createShowHideAnimator(viewShow, true, duration / 4, (duration * 3) / 4, isCollapsing));
        return animator;
    }
    
    /**
     * Swaps one title/info pair for the other. The constructor takes the views to show before the
     * views to hide.
     */
    private class ClickHandler implements View.OnClickListener
    {
		private View showTitle;
		private View hideTitle;
		private View showDecr;
		private View hideDecr;
		
		public ClickHandler(View showTitle, View hideTitle, View showDecr, View hideDecr)
		{
			this.showTitle = showTitle;
			this.hideTitle = hideTitle;
			this.showDecr = showDecr;
			this.hideDecr = hideDecr;
		}

        public void onClick(View view)
        {
			// Animators need API 11 (Honeycomb). Older versions switch visibility at once, using
			// the same INVISIBLE/GONE split for titles and info.
			if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT)
	        {
	            AnimatorSet anim = new AnimatorSet();
	            anim.playTogether(new Animator[] { 
	                    createSwitchAnimator(hideTitle, showTitle, true), 
                        createSwitchAnimator(hideDecr, showDecr, false) });
	            anim.start();
	        }
	        else
	        {
	            hideTitle.setVisibility(View.INVISIBLE);
	            showTitle.setVisibility(View.VISIBLE);
	            hideDecr.setVisibility(View.GONE);
	            showDecr.setVisibility(View.VISIBLE);
	        }
        }
    }
    
    /**
     * Builds an HTML string of bold coloured titles and coloured texts, then parses it into a
     * Spanned with Html.fromHtml. Values are inserted into the markup as they are, so any tags
     * inside them are parsed as well.
     */
    public static class DetailsHtmlCreator
    {
        private StringBuilder builder = new StringBuilder();
        private int colorOne = 0;
        private int colorTwo = 0;
        
        public DetailsHtmlCreator(int colorOne, int colorTwo)
        {
            this.colorOne = colorOne;
            this.colorTwo = colorTwo;
        }

        public DetailsHtmlCreator appendTitle(String title)
        {
            builder.append("<b>");
            appendColoredText(title, colorOne);
            builder.append("</b>");
            return this;
        }

        public DetailsHtmlCreator appendText(String title)
        {
            appendColoredText(title, colorTwo);
            return this;
        }
        
        public DetailsHtmlCreator appendNewLine()
        {
            builder.append("<br/>");
            return this;
        }

        private void appendColoredText(String title, int color)
        {
            // The colour is written as Integer.toHexString of its int value, so an opaque
            // 0xFF333333 becomes #ff333333.
            builder.append("<font color=\"#")
                   .append(Integer.toHexString(color))
                   .append("\">")
                   .append(title)
                   .append("</font>");
        }

		public Spanned createSpannable() 
		{
			return Html.fromHtml(builder.toString());
		}

		/**
		 * Converts an already styled Spanned back to HTML so that further markup can be appended
		 * after it.
		 */
		public DetailsHtmlCreator appendSpanned(Spanned s) {
			builder.append(Html.toHtml(s));
            return this;
		}        
    }
    
    
    private static void setVisibility(int visibility, View... views)
    {
        for(View v : views)
            v.setVisibility(visibility);
    }

    private static void setAlpha(float alpha, View... views)
    {
        for(View v : views)
        {
            v.setAlpha(alpha);
        }
    }
	
    /**
     * Returns the text after the last slash: 12/05/2014 gives 2014, and a date without slashes is
     * returned whole. null gives an empty string. If split yields no parts, as for "/", the index
     * exception is caught and the input is returned unchanged.
     */
    private static String getYearFromDate(String date)
    {
    	if(date == null)
    	{
    		return "";
    	}
    	else
    	{
    		try
    		{
	    		String[] tempList = date.split("\\/");
	    		return tempList[tempList.length - 1];
    		}
    		catch(Exception ex)
    		{
    			return date;
    		}
    	}
    }

	/**
	 * Actor items get null. Trailer items list their trailer streams. General items list movie
	 * streams when isFullMovie is true and trailer streams otherwise. Any other content type
	 * leaves the result null, and an empty result is also turned into null.
	 */
	private static String getLanguagesString(MovieDetailsItem movieDetails, boolean isFullMovie) {
		String output = null;
		if(movieDetails.getContentType() != MovieItem.ContentType.IvaActor)
		{
			if (movieDetails.getContentType() == MovieItem.ContentType.IvaTrailer)
			{
				output = getLanguageStringForPlaceHolders(movieDetails.getTrailerPlaceHolders());
			}
			if (movieDetails.getContentType() == MovieItem.ContentType.General)
			{
				if(isFullMovie)
				{
					output = getLanguageStringForPlaceHolders(movieDetails.getMoviePlaceHolders());
				}
				else
				{
					output = getLanguageStringForPlaceHolders(movieDetails.getTrailerPlaceHolders());
				}
			}
			output = (output != null) && (output.length() > 0) ? output : null;
		}
		return output;
	}
	
	/**
	 * Lists each stream as its upper-cased audio language, with / and the upper-cased subtitle
	 * language added when it has subtitles, joined by ", ". For example, en with de subtitles and
	 * fr alone give EN/DE, FR. An empty list gives an empty string.
	 */
	private static String getLanguageStringForPlaceHolders(ArrayList<StreamPlaceholder> placeholders) {
		StringBuilder strBuilser = new StringBuilder();
		boolean firstItem = true;
		for (StreamPlaceholder sp : placeholders) {
			if (!firstItem) {
				strBuilser.append(", ");
			} else {
				firstItem = false;
			}
			strBuilser.append(sp.getAudioLanguage().toUpperCase());
			if (sp.hasSubtitle()) {
				strBuilser.append("/");
				strBuilser.append(sp.getSubtitleLanguage().toUpperCase());
			}
		}
		return strBuilser.toString();
	}
}
