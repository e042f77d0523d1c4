/*
 * Packs a movie's per-user flags (favorite, override, show/movie and bought markers) into the bits
 * of one int, so the whole state travels through an Android Parcel as a single writeInt and
 * compares as a single number. Each public getter and setter pair passes a fixed single-bit mask
 * to the private get and set helpers, which test or change only that bit. Equality and hashing
 * depend on the packed int alone, so two instances holding the same flags are interchangeable.
 */
package com.obbelio.android.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieUserInfo implements Parcelable {
	
	/**
	 * Rebuilds instances from a Parcel through the protected constructor, which reads back the
	 * single int written by writeToParcel.
	 */
	public static final Creator<MovieUserInfo> CREATOR = new Creator<MovieUserInfo>() {
        public MovieUserInfo createFromParcel(Parcel source) {
            return new MovieUserInfo(source);
        }

        public MovieUserInfo[] newArray(int size) {
            return new MovieUserInfo[size];
        }
    };
	
	/**
	 * Every mask is a distinct single bit. Bits 0 to 7 hold the favorite and override flags, bits
	 * 8 to 14 the show and movie flags, and bits 15 to 19 the bought flags. A new flag needs an
	 * unused bit, since two flags sharing one bit would make their setters overwrite each other.
	 */
	private static final int mask_isFavorite = 1;
	private static final int mask_overrideEst = 1<<1;
	private static final int mask_overrideEstHD = 1<<2;
	private static final int mask_overrideTvod = 1<<3;
	private static final int mask_ovverideTvodHD = 1<<4;
	private static final int mask_ovverideSvod = 1<<5;
	
	private static final int mask_movieSvod = 1<<12;
	private static final int mask_movieTvodHD = 1<<11;
	private static final int mask_showTvod = 1<<10;
	private static final int mask_movieEstHD = 1<<9;
	private static final int mask_showEst = 1<<8;
	
	private static final int mask_isBoughtEst = 1<<15;
	private static final int mask_isBoughtEstHD = 1<<16;
	private static final int mask_isBoughtTvod = 1<<17;
	private static final int mask_isBoughtTvodHd = 1<<18;
	private static final int mask_isBoughtSvod = 1<<19;
	
	private static final int mask_showAvod = 1<<14;
	
	private static final int mask_overridePreview = 1<<6;
	private static final int mask_overrideAvod = 1<<7;
	private static final int mask_showPreview = 1<<13;

	/**
	 * Holds every flag at once, and 0 means all flags are false. For example, setFavorite(true)
	 * followed by setBoughtSvod(true) gives 1 | 524288 = 524289.
	 */
	private int value = 0;
	
	public MovieUserInfo() {
		value = 0;
	}

	/**
	 * Reads exactly one int, matching the single writeInt in writeToParcel, so both sides must
	 * keep the same count and order.
	 */
	protected MovieUserInfo(Parcel in) {
		value = in.readInt();
	}
	
	/**
	 * Sets or clears only the masked bits and leaves all others untouched. For example, value
	 * 524289 with mask 1 and b false becomes 524289 & ~1 = 524288.
	 */
	private void set(int mask, boolean b) {
		if (b) {
			value |= mask;
		}
		else {
			value &= ~mask;
		}
	}
	
	/**
	 * True when any bit of the mask is set; with these single-bit masks, that means the one flag
	 * is on.
	 */
	private boolean get(int mask) {
		return ((value & mask) != 0);
	}
	
	public boolean isFavorite() {
		return get(mask_isFavorite);
	}

	public void setFavorite(boolean isFavorite) {
		set(mask_isFavorite, isFavorite);
	}

	public boolean isOverrideEst() {
		return get(mask_overrideEst);
	}

	public void setOverrideEst(boolean overrideEst) {
		set(mask_overrideEst, overrideEst);
	}

	public boolean isOverrideEstHD() {
		return get(mask_overrideEstHD);
	}

	public void setOverrideEstHD(boolean overrideEstHD) {
		set(mask_overrideEstHD, overrideEstHD);
	}

	public boolean isOverrideTvod() {
		return get(mask_overrideTvod);
	}

	public void setOverrideTvod(boolean overrideTvod) {
		set(mask_overrideTvod, overrideTvod);
	}

	public boolean isOvverideTvodHD() {
		return get(mask_ovverideTvodHD);
	}

	public void setOverrideTvodHD(boolean ovverideTvodHD) {
		set(mask_ovverideTvodHD, ovverideTvodHD);
	}

	public boolean isOvverideSvod() {
		return get(mask_ovverideSvod);
	}

	public void setOverrideSvod(boolean ovverideSvod) {
		set(mask_ovverideSvod, ovverideSvod);
	}

	public boolean isMovieSvod() {
		return get(mask_movieSvod);
	}

	public void setMovieSvod(boolean movieSvod) {
		set(mask_movieSvod, movieSvod);
	}

	public boolean isMovieTvodHD() {
		return get(mask_movieTvodHD);
	}

	public void setMovieTvodHD(boolean movieTvodHD) {
		set(mask_movieTvodHD, movieTvodHD);
	}

	public boolean isShowTvod() {
		return get(mask_showTvod);
	}

	public void setShowTvod(boolean movieTvod) {
		set(mask_showTvod, movieTvod);
	}

	public boolean isMovieEstHD() {
		return get(mask_movieEstHD);
	}

	public void setMovieEstHD(boolean movieEstHD) {
		set(mask_movieEstHD, movieEstHD);
	}

	public boolean isShowEst() {
		return get(mask_showEst);
	}

	public void setShowEst(boolean movieEst) {
		set(mask_showEst, movieEst);
	}

	public boolean isBoughtEst() {
		return get(mask_isBoughtEst);
	}

	public void setBoughtEst(boolean isBoughtEst) {
		set(mask_isBoughtEst, isBoughtEst);
	}

	public boolean isBoughtEstHD() {
		return get(mask_isBoughtEstHD);
	}

	public void setBoughtEstHD(boolean isBoughtEstHD) {
		set(mask_isBoughtEstHD, isBoughtEstHD);
	}

	public boolean isBoughtTvod() {
		return get(mask_isBoughtTvod);
	}

	public void setBoughtTvod(boolean isBoughtTvod) {
		set(mask_isBoughtTvod, isBoughtTvod);
	}

	public boolean isBoughtTvodHd() {
		return get(mask_isBoughtTvodHd);
	}

	public void setBoughtTvodHd(boolean isBoughtTvodHd) {
		set(mask_isBoughtTvodHd, isBoughtTvodHd);
	}

	public boolean isBoughtSvod() {
		return get(mask_isBoughtSvod);
	}

	public void setBoughtSvod(boolean isBoughtSvod) {
		set(mask_isBoughtSvod, isBoughtSvod);
	}

	public boolean isShowAvod() {
		return get(mask_showAvod);
	}

	public void setShowAvod(boolean showAvod) {
		set(mask_showAvod, showAvod);
	}

	public boolean isOverridePreview() {
		return get(mask_overridePreview);
	}

	public void setOverridePreview(boolean ovveridePreview) {
		set(mask_overridePreview, ovveridePreview);
	}

	public boolean isOverrideAvod() {
		return get(mask_overrideAvod);
	}

	public void setOverrideAvod(boolean overrideAvod) {
		set(mask_overrideAvod, overrideAvod);
	}

	public boolean isShowPreview() {
		return get(mask_showPreview);
	}

	public void setShowPreview(boolean showPreview) {
		set(mask_showPreview, showPreview);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the packed flags as one int, which is the only state the class holds.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(value);
	}

	/**
	 * The result is 31 + value; the flags use at most bit 19, so the sum stays far below int
	 * overflow.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + value;
		return result;
	}

	/**
	 * Equal only when the runtime classes match exactly and the packed ints are identical, which
	 * keeps equals consistent with hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MovieUserInfo other = (MovieUserInfo) obj;
		if (value != other.value)
			return false;
		return true;
	}

}
