/*
 * Pairs a movie with one of its streams and the id the system download service gave that download.
 * The string key built from movie id, language and subtitle names the file on disk and is what
 * lookups match on. The numeric id is a separate value used to query the download service. The
 * item can be parcelled and Java-serialized, and both forms write the same field order: id, movie,
 * stream.
 */
package com.obbelio.android.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DownloadItem implements Parcelable, Serializable {

	/**
	 * Id returned when the download is enqueued; stays 0 until setDownloadKey is called.
	 */
	private long downloadKey;
	private MovieItem movieInfo;
	private Stream streamInfo;
	
	public DownloadItem(MovieItem mInfo, Stream sInfo) {
		
		setMovieInfo(mInfo);
		setStreamInfo(sInfo);
	}
	
	public static String generateKey(MovieItem m, String language, String subtitle){
		return generateKey(m.getId(),language,subtitle);
	}
	
	/**
	 * Example: movie id "42", language "en", subtitle "fr" give "42_en_fr"; a null argument is
	 * concatenated as the text "null".
	 */
	public static String generateKey(String movieID, String language, String subtitle){
		return movieID+"_"+language+"_"+subtitle;
	}
	
	//GETTERS
	
	public long getDownloadKey() {
		return downloadKey;
	}
	public void setDownloadKey(long downloadKey) {
		this.downloadKey = downloadKey;
	}
	public MovieItem getMovieInfo() {
		return movieInfo;
	}
	public void setMovieInfo(MovieItem movieInfo) {
		this.movieInfo = movieInfo;
	}

	public Stream getStreamInfo() {
		return streamInfo;
	}

	public void setStreamInfo(Stream streamInfo) {
		this.streamInfo = streamInfo;
	}
	
	/**
	 * Needs a non-null stream; because the key comes from the stream's language and subtitle,
	 * replacing the stream with one of another language changes the key.
	 */
	public String getKey()
	{
		return generateKey(getMovieInfo(), getStreamInfo().getLanguage(), getStreamInfo().getSubtitle());
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so changing one side requires changing the
	 * other.
	 */
	private DownloadItem(Parcel in) {
		downloadKey = in.readLong();
		movieInfo = in.readParcelable(getClass().getClassLoader());
		streamInfo = in.readParcelable(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(downloadKey);
		dest.writeParcelable(movieInfo, flags);
		dest.writeParcelable(streamInfo, flags);
	}

	/**
	 * MovieDownloadManager keeps its lists with object streams; an item goes there in its parcel
	 * form, as its movie and stream are parcelable only.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);
		// The whole item travels as one byte array object, which readObject reads back first.
		out.writeObject(parcel.marshall());
		parcel.recycle();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		byte[] data = (byte[]) in.readObject();
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(data, 0, data.length);
		// Unmarshalling leaves the read position at the end of the data, so it is rewound before
		// reading.
		parcel.setDataPosition(0);
		downloadKey = parcel.readLong();
		movieInfo = parcel.readParcelable(getClass().getClassLoader());
		streamInfo = parcel.readParcelable(getClass().getClassLoader());
		parcel.recycle();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by xoring its high and low halves.
		result = prime * result + (int) (downloadKey ^ (downloadKey >>> 32));
		result = prime * result
				+ ((movieInfo == null) ? 0 : movieInfo.hashCode());
		result = prime * result
				+ ((streamInfo != null) ? streamInfo.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals a DownloadItem.
		if (getClass() != obj.getClass())
			return false;
		DownloadItem other = (DownloadItem) obj;
		if (downloadKey != other.downloadKey)
			return false;
		if (movieInfo == null) {
			if (other.movieInfo != null)
				return false;
		} else if (!movieInfo.equals(other.movieInfo))
			return false;
		if (streamInfo == null) {
			if (other.streamInfo != null)
				return false;
		} else if (!streamInfo.equals(other.streamInfo))
			return false;
		return true;
	}

	public static final Parcelable.Creator<DownloadItem> CREATOR = new Parcelable.Creator<DownloadItem>() {
		@Override
		public DownloadItem createFromParcel(Parcel in) {
			return new DownloadItem(in);
		}

		@Override
		public DownloadItem[] newArray(int size) {
			return new DownloadItem[size];
		}
	};
}
