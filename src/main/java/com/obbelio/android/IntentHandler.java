/*
 * Turns an incoming launch Intent, from a deep-link URI or from extras, into an ordered array of
 * Intents for a task stack that always starts with the home screen. getActivitiesForIntent reads
 * the action and params from extras first, then replaces them from the URI data if present: the
 * custom scheme takes the authority as action and the whole path as one param, while other schemes
 * take the first two path segments. A first param whose text before a dash matches the session's
 * festival owner goes to festival details; otherwise the action prefix picks launchDetails, a news
 * screen or a list. forwardIntentData stores a URI's host and segments as the extras that
 * getActivitiesForIntent later reads, and any exception falls back to home alone.
 */
package com.obbelio.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obbelio.android.activity.CNewsActivity;
import com.obbelio.android.activity.HomeActivity;
import com.obbelio.android.activity.ListActivity;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.festival.FestivalActivityResolver;
import com.obbelio.android.festival.StreamFestDetailsActivity;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.playhandler.Action;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

import java.util.List;

public class IntentHandler
{
	/**
	 * Values the optional second param may hold; translatePlayActionToId maps each to an Action
	 * constant.
	 */
	private static final String ACTION_PLAY_TRAILER  = "trailer";
	private static final String ACTION_PLAY_PREVIEW = "preview";
	private static final String ACTION_PLAY_AVOD    = "avod";
	private static final String ACTION_PLAY_FVOD    = "fvod";
	private static final String ACTION_PLAY_TVOD = "tvod";
	private static final String ACTION_PLAY_EST = "est";
	private static final String ACTION_DOWNLOAD_TVOD = "d_tvod";
	private static final String ACTION_DOWNLOAD_EST = "d_est";

	/** Action to use in an Intent to open CNew: value "cn" */
	public static final String ACTION_NEWS   = "cn";

	/** Action to use in an Intent to open movie details: value "movie" */
	public static final String ACTION_MOVIE  = "movie";

	/** Action to use in an Intent to show movies filmography: value "actor" */
	public static final String ACTION_ACTOR  = "actor";

	/** Key to store the action information in a bundle */
	public static final String INTENT_ACTION = "iaction";

	/** Key to store the parameters information in a bundle */
	public static final String INTENT_PARAMS = "iparams";

	/**
	 * Stores the URI host under INTENT_ACTION and its path segments under INTENT_PARAMS; a URI
	 * with host movie and path /123/trailer gives action "movie" and params {"123", "trailer"}.
	 * With no data the target gets no extras, and the same target instance is returned either way.
	 */
	public static Intent forwardIntentData(Intent sourceIntent, Intent intentToForward) {
		Uri intentData = sourceIntent.getData();
		if (intentData != null) {
			String intentAction = intentData.getHost();
			List<String> intentParams = intentData.getPathSegments();
			intentToForward.putExtra(INTENT_ACTION, intentAction);
			intentToForward.putExtra(INTENT_PARAMS, intentParams.toArray(new String[intentParams.size()]));
		}
		return intentToForward;
	}

