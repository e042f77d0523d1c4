/*
 * Connects the app to a Cast receiver through the support MediaRouter and a GoogleApiClient, then
 * drives a remote player over a custom message namespace and mirrors its state onto lock screen
 * controls, a mini controller and a notification service. A route selection feeds setDevice, which
 * builds and connects the client. onConnected then launches or joins the receiver application, and
 * a successful result attaches the media channel and stores the session id in the default shared
 * preferences. Player status updates flow through onRemoteMediaPlayerStatusUpdated to a
 * CastTicker, the lock screen client and the registered CastApplicationConsumer set.
 * mReconnectionStatus coordinates a timed AsyncTask, the route callbacks and the join path, using
 * the stored session and route ids to resume an interrupted session.
 */
package com.obbelio.android.player.cast;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.obbelio.android.Device;
import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.player.PlaylistItem;
import com.obbelio.android.player.cast.callback.CastApplicationConsumer;
import com.obbelio.android.player.cast.controllers.CastMediaNotificationService;
import com.obbelio.android.player.cast.controllers.CastMediaReceiver;
import com.obbelio.android.player.cast.controllers.CastMediaRouteDialogFactory;
import com.obbelio.android.player.cast.controllers.CastMiniControllerFragmentContainer;
import com.obbelio.android.player.cast.controllers.RemoteControlClientCompat;
import com.obbelio.android.player.cast.controllers.RemoteControlHelper;
import com.obbelio.android.player.cast.data.CastMediaDataFactory;
import com.obbelio.android.player.cast.data.CastMediaInfo;
import com.obbelio.android.player.cast.exeptions.CastConnectionException;
import com.obbelio.android.player.cast.exeptions.CastException;
import com.obbelio.android.playhandler.Action;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.obbelio.androidapp.chatlibrary.utils.LogWrap.LOGD;
import static com.obbelio.androidapp.chatlibrary.utils.LogWrap.LOGE;

/**
 * Manages the connection to the Chromecast receiver application, the remote media channel,
 * the lock screen controls and the media notification.
 */
