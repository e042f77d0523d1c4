/*
 * Holds one promoted genre offered to the user: a fixed id, title and color, a bit set of the
 * content types (movie, series, trailer) it was found in, a display order, an artwork string and
 * whether the user added it. Equality and hashing use the id alone, while sorting uses the order
 * alone, so a hash lookup and a sorted list answer different questions about the same objects.
 * Instances move between components as Parcelables, are persisted through Java serialization, and
 * are cloned so edits can be made on copies.
 */
package com.obbelio.android.promoted_genres;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AvailablePromotedGenre implements Parcelable, Serializable, Comparable<AvailablePromotedGenre>, Cloneable {
    /**
     * Id given by the two-argument constructor; because equality is by id, all genres built that
     * way are equal to one another.
     */
    public static final String UNIDENTIFIED_GENRE = "unidentified_genre";
    public final String id;
    public final String title;
    public final int color;

    /**
     * Each flag is a distinct power of two, so several can be combined in mTypeCriteria without
     * overlap.
     */
    public static final int MOVIE_ENABLE = 1;
    public static final int SERIES_ENABLE = 2;
    public static final int TRAILER_ENABLE = 4;
    private int mTypeCriteria;
    private int mOrder;
    public String mArtwork;
    public boolean mUserAdded;

    public AvailablePromotedGenre(String title, int color) {
        this(UNIDENTIFIED_GENRE, title, color);
    }

    public AvailablePromotedGenre(String genreId, String title, int color) {
        this.id = genreId;
        this.title = title;
        this.color = color;
    }

    /**
     * Flags accumulate by bitwise OR, so enabling the same flag twice changes nothing, and no
     * method here clears a flag once set.
     */
    public void enable(int flag) {
        mTypeCriteria |= flag;
    }

    public boolean isMovieEnable() {
        return isTypeEnabled(MOVIE_ENABLE);
    }

    public boolean isSeriesEnable() {
        return isTypeEnabled(SERIES_ENABLE);
    }

    public boolean isTrailerEnable() {
        return isTypeEnabled(TRAILER_ENABLE);
    }

    /**
     * True if any bit of typeFlag is set; for example, with movie and series enabled the criteria
     * are 3, and checking TRAILER_ENABLE gives 3 & 4 = 0, so false.
     */
    protected boolean isTypeEnabled(int typeFlag) {
        return (mTypeCriteria & typeFlag) > 0;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public String getArtwork() {
        return mArtwork;
    }

    public void setArtwork(final String artwork) {
        this.mArtwork = artwork;
    }

    public boolean isUserAdded() {
        return mUserAdded;
    }

    public void setUserAdded(final boolean userAdded) {
        this.mUserAdded = userAdded;
    }

    @Override
    public boolean equals(final Object o) {
        //if it is me
        if (this == o) {
            return true;
        }
        //if it exists
        if (o == null) {
            return false;
        }
        //if i am the same class
        if (AvailablePromotedGenre.class != o.getClass()) {
            return false;
        }
        final AvailablePromotedGenre that = (AvailablePromotedGenre) o;
        //equal only by id
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "AvailablePromotedGenre{" + "id='" + id + '\'' + ", title='" + title + '\'' + ", color=" + color +
                ", order=" + mOrder + ", userEnable=" + mUserAdded + ", SeriesEnable=" + isSeriesEnable() + ", MovieEnable=" +
                isMovieEnable() + '}';
    }

    @Override
    public int describeContents() {return 0;}

    /**
     * Fields are written in exactly the order createFromParcel reads them back, so any change on
     * one side must be matched on the other.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(color);
        dest.writeInt(mTypeCriteria);
        dest.writeInt(mOrder);
    }

    public static final Parcelable.Creator<AvailablePromotedGenre> CREATOR = new Parcelable.Creator<AvailablePromotedGenre>() {
        @Override
        public AvailablePromotedGenre createFromParcel(final Parcel in) {
            final String genreId = in.readString();
            final String title = in.readString();
            final int color = in.readInt();
            final AvailablePromotedGenre availablePromotedGenre = new AvailablePromotedGenre(genreId, title, color);
            availablePromotedGenre.mTypeCriteria = in.readInt();
            availablePromotedGenre.mOrder = in.readInt();
            return availablePromotedGenre;
        }

        @Override
        public AvailablePromotedGenre[] newArray(final int size) {
            return new AvailablePromotedGenre[size];
        }
    };


    @Override
    public int compareTo(final AvailablePromotedGenre another) {
        // Ascending by mOrder, the same result as Integer.compare; for example, orders 2 and 5
        // give -1.
        return mOrder < another.mOrder ? -1 : mOrder == another.mOrder ? 0 : 1;
    }

    @Override
    protected Object clone() {
        // Object.clone makes a shallow copy; every field is a primitive or an immutable String, so
        // the copy can be edited without touching the original.
        Object obj = null;
        try {
            obj = super.clone();
        } catch (final CloneNotSupportedException ignored) {
            //ignore
        }
        return obj;
    }
}