	public static Intent[] getActivitiesForIntent(Activity startingActivity, Intent intent)
	{
		// The home Intent with CLEAR_TOP is the first element of every array this class returns,
		// so backing out of the deep-linked screen lands on home.
		Intent startIntent = new Intent(startingActivity, HomeActivity.class);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startIntent.putExtra("FIRST_LAUNCH", true);

		// Neither extras nor data means a plain launch, so only home is returned.
		if(intent.getExtras() == null && intent.getData() == null)
		{
			return new Intent[]{startIntent};
		}

		try
		{
			String action = null;
			String[] params = null;
			// Extras are read first so that URI data, when present, overrides both action and
			// params.
			if(intent.getExtras() != null)
			{
				action = intent.getExtras().getString(IntentHandler.INTENT_ACTION);
				params = intent.getExtras().getStringArray(IntentHandler.INTENT_PARAMS);
			}

			if(intent.getData() != null)
			{
				if ("obbelio".equals(intent.getData().getScheme()))
				{
					//INTENT_ACTION ("movie")
					action = intent.getData().getAuthority();
					//INTENT_PARAM ("123456")
					String param = intent.getData().getPath().replaceAll("[\\/]", "").trim();
					params = new String[]{param};
				}
				else
				{
					//INTENT_ACTION ("movie")
					//INTENT_PARAM (0xggdd-ggkk-tgqe)
					String path = intent.getData().getPath();
					// Path "/movie/abc-1/x" becomes "movie/abc-1/x", giving action "movie" and the
					// single param "abc-1"; segments after the second are dropped. A path with no
					// slash becomes the whole action, and params keep whatever the extras held.
					if(path.startsWith("/"))
					{
						path = path.substring(1);
					}

					int intAct = path.indexOf('/');
					if(intAct == -1)
					{
						action = path;
					}
					else
					{
						action = path.substring(0, intAct);
						int intParam = path.indexOf('/', intAct+1);
						String param;
						if(intParam==-1)
						{
							param = path.substring(intAct+1);
						}
						else
						{
							param = path.substring(intAct+1, intParam);
						}
						params = new String[]{param};
					}
				}

				// Stays null unless the session has a festival enabled, which turns off the owner
				// match below.
				String festivalOwnerId = null;

				if(Session.getInstance().isFestivalEnabled()){
					festivalOwnerId = Session.getInstance().getFestivalItem().getContentOwnerId();
				}

				String currentContentOwnerId = null;
				// The owner id is the text before the first dash of the first param, so "42-xyz"
				// gives "42".
				if(params != null && params.length > 0 && params[0].contains("-"))
				{
					currentContentOwnerId = params[0].split("-")[0];
				}

				// A matching owner sends the link to festival details whatever the action is.
				if(festivalOwnerId != null && currentContentOwnerId != null && festivalOwnerId.equals(currentContentOwnerId))
				{
					return launchFestivalDetails(startingActivity, MovieListCriteria.Festivals, true, params);
				}
				else if(action.startsWith(ACTION_MOVIE))
				{
					// Prefix match, so an action such as "movies" also lands here.
					return launchDetails(startingActivity, MovieListCriteria.Movies, true, params);
				}
				else if(action.startsWith("trailer"))
				{
					return launchDetails(startingActivity, MovieListCriteria.Trailers, true, params);
				}
				else if(action.startsWith("serie"))
				{
					return launchDetails(startingActivity, MovieListCriteria.Series, true, params);
				}
				else if(action.startsWith("trendingnews") || action.startsWith("news"))
				{
					Intent i = new Intent(startingActivity, CNewsActivity.class);
					if (params != null)
					{
						String videoId = params[0];
						i.putExtra("CLIP_ID", videoId);
					}

					return new Intent[]{startIntent, i};
				}
				else if(action.startsWith(ACTION_ACTOR))
				{
					// The actors list opens with has_filters false, unlike the other lists.
					return launchDetails(startingActivity, MovieListCriteria.Actors, false, params);
				}
				else if(action.startsWith("festival") && Session.getInstance().isFestivalEnabled())
				{

					// Reached only when festivals are enabled; otherwise a "festival" action falls
					// through to the equality checks below.
					Intent festivalIntent = FestivalActivityResolver.newListIntent(startingActivity, Session.getInstance().getFestivalItem());
					return new Intent[]{startIntent, festivalIntent};

				}
			}

			// Reached when there is no URI data or no prefix branch returned; these checks need
			// exact equality.
			if(ACTION_MOVIE.equals(action))
			{
				// A null params array throws here, and the catch below turns that into home alone.
				String movieId = params[0];
				// An empty id or the literal "null" opens the filtered movie list instead of
				// details.
				if(!TextUtils.isEmpty(movieId) && !"null".equals(movieId))
				{
					Action playAction;
					// The second param is optional; without it the details screen opens with
					// Action.NONE.
					if(params.length < 2)
						playAction = Action.NONE;
					else
						playAction = translatePlayActionToId(params[1]);

                    MovieItem movie = new MovieItem(movieId);
					Intent details = MovieDetailsActivity.newMovieDetailsIntent(startingActivity, movie, playAction, MovieListCriteria.Movies);
                    return new Intent[] {startIntent, details};
				}
				else
				{
					Intent list = new Intent(startingActivity, ListActivity.class);
					list.putExtra("criteria", MovieListCriteria.Movies);
					list.putExtra("has_filters", true);
					return new Intent[] {startIntent, list};
				}
			}
			else if(ACTION_NEWS.equals(action))
			{
				String movieId = params[0];
				Intent i = new Intent(startingActivity, CNewsActivity.class);
				i.putExtra("CLIP_ID", movieId);
				return new Intent[] {startIntent, i};

			}
			else if(ACTION_ACTOR.equals(action))
			{
				Intent list = new Intent(startingActivity, ListActivity.class);
				list.putExtra("criteria", MovieListCriteria.Actors);
				list.putExtra("has_filters", false);
				return new Intent[] {startIntent, list};
			}
		}
		catch(Exception e){}
		// Returned for unrecognised actions and after any exception.
		return new Intent[]{startIntent};
	}

