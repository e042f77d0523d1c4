/*
 * Plays free movies. start notifies the listener and runs the base stream selection. loadStream
 * asks PayService for the chosen audio and subtitle, and the service callbacks forward the stream,
 * ad data or error message. The two factories differ only in the action string they give
 * PayService.
 */
package com.obbelio.android.playhandler;

import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.servercommunication.PayService;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;

class FreeMoviePlayHandler extends AbstractPlayHandler implements ObbelioWebServiceListener<PayService> {
	private final String payServiceAction;

	private FreeMoviePlayHandler(MovieDetailsItem movieInfo, String payServiceAction, String lang) {
		// Both factories report as AVOD, here and again in onServiceFinished.
		super(movieInfo, PlayType.AVOD, lang);
		this.payServiceAction = payServiceAction;
	}

	public static FreeMoviePlayHandler newAvodHandler(MovieDetailsItem movieInfo, String lang) {
		return new FreeMoviePlayHandler(movieInfo, "adv", lang);
	}

	public static FreeMoviePlayHandler newFvodHandler(MovieDetailsItem movieInfo, String lang) {
		return new FreeMoviePlayHandler(movieInfo, "fre", lang);
	}


	@Override
	public void start() {
		listener.playHandlerStarted(this);
		selectStream();
	}

	@Override
	protected void loadStream(StreamPlaceholder stream) {
		PayService payService = new PayService(movieInfo, stream.getAudioLanguage(), stream.getSubtitleLanguage(), payServiceAction, "movierent");
		payService.setListener(this);
		payService.callService();
	}

	@Override
	public void onServiceFailed(PayService callable, int error, String errorMessage) {
		listener.playHandlerFailed(this, errorMessage);
	}

	@Override
	public void onServiceFinished(PayService callable) {
		listener.playHandlerFinished(this, callable.getStream(), callable.getAdData(), PlayType.AVOD);
	}
}
