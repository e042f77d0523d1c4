/*
 * Fragment that shows a compact cast bar with artwork, title, target device name, and play/pause
 * and stop buttons. It listens to the shared cast manager only between onResume and onPause, and
 * on resume it draws the current state right away if the remote player is not idle. Each status
 * update goes through onStatusUpdate, which changes views only while remote media is loaded.
 * Artwork is downloaded on a background thread and cached with its URI, so later updates for the
 * same URL reuse the bitmap. Taps on the icon, title or click area open the intent from
 * getMDAIntent.
 */
package com.obbelio.android.player.cast.controllers;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CastMiniControllerFragment extends Fragment {
	
	private final static String TAG = CastMiniControllerFragment.class.getSimpleName();
	
	private Drawable mPauseDrawable;
	private Drawable mPlayDrawable;
	private ImageView mPlayPause;
	private Bitmap mArtwork;
	private CastMediaManager mCastMediaManager;
	private ImageView mIcon;
	private TextView mTitle;
	private TextView mSubTitle;
	private TextView mCastDeviceTitle;
	/**
	 * Registered in onResume and removed in onPause, so updates only reach a visible fragment.
	 */
	private CastApplicationConsumer mCastApplicationConsumer = new CastApplicationConsumerImpl() {
		
		@Override
		public void onRemoteMediaPlayerStatusUpdated(CastState castState) {
			onStatusUpdate(castState);
		}
	}; 

	private View mContainer;

    private View mStopView;

    private Uri mIconUri;

    /**
     * Nothing happens if getMDAIntent returns null.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = mCastMediaManager.getMDAIntent(getActivity());

            if(intent != null) {
                getActivity().startActivity(intent);
            }
        }
    };

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken in onCreate, which runs before onCreateView wires the click handlers that use it.
		mCastMediaManager = MyApplication.getCastManager();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View controllerView = inflater.inflate(R.layout.cast_mini_controller, container, false);

        mPauseDrawable = getResources().getDrawable(R.drawable.ic_av_pause);
        mPlayDrawable = getResources().getDrawable(R.drawable.ic_av_play);

        loadViews(controllerView);

        setupCallbacks();
		
		controllerView.findViewById(R.id.clickView).setOnClickListener(mOnClickListener);

        return controllerView;
    }
	
	@Override
	public void onResume() {
		super.onResume();
        mCastMediaManager.addAppCastConsumer(mCastApplicationConsumer);
        CastState castState = mCastMediaManager.getCastState();
		// A null or idle state is skipped here, so the views keep whatever they last showed.
		if (castState != null && !castState.isRemotePlayerIdle()) {
			onStatusUpdate(castState);
		}
	}

	private void onStatusUpdate(CastState castState) {
		// Nothing changes unless remote media is loaded, including when the state is null.
		if(castState != null && castState.isRemoteMediaLoaded()) {
			updateMetadate(castState.getRemoteMediaInformation());
            switch (castState.getAppState()) {
                case PLAYING_CONTENT:
                    // BUFFERING and PLAYING both show the pause icon and PAUSED shows play. Any
                    // other player state leaves the button untouched.
                    switch (castState.getPlayerState()) {
                        case BUFFERING:
                            mPlayPause.setVisibility(View.VISIBLE);
                            mPlayPause.setImageDrawable(mPauseDrawable);
                            break;
                        case PLAYING:
                            mPlayPause.setVisibility(View.VISIBLE);
                            mPlayPause.setImageDrawable(mPauseDrawable);
                            break;
                        case PAUSED:
                            mPlayPause.setVisibility(View.VISIBLE);
                            mPlayPause.setImageDrawable(mPlayDrawable);
                            break;
                        default:
                            break;
                    }
                    break;
                case PLAYING_AD:
                    // Play/pause is hidden during ads. Any other app state leaves the views
                    // unchanged.
                    mPlayPause.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
        mCastMediaManager.removeAppCastConsumer(mCastApplicationConsumer);
    }
	
	private void setupCallbacks() {
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCastMediaManager != null) {
                    try {
                        // A connection failure is dropped and the button keeps its current icon
                        // until the next status update.
                        mCastMediaManager.togglePlayback();
                    } catch (CastConnectionException ignored) {
                    }
                }
            }
        });

        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Consumes clicks on the container
            }
        });
    }

    public void updateMetadate(CastMediaInfo mediaInfo) {

		if(mediaInfo != null) {
			setTitle(mediaInfo.getTitle());
			// The device name is read from the manager on every metadata update.
			setCastDeviceTitle("Casting to " + mCastMediaManager.getDeviceName());
			setIcon(mediaInfo.getArtwork());
		}
    }
	
	public final void setIcon(Bitmap bm) {
		mIcon.setImageBitmap(bm);
	}
	
	/**
	 * A null or empty URL keeps the current image. For the same URI with a cached bitmap, the
	 * bitmap is reused without a download. Otherwise the download result, or the placeholder on
	 * failure, goes into mArtwork and is set on the UI thread, unless a newer URI was requested.
	 */
	public void setIcon(final String aIconUrl) {
		if( aIconUrl == null || aIconUrl.isEmpty() ) {
			return;
		}
		
		Uri uri = Uri.parse(aIconUrl);
		

        // A reuse needs all three: a previous URI, equal to this one, and a cached bitmap. The
        // first call for any URL therefore always downloads.
        if(mIconUri != null && mIconUri.equals(uri) && mArtwork != null) {
            setIcon(mArtwork);
            return;
        }
        
        mIconUri = uri;
        // This final copy is captured by the thread and the posted task, so each download checks
        // against the URI it was started for.
        final Uri requestUri = uri;

		// The placeholder is decoded on the calling thread before the download starts and is used
		// only if the download throws.
		final Bitmap bm = BitmapFactory.decodeResource(getResources(),  R.drawable.video_placeholder_200x200);
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				Bitmap loaded;
				InputStream is = null;
				try{
			        URL imgUrl = new URL(requestUri.toString());
			        is = imgUrl.openStream();
		            loaded = BitmapFactory.decodeStream(is);
				} catch (Exception e) {
					LogWrap.LOGE(TAG, "setIcon(): Failed to load the image with url: " + requestUri + ", using the default one", e);
					loaded = bm;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException ignored) {
						}
					}
				}
				final Bitmap result = loaded;
		        
				// The result is applied on the UI thread through the icon view.
				mIcon.post(new Runnable() {
					
					@Override
					public void run() {
						// Stale results are dropped. For example, if A and then B are requested
						// and A finishes last, mIconUri is B, so A's bitmap is ignored.
						if (!requestUri.equals(mIconUri)) {
							return;
						}
						// Cached so that a later call with the same URL hits the reuse path above.
						mArtwork = result;
						setIcon(mArtwork);
					}
				});
			}
		}).start();
		
	}
    
    public void setTitle(String title) {
        mTitle.setText(title);
    }
    
    public void setSubTitle(String subtitle) {
        // Shown on every call, so setting the text also reveals the view.
        mSubTitle.setVisibility(View.VISIBLE);
        mSubTitle.setText(subtitle);
    }
    
    public void setCastDeviceTitle(String castDeviceTitle) {
    	mCastDeviceTitle.setText(castDeviceTitle);
    }
    
    private void loadViews( View aRootView ) {
    	mIcon = (ImageView) aRootView.findViewById( R.id.iconView );
    	
    	// The icon and title share the listener that opens the intent from getMDAIntent.
    	mIcon.setOnClickListener(mOnClickListener);
    	
    	mTitle = (TextView) aRootView.findViewById( R.id.titleView );
    	mSubTitle = (TextView) aRootView.findViewById( R.id.subTitleView );
    	
    	mTitle.setOnClickListener(mOnClickListener);
    	
    	mCastDeviceTitle = (TextView) aRootView.findViewById( R.id.castDeviceTitleView );
    	
    	mPlayPause = (ImageView) aRootView.findViewById( R.id.playPauseView );
    	
    	mContainer = aRootView.findViewById( R.id.bigContainer );
    	
		mStopView = aRootView.findViewById( R.id.stopView );
    	mStopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            if (mCastMediaManager != null) {
	                try {
	                    // A connection failure on stop is ignored and the view stays as it is.
	                    mCastMediaManager.stop();
	                } catch (CastConnectionException ignored) {
	                }
	            }
				
			}
		});
    }
    
}