	/**
	 * Builds home plus either a details screen for params[0] or, for an empty or "null" id, a list
	 * for the same criteria. params must be non-null with at least one element, or the exception
	 * reaches the caller's catch.
	 */
	private static Intent[] launchDetails(Activity startingActivity, MovieListCriteria criteria, boolean hasFilters, String[] params)
	{
		Intent startIntent = new Intent(startingActivity, HomeActivity.class);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startIntent.putExtra("FIRST_LAUNCH", true);

		String movieId = params[0];
		if(!TextUtils.isEmpty(movieId) && !"null".equals(movieId))
		{
			Action playAction;
			if(params.length < 2)
				playAction = Action.NONE;
			else
				playAction = translatePlayActionToId(params[1]);

            MovieItem movie = new MovieItem(movieId);
			Intent details = MovieDetailsActivity.newMovieDetailsIntent(startingActivity, movie, playAction, criteria);
			return new Intent[] {startIntent, details};
		}
		else
		{
			Intent list = new Intent(startingActivity, ListActivity.class);
			list.putExtra("criteria", criteria);
			list.putExtra("has_filters", hasFilters);
			return new Intent[] {startIntent, list};
		}
	}

	/**
	 * Same flow as launchDetails, except the details Intent comes from StreamFestDetailsActivity;
	 * the list fallback is identical.
	 */
	private static Intent[] launchFestivalDetails(Activity startingActivity, MovieListCriteria criteria, boolean hasFilters, String[] params)
	{
		Intent startIntent = new Intent(startingActivity, HomeActivity.class);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startIntent.putExtra("FIRST_LAUNCH", true);

		String movieId = params[0];
		if(!TextUtils.isEmpty(movieId) && !"null".equals(movieId))
		{
			Action playAction;
			if(params.length < 2)
				playAction = Action.NONE;
			else
				playAction = translatePlayActionToId(params[1]);

			MovieItem movie = new MovieItem(movieId);
			Intent festivalIntent = StreamFestDetailsActivity.newFestivalIntent(startingActivity, movie, playAction, criteria);
			return new Intent[] {startIntent, festivalIntent};
		}
		else
		{
			Intent list = new Intent(startingActivity, ListActivity.class);
			list.putExtra("criteria", criteria);
			list.putExtra("has_filters", hasFilters);
			return new Intent[] {startIntent, list};
		}
	}


	/**
	 * Exact, case-sensitive match against the ACTION_* values; any other name gives NONE, and a
	 * null name throws.
	 */
	private static Action translatePlayActionToId(String actionName)
	{
		if(actionName.equals(ACTION_PLAY_TRAILER))
			return Action.PLAY_TRAILER;
		else if(actionName.equals(ACTION_PLAY_PREVIEW))
			return Action.PLAY_PREVIEW;
		else if(actionName.equals(ACTION_PLAY_AVOD))
			return Action.PLAY_AVOD;
		else if(actionName.equals(ACTION_PLAY_FVOD))
			return Action.PLAY_FVOD;
		else if(actionName.equals(ACTION_PLAY_TVOD))
			return Action.PLAY_TVOD;
		else if(actionName.equals(ACTION_PLAY_EST))
			return Action.PLAY_EST;
		else if(actionName.equals(ACTION_DOWNLOAD_TVOD))
			return Action.DOWNLOAD_TVOD;
		else if(actionName.equals(ACTION_DOWNLOAD_EST))
			return Action.DOWNLOAD_EST;
		return Action.NONE;
	}
}
