/*
 * Describes one server movie-list query as a short code, an optional parameter, a bitmask of the
 * filters the list accepts, and the current price, language and sort values. The public constants
 * act as templates. byCriteriaCode maps a code string back to one of them. The with* methods
 * return new instances, because every field is final. getCriteriaString builds the criteria text
 * by appending "|key:value" segments only for filters that are accepted and not at their default.
 * Instances are passed around as Parcelables. Equality covers the code, the parameter and the
 * three filter values, but not the translation key or the mask.
 */
package com.obbelio.android.servercommunication.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.fragments.moviedetails.MovieData;

public class MovieListCriteria implements Parcelable{
	
	/**
	 * Each flag is a distinct power of two, so a mask such as AGE | LANG = 5 can be tested flag by
	 * flag.
	 */
	private final static int AGE = 1; 
	private final static int PRICE = 2; 
	private final static int LANG = 4; 
	private final static int SORT = 8; 
	
	/**
	 * Constants built with the two-argument constructor accept all four filters (mask 15); the
	 * others accept only the flags listed. Every constant reads the default price filter from
	 * Session during class initialisation, so Session.getInstance() must already work at that
	 * point.
	 */
	public final static MovieListCriteria News = new MovieListCriteria("h", "txt_highlights");
	public final static MovieListCriteria Actors = new MovieListCriteria("ga", "txt_actor", AGE);
	public final static MovieListCriteria MyMovies = new MovieListCriteria("my", "txt_my_movies", AGE | LANG);
	public final static MovieListCriteria Favorites = new MovieListCriteria("fav", "txt_favorites", AGE | LANG);
	public final static MovieListCriteria Movies = new MovieListCriteria("gm", "txt_genres");
	public final static MovieListCriteria Series = new MovieListCriteria("gs", "txt_series");
	public final static MovieListCriteria Trailers = new MovieListCriteria("gt", "txt_trailers", AGE | LANG | SORT);
	public final static MovieListCriteria Similar = new MovieListCriteria("sim", "txt_similar_movies", AGE | LANG);
	public final static MovieListCriteria YouMightLike = new MovieListCriteria("g:63", "txt_might_like", AGE | LANG);
	public final static MovieListCriteria Episodes = new MovieListCriteria("e", "txt_episodes", AGE | PRICE | LANG);
	public final static MovieListCriteria Search = new MovieListCriteria("s", "txt_search");
	public final static MovieListCriteria GrupedSearch = new MovieListCriteria("s2", "txt_search");
	public final static MovieListCriteria GrupedFestivalSearch = new MovieListCriteria("s3", "txt_search");
	
	public final static MovieListCriteria Festivals = new MovieListCriteria("festival", "txt_festivals");
	public final static MovieListCriteria LiveStreaming = new MovieListCriteria("lv", "txt_livestreaming");
	/**
	 * Empty code and null translation key; byCriteriaCode returns this when nothing matches, and
	 * MovieListDataSource.setCriteria treats it like an unset criteria.
	 */
	public final static MovieListCriteria None = new MovieListCriteria("", null);
	
	/**
	 * Matched by exact code equality, so these codes never carry a parameter when looked up.
	 */
	private static final MovieListCriteria[] fixedCriterias = new MovieListCriteria[] {
			Movies, Series, Trailers, News, Actors, MyMovies, Favorites};

	/**
	 * Matched by prefix, so order matters: Similar ("sim") comes before Search ("s"), and
	 * "s2"/"s3" before "s", because those codes also start with "s"; otherwise "sim:7" would
	 * resolve to Search.
	 */
	private static final MovieListCriteria[] paramCriterias = new MovieListCriteria[] {
		Movies, Series, Trailers, Similar, Episodes, GrupedSearch, GrupedFestivalSearch, Search, Festivals};
	
	private final String code;
	private final String translationKey;
	private final String parameter;
    private final int accepts;
    
    private final Session.PriceFilter priceFilter;
    private final String languageFilter;
    private final Session.Sorting sorting;
    
    private MovieListCriteria(String code, String translationKey)
    {
    	this(code, translationKey, AGE | PRICE | LANG | SORT, null);
    }

    /**
     * Copies only code, translation key and mask; the filter values fall back to defaults instead
     * of being taken from copyFrom.
     */
    private MovieListCriteria(MovieListCriteria copyFrom, String parameter)
    {
    	this(copyFrom.code, copyFrom.translationKey, copyFrom.accepts, parameter);
    }
    
    private MovieListCriteria(String code, String translationKey, int accepts)
    {
    	this(code, translationKey, accepts, null);
    }

