/*
 * Holds splash-screen content: identifying strings plus lists of video clips and images. Both item
 * kinds implement SplashItem, so callers can read a movie id, an image URL and a name without
 * knowing which kind they have. Clips resolve their image through the Session singleton, while
 * images carry their URL directly and derive the movie id from their link.
 */
package com.obbelio.android.dataObjects;

import com.obbelio.android.Session;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Splash {
	public final String id;
	public final String region;
	public final String genre;
	public final String siteId;
	
	public final List<Clip> clips;
	public final List<Image> images;
	
	
	public Splash(String id, String region, String genre, String siteId, List<Clip> clips, List<Image> images) {
		this.id = id;
		this.region = region;
		this.genre = genre;
		this.siteId = siteId;
		this.clips = clips;
		this.images = images;
	}
	
	@SuppressWarnings("nls")
	public String toString() {
		// Null lists print as a count of 0 rather than throwing.
		return "Splash[" + id + "," + region + "," + genre + "," + siteId + ",c=" + (clips != null ? clips.size() : 0) + ",i=" + (images != null ? images.size() : 0) + "]";
	}
	
	
	public interface SplashItem {
		String getMovieId();
		String getImageUrl();
		String getName();
	}
	
	public static class Clip implements SplashItem {
		public final String name;
		public final String code;
		public final List<String> urls;

		public Clip(String name, String code, List<String> urls) {
			this.name = name;
			this.code = code;
			this.urls = urls;
		}
		
		/**
		 * Looks the image up through Session.getInstance(), keyed by clip code and language code;
		 * the no-argument overload passes "EN".
		 */
		public String getImageUrl(String langCode) {
			return Session.getInstance().getSplashImage(code, langCode);
		}
		
		public String getVideoUrl(String langCode) {
			return null;
		}
		
		public String getMovieId() {
			return code;
		}
		
		public String getImageUrl() {
			return getImageUrl("EN");
		}
		
		public String getName() {
			return name;
		}
		
		@SuppressWarnings("nls")
		public String toString() {
			return "Clip[" + name + "," + code + "," + urls + "]";
		}
	}

	public static class Image implements SplashItem {
		public final String name;
		public final String link;
		public final String src;
		public final String text;
		public final String linktext;
		/**
		 * Matches digits followed by at least two more dash-and-digits groups, so "12-345-6"
		 * matches but "12-345" does not.
		 */
		private static final Pattern pattern = Pattern.compile("\\d+(-\\d+){2,}");
		
		public Image(String name, String link, String src, String text, String linktext) {
			this.name = name;
			this.link = link;
			this.src = src;
			this.text = text;
			this.linktext = linktext;
		}
		
		public String getImageUrl() {
			return src;
		}
		
		public String getLinkUrl() {
			return link;
		}
		
		/**
		 * Returns the first match found in link; for example, "/film/12-345-6/info" gives
		 * "12-345-6". If link holds no match, find() returns false and group() throws
		 * IllegalStateException, and a null link throws when the matcher is created.
		 */
		public String getMovieId() {
			final Matcher matcher = pattern.matcher(link);
			matcher.find();
			return matcher.group();
		}
		
		public String getName() {
			return name;
		}
		
		@SuppressWarnings("nls")
		public String toString() {
			return "Image[" + name + "," + link + "," + src + "," + text + "," + linktext + "]";
		}
	}
}
