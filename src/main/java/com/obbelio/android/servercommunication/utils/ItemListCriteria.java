/*
 * Enumerates the list kinds that can be requested from the backend. Each kind carries a request
 * code, a translation key for its title, and whether age-rating and price filters apply.
 * byCriteriaCode maps a code back to its constant, and parcels carry only the code.
 * getCriteriaCodeWithFilters appends filter suffixes to the code for requests.
 */
package com.obbelio.android.servercommunication.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;

public enum ItemListCriteria implements Parcelable
{
	Movies("gm", "txt_genres", true, true),
	Series("gs", "txt_series", true, true),
	Trailers("gt", "txt_trailers", true, false),
	News("sn", "txt_news", true, false),

	Genres("g", "txt_genre", true, false),
	Languages("l", "txt_language", false, false),
	AgeRatings("ars", "txt_parental_control", false, false),

	/**
	 * Fallback for unknown codes. Its title lookup passes a null key to TranslationManager.
	 */
	None("", null, false, false);

	private final String code;
	private final String translationKey;
	private final boolean acceptsAgeFilter;
	private final boolean acceptsPriceFilter;

	private ItemListCriteria(String criteriaCode, String translationKey, boolean acceptsAgeFilter, boolean acceptsPriceFilter)
	{
		code = criteriaCode;
		this.translationKey = translationKey;
		this.acceptsAgeFilter = acceptsAgeFilter;
		this.acceptsPriceFilter = acceptsPriceFilter;
	}

	/**
	 * Linear scan over all constants. An unknown or null code yields None, and so does the empty
	 * code.
	 */
	public static ItemListCriteria byCriteriaCode(String criteriaCode)
	{
		for (ItemListCriteria e : values())
		{
			if (e.code.equals(criteriaCode))
				return e;
		}
		return None;
	}

	public static ItemListCriteria byMovieListCriteria(MovieListCriteria listCriteria)
	{
		return byCriteriaCode(listCriteria.getCriteriaCode());
	}

	public String getCriteriaCode()
	{
		return code;
	}

	public String getTranslatedTitle()
	{
		return TranslationManager.getInstance().getTranslationForKey(translationKey);
	}

    public String getTranslationKey() { return translationKey; }

	public boolean getAcceptsAgeRatingFilter()
	{
		return acceptsAgeFilter;
	}

	public boolean getAcceptsPriceFilter()
	{
		return acceptsPriceFilter;
	}

	/**
	 * Only filters the constant accepts are appended, age first. For example, Movies with "12"
	 * gives "gm|pc:12|rf:" plus the price filter's code. Trailers with the same input gives
	 * "gt|pc:12", and Languages gives just "l". PriceFilter.All adds nothing.
	 */
	public String getCriteriaCodeWithFilters(String ageRating, Session.PriceFilter priceFilter)
	{
		String criteriaWithFilters = code;
		if (acceptsAgeFilter && ageRating != null)
			criteriaWithFilters += "|pc:" + ageRating;
		if (acceptsPriceFilter && priceFilter != null && priceFilter != Session.PriceFilter.All)
		{
			criteriaWithFilters += "|rf:" + priceFilter.code;
		}
		return criteriaWithFilters;
	}

	@Override
	public String toString()
	{
		return "ItemListCriteria(" + code + ")";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only the code is written. CREATOR resolves it through byCriteriaCode, so reading yields
		// the same enum constant.
		out.writeString(getCriteriaCode());
	}

	public static final Parcelable.Creator<ItemListCriteria> CREATOR = new Parcelable.Creator<ItemListCriteria>() {
		public ItemListCriteria createFromParcel(Parcel in) {
			return ItemListCriteria.byCriteriaCode(in.readString());
		}

		public ItemListCriteria[] newArray(int size) {
			return new ItemListCriteria[size];
		}
	};

}