    /**
     * Base constructor: filters start as the session default price filter, Latest sorting and
     * language "all", which are the values getCriteriaString treats as "no filter".
     */
    private MovieListCriteria(String code, String translationKey, int accepts, String parameter)
    {
    	this.code = code;
    	this.translationKey = translationKey;
    	this.parameter = parameter;
        this.accepts = accepts;
        
        this.priceFilter = Session.getInstance().getDefaultPriceFilter();
        this.sorting = Session.Sorting.Latest;
        this.languageFilter = "all";
    }

    /**
     * Null arguments fall back to the same defaults as the base constructor; identity fields are
     * taken from copyFrom.
     */
    private MovieListCriteria(MovieListCriteria copyFrom, Session.PriceFilter priceFilter, String languageFilter, Session.Sorting sorting)
    {
    	this.code = copyFrom.code;
    	this.translationKey = copyFrom.translationKey;
    	this.parameter = copyFrom.parameter;
        this.accepts = copyFrom.accepts;
        
        this.priceFilter = priceFilter != null ? priceFilter : Session.getInstance().getDefaultPriceFilter();
        this.sorting = sorting != null ? sorting : Session.Sorting.Latest;
        this.languageFilter = languageFilter != null ? languageFilter : "all";
    }

    /**
     * Exact match against fixedCriterias first, then prefix match against paramCriterias. For
     * example, "ga" returns Actors at once, while "gs:5" matches no fixed code and then resolves
     * to Series by prefix. The returned constant carries no parameter, so the caller must add it
     * with withParam. A null code fails every equals test and skips the prefix loop, giving None.
     */
    public static MovieListCriteria byCriteriaCode(String criteriaCode)
    {
    	for(MovieListCriteria criteria : fixedCriterias)
            if(criteria.code.equals(criteriaCode))
                return criteria;
    	if(criteriaCode != null)
	    	for(MovieListCriteria criteria : paramCriterias)
    			if(criteriaCode.startsWith(criteria.code))
    	            return criteria;
        
        return MovieListCriteria.None;
    }
    
    /**
     * Filters are reset to defaults here (see the copy constructor), so apply withFilters after
     * withParam, not before.
     */
    public MovieListCriteria withParam(String param)
    {
    	return new MovieListCriteria(this, param);
    }
    
    public MovieListCriteria withFilters(Session.PriceFilter priceFilter, String languageFilter, Session.Sorting sorting)
    {
    	return new MovieListCriteria(this, priceFilter, languageFilter, sorting);
    }

    /**
     * Keeps this instance's language and sorting and replaces only the price filter.
     */
    public MovieListCriteria withPriceFilter(Session.PriceFilter priceFilter)
    {
    	return new MovieListCriteria(this, priceFilter, languageFilter, sorting);
    }

    /**
     * Identity (code, parameter, mask) stays from this; only the three filter values come from
     * copyFrom.
     */
    public MovieListCriteria withFiltersCopy(MovieListCriteria copyFrom)
    {
    	return new MovieListCriteria(this, copyFrom.priceFilter, copyFrom.languageFilter, copyFrom.sorting);
    }

    public String getCriteriaCode()
    {
    	return code;
    }
    
    public String getTranslationKey()
    {
    	return translationKey;
    }
    public String getTranslatedTitle()
    {
    	return TranslationManager.getInstance().getTranslationForKey(translationKey);
    }
    
    /**
     * Example: Trailers has mask 1|4|8 = 13, so 13 & AGE = 1 gives true, while 13 & PRICE = 0
     * gives false.
     */
    public boolean getAcceptsAgeRatingFilter()
    {
    	return (accepts & AGE) == AGE;
    }
    public boolean getAcceptsPriceFilter()
    {
    	return (accepts & PRICE) == PRICE;
    }
    public boolean getAcceptsLanguageFiler()
    {
    	return (accepts & LANG) == LANG;
    }
    public boolean getAcceptsSortOptions()
    {
    	return (accepts & SORT) == SORT;
    }

    /**
     * Identity comparison, so copies made by withParam, with* filters or unparceling return false
     * even when their code is "my" or "fav".
     */
    public boolean isUserCriteria()
    {
    	return this == MyMovies || this == Favorites;
    }
    
    public Session.PriceFilter getPriceFilter()
    {
    	return priceFilter;
    }

    public String getLanguageFilter()
    {
    	return languageFilter;
    }
    
    public Session.Sorting getSorting()
    {
    	return sorting;
    }
    
