/*
 * Fixed build settings, exposed as static constants and getter methods: which backend endpoints to
 * use, the ad debugging mode, logging switches, page sizes, timeouts and feature flags. The
 * getters return hard-coded values (the Live backend, LeaveAsIs ads, null overrides), so changing
 * a build's behaviour means editing these returns rather than calling a setter.
 */
package com.obbelio.android;

import android.text.format.DateUtils;

public class Configuration {
	public static final String APKname = "com.obbelio.androidapp";

	public static final String DRMPortalKey = "YOUR_DRM_PORTAL_KEY";
	public static final String AsusVibeKey = "YOUR_ASUS_VIBE_KEY";
	public static final String AsusVibeWebServiceAddress = "http://vibe20-tw.asus.com/PartnerAPI/BrandingService.asmx";

	public enum DebugAd {
		None,
		LeaveAsIs,
		Liverail,
	}

	public enum BackendConfig {
		/**
		 * Each constant pairs a service URL (serverUrl) with a DRM URL (drmUrl); LiveCert differs
		 * from Live only in its HTTPS service URL, and its DRM URL is the same as Live's.
		 */
		Dev("http://203.0.113.67/ws/service.asmx", "http://203.0.113.67/GetEMMs.aspx"),
		Test("http://test.backend.example/ws/service.asmx", "http://test.backend.example/GetEMMs.aspx"),
		Preprod("http://chtest.backend.example/ws/service.asmx", "http://chtest.backend.example/GetEMMs.aspx"),
		Live("http://www.backend.example/ws/service.asmx", "http://www.backend.example/GetEMMs.aspx"),
		LiveCert("https://www.backend.example/ws/servicecert.asmx", "http://www.backend.example/GetEMMs.aspx");

		private BackendConfig(String serverUrl, String drmUrl) {
			this.serverUrl = serverUrl;
			this.drmUrl = drmUrl;
		}

		public final String serverUrl;
		public final String drmUrl;
	}

	public static final BackendConfig getBackendConfig() {
		// Returns Live unconditionally, so every caller of this getter talks to the Live
		// endpoints.
		return BackendConfig.Live;
	}

	public static final DebugAd getDebugAd() {
		return DebugAd.LeaveAsIs;
	}

	public static final boolean UseAsusVibeAPICheckForAsusDevices = false;

	public static final boolean WebServiceLog = false;

	public static final boolean ServerLog = false;

	public static final boolean AnaliticsLogEnable = false;

	public static final int NumberOfItemsToGetFromService = 40;

	public static final int NumberOfSearchResultsToGetFromService = 40;

	/**
	 * 5 * 60 * 1000 = 300000 milliseconds, which is five minutes.
	 */
	public static final long DATA_FRESHNESS_MS = 5 * 60 * 1000;

	/**
	 * Five seconds in milliseconds (5000), cast to int because SECOND_IN_MILLIS is a long.
	 */
	public static final int AD_INIT_TIMEOUT = (int) (5 * DateUtils.SECOND_IN_MILLIS);

	public static final String WidevineDRMPluginName = "Widevine DRM plug-in";
	public static final String DefaultAutoPlayLangugae = "en";

	public static Integer getDebugOverrideResumeTime() {
		// Always returns null, so no forced resume time is supplied; the return type is Integer so
		// that null is possible.
		return null;
	}

	public static String getDebugOverrideCountry() {
		return null;
	}

	public static final String[] ListFilterLangAvailableLangs = { "en", "de", "fr", "es" };

	public static final String WIDEVINE_MIME_TYPE = "video/wvm";
	public static final boolean EnableDownloads = false;
	public static final boolean EnableFavorites = false;

	public static final boolean isReleaseBuild = true;

	// Marks if samsung market is build
	public static final boolean useSamsungMarket = false;

	public static final String DefaultImageLanguage = "EN";

	public static final int heartBeatInterval = 60;
}
