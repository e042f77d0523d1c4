/*
 * Extends the basic movie record with the data for the detail screen. This covers credits, pricing
 * per offer type, availability flags, a share link template, lists of stream placeholders for
 * trailers, previews and the movie itself, and a keyed map of further streams. Whether the item is
 * a series comes from the episode count, and that choice selects the episode-list criterion. The
 * Parcel form appends these fields after the ones MovieItem writes, and the private Parcel
 * constructor reads them back in the same order.
 */
package com.obbelio.android.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbelio.android.servercommunication.utils.MovieListCriteria;

import java.util.ArrayList;
import java.util.HashMap;

public class MovieDetailsItem extends MovieItem implements Parcelable {

    private String actors;
    private String director;
    private String synopsys;
    private int ageRating;
    private String ageRatingString;
    private String shareURL;
    private String price;
    private String currency;
    private String availability;
    private String priceEST;
    private String currencyEST;
    private String mGlobal;
    private int nrOfEpisodes;
    private boolean avod;
    private boolean fvod;
    private boolean tvod;
    private boolean svod;
    private boolean est;
    private String actorIndex;

    /**
     * Null and empty lists both count as absent for hasTrailer, hasPreview and hasMovieStreams.
     */
    private ArrayList<StreamPlaceholder> trailerPlaceHolders;
    private ArrayList<StreamPlaceholder> previewPlaceHolders;
    private ArrayList<StreamPlaceholder> moviePlaceHolders;
    private HashMap<String, StreamPlaceholder> ivaStreams;

    public MovieDetailsItem(String id) {
        super(id);
    }

    public MovieDetailsItem(String id, String title, long expires) {
        super(id, title, expires);
    }

    public boolean hasTrailer(){
        return (trailerPlaceHolders != null && trailerPlaceHolders.size() > 0);
    }

    public boolean hasPreview(){
        return (previewPlaceHolders != null && previewPlaceHolders.size() > 0);
    }

    public boolean hasMovieStreams(){
        return (moviePlaceHolders != null && moviePlaceHolders.size() > 0);
    }

