/*
 * Plays trailers, previews and IVA clips from a stream list given at construction, rather than
 * from the movie's main placeholders. start notifies the listener and runs the base selection over
 * that list. loadStream asks ActionGetVideoUrlService for the chosen placeholder. The callbacks
 * then report the stream, ad data and this handler's play type, or the error message.
 */
package com.obbelio.android.playhandler;

import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.servercommunication.ActionGetVideoUrlService;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;

import java.util.Collections;
import java.util.List;

// handles
//    trailer
//    preview
//    iva
class PlayHandler extends AbstractPlayHandler implements ObbelioWebServiceListener<ActionGetVideoUrlService> {

	/**
	 * Holds the latest service call; each loadStream replaces it.
	 */
	private ActionGetVideoUrlService getTrailerService;

	private List<StreamPlaceholder> streams;

	protected PlayHandler(MovieDetailsItem movieInfo, PlayType playType, List<StreamPlaceholder> streams, String preferedLanguage) {
		super(movieInfo, playType, preferedLanguage);
		this.streams = streams;
	}

	public static PlayHandler newTrailerPlayHandler(MovieDetailsItem movieInfo, String preferedLanguage) {
		return new PlayHandler(movieInfo, PlayType.TRAILER, movieInfo.getTrailerPlaceHolders(), preferedLanguage);
	}

	public static PlayHandler newPreviewPlayHandler(MovieDetailsItem movieInfo, String preferedLanguage) {
		return new PlayHandler(movieInfo, PlayType.PREVIEW, movieInfo.getPreviewPlaceHolders(), preferedLanguage);
	}

	/**
	 * Looks the clip up by url in the movie's IVA map; if the map or entry is missing, streams
	 * stays null and selectStream fails with the loading error. The url is kept as the extra.
	 */
	public static PlayHandler newIvaClipPlayHandler(MovieDetailsItem movieInfo, String ivaClipUrl, String preferedLanguage) {

		List<StreamPlaceholder> streams = null;
		if (movieInfo.getIvaStreams() != null) {
			StreamPlaceholder ivaStream = movieInfo.getIvaStreams().get(ivaClipUrl);
			if (ivaStream != null) {
				streams = Collections.singletonList(ivaStream);
			}
		}
		PlayHandler playHandler = new PlayHandler(movieInfo, PlayType.IVA, streams, preferedLanguage);
		playHandler.setExtra(ivaClipUrl);
		return playHandler;
	}

	@Override
	public void start() {
		listener.playHandlerStarted(this);
		selectStream();
	}

	@Override
	protected void loadStream(StreamPlaceholder streamPh) {
		getTrailerService = new ActionGetVideoUrlService(movieInfo.getId(), streamPh);
		getTrailerService.setListener(this);
		getTrailerService.callService();
	}

	@Override
	public void onServiceFinished(ActionGetVideoUrlService callable) {
		listener.playHandlerFinished(this, callable.getStream(), callable.getAdData(), playType);
	}

	@Override
	public void onServiceFailed(ActionGetVideoUrlService callable, int error, String errorMessage) {
		listener.playHandlerFailed(this, errorMessage);
	}

	@Override
	public List<StreamPlaceholder> getStreams() {
		return streams;
	}
}
