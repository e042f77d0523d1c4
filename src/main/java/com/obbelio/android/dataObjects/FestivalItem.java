/*
 * Holds one festival's fields, exposed only through getters, and passes them between components as
 * a Parcel. The public constructor stamps the current time. The Parcel creator goes through the
 * private constructor, so the stored timestamp survives the round trip. equals and hashCode cover
 * every field except that timestamp, so two copies that differ only in when they were built or
 * refreshed compare equal.
 */
package com.obbelio.android.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FestivalItem implements Parcelable {

    public static enum FestivalStatus {
        /**
         * Each status carries a numeric code that fromInt maps back; the codes do not follow
         * declaration order.
         */
        Unavailable(0), VotingOpen(1), PendingResults(2), ResultsAvailable(3), Closed(4),
        PublisherMode(-1);

        public final int code;

        private FestivalStatus(int code) {
            this.code = code;
        }

        // TODO there might be a faster way...
        public static FestivalStatus fromInt(int value) {
            // Linear scan over the six constants; a value that matches no code, such as 7, returns
            // null.
            for (FestivalStatus status : FestivalStatus.values()) {
                if(status.code == value)
                    return status;
            }
            return null;
        }
    }

    private String contentOwnerId;
    private FestivalStatus status;
    private Date startDate;
    private Date closeDate;
    private int movieCount;
    private String name;
    private String name2;
    private String awardAmount;
    // internal use
    private long timestamp;

    public FestivalItem(String contentOwnerId, FestivalStatus status, Date startDate, Date closeDate, int movieCount, String name, String name2, String awardAmount) {
        // Chains to the private constructor with System.currentTimeMillis as the timestamp.
        this(contentOwnerId, status, startDate, closeDate, movieCount, name, name2, awardAmount, System.currentTimeMillis());
    }
    
    /**
     * Private, so only this class, chiefly the Parcel creator, can supply an existing timestamp.
     */
    private FestivalItem(String contentOwnerId, FestivalStatus status, Date startDate, Date closeDate, int movieCount, String name, String name2, String awardAmount, long timestamp) {
        this.contentOwnerId = contentOwnerId;
        this.status = status;
        this.startDate = startDate;
        this.closeDate = closeDate;
        this.movieCount = movieCount;
        this.name = name;
        this.name2 = name2;
        this.awardAmount = awardAmount;
        this.timestamp = timestamp;
    }

    public String getContentOwnerId() {
        return contentOwnerId;
    }

    public FestivalStatus getStatus() {
        return status;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getCloseDate() {
        return closeDate;
    }

    public int getMovieCount() {
        return movieCount;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public String getAwardAmount() {
        return awardAmount;
    }

    public long getTimestamp() {
        return timestamp;
    }
    
    // -------------------- equals & hashCode --------------------

    @Override
    public int hashCode() {
        // Mixes the fields in a fixed order with factor 31, with null fields counting as 0;
        // timestamp is left out to stay consistent with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((awardAmount == null) ? 0 : awardAmount.hashCode());
        result = prime * result + ((closeDate == null) ? 0 : closeDate.hashCode());
        result = prime * result + ((contentOwnerId == null) ? 0 : contentOwnerId.hashCode());
        result = prime * result + movieCount;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((name2 == null) ? 0 : name2.hashCode());
        result = prime * result + ((startDate == null) ? 0 : startDate.hashCode());
        result = prime * result + ((status != null) ? status.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires an exact class match, so an instance of a subclass never equals a FestivalItem.
        if (getClass() != obj.getClass()) return false;
        FestivalItem other = (FestivalItem) obj;
        if (awardAmount == null) {
            if (other.awardAmount != null) return false;
        } else if (!awardAmount.equals(other.awardAmount)) return false;
        if (closeDate == null) {
            if (other.closeDate != null) return false;
        } else if (!closeDate.equals(other.closeDate)) return false;
        if (contentOwnerId == null) {
            if (other.contentOwnerId != null) return false;
        } else if (!contentOwnerId.equals(other.contentOwnerId)) return false;
        if (movieCount != other.movieCount) return false;
        
        if (name == null) {
            if (other.name != null) return false;
        } else if (!name.equals(other.name)) return false;
        if (name2 == null) {
            if (other.name2 != null) return false;
        } else if (!name2.equals(other.name2)) return false;
        if (startDate == null) {
            if (other.startDate != null) return false;
        } else if (!startDate.equals(other.startDate)) return false;
        // Enum constants are singletons, so reference comparison is enough here.
        if (status != other.status) return false;
        return true;
    } 

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentOwnerId);
        // Writes the ordinal, not code, with -1 for null; PublisherMode therefore travels as 5,
        // not -1.
        dest.writeInt(status != null ? status.ordinal() : -1);
        // Dates travel as epoch milliseconds, with -1 standing for null.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(closeDate != null ? closeDate.getTime() : -1);
        dest.writeInt(movieCount);
        dest.writeString(name);
        dest.writeString(name2);
        dest.writeString(awardAmount);
        dest.writeLong(timestamp);
    }

    public static final Creator<FestivalItem> CREATOR = new Creator<FestivalItem>() {

        @Override
        public FestivalItem createFromParcel(Parcel source) {
            String contentOwnerId = source.readString();
            
            int statusInt = source.readInt();
            // Reverses the -1 marker; the index goes straight into values(), so declaration order
            // must match the writer.
            FestivalStatus status = statusInt >= 0 ? FestivalStatus.values()[statusInt] : null;
            
            // Fields must be read in exactly the order writeToParcel wrote them.
            long dateMilis = source.readLong();
            Date startDate = dateMilis >= 0 ? new Date(dateMilis) : null;
            dateMilis = source.readLong();
            Date closeDate = dateMilis >= 0 ? new Date(dateMilis) : null;
            int movieCount = source.readInt();
            
            String name = source.readString();
            String name2 = source.readString();
            String awardAmount = source.readString();
            long timestamp = source.readLong();
            
            return new FestivalItem(contentOwnerId, status, startDate, closeDate, movieCount, name, name2, awardAmount, timestamp);
        }

        @Override
        public FestivalItem[] newArray(int size) {
            return new FestivalItem[size];
        }
    };

    public void updateTimestamp() {
        // The only change this object allows after construction; it does not affect equals or
        // hashCode.
        this.timestamp = System.currentTimeMillis();
    }
}
