/*
 * Hosts fullscreen playback of a single movie. The stream, genre, movie id, ad data and play type
 * come from intent extras. On a fresh start it adds a LocalVideoPlayerFragment and sets
 * isFirstRun. onStart then shows the fragment's spinner, and the first onResume starts play. After
 * recreation, the fragment is taken from the FragmentManager and no reload is triggered. The
 * fragment calls back through replay and requestFullscreen, and leaving fullscreen closes the
 * activity.
 */
package com.obbelio.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.player.BaseVideoPlayerFragment;
import com.obbelio.android.player.LocalVideoPlayerFragment;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.player.PlaylistItem;
import com.obbelio.android.player.VideoPlayerFragment;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import java.util.HashMap;

public class VideoPlayerActivity extends AppCompatActivity implements VideoPlayerFragment.VideoPlayerFragmentContainer {
	
	/**
	 * Intent-extra keys for the callers; onSaveInstanceState writes under the same keys.
	 */
	public static final String STREAM_KEY = "playeractivity.stream";
	public static final String GENRE_KEY = "playeractivity.genrea";
	public static final String MOVIE_ID_KEY = "playeractivity.mID";
	public static final String AVOD_DATA_KEY = "playeractivity.avodData";
	public static final String PLAY_TYPE_KEY = "playeractivity.playType";

	private Stream mStream;
	private String mGenre;
	private PlayType mPlayType;
	private HashMap<String, String> mAdManData;
	private BaseVideoPlayerFragment mFrgVideo;
	private String mMovieId;
	boolean isFirstRun;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

        // Without extras there is nothing to play, so the activity closes immediately.
        if(getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }

		mStream = getIntent().getParcelableExtra(STREAM_KEY);
		mGenre = getIntent().getExtras().getString(GENRE_KEY);
		mMovieId = getIntent().getExtras().getString(MOVIE_ID_KEY);
		mAdManData = (HashMap) getIntent().getExtras().getSerializable(AVOD_DATA_KEY);
        mPlayType = getIntent().getExtras().getParcelable(PLAY_TYPE_KEY);


		// Stream and movie id are required; genre, ad data and play type may be null and are
		// passed on as is.
		if(mStream == null || mMovieId == null) {
			finish();
			return;
		}
		setContentView(R.layout.act_video_player);
		// A null bundle means a fresh start, the only case where a fragment is created and
		// playback is scheduled.
		if(icicle == null) {
			mFrgVideo = LocalVideoPlayerFragment.newInstance();
			getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.content_frame, mFrgVideo)
				.commit();
            mFrgVideo.setFullscreen(true);
			isFirstRun = true;
		} else {
			// After recreation the FragmentManager has restored the fragment; isFirstRun stays
			// false, so playback is not reloaded.
			mFrgVideo = (BaseVideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		}
	}	

	@Override
    protected void onStart() {
    	super.onStart();
        if(isFirstRun) {
        	mFrgVideo.showSpinner();
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Cleared before play() so that later resumes, for example after returning from the
    	// background, do not restart the video.
    	if(isFirstRun) {
    		isFirstRun = false;
    		play();
    	}
    }
    
    /**
     * Builds a MovieItem, analytics holder and playlist item, all tagged with the Movies criteria
     * code. It is used for the first play and for replay.
     */
    private void play() {

    	MovieItem movie = new MovieItem(mMovieId);
    	movie.setGenre(mGenre);
    	
    	EventHolder eventHolder = new EventHolder(mPlayType, MovieListCriteria.Movies.getCriteriaCode(), mMovieId);

    	PlaylistItem pItem = new PlaylistItem(movie, mStream, mAdManData, MovieListCriteria.Movies.getCriteriaCode(), mPlayType);

        mFrgVideo.load(pItem, false, false, eventHolder);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putParcelable(STREAM_KEY, mStream);
    	outState.putString(GENRE_KEY, mGenre);
    	outState.putString(MOVIE_ID_KEY, mMovieId);
    	outState.putSerializable(AVOD_DATA_KEY, mAdManData);
        outState.putParcelable(PLAY_TYPE_KEY, mPlayType);
    }

	@Override
	public void replay() {
		play();
	}

	/**
	 * Only a request to leave fullscreen matters; it finishes the activity, and a true value is
	 * ignored.
	 */
	@Override
	public void requestFullscreen(boolean value) {

        if(!value) {
            finish();
        }
    }
}
