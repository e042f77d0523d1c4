/*
 * Builds and sends one tracking-pixel GET request per event. A static factory fills the instance's
 * parameter map with category, action, timestamp, device and session defaults and positional args,
 * and callers may add ad and asset details through chained setters. track() hands the send to a
 * background executor, where trackSync turns the map into a query string and issues the request
 * through a client, context and cookie store shared by every instance. Before each request a
 * "vwr-id" cookie saved in preferences is restored if the store lacks it, and after the response
 * it is saved again.
 */
package com.obbelio.android.trackingPixel;

import android.preference.PreferenceManager;

import com.obbelio.android.Device;
import com.obbelio.android.MyApplication;
import com.obbelio.android.NetworkUtils;
import com.obbelio.android.Session;
import com.obbelio.android.player.ads.AdType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class Tracker {

	private static final boolean TRACE = false;
	
	/**
	 * Preference key under which saveCookie stores the serialized cookie and readCookie looks it
	 * up.
	 */
	private static final String KEY_UID = "tracking_pixel_cookie";
	
	/**
	 * Each code is sent as the "cat" parameter by init.
	 */
	enum Category {
		Page("pq"), PlayFile("cp"),Ad("ad");
		final String code;
		private Category(String s) {
			code = s;
		}
	}
	
	/**
	 * Each code is sent as the "act" parameter by init.
	 */
	public enum Event {
		View("v"), Start("s"), Finish("f"), Time("t"), Click("c");
		final String code;
		private Event(String s) {
			code=s;
		}
	}
	
	/**
	 * Each code is sent as "assettp" by setMovieInfo, taken from the static currentPlayAssetType.
	 */
	public enum AssetType {
		News("n"), Trailer("t"), Movie("m"), Preview("p"), IvaClip("i");
		final String code;
		private AssetType(String s) {
			code=s;
		}
	}
	
	/**
	 * Static and shared by every tracker, so setMovieInfo reports whatever type was set last, from
	 * any caller; while null, "assettp" is left out.
	 */
	private static AssetType currentPlayAssetType;
	
	public static void setCurrentPlayAssetType(AssetType type) {
		currentPlayAssetType = type;
	}
	
	/**
	 * Keys are unique, so a later put with the same key replaces the earlier value; it is read on
	 * the executor thread when the pixel is sent.
	 */
	private Map<String, String> parameters = new HashMap<String, String>();

	/**
	 * Static cookie store, context and client, created together by the first constructor and
	 * reused by every later tracker, so cookies persist in memory across pixels.
	 */
	private static CookieStore cookieStore;
	private static HttpContext localContext;
	private static HttpClient httpClient;
	
	private Tracker() {
		if (httpClient==null) {
			cookieStore = new BasicCookieStore();
			localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			httpClient = new DefaultHttpClient();
		}
	}
	
	/**
	 * The chain runs init, then setDefParams, then setArgs, and arg1 becomes "TV", "TBL" or "MBL";
	 * TV is checked first, so a device reporting both TV and tablet is sent as "TV".
	 */
	public static Tracker newAdTracker(Event action) {
		return new Tracker().
						init(Category.Ad, action).
						setDefParams().
						setArgs( Device.isTv() ? "TV" : Device.isTablet() ? "TBL" : "MBL" );
	}
	
	private Tracker init(Category category, Event action) {
		parameters.put("cat", category.code);
		parameters.put("act", action.code);
		// Whole seconds since the epoch, by integer division; for example 1700000000987 ms gives
		// "1700000000".
		String timesstampString = System.currentTimeMillis()/1000+"";
		parameters.put("timestamp", timesstampString);
		return this;
	}
	
	private Tracker setDefParams() {
		parameters.put("mfr", getManufacturer() );
		parameters.put("devtp", "MBL");
		parameters.put("region", Session.getInstance().getCountry());
		parameters.put("ipAddr", NetworkUtils.getIPAddress(true));
		parameters.put("email", Session.getInstance().getUserAccount());
		parameters.put("orig", "AND");
		return this;
	}
	
	/**
	 * Keeps only letters, digits and spaces, stopping at 12 kept characters while the loop runs on
	 * without appending; for example "AB-CD, EF GH" gives "ABCD EF GH".
	 */
	private String getManufacturer() {
		String m = Device.getManufacturer();
		StringBuilder res = new StringBuilder();
		for (int i=0; i<m.length(); i++) {
			if (res.length()<12 && ( Character.isLetterOrDigit(m.charAt(i)) || m.charAt(i)==' ' ) ) {
				res.append(m.charAt(i));
			}
		}
		return res.toString();
	}
	
	/**
	 * Arguments are numbered from 1 in the order given, so setArgs("TV") sets only "arg1".
	 */
	private Tracker setArgs(String... args) {
		for (int i=0; i<args.length; i++) {
			parameters.put("arg"+(i+1), args[i]);
		}
		return this;
	}
	
	/**
	 * "adsrv" is always set, while "adtp" is set only for the three listed kinds; any other AdType
	 * leaves it out.
	 */
	public Tracker setAdInfo(AdType adtype, String adServer) {
		parameters.put("adsrv", adServer);
		switch (adtype) {
		case PREROLL:
			parameters.put("adtp", "Pre");
			break;
		case MIDROLL:
			parameters.put("adtp", "Mid");			
			break;
		case POSTROLL:
			parameters.put("adtp", "Post");			
			break;
		}
		return this;
	}
	
	public Tracker setMovieInfo(String assetID) {
		parameters.put("assetid", assetID);
		if (currentPlayAssetType!=null) {
			parameters.put("assettp", currentPlayAssetType.code);
		}
		return this;
	}
	
	/**
	 * Returns the first cookie with an exactly matching name, or null when the store has none.
	 */
	private Cookie findCookie(CookieStore cookieStore, String name) {
		for (Cookie cookie : cookieStore.getCookies()) {
			if (name.equals(cookie.getName())) {
				return cookie;
			}
		}
		return null;
	}
	
	/**
	 * Writes name, value, version, domain, path and expiry in milliseconds as one pipe-separated
	 * string, with an empty last field when there is no expiry; commit() writes it before the
	 * method returns.
	 */
	private void saveCookie(Cookie cookie) {
		StringBuilder sb = new StringBuilder();
		sb 
		.append(cookie.getName()).append("|")
		.append(cookie.getValue()).append("|")
		.append(cookie.getVersion()).append("|")
		.append(cookie.getDomain()).append("|")
		.append(cookie.getPath()).append("|")
		.append(cookie.getExpiryDate() == null ? "" : String.valueOf(cookie.getExpiryDate().getTime()))
		.toString();
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(KEY_UID, sb.toString()).commit();
	}
	
	/**
	 * A missing stored string, too few parts or an unparsable number all give null. An empty
	 * expiry leaves the cookie without one. The request then goes out without a restored cookie
	 * when null is returned.
	 */
	private Cookie readCookie() {
		try {
			String uid = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getString(KEY_UID, null);
			// split drops trailing empty strings, so a cookie saved without an expiry comes back
			// as five parts and the length check below skips it.
			String[] uidArr = uid.split("\\|");
			BasicClientCookie cookie = new BasicClientCookie(uidArr[0], uidArr[1]);
			cookie.setVersion(Integer.parseInt(uidArr[2]));
			cookie.setDomain(uidArr[3]);
			cookie.setPath(uidArr[4]);
			if (uidArr.length > 5) {
				cookie.setExpiryDate(new Date(Long.parseLong(uidArr[5])));
			}
			return cookie;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * The lock is this instance; other trackers are kept off the shared client by its own lock below.
	 */
	private synchronized void trackSync() {
		try {
			
			String params = getParams();
			
			// The in-memory store outlives each tracker, so the saved cookie is loaded only when
			// the store has no "vwr-id" yet, such as on the first pixel after the process starts.
			if (findCookie(cookieStore, "vwr-id") == null) {
				Cookie cookie = readCookie();
				if (cookie!=null) {
					cookieStore.addCookie(cookie);
				}
			}
			
			HttpGet getRequest = new HttpGet(Session.getInstance().getTrackingUrlBase()+"/?"+params);
			
			// The body is read to its end, which hands the shared client's one connection back for
			// the next pixel (a response without a body has handed it back already); the client
			// takes one pixel at a time.
			synchronized (httpClient) {
				HttpEntity entity = httpClient.execute(getRequest, localContext).getEntity();
				if (entity != null) {
					entity.consumeContent();
				}
			}
			
			// The response may have set or refreshed "vwr-id" in the shared store, so it is saved
			// again after each request.
			Cookie cookie = findCookie(cookieStore, "vwr-id");
			if (cookie!=null) {
				saveCookie(cookie);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns at once; set every parameter before calling it, because the map is read later on the
	 * executor thread.
	 */
	public void track() {
		
		MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				trackSync();
			}
		});
		
	}
	
	/**
	 * Pairs come out in HashMap iteration order, not in the order they were put. Only values are
	 * URL-encoded, so "a b" becomes "a+b". A null value makes encode throw, which is not caught
	 * here and ends trackSync with no request sent.
	 */
	private String getParams() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : parameters.entrySet()) {
			try {
				String encValue = URLEncoder.encode(e.getValue(), "UTF-8");
				if (sb.length()>0) {
					sb.append("&");
				}
				sb.append(e.getKey()).append("=").append(encValue);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		
		return sb.toString();
	}
	
}
