/*
 * Handles paid buy or rent playback and downloads. start checks the streams and availability, asks
 * for login if needed, and waits for a login broadcast; checkIfMovieIsBought then either selects a
 * stream or starts payment. Payment and video-link requests go through PayService with this object
 * as listener. onServiceFinished tells apart a web-form step, a finished payment and a video link.
 * Web-pay and login screens report back through onActivityResult.
 */
package com.obbelio.android.playhandler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelio.android.Broadcast;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.MovieUserInfo;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.download.MovieDownloadManager;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.servercommunication.PayService;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;

public class PayPlayHandler extends AbstractPlayHandler implements ObbelioWebServiceListener<PayService> {

	/**
	 * Request codes for the web-pay and login screens, distinct from the base class's 20.
	 */
	protected static final int WEB_PAY_ACTIVITY = 30;
	protected static final int LOGIN_ACTIVITY = 31;
	/**
	 * Stream returned by a payment call; loadStream reuses it when its audio and subtitle match
	 * the chosen placeholder, which skips a second service call.
	 */
	protected Stream stream = null;
	private final boolean download;

	protected MovieUserInfo movieUserInfo;
	/**
	 * A country change fails the handler with a review message; any other login change retries the
	 * ownership check. It unregisters itself after the first broadcast, so it handles exactly one
	 * change.
	 */
	private BroadcastReceiver logedInChangedMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("SessionCountryCodeChanged")) {
				listener.playHandlerFailed(PayPlayHandler.this, TranslationManager.getInstance().getTranslationForKey("txt_review_content"));
			} else {
				checkIfMovieIsBought();
			}
			Broadcast.unregister(this);
		}
	};
	private final String paymentAction;
	private final String getVideoLinkAction;

	private PayPlayHandler(MovieDetailsItem movieInfo, MovieUserInfo userInfo, String paymentAction, String getVideoLinkAction, String preferedLanguage, boolean download) {
		super(movieInfo, PlayType.TVOD, preferedLanguage);
		// Off, so with several streams and no forced stream the user picks a language in a dialog.
		setAutoselect(false);
		this.movieUserInfo = userInfo;
		this.paymentAction = paymentAction;
		this.getVideoLinkAction = getVideoLinkAction;
		this.download = download;
	}

	public static PayPlayHandler newEstHandler(MovieDetailsItem movieInfo, MovieUserInfo userInfo, String preferedLanguage, boolean isOffline) {
		return new PayPlayHandler(movieInfo, userInfo, "moviebuy", "moviealreadybought", preferedLanguage, isOffline);
	}

	public static PayPlayHandler newTvodHandler(MovieDetailsItem movieInfo, MovieUserInfo userInfo, String preferedLanguage, boolean isOffline) {
		return new PayPlayHandler(movieInfo, userInfo, "movierent", "moviealready", preferedLanguage, isOffline);
	}

	protected void buy() {
		// A series bought through the est factory is paid with an empty placeholder; every other
		// case pays for the first movie placeholder.
		if (movieInfo.isTvSeries() && paymentAction == "moviebuy") {
			buyStream(StreamPlaceholder.getEmptyStreamPlaceholder());
		} else {
			buyStream(movieInfo.getMoviePlaceHolders().get(0));
		}
	}

	protected void buyStream(StreamPlaceholder streamPH) {
		// Both payment and link calls pass "web" as the third argument, unlike the free handler's
		// "adv" or "fre".
		PayService payService = new PayService(movieInfo, streamPH.getAudioLanguage(), streamPH.getSubtitleLanguage(), "web", paymentAction);
		payService.setListener(this);
		payService.callService();
	}


	@Override
	protected void loadStream(StreamPlaceholder streamPh) {
		if (download) {
			// A download already running for this audio and subtitle cancels the request instead
			// of starting it again.
			if (MovieDownloadManager.getInstance().isDownloadingStream(movieInfo, streamPh.getAudioLanguage(), streamPh.getSubtitleLanguage())) {
				listener.playHandlerCanceled(this);
				return;
			}

			// An offline copy that already exists is returned as OFFLINE without contacting the
			// server.
			if (MovieDownloadManager.getInstance().getStream(movieInfo, streamPh.getAudioLanguage(), streamPh.getSubtitleLanguage()) != null) {
				stream = MovieDownloadManager.getInstance().getStream(movieInfo, streamPh.getAudioLanguage(), streamPh.getSubtitleLanguage());
				listener.playHandlerFinished(this, stream, null, PlayType.OFFLINE);
				return;
			}
		}

		if (stream != null && stream.getLanguage().equals(streamPh.getAudioLanguage()) && stream.getSubtitle().equals(streamPh.getSubtitleLanguage())) {
			play(stream);
		} else {
			PayService payService = new PayService(movieInfo, streamPh.getAudioLanguage(), streamPh.getSubtitleLanguage(), "web", getVideoLinkAction);
			payService.setListener(this);
			payService.callService();
		}
	}

	@Override
	public void onServiceFinished(PayService callable) {
		// result type 1: payment has to continue in the web form
		if (callable.getResultType() == 1) {
			listener.showWebPayDialog(WEB_PAY_ACTIVITY, callable.getPostUrl(), callable.getWebFormParams());
		} else if (callable.getActionType() == paymentAction) {
			stream = callable.getStream();
			selectStream();
		} else {
			// Anything else is the response to the video-link call.
			play(callable.getStream());
		}
	}

	@Override
	public void onServiceFailed(PayService callable, int error, String errorMessage) {
		listener.playHandlerFailed(this, errorMessage);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class cancels on any non-OK result and handles the language dialog before the
		// checks below.
		super.onActivityResult(requestCode, resultCode, data);

		// A successful web payment counts as a purchase.
		if (resultCode == Activity.RESULT_OK && requestCode == WEB_PAY_ACTIVITY) {
			movieBought();
		}

		// A failed login also drops the receiver, so a later login broadcast cannot resume this
		// handler.
		if (requestCode == LOGIN_ACTIVITY && resultCode != Activity.RESULT_OK) {
			Broadcast.unregister(logedInChangedMessageReceiver);
			listener.playHandlerCanceled(this);
		}
	}

	public static final String MovieBought = "movieBought";
	public static final String MOVIE_ID_KEY = "mi_KEY";

	/**
	 * Sets the rental flag locally, broadcasts MovieBought with the movie id for other screens,
	 * then continues to stream selection.
	 */
	private void movieBought() {
		movieUserInfo.setBoughtTvod(true);
		Intent intent = new Intent(MovieBought);
		intent.putExtra(MOVIE_ID_KEY, movieInfo.getId());
		Broadcast.send(intent);
		selectStream();
	}

	protected void checkIfMovieIsBought() {
		if (movieUserInfo != null) {
			// Only the est flag counts as owned here; missing user info also starts the purchase
			// flow.
			if (movieUserInfo.isBoughtEst()) {
				selectStream();
			} else {
				buy();
			}
		} else {
			buy();
		}
	}

	@Override
	protected void selectStream() {
		// A series bought through the est factory has no stream to choose, so selection reports
		// the loading error.
		if (movieInfo.isTvSeries() && paymentAction == "moviebuy") {
			notifyPlayHandlerFailed();
		} else {
			// With a single stream and a cached purchased stream, playback starts directly and
			// skips loadStream.
			if (getStreams().size() == 1 && stream != null) {
				play(stream);
			} else {
				super.selectStream();
			}
		}
	}

	protected void play(Stream stream) {
		if (download) {
			MovieDownloadManager.getInstance().downloadStream(stream, movieInfo);
			// After queuing the download, the listener gets a null stream with PlayType.TRAILER.
			listener.playHandlerFinished(this, null, null, PlayType.TRAILER);
		} else {
			listener.playHandlerFinished(this, stream, null, playType);

		}
	}

	@Override
	public void start() {
		listener.playHandlerStarted(this);
		// Missing or empty placeholders fail before any login or payment step.
		if (movieInfo.getMoviePlaceHolders() == null || movieInfo.getMoviePlaceHolders().size() == 0) {
			notifyPlayHandlerFailed();
			return;
		}

		if (!movieInfo.isAvailable()) {
			listener.playHandlerFailed(this, TranslationManager.getInstance().getTranslationForKey("txt_movie_not_available"));
			return;
		}

		final Session session = Session.getInstance();
		if (!session.isUserLogedOn()) {
			// The receiver is registered on "SessionLoginChanged" so that the flow can continue
			// after the login screen.
			listener.showLoginDialog(LOGIN_ACTIVITY);
			Broadcast.register(logedInChangedMessageReceiver, "SessionLoginChanged");
		} else {
			checkIfMovieIsBought();
		}
	}
}
