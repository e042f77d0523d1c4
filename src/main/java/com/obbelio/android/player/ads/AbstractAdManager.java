/*
 * Base for ad managers built from a map of ad settings. The constructor takes the provider type
 * from key t and the session id from key sid. Subclasses supply roll counts, mid-roll timing, ad
 * preparation and stopping.
 */
package com.obbelio.android.player.ads;

import java.util.HashMap;

abstract class AbstractAdManager
{
    public static final String AD_PROVIDER_LIVERAIL = "liverail";

    protected String type;
    protected String sessionId;
    protected AdManagerListener listener;
    protected HashMap<String, String> avodData;

    public AbstractAdManager(HashMap<String, String> avodData, AdManagerListener listener)
    {
        this.type = avodData.get("t");
        this.sessionId = avodData.get("sid");
        this.listener = listener;
        this.avodData = avodData;
    }

    public abstract int getNrOfPostRoll();

    public abstract int getNrOfPreRoll();

    public abstract void playedTime(int playedTimeTotal);

    public abstract void prepareAd(AdProviderListener adProviderListener, AdType commercialType);

    public abstract void stop();

}
