/*
 * Base for handlers that choose one stream of a movie and turn it into a playable result reported
 * through a PlayHandlerListener. Subclasses implement start and loadStream. selectStream picks a
 * stream and hands it to loadStream through onStreamSelected. When the user must choose a
 * language, the answer comes back through onActivityResult. The listener must be set before start,
 * because every notification dereferences it.
 */
package com.obbelio.android.playhandler;

import android.app.Activity;
import android.content.Intent;

import com.obbelio.android.Session;
import com.obbelio.android.Settings;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.fragments.moviedetails.LanguageSelectionFragment;
import com.obbelio.android.player.PlayType;

import java.util.List;

public abstract class AbstractPlayHandler {

	/**
	 * Request code for the language dialog, matched again in onActivityResult; PayPlayHandler uses
	 * 30 and 31 for its own screens, so the codes stay distinct.
	 */
	protected static final int LANG_SELECTION_ACTIVITY = 20;
	protected PlayHandlerListener listener;
	protected final MovieDetailsItem movieInfo;
	protected StreamPlaceholder forcedStream;
	protected final PlayType playType;
	/**
	 * Defaults to true, and the constructor sets it again; PayPlayHandler turns it off so that the
	 * user is asked instead.
	 */
	protected boolean autoselect = true;
	private final String preferedLanguage;
	private String extra;

	public AbstractPlayHandler(MovieDetailsItem movieInfo, PlayType playType, String lang) {
		this.movieInfo = movieInfo;
		this.playType = playType;
		setAutoselect(true);
		preferedLanguage = lang;
	}

	protected void notifyCanceled() {
		listener.playHandlerCanceled(this);
	}

	public void setPlayHandlerListener(PlayHandlerListener listener) {
		this.listener = listener;
	}

	public void setForcedStream(StreamPlaceholder forcedStream) {
		this.forcedStream = forcedStream;
	}

	public void setAutoselect(boolean autoselect) {
		this.autoselect = autoselect;
	}

	public abstract void start();

	protected abstract void loadStream(StreamPlaceholder streamPh);

	protected final void onStreamSelected(StreamPlaceholder streamPh) {
		loadStream(streamPh);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result cancels the handler, whatever the request code, including codes that
		// belong to subclasses.
		if (resultCode != Activity.RESULT_OK) {
			listener.playHandlerCanceled(this);
			return;
		}
		switch (requestCode) {
			case LANG_SELECTION_ACTIVITY:
				// The language dialog returns the chosen StreamPlaceholder as a parcelable extra.
				StreamPlaceholder streamPH = (StreamPlaceholder) data.getParcelableExtra(LanguageSelectionFragment.EXTRA_STREAM_RESULT);
				onStreamSelected(streamPH);
				break;

		}
	}

	protected void notifyPlayHandlerFailed() {
		listener.playHandlerFailed(AbstractPlayHandler.this,
				TranslationManager.getInstance().getTranslationForKey("txt_stream_loading_error"));
	}

	protected void selectStream() {
		List<StreamPlaceholder> streams = getStreams();
		if (streams == null || streams.isEmpty()) {
			notifyPlayHandlerFailed();
			return;
		}
		// With exactly one stream there is nothing to choose, so it wins even over forcedStream or
		// a disabled autoselect.
		if (streams.size() == 1) {
			onStreamSelected(streams.get(0));
		} else if (forcedStream != null) {
			onStreamSelected(forcedStream);
		} else if (!autoselect) {
			listener.showLangSelectionDialog(LANG_SELECTION_ACTIVITY, streams);
		} else {

			int autoIndex = getAutoselectIndex(streams, preferedLanguage);
			// No language matched, so the first stream is used; for example, with streams [de, fr]
			// and no matching preference, de at index 0 plays.
			if (autoIndex < 0) {
				autoIndex = 0;
			}
			onStreamSelected(streams.get(autoIndex));
		}
	}

	/**
	 * Tries rules in order: the user's audio setting, then the preferred language unless it is
	 * "all", then the session language, then "en". It returns the first index matching the first
	 * rule that hits, or -1. Example: streams [en, de], no user setting, preference "all", session
	 * "de" gives 1. Each getAudioLanguage must be non-null, since equals is called on it.
	 */
	public static int getAutoselectIndex(List<StreamPlaceholder> streams, String preferedLalnguage) {
		//take user prefered
		int i;
		String upa = Settings.getInstance().getUserPreferedAudio();

		if (upa != null) {
			for (i = 0; i < streams.size(); i++) {
				if (streams.get(i).getAudioLanguage().equals(upa)) {
					return i;
				}
			}
		}

		if (!"all".equals(preferedLalnguage)) {

			for (i = 0; i < streams.size(); i++) {
				if (streams.get(i).getAudioLanguage().equals(preferedLalnguage)) {
					return i;
				}
			}
		}

		//take session language
		for (i = 0; i < streams.size(); i++) {
			if (streams.get(i).getAudioLanguage().equals(Session.getInstance()
			                                                    .getLanguage())) {
				return i;
			}
		}

		//take english if available
		for (i = 0; i < streams.size(); i++) {
			if (streams.get(i).getAudioLanguage().equals("en")) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * PlayHandler overrides this to use its trailer, preview or IVA list instead.
	 */
	public List<StreamPlaceholder> getStreams() {
		return movieInfo.getMoviePlaceHolders();
	}

	/**
	 * Stores the value as given; PlayHandler puts the IVA clip url here.
	 */
	public void setExtra(String targetUrl) {
		this.extra = targetUrl;
	}

	public String getExtra() {
		return this.extra;
	}
}
