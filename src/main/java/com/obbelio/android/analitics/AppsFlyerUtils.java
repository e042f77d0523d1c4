/*
 * Sends analytics events through the AppsFlyer library, with the application instance as context.
 * Callers pass an event name from the constants here and a string value. sendAdWatched looks its
 * value up in a table keyed by code, and sendUserVote builds its value from an EventHolder. The
 * table is built lazily on first use and kept in a static field, so every later call sees the same
 * map.
 */
package com.obbelio.android.analitics;

import com.appsflyer.AppsFlyerLib;
import com.obbelio.android.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerUtils {

	/**
	 * Created lazily by getInstance; the instance holds no state of its own and is used only to
	 * reach getAvgCMPMap.
	 */
	private static AppsFlyerUtils mInstance = null;

	public static final String SESSION = "Session";
	public static final String SCREEN_VIEW = "Screenview";
	public static final String USER_LOGIN = "User_Login";
	public static final String VIDEO_START = "Video_Start";
	public static final String VIDEO_FINISHED = "Video_Finish";
	public static final String VOTE = "Vote";
	public static final String AD_CLICKED = "Ad_Clicked";
	public static final String AD_WATCHED = "Ad_Watched";
	public static final String USER_REGISTRAION = "User_Registration";
	public static final String FEEDBACK_SENT = "Feedback_Sent";
	public static final String TRAILER_START = "Trailer_Start";
	public static final String TRAILER_FINISHED = "Trailer_Finish";
	public static final String VIDEO_WATCHTIME = "Video_Watchtime";
	public static final String TRAILER_WATCHTIME = "Trailer_Watchtime";
	public static final String CHROMECAST_CONNECT = "Chromecast_Connect";

	/**
	 * These prefixes are joined to the holder's AppsFlyer value with no separator in between, for
	 * example Upvote followed by the title | format | id | genre string.
	 */
	private static String UP_VOTE = "Upvote";
	private static String DOWN_VOTE = "Downvote";

	private static HashMap<String, String> mAvgCPMMap;

	public static void sendEvent(String eventName, String eventValue) {
		AppsFlyerLib.sendTrackingWithEvent(MyApplication.getInstance(), eventName, eventValue);
	}

	/**
	 * The code must match a table key exactly, including case. "de" sends "0.0161789320958494",
	 * while "DE" or null finds no entry and falls back to "0.001", the string form of Double
	 * 0.001.
	 */
	public static void sendAdWatched(String languageCode) {
		Map<String, String> map = getInstance().getAvgCMPMap();

		if (map.containsKey(languageCode)) {
			sendEvent(AD_WATCHED, map.get(languageCode));
		} else {
			sendEvent(AD_WATCHED, new Double(0.001).toString());
		}
	}

	private AppsFlyerUtils() {
	}

	public static AppsFlyerUtils getInstance() {
		if (mInstance == null) {
			mInstance = new AppsFlyerUtils();
		}

		return mInstance;
	}

	/**
	 * A null holder sends nothing. Otherwise true selects the Upvote prefix and false the Downvote
	 * one. A holder built from a plain movie id has no AppsFlyer value, so string concatenation
	 * appends the text null.
	 */
	public static void sendUserVote(EventHolder eventHolder, boolean isRated) {
		if (eventHolder != null) {
			if (isRated) {
				sendEvent(VOTE, UP_VOTE + eventHolder.getAppsFlyerEventValue());
			} else {
				sendEvent(VOTE, DOWN_VOTE + eventHolder.getAppsFlyerEventValue());
			}
		}
	}

	/**
	 * Built on the first call only. Values are stored as strings because sendEvent takes a string
	 * value. Several codes share one value, such as uk and gb, or no, dk, fi and se.
	 */
	public Map getAvgCMPMap() {
		if (mAvgCPMMap == null) {
			mAvgCPMMap = new HashMap<String, String>();
			mAvgCPMMap.put("us", new Double(0.00526728242646635).toString());
			mAvgCPMMap.put("ca", new Double(0.00682960325873184).toString());
			mAvgCPMMap.put("mx", new Double(0.006).toString());
			mAvgCPMMap.put("de", new Double(0.0161789320958494).toString());
			mAvgCPMMap.put("ch", new Double(0.019820154469824998).toString());
			mAvgCPMMap.put("at", new Double(0.018200202268476597).toString());
			mAvgCPMMap.put("uk", new Double(0.016929744404416698).toString());
			mAvgCPMMap.put("gb", new Double(0.016929744404416698).toString());
			mAvgCPMMap.put("ie", new Double(0.0134458256743709).toString());
			mAvgCPMMap.put("au", new Double(0.0197042589413171).toString());
			mAvgCPMMap.put("nz", new Double(0.0109).toString());
			mAvgCPMMap.put("sg", new Double(0.0078823127829759).toString());
			mAvgCPMMap.put("tm", new Double(0.0078823127829759).toString());
			mAvgCPMMap.put("my", new Double(0.0078823127829759).toString());
			mAvgCPMMap.put("id", new Double(0.0078823127829759).toString());
			mAvgCPMMap.put("jp", new Double(0.008).toString());
			mAvgCPMMap.put("cn", new Double(0.0111884173448138).toString());
			mAvgCPMMap.put("ph", new Double(0.00900072411296162).toString());
			mAvgCPMMap.put("fr", new Double(0.0103087291663639).toString());
			mAvgCPMMap.put("be", new Double(0.00836709899519796).toString());
			mAvgCPMMap.put("nl", new Double(0.00836709899519796).toString());
			mAvgCPMMap.put("no", new Double(0.01175091967352).toString());
			mAvgCPMMap.put("dk", new Double(0.01175091967352).toString());
			mAvgCPMMap.put("fi", new Double(0.01175091967352).toString());
			mAvgCPMMap.put("se", new Double(0.01175091967352).toString());
			mAvgCPMMap.put("es", new Double(0.00610288577685125).toString());
			mAvgCPMMap.put("it", new Double(0.008).toString());
			mAvgCPMMap.put("pt", new Double(0.008119758991493229).toString());
		}

		return mAvgCPMMap;
	}
}