    public MovieListCriteria getEpisodeListCriteria() {
        // A series yields the Episodes criterion carrying this item's id; anything else gets None.
        return isTvSeries() ? MovieListCriteria.Episodes.withParam(getId()) : MovieListCriteria.None;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getSynopsys() {
        return synopsys;
    }

    public void setSynopsys(String synopsys) {
        this.synopsys = synopsys;
    }

    public String getActors() {
        return actors;
    }

    /**
     * Actors and actorIndex are only ever set together.
     */
    public void setActors(String actors,String actorIndex) {
        this.actors = actors;
        this.actorIndex = actorIndex;
    }

    public int getAgeRating() {
        return ageRating;
    }

    public void setAgeRating(int ageRating) {
        this.ageRating = ageRating;
    }

    public String getAgeRatingString() {
        return ageRatingString;
    }

    public void setAgeRatingString(String ageRatingString) {
        this.ageRatingString = ageRatingString;
    }

    public boolean isAvod() {
        return avod;
    }

    public void setAvod(boolean avod) {
        this.avod = avod;
    }

    public boolean isTvod() {
        return tvod;
    }

    public void setTvod(boolean tvod) {
        this.tvod = tvod;
    }

    public boolean isFvod() {
        return fvod;
    }

    public void setFvod(boolean fvod) {
        this.fvod = fvod;
    }

    public boolean isSvod() {
        return svod;
    }

    public void setSvod(boolean svod) {
        this.svod = svod;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isAvailable() {
        // Parses the price string as a float and treats exactly -1 as unavailable, e.g. "-1" gives
        // false and "4.99" gives true.
        return (Float.parseFloat(this.price) != -1);
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public boolean isEst() {
        return est;
    }

    public void setEst(boolean est) {
        this.est = est;
    }

    public String getPriceEST() {
        return priceEST;
    }

    public void setPriceEST(String priceEST) {
        this.priceEST = priceEST;
    }

    public String getCurrencyEST() {
        return currencyEST;
    }

    public void setCurrencyEST(String currencyEST) {
        this.currencyEST = currencyEST;
    }

    public ArrayList<StreamPlaceholder> getMoviePlaceHolders() {
        return moviePlaceHolders;
    }

    public void setMoviePlaceHolders(ArrayList<StreamPlaceholder> moviePlaceHolders) {
        this.moviePlaceHolders = moviePlaceHolders;
    }

    public ArrayList<StreamPlaceholder> getTrailerPlaceHolders() {
        return trailerPlaceHolders;
    }

    public void setTrailerPlaceHolders(ArrayList<StreamPlaceholder> trailerPlaceHolders) {
        this.trailerPlaceHolders = trailerPlaceHolders;
    }

    public ArrayList<StreamPlaceholder> getPreviewPlaceHolders() {
        return previewPlaceHolders;
    }

    public void setPreviewPlaceHolders(ArrayList<StreamPlaceholder> previewPlaceHolders) {
        this.previewPlaceHolders = previewPlaceHolders;
    }

    public int getNrOfEpisodes() {
        return nrOfEpisodes;
    }

    public void setNrOfEpisodes(int nrOfEpisodes) {
        this.nrOfEpisodes = nrOfEpisodes;
    }

    public boolean isTvSeries() {
        // Any positive episode count marks a series; zero or a negative count means a single
        // title.
        return (nrOfEpisodes > 0);
    }

    public String getShareURL(String movieId, String movieName) {
        // Replaces the [mid] placeholder with id/slug, where the slug is the trimmed name with
        // spaces turned to hyphens, apostrophes removed and the result lower-cased. For id 42 and
        // name " The Kid's Day " the inserted text is 42/the-kids-day. Returns null when no
        // template was set.
        return (this.shareURL != null)? this.shareURL.replace("[mid]", movieId + "/" + movieName.trim().replace(" ", "-").replace("'", "").toLowerCase()) : null ;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public HashMap<String, StreamPlaceholder> getIvaStreams() {
        return this.ivaStreams;
    }

    public void setIvaStreams(HashMap<String, StreamPlaceholder> ivaStreams) {
        this.ivaStreams = ivaStreams;
    }
    
    // -------------------- Parcelable --------------------

    private MovieDetailsItem(Parcel in) {
        // MovieItem's fields come first in the Parcel, so the parent constructor must read them
        // before this class reads its own.
        super(in);
        actors = in.readString();
        director = in.readString();
        synopsys = in.readString();
        ageRatingString = in.readString();
        ageRating = in.readInt();
        shareURL = in.readString();
        price = in.readString();
        currency = in.readString();
        availability = in.readString();
        priceEST = in.readString();
        currencyEST = in.readString();
        mGlobal = in.readString();
        nrOfEpisodes = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false, and any positive value reads back
        // as true.
        avod = in.readInt() > 0;
        fvod = in.readInt() > 0;
        tvod = in.readInt() > 0;
        svod = in.readInt() > 0;
        est = in.readInt() > 0;
        // The class loader of this class lets the Parcel instantiate the stored StreamPlaceholder
        // entries.
        trailerPlaceHolders = in.readArrayList(this.getClass().getClassLoader());
        previewPlaceHolders = in.readArrayList(this.getClass().getClassLoader());
        moviePlaceHolders = in.readArrayList(this.getClass().getClassLoader());
        ivaStreams =  in.readHashMap(this.getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first to line up with super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(actors);
        dest.writeString(director);
        dest.writeString(synopsys);
        dest.writeString(ageRatingString);
        dest.writeInt(ageRating);
        dest.writeString(shareURL);
        dest.writeString(price);
        dest.writeString(currency);
        dest.writeString(availability);
        dest.writeString(priceEST);
        dest.writeString(currencyEST);
        dest.writeString(mGlobal);
        dest.writeInt(nrOfEpisodes);
        dest.writeInt(avod?1:0);
        dest.writeInt(fvod?1:0);
        dest.writeInt(tvod?1:0);
        dest.writeInt(svod?1:0);
        dest.writeInt(est?1:0);
        // The lists and the map may be null; the order of these four writes must match the four
        // reads in the constructor.
        dest.writeList(trailerPlaceHolders);
        dest.writeList(previewPlaceHolders);
        dest.writeList(moviePlaceHolders);
        dest.writeMap(ivaStreams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MovieDetailsItem> CREATOR = new Parcelable.Creator<MovieDetailsItem>() {
        public MovieDetailsItem createFromParcel(Parcel in) {
            return new MovieDetailsItem(in);
        }

        public MovieDetailsItem[] newArray(int size) {
            return new MovieDetailsItem[size];
        }
    };


    @Override
    public String toString() {
        // Appends ,isShow when the item is a series, e.g. MovieDetailsItem[42,Title,isShow].
        return "MovieDetailsItem[" + getId() + "," + getTitle() + (isTvSeries() ? ",isShow" : "") + "]";
    }

    
    public String getGlobal() {
        return this.mGlobal;
    }

    
    public void setGlobal(String global) {
        this.mGlobal = global;
    }

    public boolean isActorData() {
        // True only when the content type inherited from MovieItem is IvaActor.
        return getContentType() == ContentType.IvaActor;
    }
}
