/*
 * Serves UI text by key from one synchronized map that is filled in three layers: built-in English
 * defaults, then values stored in the database (loaded on a background thread when the singleton
 * is first created), then texts handed to setTranslations, which are also saved back to the
 * database. A lookup that finds nothing returns the key itself. Language names fall back to a
 * built-in table of language codes. The translationsLoaded flag is checked under the map's lock,
 * so a database load that finishes late cannot overwrite texts already given to setTranslations.
 */
package com.obbelio.android;

import com.obbelio.android.db.Db;
import com.obbelio.androidapp.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class managing the translations
 * 
 */
public class TranslationManager {
	// FIELDS//
	private static TranslationManager instance = null;
	/**
	 * Flat list of alternating pairs: each even index holds a language name and the index after it
	 * holds that name's code. The constructor depends on this order and on the length being even.
	 * "Norwegian" appears twice with the codes "nb" and "nn", so both codes map to the same name.
	 */
	private static final String[] defLangInitArray = { "Afrikaans", "af",
		"Albanian", "sq", "Amharic", "am", "Arabic", "ar", "Armenian", "hy",
		"Assamese", "as", "Azeri", "az", "Basque", "eu", "Belarusian", "be",
		"Bengali", "bn", "Bosnian", "bs", "Bulgarian", "bg", "Burmese", "my",
		"Catalan", "ca", "Chinese", "zh", "Croatian", "hr", "Czech", "cs",
		"Danish", "da", "Dutch", "nl", "English", "en", "Estonian", "et",
		"Faroese", "fo", "Farsi", "fa", "Finnish", "fi", "French", "fr",
		"Gaelic", "gd", "Galician", "gl", "Georgian", "ka", "German", "de",
		"Greek", "el", "Guarani", "gn", "Gujarati", "gu", "Hebrew", "he",
		"Hindi", "hi", "Hungarian", "hu", "Icelandic", "is", "Indonesian", "id",
		"Italian", "it", "Japanese", "ja", "Kannada", "kn", "Kashmiri", "ks",
		"Kazakh", "kk", "Khmer", "km", "Korean", "ko", "Lao", "lo", "Latin",
		"la", "Latvian", "lv", "Lithuanian", "lt", "Malay", "ms", "Malayalam",
		"ml", "Maltese", "mt", "Maori", "mi", "Marathi", "mr", "Mongolian",
		"mn", "Nepali", "ne", "Norwegian", "nb", "Norwegian", "nn", "Oriya",
		"or", "Polish", "pl", "Portuguese", "pt", "Punjabi", "pa",
		"Raeto-Romance", "rm", "Romanian", "ro", "Russian", "ru", "Sanskrit",
		"sa", "Serbian", "sr", "Setsuana", "tn", "Sindhi", "sd", "Sinhala",
		"si", "Slovak", "sk", "Slovenian", "sl", "Somali", "so",
		"Sorbian", "sb", "Spanish", "es", "Swahili", "sw", "Swedish",
		"sv", "Tajik", "tg", "Tamil", "ta", "Tatar", "tt", "Telugu",
		"te", "Thai", "th", "Tibetan", "bo", "Tsonga", "ts", "Turkish",
		"tr", "Turkmen", "tk", "Ukrainian", "uk", "Urdu", "ur", "Uzbek",
		"uz", "Vietnamese", "vi", "Welsh", "cy", "Xhosa", "xh", "Yiddish",
		"yi", "Zulu", "zu" };

	/**
	 * Individual get and put calls lock on their own. getInstance and setTranslations also lock on
	 * this map, so that checking translationsLoaded and writing the map happen as one step.
	 */
	private final Map<String, String> translations = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * Set to true only by setTranslations. Once it is true, the background database load skips its
	 * defaults and its putAll.
	 */
	private boolean translationsLoaded = false;
	/**
	 * Maps a language code to its English name, for example "fr" to "French".
	 */
	private Map<String, String> defaultLangTrans;

