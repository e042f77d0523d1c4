/*
 * Persists user preferences and debug options in a private SharedPreferences file through a lazily
 * created singleton. Each setter writes one key through a synchronous commit, and each getter
 * supplies its own default when the key is missing. Session reads and writes credentials,
 * remember-me, language, age rating, country and the per-account Facebook auto-publish flag
 * through it.
 */
package com.obbelio.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class Settings {
	private static final String KEY_EMAIL = "email";
	private static final String KEY_PASSWORD = "pswd";
	private static final String KEY_REMEMBER_ME = "rememberMe";
	private static final String KEY_AGE_RATING = "ageRating";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_PIN = "pin";
	private static final String KEY_MANUFACTURER = "manufacturer";
	private static final String KEY_DEBUG_SERVER = "debug_server";
	private static final String KEY_DEBUG_AD = "debug_ad";
	private static final String KEY_DEBUG_COUNTRY = "debug_locale";
	private static final String KEY_DRM_CHECK_SUCCEED = "DRM_CHECK_SUCCEED";
	private static final String KEY_USER_PREFERED_AUDIO = "USER_PREFERED_AUDIO";
	private static final String KEY_AUTO_PUBLISH_TO_FB_PREFIX = "autoPublisToFb_";
	private static final String KEY_DEBUG_RESUME_TIME = "debug_resume_time";
	private static final String KEY_LAST_USED_COUNTRY = "last_used_country";
    private static final String KEY_LAST_PLAYED_ASSET_ID = "last_asset_id";
    private static final String KEY_LAST_PLAYED_ASSET_URL = "last_asset_url";

	private static final String PREFS_NAME = "Settings";

	/**
	 * Sentinel returned by getPin when no PIN is stored; isPinSet compares against it ignoring
	 * case.
	 */
	private static final String PIN_NOT_SET = "PIN_NOT_SET";

	private static Settings instance = null;

	private SharedPreferences settings;

	public static Settings getInstance()
	{
		if(instance == null)
		{
			instance = new Settings();
		}
		return instance;
	}

	/**
	 * Needs MyApplication.getContext() to be available on first use.
	 */
	private Settings()
	{
		settings = MyApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * commit writes synchronously on the calling thread, so the value is persisted when this
	 * returns.
	 */
	private void save(String key, String value)
	{
		SharedPreferences.Editor editor = settings.edit();
		editor.putString( key, value );
		editor.commit();
	}

	private void save(String key, boolean value)
	{
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean( key, value );
		editor.commit();
	}

	public String getUserAcount()
	{
		return settings.getString(KEY_EMAIL, "");
	}
	public void setUserAcount(String userAcount)
	{
		save(KEY_EMAIL, userAcount);
	}

	public String getPassword()
	{
		return settings.getString(KEY_PASSWORD, "");
	}
	public void setPassword(String password)
	{
		save(KEY_PASSWORD, password);
	}

	/**
	 * Defaults to true, so automatic login tries the stored credentials until remember-me is
	 * explicitly turned off, as logout does.
	 */
	public boolean isRememberMe()
	{
		return settings.getBoolean(KEY_REMEMBER_ME, true);
	}
	public void setRememberMe(boolean rememberMe)
	{
		save(KEY_REMEMBER_ME, rememberMe);
	}

	public String getAgeRating()
	{
		return settings.getString(KEY_AGE_RATING, null);
	}
	public void setAgeRating(String ageRating)
	{
		save(KEY_AGE_RATING, ageRating);
	}

	/**
	 * Falls back to the device locale's language code when none has been saved.
	 */
	public String getLanguage()
	{
		return settings.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
	}
	public void setLanguage(String language)
	{
		save(KEY_LANGUAGE, language);
	}

	public String getPin()
	{
		return settings.getString(KEY_PIN, PIN_NOT_SET);
	}
	public void setPin(String pin)
	{
		save(KEY_PIN, pin);
	}
	/**
	 * A stored PIN equal to the sentinel in any letter case also reads as unset.
	 */
	public boolean isPinSet()
	{
		return !getPin().equalsIgnoreCase(PIN_NOT_SET);
	}

	public String getManufacturer()
	{
		return settings.getString(KEY_MANUFACTURER, null);
	}
	public void setManufacturer(String value)
	{
		save(KEY_MANUFACTURER, value);
	}

	/**
	 * The key is the prefix plus the email, so each account has its own flag; a null email always
	 * reads false.
	 */
	public boolean isAutoPublishMoviesToFacebook(String userEmail) {
		return userEmail != null ? settings.getBoolean(KEY_AUTO_PUBLISH_TO_FB_PREFIX + userEmail, false) : false;
	}

	public void setAutoPublishMoviesToFacebook(String userEmail, boolean value) {
		save(KEY_AUTO_PUBLISH_TO_FB_PREFIX + userEmail, value);
	}

	public String getUserPreferedAudio() {
		return settings.getString(KEY_USER_PREFERED_AUDIO, null);
	}
	public void seUserPreferedAudio(String lang) {
		save(KEY_USER_PREFERED_AUDIO, lang);
	}

	/**
	 * A missing key passes null to valueOf, which throws NullPointerException, and an unknown name
	 * throws IllegalArgumentException; both are caught and yield null.
	 */
	public Configuration.BackendConfig getDebugServerConfig() {
		Configuration.BackendConfig config = null;

		try {
			config = Configuration.BackendConfig.valueOf(settings.getString(KEY_DEBUG_SERVER, null));
		} catch(Exception ex) {

		}

		return config;
	}
	public void setDebugServerConfig(Configuration.BackendConfig backendConfig) {
		// Read back with valueOf, so the stored string must be the constant's name.
		save(KEY_DEBUG_SERVER, backendConfig.toString());
	}

	public Configuration.DebugAd getDebugAd() {
		Configuration.DebugAd config = null;

		try {
			config = Configuration.DebugAd.valueOf(settings.getString(KEY_DEBUG_AD, null));
		} catch(Exception ex) {

		}

		return config;
	}
	public void setDebugAd(Configuration.DebugAd debugAd)
	{
		save(KEY_DEBUG_AD, debugAd.toString());
	}

	public String getDebugCountry() {
		return settings.getString(KEY_DEBUG_COUNTRY, null);
	}
	public void setDebugCountry(String locale)
	{
		save(KEY_DEBUG_COUNTRY, locale);
	}

	public boolean isDrmCheckSucceed() {
		return settings.getBoolean(KEY_DRM_CHECK_SUCCEED, false);
	}
	public void setDrmCheckSucceed(boolean succeed) {
		save(KEY_DRM_CHECK_SUCCEED, succeed);
	}

	/**
	 * -1 marks "not set": any stored negative value also reads as null, while 0 and above are
	 * returned as stored.
	 */
	public Integer getDebugResumeTime()
	{
        int resumeTime = settings.getInt(KEY_DEBUG_RESUME_TIME, -1);

        return resumeTime >= 0 ? resumeTime : null;
	}
	/**
	 * Passing null removes the key, which getDebugResumeTime then reports as null.
	 */
	public void setDebugResumeTime(Integer resumeTime) {

        SharedPreferences.Editor editor = settings.edit();

        if (resumeTime != null)
        {
            editor.putInt(KEY_DEBUG_RESUME_TIME, resumeTime);
        }
        else
        {
            editor.remove(KEY_DEBUG_RESUME_TIME);
        }

        editor.commit();
    }

	public void setLastUsedCountry(String lastUsedCountry) {
		save(KEY_LAST_USED_COUNTRY, lastUsedCountry);
	}
	/**
	 * Returns "" until Session first stores a country.
	 */
	public String getLastUsedCountry() {
		return settings.getString(KEY_LAST_USED_COUNTRY, "");
	}

    public void setLastPlayedAssetId(String lastPlayedAssetId) {
        save(KEY_LAST_PLAYED_ASSET_ID, lastPlayedAssetId);
    }
    public String getLastPlayedAssetId() {
        return settings.getString(KEY_LAST_PLAYED_ASSET_ID, "");
    }

    public void setLastPlayedAssetUrl(String lastPlayedAssetUrl) {
        save(KEY_LAST_PLAYED_ASSET_URL, lastPlayedAssetUrl);
    }
    public String getLastPlayedAssetUrl() {
        return settings.getString(KEY_LAST_PLAYED_ASSET_URL, "");
    }
}
