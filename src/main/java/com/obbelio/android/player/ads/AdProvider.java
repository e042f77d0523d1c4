/*
 * Base for a single ad source. Subclasses load, show and stop an ad and report through the
 * listener, which must be set before prepareAd. reportAdPlay sends the provider name and session
 * id, set through the setters, to a reporting service.
 */
package com.obbelio.android.player.ads;

import com.obbelio.android.servercommunication.ActionReportAddPlayService;

abstract class AdProvider {

    protected AdProviderListener listener;
    protected String provider;
    protected String sessionId;


    protected void reportAdPlay() {

        ActionReportAddPlayService adPlay = new ActionReportAddPlayService(provider, sessionId);
        adPlay.callService();
    }

    public abstract void prepareAd(AdType commercialType);
    public abstract void show();
    public abstract void stop();

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setListener(AdProviderListener adProviderListener)
    {
        this.listener = adProviderListener;
    }
}
