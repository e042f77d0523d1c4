/*
 * Route controller dialog that shows the title, artwork, play/pause and stop buttons for the media
 * being cast, plus a message in place of those views when nothing is playing. The constructor
 * registers a status consumer with the shared cast manager. Each status update runs
 * updatePlayPauseState and, once the views exist, updateMetadata. onCreateMediaControlView
 * inflates the layout, wires the clicks and draws the current state once. The consumer is removed
 * in onStop and onDetachedFromWindow, and the mClosed flag set on detach stops a finished artwork
 * download from touching the view.
 */
package com.obbelio.android.player.cast.controllers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbelio.android.MyApplication;
import com.obbelio.android.player.cast.CastMediaManager;
import com.obbelio.android.player.cast.CastState;
import com.obbelio.android.player.cast.callback.CastApplicationConsumer;
import com.obbelio.android.player.cast.callback.CastApplicationConsumerImpl;
import com.obbelio.android.player.cast.data.CastMediaInfo;
import com.obbelio.android.player.cast.exeptions.CastConnectionException;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.androidapp.R;

import java.io.InputStream;
import java.net.URL;

class CastMediaRouteControllerDialog extends MediaRouteControllerDialog {
    static final String TAG = CastMediaRouteControllerDialog.class.getSimpleName();
    private CastMediaManager mCastManager;
    private ProgressBar mLoading;
    private TextView mSubTitle;
    private View mIconContainer;
    private ImageView mPausePlay;
    private ImageView mCancel;
    /**
     * Set only in onDetachedFromWindow; read by the artwork thread before it posts the bitmap.
     */
    boolean mClosed;
    private Drawable mPauseDrawable;
    private Drawable mPlayDrawable;
    private TextView mTitle;
    ImageView mIcon;
    private CastApplicationConsumer mApplicationConsumer;
    private TextView mEmptyText;
    Uri mIconUri;
    Context mContext;
    /**
     * Shared by the title, icon and subtitle. Either branch closes the dialog; the intent is
     * started only when local controls are not visible and getMDAIntent returns one.
     */
    private View.OnClickListener mViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCastManager.isLocalControlsVisible()) {
                cancel();
            } else {
                Intent intent = mCastManager.getMDAIntent(getContext());
                if(intent != null) {
                    getContext().startActivity(intent);
                }
                cancel();
            }

        }
    };

    @Override
    protected void onStop() {
        // The consumer is also removed in onDetachedFromWindow, so both teardown paths stop status
        // updates reaching this dialog.
        mCastManager.removeAppCastConsumer(mApplicationConsumer);
        super.onStop();
    }

    public CastMediaRouteControllerDialog(Context context) {
        super(context);
        mContext = context;
        mCastManager = MyApplication.getCastManager();
        // Updates can arrive before onCreateMediaControlView has loaded the views.
        // updatePlayPauseState checks its own button for null, and the mTitle check keeps
        // updateMetadata from running on views that are not loaded yet.
        mApplicationConsumer = new CastApplicationConsumerImpl(){
            @Override
            public void onRemoteMediaPlayerStatusUpdated(CastState castState) {
                updatePlayPauseState(castState);
                if(mTitle != null) {
                    updateMetadata(castState);
                }
            }
        };
        // Registered at construction, before any view exists, which is why the callback above
        // guards against null views.
        mCastManager.addAppCastConsumer(mApplicationConsumer);

        // Both icons are loaded once here and swapped on the play/pause button as the player state
        // changes.
        mPauseDrawable = context.getResources().getDrawable(R.drawable.ic_av_pause);
        mPlayDrawable = context.getResources().getDrawable(R.drawable.ic_av_play);
    }

    private void hideControls(boolean hide, String message) {
        int visibility = View.VISIBLE;
        if(hide){
            visibility = View.GONE;
        }
        mIcon.setVisibility(visibility);
        mIconContainer.setVisibility(visibility);
        mTitle.setVisibility(visibility);
        mSubTitle.setVisibility(visibility);

        // A null message becomes empty text, and the message view is shown only while the other
        // views are hidden.
        mEmptyText.setText(message != null?message:"");
        mEmptyText.setVisibility(hide ? View.VISIBLE : View.GONE);

        // Only hiding touches play/pause and cancel. Showing leaves them to updatePlayPauseState,
        // which makes them visible for PLAYING_CONTENT.
        if(hide){
            mPausePlay.setVisibility(visibility);
            mCancel.setVisibility(visibility);
        }

    }

    private void updateMetadata(CastState castState) {

        // The checks run in order: no attached media wins over everything else, and a null or idle
        // state comes next. With media attached and a null state, the dialog shows "Select a video
        // to cast".
        if(!mCastManager.isMediaAttached()){
            hideControls(true, "No connection");
        } else if(castState == null || castState.isRemotePlayerIdle()) {
            hideControls(true, "Select a video to cast");
        }
        else {
            CastMediaInfo mediaInfo = castState.getRemoteMediaInformation();
            hideControls(false, null);
            mTitle.setText(mediaInfo.getTitle());
            setIcon(Uri.parse(mediaInfo.getArtwork()));
        }
    }

    public void setIcon(Uri uri) {
        // A URI equal to the last request does nothing, so repeated status updates for the same
        // media do not download again. A null URI never matches this way, because mIconUri stays
        // null, so each null call redraws the launcher icon.
        if(mIconUri == null || !mIconUri.equals(uri)) {
            mIconUri = uri;
            if(uri == null) {
                final Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
                mIcon.setImageBitmap(bm);
            } else {
                new Thread(new Runnable() {
                    Bitmap bm = null;

                    @Override
                    public void run() {
                        try {
                            // The field is read when the thread runs, not the uri argument, so the
                            // download uses whatever URI was stored last.
                            URL imgUrl = new URL(mIconUri.toString());
                            InputStream in = imgUrl.openStream();
                            try {
                                this.bm = BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                        } catch (Exception e) {
                            LogWrap.LOGE(TAG, "setIcon(): Failed to load the image with url: " + mIconUri + ", using the default one", e);
                            // Any failure, whether opening, reading or parsing the URL, falls back
                            // to the placeholder image.
                            this.bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_placeholder_200x200);
                        }
                        if(!mClosed) {
                            // Bitmaps can only be set on the UI thread, so the result is posted
                            // through the icon view.
                            mIcon.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIcon.setImageBitmap(bm);
                                }
                            });
                        }

                    }
                }).start();
            }
        }
    }

    private void updatePlayPauseState(CastState castState) {
        if(mPausePlay != null && castState != null) {
            // IDLE hides play/pause and the spinner and shows the prompt. PLAYING_AD hides only
            // play/pause. PLAYING_CONTENT shows play/pause and cancel. Any other app state leaves
            // the views as they are.
            switch (castState.getAppState()) {
                case IDLE:
                    mPausePlay.setVisibility(View.GONE);
                    setLoadingVisibility(false);
                    hideControls(true, "Select a video to cast");
                    break;
                case PLAYING_AD:
                    mPausePlay.setVisibility(View.GONE);
                    break;
                case PLAYING_CONTENT:
                    mPausePlay.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.VISIBLE);
                    // PLAYING shows the pause icon and BUFFERING swaps the button for the spinner.
                    // Any other player state, such as paused, shows the play icon.
                    switch (castState.getPlayerState()){
                        case PLAYING:
                            mPausePlay.setImageDrawable(mPauseDrawable);
                            adjustControlsVisibility(true);
                            break;
                        case BUFFERING:
                            adjustControlsVisibility(false);
                            break;
                        default:
                            mPausePlay.setImageDrawable(mPlayDrawable);
                            adjustControlsVisibility(true);
                    }
                    break;
            }
        }
    }

    private void setLoadingVisibility(boolean isVisible) {
        mLoading.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }

    private void adjustControlsVisibility(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout while the spinner
        // shows in its place.
        mPausePlay.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
        setLoadingVisibility(!isVisible);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mCastManager.removeAppCastConsumer(mApplicationConsumer);
        mClosed = true;
    }


    @Override
    public View onCreateMediaControlView(Bundle savedInstanceState) {
        // The inflated view is returned to the base dialog, which places it as the media control
        // area.
        View controls = getLayoutInflater().inflate(R.layout.cast_media_route_dialog, null);

        // Views must be loaded before the callbacks and the state rendering, since both use these
        // fields directly.
        loadViews(controls);
        setupCallbacks();
        // Draws the state known now instead of waiting for the next status update.
        CastState state = mCastManager.getCastState();
        updatePlayPauseState(state);
        updateMetadata(state);

        return controls;
    }

    private void setupCallbacks() {
        mPausePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCastManager != null) {
                    try {
                        // The spinner shows before the request goes out. If the request throws,
                        // the button comes back, and otherwise the next status update sets the
                        // final icon.
                        adjustControlsVisibility(false);
                        mCastManager.togglePlayback();
                    } catch (CastConnectionException e) {
                        adjustControlsVisibility(true);
                        LogWrap.LOGE(TAG, "Failed to toggle playback due to network issues", e);
                    }
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCastManager != null) {
                    try {
                        // Same spinner-first pattern as play/pause: the spinner stays until a
                        // status update arrives, or the button returns if stop fails.
                        adjustControlsVisibility(false);
                        mCastManager.stop();
                    } catch (CastConnectionException e) {
                        adjustControlsVisibility(true);
                        LogWrap.LOGE(TAG, "Failed to stop due to network issues", e);
                    }
                }
            }
        });

        mTitle.setOnClickListener(mViewOnClickListener);
        mIcon.setOnClickListener(mViewOnClickListener);
        mSubTitle.setOnClickListener(mViewOnClickListener);
    }

    private void loadViews(View controls) {
        mIcon = (ImageView) controls.findViewById(R.id.iconView);
        mIconContainer = controls.findViewById(R.id.iconContainer);
        mPausePlay  = (ImageView) controls.findViewById(R.id.playPauseView);
        mCancel = (ImageView) controls.findViewById(R.id.cancelView);
        mTitle = (TextView) controls.findViewById(R.id.titleView);
        mSubTitle = (TextView) controls.findViewById(R.id.castDeviceTitleView);
        mLoading = (ProgressBar) controls.findViewById(R.id.loadingView);
        mEmptyText = (TextView) controls.findViewById(R.id.emptyView);
    }
}
