/*
 * Tracks whether the user has liked a given URL on Facebook and how many likes or shares it has,
 * reporting both through a FacebookLikeListener. Each like action goes through
 * doInitSessionAndExecuteAction, which either runs it at once on an open session holding both
 * permissions or asks the listener to log in and runs it from the session callback. execAction
 * runs Graph API requests synchronously on a background executor; their callbacks update likeId,
 * liked and likeCount, which the async stats task also writes. Like and unlike change state and
 * count before their request and reload the count afterwards.
 */
package com.obbelio.android.fragments;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.obbelio.android.AsyncTaskUtils;
import com.obbelio.android.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

class FacebookLikeHelper {

	private static final String TAG = "FbLikeFragment";

	private static final boolean DEBUG = true;

	/**
	 * Permissions an open session must hold before any Graph action runs; exposed through
	 * getRequiredPermissions.
	 */
	private final static List<String> permissions = Arrays.asList("publish_actions", "user_likes");

	/**
	 * Id of the user's like object, set from the status or like response and used as the path of
	 * the DELETE request; set to null once unliked or when no like is found.
	 */
	private String likeId;
	/**
	 * Last known count; both the stats task and the like-count request write it, and whichever
	 * finishes last wins.
	 */
	private int likeCount;
	private String url;
	private FacebookLikeListener listener;

	private enum Action {
		Get, Post, Delete
	}
	private boolean liked;

	public FacebookLikeHelper(String url, FacebookLikeListener listener) {
		this.url = url;
		this.listener = listener;
	}

	public static List<String> getRequiredPermissions() {
		return permissions;
	}

	/**
	 * Resets the count to 0 at once, then fetches share stats in parallel and checks like status
	 * without allowing login UI.
	 */
	public void loadLikesStatus(String url) {
		// load current FB likes from server
		updateLikeCount(0);

		AsyncTaskUtils.executeInParallel(new GetStatsAsyncTask("https://api.facebook.com/method/links.getStats"), new String[]{url});
		doInitSessionAndExecuteAction(Action.Get, false);
	}

	public void updateShares(String url){
		AsyncTaskUtils.executeInParallel(new GetStatsAsyncTask("https://api.facebook.com/method/links.getStats"), new String[]{url});
	}
	
	public void refreshLikeStatus() {
		doInitSessionAndExecuteAction(Action.Get, true);
	}

	public void postLike() {
		doInitSessionAndExecuteAction(Action.Post, true);
	}

	public void revertLike() {
		doInitSessionAndExecuteAction(Action.Delete, true);
	}