public class CastMediaManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
     * This enum is used in reconnection logic
     */
	public enum ReconnectionStatus {
		/**
		 * Set by reconnectSessionIfPossible when a session is stored but its route is not yet
		 * known to the router; onRouteAdded waits in this state for the stored route id to appear.
		 */
		STARTED,
		/**
		 * A device for the stored route has been handed to setDevice; while in this state
		 * startCastApplication joins the stored session instead of launching a new one.
		 */
		IN_PROGRESS,
		/**
		 * Set in onApplicationConnected just before the stored route is selected, so that
		 * onRouteSelected finishes the reconnection and cancels the timer instead of treating it
		 * as a new user selection.
		 */
		FINALIZE,
		/**
		 * Default state; also restored on dialog cancel, on timeout, and when a join fails because
		 * the application is no longer running.
		 */
		INACTIVE
	};

    // Preference keys for the session recovery data
    public static final String PREFS_KEY_SESSION_ID = "session-id";
	/**
	 * Saved by onRouteSelected for a normal selection; recovery is only considered when both this
	 * key and the session key are present, and both are removed when a disconnect happens outside
	 * a suspension.
	 */
	public static final String PREFS_KEY_ROUTE_ID = "route-id";

    // Application-specific tag of Obbelio
    public static final String APPLICATION_CHROMECAST_ID = "C3F57B6D";
    /**
     * The application id above feeds both the route selector category and the launch and join
     * calls; this namespace is where the remote player is registered for incoming messages and is
     * unregistered again in detachMediaChannel.
     */
    public static final String APPLICATION_CHROMECAST_NAMESPACE = "urn:x-cast:com.obbelio.chromecast.crtlchannel";

    // Tag for logging
    public static final String LOG_TAG = CastMediaManager.class.getSimpleName();

    // Default timeout when attempting a reconnection
	private static final int SESSION_RECOVERY_TIMEOUT = 5; // seconds

	// Used as a delay before actually issuing the service command
	private static final int NOTIF_DELAY_MS = 300;

	/**
	 * Handler message codes posted by showNotification with a 300 ms delay: START is posted when
	 * app UI becomes visible and STOP when it disappears, and the handler turns them into a
	 * visibility extra for the notification service.
	 */
	private static final int STOP_NOTIF_WHAT = 0;
	private static final int START_NOTIF_WHAT = 1;

	// Consumers in the application
	private final Set<CastApplicationConsumer> mConsumers = Collections.synchronizedSet(new HashSet<CastApplicationConsumer>());

	private MediaRouter mMediaRouter;
    private MediaRouteSelector mMediaRouteSelector;
    private CastMediaRouterCallback mMediaRouterCallback;
    /**
     * Null means no device is selected; it is changed only through setDevice, which also builds or
     * tears down the API client to match.
     */
    private CastDevice mSelectedCastDevice;
    /**
     * Assigned after the receiver application connects and used by stopCastApplication; cleared
     * when setDevice receives null.
     */
    private String mSessionId;
	private ReconnectionStatus mReconnectionStatus = ReconnectionStatus.INACTIVE;
	/**
	 * Built lazily by setDevice for a non-null device and set to null on teardown, so isConnected
	 * doubles as a check that a device session exists.
	 */
	private GoogleApiClient mApiClient;
	/**
	 * Created once in attachMediaChannel and set to null in detachMediaChannel; the playback
	 * methods throw CastConnectionException while it is null.
	 */
	private CastRemoteMediaPlayer mRemoteMediaPlayer;

    // Provider for "Cast" button in action bar
    private MediaRouteActionProvider mMediaRouteActionProvider;

	// This flag is used to distinguish a timeout from other types of connection
	private boolean mConnectionSuspened;

	/**
	 * Told once the media channel has authorised; setCastMediaAuthListener calls it immediately
	 * when the channel is already attached.
	 */
	private CastMediaAuthListener mCastMediaAuthListener;
	/**
	 * Timer task started by reconnectSessionIfPossible; onRouteSelected cancels it when a
	 * reconnection reaches FINALIZE.
	 */
	private AsyncTask<Void, Integer, Integer> mReconnectionTask;
	/**
	 * Becomes true only inside the one-shot auth callbacks installed by attachMediaChannel or
	 * reattachMediaChannel, and is reset on disconnect and detach.
	 */
	private boolean mMediaAttached;

    // Mini controller related variables
	private CastMiniControllerFragmentContainer mCastMiniControllerFragmentContainer;
	/**
	 * Last visibility requested for the mini controller, kept so that setUiMiniController can
	 * apply it to a newly supplied container.
	 */
	private boolean mMiniControllerVisible;

	// For Lock screen control related variables
	private RemoteControlClientCompat mRemoteControlClient;
    /**
     * Used to request and abandon audio focus and to register the media button receiver and the
     * remote control client.
     */
    AudioManager mAudioManager;
    /**
     * Receiver component registered for media buttons in setUpLockScreenControl and unregistered
     * in removeLockScreenControlClient.
     */
    private ComponentName mMediaButtonReceiverComponent;

	/*
     * mVisibilityCounter indicates the total number of UI elements of the application
	 * that are visible at any time. It is incremented or decremented by calling
	 * two methods, {@link #incrementUiCounter()} and {@link #decrementUiCounter()}.
	 */
	protected int mVisibilityCounter;
	/**
	 * True between the counter's first increment and its return to zero; it guards
	 * onUiVisibilityChanged so the callback fires only on actual transitions.
	 */
	protected boolean mUiVisible;
	/**
	 * Built with the no-looper Handler constructor, so it runs its callback on the thread that
	 * created the manager; it delays notification visibility commands.
	 */
	private Handler mHandler;

	// For current media info
	private String mLockScreenArtwork;
	/**
	 * Artwork currently shown on the lock screen; mLockScreenArtwork holds the URL it was fetched
	 * from, so a change of URL triggers a new fetch.
	 */
	private Bitmap mLockScreenBitmap;
    /**
     * Private copy of the artwork, used to rebuild mLockScreenBitmap if the shown bitmap has been
     * recycled.
     */
    private Bitmap mLockScreenBitmapCopy;

    /**
     * Used for preferences, services, the API client builder and the media button component, so
     * setContext changes where later calls go.
     */
    private Context mContext;
	/**
	 * Only stored and returned by its setter and getter.
	 */
	private boolean mLocalControlsVisible;
	/**
	 * At most one ticker is held; stopTicker always runs before a new one is assigned, so the old
	 * one reports its stop first.
	 */
	private CastTicker mCastTicker;

	/**
	 * Builds a selector for routes that support the receiver id and registers the route callback
	 * with a discovery request, so devices start being found as soon as the manager exists.
	 */
	public CastMediaManager(Context context) {
		LOGD(LOG_TAG, "CastMediaManager is instantiated");
		mContext = context;

        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        mMediaRouter = MediaRouter.getInstance(context);
        mMediaRouteSelector = new MediaRouteSelector.Builder().addControlCategory(
                CastMediaControlIntent.categoryForCast(APPLICATION_CHROMECAST_ID)).build();
        mMediaRouterCallback = new CastMediaRouterCallback();

        // Notification commands go through this handler so that quick UI visibility changes can be
        // delayed and coalesced.
        mHandler = new Handler(new UpdateNotificationHandlerCallback());

		mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
	}

    /**
     * Gives a standalone route button the same selector and dialog factory as the action bar
     * provider, so both list the same devices.
     */
    public void addMediaRouterButton(MediaRouteButton mMediaRouteButton) {
        mMediaRouteButton.setRouteSelector(mMediaRouteSelector);
        mMediaRouteButton.setDialogFactory(new CastMediaRouteDialogFactory());
    }

    /**
     * Invoke this method in {@link android.app.Activity}'s onCreateOptionsMenu() and pass it's menu item and id to this method.
	 * It will add a MediaRouterButton to the APP UI.
     * @param menu Reference to a Menu object.
     * @param menuResourceId Resource id of the menu item that hosts the MediaRouteActionProvider
     * @return The media route menu item.
     */
    public MenuItem addMediaRouterButton(final Menu menu, final int menuResourceId) {
        // The menu item must host a MediaRouteActionProvider, since the provider returned below is
        // cast to that type and configured directly.
        MenuItem mediaRouteMenuItem = menu.findItem(menuResourceId);

		// Set the MediaRouteActionProvider
        mMediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);

		// Set the Mediaroute selector and the dialog factory
        mMediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
        mMediaRouteActionProvider.setDialogFactory(new CastMediaRouteDialogFactory());
        return mediaRouteMenuItem;
    }

	/**
	 * Swapping the context redirects later preference, service and client calls; objects already
	 * built keep the context they were made with.
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

    /**
     * Adds a {@link CastApplicationConsumer}. If the argument is not null, the method succeeds and
     * this consumer will receive the various callbacks that the
     * {@link CastApplicationConsumer} provides.
     * @param consumer A child of {@link CastApplicationConsumer}
     */
    synchronized public void addAppCastConsumer(CastApplicationConsumer consumer) {
        // Null is ignored; the backing set is a HashSet, so adding the same consumer twice keeps
        // one entry, and the set lock matches the lock taken by every dispatch loop.
        if (consumer != null) {
            synchronized (mConsumers) {
                mConsumers.add(consumer);
            }
            LOGD(LOG_TAG, "Successfully added the new CastApplicationConsumer " + consumer);
        }
    }

    /**
     * Removes a {@link CastApplicationConsumer}. If the argument is not null, the method succeeds.
     *
     * @param consumer A child of {@link com.obbelio.android.player.cast.callback.CastApplicationConsumer}
     */
    synchronized public void removeAppCastConsumer(CastApplicationConsumer consumer) {
        // Null is ignored; removal takes the set lock, so it waits for any dispatch already
        // iterating on another thread.
        if (consumer != null) {
            synchronized (mConsumers) {
                mConsumers.remove(consumer);
            }
            LOGD(LOG_TAG, "Successfully removed the CastApplicationConsumer " + consumer);
        }
    }

    /**
     * Central switch between connected and disconnected: null tears down consumers, media channel,
     * notification and client and returns to the default route; a device builds a Cast client for
     * it once, or reconnects an existing client that is not connected.
     */
    public void setDevice(CastDevice device) {
		mSelectedCastDevice = device;

        if (mSelectedCastDevice == null) {

			// Only a disconnect outside a suspension clears the stored session and route ids; a
			// teardown that follows a suspension keeps them so a later reconnectSessionIfPossible
			// can still find them.
			if (!mConnectionSuspened) {
				// user did a disconnect, so no need to try reconnecting
				saveStringToPreference(PREFS_KEY_SESSION_ID, null);
				saveStringToPreference(PREFS_KEY_ROUTE_ID, null);
			}
			// when we are resuming from a suspension, we do not want to
			// remove app callback listeners
			mConnectionSuspened = false;
			// Consumers are told and the channel is detached while mApiClient is still set,
			// because detachMediaChannel sends its exit and unregister calls through that client.
			onDisconnected();
            detachMediaChannel();
			stopNotificationService();
            if (mApiClient != null) {
                LOGD(LOG_TAG, "Trying to disconnect");
                mApiClient.disconnect();
                if (mMediaRouter != null) {
                    mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
                }
                // Clearing the client means the next non-null device gets a freshly built client
                // with options for that device.
                mApiClient = null;
            }
			mSessionId = null;
        } else {
            // An existing client is reused; if it has dropped its connection it is asked to
            // connect again instead of being rebuilt.
            if (mApiClient == null) {
                // Initialize the API client and connect to Google Play Services
                LOGD(LOG_TAG, "acquiring a connection to Google Play services for " + mSelectedCastDevice);

                Cast.CastOptions.Builder apiOptionsBuilder = getCastOptionBuilder(mSelectedCastDevice);
                mApiClient = new GoogleApiClient.Builder(mContext)
                        .addApi(Cast.API, apiOptionsBuilder.build())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
                mApiClient.connect();
            } else if (!mApiClient.isConnected()){
				mApiClient.connect();
			}
        }
    }

	/**
	 * A method to check whether connectivity to the cast device exists and if
	 * not, emit {@link CastConnectionException}.
	 */
	public void checkConnectivity() throws CastConnectionException {
		// The suspension flag is checked too, because a suspended client can still report itself
		// connected; every remote command therefore fails fast with CastConnectionException during
		// a suspension.
		if (!isConnected() || mConnectionSuspened) {
			throw new CastConnectionException();
		}
	}

	/**
	 * Returns true if the client is currently connected
	 *
	 * @return True if connected.
	 */
	public boolean isConnected() {
		return mApiClient != null && mApiClient.isConnected();
	}

	/**
	 * This can be triggered externally to disconnect from the current cast device.
	 */
	public void disconnect() {
		// Does nothing when the client is not connected; otherwise the ticker is stopped before
		// the full teardown in setDevice(null).
		if (isConnected()) {
			stopTicker();
			setDevice(null);
		}
	}

    /**
     * Returns the friendly name of the selected device, or null if none is selected
     */
    public final String getDeviceName() {
        return mSelectedCastDevice != null ? mSelectedCastDevice.getFriendlyName() : null;
    }

    /**
     * Builds Cast options for the selected device with a listener that forwards receiver status
     * text to consumers and performs a full teardown when the receiver application disconnects.
     */
    private Cast.CastOptions.Builder getCastOptionBuilder(CastDevice device) {
        Cast.CastOptions.Builder builder = Cast.CastOptions.builder(mSelectedCastDevice, new Cast.Listener() {
            @Override
            public void onApplicationStatusChanged() {
                if (isConnected()) {
                    try {
                        // getApplicationStatus can throw IllegalStateException; the empty catch
                        // below then drops the whole notification for this change.
                        String str = Cast.CastApi.getApplicationStatus(mApiClient);
                        LOGD(LOG_TAG, "onApplicationStatusChanged() reached: " + Cast.CastApi.getApplicationStatus(mApiClient));
						synchronized (mConsumers) {
							for (CastApplicationConsumer consumer : mConsumers) {
								try {
									consumer.onApplicationStatusChanged(str);
								} catch (Exception e) {
									LOGE(LOG_TAG, "onApplicationStatusChanged(): Failed to inform " + consumer, e);
								}
							}
						}
                    } catch (IllegalStateException e) {
                    }
                }
            }

            @Override
            public void onApplicationDisconnected(int errorCode) {
                // Teardown order here: lock screen client and ticker first, then consumers, then
                // default route and setDevice(null), which also detaches the channel and
                // disconnects the client.
                LOGD(LOG_TAG, "onApplicationDisconnected() reached with error code: " + errorCode);
				removeLockScreenControlClient();
				stopTicker();
				synchronized (mConsumers) {
					for (CastApplicationConsumer consumer : mConsumers) {
						try {
							consumer.onApplicationDisconnected(errorCode);
						} catch (Exception e) {
							LOGE(LOG_TAG, "onApplicationDisconnected(): Failed to inform " + consumer, e);
						}
					}
				}
				if (mMediaRouter != null) {
					mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
				}
                setDevice(null);
				updateUiMiniControllersVisibility(false);
				stopNotificationService();
            }
        });

        // Enables verbose Cast logging for every client built from these options.
        builder.setVerboseLoggingEnabled(true);
        return builder;
    }

    /**
     * mMediaAttached is cleared before consumers are told, so isMediaAttached already reports
     * false inside their callbacks; a consumer that throws is logged and the others are still
     * informed.
     */
    private void onDisconnected() {
		LOGD(LOG_TAG, "onDisconnected()");
		mMediaAttached = false;
		synchronized (mConsumers) {
			for (CastApplicationConsumer consumer : mConsumers) {
				try {
					consumer.onDisconnected();
				} catch (Exception e) {
					LOGE(LOG_TAG, "onDisconnected(): Failed to inform " + consumer, e);
				}
			}
		}
		stopTicker();
		updateUiMiniControllersVisibility(false);
		stopNotificationService();
		removeLockScreenControlClient();
    }

    public boolean isMediaAttached() {
        // Requires both a connected client and a completed media channel auth.
        return isConnected() && mMediaAttached;
    }

	public void setCastMediaAuthListener(CastMediaAuthListener castMediaAuthListener) {
		mCastMediaAuthListener = castMediaAuthListener;
		// Replays the auth event to a listener registered after the channel was already
		// authorised, so late listeners are not left waiting.
		if (mMediaAttached && mCastMediaAuthListener != null) {
			mCastMediaAuthListener.onCastMediaAuth();
		}
	}

	public void onCastMediaAuth() {
		if (mCastMediaAuthListener != null) {
			mCastMediaAuthListener.onCastMediaAuth();
		}
	}

    /**
     * Handles three cases: recovery after a suspension, a callback that arrives while the client
     * is not connected, and a first connection that starts the receiver application.
     */
    @Override
    public void onConnected(Bundle hint) {
		LOGD(LOG_TAG, "onConnected() reached with prior suspension: " + mConnectionSuspened);
        if (mConnectionSuspened) {
			mConnectionSuspened = false;
			// The extra tells whether the receiver application stopped during the suspension; if
			// so the session cannot be resumed and a full disconnect is made.
			if (hint != null && hint.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {
				LOGD(LOG_TAG, "onConnected(): App no longer running, so disconnecting");
				disconnect();
			} else {
				onConnectivityRecovered();
			}
		} else if (!isConnected()) {
			// A reconnection attempt cannot continue without a connected client, so it is dropped
			// back to INACTIVE.
			if (mReconnectionStatus == ReconnectionStatus.IN_PROGRESS) {
				mReconnectionStatus = ReconnectionStatus.INACTIVE;
			}
        } else {
			try {
				// Status is requested before the application is started; if either call throws,
				// consumers are not told of the connection.
				Cast.CastApi.requestStatus(mApiClient);

				startCastApplication();

				synchronized (mConsumers) {
					for (CastApplicationConsumer consumer : mConsumers) {
						try {
							consumer.onConnected();
						} catch (Exception e) {
							LOGE(LOG_TAG, "onConnected: Failed to inform " + consumer, e);
						}
					}
				}
			} catch (IOException e) {
				LOGE(LOG_TAG, "error requesting status", e);
			} catch (IllegalStateException e) {
				LOGE(LOG_TAG, "error requesting status", e);
			} catch (CastConnectionException e) {
				LOGE(LOG_TAG, "error requesting status due to network issues", e);
			}
		}
    }

    @Override
    public void onConnectionSuspended(int cause) {
		// Setting the flag first makes checkConnectivity fail at once; the client is kept, and
		// onConnected later takes the suspension branch while the flag is still set.
		mConnectionSuspened = true;
		LOGD(LOG_TAG, "onConnectionSuspended() was called with cause: " + cause);
		synchronized (mConsumers) {
			for (CastApplicationConsumer consumer : mConsumers) {
				try {
					consumer.onConnectionSuspended(cause);
				} catch (Exception e) {
					LOGE(LOG_TAG, "onConnectionSuspended(): Failed to inform " + consumer, e);
				}
			}
		}
		stopTicker();
		updateUiMiniControllersVisibility(false);
    }

    public void onConnectivityRecovered() {
		// Re-registers the existing player on the namespace before consumers are told, so they can
		// send commands again straight away.
		reattachMediaChannel();
		synchronized (mConsumers) {
			for (CastApplicationConsumer consumer : mConsumers) {
				try {
					consumer.onConnectivityRecovered();
				} catch (Exception e) {
					LOGE(LOG_TAG, "onConnectivityRecovered: Failed to inform " + consumer, e);
				}
			}
		}
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
		LOGD(LOG_TAG, "onConnectionFailed() reached, error code: " + connectionResult.getErrorCode()
				+ ", reason: " + connectionResult.toString());
		// Clearing the flag first makes setDevice(null) behave like a user disconnect, which also
		// removes the stored session and route ids.
		mConnectionSuspened = false;
        setDevice(null);
		if (mMediaRouter != null) {
			mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
		}
		synchronized (mConsumers) {
			for (CastApplicationConsumer consumer : mConsumers) {
				try {
					consumer.onConnectionFailed(connectionResult);
				} catch (Exception e) {
					LOGE(LOG_TAG, "onConnectionFailed(): Failed to inform " + consumer, e);
				}
			}
		}
		stopTicker();
		removeLockScreenControlClient();
		updateUiMiniControllersVisibility(false);
		stopNotificationService();
    }

    /*---------------------------------------------------------------------------------------------------------------------------------------*/
    /*-----------------------------Cast Application Actions-----------------------------*/

    public void startCastApplication() throws CastConnectionException {
        // Joins the stored session when a reconnection is IN_PROGRESS and launches the receiver
        // application otherwise; both results go to onApplicationConnected or
        // onApplicationConnectionFailed.
        LOGD(LOG_TAG, "launchApp() is called");
        if (!isConnected()) {
			// An unconnected client during reconnection silently ends the attempt; in any other
			// state checkConnectivity throws.
			if (mReconnectionStatus == ReconnectionStatus.IN_PROGRESS) {
				mReconnectionStatus = ReconnectionStatus.INACTIVE;
				return;
			}
			checkConnectivity();
        }
		if (mReconnectionStatus == ReconnectionStatus.IN_PROGRESS) {
			LOGD(LOG_TAG, "Attempting to join a previously interrupted session...");
			// The session id saved by onApplicationConnected is the one joined; a join with a
			// stale id ends in onApplicationConnectionFailed.
			String sessionId = getStringFromPreference(PREFS_KEY_SESSION_ID);
			LOGD(LOG_TAG, "joinApplication() -> start");
			Cast.CastApi.joinApplication(mApiClient, APPLICATION_CHROMECAST_ID, sessionId)
					.setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
						@Override
						public void onResult(Cast.ApplicationConnectionResult result) {
							Status status = result.getStatus();
							if (status.isSuccess()) {
								LOGD(LOG_TAG, "joinApplication() -> success");
								onApplicationConnected(result.getApplicationMetadata(), result.getSessionId(), result.getWasLaunched());
							} else {
								LOGD(LOG_TAG, "joinApplication() -> failure");
								onApplicationConnectionFailed(result.getStatus().getStatusCode());
							}
						}
					});
		} else {
			LOGD(LOG_TAG, "Launching app");
			Cast.CastApi.launchApplication(mApiClient, APPLICATION_CHROMECAST_ID)
					.setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
						@Override
						public void onResult(Cast.ApplicationConnectionResult result) {
							Status status = result.getStatus();
							if (status.isSuccess()) {
								LOGD(LOG_TAG, "launchApplication() -> success result");
								onApplicationConnected(result.getApplicationMetadata(), result.getSessionId(), result.getWasLaunched());
							} else {
								LOGD(LOG_TAG, "launchApplication() -> failure result");
								onApplicationConnectionFailed(result.getStatus().getStatusCode());
							}
						}
					});
		}
    }

	/**
	 * Finishes the route side of a reconnection, attaches the media channel, records the session
	 * id, starts the notification service and tells consumers.
	 */
	private void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
		LOGD(LOG_TAG, "onApplicationConnected() reached with sessionId: " + sessionId
				+ ", and mReconnectionStatus=" + mReconnectionStatus);

		TagManagerUtils.trackCastConnection(TagManagerUtils.CHROMECAST_DEV);

		// During reconnection the stored route is selected here; FINALIZE is set before
		// selectRoute so onRouteSelected takes the finish path and cancels the timer instead of
		// calling setDevice again.
		if (mReconnectionStatus == ReconnectionStatus.IN_PROGRESS) {
			List<MediaRouter.RouteInfo> routes = mMediaRouter.getRoutes();

			if (routes != null) {
				String routeId = getStringFromPreference(PREFS_KEY_ROUTE_ID);
				for (MediaRouter.RouteInfo route : routes) {
					if (routeId.equals(route.getId())) {
						// found the route
						LOGD(LOG_TAG, "Found the correct route during reconnection attempt");
						mReconnectionStatus = ReconnectionStatus.FINALIZE;
						mMediaRouter.selectRoute(route);

						break;
					}
				}
			}
		}

		try {
			// attachMediaChannel throws only from its connectivity check; in that case the session
			// id is not saved, the notification service is not started and consumers are not told.
			attachMediaChannel();

			mSessionId = sessionId;
			saveStringToPreference(PREFS_KEY_SESSION_ID, mSessionId);

			// start service
			startNotificationService();

			synchronized (mConsumers) {
				for (CastApplicationConsumer consumer : mConsumers) {
					try {
						// notify listener
						consumer.onApplicationConnected(appMetadata, mSessionId, wasLaunched);
					} catch (Exception e) {
						LOGE(LOG_TAG, "onApplicationConnected(): Failed to inform " + consumer, e);
					}
				}
			}
		} catch (CastConnectionException e) {
			e.printStackTrace();
		}
	}

    /**
     * During reconnection only APPLICATION_NOT_RUNNING ends the attempt at once; other codes leave
     * it IN_PROGRESS until the reconnection task times out and tears down.
     */
    private void onApplicationConnectionFailed(int errorCode) {
		LOGD(LOG_TAG, "onApplicationConnectionFailed() reached with errorCode: " + errorCode);
		if (mReconnectionStatus == ReconnectionStatus.IN_PROGRESS) {
			// we were trying to reconnect to a previously connected app but failed
			if (errorCode == CastStatusCodes.APPLICATION_NOT_RUNNING) {
				mReconnectionStatus = ReconnectionStatus.INACTIVE;
				setDevice(null);
			}
		} else {
			// Consumers are asked in turn until one returns true; after that the rest are skipped,
			// and the returned flag only selects which reason is logged.
			boolean showError = false;
			synchronized (mConsumers) {
				for (CastApplicationConsumer consumer : mConsumers) {
					if (!showError) {
						try {
							if (consumer.onApplicationConnectionFailed(errorCode))
								showError = true;
						} catch (Exception e) {
							LOGE(LOG_TAG,
									"onApplicationLaunchFailed(): Failed to inform " + consumer, e);
						}
					}
				}
			}

			if (showError) {
				switch (errorCode) {
					case CastStatusCodes.APPLICATION_NOT_FOUND:
						LOGD(LOG_TAG, "onApplicationConnectionFailed(): failed due to: ERROR_APPLICATION_NOT_FOUND");
						break;
					case CastStatusCodes.TIMEOUT:
						LOGD(LOG_TAG, "onApplicationConnectionFailed(): failed due to: ERROR_TIMEOUT");
						break;
					default:
						LOGD(LOG_TAG, "onApplicationConnectionFailed(): failed due to: errorcode=" + errorCode);
						break;
				}
			}

			// A failed launch always ends the device session and returns the router to its default
			// route.
			this.setDevice(null);
			if (mMediaRouter != null) {
				mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
			}
		}
	}

    /**
     * Stops the receiver application for the stored session id; only a failed result is passed on,
     * to consumers through onApplicationStopFailed.
     */
    public void stopCastApplication() throws CastConnectionException {
		checkConnectivity();
        Cast.CastApi.stopApplication(mApiClient, mSessionId)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (!status.isSuccess()) {
                            LOGD(LOG_TAG, "stopApplication -> onResult: stopping application failed");
                            onApplicationStopFailed(status.getStatusCode());
                        } else {
                            LOGD(LOG_TAG, "stopApplication -> onResult Stopped application successfully");
                        }
                    }
                });

    }

    /**
     * A consumer that throws is logged and the rest are still informed.
     */
    private void onApplicationStopFailed(int errorCode) {
		synchronized (mConsumers) {
			for (CastApplicationConsumer consumer : mConsumers) {
				try {
					consumer.onApplicationStopFailed(errorCode);
				} catch (Exception e) {
					LOGE(LOG_TAG, "onApplicationLaunched(): Failed to inform " + consumer, e);
				}
			}
		}
    }

    /*---------------------------------------------------------------------------------------------------------------------------------------*/
	/*--------------------------------Api Action--------------------------------*/

	/**
	 * Returns the last received {@link CastRemoteMediaPlayer} state. Returns null if not
	 * connected or no remote media player is available.
	 *
	 * @return {@link CastState}
	 */
	public CastState getCastState() {
        // Returns null instead of throwing when the client is disconnected or suspended or no
        // player exists, so callers must check for null.
        CastState state = null;
		try {
			checkConnectivity();

            checkRemoteMediaPlayerAvailable();
			state = mRemoteMediaPlayer.getState();
		} catch (CastConnectionException e) {

        }

		return state;
	}

    private void checkRemoteMediaPlayerAvailable() throws CastConnectionException {
        if (mRemoteMediaPlayer == null) {
            throw new CastConnectionException();
        }
    }

    /*-----------------------------MediaStatus Action-----------------------------*/

	public void loadMedia(final PlaylistItem playlistItem, final EventHolder eventHolder) throws CastConnectionException {
		// The previous ticker is stopped before the connectivity checks, so it ends even when the
		// load then throws; the new ticker is built from the player's current state before the
		// load request goes out.
		stopTicker();

        checkConnectivity();
        checkRemoteMediaPlayerAvailable();

		mCastTicker = new CastTicker(playlistItem, mRemoteMediaPlayer.getState(), eventHolder);
		mCastTicker.scheduleUpdates();

        mRemoteMediaPlayer.load(mApiClient, CastMediaDataFactory.create(playlistItem));
    }

    /**
     * Like stop, pause and seek below, the connectivity and player checks run first and throw
     * CastConnectionException, then the command is sent through the API client.
     */
    public void play() throws CastConnectionException {
        checkConnectivity();
        checkRemoteMediaPlayerAvailable();

        mRemoteMediaPlayer.play(mApiClient);
    }

    public void stop() throws CastConnectionException {
        checkConnectivity();
        checkRemoteMediaPlayerAvailable();


        mRemoteMediaPlayer.stop(mApiClient);
    }

    public void pause() throws CastConnectionException {
        checkConnectivity();
        checkRemoteMediaPlayerAvailable();

        mRemoteMediaPlayer.pause(mApiClient);
    }

	public void seek(int position) throws CastConnectionException {
        checkConnectivity();
        checkRemoteMediaPlayerAvailable();

        mRemoteMediaPlayer.seek(mApiClient, position);
    }

	public void togglePlayback() throws CastConnectionException {
		// Chooses between pause and play from the last received state; those methods perform the
		// connectivity checks.
		if (mRemoteMediaPlayer.getState().isRemoteMoviePlaying()) {
			pause();
		} else {
			play();
		}
	}

    /*-----------------------------MediaStatus Action-----------------------------*/

    private void attachMediaChannel() throws CastConnectionException {
        // Creates the player once and reuses it, registers it on the namespace, installs a
        // one-shot auth listener and requests status; only the connectivity check can make this
        // method throw.
        LOGD(LOG_TAG, "attachMedia()");

        checkConnectivity();

        if (mRemoteMediaPlayer == null) {
            mRemoteMediaPlayer = new CastRemoteMediaPlayer();

			// Set remote player listener
			mRemoteMediaPlayer.setListener(new CastRemoteMediaPlayer.CastRemoteMediaPlayerListener() {
				@Override
				public void onStatusUpdated() {
					LOGD(LOG_TAG, "CastRemoteMediaPlayer::onStatusUpdated() is reached");
					CastMediaManager.this.onRemoteMediaPlayerStatusUpdated();
				}
			});
        }

		try {
			LOGD(LOG_TAG, "Registering MediaChannel namespace");

			Cast.CastApi.setMessageReceivedCallbacks(mApiClient, APPLICATION_CHROMECAST_NAMESPACE, mRemoteMediaPlayer);

			// The listener removes itself after the first auth, so mMediaAttached and the auth
			// callbacks fire once per attach.
			mRemoteMediaPlayer.setCastAuthListener(new CastRemoteMediaPlayer.CastAuthListener() {
				@Override
				public void onAuth(CastState castState) {
					mMediaAttached = true;
					CastMediaManager.this.onRemoteMediaPlayerStatusUpdated();
					mRemoteMediaPlayer.setCastAuthListener(null);
					onCastMediaAuth();
				}
			});

			// Asks the receiver for its state; the reply reaches the player through the namespace
			// callback registered above and leads to the auth callback.
			mRemoteMediaPlayer.requestStatus(mApiClient);

		} catch (Exception e) {
			LOGE(LOG_TAG, "Failed to set up media channel", e);
		}
    }

	/**
	 * Used after a suspension: keeps the existing player and repeats the namespace registration,
	 * auth listener and status request; it does nothing when the player or the client is missing.
	 */
	private void reattachMediaChannel() {
		if ((mRemoteMediaPlayer != null) && (mApiClient != null)) {
			try {
				LOGD(LOG_TAG, "Registering MediaChannel namespace");

				Cast.CastApi.setMessageReceivedCallbacks(mApiClient, APPLICATION_CHROMECAST_NAMESPACE, mRemoteMediaPlayer);

				mRemoteMediaPlayer.setCastAuthListener(new CastRemoteMediaPlayer.CastAuthListener() {
					@Override
					public void onAuth(CastState castState) {
						mMediaAttached = true;
						CastMediaManager.this.onRemoteMediaPlayerStatusUpdated();
						mRemoteMediaPlayer.setCastAuthListener(null);
						onCastMediaAuth();
					}
				});

				mRemoteMediaPlayer.requestStatus(mApiClient);
			} catch (IOException e) {
				LOGE(LOG_TAG, "Failed to setup media channel", e);
			} catch (IllegalStateException e) {
				LOGE(LOG_TAG, "Failed to setup media channel", e);
			}
		}
	}

	/**
	 * mMediaAttached is cleared first; exit is sent and the namespace unregistered, and the player
	 * is dropped even if those calls fail, so the next attach builds a new one.
	 */
	private void detachMediaChannel() {
		LOGD(LOG_TAG, "trying to detach media channel");
		mMediaAttached = false;
		if ((mRemoteMediaPlayer != null) && (Cast.CastApi != null)) {
			try {

				mRemoteMediaPlayer.exit(mApiClient);
				Cast.CastApi.removeMessageReceivedCallbacks(mApiClient, APPLICATION_CHROMECAST_NAMESPACE);
			} catch (Exception e) {
				LOGE(LOG_TAG, "Failed to detach media channel", e);
			}
			mRemoteMediaPlayer = null;
		}
	}

    /**
     * Returns early without a client, player or state; otherwise content or ad playback refreshes
     * lock screen, mini controller and ticker, idle tears them down, and consumers get the state
     * in every case that passes the guard.
     */
    private void onRemoteMediaPlayerStatusUpdated() {
        LOGD(LOG_TAG, "onRemoteMediaPlayerStatusUpdated() reached");
        if (mApiClient == null || mRemoteMediaPlayer == null || mRemoteMediaPlayer.getState() == null) {
            LOGD(LOG_TAG, "mApiClient or mRemoteMediaPlayer is null, so will not proceed");
            return;
        }

        CastState castState = mRemoteMediaPlayer.getState();
        switch (castState.getAppState()) {
            case PLAYING_AD:
            case PLAYING_CONTENT:
				// This inner switch only logs the player state; the actions after it are the same
				// for playing, buffering and paused.
				switch (castState.getPlayerState()) {
					case PLAYING:
					case BUFFERING: {
						LOGD(LOG_TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = playing or buffering");
						break;
					}

					case PAUSED: {
						LOGD(LOG_TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = paused");
						break;
					}

					default:
						break;
				}

				updateLockScreenControl(castState);
				updateUiMiniControllersVisibility(true);
				updateCastState(castState);
				break;

			case IDLE:
				LOGD(LOG_TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = idle");
				stopTicker();
				updateUiMiniControllersVisibility(false);
				removeLockScreenControlClient();
				break;

			default:
				break;
        }

		synchronized (mConsumers) {
			for (CastApplicationConsumer callback : mConsumers) {
				try {
					callback.onRemoteMediaPlayerStatusUpdated(castState);
				} catch (Exception e) {
					LOGE(LOG_TAG, "onRemoteMediaPlayerStatusUpdated(): Failed to inform " + callback, e);
				}
			}
		}
    }

	/**
	 * Stops updates and tracking, reports the stop, then drops the ticker, so later calls do
	 * nothing until a new ticker exists.
	 */
	private void stopTicker() {
		if (mCastTicker != null) {
			mCastTicker.stopUpdatesAndTracking();
			mCastTicker.onVideoStopped();
			mCastTicker = null;
		}
	}

	private void updateCastState(CastState castState) {
		// A new ticker is started when none exists, its movie id is null, or the cast id differs:
		// with a ticker for movie A and a status for movie B, A's ticker is stopped and one is
		// built from B's state; for the same id the state is just handed to the existing ticker.
		if (mCastTicker == null || mCastTicker.getMovieId() == null
				|| !castState.getRemoteMediaInformation().getId().equals(mCastTicker.getMovieId())) {
			// no ticker yet or a different movie is being cast, so start a new ticker
			stopTicker();
			mCastTicker = new CastTicker(castState);
			mCastTicker.scheduleUpdates();
		}

		else {
			mCastTicker.setCastState(castState);
		}
	}

    /*-----------------------------Mini Controller Action-----------------------------*/
	public synchronized void incrementUiCounter() {
		// Counts visible app UI elements; only the first increment from the hidden state flips
		// mUiVisible and fires the visibility change, later ones just count.
		mVisibilityCounter++;
		if (!mUiVisible) {
			mUiVisible = true;
			onUiVisibilityChanged(true);
		}

		if (mVisibilityCounter == 0) {
			LOGD(LOG_TAG, "UI is no longer visible");
        } else {
            LOGD(LOG_TAG, "UI is visible");
        }
    }

    public synchronized void decrementUiCounter() {
		// The hidden transition happens only when the counter reaches exactly zero, so each
		// increment must be paired with one decrement.
		if (--mVisibilityCounter == 0) {
			LOGD(LOG_TAG, "UI is no longer visible");
			if (mUiVisible) {
				mUiVisible = false;
				onUiVisibilityChanged(false);
			}
		} else {
			LOGD(LOG_TAG, "UI is visible");
		}
	}

	private void onUiVisibilityChanged(boolean uiVisible) {
		// Posts the delayed notification command, then adds the discovery callback while app UI is
		// visible and removes it when the UI is hidden.
		showNotification(uiVisible);

		if (uiVisible) {
			if (mMediaRouter != null && mMediaRouterCallback != null) {
				LOGD(LOG_TAG, "onUiVisibilityChanged() addCallback called");
				mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
			}
		} else {
			if (mMediaRouter != null) {
				LOGD(LOG_TAG, "onUiVisibilityChanged() removeCallback called");
				mMediaRouter.removeCallback(mMediaRouterCallback);
			}
		}
	}

	/**
	 * Only stored here and returned by isLocalControlsVisible.
	 */
	public void setLocalControlsVisible(boolean mLocalControlsVisible) {
		this.mLocalControlsVisible = mLocalControlsVisible;
	}

	public boolean isLocalControlsVisible() {
		return mLocalControlsVisible;
	}

	private void showNotification(boolean visible) {
		// Only pending STOP messages are removed: hidden then visible within 300 ms leaves just
		// START, while visible then hidden leaves START and STOP, handled in that order.
		mHandler.removeMessages(STOP_NOTIF_WHAT);
		mHandler.sendEmptyMessageDelayed(visible ? START_NOTIF_WHAT : STOP_NOTIF_WHAT, NOTIF_DELAY_MS);
	}

	public void setUiMiniController(CastMiniControllerFragmentContainer castMiniControllerFragmentContainer) {
		// Applies the last requested visibility to the new container, so a screen created
		// mid-session shows or hides its controller correctly.
		this.mCastMiniControllerFragmentContainer = castMiniControllerFragmentContainer;
		updateUiMiniControllersVisibility(mMiniControllerVisible);
	}

	public void updateUiMiniControllersVisibility(boolean miniControllerVisible) {
		this.mMiniControllerVisible = miniControllerVisible;
		// With no container only the request is recorded; with one, the controller is shown only
		// when requested and the container reports it enabled, and hidden otherwise.
		if (mCastMiniControllerFragmentContainer != null) {
			if (miniControllerVisible && mCastMiniControllerFragmentContainer.isMiniControllerEnable()) {
				mCastMiniControllerFragmentContainer.showMiniController();
			} else {
				mCastMiniControllerFragmentContainer.hideMiniController();
			}
		}
	}
    /*-----------------------------Device Volume Control-----------------------------*/

    /**
     * Returns the volume of the mSelectedDevice
     * @return The current device volume.
     * @throws CastException
     * @throws CastConnectionException
     */
    public double getDeviceVolume() throws CastException, CastConnectionException {
        // Any failure from the Cast API is logged and rethrown as CastException; connectivity
        // problems surface as CastConnectionException first.
        checkConnectivity();
        double volume = 0.0;
        try {
            volume = Cast.CastApi.getVolume(mApiClient);
        } catch (Exception e) {
            LOGE(LOG_TAG, "Failed to get volume", e);
            throw new CastException(
                    "Failed to get volume");
        }
        return volume;
    }

    /**
     * Sets the volume of mSelectedDevice
     *
     * @throws CastException
     * @throws CastConnectionException
     */
    public void setDeviceVolume(double volume) throws CastException,
            CastConnectionException {
		checkConnectivity();
        // Clamps to the range 0.0 to 1.0: 1.3 becomes 1.0 and -0.2 becomes 0.0.
        if (volume > 1.0) {
            volume = 1.0;
        } else if (volume < 0) {
            volume = 0.0;
        }
        try {
            Cast.CastApi.setVolume(mApiClient, volume);
        } catch (Exception e) {
            LOGE(LOG_TAG, "Failed to set volume", e);
            throw new CastException("Failed to set volume");
        }
    }

    /**
     * Sets the mSelectedDevice to mute
     * @throws CastException
     * @throws CastConnectionException
     */
    public void setDeviceMute(boolean mute) throws CastException,
            CastConnectionException {
		// Failures from setMute are rethrown as CastException.
		checkConnectivity();
        try {
            Cast.CastApi.setMute(mApiClient, mute);
        } catch (Exception e) {
            LOGE(LOG_TAG, "Failed to set mute to: " + mute, e);
            throw new CastException("Failed to mute");
        }
    }

    /**
     * Increases the volume of mSelectedDevice
     *
     * @param delta The desired increase in volume on the mSelectedDevice.
     * @throws CastException
     * @throws CastConnectionException
     */
    public void incrementDeviceVolume(double delta) throws CastException,
            CastConnectionException {
		checkConnectivity();
        // Example: volume 0.9 with delta 0.25 gives 1.15, clamped to 1.0; a negative delta past
        // zero gives 0.0; setDeviceVolume clamps the value again.
        double vol = getDeviceVolume() + delta;
        if (vol > 1.0) {
            vol = 1.0;
        } else if (vol < 0) {
            vol = 0.0;
        }
        setDeviceVolume(vol);
    }

    /**
     * Returns whether mSelectedDevice is muted or not.
     */
    public boolean isDeviceMute() throws CastException, CastConnectionException {
		// Failures reading the mute state are rethrown as CastException.
		checkConnectivity();
        boolean isMute = false;
        try {
            isMute = Cast.CastApi.isMute(mApiClient);
        } catch (Exception e) {
            LOGE(LOG_TAG, "Failed to get mute state: ", e);
            throw new CastException("Failed to get mute state");
        }
        return isMute;
    }

    /*-----------------------------Remote Control and Lock Screen-----------------------------*/

    private void setUpLockScreenControl() {
        // Requests transient duckable audio focus, registers the media button receiver, creates
        // and registers the remote control client once, and attaches it to the router for volume
        // when the device allows it.
        LOGD(LOG_TAG, "setUpLockScreenControl was called");

        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

        mMediaButtonReceiverComponent = new ComponentName(mContext, CastMediaReceiver.class);
        mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiverComponent);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mMediaButtonReceiverComponent);

        if (mRemoteControlClient == null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setComponent(mMediaButtonReceiverComponent);
            // The client's pending intent broadcasts media button presses to CastMediaReceiver.
            mRemoteControlClient = new RemoteControlClientCompat(
                    PendingIntent.getBroadcast(mContext, 0, intent, 0));
            RemoteControlHelper.registerRemoteControlClient(mAudioManager,
                    mRemoteControlClient);
        }

		// On devices that fail the model check the client is not added to the router, so router
		// volume does not go through it.
		if (isSupportRemoteVolumeControll()) {
			// add remote client to the mediaRouter for control volume from media router
			mRemoteControlClient.addToMediaRouter(mMediaRouter);
		}
    }

	public static boolean isSupportRemoteVolumeControll() {
		// True below KitKat; from KitKat on, false for models starting with "SM-" or "GT-": a
		// model "SM-G900F" gives false on API 21 and true on API 18.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (!Build.MODEL.startsWith("SM-") && !Build.MODEL.startsWith("GT-"));
	}

    private void checkIfBitmapRecycled() {
        // Needs both bitmaps set; a recycled bitmap is replaced by a mutable copy of the kept
        // copy.
        if (mLockScreenBitmap.isRecycled()) {
            mLockScreenBitmap = mLockScreenBitmapCopy.copy(mLockScreenBitmapCopy.getConfig(), true);
        }
    }

    // Helper function for getting the image from server
    private void updateLockScreenImage(final CastMediaInfo mediaInfo) {
        // With no bitmap or a new artwork URL, a background thread fetches the image, stores
        // bitmap, copy and URL, and calls this method again so the else branch pushes it; a fetch
        // returning null leaves the lock screen unchanged.
        if (mLockScreenBitmap == null || !mediaInfo.getArtwork().equals(mLockScreenArtwork)) {
            Thread lockScreenArtAsync = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mRemoteControlClient != null) {
                        try {
                            Bitmap bm = getBitmapForLockScreen(mediaInfo.getArtwork());
                            if (bm != null) {
                                mLockScreenBitmap = bm;
                                mLockScreenBitmapCopy = mLockScreenBitmap.copy(mLockScreenBitmap.getConfig(), true);
                                mLockScreenArtwork = mediaInfo.getArtwork();
                                updateLockScreenImage(mediaInfo);
                            }
                        } catch (Exception e) {
                            LOGD(LOG_TAG, "Failed to update lock screen image", e);
                        }
                    }
                }
            });
            lockScreenArtAsync.start();
        } else {
            // update bitmap
            checkIfBitmapRecycled();
            // editMetadata(false) keeps the existing title and album values and only replaces the
            // artwork.
            mRemoteControlClient.editMetadata(false).putBitmap(
                    RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, mLockScreenBitmap)
                    .apply();
        }
    }

    /**
     * Fetches over the network on the calling thread, so it runs on the worker thread above; null
     * artwork, a malformed URL, an IO failure or undecodable data all give null.
     */
    private Bitmap getBitmapForLockScreen(String artwork) {
        if (artwork == null) {
            return null;
        }

        Bitmap bitmap = null;
        URL imgUrl = null;
        try {
            imgUrl = new URL(artwork);
        } catch (MalformedURLException e) {
            LOGE(LOG_TAG, "Failed to get the url for images", e);
        }

        if (imgUrl != null) {
            InputStream in = null;
            try {
                in = imgUrl.openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                LOGE(LOG_TAG, "Failed to decoded a bitmap for url: " + imgUrl, e);
            } finally {
                // The stream is closed in every case, with close failures only logged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        LOGE(LOG_TAG, "Failed to close stream for url: " + imgUrl, e);
                    }
                }
            }
        }
        return bitmap;
    }

    private void removeLockScreenControlClient() {
        LOGD(LOG_TAG, "removeRemoteControlClient was called");

        // Focus is abandoned even when no client exists, and the media button receiver is
        // unregistered in any case after the client is removed.
        mAudioManager.abandonAudioFocus(null);
        if (mRemoteControlClient != null) {

			// remove remoteControlClient from media router
			mRemoteControlClient.removeFromMediaRouter(mMediaRouter);

            RemoteControlHelper.unregisterRemoteControlClient(mAudioManager, mRemoteControlClient);
            // Dropping the client makes the next updateLockScreenControl build a new one.
            mRemoteControlClient = null;
        }

        // Stop listening for button presses
        mAudioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiverComponent);
    }

    private void updateLockScreenControl(final CastState castState) {
        // Without an attached channel the controls are removed; otherwise the client is created
        // lazily and refreshed from the state.
        if (!isMediaAttached()) {
            removeLockScreenControlClient();
        } else {

            if (mRemoteControlClient == null) {
                setUpLockScreenControl();
            }

            if (mRemoteControlClient != null) {

                // Starting from empty metadata means idle or ad states keep only the album line,
                // with no title or artwork.
                RemoteControlClientCompat.MetadataEditorCompat editor = mRemoteControlClient.editMetadata(true);
                if (!castState.isRemotePlayerIdle() && !castState.isRemotePlayingAd()) {

                    // Content playback advertises play and pause and shows playing or paused from
                    // the remote state.
                    mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);

					mRemoteControlClient.setPlaybackState(castState.isRemoteMoviePlaying() ?
									RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);

					CastMediaInfo mediaInfo = castState.getRemoteMediaInformation();

                    editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, mediaInfo.getTitle());
                    // A missing bitmap or a changed artwork URL starts an async fetch that applies
                    // its own artwork later; otherwise the cached bitmap is reused.
                    if (mLockScreenBitmap == null || !castState.getRemoteMediaInformation().getArtwork().equals(mLockScreenArtwork)) {
                        updateLockScreenImage(mediaInfo);

                    } else {
                        checkIfBitmapRecycled();
                        editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, mLockScreenBitmap);
                    }
                }
                // The album line always names the target device, whatever the playback state.
                editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "Casting to " + getDeviceName());
                editor.apply();
            }
        }
    }

    /*---------------------------------------------------------------------------------------------------------------------------------------*/

	/**
	 * Starts the cast media notification service.
	 */
	private boolean startNotificationService() {
		// Returns whether Android found the service, since startService gives null when the
		// component cannot be resolved; setPackage keeps the intent inside this app.
		LOGD(LOG_TAG, "startNotificationService() ");
		final Class<?> castNotSvcCls = CastMediaNotificationService.class;
		final Intent service = new Intent(mContext, castNotSvcCls);
		service.setPackage(mContext.getPackageName());

		return mContext.startService(service) != null;
	}

	private void stopNotificationService() {
		// Skipped when no context is set.
		if (mContext != null) {
            mContext.stopService(new Intent(mContext, CastMediaNotificationService.class));
		}
	}

	private boolean canConsiderSessionRecovery() {
		// Recovery is considered only when both the session id and the route id are stored.
		String applicationSessionId = getStringFromPreference(PREFS_KEY_SESSION_ID);
		String routeId = getStringFromPreference(PREFS_KEY_ROUTE_ID);
		boolean canConsider = true;
		if ((applicationSessionId == null) || (routeId == null)) {
			canConsider = false;
		} else {
			LOGD(LOG_TAG, "Found session info in the preferences, so proceed with an attempt to reconnect if possible");
		}

		return canConsider;
	}

	/**
	 * Marks the reconnection IN_PROGRESS and connects to the device in the route's extras; if no
	 * device can be read, no connection is tried and the reconnection task's timeout ends the
	 * attempt.
	 */
	private void reconnectSessionIfPossibleInternal(MediaRouter.RouteInfo theRoute) {
		if (!isConnected()) {
			String applicationSessionId = getStringFromPreference(PREFS_KEY_SESSION_ID);
			String routeId = getStringFromPreference(PREFS_KEY_ROUTE_ID);
			LOGD(LOG_TAG, "reconnectSessionIfPossible() Retrieved from preferences: "
					+ "sessionId=" + applicationSessionId + ", routeId=" + routeId);

			if (applicationSessionId != null && routeId != null) {
				mReconnectionStatus = ReconnectionStatus.IN_PROGRESS;
				CastDevice device = CastDevice.getFromBundle(theRoute.getExtras());
				if (device != null) {
					LOGD(LOG_TAG, "trying to acquire Cast Client for " + device);
					mMediaRouter.selectRoute(theRoute);
					setDevice(device);
				}
			}
		}
	}

	private void cancelReconnectionTask() {
		LOGD(LOG_TAG, "cancelling reconnection task");
		// Cancelling interrupts the sleeping background loop; the task's dialog is dismissed in
		// onCancelled.
		if ((mReconnectionTask != null) && (!mReconnectionTask.isCancelled())) {
			mReconnectionTask.cancel(true);
		}

	}

	public void reconnectSessionIfPossible(final Context context, final boolean showHud) {
		LOGD(LOG_TAG, "Context for calling reconnectSessionIfPossible(): " + context);
		// Uses the default recovery window of 5 seconds.
		reconnectSessionIfPossible(context, showHud, SESSION_RECOVERY_TIMEOUT);
	}

	/**
	 * Returns at once when connected or when nothing is stored; otherwise it joins through a known
	 * route or waits for onRouteAdded, and in both cases starts a task that gives up after the
	 * timeout.
	 */
	public void reconnectSessionIfPossible(final Context context, final boolean showHud, final int timeoutInSeconds) {

		if (isConnected()) {
			return;
		}

		LOGD(LOG_TAG, "reconnectSessionIfPossible()");
		String routeId = getStringFromPreference(PREFS_KEY_ROUTE_ID);

		if (canConsiderSessionRecovery()) {
			List<MediaRouter.RouteInfo> routes = mMediaRouter.getRoutes();
			MediaRouter.RouteInfo theRoute = null;
			if (routes != null && !routes.isEmpty()) {
				for (MediaRouter.RouteInfo route : routes) {
					if (route.getId().equals(routeId)) {
						// found the route
						theRoute = route;
						break;
					}
				}
			}

			if (theRoute != null) {
				reconnectSessionIfPossibleInternal(theRoute);
			} else {
				// The stored route is not known yet; onRouteAdded picks up the attempt when a
				// route with the stored id appears.
				mReconnectionStatus = ReconnectionStatus.STARTED;
			}

			mReconnectionTask = new AsyncTask<Void, Integer, Integer>() {
				private ProgressDialog dlg;
				// SUCCESS is returned only on the cancelled path; FAILED means the full timeout
				// passed without cancellation.
				private final int SUCCESS = 1;
				private final int FAILED = 2;

				@Override
				protected void onCancelled() {
					if (dlg != null) {
						dlg.dismiss();
					}
					super.onCancelled();
				}

				@Override
				protected void onPreExecute() {
					// The dialog is shown only when requested, using the caller's context; both
					// its cancel listener and its Cancel button end an active reconnection with
					// setDevice(null).
					if (showHud) {
						dlg = new ProgressDialog(context);
						dlg.setMessage("Attempting to recover previous session");
						dlg.setIndeterminate(true);
						dlg.setCancelable(true);
						dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								// Any active reconnection state is torn down; the status ends
								// INACTIVE in every case and the task is cancelled.
								switch (mReconnectionStatus) {
									case STARTED:
									case IN_PROGRESS:
									case FINALIZE:
										mReconnectionStatus = ReconnectionStatus.INACTIVE;
										setDevice(null);
										break;
								}
								mReconnectionStatus = ReconnectionStatus.INACTIVE;
								if (dlg != null) {
									dlg.dismiss();
								}
								mReconnectionTask.cancel(true);
							}
						});
						dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (mReconnectionStatus) {
											case STARTED:
											case IN_PROGRESS:
											case FINALIZE:
												mReconnectionStatus = ReconnectionStatus.INACTIVE;
												setDevice(null);
												break;

										}
										mReconnectionStatus = ReconnectionStatus.INACTIVE;
										if (dlg != null) {
											// cancel rather than dismiss, so the dialog's cancel
											// listener also runs; by then the status is INACTIVE
											// and its switch does nothing.
											dlg.cancel();
										}
										mReconnectionTask.cancel(true);
									}
								});
						dlg.show();
					}
				}

				@Override
				protected Integer doInBackground(Void... params) {
					// Polls once per second up to timeoutInSeconds times; once connected, the task
					// cancels itself and the next pass returns. With the default 5, a connection
					// after 2 seconds ends the loop on the third pass, while no connection returns
					// FAILED after about 5 seconds.
					for (int i = 0; i < timeoutInSeconds; i++) {
						if (!mReconnectionTask.isCancelled()) {
							try {
								if (isConnected()) {
									// cancel(true) interrupts the sleep below; the resulting
									// exception is swallowed and the loop sees the cancelled flag
									// on its next pass.
									cancel(true);
								}

								Thread.sleep(1 * 1000);
							} catch (Exception e) {
								// we don't do anything here, because we are
								// just
								// trying to evaluate if timeout has been
								// reached
								// or not.
							}
						} else {
							// the cancel method sets this thread to be
							// interrupted, but that does not take effect
							// immediately, so
							// we have to explicitly signal we are cancelled.
							if (dlg != null) {
								dlg.dismiss();
							}
							return SUCCESS;
						}
					} // for loop
					return FAILED;
				}// doInBackground

				@Override
				protected void onPostExecute(Integer result) {
					if (showHud && dlg != null) {
						dlg.dismiss();
					}
					if (result != null && result == FAILED) {
						mReconnectionStatus = ReconnectionStatus.INACTIVE;
						setDevice(null);
					}
				}
			};

			mReconnectionTask.execute();
		}
	}

	/**
	 * A utility method to validate that appropriate version of the Google Play
	 * Services is available on the device. If not, it will open a dialog to
	 * address the issue, unless the device is an Amazon device.
	 *
	 * @param activity The activity used to show the error dialog.
	 * @return true if Google Play Services is available and up to date on this
	 *         device; false otherwise.
	 */
	public static boolean checkGooglePlayServices(final Activity activity) {

		// SUCCESS returns true; any other code returns false and, except on Amazon devices, shows
		// the Play Services error dialog with request code 0.
		final int googlePlayServicesCheck = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity);
		boolean result = false;

		switch (googlePlayServicesCheck) {
			case ConnectionResult.SUCCESS:

				result = true;
				break;
			default:
                if (!Device.isAmazonDevice()) {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                            googlePlayServicesCheck, activity, 0);
                    dialog.show();
                }

		}
		return result;
	}

    /*---------------------------------------------------------------------------------------------------------------------------------------*/
    /*-----------------------------Listener and Receiver-----------------------------*/

    /**
     * Notified once the remote media channel has been authorised.
     */
    public interface CastMediaAuthListener {

        /**
         * Called once per auth of the media channel, or immediately on registration when the
         * channel is already attached.
         */
        void onCastMediaAuth();
    };

	/**
	 * This handler sends the notification visibility command to the notification service.
	 */
	private class UpdateNotificationHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			// The notification is made visible for any code but START, so it is hidden while app
			// UI is shown and shown once the UI is gone.
			boolean show = msg.what != START_NOTIF_WHAT;
			Intent service = new Intent("com.obbelio.androidapp.action.media.notificationvisibility");
			service.setPackage(mContext.getPackageName());
			service.putExtra("visible", show);
			mContext.startService(service);

			// Returning true marks the message as handled.
			return true;
		}
	}

    private class CastMediaRouterCallback extends MediaRouter.Callback {

		/**
		 * Number of non-default routes seen; availability is reported true when it reaches 1 and
		 * false when it drops back to 0.
		 */
		private int mRouteCount = 0;

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            Log.d(LOG_TAG, "onRouteSelected: info=" + info);

			// In FINALIZE the device was connected during reconnection and this selection came
			// from onApplicationConnected, so only the timer is cancelled; any other selection
			// saves the route id and connects its device.
			if (mReconnectionStatus == ReconnectionStatus.FINALIZE) {
				mReconnectionStatus = ReconnectionStatus.INACTIVE;
				cancelReconnectionTask();
			} else {
				saveStringToPreference(PREFS_KEY_ROUTE_ID, info.getId());

				CastDevice device = CastDevice.getFromBundle(info.getExtras());
				setDevice(device);

				Log.d(LOG_TAG, "onResult: mSelectedDevice=" + device.getFriendlyName());
			}

        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            Log.d(LOG_TAG, "onRouteUnselected: route=" + route);
            // Unselecting the route tears down the device session through setDevice(null).
            setDevice(null);
        }

		@Override
		public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
			super.onRouteAdded(router, route);
			// The default route is neither counted nor reported as a detected device.
			if (!router.getDefaultRoute().equals(route)) {
				if (++mRouteCount == 1) {
					onCastAvailabilityChanged(true);
				}
				onCastDeviceDetected(route);
			}

			// A pending recovery resumes when its stored route appears; unlike
			// reconnectSessionIfPossibleInternal, the route is not selected here but later in
			// onApplicationConnected.
			if (mReconnectionStatus == ReconnectionStatus.STARTED) {
				// we are in the process of trying to reconnect
				String routeId = getStringFromPreference(PREFS_KEY_ROUTE_ID);
				if (route.getId().equals(routeId)) {
					// join route
					Log.d(LOG_TAG, "onRouteAdded: Attempting to recover a session with info=" + route);
					mReconnectionStatus = ReconnectionStatus.IN_PROGRESS;
					CastDevice device = CastDevice.getFromBundle(route.getExtras());
					Log.d(LOG_TAG, "onRouteAdded: Attempting to recover a session with device: " + device.getFriendlyName());
					setDevice(device);
				}
			}

		}

		@Override
		public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
			super.onRouteRemoved(router, route);
			// Availability turns false only when the count returns to exactly zero.
			if (--mRouteCount == 0) {
				onCastAvailabilityChanged(false);
			}
		}

		/**
		 * A consumer that throws is logged and the rest are still informed.
		 */
		private void onCastAvailabilityChanged(boolean castPresent) {
			synchronized (mConsumers) {
				for (CastApplicationConsumer consumer : mConsumers) {
					try {
						consumer.onCastAvailabilityChanged(castPresent);
					} catch (Exception e) {
						LOGE(LOG_TAG,
								"onCastAvailabilityChanged(): Failed to inform "
										+ consumer, e);
					}
				}
			}
		}

		/**
		 * Each consumer gets the new route; one that throws is logged without stopping the loop.
		 */
		private void onCastDeviceDetected(MediaRouter.RouteInfo info) {
			synchronized (mConsumers) {
				for (CastApplicationConsumer consumer : mConsumers) {
					try {
						consumer.onCastDeviceDetected(info);
					} catch (Exception e) {
						LOGE(LOG_TAG, "onCastDeviceDetected(): Failed to inform " + consumer, e);
					}
				}
			}
		}
    }

	/*---------------------------------------------------------------------------------------------------------------------------------------*/
	/*-----------------------------------------Shared Preference-----------------------------------------*/
    private void saveStringToPreference(String key, String value) {
        // A null value removes the key, so getStringFromPreference returns its null default; apply
        // updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);

		if (value == null) {
			pref.edit().remove(key).apply();
		} else {
			pref.edit().putString(key, value).apply();
		}
    }

    public String getStringFromPreference(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Returns null when the key is absent, which is what the recovery checks test for.
        return pref.getString(key, null);
    }

	/*---------------------------------------------------------------------------------------------------------------------------------------*/

	/**
	 * This method compares the first 10 characters of the given two cast content ids, ignoring case.
	 * @param id1 The first cast movie content id.
	 * @param id2 The second cast movie content id.
     * @return True if the two content ids are similar.
	 */
	public static boolean isSimilarCastConntent(String id1, String id2) {
		// Compares the first 10 characters ignoring case, so "ABCDEFGHIJ-1" and "abcdefghij-2"
		// match; regionMatches returns false when either id is shorter than 10 characters.
		return id1.regionMatches(true, 0, id2, 0, 10);
	}


    /**
     * Returns null when there is no cast state or media information; otherwise it builds a movie
     * details intent for the cast movie id with an action chosen from the play type.
     */
    public Intent getMDAIntent(Context context) {
        CastState castState = getCastState();
		Intent intent = null;
        CastMediaInfo mediaInfo = castState != null ? castState.getRemoteMediaInformation() : null;
        if (mediaInfo != null) {
			MovieItem movieItem = new MovieItem(mediaInfo.getId());
			intent = new Intent(context, MovieDetailsActivity.class);
			intent.putExtra("movie", movieItem);
			intent.putExtra("criteria", MovieListCriteria.None);
			intent.putExtra("srd", true);

			// Play type 0 with a non-empty tag gives PLAY_IVA plus the tag; 1 gives PLAY_TRAILER,
			// 2 gives PLAY_PREVIEW, and any other value, including 0 without a tag, gives NONE.
			if (mediaInfo.getPlayType() == 0 && mediaInfo.getTag() != null && !TextUtils.isEmpty(mediaInfo.getTag())) {
				intent.putExtra("md.ia", (Parcelable) Action.PLAY_IVA);
				intent.putExtra("iva.tag", mediaInfo.getTag());
			} else {
				switch (mediaInfo.getPlayType()) {
					case 1:
						intent.putExtra("md.ia", (Parcelable) Action.PLAY_TRAILER);
						break;
					case 2:
						intent.putExtra("md.ia", (Parcelable) Action.PLAY_PREVIEW);
						break;
					default:
						intent.putExtra("md.ia", (Parcelable) Action.NONE);
				}
			}
        }
        return intent;
    }
}
