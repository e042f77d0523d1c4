/*
 * Enumerates playback and download actions, each with a string id, and maps ids back to constants.
 * getPlayHandler builds the handler that matches an action for a movie. It also records the asset
 * type with the tracker. Instances parcel as their ordinal, so reordering the constants changes
 * what a stored parcel decodes to.
 */
package com.obbelio.android.playhandler;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.fragments.moviedetails.MovieData;
import com.obbelio.android.trackingPixel.Tracker;

public enum Action implements Parcelable {
	NONE(""),
	PLAY_TRAILER("trailer"),
	PLAY_PREVIEW("preview"),
	PLAY_AVOD("avod"),
	PLAY_FVOD("fvod"),
	PLAY_EST("est"),
	PLAY_TVOD("tvod"),
	DOWNLOAD_EST("d_est"),
	DOWNLOAD_TVOD("d_tvod"),
	PLAY_IVA("iva"),
	PLAY_SERIES_EST("series_est"),
	PLAY_EPISODE("episode");
	public static Action[] actionsOrder = new Action[]{PLAY_EST, PLAY_AVOD, PLAY_PREVIEW, PLAY_IVA, PLAY_TRAILER, PLAY_FVOD};

	private String id;

	Action(String id) {
		this.id = id;
	}

	/**
	 * Linear scan over all constants; an unknown or null id yields NONE, and so does "".
	 */
	public static Action fromString(String id) {
		for (Action action : values()) {
			if (action.id.equals(id)) {
				return action;
			}
		}
		return NONE;
	}

	public String getActionId() {
		return id;
	}

	/**
	 * Returns null when movieData is null, when the action is not allowed, or for NONE; otherwise
	 * it picks the factory for this constant.
	 */
	public AbstractPlayHandler getPlayHandler(MovieData movieData, String... parameters) {
		AbstractPlayHandler handler = null;
		if (movieData != null) {
			String preferedLanguage = movieData.getCriteria().getLanguageFilter();
			if (movieData.allowed(this)) {
				MovieDetailsItem movieInfo = movieData.getCurrentMovieDetails();
				// Movie is the default asset type; the trailer and preview cases overwrite it
				// before building their handler.
				Tracker.setCurrentPlayAssetType(Tracker.AssetType.Movie);
				switch (this) {
					case PLAY_TRAILER:
						Tracker.setCurrentPlayAssetType(Tracker.AssetType.Trailer);
						// For a show, the trailer comes from the show details rather than the
						// current episode or movie details.
						handler = (movieData.isShow()) ? PlayHandler.newTrailerPlayHandler(movieData.getShowDetails(), preferedLanguage) : PlayHandler
								.newTrailerPlayHandler(movieInfo, preferedLanguage);
						break;
					case PLAY_PREVIEW:
						Tracker.setCurrentPlayAssetType(Tracker.AssetType.Preview);
						handler = PlayHandler.newPreviewPlayHandler(movieInfo, preferedLanguage);
						break;
					case PLAY_AVOD:
						handler = FreeMoviePlayHandler.newAvodHandler(movieInfo, preferedLanguage);
						break;
					case PLAY_FVOD:
						handler = FreeMoviePlayHandler.newFvodHandler(movieInfo, preferedLanguage);
						break;
					case PLAY_IVA:
						// Requires at least one parameter, the clip url, or indexing parameters[0]
						// throws.
						handler = PlayHandler.newIvaClipPlayHandler(movieInfo, parameters[0], preferedLanguage);
						break;
					case DOWNLOAD_EST:
						// The download variants pass true, which becomes PayPlayHandler's download
						// flag, so play queues a download instead of returning a stream.
						handler = PayPlayHandler.newEstHandler(movieInfo, movieData.getCurrentMovieUserInfo(), preferedLanguage, true);
						break;
					case DOWNLOAD_TVOD:
						handler = PayPlayHandler.newTvodHandler(movieInfo, movieData.getCurrentMovieUserInfo(), preferedLanguage, true);
						break;
					case PLAY_EST:
						handler = PayPlayHandler.newEstHandler(movieInfo, movieData.getCurrentMovieUserInfo(), preferedLanguage, false);
						break;
					case PLAY_TVOD:
						handler = PayPlayHandler.newTvodHandler(movieInfo, movieData.getCurrentMovieUserInfo(), preferedLanguage, false);
						break;
					case PLAY_SERIES_EST:
						handler = PayPlayHandler.newEstHandler(movieData.getShowDetails(), movieData.getShowUserInfo(), preferedLanguage, false);
						break;
					case PLAY_EPISODE:
						// An episode prefers AVOD, then FVOD; if neither is allowed, the handler
						// stays null.
						if (movieData.allowed(PLAY_AVOD)) {
							handler = FreeMoviePlayHandler.newAvodHandler(movieInfo, preferedLanguage);
							break;
						}
						if (movieData.allowed(PLAY_FVOD)) {
							handler = FreeMoviePlayHandler.newFvodHandler(movieInfo, preferedLanguage);
						}
						break;
					default:
						break;
				}
			}
		}
		return handler;
	}

	// Parcelable

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Only the ordinal is written; createFromParcel reverses this with values().
		dest.writeInt(ordinal());
	}

	public static final Parcelable.Creator<Action> CREATOR = new Creator<Action>() {
		public Action createFromParcel(Parcel source) {
			// An out-of-range ordinal throws ArrayIndexOutOfBoundsException.
			return Action.values()[source.readInt()];
		}

		public Action[] newArray(int size) {
			return new Action[size];
		}
	};
}
