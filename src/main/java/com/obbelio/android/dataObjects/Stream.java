/*
 * Describes one playable stream: its video URL, audio and subtitle language, DRM type and resume
 * position, plus the command string carried over from a StreamPlaceholder. A Stream is built
 * either from a placeholder plus a resolved URL or from a bare URL. It moves between Android
 * components as a Parcel, whose field order is fixed jointly by writeToParcel and the private
 * Parcel constructor.
 */
package com.obbelio.android.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class Stream implements Parcelable {

	public static final Parcelable.Creator<Stream> CREATOR = new Parcelable.Creator<Stream>() {

		@Override
		public Stream createFromParcel(Parcel source) {
			return new Stream(source);
		}

		@Override
		public Stream[] newArray(int size) {
			return new Stream[size];
		}
	};

	private String videoURL;
	private String language;
	private String subtitle;
	private long resumeTime = 0;// Time to resume from or 0 if no resuming has
								// to be done
	private String getVideoUrlCommand;
	private DrmType drmType;

	/**
	 * Reads fields in exactly the order writeToParcel writes them: URL, resume time, language,
	 * subtitle, command, DRM name. Changing one side without the other would misread every field
	 * that follows.
	 */
	private Stream(Parcel in) {
		super();
		this.videoURL = in.readString();
		this.resumeTime = in.readLong();
		this.language = in.readString();
		this.subtitle = in.readString();
		this.getVideoUrlCommand = in.readString();
		// The DRM type is rebuilt with DrmType.valueOf from the string that writeToParcel produced
		// with drmType.toString(), so those two strings must agree.
		this.drmType = DrmType.valueOf(in.readString());
	}
	
	/**
	 * Copies language, subtitle, DRM type and command from the placeholder. The placeholder's
	 * title is not kept, and resumeTime stays 0 until setResumeTime is called.
	 */
	public Stream(StreamPlaceholder streamPlaceholder, String videoUrl) {
		this.videoURL = videoUrl;
		this.language = streamPlaceholder.getAudioLanguage();
		this.subtitle = streamPlaceholder.getSubtitleLanguage();
		this.drmType = streamPlaceholder.getDrmType();
		this.getVideoUrlCommand = streamPlaceholder.getGetVideoUrlCommand();
	}
	
	/**
	 * Creates a bare-URL stream with empty languages and DRM type None; getVideoUrlCommand stays
	 * null.
	 */
	public Stream(String videoURL) {
		this.videoURL = videoURL;
		this.language = "";
		this.subtitle = "";
		this.drmType = DrmType.None;
	}

	/**
	 * Clamps negative values to 0, so for example -1500 becomes 0 and a negative resume position
	 * is never stored.
	 */
	public void setResumeTime(long resumeTime) {
		this.resumeTime = resumeTime < 0 ? 0 : resumeTime;
	}

	public void setDRM(String drm) {
		this.drmType = DrmType.fromXmlString(drm);
	}

	public String getVideoURL() {
		return videoURL;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public long getResumeTime() {
		return resumeTime;
	}

	public DrmType getDrmType() {
		return this.drmType;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getGetVideoUrlCommand() {
		return getVideoUrlCommand;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		return "Stream[" + drmType + "," + language + "," + subtitle + "," + resumeTime + "," + getVideoUrlCommand + "," + videoURL + "]";
	}

	/** @see android.os.Parcelable#describeContents() */
	@Override
	public int describeContents() {
		return 0;
	}

	/** @see android.os.Parcelable#writeToParcel(android.os.Parcel, int) */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.videoURL);
		dest.writeLong(this.resumeTime);
		dest.writeString(this.language);
		dest.writeString(this.subtitle);
		dest.writeString(this.getVideoUrlCommand);
		dest.writeString(this.drmType.toString());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((drmType == null) ? 0 : drmType.hashCode());
		result = prime
				* result
				+ ((getVideoUrlCommand == null) ? 0 : getVideoUrlCommand.hashCode());
		result = prime * result + ((language == null) ? 0 : language.hashCode());
		// Folds the 64-bit resume time into 32 bits by XOR-ing its high and low halves.
		result = prime * result + (int) (resumeTime ^ (resumeTime >>> 32));
		result = prime * result
				+ ((subtitle == null) ? 0 : subtitle.hashCode());
		result = prime * result
				+ ((videoURL == null) ? 0 : videoURL.hashCode());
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
		Stream other = (Stream) obj;
		// Compares the DRM type by reference and the strings with null-safe equals, covering the
		// same fields that hashCode combines.
		if (drmType != other.drmType)
			return false;
		if (getVideoUrlCommand == null) {
			if (other.getVideoUrlCommand != null)
				return false;
		} else if (!getVideoUrlCommand.equals(other.getVideoUrlCommand))
			return false;
		if (language == null) {
			if (other.language != null)
				return false;
		} else if (!language.equals(other.language))
			return false;
		if (resumeTime != other.resumeTime)
			return false;
		if (subtitle == null) {
			if (other.subtitle != null)
				return false;
		} else if (!subtitle.equals(other.subtitle))
			return false;
		if (videoURL == null) {
			if (other.videoURL != null)
				return false;
		} else if (!videoURL.equals(other.videoURL))
			return false;
		return true;
	}
	
}
