/*
 * Base movie record identified by an id, with a title and an expiry time fixed at construction and
 * descriptive fields set afterwards. Identity depends on the id alone, because equals and hashCode
 * ignore every other field. equals uses instanceof, so a subclass such as MovieDetailsItem with
 * the same id compares equal. The nested ContentType enum maps short server codes to content kinds
 * and is parceled by ordinal inside this class's Parcel form.
 */
package com.obbelio.android.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieItem implements Parcelable {

    private final String id;
    private final String title;
    /**
     * Absolute time in epoch milliseconds; the two shorter constructors default it to five minutes
     * (300000 ms) after creation.
     */
    private final long expires;
    private String genre;
    private String genreId;
    private String country;
    private String releaseDate;
    private int runTime;
    private double userRating;
    private ContentType contentType;
    private double hotScoreValue;
    private String chartPosition;

    public MovieItem(String id) {
        // An item built from an id alone gets an empty title, not null.
        this(id, "");
    }

    public MovieItem(String id, String title) {
        this(id, title, System.currentTimeMillis() + 5 * 60 * 1000);
    }
    
    public MovieItem(String id, String title, long expires) {
        this.id = id;
        this.title = title;
        this.expires = expires;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public int getDuration() {
        return runTime;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public double getUserRating() {
        return userRating;
    }

    public void setUserRating(double userRating) {
        // Negative ratings are clamped to 0, e.g. -2.5 becomes 0 while 3.7 stays unchanged.
        this.userRating = Math.max(0, userRating);
    }

    public ContentType getContentType() {
        return this.contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public double getHotScore() {
        return hotScoreValue;
    }

    public void setHotScore(double hotScore) {
        this.hotScoreValue = hotScore;
    }

    public void setChartPosition(String chartPosition) {
        this.chartPosition = chartPosition;
    }

    public String getChartPosition() {
        return chartPosition;
    }

    public boolean isWinner() {
        // Any position starting with win counts as a winner, and the match is case-sensitive.
        return (this.chartPosition != null && chartPosition.startsWith("win"));
    }

    // -------------------- Parcelable --------------------
    
    protected MovieItem(Parcel in) {
        // Reads fields in the order writeToParcel writes them; subclasses call this before reading
        // their own fields.
        id = in.readString();
        title = in.readString();
        expires = in.readLong();
        genre = in.readString();
        country = in.readString();
        releaseDate = in.readString();
        runTime = in.readInt();
        userRating = in.readDouble();
        // The content type is a nested Parcelable, so it is read with the enum's own class loader
        // and creator.
        contentType = in.readParcelable(ContentType.class.getClassLoader());
        chartPosition = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeLong(expires);
        dest.writeString(genre);
        dest.writeString(country);
        dest.writeString(releaseDate);
        dest.writeInt(runTime);
        dest.writeDouble(userRating);
        // A null content type is allowed here; writeParcelable records a null marker that
        // readParcelable turns back into null.
        dest.writeParcelable(contentType, flags);
        dest.writeString(chartPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MovieItem> CREATOR = new Parcelable.Creator<MovieItem>() {
        public MovieItem createFromParcel(Parcel in) {
            return new MovieItem(in);
        }

        public MovieItem[] newArray(int size) {
            return new MovieItem[size];
        }
    };
    
    // -------------------- equals & hashCode --------------------

    @Override
    public String toString() {
        return "MovieItem[" + id + "," + title + "]";
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on id, to match equals.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof MovieItem) {
            MovieItem other = (MovieItem) obj;            
            // Passes when the ids are the same reference or both null; otherwise they must be
            // equal strings.
            if (id != other.id && (id == null || !id.equals(other.id))) return false;
            return true;
        } 
        return false;
    }

    public static enum ContentType implements Parcelable{

        IvaActor("iva"),
        IvaTrailer("ivt"),
        General(""),
        Movie("m"),
        TvShow("s"),
        Genre("g"),
        IvaTvShow("ivs"),
        Festival("fe");
        
        /**
         * Matched case-insensitively by fromCode; General's code is the empty string.
         */
        private final String code;
        
        private ContentType(String code) {
            this.code = code;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is written, so reordering the constants changes how existing
            // parcels read back.
            dest.writeInt(this.ordinal());            
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        public static final Parcelable.Creator<ContentType> CREATOR = new Parcelable.Creator<ContentType>() {
            public ContentType createFromParcel(Parcel in) {
                return ContentType.values()[in.readInt()];
            }
            
            public ContentType[] newArray(int size) {
                return new ContentType[size];
            }
        };
        
        public static ContentType fromCode(String code) {
            for (ContentType ct : ContentType.values()) {
                // Returns the first constant whose code matches ignoring case, e.g. IVA gives
                // IvaActor and an empty string gives General; a null or unknown code returns null.
                if(ct.code.equalsIgnoreCase(code)) {
                    return ct;
                }
            }
            return null;
        }

    }
}
