/*
 * Describes an audio and subtitle variant of a stream before its video URL is known: language
 * codes, an optional title, a DRM type and the command string that a Stream later copies.
 * Instances are immutable, can be sent as a Parcel, and compare and hash by all five fields.
 */
package com.obbelio.android.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class StreamPlaceholder implements Parcelable {

	public static final Parcelable.Creator<StreamPlaceholder> CREATOR = new Parcelable.Creator<StreamPlaceholder>() {

		@Override
		public StreamPlaceholder createFromParcel(Parcel source) {
			return new StreamPlaceholder(source);
		}

		@Override
		public StreamPlaceholder[] newArray(int size) {
			return new StreamPlaceholder[size];
		}
	};

	/**
	 * The subtitle language value that hasSubtitle treats as meaning there are no subtitles.
	 */
	private static final String NONE = "x";

	private final String audioLang;
	private final String subtitleLang;
	private final String getVideoUrlCommand;
	private final String title;
	private final DrmType drmType;

	/**
	 * The arguments are audio, subtitle, title, DRM type and command, in constructor order; the
	 * empty title ends up stored as null.
	 */
	public static StreamPlaceholder getEmptyStreamPlaceholder() {
		return new StreamPlaceholder("", "", "", DrmType.Unknown, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public StreamPlaceholder(String audioLang, String subtitleLang,
			String title, DrmType drmType, String getVideoUrlCommand) {
		this.audioLang = audioLang;
		this.subtitleLang = subtitleLang;
		// Both null and empty titles become null, so this constructor never stores an empty title
		// and equals treats the two inputs alike.
		this.title = (title == null ||title.length() <= 0) ? null : title;
		this.drmType = drmType;
		this.getVideoUrlCommand = getVideoUrlCommand;
	}

	public DrmType getDrmType() {
		return drmType;
	}

	public String getAudioLanguage() {
		return audioLang;
	}
	
	public String getGetVideoUrlCommand() {
		return getVideoUrlCommand;
	}

	public String getSubtitleLanguage() {
		return subtitleLang;
	}

	/**
	 * True for any non-null subtitle language other than "x".
	 */
	public boolean hasSubtitle() {
		return (subtitleLang != null && !subtitleLang.equals(NONE) ? true
				: false);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Reads in the order writeToParcel writes: audio, subtitle, command, title, then the DRM type
	 * as a Parcelable loaded with this class's class loader. This order differs from the public
	 * constructor's parameter order.
	 */
	private StreamPlaceholder(Parcel in) {
		this.audioLang = in.readString();
		this.subtitleLang = in.readString();
		this.getVideoUrlCommand = in.readString();
		this.title = in.readString();
		this.drmType = in.readParcelable(getClass()
				.getClassLoader());
	}

	/** @see android.os.Parcelable#writeToParcel(android.os.Parcel, int) */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(audioLang);
		dest.writeString(subtitleLang);
		dest.writeString(getVideoUrlCommand);
		dest.writeString(title);
		dest.writeParcelable(drmType, flags);
	}

	/** @see android.os.Parcelable#describeContents() */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((drmType == null) ? 0 : drmType.hashCode());
		result = prime
				* result
				+ ((getVideoUrlCommand == null) ? 0 : getVideoUrlCommand.hashCode());
		result = prime * result
				+ ((audioLang == null) ? 0 : audioLang.hashCode());
		result = prime * result
				+ ((subtitleLang == null) ? 0 : subtitleLang.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StreamPlaceholder other = (StreamPlaceholder) obj;
		// Compares the DRM type by reference and the four strings with null-safe equals, the same
		// fields that hashCode combines.
		if (drmType != other.drmType)
			return false;
		if (getVideoUrlCommand == null) {
			if (other.getVideoUrlCommand != null)
				return false;
		} else if (!getVideoUrlCommand.equals(other.getVideoUrlCommand))
			return false;
		if (audioLang == null) {
			if (other.audioLang != null)
				return false;
		} else if (!audioLang.equals(other.audioLang))
			return false;
		if (subtitleLang == null) {
			if (other.subtitleLang != null)
				return false;
		} else if (!subtitleLang.equals(other.subtitleLang))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}
}