	// CONSTRUCTORS //
	private TranslationManager() {
		this.defaultLangTrans = new HashMap<>();
		// The loop steps by two, reading the code at i+1 and the name at i; at i=0 it stores "af"
		// -> "Afrikaans".
		for (int i = 0; i < defLangInitArray.length; i = i + 2) {
			defaultLangTrans.put(defLangInitArray[i + 1], defLangInitArray[i]);
		}
	}

	// PUBLIC STATIC METHODS //
	/**
	 * @return Instance of the TranslationManager class
	 */
	public static TranslationManager getInstance() {
		// Creates the instance lazily and schedules the background load only on the call that
		// creates it. The instance is returned before that load runs, so early lookups may get
		// only the key back.
		if (instance == null) {
			instance = new TranslationManager();
			MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					// Defaults go in first so that values stored in the database overwrite them,
					// not the other way round. Texts already given to setTranslations are kept.
					synchronized (instance.translations) {
						if (!instance.translationsLoaded) {
							instance.loadOfflineTranslations();
						}
					}
					try {
						// The database read happens outside the lock, so other threads can keep
						// using the map while it runs.
						final Map<? extends String, ? extends String> stored = new Db().loadTranslations();
						synchronized (instance.translations) {
							// The flag is checked again because setTranslations may have run
							// during the read; in that case the stored values are dropped.
							if (!instance.translationsLoaded) {
								instance.translations.putAll(stored);
							}
						}
					} catch (Throwable t) {
						// On failure the error is only printed, and the map keeps whatever
						// defaults were already put.
						t.printStackTrace();
					}
				}
			});
		}
		return instance;
	}

	// PUBLIC METHODS//
	/**
	 * Get applications text
	 * 
	 * @param key
	 *            Key of the application's text
	 * @return Application specific text
	 */
	public String getTranslationForKey(String key) {
		if (translations == null) {
			loadOfflineTranslations();

			MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					TranslationManager.this.loadOfflineTranslations();
					try {
						TranslationManager.this.translations.putAll(new Db()
								.loadTranslations());
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			});

		}

		String value = translations.get(key);

		// On a miss, the same String object that was passed in is returned. For example, a missing
		// "txt_foo" returns "txt_foo". getTranslationForLanguage relies on this identity.
		return value != null ? value : key;
	}

	/**
	 * Get language Name
	 * 
	 * @param key
	 *            Language key
	 * @return Full name of the language
	 */
	public String getTranslationForLanguage(String key) {
		// Example: "fr" becomes "txt_fr". If no text is stored for it, defaultLangTrans gives
		// "French". An unknown code such as "xx" comes back as "xx".
		String transKey = "txt_" + key;
		String translation = getTranslationForKey(transKey);
		// getTranslationForKey hands back the key itself when nothing was found
		if (transKey == translation) {
			translation = defaultLangTrans.get(key);
			if (translation == null) {
				translation = key;
			}
		}
		return translation;
	}

	/**
	 * Prefixes the key with "txt_". On a miss it returns that prefixed key, because there is no
	 * second table to fall back on.
	 */
	public String getTranslationForIvaContent(String key) {
		return getTranslationForKey("txt_" + key);
	}

	/**
	 * Not saved to the database. If this runs before the background load finishes and
	 * setTranslations has not been called, a stored value for the same key replaces it.
	 */
	public void addTranslation(String key, String value) {
		translations.put(key, value);
	}

	/**
	 * @return TRUE if the text translations are not loaded
	 */
	public boolean needsTranslationDic() {
		// Stays true until setTranslations has run, even if the database load has already filled
		// the map.
		return !translationsLoaded;
	}

	/**
	 * Setting the language specific texts
	 */
	public void setTranslations(HashMap<String, String> translations) {
		final Map<String, String> snapshot;
		synchronized (this.translations) {
			// The defaults are written first so that the given texts override them. A null
			// argument still marks the translations as loaded.
			loadOfflineTranslations();
			if (translations != null) {
				this.translations.putAll(translations);
			}

			translationsLoaded = true;
			// The copy is taken inside the lock so the save sees a consistent state and is not
			// affected by later writes to the map.
			snapshot = new HashMap<>(this.translations);
		}

		MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on a background thread. A failure is only printed and does not change
					// the in-memory map.
					new Db().saveTranslations(snapshot);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
	}

	/**
	 * Writes fixed English texts and replaces any current values for these keys. Both callers that
	 * can race with each other call it while holding the map's lock.
	 */
	private void loadOfflineTranslations() {
		translations.put("txt_downloads", "Downloads");
		translations.put("txt_downloading", "Downloading");
		translations.put("txt_no_items_in_category",
		        "No items in this category");

		translations
		        .put("txt_netconn2",
		                "An internet connection is required to access other features besides downloads.");
		translations.put("txt_resume", "Continue");
		translations.put("txt_restart", "Restart");
		translations.put("txt_restart_q",
		        "Continue watching from last the position?");
		translations
		        .put("txt_playback_error",
		                "Content temporarily unavailable. Apologise for that. We are working hard to fix the problem.");
		translations.put("txt_feedback_thanks", "Thank you!");
		translations.put("txt_rating", "Rating");
		translations.put("txt_rating_thanks", "Thank you!");
		translations.put("txt_rating_error", "Error occured");
		translations.put("txt_fb_like_only_you", "You liked this");
		translations.put("txt_fb_like", "|COUNT| people liked this");
		translations.put("txt_fb_liked", "You and |COUNT| people liked this");
		translations.put("txt_loginrequired_message",
		        "Please login to use this feature");
		translations.put("txt_vote", "Vote");
		translations.put("txt_voted", "Voted");
		translations.put("txt_share_overlay", "SHARE");
		translations.put("txt_shares", "SHARES");
		translations.put("txt_like", "LIKE");
		translations.put("txt_liked", "LIKED");
		translations.put("txt_share_my_vote", "Share my vote");
		translations.put("txt_candidates", "CANDIDATES");
		translations.put("txt_festival_menu", "Festival");
		translations.put("txt_or", "or");
		translations.put("txt_vote_overlay", "VOTE");
		
		translations.put("txt_festival_closed_title", "Festival was closed");
		translations.put("txt_festival_closed_message", "Sorry, this Festival is not available any more");
		// Copies the text put for txt_playback_error above, so that put must come before this
		// line.
		translations.put("txt_stream_loading_error", translations.get("txt_playback_error"));

		translations.put("txt_history", "History");
		translations.put("txt_history_title", "History");
		translations.put("txt_watch_later", "Watch later");
		translations.put("txt_history_now", "now");

		translations.put("txt_show_resume_title", "Resume Tv Show");
		translations.put("txt_show_resume_beginning", "Resume from beginning");
		translations.put("txt_show_resume_message",
		        "Do you want to resume from last watched episode?");

		translations.put("txt_registration_thanks",
		        "Thank you for registration");
		translations.put("txt_progress", "Progress");
		translations.put("txt_remove", "Remove");
		translations.put("txt_clear_history", "Clear history");
		translations.put("txt_empty_history",
				"No items\nPlease watch a movie\nfor at least a minute");
		translations.put("txt_empty_watch_later",
				"No items\nPlease add movie to watch later list");
		translations.put("txt_movie_cannot_be_launched",
				"Movie cannot be launched");
		translations.put("txt_added_to_watch_later",
		        "Added to watch later list");
		translations.put("txt_removed_from_watch_later",
		        "Removed from watch later list");
		translations.put("txt_festival_title", "Festival candidates");
		translations.put("txt_watch_overlay", "WATCH");
		translations.put("txt_video_to_play_overlay", "Select video:");
		translations.put("txt_chromecast_error",
		        "Error by playing video in Chromecast. Switch to local player");
		translations.put("txt_casting_to", "Casting to ");
		
		translations.put("txt_genre_customize", "Customize genres");
		// Reads an Android string resource through the application context, so that context must
		// be available on whichever thread runs this.
		translations.put("txt_genre_dialog_title", MyApplication.getContext().getResources().getString(R.string.txt_promoted_genre_dialog_title));
		translations.put("txt_continue", "Continue");
		translations.put("txt_chat", "CHAT");
		translations.put("txt_might_like", "YOU MIGHT LIKE");
	}

}
