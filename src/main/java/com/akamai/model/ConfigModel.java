/*
 * Holds player settings copied from an AMPConfig and expands "#{...}" placeholders in strings.
 * getInstance returns one shared object, but the constructor is public, so separate instances can
 * also exist. Until loadConfig gets a non-null config, every field keeps its constructor default
 * and isConfigLoaded returns false. evaluateVariable finds each placeholder and passes its name to
 * evaluateExpression, which reads a value from the feed, returns a fixed player string or looks up
 * the application name. isHLSStream decides the stream kind from the loaded type or URL.
 */
package com.akamai.model;

import android.content.Context;

import com.akamai.media.AMPFeed;
import com.akamai.utils.AMPConfig;
import com.akamai.utils.Utils;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigModel
{
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static ConfigModel mConfig = null;
    /**
     * Only checked by isHLSStream when the feed URL is JSON.
     */
    private static final String HLS_MIME_TYPE = "application/x-mpegURL";

    private boolean _configLoaded;
    private String _feedUrl;
    private boolean _isJsonUrl;
    private String _streamUrl;
    private String _streamType;
    private String _clipTitle;
    private String _adsUrl;
    private boolean _adsEnablePreroll;
    private String _comscoreC2;
    private String _comscorePublisherSecret;
    private String _googleAnalyticsTrackingId;
    private boolean _showControlBarSettingsButton;
    private boolean _autoHideControlBar;
    private int _controlBarShowTime;
    private String _mediaAnalyticsBeacon;
    private Hashtable<String, String> _mediaAnalyticsDimensions;

    public static ConfigModel getInstance()
    {

        if( mConfig == null )
        {
            mConfig = new ConfigModel();
        }

        return mConfig;
    }

    /**
     * Defaults used until loadConfig runs: preroll ads and the settings button are on, auto-hide
     * is off, and the show time is 5000. The dimensions table starts empty rather than null, so
     * callers of getMediaAnalyticsDimensions can read it before a config is loaded.
     */
    public ConfigModel()
    {
        _configLoaded = false;

        _feedUrl = null;
        _isJsonUrl = false;
        _streamUrl = null;
        _streamType = null;
        _clipTitle = null;
        _adsUrl = null;
        _adsEnablePreroll = true;
        _comscoreC2 = null;
        _comscorePublisherSecret = null;
        _googleAnalyticsTrackingId = null;
        _showControlBarSettingsButton = true;
        _autoHideControlBar = false;
        _controlBarShowTime = 5000;
        _mediaAnalyticsBeacon = null;
        _mediaAnalyticsDimensions = new Hashtable<String, String>();
    }

    /**
     * Overwrites every field, including values set earlier through the setters below. A null
     * config changes nothing, and the loaded flag stays as it was.
     */
    public void loadConfig(AMPConfig config)
    {
        if( config != null )
        {
            _feedUrl = config.getFeedUrl();
            _isJsonUrl = config.getIsJsonFeedUrl();
            _streamUrl = config.getStreamUrl();
            _streamType = config.getStreamType();
            _clipTitle = config.getClipTitle();
            _adsUrl = config.getAdsUrl();
            _adsEnablePreroll = config.getAdsEnablePreroll();
            _comscoreC2 = config.getComscoreC2();
            _comscorePublisherSecret = config.getComscorePublisherSecret();
            _googleAnalyticsTrackingId = config.getGoogleAnalyticsTrackingId();
            _showControlBarSettingsButton = config.getShowControlBarSettingsButton();
            _autoHideControlBar = config.getAutoHideControlBar();
            _controlBarShowTime = config.getControlBarShowTime();
            _mediaAnalyticsBeacon = config.getMediaAnalyticsBeaconUrl();
            _mediaAnalyticsDimensions = config.getMediaAnalyticsDimensions();

            // Set only after all fields have been copied.
            _configLoaded = true;
        }
    }

    /**
     * Returns the input unchanged when it has no "#{". Otherwise each placeholder is replaced in
     * order; for example "On #{player.mode}: #{media.title}" becomes "On Android SDK: " followed
     * by the feed's clip title. The variable must not be null, because indexOf would throw.
     */
    public String evaluateVariable(Context context, AMPFeed feed, String variable)
    {
        String sRes = variable;

        if( variable.indexOf("#{") >= 0 )
        {
            // Group 2 lazily matches non-digit characters up to the first "}". A name that
            // contains a digit, such as "#{item1}", fails to match and is left in the text as it
            // is.
            Pattern p = Pattern.compile("(\\#\\{)(\\D+?)(\\})");
            Matcher m = p.matcher(variable);
            StringBuffer result = new StringBuffer();

            while(m.find())
            {
                String param = evaluateExpression(context, feed, m.group(2));

                // quoteReplacement makes "$" and "\" in the value literal, so they are not read as
                // group references.
                m.appendReplacement(result, Matcher.quoteReplacement(param));
            }

            // Copies the text after the last match; without this the tail of the string would be
            // lost.
            m.appendTail(result);

            sRes = result.toString();
        }

        return sRes;
    }

    /**
     * Checks the name by prefix, so "media.titleX" is also treated as the title. If the name is
     * unknown, or a lookup returns null, the name itself is returned; for example "#{foo}" becomes
     * "foo". A "media." name with a null feed matches no branch and also comes back as itself.
     */
    private String evaluateExpression(Context context, AMPFeed feed, String expr)
    {
        String sRes = null;

        if( expr.startsWith("media.") && feed != null )
        {
            if( expr.startsWith("media.title") )
            {
                sRes = feed.getClipTitle();
            }
            else
            {
                // The full name, including the "media." prefix, is passed as the feed path.
                sRes = feed.getStringPropertyByPath(expr);
            }
        }
        else
        if( expr.startsWith("player.mode") )
        {
            sRes = "Android SDK";
        }
        else
        if( expr.startsWith("player.version") )
        {
            sRes = "Akamai Android SDK 5.1.1b2 player";
        }
        else
        if( expr.startsWith("app.name") )
        {
            sRes = Utils.getApplicationName(context);
        }

        if(sRes == null)
        {
        	sRes = expr;
        }
        
        return sRes;
    }

    public boolean isHLSStream()
    {
        boolean bRes = false;

        if( _isJsonUrl && _streamType != null && _streamType.equals(HLS_MIME_TYPE) )
        {
            bRes = true;
        }
        else
        if( _streamUrl != null && _streamUrl.indexOf(".m3u8") > 0 )
        {
            bRes = true;
        }

        return bRes;
    }

    public String getFeedUrl()
    {
        return _feedUrl;
    }

    public boolean getIsJsonUrl()
    {
        return _isJsonUrl;
    }

    public String getStreamUrl()
    {
        return _streamUrl;
    }

    public String getStreamType()
    {
        return _streamType;
    }

    public String getClipTitle()
    {
        return _clipTitle;
    }

    public String getAdsUrl()
    {
        return _adsUrl;
    }

    public boolean getEnablePreroll()
    {
        return _adsEnablePreroll;
    }

    public String getComscoreC2()
    {
        return _comscoreC2;
    }

    public String getComscorePublisherSecret()
    {
        return _comscorePublisherSecret;
    }

    public String getGoogleAnalyticsTrackingId()
    {
        return _googleAnalyticsTrackingId;
    }

    public boolean getShowControlBarSettingsButton()
    {
        return _showControlBarSettingsButton;
    }

    public boolean getAutoHideControlBar()
    {
        return _autoHideControlBar;
    }

    public int getControlBarShowtime()
    {
        return _controlBarShowTime;
    }

    public String getMediaAnalyticsBeacon()
    {
        return _mediaAnalyticsBeacon;
    }

    /**
     * Returns the stored table itself, so changes made by the caller show up here.
     */
    public Hashtable<String, String> getMediaAnalyticsDimensions()
    {
        return _mediaAnalyticsDimensions;
    }

    public boolean isConfigLoaded()
    {
        return _configLoaded;
    }

    /**
     * Each setter's value lasts only until the next loadConfig with a non-null config.
     */
    public void setGoogleAnalyticsTrackingId( String googleAnalyticsTrackingId )
    {
        _googleAnalyticsTrackingId = googleAnalyticsTrackingId;
    }

    public void setComscoreC2( String comscoreC2 )
    {
        _comscoreC2 = comscoreC2;
    }

    public void setComscorePublisherSecret( String comscorePublisherSecret )
    {
        _comscorePublisherSecret = comscorePublisherSecret;
    }
}