    /**
     * Example: Episodes.withParam("42").withFilters(null, "de", null) with no session age rating
     * yields "e:42|lf:de". Price is added only when forSearch is true. Sort is skipped because
     * Episodes' mask lacks SORT, and Latest is omitted anyway.
     */
    public String getCriteriaString(boolean forSearch)
    {
    	String criteria = code;
    	if(!TextUtils.isEmpty(parameter))
    		criteria += ":"+parameter;
    	if(getAcceptsAgeRatingFilter() && Session.getInstance().getAgeRating()!=null)
    		criteria += "|pc:"+Session.getInstance().getAgeRating();
    	if(forSearch && getAcceptsPriceFilter() && priceFilter != null && priceFilter != Session.PriceFilter.All)
    		criteria += "|rf:"+priceFilter.code;
    	if(getAcceptsLanguageFiler() && languageFilter != null && !"all".equals(languageFilter))
    		criteria += "|lf:"+languageFilter;
    	if(getAcceptsSortOptions() && sorting != null && sorting != Session.Sorting.Latest)
    		criteria += "|ord:"+sorting.code;
        return criteria;
    }
    
	/**
	 * Uses the same five fields as equals, keeping the two consistent; translationKey and accepts
	 * are excluded from both.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result + ((languageFilter == null) ? 0 : languageFilter.hashCode());
		result = prime * result + ((parameter == null) ? 0 : parameter.hashCode());
		result = prime * result + ((priceFilter == null) ? 0 : priceFilter.hashCode());
		result = prime * result + ((sorting == null) ? 0 : sorting.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final MovieListCriteria other = (MovieListCriteria) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (languageFilter == null) {
			if (other.languageFilter != null)
				return false;
		} else if (!languageFilter.equals(other.languageFilter))
			return false;
		if (parameter == null) {
			if (other.parameter != null)
				return false;
		} else if (!parameter.equals(other.parameter))
			return false;
		// Price filter and sorting are compared by reference.
		if (priceFilter != other.priceFilter)
			return false;
		if (sorting != other.sorting)
			return false;
		return true;
	}

	
    /**
     * Prefix test, so "gm:12" is of type Movies, but a GrupedSearch ("s2") also counts as of type
     * Search ("s").
     */
    public boolean ofType(MovieListCriteria criteria)
    {
    	return this.code.startsWith(criteria.code);
    }

	@Override
	public String toString() {
		return code;
	}

	public boolean hasParameter()
	{
		return !TextUtils.isEmpty(parameter);
	}
	
	public String getParameter()
	{
		return parameter;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Write order must match the read order in CREATOR: code, translation key, mask, parameter,
	 * price filter, language, sorting.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(translationKey);
		dest.writeInt(accepts);
		dest.writeString(parameter);
		dest.writeParcelable(priceFilter, flags);
		dest.writeString(languageFilter);
		dest.writeParcelable(sorting, flags);
	}
	public static final Parcelable.Creator<MovieListCriteria> CREATOR = new Creator<MovieListCriteria>() {
		
		@Override
		public MovieListCriteria[] newArray(int size) {
			return new MovieListCriteria[size];
		}
		
		@Override
		public MovieListCriteria createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the inner constructor consumes the first
			// four values and the outer one the three filters. The result is always a new object,
			// never one of the constants, so == checks such as isUserCriteria fail after
			// unparceling.
			return new MovieListCriteria(new MovieListCriteria(source.readString(), source.readString(), source.readInt(), source.readString()), 
					source.<Session.PriceFilter>readParcelable(Session.PriceFilter.class.getClassLoader()), 
					source.readString(),
					source.<Session.Sorting>readParcelable(Session.Sorting.class.getClassLoader()));
		}
	};

    /**
     * Checks run in order: a TV show gives Series, an actor gives Actors, and a global value other
     * than "f" gives Trailers. Only items with global "f" reach the festival test, so a festival
     * whose global is not "f" maps to Trailers.
     */
    public static MovieListCriteria getMovieCriteria(MovieData movieData)
    {
    	return movieData.hasTvShow() ? MovieListCriteria.Series :
	    	movieData.getCurrentMovieDetails().getContentType() == MovieItem.ContentType.IvaActor ? MovieListCriteria.Actors : 
	    	!"f".equals(movieData.getCurrentMovieDetails().getGlobal()) ? MovieListCriteria.Trailers : 
			movieData.getCurrentMovieDetails().getContentType() == MovieItem.ContentType.Festival ? MovieListCriteria.Festivals 
			: MovieListCriteria.Movies;
    }

}
