package com.obbelio.android.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An entry of a GetItemList answer: a genre, language or age rating (id, title, artwork, colour)
 * or a news clip (id, title, release date, video and artwork URLs, description).
 */
public class Item implements Parcelable {

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    private final String id;
    private final String title;
    private String releaseDate;
    private String videoUrl;
    private String description;
    private String artworkPath;
    private int color;

    public Item(String id, String title) {
        this.id = id;
        this.title = title;
    }

    private Item(Parcel in) {
        id = in.readString();
        title = in.readString();
        releaseDate = in.readString();
        videoUrl = in.readString();
        description = in.readString();
        artworkPath = in.readString();
        color = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title led by the release date, e.g. "2014-05-12 - Title"; the title alone without a date.
     */
    public String getDatedTitle() {
        if (TextUtils.isEmpty(releaseDate)) return title;
        return releaseDate + " - " + title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The full artwork URL, as a news item carries it.
     */
    public void setArtworkUrl(String artworkUrl) {
        this.artworkPath = artworkUrl;
    }

    /**
     * The artwork URL built from the list's artwork base ("ab") and rule ("ar"): the rule names
     * the file, with [id] standing for the item id, e.g. "http://img/genres/" + "[id].jpg".
     * Without a base there is no artwork; without a rule the id alone names the file.
     */
    public void setArtworkPath(String artworkBase, String artworkRule) {
        if (artworkBase == null) {
            artworkPath = null;
        } else if (artworkRule == null) {
            artworkPath = artworkBase + id;
        } else {
            artworkPath = artworkBase + artworkRule.replace("[id]", id);
        }
    }

    public String getArtworkPath() {
        return artworkPath;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(releaseDate);
        dest.writeString(videoUrl);
        dest.writeString(description);
        dest.writeString(artworkPath);
        dest.writeInt(color);
    }
}
