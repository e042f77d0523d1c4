/*
 * Records view actions for content items with Google's App Indexing API and ends them again. The
 * GoogleApiClient is connected and disconnected in step with the cast UI visibility from
 * CastVideoManager's controller, which the constructor subscribes to. startTargetIndexing records
 * at once when connected, or waits for a connection still in progress; finishTargetIndexing ends
 * an action only while connected. Both build the same web and app URI pair from content type and
 * id, so a start and its end describe the same action.
 */
package com.obbelio.androidapp.ui.navigation.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.ccast.manager.CastUiVisibilityController;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;

import java.util.Arrays;

import timber.log.Timber;

public class GoogleIndexingClient implements CastUiVisibilityController.UiVisibilityListener {

    /**
     * Bases for the two URIs of each action; prepareTargetUris appends the type and id segments to
     * both.
     */
    private static final String WEB_BASE_INDEXING_URI = "http://www.videoportal.example";
    private static final String APP_BASE_INDEXING_URI = "android-app://com.obbelio.androidapp/obbelio";

    /**
     * Replaced by a new instance on each reconnect, so callbacks registered on an older client
     * stay with that one.
     */
    private GoogleApiClient mGoogleApiClient;
    private final Context mContext;

    public GoogleIndexingClient(final Context aContext, final CastVideoManager aCastVideoManager) {
        mContext = aContext;

        // Connects at once when the UI is already visible at construction, rather than waiting for
        // a visibility event.
        if (aCastVideoManager.getUiVisibilityController().isUiVisible()) {
            connect();
        }

        aCastVideoManager.getUiVisibilityController().addVisibilityListener(this);
    }

    @Override
    public void onUiVisibilityChanged(final boolean aIsVisible) {
        if (aIsVisible) {
            connect();
        } else {
            disconnect();
        }
    }

    public void connect() {
        // Builds a new client only when none exists or the current one is neither connected nor
        // connecting, so repeated visible events do not open a second connection. A null context
        // skips connecting. The log below is written once connect() is requested, before the
        // asynchronous connection completes.
        if (mContext != null && (mGoogleApiClient == null || (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()))) {
            mGoogleApiClient = new GoogleApiClient.Builder(mContext).addApi(AppIndex.APP_INDEX_API).build();
            mGoogleApiClient.connect();

            Timber.d("GoogleApiClient was connected");
        }
    }

    public void disconnect() {
        // The instance is kept, so a later connect() finds it disconnected and replaces it.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();

            Timber.d("GoogleApiClient was disconnected");
        }
    }

    /**
     * For a Movie with id "42" both URIs end in movie/42. Episode and Serie share the serie
     * segment, and any other type gets no segment, so the id follows the base directly.
     */
    private Uri[] prepareTargetUris(final ContentType aContentType, final String aOriginId) {
        final Uri.Builder web = Uri.parse(WEB_BASE_INDEXING_URI).buildUpon();
        final Uri.Builder app = Uri.parse(APP_BASE_INDEXING_URI).buildUpon();

        switch (aContentType) {
            case Movie:
                web.appendPath("movie");
                app.appendPath("movie");
                break;
            case Episode:
            case Serie:
                web.appendPath("serie");
                app.appendPath("serie");
                break;
        }

        web.appendPath(aOriginId);
        app.appendPath(aOriginId);

        return new Uri[] {web.build(), app.build()};
    }

    public void startTargetIndexing(final ContentType aContentType, final String aOriginId, final String aTitle) {
        // Null or empty input is dropped without logging.
        if (aContentType == null || aOriginId == null || aOriginId.isEmpty() || aTitle == null || aTitle.isEmpty()) {
            return;
        }

        // With no client, or one neither connected nor connecting, the request is dropped, not
        // queued.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            makeIndexing(aContentType, aOriginId, aTitle);
        } else if (mGoogleApiClient != null && mGoogleApiClient.isConnecting()) {
            // Captures the current client so the callback unregisters from the same instance it
            // was registered on; unregistering on the first onConnected makes it run once.
            final GoogleApiClient client = mGoogleApiClient;
            client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(final Bundle aBundle) {
                    client.unregisterConnectionCallbacks(this);
                    makeIndexing(aContentType, aOriginId, aTitle);
                }

                @Override
                public void onConnectionSuspended(final int i) {
                    // do nothing
                }
            });
        }
    }

    private void makeIndexing(final ContentType aContentType, final String aOriginId, final String aTitle) {
        final Uri[] uris = prepareTargetUris(aContentType, aOriginId);
        // uris[0] is the web URI and uris[1] the app URI, matching the order prepareTargetUris
        // returns.
        final Action action = Action.newAction(Action.TYPE_VIEW, aTitle, uris[0], uris[1]);

        // The outcome is only logged; a failed start is not retried.
        final PendingResult<Status> result = AppIndex.AppIndexApi.start(mGoogleApiClient, action);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(final Status aStatus) {
                if (aStatus.isSuccess()) {
                    Timber.d("Item \"" + aTitle + "\" was recorded successfully: " + Arrays.toString(uris));
                } else {
                    Timber.d("There was an error while recording the content item \"" + aTitle + "\" Status: " + aStatus.toString());
                }
            }
        });
    }

    public void finishTargetIndexing(final ContentType aContentType, final String aOriginId, final String aTitle) {
        if (aContentType == null || aOriginId == null || aOriginId.isEmpty() || aTitle == null || aTitle.isEmpty()) {
            return;
        }

        // Unlike startTargetIndexing, an end request is not deferred while connecting; it is
        // dropped.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return;
        }

        final Uri[] uris = prepareTargetUris(aContentType, aOriginId);
        final Action action = Action.newAction(Action.TYPE_VIEW, aTitle, uris[0], uris[1]);

        final PendingResult<Status> result = AppIndex.AppIndexApi.end(mGoogleApiClient, action);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(final Status aStatus) {
                if (aStatus.isSuccess()) {
                    Timber.d("Item \"" + aTitle + "\" recording was finished successfully: " + Arrays.toString(uris));
                } else {
                    Timber.d("There was an error while finishing recording the content item \"" + aTitle + "\" Status: " + aStatus.toString());
                }
            }
        });
    }
}