	private void doInitSessionAndExecuteAction(final Action action, boolean allowLoginUI) {
		List<String> permissions = Arrays.asList("publish_actions", "user_likes");
		try {
			Session session = Session.getActiveSession();
			// All three conditions must hold; otherwise the listener handles login and the action
			// runs only from its callback with an open session.
			if (session != null && session.isOpened() && session.getPermissions().containsAll(permissions)) {
				execAction(action, session);
			} else {
				listener.ensureLogin(new Session.StatusCallback() {

					@Override
					public void call(Session session, SessionState state, Exception exception) {
						// The action runs each time this callback fires with an open session.
						if (session.isOpened()) {
							execAction(action, session);
						}
					}
				}, allowLoginUI);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void execAction(final Action action, final Session session) {

		// Requests use executeAndWait, which blocks, so they are run on the background executor.
		MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				Request request;

				try {
					switch (action) {
						case Get:
							createLikeStatusRequest(session).executeAndWait();
							break;

						case Post:
							// State and count change before the request, so a count of 10 shows 11
							// at once; the count request afterwards replaces it with the server
							// value.
							updateLikeState(true);
							updateLikeCount(likeCount + 1);

							request = createLikeRequest(session);

							request.executeAndWait();
							createLikeCountRequest().executeAndWait();
							break;

						case Delete:
							updateLikeState(false);
							// Mirrors the Post case: unliked state and count minus one are shown
							// first, then the server count replaces it.
							updateLikeCount(likeCount - 1);

							request = createUnLikeRequest(session);

							request.executeAndWait();
							createLikeCountRequest().executeAndWait();
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private Request createLikeCountRequest() {
		// FQL query sent as the q parameter of /fql with no session; the count is read from
		// data[0].like_count.
		String fqlQuery = "SELECT like_count FROM link_stat WHERE url='" + url + "'";
		Bundle params = new Bundle();
		params.putString("q", fqlQuery);
		Request createLikeCounRequest = new Request(null, "/fql", params, HttpMethod.GET, new Request.Callback() {

			@Override
			public void onCompleted(Response response) {
				if (DEBUG) {
					Log.d(TAG, "LikeCount " + response);
				}

				if (response.getError() == null) {
					try {
						int count = response.getGraphObject().getInnerJSONObject().getJSONArray("data").getJSONObject(0).getInt("like_count");
						updateLikeCount(count);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		createLikeCounRequest.setVersion("v1.0");
		return createLikeCounRequest;
	}

	protected void updateLikeCount(int count) {
		likeCount = count;
		// The listener hears every count change, including the reset to 0 and the early plus or
		// minus one.
		listener.onLikeCountUpdated(count);
	}

	private Request createLikeStatusRequest(Session session) {
		Bundle params = new Bundle();
		params.putString("object", url);
		params.putString("fields", "id");

		Request createLikeStatusRequest = new Request(session, "/me/og.likes", params, HttpMethod.GET, new Request.Callback() {

			@Override
			public void onCompleted(Response response) {
				if (DEBUG) {
					Log.d(TAG, "LikeStatus " + response);
				}

				if (response.getError() == null) {
					try {
						// An empty data array throws on getJSONObject(0), which is treated as not
						// liked.
						likeId = response.getGraphObject().getInnerJSONObject().getJSONArray("data").getJSONObject(0).getString("id");
						updateLikeState(true);
					} catch (Exception e) {
						likeId = null;
						updateLikeState(false);
					}
				}
			}
		});

		createLikeStatusRequest.setVersion("v1.0");
		return createLikeStatusRequest;
	}

	private Request createLikeRequest(final Session session) {
		Bundle params = new Bundle();
		params.putString("object", url);

		Request createLikeRequest = new Request(session, "/me/og.likes", params, HttpMethod.POST, new Request.Callback() {

			@Override
			public void onCompleted(Response response) {
				if (DEBUG) {
					Log.d(TAG, "Like " + response);
				}

				if (response.getError() == null) {
					try {
						likeId = response.getGraphObject().getInnerJSONObject().getString("id");
						updateLikeState(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (response.getError().getErrorCode() == 3501) {
					updateLikeState(true);
					execAction(Action.Get, session);
				}
			}
		});

		createLikeRequest.setVersion("v1.0");
		return createLikeRequest;
	}

	private Request createUnLikeRequest(final Session session) {
		Bundle params = new Bundle();
		// The DELETE path uses likeId as it is when the request is built.
		Request createUnLikeRequest = new Request(session, "/" + likeId, params, HttpMethod.DELETE, new Request.Callback() {

			@Override
			public void onCompleted(Response response) {
				if (DEBUG) {
					Log.d(TAG, "UnLike " + response);
				}

				if (response.getError() == null) {
					try {
						likeId = null;
						updateLikeState(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		createUnLikeRequest.setVersion("v1.0");
		return createUnLikeRequest;
	}

	private void updateLikeState(boolean liked) {
		this.liked = liked;
		listener.onLikeStateUpdated(liked);
	}

	public int getLikeCount() {
		return likeCount;
	}

	public boolean isLiked() {
		return liked;
	}

	
	public class GetStatsAsyncTask extends AsyncTask<String, Void, Integer> {

		private String mWebAddress;

		public GetStatsAsyncTask(String webUrl) {
			mWebAddress = webUrl;
		}

		@Override
		protected void onPostExecute(Integer sharesCount) {
			// Runs on the main thread; the share count replaces likeCount, and a failed fetch
			// reports 0.
			updateLikeCount(sharesCount);
		}

		@Override
		protected Integer doInBackground(String... urls) {
			Integer shareCount = 0;
			// The target URL is percent-encoded with Uri.encode and the response is requested as
			// JSON.
			String params = "urls=" + Uri.encode(urls[0]) + "&format=json";
			HttpURLConnection httpURLConnection = null;
			BufferedReader streamReader = null;
			try {
				URL url = new URL(mWebAddress + "?" + params);
				URLConnection connection = url.openConnection();
				httpURLConnection = (HttpURLConnection) connection;

				InputStream inputStream = httpURLConnection.getInputStream();

				StringBuilder responseStrBuilder = new StringBuilder();

				streamReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

				String inputStr;
				while ((inputStr = streamReader.readLine()) != null)
					responseStrBuilder.append(inputStr);

				JSONArray jsonObject = new JSONArray(responseStrBuilder.toString());
				// Reads share_count of the first array element; any network or parse error leaves
				// the result at 0.
				shareCount = new Integer(jsonObject.getJSONObject(0).getInt("share_count"));

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Reader and connection are released whether or not the read succeeded.
				if (streamReader != null) {
					try {
						streamReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}

			return shareCount;
		}

	}

	/**
	 * ensureLogin must call the callback once a session opens for the pending action to run; the
	 * update methods may be called from the background executor as well as the main thread.
	 */
	interface FacebookLikeListener {
		void ensureLogin(Session.StatusCallback callback, boolean allowLoginUI);

		void onLikeCountUpdated(int count);

		void onLikeStateUpdated(boolean liked);
	}
}
