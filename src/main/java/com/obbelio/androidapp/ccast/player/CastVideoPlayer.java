/*
 * Keeps the last known state of a remote player, sends control commands to it and passes state
 * changes to registered listeners. Each outgoing call builds a fresh command object and sends it
 * through the given GoogleApiClient. Incoming channel messages arrive in onMessageReceived, are
 * parsed with Gson and turned into a new state object by buildState. That state replaces mState,
 * and every listener then receives it. The connected flag is only stored and returned here.
 */
package com.obbelio.androidapp.ccast.player;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.androidapp.ccast.player.command.CastChangeLangCommand;
import com.obbelio.androidapp.ccast.player.command.CastLoadCommand;
import com.obbelio.androidapp.ccast.player.command.CastPauseCommand;
import com.obbelio.androidapp.ccast.player.command.CastPlayCommand;
import com.obbelio.androidapp.ccast.player.command.CastSeekCommand;
import com.obbelio.androidapp.ccast.player.command.CastStatusCommand;
import com.obbelio.androidapp.ccast.player.command.CastStopCommand;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

public class CastVideoPlayer implements Cast.MessageReceivedCallback {

	private final Gson mGson;
	/**
	 * A copy-on-write set lets a listener register or unregister while notifyListeners is
	 * iterating, without a ConcurrentModificationException; adding an equal listener twice has no
	 * effect.
	 */
	private final Set<CastVideoPlayerListener> mPlayerListeners = new CopyOnWriteArraySet<>();

	private boolean                  mConnected;
	/**
	 * The starting state is IDLE/FINISHED with no player info, no asset and no error, stamped with
	 * the construction time; clearCastState rebuilds exactly this value.
	 */
	private CastVideoPlayerState mState = new CastVideoPlayerState(
			new CastResponseStatus(CastResponseStatus.CastAppState.IDLE, CastResponseStatus.CastMediaState.FINISHED, null, null),
			null, System.currentTimeMillis());

	public CastVideoPlayer(Gson aGson) {
		mGson = aGson;
	}

	public CastVideoPlayerState getState() {
		return mState;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void setConnected(boolean aConnected) {
		mConnected = aConnected;
	}

	public void registerListener(CastVideoPlayerListener aListener) {
		mPlayerListeners.add(aListener);
	}

	public void unregisterLister(CastVideoPlayerListener aListener) {
		mPlayerListeners.remove(aListener);
	}

	/**
	 * Drops any player info, asset or error and tells listeners at once, as if no message had ever
	 * arrived.
	 */
	public void clearCastState() {
		mState = new CastVideoPlayerState(
				new CastResponseStatus(CastResponseStatus.CastAppState.IDLE, CastResponseStatus.CastMediaState.FINISHED, null, null),
				null, System.currentTimeMillis());
		notifyListeners();
	}

	/**
	 * Обрабатываем сообщение с устройства и обновляем состояние
	 */
	@Override
	public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
		Timber.d("onMessageReceived: %s", message);
		CastResponse response = CastResponse.parseResponse(mGson, message);
		Timber.d("%s", response);

		// If building the state throws (for example a RESPONSE or STATUS message whose getStatus()
		// returns null), the state is reset instead; clearCastState already notifies, so on this
		// path listeners are called twice.
		try {
			mState = buildState(response);
		} catch (Exception ex) {
			Timber.w("buildState: [%s]", ex.getMessage());
			clearCastState();
		}

		// A response type other than ERROR, RESPONSE or STATUS makes buildState return null, and
		// that null becomes mState and is what listeners receive.
		notifyListeners();
	}

	/**
	 * Собираем состояние по пришедшему сообщению с устройства
	 *
	 * @param aResponse Ответ, распарсеный из сообщения
	 *
	 * @return State
	 */
	private CastVideoPlayerState buildState(CastResponse aResponse) {
		// Stays null for the default branch of the switch.
		CastVideoPlayerState s = null;
		if (aResponse != null) {
			switch (aResponse.getType()) {
				// An error always maps to an IDLE app with ERROR media state, keeping the
				// response's action and description as the error.
				case ERROR:
					s = new CastVideoPlayerState(
							new CastResponseStatus(CastResponseStatus.CastAppState.IDLE, CastResponseStatus.CastMediaState.ERROR, null, null),
							new CastResponseError(aResponse.getAction(), aResponse.getDescription()),
							System.currentTimeMillis());

					break;
				case RESPONSE:
				case STATUS:
					CastResponseStatus.CastPlayerInfo pInfo = null;
					VideoAsset va = null;
					// Player info and asset are kept only when the app is not IDLE, so an IDLE
					// status clears both. A status without an asset reuses the previous state's
					// asset, e.g. a PLAYING status carrying only player info still shows the asset
					// from the earlier load.
					if (aResponse.getStatus().getAppState() != CastResponseStatus.CastAppState.IDLE) {
						pInfo = aResponse.getStatus().getPlayerInfo();
						if (aResponse.getStatus().getVideoAsset() != null) {
							va = aResponse.getStatus().getVideoAsset();
						} else if (mState != null) {
							va = mState.getResponseStatus().getVideoAsset();
						}
					}
					s = new CastVideoPlayerState(
							new CastResponseStatus(aResponse.getStatus().getAppState(), aResponse.getStatus().getMediaState(), pInfo, va),
							null, System.currentTimeMillis());

					break;
				default:
					break;
			}
		} else {
			// A null parse result is treated like a reset to IDLE/FINISHED.
			s = new CastVideoPlayerState(
					new CastResponseStatus(CastResponseStatus.CastAppState.IDLE, CastResponseStatus.CastMediaState.FINISHED, null, null),
					null, System.currentTimeMillis());

		}
		return s;
	}

	/**
	 * Every listener gets the same state reference, in the set's iteration order.
	 */
	private void notifyListeners() {
		for (CastVideoPlayerListener l : mPlayerListeners) {
			l.onStateUpdated(mState);
		}
	}

	//--------------------------------------- cast messages

	public PendingResult<Status> load(GoogleApiClient Api, CastRequest aCastRequest) {
		// The returned PendingResult only reports whether the Cast API sent the message; the
		// player's new state comes back through onMessageReceived.
		return new CastLoadCommand(aCastRequest).send(Api);
	}

	public PendingResult<Status> play(GoogleApiClient Api) {
		return new CastPlayCommand().send(Api);
	}

	public PendingResult<Status> pause(GoogleApiClient Api) {
		return new CastPauseCommand().send(Api);
	}

	public PendingResult<Status> stop(GoogleApiClient Api) {
		return new CastStopCommand().send(Api);
	}

	/**
	 * posSec goes into the message unchanged as the target position in seconds.
	 */
	public PendingResult<Status> seek(GoogleApiClient Api, long posSec) {
		return new CastSeekCommand(posSec).send(Api);
	}

	public PendingResult<Status> requestStatus(GoogleApiClient Api) {
		return new CastStatusCommand().send(Api);
	}

	/**
	 * aNewLanguageIdx is passed through as the message's newIndex field.
	 */
	public PendingResult<Status> changeLanguage(GoogleApiClient Api, int aNewLanguageIdx) {
		return new CastChangeLangCommand(aNewLanguageIdx).send(Api);
	}

}
