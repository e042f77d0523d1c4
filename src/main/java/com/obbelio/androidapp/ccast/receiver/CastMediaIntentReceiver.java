/*
 * Broadcast receiver that turns notification actions and media-button key presses into calls on
 * the injected CastVideoManager. mCastManager is read only after super.onReceive returns, and a
 * null action or manager makes the receiver do nothing. Toggling acts only while the player
 * reports PLAYING_CONTENT. A failed manager call is only logged as a warning.
 */
package com.obbelio.androidapp.ccast.receiver;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.obbelio.android.common.di.InjectingBroadcastReceiver;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.ccast.manager.exceptions.CastCommonException;
import com.obbelio.androidapp.ccast.manager.exceptions.CastDisconnectionException;
import com.obbelio.androidapp.ccast.manager.exceptions.CastNoConnectionException;
import com.obbelio.androidapp.ccast.player.CastResponseStatus;
import com.obbelio.androidapp.ui.UiModule;

import java.util.List;

import javax.inject.Inject;

import dagger.Module;
import timber.log.Timber;

public class CastMediaIntentReceiver extends InjectingBroadcastReceiver{

	/**
	 * An intent must carry exactly one of these action strings to match the switch below.
	 */
	public static final String ACTION_TOGGLE_PLAYBACK = "com.obbelio.androidapp.ccast.action.toggleplayback";
	public static final String ACTION_STOP = "com.obbelio.androidapp.ccast.action.stop";

	@Inject
	CastVideoManager mCastManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if(action != null && mCastManager != null) {
			switch (action) {
				case ACTION_TOGGLE_PLAYBACK:
					Timber.d("Calling togglePlayback() from intent");
					try {
						// In any other app state the toggle is ignored, e.g. IDLE after
						// clearCastState or a start-up state.
						if (mCastManager.getCastPlayer() != null &&
								mCastManager.getCastPlayer().getState() != null &&
								mCastManager.getCastPlayer().getState().getResponseStatus().getAppState() == CastResponseStatus.CastAppState.PLAYING_CONTENT) {
							mCastManager.togglePlayback();
						}
					} catch (CastCommonException | CastDisconnectionException | CastNoConnectionException e) {
						Timber.w("onReceive: Failed to toggle playback");
					}
					break;
				case ACTION_STOP:
					Timber.d("Calling stopApplication() from intent");
					try {
						// Stop is sent in any player state; only the disconnection and
						// no-connection exceptions are caught here.
						mCastManager.stop();
					} catch (CastDisconnectionException | CastNoConnectionException e) {
						Timber.w("onReceive: Failed to stop");
					}

					break;
				case Intent.ACTION_MEDIA_BUTTON:
					if (intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
						final KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
						// The condition reduces to a non-null event with ACTION_DOWN, so the
						// ACTION_UP half of a press is ignored and one press sends one command.
						if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
								&& event != null) {
							// Key codes other than stop and play/pause are ignored.
							switch (event.getKeyCode()) {
								case KeyEvent.KEYCODE_MEDIA_STOP:
									Timber.d("Calling stopApplication() via media button");
									try {
										mCastManager.stop();
									} catch (CastDisconnectionException | CastNoConnectionException e) {
										Timber.w("onReceive: Failed to stop");
									}

									break;

								case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
									Timber.d("Calling togglePlayback() via media button");
									try {
										// This is the same check as the toggle action, including
										// the guard against a null state.
										if (mCastManager.getCastPlayer() != null &&
												mCastManager.getCastPlayer().getState() != null &&
												mCastManager.getCastPlayer().getState().getResponseStatus().getAppState() == CastResponseStatus.CastAppState.PLAYING_CONTENT) {
											mCastManager.togglePlayback();
										}
									} catch (CastCommonException | CastDisconnectionException | CastNoConnectionException e) {
										Timber.w("onReceive: Failed to toggle playback from media button");
									}
									break;
							}
						}
					}
					break;
			}
		}
	}

	/**
	 * Adds this receiver's module to the list the base class returns, so the object graph used for
	 * injection can inject this class.
	 */
	@Override
	protected List<Object> getModules() {
		List<Object> mods = super.getModules();
		mods.add(new CastVideoIntentReceiverModule());
		return mods;
	}


	/**
	 * addsTo ties the module to the UiModule graph; complete = false lets it rely on bindings such
	 * as CastVideoManager that come from the graph it extends.
	 */
	@Module(
			addsTo = UiModule.class,
			complete = false,
			injects = {
					CastMediaIntentReceiver.class
			}
	)
	static class CastVideoIntentReceiverModule {}
}
